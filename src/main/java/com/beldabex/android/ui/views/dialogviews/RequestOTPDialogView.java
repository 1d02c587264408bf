/*
 * A dialog fragment that collects a six-digit one-time code in six single-character boxes and
 * sends it to the core auth service, either to log in (the "otp_sms" and "otp_email" request
 * types) or to verify a mobile account ("Verify OTP Mobile"). The constructor supplies the request
 * type, the resend reference value, the current OTP id, the error-message configs and a result
 * listener, and onCreateView wires the submit, resend and close actions. Every flow reads and
 * updates shared fields: otpKey is replaced after each successful resend, and isInitialRqst with
 * otpRequestCount limits how many resends are offered. Outcomes reach the caller through
 * listener.setActivityResult with a code and an optional bundle, usually followed by dismiss().
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.LoginConfigDetails;
import com.beldabex.android.core.model.OTPCredentialDetails;
import com.beldabex.android.core.model.OTPResponseDetails;
import com.beldabex.android.core.model.ResendOTPResponse;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.GenericTextWatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not cancelable once started; it leaves the screen only through the close icon or one of the
 * result paths that call dismiss().
 */
public class RequestOTPDialogView extends DialogFragment {
    private static final String TAG = "RequestOTPDialogView";

    /**
     * Passed to validateUserIdInputText to choose between starting a login and requesting a new
     * code; any value other than REQUEST_RESEND_OTP starts a login.
     */
    public static final String REQUEST_LOGIN_OTP = "request_login_otp";
    public static final String REQUEST_RESEND_OTP = "request_resend_otp";
    /**
     * Request types for the login flow; the same strings are also sent as the OTP type to
     * authenticate and resendAuthOTPDetails.
     */
    public static final String LOGIN_OTP_SMS = "otp_sms";
    public static final String LOGIN_OTP_EMAIL = "otp_email";
    /**
     * Preferences key of the string set that finishWithLoginSuccess adds a user name to after each
     * successful login.
     */
    public static final String USER_NAME_KEY = "userNames";
    /**
     * Tags that tell showAlertDialog which resend call to retry; VERIFY_OTP_MOBILE is also the
     * request type that selects the mobile-verification flow, and because it is private, callers
     * must pass the literal string.
     */
    public static final String RESEND_OTP = "Resend OTP";
    private static final String VERIFY_OTP_MOBILE = "Verify OTP Mobile";

    private View rootView;
    private Activity activity;
    private EditText editTextOne, editTextTwo, editTextThree, editTextFour, editTextFive, editTextSix;
    private TextView contentTxtView, resendOTPTxtView;
    private Button submitOTPButton;
    private ImageView closeImgView;
    private CustomActivityResultListener listener;
    private ProgressBar progressBar;
    /**
     * These defaults are replaced by whatever the constructor receives, which may be null, so the
     * failure handlers null-check the config and its details before reading getPrimaryErrorMsg.
     */
    private LoginConfigDetails otpEmailConfigDetails = new LoginConfigDetails();
    private LoginConfigDetails otpSmsConfigDetails = new LoginConfigDetails();

    /**
     * Reference value for resending; when it is empty the resend link is hidden and a resend tap
     * shows an "enter the mobile number or email" dialog.
     */
    private String otpRequestValue = "";
    /**
     * OTP id sent with login and mobile verification; a successful resend overwrites it with the
     * id from the new response, so later submits use the newest code.
     */
    private String otpKey = "";
    private String requestType = "";
    /**
     * Joined code from the most recent submit; submitOtp resets it to "" on every tap, so a partly
     * filled attempt cannot reuse an earlier code.
     */
    private String otpValue = "";
    /**
     * Stays true until the first successful resend response arrives, so the first resend is always
     * allowed whatever otpRequestCount holds.
     */
    private boolean isInitialRqst = true;
    /**
     * Resends still allowed after the first one; null (never seeded, or seeded with null by the
     * server) and values of zero or less both mean no more resends.
     */
    private Integer otpRequestCount = null;

