/*
 * Holds one ticket row as Gson maps it from JSON. Each field is bound to the key in its
 * SerializedName annotation, and plain getters and setters store whatever they are given.
 * Reference-typed fields stay null for any key the JSON leaves out, so callers must null-check
 * them before unboxing or calling methods. The numeric types differ by field: createTime is a
 * Long, modifiedTime and the ids are Integer, and company, createdBy and tech are left as Object.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class BucketTicketDetails {

        @Expose
        @SerializedName("agent")
        private String agent;

        /**
         * Because it is typed Object, Gson fills it with whatever JSON shape arrives: a String, a
         * Double for any number, a Boolean, a List or a map. Callers must check the runtime type
         * before casting.
         */
        @Expose
        @SerializedName("company")
        private Object company;

        /**
         * As a Long it can hold values past the Integer range, such as 1700000000000, which the
         * Integer modifiedTime below could not take.
         */
        @Expose
        @SerializedName("createTime")
        private Long createTime;

        @Expose
        @SerializedName("created")
        private String created;

        @Expose
        @SerializedName("createdBy")
        private Object createdBy;

        @Expose
        @SerializedName("item")
        private String item;

        /**
         * As an Integer, it makes Gson throw a JsonSyntaxException for any JSON number above
         * 2147483647 or any non-whole number such as 1.5, and the whole object then fails to
         * parse.
         */
        @Expose
        @SerializedName("modifiedTime")
        private Integer modifiedTime;

        @Expose
        @SerializedName("priority")
        private String priority;

        @Expose
        @SerializedName("requestId")
        private Integer requestId;

        @Expose
        @SerializedName("requestNo")
        private String requestNo;

        @Expose
        @SerializedName("source")
        private Integer source;

        @Expose
        @SerializedName("state")
        private String state;

        /**
         * stateId and state_id are two separate fields bound to the JSON keys stateId and
         * state_id. Gson fills each only from its own key, so one may be set while the other is
         * null.
         */
        @Expose
        @SerializedName("stateId")
        private Integer stateId;

        @Expose
        @SerializedName("state_id")
        private Integer state_id;

        @Expose
        @SerializedName("subject")
        private String subject;

        @Expose
        @SerializedName("team")
        private String team;

        @Expose
        @SerializedName("teamId")
        private Integer teamId;

        @Expose
        @SerializedName("tech")
        private Object tech;

    public BucketTicketDetails() {

    }

    public String getAgent() {
        return agent;
    }

    public Object getCompany() {
        return company;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getCreated() {
        return created;
    }

    public Object getCreatedBy() {
        return createdBy;
    }

    public String getItem() {
        return item;
    }

    public Integer getModifiedTime() {
        return modifiedTime;
    }

    public String getPriority() {
        return priority;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public Integer getSource() {
        return source;
    }

    public String getState() {
        return state;
    }

    public Integer getStateId() {
        return stateId;
    }

    public Integer getState_id() {
        return state_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeam() {
        return team;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public Object getTech() {
        return tech;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setCompany(Object company) {
        this.company = company;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setModifiedTime(Integer modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateId(Integer stateId) {
        this.stateId = stateId;
    }

    public void setState_id(Integer state_id) {
        this.state_id = state_id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public void setTech(Object tech) {
        this.tech = tech;
    }
}
