/*
 * Describes one stage a requested item can be in, with an id, a name and two flags about notes,
 * mapped from JSON by Gson.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestItemsStagesDetails {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Both note flags are primitive booleans that read as false when absent. Nothing here stops
     * noteMandatory being true while noteEnabled is false.
     */
    @Expose
    @SerializedName("noteEnabled")
    private boolean noteEnabled;

    @Expose
    @SerializedName("noteMandatory")
    private boolean noteMandatory;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isNoteEnabled() {
        return noteEnabled;
    }

    public boolean isNoteMandatory() {
        return noteMandatory;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoteEnabled(boolean noteEnabled) {
        this.noteEnabled = noteEnabled;
    }

    public void setNoteMandatory(boolean noteMandatory) {
        this.noteMandatory = noteMandatory;
    }

    /**
     * The printed header reads RequestItemStagesDetails, and name appears under the label stage.
     * Log searches must use those labels, not the class and field names.
     */
    @Override
    public String toString() {
        return "RequestItemStagesDetails{" +
                "id=" + id +
                ", stage='" + name + '\'' +
                ", noteEnabled=" + noteEnabled +
                ", noteMandatory=" + noteMandatory +
                '}';
    }
}
