/*
 * A request body carrying only a client id; it has a setter and no getter, so it is set in code
 * and then serialised.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollabrationActionDetails {

    @Expose
    @SerializedName("clientId")
    private Integer clientId;

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }
}
