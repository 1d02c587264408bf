/*
 * Handles the server's reply to a device registration started by FcmTokenListener. It records the
 * outcome in the tenant row's registered and unregistered flags and in the shared
 * registrationResult, using the listener's url, tenant id and user id, so the updated row is the
 * one the listener checked.
 */
package com.galdavio.android.utils;

import android.util.Log;

import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ResponseMessage;

class RegisterCallback
  implements Callback<ResponseMessage>
{
  final FcmTokenListener listener;

  RegisterCallback(FcmTokenListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onFailed(BeldabexException exception)
  {
    // Error 497 finishes the activity with that result code and stores 497 without touching the
    // tenant flags.
    if (exception.getErrorCode() == 497)
    {
      this.listener.activity.setResult(497);
      this.listener.activity.finish();
      this.listener.notificationPrefs.registrationResult = Integer.valueOf(497);
      return;
    }
    Log.e(NotificationPrefs.logTag, "beldabexRegistrationMathod: beldabex notification registered Failed , Error : " + exception.getMessage());
    // Any other failure clears both flags, so a later pass with notifications on tries to register
    // again.
    this.listener.tenantDb.updateTenantUnRegistered(this.listener.tenantUrl, this.listener.tenantId, this.listener.userId, false);
    this.listener.tenantDb.updateTenantRegistered(this.listener.tenantUrl, this.listener.tenantId, this.listener.userId, false);
    this.listener.notificationPrefs.registrationResult = Integer.valueOf(3304);
  }

  @Override
  public void onSuccess(Result<ResponseMessage> result)
  {
    Log.i(NotificationPrefs.logTag, "beldabexRegistrationMathod: beldabex notification registered successfully");
    // On success the row is set to registered and not unregistered, so a later pass with
    // notifications off will send an unregister.
    this.listener.tenantDb.updateTenantRegistered(this.listener.tenantUrl, this.listener.tenantId, this.listener.userId, true);
    this.listener.tenantDb.updateTenantUnRegistered(this.listener.tenantUrl, this.listener.tenantId, this.listener.userId, false);
    this.listener.notificationPrefs.registrationResult = Integer.valueOf(3303);
  }
}
