/*
 * Shows a paged, filterable list of support tickets with an optional SLA counter strip and a state
 * counter drawer, and opens the create, detail, filter and schedule screens. Loading runs as a
 * chain of asynchronous steps. The user profile, plan, features and priority caches in
 * BeldabexCore come first. Then initViews wires the screen, and initLoad loads the SLA counters,
 * then the state counters, then the first ticket page. The inner adapters write the chosen SLA and
 * state ids into fragment fields and restart that chain. Every request that fails with code 497
 * finishes the host activity with that code.
 */
package com.beldabex.android.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.dbController.FieldTicketsDbHelper;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.AgentAssignDetails;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.PriorityDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.SlaDashBoardDetails;
import com.beldabex.android.core.model.StateDashBoardDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TicketData;
import com.beldabex.android.core.model.TicketResponse;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.CreateAnonymsTktActivity;
import com.beldabex.android.ui.activity.CreateTicketActivity;
import com.beldabex.android.ui.activity.FieldTicketListActivity;
import com.beldabex.android.ui.activity.ServiceCatalogListActivity;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.activity.TicketScheduleListActivity;
import com.beldabex.android.ui.activity.TicketsFilterActivity;
import com.beldabex.android.ui.coachHelpers.customViews.BeldabexCoachMark;
import com.beldabex.android.ui.coachHelpers.model.Target;
import com.beldabex.android.ui.coachHelpers.shapes.Circle;
import com.beldabex.android.ui.coachHelpers.shapes.Rectangle;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.util.ViewAnimation;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.dialogviews.TicketListMenuView;
import com.beldabex.android.ui.views.dialogviews.TicketTypeDialogView;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Listens both to the search box and to the dialogs it opens, which hand their choice back through
 * setSelectedItemsValue. The three adapters are non-static inner classes, so they read and write
 * this fragment's fields, such as requestSlaId, requestStateId, isInitialLoad and roleId,
 * directly.
 */
public class TicketListFragment extends Fragment implements SearchView.OnQueryTextListener, SelectedItemsListener {
	
	private static final String TAG = "TicketListFragment";
	/**
	 * SLA entry name that agents do not see: loadSlaDashBoardCount drops entries with exactly this
	 * friendly name and leaves them out of the All total.
	 */
	private static final String UN_ASSIGNED = "UnAssigned";
	/**
	 * Ends up holding the last filter field built in initialiseViews, the Items spinner; the
	 * fields that are actually read are kept in filterOptionsMap.
	 */
	private DynamicField dynamicField;
	private RecyclerView slaDashBoardRecylrView,stateRecylerView,tktsRecyclerView;
	private StateDashboardAdapter stateDashBoardAdapter;
    private TicketAdapter ticketAdapter;
	private Toolbar toolbar,stateDbrdToolbar;
	/**
	 * Backing list of StateDashboardAdapter, which holds this same instance, so the list is
	 * cleared and refilled in place rather than replaced.
	 */
	private List<StateDashBoardDetails> stateDashBoardDetails = new ArrayList<>();
	/**
	 * Backing list of SlaDashboardAdapter, shared by instance in the same way as the state list.
	 */
	private List<SlaDashBoardDetails> slaDashBoardDetails = new ArrayList<>();
	private View rootView;
	private ProgressBar progressBar;
	/**
	 * Backing list of TicketAdapter, shared by instance; pages are appended to it, and a
	 * first-page load or a search clears it first.
	 */
	private List<TicketData.Payload> ticketList = new ArrayList<>();
	private LinearLayout anynmsOptnLayout,scmOptnLayout,emptyTicketsLayout,reloadTicketsLayout,floatingBtnLayout;
	private RelativeLayout ticketsLayout,slaDashboardLayout,floatingBtnBgLayout;
	private TextView roleTypeTxtView,ticketTypeTxtView,stateEmptyView,createAnymsTxtV,clearFilterTxtView;
	/**
	 * currentTkt is the role view label shown in roleTypeTxtView and compared in
	 * setSelectedItemsValue to skip repeated picks. The three filter values hold query fragments
	 * such as "&location=3&location=7", or empty when nothing is chosen, and are passed unchanged
	 * to the SLA, state and ticket requests.
	 */
	private String currentTkt = "", locationValue = "", companyValue = "", itemValue = "";
	private TextView createTktTxtV;
	private TextView createServiceTxtV;
	private View slaView;
	private Button submitFilterButton;
    /**
     * Last submitted search text, reused by refresh and reload while search mode is on.
     */
    private String searchQuery = "";
    private ImageView menuOptionImgView,assignMeImgView,leftNvImgView,rightNvBackImgV,createTktImgView;
	private Bundle bundle;
	private SearchView searchView;
	/**
	 * Page size for ticket paging and the starting value of ticketsTo.
	 */
	private static final int PAGINATION_COUNT=20;
	/**
	 * ticketsTo is the upper bound of the range asked for by the next page; stateScrlPosition is
	 * the state list index to scroll to when the left drawer opens.
	 */
	private int ticketsTo = PAGINATION_COUNT,stateScrlPosition = 0;
	/**
	 * requestStateId and requestSlaId are the selected state and SLA ids, and -1 matches the
	 * synthetic All entries. slaScrlPosition is the SLA strip index to scroll to, -1 for none.
	 * ticketsCount is the total from the first page and caps paging. userRoleId is the logged-in
	 * user's own role from the profile, while roleId is the role view being loaded, taken from the
	 * arguments and changed by the role dialog.
	 */
	private int slaScrlPosition = -1,requestStateId = -1,requestSlaId=-1,ticketsCount=0,ticketsFrom=0,userRoleId=0, roleId=0;
	/**
	 * Selected ticket type id. initViews maps it to the ALL, INC or SR label, and it is sent with
	 * the SLA, state and ticket requests but not with search.
	 */
	private Integer ticketType = Constants.TICKET_TYPE_ALL;
	/**
	 * isSlaDashboardVisible gates the SLA coach mark. isSearchTktsEnabled switches refresh and
	 * reload from the full chain to searchTickets. isLoadingTkts keeps the scroll listener from
	 * asking for a page while one is pending. isInitialLoad makes fetchTickets clear the list and
	 * restart paging. isRetryReqst makes initLoad also drop the SLA and state selections.
	 * originated selects the originated-ticket view. isSwitchCMShown allows the role switch coach
	 * mark.
	 */
	private boolean isSlaDashboardVisible = false,isSearchTktsEnabled = false, isAgentAssignMe = false,isInitialLoad=true,isLoadingTkts=true,isRetryReqst=false,originated=false,isSwitchCMShown = false;
	private DynamicFieldView dynamicFieldView;
	private NavigationView navigationView,filterNavigationView;
	private DrawerLayout drawerLayout;
	private UserProfile userProfile;
	private ActionBarDrawerToggle actionBarDrawerToggle;
	/**
	 * Maps each advanced filter config to its spinner view. submitAdvanceFilters tells the fields
	 * apart by the config's field type id, and clearAdvanceFilters empties them. Both cast each
	 * value to MultiOptnSpinnerListener, so every field put here must implement it.
	 */
	private Map<SubmitTicketConfig, DynamicField> filterOptionsMap = new HashMap<>();
	private SlaDashboardAdapter slaDashboardAdapter;
	private FeaturesDetails featuresDetails;
	private FloatingActionButton createTktFABtn, addTktFABtn, createAnymsFABtn, createServiceFABtn;
	/**
	 * Whether the floating create menu is expanded; it is replaced by ViewAnimation.rotateFab's
	 * return value on every toggle and collapse.
	 */
	private boolean isRotate = false;
	private PlanDetails planDetails;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout createTktLayout;
    /**
     * Incremented by every fetchTickets call. A success callback whose captured number is no
     * longer the latest is dropped, so a slow response cannot append an older page or an older
     * filter's tickets to a newer list.
     */
    private int ticketsRequestSeq = 0;


    /**
     * Hides the keyboard before the menu dialog opens. The fragment itself is handed to the
     * dialog, and setSelectedItemsValue handles the menu titles such as SEARCH_TICKETS.
     */
    private void showTicketListMenu(View view) {
        CommonUtils.hideKeyboard(view, getContext());
        TicketListMenuView dialogFragment = new TicketListMenuView(this, featuresDetails, isSearchTktsEnabled, userRoleId);
        dialogFragment.show(getChildFragmentManager(), TAG);
    }

    /**
     * Leaves search mode and reloads the normal list without reloading the dashboards. The SLA
     * strip comes back only for role views other than 4 and 1 on an SLA plan. The cleared list and
     * isInitialLoad make fetchTickets start again at the first page with the current state and SLA
     * selection. Returning false lets SearchView still run its own close handling.
     */
    private boolean onSearchClosed() {
        isSearchTktsEnabled = false;
        if (roleId != 4 && roleId != 1 && planDetails != null && planDetails.getIsSla()) {
            slaDashboardLayout.setVisibility(View.VISIBLE);
        } else {
            slaDashboardLayout.setVisibility(View.GONE);
        }
        emptyTicketsLayout.setVisibility(View.GONE);
        reloadTicketsLayout.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        isInitialLoad = true;
        ticketList.clear();
        Log.i(TAG, "setToolBar: from search view");
        fetchTickets(roleId);
        return false;
    }

