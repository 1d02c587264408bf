/*
 * Receives two broadcasts from NotificationsService: a dismissed ticket notification, marked by a
 * bundle with delete_intent true, and the service's destroy signal. A dismissal lowers the stored
 * notification count by one. Below Oreo, every broadcast also starts NotificationsService again.
 */
package com.galdavio.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class RestartService extends BroadcastReceiver {
    private static String TAG = RestartService.class.getSimpleName();
    private boolean isDeleteIntent = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getBundleExtra("bundle") != null) {
            Log.i(TAG, "onReceive: delete intent cancle method called..");
            isDeleteIntent = intent.getBundleExtra("bundle").getBoolean("delete_intent");
            if (isDeleteIntent) {
                int notifCount;
                    // The count never drops below 0: 3 becomes 2, while 0 stays 0.
                    if (NotificationPrefs.getNotificationCount(context) > 0) {
                        Log.i(TAG, "onReceive: delete intent method executed..");
                        notifCount = NotificationPrefs.getNotificationCount(context) - 1;
                    } else{
                        notifCount = 0;
                    }
                    NotificationPrefs.setNotificationCount(context,notifCount);
            }
        }

        // From Oreo on, the service is not started here; only a log line is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.i(TAG, "onReceive: Oreo above device is not method created.. ");
        } else
            context.startService(new Intent(context, NotificationsService.class));
    }
}
