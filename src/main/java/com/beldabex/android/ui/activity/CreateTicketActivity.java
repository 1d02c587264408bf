package com.beldabex.android.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.Attachment;
import com.beldabex.android.core.model.CreateChildTicket;
import com.beldabex.android.core.model.CreateRequestDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;

import java.io.File;
import java.util.ArrayList;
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
     * Field type ids, matched against getFieldTypeId() of the ticket form configuration. A child
     * ticket uses its own id for each field, so lookups pick CHILD_* when isChildTkt is set.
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
    public final static int STATUS_SUCCESS = 9;
    public final static int STATUS_FAILED = 10;
    public final static int ASSET_COUNT = 44;
    public final static int ASSET_CATEGORY = 101;
    public final static int ASSET_MODEL = 107;
    public final static int CCs = 137;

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
    private static String CREATE_CHILD_TICKET = "Create Child Ticket";
    /**
     * Lets the anonymous callbacks reach the activity without writing CreateTicketActivity.this.
     */
    private CreateTicketActivity context = this;
    private double supportedFileSize;
    private Set<String> supportedFiletypeList;
    private DynamicSpinner catgrySpinner, priSpinner;
    private DynamicSpinner locSpinner;
    private DynamicSpinner assetsSpinner, accountSpinner;
    private DynamicSpinner assetModelSpinner, assetCatgrySpinner;
    private DynamicSpinner compSpinner;
    private ImageView commentThumb;
    private int roleId;
    private View reloadLayout;
    private LinearLayout attachmentLayout;
    private DynamicFieldView dynamicFieldView;
    private Map<SubmitTicketConfig, DynamicField> ticketViewMap;
    private FetchData fetchDataInstance;
    private List<SubmitTicketConfig> ticketFieldsListPayload;
    private final FieldOption fieldOption = new FieldOption();
    private RelativeLayout fieldsLayout;
    private LinearLayout ticketNoLayout;
    private int assetsCount;
    private Bundle bundle = new Bundle();
    private UserProfile userProfile;
    private Attachment imageResponse;
    /**
     * Parent and child tickets keep separate attachment collections. Each map is keyed by local
     * file path and points at the same id object that sits in the matching list.
     */
    private HashMap<String, CreateRequestDetails.AttachmentId> attachmentHashMap = new HashMap<>();
    private HashMap<String, CreateChildTicket.Attachmentid> attachmentHashMap2 = new HashMap<>();
    private List<CreateRequestDetails.AttachmentId> attachmentList = new ArrayList<>();
    private List<CreateChildTicket.Attachmentid> attachmentList2 = new ArrayList<>();
    private HashMap<String, String> filenames = new HashMap<>();
    private boolean isLocationFieldNeeded = false;
    private boolean isVillageEnabled = false;
    private long assetCatgryId = -1;
    private long assetModelId = -1;
    private long clientId = -1;
    private long prevAccountId = -1;
    private long prevAssetCatgryId = -1;
    private long prevAssetModelId = -1;
    private PlanDetails planDetails;
    private boolean isChildTkt = false;
    private String parentTktSub, parentTicketId;
    private boolean isLocationAdded = false;
    private boolean isCompanyAdded = false;
    private boolean isAccountAdded = false;
    private boolean isAssetCatgryAdded = false;
    private boolean isAssetModelAdded = false;
    private boolean isAssetAdded = false;
    private ProgressBar progressbar, catgryPrgsbar, priPrgsbar, assetCatgryPrgsbar, assetModelPrgsbar, assetPrgsbar, locPrgsbar, compPrgsbar, accPrgsbar, atachmentPrgsbar;
    private boolean assetReqList = false;
    private Integer btnClickValue = 0;
    private String query = "";
    private String accQuery = "";
    private String locQuery = "";
    private String compQuery = "";

    /**
     * Adds the asset group in the order category, model, asset. A field gets a view only when the
     * configuration contains it. The label and divider are added even when none of the three
     * exist.
     */
    private void addAssetFields() throws BeldabexException {

        dynamicFieldView.addFieldLabel(getResources().getString(R.string.choose_option));

        SubmitTicketConfig mAsseType = getConfigObj(isChildTkt ? CHILD_ASSET_CATEGORY : ASSET_CATEGORY);
        if (mAsseType != null) ticketViewMap.put(mAsseType, addDynamicViews(mAsseType));


        SubmitTicketConfig mAsseModel = getConfigObj(isChildTkt ? CHILD_ASSET_MODEL : ASSET_MODEL);
        if (mAsseModel != null) ticketViewMap.put(mAsseModel, addDynamicViews(mAsseModel));

        SubmitTicketConfig mAsset = getConfigObj(isChildTkt ? CHILD_ASSET : ASSET);
        if (mAsset != null) ticketViewMap.put(mAsset, addDynamicViews(mAsset));


        dynamicFieldView.addFieldDivider();
    }

    /**
     * Adds the customer group in the order location, company, account. Absent fields are skipped,
     * but the label and divider are always added.
     */
    private void addCustomerFields() throws BeldabexException {

        dynamicFieldView.addFieldLabel(getResources().getString(R.string.choose_user));


        SubmitTicketConfig mLocation = getConfigObj(isChildTkt ? CHILD_LOCATION : LOCATION);
        if (mLocation != null) ticketViewMap.put(mLocation, addDynamicViews(mLocation));


        SubmitTicketConfig mComp = getConfigObj(isChildTkt ? CHILD_COMPANY : COMPANY);
        if (mComp != null) ticketViewMap.put(mComp, addDynamicViews(mComp));

        SubmitTicketConfig mAcc = getConfigObj(isChildTkt ? CHILD_ACCOUNT : ACCOUNT);
        if (mAcc != null) ticketViewMap.put(mAcc, addDynamicViews(mAcc));

        dynamicFieldView.addFieldDivider();
    }

    /**
     * Adds a thumbnail row for a picked file, with a close button that removes both the row and
     * the file's uploaded attachment id. A null path only logs.
     */
    private void addFile(String filePath) {
        if (filePath != null) {
            Uri uri = Uri.fromFile(new File(filePath));
            String uriString = uri.toString();
            // Takes the extension from the URI string. The icon fallback below uses it when the
            // file is not a decodable image.
            String fileType = MimeTypeMap.getFileExtensionFromUrl(uriString);

            Log.i(TAG, "addFile:fileType==>  " + fileType + ", filepath= " + filePath);

            Bitmap b1 = BitmapFactory.decodeFile(filePath);

            // With a null root, layout_* attributes on the inflated root are ignored by the
            // inflater.
            final View rootView = LayoutInflater.from(this).inflate(R.layout.attachment_image, null, false);
            attachmentLayout.addView(rootView);
            final ImageView imgView = (ImageView) rootView.findViewById(R.id.stateImage1);
            ImageView close = (ImageView) rootView.findViewById(R.id.close);
            // The path is the key into attachmentHashMap and attachmentHashMap2, so the click
            // handler can find the attachment id.
            close.setTag(filePath);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        Log.i(TAG, "onClick:before " + isChildTkt + ", " + attachmentList.size() + ", " + attachmentList2.size());
                        rootView.setVisibility(View.GONE);
                        // The tag holds the file path, which keys the uploaded attachment id
                        List<?> attList, attList1;
                        HashMap<String, ?> attMap;
                        // The child-ticket collections apply only when this screen creates a child
                        // ticket.
                        if (isChildTkt) {
                            attList = attachmentList2;
                            attList1 = attachmentList2;
                            attMap = attachmentHashMap2;
                        } else {
                            attList = attachmentList;
                            attList1 = attachmentList;
                            attMap = attachmentHashMap;
                        }

                        // Removes by position. The object mapped from the path must also be
                        // present in the selected list.
                        attList.remove(attList1.indexOf(attMap.get(v.getTag())));
                        Log.i(TAG, "onClick:after " + attachmentList.size() + ", " + attachmentList2.size());


                        // Removes the close button's parent group from its own parent. This relies
                        // on close being a direct child of the row it should remove.
                        ViewGroup parent = (ViewGroup) v.getParent().getParent();
                        parent.removeView((ViewGroup) v.getParent());
                    } else {
                        Log.i(TAG, "onClick: tag associated with the imageview is null.");
                    }
                }
            });
            // decodeFile returns null for non-image or unreadable files. Images are scaled to a
            // fixed 150x200 regardless of their aspect ratio.
            if (b1 != null) {
                int height = 200;
                int width = 150;
                Bitmap finalBitmap = Bitmap.createScaledBitmap(b1, width, height, true);

                imgView.setImageBitmap(finalBitmap);
            } else {

                Log.i(TAG, "addFile: filetype:  " + fileType);
                imgView.setBackgroundResource(CommonUtils.getImageviewBackground(fileType));


            }

            // Only the parent-ticket list is logged, even for child tickets.
            for (CreateRequestDetails.AttachmentId details : attachmentList)
                Log.i(TAG, "onClick:attachment id: " + details.getId());
        } else {
            Log.e(TAG, "addFile:null values found: " + filePath);
        }

    }

    /**
     * Loads the form configuration for a parent or child ticket. Every callback path hides the
     * progress bar.
     */
    private void fetchTicketFields() throws BeldabexException {
        progressbar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().fetchTicketFields(context, isChildTkt, new Callback<List<SubmitTicketConfig>>() {

            @Override
            public void onFailed(BeldabexException ex) {
                progressbar.setVisibility(View.GONE);
                // Error code 497 is passed back to the caller as the result code and closes the
                // screen. Any other failure offers a reload.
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
                // Only the Result is null-checked. response.data is iterated as is.
                if (response != null) {
                    Log.i(TAG, "onSuccess: Data is Not null");
                    // A fresh list on every success, so a reload replaces the previous
                    // configuration.
                    ticketFieldsListPayload = new ArrayList<>();
                    for (SubmitTicketConfig fieldsConfig : response.data) {
                        Log.d(TAG, "onSuccess: fieldLabel: " + fieldsConfig.getFieldLabel() + ", fieldId: " + fieldsConfig.getFieldTypeId() + ", fieldTitle: " + fieldsConfig.getFieldTitle() + ", fieldType: " + fieldsConfig.getFieldType() +
                                ", getFieldRequired: " + fieldsConfig.getFieldRequired() + ", fieldDeleted: " + fieldsConfig.getFieldDelete() + ", fieldDiabled: " + fieldsConfig.getFieldDisabled() + ", isAgentOnly: " + fieldsConfig.getAgentOnly()
                        );

                        // Any user address field, parent or child, turns on isLocationFieldNeeded.
                        // Nothing here sets it back to false.
                        if (fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_PINCODE) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_PINCODE)
                                || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_COUNTRY) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_COUNTRY)
                                || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_STATE) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_STATE)
                                || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_DISTRICT) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_DISTRICT)
                                || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_TALUK) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_TALUK)
                                || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_VILLAGE) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_VILLAGE)) {
                            isLocationFieldNeeded = true;
                        }

                        if (fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.USER_VILLAGE) || fieldsConfig.getFieldTypeId().equals(CreateTicketActivity.CHILD_USER_VILLAGE)) {
                            isVillageEnabled = false;
                        }
                        Log.i(TAG, "onSuccess: isLocationNeeded >> " + isLocationFieldNeeded + " , isVillageEnabled >> " + isVillageEnabled);
                        ticketFieldsListPayload.add(fieldsConfig);
                    }

                    // Runs after the whole list is built, because getConfigObj searches
                    // ticketFieldsListPayload.
                    loadTicketFields(ticketFieldsListPayload);

                    // Placeholder option with id -1, set after the fields are loaded.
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
     * Returns the first configured field with this type id, or null. Valid only after a successful
     * fetch, because the list is null before that. getFieldTypeId() is unboxed for the comparison.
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
                    // Same 497 handling as the ticket field fetch.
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
                    if (result != null) {
                        planDetails = result.data;
                        // result.data is dereferenced without a check. Only a null Result triggers
                        // a reload.
                        Log.i(TAG, "onSuccess: is CC enabled >> " + result.data.isCcFollowEnabled());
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
            planDetails = BeldabexCore.getPlanDetails();
            getThemeDetails();

        }

    }

    /**
     * Searches only fields that received a view, unlike getConfigObj, which searches the full
     * configuration. With duplicate ids, the first key in map iteration order wins.
     */
    private SubmitTicketConfig getRequestConfigObj(int fieldId) {
        for (SubmitTicketConfig configTemp : ticketViewMap.keySet())
            if (configTemp.getFieldTypeId() == fieldId) return configTemp;
        return null;
    }


}
