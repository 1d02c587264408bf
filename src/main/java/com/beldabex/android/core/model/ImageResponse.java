/*
 * Holds the id, file name, upload URL and thumbnail URL that Gson reads for an uploaded image.
 * Each member stays null when its key is missing, and by default Gson leaves null members out when
 * serializing.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageResponse {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("fileName")
    @Expose
    private String fileName;

    @SerializedName("uploadUrl")
    @Expose
    private String uploadUrl;

    @SerializedName("thumbnailUrl")
    @Expose
    private String thumbnailUrl;

    public String getFileName() {
        return fileName;
    }

    /**
     * Integer, so it is null when the response has no id, and unboxing it then throws
     * NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
