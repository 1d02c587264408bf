/*
 * Read-only Gson model pairing a numeric "teamId" with a "teamName" string; each getter returns
 * the parsed value, or null when the key was missing.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamDetails {

    @Expose
    @SerializedName("teamId")
    private Integer teamId;

    @Expose
    @SerializedName("teamName")
    private String teamName;

    public Integer getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }
}
