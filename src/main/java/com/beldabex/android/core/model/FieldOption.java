/*
 * Holds one selectable choice of a form field, mapped by Gson from snake_case keys, with an id, a
 * stored value, a display title and a deleted flag.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FieldOption {

    /**
     * Primitive boolean, so a missing option_deleted key leaves it false and the option counts as
     * not deleted; unlike the Integer id, it can never be null.
     */
    @Expose
    @SerializedName("option_deleted")
    private boolean optionDeleted;

    @Expose
    @SerializedName("option_id")
    private Integer optionId;

    @Expose
    @SerializedName("option_title")
    private String optionTitle;

    @Expose
    @SerializedName("option_value")
    private String optionValue;

    public FieldOption() {
    }

    /**
     * Sets the three descriptive values; optionDeleted keeps its default of false.
     */
    public FieldOption(Integer optionId, String optionValue, String optionTitle) {
        this.optionId = optionId;
        this.optionValue = optionValue;
        this.optionTitle = optionTitle;
    }

    /*************************************** Getter methods implementation *********************************************/

    public Integer getOptionId() {
        return optionId;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public boolean isOptionDeleted() {
        return optionDeleted;
    }

    /************************************** Setter methods implementation ****************************************************/

    public void setOptionDeleted(boolean optionDeleted) {
        this.optionDeleted = optionDeleted;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    /**
     * Leaves out optionDeleted, so a deleted option and a live one with equal values print the
     * same. optionValue prints without quotes while optionTitle is quoted.
     */
    @Override
    public String toString() {
        return "FieldOption{" +
                "optionId=" + optionId +
                ", optionValue=" + optionValue +
                ", optionTitle='" + optionTitle + '\'' +
                '}';
    }
}
