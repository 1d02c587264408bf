package com.beldabex.android.core.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

import java.util.List;

/**
 * One page of timezones. currentPage, totalSize and totalPage are boxed and stored as received.
 * Nothing checks that currentPage lies within totalPage or that the list size matches.
 */
public class TimezoneDetailsList
{
    @c_2("current_page")
    @a
    private Integer currentPage;

    @c_2("total_size")
    @a
    private Integer totalSize;

    @c_2("total_page")
    @a
    private Integer totalPage;

    @c_2("data")
    @a
    private List<TimezoneDetails> timezoneDetailsList;

    /**
     * Returns the stored list itself, not a copy.
     */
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
