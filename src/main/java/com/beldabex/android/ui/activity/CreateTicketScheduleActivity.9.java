package com.beldabex.android.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateRequestItemDetails;
import com.beldabex.android.core.model.CreateTicketSchedule;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TicketScheduleResponse;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.model.ChildRequestItemDetails;
import com.beldabex.android.ui.model.CommonItemsDetails;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.interfaces.CustomFieldData;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import com.beldabex.android.ui.views.interfaces.TicketFieldsValue;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CreateTicketScheduleActivity extends AppCompatActivity implements LoadCreateTicketData,
        AttachmentPickListener, SelectedItemsListener,
        MultiOptnSpinnerListener, View.OnClickListener {
    /**
     * Kept so the anonymous callbacks can pass the activity, where this would be the callback
     * object.
     */
    private CreateTicketScheduleActivity activity = this;
    private static final String TAG = CreateTicketScheduleActivity.class.getSimpleName();
    private ProgressBar progressBar;
    private UserProfile userProfile;
    private double supportedFileSize;
    private Set<String> supportedFiletypeList;
    private int roleId;
    private HashMap<String, String> filenames = new HashMap<>();
    private Map<ServiceItemsDetails.ChildServiceItemsDetails,
            CustomFieldData> customFieldDataMap = new HashMap<>();
    private List<CreateRequestItemDetails.ChildItemsDetails> childItemsDetailsList =
            new ArrayList<>();

    /**
     * Uses the cached profile when one exists; otherwise it fetches one. Both paths store the user
     * id and timezone offset in preferences and set roleId before fetchFeaturesDetails runs.
     */
    public void fetchUserProfile() throws BeldabexException {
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

        // The progress bar is shown only for the network path; the callbacks hide it again.
        progressBar.setVisibility(View.VISIBLE);
        Log.i(TAG, "checkUserDetails: Details is Null");
        BeldabexCore.getInstance().getUserProfileService().fetchProfile(activity, new Callback<UserProfile>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                // Code 497 is handed back to the caller as the activity result and the screen
                // closes. Any other failure reloads the view.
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
                // A null result is treated like a failure, and the view is reloaded.
                if (result != null) {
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
        // be in bytes. With nothing stored it is 0, and every non-empty file is rejected as too
        // large.
        supportedFileSize = sharedPreferences.getInt("supported_file_size", 0);
        // A null set means no type restriction; checkFileFormat accepts every file in that case.
        supportedFiletypeList = sharedPreferences.getStringSet("supported_file_type_set", null);
    }

    /**
     * Returns true when the URL's extension exactly equals one entry. The match is case-sensitive,
     * so "PDF" does not match "pdf", and an empty set rejects every file.
     */
    public boolean checkFileFormat(Uri uri, Set<String> fileTypeList) {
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
        Log.i(TAG, "checkAttachment: path => " + path);
        Log.i(TAG, "checkAttachment: supportedFileSize= " + supportedFileSize);

        File file = new File(path);
        // File.length() is 0 for a path that does not exist, so a missing file passes the size
        // check.
        double fileSize = file.length();
        Uri uri = Uri.fromFile(file);

        Log.i(TAG, "isSupportFileSize: method called : filePath >> " + path
                + " , fileSize >> " + fileSize + " , supportSize >> " + supportedFileSize);
        boolean isFileSupported = checkFileFormat(uri, supportedFiletypeList);
        Log.i(TAG, "checkAttachment: isFile supported >> " + isFileSupported);
        // Size is checked before type, so a file failing both checks only gets the size message.
        // Upload happens only when both checks pass.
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
     * Rebuilds childItemsDetailsList from customFieldDataMap and validates each child. The first
     * blocking problem shows a dialog and returns false. A null or empty map returns true and
     * leaves the list empty.
     */
    public boolean isFetchChildCustomFields() {
        // carried over from one child item to the next
        boolean isValidate = false;
        boolean isAddItem = false;
        if (childItemsDetailsList != null && childItemsDetailsList.size() > 0) {
            // Cleared so repeated submits do not add the same children twice.
            childItemsDetailsList.clear();
        }
        if (customFieldDataMap != null && customFieldDataMap.size() > 0) {
            Log.i(TAG, "isFetchChildCustomFields: custom child fields map details is not null : size >> "
                    + customFieldDataMap.size());
            for (ServiceItemsDetails.ChildServiceItemsDetails childServiceItemsDetails :
                    customFieldDataMap.keySet()) {
                // isAddItem is reset for every child, but isValidate is not.
                isAddItem = false;
                CreateRequestItemDetails.ChildItemsDetails childItemsDetails = new CreateRequestItemDetails.ChildItemsDetails();
                List<CreateRequestItemDetails.Custom> fieldsList = new ArrayList<>();
                // Every key is expected to map to a non-null CustomFieldData; its child details
                // supply both the selected options and the ticket configs.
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
                            // child_item_id and quantity go through Integer.parseInt. A
                            // non-numeric or null value, which becomes "null", throws
                            // NumberFormatException instead of failing validation.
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
                                // An empty field blocks submission only when it is enabled.
                                // Disabled empty fields are still sent, with "" as the value.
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
                    // For an optional child, fields are collected only when the item_mandatory
                    // entry is enabled. When that flag is disabled the child counts as valid but
                    // isAddItem stays false, so it is not sent.
                    if (itemsDetailsList != null && itemsDetailsList.size() > 0) {
                        Log.i(TAG, "isFetchChildCustomFields: is not mandatory  ," +
                                " common item details list is not null : size >> " + itemsDetailsList.size());
                        // The label lets an empty enabled field abandon the inner scan and resume
                        // the outer one. With a single item_mandatory entry, isValidate is then
                        // left false and the check below returns false, even though isAddItem was
                        // set.
                        userMandatoryLoop:
                        for (CommonItemsDetails commonItemsDetails : itemsDetailsList) {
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
                        // If the list has no item_mandatory entry, isValidate keeps the previous
                        // child's value, which is false for the first child. That makes this check
                        // return false.
                        if (!isValidate) {
                            return isValidate;
                        }
                    } else {
                        Log.i(TAG, "isFetchChildCustomFields: its not mandatory field decision but ," +
                                " commonItem details list is null..");
                        isValidate = true;
                    }
                }
                // Both branches run the same ticket-config check. They differ only in whether the
                // custom list is fieldsList or null.
                if (fieldsList.size() > 0) {
                    Log.i(TAG, "isFetchChildCustomFields: child items custom fields list is not null : size >> " + fieldsList.size());
                    // The check runs only for a child that is being added, is valid so far, and
                    // has at least one ticket config.
                    if (isValidate && isAddItem && childRequestItemDetails.getTicketConfigList() != null &&
                            childRequestItemDetails.getTicketConfigList().size() > 0) {
                        Pair<Boolean, String> ticketFieldsValid = new Pair<>(null, null);
                        TicketFieldsValue ticketFieldsValue = customFieldDataMap.get(childServiceItemsDetails).getTicketFieldsValue();
                        // Without a TicketFieldsValue, any required config rejects the child. With
                        // no required configs it passes, but no request details are attached.
                        if (ticketFieldsValue == null) {
                            for (SubmitTicketConfig submitTicketConfig : childRequestItemDetails.getTicketConfigList()) {
                                if (submitTicketConfig.getFieldRequired()) {
                                    CommonUtils.displayDialog(name +
                                            " additional item field " + submitTicketConfig.getFieldLabel() +
                                            " is required", activity);
                                    // This does not return; the child is skipped and the loop
                                    // moves on to the next one.
                                    isValidate = false;
                                    break;
                                }
                            }
                        } else {
                            ticketFieldsValid = ticketFieldsValue.isTicketFieldsValid();
                            // Only an explicit TRUE in first counts as valid; a null first is
                            // treated as invalid. Request details are copied only on success.
                            if (ticketFieldsValid.first != null && ticketFieldsValid.first) {
                                childItemsDetails.setRequestDetails(childRequestItemDetails.getRequestDetails());
                            } else {
                                isValidate = false;
                            }
                        }
                    }
                    childItemsDetails.setChildItemCustomList(fieldsList);
                } else {
                    Log.i(TAG, "isFetchChildCustomFields: child items custom fields list is null..");
                    if (isValidate && isAddItem && childRequestItemDetails.getTicketConfigList() != null &&
                            childRequestItemDetails.getTicketConfigList().size() > 0) {
                        Pair<Boolean, String> ticketFieldsValid = new Pair<>(null, null);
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
                // A child reaches the request only when it was both collected and validated.
                if (isAddItem && isValidate) {
                    childItemsDetailsList.add(childItemsDetails);
                }
            }
            // This returns the flag left by the last child visited. Children that fail the
            // ticket-config check do not return early, and HashMap iteration order is unspecified,
            // so such a failure may be hidden by a later child that passes.
            return isValidate;
        } else {
            Log.i(TAG, "isFetchChildCustomFields: custom child fields map details is null..");
        }
        return true;
    }

    /**
     * Touch is disabled until a callback arrives; both callbacks re-enable it and hide the
     * progress bar.
     */
    public void createTicketSchedule(CreateTicketSchedule createTicketSchedule) {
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
                        // Success requires a response with a non-empty id; anything else shows a
                        // failure dialog.
                        if (result.data != null &&
                                !CommonUtils.checkIsEmpty(result.data.getId())) {
                            Log.i(TAG, "onSuccess: ticket schedule created successfully..");
                            // After a successful create, each image attachment is renamed from its
                            // key to its value. The content type is guessed from the name's
                            // extension, and non-image entries are left alone.
                            for (Map.Entry<String, String> map : filenames.entrySet()) {
                                Log.i(TAG, "onClick:new tkt key=>" +
                                        " " + map.getKey() + ", value= " + map.getValue());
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
                        // As in fetchUserProfile, code 497 closes the screen and returns 497 to
                        // the caller.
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

    /**
     * The dialog cannot be cancelled, so only Ok dismisses it. Ok always sets result 5001 and
     * finishes the activity.
     */
    public void displayDialog(String msg) {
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
}
