/*
 * Shows a paged list of approval requests, which can be limited to one ticket, and lets roles
 * other than Constants.ROLE_USER create, open or cancel them. Startup reads the intent bundle and
 * then runs a chain of gates. Plan details must allow ticket approval, and feature details must
 * have the approval request feature enabled. Only then is the first page of ten requests fetched,
 * and each gate shows a message or a retry view when it fails. Loaded pages collect in one list
 * that the inner adapter renders, and scrolling to the last item requests the next page. A 497
 * error code from a service call or a child screen is passed back as this activity's result and
 * closes the screen, while a 5001 result restarts loading from page one.
 */
package com.beldabex.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ApprovalRequestData;
import com.beldabex.android.core.model.CreateResponseDetails;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.CustomApproversView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CustomActivityResultListener so a caller holding this activity can report a code
 * through setActivityResult, which handles 497 and 5001 the same way the launcher callback does.
 */
public class ApprovalRequestListActivity extends AppCompatActivity implements CustomActivityResultListener {

    private static final String TAG = "ApprovalRequestListActi";
    private TextView emptyTxtView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View retryView;
    /**
     * Every page fetched since the last reset is appended here. After the first successful fetch,
     * the adapter holds a reference to this same list object, so clearing it in initialiseValues
     * also empties what the adapter reads.
     */
    private List<ApprovalRequestData.ApprovalData> approvalDataList = new ArrayList<>();
    /**
     * Outer-instance reference used as the Context inside anonymous callbacks and the inner
     * adapter, where this would mean the inner object.
     */
    private ApprovalRequestListActivity activity = this;
    private Toolbar toolbar;
    private ImageView createApprovalImgView;
    private ApprovalRequestAdapter approvalRequestAdapter;
    /**
     * page is the 1-based page to request, with a page size of ten, and filterId is sent unchanged
     * to the list service. totalCount is the count the server reported on the last non-empty page,
     * and pageCount is recomputed on scroll as the number of items covered by earlier pages.
     */
    private int page = 1, filterId = 1, totalCount = 0, pageCount = 0;
    /**
     * Starts true so scroll events cannot request more pages before the first page arrives. Only a
     * successful non-empty page clears it, and the scroll listener sets it again before each
     * further fetch.
     */
    private boolean isLoadingData = true;
    /**
     * Incremented on each reset. A list request remembers the value current when it was sent, and
     * its callbacks do nothing if a reset happened meanwhile, so a stale page is never appended to
     * the freshly cleared list.
     */
    private int loadGeneration = 0;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * roleId and ticketId come from the launching bundle and are -1 when absent; they decide the
     * create, delete and ticket icons, and a ticketId of -1 is sent to the service as null.
     * userRoleId is the signed-in profile's role and decides which approver entries a row shows.
     */
    private int roleId = -1, userRoleId = 1, ticketId = -1;
    /**
     * Set from the feature details just before the first list fetch, so it is non-null whenever
     * rows are bound; onBindViewHolder reads its config to decide approver visibility.
     */
    private FeaturesDetails.ApprovalRequestFeature approvalRequestFeature;

    private void onNavigationClick(View view) {
        finish();
    }

