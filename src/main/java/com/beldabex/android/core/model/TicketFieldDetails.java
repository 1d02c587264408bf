/*
 * Holds ticket form values for Gson to map to and from JSON keys: subject, description, location
 * fields, priority, item, request type, user id and ccs. The getters and setters pass values
 * through unchanged, and toString lists every field for logging. ScheduleTicketData in
 * TicketScheduleDetails nests one of these under its "ticketFields" key.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketFieldDetails {

    public String getCcs() {
        return ccs;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getDistrict() {
        return district;
    }

    public Integer getItem() {
        return item;
    }

    public String getPincode() {
        return pincode;
    }

    public Integer getPriority() {
        return priority;
    }

    public Integer getRequestType() {
        return requestType;
    }

    public String getState() {
        return state;
    }

    public String getSubject() {
        return subject;
    }

    public String getTaluk() {
        return taluk;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getVillage() {
        return village;
    }

    public void setCcs(String ccs) {
        this.ccs = ccs;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setItem(Integer item) {
        this.item = item;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTaluk(String taluk) {
        this.taluk = taluk;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    /**
     * userId, priority, item and requestType are boxed Integers, so a missing key leaves null, and
     * unboxing that to int throws NullPointerException.
     */
    @Expose
    @SerializedName("userId")
    private Integer userId;

    @Expose
    @SerializedName("subject")
    private String subject;

    /**
     * pincode is text, so leading zeros and non-digit characters survive a round trip unchanged.
     */
    @Expose
    @SerializedName("pincode")
    private String pincode;

    @Expose
    @SerializedName("country")
    private String country;

    /**
     * The JSON key is "state_name", while the field, its accessors and toString all use state.
     */
    @Expose
    @SerializedName("state_name")
    private String state;

    @Expose
    @SerializedName("district")
    private String district;

    @Expose
    @SerializedName("taluk")
    private String taluk;

    @Expose
    @SerializedName("village")
    private String village;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("priority")
    private Integer priority;

    /**
     * ccs is a single String, not a list; splitting several values out of it is up to the caller.
     */
    @Expose
    @SerializedName("ccs")
    private String ccs;

    @Expose
    @SerializedName("item")
    private Integer item;

    @Expose
    @SerializedName("requestType")
    private Integer  requestType;

    /**
     * String fields are wrapped in single quotes and numbers are not, so a null String prints as
     * 'null' and a null Integer as null.
     */
    @Override
    public String toString() {
        return "TicketFieldDetails{" +
                "userId=" + userId +
                ", subject='" + subject + '\'' +
                ", pincode='" + pincode + '\'' +
                ", country='" + country + '\'' +
                ", state='" + state + '\'' +
                ", district='" + district + '\'' +
                ", taluk='" + taluk + '\'' +
                ", village='" + village + '\'' +
                ", description='" + description + '\'' +
                ", priority=" + priority +
                ", ccs='" + ccs + '\'' +
                ", item=" + item +
                ", requestType=" + requestType +
                '}';
    }
}
