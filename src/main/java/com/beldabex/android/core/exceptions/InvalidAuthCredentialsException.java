/*
 * Signals rejected login credentials as a BeldabexException; constructors pass message and cause
 * straight to the parent, and the remaining login attempts travel in a separate settable field.
 */
package com.beldabex.android.core.exceptions;

/**
 * Exception thrown on Invalid Credentials
 */
public class InvalidAuthCredentialsException extends BeldabexException {

    /**
     * Null until setLoginAttemptsLeft runs; no constructor sets it.
     */
    private String loginAttemptsLeft;

    public InvalidAuthCredentialsException() {
        super();
    }

    public InvalidAuthCredentialsException(final String message) {
        super(message);
    }

    public InvalidAuthCredentialsException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public InvalidAuthCredentialsException(final Throwable cause) {
        super(cause);
    }

    public String getLoginAttemptsLeft() {
        return loginAttemptsLeft;
    }

    public void setLoginAttemptsLeft(String loginAttemptsLeft) {
        this.loginAttemptsLeft = loginAttemptsLeft;
    }
}
