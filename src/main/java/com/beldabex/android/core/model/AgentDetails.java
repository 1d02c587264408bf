/*
 * A Gson model of an agent with a user id, a name and an email. It has no setters, so it is only
 * filled by parsing.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AgentDetails {

    @Expose
    @SerializedName("userId")
    private Integer userId;

    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("email")
    private String email;

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }
}
