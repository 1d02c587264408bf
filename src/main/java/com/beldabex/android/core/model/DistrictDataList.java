/*
 * Wraps one page of a paged district listing decoded by Gson. Page counters and the total size sit
 * beside the list taken from the JSON key data. Each list entry is a DistrictDetails holding only
 * a name. The boxed Integer counters stay null when their keys are missing.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DistrictDataList
{

    @Expose
    @SerializedName("current_page")
    private Integer currentPage;

    /**
     * The JSON key data maps to a field with a different name; the field can be renamed freely,
     * but the annotation value must match the payload.
     */
    @Expose
    @SerializedName("data")
    private List<DistrictDetails> districtDetailsList;

    @Expose
    @SerializedName("total_page")
    private Integer totalPage;

    @Expose
    @SerializedName("total_size")
    private Integer totalSize;

    public Integer getCurrentPage()
    {
        return currentPage;
    }

    public List<DistrictDetails> getDistrictDetailsList()
    {
        return districtDetailsList;
    }

    public Integer getTotalPage()
    {
        return totalPage;
    }

    public Integer getTotalSize()
    {
        return totalSize;
    }

    public void setCurrentPage(Integer currentPage)
    {
        this.currentPage = currentPage;
    }

    public void setDistrictDetailsList(List<DistrictDetails> districtDetailsList)
    {
        this.districtDetailsList = districtDetailsList;
    }

    public void setTotalPage(Integer totalPage)
    {
        this.totalPage = totalPage;
    }

    public void setTotalSize(Integer totalSize)
    {
        this.totalSize = totalSize;
    }

    /**
     * Static, so entries can be created and decoded without an enclosing DistrictDataList.
     */
    public static class DistrictDetails
    {
        @Expose
        @SerializedName("name")
        private String name;

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

    }

}
