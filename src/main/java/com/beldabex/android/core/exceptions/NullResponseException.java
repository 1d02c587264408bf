package com.beldabex.android.core.exceptions;

/**
 * Exception thrown on Null responses
 */
public class NullResponseException extends BeldabexException {

    public NullResponseException() {
        super();
    }

    public NullResponseException(String message) {
        super(message);
    }

    /**
     * Message and cause pass unchanged to BeldabexException, keeping the original stack trace.
     */
    public NullResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public NullResponseException(Throwable cause) {
        super(cause);
    }

}
