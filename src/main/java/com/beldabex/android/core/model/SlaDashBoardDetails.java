/*
 * Gson-mapped entry for one SLA dashboard tile, with color, count, display name, id and group name
 * read from snake_case keys. It has no logic. Its fields are public, so code can read or write
 * them directly as well as through the getters and setters.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlaDashBoardDetails {
    /**
     * These public fields can be written directly, which bypasses the setters, so the setters are
     * not the only way values change.
     */
    @Expose
    @SerializedName("color")
    public String color;

    /**
     * Primitive int, so a missing "count" reads as 0, the same as a real count of zero.
     */
    @Expose
    @SerializedName("count")
    public int count;

    /**
     * The Java name differs from the JSON key "friendly_name", so the annotation alone decides
     * what is read into this field.
     */
    @Expose
    @SerializedName("friendly_name")
    public String frientlyName;

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("sla_tags_group_name")
    public String slaGroupName;

    public String getColor() {
        return color;
    }

    public int getCount() {
        return count;
    }

    public String getFrientlyName() {
        return frientlyName;
    }

    public int getId() {
        return id;
    }

    public String getSlaGroupName() {
        return slaGroupName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFrientlyName(String frientlyName) {
        this.frientlyName = frientlyName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSlaGroupName(String slaGroupName) {
        this.slaGroupName = slaGroupName;
    }

    @Override
    public String toString() {
        return "SlaDashBoardDetails{" +
                "color='" + color + '\'' +
                ", count=" + count +
                ", frientlyName='" + frientlyName + '\'' +
                ", id=" + id +
                ", slaGroupName='" + slaGroupName + '\'' +
                '}';
    }
}
