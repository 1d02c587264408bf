package com.beldabex.android.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.IntentPickFragment;
import com.beldabex.android.ui.helper.AssetCategoryImpl;
import com.beldabex.android.ui.helper.AssetImpl;
import com.beldabex.android.ui.helper.AssetModelImpl;
import com.beldabex.android.ui.helper.ClientAccountsImpl;
import com.beldabex.android.ui.helper.CompanyImpl;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateTicketActivity extends AppCompatActivity implements  LoadCreateTicketData, AttachmentPickListener {
    private static final String TAG = CreateTicketActivity.class.getSimpleName();

    /**
     * This is static, so a child tab name taken from the theme stays in effect for later instances
     * of this activity.
     */
    private static String CREATE_CHILD_TICKET = "Create Child Ticket";
    private ProgressBar accPrgsbar;
    private DynamicSpinner accountSpinner;
    private ProgressBar assetCatgryPrgsbar;
    private DynamicSpinner assetCatgrySpinner;
    private ProgressBar assetModelPrgsbar;
    private DynamicSpinner assetModelSpinner;
    private ProgressBar assetPrgsbar;
    private DynamicSpinner assetsSpinner;
    private ProgressBar atachmentPrgsbar;
    private LinearLayout attachmentLayout;
    private ImageView commentThumb;
    private ProgressBar compPrgsbar;
    private DynamicSpinner compSpinner;
    private DynamicFieldView dynamicFieldView;
    private FetchData fetchDataInstance; //holds the current fetcher for companies, accounts, asset categories, asset models or assets
    private RelativeLayout fieldsLayout;
    private String parentTicketId;
    private String parentTktSub;
    private ProgressBar progressbar;
    private View reloadLayout;
    private int roleId;
    private LinearLayout ticketNoLayout;
    private Map<SubmitTicketConfig, DynamicField> ticketViewMap;
    private UserProfile userProfile;

    private CreateTicketActivity context = this;
    private Bundle bundle = new Bundle();

    private HashMap<String, String> filenames = new HashMap<>();
    private boolean isLocationFieldNeeded = false;
    private boolean isVillageEnabled = false;
    private long assetCatgryId = -1L;
    private long assetModelId = -1L;
    private long clientId = -1L;
    private long prevAccountId = -1L;
    private long prevAssetCatgryId = -1L;
    private long prevAssetModelId = -1L;
    private boolean isChildTkt = false;
    private boolean assetReqList = false; // passed on while fetching assets

    /**
     * Counts refresh fetches: each branch of refreshFields adds one before it starts a fetch, and
     * the submit click proceeds only while this is 0.
     */
    private Integer btnClickValue = 0;
    private String query = "";
    private String accQuery = "";
    private String locQuery = "";
    private String compQuery = "";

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
                    if (result != null) {
                        Log.i(TAG, "onSuccess: fetch theme details not null");
                        BeldabexCore.setThemeDetails(result.data);
                        if (!CommonUtils.checkIsEmpty(result.data.getChildTabName())) {
                            Log.i(TAG, "onSuccess: childTab name >> " + result.data.getChildTabName());
                            CREATE_CHILD_TICKET = result.data.getChildTabName();
                        }

                        // The tenant id is written in both branches, and apply() writes it
                        // asynchronously.
                        CommonUtils.getSharedPreferencesEditor(context).putInt("current_tenant_id",result.data.getTenantId()).apply();

                        // CREATE_CHILD_TICKET is updated before setToolBar and initViews run.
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

            CommonUtils.getSharedPreferencesEditor(context).putInt("current_tenant_id",BeldabexCore.getThemeDetails().getTenantId()).apply();

            setToolBar();
            initViews();

        }
    }

    /*
     * hides the soft keyboard
     */
    private void hideKeyboard() {
        // The window keeps this soft input mode until it is changed again.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void inflatViews() {
        progressbar = findViewById(R.id.crt_tkt_prgsbar);
        reloadLayout = findViewById(R.id.createTkts_reloadView);

        ticketNoLayout = findViewById(R.id.ticketNo_layout);

        fieldsLayout = findViewById(R.id.fields_layout);
        dynamicFieldView = findViewById(R.id.dynamicView);

        // This replaces the field's initial empty Bundle, so bundle is null when the intent
        // carries no "bundle" extra.
        if ((bundle = getIntent().getBundleExtra("bundle")) != null) {
            Log.i(TAG, "onCreate: bundle is Not Null");
            parentTicketId = bundle.getString("ticket_id", "");
            parentTktSub = bundle.getString("subject", "");
            isChildTkt = bundle.getBoolean("ischildtkt", false);

            // A child ticket needs both the parent id and the subject; without them the activity
            // finishes and the exception stops the rest of setup.
            if (isChildTkt && (parentTicketId == null || parentTktSub == null)) {
                context.finish();
                CommonUtils.showToast("Something went wrong", context);
                throw new NullDataFoundException("value 'parent Ticket Detail's' is missing in the bundle");
            }
            Log.i(TAG, "onCreate: isChildTkt: " + isChildTkt + ", parentTktId: " + parentTicketId + ", parentTktSub: " + parentTktSub);
        } else {
            Log.d(TAG, "inflatViews: passed bundle value is null");
        }

        userProfile();
    }

    private void initViews() {

        // footer : shown if enabled in the footer config
        if (BeldabexUi.getPageFooterConfig().isTicketCreationFooterEnabled()) {
            findViewById(R.id.createTicket_footer).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.createTicket_footer).findViewById(R.id.footer_tv))
                    .setText(BeldabexUi.getPageFooterConfig().getTicketCreationFooterLabel());
        }

        fieldsLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        // A new map is built on every initViews, so fields from an earlier load are not kept after
        // a reload.
        ticketViewMap = new HashMap<>();

        atachmentPrgsbar = findViewById(R.id.atachmnt_prgsbar);
        roleId = userProfile.getRoleId();
        Log.i(TAG, "initViews: roleId: " + roleId);

        if(roleId == 0){
            Log.e(TAG, "initViews: roleId is 0 " );
            finish();
        }

        //setting attachment variables to be used in the attach intent fragment
        getAttachmentFileProperties();

        if (isChildTkt) {
            ticketNoLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.ticketid)).setText("#" + parentTicketId);
            ((TextView) findViewById(R.id.desc)).setText(parentTktSub);

        } else {
            ticketNoLayout.setVisibility(View.GONE);
        }

        attachmentLayout = findViewById(R.id.atatchmentLayout);

        fetchTicketFields();
    }


    /**
     * for each SubmitTicketConfig, the matching field is added to the ticket screen
     */
    private void loadTicketFields(List<SubmitTicketConfig> teicketConfigList) throws BeldabexException {

        if (teicketConfigList != null) {

            for (SubmitTicketConfig field : teicketConfigList) {

                if (field != null) {
                    Log.i(TAG, "loadTicketFields:field to be added: fieldId >>  " + field.getFieldTypeId() + " , ");
                    Integer fieldTypeId = field.getFieldTypeId();

                    // location (72, 148) and company (73, 149) fields are not added here
                    if (fieldTypeId == 72 || fieldTypeId == 148 || fieldTypeId == 73 || fieldTypeId == 149) {
                        continue;
                    }

                    if (fieldTypeId == 108 || fieldTypeId == 150) {
                        // account fields
                        addCustomerFields();
                    } else if (fieldTypeId == 101 || fieldTypeId == 146 || fieldTypeId == 107 || fieldTypeId == 147) {
                        // asset category and asset model fields are not added here
                        continue;
                    } else if (fieldTypeId == 4 || fieldTypeId == 145) {
                        addAssetFields();
                    } else if (field.getFieldType().equals("agree")
                            ? field.getFieldOptions() != null && field.getFieldOptions().size() > 0
                            : !fieldTypeId.equals(186) && !fieldTypeId.equals(202) || isLocationFieldNeeded) {
                        // The config object is the key, and the view built for it is the value.
                        this.ticketViewMap.put(field, addDynamicViews(field));
                    }
                }
            }
            // The attachment click handler and the submit handler are wired only when a config
            // list arrived.
            commentThumb = findViewById(R.id.commentFile);

            commentThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentPickFragment intentFrag = new IntentPickFragment();
                    intentFrag.setInstance(CreateTicketActivity.this);
                    intentFrag.show(getSupportFragmentManager(), "attachIntent");
                }
            });

            populateCategories();

        } else {

            // Only a null list takes this branch; an empty list builds a screen with no fields.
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

        // The hint always sits at index 0 with option id -1, so real options start at index 1.
        FieldOption fieldTypeOption = new FieldOption(); //blank hint option, i.e. setOptionId(-1)
        fieldTypeOption.setOptionId(-1);

        options.add(fieldTypeOption);
        // With no options the spinner is disabled and shows only the "No Option" hint.
        if (optionList == null || optionList.size() < 1) {     //if optionList is null or empty

            spinner.setEnabled(false);

            fieldTypeOption.setOptionTitle("--- No Option ---");

        } else {
            fieldTypeOption.setOptionTitle("--- Select Option ---");
            options.addAll(optionList);
            spinner.setEnabled(true);
        }

        DynamicSpinner.SpinnerAdapter adapter = new DynamicSpinner.SpinnerAdapter(this, options);

        spinner.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }


    private void populateCategories() {

        Log.i(TAG, "populateCategories: btnValue >> " + btnClickValue);
        findViewById(R.id.submit_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "populateCategories: btnValue >> " + String.valueOf(btnClickValue));

                //submit only if no request is running
                if (btnClickValue == 0) {
                    if (isChildTkt) {
                        Log.i(TAG, "create child Tkt");
                        submitChildRequest();
                    } else {
                        submitRequest();
                    }
                } else {
                    Log.i(TAG, "populateCategories: response is running , method not complete..");

                }

                // This runs on every submit click, even when submission was blocked. Keys are
                // local file paths and values are server paths; only keys whose guessed content
                // type starts with "image" are renamed, for example "photo.jpg" guesses
                // "image/jpeg".
                for (Map.Entry me : filenames.entrySet()) {
                    Log.i(TAG, "onClick:new tkt key=> " + me.getKey() + ", value= " + me.getValue());

                    if (me.getKey() != null && me.getValue() != null) {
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

        // Only locQuery is reset here; the company, account and asset queries keep their values.
        locQuery = "";// to reset the value of query
        ticketNoLayout.setVisibility(View.GONE);
        fieldsLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        // Clears the dynamic fields so that a reload does not add them a second time.
        dynamicFieldView.removeAllViews();
        View reload = reloadLayout.findViewById(R.id.reload_button);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                reloadLayout.setVisibility(View.GONE);
                dynamicFieldView = findViewById(R.id.dynamicView);
                // The flags are reset before userProfile() reloads, so location and village fields
                // are decided again from fresh data.
                isLocationFieldNeeded = false;
                isVillageEnabled =false;
                userProfile();

            }
        });

    }

    /**
     * method is used to refresh the fields like company , location(branch), clients and assetcategory/asset node
     */
    private void refreshFields(int fieldType) {

        Log.i(TAG, "refreshFields: fieldId: " + fieldType + ", clientId: " + clientId + ", locQuery: " + locQuery + ", compQuery: " + compQuery + ", assetCatgryId: " + assetCatgryId + ", assetModelId: " + assetModelId);
        // The type passed is the field that changed, and its fetch fills the next level down:
        // location to companies, company to accounts, account to asset categories, category to
        // models, model to assets. The target spinner stays disabled with its progress bar shown
        // while the fetch runs.
        if (fieldType == 72 || fieldType == 148) {

            btnClickValue = btnClickValue + 1;

            Log.i(TAG, "LOCATION: refreshFields: ");
            compSpinner.setEnabled(false);
            compPrgsbar.setVisibility(View.VISIBLE);
            // fetchDataInstance is replaced on each refresh, so it holds only the latest fetcher.
            fetchDataInstance = new CompanyImpl(context, compQuery, locQuery, isChildTkt);
            fetchDataInstance.fetchDataList(this);

        } else if (fieldType == 73 || fieldType == 149) {

            btnClickValue = btnClickValue + 1;

            Log.i(TAG, "COMPANY: refreshFields: ");

            accountSpinner.setEnabled(false);
            accPrgsbar.setVisibility(View.VISIBLE);

            fetchDataInstance = new ClientAccountsImpl(context, accQuery, locQuery, compQuery, isChildTkt);
            fetchDataInstance.fetchDataList(this);

        } else if (fieldType == 108 || fieldType == 150) {

            btnClickValue = btnClickValue + 1;
            Log.i(TAG, "ACCOUNT: refreshFields: prevAccountId: " + prevAccountId + ", currentVal: " + accountSpinner.getSelectedItemId());

            assetCatgrySpinner.setEnabled(false);
            assetCatgryPrgsbar.setVisibility(View.VISIBLE);

            Log.i(TAG, "refreshFields: CliendId" + clientId);
            fetchDataInstance = new AssetCategoryImpl(context, clientId, isChildTkt, false);
            fetchDataInstance.fetchDataList(this);

        } else if (fieldType == 101 || fieldType == 146) {

            btnClickValue = btnClickValue + 1;
            Log.i(TAG, "ASSET_CATEGORY: refreshFields: prevAssetCatgryId: " + prevAssetCatgryId + ", currentVal: "
                    + (assetCatgrySpinner != null ? (Object) assetCatgrySpinner.getSelectedItemId() : "null val"));

            assetModelSpinner.setEnabled(false);
            assetModelPrgsbar.setVisibility(View.VISIBLE);

            fetchDataInstance = new AssetModelImpl(context, assetCatgryId, clientId, isChildTkt, false);
            fetchDataInstance.fetchDataList(this);

        } else if (fieldType == 107 || fieldType == 147) {

            btnClickValue = btnClickValue + 1;
            Log.i(TAG, "ASSET_MODEL: refreshFields: prevAssetModelId: " + prevAssetModelId + ", currentVal: "
                    + (assetModelSpinner != null ? (Object) assetModelSpinner.getSelectedItemId() : "null val"));

            assetsSpinner.setEnabled(false);
            assetPrgsbar.setVisibility(View.VISIBLE);

            AssetImpl assetImpl = new AssetImpl(context, isChildTkt, false);
            fetchDataInstance = assetImpl;
            // The listener is registered before getAssets starts the request with the current
            // query and the selected category, model and client ids.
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
        if (file.exists()) {
            // Keeps the last path segment without its query string, for example "a/b/pic.png?v=2"
            // becomes "pic.png".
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
}
