/*
 * Keeps one saved login per tenant in the user-details DB and decides which screen to open when
 * the user switches tenants or logs out of one. launchActivity is the core routine. It checks the
 * tenant row (present, active, authenticated) and the user row for a URL. When a stored token is
 * still valid it puts that session back into default shared preferences and BeldabexCore, re-inits
 * the core and records the URL through tenantUrlHandler; otherwise it returns the login or
 * tenant-list code. storeUserDetailsDB and updateAuthTokenDB save the live session, and
 * logoutCurrentTenant clears it. tenantLogoutHandler then picks the next tenant through
 * launchActivity.
 */
package com.beldabex.android.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.R;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.dbController.UserDetailsDbHelper;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.model.AuthToken;
import com.beldabex.android.core.model.TenantItem;
import com.beldabex.android.core.model.UserTenantDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method except the constructor and the two URL getters does nothing but log unless
 * BeldabexCore.isSwitchAcctActivated is true for the given context.
 */
public class AccountSwitchHelper {

    /**
     * Both helpers are opened once per instance with the constructor's context. Every DB read and
     * write here goes through them.
     */
    private UserDetailsDbHelper userDetailsDbHelper;
    private TenantDbHelper tenantDbHelper;

    /**
     * These three request codes are the values launchActivity returns while switching is on.
     * tenantLogoutHandler compares against them with equals because they are boxed Integers.
     */
    private static Integer loginCode = CommonCodes.REQUESTCODE_ACTIVITY_LOGIN,
            homeCode = CommonCodes.REQUESTCODE_ACTIVITY_HOME,
            tenantCode = CommonCodes.REQUESTCODE_ACTIVITY_TENANT;

    private static String TAG = "AccountSwitchHelper";

    @SuppressLint("LongLogTag")
    public AccountSwitchHelper(Context context) {
        // The helpers keep the context passed here, so a helper built from a short-lived Activity
        // is tied to that Activity.
        userDetailsDbHelper = new UserDetailsDbHelper(context);
        tenantDbHelper = new TenantDbHelper(context);
        Log.i(TAG, "AccountSwitchHelper: method called..");
    }

    /**
     * This method is used to  beldabexProperties Init
     */
    @SuppressLint("LongLogTag")
    private Integer beldabexPropertiesInit(Activity activity, String tenantUrl) {
        // Used as the fallback wherever no usable stored session exists. It saves the URL under
        // "TENANT_URL" and inits the core with the app's resource key and secret, not a stored
        // row's. It always returns loginCode, so the caller routes to the login screen for that
        // tenant.
        CommonUtils.getSharedPreferencesEditor(activity).putString("TENANT_URL", tenantUrl).apply();
        BeldabexProperties beldabexProperties = new BeldabexProperties();
        beldabexProperties.setAppKey(activity.getString(R.string.APP_KEY));
        beldabexProperties.setAppSecret(activity.getString(R.string.APP_SECRET));
        beldabexProperties.setTenantUrl(tenantUrl);
        BeldabexCore.init(activity, beldabexProperties);
        return loginCode;
    }

    /**
     * Clears the local session for one tenant URL. It is called on every path of
     * logoutCurrentTenant, including the switch-disabled one, so local tokens are dropped even
     * when the result code reports failure.
     */
    @SuppressLint("LongLogTag")
    private void logoutDetailsHandler(Activity activity, String tenantUrl) {
        Log.i(TAG, "authTokenHandler: method called : tenantUrl >> " + tenantUrl + " , this url is logged out");
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // With SharedPreferences.Editor, putting a null string removes the key, so later reads of
        // these three keys return their defaults.
        preferences.putString("refresh_token", null);
        preferences.putString("access_token", null);
        preferences.putString("token_type", null);
        preferences.apply();
        CommonUtils.setBeldabexBucketTicketCount(0, activity);
        // Clearing the core token after the preference keys means both stores are empty once apply
        // has been queued.
        BeldabexCore.setAuthToken(null);
        // The count check means a delete is only tried when a row for this URL exists. After
        // logoutCurrentTenant has already deleted the row, this count is normally zero.
        if (userDetailsDbHelper.getUserTenantCount(null, null, tenantUrl) != 0) {
            userDetailsDbHelper.deleteUserTenantInfo(tenantUrl);
        }
        if (tenantDbHelper.getTenantCount(tenantUrl) != 0) {
            Log.i(TAG, "authTokenHandler: this tenantUrl related details left in tenant DB");
            // Leaving the tenant active but not authenticated keeps it in the tenant list. A later
            // launchActivity on this URL then takes the not-authenticated branch and returns
            // loginCode.
            tenantDbHelper.updateTenantAuthenticate(tenantUrl, false);
            tenantDbHelper.updateTenantActive(tenantUrl, true);
        }
    }

    @SuppressLint("LongLogTag")
    private void setCurrentTenantUrl(Context context, String url) {
        // A null context skips the write and leaves the stored value unchanged. The key written
        // here is the one getCurrentTenantUrl reads.
        if (context != null) {
            Log.i(TAG, "setCurrentTenantUrl: context not null : url >> " + url);
            // Written through CommonUtils' preferences, not the default ones that hold the tokens.
            CommonUtils.getSharedPreferencesEditor(context).putString("current_tenant_url", url).apply();
        }
    }

