package com.beldabex.android.core.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

/**
 * All fields stay null until set. requestId, role and status are boxed Integers. happyCode is a
 * plain string with no format check, and no toString is defined.
 */
public class UpdateStateChanges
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

    @c_2("status")
    @a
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
