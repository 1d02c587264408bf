/*
 * Shows a non-cancelable selection dialog whose rows depend on a field type id: some lists are
 * built locally, the others come from BeldabexCore services, and one of three adapters renders
 * generic options, service catalogs or service categories. After inflation, initialiseViews wires
 * the views and, on first load, runs a prerequisite chain (features for anonymous requests,
 * otherwise the profile, then plan or features checks for 998 and 994) that ends in
 * fetchOptionList. Search, sort, scroll paging and the callbacks share page, totalCount,
 * isLoadingData, searchQuery, sort and fetchGeneration. A tapped row goes to the
 * SelectedItemsListener and the dialog closes.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.AddressDetailsList;
import com.beldabex.android.core.model.BranchDetailsList;
import com.beldabex.android.core.model.CategoryDetails;
import com.beldabex.android.core.model.ClientDetails;
import com.beldabex.android.core.model.CompanyDetailsList;
import com.beldabex.android.core.model.CustomOptions;
import com.beldabex.android.core.model.DesignationDetailsList;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FormsDataList;
import com.beldabex.android.core.model.ItemsVisibleToDetails;
import com.beldabex.android.core.model.LocationDetailsList;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.PriorityDetails;
import com.beldabex.android.core.model.RequestItemsStagesDetails;
import com.beldabex.android.core.model.RequestSlaDetailsList;
import com.beldabex.android.core.model.SLADetails;
import com.beldabex.android.core.model.ScheduleDatesDetails;
import com.beldabex.android.core.model.ServiceCatalogList;
import com.beldabex.android.core.model.ServiceCategoryList;
import com.beldabex.android.core.model.SourceDetails;
import com.beldabex.android.core.model.TeamDetails;
import com.beldabex.android.core.model.TeamMembers;
import com.beldabex.android.core.model.TimesheetDateDetails;
import com.beldabex.android.core.model.TimezoneDetails;
import com.beldabex.android.core.model.TimezoneDetailsList;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * DialogFragment that keeps all list state in its own fields. The inner adapters read this
 * fragment's listener, fieldTypeId and rootView and call its dismiss, so they only work while
 * attached to this instance. The no-argument constructor sets only the sort and search defaults
 * and leaves listener, title and field type at their field defaults. The five-argument constructor
 * supplies those values before any view exists.
 */
public class DropDownOptionsDialogView extends DialogFragment {

    private static final String TAG = "DropDownOptionsDialogV";
    /**
     * rootView is assigned in onCreateView, and every findViewById in initialiseViews reads from
     * it, so initialiseViews must not run before inflation. retryView is shown after failed or
     * empty prerequisite results, and its reload_button runs initialiseValue(true).
     */
    private View rootView , retryView;
    private RecyclerView recyclerView;
    private RelativeLayout recylerViewLayout;
    private ProgressBar progressBar;
    private ImageView sortImgView, searchCloseImgView;
    private TextView closeTxtView, emptyTxtView, titleTxtView;
    private EditText searchEditText;
    private RelativeLayout searchViewLayout;
    private CustomDropDownAdapter adapter;
    private ServiceCatalogListAdapter serviceCatalogListAdapter;
    private ServiceCategoryListAdapter serviceCategoryListAdapter;
    /**
     * Backing list for the generic adapter. A callback that finds it empty replaces it with a new
     * ArrayList, and one that finds rows already present appends to it. Either way the same
     * reference is handed to CustomDropDownAdapter, so the adapter and this field share one list
     * object.
     */
    private List<CustomOptions> optionDetailsList = new ArrayList<>();
    /**
     * The catalog and category lists are never reassigned. initialiseValue clears them in place
     * and the 989 and 988 callbacks addAll into them, so after the first setAdapterResultData call
     * their adapters keep holding these same objects.
     */
    private List<ServiceCatalogList.ServiceCatalogDetails> catalogDetailsList = new ArrayList<>();
    private List<ServiceCategoryList.ServiceCategoryDetails> categoryDetailsList = new ArrayList<>();
    /**
     * sort switches between "ASC" and "DESC". searchQuery holds the text sent to the paged
     * services and to the requesters lookup (986). Both are read only when a request is built, so
     * a change takes effect on the next fetchOptionList call.
     */
    private String titleValue = "" , sort , searchQuery;
    /**
     * fieldTypeId selects the adapter, the prerequisite checks and the switch case in
     * fetchOptionList. filterValue is the scmModuleId from the constructor and is forwarded to the
     * agent, timesheet forms, service category and branch requests. initialiseViews forces it to 0
     * when CommonUtils reports it empty.
     */
    private Integer fieldTypeId = -1 , filterValue;
    /**
     * isActionDone records that a search was applied, so that emptying the box later reloads the
     * unfiltered list. isLoadingData blocks scroll paging and is cleared only by the success
     * callbacks of paged types. isBillable and isNonBillable come from the timesheet config and
     * shape the 994 options. isAnonymsReqst picks the features path and is passed to the SCM
     * services.
     */
    private boolean isActionDone = false , isInitialLoad = true, isLoadingData = true, isBillable = false,
            isNonBillable = false , isAnonymsReqst = false;
    /**
     * page is the next page number to request: it starts at 1 for most paged types and at 0 for
     * 989, 988 and 983. totalCount is the server's total row count and is read by the scroll
     * listener. roleId comes from the user profile and stays 0 on the anonymous path, where the
     * profile is never fetched.
     */
    private int page = 1  , roleId = 0 , totalCount = 0;
    /**
     * Counts fetchOptionList calls, so a searchable list's success callback can tell that a newer
     * search has started and drop its out-of-date rows.
     */
    private int fetchGeneration = 0;
    /**
     * Receives the chosen row's text and id. The catalog and category adapters get it through
     * their constructors, while CustomDropDownAdapter reads this field directly.
     */
    private SelectedItemsListener listener;

    /**
     * Sets only the ascending sort and the empty query. With this constructor listener stays null
     * and fieldTypeId stays -1, which matches no case in fetchOptionList.
     */
    public DropDownOptionsDialogView() {
        super();
        sort = "ASC";
        searchQuery = "";
    }

    /**
     * Only stores its arguments, because views are created later in onCreateView. scmModuleId
     * becomes filterValue, and a title that CommonUtils reports empty is later shown as "Choose
     * Options".
     */
    public DropDownOptionsDialogView(SelectedItemsListener listener, String titleValue, Integer fieldTypeId,
                                     Integer scmModuleId, boolean isAnonymousRequest) {
        super();
        sort = "ASC";
        searchQuery = "";
        Log.i(TAG, "DropDownOptionsDialogView: titleValue >> " + titleValue + " , fieldTypeId >> " + fieldTypeId + " , " +
                "filterValue >> " + scmModuleId + " , isAnonymousRequest >> " + isAnonymousRequest);
        this.listener = listener;
        this.isAnonymsReqst = isAnonymousRequest;
        this.titleValue = titleValue;
        this.filterValue = scmModuleId;
        this.fieldTypeId = fieldTypeId;
    }

