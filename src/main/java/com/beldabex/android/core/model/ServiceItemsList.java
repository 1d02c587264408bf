/*
 * Gson-mapped page of service items. The "data" array becomes a list of the slim nested
 * ServiceItemsDetails entries, and "page_properties" becomes the paging type nested in
 * UserSkillsDetailsList. Gson fills the fields by reflection, and the getters and setters only
 * pass values in and out.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceItemsList {
    /**
     * Inside this class the simple name ServiceItemsDetails means the nested class below, which
     * shadows the top-level class of the same name in this package, so this list holds only the
     * seven summary fields.
     */
    @Expose
    @SerializedName("data")
    private List<ServiceItemsDetails> serviceItemsDetailsList;

    /**
     * Shares its paging type with ServiceCategoryList, so both responses parse paging the same
     * way.
     */
    @Expose
    @SerializedName("page_properties")
    private UserSkillsDetailsList.PageProperties pageProperties;

    public UserSkillsDetailsList.PageProperties getPageProperties() {
        return pageProperties;
    }

    public List<ServiceItemsDetails> getServiceItemsDetailsList() {
        return serviceItemsDetailsList;
    }

    public void setPageProperties(UserSkillsDetailsList.PageProperties pageProperties) {
        this.pageProperties = pageProperties;
    }

    public void setServiceItemsDetailsList(List<ServiceItemsDetails> serviceItemsDetailsList) {
        this.serviceItemsDetailsList = serviceItemsDetailsList;
    }

    @Override
    public String toString() {
        return "ServiceItemsList{" +
                "serviceItemsDetailsList=" + serviceItemsDetailsList +
                ", pageProperties=" + pageProperties +
                '}';
    }
    /**
     * A summary entry in the list. Gson reads only these seven keys and ignores any other keys in
     * each "data" entry.
     */
    public static class ServiceItemsDetails{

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
         * Primitive, so an entry without "published" parses as false and looks unpublished.
         */
        @Expose
        @SerializedName("published")
        private boolean published;

        @Expose
        @SerializedName("categoryId")
        private Integer categoryId;

        public Integer getCategoryId() {
            return categoryId;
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

        public String getShortDescription() {
            return shortDescription;
        }

        public boolean isPublished() {
            return published;
        }

        public void setCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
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

        public void setPublished(boolean published) {
            this.published = published;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        @Override
        public String toString() {
            // Uses the same "ServiceItemsDetails{" label as the top-level class, so log lines from
            // the two look alike and can only be told apart by their fields.
            return "ServiceItemsDetails{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", description='" + description + '\'' +
                    ", shortDescription='" + shortDescription + '\'' +
                    ", published=" + published +
                    ", categoryId=" + categoryId +
                    '}';
        }
    }


}
