/*
 * Shows a dialog that lists clients fetched page by page from a collaboration service, keeps only
 * entries with a usable email, and hands the chosen email and client id to a SelectedItemsListener
 * before dismissing. onCreateView inflates the layout and calls initViews, which binds the views,
 * loads the user profile when none is cached, wires the search, paging, close and reload handlers,
 * and starts the first fetch. fetchClientsList is the one path to the server: the editor action,
 * the delayed text-watcher run, the scroll listener and the reload button each reset or advance
 * page, clientCount and the load flags before calling it. Fetched rows are appended to
 * clientsDetailsList, which the adapter reads by reference, so changing that list and calling
 * notifyDataSetChanged is how the rows change. An error code of 497 from either fetch sets it as
 * the activity result and finishes the activity.
 */
package com.beldabex.android.ui.views.dialogviews;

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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CcFollowersDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A listener may be null, as with the no-argument constructor; picking a row or the hint then only
 * dismisses the dialog.
 */
public class CcClientsDialogView extends DialogFragment {

    private TextView emptyView, closeView,titleTxtView,suggectionView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private View reloadView;
    private View rootView;
    /**
     * Page size sent with every fetch.
     */
    private final  int limit = 20;
    /**
     * Sent unchanged as the type argument of every client fetch.
     */
    private final  String type = "ccs";
    private TextInputEditText searchView;
    private String TAG = CcClientsDialogView.class.getSimpleName();
    /**
     * Backing list handed to the adapter by reference. It only gains entries that pass the email
     * check in onSuccess, and each page is appended, so only a new search, a cleared search or a
     * reload empties it.
     */
    private List<CcFollowersDetails.CcFollowersClientsDetails> clientsDetailsList = new ArrayList<>();
    private CcClientsDialogView.AddCcFollowersAdapter addCcFollowersAdapter;
    /**
     * One-based page number. It is reset to 1 for each new search, cleared search or reload, and
     * only the scroll listener raises it.
     */
    private int page = 1;
    private final SelectedItemsListener clientsSelectedItemsListener;
    /**
     * isInitialLoad is read once, at the end of initViews, to decide whether to start the first
     * fetch; any client response sets it false. isLoadClients is true while a client request is in
     * flight and stops the scroll listener from starting a second one.
     */
    private boolean isInitialLoad = true, isLoadClients = true;
    /**
     * Total reported by the last non-empty response. Zero, after a reset or an empty response,
     * stops paging in the scroll listener.
     */
    private int clientCount = 0; //initial count value...
    private UserProfile userProfile;
    private RelativeLayout hintlayout;
    private ImageView searchCloseBtn;
    /**
     * isActionDone records that a filtered search was run, so emptying the text later refetches
     * the full list. isSearchRequest decides whether an empty response may offer the typed email
     * as a suggestion.
     */
    private boolean isActionDone = false , isSearchRequest = false;
    /**
     * Shown as the dialog title; an empty value hides the title view.
     */
    private String fieldName = "";
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that builds the fragment; it holds the single pending delayed search run.
     */
    private final Handler searchHandler = new Handler();
    /**
     * Stores the listener as given, null included, and the title text.
     */
    public CcClientsDialogView(SelectedItemsListener clientsSelectedItemsListener , String fieldName) {
        this.fieldName = fieldName;
        this.clientsSelectedItemsListener = clientsSelectedItemsListener;
    }

    /**
     * No-argument form delegates with a null listener and an empty title, so the title is hidden
     * and selections only close the dialog.
     */
    public CcClientsDialogView() {
        this(null, "");
    }


