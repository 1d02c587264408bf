/*
 * Holds the server's reply to a request to resend a one-time code: a message, a verification
 * format code, the attempts left and a key string, all mapped by Gson. Every field is boxed or a
 * String, so any absent key leaves null. Callers that compare otpAttemptsLeft with a number must
 * check it for null first.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResendOTPResponse {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * A numeric code read from a snake_case key. This class gives its values no meaning.
     */
    @Expose
    @SerializedName("verification_format")
    private Integer verificationFormat;

    /**
     * This key is camelCase, unlike the snake_case keys around it, and must keep that spelling for
     * Gson to fill the field.
     */
    @Expose
    @SerializedName("otpAttemptsLeft")
    private Integer otpAttemptsLeft;

    @Expose
    @SerializedName("otp_key")
    private String otpKey;

    public String getMessage() {
        return message;
    }

    public Integer getOtpAttemptsLeft() {
        return otpAttemptsLeft;
    }

    public String getOtpKey() {
        return otpKey;
    }

    public Integer getVerificationFormat() {
        return verificationFormat;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOtpAttemptsLeft(Integer otpAttemptsLeft) {
        this.otpAttemptsLeft = otpAttemptsLeft;
    }

    public void setOtpKey(String otpKey) {
        this.otpKey = otpKey;
    }

    public void setVerificationFormat(Integer verificationFormat) {
        this.verificationFormat = verificationFormat;
    }

    /**
     * Prints all four fields, with strings in single quotes and numbers bare.
     */
    @Override
    public String toString() {
        return "ResendOTPResponse{" +
                "message='" + message + '\'' +
                ", verificationFormat=" + verificationFormat +
                ", otpAttemptsLeft=" + otpAttemptsLeft +
                ", otpKey='" + otpKey + '\'' +
                '}';
    }
}
