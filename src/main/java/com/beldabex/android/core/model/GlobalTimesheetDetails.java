/*
 * Models a timesheet report response read by Gson. The outer object holds the report's range
 * strings and a data block. That block holds headers, a summary total, paging numbers and the list
 * of payload rows. It also nests a TimesheetSummaryReport with the same headers, summary, paging
 * and payload shape, so the header, summary and row types are reused at two depths. Every class
 * here only stores and returns what Gson wrote, and its toString prints nested objects through
 * their own toString. Reading code goes from getGlobalTimesheetData to the headers, then to each
 * row in getPayloadDataList.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GlobalTimesheetDetails {

    /**
     * Bound to the data key and null when the response has none, so a chain such as
     * getGlobalTimesheetData().getPayloadDataList() needs a null check at each step.
     */
    @SerializedName("data")
    @Expose
    private GlobalTimesheetData globalTimesheetData;

    /**
     * trSince, trUntil, from and to are kept as raw strings, and nothing here parses them, so any
     * date handling belongs to the caller.
     */
    @SerializedName("trSince")
    @Expose
    private String trSince;

    @SerializedName("trUntil")
    @Expose
    private String trUntil;

    @SerializedName("from")
    @Expose
    private String from;

    @SerializedName("to")
    @Expose
    private String to;

    public String getFrom() {
        return from;
    }

    /**
     * Returns the object Gson created, not a copy, so changes made through it alter this response.
     */
    public GlobalTimesheetData getGlobalTimesheetData() {
        return globalTimesheetData;
    }

    public String getTo() {
        return to;
    }

    public String getTrSince() {
        return trSince;
    }

    public String getTrUntil() {
        return trUntil;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGlobalTimesheetData(GlobalTimesheetData globalTimesheetData) {
        this.globalTimesheetData = globalTimesheetData;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTrSince(String trSince) {
        this.trSince = trSince;
    }

    public void setTrUntil(String trUntil) {
        this.trUntil = trUntil;
    }

    /**
     * Prints the four range strings before the data block, which in turn prints the nested summary
     * report and every payload row, so the output grows with the row count.
     */
    @Override
    public String toString() {
        return "GlobalTimesheetDetails{" +
                "trSince='" + trSince + '\'' +
                ", trUntil='" + trUntil + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", globalTimesheetData=" + globalTimesheetData +
                '}';
    }

    /**
     * Uses the same from and to JSON keys as the outer class but reads them as Integer here, so a
     * non-numeric value in this object makes Gson fail the parse; each Integer member stays null
     * when absent.
     */
    public static class GlobalTimesheetData {

        @SerializedName("headers")
        @Expose
        private TimesheetHeaderData timesheetHeaderData;

        /**
         * A nested report shaped like this class minus this member, with its own headers, summary,
         * paging and rows that can differ from the outer ones.
         */
        @SerializedName("summaryReport")
        @Expose
        private TimesheetSummaryReport timesheetSummaryReport;

        @SerializedName("summary")
        @Expose
        private TimesheetSummaryData timesheetSummaryData;

        @SerializedName("from")
        @Expose
        private Integer from;

        @SerializedName("to")
        @Expose
        private Integer to;

        /**
         * from, to and total_count are kept as sent, and nothing checks them against the payload
         * size; for example, from 1, to 20 and total_count 57 with 20 rows are all stored
         * unchanged.
         */
        @SerializedName("total_count")
        @Expose
        private Integer totalCount;

        /**
         * Null when the payload key is missing and empty when the array is empty; each element is
         * one TimesheetPayloadData row.
         */
        @SerializedName("payload")
        @Expose
        private List<TimesheetPayloadData> payloadDataList;

        public Integer getFrom() {
            return from;
        }

        public List<TimesheetPayloadData> getPayloadDataList() {
            return payloadDataList;
        }

        /**
         * Gives the headers object, whose values are all strings apart from the two Object-typed
         * members.
         */
        public TimesheetHeaderData getTimesheetHeaderData() {
            return timesheetHeaderData;
        }

        public TimesheetSummaryData getTimesheetSummaryData() {
            return timesheetSummaryData;
        }

        public TimesheetSummaryReport getTimesheetSummaryReport() {
            return timesheetSummaryReport;
        }

        public Integer getTo() {
            return to;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public void setFrom(Integer from) {
            this.from = from;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list are seen here.
         */
        public void setPayloadDataList(List<TimesheetPayloadData> payloadDataList) {
            this.payloadDataList = payloadDataList;
        }

        public void setTimesheetHeaderData(TimesheetHeaderData timesheetHeaderData) {
            this.timesheetHeaderData = timesheetHeaderData;
        }

        public void setTimesheetSummaryData(TimesheetSummaryData timesheetSummaryData) {
            this.timesheetSummaryData = timesheetSummaryData;
        }

        public void setTimesheetSummaryReport(TimesheetSummaryReport timesheetSummaryReport) {
            this.timesheetSummaryReport = timesheetSummaryReport;
        }

        public void setTo(Integer to) {
            this.to = to;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }

        @Override
        public String toString() {
            return "GlobalTimesheetData{" +
                    "timesheetHeaderData=" + timesheetHeaderData +
                    ", timesheetSummaryReport=" + timesheetSummaryReport +
                    ", timesheetSummaryData=" + timesheetSummaryData +
                    ", from=" + from +
                    ", to=" + to +
                    ", totalCount=" + totalCount +
                    ", payloadDataList=" + payloadDataList +
                    '}';
        }

        /**
         * Uses the same JSON keys as TimesheetPayloadData, but every value except static and
         * custom is typed as String here. That includes startAt, endAt and trCreatedAt, which the
         * row class reads as Long.
         */
        public static class TimesheetHeaderData {

            /**
             * Typed as Object, so Gson picks the runtime type from the JSON: a Map for an object,
             * a List for an array, a String for a string and a Double for a number. Callers must
             * check with instanceof before casting.
             */
            @SerializedName("static")
            @Expose
            private Object staticList;

            @SerializedName("custom")
            @Expose
            private Object customList;

            @SerializedName("subject")
            @Expose
            private String subject;

            @SerializedName("hoursSpent")
            @Expose
            private String hoursSpent;

            @SerializedName("startAt")
            @Expose
            private String startAt;

            @SerializedName("endAt")
            @Expose
            private String endAt;

            @SerializedName("trCreatedAt")
            @Expose
            private String trCreatedAt;

            @SerializedName("requestNo")
            @Expose
            private String requestNo;

            @SerializedName("trNote")
            @Expose
            private String trNote;

            /**
             * Bound to the isBillable key and read as a String, not a boolean.
             */
            @SerializedName("isBillable")
            @Expose
            private String billable;

            @SerializedName("trAgent")
            @Expose
            private String trAgent;

            @SerializedName("trTeam")
            @Expose
            private String trTeam;

            @SerializedName("trSource")
            @Expose
            private String trSource;

            public String getBillable() {
                return billable;
            }

            public Object getCustomList() {
                return customList;
            }

            public String getEndAt() {
                return endAt;
            }

            public String getHoursSpent() {
                return hoursSpent;
            }

            public String getRequestNo() {
                return requestNo;
            }

            public String getStartAt() {
                return startAt;
            }

            public Object getStaticList() {
                return staticList;
            }

            public String getSubject() {
                return subject;
            }

            public String getTrAgent() {
                return trAgent;
            }

            public String getTrCreatedAt() {
                return trCreatedAt;
            }

            public String getTrNote() {
                return trNote;
            }

            public String getTrSource() {
                return trSource;
            }

            public String getTrTeam() {
                return trTeam;
            }

            public void setBillable(String billable) {
                this.billable = billable;
            }

            public void setCustomList(Object customList) {
                this.customList = customList;
            }

            public void setEndAt(String endAt) {
                this.endAt = endAt;
            }

            public void setHoursSpent(String hoursSpent) {
                this.hoursSpent = hoursSpent;
            }

            public void setRequestNo(String requestNo) {
                this.requestNo = requestNo;
            }

            public void setStartAt(String startAt) {
                this.startAt = startAt;
            }

            public void setStaticList(Object staticList) {
                this.staticList = staticList;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setTrAgent(String trAgent) {
                this.trAgent = trAgent;
            }

            public void setTrCreatedAt(String trCreatedAt) {
                this.trCreatedAt = trCreatedAt;
            }

            public void setTrNote(String trNote) {
                this.trNote = trNote;
            }

            public void setTrSource(String trSource) {
                this.trSource = trSource;
            }

            public void setTrTeam(String trTeam) {
                this.trTeam = trTeam;
            }

            /**
             * Labels itself GlobalTimesheetHeaderData rather than by the class name, so search
             * logs for that label.
             */
            @Override
            public String toString() {
                return "GlobalTimesheetHeaderData{" +
                        "staticList=" + staticList +
                        ", customList=" + customList +
                        ", subject='" + subject + '\'' +
                        ", hoursSpent='" + hoursSpent + '\'' +
                        ", startAt='" + startAt + '\'' +
                        ", endAt='" + endAt + '\'' +
                        ", trCreatedAt='" + trCreatedAt + '\'' +
                        ", requestNo='" + requestNo + '\'' +
                        ", trNote='" + trNote + '\'' +
                        ", billable='" + billable + '\'' +
                        ", trAgent='" + trAgent + '\'' +
                        ", trTeam='" + trTeam + '\'' +
                        ", trSource='" + trSource + '\'' +
                        '}';
            }
        }


        /**
         * One timesheet entry; its startAt, endAt and trCreatedAt are Long, while the header class
         * keeps the same keys as String.
         */
        public static class TimesheetPayloadData {

            @SerializedName("static")
            @Expose
            private Object staticList;

            /**
             * Typed as Object like staticList, so a number under custom comes back as a Double,
             * for example 3 as 3.0, and a JSON object comes back as a Map.
             */
            @SerializedName("custom")
            @Expose
            private Object customList;

            @SerializedName("subject")
            @Expose
            private String subject;

            /**
             * A String, so any arithmetic on hours needs the caller to parse it first.
             */
            @SerializedName("hoursSpent")
            @Expose
            private String hoursSpent;

            /**
             * trCreatedAt, endAt and startAt are boxed Longs: each is null when absent, and a
             * value Gson cannot read as a long makes it fail the whole response parse.
             */
            @SerializedName("trCreatedAt")
            @Expose
            private Long trCreatedAt;

            @SerializedName("endAt")
            @Expose
            private Long endAt;

            @SerializedName("startAt")
            @Expose
            private Long startAt;

            @SerializedName("requestNo")
            @Expose
            private String requestNo;

            @SerializedName("trNote")
            @Expose
            private String trNote;

            /**
             * As in the header class, isBillable is read into a String.
             */
            @SerializedName("isBillable")
            @Expose
            private String billable;

            @SerializedName("trAgent")
            @Expose
            private String trAgent;

            @SerializedName("trTeam")
            @Expose
            private String trTeam;

            @SerializedName("trSource")
            @Expose
            private String trSource;

            /**
             * requestId is numeric while requestNo is a string, and both are kept; requestId stays
             * null when its key is absent, so unboxing it to int throws NullPointerException.
             */
            @SerializedName("requestId")
            @Expose
            private Integer requestId;

            public String getBillable() {
                return billable;
            }

            public Object getCustomList() {
                return customList;
            }

            public Long getEndAt() {
                return endAt;
            }

            public String getHoursSpent() {
                return hoursSpent;
            }

            public Integer getRequestId() {
                return requestId;
            }

            public String getRequestNo() {
                return requestNo;
            }

            public Long getStartAt() {
                return startAt;
            }

            public Object getStaticList() {
                return staticList;
            }

            public String getSubject() {
                return subject;
            }

            public String getTrAgent() {
                return trAgent;
            }

            public Long getTrCreatedAt() {
                return trCreatedAt;
            }

            public String getTrNote() {
                return trNote;
            }

            public String getTrSource() {
                return trSource;
            }

            public String getTrTeam() {
                return trTeam;
            }

            public void setBillable(String billable) {
                this.billable = billable;
            }

            public void setCustomList(Object customList) {
                this.customList = customList;
            }

            public void setEndAt(Long endAt) {
                this.endAt = endAt;
            }

            public void setHoursSpent(String hoursSpent) {
                this.hoursSpent = hoursSpent;
            }

            public void setRequestId(Integer requestId) {
                this.requestId = requestId;
            }

            public void setRequestNo(String requestNo) {
                this.requestNo = requestNo;
            }

            public void setStartAt(Long startAt) {
                this.startAt = startAt;
            }

            public void setStaticList(Object staticList) {
                this.staticList = staticList;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setTrAgent(String trAgent) {
                this.trAgent = trAgent;
            }

            public void setTrCreatedAt(Long trCreatedAt) {
                this.trCreatedAt = trCreatedAt;
            }

            public void setTrNote(String trNote) {
                this.trNote = trNote;
            }

            public void setTrSource(String trSource) {
                this.trSource = trSource;
            }

            public void setTrTeam(String trTeam) {
                this.trTeam = trTeam;
            }

            /**
             * Prints the three time values as bare numbers and the string members in quotes.
             */
            @Override
            public String toString() {
                return "TimesheetPayloadData{" +
                        "staticList=" + staticList +
                        ", customList=" + customList +
                        ", subject='" + subject + '\'' +
                        ", hoursSpent='" + hoursSpent + '\'' +
                        ", trCreatedAt=" + trCreatedAt +
                        ", endAt=" + endAt +
                        ", startAt=" + startAt +
                        ", requestNo='" + requestNo + '\'' +
                        ", trNote='" + trNote + '\'' +
                        ", billable='" + billable + '\'' +
                        ", trAgent='" + trAgent + '\'' +
                        ", trTeam='" + trTeam + '\'' +
                        ", trSource='" + trSource + '\'' +
                        ", requestId=" + requestId +
                        '}';
            }
        }

        /**
         * Holds only totalTimeSpent, kept as the string the server sends; both GlobalTimesheetData
         * and TimesheetSummaryReport use it.
         */
        public static class TimesheetSummaryData {

            @SerializedName("totalTimeSpent")
            @Expose
            private String totalTimeSpent;

            public String getTotalTimeSpent() {
                return totalTimeSpent;
            }

            public void setTotalTimeSpent(String totalTimeSpent) {
                this.totalTimeSpent = totalTimeSpent;
            }

            @Override
            public String toString() {
                return "TimesheetSummaryData{" +
                        "totalTimeSpent='" + totalTimeSpent + '\'' +
                        '}';
            }
        }

        /**
         * Repeats the headers, summary, paging and payload members of GlobalTimesheetData under
         * the same JSON keys but has no summaryReport of its own, so nesting stops at this depth.
         */
        public static class TimesheetSummaryReport {

            @SerializedName("headers")
            @Expose
            private TimesheetHeaderData timesheetHeaderData;

            @SerializedName("summary")
            @Expose
            private TimesheetSummaryData timesheetSummaryData;

            @SerializedName("from")
            @Expose
            private Integer from;

            @SerializedName("to")
            @Expose
            private Integer to;

            /**
             * Integer, so it is null when total_count is missing; as in the outer block, nothing
             * ties it to the payload size.
             */
            @SerializedName("total_count")
            @Expose
            private Integer totalCount;

            /**
             * Reuses TimesheetPayloadData, so rows here have the same Long time members and Object
             * typing as rows in the outer block.
             */
            @SerializedName("payload")
            @Expose
            private List<TimesheetPayloadData> payloadDataList;

            public Integer getFrom() {
                return from;
            }

            public List<TimesheetPayloadData> getPayloadDataList() {
                return payloadDataList;
            }

            public TimesheetHeaderData getTimesheetHeaderData() {
                return timesheetHeaderData;
            }

            public TimesheetSummaryData getTimesheetSummaryData() {
                return timesheetSummaryData;
            }

            public Integer getTo() {
                return to;
            }

            public Integer getTotalCount() {
                return totalCount;
            }

            public void setFrom(Integer from) {
                this.from = from;
            }

            public void setPayloadDataList(List<TimesheetPayloadData> payloadDataList) {
                this.payloadDataList = payloadDataList;
            }

            public void setTimesheetHeaderData(TimesheetHeaderData timesheetHeaderData) {
                this.timesheetHeaderData = timesheetHeaderData;
            }

            public void setTimesheetSummaryData(TimesheetSummaryData timesheetSummaryData) {
                this.timesheetSummaryData = timesheetSummaryData;
            }

            public void setTo(Integer to) {
                this.to = to;
            }

            public void setTotalCount(Integer totalCount) {
                this.totalCount = totalCount;
            }

            /**
             * Prints headers and summary before the paging numbers and rows, the same order as
             * GlobalTimesheetData without the nested report.
             */
            @Override
            public String toString() {
                return "TimesheetSummaryReport{" +
                        "timesheetHeaderData=" + timesheetHeaderData +
                        ", timesheetSummaryData=" + timesheetSummaryData +
                        ", from=" + from +
                        ", to=" + to +
                        ", totalCount=" + totalCount +
                        ", payloadDataList=" + payloadDataList +
                        '}';
            }
        }
    }
}
