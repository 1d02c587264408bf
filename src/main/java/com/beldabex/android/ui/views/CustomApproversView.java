/*
 * Renders one approver's entry in an approval request as a LinearLayout: display name,
 * initial-letter avatar, optional profile image, a round status badge and, in the full layout,
 * actions to read the note, open more info or cancel the request. initialiseValues must run first,
 * because initialiseUserView and initialiseView read the activity, request details, listener and
 * progress bar it stores. initialiseUserView inflates a compact row with a fixed yellow badge.
 * initialiseView inflates the full row, styles it from the request's status string and wires the
 * click handlers. Image loading and cancellation go through BeldabexCore services, whose callbacks
 * hide the progress indicators and report results to the activity result listener.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ApprovalRequestData;
import com.beldabex.android.core.model.CreateResponseDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.dialogviews.ApprovalInfoDialogView;

import java.io.InputStream;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;

public class CustomApproversView extends LinearLayout {

    private final static String TAG = "CustomApproversView";
    /**
     * Every field below stays null until initialiseValues runs; the dialog, cancel and image paths
     * dereference them without checks.
     */
    private Activity activity;
    private CustomActivityResultListener activityResultListener;
    private ApprovalRequestData.ApprovalData approvalData;
    private ApprovalRequestData.Header headers;
    private FragmentManager fragmentManager;
    private ApprovalRequestData.ApprovalRequestDetails approvalRequestDetails;

    /**
     * Progress bar supplied by the caller rather than inflated here; it is shown only while a
     * cancel request is in flight.
     */
    private ProgressBar rootProgressBar;

    /**
     * Role passed in by the caller; it decides whether the cancel layout appears. Keeps the
     * default of 1 until initialiseValues overwrites it.
     */
    private int roleId = 1;
    /**
     * Role of the signed-in user, read from the core profile; it decides whether the approver
     * options are hidden.
     */
    private int userRoleId = 1;


    /**
     * The view starts empty. Each call to an initialise method appends one more inflated row
     * through addView, so calling one twice shows the entry twice.
     */
    public CustomApproversView(Context context) {
        super(context);
    }

    /**
     * Shows the request's note in a dialog, or the fixed "Note is empty" text when
     * CommonUtils.checkIsEmpty reports it empty.
     */
    private void showNoteDialog(View view) {
        if (!CommonUtils.checkIsEmpty(approvalRequestDetails.getNote())) {
            CommonUtils.displayDialog(approvalRequestDetails.getNote(), activity);
        } else {
            CommonUtils.displayDialog("Note is empty", activity);
        }
    }

    /**
     * Opens the info dialog as a fragment tagged with TAG, so fragmentManager and the data fields
     * must already be set.
     */
    private void showApprovalInfoDialog(View view) {
        new ApprovalInfoDialogView(approvalData, headers, approvalRequestDetails, activityResultListener)
                .show(fragmentManager, TAG);
    }

    /**
     * Only asks for confirmation; the cancel call starts when the dialog's positive button is
     * pressed.
     */
    private void showCancelConfirmation(View view) {
        displayDialog(approvalData.getId(), approvalRequestDetails.getId());
    }

    /**
     * The shared root progress bar is shown here and hidden again in both callbacks, so it stays
     * visible until the service answers.
     */
    private void cancelApprovalRequest(Integer approvalId, Integer approvalReqId) {
        rootProgressBar.setVisibility(VISIBLE);
        BeldabexCore.getInstance().getTicketService()
                .cancelApprovalRequest(activity, approvalId, approvalReqId, new Callback<CreateResponseDetails>() {
                    @Override
                    public void onFailed(BeldabexException exception) {
                        rootProgressBar.setVisibility(GONE);
                        // Error code 497 is treated like success: the listener gets 5001 with no
                        // error dialog. Any other code is logged and shown to the user with the
                        // exception message.
                        if (exception.getErrorCode() == 497) {
                            activityResultListener.setActivityResult(5001, null);
                        } else {
                            Log.e(TAG, "onFailed: cancel approval request failed : msg >> " + exception.getMessage()
                                    + " , code >> " + exception.getErrorCode());
                            CommonUtils.displayDialog("Cancel approval request failed " + exception.getMessage(), activity);
                        }
                    }

                    @Override
                    public void onSuccess(Result<CreateResponseDetails> result) {
                        rootProgressBar.setVisibility(GONE);
                        // Reports result code 5001 with null data, the same call made for the 497
                        // failure above, then shows a toast.
                        activityResultListener.setActivityResult(5001, null);

                        CommonUtils.showToast("Approval Canceled Successfully", activity);
                    }
                });
    }

    /**
     * Blocks touch on the whole activity while the image loads. Both callbacks re-enable it, so
     * input stays blocked until the service responds. The avatar letter is the fallback when the
     * request fails, the result is null or the bytes do not decode.
     */
    private void fetchApproverImage(String imageId, ProgressBar loadProgressBar, CircleImageView circleImageView, TextView avadarTxtView) {
        CommonUtils.disableTouch(activity);
        loadProgressBar.setVisibility(VISIBLE);
        BeldabexCore.getInstance()
                .getUserProfileService()
                .fetchProfileImage(activity, imageId, new Callback<ResponseBody>() {
                    @Override
                    public void onFailed(BeldabexException exception) {
                        CommonUtils.enableTouch(activity);
                        loadProgressBar.setVisibility(GONE);
                        // Unlike the cancel path, the listener receives 497 itself, and the avatar
                        // letter stays hidden in this case.
                        if (exception.getErrorCode() == 497) {
                            activityResultListener.setActivityResult(exception.getErrorCode(), null);
                        } else {
                            Log.e(TAG, "onFailed: load approvers image failed : msg >> " + exception.getMessage()
                                    + " , code >> " + exception.getErrorCode());
                            avadarTxtView.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(Result<ResponseBody> result) {
                        CommonUtils.enableTouch(activity);
                        loadProgressBar.setVisibility(GONE);
                        if (result != null) {
                            // The body is closed only after decodeStream has finished reading its
                            // stream; closing first would leave nothing to decode.
                            InputStream inputStream = result.data.byteStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            result.data.close();
                            if (bitmap != null) {
                                Log.i(TAG, "onSuccess: Data Not Null");

                                // Downscales to a fixed 50 by 50 pixel bitmap with filtering
                                // before it is placed in the circular view.
                                Bitmap imageBitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
                                circleImageView.setVisibility(VISIBLE);
                                circleImageView.setImageBitmap(imageBitmap);
                                // Returning here skips the avatar fallback at the end, so the
                                // letter stays hidden once a picture is shown.
                                return;
                            } else {
                                Log.i(TAG, "onSuccess: User Image Is Null");
                            }
                        }
                        avadarTxtView.setVisibility(VISIBLE);
                    }
                });
    }

    /**
     * Public, so it can also be called directly. The dialog is cancelable, and dismissing it with
     * back or an outside tap does not cancel the request. Only the "Cancel Request" button calls
     * cancelApprovalRequest.
     */
    public void displayDialog(final Integer approvalId, final Integer approvalReqId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure you want to cancel this request?");
        builder.setCancelable(true);
        builder.setPositiveButton("Cancel Request", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelApprovalRequest(approvalId, approvalReqId);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Builds the compact row with the same name, avatar and image logic as initialiseView, but
     * with no status text, actions or status-dependent styling.
     */
    public void initialiseUserView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.approver_details_user_layout, this, false);

        CircleImageView userImage = rootView.findViewById(R.id.approver_details_user_image_view);
        ProgressBar loadImageProgressBar = rootView.findViewById(R.id.approver_details_progress_bar);
        TextView avadarTxt = rootView.findViewById(R.id.approver_details_user_avadar_txt_view);
        TextView userName = rootView.findViewById(R.id.approver_details_user_name_txt_view);

        //status layout
        ImageView statusImageView = rootView.findViewById(R.id.approver_details_status_img_view);

        //Set TextView value
        String avadarText = "";
        // Name priority is first plus last name, then first name alone, then email, then "Unknown
        // user". Example: first "ann" with empty last gives the name "ann" and avatar "A". With no
        // first name and an email starting with "b", the email is the name and the avatar is "B".
        // With neither, the name is "Unknown user" and the avatar is "U".
        if (!CommonUtils.checkIsEmpty(approvalRequestDetails.getApproverDetails().getFirstName())) {

            if (!CommonUtils.checkIsEmpty(approvalRequestDetails.getApproverDetails().getLastName())) {
                userName.setText(approvalRequestDetails.getApproverDetails().getFirstName()
                        + " " + approvalRequestDetails.getApproverDetails().getLastName());
            } else {
                userName.setText(approvalRequestDetails.getApproverDetails().getFirstName());
            }

            avadarText = String.valueOf(approvalRequestDetails.getApproverDetails().getFirstName()
                    .toUpperCase().charAt(0));
        } else if (CommonUtils.checkIsEmpty(approvalRequestDetails.getApproverDetails().getEmail())) {
            userName.setText("Unknown user");
            avadarText = "U";
        } else {
            userName.setText(approvalRequestDetails.getApproverDetails().getEmail());
            avadarText = String.valueOf(approvalRequestDetails.getApproverDetails().getEmail()
                    .toUpperCase().charAt(0));
        }
        avadarTxt.setText(avadarText);

        // A non-empty image id starts a fetch. The avatar letter becomes visible right away only
        // when there is no image id; otherwise fetchApproverImage decides.
        if (!CommonUtils.checkIsEmpty(approvalRequestDetails.getApproverDetails().getImage())) {
            String imageUrl = approvalRequestDetails.getApproverDetails().getImage();
            fetchApproverImage(imageUrl, loadImageProgressBar, userImage, avadarTxt);
        } else {
            avadarTxt.setVisibility(VISIBLE);
        }


        //design status layout
        GradientDrawable dropDownListView = new GradientDrawable();
        dropDownListView.setShape(GradientDrawable.OVAL);
        dropDownListView.setSize((int) getResources().getDimension(R.dimen.dimen_15dp),
                (int) getResources().getDimension(R.dimen.dimen_15dp));
        dropDownListView.setCornerRadius(getResources().getDimension(R.dimen.dimen_20dp));

        // The badge is always yellow here, whatever the request's status.
        dropDownListView.setColor(Color.parseColor("#F4D03F"));
        statusImageView.setBackground(dropDownListView);
        statusImageView.setVisibility(VISIBLE);


        // The layout is inflated with attachToRoot false so its parameters resolve against this
        // view, then it is attached explicitly.
        addView(rootView);
    }


    /**
     * Stores everything the other methods need and must be called before them. userRoleId is taken
     * from BeldabexCore.getUserProfile at this moment, so that profile must already be available.
     */
    public void initialiseValues(Activity activity,
                                 ApprovalRequestData.ApprovalRequestDetails approvalRequestDetails,
                                 FragmentManager fragmentManager,
                                 ApprovalRequestData.ApprovalData approvalData,
                                 ApprovalRequestData.Header headers,
                                 int roleId,
                                 ProgressBar progressBar,
                                 CustomActivityResultListener activityResultListener) {
        this.activity = activity;
        this.activityResultListener = activityResultListener;
        this.approvalData = approvalData;
        this.headers = headers;
        this.roleId = roleId;
        this.rootProgressBar = progressBar;
        this.approvalRequestDetails = approvalRequestDetails;
        this.fragmentManager = fragmentManager;
        this.userRoleId = BeldabexCore.getUserProfile().getRoleId();
    }


    /**
     * Builds the full row. It first sets who sees the approver options, then fills in name and
     * avatar, styles the status section, attaches click handlers and starts the image load.
     */
    public void initialiseView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.approver_details_layout, this, false);

        //user layout
        CircleImageView userImage = rootView.findViewById(R.id.approver_details_user_image_view);
        TextView avadarTxt = rootView.findViewById(R.id.approver_details_user_avadar_txt_view);
        TextView userName = rootView.findViewById(R.id.approver_details_user_name_txt_view);

        //status layout
        TextView statusText = rootView.findViewById(R.id.approver_details_status_txt_view);
        ImageView statusImageView = rootView.findViewById(R.id.approver_details_status_img_view);
        ImageView rejectedStatusImageView = rootView.findViewById(R.id.approver_details_reject_status_img_view);

        //options layout
        TextView moreInfo = rootView.findViewById(R.id.approver_details_more_info_txt_view);
        TextView viewMsg = rootView.findViewById(R.id.approver_details_view_msg_txt_view);
        TextView cancelRequest = rootView.findViewById(R.id.approver_details_cancel_txt_view);

        ProgressBar progressBar = rootView.findViewById(R.id.approver_details_progress_bar);

        //header
        LinearLayout status_cancel_layout = rootView.findViewById(R.id.approver_details_cancel_layout);

        //options
        LinearLayout viewMsgLayout = rootView.findViewById(R.id.approver_details_view_msg_layout);
        LinearLayout approverOptionsLayout = rootView.findViewById(R.id.approver_details_approver_options_layout);

        // A user with ROLE_USER sees the approver options only when they are the approver
        // themselves. Users with any other role always see them.
        if (userRoleId == Constants.ROLE_USER) {
            if (!approvalRequestDetails.getApproverDetails().getUserId()
                    .equals(BeldabexCore.getUserProfile().getUserId())) {
                approverOptionsLayout.setVisibility(GONE);
            }
        }
        viewMsg.setOnClickListener(view -> showNoteDialog(view));

        //Set TextView value
        String avadarText = "";
        if (!CommonUtils.checkIsEmpty(approvalRequestDetails.getApproverDetails().getFirstName())) {

            if (!CommonUtils.checkIsEmpty(approvalRequestDetails.getApproverDetails().getLastName())) {
                userName.setText(approvalRequestDetails.getApproverDetails().getFirstName()
                        + " " + approvalRequestDetails.getApproverDetails().getLastName());
            } else {
                userName.setText(approvalRequestDetails.getApproverDetails().getFirstName());
            }

            avadarText = String.valueOf(approvalRequestDetails.getApproverDetails().getFirstName()
                    .toUpperCase().charAt(0));
        } else if (CommonUtils.checkIsEmpty(approvalRequestDetails.getApproverDetails().getEmail())) {
            userName.setText("Unknown user");
            avadarText = "U";
        } else {
            userName.setText(approvalRequestDetails.getApproverDetails().getEmail());
            avadarText = String.valueOf(approvalRequestDetails.getApproverDetails().getEmail()
                    .toUpperCase().charAt(0));
        }
        avadarTxt.setText(avadarText);

        //design status layout
        GradientDrawable dropDownListView = new GradientDrawable();
        // The badge drawable is prepared once and applied only in the "requested" and "approve"
        // branches. Its 15dp size sets the circle's diameter.
        dropDownListView.setShape(GradientDrawable.OVAL);
        dropDownListView.setSize((int) getResources().getDimension(R.dimen.dimen_15dp),
                (int) getResources().getDimension(R.dimen.dimen_15dp));
        dropDownListView.setCornerRadius(getResources().getDimension(R.dimen.dimen_20dp));


        //Set status layout visibility
        switch (approvalRequestDetails.getStatus()) {
            case "requested":

                statusImageView.setVisibility(VISIBLE);
                // Uses the caller-supplied roleId, not userRoleId, so the caller's role decides
                // whether the cancel option appears.
                if (roleId != Constants.ROLE_USER) {
                    status_cancel_layout.setVisibility(VISIBLE);
                }

                statusText.setText("Requested");
                statusImageView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_arrow_right, R.color.white));
                dropDownListView.setColor(Color.parseColor("#005493"));
                statusImageView.setBackground(dropDownListView);

                break;

            // Approved entries show the note link and name the approver from getApprovedBy, with
            // updatedAt formatted by CommonUtils.getFormattedDateWithTimeFromSeconds as a seconds
            // value.
            case "approve":

                viewMsgLayout.setVisibility(VISIBLE);
                statusImageView.setVisibility(VISIBLE);
                statusText.setText("Approved by " + approvalRequestDetails.getApprovedBy().getFirstName() + " "
                        + approvalRequestDetails.getApprovedBy().getLastName() + " on "
                        + CommonUtils.getFormattedDateWithTimeFromSeconds(approvalRequestDetails.getUpdatedAt()));
                statusImageView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_done, R.color.white));
                dropDownListView.setColor(Color.parseColor("#2ade2a"));
                statusImageView.setBackground(dropDownListView);

                break;

            // Rejected entries use a separate rejected icon and never apply the badge drawable.
            // The rejecter's name is also read from getApprovedBy.
            case "reject":

                viewMsgLayout.setVisibility(VISIBLE);
                rejectedStatusImageView.setVisibility(VISIBLE);

                statusText.setText("Rejected by " + approvalRequestDetails.getApprovedBy().getFirstName() + " "
                        + approvalRequestDetails.getApprovedBy().getLastName() + " on "
                        + CommonUtils.getFormattedDateWithTimeFromSeconds(approvalRequestDetails.getUpdatedAt()));

                break;
        }

        //Set onClickListener for options
        moreInfo.setOnClickListener(view -> showApprovalInfoDialog(view));
        cancelRequest.setOnClickListener(view -> showCancelConfirmation(view));

        // Same image logic as the compact row, but uses the progress bar inflated in this row.
        if (!CommonUtils.checkIsEmpty(approvalRequestDetails.getApproverDetails().getImage())) {
            String imageUrl = approvalRequestDetails.getApproverDetails().getImage();
            fetchApproverImage(imageUrl, progressBar, userImage, avadarTxt);
        } else {
            avadarTxt.setVisibility(VISIBLE);
        }

        addView(rootView);
    }
}
