/*
 * Reply to a password operation, read by Gson: a response string, a temporary id, a verification
 * format number and the remaining OTP attempts.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordResponse {

    @Expose
    @SerializedName("otpAttemptsLeft")
    private Integer otpAttemptsLeft;

    @Expose
    @SerializedName("response")
    private String response;

    @Expose
    @SerializedName("temp_id")
    private String tempId;

    /**
     * Boxed, so an absent key shows as null; this class gives the numeric code no meaning.
     */
    @Expose
    @SerializedName("verification_format")
    private Integer verificationFormat;

    public Integer getOtpAttemptsLeft() {
        return otpAttemptsLeft;
    }

    public String getResponse() {
        return response;
    }

    public String getTempId() {
        return tempId;
    }

    public Integer getVerificationFormat() {
        return verificationFormat;
    }

    public void setOtpAttemptsLeft(Integer otpAttemptsLeft) {
        this.otpAttemptsLeft = otpAttemptsLeft;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public void setVerificationFormat(Integer verificationFormat) {
        this.verificationFormat = verificationFormat;
    }
}
