/*
 * Builds and submits an approval request for a ticket from a form whose fields come from the
 * server. Startup validates the intent bundle, then runs a chain of async calls: plan details,
 * then feature flags, then either the form picker (fresh request) or the existing approval
 * request's data (child path), and finally the chosen form's field list. Each returned field
 * becomes a SubmitTicketConfig paired with a generated input view in approvalFormFields, the map
 * that submit later walks to validate and collect values. Every service call here hands error code
 * 497 back as the activity result and closes the screen; other failures show a retry view or a
 * dialog.
 */
package com.beldabex.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ApprovalRequestData;
import com.beldabex.android.core.model.ApprovalRequestDetails;
import com.beldabex.android.core.model.CreateApprovalDetails;
import com.beldabex.android.core.model.CreateResponseDetails;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.FormFieldsList;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.interfaces.CustomDropdownField;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SelectedItemsListener so that setSelectedItemsValue can receive a picked item's name
 * and id; the form picker dialog is constructed with this activity.
 */
public class CreateApprovalRequestActivity extends AppCompatActivity implements SelectedItemsListener {

    private static final String TAG = "CreateApprovalRequestAc";

    /**
     * Ids for the built-in (non-custom) fields, stored as both field id and field type id in
     * fetchFormFieldsList so addDynamicFieldViews and submitApprovalRequest can switch on them.
     */
    public static final int CREATE_APPROVAL_SUBJECT = 11001;
    public static final int CREATE_APPROVAL_DESCRIPTION = 11002;
    public static final int APPROVERS_DROP_DOWN = 11003;
    public static final int APPROVAL_CONDITION_DROP_DOWN = 11004;
    /**
     * Passed to DropDownOptionsDialogView as the kind of list to show when an approval form is
     * being chosen.
     */
    public static final int APPROVAL_FORMS_DROP_DOWN = 876;

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private RelativeLayout formFieldsLayout;
    private LinearLayout formDataLayout;
    private ImageView formDataImgView;
    private TextView formDataTxtView, emptyTxtView;
    private DynamicFieldView dynamicFieldView;
    private View retryView;
    private Button submitButton;

    /**
     * Pairs each field's config with its input view. It is replaced on every successful field
     * fetch and cleared when the form changes or a retry starts. A value can be null when
     * addDynamicFieldViews has no case for a field's id or type.
     */
    private Map<SubmitTicketConfig, DynamicField> approvalFormFields = new HashMap<>();
    /**
     * Kept so anonymous callbacks can pass the activity to services and dialogs, where a bare this
     * would mean the callback object.
     */
    private CreateApprovalRequestActivity activity = this;
    /**
     * Read from the bundle and required to be positive; nothing else in this class reads it.
     */
    private int roleId = -1;
    /**
     * Selects the child path, which needs more bundle values, skips the form picker and loads an
     * existing approval request to prefill fields.
     */
    private boolean isChildTkt = false;
    /**
     * Only set and checked on the child path, where it is sent with parentId to load the existing
     * request's details.
     */
    private int approvalReqId = -1;
    /**
     * Default 1 on the fresh path; the child path reads it from the bundle. fetchFormFieldsList
     * turns it into the condition field's label and id.
     */
    private int approvalCondition = 1;
    /**
     * Stays null on a fresh request. On the child path a missing value arrives as -1 and is turned
     * into null, which then fails bundle validation. Sent as the new request's parent id.
     */
    private Integer parentId = null;
    /**
     * Filled once request details arrive; only the child path reads it, in fetchCustomFieldData
     * and the subject and description prefills.
     */
    private ApprovalRequestData.ApprovalData approvalData;

    /**
     * Sent as the request's ref id and handed to the approvers picker.
     */
    private int ticketId = -1;
    /**
     * Stays -1 on the fresh path until a form is picked; the child path takes it from the bundle.
     * setSelectedItemsValue compares against it to ignore picking the same form again.
     */
    private int formId = -1;


    /**
     * The layout must be inflated before initialiseViews looks up any view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_approval_request);
        initialiseViews();
    }

    /**
     * Binds views and listeners, then either shows an error text for an unusable bundle or starts
     * the plan, features and fields chain.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: create approval request called..");

        toolbar = findViewById(R.id.create_approval_request_toolbar);

        retryView = findViewById(R.id.create_approval_request_retry_view);
        progressBar = findViewById(R.id.create_approval_request_progress_bar);

        formDataLayout = findViewById(R.id.create_approval_request_dropdown_layout);
        formDataImgView = findViewById(R.id.create_approval_request_dropdown_arrow_img_view);
        formDataTxtView = findViewById(R.id.create_approval_request_dropdown_data_txt_view);
        formFieldsLayout = findViewById(R.id.create_approval_request_fields_layout);
        dynamicFieldView = findViewById(R.id.create_approval_request_dynamic_field_view);
        submitButton = findViewById(R.id.create_approval_request_submit_button);

        emptyTxtView = findViewById(R.id.create_approval_request_empty_txt_view);

        toolbar.setTitle("Create Approval Request");
        toolbar.setNavigationIcon(CommonUtils.getDrawableWithColor(activity,
                R.drawable.ic_close, R.color.toolbar_nvctn_icon_color));
        // Closing through the navigation icon finishes without setting any result.
        toolbar.setNavigationOnClickListener(this::closeScreen);

        // The arrow and the title text both open the same form picker.
        formDataImgView.setOnClickListener(this::onFormOptionsClicked);
        formDataTxtView.setOnClickListener(this::onFormTitleClicked);
        retryView.findViewById(R.id.reload_button).setOnClickListener(this::onRetryClicked);

        // isBundleValueNull also copies the bundle values into fields, so it must run before any
        // fetch. On failure the picker and form stay hidden, only an error text shows, and no
        // service call is made.
        if (isBundleValueNull()) {
            Log.i(TAG, "initialiseViews: bundle value is null");

            formDataLayout.setVisibility(View.GONE);
            formFieldsLayout.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.error_msg));

        } else {
            // The false flag means the fresh path shows the picker but loads no fields until a
            // form is picked; the child path loads fields regardless, because fetchFeaturesDetails
            // ignores the flag there.
            Log.i(TAG, "initialiseViews: bundle value is not null");

            //calling plan details
            fetchPlanDetails(false);
        }

        // Set on both branches; with an unusable bundle the map stays empty, so a tap only logs.
        submitButton.setOnClickListener(this::submitApprovalRequest);
    }

    /**
     * Finishes without setting a result.
     */
    private void closeScreen(View view) {
        finish();
    }


