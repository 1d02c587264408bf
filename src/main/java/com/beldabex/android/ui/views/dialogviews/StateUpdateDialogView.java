/*
 * Shows a dialog that moves a ticket to a given workflow state, asking as needed for a remark, a
 * six-box happy code and any custom fields described by a list of SubmitTicketConfig entries.
 * onCreateView builds the views, and each config that gets a field view is kept in a map keyed by
 * that config. On Submit, isFetchCustomFields validates those fields and fills
 * customFieldDetailsList; then submitStateUpdate checks the note and happy code and builds the
 * request body, and updateState sends it. Custom field values go out through updateCustomFields
 * only after the state call succeeds. A failure with error code 497 finishes the host activity
 * with that result code; any other failure re-enables the controls and shows a dialog.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FieldLevelsDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.UpdateCustomField;
import com.beldabex.android.core.model.UpdateStateChanges;
import com.beldabex.android.core.model.UpdateStateDetail;
import com.beldabex.android.core.model.UpdateStateResponse;
import com.beldabex.android.core.model.WorkflowState;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.TicketDetailActivity;
import com.beldabex.android.ui.fragment.BaseFragment;
import com.beldabex.android.ui.interfaces.UpdateCustomFieldListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.util.GenericTextWatcher;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.DynamicNestedField;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the constructor's request inputs and the views found in initialiseViews; the click
 * handlers read both. After re-creation through the no-argument constructor, the request inputs
 * keep their field defaults.
 */
public class StateUpdateDialogView extends BaseFragment {

    /**
     * Each box holds one part of the happy code. Submit accepts the code only when all six boxes
     * are non-empty.
     */
    private EditText editTextOne, editTextTwo, editTextThree, editTextFour, editTextFive, editTextSix;
    private TextView submitTxtView;
    private ImageView closeImgView;
    private ProgressBar progressBar;
    /**
     * Its checked state becomes the private flag of the note sent with the state change.
     */
    private CheckBox privateNote;
    private TextInputEditText  noteEdittext;
    private TextView resendHCodeTxtView;
    private RelativeLayout resendHCodeLayout;
    private RelativeLayout happyCodeLayout;

    /**
     * Its note status and happy code flag decide which layouts are visible and which branch of
     * submitStateUpdate builds the request.
     */
    private WorkflowState workflowState;
    private static final String TAG = "StateUpdateDialogView";
    /**
     * Null only after the no-argument constructor. Each success path calls it with
     * TKT_STATE_UPDATED.
     */
    private UpdateCustomFieldListener updateCustomFieldListener;
    private LinearLayout noteLayout;
    private TextView titleTxtView;
    private TextView closeTxtView;
    private DynamicFieldView dynamicFieldView;
    private ProgressBar resendHCodeProgressBar;
    private View rootView;
    /**
     * Empty until initialiseViews fills it with the six boxes. Its order sets the order of the
     * happy code digits at submit.
     */
    private EditText[] editTexts = new EditText[]{};
    /**
     * Null or empty means no custom fields, so Submit goes straight to the state update.
     */
    private List<SubmitTicketConfig> ticketConfigList = new ArrayList<>();
    /**
     * Rebuilt by isFetchCustomFields on each Submit. updateState reads it to decide whether a
     * second call to update custom fields follows.
     */
    private List<UpdateCustomField> customFieldDetailsList = new ArrayList<>();
    /**
     * Holds only configs whose view was built. Because it is a HashMap, iteration follows hash
     * order, not the order of ticketConfigList.
     */
    private Map<SubmitTicketConfig, DynamicField> ticketConfigFieldMap = new HashMap<>();
    /**
     * Sent with the resend, state update and request bodies.
     */
    private Integer roleId = null;
    /**
     * Parsed with Integer.parseInt when a request body is built, so it must be decimal integer
     * text; it is passed unchanged to the resend and custom field calls.
     */
    private String ticketId = "";
    /**
     * Set at submit to the six box values joined with no separators.
     */
    private String happyCode = "";


    /**
     * Used by the fragment manager when it re-creates the dialog: nothing is asked for and, with
     * no listener, Submit only closes it.
     */
    public StateUpdateDialogView() {
        this.workflowState = new WorkflowState();
    }

    /**
     * Throws UnauthorisedException for ROLE_MANAGER and ROLE_USER before any field is stored. The
     * log statement calls workflowState.toString() first, so workflowState must be non-null.
     */
    public StateUpdateDialogView(UpdateCustomFieldListener updateCustomFieldListener, WorkflowState workflowState, Integer roleId, String ticketId, List<SubmitTicketConfig> ticketConfigList) {
        Log.i(TAG, "CustomOTPDialogView #1: constructor method called : value >> roleId >> "
                + roleId + " , ticketId >> "
                + ticketId + " , states details >> "
                + workflowState.toString());
        if (roleId == Constants.ROLE_MANAGER || roleId == Constants.ROLE_USER) {
            throw new UnauthorisedException("User not authorised");
        }
        this.workflowState = workflowState;
        this.ticketConfigList = ticketConfigList;
        this.ticketId = ticketId;
        this.updateCustomFieldListener = updateCustomFieldListener;
        this.roleId = roleId;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the returned view is attached by the fragment
        // machinery, not here.
        rootView = inflater.inflate(R.layout.dialog_view_state_update, container, false);

        // Must run after rootView is assigned, since every lookup in initialiseViews goes through
        // rootView.
        initialiseViews();
        return rootView;
    }

