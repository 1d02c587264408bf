/*
 * Shows a paged list of approval requests in a fragment and opens an ApprovalInfoDialogView for a
 * tapped row. onCreateView inflates the layout, and initialiseViews wires the tab, retry and
 * scroll listeners and then starts the load chain. Tab clicks, retry and a 5001 activity result
 * all go through initialiseValues, which resets the paging fields and restarts the chain from
 * fetchPlanDetails. The fragment's approvalDataList is handed to the inner adapter by reference,
 * so both read the same rows. fetchGeneration lets list answers from an older request be dropped.
 * An error code of 497 in any fetch, or as an activity result, finishes the host activity with
 * that code.
 */
package com.beldabex.android.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ApprovalRequestData;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.dialogviews.ApprovalInfoDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists approval requests for one role, ten per page, filtered by the pending, approved or
 * rejected tab. Loading runs as a chain: plan details, then features, then the list. Each of the
 * first two is fetched only when BeldabexCore holds no cached copy.
 */
public class ApprovalListFragment extends Fragment implements CustomActivityResultListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Holds the reload button. It is shown when a fetch fails with any code other than 497, or
     * when a fetch answer has no data, and onRetryClicked hides it again.
     */
    private View retryView;
    private TextView emptyTxtView;

    /**
     * Each filter tab has a label that takes the click and a separate view whose background colour
     * marks the selected tab.
     */
    private TextView pendingTxtView;
    private View pendingView;
    private TextView approvedTxtView;
    private View approvedView;
    private TextView rejectedTxtView;
    private View rejectedView;
    private ApprovalRequestAdapter approvalRequestAdapter;

    private LinearLayout approvalOptionLayout;

    private View rootView;
    private Toolbar toolbar;

    /**
     * Rows gathered across pages for the current filter. initialiseValues clears it and each
     * successful list answer appends to it. After the first successful fetch the adapter holds
     * this same list object.
     */
    private List<ApprovalRequestData.ApprovalData> approvalDataList = new ArrayList<>();

    /**
     * One-based page number sent with each list request. Only initialiseValues resets it and only
     * the scroll listener advances it.
     */
    private int page = 1;
    /**
     * Filter sent with each list request: 1 pending, 2 approved, 3 rejected. The adapter also
     * reads it when it binds rows.
     */
    private int filterId = 1;
    /**
     * Total row count from the last non-empty list answer. It stays 0 after a reset until a new
     * answer arrives, which keeps the scroll listener from paging.
     */
    private int totalCount = 0;
    private int pageCount = 0;
    /**
     * True while a list request may be outstanding or before the first answer after a reset. Only
     * a successful, non-empty list answer sets it false, and that is what lets the scroll listener
     * ask for another page.
     */
    private boolean isLoadingData = true;
    /**
     * Counts fetchApprovalRequestList calls, so a list answer can tell that a newer call has
     * started (a tab switch or retry reset the list) and drop its out-of-date rows.
     */
    private int fetchGeneration = 0;

    /**
     * Sent with each list request, and decides whether the filter tabs are shown.
     */
    private int roleId = -1;

    private final static String TAG = "ApprovalListFragment";

    /**
     * Used by the fragment manager when it re-creates the fragment; roleId stays -1.
     */
    public ApprovalListFragment() {
    }

    public ApprovalListFragment(int roleId) {
        Log.i(TAG, "ApprovalListFragment: roleId >> " + roleId);
        this.roleId = roleId;
    }

    /**
     * Colours the pending marker with the primary colour and the other two white, then reloads
     * from page 1 with filterId 1.
     */
    private void selectPendingFilter(View view) {

        pendingView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.beldabex_colorPrimary));
        approvedView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        rejectedView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

        filterId = 1;
        initialiseValues();
    }

    /**
     * Same as the pending tab, but it marks the approved tab and reloads with filterId 2.
     */
    private void selectApprovedFilter(View view) {
        pendingView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        approvedView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.beldabex_colorPrimary));
        rejectedView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

        filterId = 2;

        initialiseValues();
    }

    /**
     * Same as the pending tab, but it marks the rejected tab and reloads with filterId 3.
     */
    private void selectRejectedFilter(View view) {
        pendingView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        approvedView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        rejectedView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.beldabex_colorPrimary));

        filterId = 3;
        initialiseValues();
    }

    /**
     * Restarts the whole chain from plan details, not only the step that failed, because
     * initialiseValues always begins with fetchPlanDetails.
     */
    private void onRetryClicked(View view) {
        retryView.setVisibility(View.GONE);
        initialiseValues();

    }


    /**
     * Requests page `page` of ten rows for roleId and filterId. On success it appends the rows and
     * pushes the list to the adapter. It resets no paging state itself, so callers either reset
     * through initialiseValues first or advance page from the scroll listener.
     */
    private void fetchApprovalRequestList() {

        Log.i(TAG, "fetchApprovalRequestList: page >> " + page + " , roleId >> " + roleId);
        // The generation is taken before the request starts, so the callback can compare it with
        // the counter when the answer arrives.
        final int generation = ++fetchGeneration;
        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getTicketService().fetchApprovalRequestList(getActivity() , null , roleId , page , 10 , filterId , new Callback<ApprovalRequestData>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                // A 497 code is set as the host activity's result and the activity finishes. Any
                // other failure hides the list and shows the retry view.
                if (exception.getErrorCode() == 497){
                    getActivity().setResult(exception.getErrorCode());
                    getActivity().finish();
                }else {
                    Log.e(TAG, "onFailed: fetch approval request failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                    recyclerView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onSuccess(Result<ApprovalRequestData> result) {
                // A newer fetch has started since this one, so this answer is dropped. Its
                // progress bar and rows are left to the newer request.
                if (generation != fetchGeneration) return;
                progressBar.setVisibility(View.GONE);
                // A null result, null data or a count of 0 shows the empty message instead of the
                // list.
                if (result != null && result.data != null && result.data.getCount() > 0) {
                    Log.i(TAG, "onSuccess: approval request count >> " + result.data.getCount());
                    // When getRequested returns 3 the label becomes "Pending (3)". When it returns
                    // null the label is "Pending " with no number.
                    pendingTxtView.setText("Pending " + (result.data.getRequested() != null ? "(" + result.data.getRequested() + ")" : ""));
                    isLoadingData = false;
                    totalCount = result.data.getCount();
                    recyclerView.setVisibility(View.VISIBLE);
                    // Rows are appended, not replaced. Page 1 follows a cleared list, and later
                    // pages extend it.
                    approvalDataList.addAll(result.data.getApprovalDataList());
                    // Passing the same list each time keeps the adapter pointing at
                    // approvalDataList. The call also refreshes the whole view and the header.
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
     * Second step of the chain. It makes sure feature details are stored in BeldabexCore and goes
     * on to the list only when the approval request feature exists and is enabled. With a stored
     * copy no request is made and the check runs at once.
     */
    private void fetchFeaturesDetails() {

        // Both views are hidden first, so an old empty message or old list does not show while
        // this step decides what to display.
        emptyTxtView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        if (BeldabexCore.isFeatureDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);

            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, getActivity(), new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    // A 497 code finishes the host activity with that code. Any other failure
                    // shows the retry view, and the list is not fetched.
                    if (exception.getErrorCode() == 497){
                        getActivity().setResult(exception.getErrorCode());
                        getActivity().finish();
                    }else {
                        Log.e(TAG, "onFailed: fetch features details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                        retryView.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    // A null result or null data is handled like a failure and shows the retry
                    // view. Nothing is stored in that case.
                    if (result != null && result.data != null) {
                        // The details are stored before the feature check, so they are kept
                        // whether or not approvals are enabled.
                        BeldabexCore.setFeaturesDetails(result.data);

                        if (result.data.getApprovalRequestFeature() != null && result.data.getApprovalRequestFeature().isEnabled()) {
                            Log.i(TAG, "onSuccess: approval request enabled..");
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
            FeaturesDetails featuresDetails = BeldabexCore.getFeaturesDetails();
            // Same enablement rule as the fetched branch, and a null stored copy counts as
            // disabled.
            if (featuresDetails != null && featuresDetails.getApprovalRequestFeature() != null
                    && featuresDetails.getApprovalRequestFeature().isEnabled()) {
                Log.i(TAG, "fetchFeaturesDetails: approval request is enabled..");
                fetchApprovalRequestList();

            } else {
                Log.i(TAG, "fetchFeaturesDetails: approval request is null or disabled..");
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Approval feature is not enabled");
            }
        }

    }

    /**
     * First step of the chain. It reads the plan's ticket-approval flag and fetches and stores
     * plan details when BeldabexCore has none. It goes on to fetchFeaturesDetails only when the
     * flag is set, and otherwise shows a not-enabled message.
     */
    private void fetchPlanDetails() {
        emptyTxtView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        if (BeldabexCore.isPlanDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(getActivity(), new Callback<PlanDetails>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    // A 497 code finishes the host activity with that code. Any other failure
                    // shows the retry view.
                    if (exception.getErrorCode() == 497){
                        getActivity().setResult(exception.getErrorCode());
                        getActivity().finish();
                    }else {
                        Log.e(TAG, "onFailed: fetch plan details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                        retryView.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onSuccess(Result<PlanDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    // Null data shows the retry view. Otherwise the plan is stored before its flag
                    // is read, so later restarts can take the stored branch.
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
            // Stored plan: the same flag check runs without a request, so the chain goes on at
            // once.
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

    /**
     * Resets paging for a fresh load of the current filter and restarts the chain. Because the
     * adapter shares approvalDataList, clear() also empties the adapter's rows. fetchPlanDetails
     * hides the RecyclerView right away, so the emptied list is not seen before new data arrives.
     */
    private void initialiseValues() {

        if (approvalDataList != null && approvalDataList.size() > 0)
            approvalDataList.clear();

        page = 1;
        pageCount = 0;
        totalCount = 0;
        // Setting this true blocks the scroll listener until the new first page arrives.
        isLoadingData = true;

        fetchPlanDetails();
    }

    /**
     * Every view lookup goes through rootView, so this must run after inflation in onCreateView.
     * It wires the listeners, installs the adapter and starts the first load.
     */
    private void initialiseViews() {

        Log.i(TAG, "initialiseViews: approval list fragment called..");

        recyclerView = rootView.findViewById(R.id.approval_list_recycler_view);
        progressBar = rootView.findViewById(R.id.approval_list_progress_bar);
        retryView = rootView.findViewById(R.id.approval_list_retry_view);
        emptyTxtView = rootView.findViewById(R.id.approval_list_empty_txt_view);
        toolbar = rootView.findViewById(R.id.approval_list_toolbar);
        approvalOptionLayout = rootView.findViewById(R.id.approval_list_approval_options_layout);
        pendingTxtView = rootView.findViewById(R.id.approval_list_pending_txt_view);
        pendingView = rootView.findViewById(R.id.approval_list_pending_view);
        approvedTxtView = rootView.findViewById(R.id.approval_list_approved_txt_view);
        approvedView = rootView.findViewById(R.id.approval_list_approved_view);
        rejectedTxtView = rootView.findViewById(R.id.approval_list_rejected_txt_view);
        rejectedView = rootView.findViewById(R.id.approval_list_rejected_view);

        toolbar.setTitle("Approval List");

        // Each tab click reloads from page 1 for that tab's filter.
        pendingTxtView.setOnClickListener(view -> selectPendingFilter(view));

        approvedTxtView.setOnClickListener(view -> selectApprovedFilter(view));

        rejectedTxtView.setOnClickListener(view -> selectRejectedFilter(view));

        // The reload button sits inside the retry view, so it is looked up there.
        retryView.findViewById(R.id.reload_button).setOnClickListener(view -> onRetryClicked(view));


        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {

                // isLoadingData being false means the previous page has arrived, and totalCount
                // above 0 means a non-empty answer came in after the last reset. Together they
                // keep at most one page request in flight.
                if (!isLoadingData && totalCount > 0) {

                    // page goes up even when the check below stops paging, so further scrolls past
                    // the end keep raising it and pageCount.
                    page++;
                    // Items on the pages before the new one. Worked example with totalCount 25:
                    // page 2 gives 10 and loads; page 3 gives 20 and loads; page 4 gives 30 and
                    // stops.
                    pageCount = (page - 1) * 10;
                    if (pageCount < totalCount) {
                        isLoadingData = true;
                        fetchApprovalRequestList();
                    }
                }

            }
        });

        // For roles other than ROLE_MANAGER and ROLE_USER the filter tabs are made visible. For
        // those two roles the layout keeps the visibility set in the layout file.
        if (roleId == Constants.ROLE_MANAGER || roleId == Constants.ROLE_USER)
            ;
        else
            approvalOptionLayout.setVisibility(View.VISIBLE);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty and gets rows only through setApprovalDataList after a
        // successful fetch.
        approvalRequestAdapter = new ApprovalRequestAdapter();

        recyclerView.setAdapter(approvalRequestAdapter);

        // On first creation this load uses the field defaults: page 1, filterId 1 and an empty
        // list.
        fetchPlanDetails();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view to container itself.
        rootView = inflater.inflate(R.layout.fragment_approval_list, container, false);
        initialiseViews();
        return rootView;
    }

    @Override
    public void setActivityResult(int resultCode, Bundle data) {

        if (resultCode == 497) {
            getActivity().setResult(resultCode);
            getActivity().finish();

        } else if (resultCode == 5001) {
            initialiseValues();
        }
    }

    /**
     * Binds approval rows and opens the detail view for a tapped row. Its rows and header change
     * only through setApprovalDataList.
     */
    private class ApprovalRequestAdapter extends RecyclerView.Adapter {
        /**
         * An empty placeholder until setApprovalDataList replaces it with the fragment's list.
         */
        private List<ApprovalRequestData.ApprovalData> approvalDataList = new ArrayList<>();
        /**
         * Header from the latest list answer. It is passed on to every detail view.
         */
        private ApprovalRequestData.Header headers;

        private class ApprovalRequestViewHolder extends RecyclerView.ViewHolder {
            TextView subjectTxtView;
            TextView statusTxtView;
            TextView requestedTxtView;
            ImageView rejectedImgView;
            LinearLayout approvalLayout;
            LinearLayout approvalStatusLayout;
            ImageView approvedImgView;

            public ApprovalRequestViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_request_items_kayout, parent, false));
                subjectTxtView = itemView.findViewById(R.id.approval_request_item_approval_subject_txt_view);
                statusTxtView = itemView.findViewById(R.id.approval_request_item_status_txt_view);
                requestedTxtView = itemView.findViewById(R.id.approval_request_item_requested_txt_view);
                rejectedImgView = itemView.findViewById(R.id.approval_request_item_rejected_img_view);
                approvalLayout = itemView.findViewById(R.id.approval_request_item_approval_list_layout);
                approvalStatusLayout = itemView.findViewById(R.id.approval_request_item_approval_status_layout);
                approvedImgView = itemView.findViewById(R.id.approval_request_item_approved_img_view);
            }
        }

        /**
         * The subject, status and requested labels all open the same detail view, built from the
         * row and its first ApprovalRequestDetails entry.
         */
        private void onSubjectClicked(ApprovalRequestData.ApprovalData approvalData, View view) {
            showDetailsView(approvalData, approvalData.getApprovalRequestDetails().get(0));
        }

        private void onStatusClicked(ApprovalRequestData.ApprovalData approvalData, View view) {
            showDetailsView(approvalData, approvalData.getApprovalRequestDetails().get(0));
        }

        private void onRequestedClicked(ApprovalRequestData.ApprovalData approvalData, View view) {
            showDetailsView(approvalData, approvalData.getApprovalRequestDetails().get(0));
        }

        @Override
        public int getItemCount() {

            if (approvalDataList != null && approvalDataList.size() > 0)
                return approvalDataList.size();
            else
                return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder only creates ApprovalRequestViewHolder.
            ApprovalRequestViewHolder viewHolder = (ApprovalRequestViewHolder) holder;
            ApprovalRequestData.ApprovalData approvalData = approvalDataList.get(position);

            viewHolder.approvalLayout.setVisibility(View.VISIBLE);
            // The subject reads as "#" then the id, a space and the subject, for example "#42 New
            // laptop" for id 42.
            viewHolder.subjectTxtView.setText("#" + approvalData.getId() + " " + approvalData.getSubject());
            viewHolder.requestedTxtView.setText("Requested by " + approvalData.getApproverDetails().getFirstName() + " " + approvalData.getApproverDetails().getLastName()
                    + " on " + CommonUtils.getFormattedDateWithTimeFromSeconds(approvalData.getCreatedAt().longValue()));

            // The status block reads the fragment's current filterId. It is hidden on the pending
            // tab. Tabs 2 and 3 show the approved or rejected icon, with the first detail entry's
            // getApprovedBy name and its update time.
            if (filterId != 1) {
                viewHolder.approvalStatusLayout.setVisibility(View.VISIBLE);

                if (filterId == 2) {
                    viewHolder.approvedImgView.setVisibility(View.VISIBLE);
                    viewHolder.rejectedImgView.setVisibility(View.GONE);
                    viewHolder.statusTxtView.setText("Approved by "
                            + approvalData.getApprovalRequestDetails().get(0).getApprovedBy().getFirstName() + " "
                            + approvalData.getApprovalRequestDetails().get(0).getApprovedBy().getLastName()
                            + " on " + CommonUtils.getFormattedDateWithTimeFromSeconds(approvalData.getApprovalRequestDetails().get(0).getUpdatedAt().longValue()));
                } else {
                    viewHolder.rejectedImgView.setVisibility(View.VISIBLE);
                    viewHolder.approvedImgView.setVisibility(View.GONE);
                    viewHolder.statusTxtView.setText("Rejected by "
                            + approvalData.getApprovalRequestDetails().get(0).getApprovedBy().getFirstName() + " "
                            + approvalData.getApprovalRequestDetails().get(0).getApprovedBy().getLastName()
                            + " on " + CommonUtils.getFormattedDateWithTimeFromSeconds(approvalData.getApprovalRequestDetails().get(0).getUpdatedAt().longValue()));
                }
            } else {
                viewHolder.approvalStatusLayout.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind because holders are reused, and each listener
            // must capture the row now bound.
            viewHolder.subjectTxtView.setOnClickListener(view -> onSubjectClicked(approvalData, view));

            viewHolder.statusTxtView.setOnClickListener(view -> onStatusClicked(approvalData, view));

            viewHolder.requestedTxtView.setOnClickListener(view -> onRequestedClicked(approvalData, view));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ApprovalRequestViewHolder(parent);
        }

        /**
         * Keeps the given list object rather than a copy, so later appends to the fragment's list
         * show after the next notify.
         */
        public void setApprovalDataList(List<ApprovalRequestData.ApprovalData> approvalDataList, ApprovalRequestData.Header headers) {
            this.approvalDataList = approvalDataList;
            this.headers = headers;
            notifyDataSetChanged();
        }

        /**
         * Shows the detail view on this fragment's child fragment manager. It passes the fragment
         * itself, which implements CustomActivityResultListener, together with the row, the stored
         * header and the chosen details entry.
         */
        public void showDetailsView(ApprovalRequestData.ApprovalData approvalData, ApprovalRequestData.ApprovalRequestDetails approvalRequestDetails) {
            ApprovalInfoDialogView approvalInfoDialogView = new ApprovalInfoDialogView(approvalData, headers, approvalRequestDetails,
                    ApprovalListFragment.this);

            approvalInfoDialogView.show(getChildFragmentManager(), TAG);
        }
    }

}
