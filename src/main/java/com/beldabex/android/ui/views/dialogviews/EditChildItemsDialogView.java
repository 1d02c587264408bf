/*
 * Shows one service child item for editing in a dialog fragment. It loads the item's details
 * through the core SCM service, fills the form, and lets the user save changes or delete the item.
 * The submit and currency click handlers are attached only after a fetch succeeds, so nothing can
 * be saved before details arrive. Visible-to and currency picks come back through
 * setSelectedItemsValue, which reads isCostViewRequest to decide which field a pick belongs to,
 * and each dropdown opener sets that flag first. A successful save or delete sets result 5001 on
 * the host activity. Error code 497 from any of the three calls sets 497 as the result and
 * finishes the activity.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateServiceItemDetails;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;

/**
 * Dialog for viewing, editing and deleting a service child item. It also receives the picks
 * from the visible-to and currency dropdowns it opens, through SelectedItemsListener.
 */
public class EditChildItemsDialogView extends DialogFragment implements SelectedItemsListener {

    private final static String TAG = "EditChildItemsDialogViw";

    /**
     * Host activity given to the constructor and used for setResult and finish. It is null when
     * the no-argument constructor is used.
     */
    private Activity activity;
    /**
     * Only its id is read here, to fetch fresh details and to delete. The form is filled from the
     * fetched copy.
     */
    private ServiceItemsDetails serviceItemsDetails;
    private View rootView;
    private ProgressBar progressBar;
    private EditText nameEditText, descEditText, shortDescEditText, costEditText;
    private Toolbar toolbar;
    private ImageView deleteImgView, submitImgView, costImgView, visibleToImgView;

    private TextView visibleToDataTxtView, emptyTxtView, costDataTxtView;
    private RelativeLayout visibleToLayout;
    /**
     * Visible-to id sent on save. The loaded value replaces it, and a later dropdown pick replaces
     * that.
     */
    private int visibleToId = 1;
    private String visibleToValue = "User";
    /**
     * Currency code sent on save. It is replaced by the loaded currency when the item has a cost,
     * and by any currency pick.
     */
    private String costType = "pkr";
    private CheckBox activeCheckBox;
    private View retryView;
    /**
     * Tells setSelectedItemsValue whether the open dropdown is the currency list (true) or the
     * visible-to list (false). Each opener sets it just before showing its dropdown.
     */
    private boolean isCostViewRequest = false;
    /**
     * Passed to the detail fetch and to every dropdown this dialog opens.
     */
    private boolean isAnonymsReqst = false;
    private ScrollView itemsDetailsView;

    /**
     * Leaves the item and host activity null, so an instance built this way fetches nothing.
     */
    public EditChildItemsDialogView() {
    }

    /**
     * Only stores its arguments. Views are bound later, in onCreateView.
     */
    public EditChildItemsDialogView(ServiceItemsDetails serviceItemsDetails, Activity activity, boolean isAnonymsReqst) {
        Log.i(TAG, "EditChildItemsDialogView #1: constructor method called : isAnonymousRequest >> " + isAnonymsReqst);
        this.serviceItemsDetails = serviceItemsDetails;
        this.isAnonymsReqst = isAnonymsReqst;
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the dialog fragment adds the view
        // itself.
        rootView = inflater.inflate(R.layout.dialog_view_edit_child_items, container, false);
        Log.i(TAG, "onCreateView: edit child items dialog view called..");
        // Views are bound and the fetch starts before the root view is returned.
        initialiseViews();
        return rootView;
    }

    /**
     * The parameter is unused; it is there so the method matches the navigation click listener as
     * a method reference.
     */
    private void onCloseClicked(View rootView) {
        dismiss();
    }

    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        toolbar = rootView.findViewById(R.id.edit_child_items_dialog_view_toolbar);
        progressBar = rootView.findViewById(R.id.edit_child_items_dialog_view_progress_bar);
        deleteImgView = rootView.findViewById(R.id.edit_child_items_dialog_view_delete_img_view);
        submitImgView = rootView.findViewById(R.id.edit_child_items_dialog_view_submit_img_view);
        nameEditText = rootView.findViewById(R.id.edit_child_items_dialog_view_subject_edit_txt);
        descEditText = rootView.findViewById(R.id.edit_child_items_dialog_view_desc_edit_txt);
        shortDescEditText = rootView.findViewById(R.id.edit_child_items_dialog_view_short_desc_edit_txt);
        visibleToImgView = rootView.findViewById(R.id.edit_child_items_dialog_view_visible_to_dropdown_arrow_img_view);
        visibleToDataTxtView = rootView.findViewById(R.id.edit_child_items_dialog_view_visible_to_dropdown_data_txt_view);
        visibleToLayout = rootView.findViewById(R.id.edit_child_items_dialog_view_visible_to_dropdown_layout);
        costEditText = rootView.findViewById(R.id.edit_child_items_dialog_view_cost_edit_txt);
        costDataTxtView = rootView.findViewById(R.id.edit_child_items_dialog_view_cost_data_txt_view);
        costImgView = rootView.findViewById(R.id.edit_child_items_dialog_view_cost_img_view);
        activeCheckBox = rootView.findViewById(R.id.edit_child_items_dialog_view_active_check_box);
        retryView = rootView.findViewById(R.id.edit_child_items_dialog_view_retry_view);
        emptyTxtView = rootView.findViewById(R.id.edit_child_items_dialog_view_empty_txt_view);
        itemsDetailsView = rootView.findViewById(R.id.edit_child_items_dialog_view_item_details_view);

