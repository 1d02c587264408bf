/*
 * Builds and submits a support ticket form whose fields come from the server, either for an
 * anonymous user behind a captcha or for a request the caller flags as logged, which skips the
 * captcha. Startup is a chain of callbacks: feature details, then attachment size and type limits
 * (cached in shared preferences), then the field list, then one view per field and, for anonymous
 * requests, a captcha. Option lists for dropdowns arrive later through setDataList, and
 * btnClickValue counts loads still pending so the submit button waits for them. submitRequest
 * walks ticketViewMap, validates each field, fills an AnonymousTktSubmitDetails and sends it.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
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
import com.beldabex.android.core.model.AnonymousTktSubmitDetails;
import com.beldabex.android.core.model.Attachment;
import com.beldabex.android.core.model.CaptchaDetails;
import com.beldabex.android.core.model.CreateRequestDetails;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FieldLevelsDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.FileProperties;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.IntentPickFragment;
import com.beldabex.android.ui.helper.AssetCategoryImpl;
import com.beldabex.android.ui.helper.AssetImpl;
import com.beldabex.android.ui.helper.AssetModelImpl;
import com.beldabex.android.ui.helper.CategoryImpl;
import com.beldabex.android.ui.helper.PriorityImpl;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.DynamicNestedField;
import com.beldabex.android.ui.views.interfaces.LocationFieldValue;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.io.InputStream;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

/**
 * Serves as the LoadCreateTicketData listener, whose setDataList receives the option lists and
 * counts started by the loader helpers. It is also the AttachmentPickListener, whose
 * onAttachmentSelected receives file paths picked through the attachment fragment.
 */
public class CreateAnonymsTktActivity extends AppCompatActivity implements LoadCreateTicketData, AttachmentPickListener{

    private static final String TAG = "CreateAnonymsTktActivty";
    /**
     * Appended directly to a field label for the dialog shown when a value has the wrong format. A
     * label Email reads "Email  is Invalid", with the two spaces kept.
     */
    private static final String IS_INVALID = "  is Invalid";
    /**
     * Appended the same way when a required field is empty or left on its placeholder, so a label
     * Subject reads "Subject  is Required".
     */
    private static final String IS_REQUIRED = "  is Required";
    /**
     * setDataList compares the status it receives with STATUS_SUCCESS. Only that value leads to
     * options being stored and shown. Any other status sends the screen to the reload view.
     */
    public static final int STATUS_SUCCESS = 9;
    public static final int STATUS_FAILED = 10;
    /**
     * A type code for setDataList that belongs to no form field. It comes with an int count of
     * assets rather than a list of options.
     */
    public static final int ITEM_COUNT = 44;

    /**
     * Field type ids as returned by getFieldTypeId. Both addDynamicViews and submitRequest switch
     * on them, giving these fields fixed views and mapping their values onto named ticket
     * properties.
     */
    public static final int YOUR_NAME = 80;
    public static final int YOUR_EMAIL = 81;
    public static final int SUBJECT = 82;
    public static final int DESCRIPTION = 83;
    public static final int REQUEST_CATEGORY = 84;
    public static final int ITEM = 123;
    public static final int ITEM_MODEL = 122;

    /**
     * Asset category, asset model and asset form a chain. A category choice reloads the models,
     * and a model choice reloads the assets. loadTicketFields adds all three together at the
     * position where it reaches ITEM.
     */
    public static final int ITEM_CATEGORY =	121;
    public static final int PRIORITY = 219;
    public static final int PHONE_NUMBER = 156;
    /**
     * These ids mark the location parts. Any of pincode, country, state, district, taluk or
     * village in the field list sets isLocationFieldNeeded. USER_LOCATION is the one composite
     * view that collects all of those parts.
     */
    public static final int USER_PINCODE = 191;
    public static final int USER_COUNTRY = 192;
    public static final int USER_STATE = 193;
    public static final int USER_DISTRICT = 194;
    public static final int USER_LOCATION = 195;
    public static final int USER_VILLAGE = 196;
    public static final int USER_TALUK = 197;
    /**
     * Container that builds and holds every generated field view. reloadView empties it, and the
     * retry button looks it up again.
     */
    private DynamicFieldView dynamicFieldView;
    private ScrollView fieldsScrollLayout;
    private TextInputEditText captchaEditText;
    private ImageView captchaImgView;
    /**
     * A reference to this activity, used inside the anonymous callbacks and listeners, where the
     * keyword this would refer to the callback object instead.
     */
    private CreateAnonymsTktActivity activity;
    /**
     * The largest accepted attachment, compared with File.length() in checkAttachment. It starts
     * at 0. getAttachmentFileProperties then sets it from shared preferences or from the server.
     */
    private   double supportedFileSize;
    /**
     * The allowed file extensions. A null set makes checkFileFormat accept any type.
     * getAttachmentFileProperties replaces the set before the form loads.
     */
    private   Set<String> supportedFiletypeList;
    private ProgressBar progressbar, atachmentPrgsbar, catgryPrgsbar, assetCatgryPrgsbar, assetModelPrgsbar, assetPrgsbar, priPrgsbar;
    private DynamicSpinner catgrySpinner, assetsSpinner,assetCatgrySpinner,assetModelSpinner, priSpinner;
    private View reloadLayout;
    /**
     * Maps a local file path to the attachment id the server returned for it. addFile uses it so
     * that each thumbnail's close button knows which id to drop.
     */
    private HashMap<String, CreateRequestDetails.AttachmentId>  attachmentHashMap = new HashMap<>();
    /**
     * The attachment ids sent with the ticket. submitRequest passes this same list to
     * setAttachmentId, so an id removed by a thumbnail's close button is not sent on a later
     * submit.
     */
    private List<CreateRequestDetails.AttachmentId> attachmentList = new ArrayList<>();
    private ImageView commentThumb;
    private Attachment imageResponse;
    private RelativeLayout captchLayout;
    private ImageView newCaptchaImgView;
    /**
     * Maps each field config to the view shown for it. Its key set decides which fields
     * submitRequest validates and which configs getRequestConfigObj can find. setDataList writes
     * loaded options onto these same keys.
     */
    private Map<SubmitTicketConfig, DynamicField> ticketViewMap;
    private LinearLayout attachmentLayout;
    /**
     * Maps the local path of each successful upload to the upload URL the server returned. The
     * submit button uses it to rename local image files after their server names.
     */
    private HashMap<String, String> filenames;
    /**
     * Holds the most recent loader helper. Each new category, priority, asset category, model or
     * asset request replaces the one before it.
     */
    private FetchData fetchDataInstance;
    /**
     * A single placeholder option placed first in the request category and priority adapters.
     * fetchTicketFields gives it id -1 and the select title.
     */
    private final FieldOption fieldOption = new FieldOption();
    /**
     * Every field the server returned, whether or not it got a view. getConfigObj, the location
     * view and the location checks in submitRequest read this list.
     */
    private List<SubmitTicketConfig> ticketFieldsListPayload;
    /**
     * Both flags are set while the field list is read. isLocationFieldNeeded becomes true when any
     * location part is configured, and isVillageEnabled when the village part is. The retry button
     * clears both.
     */
    boolean isLocationFieldNeeded = false, isVillageEnabled = false;
    /**
     * The current asset filters passed to the loader helpers, -1 while nothing is chosen. The
     * retry button resets all of them to -1, and a new category choice resets assetModelId.
     */
    private long assetCatgryId = -1, assetModelId = -1, clientId = -1, prevAssetCatgryId = -1, prevAssetModelId = -1 ;
    /**
     * Each flag stays false until its asset spinner's first selection callback. That first
     * callback is treated as not coming from the user, so only later selections start reloads.
     */
    private boolean isAssetCatgryAdded = false, isAssetModelAdded = false, isAssetAdded = false;
    /**
     * Counts option loads still in flight. Building the category or priority view adds one, as
     * does each asset reload started in refreshFields. Each list result in setDataList subtracts
     * one. The submit button acts only when the count is 0. Example: a form with category and
     * priority fields reaches 2, then drops back to 0 once both lists have arrived.
     */
    private Integer btnClickValue = 0;
    private int assetsCount;
    /**
     * The search text passed to getAssets. It is cleared whenever the asset category or model
     * changes.
     */
    private String query = "";
    private boolean assetReqList = false;
    /**
     * Read from the launch bundle. When true, the captcha layout is hidden, the captcha is never
     * fetched or sent, and the loader helpers receive false as their last argument.
     */
    private boolean isLoggedReqst = false;
    /**
     * Passed to CategoryImpl when the request categories are loaded. It stays 0 when the launch
     * bundle is missing.
     */
    private int roleId = 0;
    /**
     * The id of the captcha image on screen, which submitRequest sends together with the typed
     * text. A reset or a reload sets it to null, and fetchCaptchaId empties it until a new id
     * arrives.
     */
    private String captchaId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three collections are created before inflateViews because that call starts the load
        // chain whose callbacks fill them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_anyms_tkt);
        this.activity = this;
        ticketViewMap = new HashMap<>();
        supportedFiletypeList = new HashSet<>();
        filenames = new HashMap<>();
        inflateViews();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Click target of the new-captcha icon, bound through a method reference. The View argument is
     * there only to match the listener signature. It clears the old id and text, then asks for a
     * fresh captcha.
     */
    private void resetCaptcha(View view){
        captchaEditText.setText(null);
        captchaId = null;
        fetchCaptchaId();
    }

    /**
     * Adds the three asset dropdowns under one label, in the order category, model, asset, with a
     * divider after them. Any of the three missing from the field list is skipped. Each
     * addDynamicViews call here also starts that dropdown's option load. Throws whatever
     * addDynamicViews throws.
     */
    private void addAssetFields() throws BeldabexException {

        // add asset category
        dynamicFieldView.addFieldLabel(getResources().getString(R.string.choose_option));
        SubmitTicketConfig ticketConfigList = getConfigObj(ITEM_CATEGORY);

        if (ticketConfigList != null)
            ticketViewMap.put(ticketConfigList, addDynamicViews(ticketConfigList));

        // add asset model
        ticketConfigList = getConfigObj(ITEM_MODEL);

        if (ticketConfigList != null)
            ticketViewMap.put(ticketConfigList, addDynamicViews(ticketConfigList));

        // add asset
        ticketConfigList = getConfigObj(ITEM);

        if (ticketConfigList != null)
            ticketViewMap.put(ticketConfigList, addDynamicViews(ticketConfigList));

        dynamicFieldView.addFieldDivider();
    }

