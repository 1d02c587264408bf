/*
 * Shows a ticket dashboard made of a horizontal strip of SLA counters, a drawer list of
 * ticket-state counters and a paged, searchable ticket list, all loaded through BeldabexCore
 * services with callbacks. Loading runs as a chain: inflatViews checks the role in the arguments,
 * getUserProfile and getPlanDetails use cached copies or fetch them, and initViews builds the
 * lists. SLA counts, when shown, lead into state counts, which end by fetching the first ticket
 * page. The filter fields requestSlaId and requestStateId use -1 for all, and picking a counter
 * restarts part of the chain. Every failing callback passes error code 497 to the host activity
 * and finishes it; otherwise the plan request carries on without a plan and the rest show the
 * reload view.
 */
package com.beldabex.android.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.beldabex.android.core.model.SlaDashBoardDetails;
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
import java.util.Iterator;
import java.util.List;

/**
 * Requires an arguments bundle with an int "roleId". It implements SearchView.OnQueryTextListener
 * so that the search box configured in init reports submitted queries to onQueryTextSubmit.
 */
public class DashBoardFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Toolbar title used by setToolBar for the agent role when the role passed in the arguments
     * differs from the role id in the user profile.
     */
    private static final String ASSIGNED = "Assigned Ticket's";
    /**
     * Toolbar title used when the role id from the user profile equals Constants.ROLE_MANAGER.
     */
    private static final String MANAGER_S_TICKETS = "Manager Tickets";
    /**
     * Page size for ticket paging. ticketsTo starts at this value, and each scroll to the last
     * item moves the window forward by this many, capped at the server total.
     */
    private static final int PAGINATION_COUNT = 20;
    private static final String TAG = DashBoardFragment.class.getSimpleName();
    /**
     * Friendly name matched exactly against SLA counters. For the agent role, that counter is
     * removed from the SLA strip and left out of the All total.
     */
    private static final String UN_ASSIGNED = "UnAssigned";


    private ActionBarDrawerToggle actionBarDrawerToggle;

    private Bundle bundle;

    private ImageView createTicket;

    private DrawerLayout drawerLayout;

    private LinearLayout emptyTicketsLayout;

    private NavigationView navigationView;


    /**
     * Taken from the BeldabexCore cache or from the plan request. It stays null when that request
     * fails or returns no result, and every null check here then treats SLA as switched off.
     */
    private PlanDetails planDetails;

    private ProgressBar progressBar;


    private SwipeRefreshLayout refreshLayout;

    private LinearLayout reloadTicketsLayout;


    private View rootView;

    private ImageView searchTktsIcon;

    private SearchView searchView;

    /**
     * Horizontal list holding the SLA cards. fetchTickets scrolls it to the selected counter.
     */
    private RecyclerView slaDashBoardrclrView;

    private SlaDashboardAdapter slaDashboardAdapter;

    private RelativeLayout slaDashboardLayout;

    private StateDashboardAdapter stateDashBoardAdapter;

    private Toolbar stateDbrdToolbar;

    private TextView stateEmptyView;

    private RecyclerView stateRecylerView;

    private TicketAdapter ticketAdapter;

    private RelativeLayout ticketsLayout;

    private RecyclerView tktsRecyclerView;

    private Toolbar toolbar;

    /**
     * Read by setToolBar for the role name shown in the title, so it must be set before initViews
     * runs.
     */
    private UserProfile userProfile;

    /**
     * Backing list shared with stateDashBoardAdapter. It is only cleared and refilled in place,
     * never reassigned, because the adapter keeps this same list object.
     */
    private List<StateDashBoardDetails> stateDashBoardDetails = new ArrayList<>();

    /**
     * Backing list shared with slaDashboardAdapter; like the state list, it is changed in place so
     * that the adapter sees every update.
     */
    private List<SlaDashBoardDetails> slaDashBoardDetails = new ArrayList<>();

    /**
     * Backing list shared with ticketAdapter. fetchTickets appends pages to it, and searchTickets
     * replaces its contents with search hits.
     */
    private List<TicketData.Payload> ticketList = new ArrayList<>();

    /**
     * searchQuery keeps the last submitted query, so that refresh and reload can repeat it while
     * search mode is on.
     */
    private String toolBarName = "", searchQuery = "";

    /**
     * ticketsCount is the server total from the first page, and ticketsFrom and ticketsTo are the
     * window for the next page. The state and SLA filters use -1 for no filter. role comes from
     * the arguments, while roleId below comes from the user profile.
     */
    private int ticketsCount = 0, ticketsFrom = 0, ticketsTo = PAGINATION_COUNT,
            requestStateId = -1, slaScrlPosition = -1, stateScrlPosition = 0, role = 0;
    private int roleId = 0;
    /**
     * Generation counter for ticket loads. Each first-page load increments it, and every callback
     * compares it with the value it captured, so responses from an older generation are dropped.
     */
    private int ticketsRequestSeq = 0;
    /**
     * Passed to the ticket, SLA and state services. It is private and never reassigned in this
     * class.
     */
    private Integer ticketType = Constants.TICKET_TYPE_INCIDENT;
    private int requestSlaId = -1;

    /**
     * isInitialLoad picks the branch fetchTickets takes. isLoadingTkts blocks paging while a
     * request is pending. isSearchTktsEnabled routes refresh and reload to searchTickets instead
     * of the full load chain.
     */
    private boolean isInitialLoad = true, isLoadingTkts = true, isSearchTktsEnabled = false;

    /**
     * Passed to the state, ticket and search services and to the filter screen. It is private and
     * never reassigned in this class.
     */
    private boolean originated = false;
    /**
     * Set by inflatViews when the argument role equals Constants.ROLE_AGENT.
     */
    private boolean isAgent = false;


    /**
     * Uses request code 6023, the same code the filter and detail screens use, so onActivityResult
     * handles all their results with one rule.
     */
    private void openCreateTicket(View view) {
        Log.i(TAG, "initViews: create tkt..");
        startActivityForResult(new Intent(getActivity(), CreateTicketActivity.class), 6023);
    }

    /**
     * Leaves search mode and brings back the normal list. The SLA strip returns only for roles
     * other than manager and user on an SLA plan, and then a first page is fetched with the
     * current state and SLA filters. Returning false lets SearchView carry out its own close
     * handling as well.
     */
    private boolean onSearchClose() {
        isSearchTktsEnabled = false;

        if (this.role != Constants.ROLE_MANAGER && this.role != Constants.ROLE_USER) {
            if (this.planDetails != null && this.planDetails.getIsSla())
                this.slaDashboardLayout.setVisibility(View.VISIBLE);
            else
                this.slaDashboardLayout.setVisibility(View.GONE);
        }
        this.emptyTicketsLayout.setVisibility(View.GONE);
        this.reloadTicketsLayout.setVisibility(View.GONE);
        this.searchView.setVisibility(View.GONE);
        this.searchTktsIcon.setVisibility(View.VISIBLE);
        // Setting isInitialLoad makes fetchTickets reset the paging window and start a new request
        // generation, not append a page.
        this.isInitialLoad = true;
        this.ticketList.clear();
        Log.i(TAG, "setToolBar: from searchview");
        fetchTickets(this.role);

        return false;
    }

    /**
     * Bound to the reload button each time reloadView runs. It repeats the last search when search
     * mode is on; otherwise it restarts the whole chain from getUserProfile, which rebuilds the
     * views.
     */
    private void onReloadClick(View view) {
        Log.i(TAG, "onClick: reloading page...");
        this.reloadTicketsLayout.setVisibility(View.GONE);
        this.ticketsLayout.setVisibility(View.VISIBLE);
        if (this.isSearchTktsEnabled) {
            Log.i(TAG, "reloadView: search ticket is enabled");
            searchTickets(this.searchQuery);
        } else {
            Log.i(TAG, "reloadView: search ticket disabled");
            getUserProfile();
        }

    }

    private void onToolbarClick(View view) {
        CommonUtils.showToast("Toolbar clicked", getActivity());
    }

    /**
     * Passes the argument role and the originated flag in a nested bundle under the key "bundle".
     * The filter screen's result comes back through onActivityResult with request code 6023.
     */
    private void openTicketsFilter(View view) {
        this.isSearchTktsEnabled = false;
        Bundle bundle = new Bundle();
        bundle.putInt("roleId", this.role);
        bundle.putBoolean("originated", this.originated);
        Intent intent = new Intent(getActivity(), TicketsFilterActivity.class);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 6023);
    }

    /**
     * Switches to search mode: it hides the SLA strip for roles that show it, shows the search box
     * and configures it through init. The current ticket list stays on screen until a query is
     * submitted.
     */
    private void enableSearch(View view) {
        this.isSearchTktsEnabled = true;
        if (this.role != Constants.ROLE_MANAGER && this.role != Constants.ROLE_USER) {
            if (this.planDetails != null && this.planDetails.getIsSla()) {
                this.slaDashboardLayout.setVisibility(View.GONE);
            } else {
                this.slaDashboardLayout.setVisibility(View.GONE);
            }
        }
        this.emptyTicketsLayout.setVisibility(View.GONE);
        this.reloadTicketsLayout.setVisibility(View.GONE);
        this.ticketsLayout.setVisibility(View.VISIBLE);
        this.searchView.setVisibility(View.VISIBLE);
        // init needs searchView, which setToolBar assigns. This handler is only bound in
        // setToolBar, so that field is set by the time it runs.
        init();
        this.searchTktsIcon.setVisibility(View.GONE);
    }

    /**
     * Requests tickets for the given role, filtered by requestStateId and requestSlaId. With
     * isInitialLoad set, it starts a new generation, empties the list and asks for the first page
     * without a range. Otherwise it asks for the window ticketsFrom..ticketsTo that the scroll
     * listener set, and appends. After issuing the request, it scrolls the SLA strip to the
     * selected counter. Callers without a throws clause call this, so BeldabexException is
     * unchecked.
     */
    private void fetchTickets(final int roleid) throws BeldabexException {
        this.isSearchTktsEnabled = false;

        Log.i(TAG, "fetchTickets: requestStateId >> " + this.requestStateId +
                " , requestSlaId >> " + this.requestSlaId);
        this.reloadTicketsLayout.setVisibility(View.GONE);
        this.emptyTicketsLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        if (this.isInitialLoad) {
            // Incrementing here makes every callback still pending from earlier first-page or
            // paged loads return without touching the views.
            this.ticketsRequestSeq++;
            final int requestSeq = this.ticketsRequestSeq;

            if (this.ticketList != null && this.ticketList.size() > 0)
                this.ticketList.clear();
            // Notifies right after clearing, so the list shows no old rows while the first-page
            // request is pending; getItemCount now returns 0.
            this.ticketAdapter.notifyDataSetChanged();
            this.isLoadingTkts = true;
            // Resets the window. With the default page size, the first scroll to the end then asks
            // for 20..40, provided the total is above 20.
            this.ticketsFrom = 0;
            this.ticketsTo = PAGINATION_COUNT;
            this.ticketsCount = 0;
            Log.i(TAG, "fetchTickets: TicketsDetails initialLoad true: role " +
                    roleid + ", requestStateId " + this.requestStateId +
                    " , requestSlaId >> " + this.requestSlaId + ", FromTickets " + this.ticketsFrom +
                    ", ToTickets " + this.ticketsTo);
            // The first-page overload takes no range; the server decides how many rows this first
            // response holds.
            BeldabexCore.getInstance().getTicketService().fetchTickets(getActivity(), this.ticketType, roleid, this.requestStateId, this.requestSlaId,
                    this.originated, "", "", "",
                    new Callback<TicketResponse>() {
                        @Override
                        public void onFailed(BeldabexException error) {
                            // Drops the response when a newer first-page load has started since
                            // this request was made.
                            if (requestSeq != DashBoardFragment.this.ticketsRequestSeq) {
                                return;
                            }

                            DashBoardFragment.this.progressBar.setVisibility(View.GONE);
                            Log.i(TAG, "onFailed: errorCode : " + error.getErrorCode());
                            // Error code 497 is handed to the host activity as its result, and the
                            // activity finishes. Any other error shows the reload view and keeps
                            // isInitialLoad set, so the next load starts from the first page.
                            if (error.getErrorCode() == 497) {
                                getActivity().setResult(497);
                                Log.e(TAG, "onFailed: auth toekn time expired >> " + 3);
                                getActivity().finish();
                            } else {
                                DashBoardFragment.this.isLoadingTkts = false;
                                DashBoardFragment.this.isInitialLoad = true;
                                reloadView();
                                Log.e(TAG, "onFailed: Fetch Tickets is Initial , Error Occured :" + error.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(Result<TicketResponse> result) {
                            if (requestSeq != DashBoardFragment.this.ticketsRequestSeq) {
                                return;
                            }
                            DashBoardFragment.this.progressBar.setVisibility(View.GONE);
                            // A positive total means there is data. The total is kept in
                            // ticketsCount for the scroll listener, and swipe refresh is switched
                            // back on after getUserProfile turned it off. isInitialLoad is cleared
                            // so that later calls fetch further pages. A null result or a zero
                            // total shows the empty layout instead.
                            if (result != null && result.data.getTicketsCount() > 0) {
                                DashBoardFragment.this.refreshLayout.setEnabled(true);
                                Log.i(TAG, "onSuccess: TicketDetails Count is Not Null initialLoad True:" +
                                        result.data.getTicketsCount());
                                DashBoardFragment.this.ticketsLayout.setVisibility(View.VISIBLE);
                                DashBoardFragment.this.ticketsCount = result.data.getTicketsCount();
                                Log.i(TAG, "onSuccess: resultCount >> " + result.data.getTicketsCount() + " , ticketCount >> " + DashBoardFragment.this.ticketsCount);
                                ticketList.addAll(result.data.getTicketData().getPayloadList());
                                DashBoardFragment.this.ticketAdapter.notifyDataSetChanged();
                                Log.i(TAG, "fetchTickets: TicketsDetailsList :role " + roleid + ", requestStateId " +
                                        DashBoardFragment.this.requestStateId + " , requestSlaId >> " + DashBoardFragment.this.requestSlaId + ", FromTickets " + DashBoardFragment.this.ticketsFrom +
                                        ", ToTickets " + DashBoardFragment.this.ticketsTo);
                                DashBoardFragment.this.isLoadingTkts = false;
                                DashBoardFragment.this.isInitialLoad = false;
                            } else {
                                Log.i(TAG, "onSuccess: TicketDetails is Null initailLoad True");
                                DashBoardFragment.this.emptyTicketsLayout.setVisibility(View.VISIBLE);
                                DashBoardFragment.this.ticketsLayout.setVisibility(View.GONE);
                            }

                        }
                    });
        } else {
            // Paged load: it captures the current generation without incrementing it, so a
            // first-page load started meanwhile makes this response drop.
            final int requestSeq = this.ticketsRequestSeq;
            this.isLoadingTkts = true;
            Log.i(TAG, "fillTickets: TicketDetails => RoleId  initailsLoad false " + roleid + ", FromTickets " + this.ticketsFrom +
                    ", ToTickets " + this.ticketsTo);
            // The paged overload passes the window computed by the scroll listener, for example
            // from 20 to 40.
            BeldabexCore.getInstance().getTicketService().fetchTickets(getActivity(), this.ticketType, roleid,
                    this.ticketsFrom, this.ticketsTo, this.requestStateId, this.requestSlaId,
                    this.originated, "", "", "",
                    new Callback<TicketResponse>() {
                        @Override
                        public void onFailed(BeldabexException error) {
                            if (requestSeq != DashBoardFragment.this.ticketsRequestSeq) {
                                return;
                            }
                            DashBoardFragment.this.progressBar.setVisibility(View.GONE);
                            if (error.getErrorCode() == 497) {
                                getActivity().setResult(497);
                                Log.e(TAG, "onFailed: auth toekn time expired >> " + 4);
                                getActivity().finish();
                            } else {
                                DashBoardFragment.this.isLoadingTkts = false;
                                // A paged failure keeps isInitialLoad false and leaves the window
                                // as it was; the reload view then takes over.
                                DashBoardFragment.this.isInitialLoad = false;
                                Log.e(TAG, "onFailed: FetchTickets , Error Occured : " + error.getMessage());
                                reloadView();
                            }
                        }

                        @Override
                        public void onSuccess(Result<TicketResponse> result) {
                            if (requestSeq != DashBoardFragment.this.ticketsRequestSeq) {
                                return;
                            }
                            DashBoardFragment.this.progressBar.setVisibility(View.GONE);
                            if (result != null && result.data.getTicketsCount() > 0) {
                                DashBoardFragment.this.refreshLayout.setEnabled(true);
                                Log.i(TAG, "onSuccess: TicketDetails is Not Null");
                                DashBoardFragment.this.ticketsLayout.setVisibility(View.VISIBLE);
                                // Appends after the rows already shown. Pages do not update
                                // ticketsCount, so the total from the first page bounds all
                                // paging.
                                ticketList.addAll(result.data.getTicketData().getPayloadList());
                                DashBoardFragment.this.ticketAdapter.notifyDataSetChanged();
                                DashBoardFragment.this.isLoadingTkts = false;
                                DashBoardFragment.this.isInitialLoad = false;
                                Log.i(TAG, "fetchTickets: TicketsDetails  initial load false :role " + roleid + ", requestStateId " +
                                        DashBoardFragment.this.requestStateId + ", FromTickets " + DashBoardFragment.this.ticketsFrom +
                                        ", ToTickets " + DashBoardFragment.this.ticketsTo);
                            } else {
                                Log.i(TAG, "onSuccess:TicketList Is Empty");
                                DashBoardFragment.this.emptyTicketsLayout.setVisibility(View.VISIBLE);
                                DashBoardFragment.this.ticketsLayout.setVisibility(View.GONE);
                            }
                        }
                    });
        }
        if (this.isSearchTktsEnabled) {
            Log.i(TAG, "fetchTickets: search is enabled");
            return;
        }
        Log.i(TAG, "fetchTickets: search not enabled..");
        // The SLA strip is scrolled only when the plan has SLA, counters are loaded and a specific
        // SLA is selected, that is, requestSlaId is at least 0.
        if (this.planDetails == null || !this.planDetails.getIsSla()) {
            Log.i(TAG, "fetchTickets: sla is null or disabled");
        } else {
            if (this.slaDashBoardDetails != null && this.slaDashBoardDetails.size() > 0) {
                if (this.requestSlaId >= 0) {
                    // Keeps the index of the last counter whose id matches; slaScrlPosition keeps
                    // its earlier value when none matches. For example, counters All(-1), A(4) and
                    // B(7) with requestSlaId 7 give position 2, because All is always first.
                    for (SlaDashBoardDetails details : this.slaDashBoardDetails) {
                        if (details.getId() == this.requestSlaId) {
                            this.slaScrlPosition = this.slaDashBoardDetails.indexOf(details);
                        }
                    }
                    Log.i(TAG, "fetchTickets: sla details is not null >> indexOf >> " + this.slaScrlPosition +
                            " , requestSlaId >> " + this.requestSlaId);
                    if (this.slaScrlPosition != -1) {
                        Log.i(TAG, "fetchTickets: slaScrool position is not -1");
                        // The layout manager's smoothScrollToPosition takes a RecyclerView.State,
                        // so a fresh one is passed; the scroll is animated.
                        this.slaDashBoardrclrView.getLayoutManager().smoothScrollToPosition(
                                this.slaDashBoardrclrView, new RecyclerView.State(), this.slaScrlPosition);
                    }
                } else {
                    Log.i(TAG, "fetchTickets: requestSla id is '0'");
                }
            } else {
                Log.i(TAG, "fetchTickets: sla details list is null");
            }
        }
    }


    /**
     * Takes plan details from the BeldabexCore cache, or requests them when the cache is empty and
     * stores the result there. On any outcome except error code 497, initViews runs next, so a
     * failed or empty plan request leaves planDetails null and the SLA features hidden.
     */
    private void getPlanDetails() {
        this.isSearchTktsEnabled = false;
        // Plan details are cached in BeldabexCore the same way. Only a missing copy triggers a
        // request.
        if (BeldabexCore.isPlanDetailsNull()) {

            this.progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(getActivity(), new Callback<PlanDetails>() {
                public void onFailed(BeldabexException error) {
                    DashBoardFragment.this.progressBar.setVisibility(View.GONE);
                    if (error.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        Log.e(TAG, "onFailed: auth toekn time expired >> " + 2);
                        getActivity().finish();
                        return;
                    }
                    Log.e(TAG, "onFailed: plan details fetch Failed : " + error.getMessage());
                    DashBoardFragment.this.initViews();
                }

                public void onSuccess(Result<PlanDetails> result) {
                    DashBoardFragment.this.progressBar.setVisibility(View.GONE);
                    if (result != null) {
                        Log.i(TAG, "onSuccess: plan details is not null");
                        BeldabexCore.setPlanDetails(result.data);
                        DashBoardFragment.this.planDetails = result.data;
                    } else {
                        Log.i(TAG, "onSuccess: plan details is null");
                    }
                    DashBoardFragment.this.initViews();
                }
            });
            return;
        }
        // Cached path: it continues synchronously into initViews in the same call.
        this.planDetails = BeldabexCore.getPlanDetails();
        initViews();
    }

    /**
     * Entry point of the load chain, also used by refresh, reload and activity results. It
     * switches swipe refresh off until the first ticket page arrives and takes the profile from
     * the cache or the profile service. It saves the user id and timezone offset to shared
     * preferences, records roleId from the profile and continues with getPlanDetails.
     */
    private void getUserProfile() throws BeldabexException {
        this.isSearchTktsEnabled = false;
        this.refreshLayout.setEnabled(false);
        this.refreshLayout.setRefreshing(false);
        this.emptyTicketsLayout.setVisibility(View.GONE);
        this.reloadTicketsLayout.setVisibility(View.GONE);
        // The profile is fetched from the server only when BeldabexCore holds no cached copy.
        // Otherwise the cached one is used synchronously below.
        if (BeldabexCore.isUserProfileNull()) {
            this.progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(getActivity(), new Callback<UserProfile>() {
                public void onFailed(BeldabexException error) {
                    DashBoardFragment.this.progressBar.setVisibility(View.GONE);
                    if (error.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        Log.e(TAG, "onFailed: auth toekn time expired >> " + 1);
                        getActivity().finish();
                        return;
                    }
                    Log.e(TAG, "onFailed:User Details Fetch Failed : " + error.getMessage());
                    DashBoardFragment.this.reloadView();

                }

                public void onSuccess(Result<UserProfile> result) {
                    DashBoardFragment.this.progressBar.setVisibility(View.GONE);
                    // A missing result or missing data goes to the reload view, and the chain
                    // stops there.
                    if (result != null && result.data != null) {
                        BeldabexCore.setUserProfile(result.data);
                        DashBoardFragment.this.userProfile = result.data;

                        // Both keys are written on every run, from the fetched profile or the
                        // cached one, so they always follow the current profile.
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", DashBoardFragment.this.userProfile.getUserId()).apply();
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", DashBoardFragment.this.userProfile.getTimezoneOfset()).apply();

                        DashBoardFragment.this.roleId = DashBoardFragment.this.userProfile.getRoleId();
                        Log.i(TAG, "onSuccess: userRoleId : " + DashBoardFragment.this.roleId);
                        getPlanDetails();
                        return;
                    }
                    DashBoardFragment.this.reloadView();
                    Log.i(TAG, "onSuccess: UserDetials Is Null");
                }
            });
            return;
        }
        // Same steps as the fetched branch, but synchronous, using the profile already cached in
        // BeldabexCore.
        this.userProfile = BeldabexCore.getUserProfile();
        CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", this.userProfile.getUserId()).apply();
        CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", this.userProfile.getTimezoneOfset()).apply();

        this.roleId = BeldabexCore.getUserProfile().getRoleId();
        getPlanDetails();
    }

    /**
     * Binds the views that exist before the load chain runs and hooks up both refresh controls,
     * then checks the arguments. A missing bundle throws NullDataFoundException. A role that
     * CommonUtils.isAuthorisedRoleId rejects, or that equals Constants.ROLE_USER, throws
     * UnauthorisedException. A valid role starts the chain through getUserProfile.
     */
    private void inflatViews() {

        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.tickets_list_fragment_progressbar);
        this.ticketsLayout = (RelativeLayout) this.rootView.findViewById(R.id.tickets_list_fragment_recylrv_layout);
        this.emptyTicketsLayout = (LinearLayout) this.rootView.findViewById(R.id.empty_tkt_layout);
        this.reloadTicketsLayout = (LinearLayout) this.rootView.findViewById(R.id.tickets_list_fragment_reloadView);
        this.stateDbrdToolbar = (Toolbar) this.rootView.findViewById(R.id.state_toolbar);
        this.stateEmptyView = (TextView) this.rootView.findViewById(R.id.state_emptyView);
        this.slaDashboardLayout = (RelativeLayout) this.rootView.findViewById(R.id.sla_dashboard_layout);
        // The refresh button and the swipe gesture below act the same way: they repeat the search
        // in search mode, and otherwise rerun the full chain.
        this.rootView.findViewById(R.id.refresh_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (DashBoardFragment.this.isSearchTktsEnabled) {
                    Log.i(TAG, "onClick: search ticket is enabled");
                    DashBoardFragment.this.searchTickets(DashBoardFragment.this.searchQuery);
                    return;
                }
                Log.i(TAG, "onClick: search ticket disabled");
                DashBoardFragment.this.getUserProfile();
            }
        });
        this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.refresh_layout);
        // Colours the swipe spinner with the library's primary colour resource.
        this.refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.beldabex_colorPrimary));
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                if (DashBoardFragment.this.isSearchTktsEnabled) {
                    Log.i(TAG, "onRefresh: search ticket is enabled");
                    DashBoardFragment.this.searchTickets(DashBoardFragment.this.searchQuery);
                    return;
                }
                Log.i(TAG, "onRefresh: search ticket disabled");
                DashBoardFragment.this.getUserProfile();
            }
        });
        this.bundle = getArguments();
        if (this.bundle == null) {
            throw new NullDataFoundException("passed bundle is null");
        } else if (CommonUtils.isAuthorisedRoleId(this.role = this.bundle.getInt("roleId")) && this.role != Constants.ROLE_USER) {
            if (this.role == Constants.ROLE_AGENT) {
                this.isAgent = true;
            }
            Log.i(TAG, "onCreate: Bundle is Not Null ->RoleId==>>" + this.role + "agentEnable" + this.isAgent);
            getUserProfile();
        } else {
            throw new UnauthorisedException("Unauthorised role is this operation");
        }
    }

    /**
     * Opens the search box expanded and focused; setIconified(false) expands it even though
     * iconified is the default. With the submit button hidden, queries reach onQueryTextSubmit
     * through the keyboard's search action.
     */
    private void init() {
        this.searchView.setQueryHint(getResources().getString(R.string.search));
        this.searchView.setIconifiedByDefault(true);
        this.searchView.setFocusable(true);
        this.searchView.setIconified(false);
        this.searchView.requestFocus();
        this.searchView.setSubmitButtonEnabled(false);
        this.searchView.setOnQueryTextListener(this);
    }

    /**
     * Resets the paging window and empties all three backing lists. isLoadingTkts is set to false
     * here, and fetchTickets sets it again when a request starts.
     */
    private void initLoad() {
        this.isInitialLoad = true;
        this.ticketsCount = 0;
        this.ticketsFrom = 0;
        this.ticketsTo = PAGINATION_COUNT;
        this.isLoadingTkts = false;
        this.ticketList.clear();
        this.slaDashBoardDetails.clear();
        this.stateDashBoardDetails.clear();
    }

    /**
     * Builds the three lists with new adapters over the same backing lists, and sets up the
     * footer, the create button and scroll paging. It then rebuilds the toolbar, resets state with
     * initLoad and starts the dashboards. SLA counts come first for roles other than user and
     * manager on an SLA plan; otherwise the state counts load directly. It runs again on every
     * refresh through getUserProfile.
     */
    private void initViews() {
        if (BeldabexUi.getPageFooterConfig().isTicketsListFooterEnabled()) {
            this.rootView.findViewById(R.id.dashboard_footer).setVisibility(View.VISIBLE);
            ((TextView) this.rootView.findViewById(R.id.dashboard_footer).findViewById(R.id.footer_tv)).setText(BeldabexUi.getPageFooterConfig().getTicketsListFooterLabel());
        }
        this.slaDashBoardrclrView = (RecyclerView) this.rootView.findViewById(R.id.sla_dashboard_rcyler);
        LinearLayoutManager slaLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        this.slaDashBoardrclrView.setLayoutManager(slaLayoutManager);
        this.slaDashBoardrclrView.setItemAnimator(new DefaultItemAnimator());
        this.slaDashboardAdapter = new SlaDashboardAdapter(this.slaDashBoardDetails);
        this.slaDashBoardrclrView.setAdapter(this.slaDashboardAdapter);
        this.stateRecylerView = (RecyclerView) this.rootView.findViewById(R.id.state_recyler_view);
        LinearLayoutManager stateLayoutManager = new LinearLayoutManager(getActivity());
        this.stateRecylerView.setLayoutManager(stateLayoutManager);
        this.stateRecylerView.setItemAnimator(new DefaultItemAnimator());
        this.stateDashBoardAdapter = new StateDashboardAdapter(this.stateDashBoardDetails);
        this.stateRecylerView.setAdapter(this.stateDashBoardAdapter);
        this.tktsRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.tkts_recyclerview);
        LinearLayoutManager ticketsLayoutManager = new LinearLayoutManager(getActivity());
        this.tktsRecyclerView.setLayoutManager(ticketsLayoutManager);
        this.tktsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.ticketAdapter = new TicketAdapter(this.ticketList);
        this.tktsRecyclerView.setAdapter(this.ticketAdapter);
        this.createTicket = (ImageView) this.rootView.findViewById(R.id.new_ticket);
        // With ticket creation switched off in BeldabexUi, the create icon is hidden and gets no
        // listener.
        if (BeldabexUi.isTicketCreationEnabled()) {
            this.createTicket.setOnClickListener(
                    view -> openCreateTicket(view)
            );
        } else {
            Log.i(TAG, "initViews: ticket creation is not enabled");
            this.createTicket.setVisibility(View.GONE);
        }
        // Removing old scroll listeners first stops repeated initViews calls from stacking several
        // paging listeners on the same list.
        this.tktsRecyclerView.clearOnScrollListeners();
        this.tktsRecyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            public void onLastItemVisible() throws NullDataFoundException {
                Log.i(TAG, "onLastItemVisible: osScroll Listener Running...");
                // Loads the next page only when no load is pending and the total exceeds the
                // window. For example, with ticketsCount 45: 0..20 is loaded first, then 20..40,
                // then 40..60 capped to 45. After that, 45 > 45 fails and paging stops.
                if (!DashBoardFragment.this.isLoadingTkts && DashBoardFragment.this.ticketsCount > DashBoardFragment.this.ticketsTo) {
                    DashBoardFragment.this.ticketsFrom = DashBoardFragment.this.ticketsTo;
                    DashBoardFragment.this.ticketsTo = DashBoardFragment.this.ticketsFrom + DashBoardFragment.PAGINATION_COUNT;
                    if (DashBoardFragment.this.ticketsTo > DashBoardFragment.this.ticketsCount) {
                        DashBoardFragment.this.ticketsTo = DashBoardFragment.this.ticketsCount;
                    }
                    DashBoardFragment.this.fetchTickets(DashBoardFragment.this.role);
                }
            }
        });
        // setToolBar reads userProfile and roleId, so it runs here, after getUserProfile has set
        // both.
        setToolBar();
        // initLoad empties the backing lists after the adapters are attached. The adapters read
        // these same lists, so they show the empty state.
        initLoad();
        // Manager and user roles never get the SLA strip; for other roles it appears only when the
        // plan has SLA.
        if (this.role != Constants.ROLE_USER && this.role != Constants.ROLE_MANAGER) {
            Log.i(TAG, "initViews: its not manager and user");
            if (this.planDetails != null && this.planDetails.getIsSla()) {
                Log.i(TAG, "initViews: sla is enabled");
                this.slaDashboardLayout.setVisibility(View.VISIBLE);
                loadSlaDashBoardCount(this.role);
                return;
            }
            Log.i(TAG, "initViews: sla is disabled");
        }
        this.slaDashboardLayout.setVisibility(View.GONE);
        loadStateDashboardCount(this.role);
    }

    /**
     * Fetches SLA counters for the role, hiding the ticket list and the state list behind the
     * dashboard progress bar. On success it builds the strip as an All entry followed by the
     * counters. In every non-error case it then loads the state counts, which in turn fetch
     * tickets. A failure other than 497 shows the reload view and stops the chain.
     */
    private void loadSlaDashBoardCount(final int roleid) {
        if (this.slaDashBoardDetails != null && this.slaDashBoardDetails.size() > 0)
            this.slaDashBoardDetails.clear();
        this.isSearchTktsEnabled = false;
        Log.i(TAG, "loadSlaDashBoard: roleId >> " + roleid);
        this.emptyTicketsLayout.setVisibility(View.GONE);
        this.ticketsLayout.setVisibility(View.GONE);
        this.reloadTicketsLayout.setVisibility(View.GONE);
        this.stateEmptyView.setVisibility(View.GONE);
        this.stateRecylerView.setVisibility(View.GONE);
        this.rootView.findViewById(R.id.dashboard_prgsbar).setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getSlaService().fetchSlaDashBoardDetails(getActivity(), this.ticketType, roleid, "", "", "", new Callback<List<SlaDashBoardDetails>>() {
            @Override
            public void onFailed(BeldabexException error) {
                DashBoardFragment.this.rootView.findViewById(R.id.dashboard_prgsbar).setVisibility(View.GONE);
                if (error.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    Log.e(TAG, "onFailed: auth toekn time expired >> " + 6);
                    getActivity().finish();
                    return;
                }
                Log.e(TAG, "onFailed: sla DashBoard ,  Error occured : " + error.getMessage());
                reloadView();
                error.printStackTrace();
            }

            @Override
            public void onSuccess(Result<List<SlaDashBoardDetails>> result) {
                DashBoardFragment.this.rootView.findViewById(R.id.dashboard_prgsbar).setVisibility(View.GONE);
                if (result != null && result.data.size() > 0) {
                    Log.i(TAG, "onSuccess: sla dashBoard count >> " + result.data.size());
                    DashBoardFragment.this.slaDashBoardDetails.addAll(result.data);
                    // A copy is taken before the shared list is cleared and rebuilt, so All can be
                    // put first without losing the fetched entries.
                    List<SlaDashBoardDetails> tempslaarraylist = new ArrayList<>();
                    tempslaarraylist.addAll(DashBoardFragment.this.slaDashBoardDetails);
                    if (DashBoardFragment.this.slaDashBoardDetails != null && DashBoardFragment.this.slaDashBoardDetails.size() > 0) {
                        // All's count is summed only for the agent role, skipping the UnAssigned
                        // counter; other roles leave it at 0, and the All card hides its counter
                        // anyway. For an agent, UnAssigned 3, A 5 and B 7 give All 12.
                        int ALLcount = 0;
                        for (SlaDashBoardDetails details : DashBoardFragment.this.slaDashBoardDetails) {
                            if (DashBoardFragment.this.role == Constants.ROLE_AGENT) {
                                if (!details.getFrientlyName().equals(DashBoardFragment.UN_ASSIGNED)) {
                                    ALLcount += details.getCount();
                                }
                            }
                        }
                        SlaDashBoardDetails allDetails = new SlaDashBoardDetails();
                        allDetails.setId(-1);
                        allDetails.setFrientlyName("All");
                        allDetails.setColor("#2779FB");
                        allDetails.setCount(ALLcount);
                        DashBoardFragment.this.slaDashBoardDetails.clear();
                        DashBoardFragment.this.slaDashBoardDetails.add(allDetails);
                        // Agents also lose the UnAssigned counter from the strip. The iterator's
                        // remove is used because the copy is changed while it is being walked.
                        if (DashBoardFragment.this.role == Constants.ROLE_AGENT) {
                            for (Iterator<SlaDashBoardDetails> iterator = tempslaarraylist.iterator(); iterator.hasNext(); ) {
                                if (iterator.next().getFrientlyName().equals(DashBoardFragment.UN_ASSIGNED)) {
                                    iterator.remove();
                                }
                            }
                        }
                        DashBoardFragment.this.slaDashBoardDetails.addAll(tempslaarraylist);
                        DashBoardFragment.this.slaDashboardAdapter.notifyDataSetChanged();
                        Log.i(TAG, "onSuccess: slaDashboard count >> " + DashBoardFragment.this.slaDashBoardDetails.size());
                        DashBoardFragment.this.loadStateDashboardCount(roleid);
                        return;
                    }
                    Log.i(TAG, "onSuccess: sla dashboard details list null");
                } else {
                    Log.i(TAG, "onSuccess: fetch sla dashBoard details failed , server not response");
                }
                // With no counters, the state view is marked empty, but the state load still runs
                // so that tickets are fetched.
                DashBoardFragment.this.stateEmptyView.setVisibility(View.VISIBLE);
                DashBoardFragment.this.stateEmptyView.setText("no states available");
                DashBoardFragment.this.stateRecylerView.setVisibility(View.GONE);
                DashBoardFragment.this.loadStateDashboardCount(roleid);
            }
        });
    }

    /**
     * Fetches state counters for the role, filtered by the selected requestSlaId and the
     * originated flag. On success it always sets isInitialLoad and fetches the first ticket page,
     * after rebuilding the drawer list as an All entry followed by the states when there are any.
     * A failure shows the reload view without fetching tickets.
     */
    private void loadStateDashboardCount(final int roleid) throws BeldabexException {
        if (this.stateDashBoardDetails != null && this.stateDashBoardDetails.size() > 0)
            this.stateDashBoardDetails.clear();
        this.isSearchTktsEnabled = false;
        this.stateEmptyView.setVisibility(View.GONE);
        this.stateRecylerView.setVisibility(View.GONE);
        // Both the drawer's progress bar and the ticket area's progress bar show while the counts
        // load.
        this.rootView.findViewById(R.id.state_progressbar).setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getStateService().fetchStateDashboardDetails(getActivity(),
                this.ticketType, this.originated, this.requestSlaId, roleid,
                "", "", "", new Callback<List<StateDashBoardDetails>>() {
                    @Override
                    public void onFailed(BeldabexException error) {
                        DashBoardFragment.this.rootView.findViewById(R.id.state_progressbar).setVisibility(View.GONE);
                        DashBoardFragment.this.progressBar.setVisibility(View.GONE);
                        DashBoardFragment.this.isInitialLoad = true;
                        if (error.getErrorCode() == 497) {
                            getActivity().setResult(497);
                            Log.e(TAG, "onFailed: auth toekn time expired >> " + 5);
                            getActivity().finish();
                            return;
                        }
                        Log.e(TAG, "onFailed: state DashBoard ,  Error occured : " + error.getMessage());
                        reloadView();
                        error.printStackTrace();
                    }

                    @Override
                    public void onSuccess(Result<List<StateDashBoardDetails>> result) {
                        DashBoardFragment.this.progressBar.setVisibility(View.GONE);
                        DashBoardFragment.this.rootView.findViewById(R.id.state_progressbar).setVisibility(View.GONE);
                        Log.i(TAG, "onSuccess: dashboard count fetch successful... ");
                        if (result != null && result.data.size() > 0) {
                            DashBoardFragment.this.stateDashBoardDetails.addAll(result.data);
                            List<StateDashBoardDetails> tempstatearraylist = new ArrayList<>();
                            tempstatearraylist.addAll(DashBoardFragment.this.stateDashBoardDetails);
                            if (DashBoardFragment.this.stateDashBoardDetails == null || DashBoardFragment.this.stateDashBoardDetails.size() <= 0) {
                                Log.i(TAG, "onSuccess: statedashBoard details is null");
                                DashBoardFragment.this.stateEmptyView.setText("no states available");
                                DashBoardFragment.this.stateRecylerView.setVisibility(View.GONE);
                                DashBoardFragment.this.stateEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                DashBoardFragment.this.stateRecylerView.setVisibility(View.VISIBLE);

                                // For example, states with counts 4, 0 and 9 give All a count of
                                // 13. The adapter hides the All row's counter because its id is
                                // -1.
                                int ALLcount = 0;
                                for (StateDashBoardDetails details : DashBoardFragment.this.stateDashBoardDetails) {
                                    ALLcount += details.getCount();
                                }
                                StateDashBoardDetails allDetails = new StateDashBoardDetails();
                                allDetails.setId(-1);
                                allDetails.setType("All");
                                allDetails.setCount(ALLcount);
                                allDetails.setStateColor("#000000");
                                DashBoardFragment.this.stateDashBoardDetails.clear();
                                DashBoardFragment.this.stateDashBoardDetails.add(allDetails);
                                DashBoardFragment.this.stateDashBoardDetails.addAll(tempstatearraylist);
                                DashBoardFragment.this.stateDashBoardAdapter.notifyDataSetChanged();
                                Log.i(TAG, "onSuccess:dashBoardFragment : stateDashboard count >> " + DashBoardFragment.this.stateDashBoardDetails.size());
                            }
                        } else {
                            Log.i(TAG, "onSuccess: no state list fount in this slaId >> " + DashBoardFragment.this.requestSlaId);
                            DashBoardFragment.this.stateEmptyView.setText("no states available");
                            DashBoardFragment.this.stateRecylerView.setVisibility(View.GONE);
                            DashBoardFragment.this.stateEmptyView.setVisibility(View.VISIBLE);
                        }

                        // Forcing a first-page load means every state-count refresh, such as after
                        // picking an SLA counter, restarts the ticket list from the top.
                        DashBoardFragment.this.isInitialLoad = true;

                        Log.i(TAG, "initViews: this ticketList Call For DashBoardCount role : " + DashBoardFragment.this.role + " , roleId >> " + DashBoardFragment.this.roleId + " , totalCount >> " + DashBoardFragment.this.stateDashBoardDetails.size());
                        fetchTickets(roleid);

                    }
                });
    }

    /**
     * Shows the error state in both places: the drawer's state list shows the failure text, the
     * ticket area shows the reload layout, and the SLA strip is hidden. The reload button's
     * listener is rebound on each call and routes through onReloadClick.
     */
    private void reloadView() {
        this.stateRecylerView.setVisibility(View.GONE);
        this.stateEmptyView.setVisibility(View.VISIBLE);
        this.stateEmptyView.setText("something went wrong");
        this.reloadTicketsLayout.setVisibility(View.VISIBLE);
        this.ticketsLayout.setVisibility(View.GONE);
        this.emptyTicketsLayout.setVisibility(View.GONE);
        this.slaDashboardLayout.setVisibility(View.GONE);
        this.reloadTicketsLayout.findViewById(R.id.reload_button).setOnClickListener(
                view -> onReloadClick(view)
        );
    }


    /**
     * Runs a server search for the query with the fragment's role and originated flag, and
     * replaces the ticket list with the results. It does not touch the paging fields.
     * isLoadingTkts stays set on success, so the scroll listener asks for no further pages while
     * results are shown.
     */
    private void searchTickets(String query) throws BeldabexException {
        this.progressBar.setVisibility(View.VISIBLE);
        this.emptyTicketsLayout.setVisibility(View.GONE);
        this.reloadTicketsLayout.setVisibility(View.GONE);
        this.ticketsLayout.setVisibility(View.VISIBLE);
        this.isLoadingTkts = true;
         BeldabexCore.getInstance().getTicketService().searchTickets(getActivity(), this.originated, this.role, query, new Callback<List<TicketData.Payload>>() {
            @Override
            public void onFailed(BeldabexException error) {
                // A failure or an empty result keeps search mode on, so refresh and reload repeat
                // this search. A non-empty result turns search mode off, so the next refresh goes
                // back to the full load chain.
                DashBoardFragment.this.isSearchTktsEnabled = true;
                DashBoardFragment.this.progressBar.setVisibility(View.GONE);
                if (error.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    Log.e(TAG, "onFailed: auth toekn time expired >> " + 6);
                    getActivity().finish();
                    return;
                }
                Log.e(TAG, "onFailed:SearchTickets , Error Occured : " + error.getMessage());
                error.printStackTrace();
                reloadView();
            }

            @Override
            public void onSuccess(Result<List<TicketData.Payload>> result) {
                DashBoardFragment.this.progressBar.setVisibility(View.GONE);
                if (result == null || result.data.size() <= 0) {
                    DashBoardFragment.this.isSearchTktsEnabled = true;
                    DashBoardFragment.this.emptyTicketsLayout.setVisibility(View.VISIBLE);
                    DashBoardFragment.this.ticketsLayout.setVisibility(View.GONE);
                    Log.i(TAG, "onSuccess: Data Is Null");
                    return;
                }
                DashBoardFragment.this.isSearchTktsEnabled = false;
                Log.i(TAG, "onSuccess: Data Is Not Null" + result.data.size());
                List<TicketData.Payload> list = result.data;
                if (DashBoardFragment.this.ticketList != null && DashBoardFragment.this.ticketList.size() > 0) {
                    DashBoardFragment.this.ticketList.clear();
                }
                // Every search hit is marked read. This hides its unread bar in TicketAdapter and
                // passes isRead true to the detail screen.
                for (TicketData.Payload payload : list) {
                    payload.setRead(true);
                    list.set(list.indexOf(payload), payload);
                }
                ticketList.addAll(list);
                DashBoardFragment.this.ticketAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the title, the filter and search controls and the navigation drawer toggle. Admin,
     * helpdesk and supervisor roles get the profile role name with its first letter capitalised
     * plus " Ticket's"; a profile role of "admin" gives "Admin Ticket's". A profile roleId of
     * ROLE_MANAGER gives the manager title, and other non-agent roles get a plain title. For the
     * agent role, the agent title appears when the argument role equals the profile roleId;
     * otherwise the assigned title appears.
     */
    private void setToolBar() {
        this.toolbar = (Toolbar) this.rootView.findViewById(R.id.dashboard_toolbar);
        this.toolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DashBoardFragment.this.onToolbarClick(v);
            }
        });
        if (this.role == Constants.ROLE_ADMIN || this.role == Constants.ROLE_HELPDESK || this.role == Constants.ROLE_SUPERVISOR) {
            if (this.userProfile.getRole() != null) {
                // When the profile has no role name, toolBarName keeps its earlier value, which
                // starts as an empty string.
                this.toolBarName = this.userProfile.getRole().substring(0, 1).toUpperCase() + this.userProfile.getRole().substring(1);
            }
            this.toolbar.setTitle(this.toolBarName + " Ticket's");
        } else {
            if (this.roleId == Constants.ROLE_MANAGER) {
                this.toolbar.setTitle(MANAGER_S_TICKETS);
            } else if (this.role != Constants.ROLE_AGENT) {
                this.toolbar.setTitle("Ticket's");
                Log.i(TAG, "setToolBar: unauthorised role : role >> " + this.role);
            } else if (this.role == this.roleId) {
                this.toolbar.setTitle("Agent Ticket's");
            } else {
                this.toolbar.setTitle(ASSIGNED);
            }
        }
        this.rootView.findViewById(R.id.filter_tkts).setOnClickListener(
                view -> openTicketsFilter(view)
        );
        this.searchView = (SearchView) this.rootView.findViewById(R.id.dashboard_searchView);
        ((ImageView) this.searchView.findViewById(R.id.search_close_btn)).setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        this.searchTktsIcon = (ImageView) this.rootView.findViewById(R.id.search_tkts);
        this.searchTktsIcon.setOnClickListener(
                view -> enableSearch(view)
        );

        this.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            public boolean onClose() {
                return DashBoardFragment.this.onSearchClose();
            }
        });


        this.drawerLayout = (DrawerLayout) this.rootView.findViewById(R.id.drawer_layout);
        // initViews calls this on every refresh, so the previous toggle is detached before a new
        // one is added. Otherwise each refresh would add one more drawer listener.
        if (this.actionBarDrawerToggle != null) {
            this.drawerLayout.removeDrawerListener(this.actionBarDrawerToggle);
        }
        this.navigationView = (NavigationView) this.rootView.findViewById(R.id.nv);
        this.navigationView.setVerticalScrollBarEnabled(true);
        this.actionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, this.toolbar, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View drawerView) {
                Log.i(DashBoardFragment.TAG, "onDrawerClosed: method called in dashboard fragment");
                super.onDrawerClosed(drawerView);
            }

            // When the drawer opens, scrolls the state list to the row whose id equals
            // requestStateId. stateScrlPosition starts at 0 and keeps its last value when no row
            // matches.
            public void onDrawerOpened(View drawerView) {
                Log.i(DashBoardFragment.TAG, "onDrawerOpened: method called in dashboard fragment");
                if (DashBoardFragment.this.stateDashBoardDetails == null || DashBoardFragment.this.stateDashBoardDetails.size() <= 0) {
                    Log.i(DashBoardFragment.TAG, "fetchTickets: state details list is null");
                } else {
                    for (StateDashBoardDetails details : DashBoardFragment.this.stateDashBoardDetails) {
                        if (details.getId().intValue() == DashBoardFragment.this.requestStateId) {
                            DashBoardFragment.this.stateScrlPosition = DashBoardFragment.this.stateDashBoardDetails.indexOf(details);
                        }
                    }
                    if (DashBoardFragment.this.stateScrlPosition != -1) {
                        Log.i(DashBoardFragment.TAG, "fetchTickets: state list not null in dashbaord fragment >> indexOf position >> " + DashBoardFragment.this.stateScrlPosition + " , requestStateId >> " + DashBoardFragment.this.requestStateId);
                        DashBoardFragment.this.stateRecylerView.getLayoutManager().smoothScrollToPosition(DashBoardFragment.this.stateRecylerView, new RecyclerView.State(), DashBoardFragment.this.stateScrlPosition);
                    }
                }
                super.onDrawerOpened(drawerView);
            }
        };
        this.drawerLayout.addDrawerListener(this.actionBarDrawerToggle);
        // Brings the toolbar's drawer icon in line with the drawer's current open or closed state.
        this.actionBarDrawerToggle.syncState();
        // The state toolbar's back icon closes the drawer from the start side, where the state
        // list lives.
        this.stateDbrdToolbar.setNavigationIcon(R.mipmap.back_white);
        this.stateDbrdToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DashBoardFragment.this.drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Shows text in a small focusable tooltip just below the anchor, sized to wrap its content; -2
     * is ViewGroup.LayoutParams.WRAP_CONTENT. It is used for full counts above 9999 and for
     * sentiment labels. For SLA cards the popup shifts right by a quarter of the anchor's width,
     * so an anchor at x 100 and width 200 places it at x 150.
     */
    private void showStatePopup(View anchorView, String stateCount, int color, boolean isSlaData) {
        View popupView = getLayoutInflater().inflate(R.layout.sla_tooltip_bg, null);
        TextView text = (TextView) popupView.findViewById(R.id.tooltip_tv);
        text.setText(stateCount);
        text.setTextColor(color);
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setWindowLayoutMode(-2, -2);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        // View elevation exists only from API 21, so older devices show the popup without a
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10.0f);
        }
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sla_tooltip));
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Log.i(TAG, "showPopup: location : weight : x >> " + location[0] + " , height : y >> " + location[1] + " , height >> " + anchorView.getHeight() + " , width >> " + anchorView.getWidth());
        // Gravity 0 is Gravity.NO_GRAVITY, so x and y are taken as absolute screen coordinates.
        popupWindow.showAtLocation(anchorView, 0, isSlaData ? location[0] + (anchorView.getWidth() / 4) : location[0], location[1] + anchorView.getHeight());
    }

    /**
     * All child screens use request code 6023. Result 5002 or 497 from any screen is passed on to
     * the host activity, which then finishes. Result 5001 for 6023 clears both filters and reruns
     * the full load chain. Other results change nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: DashBoardFragment requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (resultCode == 5002 || resultCode == 497) {
            getActivity().setResult(resultCode);
            getActivity().finish();
        } else if (requestCode == 6023 && resultCode == 5001) {
            Log.i(TAG, "onActivityResult: refreshing tickets and dashboard");
            this.requestStateId = -1;
            this.requestSlaId = -1;
            getUserProfile();
        }
    }

    /**
     * Inflates the layout and starts loading at once through inflatViews. It throws when the
     * arguments are missing or the role is not allowed.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_dashboard_layout, container, false);
        Log.i(TAG, "onCreate:DashBoardFragment Running...");
        inflatViews();
        return this.rootView;
    }

    /**
     * Typing does nothing; only a submitted query starts a search.
     */
    public boolean onQueryTextChange(String query) {
        return false;
    }

    /**
     * Empties the list at once so old rows disappear while the search runs, and stores the query
     * so that refresh and reload can repeat it. Returning false leaves the submit to SearchView's
     * default handling as well.
     */
    public boolean onQueryTextSubmit(String query) {
        this.ticketList.clear();
        this.ticketAdapter.notifyDataSetChanged();
        this.searchQuery = query;
        searchTickets(this.searchQuery);

        return false;
    }

    /**
     * Renders the horizontal SLA strip from the fragment's shared list. Touching a card selects
     * that SLA as the filter and reloads the state counts and tickets.
     */
    public class SlaDashboardAdapter extends RecyclerView.Adapter {
        private List<SlaDashBoardDetails> slaDashBoardDetails;

        private class SlaDashboardViewHolder extends RecyclerView.ViewHolder {
            private TextView counter;
            private RelativeLayout dashboardlayout;
            private TextView name;

            private SlaDashboardViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.sla_dashboard_item, parent, false));
                this.name = (TextView) itemView.findViewById(R.id.name);
                this.counter = (TextView) itemView.findViewById(R.id.counter);
                this.dashboardlayout = (RelativeLayout) itemView.findViewById(R.id.sla_dashboard_layout);
                this.dashboardlayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Tapping a card rebinds every card so that the highlight follows
                        // requestSlaId.
                        SlaDashboardAdapter.this.notifyItemRangeChanged(0, SlaDashboardAdapter.this.slaDashBoardDetails.size());
                    }
                });
            }
        }

        public SlaDashboardAdapter(List<SlaDashBoardDetails> slaDashBoardDetails) {
            this.slaDashBoardDetails = slaDashBoardDetails;
        }

        // Selects the touched SLA counter and reloads the state dashboard for it
        private boolean onDashboardTouch(SlaDashBoardDetails details, SlaDashboardViewHolder dashboardViewHolder, View view, MotionEvent event) {
            // Acts only on ACTION_UP and returns true then, consuming the touch; every other
            // action returns false.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The card shows 9999+ above that count, so the full number appears in a popup;
                // the selection below still happens.
                if (details.getCount() > 9999) {
                    DashBoardFragment.this.showStatePopup(dashboardViewHolder.counter, "" + details.getCount(), Color.parseColor(details.getColor()), true);
                }
                DashBoardFragment.this.ticketAdapter.notifyDataSetChanged();
                DashBoardFragment.this.requestSlaId = ((SlaDashBoardDetails) view.getTag()).getId();
                Log.i(TAG, "onBindViewHolder: id of this >> " + DashBoardFragment.this.requestSlaId);
                // A negative id marks the All card and sets both filters back to -1; any other
                // card sets its id as the SLA filter. In both cases the state filter is cleared
                // and isInitialLoad is set, and the state-count reload ends by fetching the first
                // ticket page.
                if (details.getId() < 0) {
                    DashBoardFragment.this.isInitialLoad = true;
                    DashBoardFragment.this.requestStateId = -1;
                    DashBoardFragment.this.requestSlaId = -1;
                    Log.i(TAG, "onBindViewHolder: dash count ALL");
                } else {
                    Log.i(TAG, "onTouch: counter id= " + details.getId() + ", counter count= " + details.getCount());
                    DashBoardFragment.this.isInitialLoad = true;
                    DashBoardFragment.this.requestStateId = -1;
                    DashBoardFragment.this.requestSlaId = details.getId();
                    Log.i(TAG, "onBindViewHolder: dash count");
                }
                DashBoardFragment.this.loadStateDashboardCount(DashBoardFragment.this.role);
                // Rebinding every card moves the highlight to the newly selected counter.
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

        public int getItemCount() {
            return this.slaDashBoardDetails.size();
        }

        /**
         * Sizes, labels and colours one SLA card and attaches its touch handler.
         * setIsRecyclable(false) keeps each bound holder out of reuse.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final SlaDashboardViewHolder dashboardViewHolder = (SlaDashboardViewHolder) holder;
            final SlaDashBoardDetails details = this.slaDashBoardDetails.get(position);
            holder.setIsRecyclable(false);
            dashboardViewHolder.name.setText(details.getFrientlyName());
            Log.i(TAG, "onBindViewHolder: sla details >> " + details.toString());
            ViewGroup.LayoutParams lp = dashboardViewHolder.dashboardlayout.getLayoutParams();
            int width = CommonUtils.getDisplayMetrics(DashBoardFragment.this.getActivity()).widthPixels;
            // With one to three cards, each card gets a fixed share of the screen width. Each
            // divider is a little above the card count, so the cards together stay narrower than
            // the screen. At 1080 px wide with two cards, 1080 / 2.178 is 495.87, cast to 495, so
            // the two take 990 px. With four or more cards, the layout's own width is kept.
            if (this.slaDashBoardDetails.size() == 1) {
                lp.width = (int) (((double) width) / 1.095d);
                Log.i(TAG, "onBindViewHolder: device width pixels @1>> " + width + " , divided pixel >> " + lp.width + " , 1.03 divider");
                dashboardViewHolder.dashboardlayout.setLayoutParams(lp);
            } else if (this.slaDashBoardDetails.size() == 2) {
                lp.width = (int) (((double) width) / 2.178d);
                Log.i(TAG, "onBindViewHolder: device width pixels @2>> " + width + " , divided pixel >> " + lp.width + " , 2.16 divider");
                dashboardViewHolder.dashboardlayout.setLayoutParams(lp);
            } else if (this.slaDashBoardDetails.size() == 3) {
                lp.width = (int) (((double) width) / 3.365d);
                Log.i(TAG, "onBindViewHolder: device width pixels @3>> " + width + " , divided pixel >> " + lp.width + " , 3.33 divider");
                dashboardViewHolder.dashboardlayout.setLayoutParams(lp);
            }
            TextView textView = dashboardViewHolder.counter;
            StringBuilder sb = new StringBuilder();
            // Counts above 9999 show as 9999+: 12000 shows 9999+, while 9999 shows 9999.
            sb.append(details.getCount() > 9999 ? "9999+" : Integer.valueOf(details.getCount()));
            sb.append("");
            textView.setText(sb.toString());
            // The All card shows only its name: its counter is hidden and the name padding is
            // removed.
            if (details.getFrientlyName().equals("All")) {
                dashboardViewHolder.name.setPadding(0, 0, 0, 0);
                dashboardViewHolder.counter.setVisibility(View.GONE);
            }


            // The selected card gets a filled rounded rectangle in the counter's colour with white
            // text. Shape 0 is GradientDrawable.RECTANGLE, and the eight radii are x,y pairs for
            // the four corners. getColor must return a string that Color.parseColor accepts, or
            // binding throws.
            if (DashBoardFragment.this.requestSlaId == details.getId()) {
                Log.i(TAG, "onBindViewHolder: getId : " + DashBoardFragment.this.requestSlaId + " , requestId : " + DashBoardFragment.this.requestStateId + " , dashboardCounterId : " + details.getId());
                GradientDrawable colorDrawable = new GradientDrawable();
                colorDrawable.setShape(0);
                colorDrawable.setCornerRadii(new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f});
                colorDrawable.setColor(Color.parseColor(details.getColor()));
                dashboardViewHolder.dashboardlayout.setBackground(colorDrawable);
                dashboardViewHolder.name.setTextColor(ContextCompat.getColor(DashBoardFragment.this.getActivity(), R.color.white));
                dashboardViewHolder.counter.setTextColor(ContextCompat.getColor(DashBoardFragment.this.getActivity(), R.color.white));
            } else {
                Color.parseColor(details.getColor());
                int textColor = R.color.beldabex_colorPrimary;
                if (!details.getColor().equals("#000000") && !details.getColor().equals("#464647") && !details.getColor().equals("#362f2f")) {
                    textColor = R.color.black;
                }
                ContextCompat.getColor(DashBoardFragment.this.getActivity(), textColor);
                GradientDrawable colorDrawable2 = new GradientDrawable();
                colorDrawable2.setShape(0);
                colorDrawable2.setCornerRadii(new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f});
                // Unselected cards share one grey rounded background and show their count in the
                // counter's own colour.
                colorDrawable2.setColor(ContextCompat.getColor(DashBoardFragment.this.getActivity(), R.color.grey_scale_5));
                dashboardViewHolder.dashboardlayout.setBackground(colorDrawable2);
                dashboardViewHolder.counter.setTextColor(Color.parseColor(details.getColor()));
                dashboardViewHolder.name.setTextColor(ContextCompat.getColor(DashBoardFragment.this.getActivity(), R.color.grey_darker));
            }
            // The tag carries the bound details; the touch handler reads them back for the SLA id.
            dashboardViewHolder.dashboardlayout.setTag(details);
            dashboardViewHolder.dashboardlayout.setOnTouchListener(
                    (view, event) -> onDashboardTouch(details, dashboardViewHolder, view, event)
            );
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SlaDashboardViewHolder(parent);
        }

    }

    /**
     * Renders the drawer's state list from the fragment's shared list. Tapping a row's name, or
     * its counter, sets the state filter and reloads tickets.
     */
    public class StateDashboardAdapter extends RecyclerView.Adapter {
        private List<StateDashBoardDetails> stateDashBoardDetails;

        private class StateDashboardViewHolder extends RecyclerView.ViewHolder {
            private TextView counter;
            private RelativeLayout dashboardlayout;
            private ImageView imageView;
            private TextView name;

            private StateDashboardViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.state_dashboard_item, parent, false));
                this.name = (TextView) itemView.findViewById(R.id.state_lable);
                this.counter = (TextView) itemView.findViewById(R.id.state_count);
                this.imageView = (ImageView) itemView.findViewById(R.id.select_state_view);
                this.dashboardlayout = (RelativeLayout) itemView.findViewById(R.id.state_dashboard);
                this.dashboardlayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        StateDashboardAdapter.this.notifyItemRangeChanged(0, StateDashboardAdapter.this.stateDashBoardDetails.size());
                    }
                });
            }
        }

        public StateDashboardAdapter(List<StateDashBoardDetails> stateDashBoardDetails) {
            this.stateDashBoardDetails = stateDashBoardDetails;
        }

        public int getItemCount() {
            return this.stateDashBoardDetails.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final StateDashboardViewHolder dashboardViewHolder = (StateDashboardViewHolder) holder;

            final StateDashBoardDetails details = this.stateDashBoardDetails.get(position);

            holder.setIsRecyclable(false);

            Log.i(TAG, "onBindViewHolder: state details >> " + details.toString());
            // The All row, with id -1, hides its counter.
            if (details.getId().intValue() == -1) {
                dashboardViewHolder.counter.setVisibility(View.GONE);
            }
            dashboardViewHolder.name.setText(details.getType());
            TextView textView = dashboardViewHolder.counter;
            StringBuilder sb = new StringBuilder();
            sb.append(details.getCount() > 9999 ? "9999+" : Integer.valueOf(details.getCount()));
            sb.append("");
            textView.setText(sb.toString());
            // getStateColor must return a string that Color.parseColor accepts, or binding throws.
            dashboardViewHolder.counter.setTextColor(Color.parseColor(details.getStateColor()));
            // The row matching requestStateId gets the highlight background, the check image and
            // black text; the others are reset, so rebinding moves the mark.
            if (DashBoardFragment.this.requestStateId == details.getId().intValue()) {
                Log.i(TAG, "onBindViewHolder: dashBorad : stateId >> " + details.getId() + " , stateName >> " + details.getType() + " , stateCount >> " + details.getCount());
                dashboardViewHolder.dashboardlayout.setBackgroundColor(ContextCompat.getColor(DashBoardFragment.this.getActivity(), R.color.cmt_item_bg));
                dashboardViewHolder.imageView.setVisibility(View.VISIBLE);
                dashboardViewHolder.name.setTextColor(ContextCompat.getColor(DashBoardFragment.this.getActivity(), R.color.black));
            } else {
                dashboardViewHolder.name.setTextColor(ContextCompat.getColor(DashBoardFragment.this.getActivity(), R.color.grey_darker));
                dashboardViewHolder.dashboardlayout.setBackgroundColor(ContextCompat.getColor(DashBoardFragment.this.getActivity(), R.color.white));
                dashboardViewHolder.imageView.setVisibility(View.GONE);
            }
            dashboardViewHolder.counter.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A counter of 9999 or less, or the All row, acts like tapping the name. A
                    // larger count only shows the full number in a popup and leaves the filter
                    // unchanged.
                    if (details.getCount() <= 9999 || details.getType().equals("All")) {
                        DashBoardFragment.this.drawerLayout.closeDrawer(GravityCompat.START);
                        DashBoardFragment.this.ticketAdapter.notifyDataSetChanged();
                        // Closes the drawer, then sets the state filter: -1 for All, and the row's
                        // id otherwise. The SLA filter is kept, so tickets are filtered by both,
                        // and isInitialLoad makes fetchTickets start from the first page.
                        DashBoardFragment.this.requestStateId = details.getId();
                        Log.i(TAG, "onBindViewHolder: id of this >> " + DashBoardFragment.this.requestStateId);
                        if (details.getId() < 0) {
                            DashBoardFragment.this.isInitialLoad = true;
                            DashBoardFragment.this.requestStateId = -1;
                            Log.i(TAG, "onBindViewHolder: dash count ALL");
                        } else {
                            Log.i(TAG, "onTouch: counter id= " + details.getId() + ", counter count= " + details.getCount());
                            DashBoardFragment.this.isInitialLoad = true;
                            DashBoardFragment.this.requestStateId = details.getId();
                            Log.i(TAG, "onBindViewHolder: dash count");
                        }
                        DashBoardFragment.this.fetchTickets(DashBoardFragment.this.role);
                        StateDashboardAdapter.this.notifyDataSetChanged();
                        return;
                    }
                    DashBoardFragment.this.showStatePopup(dashboardViewHolder.counter, "" + details.getCount(), Color.parseColor(details.getStateColor()), false);

                }
            });
            // Tapping the name always selects the row, whatever its count.
            dashboardViewHolder.name.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DashBoardFragment.this.drawerLayout.closeDrawer(GravityCompat.START);
                    DashBoardFragment.this.ticketAdapter.notifyDataSetChanged();
                    DashBoardFragment.this.requestStateId = details.getId();
                    Log.i(TAG, "onBindViewHolder: id of this >> " + DashBoardFragment.this.requestStateId);
                    if (details.getId() < 0) {
                        DashBoardFragment.this.isInitialLoad = true;
                        DashBoardFragment.this.requestStateId = -1;
                        Log.i(TAG, "onBindViewHolder: dash count ALL");
                    } else {
                        Log.i(TAG, "onTouch: counter id= " + details.getId() + ", counter count= " + details.getCount());
                        DashBoardFragment.this.isInitialLoad = true;
                        DashBoardFragment.this.requestStateId = details.getId();
                        Log.i(TAG, "onBindViewHolder: dash count");
                    }
                    DashBoardFragment.this.fetchTickets(DashBoardFragment.this.role);
                    StateDashboardAdapter.this.notifyDataSetChanged();
                }
            });
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StateDashboardViewHolder(parent);
        }
    }

    /**
     * Binds ticket rows from the fragment's ticketList. getItemCount reads the fragment field
     * while binding reads payloadList; the two agree only because both refer to that one list
     * object.
     */
    public class TicketAdapter extends RecyclerView.Adapter {
        private static final String HASH = "#";
        List<TicketData.Payload> payloadList;

        private class TicketViewHolder extends RecyclerView.ViewHolder {
            ImageView childticket;
            ImageView greenbar;
            TextView priority;
            ImageView priorityTagImgView;
            RelativeLayout slaTagLayout;
            TextView sourceIcon;
            TextView state;
            TextView subject;
            ImageView sentimentTag;
            TextView ticketId;
            RelativeLayout ticketLayout;
            TextView updatedTv;
            TextView slaTag;

            private TicketViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_item, parent, false));
                this.ticketId = (TextView) itemView.findViewById(R.id.ticket_id);
                this.subject = (TextView) itemView.findViewById(R.id.tkt_subject);
                this.priority = (TextView) itemView.findViewById(R.id.priority_tv);
                this.state = (TextView) itemView.findViewById(R.id.state_tv);
                this.sourceIcon = (TextView) itemView.findViewById(R.id.ticket_item_avadar_txt_view);
                this.priorityTagImgView = (ImageView) itemView.findViewById(R.id.ticket_item_priority_tag_img_view);
                this.ticketLayout = (RelativeLayout) itemView.findViewById(R.id.myticket_layout);
                this.updatedTv = (TextView) itemView.findViewById(R.id.ticket_item_updated_at_txt_view);
                this.slaTag = (TextView) itemView.findViewById(R.id.sla_tag);
                this.slaTagLayout = (RelativeLayout) itemView.findViewById(R.id.ticket_item_sla_tag_layout);
                this.childticket = (ImageView) itemView.findViewById(R.id.childticket);
                this.greenbar = (ImageView) itemView.findViewById(R.id.greenbar);
                this.sentimentTag = (ImageView) itemView.findViewById(R.id.sentiment_tag);
            }
        }

        private TicketAdapter(List<TicketData.Payload> payloadList) {
            this.payloadList = payloadList;
        }

        /**
         * Row clicks go straight to showDetails; the clicked view is not used.
         */
        private void onTicketClick(TicketData.Payload payloads, View v) {
            showDetails(payloads);
        }

        /**
         * Opens the detail screen, passing the ticket id as a string, the fragment's role and the
         * read flag, with request code 6023. A null payload or a request id of 0 shows an error
         * toast instead.
         */
        private void showDetails(TicketData.Payload payloads) {
            if (payloads == null || payloads.getRequestId().intValue() == 0) {
                CommonUtils.showToast(DashBoardFragment.this.getResources().getString(R.string.error_msg), DashBoardFragment.this.getActivity());
                Log.i(DashBoardFragment.TAG, "showDetails: ticket details is null value ");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("ticket_id", "" + payloads.getRequestId());
            bundle.putInt("roleId", DashBoardFragment.this.role);
            bundle.putBoolean("isRead", payloads.isRead());
            Intent intent = new Intent(DashBoardFragment.this.getActivity(), TicketDetailActivity.class);
            intent.putExtra("bundle", bundle);
            DashBoardFragment.this.startActivityForResult(intent, 6023);
        }

        /**
         * Returns 0 for an empty list; otherwise it returns the shared list's size.
         */
        public int getItemCount() {
            if (DashBoardFragment.this.ticketList != null && DashBoardFragment.this.ticketList.size() > 0)
                return DashBoardFragment.this.ticketList.size();
            else
                return 0;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final TicketViewHolder ticketViewHolder = (TicketViewHolder) holder;
            final TicketData.Payload payload = this.payloadList.get(position);
            ticketViewHolder.subject.setText(payload.getSubject());
            ticketViewHolder.state.setText(payload.getState());
            // The SLA tag is hidden for manager and user roles, when the plan has no SLA, or when
            // the ticket's SLA tag id is 0. Otherwise it shows the tag's friendly name.
            if (DashBoardFragment.this.role == Constants.ROLE_MANAGER || DashBoardFragment.this.role == Constants.ROLE_USER) {
                ticketViewHolder.slaTagLayout.setVisibility(View.GONE);
                Log.i(DashBoardFragment.TAG, "onBindViewHolder: yes it's manager or user tickets list , role : " + DashBoardFragment.this.role);
            } else {


                if (DashBoardFragment.this.planDetails == null || !DashBoardFragment.this.planDetails.getIsSla() || payload.getRequestSlaTagId().intValue() == 0) {
                    Log.i(DashBoardFragment.TAG, "onBindViewHolder: plan details is not run or slaTag Id is 0");
                    ticketViewHolder.slaTagLayout.setVisibility(View.GONE);

                } else {
                    Log.i(DashBoardFragment.TAG, "onBindViewHolder: it's not manager or user tickets list , roleId : " + DashBoardFragment.this.role);
                    ticketViewHolder.slaTagLayout.setVisibility(View.VISIBLE);
                    ticketViewHolder.slaTag.setText(payload.getRequestSlaTagFriendlyName());
                }
            }

            // Tapping the sentiment icon shows the label that CommonUtils.getSentimentType gives
            // for the ticket's sentiment tag.
            ticketViewHolder.sentimentTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStatePopup(ticketViewHolder.sentimentTag, CommonUtils.getSentimentType(payload.getSentimentTag()), ContextCompat.getColor(DashBoardFragment.this.getActivity(), R.color.black_overlay), false);
                }
            });
            // The update time shows only when the ticket has a modified time, formatted by
            // CommonUtils.getDateAndTimeAgo.
            if (payload.getModifiedTime() != null) {
                ticketViewHolder.updatedTv.setVisibility(View.VISIBLE);
                ticketViewHolder.updatedTv.setText(CommonUtils.getDateAndTimeAgo(payload.getModifiedTime()));
            } else {
                ticketViewHolder.updatedTv.setVisibility(View.GONE);
            }
            // The avatar letter is the first character of the upper-cased, trimmed creator name,
            // or U when CommonUtils.checkIsEmpty reports it empty; " bob" gives B.
            ticketViewHolder.sourceIcon.setText(CommonUtils.checkIsEmpty(payload.getCreated()) ? "U" : payload.getCreated().toUpperCase().trim().charAt(0) + "");
            if (payload.isHaveChildTicktes()) {
                ticketViewHolder.childticket.setVisibility(View.VISIBLE);
            } else {
                ticketViewHolder.childticket.setVisibility(View.GONE);
            }
            // Unread tickets show the bar and read ones hide it.
            if (payload.isRead()) {
                ticketViewHolder.greenbar.setVisibility(View.GONE);
            } else {
                ticketViewHolder.greenbar.setVisibility(View.VISIBLE);
            }
            // Priority dot: an 8dp oval, since shape 1 is GradientDrawable.OVAL. Priority ids 0, 1
            // and 2 each get their label and a colour. Any other id clears the text and keeps
            // colour 0, a fully transparent int, so no dot is visible.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(1);
            gradientDrawable.setSize((int) DashBoardFragment.this.getResources().getDimension(R.dimen.dimen_8dp), (int) DashBoardFragment.this.getResources().getDimension(R.dimen.dimen_8dp));
            gradientDrawable.setCornerRadius(DashBoardFragment.this.getResources().getDimension(R.dimen.dimen_8dp));
            int priorityColor = 0;
            if (payload.getPriorityId().intValue() == 0) {
                ticketViewHolder.priority.setText(payload.getPriority().toUpperCase());
                priorityColor = Color.parseColor("#008000");
            } else if (payload.getPriorityId().intValue() == 1) {
                ticketViewHolder.priority.setText(payload.getPriority().toUpperCase());
                priorityColor = Color.parseColor("#FF8C00");
            } else if (payload.getPriorityId().intValue() == 2) {
                ticketViewHolder.priority.setText(payload.getPriority().toUpperCase());
                priorityColor = Color.parseColor("#FF0000");
            } else {
                ticketViewHolder.priority.setText("");
            }
            gradientDrawable.setColor(priorityColor);
            ticketViewHolder.priorityTagImgView.setImageDrawable(gradientDrawable);
            // Shows #requestNo when present, and #requestId otherwise; when both are null, only an
            // error is logged.
            if (payload.getRequestNo() != null) {
                ticketViewHolder.ticketId.setText("#" + payload.getRequestNo());
            } else if (payload.getRequestId() == null) {
                Log.e(DashBoardFragment.TAG, "onBindViewHolder:error setting tkt id, ticket id:" + payload.getRequestId());
            } else {
                ticketViewHolder.ticketId.setText("#" + payload.getRequestId());
            }
            ticketViewHolder.ticketLayout.setOnClickListener(v -> onTicketClick(payload, v));
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TicketViewHolder(parent);
        }
    }
}
