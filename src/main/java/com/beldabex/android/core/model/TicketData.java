/*
 * Holds a ticket listing that Gson parses from JSON: one "header" object and a "payload" array,
 * each mapped onto a nested class through @SerializedName keys. Header carries summary text for a
 * request. Each Payload row carries one ticket's fields as numeric ids, Long times and boolean
 * flags. The getters and setters only read and write fields, so any null or missing key reaches
 * callers unchanged. TicketResponse keeps an instance of this class alongside its paging counts.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketData {

    /**
     * Returns null when the JSON had no "header" key, because Gson leaves an absent field at its
     * Java default.
     */
    public Header getHeader() {
        return header;
    }

    /**
     * An empty JSON array gives an empty list, but a missing key gives null, so callers must
     * handle both cases.
     */
    public List<Payload> getPayloadList() {
        return payloadList;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Stores the caller's list reference as is, with no copy, so later changes to that list show
     * through getPayloadList.
     */
    public void setPayloadList(List<Payload> payloadList) {
        this.payloadList = payloadList;
    }

    /**
     * Inner (non-static) class, so code outside TicketData must create one through an enclosing
     * instance, as in data.new Header(); Payload, by contrast, is static. Every field here except
     * assets is a String, including the time fields that Payload types as Long.
     */
    public  class Header{
        /**
         * Typed Object, so its Java type depends on the JSON value. Under Gson's default Object
         * handling an object becomes a map, an array a list and a number a Double, so callers must
         * check the runtime type before casting.
         */
        @Expose
        @SerializedName("assets")
        private Object assets;

        @Expose
        @SerializedName("company")
        private String company;

        /**
         * createdTime and modifiedTime are kept as text; nothing here parses them, so any date
         * handling belongs to the caller.
         */
        @Expose
        @SerializedName("createdTime")
        private String createdTime;

        @Expose
        @SerializedName("modifiedTime")
        private String modifiedTime;

        @Expose
        @SerializedName("priority")
        private String priority;

        @Expose
        @SerializedName("requestNo")
        private String requestNo;

        @Expose
        @SerializedName("source")
        private String source;

        @Expose
        @SerializedName("state")
        private String state;

        @Expose
        @SerializedName("subject")
        private String subject;

        @Expose
        @SerializedName("technician")
        private String technician;

        public Object getAssets() {
            return assets;
        }

        public String getCompany() {
            return company;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getModifiedTime() {
            return modifiedTime;
        }

        public String getPriority() {
            return priority;
        }

        public String getRequestNo() {
            return requestNo;
        }

        public String getSource() {
            return source;
        }

        public String getState() {
            return state;
        }

        public String getSubject() {
            return subject;
        }

        public String getTechnician() {
            return technician;
        }

        public void setAssets(Object assets) {
            this.assets = assets;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setModifiedTime(String modifiedTime) {
            this.modifiedTime = modifiedTime;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public void setRequestNo(String requestNo) {
            this.requestNo = requestNo;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTechnician(String technician) {
            this.technician = technician;
        }

    }

    /**
     * Static nested class, so Gson and callers can create rows without a TicketData instance.
     * Integer and Long fields stay null when their key is missing, while the three boolean fields
     * fall back to false, so a missing flag reads the same as an explicit false.
     */
    public static class Payload{
        /**
         * company is an Object here but a String in Header, so the two keys of the same name do
         * not carry interchangeable values.
         */
        @Expose
        @SerializedName("company")
        private Object company;

        /**
         * Unlike Header, the create and modified times are Long values here, and this key is
         * "createTime", not "createdTime".
         */
        @Expose
        @SerializedName("createTime")
        private Long  createTime;

        @Expose
        @SerializedName("created")
        private String created;

        @Expose
        @SerializedName("createdBy")
        private String createdBy;

        /**
         * The JSON key is spelled haveChildTicktes, exactly like the field. Renaming the field is
         * harmless, but changing the key string stops this flag from being read.
         */
        @Expose
        @SerializedName("haveChildTicktes")
        private boolean haveChildTicktes;

        @Expose
        @SerializedName("modifiedTime")
        private Long modifiedTime;

        /**
         * Typed Object like Header.assets, so its runtime type follows the JSON shape it was
         * parsed from.
         */
        @Expose
        @SerializedName("notesTransfer")
        private Object notesTransfer;

        @Expose
        @SerializedName("priority")
        private String priority;

        /**
         * priority and priorityId are parsed from separate keys, and nothing here keeps them
         * consistent with each other.
         */
        @Expose
        @SerializedName("priorityId")
        private Integer priorityId;

        @Expose
        @SerializedName("read")
        private boolean read;

        @Expose
        @SerializedName("requestId")
        private Integer requestId;

        @Expose
        @SerializedName("requestNo")
        private String requestNo;

        /**
         * The four requestSlaTag fields are independent keys, and any one of them can be null on
         * its own.
         */
        @Expose
        @SerializedName("requestSlaTagColor")
        private String requestSlaTagColor;

        @Expose
        @SerializedName("requestSlaTagFriendlyName")
        private String requestSlaTagFriendlyName;

        @Expose
        @SerializedName("requestSlaTagId")
        private Integer requestSlaTagId;

        @Expose
        @SerializedName("requestSlaTagName")
        private String requestSlaTagName;

        @Expose
        @SerializedName("sentimentTag")
        private Integer sentimentTag;

        @Expose
        @SerializedName("source")
        private Integer source;

        /**
         * state comes from "state" and stateId from "state_id"; the id key uses an underscore
         * while the Java name uses camel case.
         */
        @Expose
        @SerializedName("state")
        private String state;

        @Expose
        @SerializedName("state_id")
        private Integer stateId;

        @Expose
        @SerializedName("subject")
        private String subject;

        @Expose
        @SerializedName("tech")
        private String tech;

        @Expose
        @SerializedName("ticketType")
        private Integer ticketType;

        /**
         * The key "timesheet" maps onto the differently cased field timeSheet, whose accessor is
         * isTimeSheet.
         */
        @Expose
        @SerializedName("timesheet")
        private boolean timeSheet;

        public Object getCompany() {
            return company;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public String getCreated() {
            return created;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public Long getModifiedTime() {
            return modifiedTime;
        }

        public Object getNotesTransfer() {
            return notesTransfer;
        }

        public String getPriority() {
            return priority;
        }

        public Integer getPriorityId() {
            return priorityId;
        }

        public Integer getRequestId() {
            return requestId;
        }

        public String getRequestNo() {
            return requestNo;
        }

        public String getRequestSlaTagColor() {
            return requestSlaTagColor;
        }

        public String getRequestSlaTagFriendlyName() {
            return requestSlaTagFriendlyName;
        }

        public Integer getRequestSlaTagId() {
            return requestSlaTagId;
        }

        public String getRequestSlaTagName() {
            return requestSlaTagName;
        }

        public Integer getSentimentTag() {
            return sentimentTag;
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

        public String getSubject() {
            return subject;
        }

        public String getTech() {
            return tech;
        }

        public Integer getTicketType() {
            return ticketType;
        }

        /**
         * Boolean accessors use the is- prefix and return false for a row whose JSON omitted the
         * key.
         */
        public boolean isHaveChildTicktes() {
            return haveChildTicktes;
        }

        public boolean isRead() {
            return read;
        }

        public boolean isTimeSheet() {
            return timeSheet;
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

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public void setHaveChildTicktes(boolean haveChildTicktes) {
            this.haveChildTicktes = haveChildTicktes;
        }

        public void setModifiedTime(Long modifiedTime) {
            this.modifiedTime = modifiedTime;
        }

        public void setNotesTransfer(Object notesTransfer) {
            this.notesTransfer = notesTransfer;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public void setPriorityId(Integer priorityId) {
            this.priorityId = priorityId;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public void setRequestId(Integer requestId) {
            this.requestId = requestId;
        }

        public void setRequestNo(String requestNo) {
            this.requestNo = requestNo;
        }

        public void setRequestSlaTagColor(String requestSlaTagColor) {
            this.requestSlaTagColor = requestSlaTagColor;
        }

        public void setRequestSlaTagFriendlyName(String requestSlaTagFriendlyName) {
            this.requestSlaTagFriendlyName = requestSlaTagFriendlyName;
        }

        public void setRequestSlaTagId(Integer requestSlaTagId) {
            this.requestSlaTagId = requestSlaTagId;
        }

        public void setRequestSlaTagName(String requestSlaTagName) {
            this.requestSlaTagName = requestSlaTagName;
        }

        public void setSentimentTag(Integer sentimentTag) {
            this.sentimentTag = sentimentTag;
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

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTech(String tech) {
            this.tech = tech;
        }

        public void setTicketType(Integer ticketType) {
            this.ticketType = ticketType;
        }

        public void setTimeSheet(boolean timeSheet) {
            this.timeSheet = timeSheet;
        }
    }

    /**
     * Gson matches fields by key, not by position, so declaring them after the methods has no
     * effect on parsing.
     */
    @Expose
    @SerializedName("header")
    private Header header;

    /**
     * The JSON key is "payload" although the field is payloadList; its explicit null start value
     * is what getPayloadList returns when the array is absent.
     */
    @Expose
    @SerializedName("payload")
    private List<Payload> payloadList = null;

}
