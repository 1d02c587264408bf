/*
 * Collects timesheet filter choices in a bottom-anchored dialog and hands them back to a
 * TimesheetFilterListener as a flat list of CustomOptions, each tagged with a field id.
 * onCreateView inflates the layout and initialiseViews binds the views, then fetchFeaturesDetails
 * checks the feature details, using the cached copy or fetching them. Only when the timesheet
 * feature is enabled does initialiseValues wire the listeners and restore earlier choices, matched
 * by field id, from the list given to the constructor. The role decides the controls: ticket-field
 * dropdowns plus a "my records" checkbox, or a sort-by radio pair. Child dropdown dialogs and date
 * pickers write into shared fields, and submit rebuilds the list from those fields, checks the
 * date order, reports it and closes.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.interfaces.CustomDropdownField;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import com.beldabex.android.ui.views.interfaces.TimesheetFilterListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SelectedItemsListener so the DropDownOptionsDialogView instances it opens can report
 * the chosen title and id back through setSelectedItemsValue; the isDurationValue flag tells which
 * dropdown answered.
 */
public class FilterTimesheetDialogView extends DialogFragment  implements SelectedItemsListener {
    private ImageView closeImgView,clearImgView,durationImgView,billableImgView;
    private RadioButton timesheetRdBtn,ticketRdBtn;
    private DynamicFieldView dynamicFieldView;
    private DynamicField dynamicField;
    private CheckBox myRecordsCheckBox;
    private Button submitBtn;
    private TextView titleTxtView,durationTxtView,billableTxtView,emptyTxtView,primaryDateTxtView,secondaryDateTxtView,clearTxtView;
    /**
     * Keys are the SubmitTicketConfig objects built in initialiseValues and values are the views
     * created for them; clear and submit walk this map and cast each value by the key's field
     * type. It is a HashMap, so walk order is not guaranteed to match the order the fields were
     * added, and neither is the order of the submitted entries.
     */
    private Map<SubmitTicketConfig, DynamicField> ticketConfigViewMap = new HashMap<>();
    private View rootView,retryView;
    private TimesheetFilterListener timesheetFilterListener;
    /**
     * Compared with Constants.ROLE_USER to choose between the ticket-field filters and the sort-by
     * radio buttons, both when building the form and when building the submitted list.
     */
    private int roleId = 1;
    /**
     * On entry it holds the previous selections, which fetchPreviousOptionsList reads to pre-fill
     * the form; submit points it at a new list rather than adding to the one passed in.
     */
    private List<CustomOptions> filterOptionsList = new ArrayList<>();
    /**
     * Billable filter id: null means all records, 1 billable, 2 non-billable, as set by
     * setSelectedItemsValue; it is sent as the option id of the BILLABLE entry.
     */
    private Integer isBillable = null;
    /**
     * timesheetType mirrors the billable text shown to the user; trSince and trUntil hold
     * yyyy-MM-dd strings from the date pickers and stay empty until a custom date is picked.
     */
    private String timesheetType = "All",trSince= "",trUntil = "";
    /**
     * Follows the "my records" checkbox and is restored from earlier choices, but submit reads the
     * checkbox itself rather than this field.
     */
    private boolean isCreated = true;
    private static final String TAG = "FilterTimesheetDialogVw";
    public static final String TIME_RECORD_CREATED_DATE = "Time Record Created Date";
    public static final String TICKET_CREATED_DATE = "Ticket Created Date";
    /**
     * Seed values for the date picker, refreshed to today's date each time a picker opens.
     */
    private int mYear, mMonth, mDay;
    /**
     * Id of the chosen duration option, sent as the option id of the date entries; submit treats 0
     * as the custom range. The default 6 is paired with the title "Last 30 days", and
     * clearAllViewsValue restores both together.
     */
    private int trDateType = 6;
    private String trDateTypeValue = "Last 30 days";
    /**
     * Set just before a dropdown dialog opens: true for the duration dropdown, false for the
     * billable one. setSelectedItemsValue uses it to route the reply, since both dialogs call the
     * same method.
     */
    private boolean isDurationValue = false;
    private ScrollView overAllScrollView;
    private ProgressBar progressBar,clearProgressBar;
    private LinearLayout sortByLayout,customDurationLayout;
    /**
     * Field ids stamped on the non-ticket CustomOptions entries, so that fetchPreviousOptionsList
     * can find them again when the dialog reopens; BILLABLE and TR_DATE_TYPE are also passed to
     * the dropdown dialogs it opens.
     */
    public static final int BILLABLE= 994, MY_RECORDS = 993,SORT_BY = 990,TR_UNTIL = 991,TR_SINCE = 992,TR_DATE_TYPE = 995;

    /**
     * Used by the system to recreate the dialog. The listener stays null, so submit only closes it.
     */
    public FilterTimesheetDialogView() {
    }

    /**
     * Keeps the listener, the previous selections and the role; none of them is used until the
     * view is created and the feature check passes.
     */
    public FilterTimesheetDialogView(TimesheetFilterListener timesheetFilterListener,List<CustomOptions> filterOptionsList,int roleId) {
        Log.i(TAG, "FilterTimesheetDialogView #1: constructor method called : roleId >> "+roleId);
        this.timesheetFilterListener = timesheetFilterListener;
        this.filterOptionsList = filterOptionsList;
        this.roleId = roleId;
    }

    /**
     * Opens a single picker whose result goes into trSince and the left date text.
     */
    private void onPrimaryDateClicked(View view) {
        showCustomDatePicker("primary");
    }

    /**
     * Keeps isCreated in step with the checkbox, both for user taps and for the programmatic
     * setChecked calls in restore and clear.
     */
    private void onMyRecordsCheckedChanged(CompoundButton button, boolean isChecked) {
        isCreated = isChecked;
    }

    /**
     * Opens a single picker whose result goes into trUntil and the right date text.
     */
    private void onSecondaryDateClicked(View view) {
        showCustomDatePicker("secondary");
    }

