/*
 * Screen for creating a service item in a category passed through the intent's "bundle" extra as
 * "SRCategoryId". On start, initialiseViews checks that id; only when it is positive does it load
 * feature details (cached in BeldabexCore or fetched) and then the supported attachment file types
 * (cached in SharedPreferences or fetched), and the form and submit button appear only after both
 * succeed. On submit, four text fields are checked in order; if an image was picked and no icon
 * name is held yet, the icon is uploaded first and createServiceItem runs from the upload
 * callback, otherwise createServiceItem runs at once. The currency, visible-to and SLA drop-downs
 * share one dialog type and report back through setSelectedItemsValue, routed by
 * currentDropDownId. Any callback or child result with code 497 passes that code back as this
 * screen's result and finishes; a created item returns result 5001.
 */
package com.beldabex.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateServiceItemDetails;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FileProperties;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.UploadImageResponse;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.CustomFieldView;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements SelectedItemsListener so the DropDownOptionsDialogView instances, which are given
 * this activity, can hand the chosen value and id back through setSelectedItemsValue.
 */
public class CreateServiceItemsActivity extends AppCompatActivity implements SelectedItemsListener {

    private static final String TAG = "CreateServiceItemsActvt";
    /**
     * Drop-down id for the request SLA picker; setSelectedItemsValue matches on it to fill
     * slaRefId.
     */
    public static final int REQUEST_SLA_DROP_DOWN = 983;
    /**
     * Explicit reference to this activity, used as the Context and listener inside anonymous
     * callbacks and lambdas, where a bare this would mean the inner object.
     */
    private CreateServiceItemsActivity activity = this;
    private Toolbar toolbar;
    private ScrollView overAllItemView;
    private TextView emptyTxtView;
    private View retryView;
    private ProgressBar progressBar;
    private Button submitButton;
    private TextInputEditText subjectEditText;
    private TextInputEditText nameEditText;
    private TextInputEditText descEditText;
    private TextInputEditText shortDescEditText;
    private ImageView visibleToImgView;
    private TextView visibleToDataTxtView;
    private RelativeLayout visibleToLayout;
    private TextView slaDataTxtView;
    private ImageView slaImgView;
    private RelativeLayout slaLayout;
    private TextInputEditText costEditText;
    private TextView costDataTxtView;
    private ImageView costImgView;
    private CheckBox activeCheckBox;
    private CheckBox allowAttachment;
    private CheckBox showQuantity;
    private ScrollView customFieldScrollView;
    private ScrollView dynamicFieldScrollView;
    private CustomFieldView customFieldView;
    private DynamicFieldView dynamicFieldView;
    /**
     * Replaced with the picker's result list on each successful image pick; only its first entry
     * is used, as filePath.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ImageView iconImgView;
    private ImageView editIconImgView;
    /**
     * File extensions accepted for the icon, checked by CommonUtils.checkFileFormat on submit;
     * filled from SharedPreferences or from the attachment-properties fetch.
     */
    private Set<String> supportedFiletypeList = new HashSet<>();
    /**
     * Id sent as the item's visibleTo value; keeps this default until the visible-to drop-down
     * reports a pick.
     */
    private int visibleToId = 1;
    /**
     * Set from the intent bundle by isBundleValueNull; stays -1 when no bundle is given, and any
     * value of 0 or less blocks loading.
     */
    private Integer categoryId = -1;
    private String visibleToValue = "User";
    /**
     * Sent as the item's currency; replaced by whatever value the currency drop-down returns.
     */
    private String costType = "pkr";
    private String requestedView = "";
    /**
     * Path of the picked icon image; empty until an image is picked, and an empty path makes
     * submit skip the upload.
     */
    private String filePath = "";
    /**
     * Name the server returned for the uploaded icon; cleared on each new pick so the next submit
     * uploads again.
     */
    private String iconName = "";
    /**
     * slaRefId stays null, and is sent as null, until an SLA is picked.
     */
    private Integer serviceId = null,slaRefId = null;
    /**
     * Tells setSelectedItemsValue which drop-down is open: 984 is set by both currency handlers,
     * 987 by both visible-to handlers, REQUEST_SLA_DROP_DOWN by both SLA handlers.
     */
    private Integer currentDropDownId = 984;
    private FeaturesDetails featuresDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_service_items);
        Log.i(TAG, "onCreate: create service items activity called..");
        // All setup, including the start of the data loading chain, happens here, so the layout
        // must be set first for findViewById to resolve.
        initialiseViews();
    }

    /**
     * Uploads the picked file under the "ITEM" type and, on success, continues straight into
     * createServiceItem with the returned name, so a submit is one user action even when it takes
     * two requests.
     */
    private void uploadIconImage(){
        Log.i(TAG, "uploadIconImage: filePath >> "+filePath);
        CommonUtils.hideKeyboard(nameEditText,activity);
        // Touch is disabled for the upload and re-enabled in both callbacks, so every exit path
        // must call enableTouch or the screen stays frozen.
        CommonUtils.disableTouch(activity);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getSCMService().uploadSCMIcon(activity, "ITEM", filePath, new Callback<UploadImageResponse>() {
            @Override
            public void onFailed(BeldabexException exception) {
                CommonUtils.enableTouch(activity);
                progressBar.setVisibility(View.GONE);
                // Code 497 ends this screen and passes the code to the caller instead of showing
                // an error.
                if(exception.getErrorCode() == 497){
                    setResult(exception.getErrorCode());
                    finish();
                }else{
                    Log.e(TAG, "onFailed: upload icon failed : msg >> "+exception.getMessage()+" , code >> "+exception.getErrorCode());
                    CommonUtils.displayDialog("Icon upload failed , try again",activity);
                }
            }

            @Override
            public void onSuccess(Result<UploadImageResponse> result) {
                CommonUtils.enableTouch(activity);
                progressBar.setVisibility(View.GONE);
                // A missing result or a blank returned name counts as a failure: iconName stays
                // empty, so the next submit uploads again.
                if(result!=null && result.data!=null && !CommonUtils.checkIsEmpty(result.data.getName())){
                    Log.i(TAG, "onSuccess: icon uploaded successfully : name >> "+result.data.getName());
                    iconName = result.data.getName();
                    createServiceItem();
                }else{
                    Log.e(TAG, "onSuccess: upload icon failed , connection timeout");
                    CommonUtils.displayDialog("Icon upload failed , connection timeout",activity);
                }
            }
        });
    }

    /**
     * Bound to the retry view's reload button by reloadView; restarts the loading chain from the
     * feature details.
     */
    private void onRetryClicked(View view){
        retryView.setVisibility(View.GONE);
        fetchFeaturesDetails();
    }

    /**
     * Loads feature details and proceeds only when service requests are enabled. Cached details in
     * BeldabexCore are reused; otherwise they are fetched and cached there for later screens.
     */
    private void fetchFeaturesDetails(){

        // Hides every content view before loading, so after the chain only one state shows: form,
        // retry view or disabled message.
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        overAllItemView.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);

        // Cached details skip the network; the enabled check that follows is the same one the
        // fetch path runs.
        if(!BeldabexCore.isFeatureDetailsNull()){
            Log.i(TAG, "fetchFeaturesDetails: create service items : beldabex features details is not null..");
            featuresDetails = BeldabexCore.getFeaturesDetails();
            if(featuresDetails.getServiceRequestFeatures()!=null && featuresDetails.getServiceRequestFeatures().isEnabled()){
                // Next step in the loading chain; the form becomes visible only inside
                // getAttachmentFileProperties.
                getAttachmentFileProperties();
            }else{
                Log.i(TAG, "fetchFeaturesDetails: create service items >> scm is not enabled..");
                // Disabled or missing service-request features end the chain with a message and no
                // retry button, since retrying would read the same details.
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Service Request is Disabled " +
                        "(or) Service Request Details null. call #BeldabexCore.getInstance()." +
                        "getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
            }
        }else{
            Log.i(TAG, "fetchFeaturesDetails: method called..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, activity, new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if(exception.getErrorCode() == 497){
                        setResult(exception.getErrorCode());
                        finish();
                    }else{
                        Log.e(TAG, "onFailed: create service items feature details fetch failed : msg >> "+exception.getMessage()+" , code >> "+exception.getErrorCode());
                        // Both a failed fetch and a null result fall back to the retry view.
                        reloadView();
                    }
                }

                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    if(result!=null && result.data!=null){
                        Log.i(TAG, "onSuccess: create service items features details not null..");
                        // Stores the fetched details in BeldabexCore so the cached branch above is
                        // taken the next time this method runs.
                        BeldabexCore.setFeaturesDetails(result.data);
                        featuresDetails = result.data;
                        if(featuresDetails.getServiceRequestFeatures()!=null && featuresDetails.getServiceRequestFeatures().isEnabled()){
                            getAttachmentFileProperties();
                        }else{
                            Log.i(TAG, "onSuccess: create service items >> scm is not enabled..");
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Service Request is Disabled " +
                                    "(or) Service Request Details null. call #BeldabexCore.getInstance()." +
                                    "getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                        }
                    }else{
                        Log.i(TAG, "onSuccess: create service items features details fetch failed , connection timeout");
                        reloadView();
                    }
                }
            });
        }

    }

    /**
     * Last step of the loading chain: the form and submit button are shown only once a non-empty
     * set of supported file types is known. A cached set found in the "file_properties"
     * preferences is used at once; an empty or missing set triggers a fetch whose result is saved
     * there, along with the maximum file size.
     */
    public void getAttachmentFileProperties() {

        Log.i(TAG, "getAttachmentFileProperties: method called..");
        SharedPreferences sharedPreferences = getSharedPreferences("file_properties",Context.MODE_PRIVATE);
        supportedFiletypeList = new HashSet<>();
        // getStringSet returns null when nothing is stored, which replaces the empty set created
        // just above.
        supportedFiletypeList = sharedPreferences.getStringSet("supported_file_type_set",null);
        // A stored but empty set is treated like a missing one, so the types are fetched again.
        if (supportedFiletypeList != null && supportedFiletypeList.size() > 0) {
            Log.i(TAG, "getAttachmentFileProperties: supported file type set not null : size >> " + supportedFiletypeList.size());
            overAllItemView.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            Log.i(TAG, "getAttachmentFileProperties: supported file type set is null");
            // nothing cached yet, collect the fetched types in a fresh set
            supportedFiletypeList = new HashSet<>();
            progressBar.setVisibility(View.VISIBLE);
            // The editor is created before the async call and used inside its callback to save the
            // fetched values.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            BeldabexCore.getInstance().getAttachmentService().fetchAttachmentProperties(activity, new Callback<FileProperties>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497) {
                        setResult(497);
                        finish();
                    } else {
                        Log.i(TAG, "onFailed: getAttachment properties : onFailed >> " + exception.getMessage());
                        reloadView();
                    }
                }

                @Override
                public void onSuccess(Result<FileProperties> result) {
                    progressBar.setVisibility(View.GONE);
                    if(result!=null && result.data!=null){
                        Log.i(TAG, "onSuccess: file properties value is not null");
                        overAllItemView.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        // Types are added to the fresh set built above; that same set is then
                        // written back to preferences.
                        supportedFiletypeList.addAll(result.data.getFileTypes());
                        Log.i(TAG, "onSuccess: supportedFile size >> "+result.data.getFileSize());
                        editor.putInt("supported_file_size",result.data.getFileSize());
                        editor.putStringSet("supported_file_type_set", supportedFiletypeList);
                        editor.apply();
                    }else{
                        Log.i(TAG, "onSuccess: file properties value is null");
                        reloadView();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 233: result of the image picker
        if(requestCode == 233){
            // Only a successful pick with data is used; a cancelled picker leaves filePath and
            // iconName as they were.
            if(resultCode == Activity.RESULT_OK && data!=null) {
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                ArrayList<String> pathList = new ArrayList<>(photoPaths);
                Log.i(TAG, "onActivityResult: create service items : pathList size >> "+photoPaths.size());
                if(pathList.size()>0){
                    Log.i(TAG, "onActivityResult: attachment files list is not null : size >> "+pathList.size());
                    // Only the first selected path becomes the icon; clearing iconName forces a
                    // new upload on the next submit.
                    filePath = pathList.get(0);
                    iconName = "";
                    if(!CommonUtils.checkIsEmpty(filePath)){
                        Uri selectedImage = Uri.fromFile(new File(filePath));
                        // The extension is read from the file URI and is used only to choose a
                        // fallback image when the file cannot be decoded as a bitmap.
                        String fileType = MimeTypeMap.getFileExtensionFromUrl(selectedImage.toString());
                        Log.i(TAG, "onActivityResult: file path is not null : path >> "+filePath+" , fileType >> "+fileType);
                        Bitmap bm = BitmapFactory.decodeFile(filePath);
                        if(bm!=null){
                            // The decoded image is scaled to 60 by 60 pixels before display.
                            bm = Bitmap.createScaledBitmap(bm,60,60,true);
                            iconImgView.setImageBitmap(bm);
                        }else{
                            Log.i(TAG, "addFile: filetype:  "+fileType);
                            iconImgView.setBackgroundResource(CommonUtils.getImageviewBackground(fileType));
                        }
                    }else{
                        Log.i(TAG, "onActivityResult: file path is null..");
                    }
                }else{
                    Log.i(TAG, "onActivityResult: attachment files list is null");
                }
            }
        }else if(resultCode == 497){
            Log.i(TAG, "onActivityResult: create service items token expired..");
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Failure state for the loading chain: hides the form, shows the retry view and binds its
     * reload button to onRetryClicked, so the button is set every time this runs.
     */
    private void reloadView(){
        Log.i(TAG, "reloadView: method called..");
        retryView.setVisibility(View.VISIBLE);
        overAllItemView.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        retryView.findViewById(R.id.reload_button).setOnClickListener(this::onRetryClicked);
    }

    private void initialiseViews(){
        Log.i(TAG, "initialiseViews: method called..");

        toolbar = findViewById(R.id.create_service_items_toolbar_layout);
        overAllItemView = findViewById(R.id.create_service_items_activity_item_view);
        emptyTxtView = findViewById(R.id.create_service_items_empty_txt_view);
        retryView = findViewById(R.id.create_service_items_retry_view);
        progressBar = findViewById(R.id.create_service_items_progress_bar);
        submitButton = findViewById(R.id.create_service_items_activity_submit_button);
        subjectEditText = findViewById(R.id.create_service_items_activity_subject_edit_txt);
        nameEditText = findViewById(R.id.create_service_items_activity_name_edit_txt);
        descEditText = findViewById(R.id.create_service_items_activity_desc_edit_txt);
        shortDescEditText = findViewById(R.id.create_service_items_activity_short_desc_edit_txt);
        visibleToImgView = findViewById(R.id.create_service_items_activity_visible_to_dropdown_arrow_img_view);
        visibleToDataTxtView = findViewById(R.id.create_service_items_activity_visible_to_dropdown_data_txt_view);
        visibleToLayout = findViewById(R.id.create_service_items_activity_visible_to_dropdown_layout);
        slaDataTxtView = findViewById(R.id.create_service_items_activity_request_sla_dropdown_data_txt_view);
        slaImgView = findViewById(R.id.create_service_items_activity_request_sla_dropdown_arrow_img_view);
        slaLayout = findViewById(R.id.create_service_items_activity_request_sla_dropdown_layout);
        costEditText = findViewById(R.id.create_service_items_activity_cost_edit_txt);
        costDataTxtView = findViewById(R.id.create_service_items_activity_cost_data_txt_view);
        costImgView = findViewById(R.id.create_service_items_activity_cost_img_view);
        activeCheckBox = findViewById(R.id.create_service_items_activity_active_check_box);
        allowAttachment = findViewById(R.id.create_service_items_activity_allow_attachment_check_box);
        showQuantity = findViewById(R.id.create_service_items_activity_show_quantity_check_box);
        customFieldScrollView = findViewById(R.id.create_service_items_activity_custom_field_view_layout);
        dynamicFieldScrollView = findViewById(R.id.create_service_items_activity_dynamic_view_layout);
        customFieldView = findViewById(R.id.create_service_items_activity_custom_view);
        dynamicFieldView = findViewById(R.id.create_service_items_activity_dynamic_view);
        iconImgView = findViewById(R.id.create_service_items_activity_icon_img_view);
        editIconImgView = findViewById(R.id.create_service_items_activity_edit_icon_img_view);

        toolbar.setTitle("Create Service Item");
        // The close icon is tinted with the primary color and finishes the screen when tapped,
        // without setting a result.
        Drawable drawable= androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_close);
        drawable.setColorFilter(new PorterDuffColorFilter(
                androidx.core.content.ContextCompat.getColor(activity,R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN));
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(view -> activity.onCloseClicked(view));

        descEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        shortDescEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        subjectEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        costEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        subjectEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        costEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEditText.setSingleLine(true);
        costEditText.setSingleLine(true);
        // setSingleLine(false) comes after setInputType, so the two description fields end up
        // multi-line while name and cost stay single-line.
        descEditText.setSingleLine(false);
        shortDescEditText.setSingleLine(false);

        editIconImgView.setOnClickListener(view -> activity.onEditIconClicked(view));

        // A missing bundle or a category id of 0 or less shows the loading error and leaves the
        // form and submit button hidden.
        if(isBundleValueNull()){
            Log.i(TAG, "initialiseViews: bundle value is null");
            overAllItemView.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.loading_error));
        }else{
            Log.i(TAG, "initialiseViews: bundle value is not null..");
            overAllItemView.setVisibility(View.VISIBLE);
            emptyTxtView.setVisibility(View.GONE);
            // The form is shown here, but fetchFeaturesDetails hides it again straight away while
            // it loads; submit stays hidden until file types are known.
            submitButton.setVisibility(View.GONE);
        }

        visibleToDataTxtView.setOnClickListener(view -> activity.onVisibleToDataClicked(view));
        visibleToImgView.setOnClickListener(view -> activity.onVisibleToArrowClicked(view));
        costDataTxtView.setOnClickListener(view -> activity.onCostDataClicked(view));
        costImgView.setOnClickListener(view -> activity.onCostArrowClicked(view));
        slaDataTxtView.setOnClickListener(view -> activity.onSlaDataClicked(view));
        slaImgView.setOnClickListener(view -> activity.onSlaArrowClicked(view));
        submitButton.setOnClickListener(view -> activity.onSubmitClicked(view));

        // The feature fetch runs only when the bundle check passed above.
        if(categoryId > 0){
            fetchFeaturesDetails();
        }
    }

    /**
     * Returns true when there is no "bundle" extra or its "SRCategoryId" is 0 or less, and as a
     * side effect stores the read id in categoryId. Example: a bundle without that key gives -1,
     * so the result is true and categoryId becomes -1.
     */
    private boolean isBundleValueNull(){
        boolean isNull = true;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle!=null){
            categoryId = bundle.getInt("SRCategoryId",-1);
            Log.i(TAG, "isBundleValueNull: bundle value is not null : categoryId >> "+categoryId);
            isNull = categoryId <= 0;
        }
        return isNull;
    }

    private void onCloseClicked(View view){
        finish();
    }

    /**
     * Checks name, subject, short description and description in that order and shows a dialog for
     * only the first empty one; nothing is sent until all four are filled.
     */
    private void onSubmitClicked(View view){

        if(!CommonUtils.checkIsEmpty(nameEditText.getText())){
            if(!CommonUtils.checkIsEmpty(subjectEditText.getText())){
                if(!CommonUtils.checkIsEmpty(shortDescEditText.getText())){
                    if(!CommonUtils.checkIsEmpty(descEditText.getText())){
                        // The icon is uploaded only when an image was picked and no icon name is
                        // held yet. After a successful upload, iconName is set, so a resubmit goes
                        // straight to createServiceItem with that name until a new image is
                        // picked. With no image picked, the
                        // item is created with an empty icon name.
                        if(!CommonUtils.checkIsEmpty(filePath) && CommonUtils.checkIsEmpty(iconName)){
                            Uri selectedImage = Uri.fromFile(new File(filePath));
                            // The picked file's type must be in supportedFiletypeList; if it is
                            // not, only a toast is shown and no request is made.
                            boolean isAllowed = CommonUtils.checkFileFormat(selectedImage,supportedFiletypeList);
                            if(isAllowed){
                                uploadIconImage();
                            }else{
                                CommonUtils.showToast("file type not supported",activity);
                            }
                        }else{
                            createServiceItem();
                        }
                    } else{
                        Log.i(TAG, "initialiseViews: description is empty..");
                        CommonUtils.displayDialog("please enter the description",activity);
                    }
                }else{
                    Log.i(TAG, "initialiseViews: short description is empty..");
                    CommonUtils.displayDialog("please enter the short description",activity);
                }
            }else{
                Log.i(TAG, "initialiseViews: subject is empty..");
                CommonUtils.displayDialog("please enter the subject of item",activity);
            }
        }else{
            Log.i(TAG, "initialiseViews: name is empty..");
            CommonUtils.displayDialog("please enter the name of item",activity);
        }

    }

    /**
     * Builds the request from the form fields and the values held from the drop-downs and the icon
     * upload, then sends it. Touch is disabled and the progress bar shown for the request; both
     * are restored in every callback and on the cost parse error.
     */
    private void createServiceItem(){

        Log.i(TAG, "createServiceItem: method called..");
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.hideKeyboard(nameEditText,activity);
        CommonUtils.disableTouch(activity);
        CreateServiceItemDetails details = new CreateServiceItemDetails();
        details.setName(nameEditText.getText().toString());
        details.setSubject(subjectEditText.getText().toString());
        details.setShortDescription(shortDescEditText.getText().toString());
        details.setDescription(descEditText.getText().toString());
        details.setIcon(iconName);
        details.setCategoryId(categoryId);
        details.setAllowAttachments(allowAttachment.isChecked());
        details.setShowQuantity(showQuantity.isChecked());
        details.setPublished(activeCheckBox.isChecked());
        details.setCurrency(costType);
        details.setVisibleTo(visibleToId);
        details.setSlaRefId(slaRefId);
        // Cost is optional: an empty field leaves the cost unset. A value such as "12.5" parses to
        // 12.5, while "12,5" or "abc" throws NumberFormatException.
        if((costEditText.getText()!=null) && !CommonUtils.checkIsEmpty(costEditText.getText().toString())){
            try{
                details.setCost(Double.valueOf(costEditText.getText().toString()));
            }catch(NumberFormatException e){
                // The parse error returns before any request is sent, so the progress bar and
                // touch lock set above are undone here.
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                CommonUtils.displayDialog("please enter a valid cost",activity);
                return;
            }
        }

        BeldabexCore.getInstance().getSCMService().createSCMItems(activity, details, new Callback<ServiceItemsDetails>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                if(exception.getErrorCode() == 497){
                    setResult(exception.getErrorCode());
                    finish();
                }else{
                    Log.e(TAG, "onFailed: create service item failed : msg >> "+exception.getMessage()+" , code >> "+exception.getErrorCode());
                    CommonUtils.displayDialog("Create service item failed "+exception.getMessage(),activity);
                }
            }

            @Override
            public void onSuccess(Result<ServiceItemsDetails> result) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                if(result!=null && result.data!=null){
                    Log.i(TAG, "onSuccess: service item created successfully : details >> "+result.data.toString());
                    // The result is set only when the user confirms the success dialog, not here.
                    displayDialog();
                }else{
                    Log.e(TAG, "onSuccess: create service item failed , connection timeout..");
                    CommonUtils.displayDialog("Create service item failed , \nremote connection timeout",activity);
                }
            }
        });

    }

    /**
     * Success dialog; its Ok button sets result 5001 and finishes. It is cancelable, so dismissing
     * it without pressing Ok leaves this screen open with no result set.
     */
    private void displayDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String message = "Service Item Created Successfully";
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        setResult(5001);
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void onEditIconClicked(View view){
        // The picked image comes back through onActivityResult under request code 233.
        CommonUtils.OpenImagePicker(activity);
    }

    private void onCostDataClicked(View view){
        // Setting the id before showing the dialog is what routes the pick to the currency branch
        // of setSelectedItemsValue.
        currentDropDownId = 984;
        DropDownOptionsDialogView dialogView = new DropDownOptionsDialogView(activity,"Choose Currency",currentDropDownId,null,false);
        dialogView.show(getSupportFragmentManager(), TAG);
    }

    private void onCostArrowClicked(View view){
        currentDropDownId = 984;
        DropDownOptionsDialogView dialogView = new DropDownOptionsDialogView(activity,"Choose Currency",currentDropDownId,null,false);
        dialogView.show(getSupportFragmentManager(), TAG);
    }

    private void onSlaArrowClicked(View view){
        // The SLA arrow and label set the same id and open the same dialog, so both taps behave
        // the same.
        currentDropDownId = REQUEST_SLA_DROP_DOWN;
        DropDownOptionsDialogView dialogView = new DropDownOptionsDialogView(activity,"Choose Request SLA",currentDropDownId,null,false);
        dialogView.show(getSupportFragmentManager(), TAG);
    }

    private void onSlaDataClicked(View view){
        currentDropDownId = REQUEST_SLA_DROP_DOWN;
        DropDownOptionsDialogView dialogView = new DropDownOptionsDialogView(activity,"Choose Request SLA",currentDropDownId,null,false);
        dialogView.show(getSupportFragmentManager(), TAG);
    }

    private void onVisibleToArrowClicked(View view){
        // Both visible-to handlers use 987, which setSelectedItemsValue maps to visibleToValue and
        // visibleToId.
        currentDropDownId = 987;
        DropDownOptionsDialogView dialogView = new DropDownOptionsDialogView(activity,"Choose Visible To",currentDropDownId,null,false);
        dialogView.show(getSupportFragmentManager(), TAG);
    }

    private void onVisibleToDataClicked(View view){
        currentDropDownId = 987;
        DropDownOptionsDialogView dialogView = new DropDownOptionsDialogView(activity,"Choose Visible To",currentDropDownId,null,false);
        dialogView.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult: requestCode" + requestCode + "grantResult" + grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A camera-permission result reopens the image picker; any other request code shows the
        // permission dialog.
        if (requestCode == CommonCodes.REQUESTCODE_CAMERA) {
            CommonUtils.OpenImagePicker(activity);
        } else {
            String message = "Please allow Needed Permission";
            CommonUtils.displayDialog(message, activity);
        }
    }

    @Override
    public void setSelectedItemsValue(String selectedItemValue, Integer selectedItemId) {
        Log.i(TAG, "setSelectedItemsValue: create service items details : selectedItemValue >> "+
                selectedItemValue+" , selectedItemId >> "+selectedItemId+" , currentDropDownId >> "+currentDropDownId);
        switch (currentDropDownId) {
            case REQUEST_SLA_DROP_DOWN:
                Log.i(TAG, "setSelectedItemsValue: sla dropdown loading..");
                slaRefId = selectedItemId;
                slaDataTxtView.setText(selectedItemValue);
                break;
            case 984:
                Log.i(TAG, "setSelectedItemsValue: cost dropdown loading..");
                costType = selectedItemValue;
                // costType takes the picked value even when no case below matches; the label is
                // updated only for the listed codes and otherwise keeps its old text. Example:
                // "USD" sets the label to "$ (USD)".
                switch (costType) {
                    case "INR":
                        costDataTxtView.setText("\u20B9 ("+costType.toUpperCase()+")");
                        break;
                    case "USD":
                        costDataTxtView.setText("$ ("+costType.toUpperCase()+")");
                        break;
                    case "EUR":
                        costDataTxtView.setText("\u20AC ("+costType.toUpperCase()+")");
                        break;
                    case "GBP":
                        costDataTxtView.setText("\u00A3 ("+costType.toUpperCase()+")");
                        break;
                    case "JPY":
                        costDataTxtView.setText("\u00A5 ("+costType.toUpperCase()+")");
                        break;
                    case "AUD":
                        costDataTxtView.setText("$ ("+costType.toUpperCase()+")");
                        break;
                    case "PKR":
                        costDataTxtView.setText("Rs ("+costType.toUpperCase()+")");
                        break;
                }
                break;
            case 987:
                Log.i(TAG, "setSelectedItemsValue: visibleTo dropdown loading..");
                visibleToValue = selectedItemValue;
                // The id is what gets sent with the item; the text is only shown in the label.
                visibleToId = selectedItemId;
                visibleToDataTxtView.setText(visibleToValue);
                break;
        }

    }

}
