package com.beldabex.android.core.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

/**
 * Both fields are boxed, so getAgentUnavailable can return null. Unboxing it in a condition before
 * it is set throws NullPointerException.
 */
public class UserSignOutDetails {

    @c_2("agentUnavailable")
    @a
    private Boolean agentUnavailable;

    @c_2("domainName")
    @a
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
