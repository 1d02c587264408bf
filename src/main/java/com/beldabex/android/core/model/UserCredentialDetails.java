/*
 * Credential body with five string keys, written through setters before it is serialized. Only
 * username, password and appId have getters, so type and clientSecret can be put into the JSON but
 * cannot be read back from this object. Any field that is not set stays null.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCredentialDetails {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("appId")
    private String appId;

    @Expose
    @SerializedName("clientSecret")
    private String clientSecret;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getAppId() {
        return appId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
