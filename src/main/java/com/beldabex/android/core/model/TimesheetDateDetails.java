package com.beldabex.android.core.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

/**
 * dateRange, dateType and friendlyName are kept as plain strings. Nothing here parses or checks
 * them, so callers must handle any format and null.
 */
public class TimesheetDateDetails
{
    @c_2("dateRange")
    @a
    private String dateRange;

    @c_2("dateType")
    @a
    private String dateType;

    @c_2("friendlyName")
    @a
    private String friendlyName;

    /**
     * id is boxed and stays null until set.
     */
    @c_2("id")
    @a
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
