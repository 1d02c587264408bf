/*
 * Describes one workflow state as Gson reads it from JSON, including a list of integer ids and two
 * color values whose JSON type is left open. Every value is stored as received, and nothing
 * derives one field from another.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkflowState {

    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * Each element must be a whole JSON number within the int range; an absent key leaves the list
     * null, not empty.
     */
    @SerializedName("mandatory_fields")
    @Expose
    private List<Integer> mandatoryFieldsList;

    /**
     * A primitive, so a missing "note_status" key reads as false.
     */
    @SerializedName("note_status")
    @Expose
    private boolean noteStatus;

    /**
     * Typed as Object, so Gson keeps whatever JSON shape arrives: a string stays a String, a
     * number becomes a Double and an object becomes a map. Callers must check the type before
     * using the value.
     */
    @SerializedName("request_color")
    @Expose
    private Object requestColor;

    @SerializedName("required_happy_code")
    @Expose
    private boolean requiredHappyCode;

    @SerializedName("state_color")
    @Expose
    private Object stateColor;

    @SerializedName("state_type")
    @Expose
    private String stateType;

    @SerializedName("userLabel")
    @Expose
    private String userLabel;

    public Integer getId() {
        return this.id;
    }

    public List<Integer> getMandatoryFieldsList() {
        return this.mandatoryFieldsList;
    }

    public boolean getNoteStatus() {
        return this.noteStatus;
    }

    public Object getRequestColor() {
        return this.requestColor;
    }

    public Object getStateColor() {
        return this.stateColor;
    }

    public String getStateType() {
        return this.stateType;
    }

    public String getUserLabel() {
        return this.userLabel;
    }

    public boolean isRequiredHappyCode() {
        return this.requiredHappyCode;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMandatoryFieldsList(List<Integer> mandatoryFieldsList) {
        this.mandatoryFieldsList = mandatoryFieldsList;
    }

    public void setNoteStatus(boolean noteStatus) {
        this.noteStatus = noteStatus;
    }

    public void setRequestColor(Object requestColor) {
        this.requestColor = requestColor;
    }

    public void setRequiredHappyCode(boolean requiredHappyCode) {
        this.requiredHappyCode = requiredHappyCode;
    }

    public void setStateColor(Object stateColor) {
        this.stateColor = stateColor;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    /**
     * Leaves out mandatoryFieldsList; the two color objects print through their own toString, so a
     * map shows as {key=value}.
     */
    public String toString() {
        return "WorkflowState{id=" + this.id + ", userLabel='" + this.userLabel + "', stateType='" + this.stateType + "', noteStatus=" + this.noteStatus + ", requiredHappyCode=" + this.requiredHappyCode + ", stateColor=" + this.stateColor + ", requestColor=" + this.requestColor + '}';
    }
}
