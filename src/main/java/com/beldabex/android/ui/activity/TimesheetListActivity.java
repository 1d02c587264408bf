package com.beldabex.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.DeleteTimesheetRecord;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FeaturesDetails.TimesheetFeatures;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.TimesheetCountDetails;
import com.beldabex.android.core.model.TimesheetRecordList;
import com.beldabex.android.core.model.TimesheetRecordList.TimesheetHeaderDetails;
import com.beldabex.android.core.model.TimesheetRecordList.TimesheetRecordDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.util.SwipeToEditCallback;
import com.beldabex.android.ui.views.dialogviews.CustomOptionsDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows the timesheet records of one ticket: the total time, a billable filter, and records loaded
 * 10 per page as the list scrolls. Needs roleId and ticket_id in the intent's "bundle" extra. The
 * chosen filter arrives through SelectedItemsListener.
 */
public class TimesheetListActivity extends AppCompatActivity implements SelectedItemsListener {

    private static final String TAG = "TimesheetListActivity";
    /**
     * Alias of this, passed wherever a Context or listener is needed.
     */
    private TimesheetListActivity context = TimesheetListActivity.this;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TimesheetListAdapter timesheetListAdapter;
    private ProgressBar progressBar;
    private TextView emptyTxtView;
    private Button retryBtn;
    private View retryView;
    private List<TimesheetRecordDetails> timesheetRecordDetailsList = new ArrayList<>();
    private boolean isInitialLoad = true;
    /**
     * Starts true, so scroll paging stays off until the first page loads.
     */
    private boolean isLoadingData = true;
    /**
     * 1-based page number. pageCount holds page*10, the number of records already requested.
     */
    private int page = 1;
    private int pageCount = 0;
    private int totalCount=0;
    /**
     * Raised by every count request, so responses of older requests are ignored.
     */
    private int requestGeneration = 0;
    private TextView timeTxtView;
    private ImageView createImgView;
    private RelativeLayout overAllLayout;
    private TextView dropdownDataTxtView;
    /**
     * -1 means All. 1 and 2 are the Billable and Non-Billable ids from the dropdown options, and
     * the value is sent as the filter to both the count and the list requests.
     */
    private Integer filterValue = -1;
    private ImageView arrowImgView;
    private List<FieldOption> fieldOptionList = new ArrayList<>();
    private String requestId = "";
    private int roleId = 0;
    private boolean isRecordsCreate = false;
    private TimesheetFeatures timesheetFeatures;
    private static final String ARE_YOU_SURE_YOU_WANT_TO_DELETE_THIS_RECORD = "<font color='#000000'>Are you sure you want delete this timesheet record ?";
    private Integer teamId = null;
    private Integer agentId = null;
    private String agentName = "";
    private String teamName = "";

    // Close the activity when back clicked
    private void onBackClicked(View view){
        finish();
    }

    // CustomOptDialog is used to display the list of items present in the list
    private void showTypeOptionsFromDropdown(View view){
        // The text and the arrow open the same dialog over fieldOptionList. The activity is passed
        // in, and it implements SelectedItemsListener, whose setSelectedItemsValue applies the
        // choice.
        CustomOptionsDialogView customOptionsDialogView =
                new CustomOptionsDialogView("Choose Timesheet Type", context, fieldOptionList);
        customOptionsDialogView.show(getSupportFragmentManager(), TAG);
    }

    // CustomOptDialog is used to display the list of items present in the list
    private void showTypeOptionsFromArrow(View view){
        CustomOptionsDialogView customOptionsDialogView =
                new CustomOptionsDialogView("Choose Timesheet Type", context, fieldOptionList);
        customOptionsDialogView.show(getSupportFragmentManager(), TAG);
    }

