/*
 * Loads one ticket's custom fields from the ticket service, builds an input view for each field,
 * and sends back only the values the user changed. onCreate reads roleId, ticket_id and
 * is_location_enabled from the intent's "bundle" extra. When the ticket id is non-empty and roleId
 * is positive, fetchTicketDetails requests the ticket and fills editCustomFields. initialiseValues
 * then wires the update button and calls showEditCustomInfo, which turns each CustomField into a
 * SubmitTicketConfig and keeps the built view in customDynamicFieldMap. On click, every editable
 * field is compared with its fetched data, and the changes go to updateCustomField. Error code 497
 * from either service call closes the activity with that code as its result.
 */
package com.beldabex.android.ui.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FieldLevelsDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.PincodeLocationList;
import com.beldabex.android.core.model.RequestDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.UpdateCustomField;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.DynamicNestedField;
import com.beldabex.android.ui.views.interfaces.LocationFieldValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the fetched ticket, the views built for its fields and the pending update list as instance
 * state, so the fetch callback, the form builder, the click handler and the update callback all
 * work on the same objects.
 */
public class EditTicketActivity extends AppCompatActivity {
    private static final String TAG = "EditTicketActivity";
    /**
     * Refers to this instance, so the anonymous listeners and service callbacks below can pass the
     * activity wherever a context or activity is needed.
     */
    private EditTicketActivity activity = this;
    /**
     * Appended straight to a field label for the validation dialog. Because the text starts with
     * two spaces, the label "Email" gives "Email  is Required"; IS_INVALID is built the same way.
     */
    private static final String IS_REQUIRED = "  is Required";
    private static final String IS_INVALID = "  is Invalid";
    /**
     * Reused by the click handler for each simple field it checks. After the loop it holds only
     * the last entry built, and the submit log prints that entry.
     */
    private UpdateCustomField updateCustomField;
    private DynamicFieldView dynamicFieldView;
    private TextView emptyView;
    private RelativeLayout overAllLayout;
    /**
     * Maps each fetched CustomField to the view built for it. Being a HashMap, the click handler
     * visits fields in hash order, not in display order. A field whose view builder returned null
     * is still stored, with a null view.
     */
    private Map<RequestDetails.CustomField, DynamicField> customDynamicFieldMap = new HashMap<>();
    /**
     * Collects the changes from one click. It is cleared at the start of each click and again
     * after the update request has been started.
     */
    private List<UpdateCustomField> updateCustomFieldArrayList = new ArrayList<>();
    private Button retryButton;
    private RequestDetails requestDetails;
    /**
     * Filled by the fetch callback with the payload's custom fields; showEditCustomInfo builds one
     * view for each entry.
     */
    private List<RequestDetails.CustomField> editCustomFields = new ArrayList<>();
    private TextView retryTxtView;
    /**
     * The empty string and roleId 0 are the defaults until isIntentValueNull reads the bundle.
     * Either default makes the intent count as unusable, so no fetch starts.
     */
    private String ticketId = "";
    private int roleId = 0;
    private boolean isLocationEnabled = false;
    private View retryView;
    private ProgressBar progressBar;
    private Button updateEditBtn;
    private Toolbar toolbar;

