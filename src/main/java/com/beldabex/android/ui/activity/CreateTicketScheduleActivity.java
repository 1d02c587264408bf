/*
 * Collects a ticket template and a repeat schedule and submits them together as one
 * CreateTicketSchedule. Loading is a chain of callbacks. initialiseViews checks the launch bundle,
 * then fetchUserProfile and fetchFeaturesDetails run. After that, either getPlanDetails,
 * fetchTicketFields and loadTicketFields build the incident form, whose dependent spinners are
 * filled through refreshFields and setDataList, or fetchServiceItemsDetails and initialiseValues
 * build the service-request form. Schedule state lives in shared fields such as scheduleTypeId,
 * dateValue, hours, minutes, timeType, GMTUntilTime and the two option lists;
 * setSelectedItemsValue and setSpinnerOptionsList write them, routed by the request code stored
 * when each dialog opened. The incident path submits through onSubmitClicked and submitRequest,
 * the service-request path through submitSchedule, and both end in createTicketSchedule.
 */
package com.beldabex.android.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.Attachment;
import com.beldabex.android.core.model.CreateRequestDetails;
import com.beldabex.android.core.model.CreateRequestItemDetails;
import com.beldabex.android.core.model.CreateTicketSchedule;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FieldLevelsDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.FileProperties;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TicketFieldDetails;
import com.beldabex.android.core.model.TicketScheduleResponse;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.IntentPickFragment;
import com.beldabex.android.ui.helper.AssetCategoryImpl;
import com.beldabex.android.ui.helper.AssetImpl;
import com.beldabex.android.ui.helper.AssetModelImpl;
import com.beldabex.android.ui.helper.CategoryImpl;
import com.beldabex.android.ui.helper.ClientAccountsImpl;
import com.beldabex.android.ui.helper.CompanyImpl;
import com.beldabex.android.ui.helper.LocationImpl;
import com.beldabex.android.ui.helper.PriorityImpl;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.model.ChildRequestItemDetails;
import com.beldabex.android.ui.model.CommonItemsDetails;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.CustomFieldView;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.DynamicSpinner;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.dialogviews.MultiSelectOptnDialogView;
import com.beldabex.android.ui.views.interfaces.CustomFieldData;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.DynamicNestedField;
import com.beldabex.android.ui.views.interfaces.LocationFieldValue;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import com.beldabex.android.ui.views.interfaces.TicketFieldsValue;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import java.io.File;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * This activity class provides option to creation of ticket schedule((Repetition)
 *
 * Screen for scheduling a ticket or a service request, shown only when the ticket schedule feature
 * is enabled. ticketType must be set before fetchFeaturesDetails runs, because every branch calls
 * ticketType.equals.
 *
 * Screen for creating a scheduled ticket. Plan details load first, then ticket fields, and the
 * service item details fill the schedule and attachment views.
 *
 * Screen for creating a scheduled ticket from a service item, with custom fields, dynamic fields,
 * attachments and schedule options.
 *
 * Screen that collects a ticket's dynamic fields and a schedule, and submits them together as one
 * CreateTicketSchedule.
 *
 * Screen for building a ticket schedule. List loads come back through setDataList, single-choice
 * picks through setSelectedItemsValue, and multi-choice picks through setSpinnerOptionsList.
 */

public class CreateTicketScheduleActivity extends AppCompatActivity implements LoadCreateTicketData,
        AttachmentPickListener, SelectedItemsListener, MultiOptnSpinnerListener, View.OnClickListener {
    /**
     * Serves both as the log tag and as the fragment-manager tag for every dialog this screen
     * shows, so all dialogs share one tag.
     */
    private static final String TAG = CreateTicketScheduleActivity.class.getSimpleName();
    /**
     * Placeholder option that fetchTicketFields fills with id -1 and the "--- Select Option ---"
     * title and value before any field is built. setDataList puts this same instance at the top of
     * the priority and category adapters, so a change to it shows in both spinners.
     */
    private final FieldOption fieldOption = new FieldOption();
    /**
     * Alias of this. It is passed as the Context to services and as the callback target to dialogs
     * and fetchers, which report back through the LoadCreateTicketData, SelectedItemsListener and
     * MultiOptnSpinnerListener methods further down.
     */
    private CreateTicketScheduleActivity activity = CreateTicketScheduleActivity.this;
    private Bundle bundle = new Bundle();
    /**
     * Incident-ticket uploads keyed by the local file path. uploadFile writes this map and
     * tktAttachmentList together for the same upload.
     */
    private HashMap<String, CreateRequestDetails.AttachmentId> tktAttachmentHashMap = new HashMap<>();
    /**
     * Attachment ids sent with an incident ticket. uploadFile appends one per successful upload,
     * the close button built in addFile removes it, and submitRequest hands the whole list to
     * setAttachmentId.
     */
    protected List<CreateRequestDetails.AttachmentId> tktAttachmentList = new ArrayList<>();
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
    /**
     * Result of the most recent upload, written and read only inside the uploadFile success
     * callback to build the attachment record.
     */
    private Attachment imageResponse;
    /**
     * roleId is copied from the user profile in fetchUserProfile. It is passed to CategoryImpl and
     * to the ticket-field view, and both are built only after the profile step has run.
     */
    private int assetsCount, roleId;
    /**
     * Upper bound compared directly with File.length() in checkAttachment. It stays 0 until
     * getAttachmentFileProperties reads a stored value or fetches one.
     */
    private double supportedFileSize;
    /**
     * Extensions accepted by checkFileFormat. A null set means no list is known yet, and in that
     * case every extension is accepted.
     */
    private Set<String> supportedFiletypeList;
    /**
     * Service item stored by fetchServiceItemsDetails. initialiseValues and submitSchedule both
     * read it, so they can only run after that fetch has succeeded.
     */
    protected ServiceItemsDetails serviceItemsDetails;
    /**
     * Four containers: tktDynamicFieldView receives the incident form built by addDynamicViews,
     * itemDynamicFieldView the service item's own fields, ticketFieldsDynamicView the service
     * item's ticket fields, and advancedOpntFieldView the cron editor for the advanced schedule
     * type.
     */
    private DynamicFieldView ticketFieldsDynamicView, tktDynamicFieldView, advancedOpntFieldView, itemDynamicFieldView;
    /**
     * Shown only for incident tickets. Its checked state becomes createForItems in the
     * submitRequest payload.
     */
    private CheckBox createItemCheckBox;
    /**
     * Full config list from fetchTicketFields, in server order. getConfigObj searches it, and the
     * location field receives it to find its sub-fields.
     */
    private List<SubmitTicketConfig> ticketFieldsListPayload;
    /**
     * Incident form map from config to its widget, filled by loadTicketFields, addCustomerFields
     * and addAssetFields. As a HashMap its iteration order is not the form order, so submitRequest
     * checks fields, and reports the first failure, in hash order.
     */
    protected Map<SubmitTicketConfig, DynamicField> ticketViewMap = new HashMap<>();
    /**
     * Local path to server upload URL for both ticket types. After a schedule is created, image
     * entries in this map drive renameFile.
     */
    private HashMap<String, String> filenames = new HashMap<>();
    /**
     * Child service item to the view that edits it. initialiseValues rebuilds it and
     * isFetchChildCustomFields reads every entry.
     */
    private Map<ServiceItemsDetails.ChildServiceItemsDetails, CustomFieldData> customFieldDataMap = new HashMap<>();
    private FeaturesDetails featuresDetails;
    /**
     * Service-request map from a config to its widget. initialiseValues fills it and
     * isFetchCustomFields validates each entry.
     */
    protected Map<SubmitTicketConfig, DynamicField> dynamicFieldDataMap = new HashMap<>();
    /**
     * Emptied and rebuilt on every isFetchChildCustomFields call, so a second submit does not
     * duplicate child items.
     */
    private List<CreateRequestItemDetails.ChildItemsDetails> childItemsDetailsList = new ArrayList<>();
    private CustomFieldView itemCustomFieldView;
    /**
     * Service-request uploads keyed by local path, the counterpart of tktAttachmentHashMap for the
     * other ticket type.
     */
    private HashMap<String, CreateRequestItemDetails.AttachmentDetails> attachmentHashMap = new HashMap<>();
    /**
     * Attachment records sent with a service request. addFile's close button removes entries, and
     * submitSchedule sends the list only when it is non-empty.
     */
    protected List<CreateRequestItemDetails.AttachmentDetails> attachmentList = new ArrayList<>();
    /**
     * Built by isFetchCustomFields. submitSchedule then moves the CCs and quantity entries out of
     * it before sending the rest as custom values.
     */
    private List<CreateRequestItemDetails.Custom> customFieldDetailsList = new ArrayList<>();
    /**
     * Tomorrow's year, month and day, stored by showCustomDatePicker as the date picker's starting
     * date.
     */
    private int mYear, mMonth, mDay;
    /**
     * Set by fetchTicketFields from the field type ids in the config list and cleared on retry.
     * isLocationFieldNeeded decides whether loadTicketFields keeps field 186, and isVillageEnabled
     * changes how submitRequest validates the pincode sub-field.
     */
    private boolean isLocationFieldNeeded = false, isVillageEnabled = false;
    /**
     * Filters for the dependent list fetches, where -1 means nothing chosen. A selection higher in
     * the chain resets every id below it to -1 before refreshFields starts the next fetch.
     * prevAccountId remembers the last account so that re-picking the same account does not
     * refetch.
     */
    private long assetCatgryId = -1, assetModelId = -1, clientId = -1, prevAccountId = -1, prevAssetCatgryId = -1, prevAssetModelId = -1;
    /**
     * The first onItemSelected call after a spinner is built is absorbed: it sets that spinner's
     * flag and bumps btnClickValue instead of acting as a user pick. Later calls change the
     * filters. reloadView clears these flags so a rebuilt form absorbs its first callbacks again.
     */
    private boolean isLocationAdded = false, isCompanyAdded = false, isAccountAdded = false,
            isAssetCatgryAdded = false, isAssetModelAdded = false, isAssetAdded = false, assetReqList = false;
    /**
     * Spinners taken out of the dropdown widgets in addDynamicViews. Each stays null when its
     * field is absent from the config list, so only code reached after that field was built may
     * touch it.
     */
    private DynamicSpinner priSpinner, catgrySpinner, locSpinner, assetCatgrySpinner, assetModelSpinner, assetsSpinner,
            compSpinner, accountSpinner;
    /**
     * Progress bars beside each spinner, shown while its list loads and hidden in setDataList.
     * progressBar is the screen-wide indicator used by the network calls.
     */
    private ProgressBar priPrgsbar, catgryPrgsbar, locPrgsbar, assetCatgryPrgsbar, attachmentPrgsbar, assetModelPrgsbar,
            assetPrgsbar,compPrgsbar,accPrgsbar, progressBar;
    /**
     * Counter of outstanding spinner work. Building priority and category, each first selection
     * and every refreshFields call raise it, and setDataList lowers it per list received.
     * onSubmitClicked refuses to submit unless it is zero. Example: priority adds 1 when built and
     * subtracts 1 when its list arrives, ending at 0.
     */
    private Integer btnClickValue = 0;
    /**
     * Text filters for the fetchers. locQuery and compQuery hold the chosen location and company
     * ids as strings, so id 12 becomes "12"; empty means no filter has been chosen yet.
     */
    private String query = "", accQuery = "", locQuery = "", compQuery = "";
    /**
     * itemId and ticketType come from the launching bundle in isIntentDataNull, and ticketType is
     * null until then. dateValue is the day of month used by monthly and advanced schedules, and
     * hours holds a 12-hour clock value that the submit methods convert with timeType.
     */
    private Integer itemId = -1, ticketType = null, dateValue = 0, hours = 0, minutes = 0;
    /**
     * ticketDynamicField comes from addTicketFieldView in initialiseValues. advancedDynamicField
     * is created only when the advanced schedule type is picked, and both submit paths read it
     * only for that type.
     */
    private DynamicField ticketDynamicField, advancedDynamicField;
    /**
     * Scroll containers for the service item's own fields and for its child items, shown or hidden
     * by initialiseValues.
     */
    private ScrollView dynamicFieldScrollView,customFieldScrollView;
    /**
     * spinnerOptionsList holds the picked schedule targets for the current frequency type.
     * daysOptionsList holds the weekday picks, or a single entry for the monthly date.
     * setSpinnerOptionsList replaces both wholesale, and chip close buttons trim them.
     */
    private List<CustomOptions> spinnerOptionsList = new ArrayList<>(), daysOptionsList = new ArrayList<>();
    /**
     * scheduleTypeId is 1 monthly, 2 weekly, 3 daily or 4 advanced. It starts at 1, so picking
     * monthly first counts as no change.
     */
    private int scheduleTypeId = 1, scheduleOptionsId = 1;
    /**
     * timeType must read exactly "AM" or "PM", since both submit paths treat anything but "PM" as
     * AM. cronString is filled only for the advanced type. GMTUntilTime stays empty until a date
     * is picked, and isScheduleFieldsNull rejects it while empty.
     */
    protected String timeType = "AM", cronString = "", GMTUntilTime = "";
    /**
     * Request codes. The single-choice ones go into currentDropDown and the weekday code into
     * currentMultiDropDown before a dialog opens, and the callbacks switch on them. The last three
     * are compared with scheduleOptionsId to word the missing-targets message.
     */
    public static final int SCHEDULE_WEEKLY_FIELD = 44, SCHEDULE_ADVANCED_MONTH_DROP_DOWN = 45,
            SCHEDULE_ADVANCED_WEEKLY_DAYS_DROP_DOWN = 46, SCHEDULE_ADVANCED_DATE_DROP_DOWN = 47,
            SCHEDULE_ADVANCED_HOURS_DROP_DOWN = 48, SCHEDULE_ADVANCED_MINUTES_DROP_DOWN = 49,
            SCHEDULE_ADVANCE_OPTIONS_DROP_DOWN = 51, SCHEDULE_DATE_DROP_DOWN = 881, SCHEDULE_HOURS_DROP_DOWN = 880,
            SCHEDULE_MINUTES_DROP_DOWN = 879, SCHEDULE_TIME_TYPE_DROP_DOWN = 878, SCHEDULE_FREQUENCY_DROP_DOWN = 877,
            SCHEDULE_REPORT_TYPE_DROP_DOWN = 882, SCHEDULE_COMPANY_FIELD = 3, SCHEDULE_TEAM_FIELD = 2, SCHEDULE_USER_FIELD = 1;
    // Which single / multi option drop down is currently open
    protected int currentDropDown = 0, currentMultiDropDown = 1;
    private static final String IS_INVALID = "  is Invalid", IS_REQUIRED = "  is Required";


    private void submitSchedule(View view) {
        // Service-request submit, bound to the button by initialiseValues. The three checks run in
        // order and each shows its own dialog, so a failure here only logs. isFetchCustomFields
        // rebuilds customFieldDetailsList, isFetchChildCustomFields rebuilds
        // childItemsDetailsList, and isScheduleFieldsNull returns true when every schedule field
        // is filled.
        Log.i(TAG, "initialiseValues: on Submit method called..");
        if (isFetchCustomFields()) {
            if (isFetchChildCustomFields()) {
                if (isScheduleFieldsNull()) {
                    CreateRequestItemDetails createRequestItemDetails = new CreateRequestItemDetails();
                    boolean errorOccurredForTicketFields = false;
                    // The ticket fields are checked only when the service item declares some.
                    // initialiseValues built ticketDynamicField under the same condition, which
                    // keeps the cast below valid.
                    if (serviceItemsDetails.getTicketFieldsInfoList() == null || serviceItemsDetails.getTicketFieldsInfoList().size() <= 0) {
                        createRequestItemDetails.setTicketFields(null);
                        errorOccurredForTicketFields = false;
                    } else {
                        TicketFieldsValue ticketFieldsValue = (TicketFieldsValue) ticketDynamicField;
                        Pair<Boolean, TicketFieldDetails> pair = new Pair<>(null, null);
                        pair = ticketFieldsValue.isTicketFieldsValid();
                        // A null first element counts as a failed check, so the error flag stays
                        // true and nothing is sent.
                        if (pair.first != null && pair.first) {
                            createRequestItemDetails.setTicketFields(pair.second);
                            errorOccurredForTicketFields = false;
                        } else {
                            errorOccurredForTicketFields = true;
                        }
                    }
                    if (!errorOccurredForTicketFields) {
                        // With no profile, or with a role equal to ROLE_USER or ROLE_MANAGER,
                        // userId stays null.
                        Integer userId = null;
                        // role ids 1 and 4 submit without a user id
                        if (userProfile != null && userProfile.getRoleId() != Constants.ROLE_USER &&
                                userProfile.getRoleId() != Constants.ROLE_MANAGER) {
                            if (userProfile != null) {
                                userId = userProfile.getUserId();
                            }
                        }
                        // ccs defaults to "", so the payload carries an empty string rather than
                        // null when no CCs were entered.
                        String ccs= "";
                        if (customFieldDetailsList != null && customFieldDetailsList.size() > 0) {
                            // The CCs entry, matched by the column id of CommonUtils.getCCsFields,
                            // is moved out of the custom list into its own field. Breaking right
                            // after remove stops the for-each iterator from advancing over a
                            // changed list, which would throw ConcurrentModificationException.
                            for (CreateRequestItemDetails.Custom custom : customFieldDetailsList) {
                                if (custom.getColumnId().equals(CommonUtils.getCCsFields().getFieldId())) {
                                    Log.i(TAG, "initialiseValues: ccs field available..");
                                    if (!CommonUtils.checkIsEmpty(custom.getValue())) {
                                        ccs=String.valueOf(custom.getValue());
                                    }
                                    Log.i(TAG, "initialiseValues: ccs value >> " + ccs);
                                    customFieldDetailsList.remove(custom);
                                    break;
                                }
                            }
                        }
                        Integer quantity = null;
                        if (customFieldDetailsList != null && customFieldDetailsList.size() > 0) {
                            // Same move for the quantity entry. Its value goes through
                            // Integer.parseInt, so it must be a whole-number string: "3" gives
                            // quantity 3, and an empty value leaves quantity null.
                            for (CreateRequestItemDetails.Custom custom : customFieldDetailsList) {
                                // 982 is the column id of the quantity field
                                if (custom.getColumnId().equals(982)) {
                                    Log.i(TAG, "initialiseValues: show quantity field available..");
                                    if (!CommonUtils.checkIsEmpty(custom.getValue())) {
                                        quantity = Integer.parseInt(String.valueOf(custom.getValue()));
                                    }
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
                        // Empty lists are sent as null rather than as empty lists, and so are the
                        // child items below.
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
                        // With no attachments the attachment list is simply left unset on the
                        // payload.
                        if (attachmentList != null && attachmentList.size() > 0) {
                            createRequestItemDetails.setAttachmentDetailsList(attachmentList);
                        }
                        createRequestItemDetails.setParentId(null);
                        CreateTicketSchedule createTicketSchedule = new CreateTicketSchedule();
                        createTicketSchedule.setDescription(scheduleDescEditText.getText().toString());
                        createTicketSchedule.setName(scheduleNameEditText.getText().toString());
                        CreateTicketSchedule.CreateTicketData createTicketData = new CreateTicketSchedule.CreateTicketData();
                        // This path always sends ticket type 2 with a CreateRequestItemDetails
                        // payload, while submitRequest sends 1 with a CreateRequestDetails
                        // payload.
                        createTicketData.setTicketType(2);
                        createTicketData.setTicketData(createRequestItemDetails);
                        CreateTicketSchedule.TicketScheduleData ticketScheduleData = new CreateTicketSchedule.TicketScheduleData();
                        List<Integer> daysList = new ArrayList<>();
                        // Day list by schedule type: weekly sends every picked weekday id, daily
                        // sends no list, and monthly and advanced send dateValue alone. Example:
                        // monthly with dateValue 15 sends [15], and weekly with no picks sends [].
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
                        // Trace: hours 7 with "PM" gives 19, hours 12 with "PM" stays 12, and
                        // hours 12 with "AM" gives 0. Unlike submitRequest, this path keeps the
                        // picked hour and minutes for the advanced type as well.
                        if (timeType.equals("PM")) {
                            if (hours != 12) {
                                hourInPm = hours + 12;
                            }
                        } else if (hours == 12) {
                            hourInPm = 0;
                        }
                        Log.i(TAG, "submitRequest: hours in PM >> " + hourInPm);
                        ticketScheduleData.setHours(hourInPm);
                        // advancedDynamicField exists only after the advanced type was chosen, and
                        // scheduleTypeId becomes 4 only in that same step.
                        if (scheduleTypeId == 4) {
                            cronString = advancedDynamicField.getValue();
                        }
                        ticketScheduleData.setCronString(cronString);
                        ticketScheduleData.setMinutes(minutes);
                        // Neither part is zero-padded: hourInPm 9 and minutes 5 give "9:5".
                        ticketScheduleData.setScheduleTime(hourInPm+ ":" + minutes);
                        Log.i(TAG, "initialiseValues: hours >> " + hours + " , minutes >> " + minutes +
                                " , days >> " + dateValue);
                        ticketScheduleData.setScheduleUntilInGMT(GMTUntilTime);
                        ticketScheduleData.setType(scheduleTypeId);
                        createTicketData.setScheduleData(ticketScheduleData);
                        CreateTicketSchedule.TicketScheduleOptions ticketScheduleOptions =
                                new CreateTicketSchedule.TicketScheduleOptions();
                        // scheduleOptionsId tells the server which kind of target the ids in
                        // valuesList belong to.
                        ticketScheduleOptions.setId(scheduleOptionsId);
                        List<Integer> valuesList = new ArrayList<>();
                        if (spinnerOptionsList != null && spinnerOptionsList.size() > 0) {
                            Log.i(TAG, "submitRequest: ticket schedule frequency options list is not null: size >> "
                                    + spinnerOptionsList.size());
                            for (CustomOptions options : spinnerOptionsList) {
                                // Options whose value equals the select_option string are
                                // placeholders and are left out of the ids sent.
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

    private void removeChipView(boolean isDays, CustomOptions fields, View chipView, View view) {
        // Drops one picked option. It removes the option from the matching list and its chip from
        // the group, and when the list becomes empty it swaps the chip group back for the
        // placeholder text. isDays picks the weekday list and group, otherwise the schedule-target
        // ones. The removal changes the very list object that setSpinnerOptionsList stored.
        if (isDays) {
            daysOptionsList.remove(fields);
            daysChipGroup.removeView(chipView);
            if (daysOptionsList == null || daysOptionsList.size() <= 0) {
                Log.i(TAG, "addChipView: spinner options list is null..");
                daysChipGroup.setVisibility(View.GONE);
                daysDataTxtView.setVisibility(View.VISIBLE);
            }else{
                Log.i(TAG, "addChipView: onRemove days chips options list is not null : size >> " + daysOptionsList.size());
            }
        } else {
            spinnerOptionsList.remove(fields);
            optionsChipGroup.removeView(chipView);
            if (spinnerOptionsList == null || spinnerOptionsList.size() <= 0) {
                Log.i(TAG, "addChipView: spinner options list is null..");
                optionsChipGroup.setVisibility(View.GONE);
                optionsDataTxtView.setVisibility(View.VISIBLE);
            }else{
                Log.i(TAG, "addChipView: onRemove onBehalf chips options list is not null : size >> " + spinnerOptionsList.size());
            }
        }
    }

    private View addChipView(CustomOptions fields, boolean isDays) {
        // Inflates one removable chip for the option. The close icon's listener captures the
        // option and isDays, so a later tap removes exactly this option from the list it came
        // from. The caller adds the returned chip to its group.
        Log.i(TAG, "addChipView: chip value :name >> " + fields.getOptionTitle() + " , id >> " + fields.getOptionId() + " , isDaysRequest >> " + isDays);
        View chipView = LayoutInflater.from(activity).inflate(R.layout.custom_choices_layout_view, null, false);
        TextView labelTxtView = chipView.findViewById(R.id.custom_choices_label_txt_view);
        ImageView closeImgView = chipView.findViewById(R.id.custom_choices_close_img_view);
        labelTxtView.setText(fields.getOptionTitle());
        closeImgView.setVisibility(View.VISIBLE);
        closeImgView.setOnClickListener(view -> removeChipView(isDays,fields,chipView,view));
        return chipView;
    }


    private void addCustomerFields() throws BeldabexException {
        // Builds the group labelled choose_user from the configs with type ids 72, 73 and 108, in
        // that order, skipping any the config list lacks. loadTicketFields calls this on reaching
        // 108 and skips 72 and 73 themselves, so the three appear together where 108 sits, and 72
        // and 73 get views only here. Each addDynamicViews call also starts that spinner's list
        // fetch.
        tktDynamicFieldView.addFieldLabel(getResources().getString(R.string.choose_user));
        SubmitTicketConfig primaryContactName = getConfigObj(72);
        if (primaryContactName != null)
            ticketViewMap.put(primaryContactName, addDynamicViews(primaryContactName));

        SubmitTicketConfig primaryContactEmail = getConfigObj(73);
        if (primaryContactEmail != null) {
            DynamicField nameDynamicField = addDynamicViews(primaryContactEmail);
            ticketViewMap.put(primaryContactEmail, nameDynamicField);
        }
        SubmitTicketConfig defaultCCs = getConfigObj(108);
        if (defaultCCs != null) {
            ticketViewMap.put(defaultCCs, addDynamicViews(defaultCCs));
        }
        tktDynamicFieldView.addFieldDivider();
    }

    private void addAssetFields() throws BeldabexException {
        // Same pattern for 101, 107 and 4, called when loadTicketFields reaches 4. 101 and 107 get
        // views only through this method, and each call starts its list fetch.
        tktDynamicFieldView.addFieldLabel(getResources().getString(R.string.choose_option));
        SubmitTicketConfig config = getConfigObj(101);
        if (config != null) {
            DynamicField nameDynamicField = addDynamicViews(config);
            ticketViewMap.put(config, nameDynamicField);
        }
        SubmitTicketConfig tktType = getConfigObj(107);
        if (tktType != null) {
            DynamicField dynamicField = addDynamicViews(tktType);
            ticketViewMap.put(tktType, dynamicField);
        }
        SubmitTicketConfig product = getConfigObj(4);
        if (product != null) {
            DynamicField dynamicField = addDynamicViews(product);
            ticketViewMap.put(product, dynamicField);
        }
        tktDynamicFieldView.addFieldDivider();
    }

    /**
     * add dynamic views with form config type
     *
     * @param config config details per field
     * @return returns DynamicField instance
     */
    private DynamicField addDynamicFieldsViews(SubmitTicketConfig config) {
        // Service-request counterpart of addDynamicViews. It chooses the widget by field type
        // alone, adds it to itemDynamicFieldView and returns null for any type not listed. A
        // divider is added even then, so an unknown type still leaves a divider in the layout.
        DynamicField field = null;
        Log.i(TAG, "addDynamicFieldsViews: type >> " + config.getFieldType());
        switch (config.getFieldType()) {
            case "froala":
            case "textarea":
            case "paragraph":
                field = itemDynamicFieldView.addTextArea(config, activity);
                break;
            case "number":
            case "textfield":
            case "text":
            case "decimal":
                field = itemDynamicFieldView.addTextField(config, activity);
                break;
            case "requester_email":
                field = itemDynamicFieldView.addRequesterField(config, activity, getSupportFragmentManager(), userProfile);
                break;
            case "default_ccs":
                field = itemDynamicFieldView.addCCsLayoutItems(config, getSupportFragmentManager(), activity);
                break;
            // Options arrive with the config on this path, so the dropdown's loading indicator is
            // hidden at once; no fetch will hide it later.
            case "dropdown":
                field = itemDynamicFieldView.addDropdownList(config, activity , getSupportFragmentManager());
                if (field!= null){
                    ((DynamicLinearLyout)field).findViewById(R.id.spnr_prgsbar).setVisibility(View.GONE);
                }
                break;
            case "date":
                field = itemDynamicFieldView.addDateField(config);
                break;
            case "agree":
                field = itemDynamicFieldView.addAgreeField(config, this);
                break;
            case "email":
                field = itemDynamicFieldView.addEmailField(config, activity);
                break;
            case "radio":
                field = itemDynamicFieldView.addRadioField(config);
                break;
            case "nested_field":
                Log.i(TAG, "addDynamicViews: case NESTEDFIELD");
                field = itemDynamicFieldView.addNestedField(config, getSupportFragmentManager(), activity,false);
                break;
            case "checkbox":
                field = itemDynamicFieldView.addCheckbox(config);
                break;
        }
        itemDynamicFieldView.addFieldDivider();
        return field;
    }

    protected void addFile(final String filepath, final CreateRequestDetails.AttachmentId attachment, final CreateRequestItemDetails.AttachmentDetails attachmentDetails) {
        // Adds a preview row for an uploaded file. Exactly one of attachment and attachmentDetails
        // is non-null, matching ticketType, and the close listener removes that one from its list.
        Log.i(TAG, "addFile: ticketType >> "+ticketType);
        if (filepath != null) {
            // The extension is read from the file URI, so a path ending in scan.pdf gives "pdf".
            // It chooses the fallback icon when the file is not an image.
            final String fileType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile((new File(filepath))).toString());
            Log.i(TAG, "addFile:" + "fileType==>  " + fileType + ", " + "filepath= " + filepath);
            // decodeFile returns null for files it cannot decode as images, which selects the icon
            // branch below.
            Bitmap myBitmap = BitmapFactory.decodeFile(filepath);
            final View fileUpload = LayoutInflater.from(activity).inflate(R.layout.attachment_image, null, false);
            attachmentLayout.addView(fileUpload);
            ImageView iconImageView = fileUpload.findViewById(R.id.stateImage1);
            ImageView close = fileUpload.findViewById(R.id.close);
            // The tag marks the close icon as bound to a file, and the listener ignores taps on an
            // icon without one.
            close.setTag(filepath);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (view.getTag() != null) {
                        Log.i(TAG, "onClick:before : attachmentSize >> "+ tktAttachmentList.size());
                        // The row is hidden first, then the record is dropped from the list used
                        // by this ticket type, then the row is detached from its container, which
                        // sits two parents above the icon.
                        fileUpload.setVisibility(View.GONE);
                        if (ticketType.equals(Constants.TICKET_TYPE_SERVICE_REQUEST)) {
                            attachmentList.remove(attachmentDetails);
                        } else {
                            tktAttachmentList.remove(attachment);
                        }
                        ViewGroup viewGroup = (ViewGroup) view.getParent().getParent();
                        viewGroup.removeView((ViewGroup) view.getParent());
                    } else {
                        Log.i(TAG, "onClick: tag associated with the imageview is null.");
                    }
                }
            });

            // Images appear as a 150 by 200 thumbnail, and the scaled bitmap replaces the decoded
            // one.
            if (myBitmap != null) {
                myBitmap = Bitmap.createScaledBitmap(myBitmap, 150, 200, true);
                iconImageView.setImageBitmap(myBitmap);
            } else {
                Log.i(TAG, "addFile: filetype:  " + fileType);
                iconImageView.setBackgroundResource(CommonUtils.getImageviewBackground(fileType));

            }

            for (CreateRequestDetails.AttachmentId attr : tktAttachmentList) {
                Log.i(TAG, "onClick:attachment id: " + attr.getId());
            }
        } else {
            Log.e(TAG, "addFile: file path value is null..");
        }
    }

    private void openIntentPicker(View view) {
        // Shows the picker dialog with this activity as its instance. The activity implements
        // AttachmentPickListener, and its onAttachmentSelected passes each picked path to
        // checkAttachment.
        IntentPickFragment fragment = new IntentPickFragment();
        fragment.setInstance(activity);
        fragment.show(getSupportFragmentManager(), TAG);
    }


    private void closeActivity(View view) {
        // Toolbar back arrow. Unlike onBackPressed, it finishes without setting a result code.
        finish();
    }

    private void showDaysDropDown(View view) {
        // currentDropDown is set before the dialog opens, because setSelectedItemsValue has no
        // other way to tell which field a pick belongs to. The same code is handed to the dialog.
        currentDropDown = SCHEDULE_DATE_DROP_DOWN;
        DropDownOptionsDialogView dialogFragment = new DropDownOptionsDialogView(activity,
                "Choose Days",
                currentDropDown,
                null,
                false);
        dialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showHoursDropDown(View view) {
        // Hours pick. setSelectedItemsValue stores the chosen id in hours as a 12-hour value.
        currentDropDown = SCHEDULE_HOURS_DROP_DOWN;
        DropDownOptionsDialogView dialogFragment = new DropDownOptionsDialogView(activity,
                "Choose Hours",
                currentDropDown,
                null,
                false);
        dialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showMinutesDropDown(View view) {
        // Minutes pick. setSelectedItemsValue stores the chosen id in minutes as is.
        currentDropDown = SCHEDULE_MINUTES_DROP_DOWN;
        DropDownOptionsDialogView dialogFragment = new DropDownOptionsDialogView(activity,
                "Choose Minutes",
                currentDropDown,
                null,
                false);
        dialogFragment.show(getSupportFragmentManager(), TAG);
    }


    private void fetchFeaturesDetails() {
        // Decides which form the screen shows. Feature flags come from the BeldabexCore cache when
        // present; otherwise they are fetched and then cached, and both branches route the same
        // way. Without the schedule feature, or for a service request without the service-request
        // feature, the form stays hidden and emptyTxtView explains why.
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        if (BeldabexCore.isFeatureDetailsNull()) {
            Log.i(TAG, "fetchFeaturesDetails: method called..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, activity, new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    CreateTicketScheduleActivity.this.progressBar.setVisibility(View.GONE);
                    // Error code 497 is passed back as the activity result and the screen closes;
                    // the other network callbacks and onActivityResult handle it the same way. Any
                    // other failure shows the retry view.
                    if (exception.getErrorCode() == 497) {
                        setResult(exception.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: create request items feature details fetch failed : msg >> " + exception.getMessage() +
                                " , code >> " + exception.getErrorCode());
                        reloadView();
                    }
                }

                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: create request items features details not null..");
                        // Caching the result lets a later call read it with
                        // BeldabexCore.getFeaturesDetails instead of fetching it again. Both
                        // branches then route the same way.
                        BeldabexCore.setFeaturesDetails(result.data);
                        featuresDetails = result.data;
                        if (featuresDetails.getTicketScheduleFeature() != null && featuresDetails.getTicketScheduleFeature().isEnabled()) {
                            Log.i(TAG, "onSuccess: ticket schedule feature is enabled..");
                            // initialiseDateFields runs before either form loads, so the hour,
                            // minute and AM/PM fields already show a time ten minutes ahead.
                            initialiseDateFields();
                            // Anything other than a service request gets the incident form, which
                            // needs plan details before its fields. The create-item checkbox is
                            // offered only on this path.
                            if (!ticketType.equals(Constants.TICKET_TYPE_SERVICE_REQUEST)) {
                                createItemCheckBox.setVisibility(View.VISIBLE);
                                Log.i(TAG, "initialiseViews: ticketType is incident tickets..");
                                createRequestOptnLayout.setVisibility(View.GONE);
                                createTicketOptnLayout.setVisibility(View.VISIBLE);
                                getPlanDetails();
                            } else {
                                Log.i(TAG, "initialiseViews: ticketType is service request..");
                                createRequestOptnLayout.setVisibility(View.VISIBLE);
                                createTicketOptnLayout.setVisibility(View.GONE);
                                createItemCheckBox.setVisibility(View.GONE);

                                // A service request also requires the service-request feature, and
                                // only then is the item fetched by itemId.
                                if (featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
                                    fetchServiceItemsDetails();
                                } else {
                                    Log.i(TAG, "onSuccess: create request items >> scm is not enabled..");
                                    overAllLayout.setVisibility(View.GONE);
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                                }
                            }
                        } else {
                            Log.w(TAG, "onSuccess: Ticket Schedule is Disabled (or) Ticket Schedule Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                            overAllLayout.setVisibility(View.GONE);
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Ticket Schedule is Disabled (or) Ticket Schedule Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                        }
                    } else {

                        Log.i(TAG, "onSuccess: create request items features details fetch failed , connection timeout");
                        reloadView();
                    }
                }
            });
        } else {
            Log.i(TAG, "fetchFeaturesDetails: create request items : beldabex features details is not null..");
            // Cached branch. It applies the same routing as the callback above, without a network
            // call.
            featuresDetails = BeldabexCore.getFeaturesDetails();
            if (featuresDetails.getTicketScheduleFeature() != null && featuresDetails.getTicketScheduleFeature().isEnabled()) {
                Log.i(TAG, "onSuccess: ticket schedule feature is enabled..");
                initialiseDateFields();
                if (!ticketType.equals(Constants.TICKET_TYPE_SERVICE_REQUEST)) {
                    Log.i(TAG, "initialiseViews: ticketType is incident tickets..");
                    createItemCheckBox.setVisibility(View.VISIBLE);
                    createRequestOptnLayout.setVisibility(View.GONE);
                    createTicketOptnLayout.setVisibility(View.VISIBLE);
                    getPlanDetails();
                } else {
                    Log.i(TAG, "initialiseViews: ticketType is service request..");
                    createRequestOptnLayout.setVisibility(View.VISIBLE);
                    createTicketOptnLayout.setVisibility(View.GONE);
                    createItemCheckBox.setVisibility(View.GONE);
                    if (featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
                        fetchServiceItemsDetails();
                    } else {
                        Log.i(TAG, "onSuccess: create request items >> scm is not enabled..");
                        overAllLayout.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.VISIBLE);
                        emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                    }
                }
            } else {
                Log.w(TAG, "onSuccess: Ticket Schedule is Disabled (or) Ticket Schedule Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                overAllLayout.setVisibility(View.GONE);
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Ticket Schedule is Disabled (or) Ticket Schedule Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
            }
        }
    }



    private void fetchServiceItemsDetails(){
        // Loads the service item named by itemId. On success the form becomes visible, the
        // attachment option follows isAllowAttachments, and initialiseValues builds the fields. A
        // null response is handled like a failure and shows the retry view.
        Log.i(TAG, "fetchServiceItemsDetails: method called..");
        progressBar.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        BeldabexCore.getInstance().getSCMService().fetchServiceItemsDetails(activity, false, itemId, new Callback<ServiceItemsDetails>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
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
                if(response==null || response.data==null){
                    Log.i(TAG, "onSuccess: fetch service items details failed , remote connection timeout..");
                    reloadView();
                }else{
                    Log.i(TAG, "onSuccess: request item details not null..");
                    serviceItemsDetails = response.data;
                    overAllLayout.setVisibility(View.VISIBLE);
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

    private void fetchTicketFields() throws BeldabexException {
        // Loads the incident ticket field configs. It copies them into ticketFieldsListPayload
        // while setting the location flags, prepares the placeholder option, and hands the list to
        // loadTicketFields. A null response or null data shows the retry view instead.
        progressBar.setVisibility(View.VISIBLE);
        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        BeldabexCore.getInstance().getTicketService().fetchTicketFields(activity, false, new Callback<List<SubmitTicketConfig>>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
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
                if (response == null || response.data == null) {
                    reloadView();
                    return;
                }

                    Log.i(TAG, "onSuccess: Data is Not null");
                    overAllLayout.setVisibility(View.VISIBLE);
                    // A fresh list on every call, so a retry does not stack configs from an
                    // earlier run.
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

                        // Any of these sub-field ids marks the location group as needed, which
                        // lets loadTicketFields keep field 186. The flag is never cleared inside
                        // this loop, so one match sets it for the whole list.
                        if(c.getFieldTypeId().equals(182) || c.getFieldTypeId().equals(183) || c.getFieldTypeId().equals(184)
                        || c.getFieldTypeId().equals(185)|| c.getFieldTypeId().equals(190) || c.getFieldTypeId().equals(187)){
                            isLocationFieldNeeded = true;
                        }

                        // A field of type 187 always enables village, whatever
                        // isVillageEnabled held before.
                        if(c.getFieldTypeId().equals(187)){
                            isVillageEnabled = true;
                        }

                        Log.i(TAG, "onSuccess: " +
                                "isLocationNeeded >> "+isLocationFieldNeeded+" , isVillageEnabled >> "+isVillageEnabled);

                        ticketFieldsListPayload.add(c);
                    }

                    // The placeholder is filled before loadTicketFields starts any fetch, because
                    // setDataList puts it at the top of the priority and category lists.
                    fieldOption.setOptionTitle("--- Select Option ---");
                    fieldOption.setOptionValue("--- Select Option ---");
                    fieldOption.setOptionId(-1);

                    loadTicketFields(ticketFieldsListPayload);
            }

        });
    }

    private void showTimeTypeDialog(View v) {
        // AM/PM pick. setSelectedItemsValue stores the selected text itself in timeType, so the
        // dialog's values must read "AM" or "PM" for the 24-hour conversion to work.
        currentDropDown = SCHEDULE_TIME_TYPE_DROP_DOWN;
        DropDownOptionsDialogView optionsDialogView = new DropDownOptionsDialogView(activity, "Choose Time Type",
                currentDropDown , null, false);
        optionsDialogView.show(getSupportFragmentManager(), TAG);
    }

    private List<FieldOption> getChoicesList(List<ServiceItemsDetails.ServiceItemsChoicesDetails> choicesList) {
        // Converts service item choices to FieldOption, copying id, value and the deleted flag; no
        // title is set. An empty input gives an empty list, although initialiseValues passes null
        // instead when there are no choices.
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

    private SubmitTicketConfig getConfigObj(int id) {
        // Linear search of ticketFieldsListPayload that returns the first config whose type id
        // equals id, or null. It reads the full config list rather than only the fields that got
        // widgets, so the selection handlers use it to test whether a dependent field exists at
        // all.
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
                    if(response!=null && response.data!=null) {
                        // planDetails must be set before fetchTicketFields runs, because
                        // addDynamicViews reads isCcFollowEnabled from it when building field 137.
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

    private SubmitTicketConfig getRequestConfigObj(int fieldId){
        // Searches only the configs that have widgets. They are the same objects as in
        // ticketFieldsListPayload, so setFieldOptions on the result changes the options that
        // submitRequest later matches spinner text against.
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
        // Sets the window's soft input mode to always hidden. submitRequest calls this before
        // checking each field.
        getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    private void onSubmitClicked(View v) {
        // Incident submit, bound by loadTicketFields. It proceeds only when btnClickValue is zero,
        // meaning no spinner list is still counted as pending, and when isScheduleFieldsNull
        // reports every schedule field filled.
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

    private void initialiseDateFields() {
        // Resets the schedule time to ten minutes from now and clears the day picks and the cron
        // string. For the monthly type it also sets the day of month. Example: at 23:55 on the
        // last day of a month the +10 minutes reaches 00:05 on the 1st, giving dateValue 1, hours
        // 12 from the "hh" pattern, minutes 5 and timeType "AM".
        Log.i(TAG, "initialiseDateFields: method called..");
        cronString = "";
        // The old list is emptied and then replaced, so dateValue and daysOptionsList start clean
        // whatever the type.
        if(daysOptionsList!=null && daysOptionsList.size() >0)
            daysOptionsList.clear();
        dateValue = 0;
        daysOptionsList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 10);
        Date cDate = calendar.getTime();
        if(scheduleTypeId == 1) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd", Locale.getDefault());
            dateValue = Integer.parseInt(dateFormatter.format(cDate));
            // Values under 10 are shown with a leading zero, so 7 shows as "07", while the stored
            // int stays 7.
            dateTxtView.setText(String.valueOf((dateValue < 10) ? "0" + dateValue : dateValue));
        }
        SimpleDateFormat timeFormatter = new SimpleDateFormat("hh", Locale.getDefault());
        hours = Integer.parseInt(timeFormatter.format(cDate));
        hoursTxtView.setText(String.valueOf((hours < 10) ? "0" + hours : hours));
        timeFormatter = new SimpleDateFormat("mm", Locale.getDefault());
        minutes = Integer.parseInt(timeFormatter.format(cDate));
        minsTxtView.setText(String.valueOf((minutes < 10) ? "0" + minutes : minutes));
        // The English locale keeps the marker as "AM" or "PM", which both submit methods compare
        // with "PM".
        timeFormatter = new SimpleDateFormat("a", Locale.ENGLISH);
        timeType = timeFormatter.format(cDate);
        timeTypeTxtView.setText(timeType);
        Log.i(TAG, "initialiseDateFields: days >> "+dateValue+" , hours >> "+hours+" , " +
                "minutes >> "+minutes+" , timeType >> "+timeType);
    }


    protected void initialiseValues() {
        // Builds the service-request form from serviceItemsDetails: header texts and icon, one
        // view per child item, the cost label, the item's own dynamic fields, the ticket fields,
        // and finally the submit listener. It runs only after fetchServiceItemsDetails has stored
        // the item.
        Log.i(TAG, "initialiseValues: method called..");
        /* set title value to subject label */
        if (!CommonUtils.checkIsEmpty(serviceItemsDetails.getSubject())) {
            subjectTxtView.setText(serviceItemsDetails.getSubject());
        }

        /* set desc value to short desc */
        if (!CommonUtils.checkIsEmpty(serviceItemsDetails.getShortDescription())) {
            descTxtView.setText(serviceItemsDetails.getShortDescription());
        }

        /* set icon value to img view */
        if (!CommonUtils.checkIsEmpty(serviceItemsDetails.getIcon())) {
            CommonUtils.fetchAvatarIcon(this.activity, contentImgView, serviceItemsDetails.getIcon());
        } else contentImgView.setImageDrawable(CommonUtils.getDrawableWithColor(this.activity,
                R.drawable.ic_image_outline, R.color.grey));

        /* field to show child item custom fields */
        if (serviceItemsDetails.getChildItemsDetailsList() != null && serviceItemsDetails.getChildItemsDetailsList().size() > 0) {
            /* set the child items data */
            if (customFieldDataMap != null && customFieldDataMap.size() > 0) {
                // Cleared before refilling so the map holds only the children added below.
                customFieldDataMap.clear();
            }
            Log.i(TAG, "initialiseValues: service item child items list is not null : size >> " +
                    serviceItemsDetails.getChildItemsDetailsList().size());
            customFieldScrollView.setVisibility(View.VISIBLE);
            for (ServiceItemsDetails.ChildServiceItemsDetails modal : serviceItemsDetails.getChildItemsDetailsList()) {
                Log.i(TAG, "initialiseValues: child item details : id >> " + modal.getItemId() +
                        " , is mandatory >> " + modal.isMandatory());
                customFieldDataMap.put(modal, itemCustomFieldView.
                        addRequestItemsChildView(modal, this.activity,
                                getSupportFragmentManager(), "CREATE_CHILD_SERVICE_ITEM_VIEW", false));
            }
        } else {
            Log.i(TAG, "initialiseValues: child items details list is null");
            customFieldScrollView.setVisibility(View.GONE);
        }

        Log.i(TAG, "initialiseValues: isCost visibility >> " + serviceItemsDetails.isCostVisibility());

        /* check the cost value */
        if (serviceItemsDetails.isCostVisibility()) {
            if (!CommonUtils.checkIsEmpty(serviceItemsDetails.getCost())) {
                Log.i(TAG, "initialiseValues: cost value is not empty : value >> " + serviceItemsDetails.getCost());
                costTxtView.setVisibility(View.VISIBLE);
                // The currency code is matched in upper case, so "usd" shows "$ " before the cost.
                // A code not listed leaves the label visible with whatever text it had before.
                switch (serviceItemsDetails.getCurrency().toUpperCase()) {
                    case "USD":
                        costTxtView.setText("$ " + serviceItemsDetails.getCost());
                        break;
                    case "INR":
                        costTxtView.setText("₹ " + serviceItemsDetails.getCost());
                        break;
                    case "EUR":
                        costTxtView.setText("€ " + serviceItemsDetails.getCost());
                        break;
                    case "GBP":
                        costTxtView.setText("£ " + serviceItemsDetails.getCost());
                        break;
                    case "JPY":
                        costTxtView.setText("¥ " + serviceItemsDetails.getCost());
                        break;
                    case "AUD":
                        costTxtView.setText("$ " + serviceItemsDetails.getCost());
                        break;
                    case "PKR":
                        costTxtView.setText("Rs " + serviceItemsDetails.getCost());
                        break;
                }
            } else {
                Log.i(TAG, "initialiseValues: cost value is empty");
                costTxtView.setVisibility(View.GONE);
            }
        } else
            costTxtView.setVisibility(View.GONE);

        /* dynamic field list: quantity, CCs and custom columns */
        List<SubmitTicketConfig> createIncidentFields = new ArrayList<>();

        SubmitTicketConfig ticketConfig = new SubmitTicketConfig();
        // Quantity comes first when shown, then CCs, then the custom columns, and the fields are
        // built in that order.
        if (serviceItemsDetails.isShowQuantity()) {
            createIncidentFields.add(CommonUtils.getShowQuantityFields());
        }

        /* add show CCs edit text fields always */
        createIncidentFields.add(CommonUtils.getCCsFields());

        /* field to check custom columns fields list */
        if (serviceItemsDetails.getItemsCustomColumnsList() != null && serviceItemsDetails.getItemsCustomColumnsList().size() > 0) {
            Log.i(TAG, "initialiseValues: custom column list is not null : size >> " +
                    serviceItemsDetails.getItemsCustomColumnsList().size());
            dynamicFieldScrollView.setVisibility(View.VISIBLE);
            for (ServiceItemsDetails.ServiceItemsCustomColumns modal : serviceItemsDetails.getItemsCustomColumnsList()) {
                // Each custom column becomes a synthetic config. Its id serves as both field id
                // and field type id, and isFetchCustomFields sends the field id back as the column
                // id.
                ticketConfig = new SubmitTicketConfig();
                ticketConfig.setFieldId(modal.getId());
                ticketConfig.setFieldTypeId(modal.getId());
                ticketConfig.setFieldName(modal.getDescription());
                ticketConfig.setFieldDescription(modal.getDescription());
                ticketConfig.setFieldData("");
                ticketConfig.setFieldType(modal.getInputType());
                ticketConfig.setFieldDisabled(false);
                // Roles other than ROLE_USER and ROLE_MANAGER get the agent required flag and
                // label; those two roles, or a missing profile, get the user ones.
                if (userProfile != null && userProfile.getRoleId() != Constants.ROLE_USER && userProfile.getRoleId() != Constants.ROLE_MANAGER) {
                    ticketConfig.setFieldRequired(modal.isAgentRequired());
                    ticketConfig.setFieldLabel(modal.getAgentLabel());
                } else {
                    ticketConfig.setFieldRequired(modal.isUserRequired());
                    ticketConfig.setFieldLabel(modal.getUserLabel());
                }

                /* set levelDetailsList */
                ticketConfig.setLevelDetailsList(modal.getFieldLevelsDetailsList() != null
                        && modal.getFieldLevelsDetailsList().size() > 0 ? modal.getFieldLevelsDetailsList() : null);

                /* set choices details list */
                List<FieldOption> fieldOptions = modal.getChoicesDetailsList() != null && modal.getChoicesDetailsList().size() > 0 ?
                        getChoicesList(modal.getChoicesDetailsList()) : null;
                ticketConfig.setFieldOptions(fieldOptions);
                createIncidentFields.add(ticketConfig);
            }
        } else {
            Log.i(TAG, "initialiseValues: custom columns field list is null..");
            dynamicFieldScrollView.setVisibility(View.GONE);
        }

        /* field to show create incident field list */
        if (createIncidentFields.size() > 0) {
            // The CCs config is added unconditionally above, so this list is never empty and the
            // scroll view ends up visible.
            dynamicFieldScrollView.setVisibility(View.VISIBLE);
            Log.i(TAG, "initialiseValues: create incident field list is not null : size >> " + createIncidentFields.size());
            for (SubmitTicketConfig modal : createIncidentFields) {
                Log.i(TAG, "initialiseValues: incident fields details : label >> " + modal.getFieldLabel() +
                        " , type >> " + modal.getFieldType() + " , name >> " + modal.getFieldName() + " , fieldType >> " +
                        modal.getFieldType());
                // "agree" fields get a view only when they carry at least one option, so one
                // without options has no entry in dynamicFieldDataMap. A type that
                // addDynamicFieldsViews does not list gets no view and no entry either.
                // getFieldType() must be non-null for every entry here.
                if (modal.getFieldType().equals("agree")) {
                    if (modal.getFieldOptions() != null && modal.getFieldOptions().size() > 0) {
                        dynamicFieldDataMap.put(modal, addDynamicFieldsViews(modal));
                    }
                } else {
                    DynamicField field = addDynamicFieldsViews(modal);
                    if (field != null) dynamicFieldDataMap.put(modal, field);
                }
            }
        } else {
            Log.i(TAG, "initialiseValues: create incident fields list is null..");
            dynamicFieldScrollView.setVisibility(View.GONE);
        }

        /* set ticket fields info for incident */
        if (serviceItemsDetails.getTicketFieldsInfoList() != null && serviceItemsDetails.getTicketFieldsInfoList().size() > 0) {
            Log.i(TAG, "initialiseValues: ticket fields info list is not null : size >> " +
                    serviceItemsDetails.getTicketFieldsInfoList().size());
            ticketFieldsLayout.setVisibility(View.VISIBLE);
            // The ticket-field group keeps its widget in ticketDynamicField, which submitSchedule
            // checks only when this same list is non-empty.
            ticketDynamicField = ticketFieldsDynamicView.addTicketFieldView(serviceItemsDetails.getTicketFieldsInfoList(),
                    false, this.activity, getSupportFragmentManager(), roleId);

        } else {
            Log.i(TAG, "initialiseValues: ticket fields info list is null");
            ticketFieldsLayout.setVisibility(View.GONE);
        }

        /* set onclick for button */
        submitButton.setOnClickListener(view -> submitSchedule(view));
    }

    private void initialiseViews() {
        // Binds every view by id and wires the click handling. The option, day and schedule-type
        // views route through onClick, and the time fields open their own dialogs. When the bundle
        // is valid, it loads the file limits and then the user profile, which starts the chain
        // that fills the form.
        Log.i(TAG, "initialiseViews: method called..");

        toolbar = findViewById(R.id.create_ticket_schedule_tool_bar);
        progressBar = findViewById(R.id.create_ticket_schedule_progress_bar);
        overAllLayout = findViewById(R.id.create_ticket_schedule_overall_layout);
        tktDynamicFieldView = findViewById(R.id.create_ticket_schedule_create_tkt_dynamicView);
        attachmentPrgsbar = findViewById(R.id.create_ticket_schedule_attachment_progress_bar);
        attachmentLayout = findViewById(R.id.create_ticket_schedule_attachments_container_layout);
        scheduleNameEditText = findViewById(R.id.create_ticket_schedule_name_edit_txt);
        scheduleDescEditText = findViewById(R.id.create_ticket_schedule_desc_edit_txt);
        subjectTxtView = findViewById(R.id.create_ticket_schedule_item_subject_txt_view);
        descTxtView = findViewById(R.id.create_ticket_schedule_item_desc_txt_view);
        emptyTxtView = findViewById(R.id.create_ticket_schedule_empty_txt_view);
        submitButton = findViewById(R.id.create_ticket_schedule_submit_button);
        dynamicFieldScrollView = findViewById(R.id.create_ticket_schedule_item_dynamic_view_layout);
        contentImgView = findViewById(R.id.create_ticket_schedule_item_icon_img_view);
        createRequestOptnLayout = findViewById(R.id.create_ticket_schedule_create_request_layout);
        createTicketOptnLayout = findViewById(R.id.create_ticket_schedule_create_tkt_layout);
        costTxtView = findViewById(R.id.create_ticket_schedule_item_cost_txt_view);
        itemDynamicFieldView = findViewById(R.id.create_ticket_schedule_item_dynamic_view);
        addAttachmentImgView = findViewById(R.id.create_ticket_schedule_add_attachment_img_view);
        itemCustomFieldView = findViewById(R.id.create_ticket_schedule_item_custom_view);
        customFieldScrollView = findViewById(R.id.create_ticket_schedule_item_custom_field_view_layout);
        retryView = findViewById(R.id.create_ticket_schedule_retry_view);
        scheduleTypeTxtView = findViewById(R.id.create_ticket_schedule_type_dropdown_data_txt_view);
        scheduleTypeImgView = findViewById(R.id.create_ticket_schedule_type_dropdown_arrow_img_view);
        dateTxtView = findViewById(R.id.create_ticket_schedule_date_dropdown_data_txt_view);
        dateLabelTxtView = findViewById(R.id.create_ticket_schedule_date_label_txt_view);
        dateDividerTxtView = findViewById(R.id.create_ticket_schedule_date_divide_label_txt_view);
        daysDataTxtView = findViewById(R.id.create_ticket_schedule_weekly_option_data_txt_view);
        daysChipGroup = findViewById(R.id.create_ticket_schedule_weekly_option_data_chip_group);
        daysDataImgView = findViewById(R.id.create_ticket_schedule_weekly_option_data_arrow_img_view);
        daysDropDownLayout = findViewById(R.id.create_ticket_schedule_weekly_option_layout);
        hoursTxtView = findViewById(R.id.create_ticket_schedule_hours_dropdown_data_txt_view);
        minsTxtView = findViewById(R.id.create_ticket_schedule_mins_dropdown_data_txt_view);
        timeTypeTxtView = findViewById(R.id.create_ticket_schedule_time_type_dropdown_data_txt_view);
        dateUntilTxtView = findViewById(R.id.create_ticket_schedule_until_data_txt_view);
        optionsTypeTxtView = findViewById(R.id.create_ticket_schedule_option_type_dropdown_data_txt_view);
        optionsTypeImgView = findViewById(R.id.create_ticket_schedule_option_type_dropdown_arrow_img_view);
        optionsLabelTxtView = findViewById(R.id.create_ticket_schedule_option_label_txt_view);
        optionsImgView = findViewById(R.id.create_ticket_schedule_option_data_arrow_img_view);
        optionsChipGroup = findViewById(R.id.create_ticket_schedule_option_data_chip_group);
        optionsDataTxtView = findViewById(R.id.create_ticket_schedule_option_data_txt_view);
        attachmentOptionLayout = findViewById(R.id.create_ticket_schedule_attachment_layout);
        createItemCheckBox = findViewById(R.id.create_ticket_schedule_create_item_check_box_view);
        advancedOpntFieldView = findViewById(R.id.create_ticket_schedule_advance_optn_field_view);
        advanceOptionLayout = findViewById(R.id.create_ticket_schedule_advance_optn_layout);
        durationOptionLayout = findViewById(R.id.create_ticket_schedule_duration_dropdown_layout);
        ticketFieldsDynamicView = findViewById(R.id.create_ticket_schedule_ticket_fields_dynamic_view);
        ticketFieldsLayout = findViewById(R.id.create_ticket_schedule_ticket_fields_layout);

        /* set click listener to views */
        addAttachmentImgView.setOnClickListener(view -> openIntentPicker(view));
        toolbar.setTitle("Create Schedule Ticket");
        toolbar.setNavigationIcon(CommonUtils.getDrawableWithColor(this.activity, R.drawable.ic_back_grey, R.color.beldabex_colorPrimary));
        toolbar.setNavigationOnClickListener(view -> closeActivity(view));

        // The activity is the click listener for these views, and onClick compares the clicked
        // view by identity to decide which dialog opens.
        optionsDataTxtView.setOnClickListener(this);
        optionsImgView.setOnClickListener(this);
        optionsChipGroup.setOnClickListener(this);
        daysChipGroup.setOnClickListener(this);
        daysDataImgView.setOnClickListener(this);
        daysDataTxtView.setOnClickListener(this);
        scheduleTypeImgView.setOnClickListener(this);
        scheduleTypeTxtView.setOnClickListener(this);
        optionsTypeTxtView.setOnClickListener(this);
        optionsTypeImgView.setOnClickListener(this);

        /* set onclick for date txt view */
        dateTxtView.setOnClickListener(view -> showDaysDropDown(view));

        /* set onclick for hours txt view */
        hoursTxtView.setOnClickListener(view -> showHoursDropDown(view));

        /* set onclick for mins txt view */
        minsTxtView.setOnClickListener(view -> showMinutesDropDown(view));

        /* set onclick for time type dropdown */
        timeTypeTxtView.setOnClickListener(view -> showTimeTypeDialog(view));

        /* set onclick for until data txt view */
        dateUntilTxtView.setOnClickListener(view -> onDateFieldClicked(view));

        /* field to check intent data is null or not */
        if (isIntentDataNull()) {
            Log.i(TAG, "initialiseViews: intent data is null..");
            overAllLayout.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.loading_error));
        } else {
            Log.i(TAG, "initialiseViews: intent data is not null..");
            // The form stays hidden until fetchTicketFields or fetchServiceItemsDetails shows it.
            // The two calls below run independently, and neither waits for the other.
            overAllLayout.setVisibility(View.GONE);

            /* call fetch file properties */
            getAttachmentFileProperties();

            /* call fetch user profile */
            fetchUserProfile();
        }
    }

    protected boolean isIntentDataNull() {
        // Returns true when the launch data is unusable. As a side effect it sets ticketType and
        // itemId from the bundle stored under "bundle", defaulting to 0 and -1. Example: a service
        // request without SRItemId gets itemId -1 and fails, while an incident passes with any
        // itemId. A missing bundle leaves ticketType null.
        final Bundle bundle = new Bundle();
        boolean isIntentDataNull = true;
        Bundle mBundle = getIntent().getBundleExtra("bundle");
        if (mBundle != null) {
            ticketType = mBundle.getInt("ticketType", 0);
            itemId = mBundle.getInt("SRItemId", -1);

            //ticket type must be set, and a service request also needs a valid item id
            if (ticketType > 0 && !(ticketType.equals(Constants.TICKET_TYPE_SERVICE_REQUEST) && itemId <= 0)) {
                isIntentDataNull = false;
            }
            //logging values
            Log.i(TAG, "isIntentDataNull: ticketType >> " + ticketType + " , itemId >> " + itemId + " , isIntentNull >> " + isIntentDataNull);
        } else {
            Log.i(TAG, "isIntentDataNull: " + TAG + " passed bundle is null..");
        }

        return isIntentDataNull;
    }

    /**
     * This method used to parse the submit ticket config list to deal with the configuration while rendering with specific input view type.
     *
     * @param ticketConfigList {@link List<SubmitTicketConfig>}
     * @throws BeldabexException {@link BeldabexException}
     */
    protected void loadTicketFields(List<SubmitTicketConfig> ticketConfigList) throws BeldabexException {
        // Builds the incident form in config order. Ids 72, 73, 101 and 107 are only logged, since
        // addCustomerFields and addAssetFields build them when 108 and 4 come up.
        if (ticketConfigList != null) {
            for (SubmitTicketConfig config : ticketConfigList) {
                if (config != null) {
                    Log.i(TAG, "loadTicketFields:" + "field to be added: fieldId >>  " + config.getFieldTypeId() + " , ");

                    if (config.getFieldTypeId() == 72) {
                        Log.i(TAG, "loadTicketFields: location field requested..");
                    } else if (config.getFieldTypeId() == 73) {
                        Log.i(TAG, "loadTicketFields: company field requested..");
                    } else if (config.getFieldTypeId() == 108) {
                        Log.i(TAG, "loadTicketFields: account field requested..");
                        //add the corresponding view for the field type
                        addCustomerFields();
                    } else if (config.getFieldTypeId() == 101) {
                        Log.i(TAG, "loadTicketFields: asset category field requested..");
                    } else if (config.getFieldTypeId() == 107) {
                        Log.i(TAG, "loadTicketFields: asset model field requested..");
                    } else if (config.getFieldTypeId() == 4) {
                        Log.i(TAG, "loadTicketFields: asset item field requested..");
                        //add the corresponding view for the field type
                        addAssetFields();
                    } else if (config.getFieldType().equals("agree")
                            ? config.getFieldOptions() == null || config.getFieldOptions().size() <= 0
                            : config.getFieldTypeId().equals(186) && !isLocationFieldNeeded) {
                        //skip an "agree" field without options, and the village location field when location is not needed
                    } else {
                        ticketViewMap.put(config, this.addDynamicViews(config));
                    }
                }
            }

            //add click listener to the submit button..execute if only form fields are dynincally loaded
            submitButton.setOnClickListener((view) -> {
                onSubmitClicked(view);
            });
        } else {
            // A null list closes the screen after a loading_error toast.
            Log.e(TAG, "loadTicketFields: ticketConfigList is empty");
            CommonUtils.showToast(getResources().getString(R.string.loading_error), this);
            finish();
        }
    }

    private void populateSpinner(final DynamicSpinner spinner, List<FieldOption> optionList, final int requestCode) {
        // Fills a spinner from a fetched list, with a leading placeholder of id -1. With options
        // the placeholder reads "--- Select Option ---" and the spinner is enabled; with null or
        // no options it reads "--- No Option ---" and the spinner is disabled. Example: three
        // companies give an adapter of four rows, placeholder first.
        Log.i(TAG, "populateSpinner:options " + (optionList == null ? "null" : optionList.size()));
        List<FieldOption> optionList2 = new ArrayList<>();
        FieldOption option = new FieldOption();
        option.setOptionId(-1);
        optionList2.add(option);
        if (optionList != null && optionList.size() >= 1) {
            option.setOptionTitle("--- Select Option ---");
            optionList2.addAll(optionList);
            spinner.setEnabled(true);
        } else {
            spinner.setEnabled(false);
            option.setOptionTitle("--- No Option ---");
        }
        final DynamicSpinner.SpinnerAdapter adapter = new DynamicSpinner.SpinnerAdapter(this, optionList2);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void refreshFields(int fieldRequestType) {
        // Restarts the fetch for the next field down the chain: 72 reloads companies, 73 accounts,
        // 108 asset categories, 101 asset models and 107 assets. Each case raises btnClickValue,
        // disables the target spinner and shows its progress bar. setDataList lowers the count and
        // refills the spinner when the list arrives. Unknown ids only log.
        Object currentVal;
        Log.i(TAG, "refreshFields: fieldId: " + fieldRequestType + ", clientId: " + clientId + ", locQuery: " + locQuery + ", compQuery: " + compQuery + ", assetCatgryId: " + assetCatgryId + ", assetModelId: " + assetModelId);
        switch (fieldRequestType) {
            //update the company list when location is changed
            case 72:
                btnClickValue += 1;
                Log.i(TAG, "LOCATION: refreshFields: ");
                //TO update target company field
                compSpinner.setEnabled(false);
                compPrgsbar.setVisibility(View.VISIBLE);
                fetchDataInstance = new CompanyImpl(activity, compQuery, locQuery, false);
                fetchDataInstance.fetchDataList(activity);
                break;
            //update the account list when company is changed
            case 73:
                btnClickValue += 1;
                Log.i(TAG, "COMPANY: refreshFields: ");
                //TO update target account field
                accountSpinner.setEnabled(false);
                accPrgsbar.setVisibility(View.VISIBLE);
                fetchDataInstance = new ClientAccountsImpl(activity, accQuery, locQuery, compQuery, false);
                fetchDataInstance.fetchDataList(activity);
                break;
            //update the asset model lists when asset category is changed
            case 101:
                btnClickValue += 1;
                currentVal = assetCatgrySpinner != null ? (Object) assetCatgrySpinner.getSelectedItemId() : "null val";
                Log.i(TAG, "ASSET_CATEGORY: refreshFields: prevAssetCatgryId: " + prevAssetCatgryId + ", currentVal: " + currentVal);
                //TO update target asset model field
                assetModelSpinner.setEnabled(false);
                assetModelPrgsbar.setVisibility(View.VISIBLE);
                fetchDataInstance = new AssetModelImpl(activity, assetCatgryId, clientId, false, false);
                fetchDataInstance.fetchDataList(activity);
                break;
            //update the asset lists when asset model is changed
            case 107:
                btnClickValue += 1;
                currentVal = assetModelSpinner != null ? (Object) assetModelSpinner.getSelectedItemId() : "null val";
                Log.i(TAG, "ASSET_MODEL: refreshFields: prevAssetModelId: " + prevAssetModelId + ", currentVal: " + currentVal);
                //to update target asset field
                assetsSpinner.setEnabled(false);
                assetPrgsbar.setVisibility(View.VISIBLE);
                // The asset fetch takes both fetchDataList and getAssets with the current filters,
                // while the other fetchers need only fetchDataList.
                AssetImpl assetImpl = new AssetImpl(activity, false, false);
                fetchDataInstance = assetImpl;
                assetImpl.fetchDataList(activity);
                assetImpl.getAssets(query, assetReqList, assetCatgryId, assetModelId, clientId);
                break;
            //update the sub fields when account is changed
            case 108:
                btnClickValue += 1;
                currentVal = accountSpinner.getSelectedItemId();
                Log.i(TAG, "ACCOUNT: refreshFields: prevAccountId: " + prevAccountId + ", currentVal: " + currentVal);
                //TO update target asset category field
                assetCatgrySpinner.setEnabled(false);
                assetCatgryPrgsbar.setVisibility(View.VISIBLE);
                Log.i(TAG, "refreshFields: CliendId" + clientId);
                fetchDataInstance = new AssetCategoryImpl(activity, clientId, false, false);
                fetchDataInstance.fetchDataList(activity);
                break;
            default:
                //invalid field type
                Log.i(TAG, "refreshFields: invalid option");
        }
    }

    protected void reloadView() {
        // Shows the retry view and hides the form. The retry button empties every dynamic
        // container and the maps and lists built from them, resets btnClickValue, the location
        // flags and the first-selection flags, then calls fetchUserProfile, which replays the
        // whole loading chain.
        locQuery = "";
        overAllLayout.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        retryView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clear views in the dynamic field layouts
                itemDynamicFieldView.removeAllViews();
                itemCustomFieldView.removeAllViews();
                tktDynamicFieldView.removeAllViews();
                ticketFieldsDynamicView.removeAllViews();

                //clear the saved initial data
                if (dynamicFieldDataMap != null && dynamicFieldDataMap.size() > 0) {
                    dynamicFieldDataMap.clear();
                }

                if (ticketViewMap != null && ticketViewMap.size() > 0) {
                    ticketViewMap.clear();
                }

                if (customFieldDataMap != null && customFieldDataMap.size() > 0) {
                    customFieldDataMap.clear();
                }

                if (childItemsDetailsList != null && childItemsDetailsList.size() > 0) {
                    childItemsDetailsList.clear();
                }

                if (customFieldDetailsList != null && customFieldDetailsList.size() > 0) {
                    customFieldDetailsList.clear();
                }
                //made retry layout invisible
                retryView.setVisibility(View.GONE);
                //reset, to fetch afresh further
                isLocationFieldNeeded = false;
                isVillageEnabled = false;
                btnClickValue = 0;
                isLocationAdded = false;
                isCompanyAdded = false;
                isAccountAdded = false;
                isAssetCatgryAdded = false;
                isAssetModelAdded = false;
                isAssetAdded = false;
                //fetch user profile config
                fetchUserProfile();
            }
        });

    }

    private void renameFile(String oldFile, String newFile) {
        // After a schedule is created, moves a picked image into Ticketing/Attachments under
        // external storage, named after the last path segment of its upload URL with any query
        // string removed. Example: a URL ending files/photo.png?v=2 gives "photo.png". Nothing
        // happens when the original file no longer exists.
        Log.i(TAG, "onSuccess: oldFile ==>" + oldFile + ", newFile ==>" + newFile);
        String[] arr = null;
        File browsedFile = new File(oldFile);
        if (browsedFile.exists()) {
            arr = newFile.split("/");
            String name = arr[arr.length - 1];
            if (name.contains("?")) {
                name = name.split("\\?")[0];
            }
            Log.i(TAG, "onsuccess :name of new file " + name);

            File renamedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ticketing/Attachments", name);
            browsedFile.renameTo(renamedFile);
        }
    }

    private void showCustomDatePicker() {
        // Get tomorrow's date
        final Calendar c = Calendar.getInstance();
        // Opens a date picker for the end of the schedule, defaulting to tomorrow and disallowing
        // earlier days. On a pick it shows the date as dd-MM-yyyy and stores GMTUntilTime in the
        // yyyy-MM-dd'T'HH:mm:ss.SSS'Z' pattern, which isScheduleFieldsNull then counts as filled.
        c.add(Calendar.DATE,1);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Log.i(TAG, "onDateSet: date >> " + dayOfMonth + " , month >> " + monthOfYear + " +1 , year >> " + year);
                        // Trace: dayOfMonth 5 and monthOfYear 2 become "05" and "03". The picker's
                        // month index starts at 0, hence the +1 before padding.
                        String date = dayOfMonth + "";
                        String month = (monthOfYear + 1) + "";
                        String yr = year + "";

                        //pad single digit values with a leading zero
                        if (dayOfMonth < 10) {
                            date = "0" + dayOfMonth;
                        }
                        if ((monthOfYear + 1) < 10) {
                            month = "0" + (monthOfYear + 1);
                        }

                        if (year < 10) {
                            yr = "0" + year;
                        }

                        dateUntilTxtView.setText(date + "-" + month + "-" + yr);

                        //format to GMT format
                        GMTUntilTime = yr + "-" + month + "-" + date;
                        // The intermediate yyyy-MM-dd string is parsed back at midnight of that
                        // day and then reformatted. 'Z' is a quoted literal in the output pattern,
                        // and neither formatter sets a time zone, so both work in the device's
                        // default zone.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date date1 = new Date();
                        try {
                            // On a ParseException, date1 keeps the current time from new Date(),
                            // and the stored value is built from that.
                            date1 = simpleDateFormat.parse(GMTUntilTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        //get the date in calender
                        final Calendar calendar = Calendar.getInstance();
                        if (date1 != null) {
                            Log.i(TAG, "onDateSet: gmt date value is not null..");
                            //set the specific etime that needs be displayed
                            calendar.setTime(date1);
                            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                            //get the GMT format date
                            GMTUntilTime = simpleDateFormat.format(calendar.getTime().getTime());
                            Log.i(TAG, "onDateSet: gmt value >> " + GMTUntilTime);
                        }
                    }
                }, mYear, mMonth, mDay);

        // Disable the past date, to enable future days only
        datePickerDialog.getDatePicker().setMinDate(c.getTime().getTime());
        datePickerDialog.show();
    }

    private void submitRequest() throws BeldabexException {
        // Incident submit. Each config in ticketViewMap is checked in two passes: first by field
        // type id for built-in fields, then by field type for generic ones, and the first failure
        // stops the loop. A failure shows "<label>  is Required", or "  is Invalid" when only
        // dateErrorStatus is set; otherwise the ticket and schedule are assembled and sent.
        String errorMessage = "";
        // errorStatus starts true, so with an empty ticketViewMap the loop never clears it and the
        // "is Required" dialog appears with an empty label.
        boolean errorStatus = true;
        boolean dateErrorStatus = false;// set when a field value is invalid
        CreateRequestDetails createRequestDetails = new CreateRequestDetails();

        createRequestDetails.setAttachmentId(tktAttachmentList);
        if (ticketViewMap != null && ticketViewMap.keySet() != null) {
            List<CreateRequestDetails.Custom> customList = new ArrayList<>();
            for (SubmitTicketConfig config : ticketViewMap.keySet()) {
                Log.i(TAG, "submitRequest: FIELD TITLE =" + config.getFieldTitle() + ",IS REQUIRED =" + config.getFieldRequired());
                // Both flags are cleared for each config, so only the config that fails is
                // reported.
                errorStatus = false;
                dateErrorStatus = false;
                if (config.getFieldTypeId() != null) {
                    switch (config.getFieldTypeId()) {
                        // subject
                        case 1:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 1 or 141:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            // Example: a required subject left empty, or holding the "--- Select
                            // Option ---" text, sets errorMessage to its label and stops the pass.
                            // Any other value becomes the subject.
                            if (config.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()) || ticketViewMap.get(config).getValue().equals("--- Select Option ---"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                createRequestDetails.setSubject(ticketViewMap.get(config).getValue());
                                dateErrorStatus = false;
                                errorStatus = false;
                            }
                            break;
                        case 2:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 2 or 142 :fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            if (config.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()) || ticketViewMap.get(config).getValue().equals("--- Select Option ---"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                // Line breaks become <br /> because the ticket is sent with
                                // content type text/html.
                                createRequestDetails.setDescription(ticketViewMap.get(config).getValue() == null ? null : ticketViewMap.get(config).getValue().replaceAll("\\n", "<br />"));
                                dateErrorStatus = false;
                                errorStatus = false;
                            }
                            break;
                        case 4:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 4 or 145:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue() +" "+ assetsSpinner.getValue());
                            // Asset, account, category and priority read the displayed text of
                            // their spinner and map it back to an id by a case-insensitive title
                            // match against the config's options, which setDataList filled. The
                            // placeholder id -1 is never sent, and text with no match leaves the
                            // value unset.
                            if (config.getFieldRequired() && (TextUtils.isEmpty(assetsSpinner.getValue()) || assetsSpinner.getValue().equals("--- Select Option ---"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                Log.i(TAG, "submitRequest: asset ==" + config.getFieldOptions());
                                for (FieldOption o : config.getFieldOptions()) {
                                    if (o.getOptionTitle() != null && o.getOptionTitle().equalsIgnoreCase(assetsSpinner.getValue())) {
                                        if (o.getOptionId() != null && o.getOptionId() != -1) {
                                            Log.i(TAG, "Asset: reqular tkt submitRequest: " + o.getOptionId());
                                           createRequestDetails.setItem(o.getOptionId());
                                            dateErrorStatus = false;
                                            errorStatus = false;
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        case 108:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 108 or 150:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue()+", spn.val: " +accountSpinner.getValue());
                            if (config.getFieldRequired() && (TextUtils.isEmpty(accountSpinner.getValue()) || accountSpinner.getValue().equals("--- Select Option ---"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                Log.i(TAG, "submitRequest: account: "+config.getFieldOptions().size());
                                for (FieldOption o : config.getFieldOptions()) {
                                    if (o.getOptionTitle() != null && o.getOptionTitle().equalsIgnoreCase(accountSpinner.getValue())) {
                                        if (o.getOptionId() != null && o.getOptionId() != -1) {
                                            // The matched account option id is sent through
                                            // setUserId.
                                            createRequestDetails.setUserId(o.getOptionId());
                                            dateErrorStatus = false;
                                            errorStatus = false;
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        case 16:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 16 or 143:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue ="+ticketViewMap.get(config).getValue()+", spnr.val: " + catgrySpinner.getValue());
                            if (config.getFieldRequired() && (TextUtils.isEmpty(catgrySpinner.getValue()) || catgrySpinner.getValue().equals("--- Select Option ---"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                Log.i(TAG, "submitRequest:category :"+config.getFieldOptions().size());
                                for (FieldOption o : config.getFieldOptions()) {
                                    if (o.getOptionTitle() != null && o.getOptionTitle().equalsIgnoreCase(catgrySpinner.getValue())) {
                                        if (o.getOptionId() != null && o.getOptionId() != -1) {
                                            createRequestDetails.setRequestType(o.getOptionId());
                                            dateErrorStatus = false;
                                            errorStatus = false;
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        case 5:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 5 or 144 : fieldLabel >>" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getValue = " + ticketViewMap.get(config).getValue()+" "+priSpinner.getValue());
                            if (config.getFieldRequired() && (TextUtils.isEmpty(priSpinner.getValue()) || priSpinner.getValue().equals("--- Select Option ---"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                Log.i(TAG, "submitRequest: priority == "+config.getFieldOptions().size());
                                for (FieldOption o : config.getFieldOptions()) {
                                    if (o.getOptionTitle() != null && o.getOptionTitle().equalsIgnoreCase(priSpinner.getValue())) {
                                        if (o.getOptionId() != null && o.getOptionId() != -1) {
                                            createRequestDetails.setPriority(o.getOptionId());
                                            dateErrorStatus = false;
                                            errorStatus = false;
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        case 137:
                            hideKeyboard();
                            String ccValue = ticketViewMap.get(config).getValue();
                            int ccSize = ticketViewMap.get(config).getIntegerValue();
                            Log.i(TAG, "submitRequest: cc clients list in create ticket page >> " + ccValue + " , ccCount in selected >> " + ccSize);
                            // The CCs count, not the text, decides whether a required CCs field
                            // counts as filled.
                            if (config.getFieldRequired() && (ccSize <= 0)) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            }
                            if (!CommonUtils.checkIsEmpty(ccValue)) {
                                // Brackets and spaces are stripped from the list text, so "[a, b]"
                                // becomes "a,b".
                                String ccFinal = ccValue.replace("[", "");
                                String ccSecondValue = ccFinal.replace("]", "");
                                String ccThiredValue = ccSecondValue.replace(" ", "");
                                Log.i(TAG, "submitRequest: ccFinal value >> " + ccFinal + " , ccSecondValue >> " + ccSecondValue + " , cc thired value >> " + ccThiredValue);

                                createRequestDetails.setCcs(ccThiredValue);
                                dateErrorStatus = false;
                                errorStatus = false;
                            } else {
                                Log.i(TAG, "submitRequest: cc value is null");
                                createRequestDetails.setCcs(null);
                                dateErrorStatus = false;
                                errorStatus = false;
                            }
                            break;
                        case 186:
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case 195 :fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            // Location is checked in two steps: the widget's value as a whole,
                            // then each sub-field config in ticketFieldsListPayload by type id,
                            // reading the matching getter of the location details. A missing
                            // sub-value is an error when either the location field or that
                            // sub-field is required; otherwise an empty string is sent.
                            if (config.getFieldRequired() && (CommonUtils.checkIsEmpty(ticketViewMap.get(config).getValue()))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            }
                            LocationFieldValue locationFieldValue = (LocationFieldValue) ticketViewMap.get(config);
                            if (locationFieldValue != null) {
                                Log.i(TAG, "submitRequest: location details is not null >> " + locationFieldValue.getLocationFieldDetails().toString());
                                if (ticketFieldsListPayload != null && ticketFieldsListPayload.size() > 0) {
                                    Log.i(TAG, "submitRequest: ticket field list is not null : size >> " + ticketFieldsListPayload.size());

                                    for (SubmitTicketConfig fields : ticketFieldsListPayload) {
                                        Log.i(TAG, "submitRequest: fieldLabel >> " + fields.getFieldLabel() + " , fieldTypeId >> " + fields.getFieldTypeId() + " , required >> " + fields.getFieldRequired());
                                        if (fields.getFieldTypeId().equals(183)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getCountry()) || locationFieldValue.getLocationFieldDetails().getCountry().equals(getString(R.string.select_option))) {
                                                if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                    errorMessage = fields.getFieldLabel();
                                                    errorStatus = true;
                                                    dateErrorStatus = false;
                                                    // This break leaves only the sub-field loop.
                                                    // errorStatus is already true, so the check after
                                                    // both switches stops the outer loop.
                                                    break;
                                                } else {
                                                    createRequestDetails.setCountry("");
                                                }
                                            } else {
                                                createRequestDetails.setCountry(locationFieldValue.getLocationFieldDetails().getCountry());
                                            }
                                        } else if (fields.getFieldTypeId().equals(184)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getState()) || locationFieldValue.getLocationFieldDetails().getState().equals(getString(R.string.select_option))) {
                                                if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                    errorMessage = fields.getFieldLabel();
                                                    errorStatus = true;
                                                    dateErrorStatus = false;
                                                    break;
                                                } else {
                                                    createRequestDetails.setState("");
                                                }
                                            } else {
                                                createRequestDetails.setState(locationFieldValue.getLocationFieldDetails().getState());
                                            }
                                        } else if (fields.getFieldTypeId().equals(185)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getDistrict()) || locationFieldValue.getLocationFieldDetails().getDistrict().equals(getString(R.string.select_option))) {
                                                if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                    errorMessage = fields.getFieldLabel();
                                                    errorStatus = true;
                                                    dateErrorStatus = false;
                                                    break;
                                                } else {
                                                    createRequestDetails.setDistrict("");
                                                }
                                            } else {
                                                createRequestDetails.setDistrict(locationFieldValue.getLocationFieldDetails().getDistrict());
                                            }
                                        } else if (fields.getFieldTypeId().equals(190)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getTaluk()) || locationFieldValue.getLocationFieldDetails().getTaluk().equals(getString(R.string.select_option))) {
                                                if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                    errorMessage = fields.getFieldLabel();
                                                    errorStatus = true;
                                                    dateErrorStatus = false;
                                                    break;
                                                } else {
                                                    createRequestDetails.setTaluk("");
                                                }
                                            } else {
                                                createRequestDetails.setTaluk(locationFieldValue.getLocationFieldDetails().getTaluk());
                                            }
                                        } else if (fields.getFieldTypeId().equals(187)) {
                                            if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getVillage()) || locationFieldValue.getLocationFieldDetails().getVillage().equals(getString(R.string.select_option))) {
                                                if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                    errorMessage = fields.getFieldLabel();
                                                    errorStatus = true;
                                                    dateErrorStatus = false;
                                                    break;
                                                } else {
                                                    createRequestDetails.setVillage("");
                                                }
                                            } else {
                                                createRequestDetails.setVillage(locationFieldValue.getLocationFieldDetails().getVillage());
                                            }
                                        } else if (fields.getFieldTypeId().equals(182)) {
                                            // For 182, a location of type "pincode" makes the
                                            // pincode the key: it is validated and, when present,
                                            // fills any country, state, district, taluk and
                                            // village values the widget resolved. Otherwise the
                                            // pincode is validated only when isVillageEnabled, and
                                            // in the remaining case it is sent as "".
                                            if (locationFieldValue.getLocationFieldDetails().getType().equals("pincode")) {
                                                if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getPincode()) || locationFieldValue.getLocationFieldDetails().getPincode().equals(getResources().getString(R.string.select_option))) {
                                                    if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                        errorMessage = fields.getFieldLabel();
                                                        errorStatus = true;
                                                        dateErrorStatus = false;
                                                        break;
                                                    } else {
                                                        createRequestDetails.setPincode("");
                                                    }
                                                } else {
                                                    createRequestDetails.setPincode(locationFieldValue.getLocationFieldDetails().getPincode());
                                                    if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getCountry()) && !locationFieldValue.getLocationFieldDetails().getCountry().equals(getString(R.string.select_option))) {
                                                        createRequestDetails.setCountry(locationFieldValue.getLocationFieldDetails().getCountry());
                                                    }
                                                    if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getState()) && !locationFieldValue.getLocationFieldDetails().getState().equals(getString(R.string.select_option))) {
                                                        createRequestDetails.setState(locationFieldValue.getLocationFieldDetails().getState());
                                                    }
                                                    if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getDistrict()) && !locationFieldValue.getLocationFieldDetails().getDistrict().equals(getString(R.string.select_option))) {
                                                        createRequestDetails.setDistrict(locationFieldValue.getLocationFieldDetails().getDistrict());
                                                    }
                                                    if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getTaluk()) && !locationFieldValue.getLocationFieldDetails().getTaluk().equals(getString(R.string.select_option))) {
                                                        createRequestDetails.setTaluk(locationFieldValue.getLocationFieldDetails().getTaluk());
                                                    }
                                                    if (!CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getVillage()) && !locationFieldValue.getLocationFieldDetails().getVillage().equals(getString(R.string.select_option))) {
                                                        createRequestDetails.setVillage(locationFieldValue.getLocationFieldDetails().getVillage());
                                                    }
                                                }
                                            } else if (isVillageEnabled) {
                                                if (CommonUtils.checkIsEmpty(locationFieldValue.getLocationFieldDetails().getPincode()) || locationFieldValue.getLocationFieldDetails().getPincode().equals(getResources().getString(R.string.select_option))) {
                                                    if (config.getFieldRequired() || fields.getFieldRequired()) {
                                                        errorMessage = fields.getFieldLabel();
                                                        errorStatus = true;
                                                        dateErrorStatus = false;
                                                        break;
                                                    } else {
                                                        createRequestDetails.setPincode("");
                                                    }
                                                } else {
                                                    createRequestDetails.setPincode(locationFieldValue.getLocationFieldDetails().getPincode());
                                                }
                                            } else {
                                                createRequestDetails.setPincode("");
                                            }
                                        }
                                    }
                                }

                            } else {
                                // With no widget stored for this config the value cannot be read,
                                // and a required location is reported as missing.
                                if (config.getFieldRequired()) {
                                    errorMessage = config.getFieldLabel();
                                    errorStatus = true;
                                    dateErrorStatus = false;
                                    break;

                                }

                            }
                            break;
                    }
                }

                // Second pass by field type. It runs for every config, including those the first
                // pass handled, and each accepted value becomes a Custom entry keyed by the field
                // type id.
                if (config.getFieldType() != null) {
                    switch (config.getFieldType()) {
                        case "dropdown":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case DROPDOWN:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            try {
                                DynamicLinearLyout dynamicLinearLyout = (DynamicLinearLyout) ticketViewMap.get(config);
                                // The value comes from the inner DynamicSpinner, and the
                                // placeholder text is sent as "". Any exception inside is printed
                                // and the field skipped, leaving the flags as they were.
                                DynamicSpinner customSpinner = dynamicLinearLyout.findViewById(R.id.custom_spinner);
                                Log.i(TAG, "submitRequest: custm.val: " + customSpinner.getValue());

                                if (config.getFieldRequired() && (TextUtils.isEmpty(customSpinner.getValue()) || customSpinner.getValue().equals("--- Select Option ---"))) {
                                    errorMessage = config.getFieldLabel();
                                    errorStatus = true;
                                    dateErrorStatus = false;
                                    break;
                                } else {
                                    CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                    custom.setColumnId(config.getFieldTypeId());
                                    String customVal =  customSpinner.getValue();
                                    if ("--- Select Option ---".equals(customVal)) {
                                        customVal = "";
                                    }
                                    custom.setValue(customVal);
                                    customList.add(custom);
                                    dateErrorStatus = false;

                                    Log.i(TAG, "check drop down" + config.getFieldOptions().get(0).getOptionTitle() + " = " +
                                            config.getFieldOptions().get(0).getOptionValue() + " ==" + ticketViewMap.get(config).getValue());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case "nested_field":
                            hideKeyboard();
                            DynamicNestedField nestedField = (DynamicNestedField) ticketViewMap.get(config);
                            List<FieldLevelsDetails> fieldValuesList = nestedField.getNestedFieldValue();
                            // Every required level must have a value, and the first empty one is
                            // reported with its own label. Otherwise each level becomes a Custom
                            // entry under its own type id, with null for empty levels.
                            if (fieldValuesList != null && fieldValuesList.size() > 0) {
                                Log.i(TAG, "submitRequest: this nested field is required : lable >> " + config.getFieldLabel());
                                boolean nestedFieldValidation = false;
                                for (FieldLevelsDetails fieldDetails : fieldValuesList) {
                                    Log.i(TAG, "submitRequest: nested field details >> " + fieldDetails.getRequiredFieldDetails());
                                    if (fieldDetails.getFieldRequired() && CommonUtils.checkIsEmpty(fieldDetails.getFieldValue())) {
                                        errorMessage = fieldDetails.getFieldLabel();
                                        errorStatus = true;
                                        dateErrorStatus = false;
                                        nestedFieldValidation = true;
                                        break;
                                    }
                                }


                                if (!nestedFieldValidation) {
                                    List<CreateRequestDetails.Custom> nestedCustomList = new ArrayList<>();
                                    for (FieldLevelsDetails levelsDetails : fieldValuesList) {
                                        Log.i(TAG, "submitRequest: field type id >> " + levelsDetails.getFieldTypeId() + " , value >> " + levelsDetails.getFieldValue());
                                        if (!CommonUtils.checkIsEmpty(levelsDetails.getFieldValue())) {
                                            nestedCustomList.add(new CreateRequestDetails.Custom(levelsDetails.getFieldTypeId(), levelsDetails.getFieldValue().toString()));
                                        } else {
                                            nestedCustomList.add(new CreateRequestDetails.Custom(levelsDetails.getFieldTypeId(), null));
                                        }
                                    }
                                    customList.addAll(nestedCustomList);
                                }
                            } else {
                                Log.i(TAG, "submitRequest: nested field list value is null");
                                if (config.getFieldRequired()) {
                                    errorMessage = config.getFieldLabel();
                                    errorStatus = true;
                                    dateErrorStatus = false;
                                    break;
                                } else {
                                    CreateRequestDetails.Custom customField = new CreateRequestDetails.Custom();
                                    customField.setColumnId(config.getFieldTypeId());
                                    customField.setValue(null);
                                    customList.add(customField);
                                    dateErrorStatus = false;
                                }
                            }
                            break;
                        case "textarea":
                        case "froala":
                        case "paragraph":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case TEXTAREA:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            if (config.getFieldRequired() && TextUtils.isEmpty(ticketViewMap.get(config).getValue())) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(ticketViewMap.get(config).getValue() == null ? null : ticketViewMap.get(config).getValue().replaceAll("\\n", "<br />"));
                                customList.add(custom);
                                dateErrorStatus = false;
                            }
                            break;

                        case "radio":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case RADIO:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue() + ", config title= " + config.getFieldTitle());
                            if (config.getFieldRequired() && TextUtils.isEmpty(ticketViewMap.get(config).getValue())) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(ticketViewMap.get(config).getValue());
                                customList.add(custom);
                                dateErrorStatus = false;
                                Log.i(TAG, "submitRequest: " + custom.getValue());
                            }
                            break;
                        case "textfield":
                        case "text":
                        case "number":
                        case "decimal":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case TEXTFIELD:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            if (config.getFieldRequired() && TextUtils.isEmpty(ticketViewMap.get(config).getValue())) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(ticketViewMap.get(config).getValue());
                                customList.add(custom);
                                dateErrorStatus = false;
                            }
                            break;
                        case "checkbox":
                        case "agree":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case CHECKBOX (or) AGREE :fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue() + " , type >> " + config.getFieldType());
                            // The text "false" counts as unchecked, so a required checkbox or
                            // agreement must read anything else.
                            if (config.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(config).getValue()) || ticketViewMap.get(config).getValue().equals("false"))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(ticketViewMap.get(config).getValue());
                                customList.add(custom);
                                dateErrorStatus = false;
                            }
                            break;
                        case "email":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case EMAIL:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            // An optional empty email is sent as null. A non-empty one must pass
                            // isValidEmail, and failing it sets dateErrorStatus, which selects the
                            // "is Invalid" wording for this non-date field too.
                            if (config.getFieldRequired() && TextUtils.isEmpty(ticketViewMap.get(config).getValue())) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else if (TextUtils.isEmpty(ticketViewMap.get(config).getValue())) {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(null);
                                customList.add(custom);
                                dateErrorStatus = false;
                            } else if (CommonUtils.isValidEmail(ticketViewMap.get(config).getValue())) {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                custom.setValue(ticketViewMap.get(config).getValue());
                                customList.add(custom);
                                dateErrorStatus = false;
                            } else {
                                errorMessage = config.getFieldLabel();
                                dateErrorStatus = true;
                                break;
                            }
                            break;
                        case "date":
                            hideKeyboard();
                            Log.i(TAG, "submitRequest:case DATE:fieldLabel =" + config.getFieldLabel() + ",  title =" + config.getFieldTitle() + ", isRequired =" + config.getFieldRequired() + ", ticketViewMap.getvalue =" + ticketViewMap.get(config).getValue());
                            if (config.getFieldRequired() && (TextUtils.isEmpty(ticketViewMap.get(config).getValue())
                                    || ticketViewMap.get(config).getValue().equals(config.getFieldTitle()))) {
                                errorMessage = config.getFieldLabel();
                                errorStatus = true;
                                dateErrorStatus = false;
                                break;
                            } else {
                                CreateRequestDetails.Custom custom = new CreateRequestDetails.Custom();
                                custom.setColumnId(config.getFieldTypeId());
                                String dateStringValue = ticketViewMap.get(config).getValue();
                                String formattedDateString;
                                // A value equal to the field title means no date was picked, and
                                // it is sent as null.
                                if (ticketViewMap.get(config).getValue().equals(config.getFieldTitle())) {
                                    formattedDateString = null;
                                    custom.setValue(formattedDateString);
                                    customList.add(custom);
                                    dateErrorStatus = false;
                                    break;
                                }
                                if (!CommonUtils.checkIsEmpty(dateStringValue)) {
                                    try {
                                        // The picked dd-MM-yyyy text is resent as yyyy-MM-dd: day
                                        // 07 of month 03 becomes yyyy-03-07 with the same year.
                                        // Text that does not parse is sent unchanged.
                                        DateFormat original = new SimpleDateFormat("dd-MM-yyyy");
                                        DateFormat target = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = original.parse(dateStringValue);
                                        formattedDateString = target.format(date != null ? date : dateStringValue);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        formattedDateString = dateStringValue;
                                    }
                                    Log.i(TAG, "submitRequest: date field value >> " + formattedDateString);
                                    custom.setValue(formattedDateString);
                                    customList.add(custom);
                                    dateErrorStatus = false;
                                } else {
                                    formattedDateString = dateStringValue;
                                    custom.setValue(formattedDateString);
                                    customList.add(custom);
                                    dateErrorStatus = false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The same list object is set after each config, so the payload holds every
                    // entry gathered so far.
                    createRequestDetails.setCustom(customList);
                    Log.i(TAG, "submitRequest: size of list == == "+createRequestDetails.getCustom().size());
                }
                // Stops at the first config that failed either pass.
                if (errorStatus || dateErrorStatus) {
                    break;
                }
            }
        } else {
            errorStatus = true;
            dateErrorStatus = false;
        }

        if (errorStatus) {
            CommonUtils.displayDialog(errorMessage + "  is Required", activity);
        } else if (dateErrorStatus) {
            CommonUtils.displayDialog(errorMessage + "  is Invalid", activity);
        } else {

            Log.i(TAG, "submitRequest: schedule field details is null..");
            // Descriptions and text areas carry <br /> breaks, hence the HTML content type.
            createRequestDetails.setContentType("text/html");
            CreateTicketSchedule createTicketSchedule = new CreateTicketSchedule();
            createTicketSchedule.setDescription(scheduleDescEditText.getText().toString());
            createTicketSchedule.setName(scheduleNameEditText.getText().toString());
            CreateTicketSchedule.CreateTicketData createTicketData = new CreateTicketSchedule.CreateTicketData();
            // Incident payloads use ticket type 1, while submitSchedule sends 2.
            createTicketData.setTicketType(1);
            createTicketData.setTicketData(createRequestDetails);

            //set ticket schedule type and data
            CreateTicketSchedule.TicketScheduleData data = new CreateTicketSchedule.TicketScheduleData();
            List<Integer> daysList = new ArrayList<>();
            // The days sent depend on scheduleTypeId. Type 2 sends the id of every entry in
            // daysOptionsList, type 3 sets no days list, and any other type sends dateValue as the
            // only entry. An unset dateValue sends 0.
            if (scheduleTypeId == 2) {
                Log.i(TAG, "initialiseValues: schedule type is is weekly..");
                if (daysOptionsList != null && daysOptionsList.size() > 0) {
                    Log.i(TAG, "initialiseValues: days options list is not null : size >> " + daysOptionsList.size());
                    for (CustomOptions m : daysOptionsList) {
                        daysList.add(m.getOptionId());
                    }
                }
                data.setDaysList(daysList);
            } else if (scheduleTypeId != 3) {
                Log.i(TAG, "initialiseValues: schedule type is not daily..");
                daysList.add(dateValue);
                data.setDaysList(daysList);
            }
            Log.i(TAG, "submitRequest: hours >> " + hours + " , timeType >> " + timeType);
            // Converts the 12-hour pick to 24-hour time: 12 AM gives 0, 3 AM gives 3, 12 PM gives
            // 12 and 3 PM gives 15. Any timeType other than "PM" is handled as AM.
            Integer hour = hours;
            if (timeType.equals("PM")) {
                if (hours != 12) {
                    hour = hours + 12;
                }
            } else {
                if (hours == 12) {
                    hour = 0;
                }
            }
            Log.i(TAG, "submitRequest: hours in PM >> " + hour);
            // if schedule type is advanced.. set the values in valid format
            if (scheduleTypeId == 4) {
                // For the advanced type the schedule lives in the cron text, so hour and minute
                // are sent as 0 here.
                minutes = 0;
                hour = 0;
                cronString = advancedDynamicField.getValue();
            }
            data.setCronString(cronString);
            data.setMinutes(minutes);
            data.setHours(hour);
            // Unpadded: hour 15 and minutes 5 give "15:5".
            data.setScheduleTime(hour + ":" + minutes);
            Log.i(TAG, "submitRequest: hours >> " + hours + " , minutes >> " + minutes + " , days >> " + dateValue);
            data.setScheduleUntilInGMT(GMTUntilTime);
            data.setType(scheduleTypeId);
            createTicketData.setScheduleData(data);
            CreateTicketSchedule.TicketScheduleOptions ticketScheduleOptions = new CreateTicketSchedule.TicketScheduleOptions();
            ticketScheduleOptions.setId(scheduleOptionsId);
            List<Integer> optionsList = new ArrayList<>();
            if (spinnerOptionsList != null && spinnerOptionsList.size() > 0) {
                Log.i(TAG, "submitRequest: ticket schedule frequency options list is not null: size >> " + spinnerOptionsList.size());
                for (CustomOptions ticketScheduleOption: spinnerOptionsList) {
                    if (!ticketScheduleOption.getOptionValue().equals(getString(R.string.select_option))) {
                        optionsList.add(ticketScheduleOption.getOptionId());
                    }
                }
            } else {
                Log.i(TAG, "submitRequest: ticket schedule frequency options list is null");
            }
            ticketScheduleOptions.setValuesList(optionsList);
            // The create-item checkbox state goes only into this incident payload.
            ticketScheduleOptions.setCreateForItems(createItemCheckBox.isChecked());
            createTicketData.setTicketScheduleOptions(ticketScheduleOptions);
            createTicketSchedule.setCreateTicketData(createTicketData);
            createTicketSchedule(createTicketSchedule);
        }
    }

    private void uploadFile(final String path) throws BeldabexException {

        CommonUtils.disableTouch(activity);
        attachmentPrgsbar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getAttachmentService().uploadAttachment(activity, path, new Callback<Attachment>() {
            @Override
            public void onFailed(BeldabexException error) {

                attachmentPrgsbar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);

                if (error.getErrorCode() == 497) {
                    setResult(497);
                    finish();
                } else {
                    Log.e(TAG, "onFailed:Error Occurred " + error.getMessage());
                    CommonUtils.displayDialog("Attachment Upload Failed : " + error.getMessage(), activity);
                }
            }

            @Override
            public void onSuccess(Result<Attachment> result) {
                Log.i(TAG, "onSuccess: uploadFile Complete");
                attachmentPrgsbar.setVisibility(View.GONE);

                CommonUtils.enableTouch(activity);

                // With a null result or null data nothing is recorded, so the file is not attached.
                if (result != null && result.data != null) {
                    imageResponse = result.data;
                    Log.i(TAG, "onSuccess:before: url==> " + imageResponse.getUploadUrl() + ", id==>  " + imageResponse.getId() + ", filename: " + imageResponse.getFileName());
                    imageResponse = result.data;
                    Log.i(TAG, "onSuccess:before: url==> " + imageResponse.getUploadUrl() + ", id==>  " + imageResponse.getId() + ", filename: " + imageResponse.getFileName());

                    // ticketType decides which list receives the record and which argument of
                    // addFile is null.
                    if (ticketType.equals(Constants.TICKET_TYPE_SERVICE_REQUEST)) {
                        CreateRequestItemDetails.AttachmentDetails attachmentDetails = new CreateRequestItemDetails.AttachmentDetails();
                        attachmentDetails.setId(imageResponse.getId());
                        attachmentDetails.setUrl(imageResponse.getUploadUrl());

                        // Service-request records carry the upload URL as well as the id.
                        attachmentList.add(attachmentDetails);
                        attachmentHashMap.put(path, attachmentDetails);
                        Log.i(TAG, "onSuccess:after: attachmentList.size: " + attachmentList.size());
                        filenames.put(path, imageResponse.getUploadUrl());

                        addFile(path, null, attachmentDetails);

                    } else {
                        CreateRequestDetails.AttachmentId attachmentId = new CreateRequestDetails.AttachmentId();
                        attachmentId.setId(imageResponse.getId());
                        tktAttachmentList.add(attachmentId);
                        tktAttachmentHashMap.put(path, attachmentId);
                        Log.i(TAG, "onSuccess:after: attachmentList.size: " + tktAttachmentList.size());

                        filenames.put(path, imageResponse.getUploadUrl());
                        addFile(path, attachmentId, null);
                    }

                } else {
                    CommonUtils.showToast("Server Not Response , Retry", activity);
                    Log.e(TAG, "uploadFile: onSuccess: response is null");
                }
            }
        });
    }

  // Builds the form field for the given ticket config, first by field type id, then by field type name,
  // and wires up the selection handling of the dependent spinners.
  public DynamicField addDynamicViews(SubmitTicketConfig config) throws BeldabexException {
    // Two passes decide the widget. The field type id picks built-in fields, which wire their
    // spinner's selection handler and start the list fetch. Then the field type picks a generic
    // widget. A config matching both gets two widgets added, and the one from the second pass is
    // returned. A null config only logs and returns null.
    DynamicField mDynamicField = null;
    final String TAG_FIELD = "addDynamicViews: ";
    if (config != null) {
      Log.i(TAG, TAG_FIELD + "fieldID :" + config.getFieldTypeId() + ", fieldNAME :" + config.getFieldLabel()
          + ", fieldTYPE :" + config.getFieldType());

      switch (config.getFieldTypeId()) {
        case 1:
          Log.i(TAG, "addDynamicViews:1" + config.getFieldLabel() + ", " + config.getFieldTitle());
          // Fields 1 and 2 get a plain text field and a text area in the incident container.
          mDynamicField = tktDynamicFieldView.addTextField(config, this);
          break;

        case 2:
          Log.i(TAG, "addDynamicViews:2 " + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addTextArea(config, this);
          break;

        case 4:
          Log.i(TAG, "addDynamicViews:4" + config.getFieldLabel() + ", " + config.getFieldTitle());
          // Asset dropdown. Picks after the first are only logged, since no field depends on the
          // asset.
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());

          if (mDynamicField != null) {
            assetPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            assetsSpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            assetsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l){
                if (isAssetAdded) {
                  Log.i(TAG, "assets: onItemSelected: pos: " + i + ", id: " + l + ", selectedItemId: " + assetsSpinner.getSelectedItemId());

                } else {
                  // First callback after building: it is counted in btnClickValue and marked, not
                  // treated as a user pick.
                  btnClickValue++;
                  isAssetAdded = true;
                }

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {


              }

            });
            // The asset list is fetched with the filters current at build time. The long fields
            // are -1 until a selection assigns them, and again after a location, company, account or
            // category change resets them.
            fetchDataInstance = new AssetImpl(this, false, false);
            fetchDataInstance.fetchDataList(this);
            ((AssetImpl) fetchDataInstance).getAssets(query, assetReqList, assetCatgryId, assetModelId, clientId);
          } else {
            Log.e(TAG, "addDynamicViews:4 -> mDynamicField is null");

          }
          break;

        case 5:
          // Priority and category raise btnClickValue as soon as they are built. setDataList
          // lowers it when their list arrives, bringing the count back down.
          btnClickValue++;
          Log.i(TAG, TAG_FIELD + "5 (Priority) " + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
          if (mDynamicField != null) {
            priPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            priSpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            priSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {

              }

            });
            // The progress bar stays visible until setDataList hides it.
            priPrgsbar.setVisibility(View.VISIBLE);
            fetchDataInstance = new PriorityImpl(activity, false, false);
            fetchDataInstance.fetchDataList(activity);
          }
          break;

        case 16:
          btnClickValue++;
          Log.i(TAG, TAG_FIELD + "16 (category) " + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
          if (mDynamicField != null) {
            catgryPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            catgrySpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            catgrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {

              }

            });
            catgryPrgsbar.setVisibility(View.VISIBLE);
            // The category list is fetched for roleId from the profile.
            fetchDataInstance = new CategoryImpl(activity, roleId, false, false);
            fetchDataInstance.fetchDataList(activity);
          }
          break;

      case 101:
          Log.i(TAG, "addDynamicViews:101" + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
          if (mDynamicField != null) {
            assetCatgryPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            assetCatgrySpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            assetCatgrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A real category pick sets assetCatgryId, clears the model id and the asset
                // query, then reloads asset models, or assets directly when the config list has no
                // model field.
                if (isAssetCatgryAdded) {
                  Log.i(TAG, "assetCategory: onItemSelected: pos: " + i + ", id: " + l + ", selectedItemId: " + assetCatgrySpinner.getSelectedItemId());
                  assetCatgryId = assetCatgrySpinner.getSelectedItemId();
                  assetModelId = -1;
                  query = "";
                  Log.i(TAG, "selected: prevAssetCatgryId: " + prevAssetCatgryId + ", currentVal: " + (assetCatgrySpinner == null ? "null val" : assetCatgrySpinner.getSelectedItemId()));
                  Log.i(TAG, "onItemSelected: assetModel is null >> " + ((getConfigObj(107) != null) ? false : true));
                  if (getConfigObj(107) == null) {
                    refreshFields(107);
                  } else {
                    refreshFields(101);
                  }

                } else {
                  isAssetCatgryAdded = true;
                  btnClickValue++;
                }

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {

              }

            });
            Log.i(TAG, "addDynamicViews: CliendId" + clientId);
            // Categories are fetched for the current clientId. It is -1 before any account
            // selection and after a location or company change.
            fetchDataInstance = new AssetCategoryImpl(this, clientId, false, false);
            fetchDataInstance.fetchDataList(this);
          }
          break;

        case 107:
          Log.i(TAG, "addDynamicViews:107" + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
          if (mDynamicField != null) {
            assetModelPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            assetModelSpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            assetModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A real model pick sets assetModelId, clears the asset query and reloads the
                // asset list.
                if (isAssetModelAdded) {
                  Log.i(TAG, "assetModel: onItemSelected: pos: " + i + ", id: " + l + ", selectedItemId: " + assetModelSpinner.getSelectedItemId());
                  assetModelId = assetModelSpinner.getSelectedItemId();
                  query = "";
                  Log.i(TAG, "selected: prevAssetModelId: " + prevAssetModelId + ", currentVal: " + (assetModelSpinner == null ? "null val" : assetModelSpinner.getSelectedItemId()));
                  refreshFields(107);
                } else {
                  isAssetModelAdded = true;
                  btnClickValue++;
                }

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {

              }

            });
            // Models are fetched for the current category and client ids, which are -1 when
            // nothing has been chosen.
            fetchDataInstance = new AssetModelImpl(this, assetCatgryId, clientId, false, false);
            fetchDataInstance.fetchDataList(this);
          }
          break;

        case 186: {
          Log.i(TAG, TAG_FIELD + "186 " + config.getFieldLabel() + ", " + config.getFieldTitle());
          // Falls back to the default location label; required fields get a trailing asterisk.
          String locationLabel;
          // Example: a required field with no label reads the choose_location string followed by "
          // *".
          if (CommonUtils.checkIsEmpty(config.getFieldLabel())) {
            locationLabel = getResources().getString(R.string.choose_location);
          } else {
            locationLabel = config.getFieldLabel();
          }
          if (config.getFieldRequired()) {
            locationLabel = locationLabel + " *";
          }
          tktDynamicFieldView.addFieldLabel(locationLabel);
          // The location widget gets the full config list so it can find its sub-fields.
          mDynamicField = tktDynamicFieldView.addLocationField(ticketFieldsListPayload, false,
                  this, getSupportFragmentManager());
          tktDynamicFieldView.addFieldDivider();
          break;
        }

        case 137:
        Log.i(TAG, "loadTicketFields: cc filed id its come is create ticket");
        // With CC following off in the plan, the first pass leaves no widget for 137.
        if (planDetails.isCcFollowEnabled()) {
          Log.i(TAG, "loadTicketFields: cc followers is enabled in plan details");
          mDynamicField = tktDynamicFieldView.addCCsLayoutItems(config, activity.getSupportFragmentManager(), this);
        } else {
          Log.i(TAG, "loadTicketFields: cc followers is not enabled in plan details");
        }
        break;

      case 108:
        Log.i(TAG, "addDynamicViews:108" + config.getFieldLabel() + ", " + config.getFieldTitle());
        mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
        if (mDynamicField != null) {
          accPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
          accountSpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
          accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
              // A real account pick sets clientId from the spinner's item id and clears every
              // filter below it. The refresh runs only when the id differs from prevAccountId:
              // categories when 101 exists, else models when 107 exists, else nothing.
              if (isAccountAdded) {
                Log.i(TAG, "account: onItemSelected: pos: " + i + " id: " + l + ", selectedItemId: " + accountSpinner.getSelectedItemId() + ", optionvalue= " + accountSpinner.getValue());
                clientId = accountSpinner.getSelectedItemId();
                assetCatgryId = -1;
                assetModelId = -1;
                accQuery = "";
                query = "";
                Log.i(TAG, "selected: prevAccountId: " + prevAccountId + ", currentVal: " + accountSpinner.getSelectedItemId());
                if (prevAccountId != accountSpinner.getSelectedItemId()) {
                  if (getConfigObj(101) != null) {
                    refreshFields(108);
                  } else if (getConfigObj(107) != null) {
                    refreshFields(101);
                  }
                }
                prevAccountId = accountSpinner.getSelectedItemId();
              } else {
                btnClickValue++;
                isAccountAdded = true;
              }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
          });
          // Accounts are filtered by the account, location and company queries. These strings are
          // empty until a selection handler assigns them.
          fetchDataInstance = new ClientAccountsImpl(this, accQuery, locQuery, compQuery, false);
          fetchDataInstance.fetchDataList(this);
        }
        break;

        case 72:
          Log.i(TAG, "addDynamicViews:72 " + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
          if (mDynamicField != null) {
            locPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            locSpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            locSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                 // A real location pick stores its id in locQuery and clears the account, company,
                 // client and asset filters. It reloads companies when the config list has a
                 // company field, otherwise accounts.
                 if (isLocationAdded) {
                   Log.i(TAG, "location: onItemSelected: pos: " + i + ", id: " + l + ", selectedItemId: " + locSpinner.getSelectedItemId());
                   locQuery = "" + locSpinner.getSelectedItemId();
                   clientId = -1;
                   assetCatgryId = -1;
                   assetModelId = -1;
                   accQuery = "";
                   compQuery = "";
                   query = "";
                   if (getConfigObj(73) == null) {
                     refreshFields(73);
                   } else {
                     refreshFields(72);
                   }
                 } else {
                   isLocationAdded = true;
                   btnClickValue++;
                 }

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {

              }
            });
            Log.i(TAG,"addDynamicViews: method called for location ");
            // Built with the current locQuery, which is "" on the first build.
            fetchDataInstance = new LocationImpl(this, locQuery, false);
            fetchDataInstance.fetchDataList(this);
          }
          break;
        case 73:
          Log.i(TAG, "addDynamicViews:73 " + config.getFieldLabel() + ", " + config.getFieldTitle());
          mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
          if (mDynamicField != null) {
            compPrgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
            compSpinner = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.custom_spinner);
            compSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

              @Override
              public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A real company pick stores its id in compQuery, clears the filters below it and
                // reloads accounts.
                if (isCompanyAdded) {
                  Log.i(TAG, "company: onItemSelected: pos: " + i + ", id: " + l + ", selectedItemId: " + compSpinner.getSelectedItemId());
                  compQuery = "" + compSpinner.getSelectedItemId();
                  clientId = -1;
                  assetCatgryId = -1;
                  assetModelId = -1;
                  accQuery = "";
                  query = "";
                  refreshFields(73);
                } else {
                  isCompanyAdded = true;
                  btnClickValue++;
                }

              }

              @Override
              public void onNothingSelected(AdapterView<?> adapterView) {

              }

            });
            // Companies are fetched with the current compQuery and locQuery.
            fetchDataInstance = new CompanyImpl(this, compQuery, locQuery, false);
            fetchDataInstance.fetchDataList(this);
          }
          break;

        default:
          break;
      }
      // The second pass can replace the widget chosen above.
      if (config.getFieldType() != null) {
        switch (config.getFieldType()) {
          case "textfield":
          case "number":
          case "decimal":
          case "text":
            Log.i(TAG, TAG_FIELD + "case TEXTFIELD");
            mDynamicField = tktDynamicFieldView.addTextField(config, this);
            break;

          case "froala":
          case "paragraph":
          case "textarea":
            Log.i(TAG, TAG_FIELD + "case TEXTAREA");
            mDynamicField = tktDynamicFieldView.addTextArea(config, this);
            break;

          case "email":
            Log.i(TAG, TAG_FIELD + "case EMAIL.");
            mDynamicField = tktDynamicFieldView.addEmailField(config, this);
            break;

          case "dropdown":
            Log.i(TAG, TAG_FIELD + "case DROPDOWN" + config.getFieldTypeId() + ", " + config.getFieldType());
            mDynamicField = tktDynamicFieldView.addDropdownList(config, activity, getSupportFragmentManager());
            if (mDynamicField != null) {
              ProgressBar prgsbar = ((DynamicLinearLyout) mDynamicField).findViewById(R.id.spnr_prgsbar);
              // Generic dropdown options arrive with the config, so no fetch will hide the
              // indicator later.
              prgsbar.setVisibility(View.GONE);
            } else {
              Log.e(TAG, "addDynamicViews:DROPDOWN: mDynamicField is null ");
            }
            break;

          case "date":
            Log.i(TAG, TAG_FIELD + "pick date...");
            mDynamicField = tktDynamicFieldView.addDateField(config);
            break;

          case "radio":
            Log.i(TAG, TAG_FIELD + "RADIO ...  field Label: " + config.getFieldLabel() + ",fieldName: "
                + config.getFieldName() + ", orgName: " + config.getFieldOrgName() + ", placeHolder: "
                + config.getFieldPlaceholder()
                + ", fieldTitle: " + config.getFieldTitle() + ", fieldType; " + config.getFieldType() + ", expanded: "
                + config.getExpanded() + ", fieldOptions: " +
                config.getFieldOptions() + ", fieldValue; " + config.getFieldValue() + ", fieldId; " + config
                .getFieldId() + ", fieldData: " + config.getFieldData());
            mDynamicField = tktDynamicFieldView.addRadioField(config);
            break;

          case "checkbox":
            Log.i(TAG, TAG_FIELD + "case CHECKBOX");
            mDynamicField = tktDynamicFieldView.addCheckbox(config);
            break;

          case "agree":
            Log.i(TAG, TAG_FIELD + "case AGREE.");
            mDynamicField = tktDynamicFieldView.addAgreeField(config, this);
            break;
          case "nested_field":
            Log.i(TAG, TAG_FIELD + "case NESTEDFIELD");
            mDynamicField = tktDynamicFieldView.addNestedField(config, getSupportFragmentManager(), activity, false);
            break;

          default:
            break;
        }
      }
    } else {
      Log.e(TAG, "addDynamicViews: ticketConfig is null");
    }

    return mDynamicField;
  }

    public void fetchUserProfile() throws BeldabexException {
        // Uses the cached profile when BeldabexCore has one, otherwise fetches and caches it.
        // Either way it stores the user id and timezone offset in shared preferences, takes
        // roleId, and continues with fetchFeaturesDetails, so every later step can read
        // userProfile. The retry button also enters here.
        if (!BeldabexCore.isUserProfileNull()) {
            userProfile = BeldabexCore.getUserProfile();
            com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(activity)
                    .putInt("current_user_id", userProfile.getUserId()).apply();
            com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(activity)
                    .putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
            roleId = BeldabexCore.getUserProfile().getRoleId();
            fetchFeaturesDetails();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        Log.i(TAG, "checkUserDetails: Details is Null");
        BeldabexCore.getInstance().getUserProfileService().fetchProfile(activity, new Callback<UserProfile>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                if (exception.getErrorCode() == 497) {
                    setResult(497);
                    finish();
                } else {
                    reloadView();
                    Log.e(TAG, "onFailed: UserDetails Fetch Failed : " + exception.getMessage());
                }
            }

            @Override
            public void onSuccess(Result<UserProfile> result) {
                progressBar.setVisibility(View.GONE);
                if (result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: Details Is Not Null");

                    BeldabexCore.setUserProfile(result.data);
                    userProfile = result.data;
                    com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(activity)
                            .putInt("current_user_id", userProfile.getUserId()).apply();
                    com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(activity)
                            .putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
                    roleId = result.data.getRoleId();

                    fetchFeaturesDetails();
                } else {
                    Log.i(TAG, "onSuccess: user Details is null");
                    reloadView();
                }
            }
        });
    }

    /**
     * Interface stubs returning null, 0 and null. Nothing in this class calls them.
     */
    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getIntegerValue() {
        return 0;
    }

    @Override
    public List<CustomOptions> getSpinnerOptionsList() {
        return null;
    }

    public void getAttachmentFileProperties() {
        SharedPreferences sharedPreferences = getSharedPreferences("file_properties",
                Context.MODE_PRIVATE);
        // The size is read as an int and compared against File.length(), so the stored value must
        // be in bytes. With nothing stored the limits are fetched and stored here.
        supportedFileSize = sharedPreferences.getInt("supported_file_size", 0);
        supportedFiletypeList = sharedPreferences.getStringSet("supported_file_type_set", null);
        // Only a missing type set triggers the fetch, so once both values are stored, later
        // launches skip it. On a failure other than 497 the limits stay as read, a size of 0 and a
        // null type set, and checkAttachment then refuses any file longer than 0 bytes.
        if (supportedFiletypeList == null) {
            BeldabexCore.getInstance().getAttachmentService().fetchAttachmentProperties(activity, new Callback<FileProperties>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    if (exception.getErrorCode() == 497) {
                        setResult(497);
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: fetch attachment properties failed : msg >> " + exception.getMessage());
                    }
                }

                @Override
                public void onSuccess(Result<FileProperties> result) {
                    if (result != null && result.data != null) {
                        supportedFileSize = result.data.getFileSize();
                        supportedFiletypeList = new HashSet<>(result.data.getFileTypes());
                        // Stored for later launches. This callback also updates the two fields
                        // that checkAttachment reads.
                        sharedPreferences.edit().putInt("supported_file_size", result.data.getFileSize())
                                .putStringSet("supported_file_type_set", supportedFiletypeList).apply();
                    }
                }
            });
        }
    }

    public boolean checkFileFormat(Uri uri, Set<String> fileTypeList) {
        // Accepts a file when its URI extension equals one of the listed types exactly. Example: a
        // path ending photo.png gives "png" and passes only if the set holds "png". A null set
        // accepts every file, and an empty set rejects every file.
        if (fileTypeList == null) {
            return true;
        }

        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        Log.i(TAG, "checkFileFormat:type= " + extension);
        for (String type : fileTypeList) {
            if (type.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    public void checkAttachment(String path) {
        // Size is checked before type, so an oversized file is reported as too big even when its
        // type is also unsupported. Example: with a limit of 1000, a 1200-byte file shows the size
        // toast and is not uploaded. Only files that pass both checks reach uploadFile.
        Log.i(TAG, "checkAttachment: path => " + path);
        Log.i(TAG, "checkAttachment: supportedFileSize= " + supportedFileSize);

        File file = new File(path);
        double fileSize = file.length();
        Uri uri = Uri.fromFile(file);

        Log.i(TAG, "isSupportFileSize: method called : filePath >> " + path
                + " , fileSize >> " + fileSize + " , supportSize >> " + supportedFileSize);
        boolean isFileSupported = checkFileFormat(uri, supportedFiletypeList);
        Log.i(TAG, "checkAttachment: isFile supported >> " + isFileSupported);
        if (fileSize > supportedFileSize) {
            CommonUtils.showToast("File size greater than supported size", activity);
        } else if (!isFileSupported) {
            CommonUtils.showToast("file type not supported", activity);
        } else {
            Log.i(TAG, "checkAttachment: file uploading is processing..");
            uploadFile(path);
        }
    }

    /**
     * Validates every child item view and rebuilds childItemsDetailsList from them, returning
     * false at the first child that fails, after a dialog. With no child views it returns true.
     * Mandatory children need selected options, while optional ones are collected only when their
     * item_mandatory entry is enabled. Entries named child_item_id and quantity fill those fields
     * via Integer.parseInt; every other entry becomes a Custom value.
     */
    public boolean isFetchChildCustomFields() {
        // carried over from one child item to the next
        boolean isValidate = false;
        boolean isAddItem = false;
        if (childItemsDetailsList != null && childItemsDetailsList.size() > 0) {
            // Emptied first so each submit starts from no children.
            childItemsDetailsList.clear();
        }
        if (customFieldDataMap != null && customFieldDataMap.size() > 0) {
            Log.i(TAG, "isFetchChildCustomFields: custom child fields map details is not null : size >> "
                    + customFieldDataMap.size());
            for (ServiceItemsDetails.ChildServiceItemsDetails childServiceItemsDetails :
                    customFieldDataMap.keySet()) {
                // isAddItem is reset for each child, while isValidate is not.
                isAddItem = false;
                CreateRequestItemDetails.ChildItemsDetails childItemsDetails = new CreateRequestItemDetails.ChildItemsDetails();
                List<CreateRequestItemDetails.Custom> fieldsList = new ArrayList<>();
                ChildRequestItemDetails childRequestItemDetails = customFieldDataMap.get(childServiceItemsDetails)
                        .getChildRequestItemDetails();
                List<CommonItemsDetails> itemsDetailsList = childRequestItemDetails.getSelectedOptionsList();
                String name = null;
                if (!CommonUtils.checkIsEmpty(customFieldDataMap.get(childServiceItemsDetails).getValue())) {
                    name = customFieldDataMap.get(childServiceItemsDetails).getValue();
                }
                Log.i(TAG, "isFetchChildCustomFields: fieldName >> " + name);
                if (childServiceItemsDetails.isMandatory()) {
                    if (itemsDetailsList != null && itemsDetailsList.size() > 0) {
                        Log.i(TAG, "isFetchChildCustomFields: is mandatory  , common item details list is not " +
                                "null : size >> " + itemsDetailsList.size());
                        for (CommonItemsDetails commonItemsDetails : itemsDetailsList) {
                            // In a mandatory child an empty entry is an error only when that entry
                            // is enabled; a disabled empty one is sent as "". Breaking out leaves
                            // isValidate false, so the check after the loop returns false.
                            if (commonItemsDetails.getName().equals("child_item_id")) {
                                childItemsDetails.setItemId(Integer.parseInt(String.valueOf(commonItemsDetails.getValue())));
                                isValidate = true;
                            } else if (commonItemsDetails.getName().equals("quantity")) {
                                childItemsDetails.setQuantity(Integer.parseInt(String.valueOf(commonItemsDetails.getValue())));
                                isValidate = true;
                            } else if (commonItemsDetails.getName().equals("item_mandatory")) {
                                // flag entry, nothing to collect
                            } else {
                                CreateRequestItemDetails.Custom custom;
                                if (CommonUtils.checkIsEmpty(commonItemsDetails.getValue())) {
                                    if (commonItemsDetails.isEnabled()) {
                                        CommonUtils.displayDialog("please fill " + name +
                                                        " additional item " + commonItemsDetails.getName() +
                                                        " field value is required",
                                                activity);
                                        isValidate = false;
                                        break;
                                    }
                                    custom = new CreateRequestItemDetails.Custom(commonItemsDetails.getId(), "");
                                } else {
                                    custom = new CreateRequestItemDetails.Custom(commonItemsDetails.getId(), commonItemsDetails.getValue());
                                }
                                fieldsList.add(custom);
                                isValidate = true;
                            }
                        }
                        if (!isValidate) {
                            return isValidate;
                        }
                        isAddItem = true;
                    } else {
                        // A mandatory child with no selected options always fails, and the dialog
                        // names the child when its view holds a value.
                        if (!CommonUtils.checkIsEmpty(customFieldDataMap.get(childServiceItemsDetails).getValue())) {
                            Log.i(TAG, "isFetchChildCustomFields: field value is not null :  name >> " +
                                    customFieldDataMap.get(childServiceItemsDetails).getValue());
                            CommonUtils.displayDialog(customFieldDataMap.get(childServiceItemsDetails).getValue() +
                                    " field details is required", activity);
                        } else {
                            Log.i(TAG, "isFetchChildCustomFields: field value is null..");
                            CommonUtils.displayDialog("please fill all required fields", activity);
                        }
                        return false;
                    }
                } else {
                    if (itemsDetailsList != null && itemsDetailsList.size() > 0) {
                        Log.i(TAG, "isFetchChildCustomFields: is not mandatory  ," +
                                " common item details list is not null : size >> " + itemsDetailsList.size());
                        userMandatoryLoop:
                        for (CommonItemsDetails commonItemsDetails : itemsDetailsList) {
                            // For an optional child only the item_mandatory entry decides. When it
                            // is enabled, the inner loop collects the entries as above. When it is
                            // disabled, the child counts as valid but is not added.
                            if (commonItemsDetails.getName().equals("item_mandatory")) {
                                Log.i(TAG, "isFetchChildCustomFields: is user mandatory enabled >> " + commonItemsDetails.isEnabled());
                                if (commonItemsDetails.isEnabled()) {
                                    for (CommonItemsDetails commonItemsDetailsInner : itemsDetailsList) {
                                        if (commonItemsDetailsInner.getName().equals("child_item_id")) {
                                            childItemsDetails.setItemId(Integer.parseInt(String.valueOf(commonItemsDetailsInner.getValue())));
                                            isValidate = true;
                                        } else if (commonItemsDetailsInner.getName().equals("quantity")) {
                                            childItemsDetails.setQuantity(Integer.parseInt(String.valueOf(commonItemsDetailsInner.getValue())));
                                            isValidate = true;
                                        } else if (commonItemsDetailsInner.getName().equals("item_mandatory")) {
                                            // flag entry, nothing to collect
                                        } else {
                                            CreateRequestItemDetails.Custom custom;
                                            if (CommonUtils.checkIsEmpty(commonItemsDetailsInner.getValue())) {
                                                if (commonItemsDetailsInner.isEnabled()) {
                                                    CommonUtils.displayDialog("please fill " + name + " additional item " +
                                                            commonItemsDetailsInner.getName() + " field value is required", activity);
                                                    isAddItem = true;
                                                    isValidate = false;
                                                    // After this error the outer loop moves on with
                                                    // isValidate false. Unless a later enabled
                                                    // item_mandatory entry resets it, the method returns
                                                    // false after the loop.
                                                    continue userMandatoryLoop;
                                                }
                                                custom = new CreateRequestItemDetails.Custom(commonItemsDetailsInner.getId(), "");
                                            } else {
                                                custom = new CreateRequestItemDetails.Custom(commonItemsDetailsInner.getId(), commonItemsDetailsInner.getValue());
                                            }
                                            fieldsList.add(custom);
                                            isValidate = true;
                                        }
                                    }
                                    isAddItem = true;
                                } else {
                                    isValidate = true;
                                }
                            }
                        }
                        if (!isValidate) {
                            return isValidate;
                        }
                    } else {
                        Log.i(TAG, "isFetchChildCustomFields: its not mandatory field decision but ," +
                                " commonItem details list is null..");
                        isValidate = true;
                    }
                }
                // With collected entries, the child's own ticket fields are checked too when it
                // has any. A child without a ticket-field widget fails if any of its configs is
                // required. One with a widget must pass isTicketFieldsValid, and its request
                // details are then attached.
                if (fieldsList.size() > 0) {
                    Log.i(TAG, "isFetchChildCustomFields: child items custom fields list is not null : size >> " + fieldsList.size());
                    if (isValidate && isAddItem && childRequestItemDetails.getTicketConfigList() != null &&
                            childRequestItemDetails.getTicketConfigList().size() > 0) {
                        Pair<Boolean, TicketFieldDetails> ticketFieldsValid = new Pair<>(null, null);
                        TicketFieldsValue ticketFieldsValue = customFieldDataMap.get(childServiceItemsDetails).getTicketFieldsValue();
                        if (ticketFieldsValue == null) {
                            for (SubmitTicketConfig submitTicketConfig : childRequestItemDetails.getTicketConfigList()) {
                                if (submitTicketConfig.getFieldRequired()) {
                                    CommonUtils.displayDialog(name +
                                            " additional item field " + submitTicketConfig.getFieldLabel() +
                                            " is required", activity);
                                    // This does not return here; the check after the ticket
                                    // fields ends the method with false.
                                    isValidate = false;
                                    break;
                                }
                            }
                        } else {
                            ticketFieldsValid = ticketFieldsValue.isTicketFieldsValid();
                            if (ticketFieldsValid.first != null && ticketFieldsValid.first) {
                                childItemsDetails.setRequestDetails(childRequestItemDetails.getRequestDetails());
                            } else {
                                isValidate = false;
                            }
                        }
                    }
                    childItemsDetails.setChildItemCustomList(fieldsList);
                } else {
                    // Same ticket-field check for a child with no custom entries, whose custom
                    // list is then sent as null.
                    Log.i(TAG, "isFetchChildCustomFields: child items custom fields list is null..");
                    if (isValidate && isAddItem && childRequestItemDetails.getTicketConfigList() != null &&
                            childRequestItemDetails.getTicketConfigList().size() > 0) {
                        Pair<Boolean, TicketFieldDetails> ticketFieldsValid = new Pair<>(null, null);
                        TicketFieldsValue ticketFieldsValue = customFieldDataMap.get(childServiceItemsDetails).getTicketFieldsValue();
                        if (ticketFieldsValue == null) {
                            for (SubmitTicketConfig submitTicketConfig : childRequestItemDetails.getTicketConfigList()) {
                                if (submitTicketConfig.getFieldRequired()) {
                                    CommonUtils.displayDialog(name +
                                            " additional item field " + submitTicketConfig.getFieldLabel() +
                                            " is required", activity);
                                    isValidate = false;
                                    break;
                                }
                            }
                        } else {
                            ticketFieldsValid = ticketFieldsValue.isTicketFieldsValid();
                            if (ticketFieldsValid.first != null && ticketFieldsValid.first) {
                                childItemsDetails.setRequestDetails(childRequestItemDetails.getRequestDetails());
                            } else {
                                isValidate = false;
                            }
                        }
                    }
                    childItemsDetails.setChildItemCustomList(null);
                }
                Log.i(TAG, "isFetchChildCustomFields: add child item >> " + isAddItem);
                // Only children that were both added and valid are kept, and an added child that
                // failed ends the method with false.
                if (isAddItem && isValidate) {
                    childItemsDetailsList.add(childItemsDetails);
                } else if (isAddItem) {
                    return false;
                }
            }
            // This returns the flag left by the last child visited. A child that fails the
            // ticket-config check returns false above, before any later child is visited.
            return isValidate;
        } else {
            Log.i(TAG, "isFetchChildCustomFields: custom child fields map details is null..");
        }
        return true;
    }

    public void createTicketSchedule(CreateTicketSchedule createTicketSchedule) {
        // Sends the assembled schedule with touch disabled and the progress bar shown, restoring
        // both in either callback. Success needs a non-empty id in the response; picked image
        // files are then renamed and displayDialog closes the screen. A response without an id
        // shows a failure dialog and keeps the form open.
        Log.i(TAG, "createTicketSchedule: method called : ticketType >>" +
                " " + createTicketSchedule.getCreateTicketData().getTicketType());
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.disableTouch(activity);

        BeldabexCore.getInstance().getTicketScheduleService().createTicketSchedule(activity,
                createTicketSchedule, new Callback<TicketScheduleResponse>() {

                    @Override
                    public void onSuccess(Result<TicketScheduleResponse> result) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(activity);
                        if (result.data != null &&
                                !CommonUtils.checkIsEmpty(result.data.getId())) {
                            Log.i(TAG, "onSuccess: ticket schedule created successfully..");
                            for (Map.Entry<String, String> map : filenames.entrySet()) {
                                Log.i(TAG, "onClick:new tkt key=>" +
                                        " " + map.getKey() + ", value= " + map.getValue());
                                // The content type is guessed from the local path's file name. A
                                // path ending ".png" gives an image type and is renamed, and a
                                // name whose type cannot be guessed gives null and is skipped.
                                String contentType = URLConnection.guessContentTypeFromName(map.getKey().toString());
                                if (contentType != null && contentType.startsWith("image")
                                        && map.getKey() != null && map.getValue() != null) {
                                    renameFile(map.getKey().toString(), map.getValue().toString());
                                }
                            }
                            displayDialog("Ticket schedule created successfully");
                        } else {
                            Log.i(TAG, "onSuccess: create ticket schedule failed ," +
                                    " server not response..");
                            CommonUtils.displayDialog("Create ticket schedule failed" +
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
                            Log.e(TAG, "onFailed: create ticket schedule failed" +
                                    " , msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                            CommonUtils.displayDialog("Create ticket schedule failed " + exception.getMessage(), activity);
                        }
                    }
                });
    }

    public void displayDialog(String msg) {
        // Success dialog that back and outside taps cannot dismiss. Its Ok button sets result 5001
        // and closes the screen, the only path here that reports that code.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                setResult(5001);
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Validates the service item's own fields and rebuilds customFieldDetailsList, with one Custom
     * entry per field keyed by its field id, or one per level for nested fields. It stops at the
     * first field that fails, after a dialog, and returns false. With no fields it returns true.
     * Fields are visited in HashMap order.
     */
    public boolean isFetchCustomFields() {
        if(customFieldDetailsList!=null && customFieldDetailsList.size()>0)
            customFieldDetailsList.clear();

        List<CreateRequestItemDetails.Custom> nestedFieldsList = new ArrayList<>();

        if(dynamicFieldDataMap!=null && dynamicFieldDataMap.size()>0){

            Log.i(TAG, "isFetchCustomFields: dynamic field view map details is not null : size >> "+dynamicFieldDataMap.size());

            // Keeps its last value for field types that are not handled below
            boolean isProceed=false;

            for(SubmitTicketConfig data : dynamicFieldDataMap.keySet()){

                Log.i(TAG, "isFetchCustomFields: create incident fields details : label >> "+data.getFieldLabel()
                        +" , type >> "+data.getFieldType()+" , fieldType >> "+data.getFieldType()+" , value >> "+dynamicFieldDataMap.get(data).getValue()+" , name >> "+data.getFieldName());

                // The widget value is read once and reused by every check below.
                String value = dynamicFieldDataMap.get(data).getValue();
                String label = data.getFieldLabel();

                CreateRequestItemDetails.Custom customRequest = new CreateRequestItemDetails.Custom();
                customRequest.setColumnId(data.getFieldId());

                boolean isNestedField = false;

                switch (data.getFieldType()){

                    case "text":
                    case "paragraph":
                    case "froala":
                    case "number":
                    case "decimal":
                    case "textarea":
                    case "checkbox":
                    case "radio":
                    case "textfield":
                    case "requester_email":
                    case "agree":
                    case "email":

                        Log.i(TAG, "isFetchCustomFields: field value > "+value);

                        // For the plain types an empty optional value is still sent, as that empty
                        // value, while a required one fails. Emails must pass isValidEmail, and a
                        // required agree or checkbox reading "false" in any letter case fails.
                        if(CommonUtils.checkIsEmpty(value)){

                            if(data.getFieldRequired()){
                                CommonUtils.displayDialog(label+" field value is required",activity);
                                isProceed = false;
                                break;
                            }
                        }else {

                            if(data.getFieldType().equals("email") &&
                                    !CommonUtils.isValidEmail(value)){
                                CommonUtils.displayDialog(label+" field is invalid , enter valid email",activity);
                                isProceed = false;
                                break;
                            }else if((data.getFieldType().equals("agree") || data.getFieldType().equals("checkbox")) &&
                                    data.getFieldRequired() && value.equalsIgnoreCase("false")){
                                CommonUtils.displayDialog(label+" field value is required",activity);
                                isProceed = false;
                                break;
                            }
                        }

                        customRequest.setValue(value);
                        isProceed = true;

                        break;

                    case "date":
                        // A date equal to the field name counts as unpicked: a required one fails,
                        // and an optional one is sent as "". A picked dd-MM-yyyy date is sent as
                        // the millisecond count from convertDateToMilliSeconds2, written as text.
                        if(CommonUtils.checkIsEmpty(value) && data.getFieldRequired()){
                            CommonUtils.displayDialog(label+" field value is required",activity);
                            isProceed = false;
                        }else if(data.getFieldRequired() && data.getFieldName().equals(value)){
                            CommonUtils.displayDialog(label+" field value is required , enter valid date",activity);
                            isProceed = false;
                        }else{

                            if(data.getFieldName().equals(value)){
                                customRequest.setValue("");
                            }else if(!CommonUtils.checkIsEmpty(value)){

                                long millis = CommonUtils.convertDateToMilliSeconds2("dd-MM-yyyy",value);
                                Log.i(TAG, "isFetchCustomFields: value >> "+value+" , milliSec >> "+millis+" date >> "+ CommonUtils.getDateInDdMmYyyyFromSeconds(millis/1000));

                                customRequest.setValue(String.valueOf(millis));

                            }else
                                customRequest.setValue(null);

                            isProceed = true;
                        }
                        break;

                    case "dropdown":

                        DynamicSpinner spinner = ((DynamicLinearLyout) dynamicFieldDataMap.get(data)).findViewById(R.id.custom_spinner);
                        Log.i(TAG, "submitRequest: custom value: " + spinner.getValue());

                        String dropDownValue = spinner.getValue();
                        // A required dropdown fails when empty or on the select_option
                        // placeholder, and an optional placeholder is sent as "".
                        if(CommonUtils.checkIsEmpty(dropDownValue) && data.getFieldRequired()){
                            CommonUtils.displayDialog(label+" field value is required",activity);
                            isProceed = false;
                        }else
                            if(data.getFieldRequired() &&
                                    getResources().getString(R.string.select_option).equals(dropDownValue)){
                                CommonUtils.displayDialog(label+" field value is required",activity);
                                isProceed = false;
                            }else{

                                if(getResources().getString(R.string.select_option).equals(dropDownValue)){
                                    dropDownValue = "";
                                    customRequest.setValue(dropDownValue);
                                }else
                                    customRequest.setValue(dropDownValue);

                                isProceed = true;
                            }

                        break;

                    case "default_ccs":

                        String ccValues = value;
                        int ccCount = dynamicFieldDataMap.get(data).getIntegerValue();

                        Log.i(TAG, "submitRequest: cc clients list in create ticket page >> "+value
                                +" , ccCount in selected >> "+ccCount);
                        // CCs use the widget's count for the required check, and the list text has
                        // brackets and spaces stripped, so "[a, b]" becomes "a,b".
                        if (data.getFieldRequired() && ccCount <= 0){
                            CommonUtils.displayDialog(label+ " field value is required", activity);
                            isProceed = false;
                        }else{

                            if (!CommonUtils.checkIsEmpty(ccValues)){

                                String ccFinalValue = ccValues.replace("[", "");
                                String ccSecondValue = ccFinalValue.replace("]", "");
                                String ccThiredValue = ccSecondValue.replace(" ","");
                                Log.i(TAG, "submitRequest: ccFinal value >> "+ccFinalValue+" , ccSecondValue >> "+ccSecondValue+" , cc thired value >> "+ccThiredValue);
                                customRequest.setValue(ccThiredValue);
                            }else{
                                Log.i(TAG, "submitRequest: cc value is null");
                                customRequest.setValue(null);
                            }

                            isProceed = true;
                        }
                        break;

                    case "nested_field":

                        hideKeyboard();

                        DynamicNestedField nestedField = (DynamicNestedField)dynamicFieldDataMap.get(data);
                        List<FieldLevelsDetails> nestedFieldsDetails = nestedField.getNestedFieldValue();

                        // Nested levels are gathered in nestedFieldsList and added as a group
                        // below in place of customRequest. The list is cleared after each nested
                        // field.
                        isNestedField = true;

                        if(nestedFieldsDetails!=null && nestedFieldsDetails.size()>0){

                            Log.i(TAG, "submitRequest: this nested field is required : lable >> "+data.getFieldLabel());
                            boolean isAtLeastOneMandatoryFieldValueNull = false;

                            for (FieldLevelsDetails details : nestedFieldsDetails) {

                                Log.i(TAG, "submitRequest: nested field details >> "+details.getRequiredFieldDetails());

                                if(details.getFieldRequired()){

                                    if(CommonUtils.checkIsEmpty(details.getFieldValue())){

                                        CommonUtils.displayDialog(label+" field value is required",activity);
                                        isAtLeastOneMandatoryFieldValueNull = true;
                                        isProceed = false;
                                        break;
                                    }
                                }
                            }

                            if(!isAtLeastOneMandatoryFieldValueNull){
                                for (FieldLevelsDetails details : nestedFieldsDetails) {

                                    Log.i(TAG, "submitRequest: field type id >> " + details.getFieldTypeId()
                                            + " , value >> "+details.getFieldValue());

                                    nestedFieldsList.add(!CommonUtils.checkIsEmpty(details.getFieldValue()) ?
                                            new CreateRequestItemDetails.Custom(details.getFieldTypeId(),details.getFieldValue().toString()) :
                                            new CreateRequestItemDetails.Custom(details.getFieldTypeId(), null));

                                }
                                isProceed = true;
                            }

                        }else{
                            Log.i(TAG, "submitRequest: nested field list value is null");
                            if (data.getFieldRequired()) {
                                CommonUtils.displayDialog(label + " field value is required", activity);
                                isProceed = false;
                            }else {
                                customRequest.setValue(null);
                                isProceed = true;
                            }
                        }

                        break;

                }

                // Stops at the first field that failed.
                if(!isProceed)
                    break;
                else
                {
                    if(isNestedField){
                        if(nestedFieldsList.size()>0)
                            customFieldDetailsList.addAll(nestedFieldsList);
                        nestedFieldsList.clear();
                    }
                    else
                        customFieldDetailsList.add(customRequest);
                }

            }

            return isProceed; // Returns false when dynamic fields are not satisfy the requirements

        }else{
            Log.i(TAG, "isFetchCustomFields: onFetchDetails , dynamic fields data map is null..");
            return true; // Returns true when there is no dynamic fields to fill or need to check
        }
    }

    /**
     * Returns true when the schedule name, description, until date and at least one target are all
     * present, checked in that order. Only the first gap found gets a dialog.
     */
    public boolean isScheduleFieldsNull(){

        boolean isNull = false;

        if(scheduleNameEditText.getText()==null || CommonUtils.checkIsEmpty(scheduleNameEditText.getText().toString())){
            Log.i(TAG, "isScheduleFieldsNull: schedule name value is null or empty..");
            CommonUtils.displayDialog("Schedule name is required, now its empty",activity);
            isNull = true;
        }
        else if(scheduleDescEditText.getText()==null || CommonUtils.checkIsEmpty(scheduleDescEditText.getText().toString())){
            Log.i(TAG, "isScheduleFieldsNull: schedule description value is null or empty..");
            CommonUtils.displayDialog("Schedule description is required, now its empty",activity);
            isNull = true;
        }
        else if(CommonUtils.checkIsEmpty(GMTUntilTime)){
            Log.i(TAG, "isScheduleFieldsNull: schedule GMT value is null or empty..");
            CommonUtils.displayDialog("Schedule Until is required, now its empty",activity);
            isNull = true;
        }
        else if(spinnerOptionsList==null || spinnerOptionsList.size()<=0){
            Log.i(TAG, "isScheduleFieldsNull: spinner options list is null : currentDD >> "+scheduleOptionsId);
            // Ids 1 and 2 pick the user and team wording; any other id falls through to
            // companies.
            switch (scheduleOptionsId){

                case SCHEDULE_USER_FIELD:
                    CommonUtils.displayDialog("User options is required, now its empty",activity);
                    break;
                case SCHEDULE_TEAM_FIELD:
                    CommonUtils.displayDialog("Teams options is required, now its empty",activity);
                    break;
                    default:
                        CommonUtils.displayDialog("Companies options is required, now its empty",activity);
                        break;
            }
            isNull = true;
        }

        return !isNull;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen that returns 497 closes this one with the same code.
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult: CreateTicketActivity , requestCode :"+requestCode+",  resultCode : "+resultCode);

        if(resultCode==497)
        {
            setResult(497);
            finish();
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onAttachmentSelected(List<String> fileUriList) {
        // Each picked path is checked and uploaded separately, so several uploads can run at once,
        // all showing and hiding the same progress bar.
        for(String fileUri : fileUriList){
            checkAttachment(fileUri);
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports result 4414, whereas the toolbar arrow finishes without a result code.
        setResult(4414);
        finish();
    }

    @Override
    public void onClick(View v) {

        // Opens the dialog for the tapped schedule view. Target and weekday pickers are
        // multi-select and answer through setSpinnerOptionsList. Schedule type and frequency are
        // single-choice and answer through setSelectedItemsValue. The request code is stored first
        // so the answer reaches the right field.
        DialogFragment dialogFragment;


        if(v==optionsDataTxtView || v==optionsImgView || v==optionsChipGroup){
            // Schedule options
            Log.i(TAG, "onClick: selected view is schedule options..");
            // The frequency id doubles as the multi-select code, so any value but
            // SCHEDULE_WEEKLY_FIELD lands in spinnerOptionsList. The current picks are passed in,
            // and the frequency label is the title.
            currentMultiDropDown = scheduleOptionsId;
            dialogFragment = new MultiSelectOptnDialogView(spinnerOptionsList,activity,optionsTypeTxtView.getText().toString(),scheduleOptionsId,0);
        }
        else if(v==daysChipGroup || v==daysDataTxtView || v==daysDataImgView){
            // Weekly days options
            Log.i(TAG, "onClick: selected view is weekly days options..");
            currentMultiDropDown = SCHEDULE_WEEKLY_FIELD;
            // Shown and returned here, because dialogFragment is not assigned in this branch.
            new MultiSelectOptnDialogView(daysOptionsList,activity,getString(R.string.choose_days),SCHEDULE_WEEKLY_FIELD,0)
                    .show(getSupportFragmentManager(),TAG);
            return;

        }
        else if(v==scheduleTypeImgView || v==scheduleTypeTxtView){
            // Schedule report type options
            Log.i(TAG, "onClick: selected view is schedule report type options..");
            currentDropDown = SCHEDULE_REPORT_TYPE_DROP_DOWN;
            dialogFragment = new DropDownOptionsDialogView(activity,"Choose Report Send",currentDropDown,null,false);

        }else if(v==optionsTypeImgView || v==optionsTypeTxtView){
            // Schedule frequency options
            Log.i(TAG, "onClick: selected view is frequency options..");
            currentDropDown = SCHEDULE_FREQUENCY_DROP_DOWN;
            dialogFragment = new DropDownOptionsDialogView(activity,"Choose Schedule Frequency",currentDropDown,null,false);

        }else
            return;


        dialogFragment.show(getSupportFragmentManager(),TAG);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout and starts initialiseViews, which drives all of the loading.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ticket_schedule);

        Log.i(TAG, "onCreate: create ticket schedule list activity called..");

        initialiseViews();
    }

    @Override
    public void setDataList(
            int type, Object data, int status) {
        // Receives lists from the FetchData fetchers started in addDynamicViews and refreshFields.
        // type names the field, and status 9 is the only status handled as a load. For each list
        // it hides the progress bar, lowers btnClickValue, stores the options on that field's
        // config so submitRequest can map text back to ids, and fills the spinner.
        Log.i(TAG, "setDataList: dataType; " + type + ", statusCode: " + status);
        String dataLog = "setDataList:invalid type";
        List<FieldOption> fieldOptionList = new ArrayList<>();
        // The same placeholder instance is used each time. It is prepended for priority and
        // category only; the other lists get their own placeholder from populateSpinner.
        fieldOptionList.add(this.fieldOption);
        List<FieldOption> list = new ArrayList<>();
        switch (type) {

            //Asset Data List
            case 4:
                btnClickValue -= 1;
                assetPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetList size: " + list.size());
                        // getRequestConfigObj returns null when the field has no widget. The
                        // options are then not stored, but the spinner is still filled.
                        if (getRequestConfigObj(4) != null) {
                            getRequestConfigObj(4).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: ASSET config obj null");
                        }
                        populateSpinner(assetsSpinner, list, 4);
                        dataLog = null;
                    } else {
                        dataLog = "setDataList:asset data is null ";

                    }
                } else {
                    // A failed asset load returns right after reloadView, before the closing log.
                    Log.e(TAG, "setDataList: assetModel list load error");
                    reloadView();
                    return;
                }
                break;

            //Priority DataList
            case 5:
                btnClickValue -= 1;
                priPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: priorityList size: " + list.size());
                        priPrgsbar.setVisibility(View.GONE);
                        //get config and update
                        if (getRequestConfigObj(5) != null) {
                            getRequestConfigObj(5).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: PRIORITY config obj null");
                        }

                        // Priority keeps the shared placeholder on top and sets its adapter
                        // directly rather than through populateSpinner, so the spinner's enabled
                        // state is left unchanged.
                        fieldOptionList.addAll(list);
                        Log.i(TAG, "setDataList: priority field options list size >> " + fieldOptionList.size());

                        DynamicSpinner.SpinnerAdapter priSpinnerAdapter = new DynamicSpinner.SpinnerAdapter(activity, fieldOptionList);
                        priSpinner.setAdapter(priSpinnerAdapter);
                        priSpinnerAdapter.notifyDataSetChanged();
                        dataLog = null;
                    } else {
                        reloadView();
                        dataLog = "setDataList:priority data is null ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList:priority list load error ";
                }
                break;

            //Category DataList
            case 16:
                btnClickValue -= 1;
                catgryPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: categoryList size: " + list.size());
                        //get config and update
                        fieldOptionList.addAll(list);
                        ticketViewMap.keySet();
                        if (getRequestConfigObj(16) != null) {
                            getRequestConfigObj(16).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: ASSET config obj null");
                        }
                        Log.i(TAG, "setDataList:category 1: " + getConfigObj(16)
                                + ", 2: " + getRequestConfigObj(16));

                        DynamicSpinner.SpinnerAdapter catgrySpinnerAdapter = new DynamicSpinner.SpinnerAdapter(this, fieldOptionList);
                        catgrySpinner.setAdapter(catgrySpinnerAdapter);
                        catgrySpinnerAdapter.notifyDataSetChanged();
                        dataLog = null;
                    } else {
                        reloadView();
                        dataLog = "setDataList:request category data is null  ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList: category list load error";
                }
                break;

            //Asset Count
            case 44:
                // Case 44 reports an asset count rather than a list and does not change
                // btnClickValue. A count above 0 starts the asset list fetch with the current
                // filters. A count of 0 fills the asset spinner with only the disabled "--- No
                // Option ---" row. Both paths return at once.
                if (status == 9) {
                    if (data != null) {
                        int assetCount = (int) data;
                        this.assetsCount = assetCount;
                        Log.i(TAG, "setDataList: assetCount size: " + assetCount);
                        if (assetCount > 0) {
                            fetchDataInstance = new AssetImpl(this, false,
                                    false);
                            ((AssetImpl) fetchDataInstance).fetchDataList(this);
                            ((AssetImpl) fetchDataInstance).getAssets(query, assetReqList,
                                    assetCatgryId, assetModelId, clientId);
                            return;
                        } else {
                            assetPrgsbar.setVisibility(View.GONE);
                            Log.e(TAG, "loadAssets: assetsCount is zero");
                            populateSpinner(assetsSpinner, null, 44);
                            return;
                        }
                    } else {
                        assetPrgsbar.setVisibility(View.GONE);
                        dataLog = "setDataList:asset count data is null ";
                    }
                } else {
                    assetPrgsbar.setVisibility(View.GONE);
                    reloadView();
                    dataLog = "setDataList: asset count load error";
                }
                break;


            //Company DataList
            case 73:
                btnClickValue -= 1;
                compPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: companyList size: " + list.size());
                        //get config and update
                        if (getRequestConfigObj(73) != null) {
                            getRequestConfigObj(73).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: COMPANY config obj null");
                        }
                        populateSpinner(compSpinner, list, 73);
                        dataLog = null;
                    } else {
                        // For company, asset category, account, asset model and asset lists, null
                        // data only logs and leaves the spinner as it was. Location, priority and
                        // category show the retry view instead.
                        dataLog = "setDataList:company data is null ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList: company list load error";
                }
                break;

            //Location DataList
            case 72:
                btnClickValue -= 1;
                locPrgsbar.setVisibility(View.GONE);

                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: locationList size: " + list.size());
                        //get config and update
                        if (getRequestConfigObj(72) != null) {
                            getRequestConfigObj(72).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: LOCATION config obj null");
                        }
                        populateSpinner(locSpinner, list, 72);
                        dataLog = null;
                    } else {
                        reloadView();
                        dataLog = "setDataList:location data is null ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList: location list load error ";
                }
                break;

            //Asset Category DataList
            case 101:
                btnClickValue -= 1;
                assetCatgryPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetCategoryList size: " + list.size());
                        //get config and update
                        if (getRequestConfigObj(101) != null) {
                            getRequestConfigObj(101).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: ASSET CATEGORY config obj null");
                        }
                        populateSpinner(assetCatgrySpinner, list, 101);
                        dataLog = null;
                    } else {
                        dataLog = "setDataList:asset category data is null ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList: asset category list load error";
                }
                break;

            //Account DataList
            case 108:
                btnClickValue -= 1;
                accPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: accountList size: " + list.size());
                        //get config and update
                        if (getRequestConfigObj(108) != null) {
                            getRequestConfigObj(108).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: ACCOUNT config obj null");
                        }
                        populateSpinner(accountSpinner, list, 108);
                        dataLog = null;
                    } else {
                        dataLog = "setDataList:account data is null ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList: account list load error";
                }
                break;

            //Asset Model DataList
            case 107:
                btnClickValue -= 1;
                assetModelPrgsbar.setVisibility(View.GONE);
                if (status == 9) {
                    if (data != null) {
                        list = (List<FieldOption>) data;
                        Log.i(TAG, "setDataList: assetModelList size: " + list.size());
                        //get config and update
                        if (getRequestConfigObj(107) != null) {
                            getRequestConfigObj(107).setFieldOptions(list);
                        } else {
                            Log.e(TAG, "setDataList: ASSET MODEL config obj null");
                        }
                        populateSpinner(assetModelSpinner, list, 107);
                        dataLog = null;
                    } else {
                        dataLog = "setDataList:asset model data is null ";
                    }
                } else {
                    reloadView();
                    dataLog = "setDataList: assetModel list load error";
                }
                break;
            default:
                break;
        }
        // dataLog is null only when a list was applied.
        if (dataLog != null) {
            Log.e(TAG, dataLog);
        }
    }

    @Override
    public void setSelectedItemsValue(String selectedValue, Integer selectedId) {
        // Stores a single-choice pick into the field chosen by currentDropDown, which was set when
        // the dialog opened, and updates that field's label. Unknown codes only log.
        Log.i(TAG, "setSelectedItemsValue: create ticket schedule : " +
                "currentDropDown >> " + currentDropDown +
                " , selectedValue >> " + selectedValue + " , selectedId >> " + selectedId);
        switch (currentDropDown) {
            // schedule type drop down: 1 monthly, 2 weekly, 3 daily, 4 advanced
            case SCHEDULE_REPORT_TYPE_DROP_DOWN:

                // Leaving weekly for advanced: initialiseDateFields runs while scheduleTypeId is
                // still 2, so it clears days, cron and dateValue without setting a date. The
                // advanced branch then sees dateValue 0 and fills it from the time ten minutes
                // ahead.
                if (scheduleTypeId == 2 &&
                        selectedId == 4) {
                    initialiseDateFields();
                }
                // Re-picking the current type changes nothing.
                if (scheduleTypeId != selectedId) {
                    scheduleTypeId = selectedId;

                    scheduleTypeTxtView.setText(selectedValue);

                    // Monthly shows the date row and hides the weekday picker, weekly does the
                    // reverse, and daily hides both. All three keep the time row and hide the cron
                    // editor.
                    if (selectedId == 1) {
                        Log.i(TAG, "setSelectedItemsValue: this monthly option is selected..");
                        advanceOptionLayout.setVisibility(View.GONE);
                        durationOptionLayout.setVisibility(View.VISIBLE);
                        cronString = "";
                        dateDividerTxtView.setVisibility(View.VISIBLE);
                        dateTxtView.setVisibility(View.VISIBLE);
                        dateLabelTxtView.setVisibility(View.VISIBLE);
                        daysDropDownLayout.setVisibility(View.GONE);
                    } else if (selectedId == 2) {
                        Log.i(TAG, "setSelectedItemsValue: this weekly option is selected..");
                        advanceOptionLayout.setVisibility(View.GONE);
                        durationOptionLayout.setVisibility(View.VISIBLE);
                        dateDividerTxtView.setVisibility(View.GONE);
                        dateTxtView.setVisibility(View.GONE);
                        dateLabelTxtView.setVisibility(View.GONE);
                        daysDropDownLayout.setVisibility(View.VISIBLE);
                    } else if (selectedId == 3) {
                        Log.i(TAG, "setSelectedItemsValue: this daily option is selected..");
                        advanceOptionLayout.setVisibility(View.GONE);
                        durationOptionLayout.setVisibility(View.VISIBLE);
                        dateDividerTxtView.setVisibility(View.GONE);
                        dateTxtView.setVisibility(View.GONE);
                        dateLabelTxtView.setVisibility(View.GONE);
                        daysDropDownLayout.setVisibility(View.GONE);
                    } else if (selectedId == 4) {
                        // Advanced hides the time row and both day pickers, drops picked weekdays,
                        // makes sure dateValue has a day, and builds a fresh cron editor whose
                        // widget becomes advancedDynamicField. It returns early so
                        // initialiseDateFields below does not reset its work.
                        Log.i(TAG, "setSelectedItemsValue: this advanced option is selected..");
                        durationOptionLayout.setVisibility(View.GONE);
                        dateDividerTxtView.setVisibility(View.GONE);
                        dateTxtView.setVisibility(View.GONE);
                        dateLabelTxtView.setVisibility(View.GONE);
                        daysDropDownLayout.setVisibility(View.GONE);
                        daysChipGroup.removeAllViews();
                        daysChipGroup.setVisibility(View.GONE);
                        daysDataTxtView.setVisibility(View.VISIBLE);
                        if (daysOptionsList != null && daysOptionsList.size() > 0) {
                            daysOptionsList.clear();
                        }
                        daysOptionsList = new ArrayList<>();

                        if (dateValue == 0) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.MINUTE, 10);
                            Date date = calendar.getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
                            String currentDate = sdf.format(date);
                            dateValue = Integer.parseInt(currentDate);
                            dateTxtView.setText(String.valueOf(dateValue < 10 ? "0" + dateValue : dateValue));
                        }
                        cronString = "";
                        advanceOptionLayout.setVisibility(View.VISIBLE);
                        advancedOpntFieldView.removeAllViews();
                        advancedDynamicField = advancedOpntFieldView.addCustomCronView(
                                activity, getSupportFragmentManager());
                        return;
                    } else {
                        // An id outside 1 to 4 returns after scheduleTypeId and the label changed,
                        // leaving the layout as it was.
                        return;
                    }

                    // For monthly, weekly and daily the weekday chips are cleared and
                    // initialiseDateFields resets the time for the new type, so monthly also gets
                    // the day of month ten minutes ahead.
                    daysChipGroup.removeAllViews();
                    daysChipGroup.setVisibility(View.GONE);
                    daysDataTxtView.setVisibility(View.VISIBLE);
                    initialiseDateFields();
                }
                break;
            // date drop down
            case SCHEDULE_DATE_DROP_DOWN:
                // The chosen id is the day of month. daysOptionsList is replaced by that single
                // day so it mirrors dateValue.
                dateValue = selectedId;
                daysOptionsList = new ArrayList<>();
                CustomOptions option = new CustomOptions();
                option.setOptionValue("" + dateValue);
                option.setOptionTitle("" + dateValue);
                option.setOptionId(dateValue);
                daysOptionsList.add(option);
                dateTxtView.setText(selectedValue);
                break;
            // hours drop down
            case SCHEDULE_HOURS_DROP_DOWN:
                // hours keeps the 12-hour value, and the submit methods convert it using timeType.
                hours = selectedId;
                hoursTxtView.setText(selectedValue);
                break;
            // minutes drop down
            case SCHEDULE_MINUTES_DROP_DOWN:
                minutes = selectedId;
                minsTxtView.setText(selectedValue);
                break;
            // time type drop down
            case SCHEDULE_TIME_TYPE_DROP_DOWN:
                // The displayed text itself becomes timeType, so it must match "PM" exactly to
                // count as afternoon.
                timeType = selectedValue;
                timeTypeTxtView.setText(selectedValue);
                break;
            // options drop down
            case SCHEDULE_FREQUENCY_DROP_DOWN:

                // Changing the target type clears the picked targets, since their ids belong to
                // the old type. Re-picking the same type keeps them.
                if (scheduleOptionsId != selectedId) {
                    scheduleOptionsId = selectedId;
                    optionsTypeTxtView.setText(selectedValue);
                    optionsLabelTxtView.setText("Choose " + selectedValue + " *");
                    if (spinnerOptionsList != null && spinnerOptionsList.size() > 0) {
                        spinnerOptionsList.clear();
                    }
                    optionsChipGroup.removeAllViews();
                    optionsChipGroup.setVisibility(View.GONE);
                    optionsDataTxtView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                Log.i(TAG, "setSelectedItemsValue: unExpected drop down selected..");
                break;
        }
    }


    @Override
    public void setValue(String date) {
    }

    /**
     * Receives multi-select results. currentMultiDropDown, set in onClick, routes them:
     * SCHEDULE_WEEKLY_FIELD fills daysOptionsList, and any other value fills spinnerOptionsList. A
     * non-empty list replaces the stored list object and rebuilds its chips. Null or empty resets
     * it to a new empty list and shows the placeholder text.
     */
    @Override
    public void setSpinnerOptionsList(List<CustomOptions> list) {
        // 44: weekly days multi option drop down
        if (currentMultiDropDown == SCHEDULE_WEEKLY_FIELD) {
            Log.i(TAG, "setSpinnerOptionsList: weekly options drop down " +
                    "value listing..");
            if (list != null && list.size() > 0) {
                Log.i(TAG, "setSpinnerOptionsList: spinner details list is not null" +
                        " : size >> " + list.size());
                daysOptionsList = new ArrayList<>();
                // The returned list object itself is kept, so later chip removals change that same
                // object.
                daysOptionsList = list;
                daysDataTxtView.setVisibility(View.GONE);
                daysChipGroup.setVisibility(View.VISIBLE);
                daysChipGroup.removeAllViews();
                for (CustomOptions option : list) {
                    View chip = this.addChipView(option, true);
                    daysChipGroup.addView(chip);
                }
            } else {
                Log.i(TAG, "setSpinnerOptionsList: spinner items list is null..");
                daysOptionsList = new ArrayList<>();
                daysChipGroup.removeAllViews();
                daysChipGroup.setVisibility(View.GONE);
                daysDataTxtView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.i(TAG, "setSpinnerOptionsList: onBehalf options drop down " +
                    "value listing..");
            if (list != null && list.size() > 0) {
                Log.i(TAG, "setSpinnerOptionsList: spinner details list is not null" +
                        " : size >> " + list.size());
                spinnerOptionsList = new ArrayList<>();
                spinnerOptionsList = list;
                optionsDataTxtView.setVisibility(View.GONE);
                optionsChipGroup.setVisibility(View.VISIBLE);
                optionsChipGroup.removeAllViews();
                for (CustomOptions option : list) {
                    View chip = this.addChipView(option, false);
                    optionsChipGroup.addView(chip);
                }
            } else {
                Log.i(TAG, "setSpinnerOptionsList: spinner items list is null..");
                spinnerOptionsList = new ArrayList<>();
                optionsChipGroup.removeAllViews();
                optionsChipGroup.setVisibility(View.GONE);
                optionsDataTxtView.setVisibility(View.VISIBLE);
            }
        }
    }
}
