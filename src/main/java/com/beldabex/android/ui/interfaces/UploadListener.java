/*
 * Callback contract passing a Bundle, a file name and a Uri through onDismisClick.
 */
package com.beldabex.android.ui.interfaces;

import android.net.Uri;
import android.os.Bundle;

public interface UploadListener {
    public void onDismisClick(final Bundle outState, String fileName, Uri uri);
}
