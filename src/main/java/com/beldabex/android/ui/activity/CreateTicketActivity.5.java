package com.beldabex.android.ui.activity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.i;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.Attachment;
import com.beldabex.android.core.model.CreateChildTicket;
import com.beldabex.android.core.model.CreateRequestDetails;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;
import com.beldabex.android.ui.util.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateTicketActivity extends i implements LoadCreateTicketData, AttachmentPickListener {

    private static final String TAG = CreateTicketActivity.class.getSimpleName();
    private ProgressBar atachmentPrgsbar;
    private Attachment imageResponse;
    private CreateTicketActivity context = this;
    private HashMap<String ,CreateRequestDetails.AttachmentId> attachmentHashMap = new HashMap<>();
    private HashMap<String ,CreateChildTicket.Attachmentid> attachmentHashMap2 = new HashMap<>();
    private List<CreateRequestDetails.AttachmentId> attachmentList = new ArrayList<>();
    private List<CreateChildTicket.Attachmentid> attachmentList2 = new ArrayList<>();
    private HashMap<String,String>filenames =new HashMap<>();
    private boolean isChildTkt = false;

    /**
     * Shows the progress bar and blocks touch until one of the callbacks runs; both callbacks undo
     * this before doing anything else.
     */
    private void uploadFile(final String filePath) throws BeldabexException {
        CommonUtils.disableTouch(context);
        atachmentPrgsbar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getAttachmentService().uploadAttachment(context, filePath, new Callback<Attachment>() {
            @Override
            public void onFailed(BeldabexException e) {
                atachmentPrgsbar.setVisibility(View.GONE);
                CommonUtils.enableTouch(context);
                // Error code 497 does not show a dialog: the activity closes and returns 497 as
                // its result code, so the caller decides what to do.
                if (e.getErrorCode() == 497) {
                    // The result has to be set before finish() so that it reaches the caller.
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "onFailed:Error Occurred " + e.getMessage());
                    CommonUtils.displayDialog("Attachment Upload Failed : " + e.getMessage(), context);
                }
            }

            @Override
            public void onSuccess(Result<Attachment> response) {
                Log.i(TAG, "onSuccess: uploadFile Complete");
                atachmentPrgsbar.setVisibility(View.GONE);
                CommonUtils.enableTouch(context);
                // With a null response nothing is recorded, and the user is asked to retry.
                if (response != null) {
                    imageResponse = response.data;
                    Log.i(TAG, "onSuccess:before: url==> " + imageResponse.getUploadUrl() + ", id==>  " + imageResponse.getId()+", filename: "+imageResponse.getFileName());
                    CreateRequestDetails.AttachmentId attachmentModel = null;
                    CreateChildTicket.Attachmentid attachmentModel2=null;
                    // isChildTkt picks which list and map get the new id, so each upload adds to
                    // only one of the two.
                    if (!isChildTkt) {
                        attachmentModel = new CreateRequestDetails.AttachmentId();
                        attachmentModel.setId(imageResponse.getId());
                        // The list keeps every upload, but the map is keyed by file path.
                        // Uploading the same path twice adds two ids to the list while the map
                        // keeps only the second.
                        attachmentList.add(attachmentModel);
                        // map the file path to the attachment id
                        attachmentHashMap.put(filePath, attachmentModel);
                    } else {
                        attachmentModel2 = new CreateChildTicket.Attachmentid();
                        attachmentModel2.setId(imageResponse.getId());
                        attachmentList2.add(attachmentModel2);
                        // map the file path to the attachment id
                        attachmentHashMap2.put(filePath, attachmentModel2);
                    }

                    Log.i(TAG, "onSuccess:after: attachmentList.size: " + attachmentList.size() + ", attachmentList2.size: " + attachmentList2.size());
                    // map the file path to its upload URL
                    filenames.put(filePath,imageResponse.getUploadUrl());
                    // addFile runs only after the id and URL are stored under filePath.
                    addFile(filePath);
                } else {
                    CommonUtils.showToast("Server Not Response , Retry", context);
                    Log.e(TAG, "uploadFile: onSuccess: response is null");
                }
            }
        });
    }
}
