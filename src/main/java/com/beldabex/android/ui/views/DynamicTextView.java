/*
 * Exposes an AppCompatTextView as a DynamicField: getValue returns the shown text, getIntegerValue
 * returns its length, and setValue replaces it.
 */
package com.beldabex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.beldabex.android.ui.views.interfaces.DynamicField;

public class DynamicTextView extends AppCompatTextView implements DynamicField {


    public DynamicTextView(Context context) {
        super(context);
    }

    public DynamicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getIntegerValue() {
        // Counts characters rather than parsing a number, so "abc" gives 3 and null text gives 0.
        return getText() == null ? 0 : getText().toString().length();
    }

    @Override
    public String getValue() {
        return getText() == null ? null : getText().toString();
    }

    @Override
    public void setValue(String value) {
        setText(value);
    }
}
