/*
 * Gathers static helpers used across the app: JSON-to-map and error-key parsing, blank checks,
 * toasts and dialogs, network and email checks, string-resource lookup, SharedPreferences reads
 * and writes, and files under an external-storage folder named Beldabex. The storage helpers
 * chain: saveImage asks getOutputMediaFile for a path, which relies on getRootDir and
 * getDirUnderRoot having created the folders. Role checks read the user profile held by
 * BeldabexCore and cache its role in the static roleId. isAuthorisedRoleId needs that profile
 * already set; otherwise it only starts a fetch and answers false. The static fields roleId and
 * refreshTickets are shared process-wide.
 */
package com.beldabex.android.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.UserProfile;
import com.galdavio.android.application.BeldabexApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The private constructor keeps outside code from creating instances; all public members are
 * static.
 */
public class CommonUtils {

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 7;

    private static final String TAG = "CommonUtils";
    private static BeldabexException exception;
    /**
     * Process-wide flag read by isRefreshTickets; it is false until setRefreshTickets stores true,
     * and it is lost when the process ends.
     */
    private static boolean refreshTickets;

    private static CommonUtils outInstance = new CommonUtils();

    /**
     * Cached role, 0 until set; isAuthorisedRoleId overwrites it from the stored profile on each
     * call, and isValidRoleId treats 0 as invalid.
     */
    private static int roleId;
    private UserProfile userProfile;

    private CommonUtils() {
    }

    /**
     * Expects a JSON array of objects and keeps only the first key each object's keys() yields,
     * stored with getString so numbers become text. Later objects overwrite earlier ones with the
     * same key: [{"a":1},{"a":2}] gives {a="2"}. A parse error stops the loop and returns whatever
     * was collected, possibly an empty map but never null. An empty object makes keys().next()
     * throw NoSuchElementException, which is not caught here.
     */
    public static Map<String, Object> getKeyAndValueFromJSON(String keyAndValue) {
        Map<String, Object> keyValuePair = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(keyAndValue);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String key = jsonObject.keys().next();

                keyValuePair.put(key, jsonObject.getString(key));

                Log.i(TAG, "getKeyAndValueFromJSON: key: " + key + ", value: " + jsonObject.getString(key));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keyValuePair;
    }

