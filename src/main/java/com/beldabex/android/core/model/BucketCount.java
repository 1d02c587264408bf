/*
 * Wraps the single JSON count value, and because it is a primitive int it reads 0 when the count
 * key is missing or null.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BucketCount {
    @Expose
    @SerializedName("count")
    private int Count;

    public BucketCount() {
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }


}
