// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, not the real library: a plain
// android.app.Service that receives nothing by itself. A test delivers a push by calling
// onMessageReceived(RemoteMessage) on the service (e.g. Robolectric.setupService(...)), a new token
// by calling onNewToken(String).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