    @SuppressLint("LongLogTag")
    private void setPreviousTenantUrl(Context context, String url) {
        // Same null-context rule as setCurrentTenantUrl. This value is read by tenantLogoutHandler
        // to choose where to go after a logout.
        if (context != null) {
            Log.i(TAG, "setPreviousTenantUrl: context not null : url >> " + url);
            CommonUtils.getSharedPreferencesEditor(context).putString("previous_tenant_url", url).apply();
        }
    }

    /**
     * Method to get currently used tenant url from shared preferences
     */
    @SuppressLint("LongLogTag")
    public String getCurrentTenantUrl(Context context) {
        if (context != null) {
            Log.i(TAG, "getCurrentTenantUrl: context not null");
            // Returns null both when the context is null and when no URL has been recorded yet, so
            // callers cannot tell the two apart.
            return CommonUtils.getSharedPreferences(context).getString("current_tenant_url", null);
        }
        return null;
    }

    /**
     * Method to get past tenant url from shared preferences
     */
    @SuppressLint("LongLogTag")
    public String getPreviousTenantUrl(Context context) {
        if (context != null) {
            Log.i(TAG, "getPreviousTenantUrl: context is not null");
            // Null means either no context or no earlier tenant. tenantLogoutHandler treats null
            // as "scan the tenant list instead".
            return CommonUtils.getSharedPreferences(context).getString("previous_tenant_url", null);
        }
        return null;
    }

