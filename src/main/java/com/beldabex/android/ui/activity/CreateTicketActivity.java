/*
 * Builds a ticket form from server field definitions and submits it as a regular ticket or as a
 * child of the ticket named in the launch bundle. Startup is an asynchronous chain, and each step
 * is started by the previous one's success: userProfile, getPlanDetails, getThemeDetails,
 * initViews, fetchTicketFields, then loadTicketFields, which builds views through addDynamicViews
 * into ticketViewMap. Dropdown lists arrive in setDataList. Location, company, account, asset
 * category and asset model selections cascade through refreshFields to reload the next list.
 * btnClickValue counts unfinished work and gates submit, which validates each mapped field and
 * sends the request with the uploaded attachment ids.
 */
package com.beldabex.android.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.Attachment;
import com.beldabex.android.core.model.CreateChildTicket;
import com.beldabex.android.core.model.CreateRequestDetails;
import com.beldabex.android.core.model.FieldLevelsDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.IntentPickFragment;
import com.beldabex.android.ui.helper.AssetCategoryImpl;
import com.beldabex.android.ui.helper.AssetImpl;
import com.beldabex.android.ui.helper.AssetModelImpl;
import com.beldabex.android.ui.helper.CategoryImpl;
import com.beldabex.android.ui.helper.ClientAccountsImpl;
import com.beldabex.android.ui.helper.CompanyImpl;
import com.beldabex.android.ui.helper.LocationImpl;
import com.beldabex.android.ui.helper.PriorityImpl;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.DynamicNestedField;
import com.beldabex.android.ui.views.interfaces.LocationFieldValue;

import java.io.File;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Screen for creating a ticket or a child ticket. Sets up the asset and customer
 * field groups, fetches the ticket form configuration and plan details, and handles
 * attachment thumbnails and their removal.
 */
public class CreateTicketActivity extends AppCompatActivity implements LoadCreateTicketData, AttachmentPickListener {

    private static final String TAG = CreateTicketActivity.class.getSimpleName();
    private static final String CREATE_TICKET = "Create Ticket";
    private static final String IS_REQUIRED = "  is Required";
    private static final String IS_INVALID = "  is Invalid";
    /**
     * Field type ids as carried by SubmitTicketConfig.getFieldTypeId(). addDynamicViews,
     * loadTicketFields and both submit methods switch on them. setDataList receives the same ids
     * as the type of each loaded list, so one constant names both a form field and the list that
     * fills it.
     */
    public final static int SUBJECT = 1;
    public final static int DESCRIPTION = 2;
    public final static int PRIORITY = 5;
    public final static int ASSET = 4;
    public final static int LOCATION = 72;
    public final static int COMPANY = 73;
    public final static int ACCOUNT = 108;
    public final static int USER_PINCODE = 182;
    public final static int USER_COUNTRY = 183;
    public final static int USER_STATE = 184;
    public final static int USER_DISTRICT = 185;
    public final static int USER_LOCATION = 186;
    public final static int USER_VILLAGE = 187;
    public final static int USER_TALUK = 190;
    /**
     * Status values compared in setDataList. Only STATUS_SUCCESS is tested for, so STATUS_FAILED
     * and any other status take the same failure branch, which shows the reload screen for most
     * list types.
     */
    public final static int STATUS_SUCCESS = 9;
    public final static int STATUS_FAILED = 10;
    /**
     * Type id of the asset count result in setDataList rather than a form field. A count above
     * zero starts the asset list load, and zero leaves the asset spinner disabled with a single
     * "--- No Option ---" entry.
     */
    public final static int ASSET_COUNT = 44;
    public final static int ASSET_CATEGORY = 101;
    public final static int ASSET_MODEL = 107;
    public final static int CCs = 137;

    /**
     * Child ticket counterparts of the ids above. Most lookups choose between the two sets with
     * isChildTkt, while several presence checks in the listeners and in setDataList test both ids
     * together.
     */
    public final static int CHILD_SUBJECT = 141;
    public final static int CHILD_DESCRIPTION = 142;
    public final static int CHILD_REQUEST_CATEGORY = 143;
    public final static int CHILD_PRIORITY = 144;
    public final static int CHILD_ASSET = 145;
    public final static int CHILD_ASSET_CATEGORY = 146;
    public final static int CHILD_ASSET_MODEL = 147;
    public final static int CHILD_LOCATION = 148;
    public final static int CHILD_COMPANY = 149;
    public final static int CHILD_ACCOUNT = 150;
    public final static int CHILD_USER_PINCODE = 198;
    public final static int CHILD_USER_COUNTRY = 199;
    public final static int CHILD_USER_STATE = 200;
    public final static int CHILD_USER_DISTRICT = 201;
    public final static int CHILD_USER_LOCATION = 202;
    public final static int CHILD_USER_VILLAGE = 203;
    public final static int CHILD_USER_TALUK = 204;
    public static final int SLA = 998;
    public final static int CHILD_CCs = 151;
    public static final int SOURCE = 997;
    public static final int STATE = 996;
    public final static int REQUEST_CATEGORY = 16;
    /**
     * Toolbar title for a child ticket. It is static and not final because getThemeDetails
     * replaces it with the theme's child tab name when that name is not empty. Because it is
     * static, a replaced title stays in place for later instances of this screen in the same
     * process.
     */
    private static String CREATE_CHILD_TICKET = "Create Child Ticket";
    /**
     * Alias of the activity. Anonymous listeners and callbacks use it to pass a Context or to call
     * finish and setResult, where a plain this would mean the listener object.
     */
    private CreateTicketActivity context = this;
    /**
     * Largest accepted attachment, compared in checkAttachment with File.length(), which counts
     * bytes. getAttachmentFileProperties loads it from an int preference and stores 0 when the
     * preference is missing, in which case every non-empty file is refused as too large.
     */
    private double supportedFileSize;
    /**
     * Accepted file extensions, read from the same preferences. When the set is missing it stays
     * null and checkFileFormat accepts any type, so only the size limit applies.
     */
    private Set<String> supportedFiletypeList;
    /**
     * Spinners taken from the dropdown views that addDynamicViews creates. Each stays null until
     * its field is built. The submit methods, refreshFields and setDataList use them directly, so
     * they are reached only when the matching field was configured and displayed.
     */
    private DynamicSpinner catgrySpinner, priSpinner;
    private DynamicSpinner locSpinner;
    private DynamicSpinner assetsSpinner, accountSpinner;
    private DynamicSpinner assetModelSpinner, assetCatgrySpinner;
    private DynamicSpinner compSpinner;
    /**
     * Attachment icon. Its click handler, set in loadTicketFields, opens the picker fragment.
     */
    private ImageView commentThumb;
    /**
     * Role id of the current user, set in userProfile and read again in initViews. ROLE_USER and
     * ROLE_MANAGER get no location, company or account dropdowns and may not create child tickets.
     */
    private int roleId;
    private View reloadLayout;
    private LinearLayout attachmentLayout;
    /**
     * Container that creates each field view. addDynamicViews and the group helpers delegate to
     * its add methods, and reloadView clears it.
     */
    private DynamicFieldView dynamicFieldView;
    /**
     * Config of every built field mapped to its view. Both submit methods walk its key set, and
     * getRequestConfigObj searches it. As a HashMap it iterates in hash order rather than server
     * order. Validation stops at the first failing field, so that order decides which label the
     * error dialog names when several fields fail.
     */
    private Map<SubmitTicketConfig, DynamicField> ticketViewMap;
    /**
     * Helper for the most recent list load. Every new load overwrites it, so it does not keep
     * earlier helpers.
     */
    private FetchData fetchDataInstance;
    /**
     * Every config from the last fetch, in server order, including fields that never get a view,
     * such as the address parts. getConfigObj searches it, addLocationField receives it whole, and
     * the location cases of both submit methods walk it to find the address parts.
     */
    private List<SubmitTicketConfig> ticketFieldsListPayload;
    /**
     * Shared placeholder option titled "--- Select Option ---" with id -1, set up after the config
     * fetch. setDataList puts this same object first in the category and priority adapters. The
     * other spinners get a fresh placeholder from populateSpinner.
     */
    private final FieldOption fieldOption = new FieldOption();
    private RelativeLayout fieldsLayout;
    private LinearLayout ticketNoLayout;
    /**
     * Last asset count from setDataList. Only its sign is used, to choose between loading assets
     * and showing an empty spinner.
     */
    private int assetsCount;
    /**
     * Replaced in inflatViews by the intent's "bundle" extra, so it is null when the screen is
     * opened without one.
     */
    private Bundle bundle = new Bundle();
    private UserProfile userProfile;
    /**
     * Response of the latest successful upload. Each upload overwrites it, and its id and URL are
     * copied into the lists and maps right away.
     */
    private Attachment imageResponse;
    /**
     * File path mapped to the id object uploaded for it, for regular tickets. addFile reads it
     * when the row is built, so the close button can remove exactly that object from
     * attachmentList. A path uploaded twice maps to the later object.
     */
    private HashMap<String, CreateRequestDetails.AttachmentId> attachmentHashMap = new HashMap<>();
    /**
     * The same mapping for child tickets, holding the child model's id objects that
     * childTicketAttachmentList contains.
     */
    private HashMap<String, CreateChildTicket.Attachmentid> childTicketAttachmentHashMap = new HashMap<>();
    /**
     * Ids sent with a regular ticket. submitRequest hands this list to the request, and removing a
     * thumbnail removes its object from it.
     */
    private List<CreateRequestDetails.AttachmentId> attachmentList = new ArrayList<>();
    /**
     * Ids sent with a child ticket, filled by uploadFile and pruned by the thumbnail close buttons
     * in the same way.
     */
    private List<CreateChildTicket.Attachmentid> childTicketAttachmentList = new ArrayList<>();
    /**
     * Local path mapped to the upload URL the server returned. The submit click reads it to move
     * image files into the attachments folder under the name at the end of that URL.
     */
    private HashMap<String, String> filenames = new HashMap<>();
    /**
     * Set when any address part (pincode, country, state, district, taluk or village) is
     * configured. loadTicketFields adds the USER_LOCATION composite field only when this is set.
     */
    private boolean isLocationFieldNeeded = false;
    /**
     * Set when a village field is configured. When the location was not entered by pincode, both
     * submit methods validate and send the pincode only if this is set, and otherwise send it as
     * "".
     */
    private boolean isVillageEnabled = false;
    /**
     * Selected asset category, asset model and account ids, with -1 for none. A change higher in
     * the chain resets the ones below it to -1 before refreshFields passes them to the next
     * helper. A new location, for example, clears all three.
     */
    private long assetCatgryId = -1;
    private long assetModelId = -1;
    private long clientId = -1;
    /**
     * Account id from the previous account selection. The account listener compares against it to
     * skip reloading when the same account is chosen again.
     */
    private long prevAccountId = -1;
    private long prevAssetCatgryId = -1;
    private long prevAssetModelId = -1;
    /**
     * Plan from the core cache or the network. addDynamicViews reads its CC flag, so it must be
     * set before fields are built, which the startup order does.
     */
    private PlanDetails planDetails;
    /**
     * Read from the bundle key "ischildtkt" and not changed afterwards. It picks the child or
     * regular field ids, the attachment lists and the submit method, and it adds the parent ticket
     * banner.
     */
    private boolean isChildTkt = false;
    /**
     * Parent ticket id and subject from the bundle, each defaulting to "". The id is shown with a
     * leading "#" and is parsed as an int when a child ticket is submitted.
     */
    private String parentTktSub, parentTicketId;
    /**
     * One flag per cascading spinner. The first onItemSelected call a spinner receives only sets
     * its flag and adds one to btnClickValue. Later calls react to the user's choice. The reload
     * button clears them all, so rebuilt spinners start over.
     */
    private boolean isLocationAdded = false;
    private boolean isCompanyAdded = false;
    private boolean isAccountAdded = false;
    private boolean isAssetCatgryAdded = false;
    private boolean isAssetModelAdded = false;
    private boolean isAssetAdded = false;
    /**
     * Whole-screen progress bar, one bar per dropdown and one for uploads. The dropdown bars are
     * taken from each dropdown view in addDynamicViews, so they are null for fields that were not
     * built.
     */
    private ProgressBar progressbar, catgryPrgsbar, priPrgsbar, assetCatgryPrgsbar, assetModelPrgsbar, assetPrgsbar, locPrgsbar, compPrgsbar, accPrgsbar, atachmentPrgsbar;
    /**
     * Passed to AssetImpl.getAssets. It is never changed in this class, so every asset request
     * gets false.
     */
    private boolean assetReqList = false;
    /**
     * Count of pending work that gates submit: the click handler proceeds only when it is exactly
     * 0. refreshFields and the priority and category setup add one before each load, and the first
     * selection on several spinners adds one. Each dropdown list case in setDataList subtracts
     * one. For example, building priority adds 1 and its list arriving subtracts 1, which returns
     * the count to 0.
     */
    private Integer btnClickValue = 0;
    /**
     * Filters handed to the data helpers. query goes to asset loads and accQuery to account loads.
     * locQuery holds the selected location's item id as text, and compQuery holds the selected
     * company's. Each is cleared when a selection higher in the chain changes.
     */
    private String query = "";
    private String accQuery = "";
    private String locQuery = "";
    private String compQuery = "";

    /**
     * Adds the asset group: a "choose option" label, then the asset category, asset model and
     * asset dropdowns in that order, each only when its config exists, then a closing divider.
     * loadTicketFields calls it on reaching the ASSET config and skips the category and model
     * configs. All three therefore appear together at the asset field's position, and only if an
     * asset field is configured.
     */
    private void addAssetFields() throws BeldabexException {

        dynamicFieldView.addFieldLabel(getResources().getString(R.string.choose_option));

        // getConfigObj returns null when the server sent no such field. A null config adds neither
        // a view nor a map entry.
        SubmitTicketConfig mAsseType = getConfigObj(isChildTkt ? CHILD_ASSET_CATEGORY : ASSET_CATEGORY);
        if (mAsseType != null) ticketViewMap.put(mAsseType, addDynamicViews(mAsseType));


        SubmitTicketConfig mAsseModel = getConfigObj(isChildTkt ? CHILD_ASSET_MODEL : ASSET_MODEL);
        if (mAsseModel != null) ticketViewMap.put(mAsseModel, addDynamicViews(mAsseModel));

        SubmitTicketConfig mAsset = getConfigObj(isChildTkt ? CHILD_ASSET : ASSET);
        if (mAsset != null) ticketViewMap.put(mAsset, addDynamicViews(mAsset));


        dynamicFieldView.addFieldDivider();
    }

    /**
     * Adds the customer group the same way: a "choose user" label, the location, company and
     * account dropdowns, and a divider, called when loadTicketFields reaches the ACCOUNT config.
     * For ROLE_USER and ROLE_MANAGER, addDynamicViews can return null for these three, and the
     * config is still mapped, to null. The account case in submitRequest skips such an entry.
     */
    private void addCustomerFields() throws BeldabexException {

        dynamicFieldView.addFieldLabel(getResources().getString(R.string.choose_user));


        // Location is built first, so its selection can drive the company and account reloads
        // below it.
        SubmitTicketConfig mLocation = getConfigObj(isChildTkt ? CHILD_LOCATION : LOCATION);
        if (mLocation != null) ticketViewMap.put(mLocation, addDynamicViews(mLocation));


        SubmitTicketConfig mComp = getConfigObj(isChildTkt ? CHILD_COMPANY : COMPANY);
        if (mComp != null) ticketViewMap.put(mComp, addDynamicViews(mComp));

        SubmitTicketConfig mAcc = getConfigObj(isChildTkt ? CHILD_ACCOUNT : ACCOUNT);
        if (mAcc != null) ticketViewMap.put(mAcc, addDynamicViews(mAcc));

        dynamicFieldView.addFieldDivider();
    }

