/*
 * A dynamic field whose state also includes a list of custom options, which can be read or
 * replaced as a whole.
 */
package com.beldabex.android.ui.views.interfaces;

import com.beldabex.android.ui.model.CustomOptions;

import java.util.List;

public interface MultiOptnSpinnerListener extends DynamicField {

    public List<CustomOptions> getSpinnerOptionsList();
    public void setSpinnerOptionsList(List<CustomOptions> customOptionsList);
}