    private void initialiseViews() {
        editTextOne = rootView.findViewById(R.id.state_update_dialog_view_otp_edit_box1);
        editTextTwo = rootView.findViewById(R.id.state_update_dialog_view_otp_edit_box2);
        editTextThree = rootView.findViewById(R.id.state_update_dialog_view_otp_edit_box3);
        editTextFour = rootView.findViewById(R.id.state_update_dialog_view_otp_edit_box4);
        editTextFive = rootView.findViewById(R.id.state_update_dialog_view_otp_edit_box5);
        editTextSix = rootView.findViewById(R.id.state_update_dialog_view_otp_edit_box6);
        submitTxtView = rootView.findViewById(R.id.state_update_dialog_view_submit_txt_view);
        closeImgView = rootView.findViewById(R.id.state_update_dialog_view_close_img_view);
        progressBar = rootView.findViewById(R.id.state_update_dialog_view_progress_bar);
        privateNote = rootView.findViewById(R.id.state_update_dialog_view_private_note);
        noteEdittext = rootView.findViewById(R.id.state_update_dialog_view_remarks_edittext);
        noteLayout = rootView.findViewById(R.id.state_update_dialog_view_remarks_layout);
        resendHCodeTxtView = rootView.findViewById(R.id.state_update_dialog_view_resent_txt_view);
        resendHCodeLayout = rootView.findViewById(R.id.state_update_dialog_view_resent_layout);
        resendHCodeProgressBar = rootView.findViewById(R.id.state_update_dialog_view_resent_progress_bar);
        happyCodeLayout = rootView.findViewById(R.id.state_update_dialog_view_happy_code_layout);
        dynamicFieldView = rootView.findViewById(R.id.state_update_dialog_view_dynamic_view);
        titleTxtView = rootView.findViewById(R.id.state_update_dialog_view_title_txt_view);
        closeTxtView = rootView.findViewById(R.id.state_update_dialog_view_close_txt_view);

        // Only with configs are the title changed and the dynamic area shown; otherwise the
        // layout's defaults stay.
        if (ticketConfigList != null && ticketConfigList.size() > 0) {
            titleTxtView.setText("Enter Mandatory Details");
            dynamicFieldView.setVisibility(View.VISIBLE);
            for (SubmitTicketConfig submitTicketConfig : ticketConfigList) {
                // An "agree" field without options is left out of the map, so it is neither shown,
                // validated nor sent. Every other type is added when its view is created.
                if (!submitTicketConfig.getFieldType().equals("agree") ||
                        (submitTicketConfig.getFieldOptions() != null &&
                                submitTicketConfig.getFieldOptions().size() > 0)) {
                    // Null comes back for an unhandled type or a dropdown that could not be built,
                    // and such configs stay out of the map.
                    DynamicField dynamicField = addDynamicFields(submitTicketConfig);
                    if (dynamicField != null) {
                        ticketConfigFieldMap.put(submitTicketConfig, dynamicField);
                    }
                }
            }
        }
        // The resend link shares the happy code flag, so it appears only when the code boxes do.
        noteLayout.setVisibility(workflowState.getNoteStatus() ? View.VISIBLE : View.GONE);
        happyCodeLayout.setVisibility(workflowState.isRequiredHappyCode() ? View.VISIBLE : View.GONE);
        resendHCodeLayout.setVisibility(workflowState.isRequiredHappyCode() ? View.VISIBLE : View.GONE);

        // Built only after all six lookups, so the watchers and submit see the real views rather
        // than the empty initial array.
        editTexts = new EditText[]{editTextOne, editTextTwo, editTextThree, editTextFour, editTextFive, editTextSix};
        // Text Watcher
        editTextOne.addTextChangedListener(new GenericTextWatcher(editTextOne, editTexts));
        editTextTwo.addTextChangedListener(new GenericTextWatcher(editTextTwo, editTexts));
        editTextThree.addTextChangedListener(new GenericTextWatcher(editTextThree, editTexts));
        editTextFour.addTextChangedListener(new GenericTextWatcher(editTextFour, editTexts));
        editTextFive.addTextChangedListener(new GenericTextWatcher(editTextFive, editTexts));
        editTextSix.addTextChangedListener(new GenericTextWatcher(editTextSix, editTexts));
        // Handlers are attached last, after the views above are set up.
        resendHCodeTxtView.setOnClickListener(this::onResendClick);
        closeTxtView.setOnClickListener(this::onCloseTextClick);
        submitTxtView.setOnClickListener(this::onSubmitClick);
        closeImgView.setOnClickListener(this::onCloseImageClick);
    }

