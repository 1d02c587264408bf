/*
 * Gson-mapped record of an id, a source name and two resource ids. Each of the four fields carries
 * @Expose, so all four are kept when Gson is built to include only exposed fields.
 */
package com.beldabex.android.ui.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SourceDetails {
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * The JSON key sourceName maps to the Java field source, which getSource and setSource read
     * and write.
     */
    @SerializedName("sourceName")
    @Expose
    private String source;

    /**
     * Boxed, so it stays null when this key is missing from the JSON.
     */
    @SerializedName("selectedResourceId")
    @Expose
    private Integer selectedResourceId;

    /**
     * Kept separate from selectedResourceId; Gson fills each from its own key.
     */
    @SerializedName("resourceId")
    @Expose
    private Integer resourceId;

    public Integer getId() {
        return id;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public Integer getSelectedResourceId() {
        return selectedResourceId;
    }

    public String getSource() {
        return source;
    }

    public void setId(Integer id) {
        this.id = id;
    }
    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }
    public void setSelectedResourceId(Integer selectedResourceId) {
        this.selectedResourceId = selectedResourceId;
    }
    public void setSource(String source) {
        this.source = source;
    }

}
