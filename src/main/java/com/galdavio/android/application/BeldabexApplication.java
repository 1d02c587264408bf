/*
 * Application subclass with multidex support that keeps a static reference to itself and, at
 * startup, logs a Crashlytics breadcrumb and sets up Firebase Remote Config for update-related
 * keys. onCreate registers local defaults for those keys, then starts a fetch and activates the
 * fetched values only when the fetch succeeds, so reads before that see the defaults.
 */
package com.galdavio.android.application;

import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends with android multiDex support
 */
public class BeldabexApplication extends MultiDexApplication {
    private int counter = 0;
    private Bundle restoredState = null;
    private Bundle pendingState = null;
    private static BeldabexApplication instance;
    private String pendingToken;

    /**
     * onCreate overwrites this field with the framework-created application, so callers after
     * startup get that object.
     */
    public static BeldabexApplication getInstance() {
        if (instance == null) {
            instance = new BeldabexApplication();
        }
        return instance;

    }

    public void setPendingToken(String pendingToken) {
        this.pendingToken = pendingToken;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseCrashlytics.getInstance().log("com.galdavio.android");

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        Map<String, Object> appUpdate = new HashMap<>();
        appUpdate.put("force_update_android", false);
        appUpdate.put("latest_version_android", "2.33");
        appUpdate.put("update_title_android", "App update available");
        appUpdate.put("update_message_android", "A new version of the app is available. Please update to continue");
        appUpdate.put("update_url_android", "https://play.google.com/store/apps/details?id=com.galdavio.android");
        remoteConfig.setDefaultsAsync(appUpdate);
        // The argument 60 is the minimum fetch interval in seconds: a fetch within a minute of the
        // last successful one is served from the cached values.
        remoteConfig.fetch(60).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d("BeldabexApplication", "remote config is fetched.");
                    remoteConfig.activate();
                }
            }
        });
    }
}
