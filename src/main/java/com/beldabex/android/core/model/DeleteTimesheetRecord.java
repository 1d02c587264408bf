/*
 * Identifies a timesheet record to delete by its own id and a reference id, sent as "id" and
 * "reference_id".
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteTimesheetRecord
{
    /**
     * The snake_case key "reference_id" matches the one in CreateTimesheetDetails.
     */
    @Expose
    @SerializedName("reference_id")
    private Integer referenceId;
    @Expose
    @SerializedName("id")
    private Integer id;

    public Integer getId() {
        return id;
    }

    public Integer getReferenceId() {
        return referenceId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReferenceId(Integer referenceId) {
        this.referenceId = referenceId;
    }

    @Override
    public String toString() {
        // Prints referenceId before id, following the order the fields are declared in.
        return "DeleteTimesheetRecord{" +
                "referenceId=" + referenceId +
                ", id=" + id +
                '}';
    }
}
