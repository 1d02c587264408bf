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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.Constants;

/**
 * A dialog view class based fragment that provides options to the user
 * based on roles
 */
public class TicketTypeDialogView extends DialogFragment {
    // class variables...
    private static final String TAG = "TicketTypeDialogView";
    private LinearLayout assignedLayout, supervisorLayout, myTktsLayout, roleTypeLayout;
    private LinearLayout originatedLayout, incidentLayout, serviceReqLayout, allLayout, ticketTypeLayout;
    private TextView assignedTxtView, myTktsTxtView, originatedTxtView, supervisorTxtView, allTxtView;
    private TextView incidentTxtView, serviceReqTxtView;
    private ImageView assignedImgView, myTktsImgView, originatedImgView, supervisorImgView, allImgView;
    private ImageView incidentImgView, serviceReqImgView;
    private int userRoleId = 1;
    private View rootView;
    /**
     * Must be non-null by the time views are built, because equals is called on it. A value that
     * matches no ticket-type constant leaves every type tick hidden.
     */
    private Integer currentType  = -1;
    /**
     * Neither string may be null: requestedView is compared with equals and currentValue is used
     * in a string switch, and both throw NullPointerException on null.
     */
    private String currentValue = "", requestedView = "";
    private SelectedItemsListener selectedItemsListener;

    /**
     * Used by the fragment manager when it re-creates the dialog; with the defaults (client role,
     * no requested view) no option row is shown, so nothing reaches the missing listener.
     */
    public TicketTypeDialogView() {
    }

    /**
     * Constructor of this class
     *
     * @param selectedItemsListener is an interface instance type variable that is used to hold helper methods (or) functions
     *                              which helps to carry methods execution results back to original point of requested source
     * @param userRoleId is an integer type variable (as method parameter) that holds user linked role identifier value
     *                   (. E.g. 1 -> client role ; 2 -> assigned role ; 3 (or) 5 -> admin (or) supervisor role ; 4 -> manager role ;
     *                   6 -> helpdesk role)
     * @param currentValue is a string type variable (as method parameter) that helps to hold currently selected ticket type's value
     *                     in the current form  (. Default value is an empty string)
     * @param currentType is an integer type variable (as method parameter) that helps to hold a number that represents the
     *                    help type selected in the current form
     * @param requestedView is a string type variable (as method parameter) that represents the requested view and it should not be NULL
     *                      (. Default value is an empty string)
     */
    public TicketTypeDialogView(SelectedItemsListener selectedItemsListener, int userRoleId, String currentValue, Integer currentType, String requestedView) {
        Log.i(TAG, "TicketTypeDialogView #1: constructor method called : roleId >> " + userRoleId + " , currentValue >> " + currentValue + " , currentType >> " + currentType + " , requestedView >> " + requestedView);
        this.currentValue = currentValue;
        this.requestedView = requestedView;
        // Role ids outside 1 to 6 hide no rows and keep the labels from the layout.
        this.userRoleId = userRoleId;
        this.currentType = currentType;
        // Must be non-null, because every option calls it before the dialog is dismissed.
        this.selectedItemsListener = selectedItemsListener;
    }

    // the method displays assigned tickets on view
    private void selectAssigned(View view) {
        // The same row stands for two choices. Role 4 reports ("Manager", 4) and every other role
        // reports ("Assigned", 2).
        if (userRoleId == Constants.ROLE_MANAGER) {
            selectedItemsListener.setSelectedItemsValue("Manager", 4);
        } else {
            selectedItemsListener.setSelectedItemsValue("Assigned", 2);
        }
        // The listener runs before dismissal, so it gets the value while the dialog is still
        // attached.
        dismiss();
    }

    // the method displays my tickets on view
    private void selectMyTickets(View view) {
        // Uses the same number as selectOriginated, so the listener can tell these two apart only
        // by the string.
        selectedItemsListener.setSelectedItemsValue("My Tickets", 1);
        dismiss();
    }

    // the method displays originated tickets on view
    private void selectOriginated(View view) {
        selectedItemsListener.setSelectedItemsValue("Originated", 1);
        dismiss();
    }

    // the method displays supervisor tickets on view
    private void selectSupervisor(View view) {
        // Only roles 3, 5 and 6 report anything. Any other role just closes the dialog, although
        // that row is hidden for roles 1, 2 and 4.
        int userRoleId = this.userRoleId;
        if (userRoleId == Constants.ROLE_ADMIN || userRoleId == Constants.ROLE_SUPERVISOR) {
            selectedItemsListener.setSelectedItemsValue("Supervisor", userRoleId);
        }
        else if (userRoleId == Constants.ROLE_HELPDESK) {
            selectedItemsListener.setSelectedItemsValue("Helpdesk", userRoleId);
        }
        dismiss();
    }

