/*
 * The flow starts in onCreate and initialiseViews, which check the bundle.
 * fetchServiceItemsDetails then loads the item, and initialiseValues builds three sets of inputs:
 * item fields in dynamicFieldDataMap, child items in customFieldDataMap, and ticket fields in
 * ticketDynamicField. In the anonymous mode a captcha id and its image follow. On submit,
 * isFetchCustomFields and then isFetchChildItems read those inputs into shared fields: quantity,
 * ccs, the requester values and the custom and child lists. The ticket fields and the captcha are
 * checked next. One of three service calls is then sent with a shared callback, which shows the
 * success dialog or handles the error codes.
 */
package com.beldabex.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.beldabex.android.core.model.AddRequestItemDetails;
import com.beldabex.android.core.model.CaptchaDetails;
import com.beldabex.android.core.model.CreateAnymsRequestDetails;
import com.beldabex.android.core.model.CreateRequestDetails;
import com.beldabex.android.core.model.CreateRequestItemDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.RequestItemResponseDetails;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TicketFieldDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.model.ChildRequestItemDetails;
import com.beldabex.android.ui.model.CommonItemsDetails;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.CustomFieldView;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.CustomFieldData;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.TicketFieldsValue;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Screen for requesting one service item: it loads the item named by "SRItemId", shows its
 * quantity, custom columns, child items and ticket fields, and submits them. The mode comes from
 * "requested_service_request_view": create_service_request and create_child_service_request
 * create a request (the child one under "ticket_id"), create_anonymous_service_request creates it
 * without a sign-in (asking for the requester and a captcha), and add_service_request_item adds
 * the item to the request "ticket_id".
 * A request sent returns 5001, an expired token 497.
 */
public class CreateServiceRequestActivity extends AppCompatActivity {

    private final String TAG = CreateServiceRequestActivity.class.getSimpleName();

    // Activity instance for its life span
    private CreateServiceRequestActivity activity;

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private View retryView;
    private RelativeLayout overAllLayout;
    private TextView subjectTxtView, descTxtView, costTxtView, emptyTxtView;
    private ImageView contentImgView;
    private DynamicFieldView itemDynamicFieldView, ticketFieldsDynamicView;
    private CustomFieldView itemCustomFieldView;
    private Button submitButton;
    private TextInputEditText captchaEditText;
    private ImageView captchaImgView;

    /**
     * Null until the item loads; submitRequest returns at once while it is null, so the submit
     * button does nothing before then.
     */
    private ServiceItemsDetails serviceItemsDetails;
    /**
     * Stays null for anonymous requests or when the core holds no profile; code that tests it then
     * uses the user-side labels and sends no user id.
     */
    private UserProfile userProfile;
    /**
     * Set only when the item has ticket fields; while it is null, submitRequest skips their
     * validation and sends null ticket fields.
     */
    private DynamicField ticketDynamicField;
    /**
     * Keyed by each field's config. HashMap keeps no insertion order, so validation may visit the
     * fields in a different order from the screen, and the first required-field dialog shown
     * follows that order.
     */
    private Map<SubmitTicketConfig, DynamicField> dynamicFieldDataMap = new HashMap<>();
    /**
     * Maps each child item to the view handle returned for it; filled by initialiseValues and read
     * by isFetchChildItems.
     */
    private Map<ServiceItemsDetails.ChildServiceItemsDetails, CustomFieldData> customFieldDataMap = new HashMap<>();
    /**
     * Cleared and refilled on every submit attempt by isFetchCustomFields; it holds only the
     * custom columns, not the built-in quantity, CC or requester fields.
     */
    private List<CreateRequestItemDetails.Custom> customFieldDetailsList = new ArrayList<>();
    /**
     * Cleared and refilled on every submit attempt by isFetchChildItems with the children to send.
     */
    private List<CreateRequestItemDetails.ChildItemsDetails> childItemsDetailsList = new ArrayList<>();
    /**
     * -1 marks an item id missing from the bundle. quantity stays null unless the quantity field
     * holds a number, and a null quantity is passed to the request body as is.
     */
    private Integer itemId = -1, quantity = null;
    /**
     * Set only for a signed-in, non-anonymous user and otherwise left at 0; the role comparisons
     * on custom-field labels and the user id are made only when userProfile is non-null.
     */
    private int roleId;
    /**
     * ccs stays "" when the CC field is blank or absent, and that empty string is what the
     * signed-in create sends.
     */
    private String requestedView = "", ticketId = null, ccs = "";
    /**
     * captchaId is emptied at the start of each captcha fetch, so a failed fetch leaves it empty,
     * and the anonymous submit is then blocked.
     */
    private String name, email, phone, captchaId = "";
    /**
     * True only for the create_anonymous_service_request mode; it drives the requester fields, the
     * captcha, the token-less item load and the anonymous request body.
     */
    private boolean isAnonymsReqst = false;
    /**
     * Suffixes appended to a field label for validation dialogs, e.g. a label "Your Email" gives
     * "Your Email  is Invalid".
     */
    private static final String IS_REQUIRED = "  is Required";
    private static final String IS_INVALID = "  is Invalid";

