/*
 * Shows one requested service item in a dialog anchored to the bottom of the screen, where
 * permitted users can change its stage, quantity, custom column values and attached ticket fields,
 * or delete it. onCreateView inflates the layout, and initialiseViews binds the views and gates
 * editing on roleId and the service request feature flag. It then calls initialiseValues, which
 * fills the texts, builds one dynamic field per custom column into dynamicFieldMap and adds the
 * ticket field view. On submit, onSubmitClicked validates each field, keeps only the custom values
 * that differ from the item's stored ones, adds stage, ticket fields and quantity, and passes the
 * payload to updateRequestItemDetails. Delete goes through a confirmation alert to
 * deleteRequestItemDetails; both network calls block touch while pending and report a result code
 * to the listener before dismissing.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.DeleteRequestItemDetails;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.RequestItemsDetails;
import com.beldabex.android.core.model.RequestItemsStagesDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TicketFieldDetails;
import com.beldabex.android.core.model.UpdateRequestItemDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.BaseFragment;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.interfaces.SelectedStageListener;
import com.beldabex.android.ui.model.CommonItemsDetails;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.TicketFieldsValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both selection listener interfaces so that the stage picker opened from the stage row
 * can report the chosen stage back to this view, whichever callback it uses.
 */
public class RequestItemDetailsDialogView extends BaseFragment implements SelectedStageListener, SelectedItemsListener {
    private static final String TAG = "RequestItemDetailsView";

    /**
     * Links each custom column config to the field view built from it. initialiseValues fills it,
     * and onSubmitClicked reads each view's current value through it. A config whose type produced
     * no view is left out, so a field with an unknown type is neither validated nor sent.
     */
    private final Map<SubmitTicketConfig, DynamicField> dynamicFieldMap = new HashMap<>();
    private Activity activity;

    private ImageView deleteImgView, iconImgView;
    private TextView stageTxtView;
    /**
     * Text form of the ticket id. Submit parses it with Integer.parseInt, and an empty value
     * becomes a null ticket id, so it must be empty or numeric text.
     */
    private String ticketId = "";
    /**
     * Stages the item can be moved to. initialiseValues only uses it to turn the item's stored
     * stage id into a display name.
     */
    private List<RequestItemsStagesDetails> stagesDetailsList = new ArrayList<>();
    private View rootView;
    private RelativeLayout basicContentLayout, overAllLayout;
    private TextView descTxtView;
    private DynamicFieldView dynamicFieldView, ticketFieldsDynamicView;
    private WebView descWebView;
    private ScrollView descScrollView, dynamicFieldViewLayout;
    private TextView emptyTxtView;
    private LinearLayout ticketFieldsLayout;
    private EditText quantityEditTxt;
    private TextView subjectTxtView;
    private LinearLayout quantityLayout;
    private TextView costTxtView;
    private Toolbar toolbar;
    private ImageView stageImgView, submitImgView;
    /**
     * Name shown in the stage row. It stays empty when there is no stage list, when the item has
     * no stage, or when no listed stage matches the item's stage id.
     */
    private String currentStageValue = "";
    private ProgressBar progressBar;
    /**
     * Stage id sent with every update. It stays null unless the item has a stage above zero or the
     * user picks one in the stage dialog, and a null value is passed to setStage as is.
     */
    private Integer stageId = null;
    /**
     * Receives result codes: 5001 after an update, 5024 after a delete, and 497 from a failed
     * update. It is dereferenced in the callbacks without a null check, so any instance that
     * reaches those calls needs a listener.
     */
    private final CustomActivityResultListener listener;
    /**
     * Role number used by every edit gate in this class: roles 1 and 4 get a read-only view, with
     * no stage picker, no submit or delete button, and disabled custom fields and quantity.
     */
    private Integer roleId = 1;

    /**
     * The same object as ticketDynamicField, seen through the TicketFieldsValue interface. It is
     * set only when the item has ticket field info, and submit reads it only under that same
     * condition.
     */
    private TicketFieldsValue ticketFieldsValue;

    /**
     * Combined ticket field view returned by addTicketFieldView; it is null when the item has no
     * ticket field info.
     */
    private DynamicField ticketDynamicField;
    private FeaturesDetails featuresDetails;
    /**
     * The item shown and edited. When it is null, initialiseViews shows the error text and skips
     * initialiseValues, so no code path that dereferences it runs.
     */
    private final RequestItemsDetails requestItemsDetails;

    /**
     * Used by the fragment manager when it re-creates the dialog; with no item it shows its error
     * text and neither submit nor delete.
     */
    public RequestItemDetailsDialogView() {
        this(null, "", 1, null, null, null, null);
    }

    /**
     * Stores the caller's context and data for later use in onCreateView. Nothing is read from
     * these objects here; stagesDetailsList and featuresDetails may be null, and the code checks
     * for that before using them.
     */
    public RequestItemDetailsDialogView(Activity activity, String ticketId, Integer roleId, List<RequestItemsStagesDetails> stagesDetailsList, FeaturesDetails featuresDetails, RequestItemsDetails requestItemsDetails, CustomActivityResultListener listener) {
        this.ticketId = ticketId;
        this.roleId = roleId;
        this.activity = activity;
        this.listener = listener;
        this.requestItemsDetails = requestItemsDetails;
        this.featuresDetails = featuresDetails;
        this.stagesDetailsList = stagesDetailsList;
    }

    /**
     * Opens the stage picker only when the same gate as the submit button passes: role not 1 or 4,
     * and the service request feature present and enabled. Otherwise a tap on the stage text does
     * nothing.
     */
    private void onStageTextClicked(View view) {
        if (roleId != 1 && roleId != 4 && featuresDetails != null && featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
            // Passes this view as the selection listener and shows the picker through the child
            // fragment manager, so the chosen stage returns through setSelectedItemsValue or
            // setSelectedStageDetails.
            DropDownOptionsDialogView dialogView = new DropDownOptionsDialogView(this, "Choose Stage", 985, null, false);
            dialogView.show(getChildFragmentManager(), TAG);
        }
    }

