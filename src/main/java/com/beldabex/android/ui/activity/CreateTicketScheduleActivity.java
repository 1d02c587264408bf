package com.beldabex.android.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.beldabex.android.core.model.Attachment;
import com.beldabex.android.core.model.CreateRequestDetails;
import com.beldabex.android.core.model.CreateRequestItemDetails;
import com.beldabex.android.core.model.CreateTicketSchedule;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TicketFieldDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.CustomFieldView;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.interfaces.CustomFieldData;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import com.beldabex.android.ui.views.interfaces.TicketFieldsValue;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This activity class provides option to creation of ticket schedule((Repetition)
 *
 */

public class CreateTicketScheduleActivity extends AppCompatActivity implements LoadCreateTicketData,
        AttachmentPickListener, SelectedItemsListener, MultiOptnSpinnerListener, View.OnClickListener {
    private static final String TAG = CreateTicketScheduleActivity.class.getSimpleName();
    private final FieldOption fieldOption = new FieldOption();
    private CreateTicketScheduleActivity activity = CreateTicketScheduleActivity.this;
    private Bundle bundle = new Bundle();
    private HashMap<String, CreateRequestDetails.AttachmentId> tktAttachmentHashMap = new HashMap<>();
    private List<CreateRequestDetails.AttachmentId> tktAttachmentList = new ArrayList<>();
    private TextInputEditText scheduleNameEditText, scheduleDescEditText;
    private ImageView optionsImgView, addAttachmentImgView, optionsTypeImgView, daysDataImgView,scheduleTypeImgView, contentImgView;
    private TextView costTxtView, optionsDataTxtView, optionsTypeTxtView, daysDataTxtView, timeTypeTxtView, dateTxtView, hoursTxtView, minsTxtView,
            dateUntilTxtView, optionsLabelTxtView, dateLabelTxtView, subjectTxtView, descTxtView, dateDividerTxtView,scheduleTypeTxtView,
            emptyTxtView;
    private LinearLayout attachmentLayout, daysDropDownLayout, advanceOptionLayout, ticketFieldsLayout;
    private RelativeLayout attachmentOptionLayout, durationOptionLayout, overAllLayout, createRequestOptnLayout,
            createTicketOptnLayout;
    private Button submitButton;
    private Toolbar toolbar;
    private UserProfile userProfile;
    private PlanDetails planDetails;
    private FetchData fetchDataInstance;
    private ChipGroup optionsChipGroup, daysChipGroup;
    private View retryView;
    private Attachment imageResponse;
    private int assetsCount, roleId;
    private double supportedFileSize;
    private Set<String> supportedFiletypeList;
    private ServiceItemsDetails serviceItemsDetails;
    private DynamicFieldView ticketFieldsDynamicView, tktDynamicFieldView, advancedOpntFieldView, itemDynamicFieldView;
    private CheckBox createItemCheckBox;
    private List<SubmitTicketConfig> ticketFieldsListPayload;
    private Map<SubmitTicketConfig, DynamicField> ticketViewMap = new HashMap<>();
    private HashMap<String, String> filenames = new HashMap<>();
    private Map<ServiceItemsDetails.ChildServiceItemsDetails, CustomFieldData> customFieldDataMap = new HashMap<>();
    private FeaturesDetails featuresDetails;
    private Map<SubmitTicketConfig, DynamicField> dynamicFieldDataMap = new HashMap<>();
    private List<CreateRequestItemDetails.ChildItemsDetails> childItemsDetailsList = new ArrayList<>();
    private CustomFieldView itemCustomFieldView;
    private HashMap<String, CreateRequestItemDetails.AttachmentDetails> attachmentHashMap = new HashMap<>();
    private List<CreateRequestItemDetails.AttachmentDetails> attachmentList = new ArrayList<>();
    private List<CreateRequestItemDetails.Custom> customFieldDetailsList = new ArrayList<>();
    private int mYear, mMonth, mDay;
    private boolean isLocationFieldNeeded = false, isVillageEnabled = false;
    private long assetCatgryId = -1, assetModelId = -1, clientId = -1, prevAccountId = -1, prevAssetCatgryId = -1, prevAssetModelId = -1;
    private boolean isLocationAdded = false, isCompanyAdded = false, isAccountAdded = false,
            isAssetCatgryAdded = false, isAssetModelAdded = false, isAssetAdded = false, assetReqList = false;
    private DynamicSpinner priSpinner, catgrySpinner, locSpinner, assetCatgrySpinner, assetModelSpinner, assetsSpinner,
            compSpinner, accountSpinner;
    private ProgressBar priPrgsbar, catgryPrgsbar, locPrgsbar, assetCatgryPrgsbar, attachmentPrgsbar, assetModelPrgsbar,
            assetPrgsbar,compPrgsbar,accPrgsbar, progressBar;
    private Integer btnClickValue = 0;
    private String query = "", accQuery = "", locQuery = "", compQuery = "";
    private Integer itemId = -1, ticketType = null, dateValue = 0, hours = 0, minutes = 0;
    private DynamicField ticketDynamicField, advancedDynamicField;
    private ScrollView dynamicFieldScrollView,customFieldScrollView;
    private List<CustomOptions> spinnerOptionsList = new ArrayList<>(), daysOptionsList = new ArrayList<>();
    private int scheduleTypeId = 1, scheduleOptionsId = 1;
    private String timeType = "AM", cronString = "", GMTUntilTime = "";
    public static final int SCHEDULE_WEEKLY_FIELD = 44, SCHEDULE_ADVANCED_MONTH_DROP_DOWN = 45,
            SCHEDULE_ADVANCED_WEEKLY_DAYS_DROP_DOWN = 46, SCHEDULE_ADVANCED_DATE_DROP_DOWN = 47,
            SCHEDULE_ADVANCED_HOURS_DROP_DOWN = 48, SCHEDULE_ADVANCED_MINUTES_DROP_DOWN = 49,
            SCHEDULE_ADVANCE_OPTIONS_DROP_DOWN = 51, SCHEDULE_DATE_DROP_DOWN = 881, SCHEDULE_HOURS_DROP_DOWN = 880,
            SCHEDULE_MINUTES_DROP_DOWN = 879, SCHEDULE_TIME_TYPE_DROP_DOWN = 878, SCHEDULE_FREQUENCY_DROP_DOWN = 877,
            SCHEDULE_REPORT_TYPE_DROP_DOWN = 882, SCHEDULE_COMPANY_FIELD = 3, SCHEDULE_TEAM_FIELD = 2, SCHEDULE_USER_FIELD = 1;
    private int currentDropDown = 0, currentMultiDropDown = 1;
    private static final String IS_INVALID = "  is Invalid", IS_REQUIRED = "  is Required";


    /**
     * Runs three checks in order: custom fields, child custom fields, then schedule fields. Each
     * must return true before the payload is built. Any failure only logs and sends nothing.
     */
    private void submitSchedule(View view) {
        Log.i(TAG, "initialiseValues: on Submit method called..");
        if (isFetchCustomFields()) {
            if (isFetchChildCustomFields()) {
                if (isScheduleFieldsNull()) {
                    CreateRequestItemDetails createRequestItemDetails = new CreateRequestItemDetails();
                    boolean errorOccurredForTicketFields = false;
                    // An item with no ticket fields counts as valid and sends null ticket fields.
                    if (serviceItemsDetails.getTicketFieldsInfoList() == null || serviceItemsDetails.getTicketFieldsInfoList().size() <= 0) {
                        createRequestItemDetails.setTicketFields(null);
                        errorOccurredForTicketFields = false;
                    } else {
                        // The cast is reached only when the item has ticket fields, so
                        // ticketDynamicField must implement TicketFieldsValue by then.
                        TicketFieldsValue ticketFieldsValue = (TicketFieldsValue) ticketDynamicField;
                        Pair<Boolean, TicketFieldDetails> pair = new Pair<>(null, null);
                        pair = ticketFieldsValue.isTicketFieldsValid();
                        // A null first value is treated like false, so nothing is submitted.
                        if (pair.first != null && pair.first) {
                            createRequestItemDetails.setTicketFields(pair.second);
                            errorOccurredForTicketFields = false;
                        } else {
                            errorOccurredForTicketFields = true;
                        }
                    }
                    if (!errorOccurredForTicketFields) {
                        Integer userId = null;
                        // role ids 1 and 4 submit without a user id
                        if (userProfile != null && userProfile.getRoleId() != 1 &&
                                userProfile.getRoleId() != 4) {
                            if (userProfile != null) {
                                userId = userProfile.getUserId();
                            }
                        }
                        String ccs= "";
                        if (customFieldDetailsList != null && customFieldDetailsList.size() > 0) {
                            // The CC entry is pulled out of the custom list so it is sent only
                            // through setCcs. If no entry matches, ccs stays "".
                            for (CreateRequestItemDetails.Custom custom : customFieldDetailsList) {
                                if (custom.getColumnId().equals(CommonUtils.getCCsFields().getFieldId())) {
                                    Log.i(TAG, "initialiseValues: ccs field available..");
                                    if (!CommonUtils.checkIsEmpty(custom.getValue())) {
                                        ccs=String.valueOf(custom.getValue());
                                    }
                                    Log.i(TAG, "initialiseValues: ccs value >> " + ccs);
                                    // Removing from the list inside a for-each is only safe
                                    // because the loop breaks right after. Without the break, the
                                    // next iteration would throw ConcurrentModificationException.
                                    // Only the first matching entry is removed, and it is removed
                                    // from the member list itself.
                                    customFieldDetailsList.remove(custom);
                                    break;
                                }
                            }
                        }
                        Integer quantity = null;
                        if (customFieldDetailsList != null && customFieldDetailsList.size() > 0) {
                            for (CreateRequestItemDetails.Custom custom : customFieldDetailsList) {
                                // 982 is the column id of the quantity field
                                if (custom.getColumnId().equals(982)) {
                                    Log.i(TAG, "initialiseValues: show quantity field available..");
                                    if (!CommonUtils.checkIsEmpty(custom.getValue())) {
                                        // A value that is not a plain integer throws
                                        // NumberFormatException, which is not caught here. An
                                        // empty value leaves quantity null.
                                        quantity = Integer.parseInt(String.valueOf(custom.getValue()));
                                    }
                                    // The quantity entry is removed for the same reason as the CC
                                    // entry, and the loop must break right after for the same
                                    // reason.
                                    customFieldDetailsList.remove(custom);
                                    Log.i(TAG, "initialiseValues: quantity value >> " + quantity);
                                    break;
                                }
                            }
                        }
                        createRequestItemDetails.setCcs(ccs);
                        createRequestItemDetails.setQuantity(quantity);
                        createRequestItemDetails.setUserId(userId);
                        createRequestItemDetails.setItemId(itemId);
                        // An empty custom list is sent as null rather than as an empty list. The
                        // same applies to the child items below.
                        if (customFieldDetailsList != null && customFieldDetailsList.size() > 0) {
                            Log.i(TAG, "initialiseValues: custom field details list is not null : size >> " + customFieldDetailsList.size());
                            createRequestItemDetails.setCustomList(customFieldDetailsList);
                        } else {
                            Log.i(TAG, "initialiseValues: custom field details list is null");
                            createRequestItemDetails.setCustomList(null);
                        }
                        if (childItemsDetailsList != null && childItemsDetailsList.size() > 0) {
                            Log.i(TAG, "initialiseValues: child items details list is not null : size >> " + childItemsDetailsList.size());
                            createRequestItemDetails.setChildItemsDetailsList(childItemsDetailsList);
                        } else {
                            Log.i(TAG, "initialiseValues: child items details list is null..");
                            createRequestItemDetails.setChildItemsDetailsList(null);
                        }
                        // Attachments are set only when there is at least one. Otherwise the field
                        // keeps the default of CreateRequestItemDetails.
                        if (attachmentList != null && attachmentList.size() > 0) {
                            createRequestItemDetails.setAttachmentDetailsList(attachmentList);
                        }
                        createRequestItemDetails.setParentId(null);
                        CreateTicketSchedule createTicketSchedule = new CreateTicketSchedule();
                        createTicketSchedule.setDescription(scheduleDescEditText.getText().toString());
                        createTicketSchedule.setName(scheduleNameEditText.getText().toString());
                        CreateTicketSchedule.CreateTicketData createTicketData = new CreateTicketSchedule.CreateTicketData();
                        // The ticket type in the payload is always 2 here, whatever the ticketType
                        // field holds.
                        createTicketData.setTicketType(2);
                        createTicketData.setTicketData(createRequestItemDetails);
                        CreateTicketSchedule.TicketScheduleData ticketScheduleData = new CreateTicketSchedule.TicketScheduleData();
                        // The days list depends on scheduleTypeId. Type 2 sends the option ids of
                        // the chosen days, which may be an empty list. Type 3 sends no days list
                        // at all. Every other type, 4 included, sends the single value dateValue.
                        List<Integer> daysList = new ArrayList<>();
                        if (scheduleTypeId == 2) {
                            Log.i(TAG, "initialiseValues: schedule type is is weekly..");
                            if (daysOptionsList != null && daysOptionsList.size() > 0) {
                                Log.i(TAG, "initialiseValues: days options list is not null : size >> " + daysOptionsList.size());
                                for (CustomOptions options : daysOptionsList) {
                                    daysList.add(options.getOptionId());
                                }
                            }
                            ticketScheduleData.setDaysList(daysList);
                        } else if (scheduleTypeId != 3) {
                            Log.i(TAG, "initialiseValues: schedule type is not daily..");
                            daysList.add(dateValue);
                            ticketScheduleData.setDaysList(daysList);
                        }
                        // convert the 12-hour value to 24-hour
                        int hourInPm = hours;
                        // Worked values: 12 AM gives 0, 9 AM gives 9, 12 PM stays 12, and 3 PM
                        // gives 15. Any timeType other than "PM" is handled as AM.
                        if (timeType.equals("PM")) {
                            if (hours != 12) {
                                hourInPm = hours + 12;
                            }
                        } else if (hours == 12) {
                            hourInPm = 0;
                        }
                        Log.i(TAG, "submitRequest: hours in PM >> " + hourInPm);
                        ticketScheduleData.setHours(hourInPm);
                        // Only type 4 replaces cronString with the advanced field's value. Other
                        // types send whatever cronString already holds, which starts as "".
                        if (scheduleTypeId == 4) {
                            cronString = advancedDynamicField.getValue();
                        }
                        ticketScheduleData.setCronString(cronString);
                        ticketScheduleData.setMinutes(minutes);
                        // Neither part is zero-padded, so hour 15 and minute 5 give "15:5".
                        ticketScheduleData.setScheduleTime(hourInPm+ ":" + minutes);
                        Log.i(TAG, "initialiseValues: hours >> " + hours + " , minutes >> " + minutes +
                                " , days >> " + dateValue);
                        // Sent as held. It is "" when no end date was chosen.
                        ticketScheduleData.setScheduleUntilInGMT(GMTUntilTime);
                        ticketScheduleData.setType(scheduleTypeId);
                        createTicketData.setScheduleData(ticketScheduleData);
                        CreateTicketSchedule.TicketScheduleOptions ticketScheduleOptions =
                                new CreateTicketSchedule.TicketScheduleOptions();
                        ticketScheduleOptions.setId(scheduleOptionsId);
                        List<Integer> valuesList = new ArrayList<>();
                        // An empty or null options list sends an empty values list, not null.
                        if (spinnerOptionsList != null && spinnerOptionsList.size() > 0) {
                            Log.i(TAG, "submitRequest: ticket schedule frequency options list is not null: size >> "
                                    + spinnerOptionsList.size());
                            for (CustomOptions options : spinnerOptionsList) {
                                // Placeholder entries are recognised by their display text
                                // matching the select_option string, and their ids are left out.
                                if (!options.getOptionValue().equals(getString(R.string.select_option))) {
                                    valuesList.add(options.getOptionId());
                                }
                            }
                        } else {
                            Log.i(TAG, "submitRequest: ticket schedule frequency options list is null");
                        }
                        ticketScheduleOptions.setValuesList(valuesList);
                        createTicketData.setTicketScheduleOptions(ticketScheduleOptions);
                        createTicketSchedule.setCreateTicketData(createTicketData);
                        // Reached only when every check above has passed and the ticket fields are
                        // valid.
                        createTicketSchedule(createTicketSchedule);
                    } else {
                        Log.i(TAG, "initialiseValues: ticket fields value is required..");
                    }
                } else {
                    Log.i(TAG, "initialiseValues: schedule field details is null or empty..");
                }
            } else {
                Log.i(TAG, "initialiseValues: fetch child custom field details failed..");
            }
        } else {
            Log.i(TAG, "initialiseValues: fetch custom field details failed..");
        }
    }

}
