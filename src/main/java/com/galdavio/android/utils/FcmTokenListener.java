/*
 * Takes the result of an FCM token request and uses it to register or unregister this device with
 * the notification server for one tenant and user. On success it saves the token and builds a
 * DeviceInfo. It registers when system notifications and the "Ticket" channel are both on, and
 * unregisters otherwise, in each case only when the tenant database shows the step is still
 * pending. RegisterCallback or UnregisterCallback handles the network reply, reading this
 * listener's fields and writing the final code into the shared registrationResult.
 */
package com.galdavio.android.utils;

import android.app.Activity;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import app.tenant.db.TenantDatabase;
import app.model.DeviceInfo;
import app.common.data.network.NotifiApiClient;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class FcmTokenListener
  implements OnCompleteListener<String>
{
  /**
   * These fields are package-private so the callbacks can reach the activity, prefs, database and
   * tenant keys they update after the network call.
   */
  final Activity activity;
  final NotificationPrefs notificationPrefs;
  final TenantDatabase tenantDb;
  final String tenantUrl;
  final Integer tenantId;
  final Integer userId;

  FcmTokenListener(NotificationPrefs notificationPrefs, Activity activity, String tenantUrl, TenantDatabase tenantDb, Integer tenantId, Integer userId)
  {
    this.notificationPrefs = notificationPrefs;
    this.activity = activity;
    this.tenantUrl = tenantUrl;
    this.tenantDb = tenantDb;
    this.tenantId = tenantId;
    this.userId = userId;
  }

  @Override
  public void onComplete(Task<String> task)
  {
    if (!task.isSuccessful())
    {
      Log.e(NotificationPrefs.logTag, "onComplete: getInstanceId failed , Error : " + task.getException());
      // Nothing is stored or sent here; 3301 marks a failed token fetch.
      this.notificationPrefs.registrationResult = Integer.valueOf(3301);
      return;
    }
    Log.i(NotificationPrefs.logTag, "onComplete: success FCMToken fetching..");
    String token = task.getResult();
    // The token is saved before any server call, so it is kept even when neither branch below
    // sends anything.
    this.notificationPrefs.setFcmToken(this.activity, token);
    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.setToken(token);
    deviceInfo.setDeviceId(this.notificationPrefs.getDeviceId(this.activity));
    deviceInfo.setPlatform("ANDROID");
    Log.i(NotificationPrefs.logTag, "beldabexRegistrationMathod: fcm_token new >> " + token + " , tenantUrl >> " + this.tenantUrl);
    Log.i(NotificationPrefs.logTag, "beldabexRegistrationMathod: beldabexNotifiToken Details : \ntoken >> " + deviceInfo.getToken() + " , \nplatform >> " + deviceInfo.getPlatform() + " , \ndeviceId >> " + deviceInfo.getDeviceId());
    // Both checks must pass, so a device with notifications on but the Ticket channel muted takes
    // the unregister path.
    if ((NotificationManagerCompat.from(this.activity).areNotificationsEnabled()) && (NotificationPrefs.getInstance().isChannelEnabled(this.activity, "Ticket")))
    {
      // Registers only for a known tenant row not yet flagged registered; a missing row or an
      // already registered one falls through to 3302.
      if ((this.tenantDb.getTenantCount(this.tenantUrl, this.tenantId, this.userId) > 0) && (!this.tenantDb.isTenantRegistered(this.tenantUrl, this.tenantId, this.userId)))
      {
        new NotifiApiClient().registerDevice(this.activity, deviceInfo, new RegisterCallback(this));
        return;
      }
      this.notificationPrefs.registrationResult = Integer.valueOf(3302);
      Log.i(NotificationPrefs.logTag, "beldabexRegistrationMathod: already beldabexNotification is registered");
      return;
    }
    // This mirrors the register check: a request is sent only for a known row not yet flagged
    // unregistered.
    if ((this.tenantDb.getTenantCount(this.tenantUrl, this.tenantId, this.userId) > 0) && (!this.tenantDb.isTenantUnRegistered(this.tenantUrl, this.tenantId, this.userId)))
    {
      new NotifiApiClient().unregisterDevice(this.activity, deviceInfo, new UnregisterCallback(this));
      return;
    }
    Log.i(NotificationPrefs.logTag, "beldabexRegistrationMathod: beldabexNotification already unRegistered..");
    this.notificationPrefs.registrationResult = Integer.valueOf(3302);
  }
}