    private void toggleLeftDrawer(View view) {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Only asks for confirmation; the change itself is sent from the dialog's Yes button.
     */
    private void onAssignMeClick(View view) {
        Log.i(TAG, "initViews: isAgentAssignMe >>" + isAgentAssignMe);
        showAlertDialog();
    }

    /**
     * Reads the agent's current availability so the icon matches the server. The result also seeds
     * isAgentAssignMe, which showAlertDialog and updateAgentAssignRule use as the value to flip.
     * An empty result or a failure other than 497 hides the control and shows the reload view.
     */
    private void checkAgentAssignRule() {
        Log.i(TAG, "checkAgentAssignRule: method called..");
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().checkAgentAssignRule(getActivity(), new Callback<AgentAssignDetails>() {
            @Override
            public void onSuccess(Result<AgentAssignDetails> result) {
                progressBar.setVisibility(View.GONE);
                if (result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: check agent assign rule is not null : isAssign >> " + result.data.isAssignMe());
                    isAgentAssignMe = result.data.isAssignMe();
                    assignMeImgView.setImageResource(result.data.isAssignMe() ? R.drawable.ic_agent_assign : R.drawable.ic_agent_un_assign);
                } else {
                    Log.i(TAG, "onSuccess: check agent assign rule is null..");
                    assignMeImgView.setVisibility(View.GONE);
                    reloadView();
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                // Code 497 is passed on as the activity result and the activity closes. Every
                // callback in this class handles that code in the same way.
                if (exception.getErrorCode() == 497) {
                    getActivity().setResult(exception.getErrorCode());
                    getActivity().finish();
                } else {
                    Log.e(TAG, "onFailed: fetch agent assin rule failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                    assignMeImgView.setVisibility(View.GONE);
                    reloadView();
                }
            }
        });
    }

    /**
     * The dialog is only shown when the service request feature is on, which matches initViews
     * hiding ticketTypeTxtView in the other case.
     */
    private void showTicketTypeDialog(View view) {
        Log.i(TAG, "initViews: ticketType text view is clicked..");
        DialogFragment ticketTypeDlgFgmt = new TicketTypeDialogView(TicketListFragment.this, userRoleId, currentTkt, ticketType, "REQUESTED_VIEW_TICKET_TYPE");
        if (featuresDetails != null && featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
            ticketTypeDlgFgmt.show(TicketListFragment.this.getChildFragmentManager(), TAG);
        }
    }

    /**
     * Users with ROLE_USER get no role switcher, and initViews also removes the drop-down arrow
     * for them.
     */
    private void showRoleTypeDialog(View view) {
        Log.i(TAG, "initViews: roleType text view is clicked..");
        DialogFragment roleTypeDlgFgmt = new TicketTypeDialogView(TicketListFragment.this, userRoleId, currentTkt, ticketType, "REQUESTED_VIEW_ROLE_TYPE");
        if (userRoleId != Constants.ROLE_USER) {
            roleTypeDlgFgmt.show(TicketListFragment.this.getChildFragmentManager(), TAG);
        }
    }

    private void closeRightDrawer(View view) {
        if (drawerLayout.isDrawerOpen(Gravity.END))
            drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * Features are cached in BeldabexCore. Without them the screen cannot be configured, so a
     * missing or failed response hides the assign control and shows the reload view instead of
     * continuing.
     */
    private void fetchFeaturesDetails() {
        // Reset before either path continues, so an availability flag from an earlier load does
        // not carry over; checkAgentAssignRule sets it again when the agent feature is on.
        isAgentAssignMe = false;
        // Uses the cached features when present. Either way the chain continues into
        // fetchPriorityDetailsList(true), which ends in initViews.
        if (BeldabexCore.isFeatureDetailsNull()) {
            Log.i(TAG, "fetchFeaturesDetails: features details is null in beldabexCore..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, getActivity(), new Callback<FeaturesDetails>() {
                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    // Only a non-null payload continues the chain. It is cached first, so later
                    // reloads skip this request.
                    if (result != null && result.data != null) {
                        BeldabexCore.setFeaturesDetails(result.data);
                        featuresDetails = result.data;
                        fetchPriorityDetailsList(true);
                    } else {
                        Log.i(TAG, "onSuccess: feature details is null , server not response..");
                        assignMeImgView.setVisibility(View.GONE);
                        reloadView();
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497) {
                        getActivity().setResult(exception.getErrorCode());
                        getActivity().finish();
                    } else {
                        Log.e(TAG, "onFailed: fetch feature details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                        assignMeImgView.setVisibility(View.GONE);
                        reloadView();
                    }
                }
            });
        } else {
            Log.i(TAG, "fetchFeaturesDetails: features details is not null in beldabexCore..");
            featuresDetails = BeldabexCore.getFeaturesDetails();
            fetchPriorityDetailsList(true);
        }
    }


    /**
     * Fills the shared priority cache that TicketAdapter uses for priority colours, then continues
     * with initViews when called from the initial chain, or with searchTickets when called for a
     * search. The continuation runs right after the request is started, not in its callback. So
     * the cache can still be empty while the first rows bind, and the adapter then uses its
     * built-in low, medium and high colours.
     */
    private void fetchPriorityDetailsList(boolean isInitView) {
        if (BeldabexCore.isPriorityDetailsNull()) {
            Log.i(TAG, "fetchPriorityDetailsList: priority details is null , ticket list fragment..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getPriorityService().fetchPriorityList(getActivity(), false, new Callback<List<PriorityDetails>>() {
                @Override
                public void onSuccess(Result<List<PriorityDetails>> result) {
                    progressBar.setVisibility(View.GONE);
                    List<PriorityDetails> priorityDetails = null;
                    // An empty or missing list is cached as null, the same value that is stored on
                    // failure.
                    if (result != null && result.data != null && result.data.size() > 0) {
                        Log.i(TAG, "onSuccess: priority details is not null : size >> " + result.data.size());
                        priorityDetails = result.data;
                    } else {
                        Log.i(TAG, "onSuccess: priority details null , server not response..");
                    }
                    BeldabexCore.setPriorityDetailsList(priorityDetails);
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497) {
                        getActivity().setResult(exception.getErrorCode());
                        getActivity().finish();
                    } else {
                        Log.e(TAG, "onFailed: priority details fetch failed in filteredTicket activity : errorMsg >> " + exception.getMessage() + " , errorCode >> " + exception.getErrorCode());
                        BeldabexCore.setPriorityDetailsList(null);
                    }
                }
            });
        } else {
            Log.i(TAG, "fetchPriorityDetailsList: priority details list is not null , ticket list fragment..");
        }
        if (isInitView) {
            initViews();
        } else {
            searchTickets(searchQuery);
        }

    }

    /**
     * Loads tickets for the given role view with the current type, state, SLA, originated and
     * filter values. With isInitialLoad set it resets paging and calls the overload without a
     * range. Otherwise it asks for ticketsFrom to ticketsTo, which the scroll listener has already
     * moved forward. Results are appended to ticketList in both cases. Afterwards, outside search
     * mode on an SLA plan, the SLA strip scrolls to the selected entry.
     */
    private void fetchTickets(int roleId) throws BeldabexException {
        Log.i(TAG, "fetchTickets: requestStateId >> " + requestStateId + " , requestSlaId >> " + requestSlaId);
        reloadTicketsLayout.setVisibility(View.GONE);
        emptyTicketsLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Captured before either request, so both success callbacks can tell whether a newer fetch
        // has started since.
        final int requestSeq = ++ticketsRequestSeq;
        if (isInitialLoad) {
            if (ticketList != null && ticketList.size() > 0) {
                ticketList.clear();
            }
            isLoadingTkts = true;
            ticketsFrom = 0;
            ticketsTo = PAGINATION_COUNT;
            ticketsCount=0;
            Log.i(TAG, "fetchTickets: TicketsDetails initialLoad true: role "+roleId+", requestStateId "+requestStateId+" , requestSlaId >> " + requestSlaId + ", FromTickets "+ticketsFrom+", ToTickets "+ticketsTo);
            BeldabexCore.getInstance().getTicketService().fetchTickets(getActivity(), ticketType, roleId, requestStateId, requestSlaId, originated, locationValue, companyValue, itemValue, new Callback<TicketResponse>() {
                @Override
                public void onSuccess(Result<TicketResponse> result) {
                    if (requestSeq != ticketsRequestSeq) return;
                    progressBar.setVisibility(View.GONE);
                    // A count of zero is treated as empty. The total is stored only here, from the
                    // first page, and later pages rely on it to stop paging.
                    if (result != null && result.data.getTicketsCount() > 0) {
                        refreshLayout.setEnabled(true);
                        Log.i(TAG, "onSuccess: TicketDetails Count is Not Null initialLoad True:" + result.data.getTicketsCount());
                        ticketsLayout.setVisibility(View.VISIBLE);
                        ticketsCount = result.data.getTicketsCount();
                        Log.i(TAG, "onSuccess: resultCount >> " + result.data.getTicketsCount() + " , ticketCount >> " + ticketsCount);
                        ticketList.addAll(result.data.getTicketData().getPayloadList());
                        ticketAdapter.notifyDataSetChanged();
                        Log.i(TAG, "fetchTickets: TicketsDetailsList :role "+roleId+", requestStateId "+requestStateId+" , requestSlaId >> " + requestSlaId + ", FromTickets "+ticketsFrom+", ToTickets "+ticketsTo);
                        isLoadingTkts = false;
                        // Clearing isInitialLoad makes the next scroll-triggered call use the
                        // ranged overload.
                        isInitialLoad = false;
                    } else {
                        Log.i(TAG, "onSuccess: TicketDetails is Null initial Load True");
                        // isLoadingTkts stays true here, so an empty first page never triggers
                        // paging.
                        emptyTicketsLayout.setVisibility(View.VISIBLE);
                        ticketsLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    Log.i(TAG, "onFailed: errorCode : " + exception.getErrorCode());
                    if (exception.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        Log.e(TAG, "onFailed: auth token time expired >> 3");
                        getActivity().finish();
                    } else {
                        isLoadingTkts = false;
                        // isInitialLoad stays true after a failed first page, so a retry starts
                        // from the beginning again.
                        isInitialLoad = true;
                        reloadView();
                        Log.e(TAG, "onFailed: Fetch Tickets is Initial , Error Occurred :" + exception.getMessage());
                    }
                }
            });
        } else {
            // Set before the request, so the scroll listener cannot start a second page while this
            // one is pending.
            isLoadingTkts = true;
            Log.i(TAG, "fillTickets: TicketDetails => RoleId  initial Load false " + roleId+", FromTickets "+ticketsFrom+", ToTickets "+ticketsTo);
            BeldabexCore.getInstance().getTicketService().fetchTickets(getActivity(), ticketType, roleId, ticketsFrom, ticketsTo, requestStateId, requestSlaId, originated, locationValue, companyValue, itemValue, new Callback<TicketResponse>() {
                @Override
                public void onSuccess(Result<TicketResponse> result) {
                    if (requestSeq != ticketsRequestSeq) return;
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data.getTicketsCount() > 0) {
                        refreshLayout.setEnabled(true);
                        Log.i(TAG, "onSuccess: TicketDetails is Not Null");
                        ticketsLayout.setVisibility(View.VISIBLE);
                        ticketList.addAll(result.data.getTicketData().getPayloadList());
                        ticketAdapter.notifyDataSetChanged();
                        isLoadingTkts = false;
                        isInitialLoad = false;
                        Log.i(TAG, "fetchTickets: TicketsDetails  initial load false :role "+roleId+", requestStateId "+requestStateId+", FromTickets "+ticketsFrom+", ToTickets "+ticketsTo);
                    } else {
                        Log.i(TAG, "onSuccess:TicketList Is Empty");
                        emptyTicketsLayout.setVisibility(View.VISIBLE);
                        ticketsLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        Log.e(TAG, "onFailed: auth token time expired >> 4");
                        getActivity().finish();
                    } else {
                        isLoadingTkts = false;
                        // Clears isLoadingTkts so paging is not left blocked, then switches to the
                        // reload view.
                        isInitialLoad = false;
                        Log.e(TAG, "onFailed: FetchTickets , Error Occurred : " + exception.getMessage());
                        reloadView();
                    }
                }
            });
        }

        //scroll the sla dashboard to the selected sla...
        if (!isSearchTktsEnabled) {
            // Runs right after the request is started, not after it returns, so the strip scrolls
            // to the selection even if the ticket load later fails.
            Log.i(TAG, "fetchTickets: search not enabled..");
            if (planDetails != null && planDetails.getIsSla()) {
                Log.i(TAG, "fetchTickets: plan details is not null , sla is enabled");
                if (slaDashBoardDetails != null && slaDashBoardDetails.size() > 0) {
                    if (requestSlaId >= 0) {
                        // Keeps the index of the entry whose id matches. Example: with the strip
                        // All(-1), A(5), B(9) and requestSlaId 9, slaScrlPosition becomes 2. The
                        // All entry is never the target here, because requestSlaId must be at
                        // least 0.
                        for (SlaDashBoardDetails slaDashBoard : slaDashBoardDetails) {
                            if (slaDashBoard.getId() == requestSlaId) {
                                slaScrlPosition = slaDashBoardDetails.indexOf(slaDashBoard);
                            }
                        }
                        Log.i(TAG, "fetchTickets: sla details is not null >> indexOf >> " + slaScrlPosition + " , requestSlaId >> " + requestSlaId);
                        if (slaScrlPosition != -1) {
                            Log.i(TAG, "fetchTickets: slaScrool position is not -1");
                            slaDashBoardRecylrView.getLayoutManager().smoothScrollToPosition(slaDashBoardRecylrView, new RecyclerView.State(), slaScrlPosition);
                        }
                    } else {
                        Log.i(TAG, "fetchTickets: requestSla id is '0'");
                    }
                } else {
                    Log.i(TAG, "fetchTickets: sla details list is null");
                }

            } else {
                Log.i(TAG, "fetchTickets: sla is null or disabled");
            }


        } else {
            Log.i(TAG, "fetchTickets: search is enabled");
        }
    }

    /**
     * Does nothing when all three filter values are already empty. Otherwise it empties every
     * spinner in filterOptionsMap, clears the stored query fragments and closes the right drawer.
     * It then restarts the dashboards with isRetryReqst set, so the SLA and state selections go
     * back to All.
     */
    private void clearAdvanceFilters(View view) {
        Log.i(TAG, "initialiseViews: advance option clear method called..");
        if (!CommonUtils.checkIsEmpty(locationValue) || !CommonUtils.checkIsEmpty(companyValue) || !CommonUtils.checkIsEmpty(itemValue)) {
            for (SubmitTicketConfig submitTicketConfig : filterOptionsMap.keySet()) {
                MultiOptnSpinnerListener multiSpinnerListener = (MultiOptnSpinnerListener) filterOptionsMap.get(submitTicketConfig);
                multiSpinnerListener.setSpinnerOptionsList(null);
            }
            locationValue = "";
            companyValue = "";
            itemValue = "";
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            }
            isRetryReqst = true;
            initLoad();
        }
    }

    /**
     * Loads or reads the cached plan, whose getIsSla flag decides whether the SLA strip, SLA tags
     * and SLA scrolling are used. fetchFeaturesDetails follows at once, without waiting for this
     * request's callback.
     */
    private void getPlanDetails() {
        if (BeldabexCore.isPlanDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(getActivity(), new Callback<PlanDetails>() {
                @Override
                public void onSuccess(Result<PlanDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    // A non-null result is cached even when its data is null. In that case
                    // planDetails stays null, and every SLA check treats null as SLA off.
                    if (result != null) {
                        Log.i(TAG, "onSuccess: plan details is not null");
                        BeldabexCore.setPlanDetails(result.data);
                        planDetails = result.data;
                    } else {
                        Log.i(TAG, "onSuccess: plan details is null , server not response..");
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        Log.e(TAG, "onFailed: auth token time expired >> 2");
                        getActivity().finish();
                    } else {
                        Log.e(TAG, "onFailed: plan details fetch Failed : " + exception.getMessage());
                    }
                }
            });
        } else {
            planDetails = BeldabexCore.getPlanDetails();
        }
        fetchFeaturesDetails();
    }

    /**
     * First step of the load chain. Swipe refresh stays disabled until a ticket or search load
     * succeeds. The profile is cached in BeldabexCore, so the network call is made only when the
     * cache is empty.
     */
    private void getUserProfile() throws BeldabexException {
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(false);
        emptyTicketsLayout.setVisibility(View.GONE);
        reloadTicketsLayout.setVisibility(View.GONE);
        if (BeldabexCore.isUserProfileNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(getActivity(), new Callback<UserProfile>() {
                @Override
                public void onSuccess(Result<UserProfile> result) {
                    progressBar.setVisibility(View.GONE);
                    // Only a non-null profile continues to getPlanDetails; otherwise the chain
                    // stops on the reload view.
                    if (result != null && result.data != null) {
                        BeldabexCore.setUserProfile(result.data);
                        userProfile = result.data;
                        // The user id and timezone offset are saved to shared preferences on both
                        // the network and the cached path. Each edit uses apply(), which writes in
                        // the background.
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", userProfile.getUserId()).apply();
                        CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
                        // userRoleId is the user's own role and decides which controls initViews
                        // shows; the role view that is loaded comes from roleId instead.
                        userRoleId = userProfile.getRoleId();
                        Log.i(TAG, "onSuccess: userRoleId : " + userRoleId);
                        getPlanDetails();
                    } else {
                        reloadView();
                        Log.i(TAG, "onSuccess: User Details Is Null");
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497) {
                        getActivity().setResult(497);
                        Log.e(TAG, "onFailed: auth token time expired >> 1");
                        getActivity().finish();
                    } else {
                        Log.e(TAG, "onFailed:User Details Fetch Failed : " + exception.getMessage());
                        reloadView();
                    }
                }
            });
        } else {
            userProfile = BeldabexCore.getUserProfile();
            CommonUtils.getSharedPreferencesEditor(getActivity()).putInt("current_user_id", userProfile.getUserId()).apply();
            CommonUtils.getSharedPreferencesEditor(getActivity()).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
            userRoleId = BeldabexCore.getUserProfile().getRoleId();
            getPlanDetails();
        }
    }

    /**
     * Collapses the floating menu the same way hideFloatingButtons does, then opens anonymous
     * ticket creation. Request code 6032 lets onActivityResult reload the list when that screen
     * returns result code 5001.
     */
    private void onCreateAnonymousTicketLabelClick(View view) {
        Log.i(TAG, "initializeViews: create anonymous ticket icon clicked..");
        isRotate = ViewAnimation.rotateFab(addTktFABtn, !isRotate);
        ViewAnimation.showOut(createTktTxtV);
        ViewAnimation.showOut(createTktFABtn);
        ViewAnimation.showOut(createAnymsTxtV);
        ViewAnimation.showOut(createAnymsFABtn);
        ViewAnimation.showOut(createServiceTxtV);
        ViewAnimation.showOut(createServiceFABtn);
        floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        floatingBtnBgLayout.setAlpha(0.0f);
        floatingBtnBgLayout.setVisibility(View.GONE);
        ticketAdapter.setFloatingShown(false);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_logged_anonymous_tkt", true);
        bundle.putInt("roleId", userRoleId);
        Intent i = new Intent(getActivity(), CreateAnonymsTktActivity.class);
        i.putExtra("bundle", bundle);
        startActivityForResult(i, 6032);
    }

