package com.beldabex.android.ui.interfaces;

import android.os.Bundle;

/**
 * Passes a result code and a Bundle of results to the listener.
 */
public interface CustomActivityResultListener {
    void setActivityResult(int resultCode, Bundle bundle);
}