    /**
     * This method handle tenant url returns proper login page , active tenant list or last user home page
     *
     * @param tenantUrl url for find details, you want open
     * @param activity  context from you calling
     * @return resultCode , which decide you want launch tenant list , login activity or home activity
     */
    @SuppressLint("LongLogTag")
    public Integer launchActivity(String tenantUrl, Activity activity) {
        // Trace of the branches: a null URL or one absent from the tenant DB gives tenantCode;
        // present but inactive gives tenantCode. Active but not authenticated, no user row, a null
        // first row or an expired token gives loginCode through beldabexPropertiesInit. Only an
        // authenticated tenant with an unexpired first row gives homeCode.
        if (BeldabexCore.isSwitchAcctActivated(activity)) {
            Log.i(TAG, "launchActivity: yes , account switch is enabled..");
            Integer resultCode = null;
            // The null test comes first so the DB lookup never receives a null URL.
            if (tenantUrl != null && tenantDbHelper.isTenantURLPresent(tenantUrl)) {
                Log.i(TAG, "launchActivity: tenantUrl is not null , and is present in tenantDB : tenantUrl >> " + tenantUrl);
                if (tenantDbHelper.isTenantActive(tenantUrl)) {
                    Log.i(TAG, "launchActivity: this tenant url is active tenant");
                    if (tenantDbHelper.isAuthenticated(tenantUrl)) {
                        Log.i(TAG, "launchActivity: this tenant utl is authenticated , url >> " + tenantUrl);
                        // Rows are looked up by URL alone, with user id and tenant id passed as
                        // null.
                        if (userDetailsDbHelper.getUserTenantCount(null, null, tenantUrl) != 0) {
                            Log.i(TAG, "launchActivity: yes , this tenantUrl related item available in userDetails DB..");
                            List<UserTenantDetails> tenantDetails = userDetailsDbHelper.fetchUserDetails(null, null, tenantUrl);
                            if (tenantDetails != null) {
                                // Only the first row for the URL is used; any further rows are
                                // ignored.
                                UserTenantDetails userTenantDetails = tenantDetails.get(0);
                                if (userTenantDetails != null) {
                                    Log.i(TAG, "launchActivity: details not null in this DB");
                                    // The expired flag comes from the stored row, as last written
                                    // by storeUserDetailsDB or the DB helper, not from checking
                                    // the token itself.
                                    if (!userTenantDetails.isTokenExpired()) {
                                        Log.i(TAG, "launchActivity: this userId >> " + userTenantDetails.getUserId()
                                                + " , tenantId >> " + userTenantDetails.getTenantId() + " related user token is not expired");
                                        // Writes the stored tokens under the same keys that
                                        // logoutDetailsHandler clears, plus "tenant_url".
                                        SharedPreferences.Editor editor = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit();
                                        editor.putString("access_token", userTenantDetails.getAccessToken());
                                        editor.putString("refresh_token", userTenantDetails.getRefreshToken());
                                        editor.putString("token_type", userTenantDetails.getTokenType());
                                        editor.putString("tenant_url", tenantUrl).apply();
                                        editor.apply();
                                        // The ticket count is reset on every successful restore,
                                        // as on logout, so no count carries over from the previous
                                        // tenant.
                                        CommonUtils.setBeldabexBucketTicketCount(0, activity);

                                        // The core gets a fresh AuthToken built from the row
                                        // before init runs, so the new tenant starts with the
                                        // restored session.
                                        AuthToken authToken = new AuthToken();
                                        authToken.setAccessToken(userTenantDetails.getAccessToken());
                                        authToken.setRefreshToken(userTenantDetails.getRefreshToken());
                                        authToken.setTokenType(userTenantDetails.getTokenType());
                                        BeldabexCore.setAuthToken(authToken);

                                        // The previous tenant's cached theme, plan, profile and
                                        // feature details are cleared so they are not shown for
                                        // this tenant. Until they are fetched again,
                                        // storeUserDetailsDB and logoutCurrentTenant take their
                                        // null-details branches.
                                        BeldabexCore.setThemeDetails(null);
                                        BeldabexCore.setPlanDetails(null);
                                        BeldabexCore.setUserProfile(null);
                                        BeldabexCore.setFeaturesDetails(null);
                                        CommonUtils.setFieldTicketValues(activity, null, null, "");

                                        // Uses the key and secret saved with the user row, not the
                                        // resource strings used by beldabexPropertiesInit.
                                        BeldabexProperties beldabexProperties = new BeldabexProperties();
                                        beldabexProperties.setAppKey(userTenantDetails.getAppKey());
                                        beldabexProperties.setAppSecret(userTenantDetails.getAppSecret());
                                        beldabexProperties.setTenantUrl(tenantUrl);
                                        // init must precede tenantUrlHandler. tenantUrlHandler
                                        // then moves the old current URL into "previous" and
                                        // records this URL as current.
                                        BeldabexCore.init(activity, beldabexProperties);
                                        tenantUrlHandler(activity, tenantUrl);
                                        // homeCode is returned only from this branch.
                                        resultCode = homeCode;
                                        Log.i(TAG, "launchActivity: single tenant details is not null");
                                    } else {
                                        Log.i(TAG, "launchActivity: this userId >> " + userTenantDetails.getUserId()
                                                + " , tenantId >> " + userTenantDetails.getTenantId() + " related user token is expired");
                                        // An expired token keeps the tenant row as it is and sends
                                        // the user to log in again with the resource key and
                                        // secret.
                                        resultCode = beldabexPropertiesInit(activity, tenantUrl);
                                    }
                                } else {
                                    Log.i(TAG, "launchActivity: tenant details is null into this DB");
                                    // A null entry at position 0 is handled like a missing
                                    // session.
                                    resultCode = beldabexPropertiesInit(activity, tenantUrl);
                                }
                            } else {
                                Log.i(TAG, "launchActivity: this tenantUrl related details is null in userDetails DB : tenantUrl >> " + tenantUrl);
                                // A null list from the helper leads to login, the same as an
                                // expired token.
                                resultCode = beldabexPropertiesInit(activity, tenantUrl);
                            }
                        } else {
                            Log.i(TAG, "launchActivity: this tenantUrl related details is null into this DB : tenantUrl >> " + tenantUrl);
                            // The tenant is authenticated but has no saved user row, so a new
                            // login is needed to store one.
                            resultCode = beldabexPropertiesInit(activity, tenantUrl);
                        }
                    } else {
                        Log.i(TAG, "launchActivity: this url is not authenticated tenant");
                        // Tenants that logoutDetailsHandler has marked not authenticated end up
                        // here.
                        resultCode = beldabexPropertiesInit(activity, tenantUrl);
                    }
                } else {
                    Log.i(TAG, "launchActivity: this tenantUrl is not active tenant : tenantUrl >> " + tenantUrl);
                    // An inactive tenant sends the user to the tenant list instead of a login
                    // screen.
                    resultCode = tenantCode;
                }
            } else {
                Log.i(TAG, "launchActivity: this tenantUrl is not present in tenant DB : tenantUrl >> " + tenantUrl);
                // A URL that is null or unknown to the tenant DB cannot be logged into directly,
                // so the list is shown.
                resultCode = tenantCode;
            }
            return resultCode;
        } else {
            Log.i(TAG, "launchActivity: " +
                    " switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true ).");
        }
        // Null means switching is off. Callers such as tenantLogoutHandler check for null before
        // comparing codes.
        return null;
    }

