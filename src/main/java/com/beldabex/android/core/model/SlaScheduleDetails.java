/*
 * Holds an SLA schedule that Gson parses from a JSON object with two keys, ON_RESOLUTION_TIME and
 * ON_RESPONSE_TIME, and reads each into the same nested SlaStatusDetails shape. The two halves are
 * independent: either one is null when its key is absent or null in the JSON, so callers must
 * check each before reading its fields. Every nested value, the time fields included, stays a raw
 * String; nothing here parses or validates dates, colours or statuses.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// This class to get the schedule details
public class SlaScheduleDetails {

    /**
     * Gson binds this field by the upper-case key ON_RESOLUTION_TIME, not by the Java name, so
     * renaming the field is safe but changing the annotation value breaks parsing.
     */
    @Expose
    @SerializedName("ON_RESOLUTION_TIME")
    private SlaStatusDetails onResolutionTime;

    @Expose
    @SerializedName("ON_RESPONSE_TIME")
    private SlaStatusDetails onResponseTime;

    public SlaStatusDetails getOnResolutionTime() {
        return onResolutionTime;
    }

    public SlaStatusDetails getOnResponseTime() {
        return onResponseTime;
    }

    public void setOnResolutionTime(SlaStatusDetails onResolutionTime) {
        this.onResolutionTime = onResolutionTime;
    }

    public void setOnResponseTime(SlaStatusDetails onResponseTime) {
        this.onResponseTime = onResponseTime;
    }

    /**
     * Both SLA entries share this shape. Gson fills it by the snake_case key on each field, and a
     * key missing from the JSON leaves that field null.
     */
    public static class SlaStatusDetails {

        @Expose
        @SerializedName("colour")
        private String colour;

        @Expose
        @SerializedName("given_at")
        private String givenAt;

        @Expose
        @SerializedName("message")
        private String message;

        /**
         * The time values given_at, schedule_time and start_time are stored unparsed, so any
         * comparison or display formatting is left to the caller.
         */
        @Expose
        @SerializedName("schedule_time")
        private String scheduleTime;

        @Expose
        @SerializedName("start_time")
        private String startTime;

        @Expose
        @SerializedName("status")
        private String status;

        @Expose
        @SerializedName("title")
        private String title;

        /**
         * Wraps every String field in single quotes, so a null field prints as colour='null',
         * which looks the same as the literal text null.
         */
        @Override
        public String toString() {
            return "SlaStatusDetails{" +
                    "colour='" + colour + '\'' +
                    ", givenAt='" + givenAt + '\'' +
                    ", message='" + message + '\'' +
                    ", scheduleTime='" + scheduleTime + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", status='" + status + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }

        public String getColour() {
            return colour;
        }

        public String getGivenAt() {
            return givenAt;
        }

        public String getMessage() {
            return message;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }

        public void setGivenAt(String givenAt) {
            this.givenAt = givenAt;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setScheduleTime(String scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
