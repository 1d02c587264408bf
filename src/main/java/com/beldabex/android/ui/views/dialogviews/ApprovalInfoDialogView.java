/*
 * Shows one approval request as a bottom sheet dialog. The constructor stores the approval data,
 * header labels and request details. onCreateView inflates the layout, and initialiseViews fills
 * the ticket, request, status and custom-field sections from those fields. When the request is
 * still pending and the signed-in user is its approver, the approve and reject buttons open a
 * notes dialog as a child fragment with this fragment as its listener. The notes dialog reports
 * back through setActivityResult, which hands the result to the caller's listener and closes this
 * sheet; onStart sizes and places the window once the dialog exists.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.model.ApprovalRequestData;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;
import com.beldabex.android.ui.model.CustomOptions;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.ApprovalCustomFields;

public class ApprovalInfoDialogView extends DialogFragment implements CustomActivityResultListener {

    /**
     * Used both as the log tag and as the fragment tag when the notes dialog is shown.
     */
    private static final String TAG = "ApprovalInfoDialogView";
    private View rootView;
    private Toolbar toolbar;
    private ApprovalRequestData.ApprovalData approvalData;
    private ApprovalRequestData.Header headers;
    private ProgressBar progressBar;
    private TextView emptyTxtView, subjectTxtView, descTxtView, requestNameTxtView, requestDateTxtView, statusTxtView, statusUserNmTxtView, statusDateTxtView, approvalConditionTxtView, ticketNoTxtView, ticketSubTxtView, ticketDescTxtView, subjLabelTxtView, descLabelTxtView, otherFieldTxtView, noteTxtView;
    private ImageView approvedImgView, rejectedImgView, approveImgView, rejectImgView;
    private ScrollView scrollView;
    private View retryView;
    private LinearLayout customFieldsLayout, approvalStatusLayout, approveOptionsLayout, noteLayout;
    private ApprovalRequestData.ApprovalRequestDetails approvalRequestDetails;
    /**
     * Set only by the four-argument constructor; setActivityResult forwards every result to it.
     */
    private CustomActivityResultListener activityResultListener;

    /**
     * Used by the fragment manager when it re-creates the dialog; with no request to show,
     * initialiseViews leaves the sheet empty.
     */
    public ApprovalInfoDialogView() {
    }

    /**
     * Nothing is read here; the fields are used only in onCreateView, so they must be in place
     * before the dialog is shown.
     */
    public ApprovalInfoDialogView(ApprovalRequestData.ApprovalData approvalData, ApprovalRequestData.Header headerView,
                                  ApprovalRequestData.ApprovalRequestDetails approvalRequestDetails, CustomActivityResultListener activityResultListener) {

        this.approvalData = approvalData;
        this.activityResultListener = activityResultListener;
        this.headers = headerView;
        this.approvalRequestDetails = approvalRequestDetails;
    }

    private void onNavigationClicked(View view) {

        dismiss();
    }

    /**
     * Passing this as the listener makes the notes dialog report to setActivityResult; the child
     * fragment manager keeps that dialog inside this fragment.
     */
    private void onApproveClicked(View view) {

        AddNotesDialogView notesDialogView = new AddNotesDialogView();
        notesDialogView.setRequestData("APPROVE", approvalData.getId(), this);
        notesDialogView.show(getChildFragmentManager(), TAG);
    }

    /**
     * Same flow as approval, but sends the "REJECT" action for this approval id.
     */
    private void onRejectClicked(View view) {

        AddNotesDialogView notesDialogView = new AddNotesDialogView();
        notesDialogView.setRequestData("REJECT", approvalData.getId(), this);
        notesDialogView.show(getChildFragmentManager(), TAG);
    }

    /**
     * Views are looked up and the approve/reject clicks are wired before the null check. Once
     * approvalData is present, headers and approvalRequestDetails are read without checks, so all
     * three must come together from the four-argument constructor.
     */
    private void initialiseViews() {

        toolbar = rootView.findViewById(R.id.approval_info_dialog_view_toolbar);
        progressBar = rootView.findViewById(R.id.approval_info_dialog_view_progress_bar);
        emptyTxtView = rootView.findViewById(R.id.approval_info_dialog_view_empty_txt_view);
        scrollView = rootView.findViewById(R.id.approval_info_dialog_view_scroll_view);
        retryView = rootView.findViewById(R.id.approval_info_dialog_view_retry_view);

        subjectTxtView = rootView.findViewById(R.id.approval_info_dialog_view_subject_txt_view);
        descTxtView = rootView.findViewById(R.id.approval_info_dialog_view_desc_txt_view);
        approvalConditionTxtView = rootView.findViewById(R.id.approval_info_dialog_view_approval_condition_txt_view);
        requestNameTxtView = rootView.findViewById(R.id.approval_info_dialog_view_requested_name_txt_view);
        requestDateTxtView = rootView.findViewById(R.id.approval_info_dialog_view_requested_date_txt_view);

        approvedImgView = rootView.findViewById(R.id.approval_info_dialog_view_approved_img_view);
        rejectedImgView = rootView.findViewById(R.id.approval_info_dialog_view_reject_status_img_view);
        statusTxtView = rootView.findViewById(R.id.approval_info_dialog_view_status_txt_view);
        statusUserNmTxtView = rootView.findViewById(R.id.approval_info_dialog_view_status_name_txt_view);
        statusDateTxtView = rootView.findViewById(R.id.approval_info_dialog_view_status_date_txt_view);

        ticketNoTxtView = rootView.findViewById(R.id.approval_info_dialog_view_ticket_no_data_txt_view);
        ticketSubTxtView = rootView.findViewById(R.id.approval_info_dialog_view_ticket_subject_data_txt_view);
        ticketDescTxtView = rootView.findViewById(R.id.approval_info_dialog_view_ticket_desc_data_txt_view);

        customFieldsLayout = rootView.findViewById(R.id.approval_info_dialog_view_custom_fields_layout);
        otherFieldTxtView = rootView.findViewById(R.id.approval_info_dialog_view_other_fields_txt_view);
        approvalStatusLayout = rootView.findViewById(R.id.approval_info_dialog_view_approval_status_layout);

        subjLabelTxtView = rootView.findViewById(R.id.approval_info_dialog_view_ticket_subject_title_txt_view);
        descLabelTxtView = rootView.findViewById(R.id.approval_info_dialog_view_ticket_desc_title_txt_view);

        approveOptionsLayout = rootView.findViewById(R.id.approval_info_dialog_view_approve_options_layout);
        rejectImgView = rootView.findViewById(R.id.approval_info_dialog_view_reject_img_view);
        approveImgView = rootView.findViewById(R.id.approval_info_dialog_view_approve_img_view);

        noteLayout = rootView.findViewById(R.id.approval_info_dialog_view_note_layout);
        noteTxtView = rootView.findViewById(R.id.approval_info_dialog_view_note_txt_view);

        approveImgView.setOnClickListener(this::onApproveClicked);
        rejectImgView.setOnClickListener(this::onRejectClicked);

        // A dialog built with the no-argument constructor stops here and keeps the layout's
        // default text and visibility.
        if(approvalData == null) return;

        toolbar.setTitle("#"+approvalData.getId());
        toolbar.setNavigationIcon(CommonUtils.getDrawableWithColor(getActivity(), R.drawable.ic_back_grey, R.color.toolbar_nvctn_icon_color));
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        if(approvalData.getTicketInfoDetails() != null) {

            // The request number gets a "#" prefix, so request 42 shows as "#42".
            ticketNoTxtView.setText("#"+approvalData.getTicketInfoDetails().getRequestNo());
            ticketSubTxtView.setText(approvalData.getTicketInfoDetails().getSubject());
            if(!CommonUtils.checkIsEmpty(approvalData.getTicketInfoDetails().getDescription())) {

                // Html.fromHtml parses the description as HTML, and toString keeps only its text,
                // so markup such as paragraph tags is not shown. An empty description leaves the
                // layout's default text in place.
                String removeHtml = Html.fromHtml(approvalData.getTicketInfoDetails().getDescription()).toString();
                ticketDescTxtView.setText(removeHtml);
            }

            // Only the "subject" and "description" keys replace the label text; other keys are
            // skipped. Their values are cast to CharSequence, so they must be strings or another
            // CharSequence.
            for(String key : approvalData.getTicketHeaders().keySet()) {

                if(key.equals("subject")) {

                    subjLabelTxtView.setText((CharSequence) approvalData.getTicketHeaders().get(key));
                } else if(key.equals("description")) {

                    descLabelTxtView.setText((CharSequence) approvalData.getTicketHeaders().get(key));
                }
            }
        }

        subjectTxtView.setText(approvalData.getSubject());
        descTxtView.setText(approvalData.getDescription());

        // Hiding the view keeps an empty description from leaving a blank gap.
        if(CommonUtils.checkIsEmpty(approvalData.getDescription())) {

            descTxtView.setVisibility(View.GONE);
        }

        // Code 1 maps to "Anyone", 2 to "Everyone" and any other value to "Majority". For example,
        // 3 gives "Approval Condition : Majority".
        approvalConditionTxtView.setText("Approval Condition : "+(approvalData.getApprovalCondition().equals(1) ? "Anyone" : approvalData.getApprovalCondition().equals(2) ? "Everyone" : "Majority"));

        // The name is first name, a space, then last name.
        requestNameTxtView.setText(approvalData.getApproverDetails().getFirstName()+" "+approvalData.getApproverDetails().getLastName());
        // createdAt is passed to the formatter as a count of seconds.
        requestDateTxtView.setText(CommonUtils.getFormattedDateWithTimeFromSeconds(approvalData.getCreatedAt()));

        // The status string picks one of three displays: "requested" is pending, "reject" is
        // rejected, and any other value is shown as approved.
        if(approvalRequestDetails.getStatus().equals("requested")) {

            approvalStatusLayout.setVisibility(View.GONE);

            // The approve/reject options are shown only when a profile is loaded and its user id
            // equals the approver's id. With no profile loaded, the options layout keeps its
            // layout default.
            if(!BeldabexCore.isUserProfileNull()) {

                UserProfile userProfile = BeldabexCore.getUserProfile();

                Log.i(TAG, "initialiseViews: userUd >> "+ userProfile.getUserId()+" , approver userId >> "+approvalRequestDetails.getApproverDetails().getUserId());

                approveOptionsLayout.setVisibility(userProfile.getUserId().equals(approvalRequestDetails.getApproverDetails().getUserId()) ? View.VISIBLE : View.GONE);
            }
        } else {

            if(approvalRequestDetails.getStatus().equals("reject")) {

                // The note section appears only for a non-empty note.
                if(!CommonUtils.checkIsEmpty(approvalRequestDetails.getNote())) {

                    noteTxtView.setText(approvalRequestDetails.getNote());
                    noteLayout.setVisibility(View.VISIBLE);
                }
                rejectedImgView.setVisibility(View.VISIBLE);
                approvedImgView.setVisibility(View.GONE);

                statusTxtView.setTextColor(getResources().getColor(R.color.light_red));
                statusTxtView.setText("Rejected by");

                statusUserNmTxtView.setText(approvalRequestDetails.getApprovedBy().getFirstName()+" "+approvalRequestDetails.getApprovedBy().getLastName());
                statusDateTxtView.setText(CommonUtils.getFormattedDateWithTimeFromSeconds(approvalRequestDetails.getUpdatedAt()));
            } else {

                // Every status other than "requested" and "reject" lands here, including values
                // the code does not name.
                if(!CommonUtils.checkIsEmpty(approvalRequestDetails.getNote())) {

                    noteTxtView.setText(approvalRequestDetails.getNote());
                    noteLayout.setVisibility(View.VISIBLE);
                }
                rejectedImgView.setVisibility(View.GONE);
                approvedImgView.setVisibility(View.VISIBLE);

                statusTxtView.setText("Approved by");
                statusTxtView.setTextColor(getResources().getColor(R.color.light_green));

                statusUserNmTxtView.setText(approvalRequestDetails.getApprovedBy().getFirstName()+" "+approvalRequestDetails.getApprovedBy().getLastName());
                statusDateTxtView.setText(CommonUtils.getFormattedDateWithTimeFromSeconds(approvalRequestDetails.getUpdatedAt()));
            }
        }

        // The "other fields" heading and container are shown only when the map has at least one
        // entry.
        if(approvalData.getCustomField() != null && approvalData.getCustomField().size() > 0) {

            Log.i(TAG, "initialiseViews: custom fields size >> "+approvalData.getCustomField().size());

            // Clears any rows already in the container before the fields are added.
            customFieldsLayout.removeAllViews();
            customFieldsLayout.setVisibility(View.VISIBLE);
            otherFieldTxtView.setVisibility(View.VISIBLE);

            for(String key : approvalData.getCustomField().keySet()) {

                CustomOptions options = new CustomOptions();
                options.setOptionTitle(key);
                // The row title starts as the raw key and is replaced by a header label whose key
                // matches. For example, key "k" with header entry "k" → "Budget" gives the title
                // "Budget"; a key with no matching header keeps "k".
                if(headers.getCustomData() != null && headers.getCustomData().size() > 0) {

                    for(String heading : headers.getCustomData().keySet()) {

                        if(key.equals(heading)) {
                            options.setOptionTitle(headers.getCustomData().get(heading));
                        }
                    }
                }
                // String.valueOf accepts any value type; a null value becomes the text "null".
                options.setOptionValue(String.valueOf(approvalData.getCustomField().get(key)));

                // One row is added per field, in the map's iteration order.
                ApprovalCustomFields customFields = new ApprovalCustomFields(getActivity());
                customFields.setCustomOptions(options);

                customFieldsLayout.addView(customFields);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.dialog_view_approval_info, container, false);
        Log.i(TAG, "onCreateView: approval info dialog view method called..");

        // The views are filled before the view is returned, so the sheet is complete when it first
        // appears.
        initialiseViews();

        return rootView;
    }

    @Override
    public void onStart() {
        // The dialog window is adjusted only after super.onStart, which shows the dialog.
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and the window setup
        // is then skipped.
        if (dialog != null) {

            dialog.setCancelable(true);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;

            DisplayMetrics displayMetrics = CommonUtils.getDisplayMetrics(getActivity());
            // The height is the screen height less 100 pixels (raw pixels, not dp). For example, a
            // 2000 px screen gives a 1900 px sheet.
            int height = displayMetrics.heightPixels - 100;

            dialog.getWindow().setLayout(width, height);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            //Drawable,the color rect with rounded corners.
            window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.top_lft_rht_outline_rounded_bg_white));
            // Keeps the soft keyboard hidden when the sheet opens.
            wlp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            // Bottom gravity, full width and the top-rounded background make the window sit like a
            // bottom sheet.
            wlp.gravity = Gravity.BOTTOM;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            // The changes to wlp take effect only when they are written back to the window here.
            window.setAttributes(wlp);
        }
    }

    @Override
    public void setActivityResult(int resultCode, @Nullable Bundle dataBundle) {

        // Runs when the notes dialog finishes. The caller's listener gets the result before this
        // sheet is dismissed.
        activityResultListener.setActivityResult(resultCode, dataBundle);
        dismiss();
    }
}
