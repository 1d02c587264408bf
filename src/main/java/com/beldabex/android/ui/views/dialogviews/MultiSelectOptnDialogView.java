/*
 * Shows a dialog where the user ticks several options for one field type, and on submit hands the
 * ticked set back through MultiOptnSpinnerListener. Once the view is built, a load chain runs: the
 * user profile is fetched or read from the core cache; asset-related field types then also need
 * the plan to have assets enabled; finally fetchOptionList either builds a fixed list or fills
 * rows from a service callback. Rows live in spinnerOptionsList, which the inner adapter shares by
 * reference, and each tap updates selectedOptionsList. The search box, scroll pager and retry
 * button reset the shared paging fields before calling fetchOptionList again.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.AgentDetails;
import com.beldabex.android.core.model.AllBranchesDetailsList;
import com.beldabex.android.core.model.AssetCategory;
import com.beldabex.android.core.model.AssetDetails;
import com.beldabex.android.core.model.AssetType;
import com.beldabex.android.core.model.AssetsFetchResponse;
import com.beldabex.android.core.model.BranchDetailsList;
import com.beldabex.android.core.model.ClientDetails;
import com.beldabex.android.core.model.CompanyDetails;
import com.beldabex.android.core.model.LocationDetailsList;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.TeamDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.model.WorkflowState;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * A DialogFragment whose behaviour is chosen by fieldTypeId. That value decides whether the plan
 * check runs, which switch case fills the rows, whether the search box stays visible, which paging
 * rule the scroll listener applies and how the adapter labels each row. Every callback updates the
 * views bound in initialiseViews directly, so those views must exist before any load starts.
 */
public class MultiSelectOptnDialogView extends DialogFragment {

    private static final String TAG = "MultiSelectOptnDialogVw";

    private View rootView, retryView;
    private TextView closeTxtView, submitTxtView, titleTxtView, emptyTxtView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private MultiSelectOptnAdapter multiSelectOptnAdapter;
    private MultiOptnSpinnerListener multiOptnSpinnerListener;
    private RelativeLayout recyclrViewLayout, searchViewLayout;
    /**
     * spinnerOptionsList holds the rows on screen and is the same object the adapter reads, except
     * where a case assigns a new list and passes it on. selectedOptionsList holds the ticked
     * options. The constructor stores the caller's list object itself, so while it is non-empty,
     * ticks and unticks change that object in place. An empty or null list is replaced with a
     * fresh one on the first tap.
     */
    private List<CustomOptions> spinnerOptionsList = new ArrayList<>(), selectedOptionsList = new ArrayList<>();
    private String titleValue = "", searchQuery = "";
    /**
     * fieldTypeId selects the switch case in fetchOptionList; the default of -1 matches no case.
     * roleId is filled from the user profile on both the fetched and the cached path. When
     * initialiseViews finds filterValue empty, it becomes 0 for field type 133 and -1 for every
     * other type.
     */
    private Integer fieldTypeId = -1, roleId = 0, filterValue = -1;
    private EditText searchEditText;
    private ImageView searchCloseImgView;
    /**
     * isActionDone marks that a search has loaded filtered rows, so clearing the box later reloads
     * the unfiltered list. isInitialLoad starts true and is cleared by successful loads; for the
     * asset cases it also picks the fetch overload. isLoadingData blocks scroll-driven fetches
     * while true; only the cases for 4, 8002 and 133 set it false after a load, so no other list
     * ever pages.
     */
    private boolean isActionDone = false, isInitialLoad = true, isLoadingData = true;
    /**
     * page counts ten-row pages for field type 133, while from and to bound a twenty-row window
     * for field types 4 and 8002. totalCount is the size reported by the last load and limits how
     * far scrolling may go. Every reset path puts these back to 1, 0, 20 and 0 before refetching.
     */
    private int page = 1, from = 0, to = 20, totalCount = 0;
    /**
     * Counts fetchOptionList calls, so a searchable list's callback can tell that a newer call has
     * started and drop its out-of-date rows.
     */
    private int fetchGeneration = 0;


    /**
     * Used by the fragment manager when it re-creates the dialog; no field type is set, so no
     * list loads and submit only closes it.
     */
    public MultiSelectOptnDialogView() {
    }

    /**
     * Keeps the listener and the initial selection for later use by submitSelection and
     * isValueAvailable; nothing loads until onCreateView. Title and filter are only applied in
     * initialiseViews, where an empty title is replaced by a default heading.
     */
    public MultiSelectOptnDialogView(List<CustomOptions> selectedOptionsList, MultiOptnSpinnerListener multiOptnSpinnerListener, String titleValue, Integer fieldTypeId, Integer filterValue) {

        Log.i(TAG, "MultiSelectOptnDialogView #1: constructor method called : titleValue >> " + titleValue + " , fieldTypeId >> " + fieldTypeId + " , filterValue >> " + filterValue);

        this.selectedOptionsList = selectedOptionsList;
        this.multiOptnSpinnerListener = multiOptnSpinnerListener;
        this.titleValue = titleValue;
        this.fieldTypeId = fieldTypeId;
        this.filterValue = filterValue;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container. Every later findViewById call
        // reads from rootView, so rootView must be assigned before initialiseViews runs.
        rootView = inflater.inflate(R.layout.dialog_view_multi_select_optn, container, false);

        Log.i(TAG, "onCreateView: Multi Select Option Dialog View called");

        /*=============================================================================== initialise views and preferences ===============================================================*/
        initialiseViews();

        return rootView;
    }

    /**
     * Binds the views, wires the listeners for close, submit, search, clear and retry, adds the
     * scroll pager and then starts the profile fetch. The adapter is attached before any load, so
     * fetchOptionList can call setSpinnerOptionsList from any case at once.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called");

        retryView = rootView.findViewById(R.id.dialog_view_multi_select_optn_reload_views);
        emptyTxtView = rootView.findViewById(R.id.dialog_view_multi_select_optn_empty_txt_view);
        closeTxtView = rootView.findViewById(R.id.dialog_view_multi_select_optn_close_txt_view);
        submitTxtView = rootView.findViewById(R.id.dialog_view_multi_select_optn_submit_txt_view);
        titleTxtView = rootView.findViewById(R.id.dialog_view_multi_select_optn_title_txt_view);
        searchCloseImgView = rootView.findViewById(R.id.dialog_view_multi_select_optn_search_close_btn);
        searchEditText = rootView.findViewById(R.id.dialog_view_multi_select_optn_search_edit_txt_view);
        searchViewLayout = rootView.findViewById(R.id.dialog_view_multi_select_optn_search_view_layout);
        progressBar = rootView.findViewById(R.id.dialog_view_multi_select_optn_progressbar);
        recyclerView = rootView.findViewById(R.id.dialog_view_multi_select_optn_recyler_view);
        recyclrViewLayout = rootView.findViewById(R.id.dialog_view_multi_select_optn_recyler_layout);

        /*============================================================================= hide keyboard by default on open ================================================================*/
        CommonUtils.hideKeyboard(searchEditText, getContext());

        /*============================================================================================ set the layout manager and adapter to recycler view ===============================*/
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        multiSelectOptnAdapter = new MultiSelectOptnAdapter();
        recyclerView.setAdapter(multiSelectOptnAdapter);

        closeTxtView.setOnClickListener(this::closeDialog);

        submitTxtView.setOnClickListener(this::submitSelection);

        // Runs before any fetch, so the filter is settled before the load chain starts. For
        // example, an empty filterValue with fieldTypeId 133 becomes 0, and with any other type it
        // becomes -1.
        if (CommonUtils.checkIsEmpty(filterValue)) {
            filterValue = fieldTypeId.equals(133) ? 0 : -1;
        }

        titleTxtView.setText(!CommonUtils.checkIsEmpty(titleValue) ? titleValue : "Choose Options");

