package com.beldabex.android.core.webservice;

import com.beldabex.android.core.exceptions.BeldabexException;

/**
 * Success delivers an untyped Object, so implementers must cast it to the expected response type.
 */
public interface WebserviceCallBack {
    /**
     * Method which is called when responce is successfull
     * @param responce Responce of the method
     */
    public void onSuccess(Object responce);

    /**
     * Method which is called when webservice call is failed
     * @param error the failure
     */
    public void onFailed(BeldabexException error);
}
