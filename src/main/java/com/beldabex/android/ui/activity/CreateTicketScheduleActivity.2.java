package com.beldabex.android.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateRequestDetails;
import com.beldabex.android.core.model.CreateRequestItemDetails;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.IntentPickFragment;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.DynamicFieldView;
import com.beldabex.android.ui.views.DynamicLinearLyout;
import com.beldabex.android.ui.views.dialogviews.DropDownOptionsDialogView;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import com.google.android.material.chip.ChipGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for scheduling a ticket or a service request, shown only when the ticket schedule feature
 * is enabled. ticketType must be set before fetchFeaturesDetails runs, because every branch calls
 * ticketType.equals.
 */
public class CreateTicketScheduleActivity extends AppCompatActivity implements LoadCreateTicketData, AttachmentPickListener,
        SelectedItemsListener, MultiOptnSpinnerListener, View.OnClickListener {

    private static final String TAG = CreateTicketScheduleActivity.class.getSimpleName();

    private CreateTicketScheduleActivity activity = this;
    private CheckBox createItemCheckBox;
    private DynamicFieldView itemDynamicFieldView;
    private DynamicFieldView tktDynamicFieldView;
    private LinearLayout attachmentLayout;
    private RelativeLayout createRequestOptnLayout;
    private RelativeLayout createTicketOptnLayout;

    private FeaturesDetails featuresDetails;
    private View retryView;
    private ProgressBar progressBar;
    private RelativeLayout overAllLayout;
    private TextView daysDataTxtView, optionsDataTxtView;
    private ChipGroup daysChipGroup, optionsChipGroup;
    private TextView emptyTxtView;

    private List<CreateRequestDetails.AttachmentId> tktAttachmentList = new ArrayList<>();
    private List<CreateRequestItemDetails.AttachmentDetails> attachmentList = new ArrayList<>();
    private List<CustomOptions> spinnerOptionsList, daysOptionsList;
    private Integer ticketType;
    private UserProfile userProfile;

    private int currentDropDown;

    /**
     * Each config maps to the field view built for it. A config with no field shown never gets a
     * key.
     */
    private Map<SubmitTicketConfig, DynamicField> ticketViewMap = new HashMap<>();

    /**
     * isDays picks the pair of list and chip group to update. The chip must have been added to
     * that same group, or removeView has no effect.
     */
    private void removeChipView(boolean isDays, CustomOptions fields, View chipView, View view) {
        if (isDays) {
            // List.remove relies on CustomOptions equality and removes only the first matching
            // entry when duplicates exist.
            daysOptionsList.remove(fields);
            daysChipGroup.removeView(chipView);
            // Once the last chip is removed, the empty chip group is hidden and the placeholder
            // text is shown in its place.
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

    /**
     * The chip is returned without being attached. The caller must add it to daysChipGroup or
     * optionsChipGroup to match isDays, and add the option to the matching list, so the close icon
     * can undo both.
     */
    private View addChipView(CustomOptions fields, boolean isDays) {
        Log.i(TAG, "addChipView: chip value :name >> " + fields.getOptionTitle() + " , id >> " + fields.getOptionId() + " , isDaysRequest >> " + isDays);
        View chipView = LayoutInflater.from(activity).inflate(R.layout.custom_choices_layout_view, null, false);
        TextView labelTxtView = chipView.findViewById(R.id.custom_choices_label_txt_view);
        ImageView closeImgView = chipView.findViewById(R.id.custom_choices_close_img_view);
        labelTxtView.setText(fields.getOptionTitle());
        closeImgView.setVisibility(View.VISIBLE);
        closeImgView.setOnClickListener(view -> removeChipView(isDays,fields,chipView,view));
        return chipView;
    }


    /**
     * Adds the customer section: a label, then whichever of the three configs getConfigObj finds,
     * then a divider. The label and divider are added even when no config is found.
     */
    private void addCustomerFields() throws BeldabexException {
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

    /**
     * Adds the option section in a fixed order. Configs that getConfigObj does not return are
     * skipped, so the section can be empty apart from its label and divider.
     */
    private void addAssetFields() throws BeldabexException {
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
            case "dropdown":
                field = itemDynamicFieldView.addDropdownList(config, activity , getSupportFragmentManager());
                // The dropdown's options are supplied by the config, so its loading spinner is
                // hidden at once. The cast requires the returned field to be a DynamicLinearLyout.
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

    /**
     * Adds one attachment row to attachmentLayout and wires its close icon to remove both the row
     * and the matching list entry. A null path only logs an error and adds nothing.
     */
    private void addFile(final String filepath, final CreateRequestDetails.AttachmentId attachment, final CreateRequestItemDetails.AttachmentDetails attachmentDetails) {
        Log.i(TAG, "addFile: ticketType >> "+ticketType);
        if (filepath != null) {
            final String fileType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile((new File(filepath))).toString());
            Log.i(TAG, "addFile:" + "fileType==>  " + fileType + ", " + "filepath= " + filepath);
            Bitmap myBitmap = BitmapFactory.decodeFile(filepath);
            final View fileUpload = LayoutInflater.from(activity).inflate(R.layout.attachment_image, null, false);
            attachmentLayout.addView(fileUpload);
            ImageView iconImageView = fileUpload.findViewById(R.id.stateImage1);
            ImageView close = fileUpload.findViewById(R.id.close);
            close.setTag(filepath);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tag is the file path, which is non-null on this branch, so the removal
                    // path always runs.
                    if (view.getTag() != null) {
                        Log.i(TAG, "onClick:before : attachmentSize >> "+ tktAttachmentList.size());
                        fileUpload.setVisibility(View.GONE);
                        // Service requests keep their attachments in attachmentList and other
                        // ticket types in tktAttachmentList, so only the matching list loses the
                        // entry.
                        if (ticketType.equals(Constants.TICKET_TYPE_SERVICE_REQUEST)) {
                            attachmentList.remove(attachmentDetails);
                        } else {
                            tktAttachmentList.remove(attachment);
                        }
                        // This assumes the close icon sits inside a container that is itself a
                        // child of the attachment row list. Removing the container takes the whole
                        // row off the screen, not just the icon.
                        ViewGroup viewGroup = (ViewGroup) view.getParent().getParent();
                        viewGroup.removeView((ViewGroup) view.getParent());
                    } else {
                        Log.i(TAG, "onClick: tag associated with the imageview is null.");
                    }
                }
            });

            if (myBitmap != null) {
                // Files that decode as images get a 150x200 thumbnail. Anything else (null bitmap)
                // falls back to an icon chosen by its extension.
                myBitmap = Bitmap.createScaledBitmap(myBitmap, 150, 200, true);
                iconImageView.setImageBitmap(myBitmap);
            } else {
                Log.i(TAG, "addFile: filetype:  " + fileType);
                iconImageView.setBackgroundResource(CommonUtils.getImageviewBackground(fileType));

            }

            // This loop only logs the current ticket attachment ids and changes nothing.
            List<CreateRequestDetails.AttachmentId> customCheckList = tktAttachmentList;
            for (CreateRequestDetails.AttachmentId attr : customCheckList) {
                Log.i(TAG, "onClick:attachment id: " + attr.getId());
            }
        } else {
            Log.e(TAG, "addFile: file path value is null..");
        }
    }

    private void openIntentPicker(View view) {
        IntentPickFragment fragment = new IntentPickFragment();
        fragment.setInstance(activity);
        fragment.show(getSupportFragmentManager(), TAG);
    }


    private void closeActivity(View view) {
        finish();
    }

    private void showDaysDropDown(View view) {
        // Each picker stores its own id in currentDropDown and passes it to the dialog, so the
        // three pickers can be told apart. Keep 881, 880 and 879 distinct.
        currentDropDown = 881;
        DropDownOptionsDialogView dialogFragment = new DropDownOptionsDialogView(activity,
                "Choose Days",
                currentDropDown,
                null,
                false);
        dialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showHoursDropDown(View view) {
        currentDropDown = 880;
        DropDownOptionsDialogView dialogFragment = new DropDownOptionsDialogView(activity,
                "Choose Hours",
                currentDropDown,
                null,
                false);
        dialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showMinutesDropDown(View view) {
        currentDropDown = 879;
        DropDownOptionsDialogView dialogFragment = new DropDownOptionsDialogView(activity,
                "Choose Minutes",
                currentDropDown,
                null,
                false);
        dialogFragment.show(getSupportFragmentManager(), TAG);
    }


    private void fetchFeaturesDetails() {
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        // The network fetch happens only when no feature details are cached yet. Otherwise the
        // cached copy drives the same screen setup synchronously.
        if (BeldabexCore.isFeatureDetailsNull()) {
            Log.i(TAG, "fetchFeaturesDetails: method called..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, activity, new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    CreateTicketScheduleActivity.this.progressBar.setVisibility(View.GONE);
                    // Code 497 ends the screen and hands the code back to the caller as the
                    // result. Every other failure shows the retry view.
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
                    // A success with no data is handled like a failed fetch, so the user gets the
                    // retry view instead of an empty form.
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: create request items features details not null..");
                        // Caching the result lets a later call read it with
                        // BeldabexCore.getFeaturesDetails instead of fetching it again. Both
                        // branches then route the same way.
                        BeldabexCore.setFeaturesDetails(result.data);
                        featuresDetails = result.data;
                        // Ticket schedule must be enabled before anything else is shown. Only
                        // non-service-request tickets get the create item checkbox and the plan
                        // details.
                        if (featuresDetails.getTicketScheduleFeature() != null && featuresDetails.getTicketScheduleFeature().isEnabled()) {
                            Log.i(TAG, "onSuccess: ticket schedule feature is enabled..");
                            initialiseDateFields();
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

                                // Service requests also need the service request feature enabled.
                                // Without it the whole form is hidden and an explanatory message
                                // is shown.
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

}
