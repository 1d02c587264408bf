/*
 * Request body carrying two numeric ids, written by Gson as "requestId" and "teamId".
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PickTickets {

    /**
     * Primitive ints read as 0 when unset; because the field names are capitalized, the setters
     * need no "this." to tell field from parameter.
     */
    @Expose
    @SerializedName("requestId")
    private int RequestId;

    @Expose
    @SerializedName("teamId")
    private int TeamId;

    public int getRequestId() {
        return RequestId;
    }

    public int getTeamId() {
        return TeamId;
    }

    public void setRequestId(int requestId) {
        RequestId = requestId;
    }

    public void setTeamId(int teamId) {
        TeamId = teamId;
    }
}
