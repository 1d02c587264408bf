/*
 * Signals invalid data as a BeldabexException; each constructor passes its message and cause
 * unchanged to the parent, adding no fields.
 */
package com.beldabex.android.core.exceptions;

/**
 * Exception thrown on Invalid Data
 */
public class InvalidDataException extends BeldabexException {

    public InvalidDataException() {
        super();
    }

    public InvalidDataException(final String message) {
        super(message);
    }

    public InvalidDataException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public InvalidDataException(final Throwable cause) {
        super(cause);
    }
}