    private void onResendClick(View view) {
        resendHappyCode();
    }

    private void onCloseImageClick(View view) {
        dismiss();
    }

    private void onCloseTextClick(View view) {
        dismiss();
    }

    /**
     * Hides the keyboard first. With no listener the dialog just closes, which is how a re-created
     * instance behaves.
     */
    private void onSubmitClick(View view) {
        CommonUtils.hideKeyboard(noteEdittext, getActivity());
        if (updateCustomFieldListener == null) {
            dismiss();
            return;
        }
        if (ticketConfigList != null && ticketConfigList.size() > 0) {
            Log.i(TAG, "initialiseViews: mandatory fields list is not null");
            // An empty map after a non-empty config list means no entry got a view (an "agree"
            // field without options, or a type with none). Submission is then blocked with the
            // loading error.
            if (ticketConfigFieldMap != null && ticketConfigFieldMap.size() > 0) {
                Log.i(TAG, "initialiseViews: ticket config fields map is not null..");
                // On false, isFetchCustomFields has already shown a dialog for the first bad
                // field, so nothing more is needed here and no request is sent.
                if (!isFetchCustomFields()) {
                    Log.i(TAG, "initialiseViews: fetch custom fields false..");
                } else {
                    Log.i(TAG, "initialiseViews: fetch custom fields true..");
                    submitStateUpdate();
                }
            } else {
                CommonUtils.displayDialog(getString(R.string.loading_error), getContext());
            }

        } else {
            Log.i(TAG, "initialiseViews: mandatory fields list is null");
            // Without configs, customFieldDetailsList stays empty, so updateState makes a single
            // call.
            submitStateUpdate();
        }
    }


