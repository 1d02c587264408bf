/*
 * Shows a dialog that takes one email address or mobile number and, depending on the request type
 * given at construction, either asks the auth service to resend an account verification or starts
 * a password reset. onCreateView inflates the layout, and inflateViews sets the title, hint and
 * message for that request type and wires the submit and close buttons. submitEmailOrMobile
 * validates the input, picking email or mobile handling from whether any character passes the
 * alphabet check, then calls resendEmail or forgotPassword, which show the progress bar while the
 * asynchronous callback runs. Results reach the host either through the
 * CustomActivityResultListener with codes 497 or 5007, or by starting ChangePasswordActivity for
 * result with the server's temp id. The activity, listener and requestType fields are set only by
 * the three-argument constructor, so they are null after a re-creation through the empty one.
 */
package com.beldabex.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.EmailPasswordDetails;
import com.beldabex.android.core.model.MobilePasswordDetails;
import com.beldabex.android.core.model.PasswordResponse;
import com.beldabex.android.core.model.ResendOTPResponse;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.ChangePasswordActivity;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ForgotPasswordFragment extends BaseFragment {

    /**
     * Request type values; inflateViews and submitEmailOrMobile both switch on them. A value
     * matching none keeps the layout's default texts and makes submit do nothing after reading the
     * input.
     */
    public static final String RESEND_IDENTIFIER = "Resend Identifier";
    public static final String RESEND_EMAIL = "Resend Email";
    public static final String RESEND_MOBILE = "Resend Mobile";
    public static final String FORGOT_PASSWORD = "Forgot Password";
    public static final String RESET_PASSWORD = "Reset Password";
    public static final String FORGOT_PASSWORD_MOBILE = "Forgot Password Mobile";
    public static final String FORGOT_PASSWORD_EMAIL = "Forgot Password Email";
    public static final String RESET_PASSWORD_MOBILE = "Reset Password Mobile";
    public static final String RESET_PASSWORD_EMAIL = "Reset Password Email";
    /**
     * Key under which the server's temp id is stored in the bundle handed to
     * ChangePasswordActivity.
     */
    private static final String TEMP_ID = "tempId";
    private final String TAG = ForgotPasswordFragment.class.getSimpleName();
    /**
     * Chooses the texts and the validation path; null makes onCreateView dismiss the dialog at
     * once.
     */
    private String requestType;
    private View rootView;
    private TextInputLayout textInputLayout;
    /**
     * Last submitted raw input, holding a mobile number as well as an email despite the name.
     */
    private String email;
    private ProgressBar progressBar;
    /**
     * Host activity from the constructor, finished on error or result code 497; it is a separate
     * reference from getActivity().
     */
    private Activity activity;
    /**
     * Receives code 497 with no data, and code 5007 with the OTP bundle after a mobile resend.
     */
    private CustomActivityResultListener listener;

    /**
     * Used by the fragment manager when it re-creates the dialog; without its request type the
     * dialog closes.
     */
    public ForgotPasswordFragment() {

    }

    /**
     * Only this constructor fills requestType, activity and listener, which the click and callback
     * paths rely on.
     */
    public ForgotPasswordFragment(Activity activity, String requestType, CustomActivityResultListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_forgotpassword, parent, false);
        Log.i(TAG, "onCreateView: ForgotPasswordFragment is Running...");
        // Switching on a null String throws NullPointerException, so the dialog is dismissed
        // before inflateViews when no request type is set.
        if (requestType == null) {
            dismiss();
            return rootView;
        }
        inflateViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sizes the window to its content with a transparent background so the layout's own
            // shape shows. Making it non-cancelable means back presses and outside taps do not
            // close it; only the close icon, a successful request or the OK of the follow-up alert
            // do.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 497 is handled: it is forwarded to the listener with no data and the
        // host activity is finished. Every other code is ignored.
        if (resultCode == 497) {
            listener.setActivityResult(497, null);
            activity.finish();
        }
    }

    private void inflateViews(View parentView) {
        progressBar = parentView.findViewById(R.id.forgotpswd_prgsbar);
        textInputLayout = parentView.findViewById(R.id.registration_email_input_layout);
        EditText emailEditText = parentView.findViewById(R.id.reg_email_input);
        TextView screenTitle = parentView.findViewById(R.id.screen_title);
        TextView otpTextView = parentView.findViewById(R.id.otp_text);
        Log.i(getTag(), "inflateViews: requestType >> " + requestType);
        // Each case sets the message, hint and title. The FORGOT and RESET variants of the same
        // input kind differ only in the title string, and the combined cases use the
        // email-or-mobile hint.
        switch (requestType) {
            case RESEND_EMAIL:
                otpTextView.setText(getResources().getString(R.string.resend_email_msg));
                textInputLayout.setHint(getResources().getString(R.string.email_id));
                screenTitle.setText(getResources().getString(R.string.resend_email_verification_link));
                break;
            case RESEND_MOBILE:
                otpTextView.setText(getResources().getString(R.string.resend_mobile_number_msg));
                textInputLayout.setHint(getResources().getString(R.string.mobile_number));
                screenTitle.setText(getResources().getString(R.string.verify_mobile_number));
                break;
            case RESEND_IDENTIFIER:
                otpTextView.setText(getResources().getString(R.string.resend_email_mobile_msg));
                textInputLayout.setHint(getResources().getString(R.string.email_id_or_mobile_number));
                screenTitle.setText(getResources().getString(R.string.resend_email_mobile_number));
                break;
            case FORGOT_PASSWORD:
                otpTextView.setText(getResources().getString(R.string.forgot_email_mobile_msg));
                textInputLayout.setHint(getResources().getString(R.string.email_id_or_mobile_number));
                screenTitle.setText(getResources().getString(R.string.forgot_passwd));
                break;
            case RESET_PASSWORD:
                otpTextView.setText(getResources().getString(R.string.forgot_email_mobile_msg));
                textInputLayout.setHint(getResources().getString(R.string.email_id_or_mobile_number));
                screenTitle.setText(getResources().getString(R.string.reset_password));
                break;
            case FORGOT_PASSWORD_MOBILE:
                otpTextView.setText(getResources().getString(R.string.forgot_mobile_number_msg));
                textInputLayout.setHint(getResources().getString(R.string.mobile_number));
                screenTitle.setText(getResources().getString(R.string.forgot_passwd));
                break;
            case FORGOT_PASSWORD_EMAIL:
                otpTextView.setText(getResources().getString(R.string.forgot_email_msg));
                textInputLayout.setHint(getResources().getString(R.string.email_id));
                screenTitle.setText(getResources().getString(R.string.forgot_passwd));
                break;
            case RESET_PASSWORD_MOBILE:
                otpTextView.setText(getResources().getString(R.string.forgot_mobile_number_msg));
                textInputLayout.setHint(getResources().getString(R.string.mobile_number));
                screenTitle.setText(getResources().getString(R.string.reset_password));
                break;
            case RESET_PASSWORD_EMAIL:
                otpTextView.setText(getResources().getString(R.string.forgot_email_msg));
                textInputLayout.setHint(getResources().getString(R.string.email_id));
                screenTitle.setText(getResources().getString(R.string.reset_password));
                break;
        }
        // The lambda captures the EditText, so submitEmailOrMobile reads the current text on each
        // click rather than a copy taken here.
        parentView.findViewById(R.id.signin).setOnClickListener(click -> submitEmailOrMobile(emailEditText, click));
        ImageView imageClose = parentView.findViewById(R.id.back);
        imageClose.setOnClickListener(click -> closeFragment(click));
    }

    private void closeFragment(View click) {

        dismiss();

    }

    private void submitEmailOrMobile(EditText emailEditText, View click) {

        // Null or empty input, as judged by checkIsEmpty, only shows the "Please enter the
        // details" toast and sends nothing.
        if (emailEditText.getText() != null && !CommonUtils.checkIsEmpty(emailEditText.getText().toString())) {
            email = emailEditText.getText().toString();
            boolean isContainsAlphabets = false;
            // Stops at the first character for which isValueContainsAlphabets returns true. The
            // flag decides whether the combined request types treat the input as an email or as a
            // mobile number, and makes the mobile-only types reject it.
            for (int j = 0; j < email.length(); j++) {
                if (CommonUtils.isValueContainsAlphabets(email.charAt(j))) {
                    isContainsAlphabets = true;
                    break;
                }
            }
            Log.i(TAG, "inflateViews: isContains alphabets >> " + isContainsAlphabets + " , email >> " + email);
            // Fixed-kind types validate against one format only, while RESEND_IDENTIFIER,
            // FORGOT_PASSWORD and RESET_PASSWORD branch on the flag first. Invalid input only
            // shows a toast and leaves the dialog open for another try.
            switch (requestType) {
                case RESEND_EMAIL:
                    if (CommonUtils.isValidEmail(email)) {
                        resendEmail("email", email);
                    } else {
                        CommonUtils.showToast("Please enter valid email", getContext());
                    }
                    break;
                case RESEND_MOBILE:
                    // The flag is not consulted here, so isValidMobileNumber alone decides.
                    if (CommonUtils.isValidMobileNumber(email)) {
                        resendEmail("mobile", email);
                    } else {
                        CommonUtils.showToast("Please enter valid mobile number", getContext());
                    }
                    break;
                case RESEND_IDENTIFIER:
                    // Input with the flag set is checked as an email only; without it, only as a
                    // mobile number. It is never tried both ways.
                    if (isContainsAlphabets) {
                        if (CommonUtils.isValidEmail(email)) {
                            resendEmail("email", email);
                        } else {
                            CommonUtils.showToast("Please enter valid email", getContext());
                        }
                    } else if (CommonUtils.isValidMobileNumber(email)) {
                        resendEmail("mobile", email);
                    } else {
                        CommonUtils.showToast("Please enter valid mobile number", getContext());
                    }
                    break;
                case FORGOT_PASSWORD:
                    if (isContainsAlphabets) {
                        if (CommonUtils.isValidEmail(email)) {
                            EmailPasswordDetails details = new EmailPasswordDetails();
                            details.setEmail(email);
                            forgotPassword(details, "EMAIL");
                        } else {
                            CommonUtils.showToast("Please enter valid email", getContext());
                        }
                    } else if (CommonUtils.isValidMobileNumber(email)) {
                        MobilePasswordDetails details = new MobilePasswordDetails();
                        details.setMobile(email);
                        forgotPassword(details, "MOBILE");
                    } else {
                        CommonUtils.showToast("Please enter valid mobileNumber", getContext());
                    }
                    break;
                case FORGOT_PASSWORD_MOBILE:
                    // Input with the flag set is rejected before the number format is checked.
                    if (isContainsAlphabets || !CommonUtils.isValidMobileNumber(email)) {
                        CommonUtils.showToast("Please enter valid mobileNumber", getContext());
                    } else {
                        MobilePasswordDetails details = new MobilePasswordDetails();
                        details.setMobile(email);
                        forgotPassword(details, "MOBILE");
                    }
                    break;
                case FORGOT_PASSWORD_EMAIL:
                // Both email-only types build the same EmailPasswordDetails request; only the
                // dialog title set in inflateViews differs.
                case RESET_PASSWORD_EMAIL:
                    if (CommonUtils.isValidEmail(email)) {
                        EmailPasswordDetails details = new EmailPasswordDetails();
                        details.setEmail(email);
                        forgotPassword(details, "EMAIL");
                    } else {
                        CommonUtils.showToast("Please enter valid email", getContext());
                    }
                    break;
                case RESET_PASSWORD_MOBILE:
                    if (isContainsAlphabets || !CommonUtils.isValidMobileNumber(email)) {
                        CommonUtils.showToast("Please enter valid mobileNumber", getContext());
                    } else {
                        MobilePasswordDetails details = new MobilePasswordDetails();
                        details.setMobile(email);
                        forgotPassword(details, "MOBILE");
                    }
                    break;
                // Same branching as FORGOT_PASSWORD, so both send the same requests for the same
                // input.
                case RESET_PASSWORD:
                    if (isContainsAlphabets) {
                        if (CommonUtils.isValidEmail(email)) {
                            EmailPasswordDetails details = new EmailPasswordDetails();
                            details.setEmail(email);
                            forgotPassword(details, "EMAIL");
                        } else {
                            CommonUtils.showToast("Please enter valid email", getContext());
                        }
                    } else if (CommonUtils.isValidMobileNumber(email)) {
                        MobilePasswordDetails details = new MobilePasswordDetails();
                        details.setMobile(email);
                        forgotPassword(details, "MOBILE");
                    } else {
                        CommonUtils.showToast("Please enter valid mobileNumber", getContext());
                    }
                    break;
            }
        } else {
            CommonUtils.showToast("Please enter the details", getContext());
        }

    }

    /**
     * request is an EmailPasswordDetails or MobilePasswordDetails, and the requestType parameter,
     * "EMAIL" or "MOBILE", hides the field of the same name inside this method and its callback.
     */
    private void forgotPassword(Object request, String requestType) {
        progressBar.setVisibility(View.VISIBLE);
        // The callback runs after the request completes and uses the progress bar, resources and
        // getActivity() of this fragment.
        BeldabexCore.getInstance().getAuthService().requestPasswordReset(request, requestType, new Callback<PasswordResponse>() {
            @Override
            public void onSuccess(Result<PasswordResponse> result) {
                Log.i(TAG, "onSuccess: password reset request success");
                progressBar.setVisibility(View.GONE);
                // Only a result carrying a non-empty temp id counts as success; anything else
                // shows the timeout toast and still dismisses below.
                if (result != null && result.data != null && !CommonUtils.checkIsEmpty(result.data.getTempId())) {
                    // An empty attempts-left value is treated as the limit having been reached, so
                    // no change-password screen is opened.
                    if (!CommonUtils.checkIsEmpty(result.data.getOtpAttemptsLeft())) {
                        String response;
                        // Message priority: the server's response text, then the fixed email
                        // message, then the mobile message with the attempts appended. For
                        // example, with no response text, "MOBILE" and attempts "2", the toast is
                        // mobile_otp_sent_msg followed by " , OTP attemptsLeft : 2".
                        if (!CommonUtils.checkIsEmpty(result.data.getResponse())) {
                            response = result.data.getResponse();
                        } else if (requestType.equals("EMAIL")) {
                            response = getResources().getString(R.string.email_otp_sent_msg);
                        } else {
                            String otpAttemptLeft = " , OTP attemptsLeft : " + result.data.getOtpAttemptsLeft();
                            response = getResources().getString(R.string.mobile_otp_sent_msg) + otpAttemptLeft;
                        }
                        CommonUtils.showToast(response, getActivity());
                        PasswordResponse passwordResponse = result.data;
                        Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(TEMP_ID, passwordResponse.getTempId());
                        intent.putExtra("bundle", bundle);
                        // Started from the host activity with request code 6027; the temp id is
                        // inside a nested bundle stored under the "bundle" extra.
                        getActivity().startActivityForResult(intent, 6027);
                    } else {
                        Log.i(TAG, "onSuccess: forgot password attepmts left..");
                        CommonUtils.displayDialog("You have exceeded the allowed number of tries for resetting your password!", getContext());
                    }
                } else {
                    CommonUtils.showToast("Remote connection timeout", getActivity());
                    Log.e(TAG, "onSuccess: server not response , password response is null");
                }
                // Reached on every success branch, including the attempts-exceeded and timeout
                // ones, so this dialog closes after any success callback.
                dismiss();
            }

            @Override
            public void onFailed(BeldabexException error) {

                // On 497 the progress bar stays visible and this dialog is not dismissed, because
                // the host activity is finished. For other errors the dialog stays open after the
                // message so the user can retry.
                if (error.getErrorCode() == 497) {
                    listener.setActivityResult(497, null);
                    activity.finish();
                } else {
                    progressBar.setVisibility(View.GONE);
                    String message = "";
                    // The not-registered error code maps to a localized string instead of the
                    // server text.
                    if (error.getErrorCode() == CommonCodes.ERRORCODE_AUTH_USER_NOT_REGISTERED) {
                        message = getResources().getString(R.string.user_not_registered);
                    } else {
                        // An empty error message shows the timeout dialog and returns before the
                        // final displayDialog.
                        if (CommonUtils.checkIsEmpty(error.getMessage())) {
                            CommonUtils.displayDialog("Remote connection timeout", getActivity());
                            return;
                        } else {
                            // The error message may be a JSON object string. If a key is found,
                            // its value is shown; with no key, the raw message is shown; if
                            // parsing fails, the timeout dialog is shown instead.
                            String key = CommonUtils.getKeyFromJSONObjectString(error.getMessage());
                            if (CommonUtils.checkIsEmpty(key)) {
                                message = error.getMessage();
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(error.getMessage());
                                    message = jsonObject.getString(key);
                                } catch (JSONException e) {
                                    CommonUtils.displayDialog("Remote connection timeout", getActivity());
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        }
                    }
                    CommonUtils.displayDialog(message, getActivity());
                }
            }
        });
    }

    /**
     * type is lowercase "email" or "mobile", unlike the uppercase values passed to forgotPassword.
     * resendIdentifier is the raw input sent to verifyUserAccount.
     */
    private void resendEmail(final String type, final String resendIdentifier) throws BeldabexException {
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getAuthService().verifyUserAccount(getActivity(), type, resendIdentifier, new Callback<ResendOTPResponse>() {
            @Override
            public void onSuccess(Result<ResendOTPResponse> result) {
                Log.i(TAG, "onSuccess: email resend success");
                progressBar.setVisibility(View.GONE);
                // For email, the identifier is passed in the otpKey position; onAlertOkClicked
                // reads that argument only for mobile. For mobile, the key comes from
                // result.data.getOtpKey().
                if (type.equals("email")) {
                    String title = getResources().getString(R.string.resend_link_success_title);
                    String msg = getResources().getString(R.string.resend_link_success_msg_email);
                    showAlertDialog(title, msg, "email", resendIdentifier, resendIdentifier);
                } else if (type.equals("mobile")) {
                    String title = getResources().getString(R.string.resend_otp_success_title);
                    String msg = getResources().getString(R.string.resend_link_success_msg_mobile);
                    showAlertDialog(title, msg, "mobile", result.data.getOtpKey(), resendIdentifier);
                }
            }

            @Override
            public void onFailed(BeldabexException error) {

                // Same 497 handling as in forgotPassword: forward to the listener and finish the
                // host, leaving the progress bar shown.
                if (error.getErrorCode() == 497) {
                    listener.setActivityResult(497, null);
                    activity.finish();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Log.e(TAG, "onFailed: Error Occurred : " + error.getMessage());
                    // Message selection follows the same rules as forgotPassword, except that each
                    // branch shows its dialog directly; this fragment is not dismissed on failure.
                    if (!CommonUtils.checkIsEmpty(error.getMessage())) {
                        String key = CommonUtils.getKeyFromJSONObjectString(error.getMessage());
                        if (CommonUtils.checkIsEmpty(key)) {
                            CommonUtils.displayDialog(error.getMessage(), getActivity());
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(error.getMessage());
                                CommonUtils.displayDialog(jsonObject.getString(key), getActivity());
                            } catch (JSONException e) {
                                CommonUtils.displayDialog("Remote connection timeout", getActivity());
                                e.printStackTrace();
                            }
                        }
                    } else {
                        CommonUtils.displayDialog("Remote connection timeout", getActivity());
                    }

                }
            }
        });
    }

    /**
     * Only a positive OK button is added. This fragment stays open behind the alert until OK runs
     * onAlertOkClicked, which dismisses it.
     */
    private void showAlertDialog(final String title, final String dialogMessage, final String type, final String otpKey, final String requestValue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(dialogMessage);
        builder.setPositiveButton("OK",(DialogInterface.OnClickListener) (dialog, which) -> onAlertOkClicked(type,otpKey,requestValue,dialog,which));
        builder.show();
    }

    private void onAlertOkClicked(String type,String otpKey,String requestValue,DialogInterface dialog,int which) {

        // Only a mobile resend passes data on: a bundle with otp_key and otp_request_value is sent
        // to the listener under code 5007. An email resend just closes the dialog.
        if (type.equals("mobile")) {
            Bundle bundle = new Bundle();
            bundle.putString("otp_key", otpKey);
            bundle.putString("otp_request_value", requestValue);
            listener.setActivityResult(5007, bundle);
        }
        dismiss();
    }

}
