/*
 * Pairs a category id with a request id for JSON, under camelCase keys.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateCategoryDetail
{
    /**
     * Primitive int, so it is always written, as 0 if never set, unlike the String request id,
     * which is dropped when null.
     */
    @SerializedName("categoryId")
    @Expose
    private int categoryId;

    @SerializedName("requestId")
    @Expose
    private String requestId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
