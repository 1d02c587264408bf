/*
 * Builds a timesheet entry form from server data and submits the entry against a ticket. On create
 * it reads the role, ticket and team and agent defaults from the intent's "bundle" extra, then
 * checks through BeldabexCore that the timesheet feature is enabled and the role may create
 * records, and if so shows a form chooser. Choosing a form fetches that form's fields, turns each
 * into a SubmitTicketConfig and adds widgets to DynamicFieldView, with start, end and duration
 * sharing one timer widget and team and agent sharing one dropdown widget. fieldsDetailsMap links
 * configs to widgets, and submit walks it to validate values and fill a CreateTimesheetDetails,
 * falling back to a ten-minute span ending now for time fields the form lacks. The presence flags
 * and isCallFormsList are shared state that retryLoad and a new form choice reset before
 * refetching.
 */
package com.beldabex.android.ui.activity;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateResponseDetails;
import com.beldabex.android.core.model.CreateTimesheetDetails;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.FormFieldsList;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.interfaces.TimerDateFieldListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.CustomTimerDateField;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.interfaces.CustomDropdownField;
import com.beldabex.android.ui.views.interfaces.DynamicField;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Implements SelectedItemsListener so DropDownOptionsDialogView can hand the chosen form back
 * through setSelectedItemsValue, which is what starts every field fetch after the first screen.
 */
public class CreateTimesheetActivity extends AppCompatActivity implements SelectedItemsListener
{
    private final static String TAG = "CreateTimesheetActivity";
    /**
     * Identifies the form chooser dialog; it is passed to DropDownOptionsDialogView and not read
     * anywhere else in this class.
     */
    public static final int FORMS_DROPDOWN = 4001;
    /**
     * TEAM_DROPDOWN through NOTE are compared with each server field id to pick a built-in widget
     * in addDynamicFieldViews and a built-in property of CreateTimesheetDetails on submit; submit
     * also reuses TEAM_DROPDOWN's value 1 as the record type.
     */
    public static final int TEAM_DROPDOWN = 1;
    public static final int AGENT_DROPDOWN = 2;
    public static final int START_AT = 3;
    public static final int END_AT = 4;
    public static final int TIME_IN_MINS = 5;
    public static final int IS_BILLABLE = 6;
    public static final int WORK_ON = 7;
    public static final int NOTE = 8;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private Button submitBtn;
    private DynamicFieldView dynamicFieldView;
    /**
     * overAllLayout is hidden on every error path and shown only once a non-empty field list
     * arrives; emptyTxtView carries every status and error message, and retryView holds the reload
     * button.
     */
    private RelativeLayout overAllLayout;
    private View retryView;
    private TextView emptyTxtView;
    private TextView dropdownDataTxtView;
    private ImageView dropdownImgView;
    /**
     * Refers to the activity itself so the anonymous Callback classes and dialogs can receive it
     * as both Context and listener.
     */
    private CreateTimesheetActivity context = this;
    private LinearLayout dropdownLayout;
    /**
     * One config per server field, kept in server order; the grouped widgets read the whole list,
     * and submit walks it to check each member of a group, so it must stay in step with
     * fieldsDetailsMap.
     */
    private List<SubmitTicketConfig> submitTicketConfigList = new ArrayList<>();
    /**
     * Holds only the config that created each widget, so a team and agent pair, or a start, end
     * and duration group, appears under a single key.
     */
    private Map<SubmitTicketConfig, DynamicField> fieldsDetailsMap = new HashMap<>();
    /**
     * isTimerAdded and isTeamAdded make sure each shared widget is added once; the three Enabled
     * flags record which time fields the chosen form has and decide which submit values fall back
     * to defaults.
     */
    private boolean isTimerAdded = false;
    private boolean isEndAtEnabled = false;
    private boolean isStartAtEnabled = false;
    private boolean isTimeInMinsEnabled = false;
    private boolean isTeamAdded = false;
    /**
     * Stays 0 until a form is chosen, so the first real choice differs and triggers a fetch in
     * setSelectedItemsValue.
     */
    private Integer formId = 0;
    /**
     * Stays -1 until isBundleValueNull reads the bundle; a role of 0 or less there is treated the
     * same as a missing bundle.
     */
    private Integer roleId = -1;
    private String ticketId = "";
    /**
     * Null only before the bundle is read; getInt's default of 0 makes teamId and agentId non-null
     * afterwards, so the later null checks pass and 0 is what gets sent when no team or agent was
     * passed.
     */
    private Integer teamId = null;
    private Integer agentId = null;
    private String agentName = "";
    private String teamName = "";
    /**
     * Any single character from this set makes a duration entry invalid; the colon is not in it,
     * so text such as 1:30 passes this check.
     */
    private static final String specialCharacters = "!@#$%&*()'+,-./;<=>?[]^_`{|}";
    /**
     * Chooses where fetchFeaturesDetails stops: false shows only the form chooser, true goes on to
     * fetch the current form's fields. It becomes true only when a field fetch fails, so the next
     * retry resumes from that stage.
     */
    private boolean isCallFormsList = false;
    /**
     * Appended to a field label for the error dialog, so a label Note gives Note  is Required,
     * with the two spaces kept.
     */
    private static final String IS_INVALID = "  is Invalid";
    private static final String IS_REQUIRED = "  is Required";

