package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the schedule update call: the schedule id plus the fields of CreateTicketSchedule.
 */
public class UpdateScheduleDetails extends CreateTicketSchedule {

    @Expose
    @SerializedName("id")
    private Integer id;

    public void setId(Integer id) {
        this.id = id;
    }
}
