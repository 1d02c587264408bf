/*
 * Carries three int ids that Gson binds to request_id, team_id and tech_id. Because they are
 * primitives, a missing key reads as 0, and serializing always writes all three keys, even when a
 * value is 0.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForwardTicketDetail {

    @SerializedName("request_id")
    @Expose
    private int requestId;

    @SerializedName("team_id")
    @Expose
    private int teamId;

    @SerializedName("tech_id")
    @Expose
    private int techId;

    public int getRequestId() {
        return requestId;
    }

    public int getTeamId() {
        return teamId;
    }

    public int getTechId() {
        return techId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTechId(int techId) {
        this.techId = techId;
    }
}
