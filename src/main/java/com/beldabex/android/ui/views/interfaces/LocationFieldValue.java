/*
 * A dynamic field that also stores and returns one pincode location details entry, alongside its
 * plain string value.
 */
package com.beldabex.android.ui.views.interfaces;

import com.beldabex.android.core.model.PincodeLocationList;

public interface LocationFieldValue extends DynamicField {

    public PincodeLocationList.PincodeLocationDetails getLocationFieldDetails();
    public void setLocationFieldDetails(PincodeLocationList.PincodeLocationDetails value);
}
