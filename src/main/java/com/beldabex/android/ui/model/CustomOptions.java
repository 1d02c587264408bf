/*
 * Mutable holder describing one option by its title, value, option id, field id and enabled flag.
 * The five-argument constructor fills every field. The four-argument one omits fieldId, and the
 * no-arg constructor leaves the strings and Integers null and enabled false. toString lists all
 * five fields, so a null fieldId prints as the text null.
 */
package com.beldabex.android.ui.model;

public class CustomOptions {

    private String optionTitle;
    private String optionValue;
    private Integer optionId;
    /**
     * Stays null when the four-argument constructor is used, until setFieldId is called.
     */
    private Integer fieldId;
    /**
     * Primitive, so it defaults to false rather than null when no constructor sets it.
     */
    private boolean enabled;

    public CustomOptions() {
    }

    public CustomOptions(String optionTitle, String optionValue, Integer optionId, Integer fieldId, boolean enabled) {
        this.optionTitle = optionTitle;
        this.optionValue = optionValue;
        this.optionId = optionId;
        this.fieldId = fieldId;
        this.enabled = enabled;
    }

    /**
     * Same as the five-argument constructor without fieldId; getFieldId returns null afterward.
     */
    public CustomOptions(String optionTitle, String optionValue, Integer optionId, boolean enabled) {
        this.optionTitle = optionTitle;
        this.optionValue = optionValue;
        this.optionId = optionId;
        this.enabled = enabled;
    }

    public Integer getFieldId() {
        return fieldId;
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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFieldId(Integer fieldId) {
        this.fieldId = fieldId;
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
        return "CustomOptions{" +
                "optionTitle='" + optionTitle + '\'' +
                ", optionValue='" + optionValue + '\'' +
                ", optionId=" + optionId +
                ", fieldId=" + fieldId +
                ", enabled=" + enabled +
                '}';
    }
}
