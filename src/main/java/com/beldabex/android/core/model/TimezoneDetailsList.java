/*
 * Wraps a paged JSON list of time zones: the current page, total size, total pages and the "data"
 * array, which Gson turns into TimezoneDetails objects. Paging values are stored as received.
 * Nothing here checks that the data length matches them or that the current page stays within the
 * total.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimezoneDetailsList
{
    @SerializedName("current_page")
    @Expose
    private Integer currentPage;

    @SerializedName("total_size")
    @Expose
    private Integer totalSize;

    @SerializedName("total_page")
    @Expose
    private Integer totalPage;

    @SerializedName("data")
    @Expose
    private List<TimezoneDetails> timezoneDetailsList;

    public List<TimezoneDetails> getTimezoneDetailsList() {
        return timezoneDetailsList;
    }

    public Integer getCurrentPage() {
        return currentPage;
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

    public void setTimezoneDetailsList(List<TimezoneDetails> timezoneDetailsList) {
        this.timezoneDetailsList = timezoneDetailsList;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Elements print with Object's default text, because TimezoneDetails does not override
     * toString.
     */
    @Override
    public String toString() {
        return "TimezoneDetailsList{" +
                "currentPage=" + currentPage +
                ", totalSize=" + totalSize +
                ", totalPage=" + totalPage +
                ", timezoneDetailsList=" + timezoneDetailsList +
                '}';
    }
}
