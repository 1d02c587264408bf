/*
 * Write-only body carrying one "note" string; a note that is never set stays null.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateRequestItemsStageDetails {

    @Expose
    @SerializedName("note")
    private String note;

    public void setNote(String note) {
        this.note = note;
    }
}
