package com.beldabex.android.ui.activity;
import android.util.Log;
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
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.CustomFieldView;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.interfaces.CustomFieldData;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for creating a scheduled ticket from a service item, with custom fields, dynamic fields,
 * attachments and schedule options.
 */
public class CreateTicketScheduleActivity extends AppCompatActivity implements LoadCreateTicketData,
        AttachmentPickListener, SelectedItemsListener, MultiOptnSpinnerListener, View.OnClickListener {
    private static final String TAG = CreateTicketScheduleActivity.class.getSimpleName();
    /**
     * Alias of this, passed where an activity context is needed, including inside lambdas.
     */
    private CreateTicketScheduleActivity activity = this;
    private RelativeLayout overAllLayout;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private DynamicFieldView tktDynamicFieldView, itemDynamicFieldView, advancedOpntFieldView;
    private LinearLayout attachmentLayout, advanceOptionLayout;
    private ProgressBar attachmentPrgsbar;
    private TextInputEditText scheduleNameEditText, scheduleDescEditText;
    private TextView emptyTxtView, subjectTxtView, descTxtView, costTxtView,
            scheduleTypeTxtView, dateTxtView, dateLabelTxtView, dateDividerTxtView, daysDataTxtView,
            hoursTxtView, minsTxtView, timeTypeTxtView, dateUntilTxtView, optionsLabelTxtView,
            optionsDataTxtView, optionsTypeTxtView;
    private ImageView contentImgView, addAttachmentImgView, scheduleTypeImgView, daysDataImgView,
            optionsTypeImgView, optionsImgView;
    private RelativeLayout createRequestOptnLayout, createTicketOptnLayout, durationOptionLayout,
            attachmentOptionLayout;
    private CustomFieldView itemCustomFieldView;
    private ScrollView customFieldScrollView, dynamicFieldScrollView;
    private View retryView;
    private UserProfile userProfile;
    private int roleId;
    /**
     * One entry per child service item shown, holding the data handle returned when its view was
     * added.
     */
    private Map<ServiceItemsDetails.ChildServiceItemsDetails, CustomFieldData> customFieldDataMap = new HashMap<>();
    /**
     * One entry per dynamic field config that received a view.
     */
    private Map<SubmitTicketConfig, DynamicField> dynamicFieldDataMap = new HashMap<>();
    private Button submitButton;
    private ServiceItemsDetails serviceItemsDetails;
    private DynamicField ticketDynamicField;
    private CheckBox createItemCheckBox;
    private LinearLayout daysDropDownLayout, ticketFieldsLayout;
    private ChipGroup daysChipGroup, optionsChipGroup;
    private DynamicFieldView ticketFieldsDynamicView;


    /**
     * Copies serviceItemsDetails into the screen: header, child-item views, cost, dynamic fields
     * and ticket fields. serviceItemsDetails must be non-null, and initialiseViews must have run
     * first, since every view field is used without a null check.
     */
    private void initialiseValues() {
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
                // Clearing before refilling means a second call does not keep views for child
                // items of an earlier load. The map is created non-null at declaration, so only
                // the size test matters.
                customFieldDataMap.clear();
            }
            Log.i(TAG, "initialiseValues: service item child items list is not null : size >> " +
                    serviceItemsDetails.getChildItemsDetailsList().size());
            customFieldScrollView.setVisibility(View.VISIBLE);
            for (ServiceItemsDetails.ChildServiceItemsDetails modal : serviceItemsDetails.getChildItemsDetailsList()) {
                Log.i(TAG, "initialiseValues: child item details : id >> " + modal.getItemId() +
                        " , is mandatory >> " + modal.isMandatory());
                // The map is keyed by the child item. Items that compare equal overwrite each
                // other, leaving one view handle per key.
                customFieldDataMap.put(modal, itemCustomFieldView.
                        addRequestItemsChildView(modal, this.activity,
                                getSupportFragmentManager(), "CREATE_CHILD_SERVICE_ITEM_VIEW", false));
            }
        } else {
            Log.i(TAG, "initialiseValues: child items details list is null");
            // With no child items, the custom field area is removed from layout instead of being
            // left empty.
            customFieldScrollView.setVisibility(View.GONE);
        }

        Log.i(TAG, "initialiseValues: isCost visibility >> " + serviceItemsDetails.isCostVisibility());

        /* check the cost value */
        if (serviceItemsDetails.isCostVisibility()) {
            if (!CommonUtils.checkIsEmpty(serviceItemsDetails.getCost())) {
                Log.i(TAG, "initialiseValues: cost value is not empty : value >> " + serviceItemsDetails.getCost());
                costTxtView.setVisibility(View.VISIBLE);
                // getCurrency() must be non-null whenever a cost is shown, because toUpperCase()
                // is called on it directly. For a code not listed below, the cost view is made
                // visible but its text is left as it was.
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
                // A cost that is visible in config but has an empty value hides the cost view.
                costTxtView.setVisibility(View.GONE);
            }
        } else
            costTxtView.setVisibility(View.GONE);

        /* dynamic field list: quantity, CCs and custom columns */
        List<SubmitTicketConfig> createIncidentFields = new ArrayList<>();

        SubmitTicketConfig ticketConfig = new SubmitTicketConfig();
        if (serviceItemsDetails.isShowQuantity()) {
            // Quantity comes first when shown, then CCs, then custom columns, and views are added
            // in this list order.
            createIncidentFields.add(CommonUtils.getShowQuantityFields());
        }

        /* add show CCs edit text fields always */
        createIncidentFields.add(CommonUtils.getCCsFields());

        /* field to check custom columns fields list */
        if (serviceItemsDetails.getItemsCustomColumnsList() != null && serviceItemsDetails.getItemsCustomColumnsList().size() > 0) {
            Log.i(TAG, "initialiseValues: custom column list is not null : size >> " +
                    serviceItemsDetails.getItemsCustomColumnsList().size());
            dynamicFieldScrollView.setVisibility(View.VISIBLE);
            // Each custom column becomes one SubmitTicketConfig, so dynamic field views can draw
            // columns the same way as the fixed quantity and CCs fields.
            for (ServiceItemsDetails.ServiceItemsCustomColumns modal : serviceItemsDetails.getItemsCustomColumnsList()) {
                ticketConfig = new SubmitTicketConfig();
                ticketConfig.setFieldId(modal.getId());
                // The field id and the field type id both take the column id.
                ticketConfig.setFieldTypeId(modal.getId());
                ticketConfig.setFieldName(modal.getDescription());
                ticketConfig.setFieldDescription(modal.getDescription());
                // Custom columns always start with empty data; nothing from the column prefills
                // them.
                ticketConfig.setFieldData("");
                ticketConfig.setFieldType(modal.getInputType());
                ticketConfig.setFieldDisabled(false);
                // Role ids 1 and 4, and a null profile, take the user-side label and required
                // flag. Any other role id takes the agent-side pair.
                if (userProfile != null && userProfile.getRoleId() != 1 && userProfile.getRoleId() != 4) {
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
                // This is null when the column has no choices, for the same reason as the levels
                // list.
                ticketConfig.setFieldOptions(fieldOptions);
                createIncidentFields.add(ticketConfig);
            }
        } else {
            Log.i(TAG, "initialiseValues: custom columns field list is null..");
            dynamicFieldScrollView.setVisibility(View.GONE);
        }

        /* field to show create incident field list */
        if (createIncidentFields.size() > 0) {
            dynamicFieldScrollView.setVisibility(View.VISIBLE);
            Log.i(TAG, "initialiseValues: create incident field list is not null : size >> " + createIncidentFields.size());
            for (SubmitTicketConfig modal : createIncidentFields) {
                Log.i(TAG, "initialiseValues: incident fields details : label >> " + modal.getFieldLabel() +
                        " , type >> " + modal.getFieldType() + " , name >> " + modal.getFieldName() + " , fieldType >> " +
                        modal.getFieldType());
                // "agree" fields get a view only when they carry at least one option, so one
                // without options has no entry in dynamicFieldDataMap. Every other type always
                // gets a view. getFieldType() must be non-null for every entry here.
                if (modal.getFieldType().equals("agree")) {
                    if (modal.getFieldOptions() != null && modal.getFieldOptions().size() > 0) {
                        dynamicFieldDataMap.put(modal, addDynamicFieldsViews(modal));
                    }
                } else dynamicFieldDataMap.put(modal, addDynamicFieldsViews(modal));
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
            // When the info list is empty, ticketDynamicField keeps whatever it held before, which
            // is null on first load.
            ticketDynamicField = ticketFieldsDynamicView.addTicketFieldView(serviceItemsDetails.getTicketFieldsInfoList(),
                    false, this.activity, getSupportFragmentManager(), roleId);

        } else {
            Log.i(TAG, "initialiseValues: ticket fields info list is null");
            ticketFieldsLayout.setVisibility(View.GONE);
        }

        /* set onclick for button */
        submitButton.setOnClickListener(view -> submitSchedule(view));
    }

    /**
     * Binds every view before wiring listeners, because the listeners and the intent check below
     * touch those fields.
     */
    private void initialiseViews() {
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

        // These views share this activity's onClick instead of separate lambdas, so any view added
        // here must be handled there.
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
            // With no intent data, only the loading-error text is shown, and neither fetch is
            // started.
            Log.i(TAG, "initialiseViews: intent data is null..");
            overAllLayout.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.loading_error));
        } else {
            Log.i(TAG, "initialiseViews: intent data is not null..");
            // The overall layout is hidden in both branches; this method never makes it visible.
            overAllLayout.setVisibility(View.GONE);

            /* call fetch file properties */
            getAttachmentFileProperties();

            /* call fetch user profile */
            fetchUserProfile();
        }
    }

}
