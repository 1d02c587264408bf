/*
 * Parsed reply from which only the "name" string is read; it is null when the key is absent.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadImageResponse {

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
