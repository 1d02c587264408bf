package com.beldabex.android.core.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

/**
 * Field names start with a capital letter, so each setter assigns the field without this. Only the
 * letter case keeps field and parameter apart. All fields are null until set.
 */
public class UpdateStateResponse
{
    @c_2(value = "status")
    @a
    private String Status;

    @c_2(value = "message")
    @a
    private String Message;

    @c_2(value = "severity")
    @a
    private String Severity;

    @c_2(value = "requestId")
    @a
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
