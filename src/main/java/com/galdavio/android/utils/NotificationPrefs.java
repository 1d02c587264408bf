/*
 * Holds the app's notification settings in a process-wide singleton. It reads and writes flags,
 * counters, ids and the FCM token in the shared preferences from CommonUtils. It also creates the
 * notification channel, clears notifications and broadcasts a launcher badge count. The
 * asynchronous flow starts in registerWithBeldabex, which requests an FCM token and passes this
 * instance to an FcmTokenListener. The listener and its callbacks later write registrationResult
 * back here, so a caller sees the outcome of an earlier attempt. addTenantNotification fills the
 * tenant database whose rows the listener checks before registering or unregistering.
 */
package com.galdavio.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import app.tenant.db.TenantDatabase;
import app.model.TenantNotifiItem;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.ui.util.CommonUtils;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

public class NotificationPrefs
{
  /**
   * Passed to setVibrationPattern, which reads alternating off and on durations in milliseconds,
   * so this starts at once and vibrates twice.
   */
  private static final long[] vibrationPattern = new long[] { 0L, 250L, 250L, 250L };
  /**
   * Shared with the listener and callbacks so every registration log line carries the same tag.
   */
  static String logTag = NotificationPrefs.class.getSimpleName();
  /**
   * Created eagerly, and the private constructor leaves getInstance as the only way to obtain it,
   * so all callers share one registrationResult.
   */
  private static NotificationPrefs instance = new NotificationPrefs();
  // Result code of the last registration attempt, set asynchronously by the FCM token listener
  Integer registrationResult = null;

  private NotificationPrefs()
  {
  }

  public static NotificationPrefs getInstance()
  {
    return instance;
  }

  /**
   * Returns 0 both for a null context and when no count has been stored yet.
   */
  public static int getNotificationCount(Context context)
  {
    if (context != null)
    {
      Log.i(logTag, "getNotifiCount: total notification count >> " + CommonUtils.getSharedPreferences(context).getInt("received_notification_count", 0));
      return CommonUtils.getSharedPreferences(context).getInt("received_notification_count", 0);
    }
    return 0;
  }

