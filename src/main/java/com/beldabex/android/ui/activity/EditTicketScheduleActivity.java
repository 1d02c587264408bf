package com.beldabex.android.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ClientDetails;
import com.beldabex.android.core.model.CompanyDetails;
import com.beldabex.android.core.model.CreateRequestDetails;
import com.beldabex.android.core.model.CreateRequestItemDetails;
import com.beldabex.android.core.model.CreateTicketSchedule;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TeamDetails;
import com.beldabex.android.core.model.TicketScheduleDetails;
import com.beldabex.android.core.model.UpdateScheduleDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.google.android.material.textfield.TextInputEditText;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This activity class provides option to edit a ticket schedule. It is the create screen with the
 * schedule loaded first: its ticket type and item start the same form, the stored values are put
 * back into the form once it is built, and submit sends an update instead of a create.
 */

public class EditTicketScheduleActivity extends CreateTicketScheduleActivity {
    private static final String TAG = EditTicketScheduleActivity.class.getSimpleName();
    private EditTicketScheduleActivity activity = EditTicketScheduleActivity.this;
    private Integer ticketScheduleId = 0;
    private TicketScheduleDetails ticketScheduleDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: edit ticket schedule activity called..");
        ((Toolbar) findViewById(R.id.create_ticket_schedule_tool_bar)).setTitle("Edit Schedule Ticket");
    }

    /**
     * Returns true when the bundle has no schedule id. The ticket type and item id that the create
     * screen checks come with the schedule, so they are checked once it is loaded.
     */
    @Override
    protected boolean isIntentDataNull() {
        Bundle mBundle = getIntent().getBundleExtra("bundle");
        if (mBundle != null) {
            ticketScheduleId = mBundle.getInt("ticket_schedule_id", 0);
        }
        Log.i(TAG, "isIntentDataNull: ticketScheduleId >> " + ticketScheduleId);
        return ticketScheduleId <= 0;
    }

    /**
     * Loads the schedule before the create screen's chain (profile, features, fields) starts, and
     * hands its ticket type and item id to that chain through the bundle. The retry view calls
     * this again, and then only the chain runs.
     */
    @Override
    public void fetchUserProfile() throws BeldabexException {
        if (ticketScheduleDetails != null) {
            super.fetchUserProfile();
            return;
        }
        final ProgressBar progressBar = findViewById(R.id.create_ticket_schedule_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketScheduleService().fetchTicketScheduleDetails(activity, ticketScheduleId, new Callback<TicketScheduleDetails>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                if (exception.getErrorCode() == 497) {
                    setResult(497);
                    finish();
                } else {
                    Log.e(TAG, "onFailed: fetch ticket schedule details failed : msg >> " + exception.getMessage());
                    reloadView();
                }
            }

            @Override
            public void onSuccess(Result<TicketScheduleDetails> result) {
                progressBar.setVisibility(View.GONE);
                if (result != null && result.data != null && result.data.getTicketData() != null) {
                    ticketScheduleDetails = result.data;
                    Bundle bundle = getIntent().getBundleExtra("bundle");
                    if (ticketScheduleDetails.getTicketData().getTicketType() != null) {
                        bundle.putInt("ticketType", ticketScheduleDetails.getTicketData().getTicketType());
                    }
                    if (ticketScheduleDetails.getTicketData().getScheduleTicketData() != null &&
                            ticketScheduleDetails.getTicketData().getScheduleTicketData().getItemId() != null) {
                        bundle.putInt("SRItemId", ticketScheduleDetails.getTicketData().getScheduleTicketData().getItemId());
                    }
                    getIntent().putExtra("bundle", bundle);
                    // the create screen's check stores ticketType and itemId for its chain
                    if (EditTicketScheduleActivity.super.isIntentDataNull()) {
                        CommonUtils.showToast(getResources().getString(R.string.loading_error), activity);
                        finish();
                    } else {
                        setAttachmentValues();
                        EditTicketScheduleActivity.super.fetchUserProfile();
                    }
                } else {
                    Log.i(TAG, "onSuccess: ticket schedule details is null..");
                    reloadView();
                }
            }
        });
    }

    @Override
    protected void loadTicketFields(List<SubmitTicketConfig> ticketConfigList) throws BeldabexException {
        super.loadTicketFields(ticketConfigList);
        setScheduleValues(ticketViewMap);
    }

    @Override
    protected void initialiseValues() {
        setChildItemsValues();
        super.initialiseValues();
        setScheduleValues(dynamicFieldDataMap);
    }

    /**
     * Gives each stored attachment its row as an upload does, and puts it in the list the ticket
     * type sends. The row stands for the file by its url, which only service requests keep, or
     * else by its id.
     */
    private void setAttachmentValues() {
        TicketScheduleDetails.ScheduleTicketData ticketData = ticketScheduleDetails.getTicketData().getScheduleTicketData();
        if (ticketData == null || ticketData.getAttachmentDetailsList() == null) {
            return;
        }
        for (CreateRequestItemDetails.AttachmentDetails attachmentDetails : ticketData.getAttachmentDetailsList()) {
            if (Constants.TICKET_TYPE_SERVICE_REQUEST.equals(ticketScheduleDetails.getTicketData().getTicketType())) {
                attachmentList.add(attachmentDetails);
                addFile(attachmentDetails.getUrl() != null ? attachmentDetails.getUrl() : String.valueOf(attachmentDetails.getId()), null, attachmentDetails);
            } else {
                CreateRequestDetails.AttachmentId attachmentId = new CreateRequestDetails.AttachmentId();
                attachmentId.setId(attachmentDetails.getId());
                tktAttachmentList.add(attachmentId);
                addFile(String.valueOf(attachmentDetails.getId()), attachmentId, null);
            }
        }
    }

    /**
     * A child item's view reads its values, quantity and ticket fields from the item's child
     * details when it is built, so each stored child gets them there first, and is ticked.
     */
    private void setChildItemsValues() {
        List<CreateRequestItemDetails.ChildItemsDetails> childItemsList = ticketScheduleDetails.getTicketData().getScheduleTicketData().getChildItemsDetailsList();
        if (childItemsList == null || serviceItemsDetails.getChildItemsDetailsList() == null) {
            return;
        }
        for (ServiceItemsDetails.ChildServiceItemsDetails child : serviceItemsDetails.getChildItemsDetailsList()) {
            for (CreateRequestItemDetails.ChildItemsDetails storedChild : childItemsList) {
                if (child.getItemId() != null && child.getItemId().equals(storedChild.getItemId())) {
                    child.setMandatory(true);
                    child.setCustomList(storedChild.getChildItemCustomList());
                    child.setQuantity(storedChild.getQuantity());
                    child.setTicketFieldDetails(storedChild.getRequestDetails());
                }
            }
        }
    }

    /**
     * Puts the stored schedule into the built form through the same calls the pickers make. The
     * type goes first, because changing it resets the date and time fields.
     */
    private void setScheduleValues(Map<SubmitTicketConfig, DynamicField> fieldsMap) {
        Log.i(TAG, "setScheduleValues: schedule details >> " + ticketScheduleDetails);
        ((TextInputEditText) findViewById(R.id.create_ticket_schedule_name_edit_txt)).setText(ticketScheduleDetails.getName());
        ((TextInputEditText) findViewById(R.id.create_ticket_schedule_desc_edit_txt)).setText(ticketScheduleDetails.getDescription());
        TicketScheduleDetails.TicketScheduleData scheduleData = ticketScheduleDetails.getTicketData().getScheduleData();
        if (scheduleData != null && scheduleData.getType() != null) {
            String[] scheduleTypes = {"", "Monthly", "Weekly", "Daily", "Advanced"};
            currentDropDown = SCHEDULE_REPORT_TYPE_DROP_DOWN;
            setSelectedItemsValue(scheduleData.getType() > 0 && scheduleData.getType() < 5 ?
                    scheduleTypes[scheduleData.getType()] : "", scheduleData.getType());
            List<Integer> daysList = scheduleData.getDaysList();
            if (scheduleData.getType() == 1 && daysList != null && daysList.size() > 0) {
                currentDropDown = SCHEDULE_DATE_DROP_DOWN;
                setSelectedItemsValue((daysList.get(0) < 10 ? "0" : "") + daysList.get(0), daysList.get(0));
            } else if (scheduleData.getType() == 2 && daysList != null && daysList.size() > 0) {
                // weekly days are 1 Sunday to 7 Saturday, as in the days dialog
                String[] weekDays = {"", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
                List<CustomOptions> daysOptionsList = new ArrayList<>();
                for (Integer day : daysList) {
                    if (day != null && day > 0 && day < 8) {
                        daysOptionsList.add(new CustomOptions(weekDays[day], weekDays[day], day, true));
                    }
                }
                currentMultiDropDown = SCHEDULE_WEEKLY_FIELD;
                setSpinnerOptionsList(daysOptionsList);
            }
            if (scheduleData.getHours() != null && scheduleData.getMinutes() != null) {
                // stored on the 24-hour clock: 0 is 12 AM, 12 is 12 PM, 15 is 3 PM
                int hours = scheduleData.getHours() % 12 == 0 ? 12 : scheduleData.getHours() % 12;
                currentDropDown = SCHEDULE_HOURS_DROP_DOWN;
                setSelectedItemsValue((hours < 10 ? "0" : "") + hours, hours);
                currentDropDown = SCHEDULE_MINUTES_DROP_DOWN;
                setSelectedItemsValue((scheduleData.getMinutes() < 10 ? "0" : "") + scheduleData.getMinutes(), scheduleData.getMinutes());
                currentDropDown = SCHEDULE_TIME_TYPE_DROP_DOWN;
                setSelectedItemsValue(scheduleData.getHours() < 12 ? "AM" : "PM", scheduleData.getHours() < 12 ? 1 : 2);
            }
            if (!CommonUtils.checkIsEmpty(scheduleData.getScheduleUntilInGMT())) {
                // the date picker writes the picked day's midnight on the device clock with a
                // literal Z, so it is read back on the same clock to show the day picked
                SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                try {
                    Date untilDate = gmtFormat.parse(scheduleData.getScheduleUntilInGMT());
                    ((TextView) findViewById(R.id.create_ticket_schedule_until_data_txt_view))
                            .setText(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(untilDate));
                    GMTUntilTime = scheduleData.getScheduleUntilInGMT();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (scheduleData.getType() == 4) {
                // the advanced type has just built the cron view; it parses the stored cron back
                ((DynamicField) findViewById(R.id.custom_cron_field_view_custom_cron_view)).setValue(scheduleData.getCronString());
            }
        }
        CreateTicketSchedule.TicketScheduleOptions scheduleOptions = ticketScheduleDetails.getTicketData().getTicketScheduleOptions();
        if (scheduleOptions != null && scheduleOptions.getId() != null) {
            String[] optionTypes = {"", "Users", "Teams", "Companies"};
            currentDropDown = SCHEDULE_FREQUENCY_DROP_DOWN;
            setSelectedItemsValue(scheduleOptions.getId() > 0 && scheduleOptions.getId() < 4 ?
                    optionTypes[scheduleOptions.getId()] : "", scheduleOptions.getId());
            ((CheckBox) findViewById(R.id.create_ticket_schedule_create_item_check_box_view))
                    .setChecked(scheduleOptions.getCreateForItems() != null && scheduleOptions.getCreateForItems());
            setScheduleOptionsValues(scheduleOptions.getId(), scheduleOptions.getValuesList());
        }
        setTicketFieldsValues(fieldsMap);
    }

    /**
     * Gives each built field its stored value: subject, description and CCs by their own keys,
     * everything else from the custom list by column id (the field type id for tickets, the field
     * id for service requests). Dropdowns are set by setDropdownValues.
     */
    private void setTicketFieldsValues(Map<SubmitTicketConfig, DynamicField> fieldsMap) {
        if (ticketScheduleDetails.getTicketData().getScheduleTicketData() == null || fieldsMap == null) {
            return;
        }
        for (Map.Entry<SubmitTicketConfig, DynamicField> entry : fieldsMap.entrySet()) {
            String value = getStoredValue(entry.getKey());
            if (entry.getValue() != null && !(entry.getValue() instanceof DynamicLinearLyout) && !CommonUtils.checkIsEmpty(value)) {
                entry.getValue().setValue(value);
            }
        }
        setDropdownValues(fieldsMap);
    }

    /**
     * Dropdowns keep no typed value, so the stored option is selected once the dropdown holds its
     * options: priority, category, requester and asset by their id, custom dropdowns by the title
     * that was sent. Location and company only narrow the requester list and are not stored, so
     * they stay unset. A dropdown the user has already set is left as it is.
     */
    private void setDropdownValues(Map<SubmitTicketConfig, DynamicField> fieldsMap) {
        TicketScheduleDetails.ScheduleTicketData ticketData = ticketScheduleDetails.getTicketData().getScheduleTicketData();
        if (ticketData == null || fieldsMap == null) {
            return;
        }
        boolean isServiceRequest = Constants.TICKET_TYPE_SERVICE_REQUEST.equals(ticketScheduleDetails.getTicketData().getTicketType());
        for (Map.Entry<SubmitTicketConfig, DynamicField> entry : fieldsMap.entrySet()) {
            if (!(entry.getValue() instanceof DynamicLinearLyout)) {
                continue;
            }
            DynamicSpinner spinner = ((DynamicLinearLyout) entry.getValue()).findViewById(R.id.custom_spinner);
            Integer typeId = entry.getKey().getFieldTypeId();
            Integer optionId = isServiceRequest || typeId == null ? null : typeId == 5 ? ticketData.getPriority() : typeId == 16 ? ticketData.getRequestType()
                    : typeId == 108 ? ticketData.getUserId() : typeId == 4 ? ticketData.getItem() : null;
            String title = "dropdown".equals(entry.getKey().getFieldType()) ? getStoredValue(entry.getKey()) : null;
            if (spinner == null || spinner.getAdapter() == null || spinner.getSelectedItemPosition() > 0 || (optionId == null && CommonUtils.checkIsEmpty(title))) {
                continue;
            }
            for (int i = 1; i < spinner.getAdapter().getCount(); i++) {
                if ((optionId != null && optionId == spinner.getAdapter().getItemId(i)) || (title != null && title.equals(spinner.getAdapter().getItem(i)))) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * The stored value of a field, as the form shows it, or null. Dates are sent as yyyy-MM-dd
     * (tickets) or milliseconds (service requests) and typed as dd-MM-yyyy.
     */
    private String getStoredValue(SubmitTicketConfig config) {
        TicketScheduleDetails.ScheduleTicketData ticketData = ticketScheduleDetails.getTicketData().getScheduleTicketData();
        boolean isServiceRequest = Constants.TICKET_TYPE_SERVICE_REQUEST.equals(ticketScheduleDetails.getTicketData().getTicketType());
        Integer columnId = isServiceRequest ? config.getFieldId() : config.getFieldTypeId();
        String value = null;
        if (columnId == null) {
            return null;
        } else if (!isServiceRequest && columnId == 1) {
            value = ticketData.getSubject();
        } else if (!isServiceRequest && columnId == 2) {
            value = ticketData.getDescription() == null ? null : ticketData.getDescription().replace("<br />", "\n");
        } else if (columnId == 137 || columnId == 8001) {
            value = ticketData.getCcs();
        } else if (isServiceRequest && columnId == 982) {
            value = ticketData.getQuantity() == null ? null : String.valueOf(ticketData.getQuantity());
        } else if (ticketData.getCustomList() != null) {
            for (CreateRequestItemDetails.Custom custom : ticketData.getCustomList()) {
                if (columnId.equals(custom.getColumnId())) {
                    value = custom.getValue() == null ? null : String.valueOf(custom.getValue());
                }
            }
            if ("date".equals(config.getFieldType()) && !CommonUtils.checkIsEmpty(value)) {
                try {
                    Date date = value.matches("\\d+") ? new Date(Long.parseLong(value)) :
                            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(value);
                    value = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Dropdown options arrive after the form is built; the stored ones are selected then.
     */
    @Override
    public void setDataList(int type, Object data, int status) {
        super.setDataList(type, data, status);
        if (ticketScheduleDetails != null) {
            setDropdownValues(ticketViewMap);
        }
    }

    /**
     * The schedule keeps only the ids of its users, teams or companies, so their names are loaded
     * with the same lists the options dialog shows, and the stored ones become the chips.
     */
    private void setScheduleOptionsValues(final Integer optionsId, final List<Integer> valuesList) {
        if (valuesList == null || valuesList.size() <= 0) {
            return;
        }
        final List<CustomOptions> optionsList = new ArrayList<>();
        if (optionsId == SCHEDULE_USER_FIELD) {
            BeldabexCore.getInstance().getUserProfileService().fetchClientList(activity, "", "", "", new Callback<List<ClientDetails>>() {
                @Override
                public void onSuccess(Result<List<ClientDetails>> result) {
                    if (result != null && result.data != null) {
                        for (ClientDetails clientDetails : result.data) {
                            if (valuesList.contains(clientDetails.getClientId())) {
                                String name = !CommonUtils.checkIsEmpty(clientDetails.getEmail()) ? clientDetails.getEmail() : clientDetails.getName();
                                optionsList.add(new CustomOptions(name, name, clientDetails.getClientId(), true));
                            }
                        }
                    }
                    setOptionsChips(optionsId, optionsList);
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    onOptionsFetchFailed(exception);
                }
            });
        } else if (optionsId == SCHEDULE_TEAM_FIELD) {
            BeldabexCore.getInstance().getTicketScheduleService().fetchScheduleTeamsList(activity, new Callback<List<TeamDetails>>() {
                @Override
                public void onSuccess(Result<List<TeamDetails>> result) {
                    if (result != null && result.data != null) {
                        for (TeamDetails teamDetails : result.data) {
                            if (valuesList.contains(teamDetails.getTeamId())) {
                                optionsList.add(new CustomOptions(teamDetails.getTeamName(), teamDetails.getTeamName(), teamDetails.getTeamId(), true));
                            }
                        }
                    }
                    setOptionsChips(optionsId, optionsList);
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    onOptionsFetchFailed(exception);
                }
            });
        } else {
            BeldabexCore.getInstance().getUserProfileService().fetchUserCompanyList("", "", activity, new Callback<List<CompanyDetails>>() {
                @Override
                public void onSuccess(Result<List<CompanyDetails>> result) {
                    if (result != null && result.data != null) {
                        for (CompanyDetails companyDetails : result.data) {
                            if (valuesList.contains(companyDetails.getId())) {
                                optionsList.add(new CustomOptions(companyDetails.getName(), companyDetails.getName(), companyDetails.getId(), true));
                            }
                        }
                    }
                    setOptionsChips(optionsId, optionsList);
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    onOptionsFetchFailed(exception);
                }
            });
        }
    }

    private void setOptionsChips(Integer optionsId, List<CustomOptions> optionsList) {
        currentMultiDropDown = optionsId;
        setSpinnerOptionsList(optionsList);
    }

    private void onOptionsFetchFailed(BeldabexException exception) {
        if (exception.getErrorCode() == 497) {
            setResult(497);
            finish();
        } else {
            Log.e(TAG, "onFailed: fetch schedule options failed : msg >> " + exception.getMessage());
        }
    }

    /**
     * Sends the form's schedule as an update of the loaded one. Ok on the success dialog returns
     * 5001, so the list reloads.
     */
    @Override
    public void createTicketSchedule(CreateTicketSchedule createTicketSchedule) {
        Log.i(TAG, "createTicketSchedule: update ticket schedule : id >> " + ticketScheduleId);
        UpdateScheduleDetails updateScheduleDetails = new UpdateScheduleDetails();
        updateScheduleDetails.setId(ticketScheduleId);
        updateScheduleDetails.setName(createTicketSchedule.getName());
        updateScheduleDetails.setDescription(createTicketSchedule.getDescription());
        updateScheduleDetails.setCreateTicketData(createTicketSchedule.getCreateTicketData());
        final ProgressBar progressBar = findViewById(R.id.create_ticket_schedule_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.disableTouch(activity);

        BeldabexCore.getInstance().getTicketScheduleService().updateTicketSchedule(activity,
                updateScheduleDetails, new Callback<ResponseMessage>() {

                    @Override
                    public void onSuccess(Result<ResponseMessage> result) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(activity);
                        if (result != null && result.data != null && !CommonUtils.checkIsEmpty(result.data.getMessage())) {
                            Log.i(TAG, "onSuccess: ticket schedule updated successfully..");
                            displayDialog("Ticket schedule updated successfully");
                        } else {
                            CommonUtils.displayDialog("Update ticket schedule failed" +
                                    " , something went wrong", activity);
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(activity);
                        if (exception.getErrorCode() == 497) {
                            setResult(exception.getErrorCode());
                            finish();
                        } else {
                            Log.e(TAG, "onFailed: update ticket schedule failed" +
                                    " , msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                            CommonUtils.displayDialog("Update ticket schedule failed " + exception.getMessage(), activity);
                        }
                    }
                });
    }
}
