/*
 * Shows a paged list of timesheet records fetched from the server, with a header of total hours
 * and an optional date range, and lets the user narrow the list through a filter dialog. When the
 * view is created, it checks through a cached feature list that the timesheet feature is enabled,
 * then requests the first page. Scrolling to the last row requests the next window until the
 * server's total is reached. Filter choices arrive through setTimesheetFilterOptions, which folds
 * them into the fields sent with each request and restarts paging from the first window when
 * anything changed. The fragment and its adapter hold one row list object, so clearing or
 * appending it changes what is drawn once the adapter is notified.
 */
package com.beldabex.android.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.GlobalTimesheetDetails;
import com.beldabex.android.core.model.TimesheetRequestBody;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.dialogviews.FilterTimesheetDialogView;
import com.beldabex.android.ui.views.interfaces.TimesheetFilterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to display the overall timesheet records.
 * */
@SuppressWarnings("FieldCanBeLocal")
public class GlobalTimesheetFragment extends Fragment implements TimesheetFilterListener  {

    /**
     * Log tag, also used as the tag when the filter dialog is shown.
     */
    private static final String TAG = "GlobalTimesheetFragment";
    /**
     * retryView holds the reload button and is shown after a failed request; rootView is the
     * inflated layout that every other view is looked up in.
     */
    private View retryView, rootView;
    private TextView emptyTxtView, timerTxtView, timerLabelTxtView, durationTxtView, filterRemoveTxtView;
    /**
     * Created in initialiseViews and given payloadDataList, so it draws the same list object this
     * fragment appends to and clears.
     */
    private TimesheetListAdapter timesheetListAdapter;
    /**
     * overAllDataLayout holds the totals header and the list; filterLayout carries the
     * remove-filter text and is shown while a filter differs from the defaults.
     */
    private RelativeLayout overAllDataLayout, filterLayout;
    private RecyclerView recyclerView;
    private ImageView filterImgView;
    private ProgressBar progressBar;

    /**
     * Role of the current user, compared with Constants.ROLE_USER and Constants.ROLE_MANAGER to
     * pick defaults, access and row layout, and sent with every list request.
     */
    private int roleId = 0;
    /**
     * Paging window sent with each request. from starts at 0 and to at one page count;
     * onLastItemVisible moves the window forward and every reset puts both back to these starting
     * values.
     */
    private int from = 0;
    private int to = Constants.PAGINATION_COUNT;
    /**
     * Total number of records reported by the last non-empty answer; paging stops once to reaches
     * it, and the 0 set by a reset blocks paging until a first page arrives.
     */
    private int totalCount = 0;
    /**
     * Set false by each current successful list answer and back to true by every reset;
     * initialiseViews starts the feature check only while it is true, so a view rebuilt after a
     * load keeps the rows it has instead of fetching again.
     */
    private boolean isInitialLoad = true;
    /**
     * Blocks the scroll listener while a request is pending. Only a current successful answer sets
     * it false, so after a failure scrolling loads nothing more until a reload or filter change
     * fetches again and succeeds.
     */
    private boolean isLoadingData = true;
    /**
     * Counts fetchGlobalTimesheetList calls, so a list answer can tell that a newer call has
     * started (a filter change, filter removal or reload reset the list) and drop its rows.
     */
    private int fetchGeneration = 0;

    /**
     * Billable filter: null asks for all records, true comes from option id 1 and false from any
     * other non-null id in the BILLABLE case.
     */
    private Boolean isBillable = null;
    /**
     * Follows the My Records choice; initialiseViews and initialiseValues set it to false for
     * Constants.ROLE_USER and true for other roles, and checkDefaultValues treats that pairing as
     * the default.
     */
    private boolean isCreated = true;
    /**
     * isCreatedTime is true for the user role and null otherwise and is only sent, never changed
     * by filters. trByUpdatedTime is false for sorting by time record created date and null for
     * ticket created date; checkDefaultValues treats any non-null value as the default.
     */
    private Boolean isCreatedTime = true, trByUpdatedTime = false;
    /**
     * Sent as is with every request; nothing in this class changes it.
     */
    private boolean sortByCreatedTime = true;
    /**
     * Date range type from the filter dialog. 6 is the value restored on reset and the one
     * checkDefaultValues expects; any other value keeps the filter bar visible.
     */
    private Integer trDateType = 6;
    /**
     * Single-choice filters where -1 means no choice; checkDefaultValues treats any negative value
     * as unset.
     */
    private int priority = -1, sla = -1, source = -1, category = -1;
    /**
     * Multi-choice filters sent as comma-joined option ids, for example "3,8"; an empty string
     * means no filter. trSince and trUntil hold the date strings chosen in the dialog.
     */
    private String item = "", itemCategory = "", itemModel = "",
            location = "", branch = "", company = "", trSince = "", trUntil = "";
    /**
     * Option ids already chosen for each multi-choice filter, kept in step with the comma strings
     * above so repeated ids can be spotted. stateList has no string form and travels in the
     * request body instead.
     */
    private List<Integer> stateList = new ArrayList<>(), itemList = new ArrayList<>(),
            itemModelList = new ArrayList<>(), itemCategoryList = new ArrayList<>(),
            locationList = new ArrayList<>(), companyList = new ArrayList<>(),
            branchList = new ArrayList<>();

    /**
     * Last option list handed in by the dialog, given back to the dialog each time it is opened.
     */
    private List<CustomOptions> filterOptionsList = new ArrayList<>();
    /**
     * Rows loaded so far across all pages. The adapter holds this same object, so clearing or
     * appending here changes what the list shows once the adapter is notified.
     */
    private List<GlobalTimesheetDetails.GlobalTimesheetData.TimesheetPayloadData> payloadDataList = new ArrayList<>();

    /**
     * Stores the role used for requests, defaults and row layout; nothing is fetched until
     * onCreateView runs.
     */
    public GlobalTimesheetFragment(int roleId) {
        Log.i(TAG, "GlobalTimesheetFragment #1: constructor method called : roleId >> " + roleId);
        this.roleId = roleId;
    }

    /**
     * The framework needs a public no-argument constructor to recreate a fragment; this one passes
     * 0 as roleId.
     */
    public GlobalTimesheetFragment() {
        this(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_global_timesheet, container, false);
        Log.i(TAG, "onCreateView: global timesheet fragment called..");
        // Looks up every view, wires the listeners and may start the first request, so it must run
        // after rootView is set.
        initialiseViews();
        return rootView;
    }

