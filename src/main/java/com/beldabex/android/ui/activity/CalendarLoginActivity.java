/*
 * Runs a calendar sign-in for one ticket inside an embedded WebView and reports the outcome to the
 * caller through the activity result. onCreate calls initialiseViews, which reads ticket, role and
 * calendar type from the intent's "bundle" extra, builds a redirect URL back to that ticket's page
 * on the tenant host, and asks the calendar service for a login URL. When that URL arrives,
 * initialiseWebView loads it. When the page then navigates to a URL carrying code and state query
 * parameters, configLoginCredentials hands them to the calendar service, and on success the
 * activity finishes with the login-success result code. Error code 497 from either service call is
 * passed straight back as this activity's result.
 */
package com.beldabex.android.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CalendarLoginResponse;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;

import java.util.Set;

public class CalendarLoginActivity extends AppCompatActivity {

    private final static String TAG = "CalendarLoginActivity";
    /**
     * Only checked for being non-empty in isBundleValueNull; it is not sent anywhere.
     */
    private java.lang.String calendarTypeName = "";
    /**
     * Assigned only in isBundleValueNull; if the bundle is missing they keep these defaults, and
     * calendarTypeId stays null.
     */
    private Integer calendarTypeId = null, ticketId = 0, roleId = 0;
    /**
     * initialUrl is the page the WebView loads, replaced by the server's URL in
     * fetchCalendarLoginUrl; redirectUrl is sent to the calendar service as the return address
     * after login.
     */
    private String initialUrl = "",redirectUrl = "",tenantUrl = "";
    /**
     * Alias for this activity, so anonymous callbacks and listeners can pass it as a Context,
     * where bare this would mean the callback object.
     */
    private CalendarLoginActivity activity = this;
    private WebView webView;
    private ProgressBar progressBar,loadingProgressBar;
    private RelativeLayout overAllLayout;
    private TextView emptyTxtView;
    /**
     * isInitialLoad makes sure code and state are submitted once: it turns false after the first
     * URL with both non-empty values, and later matching redirects are then ignored.
     */
    private boolean originated = false, isInitialLoad = true;
    private Toolbar toolbar;
    /**
     * Registered in initialiseViews, called from onCreate, which is early enough, since AndroidX
     * requires registration before the activity is started.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;


    private void closeActivity(View view) {
        finish();
    }


    /**
     * Replaces the web content with a waiting message while the authorization code and state
     * captured from the redirect are exchanged through the calendar service for the chosen
     * calendarTypeId.
     */
    private void configLoginCredentials(String state, String code) {
        Log.i(TAG, "configLoginCredentials: calendarTypeId >> " + calendarTypeId);
        progressBar.setVisibility(View.VISIBLE);
        overAllLayout.setVisibility(View.GONE);

        emptyTxtView.setVisibility(View.VISIBLE);
        emptyTxtView.setText("waiting for some moments..");

        BeldabexCore.getInstance().getCalendarService().configLoginCredentials(activity, calendarTypeId, code, state, new Callback<Void>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                // 497 is handed to the caller unchanged; any other failure shows displayDialog,
                // whose OK button also closes the activity.
                if (exception.getErrorCode() == 497) {
                    setResult(exception.getErrorCode());
                    finish();
                } else {
                    Log.e(TAG, "onFailed: fetch login credentials failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                    displayDialog("Calendar Login failed " + exception.getMessage());
                }
            }

            @Override
            public void onSuccess(Result<Void> data) {
                Log.i(TAG, "onSuccess: calendar logged in successfully..");
                progressBar.setVisibility(View.GONE);
                CommonUtils.showToast("Calendar logged in successfully", activity);
                // This code tells the caller that the calendar is now linked.
                setResult(CommonCodes.RESULTCODE_LOGIN_CALENDAR_SUCCESSFULLY);
                finish();

            }
        });

    }



    /**
     * Asks the calendar service for the provider login URL, passing redirectUrl, and on success
     * loads that URL into the WebView.
     */
    private void fetchCalendarLoginUrl() {
        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getCalendarService().calendarLogin(activity, calendarTypeId, redirectUrl, new Callback<CalendarLoginResponse>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                if (exception.getErrorCode() == 497) {
                    setResult(exception.getErrorCode());
                    finish();
                } else {
                    Log.e(TAG, "onFailed: fetch calendar login url failed : msg >> " + exception.getMessage() + " , code >> " + exception.getErrorCode());
                    displayDialog("Calendar Login failed " + exception.getMessage());
                }

            }

            @Override
            public void onSuccess(Result<CalendarLoginResponse> data) {
                progressBar.setVisibility(View.GONE);
                // A missing result, missing data or an empty URL all count as failure, and the web
                // layout stays hidden; the shared CommonUtils dialog is used here rather than this
                // class's displayDialog.
                if (data != null && data.data != null && !CommonUtils.checkIsEmpty(data.data.getUrl())) {
                    Log.i(TAG, "onSuccess: calendar login url is not empty : url >> " + data.data.getUrl());
                    initialUrl = data.data.getUrl();

                    overAllLayout.setVisibility(View.VISIBLE);

                    initialiseWebView();
                } else {
                    Log.i(TAG, "onSuccess: calendar login url fetch failed , connection timeout..");
                    CommonUtils.displayDialog("Calendar Login failed , something went wrong",activity);

                }

            }
        });
    }


    /**
     * A labelRes of 0 means the manifest label is plain text, so nonLocalizedLabel is used;
     * otherwise the string resource is resolved. The result becomes the WebView user agent.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }


    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");


        toolbar = findViewById(R.id.calendar_login_activity_toolbar);
        emptyTxtView = findViewById(R.id.calendar_login_activity_empty_txt_view);
        loadingProgressBar  = findViewById(R.id.calendar_login_activity_loading_progress_bar);
        progressBar = findViewById(R.id.calendar_login_activity_progress_bar);
        overAllLayout = findViewById(R.id.calendar_login_activity_overall_layout);
        webView = findViewById(R.id.calendar_login_activity_web_view);

        toolbar.setTitle("Login Ticket Calendar");

        toolbar.setNavigationIcon(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_close, R.color.toolbar_nvctn_icon_color));

        // Closing by the toolbar sets no result, so the caller gets Android's default
        // RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(view -> closeActivity(view));

        // Result 4417 is passed on as 4415 and 497 is passed on unchanged; any other code is
        // ignored and this activity stays open.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Log.i(TAG, "onActivityResult: calendar login activity : resultCode >> " + result.getResultCode());
                if (result.getResultCode() == 4417) {
                    setResult(4415);
                    finish();
                } else if (result.getResultCode() == 497) {
                    setResult(result.getResultCode());
                    finish();
                }

            }
        });



        // Besides checking the extras, this call fills ticketId, roleId, calendarTypeId and
        // originated, so it must run before redirectUrl is built.
        if(isBundleValueNull()) {
            Log.i(TAG, "initialiseViews: bundle value is null..");

            overAllLayout.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.loading_error));
        }else{
            Log.i(TAG, "initialiseViews: bundle value is not null..");


            tenantUrl = BeldabexCore.getTenantUrl();


            if(!CommonUtils.checkIsEmpty(tenantUrl)) {

                // Example: ticket 12, role 3, originated false gives tenantUrl +
                // "/agent/#/ticket/details/overview/ticket-info/12?roleId=3&state=-1&sortBy=update-time&order=desc&originated=false&sla=-1&category=-1".
                redirectUrl = tenantUrl +
                        "/agent/#/ticket/details/overview/ticket-info/" +
                        ticketId + "?roleId="
                        + roleId + "&state=-1&sortBy=update-time&order=desc&originated=" +
                        originated + "&sla=-1&category=-1";

                Log.i(TAG, "initialiseViews: tenant url value is not null : redirect >> " + redirectUrl);

                overAllLayout.setVisibility(View.GONE);
                emptyTxtView.setVisibility(View.GONE);

                // Only logged here; fetchCalendarLoginUrl overwrites initialUrl with the server's
                // URL before anything is loaded.
                initialUrl = tenantUrl + "/servicedesk/api/v1/calendar-login?type=" +
                        calendarTypeId + "&redirect_url="
                        + redirectUrl;

                Log.i(TAG, "setSelectedItemsValue: initialUrl >> " + initialUrl + " , redirectUrl >> " + redirectUrl + " , tenantUrl >> " + BeldabexCore.getTenantUrl());



                fetchCalendarLoginUrl();
            }else {
                Log.i(TAG, "initialiseViews: tenant url value is null..");

                overAllLayout.setVisibility(View.GONE);
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText(getString(R.string.loading_error));
            }
        }


    }



    /**
     * Configures and starts the WebView on initialUrl; it must run only after
     * fetchCalendarLoginUrl has set that field.
     */
    private void initialiseWebView() {
        Log.i(TAG, "initialiseWebView: initialUrl >> " + initialUrl + " , app name >> " + getApplicationName(activity));

        loadingProgressBar.setVisibility(View.VISIBLE);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultFixedFontSize(14);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultFontSize(14);
        // The user agent is replaced by the application label from getApplicationName.
        webSettings.setUserAgentString(getApplicationName(activity));
        webSettings.setJavaScriptEnabled(true);


        // setMixedContentMode exists only from API 21, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");


        final WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.i(TAG, "onProgressChanged: new progress >> " + newProgress);
                super.onProgressChanged(view, newProgress);
            }
        };

        webView.setWebChromeClient(webChromeClient);

        // The loading bar is shown at each page start and hidden at each page finish, so it
        // follows every redirect in the login flow.
        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageFinished: page loaded");
                loadingProgressBar.setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG, "onPageStarted: page started");
                loadingProgressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading: this override method called");



                // The substring test is only a quick filter: the URL is then parsed and both query
                // parameters must be non-empty. For example, "...?code=abc&state=xyz" is
                // submitted, but a URL where "code" appears only in the path gives a null
                // parameter and isInitialLoad stays true.
                if (url.contains("code") && url.contains("state")) {
                    Log.i(TAG, "shouldOverrideUrlLoading: url contains code and state");
                    if(isInitialLoad) {
                        Uri intentUri = Uri.parse(url);
                        String host = intentUri.getAuthority();
                        Set<String> args = intentUri.getQueryParameterNames();
                        Log.i(TAG, "shouldOverrideUrlLoading: server >> " + host);
                        for (String key : args) {
                            Log.i(TAG, "shouldOverrideUrlLoading: key >> " + key);
                        }
                        String code = intentUri.getQueryParameter("code");
                        String state = intentUri.getQueryParameter("state");

                        if(!com.beldabex.android.core.util.CommonUtils.checkIsEmpty(code) && !com.beldabex.android.core.util.CommonUtils.checkIsEmpty(state)) {
                            isInitialLoad = false;
                            configLoginCredentials(state, code);

                        }
                    }
                }
                // Returning false lets the WebView keep loading every URL itself, including the
                // redirect that carried the code.
                return false;
            }
        };

        webView.setWebViewClient(webViewClient);


        //loading the initial url
        webView.loadUrl(initialUrl);
    }





    /**
     * method will check, whether the bundle value is null or not
     * @return - true, false
     */
    private boolean isBundleValueNull() {


        // Returns false only when ticket_id, roleId and calendar_type_id are all above 0 and
        // calendar_type_name is non-empty; absent keys fall back to 0 or "" and so fail the check.
        Bundle bundle = getIntent().getBundleExtra("bundle");

        boolean isNull = true;
        //checking if we have the bundle data to proceed
        if (bundle != null) {
            Log.i(TAG, "isBundleValueNull: bundle value is null in calendar login activity..");
            ticketId = bundle.getInt("ticket_id",0);

            calendarTypeId = bundle.getInt("calendar_type_id",0);
            calendarTypeName = bundle.getString("calendar_type_name","");

            roleId = bundle.getInt("roleId",0);

            originated = bundle.getBoolean("originated", false);

            Log.i(TAG, "isBundleValueNull: ticketId >> " + ticketId + " , roleId >> " + roleId + " , originated >> " + originated + " , calendarTypeId >> " + calendarTypeId + " , name >> " + calendarTypeName );

            if(ticketId > 0 && roleId > 0 && calendarTypeId > 0 && !CommonUtils.checkIsEmpty(calendarTypeName )){
                isNull = false;
            }


        }

        return isNull;
    }


    /**
     * Creates the dialog box
     *
     * @param msg - Message to be displayed
     */
    public void displayDialog(String msg) {
        // The dialog can't be dismissed by back or outside taps; OK finishes the activity with
        // whatever result was set earlier, or RESULT_CANCELED if none was.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.setCancelable(false);
        alert11.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_login);

        Log.i(TAG, "onCreate: calendar login activity called..");

        initialiseViews();
    }


    //back key press in web view
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history and closes the activity only when there is no
        // earlier page; returning true keeps the default back handling from running as well.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

}
