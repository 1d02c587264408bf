/*
 * Mutable holder linking a FieldLevelsDetails, a current string value and a TextView. The
 * three-argument constructor sets all three, and the no-arg constructor leaves each one null until
 * its setter runs.
 */
package com.beldabex.android.ui.model;

import android.widget.TextView;

import com.beldabex.android.core.model.FieldLevelsDetails;

public class NestedFieldDetails {

    private FieldLevelsDetails fieldLevelsDetails;
    private String currentValue;
    /**
     * Holds a direct reference to an Android view. An instance kept longer than that view also
     * keeps the view and its Context reachable.
     */
    private TextView dataTextView;

    public NestedFieldDetails() {
    }

    public NestedFieldDetails(FieldLevelsDetails fieldLevelsDetails, String currentValue, TextView dataTextView) {
        this.fieldLevelsDetails = fieldLevelsDetails;
        this.currentValue = currentValue;
        this.dataTextView = dataTextView;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public TextView getDataTextView() {
        return dataTextView;
    }

    public FieldLevelsDetails getFieldLevelsDetails() {
        return fieldLevelsDetails;
    }

    /**
     * Updates only the stored string; the TextView's displayed text is not touched here.
     */
    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public void setDataTextView(TextView dataTextView) {
        this.dataTextView = dataTextView;
    }

    public void setFieldLevelsDetails(FieldLevelsDetails fieldLevelsDetails) {
        this.fieldLevelsDetails = fieldLevelsDetails;
    }
}
