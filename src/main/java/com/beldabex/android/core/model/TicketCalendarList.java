/*
 * Holds one page of calendar entries tied to tickets, as Gson reads it from JSON with page, limit
 * and count beside a data array. Each entry carries its own id, the ticket it belongs to, a name
 * and description, a creator, a type code and three Long time values, all stored as sent. Nothing
 * here converts the times, splits the emails text or checks that count agrees with the list size.
 * The two toString methods nest, so printing the list prints every entry.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketCalendarList {

    /**
     * page, limit and count use different keys from the state and taluk wrappers (current_page,
     * total_page, total_size), so one class cannot parse both kinds of page response.
     */
    @Expose
    @SerializedName("page")
    private Integer page;

    @Expose
    @SerializedName("limit")
    private Integer limit;

    @Expose
    @SerializedName("count")
    private Integer count;

    /**
     * Null rather than empty if the data key is missing, and the outer toString then prints
     * calendarDetailsList=null.
     */
    @Expose
    @SerializedName("data")
    private List<TicketCalendarDetails> calendarDetailsList;

    public List<TicketCalendarDetails> getCalendarDetailsList() {
        return calendarDetailsList;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getPage() {
        return page;
    }

    public void setCalendarDetailsList(List<TicketCalendarDetails> calendarDetailsList) {
        this.calendarDetailsList = calendarDetailsList;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setPage(Integer page) {
        this.page = page;
    }


    public static class TicketCalendarDetails {

        /**
         * createdAt, startAt and endAt are Long, so a JSON number too large for an int still fits.
         * An absent key gives null, and unboxing that null to long throws NullPointerException.
         */
        @Expose
        @SerializedName("createdAt")
        private Long createdAt;

        @Expose
        @SerializedName("createdBy")
        private Integer createdBy;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("startAt")
        private Long startAt;

        @Expose
        @SerializedName("endAt")
        private Long endAt;

        /**
         * A single String, not a list; any splitting of its contents is left to the caller.
         */
        @Expose
        @SerializedName("emails")
        private String emails;

        @Expose
        @SerializedName("ticketId")
        private Integer ticketId;

        /**
         * A bare Integer code; this class gives its values no meaning.
         */
        @Expose
        @SerializedName("type")
        private Integer type;

        public Long getCreatedAt() {
            return createdAt;
        }

        public Integer getCreatedBy() {
            return createdBy;
        }

        public String getDescription() {
            return description;
        }

        public String getEmails() {
            return emails;
        }

        public Long getEndAt() {
            return endAt;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Long getStartAt() {
            return startAt;
        }

        public Integer getTicketId() {
            return ticketId;
        }

        public Integer getType() {
            return type;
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

        public void setEmails(String emails) {
            this.emails = emails;
        }

        public void setEndAt(Long endAt) {
            this.endAt = endAt;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStartAt(Long startAt) {
            this.startAt = startAt;
        }

        public void setTicketId(Integer ticketId) {
            this.ticketId = ticketId;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        /**
         * Leaves out createdAt and createdBy, so two entries that differ only in those fields
         * print the same.
         */
        @Override
        public String toString() {
            return "TicketCalendarDetails{" +
                    "name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", startAt=" + startAt +
                    ", endAt=" + endAt +
                    ", ticketId=" + ticketId +
                    ", emails='" + emails + '\'' +
                    ", type=" + type +
                    ", id=" + id +
                    '}';
        }
    }


    @Override
    public String toString() {
        return "TicketCalendarList{" +
                "page=" + page +
                ", limit=" + limit +
                ", count=" + count +
                ", calendarDetailsList=" + calendarDetailsList +
                '}';
    }
}
