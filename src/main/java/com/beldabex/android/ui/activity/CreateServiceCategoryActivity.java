/*
 * Collects a name, short description, description, active flag, visibility option and an optional
 * icon image, and creates a service category under the catalog id read from the intent's "bundle"
 * extra. Only a positive catalog id starts the loading chain: service request features come from
 * the BeldabexCore cache or the ticket service, and then the supported file types come from shared
 * preferences or the attachment service, before the form is shown. Submit checks the three text
 * fields, uploads the picked icon first when no uploaded name is held yet, and then sends
 * CreateServiceCategoryDetails through the SCM service. The image picker result, the submit
 * handler and the upload callback share filePath and iconName. Error code 497 from any service
 * call, or from a returned activity, is set as this activity's result and the screen finishes.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateServiceCategoryDetails;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FileProperties;
import com.beldabex.android.core.model.ServiceCategoryList;
import com.beldabex.android.core.model.UploadImageResponse;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/*
 * This activity provide the UI to create service category
 */
public class CreateServiceCategoryActivity extends AppCompatActivity implements SelectedItemsListener {

    private final String TAG = CreateServiceCategoryActivity.class.getSimpleName();

    private Toolbar toolbar;
    private Button submitButton;
    private ProgressBar progressBar;
    private View retryView;
    private TextView emptyTxtView,visibleToDataTxtView;
    private RelativeLayout overAllLayout;
    private TextInputEditText nameEditText, shortDescEditText, descEditText;
    private CheckBox activeCheckBox;
    /**
     * Taken from the BeldabexCore cache or from a fresh fetch, and read only to check whether
     * service request features are enabled.
     */
    private FeaturesDetails featuresDetails;
    /**
     * A reference to this activity, used as the Context and listener inside the anonymous
     * callbacks, where a bare this would point at the callback instead.
     */
    private CreateServiceCategoryActivity activity =  this;
    /**
     * Replaced on each picker result, and only its first path is used as the icon file.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * File types accepted for the icon, filled by getAttachmentFileProperties and checked at
     * submit; it stays empty until that load ends.
     */
    private Set<String> supportedFiletypeList = new HashSet<>();
    private ImageView iconImgView, editIconImgView, visibleToImgView;
    /**
     * Sent as visibleTo on create; the default 1 pairs with the "User" label set in
     * initialiseViews, and only setSelectedItemsValue changes it.
     */
    private int visibleToId = 1;
    /**
     * Stays null when the intent has no "bundle" extra; becomes -1 when the bundle lacks
     * "SRCatalogId"; a positive value is the only case that loads the form.
     */
    private Integer catalogId = null;
    /**
     * An empty filePath means no image has been picked, and an empty iconName means no uploaded
     * icon is held; submit reads both to decide whether to upload first.
     */
    private String visibleToValue = "User", filePath = "", iconName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_service_category);
        Log.i(TAG, "onCreate: create service category  activity called..");
        // All view lookups, listeners and the first data load run from here, so they happen once
        // for each activity instance.
        initialiseViews();
    }

    /**
     * Initialise the views
     * */
    private void initialiseViews(){
        Log.i(TAG, "initialiseViews: method called..");
        toolbar = findViewById(R.id.create_service_category_activity_toolbar);
        progressBar = findViewById(R.id.create_service_category_activity_progress_bar);
        retryView = findViewById(R.id.create_service_category_activity_retry_view);
        overAllLayout = findViewById(R.id.create_service_category_activity_overall_layout);
        submitButton = findViewById(R.id.create_service_category_activity_submit_button);
        nameEditText = findViewById(R.id.create_service_category_activity_subject_edit_txt);
        descEditText = findViewById(R.id.create_service_category_activity_desc_edit_txt);
        shortDescEditText = findViewById(R.id.create_service_category_activity_short_desc_edit_txt);
        visibleToDataTxtView = findViewById(R.id.create_service_category_activity_dropdown_data_txt_view);
        visibleToImgView = findViewById(R.id.create_service_category_activity_dropdown_arrow_img_view);
        activeCheckBox = findViewById(R.id.create_service_category_activity_active_check_box);
        emptyTxtView = findViewById(R.id.create_service_category_activity_empty_txt_view);
        iconImgView = findViewById(R.id.create_service_category_activity_icon_img_view);
        editIconImgView = findViewById(R.id.create_service_category_activity_edit_icon_img_view);
        // The close icon is tinted with the primary colour through SRC_IN, so only its shape keeps
        // the drawable's alpha.
        Drawable backDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_close);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN);
        backDrawable.setColorFilter(filter);
        toolbar.setTitle("Create Service Category");
        toolbar.setNavigationIcon(backDrawable);
        // A tap on the toolbar's navigation icon closes the screen.
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        // All three fields accept plain text; the name stays on one line with a Done key, while
        // both descriptions may wrap over several lines.
        descEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        shortDescEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEditText.setSingleLine(true);
        descEditText.setSingleLine(false);
        shortDescEditText.setSingleLine(false);
        // Matches the defaults visibleToValue "User" and visibleToId 1, so an unchanged dropdown
        // sends id 1.
        visibleToDataTxtView.setText("User");
        editIconImgView.setOnClickListener(this::onEditIconClicked);
        // Besides deciding which view to show, this call fills catalogId, which the check further
        // down reads, so it has to run first.
        if(isBundleValueNull()){
            Log.i(TAG, "initialiseViews: bundle value is null");
            overAllLayout.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.loading_error));
        }else{
            Log.i(TAG, "initialiseViews: bundle value is not null..");
            overAllLayout.setVisibility(View.VISIBLE);
            emptyTxtView.setVisibility(View.GONE);
        }
        // These listeners are attached even when the error text is shown, but the form layout
        // holding them stays hidden in that case.
        visibleToDataTxtView.setOnClickListener(this::onVisibleToClicked);
        visibleToImgView.setOnClickListener(this::onVisibleToArrowClicked);
        submitButton.setOnClickListener(this::onSubmitClicked);
        // This runs only when the bundle check passed, and hides both the form and the empty text
        // again before deciding what to show.
        if(catalogId != null && catalogId > 0){
            fetchFeaturesDetails();
        }
    }

    /**
     * Check whether the bundle value is null and read the catalog id from it
     * */
    private boolean isBundleValueNull(){
        // Starts as true so that a missing bundle, a missing id (read as -1) or a zero id all
        // report the bundle as empty.
        boolean isBundleValueEmpty = true;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle != null){
            // The default -1 keeps a missing key out of the positive range; for example, a bundle
            // without "SRCatalogId" leaves catalogId at -1, this returns true, and the later
            // catalogId > 0 check skips loading.
            catalogId = bundle.getInt("SRCatalogId", -1);
            Log.i(TAG, "isBundleValueNull: bundle value is not null : catalogId >> " + catalogId);
            if(catalogId > 0){
                isBundleValueEmpty = false;
            }
        }
        return isBundleValueEmpty;
    }

    /**
     * Fetch the features details
     * */
    private void fetchFeaturesDetails(){
        // The form is shown only after two checks pass in order: service request features are
        // enabled, then the supported file types are known. Cached features from BeldabexCore are
        // used when present; otherwise they are fetched and stored there with setFeaturesDetails.
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        overAllLayout.setVisibility(View.GONE);
        // With no cached details, the ticket service is asked for them and the progress bar stays
        // up until a callback hides it.
        if(BeldabexCore.isFeatureDetailsNull()){
            Log.i(TAG, "fetchFeaturesDetails: method called..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, activity, new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    // Code 497 is passed back to the caller as the result code and the screen
                    // closes; every other failure shows the retry view.
                    if(e.getErrorCode() == 497){
                        setResult(e.getErrorCode());
                        finish();
                    }else {
                        Log.e(TAG, "onFailed: create service category feature details fetch failed : msg >> "+ e.getMessage() + " , code >> " + e.getErrorCode());
                        reloadView();
                    }
                }
                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    if(result != null && result.data != null ){
                        Log.i(TAG, "onSuccess: create service category features details not null..");
                        // Stored in BeldabexCore so that a later entry to this screen takes the
                        // cached branch without a network call.
                        BeldabexCore.setFeaturesDetails(result.data);
                        featuresDetails = result.data;
                        // When the service request features are missing or disabled, the form
                        // stays hidden and only the message text is shown, with no retry offered.
                        if(featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()){
                            getAttachmentFileProperties();
                        }else{
                            Log.i(TAG, "onSuccess: create service category >> scm is not enabled..");
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                        }
                    }else {
                        // A success callback without data is handled like a failure and offers a
                        // retry.
                        Log.i(TAG, "onSuccess: create service category features details fetch failed , connection timeout");
                        reloadView();
                    }
                }
            });
        }else{
            Log.i(TAG, "fetchFeaturesDetails:  create service category : beldabex features details is not null..");
            // This branch runs synchronously, so the file type check can show the form without a
            // progress bar when the types are cached too.
            featuresDetails = BeldabexCore.getFeaturesDetails();
            if(featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()){
                getAttachmentFileProperties();
            }else{
                Log.i(TAG, "fetchFeaturesDetails: create service category >> scm is not enabled..");
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
            }
        }
    }

    /**
     * Finish the activity on toolbar click
     */
    private void onBackClicked(View view){
        finish();
    }

    /**
     * Activity on retry clicked
     */
    private void onRetryClicked(View view){
        // Retrying restarts from the features check, so a failed file type load also repeats the
        // features step, which may be cached by then.
        retryView.setVisibility(View.GONE);
        fetchFeaturesDetails();
    }

    /**
     * Show the retry view
     */
    private void reloadView() {
        Log.i(TAG, "reloadView: method called..");
        retryView.setVisibility(View.VISIBLE);
        overAllLayout.setVisibility(View.GONE);
        // The listener is set again on each call; setting it again only replaces the earlier
        // listener.
        retryView.findViewById(R.id.reload_button).setOnClickListener(this::onRetryClicked);
    }

    /**
     * Activity on edit icon clicked
     */
    private void onEditIconClicked(View view){
        // Whatever gets picked comes back through onActivityResult, and permission prompts from
        // the picker come back through onRequestPermissionsResult.
        CommonUtils.OpenImagePicker(activity);
    }

    /**
     * Activity on visible to clicked
     */
    private void onVisibleToClicked(View view){
        // The label and the arrow open the same dialog; this activity, which implements
        // SelectedItemsListener, is passed in so that a choice can reach setSelectedItemsValue.
        DropDownOptionsDialogView optionsDialogView = new DropDownOptionsDialogView(activity, "Visible To", 987, null, false);
        optionsDialogView.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Activity on visible to arrow clicked
     */
    private void onVisibleToArrowClicked(View view){
        DropDownOptionsDialogView optionsDialogView = new DropDownOptionsDialogView(activity, "Visible To", 987, null, false);
        optionsDialogView.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Activity on submit clicked
     */
    private void onSubmitClicked(View view){
        // Fields are checked in the order name, short description, description, and the first
        // empty one shows its own dialog and stops the submit.
        if(!CommonUtils.checkIsEmpty(nameEditText.getText())){
            if(!CommonUtils.checkIsEmpty(shortDescEditText.getText())){
                if(!CommonUtils.checkIsEmpty(descEditText.getText())){
                    // The icon is uploaded only when an image was picked and no icon name is held
                    // yet. Once an upload succeeds, iconName is set until another image is picked,
                    // so a later submit (for example after a failed create) goes straight to
                    // createServiceCategoryDetails with the same name. With no image picked, the
                    // category is created with an empty icon name.
                    if(!CommonUtils.checkIsEmpty(filePath) && CommonUtils.checkIsEmpty(iconName)){
                        File file= new File(filePath) ;
                        Uri attachmentUri= Uri.fromFile(file);
                        // The picked file's format is checked against supportedFiletypeList, so
                        // the set loaded while the form was being prepared decides whether an
                        // upload is allowed.
                        if(CommonUtils.checkFileFormat(attachmentUri, supportedFiletypeList)){
                            uploadIconImage();
                        }else{
                            CommonUtils.showToast("file type not supported", activity);
                        }
                    }else{
                        // creating service category details
                        createServiceCategoryDetails();
                    }
                }else{
                    Log.i(TAG, "initialiseViews: description is empty..");
                    CommonUtils.displayDialog("please enter the description", activity);
                }
            }else {
                Log.i(TAG, "initialiseViews: short description is empty..");
                CommonUtils.displayDialog("please enter the short description", activity);
            }
        }else {
            Log.i(TAG, "initialiseViews: name is empty..");
            CommonUtils.displayDialog("please enter the name of category", activity);
        }
    }

    /**
     * Create service category details
     * */
    private void createServiceCategoryDetails(){
        Log.i(TAG, "createServiceCategoryDetails: method called..");
        // Progress is shown and touch is blocked until a callback arrives; both callbacks turn
        // touch back on, so the user cannot send a second create request during the call.
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.disableTouch(activity);
        CommonUtils.hideKeyboard(nameEditText, activity);
        CreateServiceCategoryDetails createSCCategoryDetails = new CreateServiceCategoryDetails();
        createSCCategoryDetails.setActive(activeCheckBox.isChecked());
        createSCCategoryDetails.setDescription(descEditText.getText().toString());
        // Holds the name returned by the icon upload, or stays empty when no image was picked.
        createSCCategoryDetails.setIcon(iconName);
        createSCCategoryDetails.setShortDescription(shortDescEditText.getText().toString());
        createSCCategoryDetails.setName(nameEditText.getText().toString());
        createSCCategoryDetails.setVisibleTo(visibleToId);
        // catalogId is positive here, because the form only becomes visible after the bundle check
        // passed.
        createSCCategoryDetails.setCatalogId(catalogId);
        BeldabexCore.getInstance().getSCMService().createSCMCategory(activity, createSCCategoryDetails, new Callback<ServiceCategoryList.ServiceCategoryDetails>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                // Same 497 handling as the other service calls; other failures keep the screen
                // open with the typed values, so the user can submit again.
                if(e.getErrorCode() == 497){
                    setResult(e.getErrorCode());
                    finish();
                }else {
                    Log.e(TAG, "onFailed: create service category failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                    CommonUtils.displayDialog("Create service category failed " + e.getMessage(), activity);
                }
            }
            @Override
            public void onSuccess(Result<ServiceCategoryList.ServiceCategoryDetails> result) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                if(result != null && result.data != null){
                    Log.i(TAG, "onSuccess: service category created successfully : details >> " + result.data.toString());
                    // The screen finishes only from the dialog's Ok button, not straight after the
                    // create call.
                    displayDialog();
                }else {
                    Log.i(TAG, "onSuccess: create service category failed , remote connection timeout");
                    CommonUtils.displayDialog("Create service category failed , \nremote connection timeout", activity);
                }
            }
        });
    }

    /**
     * Display the dialog
     * */
    private void displayDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("Service Category Created Successfully");
        // Because the dialog is cancelable, back or an outside tap dismisses it without setting a
        // result or finishing, which leaves the filled form on screen.
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(
                "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // 5001 is the result code that tells the caller a category was created.
                        setResult(5001);
                        finish();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Upload the icon image to server
     * */
    private void uploadIconImage(){
        Log.i(TAG, "uploadIconImage: filePath >> " + filePath);
        CommonUtils.disableTouch(activity);
        CommonUtils.hideKeyboard(nameEditText, activity);
        progressBar.setVisibility(View.VISIBLE);
        // "CATEGORY" is passed as the icon's type, with the local path of the picked image.
        BeldabexCore.getInstance().getSCMService().uploadSCMIcon(activity , "CATEGORY" ,filePath, new Callback<UploadImageResponse>() {
            @Override
            public void onFailed(BeldabexException e) {
                CommonUtils.enableTouch(activity);
                progressBar.setVisibility(View.GONE);
                // On a failed upload iconName stays empty, so the next submit tries the upload
                // again.
                if(e.getErrorCode() == 497){
                    setResult(e.getErrorCode());
                    finish();
                }else {
                    Log.e(TAG, "onFailed: upload icon failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                    CommonUtils.displayDialog("Icon upload failed , try again", activity);
                }
            }
            @Override
            public void onSuccess(Result<UploadImageResponse> result) {
                CommonUtils.enableTouch(activity);
                progressBar.setVisibility(View.GONE);
                // An upload is treated as done only when the response carries a non-empty name,
                // because that name is what the create request sends as its icon.
                if(result != null && result.data != null && !CommonUtils.checkIsEmpty(result.data.getName())){
                    Log.i(TAG, "onSuccess: icon uploaded successfully : name >> " + result.data.getName());
                    // iconName is set before the create call, so a failed create does not lead to
                    // another upload on the next submit.
                    iconName = result.data.getName();
                    createServiceCategoryDetails();
                }else {
                    Log.e(TAG, "onSuccess: upload icon failed , connection timeout");
                    CommonUtils.displayDialog("Icon upload failed , connection timeout", activity);
                }
            }
        });
    }

    /**
     * Get the file properties
     * */
    public void getAttachmentFileProperties() {
        Log.i(TAG, "getAttachmentFileProperties: method called..");
        // The "file_properties" preferences act as a cache shared with other screens that read the
        // same keys.
        SharedPreferences sharedPreferences = getSharedPreferences("file_properties", Context.MODE_PRIVATE);
        supportedFiletypeList = new HashSet<>();
        supportedFiletypeList = sharedPreferences.getStringSet("supported_file_type_set", null);
        // A cached non-empty set shows the form at once; a missing or empty set leads to a fetch
        // from the attachment service.
        if (supportedFiletypeList != null && supportedFiletypeList.size() > 0) {
            Log.i(TAG, "getAttachmentFileProperties: supported file type set not null : size >> " +  supportedFiletypeList.size());
            overAllLayout.setVisibility(View.VISIBLE);
        }else {
            Log.i(TAG, "getAttachmentFileProperties: supported file type set is null");
            // the stored set may be missing, start from an empty one
            supportedFiletypeList = new HashSet<>();
            progressBar.setVisibility(View.VISIBLE);
            // The editor is created before the async call so that the success callback can write
            // into it.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            BeldabexCore.getInstance().getAttachmentService().fetchAttachmentProperties(activity, new Callback<FileProperties>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if(e.getErrorCode() == 497){
                        setResult(497);
                        finish();
                    }else {
                        Log.i(TAG, "onFailed: getAttachment properties : onFailed >> " + e.getMessage());
                        reloadView();
                    }
                }

                @Override
                public void onSuccess(Result<FileProperties> result) {
                    progressBar.setVisibility(View.GONE);
                    if(result != null && result.data != null){
                        Log.i(TAG, "onSuccess: file properties value is not null");
                        overAllLayout.setVisibility(View.VISIBLE);
                        // Fetched types are added to the set that was just emptied, so the set
                        // holds only the latest response.
                        supportedFiletypeList.addAll(result.data.getFileTypes());
                        Log.i(TAG, "onSuccess: supportedFile size >> " + result.data.getFileSize());
                        // Both the size limit and the type set are cached, and apply writes them
                        // in the background, so the next call here takes the cached branch.
                        editor.putInt("supported_file_size", result.data.getFileSize());
                        editor.putStringSet("supported_file_type_set",supportedFiletypeList);
                        editor.apply();
                    }else {
                        Log.i(TAG, "onSuccess: file properties value is null");
                        // A success callback without data leaves the form hidden and offers a
                        // retry.
                        reloadView();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult: requestCode" + requestCode + "grantResult" + grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result for the camera request code opens the picker again; a result for any other
        // request code shows the permission dialog instead.
        if (requestCode == CommonCodes.REQUESTCODE_CAMERA ) {
            CommonUtils.OpenImagePicker(activity);
        }else{
            CommonUtils.displayDialog("Please allow Needed Permission", activity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 233 carry the picked photo paths under "SELECTED_PHOTOS"; they
        // are handled only with RESULT_OK and a non-null intent.
        if (requestCode == 233) {
            if(resultCode == Activity.RESULT_OK){
                if(data != null){
                    photoPaths = new ArrayList<>();
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    Log.i(TAG, "onActivityResult: create service category : pathList size >> "+ photoPaths.size());
                    ArrayList<String> fileListAttachment= new ArrayList<>(photoPaths);
                    if(fileListAttachment.size()>0) {
                        Log.i(TAG, "onActivityResult: attachment files list is not null : size >> " + fileListAttachment.size());
                        // Only the first picked path becomes the icon, and clearing iconName makes
                        // the next submit upload this new file.
                        filePath = fileListAttachment.get(0);
                        iconName = "";
                        if(!CommonUtils.checkIsEmpty(filePath)){
                            File file= new File(filePath) ;
                            Uri attachmentUri= Uri.fromFile(file);
                            // The extension is taken from the file URI; for example, a path ending
                            // in ".png" gives "png", which selects the fallback background if
                            // decoding fails.
                            String fileType = MimeTypeMap.getFileExtensionFromUrl(attachmentUri.toString());
                            Log.i(TAG, "onActivityResult: file path is not null : path >> "+ filePath + " , fileType >> " + fileType);
                            Bitmap originalbitmap = BitmapFactory.decodeFile(filePath);
                            if(originalbitmap != null){
                                // The decoded image is scaled to a 60 by 60 pixel preview with
                                // filtering, and the full file at filePath is what gets uploaded.
                                Bitmap newBitmap = Bitmap.createScaledBitmap(originalbitmap, 60,60, true);
                                iconImgView.setImageBitmap(newBitmap);
                            }else{
                                Log.i(TAG, "addFile: filetype:  "+fileType );
                                // When the file cannot be decoded as a bitmap, a background chosen
                                // by extension is shown in place of a preview.
                                iconImgView.setBackgroundResource(CommonUtils.getImageviewBackground(fileType));
                            }
                        }else{
                            Log.i(TAG, "onActivityResult: file path is null..");
                        }
                    }else{
                        Log.i(TAG, "onActivityResult: attachment files list is null");
                    }
                }
            }
        }else if (resultCode == 497){
            Log.i(TAG, "onActivityResult: create service category token expired..");
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void setSelectedItemsValue(String selectedItemsValue, Integer selectedItemsId) {
        Log.i(TAG, "setSelectedItemsValue: create service catalog details : selectedItemsValue >> " + selectedItemsValue +
                " , selectedItemsId >> " + selectedItemsId + " , visibleTo >> " + visibleToValue);
        // Choosing the label that is already shown changes nothing, so visibleToId stays paired
        // with the label on screen; a different label updates the id, the stored value and the
        // text together.
        if(!visibleToValue.equals(selectedItemsValue)){
            Log.i(TAG, "setSelectedItemsValue: previous and current visible to value is not equal..");
            visibleToValue = selectedItemsValue;
            visibleToId = selectedItemsId;
            visibleToDataTxtView.setText(selectedItemsValue);
        }
    }
}
