package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO for Agent Assign Details
 */

public class AgentAssignDetails {

    /**
     * Primitive boolean, so a missing assign_me key parses as false. The value is always written
     * and never omitted.
     */
    @Expose
    @SerializedName("assign_me")
    private boolean assignMe;

    /**
     * Getter for Assign Me
     *
     * @return the Assign Me
     */
    public boolean isAssignMe() {
        return assignMe;
    }

    /**
     * Setter for Assign Me
     *
     * @param assignMe the Assign Me
     */
    public void setAssignMe(boolean assignMe) {
        this.assignMe = assignMe;
    }

    @Override
    public String toString() {
        return "AgentAssignDetails{" +
                "assignMe=" + assignMe +
                '}';
    }
}