    /**
     * Opens the create screen for the current ticket as a top-level request (ischildtkt false).
     * Its result comes back through activityResultLauncher, where 5001 reloads the list.
     */
    private void onCreateClick(View view) {
        Intent intent = new Intent(activity, CreateApprovalRequestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ticket_id", ticketId);
        bundle.putInt("roleId", roleId);
        bundle.putBoolean("ischildtkt", false);
        intent.putExtra("bundle", bundle);
        activityResultLauncher.launch(intent);
    }

    /**
     * Restarts the whole chain from the plan check, not only the step that failed.
     */
    private void onReloadClick(View view) {
        retryView.setVisibility(View.GONE);
        initialiseValues();
    }

    /**
     * Requests page number page with ten items for the bundle's ticket and role. On success the
     * page is appended and the adapter is given the whole accumulated list plus the header. A null
     * result or a count of zero shows the empty message instead.
     */
    private void fetchApprovalRequestList() {
        Log.i(TAG, "fetchApprovalRequestList: page >> " + page + " , roleId >> " + roleId + " , ticketId >> " + ticketId);
        // Captured now and compared in both callbacks, so responses that belong to a load started
        // before the latest reset are dropped.
        final int generation = loadGeneration;
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().fetchApprovalRequestList(activity, ticketId == -1 ? null : ticketId, roleId, page, 10, filterId, new Callback<ApprovalRequestData>() {
            @Override
            public void onFailed(BeldabexException e) {
                if (generation != loadGeneration) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                createApprovalImgView.setVisibility(View.GONE);
                // A 497 code is handed back to the caller as this activity's result and the screen
                // closes; any other failure shows the retry view.
                if (e.getErrorCode() == 497) {
                    setResult(e.getErrorCode());
                    finish();
                } else {
                    Log.e(TAG, "onFailed: fetch approval request failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                    recyclerView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Result<ApprovalRequestData> result) {
                if (generation != loadGeneration) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // The create button is shown again only for roles other than Constants.ROLE_USER,
                // after the earlier gates hid it.
                if (roleId != Constants.ROLE_USER) {
                    createApprovalImgView.setVisibility(View.VISIBLE);
                }
                if (result != null && result.data != null && result.data.getCount() > 0) {
                    Log.i(TAG, "onSuccess: approval request count >> " + result.data.getCount());
                    isLoadingData = false;
                    // Total across all pages, which the scroll listener compares against the items
                    // covered by pages already requested.
                    totalCount = result.data.getCount();
                    recyclerView.setVisibility(View.VISIBLE);
                    approvalDataList.addAll(result.data.getApprovalDataList());
                    // The adapter and the activity share one list from here on. Each later page is
                    // appended to it, and this call redraws the whole view.
                    approvalRequestAdapter.setApprovalDataList(approvalDataList, result.data.getHeader());
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyTxtView.setVisibility(View.VISIBLE);
                    emptyTxtView.setText("There is no approval request available");
                }
            }
        });
    }

    /**
     * Second gate in the chain. It hides the list, message and create button, then moves on to the
     * list fetch only when the approval request feature is present and enabled; otherwise it shows
     * a not-enabled message.
     */
    private void fetchFeaturesDetails() {
        emptyTxtView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        createApprovalImgView.setVisibility(View.GONE);
        // Feature details are cached in BeldabexCore. They are fetched only when the cache is empty,
        // and a successful fetch fills the cache for later screens.
        if (BeldabexCore.isFeatureDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, activity, new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: fetch features details failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    // A null result or null data is treated as a failure and shows the retry view,
                    // not the disabled message.
                    if (result != null && result.data != null) {
                        BeldabexCore.setFeaturesDetails(result.data);
                        if (result.data.getApprovalRequestFeature() != null && result.data.getApprovalRequestFeature().isEnabled()) {
                            Log.i(TAG, "onSuccess: approval request enabled..");
                            approvalRequestFeature = result.data.getApprovalRequestFeature();
                            fetchApprovalRequestList();
                        } else {
                            Log.i(TAG, "fetchFeaturesDetails: approval request is null or disabled..");
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Approval feature is not enabled");
                        }
                    } else {
                        Log.i(TAG, "onSuccess: fetch features details failed , connection timeout");
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            Log.i(TAG, "fetchFeaturesDetails: beldabex code features details is not null..");
            // Read from the cache, so reloads triggered by 5001 skip the network call for
            // features.
            FeaturesDetails featuresDetails = BeldabexCore.getFeaturesDetails();
            if (featuresDetails != null && featuresDetails.getApprovalRequestFeature() != null && featuresDetails.getApprovalRequestFeature().isEnabled()) {
                Log.i(TAG, "fetchFeaturesDetails: approval request is enabled..");
                approvalRequestFeature = featuresDetails.getApprovalRequestFeature();
                fetchApprovalRequestList();
            } else {
                Log.i(TAG, "fetchFeaturesDetails: approval request is null or disabled..");
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Approval feature is not enabled");
            }
        }
    }

    /**
     * First gate in the chain and the entry point for every load. It uses the cached plan when
     * present, otherwise fetches and caches it, and continues to fetchFeaturesDetails only when
     * the plan allows ticket approval.
     */
    private void fetchPlanDetails() {
        emptyTxtView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        createApprovalImgView.setVisibility(View.GONE);
        if (BeldabexCore.isPlanDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(activity, new Callback<PlanDetails>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: fetch plan details failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(Result<PlanDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    // Null data shows the retry view. The data is cached before the approval flag
                    // is checked, so a plan without ticket approval is still not fetched again by
                    // later loads.
                    if (result.data != null) {
                        BeldabexCore.setPlanDetails(result.data);
                        if (result.data.isTicketApproval()) {
                            fetchFeaturesDetails();
                        } else {
                            Log.i(TAG, "fetchPlanDetails: approval request is disabled..");
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Ticket Approval feature is not enabled");
                        }
                    } else {
                        Log.e(TAG, "onSuccess: fetch plan details failed , connection timeout..");
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // The cached plan is used as it is; nothing here refreshes it, so the approval flag
            // read is the one from the first successful fetch.
            if (BeldabexCore.getPlanDetails().isTicketApproval()) {
                Log.i(TAG, "fetchPlanDetails: ticket approval enabled..");
                fetchFeaturesDetails();
            } else {
                Log.i(TAG, "fetchPlanDetails: approval request is disabled..");
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Ticket Approval feature is not enabled");
            }
        }
    }

    @Override
    public void setActivityResult(int resultCode, Bundle bundle) {
        if (resultCode == 497) {
            setResult(resultCode);
            finish();
        } else if (resultCode == 5001) {
            initialiseValues();
        }
    }

    /**
     * Inner class for approval request adapter : which used to perform JAVA 
     * logics and set approval request values into UI view holder
     */
    private class ApprovalRequestAdapter extends RecyclerView.Adapter {

        /**
         * Holds its own empty list until the first setApprovalDataList call; after that it is the
         * activity's list.
         */
        private List<ApprovalRequestData.ApprovalData> approvalDataList = new ArrayList<>();
        /**
         * Header from the latest page, passed to every CustomApproversView built during binding.
         */
        private ApprovalRequestData.Header headers;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ApprovalRequestViewHolder(parent);
        }

        /**
         * Opens the create screen as a child request of the clicked row, passing its form, id and
         * condition. Only the first approver entry's id is sent as approval_request_id, and that
         * key is left out when the row has no entries.
         */
        private void onChildRequestClick(ApprovalRequestData.ApprovalData approvalData, View view) {
            Intent intent = new Intent(activity, CreateApprovalRequestActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("ticket_id", ticketId);
            bundle.putInt("form_id", approvalData.getFormId());
            bundle.putInt("approval_id", approvalData.getId());
            bundle.putInt("approval_condition", approvalData.getApprovalCondition());
            if (approvalData.getApprovalRequestDetails() != null && approvalData.getApprovalRequestDetails().size() > 0) {
                bundle.putInt("approval_request_id", approvalData.getApprovalRequestDetails().get(0).getId());
            }
            bundle.putBoolean("ischildtkt", true);
            bundle.putInt("roleId", roleId);
            intent.putExtra("bundle", bundle);
            activityResultLauncher.launch(intent);
        }

        /**
         * Deletion goes through a confirmation dialog first; the view argument is not used.
         */
        private void onDeleteClick(ApprovalRequestData.ApprovalData approvalData, View view) {
            displayDialog(approvalData.getId());
        }

        /**
         * Blocks touches and shows the progress bar while the cancel call runs. Both callbacks
         * re-enable touch, so the screen does not stay locked after a failure. A 497 error closes
         * the screen, and other errors show a dialog with the message.
         */
        private void cancelApprovalRequest(Integer approvalId) {
            CommonUtils.disableTouch(activity);
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().cancelApprovalRequest(activity, approvalId, null, new Callback<CreateResponseDetails>() {
                @Override
                public void onFailed(BeldabexException e) {
                    CommonUtils.enableTouch(activity);
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: cancel approval request failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                        CommonUtils.displayDialog("Cancel approval request failed " + e.getMessage(), activity);
                    }
                }

                @Override
                public void onSuccess(Result<CreateResponseDetails> result) {
                    CommonUtils.enableTouch(activity);
                    progressBar.setVisibility(View.GONE);
                    // Reuses the 5001 path, so a successful cancel clears the list and reloads
                    // from page one, where the row's new status appears.
                    setActivityResult(5001, null);
                    CommonUtils.showToast("Approval Canceled Successfully", activity);
                }
            });
        }

        /**
         * Delete Request starts the cancel call and then dismisses the dialog. Close, back, or
         * tapping outside (setCancelable true) only dismisses it.
         */
        public void displayDialog(Integer approvalId) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Are you sure you want to delete this request?");
            builder.setCancelable(true);
            builder.setPositiveButton("Delete Request", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelApprovalRequest(approvalId);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        //local class for approval request view holder
        private class ApprovalRequestViewHolder extends RecyclerView.ViewHolder {
            TextView subjectTxtView, dateTxtView, descTxtView;
            TextView approvalConditionTxtView, statusTxtView, childTktTxtView;
            ImageView deleteImgView;
            ImageView ticketImgView;
            LinearLayout approversLayout, tktApprovalLayout;

            public ApprovalRequestViewHolder(ViewGroup parent) {
                // Passes parent for layout params but attachToRoot false, because RecyclerView
                // attaches the row itself. Child views are looked up once here and reused on every
                // bind.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_request_items_kayout, parent, false));
                subjectTxtView = itemView.findViewById(R.id.approval_request_item_subject_txt_view);
                dateTxtView = itemView.findViewById(R.id.approval_request_item_requested_date_txt_view);
                descTxtView = itemView.findViewById(R.id.approval_request_item_desc_txt_view);
                approvalConditionTxtView = itemView.findViewById(R.id.approval_request_item_approval_condition_txt_view);
                statusTxtView = itemView.findViewById(R.id.approval_request_item_approval_status_txt_view);
                deleteImgView = itemView.findViewById(R.id.approval_request_item_delete_img_view);
                ticketImgView = itemView.findViewById(R.id.approval_request_item_ticket_img_view);
                approversLayout = itemView.findViewById(R.id.approval_request_item_approvers_layout);
                childTktTxtView = itemView.findViewById(R.id.approval_request_item_child_tkt_txt_view);
                tktApprovalLayout = itemView.findViewById(R.id.approval_request_item_tkt_approval_layout);
            }
        }

        @Override
        public int getItemCount() {
            // A null list and an empty list both report zero rows.
            if (approvalDataList != null && approvalDataList.size() > 0) {
                return approvalDataList.size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ApprovalRequestViewHolder viewHolder = (ApprovalRequestViewHolder) holder;
            ApprovalRequestData.ApprovalData approvalData = approvalDataList.get(position);
            viewHolder.tktApprovalLayout.setVisibility(View.VISIBLE);
            // Holders are recycled, so every view below is set again for each item it shows.
            viewHolder.subjectTxtView.setText("#" + approvalData.getId() + " " + approvalData.getSubject());
            // The requester name comes from the row's own approver details. The creation time is
            // in seconds and is formatted as a date with time by CommonUtils.
            viewHolder.dateTxtView.setText("Requested by " + approvalData.getApproverDetails().getFirstName() + " " + approvalData.getApproverDetails().getLastName() + " on " + CommonUtils.getFormattedDateWithTimeFromSeconds(approvalData.getCreatedAt().longValue()));
            // Condition 1 reads Anyone, 2 reads Everyone, and any other value reads Majority; for
            // example, a condition of 3 shows "Approval Condition : Majority".
            viewHolder.approvalConditionTxtView.setText("Approval Condition : " + (approvalData.getApprovalCondition().equals(1) ? "Anyone" : (approvalData.getApprovalCondition().equals(2) ? "Everyone" : "Majority")));
            viewHolder.childTktTxtView.setVisibility((approvalData.getParentId() != null) ? View.VISIBLE : View.GONE);
            //view holder : status view
            viewHolder.deleteImgView.setVisibility(View.GONE);
            // Any status other than reject or requested, including unexpected values, is shown as
            // Approved.
            if (approvalData.getStatus().equals("reject")) {
                viewHolder.statusTxtView.setText("Rejected");
                viewHolder.statusTxtView.setBackground(getResources().getDrawable(R.drawable.rejected_bg_red_r10));
            } else if (approvalData.getStatus().equals("requested")) {
                if (roleId != Constants.ROLE_USER) {
                    viewHolder.deleteImgView.setVisibility(View.VISIBLE);
                }
                viewHolder.statusTxtView.setText("Requested");
                viewHolder.statusTxtView.setBackground(getResources().getDrawable(R.drawable.requested_bg_blue_r5));
            } else {
                viewHolder.statusTxtView.setText("Approved");
                viewHolder.statusTxtView.setBackground(getResources().getDrawable(R.drawable.approved_bg_green_r10));
            }

            //view holder : desc view
            viewHolder.descTxtView.setText(approvalData.getDescription());
            // The text is set before this check, so a hidden description still replaces the
            // previous row's text.
            if (CommonUtils.checkIsEmpty(approvalData.getDescription())) {
                viewHolder.descTxtView.setVisibility(View.GONE);
            } else {
                viewHolder.descTxtView.setVisibility(View.VISIBLE);
            }
            // Approver views are rebuilt on every bind; clearing first keeps a recycled holder
            // from stacking the previous row's approvers.
            viewHolder.approversLayout.removeAllViews();
            if (approvalData.getApprovalRequestDetails() != null && approvalData.getApprovalRequestDetails().size() > 0) {
                for (ApprovalRequestData.ApprovalRequestDetails approvalRequestDetails : approvalData.getApprovalRequestDetails()) {
                    CustomApproversView approversView = new CustomApproversView(activity);
                    approversView.initialiseValues(activity, approvalRequestDetails, getSupportFragmentManager(), approvalData, headers, roleId, progressBar, activity);
                    // A signed-in ROLE_USER sees a filtered set of approver entries, while every
                    // other role sees them all. This filter uses the profile role, not the bundle
                    // roleId.
                    if (userRoleId == Constants.ROLE_USER) {
                        // When the config lets users see others' statuses, an entry is shown
                        // unless the condition is Anyone (1) and its approver is neither the
                        // signed-in user nor the requester. For example, on condition 1 another
                        // approver's decided entry is left out, but under condition 2 the same
                        // entry is shown.
                        if (approvalRequestFeature.getConfigDetails() != null && approvalRequestFeature.getConfigDetails().isUserCanSeeOtherApprovalStatus()) {
                            if (approvalData.getStatus().equals("requested")) {
                                // Entries still pending on a still-requested row are always shown,
                                // using initialiseUserView instead of initialiseView.
                                if (approvalRequestDetails.getStatus().equals("requested")) {
                                    approversView.initialiseUserView();
                                    viewHolder.approversLayout.addView(approversView);
                                } else {
                                    // The empty branch leaves this entry out of the layout.
                                    if (approvalData.getApprovalCondition().equals(1) && !approvalRequestDetails.getApproverDetails().getUserId().equals(BeldabexCore.getUserProfile().getUserId()) &&
                                            !approvalData.getApproverDetails().getUserId().equals(approvalRequestDetails.getApproverDetails().getUserId())) {
                                    } else {
                                        approversView.initialiseView();
                                        viewHolder.approversLayout.addView(approversView);
                                    }
                                }
                            } else {
                                if (approvalData.getApprovalCondition().equals(1) && !approvalRequestDetails.getApproverDetails().getUserId().equals(BeldabexCore.getUserProfile().getUserId()) &&
                                        !approvalData.getApproverDetails().getUserId().equals(approvalRequestDetails.getApproverDetails().getUserId())) {
                                } else {
                                    approversView.initialiseView();
                                    viewHolder.approversLayout.addView(approversView);
                                }
                            }
                        } else {
                            // Without that config permission, a user sees only the entry where
                            // they are the approver.
                            if (approvalRequestDetails.getApproverDetails().getUserId().equals(BeldabexCore.getUserProfile().getUserId())) {
                                approversView.initialiseView();
                                viewHolder.approversLayout.addView(approversView);
                            }
                        }
                    } else {
                        approversView.initialiseView();
                        viewHolder.approversLayout.addView(approversView);
                    }
                }
            }
            // The icon that opens a child request, hidden when the bundle roleId is ROLE_USER.
            viewHolder.ticketImgView.setVisibility(roleId != Constants.ROLE_USER ? View.VISIBLE : View.GONE);

            //view holder : click listener
            viewHolder.ticketImgView.setOnClickListener(view -> onChildRequestClick(approvalData, view));
            viewHolder.deleteImgView.setOnClickListener(view -> onDeleteClick(approvalData, view));
        }

        /**
         * function which used to add and update the approval request list into recyclerview
         *
         * @param approvalDataList is the approval data list
         * @param headers          is the header values
         */
        public void setApprovalDataList(List<ApprovalRequestData.ApprovalData> approvalDataList, ApprovalRequestData.Header headers) {
            // Stores the caller's list reference and redraws all rows, since this call cannot tell
            // which rows were added.
            this.approvalDataList = approvalDataList;
            this.headers = headers;
            notifyDataSetChanged();
        }
    }

    /**
     * Resets all paging state and increments loadGeneration before starting again from the plan
     * check, so only responses to the new load are applied. The list is cleared, but the adapter
     * is not notified until the next successful page.
     */
    private void initialiseValues() {
        if (approvalDataList != null && approvalDataList.size() > 0) {
            approvalDataList.clear();
        }
        page = 1;
        pageCount = 0;
        totalCount = 0;
        isLoadingData = true;
        loadGeneration++;
        fetchPlanDetails();
    }

    /**
     * Binds views and listeners, registers the result launcher and sets up paging. It then either
     * shows the error message for an invalid bundle or starts the load chain.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: approval request list activity called..");
        recyclerView = findViewById(R.id.approval_request_list_recycler_view);
        progressBar = findViewById(R.id.approval_request_list_progress_bar);
        retryView = findViewById(R.id.approval_request_list_retry_view);
        emptyTxtView = findViewById(R.id.approval_request_list_empty_txt_view);
        toolbar = findViewById(R.id.approval_request_list_toolbar);
        createApprovalImgView = findViewById(R.id.approval_request_list_create_approval_img_view);

        //initialise view values
        toolbar.setTitle("Approval Request");
        toolbar.setNavigationIcon(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_back_grey, R.color.toolbar_nvctn_icon_color));

        //set listener
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

        // Registered while onCreate runs, which AndroidX requires before the activity is started.
        // Both the create screen and child request screens report back here.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Log.i(TAG, "onActivityResult: approval request list activity : resultCode >> " + result.getResultCode());
                if (result.getResultCode() == 497) {
                    setResult(result.getResultCode());
                    finish();
                } else if (result.getResultCode() == 5001) {
                    initialiseValues();
                }
            }
        });
        createApprovalImgView.setOnClickListener(view -> onCreateClick(view));
        retryView.findViewById(R.id.reload_button).setOnClickListener(view -> onReloadClick(view));
        // Paging trigger, traced with totalCount 25 after page 1. The first trigger gives page 2,
        // pageCount 10, and a fetch; after that page loads, page 3, pageCount 20, and a fetch;
        // after the third page, page 4, pageCount 30, and no fetch.
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                // Ignores triggers while a page is loading or before any non-empty page has
                // arrived.
                if (!isLoadingData && totalCount > 0) {
                    page = page + 1;
                    // number of items covered by the pages already loaded
                    pageCount = (page - 1) * 10;
                    if (pageCount < totalCount) {
                        // Set before the request so repeated last-item events while it is in
                        // flight do not ask for another page.
                        isLoadingData = true;
                        fetchApprovalRequestList();
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        approvalRequestAdapter = new ApprovalRequestAdapter();
        recyclerView.setAdapter(approvalRequestAdapter);
        // isBundleValueNull also fills ticketId and roleId, so it must run before fetchPlanDetails
        // uses them.
        if (isBundleValueNull()) {
            Log.i(TAG, "initialiseViews: bundle value is null");
            recyclerView.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.error_msg));
        } else {
            Log.i(TAG, "initialiseViews: bundle value is not null..");
            // Read only on the valid-bundle path, before the first bind can use it.
            userRoleId = BeldabexCore.getUserProfile().getRoleId();
            fetchPlanDetails();
        }
    }

    /**
     * Returns true when there is no bundle or roleId is not positive. A missing ticket_id alone is
     * accepted and leaves ticketId at -1, which is sent to the service as null.
     */
    private boolean isBundleValueNull() {
        boolean isValueNull = true;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            ticketId = bundle.getInt("ticket_id", -1);
            roleId = bundle.getInt("roleId", -1);
            if (roleId > 0) {
                isValueNull = false;
            }
            Log.i(TAG, "isBundleValueNull: ticketId >> " + ticketId + " , roleId >> " + roleId);
        }
        return isValueNull;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_request_list);
        // setContentView must come first, because initialiseViews looks up every view by id in
        // this layout.
        initialiseViews();
    }
}
