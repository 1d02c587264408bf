/*
 * Mutable pair of a boxed Integer icon value and a title string, both set by the only constructor.
 */
package com.beldabex.android.ui.model;

/**
 * Bean class responsible for store all the Menu items related details.
 */

public class MenuOption {

    /**
     * Boxed, so it can hold null when no icon value is passed.
     */
    private Integer optionIcon;
    private String optionTitle;

    public MenuOption(Integer optionIcon, String optionTitle) {
        this.optionIcon = optionIcon;
        this.optionTitle = optionTitle;
    }

    public Integer getOptionIcon() {
        return optionIcon;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionIcon(Integer optionIcon) {
        this.optionIcon = optionIcon;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }
}
