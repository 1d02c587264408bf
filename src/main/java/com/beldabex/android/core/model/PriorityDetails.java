/*
 * Describes one priority entry as read by Gson from snake_case keys: a numeric id, a state label
 * and a colour string.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriorityDetails {

    /**
     * The colour is kept as raw text; nothing here parses or checks it.
     */
    @Expose
    @SerializedName("priority_color")
    private String priorityColor;

    /**
     * Boxed, so a missing "priority_id" stays null rather than 0.
     */
    @Expose
    @SerializedName("priority_id")
    private Integer priorityId;

    @Expose
    @SerializedName("priority_state")
    private String priorityState;

    public String getPriorityColor() {
        return priorityColor;
    }

    public Integer getPriorityId() {
        return priorityId;
    }

    public String getPriorityState() {
        return priorityState;
    }

    public void setPriorityColor(String priorityColor) {
        this.priorityColor = priorityColor;
    }

    public void setPriorityId(Integer priorityId) {
        this.priorityId = priorityId;
    }

    public void setPriorityState(String priorityState) {
        this.priorityState = priorityState;
    }

}
