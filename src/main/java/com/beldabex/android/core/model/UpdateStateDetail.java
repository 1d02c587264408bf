package com.beldabex.android.core.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

/**
 * Same fields as UpdateStateChanges, plus subject, isPrivate and contentType. All of them stay
 * null until set.
 */
public class UpdateStateDetail
{
    @c_2("requestId")
    @a
    private Integer requestId;

    @c_2("role")
    @a
    private Integer role;

    @c_2("happy_code")
    @a
    private String happyCode;

    @c_2("subject")
    @a
    private String subject;

    @c_2("status")
    @a
    private Integer status;

    /**
     * A boxed Boolean, so it can be null as well as true or false. Unboxing a null into boolean
     * throws NullPointerException.
     */
    @c_2("is_private")
    @a
    private Boolean isPrivate;

    @c_2("contentType")
    @a
    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public String getHappyCode() {
        return happyCode;
    }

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

    /**
     * The parameter is named aPrivate, so the unqualified name still refers to the field.
     */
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
