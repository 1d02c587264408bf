/*
 * Material text input whose DynamicField value is its current text.
 */
package com.beldabex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.google.android.material.textfield.TextInputEditText;

public class DynamicEditText extends TextInputEditText implements DynamicField
{
    public DynamicEditText(Context context)
    {
        super(context);
    }

    public DynamicEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DynamicEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the text length rather than a numeric value: "42" gives 2, and null text gives 0.
     */
    @Override
    public int getIntegerValue()
    {
        return getText() == null ? 0 : getText().toString().length();
    }

    @Override
    public String getValue()
    {
        return getText() == null ? null : getText().toString();
    }

    /**
     * The value is passed straight to setText, so null or "" clears the field instead of being
     * ignored.
     */
    @Override
    public void setValue(String value)
    {
        setText(value);
    }
}