    /**
     * This method is used to get the timesheet list from the server and
     * display them in ux.
     * @param from is used to get the value of the pagination from which index to fetch.
     * @param to is used to get the value till the index to fetch the data from server
     * */
    private void fetchGlobalTimesheetList(int from, int to) {
        Log.i(TAG, "fetchGlobalTimesheetList: from >> " + from + " , to >> " + to);
        // Each call takes a new number; the success callback compares it with fetchGeneration to
        // tell whether a later call has replaced this one.
        final int generation = ++fetchGeneration;
        TimesheetRequestBody requestBody = new TimesheetRequestBody();
        // Only the state filter travels in the request body; every other filter is passed as a
        // separate argument below.
        requestBody.setStateList(stateList);

        // Hide any earlier empty or error message and show progress while the request is pending.
        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The long argument list must keep the order the service method declares; swapping two
        // Boolean or two String filters would still compile but send the wrong values.
        BeldabexCore.getInstance().getTimesheetService().fetchGlobalTimesheetList(getActivity(), roleId,
                isCreated, isCreatedTime, sortByCreatedTime, trByUpdatedTime, isBillable, from, to, trDateType, priority,
                sla, source, category, item, itemCategory, itemModel, company, branch, location, trSince, trUntil, requestBody,
                new Callback<GlobalTimesheetDetails>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        // Error code 497 ends the whole screen: the activity's result is set to
                        // that code and the activity finishes. Any other code hides the data and
                        // shows the retry view.
                        if (e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            getActivity().finish();
                        } else {
                            Log.i(TAG, "onFailed: fetch global timesheet list failed : msg >> " + e.getMessage() + " , code >> " +
                                    e.getErrorCode());
                            retryView.setVisibility(View.VISIBLE);
                            overAllDataLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(Result<GlobalTimesheetDetails> result) {
                        // An answer to an older call is ignored completely, including the progress
                        // bar, which stays under the control of the newer pending call. Example: a
                        // filter change during a page load makes generation 3 stale once call 4
                        // starts, so rows from call 3 are not mixed into the new results.
                        if (generation != fetchGeneration) return;
                        progressBar.setVisibility(View.GONE);
                        // Re-enable scroll paging and mark the first load done, so a rebuilt view
                        // will not start another fetch.
                        isLoadingData = false;
                        isInitialLoad = false;
                        // A positive total count is the only test for data; a null result, missing
                        // data or a total of 0 all lead to the empty message.
                        if (result != null && result.data != null && result.data.getGlobalTimesheetData() != null &&
                                result.data.getGlobalTimesheetData().getTotalCount() > 0) {
                            Log.i(TAG, "onSuccess: global timesheet list is not null : size >> " + result.data.getGlobalTimesheetData().getTotalCount());
                            if (result.data.getGlobalTimesheetData().getTimesheetHeaderData() != null &&
                                    !CommonUtils.checkIsEmpty(result.data.getGlobalTimesheetData().getTimesheetHeaderData().getHoursSpent())) {
                                // The label reads, for example, "Total 12 : " when the header's
                                // hoursSpent is "12"; if the header or that value is empty, the
                                // label keeps its previous text.
                                timerLabelTxtView.setText("Total " + result.data.getGlobalTimesheetData().getTimesheetHeaderData().getHoursSpent() + " : ");
                            }
                            // The range line is shown only when the answer carries both a since
                            // and an until value; otherwise it is hidden.
                            if (!CommonUtils.checkIsEmpty(result.data.getTrSince()) && !CommonUtils.checkIsEmpty(result.data.getTrUntil())) {
                                durationTxtView.setVisibility(View.VISIBLE);
                                durationTxtView.setText("Showing My Records \nFrom " + result.data.getTrSince() + " To " + result.data.getTrUntil());
                            } else {
                                durationTxtView.setVisibility(View.GONE);
                            }
                            // Reads the summary object directly, so it must be present whenever
                            // the total count is positive.
                            timerTxtView.setText(result.data.getGlobalTimesheetData().getTimesheetSummaryData().getTotalTimeSpent() + " Hrs");
                            overAllDataLayout.setVisibility(View.VISIBLE);
                            // Taken from every non-empty answer, so a total that changes between
                            // pages also moves the paging limit.
                            totalCount = result.data.getGlobalTimesheetData().getTotalCount();
                            // Appends this page to the rows already held. Every reset clears the
                            // list first, so a new first page does not follow old rows.
                            payloadDataList.addAll(result.data.getGlobalTimesheetData().getPayloadDataList());
                            // Passes the same list object again; the useful effect is the
                            // notifyDataSetChanged inside, which makes the new rows appear.
                            timesheetListAdapter.setPayloadDataList(payloadDataList);
                        } else {
                            // Rows already in payloadDataList are left as they are here; only the
                            // layout holding them is hidden.
                            overAllDataLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no timesheet \n record available..");
                        }
                    }
                });
    }

    /**
     * This method is used to fetch the features details from the server to make sure that
     * timesheet feature is enabled.
     * */
    private void fetchFeaturesDetails() {
        // Clear old messages before deciding between the cached path and the network path.
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        // Feature details are cached in BeldabexCore and fetched only when the cache is empty. Once
        // cached, the timesheet flag is read locally.
        if (BeldabexCore.isFeatureDetailsNull()) {
            Log.i(TAG, "fetchFeaturesDetails: features details is null");
            progressBar.setVisibility(View.VISIBLE);
            // Loads the feature list from the server; a failure gets the same 497 and retry
            // handling as the list request.
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, getActivity(), new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        getActivity().setResult(e.getErrorCode());
                        getActivity().finish();
                    } else {
                        Log.e(TAG, "onFailed: feature details fetch failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                        overAllDataLayout.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: features details is not null..");
                        // The result is cached before the check, so a later call to this method
                        // takes the cached branch without a request.
                        BeldabexCore.setFeaturesDetails(result.data);
                        // Only an enabled timesheet feature leads to the list request, which
                        // starts at the current paging window.
                        if (result.data.getTimesheetFeatures() != null && result.data.getTimesheetFeatures().isEnabled()) {
                            Log.i(TAG, "onSuccess: timesheet feature is enabled..");
                            fetchGlobalTimesheetList(from, to);
                        } else {
                            Log.i(TAG, "onSuccess: timesheet feature not enabled..");
                            overAllDataLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Timesheet feature not enabled..");
                        }
                    } else {
                        // A success callback without data is shown as a timeout message rather
                        // than as the retry view.
                        Log.i(TAG, "onSuccess: features details fetch failed , server not response..");
                        emptyTxtView.setText("Remote connection timeout");
                        emptyTxtView.setVisibility(View.VISIBLE);
                        overAllDataLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            Log.i(TAG, "fetchFeaturesDetails: feature details is not null");
            // Same rule as the network branch, read from the cached details.
            if (BeldabexCore.getFeaturesDetails().getTimesheetFeatures() != null &&
                    BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled()) {
                Log.i(TAG, "fetchFeaturesDetails: timesheet features details not null and its enabled..");
                fetchGlobalTimesheetList(from, to);
            } else {
                Log.i(TAG, "fetchFeaturesDetails: timesheet features details is null or not enabled..");
                overAllDataLayout.setVisibility(View.GONE);
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Timesheet feature not enabled..");
            }
        }
    }