        // The close icon is tinted with the primary colour using SRC_IN, which keeps the icon's
        // shape and replaces its colour.
        Drawable returnIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_close);
        returnIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN));

        toolbar.setTitle("Child Item Details");
        toolbar.setNavigationIcon(returnIcon);
        // A tap on the toolbar's close icon dismisses the dialog.
        toolbar.setNavigationOnClickListener(this::onCloseClicked);
        // The label and the arrow both open the same visible-to dropdown.
        visibleToDataTxtView.setOnClickListener(this::onVisibleToLabelClicked);
        visibleToImgView.setOnClickListener(this::onVisibleToArrowClicked);

        // Delete is usable at once, unlike save, which waits for the fetch.
        deleteImgView.setOnClickListener(this::onDeleteClicked);
        // Loading starts as soon as the views are bound. The progress bar stays visible until
        // either fetch callback hides it. A dialog the system recreated has no item, so it closes.
        if (serviceItemsDetails == null) dismiss();
        else fetchServiceItemsDetails();
    }

    /**
     * Clears isCostViewRequest so the pick is stored as visible-to. The dropdown is shown as a
     * child fragment with this dialog as its listener, so the pick returns here.
     */
    private void onVisibleToArrowClicked(View view) {
        isCostViewRequest = false;
        SelectedItemsListener listener = EditChildItemsDialogView.this;
        DialogFragment dialogFragment = new DropDownOptionsDialogView(listener, "Choose Visible To",
                987, null, isAnonymsReqst);

        dialogFragment.show(getChildFragmentManager(), TAG);
    }

    /**
     * Same as onVisibleToArrowClicked, for taps on the label.
     */
    private void onVisibleToLabelClicked(View view) {
        isCostViewRequest = false;
        SelectedItemsListener listener = EditChildItemsDialogView.this;
        DialogFragment dialogFragment = new DropDownOptionsDialogView(listener, "Choose Visible To",
                987, null, isAnonymsReqst);

        dialogFragment.show(getChildFragmentManager(), TAG);
    }


    private void onDeleteClicked(View view) {
        deleteServiceDetails();
    }

    /**
     * CommonUtils.disableTouch is paired with enableTouch in both callbacks, and each callback
     * also hides the progress bar first.
     */
    private void deleteServiceDetails() {
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.disableTouch(getActivity());

        Log.i(TAG, "deleteServiceDetails: delete item method called..");
        BeldabexCore.getInstance().getSCMService().deleteSCMItems(getActivity(), serviceItemsDetails.getId(),
                new Callback<Void>() {
                    @Override
                    public void onSuccess(@Nullable Result<Void> result) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, "onSuccess: service item deleted successfully..");
                        CommonUtils.enableTouch(getActivity());
                        CommonUtils.showToast("Item deleted successfully", getActivity());
                        // Result 5001 is set on the host activity, the same as after a successful
                        // update, and then the dialog closes.
                        activity.setResult(5001);
                        dismiss();
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(getActivity());
                        // Code 497 closes both this dialog and its host activity, with 497 as the
                        // activity result. Any other code shows the message in a dialog and leaves
                        // this one open.
                        if (exception.getErrorCode() == 497) {
                            activity.setResult(exception.getErrorCode());
                            dismiss();
                            activity.finish();
                        } else {
                            Log.e(TAG, "onFailed: item delete failed : msg >> " + exception.getMessage()
                                    + " , code >> " + exception.getErrorCode());
                            CommonUtils.displayDialog("Delete item failed " + exception.getMessage(), getActivity());
                        }
                    }
                });
    }

    /**
     * Fetches fresh details by the item's id. Unlike save and delete, this call does not disable
     * touch.
     */
    private void fetchServiceItemsDetails() {
        BeldabexCore.getInstance().getSCMService().fetchServiceItemsDetails(getActivity(), isAnonymsReqst,
                serviceItemsDetails.getId(), new Callback<ServiceItemsDetails>() {
                    @Override
                    public void onSuccess(@Nullable Result<ServiceItemsDetails> result) {
                        progressBar.setVisibility(View.GONE);
                        // A success with no result or no data is handled like a failure: the form
                        // is hidden and the retry view is shown.
                        if (result != null && result.data != null) {
                            Log.i(TAG, "onSuccess: service item details not null : details >> "
                                    + result.data.toString());
                            itemsDetailsView.setVisibility(View.VISIBLE);
                            // The active checkbox is hidden, and its state is never read on save.
                            activeCheckBox.setVisibility(View.GONE);

                            // An empty field leaves the edit text as the layout set it, instead of
                            // writing an empty string into it.
                            if (!CommonUtils.checkIsEmpty(result.data.getName())) {
                                nameEditText.setText(result.data.getName());
                            }
                            if (!CommonUtils.checkIsEmpty(result.data.getDescription())) {
                                descEditText.setText(result.data.getDescription());
                            }
                            if (!CommonUtils.checkIsEmpty(result.data.getShortDescription())) {
                                shortDescEditText.setText(result.data.getShortDescription());
                            }
                            visibleToId = result.data.getVisibleTo();

                            // These handlers are bound here, not in initialiseViews, so currency
                            // picks and save work only once details exist. The submit handler
                            // captures result.data, so the fields that are not on the form are
                            // sent back as loaded.
                            costDataTxtView.setOnClickListener(v -> onCostLabelClicked(v));
                            costImgView.setOnClickListener(v -> onCostIconClicked(v));
                            submitImgView.setOnClickListener(v -> onSubmitClicked(result.data));
                            // The currency and its label are set only when a cost is present.
                            // Otherwise costType keeps its default "pkr" or its last value.
                            if (!CommonUtils.checkIsEmpty(result.data.getCost())) {
                                costEditText.setText(String.valueOf(result.data.getCost()));
                                // costType keeps the server's case while the switch below compares
                                // upper case. For example, "usd" is stored as "usd" but shows "$
                                // (USD)".
                                costType = result.data.getCurrency();
                                // A code outside the seven listed still sets costType but leaves
                                // the label unchanged. USD and AUD share the "$" sign.
                                switch (result.data.getCurrency().toUpperCase()) {

                                    case "PKR":
                                        costDataTxtView.setText("Rs (" + result.data.getCurrency().toUpperCase() + ")");
                                        break;

                                    case "GBP":
                                        costDataTxtView.setText("£ (" + result.data.getCurrency().toUpperCase() + ")");
                                        break;


                                    case "USD":
                                        costDataTxtView.setText("$ (" + result.data.getCurrency().toUpperCase() + ")");
                                        break;

                                    case "EUR":
                                        costDataTxtView.setText("€ (" + result.data.getCurrency().toUpperCase() + ")");
                                        break;

                                    case "JPY":
                                        costDataTxtView.setText("¥ (" + result.data.getCurrency().toUpperCase() + ")");
                                        break;

                                    case "AUD":
                                        costDataTxtView.setText("$ (" + result.data.getCurrency().toUpperCase() + ")");
                                        break;

                                    case "INR":
                                        costDataTxtView.setText("₹ (" + result.data.getCurrency().toUpperCase() + ")");
                                        break;
                                }
                            }
                        } else {
                            Log.i(TAG, "onSuccess: fetch service item details failed" +
                                    " , connection timeout..");
                            itemsDetailsView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(@NonNull BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        // Same 497 handling as in delete. Other failures hide the form and show
                        // the retry view.
                        if (exception.getErrorCode() == 497) {
                            activity.setResult(exception.getErrorCode());
                            dismiss();
                            activity.finish();
                        } else {
                            Log.e(TAG, "onFailed: fetch service item details failed : msg >> "
                                    + exception.getMessage() + " , code >> " + exception.getErrorCode());
                            itemsDetailsView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Saves the edited name, descriptions, cost, currency and visible-to of the child item; the
     * other fields are sent as loaded.
     */
    private void onSubmitClicked(ServiceItemsDetails loadedDetails) {
        // Touch stays disabled until a callback runs or the cost fails to parse.
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.disableTouch(getActivity());
        CreateServiceItemDetails details = new CreateServiceItemDetails();
        details.setId(loadedDetails.getId());
        details.setName(nameEditText.getText().toString());
        details.setDescription(descEditText.getText().toString());
        details.setShortDescription(shortDescEditText.getText().toString());
        try {
            // A cost that CommonUtils.checkIsEmpty treats as empty is sent as null. Text such as
            // "12.5" becomes 12.5, and unparsable text stops the save.
            details.setCost(CommonUtils.checkIsEmpty(costEditText.getText().toString()) ? null
                    : Double.valueOf(costEditText.getText().toString()));
        } catch (NumberFormatException e) {
            // Undoes the progress bar and touch state set above, since no update call is made.
            progressBar.setVisibility(View.GONE);
            CommonUtils.enableTouch(getActivity());
            CommonUtils.displayDialog("Please enter a valid cost", getActivity());
            return;
        }
        // Currency and visible-to come from fields filled by the fetch and changed by any dropdown
        // picks.
        details.setCurrency(costType);
        details.setVisibleTo(visibleToId);
        details.setSubject(loadedDetails.getSubject());
        details.setIcon(loadedDetails.getIcon());
        details.setCategoryId(loadedDetails.getCategoryId());
        details.setOrderBy(loadedDetails.getOrderBy());
        details.setPublished(loadedDetails.isPublished());
        details.setAllowAttachments(loadedDetails.isAllowAttachments());
        details.setShowQuantity(loadedDetails.isShowQuantity());
        details.setCostVisibility(loadedDetails.isCostVisibility());
        details.setDeliveryTimeVisibility(loadedDetails.isDeliveryTimeVisibility());
        details.setSlaRefId(loadedDetails.getSlaRefId());
        details.setChildItemsDetailsList(loadedDetails.getChildItemsDetailsList());
        // The id is passed both as its own argument and inside details.
        BeldabexCore.getInstance().getSCMService().updateSCMItems(getActivity(), loadedDetails.getId(), details,
                new Callback<ServiceItemsDetails>() {
                    @Override
                    public void onSuccess(@Nullable Result<ServiceItemsDetails> result) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(getActivity());
                        CommonUtils.showToast("Item updated successfully", getActivity());
                        activity.setResult(5001);
                        dismiss();
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.enableTouch(getActivity());
                        // Same 497 handling as in delete and fetch. Other failures show the
                        // message and keep the dialog open.
                        if (exception.getErrorCode() == 497) {
                            activity.setResult(exception.getErrorCode());
                            dismiss();
                            activity.finish();
                        } else {
                            Log.e(TAG, "onFailed: item update failed : msg >> " + exception.getMessage()
                                    + " , code >> " + exception.getErrorCode());
                            CommonUtils.displayDialog("Update item failed " + exception.getMessage(), getActivity());
                        }
                    }
                });
    }

    /**
     * Sets isCostViewRequest before showing the currency list, so the pick updates the cost
     * currency.
     */
    private void onCostIconClicked(View view) {
        isCostViewRequest = true;
        SelectedItemsListener listener = EditChildItemsDialogView.this;
        DialogFragment dialogFragment = new DropDownOptionsDialogView(listener,
                "Choose Currency", 984,
                null, isAnonymsReqst);
        dialogFragment.show(getChildFragmentManager(), TAG);
    }

    /**
     * Same as onCostIconClicked, for taps on the cost label.
     */
    private void onCostLabelClicked(View view) {
        isCostViewRequest = true;
        SelectedItemsListener listener = EditChildItemsDialogView.this;
        DialogFragment dialogFragment = new DropDownOptionsDialogView(listener,
                "Choose Currency", 984,
                null, isAnonymsReqst);
        dialogFragment.show(getChildFragmentManager(), TAG);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setSelectedItemsValue(String selectedItemValue, Integer selectedItemId) {
        Log.i(TAG, "setSelectedItemsValue: service details dialog view : selectedItemValue >> "
                + selectedItemValue + " , selectedItemId >> " + selectedItemId + " , isCostViewRequest >> " + isCostViewRequest);
        // The branch is chosen by whichever dropdown opener ran last.
        if (isCostViewRequest) {
            this.costType = selectedItemValue;
            // This comparison is case-sensitive, unlike the one in the fetch. "EUR" shows "€
            // (EUR)", but "eur" still sets costType and leaves the label unchanged.
            switch (selectedItemValue) {

                case "PKR":
                    costDataTxtView.setText("Rs (" + selectedItemValue.toUpperCase() + ")");
                    break;
                case "GBP":
                    costDataTxtView.setText("£ (" + selectedItemValue.toUpperCase() + ")");
                    break;
                case "USD":
                    costDataTxtView.setText("$ (" + selectedItemValue.toUpperCase() + ")");
                    break;
                case "EUR":
                    costDataTxtView.setText("€ (" + selectedItemValue.toUpperCase() + ")");
                    break;
                case "JPY":
                    costDataTxtView.setText("¥ (" + selectedItemValue.toUpperCase() + ")");
                    break;
                case "AUD":
                    costDataTxtView.setText("$ (" + selectedItemValue.toUpperCase() + ")");
                    break;
                case "INR":
                    costDataTxtView.setText("₹ (" + selectedItemValue.toUpperCase() + ")");
                    break;
            }
        } else {
            this.visibleToValue = selectedItemValue;
            // The picked id replaces the loaded one and is the value save sends. The label shows
            // the picked text.
            this.visibleToId = selectedItemId;
            visibleToDataTxtView.setText(selectedItemValue);
        }
    }
}
