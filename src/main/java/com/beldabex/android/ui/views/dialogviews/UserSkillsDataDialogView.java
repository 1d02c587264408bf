/*
 * Shows a dialog listing one kind of choice and hands the chosen rows to a UserSkillsListener. The
 * kind is picked by the viewType string: skills, countries, states, districts, taluks, villages or
 * pincodes, all fetched through the user profile service of BeldabexCore. The constructor stores
 * the settings, and onCreateView inflates the layout and calls initialiseViews, which wires the
 * views and starts the first fetch through fetchViewTypeOptionsList. Each successful fetch appends
 * rows to locationDetailsList, the same list object the inner adapter draws. The search box, the
 * scroll listener, the retry path and the fetch callbacks all share page, totalCount, query and
 * three loading flags. In single-choice mode a tap returns that row; in multi-choice mode taps
 * toggle a selection list that the submit button filters and returns.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CountryDataList;
import com.beldabex.android.core.model.DistrictDataList;
import com.beldabex.android.core.model.PincodeDetailsList;
import com.beldabex.android.core.model.StateDataList;
import com.beldabex.android.core.model.TalukDataList;
import com.beldabex.android.core.model.UserSkillsField;
import com.beldabex.android.core.model.VillageDataList;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.model.CustomLocationDetails;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.interfaces.UserSkillsListener;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all list, paging and search state in its own fields. The inner adapter is a non-static
 * class, so it reads isMultiChoices, activity and previousDetailsList and calls dismiss through
 * this instance.
 */
public class UserSkillsDataDialogView extends DialogFragment {
    private final static String TAG = "UserSkillDataDialogView";

    /**
     * Root of the inflated dialog layout. initialiseViews finds every child view through it, so it
     * must be set before that method runs.
     */
    private View rootView;
    private TextView titleTxtView, closeTxtView, submitTxtView, emptyTxtView;
    /**
     * Holds the reload button. retryViews shows it after a failed fetch, and it is hidden again
     * when retry is pressed or when viewType leads to the error message.
     */
    private View retryView;
    private Button retryButton;
    private ProgressBar progressBar;
    /**
     * recylrViewLayout wraps the list and is hidden on failure or on an empty reply.
     * searchViewLayout is hidden for the skills and pincode types, which offer no search.
     */
    private RelativeLayout recylrViewLayout, searchViewLayout;
    private RecyclerView recyclerView;
    private ImageView searchCloseImgView;
    private TextInputEditText searchEditText;
    /**
     * Created once in initialiseViews. Each successful fetch callback rebinds it with the shared
     * row list.
     */
    private CustomLocationDataAdapter customLocationDataAdapter;


    /**
     * Chooses the service call in fetchViewTypeOptionsList and, as the adapter's rqstType, whether
     * rows display a pincode or a name. An empty or unknown value shows a generic error message
     * instead of loading.
     */
    private String viewType = "";
    /**
     * Selections the caller passed in. When non-empty it becomes the adapter's selection list by
     * reference, so multi-choice taps change its entries. isDetailsAvailable copies its flags onto
     * freshly fetched rows of the same name.
     */
    private List<CustomLocationDetails> previousDetailsList = new ArrayList<>();
    /**
     * Accumulates every loaded page. The adapter is handed this same list object, so clearing it
     * here also empties the rows the adapter reads until it is notified. The next successful
     * fetch rebinds.
     */
    private List<CustomLocationDetails> locationDetailsList = new ArrayList<>();
    /**
     * page is the one-based page sent with each paged request. totalCount is the total size the
     * server last reported, where 0 means the scroll listener never pages. limit is sent as the
     * page size.
     */
    private int page = 1, totalCount = 0, clientId = 1, teamId = 1, limit = 10;
    /**
     * query is the search text sent with the paged requests, empty for the full list. filterValue
     * is sent unchanged with every request except the skills and country ones.
     */
    private String query = "", filterValue = "";
    /**
     * Marks that the rows shown come from a search started by the keyboard search key or by
     * typing. Clearing the text while it is set reloads the full list and resets it to false.
     */
    private boolean isActionDone = false;
    /**
     * Starts true, so initialiseViews runs the first fetch. Successful fetches and paging set it
     * false, and each search, reload or retry reset sets it true again.
     */
    private boolean isInitialLoad = true;
    /**
     * Gate for the scroll listener: while true, no next page is requested. It becomes false only
     * after a fetch that returned rows, so after an empty reply or a failure, scrolling requests
     * nothing.
     */
    private boolean isLoadingData = true;
    /**
     * True shows the submit button and makes row taps toggle a selection. False makes a tap return
     * that single row and close the dialog.
     */
    private boolean isMultiChoices = false;
    /**
     * Counts fetchViewTypeOptionsList calls, so a searchable list's success callback can tell that
     * a newer search has started and drop its out-of-date rows.
     */
    private int fetchGeneration = 0;
    /**
     * Used by the adapter to resolve row background colours; set only by the full constructor.
     */
    private Activity activity;


    /**
     * Default title, kept only when the no-argument constructor is used, since the full
     * constructor overwrites it with whatever it is given.
     */
    private String titleValue = "Choose Option";

    /**
     * Receives the chosen rows from submit or from a single-choice tap; the same listener is
     * handed to the adapter.
     */
    private UserSkillsListener userSkillsListener;

    /**
     * Used by the fragment manager when it re-creates the dialog; viewType stays empty, so the
     * dialog shows its error message and loads nothing.
     */
    public UserSkillsDataDialogView() {
    }

    /**
     * Only stores the settings and logs them. No view is touched here, because the layout does not
     * exist until onCreateView inflates it.
     */
    public UserSkillsDataDialogView(Activity activity, int clientId, int teamId, String titleValue, String viewType,
                                    String filterValue, String query, boolean isMultiChoices, List<CustomLocationDetails> previousDetailsList, UserSkillsListener userSkillsListener) {
        Log.i(TAG, "UserSkillsDataDialogView: viewType >> " + viewType + " , filterValue >> " + filterValue + " , query >> " +
                query + ", isMultiChoices >> " + isMultiChoices + " , clientId >> " + clientId + " , teamId >> " + teamId + " , titleValue >> " + titleValue);
        this.activity = activity;
        this.viewType = viewType;
        this.titleValue = titleValue;
        this.clientId = clientId;
        this.teamId = teamId;
        this.isMultiChoices = isMultiChoices;
        this.filterValue = filterValue;
        this.query = query;
        this.previousDetailsList = previousDetailsList;
        this.userSkillsListener = userSkillsListener;

    }

