/*
 * A dialog that takes a note and sends it to the ticket service's approval update for one request
 * id, using the stored request type as the status. setRequestData must run before the dialog is
 * shown: the submit path reads requestType, approvalReqId and activityResultListener, and the
 * callbacks call the listener directly. onCreateView inflates the layout and wires the buttons.
 * onStart sizes and centres the window. A submit click starts the network call, and its callback
 * restores the views, reports the outcome to the listener and closes the dialog where appropriate.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ApprovalRequestData;
import com.beldabex.android.core.model.UpdateApprovalDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.google.android.material.textfield.TextInputEditText;

public class AddNotesDialogView extends DialogFragment {
    private final static String TAG = "AddNotesDialogView";

    private View rootView;
    private TextInputEditText noteEditText;
    private TextView closeTxtView;
    private TextView submitTxtView;
    private ProgressBar progressBar;
    private ImageView closeImgView;

    /**
     * Starts as "" so the equals checks against "APPROVE" and "REJECT" work before setRequestData
     * runs. Any value other than "APPROVE" gets the reject wording in the messages below.
     */
    private String requestType = "";
    /**
     * Stays -1 until setRequestData supplies the id, which is passed unchanged to
     * updateApprovalRequest.
     */
    private Integer approvalReqId = -1;
    private CustomActivityResultListener activityResultListener;

    /**
     * method for on close image view method
     */
    private void onCloseImgClick(View v) {
        dismiss();
    }

    /**
     * method for on close text view method
     */
    private void onCloseTxtClick(View v) {
        dismiss();
    }

    /**
     * method for on submit click method
     */
    private void onSubmitClick(View v) {
        // An empty note stops here: a warning dialog is shown and no request is sent.
        if (CommonUtils.checkIsEmpty(noteEditText.getText())) {
            CommonUtils.displayDialog("Please enter a comments ", getActivity());
        } else {
            // The spinner replaces the submit button and touches are blocked, so a second tap
            // cannot start another request while this one runs. Each callback path re-enables
            // touch afterwards.
            submitTxtView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            CommonUtils.disableTouch(getActivity());
            CommonUtils.hideKeyboard(noteEditText, getActivity());

            // creating update approval details object
            UpdateApprovalDetails updateApprovalDetails = new UpdateApprovalDetails();
            updateApprovalDetails.setNote(noteEditText.getText().toString());
            // The status sent is the raw requestType string, such as "APPROVE" or "REJECT".
            updateApprovalDetails.setStatus(requestType);

            // calling update approval request method in ticket service
            BeldabexCore.getInstance().getTicketService().updateApprovalRequest(getActivity(),
                    approvalReqId, updateApprovalDetails, new Callback<ApprovalRequestData.ApprovalData>() {
                        @Override
                        public void onFailed(BeldabexException exp) {
                            // Both failure branches hide the progress bar and restore touch. Only
                            // the non-497 branch brings the submit button back, so the user can
                            // try again.
                            progressBar.setVisibility(View.GONE);
                            CommonUtils.enableTouch(getActivity());
                            // error code 497 is handed back to the listener and the dialog is closed
                            if (exp.getErrorCode() == 497) {
                                activityResultListener.setActivityResult(exp.getErrorCode(), null);
                                dismiss();
                            } else {
                                submitTxtView.setVisibility(View.VISIBLE);
                                Log.e(TAG, "onFailed: update approval request failed : msg >> " + exp.getMessage() + " , code >> " + exp.getErrorCode());
                                // With requestType "APPROVE" and message "timeout", this shows
                                // "Request Approval Failed timeout". Any other type produces
                                // "Request Reject Failed timeout".
                                CommonUtils.displayDialog(requestType.equals("APPROVE") ? "Request Approval Failed " + exp.getMessage() : "Request Reject Failed " + exp.getMessage(), getActivity());
                            }
                        }

                        @Override
                        public void onSuccess(Result<ApprovalRequestData.ApprovalData> data) {
                            progressBar.setVisibility(View.GONE);
                            CommonUtils.enableTouch(getActivity());
                            // request approved or rejected successfully
                            CommonUtils.showToast(requestType.equals("APPROVE") ? "Request Approved Successfully" : "Request Rejected Successfully", getActivity());
                            // Success hands the fixed code 5001 with no data to the listener, then
                            // closes the dialog.
                            activityResultListener.setActivityResult(5001, null);
                            dismiss();
                        }
                    });
        }
    }

    /**
     * method for initialise views method
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: add notes dialog view method called..");
        // reference to the views
        closeImgView = rootView.findViewById(R.id.add_notes_dialog_view_close_img_view);
        closeTxtView = rootView.findViewById(R.id.add_notes_dialog_view_close_txt_view);
        submitTxtView = rootView.findViewById(R.id.add_notes_dialog_view_submit_txt_view);
        progressBar = rootView.findViewById(R.id.add_notes_dialog_view_progress_bar);
        noteEditText = rootView.findViewById(R.id.add_notes_dialog_view_notes_edit_text);
        CommonUtils.hideKeyboard(noteEditText, getContext());
        closeImgView.setOnClickListener(v -> {
            onCloseImgClick(v);
        });
        closeTxtView.setOnClickListener(v -> {
            onCloseTxtClick(v);
        });

        // Only "REJECT" relabels the button; otherwise the layout's own text stays. The label is
        // set while the view is built, so setRequestData must run before onCreateView for the
        // label to match.
        if (requestType.equals("REJECT")) {
            submitTxtView.setText("Reject");
        }
        submitTxtView.setOnClickListener(v -> {
            onSubmitClick(v);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_view_add_notes, container, false);
        initialiseViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside touches do not close the dialog. Only the two close
            // controls or a finished request dismiss it.
            dialog.setCancelable(false);
            // Width is the screen width less 100 pixels, and height is the screen height divided
            // by 2.4. For example, a 1080x2400 screen gives a 980x1000 dialog.
            int width = CommonUtils.getDisplayMetrics(getActivity()).widthPixels - 100;
            int height = (int) (CommonUtils.getDisplayMetrics(getActivity()).heightPixels / 2.4);
            dialog.getWindow().setLayout(width, height);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.tkt_item_bg));
            windowParams.gravity = Gravity.CENTER;
            // Dims the activity behind the dialog.
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    /**
     * method for set request data method
     */
    public void setRequestData(String requestType, Integer approvalReqId, CustomActivityResultListener activityResultListener) {
        Log.i(TAG, "setRequestData: requestType >> " + requestType + " , approvalReqId >> " + approvalReqId);
        this.requestType = requestType;
        this.activityResultListener = activityResultListener;
        this.approvalReqId = approvalReqId;
    }
}
