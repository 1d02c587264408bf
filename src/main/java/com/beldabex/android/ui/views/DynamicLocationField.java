/*
 * A composite Android form field that captures a location in one of two modes: by searching a
 * postal code, or by picking levels one at a time from dropdown dialogs. In both modes the result
 * is kept in one shared PincodeLocationDetails object. initialiseLocationField must run before
 * anything else, because it stores the activity, fragment manager, target container and
 * configuration list and then inflates and wires the layout; until then every view field is null.
 * The configuration entries, matched by groups of field type ids, decide which rows appear, which
 * controls are disabled, which labels get a trailing star and which mode starts selected. The
 * dialogs receive this field as both listener arguments, and its listener methods
 * setSelectedPostalCodeLocation and setCustomLocationDetailsList update the shared object together
 * with the per-level strings and text views. getValue and getLocationFieldDetails read that object
 * back, and setLocationFieldDetails loads an existing one for editing.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.PincodeLocationList;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.model.CustomLocationDetails;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.LocationDataDialogView;
import com.beldabex.android.ui.views.interfaces.CustomLocationListener;
import com.beldabex.android.ui.views.interfaces.LocationFieldValue;
import com.beldabex.android.ui.views.interfaces.PostalCodeLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the five custom dropdown rows and as the listener for every
 * dialog it opens, so the fields of one instance carry all state between a tap and the pick that
 * follows it.
 */
