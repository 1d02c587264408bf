/*
 * Shows one child service item as a row in a request form and keeps its selections ready for the
 * form to read. initViews stores the host activity, fragment manager and item, then addViews
 * inflates the row, sets the checkbox and starts an asynchronous fetch of the item's full details
 * through the SCM service of BeldabexCore. On success the callback builds commonItemsDetailsList
 * and wraps it in childRequestItemDetails, which callers read through the CustomFieldData getters
 * or replace through setChildRequestItemDetails. Tapping the subject, description or icon opens a
 * dialog for the item. initViews must run before any other method, since the fields it sets are
 * used without null checks.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateRequestItemDetails;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.TicketFieldDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.model.ChildRequestItemDetails;
import com.beldabex.android.ui.model.CommonItemsDetails;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.dialogviews.ChildRequestItemDialogView;
import com.beldabex.android.ui.views.dialogviews.EditChildItemsDialogView;
import com.beldabex.android.ui.views.interfaces.CustomFieldData;
import com.beldabex.android.ui.views.interfaces.TicketFieldsValue;

import java.util.ArrayList;
import java.util.List;

/**
 * view displays the requested items of the request
 */
public class RequestItemsChildView extends LinearLayout implements CustomFieldData {
    private static final String TAG = "CustomRequestItemsChild";

    private Activity activity;
    private ImageView iconImgView, retryImgView;
    private TextView subjectTxtView, descTxtView;
    private ProgressBar progressBar;
    private View rootView;
    private FragmentManager fragmentManager;
    /**
     * Item passed to initViews; its mandatory flag follows the checkbox and its custom list
     * supplies prefilled custom column values.
     */
    private ServiceItemsDetails.ChildServiceItemsDetails childItemsDetails;
    private ChildRequestItemDetails childRequestItemDetails;
    /**
     * Container found in rootView that receives the inflated row; it is not this view itself.
     */
    private RequestItemsChildView requestItemsChildView;
    /**
     * Ordered selections for the item; both builders put the "child_item_id" entry first and the
     * "item_mandatory" entry second.
     */
    private List<CommonItemsDetails> commonItemsDetailsList = new ArrayList<>();
    /**
     * Only "EDIT_CHILD_SCM_ITEM_VIEW" changes behaviour (locked checkbox, edit dialog); this
     * default is replaced by initViews.
     */
    private String requestedType = "CREATE_CHILD_SERVICE_ITEM_VIEW";
    private ChildRequestItemDialogView childRequestItemDialogView;
    /**
     * Passed unchanged to the SCM fetch and to both dialog types.
     */
    private boolean isAnonymsReqst = false;

    // checkbox
    private CheckBox checkBox;

    // service items
    private ServiceItemsDetails serviceItemsDetails;
    private TicketFieldsValue ticketFieldsValue;

    // user profile
    private UserProfile userProfile;

    /**
     * None of the constructors builds any content; the view stays empty until initViews is called.
     */
    public RequestItemsChildView(Context context) {
        super(context);
        Log.i(TAG, "RequestItemsChildView: #1: constructor method called..");
    }

