/*
 * Callback contract delivering a List of String attachment entries.
 */
package com.beldabex.android.ui.interfaces;

import java.util.List;

public interface AttachmentPickListener {
    public void onAttachmentSelected(List<String> attachmentFiles);
}