    /**
     * Swaps the clear icon for a small progress bar, waits 500 ms, then restores the icon and
     * resets the form. The no-argument Handler binds to the current thread's looper; this is the
     * main thread here because click callbacks run on it. Nothing is reported to the listener: the
     * reset only takes effect if the user then submits.
     */
    private void onClearTextClicked(View view) {
        clearImgView.setVisibility(View.GONE);
        clearProgressBar.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                clearProgressBar.setVisibility(View.GONE);
                clearImgView.setVisibility(View.VISIBLE);
                // Code here will run in UI thread
                clearAllViewsValue();
            }
        }, 500);
    }

    /**
     * Puts every control and its backing field back to the values the fields start with: all
     * records, the "Last 30 days" duration, no custom dates, "my records" checked and time-record
     * sort. It then empties each ticket-field view: multi-select spinners get an empty list, and
     * single dropdowns get empty values and ids of -1. For the user role the map is empty, so only
     * the common controls are reset.
     */
    private void clearAllViewsValue() {
        Log.i(TAG, "clearAllViewsValue: method called..");
        isBillable = null;
        timesheetType = "All";
        trSince = "";
        trUntil = "";
        // The radio pair is reset even when it is hidden for non-user roles, which keeps the
        // sort-by state the same for every role.
        timesheetRdBtn.setChecked(true);
        ticketRdBtn.setChecked(false);
        isCreated = true;
        trDateType = 6;
        trDateTypeValue = "Last 30 days";
        myRecordsCheckBox.setChecked(true);
        billableTxtView.setText("All");
        durationTxtView.setText("Last 30 days");
        primaryDateTxtView.setText(getString(R.string.dd_mm_yyyy_format));
        secondaryDateTxtView.setText(getString(R.string.dd_mm_yyyy_format));
        // Hiding the custom range pairs with the reset of trSince and trUntil above, so no custom
        // dates stay behind.
        customDurationLayout.setVisibility(View.GONE);

        // The map only has entries after initialiseValues ran the non-user branch; for the user
        // role, or before the feature check passed, this branch is skipped.
        if(ticketConfigViewMap != null && ticketConfigViewMap.size() > 0) {
            Log.i(TAG, "clearAllViewsValue: ticket config view map is not null : size >> "+ticketConfigViewMap.size());

            for (SubmitTicketConfig ticketConfig:ticketConfigViewMap.keySet()) {

                // Keys of type "choice_dropdown" were built with addMultiSelectOptionSpinnerViews
                // and any other type with addCustomDropDownViews, so each cast matches how the
                // view was made.
                if(ticketConfig.getFieldType().equals("choice_dropdown")) {
                    // this is multi spinner
                    Log.i(TAG, "clearAllViewsValue: set multi drop down values default..");
                    // An empty list clears every selected option in the multi-select spinner.
                    MultiOptnSpinnerListener spinnerListener = (MultiOptnSpinnerListener) ticketConfigViewMap.get(ticketConfig);
                    spinnerListener.setSpinnerOptionsList(new ArrayList<>());

                } else {
                    // this is custom drop down
                    Log.i(TAG, "clearAllViewsValue: set drop down values default..");
                    CustomDropdownField customDropdownField = (CustomDropdownField) ticketConfigViewMap.get(ticketConfig);
                    // Both parent and child values are blanked and their ids set to -1; submit
                    // then sees an empty child value and writes the "select option" placeholder
                    // for this field.
                    customDropdownField.setChildDropDownValue("");
                    customDropdownField.setParentDropDownValue("");
                    customDropdownField.setParentDropDownValueId(-1);
                    customDropdownField.setChildDropDownValueId(-1);
                }
            }

        } else {
            Log.i(TAG, "clearAllViewsValue: ticket config view map is null..");
        }

    }

    /**
     * Same delayed reset as the clear text, so both clear controls behave alike.
     */
    private void onClearImageClicked(View view) {
        clearImgView.setVisibility(View.GONE);
        clearProgressBar.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                clearProgressBar.setVisibility(View.GONE);
                clearImgView.setVisibility(View.VISIBLE);
                // Code here will run in UI thread
                clearAllViewsValue();
            }
        }, 500);
    }

    /**
     * Sets isDurationValue to false before opening so the reply is handled as a billable choice;
     * the dialog is shown on the child fragment manager with this fragment as its listener.
     */
    private void onBillableTextClicked(View view) {
        isDurationValue = false;
        DropDownOptionsDialogView dropDownOptionsDialogView = new DropDownOptionsDialogView(this,"Timesheet Type",BILLABLE,0,false);
        dropDownOptionsDialogView.show(getChildFragmentManager(),TAG);
    }

    /**
     * Same as tapping the billable text: the arrow opens the same billable dropdown.
     */
    private void onBillableImageClicked(View view) {
        isDurationValue = false;
        DropDownOptionsDialogView dropDownOptionsDialogView = new DropDownOptionsDialogView(this,"Timesheet Type",BILLABLE,0,false);
        dropDownOptionsDialogView.show(getChildFragmentManager(),TAG);
    }

    /**
     * Decides whether the form can be shown. If feature details are already cached in BeldabexCore
     * it checks them at once; otherwise it shows the progress bar and fetches them. An enabled
     * timesheet feature shows the form and calls initialiseValues, a disabled or missing one shows
     * a text message, and a failed or empty fetch shows the retry view. The retry view calls this
     * method again.
     */
    private void fetchFeaturesDetails() {
        Log.i(TAG, "fetchFeaturesDetails: method called..");

        if(BeldabexCore.isFeatureDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);

            // The callback runs after the request completes, so the views it touches must still be
            // the ones bound in initialiseViews.
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false,getActivity(), new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);

                    // Error code 497 is passed to the host activity as its result and the dialog
                    // closes without showing the retry view; any other failure hides the form and
                    // offers retry.
                    if(e.getErrorCode() == 497) {
                        // return to previous activity..
                        getActivity().setResult(e.getErrorCode());
                        dismiss();
                    } else {
                        Log.i(TAG, "onFailed: fetch features details failed : msg >> "+e.getMessage() +" , code >> "+e.getErrorCode());
                        submitBtn.setVisibility(View.GONE);
                        overAllScrollView.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);

                    if(result != null && result.data != null) {
                        // Caching the result means the next open takes the synchronous branch
                        // below and makes no request.
                        BeldabexCore.setFeaturesDetails(result.data);

                        if(result.data.getTimesheetFeatures() != null && result.data.getTimesheetFeatures().isEnabled()) {
                            Log.i(TAG, "fetchFeaturesDetails: timesheet feature is enabled and not null..");
                            submitBtn.setVisibility(View.VISIBLE);
                            overAllScrollView.setVisibility(View.VISIBLE);
                            emptyTxtView.setVisibility(View.GONE);
                            retryView.setVisibility(View.GONE);
                            // Listeners and restored values are set up only here, so controls stay
                            // inert while the form is hidden or a fetch is in progress.
                            initialiseValues();

                        } else {
                            Log.i(TAG, "fetchFeaturesDetails: timesheet feature is disabled (or) null..");
                            submitBtn.setVisibility(View.GONE);
                            overAllScrollView.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Timesheet feature is not enabled");
                            retryView.setVisibility(View.GONE);
                        }
                    } else {
                        // A success with no data is treated like a failure: the retry view is
                        // shown instead of the form.
                        Log.i(TAG, "onSuccess: feature details is null , remote config timeout..");
                        submitBtn.setVisibility(View.GONE);
                        overAllScrollView.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {
            Log.i(TAG, "fetchFeaturesDetails: features details is not null..");
            // Same visibility rules as the success path above, applied to the cached details.
            if(BeldabexCore.getFeaturesDetails().getTimesheetFeatures() != null && BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled()) {
                Log.i(TAG, "fetchFeaturesDetails: timesheet feature is enabled and not null..");
                submitBtn.setVisibility(View.VISIBLE);
                overAllScrollView.setVisibility(View.VISIBLE);
                emptyTxtView.setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                initialiseValues();

            } else {
                Log.i(TAG, "fetchFeaturesDetails: timesheet feature is disabled (or) null..");
                submitBtn.setVisibility(View.GONE);
                overAllScrollView.setVisibility(View.GONE);
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Timesheet feature is not enabled");
                retryView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the earlier entries whose field id equals fieldTypeId, dropping "select option"
     * placeholders. It returns null when there is no earlier list or it is empty, and an empty
     * list when nothing matches, so callers check for both. For example, a list holding one
     * BILLABLE entry and two state (996) entries gives the two state entries for 996 and an empty
     * list for 72.
     */
    private List<CustomOptions> fetchPreviousOptionsList(Integer fieldTypeId) {
        if(filterOptionsList != null && filterOptionsList.size() > 0) {
            Log.i(TAG, "fetchPreviousOptionsList: filter options list is not null : size >> "+ filterOptionsList.size());
            List<CustomOptions> optionsList = new ArrayList<>();

            for (CustomOptions customOptions : filterOptionsList) {
                Log.i(TAG, "fetchPreviousOptionsList: fieldId >> "+customOptions.getFieldId()+" , value >> "+customOptions.getOptionTitle());

                // Submit writes a "select option" placeholder for every empty ticket field;
                // skipping those here keeps an earlier "nothing chosen" from being restored as a
                // real value.
                if(customOptions.getFieldId().equals(fieldTypeId) && !customOptions.getOptionValue().equals(getString(R.string.select_option))) {
                    optionsList.add(customOptions);
                }
            }

            return optionsList;
        } else {
            Log.i(TAG, "fetchPreviousOptionsList: filter options list is null..");
        }

        return null;
    }

    /**
     * Sets isDurationValue to true so the reply updates the duration text, trDateType and the
     * custom date range.
     */
    private void onDurationTextClicked(View view) {
        isDurationValue = true;
        DropDownOptionsDialogView dropDownOptionsDialogView = new DropDownOptionsDialogView(this,"Duration",TR_DATE_TYPE,0,false);
        dropDownOptionsDialogView.show(getChildFragmentManager(),TAG);
    }

    /**
     * Same as tapping the duration text: the arrow opens the same duration dropdown.
     */
    private void onDurationImageClicked(View view) {
        isDurationValue = true;
        DropDownOptionsDialogView dropDownOptionsDialogView = new DropDownOptionsDialogView(this,"Duration",TR_DATE_TYPE,0,false);
        dropDownOptionsDialogView.show(getChildFragmentManager(),TAG);
    }

    /**
     * All building, checking, reporting and closing happens in setTimesheetFilterOptionsList.
     */
    private void onSubmitClicked(View view) {
        setTimesheetFilterOptionsList();
    }

    /**
     * Wires the listeners, restores earlier choices and builds the role-specific controls; it runs
     * only after the feature check passes. The date entries are restored in this order: duration,
     * then since, then until. The later blocks overwrite trDateType and its title, so restored
     * custom-range entries take precedence over a duration entry. Each restore uses only the first
     * matching entry.
     */
    private void initialiseValues() {
        Log.i(TAG, "initialiseValues: method called..");

        clearTxtView.setOnClickListener(view -> onClearTextClicked(view));
        clearImgView.setOnClickListener(view -> onClearImageClicked(view));
        billableTxtView.setOnClickListener(view -> onBillableTextClicked(view));
        billableImgView.setOnClickListener(view -> onBillableImageClicked(view));
        durationTxtView.setOnClickListener(view -> onDurationTextClicked(view));
        durationImgView.setOnClickListener(view -> onDurationImageClicked(view));
        submitBtn.setOnClickListener(view -> onSubmitClicked(view));
        // This empty list is replaced by the first fetchPreviousOptionsList call, so its contents
        // are never read.
        List<CustomOptions> valueOptionList = new ArrayList<>();

        // choose custom date..
        primaryDateTxtView.setOnClickListener(view -> onPrimaryDateClicked(view));
        secondaryDateTxtView.setOnClickListener(view -> onSecondaryDateClicked(view));
        // set previous data..
        valueOptionList = fetchPreviousOptionsList(BILLABLE);

        if(valueOptionList != null && valueOptionList.size() > 0) {
            Log.i(TAG, "initialiseValues: billable options list is not null");
            // The option id may be null when "All" was saved earlier, and isBillable accepts that
            // as Integer.
            isBillable = valueOptionList.get(0).getOptionId();
            timesheetType = valueOptionList.get(0).getOptionValue();
            billableTxtView.setText(valueOptionList.get(0).getOptionTitle());
        }
        // Restores a preset duration. A custom range is saved as TR_SINCE and TR_UNTIL entries
        // instead, which the next two blocks handle.
        valueOptionList = fetchPreviousOptionsList(TR_DATE_TYPE);

        if(valueOptionList != null && valueOptionList.size() > 0) {
            Log.i(TAG, "initialiseValues: duration options list is not null");
            trDateType = valueOptionList.get(0).getOptionId();
            trDateTypeValue = valueOptionList.get(0).getOptionTitle();
            durationTxtView.setText(trDateTypeValue);
        }
        // A TR_SINCE entry is only written when submit saw the custom type, so restoring it brings
        // back the custom id and title, shows the range layout and fills the left date. The stored
        // yyyy-MM-dd value is converted to the dd-MM-yyyy form the picker itself writes to the
        // text.
        valueOptionList = fetchPreviousOptionsList(TR_SINCE);

        if(valueOptionList != null && valueOptionList.size() > 0) {
            Log.i(TAG, "initialiseValues: tr since options list is not null");
            trDateType = valueOptionList.get(0).getOptionId();
            trDateTypeValue = valueOptionList.get(0).getOptionTitle();
            trSince = valueOptionList.get(0).getOptionValue();
            durationTxtView.setText(trDateTypeValue);
            customDurationLayout.setVisibility(View.VISIBLE);
            primaryDateTxtView.setText(CommonUtils.convert_YYYY_MM_DD_TO_DD_MM_YYYY(valueOptionList.get(0).getOptionValue()));
            customDurationLayout.setVisibility(View.VISIBLE);
        }
        valueOptionList = fetchPreviousOptionsList(TR_UNTIL);

        // Restores the end of a custom range in the same way, filling trUntil and the right date
        // text.
        if(valueOptionList != null && valueOptionList.size() > 0) {
            Log.i(TAG, "initialiseValues: tr until options list is not null");
            trDateType = valueOptionList.get(0).getOptionId();
            trDateTypeValue = valueOptionList.get(0).getOptionTitle();
            trUntil = valueOptionList.get(0).getOptionValue();
            durationTxtView.setText(trDateTypeValue);
            secondaryDateTxtView.setText(CommonUtils.convert_YYYY_MM_DD_TO_DD_MM_YYYY(valueOptionList.get(0).getOptionValue()));
            customDurationLayout.setVisibility(View.VISIBLE);
        }

        // Non-user roles filter on ticket fields and on "my records"; the user role instead
        // chooses whether to sort by time-record or ticket creation date.
        if(roleId != Constants.ROLE_USER) {
            // client have created field to filter also..
            sortByLayout.setVisibility(View.GONE);
            dynamicFieldView.setVisibility(View.VISIBLE);
            myRecordsCheckBox.setVisibility(View.VISIBLE);
            // set previous data..
            valueOptionList = fetchPreviousOptionsList(MY_RECORDS);

            if(valueOptionList != null && valueOptionList.size() > 0) {
                Log.i(TAG, "initialiseValues: my records options list is not null");
                // Reads back the "true"/"false" value that submit writes for MY_RECORDS.
                isCreated = valueOptionList.get(0).getOptionValue().equals("true");
                myRecordsCheckBox.setChecked(isCreated);
            }

            // set priority..(5)
            SubmitTicketConfig priorityConfig = new SubmitTicketConfig();
            priorityConfig.setFieldTitle("Choose Priority");
            priorityConfig.setFieldLabel("Choose Priority");
            priorityConfig.setFieldName("priority");
            priorityConfig.setFieldType("dropdown");
            priorityConfig.setFieldTypeId(5);
            priorityConfig.setFieldId(5);
            priorityConfig.setFieldDisabled(false);
            priorityConfig.setFieldRequired(false);
            // set previous data..
            valueOptionList = fetchPreviousOptionsList(5);

            // Single dropdowns get their earlier choice through the config before the view is
            // built; multi-select spinners below get theirs after creation through
            // setSpinnerOptionsList.
            if(valueOptionList != null && valueOptionList.size() > 0) {
                Log.i(TAG, "initialiseViews: priority options list is not null : size >> "+valueOptionList.size());
                priorityConfig.setFieldData(valueOptionList.get(0).getOptionTitle());
                priorityConfig.setFieldValue(valueOptionList.get(0).getOptionTitle());
                priorityConfig.setFieldDataId(valueOptionList.get(0).getOptionId());
            } else {
                Log.i(TAG, "initialiseViews: priority options list is null");
            }
            // dynamicField only holds each newly built view until it is stored in the map.
            dynamicField = dynamicFieldView.addCustomDropDownViews(getActivity(),priorityConfig,null,getChildFragmentManager());
            ticketConfigViewMap.put(priorityConfig,dynamicField);

            // set sla..(998)
            SubmitTicketConfig slaConfig = new SubmitTicketConfig();
            slaConfig.setFieldTitle("Choose SLA");
            slaConfig.setFieldLabel("Choose SLA");
            slaConfig.setFieldName("sla");
            slaConfig.setFieldType("dropdown");
            slaConfig.setFieldTypeId(998);
            slaConfig.setFieldId(998);
            slaConfig.setFieldDisabled(false);
            slaConfig.setFieldRequired(false);
            // set previous data..
            valueOptionList = fetchPreviousOptionsList(998);

            if(valueOptionList != null && valueOptionList.size() > 0) {
                Log.i(TAG, "initialiseViews: sla options list is not null : size >> "+valueOptionList.size());
                slaConfig.setFieldData(valueOptionList.get(0).getOptionTitle());
                slaConfig.setFieldValue(valueOptionList.get(0).getOptionTitle());
                slaConfig.setFieldDataId(valueOptionList.get(0).getOptionId());
            } else {
                Log.i(TAG, "initialiseViews: sla options list is null");
            }
            dynamicField = dynamicFieldView.addCustomDropDownViews(getActivity(),slaConfig,null,getChildFragmentManager());
            ticketConfigViewMap.put(slaConfig,dynamicField);
            // set category..(16)
            SubmitTicketConfig categoryConfig = new SubmitTicketConfig();
            categoryConfig.setFieldTitle("Choose Category");
            categoryConfig.setFieldLabel("Choose Category");
            categoryConfig.setFieldName("category");
            categoryConfig.setFieldType("dropdown");
            categoryConfig.setFieldTypeId(16);
            categoryConfig.setFieldId(16);
            categoryConfig.setFieldDisabled(false);
            categoryConfig.setFieldRequired(false);
            // set previous data..
            valueOptionList = fetchPreviousOptionsList(16);

            if(valueOptionList != null && valueOptionList.size() > 0) {
                Log.i(TAG, "initialiseViews: request category options list is not null : size >> "+valueOptionList.size());
                categoryConfig.setFieldData(valueOptionList.get(0).getOptionTitle());
                categoryConfig.setFieldValue(valueOptionList.get(0).getOptionTitle());
                categoryConfig.setFieldDataId(valueOptionList.get(0).getOptionId());
            } else {
                Log.i(TAG, "initialiseViews: request category options list is null");
            }
            dynamicField = dynamicFieldView.addCustomDropDownViews(getActivity(),categoryConfig,null,getChildFragmentManager());
            ticketConfigViewMap.put(categoryConfig,dynamicField);
            // set source..(997)
            SubmitTicketConfig sourceConfig = new SubmitTicketConfig();
            sourceConfig.setFieldTitle("Choose Source");
            sourceConfig.setFieldLabel("Choose Source");
            sourceConfig.setFieldName("source");
            sourceConfig.setFieldType("dropdown");
            sourceConfig.setFieldId(997);
            sourceConfig.setFieldTypeId(997);
            sourceConfig.setFieldDisabled(false);
            sourceConfig.setFieldRequired(false);
            // set previous data..
            valueOptionList = fetchPreviousOptionsList(997);

            if(valueOptionList != null && valueOptionList.size() > 0) {
                Log.i(TAG, "initialiseViews: source options list is not null : size >> "+valueOptionList.size());
                sourceConfig.setFieldData(valueOptionList.get(0).getOptionTitle());
                sourceConfig.setFieldValue(valueOptionList.get(0).getOptionTitle());
                sourceConfig.setFieldDataId(valueOptionList.get(0).getOptionId());
            } else {
                Log.i(TAG, "initialiseViews: source options list is null");
            }
            dynamicField = dynamicFieldView.addCustomDropDownViews(getActivity(),sourceConfig,null,getChildFragmentManager());
            ticketConfigViewMap.put(sourceConfig,dynamicField);
            // set states..(996)
            SubmitTicketConfig stateConfig = new SubmitTicketConfig();
            stateConfig.setFieldTitle("Choose State");
            stateConfig.setFieldLabel("Choose State");
            stateConfig.setFieldName("state");
            stateConfig.setFieldType("choice_dropdown");
            stateConfig.setFieldTypeId(996);
            stateConfig.setFieldDisabled(false);
            stateConfig.setFieldRequired(false);
            stateConfig.setFieldId(996);
            // The view is created first, then any earlier options are pushed into it. All restored
            // entries are passed, so several states can be preselected.
            dynamicField = dynamicFieldView.addMultiSelectOptionSpinnerViews(getActivity(),stateConfig, getChildFragmentManager(),null);
            // set previous data..
            valueOptionList = fetchPreviousOptionsList(996);

            if(valueOptionList != null && valueOptionList.size() > 0) {
                Log.i(TAG, "initialiseViews: state options list is not null : size >> "+valueOptionList.size());
                MultiOptnSpinnerListener spinnerListener = (MultiOptnSpinnerListener) dynamicField;
                spinnerListener.setSpinnerOptionsList(valueOptionList);

            } else {
                Log.i(TAG, "initialiseViews: state options list is null");
            }
            ticketConfigViewMap.put(stateConfig,dynamicField);
            // set locations..(72)
            SubmitTicketConfig locationConfig = new SubmitTicketConfig();
            locationConfig.setFieldTitle("Choose Location");
            locationConfig.setFieldLabel("Choose Location");
            locationConfig.setFieldName("location");
            locationConfig.setFieldType("choice_dropdown");
            locationConfig.setFieldTypeId(72);
            locationConfig.setFieldDisabled(false);
            locationConfig.setFieldRequired(false);
            locationConfig.setFieldId(72);
            dynamicField = dynamicFieldView.addMultiSelectOptionSpinnerViews(getActivity(),locationConfig, getChildFragmentManager(),null);
            // set previous data..
            valueOptionList = fetchPreviousOptionsList(72);

            if(valueOptionList != null && valueOptionList.size() > 0) {
                Log.i(TAG, "initialiseViews: location options list is not null : size >> "+valueOptionList.size());
                MultiOptnSpinnerListener spinnerListener = (MultiOptnSpinnerListener) dynamicField;
                spinnerListener.setSpinnerOptionsList(valueOptionList);

            } else {
                Log.i(TAG, "initialiseViews: location options list is null");
            }
            ticketConfigViewMap.put(locationConfig,dynamicField);
            // set company..(73)
            SubmitTicketConfig companyConfig = new SubmitTicketConfig();
            companyConfig.setFieldTitle("Choose Company");
            companyConfig.setFieldLabel("Choose Company");
            companyConfig.setFieldName("company");
            companyConfig.setFieldType("choice_dropdown");
            companyConfig.setFieldTypeId(73);
            companyConfig.setFieldDisabled(false);
            companyConfig.setFieldRequired(false);
            companyConfig.setFieldId(73);
            dynamicField = dynamicFieldView.addMultiSelectOptionSpinnerViews(getActivity(),companyConfig, getChildFragmentManager(),null);
            // set previous data..
            valueOptionList = fetchPreviousOptionsList(73);

            if(valueOptionList != null && valueOptionList.size() > 0) {
                Log.i(TAG, "initialiseViews: company options list is not null : size >> "+valueOptionList.size());
                MultiOptnSpinnerListener spinnerListener = (MultiOptnSpinnerListener) dynamicField;
                spinnerListener.setSpinnerOptionsList(valueOptionList);

            } else {
                Log.i(TAG, "initialiseViews: company options list is null");
            }
            ticketConfigViewMap.put(companyConfig,dynamicField);
            // set branch..(133)
            SubmitTicketConfig branchConfig = new SubmitTicketConfig();
            branchConfig.setFieldTitle("Choose Branch");
            branchConfig.setFieldLabel("Choose Branch");
            branchConfig.setFieldName("branch");
            branchConfig.setFieldType("choice_dropdown");
            branchConfig.setFieldTypeId(133);
            branchConfig.setFieldDisabled(false);
            branchConfig.setFieldRequired(false);
            branchConfig.setFieldId(133);
            dynamicField = dynamicFieldView.addMultiSelectOptionSpinnerViews(getActivity(),branchConfig, getChildFragmentManager(),null);
            // set previous data..
            valueOptionList = fetchPreviousOptionsList(133);

            if(valueOptionList != null && valueOptionList.size() > 0) {
                Log.i(TAG, "initialiseViews: branch options list is not null : size >> "+valueOptionList.size());
                MultiOptnSpinnerListener spinnerListener = (MultiOptnSpinnerListener) dynamicField;
                spinnerListener.setSpinnerOptionsList(valueOptionList);

            } else {
                Log.i(TAG, "initialiseViews: branch options list is null");
            }
            ticketConfigViewMap.put(branchConfig,dynamicField);
            // set asset..(4)
            SubmitTicketConfig itemConfig = new SubmitTicketConfig();
            itemConfig.setFieldTitle("Choose Item");
            itemConfig.setFieldLabel("Choose Item");
            itemConfig.setFieldName("item");
            itemConfig.setFieldType("choice_dropdown");
            itemConfig.setFieldTypeId(4);
            itemConfig.setFieldDisabled(false);
            itemConfig.setFieldRequired(false);
            itemConfig.setFieldId(4);
            dynamicField = dynamicFieldView.addMultiSelectOptionSpinnerViews(getActivity(),itemConfig, getChildFragmentManager(),null);
            // set previous data..
            valueOptionList = fetchPreviousOptionsList(4);

            if(valueOptionList != null && valueOptionList.size() > 0) {
                Log.i(TAG, "initialiseViews: item options list is not null : size >> "+valueOptionList.size());
                MultiOptnSpinnerListener spinnerListener = (MultiOptnSpinnerListener) dynamicField;
                spinnerListener.setSpinnerOptionsList(valueOptionList);

            } else {
                Log.i(TAG, "initialiseViews: item options list is null");
            }
            ticketConfigViewMap.put(itemConfig,dynamicField);

            // set asset category..(101)
            SubmitTicketConfig itemCategoryConfig = new SubmitTicketConfig();
            itemCategoryConfig.setFieldTitle("Choose Item Category");
            itemCategoryConfig.setFieldLabel("Choose Item Category");
            itemCategoryConfig.setFieldName("item_category");
            itemCategoryConfig.setFieldType("choice_dropdown");
            itemCategoryConfig.setFieldDisabled(false);
            itemCategoryConfig.setFieldRequired(false);
            itemCategoryConfig.setFieldTypeId(101);
            itemCategoryConfig.setFieldId(101);
            dynamicField = dynamicFieldView.addMultiSelectOptionSpinnerViews(getActivity(),itemCategoryConfig, getChildFragmentManager(),null);
            // set previous data..
            valueOptionList = fetchPreviousOptionsList(101);

            if(valueOptionList != null && valueOptionList.size() > 0) {
                Log.i(TAG, "initialiseViews: asset category options list is not null : size >> "+valueOptionList.size());
                MultiOptnSpinnerListener spinnerListener = (MultiOptnSpinnerListener) dynamicField;
                spinnerListener.setSpinnerOptionsList(valueOptionList);

            } else {
                Log.i(TAG, "initialiseViews: asset category options list is null");
            }
            ticketConfigViewMap.put(itemCategoryConfig,dynamicField);
            // set asset model..(107)
            SubmitTicketConfig itemModelConfig = new SubmitTicketConfig();
            itemModelConfig.setFieldTitle("Choose Item Model");
            itemModelConfig.setFieldLabel("Choose Item Model");
            itemModelConfig.setFieldName("item_model");
            itemModelConfig.setFieldType("choice_dropdown");
            itemModelConfig.setFieldTypeId(107);
            itemModelConfig.setFieldDisabled(false);
            itemModelConfig.setFieldRequired(false);
            itemModelConfig.setFieldId(107);
            dynamicField = dynamicFieldView.addMultiSelectOptionSpinnerViews(getActivity(),itemModelConfig, getChildFragmentManager(),null);
            // set previous data..
            valueOptionList = fetchPreviousOptionsList(107);

            if(valueOptionList != null && valueOptionList.size() > 0) {
                Log.i(TAG, "initialiseViews: asset model options list is not null : size >> "+valueOptionList.size());
                MultiOptnSpinnerListener spinnerListener = (MultiOptnSpinnerListener) dynamicField;
                spinnerListener.setSpinnerOptionsList(valueOptionList);

            } else {
                Log.i(TAG, "initialiseViews: asset model options list is null");
            }
            ticketConfigViewMap.put(itemModelConfig,dynamicField);
        } else {
            // For the user role the ticket fields are never built, so the map stays empty and
            // submit writes no ticket-field entries.
            myRecordsCheckBox.setVisibility(View.GONE);
            sortByLayout.setVisibility(View.VISIBLE);
            dynamicFieldView.setVisibility(View.GONE);
            isCreated = false;// sort by..
            valueOptionList = fetchPreviousOptionsList(SORT_BY);

            if(valueOptionList != null && valueOptionList.size() > 0) {
                Log.i(TAG, "initialiseValues: sort by options list is not null : size >> "+valueOptionList.size()+" , options value >> "+valueOptionList.get(0).getOptionValue());
                // Any saved sort value other than TIME_RECORD_CREATED_DATE selects the ticket
                // radio button.
                if(valueOptionList.get(0).getOptionValue().equals(TIME_RECORD_CREATED_DATE)) {
                    // default as true..
                    timesheetRdBtn.setChecked(true);
                    ticketRdBtn.setChecked(false);

                } else {
                    // make it false..
                    timesheetRdBtn.setChecked(false);
                    ticketRdBtn.setChecked(true);
                }
            } else {
                Log.i(TAG, "initialiseValues: sort by options list is null..");
                // With no earlier sort choice, time-record creation date is the default.
                timesheetRdBtn.setChecked(true);
                ticketRdBtn.setChecked(false);
            }
        }
    }

    /**
     * Binds every view from the inflated layout and applies the title font. It then hooks up
     * retry, close and the checkbox, and starts the feature check last, because both paths of that
     * check change the visibility of views bound here.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        closeImgView = (ImageView) rootView.findViewById(R.id.dialog_view_filter_timesheet_close_img_view);
        dynamicFieldView = (DynamicFieldView) rootView.findViewById(R.id.dialog_view_filter_timesheet_dynamic_field_view);
        submitBtn = (Button) rootView.findViewById(R.id.dialog_view_filter_timesheet_submit_filter);
        titleTxtView = (TextView) rootView.findViewById(R.id.dialog_view_filter_timesheet_title_txt_view);
        myRecordsCheckBox = (CheckBox) rootView.findViewById(R.id.dialog_view_filter_timesheet_created_check_box);
        durationImgView = (ImageView) rootView.findViewById(R.id.dialog_view_filter_timesheet_date_drpdwn_arrow_img_view);
        durationTxtView = (TextView) rootView.findViewById(R.id.dialog_view_filter_timesheet_date_drpdwn_data_txt_view);
        billableImgView = (ImageView) rootView.findViewById(R.id.dialog_view_filter_timesheet_billable_drpdwn_arrow_img_view);
        billableTxtView = (TextView) rootView.findViewById(R.id.dialog_view_filter_timesheet_billable_drpdwn_data_txt_view);
        customDurationLayout = (LinearLayout) rootView.findViewById(R.id.dialog_view_filter_timesheet_custom_duration_layout);
        primaryDateTxtView = (TextView) rootView.findViewById(R.id.dialog_view_filter_timesheet_primary_date_txt_view);
        secondaryDateTxtView = (TextView) rootView.findViewById(R.id.dialog_view_filter_timesheet_secondary_date_txt_view);
        overAllScrollView = (ScrollView) rootView.findViewById(R.id.dialog_view_filter_timesheet_scroll_view);
        retryView = rootView.findViewById(R.id.dialog_view_filter_timesheet_retry_view);
        emptyTxtView = (TextView) rootView.findViewById(R.id.dialog_view_filter_timesheet_empty_txt_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.dialog_view_filter_timesheet_progress_bar);
        clearImgView = (ImageView) rootView.findViewById(R.id.dialog_view_filter_timesheet_clear_img_view);
        clearProgressBar = (ProgressBar) rootView.findViewById(R.id.dialog_view_filter_timesheet_clear_progress_bar);
        clearTxtView = (TextView) rootView.findViewById(R.id.dialog_view_filter_timesheet_clear_txt_view);
        timesheetRdBtn = (RadioButton) rootView.findViewById(R.id.dialog_view_filter_timesheet_time_record_radio_btn);
        ticketRdBtn = (RadioButton) rootView.findViewById(R.id.dialog_view_filter_timesheet_ticket_radio_btn);
        sortByLayout = (LinearLayout) rootView.findViewById(R.id.dialog_view_filter_timesheet_sort_by_layout);
        Typeface myCustomFont = ResourcesCompat.getFont(getActivity(), R.font.lexendexa_regular);
        titleTxtView.setTypeface(myCustomFont);
        // The reload button sits inside the included retry layout, so it is found from retryView
        // rather than from rootView.
        retryView.findViewById(R.id.reload_button).setOnClickListener(view -> onRetryClicked(view));
        closeImgView.setOnClickListener(view -> onCloseClicked(view));

        myRecordsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onMyRecordsCheckedChanged(buttonView,isChecked));
        fetchFeaturesDetails();
    }

    /**
     * Hides the retry view and runs the feature check again; a new failure shows the retry view
     * again.
     */
    private void onRetryClicked(View view) {
        retryView.setVisibility(View.GONE);
        fetchFeaturesDetails();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Rebuilds filterOptionsList from the current state. It writes one or more entries per ticket
     * field, with a "select option" placeholder with id -1 when the field is empty. It then adds
     * one billable entry, a duration entry or up to two custom-date entries, and one my-records or
     * sort-by entry. If both custom dates are set and the end is before the start, it shows a
     * message and stays open. Otherwise it reports the list and closes.
     */
    private void setTimesheetFilterOptionsList() {
        Log.i(TAG, "setTimesheetFilterOptionsList: method called..");
        filterOptionsList = new ArrayList<>();

        if(ticketConfigViewMap != null && ticketConfigViewMap.size() > 0) {
            Log.i(TAG, "setTimesheetFilterOptionsList: ticket config view map is not null : size >> "+ticketConfigViewMap.size());

            // The map is empty for the user role, so this loop only runs for the other roles.
            for (SubmitTicketConfig ticketConfig:ticketConfigViewMap.keySet()) {
                Log.i(TAG, "setTimesheetFilterOptionsList: title >> "+ticketConfig.getFieldTitle()+" , id >> "+ticketConfig.getFieldTypeId());

                if(ticketConfig.getFieldType().equals("choice_dropdown")) {
                    // this is multi spinner..
                    Log.i(TAG, "setTimesheetFilterOptionsList: this is choice dropdown field details fetching..");
                    MultiOptnSpinnerListener spinnerListener = (MultiOptnSpinnerListener) ticketConfigViewMap.get(ticketConfig);
                    List<CustomOptions> optionsList = spinnerListener.getSpinnerOptionsList();

                    if(optionsList != null && optionsList.size() > 0) {
                        Log.i(TAG, "setTimesheetFilterOptionsList: options list is not null : size >> "+optionsList.size());

                        for (CustomOptions customOptions:optionsList) {
                            // add id in here..
                            customOptions.setFieldId(ticketConfig.getFieldTypeId());
                            filterOptionsList.add(customOptions);
                        }

                    } else {
                        Log.i(TAG, "setTimesheetFilterOptionsList: options list is null..");
                        // An empty field is still written, as a placeholder with id -1, so each
                        // built ticket field has at least one entry in the list.
                        CustomOptions customOptions = new CustomOptions();
                        customOptions.setEnabled(true);
                        customOptions.setFieldId(ticketConfig.getFieldTypeId());
                        customOptions.setOptionId(-1);
                        customOptions.setOptionTitle(getString(R.string.select_option));
                        customOptions.setOptionValue(getString(R.string.select_option));
                        filterOptionsList.add(customOptions);
                    }

                } else {
                    Log.i(TAG, "setTimesheetFilterOptionsList: this is dropdown field details fetching..");
                    CustomDropdownField customDropdownField = (CustomDropdownField) ticketConfigViewMap.get(ticketConfig);

                    // Only the child value and its id are submitted for single dropdowns; an empty
                    // value or the "select option" text counts as no choice.
                    if(!CommonUtils.checkIsEmpty(customDropdownField.getChildDropDownValue()) && !customDropdownField.getChildDropDownValue().equals(getString(R.string.select_option))) {
                        Log.i(TAG, "setTimesheetFilterOptionsList: custom dropdown field value is not null");
                        CustomOptions customOptions = new CustomOptions();
                        customOptions.setEnabled(true);
                        customOptions.setFieldId(ticketConfig.getFieldTypeId());
                        customOptions.setOptionId(customDropdownField.getChildDropDownValueId());
                        customOptions.setOptionTitle(customDropdownField.getChildDropDownValue());
                        customOptions.setOptionValue(customDropdownField.getChildDropDownValue());
                        filterOptionsList.add(customOptions);

                    } else {
                        CustomOptions customOptions = new CustomOptions();
                        customOptions.setEnabled(true);
                        customOptions.setFieldId(ticketConfig.getFieldTypeId());
                        customOptions.setOptionId(-1);
                        customOptions.setOptionTitle(getString(R.string.select_option));
                        customOptions.setOptionValue(getString(R.string.select_option));
                        filterOptionsList.add(customOptions);
                    }
                }
            }
        } else {
            Log.i(TAG, "setTimesheetFilterOptionsList: ticket config view map is null..");
        }
        // get values..
        // set billable status..
        Log.i(TAG, "setTimesheetFilterOptionsList: billable value is added..");
        CustomOptions billableOptions = new CustomOptions();
        billableOptions.setEnabled(true);
        billableOptions.setFieldId(BILLABLE);
        // A null isBillable is sent as a null option id, meaning all records; the title and value
        // carry the shown text, such as "All".
        billableOptions.setOptionId(isBillable);
        billableOptions.setOptionTitle(timesheetType);
        billableOptions.setOptionValue(timesheetType);
        filterOptionsList.add(billableOptions);

        // Type 0 is the custom range. Each date is added only if it was picked, so choosing Custom
        // with no dates sends no date entry at all. With both dates set it sends two entries,
        // TR_SINCE and TR_UNTIL, each carrying id 0, the duration title and its yyyy-MM-dd date.
        if(trDateType == 0) {
            // custom date type..
            Log.i(TAG, "setTimesheetFilterOptionsList: this is custom date type : id >> "+trDateType+" , value >> "+trDateTypeValue);

            if(!CommonUtils.checkIsEmpty(trSince)) {
                Log.i(TAG, "setTimesheetFilterOptionsList: trSince value is not null >> "+trSince);
                CustomOptions trSinceOption = new CustomOptions();
                trSinceOption.setEnabled(true);
                trSinceOption.setFieldId(TR_SINCE);
                trSinceOption.setOptionId(trDateType);
                trSinceOption.setOptionTitle(trDateTypeValue);
                trSinceOption.setOptionValue(trSince);
                filterOptionsList.add(trSinceOption);
            }

            if(!CommonUtils.checkIsEmpty(trUntil)) {
                Log.i(TAG, "setTimesheetFilterOptionsList: trUntil value is not null >> "+trUntil);
                CustomOptions trUntilOption = new CustomOptions();
                trUntilOption.setEnabled(true);
                trUntilOption.setFieldId(TR_UNTIL);
                trUntilOption.setOptionId(trDateType);
                trUntilOption.setOptionTitle(trDateTypeValue);
                trUntilOption.setOptionValue(trUntil);
                filterOptionsList.add(trUntilOption);
            }

        } else {
            // not custom date type..
            Log.i(TAG, "setTimesheetFilterOptionsList: this is not custom date type : id >> "+trDateType+" , value >> "+trDateTypeValue);
            // A preset duration is sent as a single TR_DATE_TYPE entry whose value is its title,
            // for example id 6 with "Last 30 days".
            CustomOptions trSinceOption = new CustomOptions();
            trSinceOption.setEnabled(true);
            trSinceOption.setFieldId(TR_DATE_TYPE);
            trSinceOption.setOptionId(trDateType);
            trSinceOption.setOptionTitle(trDateTypeValue);
            trSinceOption.setOptionValue(trDateTypeValue);
            filterOptionsList.add(trSinceOption);
        }
        // set time record created by current..
        int roleId = this.roleId;
        Log.i(TAG, "setTimesheetFilterOptionsList: my records added..");

        if(roleId != Constants.ROLE_USER) {
            // add my records..
            CustomOptions myRecOptions = new CustomOptions();
            myRecOptions.setEnabled(true);
            myRecOptions.setFieldId(MY_RECORDS);
            // Checked gives id 1 with "true" as title and value, and unchecked gives id 2 with
            // "false"; initialiseValues reads the value back.
            myRecOptions.setOptionId(!myRecordsCheckBox.isChecked() ? 2 : 1);
            myRecOptions.setOptionTitle(myRecordsCheckBox.isChecked() ? "true" : "false");
            myRecOptions.setOptionValue(!myRecordsCheckBox.isChecked() ? "false" : "true");
            filterOptionsList.add(myRecOptions);

        } else {
            CustomOptions myRecOptions = new CustomOptions();
            myRecOptions.setEnabled(true);
            myRecOptions.setFieldId(SORT_BY);
            // A checked time-record button gives id 1 with TIME_RECORD_CREATED_DATE, and otherwise
            // id 2 with TICKET_CREATED_DATE; initialiseValues compares the saved value with
            // TIME_RECORD_CREATED_DATE.
            myRecOptions.setOptionId(!timesheetRdBtn.isChecked() ? 2 : 1);
            myRecOptions.setOptionValue(timesheetRdBtn.isChecked() ? TIME_RECORD_CREATED_DATE : TICKET_CREATED_DATE);
            myRecOptions.setOptionTitle(!timesheetRdBtn.isChecked() ? TICKET_CREATED_DATE : TIME_RECORD_CREATED_DATE);
            filterOptionsList.add(myRecOptions);
        }

        // validate dates and submit..
        if(filterOptionsList != null && filterOptionsList.size() > 0) {
            Log.i(TAG, "setTimesheetFilterOptionsList: filter options list is not null : size >> "+filterOptionsList.size());

            // Dates are compared only when both ends are set. Both yyyy-MM-dd strings go through
            // CommonUtils into milliseconds; equal dates pass because Date.before is false for
            // equal times. On failure a message is shown and the dialog stays open with nothing
            // reported.
            if(!CommonUtils.checkIsEmpty(trSince) && !CommonUtils.checkIsEmpty(trUntil)) {
                Log.i(TAG, "setTimesheetFilterOptionsList: trSince and trUntil is not null..");
                Date startAtDate = new Date(CommonUtils.convertDateToMilliSeconds("yyyy-MM-dd",trSince));
                Date endAtDate = new Date(CommonUtils.convertDateToMilliSeconds("yyyy-MM-dd",trUntil));

                if(endAtDate.before(startAtDate)) {
                    Log.i(TAG, "setTimesheetFilterOptionsList: endAt date is before startAt date..");
                    CommonUtils.displayDialog("please select Until date should be greater then (or) equal to Since date",getActivity());
                } else {
                    Log.i(TAG, "setTimesheetFilterOptionsList: endAt date after startAt date..");
                    if(timesheetFilterListener != null)
                        timesheetFilterListener.setTimesheetFilterOptions(filterOptionsList);
                    // The dialog closes whether or not a listener is present.
                    dismiss();
                }

            } else {
                Log.i(TAG, "setTimesheetFilterOptionsList: trSince and trUntil is null..");
                if(timesheetFilterListener != null)
                    timesheetFilterListener.setTimesheetFilterOptions(filterOptionsList);
                dismiss();
            }
        }
    }

    /**
     * Opens a DatePickerDialog seeded with today's date. "primary" and "custom" fill the since
     * side, any other value fills the until side, and "custom" then opens a second picker for the
     * until side. Each pick is shown as dd-MM-yyyy and stored as yyyy-MM-dd, which is the format
     * submit parses.
     */
    private void showCustomDatePicker(String dateType) {
        Log.i(TAG, "showCustomDatePicker: dateType >> "+dateType);
        // calender class's instance and get current date , month and year from calender
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Log.i(TAG, "onDateSet: date >> "+dayOfMonth+" , month >> "+monthOfYear+" +1 , year >> "+year);
                        // set day of month , month and year value in the text view
                        monthOfYear += 1;
                        String date = dayOfMonth+"";
                        String month = monthOfYear+"";
                        String yr = year+"";

                        // Zero padding keeps the stored string at the fixed two-digit width that
                        // the yyyy-MM-dd parse at submit expects.
                        if(dayOfMonth < 10) {
                            date = "0"+date;
                        }

                        if(monthOfYear < 10) {
                            month = "0"+month;
                        }

                        // Only single-digit years are padded, so four-digit years from the picker
                        // pass through unchanged.
                        if(year < 10) {
                            yr = "0"+yr;
                        }

                        // "custom" is the first step of the two-picker sequence started by
                        // choosing Custom, so like "primary" it sets the start date.
                        if(dateType.equals("custom") || dateType.equals("primary")) {
                            // primary date..
                            primaryDateTxtView.setText(date+"-"+month+"-"+yr);
                            trSince = yr+"-"+month+"-"+date;

                        } else {
                            // secondary..
                            secondaryDateTxtView.setText(date+"-"+month+"-"+yr);
                            trUntil = yr+"-"+month+"-"+date;
                        }

                        if(dateType.equals("custom")) {
                            // Chains the second picker, so choosing Custom collects both ends one
                            // after the other; cancelling either picker leaves that side empty.
                            showCustomDatePicker("secondary");
                        }
                    }
                }, mYear, mMonth, mDay);
        // The latest selectable moment is one second before now, so today can be picked but future
        // days cannot.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * inflate is called with attachToRoot false because the fragment machinery attaches the
     * returned view; initialiseViews needs rootView to be set first.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: filter timesheet dialog view called..");
        rootView = inflater.inflate(R.layout.dialog_view_filter_timesheet,container,false);
        initialiseViews();
        return rootView;
    }

    /**
     * Styles the dialog window each time the fragment starts: full width, height of the screen
     * height divided by 1.05, anchored to the bottom, with the background behind it dimmed and the
     * keyboard hidden. For example, a screen 2000 px tall gives 2000 / 1.05 = 1904.76, which the
     * int cast truncates to 1904.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (( CommonUtils.getDisplayMetrics(getActivity())).heightPixels / 1.05));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.top_lft_rht_outline_rounded_bg_white));
            windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    /**
     * Receives the choice from either dropdown dialog, routed by isDurationValue. A duration
     * choice updates the text, id and title: "Custom" shows and resets the range and starts the
     * chained pickers, while any other choice hides the range and clears both dates. A billable
     * choice sets the text, and its title decides isBillable.
     */
    @Override
    public void setSelectedItemsValue(String data, Integer id) {
        Log.i(TAG, "setSelectedItemsValue: method called on filter timesheet dialog view : value >> "+data+" , id >> "+id);

        if(isDurationValue) {
            // this is duration request..
            Log.i(TAG, "setSelectedItemsValue: this duration request..");
            durationTxtView.setText(data);
            // The range layout here is driven by the title "Custom", but submit decides the custom
            // case from trDateType being 0, so the duration dialog must return id 0 for Custom for
            // the picked dates to be sent.
            trDateType = id;
            trDateTypeValue = data;

            if(data.equals("Custom")) {
                // custom..
                Log.i(TAG, "setSelectedItemsValue: selected value is custom..");
                customDurationLayout.setVisibility(View.VISIBLE);
                primaryDateTxtView.setText(getString(R.string.dd_mm_yyyy_format));
                secondaryDateTxtView.setText(getString(R.string.dd_mm_yyyy_format));
                trUntil = "";
                trSince = "";
                showCustomDatePicker("custom");

            } else {
                Log.i(TAG, "setSelectedItemsValue: selected value is not custom..");
                customDurationLayout.setVisibility(View.GONE);
                // Clearing both dates keeps an earlier custom range from reaching the date-order
                // check at submit after a preset duration is chosen.
                trUntil = "";
                trSince = "";
            }

        } else {
            // this is billable request..
            Log.i(TAG, "setSelectedItemsValue: this billable request..");
            billableTxtView.setText(data);
            timesheetType = data;

            // "Billable" maps to 1 and "Non-Billable" to 2; any other title, such as "All", maps
            // to null, which submit sends as the null option id.
            if(data.equals("Billable")) {
                Log.i(TAG, "setSelectedItemsValue: selected item value is billable..");
                isBillable = 1;
            } else if(!data.equals("Non-Billable")) {
                Log.i(TAG, "setSelectedItemsValue: selected item value is all..");
                isBillable = null;
            } else {
                Log.i(TAG, "setSelectedItemsValue: selected item value is non-billable..");
                isBillable = 2;
            }
        }
    }
}
