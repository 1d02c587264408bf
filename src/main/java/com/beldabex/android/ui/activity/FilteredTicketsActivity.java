/*
 * Shows the tickets that match a set of filters passed in the launching intent's "bundle" extra,
 * loading them page by page from the ticket service into a RecyclerView. setFilter shows a
 * removable chip for each active filter and then calls loadTickets. Each chip's clear handler also
 * ends in loadTickets, which resets the page window and calls filterTicketsCount for the first
 * page. That page installs a scroll listener, and the listener calls filterTickets for each later
 * page, which populateTickets appends. ticketList is shared: the adapter displays that same
 * object, and search, paging and filter removal all rewrite it in place. Error code 497 from any
 * fetch or child screen becomes this activity's result and closes it.
 */
package com.beldabex.android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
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
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FilterDetails;
import com.beldabex.android.core.model.PriorityDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import java.util.ArrayList;
import java.util.List;

/***
 * This Activity Class is Used For Displaying All The Details of Filtered Tickets.
 */
public class FilteredTicketsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Holds the activity itself so anonymous callbacks can pass a Context to helpers and call
     * setResult or finish on it.
     */
    private FilteredTicketsActivity context = this;
    private final static String TAG = FilteredTicketsActivity.class.getSimpleName();
    private TextView empty_View;
    private LinearLayout reloadLayout;
    private ProgressBar progressBar;
    private FilterDetails ticketDetails;
    private TicketAdapter newticketAdapter;
    private RecyclerView filteredTktsRecyclerView;
    /**
     * Rows collected by filterTicketsCount and populateTickets; the clear handlers copy them back
     * into ticketList before calling loadTickets, which then clears ticketList again.
     */
    private ArrayList<FilterDetails.SearchResult> copyList = new ArrayList<>();
    /**
     * The single list the adapter displays, because the same reference is handed to TicketAdapter;
     * every change here shows on screen after a notifyDataSetChanged.
     */
    private List<FilterDetails.SearchResult> ticketList = new ArrayList<>();
    /**
     * Total matching tickets reported with the first page; the scroll listener stops paging once
     * the window end reaches it.
     */
    private int ticketCount;
    /**
     * Read from the bundle in onCreate; it is passed to every fetch and, when equal to
     * Constants.ROLE_USER, suppresses the SLA and source filters.
     */
    private int roleid;
    /**
     * Current filter state: flags such as "states_filter" with their ids and labels. The clear
     * handlers write into it and loadTickets reads it.
     */
    private Bundle rootBundle = new Bundle();
    /**
     * Previous non-empty search query, kept so searchTickets can tell when the user has deleted
     * characters.
     */
    private String searchParam = "";
    private boolean originated = false;
    /**
     * Page window sent to the service as from and to; loadTickets resets it to 0 and
     * PAGINATION_COUNT for every fresh load.
     */
    private int to = Constants.PAGINATION_COUNT;
    private int from = 0;

    /**
     * Runs the in-memory search on every keystroke; returning false leaves the SearchView's
     * default handling in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        searchTickets(newText);
        return false;
    }

    /**
     * A submitted query runs the same search as typing, so pressing submit changes nothing beyond
     * the last keystroke.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        searchTickets(query);
        return false;
    }

    /**
     * Only redraws rows from the data already held in ticketList; nothing is fetched again on
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (newticketAdapter != null) {
            newticketAdapter.notifyDataSetChanged();
        }
    }

    /***
     * Method for Instantiating All Views.
     */
    private void initViews() {
        empty_View = findViewById(R.id.filtered_tkts_emptyview);
        reloadLayout = findViewById(R.id.filtered_reloadView);
        progressBar = findViewById(R.id.filtered_tkts_prgsbar);
        filteredTktsRecyclerView = findViewById(R.id.filteredtkts_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        filteredTktsRecyclerView.setLayoutManager(linearLayoutManager);
        filteredTktsRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // Without the bundle there are no filters to apply, so a toast is shown and the activity
        // closes before any view state is read.
        if (getIntent() == null || getIntent().getBundleExtra("bundle") == null) {
            Log.e(TAG, "onCreateView: args is null");
            CommonUtils.showToast(context.getResources().getString(R.string.please_try_again), context);
            finish();
            return;
        }
        rootBundle = getIntent().getBundleExtra("bundle");
        // When no priority list is cached, it is fetched in the background. setFilter below does
        // not wait for it, so chips and rows drawn before it arrives use the fixed fallback
        // colours.
        if (BeldabexCore.isPriorityDetailsNull()) {
            Log.i(TAG, "initViews: priority details is null in filtered ticket list activity..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getPriorityService().fetchPriorityList(context, false, new Callback<List<PriorityDetails>>() {
                @Override
                public void onSuccess(Result<List<PriorityDetails>> t) {
                    progressBar.setVisibility(View.GONE);
                    List<PriorityDetails> priorityList = null;
                    // An empty or missing response is stored as null, the same as a failure, so
                    // later colour lookups take the fallback path.
                    if (t != null && t.data != null && t.data.size() > 0) {
                        Log.i(TAG, "onSuccess: priority details is not null : size >> " + t.data.size());
                        priorityList = t.data;
                    } else {
                        Log.i(TAG, "onSuccess: priority details null , server not response..");
                    }
                    BeldabexCore.setPriorityDetailsList(priorityList);
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    // Error 497 is handed back to the caller as the result code and this screen
                    // closes. Any other failure clears the cached list.
                    if (exception.getErrorCode() == 497) {
                        setResult(exception.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: priority details fetch failed in filteredTicket activity : errorMsg >> " + exception.getMessage() + " , errorCode >> " + exception.getErrorCode());
                        BeldabexCore.setPriorityDetailsList(null);
                    }
                }
            });
        } else {
            Log.i(TAG, "initViews: priority details is not null in filtered ticket list activity..");
        }
        setFilter(rootBundle);
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom, so index 0 tints only the left
     * icon. SRC_IN keeps the icon's shape and replaces its colour.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        Drawable drawable = textView.getCompoundDrawables()[0];
        if (drawable != null) drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    /**
     * Tints every non-null compound drawable. The isAll argument is not read; it only selects this
     * overload over the left-icon-only one.
     */
    private void setTextViewDrawableColor(TextView textView, int color, boolean isAll) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Method for Setting Toolbar.
     */
    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.filteredtkts_toolbar);
        toolbar.setTitle(getResources().getString(R.string.filtered_tkts));
        // The close icon is tinted with the toolbar navigation colour before being set, so it
        // matches the toolbar theme.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_close);
        drawable.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(v -> closeActivity(v));
    }

    /**
     * Method for Closing this FilteredTicketsActivity on Click.
     */
    private void closeActivity(View view) {
        finish();
    }

    /**
     * Method for Showing the Applied Filters and Loading the Filtered Tickets.
     */
    private void setFilter(Bundle bundle) {
        // May call finish when no flag is set. finish does not stop this method, so the chips are
        // still configured and loadTickets still runs.
        isFilterApplied();
        if (bundle != null) {
            // Bundle.getBoolean returns false for a missing key, so an absent flag means that
            // filter is off.
            boolean stateFilter = bundle.getBoolean("states_filter");
            boolean priorityFilter = bundle.getBoolean("priority_filter");
            boolean slaFilter = bundle.getBoolean("sla_filter");
            boolean srcFilter = bundle.getBoolean("source_filter");
            // Each active filter makes the shared filterLayout visible and shows its own chip
            // labelled from the bundle; tapping the chip removes just that filter.
            if (stateFilter) {
                Log.i(TAG, "setFilter: StateList Filter Applied");
                findViewById(R.id.filterLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.statefilter).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.statefilter)).setText(bundle.getString("state"));
                findViewById(R.id.statefilter).setOnClickListener(v -> clearStateFilter(bundle, v));
            }
            if (priorityFilter) {
                Log.i(TAG, "setFilter: PriorityList Filter Applied");
                findViewById(R.id.filterLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.priorityfilter).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.priorityfilter)).setText(bundle.getString("priority"));
                String priorityValue = bundle.getString("priority");
                // The chip colour comes from the cached priority list, matched on state name
                // ignoring case. Without a cache, only low, medium and high get fixed colours; any
                // other value stays untinted.
                if (!BeldabexCore.isPriorityDetailsNull()) {
                    for (PriorityDetails priorityDetails : BeldabexCore.getPriorityDetailsList()) {
                        if (priorityDetails.getPriorityState().equalsIgnoreCase(priorityValue)) {
                            setTextViewDrawableColor((TextView) findViewById(R.id.priorityfilter), Color.parseColor(priorityDetails.getPriorityColor()));
                            break;
                        }
                    }
                } else if (priorityValue.equalsIgnoreCase("low")) {
                    setTextViewDrawableColor((TextView) findViewById(R.id.priorityfilter), Color.parseColor("#AAFF1E"));
                } else if (priorityValue.equalsIgnoreCase("medium")) {
                    setTextViewDrawableColor((TextView) findViewById(R.id.priorityfilter), Color.parseColor("#FFAA00"));
                } else if (priorityValue.equalsIgnoreCase("high")) {
                    setTextViewDrawableColor((TextView) findViewById(R.id.priorityfilter), Color.parseColor("#FF0000"));
                }
                findViewById(R.id.priorityfilter).setOnClickListener(v -> clearPriorityFilter(bundle, v));
            }
            // SLA and source chips are not shown for ROLE_USER, matching loadTickets, which forces
            // those ids to -1 for that role.
            if (slaFilter && roleid != Constants.ROLE_USER) {
                Log.i(TAG, "setFilter: SlaList Filter Applied");
                findViewById(R.id.filterLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.slafilter).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.slafilter)).setText(bundle.getString("sla"));
                findViewById(R.id.slafilter).setOnClickListener(v -> clearSlaFilter(bundle, v));

            }
            if (srcFilter && roleid != Constants.ROLE_USER) {
                Log.i(TAG, "setFilter: SourceList Filter Applied");
                findViewById(R.id.filterLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.sourcefilter).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.sourcefilter)).setText(bundle.getString("source"));
                findViewById(R.id.sourcefilter).setOnClickListener(v -> clearSourceFilter(bundle, v));
            }
            // A single load runs after all chips are set, whatever number of filters is active.
            loadTickets(roleid);
        } else {
            Log.e(TAG, "setFilter: bundle is null");
        }
    }

    /**
     * Method for Removing State Filter on Click.
     */
    private void clearStateFilter(Bundle bundle, View view) {
        // Hides the chip, turns its flag off in the bundle and makes that bundle the current
        // filter state, so the reload below fetches without this filter.
        view.setVisibility(View.GONE);
        bundle.putBoolean("states_filter", false);
        ticketList.clear();
        ticketList.addAll(copyList);
        rootBundle = bundle;
        loadTickets(roleid);
    }

    /**
     * Method for Removing Priority Filter on Click.
     */
    private void clearPriorityFilter(Bundle bundle, View view) {
        view.setVisibility(View.GONE);
        bundle.putBoolean("priority_filter", false);
        ticketList.clear();
        rootBundle = bundle;
        ticketList.addAll(copyList);
        loadTickets(roleid);
    }

    /**
     * Method for Removing Sla Status Filter on Click.
     */
    private void clearSlaFilter(Bundle bundle, View view) {
        view.setVisibility(View.GONE);
        bundle.putBoolean("sla_filter", false);
        ticketList.clear();
        rootBundle = bundle;
        ticketList.addAll(copyList);
        loadTickets(roleid);
    }

    /**
     * Method for Removing Source Filter on Click.
     */
    private void clearSourceFilter(Bundle bundle, View view) {
        view.setVisibility(View.GONE);
        bundle.putBoolean("source_filter", false);
        ticketList.clear();
        rootBundle = bundle;
        ticketList.addAll(copyList);
        loadTickets(roleid);
    }

    /**
     * Method for Loading Tickets With All Filters.
     */
    private void loadTickets(int roleid) throws BeldabexException {
        Log.i(TAG, "loadTickets: method called..");
        isFilterApplied();
        // Every load, whether first, after a chip is removed or on retry, restarts from the first
        // page.
        from = 0;
        to = Constants.PAGINATION_COUNT;
        boolean stateFilter = rootBundle.getBoolean("states_filter");
        boolean priorityFilter = rootBundle.getBoolean("priority_filter");
        boolean slaFilter = rootBundle.getBoolean("sla_filter");
        boolean srcFilter = rootBundle.getBoolean("source_filter");
        int priorityValue = rootBundle.getInt("priorityId");
        int stateValue = rootBundle.getInt("stateId");
        int sourceValue = rootBundle.getInt("sourceId");
        int sla_id = rootBundle.getInt("sla_id");
        originated = rootBundle.getBoolean("originated");
        // A disabled filter's id is sent as -1. For example, priority_filter true with priorityId
        // 3 and states_filter false gives pri 3 and state -1.
        priorityValue = priorityFilter ? priorityValue : -1;
        stateValue = stateFilter ? stateValue : -1;
        sla_id = slaFilter ? sla_id : -1;
        sourceValue = srcFilter ? sourceValue : -1;
        // Role 1 is never filtered by source or SLA
        if (srcFilter && roleid == Constants.ROLE_USER) {
            sourceValue = -1;
        }
        if (slaFilter && roleid == Constants.ROLE_USER) {
            sla_id = -1;
        }
        // Removes listeners from earlier loads so only the one added by the new first page can
        // trigger paging; an older listener would keep fetching with the previous filter ids.
        filteredTktsRecyclerView.clearOnScrollListeners();
        ticketList.clear();
        Log.i(TAG, "loadTickets(): ->" + roleid + "->" +  priorityValue + "->" + stateValue + "->" + sla_id + "->" + sourceValue);
        filterTicketsCount(roleid, priorityValue, stateValue, sla_id, sourceValue);
    }

    private void filterTicketsCount(int roleid, int pri, int state, int sla, int source) throws BeldabexException {
        Log.i(TAG, "loadAllTickets: role: " + roleid + ", pri= " + pri + ", state= " + state + ", sla= " + sla + ", source= " + source);
        // While the first page loads, only the progress bar is visible; the list, empty view and
        // reload panel are all hidden.
        progressBar.setVisibility(View.VISIBLE);
        empty_View.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        filteredTktsRecyclerView.setVisibility(View.GONE);
        BeldabexCore.getInstance().getTicketService().fetchFilteredTickets(context, roleid, originated, pri, state, source, sla, from, to, new Callback<FilterDetails>() {
            @Override
            public void onSuccess(Result<FilterDetails> t) {
                progressBar.setVisibility(View.GONE);
                if (t != null && t.data != null) {
                    filteredTktsRecyclerView.setVisibility(View.VISIBLE);
                    Log.i(TAG, "onSuccess: Is Not Null");
                    ticketDetails = t.data;
                    // The total count, not the size of this page, decides between showing rows and
                    // showing the empty view.
                    ticketCount = ticketDetails.getPageProperties().getTotalElements();
                    Log.i(TAG, "onSuccess: TicketCount" + ticketCount);
                    if (ticketCount > 0) {
                        Log.i(TAG, "onSuccess: count is not 0");
                        // The first page replaces whatever ticketList held, so a reload never
                        // appends to rows from an earlier filter set.
                        if (ticketList != null && ticketList.size() > 0)
                            ticketList.clear();

                        if (ticketDetails != null && ticketDetails.getSearchResult() != null && ticketDetails.getSearchResult().size() > 0) {
                            ticketList.addAll(ticketDetails.getSearchResult());
                        } else if (ticketList != null && ticketList.size() > 0) {
                            copyList.addAll(ticketList);
                        }

                        // The adapter is only created once and keeps the same list reference, so
                        // later loads need only refresh its unfiltered copy and notify.
                        if (newticketAdapter == null) {
                            newticketAdapter = new TicketAdapter(ticketList);
                            filteredTktsRecyclerView.setAdapter(newticketAdapter);
                        }
                        // The adapter's unfiltered copy is reset to this first page, so clearing a
                        // search shows these rows and not those of an earlier load.
                        newticketAdapter.nonFilteredticketPayloadList.clear();
                        newticketAdapter.nonFilteredticketPayloadList.addAll(ticketList);
                        newticketAdapter.notifyDataSetChanged();
                        // This listener captures this load's role and filter ids, so every later
                        // page uses the same filters as the first.
                        filteredTktsRecyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
                            @Override
                            public void onLastItemVisible() throws NullDataFoundException {
                                // Worked example with a page size of 10 and ticketCount 25: the
                                // window 0–10 moves to 10–20, then to 20–30, which is capped to
                                // 25. After that 25 > 25 is false and no further fetch happens.
                                if (ticketCount > to) {
                                    from = to;
                                    to = from + Constants.PAGINATION_COUNT;
                                    if (to > ticketCount)
                                        to = ticketCount;
                                    filterTickets(roleid, pri, state, sla, source, from, to);
                                }
                            }
                        });
                        // Returning here keeps the list visible; falling through shows the empty
                        // view.
                        return;
                    }
                }
                // Reached when the response or its data is null, or when the total count is zero.
                filteredTktsRecyclerView.setVisibility(View.GONE);
                empty_View.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(BeldabexException exception) {
                // 497 is passed to the caller as this screen's result and the screen closes; the
                // progress bar is left as it is.
                if (exception.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Log.e(TAG, "onFailed: TicketsCount : Error Occured : " + exception.getMessage());
                    // Any other failure hides the list and offers the reload button.
                    reloadView();
                }
            }
        });
    }

    /**
     * Fetches one further page. The from and to parameters shadow the fields. Unlike the
     * first-page load, it leaves the list visible while loading, so the rows already shown stay on
     * screen.
     */
    private void filterTickets(int roleid, int pri, int state, int sla, int source, int from, int to) throws BeldabexException {
        progressBar.setVisibility(View.VISIBLE);
        empty_View.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        Log.i(TAG, "filterTickets: Data-->>Roleid->" + roleid + ", Priority-> " + pri + ", State->" + state + ", SLA->" + sla + ", Source->" + source + ", from-> " + from + ", to-> " + to);
        BeldabexCore.getInstance().getTicketService().fetchFilteredTickets(context, roleid, originated, pri, state, source, sla, from, to, new Callback<FilterDetails>() {
            @Override
            public void onSuccess(Result<FilterDetails> t) {
                progressBar.setVisibility(View.GONE);
                // A response with null data hides the list and shows the empty view, even when
                // earlier pages were on screen.
                if (t.data != null) {
                    filteredTktsRecyclerView.setVisibility(View.VISIBLE);
                    Log.i(TAG, "onSuccess: Data Is Not Null");
                    ticketDetails = t.data;
                    populateTickets(ticketDetails);
                } else {
                    filteredTktsRecyclerView.setVisibility(View.GONE);
                    empty_View.setVisibility(View.VISIBLE);
                    Log.i(TAG, "onSuccess: Data Is Null");
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                if (exception.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Log.e(TAG, "onFailed: FilterTickets List : Error Occured : " + exception.getMessage());
                    reloadView();
                }
            }
        });
    }

    /**
     * Appends a page to ticketList and to the adapter's unfiltered copy, so clearing a search
     * afterwards still shows every page loaded so far.
     */
    private void populateTickets(FilterDetails ticketDetails) {
        if (ticketDetails != null && ticketDetails.getSearchResult() != null && ticketDetails.getSearchResult().size() > 0) {
            ticketList.addAll(ticketDetails.getSearchResult());
            if (newticketAdapter != null)
                newticketAdapter.nonFilteredticketPayloadList.addAll(ticketDetails.getSearchResult());
        } else if (CommonUtils.checkIsEmpty(ticketList)) {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }
        if (ticketList != null && ticketList.size() > 0)
            copyList.addAll(ticketList);

        // Creates the adapter if the first-page path has not; either way, the adapter is bound to
        // the same ticketList.
        if (newticketAdapter == null) {
            newticketAdapter = new TicketAdapter(ticketList);
            filteredTktsRecyclerView.setAdapter(newticketAdapter);
        }
        newticketAdapter.notifyDataSetChanged();
    }

    /**
     * Method for Displaying Reload Layout on Failure.
     */
    private void reloadView() {
        // The retry button reruns loadTickets with the current rootBundle from the first page. The
        // click listener is replaced on each failure rather than added again.
        Log.i(TAG, "reloadView: calling..");
        reloadLayout.setVisibility(View.VISIBLE);
        filteredTktsRecyclerView.setVisibility(View.GONE);
        empty_View.setVisibility(View.GONE);
        reloadLayout.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadLayout.setVisibility(View.GONE);
                Log.i(TAG, "onClick: reload layout Clicked...");
                loadTickets(roleid);
            }
        });
    }

    /**
     * Method for Searching Tickets By SearchView.
     */
    private void searchTickets(String query) {
        // An empty query restores every loaded row. A shorter query restores them first, so that
        // "abc" → "ab" searches all rows again. A longer one, "ab" → "abc", narrows the rows
        // already shown.
        Log.i(TAG, "searchTickets: query= " + query);
        if (newticketAdapter != null) {
            if (query.isEmpty()) {
                newticketAdapter.setNonFilteredList();
            } else {
                int length = searchParam.length();
                int queryLength = query.length();
                searchParam = query;
                if (length > queryLength)
                    newticketAdapter.setNonFilteredList();
                // The filter reads this copy and not ticketList itself, because it runs off the UI
                // thread while ticketList is rewritten.
                newticketAdapter.searchSnapshot = new ArrayList<>(ticketList);
                // Android's Filter runs performFiltering on a worker thread and publishResults
                // later on the UI thread, so the narrowed rows appear after this method returns.
                newticketAdapter.getFilter().filter(query);
            }
            // Shows the restored list at once; the narrowed result replaces it when publishResults
            // runs.
            newticketAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Attaches an ItemTouchHelper that allows neither dragging nor swiping.
     */
    private void setUpItemTouchHelper() {
        // Movement flags of 0 turn off both dragging and swiping, so onMove and onSwiped are not
        // triggered.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return 0;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

        };
        new ItemTouchHelper(callback).attachToRecyclerView(filteredTktsRecyclerView);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: FilteredTicketsActivity >> requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Error 497 from a child screen is passed up the same way as from a fetch. Request 4005 is
        // the ticket-detail launch in loadDetails: its result 5001 is forwarded, and the list is
        // reloaded with the current filters.
        if (resultCode == 497) {
            context.setResult(497);
            context.finish();
        } else if (requestCode == 4005 && resultCode == 5001) {
            Log.i(TAG, "onActivityResult: Called");
            context.setResult(5001);
            setFilter(rootBundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filterred_tickets);
        Log.i(TAG, "onCreate: " + TAG + " is Running...");
        // Role and origin are read before any view work. An unauthorised role or a missing bundle
        // finishes the activity and throws out of onCreate.
        rootBundle = getIntent().getBundleExtra("bundle");
        if (rootBundle != null) {
            Log.i(TAG, "onCreate:Bundle Is Not Null");
            roleid = rootBundle.getInt("roleId");
            originated = rootBundle.getBoolean("originated");
            if (CommonUtils.isAuthorisedRoleId(roleid)) {
                Log.i(TAG, "onCreate: Roleid=> " + roleid + "Originated" + originated);
                initViews();
                setUpItemTouchHelper();
                setToolBar();
            } else {
                finish();
                throw new UnauthorisedException("Unauthorised role fo this operation");
            }
        } else {
            finish();
            throw new NullDataFoundException("bundle value is null");
        }
    }

    /***
     * Method To Check If Any Filter Is Applied or Not.
     *  If there is no filter, activity will get destroyed.
     */
    private void isFilterApplied() {
        // Closes the screen when all four flags are false, for example after the last chip is
        // removed. The caller still continues after this returns.
        boolean isStateFilter = rootBundle.getBoolean("states_filter");
        boolean isPriorityFilter = rootBundle.getBoolean("priority_filter");
        boolean isSlaFilter = rootBundle.getBoolean("sla_filter");
        boolean isSourceFilter = rootBundle.getBoolean("source_filter");
        if (isStateFilter || isPriorityFilter || isSlaFilter || isSourceFilter) {
            Log.i(TAG, "isFilterApplied: filters applied");
        } else {
            Log.i(TAG, "isFilterApplied: all filters null");
            finish();
        }

    }

    /***
     * Method For Opening Ticket Details of Particular Ticket Whose TicketID is Passed.
     */
    private void loadDetails(int ticketID) {
        // Request id 0 or an unauthorised role shows a retry toast instead of opening the detail
        // screen.
        if (!CommonUtils.isAuthorisedRoleId(roleid) || ticketID == 0) {
            CommonUtils.showToast(getResources().getString(R.string.retry), context);
            Log.e(TAG, "loadDetails: null value of ticketId is " + (ticketID == 0) + "  , authorised roleId is " + (CommonUtils.isAuthorisedRoleId(roleid)));
            return;
        }
        Bundle bundle = new Bundle();
        // The detail screen gets the id as a string together with the role. It is opened with
        // request code 4005, which onActivityResult checks.
        bundle.putString("ticket_id", ticketID + "");
        bundle.putInt("roleId", roleid);
        bundle.putBoolean("isRead",true);
        Intent intent = new Intent(context, TicketDetailActivity.class);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 4005);
    }

    /**
     * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to
     * TicketViewHolder.
     */
    private class TicketAdapter extends RecyclerView.Adapter implements Filterable {
        private TicketFilter ticketFilter;
        /**
         * The same object as the activity's ticketList; the row count and bindings read it
         * directly.
         */
        private List<FilterDetails.SearchResult> ticketPayloadList;
        /**
         * Every row loaded so far, with no search applied; searches and clears restore ticketList
         * from it.
         */
        private List<FilterDetails.SearchResult> nonFilteredticketPayloadList = new ArrayList<>();
        /**
         * Copy of ticketList taken just before each filter call; volatile because the filter reads
         * it on a worker thread.
         */
        private volatile List<FilterDetails.SearchResult> searchSnapshot = new ArrayList<>();

        /**
         * The adapter shows the activity's ticketList object itself, so anything written into that
         * list is what appears on screen. The unfiltered snapshot is copied here and refreshed
         * as each load and page arrives.
         */
        public TicketAdapter(List<FilterDetails.SearchResult> ticketPayloadList) {
            this.ticketPayloadList = ticketPayloadList;
            nonFilteredticketPayloadList.addAll(ticketPayloadList);
            // Creates the filter at construction so getFilter always returns the same instance
            // afterwards.
            getFilter();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TicketViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            if (ticketPayloadList != null)
                return ticketPayloadList.size();
            else
                return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TicketViewHolder ticketViewHolder = (TicketViewHolder) holder;
            FilterDetails.SearchResult searchResult = ticketPayloadList.get(position);
            ticketViewHolder.subject.setText(searchResult.getSubject());
            ticketViewHolder.status.setText(searchResult.getState());
            // The label is shown in upper case, but the colour lookup below matches the original
            // value ignoring case.
            ticketViewHolder.priority.setText(searchResult.getPriority().toUpperCase());
            if (!BeldabexCore.isPriorityDetailsNull()) {
                for (PriorityDetails priorityDetails : BeldabexCore.getPriorityDetailsList()) {
                    if (priorityDetails.getPriorityState().equalsIgnoreCase(searchResult.getPriority())) {
                        setTextViewDrawableColor(ticketViewHolder.priority, Color.parseColor(priorityDetails.getPriorityColor()), true);
                        break;
                    }
                }
            } else {
                if (searchResult.getPriority().equalsIgnoreCase("low")) {
                    setTextViewDrawableColor(ticketViewHolder.priority, Color.parseColor("#AAFF1E"), true);
                } else if (searchResult.getPriority().equalsIgnoreCase("medium")) {
                    setTextViewDrawableColor(ticketViewHolder.priority, Color.parseColor("#FFAA00"), true);
                } else if (searchResult.getPriority().equalsIgnoreCase("high")) {
                    setTextViewDrawableColor(ticketViewHolder.priority, Color.parseColor("#FF0000"), true);
                }
            }

            // The avatar shows the creator's first character in upper case, or "U" when the
            // creator is empty.
            ticketViewHolder.avatarTxtView.setText(!CommonUtils.checkIsEmpty(searchResult.getCreatedBy()) ? String.valueOf(searchResult.getCreatedBy().toUpperCase().trim().charAt(0)) : "U");
            // The label prefers the request number, then the request id, then "#null". For
            // example, an empty request number with request id 42 shows "#42".
            ticketViewHolder.ticketId.setText(!CommonUtils.checkIsEmpty(searchResult.getRequestNo()) ? "#" + searchResult.getRequestNo() : searchResult.getRequestId() != null ? "#" + searchResult.getRequestId() : "#null");
            // The detail screen is opened by request id, not by the request number shown in the
            // label.
            ticketViewHolder.ticketLayout.setOnClickListener(v -> openTicketDetails(searchResult, v));
        }

        private void openTicketDetails(FilterDetails.SearchResult item, View view) {
            loadDetails(item.getRequestId());
        }

        @Override
        public Filter getFilter() {
            if (ticketFilter == null) {
                ticketFilter = new TicketFilter();
            }
            return ticketFilter;
        }

        private class TicketFilter extends Filter {
            private List<FilterDetails.SearchResult> filteredSearchResult = new ArrayList<>();

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null && constraint.length() > 0) {
                    List<FilterDetails.SearchResult> filteredList = new ArrayList<>();
                    List<FilterDetails.SearchResult> snapshot = searchSnapshot;
                    for (int i = 0; i < snapshot.size(); i++) {
                        FilterDetails.SearchResult ticketitem = snapshot.get(i);
                        if (ticketitem.getSubject().toLowerCase().contains(constraint.toString().toLowerCase()) || ("" + ticketitem.getRequestId()).contains(constraint.toString()))
                            filteredList.add(ticketitem);
                    }
                    results.count = filteredList.size();
                    results.values = filteredList;
                } else {
                    // With an empty constraint, ticketList is rewritten to the unfiltered rows
                    // here on the worker thread and returned as the result itself.
                    ticketList.clear();
                    ticketList.addAll(nonFilteredticketPayloadList);
                    results.count = ticketList.size();
                    results.values = ticketList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result list is copied into ticketList through setFilteredList, so the
                // adapter keeps its single list reference.
                List<FilterDetails.SearchResult> source = filteredSearchResult = (ArrayList<FilterDetails.SearchResult>) results.values;
                setFilteredList(source);
                notifyDataSetChanged();
            }
        }

        /**
         * Replaces the contents of the activity's list in place rather than swapping the reference
         * the adapter holds. The parameter shadows the field, hence the qualified name.
         */
        public void setFilteredList(List<FilterDetails.SearchResult> ticketList) {
            FilteredTicketsActivity.this.ticketList.clear();
            FilteredTicketsActivity.this.ticketList.addAll(ticketList);
            notifyDataSetChanged();
        }

        /**
         * Restores every row loaded so far into the shown list.
         */
        public void setNonFilteredList() {
            FilteredTicketsActivity.this.ticketList.clear();
            FilteredTicketsActivity.this.ticketList.addAll(nonFilteredticketPayloadList);
            notifyDataSetChanged();
        }

        private class TicketViewHolder extends RecyclerView.ViewHolder {
            TextView subject, status, ticketId, avatarTxtView;
            private TextView priority;
            RelativeLayout ticketLayout;

            ImageView pri, stat;

            public TicketViewHolder(ViewGroup parent) {
                // Inflates the row without attaching it to the parent, since the RecyclerView
                // attaches rows itself.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_ticket_item, parent, false));
                subject = (TextView) itemView.findViewById(R.id.filtkt_sub);
                priority = (TextView) itemView.findViewById(R.id.filtkt_pri);
                status = (TextView) itemView.findViewById(R.id.filtkt_stat);
                ticketId = (TextView) itemView.findViewById(R.id.filtkt_id);
                avatarTxtView = itemView.findViewById(R.id.filter_ticket_item_avadar_txt_view);
                ticketLayout = (RelativeLayout) itemView.findViewById(R.id.filtkt_lyout);
            }
        }
    }
}
