/*
 * Carries the fields of an approval to be created, and maps each one to a JSON key through Gson's
 * SerializedName, so the wire names, not the Java names, are what the receiving side sees. Callers
 * fill it through the setters and hand the whole object to Gson. Nothing is checked or defaulted
 * here. Every field is a reference type that stays null until it is set.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CreateApprovalDetails {

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("parentId")
    private Integer parentId;

    /**
     * The JSON key here is snake case, while parentId above is camel case, so each key must be
     * kept exactly as written. Renaming the Java field is harmless, but editing the string changes
     * the payload.
     */
    @Expose
    @SerializedName("form_id")
    private Integer formId;

    /**
     * Values are plain Objects, so Gson chooses how to write each one from its runtime type; for
     * example, an Integer becomes a JSON number and a String becomes a JSON string.
     */
    @Expose
    @SerializedName("custom")
    private Map<String, Object> customFieldsData;

    /**
     * Sent under the key "approvers". A default Gson instance leaves out a null list entirely, but
     * writes an empty list as [].
     */
    @Expose
    @SerializedName("approvers")
    private List<Integer> approversList;

    @Expose
    @SerializedName("approval_condition")
    private Integer approvalCondition;

    @Expose
    @SerializedName("ref_id")
    private Integer refId;

    @Expose
    @SerializedName("ref_type")
    private Integer refType;

    @Expose
    @SerializedName("subject")
    private String subject;


    public Integer getApprovalCondition() {
        return approvalCondition;
    }

    public List<Integer> getApproversList() {
        return approversList;
    }

    public Map<String, Object> getCustomFieldsData() {
        return customFieldsData;
    }

    public String getDescription() {
        return description;
    }

    public Integer getFormId() {
        return formId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public Integer getRefId() {
        return refId;
    }

    public Integer getRefType() {
        return refType;
    }

    public String getSubject() {
        return subject;
    }

    public void setApprovalCondition(Integer approvalCondition) {
        this.approvalCondition = approvalCondition;
    }

    public void setApproversList(List<Integer> approversList) {
        this.approversList = approversList;
    }

    public void setCustomFieldsData(Map<String, Object> customFieldsData) {
        this.customFieldsData = customFieldsData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFormId(Integer formId) {
        this.formId = formId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setRefId(Integer refId) {
        this.refId = refId;
    }

    public void setRefType(Integer refType) {
        this.refType = refType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