    /**
     * Stores a self reference so the anonymous callback classes can pass the activity as the
     * Context for dialogs and service calls.
     */
    public CreateServiceRequestActivity() { this.activity = this; }

    // close this activity on toolbar icon click
    private void closeActivity(View view) {
        finish();
    }

    /**
     * Returns true when the bundle is missing, the item id is not positive, or a child or add-item
     * request comes without its ticket id.
     */
    private boolean isBundleValueNull() {
        // The caller must put its values in a nested Bundle under the extra "bundle"; values
        // placed directly in the intent extras are not seen here.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            Log.i(TAG, "isBundleValueNull: passed bundle is null..");
            return true;
        }
        // The default -1 makes a missing SRItemId fail the positive-id check below.
        itemId = bundle.getInt("SRItemId", -1);
        // A missing mode falls back to a plain create.
        requestedView = bundle.getString("requested_service_request_view", "create_service_request");
        ticketId = bundle.getString("ticket_id");
        isAnonymsReqst = requestedView.equals("create_anonymous_service_request");
        Log.i(TAG, "isBundleValueNull: itemId >> " + itemId + " , requestedView >> " + requestedView + " , ticketId >> " + ticketId);
        // Both of these modes need a parent ticket; e.g. SRItemId 12 with add_service_request_item
        // and no ticket_id returns true, and the screen shows the loading error.
        if (requestedView.equals("create_child_service_request") || requestedView.equals("add_service_request_item")) {
            return itemId <= 0 || CommonUtils.checkIsEmpty(ticketId);
        }
        // For the other modes only the item id matters; ticketId may stay null.
        return itemId <= 0;
    }

    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        toolbar = findViewById(R.id.create_service_request_activity_toolbar);
        progressBar = findViewById(R.id.create_service_request_activity_progress_bar);
        retryView = findViewById(R.id.create_service_request_activity_retry_view);
        overAllLayout = findViewById(R.id.create_service_request_activity_overall_layout);
        emptyTxtView = findViewById(R.id.create_service_request_activity_empty_txt_view);
        subjectTxtView = findViewById(R.id.create_service_request_activity_item_subject_txt_view);
        descTxtView = findViewById(R.id.create_service_request_activity_item_desc_txt_view);
        costTxtView = findViewById(R.id.create_service_request_activity_item_cost_txt_view);
        contentImgView = findViewById(R.id.create_service_request_activity_item_icon_img_view);
        itemDynamicFieldView = findViewById(R.id.create_service_request_activity_item_dynamic_view);
        itemCustomFieldView = findViewById(R.id.create_service_request_activity_item_custom_view);
        ticketFieldsDynamicView = findViewById(R.id.create_service_request_activity_ticket_fields_dynamic_view);
        submitButton = findViewById(R.id.create_service_request_activity_submit_button);
        captchaEditText = findViewById(R.id.create_anyms_tkt_captcha_edittext);
        captchaImgView = findViewById(R.id.create_anyms_tkt_captcha_img_view);
        // The refresh icon fetches a new captcha id and image and clears the typed text.
        findViewById(R.id.create_anyms_tkt_new_captcha_img_view).setOnClickListener(view -> fetchCaptchaId());

        // close icon for the toolbar navigation
        Drawable icon = ContextCompat.getDrawable(activity, R.drawable.ic_close);
        // Tints the close icon with the primary colour before it becomes the navigation icon.
        icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN));
        toolbar.setTitle("Create Service Request");
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(view -> closeActivity(view));
        submitButton.setOnClickListener(view -> submitRequest(view));

        // A missing or invalid bundle hides the form and shows the loading error; no network call
        // is made.
        if (isBundleValueNull()) {
            overAllLayout.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.loading_error));
        } else {
            // The profile and role are read only for signed-in, non-anonymous use, so an anonymous
            // request carries no user details.
            if (!isAnonymsReqst && !BeldabexCore.isUserProfileNull()) {
                userProfile = BeldabexCore.getUserProfile();
                roleId = userProfile.getRoleId();
            }
            // The captcha block is shown only in the anonymous mode.
            findViewById(R.id.create_anyms_tkt_captcha_layout).setVisibility(isAnonymsReqst ? View.VISIBLE : View.GONE);
            fetchServiceItemsDetails();
        }
    }

    // retry layout click listener
    private void onRetryClick(View view) {
        retryView.setVisibility(View.GONE);
        // Retry repeats the whole item load, which rebuilds the form from scratch.
        fetchServiceItemsDetails();
    }

    private void reloadView() {
        Log.i(TAG, "reloadView: method called..");
        // Replaces the form with the retry view; the click listener is set again on each failure,
        // replacing the previous one.
        retryView.setVisibility(View.VISIBLE);
        overAllLayout.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        retryView.findViewById(R.id.reload_button).setOnClickListener(view -> onRetryClick(view));
    }

    /**
     * Loads the item (GET scm/api/v1/items/{id}), without the auth token for an anonymous request.
     */
    private void fetchServiceItemsDetails() {
        Log.i(TAG, "fetchServiceItemsDetails: itemId >> " + itemId);
        // While loading, only the progress bar stays visible; the form, retry view and empty text
        // are hidden.
        progressBar.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        overAllLayout.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        BeldabexCore.getInstance().getSCMService().fetchServiceItemsDetails(activity, isAnonymsReqst, itemId, new Callback<ServiceItemsDetails>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                // 497 (expired token) ends the screen and passes the code back; any other failure
                // offers retry.
                if (exception.getErrorCode() == 497) {
                    setResult(497);
                    finish();
                } else {
                    Log.e(TAG, "onFailed: fetch service items details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                    reloadView();
                }
            }

            @Override
            public void onSuccess(Result<ServiceItemsDetails> response) {
                progressBar.setVisibility(View.GONE);
                // A success reply with no data is handled like a failed load and offers retry.
                if (response == null || response.data == null) {
                    Log.i(TAG, "onSuccess: fetch service items details failed , remote connection timeout..");
                    reloadView();
                } else {
                    serviceItemsDetails = response.data;
                    overAllLayout.setVisibility(View.VISIBLE);
                    // The form is built before the captcha is requested, and the captcha request
                    // runs only in the anonymous mode.
                    initialiseValues();
                    if (isAnonymsReqst) fetchCaptchaId();
                }
            }
        });
    }

    /**
     * Fetches a new captcha for an anonymous request (GET captcha/id), as CreateAnonymsTktActivity
     * does, then its image; the new-captcha icon calls it again.
     */
    private void fetchCaptchaId() {
        // Clears the old id and the typed text first, so a failed fetch leaves no captcha that
        // could be submitted.
        captchaId = "";
        captchaEditText.setText("");
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().fetchCaptchaId(new Callback<CaptchaDetails>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                Log.i(TAG, "onFailed: fetchCaptchaId : onFailed >> " + exception.getMessage());
                CommonUtils.showToast("Captcha fetching failed", activity);
            }

            @Override
            public void onSuccess(Result<CaptchaDetails> data) {
                progressBar.setVisibility(View.GONE);
                if (data != null && data.data != null) {
                    // A new id triggers the image fetch at once; the image is fetched for exactly
                    // this id.
                    captchaId = data.data.getCaptchaId();
                    fetchCaptchaImage(captchaId);
                } else CommonUtils.showToast("Captcha fetching failed", activity);
            }
        });
    }

    private void fetchCaptchaImage(String captchaId) {
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().fetchCaptchaImage(captchaId, new Callback<ResponseBody>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                Log.i(TAG, "onFailed: fetch captcha image : onFailed >> " + exception.getMessage());
                CommonUtils.showToast("Captcha fetching failed", activity);
            }

            @Override
            public void onSuccess(Result<ResponseBody> data) {
                progressBar.setVisibility(View.GONE);
                // Decodes the body bytes into a bitmap; decodeStream returns null for data that is
                // not an image, and that case ends in the failure toast.
                Bitmap bitmap = data != null && data.data != null ? BitmapFactory.decodeStream(data.data.byteStream()) : null;
                // The body is closed after decoding, whether or not a bitmap came out.
                if (data != null && data.data != null) data.data.close();
                if (bitmap != null) {
                    // The captcha image is scaled to 150x50 pixels before it is shown.
                    captchaImgView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 150, 50, true));
                } else CommonUtils.showToast("Captcha fetching failed", activity);
            }
        });
    }

    /**
     * Copies serviceItemsDetails into the screen: header, cost, quantity, CCs and custom columns,
     * child items and ticket fields.
     */
    private void initialiseValues() {
        Log.i(TAG, "initialiseValues: method called..");
        // Header texts come straight from the loaded item; the icon is loaded when present,
        // otherwise a grey placeholder is shown.
        subjectTxtView.setText(serviceItemsDetails.getSubject());
        descTxtView.setText(serviceItemsDetails.getShortDescription());
        if (!CommonUtils.checkIsEmpty(serviceItemsDetails.getIcon())) {
            CommonUtils.fetchAvatarIcon(activity, contentImgView, serviceItemsDetails.getIcon());
        } else contentImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity,
                R.drawable.ic_image_outline, R.color.grey));
        // The cost shows only when the item allows it and has a value; e.g. currency "USD" and
        // cost "20" give "USD 20".
        if (serviceItemsDetails.isCostVisibility() && !CommonUtils.checkIsEmpty(serviceItemsDetails.getCost())) {
            costTxtView.setVisibility(View.VISIBLE);
            costTxtView.setText(serviceItemsDetails.getCurrency() + " " + serviceItemsDetails.getCost());
        } else costTxtView.setVisibility(View.GONE);

        /* dynamic field list: quantity, CCs and custom columns */
        List<SubmitTicketConfig> itemFields = new ArrayList<>();
        // Requester fields come first and reuse the anonymous ticket form's ids, so
        // isFetchCustomFields can route their values to name, email and phone.
        if (isAnonymsReqst) {
            // the requester, as the anonymous ticket form asks for them
            itemFields.add(getRequesterField(CreateAnonymsTktActivity.YOUR_NAME, "Your Name", "text", true));
            itemFields.add(getRequesterField(CreateAnonymsTktActivity.YOUR_EMAIL, "Your Email", "email", true));
            // Phone is the only optional requester field.
            itemFields.add(getRequesterField(CreateAnonymsTktActivity.PHONE_NUMBER, "Phone Number", "text", false));
        }
        // The quantity field appears only when the item asks for it; otherwise quantity is sent as
        // null.
        if (serviceItemsDetails.isShowQuantity()) {
            itemFields.add(CommonUtils.getShowQuantityFields());
        }
        // CC entry is offered only to non-anonymous requests.
        if (!isAnonymsReqst) {
            itemFields.add(CommonUtils.getCCsFields());
        }
        if (serviceItemsDetails.getItemsCustomColumnsList() != null) {
            for (ServiceItemsDetails.ServiceItemsCustomColumns modal : serviceItemsDetails.getItemsCustomColumnsList()) {
                // Each custom column becomes a field config whose column id serves as both field
                // id and type id; that id is later sent with the value.
                SubmitTicketConfig ticketConfig = new SubmitTicketConfig();
                ticketConfig.setFieldId(modal.getId());
                ticketConfig.setFieldTypeId(modal.getId());
                ticketConfig.setFieldName(modal.getDescription());
                ticketConfig.setFieldDescription(modal.getDescription());
                ticketConfig.setFieldData("");
                ticketConfig.setFieldType(modal.getInputType());
                ticketConfig.setFieldDisabled(false);
                // agents see the agent label and required flag, other users the user ones
                if (userProfile != null && roleId != Constants.ROLE_USER && roleId != Constants.ROLE_MANAGER) {
                    ticketConfig.setFieldRequired(modal.isAgentRequired());
                    ticketConfig.setFieldLabel(modal.getAgentLabel());
                } else {
                    ticketConfig.setFieldRequired(modal.isUserRequired());
                    ticketConfig.setFieldLabel(modal.getUserLabel());
                }
                // An empty level list or choice list becomes null, so the field receives no levels
                // or options instead of an empty list.
                ticketConfig.setLevelDetailsList(modal.getFieldLevelsDetailsList() != null
                        && modal.getFieldLevelsDetailsList().size() > 0 ? modal.getFieldLevelsDetailsList() : null);
                ticketConfig.setFieldOptions(modal.getChoicesDetailsList() != null && modal.getChoicesDetailsList().size() > 0 ?
                        getChoicesList(modal.getChoicesDetailsList()) : null);
                itemFields.add(ticketConfig);
            }
        }
        // Cleared before refilling so that a reload after retry keeps no configs from the earlier
        // load.
        dynamicFieldDataMap.clear();
        for (SubmitTicketConfig config : itemFields) {
            // A config whose type matches no case gets no input view and no map entry, so it is
            // never validated or sent.
            DynamicField field = addDynamicFieldsViews(config);
            if (field != null) dynamicFieldDataMap.put(config, field);
        }

        /* child items of the item */
        customFieldDataMap.clear();
        if (serviceItemsDetails.getChildItemsDetailsList() != null) {
            for (ServiceItemsDetails.ChildServiceItemsDetails modal : serviceItemsDetails.getChildItemsDetailsList()) {
                // Each child item gets its view plus the handle that isFetchChildItems later asks
                // for the user's selections.
                customFieldDataMap.put(modal, itemCustomFieldView.addRequestItemsChildView(modal, activity,
                        getSupportFragmentManager(), "CREATE_CHILD_SERVICE_ITEM_VIEW", isAnonymsReqst));
            }
        }

        /* ticket fields of the item */
        if (serviceItemsDetails.getTicketFieldsInfoList() != null && serviceItemsDetails.getTicketFieldsInfoList().size() > 0) {
            // All ticket fields go into one view, whose returned handle validates and reads them
            // together at submit time.
            ticketDynamicField = ticketFieldsDynamicView.addTicketFieldView(serviceItemsDetails.getTicketFieldsInfoList(),
                    isAnonymsReqst, activity, getSupportFragmentManager(), roleId);
        }
    }

    /**
     * Builds a requester field that uses the same id as field id and type id, with its label also
     * serving as its name; it has no options or levels.
     */
    private static SubmitTicketConfig getRequesterField(int id, String label, String type, boolean required) {
        SubmitTicketConfig config = new SubmitTicketConfig();
        config.setFieldId(id);
        config.setFieldTypeId(id);
        config.setFieldName(label);
        config.setFieldLabel(label);
        config.setFieldType(type);
        config.setFieldRequired(required);
        config.setFieldDisabled(false);
        return config;
    }

    /**
     * Maps each choice to a FieldOption carrying its id, value and deleted flag, keeping the list
     * order; deleted choices are passed on flagged, not dropped.
     */
    private List<FieldOption> getChoicesList(List<ServiceItemsDetails.ServiceItemsChoicesDetails> choicesList) {
        List<FieldOption> list = new ArrayList<>();
        for (ServiceItemsDetails.ServiceItemsChoicesDetails optionsDetails : choicesList) {
            FieldOption optionObj = new FieldOption();
            optionObj.setOptionId(optionsDetails.getId());
            optionObj.setOptionValue(optionsDetails.getValue());
            optionObj.setOptionDeleted(optionsDetails.isDeleted());
            list.add(optionObj);
        }
        return list;
    }

    private DynamicField addDynamicFieldsViews(SubmitTicketConfig config) {
        DynamicField field = null;
        // Dispatches on the field type string; a null type would make this switch throw a
        // NullPointerException.
        switch (config.getFieldType()) {
            case "froala":
            case "textarea":
            case "paragraph":
                field = itemDynamicFieldView.addTextArea(config, activity);
                break;
            case "number":
            case "textfield":
            case "text":
            case "decimal":
                field = itemDynamicFieldView.addTextField(config, activity);
                break;
            case "default_ccs":
                field = itemDynamicFieldView.addCCsLayoutItems(config, getSupportFragmentManager(), activity);
                break;
            case "dropdown":
                field = itemDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
                // The dropdown's options are already known, so its loading spinner is hidden at
                // once.
                if (field != null) {
                    ((DynamicLinearLyout) field).findViewById(R.id.spnr_prgsbar).setVisibility(View.GONE);
                }
                break;
            case "date":
                field = itemDynamicFieldView.addDateField(config);
                break;
            case "email":
                field = itemDynamicFieldView.addEmailField(config, activity);
                break;
            case "radio":
                field = itemDynamicFieldView.addRadioField(config);
                break;
            case "checkbox":
                field = itemDynamicFieldView.addCheckbox(config);
                break;
        }
        // A divider follows every field, even one whose type added no view.
        itemDynamicFieldView.addFieldDivider();
        return field;
    }

    /**
     * Reads quantity, CCs, the requester and custom column values, each type as
     * ChildRequestItemDialogView reads it. A required field left empty or an invalid e-mail shows
     * its dialog and stops the submit.
     */
    private boolean isFetchCustomFields() {
        // Resets what an earlier failed attempt may have filled, so stale values never reach the
        // request.
        customFieldDetailsList.clear();
        quantity = null;
        ccs = "";
        for (SubmitTicketConfig config : dynamicFieldDataMap.keySet()) {
            DynamicField field = dynamicFieldDataMap.get(config);
            // Each field's own value is the default; the cases below replace or check it by type.
            String value = field.getValue();
            switch (config.getFieldType()) {
                case "dropdown":
                    // the placeholder counts as no choice
                    value = ((DynamicSpinner) ((DynamicLinearLyout) field).findViewById(R.id.custom_spinner)).getValue();
                    // The placeholder text counts as no choice, so a required dropdown left on it
                    // fails the required check.
                    if (getString(R.string.select_option).equals(value)) value = null;
                    break;
                case "date":
                    // the picked dd-MM-yyyy date is sent as its milliseconds
                    if (!CommonUtils.checkIsEmpty(value))
                        value = String.valueOf(CommonUtils.convertDateToMilliSeconds2("dd-MM-yyyy", value));
                    break;
                case "checkbox":
                    // A required checkbox that reads "false" counts as empty, so the required
                    // check below stops the submit.
                    if (config.getFieldRequired() && "false".equalsIgnoreCase(value)) value = null;
                    break;
                case "email":
                    // Only a non-empty, invalid e-mail is rejected here; an empty one falls to the
                    // required check.
                    if (!CommonUtils.checkIsEmpty(value) && !CommonUtils.isValidEmail(value)) {
                        CommonUtils.displayDialog(config.getFieldLabel() + IS_INVALID, activity);
                        return false;
                    }
                    break;
            }
            // Runs after the type handling, so a placeholder dropdown or an unticked required
            // checkbox counts as empty here.
            if (config.getFieldRequired() && CommonUtils.checkIsEmpty(value)) {
                CommonUtils.displayDialog(config.getFieldLabel() + IS_REQUIRED, activity);
                return false;
            }
            // Built-in fields are matched by id against freshly built configs; anything unmatched
            // is a custom column. E.g. quantity " 3 " is trimmed and parsed to 3, while "abc"
            // shows the invalid dialog.
            if (config.getFieldId().equals(CommonUtils.getShowQuantityFields().getFieldId())) {
                try {
                    if (!CommonUtils.checkIsEmpty(value)) quantity = Integer.parseInt(value.trim());
                } catch (NumberFormatException e) {
                    CommonUtils.displayDialog(config.getFieldLabel() + IS_INVALID, activity);
                    return false;
                }
            } else if (config.getFieldId().equals(CommonUtils.getCCsFields().getFieldId())) {
                // An empty CC value leaves ccs at "".
                if (!CommonUtils.checkIsEmpty(value)) ccs = value;
            } else if (config.getFieldId().equals(CreateAnonymsTktActivity.YOUR_NAME)) {
                name = value;
            } else if (config.getFieldId().equals(CreateAnonymsTktActivity.YOUR_EMAIL)) {
                email = value;
            } else if (config.getFieldId().equals(CreateAnonymsTktActivity.PHONE_NUMBER)) {
                phone = value;
            } else {
                // Custom columns are kept even when empty, so each one is sent with its id and a
                // possibly null value.
                customFieldDetailsList.add(new CreateRequestItemDetails.Custom(config.getFieldId(), value));
            }
        }
        return true;
    }

    /**
     * Collects the child items to send: mandatory ones and those the user ticked. A required child
     * field left empty shows its dialog and stops the submit.
     */
    private boolean isFetchChildItems() {
        // Rebuilt on each attempt, from the selections each child view currently holds.
        childItemsDetailsList.clear();
        for (ServiceItemsDetails.ChildServiceItemsDetails child : customFieldDataMap.keySet()) {
            CustomFieldData childData = customFieldDataMap.get(child);
            ChildRequestItemDetails childRequestItemDetails = childData.getChildRequestItemDetails();
            // A missing details object or an empty selection list means the user did not pick that
            // child.
            List<CommonItemsDetails> itemsDetailsList = childRequestItemDetails != null ?
                    childRequestItemDetails.getSelectedOptionsList() : null;
            // Mandatory children must be sent; an enabled item_mandatory option can also force an
            // optional child in.
            boolean isAddItem = child.isMandatory();
            if (itemsDetailsList == null || itemsDetailsList.size() <= 0) {
                // An unpicked mandatory child stops the submit; an unpicked optional one is simply
                // skipped.
                if (isAddItem) {
                    CommonUtils.displayDialog(childData.getValue() + " field details is required", activity);
                    return false;
                }
                continue;
            }
            for (CommonItemsDetails details : itemsDetailsList) {
                // An enabled item_mandatory entry adds the child even when the child itself is not
                // mandatory.
                if (details.getName().equals("item_mandatory") && details.isEnabled()) isAddItem = true;
            }
            // A picked child that is neither mandatory nor forced is left out, and its values are
            // discarded.
            if (!isAddItem) continue;
            CreateRequestItemDetails.ChildItemsDetails childItemsDetails = new CreateRequestItemDetails.ChildItemsDetails();
            List<CreateRequestItemDetails.Custom> fieldsList = new ArrayList<>();
            for (CommonItemsDetails details : itemsDetailsList) {
                // child_item_id and quantity are read with Integer.parseInt, so these option
                // values must hold plain digits.
                if (details.getName().equals("child_item_id")) {
                    childItemsDetails.setItemId(Integer.parseInt(details.getValue()));
                } else if (details.getName().equals("quantity")) {
                    childItemsDetails.setQuantity(Integer.parseInt(details.getValue()));
                } else if (!details.getName().equals("item_mandatory")) {
                    // An enabled option with an empty value stops the submit; a disabled empty one
                    // is sent as "".
                    if (CommonUtils.checkIsEmpty(details.getValue()) && details.isEnabled()) {
                        CommonUtils.displayDialog("please fill " + childData.getValue() + " additional item " +
                                details.getName() + " field value is required", activity);
                        return false;
                    }
                    fieldsList.add(new CreateRequestItemDetails.Custom(details.getId(),
                            CommonUtils.checkIsEmpty(details.getValue()) ? "" : details.getValue()));
                }
            }
            // No extra fields means a null list rather than an empty one.
            childItemsDetails.setChildItemCustomList(fieldsList.size() > 0 ? fieldsList : null);
            // childRequestItemDetails is non-null here, because a null one yields a null selection
            // list and never reaches this line.
            childItemsDetails.setRequestDetails(childRequestItemDetails.getRequestDetails());
            childItemsDetailsList.add(childItemsDetails);
        }
        return true;
    }

    /**
     * Sends the request as the mode asks: add the item to a request, create it anonymously, or
     * create it (under its parent ticket in the child mode).
     */
    private void submitRequest(View view) {
        Log.i(TAG, "submitRequest: requestedView >> " + requestedView);
        // The order matters: custom fields are read first and fill quantity, ccs and the requester
        // values that the bodies below use, and child items are read only if that step passes.
        if (serviceItemsDetails == null || !isFetchCustomFields() || !isFetchChildItems()) {
            return;
        }
        TicketFieldDetails ticketFields = null;
        if (ticketDynamicField != null) {
            // The ticket field view validates itself; a false or null flag stops the submit with
            // only a log line here.
            Pair<Boolean, TicketFieldDetails> pair = ((TicketFieldsValue) ticketDynamicField).isTicketFieldsValid();
            if (pair.first == null || !pair.first) {
                Log.i(TAG, "submitRequest: ticket fields value is required..");
                return;
            }
            ticketFields = pair.second;
        }
        // An anonymous submit needs both a fetched captcha id and typed captcha text.
        if (isAnonymsReqst && (CommonUtils.checkIsEmpty(captchaId) || CommonUtils.checkIsEmpty(captchaEditText.getText()))) {
            CommonUtils.displayDialog("Please enter the captcha value", activity);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Touch stays disabled for the whole call and is re-enabled in both callback branches, so
        // a second submit cannot start meanwhile.
        CommonUtils.disableTouch(activity);
        Callback<RequestItemResponseDetails> callback = new Callback<RequestItemResponseDetails>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                // Expired token ends the screen with 497; wrong captcha text fetches a new
                // captcha, which also clears the typed text.
                if (exception.getErrorCode() == 497) {
                    setResult(497);
                    finish();
                } else if (exception.getErrorCode() == CommonCodes.ERRORCODE_CAPTCHA_VALUE_INVALID) {
                    CommonUtils.showToast("Captcha value invalid", activity);
                    fetchCaptchaId();
                } else {
                    Log.e(TAG, "onFailed: create service request failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                    CommonUtils.displayDialog("Create service request failed " + exception.getMessage(), activity);
                }
            }

            @Override
            public void onSuccess(Result<RequestItemResponseDetails> result) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                // A success reply with no data is reported as a timeout instead of a success.
                if (result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: service request created : details >> " + result.data.toString());
                    displayDialog();
                } else {
                    CommonUtils.displayDialog("Create service request failed , \nremote connection timeout", activity);
                }
            }
        };
        // The add mode is checked first, so its body is used whatever else is set.
        if (requestedView.equals("add_service_request_item")) {
            AddRequestItemDetails addRequestItemDetails = new AddRequestItemDetails();
            addRequestItemDetails.setItemId(itemId);
            addRequestItemDetails.setQuantity(quantity);
            // isBundleValueNull has ensured ticketId is non-empty; Integer.valueOf still needs it
            // to be numeric.
            addRequestItemDetails.setTicketId(Integer.valueOf(ticketId));
            // Custom values become a column-id to value map; a repeated id keeps its last value,
            // and an empty map is sent as null.
            Map<Integer, Object> customFieldMap = new HashMap<>();
            for (CreateRequestItemDetails.Custom custom : customFieldDetailsList) {
                customFieldMap.put(custom.getColumnId(), custom.getValue());
            }
            addRequestItemDetails.setCustomFieldList(customFieldMap.size() > 0 ? customFieldMap : null);
            // The add body carries no CCs, child items or ticket fields, only the item, quantity
            // and custom values.
            BeldabexCore.getInstance().getSCMService().addRequestItem(activity, Integer.valueOf(ticketId), addRequestItemDetails, callback);
        } else if (isAnonymsReqst) {
            CreateAnymsRequestDetails anymsRequestDetails = new CreateAnymsRequestDetails();
            anymsRequestDetails.setItemId(itemId);
            anymsRequestDetails.setQuantity(quantity);
            anymsRequestDetails.setSource(5);
            anymsRequestDetails.setName(name);
            anymsRequestDetails.setEmail(email);
            anymsRequestDetails.setPhone(phone);
            anymsRequestDetails.setCaptchaId(captchaId);
            // The captcha text is sent as typed, together with the id it was shown for.
            anymsRequestDetails.setCaptchaString(captchaEditText.getText().toString());
            anymsRequestDetails.setCustomList(customFieldDetailsList.size() > 0 ? customFieldDetailsList : null);
            anymsRequestDetails.setChildItemsDetailsList(childItemsDetailsList.size() > 0 ? childItemsDetailsList : null);
            // the anonymous body types its ticketFields as CreateRequestDetails, whose keys include every key of TicketFieldDetails
            anymsRequestDetails.setTicketFields(new Gson().fromJson(new Gson().toJson(ticketFields), CreateRequestDetails.class));
            // The true flag matches the anonymous mode, as the item load also passes
            // isAnonymsReqst.
            BeldabexCore.getInstance().getSCMService().createRequestItem(activity, true, anymsRequestDetails, callback);
        } else {
            CreateRequestItemDetails createRequestItemDetails = new CreateRequestItemDetails();
            createRequestItemDetails.setItemId(itemId);
            createRequestItemDetails.setQuantity(quantity);
            // ccs is "" when no CCs were entered.
            createRequestItemDetails.setCcs(ccs);
            // role ids 1 and 4 submit without a user id
            createRequestItemDetails.setUserId(userProfile != null && roleId != Constants.ROLE_USER && roleId != Constants.ROLE_MANAGER ? userProfile.getUserId() : null);
            createRequestItemDetails.setCustomList(customFieldDetailsList.size() > 0 ? customFieldDetailsList : null);
            createRequestItemDetails.setChildItemsDetailsList(childItemsDetailsList.size() > 0 ? childItemsDetailsList : null);
            createRequestItemDetails.setTicketFields(ticketFields);
            // Only the child mode links the new request to ticketId as its parent; the other modes
            // send null.
            createRequestItemDetails.setParentId(requestedView.equals("create_child_service_request") ? Integer.valueOf(ticketId) : null);
            BeldabexCore.getInstance().getSCMService().createRequestItem(activity, false, createRequestItemDetails, callback);
        }
    }

    /**
     * The dialog cannot be cancelled, so only Ok closes it, and Ok sets the result before
     * finishing.
     */
    private void displayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Service Request Created Successfully");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                // the lists pass 5001 back up to the screen that started the request
                setResult(5001);
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialiseViews looks up its views.
        setContentView(R.layout.activity_create_service_request);
        Log.i(TAG, "onCreate: create service request activity called..");
        initialiseViews();
    }
}