    public RequestItemsChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "RequestItemsChildView: #2: constructor method called..");
    }

    public RequestItemsChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.i(TAG, "RequestItemsChildView: #3: constructor method called..");
    }

    // view retry click event
    private void onRetryClick(View v) {
        fetchRequestItemDetails(childItemsDetails.getItemId());
    }

    // adding views
    private void addViews() {
        // The container is looked up in rootView, so rootView must contain this id or the addView
        // call at the end fails.
        requestItemsChildView = rootView.findViewById(R.id.custom_request_items_child_view_container_view);
        // Inflated with attachToRoot false, so the row gets layout params for this parent but is
        // attached only at the end of this method, to the container.
        View layout = LayoutInflater.from(activity).inflate(R.layout.request_items_child_view_layout,
                this, false);
        subjectTxtView = layout.findViewById(R.id.request_item_child_view_subject_txt_view);
        descTxtView = layout.findViewById(R.id.request_item_child_view_desc_txt_view);
        iconImgView = layout.findViewById(R.id.request_item_child_view_content_img_view);
        progressBar = layout.findViewById(R.id.request_item_child_view_progress_bar);
        checkBox = layout.findViewById(R.id.request_item_child_view_check_box_view);
        retryImgView = layout.findViewById(R.id.request_item_child_retry_img_view);

        // The checked-change listener is not registered yet, so these calls do not touch
        // childItemsDetails. Example: an optional item (isMandatory false) starts unchecked and
        // enabled; a mandatory one starts checked and locked.
        if (requestedType.equals("EDIT_CHILD_SCM_ITEM_VIEW")) {
            checkBox.setChecked(true);
            checkBox.setEnabled(false);
        } else {
            checkBox.setChecked(childItemsDetails.isMandatory());
            checkBox.setEnabled(!childItemsDetails.isMandatory());
        }

        // user profile
        if (!BeldabexCore.isUserProfileNull()) {
            // Read once here; the fetch callback uses it to choose agent or user labels, and a
            // missing profile leads to user labels.
            userProfile = BeldabexCore.getUserProfile();
        }

        // setting data to views
        if (!CommonUtils.checkIsEmpty(childItemsDetails.getName())) {
            subjectTxtView.setText(childItemsDetails.getName());
        }

        // adding click events
        retryImgView.setOnClickListener(this::onRetryClick);
        retryImgView.setOnClickListener(this::onRetryTap);
        // Keeps the item's mandatory flag and the "item_mandatory" entry in step with the
        // checkbox; before the first successful fetch the list is empty, so only childItemsDetails
        // changes.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.i(TAG, "onCheckedChanged:  is checked is >> " + b);
                childItemsDetails.setMandatory(b);

                // adding common item details
                if (commonItemsDetailsList != null && commonItemsDetailsList.size() > 0) {
                    Log.i(TAG, "onCheckedChanged: common item details list is not null : size >> "
                            + commonItemsDetailsList.size());
                    for (CommonItemsDetails details : commonItemsDetailsList) {
                        // Only the entry's enabled flag changes; its text value keeps whatever was
                        // set when the entry was built.
                        if (details.getName().equals("item_mandatory")) {
                            Log.i(TAG, "onCheckedChanged: mandatory value changing >> " + b +
                                    " , previous >> " + details.isEnabled());
                            details.setEnabled(b);
                        }
                    }
                }
            }
        });

        // fetching request items details
        Log.i(TAG, "addViews: child items id >> " + childItemsDetails.getItemId() +
                " , mantatory >> " + childItemsDetails.isMandatory());
        // With an empty item id no fetch starts, so the row shows only the name and never gets
        // click listeners or a checkbox refresh.
        if (!CommonUtils.checkIsEmpty(childItemsDetails.getItemId())) {
            fetchRequestItemDetails(childItemsDetails.getItemId());
        }

        // adding views
        requestItemsChildView.addView(layout);
    }

    // on try to retry
    private void onRetryTap(View v) {
        fetchRequestItemDetails(childItemsDetails.getItemId());
    }

    /**
     * get fields value for custom fields
     * @param id    : custom column id
     * @return  : returns the value of custom fields
     */
    private String fetchCustomFieldValue(Integer id) {
        String value = "";
        if (childItemsDetails.getCustomList() != null && childItemsDetails.getCustomList().size() > 0) {
            Log.i(TAG, "fetchCustomFieldValue: child items custom fields list not null : size >> "
                    + childItemsDetails.getCustomList().size() + " , fieldId >> " + id);
            for (CreateRequestItemDetails.Custom custom : childItemsDetails.getCustomList()) {
                if (custom.getColumnId().equals(id)) {
                    value = custom.getValue() != null ? String.valueOf(custom.getValue()) : "";
                    break;
                }
            }
        }
        return value;
    }

    /**
     * fetches request items details based on the items id
     * @param itemsId   : items details id
     */
    private void fetchRequestItemDetails(Integer itemsId) {
        retryImgView.setVisibility(GONE);
        checkBox.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        BeldabexCore.getInstance().getSCMService().fetchServiceItemsDetails(activity, isAnonymsReqst, itemsId,
                new Callback<ServiceItemsDetails>() {
            @Override
            public void onSuccess(Result<ServiceItemsDetails> result) {
                progressBar.setVisibility(GONE);
                // A null result or null data is handled like a failure: only the retry icon comes
                // back.
                if (result != null && result.data != null) {
                    serviceItemsDetails = result.data;

                    // service items details
                    commonItemsDetailsList = new ArrayList<>();
                    childRequestItemDetails = new ChildRequestItemDetails();
                    // Starts with an empty TicketFieldDetails; when the child item carries its
                    // own, those replace it and are also set on the fetched item.
                    childRequestItemDetails.setRequestDetails(new TicketFieldDetails());

                    if (childItemsDetails.getTicketFieldDetails() != null) {
                        serviceItemsDetails.setTicketFieldsDetails(childItemsDetails.getTicketFieldDetails());
                        childRequestItemDetails.setRequestDetails(childItemsDetails.getTicketFieldDetails());
                    }
                    childRequestItemDetails.setTicketConfigList(serviceItemsDetails.getTicketFieldsInfoList());

                    // adding common item details
                    commonItemsDetailsList.add(new CommonItemsDetails(String.valueOf(childItemsDetails.getItemId()),
                            "child_item_id", childItemsDetails.getItemId(), false));
                    commonItemsDetailsList.add(new CommonItemsDetails(String.valueOf(checkBox.isChecked()),
                            "item_mandatory", -1, checkBox.isChecked()));

                    // Defaults to "1" when the child has no quantity; the entry is added only if
                    // the item shows quantity, always with id 1. Example: quantity 3 gives value
                    // "3".
                    String quantity = "1";
                    if (childItemsDetails.getQuantity() != null) {
                        quantity = String.valueOf(childItemsDetails.getQuantity());
                    }

                    Log.i(TAG, "onSuccess: quantity value >> " + quantity);
                    if (serviceItemsDetails.isShowQuantity()) {
                        commonItemsDetailsList.add(new CommonItemsDetails(quantity, "quantity",
                                1, serviceItemsDetails.isShowQuantity()));
                    }
                    if (serviceItemsDetails.getItemsCustomColumnsList() != null && serviceItemsDetails.getItemsCustomColumnsList().size() > 0) {
                        for (ServiceItemsDetails.ServiceItemsCustomColumns columns : serviceItemsDetails.getItemsCustomColumnsList()) {

                            // A present profile whose role is neither user nor manager gets the
                            // agent label and agent-required flag; every other case, including no
                            // profile, gets the user label and user-required flag. Each entry is
                            // prefilled from the child's custom list.
                            if (userProfile != null && userProfile.getRoleId() != Constants.ROLE_USER && userProfile.getRoleId() != Constants.ROLE_MANAGER) {
                                commonItemsDetailsList.add(new CommonItemsDetails(fetchCustomFieldValue(columns.getId()),
                                        columns.getAgentLabel(), columns.getId(), columns.isAgentRequired()));
                            } else {
                                commonItemsDetailsList.add(new CommonItemsDetails(fetchCustomFieldValue(columns.getId()),
                                        columns.getUserLabel(), columns.getId(), columns.isUserRequired()));
                            }
                        }
                    } else {
                        Log.i(TAG, "onChanged: service request items custom columns list is null");
                    }

                    Log.i(TAG, "onChanged: service request items details is not null");
                    subjectTxtView.setText(serviceItemsDetails.getName());
                    descTxtView.setText(serviceItemsDetails.getShortDescription());
                    childRequestItemDetails.setSelectedOptionsList(commonItemsDetailsList);

                    checkBox.setVisibility(VISIBLE);
                    // The listener is registered by now, so if this changes the checked state it
                    // also updates childItemsDetails and the "item_mandatory" entry built above.
                    if (requestedType.equals("EDIT_CHILD_SCM_ITEM_VIEW")) {
                        checkBox.setChecked(true);
                        checkBox.setEnabled(false);
                    } else {
                        checkBox.setChecked(childItemsDetails.isMandatory());
                        checkBox.setEnabled(!childItemsDetails.isMandatory());
                    }

                    // avatar icon
                    if (!CommonUtils.checkIsEmpty(serviceItemsDetails.getIcon())) {
                        CommonUtils.fetchAvatarIcon(activity, iconImgView, serviceItemsDetails.getIcon());
                    } else {
                        iconImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity,
                                R.drawable.ic_image_outline, R.color.grey));
                    }

                    // child item dialog view
                    childRequestItemDialogView = new ChildRequestItemDialogView(serviceItemsDetails,
                            RequestItemsChildView.this, commonItemsDetailsList,
                            fragmentManager, isAnonymsReqst, activity);
                    childRequestItemDialogView.onCreateView(LayoutInflater.from(activity),
                            RequestItemsChildView.this, null);

                    // Click listeners are attached only after a successful fetch, so a dialog
                    // never opens before serviceItemsDetails is set.
                    subjectTxtView.setOnClickListener(view -> onSubjectClick(view));
                    descTxtView.setOnClickListener(view -> onDescriptionClick(view));
                    iconImgView.setOnClickListener(view -> onIconClick(view));
                } else {
                    Log.i(TAG, "onSuccess: service items fetch failed , connection timeout..");
                    retryImgView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFailed(BeldabexException ex) {
                progressBar.setVisibility(GONE);
                // An error code of 497 ends the host activity, passing that code as its result;
                // any other failure shows the retry icon.
                if (ex.getErrorCode() == 497) {
                    activity.setResult(ex.getErrorCode());
                    activity.finish();
                } else {
                    Log.e(TAG, "onFailed: fetch service items details failed : msg >> " + ex.getMessage()
                            + " , code >> " + ex.getErrorCode());
                    retryImgView.setVisibility(VISIBLE);
                }
            }

            // image click event
            private void onIconClick(View v) {
                showRequestItemsView();
            }

            // service items description click event
            private void onDescriptionClick(View v) {
                showRequestItemsView();
            }

            // service items subject click listener
            private void onSubjectClick(View v) {
                showRequestItemsView();
            }
        });
    }

    // display request items view
    private void showRequestItemsView() {
        Log.i(TAG, "showRequestItemsView: requestedType : " + requestedType);
        DialogFragment dialogView;
        String tag;
        if (requestedType.equals("EDIT_CHILD_SCM_ITEM_VIEW")) {
            dialogView = new EditChildItemsDialogView(serviceItemsDetails, activity,
                    isAnonymsReqst);
            tag = "edit_child_items_dialog_view";
        } else {
            dialogView = new ChildRequestItemDialogView(serviceItemsDetails, RequestItemsChildView.this,
                    commonItemsDetailsList, fragmentManager, isAnonymsReqst, activity);
            childRequestItemDialogView = (ChildRequestItemDialogView) dialogView;
            tag = "child_request_item_dialog_view";
        }
        dialogView.show(fragmentManager, tag);
    }

    @Override
    public ChildRequestItemDetails getChildRequestItemDetails() {
        if (childRequestItemDetails != null) {
            return childRequestItemDetails;
        }
        return null;
    }

    @Override
    public int getIntegerValue() {
        if (commonItemsDetailsList != null && commonItemsDetailsList.size() > 0) {
            return commonItemsDetailsList.size();
        }
        return 0;
    }

    @Override
    public TicketFieldsValue getTicketFieldsValue() {
        return ticketFieldsValue;
    }

    @Override
    public String getValue() {
        if (serviceItemsDetails != null && !CommonUtils.checkIsEmpty(serviceItemsDetails.getName())) {
            return serviceItemsDetails.getName();
        }
        return null;
    }

    // initiates the view
    public void initViews(Activity activity, View rootView, FragmentManager fragmentManager,
                          ServiceItemsDetails.ChildServiceItemsDetails itemsDetails, String requestedType,
                          boolean isAnonymsReqst) {
        this.activity = activity;
        this.isAnonymsReqst = isAnonymsReqst;
        this.requestedType = requestedType;
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
        childItemsDetails = itemsDetails;
        addViews();
    }

    @Override
    public void setChildRequestItemDetails(ChildRequestItemDetails itemDetails) {
        Log.i(TAG, "setChildRequestItemDetails: method called..");
        childRequestItemDetails = new ChildRequestItemDetails();

        // adding common item details
        commonItemsDetailsList = new ArrayList<>();
        commonItemsDetailsList.add(new CommonItemsDetails(String.valueOf(childItemsDetails.getItemId()),
                "child_item_id", childItemsDetails.getItemId(), false));
        commonItemsDetailsList.add(new CommonItemsDetails(String.valueOf(checkBox.isChecked()),
                "item_mandatory", -1, checkBox.isChecked()));

        // selected options list & request details
        commonItemsDetailsList.addAll(itemDetails.getSelectedOptionsList());
        serviceItemsDetails.setTicketFieldsDetails(itemDetails.getRequestDetails());
        childRequestItemDetails.setSelectedOptionsList(commonItemsDetailsList);
        childRequestItemDetails.setRequestDetails(itemDetails.getRequestDetails());
        childRequestItemDetails.setTicketConfigList(serviceItemsDetails.getTicketFieldsInfoList());
    }

    @Override
    public void setTicketFieldsValue(TicketFieldsValue value) {
        Log.i(TAG, "setTicketFieldsValue: method called..");
        ticketFieldsValue = value;
    }

    @Override
    public void setValue(String value) {
        Log.i(TAG, "setValue: value is >> " + value);
    }
}