    /**
     * Requests one page using the current page, limit and raw search text. It shows the progress
     * bar, hides the empty and reload views and marks a load as in flight before the call; both
     * callbacks hide the progress bar again.
     */
    private void fetchClientsList() {
        Log.i(TAG, "fetchClientsList: limit >> "+limit+" , page >> "+page+" , count >> "+clientCount+" , " +
                "ticketId >> "+ -1+", query >> "+searchView.getText().toString()+" , type >> "+type);
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        isLoadClients = true ;
        // The query is the untrimmed search text, while a suggestion built from the same text in
        // onSuccess is trimmed.
        BeldabexCore.getInstance().getCollabrationService().fetchCcClientList(getActivity(), "" + -1, "" + type, searchView.getText().toString(), limit, page,new Callback<CcFollowersDetails>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                // Error code 497 ends the host activity with that code as its result; any other
                // failure clears both load flags and shows the reload panel.
                if(e.getErrorCode() == 497){
                    getActivity().setResult(497);
                    getActivity().finish();
                }else{
                    isInitialLoad = false;
                    isLoadClients = false;
                    Log.i(TAG, "onFailed: fetch clients list failed >> errorMsg >> "+e.getMessage()+" , errorCode >> "+e.getErrorCode());
                    reloadViews();
                }
            }

            @Override
            public void onSuccess(Result<CcFollowersDetails> result) {
                progressBar.setVisibility(View.GONE);
                isInitialLoad = false;
                isLoadClients = false;
                // A null result, a result whose data is null or a count of zero falls to the empty
                // branch.
                if(result != null && result.data != null && result.data.getCount().intValue() > 0){
                    Log.i(TAG, "onSuccess: clients list >> "+result.data.getCount());
                    // clientCount takes the server total, which counts entries before the email
                    // filter below, so paging follows the server total even when some entries of a
                    // page are dropped.
                    clientCount = result.data.getCount();
                    hintlayout.setVisibility(View.GONE);
                    suggectionView.setText("");
                    recyclerView.setVisibility(View.VISIBLE);
                    // Keeps an entry only when its email is non-empty, is not the literal text
                    // "null" and passes isValidEmail; dropped entries are never shown or
                    // selectable.
                    List<CcFollowersDetails.CcFollowersClientsDetails> validEmailList = new ArrayList<>();
                    for(CcFollowersDetails.CcFollowersClientsDetails clientsDetails : result.data.getCcFollowersClientsDetailsList()){
                        if(!CommonUtils.checkIsEmpty(clientsDetails.getEmail()) && !clientsDetails.getEmail().equals("null") && CommonUtils.isValidEmail(clientsDetails.getEmail())){
                            Log.i(TAG, "onSuccess: this email not null and valid >> "+clientsDetails.getEmail());
                            validEmailList.add(clientsDetails);
                        }
                    }
                    // Appending keeps earlier pages on screen. Each new search clears the list
                    // before fetching, so appended pages always belong to the same query.
                    clientsDetailsList.addAll(validEmailList);
                    addCcFollowersAdapter.notifyDataSetChanged();
                }else {
                    Log.i(TAG, "onSuccess: clients list is empty , server not response");
                    // A suggestion is offered only for a search whose text is a valid email. For
                    // example, searching for an address that matches no client shows that address
                    // in the hint layout, and tapping it returns the address with a null client
                    // id.
                    if(isSearchRequest){
                        if(CommonUtils.isValidEmail(searchView.getText().toString())) {
                            Log.i(TAG, "onTextChanged: this email not exits : email >> "+searchView.getText().toString());
                            hintlayout.setVisibility(View.GONE);
                            hintlayout.setVisibility(View.VISIBLE);
                            suggectionView.setText(searchView.getText().toString().trim());
                        }else {
                            Log.i(TAG, "onTextChanged: dismiss called..");
                            suggectionView.setText("");
                            hintlayout.setVisibility(View.GONE);
                        }
                    }else {
                        Log.i(TAG, "onSuccess: it's not search request..");
                        suggectionView.setText("");
                        hintlayout.setVisibility(View.GONE);
                    }
                    // The empty view is shown in every empty case, alongside the suggestion when
                    // one is offered.
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs from onCreateView after rootView is inflated, since every lookup below reads from
     * rootView.
     */
    private void initViews() {
        Log.i(TAG, "initViews: method called..");
        recyclerView = rootView.findViewById(R.id.add_cc_followers_recyler_view);
        emptyView = rootView.findViewById(R.id.clients_empty_view);
        progressBar = rootView.findViewById(R.id.add_client_progressbar);
        reloadView = rootView.findViewById(R.id.clients_reload_views);
        closeView = rootView.findViewById(R.id.cc_clients_close_v);
        titleTxtView = rootView.findViewById(R.id.cc_dialog_view_title_txt_view);
        searchView = rootView.findViewById(R.id.custom_search_view);
        hintlayout = rootView.findViewById(R.id.hint_view_layout);
        suggectionView = rootView.findViewById(R.id.sugggection_view);
        searchCloseBtn = rootView.findViewById(R.id.search_close_btn);

        // A non-empty field name becomes the visible title; otherwise the title view is hidden.
        if(!CommonUtils.checkIsEmpty(fieldName)) {
            titleTxtView.setVisibility(View.VISIBLE);
            titleTxtView.setText(fieldName);
        }else {
            titleTxtView.setVisibility(View.GONE);
        }

        // With a cached profile, the user id and timezone offset are written to shared preferences
        // at once. Otherwise the profile is fetched, and until it arrives userProfile stays null,
        // so the editor action and the delayed text run do nothing.
        if(!BeldabexCore.isUserProfileNull()){
            Log.i(TAG, "initViews: user profile is not null");
            userProfile = BeldabexCore.getUserProfile();
            CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id",userProfile.getUserId()).apply();
            CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
        }else{
            progressBar.setVisibility(View.VISIBLE);
            // The client fetch at the end of initViews starts without waiting for this one, and
            // both callbacks hide the same progress bar.
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(getActivity(), new Callback<UserProfile>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if(e.getErrorCode() == 497){
                        getActivity().setResult(497);
                        getActivity().finish();
                    }else{
                        Log.i(TAG, "onFailed: fetch user profile is failed : errorMsg >> "+e.getMessage()+" , errorCode >> "+e.getErrorCode());
                        reloadViews();
                    }
                }

                @Override
                public void onSuccess(Result<UserProfile> result) {
                    progressBar.setVisibility(View.GONE);
                    if(result != null && result.data != null){
                        Log.i(TAG, "onSuccess: user profile is not null");
                        userProfile = result.data;
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id",userProfile.getUserId()).apply();
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
                        // Storing the profile in the core lets later openings take the cached
                        // branch above.
                        BeldabexCore.setUserProfile(userProfile);
                    }else {
                        Log.i(TAG, "onSuccess: fetch user profile failed , server not response");
                        reloadViews();
                    }
                }
            });
        }

        // Makes the keyboard show a search action, which onEditorAction checks for below.
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the action to the default handling.
                if(userProfile == null){
                    return false;
                }
                // For the manager and user roles the editor action only logs; for them the typed
                // text is checked as an email by the delayed text run instead of being searched.
                if(userProfile.getRoleId() == Constants.ROLE_MANAGER || userProfile.getRoleId() == Constants.ROLE_USER){//user or manager enter email..
                    Log.i(TAG, "onEditorAction: it's user or manager request..");
                }else {
                    Log.i(TAG, "onEditorAction: its not user or manager request..");
                    if(actionId == EditorInfo.IME_ACTION_SEARCH){
                        Log.i(TAG, "onEditorAction: action done is called : entered text >>"+searchView.getText().toString());
                        // Empty text consumes the search action without fetching.
                        if(CommonUtils.checkIsEmpty(searchView.getText().toString())){
                            Log.i(TAG, "onEditorAction: search view text is empty");
                        }else {
                            // A new search starts at page 1 with an empty list. isActionDone marks
                            // that a filtered list is on screen, so clearing the text later
                            // reloads the full list.
                            page = 1;
                            clientCount = 0;
                            isActionDone = true;
                            isInitialLoad = true;
                            isLoadClients = false;
                            emptyView.setVisibility(View.GONE);
                            clientsDetailsList.clear();
                            addCcFollowersAdapter.notifyDataSetChanged();
                            isSearchRequest = true;
                            fetchClientsList();
                        }
                        // Returning true consumes the search action.
                        return true;
                    }else {
                        Log.i(TAG, "onEditorAction: another action performed : event >> "+event+" . actionId >> "+actionId);
                    }
                }
                // Reached for the manager and user roles and for actions other than search.
                // Clearing isActionDone here means emptying the text afterwards does not refetch
                // the full list.
                isActionDone = false;
                return false;
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged: enter text changed >> "+s.toString()+" , legth >> "+s.toString().length());

                // Each text change replaces any pending run with a new one 500 ms later, so quick
                // typing starts at most one fetch once the typing pauses. A run that sees more than
                // three trimmed characters starts a fresh page-1 fetch.
                searchHandler.removeCallbacksAndMessages(null);
                searchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(userProfile == null){
                            return;
                        }
                        if(userProfile.getRoleId() == Constants.ROLE_MANAGER || userProfile.getRoleId() == Constants.ROLE_USER){//user or manager enter email..
                            Log.i(TAG, "run: its user or manager request..");
                            if(CommonUtils.isValidEmail(s.toString())){
                                Log.i(TAG, "onTextChanged: this email not exits : email >> "+s.toString());
                                hintlayout.setVisibility(View.GONE);
                                hintlayout.setVisibility(View.VISIBLE);
                                suggectionView.setText(s.toString().trim());
                            }else {
                                Log.i(TAG, "onTextChanged: dismiss called..");
                                suggectionView.setText("");
                                hintlayout.setVisibility(View.GONE);
                            }

                        }else {
                            Log.i(TAG, "run: it's not user or mnager request..");
                            // More than three trimmed characters start a search, so "abcd" fetches
                            // and "abc" does not. One to three characters neither fetch nor clear
                            // and only show the close button.
                            if(s.toString().trim().length() > 3){
                                Log.i(TAG, "onTextChanged: entered text is greater then 3 : string >> "+s.toString()+" , length >> "+s.toString().trim().length());
                                page = 1;
                                clientCount = 0;
                                isInitialLoad = true;
                                isActionDone = true;
                                isLoadClients = false;
                                clientsDetailsList.clear();
                                addCcFollowersAdapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                isSearchRequest = true;
                                fetchClientsList();
                            }else if(CommonUtils.checkIsEmpty(s.toString())){
                                Log.i(TAG, "onTextChanged: enter text in empty");
                                if(isActionDone){
                                    Log.i(TAG, "onTextChanged: actionDone is clicked empty time");
                                    page = 1;
                                    clientCount = 0;
                                    isInitialLoad = true;
                                    isActionDone = false;
                                    isLoadClients = false;
                                    clientsDetailsList.clear();
                                    addCcFollowersAdapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.GONE);
                                    isSearchRequest = false;
                                    fetchClientsList();
                                }
                                searchCloseBtn.setVisibility(View.GONE);
                                return;
                            }else {
                                Log.i(TAG, "onTextChanged: enter text is not empty");
                            }
                            // Reached for any non-empty text in this role branch; for the manager
                            // and user roles this run never shows the close button.
                            searchCloseBtn.setVisibility(View.VISIBLE);
                        }
                    }

                },500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the text fires the text watcher, so after the delay the empty-text branch runs
        // and may reload the full list.
        searchCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setText(null);
                searchCloseBtn.setVisibility(View.GONE);
            }
        });

        // The adapter wraps clientsDetailsList itself, so later changes to that list show after
        // notifyDataSetChanged.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        addCcFollowersAdapter = new AddCcFollowersAdapter(clientsDetailsList);
        recyclerView.setAdapter(addCcFollowersAdapter);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Returns the raw search text, untrimmed unlike the suggestion shown, with a null client
        // id.
        hintlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: hint layout clicked..");
                if(clientsSelectedItemsListener != null)
                    clientsSelectedItemsListener.setSelectedItemsValue(searchView.getText().toString(),null);
                dismiss();
            }
        });

        // Pages only when no request is in flight and clientCount is above zero, so a reset or an
        // empty response stops further paging.
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                if(!isLoadClients){
                    if (clientCount > 0) {
                        Log.i(TAG, "onLastItemVisible: count >> "+clientCount+" , page >> "+page+" , page * 20 >> "+(page*20));
                        // Loads the next page while items remain beyond the pages already loaded.
                        // With clientCount 45: page 1 checks 20 < 45 and loads page 2, page 2
                        // checks 40 < 45 and loads page 3, and page 3 stops, as 60 is not below
                        // 45. The literal 20 is the same value as limit, so changing one without
                        // the other shifts where paging stops.
                        if((page*20) < clientCount) {
                            // The page is advanced before the fetch; if that fetch fails the page
                            // stays advanced until a reload resets it to 1.
                            page++;
                            isLoadClients = true;
                            fetchClientsList();
                        }
                    }
                }
            }
        });

        // isInitialLoad starts true, so the first call fetches page 1. After any client response
        // has cleared it, a later run of initViews on the same instance fetches nothing.
        if (isInitialLoad)
            fetchClientsList();

    }

    /**
     * Shows only the reload panel and sets a new click listener on each call, replacing the one
     * set before.
     */
    private void reloadViews() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);
        hintlayout.setVisibility(View.GONE);
        reloadView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clientsDetailsList != null && clientsDetailsList.size() > 0)
                    clientsDetailsList.clear();

                reloadView.setVisibility(View.GONE);
                // Reload starts again from page 1 and keeps the current search text, so it repeats
                // the current query.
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
     * Renders clientsDetailsList and turns a row tap into a selection for the listener.
     */
    private class AddCcFollowersAdapter extends RecyclerView.Adapter {

        private List<CcFollowersDetails.CcFollowersClientsDetails> ccFollowersDetailsList;

        /**
         * Keeps the given list reference, the same list the fragment appends to and clears.
         */
        private AddCcFollowersAdapter(List<CcFollowersDetails.CcFollowersClientsDetails> ccFollowersDetailsList) {
            this.ccFollowersDetailsList = ccFollowersDetailsList;
        }

        /**
         * A single row type, so viewType is not read.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddCcFollowersViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            AddCcFollowersViewHolder ccFollowersViewHolder = (AddCcFollowersViewHolder) holder;

            final CcFollowersDetails.CcFollowersClientsDetails clientsDetails = ccFollowersDetailsList.get(position);

            // This branch handles all three fields non-empty; the next branches handle an empty
            // first name, then an empty last name.
            if(!CommonUtils.checkIsEmpty(clientsDetails.getFirstName()) && !CommonUtils.checkIsEmpty(clientsDetails.getLastName()) && !CommonUtils.checkIsEmpty(clientsDetails.getEmail())){
                Log.i(TAG, "onBindViewHolder: firstName , lastName , email not empty");
                if(!clientsDetails.getFirstName().equals("null") && !clientsDetails.getLastName().equals("null") && !clientsDetails.getEmail().equals("null")){
                    Log.i(TAG, "onBindViewHolder: firstName ,lastName , email not null");
                    ccFollowersViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    ccFollowersViewHolder.userName.setText(clientsDetails.getFirstName().trim() + " " + clientsDetails.getLastName().trim());
                    ccFollowersViewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                }else if(!clientsDetails.getFirstName().equals("null") && !clientsDetails.getEmail().equals("null") ){
                    Log.i(TAG, "onBindViewHolder: firstName and email not null");
                    ccFollowersViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    ccFollowersViewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                    ccFollowersViewHolder.userName.setText(clientsDetails.getFirstName().trim());
                }else if(!clientsDetails.getLastName().equals("null") && !clientsDetails.getEmail().equals("null")){
                    Log.i(TAG, "onBindViewHolder: lastName , email not null");
                    ccFollowersViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    ccFollowersViewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                    ccFollowersViewHolder.userName.setText(clientsDetails.getLastName().trim());
                }else if(!clientsDetails.getEmail().equals("null")){
                    ccFollowersViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    ccFollowersViewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                    ccFollowersViewHolder.userName.setText(" ");
                }else{
                    Log.i(TAG, "onBindViewHolder: firstName , lastName , email is null");
                    ccFollowersViewHolder.ccClientLayout.removeAllViews();
                    ccFollowersViewHolder.ccClientLayout.setVisibility(View.GONE);
                }
            }else if(CommonUtils.checkIsEmpty(clientsDetails.getFirstName()) && !CommonUtils.checkIsEmpty(clientsDetails.getLastName()) && !CommonUtils.checkIsEmpty(clientsDetails.getEmail())){
                Log.i(TAG, "onBindViewHolder: lastName and email not empty");
                if(!clientsDetails.getLastName().equals("null") && !clientsDetails.getEmail().equals("null")){
                    Log.i(TAG, "onBindViewHolder: lastName and email not null");
                    ccFollowersViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    ccFollowersViewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                    ccFollowersViewHolder.userName.setText(clientsDetails.getLastName().trim());
                }else if(!clientsDetails.getLastName().equals("null") || clientsDetails.getEmail().equals("null")){
                    Log.i(TAG, "onBindViewHolder: lastName and email null");
                    ccFollowersViewHolder.ccClientLayout.removeAllViews();
                    ccFollowersViewHolder.ccClientLayout.setVisibility(View.GONE);
                }else {
                    Log.i(TAG, "onBindViewHolder: lastName null , email not null");
                    ccFollowersViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    ccFollowersViewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                    ccFollowersViewHolder.userName.setText(" ");
                }
            }else if(!CommonUtils.checkIsEmpty(clientsDetails.getFirstName()) && !CommonUtils.checkIsEmpty(clientsDetails.getEmail())){
               Log.i(TAG, "onBindViewHolder: firstName and email not empty");
               if(!clientsDetails.getFirstName().equals("null") && !clientsDetails.getEmail().equals("null")){
                   Log.i(TAG, "onBindViewHolder: firstName and email not null");
                   ccFollowersViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                   ccFollowersViewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                   ccFollowersViewHolder.userName.setText(clientsDetails.getFirstName().trim());
               }else if(!clientsDetails.getFirstName().equals("null") || clientsDetails.getEmail().equals("null")){
                   Log.i(TAG, "onBindViewHolder: firstName and email is null");
                   ccFollowersViewHolder.ccClientLayout.removeAllViews();
                   ccFollowersViewHolder.ccClientLayout.setVisibility(View.GONE);
               }else {
                   Log.i(TAG, "onBindViewHolder: firstName null , email not null ");
                   ccFollowersViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                   ccFollowersViewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                   ccFollowersViewHolder.userName.setText(" ");
               }
            }else{
                // The all-empty case hides the row, and an email without a name shows with a lone
                // space as the name. Other combinations reaching this branch have no email, which
                // the list never holds.
                if(CommonUtils.checkIsEmpty(clientsDetails.getFirstName()) && CommonUtils.checkIsEmpty(clientsDetails.getLastName()) && CommonUtils.checkIsEmpty(clientsDetails.getEmail())){
                    Log.i(TAG, "onBindViewHolder: firstName, lastName , email is null");
                    ccFollowersViewHolder.ccClientLayout.setVisibility(View.GONE);
                    ccFollowersViewHolder.ccClientLayout.removeAllViews();
                }else if(CommonUtils.checkIsEmpty(clientsDetails.getFirstName()) && CommonUtils.checkIsEmpty(clientsDetails.getLastName()) && !CommonUtils.checkIsEmpty(clientsDetails.getEmail())){
                    ccFollowersViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    ccFollowersViewHolder.userEmail.setText(clientsDetails.getEmail().trim());
                    ccFollowersViewHolder.userName.setText(" ");
                }
            }

            // Set on every bind, replacing the listener left by the holder's previous position, so
            // a tap returns this row's email and client id.
            ccFollowersViewHolder.ccClientLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick: selected details >> "+clientsDetails.getEmail());
                    if(clientsSelectedItemsListener != null)
                        clientsSelectedItemsListener.setSelectedItemsValue(clientsDetails.getEmail(),clientsDetails.getClientId());
                    dismiss();
                }
            });
        }

        /**
         * Returns 0 for a null or empty list.
         */
        @Override
        public int getItemCount() {
            if(ccFollowersDetailsList != null && ccFollowersDetailsList.size() > 0)
                return ccFollowersDetailsList.size();
            else
                return 0;
        }

        /**
         * Inflates one cc_client_view_items row and keeps its email, name and container views for
         * binding.
         */
        private class AddCcFollowersViewHolder extends RecyclerView.ViewHolder {

            private TextView userEmail, userName;
            private RelativeLayout ccClientLayout;

            private AddCcFollowersViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_client_view_items, parent, false));
                userEmail = itemView.findViewById(R.id.add_cc_user_email);
                userName = itemView.findViewById(R.id.user_name);
                ccClientLayout = itemView.findViewById(R.id.cc_client_layout);
            }
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog: re instance called..");
        // Back press dismisses the dialog directly; inside this anonymous Dialog, dismiss()
        // resolves to the Dialog's own method, and it works even though onStart makes the dialog
        // non-cancelable.
        final Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: AddCcFollowers fragment called..");
        rootView = inflater.inflate(R.layout.fragment_cc_clients_dialog_view, container, false);
        // Keeps the soft keyboard hidden when the dialog opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window once it starts: width wraps its content and height is the screen height
        // divided by 1.05, truncated, so a 2100-pixel screen gives 2000 pixels.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Non-cancelable, so touches outside do not close the dialog; the close view, the back
            // override, the hint and a row tap remain the ways out.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, (int)((CommonUtils.getDisplayMetrics(getActivity()).heightPixels)/1.05));

            Window window1 = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window1.getAttributes();
            // Repeats the hidden soft-input state on the window attributes, together with centered
            // gravity.
            windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            windowParams.gravity = Gravity.CENTER;
            // Bitwise OR sets FLAG_DIM_BEHIND and keeps every other flag bit in windowParams.
            windowParams.flags = windowParams.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window1.setAttributes(windowParams);
        }
    }
}
