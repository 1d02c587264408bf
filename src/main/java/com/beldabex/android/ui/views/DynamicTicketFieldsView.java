package com.beldabex.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.model.CreateRequestDetails;
import com.beldabex.android.core.model.FieldLevelsDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.PincodeLocationList;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TicketFieldDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.helper.AssetCategoryImpl;
import com.beldabex.android.ui.helper.AssetImpl;
import com.beldabex.android.ui.helper.AssetModelImpl;
import com.beldabex.android.ui.helper.CategoryImpl;
import com.beldabex.android.ui.helper.ClientAccountsImpl;
import com.beldabex.android.ui.helper.CompanyImpl;
import com.beldabex.android.ui.helper.LocationImpl;
import com.beldabex.android.ui.helper.PriorityImpl;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.LocationFieldValue;
import com.beldabex.android.ui.views.interfaces.TicketFieldsValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing is built by the constructors: activity, the config list, dynamicFieldView and every
 * spinner stay null until initialiseTicketFieldView runs, so that call has to come before
 * setTicketFieldDetails, either validation method or any setDataList callback.
 */
public class DynamicTicketFieldsView extends LinearLayout implements TicketFieldsValue, LoadCreateTicketData {

    private static final String TAG = "DynamicTicketFieldsView";
    private static final String IS_INVALID = "  is Invalid";
    /**
     * Appended to the failing field's label for the dialog shown by both validation methods; a
     * label "Subject" yields "Subject  is Required", with the two spaces kept from this constant.
     */
    private static final String IS_REQUIRED = "  is Required";
    /**
     * Progress bars of the fetched dropdowns, each taken from its DynamicLinearLyout when
     * addDynamicViews builds that field. A bar stays null if its field was never built, and
     * setDataList hides it when results for that field arrive.
     */
    private ProgressBar accPrgsbar, priPrgsbar, catgryPrgsbar, assetCatgryPrgsbar,
            assetModelPrgsbar, assetPrgsbar, compPrgsbar, locPrgsbar;
    /**
     * Spinners for the same dropdowns, looked up by R.id.custom_spinner inside the built field.
     * Both validation methods read priSpinner, catgrySpinner, assetsSpinner and accountSpinner
     * directly rather than the value of the mapped view, and each selection listener reads its own
     * spinner's selected id.
     */
    private DynamicSpinner accountSpinner, priSpinner, catgrySpinner,
            assetCatgrySpinner, assetModelSpinner, assetsSpinner, compSpinner, locSpinner;
    private DynamicFieldView dynamicFieldView;
    /**
     * Holds the fetcher most recently started by addDynamicViews, refreshFields or the asset-count
     * branch of setDataList; every new fetch overwrites it, so only the last one stays referenced
     * here.
     */
    private FetchData fetchDataInstance;
    /**
     * Shared placeholder put at the head of the priority and category lists in setDataList;
     * initialiseViews gives it id -1 and the "--- Select Option ---" title before any field is
     * built. The same instance is reused in every such list, so changing it affects all of them.
     */
    private final FieldOption fieldOption = new FieldOption();
    /**
     * The caller's config list, held as given by initialiseTicketFieldView; getConfigObj,
     * loadFields and the location part checks walk it in its own order, and initialiseViews writes
     * edit values straight into its entries.
     */
    private List<SubmitTicketConfig> ticketFieldsListPayload = new ArrayList<>();
    /**
     * Maps each config that went through addDynamicViews to the view made for it. The value can be
     * null, for instance for location, company or account when the role hides them, or for cc when
     * the plan does not enable it. Only the keys here are validated and submitted, and setDataList
     * stores fetched options on these keys through getRequestConfigObj.
     */
    private Map<SubmitTicketConfig, DynamicField> ticketViewMap = new HashMap<>();
    private Activity activity;
    /**
     * Passed unchanged to each fetcher that takes it and to addLocationField; set from the
     * isAnonymous argument of initialiseTicketFieldView.
     */
    private boolean isAnonymsRequest = false;
    /**
     * Set by initialiseViews when the payload holds any of ids 182, 183, 184, 185, 187 or 190;
     * loadFields adds the id-186 location field only when this is true. It is never set back to
     * false here, so a rebuild through setTicketFieldDetails keeps an earlier true.
     */
    private boolean isLocationFieldNeeded = false;
    /**
     * Chooses how the pincode part (id 182) is checked when the location details are not of type
     * "pincode": when true it is validated like the other parts, when false an empty pincode is
     * stored. It starts false.
     */
    private boolean isVillageEnabled = false;
    /**
     * Running counter that grows by one when a fetch starts in refreshFields or in the priority
     * and category cases of addDynamicViews, and on the first selection event of the linked
     * spinners; it shrinks by one in each setDataList case other than 44.
     */
    private Integer btnClickValue = 0;
    private FragmentManager fragmentManager;
    /**
     * Details of the ticket being edited: initialiseViews copies subject, description and priority
     * from it into the configs, getPincodeLocationDetails and the cc field read it, and
     * isTicketFieldUpdated compares the form against it. Starts as an empty object and is replaced
     * by setTicketFieldDetails or by a non-null argument to isTicketFieldUpdated.
     */
    private TicketFieldDetails ticketFieldDetails = new TicketFieldDetails();
    private CreateRequestDetails.Custom updateCustomField;
    /**
     * Role given to initialiseTicketFieldView; when it equals Constants.ROLE_USER or
     * Constants.ROLE_MANAGER the location, company and account dropdowns are not built, and it is
     * also passed to CategoryImpl.
     */
    private int roleId = 0;
    /**
     * Ids taken from the linked spinners, with -1 meaning nothing chosen; each selection resets
     * the ids below it to -1 before reloading, so a fetch does not carry a model id left from an
     * earlier category. prevAccountId keeps the last account seen so a repeated report of the same
     * account does not reload the asset chain.
     */
    private long assetCatgryId = -1, assetModelId = -1,
            clientId = -1, prevAccountId = -1;
    /**
     * One flag per linked spinner: the first onItemSelected call after the listener is set only
     * raises the flag, so the selection the spinner reports on its own when first filled does not
     * start a reload. assetReqList is passed unchanged to getAssets, and isEditRequest becomes
     * true once setTicketFieldDetails has rebuilt the form.
     */
    private boolean isLocationAdded = false, isCompanyAdded = false,
            isAccountAdded = false, isAssetCatgryAdded = false,
            isAssetModelAdded = false, isAssetAdded = false,
            assetReqList = false, isEditRequest = false;
    /**
     * Filter strings for the fetchers: locQuery and compQuery hold the selected location and
     * company ids as text, for example "12" after picking the entry whose id is 12. The strings
     * below a changed choice are reset to "" before the next reload, so a company change clears
     * accQuery and query but keeps locQuery.
     */
    private String query = "", accQuery = "", locQuery = "", compQuery = "";

    /**
     * The three standard view constructors only log; the form is built later by
     * initialiseTicketFieldView, which is why every field keeps its declared default until then.
     */
    public DynamicTicketFieldsView(Context context) {
        super(context);
        Log.i(TAG, "DynamicTicketFieldsView: #1 constructor method called..");
    }

