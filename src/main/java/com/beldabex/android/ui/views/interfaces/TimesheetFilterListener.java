/*
 * Callback contract that hands an implementer a list of custom options through a single setter.
 */
package com.beldabex.android.ui.views.interfaces;

import com.beldabex.android.ui.model.CustomOptions;

import java.util.List;

public interface TimesheetFilterListener {

    public void setTimesheetFilterOptions(List<CustomOptions>  customOptionsList);
}
