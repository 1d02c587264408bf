/*
 * Adapts a RadioGroup to the DynamicField interface: the text of the checked button is its string
 * value, and that text's length is its integer value. setValue does not change the selection; it
 * writes to a child label found by R.id.custom_label.
 */
package com.beldabex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.interfaces.DynamicField;

public class DynamicRadioButtonGroup extends RadioGroup implements DynamicField {

    public DynamicRadioButtonGroup(Context context) {
        super(context);
    }

    public DynamicRadioButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getIntegerValue() {
        // RadioGroup reports -1 when nothing is checked, so any id of zero or below counts as no
        // selection and yields 0. Otherwise "Yes" yields 3.
        if(getCheckedRadioButtonId() > 0) {
             RadioButton checkedRadioButton =  findViewById(getCheckedRadioButtonId());
             return checkedRadioButton.getText().toString().length();
        }else{
            return 0;
        }
    }

    @Override
    public String getValue() {
        Log.i("TAG", "getValue: checked vaule >> "+getCheckedRadioButtonId());
        if(getCheckedRadioButtonId() > 0) {
            RadioButton checkedRadioButton =  findViewById(getCheckedRadioButtonId());
            return checkedRadioButton.getText().toString();
        }else {
            return null;
        }
    }

    @Override
    public void setValue(String value) {
        // findViewById searches this group and its descendants, so such a label must exist among
        // them.
        TextView dd_label = findViewById(R.id.custom_label);
        dd_label.setText(value);
    }
}
