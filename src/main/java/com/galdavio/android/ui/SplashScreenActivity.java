/*
 * Acts as the app's launch screen and stays underneath every later screen as its router. onCreate
 * asks ForceUpdateChecker whether an update must come first. When none is needed, or when onAction
 * later receives 803, it registers the notification channel and, after two seconds, checks the
 * network before calling inflateViews or showing a retry dialog. inflateViews restores the stored
 * tokens into BeldabexCore and opens the first screen. Every screen opened with
 * startActivityForResult uses request code 103, so its result comes back to onActivityResult,
 * which maps the result code to the next screen or finishes.
 */
package com.galdavio.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.model.AuthToken;
import com.beldabex.android.core.model.TenantItem;
import com.beldabex.android.core.util.AccountSwitchHelper;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.activity.LoginActivity;
import com.beldabex.android.ui.util.CommonUtils;
import com.galdavio.android.R;
import com.galdavio.android.application.BeldabexApplication;
import com.galdavio.android.utils.ForceUpdateChecker;
import com.galdavio.android.utils.NotificationPrefs;
import com.google.firebase.FirebaseApp;

import app.tenant.db.TenantDatabase;
import app.dialog.ForceUpdateDialog;
import app.listener.ActionListener;

import java.util.List;

public class SplashScreenActivity extends FragmentActivity implements ForceUpdateChecker.UpdateListener, ActionListener {

    private static final String TAG = SplashScreenActivity.class.getSimpleName();
    /**
     * Replaced in initViews by the launch intent's "bundle" extra, or by null when that extra is
     * absent; inflateViews passes it on to MainActivity under the same extra name.
     */
    private Bundle bundle = new Bundle();
    private SplashScreenActivity activity = this;
    private TenantDatabase presenter;
    /**
     * tenantUrl is overwritten in inflateViews with AccountSwitchHelper's current tenant URL,
     * which may be null.
     */
    private String tenantUrl = "", text = "";
    /**
     * Static copies of the CommonCodes request codes. handleTenantLogout compares them with equals
     * against the helper's Integer. onActivityResult compares them with == against an int
     * resultCode, which unboxes them, so both comparisons are by value.
     */
    private static Integer loginRequestCode = CommonCodes.REQUESTCODE_ACTIVITY_LOGIN, homeRequestCode = CommonCodes.REQUESTCODE_ACTIVITY_HOME,
            tenantRequestCode = CommonCodes.REQUESTCODE_ACTIVITY_TENANT;


    /**
     * Runs only after the delayed network check succeeds. A non-null bundle means the launch
     * carried notification data, so the notification-received flag is set before routing; in
     * either case inflateViews then picks the first screen.
     */
    private void initViews() {
        Log.i(TAG, "initViews: method called..");
        // The result is null exactly when the intent has no "bundle" extra, and it replaces the
        // empty Bundle the field started with.
        bundle = this.getIntent().getBundleExtra("bundle") != null ? getIntent().getBundleExtra("bundle") : null;
        if (bundle == null) {
            Log.i(TAG, "onCreate: bundle value is null..");
        } else {
            NotificationPrefs.getInstance().setNotificationReceived(activity, true);
            Log.i(TAG, "onCreate: roleId is bundle :" + "roleId >> " + bundle.getInt("roleId") + " , requestId >> " +
                    bundle.getInt("ticket_id") + " , tenantId >> " + bundle.getString("tenant_id"));
        }
        inflateViews();
    }