    /**
     * Used by the fragment manager when it re-creates the dialog; with no request value or type
     * it can only be closed.
     */
    public RequestOTPDialogView() {
    }

    /**
     * Stores the arguments as given without checking them; an empty requestValue hides the resend
     * link, and a requestType outside the three known values makes both submit and resend do
     * nothing.
     */
    public RequestOTPDialogView(Activity activity,
                                String otpType,
                                String requestValue,
                                String detailsKey,
                                LoginConfigDetails configDetails,
                                LoginConfigDetails emailConfigDetails,
                                CustomActivityResultListener listener) {
        Log.i(TAG, "RequestOTPDialogView #1: constructor method called : requestValue >> " + requestValue + " , otpType >> " + otpType + " , otpKey >> " + detailsKey);
        this.activity = activity;
        this.requestType = otpType;
        this.otpSmsConfigDetails = configDetails;
        this.otpEmailConfigDetails = emailConfigDetails;
        this.listener = listener;
        this.otpKey = detailsKey;
        this.otpRequestValue = requestValue;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initialiseViews reads every view from rootView, so it must run after this inflate.
        rootView = inflater.inflate(R.layout.dialog_view_enter_login_otp, container, false);
        // When the fragment manager re-creates the dialog through the no-arg constructor, activity
        // is null and is taken from the host instead.
        if (activity == null) activity = getActivity();
        Log.i(TAG, "onCreateView: request login otp dialog view method called..");
        initialiseViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null) {
            // Makes the back key and outside taps leave the dialog open while an OTP request may
            // still be pending.
            dialog.setCancelable(false);
            // Width is the screen width divided by 1.05 and truncated, e.g. 1080 px wide gives
            // 1028 px (1028.57 cut down), leaving a small margin on each side.
            dialog.getWindow().setLayout((int) (CommonUtils.getDisplayMetrics(activity).widthPixels / 1.05), WindowManager.LayoutParams.WRAP_CONTENT);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.CENTER;
            // OR-ing keeps the window's existing flags and only adds the dimming of the screen
            // behind.
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    private void dismissDialog(View v) {
        dismiss();
    }

    /**
     * A box counts as filled only if both its Editable and its string are non-empty; the code is
     * built only when no box is empty and exactly six values were read, otherwise otpValue stays
     * "" and a toast asks for the OTP.
     */
    private void submitOtp(EditText[] editTextArr, View view){
        List<String> otpValueList = new ArrayList<>();
        otpValue = "";
        boolean isOTPFieldEmpty = false;
        for (int i = 0; i < editTextArr.length; i++) {
            if (!CommonUtils.checkIsEmpty(editTextArr[i].getText())
                    && !CommonUtils.checkIsEmpty(editTextArr[i].getText().toString())) {
                Log.i(TAG, "initialiseViews: edit txt id >> " + i + " has a value");
                otpValueList.add(editTextArr[i].getText().toString());
            } else {
                Log.i(TAG, "initialiseViews: otp value is null : i >> " + i);
                isOTPFieldEmpty = true;
            }
        }
        Log.i(TAG, "initialiseViews: isOTP value >> " + isOTPFieldEmpty + " , otp list size >> " + otpValueList.size());
        if (!isOTPFieldEmpty && otpValueList.size() == 6) {
            Log.i(TAG, "initialiseViews: otp list size >> " + otpValueList.size());
            CommonUtils.hideKeyboard(rootView, activity);
            // List.toString gives e.g. "[1, 2, 3, 4, 5, 6]"; removing brackets, commas and spaces
            // leaves "123456". Any space or comma typed into a box is stripped in the same way.
            String tempText = otpValueList.toString();
            tempText = tempText.replace("[", "");
            tempText = tempText.replace("]", "");
            tempText = tempText.replace(",", "");
            otpValue = tempText.replace(" ", "");
        }
        if (!CommonUtils.checkIsEmpty(otpValue)) {
            // Login types go through validateUserIdInputText, which sends otpValue with the
            // current otpKey; the mobile type verifies the code directly; any other request type
            // drops the submit without feedback.
            if (requestType.equals(LOGIN_OTP_SMS) || requestType.equals(LOGIN_OTP_EMAIL)) {
                validateUserIdInputText(REQUEST_LOGIN_OTP);
            } else if (requestType.equals(VERIFY_OTP_MOBILE)) {
                verifyMobileOTPValue(otpValue);
            }
        } else {
            Log.i(TAG, "inflateViews: otp value is empty/null");
            CommonUtils.showToast("Please enter your unique key(OTP)", getContext());
        }
    }

    /**
     * Login types are gated inside validateUserIdInputText, which resends with otpKey rather than
     * otpRequestValue. For mobile verification the first resend is always sent, and later ones
     * only while otpRequestCount is above zero; otherwise the link is hidden and a limit dialog is
     * shown.
     */
    private void resendOtp(View view){
        Log.i(TAG, "initialiseViews: otpRequestValue >> " + otpRequestValue);
        if (!CommonUtils.checkIsEmpty(otpRequestValue)) {
            if (requestType.equals(LOGIN_OTP_SMS) || requestType.equals(LOGIN_OTP_EMAIL)) {
                validateUserIdInputText(REQUEST_RESEND_OTP);
            } else if (requestType.equals(VERIFY_OTP_MOBILE)) {
                if (isInitialRqst) {
                    resendVerifyOTPDetails(otpRequestValue);
                } else if (otpRequestCount == null || otpRequestCount <= 0) {
                    resendOTPTxtView.setVisibility(View.GONE);
                    CommonUtils.displayDialog("OTP resend attempts limit exceeded ...!", getContext());
                } else {
                    resendVerifyOTPDetails(otpRequestValue);
                }
            }
        } else {
            String errMsg;
            Log.i(TAG, "inflateViews: otp login userId is empty..");
            // Only the SMS type asks for a mobile number; every other type, including "Verify OTP
            // Mobile", is told to enter an email id.
            if (requestType.equals(LOGIN_OTP_SMS)) {
                errMsg = "Please enter the mobileNumber";
            } else {
                errMsg = "Please enter the emailId";
            }
            CommonUtils.displayDialog(errMsg, activity);
        }
    }

    /**
     * The switch depends on errorCode alone, so errMsg is shown only by the 401, not-verified and
     * default branches; the service-failure and blocked branches show fixed text, and only the
     * not-verified and password-reset branches close the dialog.
     */
    private void handleErrResponse(int errorCode, String errMsg) {
        String errMessage = "";
        switch (errorCode) {
            case 401:
                // Clears all six boxes and puts the cursor back in the first one, so the user
                // retypes the whole code before the message is shown.
                editTextSix.setText("");
                editTextFive.setText("");
                editTextFour.setText("");
                editTextThree.setText("");
                editTextTwo.setText("");
                editTextOne.setText("");
                editTextOne.requestFocus();
                CommonUtils.displayDialog(errMsg, activity);
                break;
            case CommonCodes.ERRORCODE_SERVICE_REQUEST_FAILED:
                errMessage = "Login error!!! Please Try Again";
                CommonUtils.displayDialog(errMessage, getContext());
                break;
            case CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED:
                // A non-empty message goes to the listener in a bundle under "Resend Email Type";
                // an empty one sends a null bundle with the same code.
                if (!CommonUtils.checkIsEmpty(errMsg)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Resend Email Type", errMsg);
                    listener.setActivityResult(errorCode, bundle);
                } else {
                    listener.setActivityResult(errorCode, null);
                }
                dismiss();
                break;
            case CommonCodes.ERRORCODE_AUTH_MANDATORY_PASSWORD_RESET:
                listener.setActivityResult(errorCode, null);
                dismiss();
                break;
            case CommonCodes.ERRORCODE_AUTH_ACCOUNT_BLOCKED:
                errMessage = "Your account is locked!" +
                        " \nPlease contact your administrator to unlock your account.";
                CommonUtils.displayDialog(errMessage, activity);
                break;
            default:
                // An empty message shows a fixed timeout text. Otherwise, if a key can be found in
                // the message, it is parsed as a JSON object and the string under that key is
                // shown instead of the raw JSON; a parse failure falls back to the timeout text,
                // and no key means the raw message is shown.
                if (CommonUtils.checkIsEmpty(errMsg)) {
                    CommonUtils.displayDialog("Remote connection timeout", getActivity());
                } else {
                    String errMsgKey = CommonUtils.getKeyFromJSONObjectString(errMsg);
                    if (CommonUtils.checkIsEmpty(errMsgKey)) {
                        CommonUtils.displayDialog(errMsg, getActivity());
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(errMsg);
                            String errorMsg = jsonObject.getString(errMsgKey);
                            CommonUtils.displayDialog(errorMsg, getActivity());
                        } catch (JSONException e) {
                            CommonUtils.displayDialog("Remote connection timeout", getActivity());
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        editTextOne = (EditText) rootView.findViewById(R.id.dialog_view_enter_otp_edit_box1);
        editTextTwo = (EditText) rootView.findViewById(R.id.dialog_view_enter_otp_edit_box2);
        editTextThree = (EditText) rootView.findViewById(R.id.dialog_view_enter_otp_edit_box3);
        editTextFour = (EditText) rootView.findViewById(R.id.dialog_view_enter_otp_edit_box4);
        editTextFive = (EditText) rootView.findViewById(R.id.dialog_view_enter_otp_edit_box5);
        editTextSix = (EditText) rootView.findViewById(R.id.dialog_view_enter_otp_edit_box6);
        contentTxtView = (TextView) rootView.findViewById(R.id.dialog_view_enter_otp_content_txt_view);
        closeImgView = (ImageView) rootView.findViewById(R.id.dialog_view_enter_otp_close_img_view);
        submitOTPButton = (Button) rootView.findViewById(R.id.dialog_view_enter_otp_submit_button);
        resendOTPTxtView = (TextView) rootView.findViewById(R.id.dialog_view_enter_otp_resend_txt_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.dialog_view_enter_otp_progress_bar);
        closeImgView.setOnClickListener(view -> {
            dismissDialog(view);
        });
        // The order of this array is the order of the boxes, and each GenericTextWatcher receives
        // it so typing in one box can act on the others.
        EditText[] editTextArr = {editTextOne, editTextTwo, editTextThree, editTextFour, editTextFive, editTextSix};
        editTextOne.addTextChangedListener(new GenericTextWatcher(editTextOne, editTextArr));
        editTextTwo.addTextChangedListener(new GenericTextWatcher(editTextTwo, editTextArr));
        editTextThree.addTextChangedListener(new GenericTextWatcher(editTextThree, editTextArr));
        editTextFour.addTextChangedListener(new GenericTextWatcher(editTextFour, editTextArr));
        editTextFive.addTextChangedListener(new GenericTextWatcher(editTextFive, editTextArr));
        editTextSix.addTextChangedListener(new GenericTextWatcher(editTextSix, editTextArr));
        // With no reference value a resend cannot be built, so the link is hidden from the start.
        resendOTPTxtView.setVisibility(CommonUtils.checkIsEmpty(otpRequestValue) ? View.GONE : View.VISIBLE);
        if (!CommonUtils.checkIsEmpty(requestType)) {
            Log.i(TAG, "initialiseViews: otp type value is not null : otpType >> " + requestType);
            // Same string as LOGIN_OTP_EMAIL; every other non-empty type, including the
            // mobile-verification type, gets the "Mobile Number" wording.
            if (requestType.equals("otp_email")) {
                contentTxtView.setText(getResources().getString(R.string.enter_otp_registered_message) + " Email Id");
            } else {
                contentTxtView.setText(getResources().getString(R.string.enter_otp_registered_message) + " Mobile Number");
            }
        } else {
            Log.i(TAG, "initialiseViews: otp type value is null..");
            contentTxtView.setText(getResources().getString(R.string.enter_otp_registered_message) + " Id");
        }
        submitOTPButton.setOnClickListener(view -> {
            submitOtp(editTextArr, view);
        });
        resendOTPTxtView.setOnClickListener(view -> {
            resendOtp(view);
        });
    }

    /**
     * Builds the credential from the code, the OTP id, the type and the app key and secret held by
     * BeldabexCore, and shows the progress bar until one of the two callbacks hides it.
     */
    private void loginViaOTPDetails(String otpCode, String otpRefId, String otpType) {
        Log.i(TAG, "loginViaOTPDetails: method called : otpRequestValue >> " + otpRequestValue +  " , otpType >> " + otpType);
        CommonUtils.hideKeyboard(editTextOne, activity);
        OTPCredentialDetails otpCredentialDetails = new OTPCredentialDetails();
        otpCredentialDetails.setOtp(otpCode);
        otpCredentialDetails.setOtpId(otpRefId);
        otpCredentialDetails.setOtpType(otpType);
        otpCredentialDetails.setAppId(BeldabexCore.getAppKey());
        otpCredentialDetails.setClientSecret(BeldabexCore.getAppSecret());
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getAuthService().authenticate(getActivity(),
                otpCredentialDetails,
                new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Result<Boolean> result) {
                        progressBar.setVisibility(View.GONE);
                        // Any non-null result goes to finishWithLoginSuccess without reading the
                        // Boolean inside it; the OTP id and code are passed in the userName and
                        // userPass slots.
                        if (result != null) {
                            finishWithLoginSuccess(otpCredentialDetails.getOtpId(), otpCredentialDetails.getOtp());
                        } else {
                            CommonUtils.displayDialog("Login Failed, Remote connection timeout", getContext());
                        }
                    }

                    @Override
                    public void onFailed(final BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        // Error code 497 bypasses the message handling: the code goes straight to
                        // the listener and the dialog closes.
                        if (e.getErrorCode() == 497) {
                            listener.setActivityResult(e.getErrorCode(), null);
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: otp login failed : errorMsg >> " + e.getMessage() + " , errorCode >> " + e.getErrorCode());
                            // Only this exact server message is replaced: the email or SMS
                            // config's primary error message is used when present, otherwise a
                            // fixed "Invalid ..." text, and any other type gets the server message
                            // with " Details" appended. Other messages pass through unchanged.
                            if (!CommonUtils.checkIsEmpty(e.getMessage()) && e.getMessage().equals("Unauthorized Access! Please check login credentials and try again!")) {
                                if (otpType.equals(LOGIN_OTP_EMAIL)) {
                                    if (otpEmailConfigDetails == null ||
                                            otpEmailConfigDetails.getConfigDetails() == null ||
                                            CommonUtils.checkIsEmpty(otpEmailConfigDetails.getConfigDetails().getPrimaryErrorMsg())) {
                                        handleErrResponse(e.getErrorCode(), "Invalid Email Id");
                                    } else {
                                        handleErrResponse(e.getErrorCode(), otpEmailConfigDetails.getConfigDetails().getPrimaryErrorMsg());
                                    }
                                } else if (otpType.equals(LOGIN_OTP_SMS)) {
                                    if (otpSmsConfigDetails == null ||
                                            otpSmsConfigDetails.getConfigDetails() == null ||
                                            CommonUtils.checkIsEmpty(otpSmsConfigDetails.getConfigDetails().getPrimaryErrorMsg())) {
                                        handleErrResponse(e.getErrorCode(), "Invalid Mobile number");
                                    } else {
                                        handleErrResponse(e.getErrorCode(), otpSmsConfigDetails.getConfigDetails().getPrimaryErrorMsg());
                                    }
                                } else {
                                    handleErrResponse(e.getErrorCode(), e.getMessage() + " Details");
                                }
                            } else {
                                handleErrResponse(e.getErrorCode(), e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Records userName in the preference set if it is not already there and calls apply() even
     * when nothing changed. It then resets the ticket count to 0, removes the entry keyed
     * "<userName> userPassword" (e.g. "abc userPassword" for "abc") and reports result code 5004
     * before closing.
     */
    private void finishWithLoginSuccess(String userName, String userPass) {
        Log.i(TAG, "onSuccess: Login SuccessFully");
        SharedPreferences perfs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = perfs.edit();
        // copy, as the set returned by getStringSet must not be modified
        Set<String> userNames = new HashSet<>(perfs.getStringSet(USER_NAME_KEY, new HashSet<>()));
        if (!userNames.contains(userName)) {
            Log.i(TAG, "onSuccess: Shared preference");
            userNames.add(userName);
            editor.putStringSet(USER_NAME_KEY, userNames);
        }
        editor.apply();
        com.beldabex.android.core.util.CommonUtils.setBeldabexBucketTicketCount(0, activity);
        com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(getContext())
                .remove(userName + " userPassword").apply();
        listener.setActivityResult(5004, null);
        dismiss();
        Log.i(TAG, "optionViewer: OptionViewer Called...");
    }

    /**
     * Requests a new code for the given OTP id and type, keeping the progress bar visible until
     * one of the callbacks hides it.
     */
    private void resendOTPDetails(String otpReferenceId, String otpType) {
        Log.i(TAG, "resendOTP: method called..");
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getAuthService().resendAuthOTPDetails(getActivity(),
                otpReferenceId,
                otpType,
                new Callback<OTPResponseDetails>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        if (e.getErrorCode() == 497) {
                            listener.setActivityResult(e.getErrorCode(), null);
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: resend otp details failed : errorMsg >> " + e.getMessage() + " , errorCode >> " + e.getErrorCode());
                            if (!CommonUtils.checkIsEmpty(e.getMessage()) && e.getMessage().equals("Unauthorized Access! Please check login credentials and try again!")) {
                                // Same substitution as in the login failure handler, except that
                                // the fallback for other types passes the server message
                                // unchanged, with nothing appended.
                                if (requestType.equals(LOGIN_OTP_EMAIL)) {
                                    if (otpEmailConfigDetails == null ||
                                            otpEmailConfigDetails.getConfigDetails() == null ||
                                            CommonUtils.checkIsEmpty(otpEmailConfigDetails.getConfigDetails().getPrimaryErrorMsg())) {
                                        handleErrResponse(e.getErrorCode(), "Invalid Email Id");
                                    } else {
                                        handleErrResponse(e.getErrorCode(), otpEmailConfigDetails.getConfigDetails().getPrimaryErrorMsg());
                                    }
                                } else if (requestType.equals(LOGIN_OTP_SMS)) {
                                    if (otpSmsConfigDetails == null ||
                                            otpSmsConfigDetails.getConfigDetails() == null ||
                                            CommonUtils.checkIsEmpty(otpSmsConfigDetails.getConfigDetails().getPrimaryErrorMsg())) {
                                        handleErrResponse(e.getErrorCode(), "Invalid Mobile number");
                                    } else {
                                        handleErrResponse(e.getErrorCode(), otpSmsConfigDetails.getConfigDetails().getPrimaryErrorMsg());
                                    }
                                } else {
                                    handleErrResponse(e.getErrorCode(), e.getMessage());
                                }
                            } else {
                                handleErrResponse(e.getErrorCode(), e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Result<OTPResponseDetails> result) {
                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null) {
                            Log.i(TAG, "onSuccess: resend otp response details not null : details >> " + result.data.toString());
                            // The first success seeds the count from the server's attemptsLeft,
                            // and later successes count down locally: a seed of 3 gives 3, then 2,
                            // 1 and 0, and at 0 the link is hidden. A seed of null or 0 hides it
                            // at once, and a null count stays null.
                            if (isInitialRqst) {
                                otpRequestCount = result.data.getOtpAttemptsLeft();
                                isInitialRqst = false;
                            } else {
                                otpRequestCount = otpRequestCount != null && otpRequestCount > 0 ? otpRequestCount - 1 : null;
                            }
                            if (otpRequestCount == null || otpRequestCount <= 0) {
                                resendOTPTxtView.setVisibility(View.GONE);
                            }
                            // Later logins and resends use this new OTP id; the message shows the
                            // server's attemptsLeft, which can differ from the local count after
                            // the first resend.
                            otpKey = result.data.getOtpId();
                            CommonUtils.displayDialog("OTP Resend Successfully , OTP attemptsLeft : " + result.data.getOtpAttemptsLeft(), getContext());
                        } else {
                            Log.i(TAG, "onSuccess: resend otp response null , server not response..");
                            // A missing result or missing data is treated as a failed resend, and
                            // the user is offered a retry through the confirmation dialog.
                            showAlertDialog(RESEND_OTP, otpReferenceId);
                        }
                    }
                });
    }

    /**
     * Asks the service to send another verification code for the "mobile" channel. All failures
     * except 497 go straight to handleErrResponse with the raw message, and the attempt counting
     * below works as in resendOTPDetails.
     */
    private void resendVerifyOTPDetails(String otpRefId) {
        Log.i(TAG, "resendVerifyOTPDetails: method called..");
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getAuthService().verifyUserAccount(getActivity(),
                "mobile",
                otpRefId,
                new Callback<ResendOTPResponse>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        if (e.getErrorCode() == 497) {
                            listener.setActivityResult(e.getErrorCode(), null);
                            dismiss();
                        } else {
                            Log.e(TAG, "onFailed: resend otp details failed : errorMsg >> " + e.getMessage() + " , errorCode >> " + e.getErrorCode());
                            handleErrResponse(e.getErrorCode(), e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Result<ResendOTPResponse> result) {
                        progressBar.setVisibility(View.GONE);
                        if (result != null && result.data != null) {
                            Log.i(TAG, "onSuccess: resend otp response details not null : details >> " + result.data.toString());
                            if (isInitialRqst) {
                                otpRequestCount = result.data.getOtpAttemptsLeft();
                                isInitialRqst = false;
                            } else {
                                otpRequestCount = otpRequestCount != null && otpRequestCount > 0 ? otpRequestCount - 1 : null;
                            }
                            if (otpRequestCount == null || otpRequestCount <= 0) {
                                resendOTPTxtView.setVisibility(View.GONE);
                            }
                            // The new id comes from getOtpKey here, and the message shows the
                            // local count, which on the first success equals the server value.
                            otpKey = result.data.getOtpKey();
                            CommonUtils.displayDialog("OTP Resend Successfully , OTP attemptsLeft : " + String.valueOf(otpRequestCount), getContext());
                        } else {
                            Log.i(TAG, "onSuccess: resend otp response null , server not response..");
                            showAlertDialog(VERIFY_OTP_MOBILE, otpRefId);
                        }
                    }
                });
    }

    private void showAlertDialog(final String type, String otpRefId) {
        Log.i(TAG, "showAlertDialog: title= Resend OTP Failed, " + "message= If you want to resend OTP, " + "type= " + type);
        // The retry re-checks the resend limit at the moment YES is pressed, so the count may have
        // changed since the dialog was shown; outside taps do not close it.
        Dialog dialog = new AlertDialog.Builder(activity).setTitle(
                "Resend OTP Failed").setMessage(
                "If you want to " + "resend OTP").setPositiveButton(
                "YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case RESEND_OTP:
                                if (isInitialRqst || (otpRequestCount != null && otpRequestCount > 0)) {
                                    // The login retry uses the current otpKey and requestType
                                    // fields and ignores otpRefId; only the mobile branch passes
                                    // otpRefId on.
                                    resendOTPDetails(otpKey, requestType);
                                } else {
                                    resendOTPTxtView.setVisibility(View.GONE);
                                    CommonUtils.displayDialog("OTP resend attempts limit exceeded ...!", getContext());
                                }
                                break;
                            case VERIFY_OTP_MOBILE:
                                if (isInitialRqst) {
                                    resendVerifyOTPDetails(otpRefId);
                                } else if (otpRequestCount == null || otpRequestCount <= 0) {
                                    resendOTPTxtView.setVisibility(View.GONE);
                                    CommonUtils.displayDialog("OTP resend attempts limit exceeded ...!", getContext());
                                } else {
                                    resendVerifyOTPDetails(otpRefId);
                                }
                                break;
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(
                "NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The parameter shadows the requestType field, so this.requestType is what gets sent as the
     * OTP type. Resends follow the same rule as the other paths: allowed before the first success,
     * afterwards only while the count is above zero.
     */
    private void validateUserIdInputText(String requestType) {
        Log.i(TAG, "validateUserIdInputText: method called : validateType >> " + requestType);
        if (requestType.equals(REQUEST_RESEND_OTP)) {
            CommonUtils.hideKeyboard(editTextOne, activity);
            if (isInitialRqst || (otpRequestCount != null && otpRequestCount > 0)) {
                resendOTPDetails(otpKey, this.requestType);
            } else {
                resendOTPTxtView.setVisibility(View.GONE);
                CommonUtils.displayDialog("OTP resend attempts limit exceeded ...!", getContext());
            }
        } else {
            loginViaOTPDetails(otpValue, otpKey, this.requestType);
        }
    }

    /**
     * The button is disabled before the call and re-enabled in both callbacks, so one code cannot
     * be submitted twice while a request is pending. The request sends otpKey, not
     * otpRequestValue.
     */
    private void verifyMobileOTPValue(String otpValue) {
        Log.i(TAG, "verifyMobileOTPValue: method called : otpRefId >> " + otpRequestValue);
        progressBar.setVisibility(View.VISIBLE);
        submitOTPButton.setClickable(false);
        submitOTPButton.setEnabled(false);
        BeldabexCore.getInstance().getAuthService().verifyMobileOTPCredentials(getActivity(), otpKey, otpValue, new Callback<Void>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                submitOTPButton.setClickable(true);
                submitOTPButton.setEnabled(true);
                if (exception.getErrorCode() == 497) {
                    listener.setActivityResult(exception.getErrorCode(), null);
                    dismiss();
                } else {
                    Log.i(TAG, "onFailed: verify otp failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                    // Apart from 497, a failure only shows the server message and keeps the dialog
                    // open, so the user can correct the boxes and submit again.
                    CommonUtils.displayDialog("OTP verification failed " + exception.getMessage(), getActivity());
                }
            }

            @Override
            public void onSuccess(Result<Void> result) {
                progressBar.setVisibility(View.GONE);
                submitOTPButton.setClickable(true);
                submitOTPButton.setEnabled(true);
                Log.i(TAG, "onSuccess: otp verification successfully..");
                // Success reports RESULTCODE_ACCOUNT_VERIFIED_SUCCESSFULLY with no bundle and
                // closes the dialog.
                CommonUtils.showToast("Account verified successfully", getActivity());
                listener.setActivityResult(CommonCodes.RESULTCODE_ACCOUNT_VERIFIED_SUCCESSFULLY, null);
                dismiss();
            }
        });
    }
}
