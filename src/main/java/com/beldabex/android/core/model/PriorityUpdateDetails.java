/*
 * Request body pairing a numeric priority id with a request id, written by Gson as "priorityId"
 * and "requestId".
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriorityUpdateDetails {

    @Expose
    @SerializedName("priorityId")
    private Integer priorityId;

    /**
     * The request id is a String here, while PickTickets sends its requestId as an int.
     */
    @Expose
    @SerializedName("requestId")
    private String requestId;

    public Integer getPriorityId() {
        return priorityId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setPriorityId(Integer priorityId) {
        this.priorityId = priorityId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

}