        // Only the keyboard's search action is handled. With text present, it resets paging,
        // records the query, marks isActionDone and refetches from scratch. With an empty box, it
        // only clears searchQuery without fetching, so the rows on screen stay until another load.
        // Returning true consumes the action; any other action returns false.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.i(TAG, "onEditorAction: action done is called : entered text >>" + searchEditText.getText().toString());

                    if (CommonUtils.checkIsEmpty(searchEditText.getText().toString())) {
                        searchQuery = "";
                        Log.i(TAG, "onEditorAction: search view text is empty");
                    } else {
                        // The same reset the text watcher and reloadData perform: paging goes back
                        // to its first window, and both load flags are raised so the scroll
                        // listener cannot start a fetch before this one returns.
                        page = 1;
                        from = 0;
                        to = 20;
                        totalCount = 0;
                        searchQuery = searchEditText.getText().toString();
                        isActionDone = true;
                        isInitialLoad = true;
                        isLoadingData = true;
                        emptyTxtView.setVisibility(View.GONE);
                        // clear() empties the list object the adapter also holds, so the adapter
                        // is told at once.
                        if (spinnerOptionsList != null && spinnerOptionsList.size() > 0) {
                            spinnerOptionsList.clear();
                            multiSelectOptnAdapter.notifyDataSetChanged();
                        }
                        fetchOptionList();
                    }
                    return true;

                } else {
                    // Any other editor action clears isActionDone, so emptying the box afterwards
                    // will not reload the full list.
                    Log.i(TAG, "onEditorAction: another action performed : event >> " + event + " . actionId >> " + actionId);
                    isActionDone = false;
                }
                return false;
            }
        });

        // Each text change posts its own check 500 ms later rather than replacing an earlier one,
        // so quick typing queues several checks that run in turn. For the field types whose
        // callbacks compare fetchGeneration, rows from all but the newest fetch are dropped.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged: enter text changed >> " + s.toString() + " , legth >> " + s.toString().length());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // More than three characters after trimming counts as a search. For
                        // example, "ab c" trims to 4 characters and searches, while "  abc " trims
                        // to 3 and does not. The query sent is the untrimmed text read from
                        // searchEditText.
                        if (s.toString().trim().length() > 3) {
                            Log.i(TAG, "onTextChanged: entered text is greater then 3 : string >> " + s.toString() + " , length >> " + s.toString().trim().length());
                            page = 1;
                            from = 0;
                            to = 20;
                            totalCount = 0;
                            isInitialLoad = true;
                            isActionDone = true;
                            isLoadingData = true;
                            searchQuery = searchEditText.getText().toString();
                            if (spinnerOptionsList != null && spinnerOptionsList.size() > 0) {
                                spinnerOptionsList.clear();
                                multiSelectOptnAdapter.notifyDataSetChanged();
                            }
                            emptyTxtView.setVisibility(View.GONE);
                            searchCloseImgView.setVisibility(View.VISIBLE);
                            fetchOptionList();
                        } else if (CommonUtils.checkIsEmpty(s.toString())) {
                            Log.i(TAG, "onTextChanged: enter text in empty");

                            if (isActionDone) {
                                Log.i(TAG, "onTextChanged: actionDone is clicked empty time");
                                page = 1;
                                from = 0;
                                to = 20;
                                totalCount = 0;
                                searchQuery = searchEditText.getText().toString();
                                isInitialLoad = true;
                                isActionDone = false;
                                isLoadingData = true;
                                if (spinnerOptionsList != null && spinnerOptionsList.size() > 0) {
                                    spinnerOptionsList.clear();
                                    multiSelectOptnAdapter.notifyDataSetChanged();
                                }
                                emptyTxtView.setVisibility(View.GONE);
                                fetchOptionList();
                            }
                            searchCloseImgView.setVisibility(View.GONE);
                        } else {
                            // One to three characters fetch nothing and keep the searchQuery of
                            // the rows on screen, so their next rows come from the same search.
                            Log.i(TAG, "onTextChanged: enter text is not empty");
                            searchCloseImgView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 500);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting the text to null fires the text watcher with empty text. That delayed check is
        // what reloads the full list after a search, because this handler only resets searchQuery
        // and the clear button itself.
        searchCloseImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(rootView, getActivity());
                searchEditText.setText(null);
                searchEditText.clearFocus();
                searchQuery = "";
                searchCloseImgView.setVisibility(View.GONE);
            }
        });

        // Called when the last row becomes visible. Field types 4 and 8002 advance a twenty-row
        // window until to reaches totalCount; every other type uses ten-row pages while page * 10
        // stays below totalCount. Any call while isLoadingData is set only logs and returns
        // nothing new.
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                String msg = "onLastItemVisible: ";
                if (!isLoadingData) {

                    Log.i(TAG, "onLastItemVisible: is not loading data call");

                    if (fieldTypeId.equals(4) || fieldTypeId.equals(8002)) {

                        Log.i(TAG, "onLastItemVisible: its asset pagination scroll request..");

                        // For example, with totalCount 45: from 0 and to 20 move to 20 and 40,
                        // then to 40 and 60, with 60 clamped to 45. The next call finds 45 not
                        // above 45 and stops.
                        if (totalCount > to) {
                            Log.i(TAG, "onLastItemVisible: total count is greater then to count..");
                            // Raised before the request, so repeated last-row callbacks during the
                            // load fall into the loading branch instead of asking for the same
                            // window twice.
                            isLoadingData = true;
                            from = to;
                            to = from + 20;

                            if (to > totalCount) {
                                to = totalCount;
                            }

                            Log.i(TAG, "onLastItemVisible: from >> " + from + " , to >> " + to);

                            fetchOptionList();
                            return;
                        } else {
                            msg += "total count is less then to count..";
                        }

                    } else {
                        Log.i(TAG, "onLastItemVisible: its not asset pagination scroll request..");

                        // For example, field type 133 with totalCount 25: page 1 gives 10 < 25, so
                        // page 2 loads; then 20 < 25, so page 3 loads; then 30 is not below 25. In
                        // that last case, isLoadingData stays true from the line above, so every
                        // later scroll goes straight to the loading branch.
                        if (totalCount <= 0) {
                            msg += "count is less then '0'";
                        } else {
                            isLoadingData = true;
                            // page * 10 is the number of rows requested so far, because each
                            // branch request asks for ten.
                            int pageCount = page * 10;
                            Log.i(TAG, "onLastItemVisible: pageCount >> " + pageCount + " , count >> " + totalCount);
                            if (pageCount < totalCount) {
                                Log.i(TAG, "onLastItemVisible: page count less then count");
                                page += 1;
                                isLoadingData = true;
                                fetchOptionList();
                                return;
                            } else {
                                msg += "page count greated then count";
                            }
                        }
                    }
                } else {
                    msg += "is loading data call";
                }

                Log.i(TAG, msg);
            }
        });

        // The load chain starts only while isInitialLoad is still set; every load that succeeds
        // clears it.
        if (isInitialLoad) {

            /*=============================================================================================== fetch user profile details call ============================================================*/

            fetchUserProfileDetails();
        }
        // The reload button sits inside retryView, so it can only be reached while one of the
        // failure paths has made retryView visible.
        retryView.findViewById(R.id.reload_button).setOnClickListener(this::reloadData);
    }

    /**
     * Resets paging and both flags and empties the row list, then reruns the whole chain from the
     * profile step, so one retry covers a failure at any step. Each failure path that shows the
     * retry view also hides the list layout. The adapter is redrawn by the next
     * setSpinnerOptionsList.
     */
    private void reloadData(View view) {
        isInitialLoad = true;
        isLoadingData = true;
        page = 1;
        totalCount = 0;
        from = 0;
        to = 20;

        if (spinnerOptionsList != null && spinnerOptionsList.size() > 0) {
            spinnerOptionsList.clear();
        }

        retryView.setVisibility(View.GONE);

        fetchUserProfileDetails();
    }

    /**
     * The profile is fetched once and then cached in BeldabexCore. On both paths the user id and
     * timezone offset are written to shared preferences, and roleId is set before any options
     * load.
     */
    private void fetchUserProfileDetails() {

        Log.i(TAG, "fetchUserProfileDetails: method called");

        // isUserProfileNull decides between a network fetch and the cached profile; both paths end
        // in the same field-type test.
        if (BeldabexCore.isUserProfileNull()) {

            progressBar.setVisibility(View.VISIBLE);

            BeldabexCore.getInstance().getUserProfileService().fetchProfile(getActivity(), new Callback<UserProfile>() {
                @Override
                public void onSuccess(Result<UserProfile> result) {
                    progressBar.setVisibility(View.GONE);

                    // A success with no data is handled like a failure: the list and empty text
                    // are hidden and the retry view is shown.
                    if (result != null && result.data != null) {

                        Log.i(TAG, "onSuccess: profile details is not null : roleId >> " + result.data.getRoleId());

                        roleId = result.data.getRoleId();

                        CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", result.data.getUserId()).apply();
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", result.data.getTimezoneOfset()).apply();

                        // Caching the profile lets a retry or a later dialog take the cached
                        // branch below without a request.
                        BeldabexCore.setUserProfile(result.data);

                        // These four field types go through fetchPlanDetails, which loads options
                        // only when the plan has assets; all other types load directly.
                        if (fieldTypeId.equals(4)
                                || fieldTypeId.equals(107)
                                || fieldTypeId.equals(101)
                                || fieldTypeId.equals(8002)) {

                            fetchPlanDetails();
                        } else {
                            fetchOptionList();
                        }
                    } else {
                        Log.i(TAG, "onSuccess: profile details is null");

                        recyclrViewLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);

                    // Error code 497 offers no retry: the code is set as the host activity's
                    // result and the dialog closes. Every onFailed in this class handles 497 the
                    // same way, and shows the retry view for any other code.
                    if (e.getErrorCode() == 497) {
                        getActivity().setResult(e.getErrorCode());
                        dismiss();
                    } else {
                        Log.i(TAG, "onFailed: fetch profile details failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                        recyclrViewLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {
            // The cached path repeats the fetched path's side effects synchronously, so roleId and
            // the preferences are set before fetchOptionList is called.
            UserProfile userProfile = BeldabexCore.getUserProfile();

            roleId = userProfile.getRoleId();

            CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", userProfile.getUserId()).apply();
            CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();

            Log.i(TAG, "fetchUserProfileDetails: user profile details is not null : roleId >> " + roleId);

            if (fieldTypeId.equals(4)
                    || fieldTypeId.equals(107)
                    || fieldTypeId.equals(101)
                    || fieldTypeId.equals(8002)) {

                fetchPlanDetails();
            } else {
                fetchOptionList();
            }
        }
    }

    /**
     * Asset lists load only when the plan reports assets enabled. The plan is fetched once and
     * then cached in BeldabexCore.
     */
    private void fetchPlanDetails() {
        Log.i(TAG, "fetchPlanDetails: method called");

        if (BeldabexCore.isPlanDetailsNull()) {

            Log.i(TAG, "fetchPlanDetails: plan details is null");

            progressBar.setVisibility(View.VISIBLE);

            BeldabexCore.getInstance().getTicketService().getPlanDetails(getActivity(), new Callback<PlanDetails>() {
                @Override
                public void onSuccess(Result<PlanDetails> result) {
                    progressBar.setVisibility(View.GONE);

                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: plan details is not null");

                        BeldabexCore.setPlanDetails(result.data);

                        // When getAssets is false, the chain ends with the empty text showing the
                        // not-enabled message. Retry stays hidden, since a retry would only reach
                        // the same cached plan.
                        if (result.data.getAssets()) {

                            Log.i(TAG, "onSuccess: asset is enabled");

                            fetchOptionList();
                        } else {
                            Log.i(TAG, "onSuccess: asset is not enabled");

                            retryView.setVisibility(View.GONE);
                            recyclrViewLayout.setVisibility(View.GONE);

                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Asset is not enabled");
                        }

                    } else {
                        Log.i(TAG, "onSuccess: plan details is null");

                        recyclrViewLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);

                    if (e.getErrorCode() == 497) {
                        getActivity().setResult(e.getErrorCode());
                        dismiss();
                    } else {
                        Log.e(TAG, "onFailed: plan details fetch failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                        recyclrViewLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {
            Log.i(TAG, "fetchPlanDetails: plan details is not null");

            if (BeldabexCore.getPlanDetails().getAssets()) {
                Log.i(TAG, "fetchPlanDetails: asset is enabled in plan details");

                fetchOptionList();
            } else {
                retryView.setVisibility(View.GONE);
                recyclrViewLayout.setVisibility(View.GONE);

                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Asset is not enabled");
            }
        }
    }

    /**
     * Fills spinnerOptionsList for the current fieldTypeId and hands it to the adapter. Fixed
     * lists are built at once; other cases call a service and fill rows in its callback. Each call
     * increments fetchGeneration and captures the value, which the callbacks for types 1, 3, 73,
     * 72 and 8002 compare with the current one. Most cases append, so callers wanting a fresh list
     * must clear it first.
     */
    private void fetchOptionList() {

        Log.i(TAG, "fetchOptionList: method called : fieldTypeId >> " + fieldTypeId);
        final int generation = ++fetchGeneration;

        // Every call starts from the loading state; the fixed-list cases hide the progress bar
        // again straight away because they need no request.
        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        switch (fieldTypeId) {

            // Builds the seven weekdays locally with no request. Type 46 numbers Sunday 0 through
            // Saturday 6, and type 44 numbers Sunday 1 through Saturday 7; for example, Wednesday
            // is 3 under 46 and 4 under 44. Each row starts ticked when its number is already in
            // selectedOptionsList.
            case 44:
            case 46:
                Log.i(TAG, "fetchOptionList: weekly fields list options is loading..");

                searchViewLayout.setVisibility(View.GONE);
                recyclrViewLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // isLoadingData stays true for every fixed list, so the scroll listener never
                // tries to page them.
                isLoadingData = true;
                isInitialLoad = false;
                submitTxtView.setVisibility(View.VISIBLE);
                totalCount = 7;

                spinnerOptionsList.add(new CustomOptions("Sunday", "Sunday", fieldTypeId.equals(46) ? 0 : 1,
                        isValueAvailable
                                (fieldTypeId.equals(46) ? 0 : 1)));
                spinnerOptionsList.add(new CustomOptions("Monday", "Monday", fieldTypeId.equals(46) ? 1 : 2,
                        isValueAvailable
                                (fieldTypeId.equals(46) ? 1 : 2)));

                spinnerOptionsList.add(new CustomOptions("Tuesday", "Tuesday", fieldTypeId.equals(46) ? 2 : 3,
                        isValueAvailable
                                (fieldTypeId.equals(46) ? 2 : 3)));
                spinnerOptionsList.add(new CustomOptions("Wednesday", "Wednesday", fieldTypeId.equals(46) ? 3 : 4, isValueAvailable
                        (
                                fieldTypeId.equals(46) ? 3 : 4)));

                spinnerOptionsList.add(new CustomOptions("Thursday", "Thursday", fieldTypeId.equals(46) ? 4 : 5, isValueAvailable
                        (
                                fieldTypeId.equals(46) ? 4 : 5)));
                spinnerOptionsList.add(new CustomOptions("Friday", "Friday", fieldTypeId.equals(46) ? 5 : 6, isValueAvailable
                        (
                                fieldTypeId.equals(46) ? 5 : 6)));

                int pos = fieldTypeId.equals(46) ? 6 : 7;
                spinnerOptionsList.add(new CustomOptions("Saturday", "Saturday", pos, isValueAvailable
                        (pos)));

                multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);
                break;

            // Months are numbered 1 for January through 12 for December. Each row starts ticked
            // when its number is in selectedOptionsList, so the caller's options must use the same
            // numbering.
            case 45:
                Log.i(TAG, "fetchOptionList: month fields list options is loading..");

                searchViewLayout.setVisibility(View.GONE);
                recyclrViewLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                isLoadingData = true;
                isInitialLoad = false;
                submitTxtView.setVisibility(View.VISIBLE);
                totalCount = 12;

                spinnerOptionsList.add(new CustomOptions("January", "January", 1, isValueAvailable(1)));
                spinnerOptionsList.add(new CustomOptions("February", "February", 2, isValueAvailable(2)));

                spinnerOptionsList.add(new CustomOptions("March", "March", 3, isValueAvailable(3)));
                spinnerOptionsList.add(new CustomOptions("April", "April", 4, isValueAvailable(4)));

                spinnerOptionsList.add(new CustomOptions("May", "May", 5, isValueAvailable(5)));
                spinnerOptionsList.add(new CustomOptions("June", "June", 6, isValueAvailable(6)));

                spinnerOptionsList.add(new CustomOptions("July", "July", 7, isValueAvailable(7)));
                spinnerOptionsList.add(new CustomOptions("August", "August", 8, isValueAvailable(8)));

                spinnerOptionsList.add(new CustomOptions("September", "September", 9, isValueAvailable(9)));
                spinnerOptionsList.add(new CustomOptions("October", "October", 10, isValueAvailable(10)));

                spinnerOptionsList.add(new CustomOptions("November", "November", 11, isValueAvailable(11)));
                spinnerOptionsList.add(new CustomOptions("December", "December", 12, isValueAvailable(12)));

                multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);
                break;

            // Type 47 lists 1 to 31 and type 48 lists 0 to 23. totalCount is the loop's exclusive
            // bound here, so 32 yields 31 rows and 24 yields 24 rows. A fresh list replaces the
            // old one, so a rerun does not append duplicates.
            case 47:
            case 48:

                Log.i(TAG, "fetchOptionList: date / hours / minutes / seconds fields list options is loading : fieldId >> " + fieldTypeId);

                searchViewLayout.setVisibility(View.GONE);
                recyclrViewLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                isLoadingData = true;
                isInitialLoad = false;
                submitTxtView.setVisibility(View.VISIBLE);

                spinnerOptionsList = new ArrayList<>();
                totalCount = 0;

                /*========================================================================================================== get the days in the current month ============================================================*/

                Calendar c = Calendar.getInstance();

                int days = c.getActualMaximum(Calendar.DATE);

                Log.i(TAG, "fetchOptionList: total days of this month >> " + days);

                // dates run from 1 to 31, hours from 0 to 23
                int start = 0;
                if (fieldTypeId == 47) {
                    totalCount = 32;
                    start = 1;
                } else {
                    totalCount = 24;
                }

                Log.i(TAG, "fetchOptionList: schedule count >> " + totalCount);

                for (int i = start; i < totalCount; i++) {
                    // Numbers below ten get a leading zero; for example, 7 becomes "07" while 12
                    // stays "12". The option id stays the plain number.
                    String value = i < 10 ? ("0" + i) : (i + "");

                    spinnerOptionsList.add(new CustomOptions(value, value, i, isValueAvailable(i)));
                }

                multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);
                break;

            // Quarter hours only: 0, 15, 30 and 45, each using the minute itself as its option id,
            // on a fresh list.
            case 49:
                Log.i(TAG, "fetchOptionList: minutes fields list options is loading..");

                searchViewLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                recyclrViewLayout.setVisibility(View.VISIBLE);
                submitTxtView.setVisibility(View.VISIBLE);
                isLoadingData = true;
                isInitialLoad = false;
                totalCount = 4;

                spinnerOptionsList = new ArrayList<>();
                spinnerOptionsList.add(new CustomOptions("00", "00", 0, isValueAvailable(0)));
                spinnerOptionsList.add(new CustomOptions("15", "15", 15, isValueAvailable(15)));
                spinnerOptionsList.add(new CustomOptions("30", "30", 30, isValueAvailable(30)));
                spinnerOptionsList.add(new CustomOptions("45", "45", 45, isValueAvailable(45)));

                multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);
                break;

            // Teams load in one request with search hidden. Each team becomes a row keyed by team
            // id. There is no duplicate check, so the list must be empty beforehand.
            case 2:
                Log.i(TAG, "fetchOptionList: team fields list options is loading..");

                searchViewLayout.setVisibility(View.GONE);

                BeldabexCore.getInstance().getTicketScheduleService().fetchScheduleTeamsList(getActivity(), new Callback<List<TeamDetails>>() {
                    @Override
                    public void onSuccess(Result<List<TeamDetails>> result) {
                        progressBar.setVisibility(View.GONE);

                        // For these one-shot lists, totalCount is just the number of rows
                        // returned. An empty or missing result hides the submit button and shows a
                        // type-specific empty message instead of the list.
                        if (result != null && result.data != null && result.data.size() > 0) {
                            recyclrViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            isLoadingData = true;
                            isInitialLoad = false;
                            submitTxtView.setVisibility(View.VISIBLE);

                            Log.i(TAG, "onSuccess: teams list is not null : size >> " + totalCount);

                            for (TeamDetails teamDetail : result.data) {
                                spinnerOptionsList.add(new CustomOptions(teamDetail.getTeamName(), teamDetail.getTeamName(), teamDetail.getTeamId(), isValueAvailable(teamDetail.getTeamId())));
                            }

                            multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);
                        } else {
                            Log.i(TAG, "onSuccess: teams list is null");

                            recyclrViewLayout.setVisibility(View.GONE);
                            submitTxtView.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no teams available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);

                        if (e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch teams list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                            submitTxtView.setVisibility(View.GONE);
                            recyclrViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;

            // Clients are fetched with the current searchQuery, and the search box stays visible.
            // Ids already listed are skipped through valueIsAvailable. A client with an email is
            // added with its email and its name, or with its email twice when the name is empty.
            // One with only a name uses the name twice. One with neither is left out.
            case 1:
                Log.i(TAG, "fetchOptionList: user fields list options is loading..");

                BeldabexCore.getInstance().getUserProfileService().fetchClientList(getActivity(), searchQuery, "", "", new Callback<List<ClientDetails>>() {
                    @Override
                    public void onSuccess(Result<List<ClientDetails>> result) {
                        // A response from an older call is ignored entirely, including its
                        // progress-bar and empty-state changes, so only the newest search decides
                        // what is shown.
                        if (generation != fetchGeneration) return;
                        progressBar.setVisibility(View.GONE);

                        if (result != null && result.data != null && result.data.size() > 0) {
                            recyclrViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            isLoadingData = true;
                            isInitialLoad = false;
                            submitTxtView.setVisibility(View.VISIBLE);

                            Log.i(TAG, "onSuccess: users list is not null : size >> " + totalCount);

                            for (ClientDetails clientDetails : result.data) {
                                Log.i(TAG, "onSuccess: clientId >> " + clientDetails.getClientId() + " , email >> " + clientDetails.getEmail() + " , isValueAvailable >> " + isValueAvailable(clientDetails.getClientId()));
                                if (!valueIsAvailable(clientDetails.getClientId())) {
                                    if (!CommonUtils.checkIsEmpty(clientDetails.getEmail())) {
                                        if (!CommonUtils.checkIsEmpty(clientDetails.getName())) {
                                            spinnerOptionsList.add(new CustomOptions(clientDetails.getEmail(), clientDetails.getName(), clientDetails.getClientId(), isValueAvailable(clientDetails.getClientId())));
                                        } else {
                                            spinnerOptionsList.add(new CustomOptions(clientDetails.getEmail(), clientDetails.getEmail(), clientDetails.getClientId(), isValueAvailable
                                                    (clientDetails.getClientId())));
                                        }
                                    } else if (!CommonUtils.checkIsEmpty(clientDetails.getName())) {
                                        spinnerOptionsList.add(new CustomOptions(clientDetails.getName(), clientDetails.getName(), clientDetails.getClientId(), isValueAvailable
                                                (clientDetails.getClientId())));
                                    }
                                }
                            }

                            multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);
                        } else {
                            Log.i(TAG, "onSuccess: users list is null");

                            recyclrViewLayout.setVisibility(View.GONE);
                            submitTxtView.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no users available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);

                        if (e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch users list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                            submitTxtView.setVisibility(View.GONE);
                            recyclrViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;
            // Both types fetch companies with searchQuery. Type 3 hides the search box while type
            // 73 keeps it, and ids already listed are skipped.
            case 73:
            case 3:
                Log.i(TAG, "fetchOptionList: company list is loading");

                if (fieldTypeId == 3) {
                    searchViewLayout.setVisibility(View.GONE);
                }

                BeldabexCore.getInstance().getUserProfileService().fetchUserCompanyList(searchQuery, "", getActivity(), new Callback<List<CompanyDetails>>() {
                    @Override
                    public void onSuccess(Result<List<CompanyDetails>> result) {
                        if (generation != fetchGeneration) return;
                        progressBar.setVisibility(View.GONE);

                        if (result != null && result.data != null && result.data.size() > 0) {
                            recyclrViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            isLoadingData = true;
                            isInitialLoad = false;
                            submitTxtView.setVisibility(View.VISIBLE);

                            Log.i(TAG, "onSuccess: companies list is not null : size >> " + totalCount);

                            for (CompanyDetails companyDetails : result.data) {
                                if (!valueIsAvailable(companyDetails.getId())) {
                                    spinnerOptionsList.add(new CustomOptions(companyDetails.getName(), companyDetails.getName(), companyDetails.getId(), isValueAvailable(companyDetails.getId())));
                                }
                            }

                            multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);
                        } else {
                            Log.i(TAG, "onSuccess: companies list is null");

                            recyclrViewLayout.setVisibility(View.GONE);
                            submitTxtView.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no companies available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);

                        if (e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch companies list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                            submitTxtView.setVisibility(View.GONE);
                            recyclrViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;
            // Locations are fetched with searchQuery and two zero arguments. Rows use the location
            // text as label, and ids already listed are skipped.
            case 72:
                Log.i(TAG, "fetchOptionList: location details list is loading");

                BeldabexCore.getInstance().getUserProfileService().fetchUserLocationList(searchQuery, getActivity(), 0, 0, new Callback<List<LocationDetailsList.LocationDetails>>() {
                    @Override
                    public void onSuccess(Result<List<LocationDetailsList.LocationDetails>> result) {
                        if (generation != fetchGeneration) return;
                        progressBar.setVisibility(View.GONE);

                        if (result != null && result.data != null && result.data.size() > 0) {
                            recyclrViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            isLoadingData = true;
                            isInitialLoad = false;
                            submitTxtView.setVisibility(View.VISIBLE);

                            Log.i(TAG, "onSuccess: location list is not null : size >> " + totalCount);

                            for (LocationDetailsList.LocationDetails locationDetails : result.data) {
                                if (!valueIsAvailable(locationDetails.getId())) {
                                    spinnerOptionsList.add(new CustomOptions(locationDetails.getLocation(), locationDetails.getLocation(), locationDetails.getId(), isValueAvailable
                                            (locationDetails.getId())));
                                }
                            }

                            multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);
                        } else {
                            Log.i(TAG, "onSuccess: location list is null");

                            recyclrViewLayout.setVisibility(View.GONE);
                            submitTxtView.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no location available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);

                        if (e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch location list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                            submitTxtView.setVisibility(View.GONE);
                            recyclrViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }

                });

                break;
            // Asset categories load in one request with search hidden. Each category becomes a row
            // keyed by its id and labelled with its name.
            case 101:
                Log.i(TAG, "fetchOptionList: fetch asset category options loading");

                searchViewLayout.setVisibility(View.GONE);

                BeldabexCore.getInstance().getAssetService().fetchAssetCategories(getActivity(), false, -1L, new Callback<List<AssetCategory>>() {
                    @Override
                    public void onSuccess(Result<List<AssetCategory>> result) {
                        progressBar.setVisibility(View.GONE);

                        if (result != null && result.data != null && result.data.size() > 0) {
                            recyclrViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            isLoadingData = true;
                            isInitialLoad = false;
                            submitTxtView.setVisibility(View.VISIBLE);

                            Log.i(TAG, "onSuccess: asset category list is not null : size >> " + totalCount);

                            for (AssetCategory assetCategory : result.data) {
                                spinnerOptionsList.add(new CustomOptions(assetCategory.getCategoryName(), assetCategory.getCategoryName(), assetCategory.getId(), isValueAvailable
                                        (assetCategory.getId())));
                            }

                            multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);
                        } else {
                            Log.i(TAG, "onSuccess: asset category list is null");

                            emptyTxtView.setVisibility(View.VISIBLE);
                            submitTxtView.setVisibility(View.GONE);
                            emptyTxtView.setText("There are no categories available");
                            recyclrViewLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);

                        if (e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch asset category list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                            submitTxtView.setVisibility(View.GONE);
                            recyclrViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;
            // Asset types load in one request with search hidden. Each row is labelled with the
            // type's model and keyed by its id.
            case 107:
                Log.i(TAG, "fetchOptionList: asset model list is loading");

                searchViewLayout.setVisibility(View.GONE);

                BeldabexCore.getInstance().getAssetService().fetchAssetTypes(getActivity(), false, -1L, -1L, new Callback<List<AssetType>>() {
                    @Override
                    public void onSuccess(Result<List<AssetType>> result) {
                        progressBar.setVisibility(View.GONE);

                        if (result != null && result.data != null && result.data.size() > 0) {
                            recyclrViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            isLoadingData = true;
                            isInitialLoad = false;
                            submitTxtView.setVisibility(View.VISIBLE);

                            Log.i(TAG, "onSuccess: asset model is not null : size >> " + result.data.size());

                            for (AssetType assetType : result.data) {
                                spinnerOptionsList.add(new CustomOptions(assetType.getModel(), assetType.getModel(), assetType.getId(), isValueAvailable(assetType.getId())));
                            }

                            multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);
                        } else {
                            Log.i(TAG, "onSuccess: asset model list is null");

                            emptyTxtView.setVisibility(View.VISIBLE);
                            submitTxtView.setVisibility(View.GONE);
                            emptyTxtView.setText("There are no model available");
                            recyclrViewLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);

                        if (e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch asset model list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                            submitTxtView.setVisibility(View.GONE);
                            recyclrViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;
            // Workflow states load in one request with search hidden. Each row uses the state's
            // user label and id.
            case 996:

                searchViewLayout.setVisibility(View.GONE);

                Log.i(TAG, "fetchOptionList: state list is loading");

                BeldabexCore.getInstance().getStateService().fetchStateList(getActivity(), new Callback<List<WorkflowState>>() {
                    @Override
                    public void onSuccess(Result<List<WorkflowState>> result) {
                        progressBar.setVisibility(View.GONE);

                        if (result != null && result.data != null && result.data.size() > 0) {
                            isLoadingData = true;
                            isInitialLoad = false;
                            recyclrViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            submitTxtView.setVisibility(View.VISIBLE);

                            Log.i(TAG, "onSuccess: state list is not null : size >> " + totalCount);

                            for (WorkflowState workflowState : result.data) {
                                spinnerOptionsList.add(new CustomOptions(workflowState.getUserLabel(), workflowState.getUserLabel(), workflowState.getId(), isValueAvailable
                                        (workflowState.getId())));
                            }

                            multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);
                        } else {

                            emptyTxtView.setVisibility(View.VISIBLE);
                            submitTxtView.setVisibility(View.GONE);
                            emptyTxtView.setText("There are no states available");
                            recyclrViewLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);

                        if (e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch state list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                            submitTxtView.setVisibility(View.GONE);
                            recyclrViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;
            // All agents load in one request with search hidden. Each row carries the agent's
            // email and user name, and the adapter shows two lines for this type, as it does for
            // type 1.
            case 11003:

                Log.i(TAG, "fetchOptionList: approvers fields list options list loading..");

                searchViewLayout.setVisibility(View.GONE);

                BeldabexCore.getInstance().getTicketService().fetchAllAgentsList(getActivity(), new Callback<List<AgentDetails>>() {
                    @Override
                    public void onSuccess(Result<List<AgentDetails>> result) {
                        progressBar.setVisibility(View.GONE);

                        if (result != null && result.data != null && result.data.size() > 0) {
                            recyclrViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            isLoadingData = true;
                            isInitialLoad = false;
                            submitTxtView.setVisibility(View.VISIBLE);

                            Log.i(TAG, "onSuccess: asset category list is not null : size >> " + totalCount);

                            for (AgentDetails agentDetails : result.data) {
                                spinnerOptionsList.add(new CustomOptions(agentDetails.getEmail(), agentDetails.getUserName(), agentDetails.getUserId(), isValueAvailable
                                        (agentDetails.getUserId())));
                            }

                            multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);
                        } else {
                            Log.i(TAG, "onSuccess: approvers options list is null");


                            emptyTxtView.setVisibility(View.VISIBLE);
                            submitTxtView.setVisibility(View.GONE);
                            emptyTxtView.setText("There are no approvers available");
                            recyclrViewLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);

                        if (e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch approvers options list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                            submitTxtView.setVisibility(View.GONE);
                            recyclrViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;
            // Search is hidden for this type. While isInitialLoad is set (on the first load and
            // after every reset), the overload without from and to is used. Once a success has
            // cleared it, scroll-driven loads pass the current window. Only this case, 8002 and
            // 133 set isLoadingData false on success, which is what lets the scroll listener page.
            case 4:
                Log.i(TAG, "fetchOptionList: asset options list is loading");

                searchViewLayout.setVisibility(View.GONE);

                if (!isInitialLoad) {

                    Log.i(TAG, "fetchOptionList: its initial loading assets..");

                    BeldabexCore.getInstance().getAssetService().fetchAssets(getActivity(), false, -1, false, searchQuery, from, to, new Callback<AssetsFetchResponse>() {
                        @Override
                        public void onSuccess(Result<AssetsFetchResponse> result) {
                            progressBar.setVisibility(View.GONE);

                            // totalCount takes the count the server reports, not the number of
                            // rows received, so the scroll listener can tell whether more windows
                            // remain. Ids already shown are skipped, so an overlapping window adds
                            // no duplicate rows.
                            if (result != null && result.data != null && result.data.getAssetCount() > 0) {
                                recyclrViewLayout.setVisibility(View.VISIBLE);
                                totalCount = result.data.getAssetCount();
                                submitTxtView.setVisibility(View.VISIBLE);

                                Log.i(TAG, "onSuccess: asset details is not null : size >> " + totalCount);

                                for (AssetDetails.Payload payload : result.data.getAssetDetails().getPayload()) {
                                    if (!valueIsAvailable(payload.getId())) {
                                        spinnerOptionsList.add(new CustomOptions(payload.getItem(), payload.getItem(), payload.getId(), isValueAvailable
                                                (payload.getId())));
                                    }
                                }
                                multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);

                                // The flags drop only after the rows are placed, which reopens
                                // scroll paging for the next window.
                                isInitialLoad = false;
                                isLoadingData = false;
                            } else {
                                Log.i(TAG, "onSuccess: asset details is null");

                                recyclrViewLayout.setVisibility(View.GONE);
                                submitTxtView.setVisibility(View.GONE);
                                emptyTxtView.setVisibility(View.VISIBLE);
                                emptyTxtView.setText("There are no items available");
                            }
                        }

                        @Override
                        public void onFailed(BeldabexException e) {
                            progressBar.setVisibility(View.GONE);

                            if (e.getErrorCode() == 497) {
                                getActivity().setResult(e.getErrorCode());
                                dismiss();
                            } else {
                                Log.e(TAG, "onFailed: fetch asset list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                                submitTxtView.setVisibility(View.GONE);
                                recyclrViewLayout.setVisibility(View.GONE);
                                retryView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {

                    Log.i(TAG, "fetchOptionList: its not initial loading assets..");

                    BeldabexCore.getInstance().getAssetService().fetchAssets(getActivity(), false, -1L, false, searchQuery, new Callback<AssetsFetchResponse>() {
                        @Override
                        public void onSuccess(Result<AssetsFetchResponse> result) {
                            progressBar.setVisibility(View.GONE);

                            if (result != null && result.data != null && result.data.getAssetCount() > 0) {
                                recyclrViewLayout.setVisibility(View.VISIBLE);
                                totalCount = result.data.getAssetCount();
                                submitTxtView.setVisibility(View.VISIBLE);

                                Log.i(TAG, "onSuccess: asset details is not null : size >> " + totalCount);

                                for (AssetDetails.Payload payload : result.data.getAssetDetails().getPayload()) {
                                    if (!valueIsAvailable(payload.getId())) {
                                        spinnerOptionsList.add(new CustomOptions(payload.getItem(), payload.getItem(), payload.getId(), isValueAvailable
                                                (payload.getId())));
                                    }
                                }
                                multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);

                                isInitialLoad = false;
                                isLoadingData = false;
                            } else {
                                Log.i(TAG, "onSuccess: asset details is null");

                                recyclrViewLayout.setVisibility(View.GONE);
                                submitTxtView.setVisibility(View.GONE);
                                emptyTxtView.setVisibility(View.VISIBLE);
                                emptyTxtView.setText("There are no items available");
                            }
                        }

                        @Override
                        public void onFailed(BeldabexException e) {
                            progressBar.setVisibility(View.GONE);

                            if (e.getErrorCode() == 497) {
                                getActivity().setResult(e.getErrorCode());
                                dismiss();
                            } else {
                                Log.e(TAG, "onFailed: fetch asset list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                                submitTxtView.setVisibility(View.GONE);
                                recyclrViewLayout.setVisibility(View.GONE);
                                retryView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                break;
            // Uses the same paging scheme as field type 4, but through fetchAssetList, with the
            // search box left visible and the fetchGeneration check applied. A label joins item
            // and description with a hyphen when the description is not empty; for example, item
            // "Pump" with description "A1" becomes "Pump-A1". Otherwise the item stands alone.
            case 8002:
                Log.i(TAG, "fetchOptionList: advance asset options list is loading");

                // The same isInitialLoad test as field type 4: the first load and every reset use
                // the overload without a window, and later scroll loads pass from and to.
                if (!isInitialLoad) {
                    Log.i(TAG, "fetchOptionList: its initial loading advance assets..");

                    BeldabexCore.getInstance().getAssetService().fetchAssetList(getActivity(), searchQuery, from, to, new Callback<AssetsFetchResponse>() {
                        @Override
                        public void onSuccess(Result<AssetsFetchResponse> result) {
                            if (generation != fetchGeneration) return;
                            progressBar.setVisibility(View.GONE);

                            if (result != null && result.data != null && result.data.getAssetCount() > 0) {
                                recyclrViewLayout.setVisibility(View.VISIBLE);
                                totalCount = result.data.getAssetCount();
                                submitTxtView.setVisibility(View.VISIBLE);

                                Log.i(TAG, "onSuccess: asset details is not null : size >> " + totalCount);

                                for (AssetDetails.Payload payload : result.data.getAssetDetails().getPayload()) {
                                    if (!valueIsAvailable(payload.getId())) {
                                        spinnerOptionsList.add(new CustomOptions(payload.getItem() + (!CommonUtils.checkIsEmpty(payload.getItemDec()) ? ("-" + payload.getItemDec()) : ""),
                                                payload.getItem() + (!CommonUtils.checkIsEmpty(payload.getItemDec()) ? ("-" + payload.getItemDec()) : ""), payload.getId(),
                                                isValueAvailable
                                                        (payload.getId())));
                                    }
                                }
                                multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);

                                isInitialLoad = false;
                                isLoadingData = false;
                            } else {
                                Log.i(TAG, "onSuccess: asset details is null");

                                recyclrViewLayout.setVisibility(View.GONE);
                                submitTxtView.setVisibility(View.GONE);
                                emptyTxtView.setVisibility(View.VISIBLE);
                                emptyTxtView.setText("There are no items available");
                            }
                        }

                        @Override
                        public void onFailed(BeldabexException e) {
                            progressBar.setVisibility(View.GONE);

                            if (e.getErrorCode() == 497) {
                                getActivity().setResult(e.getErrorCode());
                                dismiss();
                            } else {
                                Log.e(TAG, "onFailed: fetch asset list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                                submitTxtView.setVisibility(View.GONE);
                                recyclrViewLayout.setVisibility(View.GONE);
                                retryView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {

                    Log.i(TAG, "fetchOptionList: its not initial loading advance assets..");

                    BeldabexCore.getInstance().getAssetService().fetchAssetList(getActivity(), searchQuery, new Callback<AssetsFetchResponse>() {
                        @Override
                        public void onSuccess(Result<AssetsFetchResponse> result) {
                            if (generation != fetchGeneration) return;
                            progressBar.setVisibility(View.GONE);

                            if (result != null && result.data != null && result.data.getAssetCount() > 0) {
                                recyclrViewLayout.setVisibility(View.VISIBLE);
                                totalCount = result.data.getAssetCount();
                                submitTxtView.setVisibility(View.VISIBLE);

                                Log.i(TAG, "onSuccess: asset details is not null : size >> " + totalCount);

                                for (AssetDetails.Payload payload : result.data.getAssetDetails().getPayload()) {
                                    if (!valueIsAvailable(payload.getId())) {
                                        spinnerOptionsList.add(new CustomOptions(payload.getItem() + (!CommonUtils.checkIsEmpty(payload.getItemDec()) ? ("-" + payload.getItemDec()) : ""),
                                                payload.getItem() + (!CommonUtils.checkIsEmpty(payload.getItemDec()) ? ("-" + payload.getItemDec()) : ""), payload.getId(),
                                                isValueAvailable
                                                        (payload.getId())));
                                    }
                                }
                                multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);

                                isInitialLoad = false;
                                isLoadingData = false;
                            } else {
                                Log.i(TAG, "onSuccess: asset details is null");

                                recyclrViewLayout.setVisibility(View.GONE);
                                submitTxtView.setVisibility(View.GONE);
                                emptyTxtView.setVisibility(View.VISIBLE);
                                emptyTxtView.setText("There are no items available");
                            }
                        }

                        @Override
                        public void onFailed(BeldabexException e) {
                            progressBar.setVisibility(View.GONE);

                            if (e.getErrorCode() == 497) {
                                getActivity().setResult(e.getErrorCode());
                                dismiss();
                            } else {
                                Log.e(TAG, "onFailed: fetch asset list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                                submitTxtView.setVisibility(View.GONE);
                                recyclrViewLayout.setVisibility(View.GONE);
                                retryView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                break;
            // Branches load ten per request for the current page, with search hidden, and each
            // page is appended to the rows already shown.
            case 133:
                Log.i(TAG, "fetchOptionList: required options list is branch");

                searchViewLayout.setVisibility(View.GONE);

                BeldabexCore.getInstance().getUserProfileService().fetchAllBranchesList(getActivity(), page, 10, new Callback<AllBranchesDetailsList>() {
                    @Override
                    public void onSuccess(Result<AllBranchesDetailsList> result) {
                        progressBar.setVisibility(View.GONE);

                        if (result != null && result.data != null && result.data.getBranchesDetailsList() != null && result.data.getBranchesDetailsList().size() > 0) {
                            Log.i(TAG, "onSuccess: branch list is not null");

                            recyclrViewLayout.setVisibility(View.VISIBLE);
                            submitTxtView.setVisibility(View.VISIBLE);

                            for (BranchDetailsList.BranchDetails branchDetails : result.data.getBranchesDetailsList()) {
                                spinnerOptionsList.add(new CustomOptions(branchDetails.getBranchName(), branchDetails.getBranchName(), branchDetails.getId(), isValueAvailable
                                        (branchDetails.getId())));
                            }

                            // totalCount is the total element count from the page properties, not
                            // this page's size. The scroll listener compares it with page * 10 to
                            // decide whether to request another page.
                            totalCount = result.data.getPageProperties().getTotalElements();
                            isInitialLoad = false;
                            isLoadingData = false;

                            Log.i(TAG, "onSuccess: branches list is not null : size >> " + totalCount);

                            multiSelectOptnAdapter.setSpinnerOptionsList(spinnerOptionsList);
                        } else {
                            Log.i(TAG, "onSuccess: branch list is null");

                            recyclrViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            submitTxtView.setVisibility(View.GONE);
                            emptyTxtView.setText("There are no branches available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);

                        if (e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            dismiss();
                        } else {
                            Log.i(TAG, "onFailed: fetch branch list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                            submitTxtView.setVisibility(View.GONE);
                            recyclrViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }

                });

                break;

            // Any other fieldTypeId, including the -1 left by the no-argument constructor, loads
            // nothing.
            default:
                break;
        }
    }

    /**
     * Dismisses without calling the listener, so the caller receives no result from this path.
     */
    private void closeDialog(View view) {

        /*======================================================== hide the keyboard =======================================================*/
        CommonUtils.hideKeyboard(rootView, getActivity());

        dismiss();
    }

    /**
     * Passes the ticked options to the listener, or null when none are ticked, so the listener
     * must treat null as an empty selection. With no listener, as after re-creation through the
     * no-argument constructor, it only closes.
     */
    private void submitSelection(View view) {
        if (multiOptnSpinnerListener == null) {
            Log.i(TAG, "submitSelection: no listener after re-creation");
        } else if (selectedOptionsList != null && selectedOptionsList.size() > 0) {
            Log.i(TAG, "initialiseViews: selected options list is not null : size >> " + selectedOptionsList.size());
            multiOptnSpinnerListener.setSpinnerOptionsList(selectedOptionsList);
        } else {
            Log.i(TAG, "initialiseViews: selected options list is null ");
            multiOptnSpinnerListener.setSpinnerOptionsList(null);
        }

        /*================================================================================ hide keyboard ========================================================================*/

        CommonUtils.hideKeyboard(searchEditText, getContext());

        // The keyboard is hidden before dismissal in both closing paths, so it does not stay open
        // over the host screen.
        dismiss();
    }

    /*========================================================================================= Adapter Class for showing all options ========================================*/

    private class MultiSelectOptnAdapter extends RecyclerView.Adapter {

        /**
         * Holds the list passed by setSpinnerOptionsList, and starts empty so getItemCount works
         * before any load. It shadows the outer field of the same name, though both usually refer
         * to one object.
         */
        private List<CustomOptions> spinnerOptionsList = new ArrayList<>();

        /**
         * Stores the reference rather than a copy and redraws every row. Rows the outer class
         * appends to that same list appear only at the next notify.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setSpinnerOptionsList(List<CustomOptions> spinnerOptionsList) {
            this.spinnerOptionsList = spinnerOptionsList;

            notifyDataSetChanged();
        }

        public List<CustomOptions> getSpinnerOptionsList() {
            return spinnerOptionsList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder inflates its own row layout from the parent, so this adapter has a
            // single view type.
            return new MultiSelectOptnViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // A null list and an empty list both give zero rows.
            return spinnerOptionsList != null && spinnerOptionsList.size() > 0 ? spinnerOptionsList.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder only creates MultiSelectOptnViewHolder.
            MultiSelectOptnViewHolder multiSelectOptnViewHolder = (MultiSelectOptnViewHolder) holder;

            /*================================================================================== get the custom options ========================================================*/

            CustomOptions customOptions = spinnerOptionsList.get(position);

            // The tick image follows the row's enabled flag, which the fetch cases set from
            // isValueAvailable when the row is built.
            multiSelectOptnViewHolder.dataImgView.setVisibility(customOptions.isEnabled() ? View.VISIBLE : View.GONE);

            // Types 1 and 11003 show two lines: getOptionValue as the main text and getOptionTitle
            // below it. Every other type shows only the title and hides the second line.
            if (fieldTypeId != 1 && fieldTypeId != 11003) {
                multiSelectOptnViewHolder.dataTxtView.setText(customOptions.getOptionTitle());
                multiSelectOptnViewHolder.emailTxtView.setVisibility(View.GONE);
            } else {
                multiSelectOptnViewHolder.emailTxtView.setVisibility(View.VISIBLE);
                multiSelectOptnViewHolder.dataTxtView.setText(customOptions.getOptionValue());
                multiSelectOptnViewHolder.emailTxtView.setText(customOptions.getOptionTitle());
            }

            /*===================================================================== toggle the option's selection on click ========================================================*/

            multiSelectOptnViewHolder.dataTxtView.setOnClickListener(view -> {

                // Only a tap on the text toggles the row. The flag lives on the CustomOptions
                // object, so the tick survives rebinding. A new listener is set on every bind,
                // capturing that row's object.
                customOptions.setEnabled(!customOptions.isEnabled());
                Log.i(TAG, "onBindViewHolder: custom option enabled >> " + customOptions.isEnabled());

                // With a non-empty list, ticking adds the option (an id already present is
                // ignored) and unticking removes it by id. With an empty or null list, a new list
                // is made, and only a tick adds anything, because there is nothing to remove.
                if (selectedOptionsList != null && selectedOptionsList.size() > 0) {

                    Log.i(TAG, "onBindViewHolder: selected options list is not null : size >> " + selectedOptionsList.size());

                    if (customOptions.isEnabled()) {
                        Log.i(TAG, "onBindViewHolder: #1 added email >> " + customOptions.getOptionTitle());
                        addSelectedOption(customOptions);
                    } else {
                        Log.i(TAG, "onBindViewHolder: removed email >> " + customOptions.getOptionTitle());
                        removeSelectedOption(customOptions.getOptionId());
                    }

                } else {
                    Log.i(TAG, "onBindViewHolder: selected options list is null..");
                    selectedOptionsList = new ArrayList<>();

                    if (customOptions.isEnabled()) {
                        Log.i(TAG, "onBindViewHolder: #2 added email >> " + customOptions.getOptionTitle());
                        addSelectedOption(customOptions);
                    }
                }

                // Updates just this holder's tick image rather than notifying the adapter, so
                // other rows are not redrawn.
                multiSelectOptnViewHolder.dataImgView.setVisibility(customOptions.isEnabled() ? View.VISIBLE : View.GONE);
            });
        }

        /**
         * Looks up the row's views once at creation, so binding only sets text and visibility.
         */
        private class MultiSelectOptnViewHolder extends RecyclerView.ViewHolder {

            private TextView dataTxtView, emailTxtView;
            private ImageView dataImgView;
            private RelativeLayout dataLayout;

            public MultiSelectOptnViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.location_data_items_layout, parent, false));

                dataTxtView = itemView.findViewById(R.id.location_data_dialog_items_data_txt_view);
                emailTxtView = itemView.findViewById(R.id.location_data_dialog_items_email_txt_view);

                dataLayout = itemView.findViewById(R.id.location_data_dialog_items_parent_layout);

                dataImgView = itemView.findViewById(R.id.location_data_dialog_items_data_img_view);
            }
        }

        /**
         * Adds the row object itself unless an option with the same id is already present. For
         * example, ticking id 7 when the caller passed an option with id 7 adds nothing, and the
         * caller's object stays in the list. A null or empty list is replaced with a new one
         * first.
         */
        public void addSelectedOption(CustomOptions customOptions) {
            boolean isValueAvailable = false;

            if (selectedOptionsList != null && selectedOptionsList.size() > 0) {
                for (CustomOptions customOptions1 : selectedOptionsList) {
                    if (customOptions.getOptionId().equals(customOptions1.getOptionId())) {
                        Log.i(TAG, "addSelectedOption: " + customOptions.getOptionTitle() + " , value is available..");
                        isValueAvailable = true;
                        break;
                    }
                }

                Log.i(TAG, "addSelectedOption: isValueAvailable >> " + isValueAvailable);

                if (isValueAvailable) {
                    return;
                }
            } else {
                selectedOptionsList = new ArrayList<>();
            }

            selectedOptionsList.add(customOptions);
        }

        /**
         * Removes the first option whose id matches. The loop breaks right after the removal, so
         * the for-each iterator is never advanced over the changed list, which would throw.
         * Nothing happens when no id matches or the list is empty.
         */
        public void removeSelectedOption(Integer optionId) {
            if (selectedOptionsList != null && selectedOptionsList.size() > 0) {
                for (CustomOptions customOptions : selectedOptionsList) {
                    if (customOptions.getOptionId().equals(optionId)) {
                        Log.i(TAG, "removeSelectedOption: " + customOptions.getOptionTitle() + " , value is removed..");
                        selectedOptionsList.remove(customOptions);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reports whether an id is among the ticked options; the fetch cases use it to preset each
     * row's tick. A null or empty selection gives false. Ids are compared with equals, so Integer
     * values match by number rather than by object.
     */
    private boolean isValueAvailable(Integer optionId) {

        boolean isValueAvailable = false;

        if (selectedOptionsList != null && selectedOptionsList.size() > 0) {

            Log.i(TAG, "isValueAvailable: selected options list is not null : size >> " + selectedOptionsList.size());

            for (CustomOptions customOptions : selectedOptionsList) {
                if (customOptions.getOptionId().equals(optionId)) {
                    isValueAvailable = true;
                    break;
                }
            }
        } else {
            Log.i(TAG, "isValueAvailable: selected options list is null");
        }

        return isValueAvailable;
    }

    /**
     * Reports whether an id is already among the rows on screen. The network cases call it before
     * appending, so repeated or overlapping responses do not list an option twice. Unlike
     * isValueAvailable, it checks spinnerOptionsList rather than the selection.
     */
    private boolean valueIsAvailable(Integer optionId) {

        boolean isValueAvailable = false;

        if (spinnerOptionsList != null && spinnerOptionsList.size() > 0) {

            for (CustomOptions customOptions : spinnerOptionsList) {
                if (customOptions.getOptionId().equals(optionId)) {
                    isValueAvailable = true;
                    break;
                }
            }
        }

        return isValueAvailable;
    }

    /**
     * Adjusts the dialog window each time the fragment starts, and returns early when there is no
     * dialog to adjust.
     */
    @Override
    public void onStart() {
        super.onStart();

        /*========================================================= Disable close feature for dialog Box ============================================================*/
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Back presses and outside touches no longer close the dialog, leaving the close button,
        // the submit button and the 497 error path as the ways it is dismissed.
        dialog.setCancelable(false);

        /*========================================================= set is the layout width and height ============================================================*/
        Window window = dialog.getWindow();
        // Sizes the window to the screen divided by 1.05, truncated. For example, a 1080 by 2340
        // pixel screen gives 1028 by 2228.
        window.setLayout((int) (CommonUtils.getDisplayMetrics(getActivity()).widthPixels / 1.05),
                (int) (CommonUtils.getDisplayMetrics(getActivity()).heightPixels / 1.05));

        /*=========================================================== set the preference of window =============================================================*/
        Window window1 = dialog.getWindow();
        WindowManager.LayoutParams attributes = window1.getAttributes();
        // The keyboard starts hidden, matching the hideKeyboard call in initialiseViews, so the
        // search box does not open it on show.
        attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // Sets FLAG_DIM_BEHIND and keeps every other window flag.
        attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The changed attributes take effect only once they are set back on the window.
        window1.setAttributes(attributes);
    }
}