    /**
     * This method is used to initialise the views and the default values
     * */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        // Every view comes from fragment_global_timesheet; an id missing from that layout gives
        // null and fails on first use below.
        retryView = rootView.findViewById(R.id.fragment_global_timesheet_retry_view);
        emptyTxtView = rootView.findViewById(R.id.fragment_global_timesheet_empty_txt_view);
        recyclerView = rootView.findViewById(R.id.fragment_global_timesheet_recycler_view);
        filterImgView = rootView.findViewById(R.id.fragment_global_timesheet_filter_img_view);

        progressBar = rootView.findViewById(R.id.fragment_global_timesheet_progress_bar);
        overAllDataLayout = rootView.findViewById(R.id.fragment_global_timesheet_data_layout);
        timerTxtView = rootView.findViewById(R.id.fragment_global_timesheet_overall_time_txt_view);
        timerLabelTxtView = rootView.findViewById(R.id.fragment_global_timesheet_time_label_txt_view);
        durationTxtView = rootView.findViewById(R.id.fragment_global_timesheet_duration_data_txt_view);
        filterLayout = rootView.findViewById(R.id.fragment_global_timesheet_filter_layout);
        filterRemoveTxtView = rootView.findViewById(R.id.fragment_global_timesheet_remove_filter_txt_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // roleId decides which of the two row layouts the adapter binds.
        timesheetListAdapter = new TimesheetListAdapter(roleId);
        // A view made again after a load shows the rows this fragment kept.
        timesheetListAdapter.setPayloadDataList(payloadDataList);
        recyclerView.setAdapter(timesheetListAdapter);

        // The filter icon opens the dialog with the options chosen last time.
        filterImgView.setOnClickListener(this::showFilterDialog);

        // Role defaults: the user role starts with isCreated false and isCreatedTime true; other
        // roles start with isCreated true and isCreatedTime null. initialiseValues and
        // checkDefaultValues rely on the same pairing.
        if (roleId == Constants.ROLE_USER) {
            isCreated = false;
            isCreatedTime = true;
        } else {
            isCreated = true;
            isCreatedTime = null;
        }

        // Pages forward when the last row becomes visible. Example with a page count of 20 and
        // totalCount 45: the window 0–20 becomes 20–40, then 40–45 with to capped at the total;
        // after that totalCount > to fails and no further request is made.
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                // isLoadingData keeps a second page request from starting while one is still
                // pending.
                if (!isLoadingData && totalCount > to) {
                    from = to;
                    to = from + Constants.PAGINATION_COUNT;
                    if (to > totalCount) {
                        to = totalCount;
                    }
                    isLoadingData = true;
                    fetchGlobalTimesheetList(from, to);
                }
            }
        });

        // The remove-filter text resets every filter to its default and reloads from the first
        // window.
        filterRemoveTxtView.setOnClickListener(this::onRemoveFilterClicked);

        // The reload button sits inside retryView; it keeps the filters and only restarts paging.
        retryView.findViewById(R.id.reload_button).setOnClickListener(this::reloadList);

        // The manager role gets an unauthorised message and no request. Every other role runs the
        // feature check, but only before the first successful load.
        if (roleId != Constants.ROLE_MANAGER) {
            emptyTxtView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            if (isInitialLoad) {
                fetchFeaturesDetails();
            }
        } else {
            emptyTxtView.setText("Unauthorised role in this operation");
            emptyTxtView.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            overAllDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to set the filter options to the current screen.
     * @param filterOptionsList is used to get the list of filter options from the filter dialog.
     * */
    @Override
    public void setTimesheetFilterOptions(List<CustomOptions> filterOptionsList) {
        // A null or empty list changes no filter value and starts no request; the else branch only
        // forgets the stored options and hides the filter bar.
        if (filterOptionsList != null && filterOptionsList.size() > 0) {
            Log.i(TAG, "setTimesheetFilterOptions: filter timesheet option list is not null : size >> " + filterOptionsList.size());
            // Must run before the loop below. It empties any multi-choice list whose selection
            // changed, so the loop rebuilds that list from scratch and sets the flag while doing
            // so.
            clearPreviousList(filterOptionsList);
            // Set by any case whose new value differs from the current one; only then is paging
            // reset and a new request made.
            boolean isFilterRequired = false;
            for (CustomOptions options : filterOptionsList) {
                Log.i(TAG, "setTimesheetFilterOptions: fieldTypeId >> " + options.getFieldId() + " , fieldLable >> " + options.getOptionTitle());
                // Field ids 72, 133, 73, 4, 101 and 107 feed the multi-choice lists and comma
                // strings, 996 feeds the state list, and 5, 997, 998 and 16 feed the single-choice
                // ints; the remaining cases use constants of FilterTimesheetDialogView.
                switch (options.getFieldId()) {
                    case 72:
                        Log.i(TAG, "setTimesheetFilterOptions: location details >> " + options.toString());
                        // Option id -1 clears the field. Any other id is appended if it is not yet
                        // present: ids 3 then 8 give location "3" and then "3,8".
                        if (options.getOptionId() != -1) {
                            if (CommonUtils.checkIsEmpty(locationList)) {
                                locationList.add(options.getOptionId());
                                location = "" + options.getOptionId();
                                Log.i(TAG, "setTimesheetFilterOptions : location 0 value >> " + location);
                            } else {
                                // isValueAvailable returns true when the id is not yet in the
                                // list, so this branch adds only new ids.
                                if (isValueAvailable(locationList, options.getOptionId())) {
                                    locationList.add(options.getOptionId());
                                    Log.i(TAG, "setTimesheetFilterOptions : location 1 value >> " + location);
                                    location = location + "," + options.getOptionId();
                                    Log.i(TAG, "setTimesheetFilterOptions : location 2 value >> " + location);
                                } else {
                                    // This break leaves the switch, not the for loop: a repeated
                                    // id is skipped without setting the flag, and the next option
                                    // is handled.
                                    break;
                                }
                            }
                            isFilterRequired = true;
                        } else {
                            // Clearing counts as a change only when something was selected before.
                            if ((locationList != null) && (locationList.size() > 0)) {
                                locationList.clear();
                                location = "";
                                isFilterRequired = true;
                            }
                        }
                        break;
                    case 133:
                        Log.i(TAG, "setTimesheetFilterOptions: branch details >> " + options.toString());
                        // Same rule as the location case, applied to branchList and the branch
                        // string.
                        if (options.getOptionId() != -1) {
                            if (CommonUtils.checkIsEmpty(branchList)) {
                                branchList.add(options.getOptionId());
                                branch = "" + options.getOptionId();
                                Log.i(TAG, "setTimesheetFilterOptions : branch 0 value >> " + branch);
                            } else {
                                if (isValueAvailable(branchList, options.getOptionId())) {
                                    branchList.add(options.getOptionId());
                                    Log.i(TAG, "setTimesheetFilterOptions : branch 1 value >> " + branch);
                                    branch = branch + "," + options.getOptionId();
                                    Log.i(TAG, "setTimesheetFilterOptions : branch 2 value >> " + branch);
                                } else {
                                    break;
                                }
                            }
                            isFilterRequired = true;
                        } else {
                            if ((branchList != null) && (branchList.size() > 0)) {
                                branchList.clear();
                                branch = "";
                                isFilterRequired = true;
                            }
                        }
                        break;
                    case 73:
                        Log.i(TAG, "setTimesheetFilterOptions: company details >> " + options.toString());
                        // Same rule as the location case, applied to companyList and the company
                        // string.
                        if (options.getOptionId() != -1) {
                            if (CommonUtils.checkIsEmpty(companyList)) {
                                companyList.add(options.getOptionId());
                                company = "" + options.getOptionId();
                                Log.i(TAG, "setTimesheetFilterOptions : company 0 value >> " + company);
                            } else {
                                if (isValueAvailable(companyList, options.getOptionId())) {
                                    companyList.add(options.getOptionId());
                                    Log.i(TAG, "setTimesheetFilterOptions : company 1 value >> " + company);
                                    company = company + "," + options.getOptionId();
                                    Log.i(TAG, "setTimesheetFilterOptions : company 2 value >> " + company);
                                } else {
                                    break;
                                }
                            }
                            isFilterRequired = true;
                        } else {
                            if ((companyList != null) && (companyList.size() > 0)) {
                                companyList.clear();
                                company = "";
                                isFilterRequired = true;
                            }
                        }
                        break;
                    case 996:
                        Log.i(TAG, "setTimesheetFilterOptions: state details >> " + options.toString());
                        if (options.getOptionId() != -1) {
                            // State ids need no string; an id is added when the list is empty or
                            // does not hold it yet, and only then is the flag set.
                            if (CommonUtils.checkIsEmpty(stateList) || isValueAvailable(stateList, options.getOptionId())) {
                                stateList.add(options.getOptionId());
                                isFilterRequired = true;
                            }
                        } else {
                            if ((stateList != null) && (stateList.size() > 0)) {
                                stateList.clear();
                                isFilterRequired = true;
                            }
                        }
                        break;
                    case 4:
                        Log.i(TAG, "setTimesheetFilterOptions: asset items details >> " + options.toString());
                        // Same rule as the location case, applied to itemList and the item string.
                        if (options.getOptionId() != -1) {
                            if (CommonUtils.checkIsEmpty(itemList)) {
                                itemList.add(options.getOptionId());
                                item = "" + options.getOptionId();
                                Log.i(TAG, "setTimesheetFilterOptions : items 0 value >> " + item);
                            } else {
                                if (isValueAvailable(itemList, options.getOptionId())) {
                                    itemList.add(options.getOptionId());
                                    Log.i(TAG, "setTimesheetFilterOptions : items 1 value >> " + item);
                                    item = item + "," + options.getOptionId();
                                    Log.i(TAG, "setTimesheetFilterOptions : items 2 value >> " + item);
                                } else {
                                    break;
                                }
                            }
                            isFilterRequired = true;
                        } else {
                            if ((itemList != null) && (itemList.size() > 0)) {
                                itemList.clear();
                                item = "";
                                isFilterRequired = true;
                            }
                        }
                        break;
                    case 101:
                        Log.i(TAG, "setTimesheetFilterOptions: asset category details >> " + options.toString());
                        // Same rule as the location case, applied to itemCategoryList and the
                        // itemCategory string.
                        if (options.getOptionId() != -1) {
                            if (CommonUtils.checkIsEmpty(itemCategoryList)) {
                                itemCategoryList.add(options.getOptionId());
                                itemCategory = "" + options.getOptionId();
                                Log.i(TAG, "setTimesheetFilterOptions : items category 0 value >> " + itemCategory);
                            } else {
                                if (isValueAvailable(itemCategoryList, options.getOptionId())) {
                                    itemCategoryList.add(options.getOptionId());
                                    Log.i(TAG, "setTimesheetFilterOptions : items category 1 value >> " + itemCategory);
                                    itemCategory = itemCategory + "," + options.getOptionId();
                                    Log.i(TAG, "setTimesheetFilterOptions : items category 2 value >> " + itemCategory);
                                } else {
                                    break;
                                }
                            }
                            isFilterRequired = true;
                        } else {
                            if ((itemCategoryList != null) && (itemCategoryList.size() > 0)) {
                                itemCategoryList.clear();
                                itemCategory = "";
                                isFilterRequired = true;
                            }
                        }
                        break;
                    case 107:
                        Log.i(TAG, "setTimesheetFilterOptions: asset model details >> " + options.toString());
                        // Same rule as the location case, applied to itemModelList and the
                        // itemModel string.
                        if (options.getOptionId() != -1) {
                            if (CommonUtils.checkIsEmpty(itemModelList)) {
                                itemModelList.add(options.getOptionId());
                                itemModel = "" + options.getOptionId();
                                Log.i(TAG, "setTimesheetFilterOptions : items model 0 value >> " + itemModel);
                            } else {
                                if (isValueAvailable(itemModelList, options.getOptionId())) {
                                    itemModelList.add(options.getOptionId());
                                    Log.i(TAG, "setTimesheetFilterOptions : items model 1 value >> " + itemModel);
                                    itemModel = itemModel + "," + options.getOptionId();
                                    Log.i(TAG, "setTimesheetFilterOptions : items model 2 value >> " + itemModel);
                                } else {
                                    break;
                                }
                            }
                            isFilterRequired = true;
                        } else {
                            if ((itemModelList != null) && (itemModelList.size() > 0)) {
                                itemModelList.clear();
                                itemModel = "";
                                isFilterRequired = true;
                            }
                        }
                        break;
                    case FilterTimesheetDialogView.MY_RECORDS:
                        Log.i(TAG, "setTimesheetFilterOptions: my records details >> " + options.toString());
                        // optionValue is the text "true" or "false". The flag is set when the text
                        // is the opposite of the current isCreated; isCreated then becomes true
                        // only for the text "true".
                        if (isCreated && options.getOptionValue().equals("false")) {
                            isFilterRequired = true;
                        } else if (!isCreated && options.getOptionValue().equals("true")) {
                            isFilterRequired = true;
                        }
                        isCreated = options.getOptionValue().equals("true");
                        break;
                    case FilterTimesheetDialogView.TR_SINCE:
                        Log.i(TAG, "setTimesheetFilterOptions: tr since details >> " + options.toString());
                        // The flag is set when no since date was stored or the new text differs.
                        // Both date cases also overwrite trDateType with the option id.
                        if (CommonUtils.checkIsEmpty(trSince)) {
                            isFilterRequired = true;
                        } else if (!trSince.equals(options.getOptionValue())) {
                            isFilterRequired = true;
                        }
                        trDateType = options.getOptionId();
                        trSince = options.getOptionValue();
                        break;
                    case FilterTimesheetDialogView.TR_UNTIL:
                        Log.i(TAG, "setTimesheetFilterOptions: tr until details >> " + options.toString());
                        if (CommonUtils.checkIsEmpty(trUntil)) {
                            isFilterRequired = true;
                        } else if (!trUntil.equals(options.getOptionValue())) {
                            isFilterRequired = true;
                        }
                        trDateType = options.getOptionId();
                        trUntil = options.getOptionValue();
                        break;
                    case 5:
                        Log.i(TAG, "setTimesheetFilterOptions: priority details >> " + options.toString());
                        // The single-choice cases for priority, source, sla and category all
                        // follow this shape: set the flag when the id differs, then store it.
                        if (priority != options.getOptionId()) {
                            isFilterRequired = true;
                        }
                        priority = options.getOptionId();
                        break;
                    case FilterTimesheetDialogView.TR_DATE_TYPE:
                        Log.i(TAG, "setTimesheetFilterOptions: duration details >> " + options.toString());
                        // Choosing a range type wipes both dates, so its place in the option list
                        // matters: a TR_SINCE or TR_UNTIL option that comes before it is erased,
                        // and one that comes after it survives.
                        if (!trDateType.equals(options.getOptionId())) {
                            isFilterRequired = true;
                        }
                        trUntil = "";
                        trSince = "";
                        trDateType = options.getOptionId();
                        break;
                    case FilterTimesheetDialogView.BILLABLE:
                        Log.i(TAG, "setTimesheetFilterOptions: billable details >> " + options.toString());
                        // The flag is set on null to non-null, non-null to null, true with id 2,
                        // or false with id 1. isBillable then becomes null for a null id, true for
                        // id 1 and false for any other id. Example: isBillable true with id 2 sets
                        // the flag and makes it false.
                        if ((isBillable == null) && (options.getOptionId() != null)) {
                            isFilterRequired = true;
                        } else if ((options.getOptionId() == null) && (isBillable != null)) {
                            isFilterRequired = true;
                        } else if ((isBillable != null) && (options.getOptionId() != null)) {
                            if (isBillable && options.getOptionId().equals(2)) {
                                isFilterRequired = true;
                            } else if (!isBillable && options.getOptionId().equals(1)) {
                                isFilterRequired = true;
                            }
                        }
                        isBillable = options.getOptionId() == null ? null : options.getOptionId().equals(1);
                        break;
                    case 997:
                        Log.i(TAG, "setTimesheetFilterOptions: source details >> " + options.toString());
                        if (source != options.getOptionId()) {
                            isFilterRequired = true;
                        }
                        source = options.getOptionId();
                        break;
                    case 998:
                        Log.i(TAG, "setTimesheetFilterOptions: sla details >> " + options.toString());
                        if (sla != options.getOptionId()) {
                            isFilterRequired = true;
                        }
                        sla = options.getOptionId();
                        break;
                    case 16:
                        Log.i(TAG, "setTimesheetFilterOptions: category details >> " + options.toString());
                        if (category != options.getOptionId()) {
                            isFilterRequired = true;
                        }
                        category = options.getOptionId();
                        break;
                    case FilterTimesheetDialogView.SORT_BY:
                        Log.i(TAG, "setTimesheetFilterOptions: sort by details >> " + options.toString());
                        // Sorting is held in trByUpdatedTime: null after "Ticket Created Date",
                        // false after "Time Record Created Date". Only a switch between the two
                        // sets the flag; any other text changes nothing.
                        if (trByUpdatedTime != null) {
                            Log.i(TAG, "setTimesheetFilterOptions: trByUpdatedTime is not null..");
                            if (options.getOptionValue().equals("Ticket Created Date")) {
                                Log.i(TAG, "setTimesheetFilterOptions: ticket created date filter required..");
                                trByUpdatedTime = null;
                                isFilterRequired = true;
                            }
                        } else {
                            if (options.getOptionValue().equals("Time Record Created Date")) {
                                Log.i(TAG, "setTimesheetFilterOptions: trByUpdatedTime is null and its time record created time..");
                                trByUpdatedTime = false;
                                isFilterRequired = true;
                            }
                        }
                        break;
                }
            }
            Log.i(TAG, "setTimesheetFilterOptions: is filter required >> " + isFilterRequired);
            if (isFilterRequired) {
                // A changed filter restarts paging from the first page of 20. The accumulated rows
                // must be dropped, or the new results would be appended after the old ones. The
                // adapter shows this same list, so it is told the rows are gone.
                if ((payloadDataList != null) && (payloadDataList.size() > 0)) {
                    payloadDataList.clear();
                    timesheetListAdapter.notifyDataSetChanged();
                }
                // Shown first and then hidden again by checkDefaultValues if every value is back
                // at its default.
                filterLayout.setVisibility(View.VISIBLE);
                // Restart paging at the first window and block scroll paging until the new first
                // page arrives.
                totalCount = 0;
                to = Constants.PAGINATION_COUNT;
                from = 0;
                isInitialLoad = true;
                isLoadingData = true;
                // Must run after the loop has applied every option, so it sees the final values.
                checkDefaultValues();
                fetchGlobalTimesheetList(from, to);
            } else {
                // With no change detected, the filter bar is hidden and no request is made.
                filterLayout.setVisibility(View.GONE);
            }
            this.filterOptionsList = new ArrayList<>();
            // The caller's list object itself is kept and handed back to the dialog on the next
            // open.
            this.filterOptionsList = filterOptionsList;
        } else {
            this.filterOptionsList = new ArrayList<>();
            filterLayout.setVisibility(View.GONE);
            Log.i(TAG, "setTimesheetFilterOptions: filter timesheet option list is null..");
        }
    }

    /**
     * This method is used to get the options of the given field from the selected list.
     * @param list is used to get the selected option list
     * @param fieldTypeId is used to get the filter field type id
     * */
    private List<CustomOptions> getCurrentOptionsList(List<CustomOptions> list, int fieldTypeId) {
        // Keeps the options whose field id equals fieldTypeId, in their original order; an empty
        // list comes back when none match.
        List<CustomOptions> tempList = new ArrayList<>();
        for (CustomOptions customOptions : list) {
            if (customOptions.getFieldId().equals(fieldTypeId)) {
                tempList.add(customOptions);
            }
        }
        return tempList;
    }

    /**
     * This method is used to compare the new value with the list values.
     * Returns true when the value is not present in the list.
     * @param list is used to get the existing values of the list
     * @param value is used to get the new value
     * */
    private boolean isValueAvailable(List<Integer> list, Integer value) {
        // Linear scan with equals, so Integer values compare by value rather than by identity. The
        // result is negated, so true means the value is absent and an empty list gives true.
        boolean isValueFound = false;
        for (Integer model : list) {
            if (model.equals(value)) {
                isValueFound = true;
                break;
            }
        }
        return !isValueFound;
    }

    /**
     * This method is used to clear the previous data
     * */
    private void clearPreviousList(List<CustomOptions> filterOptionsList) {
        List<CustomOptions> tempList = new ArrayList<>();
        // Runs once per option, so a field with three options is checked three times; after the
        // first clear the stored list is empty and the later checks skip it.
        for (CustomOptions options : filterOptionsList) {
            // Number of options the dialog sent for this field, compared below with how many ids
            // are stored.
            List<CustomOptions> currentOptionsList = getCurrentOptionsList(filterOptionsList, options.getFieldId());
            Log.i(TAG, "clearPreviousList: fieldTypeId >> " + options.getFieldId() + " , optionsSize >> " + currentOptionsList.size());
            switch (options.getFieldId()) {
                case 4:
                    Log.i(TAG, "clearPreviousList: item list is checking..");
                    if (itemList != null && itemList.size() > 0) {
                        Log.i(TAG, "clearPreviousList: item list is not null : size >> " + itemList.size());
                        boolean isNewItemAvailable = false;
                        if (options.getOptionId() != -1) {
                            isNewItemAvailable = isValueAvailable(itemList, options.getOptionId());
                        }
                        // The stored selection is dropped when this option's id is new or the
                        // counts differ. Example: stored [3, 8] with new options 8 and 3 keeps the
                        // list, and the main loop skips both as repeats without setting the flag.
                        // A new option 3 alone gives count 1 against 2, so the list is cleared and
                        // rebuilt as "3" with the flag set.
                        if (isNewItemAvailable || currentOptionsList.size() != itemList.size()) {
                            Log.i(TAG, "clearPreviousList: new value available in item list..");
                            itemList.clear();
                            item = "";
                        }
                    } else {
                        Log.i(TAG, "clearPreviousList: item list is null..");
                    }
                    break;
                case 101:
                    Log.i(TAG, "clearPreviousList: item category list is checking..");
                    if (itemCategoryList != null && itemCategoryList.size() > 0) {
                        Log.i(TAG, "clearPreviousList: item category list is not null : size >> " + itemCategoryList.size());
                        boolean isNewItemCatAvailable = false;
                        if (options.getOptionId() != -1) {
                            isNewItemCatAvailable = isValueAvailable(itemCategoryList, options.getOptionId());
                        }
                        // Same test as the item case, for itemCategoryList and its string.
                        if (isNewItemCatAvailable || currentOptionsList.size() != itemCategoryList.size()) {
                            Log.i(TAG, "clearPreviousList: new value available in item category list..");
                            itemCategoryList.clear();
                            itemCategory = "";
                        }
                    } else {
                        Log.i(TAG, "clearPreviousList: item category list is null..");
                    }
                    break;
                case 107:
                    Log.i(TAG, "clearPreviousList: item model list is checking..");
                    if (itemModelList != null && itemModelList.size() > 0) {
                        Log.i(TAG, "clearPreviousList: item model list is not null : size >> " + itemModelList.size());
                        boolean isNewItemModelAvailable = false;
                        if (options.getOptionId() != -1) {
                            isNewItemModelAvailable = isValueAvailable(itemModelList, options.getOptionId());
                        }
                        // Same test as the item case, for itemModelList and its string.
                        if (isNewItemModelAvailable || currentOptionsList.size() != itemModelList.size()) {
                            Log.i(TAG, "clearPreviousList: new value available in item model list..");
                            itemModelList.clear();
                            itemModel = "";
                        }
                    } else {
                        Log.i(TAG, "clearPreviousList: item model list is null..");
                    }
                    break;
                case 133:
                    Log.i(TAG, "clearPreviousList: branch list is checking..");
                    if (branchList != null && branchList.size() > 0) {
                        Log.i(TAG, "clearPreviousList: branch list is not null : size >> " + branchList.size());
                        boolean isNewItemBranchAvailable = false;
                        if (options.getOptionId() != -1) {
                            isNewItemBranchAvailable = isValueAvailable(branchList, options.getOptionId());
                        }
                        // Same test as the item case, for branchList and its string.
                        if (isNewItemBranchAvailable || currentOptionsList.size() != branchList.size()) {
                            Log.i(TAG, "clearPreviousList: new value available in branch list..");
                            branchList.clear();
                            branch = "";
                        }
                    } else {
                        Log.i(TAG, "clearPreviousList: branch list is null..");
                    }
                    break;
                case 73:
                    Log.i(TAG, "clearPreviousList: company list is checking..");
                    if (companyList != null && companyList.size() > 0) {
                        Log.i(TAG, "clearPreviousList: company list is not null : size >> " + companyList.size());
                        boolean isNewCompanyAvailable = false;
                        if (options.getOptionId() != -1) {
                            isNewCompanyAvailable = isValueAvailable(companyList, options.getOptionId());
                        }
                        // Same test as the item case, for companyList and its string.
                        if (isNewCompanyAvailable || currentOptionsList.size() != companyList.size()) {
                            Log.i(TAG, "clearPreviousList: new value available in company list..");
                            companyList.clear();
                            company = "";
                        }
                    } else {
                        Log.i(TAG, "clearPreviousList: company list is null..");
                    }
                    break;
                case 72:
                    Log.i(TAG, "clearPreviousList: location list is checking..");
                    if (locationList != null && locationList.size() > 0) {
                        Log.i(TAG, "clearPreviousList: location list is not null : size >> " + locationList.size());
                        boolean isNewLocationAvailable = false;
                        if (options.getOptionId() != -1) {
                            isNewLocationAvailable = isValueAvailable(locationList, options.getOptionId());
                        }
                        // Same test as the item case, for locationList and its string.
                        if (isNewLocationAvailable || currentOptionsList.size() != locationList.size()) {
                            Log.i(TAG, "clearPreviousList: new value available in location list..");
                            locationList.clear();
                            location = "";
                        }
                    } else {
                        Log.i(TAG, "clearPreviousList: location list is null..");
                    }
                    break;
                case 996:
                    Log.i(TAG, "clearPreviousList: state list is checking..");
                    if (stateList != null && stateList.size() > 0) {
                        Log.i(TAG, "clearPreviousList: state list is not null : size >> " + stateList.size());
                        boolean isNewStateAvailable = false;
                        if (options.getOptionId() != -1) {
                            isNewStateAvailable = isValueAvailable(stateList, options.getOptionId());
                        }
                        // Same test as the item case; the state list has no string to reset.
                        if (isNewStateAvailable || currentOptionsList.size() != stateList.size()) {
                            Log.i(TAG, "clearPreviousList: new value available in state list..");
                            stateList.clear();
                        }
                    } else {
                        Log.i(TAG, "clearPreviousList: state list is null..");
                    }
                    break;
            }
        }

    }

    /**
     * This method is used to call the filter dialog from the current screen
     * @param view is the clicked filter view
     * */
    private void showFilterDialog(View view) {
        // Hands over this fragment as the listener that receives setTimesheetFilterOptions,
        // together with the last option list and the role. The child fragment manager ties the
        // dialog to this fragment.
        new FilterTimesheetDialogView(this,
                filterOptionsList, roleId).show(getChildFragmentManager(), TAG);
    }

    /**
     * This method is used to remove the filter from the screen and reset to default value
     * @param view is the clicked remove filter view
     * */
    private void onRemoveFilterClicked(View view) {
        // Resets everything and fetches at once, without going through the dialog.
        initialiseValues();
    }

    /**
     * Restores every filter to the values initialiseViews starts with and requests a new first
     * page. The stored option list is emptied in place, so the dialog next receives an empty list.
     */
    private void initialiseValues() {
        Log.i(TAG, "initialiseValues: method called..");
        filterLayout.setVisibility(View.GONE);
        from = 0;
        to = Constants.PAGINATION_COUNT;
        totalCount = 0;
        isInitialLoad = true;
        isLoadingData = true;
        if ((filterOptionsList != null) && (filterOptionsList.size() > 0)) {
            filterOptionsList.clear();
        }
        if ((payloadDataList != null) && (payloadDataList.size() > 0)) {
            // The adapter shares this list, so it is notified right away and the old rows
            // disappear before the new page arrives.
            payloadDataList.clear();
            timesheetListAdapter.notifyDataSetChanged();
        }
        if ((stateList != null) && (stateList.size() > 0)) {
            stateList.clear();
        }
        if ((locationList != null) && (locationList.size() > 0)) {
            locationList.clear();
        }
        if ((companyList != null) && (companyList.size() > 0)) {
            companyList.clear();
        }
        if ((branchList != null) && (branchList.size() > 0)) {
            branchList.clear();
        }
        if ((itemList != null) && (itemList.size() > 0)) {
            itemList.clear();
        }
        if ((itemCategoryList != null) && (itemCategoryList.size() > 0)) {
            itemCategoryList.clear();
        }
        if ((itemModelList != null) && (itemModelList.size() > 0)) {
            itemModelList.clear();
        }
        location = ""; company = ""; branch = "";
        item = ""; itemCategory = ""; itemModel = ""; priority = -1; sla = -1;
        source = -1; category = -1; trSince = ""; trUntil = "";
        // Same role defaults as in initialiseViews, which checkDefaultValues expects.
        if (roleId == Constants.ROLE_USER) {
            isCreated = false;
            isCreatedTime = true;
        } else {
            isCreated = true;
            isCreatedTime = null;
        }
        trByUpdatedTime = false;
        isBillable = null;
        // Must match the 6 that checkDefaultValues tests for.
        trDateType = 6;
        fetchGlobalTimesheetList(from, to);
    }

    /**
     * Hides the filter bar only when every filter is at its reset value: an empty state list and
     * empty strings, negative single-choice ids, isBillable null, trDateType 6, trByUpdatedTime
     * non-null, and isCreated matching the role default. It never shows the bar.
     */
    private void checkDefaultValues() {
        Log.i(TAG, "checkDefaultValues: method called..");
        // For the user role the left side of (roleId != ROLE_USER) == isCreated is false, so
        // isCreated must be false; for any other role it must be true.
        if (stateList.isEmpty() && (roleId != Constants.ROLE_USER) == isCreated && isBillable == null
                && trDateType == 6 && priority < 0 && sla < 0 && source < 0 && category < 0 &&
                CommonUtils.checkIsEmpty(item) && CommonUtils.checkIsEmpty(trSince) && CommonUtils.checkIsEmpty(trUntil) &&
                CommonUtils.checkIsEmpty(item) && CommonUtils.checkIsEmpty(itemCategory) && CommonUtils.checkIsEmpty(itemModel) &&
                CommonUtils.checkIsEmpty(location) && CommonUtils.checkIsEmpty(location) && CommonUtils.checkIsEmpty(company) &&
                CommonUtils.checkIsEmpty(branch) && trByUpdatedTime != null) {
            Log.i(TAG, "checkDefaultValues: value is normal state..");
            filterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Retry keeps every filter, restarts paging from the first window and goes straight to the
     * list request, even when the failure came from the feature check. The list layout is hidden
     * while retryView is shown, and the adapter is notified when a non-empty answer calls
     * setPayloadDataList.
     */
    private void reloadList(View view) {
        from = 0;
        to = Constants.PAGINATION_COUNT;
        totalCount = 0;
        isInitialLoad = true;
        isLoadingData = true;
        if ((payloadDataList != null) && (payloadDataList.size() > 0)) {
            payloadDataList.clear();
        }
        fetchGlobalTimesheetList(from, to);
    }

    /**
     * This is the inner class which is used to display the list of data to the ux.
     * */
    private static class TimesheetListAdapter extends RecyclerView.Adapter {

        /**
         * Replaced by setPayloadDataList with the fragment's list, after which both hold one
         * object.
         */
        private List<GlobalTimesheetDetails.GlobalTimesheetData.TimesheetPayloadData> payloadDataList = new ArrayList<>();
        /**
         * This default is replaced by the constructor argument.
         */
        private int roleId = 1;

        public TimesheetListAdapter(int roleId) {
            this.roleId = roleId;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses one view type, and the holder inflates its own layout.
            return new TimesheetListViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates TimesheetListViewHolder.
            TimesheetListViewHolder viewHolder = (TimesheetListViewHolder) holder;
            GlobalTimesheetDetails.GlobalTimesheetData.TimesheetPayloadData payloadData = payloadDataList.get(position);

            // User role: the request number is shown without a '#' prefix next to the hours and
            // subject; an empty request number shows "#null".
            if (roleId == Constants.ROLE_USER) {
                viewHolder.userDetailsLayout.setVisibility(View.VISIBLE);
                viewHolder.commonDetailsLayout.setVisibility(View.GONE);
                viewHolder.ticketIdTxtView.setText(CommonUtils.checkIsEmpty(payloadData.getRequestNo()) ? "#null" : payloadData.getRequestNo());
                // The hours view is hidden rather than left alone when a record has none, because
                // a recycled holder would otherwise keep another row's hours.
                if (!CommonUtils.checkIsEmpty(payloadData.getHoursSpent())) {
                    viewHolder.userHoursTxtView.setVisibility(View.VISIBLE);
                    viewHolder.userHoursTxtView.setText(payloadData.getHoursSpent() + " hrs");
                } else {
                    viewHolder.userHoursTxtView.setVisibility(View.GONE);
                }
                if (CommonUtils.checkIsEmpty(payloadData.getSubject())) {
                    viewHolder.userContentTxtView.setText("");
                } else {
                    viewHolder.userContentTxtView.setText(payloadData.getSubject());
                }
            } else {
                viewHolder.userDetailsLayout.setVisibility(View.GONE);
                viewHolder.commonDetailsLayout.setVisibility(View.VISIBLE);
                // The agent layout puts the request number, with a '#' prefix, in the name field.
                viewHolder.userNameTxtView.setText(CommonUtils.checkIsEmpty(payloadData.getRequestNo()) ? "#null" : "#" + payloadData.getRequestNo());
                // The avatar is the first character of the agent name after upper-casing and
                // trimming: " agent" gives "A", and an empty name gives "U".
                viewHolder.avatarTxtView.setText(CommonUtils.checkIsEmpty(payloadData.getTrAgent()) ? "U" :
                        String.valueOf(payloadData.getTrAgent().toUpperCase().trim().charAt(0)));
                // "YES" maps to "Billable", any other non-empty value to "Non Billable", and an
                // empty value to blank text.
                viewHolder.typeTxtView.setText(CommonUtils.checkIsEmpty(payloadData.getBillable()) ? "" :
                        payloadData.getBillable().equals("YES") ? "Billable" : "Non Billable");
                if (!CommonUtils.checkIsEmpty(payloadData.getHoursSpent())) {
                    viewHolder.timeTxtView.setVisibility(View.VISIBLE);
                    viewHolder.timeTxtView.setText(payloadData.getHoursSpent() + " hrs");
                } else {
                    viewHolder.timeTxtView.setVisibility(View.GONE);
                }
                if (payloadData.getTrCreatedAt() != null) {
                    viewHolder.createdAtTxtView.setVisibility(View.VISIBLE);
                    // trCreatedAt is divided by 1000 because the formatter takes seconds; integer
                    // division drops the remainder, so 5999 becomes 5.
                    viewHolder.createdAtTxtView.setText(com.beldabex.android.ui.util.CommonUtils.getFormattedDateWithTimeFromSeconds(payloadData.getTrCreatedAt() / 1000L));
                } else {
                    viewHolder.createdAtTxtView.setVisibility(View.GONE);
                }
                // The subject is set as is here, while the user branch turns an empty subject into
                // "".
                viewHolder.contentTxtView.setText(payloadData.getSubject());
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0 rows.
            if (payloadDataList != null && payloadDataList.size() > 0) {
                return payloadDataList.size();
            } else {
                return 0;
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setPayloadDataList(List<GlobalTimesheetDetails.GlobalTimesheetData.TimesheetPayloadData> payloadDataList) {
            // Keeps the reference it is given, so later clears by the fragment affect this list
            // too; a full refresh follows because the whole list may have changed.
            this.payloadDataList = payloadDataList;
            notifyDataSetChanged();
        }

        /**
         * Holds the views of one row, looked up once per inflated row.
         */
        private static class TimesheetListViewHolder extends RecyclerView.ViewHolder {

            /**
             * Field initialisers run after the super constructor returns, so itemView is already
             * the inflated row when these lookups run.
             */
            private TextView avatarTxtView = itemView.findViewById(R.id.timesheet_list_items_avatar_txt_view);
            private TextView userNameTxtView = itemView.findViewById(R.id.timesheet_list_items_agent_name_txt_view);
            private TextView timeTxtView = itemView.findViewById(R.id.timesheet_list_items_time_txt_view);
            private TextView contentTxtView = itemView.findViewById(R.id.timesheet_list_items_content_txt_view);
            private TextView createdAtTxtView = itemView.findViewById(R.id.timesheet_list_items_created_at_txt_view);
            private TextView typeTxtView = itemView.findViewById(R.id.timesheet_list_items_type_txt_view);
            private TextView userContentTxtView = itemView.findViewById(R.id.timesheet_list_items_user_content_txt_view);
            private TextView userHoursTxtView = itemView.findViewById(R.id.timesheet_list_items_user_time_txt_view);
            private TextView ticketIdTxtView = itemView.findViewById(R.id.timesheet_list_items_ticket_id_txt_view);
            private RelativeLayout userDetailsLayout = itemView.findViewById(R.id.timesheet_list_items_user_view_layout);
            private RelativeLayout commonDetailsLayout = itemView.findViewById(R.id.timesheet_list_items_agent_view_layout);

            /**
             * Inflates the row without attaching it, because RecyclerView attaches rows itself.
             */
            public TimesheetListViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.timesheet_list_items_layout,
                        parent, false));
            }

        }

    }

}
