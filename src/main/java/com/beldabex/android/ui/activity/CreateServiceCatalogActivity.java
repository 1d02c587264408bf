/*
 * Shows a form for creating a service catalog entry through the BeldabexCore SCM service, but only
 * after confirming that service request features are enabled and that the supported attachment
 * file types are known. Startup runs onCreate, initialiseViews, fetchFeaturesDetails and then
 * getAttachmentFileProperties, and the form becomes visible only at the end of that chain; a
 * failure along the way swaps in the retry view, which restarts the chain. A submit validates the
 * three text fields, uploads a picked icon to obtain iconName when needed, then sends the catalog
 * and finishes with result code 5001 once the success dialog is confirmed. The fields filePath and
 * iconName are shared by the picker result, the upload and the create call, while the visible-to
 * choice is applied in setSelectedItemsValue. Any callback failing with error code 497 finishes
 * the activity and passes 497 back as its result.
 */
package com.beldabex.android.ui.activity;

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
import com.beldabex.android.core.model.CreateServiceCatalogDetails;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FileProperties;
import com.beldabex.android.core.model.ServiceCatalogList;
import com.beldabex.android.core.model.UploadImageResponse;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementing SelectedItemsListener makes setSelectedItemsValue the place where a dropdown choice
 * is written into visibleToId, visibleToValue and the label on screen.
 */
public class CreateServiceCatalogActivity extends AppCompatActivity implements SelectedItemsListener {

    // Activity instance for its life span
    private CreateServiceCatalogActivity activity;

    /**
     * The form, retryView and emptyTxtView take turns on screen: fetchFeaturesDetails hides all
     * three first, reloadView shows only the retry view, and getAttachmentFileProperties is what
     * reveals the form.
     */
    private RelativeLayout overAllLayout;
    private ProgressBar progressBar;
    private View retryView;

    /**
     * Used both as the log tag and as the fragment tag when the visible-to dropdown dialog is
     * shown.
     */
    private final String TAG = CreateServiceCatalogActivity.class.getSimpleName();

    /**
     * onRequestPermissionsResult reopens the image picker for this request code; every other code
     * shows a dialog asking for the permission.
     */
    private static final int IMAGE_PERMISSION_CODE = 222;
    /**
     * onActivityResult reads picked photo paths only under this request code; for any other
     * request code it only reacts to a 497 result.
     */
    private static final int IMAGE_PICKER_SELECT = 233;

    /**
     * Replaced on every successful picker result, and only its first element is used, as filePath.
     */
    private ArrayList<String> photoPaths = new ArrayList<>(); //  List of selected photos.
    /**
     * Filled from the "file_properties" shared preferences or from the attachment service, and
     * used by validateAndSubmit to check the picked icon's format before upload.
     */
    private Set<String> supportedFiletypeList = new HashSet<String>();

    private Toolbar toolbar;
    private Button submitButton;
    private TextInputEditText nameEditText, descEditText, shortDescEditText;
    private TextView visibleToDataTxtView, emptyTxtView;
    private ImageView visibleToImgView;
    private CheckBox activeCheckBox;
    private ImageView iconImgView;
    private ImageView editIconImgView;

    /**
     * Stays empty until a picker result supplies a path; an empty value makes a submit skip the
     * upload and create the catalog without an icon.
     */
    private String filePath = "";
    private FeaturesDetails featuresDetails;
    /**
     * visibleToId and visibleToValue start as a pair and are only changed together in
     * setSelectedItemsValue; the id is what gets sent, while the label is what is compared and
     * displayed.
     */
    private int visibleToId = 1;
    private String visibleToValue = "User";
    /**
     * Empty means no uploaded icon is held; it is set by a successful upload and cleared whenever
     * a new file is picked, which forces the next submit to upload again.
     */
    private String iconName = "";

    /**
     * Storing the instance here is what lets the inner callback classes reach the activity through
     * the activity field.
     */
    public CreateServiceCatalogActivity() { this.activity = this; }

    // close this activity on toolbar icon click
    private void closeActivity(View view) {
        finish();
    }

    private void openImagePicker(View view) { CommonUtils.OpenImagePicker(activity); }

    /**
     * The label and the arrow next to it open the same dropdown dialog, so this method and
     * onVisibleToArrowClick must be kept in step if the dialog arguments change.
     */
    private void showVisibleToDialog(View view) {
        // Passing the title to the Dropdown dialog
        DropDownOptionsDialogView dropDownOptionsDialogView = new DropDownOptionsDialogView(activity, "Visible To", 987, null, false);
        dropDownOptionsDialogView.show(getSupportFragmentManager(), TAG); // Displaying the Dropdown options dialog
    }

