/*
 * Runs a sign-in screen that loads feature flags and then the tenant's login configurations,
 * builds the matching password, OTP (SMS or email) and SAML forms, and then fetches the theme and
 * tenant logo. Startup is a fixed chain of callbacks: onCreate calls inflateViews, which calls
 * fetchFeatureDetails, which calls fetchLoginConfigList; that calls initialiseLoginViews and
 * getTenantLogo, and getTenantLogo ends in getTenantImage. Every onFailed in this chain shows the
 * retry view, except for code 497, which finishes the activity; the retry view restarts the chain.
 * The field primaryLoginView records which form is on screen and steers validation and error
 * handling, while the is*Enabled flags decide which other options are offered. Results from child
 * activities and dialogs arrive through onActivityResult and setActivityResult, and this activity
 * reports its own outcome with setResult codes such as 5004 after a password login and 5006 on
 * back.
 */
package com.beldabex.android.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.LoginConfigDetails;
import com.beldabex.android.core.model.OTPRequestDetails;
import com.beldabex.android.core.model.OTPResponseDetails;
import com.beldabex.android.core.model.TenantItem;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.model.UserDetails;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.ForgotPasswordFragment;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.RequestOTPDialogView;
import com.beldabex.android.ui.views.dialogviews.SubmitTktOptionDialogView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing CustomActivityResultListener adds setActivityResult, which takes a result code and
 * a Bundle and handles them much like onActivityResult handles Intents from child activities. The
 * dialogs built here receive this activity as constructor arguments.
 */
public class LoginActivity extends AppCompatActivity implements CustomActivityResultListener {
    private final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Kept as a field so anonymous callbacks and lambdas can pass the activity as a Context or as
     * a listener without writing LoginActivity.this. In getTenantImage a parameter of the same
     * name shadows it.
     */
    private final LoginActivity context = LoginActivity.this;
    /**
     * Holds the login configurations from the last fetchLoginConfigList success. A non-empty
     * response replaces it with a fresh copy, and a null or empty one clears it, which sends
     * initialiseLoginViews into its no-config branch.
     */
    private List<LoginConfigDetails> configDetailsList = new ArrayList<>();
    /**
     * Both OTP configs start as empty instances rather than null and are replaced when
     * initialiseLoginViews meets a config of that type. validateUserIdInputText calls
     * getConfigDetails() on them without a null check on the instance itself.
     */
    private LoginConfigDetails otpSmsConfigDetails = new LoginConfigDetails();
    private LoginConfigDetails otpEmailConfigDetails = new LoginConfigDetails();
    /**
     * Holds the SAML configs that passed the name, refId and link checks in initialiseLoginViews,
     * each stored with isPrimary cleared. callOTPLoginView and callPasswordLoginView rebuild the
     * SAML option rows from this list.
     */
    private List<LoginConfigDetails> samlConfigDetailsList = new ArrayList<>();
    /**
     * Supplies the username regex used by isValidEmail and the labels and error texts used by
     * doLogin. initialiseLoginViews replaces it when a password config arrives.
     */
    private LoginConfigDetails passwordConfigDetails = new LoginConfigDetails();
    /**
     * initialiseLoginViews sets these flags to true for each config type it sees, and nothing in
     * this class sets them back to false. They decide which alternative options appear next to the
     * active form. isSubSAMLLoginEnabled is set only by a valid SAML config that is not primary.
     */
    private boolean isOTPSMSLoginEnabled = false;
    private boolean isOTPEmailLoginEnabled = false;
    private boolean isSAMLLoginEnabled = false;
    private boolean isSubSAMLLoginEnabled = false;
    private boolean isPwdLoginEnabled = false;
    /**
     * Both are copied from the password config. At least one must be true for the forgot-password
     * link to show, and together they decide which flag forgotPassword passes on.
     */
    private boolean isResetPwdMobile = false;
    private boolean isResetPwdEmail = false;
    /**
     * Names the active form: one of LOGIN_PASSWORD, LOGIN_OTP_SMS, LOGIN_OTP_EMAIL or
     * LOGIN_SAML_LINK, or empty before the configs are read. validateUserIdInputText treats any
     * value other than LOGIN_OTP_SMS as the email OTP flow.
     */
    private String primaryLoginView = "";
    private ProgressBar progressBar;
    private Button userLoginBtn;
    private Button requestOTPBtn;
    private TextInputLayout pwdInputLayout, userNameInputLayout;
    private TextInputEditText passwordWrapper;
    private AutoCompleteTextView otpLoginWrapper;
    private AutoCompleteTextView usernameWrapper;
    private TextView submitTktTxtView, needHelpTxtView, forgotPwdTxtView, retryTxtView;
    private LinearLayout overAllLoginLayout, samlLoginLayout, otpLoginLayout, inputSamlLoginLayout, kbLayout;
    private LinearLayout userNameLoginLayout;
    private LinearLayout inputSamlLoginViewsLayout, samlLoginViewsLayout, loginOptionsLayout, pwdOptionsLayout, otpSMSOptionsLayout, otpEmailOptionsLayout;
    private ImageView backImgView, tenantLogoImgView, pwdIconImgView, otpEmailOptionImgView, otpSMSOptionImgView;
    private FrameLayout orOptionsLayout;
    private TextView otpLoginLabelTxtView, pwdLableTxtView, otpEmailLabelTxtView, otpSMSLabelTxtView;
    /**
     * doLogin shows these fallback texts when the password config gives no label or no error
     * message.
     */
    private static final String INVALID_USERNAME = "Invalid Username";
    private static final String INVALID_PASSWORD = "Invalid Password";
    private Button retryButton;
    private View retryView;
    private View bottonDividerView;
    private ScrollView scrollView;
    private RelativeLayout tenantLogoLayout;
    /**
     * These match the type strings compared in initialiseLoginViews. They also serve as values of
     * primaryLoginView and as the OTP type that requestOTPDetails sends.
     */
    public static final String LOGIN_OTP_SMS = "otp_sms";
    public static final String LOGIN_OTP_EMAIL = "otp_email";
    public static final String LOGIN_SAML_LINK = "saml";
    private static final String LOGIN_PASSWORD = "password";
    /**
     * Key in the default SharedPreferences for the set of usernames that have logged in
     * successfully. inflateViews reads it for autocomplete, and finishWithLoginSuccess adds to it.
     */
    public static final String USER_NAME_KEY = "userNames";
    /**
     * Set by a successful fetchFeatureDetails and read by onSubmitTicketClicked. While it is null,
     * the ticket link takes the anonymous-ticket path.
     */
    private FeaturesDetails featuresDetails;
    private OTPResponseDetails otpResponseDetails;
    /**
     * These type strings are passed to showAlertDialog, whose YES button hands any of the three
     * RESEND_* values to resendEmail. VERIFY_OTP_MOBILE is the type given to RequestOTPDialogView
     * after a result of 5007.
     */
    public static final String RESEND_MOBILE = "Resend Mobile";
    public static final String RESEND_EMAIL = "Resend Email";
    public static final String RESEND_IDENTIFIER = "Resend Identifier";
    public static final String VERIFY_OTP_MOBILE = "Verify OTP Mobile";

    /**
     * To display the knowledge base items list
     *
     * @param view knowledge base clicked item view
     */

    private void openKbActivity(View view) {
        // Every activity here is started with request code 4001. onActivityResult ignores the
        // request code and branches only on the result code, so results from the knowledge base,
        // SAML, password update and ticket screens share one handler.
        startActivityForResult(new Intent(context, KbActivity.class), 4001);
    }

    /**
     * To open the SAML login view of the clicked saml link container
     *
     * @param configDetails login config instance
     * @param view          saml link container clicked item view
     */

    private void onSamlContainerClicked(final LoginConfigDetails configDetails, View view) {
        // The container, icon and label of a SAML row all call callSAMLLoginActivity with the
        // config captured by getLoginConfigViews, so a tap anywhere on the row does the same
        // thing.
        callSAMLLoginActivity(configDetails);
    }

    /**
     * To display the login config details as a OTP SMS fields view
     *
     * @param view Mobile number via SMS
     */

    private void onOtpSmsLabelClicked(View view) {
        // The label, icon and container of the SMS option all open the SMS OTP form through
        // callOTPLoginView.
        callOTPLoginView(LOGIN_OTP_SMS);
    }

    /**
     * To display the login config details as a SAML link field view
     *
     * @param configDetails SAML Link
     * @param view          login options saml click view
     */

    private void onSamlIconClicked(final LoginConfigDetails configDetails, View view) {
        callSAMLLoginActivity(configDetails);
    }

    /**
     * To display the login config details as a OTP SMS fields view
     *
     * @param view login options OTP SMS click view
     */

    private void onOtpSmsIconClicked(View view) {
        callOTPLoginView(LOGIN_OTP_SMS);
    }

    /**
     * To display the login config details as a SAML link field view
     *
     * @param configDetails SAML Link
     * @param view          login options saml click view
     */

    private void onSamlLabelClicked(final LoginConfigDetails configDetails, View view) {
        callSAMLLoginActivity(configDetails);
    }

    /**
     * To display the login config details as a OTP fields view
     *
     * @param requestView display OTP requested view
     */

