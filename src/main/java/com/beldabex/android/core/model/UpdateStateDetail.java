/*
 * Has the same four state fields as UpdateStateChanges, plus a subject, a content type and a
 * private flag, all mapped to JSON by @SerializedName. The two classes are unrelated types, so one
 * cannot be passed where the other is expected.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateStateDetail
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

    @SerializedName("subject")
    @Expose
    private String subject;

    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * Boxed Boolean, so null, true and false are three distinct states, and under Gson defaults a
     * null leaves "is_private" out of the JSON.
     */
    @SerializedName("is_private")
    @Expose
    private Boolean isPrivate;

    @SerializedName("contentType")
    @Expose
    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public String getHappyCode() {
        return happyCode;
    }

    /**
     * The accessors are named getPrivate and setPrivate rather than after the field. Gson works on
     * the field, so these names have no effect on the JSON key.
     */
    public Boolean getPrivate() {
        return isPrivate;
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

    public String getSubject() {
        return subject;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setHappyCode(String happyCode) {
        this.happyCode = happyCode;
    }

    public void setPrivate(Boolean aPrivate) {
        isPrivate = aPrivate;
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

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
