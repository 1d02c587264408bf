/*
 * Gson-mapped container for one page of service categories. The JSON object's "data" array becomes
 * a list of the nested ServiceCategoryDetails entries, and its "page_properties" object becomes
 * the paging type nested in UserSkillsDetailsList. There is no logic here: Gson fills the fields
 * by reflection through the implicit no-argument constructor, and the getters and setters only
 * read or replace them.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceCategoryList {
    /**
     * Null when the JSON has no "data" key, while an empty array gives an empty list, so callers
     * have to tell the two apart before iterating.
     */
    @Expose
    @SerializedName("data")
    private List<ServiceCategoryDetails> serviceCategoryDetailsList;

    /**
     * Uses the same nested paging type as ServiceItemsList, so a change to that type affects
     * parsing of both responses.
     */
    @Expose
    @SerializedName("page_properties")
    private UserSkillsDetailsList.PageProperties pageProperties;

    public UserSkillsDetailsList.PageProperties getPageProperties() {
        return pageProperties;
    }

    public List<ServiceCategoryDetails> getServiceCategoryDetailsList() {
        return serviceCategoryDetailsList;
    }

    public void setPageProperties(UserSkillsDetailsList.PageProperties pageProperties) {
        this.pageProperties = pageProperties;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through this object.
     */
    public void setServiceCategoryDetailsList(List<ServiceCategoryDetails> serviceCategoryDetailsList) {
        this.serviceCategoryDetailsList = serviceCategoryDetailsList;
    }

    @Override
    public String toString() {
        // Each category is printed through its own toString, so the text grows with the size of
        // the page.
        return "ServiceCategoryList{" +
                "serviceCategoryDetailsList=" + serviceCategoryDetailsList +
                ", pageProperties=" + pageProperties +
                '}';
    }
    /**
     * One entry of the "data" array. Being static, Gson can create it without an enclosing
     * ServiceCategoryList instance.
     */
    public static class ServiceCategoryDetails{

        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("icon")
        private String icon;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("shortDescription")
        private String shortDescription;

        /**
         * Primitive, so a missing "active" key leaves it false instead of null.
         */
        @Expose
        @SerializedName("active")
        private boolean active;

        /**
         * Boxed like the other numeric fields here, so it stays null when the key is absent, and
         * unboxing that null into an int throws NullPointerException.
         */
        @Expose
        @SerializedName("visibleTo")
        private Integer visibleTo;

        @Expose
        @SerializedName("orderBy")
        private Integer orderBy;

        @Expose
        @SerializedName("catalogId")
        private Integer catalogId;

        /**
         * Typed as Object, so Gson picks the runtime type from the JSON: an object becomes a Map,
         * an array a List, and a number a Double. Callers must check the type before casting.
         */
        @Expose
        @SerializedName("ticketCategory")
        private Object ticketCategory;

        public Integer getCatalogId() {
            return catalogId;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getOrderBy() {
            return orderBy;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public Object getTicketCategory() {
            return ticketCategory;
        }

        public Integer getVisibleTo() {
            return visibleTo;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setCatalogId(Integer catalogId) {
            this.catalogId = catalogId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderBy(Integer orderBy) {
            this.orderBy = orderBy;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        public void setTicketCategory(Object ticketCategory) {
            this.ticketCategory = ticketCategory;
        }

        public void setVisibleTo(Integer visibleTo) {
            this.visibleTo = visibleTo;
        }

        @Override
        public String toString() {
            return "ServiceCategoryDetails{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", description='" + description + '\'' +
                    ", shortDescription='" + shortDescription + '\'' +
                    ", active=" + active +
                    ", visibleTo=" + visibleTo +
                    ", orderBy=" + orderBy +
                    ", catalogId=" + catalogId +
                    ", ticketCategory=" + ticketCategory +
                    '}';
        }
    }

}
