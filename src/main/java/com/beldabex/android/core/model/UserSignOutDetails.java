/*
 * Pairs a nullable agentUnavailable flag with a domainName string, each tied to its JSON key
 * through Gson.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSignOutDetails {

    /**
     * Boxed Boolean, so it can stay null; with default settings Gson leaves null fields out of its
     * output and sends neither true nor false.
     */
    @SerializedName("agentUnavailable")
    @Expose
    private Boolean agentUnavailable;

    @SerializedName("domainName")
    @Expose
    private String domainName;

    public Boolean getAgentUnavailable() {
        return this.agentUnavailable;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public void setAgentUnavailable(Boolean agentUnavailable) {
        this.agentUnavailable = agentUnavailable;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String toString() {
        return "UserSignOutDetails{domainName='" + this.domainName + "', agentUnavailable=" + this.agentUnavailable + '}';
    }
}
