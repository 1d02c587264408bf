/*
 * A paged list of designations: page metadata plus one page of entries under "data". Gson fills
 * the outer fields from "current_page", "total_size" and "total_page", and each array element
 * becomes a DesignationDetails. The class holds no paging logic, and it never checks the page
 * counts against the list size.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignationDetailsList
{
    /**
     * Boxed page numbers stay null when the response leaves them out, so callers must check for
     * null before unboxing.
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
    /**
     * Holds only the entries of the current page; total_size gives the overall count.
     */
    @Expose
    @SerializedName("data")
    private List<DesignationDetails> designationDetailsList;
    
    /**
     * One designation entry: an id plus a title read from the key "desination".
     */
    public static class DesignationDetails
    {
        @Expose
        @SerializedName("id")
        private Integer id;
        /**
         * The JSON key and the field share the same spelling "desination", so renaming either
         * breaks the mapping.
         */
        @Expose
        @SerializedName("desination")
        private String desination;

        public String getDesination() {
            return desination;
        }

        public Integer getId() {
            return id;
        }

        public void setDesination(String desination) {
            this.desination = desination;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "DesignationDetails{" +
                    "desination='" + desination + '\'' +
                    ", id=" + id +
                    '}';
        }
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    /**
     * Returns the stored list itself, which is null if the response had no "data" key.
     */
    public List<DesignationDetails> getDesignationDetailsList() {
        return designationDetailsList;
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

    public void setDesignationDetailsList(List<DesignationDetails> designationDetailsList) {
        this.designationDetailsList = designationDetailsList;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        // The nested entries print through DesignationDetails.toString inside the list's own
        // brackets.
        return "DesignationDetailsList{" +
                "currentPage=" + currentPage +
                ", totalSize=" + totalSize +
                ", totalPage=" + totalPage +
                ", designationDetailsList=" + designationDetailsList +
                '}';
    }
}
