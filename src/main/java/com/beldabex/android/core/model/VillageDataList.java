/*
 * Gson model of one page of a paged list: the current page number, the total page count, the total
 * item count, and the entries of this page, each a name with a pincode string. @SerializedName
 * maps the snake_case JSON keys onto the camelCase fields. A missing key leaves its field null.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VillageDataList {

    @Expose
    @SerializedName("current_page")
    private Integer currentPage;

    /**
     * Holds only the entries of this page; it is null rather than empty when "data" is absent.
     */
    @Expose
    @SerializedName("data")
    private List<VillageDetails> villageDetailsList;

    @Expose
    @SerializedName("total_page")
    private Integer totalPage;

    @Expose
    @SerializedName("total_size")
    private Integer totalSize;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<VillageDetails> getVillageDetailsList() {
        return villageDetailsList;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    /**
     * Static nested type, so each entry is built without an outer VillageDataList instance; the
     * pincode is declared as a String.
     */
    public static class VillageDetails {

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("pincode")
        private String pincode;

        public String getName() {
            return name;
        }

        public String getPincode() {
            return pincode;
        }
    }
}
