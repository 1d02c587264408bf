/*
 * Models one page of pincode results read by Gson: a "data" array of PincodeDetails, each holding
 * only a pincode string, plus the current page, total size and total page counts.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PincodeDetailsList {

    /**
     * Null if "data" is missing; an empty array gives an empty list.
     */
    @Expose
    @SerializedName("data")
    private List<PincodeDetails> pincodeDetailsList;

    /**
     * Paging values are boxed and stay null when absent; nothing here checks that currentPage lies
     * within totalPage.
     */
    @Expose
    @SerializedName("current_page")
    private Integer currentPage;

    @Expose
    @SerializedName("total_size")
    private Integer totalSize;

    @Expose
    @SerializedName("total_page")
    private Integer totalPage;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public List<PincodeDetails> getPincodeDetailsList() {
        return pincodeDetailsList;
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

    public void setPincodeDetailsList(List<PincodeDetails> pincodeDetailsList) {
        this.pincodeDetailsList = pincodeDetailsList;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Single-field entry; the pincode is kept as text rather than as a number.
     */
    public static class PincodeDetails {

        @Expose
        @SerializedName("pincode")
        private String pincode;

        public String getPincode() {
            return pincode;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }
    }

}
