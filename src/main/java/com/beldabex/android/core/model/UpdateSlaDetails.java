package com.beldabex.android.core.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

/**
 * responseTime and resolutionTime are boxed Long and may be null. Nothing here checks their unit
 * or that they are non-negative. requestId is a String, unlike the Integer requestId in
 * UpdateStateChanges and UpdateStateDetail.
 */
public class UpdateSlaDetails
{
    @c_2("requestId")
    @a
    private String requestId;

    @c_2("slaId")
    @a
    private Integer slaId;

    @c_2("responseTime")
    @a
    private Long responseTime;

    @c_2("resolutionTime")
    @a
    private Long resolutionTime;

    public String getRequestId() {
        return requestId;
    }

    public Long getResolutionTime() {
        return resolutionTime;
    }

    public Long getResponseTime() {
        return responseTime;
    }

    public Integer getSlaId() {
        return slaId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResolutionTime(Long resolutionTime) {
        this.resolutionTime = resolutionTime;
    }

    public void setResponseTime(Long responseTime) {
        this.responseTime = responseTime;
    }

    public void setSlaId(Integer slaId) {
        this.slaId = slaId;
    }

    @Override
    public String toString() {
        return "UpdateSlaDetails{" +
                "requestId='" + requestId + '\'' +
                ", slaId=" + slaId +
                ", responseTime=" + responseTime +
                ", resolutionTime=" + resolutionTime +
                '}';
    }
}
