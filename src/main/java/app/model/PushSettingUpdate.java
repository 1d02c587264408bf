package app.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

/**
 * Pairs a push event key with the enabled state to apply to it.
 */
public class PushSettingUpdate {

    @a
    @c_2("enabled")
    private boolean enabled;

    @a
    @c_2("push_event")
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