  /**
   * Returns true only when a running process named after the package reports
   * IMPORTANCE_FOREGROUND; a null process list or any exception gives false.
   */
  public static boolean isAppInForeground(Context context)
  {
    try
    {
      List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager)context.getSystemService("activity")).getRunningAppProcesses();
      if (processes == null)
        return false;
      String packageName = context.getPackageName();
      for (ActivityManager.RunningAppProcessInfo processInfo : processes)
      {
        if ((processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) && (processInfo.processName.equals(packageName)))
          return true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * With a null context the count is only logged, not stored; the other preference setters in this
   * class skip a null context in the same way.
   */
  public static void setNotificationCount(Context context, int count)
  {
    Log.i(logTag, "setNotifiCount: notification count >> " + count);
    if (context != null)
    {
      CommonUtils.getSharedPreferencesEditor(context).putInt("received_notification_count", count).apply();
      return;
    }
  }

  /**
   * Cancels every notification this app shows, then resets the stored count and the launcher badge
   * to 0 so all three agree.
   */
  public void clearNotifications(Activity activity)
  {
    ((NotificationManager)activity.getSystemService("notification")).cancelAll();
    setNotificationCount(activity, 0);
    setBadge(0, activity);
  }

  /**
   * Reads Settings.Secure ANDROID_ID, the same value FcmTokenListener sends as the device id.
   */
  public String getDeviceId(Context context)
  {
    Log.d(logTag, "fetchDeviceId: deviceId >> " + Settings.Secure.getString(context.getContentResolver(), "android_id"));
    return Settings.Secure.getString(context.getContentResolver(), "android_id");
  }

  public String getFcmToken(Context context)
  {
    if (context != null)
      return CommonUtils.getSharedPreferences(context).getString("fcm_token", null);
    return null;
  }

  /**
   * Queries every MAIN/LAUNCHER activity and returns the first one whose package matches this app,
   * ignoring case, or null if none does.
   */
  public String getLauncherActivityName(Activity activity)
  {
    PackageManager packageManager = activity.getPackageManager();
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.LAUNCHER");
    for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0))
    {
      if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(activity.getPackageName()))
        return resolveInfo.activityInfo.name;
    }
    return null;
  }

  public String getTenantId(Context context)
  {
    if (context != null)
      return CommonUtils.getSharedPreferences(context).getString("tenantId", null);
    return null;
  }

  /**
   * A null context gives null, but a missing entry gives 0, so callers cannot tell a stored 0 from
   * an unset value.
   */
  public Integer getUserId(Context context)
  {
    if (context != null)
      return Integer.valueOf(CommonUtils.getSharedPreferences(context).getInt("userId", 0));
    return null;
  }

  /**
   * On API 26 and up the answer is per channel: an empty id, a channel that does not exist, or one
   * set to IMPORTANCE_NONE all give false. Below API 26 there are no channels, so the app-wide
   * switch is used and channelId is ignored.
   */
  public boolean isChannelEnabled(Context context, String channelId)
  {
    Log.d(logTag, "isNotificationChannelEnabled: chennalId : " + channelId);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      boolean channelIdEmpty = CommonUtils.checkIsEmpty(channelId);
      boolean enabled = false;
      if (!channelIdEmpty)
      {
        NotificationChannel channel = ((NotificationManager)context.getSystemService("notification")).getNotificationChannel(channelId);
        enabled = channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
      }
      return enabled;
    }
    return NotificationManagerCompat.from(context).areNotificationsEnabled();
  }

  public boolean isChannelRegistered(Context context)
  {
    if (context != null)
      return CommonUtils.getSharedPreferences(context).getBoolean("isBeldabexNotificationChannelRegister", false);
    return false;
  }

  public boolean isCoachMarkShown(Context context)
  {
    if (context != null)
      return CommonUtils.getSharedPreferences(context).getBoolean("notification_settings_coachMark", false);
    return false;
  }

  public boolean isNotificationReceived(Context context)
  {
    if (context != null)
      return CommonUtils.getSharedPreferences(context).getBoolean("is_notification_received", false);
    return false;
  }

  public boolean isSoundEnabled(Context context)
  {
    if (context != null)
      return CommonUtils.getSharedPreferences(context).getBoolean("notifiSoundFlag", false);
    return false;
  }

  /**
   * channelName is the channel's display name. Below API 26 nothing is
   * created and the registered flag is left unchanged.
   */
  public void registerNotificationChannel(Context context, String channelId, String channelName)
  {
    // Fetched before the version check and used only if the channel is given a sound below.
    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    Log.d(logTag, "registerNotificationChannel: remoteMessgedata : channelName >> " + channelName + " , event >> " + channelId);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MAX);
      channel.setDescription("Ticket notifications");
      channel.setVibrationPattern(vibrationPattern);
      channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
      channel.enableLights(true);
      channel.setShowBadge(true);
      AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION);
      audioAttributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
      AudioAttributes audioAttributes = audioAttributesBuilder.build();
      if (!getInstance().isSoundEnabled(context))
        channel.setSound(soundUri, audioAttributes);
      channel.setName(channelName);
      // Bubbles are an API 29 setting, hence the second version check inside the first.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        channel.setAllowBubbles(true);
      ((NotificationManager)context.getSystemService("notification")).createNotificationChannel(channel);
      // Set only after createNotificationChannel, so the flag means a channel was actually
      // submitted.
      setChannelRegistered(context, true);
    }
  }

  /**
   * The token fetch finishes later on the listener, so this returns the code left by an earlier
   * finished attempt, or null if none has finished. Codes: 3301 token failed, 3302 nothing to do,
   * 3303/3304 register ok/failed, 3305/3306 unregister ok/failed. A 497 is also stored, and the
   * callbacks finish the activity; it is not returned, since a later call belongs to a later
   * sign-in.
   */
  public Integer registerWithBeldabex(Activity activity)
  {
    // The tenant url, tenant id and user id are read now and fixed into the listener, so the row
    // it checks is the one current at call time, whatever changes before the token arrives.
    final TenantDatabase tenantDatabase = new TenantDatabase(activity);
    String tenantUrl = BeldabexCore.getTenantUrl();
    final Integer tenantId = BeldabexCore.getThemeDetails().getTenantId();
    final Integer userId = BeldabexCore.getUserProfile().getUserId();
    Log.i(logTag, "beldabexRegistrationMathod: method called : tenantUrl >> " + tenantUrl + " , tenantId >> " + tenantId + " , userId >> " + userId);
    // Returns at once; FcmTokenListener runs later, when the token task completes.
    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this, activity, tenantUrl, tenantDatabase, tenantId, userId));
    return this.registrationResult != null && this.registrationResult == 497 ? null : this.registrationResult;
  }

  /**
   * Broadcasts the count together with the package and launcher class names; if no launcher
   * activity is found, nothing is sent.
   */
  public void setBadge(int count, Activity activity)
  {
    Log.i(logTag, "setBadge: count >> " + count);
    String launcherActivityName = getLauncherActivityName(activity);
    if (launcherActivityName == null)
      return;
    Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
    intent.putExtra("badge_count", count);
    intent.putExtra("badge_count_package_name", activity.getPackageName());
    intent.putExtra("badge_count_class_name", launcherActivityName);
    intent.putExtra("badge_count_class_name", launcherActivityName);
    activity.sendBroadcast(intent);
  }

  public void setChannelRegistered(Context context, boolean registered)
  {
    if (context != null)
    {
      CommonUtils.getSharedPreferencesEditor(context).putBoolean("isBeldabexNotificationChannelRegister", registered).apply();
      return;
    }
  }

  public void setCoachMarkShown(Context context, boolean shown)
  {
    if (context != null)
    {
      CommonUtils.getSharedPreferencesEditor(context).putBoolean("notification_settings_coachMark", shown).apply();
      return;
    }
  }

  public void setNotificationReceived(Context context, boolean received)
  {
    if (context != null)
    {
      CommonUtils.getSharedPreferencesEditor(context).putBoolean("is_notification_received", received).apply();
      return;
    }
  }

  public void setSoundEnabled(Context context, boolean enabled)
  {
    if (context != null)
    {
      CommonUtils.getSharedPreferencesEditor(context).putBoolean("notifiSoundFlag", enabled).apply();
      return;
    }
  }

  public void setTenantId(Context context, String tenantId)
  {
    if (context != null)
    {
      CommonUtils.getSharedPreferencesEditor(context).putString("tenantId", tenantId).apply();
      return;
    }
  }

  /**
   * userId must be non-null because it is unboxed before storing.
   */
  public void setUserId(Context context, Integer userId)
  {
    if (context != null)
    {
      CommonUtils.getSharedPreferencesEditor(context).putInt("userId", userId.intValue()).apply();
      return;
    }
  }

  public void setFcmToken(Context context, String token)
  {
    if (context != null)
    {
      CommonUtils.getSharedPreferencesEditor(context).putString("fcm_token", token).apply();
      return;
    }
  }

  /**
   * Adds a row only when none exists for this tenant id and user id together. For example, if
   * tenant 5 is stored only for user 7, adding it for user 8 sees counts 1 and 0 and is added,
   * while adding user 7 again sees 1 and 1 and returns.
   */
  public void addTenantNotification(Context context, TenantNotifiItem tenantNotifiItem)
  {
    Log.i(logTag, "addNotifiTenant: tenantId >> " + tenantNotifiItem.getTenantId() + " , tenantUrl >> " + tenantNotifiItem.getTenantUrl() + " , userId >> " + tenantNotifiItem.getUserId());
    TenantDatabase tenantDatabase = new TenantDatabase(context);
    Log.i(logTag, "addNotifiTenant: method called..");
    // Both counts pass null for the url; the second one also passes the user id.
    Integer tenantCount = Integer.valueOf(tenantDatabase.getTenantCount(null, tenantNotifiItem.getTenantId(), null));
    Integer tenantUserCount = Integer.valueOf(tenantDatabase.getTenantCount(null, tenantNotifiItem.getTenantId(), tenantNotifiItem.getUserId()));
    if (tenantCount.intValue() != 0)
    {
      Log.i(logTag, "addNotifiTenant: tenantId releated details left in tenantNotifiDB : count >> " + tenantCount);
      if (tenantUserCount.intValue() != 0)
      {
        Log.i(logTag, "addNotifiTenant: tenantId and userId releated details left in tenantNotifiDB : count " + tenantUserCount);
        return;
      }
      Log.i(logTag, "addNotifiTenant: this tenantId and userId releated details is null in tenantNotifiDB");
    }
    else
    {
      Log.i(logTag, "addNotifiTenant: tenant count is null in tenantNotifiDB");
    }
    tenantDatabase.addTenant(tenantNotifiItem);
  }
}
