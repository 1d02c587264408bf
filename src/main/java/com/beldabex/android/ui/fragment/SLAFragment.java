/*
 * Shows a bottom-anchored picker where a ticket handler chooses one SLA and submits it, optionally
 * with a custom resolution time, to the SLA service. onCreateView validates the arguments, then
 * getPlanDetails, fetchFeatureDetails and initViews run in that order, each waiting for the
 * previous call's callback. initViews then either fetches the SLA list or reuses one from setData.
 * Row clicks in the inner adapter set requestSlaId and toggle the resolution-time row, and the
 * update button or the resolution dialog's callback calls updateSla. The fragment and adapter
 * share the selection fields, and any 497 error code finishes the host activity with that result.
 */
package com.beldabex.android.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.SLADetails;
import com.beldabex.android.core.model.UpdateSlaDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.interfaces.TicketUpdateListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.dialogviews.SlaResolutionDialogView;
import com.beldabex.android.ui.views.interfaces.SlaResolutionTimeListener;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This is the SLA Fragment, used to select and update the SLA of a ticket
 */
public class SLAFragment extends BaseFragment implements SlaResolutionTimeListener {

    /**
     * Receives the fetched SLA list and the updated status. It may be null; each use checks for
     * null and logs instead of calling it.
     */
    private TicketUpdateListener listener;

    /**
     * The list shown in the picker. setData or loadSla replaces it, and the adapter's getItemCount
     * reads this field directly.
     */
    private List<SLADetails> SLAList = new ArrayList<>();

    /**
     * Holds the instance most recently built by newInstance. onDestroy clears it only when it
     * still points at the destroyed instance.
     */
    private static SLAFragment slaFragment;

    private RecyclerView SLARecyclerView;

    private View rootView;

    private SLAAdapter slaAdapter;

    private Bundle bundle;

    private RelativeLayout overAllLayout;

    /**
     * Arguments-bundle key under which a checked row stores its SLA id.
     */
    private final static String SLA_FILTER = "SLAfilter";

    /**
     * Arguments-bundle key set to true once any row has been checked.
     */
    private final static String SLA = "SLA";

    private Button updateButton;

    private LinearLayout slaResolutionLayout;

    private ImageView slaResolutionImgView;

    private TextView slaResolutionTxtView;

    private FeaturesDetails featuresDetails;

    private PlanDetails planDetails;

    /**
     * The custom resolution time in milliseconds. Null means none is set, and no resolution time
     * is sent with the update.
     */
    private Long slaResolutionInTimeMS = null;

    /**
     * The ticket's SLA state. An empty value or "PAUSED" keeps the resolution-time row hidden.
     */
    private String slaStatus = "";

    private ProgressBar progressBar;

    private View reloadLayout;

    private TextView emptyView;

    private String requestId;

    /**
     * Set to true only when a row's checkbox becomes checked, and never set back to false in this
     * class. The update button refuses to submit until it is true.
     */
    private boolean isSlaChecked;

    /**
     * The SLA id the ticket already has, read from the arguments. Zero means the ticket has none.
     */
    private int currentSlaId = 0;

    /**
     * The SLA id that will be submitted. populateAdapter seeds it with currentSlaId when that id
     * is in the list, and row clicks overwrite it.
     */
    private int requestSlaId = 0;

    private int roleid;

    public static final String TAG = SLAFragment.class.getSimpleName();

