/*
 * Pairs a push_event key with an enabled flag under the same JSON names as PushSetting, with
 * setters so a caller can build it field by field.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushSettingUpdate {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    @Expose
    @SerializedName("push_event")
    private String pushEvent;

    public String getPushEvent() {
        return pushEvent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPushEvent(String pushEvent) {
        this.pushEvent = pushEvent;
    }
}
