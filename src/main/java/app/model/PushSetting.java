/*
 * Holds one push event's key, display name and enabled flag, which Gson reads from the keys
 * friendly_name, push_event and enabled.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only enabled has a setter, and it stays false unless set or assigned.
 */
public class PushSetting {

    @Expose
    @SerializedName("friendly_name")
    private String friendlyName;

    @Expose
    @SerializedName("push_event")
    private String pushEvent;

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getPushEvent() {
        return pushEvent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The only mutator, so a caller can flip the flag on an object that Gson filled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
