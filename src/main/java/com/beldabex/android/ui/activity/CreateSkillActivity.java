/*
 * Lets a user add location-based skills for one client and team, driven by a chain of dialogs.
 * Start-up runs isIntentDataNull, then the skill field fetch, then the saved skill details fetch;
 * that order matters because the second request needs the ids read from the intent. Each tap in
 * onClick records which level asked in currentViewType and opens a UserSkillsDataDialogView. The
 * dialog answers through setUserSkillsDetails, which updates that level's chips or text and resets
 * every deeper level. The per-level previous lists, selectedSkillType and userSkillsDetailsList
 * are shared by all of these, and createSkillDetails reads them to send only entries not already
 * saved.
 */
package com.beldabex.android.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateUserSkillsDetails;
import com.beldabex.android.core.model.UserSkillsDetailsList;
import com.beldabex.android.core.model.UserSkillsField;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.model.CustomLocationDetails;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.UserSkillsDataDialogView;
import com.beldabex.android.ui.views.interfaces.UserSkillsListener;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for every dropdown text, arrow image and chip group of the
 * skill, country, state, district, taluk and village rows. Also passed to each dialog as the
 * UserSkillsListener it reports back to, so every selection flows through setUserSkillsDetails.
 */
public class CreateSkillActivity extends AppCompatActivity implements View.OnClickListener, UserSkillsListener {

    private static final String TAG = "CreateSkillActivity";
    /**
     * The REQUEST_ values name the dialog that is open. onClick and openPincodeDialog store one in
     * currentViewType and also hand it to the dialog, and setUserSkillsDetails switches on it to
     * route the returned list. Renaming one changes routing in both places.
     */
    public static final String REQUEST_COUNTRY_DATA_LIST = "request_country_data_list";
    public static final String REQUEST_DISTRICT_DATA_LIST = "request_district_data_list";
    public static final String REQUEST_TALUK_DATA_LIST = "request_taluk_data_list";
    public static final String REQUEST_VILLAGE_DATA_LIST = "request_village_data_list";
    /**
     * The SKILL_TYPE_ values are compared both with selectedSkillType and with getSkillType() of
     * saved skills, so they must equal the server's skill type strings exactly. The level equal to
     * selectedSkillType is shown as multi-select chips; the levels above it take a single value.
     */
    public static final String SKILL_TYPE_COUNTRY = "country";
    public static final String SKILL_TYPE_STATE = "state";
    public static final String SKILL_TYPE_DISTRICT = "district";
    public static final String SKILL_TYPE_TALUK = "taluk";
    public static final String SKILL_TYPE_VILLAGE = "village";
    public static final String REQUEST_PINCODE_DATA_LIST = "request_pincode_data_list";
    public static final String SKILL_TYPE_PINCODE = "pincode";
    public static final String REQUEST_STATE_DATA_LIST = "request_state_data_list";
    public static final String REQUEST_SKILLS_DATA_LIST = "request_skills_data_list";

    private View retryView;
    private ProgressBar progressBar;
    private ImageView countryImgView , districtImgView, talukImgView,villageImgView;
    private TextView districtDrpDwnLabelTxtView, talukDrpDwnLabelTxtView,villageDrpDwnLabelTxtView;
    private LinearLayout skillsOptnsLayout,pincodeDataLayout;
    private LinearLayout countryDrpDwnLayout, districtDrpDwnLayout,talukDrpDwnLayout,villageDrpDwnLayout;
    private TextView emptyTxtView, countryDrpDwnDataTxtView,districtDrpDwnDataTxtView,talukDrpDwnDataTxtView, villageDrpDwnDataTxtView;
    private Toolbar toolbar;
    private RelativeLayout overAllLayout;
    private Button createSkillBtn;
    /**
     * Both ids start at -1, and isIntentDataNull treats any negative value as missing, so a screen
     * opened without valid ids never calls the network.
     */
    private Integer clientId = -1;
    private Integer teamId = -1;
    /**
     * The user's saved skills from the last successful details fetch. Each success replaces the
     * whole list, and getUserSkillsDetailsList reads it for pre-filled chips and duplicate checks.
     */
    private List<UserSkillsDetailsList.UserSkillsDetails> userSkillsDetailsList = new ArrayList<>();
    /**
     * The current selection per level. For the selected skill type it is the chip set that
     * createSkillDetails submits. For a level above it, element 0 is the single chosen value,
     * whose name becomes the parent argument of the next level's dialog.
     */
    private List<CustomLocationDetails> previousCountryList = new ArrayList<>();
    private List<CustomLocationDetails> previousDistrictList = new ArrayList<>();
    private List<CustomLocationDetails> previousTalukList = new ArrayList<>();
    private List<CustomLocationDetails> previousVillageList = new ArrayList<>();
    /**
     * Kept as a field so the anonymous Callback and TextWatcher classes can pass the activity as a
     * Context without writing CreateSkillActivity.this.
     */
    private CreateSkillActivity activity = this;
    /**
     * Empty until the first dialog opens; while it is empty, setUserSkillsDetails matches no case
     * and ignores any list it receives.
     */
    private String currentViewType = "";
    private TextView skillDrpDwnDataTxtView;
    private TextView skillDrpDwnLabelTxtView;
    private TextView countryDrpDwnLabelTxtView;
    private LinearLayout skillDrpDwnLayout;
    private ImageView skillImgView;
    /**
     * Starts as a value that matches none of the SKILL_TYPE_ constants, so createSkillDetails
     * falls through its switch and sends nothing until a type has been chosen in the skills
     * dialog.
     */
    private String selectedSkillType = "skill";
    private ChipGroup countryChipGroup , districtChipGroup, talukChipGroup, villageChipGroup,pincodeChipGroup;

