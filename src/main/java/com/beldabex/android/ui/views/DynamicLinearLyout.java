/*
 * LinearLayout that meets DynamicField with fixed results: getIntegerValue returns 0, getValue
 * returns null and setValue ignores its input. It can therefore sit among dynamic fields while
 * contributing no value.
 */
package com.beldabex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.beldabex.android.ui.views.interfaces.DynamicField;

public class DynamicLinearLyout extends LinearLayout implements DynamicField {
    public DynamicLinearLyout(Context context) {
        super(context);
    }

    public DynamicLinearLyout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicLinearLyout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument LinearLayout constructor it calls exists only from API level 21.
     */
    public DynamicLinearLyout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getIntegerValue() {
        return 0;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String value) {

    }
}
