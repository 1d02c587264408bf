/*
 * Models a schedule request in three levels: a named schedule wraps a "data" object, which holds a
 * ticket type, a free-form ticket payload, timing data and options. The three static nested
 * classes nest into one another, so Gson writes or reads the whole tree in one pass. The nested
 * timing and option classes use snake_case keys such as "schedule_time", while the outer levels
 * use camelCase, and @SerializedName keeps each key exact. None of the classes validate or link
 * their fields; a caller must build the tree by hand, setting TicketScheduleData and
 * TicketScheduleOptions on a CreateTicketData and then setting that on the schedule.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateTicketSchedule
{
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * The JSON key is "data", while the Java name is createTicketData.
     */
    @Expose
    @SerializedName("data")
    private CreateTicketData createTicketData;
    
    /**
     * Options attached to a scheduled ticket, written under the "options" key of CreateTicketData.
     */
    public static class TicketScheduleOptions
    {
        @Expose
        @SerializedName("id")
        private Integer id;
        /**
         * The "value" key holds an array of integers, so a JSON scalar here would fail to parse as
         * a list.
         */
        @Expose
        @SerializedName("value")
        private List<Integer> valuesList;
        /**
         * A boxed Boolean, so three states are possible: true, false, or null when the key is
         * absent. Null is left out of the output by default.
         */
        @Expose
        @SerializedName("create_for_items")
        private Boolean createForItems;

        public Boolean getCreateForItems() {
            return createForItems;
        }

        public Integer getId() {
            return id;
        }

        public List<Integer> getValuesList() {
            return valuesList;
        }

        public void setCreateForItems(Boolean createForItems) {
            this.createForItems = createForItems;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setValuesList(List<Integer> valuesList) {
            this.valuesList = valuesList;
        }

        @Override
        public String toString() {
            return "TicketScheduleOptions{" +
                    "id=" + id +
                    ", valuesList=" + valuesList +
                    ", createForItems=" + createForItems +
                    '}';
        }
    }
    
    /**
     * Timing settings for the schedule. The fields are independent; nothing here derives
     * cronString from type, days, hours or minutes, or the reverse.
     */
    public static class TicketScheduleData
    {
        @Expose
        @SerializedName("type")
        private Integer type;
        /**
         * The key is the singular "day", but it maps to a list of integers.
         */
        @Expose
        @SerializedName("day")
        private List<Integer> daysList;
        @Expose
        @SerializedName("hours")
        private Integer hours;
        @Expose
        @SerializedName("minutes")
        private Integer minutes;
        @Expose
        @SerializedName("schedule_time")
        private String scheduleTime;
        /**
         * Kept as an unparsed string; the class applies no time-zone conversion itself.
         */
        @Expose
        @SerializedName("schedule_until_in_gmt")
        private String scheduleUntilInGMT;
        @Expose
        @SerializedName("cron_string")
        private String cronString;

        public String getCronString() {
            return cronString;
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

        public Integer getType() {
            return type;
        }

        public void setCronString(String cronString) {
            this.cronString = cronString;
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

        public void setType(Integer type) {
            this.type = type;
        }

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
    
    /**
     * The payload under "data". It pairs a ticket type and an untyped ticket body with the
     * schedule timing and options.
     */
    public static class CreateTicketData
    {
        @Expose
        @SerializedName("ticketType")
        private Integer ticketType;
        /**
         * Declared as Object, so on output Gson writes whatever runtime type is stored here. On
         * input it builds generic maps, lists, strings, numbers or booleans, with numbers as
         * Double under default settings.
         */
        @Expose
        @SerializedName("ticketData")
        private Object ticketData;
        @Expose
        @SerializedName("scheduleData")
        private TicketScheduleData scheduleData;
        @Expose
        @SerializedName("options")
        private TicketScheduleOptions ticketScheduleOptions;

        public TicketScheduleData getScheduleData() {
            return scheduleData;
        }

        public Object getTicketData() {
            return ticketData;
        }

        public TicketScheduleOptions getTicketScheduleOptions() {
            return ticketScheduleOptions;
        }

        public Integer getTicketType() {
            return ticketType;
        }

        public void setScheduleData(TicketScheduleData scheduleData) {
            this.scheduleData = scheduleData;
        }

        /**
         * Any object can be stored here, and its runtime type decides the JSON it produces.
         */
        public void setTicketData(Object ticketData) {
            this.ticketData = ticketData;
        }

        public void setTicketScheduleOptions(TicketScheduleOptions ticketScheduleOptions) {
            this.ticketScheduleOptions = ticketScheduleOptions;
        }

        public void setTicketType(Integer ticketType) {
            this.ticketType = ticketType;
        }

        @Override
        public String toString() {
            return "CreateTicketData{" +
                    "ticketType=" + ticketType +
                    ", ticketData=" + ticketData +
                    ", scheduleData=" + scheduleData +
                    ", ticketScheduleOptions=" + ticketScheduleOptions +
                    '}';
        }
    }

    public CreateTicketData getCreateTicketData() {
        return createTicketData;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public void setCreateTicketData(CreateTicketData createTicketData) {
        this.createTicketData = createTicketData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The nested objects print through their own toString methods, giving one string for the
        // whole tree.
        return "CreateTicketSchedule{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", createTicketData=" + createTicketData +
                '}';
    }
}