    /**
     * Asks dynamicFieldView for a field view that matches the config's type, then preloads it with
     * the config's field data when that data is non-empty. The default case returns null, so
     * unknown types never reach the map or validation.
     */
    private DynamicField addDynamicFields(SubmitTicketConfig config) {
        DynamicField dynamicField;
        // Switching on a String needs a non-null field type; initialiseViews also calls equals on
        // it beforehand.
        switch (config.getFieldType()) {
            case "paragraph":
            case "froala":
            case "textarea":
                Log.i(TAG, "addDynamicViews: case TEXTAREA");
                dynamicField = dynamicFieldView.addTextArea(config, getContext());
                if (!CommonUtils.checkIsEmpty(config.getFieldData())) {
                    dynamicField.setValue(config.getFieldData().toString());
                }
                return dynamicField;
            case "number":
            case "decimal":
            case "textfield":
            case "text":
                Log.i(TAG, "addDynamicViews: case TEXTFIELD");
                dynamicField = dynamicFieldView.addTextField(config, getActivity());

                if (!CommonUtils.checkIsEmpty(config.getFieldData())) {
                    dynamicField.setValue(config.getFieldData().toString());
                }
                return dynamicField;
            case "dropdown":
                Log.i(TAG, "addDynamicViews: case DROPDOWN" + config.getFieldTypeId() + ", " + config.getFieldType());
                // Needs a non-null host activity, whose support fragment manager is passed to the
                // dropdown.
                dynamicField = dynamicFieldView.addDropdownList(config, getActivity(), getActivity().getSupportFragmentManager());
                if (dynamicField != null) {
                    ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar).setVisibility(View.GONE);

                    if (!CommonUtils.checkIsEmpty(config.getFieldData())) {
                        dynamicField.setValue(config.getFieldData().toString());
                    }
                    return dynamicField;
                } else {
                    Log.e(TAG, "addDynamicViews:DROPDOWN: dynamicField is null ");
                    return dynamicField;
                }

            case "date":
                Log.i(TAG, "addDynamicViews: pick date...");
                dynamicField = dynamicFieldView.addDateField(config);
                // Both the data and its string form must be non-empty. The value goes through
                // CommonUtils.initialiseDateField with the field name instead of setValue.
                if (!CommonUtils.checkIsEmpty(config.getFieldData())
                        && !CommonUtils.checkIsEmpty(config.getFieldData().toString())) {
                    CommonUtils.initialiseDateField(config.getFieldData().toString(), dynamicField, config.getFieldName());
                }
                return dynamicField;
            case "agree":
                Log.i(TAG, "addDynamicViews: case AGREE.");

                dynamicField = dynamicFieldView.addAgreeField(config, getActivity());
                if (!CommonUtils.checkIsEmpty(config.getFieldData())) {
                    dynamicField.setValue(config.getFieldData().toString());
                }
                return dynamicField;
            case "email":
                Log.i(TAG, "addDynamicViews: case EMAIL.");

                dynamicField = dynamicFieldView.addEmailField(config, getContext());
                if (!CommonUtils.checkIsEmpty(config.getFieldData())) {
                    dynamicField.setValue(config.getFieldData().toString());
                }
                return dynamicField;
            case "radio":
                Log.i(TAG, "addDynamicViews: RADIO ... "
                        + " field Label: " + config.getFieldLabel()
                        + ",fieldName: " + config.getFieldName()
                        + ", orgName: " + config.getFieldOrgName()
                        + ", placeHolder: " + config.getFieldPlaceholder()
                        + ", fieldTitle: " + config.getFieldTitle()
                        + ", fieldType; " + config.getFieldType()
                        + ", expanded: " + config.getExpanded()
                        + ", fieldOptions: " + config.getFieldOptions()
                        + ", fieldValue; " + config.getFieldValue()
                        + ", fieldId; " + config.getFieldTypeId()
                        + ", fieldData: " + config.getFieldData());
                // Radio fields are never preloaded with field data.
                dynamicField = dynamicFieldView.addRadioField(config);
                return dynamicField;
            case "nested_field":
                Log.i(TAG, "addDynamicViews: case NESTEDFIELD");
                dynamicField = dynamicFieldView.addNestedField(config, getActivity().getSupportFragmentManager(), getActivity(), true);
                // Field data is preloaded only when the config has no level details; otherwise
                // only the levels are logged.
                if (config.getLevelDetailsList() != null &&
                        config.getLevelDetailsList().size() > 0) {
                    Log.i(TAG, "addDynamicViews: case NESTED_FIELD : sub level details not null : size >> "
                            + config.getLevelDetailsList().size()
                            + " ,levels details >> "
                            + config.getLevelDetailsList().toString());
                } else {
                    Log.i(TAG, "addDynamicViews: case NESTED_FIELD : levels details null in this nested field");
                    if (!CommonUtils.checkIsEmpty(config.getFieldData())) {
                        dynamicField.setValue(config.getFieldData().toString());
                    }
                }
                return dynamicField;
            case "checkbox":
                Log.i(TAG, "addDynamicViews: case CHECKBOX");
                dynamicField = dynamicFieldView.addCheckbox(config);
                if (!CommonUtils.checkIsEmpty(config.getFieldData())) {
                    // Only field data equal to the string "true" checks the box; any other value
                    // leaves the view's default.
                    if (config.getFieldData().equals("true")) {
                        dynamicField.setValue("true");
                    }
                }
                return dynamicField;

            default:
                // Returning null here keeps unknown types out of ticketConfigFieldMap.
                return null;
        }
    }

    /**
     * Changes the soft input mode of the host activity's window, not the dialog's. Validation of
     * nested fields calls it.
     */
    private void hideKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside touches no longer close it, so it closes only through the
            // close controls or after a request completes.
            dialog.setCancelable(false);
            // The window is sized to wrap its content, then centred with its background drawable
            // set below.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.tkt_item_bg));
            layoutParams.gravity = Gravity.CENTER;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * The resend link is disabled while the request is pending, so repeated taps cannot start
     * another request.
     */
    private void resendHappyCode() {
        resendHCodeTxtView.setClickable(false);
        resendHCodeTxtView.setEnabled(false);
        resendHCodeProgressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getStateService().resendHappyCode(getActivity(),
                roleId,
                ticketId,
                new Callback<ResponseMessage>() {

                    @Override public void onFailed(BeldabexException exception) {
                        resendHCodeProgressBar.setVisibility(View.GONE);
                        // On 497 the activity finishes with result 497 and the link stays
                        // disabled, since the screen is closing.
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(497);
                            getActivity().finish();
                        } else {
                            Log.e(TAG, "onFailed: state update failed, response: " + exception.getMessage());
                            resendHCodeTxtView.setClickable(true);
                            resendHCodeTxtView.setEnabled(true);
                            CommonUtils.displayDialog("Happy Code resend failed , " + exception.getMessage(),
                                    getActivity());
                        }
                    }

                    @Override public void onSuccess(Result<ResponseMessage> result) {
                        resendHCodeProgressBar.setVisibility(View.GONE);
                        resendHCodeTxtView.setClickable(true);
                        resendHCodeTxtView.setEnabled(true);
                        // The success toast needs a non-empty message in the response. A null
                        // result or empty message shows the failure toast, even though the call
                        // reported success.
                        if (result != null && result.data != null
                                && !CommonUtils.checkIsEmpty(result.data.getMessage())) {
                            CommonUtils.showToast("Happy Code resend successfully", getContext());
                            Log.i(TAG, "onSuccess: response msg >> " + result.data.getMessage());
                        } else {
                            CommonUtils.showToast("Happy Code resend failed , server not response", getContext());
                        }
                    }
                });

    }

    /**
     * Picks one of two body types from the note and happy code flags. Happy code only gives
     * UpdateStateChanges with the code. Note plus code gives UpdateStateDetail with note and code.
     * Note only gives UpdateStateDetail with an empty code. Neither gives UpdateStateChanges with
     * an empty code. Any failed check returns before a request is made.
     */
    private void submitStateUpdate() {
        UpdateStateChanges updateStateDetails = null;
        UpdateStateDetail updateStateDetail = null;
        Log.i(TAG, "submitStateUpdate: method called..");
        List<String> otpList = new ArrayList<>();
        if (!workflowState.getNoteStatus() && workflowState.isRequiredHappyCode()) {
            Log.i(TAG, "initialiseViews: happy code required but notes not required..");
            boolean isOTP = false;
            if (otpList.size() > 0) {
                otpList.clear();
            }
            // An empty box sets the flag and is skipped; each non-empty box adds its text to the
            // list.
            for (int i = 0; i < editTexts.length; i++) {
                if (CommonUtils.checkIsEmpty(editTexts[i].getText())
                        || CommonUtils.checkIsEmpty(editTexts[i].getText().toString())) {
                    isOTP = true;
                    Log.i(TAG, "initialiseViews: otp value is null : i >> " + i);
                } else {
                    Log.i(TAG,
                            "initialiseViews: edit txt id >> " + i + " , edit text value >> " + editTexts[i].getText()
                                    .toString());
                    otpList.add(editTexts[i].getText().toString());
                }
            }
            Log.i(TAG, "initialiseViews: isOTP value >> " + isOTP + " , otp list size >> " + otpList.size());
            // Rejects the code if any box is empty or fewer or more than six entries were
            // collected.
            if (isOTP || otpList.size() != 6) {
                Log.i(TAG, "initialiseViews: otp value isrequired..");
                CommonUtils.showToast("Incorrect Happy Code", getActivity());
                return;
            } else {
                Log.i(TAG, "initialiseViews: otp list size >> " + otpList.size());
                CommonUtils.hideKeyboard(rootView, getActivity());
                // Strips the list's toString form: ["1","2","3","4","5","6"] prints as "[1, 2, 3,
                // 4, 5, 6]", and removing brackets, commas and spaces leaves "123456".
                happyCode = otpList.toString().replace("[", "");
                happyCode = happyCode.replace("]", "");
                happyCode = happyCode.replace(",", "");
                happyCode = happyCode.replace(" ", "");

                updateStateDetails = new UpdateStateChanges();
                // Integer.parseInt throws NumberFormatException if ticketId is not decimal integer
                // text.
                updateStateDetails.setRequestId(Integer.parseInt(ticketId));
                updateStateDetails.setStatus(workflowState.getId());
                updateStateDetails.setHappyCode(happyCode);
                updateStateDetails.setRole(roleId);
            }

        } else if (workflowState.getNoteStatus() && workflowState.isRequiredHappyCode()) {
            Log.i(TAG, "initialiseViews: happy code and note is required..");
            boolean isOTP = false;
            // The remark is checked before the boxes, so a missing remark is reported first and
            // the code is never read.
            if (CommonUtils.checkIsEmpty(noteEdittext.getText())
                    || CommonUtils.checkIsEmpty(noteEdittext.getText().toString())) {
                CommonUtils.displayDialog(getResources().getString(R.string.enter_remarks), getActivity());
                return;
            } else if (otpList.size() > 0) {
                otpList.clear();
            }
            for (int i = 0; i < editTexts.length; i++) {
                if (CommonUtils.checkIsEmpty(editTexts[i].getText())
                        || CommonUtils.checkIsEmpty(editTexts[i].getText().toString())) {
                    isOTP = true;
                    Log.i(TAG, "initialiseViews: otp value is null : i >> " + i);
                } else {
                    Log.i(TAG,
                            "initialiseViews: edit txt id >> " + i + " , edit text value >> " + editTexts[i].getText()
                                    .toString());
                    otpList.add(editTexts[i].getText().toString());
                }
            }
            Log.i(TAG, "initialiseViews: isOTP value >> " + isOTP + " , otp list size >> " + otpList.size());
            if (isOTP || otpList.size() != 6) {
                Log.i(TAG, "initialiseViews: otp value isrequired..");
                CommonUtils.showToast("Incorrect Happy Code", getActivity());

                return;
            } else {
                Log.i(TAG, "initialiseViews: otp list size >> " + otpList.size());
                CommonUtils.hideKeyboard(rootView, getActivity());
                happyCode = otpList.toString().replace("[", "");
                happyCode = happyCode.replace("]", "");
                happyCode = happyCode.replace(",", "");
                happyCode = happyCode.replace(" ", "");
                // The private flag is set only when the role is neither ROLE_USER nor ROLE_MANAGER
                // and the checkbox is checked.
                boolean privateNoteOption = (roleId != Constants.ROLE_USER && roleId != Constants.ROLE_MANAGER) && privateNote.isChecked();
                updateStateDetail = new UpdateStateDetail();
                updateStateDetail.setRequestId(Integer.parseInt(ticketId));
                updateStateDetail.setPrivate(privateNoteOption);
                updateStateDetail.setStatus(workflowState.getId());
                updateStateDetail.setRole(roleId);
                updateStateDetail.setHappyCode(happyCode);
                // The remark is sent as plain text in the subject.
                updateStateDetail.setContentType("text/plain");
                String notes = noteEdittext.getText().toString();
                updateStateDetail.setSubject(notes);
            }
        } else if (workflowState.getNoteStatus() || !workflowState.isRequiredHappyCode()) {
            Log.i(TAG, "submitStateUpdate: mandatory fields list is not null >> "
                    + (ticketConfigList != null && ticketConfigList.size() > 0));
            {
                if (workflowState.getNoteStatus()) {
                    if (CommonUtils.checkIsEmpty(noteEdittext.getText())
                            || CommonUtils.checkIsEmpty(noteEdittext.getText().toString())) {
                        CommonUtils.displayDialog(getResources().getString(R.string.enter_remarks), getActivity());
                        return;
                    } else {
                        Log.i(TAG, "submitStateUpdate: note is required..");
                        updateStateDetail = new UpdateStateDetail();
                        updateStateDetail.setRequestId(Integer.parseInt(ticketId));
                        updateStateDetail.setStatus(workflowState.getId());
                        updateStateDetail.setHappyCode("");
                        updateStateDetail.setContentType("text/plain");
                        // In this branch the private flag comes from the checkbox alone, with no
                        // role test.
                        updateStateDetail.setPrivate(privateNote.isChecked());
                        updateStateDetail.setSubject(noteEdittext.getText().toString());
                        updateStateDetail.setRole(roleId);
                    }
                } else {
                    Log.i(TAG, "submitStateUpdate: in mandatory note is not required..");
                    // With neither a remark nor a code required, the body carries only status,
                    // role, request id and an empty happy code.
                    updateStateDetails = new UpdateStateChanges();
                    updateStateDetails.setStatus(workflowState.getId());
                    updateStateDetails.setRole(roleId);
                    updateStateDetails.setRequestId(Integer.parseInt(ticketId));
                    updateStateDetails.setHappyCode("");
                }
            }
        }
        // Passes whichever body was built. Only one of the two is non-null when this is reached.
        updateState(updateStateDetail != null ? updateStateDetail : updateStateDetails);

    }

    /**
     * Called only from the success path of updateState when custom field values were collected.
     * Submit and close stay disabled until the call ends.
     */
    private void updateCustomFields() {
        submitTxtView.setClickable(false);
        submitTxtView.setEnabled(false);
        closeImgView.setClickable(false);
        closeImgView.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().updateCustomField(getActivity(), ticketId, customFieldDetailsList, new Callback<ResponseMessage>() {

            @Override public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                // On 497 the activity finishes; other failures re-enable submit and close so the
                // user can retry. At that point the state change has already succeeded.
                if (exception.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    Log.e(TAG, "onFailed: update ticket custom fields failed , response: " + exception.getMessage());
                    submitTxtView.setClickable(true);
                    submitTxtView.setEnabled(true);
                    closeImgView.setClickable(true);
                    closeImgView.setEnabled(true);
                    CommonUtils.displayDialog("State Update Failed : " + exception.getMessage(), getActivity());
                }
            }

            // A null response shows a failure toast and skips the listener. The dialog is
            // dismissed either way, although the state change itself has already succeeded.
            @Override public void onSuccess(Result<ResponseMessage> response) {
                if (response != null) {
                    Log.i(TAG, "onSuccess: state update successful");
                    CommonUtils.showToast("State Updated successfully", getActivity());
                    // This code is what the listener receives after a complete update. Only the success
                    // paths send it.
                    updateCustomFieldListener.updateStatus(TicketDetailActivity.TKT_STATE_UPDATED);
                } else {
                    CommonUtils.showToast("State Update Failed , Server Not Response , retry", getActivity());
                    Log.e(TAG, "onSuccess:update State is Null/Empty Server Not Response.. ");
                }
                dismiss();
            }


        });
    }

    /**
     * Sends the state change to the server and, on success, pushes any collected custom field values.
     *
     * @param updateState an {@link UpdateStateDetail} or {@link UpdateStateChanges}
     */
    private void updateState(Object updateState) throws BeldabexException {
        Log.i(TAG, "updateState: method called..");
        submitTxtView.setClickable(false);
        submitTxtView.setEnabled(false);
        closeImgView.setClickable(false);
        closeImgView.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getStateService()
                .updateTicketState(getActivity(), roleId, updateState, new Callback<UpdateStateResponse>() {

                    @Override public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            getActivity().setResult(497);
                            getActivity().finish();
                        } else {
                            Log.e(TAG, "onFailed: state update failed, response: " + exception.getMessage());
                            submitTxtView.setClickable(true);
                            submitTxtView.setEnabled(true);
                            closeImgView.setClickable(true);
                            closeImgView.setEnabled(true);
                            CommonUtils.displayDialog("State Update Failed : " + exception.getMessage(), getActivity());
                        }
                    }

                    @Override public void onSuccess(Result<UpdateStateResponse> responseDetails) {
                        progressBar.setVisibility(View.GONE);
                        if (responseDetails != null) {
                            Log.i(TAG, "onSuccess: state update successful");
                            // With collected values, control passes to updateCustomFields, which
                            // shows its own toast, notifies the listener and dismisses; the return
                            // skips the dismiss below.
                            if (customFieldDetailsList != null && customFieldDetailsList.size() > 0) {
                                updateCustomFields();
                                return;
                            } else {
                                CommonUtils.showToast("State Updated successfully", getActivity());
                                updateCustomFieldListener.updateStatus(TicketDetailActivity.TKT_STATE_UPDATED);
                            }
                        } else {
                            CommonUtils.showToast("State Update Failed , Server Not Response , retry",
                                    getActivity());
                            Log.e(TAG, "onSuccess:update State is Null/Empty Server Not Response.. ");
                        }
                        // Reached on a non-null response with no custom fields, and on a null
                        // response.
                        dismiss();
                    }
                });

    }

    /**
     * Returns true when the map is empty. Otherwise it checks each enabled field by type and turns
     * its value into an UpdateCustomField whose column id is the config's field type id. It stops
     * at the first invalid field, shows one dialog for it and returns false. Fields are visited in
     * HashMap order.
     */
    public boolean isFetchCustomFields() {
        boolean isFetchDetails = true;

        boolean isEmptyValue;
        if (customFieldDetailsList != null && customFieldDetailsList.size() > 0) {
            // Cleared on each call so a retried submit does not send entries twice.
            customFieldDetailsList.clear();
        }
        UpdateCustomField updateCustomField;
        List<UpdateCustomField> nestedCustomFieldList = new ArrayList<>();
        if (ticketConfigFieldMap != null && ticketConfigFieldMap.size() > 0) {
            Log.i(TAG, "isFetchCustomFields: dynamic field view map details is not null : size >> " + ticketConfigFieldMap.size());
            // Set to false before the loop; every visited field then sets it again.
            isFetchDetails = false;
            for (SubmitTicketConfig submitTicketConfig : ticketConfigFieldMap.keySet()) {
                Log.i(TAG, "isFetchCustomFields: create incident fields details : "
                        + "label >> " + submitTicketConfig.getFieldLabel()
                        + " , type >> " + submitTicketConfig.getFieldType()
                        + " , fieldType >> " + submitTicketConfig.getFieldType()
                        + " , value >> " + ticketConfigFieldMap.get(submitTicketConfig).getValue()
                        + " , name >> " + submitTicketConfig.getFieldName());
                // Disabled fields are neither validated nor sent.
                if (submitTicketConfig.getFieldDisabled()) {
                    Log.i(TAG, "isFetchCustomFields: this field is disabled or not editable..");
                    isFetchDetails = true;
                } else {
                    isEmptyValue = false;
                    String submitValue = ticketConfigFieldMap.get(submitTicketConfig).getValue();
                    String fieldLabel = submitTicketConfig.getFieldLabel();

                    updateCustomField = new UpdateCustomField();
                    updateCustomField.setColumnId(submitTicketConfig.getFieldTypeId());

                    switch (submitTicketConfig.getFieldType()) {
                        case "textarea":
                        case "froala":
                        case "text":
                        case "textfield":
                        case "email":
                        case "number":
                        case "decimal":
                        case "paragraph":
                        case "agree":
                        case "radio":
                        case "checkbox":
                            Log.i(TAG, "isFetchCustomFields: field value > " + submitValue);
                            // An empty optional value is still sent, carrying the empty value as
                            // read.
                            if (CommonUtils.checkIsEmpty(submitValue)) {
                                if (submitTicketConfig.getFieldRequired()) {
                                    isEmptyValue = true;
                                    CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                                } else {
                                    updateCustomField.setValue(submitValue);
                                }
                            } else if (submitTicketConfig.getFieldType().equals("email")
                                    && !CommonUtils.isValidEmail(submitValue)) {
                                isEmptyValue = true;
                                CommonUtils.displayDialog(fieldLabel + " field is invalid , enter valid email",
                                        getContext());
                            } else if ((submitTicketConfig.getFieldType().equals("agree") || submitTicketConfig.getFieldType()
                                    .equals("checkbox"))
                                    && submitTicketConfig.getFieldRequired()
                                    && submitValue.contains("false")) {
                                isEmptyValue = true;
                                Log.i(TAG, "isFetchCustomFields: executed.. 1");
                                CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                            } else {
                                updateCustomField.setValue(submitValue);
                            }
                            break;
                        case "nested_field":
                            // Hides the keyboard through the activity window before the nested
                            // levels are read.
                            hideKeyboard();
                            DynamicNestedField nestedField = (DynamicNestedField) ticketConfigFieldMap.get(submitTicketConfig);
                            List<FieldLevelsDetails> levelsDetails = nestedField.getNestedFieldValue();
                            if (levelsDetails != null && levelsDetails.size() > 0) {
                                Log.i(TAG, "submitRequest: this nested field is required : lable >> "
                                        + submitTicketConfig.getFieldLabel());
                                for (FieldLevelsDetails fieldLevelsDetails : levelsDetails) {
                                    Log.i(TAG, "submitRequest: nested field details >> "
                                            + fieldLevelsDetails.getRequiredFieldDetails());
                                    // This inner break only ends the level scan at the first
                                    // required level with no value; the outer loop stops later,
                                    // through isEmptyValue.
                                    if (fieldLevelsDetails.getFieldRequired()
                                            && CommonUtils.checkIsEmpty(fieldLevelsDetails.getFieldValue())) {
                                        isEmptyValue = true;
                                        CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                                        break;
                                    }
                                }
                                if (!isEmptyValue) {
                                    for (FieldLevelsDetails levelsDetails1 : levelsDetails) {
                                        Log.i(TAG, "submitRequest: field type id >> "
                                                + levelsDetails1.getFieldTypeId()
                                                + " , value >> "
                                                + levelsDetails1.getFieldValue());
                                        // A level with an empty value is sent with a null value
                                        // instead of an empty string.
                                        String stringValue = !CommonUtils.checkIsEmpty(levelsDetails1.getFieldValue())
                                                ? levelsDetails1.getFieldValue().toString() : null;
                                        UpdateCustomField uCustomFieldValue = new UpdateCustomField(
                                                levelsDetails1.getFieldTypeId(), stringValue
                                        );
                                        nestedCustomFieldList.add(uCustomFieldValue);
                                    }
                                }
                            } else {
                                Log.i(TAG, "submitRequest: nested field list value is null");
                                if (submitTicketConfig.getFieldRequired()) {
                                    isEmptyValue = true;
                                    CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                                } else {
                                    updateCustomField.setValue(null);
                                }
                            }

                            break;
                        case "date":
                            // An empty date fails when required; otherwise it is sent as an empty
                            // string.
                            if (CommonUtils.checkIsEmpty(submitValue)) {
                                if (submitTicketConfig.getFieldRequired()) {
                                    isEmptyValue = true;
                                    CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                                } else {
                                    updateCustomField.setValue("");
                                }
                            } else if (submitTicketConfig.getFieldName().equals(submitValue)) {
                                if (submitTicketConfig.getFieldRequired()) {
                                    isEmptyValue = true;
                                    CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                                } else {
                                    updateCustomField.setValue("");
                                }
                            } else {
                                updateCustomField.setValue(submitValue);
                            }
                            break;
                        case "dropdown":
                            DynamicLinearLyout dynamicLinearLyout = (DynamicLinearLyout) ticketConfigFieldMap.get(submitTicketConfig);
                            // The value is read from the custom_spinner view inside the layout,
                            // not from the field's own getValue.
                            DynamicSpinner customSpinner = dynamicLinearLyout.findViewById(R.id.custom_spinner);
                            Log.i(TAG, "submitRequest: custom value: " + customSpinner.getValue());
                            submitValue = customSpinner.getValue();
                            if (CommonUtils.checkIsEmpty(submitValue) && submitTicketConfig.getFieldRequired()) {
                                isEmptyValue = true;
                                CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                            } else if (submitTicketConfig.getFieldRequired() && getResources().getString(R.string.select_option).equals(submitValue)) {
                                isEmptyValue = true;
                                CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                            } else if (getResources().getString(R.string.select_option).equals(submitValue)) {
                                updateCustomField.setValue("");
                            } else {
                                updateCustomField.setValue(submitValue);
                            }
                            break;
                        default:
                            // an unknown field type keeps the result of the previous field
                            isEmptyValue = !isFetchDetails;
                            break;
                    }

                    // The first invalid field ends the loop, so fields after it in map order are
                    // not checked and the collected list is incomplete.
                    if (isEmptyValue) {
                        isFetchDetails = false;
                        break;
                    } else {
                        isFetchDetails = true;
                        // A nested field contributes only its level entries, never
                        // updateCustomField itself. The temporary list is cleared so the next
                        // nested field starts empty.
                        if (submitTicketConfig.getFieldType().equals("nested_field")) {
                            if (nestedCustomFieldList.size() > 0) {
                                customFieldDetailsList.addAll(nestedCustomFieldList);
                                nestedCustomFieldList.clear();
                            }
                        } else {
                            customFieldDetailsList.add(updateCustomField);
                        }
                    }
                }
            }
        } else {
            Log.i(TAG, "isFetchCustomFields: onFetchDetails , dynamic fields data map is null..");
        }
        // True when the map is empty or the last visited field passed; false as soon as a field
        // fails.
        return isFetchDetails;
    }

}
