/*
 * A single selectable option with a value, a display title and a numeric id. Gson maps it from or
 * to the "option_value", "option_title" and "option_id" keys.
 */
package com.beldabex.android.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomOptions
{
    @Expose
    @SerializedName("option_value")
    private String optionValue;
    @Expose
    @SerializedName("option_title")
    private String optionTitle;
    @Expose
    @SerializedName("option_id")
    private Integer optionId;
    
    /**
     * The empty constructor leaves all three fields null until the setters or Gson fill them.
     */
    public CustomOptions()
    {
        
    }
    
    /**
     * The argument order is value, title, id. Both leading arguments are strings, so swapping them
     * compiles without error.
     */
    public CustomOptions(String optionValue, String optionTitle, Integer optionId)
    {
        this.optionValue = optionValue;
        this.optionTitle = optionTitle;
        this.optionId = optionId;
    }

    public Integer getOptionId() {
        return optionId;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public String getOptionValue() {
        return optionValue;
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

    @Override
    public String toString() {
        // Builds a one-line debug string from the three fields, with null fields printing as
        // "null".
        return "CustomOptions{" +
                "optionValue=" + optionValue +
                ", optionTitle='" + optionTitle + '\'' +
                ", optionId=" + optionId +
                '}';
    }
}