    // Open the create timesheet screen with the current ticket, role, team and agent details
    private void openCreateTimesheet(View view){
        // Optional values are put only when set. ticket_id and roleId are always passed.
        Bundle bundle = new Bundle();
        if(!CommonUtils.checkIsEmpty(teamName))
            bundle.putString("teamName", teamName);
        if(!CommonUtils.checkIsEmpty(agentName))
            bundle.putString("agentName", agentName);
        if(agentId != null)
            bundle.putInt("agentId", agentId);
        if(teamId != null)
            bundle.putInt("teamId", teamId);
        bundle.putString("ticket_id", requestId);
        bundle.putInt("roleId", roleId);
        Intent intent = new Intent(context, CreateTimesheetActivity.class);
        intent.putExtra("bundle", bundle);
        // onActivityResult does not check request code 4037. It acts only on the result codes 497
        // and 5001.
        startActivityForResult(intent, 4037);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void deleteTimesheetRecordDetails(TimesheetRecordDetails timesheetRecordDetails, int position){
        progressBar.setVisibility(View.VISIBLE);

        // Build the delete request
        DeleteTimesheetRecord deleteTimesheetRecord = new DeleteTimesheetRecord();
        deleteTimesheetRecord.setId(timesheetRecordDetails.getId());
        // requestId must be numeric text, or Integer.parseInt throws NumberFormatException.
        // isBundleValueNull only checks that it is non-empty.
        deleteTimesheetRecord.setReferenceId(Integer.parseInt(requestId));

        BeldabexCore.getInstance().getTimesheetService().deleteTimesheetRecord(context, deleteTimesheetRecord, new Callback<Void>() {
            @Override
            public void onFailed(BeldabexException e) {
                // Stop the loader
                progressBar.setVisibility(View.GONE);

                // On 497 pass the code back and close the screen
                if(e.getErrorCode()==497){
                    // Error code 497 is handed back to the caller as the result code, and this
                    // screen closes. Every failure callback and onActivityResult repeat the same
                    // handling.
                    setResult(e.getErrorCode());
                    finish();
                }else{
                    Log.e(TAG, "onFailed: delete timesheet record details failed : msg >> "+e.getMessage()+" , code >> "+e.getErrorCode());

                    // Bring the swiped row back
                    timesheetListAdapter.notifyDataSetChanged();

                    // Display the dialog
                    com.beldabex.android.core.util.CommonUtils.displayDialog("Timesheet Record Delete Failed "+e.getMessage(), context);
                }
            }

            @Override
            public void onSuccess(Result<Void> beldabexResult) {
                // Stop the progress bar
                progressBar.setVisibility(View.GONE);

                Log.i(TAG, "onSuccess: timesheet record details deleted successfully..");

                // Show the dialog
                com.beldabex.android.core.util.CommonUtils.displayDialog("Timesheet Record Details Deleted Successfully", context);

                // Refresh the screen
                isInitialLoad = true;
                isLoadingData = true;
                page = 1;
                pageCount = 0;
                totalCount = 0;

                // Remove the items
                if(timesheetRecordDetailsList!=null && timesheetRecordDetailsList.size()>0)
                    timesheetRecordDetailsList.clear();
                timesheetListAdapter.notifyDataSetChanged();

                // Reload the count and the records
                fetchTimesheetCount();
            }
        });
    }

    // Retry option is shown when data loading fails
    private void onRetryClicked(View view){
        // Resets paging the same way as a delete or a filter change. The role-based setup runs
        // first when the feature details never loaded.
        isInitialLoad = true;
        isLoadingData = true;
        page = 1;
        pageCount = 0;
        totalCount = 0;

        // Hide the retry view
        retryView.setVisibility(View.GONE);

        // Remove the items
        if(timesheetRecordDetailsList!=null && timesheetRecordDetailsList.size()>0)
            timesheetRecordDetailsList.clear();

        // Check if the user is allowed to create records or not
        createImgView.setVisibility(!isRecordsCreate ? View.GONE : View.VISIBLE);

        // Must call again to show the data
        if(timesheetFeatures == null)
            fetchFeaturesDetails();
        else
            fetchTimesheetCount();
    }

    /**
     * Uses the feature details cached in BeldabexCore when present; otherwise it fetches and caches
     * them. Either way, initialiseFeatureDetails runs only when timesheet features exist and are
     * enabled. When they are disabled, the empty message is shown and nothing more is loaded.
     */
    private void fetchFeaturesDetails(){
        // Display message or perform respective operation based on if the features details is null r not
        if (BeldabexCore.isFeatureDetailsNull()) {
            Log.i(TAG, "fetchFeaturesDetails: feature details is null in beldabexCore..");

            // Display show loader
            progressBar.setVisibility(View.VISIBLE);

            // Fetch the features details
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, context, new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException e) {
                    // If failed then hide the loader
                    progressBar.setVisibility(View.GONE);

                    // On 497 pass the code back and close the screen
                    if(e.getErrorCode()==497){
                        setResult(e.getErrorCode());
                        finish();
                    }else{

                        Log.e(TAG, "onFailed: fetch features details failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                        // Hide the views and show the retry view
                        overAllLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        createImgView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(com.beldabex.android.core.Result<FeaturesDetails> beldabexResult) {
                    // If success then hide the loader
                    progressBar.setVisibility(View.GONE);

                    // Display message or perform respective operation based on if the features details is null r not
                    if (beldabexResult != null && beldabexResult.data != null) {
                        Log.i(TAG, "onSuccess: features details is not null..");

                        // Initialise the features details value in BeldabexCore
                        BeldabexCore.setFeaturesDetails(beldabexResult.data);

                        // Display message or perform respective operation based on if the timesheet features details is null r not or enabled or not
                        if((beldabexResult.data.getTimesheetFeatures()!= null) && beldabexResult.data.getTimesheetFeatures().isEnabled()){
                            Log.i(TAG, "onSuccess: timesheet feature details is not null and is enabled..");

                            // Get the timesheet feature details from the service
                            timesheetFeatures = new TimesheetFeatures();
                            timesheetFeatures = beldabexResult.data.getTimesheetFeatures();

                            // Set up the timesheet features details
                            initialiseFeatureDetails();
                        }else{
                            Log.i(TAG, "onSuccess: timesheet details null or is not enabled..");
                            // Hide the views
                            overAllLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            createImgView.setVisibility(View.GONE);

                            // Display the error message
                            emptyTxtView.setText("Timesheet is not enabled..");
                        }
                    } else {
                        Log.i(TAG, "onSuccess: features details is null..");

                        // Hide the views and show the retry view
                        overAllLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.GONE);
                        createImgView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            Log.i(TAG, "fetchFeaturesDetails: feature details is not null");

            // Display message or perform respective operation based on if the timesheet features details is null r not or enabled or not
            if((BeldabexCore.getFeaturesDetails().getTimesheetFeatures()!= null) && BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled()){
                Log.i(TAG, "fetchFeaturesDetails: timesheet details is not null and is enabled..");

                // Get the timesheet feature details from the service
                timesheetFeatures = new TimesheetFeatures();
                timesheetFeatures = BeldabexCore.getFeaturesDetails().getTimesheetFeatures();

                // Set up the timesheet features details
                initialiseFeatureDetails();
            }else{
                Log.i(TAG, "fetchFeaturesDetails: timesheet is null or not enabled..");

                // Hide the views
                overAllLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                emptyTxtView.setVisibility(View.VISIBLE);
                createImgView.setVisibility(View.GONE);

                // Display the error message
                emptyTxtView.setText("Timesheet is not enabled..");
            }
        }
    }

    // Fetch the timesheet records count
    private void fetchTimesheetCount(){

        Log.i(TAG, "fetchTimesheetCount: method called..");

        // Display show loader
        progressBar.setVisibility(View.VISIBLE);

        // Hide the retry and empty txt view
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);

        // The count request runs first and gates the list request. Both carry the same filter,
        // ticket id and role id.
        final int generation = ++requestGeneration;
        BeldabexCore.getInstance().getTimesheetService().fetchTimesheetCount(context, filterValue, requestId, roleId, new Callback<TimesheetCountDetails>() {
            @Override
            public void onFailed(BeldabexException e) {
                if(generation != requestGeneration)
                    return;

                // If failed then hide the loader
                progressBar.setVisibility(View.GONE);

                // On 497 pass the code back and close the screen
                if(e.getErrorCode()==497){
                    setResult(e.getErrorCode());
                    finish();
                }else{

                    Log.e(TAG, "onFailed: fetch timesheet count failed : msg >> "+e.getMessage()+" , code >> "+e.getErrorCode());

                    // Display the retry view
                    overAllLayout.setVisibility(View.GONE);
                    createImgView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(com.beldabex.android.core.Result<TimesheetCountDetails> beldabexResult) {
                if(generation != requestGeneration)
                    return;

                // If success then hide the loader
                progressBar.setVisibility(View.GONE);

                // Check if the timesheet count details is null or not
                if(beldabexResult!=null && beldabexResult.data!=null && beldabexResult.data.getTimeInMins()>0){
                    // Show the data layout
                    overAllLayout.setVisibility(View.VISIBLE);

                    // Calculate the hours and minutes
                    int hours = beldabexResult.data.getTimeInMins()/60;
                    int minutes = beldabexResult.data.getTimeInMins()%60;

                    Log.i(TAG, "onSuccess: hours >> "+hours+" , minutes >> "+minutes);

                    // Show the time txt view
                    String displayText = hours+":";
                    if(minutes<10)
                        displayText+="0"+minutes;
                    else
                        displayText+=minutes;
                    displayText+=" Hrs";

                    // Must add 0 before the hours if it is below 10
                    timeTxtView.setText(hours<10 ? ("0"+displayText) : displayText);

                    // Hide the recycler view
                    recyclerView.setVisibility(View.GONE);

                    // Fetch timesheet records list from the service
                    fetchTimesheetRecordsList();
                }else{
                    Log.i(TAG, "onSuccess: timesheet count details is null..");

                    // Display the error message
                    overAllLayout.setVisibility(View.GONE);
                    emptyTxtView.setVisibility(View.VISIBLE);
                    emptyTxtView.setText("There are no timesheet \nrecords available...");
                }
            }
        });
    }

    private void fetchTimesheetRecordsList() {

        Log.i(TAG, "fetchTimesheetRecordsList: method called..");

        // Show the loader
        progressBar.setVisibility(View.VISIBLE);

        // Hide the error view
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);

        final int generation = requestGeneration;
        // The page size 10 here must stay equal to the multiplier in onLastItemVisible, or pages
        // are skipped or requested past the end.
        BeldabexCore.getInstance().getTimesheetService().fetchTimesheetRecordList(context,
                requestId, filterValue, roleId,10, page, new Callback<TimesheetRecordList>() {

            @Override
            public void onFailed(BeldabexException e) {
                if(generation != requestGeneration)
                    return;
                // Hide the loader
                progressBar.setVisibility(View.GONE);

                // On 497 pass the code back and close the screen
                if(e.getErrorCode()==497){
                    setResult(e.getErrorCode());
                    finish();
                }else{

                    // Display the log
                    Log.e(TAG, "onFailed: fetch timesheet records failed : msg >> "+e.getMessage()+" , code >> "+e.getErrorCode());

                    // Show the error view
                    overAllLayout.setVisibility(View.GONE);
                    createImgView.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(com.beldabex.android.core.Result<TimesheetRecordList> beldabexResult) {
                if(generation != requestGeneration)
                    return;
                // Hide the loader
                progressBar.setVisibility(View.GONE);

                // Check if the list is null or not
                if(beldabexResult.data!=null && beldabexResult.data.getCount() > 0){
                    // Only this branch clears isLoadingData, which turns scroll paging back on.
                    isInitialLoad = false;
                    isLoadingData = false;

                    // Add the worked on, end at and start at values to the custom fields of each record
                    for(TimesheetRecordList.TimesheetRecordDetails timesheetRecordDetails : beldabexResult.data.getTimesheetRecordDetailsList()){

                        // An existing map is changed in place. Records without one get a new
                        // HashMap in the else branch.
                        if(timesheetRecordDetails.getCustomFieldsDetails()!=null && timesheetRecordDetails.getCustomFieldsDetails().size()>0){
                            Log.i(TAG, "onSuccess: custom field options list is not null : size >> "+timesheetRecordDetails.getCustomFieldsDetails().size());
                            if((timesheetRecordDetails.getWorkOn()!=null) && timesheetRecordDetails.getWorkOn()>0)
                                timesheetRecordDetails.getCustomFieldsDetails().put(beldabexResult.data.getTimesheetHeaderDetails()!=null &&
                                        !com.beldabex.android.core.util.CommonUtils.checkIsEmpty(beldabexResult.data.getTimesheetHeaderDetails().getWorkOn()) ?
                                        beldabexResult.data.getTimesheetHeaderDetails().getWorkOn() : "Worked on", CommonUtils.getFormattedDateOnly(timesheetRecordDetails.getWorkOn()));

                            if((timesheetRecordDetails.getEndAt()!=null) && timesheetRecordDetails.getEndAt()>0)
                                timesheetRecordDetails.getCustomFieldsDetails().put(beldabexResult.data.getTimesheetHeaderDetails()!=null &&
                                        !com.beldabex.android.core.util.CommonUtils.checkIsEmpty(beldabexResult.data.getTimesheetHeaderDetails().getEndAt()) ?
                                        beldabexResult.data.getTimesheetHeaderDetails().getEndAt() : "End at", CommonUtils.getFormattedDateWithTimeFromSeconds(timesheetRecordDetails.getEndAt()));

                            if((timesheetRecordDetails.getStartAt()!=null) && timesheetRecordDetails.getStartAt()>0)
                                timesheetRecordDetails.getCustomFieldsDetails().put(beldabexResult.data.getTimesheetHeaderDetails()!=null &&
                                        !com.beldabex.android.core.util.CommonUtils.checkIsEmpty(beldabexResult.data.getTimesheetHeaderDetails().getStartAt()) ?
                                        beldabexResult.data.getTimesheetHeaderDetails().getStartAt() : "Start at", CommonUtils.getFormattedDateWithTimeFromSeconds(timesheetRecordDetails.getStartAt()));

                        }else{
                            Map<String, Object> customFieldsDetails = new HashMap<>();
                            if((timesheetRecordDetails.getWorkOn()!=null) && timesheetRecordDetails.getWorkOn()>0)
                                customFieldsDetails.put(beldabexResult.data.getTimesheetHeaderDetails()!=null &&
                                        !com.beldabex.android.core.util.CommonUtils.checkIsEmpty(beldabexResult.data.getTimesheetHeaderDetails().getWorkOn()) ?
                                        beldabexResult.data.getTimesheetHeaderDetails().getWorkOn() : "Worked on", CommonUtils.getFormattedDateOnly(timesheetRecordDetails.getWorkOn()));

                            if((timesheetRecordDetails.getEndAt()!=null) && timesheetRecordDetails.getEndAt()>0)
                                customFieldsDetails.put(beldabexResult.data.getTimesheetHeaderDetails()!=null &&
                                        !com.beldabex.android.core.util.CommonUtils.checkIsEmpty(beldabexResult.data.getTimesheetHeaderDetails().getEndAt()) ?
                                        beldabexResult.data.getTimesheetHeaderDetails().getEndAt() : "End at", CommonUtils.getFormattedDateWithTimeFromSeconds(timesheetRecordDetails.getEndAt()));

                            if((timesheetRecordDetails.getStartAt()!=null) && timesheetRecordDetails.getStartAt()>0)
                                customFieldsDetails.put(beldabexResult.data.getTimesheetHeaderDetails()!=null &&
                                        !com.beldabex.android.core.util.CommonUtils.checkIsEmpty(beldabexResult.data.getTimesheetHeaderDetails().getStartAt()) ?
                                        beldabexResult.data.getTimesheetHeaderDetails().getStartAt() : "Start at", CommonUtils.getFormattedDateWithTimeFromSeconds(timesheetRecordDetails.getStartAt()));

                            timesheetRecordDetails.setCustomFieldsDetails(customFieldsDetails);
                        }
                    }

                    // Records are appended, so every reset path must clear this list before page 1
                    // is fetched, or old rows remain.
                    timesheetRecordDetailsList.addAll(beldabexResult.data.getTimesheetRecordDetailsList());

                    // Show the recycler view
                    recyclerView.setVisibility(View.VISIBLE);


                    // Set the total records count
                    totalCount = beldabexResult.data.getCount();
                    Log.i(TAG, "onSuccess: timesheet records list is not null : totalCount >> "+totalCount);

                    // Set this value in the list and notify that the data is set in the adapter
                    timesheetListAdapter.setAdapterDetailsList(timesheetRecordDetailsList, beldabexResult.data.getTimesheetHeaderDetails());
                }else{
                    Log.i(TAG, "onSuccess: timesheet records list is null");

                    // Hide the main view and show the empty message
                    overAllLayout.setVisibility(View.GONE);
                    emptyTxtView.setVisibility(View.VISIBLE);
                    emptyTxtView.setText("There are no timesheet \nrecords available...");
                }
            }
        });
    }

    /**
     * Decides the filter options, the create button and swipe-to-delete by roleId. Roles 1 and 4
     * can only view. Role 2 follows the agent flags of the config. Roles 3, 5 and 6 can always
     * create when config exists, with swipe governed by the helpdesk flag for 6 and the supervisor
     * flag otherwise. Any other roleId shows the unauthorised message and loads nothing.
     */
    private void initialiseFeatureDetails(){
        //  Log the roleId
        Log.i(TAG, "initialiseFeatureDetails: roleId >> "+roleId);

        // Create timesheet button component
        isRecordsCreate = false;

        // Drop down list
        fieldOptionList = new ArrayList<>();

        // Add the drop down data as All
        fieldOptionList.add(new FieldOption(-1, "All", "All"));

        // Manager or User can view the data
        if(roleId == Constants.ROLE_MANAGER || roleId == Constants.ROLE_USER){

            Log.i(TAG, "initialiseFeatureDetails: current roleId manager or user");
            // Create timesheet can't be visible
            createImgView.setVisibility(View.GONE);

            // For roles 1 and 4, the dropdown options follow the user view flags. The dropdown is
            // visible when either billable or non-billable viewing is allowed.
            if(timesheetFeatures!=null && timesheetFeatures.getConfigDetails()!=null){
                Log.i(TAG, "initialiseFeatureDetails: user or manager role timesheet feature details is not null..");

                // Check if the billable value is shown or not
                if(timesheetFeatures.getConfigDetails().isUserViewBillable()){
                    Log.i(TAG, "initialiseFeatureDetails: user billable is shown..");

                    // Drop down must show
                    dropdownDataTxtView.setVisibility(View.VISIBLE);
                    arrowImgView.setVisibility(View.VISIBLE);

                    // Add the drop down data as billable
                    fieldOptionList.add(new FieldOption(1, "Billable", "Billable"));
                }else{
                    Log.i(TAG, "initialiseFeatureDetails: user billable is not shown..");

                    // Drop down must hide
                    dropdownDataTxtView.setVisibility(View.GONE);
                    arrowImgView.setVisibility(View.GONE);
                }

                // Check if the non billable value is shown or not
                if(timesheetFeatures.getConfigDetails().isUserViewNonBillable()){
                    Log.i(TAG, "initialiseFeatureDetails: user non-billable is shown..");

                    // Drop down must show
                    dropdownDataTxtView.setVisibility(View.VISIBLE);
                    arrowImgView.setVisibility(View.VISIBLE);

                    // Add the drop down data as non billable
                    fieldOptionList.add(new FieldOption(2, "Non-Billable", "Non-Billable"));
                }else{
                    Log.i(TAG, "initialiseFeatureDetails: user non-billable is not shown..");

                    // Hide the options unless billable is shown
                    dropdownDataTxtView.setVisibility(timesheetFeatures.getConfigDetails().isUserViewBillable() ? View.VISIBLE : View.GONE);
                    arrowImgView.setVisibility(timesheetFeatures.getConfigDetails().isUserViewBillable() ? View.VISIBLE : View.GONE);
                }
            }else{
                Log.i(TAG, "initialiseFeatureDetails: user or manager role timesheet features details is null..");

                // Hide the options
                dropdownDataTxtView.setVisibility(View.GONE);
                arrowImgView.setVisibility(View.GONE);
            }

        }else if(roleId == Constants.ROLE_AGENT || roleId == Constants.ROLE_ADMIN || roleId == Constants.ROLE_SUPERVISOR || roleId == Constants.ROLE_HELPDESK){

            // Check for the role based access
            if(roleId == Constants.ROLE_AGENT){

                // Role 2 always gets all three filter options. Create and swipe depend on the
                // agent flags.
                Log.i(TAG, "initialiseFeatureDetails: current roleId is agent..");

                // Drop down must show
                dropdownDataTxtView.setVisibility(View.VISIBLE);
                arrowImgView.setVisibility(View.VISIBLE);

                // Add the drop down data as billable and non billable
                fieldOptionList.add(new FieldOption(1, "Billable", "Billable"));
                fieldOptionList.add(new FieldOption(2, "Non-Billable", "Non-Billable"));

                if(timesheetFeatures!=null && timesheetFeatures.getConfigDetails()!=null){
                    Log.i(TAG, "initialiseFeatureDetails: timesheet feature is not null");
                    // Show the options based on the access. We only check the feature details for agent
                    createImgView.setVisibility(!timesheetFeatures.getConfigDetails().isAgentCanCreate() ? View.GONE : View.VISIBLE);
                    isRecordsCreate = timesheetFeatures.getConfigDetails().isAgentCanCreate();
                    if(!timesheetFeatures.getConfigDetails().isAgentCanUpdate()){
                        Log.i(TAG, "initialiseFeatureDetails: agent can't update timesheet features..");

                        // Make the items can't be swipeable

                    }else{
                        Log.i(TAG, "initialiseFeatureDetails: agent can update timesheet features..");

                        // Make the items can be swipeable
                        setUpItemTouchHelper();
                    }
                }else{
                    Log.i(TAG, "initialiseFeatureDetails: timesheet feature is null");

                    // Create timesheet button must be hidden
                    createImgView.setVisibility(View.GONE);
                }

            }else if(roleId == Constants.ROLE_ADMIN || roleId == Constants.ROLE_SUPERVISOR || roleId == Constants.ROLE_HELPDESK){

                Log.i(TAG, "initialiseFeatureDetails: current roleId is admin or supervisor or helpdesk..");

                // Drop down must show
                dropdownDataTxtView.setVisibility(View.VISIBLE);
                arrowImgView.setVisibility(View.VISIBLE);

                // Add the drop down data as billable and non billable
                fieldOptionList.add(new FieldOption(1, "Billable", "Billable"));
                fieldOptionList.add(new FieldOption(2, "Non-Billable", "Non-Billable"));

                if(timesheetFeatures!=null && timesheetFeatures.getConfigDetails()!=null){
                    Log.i(TAG, "initialiseFeatureDetails: timesheet feature details is not null..");

                    // No create flag is read for these roles; having config is enough.
                    isRecordsCreate = true;

                    // Create timesheet button must be visible
                    createImgView.setVisibility(View.VISIBLE);

                    // Role 6 uses the helpdesk update flag, and roles 3 and 5 use the supervisor
                    // one.
                    if(roleId == Constants.ROLE_HELPDESK){
                        Log.i(TAG, "initialiseFeatureDetails: roleId is helpdesk");
                        if(!timesheetFeatures.getConfigDetails().isHelpdeskCanUpdate()){
                            Log.i(TAG, "initialiseFeatureDetails: helpdesk can't update timesheet records..");
                            // Make the items can't be swipeable
                        }else{
                            Log.i(TAG, "initialiseFeatureDetails: helpdesk can update timesheet records..");
                            // Make the items can be swipeable
                            setUpItemTouchHelper();
                        }
                    }else{
                        Log.i(TAG, "initialiseFeatureDetails: roleId is not helpdesk");
                        if(!timesheetFeatures.getConfigDetails().isSupervisorCanUpdate()){
                            Log.i(TAG, "initialiseFeatureDetails: supervisor/admin can't update timesheet records..");
                            // Make the items can't be swipeable
                        }else{
                            Log.i(TAG, "initialiseFeatureDetails: supervisor/admin can update timesheet records..");
                            // Make the items can be swipeable
                            setUpItemTouchHelper();
                        }
                    }
                }else{
                    Log.i(TAG, "initialiseFeatureDetails: timesheet feature details is null..");

                    // Create timesheet button must be hidden
                    createImgView.setVisibility(View.GONE);
                }
            }

        }else{
            Log.i(TAG, "initialiseFeatureDetails: unAuthorised roleId..");

            // Unauthorised role id. Hide the timesheet components and display the error message
            overAllLayout.setVisibility(View.GONE);
            createImgView.setVisibility(View.GONE);
            dropdownDataTxtView.setVisibility(View.GONE);
            arrowImgView.setVisibility(View.GONE);

            // Show the error message
            retryView.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText("Unauthorized Access! Please check login credentials and try again!");
            // Stops here, so neither the count nor the records are fetched for an unknown role.
            return;
        }

        // Fetch the timesheet count
        fetchTimesheetCount();

    }

    // This method is used to initialise the components
    private void initialiseViews(){
        Log.i(TAG, "initialiseViews: method called..");

        // Required fields
        toolbar = findViewById(R.id.timesheet_activity_toolbar);
        timeTxtView = findViewById(R.id.timesheet_activity_overall_time_txt_view);
        overAllLayout = findViewById(R.id.timesheet_activity_data_layout);
        retryView = findViewById(R.id.timesheet_activity_reload_layout);
        recyclerView = findViewById(R.id.timesheet_activity_recyler_view);
        progressBar = findViewById(R.id.timesheet_activity_progress_bar);
        emptyTxtView = findViewById(R.id.timesheet_activity_empty_txt_view);
        createImgView = findViewById(R.id.timesheet_activity_add_timesheet_img_view);
        dropdownDataTxtView = findViewById(R.id.timesheet_activity_dropdown_data_txt_view);
        arrowImgView = findViewById(R.id.timesheet_activity_dropdown_arrow_img_view);

        // Initialise the retry button
        retryBtn = retryView.findViewById(R.id.reload_button);

        // Toolbar related components
        Drawable backIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_back_grey);
        // SRC_IN keeps the icon's shape and fills it with the primary colour.
        backIcon.setColorFilter(new PorterDuffColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN));
        toolbar.setNavigationIcon(backIcon);
        toolbar.setTitle("Timesheet");
        toolbar.setNavigationOnClickListener(view -> onBackClicked(view));

        // Set onclick listener to drop down value
        dropdownDataTxtView.setOnClickListener(view -> showTypeOptionsFromDropdown(view));

        // Set onclick listener to arrow img view
        arrowImgView.setOnClickListener(view -> showTypeOptionsFromArrow(view));

        // Set onclick listener to create button
        createImgView.setOnClickListener(view -> openCreateTimesheet(view));

        // Continue only when the bundle values are valid
        if(!isBundleValueNull()){
            // Hide the views until the data is loaded
            emptyTxtView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            createImgView.setVisibility(View.GONE);
            // Hidden until the feature and count requests decide what to show.
            overAllLayout.setVisibility(View.GONE);

            // Required logs
            Log.i(TAG, "initialiseViews: roleId >> "+roleId + " , requestId >> "+requestId);

            // Required components
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            timesheetListAdapter = new TimesheetListAdapter();
            recyclerView.setAdapter(timesheetListAdapter);

            // timesheetListAdapter is created only in this branch, and all loading starts from
            // here.
            fetchFeaturesDetails();

        }else{
            Log.e(TAG, "initialiseViews: bundle value is null");
            // Show the loading error message
            overAllLayout.setVisibility(View.GONE);
            createImgView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getResources().getString(R.string.loading_error));
        }

        // Load the next page when the last item is visible and no load is running
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                // isLoadingData starts true and only a non-empty page clears it. No paging happens
                // before the first page arrives, after a failed or empty page, or when the bundle
                // was rejected and nothing was loaded.
                if(!isLoadingData) {
                    Log.i(TAG, "onLastItemVisible: is loading data is not called..");
                    if(totalCount>0){
                        isInitialLoad = false;
                        // Set before the request, so further last-item callbacks while this page
                        // is in flight are ignored instead of requesting the same page again.
                        isLoadingData = true;
                        // Pages hold 10 records, matching the page size passed in
                        // fetchTimesheetRecordsList. With totalCount 25, page 1 gives pageCount
                        // 10, which is below 25, so page 2 loads. Page 2 gives 20, so page 3
                        // loads. Page 3 gives 30, which is not below 25, so paging stops.
                        pageCount = page*10;
                        Log.i(TAG, "onLastItemVisible: totalCount is greater then '0' : totalCount >> "+totalCount + " , pageCount >> "+pageCount +" , page >> "+page);
                        if(pageCount < totalCount){
                            Log.i(TAG, "onLastItemVisible: pageCount is less then total count..");
                            // Increment the page value
                            page += 1;
                            // Fetch the timesheet details list
                            fetchTimesheetRecordsList();
                        }else{
                            Log.i(TAG, "onLastItemVisible: pageCount is greater then total count..");
                        }
                    }else{
                        Log.i(TAG, "onLastItemVisible: totalCount is less then '0'");
                    }
                }
                else{
                    Log.i(TAG, "onLastItemVisible: is loading data is called..");
                }
            }
        });

        // Reload the timesheet count and records on retry
        retryBtn.setOnClickListener(view -> onRetryClicked(view));
    }

