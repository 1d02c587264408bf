package com.beldabex.android.core.interfaces;

import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;

/**
 * A generic callback interface for the service layer
 */
public interface Callback<T> {

    void onSuccess(Result<T> data);

    /**
     * Failures arrive typed as BeldabexException, so handlers can test for the subclasses in the
     * exceptions package.
     */
    void onFailed(BeldabexException exception);
}
