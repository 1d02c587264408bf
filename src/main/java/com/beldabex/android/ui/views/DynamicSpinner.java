/*
 * Wraps SearchableSpinner as a DynamicField whose string value is the selected item's text and
 * whose integer value is that text's length. SpinnerAdapter supplies the items from a list of
 * FieldOption. getItem returns an option's title or an empty string, getItemId returns its option
 * id or 0, and both row views show the title in android.R.id.text1. Scroll changes are also
 * forwarded to a new DynamicFieldView.
 */
package com.beldabex.android.ui.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.searchable_spinner.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

public class DynamicSpinner extends SearchableSpinner implements DynamicField {

    private static final String TAG = DynamicSpinner.class.getSimpleName();

    public DynamicSpinner(Context context) {
        super(context);
    }

    public DynamicSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A fresh DynamicFieldView is built on every scroll callback and receives the current and
        // previous offsets.
        new DynamicFieldView(getContext()).scrollindicator(l, t, oldl, oldt);
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        return super.performAccessibilityAction(action, arguments);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public ListView getListView() {
        Log.i(TAG, "getListView: listview: " + super.getListView());
        return super.getListView();
    }

    @Override
    public int getIntegerValue() {
        // With SpinnerAdapter the selected item is a title string, so an option titled "High"
        // yields 4. No selection yields 0.
        return getSelectedItem() != null ? getSelectedItem().toString().length() : 0;
    }

    @Override
    public String getValue() {
        // Returns null, not an empty string, when nothing is selected.
        return getSelectedItem() != null ? getSelectedItem().toString() : null;
    }

    @Override
    public void setValue(String value) {
    }


    public static class SpinnerAdapter extends BaseAdapter {


        private Context context;
        /**
         * The constructor replaces this empty list with its argument, which may be null.
         */
        private List<FieldOption> fieldOptionsList = new ArrayList<>();

        public SpinnerAdapter(Context context, List<FieldOption> fieldOptionsList) {
            this.fieldOptionsList = fieldOptionsList;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are requested.
            return fieldOptionsList == null ? 0 : fieldOptionsList.size();
        }



        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given and inflates spinnertextview only
            // otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.spinnertextview, parent, false);
            }

            // The keyboard is hidden each time a row binds. A null title shows an empty row.
            if (fieldOptionsList.get(position).getOptionTitle() != null) {
                CommonUtils.hideKeyboard(convertView, context);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(fieldOptionsList.get(position).getOptionTitle());
            } else {
                ((TextView) convertView.findViewById(android.R.id.text1)).setText("");
            }
            return convertView;
        }


        @Override
        public Object getItem(int i) {
            // Falls back to an empty string for a null title, so a present option with no title
            // reads as "".
            return fieldOptionsList != null ? fieldOptionsList.get(i).getOptionTitle() != null ? fieldOptionsList.get(i).getOptionTitle() : "" : "";
        }

        @Override
        public long getItemId(int i) {
            // Narrows the option id with intValue before it is widened to long. A null option or
            // null id gives 0.
            return fieldOptionsList != null ? fieldOptionsList.get(i) != null ? fieldOptionsList.get(i).getOptionId() != null ? fieldOptionsList.get(i).getOptionId().intValue() : 0 : 0 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.spinnertextview, parent, false);

            }

            // Binds the row of the closed spinner the same way getDropDownView binds its rows.
            if (fieldOptionsList.get(position).getOptionTitle() != null) {
                CommonUtils.hideKeyboard(convertView, context);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(fieldOptionsList.get(position).getOptionTitle());

            } else {
                ((TextView) convertView.findViewById(android.R.id.text1)).setText("");
            }
            return convertView;
        }
    }

}
