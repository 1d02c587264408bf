/*
 * Shows a bottom-anchored dialog that lists the workflow states a ticket can move to, and submits
 * the chosen state change through the core state service. The states come from setData, or from
 * fetchWorkflowStates when that list is empty, using the ticket id and role read from the fragment
 * arguments in onCreateView. Tapping a row's checkbox sets selectedState in the inner adapter.
 * Depending on the role and the state's note, happy-code and mandatory-field flags, the tap then
 * shows the note input or opens StateUpdateDialogView. The OK button runs updateState, which
 * builds an UpdateStateDetail or UpdateStateChanges request, or leaves the submit to that dialog,
 * which reports back through updateStatus.
 */
package com.beldabex.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.UpdateStateChanges;
import com.beldabex.android.core.model.UpdateStateDetail;
import com.beldabex.android.core.model.UpdateStateResponse;
import com.beldabex.android.core.model.WorkflowState;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.interfaces.TicketUpdateListener;
import com.beldabex.android.ui.interfaces.UpdateCustomFieldListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.dialogviews.StateUpdateDialogView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice state picker for one ticket. Its fields are shared between the load path, the row
 * click handler in StatesAdapter and the submit path in updateState.
 */
public class UpdateStateFragment extends BaseFragment implements UpdateCustomFieldListener {

    public static final String TAG = UpdateStateFragment.class.getSimpleName();
    private RecyclerView statesRecyclerView;
    private StatesAdapter statesAdapter;
    /**
     * Replaced by setData or by a successful fetch. onCreateView fetches from the service only
     * when this list is empty.
     */
    private List<WorkflowState> workflowStateList = new ArrayList<>();
    private Bundle bundle;
    private String requestId;
    private ProgressBar progressBar;
    private View reloadLayoutView;
    private TextInputLayout noteLayout;
    private TextView emptyView;
    /**
     * Overwritten from the "roleId" argument in onCreateView before any request is made. Users and
     * managers follow a simpler path: no happy code, no mandatory fields, and never a private
     * note.
     */
    private int role = 2;
    private LinearLayoutManager mLayoutManager;
    private TextInputEditText noteEdittext;
    private Button update;
    private TicketUpdateListener listener;
    /**
     * Custom fields of the ticket. They are matched by field type id against the selected state's
     * mandatory field ids.
     */
    private List<SubmitTicketConfig> ticketConfigList = new ArrayList<>();
    private CheckBox privateNote;
    /**
     * Id of the ticket's present state, read from "current_state_id" and defaulting to 0. It
     * preselects the matching row and blocks submitting the same state again.
     */
    private int currentStatesId;
    /**
     * Set only when a row's checkbox is clicked, so it stays null until the user taps a row, even
     * when a row is shown preselected.
     */
    private WorkflowState selectedState;
    private View rootView;

    /**
     * newInstance hands out this one object on every call. Fields such as the state list, listener
     * and selection therefore persist between showings in the same process.
     */
    private static UpdateStateFragment updateStateFragment;

