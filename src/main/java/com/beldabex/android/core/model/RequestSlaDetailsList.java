/*
 * Holds one page of SLA definitions from the "requestSlas" array, together with paging data under
 * "pagePropertys", both mapped by Gson. The nested RequestSlaDetails type describes each entry.
 * The page data reuses UserSkillsDetailsList.PageProperties, so a change to that class changes how
 * this page is read too. The list is null, not empty, when the array key is absent. The outer
 * toString prints each entry through RequestSlaDetails.toString.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestSlaDetailsList {

    /**
     * Gson keeps the JSON array order, so entries appear in the order the server sent them.
     */
    @Expose
    @SerializedName("requestSlas")
    private List<RequestSlaDetails> requestSlaDetailsList;

    /**
     * The key must stay spelled exactly "pagePropertys". ServiceCatalogList reads the same
     * PageProperties type from "page_properties", so the key depends on the response, not on the
     * type.
     */
    @Expose
    @SerializedName("pagePropertys")
    private UserSkillsDetailsList.PageProperties pageProperties;

    public UserSkillsDetailsList.PageProperties getPageProperties() {
        return pageProperties;
    }

    public List<RequestSlaDetails> getRequestSlaDetailsList() {
        return requestSlaDetailsList;
    }

    public void setPageProperties(UserSkillsDetailsList.PageProperties pageProperties) {
        this.pageProperties = pageProperties;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through the getter and
     * in toString.
     */
    public void setRequestSlaDetailsList(List<RequestSlaDetails> requestSlaDetailsList) {
        this.requestSlaDetailsList = requestSlaDetailsList;
    }

    @Override
    public String toString() {
        return "RequestSlaDetailsList{" +
                "requestSlaDetailsList=" + requestSlaDetailsList +
                ", pageProperties=" + pageProperties +
                '}';
    }

    /**
     * Static, so Gson can create instances without an enclosing RequestSlaDetailsList. An inner,
     * non-static class could not be created this way during deserialization.
     */
    public static class RequestSlaDetails {

        /**
         * The business-hour and holiday-list ids are Strings, although id is an Integer. The key
         * "holidayListid" has a lowercase d and must match exactly.
         */
        @Expose
        @SerializedName("businessHourId")
        private String businessHourId;

        @Expose
        @SerializedName("holidayListid")
        private String holidayListid;

        @Expose
        @SerializedName("id")
        private Integer id;

        /**
         * The JSON key is isOla, while the field and its accessors use ola. As a primitive boolean
         * it reads as false when the key is absent.
         */
        @Expose
        @SerializedName("isOla")
        private boolean ola;

        /**
         * The minute counts are boxed, so an absent value is null rather than 0, and arithmetic
         * such as resolutionTimeInMinutes / 60 throws NullPointerException unless it is checked
         * first. Each count sits beside a separate type string, and this class does not interpret
         * that string.
         */
        @Expose
        @SerializedName("resolutionTimeInMinutes")
        private Integer resolutionTimeInMinutes;

        @Expose
        @SerializedName("resolutionTimeType")
        private String resolutionTimeType;

        @Expose
        @SerializedName("responseTimeInMinutes")
        private Integer responseTimeInMinutes;

        @Expose
        @SerializedName("responseTimeType")
        private String responseTimeType;

        @Expose
        @SerializedName("slaDescription")
        private String slaDescription;

        @Expose
        @SerializedName("slaName")
        private String slaName;

        /**
         * The time-zone id and name arrive as separate fields, and nothing here keeps them in
         * step.
         */
        @Expose
        @SerializedName("slaTimeZoneId")
        private Integer slaTimeZoneId;

        @Expose
        @SerializedName("slaTimeZoneName")
        private String slaTimeZoneName;


        public String getBusinessHourId() {
            return businessHourId;
        }

        public String getHolidayListid() {
            return holidayListid;
        }

        public Integer getId() {
            return id;
        }

        public Integer getResolutionTimeInMinutes() {
            return resolutionTimeInMinutes;
        }

        public String getResolutionTimeType() {
            return resolutionTimeType;
        }

        public Integer getResponseTimeInMinutes() {
            return responseTimeInMinutes;
        }

        public String getResponseTimeType() {
            return responseTimeType;
        }

        public String getSlaDescription() {
            return slaDescription;
        }

        public String getSlaName() {
            return slaName;
        }

        public Integer getSlaTimeZoneId() {
            return slaTimeZoneId;
        }

        public String getSlaTimeZoneName() {
            return slaTimeZoneName;
        }

        public boolean isOla() {
            return ola;
        }

        public void setBusinessHourId(String businessHourId) {
            this.businessHourId = businessHourId;
        }

        public void setHolidayListid(String holidayListid) {
            this.holidayListid = holidayListid;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setOla(boolean ola) {
            this.ola = ola;
        }

        public void setResolutionTimeInMinutes(Integer resolutionTimeInMinutes) {
            this.resolutionTimeInMinutes = resolutionTimeInMinutes;
        }

        public void setResolutionTimeType(String resolutionTimeType) {
            this.resolutionTimeType = resolutionTimeType;
        }

        public void setResponseTimeInMinutes(Integer responseTimeInMinutes) {
            this.responseTimeInMinutes = responseTimeInMinutes;
        }

        public void setResponseTimeType(String responseTimeType) {
            this.responseTimeType = responseTimeType;
        }

        public void setSlaDescription(String slaDescription) {
            this.slaDescription = slaDescription;
        }

        public void setSlaName(String slaName) {
            this.slaName = slaName;
        }

        public void setSlaTimeZoneId(Integer slaTimeZoneId) {
            this.slaTimeZoneId = slaTimeZoneId;
        }

        public void setSlaTimeZoneName(String slaTimeZoneName) {
            this.slaTimeZoneName = slaTimeZoneName;
        }

        /**
         * Prints only id, slaName and slaDescription out of the twelve fields. Times, zones and
         * flags must be read from the getters when debugging.
         */
        @Override
        public String toString() {
            return "RequestSlaDetails{" +
                    "id=" + id +
                    ", slaName='" + slaName + '\'' +
                    ", slaDescription='" + slaDescription + '\'' +
                    '}';
        }
    }
}