    /**
     * Picking the form already shown does nothing. A new form updates the title, hides and empties
     * the old fields and then fetches the new form's list, so views from two forms never mix.
     * Example: formId is -1, the user picks id 4, so formId becomes 4 and its fields load; picking
     * id 4 again is a no-op.
     */
    @Override
    public void setSelectedItemsValue(String itemName, Integer itemId) {
        Log.i(TAG, "setSelectedItemsValue: create approval request : selectedValue >> "
                + itemName + " , selectedId >> " + itemId);

        if (itemId != formId) {
            formId = itemId;
            formDataTxtView.setText(itemName);
            formFieldsLayout.setVisibility(View.GONE);

            // Old views must go here because fetchFormFieldsList only adds views to
            // dynamicFieldView and never removes them.
            dynamicFieldView.removeAllViews();
            if (approvalFormFields != null && approvalFormFields.size() > 0)
                approvalFormFields.clear();
            fetchFormFieldsList();
        }
    }

    /**
     * Opens the approval form picker; the dialog receives this activity, which implements
     * SelectedItemsListener.
     */
    private void onFormOptionsClicked(View view) {
        new DropDownOptionsDialogView(activity, "Choose Approval Form",
                APPROVAL_FORMS_DROP_DOWN, null, false).show(getSupportFragmentManager(), TAG);
    }

    /**
     * Same dialog as onFormOptionsClicked, so tapping the title behaves like tapping the arrow.
     */
    private void onFormTitleClicked(View view) {
        new DropDownOptionsDialogView(activity, "Choose Approval Form",
                APPROVAL_FORMS_DROP_DOWN, null, false).show(getSupportFragmentManager(), TAG);
    }

    /**
     * called when the reload button in the retry view is clicked
     *
     * @param view clicked reload button
     */
    private void onRetryClicked(View view) {
        // Clears old views and the map, then restarts from plan details with true so fields are
        // fetched again with the current formId, which is still -1 on the fresh path if no form
        // was picked.
        retryView.setVisibility(View.GONE);
        dynamicFieldView.removeAllViews();
        if (approvalFormFields != null && approvalFormFields.size() > 0) {
            approvalFormFields.clear();
        }
        fetchPlanDetails(true);
    }