    /**
     * Adds a row for an uploaded file to attachmentLayout. The row shows a thumbnail for images or
     * a type icon for other files, plus a close button. The button hides and detaches the row and
     * removes that file's id object from the list sent with the ticket. uploadFile calls this
     * after recording the id. A null path only logs.
     */
    private void addFile(String filePath) {
        if (filePath != null) {
            Uri uri = Uri.fromFile(new File(filePath));
            String uriString = uri.toString();
            String fileType = MimeTypeMap.getFileExtensionFromUrl(uriString);

            Log.i(TAG, "addFile:fileType==>  " + fileType + ", filepath= " + filePath);

            // Returns null for files BitmapFactory cannot decode, such as a PDF, and that null
            // selects the icon branch. The full-size bitmap is decoded before it is scaled below.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);

            // Inflated without a parent and added straight away, so rows appear in the order in
            // which uploads finish.
            final View rootView = LayoutInflater.from(this).inflate(R.layout.attachment_image, null, false);
            attachmentLayout.addView(rootView);
            final ImageView imgView = (ImageView) rootView.findViewById(R.id.stateImage1);
            ImageView close = (ImageView) rootView.findViewById(R.id.close);
            // The path is the key into attachmentHashMap and childTicketAttachmentHashMap. The id mapped
            // from it now is this row's, because the upload stores it just before this call.
            close.setTag(filePath);
            // Captured when the row is built instead of looked up on click. A later upload of the
            // same path replaces the map entry but does not change which object this row removes.
            final Object rowAttachment = isChildTkt ? childTicketAttachmentHashMap.get(filePath) : attachmentHashMap.get(filePath);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        Log.i(TAG, "onClick:before " + isChildTkt + ", " + attachmentList.size() + ", " + childTicketAttachmentList.size());
                        // The row is hidden first and then detached from its parent further down.
                        rootView.setVisibility(View.GONE);
                        // The list is chosen by isChildTkt at click time. The mode is fixed by the
                        // bundle for the screen's lifetime, so it is the same list the id was
                        // added to.
                        List<?> attList;
                        if (isChildTkt) {
                            attList = childTicketAttachmentList;
                        } else {
                            attList = attachmentList;
                        }

                        // Removes the id object recorded for this row when it was added.
                        attList.remove(rowAttachment);
                        Log.i(TAG, "onClick:after " + attachmentList.size() + ", " + childTicketAttachmentList.size());


                        // Detaches the close icon's parent from its own parent. With the icon
                        // placed directly in the row root, that removes the row from
                        // attachmentLayout.
                        ViewGroup parent = (ViewGroup) v.getParent().getParent();
                        parent.removeView((ViewGroup) v.getParent());
                    } else {
                        Log.i(TAG, "onClick: tag associated with the imageview is null.");
                    }
                }
            });
            // Scaled with filtering to a fixed 150 by 200 pixels, so the aspect ratio is not kept:
            // a 4000 by 3000 photo is drawn 150 wide and 200 tall.
            if (bitmap != null) {
                int height = 200;
                int width = 150;
                Bitmap finalBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

                imgView.setImageBitmap(finalBitmap);
            } else {

                Log.i(TAG, "addFile: filetype:  " + fileType);
                // CommonUtils chooses the background from the extension alone. No bitmap was
                // decoded, so nothing is drawn over it.
                imgView.setBackgroundResource(CommonUtils.getImageviewBackground(fileType));


            }

            // Logs ids from the regular ticket list only, whichever mode is active.
            for (CreateRequestDetails.AttachmentId details : attachmentList)
                Log.i(TAG, "onClick:attachment id: " + details.getId());
        } else {
            Log.e(TAG, "addFile:null values found: " + filePath);
        }

    }

    /**
     * Requests the form's field configs for the current ticket kind and shows the screen progress
     * bar meanwhile. On success it rebuilds ticketFieldsListPayload, sets the address flags while
     * copying, and builds the form with loadTicketFields. A failure with error code 497 finishes
     * with that code as the result. Any other failure shows the reload screen.
     */
    private void fetchTicketFields() throws BeldabexException {
        progressbar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().fetchTicketFields(context, isChildTkt, new Callback<List<SubmitTicketConfig>>() {

            @Override
            public void onFailed(BeldabexException ex) {
                progressbar.setVisibility(View.GONE);
                // The code is passed on as this activity's result before it closes. Every other
                // error code takes the retry path instead.
                if (ex.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "fetchTicketFields: onFailed : " + ex.getMessage());
                    reloadView();

                }
            }

            @Override
            public void onSuccess(Result<List<SubmitTicketConfig>> response) {
                Log.i(TAG, "fetchTicketFields: onSuccess>> response= " + response);
                progressbar.setVisibility(View.GONE);
                // A null Result or null data offers a reload.
                if (response != null && response.data != null) {
                    Log.i(TAG, "onSuccess: Data is Not null");
                    // A new list on each success, so a retry after reloadView starts from the new
                    // response instead of adding to the old one.
                    ticketFieldsListPayload = new ArrayList<>();
                    for (SubmitTicketConfig fieldsConfig : response.data) {
                        Log.d(TAG, "onSuccess: fieldLabel: " + fieldsConfig.getFieldLabel() + ", fieldId: " + fieldsConfig.getFieldTypeId() + ", fieldTitle: " + fieldsConfig.getFieldTitle() + ", fieldType: " + fieldsConfig.getFieldType() +
                                ", getFieldRequired: " + fieldsConfig.getFieldRequired() + ", fieldDeleted: " + fieldsConfig.getFieldDelete() + ", fieldDiabled: " + fieldsConfig.getFieldDisabled() + ", isAgentOnly: " + fieldsConfig.getAgentOnly()
                        );

                        // Any address part, regular or child, turns on isLocationFieldNeeded. The
                        // flags are only set to true here, and the reload button resets them
                        // before the next fetch, so they reflect the latest response.
                        if (fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_PINCODE) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_PINCODE)
                                || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_COUNTRY) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_COUNTRY)
                                || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_STATE) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_STATE)
                                || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_DISTRICT) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_DISTRICT)
                                || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_TALUK) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_TALUK)
                                || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_VILLAGE) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_VILLAGE)) {
                            isLocationFieldNeeded = true;
                        }

                        // Village also changes how the pincode is validated when the location was
                        // not picked by pincode.
                        if (fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_VILLAGE) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_VILLAGE)) {
                            isVillageEnabled = true;
                        }
                        Log.i(TAG, "onSuccess: isLocationNeeded >> " + isLocationFieldNeeded + " , isVillageEnabled >> " + isVillageEnabled);
                        ticketFieldsListPayload.add(fieldsConfig);
                    }

                    // Builds the form only after the whole list is copied. addLocationField and
                    // the group helpers' getConfigObj calls need configs that can come later in
                    // the list than the field being built.
                    loadTicketFields(ticketFieldsListPayload);

                    // Titled only after the form is built. setDataList inserts this object first
                    // in the category and priority adapters.
                    fieldOption.setOptionTitle("--- Select Option ---");
                    fieldOption.setOptionId(-1);


                } else {
                    reloadView();
                    Log.e(TAG, "fetchTicketFields: onSuccess:response is null");
                }
            }
        });
    }


    /**
     * Linear search over every fetched config, displayed or not. Returns the first config with the
     * given id, or null. The comparison unboxes the Integer id, so a config whose id is null
     * throws a NullPointerException here.
     */
    private SubmitTicketConfig getConfigObj(int fieldId) {
        for (SubmitTicketConfig configTemp : ticketFieldsListPayload) {
            if (configTemp.getFieldTypeId() == fieldId) return configTemp;
        }
        return null;
    }

    /**
     * Fetches plan details only when BeldabexCore has none cached, then caches the result globally.
     * Both the cached path and the fetched path continue to getThemeDetails().
     */
    private void getPlanDetails() {

        Log.i(TAG, "getPlanDetails: get plan details");

        if (BeldabexCore.isPlanDetailsNull()) {
            progressbar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(context, new Callback<PlanDetails>() {


                @Override
                public void onFailed(BeldabexException ex) {
                    progressbar.setVisibility(View.GONE);
                    if (ex.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        reloadView();
                        Log.e(TAG, "onFailed: Plan Details Fetch Failed : " + ex.getMessage());
                    }
                }

                @Override
                public void onSuccess(Result<PlanDetails> result) {
                    progressbar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        planDetails = result.data;
                        // A null Result or a null result.data triggers a reload instead.
                        Log.i(TAG, "onSuccess: is CC enabled >> " + result.data.isCcFollowEnabled());
                        // Cached for later screens. getThemeDetails is started only after
                        // planDetails is stored, because building the CC field reads planDetails.
                        BeldabexCore.setPlanDetails(result.data);
                        getThemeDetails();
                    } else {
                        Log.i(TAG, "onSuccess: plan details is null , server not response");
                        reloadView();
                    }

                }
            });
        } else {
            Log.i(TAG, "getPlanDetails: plan details is not null");
            // Cached branch: the stored instance is reused, nothing is fetched, and the chain
            // continues at once.
            planDetails = BeldabexCore.getPlanDetails();
            getThemeDetails();

        }

    }

    /**
     * Like getConfigObj, but searches only configs that were given a map entry, so it returns null
     * for fields that were never built. setDataList uses it to attach loaded options to the config
     * whose entry the submit methods later read.
     */
    private SubmitTicketConfig getRequestConfigObj(int fieldId) {
        for (SubmitTicketConfig configTemp : ticketViewMap.keySet())
            if (configTemp.getFieldTypeId() == fieldId) return configTemp;
        return null;
    }



    private void getThemeDetails() {
        // Theme details are fetched once and cached in BeldabexCore; later calls take the cached
        // branch and skip the network.
        if (BeldabexCore.isThemeDetailsNull()) {
            Log.i(TAG, "getThemeDetails: theme details is null");
            progressbar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance()
                    .getUserProfileService().fetchThemeDetails(context, new Callback<ThemeDetails>() {
                @Override
                public void onSuccess(Result<ThemeDetails> result) {
                    progressbar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: fetch theme details not null");
                        BeldabexCore.setThemeDetails(result.data);
                        // An empty child tab name leaves the current child title in place.
                        if (!CommonUtils.checkIsEmpty(result.data.getChildTabName())) {
                            Log.i(TAG, "onSuccess: childTab name >> " + result.data.getChildTabName());
                            CREATE_CHILD_TICKET = result.data.getChildTabName();
                        }

                        // Saves the tenant id through CommonUtils' preferences editor before the
                        // form is built. The cached branch below does the same.
                        CommonUtils.getSharedPreferencesEditor(context).putInt("current_tenant_id",result.data.getTenantId()).apply();

                        // setToolBar runs after CREATE_CHILD_TICKET is updated, so a child screen
                        // shows the theme's name. initViews then starts the field fetch.
                        setToolBar();
                        initViews();
                    }
                    else {
                        Log.i(TAG, "onSuccess: fetch theme details response null");
                        reloadView();
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressbar.setVisibility(View.GONE);

                    // 497: the server refuses this device
                    if (exception.getErrorCode() == 497){
                        context.setResult(497);
                        context.finish();
                    }else {
                        reloadView();
                        Log.e(TAG, "onFailed: Theme Details Fetch Failed : " + exception.getMessage());
                    }
                }
            });

        } else {
            Log.i(TAG, "getThemeDetails: theme details is not null");
            if (!CommonUtils.checkIsEmpty(BeldabexCore.getThemeDetails().getChildTabName())) {
                Log.i(TAG, "getThemeDetails: childTab name >> " + BeldabexCore.getThemeDetails().getChildTabName());
                CREATE_CHILD_TICKET = BeldabexCore.getThemeDetails().getChildTabName();
            }

            // The same tenant id write as in the fetched branch, taken from the cached theme.
            CommonUtils.getSharedPreferencesEditor(context).putInt("current_tenant_id",BeldabexCore.getThemeDetails().getTenantId()).apply();

            setToolBar();
            initViews();

        }
    }

    /*
     * hides the soft keyboard
     */
    private void hideKeyboard() {
        // Called before each field is read during submit, so the same window state is set once per
        // field.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Binds the fixed layout views, reads the launch bundle and starts the startup chain with
     * userProfile. The bundle extra "bundle" carries ticket_id, subject and ischildtkt. Without it
     * the screen creates a regular ticket.
     */
    private void inflatViews() {
        progressbar = findViewById(R.id.crt_tkt_prgsbar);
        reloadLayout = findViewById(R.id.createTkts_reloadView);

        ticketNoLayout = findViewById(R.id.ticketNo_layout);

        fieldsLayout = findViewById(R.id.fields_layout);
        dynamicFieldView = findViewById(R.id.dynamicView);

        // The assignment replaces the field's initial empty Bundle, so afterwards bundle is null
        // when the intent has no extra. setToolBar checks for that.
        if ((bundle = getIntent().getBundleExtra("bundle")) != null) {
            Log.i(TAG, "onCreate: bundle is Not Null");
            parentTicketId = bundle.getString("ticket_id", "");
            parentTktSub = bundle.getString("subject", "");
            // Defaults to false, so a bundle without the key opens a regular ticket form.
            isChildTkt = bundle.getBoolean("ischildtkt", false);

            if (isChildTkt && (parentTicketId == null || parentTktSub == null)) {
                context.finish();
                CommonUtils.showToast("Something went wrong", context);
                throw new NullDataFoundException("value 'parent Ticket Detail's' is missing in the bundle");
            }
            Log.i(TAG, "onCreate: isChildTkt: " + isChildTkt + ", parentTktId: " + parentTicketId + ", parentTktSub: " + parentTktSub);
        } else {
            Log.d(TAG, "inflatViews: passed bundle value is null");
        }

        // The views that depend on the profile are set up at the end of this chain, in initViews,
        // not here.
        userProfile();
    }

    /**
     * Prepares the screen once profile, plan and theme are known: the optional footer, an empty
     * ticketViewMap, the role check, the attachment limits, and the parent ticket banner for child
     * tickets. It then starts the field fetch, and it runs again after each successful reload.
     */
    private void initViews() {

        // footer : shown if enabled in the footer config
        if (BeldabexUi.getPageFooterConfig().isTicketCreationFooterEnabled()) {
            findViewById(R.id.createTicket_footer).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.createTicket_footer).findViewById(R.id.footer_tv))
                    .setText(BeldabexUi.getPageFooterConfig().getTicketCreationFooterLabel());
        }

        fieldsLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        // A fresh map on each run, so views built before a reload are not submitted.
        ticketViewMap = new HashMap<>();

        atachmentPrgsbar = findViewById(R.id.atachmnt_prgsbar);
        // Both branches of userProfile set the profile before the chain reaches this point.
        roleId = userProfile.getRoleId();
        Log.i(TAG, "initViews: roleId: " + roleId);

        // finish() does not return from this method. For ROLE_NULL the rest still runs and starts
        // the field fetch while the activity is closing.
        if(roleId == Constants.ROLE_NULL){
            Log.e(TAG, "initViews: roleId is 0 " );
            finish();
        }

        //setting attachment variables to be used in the attach intent fragment
        getAttachmentFileProperties();

        // A child ticket shows the parent's number with a "#" prefix and its subject above the
        // form; an id of "42" is shown as "#42".
        if (isChildTkt) {
            ticketNoLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.ticketid)).setText("#" + parentTicketId);
            ((TextView) findViewById(R.id.desc)).setText(parentTktSub);

        } else {
            ticketNoLayout.setVisibility(View.GONE);
        }

        // Bound before the fetch. Uploads can only start after the form exists, and addFile adds
        // its rows here.
        attachmentLayout = findViewById(R.id.atatchmentLayout);

        fetchTicketFields();
    }


    /**
     * for each SubmitTicketConfig, the matching field is added to the ticket screen
     */
    private void loadTicketFields(List<SubmitTicketConfig> teicketConfigList) throws BeldabexException {

        // A null list shows the loading error and closes the screen. An empty list passes this
        // check and yields a form with only the submit and attach handlers.
        if (teicketConfigList != null) {

            for (SubmitTicketConfig field : teicketConfigList) {

                if (field != null) {
                    Log.i(TAG, "loadTicketFields:field to be added: fieldId >>  " + field.getFieldTypeId() + " , ");
                    // Boxed id. The == tests below compare by value because the other side is an
                    // int constant, and the .equals calls box the constant before comparing.
                    Integer fieldTypeId = field.getFieldTypeId();

                    // location (72, 148) and company (73, 149) fields are not added here
                    if (fieldTypeId == LOCATION || fieldTypeId == CHILD_LOCATION || fieldTypeId == COMPANY || fieldTypeId == CHILD_COMPANY) {
                        continue;
                    }

                    // The ACCOUNT config stands for the whole customer group. Location, company
                    // and account therefore appear together where the account field sits in the
                    // server order, and not at all without an account field.
                    if (fieldTypeId == ACCOUNT || fieldTypeId == CHILD_ACCOUNT) {
                        // account fields
                        addCustomerFields();
                    } else if (fieldTypeId == ASSET_CATEGORY || fieldTypeId == CHILD_ASSET_CATEGORY || fieldTypeId == ASSET_MODEL || fieldTypeId == CHILD_ASSET_MODEL) {
                        // asset category and asset model fields are not added here
                        continue;
                    } else if (fieldTypeId == ASSET || fieldTypeId == CHILD_ASSET) {
                        // The ASSET config likewise brings in the asset category and asset model
                        // dropdowns ahead of the asset dropdown.
                        addAssetFields();
                    } else if (field.getFieldType().equals("agree")
                            ? field.getFieldOptions() != null && field.getFieldOptions().size() > 0
                            : !fieldTypeId.equals(USER_LOCATION) && !fieldTypeId.equals(CHILD_USER_LOCATION) || isLocationFieldNeeded) {
                        // Reached only when the else-if holds. An "agree" field needs at least one
                        // option. Any other type is added unless it is the USER_LOCATION
                        // composite, which passes only with isLocationFieldNeeded, because the
                        // test groups as (!regular && !child) || isLocationFieldNeeded. Built-in
                        // fields such as subject, priority, category and CCs also come through
                        // here.
                        this.ticketViewMap.put(field, addDynamicViews(field));
                    }
                }
            }
            // The attachment icon opens IntentPickFragment with this activity set as its listener.
            // Picked paths come back through onAttachmentSelected.
            commentThumb = findViewById(R.id.commentFile);

            commentThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentPickFragment intentFrag = new IntentPickFragment();
                    intentFrag.setInstance(CreateTicketActivity.this);
                    intentFrag.show(getSupportFragmentManager(), "attachIntent");
                }
            });

            // Wires the submit button only after every field has been added and its loads started.
            populateCategories();

        } else {

            Log.e(TAG, "loadTicketFields: ticketConfigList is empty");
            CommonUtils.showToast(context.getResources().getString(R.string.loading_error), context);
            context.finish();
        }

    }

    /**
     * populates the Spinner, its first entry is a hint that depends on the option size
     *
     * @param spinner
     * @param optionList
     */
    private void populateSpinner(DynamicSpinner spinner, List<FieldOption> optionList, int fieldType) {

        Log.i(TAG, "populateSpinner:options " + (optionList == null ? "null" : optionList.size()));

        List<FieldOption> options = new ArrayList<>();  //local list holding the hint option first, followed by the passed options

        // A fresh placeholder on each call, with id -1, which the submit methods skip when
        // matching titles back to option ids.
        FieldOption fieldTypeOption = new FieldOption(); //blank hint option, i.e. setOptionId(-1)
        fieldTypeOption.setOptionId(-1);

        options.add(fieldTypeOption);
        // With no options the spinner is disabled and holds only "--- No Option ---". For example,
        // an asset count of zero in setDataList passes null here and leaves one disabled entry.
        if (optionList == null || optionList.size() < 1) {     //if optionList is null or empty

            spinner.setEnabled(false);

            fieldTypeOption.setOptionTitle("--- No Option ---");

        } else {
            fieldTypeOption.setOptionTitle("--- Select Option ---");
            // The options are copied into the local list, so the adapter does not hold the same
            // list that setDataList stores on the config.
            options.addAll(optionList);
            spinner.setEnabled(true);
        }

        // A new adapter on each call replaces the previous one, so a reloaded spinner starts again
        // at the placeholder in position 0.
        DynamicSpinner.SpinnerAdapter adapter = new DynamicSpinner.SpinnerAdapter(this, options);

        spinner.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }


    /**
     * Installs the submit button's handler. The handler reads btnClickValue on every click, so a
     * click made while lists are still loading is ignored, with only a log line.
     */
    private void populateCategories() {

        Log.i(TAG, "populateCategories: btnValue >> " + btnClickValue);
        findViewById(R.id.submit_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "populateCategories: btnValue >> " + String.valueOf(btnClickValue));

                //submit only if no request is running
                if (btnClickValue == 0) {
                    // isChildTkt picks the request type. Both methods validate first, show their
                    // own dialog on failure, and return without sending.
                    if (isChildTkt) {
                        Log.i(TAG, "create child Tkt");
                        submitChildRequest();
                    } else {
                        submitRequest();
                    }
                } else {
                    Log.i(TAG, "populateCategories: response is running , method not complete..");

                }

                // Runs on every click, whether or not submission went ahead. Each uploaded file
                // whose name looks like an image is moved to the attachments folder under its
                // server name. Entries stay in filenames, and renameFile skips paths that no
                // longer exist, so later clicks leave moved files alone.
                for (Map.Entry me : filenames.entrySet()) {
                    Log.i(TAG, "onClick:new tkt key=> " + me.getKey() + ", value= " + me.getValue());

                    if (me.getKey() != null && me.getValue() != null) {
                        // guessContentTypeFromName looks only at the extension. "/sdcard/p.png"
                        // gives "image/png"; a PDF gives a non-image type and is left in place.
                        String contentType = URLConnection.guessContentTypeFromName(me.getKey().toString());
                        if (contentType != null && contentType.startsWith("image")) {
                            renameFile(me.getKey().toString(), me.getValue().toString());
                        }
                    }
                }
            }
        });
    }

    /**
     * reload screens
     */
    private void reloadView() {

        // Only locQuery is cleared here. The other filters and the selected ids keep their values
        // until a selection resets them.
        locQuery = "";// to reset the value of query
        ticketNoLayout.setVisibility(View.GONE);
        fieldsLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        // Removes every field view. ticketViewMap keeps its old entries until initViews replaces
        // the map.
        dynamicFieldView.removeAllViews();
        View reload = reloadLayout.findViewById(R.id.reload_button);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Retry restarts the full chain from userProfile. Profile, plan, theme and fields
                // are all read again, from the core cache where it holds them.
                reloadLayout.setVisibility(View.GONE);
                dynamicFieldView = findViewById(R.id.dynamicView);
                isLocationFieldNeeded = false;
                isVillageEnabled =false;
                isLocationAdded = false;
                isCompanyAdded = false;
                isAccountAdded = false;
                isAssetCatgryAdded = false;
                isAssetModelAdded = false;
                isAssetAdded = false;
                // The rebuilt form starts its own count from zero, whatever was still pending
                // before the failure.
                btnClickValue = 0;
                userProfile();

            }
        });

    }

    /**
     * method is used to refresh the fields like company , location(branch), clients and assetcategory/asset node
     */
    private void refreshFields(int fieldType) {

        // Reloads the list below the given field in the chain. Location reloads companies, company
        // reloads accounts, account reloads asset categories, asset category reloads asset models,
        // and asset model reloads assets. Each branch disables the target spinner, shows its
        // progress bar and adds one to btnClickValue, which setDataList undoes when the list
        // arrives. Callers skip a level by passing the next id: with no company field, a location
        // change calls refreshFields(COMPANY) to reload accounts.
        Log.i(TAG, "refreshFields: fieldId: " + fieldType + ", clientId: " + clientId + ", locQuery: " + locQuery + ", compQuery: " + compQuery + ", assetCatgryId: " + assetCatgryId + ", assetModelId: " + assetModelId);
        if (fieldType == LOCATION || fieldType == CHILD_LOCATION) {

            btnClickValue = btnClickValue + 1;

            Log.i(TAG, "LOCATION: refreshFields: ");
            compSpinner.setEnabled(false);
            compPrgsbar.setVisibility(View.VISIBLE);
            // Companies are filtered by the new location id in locQuery. compQuery was just
            // cleared by the location listener.
            fetchDataInstance = new CompanyImpl(context, compQuery, locQuery, isChildTkt);
            fetchDataInstance.fetchDataList(this);

        } else if (fieldType == COMPANY || fieldType == CHILD_COMPANY) {

            btnClickValue = btnClickValue + 1;

            Log.i(TAG, "COMPANY: refreshFields: ");

            accountSpinner.setEnabled(false);
            accPrgsbar.setVisibility(View.VISIBLE);

            // Accounts are filtered by the current location and company selections, both held as
            // text.
            fetchDataInstance = new ClientAccountsImpl(context, accQuery, locQuery, compQuery, isChildTkt);
            fetchDataInstance.fetchDataList(this);

        } else if (fieldType == ACCOUNT || fieldType == CHILD_ACCOUNT) {

            btnClickValue = btnClickValue + 1;
            Log.i(TAG, "ACCOUNT: refreshFields: prevAccountId: " + prevAccountId + ", currentVal: " + accountSpinner.getSelectedItemId());

            assetCatgrySpinner.setEnabled(false);
            assetCatgryPrgsbar.setVisibility(View.VISIBLE);

            Log.i(TAG, "refreshFields: CliendId" + clientId);
            // clientId is the selected account's item id, or -1 when none is chosen.
            fetchDataInstance = new AssetCategoryImpl(context, clientId, isChildTkt, false);
            fetchDataInstance.fetchDataList(this);

        } else if (fieldType == ASSET_CATEGORY || fieldType == CHILD_ASSET_CATEGORY) {

            btnClickValue = btnClickValue + 1;
            Log.i(TAG, "ASSET_CATEGORY: refreshFields: prevAssetCatgryId: " + prevAssetCatgryId + ", currentVal: "
                    + (assetCatgrySpinner != null ? (Object) assetCatgrySpinner.getSelectedItemId() : "null val"));

            assetModelSpinner.setEnabled(false);
            assetModelPrgsbar.setVisibility(View.VISIBLE);

            // Models are filtered by the selected category and account.
            fetchDataInstance = new AssetModelImpl(context, assetCatgryId, clientId, isChildTkt, false);
            fetchDataInstance.fetchDataList(this);

        } else if (fieldType == ASSET_MODEL || fieldType == CHILD_ASSET_MODEL) {

            btnClickValue = btnClickValue + 1;
            Log.i(TAG, "ASSET_MODEL: refreshFields: prevAssetModelId: " + prevAssetModelId + ", currentVal: "
                    + (assetModelSpinner != null ? (Object) assetModelSpinner.getSelectedItemId() : "null val"));

            assetsSpinner.setEnabled(false);
            assetPrgsbar.setVisibility(View.VISIBLE);

            // Assets need a second call: after fetchDataList, getAssets runs with the asset query,
            // category, model and account filters. The category listener calls this branch
            // directly when no model field is configured, and assetModelId is then -1.
            AssetImpl assetImpl = new AssetImpl(context, isChildTkt, false);
            fetchDataInstance = assetImpl;
            assetImpl.fetchDataList(this);
            assetImpl.getAssets(query, assetReqList, assetCatgryId, assetModelId, clientId);

        }
        else {
            Log.i(TAG, "refreshFields: invalid option");
        }

    }

    /**
     * renames a downloaded image to the file name taken from its server path
     */
    private void renameFile(String oldPath, String newPath) {
        Log.i(TAG, "onSuccess: oldFile ==>" + oldPath + ", newFile ==>" + newPath);
        File file = new File(oldPath);
        // A path that no longer exists, for example one already moved by an earlier click, is left
        // alone.
        if (file.exists()) {
            // Takes the last segment of the server path and drops any query string:
            // ".../files/report.png?v=2" gives "report.png".
            String[] parts = newPath.split("/");
            String newName = parts[parts.length - 1];
            if (newName.contains("?")) {
                newName = newName.split("\\?")[0];
            }
            Log.i(TAG, "onsuccess :name of new file " + newName);
            // The file is moved into the fixed Beldabex/Attachments directory on external storage
            // under the name taken from the server path.
            file.renameTo(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beldabex/Attachments",
                    newName));
        }
    }

    /**
     * Validates the built fields and builds a CreateChildTicket under the parent ticket. Each map
     * entry goes through two switches: one on the type id for built-in fields and one on the type
     * string for custom fields, so one config can be handled by both. The first empty required
     * field or invalid email stops the loop, its label goes to a dialog, and nothing is sent.
     * Otherwise the ticket is posted with touch disabled until the callback runs.
     */
    private void submitChildRequest() throws BeldabexException {
        Log.i(TAG, "submitChildRequest: create child ticket.");
        CreateChildTicket ticket = new CreateChildTicket();
        // parentTicketId must be a plain decimal number. Integer.parseInt throws
        // NumberFormatException for "" or "#42".
        int parsedParentId = Integer.parseInt(parentTicketId);
        ticket.setParentId(parsedParentId);
        // Ids uploaded in child mode, minus any whose thumbnails were closed.
        ticket.setAttachmentId(childTicketAttachmentList);
        boolean iscc = false;
        boolean isRequired = false;
        boolean isInvalidEmail = false;
        String labelName = "";
        if (this.ticketViewMap != null && this.ticketViewMap.keySet() != null) {
            // Custom values from all fields. The list is assigned to the ticket again after every
            // field that has a type string, so the ticket ends up with the full list.
            List<CreateChildTicket.Custom> customs = new ArrayList<>();

            for (SubmitTicketConfig ticketConfig : this.ticketViewMap.keySet()) {
                // Configs with a null type id skip the built-in switch and go only through the
                // type string switch below.
                if (ticketConfig.getFieldTypeId() != null) {
                    switch (ticketConfig.getFieldTypeId()) {
                        case SUBJECT:
                        case CHILD_SUBJECT:
                            this.hideKeyboard();
                            // A required subject that is empty or still shows the placeholder
                            // sets isRequired; a filled subject is stored.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.ticketViewMap.get(ticketConfig).getValue()) || this.ticketViewMap.get(ticketConfig).getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                            } else {
                                ticket.setSubject(this.ticketViewMap.get(ticketConfig).getValue());
                                break;
                            }
                            break;
                        // The composite location field. The required test here uses its overall
                        // value; after that, each configured address part is copied from the
                        // field's location details. A part counts as required when either the
                        // composite or the part's own config is required. An empty value or the
                        // select_option text then stops with that part's label, and optional empty
                        // parts are sent as "".
                        case USER_LOCATION:
                        case CHILD_USER_LOCATION:
                            this.hideKeyboard();
                            Log.i(TAG, "submitRequest:case 195 :fieldLabel =" + ticketConfig.getFieldLabel() + ",  title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + this.ticketViewMap.get(ticketConfig).getValue());
                            if (ticketConfig.getFieldRequired() && CommonUtils.checkIsEmpty(this.ticketViewMap.get(ticketConfig).getValue())) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            // The cast relies on addLocationField having built a view that
                            // implements LocationFieldValue.
                            LocationFieldValue dynamicField = (LocationFieldValue) this.ticketViewMap.get(ticketConfig);
                            if (dynamicField != null) {
                                Log.i(TAG, "submitRequest: location details is not null >> " + dynamicField.getLocationFieldDetails().toString());
                                if (ticketFieldsListPayload != null && ticketFieldsListPayload.size() > 0) {
                                    Log.i(TAG, "submitRequest: ticket field list is not null : size >> " + ticketFieldsListPayload.size());

                                    // copy each location part into the ticket; a required part left empty stops the check
                                    for (SubmitTicketConfig locationPartConfig : this.ticketFieldsListPayload) {
                                        Log.i(TAG, "submitRequest: fieldLabel >> " + locationPartConfig.getFieldLabel() + " , fieldTypeId >> " + locationPartConfig.getFieldTypeId() + " , required >> " + locationPartConfig.getFieldRequired());
                                        // Picks the part by exclusion. A config that is not
                                        // pincode, country, state, district or taluk reaches the
                                        // village test, and configs that are no address part pass
                                        // through without effect.
                                        if (!locationPartConfig.getFieldTypeId().equals(USER_PINCODE) && !locationPartConfig.getFieldTypeId().equals(CHILD_USER_PINCODE)) {
                                            if (!locationPartConfig.getFieldTypeId().equals(USER_COUNTRY) && !locationPartConfig.getFieldTypeId().equals(CHILD_USER_COUNTRY)) {
                                                if (!locationPartConfig.getFieldTypeId().equals(USER_STATE) && !locationPartConfig.getFieldTypeId().equals(CHILD_USER_STATE)) {
                                                    if (!locationPartConfig.getFieldTypeId().equals(USER_DISTRICT) && !locationPartConfig.getFieldTypeId().equals(CHILD_USER_DISTRICT)) {
                                                        if (!locationPartConfig.getFieldTypeId().equals(USER_TALUK) && !locationPartConfig.getFieldTypeId().equals(CHILD_USER_TALUK)) {
                                                            if (locationPartConfig.getFieldTypeId().equals(USER_VILLAGE) || locationPartConfig.getFieldTypeId().equals(CHILD_USER_VILLAGE)) {
                                                                if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getVillage())) {
                                                                    if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                                        isRequired = true;
                                                                        labelName = locationPartConfig.getFieldLabel();
                                                                        // This break and the ones like it leave the for loop
                                                                        // over parts, not the switch. The check after the
                                                                        // switches sees isRequired and stops the outer loop.
                                                                        break;
                                                                    }

                                                                    ticket.setVillage("");
                                                                    continue;
                                                                }

                                                                if (!dynamicField.getLocationFieldDetails().getVillage().equals(this.getResources().getString(R.string.select_option))) {
                                                                    ticket.setVillage(dynamicField.getLocationFieldDetails().getVillage());
                                                                    continue;
                                                                }

                                                                if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                                    isRequired = true;
                                                                    labelName = locationPartConfig.getFieldLabel();
                                                                    break;
                                                                }

                                                                ticket.setVillage("");
                                                                continue;
                                                            }
                                                        } else {
                                                            if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getTaluk())) {
                                                                if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                                    isRequired = true;
                                                                    labelName = locationPartConfig.getFieldLabel();
                                                                    break;
                                                                }

                                                                ticket.setTaluk("");
                                                                continue;
                                                            }

                                                            if (!dynamicField.getLocationFieldDetails().getTaluk().equals(this.getResources().getString(R.string.select_option))) {
                                                                ticket.setTaluk(dynamicField.getLocationFieldDetails().getTaluk());
                                                                continue;
                                                            }

                                                            if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                                isRequired = true;
                                                                labelName = locationPartConfig.getFieldLabel();
                                                                break;
                                                            }

                                                            ticket.setTaluk("");
                                                            continue;
                                                        }
                                                    } else {
                                                        if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getDistrict())) {
                                                            if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                                isRequired = true;
                                                                labelName = locationPartConfig.getFieldLabel();
                                                                break;
                                                            }

                                                            ticket.setDistrict("");
                                                            continue;
                                                        }

                                                        if (!dynamicField.getLocationFieldDetails().getDistrict().equals(this.getResources().getString(R.string.select_option))) {
                                                            ticket.setDistrict(dynamicField.getLocationFieldDetails().getDistrict());
                                                            continue;
                                                        }

                                                        if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                            isRequired = true;
                                                            labelName = locationPartConfig.getFieldLabel();
                                                            break;
                                                        }

                                                        ticket.setDistrict("");
                                                        continue;
                                                    }
                                                } else {
                                                    if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getState())) {
                                                        if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                            isRequired = true;
                                                            labelName = locationPartConfig.getFieldLabel();
                                                            break;
                                                        }

                                                        ticket.setState("");
                                                        continue;
                                                    }

                                                    if (!dynamicField.getLocationFieldDetails().getState().equals(this.getResources().getString(R.string.select_option))) {
                                                        ticket.setState(dynamicField.getLocationFieldDetails().getState());
                                                        continue;
                                                    }

                                                    if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                        isRequired = true;
                                                        labelName = locationPartConfig.getFieldLabel();
                                                        break;
                                                    }

                                                    ticket.setState("");
                                                    continue;
                                                }
                                            } else {
                                                if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getCountry())) {
                                                    if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                        isRequired = true;
                                                        labelName = locationPartConfig.getFieldLabel();
                                                        break;
                                                    }

                                                    ticket.setCountry("");
                                                    continue;
                                                }

                                                if (!dynamicField.getLocationFieldDetails().getCountry().equals(this.getResources().getString(R.string.select_option))) {
                                                    ticket.setCountry(dynamicField.getLocationFieldDetails().getCountry());
                                                    continue;
                                                }

                                                if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                    isRequired = true;
                                                    labelName = locationPartConfig.getFieldLabel();
                                                    break;
                                                }

                                                ticket.setCountry("");
                                                continue;
                                            }
                                        } else {
                                            // Location picked by some means other than pincode.
                                            // The pincode is sent as "" unless a village field
                                            // exists; in that case it is validated like any other
                                            // part.
                                            if (!dynamicField.getLocationFieldDetails().getType().equals("pincode")) {
                                                if (!this.isVillageEnabled) {
                                                    ticket.setPincode("");
                                                    continue;
                                                }

                                                if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getPincode())) {
                                                    if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                        isRequired = true;
                                                        labelName = locationPartConfig.getFieldLabel();
                                                        break;
                                                    }

                                                    ticket.setPincode("");
                                                    continue;
                                                }

                                                if (!dynamicField.getLocationFieldDetails().getPincode().equals(this.getResources().getString(R.string.select_option))) {
                                                    ticket.setPincode(dynamicField.getLocationFieldDetails().getPincode());
                                                    continue;
                                                }

                                                if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                    isRequired = true;
                                                    labelName = locationPartConfig.getFieldLabel();
                                                    break;
                                                }

                                                ticket.setPincode("");
                                                continue;
                                            }

                                            // Location picked by pincode. After the pincode
                                            // passes, every other part that holds a real value is
                                            // copied as well, so those parts are filled even
                                            // before their own configs are visited.
                                            if (CommonUtils.checkIsEmpty(dynamicField.getLocationFieldDetails().getPincode())) {
                                                if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                    isRequired = true;
                                                    labelName = locationPartConfig.getFieldLabel();
                                                    break;
                                                }

                                                ticket.setPincode("");
                                                continue;
                                            }

                                            if (dynamicField.getLocationFieldDetails().getPincode().equals(this.getResources().getString(R.string.select_option))) {
                                                if (ticketConfig.getFieldRequired() || locationPartConfig.getFieldRequired()) {
                                                    isRequired = true;
                                                    labelName = locationPartConfig.getFieldLabel();
                                                    break;
                                                }

                                                ticket.setPincode("");
                                                continue;
                                            }

                                            // For example, pincode "123456" with a country and a
                                            // state chosen and the district empty sends pincode,
                                            // country and state. The district config, when visited
                                            // later, then applies its own required rule.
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
                                // No view at all: the composite field's own required flag decides,
                                // with its own label.
                                isRequired = ticketConfig.getFieldRequired();
                                labelName = ticketConfig.getFieldLabel();
                            }
                            break;
                        case DESCRIPTION:
                        case CHILD_DESCRIPTION:
                            this.hideKeyboard();
                            // Same shape as the subject case.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.ticketViewMap.get(ticketConfig).getValue()) || this.ticketViewMap.get(ticketConfig).getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                            } else {
                                ticket.setDescription(this.ticketViewMap.get(ticketConfig).getValue());
                                break;
                            }
                            break;
                        // Validation reads catgrySpinner rather than the mapped view. The chosen
                        // title is then matched case-insensitively against the options setDataList
                        // stored on this config, and the first match with an id other than -1 is
                        // sent. Spinner text "hardware" with option "Hardware" of id 7 gives
                        // setRequestType(7). No match leaves the request type unset.
                        case REQUEST_CATEGORY:
                        case CHILD_REQUEST_CATEGORY:
                            this.hideKeyboard();
                            Log.i(TAG, "submitRequest:case 16 or 143:fieldLabel =" + ticketConfig.getFieldLabel() + ",  title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + this.ticketViewMap.get(ticketConfig).getValue());
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.catgrySpinner.getValue()) || this.catgrySpinner.getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            for (FieldOption fieldOption1 : ticketConfig.getFieldOptions()) {
                                if (fieldOption1.getOptionTitle() != null && fieldOption1.getOptionTitle().equalsIgnoreCase(this.catgrySpinner.getValue()) && fieldOption1.getOptionId() != null && fieldOption1.getOptionId().intValue() != -1) {
                                    ticket.setRequestType(fieldOption1.getOptionId());
                                    break;
                                }
                            }
                            break;
                        // Asset works the same way against assetsSpinner and the asset options,
                        // and sets the item id.
                        case ASSET:
                        case CHILD_ASSET:
                            this.hideKeyboard();
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.assetsSpinner.getValue()) || this.assetsSpinner.getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            Log.i(TAG, "ASSET: submitChildRequest: " + ticketConfig.getFieldOptions());
                            for (FieldOption fieldOption : ticketConfig.getFieldOptions()) {
                                if (fieldOption.getOptionTitle() != null && fieldOption.getOptionTitle().equalsIgnoreCase(this.assetsSpinner.getValue()) && fieldOption.getOptionId() != null && fieldOption.getOptionId().intValue() != -1) {
                                    Log.i(TAG, "submitChildRequest: asset option value: " + fieldOption.getOptionId());
                                    ticket.setItem(fieldOption.getOptionId());
                                    break;
                                }
                            }
                            break;
                        // Priority matches priSpinner's title against the priority options in the
                        // same way.
                        case PRIORITY:
                        case CHILD_PRIORITY:
                            hideKeyboard();
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(priSpinner.getValue()) || priSpinner.getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            for (FieldOption fieldOption2 : ticketConfig.getFieldOptions()) {
                                if (fieldOption2.getOptionTitle() != null && fieldOption2.getOptionTitle().equalsIgnoreCase(priSpinner.getValue()) && fieldOption2.getOptionId() != null && fieldOption2.getOptionId().intValue() != -1) {
                                    ticket.setPriority(fieldOption2.getOptionId());
                                    break;
                                }
                            }
                            break;
                        // The chosen account's option id is sent as the ticket's user id.
                        case ACCOUNT:
                        case CHILD_ACCOUNT:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 108 or 150:fieldLabel =" + ticketConfig.getFieldLabel() + ",  title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + this.ticketViewMap.get(ticketConfig).getValue() + ", spn.val: " + accountSpinner.getValue());
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(accountSpinner.getValue()) || accountSpinner.getValue().equals("--- Select Option ---"))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }
                            Log.i(TAG, "submitRequest: account: " + ticketConfig.getFieldOptions().size());
                            for (FieldOption fl : ticketConfig.getFieldOptions()) {
                                Log.i(TAG, "submitRequest: " + fl.getOptionTitle());
                                if (fl.getOptionTitle() != null && fl.getOptionTitle().equalsIgnoreCase(accountSpinner.getValue()) && fl.getOptionId() != null && fl.getOptionId().intValue() != -1) {
                                    ticket.setUserId(fl.getOptionId());
                                    break;
                                }
                            }
                            break;
                        // A missing view, as when CC following is off in the plan, skips the
                        // field. Otherwise the view supplies its text and a selected count, and a
                        // required field needs a count above zero.
                        case CCs:
                        case CHILD_CCs:
                            if (this.ticketViewMap.get(ticketConfig) == null)
                                break;
                            this.hideKeyboard();
                            String ccClients = this.ticketViewMap.get(ticketConfig).getValue();

                            int ccCount = this.ticketViewMap.get(ticketConfig).getIntegerValue();
                            Log.i(TAG, "submitRequest: cc clients list in create ticket page >> " + ccClients + " , ccCount in selected >> " + ccCount);
                            if (ticketConfig.getFieldRequired() && ccCount <= 0) {
                                isRequired = true;
                                iscc = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            // The text is a list's string form. Brackets and spaces are removed,
                            // so "[12, 15]" becomes "12,15".
                            if (!CommonUtils.checkIsEmpty(ccClients)) {
                                String oneStepfinal = ccClients.replace("[", "");
                                String afterSecondStepOfFinal = oneStepfinal.replace("]", "");
                                String afterFinal = afterSecondStepOfFinal.replace(" ", "");
                                Log.i(TAG, "submitRequest: ccFinal value >> " + oneStepfinal + " , ccSecondValue >> " + afterSecondStepOfFinal + " , cc thired value >> " + afterFinal);
                                ticket.setCcs(afterFinal);
                            } else {
                                Log.i(TAG, "submitRequest: cc value is null");
                                ticket.setCcs(null);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Second pass, on the type string. Built-in fields that carry a type also land
                // here, so a subject of type "textfield" is both set as the subject and added to
                // customs.
                if (ticketConfig.getFieldType() != null) {
                    String fieldType = ticketConfig.getFieldType();
                    int fieldTypeIndex;
                    // Maps the type name to an index for the switch below. Unknown types give -1
                    // and add no custom value.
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
                            // A custom dropdown is the DynamicLinearLyout built by
                            // addDropdownList, and its value is read from the inner spinner.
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
                            // The placeholder is sent as an empty string, so an unchosen optional
                            // dropdown carries no option text.
                            if ("--- Select Option ---".equals(value)) {
                                value = "";
                            }

                            custom.setValue(value);
                            break;
                        }
                        case 3: {
                            this.hideKeyboard();
                            // An untouched date field shows its field title, which counts as empty
                            // here.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(this.ticketViewMap.get(ticketConfig).getValue()) || this.ticketViewMap.get(ticketConfig).getValue().equals(ticketConfig.getFieldTitle()))) {
                                isRequired = true;
                                labelName = ticketConfig.getFieldLabel();
                                break;
                            }

                            custom = new CreateChildTicket.Custom();
                            custom.setColumnId(ticketConfig.getFieldTypeId());
                            String pattern = "dd-MM-yyyy";
                            String pattern1 = "yyyy-MM-dd";
                            String dateInString = this.ticketViewMap.get(ticketConfig).getValue();
                            // The title itself is sent as null rather than as text.
                            if (dateInString.equals(ticketConfig.getFieldTitle())) {
                                dateInString = null;
                            } else if (!CommonUtils.checkIsEmpty(dateInString)) {
                                try {
                                    // Reformats the picker's dd-MM-yyyy text to yyyy-MM-dd.
                                    // SimpleDateFormat is lenient by default, so an out-of-range
                                    // day or month rolls over into the next month or year instead
                                    // of failing.
                                    DateFormat simpleDateFormate = new SimpleDateFormat(pattern);
                                    DateFormat simpleDateFormate1 = new SimpleDateFormat(pattern1);
                                    Object date = simpleDateFormate.parse(dateInString);
                                    if (date == null) {
                                        date = dateInString;
                                    }

                                    // The picker's dd-MM-yyyy text is rewritten in yyyy-MM-dd
                                    // order. On a ParseException the original text is sent
                                    // unchanged.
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
                            // The text "false" counts as unticked, so a required checkbox or agree
                            // field must report something else.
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
                            // one must pass CommonUtils.isValidEmail whether or not the field is
                            // required.
                            if (TextUtils.isEmpty(this.ticketViewMap.get(ticketConfig).getValue())) {
                                custom = new CreateChildTicket.Custom();
                                custom.setColumnId(ticketConfig.getFieldTypeId());
                                custom.setValue(null);
                            } else if (CommonUtils.isValidEmail(this.ticketViewMap.get(ticketConfig).getValue())) {
                                custom = new CreateChildTicket.Custom();
                                custom.setColumnId(ticketConfig.getFieldTypeId());
                                custom.setValue(this.ticketViewMap.get(ticketConfig).getValue());
                            } else {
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
                            // A nested field reports one entry per level. A required level without
                            // a value stops with that level's label. Otherwise each level becomes
                            // a custom value under its own type id, null when empty, and no custom
                            // is built for the parent field.
                            List<FieldLevelsDetails> nestedFieldValue = ((DynamicNestedField) this.ticketViewMap.get(ticketConfig)).getNestedFieldValue();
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
                                        // A non-empty level value is sent in its string form; an
                                        // empty one as null.
                                        customs1.add(!CommonUtils.checkIsEmpty(fieldlevelsdetails.getFieldValue()) ? new CreateChildTicket.Custom(fieldlevelsdetails.getFieldTypeId(), fieldlevelsdetails.getFieldValue().toString()) : new CreateChildTicket.Custom(fieldlevelsdetails.getFieldTypeId(), null));
                                    }

                                    customs.addAll(customs1);
                                }
                                break;
                            }

                            // No levels at all: a required field fails, and otherwise one null
                            // value is sent under the field's own id.
                            Log.i(TAG, "submitRequest: nested field list value is null");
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

                    // custom stays null when validation failed, for unknown types, and for nested
                    // fields that added their levels directly.
                    if (custom != null) {
                        customs.add(custom);
                    }

                    ticket.setCustom(customs);
                }

                // Stops at the first failing field. With several failures, the hash order of the
                // map's keys decides which label is shown.
                if (isRequired || isInvalidEmail) {
                    break;
                }
            }
        }

        // A label of "Phone" gives "Phone  is Required", with two spaces from the literal.
        if (isRequired) {
            CommonUtils.displayDialog(labelName + "  is Required", this);
        } else if (!isInvalidEmail) {
            progressbar.setVisibility(View.VISIBLE);
            Log.i(TAG, "submitChildRequest: roleId" + roleId);

            // Touch input is disabled through CommonUtils until either callback enables it again.
            CommonUtils.disableTouch(context);
            BeldabexCore.getInstance().getTicketService()
                    .createChildTicket(context, roleId, ticket,
                            new Callback<ResponseMessage>() {
                                @Override
                                public void onSuccess(Result<ResponseMessage> result) {
                                    CommonUtils.enableTouch(context);
                                    progressbar.setVisibility(View.GONE);
                                    if (result != null) {
                                        Log.i(TAG, "onSuccess: Data is Not null" + result);
                                        // Any non-null result counts as success. The dialog's Ok
                                        // button finishes with result 5001.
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
                                    // Both kinds of failure close the screen. Only 497 also sets a
                                    // result code; other failures show the message as a toast
                                    // first.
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

    /**
     * Validates the built fields and sends a regular ticket as CreateRequestDetails, mirroring
     * submitChildRequest with some differences. Descriptions and text areas have newlines turned
     * into "<br />" and the content type is "text/html". Custom fields are switched on the type
     * string directly. An invalid email sets isInEmailEmpty, and a failed request finishes the
     * screen.
     */
    private void submitRequest() throws BeldabexException {

        CreateRequestDetails incidentDetail = new CreateRequestDetails();
        incidentDetail.setAttachmentId(attachmentList);
        // isInValid marks a missing required value. isInEmailEmpty marks an email that is present
        // but fails CommonUtils.isValidEmail. isInvalidCCClient marks that the failure came from
        // the CC field.
        boolean isInValid = false;
        boolean isInEmailEmpty = false;
        boolean isInvalidCCClient = false;
        String emptyMsg = "";

        if (ticketViewMap != null && ticketViewMap.keySet() != null) {
            List<CreateRequestDetails.Custom> customList = new ArrayList<>();

            for (SubmitTicketConfig ticketConfig : ticketViewMap.keySet()) {
                Log.i(TAG, "submitRequest: FIELDTITLE =" + ticketConfig.getFieldTitle() + ",ISREQUIRED =" + ticketConfig.getFieldRequired());
                // Type id switch for built-in fields. A config with a null id goes only through
                // the type string switch.
                if (ticketConfig.getFieldTypeId() != null) {
                    switch (ticketConfig.getFieldTypeId()) {

                        case SUBJECT:
                        case CHILD_SUBJECT: // subject
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 1 or 141:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue());

                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(ticketConfig).getValue())
                                    || ticketViewMap.get(ticketConfig).getValue().equals("--- Select Option ---"))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();

                                break;
                            }
                            incidentDetail.setSubject(ticketViewMap.get(ticketConfig).getValue());
                            break;
                        case DESCRIPTION:
                        case CHILD_DESCRIPTION: // description
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 2 or 142 :fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue());
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(ticketConfig).getValue())
                                    || ticketViewMap.get(ticketConfig).getValue().equals("--- Select Option ---"))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            // The regex "\\n" matches the newline character, so "line1\nline2" is
                            // sent as "line1<br />line2".
                            incidentDetail.setDescription(ticketViewMap.get(ticketConfig).getValue() == null ? null : ticketViewMap.get(ticketConfig).getValue().replaceAll("\\n", "<br />"));
                            break;
                        case ASSET:
                        case CHILD_ASSET: // asset
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 4 or 145:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue() + " " + assetsSpinner.getValue());

                            // Validation reads assetsSpinner, as the child version does. The
                            // option lookup below is case-insensitive and skips ids of -1.
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(assetsSpinner.getValue()) || assetsSpinner.getValue().equals("--- Select Option ---"))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            Log.i(TAG, "submitRequest: asset ==" + ticketConfig.getFieldOptions());
                            // The first option whose title matches the spinner text and whose id
                            // is set and not -1 gives the item id; no match leaves it unset.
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
                        case REQUEST_CATEGORY:
                        case CHILD_REQUEST_CATEGORY: // category
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 16 or 143:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue() + ", spnr.val: " + catgrySpinner.getValue());

                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(catgrySpinner.getValue()) || catgrySpinner.getValue().equals("--- Select Option ---"))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            Log.i(TAG, "submitRequest:categorry :" + ticketConfig.getFieldOptions().size());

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
                        case PRIORITY:
                        case CHILD_PRIORITY: // priority
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 5 or 144 : fieldLabel >>" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue = " + ticketViewMap.get(ticketConfig).getValue() + " " + priSpinner.getValue());
                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(priSpinner.getValue()) || priSpinner.getValue().equals("--- Select Option ---"))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            Log.i(TAG, "submitRequest: priority == " + ticketConfig.getFieldOptions().size());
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
                        case ACCOUNT:
                        case CHILD_ACCOUNT: // account
                            // Entries whose view is null are skipped, so no account check happens
                            // when the account dropdown was not built.
                            if (ticketViewMap.get(ticketConfig) == null)
                                break;
                            hideKeyboard();

                            Log.i(TAG, "submitRequest:case 108 or 150:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue() + ", spn.val: " + accountSpinner.getValue());

                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(accountSpinner.getValue()) || accountSpinner.getValue().equals("--- Select Option ---"))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            Log.i(TAG, "submitRequest: account: " + ticketConfig.getFieldOptions().size());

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

                        case CCs:
                        case CHILD_CCs: // cc clients
                            if (ticketViewMap.get(ticketConfig) == null)
                                break;
                            hideKeyboard();

                            String ccClientsList = ticketViewMap.get(ticketConfig).getValue();
                            int i = ticketViewMap.get(ticketConfig).getIntegerValue();
                            Log.i(TAG, "submitRequest: cc clients list in create ticket page >> " + ccClientsList + " , ccCount in selected >> " + i);
                            // A required CC field needs at least one selected entry. Its text is
                            // cleaned as in the child version, "[3, 9]" becoming "3,9".
                            if (ticketConfig.getFieldRequired() && i <= 0) {
                                isInValid = true;
                                isInvalidCCClient = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            if (!CommonUtils.checkIsEmpty(ccClientsList)) {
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

                        // The same part-by-part copy as in the child version, written as one if
                        // block per part. A break inside leaves the for loop over parts, and the
                        // check after the switches then stops the outer loop.
                        case USER_LOCATION:
                        case CHILD_USER_LOCATION: // location
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 195 :fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue());
                            if (ticketConfig.getFieldRequired() && CommonUtils.checkIsEmpty(ticketViewMap.get(ticketConfig).getValue())) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            LocationFieldValue locationFieldValue = ((LocationFieldValue) ticketViewMap.get(ticketConfig));
                            if (locationFieldValue != null) {
                                Log.i(TAG, "submitRequest: location details is not null >> " + locationFieldValue.getLocationFieldDetails().toString());
                                if (ticketFieldsListPayload != null && ticketFieldsListPayload.size() > 0) {
                                    Log.i(TAG, "submitRequest: ticket field list is not null : size >> " + ticketFieldsListPayload.size());

                                    for (SubmitTicketConfig config : ticketFieldsListPayload) {
                                        Log.i(TAG, "submitRequest: fieldLabel >> " + config.getFieldLabel() + " , fieldTypeId >> " + config.getFieldTypeId() + " , required >> " + config.getFieldRequired());

                                        // pincode
                                        if (config.getFieldTypeId().equals(USER_PINCODE) || config.getFieldTypeId().equals(CHILD_USER_PINCODE)) {
                                            // Location chosen by pincode: the pincode is validated
                                            // and, once it is set, the other parts that hold real
                                            // values are copied along with it.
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
                                                // Location chosen otherwise: the pincode is checked
                                                // only when a village field exists, and without one
                                                // it is sent as "".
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
                                                    incidentDetail.setPincode("");
                                                }
                                            }
                                        }

                                        // country
                                        if (config.getFieldTypeId().equals(USER_COUNTRY) || config.getFieldTypeId().equals(CHILD_USER_COUNTRY)) {
                                            // Country, state, district, taluk and village below
                                            // follow one rule. An empty value or the select_option
                                            // text fails when the part or the composite is
                                            // required, and otherwise sends "".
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
                                        if (config.getFieldTypeId().equals(USER_STATE) || config.getFieldTypeId().equals(CHILD_USER_STATE)) {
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
                                        if (config.getFieldTypeId().equals(USER_DISTRICT) || config.getFieldTypeId().equals(CHILD_USER_DISTRICT)) {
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
                                        if (config.getFieldTypeId().equals(USER_TALUK) || config.getFieldTypeId().equals(CHILD_USER_TALUK)) {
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
                                        if (config.getFieldTypeId().equals(USER_VILLAGE) || config.getFieldTypeId().equals(CHILD_USER_VILLAGE)) {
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
                                // No view at all: the composite field's own required flag decides,
                                // with its label.
                                isInValid = ticketConfig.getFieldRequired();
                                emptyMsg = ticketConfig.getFieldLabel();
                            }
                            break;

                        default:
                            break;
                    }
                }

                if (ticketConfig.getFieldType() != null) {
                    switch (ticketConfig.getFieldType()) {
                        case "textfield":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case TEXTFIELD:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue());

                            // Text fields are only checked for emptiness. Unlike the subject case,
                            // the placeholder text is not treated as empty.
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

                            // Text areas get the same "<br />" conversion as the description.
                            custom1.setValue(ticketViewMap.get(ticketConfig).getValue() == null ? null : ticketViewMap.get(ticketConfig).getValue().replaceAll("\\n", "<br />"));
                            customList.add(custom1);

                            break;
                        case "date":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case DATE:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue());

                            if (ticketConfig.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(ticketConfig).getValue()) ||
                                    ticketViewMap.get(ticketConfig).getValue().equals(ticketConfig.getFieldTitle()))) {
                                isInValid = true;
                                emptyMsg = ticketConfig.getFieldLabel();
                                break;
                            }
                            CreateRequestDetails.Custom custom_date = new CreateRequestDetails.Custom();
                            custom_date.setColumnId(ticketConfig.getFieldTypeId());
                            String dateStr = ticketViewMap.get(ticketConfig).getValue();
                            // An untouched date field shows its field title and is sent as null.
                            if (ticketViewMap.get(ticketConfig).getValue().equals(ticketConfig.getFieldTitle())) {
                                dateStr = null;
                            } else {
                                if (!CommonUtils.checkIsEmpty(dateStr)) {
                                    try {
                                        SimpleDateFormat from = new SimpleDateFormat("dd-MM-yyyy");
                                        SimpleDateFormat to = new SimpleDateFormat("yyyy-MM-dd");
                                        Date d = from.parse(dateStr);
                                        // Rewrites dd-MM-yyyy as yyyy-MM-dd. A ParseException
                                        // keeps the original text.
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

                            // Any exception in this block, including one from the cast, the
                            // spinner lookup or the log line that reads the first option, is
                            // printed. The field is then left out of customList without being
                            // marked invalid.
                            try {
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
                                if ("--- Select Option ---".equals(value_)) {
                                    value_ = "";
                                }
                                custom_dropdown.setValue(value_);
                                customList.add(custom_dropdown);
                                Log.i(TAG, "check drop down" + ticketConfig.getFieldOptions().get(0).getOptionTitle() + " = " + ticketConfig.getFieldOptions().get(0).getOptionValue() + " ==" + ticketViewMap.get(ticketConfig).getValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "radio":

                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case RADIO:fieldLabel =" + ticketConfig.getFieldLabel() + ", " + " title =" + ticketConfig.getFieldTitle() + ", isRequired =" + ticketConfig.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(ticketConfig).getValue() + ", config title= " + ticketConfig.getFieldTitle());

                            // Radio values are only checked for emptiness.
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

                            // The text "false" counts as unticked for a required checkbox or agree
                            // field.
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
                            // A non-empty email must pass CommonUtils.isValidEmail. Otherwise it
                            // sets isInEmailEmpty, not isInValid, so the dialog says "is Invalid".
                            // An empty optional email is sent as null.
                            if (!TextUtils.isEmpty(ticketViewMap.get(ticketConfig).getValue())) {
                                if (CommonUtils.isValidEmail(ticketViewMap.get(ticketConfig).getValue())) {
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
                            // Nested fields follow the child version: per-level required checks,
                            // then one custom value per level.
                            List<FieldLevelsDetails> nestedFieldList = ((DynamicNestedField) ticketViewMap.get(ticketConfig)).getNestedFieldValue();
                            if (nestedFieldList != null && nestedFieldList.size() > 0) {
                                Log.i(TAG, "submitRequest: this nested field is required : lable >> " + ticketConfig.getFieldLabel());
                                boolean nestedFieldError = false;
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
                                    for (FieldLevelsDetails details : nestedFieldList) {
                                        Log.i(TAG, "submitRequest: field type id >> " + details.getFieldTypeId() + " , value >> " + details.getFieldValue());
                                        // Each level's value goes out in its string form, or as
                                        // null when empty, under the level's own type id.
                                        CreateRequestDetails.Custom nestedFieldCustom = !CommonUtils.checkIsEmpty(details.getFieldValue()) ? new CreateRequestDetails.Custom(details.getFieldTypeId(), details.getFieldValue().toString()) : new CreateRequestDetails.Custom(details.getFieldTypeId(), null);
                                        nestedFieldCustoms.add(nestedFieldCustom);
                                    }
                                    customList.addAll(nestedFieldCustoms);
                                }
                            } else {
                                Log.i(TAG, "submitRequest: nested field list value is null");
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
                    // Assigned again after every typed field, so the request always carries the
                    // list built so far.
                    incidentDetail.setCustom(customList);
                    Log.i(TAG, "submitRequest: size of list == == " + incidentDetail.getCustom().size());
                }

                if (isInValid || isInEmailEmpty) {
                    break;
                }
            }
        }
        if (isInValid) {
            // A label of "Subject" becomes "Subject  is Required".
            emptyMsg = emptyMsg + "  is Required";
            CommonUtils.displayDialog(emptyMsg, this);

        } else if (isInEmailEmpty) {
            if (isInvalidCCClient) {
                CommonUtils.displayDialog(emptyMsg, this);
            } else {
                // An email that fails validation is reported as "<label>  is Invalid".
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
            // The "<br />" conversions above are sent with this content type.
            incidentDetail.setContentType("text/html");

            progressbar.setVisibility(View.VISIBLE);
            // Touch input is disabled through CommonUtils until either callback enables it again.
            CommonUtils.disableTouch(context);
            BeldabexCore.getInstance().getTicketService().createTicket(
                    context,
                    incidentDetail,
                    new Callback<ResponseMessage>() {
                        @Override
                        public void onFailed(BeldabexException exception) {
                            CommonUtils.enableTouch(context);
                            progressbar.setVisibility(View.GONE);
                            if (exception.getErrorCode() == 497) {
                                context.setResult(497);
                                context.finish();
                            } else {
                                // Any other failure finishes first and then shows the toast, using
                                // the activity as its context.
                                context.finish();
                                CommonUtils.showToast("Ticket Creation Failed : " + exception.getMessage(), context);
                                Log.e(TAG, "createNewTicket: onFailed : " + exception.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(Result<ResponseMessage> result) {

                            CommonUtils.enableTouch(context);
                            progressbar.setVisibility(View.GONE);
                            if (result != null) {
                                Log.i(TAG, "onSuccess: Data is Not Null");
                                Log.i(TAG, "createNewTicket: onSuccess:" + result.data.getMessage());
                                // The success dialog finishes with result 5001 when its button is
                                // pressed.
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

    /**
     * Uploads one picked file with touch disabled and the upload progress bar shown. On success it
     * records the returned id in the list for the current ticket kind, maps the path to that id
     * object and to the upload URL, and then adds the thumbnail row. A 497 failure finishes with
     * that result. Other failures show a dialog and leave the screen open.
     */
    private void uploadFile(final String filePath) throws BeldabexException {
        CommonUtils.disableTouch(context);
        atachmentPrgsbar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getAttachmentService().uploadAttachment(context, filePath, new Callback<Attachment>() {
            @Override
            public void onFailed(BeldabexException e) {
                atachmentPrgsbar.setVisibility(View.GONE);
                CommonUtils.enableTouch(context);
                if (e.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "onFailed:Error Occurred " + e.getMessage());
                    // The screen stays open after a failed upload, and nothing is recorded for the
                    // path.
                    CommonUtils.displayDialog("Attachment Upload Failed : " + e.getMessage(), context);
                }
            }

            @Override
            public void onSuccess(Result<Attachment> response) {
                Log.i(TAG, "onSuccess: uploadFile Complete");
                atachmentPrgsbar.setVisibility(View.GONE);
                CommonUtils.enableTouch(context);
                // With a null response or null data nothing is recorded, and the user is asked
                // to retry.
                if (response != null && response.data != null) {
                    // Only the latest response is kept; its values are copied into the structures
                    // below at once.
                    imageResponse = response.data;
                    Log.i(TAG, "onSuccess:before: url==> " + imageResponse.getUploadUrl() + ", id==>  " + imageResponse.getId()+", filename: "+imageResponse.getFileName());
                    CreateRequestDetails.AttachmentId attachmentModel = null;
                    CreateChildTicket.Attachmentid childTicketAttachmentModel=null;
                    // isChildTkt decides which list gets the id, and that is the list the matching
                    // submit method sends.
                    if (!isChildTkt) {
                        attachmentModel = new CreateRequestDetails.AttachmentId();
                        attachmentModel.setId(imageResponse.getId());
                        attachmentList.add(attachmentModel);
                        // map the file path to the attachment id
                        attachmentHashMap.put(filePath, attachmentModel);
                    } else {
                        childTicketAttachmentModel = new CreateChildTicket.Attachmentid();
                        childTicketAttachmentModel.setId(imageResponse.getId());
                        childTicketAttachmentList.add(childTicketAttachmentModel);
                        // map the file path to the attachment id
                        childTicketAttachmentHashMap.put(filePath, childTicketAttachmentModel);
                    }

                    Log.i(TAG, "onSuccess:after: attachmentList.size: " + attachmentList.size() + ", childTicketAttachmentList.size: " + childTicketAttachmentList.size());
                    // map the file path to its upload URL
                    filenames.put(filePath,imageResponse.getUploadUrl());
                    addFile(filePath);
                } else {
                    CommonUtils.showToast("Server Not Response , Retry", context);
                    Log.e(TAG, "uploadFile: onSuccess: response is null");
                }
            }
        });
    }

    /**
     * Builds the view for one config and starts any list load it needs. The first switch, on type
     * id, covers built-in fields and stores their spinners and progress bars in fields. The
     * second, on type string, covers custom fields and, when it matches, replaces the first
     * switch's result. Returns null for a null config, an unmatched field, CCs when the plan
     * disables CC following, and location, company or account for ROLE_USER and ROLE_MANAGER.
     */
    public DynamicField addDynamicViews(SubmitTicketConfig ticketConfig) throws BeldabexException {

        DynamicField mDynamicField = null;
        if (ticketConfig != null) {

            Log.i(TAG, "addDynamicViews: fieldID :" + ticketConfig.getFieldTypeId() + ", fieldNAME :" +
                    ticketConfig.getFieldLabel() + ", fieldTYPE :" + ticketConfig.getFieldType());

            switch (ticketConfig.getFieldTypeId()) {

                case SUBJECT: // Text field >> 1 OR 141
                case CHILD_SUBJECT:
                    Log.i(TAG, "addDynamicViews:1 or 141 " + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    // Subject uses the text field variant that also takes the fragment manager.
                    mDynamicField = dynamicFieldView.addTextField(ticketConfig, context, getSupportFragmentManager());
                    break;

                case DESCRIPTION: // Text area >> 2 OR 142
                case CHILD_DESCRIPTION:
                    Log.i(TAG, "addDynamicViews:2 or 142 " + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    mDynamicField = dynamicFieldView.addTextArea(ticketConfig, context);
                    break;

                case ASSET: // Asset >> 4
                case CHILD_ASSET:
                    Log.i(TAG, "addDynamicViews:4 or 145" + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    // Asset dropdown. btnClickValue is not raised here: the asset spinner's first
                    // selection adds one, and its list in setDataList subtracts one.
                    mDynamicField = dynamicFieldView.addDropdownList(ticketConfig, context, getSupportFragmentManager());

                    if (mDynamicField != null) {
                        DynamicLinearLyout mDropdownField = (DynamicLinearLyout) mDynamicField;
                        assetPrgsbar = mDropdownField.findViewById(R.id.spnr_prgsbar);
                        assetsSpinner = mDropdownField.findViewById(R.id.custom_spinner);
                        assetsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Later asset selections are only logged; choosing an asset starts no
                            // further load.
                            if(isAssetAdded) {
                                Log.i(TAG, "assets: onItemSelected: pos: " + position + ", id: " + id +
                                        ", selectedItemId: " + assetsSpinner.getSelectedItemId());
                            } else {
                                btnClickValue++;
                                isAssetAdded = true;
                            }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // Loads assets with the filters as they stand, which are -1 or empty until
                        // something above has been chosen.
                        AssetImpl assetInstance = new AssetImpl(this, isChildTkt, false);
                        fetchDataInstance =  assetInstance;
                        ((AssetImpl)fetchDataInstance).fetchDataList(this);
                        ((AssetImpl)fetchDataInstance).getAssets(query, assetReqList, assetCatgryId , assetModelId, clientId);
                    } else
                        Log.e(TAG, "addDynamicViews:4 or 145-> mDynamicField is null");
                    break;

                case PRIORITY: // Priority - 5
                case CHILD_PRIORITY:
                    // Priority adds one before its load, and setDataList subtracts it when the
                    // list arrives.
                    btnClickValue++;
                    Log.i(TAG, "addDynamicViews: 5 or 144 (Priority) " + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    mDynamicField = dynamicFieldView.addDropdownList(ticketConfig, context, getSupportFragmentManager());
                    if (mDynamicField != null) {
                        DynamicLinearLyout mDropdownField = (DynamicLinearLyout) mDynamicField;
                        priPrgsbar = mDropdownField.findViewById(R.id.spnr_prgsbar);
                        priSpinner = mDropdownField.findViewById(R.id.custom_spinner);
                        priSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // The progress bar is shown here and hidden by setDataList.
                        priPrgsbar.setVisibility(View.VISIBLE);
                        fetchDataInstance = new PriorityImpl(this, isChildTkt, false);
                        ((PriorityImpl) fetchDataInstance).fetchDataList(this);
                    }
                    break;

                case REQUEST_CATEGORY: //Category - 16

                case CHILD_REQUEST_CATEGORY:
                    btnClickValue++;
                    Log.i(TAG, "addDynamicViews: 16 or 143(category) " + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    mDynamicField = dynamicFieldView.addDropdownList(ticketConfig, context, getSupportFragmentManager());
                    if (mDynamicField != null) {
                        DynamicLinearLyout mDropdownField = (DynamicLinearLyout) mDynamicField;
                        catgryPrgsbar = mDropdownField.findViewById(R.id.spnr_prgsbar);
                        catgrySpinner = mDropdownField.findViewById(R.id.custom_spinner);
                        catgrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        catgryPrgsbar.setVisibility(View.VISIBLE);
                        // The role id goes to CategoryImpl along with the ticket kind, and this
                        // activity is passed as the receiver.
                        fetchDataInstance = new CategoryImpl(context, roleId, isChildTkt, false);
                        ((CategoryImpl) fetchDataInstance).fetchDataList(context);
                    }
                    break;

                case ASSET_CATEGORY: //Asset category - 101 OR 146
                case CHILD_ASSET_CATEGORY:
                    Log.i(TAG, "addDynamicViews:101 or 146"  + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    mDynamicField = dynamicFieldView.addDropdownList(ticketConfig, context, getSupportFragmentManager());
                    if (mDynamicField != null) {
                        DynamicLinearLyout mDropdownField = (DynamicLinearLyout) mDynamicField;
                        assetCatgryPrgsbar = mDropdownField.findViewById(R.id.spnr_prgsbar);
                        assetCatgrySpinner = mDropdownField.findViewById(R.id.custom_spinner);
                        assetCatgrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // A new category clears the model and the asset query, then
                                // reloads models, or reloads assets directly when no model field
                                // is configured in either mode.
                                if(isAssetCatgryAdded) {
                                    Log.i(TAG, "assetCategory: onItemSelected: pos: " + position + ", id: " + id +
                                            ", selectedItemId: " + assetCatgrySpinner.getSelectedItemId());
                                    assetCatgryId = assetCatgrySpinner.getSelectedItemId();
                                    assetModelId = -1;
                                    query = "";
                                    Log.i(TAG, "selected: prevAssetCatgryId: " + prevAssetCatgryId +
                                            ", currentVal: " + (assetCatgrySpinner == null ? "null val" : assetCatgrySpinner.getSelectedItemId()));
                                    Log.i(TAG, "onItemSelected: assetModel is null >> " + (getConfigObj(ASSET_MODEL) == null) + " , childAssetModle >> " + (getConfigObj(CHILD_ASSET_MODEL) == null));
                                    // Tests both ids whatever the mode, so either kind of model
                                    // config counts as present.
                                    if (getConfigObj(ASSET_MODEL) == null && getConfigObj(CHILD_ASSET_MODEL) == null) {
                                        if(isChildTkt)
                                            refreshFields(CHILD_ASSET_MODEL);
                                        else
                                            refreshFields(ASSET_MODEL);
                                        return;
                                    }
                                    if(isChildTkt)
                                        refreshFields(CHILD_ASSET_CATEGORY);
                                    else
                                        refreshFields(ASSET_CATEGORY);
                                } else {
                                    isAssetCatgryAdded = true;
                                    btnClickValue++;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        Log.i(TAG, "addDynamicViews: CliendId"+ clientId);
                        // Uses the current clientId, which is -1 until an account is chosen.
                        fetchDataInstance = new AssetCategoryImpl(context, clientId, isChildTkt, false);
                        ((AssetCategoryImpl) fetchDataInstance).fetchDataList(this);
                    }
                    break;

                case ASSET_MODEL: //Asset Model - 107 OR 147

                case CHILD_ASSET_MODEL:
                    Log.i(TAG, "addDynamicViews:107 or 147" + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    mDynamicField = dynamicFieldView.addDropdownList(ticketConfig, context, getSupportFragmentManager());
                    if (mDynamicField != null) {
                        DynamicLinearLyout mDropdownField = (DynamicLinearLyout) mDynamicField;
                        assetModelPrgsbar = mDropdownField.findViewById(R.id.spnr_prgsbar);
                        assetModelSpinner = mDropdownField.findViewById(R.id.custom_spinner);
                        assetModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if(isAssetModelAdded) {
                                    Log.i(TAG, "assetModel: onItemSelected: pos: " + position + ", id: " + id +
                                            ", selectedItemId: " + assetModelSpinner.getSelectedItemId());
                                    // A new model clears the asset query and reloads assets with
                                    // the category, model and account filters.
                                    assetModelId = assetModelSpinner.getSelectedItemId();
                                    query = "";
                                    Log.i(TAG, "selected: prevAssetModelId: " + prevAssetModelId +
                                            ", currentVal: " + (assetModelSpinner == null ? "null val" : assetModelSpinner.getSelectedItemId()));
                                    if(isChildTkt)
                                        refreshFields(CHILD_ASSET_MODEL);
                                    else
                                        refreshFields(ASSET_MODEL);

                                } else {
                                    isAssetModelAdded = true;
                                    btnClickValue ++;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // Uses the current assetCatgryId, which is -1 until a category is chosen.
                        fetchDataInstance = new AssetModelImpl(context, assetCatgryId, clientId, isChildTkt, false);
                        ((AssetModelImpl) fetchDataInstance).fetchDataList(this);
                    }
                    break;

                case CCs: //CC Followers  >> 137 OR 151
                case CHILD_CCs:
                    Log.i(TAG, "loadTicketFields: cc filed id its come is create ticket");
                    // planDetails is set by getPlanDetails before the chain reaches initViews, so
                    // it is available here.
                    if (planDetails.isCcFollowEnabled()) {
                        Log.i(TAG, "loadTicketFields: cc followers is enabled in plan details");
                        mDynamicField = dynamicFieldView.addCCsLayoutItems(ticketConfig, context.getSupportFragmentManager(), context);
                    } else {
                        Log.i(TAG, "loadTicketFields: cc followers is not enabled in plan details");
                    }
                    break;

                case LOCATION: //Location >> 72 OR 148
                case CHILD_LOCATION:
                    Log.i(TAG, "addDynamicViews:72 or 148 " + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    // not shown for role ids 1 and 4
                    if(!(roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER)) {
                        // Location dropdown. Its selection resets every filter below it and starts
                        // the cascade.
                        mDynamicField = dynamicFieldView.addDropdownList(ticketConfig, context, getSupportFragmentManager());
                        if (mDynamicField != null) {
                            DynamicLinearLyout mDropdownField = (DynamicLinearLyout) mDynamicField;
                            locPrgsbar = mDropdownField.findViewById(R.id.spnr_prgsbar);
                            locSpinner = mDropdownField.findViewById(R.id.custom_spinner);
                            locSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    if(isLocationAdded) {
                                        Log.i(TAG, "location: onItemSelected: pos: " + position + ", id: " + id +
                                                ", selectedItemId: " + locSpinner.getSelectedItemId());
                                        // The spinner's selected item id becomes locQuery as text;
                                        // 12 gives "12".
                                        locQuery = locSpinner.getSelectedItemId() + "";
                                        clientId = -1;
                                        assetCatgryId = -1;
                                        assetModelId = -1;
                                        accQuery = "";
                                        compQuery = "";
                                        query = "";
                                        // With a company field the companies are reloaded (the
                                        // location refresh id); without one the accounts are.
                                        if (getConfigObj(COMPANY) != null || getConfigObj(CHILD_COMPANY) != null) {
                                            if(isChildTkt)
                                                refreshFields(CHILD_LOCATION);
                                            else
                                                refreshFields(LOCATION);
                                        } else if(isChildTkt) {
                                            refreshFields(CHILD_COMPANY);
                                        } else
                                            refreshFields(COMPANY);
                                    } else {
                                        isLocationAdded= true;
                                        btnClickValue++;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            Log.i(TAG, "addDynamicViews: method called for location ");
                            fetchDataInstance = new LocationImpl(context, locQuery, isChildTkt);
                            ((LocationImpl) fetchDataInstance).fetchDataList(this);
                        }
                    }
                    break;

                case COMPANY: //Company >> 73 OR 149
                case CHILD_COMPANY:
                    Log.i(TAG, "addDynamicViews:73 or 149 " + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    // not shown for role ids 1 and 4
                    if(!(roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER)) {
                        mDynamicField = dynamicFieldView.addDropdownList(ticketConfig, context, getSupportFragmentManager());
                        if (mDynamicField != null) {
                            DynamicLinearLyout mDropdownField = (DynamicLinearLyout) mDynamicField;
                            compPrgsbar = mDropdownField.findViewById(R.id.spnr_prgsbar);
                            compSpinner = mDropdownField.findViewById(R.id.custom_spinner);
                            compSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    if (isCompanyAdded) {
                                        Log.i(TAG, "company: onItemSelected: pos: " + position + ", id: " + id +
                                                ", selectedItemId: " + compSpinner.getSelectedItemId());
                                        // A new company clears the account and asset filters and
                                        // reloads accounts.
                                        compQuery = compSpinner.getSelectedItemId() + "";
                                        clientId = -1;
                                        assetCatgryId = -1;
                                        assetModelId = -1;
                                        accQuery = "";
                                        query = "";
                                        if(isChildTkt)
                                            refreshFields(CHILD_COMPANY);
                                        else
                                            refreshFields(COMPANY);
                                    } else {
                                        isCompanyAdded = true;
                                        btnClickValue++;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            fetchDataInstance = new CompanyImpl(context, compQuery, locQuery, isChildTkt);
                            ((CompanyImpl) fetchDataInstance).fetchDataList(this);
                        }
                    }
                    break;

                case ACCOUNT: //Account >> 108 OR 150
                case CHILD_ACCOUNT:
                    Log.i(TAG, "addDynamicViews:108 or 150" + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    // not shown for role ids 1 and 4
                    if(!(roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER)) {
                        mDynamicField = dynamicFieldView.addDropdownList(ticketConfig, context, getSupportFragmentManager());
                    if (mDynamicField != null) {
                        DynamicLinearLyout mDropdownField = (DynamicLinearLyout) mDynamicField;
                        accPrgsbar = mDropdownField.findViewById(R.id.spnr_prgsbar);
                        accountSpinner = mDropdownField.findViewById(R.id.custom_spinner);
                        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (isAccountAdded) {
                                    Log.i(TAG, "account: onItemSelected: pos: " + position + ", id: " + id +
                                            ", selectedItemId: " + accountSpinner.getSelectedItemId()
                                            + ", optionvalue= "+accountSpinner.getValue());
                                    // The account's item id becomes clientId, and the asset
                                    // filters below it are cleared.
                                    clientId = accountSpinner.getSelectedItemId();
                                    assetCatgryId = -1;
                                    assetModelId = -1;
                                    accQuery = "";
                                    query = "";
                                    Log.i(TAG, "selected: prevAccountId: " + prevAccountId +
                                            ", currentVal: " + accountSpinner.getSelectedItemId());
                                    if(prevAccountId != accountSpinner.getSelectedItemId()) {
                                        // With no asset category field but a model field, passing
                                        // ASSET_CATEGORY reloads models directly; with neither,
                                        // nothing reloads. With a category field, passing ACCOUNT
                                        // reloads categories.
                                        if (getConfigObj(ASSET_CATEGORY) == null && getConfigObj(CHILD_ASSET_CATEGORY) == null) {
                                            if (getConfigObj(ASSET_MODEL) != null || getConfigObj(CHILD_ASSET_MODEL) != null) {
                                                if(isChildTkt)
                                                    refreshFields(CHILD_ASSET_CATEGORY);
                                                else
                                                    refreshFields(ASSET_CATEGORY);
                                            }
                                        } else {
                                            if(isChildTkt)
                                                refreshFields(CHILD_ACCOUNT);
                                            else
                                                refreshFields(ACCOUNT);
                                        }
                                    }
                                    // Stored on every later selection, whether or not a reload
                                    // ran.
                                    prevAccountId = accountSpinner.getSelectedItemId();
                                } else {
                                    btnClickValue++;
                                    isAccountAdded = true;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        fetchDataInstance = new ClientAccountsImpl(this, accQuery, locQuery, compQuery, isChildTkt);
                        ((ClientAccountsImpl) fetchDataInstance).fetchDataList(this);
                    }
                    }
                        break;


                case CHILD_USER_LOCATION:
                case USER_LOCATION:
                    Log.i(TAG, "addDynamicViews: 186 " + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    String fieldLabel;
                    // Label for the composite location field: the config label, or the
                    // choose_location string when the label is empty, with " *" added for a
                    // required field. A required "Address" gives "Address *".
                    fieldLabel = CommonUtils.checkIsEmpty(ticketConfig.getFieldLabel()) ? ticketConfig.getFieldRequired() ?
                            getResources().getString(R.string.choose_location)+" *" : getResources().getString(R.string.choose_location)
                            : ticketConfig.getFieldRequired() ? ticketConfig.getFieldLabel() + " *" : ticketConfig.getFieldLabel();
                    dynamicFieldView.addFieldLabel(fieldLabel);
                    // addLocationField gets the whole payload so it can find the address part
                    // configs.
                    mDynamicField = dynamicFieldView.addLocationField(ticketFieldsListPayload, false, context, getSupportFragmentManager());
                    dynamicFieldView.addFieldDivider();
                    break;
            }
            // Custom field types. A built-in field whose config also carries one of these types
            // gets a second view here, and mDynamicField then holds that one.
            if (ticketConfig.getFieldType() != null) {
                switch (ticketConfig.getFieldType()) {

                    case "textfield":
                        Log.i(TAG, "addDynamicViews: case TEXTFIELD");
                        mDynamicField = dynamicFieldView.addTextField(ticketConfig, context);
                        break;

                    case "textarea":
                        Log.i(TAG, "addDynamicViews: case TEXTAREA");
                        mDynamicField = dynamicFieldView.addTextArea(ticketConfig, context);
                        break;

                    case "dropdown":
                        Log.i(TAG, "addDynamicViews: case DROPDOWN" + ticketConfig.getFieldTypeId() +
                                ", " + ticketConfig.getFieldType());
                        mDynamicField = dynamicFieldView.addDropdownList(ticketConfig, context, getSupportFragmentManager());
                        // No load is started for custom dropdowns, so their progress bar is hidden
                        // at once.
                        if (mDynamicField != null)
                            ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar).setVisibility(View.GONE);
                        else
                            Log.e(TAG, "addDynamicViews:DROPDOWN: mDynamicField is null ");
                        break;

                    case "agree":
                        Log.i(TAG, "addDynamicViews: case AGREE.");
                        mDynamicField = dynamicFieldView.addAgreeField(ticketConfig, context);
                        break;

                    case "radio":
                        Log.i(TAG, "addDynamicViews: RADIO ... "+" field Label: "+ticketConfig.getFieldLabel()+",fieldName: "+ticketConfig.getFieldName()+", orgName: "+ticketConfig.getFieldOrgName()+
                                ", placeHolder: "+ticketConfig.getFieldPlaceholder()+", fieldTitle: "+ticketConfig.getFieldTitle()+
                                ", fieldType; "+ticketConfig.getFieldType()+", expanded: "+ticketConfig.getExpanded()+
                                ", fieldOptions: "+ticketConfig.getFieldOptions()+", fieldValue; "+ticketConfig.getFieldValue()+
                                ", fieldId; "+ticketConfig.getFieldId()+", fieldData: "+ticketConfig.getFieldData());
                        mDynamicField = dynamicFieldView.addRadioField(ticketConfig);
                        break;

                    case "checkbox":
                        Log.i(TAG, "addDynamicViews: case CHECKBOX");
                        mDynamicField = dynamicFieldView.addCheckbox(ticketConfig);
                        break;

                    case "email":
                        Log.i(TAG, "addDynamicViews: case EMAIL.");
                        mDynamicField = dynamicFieldView.addEmailField(ticketConfig, context);
                        break;

                    case "nested_field":
                        Log.i(TAG, "addDynamicViews: case NESTEDFIELD");
                        mDynamicField = dynamicFieldView.addNestedField(ticketConfig, getSupportFragmentManager(), context, false);
                        break;

                    case "date":
                        Log.i(TAG, "addDynamicViews: pick date...");
                        mDynamicField = dynamicFieldView.addDateField(ticketConfig);
                        break;
                }
            }
        } else {
            Log.e(TAG, "addDynamicViews: ticketConfig is null");
        }
        return mDynamicField;
    }

    /**
     * Rejects a file larger than supportedFileSize, or one whose extension is not in
     * supportedFiletypeList, with one toast for the first failed check; otherwise uploads it. A
     * path to a missing file has length 0 and passes the size check.
     */
    public void checkAttachment(String path) {
        Log.i(TAG, "checkAttachment: path => " + path);
        Log.i(TAG, "checkAttachment: supportedFileSize= " + supportedFileSize);
        double fileSize = new File(path).length();
        Log.i(TAG, "isSupportFileSize: method called : filePath >> " + path + " , fileSize >> " + fileSize + " , supportSize >> " + supportedFileSize);
        boolean isSupprtdFile = checkFileFormat(Uri.fromFile(new File(path)), supportedFiletypeList);
        Log.i(TAG, "checkAttachment: isFile supported >> " + isSupprtdFile);
        if (fileSize > supportedFileSize) {
            CommonUtils.showToast("File size greater than supported size", context);
        } else if (!isSupprtdFile) {
            CommonUtils.showToast("file type not supported", context);
        } else {
            Log.i(TAG, "checkAttachment: file uploading is processing..");
            uploadFile(path);
        }
    }

    /**
     * Accepts any file when the set is null. Otherwise the extension taken from the URI must equal
     * one entry, and String.equals is case-sensitive, so the stored types and the extension must
     * agree in case.
     */
    public boolean checkFileFormat(Uri uri, Set<String> supportedFiletype) {
        if (supportedFiletype == null)
            return true;

        String mimeType = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        Log.i(TAG, "checkFileFormat:type= " + mimeType);
        for (String type : supportedFiletype) {
            if (type.equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Non-cancelable message whose Ok button finishes the activity with result 5001. Both submit
     * methods use it for success messages.
     */
    public void displayDialog(String message, Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                CreateTicketActivity.this.setResult(5001);
                CreateTicketActivity.this.finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reads upload limits from the private "file_properties" preferences. A missing size becomes
     * 0, and a missing type set stays null.
     */
    public void getAttachmentFileProperties() {
        final SharedPreferences sp = getSharedPreferences("file_properties",
                MODE_PRIVATE);
        supportedFileSize = sp.getInt("supported_file_size", 0);
        supportedFiletypeList = sp.getStringSet("supported_file_type_set", null);
    }

    /**
     * A 497 result from any activity started from here is passed on: this activity finishes with
     * the same code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: CreateTicketActivity , requestCode :" + requestCode + ", " +
                " resultCode : " + resultCode);
        if (resultCode == 497) {
            context.setResult(497);
            context.finish();
        }
    }

    /**
     * Each path is checked and uploaded separately. A rejected file shows its toast, and the
     * remaining paths still go through.
     */
    @Override
    public void onAttachmentSelected(List<String> path) {
        for (String filePath : path) {
            checkAttachment(filePath);
        }
    }

    /**
     * Only logs. The base call keeps the default handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged: method called in create ticket");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createticket);
        Log.i(TAG, "onCreate: createTickets is Running");
        // The field form and everything else are built later, by the asynchronous chain that
        // inflatViews starts.
        inflatViews();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void setDataList(int type, Object data, int status) {
        String errorLog = "";
        Log.i(TAG, "setDataList: dataType; " + type + ", statusCode: " + status);
        // A raw list, so the shared placeholder and the loaded options can go into one adapter for
        // category and priority.
        List spinnerAdapterlist = new ArrayList<>();
        spinnerAdapterlist.add(fieldOption);
        DynamicSpinner.SpinnerAdapter dataAdapter;
        List<FieldOption> dataList = new ArrayList<>();
        // each field comes as a request type and as a child ticket type
        switch (type) {
            case LOCATION:
            case CHILD_LOCATION:
                // Subtracted before the status check, so a failed load also releases its count.
                btnClickValue--;
                locPrgsbar.setVisibility(View.GONE);
                if (status == STATUS_SUCCESS) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: locationList size: " + dataList.size());
                        // Either id passes this check, but isChildTkt chooses the config that
                        // receives the options.
                        if (getRequestConfigObj(LOCATION) != null || getRequestConfigObj(CHILD_LOCATION) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(CHILD_LOCATION) :
                                    getRequestConfigObj(LOCATION)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: LOCATION config obj null");

                        if (isChildTkt)
                            populateSpinner(locSpinner, dataList, CHILD_LOCATION);
                        else
                            populateSpinner(locSpinner, dataList, LOCATION);
                    } else {
                        // Location treats null data as a failure and reloads. The company,
                        // account, asset and asset category and model cases only log it.
                        reloadView();
                        errorLog = "setDataList:location data is null ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList: location list load error ";
                }
                break;
            case COMPANY:
            case CHILD_COMPANY:
                btnClickValue--;
                compPrgsbar.setVisibility(View.GONE);
                if (status == STATUS_SUCCESS) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: companyList size: " + dataList.size());
                        if (getRequestConfigObj(COMPANY) != null || getRequestConfigObj(CHILD_COMPANY) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(CHILD_COMPANY) :
                                    getRequestConfigObj(COMPANY)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: COMPANY config obj null");

                        if (isChildTkt)
                            populateSpinner(compSpinner, dataList, CHILD_COMPANY);
                        else
                            populateSpinner(compSpinner, dataList, COMPANY);
                    } else {
                        // Null company data only records a log message; the spinner keeps its
                        // previous adapter.
                        errorLog = "setDataList:company data is null ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList: company list load error";
                }
                break;
            case ACCOUNT:
            case CHILD_ACCOUNT:
                btnClickValue--;
                accPrgsbar.setVisibility(View.GONE);
                if (status == STATUS_SUCCESS) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: accountList size: " + dataList.size());
                        if (getRequestConfigObj(ACCOUNT) != null || getRequestConfigObj(CHILD_ACCOUNT) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(CHILD_ACCOUNT) :
                                    getRequestConfigObj(ACCOUNT)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: ACCOUNT config obj null");

                        if (isChildTkt)
                            populateSpinner(accountSpinner, dataList, CHILD_ACCOUNT);
                        else
                            populateSpinner(accountSpinner, dataList, ACCOUNT);
                    } else {
                        errorLog = "setDataList:account data is null ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList: account list load error";
                }
                break;
            // Not a dropdown list, so btnClickValue is left alone. A positive count starts the
            // asset load, and zero gives the disabled "--- No Option ---" spinner.
            case ASSET_COUNT:
                if (status == STATUS_SUCCESS) {
                    if (data != null) {
                        assetsCount = (int) data;
                        Log.i(TAG, "setDataList: assetCount size: " + assetsCount);
                        if (assetsCount > 0) {
                            AssetImpl assetImpl = new AssetImpl(CreateTicketActivity.this, isChildTkt, false);
                            fetchDataInstance = assetImpl;
                            assetImpl.fetchDataList(CreateTicketActivity.this);
                            assetImpl.getAssets(query, assetReqList, assetCatgryId, assetModelId, clientId);
                        } else {
                            assetPrgsbar.setVisibility(View.GONE);
                            Log.e(TAG, "loadAssets: assetsCount is zero");
                            populateSpinner(assetsSpinner, null, ASSET_COUNT);
                        }
                    } else {
                        assetPrgsbar.setVisibility(View.GONE);
                        errorLog = "setDataList:asset count data is null ";
                    }
                } else {
                    assetPrgsbar.setVisibility(View.GONE);
                    reloadView();
                    errorLog = "setDataList: assetcount load error";
                }
                break;
            case ASSET:
            case CHILD_ASSET:
                // Asset results subtract one like the other dropdowns. This balances the one added
                // by refreshFields or by the asset spinner's first selection.
                btnClickValue--;
                assetPrgsbar.setVisibility(View.GONE);
                if (status == STATUS_SUCCESS) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetList size: " + dataList.size());
                        if (getRequestConfigObj(ASSET) != null || getRequestConfigObj(CHILD_ASSET) != null)
                            (isChildTkt ? getRequestConfigObj(CHILD_ASSET) : getRequestConfigObj(ASSET)).setFieldOptions(dataList);
                        else
                            Log.e(TAG, "setDataList: ASSET config obj null");

                        if (isChildTkt)
                            populateSpinner(assetsSpinner, dataList, CHILD_ASSET);
                        else
                            populateSpinner(assetsSpinner, dataList, ASSET);
                    } else {
                        errorLog = "setDataList:asset data is null ";
                    }
                } else {
                    // A failed asset load logs and shows the reload screen.
                    Log.e(TAG, "setDataList: assetModel list load error");
                    reloadView();
                }
                break;
            case ASSET_CATEGORY:
            case CHILD_ASSET_CATEGORY:
                btnClickValue--;
                assetCatgryPrgsbar.setVisibility(View.GONE);
                if (status == STATUS_SUCCESS) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetCategoryList size: " + dataList.size());
                        if (getRequestConfigObj(ASSET_CATEGORY) != null || getRequestConfigObj(CHILD_ASSET_CATEGORY) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(CHILD_ASSET_CATEGORY)
                                    : getRequestConfigObj(ASSET_CATEGORY)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: ASSET CATEGORY config obj null");

                        if (isChildTkt)
                            populateSpinner(assetCatgrySpinner, dataList, CHILD_ASSET_CATEGORY);
                        else
                            populateSpinner(assetCatgrySpinner, dataList, ASSET_CATEGORY);
                    } else {
                        errorLog = "setDataList:asset category data is null ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList: asset category list load error";
                }
                break;
            case ASSET_MODEL:
            case CHILD_ASSET_MODEL:
                btnClickValue--;
                assetModelPrgsbar.setVisibility(View.GONE);
                if (status == STATUS_SUCCESS) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetModelList size: " + dataList.size());
                        if (getRequestConfigObj(ASSET_MODEL) != null || getRequestConfigObj(CHILD_ASSET_MODEL) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(CHILD_ASSET_MODEL)
                                    : getRequestConfigObj(ASSET_MODEL)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: ASSET MODEL config obj null");

                        if (isChildTkt)
                            populateSpinner(assetModelSpinner, dataList, CHILD_ASSET_MODEL);
                        else
                            populateSpinner(assetModelSpinner, dataList, ASSET_MODEL);
                    } else {
                        errorLog = "setDataList:asset model data is null ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList: assetModel list load error";
                }
                break;
            case REQUEST_CATEGORY:
            case CHILD_REQUEST_CATEGORY:
                btnClickValue--;
                catgryPrgsbar.setVisibility(View.GONE);
                if (status == STATUS_SUCCESS) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: categoryList size: " + dataList.size());
                        // Added after the shared placeholder, so position 0 is "--- Select Option
                        // ---" and the categories follow in server order.
                        spinnerAdapterlist.addAll(dataList);

                        Set<SubmitTicketConfig> keySet = ticketViewMap.keySet();
                        if (getRequestConfigObj(REQUEST_CATEGORY) != null || getRequestConfigObj(CHILD_REQUEST_CATEGORY) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(CHILD_REQUEST_CATEGORY) :
                                    getRequestConfigObj(REQUEST_CATEGORY)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: ASSET config obj null");

                        if (isChildTkt) {
                            Log.i(TAG, "setDataList:category 1: " + getConfigObj(CHILD_REQUEST_CATEGORY)
                                    + ", 2: " + getRequestConfigObj(CHILD_REQUEST_CATEGORY));
                            Log.i(TAG, "setDataList:category 1: " + getConfigObj(CHILD_REQUEST_CATEGORY).getFieldLabel()
                                    + ", 2: " + getRequestConfigObj(CHILD_REQUEST_CATEGORY));
                        } else {
                            Log.i(TAG, "setDataList:category 1: " + getConfigObj(REQUEST_CATEGORY)
                                    + ", 2: " + getRequestConfigObj(REQUEST_CATEGORY));
                            Log.i(TAG, "setDataList:category 1: " + getConfigObj(REQUEST_CATEGORY).getFieldLabel()
                                    + ", 2: " + getRequestConfigObj(REQUEST_CATEGORY));
                        }
                        // Built here rather than through populateSpinner, so an empty category
                        // list leaves the spinner enabled with only the placeholder.
                        dataAdapter = new DynamicSpinner.SpinnerAdapter(CreateTicketActivity.this, spinnerAdapterlist);
                        catgrySpinner.setAdapter(dataAdapter);
                        dataAdapter.notifyDataSetChanged();
                    } else {
                        reloadView();
                        errorLog = "setDataList:request category data is null  ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList: category list load error";
                }
                break;
            case PRIORITY:
            case CHILD_PRIORITY:
                btnClickValue--;
                priPrgsbar.setVisibility(View.GONE);
                if (status == STATUS_SUCCESS) {
                    if (data != null) {
                        dataList = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: priorityList size: " + dataList.size());
                        priPrgsbar.setVisibility(View.GONE);
                        if (getRequestConfigObj(PRIORITY) != null || getRequestConfigObj(CHILD_PRIORITY) != null) {
                            (isChildTkt ?
                                    getRequestConfigObj(CHILD_PRIORITY) :
                                    getRequestConfigObj(PRIORITY)).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: PRIORITY config obj null");

                        // The same layout as categories: the shared placeholder, then the
                        // priorities.
                        spinnerAdapterlist.addAll(dataList);

                        dataAdapter = new DynamicSpinner.SpinnerAdapter(CreateTicketActivity.this, spinnerAdapterlist);
                        priSpinner.setAdapter(dataAdapter);

                        dataAdapter.notifyDataSetChanged();
                    } else {
                        reloadView();
                        errorLog = "setDataList:priority data is null ";
                    }
                } else {
                    reloadView();
                    errorLog = "setDataList:priority list load error ";
                }
                break;
            // Unknown types only log.
            default:
                errorLog = "setDataList:invalid type";
                break;
        }
        // only failed loads leave a message to log
        if (!errorLog.isEmpty())
            Log.e(TAG, errorLog);
    }

    /**
     * Sets the title and a close icon. The second if/else always runs last, so isChildTkt decides
     * the title. A child ticket shows CREATE_CHILD_TICKET, which may hold the theme's name, and
     * other tickets show "Create Ticket".
     */
    public void setToolBar() {
        Toolbar toolbar = findViewById(R.id.crt_tkt_toolbar);

        if (bundle != null && bundle.getString("ticket_id") != null) {
            toolbar.setTitle(CREATE_CHILD_TICKET);
        } else {
            toolbar.setTitle("Create Ticket");
        }

        if (isChildTkt) {
            toolbar.setTitle(CREATE_CHILD_TICKET);
        } else {
            toolbar.setTitle("Create Ticket");
        }
        // The close icon is tinted with the toolbar icon color. Tapping it finishes the screen
        // without setting a result.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_close);

        drawable.setColorFilter(ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
    }

    /**
     * First step of the startup chain. It uses the cached profile or fetches and caches one,
     * stores the user id and timezone offset in preferences, and takes the role id. It then
     * continues to getPlanDetails, unless ROLE_USER or ROLE_MANAGER requests a child ticket, which
     * closes the screen. A 497 failure finishes with that result; other failures show the reload
     * screen.
     */
    public void userProfile() throws BeldabexException {
        // With a cached profile the chain continues without waiting for a network callback.
        if (BeldabexCore.isUserProfileNull()) {
            progressbar.setVisibility(View.VISIBLE);
            Log.i(TAG, "checkUserDetails: Details is Null");

            BeldabexCore.getInstance().getUserProfileService().fetchProfile(context, new Callback<UserProfile>() {

                @Override
                public void onFailed(BeldabexException exception) {
                    progressbar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        reloadView();
                        Log.e(TAG, "onFailed: UserDetails Fetch Failed : " + exception.getMessage());
                    }
                }

                @Override
                public void onSuccess(final Result<UserProfile> userProfileResult) {
                    progressbar.setVisibility(View.GONE);
                    if (userProfileResult != null && userProfileResult.data != null) {
                        Log.i(TAG, "onSuccess: Details Is Not Null");
                        // Caching the profile in BeldabexCore means later calls take the synchronous
                        // branch below.
                        BeldabexCore.setUserProfile(userProfileResult.data);
                        userProfile = userProfileResult.data;

                        // Written through the core library's CommonUtils, not the ui one imported
                        // above, which the theme step uses for the tenant id.
                        com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(context).putInt("current_user_id", userProfile.getUserId()).apply();
                        com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(context).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
                        // The role id is read from the fetched profile right after it has been
                        // cached.
                        roleId = userProfileResult.data.getRoleId();

                        // Roles 1 and 4 may not create child tickets
                        if (isChildTkt && (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER)) {
                            Log.i(TAG, "onSuccess: roleId : " + roleId);
                            context.finish();
                            // The screen is finished, so it closes and getPlanDetails() is
                            // never reached.
                            Log.e(TAG, "userProfile: Unauthorised role in this operation , roleId >> " + roleId);
                        } else {
                            getPlanDetails();
                        }
                    } else {
                        Log.i(TAG, "onSuccess: user Details is null");
                        reloadView();
                    }
                }
            });
        } else {
            // Cached branch: the same preference writes and role rule, with no network call.
            userProfile = BeldabexCore.getUserProfile();
            com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(context).putInt("current_user_id", userProfile.getUserId()).apply();
            com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(context).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
            roleId = BeldabexCore.getUserProfile().getRoleId();
            // Same role rule as the fetch path: it only finishes and no result is set.
            if (isChildTkt && (roleId == Constants.ROLE_MANAGER || roleId == Constants.ROLE_USER)) {
                Log.e(TAG, "userProfile: Unauthorised role in this operation , roleId >> " + roleId);
                context.finish();
            } else {
                getPlanDetails();
            }
        }
    }
}
