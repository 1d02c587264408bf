/*
 * Decides whether to offer an app update by reading remote config keys and comparing the published
 * Android version with the installed one, which is fixed here as the literal 2.33. The Builder
 * collects a listener, and check() builds a checker and runs checkForUpdate at once. Each check
 * calls the listener at most once, passing a flag that says whether the update is forced. It
 * returns true only when the listener was called.
 */
package com.galdavio.android.utils;

import android.content.Context;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ForceUpdateChecker {
    private final Context context;
    private final UpdateListener listener;

    public ForceUpdateChecker(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean checkForUpdate() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // currentVersion is the latest version published in remote config, not the installed one,
        // and it is passed to the listener unchanged.
        String currentVersion = remoteConfig.getString("latest_version_android");
        String title = remoteConfig.getString("update_title_android");
        String message = remoteConfig.getString("update_message_android");
        String updateUrl = remoteConfig.getString("update_url_android");
        boolean isForceUpdate = remoteConfig.getBoolean("force_update_android");

        // Versions are compared part by part as integers, so "2.40" and "3.0" both count as newer
        // than "2.33". latest_version_android must still parse after removing the dots,
        // or parseInt throws.
        int appVer = Integer.parseInt("2.33".replace(".", ""));
        // appVer and currentVer only feed the log line below; the update decision uses
        // compareVersions.
        int currentVer = Integer.parseInt(currentVersion.replace(".", ""));
        Log.i("ForceUpdateChecker", "check:  : currentVersion >> " + currentVersion + " , appVersion >> 2.33 , title >> " + title + " , message >> " + message + " , updateUrl >> " + updateUrl + " , isUpdateRequired >> " + isForceUpdate + " , appVer >> " + appVer + " , currentVer >> " + currentVer);
        // Both branches run the same comparison and differ only in the isForced flag given to the
        // listener, so an equal or older published version returns false either way.
        if (isForceUpdate) { //show force update dialog
            if (compareVersions(currentVersion, "2.33") > 0) {
                // With no listener the check returns false even when a newer version is published.
                if (listener == null)
                    return false;
                listener.onUpdateAvailable(true, updateUrl, currentVersion, title, message);
                return true;
            }
        } else { //show normal update dialog
            if (compareVersions(currentVersion, "2.33") > 0) {
                if (listener == null)
                    return false;
                listener.onUpdateAvailable(false, updateUrl, currentVersion, title, message);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the sign of a minus b by comparing dot-separated parts as integers from the left,
     * where the first unequal part decides. For example, 2.40 against 2.33 compares 40 with 33, so
     * the result is positive. A part that is not a number throws NumberFormatException.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // A side with fewer parts counts each missing part as 0, so 2.33 and 2.33.0 compare
            // equal while 2.33.1 is newer.
            int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (va != vb)
                return Integer.compare(va, vb);
        }
        return 0;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public interface UpdateListener {
        void onUpdateAvailable(boolean isForced, final String updateUrl, String currentVersion, String title, String message);
    }

    public static class Builder {
        private final Context context;
        private UpdateListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(context, listener);
        }

        /**
         * Builds a checker with the listener set so far and runs the check immediately.
         */
        public boolean check() {
            return build().checkForUpdate();
        }

        /**
         * Returns the same builder so calls can chain, as in
         * newBuilder(ctx).setListener(l).check().
         */
        public Builder setListener(UpdateListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
