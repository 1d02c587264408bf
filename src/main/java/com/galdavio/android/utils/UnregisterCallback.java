/*
 * Handles the server's reply to a device unregistration started by FcmTokenListener, in the same
 * way RegisterCallback handles registration. It updates the tenant row's registered and
 * unregistered flags and stores 3305 or 3306 in the shared registrationResult.
 */
package com.galdavio.android.utils;

import android.util.Log;

import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ResponseMessage;

class UnregisterCallback
  implements Callback<ResponseMessage>
{
  final FcmTokenListener listener;

  UnregisterCallback(FcmTokenListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onFailed(BeldabexException exception)
  {
    // Error 497 finishes the activity with that result code and stores 497, leaving the tenant
    // flags as they were.
    if (exception.getErrorCode() == 497)
    {
      this.listener.activity.setResult(497);
      this.listener.activity.finish();
      this.listener.notificationPrefs.registrationResult = Integer.valueOf(497);
      return;
    }
    Log.e(NotificationPrefs.logTag, "beldabexRegistrationMathod: beldabex notification unRegistered Failed , Error : " + exception.getMessage());
    // Any other failure marks the row as not registered, but it is marked unregistered only when
    // the code is not 400. After a 400 the unregistered flag is left unchanged, so a later pass
    // with notifications off can send the request again.
    this.listener.tenantDb.updateTenantRegistered(this.listener.tenantUrl, this.listener.tenantId, this.listener.userId, false);
    if (exception.getErrorCode() != 400)
      this.listener.tenantDb.updateTenantUnRegistered(this.listener.tenantUrl, this.listener.tenantId, this.listener.userId, true);
    this.listener.notificationPrefs.registrationResult = Integer.valueOf(3306);
  }

  @Override
  public void onSuccess(Result<ResponseMessage> result)
  {
    Log.i(NotificationPrefs.logTag, "beldabexRegistrationMathod: beldabex notification runRgistered successfully");
    // On success the row becomes not registered and unregistered, so the next pass with
    // notifications on will register again.
    this.listener.tenantDb.updateTenantRegistered(this.listener.tenantUrl, this.listener.tenantId, this.listener.userId, false);
    this.listener.tenantDb.updateTenantUnRegistered(this.listener.tenantUrl, this.listener.tenantId, this.listener.userId, true);
    this.listener.notificationPrefs.registrationResult = Integer.valueOf(3305);
  }
}