    /**
     * Adds one field view to dynamicFieldView, chosen by the config's type string, and seeds it
     * with fieldData when that is present. Types are grouped: for example "number", "decimal",
     * "text" and "textfield" all become a text field, and "paragraph", "froala" and "textarea"
     * become a text area. Any other type string leaves the result null, and the caller then keeps
     * the field out of dynamicFieldMap. A divider is appended after every config, including an
     * unknown one.
     */
    private DynamicField addDynamicFieldsViews(SubmitTicketConfig config) {
        DynamicField dynamicField = null;
        Log.i(TAG, "addDynamicFieldsViews: type >> " + config.getFieldType() + " , data >> " + config.getFieldData());
        switch (config.getFieldType()) {
            case "email":
                dynamicField = dynamicFieldView.addEmailField(config, getContext());
                // fieldData holds the stored value copied in by getCustomColumnValues, and it
                // starts as "" from initialiseValues. The value is set only when fieldData is not
                // empty, so a field with nothing stored opens blank.
                if (!CommonUtils.checkIsEmpty(config.getFieldData())) {
                    dynamicField.setValue(String.valueOf(config.getFieldData()));
                }
                break;

            case "number":
            case "decimal":
            case "text":
            case "textfield":
                dynamicField = dynamicFieldView.addTextField(config, getActivity());
                if (!CommonUtils.checkIsEmpty(config.getFieldData())) {
                    dynamicField.setValue(String.valueOf(config.getFieldData()));
                }
                break;

            case "paragraph":
            case "froala":
            case "textarea":
                dynamicField = dynamicFieldView.addTextArea(config, getContext());
                if (!CommonUtils.checkIsEmpty(config.getFieldData())) {
                    dynamicField.setValue(String.valueOf(config.getFieldData()));
                }
                break;

            case "date":
                dynamicField = dynamicFieldView.addDateField(config);
                // Checks both the raw data and its toString, then passes the stored text to
                // CommonUtils.initialiseDateField along with the field name, instead of calling
                // setValue as the other types do.
                if (!CommonUtils.checkIsEmpty(config.getFieldData()) && !CommonUtils.checkIsEmpty(config.getFieldData().toString())) {
                    CommonUtils.initialiseDateField(config.getFieldData().toString(), dynamicField, config.getFieldName());
                }
                break;

            case "radio":
                dynamicField = dynamicFieldView.addRadioField(config);
                if (!CommonUtils.checkIsEmpty(config.getFieldData())) {
                    dynamicField.setValue(String.valueOf(config.getFieldData()));
                }
                break;

            case "checkbox":
                dynamicField = dynamicFieldView.addCheckbox(config);
                if (!CommonUtils.checkIsEmpty(config.getFieldData())) {
                    dynamicField.setValue(String.valueOf(config.getFieldData()));
                }
                break;

            case "dropdown":
                dynamicField = dynamicFieldView.addDropdownList(config, getActivity(), getChildFragmentManager());
                if (!CommonUtils.checkIsEmpty(config.getFieldData())) {
                    dynamicField.setValue(String.valueOf(config.getFieldData()));
                }
                // The dropdown's spinner has a progress indicator with id spnr_prgsbar. It is
                // hidden right after the field is built, with the view cast to DynamicLinearLyout
                // to reach it.
                if (dynamicField != null) {
                    ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar).setVisibility(View.GONE);
                }
                break;
        }
        // Runs for every config, even one with an unmatched type, so each config adds a divider to
        // the layout.
        dynamicFieldView.addFieldDivider();
        return dynamicField;
    }

    private void onStageArrowClicked(View view) {
        if (roleId != 1 && roleId != 4 && featuresDetails != null && featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
            DropDownOptionsDialogView dialogView = new DropDownOptionsDialogView(this, "Choose Stage", 985, null, false);
            dialogView.show(getChildFragmentManager(), TAG);
        }
    }

    private void onDeleteClicked(View view) {
        CommonUtils.hideKeyboard(view, getActivity());
        showDeleteItemConfirmation(requestItemsDetails);
    }

    /**
     * Builds an UpdateRequestItemDetails and sends it. Each exit before the last line leaves
     * without any network call, after showing a dialog or, for ticket fields, after
     * isTicketFieldUpdated reports no usable result. With custom fields present, every field is
     * validated into CommonItemsDetails entries, turned into a map of changed values and then
     * sent. With no custom fields, the custom list is sent as null. Both paths set id, item id,
     * ticket id and stage, then check ticket fields and quantity the same way.
     */
    private void onSubmitClicked(View view) {
        CommonUtils.hideKeyboard(view, activity);
        UpdateRequestItemDetails updateRequestItemDetails;

        List<CommonItemsDetails> commonItemsDetailsList = new ArrayList<>();

        // The map only has entries when initialiseValues built at least one field view; its size
        // decides between the validating path and the plain path below.
        if (dynamicFieldMap.size() > 0) {
            Log.i(TAG, "initialiseValues: dynamic field view map details is not null : size >> " + dynamicFieldMap.size());
            boolean isFieldAvailable = false;
            // Iterates in HashMap key order, which need not match the order on screen. When
            // several fields are invalid, the first one met in that order is the one whose dialog
            // appears.
            for (SubmitTicketConfig config : dynamicFieldMap.keySet()) {
                Log.i(TAG, "initialiseValues: create incident fields details : label >> " + config.getFieldLabel() + " , type >> " + config.getFieldType() + " , fieldType >> " + config.getFieldType() + " , value >> " + dynamicFieldMap.get(config).getValue());
                // Plain value from the field view. The dropdown case ignores it and reads its
                // spinner directly.
                String fieldValue = dynamicFieldMap.get(config).getValue();
                String fieldLabel = config.getFieldLabel();
                switch (config.getFieldType()) {
                    case "email":
                        Log.i(TAG, "initialiseValues: field value > " + fieldValue);
                        if (!CommonUtils.checkIsEmpty(fieldValue)) {
                            // The case label already fixed the type to "email", so this branch
                            // decides the result: a valid address is collected, and an invalid one
                            // shows a dialog.
                            if (config.getFieldType().equals("email")) {
                                if (CommonUtils.isValidEmail(fieldValue)) {
                                    CommonItemsDetails commonItemsDetails = new CommonItemsDetails(fieldValue, fieldLabel, config.getFieldId(), config.getFieldRequired());
                                    commonItemsDetailsList.add(commonItemsDetails);

                                } else {
                                    // Sets isFieldAvailable. The break that follows leaves only
                                    // the switch, and the check after the switch then stops the
                                    // loop.
                                    CommonUtils.displayDialog(fieldLabel + " field is empty , enter valid email", getContext());
                                    isFieldAvailable = true;
                                }
                                // Leaves the switch only, just like the later breaks inside it.
                                // Stopping the loop relies on the isFieldAvailable checks after
                                // the switch and after the loop.
                                break;
                            } else {
                                CommonItemsDetails commonItemsDetails = new CommonItemsDetails(fieldValue, fieldLabel, config.getFieldId(), config.getFieldRequired());
                                commonItemsDetailsList.add(commonItemsDetails);
                            }

                        } else {
                            if (config.getFieldRequired()) {
                                CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                                isFieldAvailable = true;
                                break;
                            } else {
                                // An empty optional field is still collected, with a null value,
                                // so the diffing step below can send null to clear a value the
                                // item had before.
                                CommonItemsDetails commonItemsDetails = new CommonItemsDetails(null, fieldLabel, config.getFieldId(), config.getFieldRequired());
                                commonItemsDetailsList.add(commonItemsDetails);
                            }
                        }
                        break;

                    case "number":
                    case "decimal":
                    case "text":
                    case "textfield":
                    case "paragraph":
                    case "froala":
                    case "textarea":
                        Log.i(TAG, "initialiseValues: field value > " + fieldValue);
                        if (!CommonUtils.checkIsEmpty(fieldValue)) {
                            CommonItemsDetails commonItemsDetails = new CommonItemsDetails(fieldValue, fieldLabel, config.getFieldId(), config.getFieldRequired());
                            commonItemsDetailsList.add(commonItemsDetails);
                        } else {
                            if (config.getFieldRequired()) {
                                CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                                isFieldAvailable = true;
                                break;
                            } else {
                                CommonItemsDetails commonItemsDetails = new CommonItemsDetails(null, fieldLabel, config.getFieldId(), config.getFieldRequired());
                                commonItemsDetailsList.add(commonItemsDetails);
                            }
                        }
                        break;

                    case "date":
                        if (!CommonUtils.checkIsEmpty(fieldValue)) {
                            // A date field whose value equals the config's field name is treated
                            // as having no date: required fields get a dialog, and optional ones
                            // are collected as null.
                            if (config.getFieldName().equals(fieldValue)) {
                                if (config.getFieldRequired()) {
                                    CommonUtils.displayDialog(fieldLabel + " field value is required , enter valid date", getContext());
                                    isFieldAvailable = true;
                                    break;
                                } else {
                                    CommonItemsDetails commonItemsDetails = new CommonItemsDetails(null, fieldLabel, config.getFieldId(), config.getFieldRequired());
                                    commonItemsDetailsList.add(commonItemsDetails);
                                }
                            } else {
                                // Parses the text with pattern dd-MM-yyyy and sends the result as
                                // milliseconds in text form. The log divides by 1000 only to print
                                // the date back for checking.
                                long milliSec = CommonUtils.convertDateToMilliSeconds2("dd-MM-yyyy", fieldValue);
                                Log.i(TAG, "initialiseValues: value >> " + fieldValue + " , milliSec >> " + milliSec + " date >> " + CommonUtils.getDateInDdMmYyyyFromSeconds(milliSec / 1000));
                                CommonItemsDetails commonItemsDetails = new CommonItemsDetails(String.valueOf(milliSec), fieldLabel, config.getFieldId(), config.getFieldRequired());
                                commonItemsDetailsList.add(commonItemsDetails);
                            }

                        } else {
                            if (config.getFieldRequired()) {
                                CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                                isFieldAvailable = true;
                                break;
                            } else {
                                CommonItemsDetails commonItemsDetails = new CommonItemsDetails(null, fieldLabel, config.getFieldId(), config.getFieldRequired());
                                commonItemsDetailsList.add(commonItemsDetails);
                            }
                        }
                        break;

                    case "checkbox":
                    case "radio":
                        Log.i(TAG, "initialiseValues: field value > " + fieldValue);
                        if (!CommonUtils.checkIsEmpty(fieldValue)) {
                            CommonItemsDetails commonItemsDetails = new CommonItemsDetails(fieldValue, fieldLabel, config.getFieldId(), config.getFieldRequired());
                            commonItemsDetailsList.add(commonItemsDetails);
                        } else {
                            if (config.getFieldRequired()) {
                                CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                                isFieldAvailable = true;
                                break;
                            } else {
                                CommonItemsDetails commonItemsDetails = new CommonItemsDetails(null, fieldLabel, config.getFieldId(), config.getFieldRequired());
                                commonItemsDetailsList.add(commonItemsDetails);
                            }
                        }
                        break;

                    case "dropdown":
                        // The dropdown's field view is cast to DynamicLinearLyout so that its
                        // inner DynamicSpinner can be found by id custom_spinner; the spinner's
                        // value is what gets checked and sent.
                        DynamicLinearLyout linearLyout = (DynamicLinearLyout) dynamicFieldMap.get(config);
                        DynamicSpinner dynamicSpinner = linearLyout.findViewById(R.id.custom_spinner);
                        Log.i(TAG, "submitRequest: custom value: " + dynamicSpinner.getValue());
                        if (CommonUtils.checkIsEmpty(dynamicSpinner.getValue()) && config.getFieldRequired()) {
                            CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                            isFieldAvailable = true;
                            break;
                        } else if (config.getFieldRequired() && getResources().getString(R.string.select_option).equals(dynamicSpinner.getValue())) {
                            CommonUtils.displayDialog(fieldLabel + " field value is required", getContext());
                            isFieldAvailable = true;
                            break;
                        } else {
                            // An optional dropdown left on the placeholder is collected as null
                            // rather than sending the placeholder text as a value.
                            if (getResources().getString(R.string.select_option).equals(dynamicSpinner.getValue())) {
                                CommonItemsDetails commonItemsDetails = new CommonItemsDetails(null, fieldLabel, config.getFieldId(), config.getFieldRequired());
                                commonItemsDetailsList.add(commonItemsDetails);
                            } else {
                                CommonItemsDetails commonItemsDetails = new CommonItemsDetails(dynamicSpinner.getValue(), fieldLabel, config.getFieldId(), config.getFieldRequired());
                                commonItemsDetailsList.add(commonItemsDetails);
                            }
                        }
                        break;
                }

                // Stops scanning at the first failed field so that only one dialog appears per
                // tap.
                if (isFieldAvailable) {
                    break;
                }
            }

            // Any failed field aborts the whole submit; nothing collected so far is sent.
            if (isFieldAvailable) {
                return;
            }

            // Maps field id to the value to send. When the item has stored values, only changes go
            // in: a new value different from the stored one, a value where nothing was stored, or
            // null where a stored value is now cleared. For example, with stored {"7": "red"},
            // sending "red" for id 7 adds nothing, "blue" adds 7→"blue", and null adds 7→null.
            Map<Integer, Object> map = new HashMap<>();
            if (requestItemsDetails.getCustomFieldDetails() != null && requestItemsDetails.getCustomFieldDetails().size() > 0) {
                Log.i(TAG, "initialiseValues: service request item custom column details is not null : size >> " + requestItemsDetails.getCustomFieldDetails().size());
                if (commonItemsDetailsList.size() > 0) {
                    Log.i(TAG, "initialiseValues: common items details list is not null : size >> " + commonItemsDetailsList.size());
                    for (CommonItemsDetails details : commonItemsDetailsList) {
                        Log.i(TAG, "initialiseValues: this column is available >> " + isCustomColumnValueAvailable(String.valueOf(details.getId())) + " , label >> " + details.getName() + " , value >> " + details.getValue());

                        // Stored keys are text, so the integer id is turned into a string both for
                        // this lookup and for every read of the stored value below.
                        if (isCustomColumnValueAvailable(String.valueOf(details.getId()))) {
                            if (!CommonUtils.checkIsEmpty(details)) {
                                Log.i(TAG, "initialiseValues: updated column value is not null : value >> " + details.getValue());
                                if (!CommonUtils.checkIsEmpty(requestItemsDetails.getCustomFieldDetails().get(String.valueOf(details.getId()))) && !CommonUtils.checkIsEmpty(requestItemsDetails.getCustomFieldDetails().get(String.valueOf(details.getId())).toString())) {
                                    // Compares the new value with the stored value's toString, so
                                    // a stored number 5 matches a new value "5" and is left out.
                                    if (!details.getValue().equals(requestItemsDetails.getCustomFieldDetails().get(String.valueOf(details.getId())).toString())) {
                                        map.put(details.getId(), details.getValue());

                                    } else {
                                        Log.i(TAG, "initialiseValues: previous and current value is equal : previous value >> " + requestItemsDetails.getCustomFieldDetails().get(String.valueOf(details.getId())).toString());
                                    }
                                } else {
                                    // Nothing usable was stored for this id, so the new value is
                                    // sent as is.
                                    map.put(details.getId(), details.getValue());
                                }
                            } else {
                                Log.i(TAG, "initialiseValues: current value is null");
                                if (!CommonUtils.checkIsEmpty(requestItemsDetails.getCustomFieldDetails().get(String.valueOf(details.getId()))) && !CommonUtils.checkIsEmpty(requestItemsDetails.getCustomFieldDetails().get(String.valueOf(details.getId())).toString())) {
                                    Log.i(TAG, "initialiseValues: previous value is not null but current value is null");
                                    // Sends an explicit null only when something was stored
                                    // before; if both sides are empty the id is left out entirely.
                                    map.put(details.getId(), null);
                                } else {
                                    Log.i(TAG, "initialiseValues: previous and current value is null..");
                                }
                            }

                        } else {
                            Log.i(TAG, "initialiseValues: this label is not available for service request item info");
                            // An id with no stored key is always sent, including a null value from
                            // an optional empty field.
                            map.put(details.getId(), details.getValue());
                        }
                    }

                } else {
                    Log.i(TAG, "initialiseValues: common item details list is null..");
                }

            } else {
                Log.i(TAG, "initialiseValues: service request item custom column details is null..");

                if (commonItemsDetailsList.size() > 0) {
                    Log.i(TAG, "initialiseValues: common items details list is not null : size >> " + commonItemsDetailsList.size());
                    for (CommonItemsDetails details : commonItemsDetailsList) {
                        Log.i(TAG, "initialiseValues: custom column details : label >> " + details.getName() + " , value >> " + details.getValue());
                        map.put(details.getId(), details.getValue());
                    }
                } else {
                    Log.i(TAG, "initialiseValues: common item details list is null..");
                }
            }

            // Reached only when every field passed. The same header fields are set here as on the
            // plain path below.
            updateRequestItemDetails = new UpdateRequestItemDetails();
            updateRequestItemDetails.setId(requestItemsDetails.getId());
            updateRequestItemDetails.setItemId(requestItemsDetails.getItemId());
            // An empty ticketId gives null; any other text must parse as an int, or
            // Integer.parseInt throws.
            updateRequestItemDetails.setTicketId(CommonUtils.checkIsEmpty(ticketId) ? null : Integer.parseInt(ticketId));
            updateRequestItemDetails.setCustomFieldList(map);
            updateRequestItemDetails.setStage(stageId);

            // ticketFieldsValue is set by initialiseValues under this same non-empty condition, so
            // it is non-null whenever this block runs.
            if (requestItemsDetails.getItemsDetails().getTicketFieldsInfoList() != null && requestItemsDetails.getItemsDetails().getTicketFieldsInfoList().size() > 0) {
                Pair<Boolean, TicketFieldDetails> ticketFieldDetailsPair = new Pair<>(null, null);
                ticketFieldDetailsPair = ticketFieldsValue.isTicketFieldUpdated(null);
                // Continues only when the pair's first element is exactly TRUE. A null or false
                // first element returns without sending the update.
                if (ticketFieldDetailsPair.first != null && ticketFieldDetailsPair.first) {
                    updateRequestItemDetails.setTicketFieldDetails(ticketFieldDetailsPair.second);

                } else {
                    return;
                }
            }

            // When quantity is shown it is required. Text beyond the int range is rejected.
            if (requestItemsDetails.getItemsDetails().isShowQuantity()) {
                if (!CommonUtils.checkIsEmpty(quantityEditTxt.getText()) && !CommonUtils.checkIsEmpty(quantityEditTxt.getText().toString())) {
                    try {
                        // Text such as "12" becomes 12. Non-numeric text or a number beyond the
                        // int range throws NumberFormatException and is reported below.
                        updateRequestItemDetails.setQuantity(Integer.parseInt(quantityEditTxt.getText().toString()));
                    } catch (NumberFormatException e) {
                        CommonUtils.displayDialog("please enter a valid quantity", getContext());
                        return;
                    }
                } else {
                    CommonUtils.displayDialog("please enter a quantity", getContext());
                    return;
                }
            }

        } else {
            Log.i(TAG, "initialiseValues: dynamic field view map details is null");
            // No field views were built, so there is nothing to validate, and the custom field
            // list is sent as null rather than as an empty map.
            updateRequestItemDetails = new UpdateRequestItemDetails();
            updateRequestItemDetails.setId(requestItemsDetails.getId());
            updateRequestItemDetails.setItemId(requestItemsDetails.getItemId());
            updateRequestItemDetails.setTicketId(CommonUtils.checkIsEmpty(ticketId) ? null : Integer.parseInt(ticketId));
            updateRequestItemDetails.setCustomFieldList(null);
            updateRequestItemDetails.setStage(stageId);

            if (requestItemsDetails.getItemsDetails().getTicketFieldsInfoList() != null && requestItemsDetails.getItemsDetails().getTicketFieldsInfoList().size() > 0) {
                Pair<Boolean, TicketFieldDetails> ticketFieldDetailsPair = new Pair<>(null, null);
                ticketFieldDetailsPair = ticketFieldsValue.isTicketFieldUpdated(null);
                if (ticketFieldDetailsPair.first != null && ticketFieldDetailsPair.first) {
                    updateRequestItemDetails.setTicketFieldDetails(ticketFieldDetailsPair.second);
                } else {
                    return;
                }
            }

            if (requestItemsDetails.getItemsDetails().isShowQuantity()) {
                if (!CommonUtils.checkIsEmpty(quantityEditTxt.getText()) && !CommonUtils.checkIsEmpty(quantityEditTxt.getText().toString())) {
                    try {
                        updateRequestItemDetails.setQuantity(Integer.parseInt(quantityEditTxt.getText().toString()));
                    } catch (NumberFormatException e) {
                        CommonUtils.displayDialog("please enter a valid quantity", getContext());
                        return;
                    }
                } else {
                    CommonUtils.displayDialog("please enter a quantity", getContext());
                    return;
                }
            }
        }

        // Reached only after all validation on the chosen path has passed.
        updateRequestItemDetails(updateRequestItemDetails);
    }

    /**
     * Sends the delete for the item. The progress bar and disabled touch stay in place until one
     * of the callbacks undoes them.
     */
    private void deleteRequestItemDetails(RequestItemsDetails requestItemsDetails) {
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.disableTouch(activity);

        DeleteRequestItemDetails deleteRequestItemDetails = new DeleteRequestItemDetails();
        deleteRequestItemDetails.setId(requestItemsDetails.getId());
        deleteRequestItemDetails.setItemId(requestItemsDetails.getItemId());
        // Takes the ticket id from the item itself, while the update path uses the ticketId string
        // passed to the constructor.
        deleteRequestItemDetails.setTicketId(requestItemsDetails.getTicketId());

        BeldabexCore.getInstance().getSCMService().deleteRequestItemDetails(activity, requestItemsDetails.getTicketId(), deleteRequestItemDetails, new Callback<Void>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                // Error 497 bypasses the listener: it sets 497 as the host activity's result and
                // finishes that activity. Any other code only shows a failure dialog and leaves
                // this dialog open.
                if (e.getErrorCode() == 497) {
                    getActivity().setResult(e.getErrorCode());
                    getActivity().finish();

                } else {
                    Log.e(TAG, "onFailed: delete request item failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                    CommonUtils.displayDialog("Delete request item failed ", activity);
                }
            }

            @Override
            public void onSuccess(Result<Void> result) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                CommonUtils.showToast("Request Item Deleted Successfully", activity);
                // Result 5024 tells the listener that a delete succeeded; the dialog closes
                // afterwards.
                listener.setActivityResult(5024, null);
                dismiss();
            }
        });
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Turns the item's choices into FieldOption objects, copying id, value and deleted flag, in
     * the same order. An empty input gives an empty list, but the only caller passes just
     * non-empty lists.
     */
    private List<FieldOption> getChoicesList(List<ServiceItemsDetails.ServiceItemsChoicesDetails> choicesDetailsList) {
        List<FieldOption> fieldOptionList = new ArrayList<>();

        for (ServiceItemsDetails.ServiceItemsChoicesDetails choices : choicesDetailsList) {
            FieldOption fieldOption = new FieldOption();
            fieldOption.setOptionId(choices.getId());
            fieldOption.setOptionValue(choices.getValue());
            fieldOption.setOptionDeleted(choices.isDeleted());
            fieldOptionList.add(fieldOption);
        }
        return fieldOptionList;
    }

    /**
     * Fills the views from requestItemsDetails and wires the click handlers. It is called only
     * from initialiseViews, after the item has been null-checked and every view has been found.
     * The custom fields and the ticket field view are built here, so dynamicFieldMap and
     * ticketFieldsValue are ready before the submit button gets its listener at the end.
     */
    private void initialiseValues() {
        if (stagesDetailsList != null && stagesDetailsList.size() > 0) {
            Log.i(TAG, "initialiseValues: stage details list is not null : size >> " + stagesDetailsList.size());
            // A stage of zero or below counts as no stage: stageId then keeps its current value
            // (null on first display) and the label stays empty.
            if (requestItemsDetails.getStage() != null && requestItemsDetails.getStage() > 0) {
                stageId = requestItemsDetails.getStage();
                Log.i(TAG, "initialiseValues: stage id is not null : stageId >> " + requestItemsDetails.getStage());
                // The loop does not stop at a match, so if two listed stages share the id, the
                // later one's name is shown.
                for (RequestItemsStagesDetails stageDetails : stagesDetailsList) {
                    if (requestItemsDetails.getStage().equals(stageDetails.getId())) {
                        currentStageValue = stageDetails.getName();
                    }
                }
            } else {
                Log.i(TAG, "initialiseValues: stage id is null ");
                currentStageValue = "";
            }
        } else {
            Log.i(TAG, "initialiseValues: stage details list is null..");
            currentStageValue = "";
        }
        Log.i(TAG, "initialiseValues: stage value >> " + currentStageValue);
        if (!CommonUtils.checkIsEmpty(currentStageValue)) {
            stageTxtView.setText(currentStageValue);
        }
        // Listeners are attached whatever the role, but both handlers run the role and feature
        // gate again before opening the picker.
        stageTxtView.setOnClickListener(requestItemStageView -> onStageTextClicked(requestItemStageView));
        stageImgView.setOnClickListener(requestItemStageImgView -> onStageArrowClicked(requestItemStageImgView));

        // An item with no icon gets a grey outline image instead of a fetched avatar.
        if (!CommonUtils.checkIsEmpty(requestItemsDetails.getItemsDetails().getIcon())) {
            CommonUtils.fetchAvatarIcon(getActivity(), iconImgView, requestItemsDetails.getItemsDetails().getIcon());
        } else {
            iconImgView.setImageDrawable(CommonUtils.getDrawableWithColor(getActivity(), R.drawable.ic_image_outline, R.color.grey));
        }
        deleteImgView.setOnClickListener(deleteImgView -> onDeleteClicked(deleteImgView));

        // The quantity row is shown only when the item asks for a quantity; submit then requires a
        // parsable value for it.
        if (requestItemsDetails.getItemsDetails().isShowQuantity()) {
            quantityLayout.setVisibility(View.VISIBLE);

        } else {
            quantityLayout.setVisibility(View.GONE);
        }
        if (!CommonUtils.checkIsEmpty(requestItemsDetails.getItemsDetails().getName())) {
            subjectTxtView.setText(requestItemsDetails.getItemsDetails().getName());
        }
        // Prefills the quantity from the item's stored value when one is present.
        if (!CommonUtils.checkIsEmpty(requestItemsDetails.getQuantity())) {
            quantityEditTxt.setText(String.valueOf(requestItemsDetails.getQuantity()));
        }
        if (!CommonUtils.checkIsEmpty(requestItemsDetails.getItemsDetails().getShortDescription())) {
            descTxtView.setText(requestItemsDetails.getItemsDetails().getShortDescription());
        }

        // Cost appears only when the item allows it and a cost is present. The currency code is
        // upper-cased before matching, so "eur" with cost 40 shows "€ 40". A code not listed here
        // leaves the view visible with its text unchanged.
        if (requestItemsDetails.getItemsDetails().isCostVisibility() && !CommonUtils.checkIsEmpty(requestItemsDetails.getItemsDetails().getCost())) {
            costTxtView.setVisibility(View.VISIBLE);
            // getCurrency() is called without a null check, so any item with visible cost needs a
            // currency code.
            switch (requestItemsDetails.getItemsDetails().getCurrency().toUpperCase()) {
                case "USD":
                    costTxtView.setText("$ " + requestItemsDetails.getItemsDetails().getCost());
                    break;

                case "JPY":
                    costTxtView.setText("¥ " + requestItemsDetails.getItemsDetails().getCost());
                    break;

                case "EUR":
                    costTxtView.setText("€ " + requestItemsDetails.getItemsDetails().getCost());
                    break;

                case "GBP":
                    costTxtView.setText("£ " + requestItemsDetails.getItemsDetails().getCost());
                    break;

                case "INR":
                    costTxtView.setText("₹ " + requestItemsDetails.getItemsDetails().getCost());
                    break;

                case "AUD":
                    costTxtView.setText("$ " + requestItemsDetails.getItemsDetails().getCost());
                    break;

                case "PKR":
                    costTxtView.setText("Rs " + requestItemsDetails.getItemsDetails().getCost());

            }

        } else {
            costTxtView.setVisibility(View.GONE);
        }

        // Builds one SubmitTicketConfig per custom column. These configs are then turned into
        // field views and become the keys of dynamicFieldMap.
        List<SubmitTicketConfig> submitTicketConfigList = new ArrayList<>();
        SubmitTicketConfig submitTicketConfig = new SubmitTicketConfig();
        if (requestItemsDetails.getItemsDetails().getItemsCustomColumnsList() != null && requestItemsDetails.getItemsDetails().getItemsCustomColumnsList().size() > 0) {
            dynamicFieldViewLayout.setVisibility(View.VISIBLE);
            for (ServiceItemsDetails.ServiceItemsCustomColumns columns : requestItemsDetails.getItemsDetails().getItemsCustomColumnsList()) {
                submitTicketConfig = new SubmitTicketConfig();
                // The required flag and label come from the column's agent-facing settings, and
                // both name and description are filled from the column's description.
                submitTicketConfig.setFieldRequired(columns.isAgentRequired());
                submitTicketConfig.setFieldId(columns.getId());
                submitTicketConfig.setFieldId(columns.getId());
                submitTicketConfig.setFieldName(columns.getDescription());
                submitTicketConfig.setFieldDescription(columns.getDescription());
                submitTicketConfig.setFieldData("");
                // Disables the field under exactly the conditions that hide the submit button, so
                // anyone who cannot submit sees read-only fields.
                submitTicketConfig.setFieldDisabled(roleId == 1 || roleId == 4 || featuresDetails == null || featuresDetails.getServiceRequestFeatures() == null || !featuresDetails.getServiceRequestFeatures().isEnabled() ? true : false);
                submitTicketConfig.setFieldType(columns.getInputType());
                submitTicketConfig.setFieldLabel(columns.getAgentLabel());
                // An empty level list is stored as null, so the config only carries a list that
                // has entries.
                submitTicketConfig.setLevelDetailsList(columns.getFieldLevelsDetailsList() != null && columns.getFieldLevelsDetailsList().size() > 0 ? columns.getFieldLevelsDetailsList() : null);
                submitTicketConfig.setFieldOptions(null);
                if (columns.getChoicesDetailsList() != null && columns.getChoicesDetailsList().size() > 0) {
                    // Options start as null and are replaced only when the column has choices to
                    // convert.
                    submitTicketConfig.setFieldOptions(getChoicesList(columns.getChoicesDetailsList()));
                }

                submitTicketConfigList.add(submitTicketConfig);
            }

        } else {
            Log.i(TAG, "initialiseValues: custom columns field list is null..");
            dynamicFieldViewLayout.setVisibility(View.GONE);
        }

        if (submitTicketConfigList.size() > 0) {
            Log.i(TAG, "initialiseValues: create incident field list is not null : size >> " + submitTicketConfigList.size());
            for (SubmitTicketConfig config : submitTicketConfigList) {
                Log.i(TAG, "initialiseValues: incident fields details : label >> " + config.getFieldLabel() + " , type >> " + config.getFieldType() + " , name >> " + config.getFieldName() + " , fieldType >> " + config.getFieldType());
                // getCustomColumnValues returns its argument, so the map key and the config the
                // view was built from are the same object. A field with no view is not put in the
                // map.
                DynamicField dynamicField = addDynamicFieldsViews(getCustomColumnValues(config));
                if (dynamicField != null)
                    dynamicFieldMap.put(config, dynamicField);
            }
        } else {
            Log.i(TAG, "initialiseValues: create incident fields list is null..");
        }

        // The ticket field section is shown only for items with ticket field info. This same
        // condition guards every later read of ticketFieldsValue in submit.
        if (requestItemsDetails.getItemsDetails().getTicketFieldsInfoList() != null && requestItemsDetails.getItemsDetails().getTicketFieldsInfoList().size() > 0) {
            Log.i(TAG, "initialiseValues: ticket fields info list is not null : size >> " + requestItemsDetails.getItemsDetails().getTicketFieldsInfoList().size());
            ticketFieldsLayout.setVisibility(View.VISIBLE);
            // Builds a single combined view for all ticket fields; that view also implements
            // TicketFieldsValue, which the next line relies on through a cast.
            ticketDynamicField = ticketFieldsDynamicView.addTicketFieldView(requestItemsDetails.getItemsDetails().getTicketFieldsInfoList(), false, activity, getChildFragmentManager(), roleId);
            ticketFieldsValue = (TicketFieldsValue) ticketDynamicField;
            if (requestItemsDetails.getItemsDetails().getTicketFieldsDetails() != null) {
                ticketFieldsValue.setTicketFieldDetails(requestItemsDetails.getItemsDetails().getTicketFieldsDetails());
            }

        } else {
            Log.i(TAG, "initialiseValues: ticket fields info list is null");
            ticketFieldsLayout.setVisibility(View.GONE);
        }
        // Attached last, after dynamicFieldMap and ticketFieldsValue have been filled, so a tap on
        // submit sees the complete set of fields.
        submitImgView.setOnClickListener(submitImgView -> onSubmitClicked(submitImgView));
    }

    /**
     * Looks up every view in the inflated rootView, then decides what the dialog offers. Delete
     * and submit start hidden and are shown only when the role and feature gate passes. A null
     * item shows the error text and skips initialiseValues. The close icon is tinted and wired up
     * in both cases.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        toolbar = rootView.findViewById(R.id.request_item_details_dialog_view_toolbar);
        submitImgView = rootView.findViewById(R.id.request_item_details_dialog_view_submit_img_view);
        deleteImgView = rootView.findViewById(R.id.request_item_details_dialog_view_delete_img_view);
        subjectTxtView = rootView.findViewById(R.id.request_item_details_dialog_view_subject_txt_view);
        descTxtView = rootView.findViewById(R.id.request_item_details_dialog_view_desc_txt_view);
        descWebView = rootView.findViewById(R.id.request_item_details_dialog_view_desc_web_view);
        costTxtView = rootView.findViewById(R.id.request_item_details_dialog_view_cost_txt_view);
        dynamicFieldView = rootView.findViewById(R.id.request_item_details_dialog_view_dynamic_view);
        iconImgView = rootView.findViewById(R.id.request_item_details_dialog_view_icon_img_view);
        basicContentLayout = rootView.findViewById(R.id.request_item_details_dialog_view_content_layout);
        dynamicFieldViewLayout = rootView.findViewById(R.id.request_item_details_dialog_view_dynamic_view_layout);
        descScrollView = rootView.findViewById(R.id.request_item_details_dialog_view_desc_scroll_view);
        overAllLayout = rootView.findViewById(R.id.request_item_details_dialog_view_info_layout);
        emptyTxtView = rootView.findViewById(R.id.request_item_details_dialog_view_empty_txt_view);
        quantityEditTxt = rootView.findViewById(R.id.request_item_details_dialog_view_quantity_edit_txt_view);
        quantityLayout = rootView.findViewById(R.id.request_item_details_dialog_view_quantity_layout);
        progressBar = rootView.findViewById(R.id.request_item_details_dialog_view_progress_bar);
        stageImgView = rootView.findViewById(R.id.request_item_details_dialog_view_spinner_arrow_view);
        stageTxtView = rootView.findViewById(R.id.request_item_details_dialog_view_spinner_data_txt_view);
        ticketFieldsDynamicView = rootView.findViewById(R.id.request_item_details_dialog_view_ticket_fields_dynamic_view);
        ticketFieldsLayout = rootView.findViewById(R.id.request_item_details_dialog_view_ticket_fields_layout);

        // Starts hidden so that the error case and read-only roles never get these buttons.
        deleteImgView.setVisibility(View.GONE);
        submitImgView.setVisibility(View.GONE);

        if (requestItemsDetails != null) {
            toolbar.setTitle(requestItemsDetails.getItemsDetails().getName());
            overAllLayout.setVisibility(View.VISIBLE);
            emptyTxtView.setVisibility(View.GONE);
            // The same gate used for the stage picker and the field disabled flag.
            if (roleId != 1 && roleId != 4 && featuresDetails != null && featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
                // A parent item can be edited but not deleted, because its delete button stays
                // hidden.
                deleteImgView.setVisibility(requestItemsDetails.isParent() ? View.GONE : View.VISIBLE);
                submitImgView.setVisibility(View.VISIBLE);

            } else {
                // For read-only roles the quantity box keeps its value but cannot be edited or
                // focused.
                quantityEditTxt.setEnabled(false);
                quantityEditTxt.setClickable(false);
                quantityEditTxt.setFocusable(false);
            }
            initialiseValues();

        } else {
            toolbar.setTitle("Items Details");
            emptyTxtView.setText("something went wrong , retry");
            emptyTxtView.setVisibility(View.VISIBLE);
            overAllLayout.setVisibility(View.GONE);
        }

        // Uses activity, which onCreateView has already filled from getActivity() when the
        // constructor got null.
        Drawable mDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_close);
        mDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN));
        toolbar.setNavigationIcon(mDrawable);
        toolbar.setNavigationOnClickListener(view -> onCloseClicked(view));
    }

    /**
     * True when the field id (as text) equals one of the keys of the item's stored custom values. Returns false
     * when there are none.
     */
    private boolean isCustomColumnValueAvailable(String label) {
        boolean isAvailable = false;
        if (requestItemsDetails != null && requestItemsDetails.getCustomFieldDetails() != null && requestItemsDetails.getCustomFieldDetails().size() > 0) {
            Log.i(TAG, "isCustomColumnValueAvailable: service request items custom column value is not null : size >> " + requestItemsDetails.getCustomFieldDetails().size());
            // The loop keeps scanning after a match but changes nothing more. For example, id "7"
            // against keys {"3", "7"} returns true.
            for (String key : requestItemsDetails.getCustomFieldDetails().keySet()) {
                Log.i(TAG, "isCustomColumnValueAvailable: key label >> " + key);
                if (label.equals(key)) {
                    isAvailable = true;
                }
            }

        } else {
            Log.i(TAG, "isCustomColumnValueAvailable: service request items custom column value is null..");
        }
        return isAvailable;
    }

    /**
     * Sends the update for ticketId with the given payload, showing progress and blocking touch
     * until a callback answers. Success reports 5001 to the listener and dismisses the dialog.
     * Failure with 497 passes that code to the listener and also dismisses; any other failure only
     * shows a dialog, so the user can retry.
     */
    private void updateRequestItemDetails(UpdateRequestItemDetails updateRequestItemDetails) {
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.disableTouch(activity);
        BeldabexCore.getInstance().getSCMService().updateRequestItemDetails(activity, ticketId, updateRequestItemDetails, new Callback<ResponseMessage>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                // Unlike the delete path, error 497 here goes through the listener instead of
                // finishing the host activity.
                if (e.getErrorCode() == 497) {
                    listener.setActivityResult(e.getErrorCode(), null);
                    dismiss();

                } else {
                    Log.e(TAG, "onFailed: update request item failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                    CommonUtils.displayDialog("Update request item failed", activity);
                }
            }

            @Override
            public void onSuccess(Result<ResponseMessage> result) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                CommonUtils.showToast("Request Item Updated Successfully", activity);
                listener.setActivityResult(5001, null);
                dismiss();
            }
        });
    }

    /**
     * Copies the item's stored value for the config's field id into both fieldData and fieldValue,
     * then returns the same config object it was given. When nothing matches, or there are no
     * stored values, the config comes back unchanged with its fieldData still "".
     */
    public SubmitTicketConfig getCustomColumnValues(SubmitTicketConfig submitTicketConfig) {
        if (requestItemsDetails != null && requestItemsDetails.getCustomFieldDetails() != null && requestItemsDetails.getCustomFieldDetails().size() > 0) {
            Log.i(TAG, "getCustomColumnValues: service request info not null and custom column details not null");
            for (String key : requestItemsDetails.getCustomFieldDetails().keySet()) {
                Log.i(TAG, "getCustomColumnValues: key value >> " + key + " , incident label >> " + submitTicketConfig.getFieldLabel() + " , type >> " + submitTicketConfig.getFieldType() + " , id >> " + submitTicketConfig.getFieldId() + " , typeId >> " + submitTicketConfig.getFieldTypeId());
                // Each stored key is parsed with Integer.parseInt, so every key must be numeric
                // text. Key "12" matches a config whose field id is 12. Configs with a null field
                // id never match.
                if (submitTicketConfig.getFieldId() != null && Integer.parseInt(key) == submitTicketConfig.getFieldId() && !CommonUtils.checkIsEmpty(requestItemsDetails.getCustomFieldDetails().get(key)) && !CommonUtils.checkIsEmpty(requestItemsDetails.getCustomFieldDetails().get(key))) {
                    Log.i(TAG, "getCustomColumnValues: custom column value >> " + requestItemsDetails.getCustomFieldDetails().get(key));
                    // addDynamicFieldsViews reads fieldData to seed the field view; fieldValue is
                    // set to the same stored value.
                    submitTicketConfig.setFieldData(requestItemsDetails.getCustomFieldDetails().get(key));
                    submitTicketConfig.setFieldValue(requestItemsDetails.getCustomFieldDetails().get(key));
                }
            }

        } else {
            Log.i(TAG, "getCustomColumnValues: service request info is null..");
        }
        return submitTicketConfig;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_view_request_item_details, container, false);
        Log.i(TAG, "onCreateView: Request Items Dialog View Called..");
        // Must run before initialiseViews, which uses activity to load and tint the close icon.
        if (activity == null)
            activity = getActivity();
        initialiseViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            DisplayMetrics displayMetrics;
            displayMetrics = CommonUtils.getDisplayMetrics(activity);
            // Height is the display height divided by 1.05 and cut to an int; for a 2100-pixel
            // display that gives 2000 pixels, leaving a strip at the top uncovered.
            int height = (int) (displayMetrics.heightPixels / 1.05);
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(width, height);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Keeps the soft keyboard hidden when the window first appears, even though the dialog
            // contains editable fields.
            wlp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            window.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.details_update_frag_bg));
            // Anchors the window to the bottom of the screen, so the strip left by the reduced
            // height shows at the top.
            wlp.gravity = Gravity.BOTTOM;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | wlp.flags;
            window.setAttributes(wlp);
        }
    }

    @Override
    public void setSelectedItemsValue(String stageValue, Integer stageId) {
        Log.i(TAG, "setSelectedItemsValue: request items details dialog view : id >> " + stageId + " , value >> " + stageValue);
        stageTxtView.setText(stageValue);
        currentStageValue = stageValue;
        this.stageId = stageId;

    }

    @Override
    public void setSelectedStageDetails(RequestItemsStagesDetails stagesDetails) {
        Log.i(TAG, "setSelectedStageDetails: request items details : selectedStage Details >> " + stagesDetails.toString());
        currentStageValue = stagesDetails.getName();
        stageId = stagesDetails.getId();
        stageTxtView.setText(stagesDetails.getName());
    }

    /**
     * Asks for confirmation before deleting. Only "Yes" calls deleteRequestItemDetails, and "No"
     * just closes the alert. The alert is built on activity, so activity must be set by this
     * point.
     */
    public void showDeleteItemConfirmation(RequestItemsDetails requestItemsDetails) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("Are you sure you want delete this request item ?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                deleteRequestItemDetails(requestItemsDetails);
            }
        });

        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        // A tap outside the alert does not dismiss it, so the user has to pick one of the two
        // buttons.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
