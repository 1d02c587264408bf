/*
 * A request body for creating a service catalog entry: a name, two descriptions, an icon, an
 * active flag and a visibleTo code. It is built through setters and serialised by Gson.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateServiceCatalogDetails {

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
     * A primitive boolean is always sent and is false unless setActive(true) is called, whereas
     * the unset strings and visibleTo stay null.
     */
    @Expose
    @SerializedName("active")
    private boolean active;

    @Expose
    @SerializedName("visibleTo")
    private Integer visibleTo;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVisibleTo(Integer visibleTo) {
        this.visibleTo = visibleTo;
    }
}
