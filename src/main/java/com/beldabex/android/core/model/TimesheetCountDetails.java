/*
 * Holds a timesheet count reply: a selected filter code, a total in minutes, and a list of filter
 * choices, each a code plus a display name. Gson fills it from the "filter", "time_in_mins" and
 * "filter_options" keys, and builds each choice from one object in that array. A key missing from
 * the JSON leaves its boxed field null, so callers must null-check before unboxing.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimesheetCountDetails
{
    @SerializedName("filter")
    @Expose
    private Integer filter;

    /**
     * Minutes as a boxed Integer, so 90 here is an hour and a half. A null means the key was
     * absent or null in the JSON.
     */
    @SerializedName("time_in_mins")
    @Expose
    private Integer timeInMins;

    /**
     * Each element is built by Gson from one object in the "filter_options" array, in array order.
     */
    @SerializedName("filter_options")
    @Expose
    private List<FilterOptions> filterOptionsList;

    public static class FilterOptions
    {
        @SerializedName("filter")
        @Expose
        private Integer filter;

        @SerializedName("name")
        @Expose
        private String name;

        public Integer getFilter() {
            return filter;
        }

        public void setFilter(Integer filter) {
            this.filter = filter;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "FilterOptions{" +
                    "filter=" + filter +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    public Integer getFilter() {
        return filter;
    }

    public List<FilterOptions> getFilterOptionsList() {
        return filterOptionsList;
    }

    public Integer getTimeInMins() {
        return timeInMins;
    }

    public void setFilter(Integer filter) {
        this.filter = filter;
    }

    public void setFilterOptionsList(List<FilterOptions> filterOptionsList) {
        this.filterOptionsList = filterOptionsList;
    }

    public void setTimeInMins(Integer timeInMins) {
        this.timeInMins = timeInMins;
    }

    /**
     * Prints only the filter and the minutes; the options list is not part of the text.
     */
    @Override
    public String toString() {
        return "TimesheetCountDetails{" +
                "filter=" + filter +
                ", timeInMins=" + timeInMins +
                '}';
    }
}
