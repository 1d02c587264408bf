/*
 * Shows a form for creating a calendar entry on a ticket, after first checking that the calendar
 * feature is enabled and that a user email is known. onCreate binds the views and reads the
 * launching bundle. It then fetches or reuses the cached feature details and, if needed, the user
 * profile, each step handing control on through its callback. Choosing a calendar type, through
 * the dialog or an external result, rebuilds the start/end and email fields with initialiseFields.
 * submitCalendar validates the name, description and those fields before sending the request and
 * returning result code 5001 once the user confirms success.
 */
package com.beldabex.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.beldabex.android.core.model.CreateCalendarDetails;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TicketCalendarResponse;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.CustomTimerDateField;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.dialogviews.CalendarListDialogView;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateCalendarActivity extends AppCompatActivity implements SelectedItemsListener {

    private static final String TAG = "CreateCalendarActivity";

    /**
     * Holds this instance so that anonymous callbacks and dialogs can use it as the Context and
     * listener without qualifying the outer class.
     */
    private CreateCalendarActivity activity;


    private TextInputEditText nameEditText, descEditText;
    private LinearLayout dropDownLayout;
    private Toolbar toolbar;
    private FeaturesDetails featuresDetails;
    /**
     * Maps each field config to the view that edits it; submitCalendar iterates it to read values.
     * It is cleared before every rebuild so that stale fields from an earlier calendar type are
     * never submitted.
     */
    private Map< SubmitTicketConfig, DynamicField> dynamicFieldMap = new HashMap<>();
    private DynamicField dynamicField;
    private DynamicFieldView dynamicFieldView;
    private ProgressBar progressBar;
    private View retryView;
    private Button submitButton;
    private TextView emptyTxtView, calendarTypeTxtView;
    /**
     * Working config object reassigned three times in initialiseFields; after that method runs it
     * refers to the Emails config, which submitCalendar relies on when reading the CC field.
     */
    private SubmitTicketConfig ticketConfig = new SubmitTicketConfig();
    /**
     * ticketId and roleId stay null until isIntentDataNull reads the bundle. calendarTypeId 0
     * means no type has been chosen, and the bundle default of -1 is treated the same way, because
     * fields are only built for positive ids.
     */
    private Integer ticketId = null, roleId = null, calendarTypeId = 0;
    private boolean originated = false;
    private String calendarTypeName = "", clientEmailId = "";
    private RelativeLayout calendarFieldsLayout;
    private ImageView dropDownImgView;

    /**
     * Used both as the field id and as the field type id of the start and end configs, so that
     * submitCalendar can recognise the timer field by type id.
     */
    public static final int TICKET_CALENDAR_START_AT = 803;
    public static final int TICKET_CALENDAR_END_AT = 804;


    /**
     * Stores the self reference once at construction, before any lifecycle method can need it.
     */
    public CreateCalendarActivity() {
        activity = this;
    }

    /**
     * Validates name, then description, then the dynamic fields, showing a dialog for the first
     * problem found and stopping there. The request is only sent when all checks pass.
     */
    private void submitCalendar(View view) {
        CommonUtils.hideKeyboard(nameEditText, activity);

        // Both a null Editable and text that checkIsEmpty rejects count as empty, so the name
        // error dialog covers either case.
        if (nameEditText.getText() != null && !CommonUtils.checkIsEmpty(nameEditText.getText().toString())) {
            if (descEditText.getText() != null && !CommonUtils.checkIsEmpty(descEditText.getText().toString())) {
                CreateCalendarDetails createCalendarDetails = new CreateCalendarDetails();
                createCalendarDetails.setName(nameEditText.getText().toString());
                createCalendarDetails.setDescription(descEditText.getText().toString());
                createCalendarDetails.setTicketId(ticketId);
                createCalendarDetails.setType(calendarTypeId);
                // Set by any failing field check; the loop breaks at the first failure so that
                // only one error dialog is shown per tap.
                boolean isError = false;
                for(SubmitTicketConfig config : dynamicFieldMap.keySet()) {
                    // Only the End At config is a map key, since initialiseFields passes the start
                    // and end configs together to a single timer field. This branch therefore
                    // reads both times from that one view.
                    if (config.getFieldTypeId().equals(TICKET_CALENDAR_START_AT) || config.getFieldTypeId().equals(TICKET_CALENDAR_END_AT)) {
                        Log.i(TAG, "submitTimesheetDetails: startAt and endAt field value fetching..");
                        CustomTimerDateField customTimerDateField = (CustomTimerDateField) dynamicFieldMap.get(config);
                        // Validity of both times is checked before emptiness, so an invalid pair
                        // shows the combined start/end message even if one value is also empty.
                        if (customTimerDateField.isValidStartAt() && customTimerDateField.isValidEndAt()) {
                            if (!CommonUtils.checkIsEmpty(customTimerDateField.getStartAtInMilliSeconds())) {
                                if (!CommonUtils.checkIsEmpty(customTimerDateField.getEndAtInMilliSeconds())) {
                                    Log.i(TAG, "submitTimesheetDetails: endAt not null : >> "+customTimerDateField.getEndAtInMilliSeconds());
                                    Log.i(TAG, "submitTimesheetDetails: startAt enabled in endAt..");
                                    // Converts milliseconds to seconds for the request, e.g. 90000
                                    // ms becomes 90.
                                    createCalendarDetails.setEndAt(customTimerDateField.getEndAtInMilliSeconds() / 1000);
                                    createCalendarDetails.setStartAt(customTimerDateField.getStartAtInMilliSeconds() / 1000);

                                    String startAt = CommonUtils.getDateAndTimeFromSeconds(customTimerDateField.getStartAtInMilliSeconds() / 1000);
                                    String endAt = CommonUtils.getDateAndTimeFromSeconds(customTimerDateField.getEndAtInMilliSeconds() / 1000);
                                    Log.i(TAG, "initialiseFields: submit startAtTime >> "+startAt);
                                    Log.i(TAG, "initialiseFields: submit endAtTime >> "+endAt);

                                } else {
                                    Log.i(TAG, "submitTimesheetDetails: endAt value is empty..");
                                    // An empty end time is only an error for a required field;
                                    // initialiseFields marks it required, so with the configs
                                    // built there this always stops submission.
                                    if (config.getFieldRequired()) {
                                        CommonUtils.displayDialog(config.getFieldLabel() + " field value required", activity);
                                        isError = true;
                                        break;
                                    }
                                }
                            } else {
                                Log.i(TAG, "submitTimesheetDetails: startAt value is empty..");
                                if (config.getFieldRequired()) {
                                    CommonUtils.displayDialog(config.getFieldLabel() + " field value required", activity);
                                    isError = true;
                                    break;
                                }
                            }
                        } else {
                            Log.i(TAG, "submitTimesheetDetails: start at date is valid..");
                            CommonUtils.displayDialog("Start At or End At date and time value is not valid", activity);
                            isError = true;
                            break;
                        }
                    } else if (config.getFieldTypeId().equals(137)) {

                        Log.i(TAG, "initialiseFields: ccs fields value fetching..");
                        // ticketConfig here is the Emails config last assigned in
                        // initialiseFields, which is the same object as config in this branch.
                        String ccField = dynamicFieldMap.get(ticketConfig).getValue();
                        int ccCount = dynamicFieldMap.get(ticketConfig).getIntegerValue();
                        Log.i(TAG, "initialiseFields: cc clients list in create ticket page >> "+ccField+" , ccCount in selected >> "+ccCount);
                        // A required email field with no selected entries stops submission.
                        // Otherwise, an empty value is still sent as an empty emails string.
                        if (ticketConfig.getFieldRequired() && ccCount <= 0) {
                            CommonUtils.displayDialog(config.getFieldLabel() + " field value is required", activity);
                            isError = true;
                            break;
                        } else {
                            String emails = "";
                            if (!CommonUtils.checkIsEmpty(ccField)) {
                                String ccSecondValue = ccField.replace("[","");
                                String ccThiredValue = ccSecondValue.replace("]","");
                                String ccFourValue = ccThiredValue.replace(" ","");
                                emails = ccFourValue;
                                Log.i(TAG, "initialiseFields: emails final value >> "+ccSecondValue + " , ccSecondValue >> "+ccThiredValue+" , cc thired value >> "+ccFourValue);
                            } else {
                                Log.i(TAG, "initialiseFields: email value is null");

                            }
                            createCalendarDetails.setEmails(emails);
                        }

                    }
                }

                if (!isError) {

                    // Touch is disabled while the request runs so the form cannot be edited or
                    // resubmitted. Both callbacks re-enable it and hide the progress bar before
                    // doing anything else.
                    CommonUtils.disableTouch(activity);
                    progressBar.setVisibility(View.VISIBLE);
                    BeldabexCore.getInstance().getCalendarService().createCalendar(activity, createCalendarDetails, new Callback<TicketCalendarResponse>() {
                        @Override
                        public void onFailed(BeldabexException exception) {
                            progressBar.setVisibility(View.GONE);
                            CommonUtils.enableTouch(activity);

                            // Error code 497 is not shown to the user. It is passed back as this
                            // activity's result code and the screen closes, leaving the caller to
                            // handle it.
                            if (exception.getErrorCode() == 497) {
                                setResult(exception.getErrorCode());
                                finish();
                            } else {
                                Log.e(TAG, "onFailed: create ticket calendar failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                                CommonUtils.displayDialog("Create Calendar Failed " + exception.getMessage(), activity);
                            }
                        }

                        @Override
                        public void onSuccess(Result<TicketCalendarResponse> result) {
                            progressBar.setVisibility(View.GONE);
                            CommonUtils.enableTouch(activity);

                            // A success callback without data is reported as a timeout, and the
                            // form stays open so the user can try again.
                            if (result != null && result.data != null) {
                                Log.i(TAG, "onSuccess: calendar created successfully : id >> " + result.data.getId());
                                displayDialog();
                            } else {
                                Log.i(TAG, "onSuccess: create calendar failed , connection timeout..");
                                CommonUtils.displayDialog("Create Calendar failed , connection timeout", activity);
                            }

                        }
                    });
                }
            } else {
                Log.i(TAG, "initialiseFields: description edit text value is null");
                CommonUtils.displayDialog("Description field is empty , please fill the details", activity);
            }
        } else {
            Log.i(TAG, "initialiseFields: name edit text value is null");
            CommonUtils.displayDialog("Name field is empty , please fill the details", activity);
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Opens the calendar type picker with the ticket, role and origin read from the bundle. The
     * chosen type comes back through setSelectedItemsValue.
     */
    private void onCalendarTypeClicked(View view) {
        CalendarListDialogView calendarListDialogView = new CalendarListDialogView(activity, ticketId, roleId, originated);
        calendarListDialogView.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Does the same as tapping the type text, so the arrow and the label both open the picker.
     */
    private void onDropDownArrowClicked(View view) {
        CalendarListDialogView calendarListDialogView = new CalendarListDialogView(activity, ticketId, roleId, originated);
        calendarListDialogView.show(getSupportFragmentManager(), TAG);
    }

    /**
     * The dialog cannot be cancelled, so the only way out is Ok, which returns result code 5001 to
     * the caller and closes the activity.
     */
    private void displayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Calendar created successfully");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        setResult(5001);
                        finish();
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.setCancelable(false);
        alert11.show();
    }

    /**
     * Drops the dynamic fields and their views before refetching, so a later initialiseFields
     * starts from an empty map.
     */
    private void onRetryClicked(View view) {
        if (dynamicFieldMap != null && dynamicFieldMap.size() > 0) {
            dynamicFieldMap.clear();
        }

        dynamicFieldView.removeAllViews();
        retryView.setVisibility(View.GONE);
        fetchFeatureDetails();
    }

    /**
     * Hides the empty message, retry view, type dropdown and field layout first, so that only the
     * outcome of this run is shown afterwards.
     */
    private void fetchFeatureDetails() {
        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        dropDownLayout.setVisibility(View.GONE);
        calendarFieldsLayout.setVisibility(View.GONE);

        // Feature details are fetched only when BeldabexCore has none, and the fetched copy is
        // stored there for reuse. Both branches then take the same steps.
        if (BeldabexCore.isFeatureDetailsNull()) {
            Log.i(TAG, "fetchFeatureDetails: feature details is null in #BeldabexCore..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, activity, new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);

                    // As in submitCalendar, code 497 closes the screen with that result; any other
                    // failure offers the retry button.
                    if (exception.getErrorCode() == 497) {
                        setResult(exception.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: fetch feature details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);

                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: feature details is not null..");

                        // Caches the result globally so that later calls take the else branch
                        // without a network request.
                        BeldabexCore.setFeaturesDetails(result.data);
                        featuresDetails = result.data;
                        if (featuresDetails.getCalendarDetails() != null && featuresDetails.getCalendarDetails().isEnabled()) {
                            Log.i(TAG, "onSuccess: ticket calendar feature is enabled in create page..");

                            // Without an email from the bundle, the user profile is loaded first
                            // to get one. That step then shows the dropdown and builds the fields
                            // itself.
                            if (CommonUtils.checkIsEmpty(clientEmailId)) {
                                fetchUserProfileDetails();
                            } else {
                                calendarFieldsLayout.setVisibility(View.GONE);
                                dropDownLayout.setVisibility(View.VISIBLE);
                                // initialise fields;
                                if (calendarTypeId != 0 && calendarTypeId > 0) {
                                    initialiseFields();
                                }
                            }
                        } else {
                            Log.e(TAG, "onSuccess: calendar feature is not enabled / null");
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Calendar feature is not enabled");
                        }
                    } else {
                        Log.i(TAG, "onSuccess: feature details null , server not response..");
                        emptyTxtView.setVisibility(View.VISIBLE);
                        emptyTxtView.setText("Something went wrong , try again");
                    }

                }
            });
        } else {
            Log.i(TAG, "fetchFeatureDetails: feature details is not null in #BeldabexCore..");

            // Same decisions as the success callback above, run synchronously on the cached
            // details.
            featuresDetails = BeldabexCore.getFeaturesDetails();
            if (featuresDetails.getCalendarDetails() != null && featuresDetails.getCalendarDetails().isEnabled()) {
                Log.i(TAG, "onSuccess: ticket calendar feature is enabled in create page..");

                if (CommonUtils.checkIsEmpty(clientEmailId)) {
                    fetchUserProfileDetails();
                } else {
                    calendarFieldsLayout.setVisibility(View.GONE);
                    dropDownLayout.setVisibility(View.VISIBLE);
                    // initialise fields;
                    if (calendarTypeId != 0 && calendarTypeId > 0) {
                        initialiseFields();
                    }
                }
            } else {
                Log.e(TAG, "onSuccess: calendar feature is not enabled / null");
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Calendar feature is not enabled");
            }
        }
    }

    /**
     * Gets the user profile from the cache or the network, records the user id and timezone offset
     * in shared preferences, and takes the profile email as clientEmailId. It then reveals the
     * type dropdown and builds the fields if a type is already chosen.
     */
    private void fetchUserProfileDetails() {
        if (BeldabexCore.isUserProfileNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(activity, new Callback<UserProfile>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497) {
                        setResult(exception.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: fetch user profile details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(Result<UserProfile> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: user profile details is not null in create calendar page");
                        // Caching the profile means the next call takes the else branch without a
                        // request.
                        BeldabexCore.setUserProfile(result.data);
                        com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(activity).putInt("current_user_id", result.data.getUserId()).apply();
                        com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(activity).putLong("currentTimezoneOffset", result.data.getTimezoneOfset()).apply();
                        // This email becomes the default value of the Emails field in
                        // initialiseFields.
                        clientEmailId = result.data.getEmail();
                        calendarFieldsLayout.setVisibility(View.GONE);
                        dropDownLayout.setVisibility(View.VISIBLE);
                        // initialise fields;
                        if (calendarTypeId != 0 && calendarTypeId > 0) {
                            initialiseFields();
                        }
                    } else {
                        Log.e(TAG, "onSuccess: user profile details is null , connection timeout");
                        retryView.setVisibility(View.VISIBLE);
                    }

                }
            });
        } else {
            Log.i(TAG, "fetchUserProfileDetails: #BeldabexCore user profile details not null in create ticket calendar activity..");
            clientEmailId = BeldabexCore.getUserProfile().getEmail();
            // The preferences are rewritten on the cached path too, so these two values are
            // refreshed whenever this method runs.
            com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(activity).putInt("current_user_id", BeldabexCore.getUserProfile().getUserId()).apply();
            com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(activity).putLong("currentTimezoneOffset", BeldabexCore.getUserProfile().getTimezoneOfset()).apply();
            calendarFieldsLayout.setVisibility(View.GONE);
            dropDownLayout.setVisibility(View.VISIBLE);
            // initialise fields;
            if (calendarTypeId != 0 && calendarTypeId > 0) {
                initialiseFields();
            }
        }

    }

    /**
     * Rebuilds the form from scratch for the current calendar type. Name and description are
     * cleared, and one timer field for start/end plus one email field are added to both the view
     * and dynamicFieldMap. Entered text is therefore lost whenever the type changes.
     */
    private void initialiseFields() {
        Log.i(TAG, "initialiseFields: method called..");
        calendarFieldsLayout.setVisibility(View.VISIBLE);

        if (dynamicFieldMap != null && dynamicFieldMap.size() > 0) {
            dynamicFieldMap.clear();
        }

        dynamicFieldView.removeAllViews();
        nameEditText.setText("");
        descEditText.setText("");
        nameEditText.clearFocus();
        descEditText.clearFocus();
        CommonUtils.hideKeyboard(nameEditText, activity);
        List< SubmitTicketConfig > items = new ArrayList<>();
        // Mutates whatever object ticketConfig holds. On a repeat call that is the previous Emails
        // config, which the map no longer references after the clear above.
        ticketConfig.setFieldLabel("Start At");
        ticketConfig.setFieldDescription("Start At");
        ticketConfig.setFieldName("Start At");
        ticketConfig.setFieldTitle("Start At");
        ticketConfig.setFieldId(TICKET_CALENDAR_START_AT);
        ticketConfig.setFieldTypeId(TICKET_CALENDAR_START_AT);
        ticketConfig.setFieldRequired(true);
        ticketConfig.setFieldDisabled(false);
        items.add(ticketConfig);

        // A fresh object is needed so the start and end configs stay distinct within items.
        ticketConfig = new SubmitTicketConfig();
        ticketConfig.setFieldLabel("End At");
        ticketConfig.setFieldDescription("End At");
        ticketConfig.setFieldName("End At");
        ticketConfig.setFieldTitle("End At");
        ticketConfig.setFieldId(TICKET_CALENDAR_END_AT);
        ticketConfig.setFieldTypeId(TICKET_CALENDAR_END_AT);
        ticketConfig.setFieldRequired(true);
        ticketConfig.setFieldDisabled(false);
        items.add(ticketConfig);
        // One timer view serves both configs in items, and it is keyed under the End At config
        // only, which is the key submitCalendar matches on type id 804.
        dynamicField = dynamicFieldView.addTimerDateField(activity, items);
        dynamicFieldMap.put(ticketConfig, dynamicField);

        ticketConfig = new SubmitTicketConfig();
        ticketConfig.setFieldLabel("Emails");
        ticketConfig.setFieldDescription("Emails");
        ticketConfig.setFieldName("Emails");
        ticketConfig.setFieldTitle("Emails");
        ticketConfig.setFieldId(137);
        ticketConfig.setFieldTypeId(137);
        ticketConfig.setFieldRequired(true);
        ticketConfig.setFieldDisabled(false);
        // Adding to items after addTimerDateField has no effect on the timer field; the Emails
        // view is built from ticketConfig directly.
        items.add(ticketConfig);
        dynamicField = dynamicFieldView.addCCsLayoutItems(ticketConfig, getSupportFragmentManager(), activity);

        // Pre-fills the email field with the bundle or profile email, so a required email list is
        // not empty by default.
        if (!CommonUtils.checkIsEmpty(clientEmailId)) {
            dynamicField.setValue(clientEmailId);
        }
        dynamicFieldMap.put(ticketConfig, dynamicField);

        // The submit handler is attached here rather than in initialiseViews, so submitting only
        // does anything after the fields have been built for a type.
        submitButton.setOnClickListener(view -> submitCalendar(view));
    }

    /**
     * Binds the views and click handlers, then reads the launching bundle. Without a valid bundle
     * it shows a loading error and fetches nothing; otherwise it starts the feature check chain.
     */
    private void initialiseViews() {
        nameEditText = (TextInputEditText) findViewById(R.id.create_calendar_activity_name_edit_txt);
        descEditText = (TextInputEditText) findViewById(R.id.create_calendar_activity_desc_edit_txt);
        progressBar = (ProgressBar) findViewById(R.id.create_calendar_activity_progress_bar);
        emptyTxtView = (TextView) findViewById(R.id.create_calendar_activity_empty_txt_view);
        retryView = findViewById(R.id.create_calendar_activity_retry_view);
        submitButton = (Button) findViewById(R.id.create_calendar_activity_submit_button);
        toolbar = (Toolbar) findViewById(R.id.create_calendar_activity_toolbar);
        dynamicFieldView = (DynamicFieldView) findViewById(R.id.create_calendar_activity_dynamic_field_view);
        dropDownImgView = findViewById(R.id.create_calendar_activity_dropdown_arrow_img_view);
        dropDownLayout = findViewById(R.id.create_calendar_activity_dropdown_layout);
        calendarTypeTxtView = findViewById(R.id.create_calendar_activity_dropdown_data_txt_view);
        calendarFieldsLayout = findViewById(R.id.create_calendar_activity_create_calendar_field_view);

        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        descEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEditText.setSingleLine(true);
        // The description may span several lines, while the name stays on one line and closes the
        // keyboard with Done.
        descEditText.setSingleLine(false);

        toolbar.setTitle("Create Calendar");
        toolbar.setNavigationIcon(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_close, R.color.toolbar_nvctn_icon_color));
        toolbar.setNavigationOnClickListener(view -> onCloseClicked(view));
        calendarTypeTxtView.setOnClickListener(view -> onCalendarTypeClicked(view));
        dropDownImgView.setOnClickListener(view -> onDropDownArrowClicked(view));

        retryView.findViewById(R.id.reload_button).setOnClickListener(view -> onRetryClicked(view));
        // Called for its side effect as well as its result, because it fills ticketId, roleId,
        // calendarTypeId and clientEmailId before fetchFeatureDetails reads them.
        if (isIntentDataNull()) {
            Log.i(TAG, "initialiseViews: intent value is null");
            dropDownLayout.setVisibility(View.GONE);
            calendarFieldsLayout.setVisibility(View.GONE);
            emptyTxtView.setText(getString(R.string.loading_error));
            emptyTxtView.setVisibility(View.VISIBLE);
        } else {
            Log.i(TAG, "initialiseViews: intent value is not null..");
            if (!CommonUtils.checkIsEmpty(calendarTypeName)) {
                calendarTypeTxtView.setText(calendarTypeName);
            }

            fetchFeatureDetails();
        }
    }

    /**
     * Reads every bundle value into fields, then returns false only when the bundle exists and
     * both ticketId and roleId are positive. Missing keys default to -1, so a bundle without them
     * counts as null data.
     */
    private boolean isIntentDataNull() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            ticketId = bundle.getInt("ticket_id", -1);
            calendarTypeId = bundle.getInt("calendar_type_id", -1);
            calendarTypeName = bundle.getString("calendar_type_name", "");
            clientEmailId = bundle.getString("client_email_id", "");
            roleId = bundle.getInt("roleId", -1);
            originated = bundle.getBoolean("originated", false);

            Log.i(TAG, "isIntentDataNull: bundle value is not null : ticketId >> " + ticketId + " , roleId >> " + roleId + " , originated >> " + originated + " , calendarTypeId >> " + calendarTypeId + " , calendarName >> " + calendarTypeName+" , clientEmailId >> "+clientEmailId);

            // A ticket id of 12 with role id 0 returns true, and the screen shows the loading
            // error.
            if (ticketId > 0 && roleId > 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * After a result with the login-success code, the type selection is reset to none and the
     * feature check runs again. Because calendarTypeId is 0, the fields stay hidden until a type
     * is picked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: create calendar activity : resultCode >> "+resultCode);

        if (resultCode == CommonCodes.RESULTCODE_LOGIN_CALENDAR_SUCCESSFULLY) {
            Log.i(TAG, "onActivityResult: login successfully..");
            calendarTypeId = 0;
            calendarTypeName = "";
            calendarTypeTxtView.setText(getString(R.string.select_option));
            fetchFeatureDetails();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_calendar);
        Log.i(TAG, "onCreate: create calendar activity called..");
        initialiseViews();
    }

    /**
     * Receives the calendar type chosen in the picker. The fields are rebuilt only when the id
     * differs from the current one, so reselecting the same type, e.g. 5 while 5 is current, keeps
     * the text already entered.
     */
    @Override
    public void setSelectedItemsValue(String selectedItemValue, Integer selectedItemId) {
        Log.i(TAG, "setSelectedItemsValue: create ticket calendar : selectedItemValue >> " + selectedItemValue + " , selectedItemId >> " + selectedItemId+" , calendarTypeId >> "+calendarTypeId+" , calendarTypeName >> "+calendarTypeName);

        if (!selectedItemId.equals(calendarTypeId)) {
            calendarTypeId = selectedItemId;
            calendarTypeName = selectedItemValue;
            calendarTypeTxtView.setText(selectedItemValue);
            initialiseFields();
        }
    }
}
