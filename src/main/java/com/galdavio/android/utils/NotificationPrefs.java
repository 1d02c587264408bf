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

/**
 * Singleton that keeps notification settings in shared preferences and helps with channels, badges
 * and push registration. Every preference accessor treats a null context as a no-op: setters write
 * nothing and getters return their default.
 */
public class NotificationPrefs
{
  /**
   * Vibration timing in milliseconds: start at once, buzz 250, pause 250, buzz 250.
   */
  private static final long[] vibrationPattern = new long[] { 0L, 250L, 250L, 250L };
  static String logTag = NotificationPrefs.class.getSimpleName();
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
   * Returns 0 when the context is null or no count has been stored yet.
   */
  public static int getNotificationCount(Context paramContext)
  {
    if (paramContext != null)
    {
      Log.i(logTag, "getNotifiCount: total notification count >> " + CommonUtils.getSharedPreferences(paramContext).getInt("received_notification_count", 0));
      return CommonUtils.getSharedPreferences(paramContext).getInt("received_notification_count", 0);
    }
    return 0;
  }

  /**
   * Any failure, including a null context, is logged and reported as not in the foreground.
   */
  public static boolean isAppInForeground(Context paramContext)
  {
    try
    {
      List<ActivityManager.RunningAppProcessInfo> localList = ((ActivityManager)paramContext.getSystemService("activity")).getRunningAppProcesses();
      // The process list can be null, which counts as not in the foreground.
      if (localList == null)
        return false;
      String str = paramContext.getPackageName();
      for (ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo : localList)
      {
        // Importance 100 is the foreground level, and only this app's own process name counts.
        if ((localRunningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) && (localRunningAppProcessInfo.processName.equals(str)))
          return true;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return false;
  }

  public static void setNotificationCount(Context paramContext, int paramInt)
  {
    Log.i(logTag, "setNotifiCount: notification count >> " + paramInt);
    if (paramContext != null)
    {
      CommonUtils.getSharedPreferencesEditor(paramContext).putInt("received_notification_count", paramInt).apply();
      return;
    }
  }

  /**
   * Order matters: drop the shown notifications, zero the stored count, then push a zero badge so
   * the launcher matches.
   */
  public void clearNotifications(Activity paramActivity)
  {
    ((NotificationManager)paramActivity.getSystemService("notification")).cancelAll();
    setNotificationCount(paramActivity, 0);
    setBadge(0, paramActivity);
  }

  public String getDeviceId(Context paramContext)
  {
    Log.d(logTag, "fetchDeviceId: deviceId >> " + Settings.Secure.getString(paramContext.getContentResolver(), "android_id"));
    return Settings.Secure.getString(paramContext.getContentResolver(), "android_id");
  }

  public String getFcmToken(Context paramContext)
  {
    if (paramContext != null)
      return CommonUtils.getSharedPreferences(paramContext).getString("fcm_token", null);
    return null;
  }

  /**
   * Returns the first launcher activity whose package matches this app, compared
   * case-insensitively. Returns null when none resolves, and setBadge then does nothing.
   */
  public String getLauncherActivityName(Activity paramActivity)
  {
    PackageManager localPackageManager = paramActivity.getPackageManager();
    Intent localIntent = new Intent("android.intent.action.MAIN");
    localIntent.addCategory("android.intent.category.LAUNCHER");
    for (ResolveInfo localResolveInfo : localPackageManager.queryIntentActivities(localIntent, 0))
    {
      if (localResolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(paramActivity.getPackageName()))
        return localResolveInfo.activityInfo.name;
    }
    return null;
  }

  public String getTenantId2(Context paramContext)
  {
    if (paramContext != null)
      return CommonUtils.getSharedPreferences(paramContext).getString("tenantId", null);
    return null;
  }

  /**
   * Returns 0, not null, when no user id is stored. Returns null only for a null context.
   */
  public Integer getUserId2(Context paramContext)
  {
    if (paramContext != null)
      return Integer.valueOf(CommonUtils.getSharedPreferences(paramContext).getInt("userId", 0));
    return null;
  }

  /**
   * On API 26 and later, an empty id gives false, and a channel counts as enabled unless its
   * importance is 0 (blocked). Older versions have no channels, so the app-wide switch decides.
   */
  public boolean isChannelEnabled(Context paramContext, String paramString)
  {
    Log.d(logTag, "isNotificationChannelEnabled: chennalId : " + paramString);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      boolean bool = CommonUtils.checkIsEmpty(paramString);
      boolean enabled = false;
      if (!bool)
      {
        NotificationChannel localNotificationChannel = ((NotificationManager)paramContext.getSystemService("notification")).getNotificationChannel(paramString);
        enabled = localNotificationChannel != null && localNotificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
      }
      return enabled;
    }
    return NotificationManagerCompat.from(paramContext).areNotificationsEnabled();
  }

  public boolean isChannelRegistered(Context paramContext)
  {
    if (paramContext != null)
      return CommonUtils.getSharedPreferences(paramContext).getBoolean("isBeldabexNotificationChannelRegister", false);
    return false;
  }

  public boolean isCoachMarkShown(Context paramContext)
  {
    if (paramContext != null)
      return CommonUtils.getSharedPreferences(paramContext).getBoolean("notification_settings_coachMark", false);
    return false;
  }

  public boolean isNotificationReceived(Context paramContext)
  {
    if (paramContext != null)
      return CommonUtils.getSharedPreferences(paramContext).getBoolean("is_notification_received", false);
    return false;
  }

  public boolean isSoundEnabled(Context paramContext)
  {
    if (paramContext != null)
      return CommonUtils.getSharedPreferences(paramContext).getBoolean("notifiSoundFlag", false);
    return false;
  }

  /**
   * paramString1 becomes the channel id and paramString2 its display name. Below API 26 nothing is
   * created and the registered flag is left unchanged.
   */
  public void registerNotificationChannel(Context paramContext, String paramString1, String paramString2)
  {
    Uri localUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    Log.d(logTag, "registerNotificationChannel: remoteMessgedata : channelName >> " + paramString2 + " , event >> " + paramString1);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      NotificationChannel localNotificationChannel = new NotificationChannel(paramString1, paramString2, NotificationManager.IMPORTANCE_MAX);
      localNotificationChannel.setDescription("Ticket notifications");
      localNotificationChannel.setVibrationPattern(vibrationPattern);
      // The channel is built at importance 5 but lowered to 4 before creation, so 4 is what the
      // system records. Once a channel with this id exists, the system keeps the user's importance
      // and sound on later calls.
      localNotificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
      localNotificationChannel.enableLights(true);
      localNotificationChannel.setShowBadge(true);
      AudioAttributes.Builder localBuilder = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION);
      localBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
      AudioAttributes localAudioAttributes = localBuilder.build();
      // The default notification tone is attached only while the stored sound flag is false.
      if (!getInstance().isSoundEnabled(paramContext))
        localNotificationChannel.setSound(localUri, localAudioAttributes);
      localNotificationChannel.setName(paramString2);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        localNotificationChannel.setAllowBubbles(true);
      ((NotificationManager)paramContext.getSystemService("notification")).createNotificationChannel(localNotificationChannel);
      // The flag is written only after the channel has been handed to the system.
      setChannelRegistered(paramContext, true);
    }
  }

  /**
   * The token fetch finishes later on the listener, so this returns the code left by an earlier
   * finished attempt, or null if none has finished. Codes: 3301 token failed, 3302 nothing to do,
   * 3303/3304 register ok/failed, 3305/3306 unregister ok/failed. A 497 is also stored, and the
   * callbacks finish the activity; it is not returned, since a later call belongs to a later
   * sign-in.
   */
  public Integer registerWithBeldabex(Activity paramActivity)
  {
    final TenantDatabase localTenantDatabase = new TenantDatabase(paramActivity);
    String str = BeldabexCore.getTenantUrl();
    final Integer localInteger1 = BeldabexCore.getThemeDetails().getTenantId();
    final Integer localInteger2 = BeldabexCore.getUserProfile().getUserId();
    Log.i(logTag, "beldabexRegistrationMathod: method called : tenantUrl >> " + str + " , tenantId >> " + localInteger1 + " , userId >> " + localInteger2);
    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this, paramActivity, str, localTenantDatabase, localInteger1, localInteger2));
    return this.registrationResult != null && this.registrationResult == 497 ? null : this.registrationResult;
  }

  public void setBadge(int paramInt, Activity paramActivity)
  {
    Log.i(logTag, "setBadge: count >> " + paramInt);
    String str = getLauncherActivityName(paramActivity);
    // With no launcher activity there is nowhere to show a badge, so nothing is broadcast.
    if (str == null)
      return;
    Intent localIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
    localIntent.putExtra("badge_count", paramInt);
    localIntent.putExtra("badge_count_package_name", paramActivity.getPackageName());
    localIntent.putExtra("badge_count_class_name", str);
    localIntent.putExtra("badge_count_class_name", str);
    paramActivity.sendBroadcast(localIntent);
  }

  public void setChannelRegistered(Context paramContext, boolean paramBoolean)
  {
    if (paramContext != null)
    {
      CommonUtils.getSharedPreferencesEditor(paramContext).putBoolean("isBeldabexNotificationChannelRegister", paramBoolean).apply();
      return;
    }
  }

  public void setCoachMarkShown(Context paramContext, boolean paramBoolean)
  {
    if (paramContext != null)
    {
      CommonUtils.getSharedPreferencesEditor(paramContext).putBoolean("notification_settings_coachMark", paramBoolean).apply();
      return;
    }
  }

  public void setNotificationReceived(Context paramContext, boolean paramBoolean)
  {
    if (paramContext != null)
    {
      CommonUtils.getSharedPreferencesEditor(paramContext).putBoolean("is_notification_received", paramBoolean).apply();
      return;
    }
  }

  public void setSoundEnabled(Context paramContext, boolean paramBoolean)
  {
    if (paramContext != null)
    {
      CommonUtils.getSharedPreferencesEditor(paramContext).putBoolean("notifiSoundFlag", paramBoolean).apply();
      return;
    }
  }

  public void setTenantId(Context paramContext, String paramString)
  {
    if (paramContext != null)
    {
      CommonUtils.getSharedPreferencesEditor(paramContext).putString("tenantId", paramString).apply();
      return;
    }
  }

  /**
   * paramInteger must be non-null because it is unboxed before storing.
   */
  public void setUserId(Context paramContext, Integer paramInteger)
  {
    if (paramContext != null)
    {
      CommonUtils.getSharedPreferencesEditor(paramContext).putInt("userId", paramInteger.intValue()).apply();
      return;
    }
  }

  public void setFcmToken(Context paramContext, String paramString)
  {
    if (paramContext != null)
    {
      CommonUtils.getSharedPreferencesEditor(paramContext).putString("fcm_token", paramString).apply();
      return;
    }
  }

  /**
   * Inserts a row unless one already exists for this tenant id and user id. Example: tenant 7 has
   * rows for user 3, so adding user 5 inserts, while adding user 3 again returns with no change.
   * The tenant-only count only picks the log message.
   */
  public void addTenantNotification(Context paramContext, TenantNotifiItem paramTenantNotifiItem)
  {
    Log.i(logTag, "addNotifiTenant: tenantId >> " + paramTenantNotifiItem.getTenantId() + " , tenantUrl >> " + paramTenantNotifiItem.getTenantUrl() + " , userId >> " + paramTenantNotifiItem.getUserId());
    TenantDatabase localTenantDatabase = new TenantDatabase(paramContext);
    Log.i(logTag, "addNotifiTenant: method called..");
    Integer localInteger2 = Integer.valueOf(localTenantDatabase.getTenantCount(null, paramTenantNotifiItem.getTenantId(), null));
    Integer localInteger3 = Integer.valueOf(localTenantDatabase.getTenantCount(null, paramTenantNotifiItem.getTenantId(), paramTenantNotifiItem.getUserId()));
    if (localInteger2.intValue() != 0)
    {
      Log.i(logTag, "addNotifiTenant: tenantId releated details left in tenantNotifiDB : count >> " + localInteger2);
      if (localInteger3.intValue() != 0)
      {
        Log.i(logTag, "addNotifiTenant: tenantId and userId releated details left in tenantNotifiDB : count " + localInteger3);
        return;
      }
      Log.i(logTag, "addNotifiTenant: this tenantId and userId releated details is null in tenantNotifiDB");
    }
    else
    {
      Log.i(logTag, "addNotifiTenant: tenant count is null in tenantNotifiDB");
    }
    localTenantDatabase.addTenant(paramTenantNotifiItem);
  }
}
