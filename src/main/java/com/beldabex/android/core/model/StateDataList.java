/*
 * Wraps one page of state names from a paged JSON response. The page counters current_page,
 * total_page and total_size sit beside a data array whose items carry only a name. Gson fills
 * every field, and nothing here checks the counters against each other or against the list size.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateDataList {
    @SerializedName("current_page")
    @Expose
    private Integer currentPage;

    /**
     * Null, not empty, when the data key is absent, so iterating it needs a null check.
     */
    @SerializedName("data")
    @Expose
    private List<StateDetails> stateDetailsList;

    @SerializedName("total_page")
    @Expose
    private Integer totalPage;

    @SerializedName("total_size")
    @Expose
    private Integer totalSize;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<StateDetails> getStateDetailsList() {
        return stateDetailsList;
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

    public void setStateDetailsList(List<StateDetails> stateDetailsList) {
        this.stateDetailsList = stateDetailsList;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Static, so Gson can build it without an enclosing StateDataList instance.
     */
    public static class StateDetails {

        @SerializedName("name")
        @Expose
        private String name;

        //Getters and setters
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
