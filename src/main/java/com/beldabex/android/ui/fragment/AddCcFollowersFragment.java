/*
 * Shows a dialog that lists clients from getCollabrationService(), lets the user narrow them with
 * search text, and adds the tapped one as a CC or follower of the item named by ticketId. setData
 * has to run first: it stores type, ticketId, roleId and the listener, and initViews and
 * fetchClientsList read those values when the view is built. fetchClientsList appends each page
 * into clientsDetailsList, the same list the inner adapter renders, while page, clientCount,
 * isLoadClients and the search flags decide when the scroll listener and the text watcher start
 * another request. Users and managers never run searches; for the ccs type they can type an email
 * and tap the suggestion to add it directly. A successful add reports 3309 to the listener, or
 * sets it as the activity result and finishes, and a 497 error from any request sets 497 as the
 * activity result and finishes.
 */
package com.beldabex.android.ui.fragment;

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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.InvalidDataException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CcFollowersDetails;
import com.beldabex.android.core.model.CollabrationActionDetails;
import com.beldabex.android.core.model.CollabrationUserActionDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.CcFollowersListener;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs as a dialog (it calls getDialog() and dismiss()), and all of its state lives in the fields
 * below, which the listeners and network callbacks read and write on the thread that delivers
 * them.
 */
public class AddCcFollowersFragment extends BaseFragment {