    /**
     * Shows a thumbnail row with a close button for one uploaded file. It must run after
     * uploadFile has put the path into attachmentHashMap, because the row reads its id from that
     * map once, when it is created. A null path is only logged.
     */
    private void addFile(final String filePath) {
        if (filePath != null)
        {
            // The extension of the path, for example pdf for a file named report.pdf. It is used
            // only to pick a placeholder icon when the file can't be decoded as an image.
            String fileType =  MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(filePath)).toString());
            Log.i(TAG, "addFile:fileType==>  " + fileType +"," + " filepath= "+  filePath);
            // decodeFile returns null for files that are not decodable images, which sends them to
            // the icon branch below.
            Bitmap selectedImage = BitmapFactory.decodeFile(filePath);
            final View row = LayoutInflater.from(activity).inflate(R.layout.attachment_image, null, false);
            attachmentLayout.addView(row);
            ImageView imageview = row.findViewById(R.id.stateImage1);
            ImageView close = row.findViewById(R.id.close);
            close.setTag(filePath);
            // Looked up now and held by the close listener, so a tap removes exactly this upload's
            // id from attachmentList.
            final CreateRequestDetails.AttachmentId rowAttachmentId = attachmentHashMap.get(filePath);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The id leaves attachmentList, which is the list the ticket sends. The row is
                    // hidden and then removed from the layout that holds it, found two parents up
                    // from the close icon.
                    if (view.getTag() != null) {
                        Log.i(TAG, "onClick:before " + attachmentList.size());
                        row.setVisibility(View.GONE);
                        attachmentList.remove(rowAttachmentId);
                        Log.i(TAG, "onClick:after " + attachmentList.size());
                        ((ViewGroup) view.getParent().getParent()).removeView((ViewGroup) view.getParent());
                    }
                    else
                        Log.i(TAG, "onClick: tag associated with the imageview is null.");

                }
            });
            if (selectedImage != null) {
                // Scaled to 150 by 200 pixels whatever the source proportions are.
                imageview.setImageBitmap(Bitmap.createScaledBitmap(selectedImage, 150, 200, true));
            }
            else {
                Log.i(TAG, "addFile: filetype:  " + fileType);
                imageview.setBackgroundResource(CommonUtils.getImageviewBackground(fileType));

            }
            for (CreateRequestDetails.AttachmentId value : attachmentList) {
                Log.i(TAG, "onClick:attachment id: " + value.getId());
            }
        }
        else
            Log.e(TAG, "addFile:null values found: " + filePath);

    }

    /**
     * The first of two requests for a captcha: this one gets an id, and fetchCaptchaImage then
     * gets the picture for that id. The old id and the typed text are cleared first, so a stale
     * pair can't be submitted while the new one loads. Any failure or empty result replaces the
     * form with the reload view.
     */
    private void fetchCaptchaId(){

        Log.i(TAG, "fetchCaptchaId: method called..");

        captchaId = "";
        captchaEditText.setText("");

        progressbar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().fetchCaptchaId(new Callback<CaptchaDetails>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressbar.setVisibility(View.GONE);
                // Error code 497 ends the screen and passes 497 back to the caller as the result.
                // Any other failure swaps the form for the reload view.
                if (exception.getErrorCode() == 497) {
                    setResult(497);
                    finish();
                } else {
                    Log.i(TAG, "onFailed: fetchCaptchaId : onFailed >> " + exception.getMessage());
                    reloadView();
                }
            }

            @Override
            public void onSuccess(Result<CaptchaDetails> data) {
                progressbar.setVisibility(View.GONE);

                if (data != null && data.data != null){
                    Log.i(TAG, "onSuccess: captcha value is not null : captchaId >> " + data.data.getCaptchaId());

                    captchaId = data.data.getCaptchaId();
                    // The image is requested only once an id is known, and for that id, so the
                    // picture and the id stay a matching pair.
                    fetchCaptchaImage(captchaId);
                }
                else{
                    CommonUtils.showToast("Captcha fetching failed", activity);
                    reloadView();
                }
            }
        });
    }

    /**
     * Downloads the captcha picture for the given id and shows it. An empty body, or one that
     * doesn't decode as a bitmap, sends the screen to the reload view.
     */
    private void fetchCaptchaImage(String captchaId){

        Log.i(TAG, "fetchCaptchaImage: captchaId >> " + captchaId);

        progressbar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().fetchCaptchaImage(captchaId, new Callback<ResponseBody>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressbar.setVisibility(View.GONE);
                if (exception.getErrorCode() == 497) {
                    setResult(497);
                    finish();
                } else {
                    Log.i(TAG, "onFailed: fetch captcha image : onFailed >> " + exception.getMessage());
                    reloadView();
                }
            }

            @Override
            public void onSuccess(Result<ResponseBody> data) {
                progressbar.setVisibility(View.GONE);

                if (data != null && data.data != null){
                    Log.i(TAG, "onSuccess: captcha image value is not null..");

                    InputStream inputStream = data.data.byteStream();
                    // Decode the stream to a bitmap
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // The body is closed only after decodeStream has read the whole stream, since
                    // closing it first would cut the stream off.
                    data.data.close();
                    if (bitmap != null) {
                        Log.i(TAG, "onSuccess: captcha bitmap not null..");

                        // Shown at 150 by 50 pixels.
                        captchaImgView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 150, 50, true));
                    } else{
                        Log.i(TAG, "onSuccess: captcha bitmap value is null..");
                        reloadView();
                    }

                } else {
                    Log.i(TAG, "onSuccess: captcha image value is null..");
                    reloadView();
                }
            }
        });
    }

    /**
     * Called only after the attachment limits are known. On success it copies the configs into
     * ticketFieldsListPayload and sets the location flags, then builds the views. It then shows
     * the form and, for anonymous requests, fetches a captcha. A null response or a failure goes
     * to the reload view, and 497 closes the screen.
     */
    private void fetchTicketFields() throws BeldabexException {
        progressbar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().fetchAnonymsTicketFields(
                new Callback<List<SubmitTicketConfig>>() {
                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressbar.setVisibility(View.GONE);
                        if (exception.getErrorCode() == 497) {
                            setResult(497);
                            finish();
                        } else {
                            Log.e(TAG, "fetchTicketFields: onFailed : " + exception.getMessage());
                            reloadView();
                        }
                    }

                    @Override
                    public void onSuccess(Result<List<SubmitTicketConfig>> response) {
                        Log.i(TAG, "fetchTicketFields: onSuccess>> response= " + response);

                        progressbar.setVisibility(View.GONE);
                        if (response != null) {
                            Log.i(TAG, "onSuccess: Data is Not null" );
                            ticketFieldsListPayload = new ArrayList<>();

                            // The flags are set during the same pass that copies the configs.
                            // loadTicketFields runs after the loop, so isLocationFieldNeeded
                            // already reflects the whole list when it decides whether to add the
                            // location view.
                            for (SubmitTicketConfig ticketConfig : response.data){

                                //Checking Location field is need
                                if ((ticketConfig.getFieldTypeId().equals(USER_PINCODE) ||
                                        ticketConfig.getFieldTypeId().equals(USER_COUNTRY) ||
                                        ticketConfig.getFieldTypeId().equals(USER_STATE) ||
                                        ticketConfig.getFieldTypeId().equals(USER_DISTRICT) ||
                                        ticketConfig.getFieldTypeId().equals(USER_TALUK) ||
                                        ticketConfig.getFieldTypeId().equals(USER_VILLAGE))) {
                                    isLocationFieldNeeded = true;
                                }

                                if (ticketConfig.getFieldTypeId().equals(USER_VILLAGE)){
                                    isVillageEnabled = true;
                                }

                                Log.i(TAG, "onSuccess: isLocationNeeded >> " + isLocationFieldNeeded +
                                        " , isVillageEnabled >> " + isVillageEnabled);

                                ticketFieldsListPayload.add(ticketConfig);

                                Log.d(TAG, "onSuccess: " +
                                        "fieldLabel: "+ ticketConfig.getFieldLabel() +
                                        ", fieldId: " + ticketConfig.getFieldTypeId() +
                                        ", fieldTitle: " + ticketConfig.getFieldTitle() +
                                        ", fieldType: " + ticketConfig.getFieldType() +
                                        ", getFieldRequired: " + ticketConfig.getFieldRequired() +
                                        ", fieldDeleted: " + ticketConfig.getFieldDelete() +
                                        ", fieldDiabled: " + ticketConfig.getFieldDisabled() +
                                        ", isAgentOnly: " + ticketConfig.getAgentOnly() );
                            }

                            loadTicketFields(ticketFieldsListPayload);

                            // The placeholder is filled in here, after the views are built.
                            // setDataList places this same instance at the head of the category
                            // and priority lists it shows.
                            fieldOption.setOptionTitle("--- Select Option ---");
                            fieldOption.setOptionId(-1);

                            fieldsScrollLayout.setVisibility(View.VISIBLE);
                            // A captcha is fetched only for anonymous requests, and only after the
                            // form has been built.
                            if(!isLoggedReqst)
                                fetchCaptchaId();
                        }
                        else {
                            reloadView();
                            Log.e(TAG, "fetchTicketFields: onSuccess:response is null");
                        }
                    }
                });
    }


    /**
     * Searches the full server list, not only the fields that have views. Returns the first config
     * with the given type id, or null if none matches. The comparison unboxes the Integer id.
     */
    private SubmitTicketConfig getConfigObj(int fieldId) {
        for (SubmitTicketConfig config : ticketFieldsListPayload) {
            if (config.getFieldTypeId() == fieldId) {
                return config;
            }
        }
        return null;
    }

    /**
     * Searches only configs that got a view, via the keys of ticketViewMap. setDataList uses it so
     * that loaded options end up on the very configs submitRequest later iterates.
     */
    private SubmitTicketConfig getRequestConfigObj(int fieldId){
        List<SubmitTicketConfig> list = new ArrayList<>(ticketViewMap.keySet());

        for(SubmitTicketConfig config : list){

            if(config.getFieldTypeId() == fieldId){
                return config;
            }
        }
        return null;
    }
    /**
     * Sets the window's soft input mode so the keyboard stays hidden. submitRequest calls it for
     * each fixed or typed field it checks.
     */
    private void hideKeyboard(){
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    /**
     * Binds the fixed views and reads the launch options, then starts the load chain through
     * fetchFeaturesDetails. It must run after setContentView, because every lookup here depends on
     * that layout.
     */
    private void inflateViews() {

        progressbar = findViewById(R.id.create_anyms_tkt_prgsbar);

        reloadLayout = findViewById(R.id.create_anyms_tkt_reloadView);

        fieldsScrollLayout = findViewById(R.id.create_anyms_tkt_fields_layout);

        captchaEditText = findViewById(R.id.create_anyms_tkt_captcha_edittext);

        captchaImgView = findViewById(R.id.create_anyms_tkt_captcha_img_view);

        captchLayout = findViewById(R.id.create_anyms_tkt_captcha_layout);

        newCaptchaImgView = findViewById(R.id.create_anyms_tkt_new_captcha_img_view);

        dynamicFieldView = findViewById(R.id.create_anyms_tkt_dynamicView);

        atachmentPrgsbar = findViewById(R.id.create_anyms_tkt_atachmnt_prgsbar);

        attachmentLayout = findViewById(R.id.create_anyms_tkt_atatchmentLayout);

        // The options come in a Bundle stored under the extra key bundle. If it is missing, roleId
        // stays 0 and isLoggedReqst stays false, which selects the anonymous path with a captcha.
        Bundle bundle = getIntent().getBundleExtra("bundle");

        if (bundle != null) {
            Log.i(TAG, "inflatViews: create anonymous ticket bundle value is null");

            roleId = bundle.getInt("roleId", 0);
            isLoggedReqst = bundle.getBoolean("is_logged_anonymous_tkt", false);
        }

        Log.i(TAG, "inflatViews: isLoggedReqst >> " + isLoggedReqst);

        // A logged request never shows or sends a captcha, so its input area is hidden.
        if(isLoggedReqst){
            captchLayout.setVisibility(View.GONE);
        } else{
            captchLayout.setVisibility(View.VISIBLE);
        }

        //Display Footer Content
        if (BeldabexUi.getPageFooterConfig().isTicketCreationFooterEnabled()) {
            // The footer is shown, with its text from the page footer configuration, only when
            // that configuration enables it for ticket creation.
            findViewById(R.id.create_anyms_tkt_footer).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.create_anyms_tkt_footer).findViewById(R.id.footer_tv)).setText(
                    BeldabexUi.getPageFooterConfig().getTicketCreationFooterLabel()
            );
        }

        newCaptchaImgView.setOnClickListener(this::resetCaptcha);

        setToolBar();

        fetchFeaturesDetails();
    }

    /**
     * Builds the views in server order and records each one in ticketViewMap. Asset category and
     * model are skipped in this loop because addAssetFields adds them next to ITEM, so without an
     * ITEM field neither appears. Null configs are passed over. A null list shows a loading error
     * and closes the screen.
     */
    private void loadTicketFields(List<SubmitTicketConfig> ticketConfigList) throws BeldabexException {

        if (ticketConfigList != null) {

            for (SubmitTicketConfig ticketConfig : ticketConfigList) {

                if(ticketConfig != null){
                    Log.i(TAG, "loadTicketFields:field to be added: fieldId >>  " + ticketConfig.getFieldTypeId() + " , ");

                    if (ticketConfig.getFieldTypeId() != ITEM_CATEGORY && ticketConfig.getFieldTypeId() != ITEM_MODEL) {

                        // Reaching ITEM adds category, model and asset at this position in the
                        // form. Configs for the category or the model that come later in the list
                        // are never added a second time.
                        if(ticketConfig.getFieldTypeId() == ITEM){
                            addAssetFields();
                        } else if ("agree".equals(ticketConfig.getFieldType())
                                // agree fields need options, the location field needs a configured location part
                                ? (ticketConfig.getFieldOptions() == null || ticketConfig.getFieldOptions().size() <= 0)
                                : (ticketConfig.getFieldTypeId().equals(USER_LOCATION) && !(isLocationFieldNeeded))) {
                            // Example: an agree field with an empty options list is skipped. A
                            // USER_LOCATION field is skipped when no pincode, country, state,
                            // district, taluk or village field came back.
                            continue;
                        }
                        else {
                            ticketViewMap.put(ticketConfig, addDynamicViews(ticketConfig));
                        }
                    }
                }
            }

            // The attachment icon opens the picker fragment. The fragment is given this activity,
            // whose onAttachmentSelected checks and uploads the paths picked.
            commentThumb = findViewById(R.id.create_anyms_tkt_commentFile);

            commentThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentPickFragment intentPickFragment = new IntentPickFragment();
                    intentPickFragment.setInstance(activity);
                    intentPickFragment.show(getSupportFragmentManager(), "attachIntent");
                }
            });

            // populateCategories installs the submit button's listener, so the button only works
            // once the field views exist.
            populateCategories();

        } else {
            Log.e(TAG, "loadTicketFields: ticketConfigList is empty");
            CommonUtils.showToast(getResources().getString(R.string.loading_error), this);
            finish();
        }
    }

    /**
     * Installs the submit button's listener. A click submits only when btnClickValue is 0, meaning
     * no option load is pending. Otherwise the click is only logged. submitRequest's exceptions
     * are not caught here.
     */
    private void populateCategories() {
        Log.i(TAG, "populateCategories: btnValue >> " + btnClickValue );

        findViewById(R.id.create_anyms_tkt_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.i(TAG, "populateCategories: btnValue >> " + btnClickValue.toString());

                if (btnClickValue == 0) {
                    submitRequest();
                } else {
                    Log.i(TAG, "populateCategories: response is running , method not complete..");
                }

                // Runs on every click, whether or not a submit started. Each uploaded file whose
                // name looks like an image is renamed after the last segment of its upload URL.
                // Entries with a null path or a null URL are skipped.
                for (Map.Entry<String, String> entry : filenames.entrySet()) {
                    Log.i(TAG, "onClick:new tkt key=> " + entry.getKey() + ", value= " + entry.getValue());
                    // guessContentTypeFromName looks only at the file extension, for example
                    // image/png for a .png path. A null result means the type is unknown, and the
                    // file is left alone.
                    String filetype = URLConnection.guessContentTypeFromName(entry.getKey());
                    if (filetype != null && filetype.startsWith("image")) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            renameFile(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the spinner's adapter with a new first entry of id -1. Example: three options give
     * four rows, headed by --- Select Option ---, and the spinner is enabled. A null or empty list
     * gives a single --- No Option --- row, and the spinner is disabled.
     */
    private void populateSpinner(DynamicSpinner variableSpinner, List<FieldOption> list, int controlTypeValue){
        Log.i(TAG, "populateSpinner:options " + (list == null? "null" : list.size()));
        List<FieldOption> options = new ArrayList<>();
        FieldOption option = new FieldOption();
        option.setOptionId(-1);
        options.add(option);
        if (list != null && list.size() >= 1) {
            option.setOptionTitle("--- Select Option ---");
            options.addAll(list);
            variableSpinner.setEnabled(true);
        }
        else {
            variableSpinner.setEnabled(false);
            option.setOptionTitle("--- No Option ---");
        }
        DynamicSpinner.SpinnerAdapter categoryAdapter = new DynamicSpinner.SpinnerAdapter(this, options);
        variableSpinner.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the reload that follows an asset choice and adds one to btnClickValue for it. The
     * matching result in setDataList subtracts that one again. Any other id is only logged.
     */
    private void refreshFields(int fieldId) {
        Object currentVal;
        Log.i(TAG, "refreshFields: fieldId: " + fieldId + ", clientId: " + clientId +
                ", assetCategoryId: " + assetCatgryId + ", assetModelId: " + assetModelId);

        switch (fieldId) {
            case ITEM_CATEGORY:
                // a new asset category reloads the asset models
                btnClickValue = btnClickValue + 1;
                currentVal = assetCatgrySpinner != null ? assetCatgrySpinner.getSelectedItemId() : "null val";
                Log.i(TAG, "ASSET_CATEGORY: refreshFields: prevAssetCatgryId: " + prevAssetCatgryId + ", currentVal: " + currentVal);
                // The model spinner stays disabled until populateSpinner enables it again with the
                // new list, or leaves it disabled when the list is empty.
                assetModelSpinner.setEnabled(false);
                assetModelPrgsbar.setVisibility(View.VISIBLE);
                // Uses assetCatgryId as the category listener has just set it.
                fetchDataInstance = new AssetModelImpl(activity, assetCatgryId,
                        clientId,false,!isLoggedReqst);
                fetchDataInstance.fetchDataList(this);
                break;

            case ITEM_MODEL:
                // a new asset model reloads the assets
                btnClickValue = btnClickValue + 1;
                currentVal = assetModelSpinner != null ? assetModelSpinner.getSelectedItemId() : "null val";
                Log.i(TAG, "ASSET_MODEL: refreshFields: prevAssetModelId: " + prevAssetModelId + ", currentVal: " + currentVal);
                assetsSpinner.setEnabled(false);
                assetPrgsbar.setVisibility(View.VISIBLE);
                // The asset reload uses both filters. fetchDataList starts the helper, then
                // getAssets passes the search text, assetReqList and the category, model and
                // client ids.
                fetchDataInstance = new AssetImpl(this, false, !isLoggedReqst);
                fetchDataInstance.fetchDataList(this);
                ((AssetImpl)fetchDataInstance).getAssets(query, assetReqList, assetCatgryId,
                        assetModelId, clientId);
                break;
            default:
                Log.i(TAG, "refreshFields: invalid option");
                break;
        }
    }

    /**
     * The failure screen shared by every load step. It hides the form and clears the captcha,
     * ticketViewMap and all field views at once. The retry button resets the asset selections and
     * the location flags, then restarts the whole chain from fetchFeaturesDetails.
     */
    private void reloadView() {

        fieldsScrollLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        captchaEditText.setText(null);
        captchaId = null;
        // A fresh map, together with removing every view from the container, leaves no config
        // pointing at a view that is no longer on screen.
        ticketViewMap = new HashMap<>();
        dynamicFieldView.removeAllViews();

        // The listener is set again on every call. Only the one set last is attached to the
        // button.
        reloadLayout.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadLayout.setVisibility(View.GONE);
                // The container is looked up again before the rebuild, which adds its fields into
                // this same view.
                dynamicFieldView = findViewById(R.id.create_anyms_tkt_dynamicView);
                assetsCount = 0;
                assetCatgryId = -1;
                assetModelId = -1;
                clientId = -1;
                prevAssetCatgryId = -1;
                prevAssetModelId = -1;
                isAssetCatgryAdded = false;
                isAssetModelAdded = false;
                isAssetAdded = false;
                assetReqList = false;
                isVillageEnabled = false;
                isLocationFieldNeeded = false;

                fetchFeaturesDetails();
            }
        });
    }

    /**
     * Moves a local file into an Attachments folder under external storage. The new name is the
     * last path segment of newFile with any query removed. Example: newFile a/b/photo_7.png?v=2
     * gives photo_7.png. Nothing happens when the source file does not exist.
     */
    private void renameFile(String oldFile, String newFile) {
        Log.i(TAG, "onSuccess: " + "oldFile ==>" + oldFile + ", newFile ==>" + newFile);
        File file = new File(oldFile);
        if (file.exists()) {
            String s[] = newFile.split("/");
            String name = s[s.length - 1];
            // split takes a regular expression, so the question mark is escaped to be matched
            // literally.
            if(name.contains("?"))
                name = name.split("\\?")[0];
            Log.i(TAG, "onsuccess :name of new file " +name);
            File to = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Beldabex/Attachments", name);
            file.renameTo(to);
        }
    }

    /**
     * Validates the fields one at a time in ticketViewMap key order, which a HashMap leaves
     * undefined, and stops at the first problem with a dialog naming its label. Fixed type ids
     * fill named ticket properties, and field types fill custom columns. A config whose id and
     * type both match goes through both switches. Captcha data is added only for anonymous
     * requests, and then the ticket is sent.
     */
    private void submitRequest() throws BeldabexException {
        boolean isFieldRequired = false;
        boolean invalidFormat = false;
        String fieldName = "";
        CreateRequestDetails.Custom custom;
        AnonymousTktSubmitDetails ticket = new AnonymousTktSubmitDetails();
        // attachmentList itself is passed in, holding every upload still present at this point.
        ticket.setAttachmentId(attachmentList);

        if (ticketViewMap != null && ticketViewMap.keySet() != null) {


            // A single list holds all custom columns. setCustom is called again after each config
            // that has a type, always with this same list.
            List<CreateRequestDetails.Custom> customList = new ArrayList<>();


            // Iterating the keys covers only fields that got a view. Location parts have no views,
            // so they are reached through the USER_LOCATION case.
            for (SubmitTicketConfig config : ticketViewMap.keySet()) {
                Log.i(TAG, "submitRequest: " + "FIELDTITLE =" + config.getFieldTitle() + "," + "ISREQUIRED =" +config.getFieldRequired());
                if (config.getFieldTypeId() != null) {
                    switch (config.getFieldTypeId()) {
                        case YOUR_NAME:
                            hideKeyboard();

                            Log.i(TAG, "submitRequest:case 80 :fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue());
                            // A break inside a case leaves only the switch. The check after the
                            // second switch is what stops the loop. A value equal to the select
                            // placeholder counts as empty here.
                            if ((config.getFieldRequired()) && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()) || ticketViewMap.get(config).getValue().equals("--- Select Option ---"))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else
                                ticket.setName(ticketViewMap.get(config).getValue());
                            break;

                        case YOUR_EMAIL:
                            hideKeyboard();

                            Log.i(TAG, "submitRequest:case 81 :fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue());
                            if ((config.getFieldRequired()) && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()) || ticketViewMap.get(config).getValue().equals("--- Select Option ---"))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else
                                ticket.setEmail(ticketViewMap.get(config).getValue());
                            break;

                        case SUBJECT:
                            hideKeyboard();

                            Log.i(TAG, "submitRequest:case 82 :fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue());
                            if ((config.getFieldRequired()) && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()) || ticketViewMap.get(config).getValue().equals("--- Select Option ---"))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else
                                ticket.setSubject(ticketViewMap.get(config).getValue());
                            break;

                        case DESCRIPTION:
                            hideKeyboard();

                            Log.i(TAG, "submitRequest:case 83 :fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue());
                            // Newlines in the description become <br /> when it is stored. For
                            // example, line1, a newline and line2 become line1<br />line2, which
                            // matches the text/html content type set before sending.
                            if ((config.getFieldRequired()) && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()) || ticketViewMap.get(config).getValue().equals("--- Select Option ---"))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else
                                ticket.setDescription(ticketViewMap.get(config).getValue() == null ? null : (ticketViewMap.get(config).getValue()).replaceAll("\\n", "<br />"));
                            break;

                        case REQUEST_CATEGORY:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 84 :fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue()
                                    + ", spnr.val: " + catgrySpinner.getValue());
                            // Checked against catgrySpinner's text rather than the mapped view's
                            // value. The chosen title is then matched, ignoring case, against the
                            // options setDataList stored, skipping id -1. The first match's id
                            // becomes the request type. With no match, the request type stays
                            // unset.
                            if ((config.getFieldRequired()) && (TextUtils.isEmpty(catgrySpinner.getValue()) || catgrySpinner.getValue().equals( "--- Select Option ---"))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else {
                                Log.i(TAG, "submitRequest:categorry :" + config.getFieldOptions().size());
                                categoryValue:
                                for (FieldOption option : config.getFieldOptions()) {
                                    if ((option.getOptionTitle()) != null && (option.getOptionTitle()).equalsIgnoreCase(catgrySpinner.getValue())) {
                                        if (option.getOptionId() != null && option.getOptionId() != -1) {
                                            ticket.setRequestType(option.getOptionId());
                                            break categoryValue;
                                        }
                                    }
                                }

                            }
                            break;

                        case PRIORITY:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 5 or 144 : fieldLabel >>" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue = "+ ticketViewMap.get(config).getValue()
                                    + " " + priSpinner.getValue());
                            // Works like the request category: the priority spinner's text is
                            // matched against stored options, and the first match with an id other
                            // than -1 sets the priority.
                            if ((config.getFieldRequired()) && (TextUtils.isEmpty(priSpinner.getValue()) || priSpinner.getValue().equals("--- Select Option ---"))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else {
                                Log.i(TAG, "submitRequest: priority == " +config.getFieldOptions().size());
                                priorityValue:
                                for (FieldOption option : config.getFieldOptions()) {
                                    if ((option.getOptionTitle()) != null && (option.getOptionTitle()).equalsIgnoreCase(priSpinner.getValue())) {
                                        if (option.getOptionId() != null && option.getOptionId() != -1) {
                                            ticket.setPriority(option.getOptionId());
                                            break priorityValue;
                                        }
                                    }
                                }
                            }
                            break;

                        case PHONE_NUMBER:
                            hideKeyboard();

                            Log.i(TAG, "submitRequest:case 156 :fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue());
                            if ((config.getFieldRequired()) && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()) || ticketViewMap.get(config).getValue().equals("--- Select Option ---"))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else {
                                ticket.setPhone(ticketViewMap.get(config).getValue());
                            }
                            break;


                        case ITEM:
                            hideKeyboard();

                            Log.i(TAG, "submitRequest:case 123 :fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue()
                                    + " " + assetsSpinner.getValue());
                            // Asset options are written by setDataList's ITEM case, which replaces
                            // them after every reload. The match therefore uses the list the
                            // spinner was last filled from.
                            if ((config.getFieldRequired()) && (TextUtils.isEmpty(assetsSpinner.getValue()) || assetsSpinner.getValue().equals("--- Select Option ---"))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else {
                                Log.i(TAG, "submitRequest: asset ==" + config.getFieldOptions());
                                assetsValue:
                                for (FieldOption option : config.getFieldOptions()) {
                                    if ((option.getOptionTitle()) != null && (option.getOptionTitle()).equalsIgnoreCase(assetsSpinner.getValue())) {
                                        if (option.getOptionId() != null && option.getOptionId() != -1) {
                                            Log.i(TAG, "Asset: reqular tkt submitRequest: " + option.getOptionId());
                                            ticket.setItemId(option.getOptionId());
                                            break assetsValue;
                                        }
                                    }
                                }
                            }
                            break;


                        case USER_LOCATION:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 195 :fieldLabel = " + config.getFieldLabel() +", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue());
                            // A required location with an empty value fails here on the location
                            // label. Otherwise the mapped view is read as a LocationFieldValue,
                            // and each configured location part is checked against the matching
                            // part of its details.
                            if ((config.getFieldRequired()) && (CommonUtils.checkIsEmpty(ticketViewMap.get(config).getValue()) )) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else{
                                LocationFieldValue value = (LocationFieldValue) ticketViewMap.get(config);
                                if(value != null){
                                    Log.i(TAG, "submitRequest: location details is not null >> " + value.getLocationFieldDetails().toString());
                                    // set pincode field value
                                    if(ticketFieldsListPayload != null && ticketFieldsListPayload.size() > 0){
                                        Log.i(TAG, "submitRequest: ticket field list is not null : size >> " + ticketFieldsListPayload.size());

                                        // The payload is scanned, not ticketViewMap, because
                                        // location parts have no views of their own. A part counts
                                        // as required when either it or the location field is
                                        // required.
                                        for(SubmitTicketConfig fieldConfig : ticketFieldsListPayload)
                                        {
                                            Log.i(TAG, "submitRequest: fieldLabel >> "+ fieldConfig.getFieldLabel()+" , fieldTypeId >> "+ fieldConfig.getFieldTypeId()+ " , required >> " + fieldConfig.getFieldRequired())  ;
                                            if(fieldConfig.getFieldTypeId().equals(USER_PINCODE)){
                                                // With the pincode lookup type, a real pincode also
                                                // copies country, state, district, taluk and village
                                                // from the lookup, skipping parts that are empty or
                                                // show the select option text. A part config later
                                                // in the list may set its value again.
                                                if(value.getLocationFieldDetails().getType().equals("pincode")){
                                                    if(CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getPincode())){  // mandat field
                                                        if((config.getFieldRequired()) || (fieldConfig.getFieldRequired())){   // mandat checking
                                                            isFieldRequired = true;
                                                            fieldName = fieldConfig.getFieldLabel();
                                                            // This break leaves only the loop over payload
                                                            // parts. The first missing part is therefore the one
                                                            // whose label is reported.
                                                            break;
                                                        } else{
                                                            // An optional part left empty is sent as an empty
                                                            // string, not left null.
                                                            ticket.setPincode("");
                                                        }
                                                    } else{    // pincode not empty
                                                        if(value.getLocationFieldDetails().getPincode().equals(getResources().getString(R.string.select_option))){  // pincode value is --Select option--
                                                            if((config.getFieldRequired()) || (fieldConfig.getFieldRequired())){   // mandat checking
                                                                isFieldRequired = true;
                                                                fieldName = fieldConfig.getFieldLabel();
                                                                break;
                                                            } else{
                                                                ticket.setPincode("");
                                                            }
                                                        } else{        // value in pincode
                                                            ticket.setPincode(value.getLocationFieldDetails().getPincode());

                                                            if(!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getCountry()) &&
                                                                    !value.getLocationFieldDetails().getCountry().equals(getString(R.string.select_option))){
                                                                ticket.setCountry(value.getLocationFieldDetails().getCountry());
                                                            }

                                                            if(!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getState()) &&
                                                                    !value.getLocationFieldDetails().getState().equals(getString(R.string.select_option))){
                                                                ticket.setState(value.getLocationFieldDetails().getState());
                                                            }

                                                            if(!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getDistrict()) &&
                                                                    !value.getLocationFieldDetails().getDistrict().equals(getString(R.string.select_option))){
                                                                ticket.setDistrict(value.getLocationFieldDetails().getDistrict());
                                                            }

                                                            if(!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getTaluk()) &&
                                                                    !value.getLocationFieldDetails().getTaluk().equals(getString(R.string.select_option))){
                                                                ticket.setTaluk(value.getLocationFieldDetails().getTaluk());
                                                            }

                                                            if(!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getVillage()) &&
                                                                    !value.getLocationFieldDetails().getVillage().equals(getString(R.string.select_option))){
                                                                ticket.setVillage(value.getLocationFieldDetails().getVillage());
                                                            }

                                                        }
                                                    }
                                                } else{ // other location type is selected
                                                    // For any other lookup type, the pincode is read
                                                    // only when the village part is configured.
                                                    // Otherwise it is sent as an empty string.
                                                    if(isVillageEnabled) {
                                                        if (CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getPincode())) {   // mandat filed
                                                            if ((config.getFieldRequired()) || (fieldConfig.getFieldRequired())) {   // mandat checking
                                                                isFieldRequired = true;
                                                                fieldName = fieldConfig.getFieldLabel();
                                                                break;
                                                            } else {
                                                                ticket.setPincode("");
                                                            }
                                                        } else {    // pincode not empty
                                                            if (value.getLocationFieldDetails().getPincode().equals(getResources().getString(R.string.select_option))) {  // pincode value is --Select option--
                                                                if ((config.getFieldRequired()) || (fieldConfig.getFieldRequired())) {   // mandat checking
                                                                    isFieldRequired = true;
                                                                    fieldName = fieldConfig.getFieldLabel();
                                                                    break;
                                                                } else {
                                                                    ticket.setPincode("");
                                                                }
                                                            } else {        // value in pincode
                                                                    ticket.setPincode(value.getLocationFieldDetails().getPincode());
                                                            }
                                                        }
                                                    }else
                                                        ticket.setPincode("");
                                                }
                                            }else if(fieldConfig.getFieldTypeId().equals(USER_COUNTRY)){
                                                // Country, state, district, taluk and village all
                                                // follow the same rule. Empty text or the select
                                                // option text fails a required part and is sent as
                                                // an empty string otherwise. Any other text is sent
                                                // as it is.
                                                if(CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getCountry())){
                                                    if((config.getFieldRequired()) || (fieldConfig.getFieldRequired())){   // mandat checkingd
                                                        isFieldRequired = true;
                                                        fieldName = fieldConfig.getFieldLabel();
                                                        break;
                                                    } else{
                                                        ticket.setCountry("");
                                                    }
                                                }else{
                                                    if(value.getLocationFieldDetails().getCountry().equals(getResources().getString(R.string.select_option))){
                                                        if((config.getFieldRequired()) || (fieldConfig.getFieldRequired())){   // mandat checking
                                                            isFieldRequired = true;
                                                            fieldName = fieldConfig.getFieldLabel();
                                                            break;
                                                        } else{
                                                            ticket.setCountry("");
                                                        }
                                                    } else{
                                                        ticket.setCountry(value.getLocationFieldDetails().getCountry());
                                                    }
                                                }
                                            } else if (fieldConfig.getFieldTypeId().equals(USER_STATE)){
                                                if(CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getState())){
                                                    if((config.getFieldRequired()) || (fieldConfig.getFieldRequired())){   // mandat checkingd
                                                        isFieldRequired = true;
                                                        fieldName = fieldConfig.getFieldLabel();
                                                        break;
                                                    } else{
                                                        ticket.setState("");
                                                    }
                                                }else{
                                                    if(value.getLocationFieldDetails().getState().equals(getResources().getString(R.string.select_option))){
                                                        if((config.getFieldRequired()) || (fieldConfig.getFieldRequired())){   // mandat checking
                                                            isFieldRequired = true;
                                                            fieldName = fieldConfig.getFieldLabel();
                                                            break;
                                                        } else{
                                                            ticket.setState("");
                                                        }
                                                    } else{
                                                        ticket.setState(value.getLocationFieldDetails().getState());
                                                    }
                                                }
                                            } else if (fieldConfig.getFieldTypeId().equals(USER_DISTRICT)){
                                                if(CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getDistrict())){
                                                    if((config.getFieldRequired()) || (fieldConfig.getFieldRequired())){   // mandat checkingd
                                                        isFieldRequired = true;
                                                        fieldName = fieldConfig.getFieldLabel();
                                                        break;
                                                    } else{
                                                        ticket.setDistrict("");
                                                    }
                                                }else{
                                                    if(value.getLocationFieldDetails().getDistrict().equals(getResources().getString(R.string.select_option))){
                                                        if((config.getFieldRequired()) || (fieldConfig.getFieldRequired())){   // mandat checking
                                                            isFieldRequired = true;
                                                            fieldName = fieldConfig.getFieldLabel();
                                                            break;
                                                        } else{
                                                            ticket.setDistrict("");
                                                        }
                                                    } else{
                                                        ticket.setDistrict(value.getLocationFieldDetails().getDistrict());
                                                    }
                                                }
                                            }else if (fieldConfig.getFieldTypeId().equals(USER_TALUK)){
                                                if(CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getTaluk())){
                                                    if((config.getFieldRequired()) || (fieldConfig.getFieldRequired())){   // mandat checkingd
                                                        isFieldRequired = true;
                                                        fieldName = fieldConfig.getFieldLabel();
                                                        break;
                                                    } else{
                                                        ticket.setTaluk("");
                                                    }
                                                }else{
                                                    if(value.getLocationFieldDetails().getTaluk().equals(getResources().getString(R.string.select_option))){
                                                        if((config.getFieldRequired()) || (fieldConfig.getFieldRequired())){   // mandat checking
                                                            isFieldRequired = true;
                                                            fieldName = fieldConfig.getFieldLabel();
                                                            break;
                                                        } else{
                                                            ticket.setTaluk("");
                                                        }
                                                    } else{
                                                        ticket.setTaluk(value.getLocationFieldDetails().getTaluk());
                                                    }
                                                }
                                            }else if (fieldConfig.getFieldTypeId().equals(USER_VILLAGE)){
                                                if(CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getVillage())){
                                                    if((config.getFieldRequired()) || (fieldConfig.getFieldRequired())){   // mandat checkingd
                                                        isFieldRequired = true;
                                                        fieldName = fieldConfig.getFieldLabel();
                                                        break;
                                                    } else{
                                                        ticket.setVillage("");
                                                    }
                                                }else{
                                                    if(value.getLocationFieldDetails().getVillage().equals(getResources().getString(R.string.select_option))){
                                                        if((config.getFieldRequired()) || (fieldConfig.getFieldRequired())){   // mandat checking
                                                            isFieldRequired = true;
                                                            fieldName = fieldConfig.getFieldLabel();
                                                            break;
                                                        } else{
                                                            ticket.setVillage("");
                                                        }
                                                    } else{
                                                        ticket.setVillage(value.getLocationFieldDetails().getVillage());
                                                    }
                                                }
                                            }

                                        }
                                    }

                                }
                            }

                    }
                }


                // The second switch turns typed fields into pairs of column id and value. It runs
                // for every config that has a type, after the first switch, even when that switch
                // has already found a problem.
                if (config.getFieldType() != null) {
                    switch (config.getFieldType()) {
                        case "textfield":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case TEXTFIELD:fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue());
                            // An optional text field is still sent as a column, with whatever
                            // value the view gives, empty included.
                            if ((config.getFieldRequired()) && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else {
                                custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(ticketViewMap.get(config).getValue());
                                customList.add(custom);
                            }
                            break;

                        case "textarea":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case TEXTAREA:fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue());
                            if ((config.getFieldRequired()) && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else {
                                custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                // Text areas get the same newline to <br /> conversion as the
                                // description.
                                custom.setValue(ticketViewMap.get(config).getValue() == null ? null : (ticketViewMap.get(config).getValue()).replaceAll("\\n", "<br />"));
                                customList.add(custom);
                            }
                            break;

                        case "dropdown":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case DROPDOWN:fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue());
                            try {
                                // Casts the mapped view to the dropdown layout and reads its inner
                                // spinner. Any exception thrown in this block is printed, and the
                                // loop goes on to its usual check.
                                DynamicLinearLyout layout = (DynamicLinearLyout) ticketViewMap.get(config);
                                DynamicSpinner spinner = (DynamicSpinner) layout.findViewById(R.id.custom_spinner);
                                Log.i(TAG, "submitRequest: custm.val: " + spinner.getValue());
                                if ((config.getFieldRequired()) && (TextUtils.isEmpty(spinner.getValue()) || spinner.getValue().equals("--- Select Option ---"))) {
                                    isFieldRequired = true;
                                    fieldName = config.getFieldLabel();
                                    break;
                                } else {
                                    custom = new CreateRequestDetails.Custom();
                                    custom.setColumnId(config.getFieldTypeId());
                                    String customVal = spinner.getValue();
                                    // An optional dropdown left on the placeholder is sent as an
                                    // empty string.
                                    if ("--- Select Option ---".equals(customVal)) {
                                        customVal = "";
                                    }
                                    custom.setValue(customVal);
                                    customList.add(custom);
                                    Log.i(TAG, "check drop down" + config.getFieldOptions().get(0).getOptionTitle() + " = " + config.getFieldOptions().get(0).getOptionValue() + " =="
                                            + ticketViewMap.get(config).getValue());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case "nested_field":
                            hideKeyboard();
                            // The mapped view must implement DynamicNestedField. Each level it
                            // returns carries its own required flag, label, type id and value.
                            List<FieldLevelsDetails> fieldLevelsDetailsList = ((DynamicNestedField) ticketViewMap.get(config)).getNestedFieldValue();

                            if(fieldLevelsDetailsList != null && fieldLevelsDetailsList.size() > 0){
                                Log.i(TAG, "submitRequest: this nested field is required : lable >> " +config.getFieldLabel());

                                for(FieldLevelsDetails details : fieldLevelsDetailsList){

                                    Log.i(TAG, "submitRequest: nested field details >> " +details.getRequiredFieldDetails());

                                    // The first required level without a value is reported under
                                    // that level's own label. The break ends only the loop over
                                    // levels.
                                    if(details.getFieldRequired() && CommonUtils.checkIsEmpty(details.getFieldValue())){
                                        isFieldRequired = true;
                                        fieldName = details.getFieldLabel();
                                        break;
                                    }
                                }

                                // Each level becomes a separate custom column, keyed by that
                                // level's type id, with null for empty values.
                                if(!isFieldRequired){
                                    List<CreateRequestDetails.Custom> customFieldList = new ArrayList<>();
                                    for(FieldLevelsDetails details : fieldLevelsDetailsList){
                                        Log.i(TAG, "submitRequest: field type id >> " + details.getFieldTypeId() +
                                                " , value >> " + details.getFieldValue());

                                        CreateRequestDetails.Custom customField = CommonUtils.checkIsEmpty(details.getFieldValue()) ?
                                                new CreateRequestDetails.Custom(details.getFieldTypeId(),  null) :
                                                new CreateRequestDetails.Custom(details.getFieldTypeId(),  details.getFieldValue().toString());
                                        customFieldList.add(customField);
                                    }

                                    //Adding nested field into main field list
                                    customList.addAll(customFieldList);
                                }
                            } else{
                                Log.i(TAG, "submitRequest: nested field list value is null");

                                // When there are no levels, a required field fails under its own
                                // label, and an optional one is sent as a null column.
                                if(config.getFieldRequired()){
                                    isFieldRequired = true;
                                    fieldName = config.getFieldLabel();
                                } else{
                                    custom = new CreateRequestDetails.Custom();
                                    custom.setColumnId(config.getFieldTypeId());
                                    custom.setValue(null);
                                    customList.add(custom);
                                }
                            }

                            break;

                        case "date":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case Constants.DATE:fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue());
                            // Until a date is picked, the date view shows the field title, so a
                            // value equal to the title counts as empty.
                            if ((config.getFieldRequired()) && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()) || ticketViewMap.get(config).getValue().equals(config.getFieldTitle()))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else {
                                custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                String dateValue = ticketViewMap.get(config).getValue();
                                if (((ticketViewMap.get(config).getValue()).equals(config.getFieldTitle()))) {
                                    custom.setValue(null);
                                } else{
                                    if(!CommonUtils.checkIsEmpty(dateValue)){
                                        // Rewrites a dd-MM-yyyy value into the yyyy-MM-dd form. If
                                        // parsing throws, the exception is printed and the
                                        // original text is sent unchanged.
                                        SimpleDateFormat stringFormat = new SimpleDateFormat("dd-MM-yyyy");
                                        SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        Date parsedDate = null;
                                        try {
                                            parsedDate = stringFormat.parse(dateValue);
                                            if(parsedDate == null)
                                                parsedDate = stringFormat.parse(dateValue);

                                            dateValue = longFormat.format(parsedDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        Log.i(TAG, "submitRequest: date field value >> " + dateValue);
                                    }
                                    custom.setValue(dateValue);
                                }
                                customList.add(custom);
                            }
                            break;

                        case "email":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case EMAIL:fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue());

                            // An email value has four outcomes. Required and empty fails. Optional
                            // and empty sends a null column. Otherwise CommonUtils.isValidEmail
                            // decides between sending the text and showing the invalid-format
                            // dialog.
                            if (config.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else if (TextUtils.isEmpty(ticketViewMap.get(config).getValue())) {
                                custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(null);
                                customList.add(custom);
                                break;
                            } else if (CommonUtils.isValidEmail(ticketViewMap.get(config).getValue())) {
                                custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(ticketViewMap.get(config).getValue());
                                customList.add(custom);
                            } else {
                                fieldName = config.getFieldLabel();
                                invalidFormat = true;
                                break;
                            }
                            break;

                        case "agree":
                        case "checkbox":
                            hideKeyboard();

                            Log.i(TAG, "submitRequest:case CHECKBOX (or) AGREE :fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue()+" , type >> " + config.getFieldType());
                            // Unchecked boxes report the text false. A required agree or checkbox
                            // field treats false the same as empty. Optional ones send the value
                            // as it is, false included.
                            if ((config.getFieldRequired()) && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()) || ticketViewMap.get(config).getValue().equals("false"))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            }
                            custom = new CreateRequestDetails.Custom();
                            custom.setColumnId(config.getFieldTypeId());
                            custom.setValue(ticketViewMap.get(config).getValue());
                            customList.add(custom);

                            break;

                        case "radio":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case RADIO:fieldLabel =" + config.getFieldLabel() + ", " + " title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired()+", ticketViewMap.getvalue ="+ ticketViewMap.get(config).getValue()
                                    + ", config title= "+config.getFieldTitle());
                            if ((config.getFieldRequired()) && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()))) {
                                isFieldRequired = true;
                                fieldName = config.getFieldLabel();
                                break;
                            } else {
                                custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(ticketViewMap.get(config).getValue());
                                customList.add(custom);
                                Log.i(TAG, "submitRequest: " + custom.getValue());
                            }
                            break;

                    }

                    ticket.setCustom(customList);
                    Log.i(TAG, "submitRequest: size of list == == " + ticket.getCustom().size());
                }

                // Stops at the first problem. fieldName still holds the label set when the problem
                // was found.
                if (isFieldRequired || invalidFormat)
                    break;
            }
        }

        if (isFieldRequired){
            CommonUtils.displayDialog(fieldName + IS_REQUIRED, activity);
        }
        else if (invalidFormat) {
            CommonUtils.displayDialog(fieldName + IS_INVALID, activity);
        }
        else {

            Log.i(TAG, "submitRequest:Ticket >> " + "SUBJECT= " + ticket.getSubject() + ", Desc= " + ticket.getDescription()
                    + ", item= " + ticket.getItemId() + ", category= " + ticket.getRequestType() +
                    ", userId= " + ticket.getEmail() + ", attachment= " + ticket.getAttachmentId() + ", custom= " +ticket.getCustom());
            if(ticket.getCustom() != null) {
                for (CreateRequestDetails.Custom customFields : ticket.getCustom()) {
                    Log.i(TAG, "submitRequest:" + "value= " + customFields.getValue() + ", columnId= " + customFields.getColumnId());
                }
            }

            boolean isSubmitRequest = true;
            // Logged requests send a null captcha id and text. Anonymous requests need both a
            // captcha id and typed text; otherwise a dialog asks for the value and nothing is
            // sent.
            if(isLoggedReqst){
                Log.i(TAG, "submitRequest: its not logged user ticket request..");

                ticket.setCaptchaId(null);
                ticket.setCaptchaString(null);
            }
            else{
                Log.i(TAG, "submitRequest: its logged user ticket request..");

                if(CommonUtils.checkIsEmpty(captchaId) ||
                        captchaEditText.getText() == null ||
                        CommonUtils.checkIsEmpty(captchaEditText.getText().toString())){

                    Log.i(TAG, "submitRequest: captcha value is empty..");
                    isSubmitRequest = false;
                    CommonUtils.displayDialog("Please enter the captcha value", activity);
                }
                else{
                    Log.i(TAG, "submitRequest: captchaId >> " + captchaId + " , captchaValue >> " + captchaEditText.getText().toString());

                    ticket.setCaptchaId(captchaId);
                    ticket.setCaptchaString(captchaEditText.getText().toString());
                }
            }

            if(isSubmitRequest){

                Log.i(TAG, "submitRequest: is submit request method called..");

                // This content type matches the <br /> line breaks put into description and text
                // area values. setSource receives a fixed 5.
                ticket.setContentType("text/html");
                ticket.setSource(5);

                progressbar.setVisibility(View.VISIBLE);
                // Touch stays off until one of the callbacks below turns it back on, which keeps
                // the form from being changed or sent again while the request runs.
                CommonUtils.disableTouch(activity);

                BeldabexCore.getInstance().getTicketService().createAnonymsTicket(
                        isLoggedReqst,
                        ticket,
                        new Callback<ResponseMessage>() {
                            @Override
                            public void onFailed(BeldabexException exception) {
                                CommonUtils.enableTouch(activity);
                                progressbar.setVisibility(View.GONE);
                                if (exception.getErrorCode() == 497) {
                                    setResult(497);
                                    finish();
                                } else if (exception.getErrorCode() == CommonCodes.ERRORCODE_CAPTCHA_VALUE_INVALID) {
                                    // A rejected captcha keeps the form and loads a new captcha to
                                    // try again. Every other failure shows the message and closes
                                    // the screen.
                                    CommonUtils.showToast("Captcha value invalid", activity);
                                    fetchCaptchaId();
                                } else {
                                    CommonUtils.showToast("Ticket Creation Failed : " + exception.getMessage(), activity);
                                    finish();
                                    Log.e(TAG, "createNewTicket: onFailed : " + exception.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(Result<ResponseMessage> response) {
                                CommonUtils.enableTouch(activity);
                                progressbar.setVisibility(View.GONE);
                                if (response != null) {
                                    Log.i(TAG, "onSuccess: Data is Not Null");
                                    Log.i(TAG, "createNewTicket: onSuccess:" + response.data.getMessage());
                                    // On success the screen closes only after the user taps Ok in
                                    // displayDialog, which sets result 5001.
                                    displayDialog("Ticket Successfully created", activity);
                                } else {
                                    CommonUtils.showToast("Server Response Failed , Retry..", activity);
                                    finish();
                                    Log.i(TAG, "onSuccess: Create Ticket is null Data Founted..");
                                }
                            }
                        });
            }
            else{
                Log.i(TAG, "submitRequest: is submit request method not called..");
            }
        }
    }


    /**
     * Uploads one file with touch turned off. On success the returned id joins attachmentList and
     * is stored by path in attachmentHashMap, and the upload URL goes into filenames. Only then
     * does addFile show the row, since the row reads its id from the map. A null result shows a
     * retry toast.
     */
    private void uploadFile(final String path) throws BeldabexException {
        CommonUtils.disableTouch(activity);
        atachmentPrgsbar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getAttachmentService().uploadAttachment(activity, path, new Callback<Attachment>() {
            @Override
            public void onFailed(BeldabexException exception) {
                atachmentPrgsbar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                // Same 497 handling as the load steps, called through activity because this code
                // runs inside the callback.
                if (exception.getErrorCode() == 497) {
                    activity.setResult(497);
                    activity.finish();
                } else {
                    Log.e(TAG, "onFailed:Error Occured " + exception.getMessage());
                    CommonUtils.displayDialog("Attachment Upload Failed : " + exception.getMessage(), activity);
                }
            }

            @Override
            public void onSuccess(Result<Attachment> data) {
                Log.i(TAG, "onSuccess: uploadFile Complete");
                atachmentPrgsbar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                if (data != null && data.data != null) {
                    imageResponse = data.data;
                    Log.i(TAG, "onSuccess:before: url==> " +imageResponse.getUploadUrl()+", id==>  " + imageResponse.getId() + ", filename: " + imageResponse.getFileName());
                    CreateRequestDetails.AttachmentId aId = new CreateRequestDetails.AttachmentId();
                    aId.setId(imageResponse.getId());
                    attachmentList.add(aId);
                    attachmentHashMap.put(path, aId);
                    Log.i(TAG, "onSuccess:after: attachmentList.size: " + attachmentList.size());
                    filenames.put(path, imageResponse.getUploadUrl());
                    addFile(path);
                } else {
                    CommonUtils.showToast("Server Not Responce , Retry", activity);
                    Log.e(TAG, "uploadFile: onSuccess: response is null");
                }
            }
        });
    }

    /**
     * Returns the view for one config, or null when neither switch recognises it. loadTicketFields
     * and addAssetFields store the result in ticketViewMap. Dropdowns for request category,
     * priority and the asset fields also start their option loads here. Those results come back
     * through setDataList.
     */
    public DynamicField addDynamicViews(SubmitTicketConfig ticketConfig) throws BeldabexException {
        DynamicField fieldLayout = null;
        if (ticketConfig != null) {
            Log.i(TAG, "addDynamicViews: fieldID :" + ticketConfig.getFieldTypeId() + ", fieldNAME :" + ticketConfig.getFieldLabel() + ", fieldTYPE :" + ticketConfig.getFieldType());

            // The first switch handles the fixed type ids. It unboxes getFieldTypeId, so the
            // config must carry a non-null id.
            switch (ticketConfig.getFieldTypeId()) {
                case YOUR_NAME:
                    Log.i(TAG, "addDynamicViews: 80" + " >> " +ticketConfig.getFieldLabel()+", "+ ticketConfig.getFieldTitle());
                    fieldLayout = dynamicFieldView.addTextField(ticketConfig, this);
                    break;

                case YOUR_EMAIL:
                    Log.i(TAG, "addDynamicViews: 81" + " >> " +ticketConfig.getFieldLabel()+", "+ ticketConfig.getFieldTitle());
                    fieldLayout = dynamicFieldView.addTextField(ticketConfig, this);
                    break;

                case SUBJECT:
                    Log.i(TAG, "addDynamicViews: 82" + " >> " +ticketConfig.getFieldLabel()+", "+ ticketConfig.getFieldTitle());
                    fieldLayout = dynamicFieldView.addTextField(ticketConfig, this, getSupportFragmentManager());
                    break;

                case DESCRIPTION:
                    Log.i(TAG, "addDynamicViews: 83" + " >> " +ticketConfig.getFieldLabel()+", "+ ticketConfig.getFieldTitle());
                    fieldLayout = dynamicFieldView.addTextArea(ticketConfig, this);
                    break;

                case PHONE_NUMBER:
                    Log.i(TAG, "addDynamicViews: 156" + " >> " +ticketConfig.getFieldLabel()+", "+ ticketConfig.getFieldTitle());
                    fieldLayout = dynamicFieldView.addTextField(ticketConfig, this);
                    break;

                case USER_LOCATION: {
                    Log.i(TAG, "addDynamicViews: 195" + " >> " +ticketConfig.getFieldLabel()+", "+ ticketConfig.getFieldTitle());
                    String locationLabel;
                    if (CommonUtils.checkIsEmpty(ticketConfig.getFieldLabel()))
                        locationLabel = getResources().getString(R.string.choose_location);
                    else
                        locationLabel = ticketConfig.getFieldLabel();
                    // Example: a label Address with the required flag becomes Address *. An empty
                    // label falls back to the choose_location string resource.
                    if (ticketConfig.getFieldRequired())
                        locationLabel = locationLabel + " *";
                    dynamicFieldView.addFieldLabel(locationLabel);
                    // The full payload is passed in so the location view can build the parts that
                    // are configured. The boolean is true for anonymous requests.
                    fieldLayout = dynamicFieldView.addLocationField(ticketFieldsListPayload, !isLoggedReqst, activity, getSupportFragmentManager());
                    dynamicFieldView.addFieldDivider();
                    break;
                }

                case REQUEST_CATEGORY:
                    // Counted as pending now. setDataList's request category case takes it off the
                    // count when the list arrives.
                    btnClickValue = btnClickValue + 1;
                    Log.i(TAG, "addDynamicViews: 84" + " >> " +ticketConfig.getFieldLabel()+", "+ ticketConfig.getFieldTitle());
                    fieldLayout = dynamicFieldView.addDropdownList(ticketConfig, activity, getSupportFragmentManager());
                    if (fieldLayout != null) {
                        DynamicLinearLyout catgryLayout = (DynamicLinearLyout) fieldLayout;

                        catgryPrgsbar = catgryLayout.findViewById(R.id.spnr_prgsbar);
                        catgrySpinner = catgryLayout.findViewById(R.id.custom_spinner);
                        catgrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        // The indicator stays visible until setDataList hides it, on success or on
                        // failure.
                        catgryPrgsbar.setVisibility(View.VISIBLE);
                        fetchDataInstance = new CategoryImpl(this, roleId, false,!isLoggedReqst);
                        fetchDataInstance.fetchDataList(activity);
                    }
                    break;

                case PRIORITY:
                    btnClickValue = btnClickValue + 1;
                    Log.i(TAG, "addDynamicViews: 219" + " >> " +ticketConfig.getFieldLabel()+", "+ ticketConfig.getFieldTitle());
                    fieldLayout = dynamicFieldView.addDropdownList(ticketConfig, this, getSupportFragmentManager());
                    if (fieldLayout != null) {
                        DynamicLinearLyout priLayout = (DynamicLinearLyout) fieldLayout;

                        priPrgsbar = priLayout.findViewById(R.id.spnr_prgsbar);
                        priSpinner = priLayout.findViewById(R.id.custom_spinner);
                        priSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        priPrgsbar.setVisibility(View.VISIBLE);
                        fetchDataInstance = new PriorityImpl(this, false,!isLoggedReqst);
                        fetchDataInstance.fetchDataList(activity);
                    }
                    break;

                case ITEM_CATEGORY:
                    Log.i(TAG, "addDynamicViews: 121" + " >> " +ticketConfig.getFieldLabel()+", "+ ticketConfig.getFieldTitle());
                    fieldLayout = dynamicFieldView.addDropdownList(ticketConfig, this, getSupportFragmentManager());
                    if(fieldLayout != null){
                        DynamicLinearLyout assetCatgryLayout = (DynamicLinearLyout) fieldLayout;
                        assetCatgryPrgsbar = assetCatgryLayout.findViewById(R.id.spnr_prgsbar);
                        assetCatgrySpinner = assetCatgryLayout.findViewById(R.id.custom_spinner);
                        assetCatgrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // Later selections come from the user. The listener stores the new
                                // category, clears the model choice and the search text, then
                                // reloads. When the payload has no model field, the assets are
                                // reloaded directly by category.
                                if(isAssetCatgryAdded){
                                    Log.i(TAG, "assetCategory: onItemSelected: pos: " + position + ", id: " + id +
                                            ", selectedItemId: " + assetCatgrySpinner.getSelectedItemId());
                                    assetCatgryId = assetCatgrySpinner.getSelectedItemId();
                                    assetModelId = -1;
                                    query = "";
                                    Object currentVal = assetCatgrySpinner != null ? assetCatgrySpinner.getSelectedItemId() : "null val";
                                    Log.i(TAG, "selected: prevAssetCatgryId: " + prevAssetCatgryId + ", currentVal: " + currentVal);

                                    Log.i(TAG, "onItemSelected: assetModel is null >> " + (getConfigObj(ITEM_MODEL) == null));

                                    if(getConfigObj(ITEM_MODEL) == null)
                                        refreshFields(ITEM_MODEL);
                                    else
                                        refreshFields(ITEM_CATEGORY);
                                } else{
                                    // The first callback comes from the initial adapter, not from
                                    // the user. It adds one to btnClickValue, which balances the
                                    // one setDataList subtracts for the first category load, since
                                    // that load added nothing when it started.
                                    isAssetCatgryAdded = true;
                                    btnClickValue = btnClickValue + 1;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        Log.i(TAG, "addDynamicViews: CliendId"+clientId);

                        // The first category load uses clientId, which is -1 unless something has
                        // changed it.
                        fetchDataInstance = new AssetCategoryImpl(this, clientId, false,!isLoggedReqst);
                        fetchDataInstance.fetchDataList(this);

                    }
                    break;
                case ITEM_MODEL:
                    Log.i(TAG, "addDynamicViews: 122" + " >> " +ticketConfig.getFieldLabel()+", "+ ticketConfig.getFieldTitle());
                    fieldLayout = dynamicFieldView.addDropdownList(ticketConfig, this, getSupportFragmentManager());
                    if(fieldLayout != null){
                        DynamicLinearLyout assetModelLayout = (DynamicLinearLyout) fieldLayout;
                        assetModelPrgsbar = assetModelLayout.findViewById(R.id.spnr_prgsbar);
                        assetModelSpinner = assetModelLayout.findViewById(R.id.custom_spinner);
                        assetModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if(isAssetModelAdded){
                                    Log.i(TAG, "assetModel: onItemSelected: pos: " + position + ", id: " + id +
                                            ", selectedItemId: " + assetModelSpinner.getSelectedItemId());
                                    // A new model keeps the current category, clears the search
                                    // text and reloads the assets with both filters.
                                    assetModelId = assetModelSpinner.getSelectedItemId();
                                    query = "";
                                    Object currentVal = assetModelSpinner != null ? assetModelSpinner.getSelectedItemId() : "null val";
                                    Log.i(TAG, "selected: prevAssetModelId: " + prevAssetModelId + ", currentVal: " + currentVal);
                                    refreshFields(ITEM_MODEL);
                                } else{
                                    // Just as for the category, the first callback is not a user
                                    // choice. Its increment balances the decrement for the first
                                    // model load.
                                    isAssetModelAdded = true;
                                    btnClickValue = btnClickValue + 1;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });


                        // Loads the models for the category chosen at this moment, which is -1
                        // when the view is first built.
                        fetchDataInstance = new AssetModelImpl(this, assetCatgryId,
                                clientId,false,!isLoggedReqst);
                        fetchDataInstance.fetchDataList(this);

                    }
                    break;
                case ITEM:
                    Log.i(TAG, "addDynamicViews: 123" + " >> " +ticketConfig.getFieldLabel()+", "+ ticketConfig.getFieldTitle());
                    fieldLayout = dynamicFieldView.addDropdownList(ticketConfig, this, getSupportFragmentManager());
                    if(fieldLayout != null){
                        DynamicLinearLyout assetLayout = (DynamicLinearLyout) fieldLayout;
                        assetPrgsbar = assetLayout.findViewById(R.id.spnr_prgsbar);
                        assetsSpinner = assetLayout.findViewById(R.id.custom_spinner);
                        assetsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if(isAssetAdded){
                                    Log.i(TAG, "assets: onItemSelected: pos: " + position + ", id: " + id +
                                            ", selectedItemId: " + assetsSpinner.getSelectedItemId());
                                } else{
                                    // The first callback balances the decrement for the first
                                    // asset load. Later selections only log, since nothing depends
                                    // on the asset choice before submit.
                                    btnClickValue = btnClickValue + 1;
                                    isAssetAdded = true;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        // The first asset load uses the current filters and search text, set once
                        // fetchDataList has started the helper.
                        fetchDataInstance = new AssetImpl(this, false,!isLoggedReqst);
                        fetchDataInstance.fetchDataList(this);
                        ((AssetImpl)fetchDataInstance).getAssets(query, assetReqList, assetCatgryId,
                                assetModelId, clientId);
                    }else {
                        Log.e(TAG, "addDynamicViews: 123 -> mDynamicField is null");
                    }
                    break;

                default:
                    break;

            }

            // the field type, when known, decides the view that is returned
            if (ticketConfig.getFieldType() != null) {
                // When the type also matches, fieldLayout is replaced by the new view.
                // catgrySpinner, priSpinner and the asset spinners keep pointing into the views
                // made in the first switch, and submitRequest reads those spinners.
                switch (ticketConfig.getFieldType()) {
                    case "textfield":
                        Log.i(TAG, "addDynamicViews: case TEXTFIELD");
                        fieldLayout = dynamicFieldView.addTextField(ticketConfig, this);
                        break;

                    case "textarea":
                        Log.i(TAG, "addDynamicViews: case TEXTAREA");
                        fieldLayout = dynamicFieldView.addTextArea(ticketConfig, this);
                        break;

                    case "radio":
                        Log.i(TAG, "addDynamicViews: RADIO ...  field Label: " + ticketConfig.getFieldLabel() +
                                ",fieldName: " + ticketConfig.getFieldName()  +
                                ", orgName: " + ticketConfig.getFieldOrgName()  +
                                ", placeHolder: " + ticketConfig.getFieldPlaceholder()  +
                                ", fieldTitle: " + ticketConfig.getFieldTitle()  +
                                ", fieldType; " + ticketConfig.getFieldType()  +
                                ", expanded: " + ticketConfig.getExpanded()  +
                                ", fieldOptions: " + ticketConfig.getFieldOptions()  +
                                ", fieldValue; " + ticketConfig.getFieldValue()  +
                                ", fieldId; " + ticketConfig.getFieldId()  +
                                ", fieldData: " + ticketConfig.getFieldData()  );
                        fieldLayout = dynamicFieldView.addRadioField(ticketConfig);
                        break;

                    case "dropdown":
                        Log.i(TAG, "addDynamicViews: case DROPDOWN" + ticketConfig.getFieldTypeId() + ", " + ticketConfig.getFieldType());
                        fieldLayout = dynamicFieldView.addDropdownList(ticketConfig, this, getSupportFragmentManager());
                        if (fieldLayout != null){
                            DynamicLinearLyout customLayout = (DynamicLinearLyout)fieldLayout;
                            // A plain dropdown starts no load here, so its loading indicator is
                            // hidden straight away.
                            customLayout.findViewById(R.id.spnr_prgsbar).setVisibility(View.GONE);
                        } else {
                            Log.e(TAG, "addDynamicViews:DROPDOWN: mDynamicField is null ");
                        }
                        break;

                    case "email":
                        Log.i(TAG, "addDynamicViews: case EMAIL.");

                        fieldLayout = dynamicFieldView.addEmailField(ticketConfig, this);
                        break;

                    case "date":
                        Log.i(TAG, "addDynamicViews: pick date...");

                        fieldLayout = dynamicFieldView.addDateField(ticketConfig);
                        break;

                    case "agree":
                        Log.i(TAG, "addDynamicViews: case AGREE.");

                        fieldLayout = dynamicFieldView.addAgreeField(ticketConfig, this);
                        break;

                    case "checkbox":
                        Log.i(TAG, "addDynamicViews: case CHECKBOX");

                        fieldLayout = dynamicFieldView.addCheckbox(ticketConfig);
                        break;

                    case "nested_field":

                        Log.i(TAG, "addDynamicViews: case NESTEDFIELD");
                        // The nested field gets the fragment manager and the activity. The last
                        // argument here is false.
                        fieldLayout = dynamicFieldView.addNestedField(ticketConfig, getSupportFragmentManager(), activity, false);
                }
            }
        } else {
            Log.e(TAG, "addDynamicViews: ticketConfig is null");
        }
        return fieldLayout;
    }

    /**
     * The size is checked before the type, so an oversized file of an unsupported type reports
     * only the size. Example: a file of 3,000,000 bytes against a supportedFileSize of 2,000,000
     * is refused. At or under the limit, the file goes on to the type check and then uploads.
     */
    public void checkAttachment(String filePath) {
        Log.i(TAG, "checkAttachment: path => " + filePath);
        Log.i(TAG, "checkAttachment: supportedFileSize= " + supportedFileSize);

        File file = new File(filePath);
        // File.length() gives the size in bytes, or 0 for a file that does not exist.
        double fileSize = file.length();

        Log.i(TAG, "isSupportFileSize: method called : " + "filePath >> " + filePath +
                " , fileSize >> " + fileSize + " , supportSize >> " + supportedFileSize);

        boolean isSupportFileFormat = checkFileFormat(Uri.fromFile(new File(filePath)), supportedFiletypeList);

        Log.i(TAG, "checkAttachment: isFilesupported >> " + isSupportFileFormat);

        if(fileSize > supportedFileSize){
            CommonUtils.showToast("File size greater than supported size", activity);
        } else if(!isSupportFileFormat){
            CommonUtils.showToast("file type not supported", activity);
        } else{
            Log.i(TAG, "checkAttachment: file uploading is proccessing..");

            uploadFile(filePath);
        }
    }

    /**
     * A null set accepts any file. Otherwise the extension taken from the URI string must equal an
     * entry exactly. For example, a path ending in .pdf passes only if the set holds pdf, and
     * equals is case-sensitive.
     */
    public boolean checkFileFormat(Uri fileUri, Set<String> supportedFiletypeList) {

        if (supportedFiletypeList == null) {
            return true;
        } else {
            String fileType = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
            Log.i(TAG, "checkFileFormat:type= " + fileType);
            for (String s : supportedFiletypeList) {
                if (s.equals(fileType)) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Shows a dialog that can't be cancelled, so the only way out is Ok, which returns result 5001
     * and closes this screen. submitRequest uses it after a successful send.
     */
    public void displayDialog(String message, Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        CreateAnonymsTktActivity.this.setResult(5001);
                        finish();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Sets the title and a tinted close icon on the toolbar. Tapping the icon finishes the screen
     * without any result set here.
     */
    public void setToolBar() {
        Toolbar toolbar = findViewById(R.id.create_anyms_tkt_toolbar);
        toolbar.setTitle("Create Anonymous Ticket");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_close);
        // The drawable is tinted with SRC_IN, so it takes on the navigation icon color wherever it
        // is not transparent.
        drawable.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The first link in the load chain. Feature details are held in the core singleton. When they
     * are already present, the network call is skipped and the chain moves straight to the
     * attachment properties.
     */
    public void fetchFeaturesDetails(){
        if(BeldabexCore.isFeatureDetailsNull())
        {
            Log.i(TAG, "fetchFeaturesDetails: beldabex core features details is null..");

            progressbar.setVisibility(View.VISIBLE);

            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(
                    isLoggedReqst,
                    activity,
                    new Callback<FeaturesDetails>() {
                        @Override
                        public void onFailed(BeldabexException exception) {
                            progressbar.setVisibility(View.GONE);
                            if (exception.getErrorCode() == 497) {
                                setResult(exception.getErrorCode());
                                finish();
                            } else {
                                Log.e(TAG, "onFailed: fetch features details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                                reloadView();
                            }
                        }

                        @Override
                        public void onSuccess(Result<FeaturesDetails> result) {
                            progressbar.setVisibility(View.GONE);

                            if (result != null && result.data != null){
                                Log.i(TAG, "onSuccess: feature details details is not null..");

                                // The details are stored in the core singleton before the chain
                                // continues, so a later start of this screen skips the fetch.
                                BeldabexCore.setFeaturesDetails(result.data);
                                getAttachmentFileProperties();
                            } else{
                                Log.w(TAG, "onSuccess: fetch features details failed , connection timeout..");
                                reloadView();
                            }
                        }
                    }
            );
        } else{
            Log.i(TAG, "fetchFeaturesDetails: beldabex core features details is not null..");

            getAttachmentFileProperties();
        }
    }

    /**
     * The second link. Cached limits in the file_properties preferences are used when their type
     * set is not empty. Otherwise the limits are fetched, pushed into the core singleton and saved
     * to the preferences. In both paths fetchTicketFields runs only after supportedFileSize and
     * supportedFiletypeList are set.
     */
    public void getAttachmentFileProperties(){

        Log.i(TAG, "getAttachmentFileProperties: method called..");

        SharedPreferences pref = getSharedPreferences("file_properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The cached size is stored as an int and defaults to 0. It is read even when the type set
        // is missing, and the fetched value then replaces it.
        supportedFileSize = pref.getInt("supported_file_size", 0);
        supportedFiletypeList = pref.getStringSet("supported_file_type_set", null);

        if(supportedFiletypeList != null && supportedFiletypeList.size() > 0){
            Log.i(TAG, "getAttachmentFileProperties: supported file type set not null : size >> " + supportedFiletypeList.size());
            fetchTicketFields();
        }
        else{
            Log.i(TAG, "getAttachmentFileProperties: supported file type set is null");

            progressbar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getAttachmentService().fetchAttachmentProperties(
                    activity,
                    new Callback<FileProperties>() {
                        @Override
                        public void onFailed(BeldabexException exception) {
                            progressbar.setVisibility(View.GONE);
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
                            progressbar.setVisibility(View.GONE);

                            if (result != null && result.data != null){
                                Log.i(TAG, "onSuccess: file properties value is not null");

                                // The server's types are copied into a new set, which is then kept
                                // here, handed to the core singleton and written to the
                                // preferences.
                                supportedFiletypeList = new HashSet<>();
                                supportedFiletypeList.addAll(result.data.getFileTypes());
                                supportedFileSize = result.data.getFileSize();

                                BeldabexCore.setFileProperties(result.data);
                                BeldabexCore.setSupportedFileSize(result.data.getFileSize());
                                BeldabexCore.setSupportedFileTypeSet(supportedFiletypeList);
                                BeldabexCore.setSupportedFileFormats(result.data.getFileTypes());

                                Log.i(TAG, "onSuccess: supportFileType size >> " + result.data.getFileTypes().size() +
                                        " , supportedFile size >> " + supportedFileSize);

                                // Written together with apply(), so the next start finds a
                                // non-empty type set and skips this request.
                                editor.putInt("supported_file_size",result.data.getFileSize());
                                editor.putStringSet("supported_file_type_set",supportedFiletypeList);
                                editor.apply();

                                fetchTicketFields();
                            } else{
                                Log.i(TAG, "onSuccess: file properties value is null");
                                reloadView();
                            }
                        }
                    }
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: "+ "CreateAnonyms TicketActivity"+" , requestCode :"+requestCode + ",  resultCode : "+resultCode);
        // A child screen returning 497 closes this one with the same result, passing the code on
        // to the caller.
        if (resultCode == 497) {
            activity.setResult(497);
            activity.finish();
        }
    }

    /**
     * Receives loader results. Each list result first subtracts one from btnClickValue and hides
     * its indicator. On success the options are stored on the shown config, so submitRequest can
     * map a chosen title to an id, and then the spinner is filled. Pairs of case labels such as
     * ITEM and 4 are handled alike. Paths that do not return end by logging errorMsg.
     */
    @Override
    public void setDataList(int type, Object data, int status) {
        Log.i(TAG, "setDataList: dataType; " + type + ", statusCode: " + status);

        String errorMsg = "setDataList: assetModel list load error";
        List<FieldOption> options = new ArrayList<>();
        DynamicSpinner.SpinnerAdapter categoryAdapter;
        // Request category and priority adapters start with the shared fieldOption placeholder.
        // Asset spinners go through populateSpinner instead, which builds its own placeholder.
        options.add(fieldOption);
        List<FieldOption> optionList;
        switch (type) {
            case ITEM:
            case 4:
                btnClickValue = btnClickValue - 1;
                assetPrgsbar.setVisibility(View.GONE);
                if (status == STATUS_SUCCESS) {
                    if(data != null){
                        optionList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetList size: " + optionList.size());
                        if(getRequestConfigObj(ITEM) != null)
                            getRequestConfigObj(ITEM).setFieldOptions(optionList);
                        else
                            Log.e(TAG, "setDataList: ASSET config obj null");
                        // The config keeps the bare list while the spinner shows it behind a
                        // placeholder. The placeholder's title is not among the stored options, so
                        // choosing it never sets an item id.
                        populateSpinner(assetsSpinner,optionList, ITEM);
                        return;
                    } else
                        errorMsg = "setDataList:asset data is null ";
                } else {
                    Log.e(TAG, "setDataList: assetModel list load error" );
                    reloadView();
                    return;
                }
                break;

            case ITEM_MODEL:
            case 107:
                btnClickValue = btnClickValue - 1;
                assetModelPrgsbar.setVisibility(View.GONE);
                if (status == STATUS_SUCCESS) {
                    if(data != null){
                        optionList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetModelList size: " + optionList.size());
                        if(getRequestConfigObj(ITEM_MODEL) != null)
                            getRequestConfigObj(ITEM_MODEL).setFieldOptions(optionList);
                        else
                            Log.e(TAG, "setDataList: ASSET MODEL config obj null");
                        populateSpinner(assetModelSpinner,optionList, ITEM_MODEL);
                        return;
                    } else
                        errorMsg = "setDataList:asset model data is null ";
                } else {
                    reloadView();
                }
                break;

            case ITEM_CATEGORY:
            case 101:
                btnClickValue = btnClickValue - 1;
                assetCatgryPrgsbar.setVisibility(View.GONE);
                if (status == STATUS_SUCCESS) {
                    if(data != null){
                        optionList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetCategoryList size: " + optionList.size());
                        if(getRequestConfigObj(ITEM_CATEGORY) != null)
                            getRequestConfigObj(ITEM_CATEGORY).setFieldOptions(optionList);
                        else
                            Log.e(TAG, "setDataList: ASSET CATEGORY config obj null");
                        populateSpinner(assetCatgrySpinner,optionList, ITEM_CATEGORY);
                        return;
                    } else
                        errorMsg = "setDataList:asset category data is null ";
                } else {
                    reloadView();
                    errorMsg = "setDataList: assetcategory list load error";
                }
                break;

            // The count decides whether to fetch assets at all. Above 0, a new asset load starts
            // with true as its last argument; otherwise the spinner shows a disabled --- No Option
            // --- row. btnClickValue does not change in this case.
            case ITEM_COUNT:
                if (status == STATUS_SUCCESS) {
                    if(data != null){
                        assetsCount = (int) data;
                        Log.i(TAG, "setDataList: assetCount size: " + assetsCount);

                        if(assetsCount > 0){
                            fetchDataInstance = new AssetImpl(this, false, true);
                            fetchDataInstance.fetchDataList(this);
                            ((AssetImpl) fetchDataInstance).getAssets(query, assetReqList, assetCatgryId,
                                    assetModelId, clientId);
                        } else{
                            assetPrgsbar.setVisibility(View.GONE);
                            Log.e(TAG, "loadAssets: assetsCount is zero");
                            populateSpinner(assetsSpinner,null,ITEM_COUNT);
                        }
                        return;
                    } else {
                        assetPrgsbar.setVisibility(View.GONE);
                        errorMsg = "setDataList:asset count data is null ";
                    }
                } else {
                    assetPrgsbar.setVisibility(View.GONE);
                    reloadView();
                    errorMsg = "setDataList: assetcount load error";
                }
                break;

            case REQUEST_CATEGORY:
            case 16:
                btnClickValue = btnClickValue - 1;
                catgryPrgsbar.setVisibility(View.GONE);
                if (status == STATUS_SUCCESS) {
                    if(data != null){
                        optionList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: categoryList size: " + optionList.size());
                        // The options are added behind the shared placeholder for the spinner. The
                        // config stores the list without it, so submitRequest matches only real
                        // titles.
                        options.addAll(optionList);

                        if(getRequestConfigObj(REQUEST_CATEGORY) != null)
                            getRequestConfigObj(REQUEST_CATEGORY).setFieldOptions(optionList);
                        else{
                            Log.i(TAG, "setDataList:category 1: " + getConfigObj(REQUEST_CATEGORY) +
                                    ", 2: " + getRequestConfigObj(REQUEST_CATEGORY));
                            Log.i(TAG, "setDataList:category 1: " + (getConfigObj(REQUEST_CATEGORY) != null ? getConfigObj(REQUEST_CATEGORY).getFieldLabel() : null) +
                                    ", 2: " + getRequestConfigObj(REQUEST_CATEGORY));
                        }

                        categoryAdapter = new DynamicSpinner.SpinnerAdapter(this, options);
                        catgrySpinner.setAdapter(categoryAdapter);
                        categoryAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        reloadView();
                        errorMsg = "setDataList:request category data is null  ";
                    }
                } else {
                    reloadView();
                    errorMsg = "setDataList: category list load error";
                }
                break;

            case PRIORITY:
            case 5:
                btnClickValue = btnClickValue - 1;
                priPrgsbar.setVisibility(View.GONE);
                if (status == STATUS_SUCCESS) {
                    if(data != null){
                        optionList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: priorityList size: " + optionList.size());
                        priPrgsbar.setVisibility(View.GONE);

                        if(getRequestConfigObj(PRIORITY) != null)
                            getRequestConfigObj(PRIORITY).setFieldOptions(optionList);
                        else
                            Log.e(TAG, "setDataList: PRIORITY config obj null");

                        options.addAll(optionList);
                        categoryAdapter = new DynamicSpinner.SpinnerAdapter(this, options);
                        priSpinner.setAdapter(categoryAdapter);
                        categoryAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        reloadView();
                        errorMsg = "setDataList:priority data is null ";
                    }
                } else {
                    reloadView();
                    errorMsg = "setDataList:priority list load error ";
                }
                break;

            default:
                errorMsg = "setDataList:invalid type";
                break;
        }
        Log.e(TAG, errorMsg);
    }

    @Override
    public void onAttachmentSelected(List<String> filenames) {

        // Each picked path is checked and, if accepted, uploaded on its own. Each successful
        // upload adds its own thumbnail and id.
        for(String path : filenames){
            checkAttachment(path);
        }
    }
}
