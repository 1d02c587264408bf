/*
 * Sends this device's details as a POST body to one of two paths, one to register it and one to
 * remove it. Each public method builds a new proxy of the private endpoint interface with
 * createEndPointWithAuthTokenHeader. It then hands the resulting call and the caller's callback to
 * executeWebservice.
 */
package app.common.data.network;

import android.app.Activity;
import android.util.Log;

import app.model.DeviceInfo;

import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.webservice.WebserviceHelper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Registers and unregisters this device for push notifications with the current tenant's server,
 * sending the auth token. Failures, including 497, reach the callback.
 */
public class NotifiApiClient extends WebserviceHelper {
    private static final String TAG = NotifiApiClient.class.getSimpleName();

    public void registerDevice(Activity activity, DeviceInfo deviceInfo, Callback<ResponseMessage> callback) throws BeldabexException {
        // Logs the platform and device id before the call, so deviceInfo must not be null.
        Log.i(TAG, "registerDevice: platform >> " + deviceInfo.getPlatform() + " , deviceId >> " + deviceInfo.getDeviceId());
        executeWebservice(activity, createEndPointWithAuthTokenHeader(DeviceEndpoints.class).registerDevice(deviceInfo), callback);
    }

    /**
     * Same as registerDevice, with the same body and callback type; only the endpoint path
     * differs.
     */
    public void unregisterDevice(Activity activity, DeviceInfo deviceInfo, Callback<ResponseMessage> callback) throws BeldabexException {
        Log.i(TAG, "unregisterDevice: platform >> " + deviceInfo.getPlatform() + " , deviceId >> " + deviceInfo.getDeviceId());
        executeWebservice(activity, createEndPointWithAuthTokenHeader(DeviceEndpoints.class).unregisterDevice(deviceInfo), callback);
    }

    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the base URL, keeping
     * any path that the base URL already has.
     */
    private interface DeviceEndpoints {
        @POST("servicedesk/api/v1/push/device/register")
        Call<ResponseMessage> registerDevice(@Body DeviceInfo deviceInfo);

        @POST("servicedesk/api/v1/push/device/unregister")
        Call<ResponseMessage> unregisterDevice(@Body DeviceInfo deviceInfo);
    }
}
