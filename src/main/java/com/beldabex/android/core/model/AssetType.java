/*
 * A Gson model of an asset type: an id and a model string, read-only after parsing.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetType {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("model")
    private String model;

    public Integer getId() {
        return id;
    }

    public String getModel() {
        return model;
    }
}
