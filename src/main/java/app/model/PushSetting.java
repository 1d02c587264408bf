package app.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

/**
 * Has no setters, and enabled stays false unless the field itself is assigned.
 */
public class PushSetting {

    @a
    @c_2("friendly_name")
    private String friendlyName;

    @a
    @c_2("push_event")
    private String pushEvent;

    @a
    @c_2("enabled")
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
}
