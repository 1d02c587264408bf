/*
 * Shows one service item as a dialog form: header text, icon and cost, an optional quantity box,
 * one dynamic input per custom column of the item, and a block of ticket fields. onCreateView
 * inflates the layout and calls initialiseViews. When item details are present, initialiseViews
 * calls initialiseValues, which builds each input, prefills it from earlier entries, and records
 * it in dynamicFieldDataMap. The submit listener is attached last, so submitRequest always reads a
 * finished map. submitRequest checks each input, the quantity and the ticket fields, and shows a
 * dialog at the first problem. If all pass, it hands one ChildRequestItemDetails and the ticket
 * field values to customFieldData and dismisses.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TicketFieldDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.BaseFragment;
import com.beldabex.android.ui.model.ChildRequestItemDetails;
import com.beldabex.android.ui.model.CommonItemsDetails;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.CustomFieldData;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.TicketFieldsValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All input comes through constructor fields. Whether serviceRqstItemDetails is null decides, in
 * initialiseViews, whether the form or the empty text is shown.
 */
public class ChildRequestItemDialogView extends BaseFragment {
    private static final String TAG = "ChildRequestItemDialogV";
    private View rootView;
    private Toolbar toolbar;
    private ImageView submitImgView;
    private DynamicField ticketDynamicField;
    private DynamicFieldView ticketFieldsDynamicView;
    private TicketFieldsValue ticketFieldsValue;
    private LinearLayout ticketFieldsLayout;
    private TextView subjectTxtView, descTxtView, costTxtView, emptyTxtView;
    private EditText quantityEditTxt;
    private LinearLayout quantityLayout;
    private ImageView iconImgView;
    private DynamicFieldView dynamicFieldView;
    private RelativeLayout basicContentLayout, overAllLayout;
    private ServiceItemsDetails serviceRqstItemDetails;
    private CustomFieldData customFieldData;
    /**
     * Keys are the config objects that getCustomColumnValues filled in, and values are the views
     * built for them. HashMap iteration order is unspecified, so submitRequest may check fields in
     * a different order from the columns. The first failing field it reaches is the one reported.
     */
    private Map<SubmitTicketConfig, DynamicField> dynamicFieldDataMap = new HashMap<>();
    /**
     * Holds values entered earlier. Entries are matched by id to prefill custom fields, and an
     * entry named "quantity" prefills the quantity box. The constructor replaces this list with
     * its argument, which may be null, so every read checks for null first.
     */
    private List<CommonItemsDetails> customFieldDataList = new ArrayList<>();
    /**
     * Set only when BeldabexCore has a profile. It decides whether agent or user labels and
     * required flags apply to the custom columns.
     */
    private UserProfile userProfile = null;
    /**
     * Stays 0 when there is no profile, and is passed as-is to addTicketFieldView.
     */
    private int roleId = 0;
    /**
     * Used only as an argument to addTicketFieldView.
     */
    private boolean isAnonymsReqst = false;
    private FragmentManager fragmentManager;
    /**
     * Set by the six-argument constructor. onCreateView falls back to getActivity when it is still
     * null.
     */
    private Activity activity;

    /**
     * Used by the fragment manager when it re-creates the dialog; with no item details it shows
     * its empty text and no submit.
     */
    public ChildRequestItemDialogView() {
    }

    /**
     * Only stores references and touches no views. The views are found and filled later, in
     * onCreateView.
     */
    public ChildRequestItemDialogView(ServiceItemsDetails serviceRqstItemDetails, CustomFieldData customFieldData, List<CommonItemsDetails> customFieldDataList, FragmentManager fragmentManager, boolean isAnonymsReqst, Activity activity) {
        Log.i(TAG, "ChildRequestItemDialogView #1: constructor method called..");
        this.serviceRqstItemDetails = serviceRqstItemDetails;
        this.customFieldData = customFieldData;
        this.customFieldDataList = customFieldDataList;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.isAnonymsReqst = isAnonymsReqst;
    }

