/*
 * Carries the data for turning a root cause into a knowledge-base entry, which Gson maps to and
 * from the keys named in @SerializedName. kbTopic and rootCauseId are primitive ints, so an unset
 * one is written as 0 rather than left out. isPublic is a Boolean, and Gson by default skips null
 * fields when writing, so an unset isPublic is dropped from the JSON.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RcaToKb {

    @Expose
    @SerializedName("kbHeader")
    private String kbHeader;

    @Expose
    @SerializedName("kbTopic")
    private int kbTopic;

    @Expose
    @SerializedName("isPublic")
    private Boolean isPublic;

    @Expose
    @SerializedName("rootCause")
    private String rootCause;

    @Expose
    @SerializedName("rootCauseId")
    private int rootCauseId;

    public String getKbHeader() {
        return kbHeader;
    }

    public int getKbTopic() {
        return kbTopic;
    }

    public Boolean getPublic() {
        return isPublic;
    }

    public String getRootCause() {
        return rootCause;
    }

    public int getRootCauseId() {
        return rootCauseId;
    }

    public void setKbHeader(String kbHeader) {
        this.kbHeader = kbHeader;
    }

    public void setKbTopic(int kbTopic) {
        this.kbTopic = kbTopic;
    }

    public void setPublic(Boolean aPublic) {
        isPublic = aPublic;
    }

    public void setRootCause(String rootCause) {
        this.rootCause = rootCause;
    }

    public void setRootCauseId(int rootCauseId) {
        this.rootCauseId = rootCauseId;
    }
}