    private String TAG = AddCcFollowersFragment.class.getSimpleName();
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Created in initViews over clientsDetailsList, so every change to that list must be followed
     * by notifyDataSetChanged on this adapter.
     */
    private AddCcFollowersAdapter addCcFollowersAdapter;
    private TextView emptyView;
    /**
     * Shared by reference with the adapter. Pages are appended here and the list is cleared before
     * every new search or reload, so it only ever holds the current query's results.
     */
    private List<CcFollowersDetails.CcFollowersClientsDetails> clientsDetailsList = new ArrayList<>();
    /**
     * page is 1-based and goes up by one for each extra page. limit is the page size sent to the
     * server.
     */
    private int page = 1, limit = 20;
    /**
     * isInitialLoad makes initViews issue the first request and is cleared by any non-497
     * response. isLoadClients is true while a request is in flight and blocks scroll paging until
     * it clears.
     */
    private boolean isInitialLoad = true, isLoadClients = true;
    private ProgressBar progressBar;
    /**
     * True when the list on screen comes from a typed query. fetchClientsList checks it before
     * offering the typed email as a suggestion.
     */
    private boolean isSearchRequest = false;
    private View reloadView;
    /**
     * Both start empty and are filled from the bundle in setData. type also chooses the title, the
     * empty text and the toast messages.
     */
    private String ticketId = "", type = "";
    private ImageView closeView;
    private TextView titleView;
    private UserProfile userProfile;
    private TextInputEditText searchView;
    private RelativeLayout hintlayout;
    private TextView suggectionView;
    /**
     * Read from the bundle and checked only in setData. The search listeners check the role on
     * userProfile instead.
     */
    private int roleId = 0;
    private ImageView searchCloseBtn;
    private CcFollowersListener listener;
    /**
     * Total item count reported by the last non-empty response. It is reset to 0 before each new
     * query so scroll paging waits for the new total.
     */
    private int clientCount = 0;
    /**
     * Set when a server search has replaced the list, so clearing the search box later knows it
     * must reload the unfiltered list.
     */
    private boolean isActionDone = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. It carries only the delayed search runnable, which lets one
     * removeCallbacksAndMessages(null) call cancel a pending search.
     */
    private final Handler searchHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: AddCcFollowers fragment called..");
        rootView = inflater.inflate(R.layout.fragment_add_cc_followers, container, false);
        // Keeps the keyboard closed when the dialog opens. This line expects the fragment to be
        // shown as a dialog, so that getDialog() is not null.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
        return rootView;
    }

    /**
     * Binds the views, makes sure a user profile is present, sets the title from type, wires the
     * search box, the list, the close and hint clicks and the scroll paging, and finally starts
     * the first fetch.
     */
    private void initViews() {
        Log.i(TAG, "initViews: method called..");
        recyclerView = rootView.findViewById(R.id.add_cc_followers_recyler_view);
        emptyView = rootView.findViewById(R.id.clients_empty_view);
        progressBar = rootView.findViewById(R.id.add_client_progressbar);
        reloadView = rootView.findViewById(R.id.clients_reload_views);
        closeView = rootView.findViewById(R.id.close_view);
        titleView = rootView.findViewById(R.id.add_client_title);
        searchView = rootView.findViewById(R.id.custom_search_view);
        hintlayout = rootView.findViewById(R.id.hint_view_layout);
        suggectionView = rootView.findViewById(R.id.sugggection_view);
        searchCloseBtn = rootView.findViewById(R.id.search_close_btn);

        // While this fetch is pending, userProfile stays null, so the search listeners below
        // ignore input until it arrives.
        if (BeldabexCore.isUserProfileNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(getActivity(), new Callback<UserProfile>() {
                @Override
                public void onFailed(BeldabexException ex) {
                    progressBar.setVisibility(View.GONE);
                    // A 497 error code ends the hosting activity with that same code as its result
                    // instead of showing the reload view.
                    if (ex.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        getActivity().finish();
                    } else {
                        Log.i(TAG, "onFailed: fetch user profile is failed : errorMsg >> " + ex.getMessage() + " , errorCode >> " + ex.getErrorCode());
                        reloadViews();
                    }
                }

                @Override
                public void onSuccess(Result<UserProfile> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: user profile is not null");
                        userProfile = result.data;
                        // Saves the user id and timezone offset to shared preferences and caches
                        // the profile in the core, so later screens can skip this fetch.
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", userProfile.getUserId()).apply();
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
                        BeldabexCore.setUserProfile(result.data);
                    } else {
                        Log.i(TAG, "onSuccess: fetch user profile failed , server not response");
                        reloadViews();
                    }
                }
            });
        } else {
            Log.i(TAG, "initViews: user profile is not null");
            // The cached profile is written to shared preferences in the same way as a freshly
            // fetched one.
            userProfile = BeldabexCore.getUserProfile();
            CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", userProfile.getUserId()).apply();
            CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
        }

        // setData accepts only "ccs" or "followers", so the "Add Clients" branches cover a type
        // that was never set or was set just before setData threw.
        if (CommonUtils.checkIsEmpty(type)) {
            Log.i(TAG, "initViews: type is empty");
            titleView.setText("Add Clients");
            emptyView.setText("No user found");

        } else {
            Log.i(TAG, "initViews: title is >> " + type);
            if (type.equals("ccs")) {
                titleView.setText("Add CC");
                // Only the ccs type tells the user to search and add someone, because the email
                // suggestion below is only offered for ccs.
                emptyView.setText("No user found here.You can search \n and add instead.");
            } else if (type.equals("followers")) {
                titleView.setText("Add Followers");
                emptyView.setText("No user found");
            } else {
                titleView.setText("Add Clients");
                emptyView.setText("No user found");
            }
        }

        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the key event to the default handling when the profile
                // has not loaded yet.
                if (userProfile == null) {
                    return false;
                }
                // role ids 4 and 1 are the user and manager roles
                if (userProfile.getRoleId() == Constants.ROLE_MANAGER || userProfile.getRoleId() == Constants.ROLE_USER) {
                    Log.i(TAG, "onEditorAction: it's user or manager request..");
                    // Users and managers get no server search from the keyboard action. Returning
                    // false at the end lets the default action run.
                    isActionDone = false;
                } else {
                    Log.i(TAG, "onEditorAction: its not user or manager request..");
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        Log.i(TAG, "onEditorAction: action done is called : entered text >>" + searchView.getText().toString());
                        // An empty query is consumed (true is returned below) without a request,
                        // so pressing search on a blank box does nothing.
                        if (CommonUtils.checkIsEmpty(searchView.getText().toString())) {
                            Log.i(TAG, "onEditorAction: search view text is empty");
                        } else {
                            // Resets paging before a new query: page 1, a zero count so scroll
                            // paging stays idle, and an emptied list so old results vanish before
                            // the new ones arrive. fetchClientsList then sets isLoadClients again.
                            page = 1;
                            clientCount = 0;
                            isActionDone = true;
                            isInitialLoad = true;
                            emptyView.setVisibility(View.GONE);
                            isLoadClients = false;
                            clientsDetailsList.clear();
                            addCcFollowersAdapter.notifyDataSetChanged();
                            // Marks the result as a search so an empty response can offer the
                            // typed email as a CC suggestion.
                            isSearchRequest = true;
                            fetchClientsList();
                        }
                        return true;
                    } else {
                        Log.i(TAG, "onEditorAction: another action performed : event >> " + event + " . actionId >> " + actionId);
                        isActionDone = false;
                    }
                }
                return false;
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged: enter text changed >> " + s.toString() + " , legth >> " + s.toString().length());
                // Each text change replaces any pending run with a new one 500 ms later, so quick
                // typing starts at most one fetch once the typing pauses.
                searchHandler.removeCallbacksAndMessages(null);
                searchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed run does nothing until the profile has loaded.
                        if (userProfile == null) {
                            return;
                        }
                        // Users and managers never query the server here. For ccs, a valid email
                        // shows it as a tappable suggestion, and any other text clears the
                        // suggestion.
                        if (userProfile.getRoleId() == Constants.ROLE_MANAGER || userProfile.getRoleId() == Constants.ROLE_USER) {
                            Log.i(TAG, "run: its user or manager request..");
                            if (CommonUtils.isValidEmail(s.toString()) && type.equals("ccs")) {
                                Log.i(TAG, "onTextChanged: client details is not empty..");
                                Log.i(TAG, "onTextChanged: this email not exits : email >> " + s.toString());
                                hintlayout.setVisibility(View.GONE);
                                hintlayout.setVisibility(View.VISIBLE);
                                suggectionView.setText(s.toString().trim());
                            } else {
                                Log.i(TAG, "onTextChanged: dismiss called..");
                                suggectionView.setText("");
                                hintlayout.setVisibility(View.GONE);
                            }
                        } else {
                            Log.i(TAG, "run: it's not user or mnager request..");
                            // Other roles search once the trimmed text is longer than 3
                            // characters. "abcd" starts a fetch, while "abc" only shows the clear
                            // button through the final else below.
                            if (s.toString().trim().length() > 3) {
                                emptyView.setVisibility(View.GONE);
                                Log.i(TAG, "onTextChanged: entered text is greater then 3 : string >> " + s.toString() + " , length >> " + s.toString().trim().length());
                                page = 1;
                                clientCount = 0;
                                isInitialLoad = true;
                                isActionDone = true;
                                isLoadClients = false;
                                clientsDetailsList.clear();
                                addCcFollowersAdapter.notifyDataSetChanged();
                                isSearchRequest = true;
                                fetchClientsList();
                            } else if (CommonUtils.checkIsEmpty(s.toString())) {
                                Log.i(TAG, "onTextChanged: text in empty");
                                if (isActionDone) {
                                    emptyView.setVisibility(View.GONE);
                                    Log.i(TAG, "onTextChanged: actionDone is clicked empty time");
                                    page = 1;
                                    clientCount = 0;
                                    isInitialLoad = true;
                                    isActionDone = false;
                                    isLoadClients = false;
                                    clientsDetailsList.clear();
                                    addCcFollowersAdapter.notifyDataSetChanged();
                                    isSearchRequest = false;
                                    fetchClientsList();
                                }
                                searchCloseBtn.setVisibility(View.GONE);
                                // Returning early keeps the clear button hidden for empty text.
                                // Every other path for these roles reaches the line that shows it.
                                return;
                            } else {
                                Log.i(TAG, "onTextChanged: enter text is not empty");
                            }
                            searchCloseBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }, 500L);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clearing the text fires the text watcher, which, 500 ms later, reloads the full list if
        // a search result was showing.
        searchCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setText(null);
                searchCloseBtn.setVisibility(View.GONE);
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps this exact list instance, so clearing or appending to
        // clientsDetailsList changes what it shows.
        addCcFollowersAdapter = new AddCcFollowersAdapter(clientsDetailsList);
        recyclerView.setAdapter(addCcFollowersAdapter);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Tapping the suggestion adds the typed email as a new CC through
        // updateCcFollowersWithDetails with action "ADD" and no name or phone. type is passed as
        // it stands, and the suggestion is only shown for ccs.
        hintlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintlayout.setVisibility(View.GONE);
                CommonUtils.hideKeyboard(hintlayout, getActivity());
                String emailId = suggectionView.getText().toString().trim();
                Log.i(TAG, "onClick: suggectionText >> " + suggectionView.getText() + " , emailId >> " + emailId);
                CollabrationUserActionDetails collabrationDetails = new CollabrationUserActionDetails();
                collabrationDetails.setEmail(emailId);
                collabrationDetails.setFirstName(null);
                collabrationDetails.setLastName(null);
                collabrationDetails.setPhoneNumber(null);

                // While the request runs the list remains on screen. Only the progress bar shows
                // that it is in flight.
                progressBar.setVisibility(View.VISIBLE);
                BeldabexCore.getInstance().getCollabrationService().updateCcFollowersWithDetails(getActivity(), ticketId, type, "ADD", collabrationDetails, new Callback<ResponseMessage>() {
                    @Override
                    public void onFailed(BeldabexException ex) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, "onFailed: add new cc failed : errorMsg >> " + ex.getMessage() + " , errorCode >> " + ex.getErrorCode());
                        if (ex.getErrorCode() == 497) {
                            getActivity().setResult(497);
                            getActivity().finish();
                        } else {
                            // On any other failure the dialog stays open, the search text is
                            // cleared and the suggestion hidden, so the user can try again.
                            CommonUtils.displayDialog("Add CC failed " + ex.getMessage(), getActivity());
                            searchView.setText(null);
                            hintlayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onSuccess(Result<ResponseMessage> result) {
                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null) {
                            Log.i(TAG, "onSuccess: response message >> " + result.data.getMessage());
                            CommonUtils.showToast("CC added successfully", getActivity());
                            // A listener, when set, gets 3309 and the activity stays open.
                            // Otherwise 3309 becomes the activity result and the activity
                            // finishes.
                            if (listener != null) {
                                Log.i(TAG, "onSuccess: listener is not null");
                                listener.onUpdateStatusCode(3309);
                            } else {
                                Log.i(TAG, "onSuccess: listener is null");
                                getActivity().setResult(3309);
                                getActivity().finish();
                            }
                        } else {
                            Log.i(TAG, "onSuccess: add new user failed , sever not response");
                            CommonUtils.showToast("CC added failed , server not response", getActivity());
                        }
                        // The dialog closes after any non-failure response, whether or not it
                        // carried data.
                        dismiss();
                    }
                });
            }
        });
        // Fetches the next page only when no request is in flight, the server has reported a count
        // above zero, and items remain beyond the pages already loaded. With a count of 45, page 2
        // is fetched because 1 * 20 = 20 is below 45, and page 3 because 2 * 20 = 40 is below 45.
        // Page 4 is not, because 3 * 20 = 60 is not below 45.
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() {
                // A request in flight keeps this guard false, so repeated scroll callbacks at the
                // bottom start at most one fetch.
                if (!isLoadClients) {
                    if (clientCount > 0) {
                        Log.i(TAG, "onLastItemVisible: count >> " + clientCount + " , page >> " + page + " , page * 20 >> " + (page * 20));
                        if ((page * 20) < clientCount) {
                            page += 1;
                            isLoadClients = true;
                            fetchClientsList();
                        }
                    }
                }
            }
        });
        // When the view is rebuilt after a response has already cleared isInitialLoad, the
        // existing list is reattached without a new request.
        if (isInitialLoad) {
            fetchClientsList();
        }
    }

    /**
     * Requests the current page for ticketId and type, with the search box text as the query
     * (empty text means no filter), and appends what comes back. On success or a non-497 failure
     * it clears isLoadClients and isInitialLoad, so paging and searches can run again.
     */
    private void fetchClientsList() {
        Log.i(TAG, "fetchClientsList: limit >> " + limit + " , page >> " + page + " , count >> " + clientCount + " , ticketId >> " + ticketId + " , roleId >> " + roleId + " , query >> " + searchView.getText().toString() + " , type >> " + type);
        // Hides the empty and reload views first, so a retry or a new search never shows a stale
        // message under the progress bar.
        emptyView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Set before the call so onLastItemVisible cannot start a second request while this one is
        // pending.
        isLoadClients = true;
        BeldabexCore.getInstance().getCollabrationService().fetchCcClientList(getActivity(), ticketId, type, searchView.getText().toString(), limit, page, new Callback<CcFollowersDetails>() {
            @Override
            public void onFailed(BeldabexException ex) {
                progressBar.setVisibility(View.GONE);
                if (ex.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    // After a failure both flags are cleared and the reload view is shown, with a
                    // button that restarts from page 1.
                    isInitialLoad = false;
                    isLoadClients = false;
                    Log.i(TAG, "onFailed: fetch clients list failed >> errorMsg >> " + ex.getMessage() + " , errorCode >> " + ex.getErrorCode());
                    reloadViews();
                }
            }

            @Override
            public void onSuccess(Result<CcFollowersDetails> result) {
                progressBar.setVisibility(View.GONE);
                isInitialLoad = false;
                isLoadClients = false;
                // A null result or a count of 0 goes to the empty branch. In that case clientCount
                // keeps its previous value, which is 0 after any reset.
                if (result != null && result.data != null && result.data.getCount() > 0) {
                    Log.i(TAG, "onSuccess: clients list >> " + result.data.getCount());
                    // Paging uses the server total, not the number of rows kept. With a count of
                    // 45 and a page of 20 that holds 2 rejected emails, 18 rows are added and the
                    // next page is still requested because 1 * 20 is below 45.
                    clientCount = result.data.getCount();
                    hintlayout.setVisibility(View.GONE);
                    suggectionView.setText("");
                    recyclerView.setVisibility(View.VISIBLE);
                    List<CcFollowersDetails.CcFollowersClientsDetails> validClientsDetails = new ArrayList<>();
                    for(CcFollowersDetails.CcFollowersClientsDetails clientsDetails : result.data.getCcFollowersClientsDetailsList()){
                        // Only rows whose email is non-empty, not the literal text "null", and
                        // valid under CommonUtils.isValidEmail are kept. Every row the adapter
                        // binds has passed this filter.
                        if(!CommonUtils.checkIsEmpty(clientsDetails.getEmail()) && !clientsDetails.getEmail().equals("null")){
                            if(CommonUtils.isValidEmail(clientsDetails.getEmail())){
                                Log.i(TAG, "onSuccess: this email not null and valid >> "+clientsDetails.getEmail());
                                validClientsDetails.add(clientsDetails);
                            }
                        }
                    }
                    clientsDetailsList.addAll(validClientsDetails);
                    addCcFollowersAdapter.notifyDataSetChanged();
                } else {
                    Log.i(TAG, "onSuccess: clients list is empty , server not response");
                    // When a ccs search finds nothing and the box holds a valid email, that email
                    // is offered as a suggestion to add directly. In every other case the
                    // suggestion is cleared.
                    if (isSearchRequest && type.equals("ccs")) {
                        if (CommonUtils.isValidEmail(searchView.getText().toString())) {
                            Log.i(TAG, "onTextChanged: this email not exits : email >> " + searchView.getText().toString());
                            hintlayout.setVisibility(View.GONE);
                            hintlayout.setVisibility(View.VISIBLE);
                            suggectionView.setText(searchView.getText().toString().trim());
                        } else {
                            Log.i(TAG, "onTextChanged: dismiss called..");
                            suggectionView.setText("");
                            hintlayout.setVisibility(View.GONE);
                        }
                    } else {
                        Log.i(TAG, "onSuccess: it's not search request..");
                        suggectionView.setText("");
                        hintlayout.setVisibility(View.GONE);
                    }
                    // An empty response hides the list and shows the empty message, whatever page
                    // was requested.
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Replaces the list with the reload view and sets its button to restart from page 1 with the
     * current search text. The isSearchRequest flag is left as it was, so the retry repeats the
     * same kind of request.
     */
    private void reloadViews() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        hintlayout.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);
        reloadView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both clears empty the shared list before the retry. The adapter is not notified
                // here, and the retry fills the list again in fetchClientsList.
                if (clientsDetailsList != null && clientsDetailsList.size() > 0) {
                    clientsDetailsList.clear();
                }
                reloadView.setVisibility(View.GONE);
                page = 1;
                clientCount = 0;
                isInitialLoad = true;
                isLoadClients = false;
                clientsDetailsList.clear();
                fetchClientsList();
            }
        });
    }

    /**
     * Sizes the dialog to full width and two-thirds of the screen height, anchors it to the
     * bottom, dims what is behind it and keeps the keyboard hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            int screenHeight = CommonUtils.getDisplayMetrics(getActivity()).heightPixels;
            // The height is screenHeight / 1.5, cut down to an int. A 1920 px screen gives 1280
            // px, and a 1000 px screen gives 666 px.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight / 1.5));
            final Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.details_update_frag_bg));
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    /**
     * Stores the listener, then reads and checks the bundle in a fixed order: bundle present, type
     * non-empty, type "followers" or "ccs", role passing CommonUtils.isAuthorisedRoleId, no
     * followers request from a user or manager, and ticketId non-empty. The first failed check
     * dismisses and throws. Fields read before that point keep their values.
     */
    public void setData(Bundle bundle, CcFollowersListener listener) {
        this.listener = listener;
        if (bundle == null) {
            dismiss();
            throw new NullDataFoundException("passed bundle value is null/empty");
        } else {
            Log.i(TAG, "setData: bundle is not null");
            type = bundle.getString("collabration_type");
            ticketId = bundle.getString("ticket_id");
            roleId = bundle.getInt("roleId");
            if (CommonUtils.checkIsEmpty(type)) {
                dismiss();
                throw new NullDataFoundException("This collabration type is null");
            } else {
                Log.i(TAG, "setData: given type is not null >> " + type);
                if (!type.equals("followers") && !type.equals("ccs")) {
                    dismiss();
                    throw new InvalidDataException("This collabration type is null");
                } else {
                    Log.i(TAG, "setData: given type is valid type..");
                    if (!CommonUtils.isAuthorisedRoleId(roleId)) {
                        dismiss();
                        throw new UnauthorisedException("Unauthorised role in this operation");
                    } else {
                        Log.i(TAG, "setData: give roleId is valid >> " + roleId);
                        // Users and managers may add CCs but not followers. For example, ROLE_USER
                        // with "ccs" passes, while ROLE_USER with "followers" throws
                        // UnauthorisedException.
                        if ((roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER) && type.equals("followers")) {
                            Log.i(TAG, "setData: this is user or manager roleId and requested for add follwers ,so can't be perform this action : roleId >> " + roleId);
                            dismiss();
                            throw new UnauthorisedException("Unauthorised role in this operation");
                        } else {
                            Log.i(TAG, "setData: this not user or manager request for followers..");
                            if (CommonUtils.checkIsEmpty(ticketId)) {
                                dismiss();
                                throw new NullDataFoundException("value 'ticket_Id' is null in this passed bundle ");
                            } else {
                                Log.i(TAG, "setData: ticketId is not null >> " + ticketId);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Renders the shared client list, one row per entry. Tapping a row adds that client with
     * action "ADD" and then closes the dialog.
     */
    private class AddCcFollowersAdapter extends RecyclerView.Adapter {

        private List<CcFollowersDetails.CcFollowersClientsDetails> ccFollowersDetailsList;
        private int lastSelectedItem = -1;

        private class AddCcFollowersViewHolder extends RecyclerView.ViewHolder {
            private TextView userEmail, userName;
            private RelativeLayout ccClientLayout;


            private AddCcFollowersViewHolder(ViewGroup container) {
                super(LayoutInflater.from(container.getContext()).inflate(R.layout.add_collabration_item_view, container, false));
                userEmail = itemView.findViewById(R.id.add_cc_user_email);
                userName = itemView.findViewById(R.id.user_name);
                ccClientLayout = itemView.findViewById(R.id.cc_client_layout);
            }
        }

        /**
         * Keeps the caller's list itself, so the fragment's clears and appends show up on the next
         * notify.
         */
        private AddCcFollowersAdapter(List<CcFollowersDetails.CcFollowersClientsDetails> ccFollowersDetailsList) {
            this.ccFollowersDetailsList = ccFollowersDetailsList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same layout, so viewType is ignored.
            return new AddCcFollowersViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero rows.
            if (ccFollowersDetailsList != null && ccFollowersDetailsList.size() > 0) {
                return ccFollowersDetailsList.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AddCcFollowersViewHolder viewHolder = (AddCcFollowersViewHolder) holder;
            CcFollowersDetails.CcFollowersClientsDetails clientsDetails = ccFollowersDetailsList.get(position);

            // This branch runs when at least one of the three fields is empty, and the inner
            // checks pick the one combination that applies.
            if (CommonUtils.checkIsEmpty(clientsDetails.getFirstName()) || CommonUtils.checkIsEmpty(clientsDetails.getLastName()) || CommonUtils.checkIsEmpty(clientsDetails.getEmail())) {
                // Example: firstName "", lastName "Lee" and a valid email match here, so the name
                // shown is "Lee".
                if (CommonUtils.checkIsEmpty(clientsDetails.getFirstName()) && !CommonUtils.checkIsEmpty(clientsDetails.getLastName()) && !CommonUtils.checkIsEmpty(clientsDetails.getEmail())) {
                    Log.i(TAG, "onBindViewHolder: lastName and email not empty");
                    if (!clientsDetails.getLastName().equals("null") && !clientsDetails.getEmail().equals("null")) {
                        Log.i(TAG, "onBindViewHolder: lastName and email not null");
                        viewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                        viewHolder.userName.setText(clientsDetails.getLastName().trim());
                        viewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                    } else if (clientsDetails.getLastName().equals("null") && !clientsDetails.getEmail().equals("null")) {
                        Log.i(TAG, "onBindViewHolder: lastName null , email not null");
                        viewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                        viewHolder.userName.setText(" ");
                        viewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                    } else {
                        Log.i(TAG, "onBindViewHolder: lastName and email null");
                        viewHolder.ccClientLayout.removeAllViews();
                        viewHolder.ccClientLayout.setVisibility(View.GONE);
                    }
                } else if (!CommonUtils.checkIsEmpty(clientsDetails.getFirstName()) && CommonUtils.checkIsEmpty(clientsDetails.getLastName()) && !CommonUtils.checkIsEmpty(clientsDetails.getEmail())) {
                    Log.i(TAG, "onBindViewHolder: firstName and email not empty");
                    if (!clientsDetails.getFirstName().equals("null") && !clientsDetails.getEmail().equals("null")) {
                        Log.i(TAG, "onBindViewHolder: firstName and email not null");
                        viewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                        viewHolder.userName.setText(clientsDetails.getFirstName().trim());
                        viewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                    } else if (clientsDetails.getFirstName().equals("null") && !clientsDetails.getEmail().equals("null")) {
                        Log.i(TAG, "onBindViewHolder: firstName null , email not null ");
                        viewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                        viewHolder.userName.setText(" ");
                        viewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                    } else {
                        Log.i(TAG, "onBindViewHolder: firstName and email is null");
                        viewHolder.ccClientLayout.removeAllViews();
                        viewHolder.ccClientLayout.setVisibility(View.GONE);
                    }
                } else if (CommonUtils.checkIsEmpty(clientsDetails.getFirstName()) && CommonUtils.checkIsEmpty(clientsDetails.getLastName()) && CommonUtils.checkIsEmpty(clientsDetails.getEmail())) {
                    Log.i(TAG, "onBindViewHolder: firstName, lastName , email is null");
                    viewHolder.ccClientLayout.setVisibility(View.GONE);
                    viewHolder.ccClientLayout.removeAllViews();
                } else if (CommonUtils.checkIsEmpty(clientsDetails.getFirstName()) && CommonUtils.checkIsEmpty(clientsDetails.getLastName()) && !CommonUtils.checkIsEmpty(clientsDetails.getEmail())) {
                    viewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    viewHolder.userName.setText(" ");
                    viewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                }
            } else {
                // All three are non-empty, but any of them may still be the text "null". Example:
                // firstName "Ann", lastName "null" and a valid email fail the first check and
                // match the next one, so the name shown is "Ann".
                Log.i(TAG, "onBindViewHolder: firstName , lastName , email not empty");
                if (!clientsDetails.getFirstName().equals("null") && !clientsDetails.getLastName().equals("null") && !clientsDetails.getEmail().equals("null")) {
                    Log.i(TAG, "onBindViewHolder: firstName ,lastName , email not null");
                    viewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    viewHolder.userName.setText(clientsDetails.getFirstName().trim() + " " + clientsDetails.getLastName().trim());
                    viewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                } else if (!clientsDetails.getFirstName().equals("null") && !clientsDetails.getEmail().equals("null")) {
                    Log.i(TAG, "onBindViewHolder: firstName and email not null");
                    viewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    viewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                    viewHolder.userName.setText(clientsDetails.getFirstName().trim());
                } else if (!clientsDetails.getLastName().equals("null") && !clientsDetails.getEmail().equals("null")) {
                    Log.i(TAG, "onBindViewHolder: lastName , email not null");
                    viewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    viewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                    viewHolder.userName.setText(clientsDetails.getLastName().trim());
                } else if (!clientsDetails.getEmail().equals("null")) {
                    viewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    viewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                    viewHolder.userName.setText(" ");
                } else {
                    Log.i(TAG, "onBindViewHolder: firstName , lastName , email is null");
                    viewHolder.ccClientLayout.removeAllViews();
                    viewHolder.ccClientLayout.setVisibility(View.GONE);
                }
            }

            // A new click listener is set on each bind, so it always captures the row's current
            // clientsDetails. The request sends only that client's id.
            viewHolder.ccClientLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, "addNewClients: selectedClient id is >> " + clientsDetails.getClientId() + " , type >> " + type);
                    CollabrationActionDetails collabrationActionDetails = new CollabrationActionDetails();
                    collabrationActionDetails.setClientId(clientsDetails.getClientId());
                    progressBar.setVisibility(View.VISIBLE);
                    BeldabexCore.getInstance().getCollabrationService().updateCcFollowers(getActivity(), ticketId, type, "ADD", collabrationActionDetails, new Callback<ResponseMessage>() {
                        @Override
                        public void onFailed(BeldabexException ex) {
                            // The dialog closes after any failure. For a 497 error the activity is
                            // finished as well, and for other errors a message that names the type
                            // is shown first.
                            progressBar.setVisibility(View.GONE);
                            if (ex.getErrorCode() == 497) {
                                getActivity().setResult(497);
                                getActivity().finish();
                            } else {
                                Log.i(TAG, "onFailed: add clients is failed >> errorMsg >> " + ex.getMessage() + " , errorCode >> " + ex.getErrorCode());
                                if (type.equals("ccs")) {
                                    CommonUtils.displayDialog("CC add failed , " + ex.getMessage(), getActivity());
                                } else if (type.equals("followers")) {
                                    CommonUtils.displayDialog("Follower add failed , " + ex.getMessage(), getActivity());
                                } else {
                                    CommonUtils.displayDialog("Clients add failed , " + ex.getMessage(), getActivity());
                                }
                            }
                            dismiss();
                        }

                        @Override
                        public void onSuccess(Result<ResponseMessage> result) {
                            progressBar.setVisibility(View.GONE);
                            // Success requires a non-null response message. The listener, or the
                            // activity result 3309 with finish, is notified before the toast is
                            // shown.
                            if (result != null && result.data != null && result.data.getMessage() != null) {
                                if (listener != null) {
                                    Log.i(TAG, "onSuccess: listener is not null");
                                    listener.onUpdateStatusCode(3309);
                                } else {
                                    Log.i(TAG, "onSuccess: listener is null");
                                    getActivity().setResult(3309);
                                    getActivity().finish();
                                }
                                if (type.equals("ccs")) {
                                    CommonUtils.showToast("CC added successfully", getActivity());
                                } else if (type.equals("followers")) {
                                    CommonUtils.showToast("Followers added successfully", getActivity());
                                } else {
                                    CommonUtils.showToast("Clients added successfully", getActivity());
                                }
                            } else {
                                if (type.equals("ccs")) {
                                    CommonUtils.showToast("CC add failed , server not response", getActivity());
                                } else if (type.equals("followers")) {
                                    CommonUtils.showToast("Followers add failed , server not response", getActivity());
                                } else {
                                    CommonUtils.showToast("Clients add failed , server not response", getActivity());
                                }
                            }
                            dismiss();
                        }
                    });
                }
            });
        }
    }
}
