/*
 * Exposes a Material text input as a DynamicField: getValue returns the typed text,
 * getIntegerValue returns that text's length, and setValue replaces the text.
 */
package com.beldabex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.google.android.material.textfield.TextInputEditText;

public class DynamicTextInputField extends TextInputEditText implements DynamicField {

    public DynamicTextInputField(Context context) {
        super(context);
    }

    public DynamicTextInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicTextInputField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getIntegerValue() {
        // The integer value is a character count, not a parsed number, so "12" gives 2 and null
        // text gives 0.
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
