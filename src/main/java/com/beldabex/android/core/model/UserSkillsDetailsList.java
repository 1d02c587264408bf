/*
 * Maps a JSON object that holds a "data" array of UserSkillsDetails records together with a
 * "pagePropertys" object of PageProperties counters. Both nested classes are static, so they can
 * be created and used without an outer instance. Every field carries @Expose, so it is kept even
 * by a Gson built to skip unannotated fields. Values are stored exactly as received, and nothing
 * checks that the counters agree with the length of the list.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserSkillsDetailsList {

    /**
     * The key is spelled "pagePropertys" and must match exactly, or pageProperties stays null.
     */
    @SerializedName("pagePropertys")
    @Expose
    private PageProperties pageProperties;

    /**
     * Filled from the "data" array. An absent key leaves the list null, while an empty array gives
     * an empty list, so callers should handle both cases.
     */
    @SerializedName("data")
    @Expose
    private List<UserSkillsDetails> userSkillsDetailsList;

    /**
     * Holds five Integer counters copied from JSON, and none of them is computed here. totalPages
     * is whatever the JSON says, even if it disagrees with totalElements and size, and any counter
     * is null when its key is missing.
     */
    public static class PageProperties {

        @SerializedName("numberOfElements")
        @Expose
        private Integer numberOfElements;

        @SerializedName("pageNumber")
        @Expose
        private Integer pageNumber;

        @SerializedName("size")
        @Expose
        private Integer size;

        @SerializedName("totalElements")
        @Expose
        private Integer totalElements;

        @SerializedName("totalPages")
        @Expose
        private Integer totalPages;

        public Integer getNumberOfElements() {
            return this.numberOfElements;
        }

        public Integer getPageNumber() {
            return this.pageNumber;
        }

        public Integer getSize() {
            return this.size;
        }

        public Integer getTotalElements() {
            return this.totalElements;
        }

        public Integer getTotalPages() {
            return this.totalPages;
        }

        public void setNumberOfElements(Integer numberOfElements) {
            this.numberOfElements = numberOfElements;
        }

        public void setPageNumber(Integer pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setTotalElements(Integer totalElements) {
            this.totalElements = totalElements;
        }

        public void setTotalPages(Integer totalPages) {
            this.totalPages = totalPages;
        }

        /**
         * Prints the counters in a different order from their declaration: pageNumber,
         * numberOfElements, size, totalPages, totalElements.
         */
        public String toString() {
            return "PageProperties{pageNumber=" + this.pageNumber + ", numberOfElements=" + this.numberOfElements + ", size=" + this.size + ", totalPages=" + this.totalPages + ", totalElements=" + this.totalElements + '}';
        }
    }

    /**
     * One record from the "data" array; every field is boxed, so each one is null when its key is
     * absent.
     */
    public static class UserSkillsDetails {

        @SerializedName("category")
        @Expose
        private String category;

        /**
         * A Long, so values beyond the int range fit; a fractional JSON number here fails the
         * parse.
         */
        @SerializedName("createdAt")
        @Expose
        private Long createdAt;

        @SerializedName("createdBy")
        @Expose
        private Integer createdBy;

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("referenceId")
        @Expose
        private Integer referenceId;

        @SerializedName("referenceType")
        @Expose
        private Integer referenceType;

        /**
         * skillData and skillType are plain strings, and nothing here parses or checks their
         * contents.
         */
        @SerializedName("skillData")
        @Expose
        private String skillData;

        @SerializedName("skillType")
        @Expose
        private String skillType;

        public String getCategory() {
            return this.category;
        }

        public Long getCreatedAt() {
            return this.createdAt;
        }

        public Integer getCreatedBy() {
            return this.createdBy;
        }

        public Integer getId() {
            return this.id;
        }

        public Integer getReferenceId() {
            return this.referenceId;
        }

        public Integer getReferenceType() {
            return this.referenceType;
        }

        public String getSkillData() {
            return this.skillData;
        }

        public String getSkillType() {
            return this.skillType;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCreatedAt(Long createdAt) {
            this.createdAt = createdAt;
        }

        public void setCreatedBy(Integer createdBy) {
            this.createdBy = createdBy;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setReferenceId(Integer referenceId) {
            this.referenceId = referenceId;
        }

        public void setReferenceType(Integer referenceType) {
            this.referenceType = referenceType;
        }

        public void setSkillData(String skillData) {
            this.skillData = skillData;
        }

        public void setSkillType(String skillType) {
            this.skillType = skillType;
        }

        public String toString() {
            return "UserSkillsDetails{id=" + this.id + ", referenceId=" + this.referenceId + ", referenceType=" + this.referenceType + ", skillType='" + this.skillType + "', skillData='" + this.skillData + "', createdAt=" + this.createdAt + ", createdBy=" + this.createdBy + ", category='" + this.category + "'}";
        }
    }

    public PageProperties getPageProperties() {
        return this.pageProperties;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object; it is null when
     * "data" was missing.
     */
    public List<UserSkillsDetails> getUserSkillsDetailsList() {
        return this.userSkillsDetailsList;
    }

    public void setPageProperties(PageProperties pageProperties) {
        this.pageProperties = pageProperties;
    }

    public void setUserSkillsDetailsList(List<UserSkillsDetails> userSkillsDetailsList) {
        this.userSkillsDetailsList = userSkillsDetailsList;
    }

    /**
     * Prints the list first, with each element shown through UserSkillsDetails.toString, then the
     * counters through PageProperties.toString.
     */
    public String toString() {
        return "UserSkillsDetailsList{userSkillsDetailsList=" + this.userSkillsDetailsList + ", pageProperties=" + this.pageProperties + '}';
    }
}
