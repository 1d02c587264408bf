/*
 * Wraps the single request_count value from JSON. The Integer is null when the key is missing, so
 * unboxing it without a check throws NullPointerException.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestCount {

    @Expose
    @SerializedName(value = "request_count")
    private Integer requestCount;

    public Integer getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(Integer requestCount) {
        this.requestCount = requestCount;
    }
}