    /**
     * Needs bundle to be assigned first, because the title is read from it. onCreateView calls
     * this only after the argument checks pass.
     */
    private void initViews(View rootView) {
        progressBar = rootView.findViewById(R.id.states_prgsbar);
        statesRecyclerView = rootView.findViewById(R.id.states_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        statesRecyclerView.setLayoutManager(mLayoutManager);
        statesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        noteLayout = rootView.findViewById(R.id.remark_txt_ip_layout);
        privateNote = rootView.findViewById(R.id.private_note);
        noteEdittext = rootView.findViewById(R.id.remarks_edittext);
        emptyView = rootView.findViewById(R.id.state_emptyView);
        reloadLayoutView = rootView.findViewById(R.id.state_reloadView);
        TextView title = rootView.findViewById(R.id.title_label);
        // Falls back to "States" when the arguments carry no title.
        title.setText(bundle.getString("title", "States"));
        rootView.findViewById(R.id.close_frag).setOnClickListener(v -> dismiss());
        View actionLyout = rootView.findViewById(R.id.action_lyout);
        update = actionLyout.findViewById(R.id.ok);
        // The button is disabled before updateState runs so a second tap cannot send a duplicate
        // request. updateState re-enables it when the note is missing, and the failure callback
        // re-enables it when the request fails.
        update.setOnClickListener(v -> {
            Log.i(TAG, "onClick: currentStatesId: " + currentStatesId + ", " + selectedState);
            if (selectedState != null) {
                // Submitting the state the ticket already has is refused with a toast, and no
                // request is built.
                if (currentStatesId == selectedState.getId()) {
                    CommonUtils.showToast(getResources().getString(R.string.select_different_state), getActivity());
                } else {
                    update.setEnabled(false);
                    update.setClickable(false);
                    updateState();
                }
            } else {
                CommonUtils.showToast(getResources().getString(R.string.select_state), getActivity());
            }
        });
    }

    /**
     * Hides the empty, reload and list views and shows only the progress bar while fetching. The
     * callbacks then choose which of these views to reveal.
     */
    private void loadStates() {
        Log.i(TAG, "loadStates: loading workflow states... ");
        emptyView.setVisibility(View.GONE);
        reloadLayoutView.setVisibility(View.GONE);
        statesRecyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The fetch is scoped by the current role and the ticket id taken from the arguments.
        BeldabexCore.getInstance().getStateService().fetchWorkflowStates(getActivity(), role, requestId, new Callback<List<WorkflowState>>() {
            @Override
            public void onFailed(BeldabexException beldabexException) {
                progressBar.setVisibility(View.GONE);
                // Error code 497 is not shown to the user. It is passed on as the activity's
                // result and the activity is finished.
                if (beldabexException.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    Log.e(TAG, "loadStates : onFailed: " + beldabexException.getMessage());
                    if (listener != null) {
                        // The listener gets null so it does not keep a state list from an earlier
                        // load. The action buttons are hidden and the reload view offers a retry.
                        listener.setWorkflowStates(null);
                    }
                    rootView.findViewById(R.id.action_lyout).setVisibility(View.GONE);
                    reloadLayout();
                }
            }

            @Override
            public void onSuccess(Result<List<WorkflowState>> result) {
                progressBar.setVisibility(View.GONE);
                // A null result or an empty data list both lead to the empty view with the action
                // buttons hidden.
                if (result == null || result.data.size() <= 0) {
                    rootView.findViewById(R.id.action_lyout).setVisibility(View.GONE);
                    statesRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    statesRecyclerView.setVisibility(View.VISIBLE);
                    // Keeping the fetched list lets a later onCreateView populate the adapter
                    // directly instead of fetching again.
                    workflowStateList = result.data;
                    rootView.findViewById(R.id.action_lyout).setVisibility(View.VISIBLE);
                    populateAdapter();
                    if (listener != null) {
                        listener.setWorkflowStates(workflowStateList);
                    }
                }
            }
        });
    }

    /**
     * Reuses the static instance and refreshes its arguments from
     * BeldabexProperties().getDetailBundle(), which may throw NullDataFoundException. The same
     * fragment object, with its earlier fields, is returned each time.
     */
    public static UpdateStateFragment newInstance() throws NullDataFoundException {
        if (updateStateFragment == null) {
            updateStateFragment = new UpdateStateFragment();
        }
        updateStateFragment.setArguments(new BeldabexProperties().getDetailBundle());
        return updateStateFragment;
    }

    /**
     * Rebuilds the adapter from workflowStateList. It toggles the empty view and the action
     * buttons depending on whether the list has entries.
     */
    private void populateAdapter() {
        Log.i(TAG, "populateAdapter: workFlowStateList: " + workflowStateList);
        if (workflowStateList == null || workflowStateList.isEmpty()) {
            rootView.findViewById(R.id.action_lyout).setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getResources().getString(R.string.no_states));
        } else {
            emptyView.setVisibility(View.GONE);
            rootView.findViewById(R.id.action_lyout).setVisibility(View.VISIBLE);
        }
        statesAdapter = new StatesAdapter(getActivity(), workflowStateList);
        // Preselects the first row whose id equals currentStatesId. For example, with state ids
        // [3, 5, 8] and a current id of 5, lastCheckedPosition becomes 1. With no match it stays
        // -1 and no row is checked. This only marks the row; selectedState is not set.
        for (WorkflowState workflowState : workflowStateList) {
            if (workflowState.getId() == currentStatesId) {
                statesAdapter.lastCheckedPosition = workflowStateList.indexOf(workflowState);
                break;
            }
        }
        statesRecyclerView.setAdapter(statesAdapter);
        // The adapter is new, so every row is bound fresh and the preselected checkbox is drawn.
        statesAdapter.notifyDataSetChanged();
    }

