/*
 * Runs a SAML sign-in inside a WebView and turns the resulting authorization code into a login
 * through the core auth service. onCreate calls initialiseViews, which validates the launch
 * bundle, builds the tenant login URL from the reference id and loads it. shouldOverrideUrlLoading
 * watches each redirect for the identifier callback and passes its code to fetchAuthTokenDetails.
 * Success finishes with result 5004 and the code, while failures go to handleErrResponse, whose
 * dialogs can open ForgotPasswordFragment or UpdatePasswordActivity. Results coming back from
 * those screens pass through setActivityResult, which decides whether to relay a result and finish
 * or stay open.
 */
package com.beldabex.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.ForgotPasswordFragment;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;

import java.util.Map;

public class SAMLLoginActivity extends AppCompatActivity implements CustomActivityResultListener {

    private static final String TAG = "SAMLLoginActivity";

    /**
     * Held so anonymous callbacks and listeners can refer to the activity without qualifying this.
     */
    private SAMLLoginActivity context = this;

    /**
     * Each RESEND_ value is both the dialog type that selects resendEmail in the three-argument
     * showAlertDialog and the request type handed to ForgotPasswordFragment.
     */
    public static final String RESEND_EMAIL = "Resend Email";

    public static final String RESEND_MOBILE = "Resend Mobile";

    public static final String RESEND_IDENTIFIER = "Resend Identifier";

    private WebView webView;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    /**
     * Guards the code exchange so only the first matching callback redirect can trigger
     * fetchAuthTokenDetails; nothing sets it back to true while the activity lives.
     */
    private boolean isInitialLoad = true;

    /**
     * All three are filled from the launch bundle by isBundleValueNull; samlLinkValue is then
     * replaced by the URL built in initialiseViews.
     */
    private String samlTitleValue = "";
    private String samlLinkValue = "";
    private String samlRefId = "";

    private void closeActivity(View view) {
        finish();
    }

    /**
     * Exchanges the code from the identifier redirect, together with the reference id that started
     * the flow, for a login through the auth service. The progress bar is shown here and hidden
     * again in both callbacks. Any non-null result counts as success, and the authorization code
     * itself, not a token, is what goes back to the caller.
     */
    private void fetchAuthTokenDetails(String adfsAuthorizationCode, String samlRefId) {
        Log.i(TAG, "fetchAuthTokenDetails: refId >> " + samlRefId);

        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getAuthService().authenticateViaSAML(context, adfsAuthorizationCode, samlRefId,
                new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Result<Boolean> result) {
                        progressBar.setVisibility(View.GONE);
                        if (result != null) {
                            finishWithLoginSuccess(adfsAuthorizationCode);

                        } else {
                            Log.i(TAG, "onSuccess:login failed , server response in null");
                            showAlertDialog(samlLinkValue + " Failed...Server Not Response");
                        }
                    }

                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);

