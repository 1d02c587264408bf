/*
 * Signals a failed service request as a BeldabexException; each constructor hands its message and
 * cause unchanged to the parent, so a wrapped cause stays in the chain.
 */
package com.beldabex.android.core.exceptions;

/**
 * Exception thrown on Failure of a particular service request
 */
public class ServiceRequestFailedException extends BeldabexException {
    public ServiceRequestFailedException() {
        super();
    }

    public ServiceRequestFailedException(String message) {
        super(message);
    }

    public ServiceRequestFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceRequestFailedException(Throwable cause) {
        super(cause);
    }

}