    public DynamicTicketFieldsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "DynamicTicketFieldsView: #2 constructor method called..");
    }

    public DynamicTicketFieldsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.i(TAG, "DynamicTicketFieldsView: #3 constructor method called..");
    }

    /**
     * Adds the asset group under the R.string.choose_option label: asset category (101), asset
     * model (107) and asset (4) in that fixed order, whatever their order in the payload, then a
     * divider. A config missing from the payload is skipped; one that is present is mapped even
     * when addDynamicViews returns null for it.
     */
    private void addAssetFields() throws BeldabexException {
        dynamicFieldView.addFieldLabel(getResources().getString(R.string.choose_option));
        SubmitTicketConfig assetCtgry = getConfigObj(101);
        if (assetCtgry != null)
            ticketViewMap.put(assetCtgry, addDynamicViews(assetCtgry));
        SubmitTicketConfig assetModel = getConfigObj(107);
        if (assetModel != null)
            ticketViewMap.put(assetModel, addDynamicViews(assetModel));
        SubmitTicketConfig asset = getConfigObj(4);
        if (asset != null)
            ticketViewMap.put(asset, addDynamicViews(asset));
        dynamicFieldView.addFieldDivider();
    }

    /**
     * Adds the customer group under the R.string.choose_user label: location (72), company (73)
     * and account (108) in that order, then a divider. For roles ROLE_USER and ROLE_MANAGER
     * addDynamicViews builds none of the three, but the configs still enter ticketViewMap with
     * null views, and the label and divider are added regardless.
     */
    private void addCustomerFields() throws BeldabexException {
        dynamicFieldView.addFieldLabel(getResources().getString(R.string.choose_user));
        SubmitTicketConfig location = getConfigObj(72);
        if (location != null)
            ticketViewMap.put(location, addDynamicViews(location));
        SubmitTicketConfig company = getConfigObj(73);
        if (company != null)
            ticketViewMap.put(company, addDynamicViews(company));
        SubmitTicketConfig account = getConfigObj(108);
        if (account != null)
            ticketViewMap.put(account, addDynamicViews(account));
        dynamicFieldView.addFieldDivider();
    }

    /**
     * Linear search of the full payload for the first config with this field type id, or null;
     * used to learn whether a field exists at all, even if it was never given a view. If two
     * configs share an id, the earlier one in the list wins.
     */
    private SubmitTicketConfig getConfigObj(int fieldType) {
        for (SubmitTicketConfig pyld : ticketFieldsListPayload) {
            if (pyld.getFieldTypeId() == fieldType) {
                return pyld;
            }
        }
        return null;
    }

    private List<FieldLevelsDetails> getFieldLevelsDetailsInCustomLevel(List<FieldLevelsDetails> levelsDetails) {
        List<FieldLevelsDetails> detailsList = new ArrayList<>();
        for (FieldLevelsDetails details : levelsDetails) {
            Log.i(TAG, "getFieldLevelsDetailsInCustomLevel: custom level details fetching : details >> " + details.toString());
            FieldLevelsDetails levelsDetails1 = new FieldLevelsDetails(details.getFieldTypeId(), details.getFieldLabel(),
                    details.getFieldName(), false, details.getFieldLabel(), details.getFieldType(), details.getFieldTypeId(),
                    details.getFieldData());
            detailsList.add(levelsDetails1);
            if (details.getLevelDetailsList() != null && details.getLevelDetailsList().size() > 0) {
                Log.i(TAG, "getFieldLevelsDetailsInCustomLevel: this level have another sub level available : details >> " + details.getLevelDetailsList().size());
                List<FieldLevelsDetails> levelsDetailsList = getFieldLevelsDetailsInCustomLevel(details.getLevelDetailsList());
                detailsList.addAll(levelsDetailsList);
            }
        }
        return detailsList;
    }

    /**
     * Builds location details from the ticket being edited, used only to prefill the id-186 field
     * in edit mode.
     */
    private PincodeLocationList.PincodeLocationDetails getPincodeLocationDetails() {
        Log.i(TAG, "getPincodeLocationDetails: method called..");
        PincodeLocationList.PincodeLocationDetails locationDetails = new PincodeLocationList.PincodeLocationDetails();
        locationDetails.setCountry(ticketFieldDetails.getCountry());
        locationDetails.setState(ticketFieldDetails.getState());
        locationDetails.setDistrict(ticketFieldDetails.getDistrict());
        locationDetails.setTaluk(ticketFieldDetails.getTaluk());
        locationDetails.setVillage(ticketFieldDetails.getVillage());
        locationDetails.setPincode(ticketFieldDetails.getPincode());
        // Marked "custom" rather than "pincode", so if the field reports these details back with
        // this type, the pincode part is checked through the isVillageEnabled branch instead of
        // the branch that copies every location part from a filled pincode.
        locationDetails.setType("custom");
        return locationDetails;
    }

    /**
     * Like getConfigObj but searches only configs that have an entry in ticketViewMap. HashMap key
     * order is unspecified, so with duplicate ids which config is returned is not fixed.
     * setDataList uses it so fetched options land on the config that validation reads.
     */
    private SubmitTicketConfig getRequestConfigObj(int fieldType) {
        for (SubmitTicketConfig pyld : ticketViewMap.keySet()) {
            if (pyld.getFieldTypeId() == fieldType) {
                return pyld;
            }
        }
        return null;
    }

    /**
     * Asks the window to keep the soft keyboard hidden from now on; it requires activity to be
     * set, and each validation branch calls it before reading its field.
     */
    private void hideKeyboard() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Builds the whole form: scans the payload for location parts and, in edit mode, copies stored
     * values into the configs, sets up the shared placeholder, lets loadFields add every field to
     * dynamicFieldView, and only then attaches the inflated root to this layout.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        // Inflated without attaching, so the fields are added to dynamicFieldView while it is
        // detached and addView at the end attaches the finished tree once.
        View root = LayoutInflater.from(activity).inflate(R.layout.dynamic_ticket_fields_view, this, false);
        dynamicFieldView = root.findViewById(R.id.dynamic_ticket_fields_dynamic_field_view);
        for (SubmitTicketConfig pyld : ticketFieldsListPayload) {
            Log.i(TAG, "initialiseViews: fieldLabel: " + pyld.getFieldLabel() + ", fieldId: " + pyld.getFieldTypeId() +
                    ", fieldTitle: " + pyld.getFieldTitle() + ", fieldType: " + pyld.getFieldType() + ", getFieldRequired: " +
                    pyld.getFieldRequired() + ", fieldDeleted: " + pyld.getFieldDelete() + ", fieldDisabled: " + pyld.getFieldDisabled()
                    + ", isAgentOnly: " + pyld.getAgentOnly());
            // These ids are the location parts that the id-186 checks later read as pincode,
            // country, state, district, taluk and village; any one of them marks the location
            // field as needed, and since the flag is only raised here one match is enough.
            if (pyld.getFieldTypeId().equals(182) || pyld.getFieldTypeId().equals(183) ||
                    pyld.getFieldTypeId().equals(184) || pyld.getFieldTypeId().equals(185) ||
                    pyld.getFieldTypeId().equals(190) || pyld.getFieldTypeId().equals(187)) {
                isLocationFieldNeeded = true;
            }
            if (pyld.getFieldTypeId().equals(187)) {
                isVillageEnabled = false;
            }
            Log.i(TAG, "initialiseViews: isLocationNeeded >> " + isLocationFieldNeeded + " , isVillageEnabled >> " + isVillageEnabled);
            Log.i(TAG, "initialiseViews: isEdit request >> " + isEditRequest);
            // Edit mode only: subject (1), description (2) and priority (5) are copied from
            // ticketFieldDetails into both the data and the value of the config; addDynamicViews
            // reads the value for ids 1 and 2 and the data in its field-type branches. An empty
            // stored value takes the continue and leaves the config as it was.
            if (isEditRequest) {
                if (pyld.getFieldTypeId() == 1) {
                    if (CommonUtils.checkIsEmpty(ticketFieldDetails.getSubject()))
                        continue;
                    pyld.setFieldData(ticketFieldDetails.getSubject());
                    pyld.setFieldValue(ticketFieldDetails.getSubject());
                } else if (pyld.getFieldTypeId() == 2) {
                    if (CommonUtils.checkIsEmpty(ticketFieldDetails.getDescription()))
                        continue;
                    pyld.setFieldData(ticketFieldDetails.getDescription());
                    pyld.setFieldValue(ticketFieldDetails.getDescription());
                } else if (pyld.getFieldTypeId() == 5) {
                    if (!CommonUtils.checkIsEmpty(ticketFieldDetails.getPriority())) {
                        pyld.setFieldData(ticketFieldDetails.getPriority());
                        pyld.setFieldValue(ticketFieldDetails.getPriority());
                    } else
                        continue;
                }
            }
        }
        // Titled and given id -1 before loadFields, so the placeholder is ready before any fetch
        // started there reports back through setDataList. Options with id -1 are passed over when
        // validation maps a spinner title to an id.
        fieldOption.setOptionTitle("--- Select Option ---");
        fieldOption.setOptionValue("--- Select Option ---");
        fieldOption.setOptionId(-1);
        loadFields();
        addView(root);
    }

    private boolean isFieldTypeIdAvailable(List<FieldLevelsDetails> levelsDetails, Integer fieldTypeId) {
        boolean isAvailable = false;
        for (FieldLevelsDetails details : levelsDetails) {
            if (details.getFieldTypeId().equals(fieldTypeId)) {
                isAvailable = true;
                break;
            }
        }
        return isAvailable;
    }

    /**
     * Walks the payload in order and adds one view per config, except for the grouped ids: 72, 73,
     * 101 and 107 are not added here, because the customer group is added when the account config
     * (108) is reached and the asset group when the asset config (4) is reached. So without a 108
     * config no location or company dropdown appears, and without a 4 config no asset category or
     * model dropdown appears.
     */
    private void loadFields() {
        for (SubmitTicketConfig configPayload : ticketFieldsListPayload) {
            if (configPayload.getFieldTypeId() == 72) {
                //location config
                Log.i(TAG, "initialiseViews: ticket fields location dropdown called..");
            } else if (configPayload.getFieldTypeId() == 73) {
                //company config
                Log.i(TAG, "initialiseViews: ticket fields company dropdown called..");
            } else if (configPayload.getFieldTypeId() == 108) {
                Log.i(TAG, "initialiseViews: ticket fields account dropdown called..");
                //add customer fields
                addCustomerFields();
            } else if (configPayload.getFieldTypeId() == 101) {
                Log.i(TAG, "initialiseViews: ticket fields asset category dropdown called..");
            } else if (configPayload.getFieldTypeId() == 107) {
                Log.i(TAG, "initialiseViews: ticket fields asset model dropdown called..");
            } else if (configPayload.getFieldTypeId() == 4) {
                //add asset fields
                addAssetFields();
            } else {
                //load other ticket fields
                if (configPayload.getFieldType().equals("agree")) {
                    // An "agree" field is added only when it has options; with null or empty
                    // options it gets no view and so is neither validated nor submitted.
                    if (configPayload.getFieldOptions() != null && configPayload.getFieldOptions().size() > 0) {
                        ticketViewMap.put(configPayload, addDynamicViews(configPayload));
                    }
                } else if (configPayload.getFieldTypeId().equals(186)) {
                    // The location field is added only if initialiseViews found a part id; the
                    // part configs themselves go through the final branch like any other config.
                    if (isLocationFieldNeeded) {
                        ticketViewMap.put(configPayload, addDynamicViews(configPayload));
                    }
                } else {
                    // Every other config is mapped to whatever addDynamicViews returns, which is
                    // null when neither its id nor its type matches a case.
                    ticketViewMap.put(configPayload, addDynamicViews(configPayload));
                }
            }
        }
    }

    /**
     * Replaces a spinner's adapter with a placeholder entry of id -1 followed by the given
     * options; setDataList uses it for the linked dropdowns. The fieldTypeId argument only appears
     * in the log.
     */
    private void populateSpinner(DynamicSpinner dynamicSpinner, List<FieldOption> optionList, int fieldTypeId) {
        Log.i(TAG, "populateSpinner:options " + (optionList == null ? "null" : optionList.size()) + " , fieldId >> " + fieldTypeId);
        List<FieldOption> options = new ArrayList<>();
        // This local placeholder shadows the shared fieldOption field, so each call gets its own
        // first entry and the title set below does not leak into other spinners.
        FieldOption fieldOption = new FieldOption();
        fieldOption.setOptionId(-1);
        options.add(fieldOption);
        // Example: three options give four entries, the first titled "--- Select Option ---", and
        // the spinner is enabled; a null or empty list gives one entry titled "--- No Option ---"
        // and a disabled spinner, which is how case 44 of setDataList shows that no assets exist.
        if (optionList != null && optionList.size() >= 1) {
            fieldOption.setOptionTitle("--- Select Option ---");
            options.addAll(optionList);
            dynamicSpinner.setEnabled(true);
        } else {
            dynamicSpinner.setEnabled(false);
            fieldOption.setOptionTitle("--- No Option ---");
        }
        DynamicSpinner.SpinnerAdapter spinnerAdapter = new DynamicSpinner.SpinnerAdapter(activity, options);
        dynamicSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the dropdown one step below the given id: 72 reloads companies, 73 accounts, 108
     * asset categories, 101 asset models and 107 assets. Each case disables the target spinner and
     * shows its progress bar; populateSpinner enables it again when a non-empty list arrives.
     * Callers pass the id whose next step should reload, which is why the location listener passes
     * 73 to reach accounts directly when no company field exists.
     */
    private void refreshFields(int fieldType) {
        Log.i(TAG, "refreshFields: fieldId: " + fieldType + ", clientId: " + clientId + ", locQuery: " + locQuery +
                ", compQuery: " + compQuery + ", assetCatgryId: " + assetCatgryId + ", assetModelId: " + assetModelId);
        switch (fieldType) {
            // Called from the location listener when a company field exists.
            case 72: {
                btnClickValue += 1;
                Log.i(TAG, "LOCATION: refreshFields: ");
                compSpinner.setEnabled(false);
                compPrgsbar.setVisibility(VISIBLE);
                // The variable holds a CompanyImpl, filtered by the current compQuery and
                // locQuery; after a location change compQuery has just been reset to "".
                CompanyImpl locationImpl = new CompanyImpl(activity, compQuery, locQuery, false);
                fetchDataInstance = locationImpl;
                locationImpl.fetchDataList(this);
                break;
            }
            // Called after a company choice, or after a location choice when there is no company
            // field.
            case 73: {
                btnClickValue += 1;
                Log.i(TAG, "COMPANY: refreshFields: ");
                accountSpinner.setEnabled(false);
                accPrgsbar.setVisibility(VISIBLE);
                // Accounts are filtered by all three query strings at once.
                ClientAccountsImpl clientAccountsImpl = new ClientAccountsImpl(activity, accQuery, locQuery, compQuery, false);
                fetchDataInstance = clientAccountsImpl;
                clientAccountsImpl.fetchDataList(this);
                break;
            }
            // Called when the account changes and an asset category field exists; the chain
            // restarts from categories, so model and asset wait for a new category choice.
            case 108: {
                btnClickValue += 1;
                Log.i(TAG, "ACCOUNT: refreshFields: prevAccountId: " + prevAccountId + ", currentVal: " + accountSpinner.getSelectedItemId());
                assetCatgrySpinner.setEnabled(false);
                assetCatgryPrgsbar.setVisibility(VISIBLE);
                Log.i(TAG, "refreshFields: CliendId" + clientId);
                // clientId is the account id chosen in accountSpinner, or -1 when none is chosen.
                AssetCategoryImpl assetCategoryImpl = new AssetCategoryImpl(activity, clientId, false, isAnonymsRequest);
                fetchDataInstance = assetCategoryImpl;
                assetCategoryImpl.fetchDataList(this);
                break;
            }
            // Called after a category choice when a model field exists, or after an account change
            // when only the model and asset fields exist.
            case 101: {
                btnClickValue += 1;
                Log.i(TAG, "ASSET_CATEGORY: refreshFields:  currentVal: " + (assetCatgrySpinner == null ? "null val" : assetCatgrySpinner.getSelectedItemId()));
                assetModelSpinner.setEnabled(false);
                assetModelPrgsbar.setVisibility(VISIBLE);
                // Models are filtered by both the chosen category and the chosen account.
                AssetModelImpl assetModelImpl = new AssetModelImpl(activity, assetCatgryId, clientId, false, isAnonymsRequest);
                this.fetchDataInstance = assetModelImpl;
                assetModelImpl.fetchDataList(this);
                break;
            }
            // Called after a model choice, or after a category choice when there is no model
            // field.
            case 107: {
                btnClickValue += 1;
                Log.i(TAG, "ASSET_MODEL: refreshFields: currentVal: " + (assetModelSpinner == null ? "null val" : assetModelSpinner.getSelectedItemId()));
                assetsSpinner.setEnabled(false);
                assetPrgsbar.setVisibility(View.VISIBLE);
                AssetImpl asset = new AssetImpl(activity, false, isAnonymsRequest);
                fetchDataInstance = asset;
                asset.fetchDataList(this);
                // The asset fetcher is given this view through fetchDataList and then started with
                // getAssets, the same two calls in the same order as in addDynamicViews case 4 and
                // setDataList case 44, with query and assetReqList passed unchanged.
                asset.getAssets(query, assetReqList, assetCatgryId, assetModelId, clientId);
                break;
            }
            default:
                Log.i(TAG, "refreshFields: invalid option");
                break;
        }
    }

    private void reloadView() {
        Log.e(TAG, "reloadView: dynamic ticket fields reload method called..");
    }

    @Override
    public int getIntegerValue() {
        return 0;
    }

    /**
     * Builds and returns the view for one config, first by field type id and then by field type
     * string, prefilling it from the config or from ticketFieldDetails. Dropdowns whose options
     * come from the server also get their spinner and progress bar stored in fields and start
     * their first fetch here. Returns null for a null config, for ids 72, 73 and 108 when the role
     * hides them, for cc when the plan disables it, and when nothing matches.
     */
    public DynamicField addDynamicViews(SubmitTicketConfig configPayload) throws BeldabexException {
        //load the dynamic view for the config and assign its value
        DynamicField dynamicField = null;
        if (configPayload != null) {
            Log.i(TAG, "addDynamicViews: fieldID :" + configPayload.getFieldTypeId() + ", fieldNAME :"
                    + configPayload.getFieldLabel() + ", fieldTYPE :" + configPayload.getFieldType());
            switch (configPayload.getFieldTypeId()) {
                case 1: {
                    Log.i(TAG, "addDynamicViews:1 " + configPayload.getFieldLabel() + ", " + configPayload.getFieldTitle());
                    dynamicField = dynamicFieldView.addTextField(configPayload, activity, fragmentManager);
                    // Edit mode puts the stored subject into the config value, so this shows it;
                    // the second check also rejects a value whose text form is empty.
                    if (!CommonUtils.checkIsEmpty(configPayload.getFieldValue()) && !CommonUtils.checkIsEmpty(configPayload.getFieldValue().toString()))
                        dynamicField.setValue(configPayload.getFieldValue().toString());
                    break;
                }
                case 2: {
                    Log.i(TAG, "addDynamicViews:2 " + configPayload.getFieldLabel() + ", " + configPayload.getFieldTitle());
                    dynamicField = dynamicFieldView.addTextArea(configPayload, activity);
                    // The stored description is HTML-decoded twice before display, for example
                    // "&amp;lt;b&amp;gt;" becomes "&lt;b&gt;" and then "<b>" as text.
                    // isTicketFieldUpdated decodes the stored copy the same way before comparing,
                    // so an untouched description compares equal.
                    if (!CommonUtils.checkIsEmpty(configPayload.getFieldValue()) && !CommonUtils.checkIsEmpty(configPayload.getFieldValue().toString()))
                        dynamicField.setValue(Html.fromHtml(Html.fromHtml(configPayload.getFieldValue().toString()).toString()).toString());
                    break;
                }
                case 4: {
                    Log.i(TAG, "addDynamicViews:4" + configPayload.getFieldLabel() + ", " + configPayload.getFieldTitle());
                    // Asset dropdown: its spinner and progress bar are found inside the returned
                    // DynamicLinearLyout and kept in fields, because refreshFields, setDataList
                    // and both validators reach the spinner directly.
                    dynamicField = dynamicFieldView.addDropdownList(configPayload, activity, fragmentManager);
                    if (dynamicField != null) {
                        assetPrgsbar = ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar);
                        assetsSpinner = ((DynamicLinearLyout) dynamicField).findViewById(R.id.custom_spinner);
                        assetsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Selecting an asset changes no filter; only the first event
                                // raises isAssetAdded and the counter.
                                if (isAssetAdded) {
                                    Log.i(TAG, "assets: onItemSelected: pos: " + i + ", id: " + l +
                                            ", selectedItemId: " + assetsSpinner.getSelectedItemId());
                                } else {
                                    btnClickValue += 1;
                                    isAssetAdded = true;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        // The first asset fetch runs with the filters as they are now, which are
                        // "" and -1 unless the linked spinners already picked values; later loads
                        // come from refreshFields(107) and from case 44 of setDataList.
                        AssetImpl assetImpl = new AssetImpl(activity, false, isAnonymsRequest);
                        fetchDataInstance = assetImpl;
                        assetImpl.fetchDataList(this);
                        assetImpl.getAssets(query, assetReqList, assetCatgryId, assetModelId, clientId);
                    } else {
                        Log.e(TAG, "addDynamicViews:4-> mDynamicField is null");
                    }
                    break;
                }
                case 5: {//priority
                    // Counted at the start of the priority fetch and taken off again in
                    // setDataList case 5.
                    btnClickValue += 1;
                    Log.i(TAG, "addDynamicViews: 5 (Priority) " + configPayload.getFieldLabel() + ", " + configPayload.getFieldTitle());
                    dynamicField = dynamicFieldView.addDropdownList(configPayload, activity, fragmentManager);
                    if (dynamicField != null) {
                        priPrgsbar = ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar);
                        priSpinner = ((DynamicLinearLyout) dynamicField).findViewById(R.id.custom_spinner);
                        priSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        // The progress bar stays visible until setDataList case 5 hides it,
                        // whatever status that call carries.
                        priPrgsbar.setVisibility(VISIBLE);
                        PriorityImpl priorityImpl = new PriorityImpl(activity, false, isAnonymsRequest);
                        fetchDataInstance = priorityImpl;
                        priorityImpl.fetchDataList(this);
                    }
                    break;
                }
                case 16: {//tkt request category
                    btnClickValue += 1;
                    Log.i(TAG, "addDynamicViews: 16 (category) " + configPayload.getFieldLabel() + ", " + configPayload.getFieldTitle());
                    dynamicField = dynamicFieldView.addDropdownList(configPayload, activity, fragmentManager);
                    if (dynamicField != null) {
                        catgryPrgsbar = ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar);
                        catgrySpinner = ((DynamicLinearLyout) dynamicField).findViewById(R.id.custom_spinner);
                        catgrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        catgryPrgsbar.setVisibility(VISIBLE);
                        // The category fetch depends on roleId as well as the anonymity flag.
                        CategoryImpl category = new CategoryImpl(activity, roleId, false, isAnonymsRequest);
                        fetchDataInstance = category;
                        category.fetchDataList(this);
                    }
                    break;
                }
                case 72: {
                    Log.i(TAG, "addDynamicViews: 72 " + configPayload.getFieldLabel() + ", " + configPayload.getFieldTitle());
                    // Location, company and account dropdowns are built only for roles other than
                    // ROLE_USER and ROLE_MANAGER; for those two roles dynamicField stays null and
                    // no fetch starts.
                    if (!(roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER)) {
                        dynamicField = dynamicFieldView.addDropdownList(configPayload, activity, fragmentManager);
                        if (dynamicField != null) {
                            locPrgsbar = ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar);
                            locSpinner = ((DynamicLinearLyout) dynamicField).findViewById(R.id.custom_spinner);
                            locSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // After the first event, picking a location clears every
                                    // choice below it (account, asset category, model, search text
                                    // and the company and account filters) before reloading.
                                    if (isLocationAdded) {
                                        Log.i(TAG, "location: onItemSelected: pos: " + i + ", id: " + l +
                                                ", selectedItemId: " + locSpinner.getSelectedItemId());
                                        locQuery = "" + locSpinner.getSelectedItemId();
                                        clientId = -1;
                                        assetCatgryId = -1;
                                        assetModelId = -1;
                                        accQuery = "";
                                        compQuery = "";
                                        query = "";
                                        // Example: with a company config present,
                                        // refreshFields(72) reloads companies for the new
                                        // locQuery; with none, refreshFields(73) skips straight to
                                        // reloading accounts.
                                        refreshFields(getConfigObj(73) == null ? 73 : 72);
                                    } else {
                                        isLocationAdded = true;
                                        btnClickValue += 1;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            Log.i(TAG, "addDynamicViews: method called for location ");
                            // The initial location load uses locQuery, which is "" on a first
                            // build.
                            LocationImpl locationImpl = new LocationImpl(activity, locQuery, false);
                            fetchDataInstance = locationImpl;
                            locationImpl.fetchDataList(this);
                        }
                    }
                    break;
                }
                case 73: {
                    Log.i(TAG, "addDynamicViews:73 or 149 " + configPayload.getFieldLabel() + ", " + configPayload.getFieldTitle());
                    if (!(roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER)) {
                        dynamicField = dynamicFieldView.addDropdownList(configPayload, activity, fragmentManager);
                        if (dynamicField != null) {
                            compPrgsbar = ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar);
                            compSpinner = ((DynamicLinearLyout) dynamicField).findViewById(R.id.custom_spinner);
                            compSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    if (isCompanyAdded) {
                                        Log.i(TAG, "company: onItemSelected: pos: " + i + ", id: " + l +
                                                ", selectedItemId: " + compSpinner.getSelectedItemId());
                                        // Picking a company keeps locQuery but clears account and
                                        // asset choices, then reloads accounts filtered by
                                        // location and company.
                                        compQuery = "" + compSpinner.getSelectedItemId();
                                        clientId = -1;
                                        assetCatgryId = -1;
                                        assetModelId = -1;
                                        accQuery = "";
                                        query = "";
                                        refreshFields(73);
                                    } else {
                                        isCompanyAdded = true;
                                        btnClickValue += 1;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            CompanyImpl companyImpl = new CompanyImpl(activity, compQuery, locQuery, false);
                            fetchDataInstance = companyImpl;
                            companyImpl.fetchDataList(this);
                        }
                    }
                    break;
                }
                case 101: {
                    Log.i(TAG, "addDynamicViews:101 " + configPayload.getFieldLabel() + ", " + configPayload.getFieldTitle());
                    dynamicField = dynamicFieldView.addDropdownList(configPayload, activity, fragmentManager);
                    if (dynamicField != null) {
                        assetCatgryPrgsbar = ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar);
                        assetCatgrySpinner = ((DynamicLinearLyout) dynamicField).findViewById(R.id.custom_spinner);
                        assetCatgrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                if (isAssetCatgryAdded) {
                                    Log.i(TAG, "assetCategory: onItemSelected: pos: " + i + ", id: " + l +
                                            ", selectedItemId: " + assetCatgrySpinner.getSelectedItemId());
                                    // Picking a category clears only the model and the search
                                    // text; the account in clientId is kept so the next list stays
                                    // within that account.
                                    assetCatgryId = assetCatgrySpinner.getSelectedItemId();
                                    assetModelId = -1;
                                    query = "";
                                    Log.i(TAG, "selected: currentVal: " + (assetCatgrySpinner == null ? "null val" : assetCatgrySpinner.getSelectedItemId()));
                                    // Example: with no model config, refreshFields(107) reloads
                                    // assets for the new category at once; with one,
                                    // refreshFields(101) reloads models and assets wait for a
                                    // model choice.
                                    refreshFields(getConfigObj(107) == null ? 107 : 101);
                                } else {
                                    isAssetCatgryAdded = true;
                                    btnClickValue += 1;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        Log.i(TAG, "addDynamicViews: CliendId" + clientId);
                        AssetCategoryImpl assetCategoryImpl = new AssetCategoryImpl(activity, clientId, false, isAnonymsRequest);
                        fetchDataInstance = assetCategoryImpl;
                        assetCategoryImpl.fetchDataList(this);
                    }
                    break;
                }
                case 107: {
                    Log.i(TAG, "addDynamicViews:107" + configPayload.getFieldLabel() + ", " + configPayload.getFieldTitle());
                    dynamicField = dynamicFieldView.addDropdownList(configPayload, activity, fragmentManager);
                    if (dynamicField != null) {
                        assetModelPrgsbar = ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar);
                        assetModelSpinner = ((DynamicLinearLyout) dynamicField).findViewById(R.id.custom_spinner);
                        assetModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                if (isAssetModelAdded) {
                                    Log.i(TAG, "assetModel: onItemSelected: pos: " + i + ", id: " + l +
                                            ", selectedItemId: " + assetModelSpinner.getSelectedItemId());
                                    assetModelId = assetModelSpinner.getSelectedItemId();
                                    query = "";
                                    Log.i(TAG, "selected: currentVal: " + (assetModelSpinner == null ? "null val" : assetModelSpinner.getSelectedItemId()));
                                    // Picking a model keeps category and account and reloads
                                    // assets under all three filters.
                                    refreshFields(107);
                                } else {
                                    isAssetModelAdded = true;
                                    btnClickValue += 1;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        AssetModelImpl assetModelImpl = new AssetModelImpl(activity, assetCatgryId, clientId, false, isAnonymsRequest);
                        fetchDataInstance = assetModelImpl;
                        assetModelImpl.fetchDataList(this);
                    }
                    break;
                }
                case 108: {
                    Log.i(TAG, "addDynamicViews:108 or 150" + configPayload.getFieldLabel() + ", " + configPayload.getFieldTitle());
                    if (!(roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER)) {
                        dynamicField = dynamicFieldView.addDropdownList(configPayload, activity, fragmentManager);
                        if (dynamicField != null) {
                            accPrgsbar = ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar);
                            accountSpinner = ((DynamicLinearLyout) dynamicField).findViewById(R.id.custom_spinner);
                            accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    if (isAccountAdded) {
                                        Log.i(TAG, "account: onItemSelected: pos: " + i + " id: " + l +
                                                ", selectedItemId: " + accountSpinner.getSelectedItemId() + ", optionvalue= " + accountSpinner.getValue());
                                        // clientId takes the account's id, which the asset
                                        // category, model and asset fetchers then filter by.
                                        clientId = accountSpinner.getSelectedItemId();
                                        assetCatgryId = -1;
                                        assetModelId = -1;
                                        accQuery = "";
                                        query = "";
                                        Log.i(TAG, "selected: prevAccountId: " + prevAccountId + ", currentVal: " + accountSpinner.getSelectedItemId());
                                        // Example: if account 7 is reported again after it was
                                        // already handled, prevAccountId is 7 and nothing reloads.
                                        // When it changes, asset categories reload if that field
                                        // exists, else models reload if that field exists, else
                                        // nothing reloads.
                                        if (prevAccountId != accountSpinner.getSelectedItemId()) {
                                            if (getConfigObj(101) != null)
                                                refreshFields(108);
                                            else if (getConfigObj(107) != null)
                                                refreshFields(101);
                                        }
                                        prevAccountId = accountSpinner.getSelectedItemId();
                                    } else {
                                        isAccountAdded = true;
                                        btnClickValue += 1;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            // The first account load uses whatever accQuery, locQuery and
                            // compQuery hold at build time.
                            ClientAccountsImpl clientAccountsImpl = new ClientAccountsImpl(activity, accQuery, locQuery, compQuery, false);
                            fetchDataInstance = clientAccountsImpl;
                            clientAccountsImpl.fetchDataList(this);
                        }
                    }
                    break;
                }
                case 137: {
                    Log.i(TAG, "loadTicketFields: cc filed id its come is create ticket");
                    // The cc field exists only when the plan details report cc-follow enabled;
                    // otherwise null is returned, ticketViewMap holds null for this config, and
                    // both validators skip it.
                    if (BeldabexCore.getPlanDetails().isCcFollowEnabled()) {
                        Log.i(TAG, "loadTicketFields: cc followers is enabled in plan details");
                        dynamicField = dynamicFieldView.addCCsLayoutItems(configPayload, fragmentManager, activity);
                        // Stored ccs from the ticket being edited are shown here; on a new ticket
                        // they are empty unless ticketFieldDetails was set.
                        if (!CommonUtils.checkIsEmpty(ticketFieldDetails.getCcs())) {
                            Log.i(TAG, "addDynamicViews: cc field value is not null");
                            dynamicField.setValue(ticketFieldDetails.getCcs());
                        }
                    } else {
                        Log.i(TAG, "loadTicketFields: cc followers is not enabled in plan details");
                    }
                    break;
                }
                case 186: {
                    //add Location field
                    Log.i(TAG, "addDynamicViews: 186 " + configPayload.getFieldLabel() + ", " + configPayload.getFieldTitle());
                    // The label falls back to R.string.choose_location when the config label is
                    // empty, and gets " *" when the field is required; for example a required
                    // field labelled "Site" shows "Site *".
                    dynamicFieldView.addFieldLabel(CommonUtils.checkIsEmpty(configPayload.getFieldLabel()) ?
                            (!configPayload.getFieldRequired() ? getResources().getString(R.string.choose_location) :
                                    getResources().getString(R.string.choose_location) + " *") : (!configPayload.getFieldRequired() ? configPayload.getFieldLabel() : configPayload.getFieldLabel() + " *"));
                    // The location widget receives the whole payload, not just this config, since
                    // the part fields (182 and the rest) live in other configs.
                    dynamicField = dynamicFieldView.addLocationField(ticketFieldsListPayload, isAnonymsRequest, activity, fragmentManager);
                    // In edit mode the widget is prefilled from the stored ticket and a divider
                    // follows; a new ticket gets no divider here.
                    if (isEditRequest) {
                        ((LocationFieldValue) dynamicField).setLocationFieldDetails(getPincodeLocationDetails());
                        dynamicFieldView.addFieldDivider();
                    }
                    break;
                }
            }
            //the field type is checked for every config, after the field id
            if (configPayload.getFieldType() != null) {
                // This second switch runs for every config whose type is not null, after the id
                // switch; when the type matches a case, the view built here becomes the returned
                // result in place of the one from the id switch. Values come from the config's
                // field data, which initialiseViews fills in edit mode for ids 1, 2 and 5.
                switch (configPayload.getFieldType()) {
                    case "textfield":
                    case "text":
                    case "number":
                    case "decimal": {
                        Log.i(TAG, "addDynamicViews: case TEXTFIELD");
                        dynamicField = dynamicFieldView.addTextField(configPayload, activity);
                        // Both checks are needed: the data object must be non-empty and so must
                        // its text form.
                        if (!CommonUtils.checkIsEmpty(configPayload.getFieldData()) && !CommonUtils.checkIsEmpty(configPayload.getFieldData().toString())) {
                            dynamicField.setValue(configPayload.getFieldData().toString());
                        }
                        break;
                    }
                    case "textarea":
                    case "froala":
                    case "paragraph": {
                        Log.i(TAG, "addDynamicViews: case TEXTAREA");
                        dynamicField = dynamicFieldView.addTextArea(configPayload, activity);
                        if (!CommonUtils.checkIsEmpty(configPayload.getFieldData()) && !CommonUtils.checkIsEmpty(configPayload.getFieldData().toString()))
                            dynamicField.setValue(configPayload.getFieldData().toString());
                        break;
                    }
                    case "dropdown": {
                        Log.i(TAG, "addDynamicViews: case DROPDOWN" + configPayload.getFieldTypeId() + ", " + configPayload.getFieldType());
                        // Plain dropdowns carry their options in the config, so no fetch starts
                        // and the progress bar is hidden at once.
                        dynamicField = dynamicFieldView.addDropdownList(configPayload, activity, fragmentManager);
                        ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar).setVisibility(GONE);
                        if (!CommonUtils.checkIsEmpty(configPayload.getFieldData()) && !CommonUtils.checkIsEmpty(configPayload.getFieldData().toString()))
                            dynamicField.setValue(configPayload.getFieldData().toString());
                        break;
                    }
                    case "date": {
                        Log.i(TAG, "addDynamicViews: pick date...");
                        dynamicField = dynamicFieldView.addDateField(configPayload);
                        // The date goes through CommonUtils.initialiseDateField together with the
                        // field name, not through setValue.
                        if (!CommonUtils.checkIsEmpty(configPayload.getFieldData()) && !CommonUtils.checkIsEmpty(configPayload.getFieldData().toString()))
                            CommonUtils.initialiseDateField(configPayload.getFieldData().toString(), dynamicField, configPayload.getFieldName());
                        break;
                    }
                    case "email": {
                        Log.i(TAG, "addDynamicViews: case EMAIL.");
                        dynamicField = dynamicFieldView.addEmailField(configPayload, activity);
                        if (!CommonUtils.checkIsEmpty(configPayload.getFieldData()) && !CommonUtils.checkIsEmpty(configPayload.getFieldData().toString())) {
                            dynamicField.setValue(configPayload.getFieldData().toString());
                        }
                        break;
                    }
                    case "agree": {
                        Log.i(TAG, "addDynamicViews: case AGREE.");
                        dynamicField = dynamicFieldView.addAgreeField(configPayload, activity);
                        if (!CommonUtils.checkIsEmpty(configPayload.getFieldData()) && !CommonUtils.checkIsEmpty(configPayload.getFieldData().toString()))
                            dynamicField.setValue(configPayload.getFieldData().toString());
                        break;
                    }
                    case "nested_field": {
                        Log.i(TAG, "addDynamicViews: case NESTEDFIELD");
                        dynamicField = dynamicFieldView.addNestedField(configPayload, fragmentManager, activity, false);
                        // A nested field with sub-levels is built from them and gets no value
                        // here; only a nested field without levels is prefilled from its data.
                        if (configPayload.getLevelDetailsList() != null && configPayload.getLevelDetailsList().size() > 0) {
                            Log.i(TAG, "addDynamicViews: case NESTED_FIELD : sub level details not null : size >> " + configPayload.getLevelDetailsList().size() + " ," +
                                    "levels details >> " + configPayload.getLevelDetailsList().toString());
                        } else {
                            Log.i(TAG, "addDynamicViews: case NESTED_FIELD : levels details null in this nested field");
                            if (!CommonUtils.checkIsEmpty(configPayload.getFieldData()) && !CommonUtils.checkIsEmpty(configPayload.getFieldData().toString()))
                                dynamicField.setValue(configPayload.getFieldData().toString());
                        }
                        break;
                    }
                    case "radio": {
                        Log.i(TAG, "addDynamicViews: RADIO ...  field Label: " + configPayload.getFieldLabel() + ",fieldName: "
                                + configPayload.getFieldName() + ", orgName: " + configPayload.getFieldOrgName() + ", placeHolder: "
                                + configPayload.getFieldPlaceholder() + ", fieldTitle: " + configPayload.getFieldTitle() + ", " +
                                "fieldType; " + configPayload.getFieldType() + ", expanded: " + configPayload.getExpanded() + ", fieldOptions: "
                                + configPayload.getFieldOptions() + ", fieldValue; " + configPayload.getFieldValue() + ", fieldId; "
                                + configPayload.getFieldId() + ", fieldData: " + configPayload.getFieldData());
                        // Radio fields are built from the config alone; no value is set here.
                        dynamicField = dynamicFieldView.addRadioField(configPayload);
                        break;
                    }
                    case "checkbox": {
                        Log.i(TAG, "addDynamicViews: case CHECKBOX");
                        dynamicField = dynamicFieldView.addCheckbox(configPayload);
                        if (!CommonUtils.checkIsEmpty(configPayload.getFieldData()) && !CommonUtils.checkIsEmpty(configPayload.getFieldData().toString())) {
                            // Only the exact text "true" checks the box; any other data leaves it
                            // unchecked.
                            if (configPayload.getFieldData().toString().equals("true")) {
                                dynamicField.setValue("true");
                            }
                        }
                        break;
                    }
                }
            }
        } else {
            Log.e(TAG, "addDynamicViews: ticketConfig is null");
        }
        return dynamicField;
    }

    @Override
    public String getValue() {
        return null;
    }

    /**
     * Entry point: stores what the form depends on and builds it. It must run before any other
     * public method of this view, because initialiseViews, the fetchers and the validators all use
     * activity, fragmentManager and the config list set here.
     */
    public void initialiseTicketFieldView(Activity mActivity, List<SubmitTicketConfig> configList, boolean isAnonymous,
                                          FragmentManager fragmentManager, int roleId) {
        Log.i(TAG, "initialiseTicketFieldView: method called..");
        this.isAnonymsRequest = isAnonymous;
        this.roleId = roleId;
        // The list is held, not copied, so edit values written by initialiseViews and options
        // stored by setDataList end up in the caller's configs.
        this.ticketFieldsListPayload = configList;
        this.fragmentManager = fragmentManager;
        this.activity = mActivity;
        initialiseViews();
    }

    /**
     * Validates the form for an existing ticket and reports whether anything changed. Returns
     * (false, null) after showing the dialog when a field fails, (true, payload) when at least one
     * value differs from the stored details, and (false, payload) when all match. Only ids 1, 2,
     * 4, 5, 16, 137 and 186 are checked here; other mapped configs are ignored.
     */
    @Override
    public Pair<Boolean, TicketFieldDetails> isTicketFieldUpdated(TicketFieldDetails oldTicketPayload) {
        // A non-null argument becomes the new baseline for comparison and for later prefills.
        if (oldTicketPayload != null)
            this.ticketFieldDetails = oldTicketPayload;
        Log.i(TAG, "isTicketFieldUpdated: method called..");
        //check fields are valid
        CommonUtils.hideKeyboard(this, activity);
        // The payload holds only values read from the form; fields that are absent, optional and
        // empty, or whose title matched no option stay unset.
        TicketFieldDetails ticketPayLoad = new TicketFieldDetails();
        boolean isFieldsValid = true, isTicketUpdated = false;
        String requiredFieldName = "";
        // ticketViewMap is a HashMap, so fields are checked in no fixed order and, with several
        // invalid fields, which one the dialog names can vary.
        for (SubmitTicketConfig pyld : ticketViewMap.keySet()) {
            switch (pyld.getFieldTypeId()) {
                case 1: {
                    hideKeyboard();
                    // An optional field always passes; a required one fails when its text is empty
                    // or equals the dropdown placeholder.
                    if (!pyld.getFieldRequired() || (!TextUtils.isEmpty(ticketViewMap.get(pyld).getValue()) &&
                            !ticketViewMap.get(pyld).getValue().equals("--- Select Option ---"))) {
                        // Counts as changed when exactly one of stored and current subject is
                        // empty, or both are non-empty and differ. Example: stored "Printer" and
                        // current "Printer" is unchanged; stored empty and current "Printer" is
                        // changed.
                        if ((!CommonUtils.checkIsEmpty(ticketFieldDetails.getSubject()) && CommonUtils.checkIsEmpty(ticketViewMap.get(pyld).getValue())) ||
                                (CommonUtils.checkIsEmpty(ticketFieldDetails.getSubject()) && !CommonUtils.checkIsEmpty(ticketViewMap.get(pyld).getValue())) ||
                                (!CommonUtils.checkIsEmpty(ticketFieldDetails.getSubject()) && !CommonUtils.checkIsEmpty(ticketViewMap.get(pyld).getValue()) &&
                                        !ticketFieldDetails.getSubject().equals(ticketViewMap.get(pyld).getValue()))) {
                            isTicketUpdated = true;
                        }
                        ticketPayLoad.setSubject(ticketViewMap.get(pyld).getValue());
                    } else {
                        isFieldsValid = false;
                        requiredFieldName = pyld.getFieldLabel();
                    }
                    break;
                }
                case 2: {
                    hideKeyboard();
                    if (!pyld.getFieldRequired() || (!TextUtils.isEmpty(ticketViewMap.get(pyld).getValue()) &&
                            !ticketViewMap.get(pyld).getValue().equals("--- Select Option ---"))) {
                        // Same rule as the subject, except the stored description is decoded twice
                        // with Html.fromHtml first, matching what addDynamicViews put in the
                        // field.
                        if ((!CommonUtils.checkIsEmpty(ticketFieldDetails.getDescription()) && CommonUtils.checkIsEmpty(ticketViewMap.get(pyld).getValue())) ||
                                (CommonUtils.checkIsEmpty(ticketFieldDetails.getDescription()) && !CommonUtils.checkIsEmpty(ticketViewMap.get(pyld).getValue())) ||
                                (!CommonUtils.checkIsEmpty(ticketFieldDetails.getDescription()) && !CommonUtils.checkIsEmpty(ticketViewMap.get(pyld).getValue()) &&
                                        !Html.fromHtml(Html.fromHtml(ticketFieldDetails.getDescription()).toString()).toString().equals(ticketViewMap.get(pyld).getValue()))) {
                            isTicketUpdated = true;
                        }
                        ticketPayLoad.setDescription(ticketViewMap.get(pyld).getValue());
                    } else {
                        isFieldsValid = false;
                        requiredFieldName = pyld.getFieldLabel();
                    }
                    break;
                }
                case 4: {
                    hideKeyboard();
                    // The required check reads assetsSpinner's shown value, not the mapped view.
                    if (!pyld.getFieldRequired() || (!TextUtils.isEmpty(assetsSpinner.getValue()) && !assetsSpinner.getValue().equals("--- Select Option ---"))) {
                        Log.i(TAG, "ASSET: submitChildRequest: " + pyld.getFieldOptions());
                        Integer itemId = null;
                        // Maps the shown title back to an id by searching the options setDataList
                        // stored on this config, ignoring case and skipping entries whose id is
                        // null or -1; the first match wins. If nothing matches, no item is put
                        // into the payload.
                        for (FieldOption fieldOptions : pyld.getFieldOptions()) {
                            if (fieldOptions.getOptionTitle() != null && fieldOptions.getOptionTitle().equalsIgnoreCase(assetsSpinner.getValue())) {
                                if (fieldOptions.getOptionId() != null && fieldOptions.getOptionId() != -1) {
                                    Log.i(TAG, "submitChildRequest: asset option value: " + fieldOptions.getOptionId());
                                    itemId = fieldOptions.getOptionId();
                                    ticketPayLoad.setItem(fieldOptions.getOptionId());
                                    break;
                                }
                            }
                        }
                        // Change rule for ids: with no stored item, any picked id is a change;
                        // with a stored 0, nothing counts as a change; otherwise a missing pick or
                        // a different id is. Example: stored 3 and picked 3 gives no change,
                        // stored 3 with no pick gives a change.
                        if (ticketFieldDetails.getItem() == null ?
                                (itemId != null) : (ticketFieldDetails.getItem() != 0 &&
                                (itemId == null || !ticketFieldDetails.getItem().equals(itemId))))
                            isTicketUpdated = true;
                    } else {
                        isFieldsValid = false;
                        requiredFieldName = pyld.getFieldLabel();
                    }
                    break;
                }
                case 5: {
                    Log.i(TAG, "submitTicketScheduleDetails: priority field value is fetching..");
                    hideKeyboard();
                    // Priority follows the same lookup and change rule as the asset, using
                    // priSpinner and the stored priority.
                    if (!pyld.getFieldRequired() || (!TextUtils.isEmpty(priSpinner.getValue()) && !priSpinner.getValue().equals("--- Select Option ---"))) {
                        Log.i(TAG, "submitTicketScheduleDetails: priority spinner value >> " + priSpinner.getValue());
                        Integer itemId = null;
                        for (FieldOption fieldOptions : pyld.getFieldOptions()) {
                            Log.i(TAG, "submitTicketScheduleDetails: field option details >> " + fieldOptions.toString());
                            if (fieldOptions.getOptionTitle() != null && fieldOptions.getOptionTitle().equalsIgnoreCase(priSpinner.getValue())) {
                                if (fieldOptions.getOptionId() != null && fieldOptions.getOptionId() != -1) {
                                    Log.i(TAG, "submitTicketScheduleDetails: priority id >> " + fieldOptions.getOptionId() + " , title >> " + fieldOptions.getOptionTitle());
                                    itemId = fieldOptions.getOptionId();
                                    ticketPayLoad.setPriority(fieldOptions.getOptionId());
                                    break;
                                }
                            }
                        }
                        if (ticketFieldDetails.getPriority() == null ?
                                (itemId != null) : (ticketFieldDetails.getPriority() != 0 &&
                                (itemId == null || !ticketFieldDetails.getPriority().equals(itemId))))
                            isTicketUpdated = true;
                    } else {
                        isFieldsValid = false;
                        requiredFieldName = pyld.getFieldLabel();
                    }
                    break;
                }
                case 16: {
                    hideKeyboard();
                    Log.i(TAG, "submitRequest:case 16 or 143:fieldLabel = " + pyld.getFieldLabel() + ",  title =" + pyld.getFieldTitle() + ", isRequired =" + pyld.getFieldRequired() + ", ticketViewMap.get value ="
                            + ticketViewMap.get(pyld).getValue());
                    // Category does the same with catgrySpinner, filling the request type.
                    if (!pyld.getFieldRequired() || (!TextUtils.isEmpty(catgrySpinner.getValue()) && !catgrySpinner.getValue().equals("--- Select Option ---"))) {
                        Integer itemId = null;
                        for (FieldOption fieldOptions : pyld.getFieldOptions()) {
                            if (fieldOptions.getOptionTitle() != null && fieldOptions.getOptionTitle().equalsIgnoreCase(catgrySpinner.getValue())) {
                                if (fieldOptions.getOptionId() != null && fieldOptions.getOptionId() != -1) {
                                    itemId = fieldOptions.getOptionId();
                                    ticketPayLoad.setRequestType(fieldOptions.getOptionId());
                                    break;
                                }
                            }
                        }
                        if (ticketFieldDetails.getRequestType() == null ?
                                (itemId != null) : (ticketFieldDetails.getRequestType() != 0 &&
                                (itemId == null || !ticketFieldDetails.getRequestType().equals(itemId))))
                            isTicketUpdated = true;
                    } else {
                        isFieldsValid = false;
                        requiredFieldName = pyld.getFieldLabel();
                    }
                    break;
                }
                case 137: {
                    hideKeyboard();
                    // A null cc view means the plan hid the field, so it is skipped without
                    // failing validation.
                    DynamicField cc = ticketViewMap.get(pyld);
                    if (cc == null)
                        break;
                    String ccValue = cc.getValue();
                    int ccSelectedCount = cc.getIntegerValue();
                    Log.i(TAG, "submitRequest: cc clients list in create ticket page >> " + ccValue + " , ccCount in selected >> " + ccSelectedCount);
                    // A required cc field needs at least one selected entry, as counted by
                    // getIntegerValue.
                    if (!pyld.getFieldRequired() || ccSelectedCount > 0) {
                        if (!CommonUtils.checkIsEmpty(ccValue)) {
                            // The list text is flattened to a comma list without brackets or
                            // spaces, for example "[12, 15]" becomes "12,15"; that string is both
                            // stored in the payload and compared with the stored ccs.
                            String ccFinalValue = ccValue.replace("[", "");
                            String ccSecondValue = ccFinalValue.replace("]", "");
                            String ccThirdValue = ccSecondValue.replace(" ", "");
                            Log.i(TAG, "submitRequest: ccFinal value >> " + ccFinalValue + " , ccSecondValue >> " + ccSecondValue + " , cc thired value >> "
                                    + ccThirdValue + " , previous value >> " + ticketFieldDetails.getCcs());
                            ticketPayLoad.setCcs(ccThirdValue);
                            // Any non-empty cc value counts as a change when nothing was stored;
                            // otherwise only a different string does.
                            if (CommonUtils.checkIsEmpty(ticketFieldDetails.getCcs())) {
                                isTicketUpdated = true;
                            } else if (!ccThirdValue.equals(ticketFieldDetails.getCcs())) {
                                isTicketUpdated = true;
                            }
                        } else {
                            Log.i(TAG, "submitRequest: cc value is null");
                            // An empty selection clears ccs and counts as a change only when ccs
                            // were stored before.
                            ticketPayLoad.setCcs(null);
                            if (!CommonUtils.checkIsEmpty(ticketFieldDetails.getCcs())) {
                                isTicketUpdated = true;
                            }
                        }
                    } else {
                        isFieldsValid = false;
                        requiredFieldName = pyld.getFieldLabel();
                        break;
                    }
                    break;
                }
                case 186: {
                    //Location field
                    hideKeyboard();
                    Log.i(TAG, "submitRequest:case 195 :fieldLabel =" + pyld.getFieldLabel() + ",  title =" + pyld.getFieldTitle() +
                            ", isRequired =" + pyld.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(pyld).getValue());
                    // An optional location field passes this first check even when empty; a
                    // required one needs a non-empty value before its parts are examined.
                    if (!pyld.getFieldRequired() || !CommonUtils.checkIsEmpty(ticketViewMap.get(pyld).getValue())) {
                        LocationFieldValue locationFieldValue = ((LocationFieldValue) ticketViewMap.get(pyld));
                        if (locationFieldValue != null) {
                            Log.i(TAG, "submitRequest: location details is not null >> " + locationFieldValue.getLocationFieldDetails().toString());
                            // Each part's required flag lives in another config of the full
                            // payload, so that list is walked rather than ticketViewMap; configs
                            // with other ids fall through every branch and are ignored.
                            if (ticketFieldsListPayload != null && ticketFieldsListPayload.size() > 0) {
                                Log.i(TAG, "submitRequest: ticket field list is not null : size >> " + ticketFieldsListPayload.size());
                                for (SubmitTicketConfig field : ticketFieldsListPayload) {
                                    Log.i(TAG, "submitRequest: fieldLabel >> " + field.getFieldLabel() + " , fieldTypeId >> "
                                            + field.getFieldTypeId() + " , required >> " + field.getFieldRequired());
                                    // Pincode part. A part may be left empty only when both this
                                    // location field and the part are optional; then an empty
                                    // string is stored.
                                    if (field.getFieldTypeId().equals(182)) {
                                        // With details of type "pincode", a filled pincode that is
                                        // not the R.string.select_option placeholder also copies
                                        // every other part that is filled and not the placeholder,
                                        // then moves on to the next config.
                                        if (locationFieldValue.getLocationFieldDetails().getType().equals("pincode")) {
                                            // An empty pincode with either field required takes no
                                            // continue and falls through to the failure below.
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getPincode())) {
                                                if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                    ticketPayLoad.setPincode("");
                                                    continue;
                                                }
                                            } else if (!locationFieldValue.getLocationFieldDetails().getPincode().equals(getResources()
                                                    .getString(R.string.select_option))) {
                                                ticketPayLoad.setPincode(locationFieldValue.getLocationFieldDetails().getPincode());
                                                if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getCountry()) &&
                                                        !locationFieldValue.getLocationFieldDetails().getCountry().equals(getResources()
                                                                .getString(R.string.select_option))) {
                                                    ticketPayLoad.setCountry(locationFieldValue.getLocationFieldDetails().getCountry());
                                                }
                                                if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getState()) &&
                                                        !locationFieldValue.getLocationFieldDetails().getState().equals(getResources()
                                                                .getString(R.string.select_option))) {
                                                    ticketPayLoad.setState(locationFieldValue.getLocationFieldDetails().getState());
                                                }
                                                if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getDistrict()) &&
                                                        !locationFieldValue.getLocationFieldDetails().getDistrict().equals(getResources()
                                                                .getString(R.string.select_option))) {
                                                    ticketPayLoad.setDistrict(locationFieldValue.getLocationFieldDetails().getDistrict());
                                                }
                                                if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getTaluk()) &&
                                                        !locationFieldValue.getLocationFieldDetails().getTaluk().equals(getResources()
                                                                .getString(R.string.select_option))) {
                                                    ticketPayLoad.setTaluk(locationFieldValue.getLocationFieldDetails().getTaluk());
                                                }
                                                if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getVillage()) &&
                                                        !locationFieldValue.getLocationFieldDetails().getVillage().equals(getResources()
                                                                .getString(R.string.select_option))) {
                                                    ticketPayLoad.setVillage(locationFieldValue.getLocationFieldDetails().getVillage());
                                                }
                                                // A filled pincode ends its own handling here; later
                                                // part configs in the payload still get their own
                                                // checks and may set the same values again or fail.
                                                continue;
                                            } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                ticketPayLoad.setPincode("");
                                                continue;
                                            }
                                        } else {
                                            // For other detail types the pincode is validated only
                                            // when isVillageEnabled is true; otherwise an empty
                                            // pincode is stored and the check moves on.
                                            if (isVillageEnabled) {
                                                if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getPincode())) {
                                                    if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                        ticketPayLoad.setPincode("");
                                                        continue;
                                                    }
                                                } else if (!locationFieldValue.getLocationFieldDetails().getPincode().equals(getResources()
                                                        .getString(R.string.select_option))) {
                                                    ticketPayLoad.setPincode(locationFieldValue.getLocationFieldDetails().getPincode());
                                                    continue;
                                                } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                    ticketPayLoad.setPincode("");
                                                    continue;
                                                }
                                            } else {
                                                ticketPayLoad.setPincode("");
                                                continue;
                                            }
                                        }
                                        // Reached only when no continue above was taken: a
                                        // required pincode that is empty or still the placeholder.
                                        isFieldsValid = false;
                                        requiredFieldName = field.getFieldLabel();
                                        // This break leaves the inner loop over the payload, not
                                        // the switch; the break after the loop then ends this
                                        // case, and the check after the switch stops the outer
                                        // loop.
                                        break;
                                    } else if (field.getFieldTypeId().equals(183)) {
                                        // Country, state, district, taluk and village follow one
                                        // pattern: empty or placeholder is stored as "" when both
                                        // fields are optional, a real value is copied, anything
                                        // else fails with this part's label. Country spells out
                                        // the failure inside each branch instead of falling
                                        // through to shared lines.
                                        if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getCountry())) {
                                            if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                ticketPayLoad.setCountry("");
                                                continue;
                                            } else {
                                                isFieldsValid = false;
                                                requiredFieldName = field.getFieldLabel();
                                                break;
                                            }
                                        } else if (!locationFieldValue.getLocationFieldDetails().getCountry().equals(getResources()
                                                .getString(R.string.select_option))) {
                                            ticketPayLoad.setCountry(locationFieldValue.getLocationFieldDetails().getCountry());
                                            continue;
                                        } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                            ticketPayLoad.setCountry("");
                                            continue;
                                        } else {
                                            isFieldsValid = false;
                                            requiredFieldName = field.getFieldLabel();
                                            break;
                                        }
                                    } else if (field.getFieldTypeId().equals(184)) {
                                        if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getState())) {
                                            if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                ticketPayLoad.setState("");
                                                continue;
                                            }
                                        } else if (!locationFieldValue.getLocationFieldDetails().getState().equals(getResources()
                                                .getString(R.string.select_option))) {
                                            ticketPayLoad.setState(locationFieldValue.getLocationFieldDetails().getState());
                                            continue;
                                        } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                            ticketPayLoad.setState("");
                                            continue;
                                        }
                                        // State, district, taluk and village reach these failure
                                        // lines whenever no continue was taken: a required part
                                        // that is empty or still the placeholder.
                                        isFieldsValid = false;
                                        requiredFieldName = field.getFieldLabel();
                                        break;
                                    } else if (field.getFieldTypeId().equals(185)) {
                                        if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getDistrict())) {
                                            if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                ticketPayLoad.setDistrict("");
                                                continue;
                                            }
                                        } else if (!locationFieldValue.getLocationFieldDetails().getDistrict().equals(getResources()
                                                .getString(R.string.select_option))) {
                                            ticketPayLoad.setDistrict(locationFieldValue.getLocationFieldDetails().getDistrict());
                                            continue;
                                        } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                            ticketPayLoad.setDistrict("");
                                            continue;
                                        }
                                        isFieldsValid = false;
                                        requiredFieldName = field.getFieldLabel();
                                        break;
                                    } else if (field.getFieldTypeId().equals(190)) {
                                        if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getTaluk())) {
                                            if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                ticketPayLoad.setTaluk("");
                                                continue;
                                            }
                                        } else if (!locationFieldValue.getLocationFieldDetails().getTaluk().equals(getResources()
                                                .getString(R.string.select_option))) {
                                            ticketPayLoad.setTaluk(locationFieldValue.getLocationFieldDetails().getTaluk());
                                            continue;
                                        } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                            ticketPayLoad.setTaluk("");
                                            continue;
                                        }
                                        isFieldsValid = false;
                                        requiredFieldName = field.getFieldLabel();
                                        break;
                                    } else if (field.getFieldTypeId().equals(187)) {
                                        if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getVillage())) {
                                            if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                ticketPayLoad.setVillage("");
                                                continue;
                                            }
                                        } else if (!locationFieldValue.getLocationFieldDetails().getVillage().equals(getResources()
                                                .getString(R.string.select_option))) {
                                            ticketPayLoad.setVillage(locationFieldValue.getLocationFieldDetails().getVillage());
                                            continue;
                                        } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                            ticketPayLoad.setVillage("");
                                            continue;
                                        }
                                        isFieldsValid = false;
                                        requiredFieldName = field.getFieldLabel();
                                        break;
                                    }
                                }
                            }
                        } else {
                            // With no location view, the field fails only when it is required.
                            isFieldsValid = !pyld.getFieldRequired();
                            requiredFieldName = pyld.getFieldLabel();
                            break;
                        }
                    } else {
                        isFieldsValid = false;
                        requiredFieldName = pyld.getFieldLabel();
                        break;
                    }
                    break;
                }
            }
            // The first failure stops the outer loop, so requiredFieldName names exactly one
            // field.
            if (!isFieldsValid) {
                break;
            }
        }
        //validate and update payload
        if (!isFieldsValid) {
            // The null payload tells the caller not to submit; the dialog names the failing label.
            CommonUtils.displayDialog(requiredFieldName + IS_REQUIRED, activity);
            return new Pair<>(Boolean.FALSE, null);
        }
        // A valid form with changes returns the payload built above with true.
        if (isTicketUpdated) {
            Log.i(TAG, "isTicketFieldUpdated: static fields passed updated needed : details >> " + ticketPayLoad.toString());
            return new Pair<>(Boolean.TRUE, ticketPayLoad);
        }
        // A valid form without changes still returns the payload, with false.
        return new Pair<>(Boolean.FALSE, ticketPayLoad);
    }

    /**
     * Validates the form for a new ticket and builds its payload: subject, description, asset,
     * priority, request type, user id, ccs and location parts. Returns (true, payload) when every
     * checked field passes, or shows the required dialog and returns (false, null) at the first
     * failure. Configs with other ids are neither checked nor submitted here.
     */
    @Override
    public Pair<Boolean, TicketFieldDetails> isTicketFieldsValid() {
        Log.i(TAG, "isTicketFieldsValid: method called..");
        //check fields are valid
        boolean isFieldsValid = true;
        String requiredFieldName = "";
        TicketFieldDetails ticketPayLoad = new TicketFieldDetails();
        if (ticketViewMap != null && ticketViewMap.keySet() != null) {
            List<FieldOption> optionList = new ArrayList<>();
            for (SubmitTicketConfig pyld : ticketViewMap.keySet()) {
                Log.i(TAG, "submitRequest: FIELD TITLE =" + pyld.getFieldTitle() + ",IS REQUIRED =" + pyld.getFieldRequired());
                if (pyld.getFieldTypeId() != null)
                    switch (pyld.getFieldTypeId()) {
                        case 1: {
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 1 or 141:fieldLabel =" + pyld.getFieldLabel() + ",  title =" + pyld.getFieldTitle() + ", isRequired =" + pyld.getFieldRequired() + ", ticketViewMap.getvalue =" +
                                    ticketViewMap.get(pyld).getValue());
                            // Same required rule as in isTicketFieldUpdated; the placeholder text
                            // counts as empty.
                            if (!pyld.getFieldRequired() || (!TextUtils.isEmpty(ticketViewMap.get(pyld).getValue()) &&
                                    !ticketViewMap.get(pyld).getValue().equals("--- Select Option ---")))
                                ticketPayLoad.setSubject(ticketViewMap.get(pyld).getValue());
                            else {
                                isFieldsValid = false;
                                requiredFieldName = pyld.getFieldLabel();
                            }
                            break;
                        }
                        case 2: {
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 2 or 142 :fieldLabel =" + pyld.getFieldLabel() + ",  title =" + pyld.getFieldTitle() + ", isRequired =" + pyld.getFieldRequired() + ", ticketViewMap.getvalue ="
                                    + ticketViewMap.get(pyld).getValue());
                            // Newlines in the description are turned into "<br />" for submission,
                            // so a newline between a and b is sent as "a<br />b"; a null value
                            // stays null.
                            if (!pyld.getFieldRequired() || (!TextUtils.isEmpty(ticketViewMap.get(pyld).getValue()) &&
                                    !ticketViewMap.get(pyld).getValue().equals("--- Select Option ---")))
                                ticketPayLoad.setDescription(ticketViewMap.get(pyld).getValue() == null ? null :
                                        ticketViewMap.get(pyld).getValue().replaceAll("\\n", "<br />"));
                            else {
                                isFieldsValid = false;
                                requiredFieldName = pyld.getFieldLabel();
                            }
                            break;
                        }
                        case 4: {
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 4 or 145:fieldLabel =" + pyld.getFieldLabel() + ",  title =" + pyld.getFieldTitle() + ", isRequired =" + pyld.getFieldRequired() + ", ticketViewMap.getvalue =" +
                                    ticketViewMap.get(pyld).getValue() + " " + assetsSpinner.getValue());
                            // A required asset needs a shown value other than the placeholder; the
                            // id comes from the options setDataList stored on this config, and an
                            // unmatched title leaves the item unset.
                            if (!pyld.getFieldRequired() || (!TextUtils.isEmpty(assetsSpinner.getValue()) && !assetsSpinner.getValue().equals("--- Select Option ---"))) {
                                Log.i(TAG, "submitRequest: asset ==" + pyld.getFieldOptions());
                                for (FieldOption fieldOptions : pyld.getFieldOptions()) {
                                    if (fieldOptions.getOptionTitle() != null && fieldOptions.getOptionTitle().equalsIgnoreCase(assetsSpinner.getValue())) {
                                        if (fieldOptions.getOptionId() != null && fieldOptions.getOptionId() != -1) {
                                            Log.i(TAG, "Asset: reqular tkt submitRequest: " + fieldOptions.getOptionId());
                                            ticketPayLoad.setItem(fieldOptions.getOptionId());
                                            break;
                                        }
                                    }
                                }
                            } else {
                                isFieldsValid = false;
                                requiredFieldName = pyld.getFieldLabel();
                            }
                            break;
                        }
                        case 5: {
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 5 or 144 : fieldLabel >>" + pyld.getFieldLabel() + ",  title =" + pyld.getFieldTitle() + ", isRequired =" + pyld.getFieldRequired() + ", ticketViewMap.getvalue = "
                                    + ticketViewMap.get(pyld).getValue() + " " + priSpinner.getValue());
                            // Priority lookup mirrors the asset one: case-insensitive title match
                            // against the stored options, skipping ids that are null or -1.
                            if (!pyld.getFieldRequired() || (!TextUtils.isEmpty(priSpinner.getValue()) && !priSpinner.getValue().equals("--- Select Option ---"))) {
                                Log.i(TAG, "submitRequest: priority == " + pyld.getFieldOptions().size());
                                for (FieldOption fieldOptions : pyld.getFieldOptions()) {
                                    if (fieldOptions.getOptionTitle() != null && fieldOptions.getOptionTitle().equalsIgnoreCase(priSpinner.getValue()))
                                        if (fieldOptions.getOptionId() != null && fieldOptions.getOptionId() != -1) {
                                            ticketPayLoad.setPriority(fieldOptions.getOptionId());
                                            break;
                                        }
                                }
                            } else {
                                isFieldsValid = false;
                                requiredFieldName = pyld.getFieldLabel();
                            }
                            break;
                        }
                        case 16: {
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 16 or 143:fieldLabel =" + pyld.getFieldLabel() + ",  title =" + pyld.getFieldTitle() + ", isRequired =" + pyld.getFieldRequired() + ", ticketViewMap.getvalue =" +
                                    ticketViewMap.get(pyld).getValue() + ", spnr.val: " + catgrySpinner.getValue());
                            if (!pyld.getFieldRequired() || (!TextUtils.isEmpty(catgrySpinner.getValue()) && !catgrySpinner.getValue().equals("--- Select Option ---"))) {
                                Log.i(TAG, "submitRequest:category :" + pyld.getFieldOptions().size());
                                for (FieldOption fieldOptions : pyld.getFieldOptions()) {
                                    if (fieldOptions.getOptionTitle() != null && fieldOptions.getOptionTitle().equalsIgnoreCase(catgrySpinner.getValue()))
                                        if (fieldOptions.getOptionId() != null && fieldOptions.getOptionId() != -1) {
                                            ticketPayLoad.setRequestType(fieldOptions.getOptionId());
                                            break;
                                        }
                                }
                            } else {
                                isFieldsValid = false;
                                requiredFieldName = pyld.getFieldLabel();
                            }
                            break;
                        }
                        case 108: {
                            // A null view means the role hid the account field, so it is skipped
                            // rather than failed.
                            if (ticketViewMap.get(pyld) == null)
                                break;
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 108 or 150:fieldLabel =" + pyld.getFieldLabel() + ",  title =" + pyld.getFieldTitle() + ", isRequired =" + pyld.getFieldRequired() + ", ticketViewMap.getvalue =" +
                                    ticketViewMap.get(pyld).getValue() + ", spn.val: " + accountSpinner.getValue());
                            if (!pyld.getFieldRequired() || (!TextUtils.isEmpty(accountSpinner.getValue()) && !accountSpinner.getValue().equals("--- Select Option ---"))) {
                                Log.i(TAG, "submitRequest: account: " + pyld.getFieldOptions().size());
                                for (FieldOption fieldOptions : pyld.getFieldOptions()) {
                                    Log.i(TAG, "submitRequest: " + fieldOptions.getOptionTitle());
                                    if (fieldOptions.getOptionTitle() != null && fieldOptions.getOptionTitle().equalsIgnoreCase(accountSpinner.getValue()))
                                        if (fieldOptions.getOptionId() != null && fieldOptions.getOptionId() != -1) {
                                            // The chosen account's option id becomes the payload's
                                            // user id.
                                            ticketPayLoad.setUserId(fieldOptions.getOptionId());
                                            break;
                                        }
                                }
                            } else {
                                isFieldsValid = false;
                                requiredFieldName = pyld.getFieldLabel();
                            }
                            break;
                        }
                        case 137: {
                            hideKeyboard();
                            DynamicField cc = ticketViewMap.get(pyld);
                            if (cc == null)
                                break;
                            String ccValue = cc.getValue();
                            int ccSelectedCount = cc.getIntegerValue();
                            Log.i(TAG, "submitRequest: cc clients list in create ticket page >> " + ccValue + " , ccCount in selected >> " + ccSelectedCount);
                            // Cc handling matches isTicketFieldUpdated without the change
                            // tracking: brackets and spaces are stripped, and an empty selection
                            // sends null.
                            if (!pyld.getFieldRequired() || ccSelectedCount > 0) {
                                if (!CommonUtils.checkIsEmpty(ccValue)) {
                                    String ccFinalValue = ccValue.replace("[", "");
                                    String ccSecondValue = ccFinalValue.replace("]", "");
                                    String ccThirdValue = ccSecondValue.replace(" ", "");
                                    Log.i(TAG, "submitRequest: ccFinal value >> " + ccFinalValue + " , ccSecondValue >> " + ccSecondValue + " ," +
                                            " cc thired value >> " + ccThirdValue);
                                    ticketPayLoad.setCcs(ccThirdValue);
                                } else {
                                    Log.i(TAG, "submitRequest: cc value is null");
                                    ticketPayLoad.setCcs(null);
                                }
                            } else {
                                isFieldsValid = false;
                                requiredFieldName = pyld.getFieldLabel();
                                break;
                            }
                            break;
                        }
                        case 186: {
                            //Location field
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 195 :fieldLabel =" + pyld.getFieldLabel() + ",  title =" + pyld.getFieldTitle() +
                                    ", isRequired =" + pyld.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(pyld).getValue());
                            // The location part checks are the same as in isTicketFieldUpdated;
                            // keep both in step when changing a rule.
                            if (!pyld.getFieldRequired() || !CommonUtils.checkIsEmpty(ticketViewMap.get(pyld).getValue())) {
                                LocationFieldValue locationFieldValue = ((LocationFieldValue) ticketViewMap.get(pyld));
                                if (locationFieldValue != null) {
                                    Log.i(TAG, "submitRequest: location details is not null >> " + locationFieldValue.getLocationFieldDetails().toString());
                                    if (ticketFieldsListPayload != null && ticketFieldsListPayload.size() > 0) {
                                        Log.i(TAG, "submitRequest: ticket field list is not null : size >> " + ticketFieldsListPayload.size());
                                        for (SubmitTicketConfig field : ticketFieldsListPayload) {
                                            Log.i(TAG, "submitRequest: fieldLabel >> " + field.getFieldLabel() + " , fieldTypeId >> "
                                                    + field.getFieldTypeId() + " , required >> " + field.getFieldRequired());
                                            if (field.getFieldTypeId().equals(182)) {
                                                // Example: details of type "pincode" with pincode
                                                // 560001 and a filled state copy both into the
                                                // payload at the 182 config; when the 184 config is
                                                // reached later, the same state is set again.
                                                if (locationFieldValue.getLocationFieldDetails().getType().equals("pincode")) {
                                                    if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getPincode())) {
                                                        if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                            ticketPayLoad.setPincode("");
                                                            continue;
                                                        }
                                                    } else if (!locationFieldValue.getLocationFieldDetails().getPincode().equals(getResources()
                                                            .getString(R.string.select_option))) {
                                                        ticketPayLoad.setPincode(locationFieldValue.getLocationFieldDetails().getPincode());
                                                        if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getCountry()) &&
                                                                !locationFieldValue.getLocationFieldDetails().getCountry().equals(getResources()
                                                                        .getString(R.string.select_option))) {
                                                            ticketPayLoad.setCountry(locationFieldValue.getLocationFieldDetails().getCountry());
                                                        }
                                                        if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getState()) &&
                                                                !locationFieldValue.getLocationFieldDetails().getState().equals(getResources()
                                                                        .getString(R.string.select_option))) {
                                                            ticketPayLoad.setState(locationFieldValue.getLocationFieldDetails().getState());
                                                        }
                                                        if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getDistrict()) &&
                                                                !locationFieldValue.getLocationFieldDetails().getDistrict().equals(getResources()
                                                                        .getString(R.string.select_option))) {
                                                            ticketPayLoad.setDistrict(locationFieldValue.getLocationFieldDetails().getDistrict());
                                                        }
                                                        if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getTaluk()) &&
                                                                !locationFieldValue.getLocationFieldDetails().getTaluk().equals(getResources()
                                                                        .getString(R.string.select_option))) {
                                                            ticketPayLoad.setTaluk(locationFieldValue.getLocationFieldDetails().getTaluk());
                                                        }
                                                        if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getVillage()) &&
                                                                !locationFieldValue.getLocationFieldDetails().getVillage().equals(getResources()
                                                                        .getString(R.string.select_option))) {
                                                            ticketPayLoad.setVillage(locationFieldValue.getLocationFieldDetails().getVillage());
                                                        }
                                                        continue;
                                                    } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                        ticketPayLoad.setPincode("");
                                                        continue;
                                                    }
                                                } else {
                                                    if (isVillageEnabled) {
                                                        if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getPincode())) {
                                                            if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                                ticketPayLoad.setPincode("");
                                                                continue;
                                                            }
                                                        } else if (!locationFieldValue.getLocationFieldDetails().getPincode().equals(getResources()
                                                                .getString(R.string.select_option))) {
                                                            ticketPayLoad.setPincode(locationFieldValue.getLocationFieldDetails().getPincode());
                                                            continue;
                                                        } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                            ticketPayLoad.setPincode("");
                                                            continue;
                                                        }
                                                    } else {
                                                        ticketPayLoad.setPincode("");
                                                        continue;
                                                    }
                                                }
                                                isFieldsValid = false;
                                                requiredFieldName = field.getFieldLabel();
                                                break;
                                            } else if (field.getFieldTypeId().equals(183)) {
                                                if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getCountry())) {
                                                    if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                        ticketPayLoad.setCountry("");
                                                        continue;
                                                    } else {
                                                        isFieldsValid = false;
                                                        requiredFieldName = field.getFieldLabel();
                                                        break;
                                                    }
                                                } else if (!locationFieldValue.getLocationFieldDetails().getCountry().equals(getResources()
                                                        .getString(R.string.select_option))) {
                                                    ticketPayLoad.setCountry(locationFieldValue.getLocationFieldDetails().getCountry());
                                                    continue;
                                                } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                    ticketPayLoad.setCountry("");
                                                    continue;
                                                } else {
                                                    isFieldsValid = false;
                                                    requiredFieldName = field.getFieldLabel();
                                                    break;
                                                }
                                            } else if (field.getFieldTypeId().equals(184)) {
                                                if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getState())) {
                                                    if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                        ticketPayLoad.setState("");
                                                        continue;
                                                    }
                                                } else if (!locationFieldValue.getLocationFieldDetails().getState().equals(getResources()
                                                        .getString(R.string.select_option))) {
                                                    ticketPayLoad.setState(locationFieldValue.getLocationFieldDetails().getState());
                                                    continue;
                                                } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                    ticketPayLoad.setState("");
                                                    continue;
                                                }
                                                isFieldsValid = false;
                                                requiredFieldName = field.getFieldLabel();
                                                break;
                                            } else if (field.getFieldTypeId().equals(185)) {
                                                if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getDistrict())) {
                                                    if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                        ticketPayLoad.setDistrict("");
                                                        continue;
                                                    }
                                                } else if (!locationFieldValue.getLocationFieldDetails().getDistrict().equals(getResources()
                                                        .getString(R.string.select_option))) {
                                                    ticketPayLoad.setDistrict(locationFieldValue.getLocationFieldDetails().getDistrict());
                                                    continue;
                                                } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                    ticketPayLoad.setDistrict("");
                                                    continue;
                                                }
                                                isFieldsValid = false;
                                                requiredFieldName = field.getFieldLabel();
                                                break;
                                            } else if (field.getFieldTypeId().equals(190)) {
                                                if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getTaluk())) {
                                                    if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                        ticketPayLoad.setTaluk("");
                                                        continue;
                                                    }
                                                } else if (!locationFieldValue.getLocationFieldDetails().getTaluk().equals(getResources()
                                                        .getString(R.string.select_option))) {
                                                    ticketPayLoad.setTaluk(locationFieldValue.getLocationFieldDetails().getTaluk());
                                                    continue;
                                                } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                    ticketPayLoad.setTaluk("");
                                                    continue;
                                                }
                                                isFieldsValid = false;
                                                requiredFieldName = field.getFieldLabel();
                                                break;
                                            } else if (field.getFieldTypeId().equals(187)) {
                                                if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getVillage())) {
                                                    if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                        ticketPayLoad.setVillage("");
                                                        continue;
                                                    }
                                                } else if (!locationFieldValue.getLocationFieldDetails().getVillage().equals(getResources()
                                                        .getString(R.string.select_option))) {
                                                    ticketPayLoad.setVillage(locationFieldValue.getLocationFieldDetails().getVillage());
                                                    continue;
                                                } else if (!pyld.getFieldRequired() && !field.getFieldRequired()) {
                                                    ticketPayLoad.setVillage("");
                                                    continue;
                                                }
                                                isFieldsValid = false;
                                                requiredFieldName = field.getFieldLabel();
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    // No location view: valid when the field is optional,
                                    // otherwise it fails with its label.
                                    isFieldsValid = !pyld.getFieldRequired();
                                    requiredFieldName = pyld.getFieldLabel();
                                }
                            } else {
                                isFieldsValid = false;
                                requiredFieldName = pyld.getFieldLabel();
                                break;
                            }
                            break;
                        }
                    }
                // Stops at the first failure so the dialog names one field.
                if (!isFieldsValid) {
                    break;
                }
            }
        }
        //validate and update payload
        if (!isFieldsValid) {
            CommonUtils.displayDialog(requiredFieldName + IS_REQUIRED, activity);
            return new Pair<>(Boolean.FALSE, null);
        } else {
            Log.i(TAG, "submitRequest: create ticket field details >> " + ticketPayLoad.toString());
            return new Pair<>(Boolean.TRUE, ticketPayLoad);
        }
    }

    /**
     * Receives fetch results by dataType, which matches the field ids used above plus 44 for the
     * asset count. Each list case hides that field's progress bar and, when status is 9 with a
     * non-null list, stores the list as the config's options and refills the spinner; any other
     * status leaves the old adapter. resultList is cast unchecked, so it must be a List of
     * FieldOption, or an Integer for 44.
     */
    @Override
    public void setDataList(int dataType, Object resultList, int status) {
        Log.i(TAG, "setDataList: dataType; " + dataType + ", statusCode: " + status);
        // Priority and category lists start with the shared placeholder; the other cases build
        // their own through populateSpinner.
        List<FieldOption> options = new ArrayList<>();
        options.add(fieldOption);
        List<FieldOption> dataList = new ArrayList<>();
        switch (dataType) {
            case 5: {
                // Taken off before the status check, so a failed fetch also lowers the counter.
                btnClickValue -= 1;
                priPrgsbar.setVisibility(GONE);
                // Status 9 is the only status whose result is used.
                if (status == 9) {
                    if (resultList != null) {
                        dataList = (List<FieldOption>) resultList;
                        Log.i(TAG, "setDataList: priorityList size: " + dataList.size());
                        priPrgsbar.setVisibility(GONE);
                        // Stored on the mapped config because both validators look up option ids
                        // there; if the priority config has no view, the options are only reported
                        // missing in the log.
                        if (getRequestConfigObj(5) != null) {
                            getRequestConfigObj(5).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: PRIORITY config obj null");
                        // Unlike populateSpinner, this path does not touch the spinner's enabled
                        // state and shows the placeholder even when the list is empty.
                        options.addAll(dataList);
                        for (FieldOption fieldOption1 : options) {
                            Log.i(TAG, "setDataList: option details >> " + fieldOption1.toString());
                        }
                        DynamicSpinner.SpinnerAdapter spinnerAdapter = new DynamicSpinner.SpinnerAdapter(activity, options);
                        priSpinner.setAdapter(spinnerAdapter);
                        spinnerAdapter.notifyDataSetChanged();
                    } else {
                        reloadView();
                        Log.e(TAG, "setDataList:priority data is null ");
                    }
                } else {
                    reloadView();
                    Log.e(TAG, "setDataList:priority list load error ");
                }
                break;
            }
            case 16: {
                btnClickValue -= 1;
                catgryPrgsbar.setVisibility(GONE);
                if (status == 9) {
                    if (resultList != null) {
                        dataList = (List<FieldOption>) resultList;
                        Log.i(TAG, "setDataList: categoryList size: " + dataList.size());
                        options.addAll(dataList);
                        ticketViewMap.keySet();
                        // Same storage as for priority, used by the request-type lookup in
                        // validation.
                        if (getRequestConfigObj(16) != null) {
                            getRequestConfigObj(16).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: ASSET config obj null");
                        Log.i(TAG, "setDataList:category 1: " + getConfigObj(16).getFieldLabel() + ", 2: " + getRequestConfigObj(16));
                        DynamicSpinner.SpinnerAdapter spinnerAdapter = new DynamicSpinner.SpinnerAdapter(activity, options);
                        catgrySpinner.setAdapter(spinnerAdapter);
                        spinnerAdapter.notifyDataSetChanged();
                    } else {
                        reloadView();
                        Log.e(TAG, "setDataList:request category data is null  ");
                    }
                } else {
                    reloadView();
                    Log.e(TAG, "setDataList: category list load error");
                }
                break;
            }
            case 72: {
                btnClickValue -= 1;
                locPrgsbar.setVisibility(GONE);
                if (status == 9) {
                    if (resultList != null) {
                        dataList = (List<FieldOption>) resultList;
                        Log.i(TAG, "setDataList: locationList size: " + dataList.size());
                        if (getRequestConfigObj(72) != null) {
                            getRequestConfigObj(72).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: LOCATION config obj null");
                        // Linked dropdowns go through populateSpinner, which disables the spinner
                        // when the list is empty.
                        populateSpinner(locSpinner, dataList, 72);
                    } else {
                        reloadView();
                        Log.e(TAG, "setDataList:location data is null ");
                    }
                } else {
                    reloadView();
                    Log.e(TAG, "setDataList: location list load error ");
                }
                break;
            }
            case 73: {
                btnClickValue -= 1;
                compPrgsbar.setVisibility(GONE);
                if (status == 9) {
                    if (resultList != null) {
                        dataList = (List<FieldOption>) resultList;
                        Log.i(TAG, "setDataList: companyList size: " + dataList.size());
                        if (getRequestConfigObj(73) != null) {
                            getRequestConfigObj(73).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: COMPANY config obj null");
                        // The company list feeds compSpinner; choosing from it later triggers
                        // refreshFields(73).
                        populateSpinner(compSpinner, dataList, 73);
                    } else {
                        Log.e(TAG, "setDataList:company data is null ");
                    }
                } else {
                    reloadView();
                    Log.e(TAG, "setDataList: company list load error");
                }
                break;
            }
            case 108: {
                btnClickValue -= 1;
                accPrgsbar.setVisibility(GONE);
                if (status == 9) {
                    if (resultList != null) {
                        dataList = (List<FieldOption>) resultList;
                        Log.i(TAG, "setDataList: accountList size: " + dataList.size());
                        if (getRequestConfigObj(108) != null) {
                            getRequestConfigObj(108).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: ACCOUNT config obj null");
                        populateSpinner(accountSpinner, dataList, 108);
                    } else {
                        Log.e(TAG, "setDataList:account data is null ");
                    }
                } else {
                    reloadView();
                    Log.e(TAG, "setDataList: account list load error");
                }
                break;
            }
            case 101: {
                btnClickValue -= 1;
                assetCatgryPrgsbar.setVisibility(GONE);
                if (status == 9) {
                    if (resultList != null) {
                        dataList = (List<FieldOption>) resultList;
                        Log.i(TAG, "setDataList: assetCategoryList size: " + dataList.size());
                        if (getRequestConfigObj(101) != null) {
                            getRequestConfigObj(101).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: ASSET CATEGORY config obj null");
                        populateSpinner(assetCatgrySpinner, dataList, 101);
                    } else {
                        Log.e(TAG, "setDataList:asset category data is null ");
                    }
                } else {
                    reloadView();
                    Log.e(TAG, "setDataList: asset category list load error");
                }
                break;
            }
            case 107: {
                btnClickValue -= 1;
                assetModelPrgsbar.setVisibility(GONE);
                if (status == 9) {
                    if (resultList != null) {
                        dataList = (List<FieldOption>) resultList;
                        Log.i(TAG, "setDataList: assetModelList size: " + dataList.size());
                        if (getRequestConfigObj(107) != null) {
                            getRequestConfigObj(107).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: ASSET MODEL config obj null");
                        populateSpinner(assetModelSpinner, dataList, 107);
                    } else {
                        Log.e(TAG, "setDataList:asset model data is null ");
                    }
                } else {
                    reloadView();
                    Log.e(TAG, "setDataList: assetModel list load error");
                }
                break;
            }
            case 4: {
                btnClickValue -= 1;
                assetPrgsbar.setVisibility(GONE);
                if (status == 9) {
                    if (resultList != null) {
                        dataList = (List<FieldOption>) resultList;
                        Log.i(TAG, "setDataList: assetList size: " + dataList.size());
                        if (getRequestConfigObj(4) != null) {
                            getRequestConfigObj(4).setFieldOptions(dataList);
                        } else
                            Log.e(TAG, "setDataList: ASSET config obj null");
                        // These options are what both validators match the shown asset title
                        // against.
                        populateSpinner(assetsSpinner, dataList, 4);
                    } else {
                        Log.e(TAG, "setDataList:asset data is null ");
                    }
                } else {
                    Log.e(TAG, "setDataList: assetModel list load error");
                    reloadView();
                }
                break;
            }
            // Receives a count rather than a list: a positive count starts the asset fetch with
            // the current filters, and this case leaves btnClickValue as it is.
            case 44: {
                //asset count
                if (status == 9) {
                    if (resultList != null) {
                        int assetCount = (Integer) resultList;
                        Log.i(TAG, "setDataList: assetCount size: " + assetCount);
                        // Example: a count of 0 hides the progress bar and shows a single disabled
                        // "--- No Option ---" entry through populateSpinner with a null list; a
                        // count of 5 leaves the bar visible while assets load.
                        if (assetCount > 0) {
                            AssetImpl assetImpl = new AssetImpl(activity, false, isAnonymsRequest);
                            fetchDataInstance = assetImpl;
                            assetImpl.fetchDataList(this);
                            assetImpl.getAssets(query, assetReqList, assetCatgryId, assetModelId, clientId);
                        } else {
                            assetPrgsbar.setVisibility(GONE);
                            Log.e(TAG, "loadAssets: assetsCount is zero");
                            populateSpinner(assetsSpinner, null, 44);
                        }
                    } else {
                        assetPrgsbar.setVisibility(GONE);
                        Log.e(TAG, "setDataList:asset count data is null ");
                    }
                } else {
                    assetPrgsbar.setVisibility(GONE);
                    reloadView();
                    Log.e(TAG, "setDataList: assetcount load error");
                }
                break;
            }
            default:
                Log.e(TAG, "setDataList:invalid type");
        }
    }

    /**
     * Switches the form to edit mode for the given ticket: removes every child view, clears
     * ticketViewMap and rebuilds through initialiseViews, which now copies subject, description
     * and priority into the configs and prefills cc and location. A null argument does nothing. It
     * relies on initialiseTicketFieldView having run first.
     */
    @Override
    public void setTicketFieldDetails(TicketFieldDetails ticketFieldDetails) {
        if (ticketFieldDetails != null) {
            Log.i(TAG, "setTicketFieldsValue: field values >> " + ticketFieldDetails.toString());
            this.ticketFieldDetails = ticketFieldDetails;
            // Old views go before the rebuild since initialiseViews adds a fresh root; keeping
            // them would show the form twice.
            removeAllViews();
            if (ticketViewMap != null && ticketViewMap.size() > 0)
                ticketViewMap.clear();
            // isEditRequest is never reset, so every later rebuild also runs in edit mode.
            isEditRequest = true;
            initialiseViews();
        }
    }

    @Override
    public void setValue(String fieldValue) {

    }
}