                        // 497: the auth token expired and a re-login is needed
                        if (e.getErrorCode() == 497) {
                            // The caller receives 497 directly so it can start a fresh login; no
                            // dialog is shown in this case.
                            setResult(e.getErrorCode());
                            finish();
                        } else {
                            Log.e(TAG, "onFailed: login failed : message >> " + e.getMessage() + " , errorCode >> " + e.getErrorCode());
                            // Every other code is mapped to a dialog, and the activity stays open
                            // so the user can act on it.
                            handleErrResponse(e.getErrorCode(), e.getMessage());
                        }
                    }
                });
    }

    /**
     * Maps a failure code from the SAML exchange to handling the user sees. For an unverified
     * account the message is read as a type: for example errorMsg "2" shows the mobile dialog with
     * type RESEND_MOBILE, and pressing YES there calls resendEmail("Resend Mobile"). Unrecognised
     * messages are shown as they are, and an empty one falls back to a generic text.
     */
    private void handleErrResponse(int errorCode, String errorMsg) {
        switch (errorCode) {

            case CommonCodes.ERRORCODE_SERVICE_REQUEST_FAILED:
                com.beldabex.android.ui.util.CommonUtils.displayDialog("Login error!!! Please Try Again", context);
                break;

            case CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED:

                if (!com.beldabex.android.ui.util.CommonUtils.checkIsEmpty(errorMsg)) {
                    Log.i(TAG, "handleErrResponse: errorMsg not empty >> " + errorMsg);

                    if (errorMsg.equals("1")) {
                        showAlertDialog("Email not verified!", RESEND_EMAIL, RESEND_EMAIL);
                    } else if (errorMsg.equals("2")) {
                        showAlertDialog("Mobile number not verified!", "Resend OTP on SMS", RESEND_MOBILE);
                    } else if (errorMsg.equals("3")) {
                        showAlertDialog("EmailId / Mobile number not verified!",
                                "Resend Verification Link/OTP on mailbox/SMS", RESEND_IDENTIFIER);
                    } else if (errorMsg.equals("Email not verified! Resend Email")) {
                        showAlertDialog("Email not verified!", "Resend Email Verification Link on mailbox", RESEND_EMAIL);
                    } else {
                        com.beldabex.android.ui.util.CommonUtils.displayDialog(errorMsg, context);
                    }
                } else {
                    com.beldabex.android.ui.util.CommonUtils.displayDialog("Account not verified , please contact your administrator", context);
                }
                break;

            // The result of UpdatePasswordActivity comes back through onActivityResult and then
            // setActivityResult.
            case CommonCodes.ERRORCODE_AUTH_MANDATORY_PASSWORD_RESET:
                context.startActivityForResult(new Intent(context, UpdatePasswordActivity.class), 4001);
                break;

            case CommonCodes.ERRORCODE_AUTH_ACCOUNT_BLOCKED:
                // The type "Reset Password" makes YES open forgotpwd rather than a resend.
                showAlertDialog("Sorry !! Your Account has been blocked", "Please Reset your password", "Reset Password");
                break;

            default:
                // Unlike the other branches, this uses the core CommonUtils imported at the top
                // rather than the UI one named in full.
                CommonUtils.displayDialog(errorMsg, context);
                break;
        }
    }

    private void initialiseViews() {

        webView = findViewById(R.id.saml_login_activity_web_view);
        progressBar = findViewById(R.id.saml_login_activity_loading_progress_bar);
        toolbar = findViewById(R.id.saml_login_activity_toolbar);
        toolbar.setTitle("SAML Login");

        // SRC_IN repaints every opaque pixel of the back icon in the primary colour while keeping
        // its shape.
        Drawable icon = ContextCompat.getDrawable(context, R.mipmap.back_white);
        icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN));
        toolbar.setNavigationIcon(icon);

        toolbar.setNavigationOnClickListener(v -> closeActivity(v));

        // The views are looked up first. On an incomplete bundle the activity is finished and the
        // exception stops onCreate from going further; isBundleValueNull itself throws when the
        // bundle is absent.
        if (isBundleValueNull()) {
            finish();
            throw new NullDataFoundException("passed bundle value is null/empty");
        }

        // The bundle's link value only takes part in validation; the page actually loaded is
        // always the tenant login route with source=saml_mobile and the reference id.
        samlLinkValue = BeldabexCore.getTenantUrl() + "/#/auth/login?source=saml_mobile&refId=" + samlRefId;
        Log.i(TAG, "initialiseViews: saml link url >> " + samlLinkValue);

        toolbar.setTitle(samlTitleValue);

        Log.i(TAG, "initialiseViews: method called : samlLabel >> " + samlTitleValue + " , link >> " + samlLinkValue);
        progressBar.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();

        // JavaScript, DOM storage and database storage are on for the web login page, while local
        // file access is off and mixed content is refused below.
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultFixedFontSize(14);
        webSettings.setAllowFileAccess(false);
        webSettings.setDefaultFontSize(14);
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");


        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageFinished: page load finished");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG, "onPageStarted: page load started");
                progressBar.setVisibility(View.VISIBLE);
            }

            // Inspects every navigation the page starts, and only URLs containing the identifier
            // path are examined further. The first such URL has its query parsed into a map, and
            // the value under the exact key "code" is exchanged. Returning false in every case
            // lets the WebView load the URL itself, so the redirect still proceeds on screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading: this override method called");

                if (url.contains("Oauth/rest/client/v1/saml/identifier")) {
                    // This is a plain substring test on the whole URL; the exact query key is
                    // checked after parsing.
                    if (url.contains("code")) {
                        Log.i(TAG, "shouldOverrideUrlLoading: url contains code and id_token");
                        // The flag is cleared as soon as the first matching redirect arrives,
                        // whether or not its query holds a usable code.
                        if (isInitialLoad) {
                            isInitialLoad = false; //don't redirect the second time when the token used for the first time
                            Map<String, String> paramHashmap = com.beldabex.android.ui.util.CommonUtils.getUrlParamsMap(Uri.parse(url).getQuery());
                            String code = null;
                            for (String key : paramHashmap.keySet()) {
                                Log.i(TAG, "onPageFinished: key >> " + key);
                                if (key.equals("code")) {
                                    code = paramHashmap.get(key);
                                }
                            }

                            // Only a non-empty code leads to the exchange; otherwise nothing is
                            // sent and the page stays open.
                            if (!CommonUtils.checkIsEmpty(code)) {
                                fetchAuthTokenDetails(code, samlRefId);
                            }
                        }
                    }
                }
                return false;
            }
        };

        webView.setWebViewClient(webViewClient);
        webView.loadUrl(samlLinkValue);
    }


    /**
     * Besides returning a boolean, this copies the three bundle strings into the fields, with ""
     * for any that are absent. It returns true when any of them is empty: a bundle with a
     * reference id and a label but no link returns true. A missing bundle does not return at all;
     * the activity is finished and NullDataFoundException is thrown.
     */
    private boolean isBundleValueNull() {

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            Log.i(TAG, "isBundleValueNull: bundle value s not null..");
            samlLinkValue = bundle.getString("saml_link_value", "");
            samlRefId = bundle.getString("saml_reference_id", "");
            samlTitleValue = bundle.getString("saml_label_value", "");

            return CommonUtils.checkIsEmpty(samlLinkValue) || CommonUtils.checkIsEmpty(samlRefId) || CommonUtils.checkIsEmpty(samlTitleValue);
        } else {
            finish();
            throw new NullDataFoundException("passed bundle value is null/empty");
        }
    }

    /**
     * Builds the success result: the authorization code under "ADFS_Authentication_Code" with
     * result code 5004, the same pairing that setActivityResult and TenantActivity pass on. The
     * ticket count is reset to 0 first.
     */
    private void finishWithLoginSuccess(String authString) {

        Intent intent = new Intent();
        intent.putExtra("ADFS_Authentication_Code", authString);

        CommonUtils.setBeldabexBucketTicketCount(0, context);
        context.setResult(5004, intent);
        finish();
    }

    /**
     * Single-message variant, used when the exchange returned no result. Its Ok button dismisses
     * the dialog and also closes the activity, while cancelling the dialog leaves the activity
     * open.
     */
    private void showAlertDialog(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });

        builder.create().show();
    }

    /**
     * Two-button variant: YES runs the action chosen by type and then dismisses, and NO only
     * dismisses. Types are matched by string value, so a new type needs a case here or it is only
     * logged.
     */
    private void showAlertDialog(String title, String msg, final String type) {

        Log.i(TAG, "showAlertDialog: title= " + title + ", message= " + msg + ", type= " + type);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton("YES",
                (dialog, id) -> {
                    switch (type) {

                        case "Reset Password":
                            forgotpwd();
                            break;

                        case RESEND_IDENTIFIER:
                        case RESEND_MOBILE:
                        case RESEND_EMAIL:
                            resendEmail(type);
                            break;


                        default:
                            Log.i(TAG, "onClick: invalid type :" + type);
                            break;
                    }

                    dialog.dismiss();
                });

        builder.setNegativeButton("NO",
                (dialog, id) -> dialog.dismiss());

        builder.show();


    }

    /**
     * Opens ForgotPasswordFragment in "Reset Password" mode, with this activity passed both as the
     * context and as the third argument.
     */
    public void forgotpwd() {

        ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment(context, "Reset Password", context);
        forgotPasswordFragment.show(context.getSupportFragmentManager(), TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to setActivityResult whatever the requestCode, passing the extras
        // or null.
        setActivityResult(resultCode, data != null ? data.getExtras() : null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saml_login);

        Log.i(TAG, "onCreate: saml login activity called..");

        initialiseViews();
    }


    public void resendEmail(String type) {

        Log.i(TAG, "resend: requestType >> " + type);

        ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment(context, type, context);
        forgotPasswordFragment.show(context.getSupportFragmentManager(), TAG);
    }


    /**
     * Decides from resultCode whether to relay a result to the caller and finish. 497, a
     * successful password reset and 5004 set the result and fall through to finish, and 5004
     * carries the authentication code when the bundle exists. The unverified and blocked codes
     * reuse the dialogs from handleErrResponse and return, keeping the activity open. 5007 relays
     * the OTP values only when both are non-empty but finishes either way, and any other code
     * returns without changing anything.
     */
    @Override
    public void setActivityResult(int resultCode, Bundle bundle) {
        if (resultCode == 497) {
            Log.e(TAG, "onActivityResult: reLogin Process Needed , AuthToken Time Expired");
            setResult(497);
        } else {

            if (resultCode == CommonCodes.RESULTCODE_PASSWORD_RESET_SUCCESSFULLY) {
                Log.i(TAG, "onActivityResult: password reset successfully");
                setResult(resultCode);
            } else if (resultCode == 5004) {

                if (bundle != null) {
                    Intent intent = new Intent();
                    intent.putExtra("ADFS_Authentication_Code",
                            bundle.getString("ADFS_Authentication_Code"));
                    setResult(resultCode, intent);
                } else {
                    setResult(resultCode);
                }

            } else if (resultCode == CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED) {

                if (bundle != null && !com.beldabex.android.ui.util.CommonUtils.checkIsEmpty(bundle.getString("Resend Email Type"))) {

                    Log.i(TAG, "onActivityResult: resend email type is not empty >> " + bundle.getString("Resend Email Type"));
                    // Same type mapping as in handleErrResponse, read here from the "Resend Email
                    // Type" extra.
                    String resendType = bundle.getString("Resend Email Type");

                    if (resendType.equals("1")) {

                        showAlertDialog("Email not verified!", RESEND_EMAIL, RESEND_EMAIL);
                    } else if (resendType.equals("2")) {
                        showAlertDialog("Mobile number not verified!", "Resend OTP on SMS", RESEND_MOBILE);
                    } else if (resendType.equals("3")) {
                        showAlertDialog("EmailId / Mobile number not verified!",
                                "Resend Verification Link/OTP on mailbox/SMS", RESEND_IDENTIFIER);
                    } else if (resendType.equals("Email not verified! Resend Email")) {
                        showAlertDialog("Email not verified!", "Resend Email Verification Link on mailbox", RESEND_EMAIL);
                    } else {
                        com.beldabex.android.ui.util.CommonUtils.displayDialog(bundle.getString("Resend Email Type"), context);
                    }
                } else {
                    com.beldabex.android.ui.util.CommonUtils.displayDialog("Account not verified , please contact your administrator", context);
                }
                return;

            } else if (resultCode == CommonCodes.ERRORCODE_AUTH_ACCOUNT_BLOCKED) {


                String errormsg = "Sorry !! Your Account has been blocked";
                String msg = "Please Reset your password";
                String type = "Reset Password";
                showAlertDialog(errormsg, msg, type);
                return;
            } else if (resultCode == 5007) {
                Log.i(TAG, "onActivityResult: resend email successfully..");
                if (bundle != null && !com.beldabex.android.ui.util.CommonUtils.checkIsEmpty(bundle.getString("otp_key"))
                        && !com.beldabex.android.ui.util.CommonUtils.checkIsEmpty(bundle.getString("otp_request_value"))) {

                    Log.i(TAG, "onActivityResult: otp key value is not empty : otpKey >> " + bundle.getString("otp_key")
                            + " , otpRequestValue >> " + bundle.getString("otp_request_value"));

                    Intent intent = new Intent();
                    intent.putExtra("otp_request_value",
                            bundle.getString("otp_request_value"));
                    intent.putExtra("otp_key",
                            bundle.getString("otp_key"));

                    // When either OTP value is missing no result is set here, so the caller sees
                    // the result last set, or RESULT_CANCELED if there is none.
                    setResult(resultCode, intent);
                }

            } else {
                return;
            }
        }
        // Reached only by the branches that do not return.
        finish();
    }
}
