/*
 * Holds an SLA change for one request: a request id string, an SLA id and two Long times, written
 * under camelCase keys. The times are boxed, so either may be null. Under Gson defaults a null
 * time is left out of the JSON rather than sent as zero.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateSlaDetails
{
    @SerializedName("requestId")
    @Expose
    private String requestId;

    @SerializedName("slaId")
    @Expose
    private Integer slaId;

    /**
     * Long rather than Integer, so values beyond 2,147,483,647 fit; this class does not fix the
     * time unit.
     */
    @SerializedName("responseTime")
    @Expose
    private Long responseTime;

    @SerializedName("resolutionTime")
    @Expose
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
