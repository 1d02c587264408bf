/*
 * Provides a labelled multi-select field whose selected options appear as removable chips. Tapping
 * the placeholder text, the arrow or the chip group opens a MultiSelectOptnDialogView that holds
 * the current selection list, with this view as its listener. For approver fields the view also
 * loads approver types as sub chips. Tapping one fetches that type's approvers and merges those
 * not already selected into the selection. initialiseSpinnerView must be called first, since every
 * view field and the config stay null until then.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ApproverTypes;
import com.beldabex.android.core.model.ClientDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.MultiSelectOptnDialogView;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomMultiOptnSpinnerView extends LinearLayout implements MultiOptnSpinnerListener {

    private static final String TAG = "CustomMultiOptnSpinnerV";
    private TextView labelTxtView;
    private TextView dataTxtView;
    private ImageView arrowImgView;
    private ChipGroup dataChipGroup;
    private ChipGroup subDataChipGroup;
    private RelativeLayout subDataLayout;
    private ProgressBar progressBar;
    /**
     * Current selection, shared by the chips, the dialog, duplicate checks and the getters. It
     * starts empty, and a non-empty list passed to setSpinnerOptionsList is stored by reference
     * rather than copied.
     */
    private List<CustomOptions> spinnerOptionsList = new ArrayList<>();
    private SubmitTicketConfig submitTicketConfig;
    private Activity activity;
    private FragmentManager fragmentManager;
    /**
     * May stay null; it is only forwarded to the approvers request.
     */
    private Integer ticketId = null;

    public CustomMultiOptnSpinnerView(Context context) {
        super(context);
        Log.i(TAG, "CustomMultiOptnSpinnerView #1: constructor method called..");
    }

    public CustomMultiOptnSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "CustomMultiOptnSpinnerView #2: constructor method called..");
    }

    private void showOptionsDialog(View view) {
        // The dialog receives the live list itself, so selections come back through the listener
        // methods this view implements.
        MultiSelectOptnDialogView optnDialogView = new MultiSelectOptnDialogView(spinnerOptionsList, this, submitTicketConfig.getFieldTitle(), submitTicketConfig.getFieldTypeId(), 0);
        optnDialogView.show(fragmentManager, TAG);
    }

    private void fetchApproversForType(ApproverTypes approverTypes, View view) {
        // Work is posted to the UI thread because the arrow and progress bar are toggled before
        // the request starts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                arrowImgView.setVisibility(View.GONE);
                progressBar.setVisibility(VISIBLE);
                BeldabexCore.getInstance().getTicketService().fetchApproversList(activity, approverTypes.getId(), ticketId, new Callback<List<ClientDetails>>() {
                    @Override
                    public void onSuccess(Result<List<ClientDetails>> result) {
                        arrowImgView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        if (result.data != null && result.data.size() > 0) {
                            List<CustomOptions> optionsList = new ArrayList<>();
                            for (ClientDetails clientDetails : result.data) {
                                // Clients whose id is already selected are skipped, so no id
                                // appears twice. For example, with id 5 selected and fetched ids 5
                                // and 7, only 7 becomes a new option.
                                if (!isValueAvailable(clientDetails.getClientId())) {
                                    CustomOptions customOptions = new CustomOptions();
                                    customOptions.setFieldId(submitTicketConfig.getFieldId());
                                    customOptions.setEnabled(true);
                                    customOptions.setOptionId(clientDetails.getClientId());
                                    customOptions.setOptionTitle(clientDetails.getEmail());
                                    customOptions.setOptionValue(clientDetails.getName());
                                    optionsList.add(customOptions);
                                }
                            }

                            if (optionsList.size() > 0) {
                                Log.i(TAG, "onSuccess: approvers list option not null : size >> " + optionsList.size());
                                // New approvers come first and the existing selection is appended,
                                // so in that example the list becomes [7, 5].
                                // setSpinnerOptionsList then rebuilds every chip from it.
                                if (spinnerOptionsList != null && spinnerOptionsList.size() > 0)
                                    optionsList.addAll(spinnerOptionsList);
                                setSpinnerOptionsList(optionsList);
                            } else
                                Log.i(TAG, "onSuccess: approvers list option is null");
                        } else
                            Log.i(TAG, "onSuccess: fetch approvers list failed , server not response..");
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        arrowImgView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // Code 497 sets it as the activity result and closes the activity; other
                        // failures are only logged and the field stays usable.
                        if (exception.getErrorCode() == 497) {
                            activity.setResult(exception.getErrorCode());
                            activity.finish();
                        } else
                            Log.e(TAG, "onFailed: fetch approvers list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                    }
                });
            }
        });
    }

    /**
     * Removes the option by equality and drops its chip. Because the list may be the caller's own
     * object, the removal is visible to the caller as well. When nothing is left, the placeholder
     * text is shown again so the dialog can still be opened.
     */
    private void removeOption(CustomOptions customOptions, View chipView, View view) {
        spinnerOptionsList.remove(customOptions);
        dataChipGroup.removeView(chipView);
        if (spinnerOptionsList != null && spinnerOptionsList.size() > 0)
            Log.i(TAG, "addChipView: onRemove chips options list is not null : size >> " + spinnerOptionsList.size());
        else {
            Log.i(TAG, "addChipView: spinner options list is null..");
            dataChipGroup.setVisibility(GONE);
            dataTxtView.setVisibility(VISIBLE);
        }
    }

    private View addChipView(CustomOptions customOptions) {
        Log.i(TAG, "addChipView: chip value :name >> " + customOptions.getOptionTitle() + " , id >> " + customOptions.getOptionId());
        // Inflated with no parent, so the chip group's addView supplies the layout params.
        final View customChipsView = LayoutInflater.from(activity).inflate(R.layout.custom_choices_layout_view, null, false);
        TextView labelView = customChipsView.findViewById(R.id.custom_choices_label_txt_view);
        ImageView closeImgView = customChipsView.findViewById(R.id.custom_choices_close_img_view);
        labelView.setText(customOptions.getOptionTitle());
        closeImgView.setVisibility(View.VISIBLE);
        // Each chip's close icon captures its own option and view, so it removes only that entry.
        closeImgView.setOnClickListener(view -> removeOption(customOptions, customChipsView, view));
        return customChipsView;
    }

    private View addSubChipView(ApproverTypes approverTypes) {
        Log.i(TAG, "addChipView: chip details : value >> " + approverTypes.getValue() + " , id >> " + approverTypes.getId());
        final View customChipsView = LayoutInflater.from(activity).inflate(R.layout.custom_choices_layout_view, null, false);
        LinearLayout overallLayout = customChipsView.findViewById(R.id.custom_choices_overall_layout);
        // Sub chips reuse the chip layout with a filled background and white label, which sets
        // them apart from selection chips. They have no close action.
        overallLayout.setBackground(getResources().getDrawable(R.drawable.cancel_btn_bg_primary_r5));
        TextView labelView = customChipsView.findViewById(R.id.custom_choices_label_txt_view);
        labelView.setTextColor(getResources().getColor(R.color.white));
        labelView.setText(approverTypes.getValue());
        // The click sits on the label, so only taps on the text start the approvers fetch for this
        // type.
        labelView.setOnClickListener(view -> fetchApproversForType(approverTypes, view));
        return customChipsView;
    }

    private void showOptionsDialogFromArrow(View view) {
        MultiSelectOptnDialogView optnDialogView = new MultiSelectOptnDialogView(spinnerOptionsList, this, submitTicketConfig.getFieldTitle(), submitTicketConfig.getFieldTypeId(), 0);
        optnDialogView.show(fragmentManager, TAG);
    }

    private void showOptionsDialogFromChips(View view) {
        MultiSelectOptnDialogView optnDialogView = new MultiSelectOptnDialogView(spinnerOptionsList, this, submitTicketConfig.getFieldTitle(), submitTicketConfig.getFieldTypeId(), 0);
        optnDialogView.show(fragmentManager, TAG);
    }

    /**
     * Reads submitTicketConfig, activity and fragmentManager, so it must run only after
     * initialiseSpinnerView has stored them.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_multi_optn_spinner_view, this, false);
        labelTxtView = view.findViewById(R.id.custom_multi_optn_spinner_label_txt_view);
        dataChipGroup = view.findViewById(R.id.custom_multi_optn_spinner_chip_group);
        dataTxtView = view.findViewById(R.id.custom_multi_optn_spinner_data_txt_view);
        arrowImgView = view.findViewById(R.id.custom_multi_optn_spinner_arrow_img_view);
        subDataChipGroup = view.findViewById(R.id.custom_multi_optn_spinner_sub_chip_group);
        subDataLayout = view.findViewById(R.id.custom_multi_optn_spinner_sub_data_layout);
        progressBar = view.findViewById(R.id.custom_multi_optn_spinner_progress_bar);

        // approver field: load the approver types shown as sub chips
        if (submitTicketConfig.getFieldTypeId().equals(11003)) {
            // The sub-chip area is shown at once, and the arrow is swapped for the progress bar
            // until the types request finishes.
            subDataLayout.setVisibility(View.VISIBLE);
            arrowImgView.setVisibility(View.GONE);
            progressBar.setVisibility(VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchApproverTypes(activity, new Callback<List<ApproverTypes>>() {
                @Override
                public void onSuccess(Result<List<ApproverTypes>> result) {
                    arrowImgView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    if (result.data != null && result.data.size() > 0) {
                        Log.i(TAG, "onSuccess: approvers types list is not null : size >> " + result.data.size());
                        // Old sub chips are cleared first, so a repeated load replaces them rather
                        // than adding duplicates.
                        subDataChipGroup.removeAllViews();
                        for (ApproverTypes approverTypes : result.data)
                            subDataChipGroup.addView(addSubChipView(approverTypes));
                    } else
                        Log.i(TAG, "onSuccess: approvers types list is null");
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    arrowImgView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // Every failure path closes the activity. Code 497 first sets it as the
                    // activity result, while any other code logs and shows a toast.
                    if (exception.getErrorCode() == 497)
                        activity.setResult(exception.getErrorCode());
                    else {
                        Log.e(TAG, "onFailed: fetch approvers types list failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                        CommonUtils.showToast("Something went wrong", activity);
                    }
                    activity.finish();
                }
            });
        }

        labelTxtView.setText(submitTicketConfig.getFieldLabel());
        // All three tap targets open the same dialog over the same list.
        dataTxtView.setOnClickListener(this::showOptionsDialog);
        arrowImgView.setOnClickListener(this::showOptionsDialogFromArrow);
        dataChipGroup.setOnClickListener(this::showOptionsDialogFromChips);
        // The inflated layout is attached only after its listeners and label are set. Each call
        // appends another copy.
        addView(view);
    }

    /**
     * Linear scan comparing option ids with equals. It returns false when the selection is empty,
     * so every fetched client counts as new.
     */
    private boolean isValueAvailable(Integer clientId) {
        if (spinnerOptionsList != null && spinnerOptionsList.size() > 0) {
            Log.i(TAG, "isValueAvailable: selected options list is not null : size >> " + spinnerOptionsList.size());
            for (CustomOptions customOptions : spinnerOptionsList) {
                if (customOptions.getOptionId().equals(clientId))
                    return true;
            }
            return false;
        } else {
            Log.i(TAG, "isValueAvailable: selected options list is null");
            return false;
        }
    }

    @Override
    public void setSpinnerOptionsList(List<CustomOptions> optionsList) {
        // A non-empty list replaces the selection and rebuilds all chips from scratch. A null or
        // empty list resets to a fresh empty list, clears the chips and shows the placeholder
        // text.
        if (optionsList != null && optionsList.size() > 0) {
            Log.i(TAG, "setSpinnerOptionsList: spinner details list is not null : size >> " + optionsList.size());
            spinnerOptionsList = new ArrayList<>();
            spinnerOptionsList = optionsList;
            dataTxtView.setVisibility(GONE);
            dataChipGroup.setVisibility(View.VISIBLE);
            dataChipGroup.removeAllViews();
            for (CustomOptions customOptions : optionsList)
                dataChipGroup.addView(addChipView(customOptions));
        } else {
            Log.i(TAG, "setSpinnerOptionsList: spinner items list is null..");
            spinnerOptionsList = new ArrayList<>();
            dataChipGroup.removeAllViews();
            dataChipGroup.setVisibility(View.GONE);
            dataTxtView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getIntegerValue() {
        if (spinnerOptionsList != null && spinnerOptionsList.size() > 0)
            return spinnerOptionsList.size();
        else
            return 0;
    }

    @Override
    public List<CustomOptions> getSpinnerOptionsList() {
        return spinnerOptionsList;
    }

    @Override
    public String getValue() {
        // Gives null rather than "[]" when nothing is selected. Otherwise the text is the list's
        // toString, which depends on each option's toString.
        if (spinnerOptionsList != null && spinnerOptionsList.size() > 0)
            return spinnerOptionsList.toString();
        else
            return null;
    }

    @Override
    public void setValue(String value) {
        // Only logs the value; the selection changes through setSpinnerOptionsList and removal,
        // not through this method.
        Log.i(TAG, "setValue: value >> " + value);
    }

    /**
     * Stores the dependencies before initialiseViews, because that method and every callback read
     * them. It also starts the approver-types request for approver fields.
     */
    public void initialiseSpinnerView(Activity activity, SubmitTicketConfig submitTicketConfig, FragmentManager fragmentManager, Integer ticketId) {
        Log.i(TAG, "initialiseViews: method called..");
        this.activity = activity;
        this.ticketId = ticketId;
        this.submitTicketConfig = submitTicketConfig;
        this.fragmentManager = fragmentManager;
        initialiseViews();
    }

}
