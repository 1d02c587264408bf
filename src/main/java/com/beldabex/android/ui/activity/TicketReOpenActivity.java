/*
 * Collects a note and re-opens a ticket through the core ticket service. The ticket id comes from
 * the launch bundle, and the form layout is made visible only when that id is present; otherwise
 * the views keep the visibility set by the layout. Submitting validates the note, sends it with
 * the private flag and blocks touches while the request runs. The outcome reaches the caller as
 * the result code.
 */
package com.beldabex.android.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ReOpenTicketDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.google.android.material.textfield.TextInputEditText;

public class TicketReOpenActivity extends AppCompatActivity {

    private static final String TAG = "TicketReOpenActivity";

    /**
     * Kept so the anonymous callback can pass the activity to the helpers and the service.
     */
    private TicketReOpenActivity activity = this;
    private RelativeLayout dataLayout;
    private Button submitButton;
    private CheckBox isPrivateCheckBox;
    private TextView privateTextView;
    private TextView errorTextView;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private TextInputEditText commentInputEditText;
    /**
     * Stays "" when the bundle lacks a ticket id.
     */
    private String ticketId = "";

    private void closeActivity(View view) {
        finish();
    }

    /**
     * The first check covers a null Editable before toString is called, and the second catches
     * empty text. Only a non-empty note reaches the service.
     */
    private void submitReOpen(View view) {
        CommonUtils.hideKeyboard(commentInputEditText, activity);

        if (CommonUtils.checkIsEmpty(commentInputEditText.getText()) ||
                CommonUtils.checkIsEmpty(commentInputEditText.getText().toString())) {
            CommonUtils.displayDialog("Enter note field , its mandatory", activity);
        } else {

            ReOpenTicketDetails details = new ReOpenTicketDetails();
            // The note is sent as the subject with content type text/html, and the checkbox
            // decides whether it is private.
            details.setContentType("text/html");
            details.setPrivate(isPrivateCheckBox.isChecked());
            details.setSubject(commentInputEditText.getText().toString());

            progressBar.setVisibility(View.VISIBLE);
            // Touch is disabled for the length of the request and both callbacks enable it again;
            // every exit path has to keep that pairing or the screen stays blocked.
            CommonUtils.disableTouch(activity);
            BeldabexCore.getInstance().getTicketService().reOpenTicketState(activity,
                    details, ticketId, new Callback<ResponseMessage>() {
                        @Override
                        public void onSuccess(Result<ResponseMessage> result) {
                            progressBar.setVisibility(View.GONE);
                            CommonUtils.enableTouch(activity);
                            CommonUtils.showToast("Ticket Re-opened successfully", activity);

                            // 5001 tells the caller the reopen succeeded.
                            setResult(5001);
                            finish();
                        }

                        @Override
                        public void onFailed(BeldabexException e) {
                            progressBar.setVisibility(View.GONE);
                            CommonUtils.enableTouch(activity);

                            // 497: the auth token expired and a re-login is needed
                            if (e.getErrorCode() == 497) {
                                setResult(e.getErrorCode());
                                finish();
                            } else {
                                // Other failures show a dialog and keep the screen open so the
                                // note can be submitted again.
                                CommonUtils.displayDialog("Ticket Reopen failed", activity);
                                Log.e(TAG, "onFailed: ticket reopen failed : errorMsg >> " + e.getMessage() +
                                        " , errorCode >> " + e.getErrorCode());
                            }
                        }
                    });
        }
    }

    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: ticket reopen activity method called..");

        dataLayout = (RelativeLayout) findViewById(R.id.ticket_reopen_activity_parent_layout);
        submitButton = (Button) findViewById(R.id.ticket_reopen_activity_post_comment_button);
        isPrivateCheckBox = (CheckBox) findViewById(R.id.ticket_reopen_activity_private_checkbox);
        privateTextView = (TextView) findViewById(R.id.ticket_reopen_activity_private_text_view);
        progressBar = (ProgressBar) findViewById(R.id.ticket_reopen_activity_progressbar);
        toolbar = (Toolbar) findViewById(R.id.ticket_reopen_activity_toolbar);
        commentInputEditText = (TextInputEditText) findViewById(R.id.ticket_reopen_activity_comment_edit_text);
        errorTextView = (TextView) findViewById(R.id.ticket_reopen_activity_error_text_view);

        // Reading with "" as the default treats a missing key and an empty value alike.
        Bundle bundle = getIntent().getBundleExtra("bundle");

        if (bundle != null && !CommonUtils.checkIsEmpty(bundle.getString("ticket_id", ""))) {
            ticketId = bundle.getString("ticket_id", "");
            Log.i(TAG, "initialiseViews: bundle value is not empty : ticketId >> " + ticketId);
            errorTextView.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }


        toolbar.setTitle("Re-Open Ticket");
        toolbar.setNavigationIcon(CommonUtils.getDrawableWithColor(activity,
                R.drawable.ic_close, R.color.toolbar_nvctn_icon_color));

        // The listeners are attached whether or not a ticket id was found.
        toolbar.setNavigationOnClickListener(v -> closeActivity(v));
        submitButton.setOnClickListener(v -> submitReOpen(v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_re_open);

        initialiseViews();
    }
}
