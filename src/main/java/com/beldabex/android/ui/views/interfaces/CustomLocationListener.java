/*
 * Callback contract through which an implementer receives a list of custom location details.
 */
package com.beldabex.android.ui.views.interfaces;

import com.beldabex.android.ui.model.CustomLocationDetails;

import java.util.List;

public interface CustomLocationListener {

    public void setCustomLocationDetailsList(List<CustomLocationDetails> customLocationDetailsList);
}
