/*
 * Request body for creating a timesheet entry, serialized by Gson with snake_case keys such as
 * "start_at" and "time_in_mins". The fields are only stored; the class never computes timeInMins
 * from startAt and endAt and never checks that they agree. Extra form fields travel in a
 * string-keyed map written as a nested JSON object under "custom".
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CreateTimesheetDetails
{
    @Expose
    @SerializedName("type")
    private Integer type;
    @Expose
    @SerializedName("form_id")
    private Integer formId;
    @Expose
    @SerializedName("reference_id")
    private Integer referenceId;
    @Expose
    @SerializedName("team")
    private Integer team;
    @Expose
    @SerializedName("agent")
    private Integer agent;
    /**
     * Boxed Long time values that stay null when unset. The class does not fix their unit.
     */
    @Expose
    @SerializedName("start_at")
    private Long startAt;
    @Expose
    @SerializedName("end_at")
    private Long endAt;
    @Expose
    @SerializedName("work_on")
    private Long workOn;
    @Expose
    @SerializedName("time_in_mins")
    private Integer timeInMins;
    /**
     * A primitive, so "is_billable" is always written and defaults to false.
     */
    @Expose
    @SerializedName("is_billable")
    private boolean billable;
    @Expose
    @SerializedName("note")
    private String note;
    /**
     * Each map entry becomes one property of the "custom" object. Object values are written by
     * runtime type, and on input numbers come back as Double by default.
     */
    @Expose
    @SerializedName("custom")
    private Map<String, Object> customList;
    
    public Integer getAgent() {
        return agent;
    }

    public Map<String, Object> getCustomList() {
        return customList;
    }

    public Long getEndAt() {
        return endAt;
    }

    public Integer getFormId() {
        return formId;
    }

    public String getNote() {
        return note;
    }

    public Integer getReferenceId() {
        return referenceId;
    }

    public Long getStartAt() {
        return startAt;
    }

    public Integer getTeam() {
        return team;
    }

    public Integer getTimeInMins() {
        return timeInMins;
    }

    public Integer getType() {
        return type;
    }

    public Long getWorkOn() {
        return workOn;
    }

    public boolean isBillable() {
        return billable;
    }

    public void setAgent(Integer agent) {
        this.agent = agent;
    }

    public void setBillable(boolean billable) {
        this.billable = billable;
    }

    public void setCustomList(Map<String, Object> customList) {
        this.customList = customList;
    }

    public void setEndAt(Long endAt) {
        this.endAt = endAt;
    }

    public void setFormId(Integer formId) {
        this.formId = formId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setReferenceId(Integer referenceId) {
        this.referenceId = referenceId;
    }

    public void setStartAt(Long startAt) {
        this.startAt = startAt;
    }

    public void setTeam(Integer team) {
        this.team = team;
    }

    public void setTimeInMins(Integer timeInMins) {
        this.timeInMins = timeInMins;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setWorkOn(Long workOn) {
        this.workOn = workOn;
    }

    @Override
    public String toString() {
        // The custom map prints under the label "custom", matching its JSON key rather than the
        // field name.
        return "CreateTimesheetDetails{" +
                "type=" + type +
                ", formId=" + formId +
                ", referenceId=" + referenceId +
                ", team=" + team +
                ", agent=" + agent +
                ", startAt='" + startAt + '\'' +
                ", endAt='" + endAt + '\'' +
                ", workOn='" + workOn + '\'' +
                ", timeInMins=" + timeInMins +
                ", billable=" + billable +
                ", note='" + note + '\'' +
                ", custom=" + customList +
                '}';
    }
}
