package com.beldabex.android.core.exceptions;

/**
 * Exception thrown on Null Data
 */

public class NullDataFoundException extends BeldabexException {

    public NullDataFoundException() {
        super();
    }

    public NullDataFoundException(String message) {
        super(message);
    }

    /**
     * Message and cause pass unchanged to BeldabexException, keeping the original stack trace.
     */
    public NullDataFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public NullDataFoundException(Throwable cause) {
        super(cause);
    }

}