    /**
     * This method handle current tenant logout operation
     */
    @SuppressLint("LongLogTag")
    public Integer logoutCurrentTenant(Activity activity, String tenantUrl) {
        // The result stays FAILED unless the current theme tenant and profile user have exactly
        // one row and deleting rows for tenantUrl succeeds. The local session is cleared in every
        // case.
        Integer resultCode = CommonCodes.RESULTCODE_LOGOUT_CURRENT_TENANT_FAILED;
        if (BeldabexCore.isSwitchAcctActivated(activity)) {
            Log.i(TAG, "logoutCurrentTenant: yes account switch in enabled..");
            // Theme details give the tenant id and the user profile gives the user id. Both must
            // be loaded, because the code reads them with no further null checks.
            if (!BeldabexCore.isThemeDetailsNull()) {
                if (!BeldabexCore.isUserProfileNull()) {
                    Log.i(TAG, "logoutCurrentTenant: tenantDetails and userDetails is not null");
                    // The row is counted by tenant id and user id, but the delete below is keyed
                    // by the tenantUrl argument. The caller must pass the URL of the tenant whose
                    // ids are in the core.
                    if (userDetailsDbHelper.getUserTenantCount(BeldabexCore.getThemeDetails().getTenantId(), BeldabexCore.getUserProfile().getUserId(), null) == 1) {
                        Log.i(TAG, "logoutCurrentTenant: yes in this tenantId >> " + BeldabexCore.getThemeDetails().getTenantId()
                                + " , and in this userId >> " + BeldabexCore.getUserProfile().getUserId() + " , related details is left in DB");
                        if (userDetailsDbHelper.deleteUserTenantInfo(tenantUrl)) {
                            resultCode = CommonCodes.RESULTCODE_LOGOUT_CURRENT_TENANT_SUCCESS;
                            Log.i(TAG, "logoutCurrentTenant: " +
                                    " use this CommonCodes.RESULTCODE_LOGOUT_CURRENT_TENANT_SUCCESS (5010) code to handle current tenant logout.");
                            // This runs after the delete, so its own count for the URL normally
                            // finds nothing left to remove.
                            logoutDetailsHandler(activity, tenantUrl);
                        } else {
                            // A failed delete still clears tokens and tenant flags. Only the
                            // returned code differs.
                            logoutDetailsHandler(activity, tenantUrl);
                            Log.i(TAG, "logoutCurrentTenant: delete tenant details failed..");
                        }
                    } else {
                        // Zero rows, or more than one, for this tenant and user pair also end as a
                        // plain local logout.
                        logoutDetailsHandler(activity, tenantUrl);
                        Log.i(TAG, "logoutCurrentTenant: no in this tenantId >> " + BeldabexCore.getThemeDetails().getTenantId()
                                + " , and in this userId >> " + BeldabexCore.getUserProfile().getUserId() + " , related details is null in DB");
                    }
                } else {
                    // A null profile means the user id is unknown, so no row is checked.
                    logoutDetailsHandler(activity, tenantUrl);
                    Log.i(TAG, "logoutCurrentTenant: User profile details is null, make sure to call #BeldabexCore.fetchUserProfile() to fetch and initialize user profile details");
                }
            } else {
                // Theme details are needed for the tenant id, so without them only the local state
                // is cleared.
                logoutDetailsHandler(activity, tenantUrl);
                Log.i(TAG, "logoutCurrentTenant: theme details is null, call #BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails() to fetch and initialize theme details");
            }

        } else {
            // Unlike the other public methods, this one still logs the tenant out locally when
            // switching is disabled.
            logoutDetailsHandler(activity, tenantUrl);
            Log.i(TAG, "logoutCurrentTenant: current tenant logout failed " +
                    ">>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true ).");
        }
        // The value is either RESULTCODE_LOGOUT_CURRENT_TENANT_SUCCESS or
        // RESULTCODE_LOGOUT_CURRENT_TENANT_FAILED.
        return resultCode;
    }

    /**
     * This method used to store user details in user Db
     */
    @SuppressLint("LongLogTag")
    public void storeUserDetailsDB(Context context) throws BeldabexException {
        // Saves the live session as a user row. It needs switching enabled, an authenticated user,
        // a loaded profile and loaded theme details; if any is missing it only logs.
        Log.i(TAG, "storeUserDetailsDB: method called..");
        if (BeldabexCore.isSwitchAcctActivated(context)) {
            if (BeldabexCore.isUserAuthenticated()) {
                if (!BeldabexCore.isUserProfileNull()) {
                    Log.i(TAG, "storeUserDetailsDB: userProfile details is not null");
                    if (!BeldabexCore.isThemeDetailsNull()) {
                        Log.i(TAG, "storeUserDetailsDB: theme details is not null : email >> " + BeldabexCore.getUserProfile().getEmail());
                        UserTenantDetails userTenantDetails = new UserTenantDetails();
                        userTenantDetails.setUserId(BeldabexCore.getUserProfile().getUserId());
                        // First and last names are joined with no separator, so "Ann" and "Lee"
                        // are stored as "AnnLee".
                        userTenantDetails.setUserName(BeldabexCore.getUserProfile().getFirstName() + BeldabexCore.getUserProfile().getLastName());
                        userTenantDetails.setEmailId(BeldabexCore.getUserProfile().getEmail());
                        // The value is read from a preference key made of the email followed by "
                        // userPassword". It falls back to a single space when that key is absent.
                        userTenantDetails.setPassword(CommonUtils.getSharedPreferences(context).getString(BeldabexCore.getUserProfile().getEmail() + " userPassword", " "));
                        userTenantDetails.setTenantId(BeldabexCore.getThemeDetails().getTenantId());
                        userTenantDetails.setTenantName(BeldabexCore.getThemeDetails().getName());
                        userTenantDetails.setTenantUrl(BeldabexCore.getTenantUrl());
                        // Key and secret come from resources here. launchActivity and
                        // switchWorkspace later read them back from the row to init the core.
                        userTenantDetails.setAppKey(context.getString(R.string.APP_KEY));
                        userTenantDetails.setAppSecret(context.getString(R.string.APP_SECRET));
                        // Tokens are taken from the core at call time, so this must run after
                        // authentication has stored them there.
                        userTenantDetails.setAccessToken(BeldabexCore.getAccessToken());
                        userTenantDetails.setRefreshToken(BeldabexCore.getRefreshToken());
                        userTenantDetails.setTokenType(BeldabexCore.getTokenType());
                        userTenantDetails.setTokenExpired(false);
                        // Zero rows for this tenant means a first login, so the row
                        // is inserted directly.
                        if (userDetailsDbHelper.getUserTenantCount(BeldabexCore.getThemeDetails().getTenantId(), null, null) == 0) {
                            Log.i(TAG, "storeUserDetailsDB: new user added");
                            userDetailsDbHelper.storeUserDetails(userTenantDetails);
                        } else if (userDetailsDbHelper.getUserTenantCount(BeldabexCore.getThemeDetails().getTenantId(), BeldabexCore.getUserProfile().getUserId(), null) == 0) {
                            Log.i(TAG, "storeUserDetailsDB: new user added and exit tenant details is deleted");
                            if (userDetailsDbHelper.deleteUserTenantInfo(BeldabexCore.getTenantUrl()))
                                userDetailsDbHelper.storeUserDetails(userTenantDetails);
                        } else if (userDetailsDbHelper.getUserTenantCount(BeldabexCore.getThemeDetails().getTenantId(), BeldabexCore.getUserProfile().getUserId(), null) == 1) {
                            Log.i(TAG, "storeUserDetailsDB: yes this userId >> " + BeldabexCore.getUserProfile().getUserId() +
                                    " , and this tenantId >> " + BeldabexCore.getThemeDetails().getTenantId() + " related value left");
                            if (userDetailsDbHelper.deleteUserTenantInfo(BeldabexCore.getTenantUrl()))
                                userDetailsDbHelper.storeUserDetails(userTenantDetails);
                        } else {
                            // Reached when the user has more than one row for this tenant; nothing
                            // is stored in that case.
                            Log.i(TAG, "storeUserDetailsDB: userTenantDB details is null");
                        }
                    } else {
                        // Theme details supply the tenant id and name, so without them no row can
                        // be built.
                        Log.i(TAG, "storeUserDetailsDB: theme details is null," +
                                " call #BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails() to fetch and initialize theme details");
                    }
                } else {
                    // Without the profile there is no user id, name or email for the row.
                    Log.i(TAG, "storeUserDetailsDB: User profile details is null, make sure to call #BeldabexCore.fetchUserProfile() to fetch and initialize user profile details");
                }
            } else {
                // An unauthenticated core has no tokens to store.
                Log.i(TAG, "storeUserDetailsDB: Please authenticate(login) before using this function. " +
                        "Authentication can be done through #AuthService.authenticate() ");
            }
        } else {
            Log.i(TAG, "storeUserDetailsDB: " +
                    " switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true ).");
        }
    }

