/*
 * Describes a ticket to be created with a parent: the subject, description, location and request
 * fields of a top-level request plus a parentId, each written by Gson under the key in its
 * SerializedName. Attachments and custom field values travel as lists of the two nested static
 * classes. Those classes are separate types from the look-alike classes nested in the other
 * request models and cannot be swapped with them. Callers populate it through the setters, and no
 * field is checked or defaulted here.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateChildTicket {
    /**
     * Each element carries both an id and a url, unlike the id-only attachment element in
     * CreateRequestDetails. The explicit null is the same as Java's default and keeps the key out
     * of a default Gson's output until a list is set.
     */
    @Expose
    @SerializedName("attachmentId")
    private List<Attachmentid> attachmentId = null;
    @Expose
    @SerializedName("ccs")
    private String ccs;
    @Expose
    @SerializedName("contentType")
    private String contentType;
    @Expose
    @SerializedName("country")
    private String country;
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
    /**
     * The only field this class has that CreateRequestDetails lacks. Otherwise the two payloads
     * share every key.
     */
    @Expose
    @SerializedName("parentId")
    private Integer parentId;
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
     * The Java name is state but the JSON key is state_name, so anything reading the payload must
     * look for state_name.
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

    public List<Attachmentid> getAttachmentId() {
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

    public Integer getParentId() {
        return parentId;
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

    public void setAttachmentId(List<Attachmentid> attachmentId) {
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

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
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
 * Static, so Gson can build it without an enclosing CreateChildTicket instance. It relies on the
 * implicit no-argument constructor for that.
 */
public static class Attachmentid {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("url")
    private String url;



    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

/**
 * Pairs a columnId with a String value, so the caller must turn any non-text value into a String
 * first. The two-argument constructor builds one entry in a single step, while the empty one gives
 * Gson a way to create instances when it reads JSON.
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
     *
     * @return
     * The columnId
     */
    public Integer getColumnId() {
        return columnId;
    }

    /**
     *
     * @param columnId
     * The columnId
     */
    public void setColumnId(Integer columnId) {
        this.columnId = columnId;
    }

    /**
     *
     * @return
     * The value
     */
    public String getValue() {
        return value;
    }

    /**
     *
     * @param value
     * The value
     */
    public void setValue(String value) {
        this.value = value;
    }

}

}
