/*
 * Creates Retrofit endpoints through the header variants of RetrofitHelper and runs their calls
 * asynchronously, passing each outcome to a Callback as either a Result wrapping the body or a
 * ServiceRequestFailedException with an error code. A failed HTTP response is reduced to one
 * message taken from its JSON error body or its reason phrase. The executeWebservice that takes a
 * Context handles a 499 response through refreshToken, which stores a new token, re-sends the same
 * call, and signs the user out locally when the refresh fails with 497. The other
 * executeWebservice has no refresh step and reports 499 like any other error.
 */
package com.beldabex.android.core.webservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.dbController.UserDetailsDbHelper;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.ServiceRequestFailedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.AuthToken;
import com.beldabex.android.core.services.AuthService;
import com.beldabex.android.core.util.AccountSwitchHelper;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.util.CommonUtils;

import retrofit2.Call;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class WebserviceHelper {

    private static final String TAG = WebserviceHelper.class.getSimpleName();

    /**
     * Retrofit simple usage
     *
     * @throws BeldabexException
     */
    protected <T> T createEndpoint(Class<T> serviceClass) throws BeldabexException {
        // A null base URL makes the helper use BeldabexCore's tenant URL.
        return RetrofitHelper.getInstanceWithHeader(null).create(serviceClass);

    }

    /**
     * Registration endpoint: its requests carry the given app ID and secret headers instead of a
     * token.
     */
    protected <T> T createEndPointforRegn(Class<T> serviceClass, String appId, String appSecret) throws BeldabexException {
        return RetrofitHelper.getInstanceForRegn(appId, appSecret).create(serviceClass);

    }

    protected <T> T createEndPointWithHeader(Class<T> serviceClass) throws BeldabexException {
        return RetrofitHelper.getInstanceWithHeader(null).create(serviceClass);
    }

    /**
     * A non-null baseUrl replaces the tenant URL, and it must still meet Retrofit's trailing-slash
     * rule.
     */
    protected <T> T createEndPointWithHeader(String baseUrl, Class<T> serviceClass) throws BeldabexException {
        return RetrofitHelper.getInstanceWithHeader(baseUrl).create(serviceClass);
    }

    /**
     * Every create method builds a new OkHttp client and Retrofit, so endpoints from separate
     * calls share no connection pool.
     */
    protected <T> T createEndPointWithAuthTokenHeader(Class<T> serviceClass) throws BeldabexException {
        return RetrofitHelper.getInstancewithAuthHeaderIntercepter().create(serviceClass);
    }

    protected <T> T createEndPointWithAuthTokenImageHeader(Class<T> serviceClass) throws BeldabexException {
        return RetrofitHelper.getInstancewithAuthImageHeaderIntercepter().create(serviceClass);
    }

    protected <T> T createEndPointWithImageHeader(Class<T> serviceClass) throws BeldabexException {
        return RetrofitHelper.getInstanceWithImageHeader().create(serviceClass);
    }

    /**
     * Refresh endpoint; its requests carry only the refresh token header.
     */
    protected <T> T createEndPointWithRefreshHeader(Class<T> serviceClass) throws BeldabexException {
        return RetrofitHelper.getInstancewithRefreshHeaderIntercepter().create(serviceClass);
    }

    /**
     * Executes webservice, refreshing the auth token and retrying when the server answers 499
     */
    protected <T> void executeWebservice(Context context,Call<T> call, Callback<T> responseCallback) {
        // call.request() only builds the request; nothing is sent until the enqueue below.
        Log.i(TAG, "executeWebservice: retro call: "+call.request()+", "+call.request().body());
        // A clone is enqueued so the original call stays unexecuted; Retrofit runs each Call only
        // once, and refreshToken passes this same call back here to be cloned and sent again.
        call.clone().enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onFailure(Call<T> executedCall, Throwable t) {
                // Transport failures such as timeouts arrive here and are reported with
                // CommonCodes.ERRORCODE_SERVICE_REQUEST_FAILED instead of an HTTP status.
                t.printStackTrace();
                Log.e(TAG, "onFailure: error message > " + t.getMessage());
                BeldabexException responseException = new ServiceRequestFailedException(t.getMessage());
                responseException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_FAILED);
                responseCallback.onFailed(responseException);
                Log.e(TAG, "onFailure: "+responseException.getMessage());
            }

            @Override
            public void onResponse(Call<T> executedCall, Response<T> response) {
                try {
                    // With no callback, the response is dropped after a log line.
                    if (responseCallback == null) {
                        Log.e(TAG, "onResponse: listener is null");
                        return;
                    }
                    // Any 2xx status counts as success; the body can be null, for example on a
                    // 204, and is wrapped as it is.
                    if (response.isSuccessful()) {
                        responseCallback.onSuccess(new Result<T>(response.body()));
                        return;
                    }
                    Log.i(TAG, "onResponse: Request UnSuccessful : "+response.isSuccessful()+" , responseCode : "+response.code());
                    int responceCode = response.code();
                    String responseMessaage = "";
                    // errorBody().string() consumes the body, so it is read once into
                    // responseMessaage and parsed from that string; with no error body, the HTTP
                    // reason phrase is used.
                    try {
                        if (response.errorBody() != null) {
                            responseMessaage = response.errorBody().string();
                            try {
                                JSONObject jsonObject = new JSONObject(responseMessaage);
                                // Takes the string under the key that
                                // CommonUtils.getKeyFromJSONObjectString returns for the same
                                // text; text that is not a JSON object, or a missing key, throws
                                // JSONException, so for example an HTML error page becomes Remote
                                // connection timeout.
                                responseMessaage = jsonObject.getString(CommonUtils.getKeyFromJSONObjectString(responseMessaage));
                                Log.i(TAG, "onResponse: response msg >> " + responseMessaage);
                            } catch (JSONException e) {
                                responseMessaage = "Remote connection timeout";
                                e.printStackTrace();
                            }
                        } else if (response.message() != null) {
                            responseMessaage = response.message();
                        }
                    } catch (Exception e) {
                        // A failed read leaves the message as it stood, often still empty, and
                        // processing continues.
                        e.printStackTrace();
                    }
                    try {
                        // The 499 check comes after the error body has been read, so that body is
                        // consumed and dropped before the refresh.
                        if (responceCode == 499) {
                            refreshToken(context, call, responseCallback);
                            return;
                        }
                        // An empty message, for example from a failed read, becomes Please try
                        // again.
                        if (CommonUtils.checkIsEmpty(responseMessaage)) {
                            responseMessaage = "Please try again";
                        }
                        BeldabexException responseException = new ServiceRequestFailedException(responseMessaage);
                        // The HTTP status becomes the error code, so callers can tell a 404 from a
                        // 500 through getErrorCode.
                        responseException.setErrorCode(responceCode);
                        Log.e(TAG, "onResponse: responseException errorCode  listener : " + responseException.getErrorCode() + " , listener msg : " + responseException.getMessage());
                        responseCallback.onFailed(responseException);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Asks AuthService for a new token. On success it stores the token and re-sends call through
     * executeWebservice, so responseCallback receives the final result of the original request,
     * and the retry gets the same 499 handling.
     */
    private <T> void refreshToken(final Context context, final Call<T> call, final Callback<T> responseCallback) throws BeldabexException {
        Log.i(TAG, "refreshToken: refresh Auth-Token.....");
        new AuthService().refreshToken(new Callback<AuthToken>() {
            @Override
            public void onSuccess(Result<AuthToken> result) {
                Log.i(TAG, "refreshToken: onSuccess: Auth-Token refresh success");
                try {
                    // A null result is only logged; responseCallback is not called in that case.
                    if (result != null) {
                        // The in-memory token must be set first, because the preference writes
                        // below and the token header interceptors read it back from BeldabexCore.
                        BeldabexCore.setAuthToken(result.data);
                        Log.i(TAG, "onSuccess: new AccessToken received");
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("refresh_token", BeldabexCore.getRefreshToken());
                        editor.putString("access_token", BeldabexCore.getAccessToken());
                        editor.putString("token_type", BeldabexCore.getTokenType());
                        editor.putBoolean("password_reset", false);
                        // apply() writes asynchronously, so the retry below does not wait for the
                        // disk write.
                        editor.apply();
                        // Also stores the new token through AccountSwitchHelper, keyed by the
                        // current tenant URL.
                        new AccountSwitchHelper(context).updateAuthTokenDB(context, result.data, BeldabexCore.getTenantUrl());
                        // The original call was never executed itself, so it can be cloned again,
                        // and the new clone picks up the fresh token from BeldabexCore.
                        executeWebservice(context,call,responseCallback);
                    } else {
                        Log.e(TAG, "onSuccess: refresh Token responce is null");
                    }

                } catch (BeldabexException e) {
                    e.printStackTrace();
                    // A BeldabexException raised while storing or re-sending is passed to
                    // responseCallback as the failure.
                    responseCallback.onFailed(e);
                }
            }

            @Override
            public void onFailed(BeldabexException error) {
                // Default message for the sign-out path, kept unless the error carries a non-empty
                // response field.
                String responeCodeMsg = "Your session has expired";
                Log.e(TAG, "refreshToken: onFailed: Auth-Token refresh failed " + error.getMessage() + "  , errorCode :" + error.getErrorCode());
                try {
                    // Only error code 497 from the refresh leads to local sign-out; every other
                    // failure goes to responseCallback unchanged.
                    if (error.getErrorCode() == 497) {
                        String exceptionMessage = error.getMessage();
                        if (CommonUtils.checkIsEmpty(exceptionMessage)) {
                            Log.i(TAG, "onFailed: exception message is empty..");
                        } else {
                            Log.i(TAG, "onFailed: exception message is not empty..");
                            try {
                                // For example, a message of {"response":"Token revoked"} shows
                                // Token revoked, while plain text throws JSONException and keeps
                                // the default message.
                                JSONObject jsonObject = new JSONObject(error.getMessage());
                                String trimMessage = jsonObject.getString("response");
                                if (!CommonUtils.checkIsEmpty(trimMessage)) {
                                    responeCodeMsg = trimMessage;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "onFailed: response msg on session expired >> " + responeCodeMsg);
                        }
                        Log.i(TAG, "setTokenExpired: Auth Token Time is Expired");
                        // Sign-out marks the token expired in the user table and the tenant as not
                        // authenticated, shows the message, clears the token in memory and in
                        // preferences, and sets the CommonUtils.setBeldabexBucketTicketCount value
                        // to 0.
                        UserDetailsDbHelper userDetailsDbHelper = new UserDetailsDbHelper(context);
                        userDetailsDbHelper.updateTokenExpired(null, null, BeldabexCore.getTenantUrl(), true);
                        new TenantDbHelper(context).updateTenantAuthenticate(BeldabexCore.getTenantUrl(), false);
                        //Signout user Scenarios:
                        CommonUtils.showToast(responeCodeMsg, context);
                        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        BeldabexCore.setAuthToken(null);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Writing a null string removes each of these keys from the preferences.
                        editor.putString("refresh_token", null);
                        editor.putString("access_token", null);
                        editor.putString("token_type", null);
                        editor.apply();
                        CommonUtils.setBeldabexBucketTicketCount(0,context);
                        BeldabexException serviceRequestFailedException = new ServiceRequestFailedException(responeCodeMsg);
                        // The code stays 497, so callers can recognise the sign-out case.
                        serviceRequestFailedException.setErrorCode(error.getErrorCode());
                        responseCallback.onFailed(serviceRequestFailedException);
                    } else {
                        Log.i(TAG, "onFailed: its not token expired issue..");
                        responseCallback.onFailed(error);
                    }
                } catch (BeldabexException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Runs call with no token refresh: every non-2xx status, 499 included, goes straight to
     * responseCallback, and an empty message is kept as it is.
     */
    protected <T> void executeWebservice(Call<T> call, final Callback<T> responseCallback) {
        // Logs the method, URL, header names and only whether a body exists, so header values and
        // body content stay out of the log.
        Log.d(TAG, "executeWebservice: request: " +
                "method >> "+call.request().method()+"\n" +
                " url >> "+ call.request().url()+"\n" +
                " headers >> " + call.request().headers().names()+"\n" +
                " body >> " + (call.request().body() == null ? "null" : "not null"));


        // Enqueues a clone, which leaves call itself unexecuted and reusable.
        call.clone().enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Log.i(TAG, "onFailure: errorMessage in @2 >> " + t.getMessage());
                t.printStackTrace();
                BeldabexException beldabexException = new ServiceRequestFailedException(t.getMessage());
                // Transport failures carry the service-request-failed code instead of an HTTP
                // status.
                beldabexException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_FAILED);
                responseCallback.onFailed(beldabexException);
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                try {
                    Log.i(TAG, "onResponse: response message :"+response.message()+" , isSuccessful :"+response.isSuccessful());
                    if (response.isSuccessful()) {
                        responseCallback.onSuccess(new Result<T>(response.body()));
                    } else {
                        Log.i(TAG, "onResponse @ 2 : isSuccessful failed..isSuccessful : "+response.isSuccessful()+" , responceCode : "+response.code());
                        int responceCode = response.code();
                        String responseMessaage = "";
                        if (response.errorBody() != null) {
                            // string() can throw IOException while reading; that goes to the outer
                            // catch below.
                            responseMessaage = response.errorBody().string();
                            try {
                                JSONObject jsonObject = new JSONObject(responseMessaage);
                                // Same extraction as the Context variant: non-JSON text or a
                                // missing key becomes Remote connection timeout.
                                responseMessaage = jsonObject.getString(CommonUtils.getKeyFromJSONObjectString(responseMessaage));
                                Log.i(TAG, "onResponse: response msg >> " + responseMessaage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                responseMessaage = "Remote connection timeout";
                            }
                        } else if(response.message() != null){
                            responseMessaage = response.message();
                        }
                        Log.i(TAG, "onResponse: responseCode: "+responceCode+", responseMsg: "+responseMessaage);
                        BeldabexException responseException = new ServiceRequestFailedException(responseMessaage);
                        // The HTTP status becomes the error code.
                        responseException.setErrorCode(responceCode);
                        responseCallback.onFailed(responseException);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only reading the error body throws an IOException here; an exception from
                    // the callback itself is not reported to it again.
                    if (e instanceof IOException) {
                        BeldabexException readFailure = new ServiceRequestFailedException(e.getMessage());
                        // The failure takes the HTTP status of the response whose body could not
                        // be read.
                        readFailure.setErrorCode(response.code());
                        responseCallback.onFailed(readFailure);
                    }
                }
            }
        });

    }

}
