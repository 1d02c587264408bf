package com.beldabex.android.core.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

import java.util.List;

public class WorkflowState {

    @c_2("id")
    @a
    private Integer id;

    /**
     * Annotation strings in this class use snake case, except "userLabel".
     */
    @c_2("mandatory_fields")
    @a
    private List<Integer> mandatoryFieldsList;

    /**
     * Primitive boolean read through getNoteStatus rather than an "is" accessor. An unset value
     * reads as false, and the same default applies to requiredHappyCode.
     */
    @c_2("note_status")
    @a
    private boolean noteStatus;

    /**
     * Both colour fields are Object, so their runtime type depends on what was stored and needs
     * checking before a cast.
     */
    @c_2("request_color")
    @a
    private Object requestColor;

    @c_2("required_happy_code")
    @a
    private boolean requiredHappyCode;

    @c_2("state_color")
    @a
    private Object stateColor;

    @c_2("state_type")
    @a
    private String stateType;

    @c_2("userLabel")
    @a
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
     * Leaves out mandatoryFieldsList.
     */
    public String toString() {
        return "WorkflowState{id=" + this.id + ", userLabel='" + this.userLabel + "', stateType='" + this.stateType + "', noteStatus=" + this.noteStatus + ", requiredHappyCode=" + this.requiredHappyCode + ", stateColor=" + this.stateColor + ", requestColor=" + this.requestColor + '}';
    }
}
