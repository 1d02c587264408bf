/*
 * Static helpers for the UI layer: parsing and displaying dates and times, attachment files and
 * runtime permissions, avatar icons, ticket-form validation, role checks, keyboards, popups and
 * HTML text. Many display formatters take epoch seconds and pass them to getLocaleTime, which adds
 * the user's timezone offset from the profile held by BeldabexCore. They then subtract the device
 * zone's offset so that a device-zone formatter prints the user's wall-clock time, which makes a
 * loaded profile a precondition for them. checkUserProfile fetches that profile asynchronously,
 * caches it, and writes the offset to the default shared preferences, where the offline variants
 * read it back. Static state shared by all callers includes the avatar bitmap cache filled by
 * fetchAvatarIcon and the role id refreshed by isAuthorisedRoleId.
 */
package com.beldabex.android.ui.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TicketFieldDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.util.CustomTagHandler;
import com.beldabex.android.core.util.ImageCompressor;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.views.interfaces.DynamicField;
import com.galdavio.android.application.BeldabexApplication;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the compiled tag pattern there is no per-instance data, so every static helper can be
 * called without an instance. An instance is needed only for hasHTMLTags, setTextViewHTML and
 * makeLinkClickable.
 */
public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * Characters isContainsSpecialCharacter looks for. Each input character is tested with
     * contains, so the order here doesn't matter. Space, tilde, backslash and the double quote are
     * not in the set, so a string made only of those counts as having none.
     */
    private static final String specialCharacters = "!@#$%&*()'+,-./:;<=>?[]^_`{|}";
    /**
     * Labels used by getTimeAgo. MINUTES_AGO, HOURS_AGO and DAYS_AGO have no leading space and are
     * appended straight to a number, giving for example 7m ago, 3h ago and 4days ago.
     */
    private static final String JUST_NOW = "just now";
    private static final String A_MINUTE_AGO = "a minute ago";
    private static final String MINUTES_AGO = "m ago";
    private static final String AN_HOUR_AGO = "an hour ago";
    private static final String HOURS_AGO = "h ago";
    private static final String YESTERDAY = "Yesterday";
    private static final String DAYS_AGO = "days ago";
    /**
     * Unit sizes in milliseconds, all int. DAY_MILLIS is 86,400,000, well inside int range, and
     * comparisons with long differences promote these values to long, so the ago calculations
     * cannot overflow.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * Matches one tag: a '<', then any run of double-quoted text, single-quoted text or characters
     * other than quotes and '>', then '>'. Quoting lets an attribute value contain '>' without
     * ending the match. A bare '<' with no later '>' never matches, while '<>' does because the
     * run may be empty.
     */
    private static final String HTML_PATTERN = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>";
    /**
     * Process-wide cache of decoded avatar icons keyed by icon name, filled by fetchAvatarIcon. A
     * name whose download decoded to null is stored with a null value. Later lookups treat that
     * entry as a hit and show the placeholder without fetching again.
     */
    private static Map<String, Bitmap> iconResourcesMap = new HashMap<>();
    /**
     * Role id of the current user as last written by setRoleId. isAuthorisedRoleId rewrites it
     * from the loaded profile before each check.
     */
    private static int roleId;
    private static boolean isSupportedFileSize = false;
    private Pattern pattern;
    private Map<String, Bitmap> iconsResourcesMap = new HashMap<>();

    /**
     * Compiles HTML_PATTERN once per instance, so repeated hasHTMLTags calls reuse the same
     * Pattern.
     */
    public CommonUtils() {
        pattern = Pattern.compile(HTML_PATTERN);
    }

    /**
     * Creates Beldabex/Attachments on external storage, then opens the picker only if camera and
     * storage permissions are already granted. Otherwise they are requested with code 222, and the
     * picker must be opened again after the grant.
     */
    public static void OpenImagePicker(Activity activity) {
        // mkdirs also creates any missing parent directories.
        File beldabexRootDir = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath(), "Beldabex");
        if (!beldabexRootDir.exists()) {
            beldabexRootDir.mkdirs();
        }
        // mkdir creates only the last path element, so it relies on the root directory made just
        // above; the two blocks must stay in this order.
        File attachmentsDir = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beldabex", "Attachments");
        if (!attachmentsDir.exists()) {
            attachmentsDir.mkdir();
        }

        // When anything is missing, checkCameraPermission has already sent the request and returns
        // false, so no picker opens on this call. setMaxCount(1) limits the selection to a single
        // photo.
        if (checkCameraPermission(activity)) {
            Log.i(TAG, "onClick: cameraPermission");
            FilePickerBuilder.getInstance().setMaxCount(1).pickPhoto(activity);
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install. Otherwise it collects
     * only the missing ones among camera, write storage and read storage, requests them in one
     * call with code 222 and returns false. The outcome arrives later in the activity's permission
     * callback, not here.
     */
    private static boolean checkCameraPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            int writePermission = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED ||
                    readPermission != PackageManager.PERMISSION_GRANTED) {
                List<String> permissions = new ArrayList<>();
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.CAMERA);
                }
                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (readPermission != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 222);
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the extension from the URI text and looks for an exact, case-sensitive match in
     * allowedFormat, so an upper-case extension fails against lower-case entries. A null set turns
     * the check off and returns true, while an empty set rejects every file.
     */
    public static boolean checkFileFormat(Uri uri, Set<String> allowedFormat) {
        if (allowedFormat == null) return true;
        String type = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        Log.i(TAG, "checkFileFormat:type= " + type);
        for (String str : allowedFormat) {
            if (str.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whitespace-only strings count as empty, so three spaces give true.
     */
    public static boolean checkIsEmpty(String data) {
        return data == null || data.trim().isEmpty();
    }

    /**
     * Zero and negative values count as empty as well as null, so an id of 0 is treated as unset.
     */
    public static boolean checkIsEmpty(Integer data) {
        return data == null || data <= 0;
    }

    /**
     * Chosen when the static type is not String, Integer or List. It tests toString without
     * trimming, so an Object holding three spaces gives false here, while the String overload
     * would give true.
     */
    public static boolean checkIsEmpty(Object data) {
        return data == null || data.toString() == null || data.toString().isEmpty();
    }

    /**
     * A list holding only null elements is not empty by this test.
     */
    public static <T> boolean checkIsEmpty(List<T> data) {
        return data == null || data.isEmpty();
    }

    /**
     * Saves the user id and timezone offset to shared preferences, where getOfflineLocaleTime
     * reads the offset without a profile. It then caches the profile and role and runs the role
     * check again. No caller passes a context, so the fetch and the writes use the application's.
     */
    private static void checkUserProfile(final int requiredRoleId) {
        final Activity activity = new Activity();
        final Context context = BeldabexApplication.getInstance();
        Log.i(TAG, "isAuthorisedRoleId: user profile is null");
        // The fetch is asynchronous, and isAuthorisedRoleId has already returned false to its
        // caller. The boolean from the re-check in onSuccess goes nowhere, so the callback only
        // refreshes cached state.
        BeldabexCore.getInstance().getUserProfileService().fetchProfile(context, new Callback<UserProfile>() {
            @Override
            public void onSuccess(Result<UserProfile> result) {
                // The exception is thrown inside the callback, so it reaches whatever invokes
                // onSuccess, not the code that started the fetch.
                if (result == null || result.data == null) {
                    throw new NullDataFoundException("UserProfile Details is Null");
                }
                Log.d(TAG, "onSuccess: user profile is not null");

                // Each line opens its own editor and applies it. apply writes to disk
                // asynchronously but updates the in-memory preferences at once, so
                // getOfflineLocaleTime can read the offset straight after.
                getSharedPreferencesEditor(context).putInt("current_user_id", result.data.getUserId()).apply();
                getSharedPreferencesEditor(context).putLong("currentTimezoneOffset", result.data.getTimezoneOfset()).apply();

                // The profile must be stored before the re-check. isAuthorisedRoleId tests
                // isUserProfileNull first, and with no profile it would start another fetch
                // instead of evaluating the role.
                BeldabexCore.setUserProfile(result.data);
                CommonUtils.setRoleId(result.data.getRoleId());
                isAuthorisedRoleId(requiredRoleId);
            }

            @Override
            public void onFailed(BeldabexException beldabexException) {
                // Error code 497 sets that code as the activity result and finishes the activity.
                // Any other failure is only logged, and nothing is cached.
                if (beldabexException.getErrorCode() == 497) {
                    activity.setResult(497);
                    activity.finish();
                } else {
                    Log.e(TAG, "onFailed: user profile details fetch Failed : " + beldabexException.getMessage());
                }
            }
        });
    }

    /**
     * This method will remove the cookies.
     *
     * @param context for calling this method you need context
     */
    public static void clearCookies(Context context) {
        // From API 22 the manager removes cookies asynchronously (null means no completion
        // callback), and flush persists the change. Older releases need CookieSyncManager started
        // around the legacy remove calls and synced afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.d(TAG, "Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            Log.d(TAG, "Using clearCookies code for API <" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Parses dateAndTime with the caller's pattern. It uses the profile's named timezone when a
     * profile with a non-empty timezone exists, otherwise the device zone. TimeZone.getTimeZone
     * resolves an unknown zone ID to GMT. A parse failure returns 0, which a caller cannot tell
     * apart from a string that denotes the epoch itself.
     */
    public static long convertDateToMilliSeconds(String dateFormat, String dateAndTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        if (BeldabexCore.getUserProfile() != null && !checkIsEmpty(BeldabexCore.getUserProfile().getTimezone())) {
            Log.i(TAG, "fetchDateDialog:user profile timezone value >> " + BeldabexCore.getUserProfile().getTimezone());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(BeldabexCore.getUserProfile().getTimezone()));
        }
        Date date = null;
        try {
            // DateFormat.parse(String) reads from the start and ignores trailing text, so extra
            // characters after a complete match still parse.
            date = simpleDateFormat.parse(dateAndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return date.getTime();
        } else
            return 0L;
    }

    /**
     * Same zone choice as convertDateToMilliSeconds, but checked through isUserProfileNull rather
     * than a null test. A Date's instant doesn't depend on a Calendar's zone, so the UTC Calendar
     * step returns exactly date.getTime(). A failure again yields 0.
     */
    public static long convertDateToMilliSeconds2(String dateFormat, String dateAndTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        if (!BeldabexCore.isUserProfileNull() && !checkIsEmpty(BeldabexCore.getUserProfile().getTimezone())) {
            Log.i(TAG, "fetchDateDialog:user profile timezone value >> " + BeldabexCore.getUserProfile().getTimezone());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(BeldabexCore.getUserProfile().getTimezone()));
        }
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateAndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("UTC"));
            c.setTime(date);
            return c.getTime().getTime();
        } else
            return 0L;
    }

    /**
     * The argument is epoch seconds, since getLocaleTime multiplies by 1000 and adds the profile
     * offset in seconds. The returned value is not a true instant but one shifted so that
     * device-zone formatting prints the user's clock. It needs a loaded profile.
     */
    public static Long convertProfileTimezone(long time) {
        time = getLocaleTime(time);
        // Subtracting the device's offset at that time cancels the shift a device-zone formatter adds back.
        // With a user offset of 19,800 s, a device at UTC+1 and input 0: 19,800,000 - 3,600,000 =
        // 16,200,000 ms, which prints in UTC+1 as 05:30, the user's time.
        TimeZone tz = TimeZone.getDefault();
        return time - tz.getOffset(time);
    }

    /**
     * This method will convert the UTC time to milliseconds
     *
     * @param UtcTime for calling this method you need UTC time
     * @return the converted milli_seconds
     */
    public static long convertUTC2MilliSec(String UtcTime) {
        // The pattern stops at minutes and the zone is fixed to UTC. Because parse ignores
        // trailing text, input that goes on with seconds or a suffix still parses, with the
        // seconds dropped. The input must parse, because on failure date stays null when getTime
        // is called.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = sdf.parse(UtcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static long convertUTCWithMillis2MilliSec(String UtcTime) {
        // The quoted 'Z' is matched as a literal letter, not read as a zone, so only the UTC
        // setting decides the zone. The pattern requires three millisecond digits and the trailing
        // Z. As above, the input must parse for the return to succeed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = sdf.parse(UtcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * A null input returns an empty string. Parsing is in UTC and output is in the profile's named
     * zone, so unlike convertDateToMilliSeconds a loaded profile is required here. The output
     * shows day, short month, two-digit year and 12-hour time.
     */
    public static String convertUtc2Local(String utcTime) {
        String localTime = "";
        if (utcTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date1 = null;
            try {
                date1 = sdf.parse(utcTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yy, hh:mm a", Locale.getDefault());
            sdf1.setTimeZone(TimeZone.getTimeZone(BeldabexCore.getUserProfile().getTimezone()));
            localTime = sdf1.format(date1);
        }
        return localTime;
    }

    /**
     * This method will convert dd-MM-yyyy to yyyy-MM-dd format.
     *
     * @param date for calling this method you need date
     * @return the converted date
     */
    public static String convert_DD_MM_YYYY_TO_YYYY_MM_DD(String date) {

        // Both formats use the device's default locale and zone, so the zone cancels out and only
        // the field order changes. They are lenient, so day 32 of month 1 comes out as day 1 of
        // month 2. Unparseable input is printed and null is returned.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

            Date strDate = sdf.parse(date);

            return sdf1.format(strDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;

    }

    public static String convert_YYYY_MM_DD_TO_DD_MM_YYYY(String date) {

        // Reverse of convert_DD_MM_YYYY_TO_YYYY_MM_DD, with the same leniency and the same null
        // result when parsing fails.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");

            Date strDate = sdf.parse(date);

            return sdf1.format(strDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Copies src over dst, creating or truncating dst, then passes dst to ImageCompressor.compress.
     * A missing source is only logged, and I/O errors are printed and swallowed.
     */
    public static void copyFile(String src, String dst) {
        Log.i(TAG, "copyFile: srcPath= " + src + ", dstPath= " + dst);
        try {
            File fileSrc = new File(src);
            File fileDst = new File(dst);

            if (fileSrc.exists()) {

                // FileOutputStream would create or truncate the file anyway; createNewFile only
                // makes the creation explicit before the file is opened.
                if (!fileDst.exists()) {
                    fileDst.createNewFile();
                }

                Log.i(TAG, "copyFile: dst file created");

                // Try-with-resources closes both streams, and with them their channels, even when
                // the transfer throws.
                try (FileInputStream fin = new FileInputStream(fileSrc);
                     FileOutputStream fout = new FileOutputStream(fileDst)) {

                    FileChannel inputChannel = fin.getChannel();
                    FileChannel outputChannel = fout.getChannel();
                    // Copies from position 0 for the source's full size as measured when the call
                    // starts.
                    inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                }
                // Compression runs after the try block has closed both streams, so it works on the
                // fully written destination.
                new ImageCompressor().compress(dst);

            } else {
                Log.i(TAG, "copyFile: src file doesn't exist ->" + fileSrc);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void disableTouch(Activity activity) {
        // While FLAG_NOT_TOUCHABLE is set, the window ignores all touch input until enableTouch
        // clears the flag. The two calls must be paired, or the screen stays unresponsive to
        // touch.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * This method will displays the Dialog
     *
     * @param message for calling this method you need message
     */
    public static void displayDialog(String message, Context context) {
        // Any exception from building or showing the dialog is swallowed, so a failure shows
        // nothing and the caller is not told.
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setMessage(message);
            builder1.setCancelable(true);

            // Ok just cancels the dialog; setCancelable(true) also lets back or an outside tap
            // close it.
            builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        } catch (Exception e) {
        }
    }

    public static int dpToPx(int dp, Activity activity) {
        // Multiplies by the display density and rounds to the nearest pixel: 120 dp gives 330 px
        // at density 2.75 and 180 px at 1.5.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.density));
        return px;
    }

    public static void enableTouch(Activity activity) {
        // Clears only FLAG_NOT_TOUCHABLE, undoing disableTouch; other window flags stay as they
        // were.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Shows the named avatar in imageView, checking the static cache first and downloading only on
     * a miss. Every bitmap shown is scaled to 40 by 40 pixels, not dp. A grey outline placeholder
     * covers an empty name, a cached null and a failed download. A failed download isn't cached,
     * so the next call retries it.
     */
    public static void fetchAvatarIcon(final Activity activity, final ImageView imageView, final String iconName) {

        if (!checkIsEmpty(iconName)) {
            Log.i(TAG, "fetchAvatarIcon: icon name >> " + iconName);
            boolean iconCallRequired = true;
            if (getIconResourcesMap() != null && getIconResourcesMap().size() > 0) {
                Log.i(TAG, "fetchAvatarIcon: icon resources map is not null : size >> " + iconResourcesMap.size());
                // Scanning the key set for an equal key behaves like containsKey; the loop stops
                // at the first match.
                for (String key : getIconResourcesMap().keySet()) {
                    if (key.equals(iconName)) {
                        Bitmap bitmap = getIconResourcesMap().get(key);
                        if (bitmap != null) {
                            Log.i(TAG, "fetchAvatarIcon: map icon value is not null..");
                            Bitmap croppedBitmap = Bitmap.createScaledBitmap(getIconResourcesMap().get(key), 40, 40, true);
                            imageView.setImageBitmap(croppedBitmap);
                        } else {
                            Log.i(TAG, "fetchAvatarIcon: map icon value is null..");
                            imageView.setImageDrawable(getDrawableWithColor(activity, R.drawable.ic_image_outline,
                                    R.color.grey));
                        }
                        // Set on any hit, even when the cached value is null, so names whose
                        // decode failed earlier are not fetched again.
                        iconCallRequired = false;
                        break;
                    }
                }
            } else {
                Log.i(TAG, "fetchAvatarIcon: icon resources map is null");
            }
            Log.i(TAG, "fetchAvatarIcon: iconCallRequired >> " + iconCallRequired);
            if (iconCallRequired) {
                // The network result arrives in a callback, so this method returns before the
                // image is set.
                BeldabexCore.getInstance().getSCMService().fetchAvatarIcons(activity, iconName, new Callback<ResponseBody>() {
                    @Override
                    public void onSuccess(Result<ResponseBody> result) {
                        if (result != null && result.data != null) {
                            // The body stream is decoded fully before the body is closed;
                            // decodeStream returns null for data it cannot decode.
                            InputStream in = result.data.byteStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            result.data.close();
                            // Cached before the null check, so a null decode is remembered as a
                            // hit for later calls.
                            iconResourcesMap.put(iconName, bitmap);
                            if (bitmap != null) {
                                Log.i(TAG, "onSuccess: Data Not Null");
                                Bitmap croppedBitmap = Bitmap.createScaledBitmap(bitmap, 40, 40, true);
                                imageView.setImageBitmap(croppedBitmap);
                                // Returning here skips the placeholder line that follows, which
                                // covers both a null body and a null bitmap.
                                return;
                            } else {
                                Log.i(TAG, "onSuccess: User Image Is Null");
                            }
                        } else {
                            Log.i(TAG, "onSuccess: icon fetch failed , connection timeout..");
                        }
                        imageView.setImageDrawable(getDrawableWithColor(activity, R.drawable.ic_image_outline, R.color.grey));
                    }

                    @Override
                    public void onFailed(BeldabexException beldabexException) {
                        // Error code 497 finishes the activity with that code as its result. Other
                        // errors show the placeholder and cache nothing.
                        if (beldabexException.getErrorCode() == 497) {
                            activity.setResult(beldabexException.getErrorCode());
                            activity.finish();
                        } else {
                            Log.e(TAG, "onFailed: scm avatar icon fetch failed : msg >> " + beldabexException.getMessage() + " , code >> " + beldabexException.getErrorCode());
                            imageView.setImageDrawable(getDrawableWithColor(activity, R.drawable.ic_image_outline,
                                    R.color.grey));
                        }
                    }
                });
            }
        } else {
            Log.e(TAG, "fetchAvatarIcon: icon name value is empty/null");
            imageView.setImageDrawable(getDrawableWithColor(activity, R.drawable.ic_image_outline,
                    R.color.grey));
        }
    }

    public static String fetchDateOnly(long milliSeconds) {
        // Day of month as two digits in the device zone, with no profile offset; 0 ms on a UTC
        // device gives 01.
        Date date = new Date(milliSeconds);
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("dd", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    public static String fetchMonthOnly(long milliSeconds) {
        // Month number from 01 to 12 in the device zone, unshifted.
        Date date = new Date(milliSeconds);
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("MM", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    public static String fetchYearOnly(long milliSeconds) {
        // Four-digit year in the device zone, unshifted.
        Date date = new Date(milliSeconds);
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * Returns the MIME subtype for the URL's extension. pdf maps to application/pdf and yields
     * pdf, while docx yields vnd.openxmlformats-officedocument.wordprocessingml.document, one of
     * the keys getImageviewBackground accepts. An extension MimeTypeMap doesn't know gives a null
     * type and a null result.
     */
    public static String fileFormat(String fileUrl) {
        Log.i(TAG, "fileFormat: fieldUrl >> " + fileUrl);
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
        Log.i(TAG, "fileFormat: file extension >> " + extension);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Log.i(TAG, "onPreExecute: type= " + type);
            if (type == null) {
                return null;
            }
            String[] format = type.split("/");
            Log.i(TAG, "onPreExecute: format[1] " + format[1]);
            return format[1];
        }
        return null;
    }

    /**
     * Builds a fresh, optional field config on each call, with id 8001, type default_ccs, label
     * CCs and no options or level details.
     */
    public static SubmitTicketConfig getCCsFields() {
        Log.i(TAG, "getCCsFields: ccs field requested..");
        SubmitTicketConfig submitTicketConfig = new SubmitTicketConfig();
        submitTicketConfig.setFieldRequired(Boolean.FALSE);
        submitTicketConfig.setFieldId(8001);
        submitTicketConfig.setFieldName("CCs");
        submitTicketConfig.setFieldDescription("CCs");
        submitTicketConfig.setFieldType("default_ccs");
        submitTicketConfig.setFieldDisabled(false);
        submitTicketConfig.setFieldLabel("CCs");
        submitTicketConfig.setFieldType("default_ccs");
        submitTicketConfig.setLevelDetailsList(null);
        submitTicketConfig.setFieldOptions(null);
        return submitTicketConfig;
    }

    /**
     * This method will display the sentiment icon.
     *
     * @param sentimentType for calling this method you need sentiment type.
     * @return the found is return.
     */
    public static int getCommentSentimentTagIcon(int sentimentType) {
        // Types 1 to 4 map to icons from very sad to slightly happy. Every other value, including
        // 0, negatives and 5, gives very_happy_fill. The mapping matches
        // getTktListSentimentTagIcon and the labels in getSentimentType, so a change belongs in
        // all three.
        int resId;
        switch (sentimentType) {
            case 1:
                resId = R.mipmap.very_sad_fill;
                break;
            case 2:
                resId = R.mipmap.min_sad_fill;
                break;
            case 3:
                resId = R.mipmap.sim_sad_fill;
                break;
            case 4:
                resId = R.mipmap.min_happy_fill;
                break;
            default:
                resId = R.mipmap.very_happy_fill;
                break;
        }
        return resId;
    }

    /**
     * This method will convert UTC time to current date time in dd-MM-yyyy format.
     *
     * @return the currentDate is return
     */
    public static String getCurrentDate() {
        // Formats the current instant, not a shifted one, in the profile's named zone when
        // available and otherwise in the device zone. Near midnight the two can differ by a day.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        if (BeldabexCore.getUserProfile() != null && !checkIsEmpty(BeldabexCore.getUserProfile().getTimezone())) {
            Log.i(TAG, "getCurrentDate: user profile timezone value >> " + BeldabexCore.getUserProfile().getTimezone());
            sdf.setTimeZone(TimeZone.getTimeZone(BeldabexCore.getUserProfile().getTimezone()));
        }
        Date now = new Date();
        return sdf.format(now);
    }

    public static Long getCurrentDateInMinutes() {
        // Setting the Calendar's zone changes only its field values, not its instant. The result
        // is therefore the current epoch time in milliseconds, whatever the profile holds.
        Calendar calendar = Calendar.getInstance();
        if (BeldabexCore.getUserProfile() != null && !checkIsEmpty(BeldabexCore.getUserProfile().getTimezone())) {
            Log.i(TAG, "getCurrentDateInMinutes: user profile timezone value >> " + BeldabexCore.getUserProfile().getTimezone());
            calendar.setTimeZone(TimeZone.getTimeZone(BeldabexCore.getUserProfile().getTimezone()));
        }
        return calendar.getTime().getTime();
    }

    public static String getCurrentDateInSpecificFormat(long milliSeconds) {

        // The input is epoch seconds. getLocaleTime adds the profile offset and converts to
        // milliseconds, then the device offset is removed so that the device-zone formatter prints
        // the user's date with the full month name.
        long userTime = getLocaleTime(milliSeconds);
        TimeZone tz = TimeZone.getDefault();
        Long displayTime = userTime - tz.getOffset(userTime);
        Date date = new Date(displayTime);
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    public static String getCurrentDateTimeInSpecificFormat(long milliSeconds) {
        // Same shift as getCurrentDateInSpecificFormat, with a 12-hour time appended.
        long userTime = getLocaleTime(milliSeconds);
        TimeZone tz = TimeZone.getDefault();
        Long displayTime = userTime - tz.getOffset(userTime);
        Date date = new Date(displayTime);
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("d MMMM yyyy, hh:mm a", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * This method will convert UTC time to current time in hh:mm a format.
     *
     * @return the currentTime is return
     */
    public static String getCurrentTime() {
        // Current time in 12-hour form with AM/PM, in the profile zone when a non-empty one is
        // set.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        if (BeldabexCore.getUserProfile() != null && !checkIsEmpty(BeldabexCore.getUserProfile().getTimezone())) {
            Log.i(TAG, "getCurrentTime: user profile timezone value >> " + BeldabexCore.getUserProfile().getTimezone());
            sdf.setTimeZone(TimeZone.getTimeZone(BeldabexCore.getUserProfile().getTimezone()));
        }
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Turns a device-zone reading into a UTC instant adjusted by the user offset, to minute
     * precision. The instant is printed in the device zone, and that text is reparsed as UTC,
     * which adds the device offset and drops seconds. The profile offset is then subtracted. On a
     * UTC+1 device with a 19,800 s user offset, input 0 prints 01:00, reparses as 3,600,000 and
     * returns -16,200,000. A loaded profile is required.
     */
    public static long getCurrentTimeToUTCMilliSec(long milliSeconds) {
        Date resultDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MM yyyy , hh:mm a", Locale.getDefault());
        Date date = new Date(milliSeconds);
        Log.i(TAG, "getCurrentTimeToUTCMilliSec: " + date.getTime());
        String dateString = simpleDateFormat.format(date);
        Log.i(TAG, "getCurrentTimeToUTCMilliSec: " + dateString);

        simpleDateFormat = new SimpleDateFormat("dd MM yyyy , hh:mm a", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // TimeUnit turns the stored offset from seconds into milliseconds: 19,800 s becomes
            // 19,800,000 ms.
            long offsetInMillis = TimeUnit.SECONDS.toMillis(BeldabexCore.getUserProfile().getTimezoneOfset());
            Log.i(TAG, "getCurrentTimeToUTCMilliSec: " + offsetInMillis);
            long convertedTime = simpleDateFormat.parse(dateString).getTime() - offsetInMillis;
            resultDate = new Date(convertedTime);
            return resultDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultDate.getTime();
    }

    public static String getDateAndTimeAgo(long milliSeconds) {
        Log.i(TAG, "getDateAndTimeAgo: milliseconds value >> " + milliSeconds);
        // Values below 10^12 are taken as epoch seconds and shifted like the other seconds-based
        // formatters. Larger values are used unchanged as epoch milliseconds. A result in the
        // future, or at or below 0, returns null.
        if (milliSeconds < 1000000000000L) {
            milliSeconds = getLocaleTime(milliSeconds);
            TimeZone tz = TimeZone.getDefault();
            milliSeconds = milliSeconds - tz.getOffset(milliSeconds);
        }
        long currentMilliSeconds = new Date().getTime();
        if (milliSeconds > currentMilliSeconds || milliSeconds <= 0) {
            return null;
        }
        String alternativeDate;
        Log.i(TAG, "getDateAndTimeAgo: now milliseconds >> " + currentMilliSeconds);
        final long diff = currentMilliSeconds - milliSeconds;
        Log.i(TAG, "getDateAndTimeAgo: diff milliseconds value >> " + diff + " , minutesMillis >> " + (1 * MINUTE_MILLIS));
        // Under a minute gives just now. Under ten minutes gives whole minutes by integer
        // division, so 9 minutes 59 seconds shows 9m ago. Anything older goes to getFormattedDate.
        if (diff < 1 * MINUTE_MILLIS) {
            alternativeDate = "just now";
        } else if (diff < 10 * MINUTE_MILLIS) {
            alternativeDate = diff / MINUTE_MILLIS + "m ago";
        } else {
            alternativeDate = getFormattedDate(milliSeconds);
        }
        return alternativeDate;
    }

    public static String getDateInSpecificDateFormat(long milliSeconds) {
        Date date = new Date(milliSeconds);
        java.text.DateFormat simpleDateFormat;
        // The input is epoch milliseconds, formatted in the device zone with no profile offset.
        // The pattern's leading space appears in the output.
        simpleDateFormat = new SimpleDateFormat(" MMM dd, yyyy", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    public static String getTimeAndDateFromSeconds(long seconds) {

        // Seconds-based and shifted like getCurrentDateInSpecificFormat; here the time comes
        // before the date.
        long userTime = getLocaleTime(seconds);
        TimeZone tz = TimeZone.getDefault();
        Long displayTime = userTime - tz.getOffset(userTime);

        Date date = new Date(displayTime);
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("h:mm a , d MMM yy", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    public static String getDateAndTimeFromSeconds(long seconds) {

        // Seconds-based and shifted; a vertical bar separates date and time.
        long userTime = getLocaleTime(seconds);
        TimeZone tz = TimeZone.getDefault();
        Long displayTime = userTime - tz.getOffset(userTime);

        Date date = new Date(displayTime);
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    public static String getDateAndTimeFromMillis(long milliSeconds) {

        // Takes milliseconds and formats them unshifted in the device zone.
        Date date = new Date(milliSeconds);
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy , hh:mm a", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    public static String getDateYrInSpecificDateFormat(long seconds) {
        // Multiplies seconds by 1000 but adds no profile offset, so it prints the device-zone
        // date. The output starts with a space taken from the pattern.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);

        return new SimpleDateFormat(" d MMM yy", Locale.getDefault()).format(c.getTime());
    }

    /**
     * This method will convert UTC time to day date and time format
     *
     * @param milliSeconds for calling this method you need millis seconds.
     * @return the days is returned
     */
    public static String getDayDateAndTime(long milliSeconds) {
        // getLocaleTime treats this argument as seconds, so epoch seconds are expected here
        // whatever the parameter is called. The result includes a short weekday name.
        long userTime = getLocaleTime(milliSeconds);
        TimeZone tz = TimeZone.getDefault();
        Long displayTime = userTime - tz.getOffset(userTime);
        Date date = new Date(displayTime);
        java.text.DateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("EEE dd/MM/yy, hh:mm a", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    public static String getDayDateMonthTime(long milliSeconds) {

        // Seconds-based and shifted; no year is printed.
        long userTime = getLocaleTime(milliSeconds);
        TimeZone tz = TimeZone.getDefault();
        Long displayTime = userTime - tz.getOffset(userTime);

        Date date = new Date(displayTime);
        java.text.DateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("EEE, dd MMM hh:mm a", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * Ordinal suffix for a day of month. 11 to 13 take th; otherwise the last digit decides, so 1,
     * 21 and 31 take st, 22 takes nd and 23 takes rd.
     */
    private static String getDayNumberSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Formats a minute count for display. Under 1 gives ' < 1M', and under 60 gives the minutes
     * alone. Below 24 total hours it gives hours plus any leftover minutes: 330 gives ' 5H : 30M',
     * and 300 gives ' 5H ' with a trailing space. From 24 hours on it gives days and the
     * hour-of-day remainder only, dropping minutes: 1530 gives ' 1D : 1H (Business Hours)' and
     * 1440 gives ' 1D (Business Hours)'.
     */
    public static String getDaysHrsAndHrsMins(long minutes) {

        Log.i(TAG, "timeConvert: time >> " + minutes);
        if (minutes < 1) {
            return " < 1M";
        } else if (minutes < 60) {
            return " " + minutes + "M";
        } else {
            // Casting before the second division still yields minutes / 1440, because both
            // divisions floor; 1530 gives 1.
            int resultDays = (int) (minutes / 24) / 60;
            long totalHours = minutes % 1440;
            // Whole hours across all days. For 1530 minutes, the partial day gives 1 hour and the
            // full day gives 24, so the total is 25.
            int resultTotalHrs = (int) ((int) (totalHours / 60) + (minutes / 1440) * 24);
            int remainingMins = (int) (totalHours % 60);
            // Hour within the current day, used only in the days branch: (1530 / 60) % 24 is 1.
            int hours = (int) (minutes / 60) % 24;
            int mins = (int) (minutes % 60);
            String resultHrsAndMinsStr = "", resultHrsStr = "";
            Log.i(TAG, "getDaysHrsAndHrsMins: days >> " + resultDays + " , totalHrs >> " + resultTotalHrs + " , remainingMins >> " + remainingMins + " , hours >> " + hours + " , minutes >> " + mins);
            if (resultTotalHrs < 24) {
                if (resultTotalHrs < 0) {
                    if (remainingMins > 0) {
                        resultHrsAndMinsStr = " " + remainingMins + "M";
                    }
                    resultHrsStr = resultHrsAndMinsStr;
                } else {
                    if (remainingMins > 0) {
                        resultHrsAndMinsStr = ": " + remainingMins + "M";
                    }
                    resultHrsStr = " " + resultTotalHrs + "H " + resultHrsAndMinsStr;
                }
                return resultHrsStr;
            } else {
                String resultDayStr = " " + resultDays + "D";
                if (hours > 0) {
                    resultHrsAndMinsStr = " : " + hours + "H";
                }
                resultHrsStr = resultDayStr + resultHrsAndMinsStr + " (Business Hours)";
                return resultHrsStr;
            }
        }
    }

    /**
     * This method will convert minutes to day, hours and minutes format
     *
     * @param minutes for calling this method you need minutes
     * @return the dayHoursMinutesVal is return
     */
    public static String getDaysHrsMinsFromMins(long minutes) {
        // Days are never printed; full days are folded into the hour count. 1530 minutes gives '
        // 25H : 30M', 120 gives ' 2H ', and 45 gives ' 45M'. Input below 1 gives ' < 1M'.
        Log.i(TAG, "getDaysHrsMinsFromMins: mins: " + minutes);
        String dayHoursMinutesVal = "";
        if (minutes < 1) {
            return " < 1M";
        } else if (minutes < 60) {
            dayHoursMinutesVal = " " + minutes + "M";
            return dayHoursMinutesVal;
        } else {
            // Full days already converted to hours: 1530 minutes is 1 day, so 24.
            long resultDays = (minutes / 1440) * 24;
            long totalHours = minutes % 1440;
            long resultHrs = (totalHours / 60) + resultDays;
            long remainingMins = totalHours % 60;
            String dayHrs = "";
            String hoursVal = "";
            String minutesVal = "";
            if (resultDays > 0) {
                dayHrs = (resultDays + "D");
            }
            if (resultHrs > 0) {
                hoursVal = (resultHrs + "H");
            }
            if (remainingMins > 0) {
                minutesVal = remainingMins + "M";
            }
            // The colon separator appears only when both hours and minutes are present. Otherwise
            // a single space joins them, which leaves a trailing space when minutes are zero.
            dayHoursMinutesVal = (!checkIsEmpty(hoursVal) ? " " : "") + hoursVal + (checkIsEmpty(hoursVal) || checkIsEmpty(minutesVal) ? " " : " : ") + minutesVal;
            Log.i(TAG, "getDaysHrsMinsFromMins: computed time: " + dayHoursMinutesVal);
            return dayHoursMinutesVal;
        }
    }

    /**
     * The log line calls getRootDir(), which creates the Beldabex root as a side effect. Returns the
     * File even when creating it fails.
     */
    public static File getDirUnderRoot(String dirName) {
        File newDir = null;
        try {
            Log.i(TAG, "getDirUnderRoot: dirName: " + dirName + ", isRootDirectoryExists : " + getRootDir().exists());
            // Builds the path itself rather than using getRootDir's result; mkdirs below also
            // creates the root if it is still missing.
            newDir = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beldabex", dirName);
            if (!newDir.exists()) {
                boolean isSuccess = newDir.mkdirs();
                Log.i(TAG, "getDirUnderRootDir: creation of directory " + dirName + " under root-directory " + (isSuccess ? "is successful" : "has failed"));
            } else
                Log.i(TAG, "getDirUnderRootDir: directory " + dirName + " already exists under root-directory");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newDir;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        // Reads the metrics of the activity's default display into a new object, so callers get
        // pixel sizes and density together.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Non-positive ids fall back to ic_image_outline and beldabex_colorPrimary. SRC_IN keeps the
     * drawable's alpha and replaces its colour.
     */
    public static Drawable getDrawableWithColor(Activity activity, int drawableResId, int colorId) {
        if (drawableResId <= 0) {
            drawableResId = R.drawable.ic_image_outline;
        }
        Drawable placeHolderDrawable = androidx.core.content.ContextCompat.getDrawable(activity, drawableResId);
        if (colorId <= 0) {
            colorId = R.color.beldabex_colorPrimary;
        }
        placeHolderDrawable.setColorFilter(new PorterDuffColorFilter(
                androidx.core.content.ContextCompat.getColor(activity, colorId), PorterDuff.Mode.SRC_IN));
        return placeHolderDrawable;
    }

    /**
     * Case-sensitive suffix test against five extensions. report.pdf passes, REPORT.PDF fails, and
     * report.docx fails because it doesn't end with .doc. A null argument throws.
     */
    public static boolean getFileFormate(String fileNameEndWith) {

        boolean isThisTypeSupported = false;
        if ((fileNameEndWith.endsWith(".pdf"))
                || (fileNameEndWith.endsWith(".doc"))
                || (fileNameEndWith.endsWith(".txt"))
                || (fileNameEndWith.endsWith(".ppt"))
                || (fileNameEndWith.endsWith(".xls"))) {
            isThisTypeSupported = true;
        }

        return isThisTypeSupported;
    }

    public static String getFileTypeFromPath(String path) {

        // Returns the extension MimeTypeMap extracts from the path text, for example pdf for a
        // path ending in .pdf.
        String type = MimeTypeMap.getFileExtensionFromUrl(path);

        return type;
    }

    /**
     * Formats epoch milliseconds in the device zone. The same calendar day prints the time, the
     * previous calendar day prints Yesterday, and anything else prints month, day and year. Both
     * remaining branches use the same pattern, so the year is shown even within the current year.
     */
    public static String getFormattedDate(long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);
        Calendar now = Calendar.getInstance();
        String timeFormatString = "h:mm aa";
        String dateTimeFormatString = "MMM dd, yyyy";
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return String.valueOf(DateFormat.format(timeFormatString, smsTime));
        }
        // Cloning leaves now unchanged. Adding -1 day rolls back across month and year ends, so
        // the previous day is still found on the first day of a year.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);
        if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return YESTERDAY;
        }
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return DateFormat.format(dateTimeFormatString, smsTime).toString();
        } else {
            return DateFormat.format(dateTimeFormatString, smsTime).toString();
        }
    }

    public static String getFormattedDateOnly(long milliSeconds){

        // Seconds-based and shifted. The Calendar reads the shifted value in the device zone, the
        // same zone the formatter uses, so the day tested for the suffix is the day printed.
        long userTime = getLocaleTime(milliSeconds);
        TimeZone tz = TimeZone.getDefault();
        Long displayTime = userTime - tz.getOffset(userTime);
        Date date = new Date(displayTime);
        java.text.DateFormat simpleDateFormat;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Days 11 to 18 get th here. Day 19 reaches the switch, where its last digit 9 also gives
        // th; 21 and 31 give st, 22 gives nd and 23 gives rd.
        if (day > 10 && day < 19) {
            simpleDateFormat = new SimpleDateFormat("dd'th' MMM yyyy", Locale.getDefault());
        } else {
            switch (day % 10) {
                case 1:
                    simpleDateFormat = new SimpleDateFormat("dd'st' MMM yyyy", Locale.getDefault());
                    break;
                case 2:
                    simpleDateFormat = new SimpleDateFormat("dd'nd' MMM yyyy", Locale.getDefault());
                    break;
                case 3:
                    simpleDateFormat = new SimpleDateFormat("dd'rd' MMM yyyy", Locale.getDefault());
                    break;
                default:
                    simpleDateFormat = new SimpleDateFormat("dd'th' MMM yyyy", Locale.getDefault());
                    break;
            }
        }
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * Takes milliseconds and formats in the device zone with no user shift, unlike
     * getFormattedDateWithTimeFromSeconds, which takes seconds.
     */
    public static String getFormattedDateWithTime(long milliSeconds) {

        Date date = new Date(milliSeconds);
        java.text.DateFormat simpleDateFormat;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Same ordinal rule as getFormattedDateOnly, applied to the unshifted device-zone day.
        if (day > 10 && day < 19) {
            simpleDateFormat = new SimpleDateFormat("dd'th' MMM yyyy , hh:mm a", Locale.getDefault());
        } else {
            switch (day % 10) {
                case 1:
                    simpleDateFormat = new SimpleDateFormat("dd'st' MMM yyyy , hh:mm a", Locale.getDefault());
                    break;
                case 2:
                    simpleDateFormat = new SimpleDateFormat("dd'nd' MMM yyyy , hh:mm a", Locale.getDefault());
                    break;
                case 3:
                    simpleDateFormat = new SimpleDateFormat("dd'rd' MMM yyyy , hh:mm a", Locale.getDefault());
                    break;
                default:
                    simpleDateFormat = new SimpleDateFormat("dd'th' MMM yyyy , hh:mm a", Locale.getDefault());
                    break;
            }
        }
        return simpleDateFormat.format(date.getTime());
    }

    public static String getFormattedDateWithTimeFromSeconds(long seconds) {

        // Seconds-based and shifted, with the same ordinal choice as getFormattedDateOnly and a
        // 12-hour time appended.
        long userTime = getLocaleTime(seconds);
        TimeZone tz = TimeZone.getDefault();
        Long displayTime = userTime - tz.getOffset(userTime);
        Date date = new Date(displayTime);
        java.text.DateFormat simpleDateFormat;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day > 10 && day < 19) {
            simpleDateFormat = new SimpleDateFormat("dd'th' MMM yyyy , hh:mm a", Locale.getDefault());
        } else {
            switch (day % 10) {
                case 1:
                    simpleDateFormat = new SimpleDateFormat("dd'st' MMM yyyy , hh:mm a", Locale.getDefault());
                    break;
                case 2:
                    simpleDateFormat = new SimpleDateFormat("dd'nd' MMM yyyy , hh:mm a", Locale.getDefault());
                    break;
                case 3:
                    simpleDateFormat = new SimpleDateFormat("dd'rd' MMM yyyy , hh:mm a", Locale.getDefault());
                    break;
                default:
                    simpleDateFormat = new SimpleDateFormat("dd'th' MMM yyyy , hh:mm a", Locale.getDefault());
                    break;
            }
        }
        return simpleDateFormat.format(date.getTime());
    }

    public static String getDateInDdMmYyyyFromSeconds(long seconds) {

        // Seconds-based and shifted to the user's day, printed as dd-MM-yyyy. initialiseDateField
        // passes it millisecond values divided by 1000.
        long userTime = getLocaleTime(seconds);
        TimeZone tz = TimeZone.getDefault();
        Long displayTime = userTime - tz.getOffset(userTime);
        Date date = new Date(displayTime);
        java.text.DateFormat simpleDateFormat;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        return simpleDateFormat.format(date.getTime());
    }

    public static String getHoursAndMinutes(int minutes) {
        // Splits minutes into zero-padded hours and minutes without wrapping hours at 24: 125
        // gives 02:05 and 1500 gives 25:00.
        int hours = minutes / 60;
        int mins = minutes % 60;
        String hour = hours < 10 ? ("0" + hours) : String.valueOf(hours);
        String minute = mins < 10 ? ("0" + mins) : String.valueOf(mins);
        return hour + ":" + minute;
    }

    /**
     * Returns the shared cache itself, so writes through it change what every caller sees.
     */
    private static Map<String, Bitmap> getIconResourcesMap() {
        return iconResourcesMap;
    }

    /**
     * Replaces the whole cache for every caller at once.
     */
    private static void setIconResourcesMap(Map<String, Bitmap> iconResourcesMap) {
        CommonUtils.iconResourcesMap = iconResourcesMap;
    }

    /**
     * This method will return the icon resource id for a file type.
     *
     * @param type for calling this method you need type.
     * @return the found is return.
     */
    public static int getImageviewBackground(String type) {
        // Keys are lower-case file extensions or MIME subtypes such as those from fileFormat,
        // which is why msword, plain and the long openxml subtypes sit beside the extensions.
        // Matching is exact and case-sensitive. Anything unmatched gives add_file, and a null type
        // throws, as any switch on a null String does.
        switch (type) {
            // Image
            case "png":
            case "jpg":
            case "jpeg":
                return R.mipmap.img;
            // Word
            case "doc":
            case "docx":
            case "msword":
            case "vnd.openxmlformats-officedocument.wordprocessingml.document":
                return R.mipmap.doc_att;
            // Excel
            case "vnd.ms-excel":
            case "xlsx":
            case "xls":
            case "vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                return R.mipmap.exl;
            //Text
            case "txt":
            case "plain":
                return R.mipmap.txt;
            // PowerPoint
            case "ppt":
            case "pptx":
                return R.mipmap.ppt;
            //Zip
            case "zip":
                return R.mipmap.zip;
            //PDF
            case "pdf":
                return R.mipmap.pdf_att;
            //Video
            case "mp4":
                return R.mipmap.vid;
            //Audio
            case "mp3":
            case "3gpp":
            case "m4a":
                return R.mipmap.aud;
            //Csv
            case "csv":
                return R.mipmap.csv;
            default:
                return R.mipmap.add_file;
        }
    }

    public static String getKeyFromJSONObjectString(String jsonString) {
        // Returns the first key the object's iterator yields. An empty object or text that isn't a
        // JSON object gives null. With several keys, which one comes first depends on JSONObject's
        // iteration order.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            if (keys.hasNext()) {
                return keys.next();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Whatever the log says, the argument is epoch seconds. The result is (seconds + profile
     * offset in seconds) * 1000 milliseconds, so 1,000 s with an offset of 19,800 s gives
     * 20,800,000. There is no null check on the profile, so every caller needs one to be loaded.
     */
    public static Long getLocaleTime(long seconds) {
        UserProfile userProfile = BeldabexCore.getUserProfile();
        Log.i(TAG, "getLocaleTime:milliseconds = " + seconds + ", userOffset: " + userProfile.getTimezoneOfset());
        Long res = seconds * 1000 + userProfile.getTimezoneOfset() * 1000;
        Log.i(TAG, "getLocaleTime: return val: " + res);
        return res;
    }

    public static String getOfflineDateAndTimeAgo(long milliSeconds, Activity activity) {
        Log.i(TAG, "getDateAndTimeAgo: milliseconds value >> " + milliSeconds);
        // Same flow as getDateAndTimeAgo, but the seconds path takes its offset from shared
        // preferences. With no stored offset, the seconds path starts from 0 minus the device
        // offset at the epoch, so a device at or east of UTC gets null.
        if (milliSeconds < 1000000000000L) {
            milliSeconds = getOfflineLocaleTime(milliSeconds, activity);
            TimeZone tz = TimeZone.getDefault();
            milliSeconds = milliSeconds - tz.getOffset(milliSeconds);
        }
        long currentMilliSeconds = new Date().getTime();
        if (milliSeconds > currentMilliSeconds || milliSeconds <= 0) {
            return null;
        }
        String alternativeDate;
        Log.i(TAG, "getDateAndTimeAgo: now milliseconds >> " + currentMilliSeconds);
        final long diff = currentMilliSeconds - milliSeconds;
        Log.i(TAG, "getDateAndTimeAgo: diff milliseconds value >> " + diff + " , minutesMillis >> " + (1 * MINUTE_MILLIS));
        if (diff < 1 * MINUTE_MILLIS) {
            alternativeDate = "just now";
        } else if (diff < 10 * MINUTE_MILLIS) {
            alternativeDate = diff / MINUTE_MILLIS + "m ago";
        } else {
            alternativeDate = getFormattedDate(milliSeconds);
        }
        return alternativeDate;
    }

    /**
     * Same conversion as getLocaleTime, but it uses the offset saved by checkUserProfile, so no
     * loaded profile is needed. Any stored offset is used, including negative ones. When nothing
     * was saved the result is 0.
     */
    public static Long getOfflineLocaleTime(long milliSeconds, Activity activity) {
        // The -1 default only reaches the log, because the contains check below decides whether a
        // stored value is used.
        long userOffset = getSharedPreferences(activity).getLong("currentTimezoneOffset", -1);
        Log.i(TAG, "getOfflineLocaleTime: milliseconds = " + milliSeconds + ", userOffset: " + userOffset);
        if (getSharedPreferences(activity).contains("currentTimezoneOffset")) {
            // Same arithmetic as getLocaleTime: 1,000 s with a stored offset of -18,000 s gives
            // -17,000,000 ms.
            Long res = milliSeconds * 1000 + userOffset * 1000;
            Log.i(TAG, "getOfflineLocaleTime: return val: " + res);
            return res;
        } else {
            Log.i(TAG, "getOfflineLocaleTime: userprofile is null");
            return 0L;
        }
    }

    /**
     * Builds a fresh required field config on each call, with id 986, type requester_email and no
     * options or level details.
     */
    public static SubmitTicketConfig getRequestersFields() {
        Log.i(TAG, "getCCsFields: requester field requested..");
        SubmitTicketConfig submitTicketConfig = new SubmitTicketConfig();
        submitTicketConfig.setFieldId(986);
        submitTicketConfig.setFieldRequired(true);
        submitTicketConfig.setFieldName("Requester Email");
        submitTicketConfig.setFieldDescription("Requester Email");
        submitTicketConfig.setFieldType("requester_email");
        submitTicketConfig.setFieldDisabled(false);
        submitTicketConfig.setFieldLabel("Requester Email");
        submitTicketConfig.setLevelDetailsList(null);
        submitTicketConfig.setFieldOptions(null);
        return submitTicketConfig;
    }

    /**
     * Uses the package that owns the app icon resource as the package to search for resources.
     * When the icon id is 0 it falls back to the application package name.
     */
    static String getResourcePackageName(Context context) {
        int resId = context.getApplicationContext().getApplicationInfo().icon;
        if (resId > 0) {
            return context.getResources().getResourcePackageName(resId);
        }
        return context.getPackageName();
    }

    static int getResourcesIdentifier(Context context, String name, String type) {
        // Looks up a resource id by name and type at run time; getIdentifier returns 0 when
        // nothing matches.
        return context.getResources().getIdentifier(name, type, getResourcePackageName(context));
    }

    public static int getRoleId() {
        return roleId;
    }

    public static void setRoleId(int roleId) {
        CommonUtils.roleId = roleId;
    }

    /**
     * This method will return the Beldabex directory, creating it if needed.
     *
     * @return root is return.
     */
    public static File getRootDir() {
        File root = null;
        try {
            root = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath(), "Beldabex");
            // The File is returned whether or not mkdirs succeeds; an exception here leaves the
            // result null.
            if (!root.exists()) {
                root.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Parses a UTC timestamp with milliseconds, reduces it to seconds, then applies the usual
     * offset shift. The output pattern matches convertUtc2Local, but the shift uses the profile's
     * fixed offset in seconds rather than its named zone. The two can therefore differ when that
     * zone observes daylight saving.
     */
    public static String getSLARunningDateAndTime(String utc_time) {

        long utcMillis = convertUTCWithMillis2MilliSec(utc_time);

        // Integer division truncates: 1,500 ms becomes 1 s.
        long UTCTime = utcMillis/1000;
        long input = getLocaleTime(UTCTime);
        TimeZone tz = TimeZone.getDefault();
        Long displayTime = input - tz.getOffset(input);
        Date date = new Date(displayTime);
        java.text.DateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("dd MMM yy, hh:mm a", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    public static Bitmap getScaledAttachmentBitmap(Activity activity, int imageResId) {
        try {
            // decodeResource gives null for a resource it cannot decode, and the scaling call then
            // throws. Any exception here returns null.
            Bitmap b = BitmapFactory.decodeResource(activity.getResources(), imageResId);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // The side is heightPixels / 5.5 * 0.25, about one twenty-second of the screen height.
            // 2,200 px gives 400 and then 100, so the bitmap becomes a 100 by 100 square whatever
            // the source's aspect ratio.
            float xdpi = displaymetrics.heightPixels / (float) 5.5;
            int size = (int) (xdpi * 0.25);
            return Bitmap.createScaledBitmap(b, size, size, true);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This method will display the sentiment type.
     *
     * @param sentiment for calling this method you need sentiment.
     * @return the type is return.
     */
    public static String getSentimentType(int sentiment) {
        String type;
        // Labels line up with the sentiment icons: 1 Frustrated, 2 Miserable, 3 Not Bad, 4
        // Thankful, and every other value Cheerful.
        switch (sentiment) {
            case 1:
                type = "Frustrated";
                break;
            case 2:
                type = "Miserable";
                break;
            case 3:
                type = "Not Bad";
                break;
            case 4:
                type = "Thankful";
                break;
            default:
                type = "Cheerful";
                break;
        }
        return type;
    }

    /**
     * A null context returns null, so callers that chain getLong or edit on the result need a
     * non-null context. The default preferences file is shared, and checkUserProfile writes the
     * keys current_user_id and currentTimezoneOffset into it.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
        // Returns a new editor on each call. Nothing is saved until the caller applies or commits
        // that same editor, and a null context returns null.
        SharedPreferences.Editor editor = null;
        if (context != null) {
            editor = getSharedPreferences(context).edit();
        }
        return editor;
    }

    /**
     * Builds a fresh required field config on each call, with id 982, type number and label
     * Quantity.
     */
    public static SubmitTicketConfig getShowQuantityFields() {
        Log.i(TAG, "getCCsFields: quantity field requested..");
        SubmitTicketConfig submitTicketConfig = new SubmitTicketConfig();
        submitTicketConfig.setFieldRequired(true);
        submitTicketConfig.setFieldId(982);
        submitTicketConfig.setFieldName("Quantity");
        submitTicketConfig.setFieldDescription("Quantity");
        submitTicketConfig.setFieldType("number");
        submitTicketConfig.setFieldDisabled(false);
        submitTicketConfig.setFieldLabel("Quantity");
        submitTicketConfig.setLevelDetailsList(null);
        submitTicketConfig.setFieldOptions(null);
        return submitTicketConfig;
    }

    /**
     * Looks up a string resource by name in the resource package; a missing name yields null. A
     * resource whose text is the literal word null also yields null, so a string resource can
     * stand for an absent value.
     */
    public static String getStringResourceValue(Context context, String key) {
        String value = null;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                int resourceId = getResourcesIdentifier(context, key, "string");
                if (resourceId > 0) {
                    value = resources.getString(resourceId);
                    if (value != null) {
                        try {
                            if ("null".equals(value)) {
                                value = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * This method will display the rounding icon.
     *
     * @param sourceId for calling this method you need source id.
     * @return the found is return.
     */
    public static int getTicketSourceIconRounded(int sourceId) {
        // Source ids 2 to 6 pick the mail, facebook, twitter, mobile and cross icons. Any other
        // id, including 1 and 0, gives the web icon.
        int resourceId;
        switch (sourceId) {
            case 2:
                resourceId = R.drawable.ic_mail_rounded;
                break;
            case 3:
                resourceId = R.drawable.ic_facebook_rounded;
                break;
            case 4:
                resourceId = R.drawable.ic_twitter_rounded;
                break;
            case 5:
                resourceId = R.drawable.ic_mobile_rounded;
                break;
            case 6:
                resourceId = R.drawable.ic_cross_rounded;
                break;
            default:
                resourceId = R.drawable.ic_web_rounded;
        }
        return resourceId;
    }

    /**
     * This method will convert the current milli seconds to date.
     *
     * @param milliSeconds for calling this method you need milli seconds.
     * @param context      for calling this method you need context.
     * @return the time is return.
     */
    public static String getTimeAgo(long milliSeconds, Context context) {
        String alternativeDate;

        // Same seconds-or-milliseconds split as getDateAndTimeAgo; future or non-positive values
        // also return null.
        if (milliSeconds < 1000000000000L) {
            milliSeconds = getLocaleTime(milliSeconds);
            TimeZone tz = TimeZone.getDefault();
            milliSeconds = milliSeconds - tz.getOffset(milliSeconds);
        }
        long currentMilliSeconds = new Date().getTime();
        if (milliSeconds > currentMilliSeconds || milliSeconds <= 0) {
            return null;
        }
        final long diff = currentMilliSeconds - milliSeconds;
        // Thresholds in order: under 1 minute gives just now, under 2 gives a minute ago, and
        // under 50 gives whole minutes, so 49 shows 49m ago. Under 90 minutes gives an hour ago.
        // Under 24 hours gives whole hours by integer division, so 90 minutes shows 1h ago. Under
        // 48 hours gives Yesterday; beyond that come whole days, so 3 days shows 3days ago. Here
        // Yesterday means 24 to 48 hours back, not the previous calendar day as in
        // getFormattedDate.
        if (diff < 1 * MINUTE_MILLIS) {
            alternativeDate = JUST_NOW;
        } else if (diff < 2 * MINUTE_MILLIS) {
            alternativeDate = A_MINUTE_AGO;
        } else if (diff < 50 * MINUTE_MILLIS) {
            alternativeDate = diff / MINUTE_MILLIS + MINUTES_AGO;
        } else if (diff < 90 * MINUTE_MILLIS) {
            alternativeDate = AN_HOUR_AGO;
        } else if (diff < 24 * HOUR_MILLIS) {
            alternativeDate = diff / HOUR_MILLIS + HOURS_AGO;
        } else if (diff < 48 * HOUR_MILLIS) {
            alternativeDate = YESTERDAY;
        } else {
            alternativeDate = diff / DAY_MILLIS + DAYS_AGO;
        }
        return alternativeDate;
    }

    public static String getTimeInFormat(long seconds) {

        // Seconds-based and shifted; prints only the 12-hour time.
        long userTime = getLocaleTime(seconds);
        TimeZone tz = TimeZone.getDefault();
        Long displayTime = userTime - tz.getOffset(userTime);

        Date date = new Date(displayTime);
        java.text.DateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    public static String getTimeFromMillisInProfileZone(long milliSeconds) {
        // Takes epoch milliseconds and formats them in the profile's named zone, without the
        // offset shift. With no profile it prints device-zone time, so it never needs a loaded
        // profile.
        Date date = new Date(milliSeconds);
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        if (BeldabexCore.getUserProfile() != null && !checkIsEmpty(BeldabexCore.getUserProfile().getTimezone())) {
            Log.i(TAG, "getTimeFromMillisInProfileZone: user profile timezone value >> " + BeldabexCore.getUserProfile().getTimezone());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(BeldabexCore.getUserProfile().getTimezone()));
        }
        return simpleDateFormat.format(date.getTime());
    }

    public static String getTimeFromMillisInDeviceZone(long milliSeconds) {
        // Plain device-zone time for a millisecond value; no profile is involved.
        Date date = new Date(milliSeconds);
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * This method will convert milli seconds to timestamp format.
     *
     * @param milliSeconds for calling this method you need millis seconds.
     * @return the specified date is return.
     */
    public static String getTimestampInSpecificFormat(long milliSeconds) {

        // getLocaleTime treats the value as seconds and it is then shifted; the output is month,
        // day and year.
        Long userTime = getLocaleTime(milliSeconds);
        TimeZone tz = TimeZone.getDefault();
        Long displayTime = userTime - tz.getOffset(userTime);

        Date date = new Date(displayTime);
        java.text.DateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * This method will display sentiment icon.
     *
     * @param sentimentType for calling this method you need sentiment type.
     * @return the resId is return.
     */
    public static int getTktListSentimentTagIcon(int sentimentType) {
        // Same mapping as getCommentSentimentTagIcon.
        int resId;
        switch (sentimentType) {
            case 1:
                resId = R.mipmap.very_sad_fill;
                break;
            case 2:
                resId = R.mipmap.min_sad_fill;
                break;
            case 3:
                resId = R.mipmap.sim_sad_fill;
                break;
            case 4:
                resId = R.mipmap.min_happy_fill;
                break;
            default:
                resId = R.mipmap.very_happy_fill;
                break;
        }
        return resId;
    }

    /**
     * This method will split the query into a map of parameter names and values.
     *
     * @param query for calling this method your need query.
     * @return the map found is return.
     */
    public static Map<String, String> getUrlParamsMap(String query) {
        // Each pair is split on '=' and only the first two parts are kept, so a=b=c stores b under
        // a. A pair without '=', including an empty query, throws ArrayIndexOutOfBoundsException.
        // Later duplicates overwrite earlier ones, and nothing is URL-decoded.
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<>();
        for (String param : params) {
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            map.put(name, value);
        }
        return map;
    }

    public static void hideKeyboard(View view, Context context) {
        // The view must be attached to a window so that its window token identifies the window
        // whose keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Normalises a stored date to dd-MM-yyyy and writes it into the dynamic field. Text containing
     * '/' whose part before it has four characters is read as year/month/day and reformatted;
     * other slash text just has its slashes turned into hyphens. Text containing '-' with a
     * four-character leading part is reformatted, and other hyphenated text is kept. Thirteen
     * characters after trimming are read as epoch milliseconds, and anything else passes through
     * unchanged. A null value throws.
     */
    public static void initialiseDateField(String fieldValue, DynamicField df, String fieldName) {
        //creating date time field..
        Log.i(TAG, "initialiseDateField: method called : fieldValue >> " + fieldValue + " , fieldName >> " + fieldName);
        if (fieldValue.contains("/")) {
            Log.i(TAG, "addDynamicViews: contains '/'");
            int index = fieldValue.indexOf("/");
            Log.i(TAG, "addDynamicViews: index value : " + index);
            String subString = "";
            if (index != -1) {
                subString = fieldValue.substring(0, index);
                Log.i(TAG, "addDynamicViews: sub string value >> " + subString + " , length >> " + subString.length());
            }
            if (!checkIsEmpty(subString)) {
                if (subString.length() == 4) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                    Date strDate = null;
                    try {
                        // The parse is lenient and ignores trailing text, so a time after the date
                        // is dropped and out-of-range days roll over.
                        strDate = sdf.parse(fieldValue);
                        fieldValue = sdf1.format(strDate != null ? strDate : fieldValue);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // After a successful reformat no slashes are left, so this line matters only when
                // the prefix wasn't four characters or the parse failed.
                fieldValue = fieldValue.replace("/", "-");
            }
        } else if (fieldValue.contains("-")) {
            Log.i(TAG, "addDynamicViews: contains '-'");
            int index = fieldValue.indexOf("-");
            Log.i(TAG, "addDynamicViews: index value : " + index);
            String subString = "";
            if (index != -1) {
                subString = fieldValue.substring(0, index);
                Log.i(TAG, "addDynamicViews: sub string value >> " + subString + " , length >> " + subString.length());
            }
            if (!checkIsEmpty(subString)) {
                if (subString.length() == 4) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                    Date strDate = null;
                    try {
                        strDate = sdf.parse(fieldValue);
                        fieldValue = sdf1.format(strDate != null ? strDate : fieldValue);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (fieldValue.trim().length() == 13) {// 13 digits: a milliseconds value
            // This path goes through getLocaleTime, so it needs a loaded profile and shows the
            // date at the user's offset.
            Log.i(TAG, "initialiseDateField: this date field contains milli seconds value..");
            // getDateInDdMmYyyyFromSeconds takes seconds, hence the division by 1000.
            fieldValue = getDateInDdMmYyyyFromSeconds(Long.parseLong(fieldValue) / 1000);
        } else {
            Log.i(TAG, "initialiseDateField: this date field not contains any special character or numbers value");
        }
        // The value is set whichever branch ran, even when it was left unchanged.
        df.setValue(fieldValue);
    }

    /**
     * This method will normalise a date field value to dd-MM-yyyy
     *
     * @param fieldValue for calling this method you need fieldValue
     * @return the fieldValue is return
     */

    public static String normaliseDateFieldValue(String fieldValue) {
        //creating date time field..
        Log.i(TAG, "initialiseDateField: method called : fieldValue >> " + fieldValue);
        // Same branches as initialiseDateField, but the value is returned instead of set. A
        // successful year-first slash parse returns at once, and the milliseconds path likewise
        // needs a loaded profile.
        if (fieldValue.contains("/")) {
            Log.i(TAG, "addDynamicViews: contains '/'");
            int index = fieldValue.indexOf("/");
            Log.i(TAG, "addDynamicViews: index value : " + index);
            String subString = "";
            if (index != -1) {
                subString = fieldValue.substring(0, index);
                Log.i(TAG, "addDynamicViews: sub string value >> " + subString + " , length >> " + subString.length());
            }
            if (!checkIsEmpty(subString)) {
                if (subString.length() == 4) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                    Date strDate = null;
                    try {
                        strDate = sdf.parse(fieldValue);
                        fieldValue = sdf1.format(strDate != null ? strDate : fieldValue);
                        return fieldValue;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                fieldValue = fieldValue.replace("/", "-");
            }
        } else if (fieldValue.contains("-")) {
            Log.i(TAG, "addDynamicViews: contains '-'");
            int index = fieldValue.indexOf("-");
            Log.i(TAG, "addDynamicViews: index value : " + index);
            String subString = "";
            if (index != -1) {
                subString = fieldValue.substring(0, index);
                Log.i(TAG, "addDynamicViews: sub string value >> " + subString + " , length >> " + subString.length());
            }
            if (!checkIsEmpty(subString)) {
                if (subString.length() == 4) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                    Date strDate = null;
                    try {
                        strDate = sdf.parse(fieldValue);
                        fieldValue = sdf1.format(strDate != null ? strDate : fieldValue);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (fieldValue.trim().length() == 13) {// 13 digits: a milliseconds value
            Log.i(TAG, "initialiseDateField: this date field contains milli seconds value..");
            fieldValue = getDateInDdMmYyyyFromSeconds(Long.parseLong(fieldValue) / 1000);
        }
        return fieldValue;
    }

    /**
     * This method will check whether the current user's role grants the given role id
     *
     * @param roleId for calling this method you need roleId
     * @return whether the given role id is authorised
     * @throws BeldabexException the exception
     */
    public static boolean isAuthorisedRoleId(int roleId) throws BeldabexException {
        // With no profile loaded, the fetch starts and false is returned at once. A call made
        // after the fetch completes evaluates the role normally.
        if (BeldabexCore.isUserProfileNull()) {
            checkUserProfile(roleId);
            return false;
        } else {
            setRoleId(BeldabexCore.getUserProfile().getRoleId());
            Log.i(TAG, "isAuthorisedRoleId: user Details is not null");
            // Grants depend on the user's role. A user may act only as user, an agent as user or
            // agent, and an admin as user, agent or admin. A manager may act as user or manager,
            // and a supervisor or helpdesk as user, agent or their own role. An agent asking for
            // the admin role gets false, and an unknown profile role denies everything.
            switch (getRoleId()) {
                case Constants.ROLE_USER:
                    return roleId == Constants.ROLE_USER;
                case Constants.ROLE_AGENT:
                    return roleId == Constants.ROLE_USER || roleId == Constants.ROLE_AGENT;
                case Constants.ROLE_ADMIN:
                    return roleId == Constants.ROLE_USER || roleId == Constants.ROLE_AGENT || roleId == Constants.ROLE_ADMIN;
                case Constants.ROLE_MANAGER:
                    return roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER;
                case Constants.ROLE_SUPERVISOR:
                    return roleId == Constants.ROLE_USER || roleId == Constants.ROLE_AGENT || roleId == Constants.ROLE_SUPERVISOR;
                case Constants.ROLE_HELPDESK:
                    return roleId == Constants.ROLE_USER || roleId == Constants.ROLE_AGENT || roleId == Constants.ROLE_HELPDESK;
                default:
                    Log.e(TAG, "isAuthorisedRoleId: invalid roleId found in userProfile details. roleId >> " + roleId);
                    return false;
            }
        }
    }

    public static boolean isContainsSpecialCharacter(String character) {
        // Stops at the first character found in specialCharacters. An empty string gives false,
        // abc_1 gives true because of the underscore, and a~b gives false.
        boolean isOneOfDefinedSpecialCharacter = false;
        for (int i = 0; i < character.length(); i++) {
            String character2 = Character.toString(character.charAt(i));
            if (specialCharacters.contains(character2)) {
                isOneOfDefinedSpecialCharacter = true;
                break;
            }
        }
        return isOneOfDefinedSpecialCharacter;
    }

    /**
     * This method will check whether the input method is active.
     *
     * @param activity for calling this method you need activity.
     * @return the found is return.
     */
    public static boolean isKeyBoardShown(Activity activity) {
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return im.isActive();
    }

    public static boolean isNetworkAvailable(Context context) {
        // When there is no active network the result is false rather than an exception.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isPasswordValid(String pwd, String regExpn) {
        Pattern pattern;
        Matcher matcher;

        // The regex is compiled on every call; an invalid pattern throws PatternSyntaxException.
        pattern = Pattern.compile(regExpn);

        matcher = pattern.matcher(pwd);
        // matches requires the whole password to fit the pattern: with \d{4}, 1234 passes and
        // 12345 fails.
        return matcher.matches();
    }

    public static boolean isPermissionsGranted(Activity activity) {
        // Checks all three permissions without requesting any, unlike checkCameraPermission; below
        // API 23 it returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int result1 = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermission = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

            return (result == PackageManager.PERMISSION_GRANTED &&
                    result1 == PackageManager.PERMISSION_GRANTED
                    && cameraPermission == PackageManager.PERMISSION_GRANTED);
        } else {
            return true;
        }
    }

    public static boolean isRoleAdmin() throws BeldabexException {
        // Compares with a single role exactly, unlike the grant rules in isAuthorisedRoleId. Like
        // the other isRole checks, it reads the profile without a null check, so a loaded profile
        // is required.
        return BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_ADMIN;
    }

    public static boolean isRoleAgent() throws BeldabexException {
        return BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_AGENT;
    }

    public static boolean isRoleHelpdesk() throws BeldabexException {
        return BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_HELPDESK;
    }

    public static boolean isRoleManager() throws BeldabexException {
        return BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_MANAGER;
    }

    public static boolean isRoleSupervisor() throws BeldabexException {
        return BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_SUPERVISOR;
    }

    public static boolean isRoleUser() throws BeldabexException {
        return BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_USER;
    }

    /**
     * This method will check whether the format is correct or not.
     *
     * @param emailStr for calling this method you need email str
     * @return the found is return
     */
    public static boolean isValidEmail(String emailStr) {
        // The local part is word characters, underscores and hyphens in dot-separated runs, so a
        // leading, trailing or doubled dot fails, as does a plus sign. Each domain label allows
        // letters, digits and hyphens and ends with a dot. The last label must be 2 to 6 letters,
        // so a seven-letter top-level label fails. Null and empty give false.
        Pattern VALID_EMAIL_ADDRESS_REGEX =
                Pattern.compile("^[\\w_-]+(?:\\.[\\w_-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$");
        return !TextUtils.isEmpty(emailStr) && VALID_EMAIL_ADDRESS_REGEX.matcher(emailStr).matches();
    }

    /**
     * This method will checks whether the mobile number is valid or not.
     *
     * @param mobileNo for calling this method you need mobile number
     * @return the found is return
     */
    public static boolean isValidMobileNumber(String mobileNo) {
        // Exactly ten ASCII digits are required. Spaces, dashes, a leading plus, nine digits and
        // eleven digits all fail, and null and empty give false.
        Pattern VALID_MOBILE_NO_REGEX = Pattern.compile("^\\d{10}$");
        return !TextUtils.isEmpty(mobileNo) && VALID_MOBILE_NO_REGEX.matcher(mobileNo).matches();
    }

    public static boolean isValidRoleId(int roleId) {
        // Accepts 1 to 6 inclusive; anything else is logged and rejected.
        if (roleId > 0 && roleId <= 6) {
            return true;
        }
        Log.e(TAG, "validateRoleId: This RoleId is inValid");
        return false;
    }

    /**
     * This method will check whether the ticket field is correct or not.
     *
     * @param addTicketForm for calling this method you need fetch ticket.
     * @param tickFieldDet  for calling this method you need Ticket field details.
     * @param activity      for calling this method you need an activity.
     * @param list          for calling this method you need Content_Item_name.
     * @return the isValid is return.
     */
    public static boolean isValidTicketField(List<SubmitTicketConfig> addTicketForm, TicketFieldDetails tickFieldDet,
                                             Activity activity, String list) {
        // isValid becomes true when a missing required value is found. The outer loop then stops,
        // a dialog is shown and the method returns false; a form with nothing missing returns
        // true. Checking stops at the first failure, so only one label is reported.
        boolean isFileTypeDisabled;
        boolean isValid = false;
        String requiredMsg = "";
        // Starts as true and turns false when any field has type id 187; only the type 182 check
        // below depends on it.
        isFileTypeDisabled = true;
        for (SubmitTicketConfig submitTicketConfig : addTicketForm) {
            // Comparing through Integer.equals tolerates a null type id instead of throwing on
            // unboxing.
            if (Integer.valueOf(187).equals(submitTicketConfig.getFieldTypeId())) {
                isFileTypeDisabled = false;
                break;
            }
        }
        for (SubmitTicketConfig fetchTicketForm : addTicketForm) {
            Log.i(TAG, "submitRequest: FIELD TITLE =" + fetchTicketForm.getFieldTitle() + ","
                    + "IS REQUIRED =" + fetchTicketForm.getFieldRequired());
            // Fields with no type id are skipped.
            if (fetchTicketForm.getFieldTypeId() != null) {
                switch (fetchTicketForm.getFieldTypeId()) {
                    case 1:
                        Log.i(TAG, "submitRequest:case 1 or 141:" + "fieldLabel ="
                                + fetchTicketForm.getFieldLabel() + ", " +
                                " title =" + fetchTicketForm.getFieldTitle() + ", " +
                                "isRequired =" + fetchTicketForm.getFieldRequired() + ", " +
                                "ticketViewMap.getvalue =" + tickFieldDet.getSubject());
                        if (fetchTicketForm.getFieldRequired()
                                && checkIsEmpty(tickFieldDet.getSubject())) {
                            requiredMsg = fetchTicketForm.getFieldLabel();
                            isValid = true;
                            // This break leaves only the switch; the isValid test after it ends
                            // the outer loop.
                            break;
                        }
                        break;
                    case 2:
                        Log.i(TAG, "submitRequest:case 2 or 142 :" + "fieldLabel =" +
                                fetchTicketForm.getFieldLabel() + ", " +
                                " title =" + fetchTicketForm.getFieldTitle() + ", " +
                                "isRequired =" + fetchTicketForm.getFieldRequired() + ", " +
                                "ticketViewMap.getvalue =" + tickFieldDet.getDescription());
                        if (fetchTicketForm.getFieldRequired()
                                && checkIsEmpty(tickFieldDet.getDescription())) {
                            requiredMsg = fetchTicketForm.getFieldLabel();
                            isValid = true;
                            break;
                        }
                        break;
                    case 4:
                        Log.i(TAG, "submitRequest:case 4 or 145:" + "fieldLabel =" +
                                fetchTicketForm.getFieldLabel() + ", " +
                                " title =" + fetchTicketForm.getFieldTitle() + ", " +
                                "isRequired =" + fetchTicketForm.getFieldRequired() + ", " +
                                "ticketViewMap.getvalue =" + tickFieldDet.getItem());
                        // Numeric selections count as missing when null or negative, so 0 passes
                        // here, unlike with checkIsEmpty(Integer).
                        if (fetchTicketForm.getFieldRequired()
                                && (tickFieldDet.getItem() == null
                                || tickFieldDet.getItem() < 0)) {
                            requiredMsg = fetchTicketForm.getFieldLabel();
                            isValid = true;
                            break;
                        }
                        break;
                    case 5:
                        Log.i(TAG, "submitRequest:case 5 or 144 : fieldLabel >>" +
                                fetchTicketForm.getFieldLabel() + ", " +
                                " title =" + fetchTicketForm.getFieldTitle() + ", " +
                                "isRequired =" + fetchTicketForm.getFieldRequired() + ", " +
                                "ticketViewMap.getvalue = " + tickFieldDet.getPriority());
                        if (fetchTicketForm.getFieldRequired()
                                && (tickFieldDet.getPriority() == null
                                || tickFieldDet.getPriority() < 0)) {
                            requiredMsg = fetchTicketForm.getFieldLabel();
                            isValid = true;
                            break;
                        }
                        break;
                    case 16:
                        Log.i(TAG, "submitRequest:case 16 or 143:" + "fieldLabel =" +
                                fetchTicketForm.getFieldLabel() + ", " +
                                " title =" + fetchTicketForm.getFieldTitle() + ", " +
                                "isRequired =" + fetchTicketForm.getFieldRequired() + ", " +
                                "ticketViewMap.getvalue =" + tickFieldDet.getRequestType());
                        if (fetchTicketForm.getFieldRequired()
                                && (tickFieldDet.getRequestType() == null
                                || tickFieldDet.getRequestType() < 0)) {
                            requiredMsg = fetchTicketForm.getFieldLabel();
                            isValid = true;
                            break;
                        }
                        break;
                    case 108:
                        Log.i(TAG, "submitRequest:case 108 or 150:" + "fieldLabel =" +
                                fetchTicketForm.getFieldLabel() + ", " +
                                " title =" + fetchTicketForm.getFieldTitle() + ", " +
                                "isRequired =" + fetchTicketForm.getFieldRequired() + ", " +
                                "ticketViewMap.getvalue =" + tickFieldDet.getUserId());
                        if (fetchTicketForm.getFieldRequired()
                                && (tickFieldDet.getUserId() == null
                                || tickFieldDet.getUserId() < 0)) {
                            requiredMsg = fetchTicketForm.getFieldLabel();
                            isValid = true;
                            break;
                        }
                        break;
                    case 186:
                        Log.i(TAG, "submitRequest:case 195 :" + "fieldLabel ="
                                + fetchTicketForm.getFieldLabel() + ", " +
                                " title =" + fetchTicketForm.getFieldTitle() + ", " +
                                "isRequired =" + fetchTicketForm.getFieldRequired());
                        // A required location field whose parts are all empty fails under its own
                        // label. Otherwise every location sub-field in the form is checked,
                        // whether or not this field is required.
                        if (fetchTicketForm.getFieldRequired()
                                && checkIsEmpty(tickFieldDet.getCountry())
                                && checkIsEmpty(tickFieldDet.getState())
                                && checkIsEmpty(tickFieldDet.getDistrict())
                                && checkIsEmpty(tickFieldDet.getTaluk())
                                && checkIsEmpty(tickFieldDet.getVillage())
                                && checkIsEmpty(tickFieldDet.getPincode())) {
                            requiredMsg = fetchTicketForm.getFieldLabel();
                            isValid = true;
                            break;
                        } else if (addTicketForm.size() > 0) {
                            Log.i(TAG, "submitRequest: ticket field list is not null : " +
                                    "size >> " + addTicketForm.size());
                            // A sub-field fails when its value is empty or still equals the
                            // select_option prompt text, and either the location field or the
                            // sub-field is required. The failing sub-field's label is reported,
                            // and its break leaves this inner loop.
                            for (SubmitTicketConfig submitTicketConfig : addTicketForm) {
                                Log.i(TAG, "submitRequest: fieldLabel >> " +
                                        submitTicketConfig.getFieldLabel() + " , " +
                                        "fieldTypeId >> " + submitTicketConfig.getFieldTypeId() +
                                        " , " + "required >> " +
                                        submitTicketConfig.getFieldRequired());
                                // A location field fails when it is empty or unselected while the
                                // location field or this field is required
                                if (Integer.valueOf(182).equals(submitTicketConfig.getFieldTypeId())) {
                                    // pincode is checked only when no field of type 187 is present
                                    if (isFileTypeDisabled) {
                                        if (checkIsEmpty(tickFieldDet.getPincode())) {
                                            if (fetchTicketForm.getFieldRequired() ||
                                                    submitTicketConfig.getFieldRequired()) {
                                                requiredMsg = submitTicketConfig.getFieldLabel();
                                                isValid = true;
                                                break;
                                            }
                                        } else if (tickFieldDet.getPincode().equals(activity.getString(R.string.select_option))
                                                && (fetchTicketForm.getFieldRequired() ||
                                                submitTicketConfig.getFieldRequired())) {
                                            requiredMsg = submitTicketConfig.getFieldLabel();
                                            isValid = true;
                                            break;
                                        }
                                    }
                                } else if (Integer.valueOf(183).equals(submitTicketConfig.getFieldTypeId())) {
                                    //check if country field is empty
                                    if (checkIsEmpty(tickFieldDet.getCountry())) {
                                        if (fetchTicketForm.getFieldRequired() ||
                                                submitTicketConfig.getFieldRequired()) {
                                            requiredMsg = submitTicketConfig.getFieldLabel();
                                            isValid = true;
                                            break;
                                        }
                                    } else if (tickFieldDet.getCountry().equals(activity.getString(R.string.select_option))
                                            && (fetchTicketForm.getFieldRequired() ||
                                            submitTicketConfig.getFieldRequired())) {
                                        requiredMsg = submitTicketConfig.getFieldLabel();
                                        isValid = true;
                                        break;
                                    }
                                } else if (Integer.valueOf(184).equals(submitTicketConfig.getFieldTypeId())) {
                                    //check if state field is empty
                                    if (checkIsEmpty(tickFieldDet.getState())) {
                                        if (fetchTicketForm.getFieldRequired() ||
                                                submitTicketConfig.getFieldRequired()) {
                                            requiredMsg = submitTicketConfig.getFieldLabel();
                                            isValid = true;
                                            break;
                                        }
                                    } else if (tickFieldDet.getState().equals(activity.getString(R.string.select_option))
                                            && (fetchTicketForm.getFieldRequired() ||
                                            submitTicketConfig.getFieldRequired())) {
                                        requiredMsg = submitTicketConfig.getFieldLabel();
                                        isValid = true;
                                        break;
                                    }
                                } else if (Integer.valueOf(185).equals(submitTicketConfig.getFieldTypeId())) {
                                    //check if district field is empty
                                    if (checkIsEmpty(tickFieldDet.getDistrict())) {
                                        if (fetchTicketForm.getFieldRequired() ||
                                                submitTicketConfig.getFieldRequired()) {
                                            requiredMsg = submitTicketConfig.getFieldLabel();
                                            isValid = true;
                                            break;
                                        }
                                    } else if (tickFieldDet.getDistrict().equals(activity.getString(R.string.select_option))
                                            && (fetchTicketForm.getFieldRequired() ||
                                            submitTicketConfig.getFieldRequired())) {
                                        requiredMsg = submitTicketConfig.getFieldLabel();
                                        isValid = true;
                                        break;
                                    }
                                } else if (Integer.valueOf(190).equals(submitTicketConfig.getFieldTypeId())) {
                                    //check if taluk field is empty
                                    if (checkIsEmpty(tickFieldDet.getTaluk())) {
                                        if (fetchTicketForm.getFieldRequired() ||
                                                submitTicketConfig.getFieldRequired()) {
                                            requiredMsg = submitTicketConfig.getFieldLabel();
                                            isValid = true;
                                            break;
                                        }
                                    } else if (tickFieldDet.getTaluk().equals(activity.getString(R.string.select_option))
                                            && (fetchTicketForm.getFieldRequired() ||
                                            submitTicketConfig.getFieldRequired())) {
                                        requiredMsg = submitTicketConfig.getFieldLabel();
                                        isValid = true;
                                        break;
                                    }
                                } else if (Integer.valueOf(187).equals(submitTicketConfig.getFieldTypeId())) {
                                    //check if village field is empty
                                    if (checkIsEmpty(tickFieldDet.getVillage())) {
                                        if (fetchTicketForm.getFieldRequired() ||
                                                submitTicketConfig.getFieldRequired()) {
                                            requiredMsg = submitTicketConfig.getFieldLabel();
                                            isValid = true;
                                            break;
                                        }
                                    } else if (tickFieldDet.getVillage().equals(activity.getString(R.string.select_option))
                                            && (fetchTicketForm.getFieldRequired() ||
                                            submitTicketConfig.getFieldRequired())) {
                                        requiredMsg = submitTicketConfig.getFieldLabel();
                                        isValid = true;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    case 137:
                        // CCs are held in a single string, which counts as missing when null or
                        // blank.
                        String ccClients = tickFieldDet.getCcs();
                        Log.i(TAG, "submitRequest: cc clients list in create ticket page >> " + ccClients);
                        if (fetchTicketForm.getFieldRequired()
                                && checkIsEmpty(ccClients)) {
                            requiredMsg = fetchTicketForm.getFieldLabel();
                            isValid = true;

                        }
                        break;
                }
            }
            if (isValid) {
                break;
            }
        }

        // If no missing value was found, the form passes.
        if (!isValid) {
            return true;
        }
        // The message joins list, a fixed phrase and the field label, with two spaces before is
        // Required.
        displayDialog(list + " additional item field " + requiredMsg + "  is Required", activity);
        return false;
    }

    public static boolean isValueContainsAlphabets(Character digit) {
        // Character.isLetter accepts letters of any script, not only A to Z, and a null Character
        // throws on unboxing.
        return Character.isLetter(digit);
    }

    /**
     * This method will display link and clickable area.
     *
     * @param strBuilder for calling this method you need string builder
     * @param span       for calling this method you need span
     * @param activity   for calling this method you need activity
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final Activity activity) {
        // Positions and flags are read before the swap, because a removed span no longer has a
        // start or end. The ClickableSpan takes over the same range and the URLSpan is dropped.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {

                // Opens the span's URL with ACTION_VIEW from the given activity, so the system
                // chooses the handler.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
                activity.startActivity(i);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * This method will request the first missing storage or camera permission
     *
     * @param activity for calling this method you need activity context
     */
    public static void requestPermissions(Activity activity) {
        try {
            // Requests only the first missing permission, in the order read storage, write
            // storage, camera, each with code 221. The caller must call this again after each
            // result to reach the next one. Below API 23 nothing is requested.
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 221);
                }
            } else if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 221);
                }
            } else if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 221);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws the bitmap into a square of dimen_120dp pixels, scaled to fill the width and centred
     * vertically. With a 360 px square and a 720 by 360 source, the scale is 0.5, the drawn height
     * 180 and the offset 90, leaving transparent bands above and below. A 360 by 720 source gets
     * scale 1 and offset -180, so only its middle shows.
     */
    public static Bitmap scaleImage(Activity activity, Bitmap bitmap) {
        int width = (int) (activity.getResources().getDimension(R.dimen.dimen_120dp));
        int height = (int) (activity.getResources().getDimension(R.dimen.dimen_120dp));
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float xb = bitmap.getWidth();
        float yb = bitmap.getHeight();
        Canvas c = new Canvas(output);

        float xs = width / xb;
        float ys = (height - yb * xs) / 2;
        Matrix m = new Matrix();
        m.postTranslate(0, ys);
        // Calling preScale after postTranslate makes the matrix scale first and translate second,
        // so ys is in output pixels.
        m.preScale(xs, xs);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        c.drawBitmap(bitmap, m, paint);
        return output;
    }

    /*
    This method will scales the Image which was stored in the ImageView in the Bitmap
     */
    public static void scaleImage(ImageView view, Bitmap originalBitmap, Activity activity) throws NoSuchElementException {
        int width = 0, height = 0;
        try {
            // A null bitmap surfaces as NoSuchElementException rather than NullPointerException.
            width = originalBitmap.getWidth();
        } catch (NullPointerException e) {
            throw new NoSuchElementException("Can't find bitmap on given view/drawable");
        }
        height = originalBitmap.getHeight();
        int bounding = dpToPx(120, activity);
        Log.i(TAG, "scaleImage: original width >> " + width + " , height >> " + height + " , bounding >> " + bounding);
        // Determine how much to scale: the dimension requiring less scaling is
        // closer to the its side. This way the image always stays inside your
        // bounding box AND either x/y axis touches it.
        float xScale = ((float) bounding) / width;
        float yScale = ((float) bounding) / height;
        float scale = (xScale <= yScale) ? xScale : yScale;
        Log.i(TAG, "scaleImage: xScale >> " + xScale + " , yScale >> " + yScale + " , scale >> " + scale);
        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        // With a 330 px bound and a 660 by 330 source, xScale is 0.5 and yScale is 1, so 0.5 wins
        // and the result is 330 by 165.
        matrix.postScale(scale, scale);

        // Create a new bitmap and convert it to a format understood by the ImageView
        Bitmap scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
        width = scaledBitmap.getWidth(); // re-use
        height = scaledBitmap.getHeight(); // re-use

        // Apply the scaled bitmap
        view.setImageBitmap(scaledBitmap);

        // Now change ImageView's dimensions to match the scaled image
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The layout params are changed in place and then set again, so the view requests a new
        // layout at the scaled size.
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static int setAvatarIconColor(Activity activity, String firstName) {
        // Starts from avatar colour 1, which covers empty names and first characters outside A to
        // X. Letters cycle through colours 2 to 7 every six letters: A, G, M and S share colour 2,
        // and X gets colour 7, while Y, Z and digits fall back to colour 1.
        int color = androidx.core.content.ContextCompat.getColor(activity, R.color.avadar_color_1);
        if (!checkIsEmpty(firstName)) {
            firstName = firstName.toUpperCase().trim();
            switch (String.valueOf(firstName.charAt(0))) {
                case "A":
                case "G":
                case "M":
                case "S":
                    color = androidx.core.content.ContextCompat.getColor(activity, R.color.avadar_color_2);
                    break;
                case "B":
                case "H":
                case "N":
                case "T":
                    color = androidx.core.content.ContextCompat.getColor(activity, R.color.avadar_color_3);
                    break;
                case "C":
                case "I":
                case "O":
                case "U":
                    color = androidx.core.content.ContextCompat.getColor(activity, R.color.avadar_color_4);
                    break;
                case "D":
                case "J":
                case "P":
                case "V":
                    color = androidx.core.content.ContextCompat.getColor(activity, R.color.avadar_color_5);
                    break;
                case "E":
                case "K":
                case "Q":
                case "W":
                    color = androidx.core.content.ContextCompat.getColor(activity, R.color.avadar_color_6);
                    break;
                case "F":
                case "L":
                case "R":
                case "X":
                    color = androidx.core.content.ContextCompat.getColor(activity, R.color.avadar_color_7);
                    break;
                default:
                    color = androidx.core.content.ContextCompat.getColor(activity, R.color.avadar_color_1);
                    break;
            }
        }
        return color;
    }

    public static void setTextViewDrawableColor(TextView textView, int color) {
        // Tints the left, top, right and bottom compound drawables with SRC_IN, skipping empty
        // slots.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    private void setTextViewHTML(TextView text, String html, Activity activity) {
        // Unknown tags go to CustomTagHandler. Each URLSpan is then replaced by a ClickableSpan
        // that opens the link, and LinkMovementMethod is what lets those spans receive taps.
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
     * This method will display keyboard.
     *
     * @param activity  for calling this method you need an activity
     * @param editField for calling this method you need edittext
     */
    public static void showKeyboard(Activity activity, View editField) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editField, InputMethodManager.SHOW_IMPLICIT);
    }

    public static PopupWindow showPopupText(Activity activity, View popupAnchor, String dataDescription, int color) {
        // Builds the same tooltip popup as showStatePopup but returns it without showing it, with
        // outside touches turned off; the caller decides where and when to show it.
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        //inflate your layout and pass it to view
        View popupView = layoutInflater.inflate(R.layout.sla_tooltip_bg, null);
        TextView textView = (TextView) popupView.findViewById(R.id.tooltip_tv);
        textView.setText(dataDescription);
        textView.setTextColor(color);
        final PopupWindow pw = new PopupWindow();
        pw.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pw.setContentView(popupView);
        pw.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation exists only from API 21, hence the version check.
            pw.setElevation(10.0f);
        }
        pw.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sla_tooltip));
        pw.setOutsideTouchable(false);
        return pw;
    }

    /**
     * Builds the tooltip and shows it at once just below the anchor, left-aligned with it, in
     * screen coordinates. An anchor at x 40, y 500 with height 60 puts the popup at 40, 560.
     * Outside touches are allowed here, unlike in showPopupText.
     */
    public static void showStatePopup(Activity activity, View popupAnchor, String dataDescription, int color) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        //inflate your layout and pass it to view
        View popupView = layoutInflater.inflate(R.layout.sla_tooltip_bg, null);
        TextView textView = (TextView) popupView.findViewById(R.id.tooltip_tv);
        textView.setText(dataDescription);
        textView.setTextColor(color);
        final PopupWindow pw = new PopupWindow();
        pw.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pw.setContentView(popupView);
        pw.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pw.setElevation(10.0f);
        }
        pw.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sla_tooltip));
        pw.setOutsideTouchable(true);
        // Displaying the popup just below the anchor view.
        int[] location = new int[2];
        popupAnchor.getLocationOnScreen(location);
        Log.i(TAG, "showPopup: location : weight : x >> " + location[0] + " , height : y >> " + location[1] + " , height >> " + popupAnchor.getHeight() + " , width >> " + popupAnchor.getWidth());
        pw.showAtLocation(popupAnchor, Gravity.NO_GRAVITY, location[0], location[1] + popupAnchor.getHeight());
    }

    public static void showToast(String msg, Context context) {
        // Uses the long duration. Any exception from creating or showing the toast is printed and
        // swallowed.
        try {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will check whether the text contains HTML tags
     *
     * @param html for calling this method you need html
     * @return the found is return
     */
    public boolean hasHTMLTags(String html) {
        // find accepts a tag anywhere in the text: a<b>c gives true, x > y gives false, and a < b
        // with no later '>' gives false. A null argument throws.
        Matcher matchHtmlTag = pattern.matcher(html);
        return matchHtmlTag.find();
    }
}