    private boolean isBundleValueNull(){
        // Required values for the timesheet list
        Bundle bundle = getIntent().getBundleExtra("bundle");
        boolean isNull = true;
        if(bundle != null){
            roleId = bundle.getInt("roleId", 0);
            requestId = bundle.getString("ticket_id", "");
            // getInt defaults to 0, so teamId and agentId are never null after this.
            // openCreateTimesheet then always passes them, as 0 when absent.
            teamId = bundle.getInt("teamId", 0);
            agentId = bundle.getInt("agentId", 0);
            teamName = bundle.getString("teamName", "");
            agentName = bundle.getString("agentName", "");
            Log.i(TAG, "isBundleValueNull: roleId >> "+roleId+" , requestId >> "+requestId + " , teamName >> "+teamName +
                    " , teamId >> "+teamId + " , agentName >> "+agentName+" , agentId >> "+agentId );
            // The role id and the request id are both required
            if(roleId > 0 && !com.beldabex.android.core.util.CommonUtils.checkIsEmpty(requestId))
                isNull = false;
        }
        return isNull;
    }

    // Left swipe on an item asks to delete it
    private void setUpItemTouchHelper() {
        // Only initialiseFeatureDetails calls this, and it runs once per activity, through
        // initialiseViews or a retry before the features loaded, so a single ItemTouchHelper is
        // attached. Another call would add a second one.
        SwipeToEditCallback swipeToEditCallback = new SwipeToEditCallback(context, false) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position indexes timesheetRecordDetailsList directly. This works because the
                // adapter shows that same list.
                int position = viewHolder.getAdapterPosition();
                Log.i(TAG, "onSwiped: method called : position >> "+position);
                TimesheetRecordDetails timesheetRecordDetails = timesheetRecordDetailsList.get(position);
                // Right swipes are logged and otherwise ignored.
                if (direction == ItemTouchHelper.RIGHT) {
                    Log.i(TAG, "onSwiped: right swipe method called..");
                } else if (direction == ItemTouchHelper.LEFT) {
                    Log.i(TAG, "onSwiped: left swipe method called..");
                    // The row stays swiped away until "No" or a failed delete redraws the list, or
                    // a successful delete reloads it.
                    remove(position, timesheetRecordDetails);
                }
            }
        };
        ItemTouchHelper editItemTouchHelper = new ItemTouchHelper(swipeToEditCallback);
        editItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: requestCode >> "+requestCode+ " , resultCode >> "+resultCode);

        // On 497 pass the code back and close the screen
        if(resultCode == 497) {
            setResult(497);
            finish();
            return;
        }

        // On result code 5001 reset the filter and reload the list
        if(resultCode==5001){
            // Reset the filter
            dropdownDataTxtView.setText("All");
            filterValue = -1;

            // Reset the paging values
            isInitialLoad = true;
            isLoadingData = true;
            page = 1;
            pageCount = 0;
            totalCount = 0;

            // Remove the items
            if(timesheetRecordDetailsList!=null && timesheetRecordDetailsList.size()>0)
                timesheetRecordDetailsList.clear();

            // Hide the overall layout
            overAllLayout.setVisibility(View.GONE);

            fetchTimesheetCount();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timesheet_list);
        Log.i(TAG, "onCreate: Timesheet list activity method called..");

        initialiseViews();
    }

    // Ask for confirmation and delete the item
    @SuppressLint("NotifyDataSetChanged")
    public void remove(int position, TimesheetRecordDetails data)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Html.fromHtml(ARE_YOU_SURE_YOU_WANT_TO_DELETE_THIS_RECORD));
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // position is passed along, but the request uses only the record's id and the
                // ticket id.
                deleteTimesheetRecordDetails(data, position);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Redraws the list so the swiped row returns to its place after the delete is
                // declined.
                timesheetListAdapter.notifyDataSetChanged();
                dialog.cancel();
            }
        });

        Dialog dialog = builder.create();
        // Touching outside does not dismiss the dialog, so the row is either restored by "No" or
        // removed through the delete.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // When selected option is clicked
    @Override
    public void setSelectedItemsValue(String selectedItemTitle, Integer selectedItemId) {
        Log.i(TAG, "setSelectedItemsValue: timesheet list activity : selectedItemValue >> "+selectedItemTitle+" , selectedItemId >> "+selectedItemId);

        // Reload only when the filter changed
        if(!filterValue.equals(selectedItemId)){
            dropdownDataTxtView.setText(selectedItemTitle);
            filterValue = selectedItemId;

            // Reset the paging values
            isInitialLoad = true;
            isLoadingData = true;
            page = 1;
            pageCount = 0;
            totalCount = 0;

            // Remove the items
            if(timesheetRecordDetailsList!=null && timesheetRecordDetailsList.size()>0)
                timesheetRecordDetailsList.clear();

            // Hide the overall layout
            overAllLayout.setVisibility(View.GONE);

            fetchTimesheetCount();
        }
    }


    // Recycler view adapters
    private static class TimesheetListAdapter extends RecyclerView.Adapter{

        // Required fields
        private List<TimesheetRecordDetails> recordDetailsList = new ArrayList<>();
        private TimesheetHeaderDetails timesheetHeaderDetails = new TimesheetHeaderDetails();

        // This method is used to set the details list to the adapter
        @SuppressLint("NotifyDataSetChanged")
        public void setAdapterDetailsList(List<TimesheetRecordDetails> recordDetailsList, TimesheetHeaderDetails timesheetHeaderDetails){
            this.timesheetHeaderDetails = timesheetHeaderDetails;
            // Stores the caller's list reference rather than a copy, so later changes to that list
            // show here after the next notify.
            this.recordDetailsList = recordDetailsList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TimesheetListViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Required fields
            TimesheetListViewHolder timesheetListViewHolder = (TimesheetListViewHolder) holder;
            TimesheetRecordDetails timesheetRecordDetails = recordDetailsList.get(position);

            // Required field user or agent
            timesheetListViewHolder.agentContentLayout.setVisibility(View.VISIBLE);
            timesheetListViewHolder.userContentLayout.setVisibility(View.GONE);
            // Initials and agent name
            timesheetListViewHolder.avatarTxtView.setText(!com.beldabex.android.core.util.CommonUtils.checkIsEmpty(timesheetRecordDetails.getAgentName()) ? String.valueOf(timesheetRecordDetails.getAgentName().toUpperCase().trim().charAt(0)) : "U");
            timesheetListViewHolder.userNameTxtView.setText(!com.beldabex.android.core.util.CommonUtils.checkIsEmpty(timesheetRecordDetails.getAgentName()) ? timesheetRecordDetails.getAgentName() : "");
            timesheetListViewHolder.typeTxtView.setText(timesheetRecordDetails.isBillable() ? "Billable" : "Non-Billable");

            // Whenever we have time in timesheet details then initialise the value
            if(timesheetRecordDetails.getTimeInMins()!=null && timesheetRecordDetails.getTimeInMins()>0){
                // Required field
                timesheetListViewHolder.timeTxtView.setVisibility(View.VISIBLE);
                timesheetListViewHolder.timeTxtView.setText(CommonUtils.getHoursAndMinutes(timesheetRecordDetails.getTimeInMins())+" hrs");
            }else
                timesheetListViewHolder.timeTxtView.setVisibility(View.GONE);

            // Created at time. Hide the created at txt view if the value is null
            if(timesheetRecordDetails.getCreatedAt()!=null){
                timesheetListViewHolder.startAtTxtView.setVisibility(View.VISIBLE);
                timesheetListViewHolder.startAtTxtView.setText(CommonUtils.getFormattedDateWithTimeFromSeconds(timesheetRecordDetails.getCreatedAt()));
            }else{
                timesheetListViewHolder.startAtTxtView.setVisibility(View.GONE);
            }

            // Note value. Don't hide the value
            timesheetListViewHolder.contentTxtView.setText(timesheetRecordDetails.getNote());

            // Required field
            AtomicBoolean showHideAdditionalOptions = new AtomicBoolean(false);

            // Set down arrow image by default
            timesheetListViewHolder.hoverImgView.setImageResource(R.drawable.ic_keyboard_arrow_down);

            // Set the additional view visibility into gone
            timesheetListViewHolder.recyclerView.setVisibility(View.GONE);

            // Custom field options values
            if(timesheetRecordDetails.getCustomFieldsDetails()!=null && timesheetRecordDetails.getCustomFieldsDetails().size()>0){
                // Required fields
                Log.i(TAG, "onBindViewHolder: custom options not null : size >> "+timesheetRecordDetails.getCustomFieldsDetails().size());
                timesheetListViewHolder.overAllLayout.setVisibility(View.VISIBLE);

                // Create a new list
                List<FieldOption> additionalFieldOptionList = new ArrayList<>();
                // Rows follow the map's iteration order, which a HashMap does not fix.
                for(String key : timesheetRecordDetails.getCustomFieldsDetails().keySet()){
                    // Null or empty values are shown as "- Nil -".
                    additionalFieldOptionList.add(new FieldOption(-1, timesheetRecordDetails.getCustomFieldsDetails().get(key)!=null &&
                            !com.beldabex.android.core.util.CommonUtils.checkIsEmpty(timesheetRecordDetails.getCustomFieldsDetails().get(key).toString()) ?
                            timesheetRecordDetails.getCustomFieldsDetails().get(key).toString() : "- Nil -", fetchKeyLabel(key)));
                }

                // Hover when clicked
                timesheetListViewHolder.hoverTxtView.setOnClickListener(view -> {
                    // Here based on the clicked value we would show and hide the additional details
                    if(showHideAdditionalOptions.get()){
                        // Required fields
                        showHideAdditionalOptions.set(false);
                        timesheetListViewHolder.hoverImgView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                        timesheetListViewHolder.recyclerView.setVisibility(View.GONE);
                    }else{
                        // Required fields
                        showHideAdditionalOptions.set(true);
                        timesheetListViewHolder.hoverImgView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                        timesheetListViewHolder.recyclerView.setVisibility(View.VISIBLE);
                        // The nested list is filled only when expanding. Text and arrow clicks
                        // toggle the same state.
                        timesheetListViewHolder.additionalOptionsAdapter.setFieldOptionList(additionalFieldOptionList);
                    }
                });

                // Hover when clicked
                timesheetListViewHolder.hoverImgView.setOnClickListener(view -> {
                    // Here based on the clicked value we would show and hide the additional details
                    if(showHideAdditionalOptions.get()){
                        // Required fields
                        showHideAdditionalOptions.set(false);
                        timesheetListViewHolder.hoverImgView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                        timesheetListViewHolder.recyclerView.setVisibility(View.GONE);
                    }else{
                        // Required fields
                        showHideAdditionalOptions.set(true);
                        timesheetListViewHolder.hoverImgView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                        timesheetListViewHolder.recyclerView.setVisibility(View.VISIBLE);
                        timesheetListViewHolder.additionalOptionsAdapter.setFieldOptionList(additionalFieldOptionList);
                    }
                });

            }else{
                Log.i(TAG, "onBindViewHolder: custom options is null..");
                timesheetListViewHolder.overAllLayout.setVisibility(View.GONE);
            }
        }

        // This method is used to fetch the key label val for the additional options
        public String fetchKeyLabel(String key){
            // The fallback label is the key with underscores turned into spaces; for example,
            // "work_type" becomes "work type". A matching key in the header's custom field map
            // replaces it with the header's label.
            String keyLabel = key.replace("_", " ");
            if(timesheetHeaderDetails!=null && timesheetHeaderDetails.getCustomFieldsDetails()!=null && timesheetHeaderDetails.getCustomFieldsDetails().size()>0){
                // Based on the key get the label value
                for(String keyName : timesheetHeaderDetails.getCustomFieldsDetails().keySet()){
                    if(key.equals(keyName)){
                        keyLabel = timesheetHeaderDetails.getCustomFieldsDetails().get(keyName);
                        break;
                    }
                }
            }
            Log.i(TAG, "fetchKeyLabel: keyLabel >> "+keyLabel +" , key >> "+key);
            return keyLabel;
        }

        @Override
        public int getItemCount() {
            // Null-safe: a null list counts as empty.
            return (recordDetailsList!=null && recordDetailsList.size()>0) ? recordDetailsList.size() : 0;
        }

        // View holder
        private static class TimesheetListViewHolder extends RecyclerView.ViewHolder{

            // Required field
            private TextView avatarTxtView = itemView.findViewById(R.id.timesheet_list_items_avatar_txt_view);
            private TextView userNameTxtView = itemView.findViewById(R.id.timesheet_list_items_agent_name_txt_view);
            private TextView timeTxtView = itemView.findViewById(R.id.timesheet_list_items_time_txt_view);
            private TextView contentTxtView = itemView.findViewById(R.id.timesheet_list_items_content_txt_view);
            private TextView startAtTxtView = itemView.findViewById(R.id.timesheet_list_items_created_at_txt_view);
            private TextView typeTxtView = itemView.findViewById(R.id.timesheet_list_items_type_txt_view);
            private LinearLayout overAllLayout = itemView.findViewById(R.id.timesheet_list_items_additional_info_layout);
            private ImageView hoverImgView = itemView.findViewById(R.id.timesheet_list_items_additional_info_img_view);
            private TextView hoverTxtView = itemView.findViewById(R.id.timesheet_list_items_additional_info_txt_view);
            private RecyclerView recyclerView = itemView.findViewById(R.id.timesheet_list_items_additional_info_recycler_view);
            private AdditionalOptionsAdapter additionalOptionsAdapter;

            // User and agent content layouts
            private RelativeLayout userContentLayout = itemView.findViewById(R.id.timesheet_list_items_user_view_layout);
            private RelativeLayout agentContentLayout = itemView.findViewById(R.id.timesheet_list_items_agent_view_layout);

            /**
             * Each row holder builds its nested list and adapter once. Binds only swap the
             * adapter's data.
             */
            public TimesheetListViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.timesheet_list_items_layout, parent, false));
                recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
                recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                additionalOptionsAdapter = new AdditionalOptionsAdapter();
                recyclerView.setAdapter(additionalOptionsAdapter);
            }
        }

        // Nested recycler adapter for additional options
        public static class AdditionalOptionsAdapter extends RecyclerView.Adapter{
            // Required fields
            private List<FieldOption> fieldOptionList = new ArrayList<>();

            @SuppressLint("NotifyDataSetChanged")
            public void setFieldOptionList(List<FieldOption> fieldOptionList){
                this.fieldOptionList = fieldOptionList;
                notifyDataSetChanged();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AdditionalOptionsViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Required fields
                AdditionalOptionsViewHolder additionalOptionsViewHolder = (AdditionalOptionsViewHolder) holder;
                FieldOption fieldOption = fieldOptionList.get(position);

                // Required field
                additionalOptionsViewHolder.labelTxtView.setText(fieldOption.getOptionTitle().replace("_", " "));
                additionalOptionsViewHolder.dataTxtView.setText(fieldOption.getOptionValue());
            }

            @Override
            public int getItemCount() {
                return (fieldOptionList!=null && fieldOptionList.size()>0) ? fieldOptionList.size() : 0;
            }

            // View holder
            public static class AdditionalOptionsViewHolder extends RecyclerView.ViewHolder {
                // Required field
                private TextView labelTxtView = itemView.findViewById(R.id.additional_options_items_label_txt_view);
                private TextView dataTxtView = itemView.findViewById(R.id.additional_options_items_data_txt_view);

                public AdditionalOptionsViewHolder(ViewGroup parent) {
                    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.additional_options_items_layout, parent, false));
                }
            }

        }
    }

}