    /**
     * Must run after rootView is inflated. It binds the views and sets up the adapter and the
     * three input paths (search key, typed text and scrolling). It then starts the first fetch
     * while isInitialLoad is still true.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        titleTxtView = rootView.findViewById(R.id.user_skills_data_dialog_view_title_txt_view);
        closeTxtView = rootView.findViewById(R.id.user_skills_data_dialog_close_txt_view);
        submitTxtView = rootView.findViewById(R.id.user_skills_data_dialog_submit_txt_view);
        emptyTxtView = rootView.findViewById(R.id.user_skills_data_dialog_skills_empty_txt_view);
        retryView = rootView.findViewById(R.id.user_skills_data_dialog_skills_reload_views);
        retryButton = retryView.findViewById(R.id.reload_button);
        progressBar = rootView.findViewById(R.id.user_skills_data_dialog_skills_progressbar);
        recylrViewLayout = rootView.findViewById(R.id.user_skills_data_dialog_skills_recyler_layout);
        recyclerView = rootView.findViewById(R.id.user_skills_data_dialog_skills_recyler_view);
        searchCloseImgView = rootView.findViewById(R.id.user_skills_data_dialog_search_close_btn);
        searchEditText = rootView.findViewById(R.id.user_skills_data_dialog_search_edit_txt_view);
        searchViewLayout = rootView.findViewById(R.id.user_skills_data_dialog_search_view_layout);

        // Close dismisses without calling the listener, so no selection is reported back.
        closeTxtView.setOnClickListener(v -> onCloseClicked(v));

        titleTxtView.setText(titleValue);

        // Submit is only needed in multi-choice mode; in single-choice mode the tap itself returns
        // the row.
        submitTxtView.setVisibility(isMultiChoices ? View.VISIBLE : View.GONE);
        submitTxtView.setOnClickListener(v -> onSubmitClicked(v));

        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets viewType so that pincode rows display the pincode instead of the name.
        customLocationDataAdapter = new CustomLocationDataAdapter(viewType, userSkillsListener);
        recyclerView.setAdapter(customLocationDataAdapter);

        // Only a non-empty previous list is shared with the adapter. Otherwise the adapter starts
        // with its own empty list and replaces it on the first multi-choice tap.
        if (previousDetailsList != null && previousDetailsList.size() > 0) {
            Log.i(TAG, "initialiseViews: previous details list is not null : size >> " + previousDetailsList.size());
            customLocationDataAdapter.setSelectedLocationDetailsList(previousDetailsList);
        }

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Reacts only to the keyboard's search action. With empty text it just clears query
            // and fetches nothing. Otherwise it resets paging, removes the loaded rows and fetches
            // page 1 of the new query. Returning true consumes the search action; other actions
            // return false and clear isActionDone.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.i(TAG, "onEditorAction: action done is called : entered text >>" + searchEditText.getText().toString());
                    if (CommonUtils.checkIsEmpty(searchEditText.getText().toString())) {
                        query = "";
                        Log.i(TAG, "onEditorAction: search view text is empty");
                    } else {
                        // Reset before clearing and fetching, so the new query starts from page 1
                        // and the scroll listener cannot page while the reply is pending.
                        page = 1;
                        totalCount = 0;
                        query = searchEditText.getText().toString();
                        isActionDone = true;
                        isInitialLoad = true;
                        isLoadingData = true;
                        emptyTxtView.setVisibility(View.GONE);
                        // Rows must be cleared first because every success callback appends to
                        // this list. Without the clear, the new results would follow the old ones
                        // and isValueContains would drop any name already shown.
                        if (locationDetailsList != null && locationDetailsList.size() > 0) {
                            locationDetailsList.clear();
                            customLocationDataAdapter.notifyDataSetChanged();
                        }
                        fetchViewTypeOptionsList();
                    }
                    return true;
                } else {
                    Log.i(TAG, "onEditorAction: another action performed : event >> " + event + " . actionId >> " + actionId);
                    isActionDone = false;
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Each change schedules its own check 500 ms later. Nothing cancels earlier checks, so
            // a burst of typing queues one check per change, and every one of them runs.
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                Log.i(TAG, "onTextChanged: enter text changed >> " + s.toString() + " , legth >> " + s.toString().length());

                // A Handler built with no arguments posts to the calling thread's looper, here the
                // one delivering text events, so the delayed check can touch views.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // More than three characters after trimming start a search. Example: "
                        // abc  " trims to 3 and only shows the close icon, while "abcd" resets
                        // paging and fetches. Later replies to overlapping searches are sorted out
                        // by fetchGeneration.
                        if (s.toString().trim().length() > 3) {
                            Log.i(TAG, "onTextChanged: entered text is greater then 3 : string >> " + s.toString() + " , length >> " + s.toString().trim().length());
                            page = 1;
                            totalCount = 0;
                            isInitialLoad = true;
                            isActionDone = true;
                            isLoadingData = true;
                            query = searchEditText.getText().toString();
                            if (locationDetailsList != null && locationDetailsList.size() > 0) {
                                locationDetailsList.clear();
                                customLocationDataAdapter.notifyDataSetChanged();
                            }
                            emptyTxtView.setVisibility(View.GONE);
                            // The close icon is shown whenever there is text to clear.
                            searchCloseImgView.setVisibility(View.VISIBLE);
                            fetchViewTypeOptionsList();
                        } else if (CommonUtils.checkIsEmpty(s.toString())) {
                            Log.i(TAG, "onTextChanged: enter text in empty");
                            if (isActionDone) {
                                Log.i(TAG, "onTextChanged: actionDone is clicked empty time");
                                page = 1;
                                totalCount = 0;
                                query = searchEditText.getText().toString();
                                isInitialLoad = true;
                                isActionDone = false;
                                isLoadingData = true;
                                if (locationDetailsList != null && locationDetailsList.size() > 0) {
                                    locationDetailsList.clear();
                                    customLocationDataAdapter.notifyDataSetChanged();
                                }
                                emptyTxtView.setVisibility(View.GONE);
                                fetchViewTypeOptionsList();
                            }
                            // With no text there is nothing to clear, so the icon hides in both
                            // cases.
                            searchCloseImgView.setVisibility(View.GONE);
                        } else {
                            Log.i(TAG, "onTextChanged: enter text is not empty");
                            // Nothing is fetched; the query of the rows shown stays for their next pages.
                            searchCloseImgView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 500);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Clears the box and query. setText(null) also fires the text watcher, whose empty branch
        // reloads the full list if a search was showing.
        searchCloseImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideKeyboard(rootView, getActivity());
                searchEditText.setText(null);
                searchEditText.clearFocus();
                query = "";
                searchCloseImgView.setVisibility(View.GONE);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            // Requests page + 1 while page × 10 is below totalCount. Example with totalCount 25:
            // page 1 gives 10 < 25, so page 2 is fetched; page 2 gives 20 < 25, so page 3 is
            // fetched; page 3 gives 30, so nothing is fetched. isLoadingData is set true before
            // that test, so once the end is reached, further scrolls do nothing until a reset. The
            // skills list never sets totalCount, so it never pages.
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                if (!isLoadingData) {
                    Log.i(TAG, "onLastItemVisible: is not loading data call..");

                    if (totalCount > 0) {
                        isLoadingData = true;
                        isInitialLoad = false;
                        // Items requested so far, counted at ten per page.
                        int pageCount = page * 10;
                        Log.i(TAG, "onLastItemVisible: pageCount >> " + pageCount + " , count >> " + totalCount);
                        if (pageCount < totalCount) {
                            Log.i(TAG, "onLastItemVisible: page count less then count");
                            page += 1;
                            isLoadingData = true;
                            fetchViewTypeOptionsList();
                        } else {
                            Log.i(TAG, "onLastItemVisible: page count greated then count..");
                        }
                    } else {
                        Log.i(TAG, "onLastItemVisible: count is less then '0'");
                    }
                } else {
                    Log.i(TAG, "onLastItemVisible: is loading data call..");
                }
            }
        });

        // True on first creation, so this shows page 1 of the chosen list.
        if (isInitialLoad) {
            fetchViewTypeOptionsList();
        }

    }

    /**
     * Returns only entries that are still enabled, because deselecting keeps the item in the list
     * with enabled false. Example: tapping A, B, then A again returns only B. If nothing was ever
     * selected the listener gets an empty list.
     */
    private void onSubmitClicked(View view) {
        // The adapter's list can hold entries toggled off and entries the caller passed in, so
        // only enabled ones are forwarded.
        if (customLocationDataAdapter.getSelectedLocationDetailsList() != null && customLocationDataAdapter.getSelectedLocationDetailsList().size() > 0) {
            Log.i(TAG, "initialiseViews: custom adapter selected details list is not null : size >> " + customLocationDataAdapter.getSelectedLocationDetailsList().size());
            final List<CustomLocationDetails> selectedLocationDetailsList = new ArrayList<>();
            for (CustomLocationDetails customLocationDetails : customLocationDataAdapter.getSelectedLocationDetailsList()) {
                if (customLocationDetails.isEnabled()) {
                    selectedLocationDetailsList.add(customLocationDetails);
                }
            }
            Log.i(TAG, "initialiseViews: selected details list size >> " + selectedLocationDetailsList.size());
            // The code 5015 goes to the listener as is; the single-choice path passes the same
            // code.
            this.userSkillsListener.setUserSkillsDetails(selectedLocationDetailsList, 5015);
        } else {
            this.userSkillsListener.setUserSkillsDetails(new ArrayList<>(), 5015);
        }
        // Dismissed only after the listener has received the rows.
        dismiss();
    }

