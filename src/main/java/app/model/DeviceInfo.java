/*
 * Holds a device's platform, device id and token. Gson maps them to the JSON keys platform,
 * device_id and token, and @Expose keeps them when Gson excludes unannotated fields.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @Expose
    @SerializedName("platform")
    private String platform;

    @Expose
    @SerializedName("device_id")
    private String deviceId;

    @Expose
    @SerializedName("token")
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
