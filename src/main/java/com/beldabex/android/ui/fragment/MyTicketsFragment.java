/*
 * A ticket list screen for the signed-in user: a paged list of tickets, with a navigation drawer
 * that lists ticket states and their counts. Loading is a chain of callbacks. getUserDetails leads
 * to getPlanDetails, then initViews, then loadStateDashboardCount, and that ends in fetchTickets;
 * each step runs only if the one before it succeeds. The two adapters share the ticketList and
 * stateDashBoardDetails lists with the fragment, which clears and refills them in place. A set of
 * flags (initial load, loading, search mode, originated tab) and the requestStateId filter decide
 * what each refresh, reload, scroll or drawer tap asks for next. An error code of 497 from any
 * request is set as the host activity's result, and the activity is finished.
 */
package com.beldabex.android.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.StateDashBoardDetails;
import com.beldabex.android.core.model.TicketData;
import com.beldabex.android.core.model.TicketResponse;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.CreateTicketActivity;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.activity.TicketsFilterActivity;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing OnQueryTextListener lets init register the fragment itself on the SearchView, so a
 * submitted query arrives in onQueryTextSubmit.
 */
public class MyTicketsFragment extends Fragment implements SearchView.OnQueryTextListener {

    private String TAG = MyTicketsFragment.class.getSimpleName();
    private View rootView;
    private RecyclerView newRecyclerView, stateRecylerView;
    private TicketData ticketDetails;
    private TicketAdapter newticketAdapter;
    private StateDashboardAdapter stateDashBoardAdapter;
    private ImageView createTkts, filterTkts, searchTkts;
    private NavigationView navigationView;
    private View reloadLayout;
    private Toolbar stateDbrdToolbar;
    private TextView stateEmptyView;
    private RelativeLayout relativeLayout;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyTicketLayout;
    private ProgressBar progressBar;
    /**
     * Both TicketAdapter and the code here hold this same list object. Every load, page and search
     * changes it in place and then notifies newticketAdapter, so the list must never be
     * reassigned.
     */
    private List<TicketData.Payload> ticketList = new ArrayList<>();
    /**
     * StateDashboardAdapter holds this same list object too. loadStateDashboardCount rebuilds it
     * in place, with the synthetic "All" entry first.
     */
    private List<StateDashBoardDetails> stateDashBoardDetails = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * roleId comes from the user profile and decides which views are shown. The separate field
     * role, declared below, is the value sent with every ticket, state and search request.
     */
    private int roleId;
    private String searchQuery = "";
    /**
     * isInitialLoad makes the next fetchTickets call request the first page without a range and
     * start from an empty list. isLoadingTkts stops scroll paging while a request is in flight.
     * originated picks between the two tabs. isSearchTktsEnabled sends refresh and reload to the
     * last search instead of the full load chain.
     */
    private boolean isInitialLoad = true, isLoadingTkts = true, originated = false, isSearchTktsEnabled = false;
    /**
     * This is the total ticket count the server reports. Only the initial-load branch of
     * fetchTickets sets it, and the scroll listener uses it to bound paging.
     */
    private int ticketsCount = 0;
    /**
     * ticketsFrom and ticketsTo form the paging window sent with each page request. A
     * requestStateId of -1 means "all states", and requestSlaId is passed through as -1. role
     * starts at 1 and nothing in this class assigns it again.
     */
    private int ticketsFrom = 0, stateScrlPosition = 0, ticketsTo = Constants.PAGINATION_COUNT, requestStateId = -1, requestSlaId = -1, role = 1;
    private Integer ticketType = Constants.TICKET_TYPE_INCIDENT;
    private SearchView searchView;
    private UserProfile userProfile;
    private PlanDetails planDetails;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment framework adds the
        // returned view to the container itself.
        rootView = inflater.inflate(R.layout.fragment_mytickets, container, false);

        Log.i(TAG, "onCreate: MyTicketsFragment is Running");

        // Binds the base views and starts the load chain at once, so the first data request goes
        // out from onCreateView.
        inflatViews();

