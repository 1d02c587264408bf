/*
 * Carries one source entry, an id and a name, that Gson reads from the keys id and sourceName; id
 * is a boxed Integer, so it is null rather than 0 when the key is missing.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SourceDetails {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("sourceName")
    private String sourceName;

    @Override
    public String toString() {
        return "SourceDetails{" +
                "sourceName='" + sourceName + '\'' +
                ", id=" + id +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
