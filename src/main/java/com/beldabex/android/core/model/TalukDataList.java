/*
 * Holds one page of taluk names from a paged JSON response, with current_page, total_page and
 * total_size next to a data array of name-only entries. It has the same JSON shape as the state
 * list wrapper but its own item type, so the two lists are not interchangeable in Java even when
 * the JSON matches.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TalukDataList {

    @SerializedName("current_page")
    @Expose
    private Integer currentPage;

    @SerializedName("data")
    @Expose
    private List<TalukDetails> talukDetailsList;

    @SerializedName("total_page")
    @Expose
    private Integer totalPage;

    /**
     * Boxed, so all three counters are null if the response omits them; none of them is derived
     * from the list length.
     */
    @SerializedName("total_size")
    @Expose
    private Integer totalSize;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<TalukDetails> getTalukDetailsList() {
        return talukDetailsList;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setTalukDetailsList(List<TalukDetails> talukDetailsList) {
        this.talukDetailsList = talukDetailsList;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    public static class TalukDetails {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
