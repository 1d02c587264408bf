/*
 * Pairs an id with an sla string, mapped by Gson from the keys id and sla. Both stay null when
 * their keys are absent.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SLADetails {

    @Expose
    @SerializedName("sla")
    private String sla;

    @Expose
    @SerializedName("id")
    private Integer id;

    public Integer getId() {
        return id;
    }

    public String getSla() {
        return sla;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSla(String sla) {
        this.sla = sla;
    }
}