    /**
     * Button twin of the label handler. It collapses the menu, which also turns ticket taps back
     * on through setFloatingShown(false), then starts CreateAnonymsTktActivity with the anonymous
     * flag and the user's role id in a nested bundle under the key "bundle".
     */
    private void onCreateAnonymousTicketFabClick(View view) {
        Log.i(TAG, "initializeViews: create anonymous ticket icon clicked..");
        isRotate = ViewAnimation.rotateFab(addTktFABtn, !isRotate);
        ViewAnimation.showOut(createTktTxtV);
        ViewAnimation.showOut(createTktFABtn);
        ViewAnimation.showOut(createAnymsTxtV);
        ViewAnimation.showOut(createAnymsFABtn);
        ViewAnimation.showOut(createServiceTxtV);
        ViewAnimation.showOut(createServiceFABtn);
        floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        floatingBtnBgLayout.setAlpha(0.0f);
        floatingBtnBgLayout.setVisibility(View.GONE);
        ticketAdapter.setFloatingShown(false);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_logged_anonymous_tkt", true);
        bundle.putInt("roleId", userRoleId);
        Intent i = new Intent(getActivity(), CreateAnonymsTktActivity.class);
        i.putExtra("bundle", bundle);
        startActivityForResult(i, 6032);
    }

    /**
     * Collapses the menu before starting CreateTicketActivity; without setFloatingShown(false),
     * ticket rows would keep ignoring taps after the user comes back.
     */
    private void onCreateTicketFabClick(View view) {
        Log.i(TAG, "initializeViews: create ticket icon clicked..");
        isRotate = ViewAnimation.rotateFab(addTktFABtn, !isRotate);
        ViewAnimation.showOut(createTktTxtV);
        ViewAnimation.showOut(createTktFABtn);
        ViewAnimation.showOut(createAnymsTxtV);
        ViewAnimation.showOut(createAnymsFABtn);
        ViewAnimation.showOut(createServiceTxtV);
        ViewAnimation.showOut(createServiceFABtn);
        floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        floatingBtnBgLayout.setAlpha(0.0f);
        floatingBtnBgLayout.setVisibility(View.GONE);
        ticketAdapter.setFloatingShown(false);
        startActivityForResult((new Intent(getActivity(), CreateTicketActivity.class)), 6032);
    }

    /**
     * Label twin of onCreateTicketFabClick, with the same behaviour.
     */
    private void onCreateTicketLabelClick(View view) {
        Log.i(TAG, "initializeViews: create ticket icon clicked..");
        isRotate = ViewAnimation.rotateFab(addTktFABtn, !isRotate);
        ViewAnimation.showOut(createTktTxtV);
        ViewAnimation.showOut(createTktFABtn);
        ViewAnimation.showOut(createAnymsTxtV);
        ViewAnimation.showOut(createAnymsFABtn);
        ViewAnimation.showOut(createServiceTxtV);
        ViewAnimation.showOut(createServiceFABtn);
        floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        floatingBtnBgLayout.setAlpha(0.0f);
        floatingBtnBgLayout.setVisibility(View.GONE);
        ticketAdapter.setFloatingShown(false);
        startActivityForResult((new Intent(getActivity(), CreateTicketActivity.class)), 6032);
    }