    /**
     * Reports at most one field error from the loop, because the loop stops at its first error.
     * After the loop, the quantity is checked, then the ticket fields. Any error returns early and
     * leaves the dialog open, with nothing handed to customFieldData. On success, the list of
     * CommonItemsDetails becomes the item's selected options and the dialog is dismissed.
     */
    private void submitRequest(View view) {
        CommonUtils.hideKeyboard(rootView, activity);
        boolean isError = false;
        ChildRequestItemDetails childRequestItemDetails = new ChildRequestItemDetails();
        List<CommonItemsDetails> selectedOptionsList = new ArrayList<>();
        // An empty map goes to the else branch, which skips the per-field checks and the quantity
        // check.
        if (dynamicFieldDataMap != null && dynamicFieldDataMap.size() > 0) {
            Log.i(TAG, "initialiseValues: dynamic field view map details is not null : size >> " +
                    dynamicFieldDataMap.size());
            isError = false;
            for (SubmitTicketConfig submitTicketConfig : dynamicFieldDataMap.keySet()) {
                Log.i(TAG, "initialiseValues: create incident fields details : label >> " + submitTicketConfig.getFieldLabel() + " , type >> " +
                        submitTicketConfig.getFieldType() + " , fieldType >> " + submitTicketConfig.getFieldType() + " , value >> " +
                        dynamicFieldDataMap.get(submitTicketConfig).getValue());

                // Read for every type, but the dropdown case ignores it and reads the spinner
                // found inside the view instead.
                String value = dynamicFieldDataMap.get(submitTicketConfig).getValue();
                String item = submitTicketConfig.getFieldLabel();
                String agreeFieldType = "agree";


                // addDynamicFieldsViews returns null for any type not listed there, and
                // initialiseValues keeps nulls out of the map. So each key reaching this switch
                // has one of the types handled below.
                switch (submitTicketConfig.getFieldType()) {
                    case "textfield":
                    case "text":
                    case "number":
                    case "decimal":
                    case "agree":
                        Log.i(TAG, "initialiseValues: field value > " + value);
                        // A non-empty value is stored as typed, except that a required agree field
                        // whose value is "false" is not filled. An empty optional field still adds
                        // an entry with a null value, so every field id is sent. An empty required
                        // field shows one dialog and stops.
                        if (!CommonUtils.checkIsEmpty(value)) {
                            if (submitTicketConfig.getFieldType().equals("email") && !CommonUtils.isValidEmail(value)) {
                                CommonUtils.displayDialog(item + " field is invalid , enter valid email", getContext());
                                isError = true;
                                break;
                            }
                            if ((submitTicketConfig.getFieldType().equals(agreeFieldType) || submitTicketConfig.getFieldType().equals("checkbox")) && submitTicketConfig.getFieldRequired()
                                    && value.equalsIgnoreCase("false")) {
                                CommonUtils.displayDialog(item + " field value is required", activity);
                                isError = true;
                                break;
                            }
                            // Each entry carries the typed value, the label, the field id and the
                            // required flag, in that constructor order.
                            CommonItemsDetails commonItemsDetails = new CommonItemsDetails(value, item, submitTicketConfig.getFieldId(),
                                    submitTicketConfig.getFieldRequired());
                            selectedOptionsList.add(commonItemsDetails);
                            break;
                        } else if (submitTicketConfig.getFieldRequired()) {
                            CommonUtils.displayDialog(item + " field value is required", getContext());
                            isError = true;
                            break;
                        } else {
                            CommonItemsDetails commonItemsDetails = new CommonItemsDetails(null, item, submitTicketConfig.getFieldId(),
                                    submitTicketConfig.getFieldRequired());
                            selectedOptionsList.add(commonItemsDetails);
                            break;
                        }
                    // These types follow the same rules as the group above. Here a type of "email"
                    // does reach the check below, so an email value that fails isValidEmail stops
                    // submission with its own message.
                    case "textarea":
                    case "paragraph":
                    case "froala":
                    case "checkbox":
                    case "radio":
                    case "email":
                        Log.i(TAG, "initialiseValues: field value > " + value);
                        if (!CommonUtils.checkIsEmpty(value)) {
                            if (submitTicketConfig.getFieldType().equals("email") && !CommonUtils.isValidEmail(value)) {
                                CommonUtils.displayDialog(item + " field is invalid , enter valid email", getContext());
                                isError = true;
                                break;
                            }
                            // A required checkbox or agree field whose value is "false", in any case,
                            // is treated as not filled and stops submission.
                            if ((submitTicketConfig.getFieldType().equals(agreeFieldType) || submitTicketConfig.getFieldType().equals("checkbox")) && submitTicketConfig.getFieldRequired()
                                    && value.equalsIgnoreCase("false")) {
                                CommonUtils.displayDialog(item + " field value is required", activity);
                                isError = true;
                                break;
                            }
                            CommonItemsDetails commonItemsDetails = new CommonItemsDetails(value, item, submitTicketConfig.getFieldId(),
                                    submitTicketConfig.getFieldRequired());
                            selectedOptionsList.add(commonItemsDetails);
                            break;
                        } else if (submitTicketConfig.getFieldRequired()) {
                            CommonUtils.displayDialog(item + " field value is required", getContext());
                            isError = true;
                            break;
                        } else {
                            CommonItemsDetails commonItemsDetails = new CommonItemsDetails(null, item, submitTicketConfig.getFieldId(),
                                    submitTicketConfig.getFieldRequired());
                            selectedOptionsList.add(commonItemsDetails);
                            break;
                        }
                    // The cast assumes that the view built by addDropdownList is a
                    // DynamicLinearLyout holding a DynamicSpinner with id custom_spinner. The text
                    // of R.string.select_option counts as no choice: a required field then shows
                    // an error, and an optional one adds a null entry. Any other value is stored
                    // as is.
                    case "dropdown":
                        DynamicSpinner dynamicSpinnerView = ((DynamicLinearLyout) dynamicFieldDataMap.get(submitTicketConfig)).findViewById(R.id.custom_spinner);
                        String val = dynamicSpinnerView.getValue();
                        Log.i(TAG, "submitRequest: custom value: " + val);
                        if (CommonUtils.checkIsEmpty(val) && submitTicketConfig.getFieldRequired()) {
                            CommonUtils.displayDialog(item + " field value is required", getContext());
                            isError = true;
                        } else if (submitTicketConfig.getFieldRequired() && getResources().getString(R.string.select_option).equals(val)) {
                            CommonUtils.displayDialog(item + " field value is required", getContext());
                            isError = true;
                        } else if (getResources().getString(R.string.select_option).equals(val)) {
                            CommonItemsDetails commonItemsDetails = new CommonItemsDetails(null, item, submitTicketConfig.getFieldId(),
                                    submitTicketConfig.getFieldRequired());
                            selectedOptionsList.add(commonItemsDetails);
                        } else {
                            CommonItemsDetails commonItemsDetails = new CommonItemsDetails(val, item, submitTicketConfig.getFieldId(),
                                    submitTicketConfig.getFieldRequired());
                            selectedOptionsList.add(commonItemsDetails);
                        }
                        break;
                    // A value equal to the field name counts as no date chosen, the same string
                    // initialiseDateField receives. A required field then shows an error, and an
                    // optional one adds a null entry.
                    case "date":
                        if (CommonUtils.checkIsEmpty(value) && submitTicketConfig.getFieldRequired()) {
                            CommonUtils.displayDialog(item + " field value is required", getContext());
                            isError = true;
                        } else if (submitTicketConfig.getFieldRequired() && submitTicketConfig.getFieldName().equals(value)) {
                            CommonUtils.displayDialog(item + " field value is required , enter valid date", getContext());
                            isError = true;
                        } else if (submitTicketConfig.getFieldName().equals(value)) {
                            CommonItemsDetails commonItemsDetails = new CommonItemsDetails(null, item, submitTicketConfig.getFieldId(),
                                    submitTicketConfig.getFieldRequired());
                            selectedOptionsList.add(commonItemsDetails);
                        } else if (!CommonUtils.checkIsEmpty(value)) {
                            // The text is parsed with the pattern dd-MM-yyyy. The entry stores the
                            // resulting millisecond count as decimal text, not the typed date. The
                            // division by 1000 is only for the log line.
                            long milliSeconds = CommonUtils.convertDateToMilliSeconds2("dd-MM-yyyy", value);
                            Log.i(TAG, "initialiseValues: value >> " + value + " , milliSec >> " + milliSeconds +
                                    " date >> " + CommonUtils.getDateInDdMmYyyyFromSeconds(milliSeconds / 1000));
                            CommonItemsDetails commonItemsDetails = new CommonItemsDetails(String.valueOf(milliSeconds), item, submitTicketConfig.getFieldId(),
                                    submitTicketConfig.getFieldRequired());
                            selectedOptionsList.add(commonItemsDetails);
                        } else {
                            CommonItemsDetails commonItemsDetails = new CommonItemsDetails(null, item, submitTicketConfig.getFieldId(),
                                    submitTicketConfig.getFieldRequired());
                            selectedOptionsList.add(commonItemsDetails);
                        }
                        break;
                }
                // The break inside the switch leaves only the switch, so this second break is what
                // ends the field loop at the first error.
                if (isError) {
                    break;
                }
            }
            // Runs only when the item asks for a quantity. Both the Editable and its string are
            // checked for emptiness before parsing.
            if (serviceRqstItemDetails.isShowQuantity()) {
                if (CommonUtils.checkIsEmpty(quantityEditTxt.getText()) || CommonUtils.checkIsEmpty(quantityEditTxt.getText().toString())) {
                    CommonUtils.displayDialog("please enter a quantity", getContext());
                    isError = true;
                } else {
                    // The quantity entry uses the name "quantity", which initialiseValues matches
                    // to prefill the box on reopen. The parsed number doubles as the entry id.
                    // parseInt throws NumberFormatException for text beyond the int range, e.g.
                    // 3000000000, and such a quantity is rejected.
                    try {
                        CommonItemsDetails commonItemsDetails = new CommonItemsDetails(quantityEditTxt.getText().toString(), "quantity", Integer.parseInt(quantityEditTxt.getText().toString()), serviceRqstItemDetails.isShowQuantity());
                        selectedOptionsList.add(commonItemsDetails);
                    } catch (NumberFormatException e) {
                        CommonUtils.displayDialog("please enter a valid quantity", getContext());
                        isError = true;
                    }
                }
            }
            // Returning here keeps the dialog open so the user can correct the input, with one
            // dialog already shown.
            if (isError) {
                return;
            }
            // ticketFieldsValue was built in initialiseValues whenever this list is non-empty.
            // isTicketFieldsValid returns a pair whose first value says whether the ticket fields
            // passed and whose second holds their details, which become the request details. The
            // Pair created on the line before is replaced at once.
            if (serviceRqstItemDetails.getTicketFieldsInfoList() != null &&
                    serviceRqstItemDetails.getTicketFieldsInfoList().size() > 0) {
                Pair<Boolean, TicketFieldDetails> fieldsValidation = new Pair<>(null, null);
                fieldsValidation = ticketFieldsValue.isTicketFieldsValid();
                if (fieldsValidation.first) {
                    childRequestItemDetails.setRequestDetails(fieldsValidation.second);
                } else {
                    isError = true;
                }
            }
            Log.i(TAG, "initialiseValues: isTicket fields updated required >> " + isError);
            if (isError) {
                return;
            }
            // No entries means no dialog dismissal: the user sees a message and the form stays
            // open.
            if (selectedOptionsList.size() <= 0) {
                Log.i(TAG, "initialiseValues: common Items details list is null");
                CommonUtils.displayDialog("Details is empty , please fill", getContext());
            } else {
                for (CommonItemsDetails commonItemsDetails : selectedOptionsList) {
                    Log.i(TAG, "initialiseValues: items details : label >> " + commonItemsDetails.getName() + " , value >> " +
                            commonItemsDetails.getValue() + " , id >> " + commonItemsDetails.getId());
                }
                // customFieldData is how the caller receives the result. It gets the item details
                // first, then the ticket field values, and only then is the dialog dismissed.
                childRequestItemDetails.setSelectedOptionsList(selectedOptionsList);
                customFieldData.setChildRequestItemDetails(childRequestItemDetails);
                if (serviceRqstItemDetails.getTicketFieldsInfoList() != null &&
                        serviceRqstItemDetails.getTicketFieldsInfoList().size() > 0) {
                    Log.i(TAG, "initialiseValues:@2 set ticket fields value..");
                    customFieldData.setTicketFieldsValue(ticketFieldsValue);
                }
                dismiss();
            }
        } else {
            // This branch runs when the item has no custom columns, or when only skipped agree
            // fields existed. Only ticket fields are validated, and the selected options list is
            // handed over empty.
            Log.i(TAG, "initialiseValues: dynamic field view map details is null");
            // Mirrors the ticket field part of the branch above, with the same return on failure,
            // so a ticket field error still keeps the dialog open.
            isError = false;
            if (serviceRqstItemDetails.getTicketFieldsInfoList() != null &&
                    serviceRqstItemDetails.getTicketFieldsInfoList().size() > 0) {
                Pair<Boolean, TicketFieldDetails> fieldsValidation = new Pair<>(null, null);
                fieldsValidation = ticketFieldsValue.isTicketFieldsValid();
                if (fieldsValidation.first) {
                    childRequestItemDetails.setRequestDetails(fieldsValidation.second);
                } else {
                    isError = true;
                }
            }
            Log.i(TAG, "initialiseValues: isTicket fields updated required >> " + isError);
            if (isError) {
                return;
            }
            childRequestItemDetails.setSelectedOptionsList(selectedOptionsList);
            customFieldData.setChildRequestItemDetails(childRequestItemDetails);
            if (serviceRqstItemDetails.getTicketFieldsInfoList() != null &&
                    serviceRqstItemDetails.getTicketFieldsInfoList().size() > 0) {
                Log.i(TAG, "initialiseValues:@1 set ticket fields value..");
                customFieldData.setTicketFieldsValue(ticketFieldsValue);
            }
            dismiss();
        }
    }