    /**
     * With no fields loaded it only logs. Otherwise it fills a CreateApprovalDetails, checks each
     * field in turn, stops at the first missing or invalid value to show a dialog, and on success
     * sends the request and closes the screen.
     */
    private void submitApprovalRequest(View view) {
        //hide soft keyboard from activity
        hideKeyboard();

        if (approvalFormFields != null && approvalFormFields.size() > 0) {
            Log.i(TAG, "initialiseViews: on submit approval fields list is not null : size >> " + approvalFormFields.size());

            // Built-in fields become typed properties on approvalDetails; custom fields are
            // gathered into customFieldsData keyed by field name.
            CreateApprovalDetails approvalDetails = new CreateApprovalDetails();
            approvalDetails.setFormId(formId);
            approvalDetails.setParentId(parentId);
            approvalDetails.setRefId(ticketId);
            approvalDetails.setRefType(1);

            Map<String, Object> customFieldsData = new HashMap<>();

            // Reset to each field's label at the top of every pass, so after an early break it
            // names the field that failed.
            String errorMsg = "";
            boolean isMissingValue = false, isInvalidValue = false;
            // HashMap iteration does not follow the order in which the server listed the fields,
            // so when several fields fail, the one reported is whichever the map yields first.
            for (SubmitTicketConfig approvalConfig : approvalFormFields.keySet()) {
                errorMsg = approvalConfig.getFieldLabel();

                // Custom fields dispatch on their input type text; a type with no case adds
                // nothing to the payload.
                if (approvalConfig.isCustom()) {
                    Log.i(TAG, "submitTimesheetDetails: this field is not custom..");

                    String fieldType = approvalConfig.getFieldType();
                    switch (fieldType) {
                        // For text-like fields, a required field with an empty value is missing;
                        // otherwise the raw value, which may be empty for an optional field, is
                        // sent under the field name.
                        case "textarea":
                        case "textfield":
                        case "string":
                        case "text":
                            Log.i(TAG, "submitTimesheetDetails: fetching sting / text field / text / text area / string value");
                            if (approvalConfig.getFieldRequired() && TextUtils.isEmpty(approvalFormFields.get(approvalConfig).getValue())) {
                                isMissingValue = true;
                                errorMsg = approvalConfig.getFieldLabel();
                            } else {
                                customFieldsData.put(approvalConfig.getFieldName(), approvalFormFields.get(approvalConfig).getValue());
                            }
                            break;

                        // Radio fields follow the same required-or-send rule as text fields.
                        case "radio":
                            Log.i(TAG, "submitTimesheetDetails: fetching radio value");
                            if (approvalConfig.getFieldRequired() && TextUtils.isEmpty(approvalFormFields.get(approvalConfig).getValue())) {
                                isMissingValue = true;
                                errorMsg = approvalConfig.getFieldLabel();
                            } else {
                                customFieldsData.put(approvalConfig.getFieldName(), approvalFormFields.get(approvalConfig).getValue());
                            }
                            break;

                        // An empty optional email is stored as an explicit null. A non-empty email
                        // must pass CommonUtils.isValidEmail, otherwise it is reported as
                        // invalid.
                        case "email":
                            Log.i(TAG, "submitTimesheetDetails: fetching email field value");
                            // The required-and-empty check runs first, so an empty required email
                            // reports "is Required" rather than "is Invalid".
                            if (approvalConfig.getFieldRequired() && TextUtils.isEmpty(approvalFormFields.get(approvalConfig).getValue())) {
                                isMissingValue = true;
                                errorMsg = approvalConfig.getFieldLabel();
                            } else {
                                if (TextUtils.isEmpty(approvalFormFields.get(approvalConfig).getValue())) {
                                    customFieldsData.put(approvalConfig.getFieldName(), null);
                                } else if (CommonUtils.isValidEmail(approvalFormFields.get(approvalConfig).getValue())) {
                                    customFieldsData.put(approvalConfig.getFieldName(), approvalFormFields.get(approvalConfig).getValue());
                                } else {
                                    isInvalidValue = true;
                                    errorMsg = approvalConfig.getFieldLabel();
                                }
                            }
                            break;

                        // A value equal to the field title, which fetchFormFieldsList sets to the
                        // field name, counts as no date chosen: missing when required, an explicit
                        // null when optional.
                        case "date":
                            Log.i(TAG, "submitTimesheetDetails: fetching date value");
                            if (approvalConfig.getFieldRequired() &&
                                    (TextUtils.isEmpty(approvalFormFields.get(approvalConfig).getValue()) ||
                                            approvalFormFields.get(approvalConfig).getValue().equals(approvalConfig.getFieldTitle()))) {
                                isMissingValue = true;
                                errorMsg = approvalConfig.getFieldLabel();
                            } else {
                                String date = approvalFormFields.get(approvalConfig).getValue();

                                /**
                                 * Formatting date string from dd-MM-yyyy to yyyy-MM-dd
                                 */
                                if (approvalFormFields.get(approvalConfig).getValue().equals(approvalConfig.getFieldTitle())) {
                                    date = null;
                                    customFieldsData.put(approvalConfig.getFieldName(), date);
                                } else if (!CommonUtils.checkIsEmpty(date)) {
                                    // The text is parsed as dd-MM-yyyy and written back as
                                    // yyyy-MM-dd. If parsing throws, date still holds the original
                                    // text, and that text is sent unchanged.
                                    try {
                                        DateFormat dateFormat
                                                = new SimpleDateFormat("dd-MM-yyyy");
                                        DateFormat format
                                                = new SimpleDateFormat("yyyy-MM-dd");

                                        Object dateformat = dateFormat.parse(date);
                                        if (dateformat == null) {
                                            dateformat = date;
                                        }
                                        date = format.format(dateformat);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    Log.i(TAG, "submitRequest: date field value >> " + date);
                                    customFieldsData.put(approvalConfig.getFieldName(), date);

                                } else {
                                    // A value that CommonUtils.checkIsEmpty reports as empty is
                                    // sent exactly as read.
                                    customFieldsData.put(approvalConfig.getFieldName(), date);
                                }
                            }
                            break;

                        // A required checkbox must be ticked: an empty value or "false" both count
                        // as missing. An optional one sends its value text as it stands.
                        case "checkbox":
                        case "boolean":
                            Log.i(TAG, "submitTimesheetDetails: fetching boolean / checkbox value");
                            if (approvalConfig.getFieldRequired() &&
                                    (TextUtils.isEmpty(approvalFormFields.get(approvalConfig).getValue()) ||
                                            approvalFormFields.get(approvalConfig).getValue().equals("false"))) {
                                isMissingValue = true;
                                errorMsg = approvalConfig.getFieldLabel();
                            } else {
                                customFieldsData.put(approvalConfig.getFieldName(), approvalFormFields.get(approvalConfig).getValue());
                            }
                            break;

                        // The value is read from the spinner inside the field's layout, not from
                        // the DynamicField itself, so the view built by addDropdownList must be a
                        // DynamicLinearLyout holding custom_spinner.
                        case "dropdown":
                            Log.i(TAG, "submitTimesheetDetails: fetching dropdown value");
                            DynamicSpinner customDropDown = ((DynamicSpinner) ((DynamicLinearLyout) approvalFormFields
                                    .get(approvalConfig)).findViewById(R.id.custom_spinner));
                            Log.i(TAG, "submitRequest: custm.val: " + customDropDown.getValue());
                            // The placeholder text counts as no choice: missing when required, and
                            // sent as an empty string when optional.
                            if (approvalConfig.getFieldRequired() && (TextUtils.isEmpty(customDropDown.getValue())
                                    || customDropDown.getValue().equals("--- Select Option ---"))) {
                                isMissingValue = true;
                                errorMsg = approvalConfig.getFieldLabel();
                            } else {
                                String customFieldStr = customDropDown.getValue();
                                if ("--- Select Option ---".equals(customFieldStr)) {
                                    customFieldStr = "";
                                }
                                customFieldsData.put(approvalConfig.getFieldName(), customFieldStr);
                            }
                            break;
                    }

                } else {
                    // Built-in fields dispatch on the type id assigned in fetchFormFieldsList; a
                    // built-in field with any other id has no case and contributes nothing.
                    switch (approvalConfig.getFieldTypeId()) {
                        // Subject and description fail only when required and empty; otherwise
                        // they are copied onto approvalDetails, even when empty.
                        case CREATE_APPROVAL_SUBJECT:
                            if (approvalConfig.getFieldRequired() && CommonUtils.checkIsEmpty(approvalFormFields.get(approvalConfig).getValue())) {
                                isMissingValue = true;
                                errorMsg = approvalConfig.getFieldLabel();
                            } else {
                                approvalDetails.setSubject(approvalFormFields.get(approvalConfig).getValue());
                            }
                            break;

                        case CREATE_APPROVAL_DESCRIPTION:
                            if (approvalConfig.getFieldRequired() && CommonUtils.checkIsEmpty(approvalFormFields.get(approvalConfig).getValue())) {
                                isMissingValue = true;
                                errorMsg = approvalConfig.getFieldLabel();
                            } else {
                                approvalDetails.setDescription(approvalFormFields.get(approvalConfig).getValue());
                            }
                            break;

                        // Collects the option id of every selected approver in list order; options
                        // with ids 7 and 9 give [7, 9]. With nothing selected, only a required
                        // field fails; an optional one leaves approvers unset.
                        case APPROVERS_DROP_DOWN:
                            MultiOptnSpinnerListener approversListener = ((MultiOptnSpinnerListener) approvalFormFields.get(approvalConfig));
                            if (approversListener != null && approversListener.getSpinnerOptionsList() != null
                                    && approversListener.getSpinnerOptionsList().size() > 0) {
                                List<Integer> approversList = new ArrayList<>();
                                for (CustomOptions options : approversListener.getSpinnerOptionsList()) {
                                    approversList.add(options.getOptionId());
                                }
                                approvalDetails.setApproversList(approversList);
                            } else if (approvalConfig.getFieldRequired()) {
                                isMissingValue = true;
                                errorMsg = approvalConfig.getFieldLabel();
                            }
                            break;

                        // An empty value or the select_option resource text counts as no choice
                        // and fails only when required; any other choice sets the condition to the
                        // chosen option's id.
                        case APPROVAL_CONDITION_DROP_DOWN:
                            CustomDropdownField approvalConditionDropdown = ((CustomDropdownField) approvalFormFields.get(approvalConfig));
                            if (CommonUtils.checkIsEmpty(approvalConditionDropdown.getChildDropDownValue())) {
                                if (approvalConfig.getFieldRequired()) {
                                    isMissingValue = true;
                                    errorMsg = approvalConfig.getFieldLabel();
                                } else {
                                    Log.i(TAG, "initialiseViews: approval condition dropdown value is null and not required..");
                                }

                            } else {
                                Log.i(TAG, "initialiseViews: approval condition dropdown value is not null..");
                                if (approvalConditionDropdown.getChildDropDownValue().equals(getResources().getString(R.string.select_option))) {
                                    if (approvalConfig.getFieldRequired()) {
                                        isMissingValue = true;
                                        errorMsg = approvalConfig.getFieldLabel();
                                    }
                                } else {
                                    Log.i(TAG, "initialiseViews: approval condition dropdown value is not equal default..");
                                    approvalDetails.setApprovalCondition(approvalConditionDropdown.getChildDropDownValueId());
                                }
                            }
                            break;
                    }
                }
                // This break leaves the for loop, not a switch, so checking stops at the first bad
                // field and later fields are not examined.
                if (isMissingValue || isInvalidValue) {
                    break;
                }
            }

            // Missing values are reported before invalid ones, and each message appends its suffix
            // to the failing field's label.
            if (isMissingValue) {
                CommonUtils.displayDialog(errorMsg + "  is Required", activity);
                return;
            } else if (isInvalidValue) {
                CommonUtils.displayDialog(errorMsg + "  is Invalid", activity);
                return;
            } else if (customFieldsData != null && customFieldsData.size() > 0) {
                Log.i(TAG, "initialiseViews: custom fields data list is not null : size >> " + customFieldsData.size());
                approvalDetails.setCustomFieldsData(customFieldsData);
            }

            // The progress bar stays up until one of the two callbacks runs.
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().createApprovalRequest(activity, approvalDetails,
                    new Callback<CreateResponseDetails>() {
                        @Override
                        public void onSuccess(Result<CreateResponseDetails> result) {
                            progressBar.setVisibility(View.GONE);
                            // Success requires non-null data; the screen then toasts, sets result
                            // code 5001 and closes. A null result or data keeps the form as
                            // entered and shows an error dialog.
                            if (result != null && result.data != null) {
                                CommonUtils.showToast("Approval Request Created Successfully", activity);
                                setResult(5001);
                                finish();
                            } else {
                                Log.i(TAG, "onSuccess: create approval request failed , connection timeout..");
                                CommonUtils.displayDialog("Create Approval Request Failed , something went wrong", activity);
                            }
                        }

                        @Override
                        public void onFailed(BeldabexException exception) {
                            progressBar.setVisibility(View.GONE);
                            // Any error other than 497 leaves the entered values in place and
                            // shows the server message in a dialog.
                            if (exception.getErrorCode() == 497) {
                                setResult(exception.getErrorCode());
                                finish();
                            } else {
                                Log.e(TAG, "onFailed: create approval request failed : msg >> " + exception.getMessage()
                                        + " , code >> " + exception.getErrorCode());
                                CommonUtils.displayDialog("Create Approval Request Failed " + exception.getMessage(), activity);
                            }
                        }
                    });

        } else {
            Log.i(TAG, "initialiseViews: on submit approval fields list is null");
        }

    }

    /**
     * Child path only: loads the existing request by parentId and approvalReqId and stores its
     * data before fetching fields, so the prefills in fetchFormFieldsList and addDynamicFieldViews
     * find approvalData already set.
     */
    private void fetchApprovalRequestDetails() {
        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getTicketService().fetchApprovalRequestDetails(activity,
                parentId, approvalReqId, new Callback<ApprovalRequestDetails>() {
                    @Override
                    public void onSuccess(Result<ApprovalRequestDetails> result) {
                        progressBar.setVisibility(View.GONE);
                        // Null data shows a message text rather than the retry view and hides both
                        // form areas.
                        if (result.data != null) {
                            Log.i(TAG, "onSuccess: approval request details not null..");
                            approvalData = result.data.getApprovalRequestData();

                            //fetching approval form fields list
                            fetchFormFieldsList();

                        } else {
                            Log.i(TAG, "onSuccess: approval request details null..");
                            emptyTxtView.setVisibility(View.VISIBLE);
                            formFieldsLayout.setVisibility(View.GONE);
                            formDataLayout.setVisibility(View.GONE);
                            emptyTxtView.setText("Something wend wrong , try again..");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            setResult(exception.getErrorCode());
                            finish();
                        } else {
                            Log.e(TAG, "onFailed: fetch approval request details failed : msg >> " + exception.getMessage()
                                    + " , code >> " + exception.getErrorCode());

                            // A failure other than 497 hides the form and shows retry, which
                            // restarts from plan details.
                            formFieldsLayout.setVisibility(View.GONE);
                            formDataLayout.setVisibility(View.GONE);

                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Returns the existing request's custom value for fieldName as text, or "" when there are no
     * custom values, no key matches, or the matching value is empty. Requires approvalData to be
     * set. Example: custom values {notes: "x"} with fieldName "notes" return "x"; any other name
     * returns "".
     */
    private String fetchCustomFieldData(String fieldName) {
        String customField = "";

        if (approvalData.getCustomField() != null && approvalData.getCustomField().size() > 0) {
            Log.i(TAG, "fetchCustomFieldData: 'approval request custom fields is not null : size >> "
                    + approvalData.getCustomField().size());

            // Linear scan over the keys that stops at the first match, even when that match's
            // value is empty.
            for (String key : approvalData.getCustomField().keySet()) {
                if (fieldName.equals(key)) {
                    if (!CommonUtils.checkIsEmpty(approvalData.getCustomField().get(key)) &&
                            !CommonUtils.checkIsEmpty(approvalData.getCustomField().get(key).toString())) {
                        customField = approvalData.getCustomField().get(key).toString();
                    }
                    break;
                }
            }
        }

        Log.i(TAG, "fetchCustomFieldData: custom field name >> " + fieldName + " , value >> " + customField);
        return customField;
    }

    /**
     * Feature details are cached in BeldabexCore after the first successful fetch. The cached branch
     * below routes the same way as the network branch. isFormFetchCall only matters on the
     * non-child path.
     */
    private void fetchFeaturesDetails(boolean isFormFetchCall) {
        // Hides all three content areas first so that only the outcome of this check ends up
        // visible.
        emptyTxtView.setVisibility(View.GONE);
        formDataLayout.setVisibility(View.GONE);
        formFieldsLayout.setVisibility(View.GONE);

        // Network branch: taken while no feature details are held in BeldabexCore.
        if (BeldabexCore.isFeatureDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, activity,
                    new Callback<FeaturesDetails>() {
                        @Override
                        public void onSuccess(Result<FeaturesDetails> result) {
                            progressBar.setVisibility(View.GONE);
                            // The fetched features are stored through
                            // BeldabexCore.setFeaturesDetails before any routing takes place.
                            if (result != null && result.data != null) {
                                BeldabexCore.setFeaturesDetails(result.data);
                                if (result.data.getApprovalRequestFeature() != null &&
                                        result.data.getApprovalRequestFeature().isEnabled()) {
                                    Log.i(TAG, "onSuccess: approval request enabled..");

                                    // The child path goes straight to request details whatever the
                                    // flag; the fresh path shows the picker and fetches fields
                                    // only when isFormFetchCall is true.
                                    if (isChildTkt) {
                                        fetchApprovalRequestDetails();
                                    } else {
                                        formDataLayout.setVisibility(View.VISIBLE);

                                        //fetching form fields list
                                        if (isFormFetchCall) {
                                            fetchFormFieldsList();
                                        }
                                    }

                                } else {
                                    Log.i(TAG, "fetchFeaturesDetails: approval request is null or disabled..");
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("Approval feature is not enabled");
                                }

                            } else {
                                // A null result or null data is treated as a failed fetch and
                                // shows retry.
                                Log.i(TAG, "onSuccess: fetch features details failed , connection timeout");
                                retryView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailed(BeldabexException exception) {
                            progressBar.setVisibility(View.GONE);
                            // Code 497 is passed back as the activity result and the screen
                            // closes; any other code shows retry.
                            if (exception.getErrorCode() == 497) {
                                setResult(exception.getErrorCode());
                                finish();
                            } else {
                                Log.e(TAG, "onFailed: fetch features details failed : msg >> " + exception.getMessage()
                                        + " , code >> " + exception.getErrorCode());
                                retryView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

        } else {
            Log.i(TAG, "fetchFeaturesDetails: beldabex code features details is not null..");
            FeaturesDetails featuresDetails = BeldabexCore.getFeaturesDetails();
            // A null features object counts the same as a disabled approval feature and shows the
            // disabled message.
            if (featuresDetails != null && featuresDetails.getApprovalRequestFeature() != null &&
                    featuresDetails.getApprovalRequestFeature().isEnabled()) {
                Log.i(TAG, "fetchFeaturesDetails: approval request is enabled..");

                if (isChildTkt) {
                    fetchApprovalRequestDetails();
                } else {
                    formDataLayout.setVisibility(View.VISIBLE);

                    //fetching form fields list
                    if (isFormFetchCall) {
                        fetchFormFieldsList();
                    }
                }

            } else {
                Log.i(TAG, "fetchFeaturesDetails: approval request is null or disabled..");
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Approval feature is not enabled");
            }
        }
    }

    /**
     * Requests the fields of the current formId. On a non-empty list it replaces
     * approvalFormFields with a new map and, for each field in list order, builds a
     * SubmitTicketConfig and its view. A missing or empty list shows a "no form fields" message
     * instead. Views that are already shown are never removed here.
     */
    private void fetchFormFieldsList() {
        emptyTxtView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getTicketService().fetchFormFieldsList(
                activity, formId, new Callback<FormFieldsList>() {
                    @Override
                    public void onSuccess(Result<FormFieldsList> result) {
                        progressBar.setVisibility(View.GONE);

                        if (result != null && result.data != null && result.data.getFormFieldsDetailsList() != null
                                && result.data.getFormFieldsDetailsList().size() > 0) {
                            formFieldsLayout.setVisibility(View.VISIBLE);
                            approvalFormFields = new HashMap<>();

                            for (FormFieldsList.FormFieldsDetails formFields : result.data.getFormFieldsDetailsList()) {
                                SubmitTicketConfig approvalTicketConfig = new SubmitTicketConfig();

                                approvalTicketConfig.setFieldName(formFields.getName());
                                approvalTicketConfig.setFieldLabel(formFields.getLabel());
                                approvalTicketConfig.setCustom(formFields.isCustom());
                                approvalTicketConfig.setFieldRequired(formFields.isRequired());
                                // A missing parent id is stored as -1.
                                approvalTicketConfig.setParentId(formFields.getParentId() != null ?
                                        formFields.getParentId() : -1);
                                // Every field starts enabled.
                                approvalTicketConfig.setFieldDisabled(false);

                                // The condition field is found by its name, as the switch below
                                // matches the non-custom fields, since the server's id for it may
                                // differ from APPROVAL_CONDITION_DROP_DOWN.
                                if (!formFields.isCustom() && "approval_condition".equals(formFields.getName())) {
                                    // Maps the condition number to a label: 1 gives "Anyone", 2
                                    // gives "Everyone", and any other value, such as 3 or 0, gives
                                    // "Majority". Data and value take the label, while the data id
                                    // keeps the number.
                                    String approvalConditionLabel = approvalCondition == 1 ? "Anyone" : (approvalCondition == 2 ? "Everyone" : "Majority");
                                    approvalTicketConfig.setFieldData(approvalConditionLabel);
                                    String approvalConditionStr = approvalCondition == 1 ? "Anyone" : (approvalCondition == 2 ? "Everyone" : "Majority");
                                    approvalTicketConfig.setFieldValue(approvalConditionStr);
                                    approvalTicketConfig.setFieldDataId(approvalCondition);
                                } else if (isChildTkt) {
                                    approvalTicketConfig.setFieldData(fetchCustomFieldData(formFields.getName()));
                                    approvalTicketConfig.setFieldValue(fetchCustomFieldData(formFields.getName()));
                                }
                                // For checkbox inputs, an option keyed "checked" overrides data
                                // and value, even a child-path prefill. Its text then decides the
                                // initial tick in addDynamicFieldViews, where only "true" ticks
                                // the box.
                                if (formFields.getFieldOptionList() != null && formFields.getFieldOptionList().size() > 0) {
                                    Log.i(TAG, "onSuccess: fieldOptions list is not null : size >> " + formFields.getFieldOptionList().size());
                                    if (formFields.getInputType().equals("checkbox")) {
                                        for (String key : formFields.getFieldOptionList().keySet()) {
                                            Log.i(TAG, "onSuccess: field key >> " + key + " , value >> "
                                                    + formFields.getFieldOptionList().get(key));
                                            if (key.equals("checked")) {
                                                approvalTicketConfig.setFieldData(formFields.getFieldOptionList().get(key));
                                                approvalTicketConfig.setFieldValue(formFields.getFieldOptionList().get(key));
                                            }
                                        }
                                    }
                                }
                                // The field name doubles as the title; submitApprovalRequest
                                // compares date values against it to spot an unset date.
                                approvalTicketConfig.setFieldTitle(formFields.getName());
                                approvalTicketConfig.setFieldDescription(formFields.getDescription());
                                approvalTicketConfig.setFieldType(formFields.getInputType());
                                // Each server choice becomes a FieldOption carrying its id and
                                // using its value text for both of the other arguments.
                                if (formFields.getChoicesList() != null && formFields.getChoicesList().size() > 0) {
                                    Log.i(TAG, "onSuccess: choices options list is not null : size >> " + formFields.getChoicesList().size());
                                    List<FieldOption> fieldOptions = new ArrayList<>();
                                    for (FormFieldsList.FormFieldsDetails.Choices choice : formFields.getChoicesList()) {
                                        fieldOptions.add(new FieldOption(choice.getId(), choice.getValue(), choice.getValue()));
                                    }
                                    approvalTicketConfig.setFieldOptions(fieldOptions);
                                }
                                approvalTicketConfig.setFieldPlaceholder(formFields.getPlaceholder());
                                // Built-in fields get a fixed constant by name, for both id and
                                // type id. A built-in name outside the four cases gets neither set
                                // here. Custom fields use the server's id for both.
                                if (!formFields.isCustom()) {
                                    switch (formFields.getName()) {
                                        case "subject":
                                            approvalTicketConfig.setFieldId(CREATE_APPROVAL_SUBJECT);
                                            approvalTicketConfig.setFieldTypeId(CREATE_APPROVAL_SUBJECT);
                                            break;

                                        case "description":
                                            approvalTicketConfig.setFieldId(CREATE_APPROVAL_DESCRIPTION);
                                            approvalTicketConfig.setFieldTypeId(CREATE_APPROVAL_DESCRIPTION);
                                            break;

                                        case "approvers":
                                            approvalTicketConfig.setFieldId(APPROVERS_DROP_DOWN);
                                            approvalTicketConfig.setFieldTypeId(APPROVERS_DROP_DOWN);
                                            break;

                                        case "approval_condition":
                                            approvalTicketConfig.setFieldId(APPROVAL_CONDITION_DROP_DOWN);
                                            approvalTicketConfig.setFieldTypeId(APPROVAL_CONDITION_DROP_DOWN);
                                            break;
                                    }
                                } else {
                                    approvalTicketConfig.setFieldId(formFields.getId());
                                    approvalTicketConfig.setFieldTypeId(formFields.getId());
                                }
                                // The view is created now and paired with its config. Insertion
                                // follows the list order, but the map's iteration order does not.
                                approvalFormFields.put(approvalTicketConfig,
                                        addDynamicFieldViews(approvalTicketConfig));
                            }

                        } else {
                            // Fields already in the map stay in place; only the layouts switch to
                            // the message.
                            Log.i(TAG, "onSuccess: no approval form fields available..");
                            emptyTxtView.setVisibility(View.VISIBLE);
                            formFieldsLayout.setVisibility(View.GONE);
                            emptyTxtView.setText("There are no form fields available");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        // Code 497 closes the screen with that result; other failures hide the
                        // fields and show retry.
                        if (exception.getErrorCode() == 497) {
                            setResult(exception.getErrorCode());
                            finish();
                        } else {
                            Log.e(TAG, "onFailed: fetch approval form fields list failed : msg >> " + exception.getMessage()
                                    + " , code >> " + exception.getErrorCode());
                            formFieldsLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Adds one input view to dynamicFieldView for the config and returns it, or returns null when
     * the built-in id or the custom type has no case. On the child path, subject and description
     * take the existing request's text. Custom fields take the config's field data when it is
     * non-empty.
     */
    private DynamicField addDynamicFieldViews(SubmitTicketConfig config) {
        Log.i(TAG, "addDynamicFieldViews: fieldType >> " + config.getFieldType() + " , isCustom >> " +
                config.isCustom() + " , fieldId >> " + config.getFieldId() + " , label >> "
                + config.getFieldLabel());

        DynamicField dynamicField = null;
        if (!config.isCustom()) {
            switch (config.getFieldId()) {
                case CREATE_APPROVAL_SUBJECT:
                    Log.i(TAG, "addDynamicFieldViews: subject field view added..");
                    dynamicField = dynamicFieldView.addTextField(config, activity);
                    // Prefilled only on the child path and only when the stored subject is
                    // non-empty; the description below follows the same rule.
                    if (isChildTkt && !CommonUtils.checkIsEmpty(approvalData.getSubject())) {
                        dynamicField.setValue(approvalData.getSubject());
                    }
                    break;

                case CREATE_APPROVAL_DESCRIPTION:
                    dynamicField = dynamicFieldView.addTextArea(config, activity);
                    if (isChildTkt && !CommonUtils.checkIsEmpty(approvalData.getDescription())) {
                        dynamicField.setValue(approvalData.getDescription());
                    }
                    break;

                // The approvers view is given the ticket id and the fragment manager. Nothing is
                // prefilled here, even on the child path.
                case APPROVERS_DROP_DOWN:
                    Log.i(TAG, "addDynamicFieldViews: approvers field view added..");
                    dynamicField = dynamicFieldView.addMultiSelectOptionSpinnerViews(activity, config,
                            getSupportFragmentManager(), ticketId);
                    break;

                case APPROVAL_CONDITION_DROP_DOWN:
                    Log.i(TAG, "addDynamicFieldViews: approval condition field view added..");
                    dynamicField = dynamicFieldView.addCustomDropDownViews(activity, config,
                            null, getSupportFragmentManager());
                    break;
            }

        } else {
            // adding default configured custom/additional form fields views
            switch (config.getFieldType()) {
                // Both "string" and "textarea" get a multi-line text area, while "text" and
                // "textfield" below get a single-line field.
                case "string":
                case "textarea":
                    Log.i(TAG, "addDynamicFieldViews: adding text area / string : label >> " + config.getFieldLabel()
                            + " , id >> " + config.getFieldId());
                    dynamicField = dynamicFieldView.addTextArea(config, activity);
                    if (!CommonUtils.checkIsEmpty(config.getFieldData()) && !CommonUtils.checkIsEmpty
                            (config.getFieldData().toString())) {
                        dynamicField.setValue(config.getFieldData().toString());
                    }
                    break;

                // Radio fields are added without applying the config's field data here.
                case "radio":
                    Log.i(TAG, "addDynamicFieldViews: adding radio : label >> " + config.getFieldLabel()
                            + " , id >> " + config.getFieldId());
                    dynamicField = dynamicFieldView.addRadioField(config);
                    break;

                case "email":
                    Log.i(TAG, "addDynamicFieldViews: adding text area / string : label >> " + config.getFieldLabel()
                            + " , id >> " + config.getFieldId());
                    dynamicField = dynamicFieldView.addEmailField(config, activity);
                    if (!CommonUtils.checkIsEmpty(config.getFieldData()) && !CommonUtils.checkIsEmpty
                            (config.getFieldData().toString())) {
                        dynamicField.setValue(config.getFieldData().toString());
                    }
                    break;

                // Dates are prefilled through CommonUtils.initialiseDateField with the field name
                // rather than through setValue.
                case "date":
                    Log.i(TAG, "addDynamicFieldViews: adding date : label >> " + config.getFieldLabel()
                            + " , id >> " + config.getFieldId());
                    dynamicField = dynamicFieldView.addDateField(config);
                    if (!CommonUtils.checkIsEmpty(config.getFieldData()) && !CommonUtils.checkIsEmpty
                            (config.getFieldData().toString())) {
                        CommonUtils.initialiseDateField(config.getFieldData().toString(), dynamicField, config.getFieldName());
                    }
                    break;

                case "text":
                case "textfield":
                    Log.i(TAG, "addDynamicFieldViews: adding text / textField : label >> " + config.getFieldLabel()
                            + " , id >> " + config.getFieldId());
                    dynamicField = dynamicFieldView.addTextField(config, activity);
                    if (!CommonUtils.checkIsEmpty(config.getFieldData()) && !CommonUtils.checkIsEmpty
                            (config.getFieldData().toString())) {
                        dynamicField.setValue(config.getFieldData().toString());
                    }
                    break;

                // After any prefill, the spinner's own progress bar is hidden; that lookup needs
                // the view to be a DynamicLinearLyout holding spnr_prgsbar.
                case "dropdown":
                    Log.i(TAG, "addDynamicFieldViews: adding dropdown : label >> " + config.getFieldLabel()
                            + " , id >> " + config.getFieldId());
                    dynamicField = dynamicFieldView.addDropdownList(config,
                            activity, getSupportFragmentManager());
                    if (!CommonUtils.checkIsEmpty(config.getFieldData()) && !CommonUtils.checkIsEmpty
                            (config.getFieldData().toString())) {
                        dynamicField.setValue(config.getFieldData().toString());
                    }

                    if (dynamicField != null) {
                        ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar).setVisibility(View.GONE);
                    } else {
                        Log.i(TAG, "addDynamicFieldViews: dynamicField is null ");
                    }
                    break;

                // The box is ticked only when the field data text is exactly "true"; any other
                // text leaves the view's default state.
                case "checkbox":
                case "boolean":
                    Log.i(TAG, "addDynamicFieldViews: adding boolean / checkbox : label >> " + config.getFieldLabel()
                            + " , id >> " + config.getFieldId());
                    dynamicField = dynamicFieldView.addCheckbox(config);
                    if (!CommonUtils.checkIsEmpty(config.getFieldData()) && !CommonUtils.checkIsEmpty
                            (config.getFieldData().toString()) && config.getFieldData().toString().equals("true")) {
                        dynamicField.setValue("true");
                    }
                    break;
            }
        }
        return dynamicField;
    }

    /**
     * Copies the "bundle" extra's values into fields and returns true when they cannot be used.
     * The fresh path needs positive ticket and role ids; the child path also needs a positive
     * approval request id, form id and approval id. Example: a child bundle without approval_id
     * yields -1, which becomes null, so this returns true. Fields are filled even when it returns
     * true.
     */
    private boolean isBundleValueNull() {
        boolean isBundleNull = false;

        Bundle args = getIntent().getBundleExtra("bundle");
        if (args != null) {
            ticketId = args.getInt("ticket_id", -1);
            roleId = args.getInt("roleId", -1);
            isChildTkt = args.getBoolean("ischildtkt", false);
            if (isChildTkt) {
                approvalReqId = args.getInt("approval_request_id", -1);
                approvalCondition = args.getInt("approval_condition", 1);
                formId = args.getInt("form_id", -1);
                // The -1 default is mapped to null so that the validity check below, and a later
                // request, never carry -1 as a parent id.
                parentId = args.getInt("approval_id", -1);
                if (parentId == -1) {
                    parentId = null;
                }

                if (ticketId <= 0 || roleId <= 0 || approvalReqId <= 0 || formId <= 0 || parentId == null || parentId <= 0) {
                    isBundleNull = true;
                }
            } else if (ticketId <= 0 || roleId <= 0) {
                isBundleNull = true;
            }
            Log.i(TAG, "isBundleValueNull: ticketId >> " + ticketId + " , roleId >> " + roleId);
        } else {
            // A missing bundle is always unusable.
            isBundleNull = true;
        }

        return isBundleNull;
    }

    /**
     * Plan details are cached in BeldabexCore. The plan must allow ticket approval before the
     * features are checked at all.
     */
    private void fetchPlanDetails(boolean isFormFetchCall) {
        // First gate of the load chain: hides the content areas, then continues to
        // fetchFeaturesDetails with the same flag when the plan allows ticket approval, and
        // otherwise shows a disabled message.
        emptyTxtView.setVisibility(View.GONE);
        formDataLayout.setVisibility(View.GONE);
        formFieldsLayout.setVisibility(View.GONE);

        if (BeldabexCore.isPlanDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(
                    activity, new Callback<PlanDetails>() {
                        @Override
                        public void onSuccess(Result<PlanDetails> result) {
                            progressBar.setVisibility(View.GONE);
                            // Null data is treated like a timeout and shows the retry view.
                            if (result.data != null) {
                                // The plan is stored through BeldabexCore.setPlanDetails before
                                // the features check runs.
                                BeldabexCore.setPlanDetails(result.data);
                                if (result.data.isTicketApproval()) {
                                    //ticket approval enabled
                                    fetchFeaturesDetails(isFormFetchCall);

                                } else {
                                    Log.i(TAG, "fetchPlanDetails: approval request is disabled..");
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("Ticket Approval feature is not enabled");
                                }

                            } else {
                                Log.e(TAG, "onSuccess: fetch plan details failed , connection timeout..");
                                retryView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailed(BeldabexException exception) {
                            progressBar.setVisibility(View.GONE);

                            // Code 497 closes the screen with that result; any other failure shows
                            // retry.
                            if (exception.getErrorCode() == 497) {
                                setResult(exception.getErrorCode());
                                finish();

                            } else {
                                Log.e(TAG, "onFailed: fetch plan details failed : msg >> " + exception.getMessage()
                                        + " , code >> " + exception.getErrorCode());

                                retryView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

        } else if (BeldabexCore.getPlanDetails().isTicketApproval()) {
            // The cached plan allows approval, so the check goes straight to features without a
            // network call.
            Log.i(TAG, "fetchPlanDetails: ticket approval enabled..");
            fetchFeaturesDetails(isFormFetchCall);

        } else {
            // A cached plan that does not allow ticket approval shows the disabled message with no
            // network call.
            Log.i(TAG, "fetchPlanDetails: approval request is disabled..");
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText("Ticket Approval feature is not enabled");
        }
    }

    /**
     * hide soft keyboard from activity method
     */
    private void hideKeyboard() {
        // Sets the window's soft input state to always hidden; submitApprovalRequest calls it
        // before validating the fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