    private void callOTPLoginView(final String requestView) {
        Log.i(TAG, "callOTPLoginView: method called : requestView >> " + requestView);

        // inflateViews disables both buttons at startup. Opening the OTP form turns Request OTP
        // back on, even while the theme and logo requests that run after initialiseLoginViews are
        // still pending.
        requestOTPBtn.setClickable(true);
        requestOTPBtn.setEnabled(true);

        // Recorded first so validateUserIdInputText and handleErrResponse know which OTP channel
        // the field now holds. Any requestView other than LOGIN_OTP_EMAIL is handled as SMS.
        primaryLoginView = requestView;
        if (requestView.equals(LOGIN_OTP_EMAIL)) {
            // The option for the channel now on screen is hidden so it is not offered as an
            // alternative to itself. The other channels' options are shown below only when
            // enabled.
            otpEmailOptionsLayout.setVisibility(View.GONE);
            // The label and hint come from the email config's name and primary label. Fixed
            // English defaults are used when either one is missing or empty.
            if (otpEmailConfigDetails != null && !CommonUtils.checkIsEmpty(otpEmailConfigDetails.getName())) {
                otpLoginLabelTxtView.setText(otpEmailConfigDetails.getName());
            } else {
                otpLoginLabelTxtView.setText("Login with OTP via Email");
            }
            if (otpEmailConfigDetails != null && otpEmailConfigDetails.getConfigDetails() != null && !CommonUtils.checkIsEmpty(otpEmailConfigDetails.getConfigDetails().getPrimaryLabel())) {
                otpLoginWrapper.setHint(otpEmailConfigDetails.getConfigDetails().getPrimaryLabel());
            } else {
                otpLoginWrapper.setHint("Email Id");
            }
            // If no other method is enabled, the "or" divider and the options row are hidden,
            // leaving only the email OTP form.
            if (isSAMLLoginEnabled || isOTPSMSLoginEnabled || isPwdLoginEnabled) {
                orOptionsLayout.setVisibility(View.VISIBLE);
                loginOptionsLayout.setVisibility(View.VISIBLE);

                if (isPwdLoginEnabled) {
                    pwdOptionsLayout.setVisibility(View.VISIBLE);
                }
                if (isOTPSMSLoginEnabled) {
                    otpSMSOptionsLayout.setVisibility(View.VISIBLE);
                }
                if (isSAMLLoginEnabled) {
                    // The SAML list is rebuilt from samlConfigDetailsList instead of being reused.
                    // removeAllViews keeps rows from doubling when the user switches forms again
                    // and again, and the primary SAML input block is hidden because the OTP form
                    // takes its place. The stored entries have isPrimary false, so
                    // getLoginConfigViews hides their name line.
                    inputSamlLoginLayout.setVisibility(View.GONE);
                    samlLoginViewsLayout.removeAllViews();
                    if (samlConfigDetailsList != null && samlConfigDetailsList.size() > 0) {
                        for (LoginConfigDetails configDetails : samlConfigDetailsList) {
                            samlLoginViewsLayout.addView(getLoginConfigViews(configDetails));
                        }
                    }
                    samlLoginLayout.setVisibility(View.VISIBLE);
                }
            } else {
                orOptionsLayout.setVisibility(View.GONE);
                loginOptionsLayout.setVisibility(View.GONE);
            }
        } else {
            // Same steps as the email branch, for SMS: its own option is hidden, the name and
            // primary label come from otpSmsConfigDetails with SMS defaults, and the email,
            // password and SAML options are offered when enabled.
            otpSMSOptionsLayout.setVisibility(View.GONE);
            if (otpSmsConfigDetails != null && !CommonUtils.checkIsEmpty(otpSmsConfigDetails.getName())) {
                otpLoginLabelTxtView.setText(otpSmsConfigDetails.getName());
            } else {
                otpLoginLabelTxtView.setText("Login with OTP via SMS");
            }
            if (otpSmsConfigDetails != null && otpSmsConfigDetails.getConfigDetails() != null && !CommonUtils.checkIsEmpty(otpSmsConfigDetails.getConfigDetails().getPrimaryLabel())) {
                otpLoginWrapper.setHint(otpSmsConfigDetails.getConfigDetails().getPrimaryLabel());
            } else {
                otpLoginWrapper.setHint("Mobile Number");
            }
            if (isOTPEmailLoginEnabled || isSAMLLoginEnabled || isPwdLoginEnabled) {
                orOptionsLayout.setVisibility(View.VISIBLE);
                loginOptionsLayout.setVisibility(View.VISIBLE);

                if (isOTPEmailLoginEnabled) {
                    otpEmailOptionsLayout.setVisibility(View.VISIBLE);
                }
                if (isPwdLoginEnabled) {
                    pwdOptionsLayout.setVisibility(View.VISIBLE);
                }
                if (isSAMLLoginEnabled) {
                    inputSamlLoginLayout.setVisibility(View.GONE);
                    samlLoginViewsLayout.removeAllViews();
                    if (samlConfigDetailsList != null && samlConfigDetailsList.size() > 0) {
                        for (LoginConfigDetails configDetails : samlConfigDetailsList) {
                            samlLoginViewsLayout.addView(getLoginConfigViews(configDetails));
                        }
                    }
                    samlLoginLayout.setVisibility(View.VISIBLE);
                }
            } else {
                orOptionsLayout.setVisibility(View.GONE);
                loginOptionsLayout.setVisibility(View.GONE);
            }
        }
        // The input is cleared and unfocused on every switch, so a value typed for one channel is
        // not carried over to the other.
        otpLoginWrapper.setText("");
        otpLoginWrapper.clearFocus();
        CommonUtils.hideKeyboard(otpLoginWrapper, context);
        // Only the OTP block stays visible; the username/password block and the primary SAML block
        // are hidden.
        otpLoginLayout.setVisibility(View.VISIBLE);
        inputSamlLoginLayout.setVisibility(View.GONE);
        userNameLoginLayout.setVisibility(View.GONE);
    }

    /**
     * To display the login config details as a username and password fields view
     */

    private void callPasswordLoginView() {
        Log.i(TAG, "callPasswordLoginView: method called..");

        primaryLoginView = LOGIN_PASSWORD;

        // Login is turned on here just as Request OTP is in callOTPLoginView, undoing the startup
        // disable in inflateViews once the password form is chosen.
        userLoginBtn.setClickable(true);
        userLoginBtn.setEnabled(true);
        // Email OTP, SMS OTP and the rebuilt SAML rows are offered as alternatives when enabled.
        // The password option itself is hidden further down, because that is the form now shown.
        if (isOTPEmailLoginEnabled || isOTPSMSLoginEnabled || isSAMLLoginEnabled) {
            orOptionsLayout.setVisibility(View.VISIBLE);
            loginOptionsLayout.setVisibility(View.VISIBLE);

            if (isOTPEmailLoginEnabled) {
                otpEmailOptionsLayout.setVisibility(View.VISIBLE);
            }
            if (isOTPSMSLoginEnabled) {
                otpSMSOptionsLayout.setVisibility(View.VISIBLE);
            }
            if (isSAMLLoginEnabled) {
                inputSamlLoginLayout.setVisibility(View.GONE);
                samlLoginViewsLayout.removeAllViews();
                if (samlConfigDetailsList != null && samlConfigDetailsList.size() > 0) {
                    for (LoginConfigDetails configDetails : samlConfigDetailsList) {
                        samlLoginViewsLayout.addView(getLoginConfigViews(configDetails));
                    }
                }
                samlLoginLayout.setVisibility(View.VISIBLE);
            }
        } else {
            orOptionsLayout.setVisibility(View.GONE);
            loginOptionsLayout.setVisibility(View.GONE);
        }
        // Both fields are wiped, so switching back to password login starts with empty username
        // and password fields.
        passwordWrapper.setText("");
        passwordWrapper.clearFocus();
        usernameWrapper.setText("");
        usernameWrapper.clearFocus();
        CommonUtils.hideKeyboard(usernameWrapper, context);
        otpLoginLayout.setVisibility(View.GONE);
        pwdOptionsLayout.setVisibility(View.GONE);
        inputSamlLoginLayout.setVisibility(View.GONE);
        userNameLoginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * To redirect to the SAML authentication view
     *
     * @param configDetails login config details instance
     */

    private void callSAMLLoginActivity(final LoginConfigDetails configDetails) {
        Log.i(TAG, "callSAMLLoginActivity: method called..");
        // primaryLoginView becomes LOGIN_SAML_LINK before the SAML screen opens. If that screen
        // later reports ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED with the generic "Email not verified!
        // Resend Email" text, onActivityResult therefore chooses the email resend.
        primaryLoginView = LOGIN_SAML_LINK;
        Intent intent = new Intent(context, SAMLLoginActivity.class);
        // The SAML screen receives the display name, the primary link and the reference id under
        // fixed keys, inside one Bundle stored as the "bundle" extra.
        Bundle bundle = new Bundle();
        bundle.putString("saml_label_value", configDetails.getName());
        bundle.putString("saml_link_value", configDetails.getConfigDetails().getPrimaryLink());
        bundle.putString("saml_reference_id", configDetails.getRefId());
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 4001);
    }

    /**
     * To display the login config details as a username and password fields view
     *
     * @param view login options password click view
     */

    private void onPwdOptionsClicked(View view) {
        callPasswordLoginView();
    }

    /**
     * To display the login config details as a username and password fields view
     *
     * @param view login options password label click view
     */

    private void onPwdLabelClicked(View view) {
        callPasswordLoginView();
    }

    /**
     * To display the login config details as a username and password fields view
     *
     * @param view login options password icon
     */

    private void onPwdIconClicked(View view) {
        callPasswordLoginView();
    }

    /**
     * Method to fetch the application configured features
     */

    private void fetchFeatureDetails() {

        Log.i(TAG, "fetchFeatureDetails: method called..");

        // Touch is blocked for the whole request. Each branch of the callback re-enables it before
        // deciding whether to continue, show the retry view or finish.
        progressBar.setVisibility(View.VISIBLE);
        CommonUtils.disableTouch(context);

        BeldabexCore.getInstance().getTicketService().fetchFeaturesList(true, context, new Callback<FeaturesDetails>() {
            @Override
            public void onSuccess(Result<FeaturesDetails> result) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(context);

                if (result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: feature details is not null..");
                    // The details are stored locally for onSubmitTicketClicked and globally
                    // through BeldabexCore.setFeaturesDetails. Only then is the login config
                    // requested, so the two requests run one after the other.
                    featuresDetails = result.data;
                    BeldabexCore.setFeaturesDetails(featuresDetails);

                    fetchLoginConfigList();
                } else {
                    Log.i(TAG, "onSuccess: fetch feature details failed , connection timeout..");
                    retryView();
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(context);
                // Code 497 is not retried. It is passed straight back to the caller as this
                // activity's result and the screen closes. Every request callback in this class
                // follows the same rule.
                if (exception.getErrorCode() == 497) {
                    setResult(exception.getErrorCode());
                    finish();
                } else {
                    Log.e(TAG, "onFailed: fetch feature details failed : code >> " + exception.getErrorCode() + " , msg >> " + exception.getMessage());
                    retryView();
                }
            }
        });
    }

    /**
     * To fetch the login config details
     */

