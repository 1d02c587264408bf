/*
 * Carries a client's id, email and name as Gson maps them from the clientId, email and name JSON
 * keys. Every field is a reference type, so a missing key leaves null, and the accessors pass
 * values through unchanged.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientDetails {
    @Expose
    @SerializedName("clientId")
    private Integer clientId;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("name")
    private String name;

    public ClientDetails() {
    }

    public Integer getClientId() {
        return clientId;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }
}
