/*
 * Carries one attachment record that Gson maps to and from JSON, each field bound to the key named
 * in its SerializedName annotation. The accessors read and write the fields unchanged, and any key
 * the JSON leaves out stays null.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attachment {

    @Expose
    @SerializedName("fileName")
    private String fileName;

    /**
     * The id is an Integer rather than an int, so a missing or null id stays null instead of
     * becoming 0.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;

    @Expose
    @SerializedName("uploadUrl")
    private String uploadUrl;

    public Attachment() {
    }

    public String getFileName() {
        return fileName;
    }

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
