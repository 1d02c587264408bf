/*
 * Callback contract for passing one selected pincode location details entry to an implementer.
 */
package com.beldabex.android.ui.views.interfaces;

import com.beldabex.android.core.model.PincodeLocationList;

public interface PostalCodeLocationListener {
    void setSelectedPostalCodeLocation(PincodeLocationList.PincodeLocationDetails locationDetails);
}
