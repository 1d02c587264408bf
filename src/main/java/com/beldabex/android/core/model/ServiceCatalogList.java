/*
 * Holds one page of service catalog entries from the "data" array, plus paging data from
 * "page_properties". The nested ServiceCatalogDetails type describes each catalog. Gson fills both
 * through @SerializedName, and the page data shares UserSkillsDetailsList.PageProperties with
 * other list types. An absent "data" key leaves the list null rather than empty. toString prints
 * the list under the label serviceCatalogDetails, and renders each entry through
 * ServiceCatalogDetails.toString, which shows all eight of its fields.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceCatalogList {

    /**
     * The key here is snake_case "page_properties", while RequestSlaDetailsList reads the same
     * type from "pagePropertys". Each response class must keep its own spelling.
     */
    @Expose
    @SerializedName("page_properties")
    private UserSkillsDetailsList.PageProperties pageProperties;

    /**
     * Gson keeps the array order, so entries stay in the order the server sent them. Nothing here
     * sorts them by orderBy.
     */
    @Expose
    @SerializedName("data")
    private List<ServiceCatalogDetails> serviceCatalogDetailsList;

    public UserSkillsDetailsList.PageProperties getPageProperties() {
        return pageProperties;
    }

    public List<ServiceCatalogDetails> getServiceCatalogDetailsList() {
        return serviceCatalogDetailsList;
    }

    public void setPageProperties(UserSkillsDetailsList.PageProperties pageProperties) {
        this.pageProperties = pageProperties;
    }

    /**
     * Stores the caller's list reference, so later edits to it show through the getter.
     */
    public void setServiceCatalogDetailsList(List<ServiceCatalogDetails> serviceCatalogDetailsList) {
        this.serviceCatalogDetailsList = serviceCatalogDetailsList;
    }

    @Override
    public String toString() {
        return "ServiceCatalogList{" +
                "serviceCatalogDetails=" + serviceCatalogDetailsList +
                ", pageProperties=" + pageProperties +
                '}';
    }

    /**
     * Static, so Gson can create entries without an enclosing ServiceCatalogList instance.
     */
    public static class ServiceCatalogDetails{
        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("icon")
        private String icon;

        @Expose
        @SerializedName("shortDescription")
        private String shortDescription;

        /**
         * A primitive boolean, so an entry whose JSON lacks the key reads as inactive.
         */
        @Expose
        @SerializedName("active")
        private boolean active;

        /**
         * visibleTo and orderBy are boxed codes that read as null when absent. Any sort on orderBy
         * must handle null before unboxing.
         */
        @Expose
        @SerializedName("visibleTo")
        private Integer visibleTo;

        @Expose
        @SerializedName("orderBy")
        private Integer orderBy;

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

        public Integer getVisibleTo() {
            return visibleTo;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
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

        public void setVisibleTo(Integer visibleTo) {
            this.visibleTo = visibleTo;
        }

        /**
         * Prints all eight fields, in an order that differs from their declaration order. Strings
         * are single-quoted, and numbers and the boolean are bare.
         */
        @Override
        public String toString() {
            return "ServiceCatalogDetails{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", description='" + description + '\'' +
                    ", shortDescription='" + shortDescription + '\'' +
                    ", active=" + active +
                    ", visibleTo=" + visibleTo +
                    ", orderBy=" + orderBy +
                    '}';
        }
    }

}
