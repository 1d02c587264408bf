/*
 * Carries one date-range choice as read from or written to JSON: a range string, a type string, a
 * display name and a numeric id. Gson binds each field to the camelCase key in its
 * @SerializedName, so renaming a Java field keeps the JSON the same but changing an annotation
 * value changes it. All four fields are reference types, so any missing key comes back as null.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimesheetDateDetails
{
    @SerializedName("dateRange")
    @Expose
    private String dateRange;

    @SerializedName("dateType")
    @Expose
    private String dateType;

    @SerializedName("friendlyName")
    @Expose
    private String friendlyName;

    @SerializedName("id")
    @Expose
    private Integer id;

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "TimesheetDateDetails{" +
                "dateRange='" + dateRange + '\'' +
                ", dateType='" + dateType + '\'' +
                ", friendlyName='" + friendlyName + '\'' +
                ", id=" + id +
                '}';
    }
}
