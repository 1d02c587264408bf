/*
 * A Gson model pairing an id with a string value, filled from JSON and read through getters.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApproverTypes {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("value")
    private String value;

    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
