/*
 * Maps a JSON object with two parts: a PageProperties block holding a total count, and a
 * SearchResult array of summary rows, each with ids, text labels and a creation time. The
 * top-level keys are PascalCase and the inner keys camelCase, each fixed by @SerializedName. Both
 * nested types are inner classes, not static ones, so each instance belongs to an enclosing
 * FilterDetails.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterDetails {

    @Expose
    @SerializedName("PageProperties")
    private PageProperties pageProperties;

    /**
     * Starts null and stays null if the JSON has no SearchResult key, so callers must check it
     * before iterating.
     */
    @Expose
    @SerializedName("SearchResult")
    private List<SearchResult> searchResult = null;


    /*************************************** Getter methods implementation *********************************************/

    public PageProperties getPageProperties() {
        return pageProperties;
    }

    public List<SearchResult> getSearchResult() {
        return searchResult;
    }


    /************************************** Setter methods implementation ****************************************************/

    public void setPageProperties(PageProperties pageProperties) {
        this.pageProperties = pageProperties;
    }

    public void setSearchResult(List<SearchResult> searchResult) {
        this.searchResult = searchResult;
    }

    /**
     * A non-static inner class, so code outside FilterDetails must create one as filterDetails.new
     * PageProperties(), which supplies the enclosing instance.
     */
    public class PageProperties {
        /**
         * Integer wrapper, so a missing totalElements key leaves null, and unboxing it to an int
         * throws NullPointerException.
         */
        @Expose
        @SerializedName("totalElements")
        private Integer totalElements;


        /*************************************** Getter methods implementation *********************************************/

        public Integer getTotalElements() {
            return totalElements;
        }
        /************************************** Setter methods implementation ****************************************************/

        public void setTotalElements(Integer totalElements) {
            this.totalElements = totalElements;
        }
    }

    /**
     * One row of the result list; also an inner class, so it is built from outside as
     * filterDetails.new SearchResult().
     */
    public class SearchResult {

        @Expose
        @SerializedName("category")
        private String category;

        @Expose
        @SerializedName("company")
        private String company;

        /**
         * An Integer holds values only up to 2147483647; with Gson's default adapters a larger
         * JSON number makes the parse fail rather than wrap around. Unlike the String time stamps
         * in FieldTicketDetails, this value arrives as a number.
         */
        @Expose
        @SerializedName("createTime")
        private Integer createTime;

        @Expose
        @SerializedName("createdBy")
        private String createdBy;

        @Expose
        @SerializedName("priority")
        private String priority;

        /**
         * requestId is an Integer and requestNo a String; they are stored separately, and nothing
         * here derives one from the other.
         */
        @Expose
        @SerializedName("requestId")
        private Integer requestId;

        @Expose
        @SerializedName("requestNo")
        private String requestNo;

        @Expose
        @SerializedName("sla")
        private String sla;

        /**
         * source is an Integer code, while category, priority, sla and state are plain text; none
         * of them is checked against a set of allowed values.
         */
        @Expose
        @SerializedName("source")
        private Integer source;

        @Expose
        @SerializedName("state")
        private String state;

        @Expose
        @SerializedName("subject")
        private String subject;

        /*************************************** Getter methods implementation *********************************************/

        public String getCategory() {
            return category;
        }

        public String getCompany() {
            return company;
        }

        public Integer getCreateTime() {
            return createTime;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public String getPriority() {
            return priority;
        }

        public Integer getRequestId() {
            return requestId;
        }

        public String getRequestNo() {
            return requestNo;
        }

        public String getSla() {
            return sla;
        }

        public Integer getSource() {
            return source;
        }

        public String getState() {
            return state;
        }

        public String getSubject() {
            return subject;
        }

        /************************************** Setter methods implementation ****************************************************/

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setCreateTime(Integer createTime) {
            this.createTime = createTime;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public void setRequestId(Integer requestId) {
            this.requestId = requestId;
        }

        public void setRequestNo(String requestNo) {
            this.requestNo = requestNo;
        }

        public void setSla(String sla) {
            this.sla = sla;
        }

        public void setSource(Integer source) {
            this.source = source;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
