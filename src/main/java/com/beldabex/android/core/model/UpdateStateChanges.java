/*
 * Bundles a numeric request id, a role, a status and a "happy_code" string for JSON. The request
 * id is an Integer here, whereas UpdateCategoryDetail and UpdateSlaDetails hold it as a String, so
 * the two kinds of body are not interchangeable. There is no toString, so logging it prints only
 * the default object text.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateStateChanges
{
    @SerializedName("requestId")
    @Expose
    private Integer requestId;

    @SerializedName("role")
    @Expose
    private Integer role;

    @SerializedName("happy_code")
    @Expose
    private String happyCode;

    @SerializedName("status")
    @Expose
    private Integer status;

    public String getHappyCode() {
        return happyCode;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public Integer getRole() {
        return role;
    }

    public Integer getStatus() {
        return status;
    }

    public void setHappyCode(String happyCode) {
        this.happyCode = happyCode;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