    /**
     * Shows only the reload view. Each call sets a new click listener on the reload button,
     * replacing the one set before.
     */
    private void reloadLayout() {
        reloadLayoutView.setVisibility(View.VISIBLE);
        statesRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Retrying hides the reload view and repeats the whole fetch, which shows the progress bar
        // again.
        reloadLayoutView.findViewById(R.id.reload_button).setOnClickListener(v -> {
            reloadLayoutView.setVisibility(View.GONE);
            loadStates();
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated first so that initViews and the load path can look up their
        // children through rootView.
        rootView = inflater.inflate(R.layout.fragment_states, container, false);
        Log.i(TAG, "onCreateView: StateFragment is Running...");
        // The arguments must hold "ticket_id" and an authorised "roleId". If either check fails,
        // the dialog is dismissed and an exception is thrown. onCreateView declares no throws
        // clause, so these exceptions are unchecked.
        bundle = getArguments();
        if (bundle == null) {
            dismiss();
            throw new NullDataFoundException("passed bundle value is null");
        } else {
            requestId = bundle.getString("ticket_id");
            // role is overwritten here, so its default of 2 only matters before the view is
            // created.
            role = bundle.getInt("roleId");
            if (requestId == null) {
                dismiss();
                throw new NullDataFoundException("value 'ticketId' is missing in the passed bundle");
            }
            if (!CommonUtils.isAuthorisedRoleId(role)) {
                dismiss();
                throw new UnauthorisedException("Unauthorised role in this operation");
            }
            // A missing "current_state_id" yields 0, which matches no row unless a state has id 0.
            currentStatesId = bundle.getInt("current_state_id", 0);
            initViews(rootView);
            setUpItemTouchHelper();
            // A list supplied through setData, or kept from an earlier fetch, is shown without
            // calling the service.
            if (CommonUtils.checkIsEmpty(workflowStateList)) {
                loadStates();
            } else {
                populateAdapter();
            }
            return rootView;
        }
    }

    /**
     * Returns the empty extras object, so view models made through the default factory get no
     * creation extras from this fragment.
     */
    @Override
    public androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    /**
     * Attaches an ItemTouchHelper whose movement flags are 0. With no drag or swipe directions
     * enabled, gestures never start a move or swipe, so onMove and onSwiped are not reached
     * through user input.
     */
    private void setUpItemTouchHelper() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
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
                Log.i(TAG, "onSwiped: direction: " + direction);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(statesRecyclerView);
    }

    /**
     * Validates the input for the selected state and builds the request. It then either sends the
     * request itself, or opens StateUpdateDialogView and leaves the sending to that dialog, which
     * is marked by isPerformanceAllowed being false.
     */
    private void updateState() {
        Log.i(TAG, "updateState: method called..");
        CommonUtils.hideKeyboard(noteEdittext, getContext());
        if (selectedState != null) {
            // Users and managers always send false for the private flag. Other roles send the
            // checkbox value.
            boolean privateNoteTxtIp = role == Constants.ROLE_USER || role == Constants.ROLE_MANAGER ? false : privateNote.isChecked();
            Object updateStateRequest = null;
            boolean isPerformanceAllowed = true;
            List<SubmitTicketConfig> mandatoryFieldsList = new ArrayList<>();

            //getting mandatory fields list, if it is exist..
            if (selectedState.getMandatoryFieldsList() != null &&
                    selectedState.getMandatoryFieldsList().size() > 0
                    && ticketConfigList != null
                    && ticketConfigList.size() > 0) {
                Log.i(TAG, "updateState: mandatory fields list and ticket custom fields list is not null");
                // Collects every ticket config whose field type id is among the state's mandatory
                // ids. For example, mandatory ids [4, 7] against configs with ids 4, 5 and 7 yield
                // the configs for 4 and 7. equals compares the boxed Integer values instead of
                // object identity.
                for (Integer fieldTypeId : selectedState.getMandatoryFieldsList()) {
                    for (SubmitTicketConfig ticketConfig : ticketConfigList) {
                        if (ticketConfig.getFieldTypeId().equals(fieldTypeId)) {
                            mandatoryFieldsList.add(ticketConfig);
                        }
                    }
                }
                Log.i(TAG, "onClick: mandatory fields list size >> " + mandatoryFieldsList.size());
            }

            // For users and managers, only the note flag matters. Happy codes and mandatory fields
            // are not checked on this path.
            if (role == Constants.ROLE_MANAGER || role == Constants.ROLE_USER) {
                Log.i(TAG, "updateState: role is user and manager..");
                if (selectedState.getNoteStatus()) {
                    Log.i(TAG, "updateState: happy code not required , notes required..");
                    // An empty note stops the submit. A dialog asks for remarks, and the button
                    // that the click handler disabled is enabled again.
                    if (CommonUtils.checkIsEmpty(noteEdittext.getText()) || CommonUtils.checkIsEmpty(noteEdittext.getText().toString())) {
                        CommonUtils.displayDialog(getResources().getString(R.string.enter_remarks), getActivity());
                        update.setEnabled(true);
                        update.setClickable(true);
                        return;
                    } else {
                        UpdateStateDetail updateStateDetail = new UpdateStateDetail();
                        // requestId must be numeric text; otherwise Integer.parseInt throws
                        // NumberFormatException.
                        updateStateDetail.setRequestId(Integer.parseInt(requestId));
                        updateStateDetail.setPrivate(privateNoteTxtIp);
                        updateStateDetail.setStatus(selectedState.getId());
                        updateStateDetail.setRole(role);
                        updateStateDetail.setHappyCode("");
                        updateStateDetail.setContentType("text/plain");
                        // The note text travels as the subject, with the content type set to
                        // "text/plain".
                        updateStateDetail.setSubject(noteEdittext.getText().toString());
                        updateStateRequest = updateStateDetail;
                    }
                } else {
                    Log.i(TAG, "updateState: happy and notes also not required..");
                    // When no note is needed, the lighter UpdateStateChanges request is sent, and
                    // it carries no note text.
                    UpdateStateChanges updateStateChanges = new UpdateStateChanges();
                    updateStateChanges.setRequestId(Integer.parseInt(requestId));
                    updateStateChanges.setStatus(selectedState.getId());
                    updateStateChanges.setHappyCode("");
                    updateStateChanges.setRole(role);
                    updateStateRequest = updateStateChanges;
                }
                update.setEnabled(false);
                update.setClickable(false);
            } else {
                Log.i(TAG, "updateState: role is not user and manager..");

                // For other roles, a happy code or any mandatory field takes precedence over the
                // note. StateUpdateDialogView collects these and submits on its own, so no request
                // is sent here and the button stays disabled.
                if (selectedState.isRequiredHappyCode() || mandatoryFieldsList.size() > 0) {
                    Log.i(TAG, "updateState: happy code required or mandatory fields required..");
                    StateUpdateDialogView statesDialogView = new StateUpdateDialogView(UpdateStateFragment.this, selectedState,
                            role, requestId, mandatoryFieldsList);
                    statesDialogView.show(getActivity().getSupportFragmentManager(), "custom_otp_dialog_view");
                    isPerformanceAllowed = false;
                } else if (!selectedState.getNoteStatus()) {
                    Log.i(TAG, "updateState: happy and notes also not required..");
                    UpdateStateChanges updateStateChanges = new UpdateStateChanges();
                    updateStateChanges.setRequestId(Integer.parseInt(requestId));
                    updateStateChanges.setStatus(selectedState.getId());
                    updateStateChanges.setHappyCode("");
                    updateStateChanges.setRole(role);
                    updateStateRequest = updateStateChanges;
                } else {
                    Log.i(TAG, "updateState: note status is required..");
                    if (CommonUtils.checkIsEmpty(noteEdittext.getText()) || CommonUtils.checkIsEmpty(noteEdittext.getText().toString())) {
                        CommonUtils.displayDialog(getResources().getString(R.string.enter_remarks), getActivity());
                        update.setEnabled(true);
                        update.setClickable(true);
                        return;
                    } else {
                        UpdateStateDetail updateStateDetail = new UpdateStateDetail();
                        updateStateDetail.setRequestId(Integer.parseInt(requestId));
                        updateStateDetail.setPrivate(privateNoteTxtIp);
                        updateStateDetail.setStatus(selectedState.getId());
                        updateStateDetail.setRole(role);
                        updateStateDetail.setHappyCode("");
                        updateStateDetail.setContentType("text/plain");
                        updateStateDetail.setSubject(noteEdittext.getText().toString());
                        updateStateRequest = updateStateDetail;
                    }
                }
                // The button is disabled again only when this method will send the request itself.
                if (isPerformanceAllowed) {
                    update.setEnabled(false);
                    update.setClickable(false);
                }
            }

            // Runs only when a request object was built above. The list stays visible behind the
            // progress bar during the call.
            if (isPerformanceAllowed) {
                progressBar.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                reloadLayoutView.setVisibility(View.GONE);
                statesRecyclerView.setVisibility(View.VISIBLE);
                BeldabexCore.getInstance().getStateService().updateTicketState(getActivity(), role, updateStateRequest, new Callback<UpdateStateResponse>() {

                    @Override
                    public void onFailed(BeldabexException beldabexException) {
                        progressBar.setVisibility(View.GONE);
                        // As in loadStates, error code 497 becomes the activity result and the
                        // activity finishes.
                        if (beldabexException.getErrorCode() == 497) {
                            getActivity().setResult(497);
                            getActivity().finish();
                        } else {
                            Log.e(TAG, "onFailed: state update failed, response: " + beldabexException.getMessage());
                            // Other failures re-enable the button so the user can retry, and show
                            // the error message in a dialog.
                            update.setClickable(true);
                            update.setEnabled(true);
                            CommonUtils.displayDialog("State Update Failed : " + beldabexException.getMessage(), getActivity());
                        }
                    }

                    @Override
                    public void onSuccess(Result<UpdateStateResponse> result) {
                        progressBar.setVisibility(View.GONE);
                        // A non-null result counts as success. The listener gets
                        // TKT_STATE_UPDATED, or the activity result is set to 5001 when no
                        // listener was supplied.
                        if (result != null) {
                            Log.i(TAG, "onSuccess: state update successful");
                            CommonUtils.showToast("State Updated successfully", getActivity());
                            if (listener != null) {
                                listener.updateStatus(TicketDetailActivity.TKT_STATE_UPDATED);
                            } else {
                                getActivity().setResult(5001);
                                Log.e(TAG, "onSuccess:stateUpdate listener is null");
                            }
                        } else {
                            CommonUtils.showToast("Stata Update Failed , Server Not Response , retry", getActivity());
                            Log.e(TAG, "onSuccess:update State is Null/Empty Server Not Response.. ");
                        }
                        // The dialog is dismissed whether or not the result was null.
                        CommonUtils.hideKeyboard(noteEdittext, getContext());
                        dismiss();
                    }
                });
            }
        } else {
            Log.e(TAG, "onClick: selectedState is empty");
            CommonUtils.showToast(getResources().getString(R.string.select_state), getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: UpdateStateFragment  ,resultCode :" + (resultCode) + ", requestCode :" + requestCode);
        // Passes a 497 result from a launched activity up to the hosting activity and finishes it,
        // matching the service-failure paths.
        if (resultCode == 497) {
            getActivity().setResult(497);
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row so the checkboxes match lastCheckedPosition after the fragment returns
        // to the foreground.
        if (statesAdapter != null) {
            statesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            // The dialog takes two thirds of the screen height, truncated to int. For example,
            // 1920 pixels / 1.5 gives 1280.
            int height = (int) (CommonUtils.getDisplayMetrics(getActivity()).heightPixels / 1.5);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            Window window1 = dialog.getWindow();
            WindowManager.LayoutParams winlp = window1.getAttributes();
            window1.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.details_update_frag_bg));
            // The window is anchored to the bottom edge and dims the content behind it.
            winlp.gravity = Gravity.BOTTOM;
            winlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window1.setAttributes(winlp);
        }
    }

    /**
     * Must be called before the view is created for the supplied state list to be used instead of
     * a fetch. The mandatory-field checks also tolerate a null ticketConfigsList.
     */
    public void setData(TicketUpdateListener listener, List<WorkflowState> workflowStateList, List<SubmitTicketConfig> ticketConfigsList) {
        this.listener = listener;
        this.ticketConfigList = ticketConfigsList;
        this.workflowStateList = workflowStateList;
    }

    /**
     * Callback from StateUpdateDialogView, which receives this fragment as its listener. Only
     * TKT_STATE_UPDATED is acted on: it is forwarded to the listener, or recorded as result 5001,
     * and then the dialog is dismissed. Other codes are only logged.
     */
    @Override
    public void updateStatus(int statusCode) {
        Log.i(TAG, "updateStatus: status code >> " + statusCode);
        if (statusCode == TicketDetailActivity.TKT_STATE_UPDATED) {
            if (listener != null) {
                listener.updateStatus(statusCode);
                Log.i(TAG, "updateStatus: update state listener is not null");
            } else {
                getActivity().setResult(5001);
                Log.e(TAG, "onSuccess:stateUpdate listener is null");
            }
            dismiss();
        }
    }

    /**
     * Single-choice adapter over the state list. lastCheckedPosition holds the one checked row,
     * with -1 meaning none, and a tap also writes the outer selectedState.
     */
    private class StatesAdapter extends RecyclerView.Adapter {
        private int lastCheckedPosition = -1;
        List<WorkflowState> workflowStateList;
        Activity context;

        public StatesAdapter(Activity context, List<WorkflowState> workflowStateList) {
            this.workflowStateList = workflowStateList;
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StatesViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            StatesViewHolder stateHolder = (StatesViewHolder) holder;
            // The check mark is derived from the position, not stored on the view, so recycled
            // rows do not keep a stale check.
            stateHolder.isCheck.setChecked(position == lastCheckedPosition);
            WorkflowState stateResponse = workflowStateList.get(position);
            stateHolder.state.setText(stateResponse.getStateType());

            // This listener only logs. The selection logic lives in the click listener that the
            // view holder sets once.
            stateHolder.isCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    Log.i(TAG, "onCheckedChanged: selectedState: " + selectedState);
                }
            });

        }