    /**
     * overrided method from base fragment all passed value's are typecasted to primitive data types
     * keys for the data are
     * 1. ticket_id -> String if this value is null fragment must be dismissed
     * 2. current_sla_id -> int
     * 3. roleId -> int if this value is not an authorised role fragment must be dismissed and throws an unauthorized exception
     *
     * @param savedInstanceState
     * @return nullable view
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view lookup below must finish before getPlanDetails runs, because its callbacks
        // and initViews use these fields.
        rootView = inflater.inflate(R.layout.fragment_sla, container, false);
        Log.i(TAG, "onCreateView: SLAFragment is Running..." );
        SLARecyclerView = rootView.findViewById(R.id.sla_recycler_view);
        overAllLayout = rootView.findViewById(R.id.sla_fragment_content_layout);
        slaResolutionImgView = rootView.findViewById(R.id.sla_fragment_set_resolution_time_img_view);
        slaResolutionTxtView = rootView.findViewById(R.id.sla_fragment_set_resolution_time_txt_view);
        slaResolutionLayout = rootView.findViewById(R.id.sla_fragment_set_resolution_time_layout);
        updateButton = rootView.findViewById(R.id.sla_fragment_update_button);
        reloadLayout = rootView.findViewById(R.id.sla_reloadView);
        emptyView = rootView.findViewById(R.id.sla_empty_tv);
        progressBar = rootView.findViewById(R.id.sla_prgsbar);
        bundle = getArguments();
        // Missing arguments are fatal: the fragment dismisses itself and throws rather than
        // running with no ticket id.
        if (bundle == null) {
            bundle = new Bundle();
            dismiss();
            throw new NullDataFoundException("passed bundle value is null");
        }
        // Bundle.getInt returns the given default 0 when the key is absent. So an absent
        // current_sla_id reads as "no SLA", and an absent roleId also reads as 0.
        currentSlaId = bundle.getInt("current_sla_id",0);
        requestId = bundle.getString("ticket_id");
        roleid = bundle.getInt("roleId");

        if (requestId == null) {
            dismiss();
            throw new NullDataFoundException("value 'ticketId' is missing in the passed bundle");
        }
        // Two role gates follow. The role must pass CommonUtils.isAuthorisedRoleId and must also
        // not be ROLE_USER or ROLE_MANAGER; either failure dismisses and throws.
        if (!CommonUtils.isAuthorisedRoleId(roleid)) {
            dismiss();
            throw new UnauthorisedException("Unauthorised role in this operation");
        }
        if (roleid == Constants.ROLE_USER || roleid == Constants.ROLE_MANAGER){
            dismiss();
            throw new UnauthorisedException("Unauthorised role in this operation");
        }

        // Starts the asynchronous load chain. The view is returned at once, and content is filled
        // in from the callbacks.
        getPlanDetails();
        return rootView;
    }


    /**
     * for retry connection listener
     *
     * @param step
     * @param v
     */
    private void retryLoad(int step, View v) {
        // Step 1 restarts the whole chain from plan details, because feature or plan data may be
        // missing. Any other step only refetches the SLA list.
        reloadLayout.setVisibility(View.GONE);
        if (step == 1) {
            getPlanDetails();
        } else loadSla();
    }

    /**
     * for displaying resolution time dialog when onClick in image (1/3)
     *
     * @param view
     */
    private void showResolutionDialogFromImage(View view) {
        // Passes the stored time so the dialog can open on it, and passes this fragment as the
        // listener that receives the chosen time through setSlaResolutionTime.
        new SlaResolutionDialogView(slaResolutionInTimeMS, this).show(getChildFragmentManager(), TAG);
    }

    /**
     * for displaying resolution time dialog when onClick in layout (2/3)
     *
     * @param view
     */
    private void showResolutionDialogFromLayout(View view) {
        new SlaResolutionDialogView(slaResolutionInTimeMS, this).show(getChildFragmentManager(), TAG);
    }

    /**
     * for displaying resolution time dialog when onClick in textView (3/3)
     *
     * @param view
     */
    private void showResolutionDialogFromText(View view) {
        new SlaResolutionDialogView(slaResolutionInTimeMS, this).show(getChildFragmentManager(), TAG);
    }

