/*
 * Shows the user's bucket of unassigned tickets in a paged, filterable list and lets them pick
 * one. Loading runs as a chain of asynchronous callbacks: profile (fetched or taken from the
 * BeldabexCore cache), then theme, then bucket count, then tickets page by page, each step started
 * only from the previous success callback. A failure shows a reload view whose button restarts the
 * chain or retries a failed pick, and error code 497 closes the host activity with that result.
 * The inner adapter reads the fragment's bucketList directly, so appended pages and filter results
 * both show through that one list.
 */
package com.beldabex.android.ui.fragment;

import static com.beldabex.android.ui.util.CommonUtils.checkIsEmpty;
import static com.beldabex.android.ui.util.CommonUtils.disableTouch;
import static com.beldabex.android.ui.util.CommonUtils.displayDialog;
import static com.beldabex.android.ui.util.CommonUtils.enableTouch;
import static com.beldabex.android.ui.util.CommonUtils.getDateAndTimeAgo;
import static com.beldabex.android.ui.util.CommonUtils.getSharedPreferencesEditor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.BucketCount;
import com.beldabex.android.core.model.BucketTicketDetails;
import com.beldabex.android.core.model.PickTickets;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.dialogviews.PickTicketDialogView;

import java.util.ArrayList;
import java.util.List;

public class BucketsFragment extends Fragment {

    /**
     * Used as the log tag and also as the fragment tag of the pick dialog.
     */
    private String TAG = BucketsFragment.class.getSimpleName();
    private View rootView;
    private RecyclerView bucketRecyclerView;
    private TicketAdapter bucketAdapter;
    private ArrayList<BucketTicketDetails> copyList = new ArrayList<>();
    /**
     * The adapter keeps this same list object, so pages appended in fillTickets and contents
     * rewritten by the filter appear after notifyDataSetChanged; loadData empties it before the
     * first page of each reload.
     */
    private List<BucketTicketDetails> bucketList = new ArrayList<>();
    private ProgressBar progressBar;
    private RelativeLayout recyclerLayout;
    private View reloadView;
    private LinearLayout emptyTicketLayout;
    private ThemeDetails themeDetails;
    private int role;
    private SwipeRefreshLayout refreshLayout;
    private static final String TICKET_BUCKET = "Ticket Bucket";
    /**
     * Total reported by getBucketCount; the scroll listener stops asking for pages once toTicket
     * reaches it.
     */
    private int ticketCount;
    /**
     * Paging guard: set true when a next page is requested and back to false when a page arrives,
     * so repeated last-item callbacks during one fetch request that page only once.
     */
    private boolean initialLoad = false;
    /**
     * Page size; fromTicket and toTicket hold the range sent to fetchBucketTickets and are reset
     * to 0 and 20 by loadData.
     */
    private int PAGINATION_COUNT = 20;
    private int fromTicket = 0;
    private int toTicket = PAGINATION_COUNT;

    // fillBuckets is to load buckets data on recycler layout
    private void fillBuckets(List<BucketTicketDetails> bucketList){


        if (bucketList!=null && bucketList.size()>0){
            copyList.addAll(bucketList);
        }

        // The adapter is built once, on the first page, around the bucketList reference; later
        // pages only need the notify below because the adapter reads that same list.
        if (bucketAdapter == null){
            bucketAdapter = new TicketAdapter(bucketList);
            bucketRecyclerView.setAdapter(bucketAdapter);
        }

        bucketAdapter.notifyDataSetChanged();

    }

    /**
     * Fetches tickets in the range fromIndex to toIndex and appends them to bucketList. Touch was
     * disabled in loadTickets, so both callbacks re-enable it.
     */
    private void fillTickets(int fromIndex , int toIndex) throws BeldabexException {

        progressBar.setVisibility(View.VISIBLE);
        emptyTicketLayout.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);

