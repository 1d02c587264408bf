package com.beldabex.android.core.exceptions;

/**
 * Exception thrown when a password reset is mandatory
 */

public class MandatoryPasswordResetException extends BeldabexException {
    public MandatoryPasswordResetException() {
        super();
    }

    public MandatoryPasswordResetException(String message) {
        super(message);
    }

    /**
     * Wraps a lower-level cause and keeps its stack trace. Message and cause go unchanged to
     * BeldabexException.
     */
    public MandatoryPasswordResetException(String message, Throwable cause) {
        super(message, cause);
    }

    public MandatoryPasswordResetException(Throwable cause) {
        super(cause);
    }

}
