/*
 * Checkbox that reports its state through DynamicField as 1 or 0 and as the strings "true" or
 * "false".
 */
package com.beldabex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.beldabex.android.ui.views.interfaces.DynamicField;

public class DynamicCheckbox extends AppCompatCheckBox implements DynamicField
{

    public DynamicCheckbox(Context context)
    {
        super(context);
    }

    public DynamicCheckbox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DynamicCheckbox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getIntegerValue()
    {
        return isChecked() ? 1 : 0;
    }

    @Override
    public String getValue()
    {
        return isChecked() ? "true" : "false";
    }

    /**
     * Calling equalsIgnoreCase on the literal accepts null, so null, "" or "yes" all uncheck and
     * only "TRUE"/"true" checks.
     */
    @Override
    public void setValue(String value)
    {
        setChecked("true".equalsIgnoreCase(value));
    }
}
