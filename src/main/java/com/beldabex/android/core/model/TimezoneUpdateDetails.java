/*
 * Single-field body that Gson writes as {"timezone": n}; if the field is left null, the key is
 * omitted under Gson defaults.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimezoneUpdateDetails
{
    @SerializedName("timezone")
    @Expose
    private Integer timezone;

    public Integer getTimezone() {
        return timezone;
    }

    public void setTimezone(Integer timezone) {
        this.timezone = timezone;
    }
}
