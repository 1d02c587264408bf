package com.beldabex.android.core.interfaces;

import android.os.Bundle;

/**
 * Listener notified when the account is switched.
 */
public interface AccountSwitchedListener {

    /**
     * Callback invoked when the account is switched
     */
    void setAccountSwitched(int loginResult, String tenantUrl, Bundle loginBundle);
}