        // to load the bucket ticket details of the user
        BeldabexCore.getInstance()
                .getTicketService()
                .fetchBucketTickets(getActivity(), fromIndex, toIndex, new Callback<List<BucketTicketDetails>>() {

            @Override
            public void onFailed(BeldabexException exception) {
                // A callback can arrive after the fragment has lost its activity; returning here
                // keeps it from using views and an activity that are gone. Every callback in this
                // class starts with the same check.
                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                enableTouch(getActivity());
                // Code 497 is handled alike in every callback and in onActivityResult: the
                // activity returns 497 to its caller and closes.
                if (exception.getErrorCode() == 497){
                    getActivity().setResult(497);
                    getActivity().finish();
                }else {
                    displayDialog("Something Went To Be Wrong \n   Please Try Again..!",getActivity());
                    Log.e(TAG, "onFailed: Error Occured : "+exception.getMessage() );
                    // Zero ids make the reload button rerun init instead of retrying a pick.
                    reloadViews(0,0);
                }
            }

            @Override
            public void onSuccess(Result<List<BucketTicketDetails>> data) {

                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                enableTouch(getActivity());
                if (data!=null){

                    // Swipe refresh, turned off at the start of getuserProfile, is turned back on
                    // only once a page has arrived.
                    refreshLayout.setEnabled(true);
                    List<BucketTicketDetails> bucketTicketList = data.data;
                    Log.i(TAG, "onSuccess:BucketTicketsDetails Data Is Not Null"+ bucketTicketList.size());
                    // Appends rather than replaces, so each page after the first extends the list
                    // that loadData emptied.
                    bucketList.addAll(bucketTicketList);

                    // to fill buckets details on recyclerView
                    fillBuckets(bucketList);

                    // Initial load is to handle the scroll for load more data in recycler view
                    initialLoad = false;


                }else {
                    // to display empty ticket layout textview to user
                    emptyTicketLayout.setVisibility(View.VISIBLE);
                    Log.i(TAG, "onSuccess: BucketTickets is Empty");

                }
            }
        });

    }

    // getThemeDetails is to get details about theme
    private void getThemeDetails() throws BeldabexException {

        // The theme is fetched only once and then cached in BeldabexCore. Later loads take it from
        // the cache and write the same tenant id key.
        if (BeldabexCore.isThemeDetailsNull()){
            progressBar.setVisibility(View.VISIBLE);

            // to get theme details from the host app sdk
            BeldabexCore.getInstance()
                    .getUserProfileService()
                    .fetchThemeDetails(getActivity(), new Callback<ThemeDetails>() {

                @Override
                public void onFailed(BeldabexException exception) {
                    if (getActivity() == null) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497){
                        getActivity().setResult(497);
                        getActivity().finish();
                    }else {
                        Log.e(TAG, "onFailed: Theme Details fetch Failed : "+exception.getMessage() );
                        reloadViews(0,0);
                    }
                }

                @Override
                public void onSuccess(Result<ThemeDetails> data) {
                    if (getActivity() == null) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    if (data != null && data.data != null){
                        Log.i(TAG, "onSuccess: theme Details is not null");
                        BeldabexCore.setThemeDetails(data.data);
                        themeDetails = data.data;

                        // The tenant id preference is written on both the fetched and the cached
                        // path, so it matches the theme this load uses.
                        getSharedPreferencesEditor(getActivity())
                                .putInt("current_tenant_id",themeDetails.getTenantId())
                                .apply();

                        // With picking off in the theme the chain stops here: the list is hidden,
                        // the empty layout shown and swipe refresh re-enabled so the user can try
                        // again.
                        if (data.data.getIsPickTicket()){
                            // to load tickets details to user
                           loadTickets();
                        }else {
                            recyclerLayout.setVisibility(View.GONE);
                            emptyTicketLayout.setVisibility(View.VISIBLE);
                            refreshLayout.setEnabled(true);
                        }

                    }else {
                        Log.i(TAG, "onSuccess: theme details is null , retry");
                        reloadViews(0,0);
                    }
                }
            });

        }else {
            themeDetails = BeldabexCore.getThemeDetails();
            getSharedPreferencesEditor(getContext())
                    .putInt("current_tenant_id",themeDetails.getTenantId())
                    .apply();
            if (themeDetails.getIsPickTicket()){
                loadTickets();
            }else {
                recyclerLayout.setVisibility(View.GONE);
                emptyTicketLayout.setVisibility(View.VISIBLE);
                refreshLayout.setEnabled(true);
            }
        }

    }

    /**
     * Start of the load chain: profile, then theme, then count, then tickets. Swipe refresh stays
     * disabled until a page of tickets arrives in fillTickets, or the chain ends on an empty
     * bucket or with picking off. This keeps a second refresh from starting while the chain is
     * still running.
     */
    private void getuserProfile() throws BeldabexException {

        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(false);

        // A profile cached in BeldabexCore skips the network call, but the user id and timezone
        // preferences are still rewritten below.
        if (BeldabexCore.isUserProfileNull()){

            progressBar.setVisibility(View.VISIBLE);

            // to get user profile details
            BeldabexCore.getInstance()
                    .getUserProfileService()
                    .fetchProfile(getActivity(), new Callback<UserProfile>() {

                @Override
                public void onFailed(BeldabexException exception) {

                    if (getActivity() == null) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497){
                        getActivity().setResult(497);
                        getActivity().finish();
                    }else {
                        reloadViews(0,0);
                        Log.e(TAG, "onFailed: UserDetails Fetch Failed : "+exception.getMessage() );
                    }

                }

                @Override
                public void onSuccess(Result<UserProfile> data) {
                    if (getActivity() == null) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    if (data!=null && data.data!=null){

                        // User id and timezone offset go to shared preferences before the profile
                        // is cached; the role is kept in a field for the check that follows.
                        getSharedPreferencesEditor(getActivity()).putInt("current_user_id",data.data.getUserId()).apply();
                        getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset",data.data.getTimezoneOfset()).apply();
                        BeldabexCore.setUserProfile(data.data);
                        role = data.data.getRoleId();

                        // roles 1 and 4 are not allowed to pick bucket tickets
                        if (CommonUtils.isValidRoleId(role) && (role != Constants.ROLE_USER && role != Constants.ROLE_MANAGER)){
                            // to get theme details from the host app sdk
                            getThemeDetails();
                        }else {
                            Log.e(TAG, "onSuccess: Unauthorised role in this operation");
                            // The chain stops here with swipe refresh still disabled, so only the
                            // toolbar refresh button can start it again.
                            displayDialog("Unauthorised role in this operation", getActivity());
                        }

                    }else {
                        Log.i(TAG, "onSuccess: user Details is null");
                        reloadViews(0,0);
                    }
                }
            });
        }else {
            role = BeldabexCore.getUserProfile().getRoleId();
            getSharedPreferencesEditor(getActivity()).putInt("current_user_id",BeldabexCore.getUserProfile().getUserId()).apply();
            getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset",BeldabexCore.getUserProfile().getTimezoneOfset()).apply();

            // On the cached path the role is checked with the core module's isValidRoleId alone.
            if (com.beldabex.android.core.util.CommonUtils.isValidRoleId(role)){
                // to get theme details from the host app sdk
                getThemeDetails();
            }else {
                // Callers such as the refresh listeners call getuserProfile without a try block,
                // so this unchecked exception propagates out of them.
                throw new UnauthorisedException("Unauthorised role in this operation");
            }
        }

    }

    /**
     * Starts a fresh paged load: resets the range to the first page, empties bucketList, installs
     * a new scroll listener and fetches tickets 0 to 20. It runs only after getBucketCount has set
     * ticketCount.
     */
    private void loadData() throws BeldabexException {

        fromTicket = 0;
        toTicket = PAGINATION_COUNT;

        if (bucketList!= null && bucketList.size()>0){
            bucketList.clear();
        }

        // to handel recyclerView Scroll listener
        bucketRecyclerView.clearOnScrollListeners();
        // Old listeners are cleared first so each reload leaves exactly one paging listener on the
        // list.
        bucketRecyclerView.addOnScrollListener(new RecyclerviewScrollListener() {

            @Override
            public void onLastItemVisible() throws NullDataFoundException {

                if (!initialLoad){
                    initialLoad = true;
                    // With ticketCount 45: the first page is 0 to 20; the next scroll asks for 20
                    // to 40; the one after for 40 to 60, clamped to 45; after that 45 is not
                    // greater than 45 and no request is made.
                    if (ticketCount>toTicket){
                        fromTicket = toTicket;
                        toTicket = fromTicket + PAGINATION_COUNT;
                        if (toTicket > ticketCount){
                            toTicket = ticketCount;
                        }
                        fillTickets(fromTicket,toTicket);
                    }
                }

            }
        });

        // to fill tickets details on recyclerView
        fillTickets(fromTicket,toTicket);
    }

    /**
     * Third step of the chain: fetches the bucket count, updates the badge and starts paging when
     * there is at least one ticket. Touch stays disabled until a failure, an empty count or a page
     * callback re-enables it.
     */
    private void loadTickets() throws BeldabexException {

        progressBar.setVisibility(View.VISIBLE);
        emptyTicketLayout.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        recyclerLayout.setVisibility(View.GONE);

        // disable touch of the user to avoid unwanted clicks
        disableTouch(getActivity());

        // to get the bucket count of the user
        BeldabexCore.getInstance()
                .getTicketService()
                .getBucketCount(getActivity(), new Callback<BucketCount>() {

            @Override
            public void onFailed(BeldabexException exception) {

                if (getActivity() == null) {
                    return;
                }
                enableTouch(getActivity());
                progressBar.setVisibility(View.GONE);
                if (exception.getErrorCode() == 497){
                    getActivity().setResult(497);
                    getActivity().finish();
                }else {
                    Log.e(TAG, "onFailed: Error Occured : "+exception.getMessage() );
                    reloadViews(0,0);
                }

            }

            @Override
            public void onSuccess(Result<BucketCount> data) {

                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // No result or a count of zero ends the chain on the empty layout, with the badge
                // hidden and the stored count reset to 0.
                if (data!=null && data.data.getCount()>0){
                    recyclerLayout.setVisibility(View.VISIBLE);
                    Log.i(TAG, "onSuccess: Data is Not Null : Count >>"+data.data.getCount() );
                    BucketCount bucketCount= data.data;
                    ticketCount = bucketCount.getCount();

                    // to show bucket count on the widget view
                    com.beldabex.android.core.util.CommonUtils.setBeldabexBucketTicketCount(ticketCount,getContext());
                    if (ticketCount>0){
                        // The badge is looked up in the activity's view hierarchy rather than
                        // rootView, so the host activity's layout has to contain sdk_bucket_count.
                        getActivity().findViewById(R.id.sdk_bucket_count).setVisibility(View.VISIBLE);
                        // The badge caps at two digits: 150 shows 99+, 42 shows 42.
                        if (ticketCount>99){
                            ((TextView)getActivity().findViewById(R.id.sdk_bucket_count)).setText("99+");
                        }else {
                            ((TextView)getActivity().findViewById(R.id.sdk_bucket_count)).setText(String.valueOf(ticketCount));
                        }
                    }else {
                        getActivity().findViewById(R.id.sdk_bucket_count).setVisibility(View.GONE);
                    }

                    // to load tickets details
                    loadData();

                }else {
                    com.beldabex.android.core.util.CommonUtils.setBeldabexBucketTicketCount(0,getContext());
                    getActivity().findViewById(R.id.sdk_bucket_count).setVisibility(View.GONE);
                    enableTouch(getActivity());
                    emptyTicketLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setEnabled(true);
                    Log.i(TAG, "onSuccess:BucketCount Data Is Null");
                }
            }
        });

    }

    // pickBucketTickets assigns the selected ticket to the user and then reloads the profile and tickets
    private void pickBucketTickets(int teamId , int ticketId) throws BeldabexException {

        // The ticket id is sent as the request id of the pick.
        PickTickets pickTickets = new PickTickets();
        pickTickets.setTeamId(teamId);
        pickTickets.setRequestId(ticketId);

        progressBar.setVisibility(View.VISIBLE);
        emptyTicketLayout.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        recyclerLayout.setVisibility(View.GONE);

        // to pick ticket after click on the ticket item
        BeldabexCore.getInstance().getTicketService().PickTickets(getActivity(), pickTickets, new Callback<PickTickets>() {

            @Override
            public void onFailed(BeldabexException exception) {

                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (exception.getErrorCode() == 497){
                    getActivity().setResult(497);
                    getActivity().finish();
                }else {
                    displayDialog("Pick Ticket is Failed : "+exception.getMessage(), getActivity());
                    // Passing the ids makes the reload button retry this same pick instead of
                    // reloading everything.
                    reloadViews(teamId,ticketId);
                    Log.e(TAG,"onFailed: Error Occured : "+exception.getMessage());
                }

            }

            @Override
            public void onSuccess(Result<PickTickets> data) {

                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Whether the pick came back with data or empty, the getuserProfile call below
                // reloads the list from the server.
                if (data!=null){
                    recyclerLayout.setVisibility(View.VISIBLE);
                    Log.i(TAG,"onSuccess: PickTickets Is Not Null"+data.data.getRequestId());

                    displayDialog("Ticket Picked SuccessFully",getActivity());

                }else {
                    CommonUtils.showToast("Pick Ticket Failed , Server not Response",getActivity());
                    Log.i(TAG,"onSuccess: PickTickets Is Null");
                }

                // to refresh user ticket details
                getuserProfile();

            }
        });
    }

    /**
     * Shows the retry view and clears the badge and stored count. A ticketId of 0 marks a failed
     * load, so the button reruns init; any other value retries pickBucketTickets with the given
     * ids. The listener is replaced on each call, so the button acts on the latest failure.
     */
    private void reloadViews(int teamId, int ticketId){

        enableTouch(getActivity());
        reloadView.setVisibility(View.VISIBLE);
        emptyTicketLayout.setVisibility(View.GONE);
        recyclerLayout.setVisibility(View.GONE);
        com.beldabex.android.core.util.CommonUtils.setBeldabexBucketTicketCount(0,getContext());
        getActivity().findViewById(R.id.sdk_bucket_count).setVisibility(View.GONE);

        reloadView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadView.setVisibility(View.GONE);
                if (ticketId!=0){
                    pickBucketTickets(teamId,ticketId);
                }else {
                    init();
                    Log.d(TAG, "onClick: ticketId is null , try again");
                }
            }
        });

    }

    /**
     * Attaches an ItemTouchHelper whose callback reports no movement flags, so rows can be neither
     * dragged nor swiped.
     */
    private void setUpItemTouchHelper(){

        ItemTouchHelper.Callback helper = new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                return 0;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };

        new ItemTouchHelper(helper).attachToRecyclerView(bucketRecyclerView);

    }

    /**
     * Binds views and listeners and starts the load chain. It needs rootView, so it runs from
     * onCreateView after inflation, and again from the reload button, which sets every listener
     * and the layout manager afresh.
     */
    public void init(){

        if (BeldabexUi.getPageFooterConfig().isBucketTicketsFooterEnabled()){
            rootView.findViewById(R.id.bucket_footer).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.bucket_footer).findViewById(R.id.footer_tv)).setText(BeldabexUi.getPageFooterConfig().getBucketsTicketsFooterLabel());
        }

        progressBar = rootView.findViewById(R.id.buckets_prgsbar);
        recyclerLayout = rootView.findViewById(R.id.recyclerviewLayout);
        reloadView = rootView.findViewById(R.id.bucket_reloadview);
        bucketRecyclerView = rootView.findViewById(R.id.buckets_recycler_view);
        emptyTicketLayout = rootView.findViewById(R.id.empty_tkt_layout);

        // to set up the recyclerView with layout manager and item animator
        bucketRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bucketRecyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(),R.color.beldabex_colorPrimary));

        // refresh button reloads the user profile and tickets
        rootView.findViewById(R.id.refresh_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick: refresh called in bucket");
                getuserProfile();
            }
        });

        // The toolbar refresh button and the pull-to-refresh gesture both restart the whole chain
        // from the profile.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh: refresh called in bucket");
                getuserProfile();
            }
        });

        // load custom toolbar on ui
        setToolBar();

        // attach an item touch helper with swipe and drag disabled
        setUpItemTouchHelper();

        // to get details user profile to the host app sdk
        getuserProfile();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: BucketTicketFragment , resultCode :"+resultCode+", requestCode :"+requestCode);

        // A child screen that ended with 497 makes this activity end with 497 as well.
        if (resultCode == 497){
            getActivity().setResult(497);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bucket_tickets, container, false);
        Log.i(TAG, "onCreate: BucketFragment is Running");
        // init runs on every view creation, so a recreated view restarts the whole load chain.
        init();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds all rows on resume, but only once a first page has created the adapter.
        if (bucketAdapter!=null){
            bucketAdapter.notifyDataSetChanged();
        }

    }

    public void setToolBar(){

        Toolbar toolbar = rootView.findViewById(R.id.bucketTkts_toolbar);
        toolbar.setTitle(TICKET_BUCKET);
    }

    /**
     * Adapter over the fragment's bucketList that also serves as the dialog's selection listener:
     * tapping any part of a row stores that ticket and opens PickTicketDialogView, whose
     * assign_to_me choice comes back through setSelectedItemsValue.
     */
    public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> implements Filterable, SelectedItemsListener {

        /**
         * The same list object as the fragment's bucketList, so item count and binding follow
         * appended pages and filter changes.
         */
        private List<BucketTicketDetails> ticketPayloadList;

        private TicketFilter ticketFilter;

        /**
         * Copy of the list's contents at construction time only; the filter restores bucketList
         * from it when the search text is empty.
         */
        private List<BucketTicketDetails> nonFilteredticketPayloadList = new ArrayList<>();

        /**
         * Ticket whose dialog is open; set before the dialog shows and read when the dialog
         * reports a choice.
         */
        private BucketTicketDetails pickTicketDetails;

        public TicketAdapter(List<BucketTicketDetails> bucketTicketList) {

            this.ticketPayloadList = bucketTicketList;
            nonFilteredticketPayloadList.addAll(this.ticketPayloadList);
            // Creates the filter right away so later getFilter calls return this same instance.
            getFilter();
        }

        @NonNull
        @Override
        public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TicketViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull TicketViewHolder holder, int position) {
            BucketTicketDetails bucketTicketPayload = ticketPayloadList.get(position);

            // to set the values to the textview
            holder.subject.setText(bucketTicketPayload.getSubject());

            // The label prefers the request number and falls back to the request id: an empty
            // number with id 812 shows #812, and both empty show #null.
            if (!checkIsEmpty(bucketTicketPayload.getRequestNo())){
                holder.ticketId.setText("#"+bucketTicketPayload.getRequestNo());
            }else {
                holder.ticketId.setText(checkIsEmpty(bucketTicketPayload.getRequestId())?"#null":"#"+String.valueOf(bucketTicketPayload.getRequestId()));
            }

            if (!checkIsEmpty(bucketTicketPayload.getCreated())){
                // The avatar letter is the first character of the creator value after upper-casing
                // and trimming, so " ops" gives O; an empty value gives U.
                holder.avatarTxtView.setText(String.valueOf(String.valueOf(bucketTicketPayload.getCreated()).toUpperCase().trim().charAt(0)));
            }else {
                holder.avatarTxtView.setText("U");
            }

            // to set created time to the text view
            if (bucketTicketPayload.getCreateTime() != null){
                holder.createdAtTxtView.setVisibility(View.VISIBLE);
                Log.i(TAG, "onBindViewHolder: expect data format >> "+ getDateAndTimeAgo(bucketTicketPayload.getCreateTime()));
                holder.createdAtTxtView.setText(getDateAndTimeAgo(bucketTicketPayload.getCreateTime()));
            }else {
                holder.createdAtTxtView.setVisibility(View.GONE);
            }

            // for on click of avatar icon
            holder.avatarTxtView.setOnClickListener(v -> onAvatarClicked(bucketTicketPayload,v));

            // Every clickable part of the row ends in the same pickBucketTicket call through the
            // on…Clicked helpers.
            holder.bucket_layout.setOnClickListener(v -> onBucketLayoutClicked(bucketTicketPayload,v));

            holder.createdAtTxtView.setOnClickListener(v -> onCreatedAtClicked(bucketTicketPayload,v));

            holder.subject.setOnClickListener(v -> onSubjectClicked(bucketTicketPayload,v));

            holder.ticketId.setOnClickListener(v -> onTicketIdClicked(bucketTicketPayload,v));

            holder.pickTktImgView.setOnClickListener(v->onPickImageClicked(bucketTicketPayload,v));

        }
        private void onAvatarClicked(BucketTicketDetails bucketTicketDetails, View view){
            pickBucketTicket(bucketTicketDetails);
        }

        private void onBucketLayoutClicked(BucketTicketDetails bucketTicketDetails, View view){
            pickBucketTicket(bucketTicketDetails);
        }

        private void onCreatedAtClicked(BucketTicketDetails bucketTicketDetails, View view){
            pickBucketTicket(bucketTicketDetails);
        }

        private void onSubjectClicked(BucketTicketDetails bucketTicketDetails, View view){
            pickBucketTicket(bucketTicketDetails);
        }

        private void onTicketIdClicked(BucketTicketDetails bucketTicketDetails, View view){
            pickBucketTicket(bucketTicketDetails);
        }

        private void onPickImageClicked(BucketTicketDetails bucketTicketDetails, View view){
            pickBucketTicket(bucketTicketDetails);
        }

        private void pickBucketTicket(BucketTicketDetails ticketDetails){
            // A ticket without a request id can't be picked, so a toast shows instead of the
            // dialog.
            if (!CommonUtils.checkIsEmpty(ticketDetails.getRequestId())){
                pickTicketDetails = ticketDetails;
                // to display pick tickets dialog view
                new PickTicketDialogView(this).show(getChildFragmentManager(), TAG);
            }else {
                Log.d(TAG, "onClick: ticketId is null value , retry");
                CommonUtils.showToast(Constants.getErrorMsg(getActivity()),getActivity());
            }

        }

        /**
         * Returns one lazily created TicketFilter, reused for every search.
         */
        @Override
        public Filter getFilter() {
            if (ticketFilter == null){
                ticketFilter = new TicketFilter();
            }
            return ticketFilter;
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, which after filtering holds only the matching tickets.
            return ticketPayloadList.size();
        }

        public class TicketViewHolder extends RecyclerView.ViewHolder {

            /* content of items */

            public TextView subject;
            public TextView ticketId;
            private RelativeLayout bucket_layout;
            public TextView avatarTxtView;
            private ImageView pickTktImgView;
            public TextView createdAtTxtView;

            /**
             * Inflates bucket_item into the parent without attaching it; RecyclerView attaches the
             * row itself.
             */
            public TicketViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.bucket_item,parent,false));

                subject = itemView.findViewById(R.id.subject);
                ticketId = itemView.findViewById(R.id.ticket_id);
                bucket_layout = itemView.findViewById(R.id.bucket_layout);

                avatarTxtView = itemView.findViewById(R.id.pick_ticket_avatar_txt_view);
                pickTktImgView = itemView.findViewById(R.id.bucket_item_pick_img_view);
                createdAtTxtView = itemView.findViewById(R.id.created_at_txt_view);

            }
        }

        public class TicketFilter extends Filter{

            private List<BucketTicketDetails> filteredPayloadList = new ArrayList<>();

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();

                // Non-empty text keeps tickets whose subject contains it ignoring case, or whose
                // request id as text contains it; "12" matches id 3120.
                if (constraint != null && constraint.length() > 0){

                    List<BucketTicketDetails> bucketTicketDetailsList = new ArrayList<>();

                    for (BucketTicketDetails details :bucketList){

                        if (details.getSubject().toLowerCase().contains(constraint.toString().toLowerCase())
                        || (details.getRequestId() + "").contains(constraint.toString())){

                            bucketTicketDetailsList.add(details);
                        }

                    }

                    filterResults.count = bucketTicketDetailsList.size();
                    filterResults.values = bucketTicketDetailsList;

                }else {
                    // Empty text refills bucketList in place from the construction-time copy and
                    // returns bucketList itself as the result.
                    bucketList.clear();
                    bucketList.addAll(nonFilteredticketPayloadList);
                    filterResults.count = bucketList.size();
                    filterResults.values = bucketList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The cast needs values to be an ArrayList, which both branches of
                // performFiltering supply.
                filteredPayloadList = (ArrayList<BucketTicketDetails>) results.values;
                setFilteredList(filteredPayloadList);
                notifyDataSetChanged();

            }
        }

        public void setFilteredList(List<BucketTicketDetails> filteredTicketList) {
            // copy first, the filtered list may be bucketList itself
            List<BucketTicketDetails> filteredCopy = new ArrayList<>(filteredTicketList);
            bucketList.clear();
            bucketList.addAll(filteredCopy);
        }

        @Override
        public void setSelectedItemsValue(String key, Integer value) {

            Log.i(TAG, "setSelectedItemsValue: pick bucket ticket selected items details >> "+key+" , id >> "+value);
            // Only the assign_to_me key starts a pick, using the team and request id of the ticket
            // stored when the dialog opened.
            if (key.equals("assign_to_me")){
                Log.i(TAG, "setSelectedItemsValue: assign to me clicked..");
                pickBucketTickets(pickTicketDetails.getTeamId(),pickTicketDetails.getRequestId());
            }

        }
    }
}
