/*
 * A Gson model of one page of countries, using the same paging keys as the address list, with each
 * entry holding only a name. All four paging values are Integer, so an absent key gives null, not
 * 0, and callers must check before unboxing.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryDataList {

    @Expose
    @SerializedName("current_page")
    private Integer currentPage;

    @Expose
    @SerializedName("data")
    private List<CountryDetails> counterDetailsList;

    @Expose
    @SerializedName("total_page")
    private Integer totalPage;

    @Expose
    @SerializedName("total_size")
    private Integer totalSize;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<CountryDetails> getCounterDetailsList() {
        return counterDetailsList;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    /**
     * Only the name key is mapped; Gson ignores any other keys in each entry.
     */
    public static class CountryDetails {

        @Expose
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
