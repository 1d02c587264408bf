/*
 * Holds one column id and its value as text, written under "columnId" and "value".
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateCustomField
{
    @SerializedName("columnId")
    @Expose
    private Integer columnId;

    @SerializedName("value")
    @Expose
    private String value;

    /**
     * The no-arg constructor sits alongside the two-argument one, so Gson and callers can create
     * an empty instance and fill it through the setters.
     */
    public UpdateCustomField() {
    }

    /**
     * The value is always a String, so the caller must turn numbers or dates into text before
     * passing them in.
     */
    public UpdateCustomField(Integer columnId, String value) {
        this.columnId = columnId;
        this.value = value;
    }

    public Integer getColumnId() {
        return columnId;
    }

    public String getValue() {
        return value;
    }

    public void setColumnId(Integer columnId) {
        this.columnId = columnId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "UpdateCustomField{" +
                "columnId=" + columnId +
                ", value='" + value + '\'' +
                '}';
    }
}
