/*
 * Loads one service catalog, category or item into a form so it can be edited, cloned or deleted;
 * the launch bundle supplies the record's id and type. Loading is a chain of asynchronous steps:
 * features (cached or fetched), attachment file properties (stored or fetched), visible-to
 * options, SLA options for items only, and then the record itself. Each step starts the next only
 * on success, and a failure shows the retry view. Option dialogs report back through
 * setSelectedItemsValue, routed by currentDropDownId, and a picked icon is uploaded so that submit
 * can send its returned name. Submit validates the fields and then sends an update or a create;
 * delete asks for confirmation first, and both close the screen with a result code.
 */
package com.beldabex.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateServiceCatalogDetails;
import com.beldabex.android.core.model.CreateServiceCategoryDetails;
import com.beldabex.android.core.model.CreateServiceItemDetails;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.FileProperties;
import com.beldabex.android.core.model.ItemsVisibleToDetails;
import com.beldabex.android.core.model.RequestSlaDetailsList;
import com.beldabex.android.core.model.ServiceCatalogList;
import com.beldabex.android.core.model.ServiceCategoryList;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.UploadImageResponse;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.CustomFieldView;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.dialogviews.CustomOptionsDialogView;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.interfaces.CustomFieldData;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements SelectedItemsListener so the option dialogs opened here can hand a chosen value and
 * id back through setSelectedItemsValue. Each instance works on one record: isBundleValueNull
 * reads the type, view type and id once from the launch bundle, and nothing here changes them
 * afterwards.
 */
public class EditServiceDetailsActivity extends AppCompatActivity implements SelectedItemsListener {

    private static final String TAG = "EditServiceDetailsActvt";
    /**
     * Reference to the activity, used as the context and listener inside the anonymous callbacks
     * and lambdas below, where this would refer to the callback object instead.
     */
    private EditServiceDetailsActivity activity = this;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private ScrollView catalogCategoryView;
    private FeaturesDetails featuresDetails;
    private View retryView;
    private ImageView deleteImgView;
    private TextView emptyTxtView,nameLabelTxtView,subjectLabelTxtView,slaDataTxtView,visibleToDataTxtView,costDataTxtView;
    private TextInputEditText nameEditText, descEditText,shortDescEditText,subjectEditTxt,costEditText;
    private ImageView slaImgView,visibleToImgView,costImgView,iconImgView,editIconImgView;
    /**
     * Holds the loaded catalog after a successful catalog load. Only the record field matching
     * requestedSCMType is ever filled.
     */
    private ServiceCatalogList.ServiceCatalogDetails serviceCatalogDetails;
    /**
     * Loaded category. Submit reads its catalog id, so a saved or cloned category keeps the same
     * parent catalog.
     */
    private ServiceCategoryList.ServiceCategoryDetails serviceCategoryDetails;
    /**
     * Loaded item. updateServiceDetails copies its id, category and every field the form does not
     * edit into the request body, so a successful item load must set it before submit runs. The
     * submit button only becomes visible on that success.
     */
    private ServiceItemsDetails serviceItemsDetails;
    private CheckBox activeCheckBox;
    private LinearLayout itemsDetailsLayout ;
    private ScrollView dynamicFieldScrollView;
    private ScrollView customFieldScrollView;
    private CustomFieldView customFieldView;
    private DynamicFieldView dynamicFieldView;
    private Button submitButton;
    private RelativeLayout visibleToLayout;
    /**
     * Maps each child item of a loaded service item to the CustomFieldData returned when its view
     * was added to customFieldView. An item load clears it before rebuilding the entries, and
     * onRetryClick clears it together with the child views so both stay in step.
     */
    private Map<ServiceItemsDetails.ChildServiceItemsDetails, CustomFieldData> customFieldDataMap = new HashMap<>();
    /**
     * Child items of the loaded item, kept as the server returned them and passed back as the
     * child list in the update or create body.
     */
    private List<ServiceItemsDetails.ChildServiceItemsDetails> childServiceItemsDetailsList = new ArrayList<>();
    /**
     * Paths returned by the image picker. Each result replaces the list, and only its first entry
     * is used as the icon file.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Supported attachment file types, read from the file_properties shared preferences or fetched
     * from the attachment service. Whether the stored set is non-empty decides if the network
     * fetch is skipped.
     */
    private Set<String> supportedFiletypeList = new HashSet<>();
    /**
     * Visible-to choices built by fetchItemsVisibleToList; each option carries the server id, with
     * the name as both label and value. The loaded record's visible-to id is matched against this
     * list to pick the label shown.
     */
    private List<FieldOption> visibleToOptionList = new ArrayList<>();
    /**
     * Request SLA choices, filled only on the item path by fetchRequestSlaDetailsList. They feed
     * the SLA dialog and are used to show the loaded item's SLA name.
     */
    private List<FieldOption> requestSLAOptionList = new ArrayList<>();
    /**
     * Default visible-to id and label, used until a loaded record or a dialog choice replaces
     * them. A loaded record sets visibleToId to its own value even when that is null, while
     * visibleToValue changes only when a matching option is found.
     */
    private Integer visibleToId = 1;
    private String visibleToValue = "User";
    /**
     * Currency code sent with an item's cost. It starts as PKR and onRetryClick resets it to PKR;
     * the loaded item's currency or a currency picked in the dialog replaces it.
     */
    private String costType = "PKR";
    /**
     * Local path of the icon file picked last; uploadIconImage sends this file.
     */
    private String filePath = "";
    /**
     * Record type from the launch bundle. SERVICE_ITEM_VIEW, SERVICE_CATALOG_VIEW and
     * SERVICE_CATEGORY_VIEW select the item, catalog and category branches throughout; an empty
     * string means the bundle did not carry it.
     */
    private String requestedSCMType = "";
    /**
     * EDIT_SCM_OPTION means edit: the delete icon can show and submit updates the record at
     * serviceId. Any other non-empty value takes the clone path, which shows clone titles and
     * creates a new record on submit.
     */
    private String requestedViewType = "";
    /**
     * Record id from the bundle. It is -1 when the key is missing, and isBundleValueNull accepts
     * only values above zero.
     */
    private Integer serviceId = null;
    /**
     * SLA id of the item, from the loaded record or the SLA dialog. Only the item body sends it.
     */
    private Integer slaRefId = null;
    /**
     * Icon name on the server side, sent on submit. It starts empty, takes the loaded record's
     * icon and is replaced after a successful upload; submit will not proceed while it is empty.
     */
    private String iconName = "";
    /**
     * Tells setSelectedItemsValue which field a dialog result belongs to. Each dialog opener sets
     * it just before showing its dialog: 984 for currency, 987 for visible-to and 983 for SLA. A
     * result is routed by whatever value was set last.
     */
    private Integer currentDropDownId = 984;