    /**
     * This method handle account switch in user interface (multiple user details)
     */
    @SuppressLint("LongLogTag")
    public Integer switchWorkspace(TenantItem item, Activity activity) {
        // Returns RESULTCODE_ACCOUNT_SWITCHED_SUCCESS after restoring a stored session, or
        // loginCode when none is usable. It returns null when switching is off or when the item is
        // already the current tenant.
        Integer resultCode = null;
        if (BeldabexCore.isSwitchAcctActivated(activity)) {
            Log.i(TAG, "switchAccount:theme details is not null : tenantId >> " + item.getTenantId());
            Log.i(TAG, "switchAccount:beldabex tenantUrl >> " + BeldabexCore.getTenantUrl() + " , tenantItem url >> " + item.getTenantUrl());
            // The item is compared with the core's current URL. Picking the tenant already in use
            // does no work and leaves the result null.
            if (!BeldabexCore.getTenantUrl().equals(item.getTenantUrl())) {
                Log.i(TAG, "switchAccount: is not current tenant user");
                // The selected tenant must have at least one saved user row; otherwise the user
                // goes to login for it.
                if (userDetailsDbHelper.getUserTenantCount(item.getTenantId(), null, null) != 0) {
                    Log.i(TAG, "switchAccount: multi tenant details is not null");
                    Log.i(TAG, "switchAccount: user is changed..");
                    List<UserTenantDetails> multiTenantDetails = userDetailsDbHelper.fetchUserDetails(null, item.getTenantId(), null);
                    if (multiTenantDetails != null) {
                        // As in launchActivity, only the first stored row is used.
                        UserTenantDetails userTenantDetails = multiTenantDetails.get(0);
                        if (userTenantDetails != null) {
                            Log.i(TAG, "switchAccount: account switched successfully..");
                            // The restore steps match launchActivity's home branch, but the URL
                            // written and used for init comes from the stored row, not the item.
                            SharedPreferences.Editor editor = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            editor.putString("access_token", userTenantDetails.getAccessToken());
                            editor.putString("refresh_token", userTenantDetails.getRefreshToken());
                            editor.putString("token_type", userTenantDetails.getTokenType());
                            editor.putString("tenant_url", userTenantDetails.getTenantUrl()).apply();
                            editor.apply();
                            CommonUtils.setBeldabexBucketTicketCount(0, activity);

                            AuthToken authToken = new AuthToken();
                            authToken.setAccessToken(userTenantDetails.getAccessToken());
                            authToken.setRefreshToken(userTenantDetails.getRefreshToken());
                            authToken.setTokenType(userTenantDetails.getTokenType());
                            BeldabexCore.setAuthToken(authToken);

                            // Cached details of the tenant being left are cleared so the
                            // switched-to tenant loads its own.
                            BeldabexCore.setThemeDetails(null);
                            BeldabexCore.setPlanDetails(null);
                            BeldabexCore.setUserProfile(null);
                            BeldabexCore.setFeaturesDetails(null);
                            CommonUtils.setFieldTicketValues(activity, null, null, "");

                            BeldabexProperties beldabexProperties = new BeldabexProperties();
                            beldabexProperties.setAppKey(userTenantDetails.getAppKey());
                            beldabexProperties.setAppSecret(userTenantDetails.getAppSecret());
                            beldabexProperties.setTenantUrl(userTenantDetails.getTenantUrl());
                            // The core is re-initialised with the key and secret saved in the row.
                            BeldabexCore.init(activity, beldabexProperties);
                            // Records the new tenant as current and the old one as previous, so a
                            // later logout can return to it.
                            tenantUrlHandler(activity, userTenantDetails.getTenantUrl());
                            resultCode = CommonCodes.RESULTCODE_ACCOUNT_SWITCHED_SUCCESS;
                            Log.i(TAG, "switchAccount: single tenant details is not null");
                        } else {
                            Log.i(TAG, "switchAccount: single tenant details is null into this DB");
                            // A null first row sends the user to login for the selected tenant's
                            // URL.
                            resultCode = beldabexPropertiesInit(activity, item.getTenantUrl());
                        }
                    } else {
                        Log.i(TAG, "switchAccount: multiTenant Details is null into this DB");
                        resultCode = beldabexPropertiesInit(activity, item.getTenantUrl());
                    }
                } else {
                    Log.i(TAG, "switchAccount: select tenant details is null : tenantId >> " + item.getTenantId());
                    // No saved session for this tenant id leads to a fresh login through
                    // beldabexPropertiesInit.
                    resultCode = beldabexPropertiesInit(activity, item.getTenantUrl());
                }
            } else {
                Log.i(TAG, "switchAccount:beldabex tenantUrl >> " + BeldabexCore.getTenantUrl() + " , tenantItem url >> " + item.getTenantUrl());
                Log.i(TAG, "switchAccount: Your Already This Tenant");
            }
        } else {
            Log.i(TAG, "switchAccount: " +
                    " switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true ).");
        }
        return resultCode;
    }