public class DynamicLocationField extends LinearLayout implements LocationFieldValue,
        View.OnClickListener, CustomLocationListener, PostalCodeLocationListener {

    private static final String TAG = "DynamicLocationField";

    /**
     * Container that receives the inflated layout at the end of initViews; it is set by
     * initialiseLocationField and used only there.
     */
    private DynamicLocationField dynamicLocationField;

    /**
     * Host activity, used for inflation, the popup and dialog helpers, the service call, and for
     * finishing the host when a postal code lookup fails with error code 497.
     */
    private Activity activity;

    /**
     * Two sets of rows: countryLayout through villageLayout are read-only rows filled from a
     * postal code result, while the DrpDwn layouts are the tappable rows of custom mode.
     * pincodeDataLayout and customDataLayout wrap the two modes, and the code shows only one of
     * them at a time.
     */
    private LinearLayout pincodeDataLayout,
            customDataLayout,
            optionsLayout,
            countryLayout,
            stateLayout,
            districtLayout,
            talukLayout,
            villageLayout,
            countryDrpDwnLayout,
            stateDrpDwnLayout,
            districtDrpDwnLayout,
            talukDrpDwnLayout,
            villageDrpDwnLayout,
            customPincodeDrpDwnLayout;

    /**
     * Mode toggles; their check listeners are attached only near the end of initViews, so the
     * setChecked calls made earlier in that method do not fire them.
     */
    private RadioButton pinCodeOptnRadioButton,
            customOptnRadioButton;

    /**
     * The plain data views show postal code results, the DrpDwn data views show custom picks, and
     * pincodeDataTxtView shows the postal code that comes with a chosen village in custom mode.
     */
    private TextView pincodeLabelTxtView,
            countryLabelTxtView,
            countryDataTxtView,
            stateLabelTxtView,
            stateDataTxtView,
            districtLabelTxtView,
            districtDataTxtView,
            talukLabelTxtView,
            talukDataTxtView,
            villageLabelTxtView,
            villageDataTxtView,
            countryDrpDwnLabelTxtView,
            countryDrpDwnDataTxtView,
            stateDrpDwnLabelTxtView,
            stateDrpDwnDataTxtView,
            districtDrpDwnLabelTxtView,
            districtDrpDwnDataTxtView,
            talukDrpDwnLabelTxtView,
            talukDrpDwnDataTxtView,
            villageDrpDwnLabelTxtView,
            villageDrpDwnDataTxtView,
            pincodeDrpDwnLabelTxtView,
            pincodeDataTxtView;

    /**
     * Free-text postal code input; a text watcher added in initViews copies its text into
     * pincodeValue on every change.
     */
    private EditText pincodeEditText;

    /**
     * Shown in place of searchImgView while a postal code lookup is running.
     */
    private ProgressBar progressBar;

    /**
     * searchImgView starts a lookup; the other five are the arrow icons of the custom rows and
     * open the same dialog as the data text views next to them.
     */
    private ImageView searchImgView,
    countryImgView,
    stateImgView,
    districtImgView,
    talukImgView,
    villageImgView;

    /**
     * Field configuration for this form, replaced by the caller's list in initialiseLocationField.
     * The field type id of each entry picks a row, and the entry's required and disabled flags set
     * that row's star and enabled state.
     */
    private List<SubmitTicketConfig> ticketConfigList = new ArrayList<>();

    /**
     * Passed as it stands to the postal code service call and to every LocationDataDialogView.
     */
    private boolean isAnonymsRqst = false;

    private FragmentManager fragmentManager;

    /**
     * Per-level strings that mirror the current selection and also serve as the parent filter
     * passed to the next level's dialog. In custom mode, a level that was reset or never loaded
     * holds the select_option placeholder text, while a level where the placeholder was actually
     * picked holds an empty string; in postal code mode an unset level holds an empty string.
     */
    private String countryValue = "",
            stateValue = "",
            districtValue = "",
            talukValue = "",
            villageValue = "",
            pincodeValue = "";

    /**
     * The one location object that both modes edit and that getValue and getLocationFieldDetails
     * return or read. Its type becomes "pincode" or "custom" depending on which mode last touched
     * it. It is replaced rather than edited when a mode is entered outside edit mode or when a
     * lookup ends without a match.
     */
    private PincodeLocationList.PincodeLocationDetails locationDetails;

    /**
     * Set to true by setLocationFieldDetails so that switching modes keeps the loaded object
     * instead of starting a blank one; any later dialog pick sets it back to false.
     */
    private boolean isEditRequest = false;

    private String continentValue = "";

    private Integer idValue = null;

    /**
     * Computed once in initViews from ticketConfigList. isLocationRequired takes the required flag
     * of the location-group entry and adds a star to the custom rows and the postal code labels,
     * even when a row's own entry is not required. The Enabled flags record which groups are
     * configured, which decides the starting mode and whether the mode toggle is visible.
     */
    private boolean isLocationRequired = false,
            isCountryEnabled = false,
            isStateEnabled = false,
            isDistrictEnabled = false,
            isTalukEnabled = false,
            isVillageEnabled = false,
            isPincodeEnabled = false;

    /**
     * Request keys passed to LocationDataDialogView to name the list it should show. The level
     * keys are also the cases of setCustomLocationDetailsList, which reads currentView to know
     * which row a returned pick belongs to.
     */
    public static final String REQUEST_PINCODE_DATA_LIST = "request_pincode_data_list", REQUEST_CUSTOM_DATA_LIST = "request_custom_data_list"
            , REQUEST_COUNTRY_DATA_LIST = "request_country_data_list", REQUEST_STATE_DATA_LIST = "request_state_data_list"
            , REQUEST_DISTRICT_DATA_LIST = "request_district_data_list", REQUEST_TALUK_DATA_LIST = "request_taluk_data_list"
            , REQUEST_VILLAGE_DATA_LIST="request_village_data_list";

    /**
     * currentView holds either the mode key or the key of the last opened dropdown. previousValue
     * holds that level's value at the moment its dialog opened, so the pick that comes back can be
     * compared with it.
     */
    private String currentView = REQUEST_PINCODE_DATA_LIST, previousValue = "";

    /**
     * None of the constructors inflate anything; the child views exist only after
     * initialiseLocationField has run.
     */
    public DynamicLocationField(Context context) {
        super(context);
        Log.i(TAG, "DynamicLocationField #1: constructor method called..");
    }

    public DynamicLocationField(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "DynamicLocationField #2: constructor method called..");
    }

    public DynamicLocationField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.i(TAG, "DynamicLocationField #3: constructor method called..");
    }

    /**
     * Target of the search icon's click listener; the lookup reads pincodeValue, which the text
     * watcher keeps in step with the edit text.
     */
    private void onSearchPincodeClicked(View view) {
        fetchPincodeLocationDataList();
    }

    /**
     * Called on both check and uncheck; only the checked event does any work, and the unchecked
     * event is ignored.
     */
    private void onPincodeOptionChecked(CompoundButton buttonView, boolean isChecked) {

        Log.i(TAG, "initViews: pincode checkBox Checked >> " + isChecked);

        if (isChecked) {

            // Records the active mode so that later code, such as the custom reset logic, knows
            // which layout is live.
            currentView = REQUEST_PINCODE_DATA_LIST;

            pincodeDataLayout.setVisibility(View.VISIBLE);
            customDataLayout.setVisibility(View.GONE);

            CommonUtils.hideKeyboard(pincodeEditText,getContext());

            // Outside edit mode, the search restarts from a blank pincode object and an empty,
            // unfocused edit text. In edit mode the object loaded by setLocationFieldDetails is
            // kept and only its type changes, so its values are redrawn in the postal rows.
            if (!isEditRequest) {
                locationDetails = new PincodeLocationList.PincodeLocationDetails();
                locationDetails.setType("pincode");
                pincodeEditText.setText("");
                pincodeEditText.clearFocus();
            } else {
                locationDetails.setType("pincode");
            }

            // Rows already shown stay visible, because this only refreshes their texts and labels
            // from the object and leaves blank any level the object lacks.
            initialisePostalCodeDataViews(locationDetails);
        }
    }

    /**
     * Counterpart of onPincodeOptionChecked for custom mode. The edit text is not cleared here,
     * but pincodeValue is overwritten when initialiseCustomDataViews clears and refills the level
     * strings.
     */
    private void onCustomOptnChecked(CompoundButton buttonView, boolean isChecked) {

        Log.i(TAG, "initViews: pincode checkBox Checked >> " + isChecked);

        if (isChecked) {

            currentView = REQUEST_CUSTOM_DATA_LIST;

            CommonUtils.hideKeyboard(pincodeEditText,getContext());

            pincodeDataLayout.setVisibility(View.GONE);
            customDataLayout.setVisibility(View.VISIBLE);

            // Same edit rule as the pincode mode: keep the loaded object in edit mode, otherwise
            // start from a fresh one; in both cases the type is then set to custom.
            if (!isEditRequest)
                locationDetails = new PincodeLocationList.PincodeLocationDetails();

            locationDetails.setType("custom");

            initialiseCustomDataViews(locationDetails);
        }
    }

    /**
     * Runs one asynchronous postal code lookup for the current pincodeValue. The search icon is
     * swapped for the progress bar until a callback runs, and both callbacks swap it back first.
     * The string and number arguments after pincodeValue are passed as they stand.
     */
    private void fetchPincodeLocationDataList() {

        Log.i(TAG, "fetchPincodeLocationDataList: method called : pincode >> " + pincodeValue);
        CommonUtils.hideKeyboard(pincodeEditText,getContext());

        searchImgView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getTicketService().fetchPincodeLocationList(activity, isAnonymsRqst,
                "pincode", pincodeValue, 1, 0, "ASC", "", new Callback<PincodeLocationList>() {
                    @Override
                    public void onFailed(BeldabexException e) {

                        searchImgView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        // Error code 497 ends the whole host activity, with that code as its
                        // result, and the field does nothing further. Any other code shows a
                        // dialog with the code and then clears the rows.
                        if (e.getErrorCode() == 497) {
                            activity.setResult(e.getErrorCode());
                            activity.finish();
                        } else {
                            Log.e(TAG, "onFailed: postalCode location details list fetch failed : errorMsg >> " + e.getMessage() +
                                    " , errorCode >> " + e.getErrorCode());

                            CommonUtils.displayDialog("PostalCode based location details fetch failed \n " + e.getErrorCode(), activity);

                            // Replaces the shared object, so a failed lookup drops any earlier
                            // postal code selection, and the rows are redrawn with empty values.
                            locationDetails = new PincodeLocationList.PincodeLocationDetails();
                            locationDetails.setType("pincode");

                            initialisePostalCodeDataViews(locationDetails);
                        }
                    }

                    @Override
                    public void onSuccess(Result<PincodeLocationList> result) {

                        searchImgView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        // A null result, null data, a null list and an empty list are all handled
                        // the same way, as no match.
                        if (result != null && result.data != null && result.data.getPincodeLocationDetailsList() != null
                                && result.data.getPincodeLocationDetailsList().size() > 0) {

                            Log.i(TAG, "onSuccess: pincode location details not null : size >> " + result.data.getPincodeLocationDetailsList().size());

                            // Shows the returned list in a dialog titled with the postal code
                            // label and passes this field as both listener arguments. Because this
                            // field implements PostalCodeLocationListener, its
                            // setSelectedPostalCodeLocation method is where a chosen entry is
                            // applied.
                            new LocationDataDialogView(isAnonymsRqst, pincodeLabelTxtView.getText().toString(),
                                    "", REQUEST_PINCODE_DATA_LIST, result.data, DynamicLocationField.this, DynamicLocationField.this)
                                    .show(fragmentManager, DynamicLocationField.class.getSimpleName());
                        } else {
                            Log.i(TAG, "onSuccess: postalCode location details fetch failed , server not response..");

                            // For no match, a popup is anchored to the edit text, and the rows are
                            // then reset exactly as in the failure path so that values from an
                            // earlier lookup do not remain on screen.
                            CommonUtils.showStatePopup(activity, pincodeEditText,
                                    "No Postal Code Found", ContextCompat.getColor(activity, R.color.black_bg));

                            locationDetails = new PincodeLocationList.PincodeLocationDetails();
                            locationDetails.setType("pincode");

                            initialisePostalCodeDataViews(locationDetails);
                        }
                    }
                });
    }

    /**
     * Hides every custom row and clears all six level strings, including pincodeValue. This lets
     * initialiseCustomDataViews start from a blank state and show only the rows whose group is
     * configured.
     */
    private void hideCustomLocationViews() {

        countryDrpDwnLayout.setVisibility(View.GONE);
        stateDrpDwnLayout.setVisibility(View.GONE);
        districtDrpDwnLayout.setVisibility(View.GONE);
        talukDrpDwnLayout.setVisibility(View.GONE);
        villageDrpDwnLayout.setVisibility(View.GONE);
        customPincodeDrpDwnLayout.setVisibility(View.GONE);

        villageValue = talukValue = districtValue = stateValue = countryValue = pincodeValue = "";
    }

    private void hidePostalCodeLocationViews() {

        countryLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);
        districtLayout.setVisibility(View.GONE);
        talukLayout.setVisibility(View.GONE);
        villageLayout.setVisibility(View.GONE);

        villageValue = talukValue = districtValue = stateValue = countryValue = "";
    }

    /**
     * Builds and wires the whole widget once. The order of steps matters: views are looked up,
     * configuration flags are computed, labels get their stars, the starting mode is rendered, and
     * only then are listeners attached and the view added to the container.
     */
    private void initViews() {

        Log.i(TAG, "initViews: method called..");
        // Inflated without attaching to this view; it is added to dynamicLocationField explicitly
        // at the end of the method.
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_location_field_layout,
                this, false);

        pincodeDataLayout = view.findViewById(R.id.custom_location_pincode_data_layout);
        customDataLayout = view.findViewById(R.id.custom_location_custom_data_layout);

        optionsLayout = view.findViewById(R.id.custom_location_field_options_layout);
        pinCodeOptnRadioButton = view.findViewById(R.id.custom_location_pincode_optn_radio_btn);
        customOptnRadioButton = view.findViewById(R.id.custom_location_custom_optn_radio_btn);

        pincodeLabelTxtView = view.findViewById(R.id.custom_location_pincode_label_txt_view);
        pincodeEditText = view.findViewById(R.id.custom_location_pincode_edit_txt);
        searchImgView = view.findViewById(R.id.custom_location_search_pincode_img_view);

        countryLayout = view.findViewById(R.id.custom_location_pincode_country_layout);
        countryLabelTxtView = view.findViewById(R.id.custom_location_country_label_txt_view);
        countryDataTxtView = view.findViewById(R.id.custom_location_country_data_txt_view);

        stateLayout = view.findViewById(R.id.custom_location_pincode_state_layout);
        stateLabelTxtView = view.findViewById(R.id.custom_location_state_label_txt_view);
        stateDataTxtView = view.findViewById(R.id.custom_location_state_data_txt_view);

        districtLayout = view.findViewById(R.id.custom_location_pincode_district_layout);
        districtLabelTxtView = view.findViewById(R.id.custom_location_district_label_txt_view);
        districtDataTxtView = view.findViewById(R.id.custom_location_district_data_txt_view);

        talukLayout = view.findViewById(R.id.custom_location_pincode_taluk_layout);
        talukLabelTxtView = view.findViewById(R.id.custom_location_taluk_label_txt_view);
        talukDataTxtView = view.findViewById(R.id.custom_location_taluk_data_txt_view);

        villageLayout = view.findViewById(R.id.custom_location_pincode_village_layout);
        villageLabelTxtView = view.findViewById(R.id.custom_location_village_label_txt_view);
        villageDataTxtView = view.findViewById(R.id.custom_location_village_data_txt_view);

        countryDrpDwnLayout = view.findViewById(R.id.custom_location_country_data_layout);
        countryImgView = view.findViewById(R.id.custom_location_country_drpdwn_arror_img_view);
        countryDrpDwnLabelTxtView = view.findViewById(R.id.custom_location_country_drpdwn_label_txt_view);
        countryDrpDwnDataTxtView = view.findViewById(R.id.custom_location_country_drpdwn_data_txt_view);

        stateDrpDwnLayout = view.findViewById(R.id.custom_location_state_data_layout);
        stateImgView = view.findViewById(R.id.custom_location_state_drpdwn_arror_img_view);
        stateDrpDwnLabelTxtView = view.findViewById(R.id.custom_location_state_drpdwn_label_txt_view);
        stateDrpDwnDataTxtView = view.findViewById(R.id.custom_location_state_drpdwn_data_txt_view);

        districtDrpDwnLayout = view.findViewById(R.id.custom_location_district_data_layout);
        districtImgView = view.findViewById(R.id.custom_location_district_drpdwn_arror_img_view);
        districtDrpDwnLabelTxtView = view.findViewById(R.id.custom_location_district_drpdwn_label_txt_view);
        districtDrpDwnDataTxtView = view.findViewById(R.id.custom_location_district_drpdwn_data_txt_view);

        talukDrpDwnLayout = view.findViewById(R.id.custom_location_taluk_data_layout);
        talukImgView = view.findViewById(R.id.custom_location_taluk_drpdwn_arror_img_view);
        talukDrpDwnLabelTxtView = view.findViewById(R.id.custom_location_taluk_drpdwn_label_txt_view);
        talukDrpDwnDataTxtView = view.findViewById(R.id.custom_location_taluk_drpdwn_data_txt_view);

        villageDrpDwnLayout = view.findViewById(R.id.custom_location_village_data_layout);
        villageImgView = view.findViewById(R.id.custom_location_village_drpdwn_arror_img_view);
        villageDrpDwnLabelTxtView = view.findViewById(R.id.custom_location_village_drpdwn_label_txt_view);
        villageDrpDwnDataTxtView = view.findViewById(R.id.custom_location_village_drpdwn_data_txt_view);

        customPincodeDrpDwnLayout = view.findViewById(R.id.custom_location_custom_pincode_data_layout);
        pincodeDrpDwnLabelTxtView = view.findViewById(R.id.custom_location_custom_pincode_label_txt_view);
        pincodeDataTxtView = view.findViewById(R.id.custom_location_custom_pincode_data_txt_view);

        progressBar = view.findViewById(R.id.custom_location_pincode_search_progress_bar);

        // One pass over the configuration sets enabled states, labels and the Enabled flags; an
        // entry whose id matches no group is ignored.
        if (ticketConfigList != null && ticketConfigList.size() > 0) {

            Log.i(TAG, "initViews: submit ticket config list is not null : size >> " + ticketConfigList.size());

            for (SubmitTicketConfig submitTicketConfig : ticketConfigList) {

                Log.i(TAG, "initViews: ticket location field details >> " + submitTicketConfig.getFieldTypeId() +
                        " , name >> " + submitTicketConfig.getFieldName());

                // pincode field type ids
                if (submitTicketConfig.getFieldTypeId().equals(182) ||
                        submitTicketConfig.getFieldTypeId().equals(198) ||
                        submitTicketConfig.getFieldTypeId().equals(176) ||
                        submitTicketConfig.getFieldTypeId().equals(191)) {

                    Log.i(TAG, "initViews: pincode option is enabled..");

                    // A disabled pincode entry blocks both typing and searching, but the group is
                    // still counted as enabled below, so postal code mode still starts selected.
                    pincodeEditText.setClickable(!submitTicketConfig.getFieldDisabled());
                    pincodeEditText.setEnabled(!submitTicketConfig.getFieldDisabled());
                    pincodeEditText.setFocusable(!submitTicketConfig.getFieldDisabled());

                    searchImgView.setClickable(!submitTicketConfig.getFieldDisabled());
                    searchImgView.setEnabled(!submitTicketConfig.getFieldDisabled());
                    searchImgView.setFocusable(!submitTicketConfig.getFieldDisabled());

                    // The star here uses isLocationRequired as it stands at this point in the
                    // loop; if the location entry comes later in the list, the check after the
                    // loop adds the star.
                    pincodeDrpDwnLabelTxtView.setText(submitTicketConfig.getFieldRequired() ||
                            isLocationRequired ? submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());

                    pincodeLabelTxtView.setText(submitTicketConfig.getFieldRequired() ||
                            isLocationRequired ? submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());

                    isPincodeEnabled = true;
                }
                // location field type ids
                else if (submitTicketConfig.getFieldTypeId().equals(186) ||
                        submitTicketConfig.getFieldTypeId().equals(202) ||
                        submitTicketConfig.getFieldTypeId().equals(180) ||
                        submitTicketConfig.getFieldTypeId().equals(195)) {

                    Log.i(TAG, "initViews: isLocation field disabled >> " + submitTicketConfig.getFieldDisabled());

                    // pincode option radio button
                    pinCodeOptnRadioButton.setClickable(!submitTicketConfig.getFieldDisabled());
                    pinCodeOptnRadioButton.setEnabled(!submitTicketConfig.getFieldDisabled());
                    pinCodeOptnRadioButton.setFocusable(!submitTicketConfig.getFieldDisabled());
                    // The location entry's required flag becomes a form-wide requirement for
                    // stars. If several location-group entries appear, the last one decides the
                    // flag.
                    isLocationRequired = submitTicketConfig.getFieldRequired();

                    // custom level radio button
                    customOptnRadioButton.setClickable(!submitTicketConfig.getFieldDisabled());
                    customOptnRadioButton.setEnabled(!submitTicketConfig.getFieldDisabled());
                    customOptnRadioButton.setFocusable(!submitTicketConfig.getFieldDisabled());

                }
                else if (submitTicketConfig.getFieldTypeId().equals(183) ||
                        submitTicketConfig.getFieldTypeId().equals(199) ||
                        submitTicketConfig.getFieldTypeId().equals(177) ||
                        submitTicketConfig.getFieldTypeId().equals(192)) {

                    // The five level groups only raise flags here; their rows are filled by the
                    // two render methods.
                    Log.i(TAG, "initViews: country option is enabled..");
                    isCountryEnabled = true;
                }
                else if (submitTicketConfig.getFieldTypeId().equals(184) ||
                        submitTicketConfig.getFieldTypeId().equals(200) ||
                        submitTicketConfig.getFieldTypeId().equals(178) ||
                        submitTicketConfig.getFieldTypeId().equals(193)) {

                    Log.i(TAG, "initViews: state option is enabled..");
                    isStateEnabled = true;
                } else if (submitTicketConfig.getFieldTypeId().equals(185) ||
                        submitTicketConfig.getFieldTypeId().equals(201) ||
                        submitTicketConfig.getFieldTypeId().equals(179) ||
                        submitTicketConfig.getFieldTypeId().equals(194)) {

                    Log.i(TAG, "initViews: district option is enabled..");
                    isDistrictEnabled = true;
                } else if (submitTicketConfig.getFieldTypeId().equals(190) ||
                        submitTicketConfig.getFieldTypeId().equals(204) ||
                        submitTicketConfig.getFieldTypeId().equals(189) ||
                        submitTicketConfig.getFieldTypeId().equals(197)) {

                    Log.i(TAG, "initViews: taluk option is enabled..");
                    isTalukEnabled = true;
                } else if (submitTicketConfig.getFieldTypeId().equals(187) ||
                        submitTicketConfig.getFieldTypeId().equals(203) ||
                        submitTicketConfig.getFieldTypeId().equals(181) ||
                        submitTicketConfig.getFieldTypeId().equals(196)) {

                    Log.i(TAG, "initViews: village option is enabled..");
                    isVillageEnabled = true;
                }
            }
        }

        // Covers the ordering case above: a star is added only to a postal code label that does
        // not already contain one, so a label starred inside the loop does not get a second star.
        if (isLocationRequired) {
            if (!pincodeLabelTxtView.getText().toString().contains("*")) {
                pincodeLabelTxtView.setText(pincodeLabelTxtView.getText().toString() + " *");
            }

            if (!pincodeDrpDwnLabelTxtView.getText().toString().contains("*")) {
                pincodeDrpDwnLabelTxtView.setText(pincodeDrpDwnLabelTxtView.getText().toString() + " *");
            }
        }

        Log.i(TAG, "initViews: isPincodeEnabled >> " + isPincodeEnabled + " , isCountryEnabled >> " + isCountryEnabled + " , " +
                "isStateEnabled >> " + isStateEnabled + " , isDistrictEnabled >> " + isDistrictEnabled + " , isTalukEnabled >> " +
                isTalukEnabled + " , isVillageEnabled  " + isVillageEnabled);

        CommonUtils.hideKeyboard(pincodeEditText,getContext());

        // Postal code mode starts whenever a pincode-group entry exists, whatever level groups are
        // also configured.
        if (isPincodeEnabled) {

            // setChecked runs before any check listener is attached, so the mode is rendered
            // directly below rather than through onPincodeOptionChecked.
            pinCodeOptnRadioButton.setChecked(true);
            customOptnRadioButton.setChecked(false);

            // The toggle is shown only if at least one level group is configured as well; with a
            // pincode entry alone there is no custom mode to switch to.
            if (isCountryEnabled || isStateEnabled || isDistrictEnabled || isTalukEnabled || isVillageEnabled) {
                Log.i(TAG, "initViews: custom radio button visible..");
                pinCodeOptnRadioButton.setVisibility(View.VISIBLE);
                customOptnRadioButton.setVisibility(View.VISIBLE);
            } else {
                Log.i(TAG, "initViews: custom radio button gone..");
                pinCodeOptnRadioButton.setVisibility(View.GONE);
                customOptnRadioButton.setVisibility(View.GONE);
            }

            pincodeDataLayout.setVisibility(View.VISIBLE);
            customDataLayout.setVisibility(View.GONE);

            currentView = REQUEST_PINCODE_DATA_LIST;

            // The field always starts blank; an existing value can be loaded afterwards through
            // setLocationFieldDetails.
            pincodeEditText.setText("");
            pincodeEditText.clearFocus();

            locationDetails = new PincodeLocationList.PincodeLocationDetails();
            locationDetails.setType("pincode");

            initialisePostalCodeDataViews(locationDetails);
        } else {

            // Without a pincode entry the field is custom only: the toggle is hidden, and the
            // custom layout is shown only if some level group is configured.
            pinCodeOptnRadioButton.setChecked(false);
            customOptnRadioButton.setChecked(true);

            customOptnRadioButton.setVisibility(View.GONE);
            pinCodeOptnRadioButton.setVisibility(View.GONE);

            if (isCountryEnabled || isStateEnabled || isDistrictEnabled ||
                    isTalukEnabled || isVillageEnabled) {
                customDataLayout.setVisibility(View.VISIBLE);
            } else {
                customDataLayout.setVisibility(View.GONE);
            }

            pincodeDataLayout.setVisibility(View.GONE);

            currentView = REQUEST_CUSTOM_DATA_LIST;

            locationDetails = new PincodeLocationList.PincodeLocationDetails();
            locationDetails.setType("custom");
            initialiseCustomDataViews(locationDetails);
        }

        // Listeners are attached after the starting mode has been rendered; from here on, each
        // change of mode re-renders through these handlers.
        pinCodeOptnRadioButton.setOnCheckedChangeListener(this::onPincodeOptionChecked);

        customOptnRadioButton.setOnCheckedChangeListener(this::onCustomOptnChecked);

        // The data text and the arrow icon of each row share this class's onClick, which maps
        // either view to the same dialog.
        countryDrpDwnDataTxtView.setOnClickListener(this);
        countryImgView.setOnClickListener(this);

        stateDrpDwnDataTxtView.setOnClickListener(this);
        stateImgView.setOnClickListener(this);

        districtDrpDwnDataTxtView.setOnClickListener(this);
        districtImgView.setOnClickListener(this);

        talukDrpDwnDataTxtView.setOnClickListener(this);
        talukImgView.setOnClickListener(this);

        villageDrpDwnDataTxtView.setOnClickListener(this);
        villageImgView.setOnClickListener(this);

        // The watcher runs on every change, including setText calls made by this class, so
        // pincodeValue and the search icon follow the text whatever changed it. For example,
        // setText("") in the pincode handler sets pincodeValue to "" and hides the search icon.
        pincodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that checkIsEmpty treats as empty hides the search icon and clears
                // pincodeValue; any other text is stored exactly as typed.
                if (s != null && !CommonUtils.checkIsEmpty(s.toString())){
                    searchImgView.setVisibility(View.VISIBLE);
                    pincodeValue = s.toString();
                } else {
                    pincodeValue = "";
                    searchImgView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchImgView.setOnClickListener(this::onSearchPincodeClicked);

        // Adding the inflated tree to the container supplied by the caller completes setup.
        dynamicLocationField.addView(view);
    }

    /**
     * Redraws custom mode from a details object. Everything is hidden and cleared first; then each
     * configuration entry in a level group shows its row, sets the row's enabled state from its
     * disabled flag, and fills the text from the object or the select_option placeholder. Example:
     * country "X" with an empty state gives countryValue "X" and a stateValue equal to the
     * placeholder text.
     */
    private void initialiseCustomDataViews(PincodeLocationList.PincodeLocationDetails locationDetails) {

        continentValue = locationDetails.getContinent();
        idValue = locationDetails.getId();

        hideCustomLocationViews();

        for (SubmitTicketConfig submitTicketConfig : ticketConfigList) {

            if (submitTicketConfig.getFieldTypeId().equals(183) ||
                    submitTicketConfig.getFieldTypeId().equals(199) ||
                    submitTicketConfig.getFieldTypeId().equals(177) ||
                    submitTicketConfig.getFieldTypeId().equals(192)) {

                Log.i(TAG, "initialiseCustomDataViews: country option is visible..");

                // An empty country shows the placeholder, and the placeholder also becomes
                // countryValue, which the state dialog later receives as its parent value.
                countryValue = CommonUtils.checkIsEmpty(locationDetails.getCountry()) ?
                        getResources().getString(R.string.select_option) : locationDetails.getCountry();

                // Both the text view and the arrow icon are switched, since each of them opens the
                // dialog through onClick.
                countryDrpDwnDataTxtView.setClickable(!submitTicketConfig.getFieldDisabled());
                countryDrpDwnDataTxtView.setEnabled(!submitTicketConfig.getFieldDisabled());
                countryImgView.setEnabled(!submitTicketConfig.getFieldDisabled());
                countryImgView.setClickable(!submitTicketConfig.getFieldDisabled());

                countryDrpDwnDataTxtView.setText(countryValue);

                // The row is starred when either its own entry or the form-wide location entry is
                // required.
                countryDrpDwnLabelTxtView.setText(submitTicketConfig.getFieldRequired() ||
                        isLocationRequired ? submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                countryDrpDwnLayout.setVisibility(View.VISIBLE);
            }

            if (submitTicketConfig.getFieldTypeId().equals(184) ||
                    submitTicketConfig.getFieldTypeId().equals(200) ||
                    submitTicketConfig.getFieldTypeId().equals(178) ||
                    submitTicketConfig.getFieldTypeId().equals(193)) {

                Log.i(TAG, "initialiseCustomDataViews: state option is visible..");

                stateValue = CommonUtils.checkIsEmpty(locationDetails.getState()) ?
                        getResources().getString(R.string.select_option) : locationDetails.getState();

                stateDrpDwnDataTxtView.setClickable(!submitTicketConfig.getFieldDisabled());
                stateDrpDwnDataTxtView.setEnabled(!submitTicketConfig.getFieldDisabled());
                stateImgView.setEnabled(!submitTicketConfig.getFieldDisabled());
                stateImgView.setClickable(!submitTicketConfig.getFieldDisabled());

                stateDrpDwnDataTxtView.setText(stateValue);

                stateDrpDwnLabelTxtView.setText(submitTicketConfig.getFieldRequired() ||
                        isLocationRequired ? submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                stateDrpDwnLayout.setVisibility(View.VISIBLE);
            }
            if (submitTicketConfig.getFieldTypeId().equals(185) ||
                    submitTicketConfig.getFieldTypeId().equals(201) ||
                    submitTicketConfig.getFieldTypeId().equals(179) ||
                    submitTicketConfig.getFieldTypeId().equals(194)) {

                Log.i(TAG, "initialiseCustomDataViews: district option is visible..");

                districtValue = CommonUtils.checkIsEmpty(locationDetails.getDistrict()) ?
                        getResources().getString(R.string.select_option) : locationDetails.getDistrict();

                districtDrpDwnDataTxtView.setClickable(!submitTicketConfig.getFieldDisabled());
                districtDrpDwnDataTxtView.setEnabled(!submitTicketConfig.getFieldDisabled());
                districtImgView.setEnabled(!submitTicketConfig.getFieldDisabled());
                districtImgView.setClickable(!submitTicketConfig.getFieldDisabled());

                districtDrpDwnDataTxtView.setText(districtValue);

                districtDrpDwnLabelTxtView.setText(submitTicketConfig.getFieldRequired() ||
                        isLocationRequired ? submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                districtDrpDwnLayout.setVisibility(View.VISIBLE);
            }
            if (submitTicketConfig.getFieldTypeId().equals(190) ||
                    submitTicketConfig.getFieldTypeId().equals(204) ||
                    submitTicketConfig.getFieldTypeId().equals(189) ||
                    submitTicketConfig.getFieldTypeId().equals(197)) {

                Log.i(TAG, "initialiseCustomDataViews: taluk option is visible..");

                talukValue = CommonUtils.checkIsEmpty(locationDetails.getTaluk()) ?
                        getResources().getString(R.string.select_option) : locationDetails.getTaluk();

                talukDrpDwnDataTxtView.setClickable(!submitTicketConfig.getFieldDisabled());
                talukDrpDwnDataTxtView.setEnabled(!submitTicketConfig.getFieldDisabled());
                talukImgView.setEnabled(!submitTicketConfig.getFieldDisabled());
                talukImgView.setClickable(!submitTicketConfig.getFieldDisabled());

                talukDrpDwnDataTxtView.setText(talukValue);

                talukDrpDwnLabelTxtView.setText(submitTicketConfig.getFieldRequired() ||
                        isLocationRequired ? submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                talukDrpDwnLayout.setVisibility(View.VISIBLE);
            }
            if (submitTicketConfig.getFieldTypeId().equals(187) ||
                    submitTicketConfig.getFieldTypeId().equals(203) ||
                    submitTicketConfig.getFieldTypeId().equals(181) ||
                    submitTicketConfig.getFieldTypeId().equals(196)) {

                Log.i(TAG, "initialiseCustomDataViews: village option is visible..");

                villageValue = CommonUtils.checkIsEmpty(locationDetails.getVillage()) ?
                        getResources().getString(R.string.select_option) : locationDetails.getVillage();

                villageDrpDwnDataTxtView.setClickable(!submitTicketConfig.getFieldDisabled());
                villageDrpDwnDataTxtView.setEnabled(!submitTicketConfig.getFieldDisabled());
                villageImgView.setEnabled(!submitTicketConfig.getFieldDisabled());
                villageImgView.setClickable(!submitTicketConfig.getFieldDisabled());

                villageDrpDwnDataTxtView.setText(villageValue);

                villageDrpDwnLabelTxtView.setText(submitTicketConfig.getFieldRequired() ||
                        isLocationRequired ? submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                villageDrpDwnLayout.setVisibility(View.VISIBLE);
            }

            if (submitTicketConfig.getFieldTypeId().equals(182) ||
                    submitTicketConfig.getFieldTypeId().equals(198) ||
                    submitTicketConfig.getFieldTypeId().equals(176) ||
                    submitTicketConfig.getFieldTypeId().equals(191)) {

                Log.i(TAG, "initialiseCustomDataViews: pincode option is visible..");

                // The postal code row in custom mode is display only, with no enabled handling and
                // no click listener. An empty value shows as empty text rather than the
                // placeholder; the row is filled when a village is picked.
                pincodeValue = CommonUtils.checkIsEmpty(locationDetails.getPincode()) ?
                        "" : locationDetails.getPincode();

                pincodeDataTxtView.setText(pincodeValue);

                pincodeDrpDwnLabelTxtView.setText(submitTicketConfig.getFieldRequired() ||
                        isLocationRequired ? submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                customPincodeDrpDwnLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Redraws the postal code mode rows from a details object. Unlike initialiseCustomDataViews it
     * hides nothing first, so a row once shown stays visible, and missing values show as empty
     * strings. The stars here come only from each entry's own required flag, not from
     * isLocationRequired.
     */
    private void initialisePostalCodeDataViews(PincodeLocationList.PincodeLocationDetails locationDetails) {

        continentValue = locationDetails.getContinent();
        idValue = locationDetails.getId();

        for (SubmitTicketConfig submitTicketConfig : ticketConfigList) {

            if (submitTicketConfig.getFieldTypeId().equals(183) ||
                    submitTicketConfig.getFieldTypeId().equals(199) ||
                    submitTicketConfig.getFieldTypeId().equals(177) ||
                    submitTicketConfig.getFieldTypeId().equals(192)) {

                Log.i(TAG, "initialisePostalCodeDataViews: country option is visible..");

                // The value and text are always overwritten, so a new lookup result replaces every
                // shown level and blanks any level the result lacks.
                countryValue = CommonUtils.checkIsEmpty(locationDetails.getCountry()) ?
                        "" : locationDetails.getCountry();

                countryDataTxtView.setText(countryValue);

                countryLabelTxtView.setText(submitTicketConfig.getFieldRequired() ?
                        submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                countryLayout.setVisibility(View.VISIBLE);
            }

            if (submitTicketConfig.getFieldTypeId().equals(184) ||
                    submitTicketConfig.getFieldTypeId().equals(200) ||
                    submitTicketConfig.getFieldTypeId().equals(178) ||
                    submitTicketConfig.getFieldTypeId().equals(193)) {

                Log.i(TAG, "initialisePostalCodeDataViews: state option is visible..");

                stateValue = CommonUtils.checkIsEmpty(locationDetails.getState()) ?
                        "" : locationDetails.getState();

                stateDataTxtView.setText(stateValue);

                stateLabelTxtView.setText(submitTicketConfig.getFieldRequired() ?
                        submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                stateLayout.setVisibility(View.VISIBLE);
            }

            if (submitTicketConfig.getFieldTypeId().equals(185) ||
                    submitTicketConfig.getFieldTypeId().equals(201) ||
                    submitTicketConfig.getFieldTypeId().equals(179) ||
                    submitTicketConfig.getFieldTypeId().equals(194)) {

                Log.i(TAG, "initialisePostalCodeDataViews: district option is visible..");

                districtValue = CommonUtils.checkIsEmpty(locationDetails.getDistrict()) ?
                        "" : locationDetails.getDistrict();

                districtDataTxtView.setText(districtValue);

                districtLabelTxtView.setText(submitTicketConfig.getFieldRequired() ?
                        submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                districtLayout.setVisibility(View.VISIBLE);
            }

            if (submitTicketConfig.getFieldTypeId().equals(190) ||
                    submitTicketConfig.getFieldTypeId().equals(204) ||
                    submitTicketConfig.getFieldTypeId().equals(189) ||
                    submitTicketConfig.getFieldTypeId().equals(197)) {

                Log.i(TAG, "initialisePostalCodeDataViews: taluk option is visible..");

                talukValue = CommonUtils.checkIsEmpty(locationDetails.getTaluk()) ?
                        "" : locationDetails.getTaluk();

                talukDataTxtView.setText(talukValue);

                talukLabelTxtView.setText(submitTicketConfig.getFieldRequired() ?
                        submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                talukLayout.setVisibility(View.VISIBLE);
            }

            if (submitTicketConfig.getFieldTypeId().equals(187) ||
                    submitTicketConfig.getFieldTypeId().equals(203) ||
                    submitTicketConfig.getFieldTypeId().equals(181) ||
                    submitTicketConfig.getFieldTypeId().equals(196)) {

                Log.i(TAG, "initialisePostalCodeDataViews: village option is visible..");

                villageValue = CommonUtils.checkIsEmpty(locationDetails.getVillage()) ?
                        "" : locationDetails.getVillage();

                villageDataTxtView.setText(villageValue);

                villageLabelTxtView.setText(submitTicketConfig.getFieldRequired() ?
                        submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                villageLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getIntegerValue() {
        return 0;
    }

    @Override
    public PincodeLocationList.PincodeLocationDetails getLocationFieldDetails() {

        // Returns the shared object itself, so a caller that edits it changes this field's state.
        Log.i(TAG, "getLocationFieldDetails: location details >> " + locationDetails.toString());

        return locationDetails;

    }

    @Override
    public String getValue() {
        // Returns the object's string form when at least one of its six parts is non-empty, and
        // null otherwise, so an untouched field reads as having no value. Example: with only the
        // postal code set, text is returned; with all six parts empty, null is returned even
        // though the type is set.
        if (locationDetails != null) {

            if (!CommonUtils.checkIsEmpty(locationDetails.getCountry()) ||
                    !CommonUtils.checkIsEmpty(locationDetails.getState()) ||
                    !CommonUtils.checkIsEmpty(locationDetails.getDistrict()) ||
                    !CommonUtils.checkIsEmpty(locationDetails.getTaluk()) ||
                    !CommonUtils.checkIsEmpty(locationDetails.getVillage()) ||
                    !CommonUtils.checkIsEmpty(locationDetails.getPincode())) {

                return locationDetails.toString();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Entry point that must run before any other method. It stores the collaborators, replaces the
     * configuration list, creates a blank details object and builds the views. Each call inflates
     * and adds another copy of the layout, so it is meant to be called once.
     */
    public void initialiseLocationField(Activity activity, boolean isAnonymousRequest, FragmentManager fragmentManager,
                                        DynamicLocationField dynamicLocationField, List<SubmitTicketConfig> ticketConfigList) {

        Log.i(TAG, "initialiseViews: method called..");

        this.activity = activity;
        this.isAnonymsRqst = isAnonymousRequest;
        this.fragmentManager = fragmentManager;
        this.dynamicLocationField = dynamicLocationField;
        this.ticketConfigList = ticketConfigList;

        // This blank object exists before initViews runs; initViews then replaces it with one
        // typed for the starting mode.
        locationDetails = new PincodeLocationList.PincodeLocationDetails();
        initViews();
    }

    /**
     * Opens the dialog for the tapped row. Each branch records the row's key in currentView and
     * its current value in previousValue, then passes the parent level's value as the filter:
     * empty for country, countryValue for state, stateValue for district, and so on down to
     * village.
     */
    @Override
    public void onClick(View v) {

        if (v == countryImgView || v == countryDrpDwnDataTxtView) {

            Log.i(TAG, "onClick: country dropdown is clicked..");

            currentView = REQUEST_COUNTRY_DATA_LIST;

            previousValue = countryValue;

            // No list is passed in here, unlike the postal code dialog, which receives the fetched
            // list; this field is passed as both listener arguments.
            LocationDataDialogView locationDataDialogView = new LocationDataDialogView(isAnonymsRqst,
                    countryDrpDwnLabelTxtView.getText().toString(),
                    "", currentView, null, this, this);

            locationDataDialogView.show(fragmentManager, DynamicLocationField.class.getSimpleName());
        } else if (v == stateImgView || v == stateDrpDwnDataTxtView) {

            Log.i(TAG, "onClick: state dropdown is clicked..");

            previousValue = stateValue;

            currentView = REQUEST_STATE_DATA_LIST;

            LocationDataDialogView locationDataDialogView = new LocationDataDialogView(isAnonymsRqst,
                    stateDrpDwnLabelTxtView.getText().toString(),
                    countryValue, currentView, null, this, this);

            locationDataDialogView.show(fragmentManager, DynamicLocationField.class.getSimpleName());
        } else if (v == districtImgView || v == districtDrpDwnDataTxtView) {

            Log.i(TAG, "onClick: district dropdown is clicked..");

            previousValue = districtValue;

            currentView = REQUEST_DISTRICT_DATA_LIST;

            LocationDataDialogView locationDataDialogView = new LocationDataDialogView(isAnonymsRqst,
                    districtDrpDwnLabelTxtView.getText().toString(),
                    stateValue, currentView, null, this, this);

            locationDataDialogView.show(fragmentManager, DynamicLocationField.class.getSimpleName());
        } else if (v == talukImgView || v == talukDrpDwnDataTxtView) {

            Log.i(TAG, "onClick: taluk dropdown is clicked..");

            previousValue = talukValue;

            currentView = REQUEST_TALUK_DATA_LIST;

            LocationDataDialogView locationDataDialogView = new LocationDataDialogView(isAnonymsRqst,
                    talukDrpDwnLabelTxtView.getText().toString(),
                    districtValue, currentView, null, this, this);

            locationDataDialogView.show(fragmentManager, DynamicLocationField.class.getSimpleName());
        } else if (v == villageImgView || v == villageDrpDwnDataTxtView) {

            Log.i(TAG, "onClick: village dropdown is clicked..");

            previousValue = villageValue;

            currentView = REQUEST_VILLAGE_DATA_LIST;

            LocationDataDialogView locationDataDialogView = new LocationDataDialogView(isAnonymsRqst,
                    villageDrpDwnLabelTxtView.getText().toString(),
                    talukValue, currentView, null, this, this);

            locationDataDialogView.show(fragmentManager, DynamicLocationField.class.getSimpleName());
        }
    }

    /**
     * Applies a pick from a custom dropdown dialog to the row named by currentView. Only the first
     * list entry is read, so the list must hold at least one item. Any pick ends edit mode and
     * types the object as custom.
     */
    @Override
    public void setCustomLocationDetailsList(List<CustomLocationDetails> locationDetailsList) {
        locationDetails.setType("custom");

        isEditRequest = false;

        switch (currentView) {
            case REQUEST_COUNTRY_DATA_LIST:

                Log.i(TAG, "setSelectedLocationDetails: currently selected dropdown is country : " +
                        "value >> " + locationDetailsList.get(0).getName());

                // Picking the placeholder stores an empty country in the string and the object,
                // while the row itself still shows the placeholder text.
                countryValue = locationDetailsList.get(0).getName().equals(getResources().getString(R.string.select_option)) ?
                        "" : locationDetailsList.get(0).getName();

                // Lower levels are reset unless both the old and new values are non-empty and
                // equal. Example: previous "A" with a pick of "A" keeps state and every level
                // below it; a pick of "B", an empty previous value, or a placeholder pick resets
                // them. After initialiseCustomDataViews an unset level holds the placeholder text,
                // so the first real pick differs from it and also resets.
                if (!CommonUtils.checkIsEmpty(previousValue) && !CommonUtils.checkIsEmpty(countryValue)) {
                    if (!previousValue.equals(countryValue)) {

                        stateDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        districtDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        talukDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        villageDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        pincodeDataTxtView.setText("");

                        locationDetails.setState("");
                        locationDetails.setDistrict("");
                        locationDetails.setTaluk("");
                        locationDetails.setVillage("");
                        locationDetails.setPincode("");

                        stateValue = getResources().getString(R.string.select_option);
                        districtValue = getResources().getString(R.string.select_option);
                        talukValue = getResources().getString(R.string.select_option);
                        villageValue = getResources().getString(R.string.select_option);
                        pincodeValue = "";
                    }
                } else {

                    // A reset clears the lower text views, the lower parts of the object and the
                    // lower level strings; the strings get the placeholder text, while the object
                    // gets empty strings.
                    stateDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                    districtDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                    talukDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                    villageDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                    pincodeDataTxtView.setText("");

                    locationDetails.setState("");
                    locationDetails.setDistrict("");
                    locationDetails.setTaluk("");
                    locationDetails.setVillage("");
                    locationDetails.setPincode("");

                    stateValue = getResources().getString(R.string.select_option);
                    districtValue = getResources().getString(R.string.select_option);
                    talukValue = getResources().getString(R.string.select_option);
                    villageValue = getResources().getString(R.string.select_option);
                    pincodeValue = "";
                }

                // The country is stored after the reset so the reset cannot erase it; the text
                // view shows the picked name as returned, placeholder included.
                locationDetails.setCountry(countryValue);
                countryDrpDwnDataTxtView.setText(locationDetailsList.get(0).getName());
                break;

            case REQUEST_STATE_DATA_LIST:

                Log.i(TAG, "setSelectedLocationDetails: currently selected dropdown is state : " +
                        "value >> " + locationDetailsList.get(0).getName());

                // The same rule applies one level lower: a changed state resets district, taluk,
                // village and postal code but leaves country untouched.
                stateValue = locationDetailsList.get(0).getName().equals(getResources().getString(R.string.select_option)) ?
                        "" : locationDetailsList.get(0).getName();

                if (!CommonUtils.checkIsEmpty(previousValue) && !CommonUtils.checkIsEmpty(stateValue)) {
                    if (!previousValue.equals(stateValue)) {

                        districtDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        talukDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        villageDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        pincodeDataTxtView.setText("");

                        locationDetails.setDistrict("");
                        locationDetails.setTaluk("");
                        locationDetails.setVillage("");
                        locationDetails.setPincode("");

                        districtValue = getResources().getString(R.string.select_option);
                        talukValue = getResources().getString(R.string.select_option);
                        villageValue = getResources().getString(R.string.select_option);
                        pincodeValue = "";
                    }
                }else{
                    districtDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                    talukDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                    villageDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                    pincodeDataTxtView.setText("");

                    locationDetails.setDistrict("");
                    locationDetails.setTaluk("");
                    locationDetails.setVillage("");
                    locationDetails.setPincode("");

                    districtValue = getResources().getString(R.string.select_option);
                    talukValue = getResources().getString(R.string.select_option);
                    villageValue = getResources().getString(R.string.select_option);
                    pincodeValue = "";
                }

                locationDetails.setState(stateValue);
                stateDrpDwnDataTxtView.setText(locationDetailsList.get(0).getName());
                break;

            case REQUEST_DISTRICT_DATA_LIST:

                Log.i(TAG, "setSelectedLocationDetails: currently selected dropdown is district : " +
                        "value >> " + locationDetailsList.get(0).getName());

                // At district level, a change resets only taluk, village and the postal code;
                // country and state are kept.
                districtValue = locationDetailsList.get(0).getName().equals(getResources().getString(R.string.select_option)) ?
                        "" : locationDetailsList.get(0).getName();

                if (!CommonUtils.checkIsEmpty(previousValue) && !CommonUtils.checkIsEmpty(districtValue)) {
                    if (!previousValue.equals(districtValue)) {

                        talukDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        villageDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));

                        locationDetails.setTaluk("");
                        locationDetails.setVillage("");
                        locationDetails.setPincode("");
                        pincodeDataTxtView.setText("");

                        talukValue = getResources().getString(R.string.select_option);
                        villageValue = getResources().getString(R.string.select_option);
                        pincodeValue = "";
                    }
                }else {
                    talukDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                    villageDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));

                    locationDetails.setTaluk("");
                    locationDetails.setVillage("");
                    locationDetails.setPincode("");
                    pincodeDataTxtView.setText("");

                    talukValue = getResources().getString(R.string.select_option);
                    villageValue = getResources().getString(R.string.select_option);
                    pincodeValue = "";
                }

                locationDetails.setDistrict(districtValue);
                districtDrpDwnDataTxtView.setText(locationDetailsList.get(0).getName());
                break;

            case REQUEST_TALUK_DATA_LIST:

                Log.i(TAG, "setSelectedLocationDetails: currently selected dropdown is taluk : " +
                        "value >> " + locationDetailsList.get(0).getName());

                // At taluk level, a change resets only village and the postal code.
                talukValue = locationDetailsList.get(0).getName().equals(getResources().getString(R.string.select_option)) ?
                        "" : locationDetailsList.get(0).getName();

                if (!CommonUtils.checkIsEmpty(previousValue) && !CommonUtils.checkIsEmpty(talukValue)) {
                    if (!previousValue.equals(talukValue)) {
                        villageDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        pincodeDataTxtView.setText("");

                        locationDetails.setVillage("");
                        locationDetails.setPincode("");

                        villageValue = getResources().getString(R.string.select_option);
                        pincodeValue = "";
                    }
                }else {
                    villageDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                    pincodeDataTxtView.setText("");

                    locationDetails.setVillage("");
                    locationDetails.setPincode("");

                    villageValue = getResources().getString(R.string.select_option);
                    pincodeValue = "";
                }

                locationDetails.setTaluk(talukValue);
                talukDrpDwnDataTxtView.setText(locationDetailsList.get(0).getName());
                break;

            case REQUEST_VILLAGE_DATA_LIST:

                Log.i(TAG, "setSelectedLocationDetails: currently selected dropdown is village : " +
                        "value >> " + locationDetailsList.get(0).getName());

                // Village has no lower level to reset; instead, the pick carries the postal code
                // that fills the display-only postal code row. A placeholder pick clears both, and
                // previousValue is not consulted.
                if (locationDetailsList.get(0).getName().equals(getResources().getString(R.string.select_option))) {

                    villageValue = "";
                    pincodeValue = "";

                    pincodeDataTxtView.setText("");
                } else {

                    villageValue = locationDetailsList.get(0).getName();
                    pincodeValue = locationDetailsList.get(0).getPincode();

                    pincodeDataTxtView.setText(locationDetailsList.get(0).getPincode());
                }

                // Village and postal code are always written to the object, and both are empty
                // after a placeholder pick.
                locationDetails.setVillage(villageValue);
                locationDetails.setPincode(pincodeValue);
                villageDrpDwnDataTxtView.setText(locationDetailsList.get(0).getName());
                break;
        }
    }

    /**
     * Loads an existing value for editing; it must be called after initialiseLocationField. The
     * object is adopted as the shared one and edit mode is set, so a later mode switch keeps it.
     * Which mode draws it depends on isPincodeEnabled, not on the object's own type, and the type
     * is overwritten to match.
     */
    @Override
    public void setLocationFieldDetails(PincodeLocationList.PincodeLocationDetails locationDetails) {

        this.locationDetails = locationDetails;

        isEditRequest = true;

        if (isPincodeEnabled) {
            if (!CommonUtils.checkIsEmpty(locationDetails.getPincode())) {
                // Setting the edit text fires its watcher, which copies the code into pincodeValue
                // and shows the search icon; an empty code leaves the edit text as it was.
                pincodeEditText.setText(locationDetails.getPincode());
            }

            this.locationDetails.setType("pincode");
            initialisePostalCodeDataViews(locationDetails);
        } else {
            locationDetails.setType("custom");
            initialiseCustomDataViews(locationDetails);
        }
    }

    /**
     * Applies an entry chosen in the postal code dialog: it becomes the shared object, is typed as
     * pincode, and its levels are shown in the read-only rows. Edit mode ends, so a later switch
     * to custom mode starts from a blank object.
     */
    @Override
    public void setSelectedPostalCodeLocation(PincodeLocationList.PincodeLocationDetails locationDetails) {

        Log.i(TAG, "setSelectedPostalCodeLocation: details are >> " + locationDetails.toString());

        this.locationDetails = locationDetails;
        this.locationDetails.setType("pincode");

        isEditRequest = false;

        initialisePostalCodeDataViews(locationDetails);
    }

    @Override
    public void setValue(String value) {

        Log.i(TAG, "setValue: location field value >> " + value);

    }
}