    /**
     * fetch the feature details of the current user
     */
    private void fetchFeatureDetails() {
        Log.i(TAG, "fetchFeatureDetails: method called.." );
        // When BeldabexCore already holds feature details, the network call is skipped and the
        // cached value is used.
        if (BeldabexCore.isFeatureDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, SLAFragment.this.getActivity(), new Callback<FeaturesDetails>() {
                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null){
                        Log.i(TAG, "onSuccess: feature details not null in sla fragment..");
                        BeldabexCore.setFeaturesDetails(result.data);
                        featuresDetails = result.data;
                        initViews();
                    }
                    else {
                        Log.e(TAG, "onSuccess: fetch feature details failed , connection timeout..");
                        // Missing data is handled like a failure, with retry step 1. The retry
                        // therefore starts again from getPlanDetails, not only from the feature
                        // fetch.
                        reloadLayout(1);
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    // Error 497 is passed up as the activity result and ends the host activity
                    // instead of offering a retry.
                    if (exception.getErrorCode() == 497){
                        getActivity().setResult(exception.getErrorCode());
                        getActivity().finish();
                    }else {
                        Log.e(TAG, "onFailed: fetch sla fragment feature details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode() );
                        reloadLayout(1);
                    }
                }
            });
        } else {
            Log.i(TAG, "fetchFeatureDetails: sla fragment feature details is not null..");
            featuresDetails = BeldabexCore.getFeaturesDetails();
            initViews();
        }
    }

    /**
     * fetch the current user's plan details
     *
     * @throws BeldabexException
     */
    private void getPlanDetails() throws BeldabexException {
        Log.i(TAG, "getPlanDetails: validate .." );
        // Caches the fetched plan in BeldabexCore so later openings skip this call. Both paths
        // continue to fetchFeatureDetails only after planDetails is set.
        if (BeldabexCore.isPlanDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(getActivity(), new Callback<PlanDetails>() {
                @Override
                public void onSuccess(Result<PlanDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: plan detains is not null" );
                        BeldabexCore.setPlanDetails(result.data);
                        planDetails = result.data;
                        fetchFeatureDetails();
                    } else {
                        Log.i(TAG, "onSuccess: plan details is null" );
                        reloadLayout(1);
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if(exception.getErrorCode() == 497){
                        getActivity().setResult(497);
                        getActivity().finish();
                    }else{
                        Log.e(TAG, "onFailed: plan details fetch Failed.. : " + exception.getMessage());
                        reloadLayout(1);
                    }
                }
            });
        } else {
            planDetails = BeldabexCore.getPlanDetails();
            fetchFeatureDetails();
        }
    }

    /**
     * initiating the views of the sla fragment
     */
    private void initViews() throws BeldabexException {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        SLARecyclerView.setLayoutManager(layoutManager);
        SLARecyclerView.setItemAnimator(new DefaultItemAnimator());
        rootView.findViewById(R.id.close_frag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Attached on each initViews call, which happens once per successful pass through the load
        // chain.
        setUpItemTouchHelper();
        // The resolution-time row shows only when all of these hold: the custom-SLA feature is
        // enabled, its config is present, slaStatus is non-empty and not PAUSED, the role's flag
        // allows it, and the ticket already has an SLA. Example: roleid 2, isAgentCanUpdate true,
        // slaStatus "RUNNING" and currentSlaId 4 shows the row, while currentSlaId 0 hides it.
        if (featuresDetails.getCustomSLATimeDetails() != null && featuresDetails.getCustomSLATimeDetails().isEnabled()){
            Log.i(TAG, "initViews: sla fragment custom sla feature details not null and is enabled..");
            if (featuresDetails.getCustomSLATimeDetails().getConfigDetails() != null){
                Log.i(TAG, "initViews: custom sla config details is not null : values >> " + featuresDetails.getCustomSLATimeDetails().getConfigDetails().toString());
                if (!CommonUtils.checkIsEmpty(slaStatus) && !slaStatus.equals("PAUSED")){
                    // Roles 3 and 5 are checked against the supervisor flag, role 2 against the
                    // agent flag and role 6 against the helpdesk flag. Every other role hides the
                    // row.
                    if ((roleid == 3 || roleid == 5) && featuresDetails.getCustomSLATimeDetails().getConfigDetails().isSupervisorCanUpdate()){
                        slaResolutionLayout.setVisibility(currentSlaId > 0 ? View.VISIBLE : View.GONE);
                    }else if (roleid == 2 && featuresDetails.getCustomSLATimeDetails().getConfigDetails().isAgentCanUpdate()){
                        slaResolutionLayout.setVisibility(currentSlaId > 0 ? View.VISIBLE : View.GONE);
                    }else if (roleid == 6 && featuresDetails.getCustomSLATimeDetails().getConfigDetails().isHelpdeskCanUpdate()){
                        slaResolutionLayout.setVisibility(currentSlaId > 0 ? View.VISIBLE : View.GONE);
                    }else {
                        Log.i(TAG, "onClick: roleId >> " + roleid + " , this role sla update not enabled..");
                        slaResolutionLayout.setVisibility(View.GONE);
                    }
                }else {
                    Log.i(TAG, "initViews: current sla is paused state");
                    slaResolutionLayout.setVisibility(View.GONE);
                }
            }else {
                Log.i(TAG, "onClick: custom sla time config details is null");
                slaResolutionLayout.setVisibility(View.GONE);
            }
        }else {
            Log.e(TAG, "initViews: sla fragment custom sla feature details is null or not enabled..");
            slaResolutionLayout.setVisibility(View.GONE);
        }


        // The image, the text and their enclosing layout all open the same dialog.
        slaResolutionImgView.setOnClickListener(this::showResolutionDialogFromImage);
        slaResolutionLayout.setOnClickListener(this::showResolutionDialogFromLayout);
        slaResolutionTxtView.setOnClickListener(this::showResolutionDialogFromText);


        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: curSlaId: " + currentSlaId +", "+ requestSlaId+", "+isSlaChecked);
                // Example: the ticket has SLA 4, and the user checks SLA 7, so requestSlaId is 7
                // and the update is sent. Checking 4 again shows the select-different toast. With
                // nothing checked, the toast asks for a different SLA when the ticket has one and
                // for any SLA otherwise.
                if(isSlaChecked) {
                    if (currentSlaId != requestSlaId){
                        // The button stays disabled while the request is in flight. The success
                        // and non-497 failure callbacks of updateSla turn it back on.
                        updateButton.setEnabled(false);
                        updateButton.setClickable(false);
                        updateSla();
                    }else CommonUtils.showToast(getResources().getString(R.string.select_different_sla), getActivity());
                }else CommonUtils.showToast(currentSlaId != 0 ? getResources().getString(R.string.select_different_sla) : getResources().getString(R.string.select_sla), getActivity());
            }
        });

        // An empty list triggers a fetch, and a list passed in through setData is shown as it is.
        // In both cases a plan without SLA replaces the content with a fixed message.
        if (CommonUtils.checkIsEmpty(SLAList)) {
            Log.i(TAG, "initViews: slaList is Empty" );
            if (planDetails.getIsSla()) {
                Log.i(TAG, "initViews: sla is Enabled" );
                loadSla();
            }else {
                Log.i(TAG, "initViews: sla is not Enabled" );
                overAllLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("Sla is Not Enabled");
            }
        }else {
            Log.i(TAG, "initViews: sla List is not Empty" );
            if (planDetails.getIsSla()) {
                Log.i(TAG, "initViews: sla is Enabled" );
                populateAdapter();
            }else {
                Log.i(TAG, "initViews: sla is not Enabled" );
                overAllLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("Sla is Not Enabled");
            }
        }

    }

    /**
     * calls sla list api for listing all the available sla options
     *
     * @throws BeldabexException
     */
    private void loadSla() throws BeldabexException {
        Log.i(TAG, "loadSla: fetching sla list... ");
        // Hides the retry, empty and content views so only the progress bar shows while the
        // request runs.
        reloadLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        overAllLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getSlaService().getSlaList(getActivity(), new Callback<List<SLADetails>>() {
            @Override
            public void onSuccess(Result<List<SLADetails>> result) {
                Log.i(TAG, "onSuccess: sla list fetch success" );
                progressBar.setVisibility(View.GONE);
                if (result != null && result.data != null) {
                    overAllLayout.setVisibility(View.VISIBLE);
                    // The fetched list replaces the field and goes to the listener before the
                    // adapter is rebuilt from it.
                    SLAList = result.data;
                    if (listener != null) listener.setSlaList(SLAList);
                    else Log.e(TAG, "onSuccess: listener is null" );
                    populateAdapter();
                } else {
                    Log.e(TAG, "onSuccess: response is null" );
                    // A null result shows only a message. No retry button is offered on this path,
                    // unlike onFailed.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("Sla Details is Null/Empty , Retry..");
                    overAllLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                if(exception.getErrorCode() == 497){
                    getActivity().setResult(497);
                    getActivity().finish();
                }else{
                    Log.e(TAG, "onFailed: fetch Sla List is Failed : " + exception.getMessage() );
                    // Step 2 makes the retry button refetch only the SLA list, since plan and
                    // feature data were already loaded.
                    reloadLayout(2);
                }

            }
        });
    }

    /**
     * initializing the object of current class
     *
     * @return
     */
    public static SLAFragment newInstance() {
        // Each call creates a fresh instance, so fields such as SLAList, requestSlaId and
        // isSlaChecked start from their defaults.
        slaFragment = new SLAFragment();
        // These become the arguments that onCreateView reads ticket_id, current_sla_id and roleId
        // from.
        BeldabexProperties properties = new BeldabexProperties();
        Bundle bundle = properties.getDetailBundle();
        slaFragment.setArguments(bundle);
        return slaFragment;
    }

    /**
     * recycler view adapter setup
     */
    private void populateAdapter() {
        // Pre-selects the ticket's current SLA. Example: list ids [2, 4, 7] with currentSlaId 4
        // gives lastCheckedPosition 1 and requestSlaId 4. When nothing matches, no row is checked
        // and requestSlaId keeps its previous value.
        slaAdapter = new SLAAdapter(SLAList);
        for(SLADetails details : SLAList) {
            if (details.getId() == currentSlaId) {
                requestSlaId = details.getId();
                slaAdapter.lastCheckedPosition = SLAList.indexOf(details);
                break;
            }
        }
        // The adapter is replaced on each call, so lastCheckedPosition starts again from the
        // search above.
        SLARecyclerView.setAdapter(slaAdapter);
        slaAdapter.notifyDataSetChanged();
    }


    /**
     * setting up a loading view when connection failed for retry connection
     *
     * @param step
     */
    private void reloadLayout(int step) {
        // Each call replaces the reload button's click listener, so only the latest step is
        // retried.
        reloadLayout.setVisibility(View.VISIBLE);
        overAllLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        reloadLayout.findViewById(R.id.reload_button).setOnClickListener(view -> retryLoad(step, view));
    }

    /**
     * attaches a touch helper which disables all drag and swipe movements
     */
    private void setUpItemTouchHelper() {

        ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Zero movement flags enable no drag or swipe direction, so onMove and onSwiped
                // below are never reached through user gestures.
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
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);

        itemTouchHelper.attachToRecyclerView(SLARecyclerView);
    }

    /**
     * calls update sla api for SLA updation
     *
     * @throws BeldabexException
     */
    private void updateSla() throws BeldabexException {
        UpdateSlaDetails updateSlaDetails = new UpdateSlaDetails();
        // The time is sent only when one was chosen. It goes out in whole seconds, and integer
        // division drops the remainder; for example, 90500 ms is sent as 90.
        if (slaResolutionInTimeMS != null)
        {
            Log.i(TAG, "updateSla: sla resolution time >> " + new Date(slaResolutionInTimeMS).getTime());
            updateSlaDetails.setResolutionTime(new Date(slaResolutionInTimeMS).getTime()/1000);
        }
        updateSlaDetails.setRequestId(requestId);
        // Sends the selected row's id, not currentSlaId.
        updateSlaDetails.setSlaId(requestSlaId);
        Log.i(TAG, "updateSla: RoleId" + roleid);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getSlaService().updateSlaDetails(getActivity(), updateSlaDetails, new Callback<Void>() {
            @Override
            public void onSuccess(Result<Void> result) {
                Log.i(TAG, "onSuccess: sla update success");
                progressBar.setVisibility(View.GONE);
                updateButton.setEnabled(true);
                updateButton.setClickable(true);
                // Sets result code 5001 on the host activity before the listener is notified and
                // the fragment dismisses itself.
                getActivity().setResult(5001);
                CommonUtils.showToast("SLA Updated successfully", getActivity());
                if(listener != null) listener.updateStatus(TicketDetailActivity.TKT_SLA_UPDATED);
                else Log.e(TAG, "onSuccess: slaUpdate listener is null" );
                dismiss();
            }

            @Override
            public void onFailed(BeldabexException exception) {
                // On 497 the button and progress bar are left as they are, because the host
                // activity is being finished.
                if(exception.getErrorCode() == 497){
                    getActivity().setResult(497);
                    getActivity().finish();
                }else{
                    Log.e(TAG, "onError: sla update Failed : " + exception.getMessage() );
                    progressBar.setVisibility(View.GONE);
                    updateButton.setEnabled(true);
                    updateButton.setClickable(true);
                    // Other failures re-enable the button so the user can submit again, and show
                    // the server's message in a dialog.
                    CommonUtils.displayDialog("SLA Update Failed : " + exception.getMessage(), getActivity());
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: SlaFragment , resultCode :" + resultCode + " ,requestCode :" + requestCode);
        // Passes a 497 result from a launched activity up to the host activity and finishes it,
        // matching the service callbacks.
        if (resultCode == 497){
            getActivity().setResult(497);
            getActivity().finish();
        }
    }

    /**
     * Single-choice list: only the row at lastCheckedPosition is bound as checked. A click moves
     * that position and rebinds every row.
     */
    private class SLAAdapter extends RecyclerView.Adapter {

        /**
         * -1 means no row is checked.
         */
        private int lastCheckedPosition = -1;

        private List<SLADetails> SLAStateList;

        public SLAAdapter(List<SLADetails> list) {
            SLAStateList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StatesViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StatesViewHolder recyclerViewHolder = (StatesViewHolder) holder;
            // Rows are recycled, so the check state is set from lastCheckedPosition on every bind
            // instead of being kept in the view.
            recyclerViewHolder.isCheck.setChecked(position == lastCheckedPosition);
            SLADetails current = SLAStateList.get(position);
            recyclerViewHolder.state.setText(current.getSla());
            recyclerViewHolder.isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked is recorded. The SLA id goes into the arguments
                    // bundle under SLA_FILTER, and a change to unchecked does nothing.
                    if(isChecked){
                        isSlaChecked = true;
                        bundle.putBoolean(SLA, true);
                        bundle.putInt(SLA_FILTER, current.getId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the fragment's SLAList. populateAdapter hands that same list to the adapter
            // as SLAStateList.
            return SLAList.size();
        }

        private class StatesViewHolder extends RecyclerView.ViewHolder {

            /**
             * Field initializers run after the super constructor, so itemView is already set when
             * this lookup runs.
             */
            TextView state = itemView.findViewById(R.id.state);

            CheckBox isCheck;

            public StatesViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.state_view, parent, false));
                isCheck = itemView.findViewById(R.id.stateCheck);
                isCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the clicked row, then rebinds every row so that only this one
                        // shows checked.
                        lastCheckedPosition = getAdapterPosition();
                        notifyItemRangeChanged(0, SLAStateList.size());
                        // requestSlaId changes only when the position lies inside the list and its
                        // entry is non-null.
                        if (lastCheckedPosition < SLAStateList.size() && SLAStateList.get(lastCheckedPosition) != null){
                            requestSlaId = SLAStateList.get(lastCheckedPosition).getId();
                        }
                        Log.i(TAG, "onClick: currentSlaId >> " + currentSlaId + " , requestSlaId >> " + requestSlaId);
                        // Same visibility rule as initViews, with one more condition: the clicked
                        // SLA must be the ticket's current one. Example: with currentSlaId 4,
                        // clicking id 7 hides the row and clicking id 4 shows it again.
                        if (featuresDetails.getCustomSLATimeDetails() != null && featuresDetails.getCustomSLATimeDetails().isEnabled()){
                            if (featuresDetails.getCustomSLATimeDetails().getConfigDetails() != null){
                                Log.i(TAG, "initViews: custom sla config details is not null : values >> " + featuresDetails.getCustomSLATimeDetails().getConfigDetails().toString());
                                if (!CommonUtils.checkIsEmpty(slaStatus) && !slaStatus.equals("PAUSED")){
                                    if ((roleid == 3 || roleid == 5) && featuresDetails.getCustomSLATimeDetails().getConfigDetails().isSupervisorCanUpdate()){
                                        slaResolutionLayout.setVisibility(currentSlaId > 0 && currentSlaId == requestSlaId ? View.VISIBLE : View.GONE);
                                        // Each permitted-role branch returns after setting the
                                        // visibility, so only the paths that allow no update reach
                                        // the hide below.
                                        return;
                                    }else if (roleid == 2 && featuresDetails.getCustomSLATimeDetails().getConfigDetails().isAgentCanUpdate()){
                                        slaResolutionLayout.setVisibility(currentSlaId > 0 && currentSlaId == requestSlaId ? View.VISIBLE : View.GONE);
                                        return;
                                    }else if (roleid == 6 && featuresDetails.getCustomSLATimeDetails().getConfigDetails().isHelpdeskCanUpdate()){
                                        slaResolutionLayout.setVisibility(currentSlaId > 0 && currentSlaId == requestSlaId ? View.VISIBLE : View.GONE);
                                        return;
                                    }else Log.i(TAG, "onClick: roleId >> " + roleid + " , this role sla update not enabled..");
                                }else Log.i(TAG, "onClick: current sla state is paused");
                            }else Log.i(TAG, "onClick: custom sla time config details is null");
                        }
                        // Reached when the feature is off, the config is missing, the SLA is
                        // paused or empty, or the role is not allowed.
                        slaResolutionLayout.setVisibility(View.GONE);
                    }
                });

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only when it still points at this instance, so a newer
        // instance from newInstance is not dropped.
        if (slaFragment == this) slaFragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows on resume so the check marks again match lastCheckedPosition.
        if (slaAdapter != null) slaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Runs only when the fragment is shown as a dialog. It is sized to full width and a height
        // of display height divided by 1.7, for example 1700 px gives 1000 px, and it is anchored
        // to the bottom with the background dimmed.
        if (dialog != null) {
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            DisplayMetrics metrics = CommonUtils.getDisplayMetrics(getActivity());
            int displayHeight = metrics.heightPixels;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (displayHeight / 1.7));
            final Window windowMain = dialog.getWindow();
            WindowManager.LayoutParams lParams = windowMain.getAttributes();
            windowMain.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.details_update_frag_bg));
            lParams.gravity = Gravity.BOTTOM;
            lParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            windowMain.setAttributes(lParams);
        }

    }

    /**
     * @param detailsUpdateListener
     * @param slaList
     * @param slaResolutionInTimeMS
     * @param slaStatus
     */
    public void setData(TicketUpdateListener detailsUpdateListener, List<SLADetails> slaList, Long slaResolutionInTimeMS, String slaStatus) {
        // Should be called before the view is created: initViews reads slaStatus and SLAList, and
        // a non-empty slaList skips the list fetch.
        this.slaResolutionInTimeMS = slaResolutionInTimeMS;
        this.slaStatus = slaStatus;
        this.listener = detailsUpdateListener;
        this.SLAList = slaList;
    }

    @Override
    public void setSlaResolutionTime(Long slaResolutionTimeMs) {
        Log.i(TAG, "setSlaResolutionTime: slaResolutionTimeMs >> " + slaResolutionTimeMs);
        // A null time is ignored, so the previous value and the current state stay as they were.
        if (slaResolutionTimeMs != null){
            // Stored first so that updateSla includes it, and so that a reopened dialog starts
            // from it.
            slaResolutionInTimeMS = slaResolutionTimeMs;
            Date date=new Date(slaResolutionTimeMs);
            // The formatter only serves the log line below. It uses the profile's time zone when
            // one is set and the device default otherwise.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy | hh:mm a", Locale.getDefault());
            if(BeldabexCore.getUserProfile() != null && !CommonUtils.checkIsEmpty(BeldabexCore.getUserProfile().getTimezone())){
                Log.i(TAG, "setSlaResolutionTime: user profile timezone value >> " + BeldabexCore.getUserProfile().getTimezone());
                format.setTimeZone(TimeZone.getTimeZone(BeldabexCore.getUserProfile().getTimezone()));
            }
            // Choosing a time submits the update straight away with the current requestSlaId. This
            // skips the isSlaChecked and different-SLA checks of the update button.
            updateButton.setEnabled(false);
            updateButton.setClickable(false);
            updateSla();
            Log.i(TAG, "setSlaResolutionTime: date and time of sla >> " + format.format(date.getTime()));
        }
    }
}
