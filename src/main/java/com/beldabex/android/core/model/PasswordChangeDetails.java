/*
 * Request body for setting a new password, pairing newPassword with the "key" and "tempId" values
 * sent next to it.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordChangeDetails {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("newPassword")
    private String newPassword;

    /**
     * Sent as "tempId", while PasswordResponse reads its temporary id from "temp_id", so a value
     * moved between the two goes through the getter and setter.
     */
    @Expose
    @SerializedName("tempId")
    private String tempId;

    public String getKey() {
        return key;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getTempId() {
        return tempId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }
}
