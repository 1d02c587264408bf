package com.beldabex.android.ui.activity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.Attachment;
import com.beldabex.android.core.model.CreateRequestDetails;
import com.beldabex.android.core.model.CreateRequestItemDetails;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.interfaces.MultiOptnSpinnerListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateTicketScheduleActivity extends AppCompatActivity implements LoadCreateTicketData, AttachmentPickListener, SelectedItemsListener, MultiOptnSpinnerListener, View.OnClickListener {

    private static final String TAG = CreateTicketScheduleActivity.class.getSimpleName();

    private CreateTicketScheduleActivity activity = this;

    /**
     * Holds the same entries as tktAttachmentList, keyed by local file path.
     */
    private HashMap<String, CreateRequestDetails.AttachmentId> tktAttachmentHashMap = new HashMap<>();

    private List<CreateRequestDetails.AttachmentId> tktAttachmentList = new ArrayList<>();

    private Attachment imageResponse;

    private HashMap<String, String> filenames = new HashMap<>();

    private HashMap<String, CreateRequestItemDetails.AttachmentDetails> attachmentHashMap = new HashMap<>();

    private List<CreateRequestItemDetails.AttachmentDetails> attachmentList = new ArrayList<>();

    private Integer ticketType;

    private ProgressBar attachmentPrgsbar;

    /**
     * Uploads the file at path and records it under the current ticket type. Touch stays disabled
     * and the progress bar visible until either callback runs; both callbacks restore them.
     */
    private void uploadFile(final String path) throws BeldabexException {

        CommonUtils.disableTouch(activity);
        attachmentPrgsbar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getAttachmentService().uploadAttachment(activity, path, new Callback<Attachment>() {
            @Override
            public void onFailed(BeldabexException error) {

                attachmentPrgsbar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);

                // Error code 497 becomes the activity result and the screen closes, so the caller
                // receives that code. Any other error shows a dialog and the screen stays open.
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

                // With a null result nothing is recorded, so the file is not attached.
                if (result != null) {
                    imageResponse = result.data;
                    Log.i(TAG, "onSuccess:before: url==> " + imageResponse.getUploadUrl() + ", id==>  " + imageResponse.getId() + ", filename: " + imageResponse.getFileName());
                    imageResponse = result.data;
                    Log.i(TAG, "onSuccess:before: url==> " + imageResponse.getUploadUrl() + ", id==>  " + imageResponse.getId() + ", filename: " + imageResponse.getFileName());

                    // ticketType must be set before an upload completes. Service requests keep
                    // both id and upload URL; every other type keeps only the id.
                    if (ticketType.equals(Constants.TICKET_TYPE_SERVICE_REQUEST)) {
                        CreateRequestItemDetails.AttachmentDetails attachmentDetails = new CreateRequestItemDetails.AttachmentDetails();
                        attachmentDetails.setId(imageResponse.getId());
                        attachmentDetails.setUrl(imageResponse.getUploadUrl());

                        attachmentList.add(attachmentDetails);
                        // Keyed by local path, so the entry can be found again per file. Uploading
                        // the same path twice replaces the map entry but appends a second list
                        // element.
                        attachmentHashMap.put(path, attachmentDetails);
                        Log.i(TAG, "onSuccess:after: attachmentList.size: " + attachmentList.size());
                        filenames.put(path, imageResponse.getUploadUrl());

                        // Exactly one of the two detail arguments is non-null, matching the ticket
                        // type.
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
}
