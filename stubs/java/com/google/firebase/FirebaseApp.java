// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common), not the real library.
// Only the members called: the app calls initializeApp(Context); getInstance() and
// getApplicationContext() are called by the FirebaseMessaging stand-in (its getToken()).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Makes the default app for this context's application. Unlike the real library it takes the
     * newest application context on every call (each Robolectric test has a fresh application).
     */
    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
