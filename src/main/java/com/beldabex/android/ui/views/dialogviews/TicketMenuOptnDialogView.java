/*
 * Shows a bottom sheet of actions for one ticket. It decides which action rows appear from the
 * caller's role, the plan and feature flags, and the request payload. The ten-argument constructor
 * supplies all of this state. onCreateView inflates the layout and either closes at once (no
 * request) or runs initialiseViews, which finds every row, sets its visibility and binds each
 * label to a handler. onStart then sizes and pins the window. Every handler dismisses the menu;
 * most first start a list or edit screen under a request code, while the download row reports code
 * 5017 to the caller's listener.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.dbController.FieldTicketsDbHelper;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.RequestDetails;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.ActivitiesActivity;
import com.beldabex.android.ui.activity.ApprovalRequestListActivity;
import com.beldabex.android.ui.activity.CcFollowersListActivity;
import com.beldabex.android.ui.activity.ChildTicketListActivity;
import com.beldabex.android.ui.activity.EditTicketActivity;
import com.beldabex.android.ui.activity.RCAListActivity;
import com.beldabex.android.ui.activity.RequestItemsListActivity;
import com.beldabex.android.ui.activity.TicketCalendarListActivity;
import com.beldabex.android.ui.activity.TicketTagsListActivity;
import com.beldabex.android.ui.activity.TimesheetListActivity;
import com.beldabex.android.ui.interfaces.CustomOnActivityListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class TicketMenuOptnDialogView extends DialogFragment {

    private static final String TAG = "TicketTypeDialogView";
    private View rootView;
    /**
     * The text views are the tap targets that get click handlers; the layouts are the rows whose
     * visibility initialiseViews switches between VISIBLE and GONE.
     */
    private TextView activityTxtView, rcaTxtView, permissionTxtView, itemsTxtView, childTktTxtView, editTktTxtView, timesheetTxtView, ticketCalendarTxtView, downloadTxtView, collaborationTxtView, tagsTxtView, approvalTxtView;
    private LinearLayout activityLayout, childTktLayout, editTktLayout, approvalLayout;
    private LinearLayout timesheetLayout, rcaLayout, collaborationLayout, tagsLayout;
    private ScrollView overAllLayout;
    /**
     * childTktLabel becomes the child-ticket row's text; rcaLabel both decides whether the RCA row
     * appears and supplies its text.
     */
    private String childTktLabel = "", rcaLabel = "";
    private LinearLayout itemsLayout, ticketCalendarLayout, downloadLayout;
    private CustomOnActivityListener listener;
    /**
     * These defaults are only left in place when the no-argument constructor is used, and then
     * requestDetails stays null, so onCreateView dismisses before any of them is read.
     */
    private int roleId = 1, userId = -1, tenantId = -1;
    /**
     * Read only by openTicketCalendar, which forwards it under the key "originated".
     */
    private boolean isOriginated = false;
    /**
     * Used only for the ticket-approval check; openEditTicket reads the plan held by BeldabexCore
     * instead.
     */
    private PlanDetails planDetails;
    private FeaturesDetails featuresDetails;
    private RequestDetails requestDetails;
    private View calendarDivView;

    /**
     * Used by the fragment manager when it re-creates the menu; without its ticket the menu closes.
     */
    public TicketMenuOptnDialogView() {
    }

    /**
     * Stores every argument as given without checks; a null details argument makes onCreateView
     * close the dialog instead of building the menu.
     */
    public TicketMenuOptnDialogView(CustomOnActivityListener listener, RequestDetails details, String childTktLabel, String rcaLabel,int roleId,boolean isOriginated, FeaturesDetails featuresDetails,
                                    PlanDetails planDetails,int userId,int tenantId) {
        Log.i(TAG, "TicketTypeDialogView #1: constructor method called : roleId >> "+roleId+" , rcaLabel >> "+rcaLabel+" , " +
                ""+"childTktLabel >> "+childTktLabel+" , originated >> "+isOriginated+" , userId >> "+userId+" , tenantId >> "+tenantId);
        this.childTktLabel = childTktLabel;
        this.listener = listener;
        this.featuresDetails = featuresDetails;
        this.planDetails = planDetails;
        this.requestDetails = details;
        this.isOriginated = isOriginated;
        this.rcaLabel = rcaLabel;
        this.roleId = roleId;
        this.userId = userId;
        this.tenantId = tenantId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before the null check so that onCreateView returns a view even on
        // the path that dismisses straight away.
        rootView = inflater.inflate(R.layout.dialog_view_ticket_menu_optn, container, false);
        Log.i(TAG, "onCreateView: ticket type dialog view method called..");
        // requestDetails is null when the no-argument constructor was used; returning here skips
        // initialiseViews, which reads the payload without a null check.
        if (requestDetails == null) {
            dismiss();
            return rootView;
        }
        initialiseViews();
        return rootView;
    }

    @Override
    public void onStart() {
        // Runs each time the fragment starts, so the window settings below are applied again after
        // every restart.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);

            // Full width with wrapped height gives a sheet that spans the screen and is only as
            // tall as its visible rows.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // getActivity() is attached by the time onStart runs, so its resources can load the
            // rounded-top background.
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.top_lft_rht_outline_rounded_bg_white));

            windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            // Gravity.BOTTOM pins the sheet to the bottom edge, and the hidden soft-input state
            // keeps the keyboard closed while the menu is open.
            windowParams.gravity = Gravity.BOTTOM;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            // The edited attributes only take effect once they are set back on the window.
            window.setAttributes(windowParams);
        }
    }

    /**
     * Passes the ticket id as text; string concatenation turns an id of 42 into "42". The screen
     * opens under request code 4018, like most of the other actions.
     */
    private void openRequestItems(View view) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), RequestItemsListActivity.class);
        bundle.putInt("roleId", roleId);
        bundle.putString("ticket_id", "" + requestDetails.getPayload().getRequestId());
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 4018);
        dismiss();
    }

    private void openApprovalRequests(View view) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), ApprovalRequestListActivity.class);
        bundle.putInt("roleId", roleId);
        // Unlike the items and edit screens, this screen receives ticket_id as an int, so the
        // receiver must read it with the matching type; unboxing needs a non-null id.
        bundle.putInt("ticket_id", requestDetails.getPayload().getRequestId());
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 4018);
        dismiss();
    }

    private void openTicketTags(View v) {
        Intent intent;
        // Both the payload and its id are checked here, so a missing id only logs; the menu is
        // dismissed either way.
        if(requestDetails.getPayload() != null && requestDetails.getPayload().getRequestId() != null) {
            Log.i(TAG, "initialiseViews: ticket tags clicked and ticketId not null..");
            Bundle bundle = new Bundle();
            bundle.putInt("ticket_id", requestDetails.getPayload().getRequestId());
            intent = new Intent(getActivity(), TicketTagsListActivity.class);
            intent.putExtra("bundle", bundle);
            // Tags use request code 4042, the only action here that does not use 4018.
            startActivityForResult(intent, 4042);
        } else{
            Log.i(TAG, "initialiseViews: ticket tags clicked and ticketId null..");
        }
        dismiss();
    }

    private void openEditTicket(View view) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), EditTicketActivity.class);
        bundle.putInt("roleId", roleId);
        bundle.putString("ticket_id", "" + requestDetails.getPayload().getRequestId());
        // Location status is read from the global plan in BeldabexCore, not from the planDetails
        // passed to this dialog. A missing global plan counts as disabled.
        bundle.putBoolean("is_location_enabled", BeldabexCore.getPlanDetails()!=null && BeldabexCore.getPlanDetails().getLocationEnabled()); // pass status of location enabled or not
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 4018);
        dismiss();
    }

    private void openTicketCalendar(View view) {
        Bundle bundle = new Bundle();
        // The calendar screen also gets the client's email and the originated flag, which no other
        // action passes.
        bundle.putInt("ticket_id", requestDetails.getPayload().getRequestId());
        bundle.putString("client_email_id", requestDetails.getPayload().getClientEmail());
        bundle.putInt("roleId", roleId);
        bundle.putBoolean("originated", isOriginated);
        Intent intent = new Intent(getActivity(), TicketCalendarListActivity.class);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 4018);
        dismiss();
    }

    private void openTimesheet(View view) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), TimesheetListActivity.class);
        // Team and agent names are added only when non-empty and their ids only when non-null, so
        // the timesheet screen finds those keys absent rather than blank; the ticket id and role
        // are always added.
        if(!CommonUtils.checkIsEmpty(requestDetails.getPayload().getTeam()))
        bundle.putString("teamName", requestDetails.getPayload().getTeam());
        if(!CommonUtils.checkIsEmpty(requestDetails.getPayload().getTech()))
        bundle.putString("agentName", requestDetails.getPayload().getTech());
        if(requestDetails.getPayload().getTechId() != null)
        bundle.putInt("agentId", requestDetails.getPayload().getTechId());
        if(requestDetails.getPayload().getTeamId() != null)
        bundle.putInt("teamId", requestDetails.getPayload().getTeamId());
        bundle.putString("ticket_id", "" + requestDetails.getPayload().getRequestId());
        bundle.putInt("roleId", roleId);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 4018);
        dismiss();
    }

    private void openRca(View view) {
        // check request id not null and role is valid
        if(!CommonUtils.checkIsEmpty(requestDetails.getPayload().getRequestId()) && CommonUtils.isValidRoleId(roleId)){
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), RCAListActivity.class);
            bundle.putString("ticket_id", "" + requestDetails.getPayload().getRequestId());
            bundle.putInt("roleId", roleId);
            Log.i(TAG, "onMenuItemClick: bundle roleId"+roleId+" , ticketId >> "+requestDetails.getPayload().getRequestId());
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 4018);
        } else {
            Log.e(TAG, "onMenuItemClick: rca : ticketId is null  , retry");
            CommonUtils.showToast(Constants.getErrorMsg(getActivity()), getContext());
        }
        dismiss();
    }

    private void openActivities(View view) {
        // check if request id not null and role is valid
        if(!CommonUtils.checkIsEmpty(requestDetails.getPayload().getRequestId()) && CommonUtils.isValidRoleId(roleId)) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), ActivitiesActivity.class);
            bundle.putInt("roleId", roleId);
            bundle.putString("ticket_id", "" + requestDetails.getPayload().getRequestId());
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 4018);
        } else{
            CommonUtils.showToast(Constants.getErrorMsg(getActivity()), getActivity());
            Log.i(TAG, "initialiseViews: activity : ticketId is null ");
        }
        dismiss();
    }

    private void openChildTickets(View view) {

        // check if request id is not null or empty and role is valid
        if(!CommonUtils.checkIsEmpty(requestDetails.getPayload().getRequestId()) && CommonUtils.isValidRoleId(roleId)) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), ChildTicketListActivity.class);
            bundle.putString("subject", requestDetails.getPayload().getSubject());
            bundle.putInt("roleId", roleId);
            // A null ticket type is sent as 0, so the child-ticket screen always receives an int.
            bundle.putInt("ticketType", requestDetails.getPayload().getTicketType() != null ? requestDetails.getPayload().getTicketType():0);
            bundle.putString("ticket_id", "" + requestDetails.getPayload().getRequestId());
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 4018);
        } else{
            Log.i(TAG, "initialiseViews: child ticket : ticketId is null ");
            CommonUtils.showToast(Constants.getErrorMsg(getActivity()), getContext());
        }
        dismiss();
    }


    /**
     * Binds every view, then shows or hides rows by role and feature data, then attaches the click
     * handlers. An unauthorised role throws UnauthorisedException, and because this runs inside
     * onCreateView the exception leaves that call. ROLE_USER and ROLE_MANAGER get a reduced menu;
     * every other authorised role gets the full one.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        timesheetLayout = rootView.findViewById(R.id.ticket_type_dialog_view_timesheet_layout);
        timesheetTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_timesheet_txt_view);
        editTktTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_edit_txt_view);
        editTktLayout = rootView.findViewById(R.id.ticket_type_dialog_view_edit_layout);
        activityTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_activity_txt_view);
        activityLayout = rootView.findViewById(R.id.ticket_type_dialog_view_activity_layout);
        collaborationTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_collaboration_txt_view);
        collaborationLayout = rootView.findViewById(R.id.ticket_type_dialog_view_collaboration_layout);
        rcaTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_rca_txt_view);
        rcaLayout = rootView.findViewById(R.id.ticket_type_dialog_view_rca_layout);
        childTktTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_child_tkt_txt_view);
        childTktLayout = rootView.findViewById(R.id.ticket_type_dialog_view_child_tkt_layout);
        permissionTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_permission_txt_view);
        overAllLayout = rootView.findViewById(R.id.ticket_type_dialog_view_overall_layout);
        itemsLayout = rootView.findViewById(R.id.ticket_type_dialog_view_items_layout);
        itemsTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_items_txt_view);
        ticketCalendarLayout = rootView.findViewById(R.id.ticket_type_dialog_view_ticket_calendar_layout);
        ticketCalendarTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_ticket_calendar_txt_view);
        downloadLayout = rootView.findViewById(R.id.ticket_type_dialog_view_download_layout);
        downloadTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_download_txt_view);
        calendarDivView = rootView.findViewById(R.id.ticket_type_dialog_view_ticket_calendar_view);
        tagsLayout = rootView.findViewById(R.id.ticket_type_dialog_view_tags_layout);
        tagsTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_tags_txt_view);
        approvalLayout = rootView.findViewById(R.id.ticket_type_dialog_view_approval_layout);
        approvalTxtView = rootView.findViewById(R.id.ticket_type_dialog_view_approval_txt_view);

        Log.i(TAG, "initialiseViews: ticketType >> "+
                this.requestDetails.getPayload().getTicketType() +" , details >> "+
                this.requestDetails.getPayload().getSubject()+
                " , requestId >> "+this.requestDetails.getPayload().getRequestId());
        boolean isAuthorizedTktAccess = CommonUtils.isAuthorisedRoleId(this.roleId);

        if (isAuthorizedTktAccess) {
            Log.i(TAG, "initialiseViews: authorised role in this operation : roleId >> "+this.roleId);
            overAllLayout.setVisibility(View.VISIBLE);
            // Tracks whether the reduced menu shows any row. The timesheet check can set it to
            // false, and each later visible row sets it back to true. For example, timesheet off
            // but CC on gives false, then true, so the no-permission text stays hidden. With all
            // four rows off it stays false.
            boolean isPermPresent = true;
            if(roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER) {
                if (featuresDetails != null && featuresDetails.getTimesheetFeatures() != null && featuresDetails.getTimesheetFeatures().isEnabled()) {
                    timesheetLayout.setVisibility(View.VISIBLE);
                    isPermPresent = true;
                } else {
                    isPermPresent = false;
                    timesheetLayout.setVisibility(View.GONE);
                }

                if (planDetails != null && planDetails.isTicketApproval() && featuresDetails != null && featuresDetails.getApprovalRequestFeature() != null && featuresDetails.getApprovalRequestFeature().isEnabled()){
                    isPermPresent = true;
                    approvalLayout.setVisibility(View.VISIBLE);
                } else{
                    approvalLayout.setVisibility(View.GONE);
                }

                // Here only CC counts; the full menu also shows this row for followers.
                if(requestDetails!=null && requestDetails.getPayload() != null  && requestDetails.getPayload().getCc()) {
                    isPermPresent = true;
                    collaborationLayout.setVisibility(View.VISIBLE);
                } else {
                    collaborationLayout.setVisibility(View.GONE);
                }

                if(this.requestDetails.getPayload().getTicketType() != null && this.requestDetails.getPayload().getTicketType().equals(Constants.TICKET_TYPE_SERVICE_REQUEST)){
                    isPermPresent = true;
                    itemsLayout.setVisibility(View.VISIBLE);
                } else {
                    itemsLayout.setVisibility(View.GONE);
                }

                if (!isPermPresent) {
                    permissionTxtView.setVisibility(View.VISIBLE);
                }
                // These four rows are never shown to the reduced roles. The tags, calendar and
                // download rows are not touched in this branch, so they keep the visibility the
                // layout gives them.
                editTktLayout.setVisibility(View.GONE);
                activityLayout.setVisibility(View.GONE);
                // This line sets the no-permission text's final state in both cases: hidden when
                // any row was shown, visible otherwise.
                permissionTxtView.setVisibility(isPermPresent ? View.GONE : View.VISIBLE);
                childTktLayout.setVisibility(View.GONE);
                rcaLayout.setVisibility(View.GONE);
            } else {
                permissionTxtView.setVisibility(View.GONE);
                // When field tickets are on and the local store has no details for this ticket,
                // user and tenant, the download row is shown. The calendar divider follows the
                // calendar feature. When details do exist, neither view is changed.
                if(BeldabexCore.isFieldTicketsActivated(getActivity())) {
                    Log.i(TAG, "initialiseViews: field work ticket feature is activated..");
                    List<?> fieldTicketDetails = new ArrayList<>();
                    fieldTicketDetails = new FieldTicketsDbHelper(getContext()).fetchTicketDetails(requestDetails.getPayload().getRequestId(), userId, tenantId);
                    if(fieldTicketDetails != null && fieldTicketDetails.size() > 0) {
                        Log.i(TAG, "initialiseViews: field ticket details list is not null : size >> "+fieldTicketDetails.size());
                    } else {
                        calendarDivView.setVisibility(featuresDetails!=null && featuresDetails.getCalendarDetails()!=null && featuresDetails.getCalendarDetails().isEnabled()?View.VISIBLE:View.GONE);
                        downloadLayout.setVisibility(View.VISIBLE);
                    }
                } else{
                    Log.w(TAG, "initialiseViews: field work ticket feature is not activated..");
                }

                // Same approval rule as the reduced menu: the plan must allow ticket approval and
                // the approval feature must be enabled.
                approvalLayout.setVisibility( planDetails != null && planDetails.isTicketApproval() && featuresDetails!=null && featuresDetails.getApprovalRequestFeature()!=null && featuresDetails.getApprovalRequestFeature().isEnabled() ? View.VISIBLE : View.GONE );
                editTktLayout.setVisibility(View.VISIBLE);
                activityLayout.setVisibility(View.VISIBLE);
                // && binds tighter than ||, so once featuresDetails is non-null, either an enabled
                // tags feature or an enabled article-related search shows the row. For example,
                // tags null and article search enabled gives VISIBLE.
                tagsLayout.setVisibility((featuresDetails!= null && (featuresDetails.getTicketTagsFeature() != null && featuresDetails.getTicketTagsFeature().isEnabled() || (featuresDetails.getArticleRelatedSearch() != null && featuresDetails.getArticleRelatedSearch().isEnabled()))) ? View.VISIBLE:View.GONE);
                ticketCalendarLayout.setVisibility(featuresDetails!=null && featuresDetails.getCalendarDetails()!=null && featuresDetails.getCalendarDetails().isEnabled()?View.VISIBLE:View.GONE);
                timesheetLayout.setVisibility(featuresDetails!=null && featuresDetails.getTimesheetFeatures()!=null && featuresDetails.getTimesheetFeatures().isEnabled()?View.VISIBLE:View.GONE);
                // Request items appear only for service-request tickets, in both menus.
                itemsLayout.setVisibility(this.requestDetails.getPayload().getTicketType() != null && this.requestDetails.getPayload().getTicketType().equals(Constants.TICKET_TYPE_SERVICE_REQUEST) ? View.VISIBLE : View.GONE);
                if(requestDetails != null && requestDetails.getPayload() != null && (requestDetails.getPayload().getCc() || requestDetails.getPayload().getFollower())) {
                    collaborationLayout.setVisibility(View.VISIBLE);
                } else {
                    collaborationLayout.setVisibility(View.GONE);
                }

                // requestDetails is already known to be non-null here, so the child-ticket row
                // depends only on whether the UI allows ticket creation.
                if (this.requestDetails != null && BeldabexUi.isTicketCreationEnabled()) {
                    childTktTxtView.setText(childTktLabel);
                    childTktLayout.setVisibility(View.VISIBLE);
                } else {
                    childTktLayout.setVisibility(View.GONE);
                }

                // An empty or missing RCA label hides the row entirely instead of showing an
                // unlabelled entry.
                if (!CommonUtils.checkIsEmpty(rcaLabel)) {
                    rcaLayout.setVisibility(View.VISIBLE);
                    rcaTxtView.setText(rcaLabel);
                } else {
                    rcaLayout.setVisibility(View.GONE);
                }
            }
        } else {
            throw new UnauthorisedException("Unauthorised role in this operation");
        }

        // Handlers are attached to every label whatever its row's visibility; a row set to GONE
        // cannot be tapped, so its handler does not run.
        itemsTxtView.setOnClickListener(view -> {
            openRequestItems(view);
        });

        approvalTxtView.setOnClickListener(view -> {
            openApprovalRequests(view);
        });

        editTktTxtView.setOnClickListener(view -> {
            openEditTicket(view);
        });

        ticketCalendarTxtView.setOnClickListener(view -> {
            openTicketCalendar(view);
        });

        timesheetTxtView.setOnClickListener(view -> {
            openTimesheet(view);
        });

        rcaTxtView.setOnClickListener(view -> {
            openRca(view);
        });

        activityTxtView.setOnClickListener(view -> {
            openActivities(view);
        });

        childTktTxtView.setOnClickListener(view -> {
            openChildTickets(view);
        });

        downloadTxtView.setOnClickListener(view -> {
            downloadTicket(view);
        });

        collaborationTxtView.setOnClickListener(view -> {
            openCcFollowers(view);
        });

        tagsTxtView.setOnClickListener(view -> {
            openTicketTags(view);
        });

    }

    /**
     * Starts no screen; it hands code 5017 with null data to the listener, which only the
     * ten-argument constructor sets.
     */
    private void downloadTicket(View view) {
        Log.i(TAG, "initialiseViews: ticket downloaded..");
        listener.OnActivityListener(5017 , null);
        dismiss();
    }

    private void openCcFollowers(View view) {
        // open the list only if cc or followers is enabled
        if(!requestDetails.getPayload().getFollower() && !requestDetails.getPayload().getCc()) {
            CommonUtils.showToast(Constants.getErrorMsg(getActivity()), getContext());
            Log.i(TAG, "initialiseViews: cc and followers disabled..");
        } else {
            Bundle bundle = new Bundle();
            Log.i(TAG, "onMenuItemClick: cc or followers is enabled..");
            bundle.putInt("roleId", roleId);
            bundle.putString("ticket_id", ""+requestDetails.getPayload().getRequestId());
            bundle.putBoolean("isCc", requestDetails.getPayload().getCc());
            bundle.putBoolean("isFollowers", requestDetails.getPayload().getFollower());
            Intent intent = new Intent(getActivity(), CcFollowersListActivity.class);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 4018);
        }
        // Dismissing after either branch closes the menu whether or not a screen was started.
        dismiss();
    }
}
