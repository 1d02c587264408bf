/*
 * Carries the data sent to verify an OTP: the otp value, the otpId it answers, its type, and an
 * appId with a clientSecret. Gson writes each field under its @SerializedName key, and the Java
 * field otpType goes out under the JSON key "type".
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTPCredentialDetails {

    @Expose
    @SerializedName("appId")
    private String appId;

    @Expose
    @SerializedName("clientSecret")
    private String clientSecret;

    @Expose
    @SerializedName("otp")
    private String otp;

    @Expose
    @SerializedName("otpId")
    private String otpId;

    /**
     * The JSON key is "type", not "otpType" as in OTPRequestDetails, so the two classes name this
     * value differently on the wire.
     */
    @Expose
    @SerializedName("type")
    private String otpType;

    public String getAppId() {
        return appId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getOtp() {
        return otp;
    }

    public String getOtpId() {
        return otpId;
    }

    public String getOtpType() {
        return otpType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setOtpId(String otpId) {
        this.otpId = otpId;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }

    @Override
    public String toString() {
        // Quotes every string field, so a null value prints as 'null' inside quotes.
        return "OTPCredentialDetails{" +
                "otpType='" + otpType + '\'' +
                ", otpId='" + otpId + '\'' +
                ", otp='" + otp + '\'' +
                ", appId='" + appId + '\'' +
                ", clientSecret='" + clientSecret + '\'' +
                '}';
    }

}
