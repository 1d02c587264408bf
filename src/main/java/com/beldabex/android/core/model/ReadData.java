/*
 * Records one read event for a request: which client, with which view role, read which request and
 * when, all mapped from JSON by Gson. Every field is boxed, so any absent key leaves null, and
 * callers must check before unboxing.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReadData {
    @Expose
    @SerializedName("clientId")
    private Integer clientId;

    @Expose
    @SerializedName("clientViewRole")
    private Integer clientViewRole;

    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     * Long rather than Integer, so a value past the int range, such as 3000000000, still fits.
     */
    @Expose
    @SerializedName("readTime")
    private Long readTime;

    /**
     * Null when the key is absent, so compare request ids with equals or after a null check, not
     * with == on the boxed values.
     */
    @Expose
    @SerializedName("requestId")
    private Integer requestId;

    public Integer getClientId() {
        return clientId;
    }

    public Integer getClientViewRole() {
        return clientViewRole;
    }

    public Integer getId() {
        return id;
    }

    public Long getReadTime() {
        return readTime;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public void setClientViewRole(Integer clientViewRole) {
        this.clientViewRole = clientViewRole;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReadTime(Long readTime) {
        this.readTime = readTime;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }
}
