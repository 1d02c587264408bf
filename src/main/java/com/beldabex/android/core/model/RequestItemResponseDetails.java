/*
 * Holds a request's severity and status both as display text and as numeric ids, plus a message
 * and the request id, all mapped by Gson from JSON keys that mix snake_case and camelCase. Every
 * field is a String or a boxed Integer, so any missing key yields null. toString prints all six
 * fields for logging.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestItemResponseDetails {

    /**
     * The text values here and the ids under severity_id and status_id are separate fields.
     * Nothing keeps each text-and-id pair consistent, so a setter that changes one leaves the
     * other as it was.
     */
    @Expose
    @SerializedName("severity")
    private String severity;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("severity_id")
    private Integer severityId;

    @Expose
    @SerializedName("status_id")
    private Integer statusId;

    /**
     * This key is camelCase, unlike the snake_case id keys above in the same object. Each key must
     * keep its own spelling, or Gson silently leaves the field null.
     */
    @Expose
    @SerializedName("requestId")
    private Integer requestId;


    public String getMessage() {
        return message;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public String getSeverity() {
        return severity;
    }

    public Integer getSeverityId() {
        return severityId;
    }

    public String getStatus() {
        return status;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public void setSeverityId(Integer severityId) {
        this.severityId = severityId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    /**
     * Strings appear in single quotes and Integers bare, so a missing id prints as null and a
     * missing message as 'null'.
     */
    @Override
    public String toString() {
        return "RequestItemResponseDetails{" +
                "severity='" + severity + '\'' +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", severityId=" + severityId +
                ", statusId=" + statusId +
                ", requestId=" + requestId +
                '}';
    }
}
