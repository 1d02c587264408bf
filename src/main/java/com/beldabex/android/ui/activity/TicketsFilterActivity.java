/*
 * Shows a ticket filter screen where the user picks at most one workflow state, priority, SLA and
 * source, then opens FilteredTicketsActivity with that choice. Startup runs a strict chain of
 * asynchronous fetches: plan details (from the BeldabexCore cache or the ticket service), then
 * states, then priorities. For roles other than Constants.ROLE_USER it then loads SLAs followed by
 * sources, or sources alone when the plan has SLA off. Each list has its own single-choice adapter
 * whose click handler writes the chosen id and label into the shared bundle field and raises a
 * flag. Any failed step shows the reload view, and error code 497 from any step or from the child
 * screen is passed back to the caller before finishing.
 */
package com.beldabex.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.PriorityDetails;
import com.beldabex.android.core.model.SLADetails;
import com.beldabex.android.core.model.SourceDetails;
import com.beldabex.android.core.model.WorkflowState;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity expects an Intent extra named "bundle" holding "roleId" and "originated". The same
 * Bundle object is later filled with the selection and sent on, so filter keys it arrives with
 * decide which rows start checked.
 */
public class TicketsFilterActivity extends AppCompatActivity {
    private final String TAG = TicketsFilterActivity.class.getSimpleName();
    /**
     * Alias of the activity for use inside anonymous callbacks and listeners, where this would
     * name the inner object.
     */
    private TicketsFilterActivity context = this;
    /**
     * progressBar covers only the plan-details fetch. Each list has its own bar, shown while that
     * list's request runs and hidden on both success and failure.
     */
    private ProgressBar progressBar, priorityPrgressBar, statPrgressBar, slaPrgressBar, sourcePrgressBar;
    private List<PriorityDetails> priorityList = new ArrayList<>();
    /**
     * Filled by loadSla with the service's list; populateslaList removes from this list in place.
     */
    private List<SLADetails> SlaList = new ArrayList<>();
    private List<SourceDetails> sourceDetailsList = new ArrayList<>();
    private RecyclerView priorityRecyclerView, statesRecyclerView, slaRecyclerView, sourceRecyclerView;
    private PriorityAdapter priorityAdapter;
    /**
     * Starts empty, then inflatViews replaces it with the caller's bundle. It is both input and
     * output: its *_filter booleans and id keys pick the preselected rows, and the click handlers
     * write new ids and labels into it before applyFilters sends it on.
     */
    private Bundle bundle = new Bundle();
    /**
     * Read from the incoming bundle. Constants.ROLE_USER hides the SLA and source sections and
     * ends the fetch chain after priorities.
     */
    private int roleid;
    /**
     * Each *Flag turns true once the user clicks a row in that list, and applyFilters requires at
     * least one to be true. originated is only read from the incoming bundle and written back out
     * unchanged.
     */
    private boolean sourceFlag = false, slaFlag = false, statesFlag = false, priorityFlag = false, originated = false;
    /**
     * Hold the id read from the incoming bundle while finding the row to preselect.
     */
    private int stateId = 0, priId = 0, slaId = 0, sourceid = 0;
    private View reloadLayout;
    private RelativeLayout filterLayout;
    /**
     * Can stay null for Constants.ROLE_USER when the service returns no data. getIsSla is only
     * called for other roles, so that null is not dereferenced on this path.
     */
    private PlanDetails planDetails;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtertkts);
        Log.i(TAG, "onCreate: TicketsFilterActivity is Running");
        // All loading starts here. Nothing is fetched until the incoming bundle has passed the
        // role check.
        inflatViews();
    }

    /**
     * Validates the incoming bundle and starts the fetch chain. Both failure cases call finish and
     * then throw, so the exception propagates out of onCreate.
     */
    private void inflatViews() {
        reloadLayout = findViewById(R.id.filtertkts_reloadView);
        filterLayout = (RelativeLayout) findViewById(R.id.filterTkts_layout);
        progressBar = (ProgressBar) findViewById(R.id.filter_progressBar);
        // Resets the four selection flag fields to false. Its bundle writes land in the initial
        // empty Bundle, which the next line replaces with the caller's bundle.
        clearBundleFlags();
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            roleid = bundle.getInt("roleId");
            // This role check uses the ui CommonUtils. applyFilters checks again later with the
            // core CommonUtils.isValidRoleId.
            if (!com.beldabex.android.ui.util.CommonUtils.isAuthorisedRoleId(roleid)) {
                finish();
                throw new UnauthorisedException("Unauthorised role in this operation");
            }
            // Not used while loading; applyFilters copies it back into the outgoing bundle.
            originated = bundle.getBoolean("originated");
            Log.i(TAG, "onCreate: RoleId->" + roleid + "<-Originated->" + originated);
            getplanDetails();
        } else {
            finish();
            throw new NullDataFoundException("passed bundle value is null");
        }
    }

    private void getplanDetails() {
        Log.i(TAG, "getplanDetails: validate ..");
        // Plan details are fetched only when BeldabexCore has none cached. A successful fetch is
        // stored there, so later openings skip the request.
        if (BeldabexCore.isPlanDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(context, new Callback<PlanDetails>() {
                @Override
                public void onSuccess(Result<PlanDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    // A null data result is accepted only for Constants.ROLE_USER, because that
                    // role never reads planDetails. For example, a user role with data null still
                    // reaches initViwes, while a non-user role with data null gets the reload
                    // view.
                    if (result != null && (result.data != null || roleid == Constants.ROLE_USER)) {
                        Log.i(TAG, "onSuccess: plan detains is not null");
                        BeldabexCore.setPlanDetails(result.data);
                        planDetails = result.data;
                        initViwes();
                    } else {
                        Log.i(TAG, "onSuccess: plan details is null");
                        reloadView();
                    }
                }

                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    // 497 is treated as terminal. It becomes this activity's result code and the
                    // screen closes instead of offering a reload. The same check repeats in every
                    // fetch callback and in onActivityResult.
                    if (e.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        Log.e(TAG, "onFailed: plan details fetch Failed.. : " + e.getMessage());
                        reloadView();
                    }
                }
            });

        } else {
            // Cached path: no request is made and the progress bar is not shown.
            planDetails = BeldabexCore.getPlanDetails();
            initViwes();
        }
    }

    /**
     * Binds the list views and shows or hides sections by role and plan, then wires the toolbar
     * and starts the state fetch. slaRecyclerView gets a layout manager only when getIsSla is
     * true, which is also the only case in which loadPriority starts loadSla.
     */
    private void initViwes() {
        priorityPrgressBar = (ProgressBar) findViewById(R.id.pri_prgressbar);
        statPrgressBar = (ProgressBar) findViewById(R.id.stat_prgressbar);
        slaPrgressBar = (ProgressBar) findViewById(R.id.sla_prgressbar);
        sourcePrgressBar = (ProgressBar) findViewById(R.id.source_prgressbar);
        priorityRecyclerView = (RecyclerView) findViewById(R.id.pri_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        priorityRecyclerView.setLayoutManager(linearLayoutManager);
        priorityRecyclerView.setItemAnimator(new DefaultItemAnimator());
        statesRecyclerView = (RecyclerView) findViewById(R.id.states_recycler_view);
        LinearLayoutManager stateslinearLayoutManager = new LinearLayoutManager(context);
        statesRecyclerView.setLayoutManager(stateslinearLayoutManager);
        statesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Worked cases: a non-user role with SLA on gets both the source and SLA lists. With SLA
        // off, the SLA section is hidden. Constants.ROLE_USER hides both sections, leaving only
        // states and priorities.
        if (roleid != Constants.ROLE_USER) {
            if (planDetails.getIsSla()) {
                sourceRecyclerView = (RecyclerView) findViewById(R.id.sourceRecyclerView);
                LinearLayoutManager sourceLinearLayoutManager = new LinearLayoutManager(context);
                sourceRecyclerView.setLayoutManager(sourceLinearLayoutManager);
                sourceRecyclerView.setItemAnimator(new DefaultItemAnimator());
                slaRecyclerView = (RecyclerView) findViewById(R.id.slaRecyclerView);
                // A one-column vertical GridLayoutManager lays rows out like a vertical list.
                GridLayoutManager gridlinearLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
                slaRecyclerView.setLayoutManager(gridlinearLayoutManager);
                slaRecyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
                Log.i(TAG, "initViwes: sla is disabled");
                sourceRecyclerView = (RecyclerView) findViewById(R.id.sourceRecyclerView);
                LinearLayoutManager sourceLinearLayoutManager = new LinearLayoutManager(context);
                sourceRecyclerView.setLayoutManager(sourceLinearLayoutManager);
                sourceRecyclerView.setItemAnimator(new DefaultItemAnimator());
                findViewById(R.id.slafilter_lyout).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.source_layout).setVisibility(View.GONE);
            findViewById(R.id.slafilter_lyout).setVisibility(View.GONE);
        }
        // Runs on every pass through initViwes, including after a reload, so the toolbar, reset
        // and apply listeners are set again each time.
        setToolBar();
        loadStates();
    }

    /**
     * Last step of the chain for roles other than Constants.ROLE_USER. Unlike states and
     * priorities, an empty source list counts as a failure here and shows the reload view.
     */
    private void fetchSourceList() {
        sourcePrgressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().
                fetchSourceDetailsList(context, new Callback<List<SourceDetails>>() {
                    @Override
                    public void onSuccess(Result<List<SourceDetails>> result) {
                        sourcePrgressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null && result.data.size() > 0) {
                            Log.i(TAG, "onSuccess: source details list is not null : size >> " + result.data.size());
                            // A new list is built on each successful fetch, and the new adapter
                            // gets that list.
                            sourceDetailsList = new ArrayList<>();
                            sourceDetailsList.addAll(result.data);
                            SourceAdapter sourceAdapter = new SourceAdapter(context, sourceDetailsList);
                            // When the caller passed a source filter, the row whose id equals
                            // "sourceId" starts checked. For source ids [3, 7, 9] and sourceId 7,
                            // lastCheckedPosition becomes 1. No match leaves it at -1, so no row
                            // is checked.
                            if (bundle.getBoolean("source_filter")) {
                                sourceid = bundle.getInt("sourceId");
                                for (SourceDetails source : sourceDetailsList) {
                                    if (source.getId() == sourceid) {
                                        int indexOfSource = sourceDetailsList.indexOf(source);
                                        sourceAdapter.lastCheckedPosition = indexOfSource;
                                        break;
                                    }
                                }
                            }
                            sourceRecyclerView.setAdapter(sourceAdapter);
                            sourceAdapter.notifyDataSetChanged();
                        } else {
                            Log.i(TAG, "onSuccess: source details list is null..");
                            reloadView();
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException e) {
                        sourcePrgressBar.setVisibility(View.GONE);
                        if (e.getErrorCode() == 497) {
                            setResult(e.getErrorCode());
                            finish();
                        } else {
                            reloadView();
                            Log.e(TAG, "onFailed: fetch source details list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                        }
                    }
                });
    }

    /**
     * First list fetch, and also the restart point used by resetFilters. It makes the filter
     * layout visible again, undoing the hiding done by reloadView.
     */
    private void loadStates() {
        filterLayout.setVisibility(View.VISIBLE);
        statPrgressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getStateService().fetchStateList(context, new
                Callback<List<WorkflowState>>() {
                    @Override
                    public void onSuccess(Result<List<WorkflowState>> result) {
                        statPrgressBar.setVisibility(View.GONE);
                        if (result != null) {
                            Log.i(TAG, "onSuccess: requestState list fetch sucess");
                            List<WorkflowState> stateList = result.data;
                            // A null or empty state list skips building the state adapter but
                            // still moves on to priorities. Only a null Result stops the chain.
                            if (stateList != null && stateList.size() > 0) {
                                loadStatesList(stateList);
                            }
                            // Priorities are requested only after the state answer arrives, so the
                            // fetches run one after another, never in parallel.
                            loadPriority();
                        } else {
                            Log.i(TAG, "onSuccess: state Details is null/empty.");
                            reloadView();
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException e) {
                        statPrgressBar.setVisibility(View.GONE);
                        if (e.getErrorCode() == 497) {
                            context.setResult(497);
                            context.finish();
                        } else {
                            Log.e(TAG, "onFailed: Error Occured in State Details Fetching..: " + e.getMessage());
                            e.printStackTrace();
                            reloadView();
                        }
                    }
                });
    }

    /**
     * Builds a new StatesAdapter on every call. After a reset or reload, the earlier click
     * selection is therefore not redrawn unless "states_filter" in the bundle is true.
     */
    private void loadStatesList(List<WorkflowState> stateList) {
        StatesAdapter statesAdapter = new StatesAdapter(stateList);
        if (bundle.getBoolean("states_filter")) {
            stateId = bundle.getInt("stateId");
            for (WorkflowState state : stateList) {
                // Rows are matched on id. The index of the matching element is then taken from the
                // list to get the row to draw checked.
                if (state.getId() == stateId) {
                    int indexOfState = stateList.indexOf(state);
                    statesAdapter.lastCheckedPosition = indexOfState;
                    break;
                }
            }
        }
        statesRecyclerView.setAdapter(statesAdapter);
        statesAdapter.notifyDataSetChanged();
    }

    private void loadPriority() {
        priorityPrgressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getPriorityService().fetchPriorityList(context, false, new
                Callback<List<PriorityDetails>>() {
                    @Override
                    public void onSuccess(Result<List<PriorityDetails>> result) {
                        Log.i(TAG, "onSuccess: priority list fetch success");
                        priorityPrgressBar.setVisibility(View.GONE);
                        // An empty list is accepted and simply shows no rows. Only a null Result
                        // or null data shows the reload view.
                        if (result != null && result.data != null) {
                            // The field and the adapter share this list, and onPriorityClicked
                            // uses the field's size to redraw all rows.
                            priorityList = result.data;
                            priorityAdapter = new PriorityAdapter(priorityList);
                            if (bundle.getBoolean("priority_filter")) {
                                priId = bundle.getInt("priorityId");
                                for (PriorityDetails priority : priorityList) {
                                    if (priority.getPriorityId() == priId) {
                                        int indexOfPriority = priorityList.indexOf(priority);
                                        priorityAdapter.lastCheckedPosition = indexOfPriority;
                                        break;
                                    }
                                }
                            }
                            priorityRecyclerView.setAdapter(priorityAdapter);
                            priorityAdapter.notifyDataSetChanged();
                            // Branches the chain. Plans with SLA on go to SLA then source, plans
                            // with SLA off go to source alone, and Constants.ROLE_USER stops here
                            // because initViwes hid those sections.
                            if (roleid != Constants.ROLE_USER) {
                                if (planDetails.getIsSla()) {
                                    loadSla();
                                } else {
                                    Log.i(TAG, "initViwes: sla is disabled");
                                    fetchSourceList();
                                }
                            } else {
                                Log.i(TAG, "onSuccess: User not allowed this operation");
                            }
                        } else {
                            Log.i(TAG, "onSuccess: priority details is null/empty..");
                            reloadView();
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException e) {
                        priorityPrgressBar.setVisibility(View.GONE);
                        if (e.getErrorCode() == 497) {
                            context.setResult(497);
                            context.finish();
                        } else {
                            Log.e(TAG, "onFailed: Error Occued in Prority Deatails Fetch : " + e.getMessage());
                            e.printStackTrace();
                            reloadView();
                        }
                    }
                });
    }

    /**
     * Runs only for non-user roles on plans with SLA on. After the SLA list is shown it starts the
     * source fetch, so in that case sources always load after SLAs.
     */
    private void loadSla() {
        slaPrgressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getSlaService().getSlaList(context, new Callback<List<SLADetails>>() {
            @Override
            public void onSuccess(Result<List<SLADetails>> result) {
                slaPrgressBar.setVisibility(View.GONE);
                if (result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: SLA List is Not Null");
                    SlaList = result.data;
                    populateslaList();
                    fetchSourceList();
                } else {
                    reloadView();
                    Log.i(TAG, "onSuccess: sla details is null/empty");
                }
            }

            @Override
            public void onFailed(BeldabexException e) {
                slaPrgressBar.setVisibility(View.GONE);
                if (e.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    reloadView();
                    Log.e(TAG, "onFailed: Error Occured in Sla Details Fetcging. : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Used at startup and by reset. It sets every *Flag field to false and writes false under each
     * *_filter key of the current bundle, so a following loadStates builds each adapter with no
     * preselected row. Ids and labels stored earlier stay in the bundle, but the preselection code
     * here ignores them while their flag is false.
     */
    private void clearBundleFlags() {
        statesFlag = false;
        priorityFlag = false;
        sourceFlag = false;
        slaFlag = false;
        bundle.putBoolean("priority_filter", priorityFlag);
        bundle.putBoolean("states_filter", statesFlag);
        bundle.putBoolean("sla_filter", slaFlag);
        bundle.putBoolean("source_filter", sourceFlag);
    }

    public void setToolBar() {
        Toolbar toolbar = findViewById(R.id.filter_frag_toolbar);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_close);
        // Tints the close icon with the toolbar navigation colour. SRC_IN keeps the icon's shape
        // and replaces its colour.
        drawable.setColorFilter(ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(drawable);
        toolbar.setTitle(getResources().getString(R.string.filter));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this way sets no new result code. The caller gets whatever was set
                // before, for example 5001 if onActivityResult stored it.
                TicketsFilterActivity.this.finish();
            }
        });
        TextView reset = findViewById(R.id.reset_filters);
        reset.setOnClickListener(this::resetFilters);
        initApplyButton();
    }

    /**
     * Clears the flags, then reruns the fetch chain from states, which rebuilds every adapter with
     * nothing checked. Plan details are not requested again.
     */
    private void resetFilters(View view) {
        clearBundleFlags();
        loadStates();
    }

    /**
     * Requires a valid role and at least one chosen list, then sends the shared bundle to
     * FilteredTicketsActivity.
     */
    private void applyFilters(View view) {
        if (CommonUtils.isValidRoleId(roleid)) {
            // For example, choosing only a priority sends the bundle with priority_filter true and
            // the other three *_filter keys false.
            if (priorityFlag || statesFlag || slaFlag || sourceFlag) {
                bundle.putBoolean("priority_filter", priorityFlag);
                bundle.putBoolean("states_filter", statesFlag);
                bundle.putBoolean("sla_filter", slaFlag);
                bundle.putBoolean("source_filter", sourceFlag);
                bundle.putInt("roleId", roleid);
                bundle.putBoolean("originated", originated);
                Intent intent = new Intent(context, FilteredTicketsActivity.class);
                intent.putExtra("bundle", bundle);
                // 4004 is the request code that onActivityResult checks together with the 5001
                // result.
                startActivityForResult(intent, 4004);
                Log.i(TAG, "onClick:bundle values: roleId : " + bundle.getInt("roleId") +
                        " | state : " + bundle.getString("state") +
                        " | stateId : " + bundle.get("stateId") +
                        " , priority : " + bundle.getString("priority") +
                        " | priorityId : " + bundle.get("priorityId") +
                        " , sla : " + bundle.getString("sla") +
                        " | slaId : " + bundle.get("sla_id") +
                        " , source : " + bundle.getString("source") +
                        " | sourceId : " + bundle.getInt("sourceId"));
            } else {
                Toast.makeText(context, "Select Atleast 1 Field", Toast.LENGTH_LONG).show();
                Log.e(TAG, "onClick: no filters applied");
            }
        } else {
            Log.e(TAG, "populateCategories: unAuthorised User " + roleid);
            com.beldabex.android.ui.util.CommonUtils.showToast(Constants.getErrorMsg(context), context);
        }

    }

    private void initApplyButton() {
        View apply = findViewById(R.id.apply);
        apply.setOnClickListener(this::applyFilters);
    }

    /**
     * Drops the first SLA entry whose id is 0, then shows the rest. The break right after remove
     * limits removal to one entry and stops the for-each before it steps on over the changed list.
     */
    private void populateslaList() {
        for (SLADetails slaItem : SlaList) {
            if (slaItem.getId() == 0) {
                int indexOfZeroItem = SlaList.indexOf(slaItem);
                SlaList.remove(indexOfZeroItem);
                break;
            }
        }
        SlaAdapter slaAdapter = new SlaAdapter(SlaList);
        // Preselection here reads "sla_id", the same key onSlaClicked writes; the other lists use
        // "stateId", "priorityId" and "sourceId".
        if (bundle.getBoolean("sla_filter")) {
            slaId = bundle.getInt("sla_id");
            for (SLADetails slaDetails : SlaList) {
                if (slaDetails.getId() == slaId) {
                    int indexOfSla = SlaList.indexOf(slaDetails);
                    slaAdapter.lastCheckedPosition = indexOfSla;
                    break;
                }
            }
        }
        slaRecyclerView.setAdapter(slaAdapter);
        slaAdapter.notifyDataSetChanged();
    }

    /**
     * Reload starts again from getplanDetails, not from the step that failed. If plan details are
     * already cached in BeldabexCore, it goes straight on to initViwes and the state fetch.
     */
    private void reloadView() {
        reloadLayout.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.GONE);
        // setOnClickListener replaces any earlier listener, so repeated failures leave a single
        // reload handler on the button.
        reloadLayout.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadLayout.setVisibility(View.GONE);
                getplanDetails();
            }
        });
    }

    /**
     * Receives the result of FilteredTicketsActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: TicketFilterActivity >> requestCode: " + requestCode + ", resultCode: " + resultCode);
        // 497 is checked for any request code. This screen closes and passes the code on to its
        // own caller.
        if (resultCode == 497) {
            context.setResult(497);
            context.finish();
        } else if (requestCode == 4004 && resultCode == 5001) {
            context.setResult(5001);
        }
    }

    /**
     * Single-choice list: lastCheckedPosition holds the one checked row, or -1 for none.
     */
    private class SlaAdapter extends RecyclerView.Adapter<SlaAdapter.SlaViewHolder> {
        private List<SLADetails> slaDetailsList;

        public SlaAdapter(List<SLADetails> slaList) {
            this.slaDetailsList = slaList;
        }

        private int lastCheckedPosition = -1;

        @Override
        public SlaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SlaViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull SlaViewHolder holder, int position) {
            Log.i(TAG, "onBindViewHolder:sla adapter: position= " + position);
            // The checked state comes only from lastCheckedPosition, so a recycled view never
            // keeps the state of the row it showed before.
            holder.isCheck.setChecked(position == lastCheckedPosition);
            SLADetails slaItem = slaDetailsList.get(position);
            holder.isCheck.setText(slaItem.getSla());
            // Replaces any checked-change listener on the view with one that does nothing.
            // Selection is handled by the click listener set in the view holder.
            holder.isCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            });
        }

        @Override
        public int getItemCount() {
            return slaDetailsList.size();
        }

        private class SlaViewHolder extends RecyclerView.ViewHolder {
            CheckBox isCheck;

            public SlaViewHolder(ViewGroup parent) {
                // attachToRoot is false because RecyclerView adds the row view itself.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item_view, parent, false));
                isCheck = (CheckBox) itemView.findViewById(R.id.filtercheck);
                isCheck.setOnClickListener(this::onSlaClicked);
            }

            /**
             * A click records the row's SLA label and id in the bundle and sets slaFlag. Clicking
             * the already checked row toggles the box off, but the redraw checks it again because
             * lastCheckedPosition is unchanged. A choice can therefore be changed but only cleared
             * by reset.
             */
            private void onSlaClicked(View view) {
                int adapterPos = getAdapterPosition();
                SLADetails slaDetails = slaDetailsList.get(adapterPos);
                slaFlag = true;
                bundle.putString("sla", slaDetails.getSla());
                bundle.putInt("sla_id", slaDetails.getId());
                Log.i(TAG, "onCheckedChanged:sla bundle: sla id= " + bundle.getInt("sla_id") + ", sla= " + bundle.getString("sla"));
                Log.i(TAG, "onClick:sla adapter: adapter position= " + adapterPos);
                lastCheckedPosition = getAdapterPosition();
                // Redraws every row so the previously checked row is unchecked and the new one is
                // checked.
                notifyItemRangeChanged(0, slaDetailsList.size());
            }
        }
    }

    public class StatesAdapter extends RecyclerView.Adapter<StatesAdapter.StatesViewHolder> {

        private List<WorkflowState> workflowStateList;

        public StatesAdapter(List<WorkflowState> statesList) {
            this.workflowStateList = statesList;
        }

        private int lastCheckedPosition = -1;

        @Override
        public StatesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StatesViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull StatesViewHolder holder, int position) {
            Log.i(TAG, "onBindViewHolder:state adapter: position= " + position);
            holder.isCheck.setChecked(position == lastCheckedPosition);
            WorkflowState workflowStateItem = workflowStateList.get(position);
            // The user label is turned into text with toString before it is shown.
            holder.isCheck.setText(workflowStateItem.getUserLabel().toString());
            holder.isCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            });

        }

        @Override
        public int getItemCount() {
            return workflowStateList.size();
        }

        private class StatesViewHolder extends RecyclerView.ViewHolder {
            CheckBox isCheck;

            public StatesViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item_view, parent, false));
                isCheck = (CheckBox) itemView.findViewById(R.id.filtercheck);
                isCheck.setOnClickListener(this::onStateClicked);
            }

            private void onStateClicked(View v) {
                int clickedPos = getAdapterPosition();
                WorkflowState workflowItem = workflowStateList.get(clickedPos);
                statesFlag = true;
                bundle.putInt("stateId", workflowItem.getId());
                Log.i(TAG, "StatesViewHolder: roleId" + roleid + "Originated" + originated);
                // Constants.ROLE_USER stores the user-facing label under "state", while other
                // roles store the state type, so the same key holds a different kind of value
                // depending on role.
                if (roleid == Constants.ROLE_USER) {
                    bundle.putString("state", "" + workflowItem.getUserLabel());
                } else {
                    bundle.putString("state", workflowItem.getStateType());
                }
                Log.i(TAG, "onCheckedChanged:state bundle:NEW id= " + bundle.getInt("stateId") +
                        ", state = " + bundle.getString("state")
                        + ",Roleid=" + bundle.getInt("roleId") + ",Orinated=" + bundle.getBoolean("originated"));
                lastCheckedPosition = getAdapterPosition();
                // Same redraw as the other lists: all rows are rebound so only the new position
                // shows as checked.
                notifyItemRangeChanged(0, workflowStateList.size());
            }

        }
    }


    private class PriorityAdapter extends RecyclerView.Adapter<PriorityAdapter.PrioritiesViewHolder> {
        private List<PriorityDetails> priorityStateList;

        public PriorityAdapter(List<PriorityDetails> priorityList) {
            this.priorityStateList = priorityList;
            lastCheckedPosition = -1;
        }

        private int lastCheckedPosition = -1;

        @Override
        public PrioritiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PrioritiesViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return priorityStateList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PrioritiesViewHolder holder, int position) {
            Log.i(TAG, "onBindViewHolder:prioity adapter: position= " + position);
            holder.isCheck.setChecked(position == lastCheckedPosition);
            PriorityDetails priorityDetails = priorityStateList.get(position);
            holder.isCheck.setText(priorityDetails.getPriorityState());
            holder.isCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            });
        }

        private class PrioritiesViewHolder extends RecyclerView.ViewHolder {
            CheckBox isCheck;

            public PrioritiesViewHolder(ViewGroup parent) {
                // Uses its own row layout and checkbox id, unlike the other three lists, which
                // share filter_item_view.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.priority_view, parent, false));
                isCheck = (CheckBox) itemView.findViewById(R.id.priority_filtercheck);
                isCheck.setOnClickListener(this::onPriorityClicked);
            }

            private void onPriorityClicked(View v) {
                int adapterPosition = getAdapterPosition();
                PriorityDetails priorityDetails = priorityStateList.get(adapterPosition);
                priorityFlag = true;
                // Writes "priorityId" and "priority", the keys loadPriority reads back for
                // preselection when "priority_filter" is true.
                bundle.putInt("priorityId", priorityDetails.getPriorityId());
                bundle.putString("priority", priorityDetails.getPriorityState());
                Log.i(TAG, "onCheckedChanged:pri bundle: id= " + bundle.getInt("priorityId") + ", priority= " + bundle.getString("priority") + ",Roleid" + bundle.getInt("roleId") + "Originated" + bundle.getBoolean("originated"));
                lastCheckedPosition = getAdapterPosition();
                // The size comes from the activity's priorityList, which is the same list this
                // adapter was built with in loadPriority.
                notifyItemRangeChanged(0, priorityList.size());
                Log.i(TAG, "onClick:priority view holder: adapter pos= " + adapterPosition);
            }
        }

        private void setTextViewDrawableColor(CheckBox textView, int color) {
            for (Drawable drawable : textView.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }


    private class SourceAdapter extends RecyclerView.Adapter<SourceAdapter.SourceViewHolder> {
        /**
         * Inside this class, this field hides the activity's own context field.
         */
        Activity context;
        private List<SourceDetails> sourceList;
        private int lastCheckedPosition = -1;

        public SourceAdapter(Activity context, List<SourceDetails> sourceList) {
            this.sourceList = sourceList;
            this.context = context;
        }

        @Override
        public SourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SourceViewHolder(parent);
        }

        private void ignoreCheckChange(CompoundButton compoundButton, boolean checked) {

        }

        @Override
        public void onBindViewHolder(@NonNull SourceAdapter.SourceViewHolder holder, int position) {
            Log.i(TAG, "onBindViewHolder:source adapter: position= " + position);
            SourceViewHolder sourceViewHolder = holder;
            SourceDetails sourceDetails = sourceList.get(position);
            sourceViewHolder.isCheck.setChecked(position == lastCheckedPosition);
            sourceViewHolder.isCheck.setText(sourceDetails.getSourceName());
            // The listener only forwards to ignoreCheckChange, which does nothing; selection goes
            // through onSourceClicked.
            sourceViewHolder.isCheck.setOnCheckedChangeListener((buttonView, isChecked) -> ignoreCheckChange(buttonView, isChecked));
        }

        @Override
        public int getItemCount() {
            return sourceList.size();
        }

        private class SourceViewHolder extends RecyclerView.ViewHolder {
            private CheckBox isCheck;

            public SourceViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item_view, parent, false));
                isCheck = (CheckBox) itemView.findViewById(R.id.filtercheck);
                isCheck.setOnClickListener(this::onSourceClicked);
            }

            /**
             * Same flow as the other lists: write "sourceId" and "source", set sourceFlag, then
             * redraw all rows from the new lastCheckedPosition.
             */
            private void onSourceClicked(View view) {
                int adapterPos = getAdapterPosition();
                SourceDetails sourceDetails = sourceList.get(adapterPos);
                sourceFlag = true;
                bundle.putInt("sourceId", sourceDetails.getId());
                bundle.putString("source", sourceDetails.getSourceName());
                Log.i(TAG, "onCheckedChanged:sla bundle: source id= " + bundle.getInt("sourceId") + ", source = " + bundle.getString("source"));
                Log.i(TAG, "onClick:source adapter: adapter position= " + adapterPos);
                lastCheckedPosition = getAdapterPosition();
                notifyItemRangeChanged(0, sourceList.size());
            }
        }
    }


}
