/*
 * Read-only Gson model of a person record with a numeric "clientId", an "email" and a first and
 * last name. Each getter returns the parsed value, or null when the JSON lacks that key. Nothing
 * here combines or checks the names.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketsCcFollowersDetails {

    @Expose
    @SerializedName("clientId")
    private Integer clientId;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    public Integer getClientId() {
        return clientId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
