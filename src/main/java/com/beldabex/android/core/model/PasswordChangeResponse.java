package com.beldabex.android.core.model;

/**
 * Reply to the password reset call. No field of it is read.
 */
public class PasswordChangeResponse {
}
