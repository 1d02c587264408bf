/*
 * Callback contract passing a boxed Integer request code, which may be null, and a Bundle.
 */
package com.beldabex.android.ui.interfaces;

import android.os.Bundle;

public interface CustomOnActivityListener {
    void OnActivityListener(Integer requestCode, Bundle bundle);
}
