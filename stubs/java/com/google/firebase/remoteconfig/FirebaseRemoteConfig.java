// Stand-in for Firebase Remote Config's FirebaseRemoteConfig, not the real library. One in-memory
// store holds the defaults; there is no server, so fetch() completes at once with nothing new and
// activate() changes nothing: getString/getBoolean answer from the defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, Object> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Replaces all defaults with the given map, as the real call does. Values are kept as their
     * string form.
     */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (values) {
            values.clear();
            values.putAll(defaults);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    /**
     * Nothing was fetched, so nothing is activated (false, as the real call answers then).
     */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /**
     * An unknown key gives "", as in the real library.
     */
    public String getString(String key) {
        synchronized (values) {
            Object value = values.get(key);
            return value == null ? "" : String.valueOf(value);
        }
    }

    /**
     * "1", "true", "t", "yes", "y", "on" (any case) are true, as in the real library.
     */
    public boolean getBoolean(String key) {
        String value = getString(key).toLowerCase();
        return value.equals("1") || value.equals("true") || value.equals("t")
                || value.equals("yes") || value.equals("y") || value.equals("on");
    }
}
