/*
 * Models one page of timesheet entries returned as JSON: a "data" array of entries, a "header"
 * object, and the count, limit and page numbers. Gson builds the outer object first, then each
 * nested static class from the matching sub-object. The header and the entries share key names
 * such as "time_in_mins", "is_billable" and "custom". The header reads each of them as a String,
 * while an entry reads them as numbers, booleans and objects, so the two shapes must not be
 * swapped. Boxed fields are null when their key is missing, and the three primitive booleans
 * default to false.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class TimesheetRecordList
{
    /**
     * Entries from the "data" array in JSON order. This is null if the array is absent, and an
     * empty list if it is present but empty.
     */
    @SerializedName("data")
    @Expose
    private List<TimesheetRecordDetails> timesheetRecordDetailsList;

    @SerializedName("header")
    @Expose
    private TimesheetHeaderDetails timesheetHeaderDetails;

    /**
     * Paging numbers are stored as sent, and nothing in this class ties count, limit and page to
     * the size of the data list.
     */
    @SerializedName("count")
    @Expose
    private Integer count;

    @SerializedName("limit")
    @Expose
    private Integer limit;

    @SerializedName("page")
    @Expose
    private Integer page;

    /**
     * Holds the "header" object, where every key is read as text, including "time_in_mins" and
     * "is_billable". Gson's String reading turns a JSON number or boolean here into its string
     * form, e.g. 30 becomes "30" and true becomes "true", rather than failing.
     */
    public static class TimesheetHeaderDetails
    {
        @SerializedName("agent")
        @Expose
        private String agent;

        @SerializedName("end_at")
        @Expose
        private String endAt;

        @SerializedName("start_at")
        @Expose
        private String startAt;

        @SerializedName("is_billable")
        @Expose
        private String isBillable;

        @SerializedName("note")
        @Expose
        private String note;

        @SerializedName("team")
        @Expose
        private String team;

        @SerializedName("time_in_mins")
        @Expose
        private String timeInMins;

        @SerializedName("work_on")
        @Expose
        private String workOn;

        /**
         * Custom keys map to String values only, so a nested object or array under "custom" in the
         * header makes Gson throw while parsing.
         */
        @SerializedName("custom")
        @Expose
        private Map<String,String> customFieldsDetails;

        public String getAgent() {
            return agent;
        }

        public void setAgent(String agent) {
            this.agent = agent;
        }

        public String getEndAt() {
            return endAt;
        }

        public void setEndAt(String endAt) {
            this.endAt = endAt;
        }

        public String getStartAt() {
            return startAt;
        }

        public void setStartAt(String startAt) {
            this.startAt = startAt;
        }

        public String getIsBillable() {
            return isBillable;
        }

        public void setIsBillable(String isBillable) {
            this.isBillable = isBillable;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getTeam() {
            return team;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public String getTimeInMins() {
            return timeInMins;
        }

        public void setTimeInMins(String timeInMins) {
            this.timeInMins = timeInMins;
        }

        public String getWorkOn() {
            return workOn;
        }

        public void setWorkOn(String workOn) {
            this.workOn = workOn;
        }

        public Map<String, String> getCustomFieldsDetails() {
            return customFieldsDetails;
        }

        public void setCustomFieldsDetails(Map<String, String> customFieldsDetails) {
            this.customFieldsDetails = customFieldsDetails;
        }

        @Override
        public String toString() {
            return "TimesheetHeaderDetails{" +
                    "agent='" + agent + '\'' +
                    ", endAt='" + endAt + '\'' +
                    ", startAt='" + startAt + '\'' +
                    ", isBillable='" + isBillable + '\'' +
                    ", note='" + note + '\'' +
                    ", team='" + team + '\'' +
                    ", timeInMins='" + timeInMins + '\'' +
                    ", workOn='" + workOn + '\'' +
                    ", customFieldsDetails=" + customFieldsDetails +
                    '}';
        }
    }

    /**
     * Holds one element of the "data" array with typed values: ids are Integer, times are Long and
     * flags are primitive booleans.
     */
    public static class TimesheetRecordDetails
    {
        @SerializedName("team")
        @Expose
        private Integer team;

        @SerializedName("team_name")
        @Expose
        private String teamName;

        /**
         * Team and agent arrive as numeric ids, and their display names come separately in the
         * *_name fields.
         */
        @SerializedName("agent")
        @Expose
        private Integer agent;

        @SerializedName("agent_name")
        @Expose
        private String agentName;

        /**
         * Primitive flag, so a missing or null "is_billable" key leaves it false, and an absent
         * flag looks the same as false.
         */
        @SerializedName("is_billable")
        @Expose
        private boolean billable;

        /**
         * Times are nullable Long values, so unboxing one into a long without a null check throws
         * NullPointerException when its key was missing.
         */
        @SerializedName("start_at")
        @Expose
        private Long startAt;

        @SerializedName("end_at")
        @Expose
        private Long endAt;

        @SerializedName("work_on")
        @Expose
        private Long workOn;

        @SerializedName("created_at")
        @Expose
        private Long createdAt;

        /**
         * Integer minutes here, whereas the header's "time_in_mins" is a String.
         */
        @SerializedName("time_in_mins")
        @Expose
        private Integer timeInMins;

        @SerializedName("note")
        @Expose
        private String note;

        /**
         * Like is_billable, the delete and update flags default to false when the JSON omits them.
         */
        @SerializedName("is_delete")
        @Expose
        private boolean delete;

        @SerializedName("is_update")
        @Expose
        private boolean update;

        /**
         * Values are typed as Object, so Gson picks each type from the JSON. Numbers come back as
         * Double (5 becomes 5.0), strings as String, booleans as Boolean and nested objects as
         * maps.
         */
        @SerializedName("custom")
        @Expose
        private Map<String,Object> customFieldsDetails;

        /**
         * Record id and form id are both nullable, and neither appears in toString.
         */
        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("form_id")
        @Expose
        private Integer formId;

        public Integer getTeam() {
            return team;
        }

        public void setTeam(Integer team) {
            this.team = team;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public Integer getAgent() {
            return agent;
        }

        public void setAgent(Integer agent) {
            this.agent = agent;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        /**
         * Gson reads and writes the field directly, so getter names such as isBillable have no
         * effect on the JSON key.
         */
        public boolean isBillable() {
            return billable;
        }

        public void setBillable(boolean billable) {
            this.billable = billable;
        }

        public Long getStartAt() {
            return startAt;
        }

        public void setStartAt(Long startAt) {
            this.startAt = startAt;
        }

        public Long getEndAt() {
            return endAt;
        }

        public void setEndAt(Long endAt) {
            this.endAt = endAt;
        }

        public Long getWorkOn() {
            return workOn;
        }

        public void setWorkOn(Long workOn) {
            this.workOn = workOn;
        }

        public Long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(Long createdAt) {
            this.createdAt = createdAt;
        }

        public Integer getTimeInMins() {
            return timeInMins;
        }

        public void setTimeInMins(Integer timeInMins) {
            this.timeInMins = timeInMins;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }

        public boolean isUpdate() {
            return update;
        }

        public void setUpdate(boolean update) {
            this.update = update;
        }

        public Map<String, Object> getCustomFieldsDetails() {
            return customFieldsDetails;
        }

        public void setCustomFieldsDetails(Map<String, Object> customFieldsDetails) {
            this.customFieldsDetails = customFieldsDetails;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getFormId() {
            return formId;
        }

        public void setFormId(Integer formId) {
            this.formId = formId;
        }

        /**
         * Lists every entry field except id and formId, and labels the map as custom.
         */
        @Override
        public String toString() {
            return "TimesheetRecordDetails{" +
                    "team=" + team +
                    ", teamName='" + teamName + '\'' +
                    ", agent=" + agent +
                    ", agentName='" + agentName + '\'' +
                    ", billable=" + billable +
                    ", startAt=" + startAt +
                    ", endAt=" + endAt +
                    ", workOn=" + workOn +
                    ", createdAt=" + createdAt +
                    ", timeInMins=" + timeInMins +
                    ", note='" + note + '\'' +
                    ", delete=" + delete +
                    ", update=" + update +
                    ", custom=" + customFieldsDetails +
                    '}';
        }
    }

    public List<TimesheetRecordDetails> getTimesheetRecordDetailsList() {
        return timesheetRecordDetailsList;
    }

    public void setTimesheetRecordDetailsList(List<TimesheetRecordDetails> timesheetRecordDetailsList) {
        this.timesheetRecordDetailsList = timesheetRecordDetailsList;
    }

    public TimesheetHeaderDetails getTimesheetHeaderDetails() {
        return timesheetHeaderDetails;
    }

    public void setTimesheetHeaderDetails(TimesheetHeaderDetails timesheetHeaderDetails) {
        this.timesheetHeaderDetails = timesheetHeaderDetails;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     * Nested toString calls print each entry and the header in full, so the text grows with the
     * size of the data list.
     */
    @Override
    public String toString() {
        return "TimesheetRecordList{" +
                "timesheetRecordDetailsList=" + timesheetRecordDetailsList +
                ", timesheetHeaderDetails=" + timesheetHeaderDetails +
                ", count=" + count +
                ", limit=" + limit +
                ", page=" + page +
                '}';
    }
}
