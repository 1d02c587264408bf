/*
 * Holds one page of locations read by Gson: the paging numbers total_size, total_page and
 * current_page, and a data array of LocationDetails, each an id and a location string. Nothing
 * here computes or checks the paging values, so they are read exactly as the server sent them.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationDetailsList {

    /**
     * All three paging members are Integer and stay null when their key is absent. Unboxing them
     * to int, for example when comparing current_page to total_page, then throws
     * NullPointerException.
     */
    @SerializedName("total_size")
    @Expose
    private Integer totalSize;

    @SerializedName("total_page")
    @Expose
    private Integer totalPage;

    @SerializedName("current_page")
    @Expose
    private Integer currentPage;

    /**
     * Null when data is missing; an empty array gives an empty list that still carries its paging
     * numbers.
     */
    @SerializedName("data")
    @Expose
    private List<LocationDetails> locationDetailsList;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<LocationDetails> getLocationDetailsList() {
        return locationDetailsList;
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

    public void setLocationDetailsList(List<LocationDetails> locationDetailsList) {
        this.locationDetailsList = locationDetailsList;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        return "LocationDetailsList{" +
                "currentPage=" + currentPage +
                ", totalSize=" + totalSize +
                ", totalPage=" + totalPage +
                ", locationDetailsList=" + locationDetailsList +
                '}';
    }

    public static class LocationDetails {

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("location")
        @Expose
        private String location;

        public Integer getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }


        public void setId(Integer id) {
            this.id = id;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        /**
         * Prints location before id, the reverse of the order the members are declared in.
         */
        @Override
        public String toString() {
            return "LocationDetails{" +
                    "location='" + location + '\'' +
                    ", id=" + id +
                    '}';
        }
    }
}
