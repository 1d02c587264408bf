/*
 * Describes saved ticket schedules as Gson reads them from JSON: each record has an id, name,
 * description, timestamps, creator and a "data" object. That object, the nested TicketData, splits
 * into the ticket content (ScheduleTicketData under "ticketData"), the schedule settings
 * (TicketScheduleData under "scheduleData") and options typed by CreateTicketSchedule.
 * ScheduleTicketData reuses TicketFieldDetails and lists of CreateRequestItemDetails types, so
 * changing those classes changes what is parsed here. Accessors pass values straight through with
 * no checks.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One ticket schedule, as held in the "data" list of TicketScheduleList. In this file the name
 * TicketData means the nested TicketScheduleDetails.TicketData below, not
 * com.beldabex.android.core.model.TicketData. The two have unrelated fields, so qualifying or
 * importing the wrong one changes what gets parsed.
 */
public class TicketScheduleDetails {

    /**
     * Returns null when the JSON lacked "createdAt", and unboxing that null to long throws.
     */
    public Long getCreatedAt() {
        return createdAt;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the nested TicketScheduleDetails.TicketData read from the "data" key, not the
     * top-level TicketData model.
     */
    public TicketData getTicketData() {
        return ticketData;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTicketData(TicketData ticketData) {
        this.ticketData = ticketData;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Output begins with the label CreateTicketSchedule and prints only name, id, description and
     * ticketData, leaving out createdAt, updatedAt and createdBy. The id value is wrapped in
     * quotes even though it is an Integer.
     */
    @Override
    public String toString() {
        return "CreateTicketSchedule{" +
                "name='" + name + '\''+
                "id='" + id + '\'' +
                ", description='" + description + '\'' +
                ", ticketData=" + ticketData +
                '}';
    }

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("createdAt")
    private Long createdAt;

    @Expose
    @SerializedName("updatedAt")
    private Long updatedAt;

    @Expose
    @SerializedName("createdBy")
    private Integer createdBy;

    /**
     * The JSON key "data" maps to ticketData here; the same key names the list of schedules in
     * TicketScheduleList, one level up.
     */
    @Expose
    @SerializedName("data")
    private TicketData ticketData;



    /**
     * Static, so Gson can build it without an outer instance. Inside a schedule the word
     * ticketData names two levels: this object under "data", and its ScheduleTicketData child
     * under the "ticketData" key.
     */
    public static class TicketData {

        @Expose
        @SerializedName("ticketType")
        private Integer ticketType;

        @Expose
        @SerializedName("ticketData")
        private ScheduleTicketData scheduleTicketData;

        @Expose
        @SerializedName("scheduleData")
        private TicketScheduleData scheduleData;

        /**
         * The JSON key is "options"; its type is nested in CreateTicketSchedule, so the shape of
         * the options depends on that class.
         */
        @Expose
        @SerializedName("options")
        private CreateTicketSchedule.TicketScheduleOptions ticketScheduleOptions;

        public Integer getTicketType() {
            return ticketType;
        }

        public ScheduleTicketData getScheduleTicketData() {
            return scheduleTicketData;
        }

        public TicketScheduleData getScheduleData() {
            return scheduleData;
        }

        public CreateTicketSchedule.TicketScheduleOptions getTicketScheduleOptions() {
            return ticketScheduleOptions;
        }

        public void setTicketType(Integer ticketType) {
            this.ticketType = ticketType;
        }

        public void setScheduleTicketData(ScheduleTicketData scheduleTicketData) {
            this.scheduleTicketData = scheduleTicketData;
        }

        public void setScheduleData(TicketScheduleData scheduleData) {
            this.scheduleData = scheduleData;
        }

        public void setTicketScheduleOptions(CreateTicketSchedule.TicketScheduleOptions ticketScheduleOptions) {
            this.ticketScheduleOptions = ticketScheduleOptions;
        }

        /**
         * Nested values print through their own toString. ScheduleTicketData has none, so it shows
         * as its class name and an identity hash rather than its fields, while TicketScheduleData
         * prints in full.
         */
        @Override
        public String toString() {
            return "TicketData{" +
                    "ticketType=" + ticketType +
                    ", scheduleTicketData=" + scheduleTicketData +
                    ", scheduleData=" + scheduleData +
                    ", ticketScheduleOptions=" + ticketScheduleOptions +
                    '}';
        }
    }



    /**
     * Carries the ticket a schedule describes. Its flat fields repeat the keys of
     * TicketFieldDetails, and "ticketFields" holds a separate TicketFieldDetails object, so the
     * same value can appear at two levels and nothing here reconciles them.
     */
    public static class ScheduleTicketData {

        @Expose
        @SerializedName("requestType")
        private Integer requestType;

        @Expose
        @SerializedName("item")
        private Integer item;

        @Expose
        @SerializedName("subject")
        private String subject;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("priority")
        private Integer priority;

        @Expose
        @SerializedName("country")
        private String country;

        /**
         * The key "state_name" feeds the field state, matching TicketFieldDetails.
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
        @SerializedName("pincode")
        private String pincode;

        @Expose
        @SerializedName("userId")
        private Integer userId;

        @Expose
        @SerializedName("ccs")
        private String ccs;

        /**
         * The three lists stay null when their key is absent and are empty only when the JSON
         * sends an empty array; their element types come from CreateRequestItemDetails.
         */
        @Expose
        @SerializedName("custom")
        private List<CreateRequestItemDetails.Custom> customList;

        @Expose
        @SerializedName("childItems")
        private List<CreateRequestItemDetails.ChildItemsDetails> childItemsDetailsList;

        @Expose
        @SerializedName("ticketFields")
        private TicketFieldDetails ticketFields;

        /**
         * The key is "attachmentId", but each element is a whole AttachmentDetails object parsed
         * from the array.
         */
        @Expose
        @SerializedName("attachmentId")
        private List<CreateRequestItemDetails.AttachmentDetails> attachmentDetailsList;

        /**
         * itemId and quantity come from keys separate from item, and nothing here ties itemId to
         * item.
         */
        @Expose
        @SerializedName("itemId")
        private Integer itemId;

        @Expose
        @SerializedName("quantity")
        private Integer quantity;

        @Expose
        @SerializedName("contentType")
        private String contentType;

        public Integer getRequestType() {
            return requestType;
        }

        public Integer getItem() {
            return item;
        }

        public String getSubject() {
            return subject;
        }

        public String getDescription() {
            return description;
        }

        public Integer getPriority() {
            return priority;
        }

        public String getCountry() {
            return country;
        }

        public String getState() {
            return state;
        }

        public String getDistrict() {
            return district;
        }

        public String getTaluk() {
            return taluk;
        }

        public String getVillage() {
            return village;
        }

        public String getPincode() {
            return pincode;
        }

        public Integer getUserId() {
            return userId;
        }

        public String getCcs() {
            return ccs;
        }

        public List<CreateRequestItemDetails.Custom> getCustomList() {
            return customList;
        }

        public List<CreateRequestItemDetails.ChildItemsDetails> getChildItemsDetailsList() {
            return childItemsDetailsList;
        }

        public TicketFieldDetails getTicketFields() {
            return ticketFields;
        }

        public List<CreateRequestItemDetails.AttachmentDetails> getAttachmentDetailsList() {
            return attachmentDetailsList;
        }

        public Integer getItemId() {
            return itemId;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public String getContentType() {
            return contentType;
        }

        public void setRequestType(Integer requestType) {
            this.requestType = requestType;
        }

        public void setItem(Integer item) {
            this.item = item;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPriority(Integer priority) {
            this.priority = priority;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setTaluk(String taluk) {
            this.taluk = taluk;
        }

        public void setVillage(String village) {
            this.village = village;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public void setCcs(String ccs) {
            this.ccs = ccs;
        }

        public void setCustomList(List<CreateRequestItemDetails.Custom> customList) {
            this.customList = customList;
        }

        public void setChildItemsDetailsList(List<CreateRequestItemDetails.ChildItemsDetails> childItemsDetailsList) {
            this.childItemsDetailsList = childItemsDetailsList;
        }

        public void setTicketFields(TicketFieldDetails ticketFields) {
            this.ticketFields = ticketFields;
        }

        public void setAttachmentDetailsList(List<CreateRequestItemDetails.AttachmentDetails> attachmentDetailsList) {
            this.attachmentDetailsList = attachmentDetailsList;
        }

        public void setItemId(Integer itemId) {
            this.itemId = itemId;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }
    }



    /**
     * Holds the schedule settings read from the "scheduleData" key. Every value is kept as
     * received: nothing checks that hours and minutes fall in a clock range, that days are valid,
     * or that cronString agrees with the other fields.
     */
    public static class TicketScheduleData {

        @Expose
        @SerializedName("type")
        private Integer type;

        /**
         * The JSON key "day" (singular) maps to the list daysList. Each element is a boxed
         * Integer, and the list is null when the key is missing.
         */
        @Expose
        @SerializedName("day")
        private List<Integer> daysList;

        /**
         * hours and minutes are boxed, so a missing key yields null rather than 0.
         */
        @Expose
        @SerializedName("hours")
        private Integer  hours;

        @Expose
        @SerializedName("minutes")
        private Integer minutes;

        @Expose
        @SerializedName("schedule_time")
        private String scheduleTime;

        /**
         * The key "schedule_until_in_gmt" is stored as text; no date parsing or time-zone
         * conversion happens in this class.
         */
        @Expose
        @SerializedName("schedule_until_in_gmt")
        private String scheduleUntilInGMT;

        /**
         * The key "cron_string" is held verbatim; nothing here parses or validates it.
         */
        @Expose
        @SerializedName("cron_string")
        private String cronString;

        public Integer getType() {
            return type;
        }

        public List<Integer> getDaysList() {
            return daysList;
        }

        public Integer getHours() {
            return hours;
        }

        public Integer getMinutes() {
            return minutes;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public String getScheduleUntilInGMT() {
            return scheduleUntilInGMT;
        }

        public String getCronString() {
            return cronString;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setDaysList(List<Integer> daysList) {
            this.daysList = daysList;
        }

        public void setHours(Integer hours) {
            this.hours = hours;
        }

        public void setMinutes(Integer minutes) {
            this.minutes = minutes;
        }

        public void setScheduleTime(String scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public void setScheduleUntilInGMT(String scheduleUntilInGMT) {
            this.scheduleUntilInGMT = scheduleUntilInGMT;
        }

        public void setCronString(String cronString) {
            this.cronString = cronString;
        }

        /**
         * Strings are quoted, while numbers and the list are not; the list prints through
         * List.toString, so days 1 and 3 appear as daysList=[1, 3].
         */
        @Override
        public String toString() {
            return "TicketScheduleData{" +
                    "type=" + type +
                    ", daysList=" + daysList +
                    ", hours=" + hours +
                    ", minutes=" + minutes +
                    ", scheduleTime='" + scheduleTime + '\'' +
                    ", scheduleUntilInGMT='" + scheduleUntilInGMT + '\'' +
                    ", cronString='" + cronString + '\'' +
                    '}';
        }
    }
}
