/*
 * Lets the user view and edit their profile through form fields that the server describes. Loading
 * is a chain of callbacks: getPlanDetails, getUserProfile, initialiseProfileDetails,
 * setTeamDetails, then fetchUserFormsFieldsList. Each later step reads state an earlier one
 * stored, such as userProfile for field values and userProfileDetails for the timezone id. Configs
 * of type "static" map to built-in profile columns and go into userFormsFieldsData; the others go
 * into userCustomFormsFieldsData. Saving sends changed static values as one UserUpdateDetails,
 * then changed custom values as UpdateCustomField items, and closes with result 5001. Error code
 * 497 from a service call is returned as the result and closes the screen, and tapping the photo
 * picks and uploads a new one.
 */
package com.beldabex.android.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.DetailedUserProfile;
import com.beldabex.android.core.model.FieldLevelsDetails;
import com.beldabex.android.core.model.ImageResponse;
import com.beldabex.android.core.model.PincodeLocationList;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.RequestDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.UpdateCustomField;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.model.UserUpdateDetails;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.CustomDropdownField;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.DynamicNestedField;
import com.beldabex.android.ui.views.interfaces.LocationFieldValue;

import de.hdodenhof.circleimageview.CircleImageView;

import droidninja.filepicker.FilePickerBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Holds the loaded profile, the form configs and the views built from them as state shared across
 * the asynchronous load chain and the save handlers. Its onTouch returns false, so any view using
 * it as a touch listener keeps its own touch handling.
 */
public class ProfileUpdateActivity extends AppCompatActivity implements View.OnTouchListener {
    private final String TAG = ProfileUpdateActivity.class.getSimpleName();
    /**
     * Appended to a field label for the validation dialog. A label "Email" becomes "Email  is
     * Required", with two spaces, because the constant starts with them. IS_INVALID is used the
     * same way for values that fail the email or mobile number check.
     */
    private static final String IS_REQUIRED = "  is Required";
    private static final String IS_INVALID = "  is Invalid";
    /**
     * Field type ids of built-in profile columns. addDynamicViews switches on them to pick a view
     * and seed its value from userProfile. The edit button handler matches them with equals on
     * getFieldTypeId() to decide what goes into UserUpdateDetails.
     */
    public static final int CLIENT_PASSWORD = 69;
    public static final int CLIENT_PHONE_NUMBER = 71;
    public static final int CLIENT_EMAIL = 74;
    public static final int CLIENT_FIRST_NAME = 75;
    public static final int CLIENT_LAST_NAME = 76;
    public static final int CLIENT_NOTIFICATION_EMAIL = 78;
    public static final int CLIENT_COMPANY_NAME = 104;
    public static final int CLIENT_LOCATION_NAME = 105;
    public static final int CLIENT_DESIGNATION = 134;
    /**
     * Location part ids. fetchUserFormsFieldsList builds the CLIENT_LOCATION field only when at
     * least one of these is in the config list. On save, each part config found in
     * ticketConfigList is checked against the location view's details.
     */
    public static final int CLIENT_PINCODE = 176;
    public static final int CLIENT_COUNTRY_NAME = 177;
    public static final int CLIENT_STATE_NAME = 178;
    public static final int CLIENT_DISTRICT_NAME = 179;
    public static final int CLIENT_LOCATION = 180;
    public static final int CLIENT_VILLAGE_NAME = 181;
    public static final int CLIENT_TIMEZONE = 188;
    public static final int CLIENT_TALUK_NAME = 189;
    /**
     * Has no case of its own in addDynamicViews. The branch config is filled from the profile
     * while the company dropdown is built, and its value is read back as that dropdown's child
     * value on save.
     */
    public static final int CLIENT_BRANCH_NAME = 133;
    public static final int CLIENT_ADDRESS=135;
    /**
     * Activity reference for use inside the anonymous callbacks, where this would mean the
     * callback object instead.
     */
    private ProfileUpdateActivity context = this;
    /**
     * Set by initialiseProfileDetails. addDynamicViews, setCustomFieldData and
     * getPincodeLocationDetails all read it, so form views can only be built after the profile has
     * been applied.
     */
    private UserProfile userProfile;
    /**
     * Path of the first photo the picker returned. uploadFile sends this file, and its success
     * callback decodes the same local path for the preview.
     */
    private String realPath;
    /**
     * Role id taken from the cached profile; it decides whether the team and skills sections are
     * shown.
     */
    private int role;
    private ImageView usermage,mySkillsImgView;
    private ProgressBar progressBar;
    private TextView emptyView,reportingMngrEmailTv,reportingMngrNameTv,reportingMngrAvatarTv,mySkillsTxtView;
    private View reloadLayout;
    private RelativeLayout teamLayout,mySkillLayout;
    private LinearLayout updateLayout,reportingManagerLayout;
    private RecyclerView teamRecyclerView;
    private Toolbar toolbar;
    private DynamicFieldView dynamicFieldView;
    /**
     * Replaced by the server's config list in fetchUserFormsFieldsList. Dropdown and location
     * views receive this list, and the location save check walks it to find the part configs.
     */
    private List<SubmitTicketConfig> ticketConfigList = new ArrayList<>();
    /**
     * Maps each static config to the view built for it; the view is null when no case matched. As
     * a HashMap it is walked in hash order on save, not in form order, so which missing field is
     * reported first follows that order.
     */
    private Map<SubmitTicketConfig, DynamicField> userFormsFieldsData = new HashMap<>();
    /**
     * Same as userFormsFieldsData but for non-static configs; checkUserCustomFieldsData compares
     * these views with the custom data loaded from the profile.
     */
    private Map<SubmitTicketConfig, DynamicField> userCustomFormsFieldsData = new HashMap<>();
    /**
     * Detailed profile stored by setTeamDetails. The timezone case of addDynamicViews reads its
     * timezone id, so it has to be set before the form fields are built.
     */
    private DetailedUserProfile userProfileDetails;
    /**
     * Plan taken from the BeldabexCore cache or the server. It stays null after a failed fetch,
     * and a null plan hides the skills section.
     */
    private PlanDetails planDetails;
    /**
     * MAX_ATTACHMENT_COUNT is the picker's limit of one photo. clientId is replaced by the cached
     * profile's user id in initialiseProfileDetails, while teamId keeps 1; both are passed to the
     * skills screen.
     */
    private int MAX_ATTACHMENT_COUNT = 1,clientId=1,teamId=1;
    /**
     * Set once a profile or photo update succeeds. Leaving by back or by the toolbar arrow then
     * returns result 5001, so the calling screen can tell data changed.
     */
    private boolean isRefreshNeeded =false;

    /**
     * This handler and the next two are bound to the skills text, image and layout in initView, so
     * a tap on any of the three opens the skills list.
     */
    private void onSkillsTextClick(View view){
        showUserSkillsListActivity();
    }

    private void onSkillsImageClick(View view){
        showUserSkillsListActivity();
    }

    private void onSkillsLayoutClick(View view) {
        showUserSkillsListActivity();
    }

