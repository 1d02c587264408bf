package com.beldabex.android.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.model.CreateRequestDetails;
import com.beldabex.android.core.model.CreateTicketSchedule;
import com.beldabex.android.core.model.FieldLevelsDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Validation;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.DynamicNestedField;
import com.beldabex.android.ui.views.interfaces.LocationFieldValue;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import com.google.android.material.textfield.TextInputEditText;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that collects a ticket's dynamic fields and a schedule, and submits them together as one
 * CreateTicketSchedule.
 */
public class CreateTicketScheduleActivity extends AppCompatActivity implements LoadCreateTicketData, AttachmentPickListener, SelectedItemsListener, MultiOptnSpinnerListener, View.OnClickListener {

    private static final String TAG = CreateTicketScheduleActivity.class.getSimpleName();
    /**
     * Source of the cron text when scheduleTypeId is 4.
     */
    private DynamicField advancedDynamicField;
    /**
     * When the location type is not "pincode", decides whether the pincode is validated or sent
     * empty.
     */
    private boolean isVillageEnabled;

    /**
     * Field type ids 4, 108, 16 and 5 read these spinners in place of their views in
     * ticketViewMap.
     */
    private DynamicSpinner accountSpinner,catgrySpinner, priSpinner,assetsSpinner;
    /**
     * Maps each field config to its input view. Iteration order is unspecified, and it decides
     * which invalid field is reported first.
     */
    private Map<SubmitTicketConfig, DynamicField> ticketViewMap = new HashMap<>();
    /**
     * Used as the context for error dialogs.
     */
    private CreateTicketScheduleActivity activity = this;
    private List<CreateRequestDetails.AttachmentId> tktAttachmentList = new ArrayList<>();
    private CheckBox createItemCheckBox;
    /**
     * Sub-field configs that decide which location parts are checked and copied.
     */
    private List<SubmitTicketConfig> ticketFieldsListPayload;
    private TextInputEditText scheduleDescEditText;
    private TextInputEditText scheduleNameEditText;
    /**
     * Sent as the only day when scheduleTypeId is neither 2 nor 3.
     */
    private Integer dateValue;
    /**
     * Hour on a 12-hour clock, read together with timeType.
     */
    private Integer hours;
    private Integer minutes;
    /**
     * Frequency options. Entries equal to the select_option string are skipped when sending.
     */
    private List<CustomOptions> spinnerOptionsList;
    /**
     * Every entry's id is sent as a day when scheduleTypeId is 2.
     */
    private List<CustomOptions> daysOptionsList;
    private int scheduleTypeId;
    private int scheduleOptionsId;
    /**
     * "PM" adds 12 to the hour, except at 12; any other value is taken as AM.
     */
    private String timeType;
    private String cronString;
    /**
     * Sent unchanged as the schedule end time.
     */
    private String GMTUntilTime;