    /**
     * Sets the layout and leaves everything else to initialiseViews, including reading the bundle
     * and starting the load chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_service_details);
        Log.i(TAG, "onCreate: edit service details activity called..");
        initialiseViews();
    }

    /**
     * Closes the screen without setting a result. The caller therefore gets the default cancelled
     * result rather than one of the codes set after a save or a delete.
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Binds the views, sets input behaviour, then checks the bundle and either shows an error or
     * starts loading. The title and most listeners are set after that branch, so they are set in
     * both cases. The SLA and cost listeners are not set here; an item load attaches them.
     */
    private void initialiseViews(){
        Log.i(TAG, "initialiseViews: method called..");
        toolbar = findViewById(R.id.edit_service_details_activity_toolbar);
        progressBar = findViewById(R.id.edit_service_details_activity_progress_bar);
        catalogCategoryView = findViewById(R.id.edit_service_details_activity_catalog_category_scroll_view);
        deleteImgView = findViewById(R.id.edit_service_details_activity_delete_img_view);
        nameLabelTxtView = findViewById(R.id.edit_service_details_activity_name_label_txt_view);
        subjectLabelTxtView = findViewById(R.id.edit_service_details_activity_subject_label_txt_view);
        submitButton = findViewById(R.id.edit_service_details_activity_submit_button);

        nameEditText = findViewById(R.id.edit_service_details_activity_name_edit_txt);
        subjectEditTxt = findViewById(R.id.edit_service_details_activity_subject_edit_txt);
        descEditText = findViewById(R.id.edit_service_details_activity_desc_edit_txt);
        shortDescEditText = findViewById(R.id.edit_service_details_activity_short_desc_edit_txt);

        slaDataTxtView = findViewById(R.id.edit_service_details_activity_request_sla_dropdown_data_txt_view);
        slaImgView = findViewById(R.id.edit_service_details_activity_request_sla_dropdown_arrow_img_view);
        visibleToImgView = findViewById(R.id.edit_service_details_activity_visible_to_dropdown_arrow_img_view);
        visibleToDataTxtView = findViewById(R.id.edit_service_details_activity_visible_to_dropdown_data_txt_view);
        visibleToLayout = findViewById(R.id.edit_service_details_activity_visible_to_dropdown_layout);

        costEditText = findViewById(R.id.edit_service_details_activity_cost_edit_txt);
        costDataTxtView = findViewById(R.id.edit_service_details_activity_cost_data_txt_view);
        costImgView = findViewById(R.id.edit_service_details_activity_cost_img_view);
        activeCheckBox = findViewById(R.id.edit_service_details_activity_active_check_box);
        retryView = findViewById(R.id.edit_service_details_activity_retry_view);

        emptyTxtView = findViewById(R.id.edit_service_details_activity_empty_txt_view);
        itemsDetailsLayout = findViewById(R.id.edit_service_details_activity_item_details_layout);
        customFieldScrollView = findViewById(R.id.edit_service_details_activity_custom_field_view_layout);
        dynamicFieldScrollView = findViewById(R.id.edit_service_details_activity_dynamic_view_layout);
        customFieldView = findViewById(R.id.edit_service_details_activity_custom_view);
        dynamicFieldView = findViewById(R.id.edit_service_details_activity_dynamic_view);

        iconImgView = findViewById(R.id.edit_service_details_activity_icon_img_view);
        editIconImgView = findViewById(R.id.edit_service_details_activity_edit_icon_img_view);

        // ic_close is tinted with the primary colour through SRC_IN, which keeps the icon's shape
        // and replaces its colour. It then becomes the navigation icon that closes the screen.
        Drawable upArrow = ContextCompat.getDrawable(activity, R.drawable.ic_close);
        upArrow.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN));
        toolbar.setNavigationIcon(upArrow);
        // The listener is on the navigation icon.
        toolbar.setNavigationOnClickListener(view -> activity.onBackClick(view));
        // Text fields use the plain text input class, so the keyboard offers no number or email
        // layout for them.
        descEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        shortDescEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        subjectEditTxt.setInputType(InputType.TYPE_CLASS_TEXT);
        costEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        // The cost field takes a decimal number instead of the TYPE_CLASS_TEXT set a few lines
        // above. Only this later call takes effect.
        costEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // The keyboard shows a done action for the name field instead of moving to the next one.
        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Name, subject and cost stay on one line, while the two description fields can wrap
        // across several lines.
        subjectEditTxt.setSingleLine(true);
        nameEditText.setSingleLine(true);
        costEditText.setSingleLine(true);
        descEditText.setSingleLine(false);
        shortDescEditText.setSingleLine(false);
        // isBundleValueNull is also called for its side effects. It fills requestedSCMType,
        // requestedViewType and serviceId, which the title switch below and every later load and
        // submit step read, so it must run first.
        if(isBundleValueNull()){
            Log.i(TAG, "initialiseViews: bundle value is null");
            // Without a valid bundle, the form, submit and delete controls are hidden and
            // loading_error is shown. fetchFeaturesDetails is never called on this branch, so no
            // request is made.
            deleteImgView.setVisibility(View.GONE);
            catalogCategoryView.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.loading_error));
        }else{
            Log.i(TAG, "initialiseViews: bundle value is not null..");
            // fetchFeaturesDetails hides the delete icon again at its start. After that, only the
            // load callbacks show it, and they do so only for edit requests.
            if(requestedViewType.equals("EDIT_SCM_OPTION")){
                deleteImgView.setVisibility(View.VISIBLE);
            }
            // Starts the chain: features, file properties, visible-to options, SLA options for
            // items, and finally the record. Each step calls the next only when it succeeds.
            fetchFeaturesDetails();
        }
        // The title comes from the two bundle strings. For example, SERVICE_CATALOG_VIEW with a
        // view type other than EDIT_SCM_OPTION gives "Clone Catalog Details". When the bundle was
        // missing, requestedSCMType is still empty and the default title is used.
        switch (requestedSCMType) {
            case "SERVICE_ITEM_VIEW":
                if(requestedViewType.equals("EDIT_SCM_OPTION")){
                    toolbar.setTitle("Edit Items Details");
                }else{
                    toolbar.setTitle("Clone Items Details");
                }
                break;
            case "SERVICE_CATALOG_VIEW":
                if(requestedViewType.equals("EDIT_SCM_OPTION")){
                    toolbar.setTitle("Edit Catalog Details");
                }else{
                    toolbar.setTitle("Clone Catalog Details");
                }
                break;
            case "SERVICE_CATEGORY_VIEW":
                if(requestedViewType.equals("EDIT_SCM_OPTION")){
                    toolbar.setTitle("Edit Category Details");
                }else{
                    toolbar.setTitle("Clone Category Details");
                }
                break;
            default:
                toolbar.setTitle("Edit Information");
                break;
        }

        // The icon, visible-to, delete, submit and retry listeners are attached here for every
        // type. The delete icon only becomes visible for edit requests, so a delete cannot start
        // from a clone screen.
        editIconImgView.setOnClickListener(view -> activity.onEditIconClick(view));
        visibleToDataTxtView.setOnClickListener(view -> activity.onVisibleToClick(view));
        visibleToImgView.setOnClickListener(view -> activity.onVisibleToArrowClick(view));
        deleteImgView.setOnClickListener(view -> activity.onDeleteClick(view));
        submitButton.setOnClickListener(view -> activity.onSubmitClick(view));
        // The reload button sits inside the retry view, so it is looked up through retryView
        // rather than through the activity.
        retryView.findViewById(R.id.reload_button).setOnClickListener(view -> activity.onRetryClick(view));
    }

    private void cloneServiceDetails(){
        Log.i(TAG, "cloneServiceDetails: method called..");
    }

    /**
     * Opens the image picker from CommonUtils. onActivityResult reads a SELECTED_PHOTOS list for
     * request code 233 and uploads the first path as the new icon.
     */
    private void onEditIconClick(View view){
        CommonUtils.OpenImagePicker(activity);
    }

    /**
     * Sets the route to 987 before showing the dialog, so the chosen option updates visibleToId,
     * visibleToValue and the label. Until fetchItemsVisibleToList succeeds, the dialog gets the
     * empty list this field starts with.
     */
    private void onVisibleToClick(View view){
        currentDropDownId = 987;
        CustomOptionsDialogView optionsDialogView = new CustomOptionsDialogView("Choose Visible To",activity,visibleToOptionList);
        optionsDialogView.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Tapping the arrow opens the same visible-to dialog, with the same route and options as
     * tapping the label.
     */
    private void onVisibleToArrowClick(View view){
        currentDropDownId = 987;
        CustomOptionsDialogView optionsDialogView = new CustomOptionsDialogView("Choose Visible To",activity,visibleToOptionList);
        optionsDialogView.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Route 983 sends the chosen id to slaRefId. This listener is attached only after an item
     * loads, so catalog and category screens never open it.
     */
    private void onSlaClick(View view){
        currentDropDownId = 983;
        CustomOptionsDialogView optionsDialogView = new CustomOptionsDialogView("Choose Request SLA",activity,requestSLAOptionList);
        optionsDialogView.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Does the same as onSlaClick, with the same route and options, for a tap on the arrow.
     */
    private void onSlaArrowClick(View view){
        currentDropDownId = 983;
        CustomOptionsDialogView optionsDialogView = new CustomOptionsDialogView("Choose Request SLA",activity,requestSLAOptionList);
        optionsDialogView.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Route 984 makes setSelectedItemsValue treat the result as a currency code. The currency
     * choices come from DropDownOptionsDialogView for id 984, not from a list held here. Like the
     * SLA picker, it is attached only after an item loads.
     */
    private void onCostClick(View view){
        currentDropDownId = 984;
        DropDownOptionsDialogView dialogView = new DropDownOptionsDialogView(activity,"Choose Currency",984,null,false);
        dialogView.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Does the same as onCostClick for a tap on the arrow, opening the same currency dialog with
     * route 984.
     */
    private void onCostArrowClick(View view){
        currentDropDownId = 984;
        DropDownOptionsDialogView dialogView = new DropDownOptionsDialogView(activity,"Choose Currency",984,null,false);
        dialogView.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Picks a confirmation text by record type, with the generic text for any other type, and
     * shows the Yes/No dialog. The delete request is sent only after Yes.
     */
    private void onDeleteClick(View view){
        String message = "Are you sure you want delete this ?";
        switch (requestedSCMType){
            case "SERVICE_ITEM_VIEW":
                message = "Are you sure you want delete this item ?";
                break;
            case "SERVICE_CATALOG_VIEW":
                message = "Are you sure you want delete this catalog ?";
                break;
            case "SERVICE_CATEGORY_VIEW":
                message = "Are you sure you want delete this category ?";
                break;
        }
        displayDialog(message);
    }

    /**
     * The checks run in a fixed order and stop at the first failure, showing one dialog for it.
     * For example, with both name and description empty only the name warning appears; once the
     * name is filled, the next submit shows the description warning. Each field is tested as the
     * Editable and as its string. Cost is not checked here; updateServiceDetails parses it.
     */
    private void onSubmitClick(View view){
        if(CommonUtils.checkIsEmpty(nameEditText.getText()) || CommonUtils.checkIsEmpty(nameEditText.getText().toString())){
            String nameWarningMsg = "Please fill the item name field";
            switch (requestedSCMType){
                case "SERVICE_ITEM_VIEW":
                    nameWarningMsg = "Please fill the item name field";
                    break;
                case "SERVICE_CATALOG_VIEW":
                    nameWarningMsg = "Please fill the catalog name field";
                    break;
                case "SERVICE_CATEGORY_VIEW":
                    nameWarningMsg = "Please fill the category name field";
                    break;
            }
            CommonUtils.displayDialog(nameWarningMsg,activity);
        }else if(CommonUtils.checkIsEmpty(descEditText.getText()) || CommonUtils.checkIsEmpty(descEditText.getText().toString())){
            CommonUtils.displayDialog("Please fill the description field",activity);
        }else if(CommonUtils.checkIsEmpty(shortDescEditText.getText()) || CommonUtils.checkIsEmpty(shortDescEditText.getText().toString())){
            CommonUtils.displayDialog("Please fill the short description field",activity);
        }
        else if(CommonUtils.checkIsEmpty(iconName)){
            // iconName is empty when the loaded record had no icon or the last upload failed, so
            // such a record cannot be saved until an icon uploads.
            CommonUtils.displayDialog("Please choose a icon",activity);
        }else if(requestedSCMType.equals("SERVICE_ITEM_VIEW") && (CommonUtils.checkIsEmpty(subjectEditTxt.getText())
                || CommonUtils.checkIsEmpty(subjectEditTxt.getText().toString()))){
            // The subject check applies to items only, since catalog and category screens keep the
            // subject field hidden.
            CommonUtils.displayDialog("Please fill the subject field",activity);
        }
        else{
            updateServiceDetails();
        }
    }

    /**
     * Clears the form fields, currency, icon name, file path, visible-to options and child views,
     * then restarts the load chain from features. visibleToId, visibleToValue, slaRefId and the
     * SLA option list keep their values until the reload replaces them.
     */
    private void onRetryClick(View view){
        nameEditText.setText("");
        descEditText.setText("");
        shortDescEditText.setText("");
        subjectEditTxt.setText("");
        costEditText.setText("");
        costType = "PKR";
        iconName = "";
        filePath = "";
        // The label matches the PKR value restored to costType above, in the same "symbol (code)"
        // format used on load and on selection.
        costDataTxtView.setText("Rs (PKR)");
        if(visibleToOptionList != null && visibleToOptionList.size() > 0){
            visibleToOptionList.clear();
        }
        // Child views are removed together with the map, so a reload does not add a second set of
        // child fields beside the old ones.
        if(customFieldDataMap != null && customFieldDataMap.size() > 0){
            customFieldView.removeAllViews();
            customFieldDataMap.clear();
        }
        fetchFeaturesDetails();
    }

    /**
     * Delete confirmation, separate from the CommonUtils.displayDialog used for warnings. Only Yes
     * calls deleteServiceDetails. No, back, or a tap outside (the dialog is cancelable) closes it
     * and sends no request.
     */
    private void displayDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                deleteServiceDetails();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    /**
     * Returns true, meaning the bundle is unusable, unless the "bundle" extra exists,
     * EditServiceId is above zero and both type strings are non-empty. The fields are filled
     * before the check, so an invalid bundle can still leave a type set. For example, a catalog
     * type with no id gives serviceId -1 and returns true, and the title still reads "Clone
     * Catalog Details" or "Edit Catalog Details".
     */
    private boolean isBundleValueNull() {
        boolean isBundleValueNull = true;
        Bundle getIntentBundleData = getIntent().getBundleExtra("bundle");
        if (getIntentBundleData != null) {
            Log.i(TAG, "isBundleValueNull: bundle value is not null");
            requestedSCMType = getIntentBundleData.getString("REQUESTED_SCM_TYPE", "");
            requestedViewType = getIntentBundleData.getString("REQUESTED_VIEW_TYPE", "");
            serviceId = getIntentBundleData.getInt("EditServiceId", -1);
            Log.i(TAG, "isBundleValueNull: serviceId >> " + serviceId + " , requestedView >> " + requestedSCMType +
                    " , requestViewType >> " + requestedViewType);
            if (serviceId > 0 && !CommonUtils.checkIsEmpty(requestedSCMType) &&
                    !CommonUtils.checkIsEmpty(requestedViewType)) {
                isBundleValueNull = false;
            }
        }
        return isBundleValueNull;
    }

    /**
     * Resets the screen to a blank loading state first. It hides the form, subject, delete,
     * submit, retry and empty views, so nothing from an earlier attempt stays visible during a
     * retry. It then uses the features cached in BeldabexCore or fetches them.
     */
    private void fetchFeaturesDetails(){
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        catalogCategoryView.setVisibility(View.GONE);
        itemsDetailsLayout.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        deleteImgView.setVisibility(View.GONE);
        subjectLabelTxtView.setVisibility(View.GONE);
        subjectEditTxt.setVisibility(View.GONE);
        // Features already cached in BeldabexCore skip the network call. A fetched result is stored
        // back with setFeaturesDetails, so later screens can reuse it.
        if(!BeldabexCore.isFeatureDetailsNull()){
            Log.i(TAG,"fetchFeaturesDetails: edit service details : beldabex features details is not null..");
            featuresDetails = BeldabexCore.getFeaturesDetails();
            // To continue, the service request features must be present and enabled. Otherwise an
            // explanatory message takes the form's place and no retry view is shown.
            if(featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()){
                getAttachmentFileProperties();
            }else{
                Log.i(TAG, "fetchFeaturesDetails: edit service details >> scm is not enabled..");
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
            }
        }else{
            Log.i(TAG,"fetchFeaturesDetails: method called..");
            // The progress bar shows only on the network path; the cached path goes on without it
            // until a later step shows it.
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, activity, new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    // Error code 497 ends the screen with that code as its result, and every
                    // callback in this class handles it the same way. Any other error shows the
                    // retry view.
                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: edit service details feature details fetch failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(Result<FeaturesDetails> featuresDetailsResult) {
                    progressBar.setVisibility(View.GONE);
                    // A success without data is treated like a failure and offers a retry.
                    if (featuresDetailsResult != null && featuresDetailsResult.data !=  null) {
                        Log.i(TAG,"onSuccess: edit service details features details not null..");
                        BeldabexCore.setFeaturesDetails(featuresDetailsResult.data);
                        featuresDetails = featuresDetailsResult.data;
                        if(featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()){
                            getAttachmentFileProperties();
                        }else{
                            Log.i(TAG, "fetchFeaturesDetails: edit service details >> scm is not enabled..");
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                        }
                    }else{
                        Log.i(TAG,"onSuccess: edit service details features details fetch failed , connection timeout");
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Loads the supported attachment file types before the form goes on. A stored non-empty set
     * skips the network. Otherwise the attachment properties are fetched and saved to shared
     * preferences, and the chain goes on with fetchItemsVisibleToList.
     */
    public void getAttachmentFileProperties() {
        Log.i(TAG, "getAttachmentFileProperties: method called..");
        SharedPreferences sharedPreferences = getSharedPreferences("file_properties", MODE_PRIVATE);
        // The new set is replaced at once by the stored value, which is null when the key was
        // never written. Null and an empty set both lead to the fetch.
        supportedFiletypeList = new HashSet<>();
        supportedFiletypeList = sharedPreferences.getStringSet("supported_file_type_set", null);
        if (supportedFiletypeList != null && supportedFiletypeList.size() > 0) {
            Log.i(TAG, "getAttachmentFileProperties: supported file type set not null : size >> " + supportedFiletypeList.size());
            fetchItemsVisibleToList();
        } else {
            Log.i(TAG, "getAttachmentFileProperties: supported file type set is null");
            progressBar.setVisibility(View.VISIBLE);
            // The editor is taken before the call so the success callback can write the fetched
            // values.
            SharedPreferences.Editor supportedFileEditor = sharedPreferences.edit();
            BeldabexCore.getInstance().getAttachmentService().fetchAttachmentProperties(activity, new Callback<FileProperties>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if(e.getErrorCode() == 497){
                        setResult(497);
                        finish();
                    }else{
                        Log.i(TAG, "onFailed: getAttachment properties : onFailed >> " + e.getMessage());
                        // The failure paths hide the form and its controls rather than leave a
                        // half-filled form usable; only the retry view stays visible.
                        submitButton.setVisibility(View.GONE);
                        deleteImgView.setVisibility(View.GONE);
                        itemsDetailsLayout.setVisibility(View.GONE);
                        catalogCategoryView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(Result<FileProperties> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response != null && response.data != null) {
                        Log.i(TAG, "onSuccess: file properties value is not null");
                        supportedFiletypeList = new HashSet<>();
                        supportedFiletypeList.addAll(response.data.getFileTypes());
                        Log.i(TAG, "onSuccess: supportedFile size >> " + response.data.getFileSize());
                        // Stores the size limit and the type set. apply writes them in the
                        // background, and the stored set lets later loads skip this request.
                        supportedFileEditor.putInt("supported_file_size", response.data.getFileSize());
                        supportedFileEditor.putStringSet("supported_file_type_set", supportedFiletypeList);
                        supportedFileEditor.apply();
                        fetchItemsVisibleToList();
                    } else {
                        Log.i(TAG, "onSuccess: file properties value is null");
                        submitButton.setVisibility(View.GONE);
                        deleteImgView.setVisibility(View.GONE);
                        itemsDetailsLayout.setVisibility(View.GONE);
                        catalogCategoryView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Turns each visible-to entry into a FieldOption of id, name and name. The options must exist
     * before the record loads, because the record's visible-to id is resolved against them. An
     * empty list counts as a failure and shows the retry view.
     */
    private void fetchItemsVisibleToList(){
        Log.i(TAG,"fetchItemsVisibleToList: method called..");
        progressBar.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        BeldabexCore.getInstance().getSCMService().fetchItemsVisibleToList(activity, new Callback<List<ItemsVisibleToDetails>>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                if(e.getErrorCode() == 497){
                    setResult(e.getErrorCode());
                    finish();
                }else{
                    Log.e(TAG,"onFailed: fetch items visible to options failed : msg >> "+e.getMessage()+" , code >> "+e.getErrorCode());
                    submitButton.setVisibility(View.GONE);
                    deleteImgView.setVisibility(View.GONE);
                    itemsDetailsLayout.setVisibility(View.GONE);
                    catalogCategoryView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Result<List<ItemsVisibleToDetails>> itemsVisibleToDetailsResult) {
                progressBar.setVisibility(View.GONE);
                if (itemsVisibleToDetailsResult != null && itemsVisibleToDetailsResult.data != null &&
                        itemsVisibleToDetailsResult.data.size() > 0) {
                    // A fresh list replaces whatever a previous load left.
                    visibleToOptionList = new ArrayList<>();
                    for(ItemsVisibleToDetails visibleToDetails:itemsVisibleToDetailsResult.data){
                        visibleToOptionList.add(new FieldOption(visibleToDetails.getId(),visibleToDetails.getName(),
                                visibleToDetails.getName()));
                    }
                    // Only items have an SLA, so only they take the extra step. Catalogs and
                    // categories go straight to the record.
                    if(requestedSCMType.equals("SERVICE_ITEM_VIEW")){
                        fetchRequestSlaDetailsList();
                    }else{
                        fetchServiceItemsDetails();
                    }
                }else{
                    Log.i(TAG,"onSuccess: fetch items visible to options list failed , server not response..");
                    itemsDetailsLayout.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    deleteImgView.setVisibility(View.GONE);
                    catalogCategoryView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads the SLA options for items, mapping each to id, SLA name and SLA name, then loads the
     * item. An empty list shows the retry view, so an item cannot be edited until at least one SLA
     * option exists.
     */
    private void fetchRequestSlaDetailsList(){
        Log.i(TAG,"fetchRequestSlaDetailsList: request sla details list is loading..");
        progressBar.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        BeldabexCore.getInstance().getSCMService().fetchAllRequestSlaDetailsList(activity, new Callback<List<RequestSlaDetailsList.RequestSlaDetails>>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                if(e.getErrorCode() == 497){
                    setResult(e.getErrorCode());
                    finish();
                }else{
                    Log.e(TAG,"onFailed: fetch items request sla options failed : msg >> "+e.getMessage()+" , code >> "+e.getErrorCode());
                    submitButton.setVisibility(View.GONE);
                    deleteImgView.setVisibility(View.GONE);
                    itemsDetailsLayout.setVisibility(View.GONE);
                    catalogCategoryView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Result<List<RequestSlaDetailsList.RequestSlaDetails>> requestSlaDetailsResult) {
                progressBar.setVisibility(View.GONE);
                if (requestSlaDetailsResult != null && requestSlaDetailsResult.data != null &&
                        requestSlaDetailsResult.data.size() > 0) {
                    requestSLAOptionList = new ArrayList<>();
                    for(RequestSlaDetailsList.RequestSlaDetails requestSlaDetails:requestSlaDetailsResult.data){
                        requestSLAOptionList.add(new FieldOption(requestSlaDetails.getId(),requestSlaDetails.getSlaName(),
                                requestSlaDetails.getSlaName()));
                    }
                    // The item load starts only after the SLA list is in place, so the loaded
                    // slaRefId can be matched to a name.
                    fetchServiceItemsDetails();
                }else{
                    Log.i(TAG,"onSuccess: request sla details list is null , connection timeout..");
                    itemsDetailsLayout.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    deleteImgView.setVisibility(View.GONE);
                    catalogCategoryView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sets the name label for the type and fetches the record by serviceId, filling the form on
     * success. The three branches share the same failure handling, and each reveals the form and
     * the submit button only after data arrives.
     */
    private void fetchServiceItemsDetails(){
        Log.i(TAG, "fetchServiceItemsDetails: method called : serviceId >> " + serviceId + " , requestedView >> " + requestedSCMType);
        progressBar.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        switch (requestedSCMType) {
            case "SERVICE_ITEM_VIEW":
                nameLabelTxtView.setText("Item Name *");
                // The item branch shows the item layout, the subject field and the SLA and cost
                // controls. It hides the active checkbox, and the item body built on submit
                // carries no active flag.
                BeldabexCore.getInstance().getSCMService().fetchSCMItemsDetails(activity, serviceId, new Callback<ServiceItemsDetails>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        if (e.getErrorCode() == 497) {
                            setResult(e.getErrorCode());
                            finish();
                        } else {
                            Log.e(TAG, "onFailed: fetch service item details failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                            itemsDetailsLayout.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            deleteImgView.setVisibility(View.GONE);
                            catalogCategoryView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(Result<ServiceItemsDetails> servicesItemsDetailsResult) {
                        progressBar.setVisibility(View.GONE);
                        if (servicesItemsDetailsResult != null && servicesItemsDetailsResult.data != null) {
                            Log.i(TAG, "onSuccess: service item details not null : details >> " + servicesItemsDetailsResult.data.toString());
                            // The record the server returned is kept, and updateServiceDetails
                            // copies the fields the form does not edit from it.
                            serviceItemsDetails = new ServiceItemsDetails();
                            serviceItemsDetails = servicesItemsDetailsResult.data;
                            childServiceItemsDetailsList = servicesItemsDetailsResult.data.getChildItemsDetailsList();
                            itemsDetailsLayout.setVisibility(View.VISIBLE);
                            // Delete shows only for edits, the same choice initialiseViews made
                            // before loading.
                            deleteImgView.setVisibility(requestedViewType.equals("EDIT_SCM_OPTION") ? View.VISIBLE : View.GONE);
                            catalogCategoryView.setVisibility(View.VISIBLE);
                            // The checkbox is hidden only on the item path. Catalog and category
                            // loads set its checked state from the record instead.
                            activeCheckBox.setVisibility(View.GONE);
                            submitButton.setVisibility(View.VISIBLE);
                            subjectLabelTxtView.setVisibility(View.VISIBLE);
                            subjectEditTxt.setVisibility(View.VISIBLE);

                            // Each text field is overwritten only when the server value is
                            // non-empty. An empty value leaves the field as it was, which is empty
                            // on the first load and after a retry.
                            if(!CommonUtils.checkIsEmpty(servicesItemsDetailsResult.data.getName())){
                                nameEditText.setText(servicesItemsDetailsResult.data.getName());
                            }
                            if(!CommonUtils.checkIsEmpty(servicesItemsDetailsResult.data.getSubject())){
                                subjectEditTxt.setText(servicesItemsDetailsResult.data.getSubject());
                            }
                            if(!CommonUtils.checkIsEmpty(servicesItemsDetailsResult.data.getDescription())){
                                descEditText.setText(servicesItemsDetailsResult.data.getDescription());
                            }
                            if(!CommonUtils.checkIsEmpty(servicesItemsDetailsResult.data.getShortDescription())){
                                shortDescEditText.setText(servicesItemsDetailsResult.data.getShortDescription());
                            }

                            // A non-empty icon name is fetched into the image view; otherwise a
                            // grey placeholder image is shown.
                            if (!CommonUtils.checkIsEmpty(servicesItemsDetailsResult.data.getIcon())) {
                                CommonUtils.fetchAvatarIcon(activity, iconImgView, servicesItemsDetailsResult.data.getIcon());
                            }else{
                                iconImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity,
                                        R.drawable.ic_image_outline,R.color.grey));
                            }

                            // Set even when empty, so a record without an icon fails the icon
                            // check on submit until one is uploaded.
                            iconName = servicesItemsDetailsResult.data.getIcon();
                            visibleToId = servicesItemsDetailsResult.data.getVisibleTo();
                            // Finds the option whose id equals the record's visible-to id and
                            // shows its value. For example, with options for ids 1 and 2 and
                            // visibleTo 2, the second option's value becomes both visibleToValue
                            // and the label. With no match, the label and visibleToValue keep
                            // their earlier text, while visibleToId holds the record's id.
                            if(visibleToId != null){
                                for(FieldOption fieldDetails:visibleToOptionList){
                                    if(visibleToId.equals(fieldDetails.getOptionId())){
                                        visibleToValue = fieldDetails.getOptionValue();
                                        visibleToDataTxtView.setText(fieldDetails.getOptionValue());
                                        break;
                                    }
                                }
                            }

                            slaRefId = servicesItemsDetailsResult.data.getSlaRefId();
                            // Shows the SLA option that matches slaRefId, taken from the
                            // requestSLAOptionList that fetchRequestSlaDetailsList filled just
                            // before this call. With no match the label stays unchanged, but
                            // slaRefId still holds the record's id.
                            if(slaRefId != null){
                                for(FieldOption fieldOption:requestSLAOptionList){
                                    if(slaRefId.equals(fieldOption.getOptionId())){
                                        slaDataTxtView.setText(fieldOption.getOptionValue());
                                        break;
                                    }
                                }
                            }

                            // The SLA and currency pickers are attached only here, so they respond
                            // only once an item has loaded.
                            slaDataTxtView.setOnClickListener(view -> activity.onSlaClick(view));
                            slaImgView.setOnClickListener(view -> activity.onSlaArrowClick(view));
                            costDataTxtView.setOnClickListener(view -> activity.onCostClick(view));
                            costImgView.setOnClickListener(view -> activity.onCostArrowClick(view));

                            // For each child item, customFieldView builds a view in
                            // EDIT_CHILD_SCM_ITEM_VIEW mode and returns its CustomFieldData, which
                            // is stored against that child. With no children the custom field area
                            // is hidden.
                            if(servicesItemsDetailsResult.data.getChildItemsDetailsList() != null &&
                                    servicesItemsDetailsResult.data.getChildItemsDetailsList().size() > 0){
                                if(customFieldDataMap != null && customFieldDataMap.size() > 0){
                                    customFieldDataMap.clear();
                                }
                                customFieldScrollView.setVisibility(View.VISIBLE);
                                for(ServiceItemsDetails.ChildServiceItemsDetails itemsDetails:
                                        servicesItemsDetailsResult.data.getChildItemsDetailsList()){
                                    Log.i(TAG, "initialiseValues: child item details : id >> " + itemsDetails.getItemId() +
                                            " , is mandatory >> " + itemsDetails.isMandatory());
                                    customFieldDataMap.put(itemsDetails,customFieldView.addRequestItemsChildView(itemsDetails,
                                            activity,getSupportFragmentManager(),"EDIT_CHILD_SCM_ITEM_VIEW",
                                            false));
                                }
                            }else{
                                Log.i(TAG, "initialiseValues: child items details list is null");
                                customFieldScrollView.setVisibility(View.GONE);
                            }

                            // The loaded currency becomes costType whether or not a cost is
                            // present, so a save that does not touch the currency sends it back
                            // unchanged.
                            costType = servicesItemsDetailsResult.data.getCurrency();
                            // The cost label gets a symbol chosen by the upper-cased currency; for
                            // example, currency "usd" gives "$ (USD)". A currency outside the
                            // seven listed codes leaves the label as it was. The label and the
                            // cost field change only when the record has a cost.
                            if(!CommonUtils.checkIsEmpty(servicesItemsDetailsResult.data.getCost())){
                                costEditText.setText(String.valueOf(servicesItemsDetailsResult.data.getCost()));
                                switch (servicesItemsDetailsResult.data.getCurrency().toUpperCase()){
                                    case "AUD":
                                        costDataTxtView.setText("$ (" + servicesItemsDetailsResult.data.getCurrency().toUpperCase()+")");
                                        break;
                                    case "USD":
                                        costDataTxtView.setText("$ (" + servicesItemsDetailsResult.data.getCurrency().toUpperCase()+")");
                                        break;
                                    case "EUR":
                                        costDataTxtView.setText("€ (" + servicesItemsDetailsResult.data.getCurrency().toUpperCase()+")");
                                        break;
                                    case "INR":
                                        costDataTxtView.setText("₹ (" + servicesItemsDetailsResult.data.getCurrency().toUpperCase()+")");
                                        break;
                                    case "GBP":
                                        costDataTxtView.setText("£ (" + servicesItemsDetailsResult.data.getCurrency().toUpperCase()+")");
                                        break;
                                    case "PKR":
                                        costDataTxtView.setText("Rs (" + servicesItemsDetailsResult.data.getCurrency().toUpperCase()+")");
                                        break;
                                    case "JPY":
                                        costDataTxtView.setText("¥ (" + servicesItemsDetailsResult.data.getCurrency().toUpperCase()+")");
                                        break;
                                }
                            }
                        } else {
                            Log.i(TAG, "onSuccess: fetch service item details failed , connection timeout..");
                            itemsDetailsLayout.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            catalogCategoryView.setVisibility(View.GONE);
                            deleteImgView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case "SERVICE_CATALOG_VIEW":
                nameLabelTxtView.setText("Catalog Name *");
                // The catalog branch hides the item layout and the subject field, and sets the
                // active checkbox from the record. It loads no SLA, cost or child fields.
                BeldabexCore.getInstance().getSCMService().fetchSCMCatalogDetails(activity, serviceId, new Callback<ServiceCatalogList.ServiceCatalogDetails>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        if (e.getErrorCode() == 497) {
                            setResult(e.getErrorCode());
                            finish();
                        } else {
                            Log.e(TAG, "onFailed: fetch service catalog details failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                            itemsDetailsLayout.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            deleteImgView.setVisibility(View.GONE);
                            catalogCategoryView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(Result<ServiceCatalogList.ServiceCatalogDetails> serviceCatalogResult) {
                        progressBar.setVisibility(View.GONE);
                        if (serviceCatalogResult != null && serviceCatalogResult.data != null) {
                            Log.i(TAG, "onSuccess: service catalog details not null : details >> " + serviceCatalogResult.data.toString());
                            serviceCatalogDetails = new ServiceCatalogList.ServiceCatalogDetails();
                            serviceCatalogDetails = serviceCatalogResult.data;
                            catalogCategoryView.setVisibility(View.VISIBLE);
                            itemsDetailsLayout.setVisibility(View.GONE);
                            submitButton.setVisibility(View.VISIBLE);
                            deleteImgView.setVisibility(requestedViewType.equals("EDIT_SCM_OPTION") ? View.VISIBLE : View.GONE);
                            subjectLabelTxtView.setVisibility(View.GONE);
                            subjectEditTxt.setVisibility(View.GONE);

                            if(!CommonUtils.checkIsEmpty(serviceCatalogResult.data.getName())){
                                nameEditText.setText(serviceCatalogResult.data.getName());
                            }
                            if(!CommonUtils.checkIsEmpty(serviceCatalogResult.data.getDescription())){
                                descEditText.setText(serviceCatalogResult.data.getDescription());
                            }
                            if(!CommonUtils.checkIsEmpty(serviceCatalogResult.data.getShortDescription())){
                                shortDescEditText.setText(serviceCatalogResult.data.getShortDescription());
                            }

                            if (!CommonUtils.checkIsEmpty(serviceCatalogResult.data.getIcon())) {
                                CommonUtils.fetchAvatarIcon(activity, iconImgView, serviceCatalogResult.data.getIcon());
                            }else{
                                iconImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity,
                                        R.drawable.ic_image_outline,R.color.grey));
                            }
                            iconName = serviceCatalogResult.data.getIcon();

                            visibleToId = serviceCatalogResult.data.getVisibleTo();
                            if(visibleToId != null){
                                for(FieldOption fieldDetails:visibleToOptionList){
                                    if(visibleToId.equals(fieldDetails.getOptionId())){
                                        visibleToValue = fieldDetails.getOptionValue();
                                        visibleToDataTxtView.setText(fieldDetails.getOptionValue());
                                        break;
                                    }
                                }
                            }
                            // The checkbox shows the stored active flag, and submit reads the
                            // checkbox back into the body.
                            activeCheckBox.setChecked(serviceCatalogResult.data.isActive());
                        } else {
                            Log.i(TAG, "onSuccess: fetch service catalog details failed , connection timeout..");
                            itemsDetailsLayout.setVisibility(View.GONE);
                            catalogCategoryView.setVisibility(View.GONE);
                            deleteImgView.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case "SERVICE_CATEGORY_VIEW":
                nameLabelTxtView.setText("Category Name *");
                // The category branch shows the same form as a catalog. The loaded category is
                // kept so submit can reuse its catalog id.
                BeldabexCore.getInstance().getSCMService().fetchSCMCategoryDetails(activity, serviceId, new Callback<ServiceCategoryList.ServiceCategoryDetails>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        if (e.getErrorCode() == 497) {
                            setResult(e.getErrorCode());
                            finish();
                        } else {
                            Log.e(TAG, "onFailed: fetch service category details failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                            itemsDetailsLayout.setVisibility(View.GONE);
                            deleteImgView.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            catalogCategoryView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(Result<ServiceCategoryList.ServiceCategoryDetails> serviceCategoryResult) {
                        progressBar.setVisibility(View.GONE);
                        if (serviceCategoryResult != null && serviceCategoryResult.data != null) {
                            Log.i(TAG, "onSuccess: service category details not null : details >> " +
                                    serviceCategoryResult.data.toString());
                            itemsDetailsLayout.setVisibility(View.GONE);
                            catalogCategoryView.setVisibility(View.VISIBLE);
                            deleteImgView.setVisibility(requestedViewType.equals("EDIT_SCM_OPTION") ? View.VISIBLE : View.GONE);
                            submitButton.setVisibility(View.VISIBLE);
                            serviceCategoryDetails = new ServiceCategoryList.ServiceCategoryDetails();
                            serviceCategoryDetails = serviceCategoryResult.data;
                            if(!CommonUtils.checkIsEmpty(serviceCategoryResult.data.getName())){
                                nameEditText.setText(serviceCategoryResult.data.getName());
                            }
                            if(!CommonUtils.checkIsEmpty(serviceCategoryResult.data.getDescription())){
                                descEditText.setText(serviceCategoryResult.data.getDescription());
                            }
                            if(!CommonUtils.checkIsEmpty(serviceCategoryResult.data.getShortDescription())){
                                shortDescEditText.setText(serviceCategoryResult.data.getShortDescription());
                            }
                            if (!CommonUtils.checkIsEmpty(serviceCategoryResult.data.getIcon())) {
                                CommonUtils.fetchAvatarIcon(activity, iconImgView, serviceCategoryResult.data.getIcon());
                            }else{
                                iconImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity,
                                        R.drawable.ic_image_outline,R.color.grey));
                            }
                            iconName = serviceCategoryResult.data.getIcon();
                            subjectLabelTxtView.setVisibility(View.GONE);
                            subjectEditTxt.setVisibility(View.GONE);
                            visibleToId = serviceCategoryResult.data.getVisibleTo();
                            if(visibleToId != null){
                                for(FieldOption fieldDetails:visibleToOptionList){
                                    if(visibleToId.equals(fieldDetails.getOptionId())){
                                        visibleToValue = fieldDetails.getOptionValue();
                                        visibleToDataTxtView.setText(fieldDetails.getOptionValue());
                                        break;
                                    }
                                }
                            }
                            activeCheckBox.setChecked(serviceCategoryResult.data.isActive());
                        } else {
                            Log.i(TAG, "onSuccess: fetch service category details failed , connection timeout..");
                            itemsDetailsLayout.setVisibility(View.GONE);
                            deleteImgView.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            catalogCategoryView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Builds the body for the loaded type and sends it as an update of serviceId, or for a clone
     * as a new record. Touch stays disabled until one of the callbacks re-enables it, so the form
     * can't be submitted twice while a request is pending.
     */
    private void updateServiceDetails(){
        Log.i(TAG, "updateServiceDetails: method called..");
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.disableTouch(activity);
        switch (requestedSCMType){
            case "SERVICE_ITEM_VIEW":
                Log.i(TAG, "updateServiceDetails: service item view update method called..");
                // Item body: name, descriptions, subject, icon, cost, currency, SLA and visible-to
                // come from the form and the dialogs. Id, category, ordering, flags and dates are
                // copied from the loaded item, so they go back unchanged.
                CreateServiceItemDetails createServiceItemDetails = new CreateServiceItemDetails();
                createServiceItemDetails.setIcon(iconName);
                createServiceItemDetails.setName(nameEditText.getText().toString());
                createServiceItemDetails.setDescription(descEditText.getText().toString());
                createServiceItemDetails.setShortDescription(shortDescEditText.getText().toString());
                createServiceItemDetails.setCategoryId(serviceItemsDetails.getCategoryId());
                // An empty cost field sends null. A non-empty one must parse as a double: "12.5"
                // gives 12.5, but "." alone, which a decimal keyboard allows, throws
                // NumberFormatException. That path hides the progress bar and re-enables touch
                // itself, because no callback will run to do it.
                Double cost = null;
                if (!CommonUtils.checkIsEmpty(costEditText.getText()) &&
                        !CommonUtils.checkIsEmpty(costEditText.getText().toString())) {
                    try {
                        cost = Double.valueOf(costEditText.getText().toString());
                    } catch (NumberFormatException numberFormatException) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(activity);
                        CommonUtils.displayDialog("Please enter a valid cost",activity);
                        return;
                    }
                }
                createServiceItemDetails.setCost(cost);
                createServiceItemDetails.setCurrency(costType);
                createServiceItemDetails.setId(serviceItemsDetails.getId());
                createServiceItemDetails.setOrderBy(serviceItemsDetails.getOrderBy());
                createServiceItemDetails.setPublished(serviceItemsDetails.isPublished());
                createServiceItemDetails.setAllowAttachments(serviceItemsDetails.isAllowAttachments());
                createServiceItemDetails.setSlaRefId(slaRefId);
                createServiceItemDetails.setVisibleTo(visibleToId);
                createServiceItemDetails.setExpireDate(serviceItemsDetails.getExpireDate());
                createServiceItemDetails.setDeliveryTimeVisibility(serviceItemsDetails.isDeliveryTimeVisibility());
                createServiceItemDetails.setDeleted(serviceItemsDetails.isDeleted());
                createServiceItemDetails.setAvailableFrom(serviceItemsDetails.getAvailableFrom());
                createServiceItemDetails.setShowQuantity(serviceItemsDetails.isShowQuantity());
                // The child list received on load is passed back as the item's child items.
                createServiceItemDetails.setChildItemsDetailsList(childServiceItemsDetailsList);
                createServiceItemDetails.setCostVisibility(serviceItemsDetails.isCostVisibility());
                createServiceItemDetails.setSubject(subjectEditTxt.getText().toString());
                // Shared by edit and clone. Success sets result 5025 and closes without reading
                // the returned data. Failure keeps the form open with the user's input and shows
                // the server's message.
                Callback<ServiceItemsDetails> itemCallback = new Callback<ServiceItemsDetails>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(activity);
                        if (e.getErrorCode() == 497) {
                            setResult(e.getErrorCode());
                            finish();
                        } else {
                            Log.e(TAG, "onFailed: update service item failed : msg >> " + e.getMessage() +
                                    " , code >> " + e.getErrorCode());
                            CommonUtils.displayDialog("Update item failed " + e.getMessage(),activity);
                        }
                    }

                    @Override
                    public void onSuccess(Result<ServiceItemsDetails> serviceItemResult) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(activity);
                        CommonUtils.showToast("Service Item Updated Successfully",activity);
                        // A save closes with 5025, while a delete uses 5024, so the caller gets a
                        // different code for each.
                        setResult(5025);
                        finish();
                    }
                };
                // a clone is created as a new record; an edit updates the loaded one
                if (requestedViewType.equals("EDIT_SCM_OPTION")) {
                    BeldabexCore.getInstance().getSCMService().updateSCMItems(activity, serviceId, createServiceItemDetails, itemCallback);
                } else {
                    BeldabexCore.getInstance().getSCMService().createSCMItems(activity, createServiceItemDetails, itemCallback);
                }
                break;
            case "SERVICE_CATALOG_VIEW":
                Log.i(TAG, "updateServiceDetails: service catalog view update method called..");
                // The catalog body holds only form and dialog values and no id. For an edit, the
                // update call addresses the record by serviceId.
                CreateServiceCatalogDetails createServiceCatalogDetails = new CreateServiceCatalogDetails();
                createServiceCatalogDetails.setVisibleTo(visibleToId);
                createServiceCatalogDetails.setIcon(iconName);
                createServiceCatalogDetails.setName(nameEditText.getText().toString());
                createServiceCatalogDetails.setDescription(descEditText.getText().toString());
                createServiceCatalogDetails.setShortDescription(shortDescEditText.getText().toString());
                createServiceCatalogDetails.setActive(activeCheckBox.isChecked());
                Callback<ServiceCatalogList.ServiceCatalogDetails> catalogCallback = new Callback<ServiceCatalogList.ServiceCatalogDetails>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(activity);
                        if (e.getErrorCode() == 497) {
                            setResult(e.getErrorCode());
                            finish();
                        } else {
                            Log.e(TAG, "onFailed: update service catalog failed : msg >> " + e.getMessage() +
                                    " , code >> " + e.getErrorCode());
                            CommonUtils.displayDialog("Update catalog failed " + e.getMessage(),activity);
                        }
                    }

                    @Override
                    public void onSuccess(Result<ServiceCatalogList.ServiceCatalogDetails> serviceCatalogResult) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(activity);
                        CommonUtils.showToast("Service Catalog Updated Successfully",activity);
                        setResult(5025);
                        finish();
                    }
                };
                // a clone is created as a new record; an edit updates the loaded one
                if (requestedViewType.equals("EDIT_SCM_OPTION")) {
                    BeldabexCore.getInstance().getSCMService().updateSCMCatalog(activity, serviceId, createServiceCatalogDetails, catalogCallback);
                } else {
                    BeldabexCore.getInstance().getSCMService().createSCMCatalog(activity, createServiceCatalogDetails, catalogCallback);
                }
                break;
            case "SERVICE_CATEGORY_VIEW":
                Log.i(TAG, "updateServiceDetails: service catalog view update method called..");
                // The category's catalog id comes from the loaded category, so both an edit and a
                // clone stay under the same catalog.
                CreateServiceCategoryDetails createServiceCategoryDetails = new CreateServiceCategoryDetails();
                createServiceCategoryDetails.setVisibleTo(visibleToId);
                createServiceCategoryDetails.setName(nameEditText.getText().toString());
                createServiceCategoryDetails.setDescription(descEditText.getText().toString());
                createServiceCategoryDetails.setIcon(iconName);
                createServiceCategoryDetails.setShortDescription(shortDescEditText.getText().toString());
                createServiceCategoryDetails.setActive(activeCheckBox.isChecked());
                createServiceCategoryDetails.setCatalogId(serviceCategoryDetails.getCatalogId());
                Callback<ServiceCategoryList.ServiceCategoryDetails> categoryCallback = new Callback<ServiceCategoryList.ServiceCategoryDetails>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(activity);
                        if (e.getErrorCode() == 497) {
                            setResult(e.getErrorCode());
                            finish();
                        } else {
                            Log.e(TAG, "onFailed: update service category failed : msg >> " + e.getMessage() +
                                    " , code >> " + e.getErrorCode());
                            CommonUtils.displayDialog("Update category failed " + e.getMessage(),activity);
                        }
                    }

                    @Override
                    public void onSuccess(Result<ServiceCategoryList.ServiceCategoryDetails> s) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(activity);
                        CommonUtils.showToast("Service Category Updated Successfully",activity);
                        setResult(5025);
                        finish();
                    }
                };
                // a clone is created as a new record; an edit updates the loaded one
                if (requestedViewType.equals("EDIT_SCM_OPTION")) {
                    BeldabexCore.getInstance().getSCMService().updateSCMCategory(activity, serviceId, createServiceCategoryDetails, categoryCallback);
                } else {
                    BeldabexCore.getInstance().getSCMService().createSCMCategory(activity, createServiceCategoryDetails, categoryCallback);
                }
                break;
        }
    }

    /**
     * Runs only from the Yes button of the confirmation dialog. It deletes the record of the
     * loaded type by serviceId and sets result 5024 on success. On failure it re-enables touch and
     * keeps the screen open with an error dialog.
     */
    private void deleteServiceDetails(){
        Log.i(TAG, "deleteServiceDetails: method called : serviceId >> " + serviceId + " , requestedView >> " + requestedSCMType);
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.disableTouch(activity);
        switch (requestedSCMType){
            case "SERVICE_ITEM_VIEW":
                Log.i(TAG, "deleteServiceDetails: delete item method called..");
                BeldabexCore.getInstance().getSCMService().deleteSCMItems(activity, serviceId, new Callback<Void>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(activity);
                        if (e.getErrorCode() == 497) {
                            setResult(e.getErrorCode());
                            finish();
                        } else {
                            Log.e(TAG, "onFailed: item delete failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                            CommonUtils.displayDialog("Delete item failed " + e.getMessage(),activity);
                        }
                    }

                    @Override
                    public void onSuccess(Result<Void> voidResult) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, "onSuccess: service item deleted successfully..");
                        CommonUtils.enableTouch(activity);
                        CommonUtils.showToast("Service Item Deleted Successfully",activity);
                        // Touch is re-enabled and the 5024 result set before finish, so the caller
                        // receives it when this screen closes.
                        setResult(5024);
                        finish();
                    }
                });
                break;
            case "SERVICE_CATALOG_VIEW":
                Log.i(TAG, "deleteServiceDetails: delete catalog method called..");
                BeldabexCore.getInstance().getSCMService().deleteSCMCatalog(activity, serviceId, new Callback<Void>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(activity);
                        if (e.getErrorCode() == 497) {
                            setResult(e.getErrorCode());
                            finish();
                        } else {
                            Log.e(TAG, "onFailed: catalog delete failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                            CommonUtils.displayDialog("Delete catalog failed " + e.getMessage(),activity);
                        }
                    }

                    @Override
                    public void onSuccess(Result<Void> voidResult) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, "onSuccess: service catalog deleted successfully..");
                        CommonUtils.enableTouch(activity);
                        CommonUtils.showToast("Service Catalog Deleted Successfully",activity);
                        setResult(5024);
                        finish();
                    }
                });
                break;
            case "SERVICE_CATEGORY_VIEW":
                Log.i(TAG, "deleteServiceDetails: delete category method called..");
                BeldabexCore.getInstance().getSCMService().deleteSCMCategory(activity, serviceId, new Callback<Void>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(activity);
                        if (e.getErrorCode() == 497) {
                            setResult(e.getErrorCode());
                            finish();
                        } else {
                            Log.e(TAG, "onFailed: category delete failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                            CommonUtils.displayDialog("Delete category failed " + e.getMessage(),activity);
                        }
                    }

                    @Override
                    public void onSuccess(Result<Void> voidResult) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, "onSuccess: service category deleted successfully..");
                        CommonUtils.enableTouch(activity);
                        CommonUtils.showToast("Service Category Deleted Successfully",activity);
                        setResult(5024);
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Applies a dialog choice to the field named by currentDropDownId. For currency (984) the
     * label gets the symbol form; for example, "EUR" shows "€ (EUR)". Visible-to (987) stores both
     * value and id. SLA (983) stores only the id and shows the value. Any other route returns
     * without changes.
     */
    @Override
    public void setSelectedItemsValue(String selectedItemValue, Integer selectedItemId) {
        Log.i(TAG, "setSelectedItemsValue: service details dialog view : selectedItemValue >> " + selectedItemValue +
                " , selectedItemId >> " + selectedItemId + " , currentDropDownId >> " + currentDropDownId);
        TextView targetTextView;
        switch (currentDropDownId) {
            case 984:
                Log.i(TAG, "setSelectedItemsValue: cost drop down values is loading..");
                // costType is set before the symbol lookup. A code outside the seven listed still
                // ends up in costType, while the early return leaves the label as it was.
                costType = selectedItemValue;
                switch (selectedItemValue){
                    case "AUD":
                        selectedItemValue = "$ (" + selectedItemValue.toUpperCase()+")";
                        targetTextView = costDataTxtView;
                        break;
                    case "USD":
                        selectedItemValue = "$ (" + selectedItemValue.toUpperCase()+")";
                        targetTextView = costDataTxtView;
                        break;
                    case "EUR":
                        selectedItemValue = "€ (" + selectedItemValue.toUpperCase()+")";
                        targetTextView = costDataTxtView;
                        break;
                    case "INR":
                        selectedItemValue = "₹ (" + selectedItemValue.toUpperCase()+")";
                        targetTextView = costDataTxtView;
                        break;
                    case "GBP":
                        selectedItemValue = "£ (" + selectedItemValue.toUpperCase()+")";
                        targetTextView = costDataTxtView;
                        break;
                    case "PKR":
                        selectedItemValue = "Rs (" + selectedItemValue.toUpperCase()+")";
                        targetTextView = costDataTxtView;
                        break;
                    case "JPY":
                        selectedItemValue = "¥ (" + selectedItemValue.toUpperCase()+")";
                        targetTextView = costDataTxtView;
                        break;
                    default:
                        return;
                }
                break;
            case 987:
                Log.i(TAG, "setSelectedItemsValue: visibleTo drop down values is loading..");
                visibleToValue = selectedItemValue;
                visibleToId = selectedItemId;
                targetTextView = visibleToDataTxtView;
                break;
            case 983:
                Log.i(TAG, "setSelectedItemsValue: sla drop down values is loading..");
                slaRefId = selectedItemId;
                targetTextView = slaDataTxtView;
                break;
            default:
                return;
        }
        // Every branch that reaches here assigns targetTextView and every other branch returns,
        // which is why a single setText at the end compiles.
        targetTextView.setText(selectedItemValue);
    }

    /**
     * For CommonCodes.REQUESTCODE_CAMERA the image picker is opened again; any other request code
     * shows a dialog asking for the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        Log.i(TAG, "onRequestPermissionsResult: requestCode" + requestCode + "grantResult" + grantResult);
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        if (requestCode == CommonCodes.REQUESTCODE_CAMERA) {
            CommonUtils.OpenImagePicker(activity);
        } else {
            CommonUtils.displayDialog("Please allow Needed Permission",activity);
        }
    }

    /**
     * Handles only request 233 with RESULT_OK and a SELECTED_PHOTOS list. The first path becomes
     * filePath and a preview is shown. The file is uploaded straight away, so the new iconName is
     * known before submit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 233) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getStringArrayListExtra("SELECTED_PHOTOS") != null) {
                    // Each result replaces the earlier paths rather than adding to them.
                    photoPaths = new ArrayList<>();
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    Log.i(TAG, "onActivityResult: create service catalog : pathList size >> " + photoPaths.size());
                    // The size check keeps get(0) from running on an empty list.
                    ArrayList<String> filePathList = new ArrayList<>(photoPaths);
                    if (filePathList.size() > 0 ){
                        Log.i(TAG, "onActivityResult: attachment files list is not null : size >> " + filePathList.size());
                        filePath  = filePathList.get(0);
                        // An empty first path skips the preview and the upload. A path that
                        // decodes as an image is previewed; otherwise the view's background is
                        // chosen by the extension read from the file URI, so "icon.png" gives
                        // "png".
                        if (!CommonUtils.checkIsEmpty(filePath)) {
                            Uri filePathURI = Uri.fromFile(new File(filePath));
                            String filetype  = MimeTypeMap.getFileExtensionFromUrl(filePathURI.toString());
                            Log.i(TAG, "onActivityResult: file path is not null : path >> " + filePath+" , fileType >> "+filetype);
                            Bitmap myBitmap = BitmapFactory.decodeFile(filePath);
                            if (myBitmap != null){
                                // Scales to exactly 60 by 60 pixels with filtering and does not
                                // keep the aspect ratio, so a 200 by 100 image is drawn as a
                                // square.
                                Bitmap resized = Bitmap.createScaledBitmap(myBitmap, 60, 60, true);
                                iconImgView.setImageBitmap(resized);
                            }else{
                                Log.i(TAG, "onActivityResult: filetype:  "+filetype );
                                iconImgView.setBackgroundResource(CommonUtils.getImageviewBackground(filetype));
                            }
                            // The upload runs whether or not the file decoded as a bitmap, so the
                            // preview and the upload do not depend on each other.
                            uploadIconImage();
                        }else{
                            Log.i(TAG, "onActivityResult: file path is null..");
                        }
                    }else{
                        Log.i(TAG, "onActivityResult: attachment files list is null");
                    }
                }
            }
        }
    }

    /**
     * Uploads the picked file and stores the server's returned name in iconName, which is what
     * submit sends. The icon is uploaded under the type of the screen (CATALOG, CATEGORY or
     * ITEM). A failed call or an empty name clears iconName, so submit then asks for an icon.
     */
    private void uploadIconImage(){
        Log.i(TAG, "uploadIconImage: filePath >> " + filePath);
        progressBar.setVisibility(View.VISIBLE);
        // The keyboard is hidden and touch blocked during the upload; both callbacks re-enable
        // touch.
        CommonUtils.hideKeyboard(nameEditText,activity);
        CommonUtils.disableTouch(activity);
        // Upload type by record type: SERVICE_ITEM_VIEW gives ITEM, SERVICE_CATEGORY_VIEW gives
        // CATEGORY, and any other value, SERVICE_CATALOG_VIEW included, gives CATALOG.
        BeldabexCore.getInstance().getSCMService().uploadSCMIcon(activity, requestedSCMType.equals("SERVICE_ITEM_VIEW") ? "ITEM"
                : requestedSCMType.equals("SERVICE_CATEGORY_VIEW") ? "CATEGORY" : "CATALOG", filePath, new Callback<UploadImageResponse>() {
            @Override
            public void onFailed(BeldabexException e) {
                // Touch is re-enabled on failure before the 497 check, so the screen is usable
                // again if it stays open.
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                if (e.getErrorCode() == 497) {
                    setResult(e.getErrorCode());
                    finish();
                } else {
                    Log.e(TAG, "onFailed: upload icon failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                    iconName = "";
                    CommonUtils.displayDialog("Icon upload failed , try again",activity);
                }
            }

            @Override
            public void onSuccess(Result<UploadImageResponse> response) {
                // Touch is re-enabled before the name is checked, so an empty name still leaves
                // the form usable with the dialog shown.
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                if (response != null && response.data != null && !CommonUtils.checkIsEmpty(response.data.getName())) {
                    Log.i(TAG, "onSuccess: icon uploaded successfully : name >> " + response.data.getName());
                    iconName = response.data.getName();
                } else {
                    Log.e(TAG, "onSuccess: upload icon failed , connection timeout");
                    iconName = "";
                    CommonUtils.displayDialog("Icon upload failed , connection timeout",activity);
                }
            }
        });

    }
}
