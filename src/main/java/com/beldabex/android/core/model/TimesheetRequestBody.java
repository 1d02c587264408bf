/*
 * Body object whose three integer lists Gson writes under "customFields", "staticFields" and
 * "state". Each setter stores the list it is given without copying it. With Gson's default
 * settings, a list left null is dropped from the JSON rather than written as null.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimesheetRequestBody
{
    /**
     * An empty list is written as [], which the JSON tells apart from a null list that is left out
     * entirely.
     */
    @SerializedName("customFields")
    @Expose
    private List<Integer> customFieldsList;

    @SerializedName("staticFields")
    @Expose
    private List<Integer> staticFieldsList;

    @SerializedName("state")
    @Expose
    private List<Integer> stateList;

    public List<Integer> getCustomFieldsList() {
        return customFieldsList;
    }

    public List<Integer> getStateList() {
        return stateList;
    }

    public List<Integer> getStaticFieldsList() {
        return staticFieldsList;
    }

    public void setCustomFieldsList(List<Integer> customFieldsList) {
        this.customFieldsList = customFieldsList;
    }

    public void setStateList(List<Integer> stateList) {
        this.stateList = stateList;
    }

    public void setStaticFieldsList(List<Integer> staticFieldsList) {
        this.staticFieldsList = staticFieldsList;
    }

    @Override
    public String toString() {
        return "TimesheetRequestBody{" +
                "customFieldsList=" + customFieldsList +
                ", staticFieldsList=" + staticFieldsList +
                ", stateList=" + stateList +
                '}';
    }
}
