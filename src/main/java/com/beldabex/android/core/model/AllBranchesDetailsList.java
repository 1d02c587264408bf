package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO class for Whole Branches List Details
 */
public class AllBranchesDetailsList {

    /**
     * Each entry reuses BranchDetailsList.BranchDetails. The list is null, not empty, when the
     * branchInfos key is missing.
     */
    @Expose
    @SerializedName("branchInfos")
    private List<BranchDetailsList.BranchDetails> branchesDetailsList;

    /**
     * The key is spelled pagePropertys to match the JSON. The type is shared with
     * UserSkillsDetailsList, so changes there also change this paging data.
     */
    @Expose
    @SerializedName("pagePropertys")
    private UserSkillsDetailsList.PageProperties pageProperties;

    /**
     * Getter for Branch Details List
     *
     * @return the Branch Details
     */
    public List<BranchDetailsList.BranchDetails> getBranchesDetailsList() {
        return branchesDetailsList;
    }

    /**
     * Getter for Page Properties
     *
     * @return the Page Properties
     */
    public UserSkillsDetailsList.PageProperties getPageProperties() {
        return pageProperties;
    }

    /**
     * Setter for Branch Details List
     *
     * @param branchesDetailsList the Branch Details
     */
    public void setBranchesDetailsList(List<BranchDetailsList.BranchDetails> branchesDetailsList) {
        this.branchesDetailsList = branchesDetailsList;
    }

    /**
     * Setter for Page Properties
     *
     * @param pageProperties the Page Properties
     */
    public void setPageProperties(UserSkillsDetailsList.PageProperties pageProperties) {
        this.pageProperties = pageProperties;
    }

    @Override
    public String toString() {
        return "AllBranchDetailsList{" +
                "branchesDetailsList=" + branchesDetailsList +
                ", pageProperties=" + pageProperties +
                '}';
    }
}
