/*
 * A Gson model of a category: an id and its name, both nullable.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryDetails {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("category")
    private String category;

    public Integer getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }
}