    /**
     * Validates every dynamic field and shows a dialog naming the first invalid one. If all pass,
     * it builds the schedule request from the ticket data, timing and options and hands it to
     * createTicketSchedule.
     */
    private void submitRequest() throws BeldabexException {
        String errorMessage = "";
        // Starts true so that a null map blocks submission. Inside the loop it is reset for each
        // field. If the map has no entries the loop never runs, and the required dialog is shown
        // with an empty label.
        boolean errorStatus = true;
        boolean dateErrorStatus = false;// set when a field value is invalid
        CreateRequestDetails createRequestDetails = new CreateRequestDetails();

        createRequestDetails.setAttachmentId(tktAttachmentList);
        if (ticketViewMap != null && ticketViewMap.keySet() != null) {
            List<CreateRequestDetails.Custom> customList = new ArrayList<>();
            for (SubmitTicketConfig config : ticketViewMap.keySet()) {
                Log.i(TAG, "submitRequest: FIELD TITLE =" + config.getFieldTitle() + ",IS REQUIRED =" + config.getFieldRequired());
                // Reset for each field so one field's result does not carry into the next.
                errorStatus = false;
                dateErrorStatus = false;
                if (config.getFieldTypeId() != null) {
                    switch (config.getFieldTypeId()) {
                        // subject
                        case 1:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 1 or 141:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            // "--- Select Option ---" is the spinner placeholder and counts as no
                            // value for a required field.
                            if (config.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()) || ticketViewMap.get(config).getValue().equals("--- Select Option ---"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                // This break leaves the switch, not the loop. The flag check at
                                // the end of the loop body is what stops iteration.
                                break;
                            } else {
                                createRequestDetails.setSubject(ticketViewMap.get(config).getValue());
                                dateErrorStatus = false;
                                errorStatus = false;
                            }
                            break;
                        case 2:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 2 or 142 :fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            if (config.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()) || ticketViewMap.get(config).getValue().equals("--- Select Option ---"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                // Line breaks become <br /> because the request is sent with
                                // content type text/html.
                                createRequestDetails.setDescription(ticketViewMap.get(config).getValue() == null ? null : ticketViewMap.get(config).getValue().replaceAll("\\n", "<br />"));
                                dateErrorStatus = false;
                                errorStatus = false;
                            }
                            break;
                        case 4:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 4 or 145:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue() +" "+ assetsSpinner.getValue());
                            // Both the required check and the option lookup read assetsSpinner,
                            // not the view in ticketViewMap. The map view is only logged.
                            if (config.getFieldRequired() && (TextUtils.isEmpty(assetsSpinner.getValue()) || assetsSpinner.getValue().equals("--- Select Option ---"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                Log.i(TAG, "submitRequest: asset ==" + config.getFieldOptions());
                                // Picks the first option whose title matches the spinner text,
                                // ignoring case, and whose id is neither null nor -1. If none
                                // matches, no item is set and no error is raised. The inner break
                                // only leaves this for loop.
                                for (FieldOption o : config.getFieldOptions()) {
                                    if (o.getOptionTitle() != null && o.getOptionTitle().equalsIgnoreCase(assetsSpinner.getValue())) {
                                        if (o.getOptionId() != null && o.getOptionId() != -1) {
                                            Log.i(TAG, "Asset: reqular tkt submitRequest: " + o.getOptionId());
                                           createRequestDetails.setItem(o.getOptionId());
                                            dateErrorStatus = false;
                                            errorStatus = false;
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        // Same lookup as the asset case, checked against accountSpinner, with the
                        // matched id written as the user id.
                        case 108:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 108 or 150:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue()+", spn.val: " +accountSpinner.getValue());
                            if (config.getFieldRequired() && (TextUtils.isEmpty(accountSpinner.getValue()) || accountSpinner.getValue().equals("--- Select Option ---"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                Log.i(TAG, "submitRequest: account: "+config.getFieldOptions().size());
                                for (FieldOption o : config.getFieldOptions()) {
                                    if (o.getOptionTitle() != null && o.getOptionTitle().equalsIgnoreCase(accountSpinner.getValue())) {
                                        if (o.getOptionId() != null && o.getOptionId() != -1) {
                                            createRequestDetails.setUserId(o.getOptionId());
                                            dateErrorStatus = false;
                                            errorStatus = false;
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        // Same lookup as the asset case, checked against catgrySpinner, with the
                        // matched id written as the request type.
                        case 16:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 16 or 143:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue ="+ticketViewMap.get(config).getValue()+", spnr.val: " + catgrySpinner.getValue());
                            if (config.getFieldRequired() && (TextUtils.isEmpty(catgrySpinner.getValue()) || catgrySpinner.getValue().equals("--- Select Option ---"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                Log.i(TAG, "submitRequest:category :"+config.getFieldOptions().size());
                                for (FieldOption o : config.getFieldOptions()) {
                                    if (o.getOptionTitle() != null && o.getOptionTitle().equalsIgnoreCase(catgrySpinner.getValue())) {
                                        if (o.getOptionId() != null && o.getOptionId() != -1) {
                                            createRequestDetails.setRequestType(o.getOptionId());
                                            dateErrorStatus = false;
                                            errorStatus = false;
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        // Same lookup as the asset case, checked against priSpinner, with the
                        // matched id written as the priority.
                        case 5:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 5 or 144 : fieldLabel >>" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getValue = " + ticketViewMap.get(config).getValue()+" "+priSpinner.getValue());
                            if (config.getFieldRequired() && (TextUtils.isEmpty(priSpinner.getValue()) || priSpinner.getValue().equals("--- Select Option ---"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                Log.i(TAG, "submitRequest: priority == "+config.getFieldOptions().size());
                                for (FieldOption o : config.getFieldOptions()) {
                                    if (o.getOptionTitle() != null && o.getOptionTitle().equalsIgnoreCase(priSpinner.getValue())) {
                                        if (o.getOptionId() != null && o.getOptionId() != -1) {
                                            createRequestDetails.setPriority(o.getOptionId());
                                            dateErrorStatus = false;
                                            errorStatus = false;
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        case 137:
                            hideKeyboard();
                            String ccValue = ticketViewMap.get(config).getValue();
                            // Count of selected cc entries. A required cc field needs at least
                            // one.
                            int ccSize = ticketViewMap.get(config).getIntegerValue();
                            Log.i(TAG, "submitRequest: cc clients list in create ticket page >> " + ccValue + " , ccCount in selected >> " + ccSize);
                            if (config.getFieldRequired() && (ccSize <= 0)) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            }
                            if (!CommonUtils.checkIsEmpty(ccValue)) {
                                // Strips the list brackets and every space, so "[12, 34]" becomes
                                // "12,34". Spaces inside an entry are removed as well.
                                String ccFinal = ccValue.replace("[", "");
                                String ccSecondValue = ccFinal.replace("]", "");
                                String ccThiredValue = ccSecondValue.replace(" ", "");
                                Log.i(TAG, "submitRequest: ccFinal value >> " + ccFinal + " , ccSecondValue >> " + ccSecondValue + " , cc thired value >> " + ccThiredValue);

                                createRequestDetails.setCcs(ccThiredValue);
                                dateErrorStatus = false;
                                errorStatus = false;
                            } else {
                                Log.i(TAG, "submitRequest: cc value is null");
                                // An empty optional cc field is sent as null.
                                createRequestDetails.setCcs(null);
                                dateErrorStatus = false;
                                errorStatus = false;
                            }
                            break;
                        case 186:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 195 :fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            if (config.getFieldRequired() && (CommonUtils.checkIsEmpty(ticketViewMap.get(config).getValue()))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            }
                            // The view for this id must implement LocationFieldValue, because any
                            // other type throws ClassCastException here.
                            LocationFieldValue locationFieldValue = (LocationFieldValue) ticketViewMap.get(config);
                            if (locationFieldValue != null) {
                                Log.i(TAG, "submitRequest: location details is not null >> " + locationFieldValue.getLocationFieldDetails().toString());
                                // A location part is checked only if its sub-field appears in
                                // ticketFieldsListPayload. With a null or empty list, nothing is
                                // copied and no error is raised.
                                if (ticketFieldsListPayload != null && ticketFieldsListPayload.size() > 0) {
                                    Log.i(TAG, "submitRequest: ticket field list is not null : size >> " + ticketFieldsListPayload.size());

                                    for (SubmitTicketConfig fields : ticketFieldsListPayload) {
                                        Log.i(TAG, "submitRequest: fieldLabel >> " + fields.getFieldLabel() + " , fieldTypeId >> " + fields.getFieldTypeId() + " , required >> " + fields.getFieldRequired());
                                        // A location part is required when either the location
                                        // field or that part's own sub-field is required. An
                                        // optional part that is unset or left on the placeholder
                                        // is sent as an empty string. Each payload entry needs a
                                        // non-null type id, since equals is called on it. A break
                                        // in these branches only leaves this for loop; errorStatus
                                        // then ends the outer loop.
                                        if (fields.getFieldTypeId().equals(183)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getCountry()) || locationFieldValue.getLocationFieldDetails().getCountry().equals(getString(R.string.select_option))) {
                                                if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                    errorMessage = fields.getFieldLabel();
                                                    errorStatus = true;
                                                    dateErrorStatus = false;
                                                    break;
                                                } else {
                                                    createRequestDetails.setCountry("");
                                                }
                                            } else {
                                                createRequestDetails.setCountry(locationFieldValue.getLocationFieldDetails().getCountry());
                                            }
                                        } else if (fields.getFieldTypeId().equals(184)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getState()) || locationFieldValue.getLocationFieldDetails().getState().equals(getString(R.string.select_option))) {
                                                if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                    errorMessage = fields.getFieldLabel();
                                                    errorStatus = true;
                                                    dateErrorStatus = false;
                                                    break;
                                                } else {
                                                    createRequestDetails.setState("");
                                                }
                                            } else {
                                                createRequestDetails.setState(locationFieldValue.getLocationFieldDetails().getState());
                                            }
                                        } else if (fields.getFieldTypeId().equals(185)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getDistrict()) || locationFieldValue.getLocationFieldDetails().getDistrict().equals(getString(R.string.select_option))) {
                                                if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                    errorMessage = fields.getFieldLabel();
                                                    errorStatus = true;
                                                    dateErrorStatus = false;
                                                    break;
                                                } else {
                                                    createRequestDetails.setDistrict("");
                                                }
                                            } else {
                                                createRequestDetails.setDistrict(locationFieldValue.getLocationFieldDetails().getDistrict());
                                            }
                                        } else if (fields.getFieldTypeId().equals(190)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getTaluk()) || locationFieldValue.getLocationFieldDetails().getTaluk().equals(getString(R.string.select_option))) {
                                                if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                    errorMessage = fields.getFieldLabel();
                                                    errorStatus = true;
                                                    dateErrorStatus = false;
                                                    break;
                                                } else {
                                                    createRequestDetails.setTaluk("");
                                                }
                                            } else {
                                                createRequestDetails.setTaluk(locationFieldValue.getLocationFieldDetails().getTaluk());
                                            }
                                        } else if (fields.getFieldTypeId().equals(187)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getVillage()) || locationFieldValue.getLocationFieldDetails().getVillage().equals(getString(R.string.select_option))) {
                                                if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                    errorMessage = fields.getFieldLabel();
                                                    errorStatus = true;
                                                    dateErrorStatus = false;
                                                    break;
                                                } else {
                                                    createRequestDetails.setVillage("");
                                                }
                                            } else {
                                                createRequestDetails.setVillage(locationFieldValue.getLocationFieldDetails().getVillage());
                                            }
                                        } else if (fields.getFieldTypeId().equals(182)) {
                                            // In pincode mode, a chosen pincode also copies every
                                            // other location part that has a real value. Those
                                            // parts' own branches write the same values, so the
                                            // order of ticketFieldsListPayload does not change the
                                            // result. getType() must be non-null here.
                                            if (locationFieldValue.getLocationFieldDetails().getType().equals("pincode")) {
                                                if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getPincode()) || locationFieldValue.getLocationFieldDetails().getPincode().equals(getResources().getString(R.string.select_option))) {
                                                    if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                        errorMessage = fields.getFieldLabel();
                                                        errorStatus = true;
                                                        dateErrorStatus = false;
                                                        break;
                                                    } else {
                                                        createRequestDetails.setPincode("");
                                                    }
                                                } else {
                                                    createRequestDetails.setPincode(locationFieldValue.getLocationFieldDetails().getPincode());
                                                    if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getCountry()) && !locationFieldValue.getLocationFieldDetails().getCountry().equals(getString(R.string.select_option))) {
                                                        createRequestDetails.setCountry(locationFieldValue.getLocationFieldDetails().getCountry());
                                                    }
                                                    if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getState()) && !locationFieldValue.getLocationFieldDetails().getState().equals(getString(R.string.select_option))) {
                                                        createRequestDetails.setState(locationFieldValue.getLocationFieldDetails().getState());
                                                    }
                                                    if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getDistrict()) && !locationFieldValue.getLocationFieldDetails().getDistrict().equals(getString(R.string.select_option))) {
                                                        createRequestDetails.setDistrict(locationFieldValue.getLocationFieldDetails().getDistrict());
                                                    }
                                                    if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getTaluk()) && !locationFieldValue.getLocationFieldDetails().getTaluk().equals(getString(R.string.select_option))) {
                                                        createRequestDetails.setTaluk(locationFieldValue.getLocationFieldDetails().getTaluk());
                                                    }
                                                    if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getVillage()) && !locationFieldValue.getLocationFieldDetails().getVillage().equals(getString(R.string.select_option))) {
                                                        createRequestDetails.setVillage(locationFieldValue.getLocationFieldDetails().getVillage());
                                                    }
                                                }
                                            } else if (isVillageEnabled) {
                                                if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getPincode()) || locationFieldValue.getLocationFieldDetails().getPincode().equals(getResources().getString(R.string.select_option))) {
                                                    if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                        errorMessage = fields.getFieldLabel();
                                                        errorStatus = true;
                                                        dateErrorStatus = false;
                                                        break;
                                                    } else {
                                                        createRequestDetails.setPincode("");
                                                    }
                                                } else {
                                                    createRequestDetails.setPincode(locationFieldValue.getLocationFieldDetails().getPincode());
                                                }
                                            } else {
                                                createRequestDetails.setPincode("");
                                            }
                                        }
                                    }
                                }

                            } else {
                                if (config.getFieldRequired()) {
                                    errorMessage = config.getFieldLabel();
                                    errorStatus = true;
                                    dateErrorStatus = false;
                                    break;

                                }

                            }
                            break;
                    }
                }

                // Runs for every field after the type-id switch, so one field can pass through
                // both switches. The success paths here never clear errorStatus, so an error found
                // above still ends the loop at the check below.
                if (config.getFieldType() != null) {
                    switch (config.getFieldType()) {
                        case "dropdown":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case DROPDOWN:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            // Any exception in this block is only printed and does not set an
                            // error flag, so a failing dropdown does not block submission.
                            try {
                                // The view for a dropdown must be a DynamicLinearLyout holding a
                                // DynamicSpinner with id custom_spinner.
                                DynamicLinearLyout dynamicLinearLyout = (DynamicLinearLyout) ticketViewMap.get(config);
                                DynamicSpinner customSpinner = dynamicLinearLyout.findViewById(R.id.custom_spinner);
                                Log.i(TAG, "submitRequest: custm.val: " + customSpinner.getValue());

                                if (config.getFieldRequired() && (TextUtils.isEmpty(customSpinner.getValue()) || customSpinner.getValue().equals("--- Select Option ---"))) {
                                    errorMessage = config.getFieldLabel();
                                    errorStatus = true;
                                    dateErrorStatus = false;
                                    break;
                                } else {
                                    CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                    custom.setColumnId(config.getFieldTypeId());
                                    String customVal =  customSpinner.getValue();
                                    // An optional dropdown left on the placeholder is sent as an
                                    // empty string rather than omitted.
                                    if ("--- Select Option ---".equals(customVal)) {
                                        customVal = "";
                                    }
                                    custom.setValue(customVal);
                                    customList.add(custom);
                                    dateErrorStatus = false;

                                    Log.i(TAG, "check drop down" + config.getFieldOptions().get(0).getOptionTitle() + " = " +
                                            config.getFieldOptions().get(0).getOptionValue() + " ==" + ticketViewMap.get(config).getValue());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case "nested_field":
                            hideKeyboard();
                            DynamicNestedField nestedField = (DynamicNestedField) ticketViewMap.get(config);
                            List<FieldLevelsDetails> fieldValuesList = nestedField.getNestedFieldValue();
                            // A non-empty list is checked level by level. The first required level
                            // with no value is reported by that level's own label.
                            if (fieldValuesList != null && fieldValuesList.size() > 0) {
                                Log.i(TAG, "submitRequest: this nested field is required : lable >> " + config.getFieldLabel());
                                boolean nestedFieldValidation = false;
                                for (FieldLevelsDetails fieldDetails : fieldValuesList) {
                                    Log.i(TAG, "submitRequest: nested field details >> " + fieldDetails.getRequiredFieldDetails());
                                    if (fieldDetails.getFieldRequired() && CommonUtils.checkIsEmpty(fieldDetails.getFieldValue())) {
                                        errorMessage = fieldDetails.getFieldLabel();
                                        errorStatus = true;
                                        dateErrorStatus = false;
                                        nestedFieldValidation = true;
                                        break;
                                    }
                                }


                                if (!nestedFieldValidation) {
                                    List<CreateRequestDetails.Custom> nestedCustomList = new ArrayList<>();
                                    // Once validation passes, all levels are sent. Empty levels go
                                    // out with a null value, so every column id is present.
                                    for (FieldLevelsDetails levelsDetails : fieldValuesList) {
                                        Log.i(TAG, "submitRequest: field type id >> " + levelsDetails.getFieldTypeId() + " , value >> " + levelsDetails.getFieldValue());
                                        if (!CommonUtils.checkIsEmpty(levelsDetails.getFieldValue())) {
                                            nestedCustomList.add(new CreateRequestDetails.Custom(levelsDetails.getFieldTypeId(), levelsDetails.getFieldValue().toString()));
                                        } else {
                                            nestedCustomList.add(new CreateRequestDetails.Custom(levelsDetails.getFieldTypeId(), null));
                                        }
                                    }
                                    customList.addAll(nestedCustomList);
                                }
                            } else {
                                Log.i(TAG, "submitRequest: nested field list value is null");
                                if (config.getFieldRequired()) {
                                    errorMessage = config.getFieldLabel();
                                    errorStatus = true;
                                    dateErrorStatus = false;
                                    break;
                                } else {
                                    // An optional nested field with no levels is sent as one
                                    // entry, with the field's own column id and a null value.
                                    CreateRequestDetails.Custom customField = new CreateRequestDetails.Custom();
                                    customField.setColumnId(config.getFieldTypeId());
                                    customField.setValue(null);
                                    customList.add(customField);
                                    dateErrorStatus = false;
                                }
                            }
                            break;
                        case "textarea":
                        case "froala":
                        case "paragraph":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case TEXTAREA:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            if (config.getFieldRequired() && TextUtils.isEmpty(ticketViewMap.get(config).getValue())) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(ticketViewMap.get(config).getValue() == null ? null : ticketViewMap.get(config).getValue().replaceAll("\\n", "<br />"));
                                customList.add(custom);
                                dateErrorStatus = false;
                            }
                            break;

                        case "radio":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case RADIO:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue() + ", config title= " + config.getFieldTitle());
                            if (config.getFieldRequired() && TextUtils.isEmpty(ticketViewMap.get(config).getValue())) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(ticketViewMap.get(config).getValue());
                                customList.add(custom);
                                dateErrorStatus = false;
                                Log.i(TAG, "submitRequest: " + custom.getValue());
                            }
                            break;
                        case "textfield":
                        case "text":
                        case "number":
                        case "decimal":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case TEXTFIELD:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            if (config.getFieldRequired() && TextUtils.isEmpty(ticketViewMap.get(config).getValue())) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(ticketViewMap.get(config).getValue());
                                customList.add(custom);
                                dateErrorStatus = false;
                            }
                            break;
                        case "checkbox":
                        case "agree":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case CHECKBOX (or) AGREE :fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue() + " , type >> " + config.getFieldType());
                            // For checkbox and agree, a required field must hold a value other
                            // than "false"; "false" counts as unset.
                            if (config.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()) || ticketViewMap.get(config).getValue().equals("false"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(ticketViewMap.get(config).getValue());
                                customList.add(custom);
                                dateErrorStatus = false;
                            }
                            break;
                        case "email":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case EMAIL:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            if (config.getFieldRequired() && TextUtils.isEmpty(ticketViewMap.get(config).getValue())) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else if (TextUtils.isEmpty(ticketViewMap.get(config).getValue())) {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(null);
                                customList.add(custom);
                                dateErrorStatus = false;
                            } else if (Validation.isValidEmailId(ticketViewMap.get(config).getValue())) {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(ticketViewMap.get(config).getValue());
                                customList.add(custom);
                                dateErrorStatus = false;
                            } else {
                                errorMessage = config.getFieldLabel();
                                dateErrorStatus = true;
                                break;
                            }
                            break;
                        case "date":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case DATE:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            if (config.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(config).getValue())
                                    || ticketViewMap.get(config).getValue().equals(config.getFieldTitle()))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                String dateStringValue = ticketViewMap.get(config).getValue();
                                String formattedDateString;
                                // An optional date left on the placeholder is sent as null.
                                if (ticketViewMap.get(config).getValue().equals(config.getFieldTitle())) {
                                    formattedDateString = null;
                                    custom.setValue(formattedDateString);
                                    customList.add(custom);
                                    dateErrorStatus = false;
                                    break;
                                }
                                if (!CommonUtils.checkIsEmpty(dateStringValue)) {
                                    try {
                                        // Reformats dd-MM-yyyy input to yyyy-MM-dd.
                                        // SimpleDateFormat is lenient by default, so an
                                        // out-of-range day or month rolls over into another date
                                        // instead of failing.
                                        DateFormat original = new SimpleDateFormat("dd-MM-yyyy");
                                        DateFormat target = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = original.parse(dateStringValue);
                                        formattedDateString = target.format(date != null ? date : dateStringValue);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        // Text that does not parse is sent as typed.
                                        formattedDateString = dateStringValue;
                                    }
                                    Log.i(TAG, "submitRequest: date field value >> " + formattedDateString);
                                    custom.setValue(formattedDateString);
                                    customList.add(custom);
                                    dateErrorStatus = false;
                                } else {
                                    formattedDateString = dateStringValue;
                                    custom.setValue(formattedDateString);
                                    customList.add(custom);
                                    dateErrorStatus = false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The same list is set after each field, so the request ends up holding every
                    // entry collected so far. It is only set for fields whose field type is
                    // non-null.
                    createRequestDetails.setCustom(customList);
                    Log.i(TAG, "submitRequest: size of list == == "+createRequestDetails.getCustom().size());
                }
                // Stops at the first field that fails. HashMap iteration order is unspecified, so
                // when several fields fail, the one reported does not follow the on-screen order.
                if (errorStatus || dateErrorStatus) {
                    break;
                }
            }
        } else {
            errorStatus = true;
            dateErrorStatus = false;
        }

        // errorStatus takes precedence when both flags are set.
        if (errorStatus) {
            CommonUtils.displayDialog(errorMessage + "  is Required", activity);
        } else if (dateErrorStatus) {
            CommonUtils.displayDialog(errorMessage + "  is Invalid", activity);
        } else {

            Log.i(TAG, "submitRequest: schedule field details is null..");
            // Matches the <br /> conversion applied to text fields above.
            createRequestDetails.setContentType("text/html");
            CreateTicketSchedule createTicketSchedule = new CreateTicketSchedule();
            createTicketSchedule.setDescription(scheduleDescEditText.getText().toString());
            createTicketSchedule.setName(scheduleNameEditText.getText().toString());
            CreateTicketSchedule.CreateTicketData createTicketData = new CreateTicketSchedule.CreateTicketData();
            // The ticket type is always 1 here.
            createTicketData.setTicketType(1);
            createTicketData.setTicketData(createRequestDetails);

            //set ticket schedule type and data
            CreateTicketSchedule.TicketScheduleData data = new CreateTicketSchedule.TicketScheduleData();
            List<Integer> daysList = new ArrayList<>();
            // The days sent depend on scheduleTypeId. Type 2 sends the id of every entry in
            // daysOptionsList, type 3 sets no days list, and any other type sends dateValue as the
            // only entry. An unset dateValue puts a null entry in the list.
            if (scheduleTypeId == 2) {
                Log.i(TAG, "initialiseValues: schedule type is is weekly..");
                if (daysOptionsList != null && daysOptionsList.size() > 0) {
                    Log.i(TAG, "initialiseValues: days options list is not null : size >> " + daysOptionsList.size());
                    for (CustomOptions m : daysOptionsList) {
                        daysList.add(m.getOptionId());
                    }
                }
                data.setDaysList(daysList);
            } else if (scheduleTypeId != 3) {
                Log.i(TAG, "initialiseValues: schedule type is not daily..");
                daysList.add(dateValue);
                data.setDaysList(daysList);
            }
            Log.i(TAG, "submitRequest: hours >> " + hours + " , timeType >> " + timeType);
            // Converts the 12-hour pick to 24-hour time: 12 AM gives 0, 3 AM gives 3, 12 PM gives
            // 12 and 3 PM gives 15. Any timeType other than "PM" is handled as AM. Both timeType
            // and hours must be set before this point, because a null in either throws here.
            Integer hour = hours;
            if (timeType.equals("PM")) {
                if (hours != 12) {
                    hour = hours + 12;
                }
            } else {
                if (hours == 12) {
                    hour = 0;
                }
            }
            Log.i(TAG, "submitRequest: hours in PM >> " + hour);
            // if schedule type is advanced.. set the values in valid format
            if (scheduleTypeId == 4) {
                minutes = 0;
                hour = 0;
                cronString = advancedDynamicField.getValue();
            }
            // For types other than 4, cronString is sent as it stands.
            data.setCronString(cronString);
            data.setMinutes(minutes);
            data.setHours(hour);
            // The time is not zero-padded: hour 9 and minutes 5 give "9:5", and type 4 always
            // gives "0:0".
            data.setScheduleTime(hour + ":" + minutes);
            Log.i(TAG, "submitRequest: hours >> " + hours + " , minutes >> " + minutes + " , days >> " + dateValue);
            data.setScheduleUntilInGMT(GMTUntilTime);
            data.setType(scheduleTypeId);
            createTicketData.setScheduleData(data);
            CreateTicketSchedule.TicketScheduleOptions ticketScheduleOptions = new CreateTicketSchedule.TicketScheduleOptions();
            ticketScheduleOptions.setId(scheduleOptionsId);
            List<Integer> optionsList = new ArrayList<>();
            if (spinnerOptionsList != null && spinnerOptionsList.size() > 0) {
                Log.i(TAG, "submitRequest: ticket schedule frequency options list is not null: size >> " + spinnerOptionsList.size());
                for (CustomOptions ticketScheduleOption: spinnerOptionsList) {
                    // Entries whose value equals the select_option string are placeholders and are
                    // left out; every other entry's id is sent. getOptionValue must be non-null.
                    if (!ticketScheduleOption.getOptionValue().equals(getString(R.string.select_option))) {
                        optionsList.add(ticketScheduleOption.getOptionId());
                    }
                }
            } else {
                Log.i(TAG, "submitRequest: ticket schedule frequency options list is null");
            }
            // An absent or empty option list sends an empty list, not null.
            ticketScheduleOptions.setValuesList(optionsList);
            ticketScheduleOptions.setCreateForItems(createItemCheckBox.isChecked());
            createTicketData.setTicketScheduleOptions(ticketScheduleOptions);
            createTicketSchedule.setCreateTicketData(createTicketData);
            createTicketSchedule(createTicketSchedule);
        }
    }


}
