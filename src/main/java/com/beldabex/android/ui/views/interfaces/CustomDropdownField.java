/*
 * Describes a dynamic form field that holds a two-level dropdown selection, with separate integer
 * ids and string values for the parent and child choices.
 */
package com.beldabex.android.ui.views.interfaces;

public interface CustomDropdownField extends DynamicField {

    public Integer getParentDropDownValueId();
    public Integer getChildDropDownValueId();

    public String getParentDropDownValue();
    public String getChildDropDownValue();

    public void setParentDropDownValueId(Integer value);
    public void setChildDropDownValueId(Integer value);


    public void setParentDropDownValue(String value);
    public void setChildDropDownValue(String value);
}