    /**
     * This method handle tenant logout and go to tab tenant list tab , home and login page
     */
    @SuppressLint("LongLogTag")
    public Integer tenantLogoutHandler(Activity activity) {
        // Chooses where to go after a tenant logout. If a previous tenant URL is recorded and
        // still in the tenant DB, launchActivity decides for it. Otherwise the first tenant in
        // getAllTenants(null, true) that has a saved user row decides, and an empty list leads to
        // the tenant list.
        Log.i(TAG, "handleTenantLogout: method called..");
        Integer resultCode = null;
        if (BeldabexCore.isSwitchAcctActivated(activity)) {
            Log.i(TAG, "handleTenantLogout: yes , switch tenant is activated..");
            // The tenant open before the one just logged out, which logout leaves as current.
            String previousUrl = getPreviousTenantUrl(activity);
            if (previousUrl != null) {
                Log.i(TAG, "handleTenantLogout: previous tenantUrl is not null");
                if (tenantDbHelper.isTenantURLPresent(previousUrl)) {
                    Log.i(TAG, "handleTenantLogout: this url present in tenant DB..");
                    Log.i(TAG, "handleTenantLogout: previous tenantUrl is not null : tenantUrl >> " + previousUrl);
                    // launchActivity may already have restored a session and re-inited the core
                    // here, so by the time its code is returned the switch has happened.
                    Integer requestCode = launchActivity(previousUrl, activity);
                    if (requestCode != null) {
                        Log.i(TAG, "handleTenantLogout: resultCode is not null : resultCode >> " + requestCode);
                        // Only the three known codes are passed on; any other non-null value
                        // leaves the result null.
                        if (requestCode.equals(loginCode)) {
                            Log.i(TAG, "handleTenantLogout: requestCode is login activity : resultCode >> " + loginCode);
                            resultCode = loginCode;
                        } else if (requestCode.equals(tenantCode)) {
                            Log.i(TAG, "handleTenantLogout: requestCode is tenant list fragment : resultCode >> " + tenantCode);
                            resultCode = tenantCode;
                        } else if (requestCode.equals(homeCode)) {
                            Log.i(TAG, "handleTenantLogout: requestCode is home activity : resultCode >> " + homeCode);
                            resultCode = homeCode;
                        } else {
                            Log.i(TAG, "handleTenantLogout: request code >> " + requestCode + " , do somethings in..");
                        }
                    } else {
                        Log.i(TAG, "handleTenantLogout: requestCode is null check that log's..");
                    }
                } else {
                    // A previous URL that is no longer in the tenant DB sends the user to the
                    // tenant list.
                    Log.i(TAG, "handleTenantLogout: this tenant not present in DB : previousUrl >> " + previousUrl);
                    resultCode = tenantCode;
                }
            } else {
                List<TenantItem> tenantDetails = new ArrayList<>();
                // The empty list created on the line above is replaced by the helper's result.
                tenantDetails = tenantDbHelper.getAllTenants(null, true);
                int tenantListCount = tenantDetails.size();
                Log.i(TAG, "handleTenantLogout: remaining tenant count : count >> " + tenantListCount);
                if (tenantListCount != 0) {
                    Log.i(TAG, "handleTenantLogout: tenantCount is not '0' , tenantListCount >> " + tenantListCount);
                    // The loop stops at the first tenant with a user row. Example: tenants A (no
                    // row), B (row, expired), C. A is skipped because it is not last, B returns
                    // loginCode and breaks, and C is never checked.
                    for (int i = 0; i < tenantListCount; i++) {
                        Log.i(TAG, "handleTenantLogout: i value >> " + i);
                        if (userDetailsDbHelper.getUserTenantCount(null, null, tenantDetails.get(i).getTenantUrl()) != 0) {
                            Log.i(TAG, "handleTenantLogout: this tenantUrl related details is left in userDetails DB : url >> " +
                                    tenantDetails.get(i).getTenantUrl() + " , total count of this url >> " +
                                    userDetailsDbHelper.getUserTenantCount(null, null, tenantDetails.get(i).getTenantUrl()));
                            // checkTokenExpired returns a list of flags for the URL. An empty list
                            // counts as having no token data, and the same query runs up to three
                            // times.
                            if (userDetailsDbHelper.checkTokenExpired(null, null, tenantDetails.get(i).getTenantUrl()).size() != 0) {
                                Log.i(TAG, "handleTenantLogout: this tenantUrl related unTokenExpired count is not '0' : count >> " +
                                        userDetailsDbHelper.checkTokenExpired(null, null, tenantDetails.get(i).getTenantUrl()).size());
                                // Only the first flag decides. False means the token is still
                                // valid, so launchActivity can restore the session and normally
                                // returns homeCode.
                                if (!userDetailsDbHelper.checkTokenExpired(null, null, tenantDetails.get(i).getTenantUrl()).get(0)) {
                                    Log.i(TAG, "handleTenantLogout: this tenant url related user details is not expired in userDetails DB : url >> " +
                                            tenantDetails.get(i).getTenantUrl());
                                    resultCode = launchActivity(tenantDetails.get(i).getTenantUrl(), activity);
                                    break;
                                } else {
                                    Log.i(TAG, "handleTenantLogout: this tenantUrl related details is token expired in userDetails DB : url >> " +
                                            tenantDetails.get(i).getTenantUrl());
                                    // An expired token on the first tenant with a row sends the
                                    // user to log in there instead of searching further.
                                    resultCode = beldabexPropertiesInit(activity, tenantDetails.get(i).getTenantUrl());
                                    break;
                                }
                            } else {
                                Log.i(TAG, "handleTenantLogout: this tenant related details is null" +
                                        " in userDetails DB for tokenExpired : url >> " + tenantDetails.get(i).getTenantUrl());
                                // Tenants without token data are skipped unless they are last. For
                                // the last one, login for its URL is returned so the method does
                                // not end with null.
                                if (tenantListCount == i + 1) {
                                    Log.i(TAG, "handleTenantLogout: for loop exit this condition : i value >> " + i +
                                            " , tenantListCount " + tenantListCount);
                                    resultCode = beldabexPropertiesInit(activity, tenantDetails.get(i).getTenantUrl());
                                    break;
                                }
                            }
                        } else {
                            Log.i(TAG, "handleTenantLogout: remaining tenantCount is '0'");
                            // The same rule applies to a tenant with no user row: it is skipped
                            // unless it is the last tenant.
                            if (tenantListCount == i + 1) {
                                Log.i(TAG, "handleTenantLogout: for loop exit this condition : i value >> " + i +
                                        " , tenantListCount " + tenantListCount);
                                resultCode = beldabexPropertiesInit(activity, tenantDetails.get(i).getTenantUrl());
                                break;
                            }
                        }
                    }
                } else {
                    Log.i(TAG, "handleTenantLogout: tenantList size is '0'");
                    // No tenants left in the list means the user must pick or add one.
                    resultCode = tenantCode;
                }
            }
        } else {
            // Switching off returns null, which callers must handle.
            Log.e(TAG, "tenantSwitchHandler: " +
                    "failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true ).");
        }
        Log.i(TAG, "tenantLogoutHandler: resultCode of this method >> " + resultCode);
        return resultCode;
    }

