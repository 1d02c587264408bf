/*
 * Reads a JSON reply that holds a status, a message, a severity and a request id.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateStateResponse
{
    @SerializedName(value = "status")
    @Expose
    private String Status;

    @SerializedName(value = "message")
    @Expose
    private String Message;

    @SerializedName(value = "severity")
    @Expose
    private String Severity;

    /**
     * requestId is the only numeric field, and a non-numeric value for it in the reply makes Gson
     * throw.
     */
    @SerializedName(value = "requestId")
    @Expose
    private Integer requestId;

    public String getMessage() {
        return Message;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public String getSeverity() {
        return Severity;
    }

    public String getStatus() {
        return Status;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public void setSeverity(String severity) {
        Severity = severity;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
