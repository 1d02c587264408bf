/*
 * A Gson model of a calendar's login status. status is a primitive boolean, so a missing key reads
 * as false, while type is an Integer and stays null.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalendarStatusDetails {

    @Expose
    @SerializedName("type")
    private Integer type;

    @Expose
    @SerializedName("status")
    private boolean status;

    public Integer getType() {
        return type;
    }

    public boolean isStatus() {
        return status;
    }
}