        return rootView;
    }

    /**
     * Binds the views that exist before any data arrives and wires the two refresh entry points.
     * Then it starts getUserDetails. The list views and adapters are created later, in initViews,
     * after the profile and plan are known.
     */
    private void inflatViews() {
        progressBar = rootView.findViewById(R.id.mytkts_prgsbar);
        emptyTicketLayout = rootView.findViewById(R.id.empty_tkt_layout);
        reloadLayout = rootView.findViewById(R.id.myTktsfrg_reloadView);
        stateDbrdToolbar = rootView.findViewById(R.id.state_toolbar);
        stateEmptyView = rootView.findViewById(R.id.state_emptyView);
        relativeLayout = rootView.findViewById(R.id.recyclerviewLayout);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.beldabex_colorPrimary));

        // In search mode the refresh button reruns the stored query. Otherwise initLoad resets the
        // paging window and lists, and the whole chain runs again from the profile step.
        rootView.findViewById(R.id.refresh_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSearchTktsEnabled) {
                    Log.i(TAG, "onClick: isSearchTicket enabled");
                    searchTickets(searchQuery);
                } else {
                    Log.i(TAG, "onClick: search is disabled");
                    initLoad();
                    getUserDetails();
                }
            }
        });

        //setting on refresh listener to the swipe to refresh layout
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In the search branch the spinner must be stopped here, because searchTickets
                // shows the progress bar and never touches the refresh layout. In the other branch
                // getUserDetails stops the spinner itself.
                if (isSearchTktsEnabled) {
                    refreshLayout.setRefreshing(false);
                    Log.i(TAG, "onClick: isSearchTicket enabled");
                    searchTickets(searchQuery);
                } else {
                    Log.i(TAG, "onClick: search is disabled");
                    Log.i(TAG, "onRefresh: refresh called in myTickets");
                    initLoad();
                    getUserDetails();
                }
            }
        });

        getUserDetails();
    }

    /**
     * Runs each time the search icon is tapped. setIconified(false) together with requestFocus
     * opens the field ready for typing. The submit button is hidden, so a search starts only from
     * the keyboard's submit action.
     */
    private void init() {
        searchView.setQueryHint("Search");
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocus();
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Resets the paging window, the total count and the SLA id, and empties both shared lists. It
     * leaves requestStateId and originated as they are, so a refresh keeps the current tab and
     * state filter.
     */
    private void initLoad() {
        ticketsFrom = 0;
        ticketsTo = Constants.PAGINATION_COUNT;
        ticketsCount = 0;
        requestSlaId = -1;
        isInitialLoad = true;
        ticketList.clear();
        stateDashBoardDetails.clear();
    }

    /**
     * First step of the load chain. Swipe refresh stays disabled from here until a ticket page
     * loads with a count above zero, because only fetchTickets turns it back on. A cached profile
     * is used without a request; otherwise the profile is fetched and cached.
     */
    private void getUserDetails() {
        isSearchTktsEnabled = false;
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
        emptyTicketLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        if (BeldabexCore.isUserProfileNull()) {
            progressBar.setVisibility(View.VISIBLE);
            // The user id and timezone offset are written to shared preferences in both branches.
            // Other screens can then read them without the profile object.
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(getActivity(), new Callback<UserProfile>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    // 497 stops the whole chain. Its result code is passed to the host activity,
                    // which is then finished, and no reload view is shown.
                    if (e.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        getActivity().finish();
                    } else {
                        Log.e(TAG, "onFailed:User Details Fetch Failed : " + e.getMessage());
                        reloadViews();
                    }
                }

                @Override
                public void onSuccess(Result<UserProfile> response) {
                    progressBar.setVisibility(View.GONE);
                    // A response that arrives but carries no data is handled like a failure and
                    // shows the reload view.
                    if (response != null && response.data != null) {
                        BeldabexCore.setUserProfile(response.data);
                        userProfile = response.data;
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", userProfile.getUserId()).apply();
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
                        roleId = userProfile.getRoleId();
                        getPlanDetails();
                    } else {
                        reloadViews();
                        Log.i(TAG, "onSuccess: UserDetials Is Null");
                    }
                }
            });
        } else {
            // Cached path. It repeats the preference writes from the fetch branch so the stored id
            // and offset always match the current profile.
            userProfile = BeldabexCore.getUserProfile();
            CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", userProfile.getUserId()).apply();
            CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
            roleId = BeldabexCore.getUserProfile().getRoleId();
            getPlanDetails();
        }

    }

    /**
     * Second step of the chain, in the same form as getUserDetails. It uses a cached plan if there
     * is one, or fetches and caches it, and then calls initViews. Failures other than 497 show the
     * reload view.
     */
    private void getPlanDetails() {
        if (BeldabexCore.isPlanDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(getActivity(), new Callback<PlanDetails>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        Log.e(TAG, "onFailed: auth toekn time expired >> 2");
                        getActivity().finish();
                    } else {
                        Log.e(TAG, "onFailed: plan details fetch Failed : " + e.getMessage());
                        reloadViews();
                    }
                }

                @Override
                public void onSuccess(Result<PlanDetails> response) {
                    progressBar.setVisibility(View.GONE);
                    // Only a null response counts as no data here; response.data is cached and
                    // stored as it is returned.
                    if (response != null) {
                        Log.i(TAG, "onSuccess: plan details is not null");
                        BeldabexCore.setPlanDetails(response.data);
                        planDetails = response.data;
                        initViews();
                    } else {
                        Log.i(TAG, "onSuccess: plan details is null");
                        reloadViews();
                    }
                }
            });
        } else {
            planDetails = BeldabexCore.getPlanDetails();
            initViews();
        }
    }

    /**
     * Runs at the end of every load chain, so it rebinds views and replaces the scroll listener
     * each time.
     */
    public void initViews() {
        // With a role id that fails validation, the activity is finished and UnauthorisedException
        // is thrown from inside the callback. No list, drawer or listener is set up.
        if (!com.beldabex.android.core.util.CommonUtils.isValidRoleId(roleId)) {
            getActivity().finish();
            throw new UnauthorisedException("Unauthorised role in this operation");
        }

        Log.i(TAG, "onCreate: RoleId ==>> " + roleId);
        Log.i(TAG, "onCreate: role ==>> " + role);
        // The ticket summary section is hidden for the user and manager roles only.
        if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER) {
            rootView.findViewById(R.id.ticketsummary).setVisibility(View.GONE);
        }

        createTkts = rootView.findViewById(R.id.new_ticket);
        relativeLayout.setVisibility(View.VISIBLE);
        filterTkts = rootView.findViewById(R.id.filter_tkts);
        searchTkts = rootView.findViewById(R.id.search_tkts);
        searchView = rootView.findViewById(R.id.searchView);
        // search_close_btn is the close icon inside the SearchView. It is tinted gray with
        // SRC_ATOP so the icon's shape stays the same.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        newRecyclerView = rootView.findViewById(R.id.newtickets_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        newRecyclerView.setLayoutManager(layoutManager);
        newRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each pass through initViews makes new adapters over the same shared lists, so data
        // already in those lists shows at once.
        newticketAdapter = new TicketAdapter(ticketList);
        newRecyclerView.setAdapter(newticketAdapter);

        stateRecylerView = rootView.findViewById(R.id.state_recyler_view);
        LinearLayoutManager stateLayoutManager = new LinearLayoutManager(getActivity());
        stateRecylerView.setLayoutManager(stateLayoutManager);
        stateRecylerView.setItemAnimator(new DefaultItemAnimator());
        stateDashBoardAdapter = new StateDashboardAdapter(stateDashBoardDetails);
        stateRecylerView.setAdapter(stateDashBoardAdapter);

        if (BeldabexUi.isTicketCreationEnabled()) {
            createTkts.setVisibility(View.VISIBLE);

            // on click Ticket Creation..

            createTkts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "initViews: create tkt..");
                    Intent createTicket = new Intent(getActivity(), CreateTicketActivity.class);
                    // Request code 6024 is shared with the filter and detail screens.
                    // onActivityResult reloads everything when any of them returns 5001.
                    startActivityForResult(createTicket, 6024);
                }
            });
        } else {
            createTkts.setVisibility(View.GONE);
        }

        populateCategories();

        // This starts the data part of the chain. The state counts load first, and their success
        // callback then calls fetchTickets with the same role and tab.
        loadStateDashboardCount(role, originated);

        setToolBar();

        setUpItemTouchHelper();

        // initViews runs at the end of every load chain. Without clearing first, each reload would
        // add another scroll listener, and one scroll could ask for the same page several times.
        newRecyclerView.clearOnScrollListeners();
        newRecyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                // Paging works like this, taking a page size of 20 as an example. With
                // ticketsCount 45 the window moves from 0–20 to 20–40, then to 40–45 after the
                // clamp. After that 45 > 45 is false, so no more requests are made. Nothing is
                // requested while isLoadingTkts is set.
                if (!isLoadingTkts) {
                    if (ticketsCount > ticketsTo) {
                        ticketsFrom = ticketsTo;
                        ticketsTo = ticketsFrom + Constants.PAGINATION_COUNT;
                        if (ticketsTo > ticketsCount) {
                            ticketsTo = ticketsCount;
                        }
                        fetchTickets(role,originated);
                    }
                } else {
                    Log.i(TAG, "onLastItemVisible: tickets are being loaded" + ticketsFrom + ", " + ticketsTo + ", " + ticketList.size());
                }
            }
        });

    }

    /**
     * The callback returns zero movement flags, so rows can be neither dragged nor swiped, and
     * onSwiped never does any work.
     */
    private void setUpItemTouchHelper() {

        ItemTouchHelper.Callback callback =
                new ItemTouchHelper.Callback() {
                    @Override
                    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                        return 0;
                    }

                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, int direction) {
                    }
                };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(newRecyclerView);
    }

    /**
     * Sets up the toolbar, the drawer toggle and the search and filter buttons. Because this runs
     * on every load chain, the earlier toggle is removed from the drawer before a new one is
     * added, so drawer events are not handled twice.
     */
    private void setToolBar() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.myTickets_toolbar);
        toolbar.setTitle("My Tickets");
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        if (actionBarDrawerToggle != null) {
            drawerLayout.removeDrawerListener(actionBarDrawerToggle);
        }
        navigationView = rootView.findViewById(R.id.nv);
        navigationView.setVerticalScrollBarEnabled(true);
        actionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.app_name, R.string.app_name) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                Log.i(TAG, "onDrawerClosed: method called in my ticket fragment");
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                Log.i(TAG, "onDrawerOpened: method called in my ticket fragment");

                // When the drawer opens, the state list scrolls to the selected state. If no entry
                // matches requestStateId, stateScrlPosition keeps its earlier value, which is 0 at
                // first and so points at the "All" row.
                if (stateDashBoardDetails != null && stateDashBoardDetails.size() > 0) {

                    for (StateDashBoardDetails details : stateDashBoardDetails){
                        if (details.getId() == requestStateId){
                            stateScrlPosition = stateDashBoardDetails.indexOf(details);
                        }
                    }

                    if (stateScrlPosition != -1) {
                        Log.i(TAG, "fetchTickets: state list not null in myTicket fragment >> indexOf position>> "+stateScrlPosition+" , requestStateId >> "+requestStateId);
                        stateRecylerView.getLayoutManager().smoothScrollToPosition(stateRecylerView, new RecyclerView.State(), stateScrlPosition);
                    }
                } else {
                    Log.i(TAG, "fetchTickets: state details list is null");
                }
                super.onDrawerOpened(drawerView);
            }

        };

        // Set the drawer toggle as the DrawerListener
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // The back icon is tinted with SRC_IN, which keeps its shape and replaces its colour.
        // Tapping it closes the drawer instead of leaving the screen.
        Drawable navigationIcon = getResources().getDrawable(R.mipmap.back_white);
        navigationIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        stateDbrdToolbar.setNavigationIcon(navigationIcon);
        stateDbrdToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // Turning search mode on here makes refresh and reload repeat the query. The icon is
        // swapped for the open SearchView.
        searchTkts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSearchTktsEnabled = true;
                init();
                searchView.setVisibility(View.VISIBLE);
                searchTkts.setVisibility(View.GONE);
            }
        });

        // Closing search leaves search mode and forces a first-page load for the current tab and
        // state filter. Returning false lets the SearchView carry out its normal close as well.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                isSearchTktsEnabled = false;
                searchView.setVisibility(View.GONE);
                searchTkts.setVisibility(View.VISIBLE);
                isInitialLoad = true;
                ticketList.clear();
                fetchTickets(role, originated);
                return false;
            }
        });

        // The filter screen gets roleId 1, the mytickets flag and the current tab. Its result
        // comes back through onActivityResult under request code 6024.
        filterTkts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSearchTktsEnabled = false;
                Bundle args = new Bundle();
                args.putInt("roleId", 1);
                args.putBoolean("mytickets", true);
                args.putBoolean("originated", originated);
                Intent intent = new Intent(getActivity(), TicketsFilterActivity.class);
                intent.putExtra("bundle", args);
                startActivityForResult(intent, 6024);
            }
        });
    }

    /**
     * Loads tickets for the given tab. It first restyles the two tab buttons to match originated,
     * which also covers calls that arrive without a tab tap. isInitialLoad then picks between a
     * first-page request without a range and a next-page request with the current
     * ticketsFrom–ticketsTo window.
     */
    private void fetchTickets(int role, boolean originated) {
        this.originated = originated;
        isSearchTktsEnabled = false;
        if (originated) {
            rootView.findViewById(R.id.originated).setBackgroundResource(R.drawable.oval_bg);
            ((Button) rootView.findViewById(R.id.originated)).setTextColor(getResources().getColor(R.color.beldabex_colorPrimary));
            rootView.findViewById(R.id.mytickets).setBackgroundResource(R.drawable.oval_grey);
            ((Button) rootView.findViewById(R.id.mytickets)).setTextColor(getResources().getColor(R.color.black_overlay));
        } else {
            rootView.findViewById(R.id.originated).setBackgroundResource(R.drawable.oval_grey);
            ((Button) rootView.findViewById(R.id.originated)).setTextColor(getResources().getColor(R.color.black_overlay));
            rootView.findViewById(R.id.mytickets).setBackgroundResource(R.drawable.oval_bg);
            ((Button) rootView.findViewById(R.id.mytickets)).setTextColor(getResources().getColor(R.color.beldabex_colorPrimary));
        }

        progressBar.setVisibility(View.VISIBLE);
        emptyTicketLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);

        // A first load always starts from an empty list and a window of 0 to the page size. This
        // holds whatever the scroll listener left behind.
        if (isInitialLoad) {
            Log.i(TAG, "loadTickets: initialLoad true: ticketsFrom; " + ticketsFrom + ", ticketsTo: " + ticketsTo + ", requestStateId: " + requestStateId + ", originated: " + originated);

            if (ticketList != null && ticketList.size() > 0) {
                ticketList.clear();
            }
            ticketsFrom = 0;
            ticketsTo = Constants.PAGINATION_COUNT;
            isLoadingTkts = true;

            // This overload takes no range arguments, so the server decides the first page. The
            // state filter and the SLA id are still sent.
            BeldabexCore.getInstance().getTicketService().fetchTickets(getActivity(), ticketType, role, requestStateId, requestSlaId, originated, "", "", "", new Callback<TicketResponse>() {

                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        getActivity().finish();
                    } else {
                        isLoadingTkts = false;
                        // isInitialLoad stays true after a failure, so the reload button asks for
                        // the first page again instead of a later one.
                        isInitialLoad = true;
                        Log.e(TAG, "onFailed: Error Occured : " + e.getMessage());
                        reloadViews();
                    }

                }

                @Override
                public void onSuccess(Result<TicketResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    // A count of zero counts as empty, the same as a null response. Only this
                    // branch sets ticketsCount, which the scroll listener later checks against
                    // ticketsTo.
                    if (response != null && response.data.getTicketsCount() > 0) {
                        refreshLayout.setEnabled(true);
                        Log.i(TAG, "onSuccess: TicketDetails Count is Not Null Count : " + response.data.getTicketsCount());
                        // ticketDetails is kept because TicketAdapter reads the header from it to
                        // label the technician on each row.
                        ticketDetails = response.data.getTicketData();
                        relativeLayout.setVisibility(View.VISIBLE);
                        ticketsCount = response.data.getTicketsCount();
                        ticketList.addAll(response.data.getTicketData().getPayloadList());
                        newticketAdapter.notifyDataSetChanged();
                        isInitialLoad = false;
                        isLoadingTkts = false;
                    } else {
                        relativeLayout.setVisibility(View.GONE);
                        emptyTicketLayout.setVisibility(View.VISIBLE);
                        Log.i(TAG, "onSuccess: TicketDetails is Null/Empty");
                    }
                }
            });

        } else {
            isLoadingTkts = true;

            Log.i(TAG, "loadTickets: initialLoad false: ticketsFrom; " + ticketsFrom + ", ticketsTo: " + ticketsTo + ", requestStateId: " + requestStateId + ", originated: " + originated + ", tickets count: " + ticketsCount);
            // The next-page request sends the window the scroll listener has just moved forward.
            // The success branch below adds the new page to the list.
            BeldabexCore.getInstance().getTicketService().fetchTickets(getActivity(), ticketType, role, ticketsFrom, ticketsTo, requestStateId, requestSlaId, originated, "", "", "", new Callback<TicketResponse>() {

                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        getActivity().finish();
                    } else {
                        isLoadingTkts = false;
                        isInitialLoad = false;
                        reloadViews();
                        Log.e(TAG, "onFailed: Error Occured : " + e.getMessage());
                    }
                }

                @Override
                public void onSuccess(Result<TicketResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    // A page request does not update ticketsCount, so paging runs against the
                    // total from the first load.
                    if (response != null && response.data.getTicketsCount() > 0) {
                        refreshLayout.setEnabled(true);
                        Log.i(TAG, "onSuccess: TicketDetails is Not Null");
                        relativeLayout.setVisibility(View.VISIBLE);
                        ticketDetails = response.data.getTicketData();
                        ticketList.addAll(response.data.getTicketData().getPayloadList());
                        newticketAdapter.notifyDataSetChanged();
                        isInitialLoad = false;
                        isLoadingTkts = false;
                    } else {
                        relativeLayout.setVisibility(View.GONE);
                        emptyTicketLayout.setVisibility(View.VISIBLE);
                        Log.i(TAG, "onSuccess: TicketsList Is Empty");
                    }
                }
            });
        }
    }

    /**
     * Wires the two tab buttons. Each tap restyles the buttons, clears search mode and the state
     * filter, empties the list and reloads the state counts. The counts callback then loads the
     * first page for the chosen tab.
     */
    private void populateCategories() {
        rootView.findViewById(R.id.mytickets).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: clicked ");
                rootView.findViewById(R.id.mytickets).setBackgroundResource(R.drawable.oval_bg);
                ((Button) rootView.findViewById(R.id.mytickets)).setTextColor(getResources().getColor(R.color.beldabex_colorPrimary));
                rootView.findViewById(R.id.originated).setBackgroundResource(R.drawable.oval_grey);
                ((Button) rootView.findViewById(R.id.originated)).setTextColor(getResources().getColor(R.color.black_overlay));
                isInitialLoad = true;
                isSearchTktsEnabled = false;
                originated = false;
                requestStateId = -1;
                ticketList.clear();
                loadStateDashboardCount(role, originated);
            }
        });

        // Users and managers never see the originated tab, so for them originated keeps the value
        // it has.
        if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER) {
            rootView.findViewById(R.id.originated).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.originated).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootView.findViewById(R.id.originated).setBackgroundResource(R.drawable.oval_bg);
                    ((Button) rootView.findViewById(R.id.originated)).setTextColor(getResources().getColor(R.color.beldabex_colorPrimary));
                    rootView.findViewById(R.id.mytickets).setBackgroundResource(R.drawable.oval_grey);
                    ((Button) rootView.findViewById(R.id.mytickets)).setTextColor(getResources().getColor(R.color.black_overlay));
                    isSearchTktsEnabled = false;
                    isInitialLoad = true;
                    originated = true;
                    ticketList.clear();
                    requestStateId = -1;
                    loadStateDashboardCount(role, originated);

                }
            });
        }
    }

    /**
     * Clears the state list and shows both spinners, then fetches per-state counts for the ticket
     * type, tab, SLA id and role. Success and failure both end the spinners. Only success goes on
     * to load tickets.
     */
    private void loadStateDashboardCount(int roleid, boolean originated) {
        if (stateDashBoardDetails != null && stateDashBoardDetails.size() > 0) {
            stateDashBoardDetails.clear();
        }
        isSearchTktsEnabled = false;
        stateEmptyView.setVisibility(View.GONE);
        stateRecylerView.setVisibility(View.GONE);
        rootView.findViewById(R.id.state_progressbar).setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getStateService().fetchStateDashboardDetails(getActivity(), ticketType, originated, requestSlaId, roleid, "", "", "", new Callback<List<StateDashBoardDetails>>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                rootView.findViewById(R.id.state_progressbar).setVisibility(View.GONE);
                // isInitialLoad is set back to true on failure, so the reload path starts from the
                // first page.
                isInitialLoad = true;
                if (e.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    Log.e(TAG, "onFailed: auth toekn time expired >> 5");
                    getActivity().finish();
                } else {
                    Log.e(TAG, "onFailed: state DashBoard ,  Error occured : " + e.getMessage());
                    reloadViews();
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Result<List<StateDashBoardDetails>> response) {
                rootView.findViewById(R.id.state_progressbar).setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                Log.i(TAG, "onSuccess: dashboard count fetch successful... ");
                // The server's list is added first, so that the total can be summed across its
                // entries before the "All" row goes in front.
                if (response != null && response.data.size() > 0) {
                    stateDashBoardDetails.addAll(response.data);

                    // slaList copies the server entries so they survive the clear below, when the
                    // list is rebuilt with the synthetic row first.
                    List<StateDashBoardDetails> slaList = new ArrayList<>();
                    slaList.addAll(stateDashBoardDetails);

                    if (stateDashBoardDetails != null && stateDashBoardDetails.size() > 0) {
                        stateRecylerView.setVisibility(View.VISIBLE);
                        stateEmptyView.setVisibility(View.GONE);

                        // The "All" row gets id -1, which matches the unfiltered requestStateId.
                        // Its count is the sum of the states, so counts of 3, 5 and 0 give All =
                        // 8. It is coloured #000000, which parseColor in the adapter accepts.
                        int totalCount = 0;
                        for (StateDashBoardDetails details : stateDashBoardDetails){
                            totalCount += details.getCount();
                        }

                        StateDashBoardDetails dashBoardDetails = new StateDashBoardDetails();
                        dashBoardDetails.setId(-1);
                        dashBoardDetails.setType("All");
                        dashBoardDetails.setCount(totalCount);
                        dashBoardDetails.setStateColor("#000000");

                        stateDashBoardDetails.clear();

                        stateDashBoardDetails.add(dashBoardDetails);
                        stateDashBoardDetails.addAll(slaList);

                        stateDashBoardAdapter.notifyDataSetChanged();
                        Log.i(TAG, "onSuccess:myTicketsFragment : stateDashboard count >> " + stateDashBoardDetails.size());

                    } else {
                        Log.i(TAG, "onSuccess: statedashBoard details is null");
                        stateRecylerView.setVisibility(View.GONE);
                        stateEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.i(TAG, "onSuccess: state list is empty , server not response");
                    stateRecylerView.setVisibility(View.GONE);
                    stateEmptyView.setVisibility(View.VISIBLE);
                }

                // On every successful response, empty or not, the first ticket page is then loaded
                // for the same role and tab. The ticket list therefore always follows a state
                // count refresh.
                isInitialLoad = true;
                Log.i(TAG, "initViews: this ticketList Call For DashBoardCount role : " + role + " , roleId >> " + roleId + " , totalCount >> " + stateDashBoardDetails.size());
                fetchTickets(roleid, originated);
            }
        });
    }

    private void loadDetails(final TicketData.Payload payload) {
        // A null payload or a request id that is null or 0 is treated as missing, and a toast is
        // shown instead of opening the detail screen.
        if (payload != null && payload.getRequestId() != null && payload.getRequestId() != 0) {
            Bundle args = new Bundle();
            // The request id is sent as a string, while mytickets, originated, isRead and role are
            // sent as they are. The detail screen's result returns under request code 6024.
            args.putString("ticket_id", "" + payload.getRequestId());
            args.putBoolean("mytickets", true);
            args.putBoolean("originated", originated);
            args.putBoolean("isRead", payload.isRead());
            args.putInt("roleId", role);
            Intent intent = new Intent(getActivity(), TicketDetailActivity.class);
            intent.putExtra("bundle", args);
            startActivityForResult(intent, 6024);
        } else {
            CommonUtils.showToast(Constants.getErrorMsg(getActivity()), getActivity());
            Log.e(TAG, "loadDetails: ticket payload/detail list is null data reference");
        }
    }

    /**
     * Shows the error state, with a message on the drawer's empty view and a reload button on the
     * main area. Setting the click listener again each time replaces the previous one. Reload
     * repeats the search in search mode; otherwise it reruns the full chain from the profile step.
     */
    private void reloadViews() {
        stateRecylerView.setVisibility(View.GONE);
        stateEmptyView.setVisibility(View.VISIBLE);
        stateEmptyView.setText("something went wrong");
        reloadLayout.setVisibility(View.VISIBLE);
        emptyTicketLayout.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.GONE);
        reloadLayout.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadLayout.setVisibility(View.GONE);
                if (isSearchTktsEnabled) {
                    Log.i(TAG, "onClick: search enabled");
                    searchTickets(searchQuery);
                } else {
                    Log.i(TAG, "onClick: search disabled");
                    getUserDetails();
                }
            }
        });
    }

    /**
     * Replaces the list with the results of a free-text search for the current tab and role. No
     * paging window is sent, and isLoadingTkts stays set, so scrolling asks for no more pages
     * while the results are shown.
     */
    private void searchTickets(String query) {
        progressBar.setVisibility(View.VISIBLE);
        isLoadingTkts = true;
        emptyTicketLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        ticketList.clear();
        Log.i(TAG, "searchTickets: query: " + query + ", originated: " + originated);
        BeldabexCore.getInstance().getTicketService().searchTickets(getActivity(), originated, role, query, new Callback<List<TicketData.Payload>>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                // Search mode stays on after a failure, so the reload button repeats the same
                // query.
                isSearchTktsEnabled = true;
                if (e.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    reloadViews();
                    Log.e(TAG, "searchTickets : onFailed : " + e.getMessage());
                }
            }

            @Override
            public void onSuccess(Result<List<TicketData.Payload>> response) {
                progressBar.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                if (response != null && response.data.size() > 0) {
                    // Once results arrive, search mode is switched off. A later refresh or reload
                    // then runs the full load chain instead of repeating the query.
                    isSearchTktsEnabled = false;
                    List<TicketData.Payload> ticketsList = response.data;
                    Log.i(TAG, "onSuccess: SearchTickets Is Not Null-->>" + ticketsList.size());
                    // Every search result is marked read. That flag goes to the detail screen as
                    // isRead when a row is opened.
                    for (TicketData.Payload ticketpayload : ticketsList) {
                        ticketpayload.setRead(true);
                        ticketsList.set(ticketsList.indexOf(ticketpayload), ticketpayload);
                    }
                    ticketList.addAll(ticketsList);
                    newticketAdapter.notifyDataSetChanged();
                } else {
                    // An empty result leaves search mode on and shows the empty layout. A refresh
                    // then searches again with the same query.
                    isSearchTktsEnabled = true;
                    relativeLayout.setVisibility(View.GONE);
                    emptyTicketLayout.setVisibility(View.VISIBLE);
                    Log.i(TAG, "onSuccess: SearchTickets Is Null");
                }
            }
        });
    }

    /**
     * A 5001 result from any screen opened with 6024 resets the state filter and reruns the chain
     * from the profile step. A 497 result from any request is passed up the same way as a failed
     * network call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: MyTicketsFragment requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (requestCode == 6024 && resultCode == 5001) {
            isInitialLoad = true;
            requestStateId = -1;
            getUserDetails();
        } else if (resultCode == 497) {
            getActivity().setResult(497);
            getActivity().finish();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchQuery = query;
        searchTickets(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Binds ticket rows from the list it was given, which is the shared ticketList. It also reads
     * fragment state: ticketDetails for the header, and originated to decide on the originated
     * line.
     */
    public class TicketAdapter extends RecyclerView.Adapter {

        private List<TicketData.Payload> payloadList;
        private static final String HASH = "#";

        private TicketAdapter(List<TicketData.Payload> payloadList) {
            this.payloadList = payloadList;
        }

        @Override
        public int getItemCount() {
            // The count comes from the outer ticketList. That is the same object as payloadList
            // when the adapter is built in initViews.
            if (ticketList != null)
                return ticketList.size();
            else
                return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TicketViewHolder(parent);
        }

        /**
         * Tints every compound drawable on the TextView. Drawables that are absent come back as
         * null and are skipped.
         */
        private void setTextViewDrawableColor(TextView textView, int color) {
            for (Drawable drawable : textView.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            try {
                // This guard stops binding from reading past the end of the list after it has been
                // cleared but before the adapter has been notified.
                if (CommonUtils.checkIsEmpty(payloadList) || position >= payloadList.size()) {
                    Log.e(TAG, "onBindViewHolder: payload empty or invalid position. position: " + position);
                    return;
                }
                final TicketViewHolder viewHolder = (TicketViewHolder) holder;
                final TicketData.Payload ticketPayload = payloadList.get(position);
                viewHolder.subject.setText(ticketPayload.getSubject());
                viewHolder.status.setText(ticketPayload.getState());

                if (ticketPayload.getCreateTime() != null) {
                    viewHolder.created.setVisibility(View.VISIBLE);
                    viewHolder.created.setText(CommonUtils.getDateAndTimeAgo(ticketPayload.getCreateTime()));
                } else {
                    viewHolder.created.setVisibility(View.GONE);
                }

                // The priority is matched without regard to case against low, medium and high,
                // which give green, orange and red icons. Any other value leaves the priority view
                // as it was bound before.
                if (ticketPayload.getPriority().equalsIgnoreCase("low")) {
                    viewHolder.priority.setText(ticketPayload.getPriority());
                    setTextViewDrawableColor(viewHolder.priority, Color.parseColor("#008000"));
                } else if (ticketPayload.getPriority().equalsIgnoreCase("medium")) {
                    viewHolder.priority.setText(ticketPayload.getPriority());
                    setTextViewDrawableColor(viewHolder.priority, Color.parseColor("#FF8C00"));
                } else if (ticketPayload.getPriority().equalsIgnoreCase("high")) {
                    viewHolder.priority.setText(ticketPayload.getPriority());
                    setTextViewDrawableColor(viewHolder.priority, Color.parseColor("#FF0000"));
                }
                // The avatar shows the first letter of the created name in upper case. " bob"
                // becomes "BOB", then 'B'. An empty or missing name shows "U".
                viewHolder.avatarTxtView.setText(!CommonUtils.checkIsEmpty(ticketPayload.getCreated()) ? String.valueOf(ticketPayload.getCreated().toUpperCase().trim().charAt(0)) : "U");

                viewHolder.sentimentTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the sentiment tag shows a popup under it with the sentiment
                        // text, in the overlay colour.
                        showStatePopup(viewHolder.sentimentTag, CommonUtils.getSentimentType(ticketPayload.getSentimentTag()), ContextCompat.getColor(getActivity(), R.color.black_overlay));
                    }
                });

                // The request number is preferred for the "#" label, and the numeric request id is
                // used when there is no number. For example an id of 1042 gives "#1042".
                if (ticketPayload.getRequestNo() != null) {
                    viewHolder.ticketId.setText(HASH+ticketPayload.getRequestNo());
                }else {
                    viewHolder.ticketId.setText(HASH+ticketPayload.getRequestId());
                }

                // The technician label comes from the header of the last loaded page. If the
                // header names no technician type, "Technician" is used. Rows with no tech get an
                // empty line.
                if (ticketDetails.getHeader() != null && ticketPayload.getTech() != null) {
                    Log.i(TAG, "onBindViewHolder: header createdTime :  " + ticketDetails.getHeader().getCreatedTime());
                    String techType = ticketDetails.getHeader().getTechnician() == null ? "Technician" : String.valueOf(ticketDetails.getHeader().getTechnician());
                    viewHolder.mytktTech.setText(techType + ": " + ticketPayload.getTech());
                } else {
                    viewHolder.mytktTech.setText("");
                    Log.i(TAG, "onBindViewHolder: Tech is Empty");
                }


                // "Originated for" is shown only in the originated tab, and only when the created
                // name differs from the created-by name, ignoring case.
                if (originated && ticketPayload.getCreated() != null && !ticketPayload.getCreated().equalsIgnoreCase(ticketPayload.getCreatedBy())) {
                    viewHolder.originated.setVisibility(View.VISIBLE);
                    viewHolder.origin_div.setVisibility(View.VISIBLE);
                    viewHolder.originated.setText("Originated for " + ticketPayload.getCreated());
                } else {
                    viewHolder.originated.setVisibility(View.GONE);
                    viewHolder.origin_div.setVisibility(View.GONE);
                }

                viewHolder.ticketLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDetails(ticketPayload);
                    }
                });

            } catch (Exception e) {
                Log.e(TAG, "onBindViewHolder: Error in.." + e.getMessage());
                e.printStackTrace();
            }
        }

        private class TicketViewHolder extends RecyclerView.ViewHolder {

            private TextView subject;
            private TextView priority, status, originated, created, mytktTech, ticketId, avatarTxtView;
            private View origin_div;
            private ImageView sentimentTag;
            private RelativeLayout ticketLayout;

            /**
             * Each holder inflates its own row and looks up its child views once, so binding never
             * searches the view tree.
             */
            private TicketViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mytkt_item, parent, false));

                subject = itemView.findViewById(R.id.mytkt_sub);
                priority = itemView.findViewById(R.id.mytkt_pri);
                status = itemView.findViewById(R.id.mytkt_stat);
                originated = itemView.findViewById(R.id.originated);
                origin_div = itemView.findViewById(R.id.mytkt_div2);
                created = itemView.findViewById(R.id.mytkt_crt_txt);
                mytktTech = itemView.findViewById(R.id.mytkt_assigned);
                ticketId = itemView.findViewById(R.id.mytkt_id);
                avatarTxtView = itemView.findViewById(R.id.my_tkts_item_avadar_txt_view);
                sentimentTag = itemView.findViewById(R.id.myktt_sentiment_tag);
                ticketLayout = itemView.findViewById(R.id.mytkt_lyout);
            }
        }
    }

    /**
     * Binds the drawer's state rows from the shared stateDashBoardDetails list. Selecting a row
     * changes requestStateId on the fragment and reloads the first ticket page with that filter.
     */
    public class StateDashboardAdapter extends RecyclerView.Adapter {

        private List<StateDashBoardDetails> stateDashBoardDetails;

        public StateDashboardAdapter(List<StateDashBoardDetails> stateDashBoardDetails) {
            this.stateDashBoardDetails = stateDashBoardDetails;
        }

        @Override
        public int getItemCount() {
            Log.i(TAG, "getItemCount: total count of sla dashBoard details >> " + stateDashBoardDetails.size());
            return stateDashBoardDetails.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StateDashboardViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final StateDashboardViewHolder viewHolder = (StateDashboardViewHolder) holder;
            final StateDashBoardDetails details = stateDashBoardDetails.get(position);
            Log.i(TAG, "onBindViewHolder: myTIcket state details >> " + details.toString());
            // The synthetic "All" row (id -1) hides its counter, so only the states themselves
            // show numbers.
            if (details.getId() == -1) {
                viewHolder.counter.setVisibility(View.GONE);
            } else {
                viewHolder.counter.setVisibility(View.VISIBLE);
            }
            viewHolder.name.setText(details.getType());
            // Counts above 9999 are capped for display, so 12500 shows as "9999+". Tapping the
            // counter shows the exact figure.
            if (details.getCount() > 9999) {
                viewHolder.counter.setText("9999+");
            } else {
                viewHolder.counter.setText("" + details.getCount());
            }
            // The counter colour comes from the entry's colour string as parsed by
            // Color.parseColor. The "All" row uses #000000.
            viewHolder.counter.setTextColor(Color.parseColor(details.getStateColor()));

            // The row whose id matches requestStateId is highlighted and shows the selection
            // marker, while all others are drawn plain. The later notifyDataSetChanged redraws
            // every row once the selection changes.
            if (requestStateId == details.getId()) {
                Log.i(TAG, "onBindViewHolder: myTicket : stateId >> " + details.getId() + " , stateName >> " + details.getType() + " , stateCount >> " + details.getCount());
                viewHolder.dashboardlayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.cmt_item_bg));
                viewHolder.name.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dashboardlayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.name.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_darker));
            }

            viewHolder.counter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a capped counter of a real state, a tap shows the exact count in a popup
                    // instead of selecting the state. Every other counter tap selects it.
                    if (details.getCount() > 9999 && !details.getType().equals("All")) {
                        showStatePopup(viewHolder.counter, details.getCount()+"", Color.parseColor(details.getStateColor()));
                    }else{
                        drawerLayout.closeDrawer(GravityCompat.START);
                        newticketAdapter.notifyDataSetChanged();
                        requestStateId = details.getId();
                        Log.i(TAG, "onBindViewHolder: id of this >> "+requestStateId);
                        // Any negative id is treated as "All" and stored as -1, which is the value
                        // fetchTickets sends for no state filter.
                        if (details.getId() < 0) {
                            isInitialLoad = true;
                            requestStateId = -1;
                            Log.i(TAG, "onBindViewHolder: dash count " + "ALL");
                        }else {
                            Log.i(TAG, "onTouch: counter id= " + details.getId() + ", counter count= " + details.getCount());
                            isInitialLoad = true;
                            requestStateId = details.getId();
                            Log.i(TAG, "onBindViewHolder: dash count");
                        }
                        // Asks for a first page with the new filter, then redraws the drawer so
                        // the highlight moves to the tapped row.
                        fetchTickets(role, originated);
                        notifyDataSetChanged();
                    }
                }
            });

            // A tap on the name always selects the state, even when its counter is capped.
            viewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    newticketAdapter.notifyDataSetChanged();
                    requestStateId = details.getId();
                    Log.i(TAG, "onBindViewHolder: id of this >> "+requestStateId);
                    if (details.getId() < 0) {
                        isInitialLoad = true;
                        requestStateId = -1;
                        Log.i(TAG, "onBindViewHolder: dash count " + "ALL");
                    }else {
                        Log.i(TAG, "onTouch: counter id= " + details.getId() + ", counter count= " + details.getCount());
                        isInitialLoad = true;
                        requestStateId = details.getId();
                        Log.i(TAG, "onBindViewHolder: dash count");
                    }
                    fetchTickets(role, originated);
                    notifyDataSetChanged();
                }
            });
        }


        private class StateDashboardViewHolder extends RecyclerView.ViewHolder {

            private TextView name, counter;
            private ImageView imageView;
            private RelativeLayout dashboardlayout;

            private StateDashboardViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.state_dashboard_item, parent, false));

                name = itemView.findViewById(R.id.state_lable);
                counter = itemView.findViewById(R.id.state_count);
                imageView = itemView.findViewById(R.id.select_state_view);
                dashboardlayout = itemView.findViewById(R.id.state_dashboard);

                // Tapping the row background only rebinds the visible rows. It selects nothing and
                // loads nothing.
                dashboardlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyItemRangeChanged(0, stateDashBoardDetails.size());
                    }
                });
            }
        }
    }

    /**
     * Shows a small tooltip just under the anchor view. The screen position comes from
     * getLocationOnScreen plus the anchor's height, so an anchor at (100, 400) that is 48 px tall
     * puts the popup at (100, 448).
     */
    private void showStatePopup(View view, String countTxt, int SlaColor) {
        View layout = getLayoutInflater().inflate(R.layout.sla_tooltip_bg, null);
        TextView text = (TextView) layout.findViewById(R.id.tooltip_tv);
        text.setText(countTxt);
        text.setTextColor(SlaColor);
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setWindowLayoutMode(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        // The popup is focusable and can be touched outside, so a tap elsewhere closes it without
        // any extra handling.
        popupWindow.setFocusable(true);
        // setElevation exists only from Lollipop on. Earlier versions show the popup without a
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            popupWindow.setElevation(10.0f);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sla_tooltip));
        popupWindow.setOutsideTouchable(true);

        int pos[] = new int[2];
        view.getLocationOnScreen(pos);

        Log.i(TAG, "showPopup: location : weight : x >> "+pos[0]+" , height : y >> "+pos[1]+" , height >> "+view.getHeight());

        popupWindow.showAtLocation(view,
                Gravity.NO_GRAVITY, pos[0], pos[1] + view.getHeight());
    }
}