    /**
     * Hides the keyboard before dismissing and hands nothing new to customFieldData. The ticket
     * field values were already passed to it in initialiseValues.
     */
    private void closeDialog(View view) {
        CommonUtils.hideKeyboard(rootView, activity);
        dismiss();
    }

    /**
     * Builds one view through dynamicFieldView for the config's type. If getFieldData is
     * non-empty, the view is prefilled with its string form. A divider is added after every call,
     * even for an unlisted type, which gets no view and returns null.
     */
    private DynamicField addDynamicFieldsViews(SubmitTicketConfig submitTicketConfig) {
        Log.i(TAG, "addDynamicFieldsViews: type >> " + submitTicketConfig.getFieldType() +
                " , data >> " + submitTicketConfig.getFieldData());
        DynamicField dynamicField = null;
        switch (submitTicketConfig.getFieldType()) {
            case "textfield":
            case "text":
            case "number":
            case "decimal":
                dynamicField = dynamicFieldView.addTextField(submitTicketConfig, activity);
                if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()))
                    dynamicField.setValue(String.valueOf(submitTicketConfig.getFieldData()));
                break;
            case "textarea":
            case "paragraph":
            case "froala":
                dynamicField = dynamicFieldView.addTextArea(submitTicketConfig, getContext());
                if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()))
                    dynamicField.setValue(String.valueOf(submitTicketConfig.getFieldData()));
                break;
            case "radio":
                dynamicField = dynamicFieldView.addRadioField(submitTicketConfig);
                if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()))
                    dynamicField.setValue(String.valueOf(submitTicketConfig.getFieldData()));
                break;
            case "checkbox":
                dynamicField = dynamicFieldView.addCheckbox(submitTicketConfig);
                if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()))
                    dynamicField.setValue(String.valueOf(submitTicketConfig.getFieldData()));
                break;
            case "email":
                dynamicField = dynamicFieldView.addEmailField(submitTicketConfig, getContext());
                if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()))
                    dynamicField.setValue(String.valueOf(submitTicketConfig.getFieldData()));
                break;
            case "agree":
                dynamicField = dynamicFieldView.addAgreeField(submitTicketConfig,activity);
                if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()))
                    dynamicField.setValue(String.valueOf(submitTicketConfig.getFieldData()));
                break;
            case "dropdown":
                dynamicField = dynamicFieldView.addDropdownList(submitTicketConfig,activity, fragmentManager);
                ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar).setVisibility(View.GONE);
                if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()))
                    dynamicField.setValue(String.valueOf(submitTicketConfig.getFieldData()));
                break;
            case "date":
                dynamicField = dynamicFieldView.addDateField(submitTicketConfig);
                // Date fields are prefilled through initialiseDateField, which gets the field name
                // as well as the stored text, rather than through setValue.
                if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()) &&
                        !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData().toString()))
                    CommonUtils.initialiseDateField(submitTicketConfig.getFieldData().toString(), dynamicField, submitTicketConfig.getFieldName());
                break;
        }
        dynamicFieldView.addFieldDivider();
        return dynamicField;
    }

    /**
     * Copies each choice into a FieldOption, keeping its id, value and deleted flag. Order is
     * kept, and deleted choices are not filtered out. The caller passes only non-empty lists.
     */
    private List<FieldOption> getChoicesList(List<ServiceItemsDetails.ServiceItemsChoicesDetails> serviceItemsChoicesDetailsList) {
        List<FieldOption> choicesList = new ArrayList<>();
        for (ServiceItemsDetails.ServiceItemsChoicesDetails serviceItemsChoicesDetails : serviceItemsChoicesDetailsList) {
            FieldOption fieldOption = new FieldOption();
            fieldOption.setOptionId(serviceItemsChoicesDetails.getId());
            fieldOption.setOptionValue(serviceItemsChoicesDetails.getValue());
            fieldOption.setOptionDeleted(serviceItemsChoicesDetails.isDeleted());
            choicesList.add(fieldOption);
        }
        return choicesList;
    }

    /**
     * Runs once from initialiseViews, only when item details exist. It fills the header and
     * quantity first. It then turns each custom column into a SubmitTicketConfig, prefills and
     * builds its view, and records it in dynamicFieldDataMap. Next it builds the ticket field
     * block, and finally it attaches the submit listener.
     */
    private void initialiseValues() {
        // With no profile, userProfile stays null and roleId stays 0. The role check further down
        // then uses the user labels and required flags.
        if (!BeldabexCore.isUserProfileNull()) {
            userProfile = BeldabexCore.getUserProfile();
            roleId = userProfile.getRoleId();
        }
        if (!CommonUtils.checkIsEmpty(serviceRqstItemDetails.getIcon())) {
            CommonUtils.fetchAvatarIcon(activity, iconImgView, serviceRqstItemDetails.getIcon());
        } else {
            iconImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_image_outline, R.color.black_bg));
        }
        if (serviceRqstItemDetails.isShowQuantity()) {
            quantityLayout.setVisibility(View.VISIBLE);
        } else {
            quantityLayout.setVisibility(View.GONE);
        }
        // Only the first entry named "quantity" is used, because the loop breaks on it, and an
        // empty value leaves the box blank.
        if (customFieldDataList != null && customFieldDataList.size() > 0) {
            Log.i(TAG, "initialiseValues: customField data list is not null : size >> " + customFieldDataList.size());
            for (CommonItemsDetails commonItemsDetails : customFieldDataList) {
                if (commonItemsDetails.getName().equals("quantity")) {
                    Log.i(TAG, "initialiseValues: quantity value is available..");
                    if (!CommonUtils.checkIsEmpty(commonItemsDetails.getValue()))
                        quantityEditTxt.setText(String.valueOf(commonItemsDetails.getValue()));
                    break;
                }
            }
        }
        if (!CommonUtils.checkIsEmpty(serviceRqstItemDetails.getName()))
            subjectTxtView.setText(serviceRqstItemDetails.getName());
        if (!CommonUtils.checkIsEmpty(serviceRqstItemDetails.getShortDescription()))
            descTxtView.setText(serviceRqstItemDetails.getShortDescription());
        // The cost shows only when its visibility flag is set and the cost is non-empty. The
        // currency code is upper-cased first, so "usd" with a cost of 25 shows "$ 25". A code
        // outside these seven cases leaves the view visible with its text unchanged. USD and AUD
        // both use "$".
        if (serviceRqstItemDetails.isCostVisibility() && !CommonUtils.checkIsEmpty(serviceRqstItemDetails.getCost())) {
            costTxtView.setVisibility(View.VISIBLE);
            switch (serviceRqstItemDetails.getCurrency().toUpperCase()) {
                case "INR":
                    costTxtView.setText("₹ " + String.valueOf(serviceRqstItemDetails.getCost()));
                    break;
                case "USD":
                    costTxtView.setText("$ " + String.valueOf(serviceRqstItemDetails.getCost()));
                    break;
                case "GBP":
                    costTxtView.setText("£ " + String.valueOf(serviceRqstItemDetails.getCost()));
                    break;
                case "JPY":
                    costTxtView.setText("¥ " + String.valueOf(serviceRqstItemDetails.getCost()));
                    break;
                case "EUR":
                    costTxtView.setText("€ " + String.valueOf(serviceRqstItemDetails.getCost()));
                    break;
                case "PKR":
                    costTxtView.setText("Rs " + String.valueOf(serviceRqstItemDetails.getCost()));
                    break;
                case "AUD":
                    costTxtView.setText("$ " + String.valueOf(serviceRqstItemDetails.getCost()));
                    break;
            }
        } else {
            costTxtView.setVisibility(View.GONE);
        }

        List<SubmitTicketConfig> submitTicketConfigList = new ArrayList<>();
        SubmitTicketConfig submitTicketConfig = new SubmitTicketConfig();
        if (serviceRqstItemDetails.getItemsCustomColumnsList() != null &&
                serviceRqstItemDetails.getItemsCustomColumnsList().size() > 0) {
            dynamicFieldView.setVisibility(View.VISIBLE);
            for (ServiceItemsDetails.ServiceItemsCustomColumns eachCustomColumn : serviceRqstItemDetails.getItemsCustomColumnsList()) {
                // A fresh config per column. The column id serves as both field id and type id,
                // and the description serves as both name and description.
                submitTicketConfig = new SubmitTicketConfig();
                submitTicketConfig.setFieldId(eachCustomColumn.getId());
                submitTicketConfig.setFieldTypeId(eachCustomColumn.getId());
                submitTicketConfig.setFieldName(eachCustomColumn.getDescription());
                submitTicketConfig.setFieldDisabled(false);
                submitTicketConfig.setFieldDescription(eachCustomColumn.getDescription());
                submitTicketConfig.setFieldType(eachCustomColumn.getInputType());
                // Any role other than ROLE_USER and ROLE_MANAGER gets the agent required flag and
                // label. Users, managers and the no-profile case get the user ones.
                if (userProfile != null && userProfile.getRoleId() != Constants.ROLE_USER && userProfile.getRoleId() != Constants.ROLE_MANAGER) {
                    submitTicketConfig.setFieldRequired(eachCustomColumn.isAgentRequired());
                    submitTicketConfig.setFieldLabel(eachCustomColumn.getAgentLabel());
                } else {
                    submitTicketConfig.setFieldRequired(eachCustomColumn.isUserRequired());
                    submitTicketConfig.setFieldLabel(eachCustomColumn.getUserLabel());
                }
                // Empty level and choice lists are stored as null, so later code only needs a null
                // check.
                submitTicketConfig.setLevelDetailsList(eachCustomColumn.getFieldLevelsDetailsList() != null && eachCustomColumn.getFieldLevelsDetailsList().size() > 0 ? eachCustomColumn.getFieldLevelsDetailsList() : null);
                submitTicketConfig.setFieldOptions(null);
                submitTicketConfig.setFieldOptions(eachCustomColumn.getChoicesDetailsList() != null && eachCustomColumn.getChoicesDetailsList().size() > 0 ? getChoicesList(eachCustomColumn.getChoicesDetailsList()) : null);
                submitTicketConfigList.add(submitTicketConfig);
            }
        } else {
            Log.i(TAG, "initialiseValues: custom columns field list is null..");
            dynamicFieldView.setVisibility(View.GONE);
        }
        Log.i(TAG, "initialiseValues: create incident fields list is null..");
        if (submitTicketConfigList.size() > 0) {
            Log.i(TAG, "initialiseValues: create incident field list is not null : size >> " + submitTicketConfigList.size());
            for (SubmitTicketConfig eachSubmitTicketConfig : submitTicketConfigList) {
                Log.i(TAG, "initialiseValues: incident fields details : label >> " + eachSubmitTicketConfig.getFieldLabel() + " , type >> " + eachSubmitTicketConfig.getFieldType() +
                        " , name >> " + eachSubmitTicketConfig.getFieldName() + " , fieldType >> " + eachSubmitTicketConfig.getFieldType());
                // An agree field with no options gets no view and is left out of the map, so
                // nothing is checked or submitted for it.
                if (eachSubmitTicketConfig.getFieldType().equals("agree") && (eachSubmitTicketConfig.getFieldOptions() == null || eachSubmitTicketConfig.getFieldOptions().size() <= 0)) {
                    continue;
                } else {
                    // getCustomColumnValues fills the config in place and returns the same object,
                    // so the map key and the built view share one config. It must run before
                    // addDynamicFieldsViews, which reads getFieldData to prefill the view. A field
                    // with no view is not put in the map.
                    DynamicField dynamicField = addDynamicFieldsViews(getCustomColumnValues(eachSubmitTicketConfig));
                    if (dynamicField != null)
                        dynamicFieldDataMap.put(eachSubmitTicketConfig, dynamicField);
                }
            }
        } else {
            Log.i(TAG, "initialiseValues: create incident fields list is null..");
        }

        // The ticket field block is built only when the item has ticket field info. Otherwise
        // ticketFieldsValue stays null and submitRequest skips every use of it under the same
        // condition.
        if (serviceRqstItemDetails.getTicketFieldsInfoList() != null &&
                serviceRqstItemDetails.getTicketFieldsInfoList().size() > 0) {
            Log.i(TAG, "initialiseValues: ticket fields info list is not null : size >> " +
                    serviceRqstItemDetails.getTicketFieldsInfoList().size());
            ticketFieldsLayout.setVisibility(View.VISIBLE);
            ticketDynamicField = ticketFieldsDynamicView.addTicketFieldView(serviceRqstItemDetails.getTicketFieldsInfoList(), isAnonymsReqst,activity, fragmentManager, roleId);
            // The view returned by addTicketFieldView is cast to TicketFieldsValue, so it must
            // implement that interface. Saved ticket field details, when present, prefill it.
            ticketFieldsValue = (TicketFieldsValue) ticketDynamicField;
            if (serviceRqstItemDetails.getTicketFieldsDetails() != null)
                ticketFieldsValue.setTicketFieldDetails(serviceRqstItemDetails.getTicketFieldsDetails());
            // customFieldData receives the ticket field values here, at build time, even if the
            // user later closes without submitting.
            customFieldData.setTicketFieldsValue(ticketFieldsValue);
        } else {
            Log.i(TAG, "initialiseValues: ticket fields info list is null");
            ticketFieldsLayout.setVisibility(View.GONE);
        }
        // Attached only after the map and ticketFieldsValue are built, so a tap can never reach
        // submitRequest with half-built state.
        submitImgView.setOnClickListener(view -> submitRequest(view));
    }

    /**
     * Modifies the given config in place and returns that same object, so the caller's map key
     * carries the prefilled data. Every entry of customFieldDataList is scanned, so when two
     * entries match, the later one wins. Entries named "quantity" and entries with empty values
     * are skipped. The match compares the entry id with the field id using equals.
     */
    public SubmitTicketConfig getCustomColumnValues(SubmitTicketConfig eachSubmitTicketConfig) {
        SubmitTicketConfig submitTicketConfig = new SubmitTicketConfig();
        if (customFieldDataList != null && customFieldDataList.size() > 0) {
            Log.i(TAG, "getCustomColumnValues: service request info not null and custom column details not null");
            for (CommonItemsDetails commonItemsDetails : customFieldDataList) {
                Log.i(TAG, "getCustomColumnValues: key value >> " + commonItemsDetails.getValue() + " , id >> " +
                 commonItemsDetails.getId() + " , incident label >> " + eachSubmitTicketConfig.getFieldLabel()+
                        " , incident id >> " + eachSubmitTicketConfig.getFieldId() + " , type >> " + eachSubmitTicketConfig.getFieldType());
                if (eachSubmitTicketConfig.getFieldId() != null && !"quantity".equals(commonItemsDetails.getName()) && commonItemsDetails.getId().equals(eachSubmitTicketConfig.getFieldId()) &&
                        !CommonUtils.checkIsEmpty(commonItemsDetails.getValue())) {
                    Log.i(TAG, "getCustomColumnValues: value matched..");
                    eachSubmitTicketConfig.setFieldData(commonItemsDetails.getValue());
                    eachSubmitTicketConfig.setFieldValue(commonItemsDetails.getValue());
                }
            }
        } else {
            Log.i(TAG, "getCustomColumnValues: service request info is null..");
        }
        return eachSubmitTicketConfig;
    }

    /**
     * Needs rootView to be inflated already and activity to be set, which onCreateView ensures
     * before calling it.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        toolbar = rootView.findViewById(R.id.child_request_item_dialog_view_toolbar);
        submitImgView = rootView.findViewById(R.id.child_request_item_dialog_view_submit_img_view);
        subjectTxtView = rootView.findViewById(R.id.child_request_item_dialog_view_subject_txt_view);
        descTxtView = rootView.findViewById(R.id.child_request_item_dialog_view_desc_txt_view);
        costTxtView = rootView.findViewById(R.id.child_request_item_dialog_view_cost_txt_view);
        dynamicFieldView = rootView.findViewById(R.id.child_request_item_dialog_view_dynamic_view);
        iconImgView = rootView.findViewById(R.id.child_request_item_dialog_view_icon_img_view);
        basicContentLayout = rootView.findViewById(R.id.child_request_item_dialog_view_content_layout);
        overAllLayout = rootView.findViewById(R.id.child_request_item_dialog_view_info_layout);
        emptyTxtView = rootView.findViewById(R.id.child_request_item_dialog_view_empty_txt_view);
        quantityEditTxt = rootView.findViewById(R.id.child_request_item_dialog_view_quantity_edit_txt_view);
        quantityLayout = rootView.findViewById(R.id.child_request_item_dialog_view_quantity_layout);
        ticketFieldsDynamicView = rootView.findViewById(R.id.child_request_item_dialog_view_ticket_fields_dynamic_view);
        ticketFieldsLayout = rootView.findViewById(R.id.child_request_item_dialog_view_ticket_fields_layout);

        // The quantity box takes a single line with number input and a done action. Text too long
        // for an int is still caught when submitRequest parses it.
        quantityEditTxt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        quantityEditTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
        quantityEditTxt.setSingleLine(true);
        // With item details, the form and the submit icon are shown and filled by
        // initialiseValues. Without them, only the empty text and a fixed title appear, and there
        // is no submit.
        if (serviceRqstItemDetails != null) {
            toolbar.setTitle(serviceRqstItemDetails.getName());
            overAllLayout.setVisibility(View.VISIBLE);
            submitImgView.setVisibility(View.VISIBLE);
            emptyTxtView.setVisibility(View.GONE);
            emptyTxtView.setText("something went wrong , retry");
            initialiseValues();
        } else {
            submitImgView.setVisibility(View.GONE);
            toolbar.setTitle("Child Items Details");
            emptyTxtView.setVisibility(View.VISIBLE);
            overAllLayout.setVisibility(View.GONE);
        }
        // The navigation icon is the close button. It dismisses through closeDialog without
        // submitting.
        toolbar.setNavigationIcon(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_close, R.color.beldabex_colorPrimary));
        toolbar.setNavigationOnClickListener(view -> closeDialog(view));
    }

    /**
     * Other result codes are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: child request items dialog view : requestCode >> " + requestCode + " , resultCode >> " + resultCode);
        // 497 is the result code sent when the auth token has expired
        if (resultCode == 497) {
            Log.i(TAG, "onActivityResult: auth token expired..");
            // Passes the code on to the hosting activity and finishes it, so the whole screen
            // closes, not just this dialog.
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    /**
     * The order matters: inflate first, then make sure activity is set, then initialiseViews,
     * which uses both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_view_child_request_items, container, false);
        if (activity == null)
            activity = getActivity();
        initialiseViews();
        return rootView;
    }

    /**
     * Styles the dialog window each time the fragment starts. When getDialog returns null, this
     * does nothing.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            // The width wraps the content, and the height is the screen height divided by 1.1 and
            // truncated. For example, 1920 pixels gives 1745.45, which becomes 1745.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (CommonUtils.getDisplayMetrics(activity).heightPixels / 1.1));
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Keeps the soft keyboard hidden when the window first appears, and centres the window
            // on screen.
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            lp.gravity = Gravity.CENTER;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(lp);
        }
    }
}
