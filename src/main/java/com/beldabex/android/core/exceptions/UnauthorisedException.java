package com.beldabex.android.core.exceptions;

/**
 * Exception thrown on Unauthorised Access
 */

public class UnauthorisedException extends BeldabexException {

    public UnauthorisedException() {
        super();
    }

    public UnauthorisedException(String message) {
        super(message);
    }

    /**
     * Message and cause pass unchanged to BeldabexException, keeping the original stack trace.
     */
    public UnauthorisedException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnauthorisedException(Throwable cause) {
        super(cause);
    }

}
