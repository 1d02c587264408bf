package app.model;

import c.b.c.x.a;
import c.b.c.x.c_2;

/**
 * Holds platform, device id and token, read and written only through the accessors.
 */
public class DeviceInfo {

    @a
    @c_2("platform")
    private String platform;

    @a
    @c_2("device_id")
    private String deviceId;

    @a
    @c_2("token")
    private String token;

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
