/*
 * Shows a bottom menu of ticket list actions, reports the chosen action to a SelectedItemsListener
 * as a fixed key and index, then closes. initialiseViews decides once which rows appear, using the
 * constructor values and BeldabexCore's field ticket setting. The constructor values are the
 * search flag, the role id and the FeaturesDetails flags. Only the text views take taps.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;

public class TicketListMenuView extends DialogFragment {

    private static final String TAG = "TicketListMenuView";

    private View rootView;
    private LinearLayout searchLayout , filterLayout , ticketScheduleLayout , fieldTicketLayout , advanceFilterLayout;
    private TextView searchTxtView , filterTxtView , ticketScheduleTxtView , fieldTicketTxtView , advanceFilterTxtView;

    /**
     * When true, the search row is hidden; when false, it is shown.
     */
    private boolean isSearchEnabled = false;
    /**
     * With role 1, the field ticket row is hidden, and the schedule and advanced filter rows are
     * never made visible. The default of 1 gives a re-created menu that state.
     */
    private int roleId = 1;

    private SelectedItemsListener selectedItemsListener;
    private FeaturesDetails featuresDetails;

    /**
     * Used by the fragment manager when it re-creates the menu; with no listener a tap only
     * closes it.
     */
    public TicketListMenuView() {
    }

    /**
     * These values are read only in initialiseViews. Changing them after onCreateView has no
     * effect on which rows show.
     */
    public TicketListMenuView(SelectedItemsListener selectedItemsListener, FeaturesDetails featuresDetails,
                              boolean isSearchEnabled, int roleId) {
        Log.i(TAG, "TicketListMenuView: #1 constructor method called : " +
                "isSearchEnabled >> "+isSearchEnabled +" , roleId >> "+roleId);
        this.selectedItemsListener = selectedItemsListener;
        this.isSearchEnabled = isSearchEnabled;
        this.featuresDetails = featuresDetails;
        this.roleId = roleId;
    }

    /**
     * Each handler sends a fixed pair: SEARCH_TICKETS 0, FILTER_TICKETS 1, SCHEDULE_TICKETS 2,
     * FIELD_TICKETS 3, ADVANCE_FILTER_TICKETS 4. dismiss comes after the callback, so the listener
     * runs while the menu is still showing.
     */
    private void onSearchClick(View view) {
        if (selectedItemsListener != null)
            selectedItemsListener.setSelectedItemsValue("SEARCH_TICKETS" , 0);
        dismiss();
    }
    private void onFilterClick(View view) {
        if (selectedItemsListener != null)
            selectedItemsListener.setSelectedItemsValue("FILTER_TICKETS" , 1);
        dismiss();
    }
    private void onTicketScheduleClick(View view) {
        if (selectedItemsListener != null)
            selectedItemsListener.setSelectedItemsValue("SCHEDULE_TICKETS" , 2);
        dismiss();
    }
    private void onFieldTicketClick(View view) {
        if (selectedItemsListener != null)
            selectedItemsListener.setSelectedItemsValue("FIELD_TICKETS" , 3);
        dismiss();
    }
    private void onAdvanceFilterClick(View view) {
        if (selectedItemsListener != null)
            selectedItemsListener.setSelectedItemsValue("ADVANCE_FILTER_TICKETS" , 4);
        dismiss();
    }

    private void initialiseViews(){
        Log.i(TAG, "initialiseViews: method called..");
        searchLayout = rootView.findViewById(R.id.ticket_list_menu_dialog_view_search_layout);
        searchTxtView = rootView.findViewById(R.id.ticket_list_menu_dialog_view_search_txt_view);
        filterLayout = rootView.findViewById(R.id.ticket_list_menu_dialog_view_filter_layout);
        filterTxtView = rootView.findViewById(R.id.ticket_list_menu_dialog_view_filter_txt_view);
        ticketScheduleLayout = rootView.findViewById(R.id.ticket_list_menu_dialog_view_ticket_schedule_layout);
        ticketScheduleTxtView = rootView.findViewById(R.id.ticket_list_menu_dialog_view_ticket_schedule_txt_view);
        fieldTicketLayout = rootView.findViewById(R.id.ticket_list_menu_dialog_view_field_ticket_layout);
        fieldTicketTxtView = rootView.findViewById(R.id.ticket_list_menu_dialog_view_field_ticket_txt_view);
        advanceFilterLayout = rootView.findViewById(R.id.ticket_list_menu_dialog_view_advance_filter_layout);
        advanceFilterTxtView = rootView.findViewById(R.id.ticket_list_menu_dialog_view_advance_filter_txt_view);

        /**
         * process bound of visibility for views..
         */
        searchLayout.setVisibility(isSearchEnabled ? View.GONE : View.VISIBLE);
        // Field tickets need a role other than 1 and the feature activated in BeldabexCore.
        fieldTicketLayout.setVisibility(roleId != 1 && BeldabexCore.isFieldTicketsActivated(getActivity()) ? View.VISIBLE : View.GONE);
        // Schedule and advanced filter rows are only ever set visible here, never hidden, so when
        // the test fails they keep the visibility from the layout file. The test needs a role
        // other than 1, non-null features and an enabled feature entry. For example, role 2 with a
        // null ticket schedule feature leaves that row as inflated. The filter row is never
        // changed in code.
        if (roleId != 1 && featuresDetails != null && featuresDetails.getTicketScheduleFeature() != null && featuresDetails.getTicketScheduleFeature().isEnabled())
            ticketScheduleLayout.setVisibility(View.VISIBLE);

        if (roleId != 1 && featuresDetails != null && featuresDetails.getAdvancedFilterFeature() != null && featuresDetails.getAdvancedFilterFeature().isEnabled())
            advanceFilterLayout.setVisibility(View.VISIBLE);

        /**
         * process view on click listeners..
         */
        searchTxtView.setOnClickListener(view -> onSearchClick(view));
        // Like search above, each action is bound to its text view rather than its row layout, so
        // a tap elsewhere on a row does nothing.
        filterTxtView.setOnClickListener(view -> onFilterClick(view));
        ticketScheduleTxtView.setOnClickListener(view -> onTicketScheduleClick(view));
        fieldTicketTxtView.setOnClickListener(view -> onFieldTicketClick(view));
        advanceFilterTxtView.setOnClickListener(view -> onAdvanceFilterClick(view));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.dialog_view_ticket_list_menu ,container , false);
        Log.i(TAG, "onCreateView: ticket list menu view called..");
        initialiseViews();
        return rootView;
    }

    /**
     * Same window setup as the ticket option dialog: cancelable, full width, height fitted to the
     * content, bottom gravity, dimmed background, rounded white backdrop and the keyboard hidden.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog d = getDialog();
        if (d != null) {
            d.setCancelable(true);

            d.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            Window window = d.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.top_lft_rht_outline_rounded_bg_white));
            wl.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            wl.gravity = Gravity.BOTTOM;
            wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            window.setAttributes(wl);
        }
    }
}