    /**
     * For the two logout codes, AccountSwitchHelper.tenantLogoutHandler returns a request code.
     * The login code opens LoginActivity, the home code opens MainActivity, and the tenant code or
     * null opens TenantActivity. Any other value returns without starting anything, which leaves
     * this activity on screen. A resultCode other than the two logout codes also opens
     * TenantActivity.
     */
    private void handleTenantLogout(int resultCode) {
        Intent intent = null;
        if (resultCode == CommonCodes.RESULTCODE_LOGOUT_CURRENT_TENANT_SUCCESS || resultCode == CommonCodes.RESULTCODE_LOGOUT_CURRENT_TENANT_FAILED) {
            AccountSwitchHelper helper = new AccountSwitchHelper(activity);
            Integer requestCode = helper.tenantLogoutHandler(activity);
            if (requestCode != null) {
                Log.i(TAG, "handleTenantLogout: request code is not null : requCode >> " + requestCode);
                if (requestCode.equals(loginRequestCode)) {
                    Log.i(TAG, "handleTenantLogout: activity login requested..");
                    intent = new Intent(activity, LoginActivity.class);
                } else if (requestCode.equals(homeRequestCode)) {
                    Log.i(TAG, "handleTenantLogout: activity login requested..");
                    intent = new Intent(activity, com.galdavio.android.ui.MainActivity.class);
                } else if (requestCode.equals(tenantRequestCode)) {
                    Log.i(TAG, "handleTenantLogout: activity login requested..");
                    intent = new Intent(activity, TenantActivity.class);
                } else {
                    Log.i(TAG, "handleTenantLogout: unExpected resultCode : requestCode >> " + requestCode);
                    return;
                }
            } else {
                Log.i(TAG, "handleTenantLogout: requestCode is null , so tenant activity started");
                intent = new Intent(activity, TenantActivity.class);
            }
        } else {
            Log.i(TAG, "handleTenantLogout: logout current tenant failed : resultCode >> " + resultCode);
            intent = new Intent(activity, TenantActivity.class);
        }
        startActivityForResult(intent, 103);
    }

    /**
     * MainActivity is chosen only when tenants are stored and the preferences hold an access
     * token, a refresh token and a current tenant URL. Every other case, including null
     * preferences, opens TenantActivity (the walkthrough first). A null token_type is allowed.
     */
    private void inflateViews() {
        Intent intent = null;
        Log.i(TAG, "inflatViwes: method called");
        // These UI features and account switching are switched on before any route is chosen, so
        // they are set whichever screen opens first.
        BeldabexUi.setBucketTicketsEnabled(true);
        BeldabexUi.setTicketsListEnabled(true);
        BeldabexUi.getCoachmarkHelper().setCoachMarkEnabled(true);
        BeldabexCore.setSwitchAcctActivated(activity, true);
        // A null or empty tenant list leads to the TenantActivity branch below, whatever tokens
        // are stored.
        List<TenantItem> list = new TenantDbHelper(activity).getAllTenants(null, null);
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(this);
        Log.i(TAG, "run: call splashscreen activity");
        if (sharedPreferences != null) {
            if (list != null && list.size() > 0) {
                Log.i(TAG, "inflatViwes: tenant list is not null");
                String refreshToken = sharedPreferences.getString("refresh_token", null);
                String accessToken = sharedPreferences.getString("access_token", null);
                String tokenType = sharedPreferences.getString("token_type", null);
                // The URL is read and handed to setPendingToken before the token check, so this
                // happens even when the route ends at TenantActivity.
                tenantUrl = new AccountSwitchHelper(activity).getCurrentTenantUrl(activity);
                Log.i(TAG, "inflatViwes: currentUrl >> " + tenantUrl);
                BeldabexApplication.getInstance().setPendingToken(tenantUrl);
                Log.i(TAG, "inflatViwes: tenantUrl = " + tenantUrl);
                // For example, stored access and refresh tokens with no current tenant URL still
                // fall through to TenantActivity.
                if (accessToken != null && refreshToken != null && tenantUrl !=null) {
                    Log.i(TAG, "inflatViwes: access token not null");

                    // The token is set on BeldabexCore first, then init runs with the app key, the
                    // secret and the tenant URL; MainActivity is opened only after both steps.
                    AuthToken authToken = new AuthToken();
                    authToken.setAccessToken(accessToken);
                    authToken.setRefreshToken(refreshToken);
                    authToken.setTokenType(tokenType);
                    BeldabexCore.setAuthToken(authToken);

                    BeldabexProperties properties = new BeldabexProperties();
                    properties.setAppKey(getString(R.string.APP_KEY));
                    properties.setAppSecret(getString(R.string.APP_SECRET));
                    properties.setTenantUrl(tenantUrl);
                    BeldabexCore.init(activity, properties);

                    Log.i(TAG, "inflatViwes: " + "\n authToken tokenType :" + tokenType);
                    intent = new Intent(activity, MainActivity.class);
                    // Forwards the notification bundle, or null when the launch had none, so that
                    // MainActivity receives the roleId, ticket_id and tenant_id extras.
                    intent.putExtra("bundle", bundle);
                } else {
                    Log.i(TAG, "inflatViwes: newtenant Activity..");
                    intent = new Intent(activity, TenantActivity.class);
                }
            } else {
                Log.i(TAG, "inflatViwes: newtenant Activity..");
                intent = new Intent(activity, TenantActivity.class);
            }
        } else {
            Log.i(TAG, "inflatViwes: sharedPreference values is null..");
            intent = new Intent(activity, TenantActivity.class);
        }
        // Until its tutorial has been finished once, the walkthrough opens in the tenant list's
        // place; its result 4031 then opens the tenant list.
        if (TenantActivity.class.getName().equals(intent.getComponent().getClassName())
                && !CommonUtils.getSharedPreferences(this).getBoolean("WALKTHROUGH_FINISH", false)) {
            // Only a TenantActivity route is redirected; a MainActivity route never shows the
            // walkthrough, even when WALKTHROUGH_FINISH is still false.
            intent = new Intent(activity, WalkthroughActivity.class);
        }
        startActivityForResult(intent, 103);
    }

