/*
 * A Gson model wrapping a single count, which is null when the JSON has no count key.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetCount {

    @Expose
    @SerializedName("count")
    private Integer count;

    public Integer getCount() {
        return count;
    }
}
