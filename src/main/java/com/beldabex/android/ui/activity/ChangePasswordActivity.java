/*
 * Lets the user set a new password by entering an OTP, for a request identified by a temporary id
 * passed in the intent's "bundle" extra. onCreate calls initView, which reads tempId and then
 * calls themeDetails. themeDetails takes the theme from the core cache or fetches and caches it,
 * and then inflateViews shows the password policy and wires the submit button.
 * validateAndSubmitPassword checks the fields in a fixed order, and confirmChangPswd sends tempId,
 * OTP and new password through the auth service's forgetPassword call. Success finishes with
 * result 5008; error code 497 from a service call or a returning activity finishes with 497.
 */
package com.beldabex.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.PasswordChangeDetails;
import com.beldabex.android.core.model.PasswordChangeResponse;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {


    private static final String TAG = ChangePasswordActivity.class.getSimpleName();
    /**
     * Bundle key for the temporary request id that ties this change to the earlier OTP request.
     */
    private static final String TEMP_ID = "tempId";
    private ProgressBar progressBar;
    private ThemeDetails themeDetails;
    private View reloadLayout;
    /**
     * Activity alias used inside anonymous callbacks, where this would mean the callback object.
     */
    private Activity context = this;
    private LinearLayout passwordLayout;
    private Toolbar toolbar;
    private Bundle bundle;
    /**
     * Non-null whenever initView returns normally, because a missing value throws instead.
     */
    private String tempId;


    /**
     * On close button clicked from toolbar
     *
     * @param view - clicked navigation view
     */
    private void closeActivity(View view) {
        finish();
    }

    /**
     * Method validates the password and get entered otp code
     *
     * @param otpEdt       - object for otp edittext
     * @param passwordEdt  - object for password edittext
     * @param confPwdEdt   - object for confirm passworf edit text
     * @param passwordRegx - password regular expression
     * @param v            - Object for Views that have been clicked to perform any action
     */
    private void validateAndSubmitPassword(EditText otpEdt, EditText passwordEdt, EditText confPwdEdt,
                                           String passwordRegx, View v) {

        // Text is read at click time, so each submit sees the current contents of the fields.
        final String otp = otpEdt.getText().toString();
        final String password = passwordEdt.getText().toString();
        final String confPassword = confPwdEdt.getText().toString();

        // Checks run in a fixed order and only the first failure is reported. Example: OTP "1234"
        // with a password that matches the policy but a different non-empty confirmation reaches
        // the last branch and shows the mismatch message.
        String dialogMsg = "";

        //validate that otp is empty or not
        if (CommonUtils.checkIsEmpty(otp)) {

            dialogMsg = getResources().getString(R.string.enter_otp);
            CommonUtils.displayDialog(dialogMsg, context);

        } else if (CommonUtils.checkIsEmpty(password)) {

            dialogMsg = getResources().getString(R.string.enter_password);
            CommonUtils.displayDialog(dialogMsg, context);

        } else if (!CommonUtils.isPasswordValid(password, passwordRegx)) {

            dialogMsg = getResources().getString(R.string.enter_valid_password);
            CommonUtils.displayDialog(dialogMsg, context);

        } else if (CommonUtils.checkIsEmpty(confPassword)) {

            dialogMsg = getResources().getString(R.string.enter_confirm_pswd);
            CommonUtils.displayDialog(dialogMsg, context);

        } else if (password.equals(confPassword)) {

            // confirmChangPswd declares BeldabexException; if it is thrown, the loader it turned
            // on is hidden and a generic retry dialog is shown.
            try {
                confirmChangPswd(otp, password);
            } catch (BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.displayDialog(getResources().getString(R.string.retry), context);
                e.printStackTrace();
            }

        } else {

            dialogMsg = getResources().getString(R.string.pswds_mismatch);
            CommonUtils.displayDialog(dialogMsg, context);
        }
    }

    /**
     * Method is used to confirm the change password with valid otp and new password
     *
     * @param otp         - entered otp
     * @param newpassword - new password string
     * @throws BeldabexException
     */
    private void confirmChangPswd(String otp, String newpassword) throws BeldabexException {

        Log.i(TAG, "confirmChangPswd: submitting otp and new password");
        progressBar.setVisibility(View.VISIBLE);

        // The OTP travels in the key field, and tempId links it to the pending request.
        PasswordChangeDetails passwordChangeDetails = new PasswordChangeDetails();
        passwordChangeDetails.setTempId(tempId);
        passwordChangeDetails.setKey(otp);
        passwordChangeDetails.setNewPassword(newpassword);

        BeldabexCore.getInstance().getAuthService().forgetPassword(passwordChangeDetails, new Callback<PasswordChangeResponse>() {
            @Override
            public void onFailed(BeldabexException exception) {
                //Unauthorized Case here
                if (exception.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The error message is parsed as a JSON object and the value under the key
                        // returned by getKeyFromJSONObjectString is shown; if the message is not
                        // valid JSON, the JSONException branch shows the generic retry text
                        // instead.
                        CommonUtils.displayDialog(new JSONObject(exception.getMessage()).getString(CommonUtils.getKeyFromJSONObjectString(exception.getMessage())), context);
                        exception.printStackTrace();
                        Log.e(TAG, "onFailed: Error Occured : " + exception.getMessage());
                    } catch (JSONException e) {
                        CommonUtils.displayDialog(getResources().getString(R.string.retry), context);
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onSuccess(Result<PasswordChangeResponse> data) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.showToast(getResources().getString(R.string.password_update_success), context);
                // 5008 tells the caller that the password was updated.
                setResult(5008);
                finish();
            }
        });
    }

    /**
     * Method is used to initialize the each views to be displayed
     */
    private void inflateViews() {
        // Called only once themeDetails holds data, either from the cache or from a successful
        // fetch.
        final EditText passwordEdt = findViewById(R.id.change_password_activity_pwd_input_edit_txt);
        final EditText otpEdt = findViewById(R.id.change_password_activity_otp_input_edit_txt);
        final EditText confPwdEdt = findViewById(R.id.change_password_activity_pwd_confirm_input_edit_txt);

        TextView passwordLabel = findViewById(R.id.change_password_activity_password_policy_label);
        passwordLabel.setText(themeDetails.getPasswordPolicy());

        // The regex is captured once here; every click validates against this value, and an empty
        // string is passed when no theme is set.
        final String passwordRegx = themeDetails == null ? "" : themeDetails.getPasswordRegex();

        final Button changePasswordBtn = findViewById(R.id.change_password_activity_signin_btn);
        changePasswordBtn.setOnClickListener(v -> validateAndSubmitPassword(otpEdt, passwordEdt, confPwdEdt, passwordRegx, v));
    }

    /**
     * Method is used to initialize the each views to be displayed
     */
    private void initView() {

        progressBar = findViewById(R.id.change_password_activity_progressbar);
        reloadLayout = findViewById(R.id.change_password_activity_reloadView);
        toolbar = findViewById(R.id.change_password_activity_toolbar);

        // The close icon is tinted with the toolbar navigation colour before it is set.
        Drawable homeAsUpIndicator = context.getResources().getDrawable(R.drawable.ic_close);
        homeAsUpIndicator.setColorFilter(ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);

        toolbar.setNavigationIcon(homeAsUpIndicator);

        toolbar.setNavigationOnClickListener(view -> closeActivity(view));

        passwordLayout = findViewById(R.id.change_password_activity_overall_layout);

        bundle = getIntent().getBundleExtra("bundle");

        // finish is requested before the exception is thrown, so the rest of initView, including
        // the theme fetch, does not run.
        if (bundle == null) {
            finish();
            throw new NullDataFoundException("ChangePasswordActivity :" + "bundle is null");
        } else {
            tempId = bundle.getString(TEMP_ID);
            if (tempId == null) {
                finish();
                throw new NullDataFoundException("value 'tempId' , is missing in passed bundle");
            } else {
                Log.i(TAG, "onCreate: tempId: " + tempId);
            }

        }

        // Runs last, after tempId has been resolved.
        themeDetails();
    }

    /**
     * Method is used to reload the view if the theme details fetch fails
     */
    private void reloadView() {
        // Swaps the form for the reload view; each call sets a new listener on the reload button,
        // replacing the previous one, and a tap retries themeDetails.
        passwordLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        reloadLayout.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeDetails();
            }
        });

    }

    /**
     * Method is used to fetch the themeDetails from server and store it to global variable to be used to all activities in the current session
     */
    private void themeDetails() {

        //If the theme details are already stored they are reused,
        //otherwise they are fetched from the server
        if (BeldabexCore.isThemeDetailsNull()) {
            //show loader here
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails(context, new Callback<ThemeDetails>() {
                @Override
                public void onFailed(BeldabexException exception) {

                    progressBar.setVisibility(View.GONE);
                    //Unauthorized Case here
                    if (exception.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        Log.i(TAG, "onFailed: theme details fetch failed : " + exception.getMessage());
                        reloadView();
                    }
                }

                @Override
                public void onSuccess(Result<ThemeDetails> data) {
                    progressBar.setVisibility(View.GONE);
                    if (data != null && data.data != null) {
                        Log.i(TAG, "onSuccess: theme details is not null" + data.data);
                        // Cached in the core so later screens in the session can skip the fetch.
                        BeldabexCore.setThemeDetails(data.data);
                        themeDetails = data.data;

                        CommonUtils.getSharedPreferencesEditor(context).putInt("current_tenant_id", themeDetails.getTenantId()).apply();

                        reloadLayout.setVisibility(View.GONE);
                        passwordLayout.setVisibility(View.VISIBLE);
                        inflateViews();
                    } else {
                        Log.i(TAG, "onSuccess: theme details is null");
                        reloadView();
                    }

                }
            });
        } else {
            themeDetails = BeldabexCore.getThemeDetails();
            CommonUtils.getSharedPreferencesEditor(context).putInt("current_tenant_id", themeDetails.getTenantId()).apply();
            inflateViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);

        if (resultCode == 497) {
            context.setResult(497);
            context.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Log.i(TAG, "onCreate: ChangePasswordActivity is Running");

        //initialize the each views in the current activity
        initView();
    }
}
