package com.beldabex.android.ui.activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateChildTicket;
import com.beldabex.android.core.model.FieldLevelsDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Validation;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.DynamicNestedField;
import com.beldabex.android.ui.views.interfaces.LocationFieldValue;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen for creating tickets. submitChildRequest builds a child ticket under parentTicketId from
 * the dynamic fields in ticketViewMap.
 */
public class CreateTicketActivity extends AppCompatActivity implements LoadCreateTicketData,
        AttachmentPickListener {

    private static final String TAG = CreateTicketActivity.class.getSimpleName();
    /**
     * Holds this so the anonymous Callback in submitChildRequest can reach the activity without
     * qualifying it.
     */
    private CreateTicketActivity context = this;

    private ProgressBar progressbar;

    private DynamicSpinner priSpinner;
    private DynamicSpinner catgrySpinner;
    private DynamicSpinner assetsSpinner;
    private DynamicSpinner accountSpinner;
    private String parentTicketId;
    /**
     * Sent unchanged as the child ticket's attachment list.
     */
    private List<CreateChildTicket.Attachmentid> attachmentList2 = new ArrayList<>();
    private List<SubmitTicketConfig> ticketFieldsListPayload;
    /**
     * Decides whether location types other than "pincode" send a pincode at all.
     */
    private boolean isVillageEnabled = false;
    /**
     * Maps each field config to the view that holds its value. submitChildRequest walks its keys.
     */
    private Map<SubmitTicketConfig, DynamicField> ticketViewMap;
    private int roleId;

    /**
     * Builds a child ticket from the fields in ticketViewMap, validating as it goes, and sends it
     * only if every checked field passed. Validation stops at the first failing field in the map's
     * iteration order, so the dialog names only that one field.
     */
    private void submitChildRequest() throws BeldabexException {
        Log.i(TAG, "submitChildRequest: create child ticket.");
        CreateChildTicket ticket = new CreateChildTicket();
        // This runs before any validation. A null or non-numeric parentTicketId throws
        // NumberFormatException here, and nothing is shown or sent.
        int parsedParentId = Integer.parseInt(parentTicketId);
        ticket.setParentId(parsedParentId);
        ticket.setAttachmentId(attachmentList2);
        boolean iscc = false;
        boolean isRequired = false;
        boolean isInvalidEmail = false;
        String labelName = "";
        // If ticketViewMap is null, no field is checked and the ticket goes out with only its
        // parent id and attachments.
        if (this.ticketViewMap != null && this.ticketViewMap.keySet() != null) {
            List<CreateChildTicket.Custom> customs = new ArrayList<>();

            for (SubmitTicketConfig ticketConfig : this.ticketViewMap.keySet()) {
                if (ticketConfig.getFieldTypeId() != null) {
                    int iTypeId = ticketConfig.getFieldTypeId();
                    switch (iTypeId) {
                        case 1:
                        case 141:
                            this.hideKeyboard();
                            // When a required subject is empty or still shows the placeholder,
                            // isRequired is set and control continues into the location case below
                            // for the same config. A filled subject is stored and ends the switch.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.ticketViewMap.get(ticketConfig).getValue()) || this.ticketViewMap.get(ticketConfig).getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                            } else {
                                ticket.setSubject(this.ticketViewMap.get(ticketConfig).getValue());
                                break;
                            }
                            // falls through to the location check
                        case 186:
                        case 202:
                            this.hideKeyboard();
                            Log.i(TAG, "submitRequest:case 195 :fieldLabel =" + ticketConfig.getFieldLabel() + ",  title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + this.ticketViewMap.get(ticketConfig).getValue());
                            if (ticketConfig.getFieldRequired() && CommonUtils.checkIsEmpty(this.ticketViewMap.get(ticketConfig).getValue())) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            // Every config that reaches this case must map to a view implementing
                            // LocationFieldValue.
                            LocationFieldValue dynamicField = (LocationFieldValue) this.ticketViewMap.get(ticketConfig);
                            if (dynamicField != null) {
                                Log.i(TAG, "submitRequest: location details is not null >> " + dynamicField.getLocationFieldDetails().toString());
                                if (ticketFieldsListPayload != null && ticketFieldsListPayload.size() > 0) {
                                    Log.i(TAG, "submitRequest: ticket field list is not null : size >> " + ticketFieldsListPayload.size());

                                    // copy each location part into the ticket; a required part left empty stops the check
                                    for (SubmitTicketConfig ticketConfig1 : this.ticketFieldsListPayload) {
                                        Log.i(TAG, "submitRequest: fieldLabel >> " + ticketConfig1.getFieldLabel() + " , fieldTypeId >> " + ticketConfig1.getFieldTypeId() + " , required >> " + ticketConfig1.getFieldRequired());
                                        if (!ticketConfig1.getFieldTypeId().equals(182) && !ticketConfig1.getFieldTypeId().equals(198)) {
                                            if (!ticketConfig1.getFieldTypeId().equals(183) && !ticketConfig1.getFieldTypeId().equals(199)) {
                                                if (!ticketConfig1.getFieldTypeId().equals(184) && !ticketConfig1.getFieldTypeId().equals(200)) {
                                                    if (!ticketConfig1.getFieldTypeId().equals(185) && !ticketConfig1.getFieldTypeId().equals(201)) {
                                                        if (!ticketConfig1.getFieldTypeId().equals(190) && !ticketConfig1.getFieldTypeId().equals(204)) {
                                                            if (ticketConfig1.getFieldTypeId().equals(187) || ticketConfig1.getFieldTypeId().equals(203)) {
                                                                // An empty part and a part still showing the
                                                                // select_option text are treated alike. If the part
                                                                // is mandatory, validation stops. If not, it is sent
                                                                // as an empty string.
                                                                if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getVillage())) {
                                                                    if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                                        isRequired = true;
                                                                        labelName = ticketConfig1.getFieldLabel();
                                                                        // This break leaves only the loop over
                                                                        // ticketFieldsListPayload. The break after the loop
                                                                        // then ends the switch, and the check at the bottom
                                                                        // of the outer loop stops iteration because
                                                                        // isRequired is set.
                                                                        break;
                                                                    }

                                                                    ticket.setVillage("");
                                                                    continue;
                                                                }

                                                                if (!dynamicField.getLocationFieldDetails().getVillage().equals(this.getResources().getString(R.string.select_option))) {
                                                                    ticket.setVillage(dynamicField.getLocationFieldDetails().getVillage());
                                                                    continue;
                                                                }

                                                                if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                                    isRequired = true;
                                                                    labelName = ticketConfig1.getFieldLabel();
                                                                    break;
                                                                }

                                                                ticket.setVillage("");
                                                                continue;
                                                            }
                                                        } else {
                                                            if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getTaluk())) {
                                                                if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                                    isRequired = true;
                                                                    labelName = ticketConfig1.getFieldLabel();
                                                                    break;
                                                                }

                                                                ticket.setTaluk("");
                                                                continue;
                                                            }

                                                            if (!dynamicField.getLocationFieldDetails().getTaluk().equals(this.getResources().getString(R.string.select_option))) {
                                                                ticket.setTaluk(dynamicField.getLocationFieldDetails().getTaluk());
                                                                continue;
                                                            }

                                                            if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                                isRequired = true;
                                                                labelName = ticketConfig1.getFieldLabel();
                                                                break;
                                                            }

                                                            ticket.setTaluk("");
                                                            continue;
                                                        }
                                                    } else {
                                                        if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getDistrict())) {
                                                            if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                                isRequired = true;
                                                                labelName = ticketConfig1.getFieldLabel();
                                                                break;
                                                            }

                                                            ticket.setDistrict("");
                                                            continue;
                                                        }

                                                        if (!dynamicField.getLocationFieldDetails().getDistrict().equals(this.getResources().getString(R.string.select_option))) {
                                                            ticket.setDistrict(dynamicField.getLocationFieldDetails().getDistrict());
                                                            continue;
                                                        }

                                                        if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                            isRequired = true;
                                                            labelName = ticketConfig1.getFieldLabel();
                                                            break;
                                                        }

                                                        ticket.setDistrict("");
                                                        continue;
                                                    }
                                                } else {
                                                    if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getState())) {
                                                        if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                            isRequired = true;
                                                            labelName = ticketConfig1.getFieldLabel();
                                                            break;
                                                        }

                                                        ticket.setState("");
                                                        continue;
                                                    }

                                                    if (!dynamicField.getLocationFieldDetails().getState().equals(this.getResources().getString(R.string.select_option))) {
                                                        ticket.setState(dynamicField.getLocationFieldDetails().getState());
                                                        continue;
                                                    }

                                                    if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                        isRequired = true;
                                                        labelName = ticketConfig1.getFieldLabel();
                                                        break;
                                                    }

                                                    ticket.setState("");
                                                    continue;
                                                }
                                            } else {
                                                if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getCountry())) {
                                                    if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                        isRequired = true;
                                                        labelName = ticketConfig1.getFieldLabel();
                                                        break;
                                                    }

                                                    ticket.setCountry("");
                                                    continue;
                                                }

                                                if (!dynamicField.getLocationFieldDetails().getCountry().equals(this.getResources().getString(R.string.select_option))) {
                                                    ticket.setCountry(dynamicField.getLocationFieldDetails().getCountry());
                                                    continue;
                                                }

                                                if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                    isRequired = true;
                                                    labelName = ticketConfig1.getFieldLabel();
                                                    break;
                                                }

                                                ticket.setCountry("");
                                                continue;
                                            }
                                        } else {
                                            // For location types other than "pincode", a pincode
                                            // is sent only when isVillageEnabled is true.
                                            // Otherwise it is blanked without any required check.
                                            if (!dynamicField.getLocationFieldDetails().getType().equals("pincode")) {
                                                if (!this.isVillageEnabled) {
                                                    ticket.setPincode("");
                                                    continue;
                                                }

                                                if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getPincode())) {
                                                    if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                        isRequired = true;
                                                        labelName = ticketConfig1.getFieldLabel();
                                                        break;
                                                    }

                                                    ticket.setPincode("");
                                                    continue;
                                                }

                                                if (!dynamicField.getLocationFieldDetails().getPincode().equals(this.getResources().getString(R.string.select_option))) {
                                                    ticket.setPincode(dynamicField.getLocationFieldDetails().getPincode());
                                                    continue;
                                                }

                                                if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                    isRequired = true;
                                                    labelName = ticketConfig1.getFieldLabel();
                                                    break;
                                                }

                                                ticket.setPincode("");
                                                continue;
                                            }

                                            if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getPincode())) {
                                                if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                    isRequired = true;
                                                    labelName = ticketConfig1.getFieldLabel();
                                                    break;
                                                }

                                                ticket.setPincode("");
                                                continue;
                                            }

                                            if (dynamicField.getLocationFieldDetails().getPincode().equals(this.getResources().getString(R.string.select_option))) {
                                                if (ticketConfig.getFieldRequired() || ticketConfig1.getFieldRequired()) {
                                                    isRequired = true;
                                                    labelName = ticketConfig1.getFieldLabel();
                                                    break;
                                                }

                                                ticket.setPincode("");
                                                continue;
                                            }

                                            // For the "pincode" type, the other parts are also
                                            // copied from the same details object, skipping empty
                                            // or placeholder values. The per-part branches above
                                            // write the same setters, so whichever entry comes
                                            // later in ticketFieldsListPayload decides the value
                                            // sent.
                                            ticket.setPincode(dynamicField.getLocationFieldDetails().getPincode());
                                            if (!CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getCountry()) && !dynamicField.getLocationFieldDetails().getCountry().equals(this.getString(R.string.select_option))) {
                                                ticket.setCountry(dynamicField.getLocationFieldDetails().getCountry());
                                            }

                                            if (!CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getState()) && !dynamicField.getLocationFieldDetails().getState().equals(this.getString(R.string.select_option))) {
                                                ticket.setState(dynamicField.getLocationFieldDetails().getState());
                                            }

                                            if (!CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getDistrict()) && !dynamicField.getLocationFieldDetails().getDistrict().equals(this.getString(R.string.select_option))) {
                                                ticket.setDistrict(dynamicField.getLocationFieldDetails().getDistrict());
                                            }

                                            if (!CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getTaluk()) && !dynamicField.getLocationFieldDetails().getTaluk().equals(this.getString(R.string.select_option))) {
                                                ticket.setTaluk(dynamicField.getLocationFieldDetails().getTaluk());
                                            }

                                            if (!CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getVillage()) && !dynamicField.getLocationFieldDetails().getVillage().equals(this.getString(R.string.select_option))) {
                                                ticket.setVillage(dynamicField.getLocationFieldDetails().getVillage());
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Reached when the view mapped to this config is null. The field's
                                // own required flag decides the outcome.
                                isRequired = ticketConfig.getFieldRequired();
                                labelName = ticketConfig.getFieldLabel();
                            }
                            break;
                        case 2:
                        case 142:
                            this.hideKeyboard();
                            // Same shape as the subject case. Only a failed required check
                            // continues into the category check, which then runs against
                            // catgrySpinner with isRequired already true.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.ticketViewMap.get(ticketConfig).getValue()) || this.ticketViewMap.get(ticketConfig).getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                            } else {
                                ticket.setDescription(this.ticketViewMap.get(ticketConfig).getValue());
                                break;
                            }
                            // falls through to the category check
                        case 16:
                        case 143:
                            this.hideKeyboard();
                            Log.i(TAG, "submitRequest:case 16 or 143:fieldLabel =" + ticketConfig.getFieldLabel() + ",  title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + this.ticketViewMap.get(ticketConfig).getValue());
                            // The required check reads catgrySpinner directly, not the map value
                            // logged above.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.catgrySpinner.getValue()) || this.catgrySpinner.getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            // The spinner text is matched case-insensitively against the option
                            // titles, and the first option with a non-null id other than -1 wins.
                            // If no option matches, the request type is left unset and no error is
                            // raised.
                            for (FieldOption fieldOption1 : ticketConfig.getFieldOptions()) {
                                if (fieldOption1.getOptionTitle() != null && fieldOption1.getOptionTitle().equalsIgnoreCase(this.catgrySpinner.getValue()) && fieldOption1.getOptionId() != null && fieldOption1.getOptionId().intValue() != -1) {
                                    ticket.setRequestType(fieldOption1.getOptionId());
                                    break;
                                }
                            }
                            break;
                        case 4:
                        case 145:
                            this.hideKeyboard();
                            // The required check reads assetsSpinner, not the map value.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.assetsSpinner.getValue()) || this.assetsSpinner.getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            Log.i(TAG, "ASSET: submitChildRequest: " + ticketConfig.getFieldOptions());
                            // Uses the same matching rule as the category. An unmatched asset
                            // leaves the item unset.
                            for (FieldOption fieldOption : ticketConfig.getFieldOptions()) {
                                if (fieldOption.getOptionTitle() != null && fieldOption.getOptionTitle().equalsIgnoreCase(this.assetsSpinner.getValue()) && fieldOption.getOptionId() != null && fieldOption.getOptionId().intValue() != -1) {
                                    Log.i(TAG, "submitChildRequest: asset option value: " + fieldOption.getOptionId());
                                    ticket.setItem(fieldOption.getOptionId());
                                    break;
                                }
                            }
                            break;
                        case 5:
                        case 144:
                            hideKeyboard();
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(priSpinner.getValue()) || priSpinner.getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            // Uses the same matching rule. An unmatched priority leaves the
                            // priority unset.
                            for (FieldOption fieldOption2 : ticketConfig.getFieldOptions()) {
                                if (fieldOption2.getOptionTitle() != null && fieldOption2.getOptionTitle().equalsIgnoreCase(priSpinner.getValue()) && fieldOption2.getOptionId() != null && fieldOption2.getOptionId().intValue() != -1) {
                                    ticket.setPriority(fieldOption2.getOptionId());
                                    break;
                                }
                            }
                            break;
                        case 108:
                        case 150:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 108 or 150:fieldLabel =" + ticketConfig.getFieldLabel() + ",  title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + this.ticketViewMap.get(ticketConfig).getValue() + ", spn.val: " + accountSpinner.getValue());
                            // The required check reads accountSpinner, not the map value.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(accountSpinner.getValue()) || accountSpinner.getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }
                            Log.i(TAG, "submitRequest: account: " + ticketConfig.getFieldOptions().size());
                            // Uses the same matching rule. The matched option id is sent as the
                            // user id, and no match leaves it unset.
                            for (FieldOption fl : ticketConfig.getFieldOptions()) {
                                Log.i(TAG, "submitRequest: " + fl.getOptionTitle());
                                if (fl.getOptionTitle() != null && fl.getOptionTitle().equalsIgnoreCase(accountSpinner.getValue()) && fl.getOptionId() != null && fl.getOptionId().intValue() != -1) {
                                    ticket.setUserId(fl.getOptionId());
                                    break;
                                }
                            }
                            break;
                        case 137:
                        case 151:
                            this.hideKeyboard();
                            String ccClients = this.ticketViewMap.get(ticketConfig).getValue();

                            int ccCount = this.ticketViewMap.get(ticketConfig).getIntegerValue();
                            Log.i(TAG, "submitRequest: cc clients list in create ticket page >> " + ccClients + " , ccCount in selected >> " + ccCount);
                            // The cc field is judged by its selected count, not its text. A
                            // required cc with a count of 0 or less fails even if the text is
                            // non-empty.
                            if (ticketConfig.getFieldRequired() && ccCount <= 0) {
                                isRequired = true;
                                iscc = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            if (!CommonUtils.checkIsEmpty(ccClients)) {
                                // Strips the list brackets and every space, so "[a, b]" becomes
                                // "a,b". Spaces inside an entry are removed as well.
                                String oneStepfinal = ccClients.replace("[", "");
                                String afterSecondStepOfFinal = oneStepfinal.replace("]", "");
                                String afterFinal = afterSecondStepOfFinal.replace(" ", "");
                                Log.i(TAG, "submitRequest: ccFinal value >> " + oneStepfinal + " , ccSecondValue >> " + afterSecondStepOfFinal + " , cc thired value >> " + afterFinal);
                                ticket.setCcs(afterFinal);
                            } else {
                                Log.i(TAG, "submitRequest: cc value is null");
                                // Empty cc text is sent as null rather than as an empty string.
                                ticket.setCcs(null);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Runs for every config with a non-null field type, independently of the type-id
                // switch above. One config can therefore be checked twice and fail on either
                // check.
                if (ticketConfig.getFieldType() != null) {
                    String fieldType = ticketConfig.getFieldType();
                    int fieldTypeIndex;
                    // Maps the type name to an index for the switch below. An unknown name gives
                    // -1 and adds no custom value.
                    switch (fieldType) {
                        case "textfield":
                            fieldTypeIndex = 0;
                            break;
                        case "textarea":
                            fieldTypeIndex = 1;
                            break;
                        case "dropdown":
                            fieldTypeIndex = 2;
                            break;
                        case "date":
                            fieldTypeIndex = 3;
                            break;
                        case "agree":
                            fieldTypeIndex = 4;
                            break;
                        case "email":
                            fieldTypeIndex = 5;
                            break;
                        case "radio":
                            fieldTypeIndex = 6;
                            break;
                        case "nested_field":
                            fieldTypeIndex = 7;
                            break;
                        case "checkbox":
                            fieldTypeIndex = 8;
                            break;
                        default:
                            fieldTypeIndex = -1;
                            break;
                    }

                    CreateChildTicket.Custom custom = null;
                    switch (fieldTypeIndex) {
                        case 0:
                        case 1:
                            this.hideKeyboard();
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.ticketViewMap.get(ticketConfig).getValue()) || this.ticketViewMap.get(ticketConfig).getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            custom = new CreateChildTicket.Custom();
                            custom.setColumnId(ticketConfig.getFieldTypeId());
                            custom.setValue(this.ticketViewMap.get(ticketConfig).getValue());
                            break;
                        case 2: {
                            this.hideKeyboard();
                            // The dropdown value lives in a spinner nested inside the layout
                            // registered in the map, found by R.id.custom_spinner. The map entry's
                            // own value is not read.
                            DynamicSpinner spinner = (DynamicSpinner) ((DynamicLinearLyout) this.ticketViewMap.get(ticketConfig)).findViewById(R.id.custom_spinner);
                            Log.i(TAG, "submitRequest:child tkt custm.val: " + spinner.getValue());
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(spinner.getValue()) || spinner.getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            custom = new CreateChildTicket.Custom();
                            custom.setColumnId(ticketConfig.getFieldTypeId());
                            String value = spinner.getValue();
                            // A non-required dropdown left on the placeholder is sent as an empty
                            // string.
                            if ("--- Select Option ---".equals(value)) {
                                value = "";
                            }

                            custom.setValue(value);
                            break;
                        }
                        case 3: {
                            this.hideKeyboard();
                            // For date fields, the placeholder is the field title rather than the
                            // select-option text.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.ticketViewMap.get(ticketConfig).getValue()) || this.ticketViewMap.get(ticketConfig).getValue().equals(ticketConfig.getFieldTitle()))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            custom = new CreateChildTicket.Custom();
                            custom.setColumnId(ticketConfig.getFieldTypeId());
                            String pattern = "dd/MM/yyyy";
                            String pattern1 = "yyyy/MM/dd";
                            String dateInString = this.ticketViewMap.get(ticketConfig).getValue();
                            // A date field still showing its title is sent as null.
                            if (dateInString.equals(ticketConfig.getFieldTitle())) {
                                dateInString = null;
                            } else if (!CommonUtils.checkIsEmpty(dateInString)) {
                                try {
                                    // Reformats dd/MM/yyyy input to yyyy/MM/dd, so the day and
                                    // year trade places and the slashes stay. SimpleDateFormat is
                                    // lenient by default, so an out-of-range day or month rolls
                                    // over into the next month or year instead of failing.
                                    DateFormat simpleDateFormate = new SimpleDateFormat(pattern);
                                    DateFormat simpleDateFormate1 = new SimpleDateFormat(pattern1);
                                    Object date = simpleDateFormate.parse(dateInString);
                                    if (date == null) {
                                        date = dateInString;
                                    }

                                    dateInString = simpleDateFormate1.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                Log.i(TAG, "submitChildRequest: date field value >> " + dateInString);
                            }

                            custom.setValue(dateInString);
                            break;
                        }
                        case 4:
                        case 8:
                            this.hideKeyboard();
                            // Agree and checkbox values are read as text. A required one fails on
                            // "false" or on an empty value.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.ticketViewMap.get(ticketConfig).getValue()) || this.ticketViewMap.get(ticketConfig).getValue().equals("false"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            custom = new CreateChildTicket.Custom();
                            custom.setColumnId(ticketConfig.getFieldTypeId());
                            custom.setValue(this.ticketViewMap.get(ticketConfig).getValue());
                            break;
                        case 5:
                            this.hideKeyboard();
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.ticketViewMap.get(ticketConfig).getValue()) || this.ticketViewMap.get(ticketConfig).getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            // An empty, non-required email is sent as a null value. A non-empty
                            // one must pass Validation.isValidEmailId whether or not the field is
                            // required.
                            if (TextUtils.isEmpty(this.ticketViewMap.get(ticketConfig).getValue())) {
                                custom = new CreateChildTicket.Custom();
                                custom.setColumnId(ticketConfig.getFieldTypeId());
                                custom.setValue(null);
                            } else if (Validation.isValidEmailId(this.ticketViewMap.get(ticketConfig).getValue())) {
                                custom = new CreateChildTicket.Custom();
                                custom.setColumnId(ticketConfig.getFieldTypeId());
                                custom.setValue(this.ticketViewMap.get(ticketConfig).getValue());
                            } else {
                                // Sets isInvalidEmail, not isRequired. The loop still stops and no
                                // request is sent, but the dialog says "is Invalid".
                                isInvalidEmail = true;
                                labelName = ticketConfig.getFieldLabel();
                            }
                            break;
                        case 6:
                            this.hideKeyboard();
                            Log.i(TAG, "submitChildRequest: clicked.... ... ." + this.ticketViewMap.get(ticketConfig).getValue());
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.ticketViewMap.get(ticketConfig).getValue()) || this.ticketViewMap.get(ticketConfig).getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            custom = new CreateChildTicket.Custom();
                            custom.setColumnId(ticketConfig.getFieldTypeId());
                            custom.setValue(this.ticketViewMap.get(ticketConfig).getValue());
                            break;
                        case 7:
                            this.hideKeyboard();
                            List<FieldLevelsDetails> nestedFieldValue = ((DynamicNestedField) this.ticketViewMap.get(ticketConfig)).getNestedFieldValue();
                            // Each level of a nested field is checked against its own required
                            // flag. The label of the first empty required level is the one
                            // reported.
                            if (nestedFieldValue != null && nestedFieldValue.size() > 0) {
                                Log.i(TAG, "submitRequest: this nested field is required : lable >> " + ticketConfig.getFieldLabel());
                                boolean nestedFieldEmpty = false;

                                for (FieldLevelsDetails fieldlevelsdetails : nestedFieldValue) {
                                    Log.i(TAG, "submitRequest: nested field details >> " + fieldlevelsdetails.getRequiredFieldDetails());
                                    if (fieldlevelsdetails.getFieldRequired() && CommonUtils.checkIsEmpty(fieldlevelsdetails.getFieldValue())) {
                                        isRequired = true;
                                        nestedFieldEmpty = true;
                                        labelName = fieldlevelsdetails.getFieldLabel();
                                        break;
                                    }
                                }

                                if (!nestedFieldEmpty) {
                                    List<CreateChildTicket.Custom> customs1 = new ArrayList<>();

                                    for (FieldLevelsDetails fieldlevelsdetails : nestedFieldValue) {
                                        Log.i(TAG, "submitChildRequest: field type id >> " + fieldlevelsdetails.getFieldTypeId() + " , value >> " + fieldlevelsdetails.getFieldValue());
                                        // Adds one custom entry per level, keyed by that level's
                                        // type id, with null for empty levels. custom stays null
                                        // on this path, so nothing more is added below.
                                        customs1.add(!CommonUtils.checkIsEmpty(fieldlevelsdetails.getFieldValue()) ? new CreateChildTicket.Custom(fieldlevelsdetails.getFieldTypeId(), fieldlevelsdetails.getFieldValue().toString()) : new CreateChildTicket.Custom(fieldlevelsdetails.getFieldTypeId(), null));
                                    }

                                    customs.addAll(customs1);
                                }
                                break;
                            }

                            Log.i(TAG, "submitRequest: nested field list value is null");
                            // With no levels to read, only the field's own required flag applies.
                            // Otherwise a single null value is sent for the field.
                            if (ticketConfig.getFieldRequired()) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            custom = new CreateChildTicket.Custom();
                            custom.setColumnId(ticketConfig.getFieldTypeId());
                            custom.setValue(null);
                            break;
                        default:
                            break;
                    }

                    if (custom != null) {
                        customs.add(custom);
                    }

                    // Called after every config with the same growing list, so the value set last
                    // holds the entries from every config processed.
                    ticket.setCustom(customs);
                }

                // Stopping here keeps labelName pointing at the first failing field when the
                // dialog is shown.
                if (isRequired || isInvalidEmail) {
                    break;
                }
            }
        }

        // Nothing is sent when a check failed. The message shown depends on which flag was set.
        if (isRequired) {
            CommonUtils.displayDialog(labelName + "  is Required", this);
        } else if (!isInvalidEmail) {
            progressbar.setVisibility(View.VISIBLE);
            Log.i(TAG, "submitChildRequest: roleId" + roleId);

            // Touch stays disabled for the whole request. Both callbacks re-enable it first,
            // before hiding the progress bar.
            CommonUtils.disableTouch(context);
            BeldabexCore.getInstance().getTicketService()
                    .createChildTicket(context, roleId, ticket,
                            new Callback<ResponseMessage>() {
                                @Override
                                public void onSuccess(Result<ResponseMessage> result) {
                                    CommonUtils.enableTouch(context);
                                    progressbar.setVisibility(View.GONE);
                                    // A null result is treated as a failed response, but the
                                    // activity stays open so the user can retry.
                                    if (result != null) {
                                        Log.i(TAG, "onSuccess: Data is Not null" + result);
                                        displayDialog("Child Ticket Successfully Created", CreateTicketActivity.this);

                                    } else {
                                        CommonUtils.showToast("Server Response Failed , Retry.. ", context);
                                        Log.i(TAG, "onSuccess: create child ticket is null , server not response");
                                    }
                                }

                                @Override
                                public void onFailed(BeldabexException error) {
                                    CommonUtils.enableTouch(context);
                                    progressbar.setVisibility(View.GONE);
                                    // Error code 497 is handed back to the caller as the result
                                    // code, with no toast. Any other code shows the error message.
                                    // Either way the activity finishes.
                                    if (error.getErrorCode() == 497) {
                                        context.setResult(497);
                                    } else {
                                        Log.e(TAG, "submitChildRequest: onFailed: " + error.getMessage());
                                        CommonUtils.showToast("Child Tickets Creation Failed : " + error.getMessage(), context);
                                    }
                                    context.finish();
                                }
                            });
        } else if (iscc) {
            CommonUtils.displayDialog(labelName, this);
        } else {
            CommonUtils.displayDialog(labelName + "  is Invalid", this);
        }
    }
}