        @Override
        public int getItemCount() {
            if (workflowStateList != null) {
                return workflowStateList.size();
            }
            return 0;
        }

        private class StatesViewHolder extends RecyclerView.ViewHolder {
            TextView state;
            private CheckBox isCheck;

            /**
             * The click listener is set once per holder and reads the holder's current adapter
             * position at tap time, so it stays correct after rows are rebound.
             */
            public StatesViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.state_view, parent, false));
                state = itemView.findViewById(R.id.state);
                isCheck = itemView.findViewById(R.id.stateCheck);

                isCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lastCheckedPosition = getAdapterPosition();
                        // Rebinding every row clears the check on the previous row, leaving only
                        // the new position checked.
                        notifyItemRangeChanged(0, workflowStateList.size());
                        // selectedState is updated only for an index below the list size;
                        // otherwise the earlier selection is kept.
                        if (lastCheckedPosition < workflowStateList.size()) {
                            selectedState = workflowStateList.get(lastCheckedPosition);
                        }
                        Log.i(TAG, "onClick: ... ... ... " + selectedState.getNoteStatus());
                        if (selectedState != null) {
                            // Users and managers see the note field only when the state requires a
                            // note. The note text is cleared each time so text typed for an
                            // earlier state is not reused.
                            if (role == Constants.ROLE_USER || role == Constants.ROLE_MANAGER) {
                                if (selectedState.getNoteStatus()) {
                                    Log.i(TAG, "onClick: note status required and its user or manager");
                                    noteLayout.setVisibility(View.VISIBLE);
                                    noteEdittext.setText(null);
                                    noteEdittext.requestFocus();
                                    CommonUtils.showKeyboard(context, noteEdittext);
                                    mLayoutManager.scrollToPosition(lastCheckedPosition);
                                } else {
                                    Log.i(TAG, "onClick: note status not required or unExpected role..");
                                    CommonUtils.hideKeyboard(noteEdittext, context);
                                    noteLayout.setVisibility(View.GONE);
                                }
                            } else {
                                Log.i(TAG, "onClick: current role is not user or manager");
                                // Same mandatory-field matching as in updateState, repeated here
                                // so the right input can be shown at tap time.
                                List<SubmitTicketConfig> mandatoryFieldsList = new ArrayList<>();

                                //getting mandatory fields list, if it is exist..
                                if (selectedState.getMandatoryFieldsList() != null &&
                                        selectedState.getMandatoryFieldsList().size() > 0
                                        && ticketConfigList != null
                                        && ticketConfigList.size() > 0) {
                                    Log.i(TAG, "onClick: mandatory fields list and ticket custom fields list is not null");
                                    for (Integer fieldTypeId : selectedState.getMandatoryFieldsList()) {
                                        for (SubmitTicketConfig ticketConfig : ticketConfigList) {
                                            if (ticketConfig.getFieldTypeId().equals(fieldTypeId)) {
                                                mandatoryFieldsList.add(ticketConfig);
                                            }
                                        }
                                    }
                                    if (mandatoryFieldsList.size() > 0) {
                                        Log.i(TAG, "onClick: mandatory fields list size >> " + mandatoryFieldsList.size());
                                    }

                                }

                                if (selectedState.getNoteStatus() || selectedState.isRequiredHappyCode() || mandatoryFieldsList.size() > 0) {
                                    // A happy code or mandatory field opens StateUpdateDialogView
                                    // right away on tap and hides the note input. Tapping the
                                    // ticket's current state only logs.
                                    if (selectedState.isRequiredHappyCode() || mandatoryFieldsList.size() > 0) {
                                        //showing happy code dialog..
                                        mLayoutManager.scrollToPosition(lastCheckedPosition);
                                        noteLayout.setVisibility(View.GONE);
                                        privateNote.setVisibility(View.GONE);
                                        CommonUtils.showKeyboard(context, noteEdittext);
                                        if (selectedState.getId() != currentStatesId) {
                                            StateUpdateDialogView statesDialogView = new StateUpdateDialogView(UpdateStateFragment.this, selectedState,
                                                    role, requestId, mandatoryFieldsList);
                                            statesDialogView.show(getActivity().getSupportFragmentManager(), "custom_otp_dialog_view");
                                        } else {
                                            Log.i(TAG, "onClick: current and previous state id is equal..");
                                        }
                                    } else {// only a note is required, show the note input..
                                        Log.i(TAG, "onClick: note status is required..");
                                        noteLayout.setVisibility(View.VISIBLE);
                                        noteEdittext.setText(null);
                                        noteEdittext.requestFocus();
                                        CommonUtils.showKeyboard(context, noteEdittext);
                                        mLayoutManager.scrollToPosition(lastCheckedPosition);
                                        privateNote.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                } else {
                                    Log.e(TAG, "onClick: note status and happy code is disabled..");
                                    CommonUtils.hideKeyboard(noteEdittext, context);
                                    noteLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            Log.i(TAG, "onClick: select state is null");
                            CommonUtils.hideKeyboard(noteEdittext, context);
                            noteLayout.setVisibility(View.GONE);
                        }
                        // Every path that reaches this line hides the private-note checkbox, so it
                        // is visible only in the note-only case for roles other than user and
                        // manager.
                        privateNote.setVisibility(View.GONE);
                    }
                });

            }
        }
    }
}
