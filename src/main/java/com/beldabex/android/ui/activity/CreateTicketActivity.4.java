package com.beldabex.android.ui.activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.i;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateRequestDetails;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Screen that builds the new-ticket request from the configured form fields and submits it. It
 * extends i and also receives create-ticket data and picked attachments through the two interfaces
 * it implements.
 */
public class CreateTicketActivity extends i implements LoadCreateTicketData, AttachmentPickListener {
    private static final String TAG = CreateTicketActivity.class.getSimpleName();
    private DynamicSpinner catgrySpinner, priSpinner, accountSpinner, assetsSpinner;
    private ProgressBar progressbar;

    /**
     * Each form field config mapped to the view that holds its value. submitRequest reads every
     * value from here.
     */
    private Map<SubmitTicketConfig, DynamicField> ticketViewMap;
    /**
     * The full field config list. The location case searches it for the type ids of the pincode,
     * country, state, district, taluk and village sub-fields.
     */
    private List<SubmitTicketConfig> ticketFieldsListPayload;
    /**
     * Kept as a field so the anonymous callback in submitRequest can reach the activity without
     * qualifying this.
     */
    private CreateTicketActivity context = this;
    private List<CreateRequestDetails.AttachmentId> attachmentList = new ArrayList<>();
    /**
     * Starts false. When the location detail type is not "pincode", a pincode is only read while
     * this is true; otherwise an empty pincode is sent.
     */
    private boolean isVillageEnabled = false;
    /**
     * Checks every mapped field, copies the values into one CreateRequestDetails and either shows
     * a dialog for the first failing field or sends the ticket. Validation stops at the first
     * field that sets isInValid or isInEmailEmpty. Nothing is sent unless every field visited
     * passes.
     */
    private void submitRequest() throws BeldabexException {

        CreateRequestDetails incidentDetail = new CreateRequestDetails();
        // Attachments go onto the request before any field is checked, so they are included
        // whatever fields the form has.
        incidentDetail.setAttachmentId(attachmentList);
        // isInValid marks a missing required value, which shows "<label>  is Required".
        // isInEmailEmpty marks an email with a bad format, which shows "<label>  is Invalid".
        // emptyMsg holds the label of the field that failed.
        boolean isInValid = false;
        boolean isInEmailEmpty = false;
        boolean isInvalidCCClient = false;
        String emptyMsg = "";

        if (ticketViewMap != null && ticketViewMap.keySet() != null) {
            List<CreateRequestDetails.Custom> customList = new ArrayList<>();

            // A field can pass through both switches below. The first handles built-in fields by
            // numeric type id. The second handles custom fields by type name. Both run before the
            // stop check at the end of the loop, so when both fail on the same field, the second
            // switch's label is the one in emptyMsg.
            for (SubmitTicketConfig ticketConfig : ticketViewMap.keySet()) {
                Log.i(TAG, "submitRequest: FIELDTITLE =" + ticketConfig.getFieldTitle() + ",ISREQUIRED =" + ticketConfig.getFieldRequired());
                // A null type id skips the built-in switch only. The field-type switch below still
                // runs.
                if (ticketConfig.getFieldTypeId() != null) {
                    switch (ticketConfig.getFieldTypeId()) {

                        // Each built-in field is matched by either of two type ids, and both take
                        // the same path.
                        case 1:
                        case 141: // subject
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 1 or 141:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue());

                            // For a required field, the spinner placeholder "--- Select Option
                            // ---" counts as empty, just like null or "".
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(ticketConfig).getValue())
                                    || ticketViewMap.get(ticketConfig).getValue().equals("--- Select Option ---"))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();

                                break;
                            }
                            // This break leaves only the switch. The stop check at the bottom of
                            // the loop then ends the whole walk.
                            incidentDetail.setSubject(ticketViewMap.get(ticketConfig).getValue());
                            break;
                        case 2:
                        case 142: // description
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 2 or 142 :fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue());
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(ticketConfig).getValue())
                                    || ticketViewMap.get(ticketConfig).getValue().equals("--- Select Option ---"))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            // Newlines become "<br />" because the request is sent with content
                            // type "text/html". For example, "a\nb" becomes "a<br />b". A null
                            // value stays null.
                            incidentDetail.setDescription(ticketViewMap.get(ticketConfig).getValue() == null ? null : ticketViewMap.get(ticketConfig).getValue().replaceAll("\\n", "<br />"));
                            break;
                        case 4:
                        case 145: // asset
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 4 or 145:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue() + " " + assetsSpinner.getValue());

                            // Asset, category, priority and account read the activity's own
                            // spinner fields, not the mapped view. Those spinners must be set up
                            // whenever the config holds these type ids.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(assetsSpinner.getValue()) || assetsSpinner.getValue().equals("--- Select Option ---"))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            Log.i(TAG, "submitRequest: asset ==" + ticketConfig.getFieldOptions());
                            // The spinner title is matched to an option title, ignoring case. The
                            // first match whose id is neither null nor -1 is sent. An option with
                            // id -1 is passed over, and the search goes on for another option with
                            // the same title. If nothing matches, the item is left unset on the
                            // request.
                            for (FieldOption fieldOption : ticketConfig.getFieldOptions()) {
                                if (fieldOption.getOptionTitle() != null && fieldOption.getOptionTitle().equalsIgnoreCase(assetsSpinner.getValue())) {
                                    if (fieldOption.getOptionId() != null) {
                                        if (fieldOption.getOptionId() != -1) {
                                            Log.i(TAG, "Asset: reqular tkt submitRequest: " + fieldOption.getOptionId());
                                            incidentDetail.setItem(fieldOption.getOptionId());
                                            break;
                                        }
                                    }
                                }

                            }
                            break;
                        case 16:
                        case 143: // category
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 16 or 143:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue() + ", spnr.val: " + catgrySpinner.getValue());

                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(catgrySpinner.getValue()) || catgrySpinner.getValue().equals("--- Select Option ---"))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            Log.i(TAG, "submitRequest:categorry :" + ticketConfig.getFieldOptions().size());

                            // Same matching as for assets: the first option whose title matches,
                            // ignoring case, and whose id is not -1 becomes the request type.
                            for (FieldOption fieldOption : ticketConfig.getFieldOptions()) {
                                if (fieldOption.getOptionTitle() != null && fieldOption.getOptionTitle().equalsIgnoreCase(catgrySpinner.getValue())) {
                                    if (fieldOption.getOptionId() != null) {
                                        if (fieldOption.getOptionId() != -1) {

                                            incidentDetail.setRequestType(fieldOption.getOptionId());
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        case 5:
                        case 144: // priority
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 5 or 144 : fieldLabel >>" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue = " + ticketViewMap.get(ticketConfig).getValue() + " " + priSpinner.getValue());
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(priSpinner.getValue()) || priSpinner.getValue().equals("--- Select Option ---"))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            Log.i(TAG, "submitRequest: priority == " + ticketConfig.getFieldOptions().size());
                            // The first option whose title matches the priority spinner, ignoring
                            // case, and whose id is not -1 becomes the priority.
                            for (FieldOption fieldOption : ticketConfig.getFieldOptions()) {
                                if (fieldOption.getOptionTitle() != null && fieldOption.getOptionTitle().equalsIgnoreCase(priSpinner.getValue())) {
                                    if (fieldOption.getOptionId() != null) {
                                        if (fieldOption.getOptionId() != -1) {

                                            incidentDetail.setPriority(fieldOption.getOptionId());
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        case 108:
                        case 150: // account
                            hideKeyboard();

                            Log.i(TAG, "submitRequest:case 108 or 150:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue() + ", spn.val: " + accountSpinner.getValue());

                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(accountSpinner.getValue()) || accountSpinner.getValue().equals("--- Select Option ---"))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            Log.i(TAG, "submitRequest: account: " + ticketConfig.getFieldOptions().size());

                            // The first option whose title matches the account spinner, ignoring
                            // case, and whose id is not -1 is sent as the user id.
                            for (FieldOption fieldOption : ticketConfig.getFieldOptions()) {
                                Log.i(TAG, "submitRequest: "+ fieldOption.getOptionTitle());
                                if (fieldOption.getOptionTitle() != null && fieldOption.getOptionTitle().equalsIgnoreCase(accountSpinner.getValue())) {
                                    if (fieldOption.getOptionId() != null) {
                                        if (fieldOption.getOptionId() != -1) {
                                            incidentDetail.setUserId(fieldOption.getOptionId());
                                            break;
                                        }
                                    }
                                }
                            }
                            break;

                        case 137:
                        case 151: // cc clients
                            hideKeyboard();

                            String ccClientsList = ticketViewMap.get(ticketConfig).getValue();
                            // The integer value is the number of selected CC clients. A required
                            // CC field needs at least one.
                            int i = ticketViewMap.get(ticketConfig).getIntegerValue();
                            Log.i(TAG, "submitRequest: cc clients list in create ticket page >> " + ccClientsList + " , ccCount in selected >> " + i);
                            // This sets both isInValid and isInvalidCCClient. Because isInValid is
                            // checked first after the loop, the "is Required" dialog is shown.
                            if (ticketConfig.getFieldRequired() && i <= 0) {
                                isInValid = true;
                                isInvalidCCClient = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            if (!CommonUtils.checkIsEmpty(ccClientsList)) {
                                // The list text is flattened into a comma-separated string by
                                // dropping the brackets and all spaces. For example, "[12, 34]"
                                // becomes "12,34". An empty list sends null.
                                String ccFirstVal = ccClientsList.replace("[", "");
                                String ccSecondVal = ccFirstVal.replace("]", "");
                                String ccThirdVal = ccSecondVal.replace(" ", "");
                                Log.i(TAG, "submitRequest: ccFinal value >> " + ccFirstVal + " , ccSecondValue >> " + ccSecondVal + " , cc thired value >> " + ccThirdVal);
                                incidentDetail.setCcs(ccThirdVal);
                            } else {
                                Log.i(TAG, "submitRequest: cc value is null");
                                incidentDetail.setCcs(null);
                            }
                            break;

                        case 186:
                        case 202: // location
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 195 :fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue());
                            // A required location field with no value fails before any sub-field
                            // is examined.
                            if (ticketConfig.getFieldRequired() && CommonUtils.checkIsEmpty(ticketViewMap.get(ticketConfig).getValue())) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            // The mapped view for a location field must also be a
                            // LocationFieldValue, or this cast throws.
                            LocationFieldValue locationFieldValue = ((LocationFieldValue) ticketViewMap.get(ticketConfig));
                            if (locationFieldValue != null) {
                                Log.i(TAG, "submitRequest: location details is not null >> " + locationFieldValue.getLocationFieldDetails().toString());
                                // Sub-fields are found by walking the full config list, not the
                                // map. Each sub-field counts as required when either its own
                                // config or the location field is required.
                                if (ticketFieldsListPayload != null && ticketFieldsListPayload.size() > 0) {
                                    Log.i(TAG, "submitRequest: ticket field list is not null : size >> " + ticketFieldsListPayload.size());

                                    for (SubmitTicketConfig config : ticketFieldsListPayload) {
                                        // Every break in this loop ends only the sub-field walk,
                                        // and the remaining sub-fields are not examined. The break
                                        // after the loop then leaves the switch.
                                        Log.i(TAG, "submitRequest: fieldLabel >> " + config.getFieldLabel() + " , fieldTypeId >> " + config.getFieldTypeId() + " , required >> " + config.getFieldRequired());

                                        // pincode
                                        if (config.getFieldTypeId().equals(182) || config.getFieldTypeId().equals(198)) {
                                            // When the location details are of type "pincode", a
                                            // chosen pincode also fills every non-empty,
                                            // non-placeholder country, state, district, taluk and
                                            // village. Sub-field entries later in the config list
                                            // can set those values again.
                                            if (locationFieldValue.getLocationFieldDetails().getType().equals("pincode")) {
                                                if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getPincode())) {
                                                    if (config.getFieldRequired() || ticketConfig.getFieldRequired()) {
                                                        isInValid = true;
                                                        emptyMsg = config.getFieldLabel();
                                                        break;
                                                    } else {
                                                        incidentDetail.setPincode("");
                                                    }
                                                } else {
                                                    // Here the placeholder is the R.string.select_option
                                                    // resource, not the literal used for spinners above.
                                                    // A pincode equal to it is treated as not chosen.
                                                    if (!locationFieldValue.getLocationFieldDetails().getPincode().equals(getResources().getString(R.string.select_option))) {
                                                        incidentDetail.setPincode(locationFieldValue.getLocationFieldDetails().getPincode());

                                                        if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getCountry()) && !locationFieldValue.getLocationFieldDetails().getCountry().equals(getString(R.string.select_option))) {
                                                            incidentDetail.setCountry(locationFieldValue.getLocationFieldDetails().getCountry());
                                                        }
                                                        if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getState()) && !locationFieldValue.getLocationFieldDetails().getState().equals(getString(R.string.select_option))) {
                                                            incidentDetail.setState(locationFieldValue.getLocationFieldDetails().getState());
                                                        }
                                                        if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getDistrict()) && !locationFieldValue.getLocationFieldDetails().getDistrict().equals(getString(R.string.select_option))) {
                                                            incidentDetail.setDistrict(locationFieldValue.getLocationFieldDetails().getDistrict());
                                                        }
                                                        if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getTaluk()) && !locationFieldValue.getLocationFieldDetails().getTaluk().equals(getString(R.string.select_option))) {
                                                            incidentDetail.setTaluk(locationFieldValue.getLocationFieldDetails().getTaluk());
                                                        }
                                                        if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getVillage()) && !locationFieldValue.getLocationFieldDetails().getVillage().equals(getString(R.string.select_option))) {
                                                            incidentDetail.setVillage(locationFieldValue.getLocationFieldDetails().getVillage());
                                                        }
                                                    } else {
                                                        if (!config.getFieldRequired() && !ticketConfig.getFieldRequired()) {
                                                            incidentDetail.setPincode("");
                                                        } else {
                                                            isInValid = true;
                                                            emptyMsg = config.getFieldLabel();
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else {
                                                // For other location types, the pincode follows the
                                                // same required and placeholder rules, but only
                                                // while isVillageEnabled is true. It is not used to
                                                // fill the other parts.
                                                if (isVillageEnabled) {
                                                    if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getPincode())) {
                                                        if (config.getFieldRequired() || ticketConfig.getFieldRequired()) {
                                                            isInValid = true;
                                                            emptyMsg = config.getFieldLabel();
                                                            break;
                                                        } else {
                                                            incidentDetail.setPincode("");
                                                        }
                                                    } else {
                                                        if (!locationFieldValue.getLocationFieldDetails().getPincode().equals(getResources().getString(R.string.select_option))) {
                                                            incidentDetail.setPincode(locationFieldValue.getLocationFieldDetails().getPincode());
                                                        } else {
                                                            if (!config.getFieldRequired() && !ticketConfig.getFieldRequired()) {
                                                                incidentDetail.setPincode("");
                                                            } else {
                                                                isInValid = true;
                                                                emptyMsg = config.getFieldLabel();
                                                                break;
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // With village lookup off, the pincode is always
                                                    // sent as an empty string, even if the field is
                                                    // required.
                                                    incidentDetail.setPincode("");
                                                }
                                            }
                                        }

                                        // country
                                        if (config.getFieldTypeId().equals(183) || config.getFieldTypeId().equals(199)) {
                                            // Country, state, district, taluk and village all
                                            // follow one rule. Empty or placeholder fails if
                                            // required, is sent as "" if not required, and any
                                            // other value is sent as it is.
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getCountry())) {
                                                if (config.getFieldRequired() || ticketConfig.getFieldRequired()) {
                                                    isInValid = true;
                                                    emptyMsg = config.getFieldLabel();
                                                    break;
                                                } else {
                                                    incidentDetail.setCountry("");
                                                }
                                            } else {
                                                if (!locationFieldValue.getLocationFieldDetails().getCountry().equals(getResources().getString(R.string.select_option))) {
                                                    incidentDetail.setCountry(locationFieldValue.getLocationFieldDetails().getCountry());
                                                } else {
                                                    if (!config.getFieldRequired() && !ticketConfig.getFieldRequired()) {
                                                        incidentDetail.setCountry("");
                                                    } else {
                                                        isInValid = true;
                                                        emptyMsg = config.getFieldLabel();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // state
                                        if (config.getFieldTypeId().equals(184) || config.getFieldTypeId().equals(200)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getState())) {
                                                if (config.getFieldRequired() || ticketConfig.getFieldRequired()) {
                                                    isInValid = true;
                                                    emptyMsg = config.getFieldLabel();
                                                    break;
                                                } else {
                                                    incidentDetail.setState("");
                                                }
                                            } else {
                                                if (!locationFieldValue.getLocationFieldDetails().getState().equals(getResources().getString(R.string.select_option))) {
                                                    incidentDetail.setState(locationFieldValue.getLocationFieldDetails().getState());
                                                } else {
                                                    if (!config.getFieldRequired() && !ticketConfig.getFieldRequired()) {
                                                        incidentDetail.setState("");
                                                    } else {
                                                        isInValid = true;
                                                        emptyMsg = config.getFieldLabel();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // district
                                        if (config.getFieldTypeId().equals(185) || config.getFieldTypeId().equals(201)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getDistrict())) {
                                                if (config.getFieldRequired() || ticketConfig.getFieldRequired()) {
                                                    isInValid = true;
                                                    emptyMsg = config.getFieldLabel();
                                                    break;
                                                } else {
                                                    incidentDetail.setDistrict("");
                                                }
                                            } else {
                                                if (!locationFieldValue.getLocationFieldDetails().getDistrict().equals(getResources().getString(R.string.select_option))) {
                                                    incidentDetail.setDistrict(locationFieldValue.getLocationFieldDetails().getDistrict());
                                                } else {
                                                    if (!config.getFieldRequired() && !ticketConfig.getFieldRequired()) {
                                                        incidentDetail.setDistrict("");
                                                    } else {
                                                        isInValid = true;
                                                        emptyMsg = config.getFieldLabel();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // taluk
                                        if (config.getFieldTypeId().equals(190) || config.getFieldTypeId().equals(204)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getTaluk())) {
                                                if (config.getFieldRequired() || ticketConfig.getFieldRequired()) {
                                                    isInValid = true;
                                                    emptyMsg = config.getFieldLabel();
                                                    break;
                                                } else {
                                                    incidentDetail.setTaluk("");
                                                }
                                            } else {
                                                if (!locationFieldValue.getLocationFieldDetails().getTaluk().equals(getResources().getString(R.string.select_option))) {
                                                    incidentDetail.setTaluk(locationFieldValue.getLocationFieldDetails().getTaluk());
                                                } else {
                                                    if (!config.getFieldRequired() && !ticketConfig.getFieldRequired()) {
                                                        incidentDetail.setTaluk("");
                                                    } else {
                                                        isInValid = true;
                                                        emptyMsg = config.getFieldLabel();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // village
                                        if (config.getFieldTypeId().equals(187) || config.getFieldTypeId().equals(203)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getVillage())) {
                                                if (config.getFieldRequired() || ticketConfig.getFieldRequired()) {
                                                    isInValid = true;
                                                    emptyMsg = config.getFieldLabel();
                                                    break;
                                                } else {
                                                    incidentDetail.setVillage("");
                                                }
                                            } else {
                                                if (!locationFieldValue.getLocationFieldDetails().getVillage().equals(getResources().getString(R.string.select_option))) {
                                                    incidentDetail.setVillage(locationFieldValue.getLocationFieldDetails().getVillage());
                                                } else {
                                                    // The village check tests "required" first where the
                                                    // others test "not required". Both give the same
                                                    // result.
                                                    if (config.getFieldRequired() || ticketConfig.getFieldRequired()) {
                                                        isInValid = true;
                                                        emptyMsg = config.getFieldLabel();
                                                        break;
                                                    } else {
                                                        incidentDetail.setVillage("");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // With no location view, the field only fails when it is required.
                                // emptyMsg is still set, but it is shown only if isInValid is
                                // true.
                                isInValid = ticketConfig.getFieldRequired();
                                emptyMsg = ticketConfig.getFieldLabel();
                            }
                            break;

                        default:
                            break;
                    }
                }

                // The custom fields below are each added to customList as a column id and value
                // pair. The column id is the field's type id.
                if (ticketConfig.getFieldType() != null) {
                    switch (ticketConfig.getFieldType()) {
                        case "textfield":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case TEXTFIELD:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue());

                            if (ticketConfig.getFieldRequired() && TextUtils.isEmpty(ticketViewMap.get(ticketConfig).getValue())) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            CreateRequestDetails.Custom custom_txtfield = new CreateRequestDetails.Custom();
                            custom_txtfield.setColumnId(ticketConfig.getFieldTypeId());
                            custom_txtfield.setValue(ticketViewMap.get(ticketConfig).getValue());
                            customList.add(custom_txtfield);
                            break;

                        case "textarea":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case TEXTAREA:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue());

                            if (ticketConfig.getFieldRequired() && TextUtils.isEmpty(ticketViewMap.get(ticketConfig).getValue())) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            CreateRequestDetails.Custom custom1 = new CreateRequestDetails.Custom();
                            custom1.setColumnId(ticketConfig.getFieldTypeId());

                            // Text areas use the same newline-to-"<br />" conversion as the
                            // description, for the HTML content type.
                            custom1.setValue(ticketViewMap.get(ticketConfig).getValue() == null ? null : ticketViewMap.get(ticketConfig).getValue().replaceAll("\\n", "<br />"));
                            customList.add(custom1);

                            break;
                        case "date":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case DATE:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue());

                            // A date field whose value still equals its title is showing its
                            // placeholder and counts as empty when required.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(ticketConfig).getValue()) ||
                                    ticketViewMap.get(ticketConfig).getValue().equals(ticketConfig.getFieldTitle()))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            CreateRequestDetails.Custom custom_date = new CreateRequestDetails.Custom();
                            custom_date.setColumnId(ticketConfig.getFieldTypeId());
                            String dateStr = ticketViewMap.get(ticketConfig).getValue();
                            // The placeholder title is sent as null. This read calls equals on the
                            // value, so the value must not be null here.
                            if (ticketViewMap.get(ticketConfig).getValue().equals(ticketConfig.getFieldTitle())) {
                                dateStr = null;
                            } else {
                                if (!CommonUtils.checkIsEmpty(dateStr)) {
                                    try {
                                        // Converts a day-month-year entry to year-month-day. For
                                        // example, "DD-MM-YYYY" becomes "YYYY-MM-DD". If parsing
                                        // fails, the original string is sent unchanged.
                                        SimpleDateFormat from = new SimpleDateFormat("dd-MM-yyyy");
                                        SimpleDateFormat to = new SimpleDateFormat("yyyy-MM-dd");
                                        Date d = from.parse(dateStr);
                                        dateStr = to.format(d != null ? d : dateStr);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    Log.i(TAG, "submitRequest: date field value >> " + dateStr);
                                }
                            }
                            custom_date.setValue(dateStr);
                            customList.add(custom_date);
                            break;
                        case "dropdown":

                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case DROPDOWN:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue());

                            // Any exception in this block is only printed, so the dropdown is
                            // skipped and the walk goes on. The break inside the try still leaves
                            // the switch.
                            try {
                                // The mapped view must be a DynamicLinearLyout that contains a
                                // DynamicSpinner with the id custom_spinner.
                                DynamicLinearLyout dynamicLinearLyout = (DynamicLinearLyout) ticketViewMap.get(ticketConfig);
                                DynamicSpinner dynamicSpinner = dynamicLinearLyout.findViewById(R.id.custom_spinner);
                                Log.i(TAG, "submitRequest: custm.val: " + dynamicSpinner.getValue());
                                if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(dynamicSpinner.getValue()) ||
                                        dynamicSpinner.getValue().equals("--- Select Option ---"))) {
                                    isInValid = true;
                                    emptyMsg = ticketConfig.getFieldLabel();
                                    break;
                                }
                                CreateRequestDetails.Custom custom_dropdown = new CreateRequestDetails.Custom();
                                custom_dropdown.setColumnId(ticketConfig.getFieldTypeId());
                                String value_ = dynamicSpinner.getValue();
                                // An optional dropdown left on the placeholder is sent as "", not
                                // as the placeholder text.
                                if ("--- Select Option ---".equals(value_)) {
                                    value_ = "";
                                }
                                custom_dropdown.setValue(value_);
                                customList.add(custom_dropdown);
                                // This log line reads the first option. It runs after the custom
                                // entry has been added, so a failure here does not drop that
                                // entry.
                                Log.i(TAG, "check drop down" + ticketConfig.getFieldOptions().get(0).getOptionTitle() + " = " + ticketConfig.getFieldOptions().get(0).getOptionValue() + " ==" + ticketViewMap.get(ticketConfig).getValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "radio":

                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case RADIO:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue() + ", config title= " + ticketConfig.getFieldTitle());

                            if (ticketConfig.getFieldRequired() && TextUtils.isEmpty(ticketViewMap.get(ticketConfig).getValue())) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            CreateRequestDetails.Custom custom_radio = new CreateRequestDetails.Custom();
                            custom_radio.setColumnId(ticketConfig.getFieldTypeId());
                            custom_radio.setValue(ticketViewMap.get(ticketConfig).getValue());
                            customList.add(custom_radio);
                            Log.i(TAG, "submitRequest: " + custom_radio.getValue());
                            break;
                        case "checkbox":
                        case "agree":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case CHECKBOX (or) AGREE :fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue() + " , type >> " + ticketConfig.getFieldType());

                            // For a required checkbox or agree field, the value "false" means not
                            // ticked and fails, as does an empty value.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(ticketConfig).getValue()) ||
                                    ticketViewMap.get(ticketConfig).getValue().equals("false"))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            CreateRequestDetails.Custom custom_agree = new CreateRequestDetails.Custom();
                            custom_agree.setColumnId(ticketConfig.getFieldTypeId());
                            custom_agree.setValue(ticketViewMap.get(ticketConfig).getValue());
                            customList.add(custom_agree);
                            break;
                        case "email":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case EMAIL:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue());

                            if (ticketConfig.getFieldRequired() && TextUtils.isEmpty(ticketViewMap.get(ticketConfig).getValue())) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            // A non-empty email must pass Validation.isValidEmailId. Otherwise it
                            // sets isInEmailEmpty, not isInValid, so the dialog says "is Invalid".
                            // An empty optional email is sent as null.
                            if (!TextUtils.isEmpty(ticketViewMap.get(ticketConfig).getValue())) {
                                if (Validation.isValidEmailId(ticketViewMap.get(ticketConfig).getValue())) {
                                    CreateRequestDetails.Custom custom_email = new CreateRequestDetails.Custom();
                                    custom_email.setColumnId(ticketConfig.getFieldTypeId());
                                    custom_email.setValue(ticketViewMap.get(ticketConfig).getValue());
                                    customList.add(custom_email);
                                } else {
                                    isInEmailEmpty = true;
                                    emptyMsg = ticketConfig.getFieldLabel();
                                    break;
                                }
                            } else {
                                CreateRequestDetails.Custom custom_email = new CreateRequestDetails.Custom();
                                custom_email.setColumnId(ticketConfig.getFieldTypeId());
                                custom_email.setValue(null);
                                customList.add(custom_email);
                            }
                            break;
                        case "nested_field":
                            hideKeyboard();
                            // The mapped view must also be a DynamicNestedField.
                            List<FieldLevelsDetails> nestedFieldList = ((DynamicNestedField) ticketViewMap.get(ticketConfig)).getNestedFieldValue();
                            if (nestedFieldList != null && nestedFieldList.size() > 0) {
                                Log.i(TAG, "submitRequest: this nested field is required : lable >> " + ticketConfig.getFieldLabel());
                                boolean nestedFieldError = false;
                                // Levels are checked in order, and the first required level with
                                // no value supplies the label in emptyMsg.
                                for (FieldLevelsDetails details : nestedFieldList) {
                                    Log.i(TAG, "submitRequest: nested field details >> " + details.getRequiredFieldDetails());
                                    if (details.getFieldRequired() && CommonUtils.checkIsEmpty(details.getFieldValue())) {
                                        isInValid = true;
                                        emptyMsg = details.getFieldLabel();
                                        nestedFieldError = true;
                                        break;
                                    }
                                }
                                if (!nestedFieldError) {
                                    List<CreateRequestDetails.Custom> nestedFieldCustoms = new ArrayList<>();
                                    // Each level becomes its own custom entry keyed by that
                                    // level's type id. Levels with no value are sent as null.
                                    for (FieldLevelsDetails details : nestedFieldList) {
                                        Log.i(TAG, "submitRequest: field type id >> " + details.getFieldTypeId() + " , value >> " + details.getFieldValue());
                                        CreateRequestDetails.Custom nestedFieldCustom = !CommonUtils.checkIsEmpty(details.getFieldValue()) ? new CreateRequestDetails.Custom(details.getFieldTypeId(), details.getFieldValue().toString()) : new CreateRequestDetails.Custom(details.getFieldTypeId(), null);
                                        nestedFieldCustoms.add(nestedFieldCustom);
                                    }
                                    customList.addAll(nestedFieldCustoms);
                                }
                            } else {
                                Log.i(TAG, "submitRequest: nested field list value is null");
                                // When there are no levels, a required field fails. An optional
                                // one is sent as a single null entry under the parent's type id.
                                if (ticketConfig.getFieldRequired()) {
                                    isInValid = true;
                                    emptyMsg = ticketConfig.getFieldLabel();
                                    break;
                                } else {
                                    CreateRequestDetails.Custom custom_nested_field = new CreateRequestDetails.Custom();
                                    custom_nested_field.setColumnId(ticketConfig.getFieldTypeId());
                                    custom_nested_field.setValue(null);
                                    customList.add(custom_nested_field);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The same customList is passed on every pass, so the request always ends up
                    // with the full list built so far.
                    incidentDetail.setCustom(customList);
                    Log.i(TAG, "submitRequest: size of list == == " + incidentDetail.getCustom().size());
                }

                // Stops at the first failing field, so only one problem is reported per submit.
                if (isInValid || isInEmailEmpty) {
                    break;
                }
            }
        }
        // isInValid is checked before isInEmailEmpty, so a missing required value takes priority
        // in the dialog.
        if (isInValid) {
            emptyMsg = emptyMsg + "  is Required";
            CommonUtils.displayDialog(emptyMsg, this);

        } else if (isInEmailEmpty) {
            if (isInvalidCCClient) {
                CommonUtils.displayDialog(emptyMsg, this);
            } else {
                emptyMsg = emptyMsg + "  is Invalid";
                CommonUtils.displayDialog(emptyMsg, this);
            }
        } else {

            Log.i(TAG, "submitRequest:Ticket >> " +
                    "SUBJECT= " + incidentDetail.getSubject() + ", " +
                    "Desc= " + incidentDetail.getDescription() + ", " +
                    "item= " + incidentDetail.getItem() + ", " +
                    "priority= " + incidentDetail.getPriority() + ", " +
                    "category= " + incidentDetail.getRequestType() + ", " +
                    "userid= " + incidentDetail.getUserId() + ", " +
                    "attachment= " + incidentDetail.getAttachmentId() + ", " +
                    "custom= " + incidentDetail.getCustom()
            );

            if (incidentDetail.getCustom() != null) {
                for (CreateRequestDetails.Custom custom : incidentDetail.getCustom()) {
                    Log.i(TAG, "submitRequest:" + "value= " + custom.getValue() + ", columnId= " + custom.getColumnId());
                }
            }
            // Declares the HTML body that the "<br />" conversions above produce.
            incidentDetail.setContentType("text/html");

            // Touch stays disabled and the progress bar stays visible until one of the callbacks
            // runs. Both callbacks turn touch back on and hide the progress bar.
            progressbar.setVisibility(View.VISIBLE);
            CommonUtils.disableTouch(context);
            BeldabexCore.getInstance().getTicketService().createTicket(
                    context,
                    incidentDetail,
                    new Callback<ResponseMessage>() {
                        @Override
                        public void onFailed(BeldabexException exception) {
                            CommonUtils.enableTouch(context);
                            progressbar.setVisibility(View.GONE);
                            // Error code 497 is handed back to the calling screen as this
                            // activity's result code, with no toast. Any other failure closes the
                            // screen and shows the message.
                            if (exception.getErrorCode() == 497) {
                                context.setResult(497);
                                context.finish();
                            } else {
                                context.finish();
                                CommonUtils.showToast("Ticket Creation Failed : " + exception.getMessage(), context);
                                Log.e(TAG, "createNewTicket: onFailed : " + exception.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(Result<ResponseMessage> result) {

                            CommonUtils.enableTouch(context);
                            progressbar.setVisibility(View.GONE);
                            // A null result is treated as a failed response. The screen closes
                            // after a retry toast. A non-null result keeps the screen open and
                            // shows the success dialog.
                            if (result != null) {
                                Log.i(TAG, "onSuccess: Data is Not Null");
                                Log.i(TAG, "createNewTicket: onSuccess:" + result.data.getMessage());
                                displayDialog("Ticket Successfully created", context);

                            } else {
                                CommonUtils.showToast("Server Response Failed , Retry..", context);
                                context.finish();
                                Log.i(TAG, "onSuccess: Create Ticket is null Data Founted..");
                            }
                        }
                    });

        }
    }
}
