/*
 * A Gson model of an asset category: an id and its name, both null when their key is absent.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetCategory {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("categoryName")
    private String categoryName;

    public Integer getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
