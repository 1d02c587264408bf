/*
 * Keeps the SDK's configuration and session state in static fields and exposes it through static
 * methods. The state covers the tenant URL and app credentials loaded by init, the auth token, and
 * server data cached by the fetch methods. Calls must come in order: init first, so that
 * getInstance can return the API client, then setAuthToken, because every fetch method throws
 * while the token is null. Each fetch runs asynchronously and stores its result in a static field,
 * and some fetches also save values to shared preferences. Any fetch that fails with error code
 * 497 finishes the calling activity with result code 497.
 */
package com.beldabex.android.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.BeldabexProperties;
import com.beldabex.android.core.model.AuthToken;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FileProperties;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.PriorityDetails;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.util.CommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BeldabexCore {

    private static final String TAG = BeldabexCore.class.getSimpleName();
    /**
     * Written only through setClientId; nothing in this class reads it except its getter.
     */
    private static String clientId;
    /**
     * Stays false until fetchPlanDetails succeeds, which copies the plan's isSla value into it.
     */
    private static boolean SlaEnable;
    /**
     * Replaced by the file-type list from the most recent successful attachment-properties fetch;
     * null before that.
     */
    private static List<String> supportedFileFormats;
    /**
     * Stays 0 until fetchAttachmentProperties gets non-null properties, and getSupportedFileSize
     * returns 0 until then.
     */
    private static int supportedFileSize;
    private static String tenantUrl;
    private static String appKey;
    private static String appSecret;

    /**
     * A non-null token is the only test isUserAuthenticated applies, and every fetch method checks
     * it before sending a request.
     */
    private static AuthToken authToken;
    private static UserProfile userProfile;
    private static ThemeDetails themeDetails;
    private static FileProperties fileProperties;
    private static FeaturesDetails featuresDetails;
    private static PlanDetails planDetails;
    private static List<PriorityDetails> priorityDetailsList;

    private BeldabexCore instance;


    /**
     * Grows with each fetch: fetchAttachmentProperties adds new types without clearing the set.
     * After fetches that return [pdf] and then [png], it holds both. Only setSupportedFileTypeSet
     * replaces it.
     */
    private static Set<String> supportedFileTypeSet = new HashSet<>();

    /**
     * Requests the tenant's attachment limits asynchronously and returns before the result
     * arrives. On success it caches the FileProperties, the size and the type list, and writes the
     * size and the accumulated type set to shared preferences.
     */
    public static void fetchAttachmentProperties(Activity context) throws BeldabexException {

        if (!isUserAuthenticated()) {
            throw new BeldabexException("Please authenticate(login) before using this function. Authentication can be done through #AuthService.authenticate() ");
        }

        // The editor is created before the request and captured by the callback. It writes to a
        // separate preferences file named file_properties, so these keys are read back through
        // that name.
        SharedPreferences.Editor editor = context.getSharedPreferences("file_properties", Context.MODE_PRIVATE).edit();
        BeldabexCore.getInstance().
                getAttachmentService().
                fetchAttachmentProperties(context, new Callback<FileProperties>() {
                    @Override
                    public void onSuccess(Result<FileProperties> fileAttachmentPropertiesResult) {
                        Log.i(TAG, "fetchAttachmentProperties: Attachment Properties fetch successful");
                        if (fileAttachmentPropertiesResult != null) {
                            Log.i(TAG, "onSuccess: Attachment is Not Null");

                            // Assigned before the null check, so a result whose data is null
                            // clears earlier cached properties, and getFileProperties then throws
                            // again.
                            fileProperties = fileAttachmentPropertiesResult.data;
                            if (fileProperties != null) {
                                supportedFileSize = fileProperties.getFileSize();
                                supportedFileFormats = fileProperties.getFileTypes();
                                // Stored under supported_file_size in the file_properties file;
                                // the unit is whatever the server reports.
                                editor.putInt("supported_file_size", fileProperties.getFileSize());

                                supportedFileTypeSet.addAll(fileProperties.getFileTypes());
                                // Saves the whole accumulated set, not only the types from this
                                // response.
                                editor.putStringSet("supported_file_type_set", supportedFileTypeSet);
                                // apply() commits in the background and is reached only in this
                                // branch, so nothing is saved when the data is null.
                                editor.apply();
                                Log.i(TAG, "onSuccess: support fileSize >> " + fileProperties.getFileSize());

                                for (String supportedFileType : supportedFileTypeSet) {
                                    Log.i(TAG, "onSuccess: supportedFileTypes = " + supportedFileType);
                                }

                            } else {
                                Log.e(TAG, "onSuccess: unable to fetch attachement file properties... ");
                            }
                        } else {
                            Log.i(TAG, "onSuccess: Attachment Is Null");

                        }
                    }

                    @Override
                    public void onFailed(BeldabexException exception) {
                        // Code 497 is passed back as this activity's result and the activity is
                        // closed, so the screen that started it receives 497; any other failure is
                        // only logged.
                        if (exception.getErrorCode() == 497) {
                            context.setResult(497);
                            context.finish();
                        } else {
                            Log.e(TAG, "fetchAttachmentProperties: Attachment Properties fetch failed" + exception.getMessage());
                            exception.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Fetches feature flags asynchronously and caches them through setFeaturesDetails. If the data
     * is null, the cache is left unchanged, so an earlier value survives.
     */
    public static void fetchFeatureDetails(Activity context) throws BeldabexException {

        if (!isUserAuthenticated()) {
            throw new BeldabexException("Please authenticate(login) before using this function. Authentication can be done through #AuthService.authenticate() ");
        }

        BeldabexCore.getInstance()
                .getTicketService()
                .fetchFeaturesList(false, context, new Callback<FeaturesDetails>() {
                    @Override
                    public void onFailed(BeldabexException exception) {

                        // Same 497 handling as the other fetches: set the result code and finish
                        // the activity.
                        if (exception.getErrorCode() == 497) {
                            context.setResult(497);
                            context.finish();
                        } else {
                            Log.e(TAG, "fetchUserProfile: UserProfile fetch failed");
                            exception.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(Result<FeaturesDetails> featuresResult) {

                        if (featuresResult != null && featuresResult.data != null) {
                            Log.i(TAG, "onSuccess: beldabex feature details is not null");
                            setFeaturesDetails(featuresResult.data);
                        } else {
                            Log.e(TAG, "onSuccess: feature details is null ,call #BeldabexCore.getInstance().getTimesheetService().fetchFeaturesList() to fetch and initialize feature details ");
                        }
                    }
                });

    }

    /**
     * Caches the plan details and derives the SLA flag from them. Null data leaves both the cached
     * plan and the flag unchanged.
     */
    public static void fetchPlanDetails(Activity activity) throws BeldabexException {

        if (!isUserAuthenticated()) {
            throw new BeldabexException("Please authenticate(login) before using this function. Authentication can be done through #AuthService.authenticate() ");
        }

        BeldabexCore.getInstance().getTicketService().getPlanDetails(activity, new Callback<PlanDetails>() {
            @Override
            public void onFailed(BeldabexException exception) {
                if (exception.getErrorCode() == 497) {
                    activity.setResult(497);
                    activity.finish();
                } else {
                    Log.e(TAG, "onFailed: Error Occured " + exception.getMessage());
                }
            }

            @Override
            public void onSuccess(Result<PlanDetails> planDetailsResult) {
                if (planDetailsResult != null && planDetailsResult.data != null) {
                    setPlanDetails(planDetailsResult.data);
                    // Reads the static field just set on the line above, which is the same object
                    // as planDetailsResult.data.
                    setSlaEnable(planDetails.getIsSla());
                    Log.i(TAG, "onSuccess: Data     Is Not Null");
                } else {
                    Log.i(TAG, "onSuccess: Data Is Null");
                }
            }
        });

    }

    /**
     * Fetches theme details, saves the tenant id under current_tenant_id in the shared preferences
     * from CommonUtils, and then caches the theme.
     */
    public static void fetchThemeDetails(Activity activity) throws BeldabexException {

        if (!isUserAuthenticated()) {
            throw new BeldabexException("Please authenticate(login) before using this function. Authentication can be done through #AuthService.authenticate() ");
        }

        BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails(activity, new Callback<ThemeDetails>() {
            @Override
            public void onFailed(BeldabexException exception) {
                if (exception.getErrorCode() == 497) {
                    activity.setResult(497);
                    activity.finish();
                } else {
                    Log.e(TAG, "onFailed: Error Occured " + exception.getMessage());
                }
            }

            @Override
            public void onSuccess(Result<ThemeDetails> themeDetailsResult) {
                if (themeDetailsResult != null && themeDetailsResult.data != null) {
                    Log.i(TAG, "onSuccess: Data is Not Null");

                    // The preference write comes before the theme is cached, so the saved tenant
                    // id is never older than the cached theme.
                    CommonUtils.getSharedPreferencesEditor(activity)
                            .putInt("current_tenant_id", themeDetailsResult.data.getTenantId())
                            .apply();

                    setThemeDetails(themeDetailsResult.data);
                } else {
                    Log.i(TAG, "onSuccess: Data Is Null");
                }
            }
        });
    }

    /**
     * Fetches the signed-in user's profile asynchronously, caches it, and saves the user id and
     * timezone offset for later reads from preferences.
     */
    public static void fetchUserProfile(Activity context) throws BeldabexException {

        if (!isUserAuthenticated()) {
            throw new BeldabexException("Please authenticate(login) before using this function. Authentication can be done through #AuthService.authenticate() ");
        }

        BeldabexCore.getInstance()
                .getUserProfileService()
                .fetchProfile(
                        context,
                        new Callback<UserProfile>() {
                            @Override
                            public void onFailed(BeldabexException exception) {
                                if (exception.getErrorCode() == 497) {
                                    context.setResult(497);
                                    context.finish();
                                } else {
                                    Log.e(TAG, "fetchUserProfile: UserProfile fetch failed");
                                    exception.printStackTrace();
                                }
                            }

                            @Override
                            public void onSuccess(Result<UserProfile> userProfileResult) {


                                if (userProfileResult != null && userProfileResult.data != null) {
                                    Log.i(TAG, "fetchUserProfile: userProfile fetch success , details is not null");

                                    setUserProfile(userProfileResult.data);
                                    // Reads back the static userProfile set on the previous line.
                                    // Each value is written through its own editor and apply()
                                    // call.
                                    CommonUtils.getSharedPreferencesEditor(context)
                                            .putInt("current_user_id", userProfile.getUserId())
                                            .apply();

                                    CommonUtils.getSharedPreferencesEditor(context)
                                            .putLong("currentTimezoneOffset", userProfile.getTimezoneOfset())
                                            .apply();

                                } else {
                                    Log.i(TAG, "onSuccess: User profile details is null, make sure to call #BeldabexCore.fetchUserProfile() to fetch and initialize user profile details");
                                }

                            }
                        }
                );
    }

    /**
     * The three token getters share one guard and throw NullDataFoundException while no token is
     * set.
     */
    public static String getAccessToken() throws BeldabexException {
        if (getAuthToken() == null) {
            throw new NullDataFoundException("Auth-Token is null, please re-login to generate an accesstoken.");
        }
        return getAuthToken().getAccessToken();
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static AuthToken getAuthToken() {
        return authToken;
    }

    public static String getClientId() {
        return clientId;
    }


    /**
     * This method has no throws clause yet throws NullDataFoundException, so that exception type
     * must be unchecked.
     */
    public static FeaturesDetails getFeaturesDetails() {
        if (featuresDetails == null) {
            throw new NullDataFoundException("feature details is null ,call #BeldabexCore.getInstance().getTimesheetService().fetchFeaturesList() to fetch and initialize feature details ");
        }
        return featuresDetails;
    }

    public static FileProperties getFileProperties() throws BeldabexException {

        if (fileProperties == null) {
            throw new NullDataFoundException("File properties is null, make sure to call BeldabexCore.fetchAttachmentProperties() to fetch and initialize file properties");
        }
        return fileProperties;
    }

    /**
     * Every fetch reaches the API client through this gate. The fetches check authentication
     * first, so without a token the login error is thrown before this init check runs.
     */
    public static BeldabexApiClient getInstance() throws BeldabexException {
        if (CommonUtils.checkIsEmpty(tenantUrl)
                || CommonUtils.checkIsEmpty(appKey)
                || CommonUtils.checkIsEmpty(appSecret)) {
            throw new NullDataFoundException("beldabex properties have not been initialised, make sure to call BeldabexCore.init() to initialize beldabex properties");
        }
        return BeldabexApiClient.getInstance();
    }

    public static PlanDetails getPlanDetails() throws NullDataFoundException {
        if (planDetails == null) {
            throw new NullDataFoundException("plan details is null ,call #BeldabexCore.getInstance().getTicketService().getPlanDetails() to fetch and initialize plan details ");
        }
        return planDetails;
    }

    /**
     * Has no guard and may return null. isPriorityDetailsNull treats an empty list as absent too.
     */
    public static List<PriorityDetails> getPriorityDetailsList() {
        return priorityDetailsList;
    }

    public static String getRefreshToken() throws BeldabexException {
        if (getAuthToken() == null) {
            throw new NullDataFoundException("Auth-Token is null, please re-login to generate an accesstoken.");
        }
        return getAuthToken().getRefreshToken();
    }

    /**
     * Has no guard: returns null until a successful attachment-properties fetch.
     */
    public static List<String> getSupportedFileFormats() {
        return supportedFileFormats;
    }

    public static int getSupportedFileSize() {
        return supportedFileSize;
    }

    /**
     * Returns the field itself, so changes a caller makes show up here and in the set saved by the
     * next fetch.
     */
    public static Set<String> getSupportedFileTypeSet() {
        return supportedFileTypeSet;
    }

    /**
     * Checks only for null, unlike getInstance, which also rejects empty values through
     * checkIsEmpty.
     */
    public static String getTenantUrl() throws BeldabexException {
        if (tenantUrl == null) {
            throw new NullDataFoundException("tenantUrl is not set, make sure to call #BeldabexCore.init() to initialize tenantUrl");
        }
        return tenantUrl;
    }

    public static ThemeDetails getThemeDetails() throws BeldabexException {
        if (themeDetails == null) {
            throw new NullDataFoundException("theme details is null, call #BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails() to fetch and initialize theme details");
        }
        return themeDetails;
    }

    public static String getTokenType() throws BeldabexException {
        if (getAuthToken() == null) {
            throw new NullDataFoundException("Auth-Token is null, please re-login to generate an accesstoken.");
        }
        return getAuthToken().getTokenType();
    }

    public static UserProfile getUserProfile() throws BeldabexException {
        if (userProfile == null) {
            throw new NullDataFoundException("User profile details is null, make sure to call #BeldabexCore.fetchUserProfile() to fetch and initialize user profile details");
        }
        return userProfile;
    }

    /**
     * Loads the three settings from the string resources TENANT_URL, APP_KEY and APP_SECRET and
     * checks each one right after reading it. If APP_KEY is missing, tenantUrl has already been
     * stored, still without any added scheme, while appKey holds the empty value.
     */
    public static void init(Activity activity) throws BeldabexException {
        tenantUrl = CommonUtils.getStringResourceValue(activity, "TENANT_URL");
        if (CommonUtils.checkIsEmpty(tenantUrl)) {
            throw new NullDataFoundException("Missing beldabex property value 'tenantUrl', make sure to add a string resource(TENANT_URL) in strings.xml");
        }
        appKey = CommonUtils.getStringResourceValue(activity, "APP_KEY");

        if (CommonUtils.checkIsEmpty(appKey)) {
            throw new NullDataFoundException("Missing beldabex property value 'appKey', make sure to add a string resource(APP_KEY) in strings.xml");
        }
        appSecret = CommonUtils.getStringResourceValue(activity, "APP_SECRET");

        if (CommonUtils.checkIsEmpty(appSecret)) {
            throw new NullDataFoundException("Missing beldabex property value 'appSecret', make sure to add a string resource(APP_SECRET) in strings.xml");
        }

        if (!tenantUrl.toLowerCase().startsWith("https://") && !tenantUrl.toLowerCase().startsWith("http://")) tenantUrl = "https://" + tenantUrl;

        Log.i(TAG, "init: TenantUrl: " + getTenantUrl() + ", appKey: " + getAppKey());
    }

    /**
     * Checks all three values before assigning any field, so a rejected object leaves earlier
     * settings untouched.
     */
    public static void init(Activity activity, BeldabexProperties beldabexProperties) throws BeldabexException {

        if (CommonUtils.checkIsEmpty(beldabexProperties.getTenantUrl())
                || CommonUtils.checkIsEmpty(beldabexProperties.getAppKey())
                || CommonUtils.checkIsEmpty(beldabexProperties.getAppSecret())) {
            throw new NullDataFoundException("empty value(s) found in the passed BeldabexProperties object");
        }

        tenantUrl = beldabexProperties.getTenantUrl();
        // Same scheme rule as the resource-based init.
        if (!tenantUrl.toLowerCase().startsWith("https://") && !tenantUrl.toLowerCase().startsWith("http://")) tenantUrl = "https://" + tenantUrl;
        appKey = beldabexProperties.getAppKey();
        appSecret = beldabexProperties.getAppSecret();
        Log.i(TAG, "initWithClass: TenantUrl: " + getTenantUrl() + ", appKey: " + getAppKey());
    }

    public static boolean isFeatureDetailsNull() {
        return featuresDetails == null;
    }

    /**
     * Reads a flag saved by setFieldTicketsActivated. It defaults to false when the flag was never
     * stored and returns false for a null context.
     */
    public static boolean isFieldTicketsActivated(Context context) {

        if (context != null) {
            Log.i(TAG, "isFieldTicketsActivated: context is not null..");
            return CommonUtils.getSharedPreferences(context).getBoolean("is_field_tickets_activated", false);
        } else {
            Log.i(TAG, "isFieldTicketsActivated: context is null , can't store isFieldTicketsActivated value");
            return false;
        }

    }

    public static boolean isFilePropertiesNull() {

        return fileProperties == null;
    }

    public static boolean isPlanDetailsNull() {
        return planDetails == null;
    }

    /**
     * Returns true for both null and an empty list, so a fetch that returned no priorities still
     * counts as absent.
     */
    public static boolean isPriorityDetailsNull() {
        return (priorityDetailsList == null || priorityDetailsList.isEmpty());
    }

    public static boolean isSlaEnable() {
        return SlaEnable;
    }

    public static boolean isSwitchAcctActivated(Context context) {

        if (context != null) {
            Log.i(TAG, "isSwitchAcctActivated: context is not null");
            return CommonUtils.getSharedPreferences(context).getBoolean("is_switch_account_activated", false);
        } else {
            Log.e(TAG, "isSwitchAcctActivated: context is null , can't get isSwitchAccountActivated value");
            return false;
        }

    }

    public static boolean isThemeDetailsNull() {
        return themeDetails == null;
    }

    /**
     * Tests only that a token object exists; its expiry and contents are not checked.
     */
    public static boolean isUserAuthenticated() {
        return getAuthToken() != null;
    }

    public static boolean isUserProfileNull() {
        return userProfile == null;
    }

    /**
     * Passing null makes isUserAuthenticated false, so every fetch method throws until a new token
     * is set.
     */
    public static void setAuthToken(AuthToken authToken) {
        BeldabexCore.authToken = authToken;
    }

    public static void setClientId(String clientId) {
        BeldabexCore.clientId = clientId;
    }

    public static void setFeaturesDetails(FeaturesDetails featuresDetails) {
        BeldabexCore.featuresDetails = featuresDetails;
    }

    /**
     * With a null context the value is only logged and not saved, so isFieldTicketsActivated keeps
     * returning the old or default value.
     */
    public static void setFieldTicketsActivated(Context context, boolean isFieldTicketsActivated) {
        if (context != null) {
            Log.i(TAG, "setFieldTicketsActivated: context is not null..");
            CommonUtils.getSharedPreferencesEditor(context).putBoolean("is_field_tickets_activated", isFieldTicketsActivated).apply();
        } else {
            Log.e(TAG, "setFieldTicketsActivated: context is null , can't store isFieldTicketsActivated value");
        }
    }

    public static void setFileProperties(FileProperties fileProperties) {
        BeldabexCore.fileProperties = fileProperties;
    }

    public static void setPlanDetails(PlanDetails planDetails) {
        BeldabexCore.planDetails = planDetails;
    }

    public static void setPriorityDetailsList(List<PriorityDetails> priorityDetailsList) {
        BeldabexCore.priorityDetailsList = priorityDetailsList;
    }

    public static void setSlaEnable(boolean slaEnable) {
        SlaEnable = slaEnable;
    }

    public static void setSupportedFileFormats(List<String> supportedFileFormats) {
        BeldabexCore.supportedFileFormats = supportedFileFormats;
    }

    public static void setSupportedFileSize(int supportedFileSize) {
        BeldabexCore.supportedFileSize = supportedFileSize;
    }

    /**
     * Replaces the shared set, and later attachment fetches add their types to the new set.
     */
    public static void setSupportedFileTypeSet(Set<String> supportedFileTypeSet) {
        BeldabexCore.supportedFileTypeSet = supportedFileTypeSet;
    }

    /**
     * Saved under is_switch_account_activated and read back by isSwitchAcctActivated, which
     * defaults to false.
     */
    public static void setSwitchAcctActivated(Context context, boolean isSwitchAcctActivated) {
        if (context != null) {
            Log.i(TAG, "setSwitchAcctActivated: context not null");
            CommonUtils.getSharedPreferencesEditor(context).putBoolean("is_switch_account_activated", isSwitchAcctActivated).apply();
        } else {
            Log.e(TAG, "setSwitchAcctActivated: context is null , can't store isSwitchAccountActivated value");
        }
    }

    public static void setThemeDetails(ThemeDetails themeDetails) {
        BeldabexCore.themeDetails = themeDetails;
    }

    /**
     * Only caches the profile in memory. The user id and timezone preferences are written by
     * fetchUserProfile, not by this setter.
     */
    public static void setUserProfile(UserProfile userProfile) {

        Log.i(TAG, "setUserProfile: userProfile");
        BeldabexCore.userProfile = userProfile;
    }


}
