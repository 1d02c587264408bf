package com.beldabex.android.ui.activity;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Screen for creating a scheduled ticket. Plan details load first, then ticket fields, and the
 * service item details fill the schedule and attachment views.
 */
public class CreateTicketScheduleActivity extends AppCompatActivity implements LoadCreateTicketData, AttachmentPickListener, SelectedItemsListener ,
        MultiOptnSpinnerListener , View.OnClickListener{


    private static final String TAG = CreateTicketScheduleActivity.class.getSimpleName();

    private TextView emptyTxtView;
 
    private PlanDetails planDetails;
    private ProgressBar progressBar;

    private List<SubmitTicketConfig> ticketFieldsListPayload;
    private Map<SubmitTicketConfig, DynamicField> ticketViewMap = new HashMap<>();
    private RelativeLayout attachmentOptionLayout;

    private boolean isVillageEnabled , isLocationFieldNeeded;
    private int currentDropDown;

    private Integer itemId , dateValue, hours , minutes;
    private String timeType;

    //Need For Schedule Views
    private TextView dateTxtView, minsTxtView, hoursTxtView, timeTypeTxtView;
    private Integer btnClickValue;
    private ServiceItemsDetails serviceItemsDetails;
    private List<CustomOptions> daysOptionsList;
    private String cronString;
    private int scheduleTypeId;
    private RelativeLayout overAllLayout;
    private View retryView;
    private final FieldOption fieldOption = new FieldOption();
    /**
     * Kept so the anonymous callbacks can pass the activity, since `this` inside them is the
     * callback.
     */
    private CreateTicketScheduleActivity activity = this;



    /**
     * Loads the item named by itemId. The progress bar stays up until either callback runs, and
     * the retry and empty views are hidden meanwhile.
     */
    private void fetchServiceItemsDetails(){
        Log.i(TAG, "fetchServiceItemsDetails: method called..");
        progressBar.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        BeldabexCore.getInstance().getSCMService().fetchServiceItemsDetails(activity, false, itemId, new Callback<ServiceItemsDetails>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                // Error code 497 closes the screen and hands the code back to the caller as the
                // result. Every other failure offers a retry.
                if(exception.getErrorCode() == 497){
                    setResult(exception.getErrorCode());
                    finish();
                }else {
                    Log.e(TAG, "onFailed: fetch service items details failed : msg >> "+exception.getMessage() + " , code >> "+exception.getErrorCode());
                    reloadView();
                }
            }

            @Override
            public void onSuccess(Result<ServiceItemsDetails> response) {
                progressBar.setVisibility(View.GONE);
                // A null response or null data is treated as a timeout and offers a retry rather
                // than showing a half-filled form.
                if(response==null || response.data==null){
                    Log.i(TAG, "onSuccess: fetch service items details failed , remote connection timeout..");
                    reloadView();
                }else{
                    Log.i(TAG, "onSuccess: request item details not null..");
                    serviceItemsDetails = response.data;
                    overAllLayout.setVisibility(View.VISIBLE);
                    // The attachment option is shown only for items that allow attachments.
                    // Schedule defaults are filled in after the layout becomes visible.
                    if(serviceItemsDetails.isAllowAttachments()){
                        attachmentOptionLayout.setVisibility(View.VISIBLE);
                    }else{
                        attachmentOptionLayout.setVisibility(View.GONE);
                    }
                    initialiseValues();
                }
            }
        });
    }

    /**
     * Runs after the plan details are known. Every returned config is copied in server order into
     * ticketFieldsListPayload before the views are built.
     */
    private void fetchTicketFields() throws BeldabexException {
        progressBar.setVisibility(View.VISIBLE);
        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        BeldabexCore.getInstance().getTicketService().fetchTicketFields(activity, false, new Callback<List<SubmitTicketConfig>>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                // Same 497 handling as the other requests, so the caller can react in one way.
                if (exception.getErrorCode() == 497) {
                    setResult(497);
                    finish();
                } else {
                    Log.e(TAG, "fetchTicketFields: onFailed : " + exception.getMessage());
                    reloadView();
                }
            }

            @Override
            public void onSuccess(Result<List<SubmitTicketConfig>> response) {
                Log.i(TAG, "fetchTicketFields: onSuccess>> response= " + response);
                progressBar.setVisibility(View.GONE);
                if (response == null) {
                    reloadView();
                    return;
                }

                    Log.i(TAG, "onSuccess: Data is Not null");
                    overAllLayout.setVisibility(View.VISIBLE);
                    ticketFieldsListPayload = new ArrayList<>();
                    for (SubmitTicketConfig c : response.data) {

                        Log.d(TAG, "onSuccess: fieldLabel: " + c.getFieldLabel()
                                + ", fieldId: " + c.getFieldTypeId()
                                + ", fieldTitle: " + c.getFieldTitle()
                                + ", fieldType: " + c.getFieldType()
                                + ", getFieldRequired: " + c.getFieldRequired()
                                + ", fieldDeleted: " + c.getFieldDelete()
                                + ", fieldDiabled: " + c.getFieldDisabled()
                                + ", isAgentOnly: " + c.getAgentOnly());

                        // Any one of these field type ids turns on the location section. Nothing
                        // here turns the flag back off, so it stays set across later loads.
                        if(c.getFieldTypeId().equals(182) || c.getFieldTypeId().equals(183) || c.getFieldTypeId().equals(184)
                        || c.getFieldTypeId().equals(185)|| c.getFieldTypeId().equals(190) || c.getFieldTypeId().equals(187)){
                            isLocationFieldNeeded = true;
                        }

                        // A field of type 187 always leaves village disabled, whatever
                        // isVillageEnabled held before.
                        if(c.getFieldTypeId().equals(187)){
                            isVillageEnabled = false;
                        }

                        Log.i(TAG, "onSuccess: " +
                                "isLocationNeeded >> "+isLocationFieldNeeded+" , isVillageEnabled >> "+isVillageEnabled);

                        ticketFieldsListPayload.add(c);
                    }

                    // Shared placeholder option with id -1. It is set up before loadTicketFields
                    // so that any drop-down built there can use it.
                    fieldOption.setOptionTitle("--- Select Option ---");
                    fieldOption.setOptionValue("--- Select Option ---");
                    fieldOption.setOptionId(-1);

                    loadTicketFields(ticketFieldsListPayload);
            }

        });
    }

    private void showTimeTypeDialog(View v) {
        // The id is kept in currentDropDown and passed to the dialog, so they both refer to the
        // same drop-down.
        currentDropDown = 878;
        DropDownOptionsDialogView optionsDialogView = new DropDownOptionsDialogView(activity, "Choose Time Type",
                currentDropDown , null, false);
        optionsDialogView.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Copies id, value and deleted flag for each choice. Deleted choices are kept, not filtered,
     * and the title is left unset.
     */
    private List<FieldOption> getChoicesList(List<ServiceItemsDetails.ServiceItemsChoicesDetails> choicesList) {
        List<FieldOption> list = new ArrayList<>();
        for (ServiceItemsDetails.ServiceItemsChoicesDetails optionsDetails : choicesList) {
            FieldOption optionObj = new FieldOption();
            optionObj.setOptionId(optionsDetails.getId());
            optionObj.setOptionValue(optionsDetails.getValue());
            optionObj.setOptionDeleted(optionsDetails.isDeleted());
            list.add(optionObj);
        }
        return list;
    }

    /**
     * Searches every fetched config. It returns the first with a matching type id, or null when
     * none matches. The type id is unboxed for the comparison.
     */
    private SubmitTicketConfig getConfigObj(int id) {
        for (SubmitTicketConfig configObj : ticketFieldsListPayload) {
            if (configObj.getFieldTypeId() == id)
                return configObj;
        }
        return null;
    }

    /**
     * Uses the plan details cached in BeldabexCore when present. Otherwise it fetches them and
     * caches them, and only then loads the ticket fields.
     */
    private void getPlanDetails() {
        Log.i(TAG, "getPlanDetails: get plan details");
        if (BeldabexCore.isPlanDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(activity, new Callback<PlanDetails>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    if(exception.getErrorCode() == 497){
                        setResult(497);
                        finish();
                    }else {
                        reloadView();
                        Log.e(TAG, "onFailed: Plan Details Fetch Failed : " + exception.getMessage());
                    }
                }

                @Override
                public void onSuccess(Result<PlanDetails> response) {
                    progressBar.setVisibility(View.GONE);
                    if(response!=null) {
                        planDetails = response.data;
                        Log.i(TAG, "onSuccess: is CC enabled >> "+response.data.isCcFollowEnabled());
                        BeldabexCore.setPlanDetails(response.data);
                        fetchTicketFields();
                    }else{
                        Log.i(TAG, "onSuccess: plan details is null , server not response");
                        reloadView();
                    }
                }
            });
        } else {
            Log.i(TAG, "getPlanDetails: plan details is not null");
            planDetails = BeldabexCore.getPlanDetails();
            fetchTicketFields();
        }
    }

    /**
     * Unlike getConfigObj, this searches only configs that already have a view in ticketViewMap.
     */
    private SubmitTicketConfig getRequestConfigObj(int fieldId){
        for(SubmitTicketConfig config : ticketViewMap.keySet()){
            if(config.getFieldTypeId() == fieldId)
                return config;
        }
        return null;
    }

    private void onDateFieldClicked(View v){
        showCustomDatePicker();
    }

    private void hideKeyboard() {
        getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    private void onSubmitClicked(View v) {
        // btnClickValue is unboxed, so it must be set before a click. A non-zero value means a
        // request is still running, and the click is ignored.
        if(btnClickValue == 0){
                if(isScheduleFieldsNull()){
                        submitRequest();
            }else {
                Log.i(TAG, "loadTicketFields: incident ticket field schedule details null");
            }
        }else{
            Log.i(TAG, "loadTicketFields: response is running , method not complete..");
        }
    }

    /**
     * Defaults the schedule to the time 10 minutes from now and clears any earlier cron string and
     * day selection.
     */
    private void initialiseDateFields() {
        Log.i(TAG, "initialiseDateFields: method called..");
        cronString = "";
        // Empties the old list in place first, so any other holder of that list also sees it
        // empty.
        if(daysOptionsList!=null && daysOptionsList.size() >0)
            daysOptionsList.clear();
        dateValue = 0;
        daysOptionsList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 10);
        Date cDate = calendar.getTime();
        // Only schedule type 1 shows a day of month. The added 10 minutes can roll the date, so
        // 23:55 on the 31st gives day 1.
        if(scheduleTypeId == 1) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd", Locale.getDefault());
            dateValue = Integer.parseInt(dateFormatter.format(cDate));
            dateTxtView.setText(String.valueOf((dateValue < 10) ? "0" + dateValue : dateValue));
        }
        // "hh" is the 12-hour clock (01–12), paired with the "a" marker below. For example, 11:55
        // becomes 12:05 PM, so hours is 12 and minutes is 5, shown as "05".
        SimpleDateFormat timeFormatter = new SimpleDateFormat("hh", Locale.getDefault());
        hours = Integer.parseInt(timeFormatter.format(cDate));
        hoursTxtView.setText(String.valueOf((hours < 10) ? "0" + hours : hours));
        timeFormatter = new SimpleDateFormat("mm", Locale.getDefault());
        minutes = Integer.parseInt(timeFormatter.format(cDate));
        minsTxtView.setText(String.valueOf((minutes < 10) ? "0" + minutes : minutes));
        timeFormatter = new SimpleDateFormat("a", Locale.getDefault());
        timeType = timeFormatter.format(cDate);
        timeTypeTxtView.setText(timeType);
        Log.i(TAG, "initialiseDateFields: days >> "+dateValue+" , hours >> "+hours+" , " +
                "minutes >> "+minutes+" , timeType >> "+timeType);
    }

}