    /**
     * The no-argument Handler posts to the looper of the calling thread. The network check runs
     * only when the 2000 ms delay ends, not at launch.
     */
    private void scheduleSplash() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /* Check network connection is available */
                if (isNetworkAvailable()) {
                    initViews();
                } else {
                    showNoInternetAlert();
                }
            }
        }, 2000L);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; when there is
     * no active network, getActiveNetworkInfo gives null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Opens the update link with whichever app handles ACTION_VIEW for it, then finishes, so no
     * routing takes place.
     */
    private void openUrl(String updateUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        finish();
    }

    /**
     * The dialog is not cancelable, so only its buttons close it. OK finishes and relaunches this
     * activity, which reruns onCreate, including the update check and the two-second delay; Cancel
     * finishes without opening anything.
     */
    private void showNoInternetAlert() {
        Log.i(TAG, "showAlertMsg: method called..");
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("Internet Connection Unavailable !!!")
                    .setMessage("Please enable internet connection and press OK")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The relaunch reuses getIntent, so a notification bundle from the
                            // original launch survives the retry.
                            Intent intent = getIntent();
                            finish();
                            startActivityForResult(intent, 103);

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }
                    });
            builder.setCancelable(false);
            builder.show();

        } catch (Exception e) {
            // An exception while building or showing the dialog is only printed, and the activity
            // then stays open without taking any route.
            e.printStackTrace();
        }
    }

    /**
     * 801 opens updateUrl and finishes. 803 repeats the no-update startup from onCreate, that is
     * channel registration followed by scheduleSplash, so the two blocks must stay in step. Any
     * other code finishes the activity.
     */
    @Override
    public void onAction(int statusCode, String updateUrl) {
        if (statusCode == 801) {
            Log.i(TAG, "setForceUpdateStatusCode: force update required..");
            openUrl(updateUrl);
        } else if (statusCode == 803) {
            Log.i(TAG, "setForceUpdateStatusCode: force update skipped..");
            presenter = new TenantDatabase(activity);
            Log.i(TAG, "onCreate: SplashScreenActivity Running..");

            // Registration is skipped whenever isChannelRegistered reports true.
            boolean val = NotificationPrefs.getInstance().isChannelRegistered(activity);
            if (!val)
                NotificationPrefs.getInstance().registerNotificationChannel(activity, "Ticket", "Ticket");

            scheduleSplash();
        } else {
            Log.i(TAG, "setForceUpdateStatusCode: force update canceled..");
            finish();
        }
    }

    /* Shows the update dialog for the available version */
    @Override
    public void onUpdateAvailable(boolean isForceUpdate, String updateUrl, String latestVersion, String title, String message) {
        Log.i(TAG, "onUpdateNeeded: updateUrl >> " + updateUrl + " , title >> " + title + " , message >> " + message +
                " , isForceUpdate >> " + isForceUpdate);
        // The dialog receives this activity as its ActionListener, along with whether the update
        // is forced. When check reported an update, onCreate started nothing, so routing resumes
        // only through onAction.
        ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(latestVersion, updateUrl, title, message, isForceUpdate, activity);
        forceUpdateDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Routing depends on resultCode alone; requestCode is only logged. For example, 5004 with a
     * non-empty ADFS_Authentication_Code extra opens MainActivity with that code in a new bundle.
     * 5005 starts nothing and leaves this activity open. An unlisted code finishes it. All other
     * branches fall through to start the chosen screen with request code 103.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: SplashCreenActivity "
                + " , resultCode :" + resultCode + " , requestCode :" + requestCode);
        Intent intent = null;
        if (resultCode == 5002) {
            Log.i(TAG, "onActivityResult: user Logout");
            intent = new Intent(activity, LoginActivity.class);
        } else if (resultCode == CommonCodes.ERRORCODE_LOGIN_ACTIVITY_ERROR) {
            intent = new Intent(activity, TenantActivity.class);
            Log.i(TAG, "onActivityResult: login activity error caused");
        } else if (resultCode == tenantRequestCode) {
            Log.i(TAG, "onActivityResult: activity tenant requested..");
            intent = new Intent(activity, TenantActivity.class);
        } else if (resultCode == 5004) {
            Log.i(TAG, "onActivityResult: login activity called....");
            // Pending notifications are cleared on every 5004 result, before either MainActivity
            // route is taken.
            NotificationPrefs.getInstance().clearNotifications(activity);
            if (data != null && !CommonUtils.checkIsEmpty(data.getStringExtra("ADFS_Authentication_Code"))) {
                intent = new Intent(activity, MainActivity.class);
                // This local bundle shadows the field, so neither 5004 route forwards the launch's
                // notification bundle.
                Bundle bundle = new Bundle();
                bundle.putString("ADFS_Authentication_Code", data.getStringExtra("ADFS_Authentication_Code"));
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 103);
                return;
            } else {
                intent = new Intent(activity, MainActivity.class);
            }
        } else if (resultCode == 5006) {
            Log.i(TAG, "onActivityResult: Activity Closed Called ");
            // A back press in TenantActivity or WalkthroughActivity sets 5006 with no data, so it
            // reaches finish. Only an is_login_back_pressed extra set to true reopens
            // TenantActivity.
            if (data != null && data.getBooleanExtra("is_login_back_pressed", false)) {
                intent = new Intent(activity, TenantActivity.class);
            } else {
                Log.i(TAG, "onActivityResult: current url is null");
                finish();
                return;
            }

        } else if (resultCode == 497) {
            Log.e(TAG, "onActivityResult: reLogin Process Needed , AuthToken Time Expired");
            intent = new Intent(activity, TenantActivity.class);
        } else if (resultCode == 5005) {
            Log.i(TAG, "onActivityResult: login failed method called.. ");
            return;
        } else if (resultCode == CommonCodes.RESULTCODE_LOGOUT_CURRENT_TENANT_SUCCESS || resultCode == CommonCodes.RESULTCODE_LOGOUT_CURRENT_TENANT_FAILED) {
            Log.i(TAG, "onActivityResult: logout current tenant is switch account feature..");
            // handleTenantLogout starts its own screen, so this branch returns instead of reaching
            // the shared start below.
            handleTenantLogout(resultCode);
            return;
        } else if (resultCode == CommonCodes.REQUESTCODE_ACTIVITY_HOME) {
            Log.i(TAG, "onActivityResult: request home activity current tenant is switch account feature..");
            intent = new Intent(activity, MainActivity.class);
        } else if (resultCode == CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS) {
            Log.i(TAG, "onActivityResult: request home activity , account switched");
            intent = new Intent(activity, MainActivity.class);
        } else if (resultCode == loginRequestCode) {
            Log.i(TAG, "onActivityResult: request home activity , account switched");
            intent = new Intent(activity, LoginActivity.class);
        } else {
            Log.i(TAG, "onActivityResult: Unexpected result Code : resultCode >> " + resultCode + " , requestCode >> " + requestCode);
            finish();
            return;
        }
        startActivityForResult(intent, 103);
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed: splashScreen Activity");
        // Uses the same 5006 result that its child screens set on a back press.
        this.setResult(5006);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_splash_screen);
        // Firebase is initialized before ForceUpdateChecker runs. If check returns false, startup
        // continues at once; if it returns true, only a log line follows and the screen waits for
        // onAction.
        FirebaseApp.initializeApp(activity);
        boolean isUpdateRequired = ForceUpdateChecker.newBuilder(activity).setListener(activity).check();
        if (!isUpdateRequired) {
            Log.i(TAG, "onCreate: force update app is not required..");
            presenter = new TenantDatabase(activity);
            Log.i(TAG, "onCreate: SplashScreenActivity Running..");

            boolean val = NotificationPrefs.getInstance().isChannelRegistered(activity);
            if (!val)
                NotificationPrefs.getInstance().registerNotificationChannel(activity, "Ticket", "Ticket");

            scheduleSplash();

        } else {
            Log.i(TAG, "onCreate: force update app is required..");
        }

    }

}
