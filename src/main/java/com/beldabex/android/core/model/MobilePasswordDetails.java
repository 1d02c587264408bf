/*
 * Request body holding one "mobile" string that the caller sets before serialization; if it is
 * never set, the field stays null.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobilePasswordDetails {

    @Expose
    @SerializedName("mobile")
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
