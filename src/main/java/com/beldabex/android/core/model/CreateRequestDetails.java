/*
 * Holds the fields for creating a top-level request, with Gson writing each one under the key in
 * its SerializedName. It matches CreateChildTicket field for field, except that it has no parentId
 * and its attachment element carries only an id. Custom field entries and attachments go in lists
 * of its own nested static classes. Every field is a wrapper or String, so anything unset stays
 * null and a default Gson instance leaves it out.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateRequestDetails {
    /**
     * Elements hold only an id, so a url known to the caller cannot be carried in this payload.
     * The explicit null matches Java's default.
     */
    @Expose
    @SerializedName("attachmentId")
    private
    List<AttachmentId> attachmentId = null;
    @Expose
    @SerializedName("ccs")
    private String ccs;
    @Expose
    @SerializedName("contentType")
    private String contentType;
    @Expose
    @SerializedName("country")
    private String country;
    /**
     * Entries are this class's own Custom type. A list of CreateChildTicket.Custom or
     * CreateRequestItemDetails.Custom does not compile here even though the fields match, so
     * entries must be converted one by one.
     */
    @Expose
    @SerializedName("custom")
    private List<Custom> custom = null;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("district")
    private String district;
    @Expose
    @SerializedName("item")
    private Integer item;
    @Expose
    @SerializedName("pincode")
    private String pincode;
    @Expose
    @SerializedName("priority")
    private Integer priority;
    @Expose
    @SerializedName("requestType")
    private Integer requestType;
    /**
     * Written as state_name on the wire despite the Java name state, the same key
     * CreateChildTicket uses.
     */
    @Expose
    @SerializedName("state_name")
    private String state;
    @Expose
    @SerializedName("subject")
    private String subject;
    @Expose
    @SerializedName("taluk")
    private String taluk;
    @Expose
    @SerializedName("userId")
    private Integer userId;
    @Expose
    @SerializedName("village")
    private String village;

    public List<AttachmentId> getAttachmentId() {
        return attachmentId;
    }

    public String getCcs() {
        return ccs;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCountry() {
        return country;
    }

    public List<Custom> getCustom() {
        return custom;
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

    public void setAttachmentId(List<AttachmentId> attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setCcs(String ccs) {
        this.ccs = ccs;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustom(List<Custom> custom) {
        this.custom = custom;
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
     * Static nested, so Gson can instantiate it on its own. With its single field, an attachment
     * here is identified by id alone.
     */
    public static class AttachmentId {

        @Expose
        @SerializedName("id")
        private Integer id;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

    }

    /**
     * The no-argument constructor serves Gson when it reads JSON, and the two-argument one lets a
     * caller build an entry directly. For example, new Custom(12, "Yes") is written as
     * {"columnId":12,"value":"Yes"}.
     */
    public static class Custom {

        @Expose
        @SerializedName("columnId")
        private Integer columnId;
        @Expose
        @SerializedName("value")
        private String value;

        public Custom() {
        }

        public Custom(Integer columnId, String value) {
            this.columnId = columnId;
            this.value = value;
        }

        /**
         * @return The columnId
         */
        public Integer getColumnId() {
            return columnId;
        }

        /**
         * @param columnId The columnId
         */
        public void setColumnId(Integer columnId) {
            this.columnId = columnId;
        }

        /**
         * @return The value
         */
        public String getValue() {
            return value;
        }

        /**
         * @param value The value
         */
        public void setValue(String value) {
            this.value = value;
        }

    }

}
