/*
 * A Gson-mapped model of one request record, with no logic beyond accessors, constructor logging
 * and toString. The top object holds a flat all-text Header and a detailed Payload. The Payload
 * nests lists of Note, Attachment and CustomField objects plus one UserContactInfo. A CustomField
 * can hold a tree of LevelsDetails to any depth. Objects are filled either by Gson from JSON or by
 * the setters, then read back through the getters. No call order is required, and no setter
 * validates or copies what it is given, so lists and nested objects are shared by reference with
 * the caller.
 */
package com.beldabex.android.core.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestDetails {

    /**
     * Log tag shared by the CustomField and LevelsDetails constructors; being static, it is never
     * read from or written to JSON.
     */
    private static final String TAG = "RequestDetails";
    /**
     * Stays null when the JSON has no "header" key, so callers must null-check before reading any
     * Header value.
     */
    @SerializedName(value = "header")
    @Expose
    private Header header;

    /**
     * Stays null when the JSON has no "payload" key; the Payload type is an inner class, see its
     * declaration for how to build one by hand.
     */
    @Expose
    @SerializedName(value = "payload")
    private Payload payload;


    /**
     * Leaves both header and payload null; Gson uses this constructor when parsing, then assigns
     * fields directly without calling the setters.
     */
    public RequestDetails() {
    }

    /**
     * Returns the stored reference itself, so edits made through the returned Header change this
     * object.
     */
    public Header getHeader() {
        return this.header;
    }

    /**
     * Returns null until a payload is parsed or set; no default Payload is created on demand.
     */
    public Payload getPayload() {
        return this.payload;
    }


    /**
     * Keeps the caller's object rather than a copy, so later changes to that Header show through
     * here; passing null clears the header.
     */
    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Like setHeader, stores the reference as given; a Payload built elsewhere keeps its own
     * enclosing RequestDetails, not necessarily this one.
     */
    public void setPayload(Payload payload) {
        this.payload = payload;
    }


    /**
     * Static nested class, so it can be built with new RequestDetails.Header() without an outer
     * instance. Every field here is a String, so values the JSON sends as numbers or booleans are
     * held as text by Gson rather than parsed.
     */
    public static class Header
    {
        @Expose
        @SerializedName(value = "pincode")
        private String pincode;

        /**
         * Held as text here, while the Payload's "modifiedTime" is an Integer; the two classes map
         * the same key name to different types.
         */
        @Expose
        @SerializedName(value = "modifiedTime")
        private String modifiedTime;

        @Expose
        @SerializedName(value = "priority")
        private String priority;

        @Expose
        @SerializedName(value = "country")
        private String country;

        @Expose
        @SerializedName(value = "assets")
        private String assets;

        @Expose
        @SerializedName(value = "village")
        private String village;

        @Expose
        @SerializedName(value = "createdTime")
        private String createdTime;

        /**
         * Text in the header, but Payload maps the same "source" key to an Integer, so the two
         * values are not interchangeable without conversion.
         */
        @Expose
        @SerializedName(value = "source")
        private String source;

        @Expose
        @SerializedName(value = "subject")
        private String subject;

        @Expose
        @SerializedName(value = "state")
        private String state;

        /**
         * Both Header and Payload carry a "requestNo"; they are separate fields and nothing here
         * keeps them equal.
         */
        @Expose
        @SerializedName(value = "requestNo")
        private String requestNo;

        @Expose
        @SerializedName(value = "technician")
        private String technician;

        /**
         * Maps the snake_case key "state_name", which is distinct from the "state" key mapped to
         * the state field above.
         */
        @Expose
        @SerializedName(value = "state_name")
        private String stateName;

        @Expose
        @SerializedName(value = "district")
        private String district;

        @Expose
        @SerializedName(value = "taluk")
        private String taluk;

        @Expose
        @SerializedName(value = "company")
        private String company;

        /**
         * Gson calls this no-arg constructor when parsing a header; any key missing from the JSON
         * leaves its field null.
         */
        public Header() {
        }

        public String getAssets() {
            return this.assets;
        }

        public String getCompany() {
            return this.company;
        }

        public String getCountry() {
            return this.country;
        }

        public String getCreatedTime() {
            return this.createdTime;
        }

        public String getDistrict() {
            return this.district;
        }

        public String getModifiedTime() {
            return this.modifiedTime;
        }

        public String getPincode() {
            return this.pincode;
        }

        public String getPriority() {
            return this.priority;
        }

        public String getRequestNo() {
            return this.requestNo;
        }

        public String getSource() {
            return this.source;
        }

        public String getState() {
            return this.state;
        }

        public String getStateName() {
            return this.stateName;
        }

        public String getSubject() {
            return this.subject;
        }

        public String getTaluk() {
            return this.taluk;
        }

        public String getTechnician() {
            return this.technician;
        }

        public String getVillage() {
            return this.village;
        }

        public void setAssets(String assets) {
            this.assets = assets;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setModifiedTime(String modifiedTime) {
            this.modifiedTime = modifiedTime;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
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

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTaluk(String taluk) {
            this.taluk = taluk;
        }

        public void setTechnician(String technician) {
            this.technician = technician;
        }

        public void setVillage(String village) {
            this.village = village;
        }
    }

    /**
     * Non-static inner class, so building one in Java code needs an enclosing instance, as in
     * details.new Payload(). It mixes Strings, boxed numbers and booleans, two primitives
     * (PriorityId and closed) and nested lists; a boxed field absent from the JSON stays null,
     * while a primitive one stays 0 or false.
     */
    public class Payload
    {
        @Expose
        @SerializedName(value = "clientEmail")
        private String clientEmail;

        /**
         * Integer here, unlike Header's text "modifiedTime"; Gson reads it as an int, so a JSON
         * number outside the int range, such as 3000000000, fails the whole parse rather than
         * being truncated.
         */
        @Expose
        @SerializedName(value = "modifiedTime")
        private Integer modifiedTime;

        @Expose
        @SerializedName(value = "categoryId")
        private Integer categoryId;

        @Expose
        @SerializedName(value = "teamId")
        private Integer teamId;

        @Expose
        @SerializedName(value = "userStateLabel")
        private String userStateLabel;

        /**
         * Starts as null, not an empty list, so a response without "notes" leaves this null;
         * callers must check it before iterating.
         */
        @Expose
        @SerializedName(value = "notes")
        private List<Note> notes = null;

        @Expose
        @SerializedName(value = "itemId")
        private Integer itemId;

        /**
         * Boolean, so it can be true, false or null; the JSON key is "cc" while the field and
         * accessors use the Cc name.
         */
        @Expose
        @SerializedName(value = "cc")
        private Boolean isCc;

        @Expose
        @SerializedName(value = "techId")
        private Integer techId;

        @Expose
        @SerializedName(value = "requestNo")
        private String requestNo;

        @Expose
        @SerializedName(value = "requestSlaTagName")
        private String requestSlaTagName;

        @Expose
        @SerializedName(value = "requestId")
        private Integer requestId;

        @Expose
        @SerializedName(value = "category")
        private String category;

        /**
         * The JSON key is spelled exactly "isAsisted"; renaming the field is safe, but changing
         * this annotation value breaks the mapping.
         */
        @Expose
        @SerializedName(value = "isAsisted")
        private Boolean isAsisted;

        @Expose
        @SerializedName(value = "userCategoryLabel")
        private String userCategoryLabel;

        /**
         * Read from the JSON key "follower"; absent means null, which getFollower returns as is.
         */
        @Expose
        @SerializedName(value = "follower")
        private Boolean isFollower;

        @Expose
        @SerializedName(value = "createdBy")
        private String createdBy;

        /**
         * Mapped from the key "comment" and typed Boolean; it holds no comment text, only a flag.
         */
        @Expose
        @SerializedName(value = "comment")
        private Boolean isComment;

        @Expose
        @SerializedName(value = "priority")
        private String priority;

        /**
         * Primitive int with an upper-case field name; a missing "priorityId" key leaves it 0,
         * which cannot be told apart from an explicit 0.
         */
        @Expose
        @SerializedName(value = "priorityId")
        private int PriorityId;

        @Expose
        @SerializedName(value = "state")
        private String state;

        @Expose
        @SerializedName(value = "childTicket")
        private Boolean childTicket;

        /**
         * An Integer here, whereas Note's "createTime" is a String; the same key name gets
         * different Java types in different classes.
         */
        @Expose
        @SerializedName(value = "createTime")
        private Integer createTime;

        @Expose
        @SerializedName(value = "sla")
        private String sla;

        @Expose
        @SerializedName(value = "contentType")
        private String contentType;

        @Expose
        @SerializedName(value = "country")
        private String country;

        @Expose
        @SerializedName(value = "tech")
        private String tech;

        @Expose
        @SerializedName(value = "stateId")
        private Integer stateId;

        @Expose
        @SerializedName(value = "company")
        private String company;

        @Expose
        @SerializedName(value = "created")
        private String created;

        /**
         * List of CustomField objects parsed from "customFields"; null when the key is absent, and
         * each element may itself hold a nested LevelsDetails tree.
         */
        @Expose
        @SerializedName(value = "customFields")
        private List<CustomField> customFields = null;

        @Expose
        @SerializedName(value = "ticketType")
        private Integer ticketType;

        @Expose
        @SerializedName(value = "slaId")
        private Integer slaId;

        @Expose
        @SerializedName(value = "village")
        private String village;

        @Expose
        @SerializedName(value = "description")
        private String description;

        @Expose
        @SerializedName(value = "taluk")
        private String taluk;

        @Expose
        @SerializedName(value = "clientId")
        private Integer clientId;

        @Expose
        @SerializedName(value = "team")
        private String team;

        @Expose
        @SerializedName(value = "district")
        private String district;

        /**
         * The JSON key is the singular "attachment" while the field is plural; a JSON array under
         * that key fills this list.
         */
        @Expose
        @SerializedName(value = "attachment")
        private List<Attachment> attachments = null;

        @Expose
        @SerializedName(value = "requesterTenant")
        private String requesterTenant;

        @Expose
        @SerializedName(value = "parentId")
        private String parentId;

        @Expose
        @SerializedName(value = "subject")
        private String subject;

        @Expose
        @SerializedName(value = "item")
        private String item;

        /**
         * Typed Integer, while Header.source is a String for the same key name.
         */
        @Expose
        @SerializedName(value = "source")
        private Integer source;

        @Expose
        @SerializedName(value = "state_name")
        private String stateName;

        /**
         * Primitive boolean, so a missing "closed" key reads back as false through isClosed, never
         * as null.
         */
        @Expose
        @SerializedName(value = "closed")
        private boolean closed;

        @Expose
        @SerializedName(value = "sentimentTag")
        private Integer sentimentTag;

        /**
         * A single nested object, not a list; stays null when the key is absent.
         */
        @Expose
        @SerializedName(value = "userContactInfo")
        private UserContactInfo userContactInfo;

        @Expose
        @SerializedName(value = "pincode")
        private String pincode;

        @Expose
        @SerializedName(value = "requestSlaTagColor")
        private String requestSlaTagColor;

        @Expose
        @SerializedName(value = "requestSlaTagId")
        private Integer requestSlaTagId;

        /**
         * Together with requestSlaTagName, requestSlaTagColor and requestSlaTagId, this is one of
         * four separate keys, each parsed independently; nothing keeps them consistent.
         */
        @Expose
        @SerializedName(value = "requestSlaTagFriendlyName")
        private String requestSlaTagFriendlyName;

        /**
         * Gson may bypass this constructor for an inner class, but the outcome for every field is
         * the same: it holds the key's JSON value or its default.
         */
        public Payload() {
        }

        /**
         * Same result as getIsAsisted; both read the isAsisted field, so either name can be used.
         */
        public Boolean getAsisted() {
            return this.isAsisted;
        }

        /**
         * Returns the live list or null; adding to it changes this payload's attachments.
         */
        public List<Attachment> getAttachments() {
            return this.attachments;
        }

        /**
         * Reads the branch field declared just below; Java allows a method to use a field declared
         * later in the class.
         */
        public String getBranch() {
            return this.branch;
        }

        /**
         * Mapped from "branch" like any other field; its position among the methods does not
         * change how Gson reads it.
         */
        @Expose
        @SerializedName(value = "branch")
        private String branch;

        public String getCategory() {
            return this.category;
        }



        public Integer getCategoryId() {
            return this.categoryId;
        }

        /**
         * Returns a Boolean that may be null; writing if (payload.getCc()) unboxes it and throws
         * NullPointerException when the key was absent, so compare with Boolean.TRUE.equals
         * instead.
         */
        public Boolean getCc() {
            return this.isCc;
        }

        public Boolean getChildTicket() {
            return this.childTicket;
        }

        public String getClientEmail() {
            return this.clientEmail;
        }

        public Integer getClientId() {
            return this.clientId;
        }

        /**
         * Returns the "comment" flag as a nullable Boolean, with the same unboxing risk as getCc.
         */
        public Boolean getComment() {
            return this.isComment;
        }

        public String getCompany() {
            return this.company;
        }

        public String getContentType() {
            return this.contentType;
        }

        public String getCountry() {
            return this.country;
        }

        public Integer getCreateTime() {
            return this.createTime;
        }

        public String getCreated() {
            return this.created;
        }

        public String getCreatedBy() {
            return this.createdBy;
        }

        public List<CustomField> getCustomFields() {
            return this.customFields;
        }

        public String getDescription() {
            return this.description;
        }

        public String getDistrict() {
            return this.district;
        }

        /**
         * Returns null when "follower" was missing, so unbox with care.
         */
        public Boolean getFollower() {
            return this.isFollower;
        }

        /**
         * Duplicate accessor of isAsisted, kept alongside getAsisted; both always return the same
         * value.
         */
        public Boolean getIsAsisted() {
            return this.isAsisted;
        }

        public String getItem() {
            return this.item;
        }

        public Integer getItemId() {
            return this.itemId;
        }

        public Integer getModifiedTime() {
            return this.modifiedTime;
        }

        /**
         * May be null; see the notes field.
         */
        public List<Note> getNotes() {
            return this.notes;
        }

        public String getParentId() {
            return this.parentId;
        }

        public String getPincode() {
            return this.pincode;
        }

        public String getPriority() {
            return this.priority;
        }

        /**
         * Returns a primitive, so a payload without "priorityId" yields 0 here instead of null.
         */
        public int getPriorityId() {
            return this.PriorityId;
        }

        public Integer getRequestId() {
            return this.requestId;
        }

        public String getRequestNo() {
            return this.requestNo;
        }



        public String getRequestSlaTagColor() {
            return this.requestSlaTagColor;
        }

        public String getRequestSlaTagFriendlyName() {
            return this.requestSlaTagFriendlyName;
        }

        public Integer getRequestSlaTagId() {
            return this.requestSlaTagId;
        }

        public String getRequestSlaTagName() {
            return this.requestSlaTagName;
        }

        public String getRequesterTenant() {
            return this.requesterTenant;
        }

        public Integer getSentimentTag() {
            return this.sentimentTag;
        }

        public String getSla() {
            return this.sla;
        }

        public Integer getSlaId() {
            return this.slaId;
        }

        public Integer getSource() {
            return this.source;
        }

        public String getState() {
            return this.state;
        }

        public Integer getStateId() {
            return this.stateId;
        }

        public String getStateName() {
            return this.stateName;
        }

        public String getSubject() {
            return this.subject;
        }

        public String getTaluk() {
            return this.taluk;
        }

        public String getTeam() {
            return this.team;
        }

        public Integer getTeamId() {
            return this.teamId;
        }

        public String getTech() {
            return this.tech;
        }

        public Integer getTechId() {
            return this.techId;
        }

        public Integer getTicketType() {
            return this.ticketType;
        }


        public String getUserCategoryLabel() {
            return this.userCategoryLabel;
        }

        public UserContactInfo getUserContactInfo() {
            return this.userContactInfo;
        }

        public String getUserStateLabel() {
            return this.userStateLabel;
        }

        public String getVillage() {
            return this.village;
        }

        /**
         * Returns false both when the JSON said false and when the key was missing.
         */
        public boolean isClosed() {
            return this.closed;
        }

        /**
         * Writes the same field as setIsAsisted; a call through either name overwrites what the
         * other set.
         */
        public void setAsisted(Boolean isAsisted) {
            this.isAsisted = isAsisted;
        }

        /**
         * Stores the caller's list itself, so later edits to that list appear in this payload.
         */
        public void setAttachments(List<Attachment> attachments) {
            this.attachments = attachments;
        }

        public void setBranch(String branch) {
            this.branch = branch;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
        }

        public void setCc(Boolean isCc) {
            this.isCc = isCc;
        }

        public void setChildTicket(Boolean childTicket) {
            this.childTicket = childTicket;
        }

        public void setClientEmail(String clientEmail) {
            this.clientEmail = clientEmail;
        }

        public void setClientId(Integer clientId) {
            this.clientId = clientId;
        }

        /**
         * Sets the primitive flag; unlike the Boolean setters, it cannot store null.
         */
        public void setClosed(boolean closed) {
            this.closed = closed;
        }

        public void setComment(Boolean isComment) {
            this.isComment = isComment;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCreateTime(Integer createTime) {
            this.createTime = createTime;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public void setCustomFields(List<CustomField> customFields) {
            this.customFields = customFields;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setFollower(Boolean isFollower) {
            this.isFollower = isFollower;
        }

        /**
         * Second setter for isAsisted, identical in effect to setAsisted.
         */
        public void setIsAsisted(Boolean isAsisted) {
            this.isAsisted = isAsisted;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void setItemId(Integer itemId) {
            this.itemId = itemId;
        }

        public void setModifiedTime(Integer modifiedTime) {
            this.modifiedTime = modifiedTime;
        }

        /**
         * Stores the given list by reference; passing null makes getNotes return null.
         */
        public void setNotes(List<Note> notes) {
            this.notes = notes;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        /**
         * Writes the field PriorityId; the parameter name differs only in case.
         */
        public void setPriorityId(int priorityId) {
            this.PriorityId = priorityId;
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

        public void setRequesterTenant(String requesterTenant) {
            this.requesterTenant = requesterTenant;
        }

        public void setSentimentTag(Integer sentimentTag) {
            this.sentimentTag = sentimentTag;
        }

        public void setSla(String sla) {
            this.sla = sla;
        }

        public void setSlaId(Integer slaId) {
            this.slaId = slaId;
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

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTaluk(String taluk) {
            this.taluk = taluk;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public void setTeamId(Integer teamId) {
            this.teamId = teamId;
        }

        public void setTech(String tech) {
            this.tech = tech;
        }

        public void setTechId(Integer techId) {
            this.techId = techId;
        }

        public void setTicketType(Integer ticketType) {
            this.ticketType = ticketType;
        }

        public void setUserCategoryLabel(String userCategoryLabel) {
            this.userCategoryLabel = userCategoryLabel;
        }

        public void setUserContactInfo(UserContactInfo userContactInfo) {
            this.userContactInfo = userContactInfo;
        }

        public void setUserStateLabel(String userStateLabel) {
            this.userStateLabel = userStateLabel;
        }

        public void setVillage(String village) {
            this.village = village;
        }
    }



    /**
     * Non-static inner class, so a hand-built instance needs an enclosing RequestDetails, as in
     * details.new Attachment(). Both Payload and Note hold lists of this type, and it does not
     * override toString, so it prints as the class name and hash code.
     */
    public class Attachment
    {
        @Expose
        @SerializedName(value = "url")
        private String url;

        /**
         * Stored under the key "thumbnail", but its accessors are named getThumbnailUrl and
         * setThumbnailUrl, so searching for a getThumbnail method finds nothing.
         */
        @Expose
        @SerializedName(value = "thumbnail")
        private String thumbnail;

        @Expose
        @SerializedName(value = "fileName")
        private String fileName;

        public Attachment() {
        }

        public String getFileName() {
            return this.fileName;
        }

        /**
         * Returns the value Gson read from the "thumbnail" key.
         */
        public String getThumbnailUrl() {
            return this.thumbnail;
        }

        public String getUrl() {
            return this.url;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Writes the thumbnail field, so JSON written from this object uses the key "thumbnail",
         * not "thumbnailUrl".
         */
        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnail = thumbnailUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Static nested class describing one form field, built either by Gson or through the two
     * constructors that take values. Its nested levels list lets one field carry a tree of
     * LevelsDetails children.
     */
    public static class CustomField
    {
        @Expose
        @SerializedName(value = "name")
        private String name;

        @Expose
        @SerializedName(value = "type")
        private String type;

        @Expose
        @SerializedName(value = "columnId")
        private Integer columnId;

        @Expose
        @SerializedName(value = "parent_id")
        private Integer parentId;

        @Expose
        @SerializedName(value = "nested_group_id")
        private Integer nestedGroupId;

        /**
         * Primitive boolean, so a missing "editable" key means false.
         */
        @Expose
        @SerializedName(value = "editable")
        private boolean editable;

        /**
         * Mapped from "field_required"; a primitive, so false when the key is absent.
         */
        @Expose
        @SerializedName(value = "field_required")
        private boolean fieldRequired;

        /**
         * List of CustomOptions read from "customOptions"; null unless the JSON or a setter
         * supplies one.
         */
        @Expose
        @SerializedName(value = "customOptions")
        private List<CustomOptions> customOptions = null;

        @Expose
        @SerializedName(value = "data")
        private String data;

        @Expose
        @SerializedName(value = "label")
        private String label;

        /**
         * Read from the JSON key "levels"; each LevelsDetails can hold its own "levels" list, so
         * the structure can nest to any depth.
         */
        @Expose
        @SerializedName(value = "levels")
        private List<LevelsDetails> levelsDetailsList;

        @Expose
        @SerializedName(value = "dataId")
        private Integer dataId;

        @Expose
        @SerializedName(value = "parentDataId")
        private Integer parentDataId;

        /**
         * Used by Gson when parsing, so every CustomField in a response writes one info line to
         * the log.
         */
        public CustomField() {
            Log.i(TAG, "CustomField #1: constructor method called.. ");
        }

        /**
         * Sets only name, type, data and label; the ids stay null, both flags false, and both
         * lists null.
         */
        public CustomField(String name, String type, String data, String label) {
            Log.i(TAG, "CustomField #2: constructor method called.. ");
            this.name = name;
            this.type = type;
            this.data = data;
            this.label = label;
        }

        /**
         * Adds fieldRequired and the levels list to the four basic values; the list is stored by
         * reference, and editable stays false.
         */
        public CustomField(String name, String type, String data, String label, boolean fieldRequired, List<LevelsDetails> levelsDetailsList) {
            Log.i(TAG, "CustomField #3: constructor method called.. ");
            this.name = name;
            this.type = type;
            this.data = data;
            this.label = label;
            this.fieldRequired = fieldRequired;
            this.levelsDetailsList = levelsDetailsList;
        }

        public Integer getColumnId() {
            return this.columnId;
        }

        public List<CustomOptions> getCustomOptions() {
            return this.customOptions;
        }

        public String getData() {
            return this.data;
        }

        public Integer getDataId() {
            return this.dataId;
        }

        public String getLabel() {
            return this.label;
        }

        public List<LevelsDetails> getLevelsDetailsList() {
            return this.levelsDetailsList;
        }

        public String getName() {
            return this.name;
        }

        public Integer getNestedGroupId() {
            return this.nestedGroupId;
        }

        public Integer getParentDataId() {
            return this.parentDataId;
        }

        public Integer getParentId() {
            return this.parentId;
        }

        public String getType() {
            return this.type;
        }

        public boolean isEditable() {
            return this.editable;
        }

        public boolean isFieldRequired() {
            return this.fieldRequired;
        }


        /**
         * Setters below assign directly and do no checking, so any Integer, including null, is
         * accepted.
         */
        public void setColumnId(Integer columnId) {
            this.columnId = columnId;
        }

        public void setCustomOptions(List<CustomOptions> customOptions) {
            this.customOptions = customOptions;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setDataId(Integer dataId) {
            this.dataId = dataId;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public void setFieldRequired(boolean fieldRequired) {
            this.fieldRequired = fieldRequired;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLevelsDetailsList(List<LevelsDetails> levelsDetailsList) {
            this.levelsDetailsList = levelsDetailsList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNestedGroupId(Integer nestedGroupId) {
            this.nestedGroupId = nestedGroupId;
        }

        public void setParentDataId(Integer parentDataId) {
            this.parentDataId = parentDataId;
        }

        public void setParentId(Integer parentId) {
            this.parentId = parentId;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * The text shows editable but not fieldRequired, so check that flag through
         * isFieldRequired. The lists are printed by their own toString, so nested LevelsDetails
         * expand in full and the output grows with tree depth.
         */
        @Override
        public String toString() {
            return "CustomField{" +
                    "name='" + this.name + '\'' +
                    ", type='" + this.type + '\'' +
                    ", columnId=" + this.columnId +
                    ", parent_id=" + this.parentId +
                    ", nestedGroupId=" + this.nestedGroupId +
                    ", editable=" + this.editable +
                    ", customOptions=" + this.customOptions +
                    ", data='" + this.data + '\'' +
                    ", label='" + this.label + '\'' +
                    ", levelsDetailsList=" + this.levelsDetailsList +
                    ", dataId=" + this.dataId +
                    ", parentDataId=" + this.parentDataId +
                    '}';
        }


        /**
         * Same set of JSON keys as CustomField, including its own "levels" list, so a
         * LevelsDetails node can contain further LevelsDetails nodes. Being static and nested, it
         * can be created as new RequestDetails.CustomField.LevelsDetails().
         */
        public static class LevelsDetails {

            @Expose
            @SerializedName(value = "name")
            private String name;

            @Expose
            @SerializedName(value = "type")
            private String type;

            @Expose
            @SerializedName(value = "columnId")
            private Integer columnId;

            @Expose
            @SerializedName(value = "parent_id")
            private Integer parentId;

            @Expose
            @SerializedName(value = "nested_group_id")
            private Integer nestedGroupId;

            @Expose
            @SerializedName(value = "editable")
            private boolean editable;

            @Expose
            @SerializedName(value = "field_required")
            private boolean fieldRequired;

            @Expose
            @SerializedName(value = "customOptions")
            private List<CustomOptions> customOptions = null;

            @Expose
            @SerializedName(value = "data")
            private String data;

            @Expose
            @SerializedName(value = "label")
            private String label;

            /**
             * Self-typed list forming the next level down; null at a leaf unless the JSON gives an
             * empty array.
             */
            @Expose
            @SerializedName(value = "levels")
            private List<LevelsDetails> levelsDetailsList;

            @Expose
            @SerializedName(value = "dataId")
            private Integer dataId;

            @Expose
            @SerializedName(value = "parentDataId")
            private Integer parentDataId;

            /**
             * Gson calls this for each parsed node, so a deep tree writes one log line per node.
             */
            public LevelsDetails() {
                Log.i(TAG, "LevelsDetails #1: constructor method called.. ");
            }

            /**
             * Fills every field at once, mapping snake_case parameters to camelCase fields
             * (nested_group_id to nestedGroupId, field_required to fieldRequired, level_label to
             * label). Unlike the other two constructors, it writes no log line.
             */
            public LevelsDetails(String name, String type, Integer columnId, Integer parentId, Integer nested_group_id, boolean editable,
                                 boolean field_required, List<CustomOptions> customOptions, String data, String level_label, List<LevelsDetails> levelsDetailsList,
                                 Integer dataId, Integer parentDataId) {
                this.name = name;
                this.type = type;
                this.columnId = columnId;
                this.parentId = parentId;
                this.nestedGroupId = nested_group_id;
                this.editable = editable;
                this.fieldRequired = field_required;
                this.customOptions = customOptions;
                this.data = data;
                this.label = level_label;
                this.levelsDetailsList = levelsDetailsList;
                this.dataId = dataId;
                this.parentDataId = parentDataId;
            }

            /**
             * Sets name, type, columnId, data and label only; parentId, the other ids and both
             * lists stay null, and both flags false.
             */
            public LevelsDetails(String name, String type, Integer columnId, String data, String label) {
                Log.i(TAG, "LevelsDetails #2: constructor method called.. ");
                this.name = name;
                this.type = type;
                this.columnId = columnId;
                this.data = data;
                this.label = label;
            }

            public Integer getColumnId() {
                return this.columnId;
            }

            public List<CustomOptions> getCustomOptions() {
                return this.customOptions;
            }

            public String getData() {
                return this.data;
            }

            public Integer getDataId() {
                return this.dataId;
            }

            public String getLabel() {
                return this.label;
            }

            public List<LevelsDetails> getLevelsDetailsList() {
                return this.levelsDetailsList;
            }

            public String getName() {
                return this.name;
            }

            public Integer getNestedGroupId() {
                return this.nestedGroupId;
            }

            public Integer getParentDataId() {
                return this.parentDataId;
            }

            public Integer getParentId() {
                return this.parentId;
            }

            public String getType() {
                return this.type;
            }

            public boolean isEditable() {
                return this.editable;
            }

            public boolean isFieldRequired() {
                return this.fieldRequired;
            }

            public void setColumnId(Integer columnId) {
                this.columnId = columnId;
            }

            public void setCustomOptions(List<CustomOptions> customOptions) {
                this.customOptions = customOptions;
            }

            public void setData(String data) {
                this.data = data;
            }

            public void setDataId(Integer dataId) {
                this.dataId = dataId;
            }

            public void setEditable(boolean editable) {
                this.editable = editable;
            }

            public void setFieldRequired(boolean fieldRequired) {
                this.fieldRequired = fieldRequired;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setLevelsDetailsList(List<LevelsDetails> levelsDetailsList) {
                this.levelsDetailsList = levelsDetailsList;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNestedGroupId(Integer nestedGroupId) {
                this.nestedGroupId = nestedGroupId;
            }

            public void setParentDataId(Integer parentDataId) {
                this.parentDataId = parentDataId;
            }

            public void setParentId(Integer parentId) {
                this.parentId = parentId;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Calls toString on levelsDetailsList, which calls it on each child, so printing the
             * root prints the whole subtree.
             */
            @Override
            public String toString() {
                return "LevelsDetails{" +
                        "name='" + this.name + '\'' +
                        ", type='" + this.type + '\'' +
                        ", columnId=" + this.columnId +
                        ", parent_id=" + this.parentId +
                        ", nestedGroupId=" + this.nestedGroupId +
                        ", editable=" + this.editable +
                        ", customOptions=" + this.customOptions +
                        ", data='" + this.data + '\'' +
                        ", label='" + this.label + '\'' +
                        ", levelsDetailsList=" + this.levelsDetailsList +
                        ", dataId=" + this.dataId +
                        ", parentDataId=" + this.parentDataId +
                        '}';
            }
        }

    }


    /**
     * Static nested class with no declared constructor, so Java supplies a public no-arg one for
     * Gson. Every field is a String.
     */
    public static class UserContactInfo
    {
        @Expose
        @SerializedName(value = "created")
        private String created;

        @Expose
        @SerializedName(value = "mobile")
        private String mobile;

        /**
         * Separate from the image field below; each comes from its own JSON key, and nothing here
         * derives one from the other.
         */
        @Expose
        @SerializedName(value = "thumbnail")
        private String thumbnail;

        @Expose
        @SerializedName(value = "notificationEmail")
        private String notificationEmail;

        @Expose
        @SerializedName(value = "createdBy")
        private String createdBy;

        @Expose
        @SerializedName(value = "image")
        private String image;

        @Expose
        @SerializedName(value = "company")
        private String company;

        public String getCompany() {
            return this.company;
        }

        public String getCreated() {
            return this.created;
        }

        public String getCreatedBy() {
            return this.createdBy;
        }

        public String getImage() {
            return this.image;
        }

        public String getMobile() {
            return this.mobile;
        }

        public String getNotificationEmail() {
            return this.notificationEmail;
        }

        public String getThumbnail() {
            return this.thumbnail;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNotificationEmail(String notificationEmail) {
            this.notificationEmail = notificationEmail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    /**
     * Non-static inner class holding one note from the Payload's notes list, and it can carry its
     * own attachments. A hand-built Note needs an enclosing instance, as in details.new Note().
     */
    public class Note {

        @Expose
        @SerializedName(value = "userId")
        private Integer userId;

        @Expose
        @SerializedName(value = "noteId")
        private Integer noteId;

        /**
         * A String here, although Payload maps "createTime" to an Integer.
         */
        @Expose
        @SerializedName(value = "createTime")
        private String createTime;

        @Expose
        @SerializedName(value = "subject")
        private String subject;

        @Expose
        @SerializedName(value = "technicianId")
        private String technicianId;

        @Expose
        @SerializedName(value = "image")
        private String image;

        /**
         * Both severity and severityId ("severity_id") are read separately, as are status and
         * statusId ("status_id"); neither pair is kept in step.
         */
        @Expose
        @SerializedName(value = "severity")
        private Integer severity;

        @Expose
        @SerializedName(value = "status")
        private Integer status;

        @Expose
        @SerializedName(value = "severity_id")
        private Integer severityId;

        /**
         * Read from the key "is_private" and nullable; getIsPrivate and getPrivate both return it.
         */
        @Expose
        @SerializedName(value = "is_private")
        private Boolean isPrivate;

        @Expose
        @SerializedName(value = "requestId")
        private Integer requestId;

        @Expose
        @SerializedName(value = "contentType")
        private String contentType;

        @Expose
        @SerializedName(value = "status_id")
        private Integer statusId;

        @Expose
        @SerializedName(value = "message")
        private String message;

        @Expose
        @SerializedName(value = "sentimentTag")
        private Integer sentimentTag;

        /**
         * Same singular "attachment" key as in Payload; stays null when the note has none.
         */
        @Expose
        @SerializedName(value = "attachment")
        private List<Attachment> attachments = null;

        public Note() {
        }

        public List<Attachment> getAttachments() {
            return this.attachments;
        }

        public String getContentType() {
            return this.contentType;
        }

        public String getCreateTime() {
            return this.createTime;
        }

        public String getImage() {
            return this.image;
        }

        /**
         * Same result as getPrivate; both read isPrivate and may return null.
         */
        public Boolean getIsPrivate() {
            return this.isPrivate;
        }

        public String getMessage() {
            return this.message;
        }

        public Integer getNoteId() {
            return this.noteId;
        }

        /**
         * Alias of getIsPrivate.
         */
        public Boolean getPrivate() {
            return this.isPrivate;
        }

        public Integer getRequestId() {
            return this.requestId;
        }

        public Integer getSentimentTag() {
            return this.sentimentTag;
        }

        public Integer getSeverity() {
            return this.severity;
        }

        public Integer getSeverityId() {
            return this.severityId;
        }

        public Integer getStatus() {
            return this.status;
        }

        public Integer getStatusId() {
            return this.statusId;
        }

        public String getSubject() {
            return this.subject;
        }

        public String getTechnicianId() {
            return this.technicianId;
        }

        public Integer getUserId() {
            return this.userId;
        }

        public void setAttachments(List<Attachment> attachments) {
            this.attachments = attachments;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Writes isPrivate, exactly like setPrivate below.
         */
        public void setIsPrivate(Boolean isPrivate) {
            this.isPrivate = isPrivate;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNoteId(Integer noteId) {
            this.noteId = noteId;
        }

        /**
         * Alias of setIsPrivate; whichever is called last decides the value.
         */
        public void setPrivate(Boolean isPrivate) {
            this.isPrivate = isPrivate;
        }

        public void setRequestId(Integer requestId) {
            this.requestId = requestId;
        }

        public void setSentimentTag(Integer sentimentTag) {
            this.sentimentTag = sentimentTag;
        }

        public void setSeverity(Integer severity) {
            this.severity = severity;
        }

        public void setSeverityId(Integer severityId) {
            this.severityId = severityId;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setStatusId(Integer statusId) {
            this.statusId = statusId;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTechnicianId(String technicianId) {
            this.technicianId = technicianId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        /**
         * Prints only image, contentType, technicianId, isPrivate, attachments, noteId, userId,
         * createTime and subject; message, status, severity and the other fields must be read
         * through their getters. Attachments print with Object's default text, since Attachment
         * does not override toString.
         */
        @Override
        public String toString() {
            return "Note{" +
                    "image='" + this.image + '\'' +
                    ", contentType='" + this.contentType + '\'' +
                    ", technicianId='" + this.technicianId + '\'' +
                    ", isPrivate=" + this.isPrivate +
                    ", attachments=" + this.attachments +
                    ", noteId=" + this.noteId +
                    ", userId=" + this.userId +
                    ", createTime='" + this.createTime + '\'' +
                    ", subject='" + this.subject + '\'' +
                    '}';
        }
    }





}
