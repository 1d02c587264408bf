package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO class for Activity Details
 */
public class ActivityDetails {

    @Expose
    @SerializedName("date")
    private Integer date;

    /**
     * Each SerializedName value must match the JSON key exactly. Renaming the Java field is
     * harmless, but changing the key breaks parsing.
     */
    @Expose
    @SerializedName("fromState")
    private String fromState;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * The agent and team fields come in old/new pairs. Any of them may be null when its key is
     * missing from the JSON.
     */
    @Expose
    @SerializedName("newAgent")
    private String newAgent;

    @Expose
    @SerializedName("newTeam")
    private String newTeam;

    @Expose
    @SerializedName("oldAgent")
    private String oldAgent;

    @Expose
    @SerializedName("oldTeam")
    private String oldTeam;

    @Expose
    @SerializedName("profilePic")
    private String profilePic;

    @Expose
    @SerializedName("toState")
    private String toState;

    /**
     * Parsed as a free string with no check against known values, so an unknown type parses
     * without error.
     */
    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Getter for Date
     *
     * @return the Date
     */
    public Integer getDate() {
        return date;
    }

    /**
     * Getter for Source State
     *
     * @return the Source State
     */
    public String getFromState() {
        return fromState;
    }

    /**
     * Getter for Name
     *
     * @return the Name
     */
    public String getName() {
        return name;
    }

    /**
     * Getter for New Agent
     *
     * @return the New Agent
     */
    public String getNewAgent() {
        return newAgent;
    }

    /**
     * Getter for New Team
     *
     * @return the New Team
     */
    public String getNewTeam() {
        return newTeam;
    }

    /**
     * Getter for Old Agent
     *
     * @return the Old Agent
     */
    public String getOldAgent() {
        return oldAgent;
    }

    /**
     * Getter for Old Team
     *
     * @return the Old Team
     */
    public String getOldTeam() {
        return oldTeam;
    }

    /**
     * Getter for Profile Picture
     *
     * @return the Profile Picture
     */
    public String getProfilePic() {
        return profilePic;
    }

    /**
     * Getter for Destination State
     *
     * @return the Destination State
     */
    public String getToState() {
        return toState;
    }

    /**
     * Getter for Type
     *
     * @return the Type
     */
    public String getType() {
        return type;
    }

    /**
     * Setter for Date
     *
     * @param date the date
     */
    public void setDate(Integer date) {
        this.date = date;
    }

    /**
     * Setter for From State
     *
     * @param fromState the Source State
     */
    public void setFromState(String fromState) {
        this.fromState = fromState;
    }

    /**
     * Setter for Name
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Setter for New Agent
     *
     * @param newAgent the new agent
     */
    public void setNewAgent(String newAgent) {
        this.newAgent = newAgent;
    }

    /**
     * Setter for New Team
     *
     * @param newTeam the new team
     */
    public void setNewTeam(String newTeam) {
        this.newTeam = newTeam;
    }

    /**
     * Setter for Old Agent
     *
     * @param oldAgent the old agent
     */
    public void setOldAgent(String oldAgent) {
        this.oldAgent = oldAgent;
    }

    /**
     * Setter for Old Team
     *
     * @param oldTeam the old team
     */
    public void setOldTeam(String oldTeam) {
        this.oldTeam = oldTeam;
    }

    /**
     * Setter for Profile Pic
     *
     * @param profilePic the profile picture
     */
    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    /**
     * Setter for To State
     *
     * @param toState the New State
     */
    public void setToState(String toState) {
        this.toState = toState;
    }

    /**
     * Setter for Type
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }
}
