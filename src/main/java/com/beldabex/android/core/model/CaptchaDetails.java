/*
 * A Gson model with a single captcha id string, read through its getter.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CaptchaDetails {

    @Expose
    @SerializedName("captchaId")
    private String captchaId;

    public String getCaptchaId() {
        return captchaId;
    }
}