    private String pincodeFilterValue = "";
    private TextView pincodeLabelTxtView;
    private List<CustomLocationDetails> previousPincodeList = new ArrayList<>();
    private List<CustomLocationDetails> previousStateList = new ArrayList<>();
    private TextView stateDrpDwnDataTxtView;
    private TextView stateDrpDwnLabelTxtView;
    private ImageView stateImgView;
    private ChipGroup stateChipGroup;
    private LinearLayout stateDrpDwnLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_skill);

        Log.i(TAG, "onCreate: create skill activity method called..");

        // All lookups and the first request run here, after setContentView, because findViewById
        // resolves ids only against the layout that has just been inflated.
        initialiseViews();
    }

    /**
     * <h>CreateSkillActivity class -- initialiseViews() method</h>
     * initialiseViews methods called for initialise xml UI items and assign data to them
     */
    private void initialiseViews() {
        // Every view is looked up once and cached in a field that the rest of the class reads.
        // Each id used here must exist in activity_create_skill, or the setOnClickListener calls
        // below fail on a null view.
        this.skillsOptnsLayout = findViewById(R.id.create_skill_activity_optns_drpdwn_data_layout);
        this.overAllLayout = findViewById(R.id.create_skill_activity_overall_layout);
        this.progressBar = findViewById(R.id.create_skill_activity_progress_bar);
        this.emptyTxtView = findViewById(R.id.create_skill_activity_empty_txt_view);
        this.retryView = findViewById(R.id.create_skill_activity_retry_view);
        this.toolbar = findViewById(R.id.create_skill_activity_toolbar);
        this.createSkillBtn = findViewById(R.id.create_skill_activity_add_skill_btn);

        this.skillDrpDwnLayout = findViewById(R.id.create_skill_activity_skill_drpdwn_layout);
        this.skillImgView = findViewById(R.id.create_skill_activity_skill_drpdwn_arrow_img_view);
        this.skillDrpDwnLabelTxtView = findViewById(R.id.create_skill_activity_skill_lable_txt_view);
        this.skillDrpDwnDataTxtView = findViewById(R.id.create_skill_activity_skill_drpdwn_data_txt_view);

        // country section assigning
        this.countryDrpDwnLayout = findViewById(R.id.create_skill_activity_country_data_layout);
        this.countryChipGroup = findViewById(R.id.create_skill_activity_country_chip_group);
        this.countryImgView = findViewById(R.id.create_skill_activity_country_drpdwn_arrow_img_view);
        this.countryDrpDwnLabelTxtView = findViewById(R.id.create_skill_activity_country_drpdwn_label_txt_view);
        this.countryDrpDwnDataTxtView = findViewById(R.id.create_skill_activity_country_drpdwn_data_txt_view);


        // state section assigning
        this.stateDrpDwnLayout = findViewById(R.id.create_skill_activity_state_data_layout);
        this.stateChipGroup = findViewById(R.id.create_skill_activity_state_chip_group);
        this.stateImgView = findViewById(R.id.create_skill_activity_state_drpdwn_arrow_img_view);
        this.stateDrpDwnLabelTxtView = findViewById(R.id.create_skill_activity_state_drpdwn_label_txt_view);
        this.stateDrpDwnDataTxtView = findViewById(R.id.create_skill_activity_state_drpdwn_data_txt_view);

        // district section assigning
        this.districtDrpDwnLayout = findViewById(R.id.create_skill_activity_district_data_layout);
        this.districtChipGroup = findViewById(R.id.create_skill_activity_district_chip_group);
        this.districtImgView = findViewById(R.id.create_skill_activity_district_drpdwn_arrow_img_view);
        this.districtDrpDwnLabelTxtView = findViewById(R.id.create_skill_activity_district_drpdwn_label_txt_view);
        this.districtDrpDwnDataTxtView = findViewById(R.id.create_skill_activity_district_drpdwn_data_txt_view);

        // taluk section assigning
        this.talukDrpDwnLayout = findViewById(R.id.create_skill_activity_taluk_data_layout);
        this.talukChipGroup = findViewById(R.id.create_skill_activity_taluk_chip_group);
        this.talukImgView = findViewById(R.id.create_skill_activity_taluk_drpdwn_arrow_img_view);
        this.talukDrpDwnLabelTxtView = findViewById(R.id.create_skill_activity_taluk_drpdwn_label_txt_view);
        this.talukDrpDwnDataTxtView = findViewById(R.id.create_skill_activity_taluk_drpdwn_data_txt_view);

        // village section assigning
        this.villageDrpDwnLayout = findViewById(R.id.create_skill_activity_village_data_layout);
        this.villageChipGroup = findViewById(R.id.create_skill_activity_village_chip_group);
        this.villageImgView = findViewById(R.id.create_skill_activity_village_drpdwn_arrow_img_view);
        this.villageDrpDwnLabelTxtView = findViewById(R.id.create_skill_activity_village_drpdwn_label_txt_view);
        this.villageDrpDwnDataTxtView = findViewById(R.id.create_skill_activity_village_drpdwn_data_txt_view);

        // pincode part
        this.pincodeDataLayout = findViewById(R.id.create_skill_activity_pincode_data_layout);
        this.pincodeLabelTxtView = findViewById(R.id.create_skill_activity_pincode_label_txt_view);
        this.pincodeChipGroup = findViewById(R.id.create_skill_activity_pincode_chip_group);

        // The skill row registers only its text and arrow; no chip group exists for it, so it
        // never takes the chip-group path in onClick.
        this.skillDrpDwnDataTxtView.setOnClickListener(this);
        this.skillImgView.setOnClickListener(this);

        // country onClickListeners
        this.countryDrpDwnDataTxtView.setOnClickListener(this);
        // The chip group is registered as well, so tapping the chips of a level reopens that
        // level's dialog with its current selection, just as the text and arrow do.
        this.countryChipGroup.setOnClickListener(this);
        this.countryImgView.setOnClickListener(this);

        // state onClickListeners
        this.stateDrpDwnDataTxtView.setOnClickListener(this);
        this.stateChipGroup.setOnClickListener(this);
        this.stateImgView.setOnClickListener(this);

        // district onClickListeners
        this.districtDrpDwnDataTxtView.setOnClickListener(this);
        this.districtChipGroup.setOnClickListener(this);
        this.districtImgView.setOnClickListener(this);

        // taluk onClickListeners
        this.talukDrpDwnDataTxtView.setOnClickListener(this);
        this.talukChipGroup.setOnClickListener(this);
        this.talukImgView.setOnClickListener(this);

        // village onClickListeners
        this.villageDrpDwnDataTxtView.setOnClickListener(this);
        this.villageChipGroup.setOnClickListener(this);
        this.villageImgView.setOnClickListener(this);

        // add skill button callback
        createSkillBtn.setOnClickListener(this::onAddSkillClicked);

        // changing navigation icon color
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_back_grey);
        // SRC_IN keeps the icon's shape and paints it in the primary color, so the grey drawable
        // shows in the theme color whatever its original tint.
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN));

        this.toolbar.setNavigationIcon(drawable);
        this.toolbar.setNavigationOnClickListener(this::onBackClicked);

        // checking intent values
        if (isIntentDataNull()) {
            Log.i(TAG, "initialiseViews: intent data is null");

            // On bad intent data the form is hidden and a fixed message is shown; no retry view
            // appears, because a retry could not supply the missing ids.
            this.overAllLayout.setVisibility(View.GONE);

            this.emptyTxtView.setVisibility(View.VISIBLE);
            this.emptyTxtView.setText("something went wrong, try again");
        } else {
            Log.i(TAG, "initialiseViews: intent data is not null");

            fetchUserSkillFieldsList();
        }
    }

    /**
     * <h>CreateSkillActivity class -- isIntentDataNull() method</h>
     * isIntentDataNull methods called to validate and identify intent values are null or not
     */
    private boolean isIntentDataNull() {
        Log.i(TAG, "isIntentDataNull: method called..");

        // Defaults to true so that an intent with no "bundle" extra at all counts as missing data.
        boolean isBundleNull = true;

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");

        if (null != bundle) {
            // getInt returns the -1 default when a key is absent, and the negativity test below
            // treats that as missing.
            this.clientId = bundle.getInt("clientId",-1);
            this.teamId = bundle.getInt("teamId",-1);

            Log.i(TAG, "isIntentDataNull: bundle value is not null : clientId >> " + this.clientId + " , teamId >> " + this.teamId);

            // Both ids must be zero or positive. For example, clientId 12 with teamId -1 gives
            // true, so the error text shows; clientId 12 with teamId 0 gives false, because 0 is
            // not negative.
            isBundleNull = this.clientId < 0 || this.teamId < 0;
        }

        return isBundleNull;
    }


    /**
     * <h>CreateSkillActivity class -- fetchUserSkillFieldsList() method</h>
     * fetchUserSkillFieldsList method called to get all skill field list
     */
    private void fetchUserSkillFieldsList() {
        Log.i(TAG, "fetchUserSkillFieldsList: method called..");

        // Only the progress bar is shown here; unlike the details fetch and the create call, this
        // request leaves touch enabled.
        this.progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getUserProfileService().fetchUserSkillsFieldList(activity, new Callback<List<UserSkillsField>>() {
            @Override
            public void onSuccess(Result<List<UserSkillsField>> result) {
                progressBar.setVisibility(View.GONE);

                // A null result, null data or an empty list all lead to the same outcome: the form
                // is hidden, the "no skills" message shows, and the details fetch is never made.
                if (null != result && null != result.data && !result.data.isEmpty()) {
                    Log.i(TAG, "onSuccess: user skill fields list is not null : size >> " + result.data.size());

                    overAllLayout.setVisibility(View.VISIBLE);

                    for (UserSkillsField skillsField : result.data) {

                        // Keys are matched exactly, and any other key is skipped. The label text
                        // set here is reused later as the dialog title, as "Choose " plus the
                        // label, so a level whose key never arrives keeps the layout's own label
                        // text.
                        switch (skillsField.getKey()) {
                            case "country":
                                countryDrpDwnLabelTxtView.setText(skillsField.getValue());
                                break;
                            case "state":
                                stateDrpDwnLabelTxtView.setText(skillsField.getValue());
                                break;
                            case "district":
                                districtDrpDwnLabelTxtView.setText(skillsField.getValue());
                                break;
                            case "taluk":
                                talukDrpDwnLabelTxtView.setText(skillsField.getValue());
                                break;
                            case "village":
                                villageDrpDwnLabelTxtView.setText(skillsField.getValue());
                                break;
                            case "pincode":
                                pincodeLabelTxtView.setText(skillsField.getValue());
                                break;
                        }
                    }

                    // Chained inside the success branch, so the two requests run one after the
                    // other and saved skills load only once the labels have been set.
                    fetchUserSkillsDetailsList();
                } else {
                    Log.i(TAG, "onSuccess: user skill fields null..");

                    emptyTxtView.setVisibility(View.VISIBLE);

                    overAllLayout.setVisibility(View.GONE);
                    emptyTxtView.setText("There are no skills available..");
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);

                // Error code 497 is passed back unchanged as the activity result and the screen
                // closes. Any other code shows the retry view. The details fetch and the create
                // call repeat this same split.
                if (exception.getErrorCode() == 497) {
                    setResult(exception.getErrorCode());
                    finish();
                } else {
                    Log.i(TAG, "onFailed: user skills fetch failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());

                    retryViews();
                }
            }
        });
    }

    /**
     * <h>CreateSkillActivity class -- fetchUserSkillsDetailsList() method</h>
     * fetchUserSkillsDetailsList method called to get all user skill details
     */
    private void fetchUserSkillsDetailsList() {
        Log.i(TAG, "fetchLocationSkillFieldDetails: method called..");

        this.progressBar.setVisibility(View.VISIBLE);

        // Touch is blocked while the request runs. Both callback paths hide the progress bar and
        // call enableTouch first, so input is restored whether the request succeeds or fails.
        CommonUtils.disableTouch(activity);

        BeldabexCore.getInstance().getUserProfileService().fetchAllUserSkillsDataList(activity, this.clientId, this.teamId, new Callback<List<UserSkillsDetailsList.UserSkillsDetails>>() {
            @Override
            public void onSuccess(Result<List<UserSkillsDetailsList.UserSkillsDetails>> result) {
                progressBar.setVisibility(View.GONE);

                CommonUtils.enableTouch(activity);

                if (null != result && null != result.data && !result.data.isEmpty()) {
                    Log.i(TAG, "onSuccess: user location skills list is not null : size >> " + result.data.size());

                    // A new list replaces the old one, so a retry or refetch never mixes old saved
                    // skills with new ones.
                    userSkillsDetailsList = new ArrayList<>();
                    userSkillsDetailsList.addAll(result.data);

                    // Every level's selection is rebuilt from the saved skills of its type,
                    // replacing any earlier selection. Choosing a skill type later clears most of
                    // these again through hideViews and the country reset.
                    previousCountryList = new ArrayList<>();
                    previousStateList = new ArrayList<>();
                    previousDistrictList = new ArrayList<>();
                    previousTalukList = new ArrayList<>();
                    previousVillageList = new ArrayList<>();
                    previousPincodeList = new ArrayList<>();

                    previousCountryList.addAll(getUserSkillsDetailsList("country"));
                    previousStateList.addAll(getUserSkillsDetailsList("state"));
                    previousDistrictList.addAll(getUserSkillsDetailsList("district"));
                    previousTalukList.addAll(getUserSkillsDetailsList("taluk"));
                    previousVillageList.addAll(getUserSkillsDetailsList("village"));
                    previousPincodeList.addAll(getUserSkillsDetailsList("pincode"));

                } else {
                    Log.i(TAG, "onSuccess: user location failed , no skills details available..");
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);

                CommonUtils.enableTouch(activity);

                if (exception.getErrorCode() == 497) {
                    activity.setResult(exception.getErrorCode());
                    activity.finish();
                } else {
                    Log.e(TAG, "onFailed: fetch user location skill details failed : msg >> " + exception.getMessage() + " , errorCode >> " + exception.getErrorCode());

                    retryViews();
                }
            }
        });
    }

    /**
     * <h>CreateSkillActivity class -- getUserSkillsDetailsList() method</h>
     * getUserSkillsDetailsList method called to prepare values based on requesting type
     * @param skillType - request skill type functionality code
     */
    private List<CustomLocationDetails> getUserSkillsDetailsList(String skillType) {
        Log.i(TAG, "getUserSkillsDetailsList: method called : skillType >> " + skillType);

        // Each call returns a new list of new CustomLocationDetails objects. Flags or names a
        // caller changes on them therefore never reach userSkillsDetailsList or later calls.
        List<CustomLocationDetails> userLocationsDetailsList = new ArrayList<>();

        if (null != this.userSkillsDetailsList && !this.userSkillsDetailsList.isEmpty()) {
            Log.i(TAG, "getUserSkillsDetailsList: user skills details list is not null : size >> " + this.userSkillsDetailsList.size());

            for (UserSkillsDetailsList.UserSkillsDetails userSkillsDetails : this.userSkillsDetailsList) {
                // The comparison is exact and case-sensitive, so "district" matches only entries
                // whose getSkillType() is exactly "district". A null skill type on a saved entry
                // would throw here.
                boolean isValidSkillType = userSkillsDetails.getSkillType().equals(skillType);

                if (isValidSkillType) {
                    CustomLocationDetails locationDetails = new CustomLocationDetails();
                    // Each saved entry is marked enabled and not de-selectable. These flags travel
                    // with the item into the previous lists and on to the dialogs.
                    locationDetails.setDeSelectable(false);
                    locationDetails.setEnabled(true);
                    // The skill data is copied into both name and pincode, so the same saved value
                    // can be compared by pincode for the pincode type and by name for every other
                    // type, as checkCreatingUserSkillsDetails does.
                    locationDetails.setName(userSkillsDetails.getSkillData());

                    locationDetails.setPincode(userSkillsDetails.getSkillData());

                    userLocationsDetailsList.add(locationDetails);
                }
            }
        }

        return userLocationsDetailsList;
    }

    /**
     * <h>CreateSkillActivity class -- hideViews(String) method </h>
     * hideViews method called to hide and reset the views of the given skill type
     *
     * @param requestType - selecting skill type
     */
    private void hideViews(String requestType) {

        // Resets one level completely: its selection list, its chips, its layout visibility and
        // its placeholder text. A request value with no case here, such as
        // REQUEST_SKILLS_DATA_LIST, does nothing.
        switch (requestType) {
            case REQUEST_COUNTRY_DATA_LIST:
                Log.i(TAG, "hideViews: hide country view called..");

                // Dropping the selection means createSkillDetails no longer submits these entries,
                // and the next dialog can no longer read a parent name from them.
                previousCountryList = new ArrayList<>();

                countryChipGroup.removeAllViews();
                countryDrpDwnLayout.setVisibility(View.GONE);
                countryChipGroup.setVisibility(View.GONE);

                // The placeholder is restored while the view is hidden, so when a parent choice
                // shows this level again it reads as unselected.
                countryDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                countryDrpDwnDataTxtView.setVisibility(View.GONE);
                break;
            case REQUEST_STATE_DATA_LIST:
                Log.i(TAG, "hideViews: hide state view called..");

                previousStateList = new ArrayList<>();

                stateChipGroup.removeAllViews();
                stateDrpDwnLayout.setVisibility(View.GONE);
                stateChipGroup.setVisibility(View.GONE);

                stateDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                stateDrpDwnDataTxtView.setVisibility(View.GONE);
                break;
            case REQUEST_DISTRICT_DATA_LIST:
                Log.i(TAG, "hideViews: hide district view called..");

                previousDistrictList = new ArrayList<>();

                districtChipGroup.removeAllViews();
                districtDrpDwnLayout.setVisibility(View.GONE);
                districtChipGroup.setVisibility(View.GONE);

                districtDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                districtDrpDwnDataTxtView.setVisibility(View.GONE);
                break;
            case REQUEST_TALUK_DATA_LIST:
                Log.i(TAG, "hideViews: hide taluk view called..");

                previousTalukList = new ArrayList<>();

                talukChipGroup.removeAllViews();
                talukDrpDwnLayout.setVisibility(View.GONE);
                talukChipGroup.setVisibility(View.GONE);

                talukDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                talukDrpDwnDataTxtView.setVisibility(View.GONE);
                break;
            case REQUEST_VILLAGE_DATA_LIST:
                Log.i(TAG, "hideViews: hide village view called..");

                previousVillageList = new ArrayList<>();

                villageChipGroup.removeAllViews();
                villageDrpDwnLayout.setVisibility(View.GONE);
                villageChipGroup.setVisibility(View.GONE);

                villageDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                villageDrpDwnDataTxtView.setVisibility(View.GONE);
                break;
            // The pincode level has no dropdown text view, so only its list, chips and layout are
            // reset. Its search field is a chip-group child, so removeAllViews drops it too.
            case REQUEST_PINCODE_DATA_LIST:
                Log.i(TAG, "hideViews: hide pincode view called..");

                previousPincodeList = new ArrayList<>();

                pincodeChipGroup.removeAllViews();
                pincodeDataLayout.setVisibility(View.GONE);
                pincodeChipGroup.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * <h>CreateSkillActivity class -- retryViews() method</h>
     * retryViews methods called for show failure layout to attempt a retry
     */
    private void retryViews() {

        // The form and empty text are hidden together so that only the retry view is on screen.
        this.overAllLayout.setVisibility(View.GONE);
        this.emptyTxtView.setVisibility(View.GONE);
        this.retryView.setVisibility(View.VISIBLE);

        View tryAgainBtn = this.retryView.findViewById(R.id.reload_button);
        // Setting the listener replaces any earlier one on the same button, so repeated failures
        // do not stack handlers.
        tryAgainBtn.setOnClickListener(this::onRetryClicked);
    }

    /**
     * <h>CreateSkillActivity class -- onBackClicked() method</h>
     * onBackClicked methods called when user click back button in toolbar
     */
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * <h>CreateSkillActivity class -- onRetryClicked() method</h>
     * onRetryClicked methods called when user click reload button in retry view, it will fetch the skill fields again
     */
    private void onRetryClicked(View view) {
        // Retry starts again from the field labels, so a retry after a failed details fetch also
        // reloads the labels.
        this.retryView.setVisibility(View.GONE);

        fetchUserSkillFieldsList();
    }

    @Override
    public void onClick(View view) {

        // Stays null when the clicked view matches no branch, and then no dialog is shown.
        DialogFragment dialogFragment = null;

        if (view == this.skillDrpDwnDataTxtView || view == this.skillImgView) {
            Log.i(TAG, "onClick: clicked view is skill dropdown");

            // currentViewType must be set before the dialog opens, because setUserSkillsDetails
            // reads it to decide where the returned list belongs.
            this.currentViewType = REQUEST_SKILLS_DATA_LIST;
            List<CustomLocationDetails> skillsDetailsList = new ArrayList<>();
            // The skills dialog starts from a one-item list built around the current
            // selectedSkillType, so it can show what is already chosen.
            skillsDetailsList.add(new CustomLocationDetails(selectedSkillType, "", false, true));
            dialogFragment = new UserSkillsDataDialogView(activity, this.clientId, this.teamId, "Choose Skills", REQUEST_SKILLS_DATA_LIST, null, "", false, skillsDetailsList, this);
        } else {
            if (view == this.countryDrpDwnDataTxtView || view == this.countryImgView || view == this.countryChipGroup) {
                Log.i(TAG, "onClick: clicked view is country dropdown");

                this.currentViewType = REQUEST_COUNTRY_DATA_LIST;

                // Only the level that matches the selected skill type merges its selection with
                // saved skills before opening. Levels above it open with their single-value list
                // as it stands.
                if (selectedSkillType.equals(SKILL_TYPE_COUNTRY)) {

                    Log.i(TAG, "onClick: selected skillType is country..");
                    
                    previousCountryList = checkPreviousUserSkillsList("country", previousCountryList);
                }
                // Country is the top level, so no parent name is passed. The flag is true only
                // when country is the selected skill type, which is the chip mode.
                dialogFragment = new UserSkillsDataDialogView(activity, this.clientId, this.teamId, "Choose " + this.countryDrpDwnLabelTxtView.getText().toString(), REQUEST_COUNTRY_DATA_LIST, null, "", selectedSkillType.equals(SKILL_TYPE_COUNTRY), previousCountryList, this);
            } else if (view == this.stateDrpDwnDataTxtView || view == this.stateImgView || view == this.stateChipGroup) {
                Log.i(TAG, "onClick: clicked view is state dropdown");

                this.currentViewType = REQUEST_STATE_DATA_LIST;

                if (selectedSkillType.equals(SKILL_TYPE_STATE)) {

                    Log.i(TAG, "onClick: selected skillType is state..");
                    
                    previousStateList = checkPreviousUserSkillsList("state", previousStateList);
                }
                // The name of the first selected country is passed as the parent.
                // previousCountryList must therefore hold at least one entry when the state row is
                // tapped.
                dialogFragment = new UserSkillsDataDialogView(activity, this.clientId, this.teamId, "Choose " + this.stateDrpDwnLabelTxtView.getText().toString(), REQUEST_STATE_DATA_LIST, previousCountryList.get(0).getName(), "", selectedSkillType.equals(SKILL_TYPE_STATE), previousStateList, this);
            } else if (view == this.districtDrpDwnDataTxtView || view == this.districtImgView || view == this.districtChipGroup) {
                Log.i(TAG, "onClick: clicked view is district dropdown");

                this.currentViewType = REQUEST_DISTRICT_DATA_LIST;
                
                if (selectedSkillType.equals(SKILL_TYPE_DISTRICT)) {

                    Log.i(TAG, "onClick: selected skillType is district..");
                    
                    previousDistrictList = checkPreviousUserSkillsList("district", previousDistrictList);
                }
                // The district dialog is scoped by the first selected state, so previousStateList
                // must be non-empty when the district row is tapped.
                dialogFragment = new UserSkillsDataDialogView(activity, this.clientId, this.teamId, "Choose " + this.districtDrpDwnLabelTxtView.getText().toString(), REQUEST_DISTRICT_DATA_LIST, previousStateList.get(0).getName(), "", selectedSkillType.equals(SKILL_TYPE_DISTRICT), previousDistrictList, this);
            } else if (view == this.talukDrpDwnDataTxtView || view == this.talukImgView || view == this.talukChipGroup) {
                Log.i(TAG, "onClick: clicked view is taluk dropdown");

                this.currentViewType = REQUEST_TALUK_DATA_LIST;

                if (selectedSkillType.equals(SKILL_TYPE_TALUK)) {

                    Log.i(TAG, "onClick: selected skillType is taluk..");
                    
                    previousTalukList = checkPreviousUserSkillsList("taluk", previousTalukList);
                }
                // The taluk dialog is scoped by the first selected district, so
                // previousDistrictList must be non-empty when the taluk row is tapped.
                dialogFragment = new UserSkillsDataDialogView(activity, this.clientId, this.teamId, "Choose " + this.talukDrpDwnLabelTxtView.getText().toString(), REQUEST_TALUK_DATA_LIST, previousDistrictList.get(0).getName(), "", selectedSkillType.equals(SKILL_TYPE_TALUK), previousTalukList, this);
            } else if (view == this.villageDrpDwnDataTxtView || view == this.villageImgView || view == this.villageChipGroup) {
                Log.i(TAG, "onClick: clicked view is village dropdown");

                this.currentViewType = REQUEST_VILLAGE_DATA_LIST;

                if (selectedSkillType.equals(SKILL_TYPE_VILLAGE)) {

                    Log.i(TAG, "onClick: selected skillType is village..");
                    
                    previousVillageList = checkPreviousUserSkillsList("village", previousVillageList);
                }
                // The village dialog takes the first selected taluk as its parent. Its flag is
                // passed as true whatever skill type is selected.
                dialogFragment = new UserSkillsDataDialogView(activity, this.clientId, this.teamId, "Choose " + this.villageDrpDwnLabelTxtView.getText().toString(), REQUEST_VILLAGE_DATA_LIST, previousTalukList.get(0).getName(), "", true, previousVillageList, this);
            }
        }

        if (null != dialogFragment)
            dialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Receives each dialog's result. currentViewType names the level that opened the dialog; the
     * level's data is updated, and a change at one level resets every level below it. The
     * chip-mode branches replace the whole selection, while the single-value branches read only
     * element 0.
     */
    @Override
    public void setUserSkillsDetails(List<CustomLocationDetails> customLocationDetails, int position) {

        switch (this.currentViewType) {
            case REQUEST_SKILLS_DATA_LIST:
                Log.i(TAG, "setUserSkillsDetails: current selected details is skills based values : value >> " + customLocationDetails.size());

                // In the skills dialog result, the first item's pincode field carries the chosen
                // type key and its name carries the display text. Choosing the same type again
                // changes nothing and keeps the selections.
                if (!this.selectedSkillType.equals(customLocationDetails.get(0).getPincode())) {

                    this.selectedSkillType = customLocationDetails.get(0).getPincode();

                    this.skillDrpDwnDataTxtView.setText(customLocationDetails.get(0).getName());

                    // The country selection is cleared on every type change, and the country row
                    // is made visible here; for the pincode type, hideViews hides it again a few
                    // steps later.
                    this.previousCountryList = new ArrayList<>();

                    this.countryDrpDwnLayout.setVisibility(View.VISIBLE);

                    List<CustomLocationDetails> userLocationDetails = new ArrayList<>();
                    // For the country type, saved countries are shown at once as chips and become
                    // the starting selection. With none saved, the row shows the placeholder
                    // instead.
                    if (selectedSkillType.equals(SKILL_TYPE_COUNTRY)) {
                        userLocationDetails = getUserSkillsDetailsList(SKILL_TYPE_COUNTRY);

                        if (userLocationDetails.size() > 0) {
                            Log.i(TAG, "setUserSkillsDetails: current skill is country and its skills list is not null : size >> " + userLocationDetails.size());

                            previousCountryList = userLocationDetails;

                            countryChipGroup.setVisibility(View.VISIBLE);

                            countryChipGroup.removeAllViews();

                            countryDrpDwnDataTxtView.setVisibility(View.GONE);
                            for (CustomLocationDetails details : userLocationDetails) {
                                countryChipGroup.addView(addChipView(details));
                            }
                        } else {
                            Log.i(TAG, "setUserSkillsDetails: user country skills list is null..");

                            countryChipGroup.setVisibility(View.GONE);
                            countryChipGroup.removeAllViews();
                            countryDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                            countryDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        }

                        // Any type other than pincode hides the pincode section and clears its
                        // chips and list.
                        hideViews(REQUEST_PINCODE_DATA_LIST);

                    } else if (selectedSkillType.equals(SKILL_TYPE_PINCODE)) {
                        Log.i(TAG, "setUserSkillsDetails: selected skill type is pincode..");

                        // For the pincode type, saved pincodes are shown as chips, and the search
                        // field is then added after them.
                        userLocationDetails = getUserSkillsDetailsList(SKILL_TYPE_PINCODE);

                        this.pincodeDataLayout.setVisibility(View.VISIBLE);

                        this.pincodeFilterValue = "";
                        this.pincodeChipGroup.setVisibility(View.VISIBLE);
                        this.pincodeChipGroup.removeAllViews();

                        if (userLocationDetails.size() > 0) {

                            Log.i(TAG, "setUserSkillsDetails: pincode skills list is not null : size >> " + userLocationDetails.size());

                            for (CustomLocationDetails details : userLocationDetails) {
                                pincodeChipGroup.addView(addChipView(details));
                            }
                        } else {
                            Log.i(TAG, "setUserSkillsDetails: pincode skills list is null..");
                        }
                        // The search field is added last, so it always sits after the chips inside
                        // the same ChipGroup.
                        pincodeChipGroup.addView(addSearchEditTextView());

                        // The pincode type does not use the location chain, so the country row is
                        // hidden and cleared. The deeper rows are reset just below.
                        hideViews(REQUEST_COUNTRY_DATA_LIST);

                    } else {
                        Log.i(TAG, "setUserSkillsDetails: selected skills type is not pincode and country..");

                        // For state, district, taluk or village types, country becomes a
                        // single-value text field. The chosen type's chips appear only once the
                        // chain reaches that level.
                        countryChipGroup.setVisibility(View.GONE);
                        countryChipGroup.removeAllViews();
                        countryDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                        countryDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                    }

                    // All levels from state down are reset after any type change. For example,
                    // switching from district to taluk clears the state, district, taluk and
                    // village selections, so no stale value can become a parent or be submitted.
                    hideViews(REQUEST_STATE_DATA_LIST);
                    hideViews(REQUEST_DISTRICT_DATA_LIST);
                    hideViews(REQUEST_TALUK_DATA_LIST);
                    hideViews(REQUEST_VILLAGE_DATA_LIST);
                } else {
                    Log.i(TAG, "setUserSkillsDetails: previous skill type is equal to current skill type..");
                }
                break;
            case REQUEST_COUNTRY_DATA_LIST:
                Log.i(TAG, "setUserSkillsDetails: current selected details is country based  : value >> " + customLocationDetails.size());

                // When country is the skill type, the dialog returns the full chip set, and it
                // replaces the selection outright; an empty set clears the selection and shows the
                // placeholder.
                if (this.selectedSkillType.equals(SKILL_TYPE_COUNTRY)) {

                    Log.i(TAG, "setUserSkillsDetails: this is country chip skill type request..");

                    if (customLocationDetails.size() > 0) {
                        Log.i(TAG, "setUserSkillsDetails: country location details is not null : size >> " + customLocationDetails.size());

                        countryChipGroup.setVisibility(View.VISIBLE);

                        countryChipGroup.removeAllViews();

                        countryDrpDwnDataTxtView.setVisibility(View.GONE);
                        for (CustomLocationDetails details : customLocationDetails) {
                            countryChipGroup.addView(addChipView(details));
                        }

                        previousCountryList = new ArrayList<>();
                        // Stores the dialog's own list reference, so later changes to that list
                        // would also change the selection.
                        previousCountryList = customLocationDetails;

                    } else {
                        Log.i(TAG, "setUserSkillsDetails: country location details is null..");

                        previousCountryList = new ArrayList<>();

                        countryChipGroup.setVisibility(View.GONE);
                        countryChipGroup.removeAllViews();
                        countryDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        countryDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.i(TAG, "setUserSkillsDetails: this is country data skill type request..");

                    // In single-value mode, a true flag means the country changed. Example:
                    // previous [A] and a pick of A finds a match, so the flag is false and nothing
                    // below is touched; a pick of B leaves it true, so the list becomes [B] and
                    // the deeper levels are reset.
                    boolean countryEqualityPresent = false;

                    if (this.previousCountryList != null && this.previousCountryList.size() > 0) {
                        Log.i(TAG, "setUserSkillsDetails: previous country list is not null : size >> " + previousCountryList.size());

                        countryEqualityPresent = true;

                        for (CustomLocationDetails customDetails : previousCountryList) {
                            // Only the first returned item is used, so the dialog must return at
                            // least one item in single-value mode; getName() is compared exactly.
                            if (customDetails.getName().equals(customLocationDetails.get(0).getName())) {
                                Log.i(TAG, "setUserSkillsDetails: previous country list is contains new value");

                                countryEqualityPresent = false;
                                break;
                            }
                        }

                        if (countryEqualityPresent) {
                            previousCountryList = new ArrayList<>();
                            previousCountryList.add(customLocationDetails.get(0));
                        }
                    } else {
                        Log.i(TAG, "setUserSkillsDetails: previous country list is null..");

                        previousCountryList = new ArrayList<>();
                        previousCountryList.add(customLocationDetails.get(0));

                        countryEqualityPresent = true;
                    }

                    Log.i(TAG, "setUserSkillsDetails: country changes needed >> " + countryEqualityPresent);

                    if (countryEqualityPresent) {
                        countryChipGroup.setVisibility(View.GONE);

                        countryDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                        countryDrpDwnDataTxtView.setText(customLocationDetails.get(0).getName());

                        // After a new country is set, the state row is shown. Saved states are
                        // pre-filled as chips only when state is the selected type; otherwise the
                        // row shows the placeholder with an empty selection.
                        List<CustomLocationDetails> locationDetails = getUserSkillsDetailsList("state");
                        previousStateList = new ArrayList<>();

                        stateDrpDwnLayout.setVisibility(View.VISIBLE);

                        if (selectedSkillType.equals(SKILL_TYPE_STATE) && locationDetails.size() > 0) {
                            Log.i(TAG, "setUserSkillsDetails: current skill is state and its skills list is not null : size >> " + locationDetails.size());

                            stateChipGroup.setVisibility(View.VISIBLE);
                            stateDrpDwnDataTxtView.setVisibility(View.GONE);

                            stateChipGroup.removeAllViews();
                            previousStateList = locationDetails;
                            for (CustomLocationDetails details : locationDetails) {
                                stateChipGroup.addView(addChipView(details));
                            }
                        } else {
                            Log.i(TAG, "setUserSkillsDetails: user states skills list is null..");

                            stateChipGroup.setVisibility(View.GONE);
                            stateChipGroup.removeAllViews();
                            stateDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                            stateDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        }

                        // A new country invalidates district, taluk, village and pincode, so all
                        // four are reset.
                        hideViews(REQUEST_DISTRICT_DATA_LIST);
                        hideViews(REQUEST_TALUK_DATA_LIST);
                        hideViews(REQUEST_VILLAGE_DATA_LIST);
                        hideViews(REQUEST_PINCODE_DATA_LIST);
                    }
                }
                break;
            case REQUEST_STATE_DATA_LIST:
                Log.i(TAG, "setUserSkillsDetails: current selected details is state based  : value >> " + customLocationDetails.size());

                // State is the skill type, so the returned chip set replaces the selection; an
                // empty set leaves the selection empty and shows the placeholder.
                if (this.selectedSkillType.equals(SKILL_TYPE_STATE)) {

                    Log.i(TAG, "setUserSkillsDetails: this is state chip skill type request..");

                    previousStateList = new ArrayList<>();

                    if (customLocationDetails.size() > 0) {
                        Log.i(TAG, "setUserSkillsDetails: state location details is not null : size >> " + customLocationDetails.size());

                        stateChipGroup.setVisibility(View.VISIBLE);

                        stateChipGroup.removeAllViews();

                        stateDrpDwnDataTxtView.setVisibility(View.GONE);
                        for (CustomLocationDetails details : customLocationDetails) {
                            stateChipGroup.addView(addChipView(details));
                        }

                        previousStateList = customLocationDetails;

                    } else {
                        Log.i(TAG, "setUserSkillsDetails: state location details is null..");

                        stateChipGroup.setVisibility(View.GONE);
                        stateChipGroup.removeAllViews();
                        stateDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        stateDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.i(TAG, "setUserSkillsDetails: this is state data skill type request..");

                    // The same change test as country: true only when the first returned name is
                    // not already in previousStateList, or when that list was empty.
                    boolean stateEqualityPresent = false;

                    if (this.previousStateList != null && this.previousStateList.size() > 0) {
                        Log.i(TAG, "setUserSkillsDetails: previous state list is not null : size >> " + previousStateList.size());

                        stateEqualityPresent = true;

                        for (CustomLocationDetails customDetails : previousStateList) {
                            if (customDetails.getName().equals(customLocationDetails.get(0).getName())) {
                                Log.i(TAG, "setUserSkillsDetails: previous state list is contains new value");

                                stateEqualityPresent = false;
                                break;
                            }
                        }

                        if (stateEqualityPresent) {
                            previousStateList = new ArrayList<>();
                            previousStateList.add(customLocationDetails.get(0));
                        }
                    } else {
                        Log.i(TAG, "setUserSkillsDetails: previous state list is null..");

                        previousStateList = new ArrayList<>();
                        previousStateList.add(customLocationDetails.get(0));

                        stateEqualityPresent = true;
                    }

                    Log.i(TAG, "setUserSkillsDetails: state changes needed >> " + stateEqualityPresent);

                    if (stateEqualityPresent) {
                        stateChipGroup.setVisibility(View.GONE);

                        stateDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                        stateDrpDwnDataTxtView.setText(customLocationDetails.get(0).getName());

                        // After a new state is set, the district row is shown, with saved
                        // districts pre-filled as chips only when district is the selected type.
                        List<CustomLocationDetails> locationDetails = getUserSkillsDetailsList(SKILL_TYPE_DISTRICT);
                        previousDistrictList = new ArrayList<>();

                        districtDrpDwnLayout.setVisibility(View.VISIBLE);

                        if (selectedSkillType.equals(SKILL_TYPE_DISTRICT) && locationDetails.size() > 0) {
                            Log.i(TAG, "setUserSkillsDetails: current skill is district and its skills list is not null : size >> " + locationDetails.size());

                            districtChipGroup.setVisibility(View.VISIBLE);

                            districtChipGroup.removeAllViews();
                            previousDistrictList = locationDetails;

                            districtDrpDwnDataTxtView.setVisibility(View.GONE);
                            for (CustomLocationDetails details : locationDetails) {
                                districtChipGroup.addView(addChipView(details));
                            }
                        } else {
                            Log.i(TAG, "setUserSkillsDetails: user district skills list is null..");

                            districtChipGroup.removeAllViews();
                            districtChipGroup.setVisibility(View.GONE);
                            districtDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                            districtDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        }

                        // A new state invalidates taluk, village and pincode, so those are reset.
                        hideViews(REQUEST_TALUK_DATA_LIST);
                        hideViews(REQUEST_VILLAGE_DATA_LIST);
                        hideViews(REQUEST_PINCODE_DATA_LIST);
                    }
                }
                break;
            case REQUEST_PINCODE_DATA_LIST:
                Log.i(TAG, "setUserSkillsDetails: current selected details is pincode based  : value >> " + customLocationDetails.size());

                // A non-empty result from the pincode dialog becomes the whole pincode selection
                // and is drawn as chips.
                if (customLocationDetails.size() > 0) {
                    Log.i(TAG, "setUserSkillsDetails: pincode location details is not null : size >> " + customLocationDetails.size());

                    this.pincodeDataLayout.setVisibility(View.VISIBLE);
                    this.pincodeChipGroup.setVisibility(View.VISIBLE);
                    this.pincodeChipGroup.removeAllViews();

                    previousPincodeList = new ArrayList<>();
                    previousPincodeList = customLocationDetails;

                    for (CustomLocationDetails details : customLocationDetails) {
                        pincodeChipGroup.addView(addChipView(details));
                    }
                } else {
                    Log.i(TAG, "setUserSkillsDetails: pincode location details is null..");

                    // An empty result clears the selection but still shows the saved pincodes as
                    // chips. They are not put back into previousPincodeList, so createSkillDetails
                    // sends nothing for them.
                    previousPincodeList = new ArrayList<>();

                    this.pincodeDataLayout.setVisibility(View.VISIBLE);
                    this.pincodeChipGroup.removeAllViews();
                    this.pincodeChipGroup.setVisibility(View.VISIBLE);

                    List<CustomLocationDetails> pincodeIntialValesList = getUserSkillsDetailsList(SKILL_TYPE_PINCODE);

                    if (pincodeIntialValesList.size() > 0) {
                        Log.i(TAG, "setUserSkillsDetails: pincode skills list is not null : size >> " + pincodeIntialValesList.size());

                        for (CustomLocationDetails details : pincodeIntialValesList) {
                            pincodeChipGroup.addView(addChipView(details));
                        }
                    } else {
                        Log.i(TAG, "setUserSkillsDetails: pincode skills list is null");
                    }
                }

                // removeAllViews above also dropped the old search field, so a new one is added
                // after the chips in both branches.
                pincodeChipGroup.addView(addSearchEditTextView());

                break;
            case REQUEST_DISTRICT_DATA_LIST:
                Log.i(TAG, "setUserSkillsDetails: current selected details is district  : value >> " + customLocationDetails.size());

                // District is the skill type, so the returned chip set replaces the selection; an
                // empty set shows the placeholder.
                if (this.selectedSkillType.equals(SKILL_TYPE_DISTRICT)) {

                    Log.i(TAG, "setUserSkillsDetails: this is district chip skill type request..");

                    previousDistrictList = new ArrayList<>();

                    if (customLocationDetails.size() > 0) {
                        Log.i(TAG, "setUserSkillsDetails: district location details is not null : size >> " + customLocationDetails.size());

                        districtChipGroup.setVisibility(View.VISIBLE);

                        districtChipGroup.removeAllViews();

                        districtDrpDwnDataTxtView.setVisibility(View.GONE);
                        for (CustomLocationDetails details : customLocationDetails) {
                            districtChipGroup.addView(addChipView(details));
                        }

                        previousDistrictList = customLocationDetails;

                    } else {
                        Log.i(TAG, "setUserSkillsDetails: district location details is null..");

                        districtChipGroup.setVisibility(View.GONE);
                        districtChipGroup.removeAllViews();
                        districtDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        districtDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.i(TAG, "setUserSkillsDetails: this is district data skill type request..");

                    // True when the first returned district name is not in previousDistrictList,
                    // or when that list was empty; only then are the taluk and deeper rows reset.
                    boolean districtEqualityPresent = false;

                    if (this.previousDistrictList != null && this.previousDistrictList.size() > 0) {
                        Log.i(TAG, "setUserSkillsDetails: previous district list is not null : size >> " + previousDistrictList.size());

                        districtEqualityPresent = true;

                        for (CustomLocationDetails customDetails : previousDistrictList) {
                            if (customDetails.getName().equals(customLocationDetails.get(0).getName())) {
                                Log.i(TAG, "setUserSkillsDetails: previous district list is contains new value");

                                districtEqualityPresent = false;
                                break;
                            }
                        }

                        if (districtEqualityPresent) {
                            previousDistrictList = new ArrayList<>();
                            previousDistrictList.add(customLocationDetails.get(0));
                        }
                    } else {
                        Log.i(TAG, "setUserSkillsDetails: previous district list is null..");

                        previousDistrictList = new ArrayList<>();
                        previousDistrictList.add(customLocationDetails.get(0));

                        districtEqualityPresent = true;
                    }

                    Log.i(TAG, "setUserSkillsDetails: district changes needed >> " + districtEqualityPresent);

                    if (districtEqualityPresent) {
                        districtChipGroup.setVisibility(View.GONE);

                        districtDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                        districtDrpDwnDataTxtView.setText(customLocationDetails.get(0).getName());

                        // The taluk row is made visible before its content is chosen. Saved taluks
                        // become chips only when taluk is the selected type.
                        this.talukDrpDwnLayout.setVisibility(View.VISIBLE);
                        List<CustomLocationDetails> locationDetails = getUserSkillsDetailsList(SKILL_TYPE_TALUK);
                        previousTalukList = new ArrayList<>();

                        if (selectedSkillType.equals(SKILL_TYPE_TALUK) && locationDetails.size() > 0) {
                            Log.i(TAG, "setUserSkillsDetails: current skill is taluk and its skills list is not null : size >> " + locationDetails.size());

                            talukChipGroup.setVisibility(View.VISIBLE);

                            talukChipGroup.removeAllViews();

                            talukDrpDwnDataTxtView.setVisibility(View.GONE);
                            previousTalukList = locationDetails;

                            for (CustomLocationDetails details : locationDetails) {
                                talukChipGroup.addView(addChipView(details));
                            }
                        } else {
                            Log.i(TAG, "setUserSkillsDetails: taluk skills list is null..");

                            talukChipGroup.removeAllViews();
                            talukChipGroup.setVisibility(View.GONE);
                            talukDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                            talukDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        }

                        // A new district invalidates village and pincode, so both are reset.
                        hideViews(REQUEST_VILLAGE_DATA_LIST);
                        hideViews(REQUEST_PINCODE_DATA_LIST);
                    }
                }
                break;
            case REQUEST_TALUK_DATA_LIST:
                Log.i(TAG, "setUserSkillsDetails: current selected details is taluk based  : value >> " + customLocationDetails.size());

                // Taluk is the skill type, so the returned chip set replaces the selection; an
                // empty set shows the placeholder.
                if (this.selectedSkillType.equals(SKILL_TYPE_TALUK)) {

                    Log.i(TAG, "setUserSkillsDetails: this is taluk chip skill type request..");

                    previousTalukList = new ArrayList<>();

                    if (customLocationDetails.size() > 0) {
                        Log.i(TAG, "setUserSkillsDetails: taluk location details is not null : size >> " + customLocationDetails.size());

                        talukChipGroup.setVisibility(View.VISIBLE);

                        talukChipGroup.removeAllViews();

                        talukDrpDwnDataTxtView.setVisibility(View.GONE);

                        for (CustomLocationDetails details : customLocationDetails) {
                            talukChipGroup.addView(addChipView(details));
                        }

                        previousTalukList = customLocationDetails;
                    } else {
                        Log.i(TAG, "setUserSkillsDetails: taluk location details is null..");

                        talukChipGroup.setVisibility(View.GONE);
                        talukChipGroup.removeAllViews();
                        talukDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                        talukDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.i(TAG, "setUserSkillsDetails: this is taluk data skill type request..");

                    // True when the first returned taluk name is not in previousTalukList, or when
                    // that list was empty.
                    boolean talukEqualityPresent = false;

                    if (this.previousTalukList != null && this.previousTalukList.size() > 0) {
                        Log.i(TAG, "setUserSkillsDetails: previous taluk list is not null : size >> " + previousTalukList.size());

                        talukEqualityPresent = true;

                        for (CustomLocationDetails customDetails : previousTalukList) {
                            if (customDetails.getName().equals(customLocationDetails.get(0).getName())) {
                                Log.i(TAG, "setUserSkillsDetails: previous taluk list is contains new value");

                                talukEqualityPresent = false;
                                break;
                            }
                        }

                        if (talukEqualityPresent) {
                            previousTalukList = new ArrayList<>();
                            previousTalukList.add(customLocationDetails.get(0));
                        }
                    } else {
                        Log.i(TAG, "setUserSkillsDetails: previous taluk list is null..");

                        previousTalukList = new ArrayList<>();
                        previousTalukList.add(customLocationDetails.get(0));

                        talukEqualityPresent = true;
                    }

                    Log.i(TAG, "setUserSkillsDetails: taluk changes needed >> " + talukEqualityPresent);

                    if (talukEqualityPresent) {
                        talukChipGroup.setVisibility(View.GONE);

                        talukDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                        talukDrpDwnDataTxtView.setText(customLocationDetails.get(0).getName());

                        previousVillageList = new ArrayList<>();
                        // The village row is made visible here, but when village is not the
                        // selected type, hideViews(REQUEST_VILLAGE_DATA_LIST) below hides it again
                        // in the same pass.
                        this.villageDrpDwnLayout.setVisibility(View.VISIBLE);

                        // Saved villages become chips and the starting selection only when village
                        // is the selected type; with none saved, the placeholder shows.
                        if (selectedSkillType.equals(SKILL_TYPE_VILLAGE)) {
                            Log.i(TAG, "setUserSkillsDetails: selected skill type is village..");

                            List<CustomLocationDetails> locationDetails = getUserSkillsDetailsList(SKILL_TYPE_VILLAGE);
                            if (locationDetails.size() > 0) {
                                Log.i(TAG, "setUserSkillsDetails: village skills list is not null : size >> " + locationDetails.size());

                                villageChipGroup.removeAllViews();
                                villageChipGroup.setVisibility(View.VISIBLE);

                                villageDrpDwnDataTxtView.setVisibility(View.GONE);
                                previousVillageList = locationDetails;

                                for (CustomLocationDetails details : locationDetails) {
                                    villageChipGroup.addView(addChipView(details));
                                }
                            } else {
                                Log.i(TAG, "setUserSkillsDetails: village skills list is null..");

                                villageChipGroup.removeAllViews();
                                villageChipGroup.setVisibility(View.GONE);
                                villageDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                                villageDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                            }
                        } else {
                            Log.i(TAG, "setUserSkillsDetails: its not village skills list..");

                            hideViews(REQUEST_VILLAGE_DATA_LIST);
                        }

                        hideViews(REQUEST_PINCODE_DATA_LIST);
                    }
                }
                break;
            case REQUEST_VILLAGE_DATA_LIST:
                Log.i(TAG, "setUserSkillsDetails: current selected details is village based  : value >> " + customLocationDetails.size());

                Log.i(TAG, "setUserSkillsDetails: this is village chip skill type request..");

                // Village has no single-value branch, so every result is treated as the full chip
                // set: a non-empty list replaces the selection and an empty list clears it.
                if (customLocationDetails.size() > 0) {
                    Log.i(TAG, "setUserSkillsDetails: village location details is not null : size >> " + customLocationDetails.size());

                    villageChipGroup.setVisibility(View.VISIBLE);

                    villageDrpDwnDataTxtView.setVisibility(View.GONE);
                    villageChipGroup.removeAllViews();

                    for (CustomLocationDetails details : customLocationDetails) {
                        villageChipGroup.addView(addChipView(details));
                    }

                    previousVillageList = new ArrayList<>();
                    previousVillageList = customLocationDetails;

                } else {
                    Log.i(TAG, "setUserSkillsDetails: village location details is null..");

                    previousVillageList = new ArrayList<>();

                    villageChipGroup.removeAllViews();
                    villageChipGroup.setVisibility(View.GONE);
                    villageDrpDwnDataTxtView.setText(getResources().getString(R.string.select_option));
                    villageDrpDwnDataTxtView.setVisibility(View.VISIBLE);
                }

                // The pincode section is reset after every village result.
                hideViews(REQUEST_PINCODE_DATA_LIST);
                break;
        }
    }

    /**
     * <h>CreateSkillActivity class -- addChipView(CustomLocationDetails) method </h>
     * addChipView method called to prepare a custom chip view for the given details
     *
     * @return - View
     */
    private View addChipView(CustomLocationDetails details) {
        Log.i(TAG, "addChipView: chip value :name >> " + details.getName() + " , pincode >> " + details.getPincode() );

        // The view is inflated with a null root, so the XML root's layout_ attributes are not
        // applied, and the ChipGroup gives it default layout params when it is added. Only the
        // name is shown.
        View chipView = LayoutInflater.from(activity).inflate(R.layout.custom_choices_layout_view, null, false);

        TextView valueTxtView = chipView.findViewById(R.id.custom_choices_label_txt_view);
        valueTxtView.setText(details.getName());

        return chipView;
    }

    /**
     * <h>CreateSkillActivity class -- onAddSkillClicked(View) method</h>
     * onAddSkillClicked methods called when user click add skill button to prepare list of skills details and call for api hit
     */
    private void onAddSkillClicked(View view) {
        createSkillDetails();
    }

    /**
     * Builds the request from the selection list of selectedSkillType alone, keeping only entries
     * not already saved for that type, and sends them only if at least one remains.
     */
    private void createSkillDetails() {
        Log.i(TAG, "createSkillDetails: method called..");

        // Stays null when selectedSkillType matches no case, as with its starting value, or when
        // the matching list is empty. In those cases no request is made and no message is shown.
        List<CreateUserSkillsDetails> createUserSkillsDetailsList = null;

        switch (this.selectedSkillType) {
            case SKILL_TYPE_COUNTRY:
                Log.i(TAG, "getUserSkillsList: country skills list is requested..");

                if (this.previousCountryList != null && this.previousCountryList.size() > 0) {
                    Log.i(TAG, "getUserSkillsList: country skills list is not null : size >> " + previousCountryList.size());

                    createUserSkillsDetailsList = new ArrayList<>();

                    for (CustomLocationDetails details : previousCountryList) {
                        // Entries already saved are skipped. For example, saved [A] and selection
                        // [A, B] send only B; if every entry is already saved, the list stays
                        // empty and nothing is sent.
                        boolean isUniqueData = checkCreatingUserSkillsDetails(SKILL_TYPE_COUNTRY, details);

                        if (isUniqueData) {
                            createUserSkillsDetailsList.add(new CreateUserSkillsDetails(details.getName(), SKILL_TYPE_COUNTRY));
                        }
                    }
                }
                break;
            case SKILL_TYPE_STATE:
                Log.i(TAG, "getUserSkillsList: state skills list is requested..");

                if (this.previousStateList != null && this.previousStateList.size() > 0) {
                    Log.i(TAG, "getUserSkillsList: state skills list is not null : size >> " + previousStateList.size());

                    createUserSkillsDetailsList = new ArrayList<>();

                    for (CustomLocationDetails details : previousStateList) {
                        boolean isUniqueData = checkCreatingUserSkillsDetails(SKILL_TYPE_STATE, details);

                        if (isUniqueData) {
                            createUserSkillsDetailsList.add(new CreateUserSkillsDetails(details.getName(), SKILL_TYPE_STATE));
                        }
                    }
                }
                break;
            case SKILL_TYPE_DISTRICT:
                Log.i(TAG, "getUserSkillsList: district skills list is requested..");

                if (this.previousDistrictList != null && this.previousDistrictList.size() > 0) {
                    Log.i(TAG, "getUserSkillsList: district skills list is not null : size >> " + previousDistrictList.size());

                    createUserSkillsDetailsList = new ArrayList<>();

                    for (CustomLocationDetails details : previousDistrictList) {
                        boolean isUniqueData = checkCreatingUserSkillsDetails(SKILL_TYPE_DISTRICT, details);

                        if (isUniqueData) {
                            createUserSkillsDetailsList.add(new CreateUserSkillsDetails(details.getName(), SKILL_TYPE_DISTRICT));
                        }
                    }
                }
                break;
            case SKILL_TYPE_TALUK:
                Log.i(TAG, "getUserSkillsList: taluk skills list is requested..");

                if (this.previousTalukList != null && this.previousTalukList.size() > 0) {
                    Log.i(TAG, "getUserSkillsList: taluk skills list is not null : size >> " + previousTalukList.size());

                    createUserSkillsDetailsList = new ArrayList<>();

                    for (CustomLocationDetails details : previousTalukList) {
                        boolean isUniqueData = checkCreatingUserSkillsDetails(SKILL_TYPE_TALUK, details);

                        if (isUniqueData) {
                            createUserSkillsDetailsList.add(new CreateUserSkillsDetails(details.getName(), SKILL_TYPE_TALUK));
                        }
                    }
                }
                break;
            case SKILL_TYPE_VILLAGE:
                Log.i(TAG, "getUserSkillsList: village skills list is requested..");

                if (this.previousVillageList != null && this.previousVillageList.size() > 0) {
                    Log.i(TAG, "getUserSkillsList: village skills list is not null : size >> " + previousCountryList.size());

                    createUserSkillsDetailsList = new ArrayList<>();

                    for (CustomLocationDetails details : previousVillageList) {
                        boolean isUniqueData = checkCreatingUserSkillsDetails(SKILL_TYPE_VILLAGE, details);

                        if (isUniqueData) {
                            createUserSkillsDetailsList.add(new CreateUserSkillsDetails(details.getName(), SKILL_TYPE_VILLAGE));
                        }
                    }
                }
                break;
            case SKILL_TYPE_PINCODE:
                Log.i(TAG, "getUserSkillsList: pincode skills list is requested..");

                if (this.previousPincodeList != null && this.previousPincodeList.size() > 0) {
                    Log.i(TAG, "getUserSkillsList: pincode skills list is not null : size >> " + previousCountryList.size());

                    createUserSkillsDetailsList = new ArrayList<>();

                    for (CustomLocationDetails details : previousPincodeList) {
                        boolean isUniqueData = checkCreatingUserSkillsDetails(SKILL_TYPE_PINCODE, details);

                        if (isUniqueData) {
                            // Pincode entries are sent by their pincode field and every other type
                            // by name, matching the comparison used in
                            // checkCreatingUserSkillsDetails.
                            createUserSkillsDetailsList.add(new CreateUserSkillsDetails(details.getPincode(), SKILL_TYPE_PINCODE));
                        }
                    }
                }
                break;
        }

        if (null != createUserSkillsDetailsList && !createUserSkillsDetailsList.isEmpty()) {
            Log.i(TAG, "createSkillDetails: create user skills list is not null : size >> " + createUserSkillsDetailsList.size());

            this.progressBar.setVisibility(View.VISIBLE);

            CommonUtils.disableTouch(this.activity);

            // Touch stays disabled until one of the callbacks below runs, which blocks a second
            // tap on the add button while the request is in flight.
            BeldabexCore.getInstance().getUserProfileService().createUserSkills(activity, clientId, teamId, createUserSkillsDetailsList, new Callback<List<UserSkillsDetailsList>>() {
                @Override
                public void onSuccess(Result<List<UserSkillsDetailsList>> result) {
                    progressBar.setVisibility(View.GONE);

                    CommonUtils.enableTouch(activity);

                    if (null != result && null != result.data && !result.data.isEmpty()) {

                        Log.i(TAG, "onSuccess: user skills added successfully : size >> " + result.data.size());

                        CommonUtils.showToast("Skills added successfully", activity);

                        // On a non-empty response, result code 5015 is returned to the caller and
                        // the screen closes.
                        setResult(5015);
                        finish();
                    } else {
                        Log.i(TAG, "onSuccess: add user skills failed , server not response..");

                        // A null or empty response leaves the screen open with the selection
                        // intact, so the user can press add again.
                        CommonUtils.displayDialog("Add user skills failed, server not response", activity);
                    }

                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);

                    CommonUtils.enableTouch(activity);

                    // Error code 497 closes the screen with that code as its result. Other errors
                    // show a toast and keep the screen open.
                    if (exception.getErrorCode() == 497) {
                        setResult(exception.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: create user skill failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());

                        CommonUtils.showToast("Add user skills failed", activity);
                    }
                }
            });
        }
    }

    /**
     * <h>CreateSkillActivity class -- checkCreatingUserSkillsDetails(String , CustomLocationDetails) method</h>
     * checkCreatingUserSkillsDetails method called to check previous location details contains same data in current skill details list
     *
     * @param skillType - request skill type functionality code
     * @param customLocationDetails - current skill details object
     */
    private boolean checkCreatingUserSkillsDetails(String skillType, CustomLocationDetails customLocationDetails) {
        // Returns true when the entry is not among the saved skills of that type. The saved list
        // is rebuilt on every call, so checking n selections costs n rebuilds; with no saved
        // skills of the type, the loop never runs and the result is true.
        boolean isPresentedData = false;
        List<CustomLocationDetails> detailsList = new ArrayList<>();

        detailsList = getUserSkillsDetailsList(skillType);

        if (detailsList.size() > 0) {
            Log.i(TAG, "createSkillDetails: " + skillType + " skills list is not null : size >> " + detailsList.size());

            for (CustomLocationDetails details : detailsList) {

                // Pincode entries are matched on pincode and every other type on name. Example:
                // saved pincode X and candidate pincode X give true here, so the method returns
                // false and X is not sent again.
                isPresentedData = skillType.equals(SKILL_TYPE_PINCODE) ? details.getPincode().equals(customLocationDetails.getPincode()) :  details.getName().equals(customLocationDetails.getName());

                if (isPresentedData) {
                    break;
                }
            }
        }

        return !isPresentedData;
    }

    /**
     * <h>CreateSkillActivity class -- checkPreviousUserSkillsList(String , List<CustomLocationDetails>) method</h>
     * checkPreviousUserSkillsList method called to check previous location details contains same data in current skill details list
     *
     * @param skillType - request skill type functionality code
     * @param currentSkillList - all previous current skill details list
     */
    private List<CustomLocationDetails> checkPreviousUserSkillsList(String skillType, List<CustomLocationDetails> currentSkillList) {
        Log.i(TAG, "checkPreviousUserSkillsList: skillType >> " + skillType);

        // Builds the list the dialog starts with. With no saved skills at all, the current
        // selection is kept as it is.
        List<CustomLocationDetails> uniqueCustomLocationList = new ArrayList<>();

        // There are four cases. With both a current selection and saved skills, matched entries
        // are refreshed from the saved data. With a selection only, its entries are enabled. With
        // saved skills only, those become the selection. With neither, the list is empty.
        if (this.userSkillsDetailsList != null && this.userSkillsDetailsList.size() > 0) {
            Log.i(TAG, "checkPreviousUserSkillsList: user skills details list is not null : size >> " + this.userSkillsDetailsList.size());

            List<CustomLocationDetails> detailsList = getUserSkillsDetailsList(skillType);

            if (currentSkillList != null && currentSkillList.size() > 0) {
                Log.i(TAG, "checkPreviousUserSkillsList: previous " + skillType + " list is not null : size >> " + currentSkillList.size());

                if (detailsList.size() > 0) {
                    Log.i(TAG, "checkPreviousUserSkillsList: " + skillType + " skills list is not null : size >> " + detailsList.size());

                    // The entry objects from currentSkillList are changed in place and then added,
                    // so the caller's old list and the returned list share those same objects.
                    for (CustomLocationDetails details : currentSkillList) {

                        details = checkCustomLocationDetails(details, detailsList);

                        uniqueCustomLocationList.add(details);
                    }
                } else {
                    Log.i(TAG, "checkPreviousUserSkillsList: " + skillType + " skills list is null..");

                    // With no saved skills of this type, each current entry is only enabled; its
                    // de-selectable flag is left as it was.
                    for (CustomLocationDetails details : currentSkillList) {
                        details.setEnabled(true);

                        uniqueCustomLocationList.add(details);
                    }
                }
            } else {
                Log.i(TAG, "checkPreviousUserSkillsList: previous " + skillType + " list is null..");

                if (detailsList.size() > 0) {
                    Log.i(TAG, "checkPreviousUserSkillsList: " + skillType + " skills list is not null : size >> " + detailsList.size());

                    // With no current selection, the saved entries become the starting selection,
                    // enabled and not de-selectable. getUserSkillsDetailsList already sets those
                    // flags, so these calls restate them.
                    for (CustomLocationDetails details : detailsList) {
                        details.setDeSelectable(false);
                        details.setEnabled(true);

                        uniqueCustomLocationList.add(details);
                    }
                } else {
                    Log.i(TAG, "checkPreviousUserSkillsList: " + skillType + " skills list is null..");
                }
            }
        } else {
            Log.i(TAG, "checkPreviousUserSkillsList: user skills list is null..");

            // With no saved skills at all, the current selection is copied unchanged; a null
            // selection gives an empty list.
            if (currentSkillList != null) {
                uniqueCustomLocationList.addAll(currentSkillList);
            }
        }
        return  uniqueCustomLocationList;
    }

    /**
     * <h>CreateSkillActivity class -- checkCustomLocationDetails(CustomLocationDetails , List<CustomLocationDetails>) method</h>
     * checkCustomLocationDetails method called to find current customLocationDetails
     *
     * @param details - current skill details object
     * @param detailsList - all skills detail list
     */
    private CustomLocationDetails checkCustomLocationDetails(CustomLocationDetails details, List<CustomLocationDetails> detailsList) {
        // Stops at the first saved entry whose name equals the candidate's name. That entry's name
        // and pincode are copied in, and the candidate is locked as enabled and not de-selectable;
        // with no match it is returned untouched.
        for (CustomLocationDetails customLocationDetails : detailsList) {
            if (customLocationDetails.getName().equals(details.getName())) {
                details.setName(customLocationDetails.getName());
                // Saved entries carry the skill data in both fields, so after a match the pincode
                // equals the name. For example, a candidate named X with any pincode ends with
                // pincode X.
                details.setPincode(customLocationDetails.getPincode());
                details.setEnabled(true);
                details.setDeSelectable(false);
                break;
            }
        }
        return details;
    }

    /**
     * <h>CreateSkillActivity class -- addSearchEditTextView() method</h>
     * addSearchEditTextView method called to add pincode filter view with search option
     * @return - View
     */
    private View addSearchEditTextView() {
        Log.i(TAG, "addSearchEditTextView: method called..");

        // A new field is inflated on every call, so any text typed earlier is lost whenever the
        // pincode chips are redrawn.
        View editTextView = LayoutInflater.from(this.activity).inflate(R.layout.custom_search_edit_txt_layout, null, false);

        ImageView searchImgView = editTextView.findViewById(R.id.custom_search_edit_txt_search_img_view);
        EditText searchEditTxt = editTextView.findViewById(R.id.custom_search_edit_txt_search_edit_txt);

        searchEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The search icon is visible only while checkIsEmpty reports text in the field, so
                // the dialog cannot be opened from an empty search.
                searchImgView.setVisibility(s != null && !CommonUtils.checkIsEmpty(s.toString()) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The lambda captures this particular EditText, so the dialog always reads the text of the
        // field that owns the tapped icon.
        searchImgView.setOnClickListener(v -> openPincodeDialog(searchEditTxt, v));

        return editTextView;
    }

    /**
     * <h>CreateSkillActivity class -- openPincodeDialog(EditText, View) method</h>
     * openPincodeDialog method called to open pincode dialog
     *
     * @param searchEditText - selected search edit text
     * @param searchImgView - the search image view
     */
    private void openPincodeDialog(EditText searchEditText, View searchImgView) {

        // The keyboard is hidden before the dialog appears so it does not stay over the dialog.
        CommonUtils.hideKeyboard(searchEditText, this.activity);

        this.currentViewType = REQUEST_PINCODE_DATA_LIST;

        if (selectedSkillType.equals(SKILL_TYPE_PINCODE)) {

            Log.i(TAG, "onClick: selected skillType is pincode..");

            // Saved pincodes are merged into the selection only when pincode is the selected skill
            // type, as with the other levels in onClick.
            previousPincodeList = checkPreviousUserSkillsList("pincode", previousPincodeList);
        }

        // The typed text is passed as the filter, the parent is an empty string rather than null,
        // and the flag is always true. The result comes back through setUserSkillsDetails under
        // REQUEST_PINCODE_DATA_LIST.
        DialogFragment dialogFragment = new UserSkillsDataDialogView(activity, this.clientId, this.teamId, "Choose " + this.pincodeLabelTxtView.getText().toString(), REQUEST_PINCODE_DATA_LIST, "", searchEditText.getText().toString(), true, previousPincodeList, this);

        dialogFragment.show(getSupportFragmentManager(), TAG);
    }
}
