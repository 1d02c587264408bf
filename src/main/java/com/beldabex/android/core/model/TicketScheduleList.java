/*
 * Holds one page of ticket schedules as Gson reads it. It carries the paging numbers page, count
 * and limit, a loosely typed "header" map, and the schedules themselves under "data" as
 * TicketScheduleDetails. Accessors pass values through unchanged, and toString prints every field,
 * including each schedule's own toString.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class TicketScheduleList {

    public Integer getPage() {
        return page;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getLimit() {
        return limit;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public List<TicketScheduleDetails> getTicketScheduleDetailsList() {
        return ticketScheduleDetailsList;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    public void setTicketScheduleDetailsList(List<TicketScheduleDetails> ticketScheduleDetailsList) {
        this.ticketScheduleDetailsList = ticketScheduleDetailsList;
    }

    @Override
    public String toString() {
        return "TicketScheduleList{" +
                "page=" + page +
                ", count=" + count +
                ", limit=" + limit +
                ", headers=" + headers +
                ", ticketScheduleDetailsList=" + ticketScheduleDetailsList +
                '}';
    }

    /**
     * page, count and limit are boxed Integers that stay null when missing; nothing here checks
     * how they relate to the size of the list.
     */
    @Expose
    @SerializedName("page")
    private Integer page;

    @Expose
    @SerializedName("count")
    private Integer count;

    @Expose
    @SerializedName("limit")
    private Integer limit;

    /**
     * The JSON key "header" maps to a Map of String to Object, so each value's type depends on
     * what Gson produced from that JSON value.
     */
    @Expose
    @SerializedName("header")
    private Map<String, Object> headers;

    @Expose
    @SerializedName("data")
    private List<TicketScheduleDetails> ticketScheduleDetailsList;
}