    /**
     * The layout is inflated before initialiseViews runs, so every findViewById call in it can
     * resolve against activity_edit_ticket.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_ticket);
        Log.i(TAG, "onCreate: edit ticket activity method called..");
        initialiseViews();
    }

    // setting up ui and fetching more details from intent
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        // All views are looked up first, because the retry listener, the toolbar setup and the
        // intent check below use them.
        dynamicFieldView = findViewById(R.id.edit_ticket_activity_dynamicView);
        overAllLayout = findViewById(R.id.edit_ticket_activity_overall_layout);
        updateEditBtn = findViewById(R.id.edit_ticket_activity_update_btn);
        progressBar = findViewById(R.id.edit_ticket_activity_progressbar);
        emptyView = findViewById(R.id.edit_ticket_activity_empty_view);
        retryView = findViewById(R.id.edit_ticket_activity_reloadView);
        toolbar = findViewById(R.id.edit_ticket_activity_toolbar);
        // Reloading view
        retryButton = retryView.findViewById(R.id.reload_button);
        // The retry button and its message live inside the included reload view, so they are
        // looked up through retryView rather than the activity.
        retryTxtView = retryView.findViewById(R.id.reload_msg_tv);
        // Retry repeats the whole fetch. fetchTicketDetails hides the retry view itself before
        // showing the progress bar.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchTicketDetails();
            }
        });
        // setting toolbar
        toolbar.setTitle("Edit Ticket");
        // The close drawable is tinted with toolbar_nvctn_icon_color. SRC_IN keeps the icon's
        // shape from its alpha and paints it in that one colour.
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_close);
        upArrow.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(upArrow);
        // The navigation icon closes the screen without setting a result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // An unusable intent shows a fixed error text and never starts a fetch, so this path has
        // no retry button.
        if (isIntentValueNull()) {
            Log.i(TAG, "initialiseViews: intent data value is null..");
            overAllLayout.setVisibility(View.GONE);
            emptyView.setText("Something went wrong , try again");
            emptyView.setVisibility(View.VISIBLE);
        } else {
            Log.i(TAG, "initialiseViews: intent data value is not null..");
            // A valid intent goes straight to the network fetch. The form itself stays hidden
            // until the fetch succeeds.
            emptyView.setVisibility(View.GONE);
            fetchTicketDetails();
        }
    }

    // fetching ticket details , to get edit field details
    private void fetchTicketDetails() {
        Log.i(TAG, "initialiseValues: method called..");
        // Every state view is hidden first, so only the progress bar shows while the request runs.
        // The callback then decides which view to reveal.
        emptyView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        overAllLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Requests the ticket for the roleId and ticketId read from the intent. The result arrives
        // through the callback, so requestDetails is set only inside onSuccess.
        BeldabexCore.getInstance().getTicketService().fetchTicketDetails(activity, roleId, ticketId, new Callback<RequestDetails>() {
            @Override
            public void onFailed(BeldabexException error) {
                progressBar.setVisibility(View.GONE);
                // Error code 497 is returned as the activity result and the screen closes instead
                // of offering a retry. Any other code shows the retry view with the generic
                // error_msg string, and the message is only logged.
                if (error.getErrorCode() == 497) {
                    setResult(error.getErrorCode());
                    finish();
                } else {
                    Log.i(TAG, "onFailed: fetch ticket details failed : resposeMsg >> " + error.getMessage());
                    retryTxtView.setText(getResources().getString(R.string.error_msg));
                    retryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Result<RequestDetails> result) {
                // The progress bar is hidden before any branch, so it disappears whether the form,
                // the empty view or nothing new is shown.
                progressBar.setVisibility(View.GONE);
                // A null result, null data or null payload each show the empty view. Only a
                // payload with at least one custom field reaches initialiseValues.
                if (result != null && result.data != null) {
                    requestDetails = result.data;
                    if (requestDetails.getPayload() != null) {
                        overAllLayout.setVisibility(View.VISIBLE);
                        // addAll appends, so each successful fetch adds to whatever
                        // editCustomFields already holds.
                        if ((requestDetails.getPayload().getCustomFields() != null) && requestDetails.getPayload().getCustomFields().size() > 0)
                            editCustomFields.addAll(requestDetails.getPayload().getCustomFields());

                        // With a payload but no custom fields, the form layout has already been
                        // made visible, and the empty view is shown along with it.
                        if (editCustomFields != null && !editCustomFields.isEmpty() && editCustomFields.size() > 0) {
                            Log.i(TAG, "onSuccess: edit custom fields size >> " + editCustomFields.size());
                            initialiseValues();
                        } else emptyView.setVisibility(View.VISIBLE);
                    } else emptyView.setVisibility(View.VISIBLE);
                } else emptyView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Sets the window's soft input mode to always hidden rather than closing a shown keyboard
     * directly. The click handler calls it once for each field it checks, in addition to the
     * single CommonUtils.hideKeyboard call.
     */
    private void hideKeyboard() {
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    // setting click listeners
    private void initialiseValues() {
        // The listener reads whatever views are in customDynamicFieldMap when it runs, so it
        // always checks the form that showEditCustomInfo built most recently. That method is
        // called at the end, after the listener is set.
        updateEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(v, activity);
                // Clearing first drops entries left behind by an earlier click that stopped on a
                // required or invalid field.
                updateCustomFieldArrayList.clear();
                // requiredFieldLabel names the failing field for the dialog. The two flags choose
                // between the required and the invalid message.
                String requiredFieldLabel = "";
                boolean isRequiredFieldVal = false;
                boolean isInvalideFieldVal = false;
                // With no built views, the loop is skipped, no flag is set and nothing is sent.
                if (customDynamicFieldMap != null && customDynamicFieldMap.size() > 0) {
                    Log.i(TAG, "onClick: customDynamicFieldMap size >> " + customDynamicFieldMap.size());
                    for (RequestDetails.CustomField requiredField : customDynamicFieldMap.keySet()) {
                        // Non-editable fields are only logged, so their values are never compared
                        // or sent.
                        if (requiredField != null && requiredField.isEditable()) {
                            // A field with a null type is passed over. Only the types with a case
                            // below are compared.
                            if (requiredField.getType() != null) {

                                // A static field, such as the location view, has no case here, so
                                // nothing typed into it is sent by this handler.
                                switch (requiredField.getType()) {

                                    // A change is recorded when exactly one of the stored data and
                                    // the view value is empty, or when both are non-empty and
                                    // differ. Example: stored "abc" with the view cleared on a
                                    // non-required field adds an entry carrying the cleared value;
                                    // stored "abc" with view "abc" only logs.
                                    case "textfield":
                                        hideKeyboard();
                                        // The entry is built before the checks, so it exists even
                                        // when the field turns out to be required and empty, but
                                        // it is added to the list only on a change.
                                        updateCustomField = new UpdateCustomField();
                                        updateCustomField.setColumnId(requiredField.getColumnId());
                                        updateCustomField.setValue(customDynamicFieldMap.get(requiredField).getValue());
                                        // A required field left empty sets the flag and keeps its
                                        // label. The loop then ends after this switch, and no
                                        // entry is added for the field.
                                        if (CommonUtils.checkIsEmpty(customDynamicFieldMap.get(requiredField).getValue()) && requiredField.isFieldRequired()) {
                                            isRequiredFieldVal = true;
                                            requiredFieldLabel = requiredField.getLabel();
                                        } else if ((CommonUtils.checkIsEmpty(customDynamicFieldMap.get(requiredField).getValue()) && !CommonUtils.checkIsEmpty(requiredField.getData())) ||
                                                (CommonUtils.checkIsEmpty(requiredField.getData()) && !CommonUtils.checkIsEmpty(customDynamicFieldMap.get(requiredField).getValue())) ||
                                                (!CommonUtils.checkIsEmpty(customDynamicFieldMap.get(requiredField).getValue()) && !CommonUtils.checkIsEmpty(requiredField.getData()) &&
                                                        !(requiredField.getData().equals(customDynamicFieldMap.get(requiredField).getValue()))))
                                            updateCustomFieldArrayList.add(updateCustomField);
                                        else
                                            Log.i(TAG, "onClick: text field current and previous data will be same : columnId >> " + requiredField.getColumnId() + " , fieldName >> " + requiredField.getName());
                                        Log.i(TAG, "onClick: textField data >> " + customDynamicFieldMap.get(requiredField).getValue());
                                        break;
                                    // Line breaks become "<br />" before the comparison, so the
                                    // stored data is compared with the converted text. Example:
                                    // stored "a<br />b" and a view holding "a", newline, "b"
                                    // convert to equal strings, so no update is made.
                                    case "textarea":
                                        hideKeyboard();
                                        updateCustomField = new UpdateCustomField();
                                        updateCustomField.setColumnId(requiredField.getColumnId());
                                        String textAreaValue = null;

                                        // The null check keeps replaceAll from running on a
                                        // missing value. A null view value stays null and is
                                        // treated as empty.
                                        if (customDynamicFieldMap.get(requiredField).getValue() != null)
                                            textAreaValue = customDynamicFieldMap.get(requiredField).getValue().replaceAll("\\n", "<br />");
                                        updateCustomField.setValue(textAreaValue);
                                        if (CommonUtils.checkIsEmpty(textAreaValue) && requiredField.isFieldRequired()) {
                                            isRequiredFieldVal = true;
                                            requiredFieldLabel = requiredField.getLabel();
                                        } else if (CommonUtils.checkIsEmpty(textAreaValue) && !CommonUtils.checkIsEmpty(requiredField.getData()) ||
                                                (CommonUtils.checkIsEmpty(requiredField.getData()) && !CommonUtils.checkIsEmpty(textAreaValue)) ||
                                                (!CommonUtils.checkIsEmpty(textAreaValue) && !CommonUtils.checkIsEmpty(requiredField.getData()) && !(requiredField.getData().equals(textAreaValue))))
                                            updateCustomFieldArrayList.add(updateCustomField);
                                        else
                                            Log.i(TAG, "onClick: textArea field current and previous data will be same : columnId >> " + requiredField.getColumnId() + " , fieldName >> " + requiredField.getName());
                                        Log.i(TAG, "onClick: textArea value fetching : value >> " + textAreaValue);
                                        break;
                                    case "radio":
                                        hideKeyboard();
                                        updateCustomField = new UpdateCustomField();
                                        updateCustomField.setColumnId(requiredField.getColumnId());
                                        // An empty radio value is stored as null rather than as
                                        // the view's text, so clearing a choice sends null.
                                        String radioData = null;
                                        if (!CommonUtils.checkIsEmpty(customDynamicFieldMap.get(requiredField).getValue()))
                                        {
                                            radioData = customDynamicFieldMap.get(requiredField).getValue();
                                        }
                                        updateCustomField.setValue(radioData);
                                        // Same change test as the text types: the entry is sent
                                        // when only one side is empty, or when both are set and
                                        // differ.
                                        if(CommonUtils.checkIsEmpty(radioData) && requiredField.isFieldRequired()){
                                            isRequiredFieldVal = true;
                                            requiredFieldLabel = requiredField.getLabel();
                                        }else if(CommonUtils.checkIsEmpty(radioData) && !CommonUtils.checkIsEmpty(requiredField.getData()) ||
                                        (CommonUtils.checkIsEmpty(requiredField.getData()) && !CommonUtils.checkIsEmpty(radioData))||
                                                (!CommonUtils.checkIsEmpty(radioData) && !CommonUtils.checkIsEmpty(requiredField.getData()) &&
                                                        !(requiredField.getData().equals(radioData))))
                                            updateCustomFieldArrayList.add(updateCustomField);
                                        else
                                            Log.i(TAG, "onClick: radioBox field current and previous data will be same : columnId >> " + requiredField.getColumnId() + " , fieldName >> " + requiredField.getName());
                                        Log.i(TAG, "radio field request >> " + updateCustomField.getValue());

                                        break;
                                    // The view value is tested with contains on "false" and
                                    // "true", not with equality, so any value holding either word
                                    // counts. With no stored data, a value without "false" is
                                    // always sent, and an unchecked box is an error only when
                                    // required.
                                    case "checkbox":
                                        hideKeyboard();
                                        updateCustomField = new UpdateCustomField();
                                        updateCustomField.setColumnId(requiredField.getColumnId());
                                        // The raw view value is sent, not a normalised true or
                                        // false, so whatever text the checkbox view returns goes
                                        // to the service.
                                        updateCustomField.setValue(customDynamicFieldMap.get(requiredField).getValue());

                                        if (CommonUtils.checkIsEmpty(requiredField.getData())) {
                                            if (!customDynamicFieldMap.get(requiredField).getValue().contains("false"))
                                                updateCustomFieldArrayList.add(updateCustomField);
                                            else if (requiredField.isFieldRequired()) {
                                                isRequiredFieldVal = true;
                                                requiredFieldLabel = requiredField.getLabel();
                                            }
                                            Log.i(TAG, "onClick:checkBox custom data is null");
                                        } else {
                                            Log.i(TAG, "onClick: checkBox custom data is not null");
                                            // With stored data, a required box that is unchecked
                                            // stops the check even if it was already unchecked.
                                            // Otherwise an entry is sent only when one side holds
                                            // "true" and the other holds "false".
                                            if (customDynamicFieldMap.get(requiredField).getValue().contains("false") && requiredField.isFieldRequired()) {
                                                isRequiredFieldVal = true;
                                                requiredFieldLabel = requiredField.getLabel();
                                            }
                                            else if(customDynamicFieldMap.get(requiredField).getValue().contains("true") && requiredField.getData().contains("false") ||
                                                    (customDynamicFieldMap.get(requiredField).getValue().contains("false") && requiredField.getData().contains("true")))
                                                updateCustomFieldArrayList.add(updateCustomField);
                                            else
                                                Log.i(TAG, "onClick: checkBox field current and previous data will be same : columnId >> " + requiredField.getColumnId() + " , fieldName >> " + requiredField.getName());
                                        }

                                        Log.i(TAG, "onClick: checkBox field data >> " + customDynamicFieldMap.get(requiredField).getValue());
                                        break;
                                    case "dropdown":
                                        hideKeyboard();
                                        // The spinner is found by id inside the DynamicLinearLyout
                                        // and read directly, instead of through the DynamicField
                                        // value of the container.
                                        DynamicSpinner spinnerValue = ((DynamicLinearLyout) customDynamicFieldMap.get(requiredField)).findViewById(R.id.custom_spinner);
                                        Log.i(TAG, "submitRequest: custm.val: " + spinnerValue.getValue());
                                        updateCustomField = new UpdateCustomField();
                                        updateCustomField.setColumnId(requiredField.getColumnId());
                                        String dropDownValue = spinnerValue.getValue();
                                        // The placeholder "--- Select Option ---" counts as no
                                        // choice and becomes null. An untouched required dropdown
                                        // therefore fails the required check.
                                        if ("--- Select Option ---".equals(dropDownValue))
                                            dropDownValue = null;
                                        updateCustomField.setValue(dropDownValue);
                                        if (CommonUtils.checkIsEmpty(dropDownValue) && requiredField.isFieldRequired()) {
                                            isRequiredFieldVal = true;
                                            requiredFieldLabel = requiredField.getLabel();
                                        } else if (CommonUtils.checkIsEmpty(dropDownValue) && !CommonUtils.checkIsEmpty(requiredField.getData()) ||
                                                (CommonUtils.checkIsEmpty(requiredField.getData()) && !CommonUtils.checkIsEmpty(dropDownValue)) ||
                                                (!CommonUtils.checkIsEmpty(dropDownValue) && !CommonUtils.checkIsEmpty(requiredField.getData()) && !(requiredField.getData().equals(dropDownValue))))
                                            updateCustomFieldArrayList.add(updateCustomField);
                                        else
                                            Log.i(TAG, "onClick: dropDown field current and previous data will be same : columnId >> " + requiredField.getColumnId() + " , fieldName >> " + requiredField.getName());
                                        Log.i(TAG, "check drop down" + dropDownValue);
                                        break;
                                    case "date":
                                        hideKeyboard();
                                        updateCustomField = new UpdateCustomField();
                                        updateCustomField.setColumnId(requiredField.getColumnId());
                                        // A view value equal to the field's name is treated as no
                                        // date and becomes null. addDynamicViews passes that same
                                        // name to CommonUtils.initialiseDateField when it prefills
                                        // the view.
                                        String dateField = customDynamicFieldMap.get(requiredField).getValue();
                                        if (customDynamicFieldMap.get(requiredField).getValue().equals(requiredField.getName()))
                                            dateField = null;
                                        updateCustomField.setValue(dateField);

                                        // A set date is sent when there was no stored date, or
                                        // when the normalised stored date differs. An empty date
                                        // is an error if the field is required; otherwise it sends
                                        // null, but only when a stored date existed.
                                        if (!CommonUtils.checkIsEmpty(dateField)) {
                                            if (!CommonUtils.checkIsEmpty(requiredField.getData())) {
                                                // The stored data goes through
                                                // CommonUtils.normaliseDateFieldValue before the
                                                // comparison, so both sides are compared in the form
                                                // the date view returns. A date is sent only when
                                                // that converted value differs.
                                                String previousValue = CommonUtils.normaliseDateFieldValue(requiredField.getData());
                                                Log.i(TAG, "submitTicketScheduleDetails: previous value >> " + previousValue + " , current value >> " + dateField);
                                                if (!dateField.equals(previousValue)) {
                                                    Log.i(TAG, "submitTicketScheduleDetails: previous and current date value is not equal");
                                                    updateCustomFieldArrayList.add(updateCustomField);
                                                }
                                            } else
                                                updateCustomFieldArrayList.add(updateCustomField);
                                        } else if (requiredField.isFieldRequired()) {
                                            isRequiredFieldVal = true;
                                            requiredFieldLabel = requiredField.getLabel();
                                        } else if (!CommonUtils.checkIsEmpty(requiredField.getData()))
                                            updateCustomFieldArrayList.add(updateCustomField);
                                        else
                                            Log.i(TAG, "onClick: date field current and previous data will be same : columnId >> " + requiredField.getColumnId() + " , fieldName >> " + requiredField.getName());

                                        // The logged value is the one that was compared, so it is
                                        // null when the view held only its name.
                                        Log.i(TAG, "onClick: date value fetching : value >> " + dateField);
                                        break;

                                    case "email":
                                        hideKeyboard();
                                        // A non-empty email must pass CommonUtils.isValidEmail.
                                        // If it fails, the invalid flag is set, the label is
                                        // recorded and nothing is added for this field.
                                        if (!TextUtils.isEmpty(customDynamicFieldMap.get(requiredField).getValue())) {
                                            if (CommonUtils.isValidEmail(customDynamicFieldMap.get(requiredField).getValue())) {
                                                updateCustomField = new UpdateCustomField();
                                                updateCustomField.setColumnId(requiredField.getColumnId());
                                                updateCustomField.setValue(customDynamicFieldMap.get(requiredField).getValue());
                                                // Same change test as the text field, run only on a
                                                // value that passed isValidEmail. A valid but
                                                // unchanged address adds nothing.
                                                if (CommonUtils.checkIsEmpty(customDynamicFieldMap.get(requiredField).getValue()) && !CommonUtils.checkIsEmpty(requiredField.getData())||
                                                        (CommonUtils.checkIsEmpty(requiredField.getData()) && !CommonUtils.checkIsEmpty(customDynamicFieldMap.get(requiredField).getValue()))||
                                                        (!CommonUtils.checkIsEmpty(customDynamicFieldMap.get(requiredField).getValue()) && !CommonUtils.checkIsEmpty(requiredField.getData()) &&
                                                                (!(requiredField.getData().equals(customDynamicFieldMap.get(requiredField).getValue())))))
                                                 updateCustomFieldArrayList.add(updateCustomField);
                                                 else Log.i(TAG, "onClick: email field current and previous data will be same : columnId >> "
                                                + requiredField.getColumnId() + " , fieldName >> " + requiredField.getName());

                                                Log.i(TAG, "onClick: email field data valid emaill >> " + customDynamicFieldMap.get(requiredField).getValue());
                                            } else {
                                                // An invalid address stops the whole check even on a
                                                // non-required field, since the loop ends on this
                                                // flag.
                                                isInvalideFieldVal = true;
                                                requiredFieldLabel = requiredField.getLabel();
                                                Log.i(TAG, "onClick: invalide email id");
                                            }
                                        } else {
                                            // Here the view value is empty by TextUtils.isEmpty. A
                                            // required field stops the check; otherwise the entry,
                                            // which carries null, goes through the usual change
                                            // test against the stored data.
                                            updateCustomField = new UpdateCustomField();
                                            updateCustomField.setColumnId(requiredField.getColumnId());
                                            updateCustomField.setValue(null);
                                            if (requiredField.isFieldRequired()) {
                                                isRequiredFieldVal = true;
                                                requiredFieldLabel = requiredField.getLabel();
                                            }else if (CommonUtils.checkIsEmpty(customDynamicFieldMap.get(requiredField).getValue()) && !CommonUtils.checkIsEmpty(requiredField.getData())||
                                                    (CommonUtils.checkIsEmpty(requiredField.getData()) && !CommonUtils.checkIsEmpty(customDynamicFieldMap.get(requiredField).getValue()))||
                                                    (!CommonUtils.checkIsEmpty(customDynamicFieldMap.get(requiredField).getValue()) && !CommonUtils.checkIsEmpty(requiredField.getData()) &&
                                                            (!(requiredField.getData().equals(customDynamicFieldMap.get(requiredField).getValue())))))
                                                updateCustomFieldArrayList.add(updateCustomField);
                                            else
                                             Log.i(TAG, "onClick: email field current and previous data will be same");
                                            Log.i(TAG, "onClick: email field data is null value");
                                        }
                                        break;
                                    // Checked exactly like checkbox, including the contains tests
                                    // on "true" and "false". Only agree fields that had custom
                                    // options are in the map, because showEditCustomInfo skips the
                                    // others.
                                    case "agree":
                                        hideKeyboard();
                                        updateCustomField = new UpdateCustomField();
                                        updateCustomField.setColumnId(requiredField.getColumnId());
                                        // As with checkbox, the raw view value becomes the update
                                        // value.
                                        updateCustomField.setValue(customDynamicFieldMap.get(requiredField).getValue());

                                        if (CommonUtils.checkIsEmpty(requiredField.getData())) {
                                            if (!customDynamicFieldMap.get(requiredField).getValue().contains("false"))
                                                updateCustomFieldArrayList.add(updateCustomField);
                                            else if (requiredField.isFieldRequired()) {
                                                isRequiredFieldVal = true;
                                                requiredFieldLabel = requiredField.getLabel();
                                            }
                                            Log.i(TAG, "onClick:checkBox custom data is null");
                                        } else {
                                            Log.i(TAG, "onClick: checkBox custom data is not null");
                                            if (customDynamicFieldMap.get(requiredField).getValue().contains("false") && requiredField.isFieldRequired()) {
                                                isRequiredFieldVal = true;
                                                requiredFieldLabel = requiredField.getLabel();
                                            }
                                            else if(customDynamicFieldMap.get(requiredField).getValue().contains("true") && requiredField.getData().contains("false") ||
                                                (customDynamicFieldMap.get(requiredField).getValue().contains("false") && requiredField.getData().contains("true")))
                                                updateCustomFieldArrayList.add(updateCustomField);
                                            else
                                                Log.i(TAG, "onClick: checkBox field current and previous data will be same : columnId >> " + requiredField.getColumnId() + " , fieldName >> " + requiredField.getName());

                                        }
                                        Log.i(TAG, "onClick: checkBox field data >> " + customDynamicFieldMap.get(requiredField).getValue());
                                        break;

                                    case "nested_field":
                                        hideKeyboard();
                                        // The cast requires that the view built for a nested_field
                                        // implements DynamicNestedField. getNestedFieldValue
                                        // supplies one entry for each level the user currently
                                        // has.
                                        DynamicNestedField nestedFieldValue = (DynamicNestedField) customDynamicFieldMap.get(requiredField);
                                        List<FieldLevelsDetails> requiredFieldDetails = new ArrayList<>();
                                        // The stored side is built as one entry for the field
                                        // itself, followed by every level below it, flattened
                                        // depth-first by getFieldLevelsDetailsInCustomLevel.
                                        requiredFieldDetails.add(new FieldLevelsDetails(requiredField.getColumnId(), requiredField.getLabel(), requiredField.getName(),
                                                false, requiredField.getLabel(), requiredField.getType(), requiredField.getColumnId(), requiredField.getData()));
                                        requiredFieldDetails.addAll(getFieldLevelsDetailsInCustomLevel(requiredField.getLevelsDetailsList()));
                                        List<FieldLevelsDetails> levelsDetails = nestedFieldValue.getNestedFieldValue();
                                        // Changes for this nested field are gathered separately
                                        // and added to the main list in one step once all levels
                                        // are checked.
                                        List<UpdateCustomField> updatedFieldDetailsList = new ArrayList<>();
                                        // Each current level is matched with stored entries by
                                        // field type id. A known id is compared value by value; an
                                        // unknown id is sent with its value, or with null when it
                                        // is not required.
                                        if (levelsDetails != null && levelsDetails.size() > 0) {
                                            Log.i(TAG, "onClick: nested field level details is not null : size >> " + levelsDetails.size());
                                            for (FieldLevelsDetails fieldLevelsDetail : levelsDetails) {
                                                Log.i(TAG, "onClick: required field level details >> " + fieldLevelsDetail.getRequiredFieldDetails());
                                                // isFieldTypeIdAvailable only says whether a match
                                                // exists. The loop below then finds each stored
                                                // entry with that id.
                                                if (isFieldTypeIdAvailable(requiredFieldDetails, fieldLevelsDetail.getFieldTypeId()))
                                                {
                                                    Log.i(TAG, "onClick: this level details is contains parent field list : lable >> " + fieldLevelsDetail.getFieldLabel());
                                                    for (FieldLevelsDetails fieldLevdetails : requiredFieldDetails) {
                                                        if (fieldLevelsDetail.getFieldTypeId().equals(fieldLevdetails.getFieldTypeId())) {
                                                            // Order of checks for a matched level: empty and
                                                            // required stops. Stored empty with current set
                                                            // sends the current value. Both set and different
                                                            // sends the current value. Both set and equal, or
                                                            // both empty, sends nothing. Stored set with current
                                                            // empty sends null.
                                                            if (CommonUtils.checkIsEmpty(fieldLevelsDetail.getFieldValue()) && fieldLevdetails.getFieldRequired()) {
                                                                isRequiredFieldVal = true;
                                                                requiredFieldLabel = fieldLevelsDetail.getFieldLabel();
                                                                // This break leaves only the inner loop over stored
                                                                // entries; the flag check after that loop stops the
                                                                // outer loop.
                                                                break;
                                                            } else if (CommonUtils.checkIsEmpty(fieldLevdetails.getFieldValue()) && !CommonUtils.checkIsEmpty(fieldLevelsDetail.getFieldValue())) {
                                                                Log.i(TAG, "onClick: previous value is null , but current value is not null : previous value >> " + fieldLevdetails.getFieldValue() + " , current value >> " + fieldLevelsDetail.getFieldValue());
                                                                // Values are sent as their toString form, and the
                                                                // comparison below also uses toString on both sides.
                                                                // A number and its text form therefore count as
                                                                // equal.
                                                                UpdateCustomField updatedField = new UpdateCustomField(fieldLevelsDetail.getFieldTypeId(), fieldLevelsDetail.getFieldValue().toString());
                                                                updatedFieldDetailsList.add(updatedField);
                                                            } else if (!CommonUtils.checkIsEmpty(fieldLevelsDetail.getFieldValue()) || CommonUtils.checkIsEmpty(fieldLevdetails.getFieldValue())) {
                                                                if (CommonUtils.checkIsEmpty(fieldLevdetails.getFieldValue()) || CommonUtils.checkIsEmpty(fieldLevelsDetail.getFieldValue())) {
                                                                    Log.i(TAG, "onClick: previous and current value is null : lable >> " + fieldLevdetails.getFieldLabel());
                                                                } else {
                                                                    Log.i(TAG, "onClick: previous and current value is not null : previous value >> " + fieldLevdetails.getFieldValue() + " , current value >> " + fieldLevelsDetail.getFieldValue());
                                                                    if (fieldLevdetails.getFieldValue().toString().equals(fieldLevelsDetail.getFieldValue().toString()))
                                                                        Log.i(TAG, "onClick: previous and current value is equal : previousValue >> " + fieldLevdetails.getFieldValue() + " , currentValue >> " + fieldLevelsDetail.getFieldValue());
                                                                    else
                                                                    {
                                                                        Log.i(TAG, "onClick: previous and current value not equal : previous value >> " + fieldLevdetails.getFieldValue() + " , current value >> " + fieldLevelsDetail.getFieldValue());
                                                                        UpdateCustomField updatedField = new UpdateCustomField(fieldLevelsDetail.getFieldTypeId(), fieldLevelsDetail.getFieldValue().toString());
                                                                        updatedFieldDetailsList.add(updatedField);
                                                                    }
                                                                }
                                                            } else {
                                                                Log.i(TAG, "onClick: previous value is not null , but current value is null : previous value >> " + fieldLevdetails.getFieldValue() + " , current value >> " + fieldLevelsDetail.getFieldValue());
                                                                // Sending null clears a level that had a stored
                                                                // value and is now empty.
                                                                UpdateCustomField updatedField = new UpdateCustomField(fieldLevelsDetail.getFieldTypeId(), null);
                                                                updatedFieldDetailsList.add(updatedField);
                                                            }
                                                        }
                                                    }
                                                    // a missing required level stops checking the remaining levels
                                                    if (isRequiredFieldVal)
                                                        break;
                                                } else {
                                                    Log.i(TAG, "onClick: this level details is not contains parent field list : lable >> " + fieldLevelsDetail.getFieldLabel());
                                                    // A level absent from the stored list has no
                                                    // previous value to compare with, so any non-empty
                                                    // value is sent as new.
                                                    if (!CommonUtils.checkIsEmpty(fieldLevelsDetail.getFieldValue())){
                                                        UpdateCustomField updatedField = new UpdateCustomField(fieldLevelsDetail.getFieldTypeId(), fieldLevelsDetail.getFieldValue().toString());
                                                        updatedFieldDetailsList.add(updatedField);
                                                    } else if (!fieldLevelsDetail.getFieldRequired()) {
                                                        UpdateCustomField updatedField = new UpdateCustomField(fieldLevelsDetail.getFieldTypeId(), null);
                                                        updatedFieldDetailsList.add(updatedField);
                                                    } else {
                                                        isRequiredFieldVal = true;
                                                        requiredFieldLabel = fieldLevelsDetail.getFieldLabel();
                                                        break;
                                                    }
                                                }
                                            }
                                        } else {
                                            Log.i(TAG, "onClick: updated field level details is null");

                                            // With no current level values, the stored list is
                                            // walked in order. The first entry that reports
                                            // required stops the check, and each non-required
                                            // entry before it gets a null update.
                                            for (FieldLevelsDetails checkRequiredField : requiredFieldDetails) {
                                                if (checkRequiredField.getFieldRequired()) {
                                                    isRequiredFieldVal = true;
                                                    requiredFieldLabel = checkRequiredField.getFieldLabel();
                                                    break;
                                                } else {
                                                    UpdateCustomField updatedField = new UpdateCustomField(checkRequiredField.getFieldTypeId(), null);
                                                    updatedFieldDetailsList.add(updatedField);
                                                }
                                            }

                                        }

                                        if(updatedFieldDetailsList.size()>0)
                                            Log.i(TAG, "onClick: update custom field list not null : size >> "+updatedFieldDetailsList.size());
                                        // The nested updates are appended even when a required
                                        // level was found. That click then shows the dialog and
                                        // sends nothing.
                                        updateCustomFieldArrayList.addAll(updatedFieldDetailsList);
                                        break;
                                }
                            }
                            // The first required-but-empty or invalid field ends the loop, so the
                            // dialog names only that one field. Entries added for earlier fields
                            // are dropped when the next click starts.
                            if (isRequiredFieldVal || isInvalideFieldVal)
                                break;
                        } else
                            Log.i(TAG, "onClick: this field is not editable >> " + requiredField.getLabel());
                    }
                }
                // The required message is checked before the invalid one. Since the loop stops at
                // the first failing field, at most one flag is ever set.
                if (isRequiredFieldVal)
                    CommonUtils.displayDialog(requiredFieldLabel + IS_REQUIRED, activity);
                else if (isInvalideFieldVal)
                    CommonUtils.displayDialog(requiredFieldLabel + IS_INVALID, activity);
                else {
                    // A click that finds no change sends no request and only logs.
                    if (updateCustomFieldArrayList != null && updateCustomFieldArrayList.size() > 0) {
                        // The printed updateCustomField is the last simple-field entry built in
                        // the loop, not the whole list being sent.
                        Log.i(TAG, "onClick:@1 customUpdateArrary list size >> " + updateCustomFieldArrayList.size() + " , update details >> " + String.valueOf(updateCustomField));
                        updateCustomField(updateCustomFieldArrayList);
                    } else
                        Log.i(TAG, "onClick: update custom array list size less then zero");
                }
            }
        });
        // The form is built only after the listener exists. A click before the views are added
        // finds an empty map and does nothing.
        showEditCustomInfo();
    }

    /**
     * Scans the list with equals on boxed Integer ids, so ids above the small-integer cache still
     * match by value. A null fieldTypeId argument never matches.
     */
    private boolean isFieldTypeIdAvailable(List<FieldLevelsDetails> fieldLevelsDetailsList, Integer fieldTypeId) {
        for (FieldLevelsDetails field : fieldLevelsDetailsList) {
            if (field.getFieldTypeId().equals(fieldTypeId))
                return true;
        }
        return false;
    }

    // fetching levels details from nested field details
    private List<FieldLevelsDetails> getNestedLevelDetailsList(List<RequestDetails.CustomField.LevelsDetails> levelsDetailsList) {
        // Recursively converts each level and its sub levels into FieldLevelsDetails for the
        // nested view, passing the negated editable flag and the level's required flag. A level
        // without sub levels gets null children.
        List<FieldLevelsDetails> fieldLevelsDetails = new ArrayList<>();
        // A null or empty input returns null, not an empty list. showEditCustomInfo calls this
        // method only for a non-empty list, and the recursive call below is reached only for a
        // non-empty sub list.
        if (levelsDetailsList != null && levelsDetailsList.size() > 0) {
            Log.i(TAG, "getLevelDetailsList: custom field level details is not null : size >> " + levelsDetailsList.size());
            for (RequestDetails.CustomField.LevelsDetails levelsDetails : levelsDetailsList) {
                if (levelsDetails.getLevelsDetailsList() != null && levelsDetails.getLevelsDetailsList().size() > 0) {
                    Log.i(TAG, "getLevelDetailsList: sub level details is not null : size >> " + levelsDetails.getLevelsDetailsList().size() + ", this field have sub level list : label >> " + levelsDetails.getLabel());
                    // The recursive call nests the child list inside its parent entry, so the tree
                    // shape is kept, unlike getFieldLevelsDetailsInCustomLevel, which flattens it.
                    FieldLevelsDetails fDetails = new FieldLevelsDetails(levelsDetails.getData(), !levelsDetails.isEditable(), levelsDetails.getColumnId(), levelsDetails.getParentDataId(), levelsDetails.getLabel(),
                            levelsDetails.getName(), levelsDetails.getLabel(), levelsDetails.getType(), levelsDetails.getColumnId(), levelsDetails.getData(), levelsDetails.isFieldRequired(),
                            getNestedLevelDetailsList(levelsDetails.getLevelsDetailsList()), levelsDetails.getNestedGroupId());
                    fieldLevelsDetails.add(fDetails);
                } else {
                    Log.i(TAG, "getLevelDetailsList: this field have no sub levels : lable >> " + levelsDetails.getLabel());
                    FieldLevelsDetails fieldDetails = new FieldLevelsDetails(levelsDetails.getData(), !levelsDetails.isEditable(), levelsDetails.getColumnId(), levelsDetails.getParentDataId(), levelsDetails.getLabel(),
                            levelsDetails.getName(), levelsDetails.getLabel(), levelsDetails.getType(), levelsDetails.getColumnId(), levelsDetails.getData(), levelsDetails.isFieldRequired(),
                            null, levelsDetails.getNestedGroupId());
                    fieldLevelsDetails.add(fieldDetails);
                }
            }
            return fieldLevelsDetails;
        }
        Log.i(TAG, "getLevelDetailsList: custom field level details is null");
        return null;
    }

    // fetching custom level details from custom field list
    private List<FieldLevelsDetails> getFieldLevelsDetailsInCustomLevel(List<RequestDetails.CustomField.LevelsDetails> details) {
        // Flattens the tree depth-first: each level is added before its own sub levels, so levels
        // A(A1, A2) and B give A, A1, A2, B. A null input yields an empty list.
        List<FieldLevelsDetails> fieldLevelsDetailsList = new ArrayList<>();
        if (details == null)
            return fieldLevelsDetailsList;
        for (RequestDetails.CustomField.LevelsDetails customLevelsDetails : details) {
            Log.i(TAG, "getFieldLevelsDetailsInCustomLevel: custom level details fetching : details >> " + customLevelsDetails.toString());
            // Each entry carries the level's column id both as id and as type id, plus its stored
            // data. The click handler matches current levels against it by that type id.
            FieldLevelsDetails fieldLevel = new FieldLevelsDetails(customLevelsDetails.getColumnId(), customLevelsDetails.getLabel(), customLevelsDetails.getName(),
                    false, customLevelsDetails.getLabel(), customLevelsDetails.getType(), customLevelsDetails.getColumnId(), customLevelsDetails.getData());
            fieldLevelsDetailsList.add(fieldLevel);
            if (customLevelsDetails.getLevelsDetailsList() != null && customLevelsDetails.getLevelsDetailsList().size() > 0) {
                Log.i(TAG, "getFieldLevelsDetailsInCustomLevel: this level have another sub level available : details >> " + customLevelsDetails.getLevelsDetailsList().size());
                fieldLevelsDetailsList.addAll(getFieldLevelsDetailsInCustomLevel(customLevelsDetails.getLevelsDetailsList()));
            }
        }
        return fieldLevelsDetailsList;
    }

    // building the fixed location sub fields shown by the location field
    private List<SubmitTicketConfig> getLocationConfigList() {
        // Builds seven static sub field configs in a fixed order, with Location first. Only the
        // first is left enabled; the other six are disabled. None is required, and every value
        // starts empty.
        Log.i(TAG, "getLocationConfigList: method called..");
        List<SubmitTicketConfig> locationConfigList = new ArrayList<>();

        SubmitTicketConfig locationConfig = new SubmitTicketConfig();
        locationConfig.setFieldId(39);
        locationConfig.setFieldLabel("Location");
        locationConfig.setFieldName("c186");
        locationConfig.setFieldType("static");
        locationConfig.setFieldData("");
        locationConfig.setFieldTitle("Location");
        locationConfig.setFieldDisabled(false);
        locationConfig.setFieldValue("");
        // 186 is also one of the three type ids for which addDynamicViews builds a location view.
        locationConfig.setFieldTypeId(186);
        locationConfig.setFieldRequired(false);
        locationConfigList.add(locationConfig);

        SubmitTicketConfig postalCodeConfig = new SubmitTicketConfig();
        postalCodeConfig.setFieldId(15);
        postalCodeConfig.setFieldLabel("Postal Code");
        // From Postal Code onward, each sub field is disabled, leaving Location as the only
        // enabled entry in this list.
        postalCodeConfig.setFieldDisabled(true);
        postalCodeConfig.setFieldName("c182");
        postalCodeConfig.setFieldType("static");
        postalCodeConfig.setFieldData("");
        postalCodeConfig.setFieldTitle("Postal Code ");
        postalCodeConfig.setFieldValue("");
        postalCodeConfig.setFieldTypeId(182);
        postalCodeConfig.setFieldRequired(false);
        locationConfigList.add(postalCodeConfig);

        SubmitTicketConfig countryConfig = new SubmitTicketConfig();
        countryConfig.setFieldId(35);
        countryConfig.setFieldLabel("Country");
        countryConfig.setFieldDisabled(true);
        countryConfig.setFieldName("c183");
        countryConfig.setFieldType("static");
        countryConfig.setFieldData("");
        countryConfig.setFieldTitle("Country");
        countryConfig.setFieldValue("");
        countryConfig.setFieldTypeId(183);
        countryConfig.setFieldRequired(false);
        locationConfigList.add(countryConfig);

        SubmitTicketConfig stateConfig = new SubmitTicketConfig();
        stateConfig.setFieldId(37);
        stateConfig.setFieldLabel("State");
        stateConfig.setFieldName("c184");
        stateConfig.setFieldDisabled(true);
        stateConfig.setFieldType("static");
        stateConfig.setFieldData("");
        stateConfig.setFieldTitle("State");
        stateConfig.setFieldValue("");
        stateConfig.setFieldTypeId(184);
        stateConfig.setFieldRequired(false);
        locationConfigList.add(stateConfig);

        SubmitTicketConfig districtConfig = new SubmitTicketConfig();
        districtConfig.setFieldId(38);
        districtConfig.setFieldLabel("District");
        districtConfig.setFieldName("c185");
        districtConfig.setFieldType("static");
        districtConfig.setFieldData("");
        districtConfig.setFieldTitle("District");
        districtConfig.setFieldDisabled(true);
        districtConfig.setFieldValue("");
        districtConfig.setFieldTypeId(185);
        districtConfig.setFieldRequired(false);
        locationConfigList.add(districtConfig);

        SubmitTicketConfig talukConfig = new SubmitTicketConfig();
        talukConfig.setFieldId(41);
        talukConfig.setFieldLabel("Taluk");
        talukConfig.setFieldName("c190");
        talukConfig.setFieldType("static");
        talukConfig.setFieldDisabled(true);
        talukConfig.setFieldData("");
        talukConfig.setFieldTitle("Taluk");
        talukConfig.setFieldValue("");
        talukConfig.setFieldTypeId(190);
        talukConfig.setFieldRequired(false);
        locationConfigList.add(talukConfig);

        SubmitTicketConfig villageConfig = new SubmitTicketConfig();
        villageConfig.setFieldId(36);
        villageConfig.setFieldDisabled(true);
        villageConfig.setFieldLabel("Village");
        villageConfig.setFieldName("c187");
        villageConfig.setFieldType("static");
        villageConfig.setFieldData("");
        villageConfig.setFieldTitle("Village");
        villageConfig.setFieldValue("");
        villageConfig.setFieldTypeId(187);
        villageConfig.setFieldRequired(false);
        locationConfigList.add(villageConfig);

        return locationConfigList;
    }

    // building location details from the fetched ticket payload
    private PincodeLocationList.PincodeLocationDetails getPincodeLocationDetails() {
        // Reads requestDetails, so it can run only after a successful fetch; addDynamicViews calls
        // it while building a location view.
        Log.i(TAG, "getPincodeLocationDetails: method called..");
        PincodeLocationList.PincodeLocationDetails locationDetails = new PincodeLocationList.PincodeLocationDetails();
        // Copies the ticket's saved country, state, district, taluk, village and pincode, so the
        // location view opens with the stored location. The type is set to "custom".
        locationDetails.setCountry(requestDetails.getPayload().getCountry());
        locationDetails.setState(requestDetails.getPayload().getStateName());
        locationDetails.setDistrict(requestDetails.getPayload().getDistrict());
        locationDetails.setTaluk(requestDetails.getPayload().getTaluk());
        locationDetails.setVillage(requestDetails.getPayload().getVillage());
        locationDetails.setPincode(requestDetails.getPayload().getPincode());
        locationDetails.setType("custom");
        return locationDetails;
    }

    // adding field views's to dynamic ui view
    private DynamicField addDynamicViews(SubmitTicketConfig updateEditConfig, RequestDetails.CustomField fieldDetails) {
        // Builds the view for one field and, for most types, prefills it from the fetched data. It
        // returns null for a null type, an unknown type, or a static field whose type id is not
        // one of the three location ids.
        Log.i(TAG, "addDynamicViews: columnId >> " + updateEditConfig.getFieldTypeId() + " , type >> " + updateEditConfig.getFieldType() + " , name >> " + updateEditConfig.getFieldName());
        if (updateEditConfig.getFieldType() != null)
            switch (updateEditConfig.getFieldType()) {

                case "textfield":
                    Log.i(TAG, "addDynamicViews: case TEXTFIELD");
                    DynamicField textField = dynamicFieldView.addTextField(updateEditConfig, activity);
                    // Prefill happens only for non-empty data, so an empty stored value leaves the
                    // view's default text.
                    if (!CommonUtils.checkIsEmpty(fieldDetails.getData())) {
                        textField.setValue(fieldDetails.getData());
                    }
                    return textField;
                case "textarea":
                    Log.i(TAG, "addDynamicViews: case TEXTAREA");
                    DynamicField textArea = dynamicFieldView.addTextArea(updateEditConfig, activity);
                    if (!CommonUtils.checkIsEmpty(fieldDetails.getData())) {
                        textArea.setValue(fieldDetails.getData());
                    }
                    return textArea;
                case "radio":
                    Log.i(TAG, "addDynamicViews: RADIO ...  field Label: " + updateEditConfig.getFieldLabel()
                            + ",fieldName: " + updateEditConfig.getFieldName()
                            + ", fieldType; " + updateEditConfig.getFieldType()
                            + ", fieldData; " + updateEditConfig.getFieldData()
                            + ", fieldId; " + updateEditConfig.getFieldId()
                            + ", customOption : " + updateEditConfig.getFieldOptions().toString());
                    // The radio view gets no setValue call here; its stored choice reaches it only
                    // through the config's fieldValue and fieldData. The log calls toString on the
                    // options, which showEditCustomInfo always sets to a list, possibly empty.
                    return  dynamicFieldView.addRadioField(updateEditConfig);

                case "nested_field":
                    Log.i(TAG, "addDynamicViews: case NESTED_FIELD : lable >> "+updateEditConfig.getFieldLabel());
                    // The stored data is set directly only when the config has no level list. With
                    // levels, the view receives only the config that showEditCustomInfo filled.
                    DynamicField nestedField = dynamicFieldView.addNestedField(updateEditConfig, getSupportFragmentManager(), activity, true);
                    if(updateEditConfig.getLevelDetailsList()!=null && updateEditConfig.getLevelDetailsList().size()>0) {
                        Log.i(TAG, "addDynamicViews: case NESTED_FIELD : sub level details not null : size >> "+updateEditConfig.getLevelDetailsList().size()+" ,levels details >> "+updateEditConfig.getLevelDetailsList().toString());
                    }
                    else
                    {
                        Log.i(TAG, "addDynamicViews: case NESTED_FIELD : levels details null in this nested field");
                        if (!CommonUtils.checkIsEmpty(fieldDetails.getData()))
                            nestedField.setValue(fieldDetails.getData());
                    }
                    return nestedField;
                case "checkbox":
                    Log.i(TAG, "addDynamicViews: case CHECKBOX");
                    DynamicField checkBox = dynamicFieldView.addCheckbox(updateEditConfig);
                    if (!CommonUtils.checkIsEmpty(fieldDetails.getData())) {
                        // Only stored data exactly equal to "true" ticks the box. Any other text,
                        // including "True", leaves the view's default state.
                        if (fieldDetails.getData().equals("true"))
                            checkBox.setValue("true");
                    }

                    return checkBox;

                case "agree":
                    Log.i(TAG, "addDynamicViews: case AGREE");
                    DynamicField agreeField = dynamicFieldView.addAgreeField(updateEditConfig, activity);
                    // Unlike checkbox, the agree field receives whatever non-empty data is stored,
                    // without any test on its text.
                    if (!CommonUtils.checkIsEmpty(fieldDetails.getData())) {
                        agreeField.setValue(fieldDetails.getData());
                    }

                    return agreeField;

                case "email":
                    Log.i(TAG, "addDynamicViews: case EMAIL.");
                    DynamicField emailField = dynamicFieldView.addEmailField(updateEditConfig, activity);
                    if (!CommonUtils.checkIsEmpty(fieldDetails.getData())) {
                        emailField.setValue(fieldDetails.getData());
                    }

                    return emailField;

                case "dropdown":
                    Log.i(TAG, "addDynamicViews: case DROPDOWN" + updateEditConfig.getFieldTypeId() + ", " + updateEditConfig.getFieldType());
                    DynamicField dropDownList = dynamicFieldView.addDropdownList(updateEditConfig, activity, getSupportFragmentManager());
                    ((DynamicLinearLyout) dropDownList).findViewById(R.id.spnr_prgsbar).setVisibility(View.GONE);
                    // The stored value is set only when present, so an empty one leaves the
                    // spinner on its placeholder, which the click handler treats as no choice.
                    if (!CommonUtils.checkIsEmpty(fieldDetails.getData()))
                        dropDownList.setValue(fieldDetails.getData());

                    return dropDownList;

                case "date":
                    Log.i(TAG, "addDynamicViews: case DATE...");

                    // Unlike the other types, the date prefill comes from the config rather than
                    // from fieldDetails; showEditCustomInfo copies the same stored data into it.
                    // The field name is passed as well, and the click handler treats a view value
                    // equal to that name as no date.
                    DynamicField dateField = dynamicFieldView.addDateField(updateEditConfig);
                    if (!CommonUtils.checkIsEmpty(updateEditConfig.getFieldData()) && !CommonUtils.checkIsEmpty(updateEditConfig.getFieldData().toString())) {
                        CommonUtils.initialiseDateField(updateEditConfig.getFieldData().toString(), dateField, updateEditConfig.getFieldName());
                    }

                    return dateField;
                case "static":
                    // Only static fields with type id 195, 186 or 202 become a location view.
                    // Other static fields fall through to default and get no view.
                    if (updateEditConfig.getFieldTypeId().equals(195)
                            || updateEditConfig.getFieldTypeId().equals(186)
                            || updateEditConfig.getFieldTypeId().equals(202)) {
                        {
                            Log.i(TAG, "addDynamicViews: case Location");

                            String locationLabel = ("");
                            // The label gets a trailing " *" when required, and an empty label
                            // falls back to the choose_location string. Example: a required field
                            // with no label shows that string followed by " *".
                            if (CommonUtils.checkIsEmpty(updateEditConfig.getFieldLabel())) {
                                if (updateEditConfig.getFieldRequired()) {
                                    locationLabel = getResources().getString(R.string.choose_location) + " *";
                                } else {
                                    locationLabel = getResources().getString(R.string.choose_location);
                                }
                            } else {
                                if (updateEditConfig.getFieldRequired()) {
                                    locationLabel = updateEditConfig.getFieldLabel() + " *";
                                } else {
                                    locationLabel = updateEditConfig.getFieldLabel();
                                }
                            }
                            // The label is added as a separate view before the location view.
                            dynamicFieldView.addFieldLabel(locationLabel);
                            // The location view is built from the seven fixed sub fields, not from
                            // this field's own config, and is then filled with the ticket's saved
                            // location.
                            DynamicField locationField = dynamicFieldView.addLocationField(getLocationConfigList(), false, activity, getSupportFragmentManager());

                            ((LocationFieldValue) locationField).setLocationFieldDetails(getPincodeLocationDetails());
                            return locationField;
                        }
                    }
                default:
                    return null;
            }
        return null;
    }

    // showing edit fields by user role
    private void showEditCustomInfo() {
        // Rebuilds the whole form. Existing views and map entries are removed first, so calling it
        // again after a failed update restores every field to its fetched data and discards the
        // user's edits.
        if (editCustomFields != null && editCustomFields.size() > 0) {


                Log.i(TAG, "showEditCustomInfo: edit field count >> " + editCustomFields.size());

                if (customDynamicFieldMap != null && customDynamicFieldMap.size() > 0) {
                    dynamicFieldView.removeAllViews();
                    customDynamicFieldMap.clear();
                }

                // The update button and form are shown here rather than in the fetch callback, so
                // they appear only once there are fields to build.
                updateEditBtn.setVisibility(View.VISIBLE);
                dynamicFieldView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                Log.i(TAG, "showEditCustomInfo: edit custom field size in not '0' : size >> " + editCustomFields.size());
                for (RequestDetails.CustomField customFieldDetail : editCustomFields) {

                    Log.i(TAG, "showEditCustomInfo: custom edit data >> " + customFieldDetail.toString());
                    // Each CustomField becomes a SubmitTicketConfig, the model the
                    // DynamicFieldView builders take. The column id is used as both field id and
                    // field type id, and the field name becomes the title.
                    SubmitTicketConfig fieldDetails = new SubmitTicketConfig();
                    fieldDetails.setFieldLabel(customFieldDetail.getLabel());
                    fieldDetails.setFieldTitle(customFieldDetail.getName());
                    fieldDetails.setFieldRequired(customFieldDetail.isFieldRequired());
                    fieldDetails.setFieldValue(customFieldDetail.getData());
                    Log.i(TAG, "showEditCustomInfo: problem caused in levels options list..");
                    // Level details are converted only when present, so the config's level list
                    // stays unset for flat fields. addDynamicViews uses this to decide how a
                    // nested field is prefilled.
                    if (customFieldDetail.getLevelsDetailsList() != null && customFieldDetail.getLevelsDetailsList().size() > 0)
                        fieldDetails.setLevelDetailsList(getNestedLevelDetailsList(customFieldDetail.getLevelsDetailsList()));
                    fieldDetails.setFieldType(customFieldDetail.getType());
                    fieldDetails.setParentId(customFieldDetail.getParentDataId());
                    fieldDetails.setFieldData(customFieldDetail.getData());
                    fieldDetails.setNestedGroupId(customFieldDetail.getNestedGroupId());
                    // Non-editable fields are still built and shown, but flagged as disabled; the
                    // click handler separately skips them by isEditable.
                    fieldDetails.setFieldDisabled(!customFieldDetail.isEditable());
                    fieldDetails.setFieldTypeId(customFieldDetail.getColumnId());
                    fieldDetails.setFieldId(customFieldDetail.getColumnId());
                    Log.i(TAG, "showEditCustomInfo: problem caused in custom options list..");
                    List<FieldOption> customOptions = new ArrayList<>();
                    // Options are copied into fresh FieldOption objects for the id, title and
                    // value. A field without options still gets an empty list, never null.
                    if (customFieldDetail.getCustomOptions() != null && customFieldDetail.getCustomOptions().size() > 0) {
                        Log.i(TAG, "showEditCustomInfo: custom options list is not null : size >> " + customFieldDetail.getCustomOptions().size());

                        for (int i = 0; i < customFieldDetail.getCustomOptions().size(); i++) {
                            Log.i(TAG, "showEditCustomInfo: customValues : i value >> " + i + " , optionTitle >> " + customFieldDetail.getCustomOptions().get(i).getOptionTitle());
                            FieldOption fieldOption = new FieldOption();
                            fieldOption.setOptionId(customFieldDetail.getCustomOptions().get(i).getOptionId());
                            fieldOption.setOptionTitle(customFieldDetail.getCustomOptions().get(i).getOptionTitle());
                            fieldOption.setOptionValue(customFieldDetail.getCustomOptions().get(i).getOptionValue());
                            customOptions.add(fieldOption);
                        }
                    }
                    fieldDetails.setFieldOptions(customOptions);

                    // An agree field is shown only when it has custom options; without them it
                    // gets no view and no map entry, so the click handler never checks it. Every
                    // other type is put in the map even when addDynamicViews returns null.
                    if (customFieldDetail.getType().equals("agree") && (customFieldDetail.getCustomOptions() != null && customFieldDetail.getCustomOptions().size() > 0))
                        customDynamicFieldMap.put(customFieldDetail, addDynamicViews(fieldDetails, customFieldDetail));
                    else if (!customFieldDetail.getType().equals("agree"))
                        customDynamicFieldMap.put(customFieldDetail, addDynamicViews(fieldDetails, customFieldDetail));
                }
          } else {
            // With no fields, the update button and form are hidden and the empty view explains
            // why.
            updateEditBtn.setVisibility(View.GONE);
            dynamicFieldView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("No editable fields");
        }
    }

    /**
     * Method to retrieve intent value from bundle
     */
    private boolean isIntentValueNull()
    {
        // Returns true when the bundle is missing, the ticket id is empty, or roleId is not
        // positive. It also stores roleId, ticketId and isLocationEnabled for the rest of the
        // activity. Example: roleId 3 with ticket_id "T1" returns false; roleId 0 returns true.
        Bundle bundle = new Bundle();
        boolean isIntentValNull = true;
        // The new Bundle created above is replaced at once by the intent extra, which may be null.
        bundle = getIntent().getBundleExtra("bundle");
        if(bundle!=null)
        {
            roleId = bundle.getInt("roleId",0);
            ticketId = bundle.getString("ticket_id","");
            isLocationEnabled = bundle.getBoolean("is_location_enabled", false);
            // The double negation reads as: valid only when ticketId is non-empty and roleId is
            // above 0.
            isIntentValNull = !(!CommonUtils.checkIsEmpty(ticketId)&&roleId>0);
            Log.i(TAG, "isIntentValueNull: roleId >> " + roleId + " , ticketId >> " + ticketId+" , isIntentValueNull >> "+isIntentValNull);
        }
        return  isIntentValNull;
    }


    // updating custom field in submit method
    private void updateCustomField(List<UpdateCustomField> updateCustomFieldList) {
        Log.i(TAG, "updateCustomField: requestId >> " + ticketId + " , columnId >> " + updateCustomFieldList.toString());
        // While the request runs, the button and touch input are disabled. Every callback branch
        // turns both back on before doing anything else.
        updateEditBtn.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.disableTouch(activity);
        // Sends only the changed fields for this ticket id; the roleId used for the fetch is not
        // part of the update call.
        BeldabexCore.getInstance().getTicketService().updateCustomField(activity, ticketId, updateCustomFieldList, new Callback<ResponseMessage>() {
            @Override
            public void onFailed(BeldabexException error) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                updateEditBtn.setEnabled(true);
                // Same 497 handling as the fetch: the code becomes the activity result and the
                // screen closes.
                if (error.getErrorCode() == 497) {
                    setResult(error.getErrorCode());
                    finish();
                } else {
                    Log.e(TAG, "onFailed: custom field upadate failed >> error message >> " + error.getMessage() + " , errorCode >> " + error.getErrorCode());
                    // The service's error message is shown to the user after the fixed prefix, and
                    // the form is then rebuilt from the fetched data.
                    CommonUtils.displayDialog("Update Failed , " + error.getMessage(), activity);
                    showEditCustomInfo();
                }
            }

            @Override
            public void onSuccess(Result<ResponseMessage> result) {
                    progressBar.setVisibility(View.GONE);
                    CommonUtils.enableTouch(activity);
                    updateEditBtn.setEnabled(true);
                // A null result counts as a failure. Any non-null result, whatever its message,
                // closes the screen with result 5001 after a toast.
                if (result != null) {
                    Log.i(TAG, "onSuccess: custom field updated successfully");
                    CommonUtils.showToast("Updated Successfully", activity);
                    setResult(5001);
                    finish();
                } else {
                    // On a null result, the form is rebuilt from the fetched data in the same way
                    // as after onFailed.
                    CommonUtils.displayDialog("Update Failed , Server not response", activity);
                    Log.i(TAG, "onSuccess: custom field update failed , server not response");
                    showEditCustomInfo();
                }
            }
        });
        // The pending list is emptied as soon as the service call returns. The next click rebuilds
        // it from the views either way.
        updateCustomFieldArrayList.clear();
    }
}
