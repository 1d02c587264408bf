/*
 * Describes one ticket state row as Gson reads it from JSON: its id, type, colour, order and a
 * count. All of these are boxed, so absent keys come through as null. The class also carries the
 * names of a table and two columns, which its own methods never use.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StateDashBoardDetails {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("stateColor")
    private String stateColor;

    /**
     * Held as a String, so sorting by it compares text: "10" comes before "2" unless the value is
     * parsed to a number first.
     */
    @Expose
    @SerializedName("stateOrder")
    private String stateOrder;

    /**
     * Boxed, so an absent count is null; adding it to an int unboxes it and throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("count")
    private Integer count;

    public Integer getCount() {
        return count;
    }

    public Integer getId() {
        return id;
    }

    public String getStateColor() {
        return stateColor;
    }

    public String getStateOrder() {
        return stateOrder;
    }

    public String getType() {
        return type;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStateColor(String stateColor) {
        this.stateColor = stateColor;
    }

    public void setStateOrder(String stateOrder) {
        this.stateOrder = stateOrder;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "StateDashBoardDetails{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", stateColor='" + stateColor + '\'' +
                ", stateOrder='" + stateOrder + '\'' +
                ", count=" + count +
                '}';
    }

    // Database
    public static final String STATE_TYPE = "State_Type";

    public static final String STATE_ID = "State_ID";

    public static final String TICKET_STATE_TABLE = "ticket_state_table";
}
