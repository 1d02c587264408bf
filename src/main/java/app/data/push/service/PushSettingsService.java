/*
 * Wraps two calls on the same settings path: a GET that returns the whole list and a POST that
 * sends one change. Both build the endpoint proxy with the auth header on each call and pass it,
 * with the callback, to executeWebservice. This class keeps no fields between calls.
 */
package app.data.push.service;

import android.app.Activity;

import app.model.MessageResponse;
import app.model.PushSetting;
import app.model.PushSettingUpdate;

import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.webservice.WebserviceHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Reads and changes the signed-in user's push settings (one switch per push event) on the current
 * tenant's server, sending the auth token.
 */
public class PushSettingsService extends WebserviceHelper {

    public void fetchPushSettings(Activity activity, Callback<List<PushSetting>> callback) throws BeldabexException {
        executeWebservice(activity, createEndPointWithAuthTokenHeader(PushSettingsEndpoints.class).getPushSettings(), callback);
    }

    /**
     * The reply is a MessageResponse, not the updated list, so fetchPushSettings has to run again
     * to see the new state.
     */
    public void updatePushSetting(Activity activity, PushSettingUpdate pushSettingUpdate, Callback<MessageResponse> callback) throws BeldabexException {
        executeWebservice(activity, createEndPointWithAuthTokenHeader(PushSettingsEndpoints.class).updatePushSetting(pushSettingUpdate), callback);
    }

    private interface PushSettingsEndpoints {
        /**
         * The GET and the POST use the same path; only the HTTP method tells them apart.
         */
        @GET("servicedesk/api/v1/push/settings")
        Call<List<PushSetting>> getPushSettings();

        @POST("servicedesk/api/v1/push/settings")
        Call<MessageResponse> updatePushSetting(@Body PushSettingUpdate pushSettingUpdate);
    }
}
