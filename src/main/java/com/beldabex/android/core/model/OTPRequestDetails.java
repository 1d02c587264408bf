/*
 * Request body asking for an OTP, holding its type and the recipient it goes to, written by Gson
 * under the keys "otpType" and "recipient".
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTPRequestDetails {

    @Expose
    @SerializedName("otpType")
    private String otpType;

    @Expose
    @SerializedName("recipient")
    private String recipient;

    public String getOtpType() {
        return otpType;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }
}