    /**
     * Builds the view for one config and returns it, or null when the config is null or no case
     * matches, such as an unlisted custom fieldType. For built-in ids it first copies the profile
     * value into the config's fieldValue and fieldData, so the save handler can compare the edited
     * value with what was shown. Dropdown ids also get fieldDataId, because a save sends the id
     * rather than the shown name.
     */
    private DynamicField addDynamicViews(SubmitTicketConfig submitTicketConfig) {
        DynamicField dynamicField = null;
        if (submitTicketConfig != null) {
            Log.i(TAG, "addDynamicViews: user field not null : details >> " + submitTicketConfig.toString());
            // getFieldTypeId() is unboxed for this switch, so a config whose id is null throws
            // here.
            switch (submitTicketConfig.getFieldTypeId()) {
                case CLIENT_FIRST_NAME:
                    Log.i(TAG, "addDynamicViews: client first name field added..");
                    // fieldValue is the previous value that the edit handler compares against;
                    // setValue puts the same text into the view.
                    submitTicketConfig.setFieldValue(userProfile.getFirstName());
                    submitTicketConfig.setFieldData(userProfile.getFirstName());
                    dynamicField = dynamicFieldView.addTextField(submitTicketConfig, context);
                    dynamicField.setValue(userProfile.getFirstName());
                    break;

                case CLIENT_LAST_NAME:
                    Log.i(TAG, "addDynamicViews: client last name field added..");
                    submitTicketConfig.setFieldValue(userProfile.getLastName());
                    submitTicketConfig.setFieldData(userProfile.getLastName());
                    dynamicField = dynamicFieldView.addTextField(submitTicketConfig, context);
                    dynamicField.setValue(userProfile.getLastName());
                    break;

                case CLIENT_EMAIL:
                    Log.i(TAG, "addDynamicViews: client email field added..");
                    submitTicketConfig.setFieldValue(userProfile.getEmail());
                    submitTicketConfig.setFieldData(userProfile.getEmail());
                    // Email and phone use the verify field, which also receives the profile's
                    // verified flag and the fragment manager.
                    dynamicField = dynamicFieldView.addCustomVerifyTextField(submitTicketConfig, userProfile.isEmailVerified(), context, getSupportFragmentManager());
                    dynamicField.setValue(userProfile.getEmail());
                    break;

                case CLIENT_PHONE_NUMBER:
                    Log.i(TAG, "addDynamicViews: client phone number field added..");
                    submitTicketConfig.setFieldValue(userProfile.getPhone());
                    submitTicketConfig.setFieldData(userProfile.getPhone());
                    dynamicField = dynamicFieldView.addCustomVerifyTextField(submitTicketConfig, userProfile.isMobileVerified(), context, getSupportFragmentManager());
                    dynamicField.setValue(userProfile.getPhone());
                    break;

                // The notification email is a plain text field without a verified flag; validation
                // happens only on save.
                case CLIENT_NOTIFICATION_EMAIL:
                    Log.i(TAG, "addDynamicViews: client notification email field added..");
                    submitTicketConfig.setFieldValue(userProfile.getNotificationEmail());
                    submitTicketConfig.setFieldData(userProfile.getNotificationEmail());
                    dynamicField = dynamicFieldView.addTextField(submitTicketConfig, context);
                    dynamicField.setValue(userProfile.getNotificationEmail());
                    break;

                case CLIENT_LOCATION_NAME:
                    Log.i(TAG, "addDynamicViews: client location field added..");
                    // The location tag name is shown and its id kept in fieldDataId, so an
                    // unchanged choice sends the old id back on save.
                    submitTicketConfig.setFieldValue(userProfile.getLocationTagName());
                    submitTicketConfig.setFieldData(userProfile.getLocationTagName());
                    submitTicketConfig.setFieldDataId(userProfile.getLocationTag());
                    dynamicField = dynamicFieldView.addCustomDropDownViews(context, submitTicketConfig, ticketConfigList, getSupportFragmentManager());
                    break;

                case CLIENT_DESIGNATION:
                    Log.i(TAG, "addDynamicViews: client designation field added..");
                    // Designation and address follow the location name pattern: the name is shown
                    // and the id is kept for sending.
                    submitTicketConfig.setFieldValue(userProfile.getDesignationName());
                    submitTicketConfig.setFieldData(userProfile.getDesignationName());
                    submitTicketConfig.setFieldDataId(userProfile.getDesignation());
                    dynamicField = dynamicFieldView.addCustomDropDownViews(context, submitTicketConfig, ticketConfigList, getSupportFragmentManager());
                    break;

                case CLIENT_ADDRESS:
                    Log.i(TAG, "addDynamicViews: client address field added..");
                    submitTicketConfig.setFieldValue(userProfile.getAddressName());
                    submitTicketConfig.setFieldData(userProfile.getAddressName());
                    submitTicketConfig.setFieldDataId(userProfile.getAddress());
                    dynamicField = dynamicFieldView.addCustomDropDownViews(context, submitTicketConfig, ticketConfigList, getSupportFragmentManager());
                    break;

                case CLIENT_COMPANY_NAME:
                    Log.i(TAG, "addDynamicViews: client company name field added..");
                    submitTicketConfig.setFieldValue(userProfile.getCompanyName());
                    submitTicketConfig.setFieldData(userProfile.getCompanyName());
                    submitTicketConfig.setFieldDataId(userProfile.getCompany());

                    // Seeds the branch config with the profile's branch and sets its parent to the
                    // company id before the company dropdown is built from ticketConfigList, so
                    // the dropdown can show the branch as its child. The same object is what the
                    // save handler later finds by id among the keys of userFormsFieldsData.
                    for (SubmitTicketConfig config : ticketConfigList) {
                        if (config.getFieldTypeId().equals(CLIENT_BRANCH_NAME)) {
                            config.setFieldValue(userProfile.getBranchName());
                            config.setFieldData(userProfile.getBranchName());
                            config.setFieldDataId(userProfile.getBranch());
                            config.setParentId(userProfile.getCompany());
                        }
                    }
                    dynamicField = dynamicFieldView.addCustomDropDownViews(context, submitTicketConfig, ticketConfigList, getSupportFragmentManager());
                    break;

                case CLIENT_TIMEZONE:
                    Log.i(TAG, "addDynamicViews: client timezone field added..");
                    // The timezone id comes from userProfileDetails, not userProfile.
                    // setTeamDetails stores that object before it starts the fields fetch, so it
                    // is set by the time this runs.
                    submitTicketConfig.setFieldData(userProfile.getTimezone());
                    submitTicketConfig.setFieldDataId(userProfileDetails.getTimezoneId());
                    submitTicketConfig.setFieldValue(userProfile.getTimezone());
                    dynamicField = dynamicFieldView.addCustomDropDownViews(context, submitTicketConfig, ticketConfigList, getSupportFragmentManager());
                    break;

                case CLIENT_LOCATION:
                    Log.i(TAG, "addDynamicViews: client location details field added..");
                    // The label is the config label or, when that is empty, the choose_location
                    // string, with " *" added when the field is required. An empty label on a
                    // required field therefore shows the choose_location text followed by " *".
                    dynamicFieldView.addFieldLabel(CommonUtils.checkIsEmpty(submitTicketConfig.getFieldLabel()) ? submitTicketConfig.getFieldRequired() ? getResources().getString(R.string.choose_location) + " *" : getResources().getString(R.string.choose_location) : submitTicketConfig.getFieldRequired() ? submitTicketConfig.getFieldLabel() + " *" : submitTicketConfig.getFieldLabel());
                    // The location view gets the full config list, which supplies its part
                    // configs. It is then seeded with the profile's current parts, marked type
                    // "custom". The same kind of snapshot later serves as the previous values on
                    // save.
                    dynamicField = dynamicFieldView.addLocationField(ticketConfigList, false, context, getSupportFragmentManager());
                    ((LocationFieldValue) dynamicField).setLocationFieldDetails(getPincodeLocationDetails());
                    break;

                default:
                    // Custom fields are chosen by their fieldType string. A null or unlisted type
                    // leaves dynamicField null, and the caller still stores the config with that
                    // null view.
                    if (submitTicketConfig.getFieldType() != null) {
                        switch (submitTicketConfig.getFieldType()) {
                            case "textfield":
                                Log.i(TAG, "addDynamicViews: case TEXTFIELD");
                                dynamicField = dynamicFieldView.addTextField(submitTicketConfig, ProfileUpdateActivity.this);
                                // Saved custom data from the profile is applied after the view
                                // exists, so setCustomFieldData can put it into the view as well
                                // as into the config.
                                setCustomFieldData(dynamicField, submitTicketConfig);
                                break;

                            case "textarea":
                                Log.i(TAG, "addDynamicViews: case TEXTAREA");
                                dynamicField = dynamicFieldView.addTextArea(submitTicketConfig, ProfileUpdateActivity.this);
                                setCustomFieldData(dynamicField, submitTicketConfig);
                                break;

                            case "agree":
                                Log.i(TAG, "addDynamicViews: case AGREE");
                                dynamicField = dynamicFieldView.addAgreeField(submitTicketConfig, ProfileUpdateActivity.this);
                                setCustomFieldData(dynamicField, submitTicketConfig);
                                break;

                            case "email":
                                Log.i(TAG, "addDynamicViews: case EMAIL");
                                dynamicField = dynamicFieldView.addEmailField(submitTicketConfig, ProfileUpdateActivity.this);
                                setCustomFieldData(dynamicField, submitTicketConfig);
                                break;

                            case "date":
                                Log.i(TAG, "addDynamicViews: pick date...");
                                // addDateField takes no context. setCustomFieldData then fills the
                                // date through initialiseDateField rather than a plain setValue.
                                dynamicField = dynamicFieldView.addDateField(submitTicketConfig);
                                setCustomFieldData(dynamicField, submitTicketConfig);
                                break;

                            case "dropdown":
                                Log.i(TAG, "addDynamicViews: case DROPDOWN");
                                // For dropdowns the config is filled first, with no view passed,
                                // because the dropdown is built from the config's data.
                                // setCustomFieldData returns the same config for this chaining,
                                // and the spinner's progress bar inside the returned layout is
                                // hidden afterwards.
                                dynamicField = dynamicFieldView.addDropdownList(setCustomFieldData(null, submitTicketConfig), context, getSupportFragmentManager());
                                ((DynamicLinearLyout) dynamicField).findViewById(R.id.spnr_prgsbar).setVisibility(View.GONE);
                                break;

                            case "nested_field":
                                Log.i(TAG, "addDynamicViews: case NESTED_FIELD");
                                // Nested fields also need their data and level list in the config
                                // before the view is built. The saved top value is then set on the
                                // view only when fieldData is non-empty.
                                setCustomFieldData(null, submitTicketConfig);
                                dynamicField = dynamicFieldView.addNestedField(submitTicketConfig, getSupportFragmentManager(), context, true);
                                if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData())) {
                                    dynamicField.setValue(submitTicketConfig.getFieldData().toString());
                                }
                                break;

                            case "checkbox":
                                Log.i(TAG, "addDynamicViews: case CHECKBOX");
                                dynamicField = dynamicFieldView.addCheckbox(submitTicketConfig);
                                setCustomFieldData(dynamicField, submitTicketConfig);
                                break;

                            case "radio":
                                Log.i(TAG, "addDynamicViews: case RADIO");
                                // Radio fields are filled first as well, so the view is built from
                                // a config that already holds the saved choice.
                                setCustomFieldData(null, submitTicketConfig);
                                dynamicField = dynamicFieldView.addRadioField(submitTicketConfig);
                                break;
                        }
                    }
                    break;
            }
        }
        return dynamicField;
    }

    /**
     * user custom fields datas check and update details if needed..
     */
    private void checkUserCustomFieldsData(boolean isNeedFinishActivity) {
        // Walks the custom views and collects an UpdateCustomField for each value that differs
        // from the loaded one, mostly compared with fieldData. No break leaves the outer loop, so
        // every field is checked, and fieldLabel ends up as the label of the last flagged field in
        // map order. After the loop a required flag wins over an invalid one and stops the save.
        // Otherwise a non-empty list goes to updateUserCustomField, whose success closes the
        // screen.
        Log.i(TAG, "checkUserCustomFieldsData: method called..");
        // A null or empty map skips straight to the closing step at the end of the method.
        if (userCustomFormsFieldsData != null && userCustomFormsFieldsData.size() > 0) {
            Log.i(TAG, "checkUserCustomFieldsData: user custom form fields list is not null : size >> " + userCustomFormsFieldsData.size());
            CommonUtils.hideKeyboard(dynamicFieldView, context);
            boolean isRequired = false, isInvalid = false;
            String fieldLabel = "";
            // The list starts empty on each call; only changed, cleared or newly filled values are
            // added.
            List<UpdateCustomField> customUpdateArrary = new ArrayList<>();
            UpdateCustomField update = null;
            for (SubmitTicketConfig submitTicketConfig : userCustomFormsFieldsData.keySet()) {
                Log.i(TAG, "checkUserCustomFieldsData: fieldLabel >> " + submitTicketConfig.getFieldLabel() + " , fieldValue >> " + submitTicketConfig.getFieldValue() + " , newValue >> " + userCustomFormsFieldsData.get(submitTicketConfig).getValue());
                switch (submitTicketConfig.getFieldType()) {
                    case "textfield":
                        hideKeyboard();
                        update = new UpdateCustomField();
                        // The column id sent to the server is the config's field type id.
                        update.setColumnId(submitTicketConfig.getFieldTypeId());
                        String value = userCustomFormsFieldsData.get(submitTicketConfig).getValue() == null ? null : userCustomFormsFieldsData.get(submitTicketConfig).getValue();
                        update.setValue(value);
                        // Rules for text, with value as the current text and fieldData as the
                        // loaded one. Loaded "abc" now empty flags a required field, or adds a
                        // clearing update for an optional one. Loaded empty now "abc", or loaded
                        // "abc" now "abd", adds an update. Loaded "abc" now "abc" adds nothing.
                        // Both empty flags the field only when it is required and fieldValue is
                        // empty too.
                        if (CommonUtils.checkIsEmpty(value) && !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData())) {
                            if (submitTicketConfig.getFieldRequired()) {
                                isRequired = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                            } else {
                                customUpdateArrary.add(update);
                            }
                        } else if ((CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()) && !CommonUtils.checkIsEmpty(value)) || (!CommonUtils.checkIsEmpty(value) && !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()) && !submitTicketConfig.getFieldData().equals(value))) {
                            customUpdateArrary.add(update);
                        } else if (!CommonUtils.checkIsEmpty(value) || !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) {
                            Log.i(TAG, "onClick: textArea field current and previous data will be same : columnId >> " + submitTicketConfig.getFieldTypeId() + " , fieldName >> " + submitTicketConfig.getFieldName());
                        } else if (submitTicketConfig.getFieldRequired()) {
                            isRequired = true;
                            fieldLabel = submitTicketConfig.getFieldLabel();
                        }
                        Log.i(TAG, "onClick: textArea value fetching : value >> " + value);
                        break;

                    case "textarea":
                        hideKeyboard();
                        update = new UpdateCustomField();
                        update.setColumnId(submitTicketConfig.getFieldTypeId());
                        // Newlines become "<br />" before the compare and the send, so text typed
                        // on two lines is compared in that joined form; a loaded value stored the
                        // same way matches unchanged text. A null view value stays null.
                        String textArea = userCustomFormsFieldsData.get(submitTicketConfig).getValue() == null ? null : userCustomFormsFieldsData.get(submitTicketConfig).getValue().replaceAll("\\n", "<br />");
                        update.setValue(textArea);
                        if (CommonUtils.checkIsEmpty(textArea) && !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData())) {
                            if (submitTicketConfig.getFieldRequired()) {
                                isRequired = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                            } else {
                                customUpdateArrary.add(update);
                            }
                        } else if ((CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()) && !CommonUtils.checkIsEmpty(textArea)) || (!CommonUtils.checkIsEmpty(textArea) && !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()) && !submitTicketConfig.getFieldData().equals(textArea))) {
                            customUpdateArrary.add(update);
                        } else if (!CommonUtils.checkIsEmpty(textArea) || !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) {
                            Log.i(TAG, "onClick: textArea field current and previous data will be same : columnId >> " + submitTicketConfig.getFieldTypeId() + " , fieldName >> " + submitTicketConfig.getFieldName());
                        } else if (submitTicketConfig.getFieldRequired()) {
                            isRequired = true;
                            fieldLabel = submitTicketConfig.getFieldLabel();
                        }
                        Log.i(TAG, "onClick: textArea value fetching : value >> " + textArea);
                        break;

                    case "agree":
                    case "checkbox":
                        hideKeyboard();
                        update = new UpdateCustomField();
                        update.setColumnId(submitTicketConfig.getFieldTypeId());
                        String data = userCustomFormsFieldsData.get(submitTicketConfig).getValue();
                        update.setValue(data);
                        // Agree and checkbox values are compared with fieldValue, not fieldData.
                        // With no previous value, "false" on a required field is flagged and any
                        // other non-empty value is sent. With a previous value, "false" on a
                        // required field is flagged, otherwise only a different value is sent:
                        // previous "true" and now "true" sends nothing. An empty current value is
                        // neither sent nor flagged.
                        if (CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(data)) {
                            if (submitTicketConfig.getFieldRequired() && data.equals("false")) {
                                isRequired = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                            } else {
                                customUpdateArrary.add(update);
                            }
                        } else if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(data)) {
                            if (submitTicketConfig.getFieldRequired() && data.equals("false")) {
                                isRequired = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                            } else if (!submitTicketConfig.getFieldValue().equals(data)) {
                                customUpdateArrary.add(update);
                            }
                        }
                        Log.i(TAG, "onClick: checkBox field data >> " + userCustomFormsFieldsData.get(submitTicketConfig).getValue());
                        break;

                    case "email":
                        hideKeyboard();
                        update = new UpdateCustomField();
                        update.setColumnId(submitTicketConfig.getFieldTypeId());
                        String email = userCustomFormsFieldsData.get(submitTicketConfig).getValue();
                        update.setValue(email);
                        // A non-empty email must pass isValidEmail, or the invalid flag is set. A
                        // valid one is sent unless it equals a non-empty fieldValue. An empty
                        // email is flagged only when required, and an optional email that was
                        // emptied is not sent.
                        if (!CommonUtils.checkIsEmpty(email)) {
                            if (CommonUtils.isValidEmail(email)) {
                                if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && submitTicketConfig.getFieldValue().toString().equals(email)) {
                                    Log.i(TAG, "checkUserCustomFieldsData: nothing do in email update field..");
                                } else {
                                    customUpdateArrary.add(update);
                                }
                            } else {
                                isInvalid = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                            }
                        } else if (submitTicketConfig.getFieldRequired()) {
                            isRequired = true;
                            fieldLabel = submitTicketConfig.getFieldLabel();
                        }
                        break;

                    case "radio":
                        hideKeyboard();
                        update = new UpdateCustomField();
                        update.setColumnId(submitTicketConfig.getFieldTypeId());
                        // An empty radio value becomes null, so a cleared choice is sent as null.
                        // The decision rules are then the same as for text fields, against
                        // fieldData.
                        String radioBox = !CommonUtils.checkIsEmpty(userCustomFormsFieldsData.get(submitTicketConfig).getValue()) ? userCustomFormsFieldsData.get(submitTicketConfig).getValue() : null;
                        update.setValue(radioBox);
                        if (CommonUtils.checkIsEmpty(radioBox) && !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData())) {
                            if (submitTicketConfig.getFieldRequired()) {
                                isRequired = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                            } else {
                                customUpdateArrary.add(update);
                            }
                        } else if ((CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()) && !CommonUtils.checkIsEmpty(radioBox)) || (!CommonUtils.checkIsEmpty(radioBox) && !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()) && !submitTicketConfig.getFieldData().equals(radioBox))) {
                            customUpdateArrary.add(update);
                        } else if (!CommonUtils.checkIsEmpty(radioBox) || !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) {
                            Log.i(TAG, "onClick: radioBox field current and previous data will be same : columnId >> " + submitTicketConfig.getFieldTypeId() + " , fieldName >> " + submitTicketConfig.getFieldName());
                        } else if (submitTicketConfig.getFieldRequired()) {
                            isRequired = true;
                            fieldLabel = submitTicketConfig.getFieldLabel();
                        }
                        Log.i(TAG, "radio field request >> " + update.getValue());
                        break;

                    case "date":
                        hideKeyboard();
                        update = new UpdateCustomField();
                        update.setColumnId(submitTicketConfig.getFieldTypeId());
                        String date = userCustomFormsFieldsData.get(submitTicketConfig).getValue();
                        // A value equal to the field title counts as no date, so the title shown
                        // in an empty date field is not sent as a date.
                        date = !userCustomFormsFieldsData.get(submitTicketConfig).getValue().equals(submitTicketConfig.getFieldTitle()) ? date : null;
                        if (!CommonUtils.checkIsEmpty(date)) {
                            Log.i(TAG, "checkUserCustomFieldsData: value >> " + date);
                            // The date is converted with normaliseDateFieldValue before the compare.
                            // fieldData must be in that same converted form for an unchanged date
                            // to match.
                            date = CommonUtils.normaliseDateFieldValue(date);
                        }
                        update.setValue(date);
                        // After normalising, the same rules as for text fields apply, comparing
                        // against fieldData.
                        if (CommonUtils.checkIsEmpty(date) && !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData())) {
                            if (submitTicketConfig.getFieldRequired()) {
                                isRequired = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                            } else {
                                customUpdateArrary.add(update);
                            }
                        } else if ((CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()) && !CommonUtils.checkIsEmpty(date)) || (!CommonUtils.checkIsEmpty(date) && !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()) && !submitTicketConfig.getFieldData().equals(date))) {
                            customUpdateArrary.add(update);
                        } else if (!CommonUtils.checkIsEmpty(date) || !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) {
                            Log.i(TAG, "onClick: date field current and previous data will be same : columnId >> " + submitTicketConfig.getFieldTypeId() + " , fieldName >> " + submitTicketConfig.getFieldName());
                        } else if (submitTicketConfig.getFieldRequired()) {
                            isRequired = true;
                            fieldLabel = submitTicketConfig.getFieldLabel();
                        }
                        Log.i(TAG, "onClick: date value fetching : value >> " + date);
                        break;

                    case "dropdown":
                        hideKeyboard();
                        String dropDown = null;
                        // The dropdown value is read from the DynamicSpinner found by id inside
                        // the field's layout, not from the field's own getValue.
                        DynamicSpinner dynamicSpinner = ((DynamicLinearLyout) userCustomFormsFieldsData.get(submitTicketConfig)).findViewById(R.id.custom_spinner);
                        Log.i(TAG, "submitRequest: custm.val: " + dynamicSpinner.getValue());
                        update = new UpdateCustomField();
                        update.setColumnId(submitTicketConfig.getFieldTypeId());
                        dropDown = dynamicSpinner.getValue();
                        // The select_option placeholder counts as no choice and becomes null, so
                        // an untouched dropdown compares as empty.
                        dropDown = getResources().getString(R.string.select_option).equals(dropDown) ? null : dropDown;
                        update.setValue(dropDown);
                        if (CommonUtils.checkIsEmpty(dropDown) && !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData())) {
                            if (submitTicketConfig.getFieldRequired()) {
                                isRequired = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                            } else {
                                customUpdateArrary.add(update);
                            }
                        } else if ((CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()) && !CommonUtils.checkIsEmpty(dropDown)) || (!CommonUtils.checkIsEmpty(dropDown) && !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldData()) && !submitTicketConfig.getFieldData().equals(dropDown))) {
                            customUpdateArrary.add(update);
                        } else if (!CommonUtils.checkIsEmpty(dropDown) || !CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue())) {
                            Log.i(TAG, "onClick: dropDown field current and previous data will be same : columnId >> " + submitTicketConfig.getFieldTypeId() + " , fieldName >> " + submitTicketConfig.getFieldName());
                        } else if (submitTicketConfig.getFieldRequired()) {
                            isRequired = true;
                            fieldLabel = submitTicketConfig.getFieldLabel();
                        }
                        Log.i(TAG, "check drop down >> " + dropDown);
                        break;

                    case "nested_field":
                        hideKeyboard();
                        // Nested fields are compared level by level. A baseline list is built
                        // first: the parent config itself, then the flattened levels of the
                        // profile's custom field with the same column id. Each level the view
                        // returns is matched to the baseline by field type id. Changed, cleared
                        // and newly filled levels are added, and levels absent from the baseline
                        // are sent as they are. This case raises neither the required nor the
                        // invalid flag.
                        DynamicNestedField nestField = (DynamicNestedField) userCustomFormsFieldsData.get(submitTicketConfig);
                        List<FieldLevelsDetails> fieldLevelsDetailsList = new ArrayList<>();
                        // The parent entry is built from the config's own id, label, name, type
                        // and data, so the top level takes part in the comparison too.
                        FieldLevelsDetails levelsDetailsMain = new FieldLevelsDetails(submitTicketConfig.getFieldTypeId(), submitTicketConfig.getFieldLabel(), submitTicketConfig.getFieldName(), false, submitTicketConfig.getFieldLabel(), submitTicketConfig.getFieldType(), submitTicketConfig.getFieldTypeId(), submitTicketConfig.getFieldData());
                        fieldLevelsDetailsList.add(levelsDetailsMain);

                        if (userProfile != null && userProfile.getCustomFieldList() != null && userProfile.getCustomFieldList().size() > 0) {
                            Log.i(TAG, "checkUserCustomFieldsData: user profile custom fields list is not null : size >> " + userProfile.getCustomFieldList().size() + " , fieldTypeId >> " + submitTicketConfig.getFieldTypeId());
                            // Stops at the first custom field with this column that has levels; a
                            // matching field without levels lets the search continue.
                            for (RequestDetails.CustomField customField : userProfile.getCustomFieldList()) {
                                Log.i(TAG, "checkUserCustomFieldsData: columnId >> " + customField.getColumnId());
                                if (customField.getColumnId().equals(submitTicketConfig.getFieldTypeId())) {
                                    Log.i(TAG, "checkUserCustomFieldsData: this nested field columnId and fieldTyped is equal..");
                                    if (customField.getLevelsDetailsList() != null && customField.getLevelsDetailsList().size() > 0) {
                                        Log.i(TAG, "checkUserCustomFieldsData: custom nested field level list is not null : size >> " + customField.getLevelsDetailsList().size());
                                        fieldLevelsDetailsList.addAll(getFieldLevelsDetailsInCustomLevel(customField.getLevelsDetailsList()));
                                        break;
                                    } else {
                                        Log.i(TAG, "checkUserCustomFieldsData: custom fields levels list is null..");
                                    }
                                } else {
                                    Log.i(TAG, "checkUserCustomFieldsData: this columnId and fieldTypeId is not equal..");
                                }
                            }
                        }

                        // Example, if baseline level 10 holds "A" and level 11 holds "B", and the
                        // view returns 10 "A", 11 "C" and 12 "D": level 10 is equal and skipped,
                        // 11 is sent as "C", and 12, absent from the baseline, is sent as "D".
                        List<FieldLevelsDetails> list = nestField.getNestedFieldValue();
                        List<UpdateCustomField> updateCustomFieldList = new ArrayList<>();
                        if (list != null && list.size() > 0) {
                            Log.i(TAG, "onClick: nested field level details is not null : size >> " + list.size());
                            for (FieldLevelsDetails levelsDetails : list) {
                                Log.i(TAG, "onClick: required field level details >> " + levelsDetails.getRequiredFieldDetails());
                                if (isFieldTypeIdAvailable(fieldLevelsDetailsList, levelsDetails.getFieldTypeId())) {
                                    Log.i(TAG, "onClick: this level details is contains parent field list : lable >> " + levelsDetails.getFieldLabel());
                                    for (FieldLevelsDetails level : fieldLevelsDetailsList) {
                                        if (levelsDetails.getFieldTypeId().equals(level.getFieldTypeId())) {
                                            // Four cases per matched level. Only the new value
                                            // present sends it. Only the old value present sends
                                            // null to clear it. Both empty sends nothing. Both
                                            // present sends the new value only when their strings
                                            // differ.
                                            if (CommonUtils.checkIsEmpty(level.getFieldValue()) && !CommonUtils.checkIsEmpty(levelsDetails.getFieldValue())) {
                                                Log.i(TAG, "onClick: previous value is null , but current value is not null : previous value >> " + level.getFieldValue() + " , current value >> " + levelsDetails.getFieldValue());
                                                updateCustomFieldList.add(new UpdateCustomField(levelsDetails.getFieldTypeId(), levelsDetails.getFieldValue().toString()));
                                            } else if (CommonUtils.checkIsEmpty(levelsDetails.getFieldValue()) && !CommonUtils.checkIsEmpty(level.getFieldValue())) {
                                                Log.i(TAG, "onClick: previous value is not null , but current value is null : previous value >> " + level.getFieldValue() + " , current value >> " + levelsDetails.getFieldValue());
                                                updateCustomFieldList.add(new UpdateCustomField(levelsDetails.getFieldTypeId(), null));
                                            } else if (CommonUtils.checkIsEmpty(level.getFieldValue()) || CommonUtils.checkIsEmpty(levelsDetails.getFieldValue())) {
                                                Log.i(TAG, "onClick: previous and current value is null : lable >> " + level.getFieldLabel());
                                            } else {
                                                Log.i(TAG, "onClick: previous and current value is not null : previous value >> " + level.getFieldValue() + " , current value >> " + levelsDetails.getFieldValue());
                                                if (level.getFieldValue().toString().equals(levelsDetails.getFieldValue().toString())) {
                                                    Log.i(TAG, "onClick: previous and current value is equal : previousValue >> " + level.getFieldValue() + " , currentValue >> " + levelsDetails.getFieldValue());
                                                } else {
                                                    Log.i(TAG, "onClick: previous and current value not equal : previous value >> " + level.getFieldValue() + " , current value >> " + levelsDetails.getFieldValue());
                                                    updateCustomFieldList.add(new UpdateCustomField(levelsDetails.getFieldTypeId(), levelsDetails.getFieldValue().toString()));
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    Log.i(TAG, "onClick: this level details is not contains parent field list : lable >> " + levelsDetails.getFieldLabel());
                                    // A level missing from the baseline is sent with its value, or
                                    // with null when its value is empty.
                                    updateCustomFieldList.add(!CommonUtils.checkIsEmpty(levelsDetails.getFieldValue()) ? new UpdateCustomField(levelsDetails.getFieldTypeId(), levelsDetails.getFieldValue().toString()) : new UpdateCustomField(levelsDetails.getFieldTypeId(), null));
                                }
                            }
                        } else {
                            Log.i(TAG, "onClick: updated field level details is null");
                            // When the view returns no levels, every baseline level, parent
                            // included, is sent as null, which clears the whole nested value.
                            for (FieldLevelsDetails parentDetails : fieldLevelsDetailsList) {
                                updateCustomFieldList.add(new UpdateCustomField(parentDetails.getFieldTypeId(), null));
                            }
                        }

                        if (updateCustomFieldList.size() > 0) {
                            Log.i(TAG, "onClick: update custom field list not null : size >> " + updateCustomFieldList.size());
                        }
                        // Adding an empty list leaves the collected updates as they were.
                        customUpdateArrary.addAll(updateCustomFieldList);
                        break;
                }
            }

            // Only one dialog shows. The required message is chosen even if an invalid email was
            // also found, and in either case nothing is sent.
            if (isRequired) {
                CommonUtils.displayDialog(fieldLabel + IS_REQUIRED, context);
                return;
            } else if (isInvalid) {
                CommonUtils.displayDialog(fieldLabel + IS_INVALID, context);
                return;
            }

            // Returns here so the closing step below does not run; updateUserCustomField's
            // callback closes the screen on success.
            if (customUpdateArrary.size() > 0) {
                Log.i(TAG, "onClick:@1 customUpdateArrary list size >> " + customUpdateArrary.size() + " , update details >> " + update);
                updateUserCustomField(customUpdateArrary);
                return;
            } else {
                Log.i(TAG, "onClick: update custom array list size less then zero");
            }
        } else {
            Log.i(TAG, "checkUserCustomFieldsData: user custom form fields list is null..");
        }
        // Reached when there were no custom fields or nothing changed. After a static update this
        // confirms the save and closes the screen. From a direct save with no static change it
        // does nothing, so an unchanged form gives no feedback.
        if (isNeedFinishActivity) {
            CommonUtils.showToast("User Details Updated Successfully", context);
            setResult(5001);
            finish();
        }
    }

    /**
     * fetch user forms fields list
     */
    private void fetchUserFormsFieldsList() {
        // Loads the field configs and builds one view per config. It is called from
        // setTeamDetails' success path, after userProfile and userProfileDetails are set, because
        // the views read both while being built.
        emptyView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getUserProfileService().fetchUserFormsFieldsList(context, new Callback<List<SubmitTicketConfig>>() {
            @Override
            public void onFailed(BeldabexException beldabexException) {
                progressBar.setVisibility(View.GONE);
                // Code 497 is returned as the activity result and the screen closes. Other
                // failures show the reload view, whose button restarts the chain from
                // getPlanDetails.
                if (beldabexException.getErrorCode() == 497) {
                    setResult(beldabexException.getErrorCode());
                    finish();
                } else {
                    Log.i(TAG, "onFailed: fetch user field list failed : msg >> " + beldabexException.getMessage() + " , code >> " + beldabexException.getErrorCode());
                    reloadView();
                }
            }

            @Override
            public void onSuccess(Result<List<SubmitTicketConfig>> result) {
                progressBar.setVisibility(View.GONE);
                // An empty or missing list only logs: no views are built and the reload view is
                // not shown.
                if (result != null && result.data != null && result.data.size() > 0) {
                    Log.i(TAG, "onSuccess: user form fields list not null : size >> " + result.data.size());
                    // Stored before any view is built, because the company and location cases pass
                    // this list to their views and the branch seeding edits configs inside it.
                    ticketConfigList = result.data;

                    // Two passes: static configs first, custom ones second, so every static view
                    // is added to dynamicFieldView before the first custom view. equals is called
                    // on getFieldType(), so a config with a null type throws here.
                    for (SubmitTicketConfig ticketConfig : result.data) {
                        Log.i(TAG, "onSuccess: user static field details >> " + ticketConfig.toString());
                        if (ticketConfig.getFieldType().equals("static")) {
                            // The location field is skipped unless the list also has at least one
                            // part config: pincode, country, state, district, taluk or village.
                            // Without any part there is nothing for the location view to show.
                            if (ticketConfig.getFieldTypeId().equals(CLIENT_LOCATION)) {
                                boolean isLocationNeed = false;
                                for (SubmitTicketConfig field : result.data) {
                                    if (field.getFieldTypeId().equals(CLIENT_PINCODE) || field.getFieldTypeId().equals(CLIENT_COUNTRY_NAME) || field.getFieldTypeId().equals(CLIENT_STATE_NAME) || field.getFieldTypeId().equals(CLIENT_DISTRICT_NAME) || field.getFieldTypeId().equals(CLIENT_TALUK_NAME) || field.getFieldTypeId().equals(CLIENT_VILLAGE_NAME)) {
                                        isLocationNeed = true;
                                        break;
                                    }
                                }
                                if (!isLocationNeed) {
                                    continue;
                                }
                            }
                            // The stored view can be null when no case matched. The save handler
                            // reads views only for ids it handles, so such an entry is passed over
                            // there.
                            userFormsFieldsData.put(ticketConfig, addDynamicViews(ticketConfig));
                        }
                    }

                    for (SubmitTicketConfig ticketConfig : result.data) {
                        Log.i(TAG, "onSuccess: user dynamic field details >> " + ticketConfig.toString());
                        if (!ticketConfig.getFieldType().equals("static")) {
                            userCustomFormsFieldsData.put(ticketConfig, addDynamicViews(ticketConfig));
                        }
                    }
                } else {
                    Log.i(TAG, "onSuccess: user forms field list fetch failed , server not response..");
                }
            }
        });
    }

    /**
     * Flattens a level tree depth-first, with each level followed at once by its own sub-levels. A
     * with child B, B with child C, then D gives A, B, C, D. The list must not be null; the one
     * caller checks that it is non-empty. Each entry keeps the column id, label, name, type and
     * data of its level.
     */
    private List<FieldLevelsDetails> getFieldLevelsDetailsInCustomLevel(List<RequestDetails.CustomField.LevelsDetails> levelsDetailsList) {
        List<FieldLevelsDetails> list = new ArrayList<>();
        for (RequestDetails.CustomField.LevelsDetails levelsDetails : levelsDetailsList) {
            Log.i(TAG, "getFieldLevelsDetailsInCustomLevel: custom level details fetching : details >> " + levelsDetails.toString());
            FieldLevelsDetails details = new FieldLevelsDetails(levelsDetails.getColumnId(), levelsDetails.getLabel(), levelsDetails.getName(), false, levelsDetails.getLabel(), levelsDetails.getType(), levelsDetails.getColumnId(), levelsDetails.getData());
            list.add(details);
            if (levelsDetails.getLevelsDetailsList() != null && levelsDetails.getLevelsDetailsList().size() > 0) {
                Log.i(TAG, "getFieldLevelsDetailsInCustomLevel: this level have another sub level available : details >> " + levelsDetails.getLevelsDetailsList().size());
                list.addAll(getFieldLevelsDetailsInCustomLevel(levelsDetails.getLevelsDetailsList()));
            }
        }
        return list;
    }

    /**
     * Unlike getFieldLevelsDetailsInCustomLevel, this keeps the tree shape. Each entry carries its
     * sub-levels as a nested list built by recursion, or null for a leaf. A null or empty input
     * returns null rather than an empty list. setCustomFieldData stores the result as the config's
     * level list before the nested view is built.
     */
    private List<FieldLevelsDetails> getNestedLevelDetailsList(List<RequestDetails.CustomField.LevelsDetails> detailsList) {
        List<FieldLevelsDetails> fieldLevelsDetailsList = new ArrayList<>();
        if (detailsList != null && detailsList.size() > 0) {
            Log.i(TAG, "getLevelDetailsList: custom field level details is not null : size >> " + detailsList.size());
            FieldLevelsDetails levelsDetails;
            for (RequestDetails.CustomField.LevelsDetails details : detailsList) {
                if (details.getLevelsDetailsList() != null && details.getLevelsDetailsList().size() > 0) {
                    Log.i(TAG, "getLevelDetailsList: sub level details is not null : size >> " + details.getLevelsDetailsList().size() + ", this field have sub level list : label >> " + details.getLabel());
                    levelsDetails = new FieldLevelsDetails(details.getData(), details.isEditable(), details.getColumnId(), details.getParentDataId(), details.getLabel(), details.getName(), details.getLabel(), details.getType(), details.getColumnId(), details.getData(), false, getNestedLevelDetailsList(details.getLevelsDetailsList()), details.getNestedGroupId());
                } else {
                    Log.i(TAG, "getLevelDetailsList: this field have no sub levels : lable >> " + details.getLabel());
                    levelsDetails = new FieldLevelsDetails(details.getData(), details.isEditable(), details.getColumnId(), details.getParentDataId(), details.getLabel(), details.getName(), details.getLabel(), details.getType(), details.getColumnId(), details.getData(), false, null, details.getNestedGroupId());
                }
                fieldLevelsDetailsList.add(levelsDetails);
            }
        } else {
            Log.i(TAG, "getLevelDetailsList: custom field level details is null");
            fieldLevelsDetailsList = null;
        }
        return fieldLevelsDetailsList;
    }

    /**
     * Snapshot of the profile's location parts, typed "custom". It seeds the location view, and on
     * save it holds the previous values each part is compared with. A new object is built on each
     * call.
     */
    private PincodeLocationList.PincodeLocationDetails getPincodeLocationDetails() {
        Log.i(TAG, "getPincodeLocationDetails: method called..");
        PincodeLocationList.PincodeLocationDetails details = new PincodeLocationList.PincodeLocationDetails();
        details.setCountry(userProfile.getCountry());
        details.setState(userProfile.getStateName());
        details.setDistrict(userProfile.getDistrict());
        details.setTaluk(userProfile.getTaluk());
        details.setVillage(userProfile.getVillage());
        details.setPincode(userProfile.getPincode());
        details.setType("custom");
        return details;
    }

    /**
     * Plan details are fetched once and kept in BeldabexCore, and later openings read the cache.
     * Every outcome except 497 goes on to getUserProfile, so a failed plan fetch only leaves
     * planDetails null and the skills section hidden.
     */
    private void getPlanDetails() {
        if (BeldabexCore.isPlanDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(context, new Callback<PlanDetails>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if (exception.getErrorCode() == 497) {
                        setResult(497);
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: plan details fetch Failed : " + exception.getMessage());
                        getUserProfile();
                    }
                }

                @Override
                public void onSuccess(Result<PlanDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    // A non-null result with null data is still stored as it is, in the cache and
                    // in planDetails.
                    if (result != null) {
                        Log.i(TAG, "onSuccess: plan details is not null");
                        BeldabexCore.setPlanDetails(result.data);
                        planDetails = result.data;
                    } else {
                        Log.i(TAG, "onSuccess: plan details is null");
                    }
                    getUserProfile();
                }
            });
        } else {
            planDetails = BeldabexCore.getPlanDetails();
            getUserProfile();
        }
    }

    /**
     * Downloads the photo at the given image URL and shows it in the round image view; failures
     * other than 497 only show a toast.
     */
    private void getUserImage(String imageUrl) throws BeldabexException {
        Log.i(TAG, "getUserImage: inside");
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getUserProfileService().fetchProfileImage(context, imageUrl, new Callback<ResponseBody>() {
            @Override
            public void onFailed(BeldabexException e) {
                if (e.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Log.e(TAG, "onFailed: Error Occurred >> " + e.getMessage());
                    CommonUtils.showToast("Error while fetching user image", context);
                }
            }

            @Override
            public void onSuccess(Result<ResponseBody> result) {
                progressBar.setVisibility(View.GONE);
                if (result != null) {
                    // The body stream is decoded and then closed. A body that does not decode
                    // gives a null bitmap and only a log line. Otherwise the image is scaled to
                    // exactly 50 by 50 pixels before display.
                    Bitmap bitmap = BitmapFactory.decodeStream(result.data.byteStream());
                    result.data.close();
                    if (bitmap != null) {
                        Bitmap scale_img = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
                        CircleImageView image = findViewById(R.id.userImage);
                        image.setImageBitmap(scale_img);
                    } else {
                        Log.i(TAG, "onSuccess: User Image is Null/Empty");
                    }
                } else {
                    Log.i(TAG, "onSuccess: user detail image is null");
                }
            }
        });
    }


    /**
     * Asks the window to keep the soft keyboard hidden by setting its soft input mode.
     */
    private void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Applies a loaded profile to the screen. Role and clientId are read from the cached
     * BeldabexCore profile, not from the parameter, so the cache must already hold this profile.
     * Both preference keys are written on every call, including for a cached profile.
     */
    private void initialiseProfileDetails(UserProfile profile) {
        userProfile = profile;
        CommonUtils.getSharedPreferencesEditor(context).putInt("current_user_id", profile.getUserId()).apply();
        CommonUtils.getSharedPreferencesEditor(context).putLong("currentTimezoneOffset",profile.getTimezoneOfset()).apply();
        role = BeldabexCore.getUserProfile().getRoleId();
        clientId = BeldabexCore.getUserProfile().getUserId();
        Log.i(TAG, "getUserProfile: role >> " + role + " , clientId >> " + clientId);
        // Roles ROLE_USER and ROLE_MANAGER get neither the team nor the skills section. Other
        // roles see the team section, and the skills section only when planDetails is present and
        // getLocationEnabled() is true.
        if (role == Constants.ROLE_USER || role == Constants.ROLE_MANAGER) {
            mySkillLayout.setVisibility(View.GONE);
            findViewById(R.id.team_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.team_layout).setVisibility(View.VISIBLE);
            mySkillLayout.setVisibility(planDetails != null && planDetails.getLocationEnabled()?View.VISIBLE:View.GONE);
        }
        // Four cases for the reporting manager: name and email, name only, email only, or neither,
        // which hides the block. The avatar letter is the first character after upper-casing and
        // trimming, so "  ops desk" gives "O". In the email-only case the letter comes from the
        // email.
        if (!CommonUtils.checkIsEmpty(profile.getReportingManagerName()) && !CommonUtils.checkIsEmpty(profile.getReportingManagerEmail())) {
            Log.i(TAG, "initialiseProfileDetails: reporting manager values not null : email >> " + profile.getReportingManagerEmail() + " , name >> " + profile.getReportingManagerName() + " , id >> " + profile.getReportingManagerId());
            reportingManagerLayout.setVisibility(View.VISIBLE);
            reportingMngrEmailTv.setVisibility(View.VISIBLE);
            reportingMngrEmailTv.setVisibility(View.VISIBLE);
            reportingMngrEmailTv.setText(profile.getReportingManagerEmail());
            reportingMngrNameTv.setText(profile.getReportingManagerName());
            reportingMngrAvatarTv.setText(String.valueOf(profile.getReportingManagerName().toUpperCase().trim().charAt(0)));
        } else if (!CommonUtils.checkIsEmpty(profile.getReportingManagerName())) {
            Log.i(TAG, "initialiseProfileDetails: reporting manager name not null : name >> " + profile.getReportingManagerName() + " , id >> " + profile.getReportingManagerId());
            reportingManagerLayout.setVisibility(View.VISIBLE);
            reportingMngrNameTv.setVisibility(View.VISIBLE);
            reportingMngrEmailTv.setVisibility(View.GONE);
            reportingMngrNameTv.setText(profile.getReportingManagerName());
            reportingMngrAvatarTv.setText(String.valueOf(profile.getReportingManagerName().toUpperCase().trim().charAt(0)));
        } else if (!CommonUtils.checkIsEmpty(profile.getReportingManagerEmail())) {
            Log.i(TAG, "initialiseProfileDetails: reporting manager email not null : email >> " + profile.getReportingManagerEmail() + " , id >> " + profile.getReportingManagerId());
            reportingManagerLayout.setVisibility(View.VISIBLE);
            reportingMngrEmailTv.setVisibility(View.VISIBLE);
            reportingMngrNameTv.setVisibility(View.GONE);
            reportingMngrEmailTv.setText(profile.getReportingManagerEmail());
            reportingMngrAvatarTv.setText(String.valueOf(profile.getReportingManagerEmail().toUpperCase().trim().charAt(0)));
        } else {
            Log.i(TAG, "initialiseProfileDetails: reporting manager is null..");
            reportingManagerLayout.setVisibility(View.GONE);
        }
        // The form area is shown and the empty text hidden once a profile has been applied.
        updateLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        usermage = findViewById(R.id.userImage);
        // Tapping the photo disables the edit button, so the form cannot be saved while a photo is
        // picked and uploaded. The permission request, a cancelled or empty picker result and upload
        // callbacks turn it back on.
        usermage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.edit).setClickable(false);
                findViewById(R.id.edit).setEnabled(false);
                Log.i(TAG, "onClick: check User Permission");
                // With permissions already granted the picker opens at once. Otherwise
                // checkPermission requests them and re-enables the button, and
                // onRequestPermissionsResult opens the picker later.
                if (checkPermission()) {
                    Log.i(TAG, "onClick: filePicker..");
                    openPic();
                }
            }
        });
        // Continues the load chain: setTeamDetails loads the teams and then the form fields.
        setTeamDetails();
    }

    /**
     * Linear search by equals on the field type id. It returns true at the first level with the
     * same id, and false for an empty list.
     */
    private boolean isFieldTypeIdAvailable(List<FieldLevelsDetails> detailsParentList, Integer fieldTypeId) {
        for (FieldLevelsDetails levelsDetails : detailsParentList) {
            if (levelsDetails.getFieldTypeId().equals(fieldTypeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Swaps the form for the retry layout. The retry button restarts the chain from
     * getPlanDetails; with plan and profile cached, that goes straight to initialiseProfileDetails
     * and setTeamDetails. Each call sets a new click listener, replacing the previous one.
     */
    private void reloadView() {
        reloadLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        updateLayout.setVisibility(View.GONE);
        Button button = reloadLayout.findViewById(R.id.reload_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLayout.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
                getPlanDetails();
            }
        });
    }

    /**
     * Looks up the profile's custom field whose column id equals this config's field type id and
     * whose data is non-empty. It copies that data into the view, when one is passed, and into the
     * config's fieldData, fieldDataId and fieldValue, and enables the field. A config with no such
     * entry is returned unchanged. The config is returned so the dropdown case can pass it
     * straight on.
     */
    private SubmitTicketConfig setCustomFieldData(DynamicField field, SubmitTicketConfig submitTicketConfig) {
        Log.i(TAG, "setCustomFieldData: user field details : fieldId >> " + submitTicketConfig.getFieldTypeId() + " , lable >> " + submitTicketConfig.getFieldLabel());
        if (userProfile.getCustomFieldList() != null && userProfile.getCustomFieldList().size() > 0) {
            Log.i(TAG, "setCustomFieldData: user custom field list is not null : size >> " + userProfile.getCustomFieldList().size());
            for (RequestDetails.CustomField customField : userProfile.getCustomFieldList()) {
                if (submitTicketConfig.getFieldTypeId().equals(customField.getColumnId())) {
                    Log.i(TAG, "setCustomFieldData: columnId >> " + customField.getColumnId() + " , lable >> " + customField.getLabel() + " , data >> " + customField.getData());
                    if (!CommonUtils.checkIsEmpty(customField.getData())) {
                        if (field != null) {
                            // Dates go through initialiseDateField with the raw data and the label
                            // instead of a plain setValue.
                            if (submitTicketConfig.getFieldType().equals("date")) {
                                CommonUtils.initialiseDateField(customField.getData(), field, customField.getLabel());
                            } else {
                                field.setValue(customField.getData());
                            }
                        }
                        submitTicketConfig.setFieldDisabled(false);
                        submitTicketConfig.setFieldData(customField.getData());
                        submitTicketConfig.setFieldDataId(customField.getDataId());
                        submitTicketConfig.setFieldValue(customField.getData());
                        // Only a config that already has levels gets its list replaced by the
                        // profile's level tree; getNestedLevelDetailsList returns null when the
                        // profile has no levels.
                        if (submitTicketConfig.getLevelDetailsList() != null && submitTicketConfig.getLevelDetailsList().size() > 0) {
                            Log.i(TAG, "setCustomFieldData: this field levels list is not null : size >> " + submitTicketConfig.getLevelDetailsList().size());
                            submitTicketConfig.setLevelDetailsList(getNestedLevelDetailsList(customField.getLevelsDetailsList()));
                        }
                        break;
                    } else {
                        // A matching column with empty data does not end the search, so a later
                        // entry with the same column can still supply data. The first non-empty
                        // entry wins through the break above.
                        continue;
                    }
                }
            }
        } else {
            Log.i(TAG, "setCustomFieldData: user custom field is null");
        }
        return submitTicketConfig;
    }

    /**
     * team details get from server
     */
    private void setTeamDetails() throws BeldabexException {
        // Loads the detailed profile. On success it shows the team list when it has names, then
        // starts the fields fetch and, when an image URL is present, the photo download.
        // userProfileDetails is assigned before fetchUserFormsFieldsList because the timezone
        // field reads it.
        Log.i(TAG, "setTeamDetails: inside...");
        emptyView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getUserProfileService().fetchDetailedProfile(context, new Callback<DetailedUserProfile>() {
            @Override
            public void onFailed(BeldabexException e) {
                // On 497 the screen closes with that result. Other failures hide the progress bar
                // and show the reload view.
                if (e.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "onFailed: Error Occured : " + e.getMessage());
                    progressBar.setVisibility(View.GONE);
                    reloadView();
                }
            }

            @Override
            public void onSuccess(Result<DetailedUserProfile> result) {
                progressBar.setVisibility(View.GONE);
                if (result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: Data Is Not Null");
                    userProfileDetails = result.data;
                    List<String> teamList = userProfileDetails.getTeamAgent();
                    if (teamList != null && teamList.size() > 0) {
                        teamLayout.setVisibility(View.VISIBLE);
                        // A new adapter is set on each load. With no team names the team layout
                        // keeps whatever visibility it had.
                        TeamAdapter adapter = new TeamAdapter(ProfileUpdateActivity.this, teamList);
                        teamRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        Log.i(TAG, "onSuccess: no teams");
                    }
                    fetchUserFormsFieldsList();
                    if (userProfileDetails.getImage()!=null){
                        getUserImage(userProfileDetails.getImage());
                    }
                    Log.i(TAG, "onSuccess: timeZone previousId >> "+userProfileDetails.getTimezoneId());
                } else {
                    reloadView();
                    Log.i(TAG, "onSuccess: Data Is Null");
                }
            }
        });
    }

    /**
     * Tints the back arrow and binds both the toolbar arrow and the edit button. The arrow returns
     * 5001 only after a successful update, and closes the screen either way.
     */
    private void setToolBar() {
        Drawable upArrow = getResources().getDrawable(R.mipmap.back_white);
        upArrow.setColorFilter(ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRefreshNeeded) {
                    setResult(5001);
                }
                finish();
            }
        });

        // Save handler for static fields. It does nothing when no static views exist, and custom
        // fields are then not saved either. Each field's current value is checked against the
        // fieldValue seeded when its view was built. Unchanged values are still copied into update
        // so the request carries the full profile, and a changed valid value sets isUpdate. The
        // first missing required or invalid value breaks the loop, except inside the location part
        // loop, where break leaves only that inner loop.
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userFormsFieldsData != null && userFormsFieldsData.size() > 0) {
                    Log.i(TAG, "onClick: user forms fields is not null : size >> " + userFormsFieldsData.size());
                    CommonUtils.hideKeyboard(dynamicFieldView, context);
                    boolean isUpdate = false, isRequired = false, isInvalid = false;
                    String fieldLabel = "";
                    UserUpdateDetails update = new UserUpdateDetails();
                    // Preset from the profile so the request carries the notification email even
                    // when its field is absent from the form.
                    update.setNotificationEmail(userProfile.getNotificationEmail());
                    for (SubmitTicketConfig submitTicketConfig : userFormsFieldsData.keySet()) {
                        Log.i(TAG, "onClick: field label >> " + submitTicketConfig.getFieldLabel());
                        // Four outcomes for a text field. Previous "Alpha" and current "Alpha"
                        // copies the old value without setting isUpdate. Current "Beta" copies it
                        // and sets isUpdate. Previous empty and current "Beta" does the same.
                        // Current empty flags a required field and breaks, while an optional one
                        // is simply left out of update.
                        if (submitTicketConfig.getFieldTypeId().equals(CLIENT_FIRST_NAME)) {
                            String value = userFormsFieldsData.get(submitTicketConfig).getValue();
                            Log.i(TAG, "onClick: this is client first name submit request..");
                            if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(value)) {
                                Log.i(TAG, "onClick: previous and current value is not empty..");
                                if (submitTicketConfig.getFieldValue().toString().equals(value)) {
                                    Log.i(TAG, "onClick: previous and current value is equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + value);
                                    update.setFirstName(submitTicketConfig.getFieldValue().toString());
                                } else {
                                    Log.i(TAG, "onClick: previous and current value is not equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + value);
                                    Log.i(TAG, "onClick: update called on first name..");
                                    isUpdate = true;
                                    update.setFirstName(value);
                                }
                            } else if (CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(value)) {
                                Log.i(TAG, "onClick: previous value empty and current value not empty..");
                                Log.i(TAG, "onClick: update called on first name..");
                                isUpdate = true;
                                update.setFirstName(value);
                            } else if (submitTicketConfig.getFieldRequired()) {
                                isRequired = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                                break;
                            }

                        } else if (submitTicketConfig.getFieldTypeId().equals(CLIENT_LAST_NAME)) {
                            String value = userFormsFieldsData.get(submitTicketConfig).getValue();
                            Log.i(TAG, "onClick: this is client last name submit request..");
                            if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(value)) {
                                Log.i(TAG, "onClick: previous and current value is not empty..");
                                if (submitTicketConfig.getFieldValue().toString().equals(value)) {
                                    Log.i(TAG, "onClick: previous and current value is equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + value);
                                    update.setLastName(submitTicketConfig.getFieldValue().toString());
                                } else {
                                    Log.i(TAG, "onClick: previous and current value is not equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + value);
                                    Log.i(TAG, "onClick: update called on last name..");
                                    isUpdate = true;
                                    update.setLastName(value);
                                }
                            } else if (CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(value)) {
                                Log.i(TAG, "onClick: previous value empty and current value not empty..");
                                Log.i(TAG, "onClick: update called on last name..");
                                isUpdate = true;
                                update.setLastName(value);
                            } else if (submitTicketConfig.getFieldRequired()) {
                                isRequired = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                                break;
                            }
                        } else if (submitTicketConfig.getFieldTypeId().equals(CLIENT_PHONE_NUMBER)) {
                            // Phone follows the first name rules, except that a changed or new
                            // number must pass isValidMobileNumber; a failing one sets isInvalid
                            // and breaks. An unchanged number is copied without the check.
                            String value = userFormsFieldsData.get(submitTicketConfig).getValue();
                            Log.i(TAG, "onClick: this is client phone number submit request..");
                            if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(value)) {
                                Log.i(TAG, "onClick: previous and current value is not empty..");
                                if (submitTicketConfig.getFieldValue().toString().equals(value)) {
                                    Log.i(TAG, "onClick: previous and current value is equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + value);
                                    update.setPhone(submitTicketConfig.getFieldValue().toString());
                                } else {
                                    Log.i(TAG, "onClick: previous and current value is not equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + value);
                                    Log.i(TAG, "onClick: update called on phone name..");
                                    if (CommonUtils.isValidMobileNumber(value)) {
                                        isUpdate = true;
                                        update.setPhone(value);
                                    } else {
                                        isInvalid = true;
                                        fieldLabel = submitTicketConfig.getFieldLabel();
                                        break;
                                    }
                                }
                            } else if (CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(value)) {
                                Log.i(TAG, "onClick: previous value empty and current value not empty , phoneNumber method called..");
                                if (CommonUtils.isValidMobileNumber(value)) {
                                    isUpdate = true;
                                    update.setPhone(value);
                                } else {
                                    isInvalid = true;
                                    fieldLabel = submitTicketConfig.getFieldLabel();
                                    break;
                                }
                            } else if (submitTicketConfig.getFieldRequired()) {
                                isRequired = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                                break;
                            }
                        } else if (submitTicketConfig.getFieldTypeId().equals(CLIENT_NOTIFICATION_EMAIL)) {
                            String value = userFormsFieldsData.get(submitTicketConfig).getValue();
                            Log.i(TAG, "onClick: this is client notification email name submit request..");
                            if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(value)) {
                                Log.i(TAG, "onClick: previous and current value is not empty..");
                                if (submitTicketConfig.getFieldValue().toString().equals(value)) {
                                    Log.i(TAG, "onClick: previous and current value is equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + value);
                                    update.setNotificationEmail(submitTicketConfig.getFieldValue().toString());
                                } else {
                                    Log.i(TAG, "onClick: previous and current value is not equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + value);
                                    if (CommonUtils.isValidEmail(value)) {
                                        Log.i(TAG, "onClick: update called on notification name..");
                                        isUpdate = true;
                                        update.setNotificationEmail(value);
                                    } else {
                                        isInvalid = true;
                                        fieldLabel = submitTicketConfig.getFieldLabel();
                                        break;
                                    }
                                }
                            } else if (CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(value)) {
                                Log.i(TAG, "onClick: previous value empty and current value not empty..");
                                if (CommonUtils.isValidEmail(value)) {
                                    Log.i(TAG, "onClick: update called on notification name..");
                                    isUpdate = true;
                                    update.setNotificationEmail(value);
                                } else {
                                    isInvalid = true;
                                    fieldLabel = submitTicketConfig.getFieldLabel();
                                    break;
                                }
                            } else if (submitTicketConfig.getFieldRequired()) {
                                isRequired = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                                break;
                            }
                        } else if (submitTicketConfig.getFieldTypeId().equals(CLIENT_EMAIL)) {
                            String value = userFormsFieldsData.get(submitTicketConfig).getValue();
                            Log.i(TAG, "onClick: this is client email name submit request..");
                            if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(value)) {
                                Log.i(TAG, "onClick: previous and current value is not empty..");
                                if (submitTicketConfig.getFieldValue().toString().equals(value)) {
                                    Log.i(TAG, "onClick: previous and current value is equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + value);
                                    update.setEmail(submitTicketConfig.getFieldValue().toString());
                                } else {
                                    Log.i(TAG, "onClick: previous and current value is not equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + value);
                                    if (CommonUtils.isValidEmail(value)) {
                                        Log.i(TAG, "onClick: update called on client email..");
                                        isUpdate = true;
                                        update.setEmail(value);
                                    } else {
                                        isInvalid = true;
                                        fieldLabel = submitTicketConfig.getFieldLabel();
                                        break;
                                    }
                                }
                            } else if (CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(value)) {
                                Log.i(TAG, "onClick: previous value empty and current value not empty..");
                                if (CommonUtils.isValidEmail(value)) {
                                    Log.i(TAG, "onClick: update called on notification name..");
                                    isUpdate = true;
                                    update.setEmail(value);
                                } else {
                                    isInvalid = true;
                                    fieldLabel = submitTicketConfig.getFieldLabel();
                                    break;
                                }
                            } else if (submitTicketConfig.getFieldRequired()) {
                                isRequired = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                                break;
                            }
                        } else if (submitTicketConfig.getFieldTypeId().equals(CLIENT_COMPANY_NAME)) {
                            Log.i(TAG, "onClick: this is client company name submit request..");
                            CustomDropdownField customDropdownField = ((CustomDropdownField) userFormsFieldsData.get(submitTicketConfig));
                            String parentValue = customDropdownField.getParentDropDownValue();
                            String childValue = customDropdownField.getChildDropDownValue();
                            boolean isBranchNameEnabled = false;
                            SubmitTicketConfig branchNameConfig = null;
                            // Looks for the branch config by id; its fieldValue and fieldDataId
                            // were seeded while the company view was built.
                            for (SubmitTicketConfig config : userFormsFieldsData.keySet()) {
                                if (config.getFieldTypeId().equals(CLIENT_BRANCH_NAME)) {
                                    Log.i(TAG, "onClick: branch field enabled true..");
                                    isBranchNameEnabled = true;
                                    branchNameConfig = config;
                                    break;
                                }
                            }
                            if (!isBranchNameEnabled) {
                                parentValue = customDropdownField.getChildDropDownValue();
                            }
                            Log.i(TAG, "onClick: branch field enabled >> " + isBranchNameEnabled);
                            if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(parentValue)) {
                                Log.i(TAG, "onClick: previous and current value is not empty..");
                                // Company changed: a real choice is sent with isUpdate set, and
                                // the branch is checked next. The placeholder flags a required
                                // company and breaks.
                                if (!submitTicketConfig.getFieldValue().toString().equals(parentValue)) {
                                    Log.i(TAG, "onClick: previous and current value is not equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + parentValue);
                                    if (!parentValue.equals(getResources().getString(R.string.select_option))) {
                                        Log.i(TAG, "onClick: update called on company name..");
                                        isUpdate = true;
                                        update.setCompany(isBranchNameEnabled ? customDropdownField.getParentDropDownValueId() : customDropdownField.getChildDropDownValueId());
                                        if (isBranchNameEnabled) {
                                            // Branch rules, repeated in the other company cases.
                                            // An unchanged name sends the stored fieldDataId. A
                                            // new real choice sends the child id. The placeholder,
                                            // or an empty branch, flags a required branch and
                                            // breaks. In this block isUpdate was already set by
                                            // the company change.
                                            if (!CommonUtils.checkIsEmpty(branchNameConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(childValue)) {
                                                Log.i(TAG, "onClick: previous and current value is not empty..");
                                                if (branchNameConfig.getFieldValue().toString().equals(childValue)) {
                                                    Log.i(TAG, "onClick: previous and current value is equal : previous >> " + branchNameConfig.getFieldValue() + " , value >> " + childValue);
                                                    update.setBranch(branchNameConfig.getFieldDataId());
                                                } else {
                                                    Log.i(TAG, "onClick: previous and current value is not equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + childValue);
                                                    if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                                        Log.i(TAG, "onClick: update called on branch name..");
                                                        update.setBranch(customDropdownField.getChildDropDownValueId());
                                                    } else if (branchNameConfig.getFieldRequired()) {
                                                        fieldLabel = branchNameConfig.getFieldLabel();
                                                        isRequired = true;
                                                        break;
                                                    }
                                                }
                                            } else if (CommonUtils.checkIsEmpty(branchNameConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(childValue)) {
                                                Log.i(TAG, "onClick: previous value empty and current value not empty..");
                                                if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                                    Log.i(TAG, "onClick: update called on branch name..");
                                                    update.setBranch(customDropdownField.getChildDropDownValueId());
                                                } else if (branchNameConfig.getFieldRequired()) {
                                                    fieldLabel = branchNameConfig.getFieldLabel();
                                                    isRequired = true;
                                                    break;
                                                }
                                            } else if (branchNameConfig.getFieldRequired()) {
                                                fieldLabel = branchNameConfig.getFieldLabel();
                                                isRequired = true;
                                                break;
                                            }
                                        }
                                    } else if (submitTicketConfig.getFieldRequired()) {
                                        fieldLabel = submitTicketConfig.getFieldLabel();
                                        isRequired = true;
                                        break;
                                    }
                                } else {
                                    Log.i(TAG, "onClick: previous and current value is equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + parentValue);
                                    // Company unchanged: its current id is still sent, and a
                                    // branch change on its own sets isUpdate.
                                    update.setCompany(isBranchNameEnabled ? customDropdownField.getParentDropDownValueId() : customDropdownField.getChildDropDownValueId());
                                    if (isBranchNameEnabled) {
                                        if (!CommonUtils.checkIsEmpty(branchNameConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(childValue)) {
                                            Log.i(TAG, "onClick: previous and current value is not empty..");
                                            if (branchNameConfig.getFieldValue().toString().equals(childValue)) {
                                                Log.i(TAG, "onClick: previous and current value is equal : previous >> " + branchNameConfig.getFieldValue() + " , value >> " + childValue);
                                                update.setBranch(branchNameConfig.getFieldDataId());
                                            } else {
                                                Log.i(TAG, "onClick: previous and current value is not equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + childValue);
                                                if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                                    Log.i(TAG, "onClick: update called on branch name..");
                                                    update.setBranch(customDropdownField.getChildDropDownValueId());
                                                    isUpdate = true;
                                                } else if (branchNameConfig.getFieldRequired()) {
                                                    fieldLabel = branchNameConfig.getFieldLabel();
                                                    isRequired = true;
                                                    break;
                                                }
                                            }
                                        } else if (CommonUtils.checkIsEmpty(branchNameConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(childValue)) {
                                            Log.i(TAG, "onClick: previous value empty and current value not empty..");
                                            if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                                Log.i(TAG, "onClick: update called on branch name..");
                                                update.setBranch(customDropdownField.getChildDropDownValueId());
                                                isUpdate = true;
                                            } else if (branchNameConfig.getFieldRequired()) {
                                                fieldLabel = branchNameConfig.getFieldLabel();
                                                isRequired = true;
                                                break;
                                            }
                                        } else if (branchNameConfig.getFieldRequired()) {
                                            fieldLabel = branchNameConfig.getFieldLabel();
                                            isRequired = true;
                                            break;
                                        }
                                    }
                                }
                            } else if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) || CommonUtils.checkIsEmpty(parentValue)) {
                                if (submitTicketConfig.getFieldRequired()) {
                                    isRequired = true;
                                    fieldLabel = submitTicketConfig.getFieldLabel();
                                    break;
                                }
                            } else {
                                Log.i(TAG, "onClick: previous value empty and current value not empty..");
                                // No previous company and the placeholder picked: a required
                                // company is flagged, while an optional one leaves company unset
                                // and the branch is still checked.
                                if (parentValue.equals(getResources().getString(R.string.select_option))) {
                                    if (submitTicketConfig.getFieldRequired()) {
                                        isRequired = true;
                                        fieldLabel = submitTicketConfig.getFieldLabel();
                                        break;
                                    }
                                    if (isBranchNameEnabled) {
                                        if (!CommonUtils.checkIsEmpty(branchNameConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(childValue)) {
                                            Log.i(TAG, "onClick: previous and current value is not empty..");
                                            if (branchNameConfig.getFieldValue().toString().equals(childValue)) {
                                                Log.i(TAG, "onClick: previous and current value is equal : previous >> " + branchNameConfig.getFieldValue() + " , value >> " + childValue);
                                                update.setBranch(branchNameConfig.getFieldDataId());
                                            } else {
                                                Log.i(TAG, "onClick: previous and current value is not equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + childValue);
                                                if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                                    Log.i(TAG, "onClick: update called on branch name..");
                                                    update.setBranch(customDropdownField.getChildDropDownValueId());
                                                    isUpdate = true;
                                                } else if (branchNameConfig.getFieldRequired()) {
                                                    fieldLabel = branchNameConfig.getFieldLabel();
                                                    isRequired = true;
                                                    break;
                                                }
                                            }
                                        } else if (CommonUtils.checkIsEmpty(branchNameConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(childValue)) {
                                            Log.i(TAG, "onClick: previous value empty and current value not empty..");
                                            if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                                Log.i(TAG, "onClick: update called on branch name..");
                                                update.setBranch(customDropdownField.getChildDropDownValueId());
                                                isUpdate = true;
                                            } else if (branchNameConfig.getFieldRequired()) {
                                                fieldLabel = branchNameConfig.getFieldLabel();
                                                isRequired = true;
                                                break;
                                            }
                                        } else if (branchNameConfig.getFieldRequired()) {
                                            fieldLabel = branchNameConfig.getFieldLabel();
                                            isRequired = true;
                                            break;
                                        }
                                    }
                                } else {
                                    // No previous company and a real one picked: the company is
                                    // sent with isUpdate set, then the branch rules run.
                                    Log.i(TAG, "onClick: update called on company name..");
                                    isUpdate = true;
                                    update.setCompany(isBranchNameEnabled ? customDropdownField.getParentDropDownValueId() : customDropdownField.getChildDropDownValueId());
                                    if (isBranchNameEnabled) {
                                        if (!CommonUtils.checkIsEmpty(branchNameConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(childValue)) {
                                            Log.i(TAG, "onClick: previous and current value is not empty..");
                                            if (branchNameConfig.getFieldValue().toString().equals(childValue)) {
                                                Log.i(TAG, "onClick: previous and current value is equal : previous >> " + branchNameConfig.getFieldValue() + " , value >> " + childValue);
                                                update.setBranch(branchNameConfig.getFieldDataId());
                                            } else {
                                                Log.i(TAG, "onClick: previous and current value is not equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + childValue);
                                                if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                                    Log.i(TAG, "onClick: update called on branch name..");
                                                    update.setBranch(customDropdownField.getChildDropDownValueId());
                                                } else if (branchNameConfig.getFieldRequired()) {
                                                    fieldLabel = branchNameConfig.getFieldLabel();
                                                    isRequired = true;
                                                    break;
                                                }
                                            }
                                        } else if (CommonUtils.checkIsEmpty(branchNameConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(childValue)) {
                                            Log.i(TAG, "onClick: previous value empty and current value not empty..");
                                            if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                                Log.i(TAG, "onClick: update called on branch name..");
                                                update.setBranch(customDropdownField.getChildDropDownValueId());
                                            } else if (branchNameConfig.getFieldRequired()) {
                                                fieldLabel = branchNameConfig.getFieldLabel();
                                                isRequired = true;
                                                break;
                                            }
                                        } else if (branchNameConfig.getFieldRequired()) {
                                            fieldLabel = branchNameConfig.getFieldLabel();
                                            isRequired = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (submitTicketConfig.getFieldTypeId().equals(CLIENT_LOCATION_NAME)) {
                            Log.i(TAG, "onClick: this is client location name submit request..");
                            CustomDropdownField customDropdownField = ((CustomDropdownField) userFormsFieldsData.get(submitTicketConfig));
                            String childValue = customDropdownField.getChildDropDownValue();
                            if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(childValue)) {
                                Log.i(TAG, "onClick: previous and current value is not empty..");
                                if (submitTicketConfig.getFieldValue().toString().equals(childValue)) {
                                    Log.i(TAG, "onClick: previous and current value is equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + childValue);
                                    update.setLocationTag(submitTicketConfig.getFieldDataId());
                                } else {
                                    Log.i(TAG, "onClick: previous and current value is not equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + childValue);
                                    if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                        Log.i(TAG, "onClick: update called on location name..");
                                        update.setLocationTag(customDropdownField.getChildDropDownValueId());
                                        isUpdate = true;
                                    } else if (submitTicketConfig.getFieldRequired()) {
                                        isRequired = true;
                                        fieldLabel = submitTicketConfig.getFieldLabel();
                                        break;
                                    }
                                }
                            } else if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) || CommonUtils.checkIsEmpty(childValue)) {
                                if (submitTicketConfig.getFieldRequired()) {
                                    isRequired = true;
                                    fieldLabel = submitTicketConfig.getFieldLabel();
                                    break;
                                }
                            } else {
                                Log.i(TAG, "onClick: previous value empty and current value not empty..");
                                if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                    Log.i(TAG, "onClick: update called on location name..");
                                    update.setLocationTag(customDropdownField.getChildDropDownValueId());
                                    isUpdate = true;
                                } else if (submitTicketConfig.getFieldRequired()) {
                                    isRequired = true;
                                    fieldLabel = submitTicketConfig.getFieldLabel();
                                    break;
                                }
                            }
                        } else if (submitTicketConfig.getFieldTypeId().equals(CLIENT_DESIGNATION)) {
                            Log.i(TAG, "onClick: this is client designation submit request..");
                            CustomDropdownField customDropdownField = ((CustomDropdownField) userFormsFieldsData.get(submitTicketConfig));
                            String childValue = customDropdownField.getChildDropDownValue();
                            if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(childValue)) {
                                Log.i(TAG, "onClick: previous and current value is not empty..");
                                if (submitTicketConfig.getFieldValue().toString().equals(childValue)) {
                                    Log.i(TAG, "onClick: previous and current value is equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + childValue);
                                    update.setDesignation(submitTicketConfig.getFieldDataId());
                                } else {
                                    Log.i(TAG, "onClick: previous and current value is not equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + childValue);
                                    if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                        Log.i(TAG, "onClick: update called on designation name..");
                                        update.setDesignation(customDropdownField.getChildDropDownValueId());
                                        isUpdate = true;
                                    } else if (submitTicketConfig.getFieldRequired()) {
                                        isRequired = true;
                                        fieldLabel = submitTicketConfig.getFieldLabel();
                                        break;
                                    }
                                }
                            } else if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) || CommonUtils.checkIsEmpty(childValue)) {
                                if (submitTicketConfig.getFieldRequired()) {
                                    isRequired = true;
                                    fieldLabel = submitTicketConfig.getFieldLabel();
                                    break;
                                }
                            } else {
                                Log.i(TAG, "onClick: previous value empty and current value not empty..");
                                if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                    Log.i(TAG, "onClick: update called on designation name..");
                                    update.setDesignation(customDropdownField.getChildDropDownValueId());
                                    isUpdate = true;
                                } else if (submitTicketConfig.getFieldRequired()) {
                                    isRequired = true;
                                    fieldLabel = submitTicketConfig.getFieldLabel();
                                    break;
                                }
                            }
                        } else if (submitTicketConfig.getFieldTypeId().equals(CLIENT_ADDRESS)) {
                            Log.i(TAG, "onClick: this is client address submit request..");
                            CustomDropdownField customDropdownField = ((CustomDropdownField) userFormsFieldsData.get(submitTicketConfig));
                            String childValue = customDropdownField.getChildDropDownValue();
                            if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(childValue)) {
                                Log.i(TAG, "onClick: previous and current value is not empty..");
                                // Unlike the other dropdowns, the address check compares ids, the
                                // stored fieldDataId against the child id, rather than shown
                                // names. A change to a real choice sends the new id with isUpdate
                                // set.
                                if (submitTicketConfig.getFieldDataId().equals(customDropdownField.getChildDropDownValueId())) {
                                    Log.i(TAG, "onClick: previous and current address id equal..");
                                    update.setAddress(submitTicketConfig.getFieldDataId());
                                } else {
                                    Log.i(TAG, "onClick: previous and current address id not equal : previous value Id >> " + submitTicketConfig.getFieldDataId() + " , current Id >> " + customDropdownField.getChildDropDownValueId());
                                    if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                        Log.i(TAG, "onClick: client address update needed..");
                                        update.setAddress(customDropdownField.getChildDropDownValueId());
                                        isUpdate = true;
                                    } else if (submitTicketConfig.getFieldRequired()) {
                                        isRequired = true;
                                        fieldLabel = submitTicketConfig.getFieldLabel();
                                        break;
                                    }
                                }
                            } else if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) || CommonUtils.checkIsEmpty(childValue)) {
                                if (submitTicketConfig.getFieldRequired()) {
                                    isRequired = true;
                                    fieldLabel = submitTicketConfig.getFieldLabel();
                                    break;
                                }
                            } else {
                                Log.i(TAG, "onClick: previous value empty and current value not empty..");
                                if (!childValue.equals(getResources().getString(R.string.select_option))) {
                                    Log.i(TAG, "onClick: update called on address name..");
                                    update.setAddress(customDropdownField.getChildDropDownValueId());
                                    isUpdate = true;
                                } else if (submitTicketConfig.getFieldRequired()) {
                                    isRequired = true;
                                    fieldLabel = submitTicketConfig.getFieldLabel();
                                    break;
                                }
                            }
                        } else if (submitTicketConfig.getFieldTypeId().equals(CLIENT_TIMEZONE)) {
                            CustomDropdownField customDropdownField = (CustomDropdownField) userFormsFieldsData.get(submitTicketConfig);
                            String value = customDropdownField.getChildDropDownValue();
                            Log.i(TAG, "onClick: this is client timezone submit request : value >> " + value);
                            if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) && !CommonUtils.checkIsEmpty(value)) {
                                Log.i(TAG, "onClick: previous and current value is not empty..");
                                if (submitTicketConfig.getFieldValue().toString().equals(value)) {
                                    Log.i(TAG, "onClick: previous and current value is equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + value);
                                    update.setTimezone(submitTicketConfig.getFieldDataId());
                                } else {
                                    Log.i(TAG, "onClick: previous and current value is not equal : previous >> " + submitTicketConfig.getFieldValue() + " , value >> " + value);
                                    if (!value.equals(getResources().getString(R.string.select_option))) {
                                        Log.i(TAG, "onClick: update called on timezone name..");
                                        update.setTimezone(customDropdownField.getChildDropDownValueId());
                                        isUpdate = true;
                                    } else if (submitTicketConfig.getFieldRequired()) {
                                        isRequired = true;
                                        fieldLabel = submitTicketConfig.getFieldLabel();
                                        break;
                                    }
                                }
                            } else if (!CommonUtils.checkIsEmpty(submitTicketConfig.getFieldValue()) || CommonUtils.checkIsEmpty(value)) {
                                if (submitTicketConfig.getFieldRequired()) {
                                    isRequired = true;
                                    fieldLabel = submitTicketConfig.getFieldLabel();
                                    break;
                                }
                            } else {
                                Log.i(TAG, "onClick: previous value empty and current value not empty..");
                                if (!value.equals(getResources().getString(R.string.select_option))) {
                                    Log.i(TAG, "onClick: update called on timezone name..");
                                    update.setTimezone(customDropdownField.getChildDropDownValueId());
                                    isUpdate = true;
                                } else if (submitTicketConfig.getFieldRequired()) {
                                    isRequired = true;
                                    fieldLabel = submitTicketConfig.getFieldLabel();
                                    break;
                                }
                            }
                        } else if (submitTicketConfig.getFieldTypeId().equals(CLIENT_LOCATION)) {
                            // Location is checked part by part. For each part config in
                            // ticketConfigList, the view's value is compared with the profile
                            // snapshot. A real value is sent, setting isUpdate when the snapshot
                            // is empty or different. The placeholder or an empty value flags the
                            // part when it or the location field is required. Otherwise the part
                            // is cleared with "" if the snapshot had a value.
                            Log.i(TAG, "onClick: this is client location submit request..");
                            LocationFieldValue value = ((LocationFieldValue) userFormsFieldsData.get(submitTicketConfig));
                            // The snapshot is rebuilt from userProfile, so it holds the parts as
                            // loaded, not as edited.
                            PincodeLocationList.PincodeLocationDetails details = getPincodeLocationDetails();
                            if (value != null) {
                                Log.i(TAG, "submitRequest: location details is not null >> " + value.getLocationFieldDetails().toString());
                                if (ticketConfigList != null && ticketConfigList.size() > 0) {
                                    Log.i(TAG, "submitRequest: ticket field list is not null : size >> " + ticketConfigList.size());
                                    for (SubmitTicketConfig config : ticketConfigList) {
                                        Log.i(TAG, "submitRequest: fieldLabel >> " + config.getFieldLabel() + " , fieldTypeId >> " + config.getFieldTypeId() + " , required >> " + config.getFieldRequired());
                                        if (config.getFieldTypeId().equals(CLIENT_PINCODE)) {
                                            if (!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getPincode())) {
                                                if (!value.getLocationFieldDetails().getPincode().equals(getResources().getString(R.string.select_option))) {
                                                    // Example: snapshot pincode empty and view pincode
                                                    // "123456" sets isUpdate and sends the pincode. With
                                                    // the same pincode in both, it is still sent but
                                                    // isUpdate stays false.
                                                    if (CommonUtils.checkIsEmpty(details.getPincode()) || !value.getLocationFieldDetails().getPincode().equals(details.getPincode())) {
                                                        isUpdate = true;
                                                    }
                                                    update.setPincode(value.getLocationFieldDetails().getPincode());
                                                    // When the view's details have type "pincode", the
                                                    // country, state, district, taluk and village they
                                                    // hold are sent as well, skipping empty and
                                                    // placeholder parts.
                                                    if (value.getLocationFieldDetails().getType().equals("pincode")) {
                                                        if (!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getCountry()) && !value.getLocationFieldDetails().getCountry().equals(getString(R.string.select_option))) {
                                                            update.setCountry(value.getLocationFieldDetails().getCountry());
                                                        }
                                                        if (!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getState()) && !value.getLocationFieldDetails().getState().equals(getString(R.string.select_option))) {
                                                            update.setStateName(value.getLocationFieldDetails().getState());
                                                        }
                                                        if (!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getDistrict()) && !value.getLocationFieldDetails().getDistrict().equals(getString(R.string.select_option))) {
                                                            update.setDistrict(value.getLocationFieldDetails().getDistrict());
                                                        }
                                                        if (!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getTaluk()) && !value.getLocationFieldDetails().getTaluk().equals(getString(R.string.select_option))) {
                                                            update.setTaluk(value.getLocationFieldDetails().getTaluk());
                                                        }
                                                        if (!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getVillage()) && !value.getLocationFieldDetails().getVillage().equals(getString(R.string.select_option))) {
                                                            update.setVillage(value.getLocationFieldDetails().getVillage());
                                                        }
                                                    }
                                                } else if (config.getFieldRequired() || submitTicketConfig.getFieldRequired()) {
                                                    // The label shown in the dialog is the part's, not
                                                    // the location field's.
                                                    isRequired = true;
                                                    fieldLabel = config.getFieldLabel();
                                                    // This break leaves only the part loop. The outer
                                                    // loop goes on with the next field, and a later
                                                    // flagged field replaces fieldLabel.
                                                    break;
                                                } else if (!CommonUtils.checkIsEmpty(details.getPincode())) {
                                                    update.setPincode("");
                                                    // a pincode-driven location clears the dependent fields as well
                                                    if (value.getLocationFieldDetails().getType().equals("pincode")) {
                                                        update.setCountry("");
                                                        update.setStateName("");
                                                        update.setDistrict("");
                                                        update.setTaluk("");
                                                        update.setVillage("");
                                                    }
                                                    isUpdate = true;
                                                }
                                            } else if (config.getFieldRequired() || submitTicketConfig.getFieldRequired()) {
                                                isRequired = true;
                                                fieldLabel = config.getFieldLabel();
                                                break;
                                            } else if (!CommonUtils.checkIsEmpty(details.getPincode())) {
                                                // Same clearing as above, for a pincode that is
                                                // empty rather than the placeholder.
                                                update.setPincode("");
                                                if (value.getLocationFieldDetails().getType().equals("pincode")) {
                                                    update.setCountry("");
                                                    update.setStateName("");
                                                    update.setDistrict("");
                                                    update.setTaluk("");
                                                    update.setVillage("");
                                                }
                                                isUpdate = true;
                                            }
                                        } else if (config.getFieldTypeId().equals(CLIENT_COUNTRY_NAME)) {
                                            // Country, state, district, taluk and village each
                                            // follow the pincode rules, without copying any
                                            // dependent parts.
                                            if (!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getCountry())) {
                                                if (!value.getLocationFieldDetails().getCountry().equals(getResources().getString(R.string.select_option))) {
                                                    if (CommonUtils.checkIsEmpty(details.getCountry()) || !value.getLocationFieldDetails().getCountry().equals(details.getCountry())) {
                                                        isUpdate = true;
                                                    }
                                                    update.setCountry(value.getLocationFieldDetails().getCountry());
                                                } else if (config.getFieldRequired() || submitTicketConfig.getFieldRequired()) {
                                                    isRequired = true;
                                                    fieldLabel = config.getFieldLabel();
                                                    break;
                                                } else if (!CommonUtils.checkIsEmpty(details.getCountry())) {
                                                    update.setCountry("");
                                                    isUpdate = true;
                                                }
                                            } else if (config.getFieldRequired() || submitTicketConfig.getFieldRequired()) {
                                                isRequired = true;
                                                fieldLabel = config.getFieldLabel();
                                                break;
                                            } else if (!CommonUtils.checkIsEmpty(details.getCountry())) {
                                                update.setCountry("");
                                                isUpdate = true;
                                            }
                                        } else if (config.getFieldTypeId().equals(CLIENT_STATE_NAME)) {
                                            if (!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getState())) {
                                                if (!value.getLocationFieldDetails().getState().equals(getResources().getString(R.string.select_option))) {
                                                    if (CommonUtils.checkIsEmpty(details.getState()) || !value.getLocationFieldDetails().getState().equals(details.getState())) {
                                                        isUpdate = true;
                                                    }
                                                    update.setStateName(value.getLocationFieldDetails().getState());
                                                } else if (config.getFieldRequired() || submitTicketConfig.getFieldRequired()) {
                                                    isRequired = true;
                                                    fieldLabel = config.getFieldLabel();
                                                    break;
                                                } else if (!CommonUtils.checkIsEmpty(details.getState())) {
                                                    update.setStateName("");
                                                    isUpdate = true;
                                                }
                                            } else if (config.getFieldRequired() || submitTicketConfig.getFieldRequired()) {
                                                isRequired = true;
                                                fieldLabel = config.getFieldLabel();
                                                break;
                                            } else if (!CommonUtils.checkIsEmpty(details.getState())) {
                                                update.setStateName("");
                                                isUpdate = true;
                                            }
                                        } else if (config.getFieldTypeId().equals(CLIENT_DISTRICT_NAME)) {
                                            if (!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getDistrict())) {
                                                if (!value.getLocationFieldDetails().getDistrict().equals(getResources().getString(R.string.select_option))) {
                                                    if (CommonUtils.checkIsEmpty(details.getDistrict()) || !value.getLocationFieldDetails().getDistrict().equals(details.getDistrict())) {
                                                        isUpdate = true;
                                                    }
                                                    update.setDistrict(value.getLocationFieldDetails().getDistrict());
                                                } else if (config.getFieldRequired() || submitTicketConfig.getFieldRequired()) {
                                                    isRequired = true;
                                                    fieldLabel = config.getFieldLabel();
                                                    break;
                                                } else if (!CommonUtils.checkIsEmpty(details.getDistrict())) {
                                                    update.setDistrict("");
                                                    isUpdate = true;
                                                }
                                            } else if (config.getFieldRequired() || submitTicketConfig.getFieldRequired()) {
                                                isRequired = true;
                                                fieldLabel = config.getFieldLabel();
                                                break;
                                            } else if (!CommonUtils.checkIsEmpty(details.getDistrict())) {
                                                update.setDistrict("");
                                                isUpdate = true;
                                            }
                                        } else if (config.getFieldTypeId().equals(CLIENT_TALUK_NAME)) {
                                            if (!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getTaluk())) {
                                                if (!value.getLocationFieldDetails().getTaluk().equals(getResources().getString(R.string.select_option))) {
                                                    if (CommonUtils.checkIsEmpty(details.getTaluk()) || !value.getLocationFieldDetails().getTaluk().equals(details.getTaluk())) {
                                                        isUpdate = true;
                                                    }
                                                    update.setTaluk(value.getLocationFieldDetails().getTaluk());
                                                } else if (config.getFieldRequired() || submitTicketConfig.getFieldRequired()) {
                                                    isRequired = true;
                                                    fieldLabel = config.getFieldLabel();
                                                    break;
                                                } else if (!CommonUtils.checkIsEmpty(details.getTaluk())) {
                                                    update.setTaluk("");
                                                    isUpdate = true;
                                                }
                                            } else if (config.getFieldRequired() || submitTicketConfig.getFieldRequired()) {
                                                isRequired = true;
                                                fieldLabel = config.getFieldLabel();
                                                break;
                                            } else if (!CommonUtils.checkIsEmpty(details.getTaluk())) {
                                                update.setTaluk("");
                                                isUpdate = true;
                                            }
                                        } else if (config.getFieldTypeId().equals(CLIENT_VILLAGE_NAME)) {
                                            if (!CommonUtils.checkIsEmpty(value.getLocationFieldDetails().getVillage())) {
                                                if (!value.getLocationFieldDetails().getVillage().equals(getResources().getString(R.string.select_option))) {
                                                    if (CommonUtils.checkIsEmpty(details.getVillage()) || !value.getLocationFieldDetails().getVillage().equals(details.getVillage())) {
                                                        isUpdate = true;
                                                    }
                                                    update.setVillage(value.getLocationFieldDetails().getVillage());
                                                } else if (config.getFieldRequired() || submitTicketConfig.getFieldRequired()) {
                                                    isRequired = true;
                                                    fieldLabel = config.getFieldLabel();
                                                    break;
                                                } else if (!CommonUtils.checkIsEmpty(details.getVillage())) {
                                                    update.setVillage("");
                                                    isUpdate = true;
                                                }
                                            } else if (config.getFieldRequired() || submitTicketConfig.getFieldRequired()) {
                                                isRequired = true;
                                                fieldLabel = config.getFieldLabel();
                                                break;
                                            } else if (!CommonUtils.checkIsEmpty(details.getVillage())) {
                                                update.setVillage("");
                                                isUpdate = true;
                                            }
                                        }
                                    }
                                }
                            } else if (submitTicketConfig.getFieldRequired()) {
                                // Without a location view, the location is flagged only when
                                // required.
                                isRequired = true;
                                fieldLabel = submitTicketConfig.getFieldLabel();
                                break;
                            }
                        }
                    }

                    // Only one dialog shows, required before invalid, and nothing is sent when
                    // either flag is set.
                    if (isRequired) {
                        CommonUtils.displayDialog(fieldLabel + IS_REQUIRED, context);
                        return;
                    } else if (isInvalid) {
                        CommonUtils.displayDialog(fieldLabel + IS_INVALID, context);
                        return;
                    }

                    Log.i(TAG, "onClick: isUpdate needed >> " + isUpdate);
                    // Changed static data is sent first, and its success runs the custom check
                    // with closing. Without static changes the custom check runs directly, and it
                    // does not close the screen when there is nothing to send.
                    if (isUpdate) {
                        updateUserData(update);
                    } else {
                        checkUserCustomFieldsData(false);
                    }
                }
            }
        });
    }

    /**
     * Opens the skills list with clientId and teamId inside a bundle stored under the "bundle"
     * extra, using request code 4006. onActivityResult reads nothing for 4006 itself, but a 497
     * result from the skills screen still closes this one.
     */
    private void showUserSkillsListActivity() {
        Log.i(TAG, "showUserSkillsListActivity: method called..");
        Bundle bundle = new Bundle();
        bundle.putInt("clientId",clientId);
        bundle.putInt("teamId",teamId);
        Intent intent = new Intent(context, MySkillsListActivity.class);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent,4006);
    }

    /**
     * user custom details update to server
     *
     * @param customUpdateArrary
     */
    private void updateUserCustomField(List<UpdateCustomField> customUpdateArrary) {
        // Sends the collected custom updates. A success closes the screen with 5001 without
        // reading the response. A failure other than 497 shows a toast and keeps the form open for
        // another try.
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getUserProfileService().updateCustomProfileDetails(context, customUpdateArrary, new Callback<ResponseMessage>() {
            @Override
            public void onFailed(BeldabexException beldabexException) {
                progressBar.setVisibility(View.GONE);
                if (beldabexException.getErrorCode() == 497) {
                    setResult(beldabexException.getErrorCode());
                    finish();
                } else {
                    Log.i(TAG, "onFailed: update custom fields failed : msg >> " + beldabexException.getMessage() + " , code >> " + beldabexException.getErrorCode());
                    CommonUtils.showToast("Update User Details failed", context);
                }
            }

            @Override
            public void onSuccess(Result<ResponseMessage> result) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.showToast("User Details Updated Successfully", context);
                setResult(5001);
                finish();
            }
        });
    }

    /**
     * Sends the static update. On success isRefreshNeeded is set before the result is checked, so
     * leaving later still reports 5001 even when the response was null. A non-null response
     * continues with checkUserCustomFieldsData(true), which saves custom changes and closes the
     * screen.
     */
    private void updateUserData(UserUpdateDetails updateFields) throws BeldabexException {
        reloadLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (updateFields != null) {
            Log.i(TAG, "updateUserData: Fields Not Empty");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().updateProfile(context, updateFields, new Callback<UserUpdateDetails>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        Log.e(TAG, "onFailed: User Details Update Failed : " + e.getMessage());
                        // A failure shows the service message in a dialog and leaves the form as
                        // edited, so the user can retry.
                        CommonUtils.displayDialog("User Details Update Failed : " + e.getMessage(), context);
                    }
                }

                @Override
                public void onSuccess(Result<UserUpdateDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    isRefreshNeeded = true;
                    if (result != null) {
                        Log.i(TAG, "onSuccess: Data Is Not Null : response >> " + result.data.toString());
                        checkUserCustomFieldsData(true);
                    } else {
                        CommonUtils.displayDialog("Server Not Response , Retry", context);
                        Log.i(TAG, "onSuccess: Data Is Null");
                    }
                }
            });
        } else {
            Log.i(TAG, "updateUserData: Enter Details");
            CommonUtils.showToast("Fields Are Empty", context);
        }
    }

    /**
     * Uploads the file at realPath. Success and any failure other than 497 turn the edit button
     * back on, ending the lock set when the photo was tapped.
     */
    private void uploadFile() throws BeldabexException {
        Log.i(TAG, "uploadFile: ProfileUpload Running...");
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getUserProfileService().updateProfileImage(context, realPath, new Callback<ImageResponse>() {
            @Override
            public void onFailed(BeldabexException e) {
                if (e.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    findViewById(R.id.edit).setClickable(true);
                    findViewById(R.id.edit).setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    Log.e(TAG, "onFailed: Profile image update failed: " + e.getMessage());
                    CommonUtils.displayDialog("Profile Image Upload Failed : " + e.getMessage(), context);
                }
            }

            @Override
            public void onSuccess(Result<ImageResponse> result) {
                findViewById(R.id.edit).setClickable(true);
                findViewById(R.id.edit).setEnabled(true);
                if (result != null) {
                    Log.i(TAG, "onSuccess: Data Is Not Null");
                    progressBar.setVisibility(View.GONE);
                    isRefreshNeeded = true;
                    CommonUtils.showToast("Profile Updated", context);
                    // The preview is decoded from the local file, not fetched from the server, and
                    // stretched to exactly 200 by 150 pixels. A file that fails to decode keeps
                    // the old image.
                    Bitmap bitmap = BitmapFactory.decodeFile(realPath);
                    if (bitmap != null) {
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
                        usermage.setImageBitmap(scaledBitmap);
                    }
                } else {
                    Log.e(TAG, "onSuccess: Image responce is null/empty");
                    CommonUtils.displayDialog("Server Not Response , Try Later..", context);
                }
            }
        });
    }

    /**
     * From API level M on, write storage, read storage and camera must all be granted at runtime;
     * below it the method returns true, as permissions are granted at install. Missing ones are
     * requested together under REQUESTCODE_CAMERA and false is returned, so the tap handler does
     * not open the picker yet.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                return true;
            } else {
                // The edit button is turned back on here because no upload starts until the
                // permission result arrives.
                findViewById(R.id.edit).setClickable(true);
                findViewById(R.id.edit).setEnabled(true);

                List<String> permissionList = new ArrayList<>();
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.CAMERA);
                }
                Log.i(TAG, "checkPermission: permissionList Size" + permissionList.size());
                // toArray fills the presized array, which then holds just the missing permissions.
                String[] reqPermissions = new String[permissionList.size()];
                reqPermissions = permissionList.toArray(reqPermissions);
                requestPermissions(reqPermissions, CommonCodes.REQUESTCODE_CAMERA);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * get user details
     */
    public void getUserProfile() throws BeldabexException {
        // Uses the cached profile when BeldabexCore has one. Otherwise it fetches the profile,
        // caches it, then applies it. 497 closes the screen; other failures or empty data show the
        // reload view.
        if (BeldabexCore.isUserProfileNull()) {
            Log.i(TAG, "getUserProfile: Beldabex user profile is null..");
            progressBar.setVisibility(View.VISIBLE);
            Log.i(TAG, "getUserProfile: Details is Null");
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(context, new Callback<UserProfile>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        reloadView();
                        Log.e(TAG, "onFailed: UserDetails Fetch Failed : " + e.getMessage());
                    }
                }

                @Override
                public void onSuccess(Result<UserProfile> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: Details Is Not Null");
                        // Must come before initialiseProfileDetails, which reads role and user id
                        // from BeldabexCore.getUserProfile().
                        BeldabexCore.setUserProfile(result.data);
                        initialiseProfileDetails(result.data);
                    } else {
                        Log.i(TAG, "onSuccess: user Details is null");
                        reloadView();
                    }
                }
            });
        } else {
            Log.i(TAG, "getUserProfile: Beldabex user profile is not null..");
            initialiseProfileDetails(BeldabexCore.getUserProfile());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up any view.
        setContentView(R.layout.activity_profile_update);
        Log.i(TAG, "onCreate: ProfileUpdateActivity is Running...");
        initView();
    }

    /**
     * Looks up the views, sets up the team list with a vertical layout and a LinearSnapHelper, and
     * binds the skills taps and the toolbar. It then starts the load chain with getPlanDetails. It
     * must run after setContentView, since every lookup reads that layout.
     */
    public void initView() {
        progressBar = (ProgressBar) findViewById(R.id.edit_profile_prgsbar);
        emptyView = (TextView) findViewById(R.id.update_emptyview);
        reloadLayout = findViewById(R.id.update_reloadView);
        updateLayout = (LinearLayout) findViewById(R.id.update_layout);
        toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        updateLayout.setVisibility(View.VISIBLE);
        teamRecyclerView = (RecyclerView) findViewById(R.id.team_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        dynamicFieldView = findViewById(R.id.profile_update_activity_dynamic_view);
        teamLayout = (RelativeLayout) findViewById(R.id.teamrecyclerviewLayout);
        mySkillLayout = (RelativeLayout) findViewById(R.id.profile_update_activity_skills_layout);
        mySkillsImgView = (ImageView) findViewById(R.id.profile_update_activity_skills_img_view);
        mySkillsTxtView = (TextView) findViewById(R.id.profile_update_activity_skills_txt_view);
        reportingManagerLayout = (LinearLayout) findViewById(R.id.profile_update_activity_reporting_manager_layout);
        reportingMngrEmailTv = (TextView) findViewById(R.id.profile_update_activity_reporting_manager_email_tv);
        reportingMngrNameTv = (TextView) findViewById(R.id.profile_update_activity_reporting_manager_name_tv);
        reportingMngrAvatarTv = (TextView) findViewById(R.id.profile_update_activity_reporting_manager_avatar_tv);
        mySkillsTxtView.setOnClickListener(this::onSkillsTextClick);
        mySkillsImgView.setOnClickListener(this::onSkillsImageClick);
        mySkillLayout.setOnClickListener(this::onSkillsLayoutClick);
        SnapHelper snapHelperStart = new LinearSnapHelper();
        teamRecyclerView.setLayoutManager(layoutManager);
        snapHelperStart.attachToRecyclerView(teamRecyclerView);
        setToolBar();
        getPlanDetails();
    }

    /**
     * Request code 233 is handled as the photo picker's result. With RESULT_OK and at least one
     * path under "SELECTED_PHOTOS", the first path becomes realPath and is uploaded. A cancelled
     * pick, null data or an empty list turns the edit button back on. For other request codes only
     * result 497 is acted on: it is passed back and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: ProfileUpdateActivity resultCode : " + resultCode + " , requestCode : " + requestCode);
        if (requestCode == 233) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Log.i(TAG, "onActivityResult: data not null in image picker : " + data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    Log.i(TAG, "onActivityResult: paths" + paths);
                    if (CommonUtils.checkIsEmpty(paths)) {
                        findViewById(R.id.edit).setClickable(true);
                        findViewById(R.id.edit).setEnabled(true);
                        CommonUtils.showToast("SomeThing Went To be Wrong.Please Try Again..!", context);
                    } else {
                        realPath = paths.get(0);
                        Log.i(TAG, "onActivityResult: realPath : " + realPath);
                        uploadFile();
                    }
                } else {
                    findViewById(R.id.edit).setClickable(true);
                    findViewById(R.id.edit).setEnabled(true);
                    Log.i(TAG, "onActivityResult: pic image is null");
                }
            } else {
                findViewById(R.id.edit).setClickable(true);
                findViewById(R.id.edit).setEnabled(true);
            }
        }else if (resultCode == 497){
            context.setResult(497);
            context.finish();
        }
    }
    /**
     * Back acts like the toolbar arrow: it returns 5001 after a successful update, then closes.
     */
    @Override
    public void onBackPressed() {
        if (isRefreshNeeded){
            setResult(5001);
        }
        finish();
    }
    /**
     * For REQUESTCODE_CAMERA the picker is opened once the permission dialog answers. Other
     * request codes show a dialog and run the permission check again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        Log.i(TAG, "onRequestPermissionsResult: requestCorde" + requestCode);
        if (requestCode == CommonCodes.REQUESTCODE_CAMERA) {
            openPic();
        } else {
            CommonUtils.displayDialog("Please allow Needed Permission", context);
            checkPermission();
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the touched view's own handling still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * open gallery
     */

    public void openPic() {
        // Opens the photo picker limited to MAX_ATTACHMENT_COUNT, which is one photo; the choice
        // comes back through onActivityResult.
        FilePickerBuilder.getInstance()
                .setMaxCount(MAX_ATTACHMENT_COUNT)
                .pickPhoto(context);
    }
    /**
     * Shows team names as plain text rows. It extends the raw adapter type, so onBindViewHolder
     * casts the holder to TicketViewHolder.
     */
    private static class TeamAdapter extends RecyclerView.Adapter {
        private List<String> teamList;
        private Activity context;
        public TeamAdapter(Activity context, List<String> teamList) {
            this.teamList = teamList;
            this.context = context;
        }

        /**
         * get team list size
         */
        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if (teamList != null) {
                return teamList.size();
            } else {
                return 0;
            }
        }

        /**
         * binding team list with layout
         *
         * @param holder:   holder of the team
         * @param position: position of current team
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns TicketViewHolder.
            TicketViewHolder viewHolder = (TicketViewHolder) holder;
            viewHolder.teamName.setText(teamList.get(position));
        }


        /**
         * create team item view holder
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, since there is a single row layout.
            return new TicketViewHolder(parent);
        }

        /**
         * team viewHolder
         */
        private static class TicketViewHolder extends RecyclerView.ViewHolder {
            /**
             * Row holder for team_item. The row is inflated with attachToRoot false because the
             * RecyclerView adds it to its parent itself.
             */
            private TextView teamName;
            private RelativeLayout attachmentLayout;

            public TicketViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.team_item, parent, false));
                teamName = (TextView) itemView.findViewById(R.id.team);
                attachmentLayout = (RelativeLayout) itemView.findViewById(R.id.teamlayout);
            }
        }
    }
}
