/*
 * Holds the reply to an OTP request: the otpId of the issued code plus the remaining OTP and login
 * attempt counts, read by Gson from keys with the same names.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTPResponseDetails {

    /**
     * The counts are boxed Integers, so a reply that leaves them out gives null, not 0, and
     * unboxing without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("loginAttemptsLeft")
    private Integer loginAttemptsLeft;

    @Expose
    @SerializedName("otpAttemptsLeft")
    private Integer otpAttemptsLeft;

    @Expose
    @SerializedName("otpId")
    private String otpId;

    public Integer getLoginAttemptsLeft() {
        return loginAttemptsLeft;
    }

    public Integer getOtpAttemptsLeft() {
        return otpAttemptsLeft;
    }

    public String getOtpId() {
        return otpId;
    }

    public void setLoginAttemptsLeft(Integer loginAttemptsLeft) {
        this.loginAttemptsLeft = loginAttemptsLeft;
    }

    public void setOtpAttemptsLeft(Integer otpAttemptsLeft) {
        this.otpAttemptsLeft = otpAttemptsLeft;
    }

    public void setOtpId(String otpId) {
        this.otpId = otpId;
    }

    @Override
    public String toString() {
        // Wraps the numbers in quotes too, e.g. an otpAttemptsLeft of 3 prints as
        // otpAttemptsLeft='3'.
        return "OTPResponseDetails{" +
                "otpId='" + otpId + '\'' +
                ", otpAttemptsLeft='" + otpAttemptsLeft + '\'' +
                ", loginAttemptsLeft='" + loginAttemptsLeft + '\'' +
                '}';
    }

}
