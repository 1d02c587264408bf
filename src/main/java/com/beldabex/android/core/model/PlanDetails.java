/*
 * Holds the feature flags and limits of a subscription plan as read by Gson, next to the plan's
 * id, number and name. Five flags are primitive booleans that read as false when their key is
 * absent, while seven are boxed Booleans that can be null, so callers must handle three states for
 * those. Accessors use isX for primitives and getX for boxed values, and the isSla field has two
 * getter names and two setter names that reach the same value.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanDetails {

    /**
     * Boxed count read from "ccFollowCount"; it is stored apart from ccFollowEnabled, so a count
     * can be present while that flag is false.
     */
    @Expose
    @SerializedName("ccFollowCount")
    private Integer ccFollowCount;

    @Expose
    @SerializedName("ccFollowEnabled")
    private boolean ccFollowEnabled;

    @Expose
    @SerializedName("timesheet")
    private boolean timesheet;

    @Expose
    @SerializedName("commentPolicyEnabled")
    private boolean commentPolicyEnabled;

    @Expose
    @SerializedName("sentiment")
    private boolean sentiment;

    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     * The field isAssets holds JSON "isAssets", and its accessors drop the prefix as getAssets and
     * setAssets.
     */
    @Expose
    @SerializedName("isAssets")
    private Boolean isAssets;

    @Expose
    @SerializedName("locationEnabled")
    private Boolean locationEnabled;

    @Expose
    @SerializedName("scheduledReport")
    private Boolean scheduledReport;

    /**
     * Bound to the snake_case key "ticket_category", unlike the camelCase keys around it.
     */
    @Expose
    @SerializedName("ticket_category")
    private Boolean ticketCategory;

    @Expose
    @SerializedName("ticketApproval")
    private boolean ticketApproval;

    @Expose
    @SerializedName("customizeTheme")
    private Boolean customizeTheme;

    @Expose
    @SerializedName("csat")
    private Boolean csat;

    /**
     * Numeric plan code kept next to planName; this class attaches no meaning to the number.
     */
    @Expose
    @SerializedName("plan")
    private Integer plan;

    @Expose
    @SerializedName("planName")
    private String planName;

    /**
     * Reached through getIsSla/getSla and setIsSla/setSla; each pair reads or writes this same
     * field, so either name gives the same result.
     */
    @Expose
    @SerializedName("isSla")
    private Boolean isSla;

    /**
     * Returns the boxed value as it is; unboxing it in a condition throws NullPointerException
     * when "isAssets" was missing, and the other Boolean getters behave the same way.
     */
    public Boolean getAssets() {
        return isAssets;
    }

    public Integer getCcFollowCount() {
        return ccFollowCount;
    }

    public Boolean getCsat() {
        return csat;
    }

    public Boolean getCustomizeTheme() {
        return customizeTheme;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getIsSla() {
        return isSla;
    }

    public Boolean getLocationEnabled() {
        return locationEnabled;
    }

    public Integer getPlan() {
        return plan;
    }

    public String getPlanName() {
        return planName;
    }

    public Boolean getScheduledReport() {
        return scheduledReport;
    }

    public Boolean getSla() {
        return isSla;
    }

    public Boolean getTicketCategory() {
        return ticketCategory;
    }

    public boolean isCcFollowEnabled() {
        return ccFollowEnabled;
    }

    public boolean isCommentPolicyEnabled() {
        return commentPolicyEnabled;
    }

    public boolean isSentiment() {
        return sentiment;
    }

    public boolean isTicketApproval() {
        return ticketApproval;
    }

    public boolean isTimesheet() {
        return timesheet;
    }

    public void setAssets(Boolean isAssets) {
        this.isAssets = isAssets;
    }

    public void setCcFollowCount(Integer ccFollowCount) {
        this.ccFollowCount = ccFollowCount;
    }

    public void setCcFollowEnabled(boolean ccFollowEnabled) {
        this.ccFollowEnabled = ccFollowEnabled;
    }

    public void setCommentPolicyEnabled(boolean commentPolicyEnabled) {
        this.commentPolicyEnabled = commentPolicyEnabled;
    }

    public void setCsat(Boolean csat) {
        this.csat = csat;
    }

    public void setCustomizeTheme(Boolean customizeTheme) {
        this.customizeTheme = customizeTheme;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsSla(Boolean sla) {
        isSla = sla;
    }

    public void setLocationEnabled(Boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public void setPlan(Integer plan) {
        this.plan = plan;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setScheduledReport(Boolean scheduledReport) {
        this.scheduledReport = scheduledReport;
    }

    public void setSentiment(boolean sentiment) {
        this.sentiment = sentiment;
    }

    public void setSla(Boolean sla) {
        isSla = sla;
    }

    public void setTicketApproval(boolean ticketApproval) {
        this.ticketApproval = ticketApproval;
    }

    public void setTicketCategory(Boolean ticketCategory) {
        this.ticketCategory = ticketCategory;
    }

    public void setTimesheet(boolean timesheet) {
        this.timesheet = timesheet;
    }

    @Override
    public String toString() {
        // Prints every field, both primitive and boxed flags; a null boxed value shows as null,
        // while a missing primitive flag shows as false.
        return "PlanDetails{" +
                "ccFollowCount=" + ccFollowCount +
                ", ccFollowEnabled=" + ccFollowEnabled +
                ", timesheet=" + timesheet +
                ", commentPolicyEnabled=" + commentPolicyEnabled +
                ", sentiment=" + sentiment +
                ", id=" + id +
                ", isAssets=" + isAssets +
                ", locationEnabled=" + locationEnabled +
                ", scheduledReport=" + scheduledReport +
                ", ticketCategory=" + ticketCategory +
                ", ticketApproval=" + ticketApproval +
                ", customizeTheme=" + customizeTheme +
                ", csat=" + csat +
                ", plan=" + plan +
                ", planName='" + planName + '\'' +
                ", isSla=" + isSla +
                '}';
    }

}