    // the method displays all type of tickets on view
    private void selectAll(View view) {
        // initialiseViews marks the type row from this number, not from the string.
        selectedItemsListener.setSelectedItemsValue("ALL", Constants.TICKET_TYPE_ALL);
        dismiss();
    }

    // the method displays all incident type tickets on view
    private void selectIncident(View view) {
        selectedItemsListener.setSelectedItemsValue("INC", Constants.TICKET_TYPE_INCIDENT);
        dismiss();
    }

    // the method displays all service request type tickets on view
    private void selectServiceRequest(View view) {
        selectedItemsListener.setSelectedItemsValue("SR", Constants.TICKET_TYPE_SERVICE_REQUEST);
        dismiss();
    }

    // the method initialises views
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        assignedTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_assigned_txt_view);
        assignedImgView = rootView.findViewById(R.id.ticket_type_dialog_view_assigned_img_view);
        assignedLayout = rootView.findViewById(R.id.ticket_type_dialog_view_assigned_layout);
        supervisorTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_supervisor_txt_view);
        supervisorImgView = rootView.findViewById(R.id.ticket_type_dialog_view_supervisor_img_view);
        supervisorLayout = rootView.findViewById(R.id.ticket_type_dialog_view_supervisor_layout);
        myTktsTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_myticket_txt_view);
        myTktsImgView = rootView.findViewById(R.id.ticket_type_dialog_view_myticket_img_view);
        myTktsLayout = rootView.findViewById(R.id.ticket_type_dialog_view_myticket_layout);
        originatedTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_originated_txt_view);
        originatedImgView = rootView.findViewById(R.id.ticket_type_dialog_view_originated_img_view);
        originatedLayout = rootView.findViewById(R.id.ticket_type_dialog_view_originated_layout);
        incidentTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_incident_txt_view);
        incidentImgView = rootView.findViewById(R.id.ticket_type_dialog_view_incident_img_view);
        incidentLayout = rootView.findViewById(R.id.ticket_type_dialog_view_incident_layout);
        serviceReqTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_service_request_txt_view);
        serviceReqImgView = rootView.findViewById(R.id.ticket_type_dialog_view_service_request_img_view);
        serviceReqLayout = rootView.findViewById(R.id.ticket_type_dialog_view_service_request_layout);
        allTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_all_txt_view);
        allImgView = rootView.findViewById(R.id.ticket_type_dialog_view_all_img_view);
        allLayout = rootView.findViewById(R.id.ticket_type_dialog_view_all_layout);
        ticketTypeLayout = rootView.findViewById(R.id.ticket_type_dialog_view_ticket_type_option_layout);
        roleTypeLayout = rootView.findViewById(R.id.ticket_type_dialog_view_role_type_options_layout);

        // checks if the requested view is ticket type view
        if (requestedView.equals("REQUESTED_VIEW_TICKET_TYPE")) {
            // get the service request feature entitlements details and check if the service request feature is enabled or not
            // if it is enabled then show the layout with its options else remove the complete layout from the view
            if ((BeldabexCore.getFeaturesDetails() != null) && (BeldabexCore.getFeaturesDetails().getServiceRequestFeatures() != null) && (BeldabexCore.getFeaturesDetails().getServiceRequestFeatures().isEnabled())) {
                Log.i(TAG, "initialiseViews: service request feature is enabled..");
                ticketTypeLayout.setVisibility(View.VISIBLE);
            } else {
                Log.i(TAG, "initialiseViews: service request feature is disabled..");
                ticketTypeLayout.setVisibility(View.GONE);
            }

            // In ticket-type mode the role options are always hidden, so if the service request
            // feature is off, neither option group is shown.
            roleTypeLayout.setVisibility(View.GONE);
        } 
        // the requested view is role view
        else {
            ticketTypeLayout.setVisibility(View.GONE);
            roleTypeLayout.setVisibility(View.VISIBLE);
        }

        // checks if the current type value equals 'TICKET_TYPE_ALL'
        // then choose the view and make it visible
        if (currentType.equals(Constants.TICKET_TYPE_ALL)) {
            // Tick marks are only turned on, never off, so the layout's initial visibility decides
            // the rows that don't match.
            allImgView.setVisibility(View.VISIBLE);
        } 
        // checks if the current type value equals 'TICKET_TYPE_SERVICE_REQUEST'
        // then choose the view and make it visible
        else if (currentType.equals(Constants.TICKET_TYPE_SERVICE_REQUEST)) {
            serviceReqImgView.setVisibility(View.VISIBLE);
        } 
        // checks if the current type value equals 'TICKET_TYPE_INCIDENT'
        // then choose the view and make it visible
        else if (currentType.equals(Constants.TICKET_TYPE_INCIDENT)) {
            incidentImgView.setVisibility(View.VISIBLE);
        }

        // checks the current value
        // then choose the view and make it visible
        switch (currentValue) {
            // "Assigned" and "Manager" share one row, matching the two values selectAssigned can
            // report.
            case "Assigned":
            case "Manager":
                assignedImgView.setVisibility(View.VISIBLE);
                break;
            case "My Tickets":
                myTktsImgView.setVisibility(View.VISIBLE);
                break;
            case "Originated":
                originatedImgView.setVisibility(View.VISIBLE);
                break;
            case "Supervisor":
            case "Helpdesk":
                supervisorImgView.setVisibility(View.VISIBLE);
                break;
        }

        // checks the user role based on role identifier value
        // make the corresponding UI changes
        int userRoleId = this.userRoleId;
        // Clients see none of the four role rows, only what the layout shows outside them.
        if (userRoleId == Constants.ROLE_USER) {
            Log.i(TAG, "initialiseViews: user roleId is client..");
            originatedLayout.setVisibility(View.GONE);
            supervisorLayout.setVisibility(View.GONE);
            assignedLayout.setVisibility(View.GONE);
            myTktsLayout.setVisibility(View.GONE);
        } 
        else if (userRoleId == Constants.ROLE_AGENT) {
            Log.i(TAG, "initialiseViews: user roleId is assigned..");
            // The row label is set per role so that it reads the same as the value selectAssigned
            // reports for that role.
            assignedTxtView.setText("Assigned");
            supervisorLayout.setVisibility(View.GONE);
        } 
        else if (userRoleId == Constants.ROLE_MANAGER) {
            Log.i(TAG, "initialiseViews: user roleId is manager..");
            assignedTxtView.setText("Manager");
            originatedLayout.setVisibility(View.GONE);
            supervisorLayout.setVisibility(View.GONE);
        } 
        else if (userRoleId == Constants.ROLE_ADMIN || userRoleId == Constants.ROLE_SUPERVISOR) {
            Log.i(TAG, "initialiseViews: user roleId is admin ( or ) supervisor..");
            // Roles 3 and 5 label this row "Supervisor" and role 6 labels it "Helpdesk", in line
            // with selectSupervisor.
            supervisorTxtView.setText("Supervisor");
            assignedTxtView.setText("Assigned");
        } 
        else if (userRoleId == Constants.ROLE_HELPDESK) {
            Log.i(TAG, "initialiseViews: user roleId is helpdesk..");
            supervisorTxtView.setText("Helpdesk");
            assignedTxtView.setText("Assigned");
        }

        // initialise onClickListener functions on required text views
        // to show view options later
        assignedTxtView.setOnClickListener(this::selectAssigned);
        // Listeners are attached to the text views only, so taps on a row's image or padding
        // select nothing.
        myTktsTxtView.setOnClickListener(this::selectMyTickets);
        originatedTxtView.setOnClickListener(this::selectOriginated);
        supervisorTxtView.setOnClickListener(this::selectSupervisor);
        allTxtView.setOnClickListener(this::selectAll);
        incidentTxtView.setOnClickListener(this::selectIncident);
        serviceReqTxtView.setOnClickListener(this::selectServiceRequest);
    }

    // the method tells the system to inflate the layout by setting up layout that
    // the fragment contains through returning its view from this method.
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        rootView = inflater.inflate(R.layout.dialog_view_ticket_type, container, false);
        Log.i(TAG, "onCreateView: ticket type dialog view method called..");
        // initialise views method call
        initialiseViews();
        // initialiseViews reads rootView, so it can only run after the inflation above.
        return rootView;
    }

    // the method is used to set the desired dialog properties
    // it will be called when the fragment becomes visible on the screen
    @Override
    public void onStart() {
        super.onStart();
        // get the dialog and, if it is not null, perform its styling
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and then no styling
        // is applied.
        if (dialog != null) {
            // set the cancelable value of the dialog as true
            // (it will let us dismiss the dialog when the users click the area outside its bounds)
            dialog.setCancelable(true);

            // set its width to match the parent and its height to wrap its content, along with the custom bg layout
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The attributes are read after setLayout, so the match-parent width and wrap-content
            // height set there are carried into setAttributes below.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.top_lft_rht_outline_rounded_bg_white));

            // customising the keyboard interactions as well
            wlp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            wlp.gravity = Gravity.BOTTOM;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // Edits to wlp take effect only once they are handed back to the window here.
            window.setAttributes(wlp);
        }
    }
}
