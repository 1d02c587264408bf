/*
 * Carries the fields for creating a service category and lets Gson write each one under its
 * SerializedName key. Unlike the wrapper-typed fields, active is a primitive, so it always has a
 * value and is always part of the output.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateServiceCategoryDetails {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("shortDescription")
    private String shortDescription;

    @Expose
    @SerializedName("icon")
    private String icon;

    /**
     * A primitive boolean cannot be null, so an unset active is written as false instead of being
     * left out the way an unset visibleTo or catalogId would be.
     */
    @Expose
    @SerializedName("active")
    private boolean active;

    @Expose
    @SerializedName("visibleTo")
    private Integer visibleTo;

    @Expose
    @SerializedName("catalogId")
    private Integer catalogId;

    public Integer getCatalogId() {
        return catalogId;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public Integer getVisibleTo() {
        return visibleTo;
    }

    /**
     * Uses the is prefix that the JavaBeans convention gives to primitive boolean getters, so
     * there is no getActive.
     */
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

    public void setName(String name) {
        this.name = name;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setVisibleTo(Integer visibleTo) {
        this.visibleTo = visibleTo;
    }

    /**
     * Wraps each String in single quotes and prints each null as the word null, for example
     * name='Hardware', description=null, active=false.
     */
    @Override
    public String toString() {
        return "CreateServiceCategoryDetails{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", icon='" + icon + '\'' +
                ", active=" + active +
                ", visibleTo=" + visibleTo +
                ", catalogId=" + catalogId +
                '}';
    }
}
