/*
 * Shows one custom option as a title and value row inflated from a layout. Each call to
 * setCustomOptions appends another row.
 */
package com.beldabex.android.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldabex.android.ui.R;
import com.beldabex.android.ui.model.CustomOptions;

public class ApprovalCustomFields extends LinearLayout
{
    private CustomOptions customOptions;
    public ApprovalCustomFields(Context context) {
        super(context);
    }

    /**
     * This needs customOptions to be set first, because it reads it straight away. It is only
     * called from setCustomOptions.
     */
    private void initialiseViews(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The row is inflated with this view as root but not attached, so it gets LinearLayout
        // params, and addView then attaches it.
        View parent = inflater.inflate(R.layout.approval_other_fields_layout, this, false);

        TextView titleTxtView = parent.findViewById(R.id.approval_other_fields_data_txt_view);
        TextView valueTxtView = parent.findViewById(R.id.approval_other_fields_label_txt_view);

        // The option title goes into the label view and the value goes into the data view,
        // following the IDs rather than the variable names.
        valueTxtView.setText(customOptions.getOptionTitle());
        titleTxtView.setText(customOptions.getOptionValue());
        addView(parent);
    }

    public void setCustomOptions(CustomOptions customOptions)
    {
        this.customOptions = customOptions;
        initialiseViews();
    }
}
