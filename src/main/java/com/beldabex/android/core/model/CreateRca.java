/*
 * Pairs a request id with its root cause text for Gson to write under the keys requestId and
 * rootCause. Both fields stay null until their setters are called.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateRca {

    @Expose
    @SerializedName("requestId")
    private Integer requestId;

    @Expose
    @SerializedName("rootCause")
    private String rootCause;

    public Integer getRequestId() {
        return requestId;
    }

    public String getRootCause() {
        return rootCause;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public void setRootCause(String rootCause) {
        this.rootCause = rootCause;
    }

}
