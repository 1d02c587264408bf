/*
 * Adds request-item child rows to this layout, one per call. Each row is inflated from a layout
 * resource and its RequestItemsChildView is initialised with the caller's activity, fragment
 * manager and item details before it is appended. That child is returned as CustomFieldData, so
 * the caller can keep it and read the row's data later.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.interfaces.CustomFieldData;

public class CustomFieldView extends LinearLayout {

    private static final String TAG = "CustomFieldView";

    public CustomFieldView(Context context) {
        super(context);
        Log.i(TAG, "CustomFieldView #1: constructor method called.. ");
    }

    public CustomFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "CustomFieldView #2: constructor method called.. ");
    }

    public CustomFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.i(TAG, "CustomFieldView #3: constructor method called.. ");
    }

    public CustomFieldData addRequestItemsChildView(ServiceItemsDetails.ChildServiceItemsDetails childServiceItemsDetails, Activity activity, FragmentManager fragmentManager, String ticketType, boolean isProjectTask) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as parent with attachToRoot false gives the row layout params suited to
        // this LinearLayout. The row is still not attached, so initViews runs before it joins the
        // hierarchy.
        View view = inflater.inflate(R.layout.custom_request_items_child_view_layout, this,false);
        RequestItemsChildView requestItemsChildView = view.findViewById(R.id.custom_request_items_child_view_container_view);
        requestItemsChildView.initViews(activity, view, fragmentManager, childServiceItemsDetails, ticketType, isProjectTask);
        // Rows are appended in call order, so the on-screen order matches the order of calls.
        addView(view);
        return requestItemsChildView;
    }

}
