/*
 * Holds the fields for creating a calendar entry and lets Gson write them under the keys named in
 * each SerializedName. Every field is a wrapper or String, so anything left unset stays null.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCalendarDetails {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * startAt and endAt are Long rather than long, so an unset time stays null instead of becoming
     * 0. Nothing here checks that endAt comes after startAt.
     */
    @Expose
    @SerializedName("startAt")
    private Long startAt;

    @Expose
    @SerializedName("endAt")
    private Long endAt;

    @Expose
    @SerializedName("ticketId")
    private Integer ticketId;

    /**
     * A single String rather than a list, so any number of addresses travels as one value, in
     * whatever form the caller builds it.
     */
    @Expose
    @SerializedName("emails")
    private String emails;

    @Expose
    @SerializedName("type")
    private Integer type;

    public String getDescription() {
        return description;
    }

    public String getEmails() {
        return emails;
    }

    public Long getEndAt() {
        return endAt;
    }

    public String getName() {
        return name;
    }

    public Long getStartAt() {
        return startAt;
    }

    public Integer getTicketId() {
        return ticketId;
    }

    public Integer getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public void setEndAt(Long endAt) {
        this.endAt = endAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartAt(Long startAt) {
        this.startAt = startAt;
    }

    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Builds its text by plain concatenation, so null fields print as the word null and the String
     * fields are wrapped in single quotes, for example name='Review', endAt=null.
     */
    @Override
    public String toString() {
        return "CreateCalendarDetails{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", startAt=" + startAt +
                ", endAt=" + endAt +
                ", ticketId=" + ticketId +
                ", emails='" + emails + '\'' +
                ", type=" + type +
                '}';
    }
}