    /**
     * This method handle tenantUrl change occur in BeldabexPropertices
     *
     * @param context   you enter current activity
     * @param tenantUrl you enter when change occur in BeldabexPropertices
     */
    @SuppressLint("LongLogTag")
    public void tenantUrlHandler(Context context, String tenantUrl) {
        // Keeps the current/previous URL pair. Example: current "A", called with "B" which is in
        // the tenant DB, gives previous "A" and current "B". With no current URL recorded, current
        // becomes "B" and previous is set to null. A null URL or one not in the tenant DB changes
        // nothing.
        if (BeldabexCore.isSwitchAcctActivated(context)) {
            Log.i(TAG, "tenantSwitchHandler: switchAccount is Activated..");
            if (context != null) {
                Log.i(TAG, "tenantSwitchHandler: context is not null");
                // The null check comes before the DB lookup, so no lookup runs for a null URL.
                if (tenantUrl != null && tenantDbHelper.isTenantURLPresent(tenantUrl)) {
                    Log.i(TAG, "tenantSwitchHandler: tenantUrl is not null and tenantUrl is present is tenantDB");
                    if (getCurrentTenantUrl(context) != null) {
                        if (tenantDbHelper.isTenantURLPresent(tenantUrl)) {
                            Log.i(TAG, "tenantSwitchHandler: current tenantUrl is not null and is present in tenant DB, so its set for current url >> " + tenantUrl);
                            // The old current URL is read and saved as previous before current is
                            // overwritten. Reversing these two calls would make both keys hold the
                            // new URL.
                            setPreviousTenantUrl(context, getCurrentTenantUrl(context));
                            setCurrentTenantUrl(context, tenantUrl);
                        } else {
                            setCurrentTenantUrl(context, null);
                            Log.i(TAG, "tenantSwitchHandler: this current tenant is not present in tenant DB : currentUrl >> " + getCurrentTenantUrl(context));
                        }

                    } else {
                        Log.i(TAG, "tenantSwitchHandler: else >> currentTenant is null , currentUrl >> " + getCurrentTenantUrl(context) + " this set as previous");
                        if (tenantDbHelper.isTenantURLPresent(tenantUrl)) {
                            // This is the first recorded tenant, so previous is reset, and
                            // tenantLogoutHandler will then scan the tenant list instead of
                            // returning to a stale URL.
                            setCurrentTenantUrl(context, tenantUrl);
                            setPreviousTenantUrl(context, null);
                            Log.i(TAG, "tenantSwitchHandler: yes , in this tenantUrl present in tenantDB" + " >>now current Url >> " + tenantUrl);
                        } else {
                            Log.i(TAG, "tenantSwitchHandler: this url is not present is tenantDB : url >> " + tenantUrl);
                        }
                    }
                } else {
                    Log.i(TAG, "tenantSwitchHandler: tenantUrl is not null");
                }
            } else {
                Log.i(TAG, "tenantSwitchHandler: Context is null");
            }
        } else {
            Log.i(TAG, "tenantSwitchHandler: " +
                    "failed >>  switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true ).");
        }

    }

