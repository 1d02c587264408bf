/*
 * An unchecked exception for the core's failures, so methods that declare it do not force their
 * callers to catch it. The constructors map onto RuntimeException's, and the error code is set
 * only through setErrorCode.
 */
package com.beldabex.android.core.exceptions;

/**
 * Base exception of the core. It carries an error code (0 until set).
 */

public class BeldabexException extends RuntimeException {

    private int errorCode;

    public BeldabexException() {
        super();
    }

    public BeldabexException(String message) {
        super(message);
    }

    public BeldabexException(String message, Throwable cause) {
        super(message, cause);
    }

    public BeldabexException(Throwable cause) {
        super(cause);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

}