    /**
     * Returns "message" when that field holds non-blank text, otherwise the first key keys()
     * yields. getString throws JSONException when "message" is absent, so {"error":"x"} returns
     * null, as does text that is not a JSON object. The fallback runs only when message exists but
     * is blank, as in {"message":" "}.
     */
    public static String getKeyFromJSONObjectString(String errorString) {
        String key = null;

        Log.i(TAG, "getKeyFromJSONObjectString: jsonString >> " + errorString);
        try {
            JSONObject jsonObject = new JSONObject(errorString);
            if (!checkIsEmpty(jsonObject.getString("message"))) {
                key = "message";
                Log.i(TAG, "getKeyFromJSONObjectString: message key and its value available..");
            } else {
                key = jsonObject.keys().next();
                Log.i(TAG, "getKeyFromJSONObjectString: message key and its value not exist..");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return key;
    }


    /**
     * Whitespace counts as empty: " " gives true.
     */
    public static boolean checkIsEmpty(String string) {
        return string == null || string.trim().isEmpty();
    }

    /**
     * Any exception from building or showing the toast is printed and swallowed, so callers get no
     * signal of failure.
     */
    public static void showToast(String message, Context context) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable dialog whose Ok button cancels it; errors, such as a context that cannot
     * host a dialog window, are printed and swallowed.
     */
    public static void displayDialog(String message, Context context) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton("Ok", (dialog, id) -> cancelDialog(dialog, id));

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();

    }

    /**
     * True only when an active network exists and reports connected; a null context throws
     * NullPointerException.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public static boolean isValidEmail(String email) {
        String regex = "^[\\w_-]+(?:\\.[\\w_-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$";

        Pattern p = Pattern.compile(regex);

        boolean valid = !TextUtils.isEmpty(email);

        if (valid) {
            Matcher m = p.matcher(email);
            valid = m.matches();
        }

        return valid;
    }


    /**
     * A null context returns null; getSharedPreferencesEditor passes that same null through, so
     * callers must check before use.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if (context == null) return null;
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
        if (context == null) return null;
        return getSharedPreferences(context).edit();
    }

    /**
     * Takes the package from the application's icon resource; with no icon (id 0) it falls back to
     * the app package name.
     */
    static String getResourcePackageName(Context context) {
        int resourceId = context.getApplicationContext().getApplicationInfo().icon;
        return resourceId > 0 ?
                context.getResources().getResourcePackageName(resourceId) : context.getPackageName();
    }

    static int getResourcesIdentifier(Context context, String resource, String type) {
        return context.getResources().getIdentifier(resource, type, getResourcePackageName(context));
    }

    /**
     * Looks the resource up by name at run time; getIdentifier returns 0 when the name is missing,
     * which leaves null. A resource whose text is the literal "null" also comes back as null, so
     * callers cannot tell a missing resource from that value.
     */
    public static String getStringResourceValue(Context context, String resource) {
        String value = null;
        if (context != null) {
            Resources resourses = context.getResources();
            if (resourses != null) {
                int id = getResourcesIdentifier(context, resource, "string");
                if (id > 0) {
                    value = resourses.getString(id);
                    if (value != null) {
                        try {
                            if ("null".equals(value)) value = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return value;
    }

    public static int getRoleId() {
        return roleId;
    }

    public static void setRoleId(int roleId) {
        CommonUtils.roleId = roleId;
    }

    /**
     * Parses the HTML with CustomTagHandler, swaps every URLSpan for a span that opens the link
     * with ACTION_VIEW, and sets LinkMovementMethod, without which the spans would not react to
     * taps.
     */
    private void setTextViewHTML(TextView text, String html, Activity activity) {
        CharSequence sequence = Html.fromHtml(html, null, new CustomTagHandler());
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, activity);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The new span reuses the old span's start, end and flags so it covers exactly the same text;
     * removing the URLSpan afterwards leaves only the new one on that range.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final Activity activity) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(span.getURL()));
                activity.startActivity(intent);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Accepts 1 to 6 inclusive: 0 and 7 are rejected and logged.
     */
    public static boolean isValidRoleId(int roleId) {
        if (roleId <= 0 || roleId > 6) {
            Log.e(TAG, "validateRoleId: This RoleId is inValid");
            return false;
        }
        return true;
    }

    /**
     * With a stored profile, this refreshes the cached roleId and grants the request when the
     * current role covers it. An admin covers user, agent and admin; a supervisor or helpdesk
     * covers user, agent and itself; a manager covers user and manager; an agent covers user and
     * agent; a user covers only user. Example: a current role of manager asking for agent gives
     * false. An unmatched current role logs and gives false. Without a profile it starts
     * checkUserProfile and returns false at once, whatever the fetch later finds.
     */
    public static boolean isAuthorisedRoleId(int roleId) throws BeldabexException {
        boolean isAuthorised = false;
        if (BeldabexCore.isUserProfileNull()) {
            checkUserProfile(roleId);
        } else {
            setRoleId(BeldabexCore.getUserProfile().getRoleId());
            Log.i(TAG, "isAuthorisedRoleId: user Details is not null");
            switch (getRoleId()) {
                case Constants.ROLE_USER:
                    if (roleId == Constants.ROLE_USER) {
                        isAuthorised = true;
                    }
                    break;
                case Constants.ROLE_AGENT:
                    if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_AGENT) {
                        isAuthorised = true;
                    }
                    break;
                case Constants.ROLE_ADMIN:
                    if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_AGENT || roleId == Constants.ROLE_ADMIN) {
                        isAuthorised = true;
                    }
                    break;
                case Constants.ROLE_MANAGER:
                    if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER) {
                        isAuthorised = true;
                    }
                    break;
                case Constants.ROLE_SUPERVISOR:
                    if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_AGENT || roleId == Constants.ROLE_SUPERVISOR) {
                        isAuthorised = true;
                    }
                    break;
                case Constants.ROLE_HELPDESK:
                    if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_AGENT || roleId == Constants.ROLE_HELPDESK) {
                        isAuthorised = true;
                    }
                    break;
                default:
                    Log.e(TAG, "isAuthorisedRoleId: invalid roleId found in userProfile details. roleId >> " + roleId);

            }
        }
        return isAuthorised;
    }

    /**
     * Fetches the profile, stores it and its roleId, then repeats the check. The repeated check's
     * boolean is not used, because the outer call has already returned. No caller passes a
     * context, so the fetch runs with the application's.
     */
    private static void checkUserProfile(int roleId) {
        final Activity activity = new Activity();
        Log.i(TAG, "isAuthorisedRoleId: user profile is null");
        /*Fetch user Details and save it.*/
        BeldabexCore.getInstance().getUserProfileService().fetchProfile(BeldabexApplication.getInstance(), new Callback<UserProfile>() {
            @Override
            public void onSuccess(Result<UserProfile> userProfileDetailsResult) {
                // A missing result or missing data is thrown as NullDataFoundException from inside
                // the callback instead of being reported through onFailed.
                if (userProfileDetailsResult == null || userProfileDetailsResult.data == null) {
                    throw new NullDataFoundException("User profile details is null, make sure to call #BeldabexCore.fetchUserProfile()" +
                            " to fetch and initialize user profile details");
                }
                Log.d(TAG, "onSuccess: user profile is not null");
                // The profile is stored before the recheck so that isAuthorisedRoleId takes its
                // non-null branch instead of starting another fetch.
                BeldabexCore.setUserProfile(userProfileDetailsResult.data);
                CommonUtils.setRoleId(userProfileDetailsResult.data.getRoleId());
                CommonUtils.isAuthorisedRoleId(roleId);
            }

            @Override
            public void onFailed(BeldabexException e) {
                // Only the 497 token-expiry code sets a result and finishes the local activity;
                // every other failure is just logged.
                if (e.getErrorCode() == CommonCodes.ERRORCODE_AUTH_TOKEN_TIME_EXPIRED) {
                    activity.setResult(CommonCodes.ERRORCODE_AUTH_TOKEN_TIME_EXPIRED);
                    activity.finish();
                } else {
                    Log.e(TAG, "onFailed: user profile details fetch Failed : " + e.getMessage());
                }
            }
        });
    }

    /**
     * Each of the role tests below compares the stored profile's role exactly, ignoring both the
     * cached roleId and the role hierarchy used by isAuthorisedRoleId, so an admin is not reported
     * as a user.
     */
    public static boolean isRoleUser() throws BeldabexException {
        if (BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_USER) {
            return true;
        }
        return false;
    }

    public static boolean isRoleAdmin() throws BeldabexException {
        if (BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_ADMIN) {
            return true;
        }
        return false;
    }

    public static boolean isRoleHelpdesk() throws BeldabexException {
        if (BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_HELPDESK) {
            return true;
        }
        return false;
    }

    public static boolean isRoleAgent() throws BeldabexException {
        if (BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_AGENT) {
            return true;
        }
        return false;
    }

    public static boolean isRoleManager() throws BeldabexException {
        if (BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_MANAGER) {
            return true;
        }
        return false;
    }

    public static boolean isRoleSupervisor() throws BeldabexException {
        if (BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_SUPERVISOR) {
            return true;
        }
        return false;
    }

    /**
     * Creates "Beldabex" under external storage if it is absent. The mkdirs result is ignored, so
     * callers must check exists(). Null is returned only when an exception is caught.
     */
    public static File getRootDir() {

        File file = null;
        try {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Beldabex");

            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }

    /**
     * Builds the path from the same external-storage root plus "Beldabex" that getRootDir uses.
     * Returns the File even when creation failed, so callers must check exists(). If getRootDir
     * returns null, the exists() call in the log throws, the catch keeps dir null, and null is
     * returned.
     */
    public static File getDirUnderRoot(String dirName) {

        File dir = null;
        try {
            // This log's getRootDir() call is what creates the root folder here, since Java
            // evaluates the argument whatever the log level; removing the log removes that call.
            Log.i(TAG, "getDirUnderRoot: dirName: " + dirName + ", isRootDirectoryExists : " + (getRootDir().exists()));

            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beldabex", dirName);

            if (!dir.exists()) {
                // dir.mkdirs() runs inside this log message, so the subfolder and any missing
                // parent are created only because this line runs.
                Log.i(TAG, "getDirUnderRootDir: creation of directory " + dirName + " under root-directory " + ((dir.mkdirs()) ? "is successful" : "has failed"));
            } else {
                Log.i(TAG, "getDirUnderRootDir: directory " + dirName + " already exists under root-directory");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dir;
    }

    /**
     * Appends ".jpg" to the name. For example, ("avatars", "u12") gives
     * <external>/Beldabex/avatars/u12.jpg. Returns null when either directory is missing after the
     * creation attempts.
     */
    public static File getOutputMediaFile(String dirName, String fileName) {
        File mediaStorageDir;
        //return null if root-directory could not be created.
        if (!getRootDir().exists()) {
            return null;
        } else {
            //return null if directory could not be created inside root-directory
            mediaStorageDir = getDirUnderRoot(dirName);
            if (!mediaStorageDir.exists()) {
                return null;
            }
        }

        String mImageName = fileName + ".jpg";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);

        return mediaFile;
    }


    /**
     * Returns false when no file path could be made or writing fails. FileOutputStream replaces
     * any existing file of that name. The bytes are PNG even though getOutputMediaFile names the
     * file .jpg, and the quality value 90 is ignored for lossless PNG.
     */
    public static boolean saveImage(Bitmap finalBitmap, String dirName, String imageName) {

        File pictureFile = getOutputMediaFile(dirName, imageName);
        if (pictureFile == null) {
            Log.e(TAG, "Error creating media file, check storage permissions: ");
            return false;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);

            fos.close();
            Log.i(TAG, "saveImage: image saved: directory ->" + dirName + ", fileName ->" + imageName);
            return true;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.getMessage());

        } catch (IOException e) {
            Log.e(TAG, "Error accessing file: " + e.getMessage());

        }
        return false;
    }

    /**
     * A null context skips the write; getBeldabexBucketTicketCount reads the same key and defaults
     * to 0.
     */
    public static void setBeldabexBucketTicketCount(int beldabexBucketTicketCount, Context context) {
        if (context != null) getSharedPreferencesEditor(context).putInt("beldabex_bucket_ticket_count", beldabexBucketTicketCount).apply();
    }

    public static int getBeldabexBucketTicketCount(Context context) {
        if (context != null) {
            return getSharedPreferences(context).getInt("beldabex_bucket_ticket_count", 0);
        } else {
            return 0;
        }
    }

    /**
     * Uri.fromFile gives a file scheme, so the extension branch decides the type: photo.JPG gives
     * "jpg" and then image/jpeg, while an unknown or missing extension gives null.
     */
    public static String getMimeType(File file, Activity context) {

        String contentType;
        Uri uri = Uri.fromFile(file);
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = context.getContentResolver();
            contentType = contentResolver.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        Log.i(TAG, "getMimeType: fileName >> " + file.getName() + " , contentType >> " + contentType);

        return contentType;
    }


    public static void setRefreshTickets(boolean refreshTickets) {
        CommonUtils.refreshTickets = refreshTickets;
    }

    public static boolean isRefreshTickets() {
        return refreshTickets;
    }

    /**
     * Needs the whole text to match. The pattern is compiled each call, so a malformed one throws
     * PatternSyntaxException, and null text throws NullPointerException.
     */
    public static boolean isPasswordValid(String passwordtxt, String passwordPattern) {
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(passwordPattern);
        matcher = pattern.matcher(passwordtxt);
        return matcher.matches();
    }

    /**
     * Stores -1 for a null or non-positive id and "" for a blank offset; for example, tenantId 0
     * and userId 42 store -1 and 42. Each value goes through its own editor and apply(). A null
     * context makes getSharedPreferencesEditor return null, and the first put throws.
     */
    public static void setFieldTicketValues(Context context, Integer userId, Integer tenantId, String timeZoneOffSet) {
        Log.i(TAG, "setFieldTicketValues: userId >> " + userId + " , tenantId >> " + tenantId + " , timezoneOffSet >> " + timeZoneOffSet);
        getSharedPreferencesEditor(context).putInt("current_tenant_id", (tenantId != null && tenantId > 0) ? tenantId : -1).apply();
        getSharedPreferencesEditor(context).putInt("current_user_id", (userId != null && userId > 0) ? userId : -1).apply();
        getSharedPreferencesEditor(context).putString("currentTimezoneOffset", checkIsEmpty(timeZoneOffSet) ? "" : timeZoneOffSet).apply();
    }

    public static <T> boolean checkIsEmpty(List<T> data) {
        return (data == null || data.isEmpty());
    }

    /**
     * Zero counts as present; only negatives or null count as empty. So 0 gives false and -1 gives
     * true, matching the -1 written by setFieldTicketValues.
     */
    public static boolean checkIsEmpty(Integer data) {
        return (data == null || data < 0);
    }
}