    /**
     * Collapses the menu and opens the service catalogue, with the requested_service_request_view
     * extra set to create mode.
     */
    private void onCreateServiceRequestFabClick(View view) {
        Log.i(TAG, "initializeViews: create service request icon clicked..");
        isRotate = ViewAnimation.rotateFab(addTktFABtn, !isRotate);
        ViewAnimation.showOut(createTktTxtV);
        ViewAnimation.showOut(createTktFABtn);
        ViewAnimation.showOut(createAnymsTxtV);
        ViewAnimation.showOut(createAnymsFABtn);
        ViewAnimation.showOut(createServiceTxtV);
        ViewAnimation.showOut(createServiceFABtn);
        floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        floatingBtnBgLayout.setAlpha(0.0f);
        floatingBtnBgLayout.setVisibility(View.GONE);
        ticketAdapter.setFloatingShown(false);
        Intent i = new Intent(getActivity(), ServiceCatalogListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("requested_service_request_view", "create_service_request");
        i.putExtra("bundle", bundle);
        startActivityForResult(i, 6032);
    }

    /**
     * Label twin of onCreateServiceRequestFabClick.
     */
    private void onCreateServiceRequestLabelClick(View view) {
        Log.i(TAG, "initializeViews: create service request icon clicked..");
        isRotate = ViewAnimation.rotateFab(addTktFABtn, !isRotate);
        ViewAnimation.showOut(createTktTxtV);
        ViewAnimation.showOut(createTktFABtn);
        ViewAnimation.showOut(createAnymsTxtV);
        ViewAnimation.showOut(createAnymsFABtn);
        ViewAnimation.showOut(createServiceTxtV);
        ViewAnimation.showOut(createServiceFABtn);
        floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        floatingBtnBgLayout.setAlpha(0.0f);
        floatingBtnBgLayout.setVisibility(View.GONE);
        ticketAdapter.setFloatingShown(false);
        Intent i = new Intent(getActivity(), ServiceCatalogListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("requested_service_request_view", "create_service_request");
        i.putExtra("bundle", bundle);
        startActivityForResult(i, 6032);
    }

    /**
     * Handler of the single create button that initViews shows to managers and users without the
     * service request feature; there is no menu to collapse.
     */
    private void onCreateTicketImgClick(View view) {
        startActivityForResult((new Intent(getActivity(), CreateTicketActivity.class)), 6032);
    }

    /**
     * Handles the reload view's button. isRetryReqst is set, so a full reload also clears the SLA
     * and state selections. In search mode it repeats the last search, fetching priorities first
     * when the cache is empty. Otherwise it restarts the whole chain from the user profile.
     */
    private void onReloadClick(View view) {
        Log.i(TAG, "onClick: reloading page...");
        isRetryReqst = true;
        reloadTicketsLayout.setVisibility(View.GONE);
        ticketsLayout.setVisibility(View.VISIBLE);
        if (isSearchTktsEnabled) {
            Log.i(TAG, "reloadView: search ticket is enabled");
            if (BeldabexCore.isPriorityDetailsNull()) {
                fetchPriorityDetailsList(false);
            } else {
                searchTickets(searchQuery);
            }
        } else {
            Log.i(TAG, "reloadView: search ticket disabled");
            getUserProfile();
        }
    }


	/**
	 * Error state shared by most failure paths. The state drawer shows a message, the ticket list
	 * and SLA strip are hidden, and the reload button is wired again each time. The null check
	 * covers failures that happen before initViews has looked up stateRecylerView.
	 */
	private void reloadView() {
        if (stateRecylerView != null) stateRecylerView.setVisibility(View.GONE);
		stateEmptyView.setVisibility(View.VISIBLE);
		stateEmptyView.setText("something went wrong");
		reloadTicketsLayout.setVisibility(View.VISIBLE);
		ticketsLayout.setVisibility(View.GONE);
		emptyTicketsLayout.setVisibility(View.GONE);
        slaDashboardLayout.setVisibility(View.GONE);
        reloadTicketsLayout.findViewById(R.id.reload_button).setOnClickListener(this::onReloadClick);
    }
	
	
	/**
	 * Replaces ticketList with the results for the given text, using the current role view and
	 * originated flag but not the type, state, SLA or advanced filters. isLoadingTkts is set and
	 * never cleared in this method, so the scroll listener does not page search results. Swipe
	 * refresh comes back on only after a non-empty result.
	 */
	private void searchTickets(String query) throws BeldabexException {
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.VISIBLE);
        emptyTicketsLayout.setVisibility(View.GONE);
        reloadTicketsLayout.setVisibility(View.GONE);
        ticketsLayout.setVisibility(View.VISIBLE);
        isLoadingTkts = true;
        BeldabexCore.getInstance().getTicketService().searchTickets(getActivity(), originated, roleId, query, new Callback<List<TicketData.Payload>>() {
			@Override
			public void onSuccess(Result<List<TicketData.Payload>> result) {
                progressBar.setVisibility(View.GONE);
                if (result != null && result.data.size() > 0) {
                    refreshLayout.setEnabled(true);
                    Log.i(TAG, "onSuccess: Data Is Not Null" + result.data.size());
                    List<TicketData.Payload> list = result.data;
                    if (ticketList != null && ticketList.size() > 0) {
                        ticketList.clear();
                    }
                    // Every result is marked read, so TicketAdapter hides the unread bar on search
                    // rows.
                    for (TicketData.Payload payload : list) {
                        payload.setRead(true);
                        list.set(list.indexOf(payload), payload);
                    }
                    ticketList.addAll(list);
                    ticketAdapter.notifyDataSetChanged();
                } else {
                    emptyTicketsLayout.setVisibility(View.VISIBLE);
                    ticketsLayout.setVisibility(View.GONE);
                    Log.i(TAG, "onSuccess: Data Is Null");
                }
            }

            @Override
			public void onFailed(BeldabexException exception) {
				progressBar.setVisibility(View.GONE);
                if (exception.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    Log.e(TAG, "onFailed: auth toekn time expired >> 6");
                    getActivity().finish();
                } else {
                    Log.e(TAG, "onFailed:SearchTickets , Error Occured : " + exception.getMessage());
                    exception.printStackTrace();
                    reloadView();
                }
            }
		});
	}
	
	/**
	 * Confirms the availability change. The message follows the current flag, so an unavailable
	 * agent is asked about becoming available and the reverse. Touches outside the dialog do not
	 * dismiss it, and only Yes sends the change.
	 */
	private void showAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("Update your availability").setMessage(!isAgentAssignMe ? "Are you sure you want to make yourself Available?" : "Are you sure you want to make yourself Unavailable!").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                updateAgentAssignRule();
                dialog.dismiss();
            }
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
		});
		Dialog d = builder.create();
		d.setCanceledOnTouchOutside(false);
		d.show();
	}
	
	/**
	 * Prepares the search box when search mode opens: expanded at once, focused, with no submit
	 * button, and with this fragment receiving the query. With the submit button off, a query is
	 * submitted from the keyboard and handled in onQueryTextSubmit.
	 */
	private void init() {
		searchView.setQueryHint(getResources().getString(R.string.search));
		searchView.setIconifiedByDefault(true);
		searchView.setFocusable(true);
		searchView.setIconified(false);
		searchView.requestFocus();
		searchView.setSubmitButtonEnabled(false);
		searchView.setOnQueryTextListener(this);
	}

    /**
     * Starts a fresh dashboard and ticket load for the current role view. Paging and the lists are
     * always reset. When isRetryReqst is set, the SLA and state selections and scroll positions
     * are reset too; otherwise the current selection is kept. Roles other than ROLE_USER and
     * ROLE_MANAGER on an SLA plan load the SLA strip first, which then loads the state counters.
     * The others go straight to the state counters, whose callback calls fetchTickets.
     */
    private void initLoad() {
        isInitialLoad=true;
        isLoadingTkts=true;
        ticketsCount=0;
        ticketsFrom=0;
        ticketsTo=PAGINATION_COUNT;
        if (isRetryReqst) {
            requestSlaId = -1;
            requestStateId = -1;
            slaScrlPosition = -1;
            stateScrlPosition = 0;
        }
        // Cleared in place, because the adapters hold these same list instances.
        ticketList.clear();
        slaDashBoardDetails.clear();
        stateDashBoardDetails.clear();
        if (roleId != Constants.ROLE_USER && roleId != Constants.ROLE_MANAGER) {
            Log.i(TAG, "initViews: its not manager and user");
            if (planDetails != null && planDetails.getIsSla()) {
                Log.i(TAG, "initViews: sla is enabled");
                slaDashboardLayout.setVisibility(View.VISIBLE);
                loadSlaDashBoardCount(roleId);
            } else {
                Log.i(TAG, "initViews: sla is disabled");
                slaDashboardLayout.setVisibility(View.GONE);
                loadStateDashboardCount(roleId);
            }
        } else {
            slaDashboardLayout.setVisibility(View.GONE);
            loadStateDashboardCount(roleId);
        }
    }

    /**
     * Wires the main screen once the profile, plan and features are known, then calls initLoad. It
     * runs again on every full reload. Listeners that would stack are therefore removed first, and
     * the adapters are rebuilt over the same lists.
     */
    private void initViews() {
		if (BeldabexUi.getPageFooterConfig().isTicketsListFooterEnabled()) {
			rootView.findViewById(R.id.ticket_list_fragment_footer).setVisibility(View.VISIBLE);
			((TextView)rootView.findViewById(R.id.ticket_list_fragment_footer).findViewById(R.id.footer_tv)).setText(BeldabexUi.getPageFooterConfig().getTicketsListFooterLabel());
		}

        slaDashBoardRecylrView =(RecyclerView)rootView.findViewById(R.id.sla_dashboard_rcyler);
        slaDashBoardRecylrView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        slaDashBoardRecylrView.setItemAnimator(new DefaultItemAnimator());
        slaDashboardAdapter = new SlaDashboardAdapter(slaDashBoardDetails);
        slaDashBoardRecylrView.setAdapter(slaDashboardAdapter);

        stateRecylerView = (RecyclerView) rootView.findViewById(R.id.state_recyler_view);
        stateRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        stateRecylerView.setItemAnimator(new DefaultItemAnimator());
        stateDashBoardAdapter = new StateDashboardAdapter(stateDashBoardDetails);
        stateRecylerView.setAdapter(stateDashBoardAdapter);
       
        tktsRecyclerView = (RecyclerView) rootView.findViewById(R.id.tkts_recyclerview);
        tktsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tktsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built over ticketList itself, so new pages appear by appending to that
        // list and calling notifyDataSetChanged.
        ticketAdapter = new TicketAdapter(ticketList);
        tktsRecyclerView.setAdapter(ticketAdapter);

        tktsRecyclerView.clearOnScrollListeners();
        tktsRecyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                Log.i(TAG, "onLastItemVisible: osScroll Listener Running...");
                //checking hasLastPage condition ...
                    if (!isLoadingTkts && ticketsCount>ticketsTo) {

                        // Pages only when no load is pending and the total is above the current
                        // bound. Example with 45 tickets: the first trigger asks for 20 to 40. The
                        // next asks for 40 to 60, clamped to 45. After that, 45 > 45 fails and
                        // paging stops.
                        ticketsFrom=ticketsTo;
                        ticketsTo=ticketsFrom+PAGINATION_COUNT;

                        if (ticketsTo>ticketsCount) {
                            ticketsTo=ticketsCount;
                        }

                        fetchTickets(roleId);

                    }

            }
        });


        menuOptionImgView.setOnClickListener(this::showTicketListMenu);
        // The search box is looked up here rather than in initialiseViews. setSelectedItemsValue
        // and init need it, so search mode depends on initViews having run.
        searchView = (SearchView) rootView.findViewById(R.id.dashboard_searchView);
        ImageView searchClose =  (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchClose.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        searchView.setOnCloseListener(this::onSearchClosed);
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) rootView.findViewById(R.id.nv);
        // Both drawers are set to the screen width minus 100 pixels, for example 980 px on a 1080
        // px wide screen.
        navigationView.getLayoutParams().width = CommonUtils.getDisplayMetrics(getActivity()).widthPixels - 100;
        filterNavigationView = (NavigationView) rootView.findViewById(R.id.ticket_list_fragment_advance_filter_nv);
        filterNavigationView.getLayoutParams().width = CommonUtils.getDisplayMetrics(getActivity()).widthPixels - 100;
        navigationView.setVerticalScrollBarEnabled(true);
        filterNavigationView.setVerticalScrollBarEnabled(true);
        // The advanced filter drawer stays usable only for role views other than 1 with the
        // advanced filter feature on. Otherwise it is hidden and locked closed, so it cannot be
        // swiped open.
        if (roleId != 1 && featuresDetails != null && featuresDetails.getAdvancedFilterFeature() != null && featuresDetails.getAdvancedFilterFeature().isEnabled()) {
            Log.i(TAG, "initViews: advanced filter options is enabled..");
        } else {
            filterNavigationView.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        }
        // Removing the previous toggle keeps drawer callbacks from multiplying across reloads.
        if (actionBarDrawerToggle != null) drawerLayout.removeDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                Log.i(TAG, "onDrawerClosed: method called in dashboard fragment");
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.i(TAG, "onDrawerOpened: method called in dashboard fragment");
                // On opening, the state list scrolls to the selected state. The loop keeps the
                // index of the entry whose id equals requestStateId, for example index 0 for the
                // All entry when requestStateId is -1.
                if (stateDashBoardDetails != null && stateDashBoardDetails.size() > 0) {
                    for (StateDashBoardDetails stateDashBoardDetails : stateDashBoardDetails) {
                        if (stateDashBoardDetails.getId() == requestStateId) {
                            stateScrlPosition = TicketListFragment.this.stateDashBoardDetails.indexOf(stateDashBoardDetails);
                        }
                    }
                    if (stateScrlPosition != -1) {
                        Log.i(TAG, "fetchTickets: state list not null in dashbaord fragment >> indexOf position >> " + stateScrlPosition + " , requestStateId >> " + requestStateId);
                        stateRecylerView.getLayoutManager().smoothScrollToPosition(stateRecylerView, new RecyclerView.State(), stateScrlPosition);
                    }
                } else {
                    Log.i(TAG, "fetchTickets: state details list is null");
                }
                super.onDrawerOpened(drawerView);
            }

        };
        // The toggle's own indicator is turned off; leftNvImgView opens and closes the drawer
        // through toggleLeftDrawer.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        Drawable coloredDrawable;
        // The state drawer's back arrow is tinted to the toolbar icon colour and closes the left
        // drawer.
        coloredDrawable = getResources().getDrawable(R.mipmap.back_white);
        coloredDrawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        stateDbrdToolbar.setNavigationIcon(coloredDrawable);
        stateDbrdToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        leftNvImgView.setOnClickListener(this::toggleLeftDrawer);
        // Shows the availability control only when the agent feature is on. It is clickable only
        // when the configuration lets agents change it, and greyed out otherwise. The current
        // value is then fetched from the server.
        if (featuresDetails != null && featuresDetails.getAgentFeatures() != null && featuresDetails.getAgentFeatures().isEnabled()) {
            assignMeImgView.setVisibility(View.VISIBLE);
            Log.i(TAG, "initViews: agent assign details is not null and enabled..");
            if (featuresDetails.getAgentFeatures().getConfigDetails() != null && featuresDetails.getAgentFeatures().getConfigDetails().isAgentCanUpdateAssignMe()) {
                Log.i(TAG, "initViews: isAgent can update assign me true..");
                assignMeImgView.setEnabled(true);
                assignMeImgView.setClickable(true);
                assignMeImgView.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getActivity(), R.color.beldabex_colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN));
            } else {
                assignMeImgView.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getActivity(), R.color.footer_default), PorterDuff.Mode.SRC_IN));
                assignMeImgView.setEnabled(false);
                assignMeImgView.setClickable(false);
            }
            checkAgentAssignRule();
        } else {
            Log.i(TAG, "initViews: agent assign rule is null or not enabled..");
            assignMeImgView.setVisibility(View.GONE);
        }

        // The service request button and the type switcher appear only with the service request
        // feature. ViewAnimation.init prepares the button and its label before
        // toggleFloatingButtons animates them.
        if (featuresDetails != null && featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
            ViewAnimation.init(createServiceTxtV);
            ViewAnimation.init(createServiceFABtn);
            scmOptnLayout.setVisibility(View.VISIBLE);
            ticketTypeTxtView.setVisibility(View.VISIBLE);
            ticketTypeTxtView.setText("ALL");
            Log.i(TAG, "initViews: service request feature is enabled..");
        } else {
            Log.i(TAG, "initViews: ticket list feature details is null or scm feature not enabled..");
            scmOptnLayout.setVisibility(View.GONE);
            ticketTypeTxtView.setVisibility(View.GONE);
        }

        //manager and client get no assign me and anonymous ticket options..
        if (userRoleId == Constants.ROLE_MANAGER || userRoleId == Constants.ROLE_USER) {
            assignMeImgView.setVisibility(View.GONE);
            anynmsOptnLayout.setVisibility(View.GONE);
            if (featuresDetails != null && featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
                floatingBtnLayout.setVisibility(View.VISIBLE);
                createTktImgView.setVisibility(View.GONE);
            } else {
                floatingBtnLayout.setVisibility(View.GONE);
                createTktImgView.setVisibility(View.VISIBLE);
            }
            // Users get a plain label with no arrow, since showRoleTypeDialog never opens for
            // them. Managers get the arrow and are allowed the switch coach mark.
            if (userRoleId == Constants.ROLE_USER) {
                roleTypeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                isSwitchCMShown = true;
                roleTypeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtils.getDrawableWithColor(getActivity(), R.drawable.ic_keyboard_arrow_down, R.color.toolbar_title_color), null);
            }
        } else {
            // Every other role gets the anonymous ticket option, the full floating menu and the
            // role switch arrow.
            ViewAnimation.init(createAnymsTxtV);
            isSwitchCMShown = true;
            ViewAnimation.init(createAnymsFABtn);
            floatingBtnLayout.setVisibility(View.VISIBLE);
            createTktImgView.setVisibility(View.GONE);
            roleTypeTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtils.getDrawableWithColor(getActivity(), R.drawable.ic_keyboard_arrow_down, R.color.toolbar_title_color), null);
        }

        assignMeImgView.setOnClickListener(this::onAssignMeClick);

        // ticketType is an Integer, so equals compares values; == on boxed values is only reliable
        // inside the small-integer cache.
        if (ticketType.equals(Constants.TICKET_TYPE_ALL)) {
            ticketTypeTxtView.setText("ALL");
        } else if (ticketType.equals(Constants.TICKET_TYPE_INCIDENT)) {
            ticketTypeTxtView.setText("INC");
        } else if (ticketType.equals(Constants.TICKET_TYPE_SERVICE_REQUEST)) {
            ticketTypeTxtView.setText("SR");

        }
        // Picks the role view's label from roleId. For any other role id, the originated flag
        // chooses between My Tickets and Originated. setSelectedItemsValue compares picks against
        // this label.
        if (roleId == Constants.ROLE_ADMIN || roleId == Constants.ROLE_SUPERVISOR) {
            currentTkt = "Supervisor";
        } else if (roleId == Constants.ROLE_HELPDESK) {
            currentTkt = "Helpdesk";
        } else if (roleId == Constants.ROLE_MANAGER) {
            currentTkt = "Manager";
        } else if (roleId == Constants.ROLE_AGENT) {
            currentTkt = "Assigned";
        } else {
            if (!originated) {
                currentTkt = "My Tickets";
            } else {
                currentTkt = "Originated";
            }
        }
        roleTypeTxtView.setText(currentTkt);
        ticketTypeTxtView.setOnClickListener(this::showTicketTypeDialog);
        roleTypeTxtView.setOnClickListener(this::showRoleTypeDialog);
        initLoad();
    }
	/**
	 * Runs from onCreateView. It looks up the views, builds the advanced filter fields and click
	 * handlers, then reads the role from the arguments and starts the chain with getUserProfile. A
	 * role rejected by CommonUtils.isAuthorisedRoleId throws UnauthorisedException, and missing
	 * arguments throw NullDataFoundException, both out of onCreateView.
	 */
	private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        toolbar = (Toolbar) rootView.findViewById(R.id.dashboard_toolbar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.tickets_list_fragment_progressbar);
        ticketsLayout = (RelativeLayout)rootView.findViewById(R.id.tickets_list_fragment_recylrv_layout);
        emptyTicketsLayout = (LinearLayout)rootView.findViewById(R.id.empty_tkt_layout);
        reloadTicketsLayout = (LinearLayout)rootView.findViewById(R.id.tickets_list_fragment_reloadView);
        stateDbrdToolbar=(Toolbar)rootView.findViewById(R.id.state_toolbar);
		stateEmptyView = (TextView)rootView.findViewById(R.id.state_emptyView);
		slaDashboardLayout=(RelativeLayout)rootView.findViewById(R.id.ticket_list_fragment_sla_dashboard_layout);
		ticketTypeTxtView=(TextView)rootView.findViewById(R.id.tickets_list_fragment_ticket_type_txt_view);
        floatingBtnLayout = (LinearLayout) rootView.findViewById(R.id.tickets_list_floating_btn_container);
        createTktImgView = (ImageView) rootView.findViewById(R.id.tickets_list_create_tkt_img_view);
        createTktLayout = (FrameLayout) rootView.findViewById(R.id.tickets_list_parent_floading_btn_bg_layout);
        slaView = rootView.findViewById(R.id.sla_dash_board_view);
		assignMeImgView = (ImageView) rootView.findViewById(R.id.ticket_list_fragment_assign_me_img_view);
        createAnymsFABtn = (FloatingActionButton) rootView.findViewById(R.id.tickets_list_anyms_floating_btn);
        createAnymsTxtV = (TextView) rootView.findViewById(R.id.tickets_list_anyms_floating_btn_txt_view);
        anynmsOptnLayout = (LinearLayout) rootView.findViewById(R.id.tickets_list_anyms_floating_btn_layout);
        createServiceFABtn = (FloatingActionButton) rootView.findViewById(R.id.tickets_list_service_request_floating_btn);
        createServiceTxtV = (TextView) rootView.findViewById(R.id.tickets_list_service_request_floating_btn_txt_view);
        scmOptnLayout = (LinearLayout) rootView.findViewById(R.id.tickets_list_service_request_floating_btn_layout);
        createTktFABtn = (FloatingActionButton) rootView.findViewById(R.id.tickets_list_ticket_floating_btn);
        createTktTxtV = (TextView) rootView.findViewById(R.id.tickets_list_ticket_floating_btn_txt_view);
        addTktFABtn = (FloatingActionButton) rootView.findViewById(R.id.tickets_list_create_tkt_floating_btn);
        floatingBtnBgLayout = (RelativeLayout) rootView.findViewById(R.id.tickets_list_floading_btn_bg_layout);
        roleTypeTxtView = (TextView) rootView.findViewById(R.id.tickets_list_fragment_role_type_txt_view);
        menuOptionImgView = (ImageView) rootView.findViewById(R.id.tickets_list_fragment_menu_option_img_view);
        dynamicFieldView = (DynamicFieldView) rootView.findViewById(R.id.ticket_list_fragment_advance_filter_dynamic_view);
        submitFilterButton = (Button) rootView.findViewById(R.id.ticket_list_fragment_advance_filter_submit_button);
        leftNvImgView = (ImageView) rootView.findViewById(R.id.ticket_list_fragment_left_nv_img_view);
        rightNvBackImgV = (ImageView) rootView.findViewById(R.id.ticket_list_fragment_right_back_img_view);
        clearFilterTxtView = (TextView) rootView.findViewById(R.id.ticket_list_fragment_clear_filter_txt_view);
        rightNvBackImgV.setOnClickListener(this::closeRightDrawer);
        clearFilterTxtView.setOnClickListener(this::clearAdvanceFilters);
        // The three multi-select filters are built in code. The field type ids given here, 73, 72
        // and 8002, are what submitAdvanceFilters uses to tell company, location and items apart.
        SubmitTicketConfig companySubTicketConfig = new SubmitTicketConfig();
        companySubTicketConfig.setFieldTitle("Company");
        companySubTicketConfig.setFieldLabel("Company");
        companySubTicketConfig.setFieldTypeId(73);
        dynamicField = dynamicFieldView.addMultiSelectOptionSpinnerViews(getActivity(), companySubTicketConfig, getChildFragmentManager(), null);
        filterOptionsMap.put(companySubTicketConfig, dynamicField);
        SubmitTicketConfig locationSubTicketConfig = new SubmitTicketConfig();
        locationSubTicketConfig.setFieldTitle("Location");
        locationSubTicketConfig.setFieldLabel("Location");
        locationSubTicketConfig.setFieldTypeId(72);
        dynamicField = dynamicFieldView.addMultiSelectOptionSpinnerViews(getActivity(), locationSubTicketConfig, getChildFragmentManager(), null);
        filterOptionsMap.put(locationSubTicketConfig, dynamicField);
        SubmitTicketConfig itemSubTicketConfig = new SubmitTicketConfig();
        itemSubTicketConfig.setFieldTitle("Items");
        itemSubTicketConfig.setFieldLabel("Items");
        itemSubTicketConfig.setFieldTypeId(8002);
        dynamicField = dynamicFieldView.addMultiSelectOptionSpinnerViews(getActivity(), itemSubTicketConfig, getChildFragmentManager(), null);
        filterOptionsMap.put(itemSubTicketConfig, dynamicField);
        submitFilterButton.setOnClickListener(this::submitAdvanceFilters);
        Drawable coloredDrawable;
        coloredDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.add_file);
        coloredDrawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN);
        addTktFABtn.setImageDrawable(coloredDrawable);
        Typeface typeFaceRegular = ResourcesCompat.getFont(getContext(), R.font.lexendexa_regular);
        ticketTypeTxtView.setTypeface(typeFaceRegular);
        roleTypeTxtView.setTypeface(typeFaceRegular);
        // The refresh button and swipe refresh reload without isRetryReqst, so the selected SLA
        // and state are kept. In search mode they repeat the last search instead.
        rootView.findViewById(R.id.refresh_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRetryReqst = false;
                if (isSearchTktsEnabled) {
                    Log.i(TAG, "onClick: search ticket is enabled");
                    if (BeldabexCore.isPriorityDetailsNull()) {
                        fetchPriorityDetailsList(false);
                    } else {
                        searchTickets(searchQuery);
                    }
                } else {
                    Log.i(TAG, "onClick: search ticket disabled");
                    getUserProfile();
                }
            }
        });
        ViewAnimation.init(createTktFABtn);
        ViewAnimation.init(createTktTxtV);
        // The whole create area is hidden when ticket creation is turned off in BeldabexUi.
        if (BeldabexUi.isTicketCreationEnabled()) {
            createTktLayout.setVisibility(View.VISIBLE);
        } else {
            Log.i(TAG, "initViews: ticket creation is not enabled");
            createTktLayout.setVisibility(View.GONE);
        }
        // Tapping the dim background collapses the floating menu.
        floatingBtnBgLayout.setOnClickListener(this::hideFloatingButtons);
        addTktFABtn.setOnClickListener(this::toggleFloatingButtons);
        createAnymsFABtn.setOnClickListener(this::onCreateAnonymousTicketFabClick);
        createAnymsTxtV.setOnClickListener(this::onCreateAnonymousTicketLabelClick);
        createTktFABtn.setOnClickListener(this::onCreateTicketFabClick);
        createTktTxtV.setOnClickListener(this::onCreateTicketLabelClick);
        createServiceTxtV.setOnClickListener(this::onCreateServiceRequestLabelClick);
        createServiceFABtn.setOnClickListener(this::onCreateServiceRequestFabClick);
        createTktImgView.setOnClickListener(this::onCreateTicketImgClick);
        // refreshLayout has to be found before the arguments are read below, because
        // getUserProfile uses it straight away.
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.beldabex_colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRetryReqst = false;
                if (isSearchTktsEnabled) {
                    Log.i(TAG, "onRefresh: search ticket is enabled");
                    if (BeldabexCore.isPriorityDetailsNull()) {
                        fetchPriorityDetailsList(false);
                    } else {
                        searchTickets(searchQuery);
                    }
                } else {
                    Log.i(TAG, "onRefresh: search ticket disabled");
                    getUserProfile();
                }
            }
        });
        bundle = getArguments();
        if (bundle != null) {
            // The role view to load comes from the arguments and must pass
            // CommonUtils.isAuthorisedRoleId before anything is fetched.
            roleId = bundle.getInt("roleId");
            if (CommonUtils.isAuthorisedRoleId(roleId)) {
                Log.i(TAG, "onCreate: Bundle is Not Null ->RoleId==>>" + roleId);
                getUserProfile();
            } else {
                throw new UnauthorisedException("Unauthorised role is this operation");
            }
        } else {
            throw new NullDataFoundException("passed bundle is null");
        }
    }

    /**
     * Builds one query fragment per filter from the selected options, compares them with the
     * stored ones, and reloads only on a change. Options are sorted by id first, so the same
     * choice always gives the same string: locations 7 and 3 give "&location=3&location=7" in
     * either pick order. The locals shadow the fields, so this.locationValue is the stored value
     * and locationValue the new one.
     */
    private void submitAdvanceFilters(View view) {
        Log.i(TAG, "initialiseViews: filter options submit option called..");
        String categoryValue = "";
        String itemValue="";
        String locationValue = "";
        for (SubmitTicketConfig submitTicketConfig : filterOptionsMap.keySet()) {
            // equals(72) boxes the literal, so this compares the type id by value.
            if (submitTicketConfig.getFieldTypeId().equals(72)) {
                Log.i(TAG, "initialiseViews: location field options fetching..");
                MultiOptnSpinnerListener spinnerListener = (MultiOptnSpinnerListener) filterOptionsMap.get(submitTicketConfig);
                if (spinnerListener.getSpinnerOptionsList() != null && spinnerListener.getSpinnerOptionsList().size() > 0) {
                    Log.i(TAG, "initialiseViews: location options list is not null");
                    List<CustomOptions> tempSelectedPor = new ArrayList<>();
                    tempSelectedPor.addAll(spinnerListener.getSpinnerOptionsList());
                    Collections.sort(tempSelectedPor, new Comparator<CustomOptions>() {
                        @Override
                        public int compare(CustomOptions optn1, CustomOptions optn2) {
                            return optn1.getOptionId().compareTo(optn2.getOptionId());
                        }
                    });
                    for (CustomOptions customOptions : tempSelectedPor) {
                        Log.i(TAG, "initialiseViews: location : optionId >> " + customOptions.getOptionId() + " , title >> " + customOptions.getOptionTitle());
                        if (!CommonUtils.checkIsEmpty(locationValue)) {
                            Log.i(TAG, "initialiseViews: old location value not empty >> " + locationValue);
                            // The first option starts the string, and each later one appends
                            // another "&location=" pair; the company and item loops below do the
                            // same with their own keys.
                            locationValue = locationValue + "&location=" + customOptions.getOptionId();
                            Log.i(TAG, "initialiseViews: new location value >> " + locationValue);
                        } else {
                            Log.i(TAG, "initialiseViews: old location value is empty..");
                            locationValue = "&location=" + customOptions.getOptionId();
                            Log.i(TAG, "initialiseViews: new location value >> " + locationValue);
                        }
                    }
                } else {
                    Log.i(TAG, "initialiseViews: location options list is null");
                }
            }  else if (submitTicketConfig.getFieldTypeId().equals(73)) {
                Log.i(TAG, "initialiseViews: company field options fetching..");
                MultiOptnSpinnerListener spinnerListener = (MultiOptnSpinnerListener) filterOptionsMap.get(submitTicketConfig);
                if (spinnerListener.getSpinnerOptionsList() != null && spinnerListener.getSpinnerOptionsList().size() > 0) {
                    Log.i(TAG, "initialiseViews: company options list is not null");
                    List<CustomOptions> tempSelectedPor = new ArrayList<>();
                    tempSelectedPor.addAll(spinnerListener.getSpinnerOptionsList());
                    Collections.sort(tempSelectedPor, new Comparator<CustomOptions>() {
                        @Override
                        public int compare(CustomOptions optn1, CustomOptions optn2) {
                            return optn1.getOptionId().compareTo(optn2.getOptionId());
                        }
                    });
                    for (CustomOptions customOptions : tempSelectedPor) {
                        Log.i(TAG, "initialiseViews: company : optionId >> " + customOptions.getOptionId() + " , title >> " + customOptions.getOptionTitle());
                        if (!CommonUtils.checkIsEmpty(categoryValue)) {
                            Log.i(TAG, "initialiseViews: old company value not empty >> " + categoryValue);
                            categoryValue = categoryValue + "&company=" + customOptions.getOptionId();
                            Log.i(TAG, "initialiseViews: new company value >> " + categoryValue);
                        } else {
                            Log.i(TAG, "initialiseViews: old company value is empty..");
                            categoryValue = "&company=" + customOptions.getOptionId();
                            Log.i(TAG, "initialiseViews: new company value >> " + categoryValue);
                        }
                    }
                } else {
                    Log.i(TAG, "initialiseViews: company options list is null");
                }
            } else if (submitTicketConfig.getFieldTypeId().equals(8002)) {
                Log.i(TAG, "initialiseViews: items field options fetching..");
                MultiOptnSpinnerListener spinnerListener = (MultiOptnSpinnerListener) filterOptionsMap.get(submitTicketConfig);
                if (spinnerListener.getSpinnerOptionsList() != null && spinnerListener.getSpinnerOptionsList().size() > 0) {
                    Log.i(TAG, "initialiseViews: item options list is not null");
                    List<CustomOptions> tempSelectedPor = new ArrayList<>();
                    tempSelectedPor.addAll(spinnerListener.getSpinnerOptionsList());
                    Collections.sort(tempSelectedPor, new Comparator<CustomOptions>() {
                        @Override
                        public int compare(CustomOptions optn1, CustomOptions optn2) {
                            return optn1.getOptionId().compareTo(optn2.getOptionId());
                        }
                    });
                    for (CustomOptions customOptions : tempSelectedPor) {
                        Log.i(TAG, "initialiseViews: items : optionId >> " + customOptions.getOptionId() + " , title >> " + customOptions.getOptionTitle());
                        if (!CommonUtils.checkIsEmpty(itemValue)) {
                            Log.i(TAG, "initialiseViews: old company value not empty >> " + itemValue);
                            itemValue = itemValue + "&item=" + customOptions.getOptionId();
                            Log.i(TAG, "initialiseViews: new company value >> " + itemValue);
                        } else {
                            Log.i(TAG, "initialiseViews: old company value is empty..");
                            itemValue = "&item=" + customOptions.getOptionId();
                            Log.i(TAG, "initialiseViews: new company value >> " + itemValue);
                        }
                    }
                } else {
                    Log.i(TAG, "initialiseViews: item options list is null");
                }
            }
        }
        // Any change is enough: a filter that went from empty to set, from set to empty, or to
        // different ids. Every branch replaces all three stored values together, so the first
        // difference found carries the other two along. Example: stored "&location=3" with a new
        // empty value takes the first branch and reloads. Identical strings for all three fall
        // through and nothing reloads.
        boolean isRefreshRequired = false;
        if (!CommonUtils.checkIsEmpty(this.locationValue) && CommonUtils.checkIsEmpty(locationValue)) {
            isRefreshRequired = true;
            this.companyValue = categoryValue;
            this.itemValue = itemValue;
            this.locationValue = locationValue;
            Log.i(TAG, "initialiseViews: location case 1");
        } else if (CommonUtils.checkIsEmpty(this.locationValue) && !CommonUtils.checkIsEmpty(locationValue)) {
            isRefreshRequired = true;
            this.companyValue = categoryValue;
            this.itemValue = itemValue;
            this.locationValue = locationValue;
            Log.i(TAG, "initialiseViews: location case 2");
        } else if (!CommonUtils.checkIsEmpty(this.locationValue) && !CommonUtils.checkIsEmpty(locationValue) && !this.locationValue.equals(locationValue)) {
            isRefreshRequired = true;
            this.companyValue = categoryValue;
            this.itemValue = itemValue;
            this.locationValue = locationValue;
            Log.i(TAG, "initialiseViews: location case 3");
        } else if (!CommonUtils.checkIsEmpty(this.companyValue) && CommonUtils.checkIsEmpty(categoryValue)) {
            isRefreshRequired = true;
            this.companyValue = categoryValue;
            this.itemValue = itemValue;
            this.locationValue = locationValue;
            Log.i(TAG, "initialiseViews: company case 1");
        } else if (CommonUtils.checkIsEmpty(this.companyValue) && !CommonUtils.checkIsEmpty(categoryValue)) {
            isRefreshRequired = true;
            this.companyValue = categoryValue;
            this.itemValue = itemValue;
            this.locationValue = locationValue;
            Log.i(TAG, "initialiseViews: company case 2");
        } else if (!CommonUtils.checkIsEmpty(this.companyValue) && !CommonUtils.checkIsEmpty(categoryValue) && !this.companyValue.equals(categoryValue)) {
            isRefreshRequired = true;
            this.companyValue = categoryValue;
            this.itemValue = itemValue;
            this.locationValue = locationValue;
            Log.i(TAG, "initialiseViews: company case 3");
        }else if (!CommonUtils.checkIsEmpty(this.itemValue) && CommonUtils.checkIsEmpty(itemValue)) {
            isRefreshRequired = true;
            this.companyValue = categoryValue;
            this.itemValue = itemValue;
            this.locationValue = locationValue;
            Log.i(TAG, "initialiseViews: item case 1");
        } else if (CommonUtils.checkIsEmpty(this.itemValue) && !CommonUtils.checkIsEmpty(itemValue)) {
            isRefreshRequired = true;
            this.companyValue = categoryValue;
            this.itemValue = itemValue;
            this.locationValue = locationValue;
            Log.i(TAG, "initialiseViews: item case 2");
        } else if (!CommonUtils.checkIsEmpty(this.itemValue) && !CommonUtils.checkIsEmpty(itemValue) && !this.itemValue.equals(itemValue)) {
            isRefreshRequired = true;
            this.companyValue = categoryValue;
            this.itemValue = itemValue;
            this.locationValue = locationValue;
            Log.i(TAG, "initialiseViews: company case 3");
        } else {
            Log.i(TAG, "initialiseViews: all advance filter field value is empty or equal..");
        }
        Log.i(TAG, "initialiseViews: advanced filter is needed >> " + isRefreshRequired);
        // Closes the filter drawer and restarts from the dashboards with isRetryReqst, so the SLA
        // and state selections go back to All.
        if (isRefreshRequired) {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            }
            isRetryReqst = true;
            initLoad();
        }
    }

    /**
     * Collapse path used by the dim background. It rotates the add button back, hides all six menu
     * views and turns ticket taps back on.
     */
    private void hideFloatingButtons(View view) {
        isRotate = ViewAnimation.rotateFab(addTktFABtn, !isRotate);
        floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        floatingBtnBgLayout.setAlpha(0.0f);
        ticketAdapter.setFloatingShown(false);
        floatingBtnBgLayout.setVisibility(View.GONE);
        ViewAnimation.showOut(createTktTxtV);
        ViewAnimation.showOut(createTktFABtn);

        ViewAnimation.showOut(createAnymsTxtV);
        ViewAnimation.showOut(createAnymsFABtn);

        ViewAnimation.showOut(createServiceTxtV);
        ViewAnimation.showOut(createServiceFABtn);
    }

    /**
     * The guard covers taps that come before initViews creates the adapter, since this listener is
     * set in initialiseViews. rotateFab's return value becomes isRotate and picks the branch.
     * Opening shows all six menu views over a background dimmed to 55% alpha and blocks ticket
     * taps; closing reverses each step.
     */
    private void toggleFloatingButtons(View view) {
        if (ticketAdapter == null) return;
        isRotate = ViewAnimation.rotateFab(view, !isRotate);
        if (isRotate) {
            ViewAnimation.showIn(createAnymsFABtn);
            ViewAnimation.showIn(createAnymsTxtV);

            ViewAnimation.showIn(createTktFABtn);
            ViewAnimation.showIn(createTktTxtV);

            ViewAnimation.showIn(createServiceTxtV);
            ViewAnimation.showIn(createServiceFABtn);
            floatingBtnBgLayout.setVisibility(View.VISIBLE);
            floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.floading_btn_bg));
            ticketAdapter.setFloatingShown(true);
            floatingBtnBgLayout.setAlpha(.55f);
        } else {
            floatingBtnBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            floatingBtnBgLayout.setAlpha(0.0f);
            floatingBtnBgLayout.setVisibility(View.GONE);
            ticketAdapter.setFloatingShown(false);
            ViewAnimation.showOut(createTktTxtV);
            ViewAnimation.showOut(createTktFABtn);


            ViewAnimation.showOut(createAnymsTxtV);
            ViewAnimation.showOut(createAnymsFABtn);


            ViewAnimation.showOut(createServiceTxtV);
            ViewAnimation.showOut(createServiceFABtn);
        }
    }
	
	
	/**
	 * Loads the SLA counters for the strip. On success, even an empty one, it hands over to
	 * loadStateDashboardCount, so the state drawer and tickets still load. A failure other than
	 * 497 stops the chain on the reload view.
	 */
	private void loadSlaDashBoardCount(int roleId) {
        if (slaDashBoardDetails != null && slaDashBoardDetails.size() > 0) {
            slaDashBoardDetails.clear();
        }
        isSlaDashboardVisible = false;
        Log.i(TAG, "loadSlaDashBoard: roleId >> " + roleId);
        emptyTicketsLayout.setVisibility(View.GONE);
        ticketsLayout.setVisibility(View.GONE);
        reloadTicketsLayout.setVisibility(View.GONE);
        stateEmptyView.setVisibility(View.GONE);
        stateRecylerView.setVisibility(View.GONE);
        rootView.findViewById(R.id.dashboard_prgsbar).setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getSlaService().fetchSlaDashBoardDetails(getActivity(), ticketType, roleId, locationValue, companyValue, itemValue,new Callback<List<SlaDashBoardDetails>>() {
            @Override
            public void onSuccess(Result<List<SlaDashBoardDetails>> result) {
                rootView.findViewById(R.id.dashboard_prgsbar).setVisibility(View.GONE);
                if (result != null && result.data.size() > 0) {
                    Log.i(TAG, "onSuccess: sla dashBoard count >> " + result.data.size());
                    // Set only for a non-empty result; it allows the SLA coach mark.
                    isSlaDashboardVisible = true;
                    slaDashBoardDetails.addAll(result.data);
                    List<SlaDashBoardDetails> tempList = new ArrayList<>();
                    tempList.addAll(slaDashBoardDetails);
                    if (slaDashBoardDetails != null && slaDashBoardDetails.size() > 0) {
                        // Builds the synthetic All entry, id -1, and puts it first. Its count is
                        // summed only for the agent role view, skipping UnAssigned entries; for
                        // other roles it stays 0, and the adapter hides the counter of an entry
                        // named All anyway. Example for an agent: A=5, UnAssigned=3, B=2 give
                        // All=7 and the strip All, A, B.
                        int totalSlaCount = 0;
                        for (SlaDashBoardDetails slaDashBoardDetails : slaDashBoardDetails) {
                            if (TicketListFragment.this.roleId == Constants.ROLE_AGENT) {
                                if (!slaDashBoardDetails.getFrientlyName().equals(UN_ASSIGNED)) {
                                    totalSlaCount = totalSlaCount + slaDashBoardDetails.getCount();
                                }
                            }
                        }
                        SlaDashBoardDetails slaDashboard = new SlaDashBoardDetails();
                        slaDashboard.setId(-1);
                        slaDashboard.setFrientlyName("All");
                        slaDashboard.setColor("#2779FB");
                        slaDashboard.setCount(totalSlaCount);
                        // Rebuilt in place from the copy, because the adapter holds this list
                        // instance.
                        slaDashBoardDetails.clear();
                        slaDashBoardDetails.add(slaDashboard);
                        if (TicketListFragment.this.roleId == Constants.ROLE_AGENT) {
                            Iterator<SlaDashBoardDetails> iterator = tempList.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getFrientlyName().equals(UN_ASSIGNED)) {
                                    iterator.remove();
                                }
                            }
                        }
                        slaDashBoardDetails.addAll(tempList);
                        slaDashboardAdapter.notifyDataSetChanged();
                        Log.i(TAG, "onSuccess: slaDashboard count >> " + slaDashBoardDetails.size());
                    } else {
                        Log.i(TAG, "onSuccess: sla dashboard details list null");
                        slaDashboardLayout.setVisibility(View.GONE);
                    }
                } else {
                    Log.i(TAG, "onSuccess: fetch sla dashBoard details failed , server not response");
                    slaDashboardLayout.setVisibility(View.GONE);
                }
                // Called on every success path, so the chain goes on to the state counters and the
                // tickets.
                loadStateDashboardCount(roleId);
            }

            @Override
            public void onFailed(BeldabexException exception) {
                rootView.findViewById(R.id.dashboard_prgsbar).setVisibility(View.GONE);
                if (exception.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    Log.e(TAG, "onFailed: auth token time expired >> 6");
                    getActivity().finish();
                } else {
                    Log.e(TAG, "onFailed: sla DashBoard ,  Error occurred : " + exception.getMessage());
                    reloadView();
                }
            }
        });
	}
	
	
	/**
	 * Collects the coach mark targets that have not been shown yet and passes them to
	 * BeldabexCoachMark.build. Each mark is recorded as shown when it is added. The switch-view
	 * mark needs isSwitchCMShown from initViews and clears it. The create mark targets the
	 * floating add button, or the single create button for managers and users without service
	 * requests. The SLA mark needs a non-empty SLA strip.
	 */
	public void showMultiLampCoachMark(){
        Log.i(TAG, "showMultiLampCoachMark: beldabex coach mark is enabled..");
        BeldabexCoachMark coachMark = new BeldabexCoachMark(getActivity());
        ArrayList<Target> targets = new ArrayList<>();

        if (!BeldabexUi.getCoachmarkHelper().isSwitchTicketCoachMarkShown(getContext()) && isSwitchCMShown) {
            isSwitchCMShown = false;
            targets.add(new Target(roleTypeTxtView, "Switch views", 'b', new Rectangle()));
            BeldabexUi.getCoachmarkHelper().setSwitchTicketCoachMarkShown(getContext(), true);
        }

        if (!BeldabexUi.getCoachmarkHelper().isTicketListMenuOptionsCoachMarkShown(getContext())) {
            targets.add(new Target(menuOptionImgView, "More Options", 'b', new Circle(20f)));
            BeldabexUi.getCoachmarkHelper().setTicketListMenuOptionsCoachMarkShown(getContext(), true);
        }

        if (BeldabexUi.isTicketCreationEnabled()) {
            if (!BeldabexUi.getCoachmarkHelper().isCreateTicketCoachMarkShown(getContext())) {
                Log.i(TAG, "showMultiLampCoachMark: create ticket coach mark is not shown..");
                //add create ticket coach mark if enabled
                Target ticketTarget;
                if (userRoleId != Constants.ROLE_USER && userRoleId != Constants.ROLE_MANAGER) {
                    ticketTarget = new Target(addTktFABtn, "Create new ticket here", 'l', new Circle(30f));
                    targets.add(ticketTarget);
                } else {
                    if (featuresDetails != null && featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
                        ticketTarget = new Target(addTktFABtn, "Create new ticket here", 'l', new Circle(30f));
                        targets.add(ticketTarget);
                    } else {
                        ticketTarget = new Target(createTktImgView, "Create new ticket here", 'l', new Circle(30f));
                        targets.add(ticketTarget);
                    }
                }
                BeldabexUi.getCoachmarkHelper().setCreateTicketCoachMarkShown(getContext(), true);
            } else {
                Log.i(TAG, "showMultiLampCoachMark: create ticket coach mark already shown..");
            }
        } else {
            Log.i(TAG, "showMultiLampCoachMark: create ticket is not enabled..");
        }

        if (userRoleId != Constants.ROLE_USER && userRoleId != Constants.ROLE_MANAGER) {
            Log.i(TAG, "showMultiLampCoachMark: user roleId is not user and manager : isSlaDashboard visible >> " + isSlaDashboardVisible);
            if (isSlaDashboardVisible && !BeldabexUi.getCoachmarkHelper().isSlaDashboardCoachMarkShown(getContext())) {
                //sla details coach mark
                Target slaTarget = new Target(slaView, "SLA details ", 'b', new Rectangle());
                targets.add(slaTarget);
                BeldabexUi.getCoachmarkHelper().setSlaDashboardCoachMarkShown(getContext(), true);
            }
        } else {
            Log.i(TAG, "showMultiLampCoachMark: current user roleId client or manager..");
        }

        if (targets.size() > 0) {
            Log.i(TAG, "showMultiLampCoachMark: target list is not null : size >> " + targets.size());
            coachMark.build(targets);
        } else {
            Log.i(TAG, "showMultiLampCoachMark: targets list is null");
        }
    }
	
	/**
	 * Loads the state counters for the left drawer using the selected SLA and the filters. On
	 * success it offers coach marks when they are enabled, then restarts the ticket list from the
	 * first page through fetchTickets. A failure other than 497 stops before the tickets and shows
	 * the reload view.
	 */
	private void loadStateDashboardCount(int roleId) throws BeldabexException {
        if (stateDashBoardDetails != null && stateDashBoardDetails.size() > 0) {
            stateDashBoardDetails.clear();
        }
        stateEmptyView.setVisibility(View.GONE);
        stateRecylerView.setVisibility(View.GONE);
        rootView.findViewById(R.id.state_progressbar).setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getStateService().fetchStateDashboardDetails(getActivity(), ticketType, originated, requestSlaId, roleId, companyValue, locationValue, itemValue, new Callback<List<StateDashBoardDetails>>() {
            @Override
            public void onSuccess(Result<List<StateDashBoardDetails>> result) {
                progressBar.setVisibility(View.GONE);
                rootView.findViewById(R.id.state_progressbar).setVisibility(View.GONE);

                Log.i(TAG, "onSuccess: dashboard count fetch successful... ");
                if (result != null && result.data.size() > 0) {
                    stateDashBoardDetails.addAll(result.data);
                    List<StateDashBoardDetails> tempList = new ArrayList<>();
                    tempList.addAll(stateDashBoardDetails);

                    // States are also saved to the local FieldTicketsDbHelper store, but only
                    // while it holds none. Each insert is posted with the same 50 ms delay on a
                    // Handler for the calling thread's looper. So they all run shortly after this
                    // callback returns, in the order they were posted.
                    List<StateDashBoardDetails> dbStates = new ArrayList<>();
                    FieldTicketsDbHelper fieldTicketsDbHelper = new FieldTicketsDbHelper(getContext());
                    dbStates = fieldTicketsDbHelper.fetchTicketStates();
                    if (dbStates != null && dbStates.size() > 0) {
                        Log.i(TAG, "onSuccess: previous states list is not null : size >> " + dbStates.size());
                    } else {
                        for (StateDashBoardDetails stateDashBoardDetails : result.data) {
                            new Handler().postDelayed(() -> {
                                fieldTicketsDbHelper.addTicketStates(stateDashBoardDetails);
                            }, 50);
                        }
                    }
                    if (stateDashBoardDetails != null && stateDashBoardDetails.size() > 0) {
                        stateRecylerView.setVisibility(View.VISIBLE);
                        // Puts an All entry with id -1 first, whose count is the sum of every
                        // state, for example 3 and 4 give 7; the adapter hides its counter because
                        // of that id.
                        int totalCount = 0;
                        for (StateDashBoardDetails stateDashboard : stateDashBoardDetails) {
                            totalCount = totalCount + stateDashboard.getCount();
                        }
                        StateDashBoardDetails stateDashBoard = new StateDashBoardDetails();
                        stateDashBoard.setId(-1);
                        stateDashBoard.setType("All");
                        stateDashBoard.setCount(totalCount);
                        stateDashBoard.setStateColor("#000000");
                        stateDashBoardDetails.clear();
                        stateDashBoardDetails.add(stateDashBoard);
                        stateDashBoardDetails.addAll(tempList);
                        stateDashBoardAdapter.notifyDataSetChanged();
                        Log.i(TAG, "onSuccess:dashBoardFragment : stateDashboard count >> " + stateDashBoardDetails.size());
                    } else {
                        Log.i(TAG, "onSuccess: state dashBoard details is null");
                        stateEmptyView.setText("no states available");
                        stateRecylerView.setVisibility(View.GONE);
                        stateEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.i(TAG, "onSuccess: no state list fount in this slaId >> " + requestSlaId);
                    stateEmptyView.setText("no states available");
                    stateRecylerView.setVisibility(View.GONE);
                    stateEmptyView.setVisibility(View.VISIBLE);
                }
                // Forces fetchTickets to clear the list and start from the first page for the new
                // counters.
                isInitialLoad = true;
                Log.i(TAG, "initViews: this ticketList Call For DashBoardCount role : "+roleId+" , roleId >> "+userRoleId+" , totalCount >> " + stateDashBoardDetails.size());
                if (BeldabexUi.getCoachmarkHelper().isCoachMarkEnabled()) {
                    showMultiLampCoachMark();
                } else {
                    Log.i(TAG, "onSuccess: beldabex coach mark is not enabled..");
                }
                fetchTickets(roleId);
            }

            @Override
            public void onFailed(BeldabexException exception) {
                rootView.findViewById(R.id.state_progressbar).setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                isInitialLoad = true;
                if (exception.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    Log.e(TAG, "onFailed: auth token time expired >> 5");
                    getActivity().finish();
                } else {
                    Log.e(TAG, "onFailed: state DashBoard ,  Error occurred : " + exception.getMessage());
                    reloadView();
                }
            }
        });
    }
	
	/**
	 * Sends the opposite of the current flag. The local flag and icon change only after a success
	 * with a non-empty message, so a failed call leaves both as they were. Errors go to a dialog
	 * rather than the reload view, so the list stays in place.
	 */
	private void updateAgentAssignRule() {
		Log.i(TAG, "updateAgentAssignRule: isAgentAssignRule >> " + isAgentAssignMe);
		AgentAssignDetails agentAssignDetails = new AgentAssignDetails();
		agentAssignDetails.setAssignMe(!isAgentAssignMe);
		progressBar.setVisibility(View.VISIBLE);
		BeldabexCore.getInstance().getTicketService().updateAgentAssignRule(getActivity(), agentAssignDetails, new Callback<ResponseMessage>() {
			@Override
			public void onSuccess(Result<ResponseMessage> result) {
				progressBar.setVisibility(View.GONE);
				if (result != null && result.data != null && !CommonUtils.checkIsEmpty(result.data.getMessage())) {
					Log.i(TAG, "onSuccess: assignMe updated successfully..");
					isAgentAssignMe = !isAgentAssignMe;
					assignMeImgView.setImageResource(isAgentAssignMe ? R.drawable.ic_agent_assign : R.drawable.ic_agent_un_assign);
					CommonUtils.showToast(isAgentAssignMe ? "Your availability is set to Available!" : "Your availability is set to Unavailable!", getContext());
				} else {
					Log.i(TAG, "onSuccess: update assign me failed , remote connection timeout..");
					CommonUtils.displayDialog("Update availability failed, Remote connection timeout", getContext());
				}
			}
			
			@Override
			public void onFailed(BeldabexException exception) {
				progressBar.setVisibility(View.GONE);
				if (exception.getErrorCode() == 497) {
					getActivity().setResult(exception.getErrorCode());
					getActivity().finish();
				} else {
					Log.e(TAG, "onFailed: update agent assign rule failed : code >> " + exception.getErrorCode() + " , msg >> " + exception.getMessage());
					CommonUtils.displayDialog("Update availability failed " + exception.getMessage(), getContext());
				}
			}
		});
	}


	/**
	 * Horizontal strip of SLA counters. Touching an entry selects it through the fragment's
	 * requestSlaId and reloads the state counters and tickets for it. The selected entry is drawn
	 * filled in its own colour.
	 */
	public class SlaDashboardAdapter extends RecyclerView.Adapter {
        
        /**
         * The same list instance as the fragment's slaDashBoardDetails, so in-place updates show
         * after notifyDataSetChanged.
         */
        private  List<SlaDashBoardDetails>  slaDashBoardDetails;
        public  SlaDashboardAdapter (List<SlaDashBoardDetails> slaDashBoardDetails){
            this.slaDashBoardDetails=slaDashBoardDetails;
        }

        /**
         * Acts on ACTION_UP only and returns false for other events. A count above 9999 first
         * shows the full number in a popup, since the cell shows only 9999+, and the selection
         * still goes ahead. An id below 0, the All entry, clears both selections; any other id
         * selects that SLA and clears the state. loadStateDashboardCount then reloads the counters
         * and, from its callback, the tickets.
         */
        private boolean onDashboardTouch(SlaDashBoardDetails slaDashBoardDetails,SlaDashboardViewHolder viewHolder,View view,MotionEvent event){
            if(event.getAction()==MotionEvent.ACTION_UP) {
                if (slaDashBoardDetails.getCount() > 9999) {
                    showStatePopup(viewHolder.counter, "" + slaDashBoardDetails.getCount(), Color.parseColor(slaDashBoardDetails.getColor()), true);
                }  
                    ticketAdapter.notifyDataSetChanged();
                    requestSlaId = ((SlaDashBoardDetails) view.getTag()).getId();
                    Log.i(TAG, "onBindViewHolder: id of this >> " + requestSlaId);

                    if (slaDashBoardDetails.getId() < 0) {
                        isInitialLoad = true;
                        requestStateId = -1;
                        requestSlaId = -1;
                        Log.i(TAG, "onBindViewHolder: dash count ALL");
                    } else {
                        Log.i(TAG, "onTouch: counter id= " + slaDashBoardDetails.getId() + ", counter count= " + slaDashBoardDetails.getCount());
                        isInitialLoad = true;
                        requestStateId = -1;
                        requestSlaId = slaDashBoardDetails.getId();
                        Log.i(TAG, "onBindViewHolder: dash count");
                    }

                    loadStateDashboardCount(roleId);
                    notifyDataSetChanged();

                    return true;
                } else {
                    return false;
                }
            }

        @Override
        public int getItemCount() {
            return slaDashBoardDetails.size();
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SlaDashboardViewHolder viewHolder=(SlaDashboardViewHolder)holder;
            SlaDashBoardDetails item = slaDashBoardDetails.get(position);
            // Holders are kept out of recycling because some binds change views that other binds
            // never restore, such as the All entry's hidden counter and zero padding.
            viewHolder.setIsRecyclable(false);
            viewHolder.name.setText(item.getFrientlyName());
            Log.i(TAG, "onBindViewHolder: sla details >> "+item.toString());
            ViewGroup.LayoutParams lp = viewHolder.dashboardlayout.getLayoutParams();
            DisplayMetrics disPlayMetrics = CommonUtils.getDisplayMetrics(getActivity());
            int weight = disPlayMetrics.widthPixels;
            // With one to three entries the cells are sized to fit the screen width. On a 1080 px
            // screen they become 986, 495 or 320 px wide. With four or more entries the layout's
            // own width is kept.
            if(slaDashBoardDetails.size() ==1){
                lp.width = (int) (weight / 1.095);
                Log.i(TAG, "onBindViewHolder: device width pixels @1>> "+ weight + " , divided pixel >> " + lp.width + " , 1.03 divider");
                viewHolder.dashboardlayout.setLayoutParams(lp);
            }else if(slaDashBoardDetails.size()==2){
                lp.width = (int) (weight / 2.178);
                Log.i(TAG, "onBindViewHolder: device width pixels @2>> "+ weight + " , divided pixel >> " + lp.width + " , 2.16 divider");
                viewHolder.dashboardlayout.setLayoutParams(lp);
            }else if(slaDashBoardDetails.size()==3){
                lp.width = (int) (weight / 3.365);
                Log.i(TAG, "onBindViewHolder: device width pixels @3>> "+ weight + " , divided pixel >> " + lp.width + " , 3.33 divider");
                viewHolder.dashboardlayout.setLayoutParams(lp);
            }

            // Counts above 9999 are shortened to 9999+; the touch handler shows the full value in
            // a popup.
            if (item.getCount() > 9999) {
                viewHolder.counter.setText("9999+");
            } else {
                viewHolder.counter.setText("" + item.getCount());
            }
            if (item.getFrientlyName().equals("All")) {
                viewHolder.name.setPadding(0,0,0,0);
                viewHolder.counter.setVisibility(View.GONE);
            }
            // The selected entry gets a rounded rectangle in its own colour with white text. The
            // others get a grey background with the count in the entry's colour. Color.parseColor
            // throws IllegalArgumentException for a colour string it cannot parse.
            if (requestSlaId == item.getId()) {
                Log.i(TAG, "onBindViewHolder: getId : " + requestSlaId + " , requestId : " + requestStateId + " , dashboardCounterId : " + item.getId());
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(new float[] { 8, 8, 8, 8, 8, 8, 8, 8});
                shape.setColor(Color.parseColor(item.getColor()));
                viewHolder.dashboardlayout.setBackground(shape);
                viewHolder.name.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                viewHolder.counter.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            } else {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadii(new float[] { 8, 8, 8, 8, 8, 8, 8, 8});
                shape.setColor(ContextCompat.getColor(getActivity(),R.color.grey_scale_5));
                viewHolder.dashboardlayout.setBackground(shape);
                viewHolder.name.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_darker));
                viewHolder.counter.setTextColor(Color.parseColor(item.getColor()));
            }
            // The item is stored as the tag because the touch handler reads the selected id back
            // from the view.
            viewHolder.dashboardlayout.setTag(item);
            viewHolder.dashboardlayout.setOnTouchListener((view, event) -> {
                return onDashboardTouch(item, viewHolder, view, event);
            });
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SlaDashboardViewHolder(parent);
        }
        
        private class SlaDashboardViewHolder extends RecyclerView.ViewHolder{
            private TextView name,counter;
            private  RelativeLayout dashboardlayout;

            private SlaDashboardViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.sla_dashboard_item ,parent,false));
                name=(TextView)itemView.findViewById(R.id.name);
                counter=(TextView)itemView.findViewById(R.id.counter);
                dashboardlayout=(RelativeLayout) itemView.findViewById(R.id.sla_dashboard_layout);
                dashboardlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyItemRangeChanged(0, slaDashBoardDetails.size());
                    }
                });
                
            }
        }
        
    }

	/**
	 * Vertical list of state counters in the left drawer. Tapping a state selects it through
	 * requestStateId, closes the drawer and reloads the tickets from the first page, keeping the
	 * SLA selection.
	 */
	public class StateDashboardAdapter extends RecyclerView.Adapter {

        private  List<StateDashBoardDetails>  stateDashBoardDetails;
        public  StateDashboardAdapter (List<StateDashBoardDetails> stateDashBoardDetails){
            this.stateDashBoardDetails=stateDashBoardDetails;
        }

        @Override
        public int getItemCount() {
            return stateDashBoardDetails.size();
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StateDashboardViewHolder viewHolder=(StateDashboardViewHolder)holder;
            StateDashBoardDetails item = stateDashBoardDetails.get(position);
            // Not recycled, because the counter hidden for the All entry (id -1) is never made
            // visible again by later binds.
            viewHolder.setIsRecyclable(false);
            Log.i(TAG, "onBindViewHolder: state details >> "+item.toString());
            if(item.getId() ==-1){
                viewHolder.counter.setVisibility(View.GONE);
            }
            viewHolder.name.setText(item.getType());
            if (item.getCount() > 9999) {
                viewHolder.counter.setText("9999+");
            } else {
                viewHolder.counter.setText("" + item.getCount());
            }
            viewHolder.counter.setTextColor(Color.parseColor(item.getStateColor()));
            // The selected state gets a tinted background, a visible marker image and black text.
            if (requestStateId == item.getId()) {
                Log.i(TAG, "onBindViewHolder: dashBorad : stateId >> " + item.getId() + " , stateName >> " + item.getType() + " , stateCount >> " + item.getCount());
                viewHolder.dashboardlayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.cmt_item_bg));
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.name.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            } else {
                viewHolder.name.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_darker));
                viewHolder.dashboardlayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                viewHolder.imageView.setVisibility(View.GONE);
            }
            viewHolder.counter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a count above 9999 on a real state only shows the full number in a
                    // popup, and tapping the label still selects it. For the All entry, or counts
                    // up to 9999, the counter selects just like the label.
                    if (item.getCount() > 9999 && !item.getType().equals("All")) {
                        showStatePopup(viewHolder.counter, "" + item.getCount(), Color.parseColor(item.getStateColor()), false);
                    } else {
                        drawerLayout.closeDrawer(Gravity.START);
                        ticketAdapter.notifyDataSetChanged();
                        requestStateId = item.getId();
                        Log.i(TAG, "onBindViewHolder: id of this >> " + requestStateId);

                        // An id below 0 is the All entry and clears the state selection; both
                        // branches force a first-page load.
                        if (item.getId() < 0) {
                            isInitialLoad = true;
                            requestStateId = -1;
                            Log.i(TAG, "onBindViewHolder: dash count ALL");
                        } else {
                            Log.i(TAG, "onTouch: counter id= " + item.getId() + ", counter count= " + item.getCount());
                            isInitialLoad = true;
                            requestStateId = item.getId();
                            Log.i(TAG, "onBindViewHolder: dash count");
                        }
                        fetchTickets(roleId);
                        StateDashboardAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            
            viewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.closeDrawer(Gravity.START);
                    ticketAdapter.notifyDataSetChanged();
                    requestStateId = item.getId();
                    Log.i(TAG, "onBindViewHolder: id of this >> " + requestStateId);

                    if (item.getId() < 0) {
                        isInitialLoad = true;
                        requestStateId = -1;
                        Log.i(TAG, "onBindViewHolder: dash count ALL");
                    } else {
                        Log.i(TAG, "onTouch: counter id= " + item.getId() + ", counter count= " + item.getCount());
                        isInitialLoad = true;
                        requestStateId = item.getId();
                        Log.i(TAG, "onBindViewHolder: dash count");
                    }
                    fetchTickets(roleId);
                    notifyDataSetChanged();
                }
            });
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            
            return new StateDashboardViewHolder(parent);
        }
        
        private class StateDashboardViewHolder extends RecyclerView.ViewHolder{
            private TextView name,counter;
            private ImageView imageView;
            private  RelativeLayout dashboardlayout;

            private StateDashboardViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.state_dashboard_item ,parent,false));
                name=(TextView)itemView.findViewById(R.id.state_lable);
                counter=(TextView)itemView.findViewById(R.id.state_count);
                imageView = (ImageView)itemView.findViewById(R.id.select_state_view);
                dashboardlayout=(RelativeLayout) itemView.findViewById(R.id.state_dashboard);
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
	 * Binds ticketList rows. Tapping a row opens TicketDetailActivity unless the floating create
	 * menu is open.
	 */
	public class TicketAdapter extends RecyclerView.Adapter {
        List<TicketData.Payload> payloadList;
        /**
         * Set by the fragment while the floating menu is expanded, so row taps are ignored while
         * the menu covers the list.
         */
        private boolean isFloatingBtnShown = false;

        private TicketAdapter(List<TicketData.Payload> payloadList) {
            this.payloadList = payloadList;
        }

        private void onTicketClick(TicketData.Payload payload, View view) {
            if (!isFloatingBtnShown)
                showDetails(payload);
        }

        /**
         * Counts the fragment's ticketList, the same instance as payloadList, so the count and the
         * bound rows agree.
         */
        @Override
        public int getItemCount() {
            if (ticketList != null && ticketList.size() > 0) {
                return ticketList.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TicketViewHolder viewHolder = (TicketViewHolder) holder;
            TicketData.Payload item = payloadList.get(position);
            viewHolder.subject.setText(item.getSubject());
            viewHolder.state.setText(item.getState());

            GradientDrawable circularPriorityShape = new GradientDrawable();
            circularPriorityShape.setShape(GradientDrawable.OVAL);
            circularPriorityShape.setSize((int) (getResources().getDimension(R.dimen.dimen_8dp)), (int) (getResources().getDimension(R.dimen.dimen_8dp)));
            circularPriorityShape.setCornerRadius(getResources().getDimension(R.dimen.dimen_8dp));
            // SLA tags are hidden for the manager and user role views. Otherwise they show only on
            // an SLA plan for tickets with a non-zero SLA tag id, as a dot in the tag's colour.
            if (roleId == Constants.ROLE_MANAGER || roleId == Constants.ROLE_USER) {
                viewHolder.slaTagLayout.setVisibility(View.GONE);
                Log.i(TAG, "onBindViewHolder: yes it's manager or user tickets list , role : " + roleId);
            } else if (planDetails != null && planDetails.getIsSla() && item.getRequestSlaTagId() != 0) {
                Log.i(TAG, "onBindViewHolder: it's not manager or user tickets list , roleId : " + roleId);
                viewHolder.slaTagLayout.setVisibility(View.VISIBLE);
                viewHolder.slaTag.setText(item.getRequestSlaTagFriendlyName());
                circularPriorityShape.setColor(Color.parseColor(item.getRequestSlaTagColor()));
                viewHolder.slaTagImgView.setImageDrawable(circularPriorityShape);
            } else {
                Log.i(TAG, "onBindViewHolder: plan details is not run or slaTag Id is 0");
                viewHolder.slaTagLayout.setVisibility(View.GONE);
            }

            if (featuresDetails != null && featuresDetails.getTimesheetFeatures() != null && featuresDetails.getTimesheetFeatures().isEnabled()) {
                viewHolder.timesheetTag.setVisibility(item.isTimeSheet() ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.timesheetTag.setVisibility(View.GONE);
            }

            // Tapping the sentiment icon shows the name from CommonUtils.getSentimentType in a
            // popup under the icon.
            viewHolder.sentimentTag.setOnClickListener(view -> {
                showStatePopup(viewHolder.sentimentTag, CommonUtils.getSentimentType(item.getSentimentTag()), ContextCompat.getColor(getActivity(), R.color.black_overlay), false);
            });


            if (item.getModifiedTime() != null) {
                viewHolder.updatedTv.setVisibility(View.VISIBLE);
                viewHolder.updatedTv.setText(CommonUtils.getDateAndTimeAgo(item.getModifiedTime()));
            } else {
                viewHolder.updatedTv.setVisibility(View.GONE);
            }

            // The avatar letter is the first character of the source name after upper-casing and
            // trimming, so " web" gives W; an empty source shows U.
            viewHolder.sourceIcon.setText(!CommonUtils.checkIsEmpty(item.getCreated()) ? String.valueOf(item.getCreated().toUpperCase().trim().charAt(0)) : "U");

            if (item.isHaveChildTicktes()) {
                viewHolder.childticket.setVisibility(View.VISIBLE);
            } else {
                viewHolder.childticket.setVisibility(View.GONE);
            }
            // The unread bar shows only for unread tickets in role views other than manager and
            // user.
            if (item.isRead() || roleId == Constants.ROLE_MANAGER || roleId == Constants.ROLE_USER) {
                viewHolder.greenbar.setVisibility(View.GONE);
            } else {
                viewHolder.greenbar.setVisibility(View.VISIBLE);
            }

            GradientDrawable circularShape = new GradientDrawable();
            circularShape.setShape(GradientDrawable.OVAL);
            circularShape.setSize((int) (getResources().getDimension(R.dimen.dimen_8dp)), (int) (getResources().getDimension(R.dimen.dimen_8dp)));
            circularShape.setCornerRadius(getResources().getDimension(R.dimen.dimen_8dp));
            viewHolder.priority.setText(item.getPriority());
            // The priority colour defaults to white. With cached priorities it takes the colour of
            // the first entry whose state name matches the ticket's priority, ignoring case.
            // Without a cache, only low, medium and high get fixed colours.
            int priorityColor = Color.parseColor("#FFFFFF");
            Log.i(TAG, "onBindViewHolder: priority value >> " + item.getPriority()+" , id >> " + item.getPriorityId());
            if (!BeldabexCore.isPriorityDetailsNull()) {
                for (PriorityDetails priorityDetails : BeldabexCore.getPriorityDetailsList()) {
                    if (priorityDetails.getPriorityState().equalsIgnoreCase(item.getPriority())) {
                        priorityColor = Color.parseColor(priorityDetails.getPriorityColor());
                        break;
                    }
                }
            } else {
                if (item.getPriority().equalsIgnoreCase("low")) {
                    priorityColor = Color.parseColor("#AAFF1E");
                } else if (item.getPriority().equalsIgnoreCase("medium")) {
                    priorityColor = Color.parseColor("#FFAA00");

                } else if (item.getPriority().equalsIgnoreCase("high")) {
                    priorityColor = Color.parseColor("#FF0000");
                }
            }
            circularShape.setColor(priorityColor);
            viewHolder.priorityTagImgView.setImageDrawable(circularShape);

            // The number shown prefers requestNo, then requestId; showDetails uses the opposite
            // order when it passes the id on.
            if (!CommonUtils.checkIsEmpty(item.getRequestNo())) {
                viewHolder.ticketId.setText("#" + item.getRequestNo());
            } else if (item.getRequestId() != null) {
                viewHolder.ticketId.setText("#" + item.getRequestId());
            } else {
                viewHolder.ticketId.setText("#null");
            }
            viewHolder.ticketLayout.setOnClickListener(view -> {
                onTicketClick(item, view);
            });
        }

        /**
         * Called on every path that opens or collapses the floating menu.
         */
        public void setFloatingShown(boolean isFloatingShown) {
            this.isFloatingBtnShown = isFloatingShown;
        }

        private void showDetails(TicketData.Payload payload) {
            // Opens details for any ticket except one whose requestId is 0. A null requestId falls
            // back to requestNo, or to an empty id if that is empty too. The role view, read state
            // and originated flag go along, and request code 6032 lets onActivityResult refresh on
            // return.
            if (payload != null && (payload.getRequestId() == null || payload.getRequestId() != 0)) {
                Bundle bundle = new Bundle();
                if (payload.getRequestId() != null) {
                    bundle.putString("ticket_id", payload.getRequestId()+"");
                } else if (!CommonUtils.checkIsEmpty(payload.getRequestNo())) {
                    bundle.putString("ticket_id", payload.getRequestNo());
                } else {
                    bundle.putString("ticket_id", "");
                }
                bundle.putInt("roleId", roleId);
                bundle.putBoolean("isRead", payload.isRead());
                bundle.putBoolean("originated", originated);
                Intent intent = new Intent(getActivity(), TicketDetailActivity.class);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 6032);
            } else {
                CommonUtils.showToast(getResources().getString(R.string.error_msg), getActivity());
                Log.i(TAG, "showDetails: ticket details is null value ");
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TicketViewHolder(parent);
        }

        private class TicketViewHolder extends RecyclerView.ViewHolder {
            TextView ticketId;
            TextView subject;
            TextView priority;
            TextView state;
            TextView sourceIcon;
            ImageView priorityTagImgView, slaTagImgView;
            RelativeLayout ticketLayout;
            TextView updatedTv, slaTag;
            RelativeLayout slaTagLayout;
            ImageView childticket, greenbar;
            ImageView sentimentTag;
            ImageView timesheetTag;

            private TicketViewHolder(ViewGroup parent) {
                // Inflates ticket_item without attaching it to the parent, as RecyclerView
                // expects, and looks up every child view once per holder.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_item, parent, false));
                ticketId = (TextView) itemView.findViewById(R.id.ticket_id);
                subject = (TextView) itemView.findViewById(R.id.tkt_subject);
                priority = (TextView) itemView.findViewById(R.id.priority_tv);
                state = (TextView) itemView.findViewById(R.id.state_tv);
                sourceIcon = (TextView) itemView.findViewById(R.id.ticket_item_avadar_txt_view);
                priorityTagImgView = (ImageView) itemView.findViewById(R.id.ticket_item_priority_tag_img_view);
                slaTagImgView = (ImageView) itemView.findViewById(R.id.ticket_item_sla_tag_img_view);
                ticketLayout = (RelativeLayout) itemView.findViewById(R.id.myticket_layout);
                updatedTv = (TextView) itemView.findViewById(R.id.ticket_item_updated_at_txt_view);
                slaTag = (TextView) itemView.findViewById(R.id.sla_tag);
                slaTagLayout = (RelativeLayout) itemView.findViewById(R.id.ticket_item_sla_tag_layout);
                childticket = (ImageView) itemView.findViewById(R.id.childticket);
                greenbar = (ImageView) itemView.findViewById(R.id.greenbar);
                sentimentTag = (ImageView) itemView.findViewById(R.id.sentiment_tag);
                timesheetTag = (ImageView) itemView.findViewById(R.id.timesheet_tag_img_view);

            }
        }
    }

    /**
     * Starts a search for the submitted text, loading priorities first when the cache is empty;
     * that path also ends in searchTickets. Returning false leaves SearchView's own submit
     * handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        ticketList.clear();
        searchQuery = query;
        if (BeldabexCore.isPriorityDetailsNull()) {
            fetchPriorityDetailsList(false);
        } else {
            searchTickets(searchQuery);
        }
        return false;
    }

    /**
     * Shows a small focusable tooltip just under the anchor, which closes on an outside touch. For
     * SLA counters it is moved a quarter of the anchor's width to the right. Example: an anchor at
     * x 100 that is 80 px wide puts the tooltip at x 120, with y at the anchor's top plus its
     * height.
     */
    private void showStatePopup(View view, String msg, int color, boolean isForSlaCounter) {
        View popupView = getLayoutInflater().inflate(R.layout.sla_tooltip_bg, null);
        TextView tooltipTxtV = (TextView) popupView.findViewById(R.id.tooltip_tv);
        tooltipTxtV.setText(msg);
        tooltipTxtV.setTextColor(color);
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        // setElevation exists on PopupWindow only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10.0f);
        }
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sla_tooltip));
        //close the popup on touch outside..
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Log.i(TAG, "showPopup: location : weight : x >> " + location[0] + " , height : y >> " + location[1] + " , height >> " + view.getHeight() + " , width >> " + view.getWidth());
        if (isForSlaCounter) {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + (view.getWidth() / 4), location[1] + view.getHeight());
        } else {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
        }
    }

    /**
     * Typing does nothing; only a submitted query searches.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
	
	/**
	 * Result codes 5002 and 497 close the host activity and pass the code on, whichever screen
	 * returned them. A 5001 from a screen started with request code 6032 restarts the full chain
	 * from the profile with isRetryReqst, so the SLA and state selections go back to All.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: Ticket Fragment requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (resultCode == 5002) {
            getActivity().setResult(resultCode);
            getActivity().finish();
        } else if (resultCode == 497) {
            getActivity().setResult(497);
            getActivity().finish();
        } else if (requestCode == 6032 && resultCode == 5001) {
            Log.i(TAG, "onActivityResult: refreshing tickets and dashboard");
            isRetryReqst = true;
            getUserProfile();
        }
    }

    /**
     * Views can only be looked up after inflation, so initialiseViews, which also starts the load
     * chain, runs once rootView is set.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_ticket_list, container,false);
        Log.i(TAG, "onCreateView: ticket list fragment method called..");
		initialiseViews();
		return rootView;
	}
	
	
	/**
	 * Receives choices from the menu and type dialogs by title. SEARCH_TICKETS enters search mode.
	 * FILTER_TICKETS, SCHEDULE_TICKETS and FIELD_TICKETS open other screens with request code
	 * 6032. ADVANCE_FILTER_TICKETS toggles the right drawer. ALL, INC and SR change the ticket
	 * type, and any other title is taken as a role view label.
	 */
	@Override
	public void setSelectedItemsValue(String title, Integer id) {
		Log.i(TAG, "setSelectedItemsValue: selected Items listener >> selectedId >> " + id + " , selectedValue >> " + title);
		if (title.equals("SEARCH_TICKETS")) {
            Log.i(TAG, "setSelectedItemsValue: selected option is search");
            isSearchTktsEnabled = true;
            slaDashboardLayout.setVisibility(View.GONE);
            emptyTicketsLayout.setVisibility(View.GONE);
            reloadTicketsLayout.setVisibility(View.GONE);
            ticketsLayout.setVisibility(View.VISIBLE);
            // Only the SLA strip is hidden; the current list stays until a query is submitted.
            searchView.setVisibility(View.VISIBLE);
            init();
        } else if (title.equals("FILTER_TICKETS")) {
            Log.i(TAG, "setSelectedItemsValue: selected option is filter");
            Bundle bundle = new Bundle();
            bundle.putInt("roleId", roleId);
            bundle.putBoolean("originated", originated);
            Intent i = new Intent(getActivity(), TicketsFilterActivity.class);
            i.putExtra("bundle", bundle);
            startActivityForResult(i, 6032);
        } else if (title.equals("ADVANCE_FILTER_TICKETS")) {
            Log.i(TAG, "setSelectedItemsValue: selected option is advance filter ticket");
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            } else {
                drawerLayout.openDrawer(Gravity.END);
            }
        } else if (title.equals("SCHEDULE_TICKETS")) {
            Log.i(TAG, "setSelectedItemsValue: selected option is ticket schedule");
            Intent i = new Intent(getActivity(), TicketScheduleListActivity.class);
            startActivityForResult(i, 6032);
        } else if (title.equals("FIELD_TICKETS")) {
            Log.i(TAG, "setSelectedItemsValue: selected option is field ticket");
            Intent i = new Intent(getActivity(), FieldTicketListActivity.class);
            startActivityForResult(i, 6032);
        } else if (title.equals("ALL") || title.equals("INC") || title.equals("SR")) {
            Log.i(TAG, "setSelectedItemsValue: this is ticket type request..");
            // Picking the type already shown does nothing. Otherwise the full dashboard reload
            // runs with the selections reset.
            if (ticketType.equals(id)) {
                return;
            }
            ticketType = id;
            ticketTypeTxtView.setText(title);
            isSlaDashboardVisible = false;
            isRetryReqst = true;
            initLoad();
        } else {
            Log.i(TAG, "setSelectedItemsValue: this is role type request..");
            // Any other title is a role view: its id becomes roleId, and only the title Originated
            // sets the originated flag.
            if (currentTkt.equals(title)) {
                return;
            }
            originated = title.equals("Originated");
            currentTkt = title;
            roleTypeTxtView.setText(title);
            roleId = id;
            isSlaDashboardVisible = false;
            isRetryReqst = true;
            initLoad();
        }
	}


}