    private void fetchLoginConfigList() {
        Log.i(TAG, "fetchLoginConfigList: method called..");

        // The callback of fetchFeatureDetails already re-enabled touch before calling this method,
        // so only the progress bar shows that this request is running.
        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getAuthService().fetchLoginConfigList(context, new Callback<List<LoginConfigDetails>>() {
            @Override
            public void onSuccess(Result<List<LoginConfigDetails>> result) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(context);
                // A null or empty list is not treated as an error: the list is cleared, and
                // initialiseLoginViews then shows only the ticket and help links.
                if (result != null && result.data != null && result.data.size() > 0) {
                    Log.i(TAG, "onSuccess: login config list is not null : size >> " + result.data.size());
                    configDetailsList = new ArrayList<>();
                    configDetailsList.addAll(result.data);
                } else {
                    Log.i(TAG, "onSuccess: login config list is null , server not response..");
                    configDetailsList.clear();
                }
                // The forms are built before the theme request, so they appear while the logo
                // loads. getTenantLogo runs even when the config list is empty, and its callbacks
                // and those of getTenantImage re-enable both buttons.
                initialiseLoginViews();
                getTenantLogo(BeldabexCore.getTenantUrl());
            }

            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(context);
                if (exception.getErrorCode() == 497) {
                    setResult(exception.getErrorCode());
                    finish();
                } else {
                    Log.e(TAG, "onFailed: fetch login config list failed : msg >> " + exception.getMessage() + " , errorCode >> " + exception.getErrorCode());
                    retryView();
                }
            }
        });
    }

    /**
     * To reset the password
     *
     * @param view Reset password
     */

    private void onForgotPwdClicked(View view) {
        // "Forgot Password" is not the "Reset Password" flag, so forgotPassword narrows it using
        // the reset options of the password config.
        forgotPassword("Forgot Password");
    }

    /**
     * Method to get the login config details specific views
     *
     * @param configDetails LoginConfigDetails instance
     * @return login config views
     */

    private View getLoginConfigViews(final LoginConfigDetails configDetails) {
        Log.i(TAG, "getLoginConfigViews: login config details >> " + configDetails.toString());
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated with a null parent and attachToRoot false, so the caller adds the
        // returned row itself. Without a parent, the layout params of the root tag in
        // login_config_layout are not applied.
        View view = layoutInflater.inflate(R.layout.login_config_layout, null, false);
        TextView samlLabelTxtView = view.findViewById(R.id.login_config_saml_label_txt_view);
        TextView samlNameTxtView = view.findViewById(R.id.login_config_saml_name_txt_view);
        ImageView samlIconImgView = view.findViewById(R.id.login_config_saml_icon_img_view);
        LinearLayout samlContainerLayout = view.findViewById(R.id.login_config_saml_container_layout);

        // Only a primary config shows its name line. Stored SAML entries have isPrimary false, so
        // rows rebuilt from samlConfigDetailsList show only the label.
        if (configDetails.isPrimary()) {
            samlNameTxtView.setVisibility(View.VISIBLE);
        } else {
            samlNameTxtView.setVisibility(View.GONE);
        }
        samlNameTxtView.setText(configDetails.getName());
        samlLabelTxtView.setText(configDetails.getConfigDetails().getPrimaryLabel());
        // Each listener captures this row's configDetails, so a tap opens SAML with the config the
        // row was built from, not with whichever config was built last.
        samlContainerLayout.setOnClickListener(v -> onSamlContainerClicked(configDetails, v));
        samlIconImgView.setOnClickListener(v -> onSamlIconClicked(configDetails, v));
        samlLabelTxtView.setOnClickListener(v -> onSamlLabelClicked(configDetails, v));
        return view;
    }

    /**
     * To fetch the theme details and then the tenant image
     *
     * @param tenantUrl Tenant Url
     */
    private void getTenantLogo(final String tenantUrl) throws BeldabexException {

        // Runs after initialiseLoginViews. On success it stores the theme globally, records the
        // tenant in the local database and then calls getTenantImage with the theme's logo path.
        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails(context, new Callback<ThemeDetails>() {
            @Override
            public void onSuccess(Result<ThemeDetails> result) {
                progressBar.setVisibility(View.GONE);
                if (result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: Data Is Not Null");
                    ThemeDetails details = result.data;
                    BeldabexCore.setThemeDetails(details);

                    // The tenant is saved as active but not authenticated. Its URL comes from
                    // BeldabexCore.getTenantUrl(), the same getter the caller used to build the
                    // tenantUrl argument.
                    TenantItem tenantItem = new TenantItem();
                    tenantItem.setTenantId(result.data.getTenantId());
                    tenantItem.setTenantName(result.data.getName());
                    tenantItem.setTenantUrl(BeldabexCore.getTenantUrl());
                    tenantItem.setTenantActive(true);
                    tenantItem.setAuthenticated(false);

                    new TenantDbHelper(context).updateTenantDetails(tenantItem);
                    getTenantImage(tenantUrl, context, details.getLogo());
                } else {
                    // Null theme data counts as a failure: a toast is shown, the buttons and touch
                    // are restored, and the retry view replaces the form.
                    Log.i(TAG, "onSuccess: Data is Null");
                    CommonUtils.showToast("Theme details fetch failed, connection timeout", context);
                    userLoginBtn.setEnabled(true);
                    userLoginBtn.setClickable(true);
                    requestOTPBtn.setClickable(true);
                    requestOTPBtn.setEnabled(true);
                    CommonUtils.enableTouch(context);
                    retryView();
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                // The buttons and touch are restored before the 497 check, so both ways of
                // handling the failure leave them usable.
                userLoginBtn.setEnabled(true);
                userLoginBtn.setClickable(true);
                requestOTPBtn.setClickable(true);
                requestOTPBtn.setEnabled(true);
                CommonUtils.enableTouch(context);
                progressBar.setVisibility(View.GONE);
                if (exception.getErrorCode() == 497) {
                    Log.e(TAG, "onFailed: exception : " + exception.getMessage() + " , errorCode : " + exception.getErrorCode());
                    setResult(exception.getErrorCode());
                    finish();
                } else {
                    CommonUtils.displayDialog(exception.getMessage(), context);
                    Log.e(TAG, "onFailed: Error Occurred" + exception.getMessage());
                    retryView();
                }
            }
        });
    }

    /**
     * To get the OTP requested details
     *
     * @param view Request OTP View
     */

    private void onRequestOtpClicked(View view) {
        // Validating the typed mobile number or email decides whether requestOTPDetails is
        // reached. When validation fails, nothing is sent and only a toast appears.
        validateUserIdInputText();
    }

    /**
     * To display the server error response
     *
     * @param errorCode server error code
     * @param errorMsg  server error message
     * @param loginType login type used for the request
     */

    private void handleErrResponse(final int errorCode, final String errorMsg, final String loginType) {
        // Maps an error code from a login or OTP request to feedback in the UI. The
        // account-blocked and not-verified cases use loginType to tell which flow raised the
        // error, while the focus case uses primaryLoginView.
        switch (errorCode) {
            case 401:
                // For 401, the core module's CommonUtils.displayDialog is named in full, because
                // the UI module's CommonUtils is the one imported. The OTP and password fields are
                // cleared so the user types them again.
                com.beldabex.android.core.util.CommonUtils.displayDialog(errorMsg, context);
                otpLoginWrapper.setText("");
                passwordWrapper.setText("");
                break;

            // A failed service request gets a fixed message; errorMsg is not used in this case.
            case CommonCodes.ERRORCODE_SERVICE_REQUEST_FAILED:
                CommonUtils.displayDialog("Login error!!! Please Try Again", context);
                break;

            case 451:
            case 452:
            case CommonCodes.ERRORCODE_AUTH_USER_NOT_EXISTS:
            case 459: {
                // These codes keep the typed input. They only make the field of the active form
                // focusable and then show errorMsg; in password mode the password field also loses
                // focus.
                if (primaryLoginView.equals(LOGIN_OTP_SMS) || primaryLoginView.equals(LOGIN_OTP_EMAIL)) {
                    otpLoginWrapper.setFocusable(true);
                } else {
                    usernameWrapper.setFocusable(true);
                    passwordWrapper.clearFocus();
                }
                com.beldabex.android.core.util.CommonUtils.displayDialog(errorMsg, context);
                break;
            }

            // All three inputs are cleared before UpdatePasswordActivity starts. Its result
            // returns through onActivityResult like every other 4001 launch.
            case CommonCodes.ERRORCODE_AUTH_MANDATORY_PASSWORD_RESET: {
                usernameWrapper.setText("");
                usernameWrapper.clearFocus();
                passwordWrapper.setText("");
                passwordWrapper.clearFocus();
                otpLoginWrapper.setText("");
                otpLoginWrapper.clearFocus();
                Intent intent = new Intent(context, UpdatePasswordActivity.class);
                startActivityForResult(intent, 4001);
                break;
            }

            case CommonCodes.ERRORCODE_AUTH_ACCOUNT_BLOCKED: {
                // OTP logins get a dialog that points to the administrator. Other logins get an
                // alert whose YES button calls forgotPassword("Reset Password"), which opens
                // ForgotPasswordFragment whatever the reset flags are.
                if (loginType.equals(LOGIN_OTP_EMAIL) || loginType.equals(LOGIN_OTP_SMS)) {
                    CommonUtils.displayDialog("Your account is locked! \nPlease contact your administrator to unlock your account.", context);
                } else {
                    showAlertDialog("Sorry !! Your Account has been blocked", "Please Reset your password", "Reset Password");
                }
                usernameWrapper.setText("");
                usernameWrapper.clearFocus();
                passwordWrapper.setText("");
                passwordWrapper.clearFocus();
                otpLoginWrapper.setText("");
                otpLoginWrapper.clearFocus();
                break;
            }

            case CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED: {
                usernameWrapper.setText("");
                usernameWrapper.clearFocus();
                passwordWrapper.setText("");
                passwordWrapper.clearFocus();
                otpLoginWrapper.setText("");
                otpLoginWrapper.clearFocus();
                // errorMsg here is not always readable text: "1", "2" and "3" select email, mobile
                // or both as the identifier to verify again. For example, errorMsg "2" produces
                // the "Mobile number not verified!" alert with RESEND_MOBILE, and pressing YES
                // calls resendEmail(RESEND_MOBILE).
                if (!CommonUtils.checkIsEmpty(errorMsg)) {
                    Log.i(TAG, "handleErrResponse: errorMsg not empty >> " + errorMsg);
                    String alertTitle;
                    String alertMsg;
                    String resendType;
                    if (errorMsg.equals("1")) {
                        alertTitle = "Email not verified!";
                        alertMsg = "Resend Email Verification Link on mailbox";
                        resendType = RESEND_EMAIL;
                    } else if (errorMsg.equals("2")) {
                        alertTitle = "Mobile number not verified!";
                        alertMsg = "Resend Verification OTP on SMS";
                        resendType = RESEND_MOBILE;
                    } else if (errorMsg.equals("3")) {
                        alertTitle = "EmailId / Mobile number not verified!";
                        alertMsg = "Resend Verification Link/OTP on mailbox/SMS";
                        resendType = RESEND_IDENTIFIER;
                    } else if (errorMsg.equals("Email not verified! Resend Email")) {
                        if (!loginType.equals(LOGIN_OTP_SMS)) {
                            alertTitle = "Email not verified!";
                            alertMsg = "Resend Email Verification Link on mailbox";

                            resendType = RESEND_EMAIL;
                        } else {
                            alertTitle = "Mobile number not verified!";
                            alertMsg = "Resend Verification OTP on SMS";

                            resendType = RESEND_MOBILE;
                        }
                    } else {
                        // Any other non-empty message is shown as it is, and the method returns
                        // before showAlertDialog because no resend type was chosen.
                        CommonUtils.displayDialog(errorMsg, context);
                        return;
                    }
                    showAlertDialog(alertTitle, alertMsg, resendType);
                } else {
                    CommonUtils.displayDialog("Account not verified , please contact your administrator", context);
                }
                break;
            }

            default:
                // For any other code, a non-empty message is passed to
                // CommonUtils.getKeyFromJSONObjectString. If that returns a key, errorMsg is
                // parsed as JSON and the value under the key is shown; for example {"error":"Bad
                // request"} with key error shows "Bad request". A parse failure or an empty
                // message falls back to "Remote connection timeout".
                if (!CommonUtils.checkIsEmpty(errorMsg)) {
                    String keyName = CommonUtils.getKeyFromJSONObjectString(errorMsg);
                    if (!CommonUtils.checkIsEmpty(keyName)) {
                        try {
                            JSONObject jsonObject = new JSONObject(errorMsg);
                            CommonUtils.displayDialog(jsonObject.getString(keyName), context);
                        } catch (JSONException e) {
                            CommonUtils.displayDialog("Remote connection timeout", context);
                            e.printStackTrace();
                        }
                    } else {
                        CommonUtils.displayDialog(errorMsg, context);
                    }
                } else {
                    CommonUtils.displayDialog("Remote connection timeout", context);
                }
                break;
        }
    }

    /**
     * Hide the soft keyboard
     */
    private void hideKeyboard() {
        // Sets the window's soft-input state to SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard
        // stays hidden when the window gains focus. Unlike CommonUtils.hideKeyboard, it is not
        // tied to one field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Method to do authentication
     *
     * @param view Login button view
     */

    private void onLoginClicked(View view) {
        // Both buttons are disabled before doLogin so a second tap cannot send a second request.
        // doLogin enables them again after a validation failure and in both network callbacks.
        userLoginBtn.setClickable(false);
        userLoginBtn.setEnabled(false);
        requestOTPBtn.setClickable(false);
        requestOTPBtn.setEnabled(false);
        doLogin(usernameWrapper.getText().toString(), passwordWrapper.getText().toString());
    }

    /**
     * All component initialization
     *
     * @throws BeldabexException returns exception
     */

    private void inflateViews() throws BeldabexException {
        // Binds every view, wires the click listeners, fills the username autocomplete, disables
        // both buttons and finally starts the network chain. onActivityResult and
        // setActivityResult call it again for some result codes, which binds the views again and
        // refetches everything.
        bottonDividerView = findViewById(R.id.login_activity_divider_view);
        orOptionsLayout = findViewById(R.id.login_activity_or_frame_layout);
        scrollView = findViewById(R.id.login_activity_scroll_view);
        overAllLoginLayout = findViewById(R.id.login_activity_overall_login_layout);
        loginOptionsLayout = findViewById(R.id.login_activity_login_options_layout);
        tenantLogoImgView = findViewById(R.id.tenant_image_over_view);
        tenantLogoLayout = findViewById(R.id.login_activity_logo_layout);
        userLoginBtn = findViewById(R.id.login_activity_username_signin_btn);
        submitTktTxtView = findViewById(R.id.login_activity_create_anyms_txt_view);
        samlLoginLayout = findViewById(R.id.login_activity_saml_login_layout);
        inputSamlLoginLayout = findViewById(R.id.login_activity_input_saml_login_layout);
        inputSamlLoginViewsLayout = findViewById(R.id.login_activity_input_saml_container_layout);
        samlLoginViewsLayout = findViewById(R.id.login_activity_saml_container_layout);
        retryView = findViewById(R.id.login_activity_retry_view);
        backImgView = findViewById(R.id.login_activity_back_img_view);
        otpEmailOptionsLayout = findViewById(R.id.login_config_otp_email_options_container_layout);
        otpSMSOptionsLayout = findViewById(R.id.login_config_otp_sms_options_container_layout);
        needHelpTxtView = findViewById(R.id.need_help);
        forgotPwdTxtView = findViewById(R.id.login_activity_forgot_pwd_txt_view);
        otpEmailOptionImgView = findViewById(R.id.login_config_otp_email_icon_img_view);
        otpSMSOptionImgView = findViewById(R.id.login_config_otp_sms_icon_img_view);
        otpEmailLabelTxtView = findViewById(R.id.login_config_otp_email_label_txt_view);
        otpSMSLabelTxtView = findViewById(R.id.login_config_otp_sms_label_txt_view);
        userNameLoginLayout = findViewById(R.id.login_activity_user_name_login_layout);
        pwdIconImgView = findViewById(R.id.login_config_pwd_icon_img_view);
        pwdLableTxtView = findViewById(R.id.login_config_pwd_label_txt_view);
        pwdOptionsLayout = findViewById(R.id.login_config_pwd_options_container_layout);
        otpLoginWrapper = findViewById(R.id.login_activity_otp_input_txt_view);
        otpLoginLabelTxtView = findViewById(R.id.login_activity_otp_input_label_txt_view);
        requestOTPBtn = findViewById(R.id.login_activity_request_otp_btn);
        otpLoginLayout = findViewById(R.id.login_activity_otp_option_input_layout);
        retryView = findViewById(R.id.login_activity_retry_view);
        kbLayout = findViewById(R.id.login_activity_kb_layout);
        retryButton = retryView.findViewById(R.id.reload_button);
        retryTxtView = retryView.findViewById(R.id.reload_msg_tv);
        pwdInputLayout = findViewById(R.id.registration_password_input_layout);
        userNameInputLayout = findViewById(R.id.registration_email_input_layout);
        needHelpTxtView.setVisibility(BeldabexUi.isKbEnabled() ? View.VISIBLE : View.GONE);

        needHelpTxtView.setOnClickListener(v -> openKbActivity(v));

        forgotPwdTxtView.setOnClickListener(v -> onForgotPwdClicked(v));

        requestOTPBtn.setOnClickListener(v -> onRequestOtpClicked(v));

        passwordWrapper = findViewById(R.id.registration_password_input);

        // A new PasswordTransformationMethod masks the password field in code, whatever the layout
        // declares.
        passwordWrapper.setTransformationMethod(new PasswordTransformationMethod());

        usernameWrapper = findViewById(R.id.registration_email_input);

        userNameInputLayout.setHint("Username / Email Id");
        pwdInputLayout.setHint("Password");

        // One adapter over the stored usernames serves both the OTP field and the username field,
        // so past logins are suggested in both. The Set returned by getStringSet is only copied
        // into an ArrayList here, never changed.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> userNames = sharedPreferences.getStringSet(USER_NAME_KEY, new HashSet<String>());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(userNames));
        otpLoginWrapper.setAdapter(adapter);
        usernameWrapper.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        hideKeyboard();
        Log.i(TAG, "doLogin: userName value >> " + usernameWrapper.getText().toString() + " , userNames >> " + userNames);
        UserDetails userDetails = new UserDetails();
        userDetails.setUsername(usernameWrapper.getText().toString());
        userDetails.setPassword(passwordWrapper.getText().toString());

        // setClientId receives whatever the username field holds at inflate time, before any login
        // has been attempted.
        BeldabexCore.setClientId(usernameWrapper.getText().toString());

        userLoginBtn.setOnClickListener(v -> onLoginClicked(v));
        // The on-screen back arrow returns the same result as onBackPressed: 5006, with
        // is_login_back_pressed set to true.
        backImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(5006, new Intent().putExtra("is_login_back_pressed", true));
                finish();
            }
        });
        submitTktTxtView.setOnClickListener(v -> onSubmitTicketClicked(v));

        otpEmailOptionsLayout.setOnClickListener(v -> onOtpEmailOptionsClicked(v));
        otpEmailLabelTxtView.setOnClickListener(v -> onOtpEmailLabelClicked(v));
        otpEmailOptionImgView.setOnClickListener(v -> onOtpEmailIconClicked(v));

        otpSMSOptionsLayout.setOnClickListener(v -> onOtpSmsOptionsClicked(v));
        otpSMSLabelTxtView.setOnClickListener(v -> onOtpSmsLabelClicked(v));
        otpSMSOptionImgView.setOnClickListener(v -> onOtpSmsIconClicked(v));

        pwdOptionsLayout.setOnClickListener(v -> onPwdOptionsClicked(v));
        pwdLableTxtView.setOnClickListener(v -> onPwdLabelClicked(v));
        pwdIconImgView.setOnClickListener(v -> onPwdIconClicked(v));

        // Both buttons stay disabled until a form is chosen or the theme and logo callbacks run,
        // so nothing can be submitted before the login config has been handled.
        userLoginBtn.setClickable(false);
        userLoginBtn.setEnabled(false);
        requestOTPBtn.setClickable(false);
        requestOTPBtn.setEnabled(false);

        // Started last, so every listener and field is bound before any callback touches the
        // views.
        fetchFeatureDetails();
    }

    /**
     * To initialise the login views , It s based on the login views
     */

    private void initialiseLoginViews() {
        Log.i(TAG, "initialiseLoginViews: method called..");
        // Works in two passes. The loop records which types exist and builds the primary or
        // secondary SAML rows, then the branches below choose the form to open. With no config at
        // all, only the ticket link, the help section and the divider stay visible.
        if (configDetailsList != null && configDetailsList.size() > 0) {
            Log.i(TAG, "initialiseLoginViews: config list is not null : size >> " + configDetailsList.size());
            // primaryLoginView is reset so that a primary from an earlier run does not survive a
            // refresh. The loop sets it again for each config marked primary, so the last primary
            // config in the list decides it.
            primaryLoginView = "";
            scrollView.setVisibility(View.VISIBLE);
            overAllLoginLayout.setVisibility(View.VISIBLE);
            submitTktTxtView.setVisibility(View.VISIBLE);
            kbLayout.setVisibility(View.VISIBLE);
            bottonDividerView.setVisibility(View.VISIBLE);

            // Every optional block starts hidden, and the SAML containers and list are emptied, so
            // calling this method again does not duplicate rows.
            otpLoginLayout.setVisibility(View.GONE);
            userNameLoginLayout.setVisibility(View.GONE);
            orOptionsLayout.setVisibility(View.GONE);
            loginOptionsLayout.setVisibility(View.GONE);
            otpSMSOptionsLayout.setVisibility(View.GONE);
            otpEmailOptionsLayout.setVisibility(View.GONE);
            inputSamlLoginLayout.setVisibility(View.GONE);
            samlLoginLayout.setVisibility(View.GONE);

            samlLoginViewsLayout.removeAllViews();
            inputSamlLoginViewsLayout.removeAllViews();
            samlConfigDetailsList.clear();

            for (LoginConfigDetails configDetails : configDetailsList) {
                Log.i(TAG, "initialiseLoginViews: login config details >> " + configDetails.toString());
                // Types other than the four LOGIN_* constants match no case and are skipped.
                switch (configDetails.getType()) {
                    case LOGIN_OTP_SMS:
                        isOTPSMSLoginEnabled = true;
                        if (configDetails.isPrimary()) {
                            primaryLoginView = LOGIN_OTP_SMS;
                        }
                        // The latest SMS config supplies the labels, hints, regex and error text
                        // used by callOTPLoginView, validateUserIdInputText and requestOTPDetails.
                        otpSmsConfigDetails = configDetails;
                        otpSMSLabelTxtView.setText(configDetails.getName());
                        break;

                    case LOGIN_SAML_LINK:
                        // The flag is set before validation. A SAML config missing its name, refId
                        // or primary link still counts as enabled, but it adds no row and is not
                        // stored in samlConfigDetailsList.
                        isSAMLLoginEnabled = true;
                        if (!CommonUtils.checkIsEmpty(configDetails.getName()) && !CommonUtils.checkIsEmpty(configDetails.getRefId())
                                && (configDetails.getConfigDetails() != null) && !CommonUtils.checkIsEmpty(configDetails.getConfigDetails().getPrimaryLink())) {
                            // A primary SAML row goes into the main input area. A non-primary one
                            // goes into the alternatives list and turns on the "or" divider and
                            // the options row straight away.
                            if (configDetails.isPrimary()) {
                                primaryLoginView = LOGIN_SAML_LINK;
                                inputSamlLoginViewsLayout.addView(getLoginConfigViews(configDetails));
                                inputSamlLoginLayout.setVisibility(View.VISIBLE);
                            } else {
                                isSubSAMLLoginEnabled = true;
                                samlLoginViewsLayout.addView(getLoginConfigViews(configDetails));
                                samlLoginLayout.setVisibility(View.VISIBLE);
                                loginOptionsLayout.setVisibility(View.VISIBLE);
                                orOptionsLayout.setVisibility(View.VISIBLE);
                            }
                            // Cleared after its row is built, so rows rebuilt later from
                            // samlConfigDetailsList leave out the name line. The branches below
                            // set it again on the entry they promote.
                            configDetails.setPrimary(false);
                            samlConfigDetailsList.add(configDetails);
                        }
                        break;

                    case LOGIN_OTP_EMAIL:
                        isOTPEmailLoginEnabled = true;
                        if (configDetails.isPrimary()) {
                            primaryLoginView = LOGIN_OTP_EMAIL;
                        }
                        otpEmailConfigDetails = configDetails;
                        otpEmailLabelTxtView.setText(configDetails.getName());
                        break;

                    case LOGIN_PASSWORD:
                        isPwdLoginEnabled = true;
                        if (configDetails.isPrimary()) {
                            primaryLoginView = LOGIN_PASSWORD;
                        }
                        passwordConfigDetails = configDetails;
                        pwdLableTxtView.setText(configDetails.getName());
                        // Both reset options are read from the password config, and each is false
                        // when getConfigDetails() is null.
                        isResetPwdMobile = configDetails.getConfigDetails() != null && configDetails.getConfigDetails().isResetPasswordMobile();
                        isResetPwdEmail = configDetails.getConfigDetails() != null && configDetails.getConfigDetails().isResetPasswordEmail();

                        // The custom labels replace the default hints set in inflateViews only
                        // when they are non-empty.
                        if ((passwordConfigDetails.getConfigDetails() != null && !CommonUtils.checkIsEmpty(passwordConfigDetails.getConfigDetails().getPrimaryLabel()))) {
                            userNameInputLayout.setHint(passwordConfigDetails.getConfigDetails().getPrimaryLabel());
                        }
                        if ((passwordConfigDetails.getConfigDetails() != null && !CommonUtils.checkIsEmpty(passwordConfigDetails.getConfigDetails().getPasswordLabel()))) {
                            pwdInputLayout.setHint(passwordConfigDetails.getConfigDetails().getPasswordLabel());
                        }
                        break;
                }
            }
            Log.i(TAG, "initialiseLoginViews: otp email login enabled >> " + isOTPEmailLoginEnabled + " , sms login enabled >> " + isOTPSMSLoginEnabled + " , password login >> " + isPwdLoginEnabled + " , saml login enabled >> " + isSAMLLoginEnabled + " , isPrimaryLoginView >> " + primaryLoginView + " , isResetPwdEmail >> " + isResetPwdEmail + " , isResetPwdMobile >> " + isResetPwdMobile);
            // The forgot-password link appears only when the password config allows a reset by
            // mobile or by email.
            forgotPwdTxtView.setVisibility(isResetPwdMobile || isResetPwdEmail ? View.VISIBLE : View.GONE);
            if (CommonUtils.checkIsEmpty(primaryLoginView)) {
                Log.i(TAG, "initialiseLoginViews: primary login view is empty : size >> " + configDetailsList.size());
                // When no config is primary and there is exactly one, that config decides the
                // form; an unknown type hides the whole login area.
                if (configDetailsList.size() == 1) {
                    switch (configDetailsList.get(0).getType()) {
                        case LOGIN_PASSWORD:
                            Log.i(TAG, "initialiseLoginViews: index '0' value is password login view..");
                            callPasswordLoginView();
                            break;

                        // A lone SAML config is taken straight from configDetailsList, marked
                        // primary so its name line shows, and placed in the input area, while the
                        // alternatives list is hidden.
                        case LOGIN_SAML_LINK:
                            Log.i(TAG, "initialiseLoginViews: index '0' value is SAML login view..");
                            samlLoginLayout.setVisibility(View.GONE);
                            inputSamlLoginLayout.setVisibility(View.VISIBLE);
                            inputSamlLoginViewsLayout.removeAllViews();
                            LoginConfigDetails configDetails = new LoginConfigDetails();
                            configDetails = configDetailsList.get(0);
                            configDetails.setPrimary(true);
                            inputSamlLoginViewsLayout.addView(getLoginConfigViews(configDetails));
                            if (isOTPEmailLoginEnabled || isOTPSMSLoginEnabled || isPwdLoginEnabled) {
                                loginOptionsLayout.setVisibility(View.VISIBLE);
                                orOptionsLayout.setVisibility(View.VISIBLE);
                                if (isOTPSMSLoginEnabled) {
                                    otpSMSOptionsLayout.setVisibility(View.VISIBLE);
                                }
                                if (isPwdLoginEnabled) {
                                    pwdOptionsLayout.setVisibility(View.VISIBLE);
                                }
                                if (isOTPEmailLoginEnabled) {
                                    otpEmailOptionsLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                orOptionsLayout.setVisibility(View.GONE);
                                loginOptionsLayout.setVisibility(View.GONE);
                            }
                            break;

                        case LOGIN_OTP_SMS:
                            Log.i(TAG, "initialiseLoginViews: index '0' value is OTP SMS login view");
                            callOTPLoginView(LOGIN_OTP_SMS);
                            break;

                        case LOGIN_OTP_EMAIL:
                            Log.i(TAG, "initialiseLoginViews: index '0' value is OTP Email login view");
                            callOTPLoginView(LOGIN_OTP_EMAIL);
                            break;

                        default:
                            overAllLoginLayout.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    // the first config of a known type decides the login view
                    for (LoginConfigDetails configDetails : configDetailsList) {
                        switch (configDetails.getType()) {
                            case LOGIN_PASSWORD:
                                Log.i(TAG, "initialiseLoginViews: index '0' value is password login view..");
                                callPasswordLoginView();
                                return;

                            // For SAML, the first stored entry becomes the primary row in the
                            // input area, and the others fill the alternatives list, which is
                            // emptied once before the second entry is added. For example, stored
                            // entries A, B and C put A in the input area and B then C below it. If
                            // none passed validation, no SAML row is built here.
                            case LOGIN_SAML_LINK:
                                Log.i(TAG, "initialiseLoginViews: index '0' value is SAML login view..");
                                if (samlConfigDetailsList.size() == 1) {
                                    inputSamlLoginLayout.setVisibility(View.VISIBLE);
                                    samlLoginLayout.setVisibility(View.GONE);
                                    inputSamlLoginViewsLayout.removeAllViews();
                                    LoginConfigDetails samlConfigDetails = new LoginConfigDetails();
                                    samlConfigDetails = samlConfigDetailsList.get(0);
                                    samlConfigDetails.setPrimary(true);
                                    inputSamlLoginViewsLayout.addView(getLoginConfigViews(samlConfigDetails));
                                } else {
                                    int index = 1;
                                    for (LoginConfigDetails samlConfigDetails : samlConfigDetailsList) {
                                        if (index == 1) {
                                            inputSamlLoginLayout.setVisibility(View.VISIBLE);
                                            samlLoginLayout.setVisibility(View.GONE);
                                            inputSamlLoginViewsLayout.removeAllViews();
                                            samlConfigDetails.setPrimary(true);
                                            inputSamlLoginViewsLayout.addView(getLoginConfigViews(samlConfigDetails));
                                        } else {
                                            samlLoginLayout.setVisibility(View.VISIBLE);
                                            if (index == 2) {
                                                samlLoginViewsLayout.removeAllViews();
                                            }
                                            samlLoginViewsLayout.addView(getLoginConfigViews(samlConfigDetails));
                                        }
                                        Log.i(TAG, "initialiseLoginViews: index value : " + index);
                                        index++;
                                        Log.i(TAG, "initialiseLoginViews: index value after ++ : " + index);
                                    }
                                }
                                // Here isSubSAMLLoginEnabled also opens the options row, so extra
                                // SAML entries stay reachable even when no other method is
                                // enabled.
                                if (isOTPEmailLoginEnabled || isOTPSMSLoginEnabled || isPwdLoginEnabled || isSubSAMLLoginEnabled) {
                                    loginOptionsLayout.setVisibility(View.VISIBLE);
                                    orOptionsLayout.setVisibility(View.VISIBLE);
                                    if (isOTPSMSLoginEnabled) {
                                        otpSMSOptionsLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (isPwdLoginEnabled) {
                                        pwdOptionsLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (isOTPEmailLoginEnabled) {
                                        otpEmailOptionsLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    orOptionsLayout.setVisibility(View.GONE);
                                    loginOptionsLayout.setVisibility(View.GONE);
                                }
                                return;

                            case LOGIN_OTP_SMS:
                                Log.i(TAG, "initialiseLoginViews: index '0' value is OTP SMS login view");
                                callOTPLoginView(LOGIN_OTP_SMS);
                                return;

                            case LOGIN_OTP_EMAIL:
                                Log.i(TAG, "initialiseLoginViews: index '0' value is OTP Email login view");
                                callOTPLoginView(LOGIN_OTP_EMAIL);
                                return;
                        }
                    }
                }
            } else {
                Log.i(TAG, "initialiseLoginViews: primary login view is not empty : primaryView >> " + primaryLoginView);
                // When a primary exists, a password or OTP primary opens its form. A SAML primary
                // already has its row in the input area from the loop, so only the alternatives
                // are set up here.
                switch (primaryLoginView) {
                    case LOGIN_PASSWORD:
                        Log.i(TAG, "initialiseLoginViews: primary view is login via password..");
                        callPasswordLoginView();
                        break;

                    case LOGIN_SAML_LINK:
                        Log.i(TAG, "initialiseLoginViews: primary view is login via saml link..");
                        if (isOTPEmailLoginEnabled || isOTPSMSLoginEnabled || isPwdLoginEnabled || isSubSAMLLoginEnabled) {
                            loginOptionsLayout.setVisibility(View.VISIBLE);
                            orOptionsLayout.setVisibility(View.VISIBLE);
                            if (isOTPSMSLoginEnabled) {
                                otpSMSOptionsLayout.setVisibility(View.VISIBLE);
                            }
                            if (isPwdLoginEnabled) {
                                pwdOptionsLayout.setVisibility(View.VISIBLE);
                            }
                            if (isOTPEmailLoginEnabled) {
                                otpEmailOptionsLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            orOptionsLayout.setVisibility(View.GONE);
                            loginOptionsLayout.setVisibility(View.GONE);
                        }
                        break;

                    case LOGIN_OTP_EMAIL:
                        Log.i(TAG, "initialiseLoginViews: primary view is login via otp email..");
                        callOTPLoginView(LOGIN_OTP_EMAIL);
                        break;

                    case LOGIN_OTP_SMS:
                        Log.i(TAG, "initialiseLoginViews: primary view is login via otp sms..");
                        callOTPLoginView(LOGIN_OTP_SMS);
                        break;
                }
            }
        } else {
            // Without any config the login area is hidden, but the scroll view, ticket link, help
            // section and divider are shown, which also undoes what retryView hid.
            Log.i(TAG, "initialiseLoginViews: config list is null..");
            scrollView.setVisibility(View.VISIBLE);
            overAllLoginLayout.setVisibility(View.GONE);
            submitTktTxtView.setVisibility(View.VISIBLE);
            kbLayout.setVisibility(View.VISIBLE);
            bottonDividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * To validate the entered email address
     *
     * @param target user email address text
     * @return true/false
     */

    private boolean isValidEmail(final CharSequence target) {
        if (passwordConfigDetails != null && passwordConfigDetails.getConfigDetails() != null && !CommonUtils.checkIsEmpty(passwordConfigDetails.getConfigDetails().getPrimaryRegex())) {
            return !(target == null || !target.toString().matches(passwordConfigDetails.getConfigDetails().getPrimaryRegex()));
        } else {
            return !(target == null || !Patterns.EMAIL_ADDRESS.matcher(target).matches());
        }
    }


    /**
     * To display anonymous ticket creation view
     *
     * @param view SCM ticket Submit
     */

    private void onSubmitTicketClicked(View view) {
        // With the service-request feature enabled, a choice dialog is shown. Otherwise, including
        // when the features never loaded, CreateAnonymsTktActivity opens directly with
        // is_logged_anonymous_tkt false and roleId 0.
        if (featuresDetails != null && featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
            Log.i(TAG, "inflateViews: scm feature is enabled..");
            SubmitTktOptionDialogView submitTktOptionDialogView = new SubmitTktOptionDialogView();
            submitTktOptionDialogView.show(getSupportFragmentManager(), TAG);
        } else {
            Bundle data = new Bundle();
            data.putBoolean("is_logged_anonymous_tkt", false);
            data.putInt("roleId", 0);
            Intent intent = new Intent(context, CreateAnonymsTktActivity.class);
            intent.putExtra("bundle", data);
            startActivityForResult(intent, 4001);
        }
    }

    /**
     * To display OTP via email views
     *
     * @param view OTP Via Email click view
     */

    private void onOtpEmailOptionsClicked(View view) {
        // The container, label and icon of the email option all open the email OTP form.
        callOTPLoginView(LOGIN_OTP_EMAIL);
    }

    /**
     * To display OTP via email views
     *
     * @param view OTP Via Email label view
     */

    private void onOtpEmailLabelClicked(View view) {
        callOTPLoginView(LOGIN_OTP_EMAIL);
    }

    /**
     * To display OTP via email views
     *
     * @param view OTP Via Email icon
     */

    private void onOtpEmailIconClicked(View view) {
        callOTPLoginView(LOGIN_OTP_EMAIL);
    }

    /**
     * To display OTP via sms views
     *
     * @param view OTP Via SMS Click View
     */

    private void onOtpSmsOptionsClicked(View view) {
        // The container of the SMS option shares this path with the SMS label and icon handlers.
        callOTPLoginView(LOGIN_OTP_SMS);
    }

    /**
     * To hide the retry view and reload all data
     *
     * @param view retry clicked view
     */

    private void onRetryClicked(View view) {
        // Hides the retry panel and restarts the whole chain from the feature details, so the
        // login config, theme and logo are all fetched again in turn.
        retryView.setVisibility(View.GONE);
        fetchFeatureDetails();
    }

    /**
     * To store the logged in user details and finish with the authentication result
     */

    private void finishWithLoginSuccess(final String username, final String userPassword) {
        Log.i(TAG, "onSuccess: Login SuccessFully");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor spe = sharedPreferences.edit();
        // A copy is made because the Set returned by getStringSet must not be modified. It is
        // written back only when the username is new, but apply() runs either way.
        Set<String> userNames = new HashSet<>(sharedPreferences.getStringSet(USER_NAME_KEY, new HashSet<String>()));
        if (!userNames.contains(username)) {
            Log.i(TAG, "onSuccess: Shared preference");
            userNames.add(username);
            spe.putStringSet(USER_NAME_KEY, userNames);
        }
        spe.apply();
        // Resets the stored bucket ticket count to 0 and removes any saved entry under "<username>
        // userPassword" before returning 5004 to the caller.
        com.beldabex.android.core.util.CommonUtils.setBeldabexBucketTicketCount(0, context);
        com.beldabex.android.core.util.CommonUtils.getSharedPreferencesEditor(context).remove(username + " userPassword").apply();
        setResult(5004);
        finish();
        Log.i(TAG, "optionViewer: OptionViewer Called...");
    }

    /**
     * To Request the OTP Authentication
     * to server using username/mobile/emailId
     *
     * @param otpType otp type
     * @param otpId   otp type id , email type : email id , sms type : mobile number
     */

    private void requestOTPDetails(final String otpType, final String otpId) {
        Log.i(TAG, "requestOTPDetails: method called : otpType >> " + otpType + " , otpId >> " + otpId);

        // Sends the channel type and the recipient to the auth service. On success, a verification
        // dialog takes over.
        progressBar.setVisibility(View.VISIBLE);

        OTPRequestDetails otpRequestDetails = new OTPRequestDetails();
        otpRequestDetails.setOtpType(otpType);
        otpRequestDetails.setRecipient(otpId);
        BeldabexCore.getInstance().getAuthService().requestAuthOTPDetails(context, otpRequestDetails, new Callback<OTPResponseDetails>() {
            @Override
            public void onSuccess(Result<OTPResponseDetails> result) {
                progressBar.setVisibility(View.GONE);
                if (result != null && result.data != null) {
                    otpLoginWrapper.clearFocus();
                    hideKeyboard();
                    otpResponseDetails = new OTPResponseDetails();
                    otpResponseDetails = result.data;
                    // RequestOTPDialogView receives this activity in two argument positions,
                    // together with the channel, the typed recipient, the otp id from the server
                    // response and both OTP configs.
                    RequestOTPDialogView requestOTPDialogView = new RequestOTPDialogView(context, otpType, otpId, result.data.getOtpId(), otpSmsConfigDetails, otpEmailConfigDetails, context);
                    requestOTPDialogView.show(getSupportFragmentManager(), TAG);
                    Log.i(TAG, "onSuccess: otp response details is not empty >> " + result.data.toString());
                } else {
                    Log.i(TAG, "onSuccess: otp response details is empty , server not response..");
                    CommonUtils.displayDialog("OTP sending failed , Remote connection timeout", context);
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                if (exception.getErrorCode() == 497) {
                    setResult(exception.getErrorCode());
                    finish();
                } else {
                    Log.e(TAG, "onFailed: otp response fetch failed : errorMsg >> " + exception.getMessage() + " , errorCode >> " + exception.getErrorCode());
                    // The generic unauthorized message is replaced by the channel's configured
                    // error text, or by "Invalid Email Id" or "Invalid Mobile number" when none is
                    // set; other messages pass through unchanged. In every case handleErrResponse
                    // gets otpType as the login type.
                    if (!CommonUtils.checkIsEmpty(exception.getMessage()) && exception.getMessage().equals("Unauthorized Access! Please check login credentials and try again!")) {
                        if (otpType.equals(LOGIN_OTP_EMAIL)) {
                            if (otpEmailConfigDetails != null && otpEmailConfigDetails.getConfigDetails() != null && !CommonUtils.checkIsEmpty(otpEmailConfigDetails.getConfigDetails().getPrimaryErrorMsg())) {
                                handleErrResponse(exception.getErrorCode(), otpEmailConfigDetails.getConfigDetails().getPrimaryErrorMsg(), otpType);
                            } else {
                                handleErrResponse(exception.getErrorCode(), "Invalid Email Id", otpType);
                            }
                        } else if (otpType.equals(LOGIN_OTP_SMS)) {
                            if (otpSmsConfigDetails != null && otpSmsConfigDetails.getConfigDetails() != null && !CommonUtils.checkIsEmpty(otpSmsConfigDetails.getConfigDetails().getPrimaryErrorMsg())) {
                                handleErrResponse(exception.getErrorCode(), otpSmsConfigDetails.getConfigDetails().getPrimaryErrorMsg(), otpType);
                            } else {
                                handleErrResponse(exception.getErrorCode(), "Invalid Mobile number", otpType);
                            }
                        } else {
                            handleErrResponse(exception.getErrorCode(), exception.getMessage() + " Details", otpType);
                        }
                    } else {
                        handleErrResponse(exception.getErrorCode(), exception.getMessage(), otpType);
                    }
                }
            }
        });
    }

    /**
     * To handle the retry view
     */

    private void retryView() {
        // Hides the form and the footer and shows the retry panel. Touch is re-enabled so the
        // retry button can be tapped, and the listener is set again on each call, replacing the
        // previous one.
        retryView.setVisibility(View.VISIBLE);
        submitTktTxtView.setVisibility(View.GONE);
        kbLayout.setVisibility(View.GONE);
        bottonDividerView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        CommonUtils.enableTouch(context);
        retryButton.setOnClickListener(v -> onRetryClicked(v));
    }


    /**
     * Scales the logo against a box of display width / 2.4 by display height / 4.8, keeping the
     * aspect ratio: landscape images take the box width and portrait images the box height. On a
     * 1080x1920 display the box is 450x400: a 900x300 image has ratio 2.0 and becomes 450x150, a
     * 300x800 image becomes 150x400, and a square one becomes 400x400. Small images are enlarged
     * the same way.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int deviceWidth = (int) ((CommonUtils.getDisplayMetrics(context).widthPixels) / (2.4));
        int deviceHeight = (int) ((CommonUtils.getDisplayMetrics(context).heightPixels) / (4.8));

        Log.i(TAG, "Bitmap : width and height are " + bitmapWidth + "--" + bitmapHeight);
        Log.i(TAG, "Device : width and height are " + deviceWidth + "--" + deviceHeight);
        // The sides are compared strictly, so an image with equal sides takes the square branch.
        if (bitmapWidth > bitmapHeight) {            //Handle Landscape image
            Log.i(TAG, "scaleBitmap: this is landscape image..");
            float ratio = (float) bitmapWidth / deviceWidth;
            deviceHeight = (int) (bitmapHeight / ratio);
        } else if (bitmapHeight > bitmapWidth) {    //Handle Portrait image
            Log.i(TAG, "scaleBitmap: this is portrait image..");
            float ratio = (float) bitmapHeight / deviceHeight;
            deviceWidth = (int) (bitmapWidth / ratio);
        } else {                                    //Handle Square image
            Log.i(TAG, "scaleBitmap: this is square image..");
            deviceWidth = Math.min(deviceWidth, deviceHeight);
            deviceHeight = deviceWidth;
        }

        Log.i(TAG, "after scaling width and height are " + deviceWidth + "--" + deviceHeight);

        bitmap = Bitmap.createScaledBitmap(bitmap, deviceWidth, deviceHeight, true);
        return bitmap;
    }

    /**
     * To display alert dialog
     *
     * @param title   alert title
     * @param message alert description
     * @param type    alert type to handle the  resend
     */

    private void showAlertDialog(String title, String message, String type) {
        Log.i(TAG, "showAlertDialog: title= " + title + ", message= " + message + ", type= " + type);
        // YES dispatches on type: the three RESEND_* values go to resendEmail, "Reset Password"
        // goes to forgotPassword, and anything else is only logged. NO just dismisses the dialog.
        final Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case RESEND_EMAIL:
                            case RESEND_MOBILE:
                            case RESEND_IDENTIFIER:
                                resendEmail(type);
                                break;

                            case "Reset Password":
                                forgotPassword(type);

                                break;
                            default:
                                Log.i(TAG, "onClick: invalid type :" + type);
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * To validate the user input Mobile number / Email Id
     */

    private void validateUserIdInputText() {
        Log.i(TAG, "validateUserIdInputText: method called..");
        String otpType = "";
        // Only LOGIN_OTP_SMS selects the mobile path; any other value of primaryLoginView is
        // validated as an email.
        if (primaryLoginView.equals(LOGIN_OTP_SMS)) {
            Log.i(TAG, "validateUserIdInputText: otp sms login enabled..");
            // With a configured regex, the number must be non-empty, contain no special characters
            // as judged by CommonUtils.isContainsSpecialCharacter, and match the regex in full.
            // Each failure shows the config's primaryErrorMsg as a toast.
            if (otpSmsConfigDetails.getConfigDetails() != null && !CommonUtils.checkIsEmpty(otpSmsConfigDetails.getConfigDetails().getPrimaryRegex())) {
                otpType = LOGIN_OTP_SMS;
                if (otpLoginWrapper.getText() != null && !CommonUtils.checkIsEmpty(otpLoginWrapper.getText().toString())) {
                    Log.i(TAG, "validateUserIdInputText: phoneNumber is not empty..");
                    if (CommonUtils.isContainsSpecialCharacter(otpLoginWrapper.getText().toString())) {
                        Log.i(TAG, "validateUserIdInputText: its contains special characters and its not valid phoneNumber : errorMsg >> " + otpSmsConfigDetails.getConfigDetails().getPrimaryErrorMsg());
                        CommonUtils.showToast(otpSmsConfigDetails.getConfigDetails().getPrimaryErrorMsg(), context);
                    } else {
                        if (otpLoginWrapper.getText().toString().matches(otpSmsConfigDetails.getConfigDetails().getPrimaryRegex())) {
                            Log.i(TAG, "validateUserIdInputText: phoneNumber is valid");
                            CommonUtils.hideKeyboard(otpLoginWrapper, context);
                            requestOTPDetails(otpType, otpLoginWrapper.getText().toString());
                        } else {
                            Log.i(TAG, "validateUserIdInputText: mobileNumber is not valid");
                            CommonUtils.showToast(otpSmsConfigDetails.getConfigDetails().getPrimaryErrorMsg(), context);
                        }
                    }
                } else {
                    Log.i(TAG, "validateUserIdInputText: mobileNumber is empty..");
                    CommonUtils.showToast(otpSmsConfigDetails.getConfigDetails().getPrimaryErrorMsg(), context);
                }
            } else {
                // Without a regex, the check falls back to CommonUtils.isValidMobileNumber, with a
                // fixed English message on failure.
                otpType = LOGIN_OTP_SMS;
                if (CommonUtils.isValidMobileNumber(otpLoginWrapper.getText().toString())) {
                    Log.i(TAG, "validateUserIdInputText: config details is null..");
                    CommonUtils.hideKeyboard(otpLoginWrapper, context);
                    requestOTPDetails(otpType, otpLoginWrapper.getText().toString());
                } else {
                    Log.i(TAG, "validateUserIdInputText: config details null / is not valid email Id..");
                    CommonUtils.showToast("Please enter valid mobile number", context);
                }
            }
        } else {
            Log.i(TAG, "validateUserIdInputText: otp email login enabled..");
            // For email with a regex, the text must be non-empty and match the regex in full;
            // unlike the SMS path, there is no special-character check.
            if (otpEmailConfigDetails.getConfigDetails() != null && !CommonUtils.checkIsEmpty(otpEmailConfigDetails.getConfigDetails().getPrimaryRegex())) {
                otpType = LOGIN_OTP_EMAIL;
                if (otpLoginWrapper.getText() != null && !CommonUtils.checkIsEmpty(otpLoginWrapper.getText().toString())) {
                    Log.i(TAG, "validateUserIdInputText: emailId is not empty..");
                    if (otpLoginWrapper.getText().toString().matches(otpEmailConfigDetails.getConfigDetails().getPrimaryRegex())) {
                        Log.i(TAG, "validateUserIdInputText: emailId is valid");
                        CommonUtils.hideKeyboard(otpLoginWrapper, context);
                        requestOTPDetails(otpType, otpLoginWrapper.getText().toString());
                    } else {
                        Log.i(TAG, "validateUserIdInputText: emailId is not valid");
                        CommonUtils.showToast(otpEmailConfigDetails.getConfigDetails().getPrimaryErrorMsg(), context);
                    }
                } else {
                    Log.i(TAG, "validateUserIdInputText: emailId is empty..");
                    CommonUtils.showToast(otpEmailConfigDetails.getConfigDetails().getPrimaryErrorMsg(), context);
                }
            } else {
                // Without a regex, CommonUtils.isValidEmail decides, and a fixed English message
                // is shown on failure.
                otpType = LOGIN_OTP_EMAIL;
                if (CommonUtils.isValidEmail(otpLoginWrapper.getText().toString())) {
                    Log.i(TAG, "validateUserIdInputText: config details is null..");
                    CommonUtils.hideKeyboard(otpLoginWrapper, context);
                    requestOTPDetails(otpType, otpLoginWrapper.getText().toString());
                } else {
                    Log.i(TAG, "validateUserIdInputText: config details null / is not valid email Id..");
                    CommonUtils.showToast("Please enter valid emailId", context);
                }
            }
        }
    }


    /**
     * Method to do authentication
     *
     * @param username User's email
     * @param password User's password
     * @throws BeldabexException returns exceptions
     */

    public void doLogin(String username, String password) throws BeldabexException {

        Log.d(TAG, "doLogin: UserName : " + username);

        // Validates before any request: the username must pass isValidEmail, then the password
        // must be non-empty. The error dialogs join the config's primaryErrorMsg with the matching
        // label, so "Invalid" and "Email" give "Invalid Email"; otherwise INVALID_USERNAME or
        // INVALID_PASSWORD is shown.
        if (!isValidEmail(username)) {
            if (passwordConfigDetails != null && passwordConfigDetails.getConfigDetails() != null
                    && !CommonUtils.checkIsEmpty(passwordConfigDetails.getConfigDetails().getPrimaryLabel())
                    && !CommonUtils.checkIsEmpty(passwordConfigDetails.getConfigDetails().getPrimaryErrorMsg())) {
                CommonUtils.displayDialog(passwordConfigDetails.getConfigDetails().getPrimaryErrorMsg() + " " + passwordConfigDetails.getConfigDetails().getPrimaryLabel(), context);
            } else {
                CommonUtils.displayDialog(INVALID_USERNAME, context);
            }

        } else if (CommonUtils.checkIsEmpty(password)) {

            if (passwordConfigDetails != null && passwordConfigDetails.getConfigDetails() != null
                    && !CommonUtils.checkIsEmpty(passwordConfigDetails.getConfigDetails().getPasswordLabel())
                    && !CommonUtils.checkIsEmpty(passwordConfigDetails.getConfigDetails().getPrimaryErrorMsg())) {
                CommonUtils.displayDialog(passwordConfigDetails.getConfigDetails().getPrimaryErrorMsg() + " " + passwordConfigDetails.getConfigDetails().getPasswordLabel(), context);
            } else {
                CommonUtils.displayDialog(INVALID_PASSWORD, context);
            }
        } else {
            // Only this branch returns early. Its callbacks restore the buttons, while both
            // validation failures fall through to the re-enable block at the end.
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getAuthService().authenticate(context, username, password, new Callback<Boolean>() {
                @Override
                public void onSuccess(Result<Boolean> result) {
                    progressBar.setVisibility(View.GONE);
                    userLoginBtn.setEnabled(true);
                    userLoginBtn.setClickable(true);
                    requestOTPBtn.setClickable(true);
                    requestOTPBtn.setEnabled(true);
                    CommonUtils.enableTouch(context);

                    // The Boolean inside the result is not read: any non-null Result leads to
                    // finishWithLoginSuccess, which remembers the username and closes with 5004.
                    if (result != null) {
                        finishWithLoginSuccess(username, password);
                    } else {
                        Log.i(TAG, "onSuccess:login failed , server response in null");
                        // A null result sets 5005 but keeps the screen open so the user can try
                        // again.
                        setResult(5005);
                        CommonUtils.displayDialog("Login Failed...Remote connection timeout", context);
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    CommonUtils.enableTouch(context);
                    userLoginBtn.setEnabled(true);
                    userLoginBtn.setClickable(true);
                    requestOTPBtn.setClickable(true);
                    requestOTPBtn.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    // Result 497 is forwarded and the activity finishes. Any other failure sets
                    // 5005 first; a later back press replaces it with 5006.
                    if (exception.getErrorCode() == 497) {
                        context.setResult(exception.getErrorCode());
                        context.finish();
                    } else {
                        setResult(5005);
                        Log.e(TAG, "onFailed: Error Occurred : Error Message >> " + exception.getMessage() + " , ErrorCode >> " + exception.getErrorCode());
                        // The server's generic unauthorized message is rebuilt from the password
                        // config. For example, primaryErrorMsg "Invalid", primaryLabel "Username"
                        // and passwordLabel "PIN" give "Invalid Username and PIN". Without both
                        // labels the text ends in " Username / Email Id and Password", and without
                        // an error message a fixed sentence is used.
                        if (!CommonUtils.checkIsEmpty(exception.getMessage()) && exception.getMessage().equals("Unauthorized Access! Please check login credentials and try again!")) {
                            if (passwordConfigDetails != null && passwordConfigDetails.getConfigDetails() != null && !CommonUtils.checkIsEmpty(passwordConfigDetails.getConfigDetails().getPrimaryErrorMsg())) {
                                if (!CommonUtils.checkIsEmpty(passwordConfigDetails.getConfigDetails().getPrimaryLabel()) && !CommonUtils.checkIsEmpty(passwordConfigDetails.getConfigDetails().getPasswordLabel())) {
                                    handleErrResponse(exception.getErrorCode(), passwordConfigDetails.getConfigDetails().getPrimaryErrorMsg() + " " + passwordConfigDetails.getConfigDetails().getPrimaryLabel() + " and " + passwordConfigDetails.getConfigDetails().getPasswordLabel(), LOGIN_PASSWORD);
                                } else {
                                    handleErrResponse(exception.getErrorCode(), passwordConfigDetails.getConfigDetails().getPrimaryErrorMsg() + " Username / Email Id and Password", LOGIN_PASSWORD);
                                }
                            } else {
                                handleErrResponse(exception.getErrorCode(), "Please enter a valid EmailId / Username and Password", LOGIN_PASSWORD);
                            }
                        } else {
                            handleErrResponse(exception.getErrorCode(), exception.getMessage(), LOGIN_PASSWORD);
                        }
                    }
                }
            });
            return;
        }
        // Within this method, only a validation failure reaches this point, and it undoes the
        // disable done in onLoginClicked.
        userLoginBtn.setEnabled(true);
        userLoginBtn.setClickable(true);
        requestOTPBtn.setClickable(true);
        requestOTPBtn.setEnabled(true);
    }

    /**
     * Method to reset and create new password
     *
     * @param forgotFlag password request type
     */

    public void forgotPassword(final String forgotFlag) {
        // "Reset Password" always opens the fragment with that flag. Other flags depend on the
        // password config: with both reset options the flag passes unchanged, with only mobile it
        // becomes "Forgot Password Mobile", with only email "Forgot Password Email", and with
        // neither nothing is shown.
        DialogFragment fragment = null;
        if (forgotFlag.equals("Reset Password")) {
            fragment = new ForgotPasswordFragment(context, forgotFlag, context);
        } else if (isResetPwdEmail && isResetPwdMobile) {
            fragment = new ForgotPasswordFragment(context, forgotFlag, context);
        } else if (isResetPwdMobile) {
            fragment = new ForgotPasswordFragment(context, "Forgot Password Mobile", context);
        } else if (isResetPwdEmail) {
            fragment = new ForgotPasswordFragment(context, "Forgot Password Email", context);
        }

        if (fragment != null) {
            fragment.show(getSupportFragmentManager(), TAG);
        }
    }


    /**
     * Method to fetch tenant image logo.
     *
     * @param tenantUrl Tenant Url
     * @param context   Current Activity
     * @param filePath  File Path
     */
    public void getTenantImage(final String tenantUrl, final Activity context, final String filePath) throws BeldabexException {

        Log.i(TAG, "getUserImage: Fetch user profile" + tenantUrl + filePath);
        progressBar.setVisibility(View.VISIBLE);

        // The context parameter shadows the activity's field, so the callbacks write
        // LoginActivity.this.context where they mean the field, while the request itself uses the
        // argument.
        BeldabexCore.getInstance().getUserProfileService().fetchTenantImage(context, tenantUrl, filePath, new Callback<ResponseBody>() {
            @Override
            public void onSuccess(Result<ResponseBody> result) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(LoginActivity.this.context);
                userLoginBtn.setEnabled(true);
                userLoginBtn.setClickable(true);
                requestOTPBtn.setClickable(true);
                requestOTPBtn.setEnabled(true);
                Log.i(TAG, "onSuccess: getImageProfile");
                Bitmap bitmap = null;
                if (result != null && result.data != null) {
                    // The stream is decoded in full and then the body is closed.
                    // BitmapFactory.decodeStream returns null for data it cannot decode; that
                    // leads to the toast below, and the logo layout is not made visible.
                    bitmap = BitmapFactory.decodeStream(result.data.byteStream());
                    result.data.close();
                }
                if (bitmap != null) {
                    Log.i(TAG, "onSuccess: Is Not Null");
                    tenantLogoLayout.setVisibility(View.VISIBLE);
                    // The decoded bitmap is passed through scaleBitmap before it is shown, so the
                    // logo is sized against the display rather than shown at its natural size.
                    tenantLogoImgView.setImageBitmap(scaleBitmap(bitmap));
                } else {
                    CommonUtils.showToast("Tenant logo fetch failed, connection timeout", LoginActivity.this.context);
                    Log.i(TAG, "onSuccess: Tenant Logo is Empty");
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                userLoginBtn.setEnabled(true);
                userLoginBtn.setClickable(true);
                requestOTPBtn.setClickable(true);
                requestOTPBtn.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(LoginActivity.this.context);
                if (exception.getErrorCode() == 497) {
                    Log.e(TAG, "onFailed: exception : " + exception.getMessage() + " , errorCode : " + exception.getErrorCode());
                    setResult(exception.getErrorCode());
                    finish();
                } else {
                    Log.e(TAG, "onFailed: Error Occurred" + exception.getMessage());
                    CommonUtils.displayDialog(exception.getMessage(), LoginActivity.this.context);
                    retryView();
                }
            }
        });
    }


    /**
     * Overridden Methods
     */

    /**
     * To receive activity result
     *
     * @param requestCode request Code
     * @param resultCode  result code
     * @param data        result intent data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode only; requestCode is logged, and every launch here uses 4001.
        // Codes 497 and RESULTCODE_PASSWORD_RESET_SUCCESSFULLY fall through to inflateViews at the
        // end, which rebuilds the screen and refetches everything; every other branch returns.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);
        // 497 is recorded as this activity's result, but the screen stays open and reloads.
        if (resultCode == 497) {
            context.setResult(497);
            Log.e(TAG, "onActivityResult: reLogin Process Needed , AuthToken Time Expired");
        } else if (resultCode == CommonCodes.RESULTCODE_PASSWORD_RESET_SUCCESSFULLY) {
            Log.i(TAG, "onActivityResult: password reset successfully");
        } else if (resultCode == 5004) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("ADFS_Authentication_Code", data.getStringExtra("ADFS_Authentication_Code"));
                setResult(resultCode, intent);
            } else {
                setResult(resultCode);
            }
            finish();
            return;
        } else if (resultCode == CommonCodes.ERRORCODE_AUTH_ACCOUNT_BLOCKED) {
            showAlertDialog("Sorry !! Your Account has been blocked", "Please Reset your password", "Reset Password");
            return;
        } else if (resultCode == CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED) {
            // Uses the same mapping as the not-verified case in handleErrResponse, but the codes
            // come in the "Resend Email Type" extra, and the generic message chooses its channel
            // from primaryLoginView instead of a loginType argument. The alert texts for "1" and
            // "2" are shorter here.
            if (data != null && !CommonUtils.checkIsEmpty(data.getStringExtra("Resend Email Type"))) {
                Log.i(TAG, "onActivityResult: resend email type is not empty >> " + data.getStringExtra("Resend Email Type"));
                if (data.getStringExtra("Resend Email Type").equals("1")) {
                    showAlertDialog("Email not verified!", "Resend Email", RESEND_EMAIL);
                } else if (data.getStringExtra("Resend Email Type").equals("2")) {
                    showAlertDialog("Mobile number not verified!", "Resend OTP on SMS", RESEND_MOBILE);
                } else if (data.getStringExtra("Resend Email Type").equals("3")) {
                    showAlertDialog("EmailId / Mobile number not verified!", "Resend Verification Link/OTP on mailbox/SMS", RESEND_IDENTIFIER);
                } else if (data.getStringExtra("Resend Email Type").equals("Email not verified! Resend Email")) {
                    if (!primaryLoginView.equals(LOGIN_OTP_SMS)) {
                        showAlertDialog("Email not verified!", "Resend Email Verification Link on mailbox", RESEND_EMAIL);
                    } else {
                        showAlertDialog("Mobile number not verified!", "Resend Verification OTP on SMS", RESEND_MOBILE);
                    }
                } else {
                    CommonUtils.displayDialog(data.getStringExtra("Resend Email Type"), context);
                }
            } else {
                CommonUtils.displayDialog("Account not verified , please contact your administrator", context);
            }
            return;
        } else if (resultCode == 5007) {
            Log.i(TAG, "onActivityResult: resend email successfully..");
            if (data != null && !CommonUtils.checkIsEmpty(data.getStringExtra("otp_key")) && !CommonUtils.checkIsEmpty(data.getStringExtra("otp_request_value"))) {
                Log.i(TAG, "onActivityResult: otp key value is not empty : otpKey >> " + data.getStringExtra("otp_key") + " , otpRequestValue >> " + data.getStringExtra("otp_request_value"));
                otpLoginWrapper.clearFocus();
                usernameWrapper.clearFocus();
                passwordWrapper.clearFocus();
                hideKeyboard();
                RequestOTPDialogView requestOTPDialogView = new RequestOTPDialogView(context, VERIFY_OTP_MOBILE, data.getStringExtra("otp_request_value"), data.getStringExtra("otp_key"), null, null, context);
                requestOTPDialogView.show(getSupportFragmentManager(), TAG);
            }
            return;
        } else {
            return;
        }
        inflateViews();
    }

    /**
     * Overridden Methods
     */

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed: clicked...");
        // super.onBackPressed() is not called; finish() closes the screen after the result has
        // been set.
        setResult(5006, new Intent().putExtra("is_login_back_pressed", true));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Touch is disabled before any view is bound, and it stays off until the first request
        // callback re-enables it.
        CommonUtils.disableTouch(context);
        // The progress bar is looked up before inflateViews because fetchFeatureDetails, started
        // at the end of inflateViews, uses it straight away.
        progressBar = findViewById(R.id.login_activity_progressbar);

        hideKeyboard();

        try {
            inflateViews();
        } catch (BeldabexException exception) {
            // A BeldabexException thrown by inflateViews ends the activity with
            // ERRORCODE_LOGIN_ACTIVITY_ERROR.
            exception.printStackTrace();
            setResult(CommonCodes.ERRORCODE_LOGIN_ACTIVITY_ERROR);
            finish();
        }
    }


    @Override
    public void setActivityResult(int resultCode, Bundle data) {
        // Works like onActivityResult but reads a Bundle, and it has one extra case,
        // ERRORCODE_AUTH_MANDATORY_PASSWORD_RESET, which clears the inputs and opens
        // UpdatePasswordActivity. As there, 497 and the password-reset success code break out of
        // the switch and reach inflateViews, while all other cases return.
        Log.i(TAG, "setActivityResult: resultCode >> " + resultCode);
        switch (resultCode) {
            case 497:
                context.setResult(497);
                Log.e(TAG, "onActivityResult: reLogin Process Needed , AuthToken Time Expired");
                break;


            case CommonCodes.RESULTCODE_PASSWORD_RESET_SUCCESSFULLY:
                Log.i(TAG, "onActivityResult: password reset successfully");
                break;

            case 5004:
                if (data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("ADFS_Authentication_Code", data.getString("ADFS_Authentication_Code"));
                    setResult(resultCode, intent);
                } else {
                    setResult(resultCode);
                }
                finish();
                return;

            // Matches the same case in handleErrResponse: the inputs are cleared first so no typed
            // value is left when the password update screen returns.
            case CommonCodes.ERRORCODE_AUTH_MANDATORY_PASSWORD_RESET:
                usernameWrapper.setText("");
                usernameWrapper.clearFocus();
                passwordWrapper.setText("");
                passwordWrapper.clearFocus();
                otpLoginWrapper.setText("");
                otpLoginWrapper.clearFocus();
                Intent intent = new Intent(context, UpdatePasswordActivity.class);
                startActivityForResult(intent, 4001);
                return;

            case CommonCodes.ERRORCODE_AUTH_ACCOUNT_BLOCKED:
                showAlertDialog("Sorry !! Your Account has been blocked", "Please Reset your password", "Reset Password");
                return;

            case CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED:
                if (data != null && !CommonUtils.checkIsEmpty(data.getString("Resend Email Type"))) {
                    Log.i(TAG, "onActivityResult: resend email type is not empty >> " + data.getString("Resend Email Type"));
                    if (data.getString("Resend Email Type").equals("1")) {
                        showAlertDialog("Email not verified!", "Resend Email", RESEND_EMAIL);
                    } else if (data.getString("Resend Email Type").equals("2")) {
                        showAlertDialog("Mobile number not verified!", "Resend OTP on SMS", RESEND_MOBILE);
                    } else if (data.getString("Resend Email Type").equals("3")) {
                        showAlertDialog("EmailId / Mobile number not verified!", "Resend Verification Link/OTP on mailbox/SMS", RESEND_IDENTIFIER);
                    } else if (data.getString("Resend Email Type").equals("Email not verified! Resend Email")) {
                        if (!primaryLoginView.equals(LOGIN_OTP_SMS)) {
                            showAlertDialog("Email not verified!", "Resend Email Verification Link on mailbox", RESEND_EMAIL);
                        } else {
                            showAlertDialog("Mobile number not verified!", "Resend Verification OTP on SMS", RESEND_MOBILE);
                        }
                    } else {
                        CommonUtils.displayDialog(data.getString("Resend Email Type"), context);
                    }
                } else {
                    CommonUtils.displayDialog("Account not verified , please contact your administrator", context);
                }
                return;

            case 5007:
                Log.i(TAG, "onActivityResult: resend email successfully..");
                if (data != null && !CommonUtils.checkIsEmpty(data.getString("otp_key")) && !CommonUtils.checkIsEmpty(data.getString("otp_request_value"))) {
                    Log.i(TAG, "onActivityResult: otp key value is not empty : otpKey >> " + data.getString("otp_key") + " , otpRequestValue >> " + data.getString("otp_request_value"));
                    otpLoginWrapper.clearFocus();
                    usernameWrapper.clearFocus();
                    passwordWrapper.clearFocus();
                    hideKeyboard();
                    RequestOTPDialogView requestOTPDialogView = new RequestOTPDialogView(context, VERIFY_OTP_MOBILE, data.getString("otp_request_value"), data.getString("otp_key"), null, null, context);
                    requestOTPDialogView.show(getSupportFragmentManager(), TAG);
                }
                return;

            default:
                return;
        }
        inflateViews();
    }

    /**
     * To resend the email verification link
     *
     * @param type request type
     */

    public void resendEmail(final String type) {
        Log.i(TAG, "resend: requestType >> " + type);
        // Every resend type, and the "Reset Password" flag from forgotPassword, is handled by
        // ForgotPasswordFragment, which receives the type string unchanged.
        // context.getSupportFragmentManager() is the same manager as getSupportFragmentManager(),
        // since context is this activity.
        DialogFragment fragment = new ForgotPasswordFragment(context, type, context);
        fragment.show(context.getSupportFragmentManager(), TAG);
    }
}
