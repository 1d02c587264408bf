package com.beldabex.android.ui.activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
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
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import java.util.List;

/**
 * Create-ticket screen that builds its form from SubmitTicketConfig entries. Location, company,
 * account, asset category, asset model and asset form a cascade: a selection higher up clears the
 * lower selections and triggers a refresh.
 */
public class CreateTicketActivity extends AppCompatActivity implements LoadCreateTicketData, AttachmentPickListener {

    private PlanDetails planDetails;

    private static final String TAG = CreateTicketActivity.class.getSimpleName();
    /**
     * Kept so the anonymous listeners and helper constructors can reach the activity.
     */
    private CreateTicketActivity context = this;

    private DynamicFieldView dynamicFieldView;
    private DynamicSpinner catgrySpinner, priSpinner, assetCatgrySpinner,
            assetModelSpinner, assetsSpinner, accountSpinner, compSpinner, locSpinner;

    private FetchData fetchDataInstance;

    private ProgressBar catgryPrgsbar, priPrgsbar, assetCatgryPrgsbar, assetModelPrgsbar,
            assetPrgsbar, accPrgsbar, compPrgsbar, locPrgsbar;

    private int roleId;

    /**
     * -1 means nothing selected. Selecting a higher level in the chain resets the lower ids to -1.
     */
    private long assetCatgryId = -1, assetModelId = -1, clientId=-1, prevAccountId=-1,
                    prevAssetCatgryId=-1, prevAssetModelId=-1;
    private boolean isChildTkt=false;
    private List<SubmitTicketConfig> ticketFieldsListPayload;
    private boolean isLocationAdded=false, isCompanyAdded=false, isAccountAdded=false,
            isAssetCatgryAdded=false, isAssetModelAdded=false, isAssetAdded=false, assetReqList = false;
    /**
     * Counts dropdowns that have been added or have received their first selection callback. It is
     * only ever incremented here.
     */
    private Integer btnClickValue = 0;
    /**
     * The search strings feed the fetch helpers. An empty string is the reset value used whenever
     * an upstream choice changes.
     */
    private String query="", accQuery="", locQuery="", compQuery="";