    /**
     * Closes without notifying the listener.
     */
    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Resets paging to page 1 and empties the rows without notifying the adapter; the list layout
     * is hidden instead, so stale rows are not seen. isLoadingData stays true, which blocks paging
     * until a retry returns rows. query is kept, so retrying repeats the same search.
     */
    private void retryViews() {
        page = 1;
        totalCount = 0;
        isInitialLoad = true;
        isLoadingData = true;
        if (locationDetailsList != null && locationDetailsList.size() > 0) {
            locationDetailsList.clear();
        }
        recylrViewLayout.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        // The click listener is set again on each failure, replacing the previous one.
        retryButton.setOnClickListener(v -> onRetryClicked(v));
    }

    /**
     * Hides the retry view and fetches page 1 again with the current query and filter. The list
     * layout reappears only if that fetch returns rows.
     */
    private void onRetryClicked(View view) {
        retryView.setVisibility(View.GONE);
        fetchViewTypeOptionsList();
    }

    /**
     * Starts one request for the current viewType, using page, limit, query and filterValue as
     * they are now, and shows the progress bar. Results arrive later through callbacks. Success
     * appends new rows to locationDetailsList and rebinds the adapter, and an empty reply shows a
     * per-type message. Failure either finishes the host activity or shows the retry view.
     */
    private void fetchViewTypeOptionsList() {
        // Each call takes the next number. Example: a search fetch gets 3, then more typing starts
        // fetch 4 before 3 answers; when 3's reply arrives, 3 != 4 and it is dropped. Only the
        // country, state, district, taluk and village success callbacks make this check.
        final int generation = ++fetchGeneration;
        if (!CommonUtils.checkIsEmpty(viewType)) {
            switch (viewType) {
                // Skills come as one unpaged list, so the search box is hidden and neither page
                // nor query is sent.
                case "request_skills_data_list":
                    searchViewLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Passes only the activity. Each item of the reply has a key and a value.
                    BeldabexCore.getInstance().getUserProfileService().fetchUserSkillsFieldList(getActivity(), new Callback<List<UserSkillsField>>() {
                        @Override
                        public void onFailed(BeldabexException error) {
                            progressBar.setVisibility(View.GONE);
                            // Error code 497 makes the host activity finish with that code as its
                            // result. Any other code shows the retry view. Every other type
                            // handles failure the same way.
                            if (error.getErrorCode() == 497) {
                                getActivity().setResult(error.getErrorCode());
                                getActivity().finish();
                            } else {
                                Log.e(TAG, "onFailed: country list fetch failed : errorMsg >> " + error.getMessage() + " , errorCode >> " + error.getErrorCode());
                                retryViews();
                            }
                        }

                        @Override
                        public void onSuccess(Result<List<UserSkillsField>> data) {
                            progressBar.setVisibility(View.GONE);
                            if (data != null && data.data != null && data.data.size() > 0) {
                                recylrViewLayout.setVisibility(View.VISIBLE);
                                emptyTxtView.setVisibility(View.GONE);
                                // Each skill becomes a row with its value as the displayed name
                                // and its key in the second field. No duplicate check or
                                // previous-selection flags apply here.
                                for (UserSkillsField userSkillsField : data.data) {
                                    locationDetailsList.add(new CustomLocationDetails(userSkillsField.getValue(), userSkillsField.getKey(), false, true));
                                }
                                // Set false only after rows arrived. totalCount stays 0, so the
                                // scroll listener still requests nothing.
                                isLoadingData = false;
                                isInitialLoad = false;
                                customLocationDataAdapter.setAdapterData(locationDetailsList);
                            } else {
                                recylrViewLayout.setVisibility(View.GONE);
                                emptyTxtView.setVisibility(View.VISIBLE);
                                emptyTxtView.setText("There are no skills available..");
                            }
                        }
                    });
                    break;


                // Countries are paged and searchable but take no filterValue, and their rows carry
                // an empty second field.
                case "request_country_data_list":
                    progressBar.setVisibility(View.VISIBLE);
                    // Sends the type string "country", page, limit, the fixed "ASC" string and
                    // query.
                    BeldabexCore.getInstance().getUserProfileService().fetchCountryDataList(getActivity(), "country",
                            page, limit, "ASC", query, new Callback<CountryDataList>() {
                                @Override
                                public void onFailed(BeldabexException error) {
                                    progressBar.setVisibility(View.GONE);
                                    if (error.getErrorCode() == 497) {
                                        getActivity().setResult(error.getErrorCode());
                                        getActivity().finish();
                                    } else {
                                        Log.e(TAG, "onFailed: country list fetch failed : errorMsg >> " + error.getMessage() + " , errorCode >> " + error.getErrorCode());
                                        retryViews();
                                    }
                                }

                                @Override
                                public void onSuccess(Result<CountryDataList> data) {
                                    // A reply to an older fetch is dropped before it touches any
                                    // view or the row list.
                                    if (generation != fetchGeneration) return;
                                    progressBar.setVisibility(View.GONE);
                                    // Rows arrived, so the list is shown and totalCount takes the
                                    // server's total for the scroll check.
                                    if (data != null && data.data != null && data.data.getCounterDetailsList() != null && data.data.getCounterDetailsList().size() > 0) {
                                        recylrViewLayout.setVisibility(View.VISIBLE);
                                        emptyTxtView.setVisibility(View.GONE);
                                        Log.i(TAG, "onSuccess: totalSize >> " + data.data.getTotalSize() +
                                                " , totalPages >> " + data.data.getTotalPage() + " , currentPage >> " +
                                                data.data.getCurrentPage());
                                        totalCount = data.data.getTotalSize();
                                        // With previous selections, each new row gets its flags
                                        // from the matching previous entry. Without them, rows
                                        // take the default flags.
                                        if (previousDetailsList != null && previousDetailsList.size() > 0) {
                                            Log.i(TAG, "onSuccess: previous country details list is not null : size >> " + previousDetailsList.size());
                                            for (CountryDataList.CountryDetails details : data.data.getCounterDetailsList()) {
                                                // isValueContains is true only when no loaded row
                                                // has this name, so a name already listed from an
                                                // earlier page is skipped.
                                                if (isValueContains(details.getName())) {
                                                    locationDetailsList.add(isDetailsAvailable(new CustomLocationDetails(details.getName(), "")));
                                                }
                                            }
                                        } else {
                                            Log.i(TAG, "onSuccess: previous country data list is null..");
                                            for (CountryDataList.CountryDetails details : data.data.getCounterDetailsList()) {
                                                if (isValueContains(details.getName())) {
                                                    locationDetailsList.add(new CustomLocationDetails(details.getName(), "", false, true));
                                                }
                                            }
                                        }
                                        // The same list object is passed each time, and the
                                        // adapter redraws every row.
                                        customLocationDataAdapter.setAdapterData(locationDetailsList);
                                        // Set false after rebinding, so the scroll listener may
                                        // ask for the next page.
                                        isLoadingData = false;
                                        isInitialLoad = false;
                                    } else {
                                        recylrViewLayout.setVisibility(View.GONE);
                                        emptyTxtView.setText("There are no countries available..");
                                        emptyTxtView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                    break;

                // States follow the country flow. The request adds filterValue after the type
                // string.
                case "request_state_data_list":
                    progressBar.setVisibility(View.VISIBLE);
                    BeldabexCore.getInstance().getUserProfileService().fetchStateDataList(getActivity(), "state",
                            filterValue, page, limit, "ASC", query, new Callback<StateDataList>() {
                                @Override
                                public void onFailed(BeldabexException error) {
                                    progressBar.setVisibility(View.GONE);
                                    if (error.getErrorCode() == 497) {
                                        getActivity().setResult(error.getErrorCode());
                                        getActivity().finish();
                                    } else {
                                        Log.e(TAG, "onFailed: state list fetch failed : errorMsg >> " + error.getMessage() + " , errorCode >> " + error.getErrorCode());
                                        retryViews();
                                    }
                                }

                                @Override
                                public void onSuccess(Result<StateDataList> data) {
                                    if (generation != fetchGeneration) return;
                                    progressBar.setVisibility(View.GONE);
                                    if (data != null && data.data != null && data.data.getStateDetailsList() != null && data.data.getStateDetailsList().size() > 0) {
                                        recylrViewLayout.setVisibility(View.VISIBLE);
                                        emptyTxtView.setVisibility(View.GONE);
                                        Log.i(TAG, "onSuccess: totalSize >> " + data.data.getTotalSize() +
                                                " , totalPages >> " + data.data.getTotalPage() + " , currentPage >> " +
                                                data.data.getCurrentPage());
                                        totalCount = data.data.getTotalSize();
                                        // Same flag copying and name-based skipping as for
                                        // countries.
                                        if (previousDetailsList != null && previousDetailsList.size() > 0) {
                                            Log.i(TAG, "onSuccess: previous state details list is not null : size >> " + previousDetailsList.size());
                                            for (StateDataList.StateDetails details : data.data.getStateDetailsList()) {
                                                if (isValueContains(details.getName())) {
                                                    locationDetailsList.add(isDetailsAvailable(new CustomLocationDetails(details.getName(), "")));
                                                }
                                            }
                                        } else {
                                            Log.i(TAG, "onSuccess: previous state data list is null..");
                                            for (StateDataList.StateDetails details : data.data.getStateDetailsList()) {
                                                if (isValueContains(details.getName())) {
                                                    locationDetailsList.add(new CustomLocationDetails(details.getName(), "", false, true));
                                                }
                                            }
                                        }
                                        customLocationDataAdapter.setAdapterData(locationDetailsList);
                                        isLoadingData = false;
                                        isInitialLoad = false;
                                    } else {
                                        recylrViewLayout.setVisibility(View.GONE);
                                        emptyTxtView.setText("There are no states available..");
                                        emptyTxtView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                    break;

                // Districts follow the same paged, searchable flow with filterValue.
                case "request_district_data_list":
                    progressBar.setVisibility(View.VISIBLE);
                    BeldabexCore.getInstance().getUserProfileService().fetchDistrictDataList(getActivity(), "district",
                            filterValue, page, limit, "ASC", query, new Callback<DistrictDataList>() {
                                @Override
                                public void onFailed(BeldabexException error) {
                                    progressBar.setVisibility(View.GONE);
                                    if (error.getErrorCode() == 497) {
                                        getActivity().setResult(error.getErrorCode());
                                        getActivity().finish();
                                    } else {
                                        Log.e(TAG, "onFailed: district list fetch failed : errorMsg >> " + error.getMessage() + " , errorCode >> " + error.getErrorCode());
                                        retryViews();
                                    }
                                }

                                @Override
                                public void onSuccess(Result<DistrictDataList> data) {
                                    if (generation != fetchGeneration) return;
                                    progressBar.setVisibility(View.GONE);
                                    if (data != null && data.data != null && data.data.getDistrictDetailsList() != null && data.data.getDistrictDetailsList().size() > 0) {
                                        recylrViewLayout.setVisibility(View.VISIBLE);
                                        emptyTxtView.setVisibility(View.GONE);
                                        Log.i(TAG, "onSuccess: totalSize >> " + data.data.getTotalSize() +
                                                " , totalPages >> " + data.data.getTotalPage() + " , currentPage >> " +
                                                data.data.getCurrentPage());
                                        totalCount = data.data.getTotalSize();
                                        if (previousDetailsList != null && previousDetailsList.size() > 0) {
                                            Log.i(TAG, "onSuccess: previous district details list is not null : size >> " + previousDetailsList.size());
                                            for (DistrictDataList.DistrictDetails details : data.data.getDistrictDetailsList()) {
                                                if (isValueContains(details.getName())) {
                                                    locationDetailsList.add(isDetailsAvailable(new CustomLocationDetails(details.getName(), "")));
                                                }
                                            }
                                        } else {
                                            Log.i(TAG, "onSuccess: previous district data list is null..");
                                            for (DistrictDataList.DistrictDetails details : data.data.getDistrictDetailsList()) {
                                                if (isValueContains(details.getName())) {
                                                    locationDetailsList.add(new CustomLocationDetails(details.getName(), "", false, true));
                                                }
                                            }
                                        }
                                        customLocationDataAdapter.setAdapterData(locationDetailsList);
                                        isLoadingData = false;
                                        isInitialLoad = false;
                                    } else {
                                        recylrViewLayout.setVisibility(View.GONE);
                                        emptyTxtView.setText("There are no district available..");
                                        emptyTxtView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                    break;

                // Taluks follow the same paged, searchable flow with filterValue.
                case "request_taluk_data_list":
                    progressBar.setVisibility(View.VISIBLE);
                    BeldabexCore.getInstance().getUserProfileService().fetchTalukDataList(getActivity(), "taluk",
                            filterValue, page, limit, "ASC", query, new Callback<TalukDataList>() {
                                @Override
                                public void onFailed(BeldabexException error) {
                                    progressBar.setVisibility(View.GONE);
                                    if (error.getErrorCode() == 497) {
                                        getActivity().setResult(error.getErrorCode());
                                        getActivity().finish();
                                    } else {
                                        Log.e(TAG, "onFailed: taluk list fetch failed : errorMsg >> " + error.getMessage() + " , errorCode >> " + error.getErrorCode());
                                        retryViews();
                                    }
                                }

                                @Override
                                public void onSuccess(Result<TalukDataList> data) {
                                    if (generation != fetchGeneration) return;
                                    progressBar.setVisibility(View.GONE);
                                    if (data != null && data.data != null && data.data.getTalukDetailsList() != null && data.data.getTalukDetailsList().size() > 0) {
                                        recylrViewLayout.setVisibility(View.VISIBLE);
                                        emptyTxtView.setVisibility(View.GONE);
                                        Log.i(TAG, "onSuccess: totalSize >> " + data.data.getTotalSize() +
                                                " , totalPages >> " + data.data.getTotalPage() + " , currentPage >> " +
                                                data.data.getCurrentPage());
                                        totalCount = data.data.getTotalSize();
                                        if (previousDetailsList != null && previousDetailsList.size() > 0) {
                                            Log.i(TAG, "onSuccess: previous taluk details list is not null : size >> " + previousDetailsList.size());
                                            for (TalukDataList.TalukDetails details : data.data.getTalukDetailsList()) {
                                                if (isValueContains(details.getName())) {
                                                    locationDetailsList.add(isDetailsAvailable(new CustomLocationDetails(details.getName(), "")));
                                                }
                                            }
                                        } else {
                                            Log.i(TAG, "onSuccess: previous taluk data list is null..");
                                            for (TalukDataList.TalukDetails details : data.data.getTalukDetailsList()) {
                                                if (isValueContains(details.getName())) {
                                                    locationDetailsList.add(new CustomLocationDetails(details.getName(), "", false, true));
                                                }
                                            }
                                        }
                                        customLocationDataAdapter.setAdapterData(locationDetailsList);
                                        isLoadingData = false;
                                        isInitialLoad = false;
                                    } else {
                                        recylrViewLayout.setVisibility(View.GONE);
                                        emptyTxtView.setText("There are no taluk available..");
                                        emptyTxtView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                    break;

                // Villages follow the same paged flow. Unlike the other location types, each row
                // also carries the village's pincode in its second field.
                case "request_village_data_list":
                    progressBar.setVisibility(View.VISIBLE);
                    BeldabexCore.getInstance().getUserProfileService().fetchVillageDataList(getActivity(), "village",
                            filterValue, page, limit, "ASC", query, new Callback<VillageDataList>() {
                                @Override
                                public void onFailed(BeldabexException error) {
                                    progressBar.setVisibility(View.GONE);
                                    if (error.getErrorCode() == 497) {
                                        getActivity().setResult(error.getErrorCode());
                                        getActivity().finish();
                                    } else {
                                        Log.e(TAG, "onFailed: villages list fetch failed : errorMsg >> " + error.getMessage() + " , errorCode >> " + error.getErrorCode());
                                        retryViews();
                                    }
                                }

                                @Override
                                public void onSuccess(Result<VillageDataList> data) {
                                    if (generation != fetchGeneration) return;
                                    progressBar.setVisibility(View.GONE);
                                    if (data != null && data.data != null && data.data.getVillageDetailsList() != null &&
                                            data.data.getVillageDetailsList().size() > 0) {
                                        recylrViewLayout.setVisibility(View.VISIBLE);
                                        emptyTxtView.setVisibility(View.GONE);
                                        Log.i(TAG, "onSuccess: totalSize >> " + data.data.getTotalSize() +
                                                " , totalPages >> " + data.data.getTotalPage() + " , currentPage >> " +
                                                data.data.getCurrentPage());
                                        totalCount = data.data.getTotalSize();
                                        if (previousDetailsList != null && previousDetailsList.size() > 0) {
                                            Log.i(TAG, "onSuccess: previous village details list is not null : size >> " + previousDetailsList.size());
                                            for (VillageDataList.VillageDetails details : data.data.getVillageDetailsList()) {
                                                if (isValueContains(details.getName())) {
                                                    // Duplicate names are skipped by isValueContains
                                                    // even when their pincodes differ, so only the first
                                                    // village listed under a name appears.
                                                    locationDetailsList.add(isDetailsAvailable(new CustomLocationDetails(details.getName(), details.getPincode())));
                                                }
                                            }
                                        } else {
                                            Log.i(TAG, "onSuccess: previous village data list is null..");
                                            for (VillageDataList.VillageDetails details : data.data.getVillageDetailsList()) {
                                                if (isValueContains(details.getName())) {
                                                    locationDetailsList.add(new CustomLocationDetails(details.getName(), details.getPincode(), false, true));
                                                }
                                            }
                                        }
                                        customLocationDataAdapter.setAdapterData(locationDetailsList);
                                        isLoadingData = false;
                                        isInitialLoad = false;
                                    } else {
                                        recylrViewLayout.setVisibility(View.GONE);
                                        emptyTxtView.setText("There are no villages available..");
                                        emptyTxtView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                    break;

                // Pincodes are paged by the server, but the search box is hidden, so no typed
                // search changes query here.
                case "request_pincode_data_list":
                    progressBar.setVisibility(View.VISIBLE);
                    searchViewLayout.setVisibility(View.GONE);
                    // Sends "pincode-search" with filterValue, page, limit, "ASC" and the current
                    // query.
                    BeldabexCore.getInstance().getUserProfileService().fetchPincodeDataList(getActivity(), "pincode-search",
                            filterValue, page, limit, "ASC", query, new Callback<PincodeDetailsList>() {
                                @Override
                                public void onFailed(BeldabexException error) {
                                    progressBar.setVisibility(View.GONE);
                                    if (error.getErrorCode() == 497) {
                                        getActivity().setResult(error.getErrorCode());
                                        getActivity().finish();
                                    } else {
                                        Log.e(TAG, "onFailed: pincode list fetch failed : errorMsg >> " + error.getMessage() + " , errorCode >> " + error.getErrorCode());
                                        retryViews();
                                    }
                                }

                                @Override
                                public void onSuccess(Result<PincodeDetailsList> data) {
                                    // No fetchGeneration check here, so replies are applied in the
                                    // order they arrive.
                                    progressBar.setVisibility(View.GONE);
                                    if (data != null && data.data != null && data.data.getPincodeDetailsList() != null &&
                                            data.data.getPincodeDetailsList().size() > 0) {
                                        recylrViewLayout.setVisibility(View.VISIBLE);
                                        emptyTxtView.setVisibility(View.GONE);
                                        Log.i(TAG, "onSuccess: totalSize >> " + data.data.getTotalSize() +
                                                " , totalPages >> " + data.data.getTotalPage() + " , currentPage >> " +
                                                data.data.getCurrentPage());
                                        totalCount = data.data.getTotalSize();
                                        if (previousDetailsList != null && previousDetailsList.size() > 0) {
                                            Log.i(TAG, "onSuccess: previous pincode details list is not null : size >> " + previousDetailsList.size());
                                            for (PincodeDetailsList.PincodeDetails details : data.data.getPincodeDetailsList()) {
                                                // The pincode fills both fields. isValueContains and
                                                // isDetailsAvailable compare names, so they match on
                                                // the pincode.
                                                if (isValueContains(details.getPincode())) {
                                                    locationDetailsList.add(isDetailsAvailable(new CustomLocationDetails(details.getPincode(), details.getPincode())));
                                                }
                                            }
                                        } else {
                                            Log.i(TAG, "onSuccess: previous pincode data list is null..");
                                            for (PincodeDetailsList.PincodeDetails details : data.data.getPincodeDetailsList()) {
                                                if (isValueContains(details.getPincode())) {
                                                    locationDetailsList.add(new CustomLocationDetails(details.getPincode(), details.getPincode(), false, true));
                                                }
                                            }
                                        }
                                        customLocationDataAdapter.setAdapterData(locationDetailsList);
                                        isLoadingData = false;
                                        isInitialLoad = false;
                                    } else {
                                        recylrViewLayout.setVisibility(View.GONE);
                                        emptyTxtView.setText("There are no pincode available..");
                                        emptyTxtView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                    break;

                // An unknown viewType shows a generic message and no retry button, since a retry
                // would reach this same case.
                default:
                    recylrViewLayout.setVisibility(View.GONE);
                    retryView.setVisibility(View.GONE);
                    emptyTxtView.setVisibility(View.VISIBLE);
                    emptyTxtView.setText("Something went wrong..");
                    break;
            }
        } else {
            // An empty viewType, as after the no-argument constructor, is handled the same way.
            recylrViewLayout.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText("Something went wrong..");
        }
    }

    /**
     * Returns true when no row in locationDetailsList has this name, and true for an empty list.
     * The comparison uses equals and is case-sensitive. Example: rows [Goa, Kerala] give false for
     * "Goa" and true for "Assam" or "goa". The scan is linear, so adding a page of m rows to n
     * loaded rows costs up to n × m comparisons.
     */
    private boolean isValueContains(String name) {
        boolean valueAvailability = false;
        if (this.locationDetailsList != null && this.locationDetailsList.size() > 0) {
            for (CustomLocationDetails details : this.locationDetailsList) {
                if (details.getName().equals(name)) {
                    valueAvailability = true;
                    break;
                }
            }
        }
        return !valueAvailability;
    }

    /**
     * Copies enabled and deSelectable from the first previous entry with the same name, and
     * returns the same object whether or not it changed. Callers check that previousDetailsList is
     * non-empty first. Example: a previous "Pune" with deSelectable false makes the fetched Pune
     * row show greyed and untappable in multi-choice mode.
     */
    private CustomLocationDetails isDetailsAvailable(CustomLocationDetails locationDetails) {
        for (CustomLocationDetails customLocationDetails : previousDetailsList) {
            Log.i(TAG, "isDetailsAvailable: index value of this name >> " + customLocationDetails.getName() + " , pincode >> " + customLocationDetails.getPincode());
            if (customLocationDetails.getName().equals(locationDetails.getName())) {
                locationDetails.setEnabled(customLocationDetails.isEnabled());
                locationDetails.setDeSelectable(customLocationDetails.isDeSelectable());
                break;
            }
        }
        return locationDetails;
    }

    /**
     * Inflates without attaching, because a DialogFragment's content view is placed by the
     * framework. rootView must be set before initialiseViews runs.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_view_user_skills_data, container, false);
        Log.i(TAG, "onCreateView: user skills data dialog view called..");
        initialiseViews();
        return rootView;
    }

    /**
     * Hides the soft keyboard before the dialog goes away, whichever path dismissed it.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        CommonUtils.hideKeyboard(searchEditText, getContext());
        super.onDismiss(dialog);
    }

    /**
     * Runs on each start. It makes the dialog non-cancelable, so the back key and outside touches
     * do not close it, then sizes it, centres it and dims the activity behind it.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // safety check
        if (dialog != null) {
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            // Width and height are the screen's divided by 1.05 and cut to int. Example: a 1080 ×
            // 2340 px screen gives 1028 × 2228.
            window.setLayout((int) ((CommonUtils.getDisplayMetrics(getActivity()).widthPixels) / 1.05), (int) ((CommonUtils.getDisplayMetrics(getActivity()).heightPixels) / 1.05));
            Window window1 = dialog.getWindow();
            WindowManager.LayoutParams params = window1.getAttributes();
            // Keeps the keyboard hidden when the dialog appears, even though it contains a text
            // field.
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            params.gravity = Gravity.CENTER;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window1.setAttributes(params);
        }
    }


    /**
     * Draws the rows and keeps the multi-choice selection. As an inner class, it reads the
     * fragment's isMultiChoices, activity and previousDetailsList and calls its dismiss.
     */
    private class CustomLocationDataAdapter extends RecyclerView.Adapter {

        /**
         * Shadows the fragment's field of the same name. After the first setAdapterData it is the
         * fragment's own list object.
         */
        private List<CustomLocationDetails> locationDetailsList = new ArrayList<>();
        /**
         * The selection in multi-choice mode; deselected entries stay in it with enabled false. It
         * can be the caller's previous list itself.
         */
        private List<CustomLocationDetails> selectedLocationDetailsList = new ArrayList<>();
        private String rqstType = "";
        private UserSkillsListener userSkillsListener;

        public CustomLocationDataAdapter(String rqstType, UserSkillsListener userSkillsListener) {
            this.rqstType = rqstType;
            this.userSkillsListener = userSkillsListener;
        }

        /**
         * There is only one row type, so the view type argument is ignored.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new CustomLocationDataViewHolder(parent);
        }

        /**
         * Recycled holders keep their earlier state, so each multi-choice branch sets the check
         * icon, clickability and background again. Rows that may not be deselected show the check
         * on a grey background and take no taps. The other rows show the check only while enabled.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CustomLocationDataViewHolder customLocationDataViewHolder = (CustomLocationDataViewHolder) holder;
            final CustomLocationDetails locationDetails = locationDetailsList.get(position);
            // Pincode rows hold the pincode in both fields. The other types show the name.
            if (rqstType.equals("request_pincode_data_list")) {
                customLocationDataViewHolder.dataTxtView.setText(locationDetails.getPincode());
            } else {
                customLocationDataViewHolder.dataTxtView.setText(locationDetails.getName());
            }
            Log.i(TAG, "onBindViewHolder: location details are >> " + locationDetails.toString());
            // In multi-choice mode a tap toggles the selection instead of returning the row.
            if (isMultiChoices) {
                if (!locationDetails.isDeSelectable()) {
                    customLocationDataViewHolder.dataImgView.setVisibility(View.VISIBLE);
                    customLocationDataViewHolder.dataTxtView.setClickable(false);
                    customLocationDataViewHolder.dataTxtView.setEnabled(false);
                    customLocationDataViewHolder.dataLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.grey_scale_6));
                } else {
                    customLocationDataViewHolder.dataImgView.setVisibility(locationDetails.isEnabled() ? View.VISIBLE : View.GONE);
                    customLocationDataViewHolder.dataTxtView.setClickable(true);
                    customLocationDataViewHolder.dataTxtView.setEnabled(true);
                    customLocationDataViewHolder.dataLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                    // The listener captures this row and holder, replacing any listener left from
                    // the holder's earlier row.
                    customLocationDataViewHolder.dataTxtView.setOnClickListener(v -> {
                        onMultiItemClicked(locationDetails, customLocationDataViewHolder, v);
                    });
                }
            } else {
                // Single choice sets no row styling; any tap returns that row.
                customLocationDataViewHolder.dataTxtView.setOnClickListener(v -> {
                    onSingleItemClicked(locationDetails, v);
                });
            }
        }

        /**
         * A null or empty list counts as zero rows.
         */
        @Override
        public int getItemCount() {
            return locationDetailsList != null && locationDetailsList.size() > 0 ? locationDetailsList.size() : 0;
        }

        /**
         * Keeps a reference, not a copy, and redraws all rows. The fragment's later clears become
         * visible at the next notify.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setAdapterData(List<CustomLocationDetails> locationDetailsList) {
            this.locationDetailsList = locationDetailsList;
            notifyDataSetChanged();
        }

        /**
         * Returns the live list; onSubmitClicked filters it by enabled.
         */
        public List<CustomLocationDetails> getSelectedLocationDetailsList() {
            return selectedLocationDetailsList;
        }

        /**
         * Stores the reference, so toggles change the caller's list directly.
         */
        public void setSelectedLocationDetailsList(List<CustomLocationDetails> selectedLocationDetailsList) {
            this.selectedLocationDetailsList = selectedLocationDetailsList;
        }

        /**
         * Selection is matched by name. A known entry flips its enabled flag, which the tapped row
         * takes too, and an unknown one is added enabled. Example: tapping A twice leaves A in the
         * list with enabled false.
         */
        private void onMultiItemClicked(CustomLocationDetails locationDetails, CustomLocationDataViewHolder
                customLocationDataViewHolder, View view) {
            Log.i(TAG, "onBindViewHolder: clicked items details >> " + locationDetails.toString());
            boolean isAdded = true;
            if (selectedLocationDetailsList != null && selectedLocationDetailsList.size() > 0) {
                Log.i(TAG, "onBindViewHolder: selected location details list is not null : size >> " + selectedLocationDetailsList.size());
                for (CustomLocationDetails details : selectedLocationDetailsList) {
                    // Names decide identity, so rows with the same name share one selection entry.
                    if (details.getName().equals(locationDetails.getName())) {
                        Log.i(TAG, "onBindViewHolder: location details enabled >> " + details.isEnabled());
                        // The flag flips on the selection entry, which may be a different object
                        // from the row, for example one from the caller's list. The row copy is
                        // set to match so a rebind shows the same state.
                        details.setEnabled(!details.isEnabled());
                        locationDetails.setEnabled(details.isEnabled());
                        customLocationDataViewHolder.dataImgView.setVisibility(details.isEnabled() ? View.VISIBLE : View.GONE);
                        Log.i(TAG, "onBindViewHolder: location details enabled >> " + details.isEnabled());
                        isAdded = false;
                        break;
                    }
                }
                // No entry with this name exists yet, so the row object itself joins the
                // selection, enabled.
                if (isAdded) {
                    Log.i(TAG, "onBindViewHolder: this details added >> " + locationDetails.getName());
                    locationDetails.setEnabled(true);
                    selectedLocationDetailsList.add(locationDetails);
                    customLocationDataViewHolder.dataImgView.setVisibility(View.VISIBLE);
                }
            } else {
                Log.i(TAG, "onBindViewHolder: this details added >> " + locationDetails.getName());
                // An empty or null selection is replaced by a new list, which also becomes the
                // previous list, so rows fetched later take their flags from it.
                selectedLocationDetailsList = new ArrayList<>();
                previousDetailsList = selectedLocationDetailsList;
                customLocationDataViewHolder.dataImgView.setVisibility(View.VISIBLE);
                locationDetails.setEnabled(true);
                selectedLocationDetailsList.add(locationDetails);
            }
        }

        /**
         * Wraps the tapped row in a one-element list for the listener and then closes. The row's
         * flags are not checked, and the same code 5015 as submit is passed.
         */
        private void onSingleItemClicked(CustomLocationDetails locationDetails, View view) {
            List<CustomLocationDetails> customLocationDetails = new ArrayList<>();
            customLocationDetails.add(locationDetails);
            this.userSkillsListener.setUserSkillsDetails(customLocationDetails, 5015);
            dismiss();
        }

        /**
         * Field initializers run after the super constructor has set itemView, so these lookups
         * find views in the inflated row.
         */
        private class CustomLocationDataViewHolder extends RecyclerView.ViewHolder {
            private TextView dataTxtView = itemView.findViewById(R.id.location_data_dialog_items_data_txt_view);
            private RelativeLayout dataLayout = itemView.findViewById(R.id.location_data_dialog_items_parent_layout);
            private ImageView dataImgView = itemView.findViewById(R.id.location_data_dialog_items_data_img_view);

            public CustomLocationDataViewHolder(ViewGroup parent) {
                // Inflates with the parent to get layout parameters but without attaching, since
                // RecyclerView attaches holders itself.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.location_data_items_layout, parent, false));
            }
        }

    }
}