    /**
     * Runs once for each onCreateView, after rootView is inflated. It binds the views, chooses the
     * adapter by fieldTypeId, and installs the search, sort, close, scroll and retry handlers. On
     * the first load it then starts the prerequisite chain that ends in fetchOptionList.
     */
    private void initialiseViews() {

        Log.i(TAG, "initialiseViews: method called");
        titleTxtView = rootView.findViewById(R.id.dropdown_dialog_title_txt_view);
        closeTxtView = rootView.findViewById(R.id.dropdown_dialog_close_txt_view);
        sortImgView = rootView.findViewById(R.id.dropdown_dialog_sort_img_view);

        searchViewLayout = rootView.findViewById(R.id.dropdown_dialog_search_view_layout);
        searchEditText = rootView.findViewById(R.id.dropdown_dialog_search_edit_txt_view);
        searchCloseImgView = rootView.findViewById(R.id.dropdown_dialog_search_close_btn);

        recyclerView = rootView.findViewById(R.id.dropdown_dialog_recyler_view);
        recylerViewLayout = rootView.findViewById(R.id.dropdown_dialog_recyler_layout);
        retryView = rootView.findViewById(R.id.dropdown_dialog_reload_views);
        emptyTxtView = rootView.findViewById(R.id.dropdown_dialog_empty_txt_view);
        progressBar = rootView.findViewById(R.id.dropdown_dialog_progressbar);

        // The keyboard is hidden at start so the search box does not open it; onStart also sets
        // the window's soft input state to hidden.
        CommonUtils.hideKeyboard(searchEditText , getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CustomDropDownAdapter();
        serviceCatalogListAdapter = new ServiceCatalogListAdapter(getActivity(), listener);
        serviceCategoryListAdapter = new ServiceCategoryListAdapter(getActivity(), listener);
        // 989 gets the catalog adapter, 988 the category adapter, and every other field type the
        // generic option adapter. The choice is fixed for the dialog's lifetime, so the matching
        // case in fetchOptionList must fill the list that belongs to the chosen adapter.
        recyclerView.setAdapter(fieldTypeId.equals(989) ? serviceCatalogListAdapter
                : fieldTypeId.equals(988) ? serviceCategoryListAdapter : adapter);

        closeTxtView.setOnClickListener(this::onCloseClicked);
        sortImgView.setOnClickListener(this::onSortClicked);

        // filterValue is forwarded to several services, so an empty value is turned into 0 before
        // any request can read it.
        if (CommonUtils.checkIsEmpty(filterValue)) filterValue = 0;
        // The title is set once here. Later reloads, searches and sort changes leave it unchanged.
        if (!CommonUtils.checkIsEmpty(titleValue)) titleTxtView.setText(titleValue); else titleTxtView.setText("Choose Options");

        // Pressing the keyboard search key searches at any length, unlike the text watcher's
        // more-than-3 rule: submitting "ab" reloads with the query "ab". Returning true consumes
        // the search action; any other action returns false so the system handles it as usual.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.i(TAG, "onEditorAction: action done is called : entered text >>" + searchEditText.getText().toString());

                    // Submitting an empty box only clears searchQuery. The rows shown stay as they
                    // are until some other reload runs.
                    if (CommonUtils.checkIsEmpty(searchEditText.getText().toString())) {
                        searchQuery = "";
                        Log.i(TAG, "onEditorAction: search view text is empty");
                    } else {

                        searchQuery = searchEditText.getText().toString();
                        // isActionDone is set so that emptying the box later reloads without the
                        // query. isLoadingData is raised to stop scroll paging until the new first
                        // page arrives.
                        isActionDone = true;
                        isLoadingData = true;
                        // false selects the plain reload, which keeps the cached profile and
                        // feature checks and goes straight to fetchOptionList.
                        initialiseValue(false);
                    }
                    return true;
                } else {
                    // Any other editor action also clears isActionDone, so a later empty box does
                    // not trigger the full-list reload after such an action.
                    Log.i(TAG, "onEditorAction: another action performed : event >> " + event + " . actionId >> " + actionId);
                    isActionDone = false;
                    return false;
                }
            }
        });

        // Only onTextChanged does work. The other two callbacks are required by TextWatcher and
        // stay empty.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.i(TAG, "onTextChanged: enter text changed >> " + s.toString() + " , legth >> " + s.toString().length());
                // Every text change posts its own check to run 500 ms later, and earlier posts are
                // not removed, so quick typing can start several reloads in a row. fetchGeneration
                // makes the paged and requester callbacks ignore every response but the newest.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // More than 3 non-blank characters start a reload from the first page.
                        // With 1 to 3 characters nothing is fetched and searchQuery is kept.
                        if (s.toString().trim().length() > 3) {
                            Log.i(TAG, "onTextChanged: entered text is greater then 3 : string >> " + s.toString()  + " , " +
                                    "length >> " + s.toString().trim().length());
                            // The close icon is shown whenever the box holds searchable text, so
                            // the user can clear it with one tap.
                            searchCloseImgView.setVisibility(View.VISIBLE);
                            isActionDone = true;
                            // The query is taken from the box without trimming, so " abcd " is
                            // sent with its spaces. The length test above counts only the trimmed
                            // characters, so "  ab  " has length 2 and does not search.
                            searchQuery = searchEditText.getText().toString();
                            initialiseValue(false);
                        } else if (CommonUtils.checkIsEmpty(s.toString())) {
                            Log.i(TAG, "onTextChanged: enter text in empty");
                            // An empty box reloads only when a search had been applied. Clearing
                            // text that never triggered a search makes no request.
                            if (isActionDone) {
                                Log.i(TAG, "onTextChanged: actionDone is clicked empty time");
                                searchQuery = "";
                                isActionDone = false;
                                // Reloads from the first page with no query so the unfiltered list
                                // comes back.
                                initialiseValue(false);
                            }
                            // The close icon is hidden for an empty box whether or not a reload
                            // was started.
                            searchCloseImgView.setVisibility(View.GONE);
                        } else {
                            Log.i(TAG, "onTextChanged: enter text is not empty");
                            // Nothing is reloaded and the query of the rows shown is kept, so the
                            // next page request is made for the same search.
                            searchCloseImgView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setText(null) fires the text watcher, whose delayed check sees an empty box and reloads
        // the full list if a search had been applied. This handler itself makes no request; it
        // hides the keyboard, drops focus and hides its own icon.
        searchCloseImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtils.hideKeyboard(rootView , getActivity());
                searchEditText.setText(null);
                searchEditText.clearFocus();
                searchQuery = "";
                searchCloseImgView.setVisibility(View.GONE);
            }
        });

        // Scroll paging: when the last row becomes visible and no load is running, the next page
        // is requested as long as the rows asked for so far are fewer than totalCount.
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {

                // isLoadingData is cleared only by the success callbacks of the paged types 104,
                // 105, 133, 134, 135, 188, 983, 988 and 989. For every other field type this check
                // stops all scroll requests.
                if (!isLoadingData) {
                    Log.i(TAG, "onLastItemVisible: is not loading data call");
                    // A totalCount of 0, as after initialiseValue or when no total was received,
                    // means there is nothing more to page.
                    if (totalCount > 0) {

                        // The flag is raised before the page check. When every row has already
                        // been requested it stays raised, so later scrolls do nothing until a
                        // reload runs.
                        isLoadingData = true;
                        // page × 10 is the number of rows asked for so far, since each request
                        // fetches 10. With totalCount 25, 10 < 25 loads another page, 20 < 25
                        // loads one more, and 30 is not below 25, so paging stops. The same
                        // numbers hold for 989, 988 and 983 because fetchOptionList already
                        // advanced their page.
                        int pageCount = page * 10;
                        Log.i(TAG, "onLastItemVisible: pageCount >> " + pageCount + " , count >> " + totalCount);
                        if (pageCount < totalCount) {
                            Log.i(TAG, "onLastItemVisible: page count less then count");
                            // Most paged types advance page here, before the request. 989, 988 and
                            // 983 keep their value, because fetchOptionList advances their page
                            // after it sends each request.
                            page = !fieldTypeId.equals(989) && !fieldTypeId.equals(988) &&
                                    !fieldTypeId.equals(983) ? ++page : page;
                            isLoadingData = true;
                            fetchOptionList();
                        } else {
                            Log.i(TAG, "onLastItemVisible: page count greated then count");
                        }
                    } else {
                        Log.i(TAG, "onLastItemVisible: count is less then '0'");
                    }
                } else {
                    Log.i(TAG, "onLastItemVisible: is loading data call");
                }
            }
        });

        // isInitialLoad starts true and paged success callbacks set it false, so this check
        // decides whether a freshly built view starts the prerequisite chain.
        if (isInitialLoad) {
            // The first request for 989, 988 and 983 goes out with page 0, whenever the checks
            // below let fetchOptionList run.
            page = !fieldTypeId.equals(989) && !fieldTypeId.equals(988) &&
                    !fieldTypeId.equals(983) ? 1 : 0;
            // Anonymous requests skip the profile and go through the timesheet features check for
            // every field type, so roleId stays 0 and options load only when that feature is
            // enabled. Signed-in requests start from the user profile.
            if (isAnonymsReqst) fetchFeaturesDetails();
            else fetchUserProfileDetails();
        }

        // Retry reruns the whole prerequisite chain, not just the option request, because the
        // failure may have come from the profile, plan or features step.
        retryView.findViewById(R.id.reload_button).setOnClickListener(this::onRetryClicked);
    }

    /**
     * Because onStart makes the dialog non-cancelable, this button and a row selection are the
     * user's ways to close it. The keyboard is hidden first so it does not stay up over the
     * activity.
     */
    private void onCloseClicked(View view) {

        CommonUtils.hideKeyboard(rootView , getActivity());
        dismiss();
    }

    /**
     * Flips the sort order and reloads from the first page, so every row shown comes from the same
     * order. The non-paged cases hide the sort button, so the toggle is reachable on the paged
     * lists.
     */
    private void onSortClicked(View view) {

        if (sort.equals("ASC")) {
            sort = "DESC";
            sortImgView.setImageDrawable(CommonUtils.getDrawableWithColor(getActivity(), R.drawable.ic_sort_ascending,
                    R.color.toolbar_nvctn_icon_color));
        } else {
            sort = "ASC";
            sortImgView.setImageDrawable(CommonUtils.getDrawableWithColor(getActivity(), R.drawable.ic_sort_descending,
                    R.color.toolbar_nvctn_icon_color));
        }
        isLoadingData = true;
        // A full reset, rather than a request for the next page, is needed because rows already
        // shown in the old order would otherwise stay and new rows would be appended after them.
        initialiseValue(false);
    }

    /**
     * Retry clears state and repeats the prerequisite chain instead of calling fetchOptionList
     * directly.
     */
    private void onRetryClicked(View view) {

        initialiseValue(true);
    }

    /**
     * Resets paging and clears the three lists. It then either repeats the prerequisite chain
     * (retry) or sends only the option request (search, sort, clearing a search). Clearing matters
     * because callbacks append with deduplication when a list is non-empty, so rows from an old
     * query or order would otherwise stay.
     */
    private void initialiseValue(boolean isRetry) {

        Log.i(TAG, "initialiseValue: is retry request >> " + isRetry);
        isInitialLoad = true;
        isLoadingData = true;
        // Same first-page rule as in initialiseViews: page 1 for most paged types and page 0 for
        // 989, 988 and 983.
        page = !fieldTypeId.equals(989) && !fieldTypeId.equals(988) &&
                !fieldTypeId.equals(983) ? 1 : 0;

        // totalCount goes to 0 so the scroll listener asks for nothing until the new response sets
        // the total.
        totalCount = 0;
        // Lists are cleared in place rather than replaced, so the catalog and category adapters,
        // which hold these same objects, are emptied too. The generic list is then swapped for a
        // new ArrayList by the next callback, because that callback finds it empty.
        if (optionDetailsList != null && optionDetailsList.size() > 0) optionDetailsList.clear();
        if (catalogDetailsList != null && catalogDetailsList.size() > 0) catalogDetailsList.clear();
        if (categoryDetailsList != null && categoryDetailsList.size() > 0) categoryDetailsList.clear();
        if (isRetry) {
            isLoadingData = true;
            // The billable flags are reset so the features step sets them again from fresh data.
            isBillable = false;
            isNonBillable = false;
            retryView.setVisibility(View.GONE);
            if (isAnonymsReqst) fetchFeaturesDetails();
            else fetchUserProfileDetails();
        } else {
            // A plain reload assumes the prerequisites already passed once, so it goes straight to
            // the option request.
            fetchOptionList();
        }
    }

    /**
     * Loads roleId and stores the current user id and timezone offset in shared preferences. It
     * then routes 998 through the SLA plan check, 994 through the timesheet features check, and
     * every other type straight to fetchOptionList. No request is made when BeldabexCore already
     * holds a profile.
     */
    private void fetchUserProfileDetails() {
        Log.i(TAG, "fetchUserProfileDetails: method called");

        if (BeldabexCore.isUserProfileNull()) {

            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(getActivity(), new Callback<UserProfile>() {
                @Override
                public void onSuccess(Result<UserProfile> result) {
                    progressBar.setVisibility(View.GONE);
                    // A success with no data is treated like a failure, and the retry view is
                    // shown.
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: profile details is not null : roleId >> " + result.data.getRoleId());
                        // roleId is kept for the request-category lookup (16) and the role test in
                        // the billable options (994).
                        roleId = result.data.getRoleId();
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", result.data.getUserId()).apply();
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", result.data.getTimezoneOfset()).apply();
                        // The profile is cached in BeldabexCore so later dialogs take the
                        // synchronous branch below.
                        BeldabexCore.setUserProfile(result.data);
                        // The routing here must match the cached branch below, or the two paths
                        // would load different lists.
                        if (fieldTypeId.equals(998)) {
                            fetchPlanDetails();
                        } else if (fieldTypeId.equals(994)) {
                            fetchFeaturesDetails();
                        } else {
                            fetchOptionList();
                        }
                    } else {
                        Log.i(TAG, "onSuccess: profile details is null");
                        recyclerView.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    // Error code 497 is not shown in the dialog. It becomes the activity's result
                    // code and the dialog closes, leaving the handling to the activity. Every
                    // other failure hides the list and shows the retry view. The same split is
                    // repeated in every failure callback below.
                    if (exception.getErrorCode() == 497) {
                        getActivity().setResult(exception.getErrorCode());
                        dismiss();
                    } else {
                        Log.i(TAG, "onFailed: fetch profile details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                        recylerViewLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // The cached profile gives the same effects as the network branch, but synchronously,
            // so fetchOptionList can start while onCreateView is still running.
            UserProfile userProfile = BeldabexCore.getUserProfile();
            roleId = userProfile.getRoleId();
            CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", userProfile.getUserId()).apply();
            CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
            Log.i(TAG, "fetchUserProfileDetails: user profile details is not null : roleId >> " + roleId);
            if (fieldTypeId.equals(998)) {
                fetchPlanDetails();
            } else if (fieldTypeId.equals(994)) {
                fetchFeaturesDetails();
            } else {
                fetchOptionList();
            }
        }
    }

    /**
     * Gates the SLA list (998) on the plan's SLA flag. The plan is fetched once and cached in
     * BeldabexCore. When SLA is off a message replaces the list and no option request is made.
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
                        // Caching the plan lets later dialogs take the synchronous branch below.
                        BeldabexCore.setPlanDetails(result.data);
                        // With SLA off the retry view stays hidden, so retry is not offered and
                        // only the message is shown.
                        if (result.data.getIsSla()) {
                            Log.i(TAG, "onSuccess: sla is enabled");
                            fetchOptionList();
                        } else {
                            Log.i(TAG, "onSuccess: sla is not enabled");
                            retryView.setVisibility(View.GONE);
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("SLA is not enabled");
                        }
                    } else {
                        Log.i(TAG, "onSuccess: plan details is null");
                        recylerViewLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {

                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497) {
                        getActivity().setResult(exception.getErrorCode());
                        dismiss();
                    } else {
                        Log.e(TAG, "onFailed: plan details fetch failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                        recylerViewLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            Log.i(TAG, "fetchPlanDetails: plan details is not null");
            if (BeldabexCore.getPlanDetails().getIsSla()) {
                Log.i(TAG, "fetchPlanDetails: sla is enabled in plan details");
                fetchOptionList();
            } else {
                retryView.setVisibility(View.GONE);
                recylerViewLayout.setVisibility(View.GONE);
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("SLA is not enabled");
            }
        }
    }

    /**
     * Checks that the timesheet feature is enabled, copies its billable view flags, then calls
     * fetchOptionList. It runs for 994 and for every anonymous request. When the feature is
     * missing or disabled a message is shown and nothing is requested.
     */
    private void fetchFeaturesDetails() {

        Log.i(TAG, "fetchFeaturesDetails: method called..");
        if (BeldabexCore.isFeatureDetailsNull()) {

            progressBar.setVisibility(View.VISIBLE);

            Callback<FeaturesDetails> callback = new Callback<FeaturesDetails>() {
                @Override
                public void onSuccess(Result<FeaturesDetails> result) {

                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {

                        // The features are cached before the checks, so even a disabled-feature
                        // answer is reused by later dialogs without a request.
                        BeldabexCore.setFeaturesDetails(result.data);

                        if (result.data.getTimesheetFeatures() != null && result.data.getTimesheetFeatures().isEnabled()) {
                            Log.i(TAG, "fetchFeaturesDetails: timesheet feature is enabled and not null..");

                            // With no config details this branch leaves the flags at their current
                            // values, which a retry has just reset to false. The cached branch
                            // below sets them to false explicitly.
                            if (result.data.getTimesheetFeatures().getConfigDetails() != null) {
                                Log.i(TAG, "onSuccess: timesheet config details is not null..");
                                isBillable = result.data.getTimesheetFeatures().getConfigDetails().isUserViewBillable();
                                isNonBillable = result.data.getTimesheetFeatures().getConfigDetails().isUserViewNonBillable();
                            } else Log.i(TAG, "onSuccess: timesheet config details is null..");
                            fetchOptionList();
                        } else {
                            Log.i(TAG, "fetchFeaturesDetails: timesheet feature is disabled (or) null..");
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Timesheet feature is not enabled");
                            retryView.setVisibility(View.GONE);
                        }
                    } else {
                        // No data counts as a failure and offers retry, unlike a disabled feature,
                        // which shows a message only.
                        Log.i(TAG, "onSuccess: feature details is null , remote config timeout..");
                        recylerViewLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {

                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497) {
                        getActivity().setResult(exception.getErrorCode());
                        dismiss();
                    } else {
                        Log.i(TAG, "onFailed: fetch features details failed : msg >> " + exception.getMessage() +
                                " , code >> " + exception.getErrorCode());
                        recylerViewLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            };
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(isAnonymsReqst, getActivity(), callback);

        } else {
            Log.i(TAG, "fetchFeaturesDetails: features details is not null..");
            if (BeldabexCore.getFeaturesDetails().getTimesheetFeatures() != null && BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled()) {
                Log.i(TAG, "fetchFeaturesDetails: timesheet feature is enabled and not null..");
                if (BeldabexCore.getFeaturesDetails().getTimesheetFeatures().getConfigDetails() != null) {
                    Log.i(TAG, "fetchFeaturesDetails: timesheet config details is not null..");
                    isBillable = BeldabexCore.getFeaturesDetails().getTimesheetFeatures()
                            .getConfigDetails().isUserViewBillable();
                    isNonBillable = BeldabexCore.getFeaturesDetails().getTimesheetFeatures()
                            .getConfigDetails().isUserViewNonBillable();
                } else {
                    Log.i(TAG, "fetchFeaturesDetails: timesheet config details is null..");
                    // Both flags are cleared in one chained assignment, so a 994 list built next
                    // holds only "All" for users and managers.
                    isNonBillable = isBillable = false;
                }
                fetchOptionList();
            } else {
                Log.i(TAG, "fetchFeaturesDetails: timesheet feature is disabled (or) null..");
                recylerViewLayout.setVisibility(View.GONE);
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Timesheet feature is not enabled");
                retryView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the request for the current fieldTypeId, or builds a local list, and fills the
     * matching adapter. Paged types send page, a page size of 10, sort and searchQuery. After the
     * switch, page is advanced for 989, 988 and 983. Every call increments fetchGeneration, local
     * cases included.
     */
    private void fetchOptionList() {

        // Captured for each call. The paged and requester callbacks return early when
        // fetchGeneration has moved on. Example: a search for "abcd" runs as generation 4 and
        // "abcde" as 5; if 4's response arrives last it is dropped, so the rows shown belong to
        // the newest query.
        final int generation = ++fetchGeneration;
        // Empty and retry views are hidden and the progress bar shown before each request; the
        // local cases hide the progress bar again straight away.
        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The switch unboxes the Integer. A value with no case makes no request and leaves the
        // progress bar visible, so each new field type needs its own case here.
        switch (fieldTypeId) {
            // Agents filtered by filterValue. The agent list arrives as one unpaged response, so
            // search and sort are hidden.
            case 2:
                Log.i(TAG, "fetchOptionList: required options list is agent");
                searchViewLayout.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                BeldabexCore.getInstance().getTicketService().getTeamMembers(getActivity(), filterValue, new Callback<List<TeamMembers>>() {
                    @Override
                    public void onSuccess(Result<List<TeamMembers>> result) {

                        progressBar.setVisibility(View.GONE);
                        // An empty list shows a message instead of rows: the empty view becomes
                        // visible while the retry view stays hidden.
                        if (result != null && result.data != null && result.data.size() > 0) {

                            Log.i(TAG, "onSuccess: agent list is not null");
                            recylerViewLayout.setVisibility(View.VISIBLE);
                            // Pattern shared by most option cases. A non-empty list means rows are
                            // already shown, so only names not yet present are appended
                            // (isValueContains(String) returns true for a new title). An empty
                            // list is replaced by a fresh one holding every row. Two agents with
                            // the same name therefore show once when appended, but both show on a
                            // fresh load.
                            if (optionDetailsList != null && optionDetailsList.size() > 0) {

                                for (TeamMembers details : result.data) {

                                    if (isValueContains(details.getName())) {
                                        optionDetailsList.add(new CustomOptions(details.getName(), details.getName(), details.getId()));
                                    }
                                }
                            } else {

                                optionDetailsList = new ArrayList<>();
                                for (TeamMembers details : result.data) {
                                    optionDetailsList.add(new CustomOptions(details.getName(), details.getName(), details.getId()));
                                }
                            }
                            // totalCount is set, but scroll paging never runs for this type
                            // because isLoadingData stays raised.
                            totalCount = result.data.size();
                            // The adapter receives the same list object, so later appends to
                            // optionDetailsList reach it and show after setAdapterDataList
                            // notifies it again.
                            adapter.setAdapterDataList(optionDetailsList);

                        } else {
                            Log.i(TAG, "onSuccess: agent list is null");
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no agent available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {

                        progressBar.setVisibility(View.GONE);
                        // On failure the list is hidden and retry shown; the empty view is left as
                        // it was, since it was hidden before the request.
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.i(TAG, "onFailed: fetch agent list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                            recylerViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            // Priorities come in one unpaged request. Each row uses the priority state text as
            // both strings and the priority id as its id.
            case 5:
                searchViewLayout.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                Log.i(TAG, "fetchOptionList: priority details is loading");
                BeldabexCore.getInstance().getPriorityService().fetchPriorityList(getActivity(), false, new Callback<List<PriorityDetails>>() {
                    @Override
                    public void onSuccess(Result<List<PriorityDetails>> result) {

                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null && result.data.size() > 0) {

                            recylerViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            Log.i(TAG, "onSuccess: priority list is not null : size >> " + totalCount);
                            if (optionDetailsList != null && optionDetailsList.size() > 0) {
                                for (PriorityDetails details : result.data) {

                                    if (isValueContains(details.getPriorityState())) {
                                        optionDetailsList.add(new CustomOptions(details.getPriorityState(), details.getPriorityState(), details.getPriorityId()));
                                    }
                                }
                            } else {

                                optionDetailsList = new ArrayList<>();
                                for (PriorityDetails details : result.data) {
                                    optionDetailsList.add(new CustomOptions(details.getPriorityState(), details.getPriorityState(), details.getPriorityId()));
                                }
                            }

                            adapter.setAdapterDataList(optionDetailsList);

                        } else {

                            Log.i(TAG, "onSuccess: priority list is null");
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no priority available");

                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {

                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch priority list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                            recylerViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            // Request categories for the current roleId, which is 0 when the anonymous path
            // skipped the profile.
            case 16:
                searchViewLayout.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                Log.i(TAG, "fetchOptionList: request category list is loading");
                BeldabexCore.getInstance().getCategoryService().fetchCategoryList(getActivity(),
                        false, roleId, new Callback<List<CategoryDetails>>() {
                    @Override
                    public void onSuccess(Result<List<CategoryDetails>> result) {

                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null && result.data.size() > 0) {

                            recylerViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            Log.i(TAG, "onSuccess: request category list is not null : size >> " + totalCount);
                            if (optionDetailsList != null && optionDetailsList.size() > 0) {
                                for (CategoryDetails details : result.data) {

                                    if (isValueContains(details.getCategory())) {
                                        optionDetailsList.add(new CustomOptions(details.getCategory(), details.getCategory(), details.getId()));
                                    }
                                }
                            } else {

                                optionDetailsList = new ArrayList<>();
                                for (CategoryDetails details : result.data) {
                                    optionDetailsList.add(new CustomOptions(details.getCategory(), details.getCategory(), details.getId()));
                                }
                            }

                            adapter.setAdapterDataList(optionDetailsList);

                        } else {

                            Log.i(TAG, "onSuccess: request category list is null");
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no category available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {

                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch request category list failed : msg >> " + exception.getMessage() + " , " +
                                    "code >> " + exception.getErrorCode());
                            recylerViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            // Teams come in one unpaged request, and totalCount is simply the number of teams
            // returned.
            case 1:

                Log.i(TAG, "fetchOptionList: required options list is teams");
                searchViewLayout.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                BeldabexCore.getInstance().getTicketService().getTeamDetails(getActivity(), new Callback<List<TeamDetails>>() {
                    @Override
                    public void onSuccess(Result<List<TeamDetails>> result) {

                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null && result.data.size() > 0) {

                            Log.i(TAG, "onSuccess: teams list is not null");
                            recylerViewLayout.setVisibility(View.VISIBLE);
                            if (optionDetailsList != null && optionDetailsList.size() > 0) {

                                for (TeamDetails details : result.data) {

                                    if (isValueContains(details.getTeamName())) {
                                        optionDetailsList.add(new CustomOptions(details.getTeamName(), details.getTeamName(), details.getTeamId()));
                                    }
                                }
                            } else {

                                optionDetailsList = new ArrayList<>();
                                for (TeamDetails details : result.data) {
                                    optionDetailsList.add(new CustomOptions(details.getTeamName(), details.getTeamName(), details.getTeamId()));
                                }
                            }

                            totalCount = result.data.size();
                            adapter.setAdapterDataList(optionDetailsList);

                        } else {

                            Log.i(TAG, "onSuccess: teams list is null");
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no teams available");

                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {

                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.i(TAG, "onFailed: fetch teams list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                            recylerViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            // Companies, paged by 10 with sort and searchQuery. The first request sends page 1,
            // and the scroll listener raises page before each later request.
            case 104:

                Log.i(TAG, "fetchOptionList: required options list is company");

                BeldabexCore.getInstance().getUserProfileService().fetchCompanyDetailsList(getActivity(), "company", page, 10, sort, searchQuery,
                        new Callback<CompanyDetailsList>() {
                            @Override
                            public void onSuccess(Result<CompanyDetailsList> result) {
                                // Drops a response from an older request, such as one started
                                // before the search text changed, before it touches any view or
                                // state.
                                if (generation != fetchGeneration) return;

                                progressBar.setVisibility(View.GONE);
                                // Clearing both flags before the data check lets the scroll
                                // listener page again, even after an empty page.
                                isInitialLoad = isLoadingData = false;
                                if (result != null && result.data != null && result.data.getCompanyDetailsList() != null && result.data.getCompanyDetailsList().size() > 0) {

                                    Log.i(TAG, "onSuccess: company list is not null");
                                    recylerViewLayout.setVisibility(View.VISIBLE);
                                    // Later pages append only company names not yet listed, so a
                                    // name repeated across pages appears once.
                                    if (optionDetailsList != null && optionDetailsList.size() > 0) {

                                        for (CompanyDetailsList.CompanyDetails details : result.data.getCompanyDetailsList()) {
                                            if (isValueContains(details.getCompanyName())) {
                                                optionDetailsList.add(new CustomOptions(details.getCompanyName(), details.getCompanyName(), details.getId()));
                                            }
                                        }
                                    } else {
                                        optionDetailsList = new ArrayList<>();
                                        for (CompanyDetailsList.CompanyDetails details : result.data.getCompanyDetailsList()) {
                                            optionDetailsList.add(new CustomOptions(details.getCompanyName(), details.getCompanyName(), details.getId()));
                                        }
                                    }

                                    // totalCount is the server's total across all pages, not this
                                    // page's size. With 23 companies the listener asks for pages 2
                                    // and 3, then stops because 30 is not below 23.
                                    totalCount = result.data.getTotalSize();
                                    adapter.setAdapterDataList(optionDetailsList);

                                } else {
                                    Log.i(TAG, "onSuccess: company list is null");
                                    recylerViewLayout.setVisibility(View.GONE);
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("There are no companies available");
                                }
                            }

                            @Override
                            public void onFailed(BeldabexException exception) {

                                progressBar.setVisibility(View.GONE);
                                if (exception.getErrorCode() == 497) {
                                    getActivity().setResult(exception.getErrorCode());
                                    dismiss();
                                } else {
                                    Log.i(TAG, "onFailed: fetch company list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                                    recylerViewLayout.setVisibility(View.GONE);
                                    retryView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                break;
            // Locations are paged and filtered the same way as companies; each row uses the
            // location text and its id.
            case 105:

                Log.i(TAG, "fetchOptionList: required options list is locations");

                BeldabexCore.getInstance().getUserProfileService().fetchLocationDetailsList(getActivity(), "location", page, 10, sort, searchQuery,
                        new Callback<LocationDetailsList>() {
                            @Override
                            public void onSuccess(Result<LocationDetailsList> result) {
                                if (generation != fetchGeneration) return;

                                progressBar.setVisibility(View.GONE);
                                isInitialLoad = isLoadingData = false;
                                if (result != null && result.data != null && result.data.getLocationDetailsList() != null && result.data.getLocationDetailsList().size() > 0) {

                                    Log.i(TAG, "onSuccess: locations list is not null");
                                    recylerViewLayout.setVisibility(View.VISIBLE);
                                    if (optionDetailsList != null && optionDetailsList.size() > 0) {

                                        for (LocationDetailsList.LocationDetails details : result.data.getLocationDetailsList()) {
                                            if (isValueContains(details.getLocation()))
                                                optionDetailsList.add(new CustomOptions(details.getLocation(), details.getLocation(),
                                                        details.getId()));
                                        }
                                    } else {
                                        optionDetailsList = new ArrayList<>();
                                        for (LocationDetailsList.LocationDetails details : result.data.getLocationDetailsList()) {
                                            optionDetailsList.add(new CustomOptions(details.getLocation(), details.getLocation(),
                                                    details.getId()));
                                        }
                                    }
                                    totalCount = result.data.getTotalSize();
                                    adapter.setAdapterDataList(optionDetailsList);

                                } else {

                                    Log.i(TAG, "onSuccess: locations list is null");
                                    recylerViewLayout.setVisibility(View.GONE);
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("There are no locations available");

                                }
                            }

                            @Override
                            public void onFailed(BeldabexException exception) {

                                progressBar.setVisibility(View.GONE);
                                if (exception.getErrorCode() == 497) {
                                    getActivity().setResult(exception.getErrorCode());
                                    dismiss();
                                } else {
                                    Log.i(TAG, "onFailed: fetch locations list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                                    recylerViewLayout.setVisibility(View.GONE);
                                    retryView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                break;
            // Approval condition choices are fixed, so no request is made and the list is built
            // directly with ids 1 to 3.
            case 11004: {
                searchViewLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                Log.i(TAG, "fetchOptionList: approval condition options is loading..");
                recylerViewLayout.setVisibility(View.VISIBLE);

                optionDetailsList = new ArrayList<>();
                optionDetailsList.add(new CustomOptions("Anyone", "Anyone", 1));
                optionDetailsList.add(new CustomOptions("Everyone", "Everyone", 2));
                optionDetailsList.add(new CustomOptions("Majority", "Majority", 3));

                adapter.setAdapterDataList(optionDetailsList);
                break;
            }
            // Approval forms come in one unpaged request. The list is rebuilt on every success
            // instead of appended, since this type has no later pages.
            case 876: {

                Log.i(TAG, "fetchOptionList: required options list is approval forms");
                searchViewLayout.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                BeldabexCore.getInstance().getTicketService().fetchApprovalFormsList(getActivity(), new Callback<FormsDataList>() {
                    @Override
                    public void onSuccess(Result<FormsDataList> result) {
                        progressBar.setVisibility(View.GONE);

                        // Emptiness is judged by getCount rather than by the size of
                        // getFormDetailsList.
                        if (result != null && result.data != null && result.data.getCount() > 0) {

                            Log.i(TAG, "onSuccess: approval forms list options not null : size >> " + result.data.getCount());
                            recylerViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.getCount();
                            optionDetailsList = new ArrayList<>();
                            for (FormsDataList.FormDetails details : result.data.getFormDetailsList()) {
                                optionDetailsList.add(new CustomOptions(details.getName(), details.getName(), details.getId()));
                            }

                            adapter.setAdapterDataList(optionDetailsList);

                        } else {

                            Log.i(TAG, "onSuccess: approval forms list options list is null , connection timeout..");
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no approval forms available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);

                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.i(TAG, "onFailed: fetch approval forms list failed : msg >> " + exception.getMessage()
                                    + " , code >> " + exception.getErrorCode());
                            recylerViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            }
            // Timesheet forms for filterValue. Appended rows are deduplicated by form name, as in
            // the other unpaged cases.
            case 4001:

                Log.i(TAG, "fetchOptionList: required options list is forms");
                searchViewLayout.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                BeldabexCore.getInstance().getTimesheetService().fetchTimesheetFormsList(getActivity(), filterValue, new Callback<FormsDataList>() {
                    @Override
                    public void onSuccess(Result<FormsDataList> result) {
                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null && result.data.getCount() > 0) {

                            Log.i(TAG, "onSuccess: forms list is not null");
                            recylerViewLayout.setVisibility(View.VISIBLE);
                            if (optionDetailsList != null && optionDetailsList.size() > 0) {

                                for (FormsDataList.FormDetails details : result.data.getFormDetailsList()) {

                                    if (isValueContains(details.getName())) {
                                        optionDetailsList.add(new CustomOptions(details.getName(), details.getName(), details.getId()));
                                    }
                                }
                            } else {

                                optionDetailsList = new ArrayList<>();
                                for (FormsDataList.FormDetails details : result.data.getFormDetailsList()) {
                                    optionDetailsList.add(new CustomOptions(details.getName(), details.getName(), details.getId()));
                                }
                            }
                            totalCount = result.data.getCount();
                            adapter.setAdapterDataList(optionDetailsList);

                        } else {
                            Log.i(TAG, "onSuccess: forms list is null");
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no forms available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.i(TAG, "onFailed: fetch forms list failed : msg >> " + exception.getMessage()
                                    + " , code >> " + exception.getErrorCode());
                            recylerViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            // Service categories, paged by 10 from page 0 and filtered by filterValue and the
            // anonymous flag. Rows go into categoryDetailsList and the category adapter, and
            // duplicates are detected by id rather than by name.
            case 988: {

                Log.i(TAG, "fetchOptionList: service category list details is loading..");
                BeldabexCore.getInstance().getSCMService().fetchServiceCategoryList(getActivity(), isAnonymsReqst, filterValue, page, 10,
                        sort, searchQuery, new Callback<ServiceCategoryList>() {
                            @Override
                            public void onSuccess(Result<ServiceCategoryList> result) {
                                if (generation != fetchGeneration) return;
                                progressBar.setVisibility(View.GONE);
                                // The flags are cleared before the data check, so an empty page
                                // still lets paging resume.
                                isInitialLoad = isLoadingData = false;
                                if (result != null && result.data != null && result.data.getServiceCategoryDetailsList() != null &&
                                        result.data.getServiceCategoryDetailsList().size() > 0) {

                                    // Without page properties totalCount keeps its earlier value,
                                    // which is 0 after initialiseValue, so no further pages are
                                    // requested.
                                    if (result.data.getPageProperties() != null)
                                        totalCount = result.data.getPageProperties().getTotalElements();
                                    Log.i(TAG, "onSuccess: category details is not null : size >> " + totalCount);
                                    recylerViewLayout.setVisibility(View.VISIBLE);
                                    // Later pages add only categories whose id is not in the list
                                    // yet; the first page is added whole.
                                    if (categoryDetailsList != null && categoryDetailsList.size() > 0) {
                                        Log.i(TAG, "onSuccess: scm category list is not null , by default : size >> " + categoryDetailsList.size());
                                        for (ServiceCategoryList.ServiceCategoryDetails details : result.data.getServiceCategoryDetailsList()) {

                                            if (!isCategoryAvailable(details.getId())) categoryDetailsList.add(details);
                                        }
                                    } else {
                                        Log.i(TAG, "onSuccess: scm category list is null , by default..");
                                        categoryDetailsList.addAll(result.data.getServiceCategoryDetailsList());
                                    }

                                    // The same list object is handed over each time; the adapter
                                    // keeps the reference and redraws.
                                    serviceCategoryListAdapter.setAdapterResultData(categoryDetailsList);

                                } else {
                                    Log.i(TAG, "onSuccess: service category details fetch failed , server not response");
                                    recylerViewLayout.setVisibility(View.GONE);
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("There are no category available");
                                }
                            }

                            @Override
                            public void onFailed(BeldabexException exception) {
                                progressBar.setVisibility(View.GONE);
                                if (exception.getErrorCode() == 497) {
                                    getActivity().setResult(exception.getErrorCode());
                                    dismiss();
                                } else {
                                    Log.e(TAG, "onFailed: fetch service category details failed : msg >> " + exception.getMessage() + " , " +
                                            "code >> " + exception.getErrorCode());
                                    recylerViewLayout.setVisibility(View.GONE);
                                    retryView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                break;
            }
            // Service catalogs, paged from page 0 like 988 but without filterValue. Rows go into
            // catalogDetailsList and are deduplicated by id.
            case 989: {

                Log.i(TAG, "fetchOptionList: service catalog list details is loading..");
                BeldabexCore.getInstance().getSCMService().fetchServiceCatalogList(getActivity(), isAnonymsReqst, page, 10,
                        sort, searchQuery, new Callback<ServiceCatalogList>() {
                            @Override
                            public void onSuccess(Result<ServiceCatalogList> result) {
                                if (generation != fetchGeneration) return;
                                progressBar.setVisibility(View.GONE);
                                isInitialLoad = isLoadingData = false;
                                if (result != null && result.data != null && result.data.getServiceCatalogDetailsList() != null &&
                                        result.data.getServiceCatalogDetailsList().size() > 0) {

                                    // A missing page-properties block leaves totalCount unchanged,
                                    // so paging stops after this page when the total is still 0.
                                    if (result.data.getPageProperties() != null)
                                        totalCount = result.data.getPageProperties().getTotalElements();

                                    Log.i(TAG, "onSuccess: catalog details is not null : size >> " + totalCount);
                                    recylerViewLayout.setVisibility(View.VISIBLE);
                                    // Ids rather than names decide duplicates here, so two
                                    // catalogs with the same name but different ids both appear.
                                    if (catalogDetailsList != null && catalogDetailsList.size() > 0) {
                                        Log.i(TAG, "onSuccess: scm catalog list is not null , by default : size >> " + catalogDetailsList.size());
                                        for (ServiceCatalogList.ServiceCatalogDetails details : result.data.getServiceCatalogDetailsList()) {

                                            if (!isCatalogAvailable(details.getId())) catalogDetailsList.add(details);
                                        }
                                    } else {
                                        Log.i(TAG, "onSuccess: scm catalog list is null , by default..");
                                        catalogDetailsList.addAll(result.data.getServiceCatalogDetailsList());
                                    }

                                    serviceCatalogListAdapter.setAdapterResultData(catalogDetailsList);

                                } else {
                                    Log.i(TAG, "onSuccess: service catalog details fetch failed , server not response");
                                    recylerViewLayout.setVisibility(View.GONE);
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("There are no catalog available");
                                }
                            }

                            @Override
                            public void onFailed(BeldabexException exception) {
                                progressBar.setVisibility(View.GONE);
                                if (exception.getErrorCode() == 497) {
                                    getActivity().setResult(exception.getErrorCode());
                                    dismiss();
                                } else {
                                    Log.e(TAG, "onFailed: fetch service catalog details failed : msg >> " + exception.getMessage() + " , " +
                                            "code >> " + exception.getErrorCode());
                                    recylerViewLayout.setVisibility(View.GONE);
                                    retryView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                break;
            }
            // "Items visible to" choices come in one unpaged request, and the list is rebuilt on
            // every success.
            case 987: {

                Log.i(TAG, "fetchOptionList: visible to options list is loading..");
                searchViewLayout.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                BeldabexCore.getInstance().getSCMService().fetchItemsVisibleToList(getActivity(), new Callback<List<ItemsVisibleToDetails>>() {
                    @Override
                    public void onSuccess(Result<List<ItemsVisibleToDetails>> result) {
                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null && result.data.size() > 0) {

                            Log.i(TAG, "onSuccess: visible to options not null : size >> " + result.data.size());
                            recylerViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            optionDetailsList = new ArrayList<>();
                            for (ItemsVisibleToDetails details : result.data) {
                                optionDetailsList.add(new CustomOptions(details.getName(), details.getName(), details.getId()));
                            }

                            adapter.setAdapterDataList(optionDetailsList);

                        } else {
                            Log.i(TAG, "onSuccess: visible to options list is null , connection timeout..");
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no visibleTo options available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch request items visible to options failed : msg >> " + exception.getMessage() + " , code >> " +
                                    exception.getErrorCode());
                            recylerViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            }
            // Currency choices are fixed. When one is picked, CustomDropDownAdapter sends its
            // title instead of the value the row shows; this is the only field type handled that
            // way.
            case 984: {

                Log.i(TAG, "fetchOptionList: cost options list is loading..");
                searchViewLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                recylerViewLayout.setVisibility(View.VISIBLE);

                optionDetailsList = new ArrayList<>();
                optionDetailsList.add(new CustomOptions("PKR (Rs)", "PKR", 1));
                optionDetailsList.add(new CustomOptions("JPY (¥)", "JPY", 2));
                optionDetailsList.add(new CustomOptions("INR (₹)", "INR", 3));
                optionDetailsList.add(new CustomOptions("GBP (£)", "GBP", 4));
                optionDetailsList.add(new CustomOptions("USD ($)", "USD", 5));
                optionDetailsList.add(new CustomOptions("EUR (€)", "EUR", 6));
                optionDetailsList.add(new CustomOptions("AUD ($)", "AUD", 7));

                adapter.setAdapterDataList(optionDetailsList);
                break;
            }
            // Requesters are looked up by searchQuery. The search box stays visible while the sort
            // button is hidden. This is a single unpaged request that never clears isLoadingData,
            // so scroll paging never runs for it and only a reload changes the rows.
            case 986: {

                Log.i(TAG, "fetchOptionList: requesters options list is loading..");
                sortImgView.setVisibility(View.GONE);
                BeldabexCore.getInstance().getUserProfileService().fetchClientList(getActivity(), searchQuery, "", "",
                        new Callback<List<ClientDetails>>() {
                            @Override
                            public void onSuccess(Result<List<ClientDetails>> result) {
                                // Older requester responses are dropped the same way as paged
                                // ones, since every search text change starts a new lookup.
                                if (generation != fetchGeneration) return;

                                progressBar.setVisibility(View.GONE);
                                if (result != null && result.data != null && result.data.size() > 0) {
                                    recylerViewLayout.setVisibility(View.VISIBLE);
                                    totalCount = result.data.size();
                                    Log.i(TAG, "onSuccess: requesters details is not null : size >> " + totalCount);
                                    if (optionDetailsList != null && optionDetailsList.size() > 0) {
                                        for (ClientDetails details : result.data) {

                                            // On later loads a client goes through the negated
                                            // isValueContains check on its client id instead of
                                            // the title check the other cases use.
                                            if (!isValueContains(details.getClientId())) {
                                                CustomOptions options = new CustomOptions();
                                                options.setOptionId(details.getClientId());

                                                // The row text is the email when present and
                                                // otherwise the name. A client with neither is
                                                // skipped by continue. The title is always the name,
                                                // so a client with email E and name Z shows E but
                                                // stores Z as its title.
                                                if (!CommonUtils.checkIsEmpty(details.getEmail())) options.setOptionValue(details.getEmail());
                                                else if (!CommonUtils.checkIsEmpty(details.getName())) options.setOptionValue(details.getName());
                                                else continue;

                                                options.setOptionTitle(details.getName());
                                                optionDetailsList.add(options);
                                            }
                                        }
                                    } else {

                                        // A fresh list applies the same email-or-name rule, so the
                                        // first load and later loads skip the same clients.
                                        optionDetailsList = new ArrayList<>();
                                        for (ClientDetails details : result.data) {

                                            CustomOptions options = new CustomOptions();
                                            options.setOptionId(details.getClientId());
                                            if (!CommonUtils.checkIsEmpty(details.getEmail())) options.setOptionValue(details.getEmail());
                                            else if (!CommonUtils.checkIsEmpty(details.getName())) options.setOptionValue(details.getName());
                                            else continue;

                                            options.setOptionTitle(details.getName());
                                            optionDetailsList.add(options);
                                        }
                                    }

                                    adapter.setAdapterDataList(optionDetailsList);

                                } else {
                                    Log.i(TAG, "onSuccess: fetch requesters list is null , server not response");
                                    recylerViewLayout.setVisibility(View.GONE);
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("There are no requesters available");
                                }
                            }

                            @Override
                            public void onFailed(BeldabexException exception) {
                                progressBar.setVisibility(View.GONE);
                                if (exception.getErrorCode() == 497) {
                                    getActivity().setResult(exception.getErrorCode());
                                    dismiss();
                                } else {
                                    Log.e(TAG, "onFailed: fetch requesters options failed : msg >> " + exception.getMessage() + " , code >> " +
                                            exception.getErrorCode());
                                    recylerViewLayout.setVisibility(View.GONE);
                                    retryView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                break;
            }
            // Request item stages come in one unpaged request, and the list is rebuilt on every
            // success.
            case 985:
                Log.i(TAG, "fetchOptionList: stages options list is loading..");
                searchViewLayout.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                BeldabexCore.getInstance().getSCMService().fetchRequestItemsStagesList(getActivity(), new Callback<List<RequestItemsStagesDetails>>() {
                    @Override
                    public void onSuccess(Result<List<RequestItemsStagesDetails>> result) {
                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null && result.data.size() > 0) {

                            Log.i(TAG, "onSuccess: stages options not null : size >> " + result.data.size());
                            recylerViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            optionDetailsList = new ArrayList<>();
                            for (RequestItemsStagesDetails details : result.data) {
                                optionDetailsList.add(new CustomOptions(details.getName(), details.getName(), details.getId()));
                            }

                            adapter.setAdapterDataList(optionDetailsList);

                        } else {
                            Log.i(TAG, "onSuccess: stages options list is null , connection timeout..");
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no stages options available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch request items stages options failed : msg >> " + exception.getMessage() + " , code >> " +
                                    exception.getErrorCode());
                            recylerViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            // Request SLAs, paged from page 0 with sort and searchQuery. Unlike the other paged
            // cases, the flags are cleared only when the total is above 0, so an empty result
            // keeps scroll paging blocked.
            case 983: {

                Log.i(TAG, "fetchOptionList: request sla options list is loading..");
                BeldabexCore.getInstance().getSCMService().fetchRequestSlaDetailsList(getActivity(), page, 10,
                        sort, searchQuery, new Callback<RequestSlaDetailsList>() {
                            @Override
                            public void onSuccess(Result<RequestSlaDetailsList> result) {
                                if (generation != fetchGeneration) return;
                                progressBar.setVisibility(View.GONE);
                                // Emptiness is judged by the total element count in the page
                                // properties, not by the size of this page's list.
                                if (result != null && result.data != null && result.data.getPageProperties() != null &&
                                        result.data.getPageProperties().getTotalElements() > 0) {
                                    isInitialLoad = isLoadingData = false;
                                    totalCount = result.data.getPageProperties().getTotalElements();
                                    Log.i(TAG, "onSuccess: total request sla count >> " + totalCount);

                                    recylerViewLayout.setVisibility(View.VISIBLE);
                                    if (optionDetailsList != null && optionDetailsList.size() > 0) {
                                        Log.i(TAG, "onSuccess: options list is not null in request sla : size >> " + optionDetailsList.size());
                                        for (RequestSlaDetailsList.RequestSlaDetails details : result.data.getRequestSlaDetailsList()) {

                                            // Later pages append only SLA names not yet shown.
                                            if (isValueContains(details.getSlaName()))
                                                optionDetailsList.add(new CustomOptions(details.getSlaName(), details.getSlaName(), details.getId()));
                                        }
                                    } else {
                                        Log.i(TAG, "onSuccess: options list is null in request sla..");
                                        optionDetailsList = new ArrayList<>();
                                        for (RequestSlaDetailsList.RequestSlaDetails details : result.data.getRequestSlaDetailsList()) {
                                            optionDetailsList.add(new CustomOptions(details.getSlaName(), details.getSlaName(), details.getId()));
                                        }
                                    }

                                    adapter.setAdapterDataList(optionDetailsList);

                                } else {
                                    Log.i(TAG, "onSuccess: request sla options list is null , connection timeout..");
                                    recylerViewLayout.setVisibility(View.GONE);
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("There are no request sla options available");
                                }
                            }

                            @Override
                            public void onFailed(BeldabexException exception) {
                                progressBar.setVisibility(View.GONE);
                                if (exception.getErrorCode() == 497) {
                                    getActivity().setResult(exception.getErrorCode());
                                    dismiss();
                                } else {
                                    Log.e(TAG, "onFailed: fetch request sla options failed : msg >> " + exception.getMessage() + " , " +
                                            "code >> " + exception.getErrorCode());
                                    recylerViewLayout.setVisibility(View.GONE);
                                    retryView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                break;
            }
            // Fixed three-item list with ids 1 to 3; no request, so the progress bar is hidden at
            // once.
            case 877: {

                searchViewLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                recylerViewLayout.setVisibility(View.VISIBLE);
                Log.i(TAG, "fetchOptionList: schedule frequency options is loading..");
                optionDetailsList = new ArrayList<>();
                optionDetailsList.add(new CustomOptions("Users", "Users", 1));
                optionDetailsList.add(new CustomOptions("Teams", "Teams", 2));
                optionDetailsList.add(new CustomOptions("Companies", "Companies", 3));

                adapter.setAdapterDataList(optionDetailsList);
                break;
            }
            // Fixed five-item list of period units with ids 1 to 5, built without a request.
            case 51: {

                searchViewLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                recylerViewLayout.setVisibility(View.VISIBLE);
                Log.i(TAG, "fetchOptionList: schedule advance options is loading..");
                optionDetailsList = new ArrayList<>();
                optionDetailsList.add(new CustomOptions("Year", "Year", 1));
                optionDetailsList.add(new CustomOptions("Month", "Month", 2));
                optionDetailsList.add(new CustomOptions("Week", "Week", 3));
                optionDetailsList.add(new CustomOptions("Day", "Day", 4));
                optionDetailsList.add(new CustomOptions("Hour", "Hour", 5));

                adapter.setAdapterDataList(optionDetailsList);
                break;
            }
            // Three field types share this case. The numbers are generated locally and shown
            // padded to two digits.
            case 879:
            case 880:
            case 881:
                searchViewLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                recylerViewLayout.setVisibility(View.VISIBLE);
                Log.i(TAG, "fetchOptionList: schedule days / hours / minutes options loading..");
                optionDetailsList = new ArrayList<>();
                // startCount stays 0 only for 879, whose values run from 0 to 59; 881 and 880
                // start at 1.
                int scheduleCount = 0, startCount = 0;
                // The calendar gives the current month, so the 881 list length follows the month
                // in which the dialog opens.
                Calendar calendar = Calendar.getInstance();

                Log.i(TAG, "fetchOptionList: total days of this month >> " + calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                // 881: days of this month, 880: hours, otherwise minutes
                if (fieldTypeId == 881) {
                    // The loop bound is exclusive, so one is added to the month length: in a
                    // 30-day month scheduleCount is 31 and the loop yields 01 to 30.
                    scheduleCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1;
                    startCount = 1;
                } else if (fieldTypeId == 880) {
                    // An exclusive bound of 13 yields 01 to 12.
                    scheduleCount = 13;
                    startCount = 1;
                } else {
                    scheduleCount = 60;
                }
                Log.i(TAG, "fetchOptionList: schedule count >> " + scheduleCount);

                for (int i = startCount; i < scheduleCount; i++) {
                    // Values under 10 get a leading zero, so 7 becomes "07" and 45 stays "45"; the
                    // id is the plain number.
                    String number = (i < 10 ? "0" : "") + i;

                    optionDetailsList.add(new CustomOptions(number, number, i));
                }

                adapter.setAdapterDataList(optionDetailsList);
                break;

            // Schedule durations come from the schedule service. The list is rebuilt on every
            // success, and totalCount is not touched.
            case 882: {
                Log.i(TAG, "fetchOptionList: schedule duration drop down options loading..");
                searchViewLayout.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                Callback<List<ScheduleDatesDetails>> callback = new Callback<List<ScheduleDatesDetails>>() {
                    @Override
                    public void onSuccess(Result<List<ScheduleDatesDetails>> result) {
                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null && result.data.size() > 0) {
                            Log.i(TAG, "onSuccess: report optios not null : size >> " + result.data.size());
                            recylerViewLayout.setVisibility(View.VISIBLE);
                            optionDetailsList = new ArrayList<>();
                            for (ScheduleDatesDetails details : result.data) {
                                optionDetailsList.add(new CustomOptions(details.getName(), details.getName(), details.getId()));
                            }

                            adapter.setAdapterDataList(optionDetailsList);

                        } else {
                            Log.i(TAG, "onSuccess: schedule duration options list is null , connection timeout..");
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no report options available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch schedule duration options failed : msg >> " + exception.getMessage() + " , " +
                                    "code >> " + exception.getErrorCode());
                            recylerViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                };
                BeldabexCore.getInstance().getTicketScheduleService().fetchScheduleDatesList(getActivity(), callback);

                break;
            }
            // Fixed AM/PM pair with ids 1 and 2.
            case 878: {

                searchViewLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                recylerViewLayout.setVisibility(View.VISIBLE);
                Log.i(TAG, "fetchOptionList: time type options is loading..");
                optionDetailsList = new ArrayList<>();
                optionDetailsList.add(new CustomOptions("AM", "AM", 1));
                optionDetailsList.add(new CustomOptions("PM", "PM", 2));

                adapter.setAdapterDataList(optionDetailsList);
                break;
            }
            // Timezones are paged from page 1 like companies; each row uses the zone name and the
            // zone id.
            case 188:

                Log.i(TAG, "fetchOptionList: required options list is timezone");

                BeldabexCore.getInstance().getUserProfileService().fetchTimezoneDetailsList(getActivity(), "timezone", page, 10, sort, searchQuery,
                        new Callback<TimezoneDetailsList>() {
                            @Override
                            public void onSuccess(Result<TimezoneDetailsList> result) {
                                if (generation != fetchGeneration) return;

                                progressBar.setVisibility(View.GONE);
                                isInitialLoad = isLoadingData = false;
                                if (result != null && result.data != null && result.data.getTimezoneDetailsList() != null &&
                                        result.data.getTimezoneDetailsList().size() > 0) {
                                    Log.i(TAG, "onSuccess: timezone list is not null");
                                    recylerViewLayout.setVisibility(View.VISIBLE);
                                    if (optionDetailsList != null && optionDetailsList.size() > 0) {

                                        for (TimezoneDetails details : result.data.getTimezoneDetailsList()) {
                                            if (isValueContains(details.getZoneName())) {
                                                optionDetailsList.add(new CustomOptions(details.getZoneName(), details.getZoneName(), details.getZoneId()));
                                            }
                                        }
                                    } else {
                                        optionDetailsList = new ArrayList<>();
                                        for (TimezoneDetails details : result.data.getTimezoneDetailsList()) {
                                            optionDetailsList.add(new CustomOptions(details.getZoneName(), details.getZoneName(), details.getZoneId()));
                                        }
                                    }
                                    // The server total drives paging here as well, so totalCount
                                    // is the size across all pages.
                                    totalCount = result.data.getTotalSize();
                                    adapter.setAdapterDataList(optionDetailsList);

                                } else {

                                    Log.i(TAG, "onSuccess: timezone list is null");
                                    recylerViewLayout.setVisibility(View.GONE);
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("There are no timezone available");

                                }
                            }

                            @Override
                            public void onFailed(BeldabexException exception) {

                                progressBar.setVisibility(View.GONE);
                                if (exception.getErrorCode() == 497) {
                                    getActivity().setResult(exception.getErrorCode());
                                    dismiss();
                                } else {
                                    Log.i(TAG, "onFailed: fetch timezone list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                                    recylerViewLayout.setVisibility(View.GONE);
                                    retryView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                break;
            // Timesheet duration filters come in one unpaged request; each row uses the friendly
            // name.
            case 995: {

                Log.i(TAG, "fetchOptionList: duration options list is loading..");
                searchViewLayout.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                BeldabexCore.getInstance().getTimesheetService().fetchFilterDateList(getActivity(), new Callback<List<TimesheetDateDetails>>() {
                    @Override
                    public void onSuccess(Result<List<TimesheetDateDetails>> result) {
                        progressBar.setVisibility(View.GONE);

                        if (result != null && result.data != null && result.data.size() > 0) {
                            recylerViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            Log.i(TAG, "onSuccess: duration details is not null : size >> " + totalCount);
                            if (optionDetailsList != null && optionDetailsList.size() > 0) {
                                for (TimesheetDateDetails details : result.data) {

                                    if (isValueContains(details.getFriendlyName())) {
                                        optionDetailsList.add(new CustomOptions(details.getFriendlyName(), details.getFriendlyName(), details.getId()));
                                    }
                                }
                            } else {
                                optionDetailsList = new ArrayList<>();
                                for (TimesheetDateDetails details : result.data) {
                                    optionDetailsList.add(new CustomOptions(details.getFriendlyName(), details.getFriendlyName(), details.getId()));
                                }
                            }

                            adapter.setAdapterDataList(optionDetailsList);

                        } else {
                            Log.i(TAG, "onSuccess: date details fetch failed , server not response");
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no duration available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch date details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                            recylerViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            }
            // Billable choices are built locally. "All" with id -1 always comes first. Users and
            // managers (Constants.ROLE_USER, ROLE_MANAGER) see Billable and Non-Billable only when
            // the timesheet config allows them, and every other role sees both. Example: a user
            // with isBillable true and isNonBillable false gets All and Billable.
            case 994: {

                searchViewLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                recylerViewLayout.setVisibility(View.VISIBLE);
                Log.i(TAG, "fetchOptionList: billable options details is loading..");
                optionDetailsList = new ArrayList<>();
                optionDetailsList.add(new CustomOptions("All", "All", -1));
                // roleId is 0 on the anonymous path, so that path takes this test with 0, and the
                // outcome depends on the Constants values.
                if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER) {

                    Log.i(TAG, "fetchOptionList: current roleId is user : billable >> " + isBillable + " , non-Billable >> " + isNonBillable);
                    if (isBillable) optionDetailsList.add(new CustomOptions("Billable", "Billable", 1));
                    if (isNonBillable) optionDetailsList.add(new CustomOptions("Non-Billable", "Non-Billable", 2));

                } else {
                    Log.i(TAG, "fetchOptionList: current roleId is not user..");
                    optionDetailsList.add(new CustomOptions("Billable", "Billable", 1));
                    optionDetailsList.add(new CustomOptions("Non-Billable", "Non-Billable", 2));
                }

                adapter.setAdapterDataList(optionDetailsList);
                break;
            }
            // Sources come in one unpaged request; appended rows are deduplicated by source name.
            case 997:
                searchViewLayout.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                Log.i(TAG, "fetchOptionList: source details list is loading");
                BeldabexCore.getInstance().getTicketService().fetchSourceDetailsList(getActivity(), new Callback<List<SourceDetails>>() {
                    @Override
                    public void onSuccess(Result<List<SourceDetails>> result) {

                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null && result.data.size() > 0) {

                            recylerViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            Log.i(TAG, "onSuccess: source details is not null : size >> " + totalCount);
                            if (optionDetailsList != null && optionDetailsList.size() > 0) {
                                for (SourceDetails details : result.data) {

                                    if (isValueContains(details.getSourceName())) {
                                        optionDetailsList.add(new CustomOptions(details.getSourceName(), details.getSourceName(), details.getId()));
                                    }
                                }
                            } else {

                                optionDetailsList = new ArrayList<>();
                                for (SourceDetails details : result.data) {
                                    optionDetailsList.add(new CustomOptions(details.getSourceName(), details.getSourceName(), details.getId()));
                                }
                            }

                            adapter.setAdapterDataList(optionDetailsList);

                        } else {
                            Log.i(TAG, "onSuccess: source details fetch failed , server not response");
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no source available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch source details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                            recylerViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            // SLA list. On the signed-in path it is reached only after fetchPlanDetails found SLA
            // enabled.
            case 998:
                searchViewLayout.setVisibility(View.GONE);
                sortImgView.setVisibility(View.GONE);
                Log.i(TAG, "fetchOptionList: sla details list is loading");
                BeldabexCore.getInstance().getSlaService().getSlaList(getActivity(), new Callback<List<SLADetails>>() {
                    @Override
                    public void onSuccess(Result<List<SLADetails>> result) {

                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null && result.data.size() > 0) {

                            recylerViewLayout.setVisibility(View.VISIBLE);
                            totalCount = result.data.size();
                            Log.i(TAG, "onSuccess: sla details is not null : size >> " + totalCount);
                            if (optionDetailsList != null && optionDetailsList.size() > 0) {
                                for (SLADetails details : result.data) {

                                    if (isValueContains(details.getSla())) {
                                        optionDetailsList.add(new CustomOptions(details.getSla(), details.getSla(), details.getId()));
                                    }
                                }
                            } else {

                                optionDetailsList = new ArrayList<>();
                                for (SLADetails details : result.data) {
                                    optionDetailsList.add(new CustomOptions(details.getSla(), details.getSla(), details.getId()));
                                }
                            }

                            adapter.setAdapterDataList(optionDetailsList);

                        } else {
                            Log.i(TAG, "onSuccess: sla details is null");
                            recylerViewLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no sla available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {

                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(exception.getErrorCode());
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: fetch sla list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                            recylerViewLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            // Designations are paged like companies; each row uses the designation text and its
            // id.
            case 134:

                Log.i(TAG, "fetchOptionList: required options list is designation");

                BeldabexCore.getInstance().getUserProfileService().fetchDesignationDetailsList(getActivity(), "designation", page, 10,
                        sort, searchQuery, new Callback<DesignationDetailsList>() {
                            @Override
                            public void onSuccess(Result<DesignationDetailsList> result) {
                                if (generation != fetchGeneration) return;

                                progressBar.setVisibility(View.GONE);
                                isInitialLoad = isLoadingData = false;
                                if (result != null && result.data != null && result.data.getDesignationDetailsList() != null &&
                                        result.data.getDesignationDetailsList().size() > 0) {
                                    Log.i(TAG, "onSuccess: designation list is not null");
                                    recylerViewLayout.setVisibility(View.VISIBLE);
                                    if (optionDetailsList != null && optionDetailsList.size() > 0) {

                                        for (DesignationDetailsList.DesignationDetails details : result.data.getDesignationDetailsList()) {
                                            if (isValueContains(details.getDesination()))
                                                optionDetailsList.add(new CustomOptions(details.getDesination(), details.getDesination(),
                                                        details.getId()));
                                        }
                                    } else {
                                        optionDetailsList = new ArrayList<>();
                                        for (DesignationDetailsList.DesignationDetails details : result.data.getDesignationDetailsList()) {
                                            optionDetailsList.add(new CustomOptions(details.getDesination(), details.getDesination(),
                                                    details.getId()));
                                        }
                                    }
                                    totalCount = result.data.getTotalSize();
                                    adapter.setAdapterDataList(optionDetailsList);

                                } else {

                                    Log.i(TAG, "onSuccess: designation list is null");
                                    recylerViewLayout.setVisibility(View.GONE);
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("There are no designations available");

                                }
                            }

                            @Override
                            public void onFailed(BeldabexException exception) {

                                progressBar.setVisibility(View.GONE);
                                if (exception.getErrorCode() == 497) {
                                    getActivity().setResult(exception.getErrorCode());
                                    dismiss();
                                } else {
                                    Log.i(TAG, "onFailed: fetch designation list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                                    recylerViewLayout.setVisibility(View.GONE);
                                    retryView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                break;
            // Branches, paged, and, like 988, the request also sends filterValue.
            case 133:

                Log.i(TAG, "fetchOptionList: required options list is branch");

                BeldabexCore.getInstance().getUserProfileService().fetchBranchDetailsList(getActivity(), "branch", filterValue, page, 10, sort, searchQuery,
                        new Callback<BranchDetailsList>() {
                            @Override
                            public void onSuccess(Result<BranchDetailsList> result) {
                                if (generation != fetchGeneration) return;

                                progressBar.setVisibility(View.GONE);
                                isInitialLoad = isLoadingData = false;
                                if (result != null && result.data != null && result.data.getBranchDetailsList() != null && result.data.getBranchDetailsList().size() > 0) {
                                    Log.i(TAG, "onSuccess: branch list is not null");
                                    recylerViewLayout.setVisibility(View.VISIBLE);
                                    if (optionDetailsList != null && optionDetailsList.size() > 0) {

                                        for (BranchDetailsList.BranchDetails details : result.data.getBranchDetailsList()) {
                                            if (isValueContains(details.getBranchName()))
                                                optionDetailsList.add(new CustomOptions(details.getBranchName(), details.getBranchName(), details.getId()));
                                        }
                                    } else {
                                        optionDetailsList = new ArrayList<>();
                                        for (BranchDetailsList.BranchDetails details : result.data.getBranchDetailsList()) {
                                            optionDetailsList.add(new CustomOptions(details.getBranchName(), details.getBranchName(), details.getId()));
                                        }
                                    }
                                    totalCount = result.data.getTotalSize();
                                    adapter.setAdapterDataList(optionDetailsList);

                                } else {

                                    Log.i(TAG, "onSuccess: branch list is null");
                                    recylerViewLayout.setVisibility(View.GONE);
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("There are no branches available");

                                }
                            }

                            @Override
                            public void onFailed(BeldabexException exception) {

                                progressBar.setVisibility(View.GONE);
                                if (exception.getErrorCode() == 497) {
                                    getActivity().setResult(exception.getErrorCode());
                                    dismiss();
                                } else {
                                    Log.i(TAG, "onFailed: fetch branch list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                                    recylerViewLayout.setVisibility(View.GONE);
                                    retryView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                break;
            // Addresses, paged. Each row's text and its deduplication key is the full string from
            // addressText, so two addresses that format the same appear once when appended.
            case 135:

                Log.i(TAG, "fetchOptionList: required options list is address");

                BeldabexCore.getInstance().getUserProfileService().fetchAddressDetailsList(getActivity(), "address", page, 10, sort, searchQuery,
                        new Callback<AddressDetailsList>() {
                            @Override
                            public void onSuccess(Result<AddressDetailsList> result) {
                                if (generation != fetchGeneration) return;

                                progressBar.setVisibility(View.GONE);
                                isInitialLoad = isLoadingData = false;
                                if (result != null && result.data != null && result.data.getAddressDetailsList() != null && result.data.getAddressDetailsList().size() > 0) {
                                    Log.i(TAG, "onSuccess: address list is not null");
                                    recylerViewLayout.setVisibility(View.VISIBLE);

                                    if (optionDetailsList != null && optionDetailsList.size() > 0) {

                                        for (AddressDetailsList.AddressDetails details : result.data.getAddressDetailsList()) {
                                            String fullAddress = addressText(details);

                                            if (isValueContains(fullAddress))
                                                optionDetailsList.add(new CustomOptions(fullAddress, fullAddress, details.getId()));
                                        }
                                    } else {
                                        optionDetailsList = new ArrayList<>();
                                        for (AddressDetailsList.AddressDetails details : result.data.getAddressDetailsList()) {
                                            String fullAddress = addressText(details);

                                            optionDetailsList.add(new CustomOptions(fullAddress, fullAddress, details.getId()));
                                        }
                                    }
                                    // The paging total is the server's, not the number of distinct
                                    // formatted rows, so merged duplicates do not change how many
                                    // pages are requested.
                                    totalCount = result.data.getTotalSize();
                                    adapter.setAdapterDataList(optionDetailsList);

                                } else {

                                    Log.i(TAG, "onSuccess: address list is null");
                                    recylerViewLayout.setVisibility(View.GONE);
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("There are no address available");

                                }
                            }

                            @Override
                            public void onFailed(BeldabexException exception) {

                                progressBar.setVisibility(View.GONE);
                                if (exception.getErrorCode() == 497) {
                                    getActivity().setResult(exception.getErrorCode());
                                    dismiss();
                                } else {
                                    Log.i(TAG, "onFailed: fetch address list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                                    recylerViewLayout.setVisibility(View.GONE);
                                    retryView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                break;
        }
        // The request above has read page. For 989, 988 and 983 the next scroll asks for the one
        // after it.
        page = !fieldTypeId.equals(989) && !fieldTypeId.equals(988) &&
                !fieldTypeId.equals(983) ? page : ++page;
    }

    /**
     * Scans catalogDetailsList by id, so catalogs already added from an earlier page are skipped.
     */
    private boolean isCatalogAvailable(Integer catalogId) {

        for (ServiceCatalogList.ServiceCatalogDetails details : catalogDetailsList) {
            if (details.getId().equals(catalogId)) return true;
        }
        return false;
    }

    /**
     * Scans categoryDetailsList by id, so categories already added from an earlier page are
     * skipped.
     */
    private boolean isCategoryAvailable(Integer categoryId) {

        for (ServiceCategoryList.ServiceCategoryDetails details : categoryDetailsList) {
            if (details.getId().equals(categoryId)) return true;
        }
        return false;
    }

    /**
     * Returns true when an option already has this id, the opposite sense from the String overload
     * below, which returns true when the title is new.
     */
    private boolean isValueContains(Integer valueId) {

        for (CustomOptions options : optionDetailsList) {
            if (options.getOptionId().equals(valueId)) return true;
        }
        return false;
    }

    /**
     * The address is built by appending each non-empty part after a ", " separator. The separator
     * is added when text already exists and the next part is not empty. When country is empty,
     * the earlier parts are followed by a single space and the postal code, if any. With line1 A,
     * line2 B, city C, state D, country E and postal code P the result is "A, B, C, D, E - P".
     */
    private static String addressText(AddressDetailsList.AddressDetails details) {
        String fullAddress;

        if (CommonUtils.checkIsEmpty(details.getAddressLine1())) fullAddress = "";
        else fullAddress = details.getAddressLine1();

        if (!CommonUtils.checkIsEmpty(fullAddress) && !CommonUtils.checkIsEmpty(details.getAddressLine2())) fullAddress += ", ";
        fullAddress += CommonUtils.checkIsEmpty(details.getAddressLine2()) ? "" : details.getAddressLine2();

        if (!CommonUtils.checkIsEmpty(fullAddress) && !CommonUtils.checkIsEmpty(details.getCity())) fullAddress += ", ";
        fullAddress += CommonUtils.checkIsEmpty(details.getCity()) ? "" : details.getCity();

        if (!CommonUtils.checkIsEmpty(fullAddress) && !CommonUtils.checkIsEmpty(details.getState())) fullAddress += ", ";
        fullAddress += CommonUtils.checkIsEmpty(details.getState()) ? "" : details.getState();

        if (!CommonUtils.checkIsEmpty(fullAddress) && !CommonUtils.checkIsEmpty(details.getCountry())) fullAddress += ", ";
        fullAddress += CommonUtils.checkIsEmpty(details.getCountry()) ? "" : details.getCountry();

        // The ending depends on the country. With country E and no postal code the text ends "E -
        // ". With no country and postal code P it ends " P". With every part empty the result is a
        // single space.
        return (CommonUtils.checkIsEmpty(details.getCountry()) ? fullAddress + " " : fullAddress + " - ")
                + (CommonUtils.checkIsEmpty(details.getPostalCode()) ? "" : details.getPostalCode());
    }

    // Returns true when no option has the given title yet
    private boolean isValueContains(String searchString) {

        // A linear scan, so appending a page costs new rows × shown rows comparisons: 10 new rows
        // against 40 shown rows is 400 equals calls.
        for (CustomOptions options : optionDetailsList) {
            if (options.getOptionTitle().equals(searchString)) return false;
        }
        return true;
    }

    /**
     * Inflates the layout, stores it in rootView and runs initialiseViews, which can start network
     * requests before the view is returned.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_view_dropdown_options , container , false);
        Log.i(TAG, "onCreateView: dropdown options dialog view called");
        initialiseViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null when the fragment is not shown as a dialog, so all window work is
        // skipped then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps no longer close the dialog. It closes through the
            // close button, a row selection or error code 497.
            dialog.setCancelable(false);
            // Width and height are the screen's divided by 1.05 and truncated, so a 1080 × 2340
            // screen gives 1028 × 2228.
            dialog.getWindow().setLayout((int) (CommonUtils.getDisplayMetrics(getActivity()).widthPixels / 1.05),
                    (int) (CommonUtils.getDisplayMetrics(getActivity()).heightPixels / 1.05));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowAttribute = window.getAttributes();
            // The keyboard starts hidden, the window is centred, and the content behind it is
            // dimmed.
            windowAttribute.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            windowAttribute.gravity = Gravity.CENTER;
            // FLAG_DIM_BEHIND is OR-ed into the existing flags, so flags already set on the window
            // are kept.
            windowAttribute.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowAttribute);
        }
    }

    /**
     * Catalog rows for field type 989 show a name, a short description and an icon. A tap on any
     * bound part of a row passes the catalog name and id to the listener and closes the dialog
     * through the outer fragment's dismiss.
     */
    private class ServiceCatalogListAdapter extends RecyclerView.Adapter {

        private Activity activity;
        private SelectedItemsListener selectedItemListener;
        /**
         * setAdapterResultData replaces this with the fragment's catalogDetailsList, after which
         * both names refer to one list.
         */
        private List<ServiceCatalogList.ServiceCatalogDetails> serviceCatalogDetailsList = new ArrayList<>();

        public ServiceCatalogListAdapter(Activity activity, SelectedItemsListener listener) {
            this.selectedItemListener = listener;
            this.activity = activity;
        }

        /**
         * Each of the six handlers forwards to loadActivity, so a tap on any bound part of the row
         * selects it.
         */
        private void onSubjectClicked(ServiceCatalogList.ServiceCatalogDetails details, View view) {

            loadActivity(details);
        }

        private void onDescriptionClicked(ServiceCatalogList.ServiceCatalogDetails details, View view) {

            loadActivity(details);
        }

        private void onIconClicked(ServiceCatalogList.ServiceCatalogDetails details, View view) {

            loadActivity(details);
        }

        private void onContentClicked(ServiceCatalogList.ServiceCatalogDetails details, View view) {

            loadActivity(details);
        }

        private void onParentClicked(ServiceCatalogList.ServiceCatalogDetails details, View view) {

            loadActivity(details);
        }

        private void onOverallClicked(ServiceCatalogList.ServiceCatalogDetails details, View view) {

            loadActivity(details);
        }

        /**
         * Sends the catalog's name and id to the listener, then dismisses the outer fragment.
         */
        private void loadActivity(ServiceCatalogList.ServiceCatalogDetails details) {

            selectedItemListener.setSelectedItemsValue(details.getName(), details.getId());
            dismiss();
        }

        @Override
        public int getItemCount() {
            // A null list and an empty list both count as zero rows.
            if (serviceCatalogDetailsList != null && serviceCatalogDetailsList.size() > 0) {
                return serviceCatalogDetailsList.size();
            }
            return 0;
        }

        /**
         * Binds one catalog row. Click listeners are set on every bind, so a recycled holder acts
         * on its current item.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            ServiceCatalogListViewHolder catalogListViewHolder = (ServiceCatalogListViewHolder) holder;

            ServiceCatalogList.ServiceCatalogDetails details = serviceCatalogDetailsList.get(position);
            // The more-arrow is hidden for every catalog row in this dialog.
            catalogListViewHolder.arrowImgView.setVisibility(View.GONE);
            catalogListViewHolder.subjectTxtView.setText(details.getName());
            catalogListViewHolder.descTxtView.setText(details.getShortDescription());

            // An icon value is loaded through CommonUtils.fetchAvatarIcon. Otherwise a grey
            // outline placeholder is drawn, which also replaces any icon left over from a recycled
            // row.
            if (!CommonUtils.checkIsEmpty(details.getIcon())) CommonUtils.fetchAvatarIcon(activity, catalogListViewHolder.contentImgView, details.getIcon());
            else catalogListViewHolder.contentImgView.setImageDrawable(CommonUtils.
                    getDrawableWithColor(activity, R.drawable.ic_image_outline, R.color.grey));

            catalogListViewHolder.subjectTxtView.setOnClickListener(view -> onSubjectClicked(details, view));
            catalogListViewHolder.contentImgView.setOnClickListener(view -> onIconClicked(details, view));
            catalogListViewHolder.descTxtView.setOnClickListener(view -> onDescriptionClicked(details, view));
            catalogListViewHolder.contentLayout.setOnClickListener(view -> onContentClicked(details, view));
            catalogListViewHolder.overAlLayout.setOnClickListener(view -> onOverallClicked(details, view));
            catalogListViewHolder.parentLayout.setOnClickListener(view -> onParentClicked(details, view));

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ServiceCatalogListViewHolder(parent);
        }

        /**
         * Keeps the list reference instead of copying it, then redraws every row.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setAdapterResultData(List<ServiceCatalogList.ServiceCatalogDetails> details) {
            this.serviceCatalogDetailsList = details;
            notifyDataSetChanged();
        }

        /**
         * Inflates service_catalog_list_items_layout with the parent's context and caches the
         * sub-views that onBindViewHolder fills.
         */
        private class ServiceCatalogListViewHolder extends RecyclerView.ViewHolder {

            private TextView subjectTxtView, descTxtView;
            private ImageView contentImgView, arrowImgView;
            private RelativeLayout overAlLayout, parentLayout, contentLayout;

            public ServiceCatalogListViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.service_catalog_list_items_layout, parent, false));

                subjectTxtView = itemView.findViewById(R.id.service_catalog_list_item_subject_txt_view);
                descTxtView = itemView.findViewById(R.id.service_catalog_list_item_desc_txt_view);
                contentImgView = itemView.findViewById(R.id.service_catalog_list_item_content_img_view);
                overAlLayout = itemView.findViewById(R.id.service_catalog_list_item_overall_layout);
                parentLayout = itemView.findViewById(R.id.service_catalog_list_item_parent_layout);
                contentLayout = itemView.findViewById(R.id.service_catalog_list_item_content_layout);
                arrowImgView = itemView.findViewById(R.id.service_catalog_list_item_more_img_view);
            }
        }
    }

    /**
     * Mirrors the catalog adapter for field type 988: it renders service category rows from the
     * category layout and reports the category name and id.
     */
    private class ServiceCategoryListAdapter extends RecyclerView.Adapter {

        private Activity activity;
        private SelectedItemsListener selectedItemListener;
        /**
         * setAdapterResultData replaces this with the fragment's categoryDetailsList, after which
         * both names refer to one list.
         */
        private List<ServiceCategoryList.ServiceCategoryDetails> serviceCategoryDetailsList = new ArrayList<>();

        public ServiceCategoryListAdapter(Activity activity, SelectedItemsListener listener) {

            this.activity = activity;
            this.selectedItemListener = listener;
        }

        private void onSubjectClicked(ServiceCategoryList.ServiceCategoryDetails details, View view) {

            loadActivity(details);
        }

        private void onDescriptionClicked(ServiceCategoryList.ServiceCategoryDetails details, View view) {

            loadActivity(details);
        }

        private void onIconClicked(ServiceCategoryList.ServiceCategoryDetails details, View view) {

            loadActivity(details);
        }

        private void onContentClicked(ServiceCategoryList.ServiceCategoryDetails details, View view) {

            loadActivity(details);
        }

        private void onParentClicked(ServiceCategoryList.ServiceCategoryDetails details, View view) {

            loadActivity(details);
        }

        private void onOverallClicked(ServiceCategoryList.ServiceCategoryDetails details, View view) {

            loadActivity(details);
        }

        /**
         * Sends the category's name and id to the listener, then dismisses the outer fragment.
         */
        private void loadActivity(ServiceCategoryList.ServiceCategoryDetails details) {

            selectedItemListener.setSelectedItemsValue(details.getName(), details.getId());
            dismiss();
        }


        @Override
        public int getItemCount() {
            if (serviceCategoryDetailsList != null && serviceCategoryDetailsList.size() > 0) {
                return serviceCategoryDetailsList.size();
            }
            return 0;
        }

        /**
         * Binds one category row: text, hidden arrow, icon or placeholder, and six click targets
         * reset on every bind.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            ServiceCategoryListViewHolder categoryListViewHolder = (ServiceCategoryListViewHolder) holder;
            ServiceCategoryList.ServiceCategoryDetails details = serviceCategoryDetailsList.get(position);

            categoryListViewHolder.subjectTxtView.setText(details.getName());
            categoryListViewHolder.descTxtView.setText(details.getShortDescription());
            categoryListViewHolder.arrowImgView.setVisibility(View.GONE);

            // Same icon rule as the catalog rows: the icon is fetched when present, otherwise a
            // grey placeholder replaces any recycled image.
            if (!CommonUtils.checkIsEmpty(details.getIcon())) CommonUtils.fetchAvatarIcon(activity, categoryListViewHolder.contentImgView, details.getIcon());
            else categoryListViewHolder.contentImgView.setImageDrawable(CommonUtils.
                    getDrawableWithColor(activity, R.drawable.ic_image_outline, R.color.grey));

            categoryListViewHolder.subjectTxtView.setOnClickListener(view -> onSubjectClicked(details, view));
            categoryListViewHolder.descTxtView.setOnClickListener(view -> onDescriptionClicked(details , view));
            categoryListViewHolder.contentImgView.setOnClickListener(view -> onIconClicked(details, view));
            categoryListViewHolder.contentLayout.setOnClickListener(view -> onContentClicked(details, view));
            categoryListViewHolder.parentLayout.setOnClickListener(view -> onParentClicked(details, view));
            categoryListViewHolder.overAllLayout.setOnClickListener(view -> onOverallClicked(details, view));

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ServiceCategoryListViewHolder(parent);
        }

        /**
         * Keeps the list reference and redraws every row.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setAdapterResultData(List<ServiceCategoryList.ServiceCategoryDetails> details) {
            this.serviceCategoryDetailsList = details;
            notifyDataSetChanged();
        }

        /**
         * Inflates service_category_list_items_layout and caches its sub-views.
         */
        private class ServiceCategoryListViewHolder extends RecyclerView.ViewHolder {

            private TextView subjectTxtView, descTxtView;
            private ImageView contentImgView, arrowImgView;
            private RelativeLayout overAllLayout, contentLayout, parentLayout;

            public ServiceCategoryListViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.service_category_list_items_layout, parent, false));

                subjectTxtView = itemView.findViewById(R.id.service_category_list_item_subject_txt_view);
                descTxtView = itemView.findViewById(R.id.service_category_list_item_desc_txt_view);
                contentImgView = itemView.findViewById(R.id.service_category_list_item_content_img_view);
                arrowImgView = itemView.findViewById(R.id.service_category_list_item_more_img_view);
                overAllLayout = itemView.findViewById(R.id.service_category_list_item_overall_layout);
                parentLayout = itemView.findViewById(R.id.service_category_list_item_parent_layout);
                contentLayout = itemView.findViewById(R.id.service_category_list_item_content_layout);
            }
        }
    }


    /**
     * Generic adapter for every field type other than 989 and 988: one text row per CustomOptions,
     * showing the option value.
     */
    private class CustomDropDownAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty so getItemCount is 0 before the first response; setAdapterDataList replaces
         * it with the fragment's optionDetailsList.
         */
        private List<CustomOptions> optionsList = new ArrayList<>();


        /**
         * Handles a tap on a generic row. For 984 it reports the option title and for every other
         * type the option value, each with the option id. The keyboard is hidden before the dialog
         * closes.
         */
        private void onOptionClicked(CustomOptions options, View view) {

            if (listener != null) {
                Log.i(TAG, "onBindViewHolder: listener is not null");
                if (fieldTypeId.equals(984)) listener.setSelectedItemsValue(options.getOptionTitle(), options.getOptionId());
                else listener.setSelectedItemsValue(options.getOptionValue(), options.getOptionId());
                CommonUtils.hideKeyboard(rootView , getActivity());
                dismiss();
            } else {
                // With no listener the dialog is closed first, and then a NullPointerException is
                // thrown from the click handler.
                dismiss();
                throw new NullPointerException("passed listener is null");
            }
        }

        @Override
        public int getItemCount() {
            if (optionsList != null && optionsList.size() > 0) {
                return optionsList.size();
            } else {
                return 0;
            }
        }

        /**
         * Only the text view gets the click listener, so a tap elsewhere in the row does nothing.
         * The listener is set again on each bind for recycled holders.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            CustomDropDownViewHolder dropDownViewHolder = (CustomDropDownViewHolder) holder;
            CustomOptions options = optionsList.get(position);

            dropDownViewHolder.dataTextView.setText(options.getOptionValue());
            dropDownViewHolder.dataTextView.setOnClickListener(view -> onOptionClicked(options, view));

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CustomDropDownViewHolder(parent);
        }

        /**
         * Takes the list by reference and redraws every row. Callers pass optionDetailsList, so
         * later appends to that field change this list too.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setAdapterDataList(List<CustomOptions> details) {
            this.optionsList = details;
            notifyDataSetChanged();
        }

        /**
         * Inflates custom_dropdown_options_layout using the fragment's context rather than the
         * parent's, and caches the text view that shows the option.
         */
        private class CustomDropDownViewHolder extends RecyclerView.ViewHolder {

            private TextView dataTextView;
            private RelativeLayout parentLayout;

            public CustomDropDownViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(getContext()).inflate(R.layout.custom_dropdown_options_layout, parent, false));

                dataTextView = itemView.findViewById(R.id.custom_dropdown_items_data_txt_view);
                parentLayout = itemView.findViewById(R.id.custom_dropdown_items_parent_layout);
            }
        }


    }
}