    /**
     * The layout is inflated before initialiseViews because every findViewById there depends on
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_timesheet);
        Log.i(TAG, "onCreate: create timesheet activity method called..");
        initialiseViews();
    }

    /**
     * Binds the views and their listeners, then settles into one of three states: a loading error
     * when the bundle is missing, an unauthorised message for ROLE_MANAGER or ROLE_USER with no
     * network call, or a features check which, with isCallFormsList still false, ends by showing
     * the form chooser.
     */
    private void initialiseViews()
    {
        Log.i(TAG, "initialiseViews: method called..");
        overAllLayout = (RelativeLayout) findViewById(R.id.create_timesheet_activity_overall_layout);
        toolbar = (Toolbar) findViewById(R.id.create_timesheet_activity_toolbar);
        dynamicFieldView = (DynamicFieldView) findViewById(R.id.create_timesheet_activity_dynamic_field_view);
        progressBar = (ProgressBar) findViewById(R.id.create_timesheet_activity_progress_bar);
        submitBtn = (Button) findViewById(R.id.create_timesheet_activity_submit_btn);
        retryView = findViewById(R.id.create_timesheet_activity_reload_layout);
        emptyTxtView = (TextView) findViewById(R.id.create_timesheet_activity_empty_txt_view);
        dropdownImgView = (ImageView) findViewById(R.id.create_timesheet_activity_dropdown_arrow_img_view);
        dropdownDataTxtView = (TextView) findViewById(R.id.create_timesheet_activity_dropdown_data_txt_view);
        dropdownLayout = (LinearLayout) findViewById(R.id.create_timesheet_activity_dropdown_layout);
        // Tints the close icon with the primary colour; SRC_IN keeps the icon's shape and replaces
        // its colour.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_close);
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN));
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(this::closeScreen);
        // The reload button sits inside retryView, so it is looked up there rather than on the
        // activity.
        retryView.findViewById(R.id.reload_button).setOnClickListener(this::retryLoad);
        // The chooser text and its arrow open the same dialog; submit runs all validation and the
        // request in submitTimesheetDetails.
        dropdownDataTxtView.setOnClickListener(this::openFormsFromText);
        dropdownImgView.setOnClickListener(this::openFormsFromArrow);
        submitBtn.setOnClickListener(this::onSubmitClick);

        // isBundleValueNull also fills roleId, ticketId and the team and agent fields, so it has
        // to run before the role check below reads roleId.
        if (isBundleValueNull())
        {
            Log.i(TAG, "initialiseViews: bundle value is null");
            dropdownLayout.setVisibility(View.GONE);
            overAllLayout.setVisibility(View.GONE);
            // With no bundle the chooser and form stay hidden and only the loading error shows;
            // nothing further is fetched.
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getResources().getString(R.string.loading_error));
        }
        else
        {
            Log.i(TAG, "initialiseViews: bundle value is not null");
            emptyTxtView.setVisibility(View.GONE);
            // The form area stays hidden here until a chosen form's fields arrive in
            // fetchTimesheetFormFieldsList.
            overAllLayout.setVisibility(View.GONE);

            if (roleId == Constants.ROLE_MANAGER || roleId == Constants.ROLE_USER)
            {
                dropdownLayout.setVisibility(View.GONE);
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Unauthorised role in this operation");
            }
            else
                fetchFeaturesDetails(isCallFormsList);
        }
    }

    /**
     * Closes without calling setResult, so the caller receives Android's default cancelled result.
     */
    private void closeScreen(View view)
    {
        finish();
    }

    /**
     * Rebuilds the screen from scratch: clears both collections and every flag so the next field
     * fetch adds the shared widgets again, removes the old widgets, then reruns the features
     * check, where isCallFormsList decides whether the fields are fetched too.
     */
    private void retryLoad(View view)
    {
        if (fieldsDetailsMap != null && fieldsDetailsMap.size() > 0)
            fieldsDetailsMap.clear();

        if (submitTicketConfigList != null && submitTicketConfigList.size() > 0)
            submitTicketConfigList.clear();

        // If the Added flags stayed true, the next build would skip the timer and team widgets
        // altogether because their groups would look already handled.
        isTimerAdded = false;
        isEndAtEnabled = false;
        isStartAtEnabled = false;
        isTimeInMinsEnabled = false;
        isTeamAdded = false;
        retryView.setVisibility(View.GONE);
        overAllLayout.setVisibility(View.GONE);
        dropdownLayout.setVisibility(View.GONE);
        dynamicFieldView.removeAllViews();
        fetchFeaturesDetails(isCallFormsList);
    }

    /**
     * Opens the chooser titled for timesheet forms; the choice comes back through
     * setSelectedItemsValue, and the 1 and false arguments are passed to the dialog as they stand.
     */
    private void openFormsFromText(View view)
    {
        DropDownOptionsDialogView dropDownOptionsDialogView = new DropDownOptionsDialogView(context, "Choose Timesheet Form", FORMS_DROPDOWN, 1, false);
        dropDownOptionsDialogView.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Same dialog and arguments as openFormsFromText, so tapping the arrow and tapping the text
     * behave alike.
     */
    private void openFormsFromArrow(View view)
    {
        DropDownOptionsDialogView dropDownOptionsDialogView = new DropDownOptionsDialogView(context, "Choose Timesheet Form", FORMS_DROPDOWN, 1, false);
        dropDownOptionsDialogView.show(getSupportFragmentManager(), TAG);
    }

    private void onSubmitClick(View view)
    {
        submitTimesheetDetails();
    }

    /**
     * Uses the feature details cached in BeldabexCore when present; otherwise it fetches and caches
     * them. In both paths the timesheet feature must be enabled. Roles other than 2 always get the
     * form dropdown, while roleId 2 gets it only when the config lets agents create records. With
     * isCallFormList false it stops after showing the dropdown.
     */
    private void fetchFeaturesDetails(boolean isCallFormList)
    {
        // With no cached features a request is made; both callback outcomes hide the spinner
        // before anything else.
        if (BeldabexCore.isFeatureDetailsNull())
        {
            Log.i(TAG, "fetchFeaturesDetails: feature details is null in beldabexCore..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, context, new Callback<FeaturesDetails>()
            {
                @Override
                public void onFailed(BeldabexException exception)
                {
                    progressBar.setVisibility(View.GONE);

                    // Error code 497 is returned straight to the caller as the activity result and
                    // the screen closes; every other failure shows the retry view.
                    if (exception.getErrorCode() == 497)
                    {
                        setResult(exception.getErrorCode());
                        finish();
                    }
                    else
                    {
                        Log.e(TAG, "onFailed: fetch features details failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                        overAllLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        // After a features failure the next retry restarts at the chooser rather
                        // than at the field list.
                        isCallFormsList = false;
                        dropdownLayout.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onSuccess(Result<FeaturesDetails> result)
                {
                    progressBar.setVisibility(View.GONE);

                    if (result != null && result.data != null)
                    {
                        Log.i(TAG, "onSuccess: features details is not null..");
                        // Cached in BeldabexCore so that later calls take the cached branch without
                        // a request.
                        BeldabexCore.setFeaturesDetails(result.data);

                        if (result.data.getTimesheetFeatures() != null && result.data.getTimesheetFeatures().isEnabled())
                        {
                            Log.i(TAG, "onSuccess: timesheet feature details is not null and is enabled..");

                            // This callback repeats, on freshly fetched data, the same role and
                            // permission logic that the cached branch below applies.
                            if(roleId != Constants.ROLE_AGENT)
                            {
                                Log.i(TAG, "fetchFeaturesDetails: roleId is not agent..");
                                dropdownLayout.setVisibility(View.VISIBLE);

                                // On first entry isCallFormList is false, so only the chooser
                                // appears and the fields wait for the user's form choice.
                                if(!isCallFormList)
                                    return;

                                fetchTimesheetFormFieldsList();
                            }
                            else
                            {
                                Log.i(TAG, "fetchFeaturesDetails: current roleId is agent..");
                                // Agents need the config flag as well; a timesheet feature without
                                // config details refuses them.
                                if(result.data.getTimesheetFeatures().getConfigDetails() != null &&
                                        result.data.getTimesheetFeatures().getConfigDetails().isAgentCanCreate())
                                {
                                    Log.i(TAG, "fetchFeaturesDetails: agent can create timesheet records..");
                                    emptyTxtView.setVisibility(View.GONE);
                                    dropdownLayout.setVisibility(View.VISIBLE);

                                    if(!isCallFormList)
                                        return;

                                    fetchTimesheetFormFieldsList();
                                }
                                else
                                {
                                    Log.i(TAG, "fetchFeaturesDetails: agent can't create timesheet records..");
                                    dropdownLayout.setVisibility(View.GONE);
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("Unauthorised role in this operation");
                                }
                            }
                        }
                        else
                        {
                            Log.i(TAG, "onSuccess: timesheet details null or is not enabled..");
                            overAllLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Timesheet feature is not enabled..");
                        }
                    }
                    else
                    {
                        // A success with no data is handled like a failure: the retry view shows,
                        // and the next retry starts again from the chooser.
                        Log.i(TAG, "onSuccess: features details is null..");
                        overAllLayout.setVisibility(View.GONE);
                        dropdownLayout.setVisibility(View.GONE);
                        isCallFormsList = false;
                        emptyTxtView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        else
        {
            Log.i(TAG, "fetchFeaturesDetails: feature details is not null");

            // Cached path: the same checks run on BeldabexCore.getFeaturesDetails() without any
            // request or spinner.
            if (BeldabexCore.getFeaturesDetails().getTimesheetFeatures() != null && BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled())
            {
                Log.i(TAG, "fetchFeaturesDetails: timesheet details is not null and is enabled..");

                if(roleId != Constants.ROLE_AGENT)
                {
                    Log.i(TAG, "fetchFeaturesDetails: roleId is not agent..");
                    dropdownLayout.setVisibility(View.VISIBLE);

                    if(!isCallFormList)
                        return;

                    fetchTimesheetFormFieldsList();
                }
                else
                {
                    Log.i(TAG, "fetchFeaturesDetails: current roleId is agent..");
                    if(BeldabexCore.getFeaturesDetails().getTimesheetFeatures().getConfigDetails() != null &&
                    BeldabexCore.getFeaturesDetails().getTimesheetFeatures().getConfigDetails().isAgentCanCreate())
                    {
                        Log.i(TAG, "fetchFeaturesDetails: agent can create timesheet records..");
                        emptyTxtView.setVisibility(View.GONE);
                        dropdownLayout.setVisibility(View.VISIBLE);

                        if(!isCallFormList)
                            return;

                        fetchTimesheetFormFieldsList();
                    }
                    else
                    {
                        Log.i(TAG, "fetchFeaturesDetails: agent can't create timesheet records..");
                        dropdownLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.VISIBLE);
                        emptyTxtView.setText("Unauthorised role in this operation");
                    }
                }
            }
            else
            {
                Log.i(TAG, "fetchFeaturesDetails: timesheet is null or not enabled..");
                overAllLayout.setVisibility(View.GONE);
                dropdownLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Timesheet feature is not enabled..");
            }
        }
    }

    /**
     * Fetches the fields of the form in formId, builds one SubmitTicketConfig per field into
     * submitTicketConfigList, then adds widgets and fills fieldsDetailsMap in a second pass. It
     * only appends, so callers such as setSelectedItemsValue and retryLoad clear the list, map,
     * flags and views before calling it.
     */
    private void fetchTimesheetFormFieldsList()
    {
        Log.i(TAG, "fetchTimesheetFormFieldsList: method called..");
        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTimesheetService().fetchTimesheetFieldsList(context, formId, new Callback<FormFieldsList>()
        {
            @Override
            public void onFailed(BeldabexException exception)
            {
                progressBar.setVisibility(View.GONE);

                // Handles 497 as the features request does, by returning that code as the result
                // and closing.
                if (exception.getErrorCode() == 497)
                {
                    setResult(exception.getErrorCode());
                    finish();
                }
                else
                {
                    Log.e(TAG, "onFailed: fetch timesheet form fields failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                    overAllLayout.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                    // Marks the field stage as the one that failed, so retryLoad's features check
                    // continues on to this method again.
                    isCallFormsList= true;
                }

            }

            @Override
            public void onSuccess(Result<FormFieldsList> result)
            {
                progressBar.setVisibility(View.GONE);

                // A missing or empty field list shows the no-fields message instead of the form.
                if (result != null && result.data != null && result.data.getFormFieldsDetailsList() != null && result.data.getFormFieldsDetailsList().size() > 0)
                {
                    // The form area is shown before the widgets are added, once it is known that
                    // at least one field exists.
                    overAllLayout.setVisibility(View.VISIBLE);

                    for (FormFieldsList.FormFieldsDetails details : result.data.getFormFieldsDetailsList())
                    {
                        Log.i(TAG, "onSuccess: timesheet fields details >> " + details.toString());
                        SubmitTicketConfig config = new SubmitTicketConfig();
                        config.setFieldName(details.getName());
                        config.setFieldLabel(details.getLabel());
                        config.setCustom(details.isCustom());
                        // The billable field is never marked required, whatever the server sends;
                        // every other field keeps the server's required flag.
                        config.setFieldRequired(!details.getId().equals(IS_BILLABLE) && details.isRequired());
                        // A missing parent id becomes -1 for every field; the agent branch below
                        // then replaces it.
                        config.setParentId(details.getParentId() != null ? details.getParentId() : -1);
                        config.setFieldDisabled(false);

                        // Team and agent configs are prefilled with the bundle's names and ids and
                        // disabled for agents, so an agent records time under the team and agent
                        // passed in.
                        if (details.getId().equals(TEAM_DROPDOWN))
                        {
                            if (!CommonUtils.checkIsEmpty(teamName))
                            {
                                config.setFieldData(teamName);
                                config.setFieldValue(teamName);
                            }

                            if (teamId != null)
                                config.setFieldDataId(teamId);

                            if (roleId == Constants.ROLE_AGENT)
                                config.setFieldDisabled(true);
                        }
                        else if (details.getId().equals(AGENT_DROPDOWN))
                        {
                            if (!CommonUtils.checkIsEmpty(agentName))
                            {
                                config.setFieldData(agentName);
                                config.setFieldValue(agentName);
                            }

                            if (agentId != null)
                                config.setFieldDataId(agentId);

                            // The agent config's parent becomes the bundle's team id, overriding
                            // the parent id set above; once the bundle is read teamId is non-null,
                            // so this always takes teamId.
                            config.setParentId(teamId != null ? teamId : null);

                            if (roleId == Constants.ROLE_AGENT)
                                config.setFieldDisabled(true);
                        }
                        else if (details.getId().equals(END_AT))
                            isEndAtEnabled = true;
                        else if (details.getId().equals(START_AT))
                            isStartAtEnabled = true;
                        else if (details.getId().equals(TIME_IN_MINS))
                            isTimeInMinsEnabled = true;

                        // Option maps are examined only for checkbox inputs; other input types
                        // with options are left as they are.
                        if (details.getFieldOptionList() != null && details.getFieldOptionList().size() > 0)
                        {
                            Log.i(TAG, "onSuccess: fieldOptions list is not null : size >> " + details.getFieldOptionList().size());

                            // For a checkbox, the option entry keyed checked becomes the initial
                            // data and value; every other key is only logged.
                            if (details.getInputType().equals("checkbox"))
                            {
                                for (String key : details.getFieldOptionList().keySet())
                                {
                                    Log.i(TAG, "onSuccess: field key >> " + key + " , value >> " + details.getFieldOptionList().get(key));

                                    if (key.equals("checked"))
                                    {
                                        config.setFieldData(details.getFieldOptionList().get(key));
                                        config.setFieldValue(details.getFieldOptionList().get(key));
                                    }
                                }
                            }
                        }

                        // The title is the field name; for work-on and custom date fields a widget
                        // value equal to it later counts as nothing picked.
                        config.setFieldTitle(details.getName());
                        config.setFieldDescription(details.getDescription());
                        config.setFieldType(details.getInputType());

                        if (details.getChoicesList() != null && details.getChoicesList().size() > 0)
                        {
                            Log.i(TAG, "onSuccess: choices options list is not null : size >> " + details.getChoicesList().size());
                            List<FieldOption> choicesList = new ArrayList<>();

                            for (FormFieldsList.FormFieldsDetails.Choices choices : details.getChoicesList())
                            {
                                // Each choice's value serves as both its label and its value, with
                                // the choice id kept alongside.
                                FieldOption choicesOption = new FieldOption(choices.getId(), choices.getValue(), choices.getValue());
                                choicesList.add(choicesOption);
                            }

                            config.setFieldOptions(choicesList);
                        }

                        config.setFieldPlaceholder(details.getPlaceholder());
                        // Field id and field type id both take the server id, which is what the
                        // switches in addDynamicFieldViews and submitTimesheetDetails read.
                        config.setFieldId(details.getId());
                        config.setFieldTypeId(details.getId());
                        // Added in server order, the order used by the widget pass below and by
                        // submit's list walks.
                        submitTicketConfigList.add(config);
                    }

                    // startAt, endAt and timeInMins share one timer view; team and agent share one dropdown view
                    for (SubmitTicketConfig config : submitTicketConfigList)
                    {
                        if (config.getFieldId().equals(START_AT) ||
                            config.getFieldId().equals(END_AT) ||
                            config.getFieldId().equals(TIME_IN_MINS))
                        {
                            // The first time field met in the list creates the timer widget and
                            // becomes its only key in the map; for example, with fields ordered
                            // endAt then startAt, the endAt config is the key and the startAt
                            // config adds nothing.
                            if (!isTimerAdded)
                            {
                                Log.i(TAG, "onSuccess: timer field is not added..");
                                isTimerAdded = true;
                                fieldsDetailsMap.put(config, addDynamicFieldViews(config, submitTicketConfigList));
                            }
                            else
                                Log.i(TAG, "onSuccess: timer field already added..");
                        }
                        else if (config.getFieldId().equals(TEAM_DROPDOWN) ||
                            config.getFieldId().equals(AGENT_DROPDOWN))
                        {
                            // Likewise the first of team or agent owns the combined dropdown, so
                            // on submit only one of those two cases runs.
                            if (!isTeamAdded)
                            {
                                Log.i(TAG, "onSuccess: team is not added..");
                                isTeamAdded = true;
                                fieldsDetailsMap.put(config, addDynamicFieldViews(config, submitTicketConfigList));
                            }
                            else
                                Log.i(TAG, "onSuccess: team is already added..");
                        }
                        else
                            fieldsDetailsMap.put(config, addDynamicFieldViews(config, submitTicketConfigList));
                    }
                }
                else
                {
                    overAllLayout.setVisibility(View.GONE);
                    emptyTxtView.setVisibility(View.VISIBLE);
                    emptyTxtView.setText("There are no timesheet form fields available..");
                }

            }
        });
    }

    /**
     * Picks a widget by server id for built-in fields and by input type text for custom ones, adds
     * it to DynamicFieldView and returns it as the DynamicField that submit later reads. The full
     * config list is passed so the grouped dropdown and timer widgets can set themselves up from
     * every related field. An unmatched id or type returns null without adding any view.
     */
    private DynamicField addDynamicFieldViews(SubmitTicketConfig config, List<SubmitTicketConfig> configList)
    {
        Log.i(TAG, "addDynamicFieldViews: fieldType >> " + config.getFieldType() + " , isCustom >> " + config.isCustom() +
            " , fieldId >> " + config.getFieldId() + " , label >> " + config.getFieldLabel());

        if (!config.isCustom())
        {
            switch (config.getFieldId())
            {
                case NOTE:
                    Log.i(TAG, "addDynamicFieldViews: note field view is added..");
                    // Built-in notes use the multi-line text area, the same widget as custom
                    // string and textarea fields.
                    return dynamicFieldView.addTextArea(config, context);
                case TEAM_DROPDOWN:
                case AGENT_DROPDOWN:
                    Log.i(TAG, "addDynamicFieldViews: team (or) agent dropdown field view is added..");
                    // One call builds the combined team and agent dropdown from the list,
                    // whichever of the two configs arrives first.
                    return dynamicFieldView.addCustomDropDownViews(context, config, configList, getSupportFragmentManager());
                case START_AT:
                case END_AT:
                case TIME_IN_MINS:
                    Log.i(TAG, "addDynamicFieldViews: startAt (or) endAt (or) timeInMins field view is added..");
                    // The timer widget is built from the list alone, not from the single config,
                    // since it covers start, end and duration together.
                    return dynamicFieldView.addTimerDateField(context, configList);
                case IS_BILLABLE:
                    Log.i(TAG, "addDynamicFieldViews: isBillable field view is added..");
                    // Billable uses a plain checkbox widget like custom checkbox and boolean
                    // fields.
                    DynamicField dynamicField = dynamicFieldView.addCheckbox(config);

                    // A prefilled value, such as one taken from the checkbox option keyed checked,
                    // is applied to the new checkbox as text.
                    if (!CommonUtils.checkIsEmpty(config.getFieldData()))
                        dynamicField.setValue(String.valueOf(config.getFieldData()));

                    return dynamicField;
                case WORK_ON:
                    Log.i(TAG, "addDynamicFieldViews: workOn field view is added..");
                    // Work-on shows a date picker widget; submit later appends the current clock
                    // time to its text.
                    return dynamicFieldView.addDateField(config);
                default:
                    return null;
            }
        }
        else
        {
            // Custom fields switch on the type text, which is case sensitive; string shares the
            // text area with textarea, and text shares the single-line field with textfield.
            switch (config.getFieldType())
            {
                case "string":
                case "textarea":
                    Log.i(TAG, "addDynamicFieldViews: adding text area / string : label >> " + config.getFieldLabel() + " , id >> " + config.getFieldId());
                    return dynamicFieldView.addTextArea(config, context);
                case "text":
                case "textfield":
                    Log.i(TAG, "addDynamicFieldViews: adding text / textField : label >> " + config.getFieldLabel() + " , id >> " + config.getFieldId());
                    return dynamicFieldView.addTextField(config, context);
                case "email":
                    Log.i(TAG, "addDynamicFieldViews: adding text area / string : label >> " + config.getFieldLabel() + " , id >> " + config.getFieldId());
                    return dynamicFieldView.addEmailField(config, context);
                case "dropdown":
                    Log.i(TAG, "addDynamicFieldViews: adding dropdown : label >> " + config.getFieldLabel() + " , id >> " + config.getFieldId());
                    // The dropdown widget is treated as a DynamicLinearLyout, both here and when
                    // submit reads its spinner.
                    DynamicField field = dynamicFieldView.addDropdownList(config, context, getSupportFragmentManager());
                    // Hides the progress bar inside the returned DynamicLinearLyout before
                    // returning it; a null field is returned unchanged.
                    if (field != null)
                    {
                        View spinnerProgressBar = ((DynamicLinearLyout) field).findViewById(R.id.spnr_prgsbar);
                        spinnerProgressBar.setVisibility(View.GONE);
                        return field;
                    }

                    Log.i(TAG, "addDynamicFieldViews: dynamicField is null ");
                    return field;
                case "radio":
                    Log.i(TAG, "addDynamicFieldViews: adding radio : label >> " + config.getFieldLabel() + " , id >> " + config.getFieldId());
                    return dynamicFieldView.addRadioField(config);
                case "date":
                    Log.i(TAG, "addDynamicFieldViews: adding date : label >> " + config.getFieldLabel() + " , id >> " + config.getFieldId());
                    return dynamicFieldView.addDateField(config);
                // Custom checkbox and boolean fields get the same prefill as the built-in billable
                // field.
                case "checkbox":
                case "boolean":
                    Log.i(TAG, "addDynamicFieldViews: adding boolean / checkbox : label >> " + config.getFieldLabel() + " , id >> " + config.getFieldId());
                    DynamicField checkBoxDF = dynamicFieldView.addCheckbox(config);

                    if (!CommonUtils.checkIsEmpty(config.getFieldData()))
                        checkBoxDF.setValue(String.valueOf(config.getFieldData()));

                    return checkBoxDF;
                default:
                    return null;
            }
        }
    }

    /**
     * Asks the window to keep the soft keyboard hidden; submit calls it while reading most fields.
     */
    private void hideKeyboard()
    {
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Reads the bundle extra into roleId, ticketId, teamId, agentId and the two names, and returns
     * false only when ticketId is not empty and roleId is positive. For example a roleId of 0 with
     * a ticket id still returns true, which shows the loading error. Missing ints default to -1
     * for the role and 0 for team and agent.
     */
    private boolean isBundleValueNull()
    {
        boolean isBundleValueNull = true;
        Bundle bundle = getIntent().getBundleExtra("bundle");

        if (bundle != null)
        {
            roleId = bundle.getInt("roleId", -1);
            ticketId = bundle.getString("ticket_id", "");
            teamId = bundle.getInt("teamId", 0);
            agentId = bundle.getInt("agentId", 0);
            teamName = bundle.getString("teamName", "");
            agentName = bundle.getString("agentName", "");
            Log.i(TAG, "isBundleValueNull: roleId >> " + roleId + " , ticketId >> " + ticketId + " , teamName >> " + teamName + " , teamId >> " + this.teamId + " , agentName >> " + agentName + " , agentId >> " + agentId);

            if (!CommonUtils.checkIsEmpty(ticketId) && roleId > 0)
                isBundleValueNull = false;
        }

        return isBundleValueNull;
    }

    /**
     * Builds a CreateTimesheetDetails from fixed values, time defaults and every widget in
     * fieldsDetailsMap, stops at the first required or invalid field and shows one dialog naming
     * it, and calls createTimesheetRecord only when all fields pass. With an empty map nothing is
     * sent and no message appears.
     */
    private void submitTimesheetDetails()
    {
        Log.i(TAG, "submitTimesheetDetails: method called..");
        CreateTimesheetDetails createTimesheetDetails = new CreateTimesheetDetails();
        // The record type is TEAM_DROPDOWN's value, 1; team and agent start from the bundle and
        // are replaced only by a real dropdown choice.
        createTimesheetDetails.setType(TEAM_DROPDOWN);
        createTimesheetDetails.setFormId(this.formId);
        // ticketId has to hold an int for parseInt; isBundleValueNull only checks that it is not
        // empty.
        createTimesheetDetails.setReferenceId(Integer.parseInt(ticketId));
        createTimesheetDetails.setTeam(this.teamId);
        createTimesheetDetails.setAgent(this.agentId);
        // convertProfileTimezone receives seconds, and its result is used as the millisecond time
        // of the current date that every default below starts from.
        Date currentDate = new Date(CommonUtils.convertProfileTimezone(System.currentTimeMillis()/1000));

        // Defaults for fields the form lacks: start ten minutes before the current date, end at
        // the current date, duration 10 minutes, all stored in seconds. For example a current time
        // of 10:30 gives a start of 10:20 and an end of 10:30 before the UTC conversion.
        if (!isStartAtEnabled)
        {
            // The calendar subtracts the ten minutes from the current date before
            // getCurrentTimeToUTCMilliSec converts the result, and dividing by 1000 stores
            // seconds.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTime(currentDate);
            calendar.add(Calendar.MINUTE, - 10);
            long millis = CommonUtils.getCurrentTimeToUTCMilliSec(calendar.getTime().getTime());
            createTimesheetDetails.setStartAt(millis/1000);
            Log.i(TAG, "submitTimesheetDetails: startAt not enable >> " + CommonUtils.getDateAndTimeFromSeconds(millis));
        }

        if (!isEndAtEnabled)
        {
            long millis =  CommonUtils.getCurrentTimeToUTCMilliSec(currentDate.getTime());
            createTimesheetDetails.setEndAt(millis/1000);
            Log.i(TAG, "submitTimesheetDetails: endAt not enable >> " + CommonUtils.getDateAndTimeFromSeconds(millis));
        }

        // Field values read later replace these defaults when the form has the matching field.
        if (!isTimeInMinsEnabled)
            createTimesheetDetails.setTimeInMins(10);

        // Collects custom field values keyed by field name; they are attached to the record only
        // when every field passes.
        Map<String, Object> customList = new HashMap<>();

        if (fieldsDetailsMap != null && fieldsDetailsMap.size() > 0)
        {
            // Only one error flag can be set per submit, because the key loop ends at the first
            // failure, and missingField holds that field's label.
            boolean isRequiredError = false;
            String missingField = "";
            boolean isInvalidError = false;
            Log.i(TAG, "submitTimesheetDetails: form fields details map is not null : size >> " + fieldsDetailsMap.size());

            // HashMap key order is not the form order, so when several fields fail, the one
            // reported does not follow the order on screen.
            for (SubmitTicketConfig config : fieldsDetailsMap.keySet())
            {
                Log.i(TAG, "submitTimesheetDetails: fieldLabel >> " + config.getFieldLabel() + " , type >> " + config.getFieldType() +
                    " , id >> " + config.getFieldId() + " , value >> " + fieldsDetailsMap.get(config).getValue());

                if (!config.isCustom())
                {
                    Log.i(TAG, "submitTimesheetDetails: this field is custom..");
                    switch (config.getFieldId())
                    {
                        // The team config owns the combined dropdown here; whether an agent field
                        // exists decides which level of the widget holds the team.
                        case TEAM_DROPDOWN:
                        {
                            Log.i(TAG, "submitTimesheetDetails: fetching team field value");
                            // The dropdown widget is cast to CustomDropdownField to read its
                            // parent and child levels.
                            CustomDropdownField teamField = (CustomDropdownField) fieldsDetailsMap.get(config);
                            boolean isAgentEnabled = false;

                            for (SubmitTicketConfig agentConfig : submitTicketConfigList)
                            {
                                if (agentConfig.getFieldId().equals(AGENT_DROPDOWN))
                                {
                                    isAgentEnabled = true;
                                    break;
                                }
                            }

                            Log.i(TAG, "submitTimesheetDetails: isAgentEnabled >> " + isAgentEnabled);

                            // With an agent field present, the list walk reads the team from the
                            // parent level and the agent from the child level. Required checks use
                            // the team config's flag for both, while the error names whichever
                            // field failed.
                            if (isAgentEnabled)
                            {
                                for(SubmitTicketConfig agentConfig : submitTicketConfigList)
                                {
                                    if(agentConfig.getFieldId().equals(TEAM_DROPDOWN))
                                    {
                                        Log.i(TAG, "submitTimesheetDetails: this field team dropdown..");
                                        // An empty value or the select_option placeholder both
                                        // count as no choice; only then can a required error fire.
                                        if (CommonUtils.checkIsEmpty(teamField.getParentDropDownValue()))
                                        {
                                            if (config.getFieldRequired())
                                            {
                                                missingField = agentConfig.getFieldLabel();
                                                isRequiredError = true;
                                                // This break leaves the list walk; the flag then
                                                // stops the key loop at the check after the switch.
                                                break;
                                            }
                                            else
                                                Log.i(TAG, "submitTimesheetDetails: team dropdown value is null and not required..");
                                        }
                                        else
                                        {
                                            Log.i(TAG, "submitTimesheetDetails: team dropdown value is not null..");

                                            // Only a real choice replaces the bundle's team id
                                            // with the widget's parent id.
                                            if (!teamField.getParentDropDownValue().equals(getResources().getString(R.string.select_option)))
                                            {
                                                Log.i(TAG, "submitTimesheetDetails: team dropdown value is not equal default..");
                                                createTimesheetDetails.setTeam(teamField.getParentDropDownValueId());
                                            }
                                            else if(config.getFieldRequired())
                                            {
                                                missingField = agentConfig.getFieldLabel();
                                                isRequiredError = true;
                                                break;
                                            }
                                        }
                                    }
                                    else if(agentConfig.getFieldId().equals(AGENT_DROPDOWN))
                                    {
                                        Log.i(TAG, "submitTimesheetDetails: this field agent dropdown..");
                                        // Agent uses the child level of the same widget, with the
                                        // same empty and placeholder rules as the team.
                                        if (CommonUtils.checkIsEmpty(teamField.getChildDropDownValue()))
                                        {
                                            if (config.getFieldRequired())
                                            {
                                                missingField = agentConfig.getFieldLabel();
                                                isRequiredError = true;
                                                break;
                                            }
                                            else
                                                Log.i(TAG, "submitTimesheetDetails: agent dropdown value is null and not required..");
                                        }
                                        else
                                        {
                                            Log.i(TAG, "submitTimesheetDetails: agent dropdown value is not null..");

                                            if (!teamField.getChildDropDownValue().equals(getResources().getString(R.string.select_option)))
                                            {
                                                Log.i(TAG, "submitTimesheetDetails: agent dropdown value is not equal default..");
                                                createTimesheetDetails.setAgent(teamField.getChildDropDownValueId());
                                            }
                                            else if(config.getFieldRequired())
                                            {
                                                missingField = agentConfig.getFieldLabel();
                                                isRequiredError = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // Without an agent field the team value is read from the child
                                // level of the widget, not the parent.
                                if (CommonUtils.checkIsEmpty(teamField.getChildDropDownValue()))
                                {
                                    if (config.getFieldRequired())
                                    {
                                        missingField = config.getFieldLabel();
                                        isRequiredError = true;
                                        // Here break leaves the switch, and the flag check after
                                        // it ends the key loop.
                                        break;
                                    }
                                    else
                                        Log.i(TAG, "submitTimesheetDetails: team dropdown value is null and not required..");
                                }
                                else
                                {
                                    Log.i(TAG, "submitTimesheetDetails: team dropdown value is not null..");

                                    if (!teamField.getChildDropDownValue().equals(getResources().getString(R.string.select_option)))
                                    {
                                        Log.i(TAG, "submitTimesheetDetails: team dropdown value is not equal default..");
                                        createTimesheetDetails.setTeam(teamField.getChildDropDownValueId());
                                    }
                                    else if(config.getFieldRequired())
                                    {
                                        missingField = config.getFieldLabel();
                                        isRequiredError = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        // Mirrors the team case for forms where the agent config came first and
                        // owns the dropdown; the agent config's flag decides required for both,
                        // and with no team field the agent comes from the child level.
                        case AGENT_DROPDOWN:
                        {
                            Log.i(TAG, "submitTimesheetDetails: fetching agent dropdown field value");
                            CustomDropdownField teamField = (CustomDropdownField) fieldsDetailsMap.get(config);
                            boolean isTeamEnabled = false;

                            for (SubmitTicketConfig agentConfig : submitTicketConfigList)
                            {
                                if (agentConfig.getFieldId().equals(TEAM_DROPDOWN))
                                {
                                    isTeamEnabled = true;
                                    break;
                                }
                            }

                            Log.i(TAG, "submitTimesheetDetails: isTeamEnabled >> " + isTeamEnabled);

                            // With a team field present, the team again comes from the parent
                            // level and the agent from the child level.
                            if (isTeamEnabled)
                            {
                                for(SubmitTicketConfig agentConfig : submitTicketConfigList)
                                {
                                    if(agentConfig.getFieldId().equals(TEAM_DROPDOWN))
                                    {
                                        Log.i(TAG, "submitTimesheetDetails: this field team dropdown..");
                                        if (CommonUtils.checkIsEmpty(teamField.getParentDropDownValue()))
                                        {
                                            if (config.getFieldRequired())
                                            {
                                                missingField = agentConfig.getFieldLabel();
                                                isRequiredError = true;
                                                break;
                                            }
                                            else
                                                Log.i(TAG, "submitTimesheetDetails: agent dropdown value is null and not required..");
                                        }
                                        else
                                        {
                                            Log.i(TAG, "submitTimesheetDetails: agent dropdown value is not null..");

                                            if (!teamField.getParentDropDownValue().equals(getResources().getString(R.string.select_option)))
                                            {
                                                Log.i(TAG, "submitTimesheetDetails: agent dropdown value is not equal default..");
                                                createTimesheetDetails.setTeam(teamField.getParentDropDownValueId());
                                            }
                                            else if(config.getFieldRequired())
                                            {
                                                missingField = agentConfig.getFieldLabel();
                                                isRequiredError = true;
                                                break;
                                            }
                                        }
                                    }
                                    else if(agentConfig.getFieldId().equals(AGENT_DROPDOWN))
                                    {
                                        Log.i(TAG, "submitTimesheetDetails: this field agent dropdown..");
                                        if (CommonUtils.checkIsEmpty(teamField.getChildDropDownValue()))
                                        {
                                            if (config.getFieldRequired())
                                            {
                                                missingField = agentConfig.getFieldLabel();
                                                isRequiredError = true;
                                                break;
                                            }
                                            else
                                                Log.i(TAG, "submitTimesheetDetails: agent dropdown value is null and not required..");
                                        }
                                        else
                                        {
                                            Log.i(TAG, "submitTimesheetDetails: agent dropdown value is not null..");

                                            if (!teamField.getChildDropDownValue().equals(getResources().getString(R.string.select_option)))
                                            {
                                                Log.i(TAG, "submitTimesheetDetails: agent dropdown value is not equal default..");
                                                createTimesheetDetails.setAgent(teamField.getChildDropDownValueId());
                                            }
                                            else if(config.getFieldRequired())
                                            {
                                                missingField = agentConfig.getFieldLabel();
                                                isRequiredError = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            else
                            {
                                if (CommonUtils.checkIsEmpty(teamField.getChildDropDownValue()))
                                {
                                    if (config.getFieldRequired())
                                    {
                                        missingField = config.getFieldLabel();
                                        isRequiredError = true;
                                        break;
                                    }
                                    else
                                        Log.i(TAG, "submitTimesheetDetails: agent dropdown value is null and not required..");
                                }
                                else
                                {
                                    Log.i(TAG, "submitTimesheetDetails: agent dropdown value is not null..");

                                    if (!teamField.getChildDropDownValue().equals(getResources().getString(R.string.select_option)))
                                    {
                                        Log.i(TAG, "submitTimesheetDetails: agent dropdown value is not equal default..");
                                        createTimesheetDetails.setAgent(teamField.getChildDropDownValueId());
                                    }
                                    else if(config.getFieldRequired())
                                    {
                                        missingField = config.getFieldLabel();
                                        isRequiredError = true;
                                        break;
                                    }
                                }
                            }

                            break;
                        }
                        // The single timer key runs this case, which walks the list to read start,
                        // end and duration from the shared widget in server order. A later field
                        // can overwrite what an earlier one set; for example with startAt and
                        // endAt but no duration field, startAt sets only the start, and endAt then
                        // sets the end and the widget's duration.
                        case START_AT:
                        case END_AT:
                        case TIME_IN_MINS:
                        {
                            Log.i(TAG, "submitTimesheetDetails: fetching startAt (or) endAt (or) timeInMins field value");
                            // The widget is cast to CustomTimerDateField and used through
                            // TimerDateFieldListener.
                            TimerDateFieldListener timerDateField = (CustomTimerDateField) fieldsDetailsMap.get(config);

                            for (SubmitTicketConfig agentConfig : submitTicketConfigList)
                            {
                                if (agentConfig.getFieldId().equals(START_AT))
                                {
                                    Log.i(TAG, "submitTimesheetDetails: startAt field value fetching..");
                                    // An invalid start fails at once with the invalid message,
                                    // before any check for an empty value.
                                    if (timerDateField.isValidStartAt())
                                    {
                                        if (CommonUtils.checkIsEmpty(timerDateField.getStartAtInMilliSeconds()))
                                        {
                                            Log.i(TAG, "submitTimesheetDetails: startAt value is empty..");
                                            if (agentConfig.getFieldRequired())
                                            {
                                                missingField = agentConfig.getFieldLabel();
                                                isRequiredError = true;
                                                break;
                                            }
                                        }
                                        else
                                        {
                                            Log.i(TAG, "submitTimesheetDetails: startAt time >> " + timerDateField.getStartAtInMilliSeconds());
                                            // The widget gives milliseconds; the record stores
                                            // seconds.
                                            createTimesheetDetails.setStartAt(timerDateField.getStartAtInMilliSeconds() / 1000);

                                            // With neither an end nor a duration field, both come
                                            // from the widget together with the start, replacing
                                            // the defaults.
                                            if (!isEndAtEnabled && !isTimeInMinsEnabled)
                                            {
                                                createTimesheetDetails.setEndAt(timerDateField.getEndAtInMilliSeconds() / 1000);
                                                createTimesheetDetails.setTimeInMins(getMinutesValue(timerDateField.getTimeInMinutes()));
                                            }
                                        }
                                    }
                                    else
                                    {
                                        Log.i(TAG, "submitTimesheetDetails: start at date is valid..");
                                        missingField = agentConfig.getFieldLabel();
                                        isInvalidError = true;
                                        break;
                                    }
                                }
                                else if (agentConfig.getFieldId().equals(END_AT))
                                {
                                    Log.i(TAG, "submitTimesheetDetails: endAt field value fetching..");
                                    // The end follows the same order as the start: invalid first,
                                    // then empty.
                                    if (timerDateField.isValidEndAt())
                                    {
                                        if(!CommonUtils.checkIsEmpty(timerDateField.getEndAtInMilliSeconds()))
                                        {
                                            Log.i(TAG, "submitTimesheetDetails: endAt not null : >> " + timerDateField.getEndAtInMilliSeconds());
                                            createTimesheetDetails.setEndAt(timerDateField.getEndAtInMilliSeconds() / 1000);

                                            // Likewise, when the form has no duration field, the
                                            // duration comes from the widget, and so does start
                                            // when the form has no startAt field either.
                                            if (!isTimeInMinsEnabled)
                                            {
                                                // The start is taken from the widget here only when
                                                // the form has no startAt field of its own.
                                                if (!isStartAtEnabled)
                                                {
                                                    Log.i(TAG, "submitTimesheetDetails: startAt is not enabled in endAt..");
                                                    createTimesheetDetails.setStartAt(timerDateField.getStartAtInMilliSeconds() / 1000);
                                                }
                                                createTimesheetDetails.setTimeInMins(this.getMinutesValue(timerDateField.getTimeInMinutes()));
                                            }
                                        }
                                        else
                                        {
                                            Log.i(TAG, "submitTimesheetDetails: endAt value is empty..");
                                            if (agentConfig.getFieldRequired())
                                            {
                                                missingField = agentConfig.getFieldLabel();
                                                isRequiredError = true;
                                                break;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        Log.i(TAG, "submitTimesheetDetails: start at date is valid..");
                                        missingField = agentConfig.getFieldLabel();
                                        isInvalidError = true;
                                        break;
                                    }
                                }
                                else if (agentConfig.getFieldId().equals(TIME_IN_MINS))
                                {
                                    Log.i(TAG, "submitTimesheetDetails: timeInMins field value fetching..");
                                    // An empty duration fails only when required; otherwise the
                                    // default or an earlier value stays.
                                    if (!CommonUtils.checkIsEmpty(timerDateField.getTimeInMinutes()))
                                    {
                                        Log.i(TAG, "submitTimesheetDetails: timeInMins >> " + timerDateField.getTimeInMinutes());
                                        String timeInMins = timerDateField.getTimeInMinutes();

                                        // The text must be digits, one colon, digits, with no
                                        // space or special character; 1:30 passes, while 1.5 and
                                        // 90 fail as invalid.
                                        if (!timeInMins.contains(" ") && !isContainsSpecialCharacter(timeInMins) && timeInMins.contains(":") && timeInMins.matches("\\d*:\\d*"))
                                        {
                                            // Hours are the text before the colon and minutes the
                                            // text after it, and either part may be empty.
                                            String hours = timeInMins.substring(0, timeInMins.indexOf(":"));
                                            String mins = timeInMins.substring(timeInMins.indexOf(":") + 1);

                                            // Worked values: 2:15 gives 2*60+15=135, 2:0 gives
                                            // 120, :45 or 0:45 gives 45, and 0:0 sets nothing and
                                            // fails only when required.
                                            if (!CommonUtils.checkIsEmpty(hours) && Integer.parseInt(hours) > 0)
                                            {
                                                if (!CommonUtils.checkIsEmpty(mins) && Integer.parseInt(mins) > 0)
                                                    createTimesheetDetails.setTimeInMins((Integer.parseInt(hours) * 60) + Integer.parseInt(mins));
                                                else
                                                    createTimesheetDetails.setTimeInMins(Integer.parseInt(hours) * 60);

                                                // With no end field the end is derived: the widget's
                                                // start plus the minutes when a start field exists,
                                                // else the current time plus the minutes.
                                                if (!isEndAtEnabled)
                                                {
                                                    if(isStartAtEnabled)
                                                    {
                                                        // Adds the minutes to the widget's start and stores
                                                        // the end in seconds; for example a start of 9:00
                                                        // with 135 minutes ends at 11:15.
                                                        Calendar calendar = Calendar.getInstance();
                                                        calendar.setTime(new Date(timerDateField.getStartAtInMilliSeconds()));
                                                        calendar.add(Calendar.MINUTE, createTimesheetDetails.getTimeInMins());
                                                        createTimesheetDetails.setEndAt(calendar.getTime().getTime() / 1000);
                                                        Log.i(TAG, "submitTimesheetDetails: @1 endAt value >> " + CommonUtils.getDateAndTimeFromSeconds(calendar.getTime().getTime() / 1000));
                                                    }
                                                    else
                                                    {
                                                        // The current time is worked out again the same way
                                                        // as currentDate at the top, then the minutes are
                                                        // added to it.
                                                        long millis =  CommonUtils.getCurrentTimeToUTCMilliSec(new Date(CommonUtils.convertProfileTimezone(System.currentTimeMillis()/1000)).getTime());
                                                        Calendar calendar = Calendar.getInstance();
                                                        calendar.setTime(new Date(millis));
                                                        calendar.add(Calendar.MINUTE, createTimesheetDetails.getTimeInMins());
                                                        createTimesheetDetails.setEndAt(new Date(calendar.getTimeInMillis()).getTime() / 1000);
                                                        Log.i(TAG, "submitTimesheetDetails: @2 endAt value >> " + CommonUtils.getDateAndTimeFromSeconds(calendar.getTime().getTime() / 1000));
                                                    }
                                                }
                                            }
                                            else if (!CommonUtils.checkIsEmpty(mins) && Integer.parseInt(mins) > 0)
                                            {
                                                // Minutes alone are used when hours are empty or
                                                // zero, with the same end derivation as above.
                                                createTimesheetDetails.setTimeInMins(Integer.parseInt(mins));

                                                if (!isEndAtEnabled)
                                                {
                                                    if(isStartAtEnabled)
                                                    {
                                                        Calendar calendar = Calendar.getInstance();
                                                        calendar.setTime(new Date(timerDateField.getStartAtInMilliSeconds()));
                                                        calendar.add(Calendar.MINUTE, createTimesheetDetails.getTimeInMins());
                                                        createTimesheetDetails.setEndAt(calendar.getTime().getTime() / 1000);
                                                        Log.i(TAG, "submitTimesheetDetails: @3 endAt value >> " + CommonUtils.getDateAndTimeFromSeconds(calendar.getTime().getTime() / 1000));
                                                    }
                                                    else
                                                    {
                                                        long millis =  CommonUtils.getCurrentTimeToUTCMilliSec(new Date(CommonUtils.convertProfileTimezone(System.currentTimeMillis()/1000)).getTime());
                                                        Calendar calendar = Calendar.getInstance();
                                                        calendar.setTime(new Date(millis));
                                                        calendar.add(Calendar.MINUTE, createTimesheetDetails.getTimeInMins());
                                                        createTimesheetDetails.setEndAt(new Date(calendar.getTimeInMillis()).getTime() / 1000);
                                                        Log.i(TAG, "submitTimesheetDetails: @4 endAt value >> " + CommonUtils.getDateAndTimeFromSeconds(calendar.getTime().getTime() / 1000));
                                                    }
                                                }
                                            }
                                            else if (agentConfig.getFieldRequired())
                                            {
                                                missingField = agentConfig.getFieldLabel();
                                                isRequiredError = true;
                                                break;
                                            }

                                            Log.i(TAG, "submitTimesheetDetails: hours >> " + hours + " , mins >> " + mins + " , timeInMins >> " + createTimesheetDetails.getTimeInMins());

                                        }
                                        else
                                        {
                                            // Text that fails the format check is an invalid error
                                            // even when the field is optional.
                                            missingField = agentConfig.getFieldLabel();
                                            isInvalidError = true;
                                            break;
                                        }

                                    }
                                    else
                                    {
                                        // An empty duration is checked against the duration
                                        // config's own required flag, not the timer key's.
                                        if (agentConfig.getFieldRequired())
                                        {
                                            missingField = agentConfig.getFieldLabel();
                                            isRequiredError = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            break;
                        }
                        // Billable is sent as true only when the checkbox value is the text true;
                        // since this config is never required, the required branch cannot fire.
                        case IS_BILLABLE:
                        {
                            Log.i(TAG, "submitTimesheetDetails: fetching isBillable field value");
                            hideKeyboard();

                            if (config.getFieldRequired() &&
                            (TextUtils.isEmpty(fieldsDetailsMap.get(config).getValue()) || fieldsDetailsMap.get(config).getValue().equals("false")))
                            {
                                missingField = config.getFieldLabel();
                                isRequiredError = true;
                                break;
                            }
                            else
                                createTimesheetDetails.setBillable(fieldsDetailsMap.get(config).getValue().equals("true"));

                            break;
                        }
                        // Work-on holds a day, so the current clock time is appended to make it
                        // parse to a full instant.
                        case WORK_ON:
                        {
                            Log.i(TAG, "submitTimesheetDetails: fetching workOn field value");
                            hideKeyboard();

                            if (!CommonUtils.checkIsEmpty(fieldsDetailsMap.get(config).getValue()))
                            {
                                // A value equal to the field title means no date was picked and is
                                // handled as empty.
                                if (!fieldsDetailsMap.get(config).getValue().equals(config.getFieldTitle()))
                                {
                                    String strWorkOnDate = fieldsDetailsMap.get(config).getValue() + " , " + CommonUtils.getCurrentTime();
                                    Log.i(TAG, "submitTimesheetDetails: workOn date" + fieldsDetailsMap.get(config).getValue() + " ," +
                                    " workOn date with current time >> " + strWorkOnDate);
                                    Date workOnDate = null;
                                    // The pattern matches the widget text plus
                                    // CommonUtils.getCurrentTime in the default locale, and
                                    // parsing uses the profile time zone when set, else the device
                                    // zone.
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy , hh:mm a", Locale.getDefault());

                                    if (BeldabexCore.getUserProfile() != null && !CommonUtils.checkIsEmpty(BeldabexCore.getUserProfile().getTimezone()))
                                    {
                                        Log.i(TAG, "submitTimesheetDetails: user profile timezone value >> " + BeldabexCore.getUserProfile().getTimezone());
                                        sdf.setTimeZone(TimeZone.getTimeZone(BeldabexCore.getUserProfile().getTimezone()));
                                    }

                                    // A parse failure is only printed; workOn stays unset and the
                                    // submit carries on.
                                    try
                                    {
                                        workOnDate = sdf.parse(strWorkOnDate);
                                    }
                                    catch (ParseException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    Calendar calendar = Calendar.getInstance();
                                    // Setting UTC on the calendar does not move the instant, so
                                    // the seconds sent are the parsed date's epoch time.
                                    calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

                                    if (workOnDate != null)
                                    {
                                        calendar.setTime(workOnDate);
                                        Log.i(TAG, "submitTimesheetDetails: date not null : workOn time >> " + CommonUtils.getFormattedDateWithTimeFromSeconds(calendar.getTime().getTime() / 1000));
                                        createTimesheetDetails.setWorkOn(calendar.getTime().getTime() / 1000);
                                    }
                                    else
                                        Log.i(TAG, "submitTimesheetDetails: workOn date value is null..");

                                }
                                else if (config.getFieldRequired())
                                {
                                    missingField = config.getFieldLabel();
                                    isRequiredError = true;
                                    break;
                                }
                            }
                            else if (config.getFieldRequired())
                            {
                                missingField = config.getFieldLabel();
                                isRequiredError = true;
                                break;
                            }

                            break;
                        }
                        case NOTE:
                        {
                            Log.i(TAG, "submitTimesheetDetails: fetching note field value");
                            hideKeyboard();

                            // When the note is not required, whatever the widget holds, empty
                            // included, is set on the record.
                            if (config.getFieldRequired() &&
                            TextUtils.isEmpty(fieldsDetailsMap.get(config).getValue()))
                            {
                                missingField = config.getFieldLabel();
                                isRequiredError = true;
                                break;
                            }
                            else
                                createTimesheetDetails.setNote(fieldsDetailsMap.get(config).getValue());

                            break;
                        }
                    }
                }
                else
                {
                    Log.i(TAG, "submitTimesheetDetails: this field is not custom..");
                    // Custom types read their widget values and store them in customList under the
                    // field name.
                    switch (config.getFieldType())
                    {
                        case "string":
                        case "text":
                        case "textfield":
                        case "textarea":
                        {
                            Log.i(TAG, "submitTimesheetDetails: fetching sting / text field / text / text area / string value");
                            hideKeyboard();

                            // An optional empty text field is still stored, so the key is always
                            // present in customList.
                            if (config.getFieldRequired() &&
                            TextUtils.isEmpty(fieldsDetailsMap.get(config).getValue()))
                            {
                                missingField = config.getFieldLabel();
                                isRequiredError = true;
                                break;
                            }
                            else
                                customList.put(config.getFieldName(), fieldsDetailsMap.get(config).getValue());

                            break;
                        }
                        case "dropdown":
                        {
                            Log.i(TAG, "submitTimesheetDetails: fetching dropdown value");
                            hideKeyboard();
                            // The dropdown value comes from the DynamicSpinner inside the layout,
                            // not from the DynamicField itself.
                            DynamicLinearLyout dynamicSpinnerLayout = (DynamicLinearLyout) fieldsDetailsMap.get(config);
                            DynamicSpinner spinner = dynamicSpinnerLayout.findViewById(R.id.custom_spinner);
                            Log.i(TAG, "submitRequest: custm.val: " + spinner.getValue());

                            // The literal --- Select Option --- counts as no choice; an optional
                            // unselected dropdown is sent as an empty string.
                            if (config.getFieldRequired() &&
                            (TextUtils.isEmpty(spinner.getValue()) || spinner.getValue().equals("--- Select Option ---")))
                            {
                                missingField = config.getFieldLabel();
                                isRequiredError = true;
                                break;
                            }
                            else
                            {
                                String value = spinner.getValue();

                                if ("--- Select Option ---".equals(value))
                                    value = "";

                                customList.put(config.getFieldName(), value);
                            }

                            break;
                        }
                        case "radio":
                        {
                            hideKeyboard();
                            Log.i(TAG, "submitTimesheetDetails: fetching radio value");

                            // A radio field fails only when required and empty; otherwise its
                            // value is stored, empty included.
                            if (config.getFieldRequired() &&
                            TextUtils.isEmpty(fieldsDetailsMap.get(config).getValue()))
                            {
                                missingField = config.getFieldLabel();
                                isRequiredError = true;
                                break;
                            }
                            else
                                customList.put(config.getFieldName(), fieldsDetailsMap.get(config).getValue());

                            break;
                        }
                        case "boolean":
                        case "checkbox":
                        {
                            Log.i(TAG, "submitTimesheetDetails: fetching boolean / checkbox value");
                            hideKeyboard();

                            // A required checkbox must be ticked: an empty value or false fails.
                            if (config.getFieldRequired() &&
                            (TextUtils.isEmpty(fieldsDetailsMap.get(config).getValue()) || fieldsDetailsMap.get(config).getValue().equals("false")))
                            {
                                missingField = config.getFieldLabel();
                                isRequiredError = true;
                                break;
                            }
                            else
                                customList.put(config.getFieldName(), fieldsDetailsMap.get(config).getValue());

                            break;
                        }
                        case "date":
                        {
                            Log.i(TAG, "submitTimesheetDetails: fetching date value");
                            hideKeyboard();

                            // An unpicked date shows the field title; it fails when required and
                            // is sent as null when optional.
                            if (config.getFieldRequired() &&
                            (TextUtils.isEmpty(fieldsDetailsMap.get(config).getValue()) ||
                            fieldsDetailsMap.get(config).getValue().equals(config.getFieldTitle())))
                            {
                                missingField = config.getFieldLabel();
                                isRequiredError = true;
                                break;
                            }
                            else
                            {
                                String value = fieldsDetailsMap.get(config).getValue();

                                if (fieldsDetailsMap.get(config).getValue().equals(config.getFieldTitle()))
                                    value = null;
                                else if (!CommonUtils.checkIsEmpty(value))
                                {
                                    // Day-month-year text from the widget is rewritten as
                                    // year-month-day; a parse failure keeps the original text.
                                    try
                                    {
                                        SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                        DateFormat serverDate = new SimpleDateFormat("yyyy-MM-dd");
                                        Object tempDate = serverDateFormat.parse(value);
                                        if (tempDate == null)
                                            tempDate = value;
                                        value = serverDate.format(tempDate);
                                    }
                                    catch (ParseException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    Log.i(TAG, "submitRequest: date field value >> " + value);
                                }

                                customList.put(config.getFieldName(), value);
                            }

                            break;
                        }
                        case "email":
                        {
                            hideKeyboard();
                            Log.i(TAG, "submitTimesheetDetails: fetching email field value");

                            // An empty optional email is sent as null. A non-empty one must pass
                            // CommonUtils.isValidEmail or it is an invalid error.
                            if (config.getFieldRequired() &&
                            TextUtils.isEmpty(fieldsDetailsMap.get(config).getValue()))
                            {
                                missingField = config.getFieldLabel();
                                isRequiredError = true;
                                break;
                            }
                            else if (TextUtils.isEmpty(fieldsDetailsMap.get(config).getValue()))
                                customList.put(config.getFieldName(), null);
                            else
                            {
                                // A non-empty email that fails the check is an invalid error, even
                                // when the field is optional.
                                if (CommonUtils.isValidEmail(fieldsDetailsMap.get(config).getValue()))
                                    customList.put(config.getFieldName(), fieldsDetailsMap.get(config).getValue());
                                else
                                {
                                    missingField = config.getFieldLabel();
                                    isInvalidError = true;
                                    break;
                                }
                            }

                            break;
                        }
                    }
                }

                // Stops the key loop at the first failure, so the dialog names only one field.
                if (isInvalidError || isRequiredError)
                    break;
            }

            if (isRequiredError)
                CommonUtils.displayDialog(missingField + IS_REQUIRED, context);
            else if (isInvalidError)
                CommonUtils.displayDialog(missingField + IS_INVALID, context);
            else
            {
                Log.i(TAG, "submitTimesheetDetails: on submit timesheet method called..");
                // Custom values are attached just before the request, after every field has
                // passed.
                createTimesheetDetails.setCustomList(customList);
                // The spinner stays visible until one of the callbacks hides it.
                progressBar.setVisibility(View.VISIBLE);
                BeldabexCore.getInstance().getTimesheetService().createTimesheetRecord(context, createTimesheetDetails, new Callback<CreateResponseDetails>()
                {
                    @Override
                    public void onFailed(BeldabexException exception)
                    {
                        progressBar.setVisibility(View.GONE);

                        // 497 is handled as in the fetches; other failures show the error message
                        // and keep the form for another try.
                        if (exception.getErrorCode() == 497)
                        {
                            setResult(exception.getErrorCode());
                            finish();
                        }
                        else
                        {
                            Log.e(TAG, "onFailed: create timesheet record failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                            CommonUtils.displayDialog("Create Timesheet failed " + exception.getMessage(), context);
                        }
                    }

                    @Override
                    public void onSuccess(Result<CreateResponseDetails> result)
                    {
                        progressBar.setVisibility(View.GONE);

                        if(result != null && result.data != null)
                        {
                            CommonUtils.showToast("Timesheet Created Successfully", context);
                            // Returns result code 5001 to the launching activity and closes the
                            // screen.
                            setResult(5001);
                            finish();
                        }
                        else
                        {
                            // A success callback without data shows a failure dialog and keeps the
                            // form open.
                            Log.e(TAG, "onSuccess: create timesheet failed , server not response");
                            CommonUtils.displayDialog("Create Timesheet failed , Remote connection timeout", context);
                        }
                    }
                });
            }
        }
        else
            Log.i(TAG, "submitTimesheetDetails: form fields details map is null..");
    }

    /**
     * Returns true as soon as any character of s is in specialCharacters, and false for an empty
     * string. It tests single characters, so letters, digits, spaces and the colon never match.
     */
    public static boolean isContainsSpecialCharacter(String s)
    {
        boolean flag = false;
        for (int i= 0; i<s.length(); i++)
        {
            if (specialCharacters.contains(Character.toString(s.charAt(i))))
            {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Converts H:M text into total minutes the same way as submit's duration branch: 1:30 gives
     * 90, 0:20 gives 20, and 0:0 gives null. The text needs a colon, since substring with index -1
     * throws otherwise, and each non-empty part must be digits for parseInt.
     */
    public Integer getMinutesValue(String loggedTimeInMinutes)
    {
        Log.i(TAG, "getMinutesValue: timerValue >> " + loggedTimeInMinutes);
        String hours = loggedTimeInMinutes.substring(0, loggedTimeInMinutes.indexOf(":"));
        String mins = loggedTimeInMinutes.substring(loggedTimeInMinutes.indexOf(":") + 1);

        if (!CommonUtils.checkIsEmpty(hours) && Integer.parseInt(hours) > 0)
        {
            if (!CommonUtils.checkIsEmpty(mins) && Integer.parseInt(mins) > 0)
                return (Integer.parseInt(hours) * 60) + Integer.parseInt(mins);

            return Integer.parseInt(hours) * 60;
        }
        else if (!CommonUtils.checkIsEmpty(mins) && Integer.parseInt(mins) > 0)
            return Integer.parseInt(mins);

        return null;
    }

    /**
     * Called by the form chooser. Choosing the current form again does nothing; a new id updates
     * the chooser text, resets the flags, map, list and widgets, and fetches that form's fields
     * without repeating the features check.
     */
    @Override
    public void setSelectedItemsValue(String selectedItemsValue, Integer selectedItemsId)
    {
        Log.i(TAG, "setSelectedItemsValue: create timesheet activity : selectedItemsValue >> " + selectedItemsValue + " , selectedItemsId >> " + selectedItemsId + " , formId >> " + this.formId);

        // formId starts at 0, so the first choice always passes unless the chosen id is 0 itself.
        if(!this.formId.equals(selectedItemsId))
        {
            dropdownDataTxtView.setText(selectedItemsValue);
            this.formId = selectedItemsId;
            isTeamAdded = false;
            isTimerAdded = false;
            isEndAtEnabled = false;
            isStartAtEnabled = false;
            isTimeInMinsEnabled = false;

            if (fieldsDetailsMap != null && fieldsDetailsMap.size() > 0)
                fieldsDetailsMap.clear();

            if (submitTicketConfigList != null && submitTicketConfigList.size() > 0)
                submitTicketConfigList.clear();
            dynamicFieldView.removeAllViews();
            fetchTimesheetFormFieldsList();
        }
    }
}
