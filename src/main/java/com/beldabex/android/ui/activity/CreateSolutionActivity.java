/*
 * Lets a user with a permitted role type a root-cause style comment for one request and send it to
 * the server. onCreate inflates the layout and calls initialiseViews, which reads the "bundle"
 * extra and rejects a missing bundle, an empty ticket_id or a disallowed role by finishing and
 * throwing. Only after those checks does it call initialiseValues to label the screen and wire the
 * submit button. A click builds a CreateRca and passes it to createRca, whose callback hides the
 * progress bar and then finishes with result 5001 on success, finishes with 497 when the service
 * reports that code, or shows a dialog or toast and stays open.
 */
package com.beldabex.android.ui.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateRca;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.google.android.material.textfield.TextInputEditText;

public class CreateSolutionActivity extends AppCompatActivity {

    private static final String TAG = "CreateSolutionActivity";
    /**
     * Prefix for the toolbar title and the failure toast; with rca "RCA" the title becomes "Create
     * RCA".
     */
    private static final String CREATE_COMMENT = "Create ";
    private CreateSolutionActivity activity = this;
    private ProgressBar progressBar;
    private int roleId;
    private TextInputEditText commentInputEditText;
    private Toolbar toolbar;
    /**
     * Both come from the launching bundle: rca is the label used in the title and hint, and
     * ticketId is sent to the service as given and, parsed to an int, as the request id.
     */
    private String rca = "", ticketId = "";
    private Button submitBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_solution);
        Log.i(TAG, "onCreate: create solution activity method called..");
        initialiseViews();
    }

    private void initialiseViews(){
        Log.i(TAG, "initialiseViews: method called..");
        toolbar = (Toolbar) findViewById(R.id.create_solution_toolbar_layout);
        progressBar = (ProgressBar) findViewById(R.id.create_solution_progress_bar);
        submitBtn = (Button) findViewById(R.id.create_solution_submit_button);
        commentInputEditText = (TextInputEditText) findViewById(R.id.create_solution_comment_edit_txt);

        Drawable iconDrawable = ContextCompat.getDrawable(activity,R.mipmap.back_white);
        iconDrawable.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(iconDrawable);
        toolbar.setTitle("Create Solution");
        toolbar.setNavigationOnClickListener(this :: closeScreen);

        //Validate Bundle Values
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle == null){
            finish();
            throw new NullDataFoundException("passed bundle value is null");
        }else {
            // getInt returns 0 when "roleId" is absent, so a missing role reaches the role check
            // below as 0.
            roleId = bundle.getInt("roleId");
            rca = bundle.getString("rca");
            // The empty-string default means a missing key reaches the emptiness check as ""
            // rather than as null.
            ticketId = bundle.getString("ticket_id","");
            if(CommonUtils.checkIsEmpty(ticketId)){
                finish();
                throw new NullDataFoundException("value 'ticketId' is missing in the passed bundle");
            }
        }

        // roles 1 and 4 may not create a solution
        if(CommonUtils.isAuthorisedRoleId(roleId) && roleId != Constants.ROLE_USER
                && roleId != Constants.ROLE_MANAGER){
            Log.i(TAG, "onCreateView: authorised role : role >>" + roleId);
            // An empty label falls back to "Comment", which gives the title "Create Comment" and
            // the hint "Enter Comment here".
            if(CommonUtils.checkIsEmpty(rca))
                rca = "Comment";
            // Runs only after the bundle and role checks pass, so the submit button is wired only
            // for an accepted role.
            initialiseValues();
        }else {
            finish();
            throw new UnauthorisedException("Unauthorised role in this operation");
        }
    }
    private void initialiseValues(){
        Log.i(TAG, "initialiseValues: method called : rca title >> " + rca);
        toolbar.setTitle(CREATE_COMMENT + rca);
        commentInputEditText.setHint("Enter " + rca + " here");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a dialog and sends nothing; otherwise the same text is logged,
                // stored as the root cause and submitted.
                if(commentInputEditText.getText() != null && !CommonUtils.checkIsEmpty(commentInputEditText.getText().toString())){
                    Log.i(TAG, "onClick: ticketId >> " + ticketId +" , comment >> " + commentInputEditText.getText().toString());
                    CreateRca createRca = new CreateRca();
                    createRca.setRequestId(Integer.valueOf(ticketId));
                    createRca.setRootCause(commentInputEditText.getText().toString());
                    createRca(createRca);
                }else {
                    CommonUtils.displayDialog("Please Enter The Comment",activity);
                }
            }
        });

    }
    private void closeScreen(View view){
        finish();
    }

    /**
     * Shows the progress bar while the call runs; both callback branches hide it again before
     * doing anything else.
     */
    private void createRca(CreateRca createRca) throws BeldabexException {
        progressBar.setVisibility(View.VISIBLE);
        Log.i(TAG, "updateRca: roleId >> " + roleId);
        BeldabexCore.getInstance().getTicketService().createRca(activity, ticketId, createRca, new Callback<Void>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                // Code 497 is not shown to the user: it is handed back to the caller as the result
                // code, the same code the list screen's callback forwards upward and finishes on.
                if(e.getErrorCode() == 497){
                    setResult(497);
                    finish();
                }else {
                    Log.e(TAG, "onFailed: Error Occured is Update Rca : " + e.getMessage());
                    CommonUtils.displayDialog("Rca Update is Failed : " + e.getMessage(),activity);
                }
            }

            @Override
            public void onSuccess(Result<Void> result) {
                progressBar.setVisibility(View.GONE);
                if(result != null) {
                    Log.i(TAG, "onSuccess: Data is Not Null" + String.valueOf(result.data));
                    // 5001 is the code the list screen's result callback treats as a signal to
                    // reload its rows from the database.
                    setResult(5001);
                    finish();
                } else {
                    Log.i(TAG, "onSuccess: Data is Null");
                    // A null result leaves the screen open with the typed text still in place, so
                    // the user can submit again.
                    CommonUtils.showToast(CREATE_COMMENT + rca + " failed " + ",Server not response",activity);
                }
            }
        });
    }
}
