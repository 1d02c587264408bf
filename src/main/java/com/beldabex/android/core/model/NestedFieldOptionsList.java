/*
 * Models one page of selectable options for a nested field, read by Gson from a response whose
 * "data" array holds NestedFieldOptionDetails entries next to limit, count and page numbers. The
 * outer class only carries the list and these counters, and each entry pairs a value, a display
 * title and a numeric id. The three-argument constructor lets code build entries directly without
 * JSON.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NestedFieldOptionsList {

    /**
     * Null when "data" is absent; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("data")
    private List<NestedFieldOptionDetails> nestedFieldOptionDetailsList;

    /**
     * The counters are boxed, so a missing key reads as null rather than 0; nothing here relates
     * them to each other or to the list size.
     */
    @Expose
    @SerializedName("limit")
    private Integer limit;

    @Expose
    @SerializedName("count")
    private Integer count;

    @Expose
    @SerializedName("page")
    private Integer page;

    public Integer getCount() {
        return count;
    }

    public Integer getLimit() {
        return limit;
    }

    public List<NestedFieldOptionDetails> getNestedFieldOptionDetailsList() {
        return nestedFieldOptionDetailsList;
    }

    public Integer getPage() {
        return page;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setNestedFieldOptionDetailsList(List<NestedFieldOptionDetails> nestedFieldOptionDetailsList) {
        this.nestedFieldOptionDetailsList = nestedFieldOptionDetailsList;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    @Override
    public String toString() {
        // Prints the list through List.toString, which calls each entry's own toString.
        return "NestedFieldOptionsList{" +
                "nestedFieldOptionDetailsList=" + nestedFieldOptionDetailsList +
                ", limit=" + limit +
                ", count=" + count +
                ", page=" + page +
                '}';
    }

    public static class NestedFieldOptionDetails {

        @Expose
        @SerializedName("option_value")
        private String optionValue;

        @Expose
        @SerializedName("option_title")
        private String optionTitle;

        @SerializedName("option_id")
        private Integer optionId;

        /**
         * No-argument constructor that Gson can use to create an entry before filling its fields.
         */
        public NestedFieldOptionDetails() {

        }

        /**
         * Builds an entry in code, e.g. new NestedFieldOptionDetails("2", "Option B", 2); any
         * argument may be null.
         */
        public NestedFieldOptionDetails(String optionValue, String optionTitle, Integer optionId) {
            this.optionValue = optionValue;
            this.optionTitle = optionTitle;
            this.optionId = optionId;
        }

        public Integer getOptionId() {
            return optionId;
        }

        public String getOptionTitle() {
            return optionTitle;
        }

        public String getOptionValue() {
            return optionValue;
        }

        public void setOptionId(Integer optionId) {
            this.optionId = optionId;
        }

        public void setOptionTitle(String optionTitle) {
            this.optionTitle = optionTitle;
        }

        public void setOptionValue(String optionValue) {
            this.optionValue = optionValue;
        }

        @Override
        public String toString() {
            return "NestedFieldOptionDetails{" +
                    "optionValue='" + optionValue + '\'' +
                    ", optionTitle='" + optionTitle + '\'' +
                    ", optionId=" + optionId +
                    '}';
        }
    }

}