    /**
     * Reads every field at the moment it is called, so iconName must already hold the uploaded
     * name, or be empty, before this runs; both callback branches hide the progress bar and
     * re-enable touch before anything else.
     */
    private void createServiceCatalogDetails() {
        Log.i(TAG, "createServiceCatalogDetails: method called : icon >> " + iconName);
        progressBar.setVisibility(View.VISIBLE);
        // Touch stays disabled until a callback arrives, which keeps a second tap on submit from
        // sending a duplicate create request.
        CommonUtils.disableTouch(activity);
        CommonUtils.hideKeyboard(nameEditText, activity);
        CreateServiceCatalogDetails catalogDetails = new CreateServiceCatalogDetails();
        catalogDetails.setActive(activeCheckBox.isChecked());
        catalogDetails.setDescription(descEditText.getText().toString());
        catalogDetails.setIcon(iconName); // set the created icon name
        catalogDetails.setShortDescription(shortDescEditText.getText().toString());
        catalogDetails.setName(nameEditText.getText().toString());
        // The numeric id is sent rather than the displayed label.
        catalogDetails.setVisibleTo(visibleToId);

        BeldabexCore.getInstance().getSCMService().createSCMCatalog(activity, catalogDetails, new Callback<ServiceCatalogList.ServiceCatalogDetails>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                // Error code 497 is handed back to the caller as this activity's result instead of
                // showing an error dialog here.
                if(exception.getErrorCode()==497) {
                    setResult(497);
                    finish();
                }else {
                    Log.e(TAG, "onFailed: create service catalog failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                    CommonUtils.displayDialog("Create service catalog failed " + exception.getMessage(), activity);
                }
            }

            @Override
            public void onSuccess(Result<ServiceCatalogList.ServiceCatalogDetails> result) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                // A success callback without data is reported as a timeout; iconName is left as it
                // is, so pressing submit again reuses the uploaded icon without another upload.
                if (result != null && result.data!=null) {
                    Log.i(TAG, "onSuccess: service catalog created successfully : details >> " + result.data.toString());
                    // The activity stays open until the success dialog's Ok button is pressed.
                    displayDialog();
                }
                else {
                    Log.i(TAG, "onSuccess: create service catalog failed , remote connection timeout");
                    CommonUtils.displayDialog("Create service catalog failed , \nremote connection timeout", activity);
                }
            }
        });
    }

    private void onVisibleToArrowClick(View view) {
        // Passing the title to the Dropdown dialog
        DropDownOptionsDialogView dropDownOptionsDialogView = new DropDownOptionsDialogView(activity, "Visible To", 987, null, false);
        dropDownOptionsDialogView.show(getSupportFragmentManager(), TAG); // Displaying the Dropdown options dialog
    }

    /**
     * Because the dialog is cancelable, dismissing it with back or an outside tap leaves the
     * activity open with no result set; only the Ok button sets result 5001 and finishes.
     */
    private void displayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Service Catalog Created Successfully");
        builder.setCancelable(true);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                setResult(5001);
                finish(); // finish this activity
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Checks run in the order name, short description, description, and the first empty field
     * shows its dialog and stops the submit. An icon is uploaded only when a file was picked and
     * no icon name is held yet. After a successful upload iconName stays set until another file is
     * picked, so a later submit,
     * including a retry after a failed create, goes straight to creating the catalog with that
     * name. With no file picked, the catalog is created with an empty icon name.
     */
    private void validateAndSubmit(View view) {
        Log.i(TAG, "initialiseViews: file path >> " + filePath + " , iconName >> " + iconName);
        // name text validation
        if(!CommonUtils.checkIsEmpty(nameEditText.getText())) {
            // short desc text validation
            if(!CommonUtils.checkIsEmpty(shortDescEditText.getText())) {
                // desc text validation
                if(!CommonUtils.checkIsEmpty(descEditText.getText())) {
                    // icon file path is not empty => user has selected the icon
                    if(!CommonUtils.checkIsEmpty(filePath) && CommonUtils.checkIsEmpty(iconName)) {
                        // check the icon against the supported file types
                        if(CommonUtils.checkFileFormat(Uri.fromFile(new File(filePath)), supportedFiletypeList)) {
                            // Runs only when a file was picked and no icon name is held yet, and
                            // only after the picked path has matched one of the types in
                            // supportedFiletypeList.
                            uploadIconImage();
                        }else {
                            CommonUtils.showToast("file type not supported", activity);
                        }
                    }else {
                        // directly create the catalog
                        createServiceCatalogDetails();
                    }
                }else {
                    Log.i(TAG, "initialiseViews: description is empty..");
                    CommonUtils.displayDialog("please enter the description", activity);
                }
            }else {
                Log.i(TAG, "initialiseViews: short description is empty..");
                CommonUtils.displayDialog("please enter the short description", activity);
            }
        }else{
            Log.i(TAG, "initialiseViews: name is empty..");
            CommonUtils.displayDialog("please enter the name of catalog", activity);
        }
    }

    // retry layout click listener
    private void onRetryClick(View view) {
        retryView.setVisibility(View.GONE);
        fetchFeaturesDetails();
    }

    /**
     * The form, retry view and message are hidden first, so only the outcome of this call is
     * visible. Features already cached in BeldabexCore are reused; otherwise they are fetched. The
     * form path continues only when service request features exist and are enabled; otherwise the
     * message text takes the form's place.
     */
    private void fetchFeaturesDetails() {
        retryView.setVisibility(View.GONE);
        overAllLayout.setVisibility(View.GONE);
        // since current activity - view might be previously displaying the textView message
        emptyTxtView.setVisibility(View.GONE);
        // fetch the feature details only when beldabex core does not hold them yet
        if(BeldabexCore.isFeatureDetailsNull()){
            Log.i(TAG, "fetchFeaturesDetails: method called..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, activity, new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if(exception.getErrorCode()==497) {
                        setResult(497);
                        finish();
                    }else {
                        Log.e(TAG, "onFailed: create service catalog feature details fetch failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                        reloadView();
                    }
                }

                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    if(result!=null && result.data!=null) {
                        Log.i(TAG, "onSuccess: create service catalog features details not null..");
                        // Caching the features in BeldabexCore makes the next call of this method
                        // take the branch that skips the network fetch.
                        BeldabexCore.setFeaturesDetails(result.data);
                        featuresDetails = result.data;
                        // Missing service request features are handled the same way as disabled
                        // ones: the message text is shown and the form stays hidden, since it was
                        // hidden at the top of this method.
                        if(featuresDetails.getServiceRequestFeatures()!=null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
                            getAttachmentFileProperties();
                        }else {
                            Log.i(TAG, "onSuccess: create service catalog >> scm is not enabled..");
                            // display the textView message
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                        }
                    }else {
                        Log.i(TAG, "onSuccess: create service catalog , features details fetch failed , connection timeout");
                        // A success callback without data is treated like a failure and shows the
                        // retry view.
                        reloadView();
                    }
                }
            });
        }else {
            Log.i(TAG, "fetchFeaturesDetails: create service catalog : beldabex features details is not null..");
            // The cached branch shows no progress bar and makes no request before moving to the
            // file properties step.
            featuresDetails = BeldabexCore.getFeaturesDetails();
            if(featuresDetails.getServiceRequestFeatures()!=null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
                getAttachmentFileProperties();
            }else {
                Log.i(TAG, "fetchFeaturesDetails: create service catalog >> scm is not enabled..");
                // display the textView message
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
            }
        }
    }

    /**
     * Must run after setContentView, since every widget is looked up here, and it must assign
     * progressBar, retryView, overAllLayout and emptyTxtView before fetchFeaturesDetails, which
     * uses them right away.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        // intialising the widget instances
        toolbar = findViewById(R.id.create_service_catalog_activity_toolbar);
        progressBar = findViewById(R.id.create_service_catalog_activity_progress_bar);
        retryView = findViewById(R.id.create_service_catalog_activity_retry_view);
        overAllLayout = findViewById(R.id.create_service_catalog_activity_overall_layout);
        submitButton = findViewById(R.id.create_service_catalog_activity_submit_button);

        nameEditText = findViewById(R.id.create_service_catalog_activity_subject_edit_txt);
        descEditText = findViewById(R.id.create_service_catalog_activity_desc_edit_txt);
        shortDescEditText = findViewById(R.id.create_service_catalog_activity_short_desc_edit_txt);
        visibleToDataTxtView = findViewById(R.id.create_service_catalog_activity_dropdown_data_txt_view);
        visibleToImgView = findViewById(R.id.create_service_catalog_activity_dropdown_arrow_img_view);
        activeCheckBox = findViewById(R.id.create_service_catalog_activity_active_check_box);
        iconImgView = findViewById(R.id.create_service_catalog_activity_icon_img_view);
        editIconImgView = findViewById(R.id.create_service_catalog_activity_edit_icon_img_view);
        emptyTxtView = findViewById(R.id.create_service_catalog_activity_empty_txt_view);

        // close icon for the toolbar navigation
        Drawable icon = ContextCompat.getDrawable(activity, R.drawable.ic_close);
        // SRC_IN tinting repaints the close icon in the primary colour while keeping its shape.
        icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN));
        toolbar.setTitle("Create Service Catalog");
        toolbar.setNavigationIcon(icon);
        // The listener is on the navigation button, so a tap on the close icon finishes the
        // activity.
        toolbar.setNavigationOnClickListener(view -> closeActivity(view));
        // text box input types
        descEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        shortDescEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // done action key set on name editText field
        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEditText.setSingleLine(true); // single line text for the name field
        // multi-line input for the description fields
        descEditText.setSingleLine(false);
        shortDescEditText.setSingleLine(false);

        editIconImgView.setOnClickListener(view -> openImagePicker(view));
        // Shows the default label before any dropdown choice has been made.
        visibleToDataTxtView.setText(visibleToValue);
        visibleToDataTxtView.setOnClickListener(view -> showVisibleToDialog(view));
        visibleToImgView.setOnClickListener(view -> onVisibleToArrowClick(view));
        submitButton.setOnClickListener(view -> validateAndSubmit(view));

        // Called last, so every view the fetch chain touches has already been found.
        fetchFeaturesDetails(); // fetch the features details from feature details method
    }

    /**
     * The reload button lives inside retryView and gets its listener again on each call, replacing
     * the one set before, so repeated failures keep a single working retry action.
     */
    private void reloadView() {
        Log.i(TAG, "reloadView: method called..");
        retryView.setVisibility(View.VISIBLE);
        overAllLayout.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE); // remove the display textView (or) icon layout
        retryView.findViewById(R.id.reload_button).setOnClickListener(view -> onRetryClick(view));
    }

    /**
     * Sends the picked file with the type string "CATALOG"; on success the returned name is stored
     * in iconName and createServiceCatalogDetails is called straight away, which shows the
     * progress bar and disables touch again for the second request.
     */
    private void uploadIconImage() {
        Log.i(TAG, "uploadIconImage: filePath >> " + filePath);
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.hideKeyboard(nameEditText, activity);
        CommonUtils.disableTouch(activity);

        BeldabexCore.getInstance().getSCMService().uploadSCMIcon(activity, "CATALOG", filePath, new Callback<UploadImageResponse>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                // On a failure other than 497, iconName stays empty, so the next submit uploads
                // the same file again.
                if(exception.getErrorCode()==497) {
                    setResult(497);
                    finish();
                }else {
                    Log.e(TAG, "onFailed: upload icon failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                    CommonUtils.displayDialog("Icon upload failed , try again", activity);
                }
            }

            @Override
            public void onSuccess(Result<UploadImageResponse> result) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                // A response whose name is null or empty counts as a failed upload, since creating
                // the catalog needs a real icon name.
                if(result!=null && result.data!=null && !CommonUtils.checkIsEmpty(result.data.getName())) {
                    Log.i(TAG, "onSuccess: icon uploaded successfully : name >> " + result.data.getName());
                    iconName = result.data.getName();
                    // since the icon is updated , create service request catalog
                    createServiceCatalogDetails();
                }else {
                    Log.e(TAG, "onSuccess: upload icon failed , connection timeout");
                    CommonUtils.displayDialog("Icon upload failed , connection timeout", activity);
                }
            }
        });
    }

    /**
     * Reads the supported types cached under "file_properties"; a non-empty set shows the form at
     * once, otherwise the properties are fetched, the form is shown, and the types and maximum
     * size are saved for later runs.
     */
    public void getAttachmentFileProperties() {
        Log.i(TAG, "getAttachmentFileProperties: method called..");
        SharedPreferences sharedPreferences = getSharedPreferences("file_properties", Context.MODE_PRIVATE);
        supportedFiletypeList = new HashSet<String>();
        // getStringSet returns null when the key was never saved, so the empty set created on the
        // line above is replaced by null on a first run, which leads to the fetch branch.
        supportedFiletypeList = sharedPreferences.getStringSet("supported_file_type_set", null);
        if(supportedFiletypeList!=null && supportedFiletypeList.size()>0){
            Log.i(TAG, "getAttachmentFileProperties: supported file type set not null : size >> " + supportedFiletypeList.size());
            overAllLayout.setVisibility(View.VISIBLE);
        }else{
            Log.i(TAG, "getAttachmentFileProperties: supported file type set is null");
            progressBar.setVisibility(View.VISIBLE);
            // The editor is obtained before the request starts and is only committed inside the
            // success callback.
            SharedPreferences.Editor editor = sharedPreferences.edit();

            BeldabexCore.getInstance().getAttachmentService().fetchAttachmentProperties(activity, new Callback<FileProperties>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if(exception.getErrorCode()==497) {
                        setResult(497);
                        finish();
                    }else {
                        Log.i(TAG, "onFailed: getAttachment properties : onFailed >> " + exception.getMessage());
                        reloadView();
                    }
                }

                @Override
                public void onSuccess(Result<FileProperties> result) {
                    progressBar.setVisibility(View.GONE);
                    if(result!=null && result.data!=null){
                        Log.i(TAG, "onSuccess: file properties value is not null");
                        overAllLayout.setVisibility(View.VISIBLE);
                        // setting the supported file format type
                        supportedFiletypeList = new HashSet<String>();
                        supportedFiletypeList.addAll(result.data.getFileTypes()); //updating the supported file type

                        Log.i(TAG, "onSuccess: supportedFile size >> " + result.data.getFileSize());
                        // The size is saved for other readers; nothing in this activity reads it
                        // back.
                        editor.putInt("supported_file_size", result.data.getFileSize());
                        editor.putStringSet("supported_file_type_set", supportedFiletypeList);
                        // Once the set is stored, later openings of this screen take the cached
                        // branch and skip the request.
                        editor.apply();
                    }else {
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
        if (requestCode == IMAGE_PICKER_SELECT) {
            if (resultCode == RESULT_OK && data!=null && data.getStringArrayListExtra("SELECTED_PHOTOS") != null) {
                // Get a list of picked images
                photoPaths = new ArrayList<>();
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                Log.i(TAG, "onActivityResult: create service catalog : pathList size >> " + photoPaths.size());

                ArrayList<String> attachmentFileList = new ArrayList<>(photoPaths);
                if(attachmentFileList.size()>0){
                    Log.i(TAG, "onActivityResult: attachment files list is not null : size >> " + attachmentFileList.size());
                    // setting the attachmentPaths for future use
                    filePath = attachmentFileList.get(0);
                    // Clearing the name makes validateAndSubmit upload the newly picked file
                    // instead of reusing an earlier icon.
                    iconName = ""; // a newly picked file needs its own upload
                    if(!CommonUtils.checkIsEmpty(filePath)) {
                        String uriString = Uri.fromFile(new File(filePath)).toString();
                        String fileType = MimeTypeMap.getFileExtensionFromUrl(uriString);
                        Log.i(TAG, "onActivityResult: file path is not null : path >> " + filePath + " , fileType >> " + fileType);
                        //  image for displaying thumbnail
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        if(bitmap!=null) {
                            // Decoded images are shown as a fixed 60 by 60 thumbnail with
                            // filtering turned on.
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
                            iconImgView.setImageBitmap(scaledBitmap);
                        }else {
                            Log.i(TAG, "onActivityResult: filetype:  " + fileType);
                            // When the file cannot be decoded as a bitmap, a background chosen by
                            // CommonUtils from the extension is shown instead.
                            iconImgView.setBackgroundResource(CommonUtils.getImageviewBackground(fileType));
                        }
                    }else {
                        Log.i(TAG, "onActivityResult: file path is null..");
                    }

                }else {
                    Log.i(TAG, "onActivityResult: attachment files list is null");
                }
            }
        }else if(resultCode==497){
            Log.i(TAG, "onActivityResult: create service catalog token expired..");
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initialiseViews, because its findViewById calls depend
        // on it.
        setContentView(R.layout.activity_create_service_catalog);
        Log.i(TAG, "onCreate: create service catalog activity called..");
        initialiseViews(); // initialising the views
    }

    /*
     *  Called with the result of a permission request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult: requestCode" + requestCode + "grantResult" + grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case IMAGE_PERMISSION_CODE: {
                CommonUtils.OpenImagePicker(activity);
                return;
            }
            default: {
                CommonUtils.displayDialog("Please allow Needed Permission", activity);
            }
        }
    }

    @Override
    public void setSelectedItemsValue(String selectedItemsValue, Integer selectedItemsId) {
        Log.i(TAG, "setSelectedItemsValue: create service catalog details : selectedItemsValue >> " + selectedItemsValue+ " , selectedItemsId >> " + selectedItemsId + " , visibleTo >> " + visibleToValue);
        if(!visibleToValue.equals(selectedItemsValue)) {
            Log.i(TAG, "setSelectedItemsValue: previous and current visible to value is not equal..");
            visibleToValue = selectedItemsValue;
            visibleToId = selectedItemsId;
            visibleToDataTxtView.setText(selectedItemsValue);
        }
    }
}
