/*
 * Carries one skill entry as a string plus an untyped skill type, serialized by Gson under
 * "skillData" and "skillType".
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateUserSkillsDetails
{
    @Expose
    @SerializedName("skillData")
    private String skillData;
    /**
     * Declared as Object, so any value can be stored, and Gson writes it according to its runtime
     * type.
     */
    @Expose
    @SerializedName("skillType")
    private Object skillType;
    
    /**
     * A no-argument constructor for Gson or for callers that set fields afterwards.
     */
    public CreateUserSkillsDetails()
    {
        
    }
    
    /**
     * Sets both fields at once without any checks; null is accepted for either.
     */
    public CreateUserSkillsDetails(String skillData, Object skillType)
    {
        this.skillData = skillData;
        this.skillType = skillType;
    }

    public String getSkillData() {
        return skillData;
    }

    public Object getSkillType() {
        return skillType;
    }

    public void setSkillData(String skillData) {
        this.skillData = skillData;
    }

    public void setSkillType(Object skillType) {
        this.skillType = skillType;
    }
}
