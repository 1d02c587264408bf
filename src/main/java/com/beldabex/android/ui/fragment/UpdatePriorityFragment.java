/*
 * Shows a dialog listing ticket priorities as single-choice checkboxes and sends the chosen
 * priority for one ticket to the priority service. newInstance hands out a shared instance with
 * fresh arguments; setData can supply the listener and a cached list before it is shown.
 * onCreateView reads the current priority id, role and ticket id from those arguments, rejects a
 * bad role or missing ticket id, and then builds the views. The list comes from setData or from
 * fetchPriorityList, and the adapter pre-checks the current priority. Checking a row records its
 * id, and the update button sends it only if it differs from the current one.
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
import com.beldabex.android.core.model.PriorityDetails;
import com.beldabex.android.core.model.PriorityUpdateDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.interfaces.TicketUpdateListener;
import com.beldabex.android.ui.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdatePriorityFragment extends BaseFragment {

    /**
     * Single shared instance handed out by newInstance; onDestroy clears it only when this
     * instance is the one destroyed.
     */
    private static UpdatePriorityFragment updatePriorityFragment;
    public static final String TAG = UpdatePriorityFragment.class.getSimpleName();

    private PriorityAdapter priorityAdapter;
    private RecyclerView priorityRecyclerView;
    private Button update;
    /**
     * Starts empty, so initViews fetches from the service unless setData supplied a non-empty list
     * first.
     */
    private List<PriorityDetails> priorityList = new ArrayList<>();
    private ProgressBar progressBar;
    private View reloadLayout;
    private View rootView;
    private TextView emptyView;
    private Bundle bundle;
    /**
     * Becomes true only once the user checks a row, so the pre-checked current priority alone
     * cannot trigger an update; newInstance resets it.
     */
    private boolean isPriorityChecked;
    /**
     * Stays -1 when the arguments lack "current_priority_id", in which case no row matches and
     * none is pre-checked.
     */
    private int currentPriorityId = -1;

    private TicketUpdateListener listener;

    private String requestId;
    /**
     * Priority id of the row the user last checked; updatepriority sends this value.
     */
    private int requestPriority;

    /**
     * Role id from the arguments, checked in onCreateView and passed to updateTicketPriority.
     */
    private int role;

    /**
     * Needs rootView and bundle set, so it runs only from onCreateView after the arguments pass
     * validation.
     */
    private void initViews() throws BeldabexException {
        priorityRecyclerView = rootView.findViewById(R.id.states_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        priorityRecyclerView.setLayoutManager(layoutManager);
        priorityRecyclerView.setItemAnimator(new DefaultItemAnimator());

        progressBar = rootView.findViewById(R.id.pri_prgsbar);
        emptyView = rootView.findViewById(R.id.priority_emptyView);
        reloadLayout = rootView.findViewById(R.id.priority_reloadView);

        ((TextView)rootView.findViewById(R.id.title_label)).setText(bundle.getString("title", "Priority"));
        rootView.findViewById(R.id.close_frag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View actionLayout = rootView.findViewById(R.id.action_lyout);
        update = actionLayout.findViewById(R.id.ok);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: current priority 2 and the user checks 3, so the update runs; checking
                // 2 again, or checking nothing, shows the toast instead.
                if(isPriorityChecked && currentPriorityId != requestPriority){
                    // Disabling the button blocks repeat taps while the request is in flight;
                    // onFailed re-enables it, and onSuccess dismisses the dialog.
                    update.setEnabled(false);
                    update.setClickable(false);
                    updatepriority();
                } else {
                    CommonUtils.showToast(getResources().getString(R.string.select_different_priority), getActivity());
                }
            }
        });

        // A list passed through setData is reused as is, with no network call.
        if(CommonUtils.checkIsEmpty(priorityList)) {
            loadPriorityList();
        } else {
           populateAdapter();
        }

        setUpItemTouchHelper();
    }

    /**
     * Shows only the progress bar while loading; onSuccess or onFailed then decides which of the
     * list, empty view or reload view appears.
     */
    private void loadPriorityList() throws BeldabexException {
        Log.i(TAG, "loadPriorityList: fetching prioities... ");
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        priorityRecyclerView.setVisibility(View.GONE);

        BeldabexCore.getInstance().getPriorityService().fetchPriorityList(getActivity(), false, new Callback<List<PriorityDetails>>() {
            @Override
            public void onSuccess(@NonNull Result<List<PriorityDetails>> response) {
                progressBar.setVisibility(View.GONE);
                // An empty list is treated like a missing one: the empty view shows and the action
                // row with the update button is hidden.
                if (response != null && response.data.size() > 0) {
                    priorityRecyclerView.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.action_lyout).setVisibility(View.VISIBLE);
                    // The fetched list is handed to the listener as well, so the caller can keep
                    // it and pass it back through setData.
                    priorityList = response.data;
                    if(listener != null){
                        listener.setPriorityList(priorityList);
                    } else {
                        Log.e(TAG, "onSuccess: listener is null");
                    }
                    populateAdapter();
                } else {
                    Log.e(TAG, "onSuccess: response is null");
                    emptyView.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.action_lyout).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(@NonNull BeldabexException error) {
                progressBar.setVisibility(View.GONE);
                // Error code 497 sets the host activity's result to 497 and finishes it, rather
                // than offering a reload; onActivityResult and updatepriority treat it the same
                // way.
                if(error.getErrorCode() == 497){
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    Log.e(TAG, "onFailed :onError Occured : " + error.getMessage());
                    rootView.findViewById(R.id.action_lyout).setVisibility(View.GONE);
                    reloadLayout();
                }
            }
        });

    }

    /**
     * Returns one shared instance on every call until it is destroyed and replaces its arguments
     * with a fresh detail bundle from BeldabexProperties each time. Fields set earlier, such as
     * the listener and the list, stay on that shared instance, and the selection is cleared.
     */
    public static UpdatePriorityFragment newInstance() {
        if(updatePriorityFragment == null) {
            updatePriorityFragment = new UpdatePriorityFragment();
        }
        BeldabexProperties properties = new BeldabexProperties();
        Bundle bundle = properties.getDetailBundle();

        updatePriorityFragment.setArguments(bundle);
        updatePriorityFragment.isPriorityChecked = false;
        return updatePriorityFragment;
    }

    /**
     * Builds a new adapter over priorityList and pre-checks the row whose id equals
     * currentPriorityId. Example: ids [1, 2, 3] with current id 2 gives lastCheckedPosition 1;
     * with no match it stays -1 and nothing is checked.
     */
    private void populateAdapter() {
        priorityAdapter = new PriorityAdapter(priorityList);
        for (PriorityDetails details : priorityList){
            if (details.getPriorityId() == currentPriorityId){
                priorityAdapter.lastCheckedPosition = priorityList.indexOf(details);
                break;
            }
        }
        priorityRecyclerView.setAdapter(priorityAdapter);
        priorityAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps a single checked row through lastCheckedPosition: each bind sets the checkbox from
     * that position, and a click moves it and rebinds every row.
     */
    private class PriorityAdapter extends RecyclerView.Adapter {

        private int lastCheckedPosition = -1;
        private List<PriorityDetails> priorityStateList;

        public PriorityAdapter(List<PriorityDetails> priorityStateList) {
            this.priorityStateList = priorityStateList;
        }

        @Override
        public int getItemCount() {
            // Counts priorityList, the outer field, which populateAdapter passes in as
            // priorityStateList, so both refer to the same list.
            return priorityList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            StatesViewHolder statesViewHolder = (StatesViewHolder) holder;
            // The old listener is removed before setChecked, so restoring the checked state of a
            // recycled row does not fire it and overwrite the recorded choice.
            statesViewHolder.isCheck.setOnCheckedChangeListener(null);
            statesViewHolder.isCheck.setChecked(position == lastCheckedPosition);

            PriorityDetails priorityDetails = priorityStateList.get(position);
            if (priorityDetails != null) {
                statesViewHolder.state.setText(priorityDetails.getPriorityState());
                statesViewHolder.isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        // Only a check is recorded; unchecking is ignored, so requestPriority
                        // keeps the last checked id. The check fires before the click handler
                        // below moves lastCheckedPosition.
                        if(b) {
                            isPriorityChecked = true;
                            // Writes into the arguments bundle as well, so the flag and the chosen
                            // id survive on the shared instance's arguments.
                            bundle.putBoolean("priority", true);
                            bundle.putInt("priority_filter", priorityDetails.getPriorityId());
                            requestPriority = priorityDetails.getPriorityId();
                        }
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StatesViewHolder(parent);
        }

        private class StatesViewHolder extends RecyclerView.ViewHolder {

            TextView state;
            CheckBox isCheck;
            RelativeLayout itemLyout;

            public StatesViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.state_view, parent, false));
                state = itemView.findViewById(R.id.state);
                isCheck = itemView.findViewById(R.id.stateCheck);
                itemLyout = itemView.findViewById(R.id.state_view_lyout);

                // Clicking an already checked box unchecks it, but the click still sets
                // lastCheckedPosition to the same row and the rebind checks it again.
                isCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lastCheckedPosition = getAdapterPosition();
                        // Rebinding every row unchecks the previously checked one, since each bind
                        // compares its position with lastCheckedPosition.
                        notifyItemRangeChanged(0, priorityList.size());
                    }
                });
            }
        }

        /**
         * Removes from the list shared with priorityList and does not notify the adapter, so the
         * caller must refresh the view.
         */
        public void removeItem(int position) {
            priorityStateList.remove(position);
        }
    }

    /**
     * Shows only the reload view; its button hides that view again and repeats the fetch from the
     * start.
     */
    private void reloadLayout(){
        reloadLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        priorityRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        reloadLayout.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadLayout.setVisibility(View.GONE);
                loadPriorityList();
            }
        });
    }

    // Attaches a touch helper that allows neither dragging nor swiping.
    private void setUpItemTouchHelper() {

        ItemTouchHelper.Callback simpleCallback = new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return 0;
            }


            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

        };
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(priorityRecyclerView);
    }

    /**
     * Sends the ticket id from the arguments and the priority the user checked, under the role
     * read in onCreateView.
     */
    private void updatepriority() throws BeldabexException {

        PriorityUpdateDetails priorityUpdateDetails = new PriorityUpdateDetails();
        priorityUpdateDetails.setRequestId(requestId);
        priorityUpdateDetails.setPriorityId(requestPriority);

        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        priorityRecyclerView.setVisibility(View.VISIBLE);

        // The list stays visible while the progress bar shows, so the request overlays the current
        // selection instead of replacing it.
        BeldabexCore.getInstance().getPriorityService().updateTicketPriority(getActivity(), role, priorityUpdateDetails, new Callback<ResponseMessage>() {
            @Override
            public void onSuccess(@NonNull Result<ResponseMessage> response) {
                progressBar.setVisibility(View.GONE);
                if(response != null){
                    Log.i(TAG, "onSuccess: priority update successful");
                    if(getActivity() != null){
                        // Result code 5001 is set on the host activity only while the fragment is
                        // still attached, since getActivity() can be null by then.
                        getActivity().setResult(5001);
                        CommonUtils.showToast("Priority Updated successfully", getActivity());
                    }
                    if(listener != null){
                        listener.updateStatus(TicketDetailActivity.TKT_PRI_UPDATED);
                    } else {
                        Log.e(TAG, "onSuccess: priorityUpdate failed, listener is null");
                    }
                    // Clears the priority flag stored in the arguments by the check listener once
                    // the update has succeeded.
                    bundle.putBoolean("priority", false);
                } else {
                    CommonUtils.showToast("Priority Update Failed , Server Not Response , retry", getActivity());
                    Log.e(TAG, "onSuccess: result is null");
                }
                // Dismisses after both a success and a null response; only onFailed keeps the
                // dialog open so the user can retry.
                dismiss();
            }

            @Override
            public void onFailed(@NonNull BeldabexException error) {
                progressBar.setVisibility(View.GONE);
                if(error.getErrorCode() == 497){
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    Log.e(TAG, "onError: priority update Failed : " + error.getMessage());
                    update.setEnabled(true);
                    update.setClickable(true);
                    CommonUtils.displayDialog("Priority Update Failed : " + error.getMessage(), getActivity());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: UpdatePriorityFragment , resultCode :" + resultCode + " , requestCode :" + requestCode);

        // Passes a 497 result from a child activity up to the host activity and closes it,
        // matching the service callbacks.
        if(resultCode == 497) {
            getActivity().setResult(497);
            getActivity().finish();
        }
    }

    /**
     * Throws when the arguments are missing, the role fails CommonUtils.isAuthorisedRoleId, or
     * "ticket_id" is absent, dismissing the dialog first each time.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_priority, container, false);
        Log.i(TAG, "onCreateView: UpdatePriorityFragment is Running...");

        bundle = getArguments();
        if(bundle != null) {
            // "roleId" has no default here, so a missing role reads as 0 and must still pass the
            // role check.
            currentPriorityId = bundle.getInt("current_priority_id", -1);
            Log.i(TAG, "onCreateView: currentPriorityId: " + currentPriorityId);

            role = bundle.getInt("roleId");
            requestId = bundle.getString("ticket_id");

            if(!CommonUtils.isAuthorisedRoleId(role)){
                this.dismiss();
                throw new UnauthorisedException("Unauthorised role in this operation");
            }

            if(requestId != null) {
                initViews();
            } else {
                dismiss();
                throw new NullDataFoundException("value 'ticketId' is missing in the passed bundle");
            }

        } else {
            // The empty bundle is assigned before throwing, so bundle is not left null on the
            // instance.
            bundle = new Bundle();
            dismiss();
            throw new NullDataFoundException("passed bundle value is null");
        }

        return rootView;
    }

    /**
     * Must be called before the view is created for the list to be used, because initViews reads
     * priorityList once when it builds the views.
     */
    public void setData(TicketUpdateListener listener, List<PriorityDetails> priorityList){
        this.listener = listener;
        this.priorityList = priorityList;
    }

    /**
     * Rebinding on resume reapplies the checked row from lastCheckedPosition to any rows shown
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(priorityAdapter != null){
            priorityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps an instance created later by newInstance from being cleared by an older
        // one being destroyed.
        if(updatePriorityFragment == this){
            updatePriorityFragment = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {

            dialog.setCancelable(true);

            // Show the dialog at half the screen height.
            DisplayMetrics metrics = CommonUtils.getDisplayMetrics(getActivity());
            int height = metrics.heightPixels;

            // Example: a display 1920 pixels high gives a dialog 960 pixels high, spanning the
            // full width.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,  (height / 2));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.details_update_frag_bg));

            // Pins the dialog to the bottom edge and dims the screen behind it, so it appears as a
            // bottom sheet over the ticket screen.
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }
}
