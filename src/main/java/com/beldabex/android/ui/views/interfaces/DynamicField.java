/*
 * Base contract for form fields: a string value plus an integer reading.
 */
package com.beldabex.android.ui.views.interfaces;

public  interface DynamicField {

    public String getValue();
    public void setValue(String value);

    public int getIntegerValue();
}
