/*
 * Holds one form field as Gson reads or writes it, with each member bound to a snake_case JSON key
 * through @SerializedName. Fields nest into a tree: the levels list holds child entries of this
 * same type, and parentId and nestedGroupId carry numeric links between entries. fieldData and
 * fieldValue are typed Object so any JSON shape fits, and fieldOptions lists the choices a field
 * offers. The class checks nothing itself: callers fill it through a constructor or the setters,
 * read it back through getters, and use two string dumps for logging.
 */
package com.beldabex.android.core.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FieldLevelsDetails {

    /**
     * Every Boolean flag here stays null when its key is absent from the JSON, so unboxing one
     * into a boolean throws NullPointerException; comparing against Boolean.TRUE reads it without
     * that risk.
     */
    @Expose
    @SerializedName("agent_only")
    private Boolean agentOnly;

    @Expose
    @SerializedName("expanded")
    private Boolean expanded;

    /**
     * Declared as Object, so with Gson's default settings it receives whatever the JSON holds: a
     * String, a Boolean, a Double for any number (an input of 5 comes back as 5.0), a List for an
     * array or a Map for an object. Callers must test the runtime type before casting.
     */
    @Expose
    @SerializedName("field_data")
    private Object fieldData;

    @Expose
    @SerializedName("field_delete")
    private Boolean fieldDelete;

    @Expose
    @SerializedName("field_disabled")
    private Boolean fieldDisabled;

    @Expose
    @SerializedName("field_id")
    private Integer fieldId;

    @Expose
    @SerializedName("field_label")
    private String fieldLabel;

    @Expose
    @SerializedName("field_name")
    private String fieldName;

    @Expose
    @SerializedName("field_org_name")
    private String fieldOrgName;

    @Expose
    @SerializedName("field_placeholder")
    private String fieldPlaceholder;

    @Expose
    @SerializedName("field_required")
    private Boolean fieldRequired;

    @Expose
    @SerializedName("field_title")
    private String fieldTitle;

    @Expose
    @SerializedName("field_type")
    private String fieldType;

    @Expose
    @SerializedName("field_type_id")
    private Integer fieldTypeId;

    @Expose
    @SerializedName("parent_id")
    private Integer parentId;

    @Expose
    @SerializedName("nested_group_id")
    private Integer nestedGroupId;

    /**
     * Same Object typing as fieldData, so under Gson's defaults a numeric value of 3 reads back as
     * the Double 3.0 and prints that way in toString.
     */
    @Expose
    @SerializedName("field_value")
    private Object fieldValue;

    @Expose
    @SerializedName("field_options")
    private List<FieldOption> fieldOptions;

    /**
     * Child entries of this same type, read from the "levels" key; Gson fills them recursively, so
     * the depth follows the JSON. The field stays null, not empty, when the key is missing.
     */
    @Expose
    @SerializedName("levels")
    private List<FieldLevelsDetails> levelDetailsList;

    private static final String TAG = "FieldLevelsDetails";

    /**
     * Gson uses this no-argument constructor for each object of this type it builds, so parsing a
     * tree of N entries writes N log lines; every field is null until Gson assigns it.
     */
    public FieldLevelsDetails() {
        Log.i(TAG, "FieldLevelsDetails #1: constructor method called..");
    }

    /**
     * Sets only the eight values that getRequiredFieldDetails prints; fieldData, the flags,
     * parentId, nestedGroupId, fieldOptions and levels stay null.
     */
    public FieldLevelsDetails(Integer fieldId, String fieldLabel, String fieldName, Boolean fieldRequired, String fieldTitle,
            String fieldType, Integer fieldTypeId, Object fieldValue) {
        Log.i(TAG, "FieldLevelsDetails #2: constructor method called..");
        this.fieldId = fieldId;
        this.fieldLabel = fieldLabel;
        this.fieldName = fieldName;
        this.fieldRequired = fieldRequired;
        this.fieldTitle = fieldTitle;
        this.fieldType = fieldType;
        this.fieldTypeId = fieldTypeId;
        this.fieldValue = fieldValue;
    }

    /**
     * Takes the tree links (parentId, levelDetailsList, nestedGroupId) with the core values, but
     * leaves agentOnly, expanded, fieldDelete, fieldOrgName, fieldPlaceholder and fieldOptions
     * null. Parameter order differs from the field order: fieldId and parentId are adjacent
     * Integers and fieldRequired follows fieldValue, so a swapped argument still compiles.
     */
    public FieldLevelsDetails(Object fieldData, Boolean fieldDisabled, Integer fieldId, Integer parentId, String fieldLabel,
            String fieldName, String fieldTitle, String fieldType, Integer fieldTypeId, Object fieldValue,
            Boolean fieldRequired, List<FieldLevelsDetails> levelDetailsList, Integer nestedGroupId) {
        Log.i(TAG, "FieldLevelsDetails #3: constructor method called..");
        this.fieldData = fieldData;
        this.fieldDisabled = fieldDisabled;
        this.fieldId = fieldId;
        this.parentId = parentId;
        this.fieldLabel = fieldLabel;
        this.fieldName = fieldName;
        this.fieldTitle = fieldTitle;
        this.fieldType = fieldType;
        this.fieldTypeId = fieldTypeId;
        this.fieldRequired = fieldRequired;
        this.fieldValue = fieldValue;
        // Stores the caller's list reference, so later changes made through that list show up in
        // this entry's children.
        this.levelDetailsList = levelDetailsList;
        this.nestedGroupId = nestedGroupId;
    }

    /*************************************** Getter methods implementation *********************************************/

    public Boolean getAgentOnly() {
        return agentOnly;
    }

    public Boolean getExpanded() {
        return expanded;
    }

    public Object getFieldData() {
        return fieldData;
    }

    public Boolean getFieldDelete() {
        return fieldDelete;
    }

    public Boolean getFieldDisabled() {
        return fieldDisabled;
    }

    public Integer getFieldId() {
        return fieldId;
    }

    public String getFieldLabel() {
        return fieldLabel;
    }

    public String getFieldName() {
        return fieldName;
    }

    public List<FieldOption> getFieldOptions() {
        return fieldOptions;
    }

    public String getFieldOrgName() {
        return fieldOrgName;
    }

    public String getFieldPlaceholder() {
        return fieldPlaceholder;
    }

    public Boolean getFieldRequired() {
        return fieldRequired;
    }

    public String getFieldTitle() {
        return fieldTitle;
    }

    public String getFieldType() {
        return fieldType;
    }

    public Integer getFieldTypeId() {
        return fieldTypeId;
    }

    public Object getFieldValue() {
        return fieldValue;
    }

    public List<FieldLevelsDetails> getLevelDetailsList() {
        return levelDetailsList;
    }

    public Integer getNestedGroupId() {
        return nestedGroupId;
    }

    public Integer getParentId() {
        return parentId;
    }

    /**
     * Builds a one-line summary of only the eight values the second constructor takes, leaving out
     * flags, tree links, options and children, so it stays short even for a deep tree. Example: id
     * 7 with label Name gives FieldLevelsDetails{fieldId=7, fieldLabel='Name', ...}.
     */
    public String getRequiredFieldDetails() {
        return "FieldLevelsDetails{" +
                "fieldId=" + fieldId +
                ", fieldLabel='" + fieldLabel + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", fieldRequired=" + fieldRequired +
                ", fieldTitle='" + fieldTitle + '\'' +
                ", fieldType='" + fieldType + '\'' +
                ", fieldTypeId=" + fieldTypeId +
                ", fieldValue=" + fieldValue +
                '}';
    }

    /*********************************************** Setter methods implementation *************************************************/

    public void setAgentOnly(Boolean agentOnly) {
        this.agentOnly = agentOnly;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    public void setFieldData(Object fieldData) {
        this.fieldData = fieldData;
    }

    public void setFieldDelete(Boolean fieldDelete) {
        this.fieldDelete = fieldDelete;
    }

    public void setFieldDisabled(Boolean fieldDisabled) {
        this.fieldDisabled = fieldDisabled;
    }

    public void setFieldId(Integer fieldId) {
        this.fieldId = fieldId;
    }

    public void setFieldLabel(String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldOptions(List<FieldOption> fieldOptions) {
        this.fieldOptions = fieldOptions;
    }

    public void setFieldOrgName(String fieldOrgName) {
        this.fieldOrgName = fieldOrgName;
    }

    public void setFieldPlaceholder(String fieldPlaceholder) {
        this.fieldPlaceholder = fieldPlaceholder;
    }

    public void setFieldRequired(Boolean fieldRequired) {
        this.fieldRequired = fieldRequired;
    }

    public void setFieldTitle(String fieldTitle) {
        this.fieldTitle = fieldTitle;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setFieldTypeId(Integer fieldTypeId) {
        this.fieldTypeId = fieldTypeId;
    }

    public void setFieldValue(Object fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setLevelDetailsList(List<FieldLevelsDetails> levelDetailsList) {
        this.levelDetailsList = levelDetailsList;
    }

    public void setNestedGroupId(Integer nestedGroupId) {
        this.nestedGroupId = nestedGroupId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    /**
     * Prints every field, and printing levelDetailsList calls toString on each child in turn, so
     * the whole subtree lands in one string; an entry that contains itself would recurse until the
     * stack overflows. Null fields print as null, and Object values print through their own
     * toString.
     */
    @Override
    public String toString() {
        return "FieldsLevelDetails{" +
                "agentOnly=" + agentOnly +
                ", expanded=" + expanded +
                ", fieldData=" + fieldData +
                ", fieldDelete=" + fieldDelete +
                ", fieldDisabled=" + fieldDisabled +
                ", fieldId=" + fieldId +
                ", fieldLabel='" + fieldLabel + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", fieldOrgName='" + fieldOrgName + '\'' +
                ", fieldPlaceholder='" + fieldPlaceholder + '\'' +
                ", fieldRequired=" + fieldRequired +
                ", fieldTitle='" + fieldTitle + '\'' +
                ", fieldType='" + fieldType + '\'' +
                ", fieldTypeId=" + fieldTypeId +
                ", parentId=" + parentId +
                ", nestedGroupId=" + nestedGroupId +
                ", fieldValue=" + fieldValue +
                ", fieldOptions=" + fieldOptions +
                ", levelDetailsList=" + levelDetailsList +
                '}';
    }
}
