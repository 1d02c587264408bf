/*
 * Lets the user change their password, but only after theme details are available, since those
 * supply the policy text, the policy regex and the tenant id saved to shared preferences. Theme
 * details come from BeldabexCore's cache or, failing that, from the user profile service. Only
 * then is the form shown and its update button wired. A click checks the three fields for
 * emptiness and equality, then matches the new password against the theme regex, and only then
 * sends the update request. Error code 497 from either request or from a child activity is passed
 * back as this activity's result and the activity closes. Other failures show a dialog, or a
 * reload panel that retries the theme load.
 */
package com.beldabex.android.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.PasswordUpdate;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.regex.Pattern;

public class UpdatePasswordActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private static final String TAG = UpdatePasswordActivity.class.getSimpleName();
    /**
     * Holds the activity so the anonymous listeners and callbacks below can pass it as a Context
     * or call setResult and finish on it, because inside them this refers to the inner object.
     */
    private UpdatePasswordActivity context = this;
    private static final String PASSWORD_NOT_VALID = "Please follow password policy";
    private ProgressBar progressBar;
    /**
     * Set only inside themeDetails(), from the cache or a successful fetch, and read by
     * validateAndUpdatePassword for the regex.
     */
    private ThemeDetails themeDetails;
    private View reloadView;
    private LinearLayout passwordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        Log.i(TAG, "onCreate: UpdatePasswordActivity is Running");
        // initViews ends by loading theme details, so the form stays hidden until that load
        // completes on one of its paths.
        initViews();

    }

    private void navigateBack(View view) {
        finish();
    }

    /**
     * matches() needs the whole password to fit the pattern, not just a substring. With pattern
     * "[a-z]+", "abc" passes but "abc1" fails. The pattern is compiled again on each call.
     */
    private boolean checkPasswordValidity(String password, String pattern) {
        Pattern passwordPattern = Pattern.compile(pattern);
        return passwordPattern.matcher(password).matches();

    }

    /**
     * Called from both the cached and fetched theme paths. setOnClickListener replaces any earlier
     * listener, so a retry after a reload does not stack handlers.
     */
    private void inflateViews() {
        passwordLayout.setVisibility(View.VISIBLE);
        ImageView update = findViewById(R.id.update);
        TextInputEditText currentPassword = findViewById(R.id.current);
        TextInputEditText newPassword = findViewById(R.id.new_pwd);
        TextInputEditText confirmPassword = findViewById(R.id.confirm_pwd);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = null;
                // Fields are checked in order and only the first empty one is reported. If current
                // and new are both empty, the dialog says "Enter Current Password".
                if (currentPassword.getText().toString().isEmpty()) {
                    message = "Enter Current Password";
                    CommonUtils.displayDialog(message, context);
                } else if (newPassword.getText().toString().isEmpty()) {

                    message = "Enter New Password";
                    CommonUtils.displayDialog(message, context);
                } else if (confirmPassword.getText().toString().isEmpty()) {

                    message = "Enter Confirm Password";
                    CommonUtils.displayDialog(message, context);
                } else {
                    // This is an exact, case-sensitive comparison. The policy regex is applied
                    // afterwards, in validateAndUpdatePassword.
                    if (newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                        validateAndUpdatePassword(currentPassword.getText().toString(), newPassword.getText().toString());
                    } else {
                        message = "New Password and Confirm Password don't match";
                        CommonUtils.displayDialog(message, context);
                    }

                }

            }
        });
    }

    private void initViews() {
        // These views must be found before themeDetails() runs, because its callbacks and
        // reloadView toggle them.
        progressBar = findViewById(R.id.update_pwd_prgsbar);
        reloadView = findViewById(R.id.update_pwd_reloadView);
        passwordLayout = findViewById(R.id.password_layout);
        toolbar = findViewById(R.id.update_pwd_toolbar);
        // SRC_IN keeps the icon's shape but paints it entirely in the toolbar navigation colour.
        Drawable backIcon = getResources().getDrawable(R.mipmap.back_white);
        backIcon.setColorFilter(ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(backIcon);
        // navigateBack only finishes, leaving whatever result was set earlier:
        // ERRORCODE_SERVER_NOT_RESPONCE after an empty update response, or the default otherwise.
        toolbar.setNavigationOnClickListener((v) -> navigateBack(v));
        themeDetails();

    }

    /**
     * Reached only after all three fields are non-empty and the new and confirm values match.
     */
    private void validateAndUpdatePassword(String currentPassword, String newPassword) {
        String message = null;
        // With no theme details there is no regex to check against, so the user is asked to retry
        // instead.
        if (themeDetails != null) {
            Log.i(TAG, "isPasswordValid:passwordRegex :" + themeDetails.getPasswordRegex());
            if ((checkPasswordValidity(newPassword, themeDetails.getPasswordRegex()))) {
                updatepwd(currentPassword, newPassword);
            } else {
                message = PASSWORD_NOT_VALID;
                CommonUtils.displayDialog(message, this);
            }

        } else {
            message = "Please Try again";
            CommonUtils.displayDialog(message, this);
        }
    }

    /**
     * Swaps the form for the reload panel. Its button hides the panel and runs themeDetails()
     * again, which uses the cache if another path has filled it, or fetches again.
     */
    private void reloadView() {
        reloadView.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
        View reloadButton = reloadView.findViewById(R.id.reload_button);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadView.setVisibility(View.GONE);
                themeDetails();

            }
        });
    }

    /**
     * Reuses the theme details cached in BeldabexCore when present. Otherwise it fetches them,
     * showing the progress bar until the callback runs. Both paths end by storing the tenant id,
     * setting the policy text and revealing the form.
     */
    private void themeDetails() throws BeldabexException {
        if (BeldabexCore.isThemeDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails(context, new Callback<ThemeDetails>() {
                @Override
                public void onFailed(BeldabexException beldabexError) {
                    progressBar.setVisibility(View.GONE);
                    // Error code 497 ends this screen and hands 497 to the caller as the result,
                    // instead of offering a reload.
                    if (beldabexError.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        Log.i(TAG, "onFailed: theme details fetch failed : " + beldabexError.getMessage());
                        reloadView();
                    }
                }

                @Override
                public void onSuccess(Result<ThemeDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    // A success with no data is handled like a failure and shows the reload panel.
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: theme details is not null" + result.data);
                        // Storing the details in BeldabexCore makes later loads take the cached
                        // branch below.
                        BeldabexCore.setThemeDetails(result.data);
                        themeDetails = result.data;
                        CommonUtils.getSharedPreferencesEditor(context).putInt("current_tenant_id", themeDetails.getTenantId()).apply();
                        TextView passwordPolicyText = findViewById(R.id.pswd_policy_text);
                        passwordPolicyText.setText(themeDetails.getPasswordPolicy());
                        inflateViews();
                    } else {
                        Log.i(TAG, "onSuccess: theme details is null");
                        reloadView();

                    }
                }
            });
        } else {
            // The cached branch finishes synchronously, so the progress bar is never shown.
            themeDetails = BeldabexCore.getThemeDetails();
            CommonUtils.getSharedPreferencesEditor(context).putInt("current_tenant_id", themeDetails.getTenantId()).apply();
            TextView passwordPolicyText = findViewById(R.id.pswd_policy_text);
            passwordPolicyText.setText(themeDetails.getPasswordPolicy());
            inflateViews();
        }
    }


    /**
     * Shows the progress bar until either callback hides it, then sends the old and new passwords
     * as one PasswordUpdate.
     */
    private void updatepwd(String currentPassword, String newPassword) throws BeldabexException {
        progressBar.setVisibility(View.VISIBLE);
        PasswordUpdate update = new PasswordUpdate();
        update.setNewPassword(newPassword);
        update.setOldPassword(currentPassword);
        BeldabexCore.getInstance().getUserProfileService().updateUserPassword(context, update, new Callback<ResponseMessage>() {
            @Override
            public void onFailed(BeldabexException beldabexError) {
                progressBar.setVisibility(View.GONE);
                if (beldabexError.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "onFailed: Error Occured : " + beldabexError.getMessage());
                    // The service's error message is appended so the dialog shows why the update
                    // failed.
                    String message = "Password Update Failed.. " + beldabexError.getMessage();
                    CommonUtils.displayDialog(message, context);
                }

            }

            @Override
            public void onSuccess(Result<ResponseMessage> result) {
                progressBar.setVisibility(View.GONE);
                // On success the activity closes with RESULTCODE_PASSWORD_RESET_SUCCESSFULLY so
                // the caller can react.
                if (result != null) {
                    Log.i(TAG, "onSuccess: Data Is Not Null" + result.data.getMessage());
                    CommonUtils.showToast("Password Updated Successfully", context);
                    setResult(CommonCodes.RESULTCODE_PASSWORD_RESET_SUCCESSFULLY);
                    Log.i(TAG, "onSuccess: Password Updated");
                    finish();
                } else {
                    Log.i(TAG, "onSuccess: Data Is Null");
                    // On a null result the error code is set but the activity stays open behind
                    // the dialog. The code is still returned if the user then leaves with the back
                    // arrow.
                    setResult(CommonCodes.ERRORCODE_SERVER_NOT_RESPONCE);
                    String message = "Server Not Response , Try Later";
                    CommonUtils.displayDialog(message, context);
                }


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult:UpdatePasswordActivity , resultCode :" + resultCode+" , requestCode :"+requestCode);
        // Mirrors the 497 handling in the callbacks: a child activity returning 497 also closes
        // this one with the same code.
        if (resultCode==497){
            context.setResult(497);
            context.finish();

        }

    }
}
