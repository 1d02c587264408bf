/*
 * Request body that pairs a request id with a role string, which Gson writes under the keys
 * requestId and role. A field left null is omitted from the output under Gson's default settings.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReadRequestInput {

    @Expose
    @SerializedName("requestId")
    private Integer requestId;

    @Expose
    @SerializedName("role")
    private String role;

    public Integer getRequestId() {
        return requestId;
    }

    public String getRole() {
        return role;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