    /**
     * This method handle updated auth token details into userDetails DB
     */
    @SuppressLint("LongLogTag")
    public void updateAuthTokenDB(Context context, AuthToken authToken, String tenantUrl) {
        // Writes the passed authToken into the URL's user row. It does so only when the first
        // stored token differs from the core's current token in access token, refresh token or
        // token type.
        Log.i(TAG, "updateAuthTokenDB: method called..");
        if (BeldabexCore.isSwitchAcctActivated(context)) {
            if (BeldabexCore.isUserAuthenticated()) {
                Log.i(TAG, "updateAuthTokenDB: yes user is authenticated");
                Log.i(TAG, "updateAuthTokenDB: userProfile details is not null");
                // The URL must be non-null and present in the tenant DB before the user DB is
                // queried.
                if (tenantUrl != null) {
                    Log.i(TAG, "updateAuthTokenDB: theme details is not null");
                    if (tenantDbHelper.isTenantURLPresent(tenantUrl)) {
                        // Checks that rows exist before the first stored token is read on the next
                        // line.
                        if (userDetailsDbHelper.fetchUserDetails(null, null, tenantUrl).size() != 0) {
                            Log.i(TAG, "updateAuthTokenDB: yes details is not null in this particular userId and tenantId");
                            AuthToken authTokenDB = userDetailsDbHelper.getAuthToken(null, null, tenantUrl).get(0);
                            // The comparison is against BeldabexCore's token, not the authToken
                            // argument. The write happens only while the core holds a token, and
                            // the argument is what gets written.
                            if (authTokenDB != null && BeldabexCore.getAuthToken() != null && (!authTokenDB.getAccessToken().equals(BeldabexCore.getAccessToken())
                                    || !authTokenDB.getRefreshToken().equals(BeldabexCore.getRefreshToken())
                                    || !authTokenDB.getTokenType().equals(BeldabexCore.getTokenType()))) {
                                Log.i(TAG, "updateAuthTokenDB: accessToken is not equal..");
                                // Rows are matched by URL alone, so any row stored for that URL
                                // receives the update the helper applies.
                                userDetailsDbHelper.updateAuthToken(authToken, null, null, tenantUrl);
                            } else {
                                Log.i(TAG, "updateAuthTokenDB: yes auth token is equal");
                            }
                        } else {
                            Log.i(TAG, "updateAuthTokenDB: this tenantUrl related user details is null , in user DB : tenantUrl >> " + tenantUrl);
                        }
                    } else {
                        Log.i(TAG, "updateAuthTokenDB: this tenantUrl is not present in tenant DB");
                    }
                } else {
                    // A null tenant URL is logged as an error and nothing is written.
                    Log.e(TAG, "updateAuthTokenDB: entered tenant url is empty");
                }
            } else {
                Log.e(TAG, "updateAuthTokenDB: Please authenticate(login) before using this function. " +
                        "Authentication can be done through #AuthService.authenticate() ");
            }
        } else {
            Log.e(TAG, "updateAuthTokenDB: " +
                    " switch accoutnt is disable , try to enable switch account using BeldabexUi.setSwitchAcctActivated( true ).");
        }
    }
}