    /**
     * Builds one form view from a ticket field config. It first dispatches on the numeric field id
     * for the built-in fields and then on the field type string. Each id pair shares one branch.
     * Dropdown branches also wire the cascading listeners and start their data fetch. A null
     * config only logs and returns null. The return is null when neither switch adds a view.
     */
    public DynamicField addDynamicViews(SubmitTicketConfig ticketConfig) throws BeldabexException {

        DynamicField mDynamicField = null;
        if (ticketConfig != null) {

            Log.i(TAG, "addDynamicViews: fieldID :" + ticketConfig.getFieldTypeId() + ", fieldNAME :" +
                    ticketConfig.getFieldLabel() + ", fieldTYPE :" + ticketConfig.getFieldType());

            switch (ticketConfig.getFieldTypeId()) {

                case 1: // Text field >> 1 OR 141
                case 141:
                    Log.i(TAG, "addDynamicViews:1 or 141 " + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    mDynamicField = dynamicFieldView.addTextField(ticketConfig, context, getSupportFragmentManager());
                    break;

                case 2: // Text area >> 2 OR 142
                case 142:
                    Log.i(TAG, "addDynamicViews:2 or 142 " + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    mDynamicField = dynamicFieldView.addTextArea(ticketConfig, context);
                    break;

                case 4: // Asset >> 4
                case 145:
                    Log.i(TAG, "addDynamicViews:4 or 145" + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    mDynamicField = dynamicFieldView.addDropdownList(ticketConfig, context, getSupportFragmentManager());

                    if (mDynamicField != null) {
                        // The cast assumes addDropdownList returns a DynamicLinearLyout. Any other
                        // DynamicField type would throw ClassCastException here.
                        DynamicLinearLyout mDropdownField = (DynamicLinearLyout) mDynamicField;
                        assetPrgsbar = mDropdownField.findViewById(R.id.spnr_prgsbar);
                        assetsSpinner = mDropdownField.findViewById(R.id.custom_spinner);
                        assetsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if(isAssetAdded) {
                                Log.i(TAG, "assets: onItemSelected: pos: " + position + ", id: " + id +
                                        ", selectedItemId: " + assetsSpinner.getSelectedItemId());
                            } else {
                                // Each cascading spinner ignores its first callback, which the
                                // spinner fires for its initial selection rather than a user pick.
                                // That callback only sets the flag and counts the spinner once in
                                // btnClickValue. Later callbacks are treated as real choices.
                                btnClickValue++;
                                isAssetAdded = true;
                            }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        AssetImpl assetInstance = new AssetImpl(this, isChildTkt, false);
                        // fetchDataInstance is overwritten by each dropdown case, so it only
                        // refers to the helper of the most recently added field.
                        fetchDataInstance =  assetInstance;
                        ((AssetImpl)fetchDataInstance).fetchDataList(this);
                        ((AssetImpl)fetchDataInstance).getAssets(query, assetReqList, assetCatgryId , assetModelId, clientId);
                    } else
                        Log.e(TAG, "addDynamicViews:4 or 145-> mDynamicField is null");
                    break;

                case 5: // Priority - 5
                case 144:
                    // Priority and category have empty listeners, so they are counted in
                    // btnClickValue as soon as they are added. The other dropdowns are counted on
                    // their first selection callback.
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
                        // The progress bar is shown before the fetch starts. Priority and category
                        // show it; the other dropdown cases leave it as the layout set it.
                        priPrgsbar.setVisibility(View.VISIBLE);
                        fetchDataInstance = new PriorityImpl(this, isChildTkt, false);
                        ((PriorityImpl) fetchDataInstance).fetchDataList(this);
                    }
                    break;

                case 16: //Category - 16

                case 143:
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
                        fetchDataInstance = new CategoryImpl(context, roleId, isChildTkt, false);
                        ((CategoryImpl) fetchDataInstance).fetchDataList(context);
                    }
                    break;

                case 101: //Asset category - 101 OR 146
                case 146:
                    Log.i(TAG, "addDynamicViews:101 or 146"  + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    mDynamicField = dynamicFieldView.addDropdownList(ticketConfig, context, getSupportFragmentManager());
                    if (mDynamicField != null) {
                        DynamicLinearLyout mDropdownField = (DynamicLinearLyout) mDynamicField;
                        assetCatgryPrgsbar = mDropdownField.findViewById(R.id.spnr_prgsbar);
                        assetCatgrySpinner = mDropdownField.findViewById(R.id.custom_spinner);
                        assetCatgrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if(isAssetCatgryAdded) {
                                    Log.i(TAG, "assetCategory: onItemSelected: pos: " + position + ", id: " + id +
                                            ", selectedItemId: " + assetCatgrySpinner.getSelectedItemId());
                                    assetCatgryId = assetCatgrySpinner.getSelectedItemId();
                                    // A new category makes the previous model invalid, so the
                                    // model id goes back to -1 before any refresh.
                                    assetModelId = -1;
                                    query = "";
                                    Log.i(TAG, "selected: prevAssetCatgryId: " + prevAssetCatgryId +
                                            ", currentVal: " + (assetCatgrySpinner == null ? "null val" : assetCatgrySpinner.getSelectedItemId()));
                                    Log.i(TAG, "onItemSelected: assetModel is null >> " + (getConfigObj(107) == null) + " , childAssetModle >> " + (getConfigObj(147) == null));
                                    // With neither asset model id present, the model step is
                                    // skipped. The refresh goes straight to the model slot and
                                    // returns before the category refresh below.
                                    if (getConfigObj(107) == null && getConfigObj(147) == null) {
                                        // Each refresh id pair is split by isChildTkt: child
                                        // tickets use the 14x/15x id and other tickets the base
                                        // id.
                                        if(isChildTkt)
                                            refreshFields(147);
                                        else
                                            refreshFields(107);
                                        return;
                                    }
                                    if(isChildTkt)
                                        refreshFields(146);
                                    else
                                        refreshFields(101);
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
                        fetchDataInstance = new AssetCategoryImpl(context, clientId, isChildTkt, false);
                        ((AssetCategoryImpl) fetchDataInstance).fetchDataList(this);
                    }
                    break;

                case 107: //Asset Model - 107 OR 147

                case 147:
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
                                    // Choosing a model clears the asset search before refreshing
                                    // from the model slot.
                                    assetModelId = assetModelSpinner.getSelectedItemId();
                                    query = "";
                                    Log.i(TAG, "selected: prevAssetModelId: " + prevAssetModelId +
                                            ", currentVal: " + (assetModelSpinner == null ? "null val" : assetModelSpinner.getSelectedItemId()));
                                    if(isChildTkt)
                                        refreshFields(147);
                                    else
                                        refreshFields(107);

                                } else {
                                    isAssetModelAdded = true;
                                    btnClickValue ++;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // The model list is filtered by the asset category and client ids as they
                        // are when the field is added. Both may still be -1.
                        fetchDataInstance = new AssetModelImpl(context, assetCatgryId, clientId, isChildTkt, false);
                        ((AssetModelImpl) fetchDataInstance).fetchDataList(this);
                    }
                    break;

                case 137: //CC Followers  >> 137 OR 151
                case 151:
                    Log.i(TAG, "loadTicketFields: cc filed id its come is create ticket");
                    // planDetails is dereferenced here, so it must be set before a CC follower
                    // config is passed in. When the plan disables CC followers, no view is added
                    // and the id switch leaves null.
                    if (planDetails.isCcFollowEnabled()) {
                        Log.i(TAG, "loadTicketFields: cc followers is enabled in plan details");
                        mDynamicField = dynamicFieldView.addCCsLayoutItems(ticketConfig, context.getSupportFragmentManager(), context);
                    } else {
                        Log.i(TAG, "loadTicketFields: cc followers is not enabled in plan details");
                    }
                    break;

                case 72: //Location >> 72 OR 148
                case 148:
                    Log.i(TAG, "addDynamicViews:72 or 148 " + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    // not shown for role ids 1 and 4
                    if(!(roleId == 1 || roleId == 4)) {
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
                                        // A new location clears everything below it: account,
                                        // company, asset category, asset model and the asset
                                        // search. Values kept from an older location would
                                        // otherwise filter the next fetches.
                                        locQuery = locSpinner.getSelectedItemId() + "";
                                        clientId = -1;
                                        assetCatgryId = -1;
                                        assetModelId = -1;
                                        accQuery = "";
                                        compQuery = "";
                                        query = "";
                                        // The location refresh id is used only when both company
                                        // ids (73 and 149) are present. In every other case the
                                        // company id chosen by isChildTkt is used.
                                        if (getConfigObj(73) != null && getConfigObj(149) != null) {
                                            if(isChildTkt)
                                                refreshFields(148);
                                            else
                                                refreshFields(72);
                                        } else if(isChildTkt) {
                                            refreshFields(149);
                                        } else
                                            refreshFields(73);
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

                case 73: //Company >> 73 OR 149
                case 149:
                    Log.i(TAG, "addDynamicViews:73 or 149 " + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    // not shown for role ids 1 and 4
                    if(!(roleId == 1 || roleId == 4)) {
                        // For role ids 1 and 4 no view is added, and the method returns null
                        // unless the type switch below matches.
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
                                        // A new company clears the account, asset ids and queries,
                                        // but keeps the location query.
                                        compQuery = compSpinner.getSelectedItemId() + "";
                                        clientId = -1;
                                        assetCatgryId = -1;
                                        assetModelId = -1;
                                        accQuery = "";
                                        query = "";
                                        if(isChildTkt)
                                            refreshFields(149);
                                        else
                                            refreshFields(73);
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

                case 108: //Account >> 108 OR 150
                case 150:
                    Log.i(TAG, "addDynamicViews:108 or 150" + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    // not shown for role ids 1 and 4
                    if(!(roleId == 1 || roleId == 4)) {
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
                                    // clientId holds the selected item id of the account spinner.
                                    // Asset category, model and asset fetches read it afterwards.
                                    clientId = accountSpinner.getSelectedItemId();
                                    assetCatgryId = -1;
                                    assetModelId = -1;
                                    accQuery = "";
                                    query = "";
                                    Log.i(TAG, "selected: prevAccountId: " + prevAccountId +
                                            ", currentVal: " + accountSpinner.getSelectedItemId());
                                    // Re-picking the same account does not refresh anything. The
                                    // downstream ids and queries above are still cleared every
                                    // time, though. prevAccountId is updated afterwards, so the
                                    // comparison always uses the previous pick.
                                    if(prevAccountId != accountSpinner.getSelectedItemId()) {
                                        // With no asset category field, asset models are refreshed
                                        // from the category slot, and only if a model field
                                        // exists. Otherwise the refresh starts at the account.
                                        if (getConfigObj(101) == null && getConfigObj(146) == null) {
                                            if (getConfigObj(107) != null || getConfigObj(147) != null) {
                                                if(isChildTkt)
                                                    refreshFields(146);
                                                else
                                                    refreshFields(101);
                                            }
                                        } else {
                                            if(isChildTkt)
                                                refreshFields(150);
                                            else
                                                refreshFields(108);
                                        }
                                    }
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


                case 202:
                case 186:
                    Log.i(TAG, "addDynamicViews: 186 " + ticketConfig.getFieldLabel() + ", " + ticketConfig.getFieldTitle());
                    String fieldLabel;
                    // Falls back to the choose_location string when the label is empty, and adds "
                    // *" for required fields. For example, a required field labelled "Site" gives
                    // "Site *", and a required unlabelled one gives the choose_location text plus
                    // " *".
                    fieldLabel = CommonUtils.checkIsEmpty(ticketConfig.getFieldLabel()) ? ticketConfig.getFieldRequired() ?
                            getResources().getString(R.string.choose_location)+" *" : getResources().getString(R.string.choose_location)
                            : ticketConfig.getFieldRequired() ? ticketConfig.getFieldLabel() + " *" : ticketConfig.getFieldLabel();
                    dynamicFieldView.addFieldLabel(fieldLabel);
                    // The location field is built from the whole ticketFieldsListPayload, not from
                    // this config alone.
                    mDynamicField = dynamicFieldView.addLocationField(ticketFieldsListPayload, false, context, getSupportFragmentManager());
                    dynamicFieldView.addFieldDivider();
                    break;
            }
            // This switch runs after the id switch for every config, not instead of it. When the
            // type string also matches, a second view is added and mDynamicField is replaced, so
            // the caller gets the view from this switch.
            if (ticketConfig.getFieldType() != null) {
                switch (ticketConfig.getFieldType()) {

                    case "textfield":
                        Log.i(TAG, "addDynamicViews: case TEXTFIELD");
                        // Unlike ids 1 and 141, this text field is created without the fragment
                        // manager.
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
                        // Generic dropdowns load no remote data, so their progress bar is hidden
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

}
