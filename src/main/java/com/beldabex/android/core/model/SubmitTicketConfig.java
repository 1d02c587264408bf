/*
 * Describes one field of a ticket submission form as Gson reads it from JSON: its identity, label
 * and placeholder text, its type, flags such as required, disabled and agent_only, and its current
 * value. Options and levels arrive as lists of other model types. field_data and field_value are
 * typed Object, so whatever JSON shape arrives is kept. Most flags are boxed Booleans and may be
 * null, but enabledForSignup and custom are primitives that read as false when absent. The class
 * only stores values; it does not check required fields or match values against options.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubmitTicketConfig {

    @Expose
    @SerializedName("agent_only")
    private Boolean agentOnly;

    /**
     * Typed Object, so Gson keeps the JSON in its own generic form: an object becomes a Map, an
     * array a List, and a number a Double, so 5 in the JSON reads back as 5.0.
     */
    @Expose
    @SerializedName("field_data")
    private Object fieldData;

    @Expose
    @SerializedName("expanded")
    private Boolean expanded;

    @Expose
    @SerializedName("field_data_id")
    private Integer fieldDataId;

    /**
     * Boxed Booleans like this one are null when the key is missing. A test such as if
     * (getFieldDelete()) unboxes the value and throws NullPointerException in that case, while
     * Boolean.TRUE.equals(...) treats null as false.
     */
    @Expose
    @SerializedName("field_delete")
    private Boolean fieldDelete;

    @Expose
    @SerializedName("field_disabled")
    private Boolean fieldDisabled;

    @Expose
    @SerializedName("field_description")
    private String fieldDescription;

    @SerializedName("field_id")
    @Expose
    private Integer fieldId;

    @SerializedName("field_label")
    @Expose
    private String fieldLabel;

    @SerializedName("field_name")
    @Expose
    private String fieldName;

    @SerializedName("field_placeholder")
    @Expose
    private String fieldPlaceholder;

    @SerializedName("field_required")
    @Expose
    private Boolean fieldRequired;

    @SerializedName("field_title")
    @Expose
    private String fieldTitle;

    @SerializedName("field_type")
    @Expose
    private String fieldType;

    @SerializedName("field_type_id")
    @Expose
    private Integer fieldTypeId;

    /**
     * Object-typed like fieldData, so a caller that casts it must allow for String, Double,
     * Boolean, List, Map or null, depending on the JSON.
     */
    @SerializedName("field_value")
    @Expose
    private Object fieldValue;

    /**
     * Null, not empty, when levels is absent. Gson takes the element type from the field's
     * declared generic type.
     */
    @SerializedName("levels")
    @Expose
    private List<FieldLevelsDetails> levelDetailsList;

    @SerializedName("field_options")
    @Expose
    private List<FieldOption> fieldOptions;

    /**
     * Primitive, so a missing key leaves it false rather than null. The Java name differs in case
     * from the JSON key enabledForSignup, and Gson matches only on the annotated key.
     */
    @SerializedName("enabledForSignup")
    @Expose
    private boolean enabledForSignUp;

    @SerializedName("custom")
    @Expose
    private boolean custom;

    @SerializedName("field_org_name")
    @Expose
    private String fieldOrgName;

    /**
     * nested_group_id and parent_id are boxed, so a response without them reads as null rather
     * than 0.
     */
    @SerializedName("nested_group_id")
    @Expose
    private
    Integer nestedGroupId;

    @SerializedName("parent_id")
    @Expose
    private
    Integer parentId;

    public Boolean getAgentOnly() {
        return agentOnly;
    }

    public Boolean getExpanded() {
        return expanded;
    }

    public Object getFieldData() {
        return fieldData;
    }

    public Integer getFieldDataId() {
        return fieldDataId;
    }

    public Boolean getFieldDelete() {
        return fieldDelete;
    }

    public String getFieldDescription() {
        return fieldDescription;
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

    public boolean isCustom() {
        return custom;
    }

    public boolean isEnabledForSignUp() {
        return enabledForSignUp;
    }

    public void setAgentOnly(Boolean agentOnly) {
        this.agentOnly = agentOnly;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setEnabledForSignUp(boolean enabledForSignUp) {
        this.enabledForSignUp = enabledForSignUp;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    public void setFieldData(Object fieldData) {
        this.fieldData = fieldData;
    }

    public void setFieldDataId(Integer fieldDataId) {
        this.fieldDataId = fieldDataId;
    }

    public void setFieldDelete(Boolean fieldDelete) {
        this.fieldDelete = fieldDelete;
    }

    public void setFieldDescription(String fieldDescription) {
        this.fieldDescription = fieldDescription;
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
     * Prints only a subset of the fields. It leaves out, among others, the flags, description,
     * placeholder, options, org name and the group and parent ids, so log output does not show the
     * whole config.
     */
    @Override
    public String toString() {
        return "SubmitTicketConfig{" +
                ", fieldData=" + fieldData +
                ", fieldId=" + fieldId +
                ", fieldLabel='" + fieldLabel + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", fieldRequired=" + fieldRequired +
                ", fieldTitle='" + fieldTitle + '\'' +
                ", fieldType='" + fieldType + '\'' +
                ", fieldTypeId=" + fieldTypeId +
                ", fieldValue=" + fieldValue +
                ", levelDetailsList=" + levelDetailsList +
                '}';
    }
}
