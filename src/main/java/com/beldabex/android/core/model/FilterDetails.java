package com.beldabex.android.core.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

import java.util.List;

/**
 * One page of search results with its paging details.
 */
public class FilterDetails {

    @a
    @c_2("PageProperties")
    private PageProperties pageProperties;

    /**
     * The explicit null matches the default. The list stays null until it is set, so check for
     * null before iterating.
     */
    @a
    @c_2("SearchResult")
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
     * A non-static inner class: each instance needs an enclosing FilterDetails, for example
     * outer.new PageProperties(). Making it static would change how it can be created.
     */
    public class PageProperties {
        /**
         * Stored separately from the result list, not derived from searchResult.size(), so the two
         * can differ.
         */
        @a
        @c_2("totalElements")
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
     * Also non-static, so each instance needs an enclosing FilterDetails, just like
     * PageProperties.
     */
    public class SearchResult {

        @a
        @c_2("category")
        private String category;

        @a
        @c_2("company")
        private String company;

        /**
         * Integer here, while FieldTicketDetails keeps its times as String. Nothing here converts
         * between the two.
         */
        @a
        @c_2("createTime")
        private Integer createTime;

        @a
        @c_2("createdBy")
        private String createdBy;

        @a
        @c_2("priority")
        private String priority;

        @a
        @c_2("requestId")
        private Integer requestId;

        @a
        @c_2("requestNo")
        private String requestNo;

        @a
        @c_2("sla")
        private String sla;

        @a
        @c_2("source")
        private Integer source;

        @a
        @c_2("state")
        private String state;

        @a
        @c_2("subject")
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
