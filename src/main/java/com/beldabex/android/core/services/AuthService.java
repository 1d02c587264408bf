/*
 * Wraps the authentication web API for the Android client: it checks arguments, builds Retrofit
 * calls through the factories inherited from WebserviceHelper, and turns server failures into
 * typed BeldabexExceptions. The four public login methods (OTP, user id, user id with password,
 * SAML) follow one path: derive a domain name from BeldabexCore's tenant URL, send the request
 * through a private endpoint, then on success store the AuthToken in BeldabexCore and the default
 * SharedPreferences, start the profile, feature, attachment, theme and plan fetches, and mark the
 * tenant authenticated and active. The other public methods are thinner request wrappers for OTP
 * request and resend, registration, verification, password reset and change, the tenant logo,
 * login config, token refresh and sign-out. A null callback throws; most other argument failures
 * are handed to the callback's onFailed. The exception fields are instance state that every call
 * on the same AuthService overwrites.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.dbController.TenantDbHelper;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.InvalidAuthCredentialsException;
import com.beldabex.android.core.exceptions.InvalidDataException;
import com.beldabex.android.core.exceptions.MandatoryPasswordResetException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.NullResponseException;
import com.beldabex.android.core.exceptions.ServiceRequestFailedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.AuthToken;
import com.beldabex.android.core.model.LoginConfigDetails;
import com.beldabex.android.core.model.OTPCredentialDetails;
import com.beldabex.android.core.model.OTPRequestDetails;
import com.beldabex.android.core.model.OTPResponseDetails;
import com.beldabex.android.core.model.PasswordChangeDetails;
import com.beldabex.android.core.model.PasswordChangeResponse;
import com.beldabex.android.core.model.PasswordResponse;
import com.beldabex.android.core.model.PasswordUpdate;
import com.beldabex.android.core.model.RegisterProperties;
import com.beldabex.android.core.model.ResendOTPResponse;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.UserCredentialDetails;
import com.beldabex.android.core.model.UserSignOutDetails;
import com.beldabex.android.core.util.AccountSwitchHelper;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.core.webservice.WebserviceHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Authentication API methods.
 *
 */
public class AuthService extends WebserviceHelper {
	private static final String TAG = AuthService.class.getSimpleName();
	/** tenant url(host url) starts with */
	private static final String HTTP = "http://";
	/**
	 * Prefixes that mark the tenant URL as a full URL. When either one matches, only the text
	 * after the last '/' is sent as the domain query value; a tenant URL without a scheme is used
	 * as it stands.
	 */
	private static final String HTTPS = "https://";

	/** otp generation type: SMS_OTP */
	public static final String LOGIN_OTP_SMS="otp_sms";
	/** otp generation type: EMAIL_OTP */
	public static final String LOGIN_OTP_EMAIL="otp_email";

	//common exceptions
	private NullResponseException nullResponseException;
	/**
	 * These exception fields are shared by all methods of the instance. Each validation failure
	 * overwrites one of them just before it is thrown or passed to onFailed, so their values only
	 * mean something inside the call that set them.
	 */
	private NullDataFoundException nullDataFoundException;
	/**
	 * Set only by the password-policy checks in forgetPassword and updatePassword.
	 */
	private InvalidDataException invalidDataException;

	private static final String USER_NAME_KEY = "userNames";

	private interface VerifyUserAccountEntpoint
	{
		@GET Call<ResendOTPResponse> verifyUserAccount(@Url String url);
	}


 /**
  * Serializes any credential object with Gson into a UTF-8 JSON body and posts it to the client
  * auth path, with the domain as a query parameter. The Map overload below is more specific, so
  * Java picks this overload at compile time only for arguments not typed as a Map, such as
  * OTPCredentialDetails and UserCredentialDetails.
  */
 private void authenticateMobile(String domainName, Object data,
                                    final Callback<AuthToken> responseCallback)
            throws BeldabexException {

        Gson gson = new GsonBuilder().create();
        String requestJson = gson.toJson(data);
        RequestBody auth_request_body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);

        Log.i(TAG, "authenticateMobile: values there-->>" + domainName);

        // A new endpoint proxy is created for every call. The AuthToken result and any failure go
        // straight to responseCallback, which the public authenticate methods supply with their
        // own success and error handling.
        final Call<AuthToken> authTokenCall = createEndpoint(UserIdAuthenticationEndPoint.class).userIdAuthentication(domainName,auth_request_body);

        executeWebservice(authTokenCall, responseCallback);
    }

    /**
     * These fixed headers go with every request, including device-type:mobile and a fixed browser
     * User-Agent. The domain travels as the 'domain' query parameter, and the credentials travel
     * as the JSON body.
     */
    private interface UserIdAuthenticationEndPoint {
        @Headers({
                "Content-Type:application/json",
                "Accept:*/*",
                "device-type:mobile",
                "User-Agent:Mozilla/5.0 (Linux; U; Android 4.4.2; en-us; SCH-I535 Build/KOT49H) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30"
        })
        @POST("Oauth/rest/client/v1/auth")
        Call<AuthToken> userIdAuthentication(@Query("domain") String domainName, @Body RequestBody data);
    }

    /**
     * Used by the user-id login. The map holds userName, appKey and appSecret and is posted to the
     * oauthApps userToken path instead of the client auth path that the Object overload uses.
     */
    private void authenticateMobile  (String domainName, Map<String,Object> data, final Callback<AuthToken> responseCallback)
            throws BeldabexException {

        Gson gson = new GsonBuilder().create();
        String requestJson = gson.toJson(data);

        RequestBody auth_request_body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
        Log.i(TAG, "authenticateMobile: domain" + domainName);
        // The execution path matches the Object overload; only the endpoint interface and its path
        // differ.
        final Call<AuthToken> authTokenCall = createEndpoint(AuthenticationEndPoint.class).authenticate(domainName,auth_request_body);
        executeWebservice(authTokenCall, responseCallback);
    }

    /**
     * Differs from UserIdAuthenticationEndPoint in its path and in its Accept header, which asks
     * for application/json instead of any type.
     */
    private interface AuthenticationEndPoint {
        @Headers({
                "Content-Type:application/json",
                "Accept:application/json",
                "device-type:mobile",
                "User-Agent:Mozilla/5.0 (Linux; U; Android 4.4.2; en-us; SCH-I535 Build/KOT49H) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30"
        })
        @POST("Oauth/rest/oauthApps/userToken")
        Call<AuthToken> authenticate(@Query("domain") String domainName, @Body RequestBody data);
    }

	private void authenticateViaSAML(String domainName, String authLoginIdentifier, String authLoginReferenceId, final Callback<AuthToken> responseCallback)
			throws BeldabexException
	{
		Log.i(TAG, "authenticateIdentifier: domain >> "+domainName);

		final Call<AuthToken> authTokenCall =
                createEndpoint(AuthenticationViaSAMLEndPoint.class)
                .authenticateViaSAML("Oauth/rest/client/v1/auth/saml", authLoginIdentifier, domainName, authLoginReferenceId);

		executeWebservice(authTokenCall, responseCallback);
	}

	private interface AuthenticationViaSAMLEndPoint
	{
		@Headers({
				"device-type:mobile",
				"User-Agent:Mozilla/5.0 (Linux; U; Android 4.4.2; en-us; SCH-I535 Build/KOT49H) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30"
		})
		@GET Call<AuthToken> authenticateViaSAML(@Url String url, @Query("code") String authLoginIdentifier, @Query("domain") String domainName, @Query("refId") String authLoginReferenceId);
	}

	/**
	 * authenticates user to have access to API
	 * @param k_activity activity used for stored login data and result codes
	 * @param otpCredentialDetails OTPCredentialDetails object which holds login otp credentials , like appId , appSecret and {@link #LOGIN_OTP_EMAIL} , {@link #LOGIN_OTP_SMS}
	 * @param callback after successful authentication success callback is called
	 * @throws BeldabexException
	 */
	public void authenticate(final Activity k_activity,
							 final OTPCredentialDetails otpCredentialDetails,
							 final Callback<Boolean> callback)
			throws BeldabexException {
		Log.i(TAG, "authenticate(through code): authenticating using otp, appKey and apkSecret...");
		// A null callback throws, because there would be nowhere to report the failure; a null
		// credential object throws as well. Every later validation failure goes to
		// callback.onFailed, and the method then returns without sending a request.
		if (callback == null) {
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		}
		else if(otpCredentialDetails == null)
		{
			Log.e(TAG,"authenticate: opt login credential details is empty..");
			nullDataFoundException = new NullDataFoundException("Login via OTP credential details is empty..");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_OTP_LOGIN_CREDENTIAL_NULL);
			throw nullDataFoundException;
		}
		else if (CommonUtils.checkIsEmpty(otpCredentialDetails.getOtp())) {
			// The checks run in a fixed order and stop at the first failure, so the caller gets
			// one error code per call. The order is OTP, OTP id, OTP type, then the app key and
			// app secret held by BeldabexCore.
			nullDataFoundException = new NullDataFoundException("otp is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_OTP_EMPTY);
			callback.onFailed(nullDataFoundException);
		} else if (CommonUtils.checkIsEmpty(otpCredentialDetails.getOtpId())) {
			nullDataFoundException = new NullDataFoundException("otpId is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_OTP_ID_EMPTY);
			callback.onFailed(nullDataFoundException);
		}
		else if (CommonUtils.checkIsEmpty(otpCredentialDetails.getOtpType())) {
			nullDataFoundException = new NullDataFoundException("otpType is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_OTP_TYPE_EMPTY);
			callback.onFailed(nullDataFoundException);
		}
		else if (CommonUtils.checkIsEmpty(BeldabexCore.getAppKey())) {
			// The app key and secret must be present, but they are not copied into this request.
			// Only the fields of otpCredentialDetails are serialized as the body.
			nullDataFoundException = new NullDataFoundException("Missing beldabex property value 'appKey', make sure to add a string resource(APP_KEY) in strings.xml");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_APP_KEY_EMPTY);
			callback.onFailed(nullDataFoundException);
		} else if (CommonUtils.checkIsEmpty(BeldabexCore.getAppSecret())) {
			nullDataFoundException = new NullDataFoundException("Missing beldabex property value 'appSecret', make sure to add a string resource(APP_SECRET) in strings.xml");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_APP_SECRET_EMPTY);
			callback.onFailed(nullDataFoundException);
		} else {

			Log.d(TAG,"authenticate: OTP Credential Details : >>" +
					"\n otpId >> "+otpCredentialDetails.getOtpId()+" ," +
					"\n appId >> "+otpCredentialDetails.getAppId()+" .\n otpType >> "+otpCredentialDetails.getOtpType());

			String tenantUrl = BeldabexCore.getTenantUrl();
			if (!CommonUtils.checkIsEmpty(tenantUrl)) {
				Log.i(TAG, "doLogin: URL is Not Null" + tenantUrl);
				if (tenantUrl.startsWith(HTTP) || tenantUrl.startsWith(HTTPS)) {
					tenantUrl = tenantUrl.substring((tenantUrl.lastIndexOf('/') + 1), tenantUrl.length());
				}
			} else {
				// An empty or null tenant URL is only logged here. It is still passed on unchanged
				// as the domain.
				Log.i(TAG, "doLogin: Url Is Empty");
			}

			//STEP 2 : AUTHENTICATE
			authenticateMobile(tenantUrl, otpCredentialDetails, new Callback<AuthToken>() {
				// Runs when the auth request succeeds. The steps below depend on their order: the
				// preferences read the tokens back from BeldabexCore, and the tenant updates use
				// BeldabexCore's full tenant URL.
				@Override
				public void onSuccess(Result<AuthToken> response) {

					// Only a null Result counts as failure here. A Result whose data is null still
					// goes on to setAuthToken.
					if (response != null) {

						// The profile, field ticket values and feature details of any earlier
						// session are cleared before the new token is installed. The fetches
						// started below then fill them again for the account that just logged in.
						BeldabexCore.setUserProfile(null);
						CommonUtils.setFieldTicketValues(k_activity, null, null,"");
						BeldabexCore.setFeaturesDetails(null);
						Log.i(TAG, "onSuccess: Data Is Not Null..Login Successfully");
						Log.i(TAG, "onSuccess: Data are-->>" + String.valueOf(response.data));
						// Must run before the editor lines, because the stored strings come from
						// BeldabexCore's getters and not from response.data.
						BeldabexCore.setAuthToken(response.data);

						SharedPreferences SharedPrefLoginCredentials = PreferenceManager.getDefaultSharedPreferences(k_activity);
						SharedPreferences.Editor editorSP = SharedPrefLoginCredentials.edit();
						editorSP.putString("refresh_token", BeldabexCore.getRefreshToken());
						editorSP.putString("access_token", BeldabexCore.getAccessToken());
						editorSP.putString("token_type", BeldabexCore.getTokenType());
						// password_reset is set back to false on every successful login.
						editorSP.putBoolean("password_reset", false);
						// Removes the entry keyed by the OTP id followed by ' userPassword'.
						// String concatenation turns a null id into the key 'null userPassword',
						// so String.valueOf never sees null here.
						editorSP.remove(String.valueOf(otpCredentialDetails.getOtpId()+" userPassword"));
						// apply writes to disk asynchronously, but the in-memory preferences
						// already hold the new values when it returns.
						editorSP.apply();

						Log.i(TAG, "onSuccess: stored login data");

						// STEP 3: FETCH USER PROFILE
						BeldabexCore.fetchUserProfile(k_activity);

						// STEP 4 : FETCH PLANDETAILS AND FEATURE DETAILS
						BeldabexCore.fetchFeatureDetails(k_activity);
						// Attachment, theme and plan details are requested after the profile and
						// feature fetches. Theme details supply the password regex that
						// forgetPassword and updatePassword check against.
						BeldabexCore.fetchAttachmentProperties(k_activity);
						BeldabexCore.fetchThemeDetails(k_activity);
						BeldabexCore.fetchPlanDetails(k_activity);

						// The tenant record is keyed by BeldabexCore's full tenant URL, not by the
						// derived domain, and it is marked both authenticated and active.
						TenantDbHelper tenantDbHelper = new TenantDbHelper(k_activity);
						tenantDbHelper.updateTenantAuthenticate(BeldabexCore.getTenantUrl(), true);
						tenantDbHelper.updateTenantActive(BeldabexCore.getTenantUrl(), true);
						// AccountSwitchHelper receives the same full tenant URL as the database
						// updates.
						AccountSwitchHelper accountSwitchHelper = new AccountSwitchHelper(k_activity);
						accountSwitchHelper.tenantUrlHandler(k_activity, BeldabexCore.getTenantUrl());

						// The caller learns of success only after the token is stored, the fetches
						// are started and the tenant bookkeeping has run.
						callback.onSuccess(new Result<>(true));
					} else {
						Log.i(TAG, "onSuccess: Data Is Null");
						nullResponseException = new NullResponseException("received null response for user authentication request(using userName , password , apkKey and apkSecret)");
						nullResponseException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL);
						callback.onFailed(nullResponseException);
					}
				}

				// Maps the server error to the exception the caller sees. Error code 497 is
				// handled first: it only sets the activity result, and the callback is not called
				// on that path.
				@Override
				public void onFailed(BeldabexException error) {

					if(error.getErrorCode()==497)
					{
						k_activity.setResult(497);
					}
					else
					{
						Log.i(TAG, "onFailed:auth response msg: "+error.getMessage()+", errorCode: "+ error.getErrorCode());

						// Default text. It is kept whenever a branch below cannot parse the
						// message as JSON.
						String exceptionMsg="Unauthorized Access! Please check login credentials and try again!";
						BeldabexException beldabexException=null;

						// For wrong-credential errors the message is treated as a JSON string and
						// probed by substring. The first key name found wins: loginAttemptsLeft,
						// then response, then the key that CommonUtils.getKeyFromJSONObjectString
						// picks.
						if (error.getErrorCode()==CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS)
						{
							Log.e(TAG,"onResponse: invalid login credentials");

							if(!CommonUtils.checkIsEmpty(error.getMessage()))
							{
								String jsonMessage = error.getMessage();

								// contains is a plain substring test on the raw text, so the key
								// name appearing anywhere in the message, even inside a value,
								// selects this branch.
								if(error.getMessage().contains("loginAttemptsLeft"))
								{
									Integer loginAttemptsLeft=null;

									try
									{
										// Example: the message {"loginAttemptsLeft":2} gives the
										// text "Incorrect OTP!\n you have 2 login attempts left."
										// and stores "2" as login attempts left. If getInt throws,
										// the default text stays and login attempts left is set to
										// null.
										loginAttemptsLeft = new JSONObject(jsonMessage).getInt("loginAttemptsLeft");
										exceptionMsg = "Incorrect OTP!\n you have " + loginAttemptsLeft + " login attempts left.";
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains login attempts left , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(loginAttemptsLeft!=null ? String.valueOf(loginAttemptsLeft) : null);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
								}
								else if (error.getMessage().contains("response")){
									try {
										exceptionMsg = new JSONObject(jsonMessage).getString("response");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
								}
								else
								{
									try {
										// Uses the value under the key that
										// CommonUtils.getKeyFromJSONObjectString returns for this
										// message. A JSONException keeps the default text.
										exceptionMsg = new JSONObject(jsonMessage).getString(CommonUtils.getKeyFromJSONObjectString(jsonMessage));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
								}
							}
							else
							{
								// With an empty message no parsing is tried, and this fixed text,
								// which names emailId / Phone number, is used instead of the
								// default above.
								beldabexException = new InvalidAuthCredentialsException("Unauthorized Access! Please check emailId / Phone number and try again!");
								beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
								((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
							}
						}
						else if (error.getErrorCode()==CommonCodes.ERRORCODE_AUTH_MANDATORY_PASSWORD_RESET)
						{
							// A mandatory reset still carries tokens. access_token, refresh_token
							// and token_type are read from the error message JSON, installed in
							// BeldabexCore and persisted in the same way as on success. If any of
							// the keys is missing, getString throws before setAuthToken runs, so
							// neither BeldabexCore nor the preferences change.
							Log.e(TAG,"onResponse: mandatory password reset");

							exceptionMsg = error.getMessage();

							try {

								Log.i(TAG, "onFailed: reset response received");
								AuthToken authToken = new AuthToken();

								// Each key is read from a newly parsed JSONObject. A parse failure
								// at any of the three steps lands in the catch below.
								authToken.setAccessToken(new JSONObject(exceptionMsg).getString("access_token"));
								authToken.setRefreshToken(new JSONObject(exceptionMsg).getString("refresh_token"));
								authToken.setTokenType(new JSONObject(exceptionMsg).getString("token_type"));

								BeldabexCore.setAuthToken(authToken);

								SharedPreferences SharedPrefLoginCredentials = PreferenceManager.getDefaultSharedPreferences(k_activity);
								SharedPreferences.Editor editorSP = SharedPrefLoginCredentials.edit();
								editorSP.putString("refresh_token", BeldabexCore.getRefreshToken());
								editorSP.putString("access_token", BeldabexCore.getAccessToken());
								editorSP.putString("token_type", BeldabexCore.getTokenType());
								editorSP.putBoolean("password_reset", false);
								editorSP.apply();

							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Created whether or not the token parse succeeded, and it keeps the
							// server's error code.
							beldabexException = new MandatoryPasswordResetException("Mandatory password reset is required");
							beldabexException.setErrorCode(error.getErrorCode());
						}
						else if (error.getErrorCode() == CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED)
						{
							// The text chosen becomes the exception message: the value of
							// verifyType first, then 'response', then the value under the derived
							// key. The error code is copied from the server error rather than set
							// to a fixed constant.
							Log.i(TAG, "onFailed: account not verified..");
							exceptionMsg = "Email not verified! Resend Email";
							if(!CommonUtils.checkIsEmpty(error.getMessage())) {
								Log.i(TAG, "onFailed: exception msg is not empty..");
								if(error.getMessage().contains("verifyType")) {
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString("verifyType");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG, "onFailed: exception contains response , : msg >> " + exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
								else if (error.getMessage().contains("response")){
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString("response");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
								else{
									Log.i(TAG, "onFailed: exception msg is not contains verifyType..");
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString(CommonUtils.getKeyFromJSONObjectString(error.getMessage()));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
							}
							else {
								Log.i(TAG, "onFailed: exception msg is empty..");
								beldabexException = new InvalidAuthCredentialsException("Email not verified! Resend Email");
							}
							// Every branch above assigns beldabexException, and each one creates
							// an InvalidAuthCredentialsException, so the cast on the next line
							// holds.
							beldabexException.setErrorCode(error.getErrorCode());
							((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
						}
						else
						{
							// For all other codes, a non-empty message is parsed as JSON, by
							// 'response' or by the derived key. Only an empty message falls
							// through to the fixed texts chosen by error code.
							String jsonMessage = error.getMessage();

							if (!CommonUtils.checkIsEmpty(jsonMessage))
							{
								if(jsonMessage.contains("response")) {
									try {
										exceptionMsg = new JSONObject(jsonMessage).getString("response");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								else
								{
									try {
										exceptionMsg = new JSONObject(jsonMessage).getString(CommonUtils.getKeyFromJSONObjectString(jsonMessage));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
							else
							{
								// Known codes map to fixed user texts, with 453 and 454 matched as
								// literal values. Unknown codes keep the generic unauthorized
								// text.
								switch (error.getErrorCode()) {

									case CommonCodes.ERRORCODE_AUTH_INVALID_DATA:
										exceptionMsg = "Data entered is invalid!";
										break;
									case CommonCodes.ERRORCODE_AUTH_USER_NOT_REGISTERED:
										exceptionMsg = "Account not registered!";
										break;
									case CommonCodes.ERRORCODE_AUTH_ACCOUNT_SUSPENDED:
										exceptionMsg = "Sorry! Your account has been suspended. Please contact administrator";
										break;
									case 453:
										exceptionMsg = "License not accepted!";
										break;
									case 454:
										exceptionMsg = "Your administrator has not accepted our terms of use!";
										break;
									case CommonCodes.ERRORCODE_AUTH_USER_NOT_EXISTS:
										exceptionMsg = "User does not exist!";
										break;
									case CommonCodes.ERRORCODE_AUTH_MOBILE_AGENT:
										exceptionMsg = "You are a mobile agent only";
										break;
									case CommonCodes.ERRORCODE_AUTH_SERVICE_UNAPPROVED:
										exceptionMsg = "Service unapproved";
										break;
									case CommonCodes.ERRORCODE_AUTH_ACCOUNT_BLOCKED:
										exceptionMsg = "Sorry! Your account is blocked. Please reset your password";
										break;
									default:
										exceptionMsg = "Unauthorized Access! Please check login credentials and try again!";
										break;
								}
							}

							// Every remaining code becomes a ServiceRequestFailedException that
							// keeps the server's error code.
							beldabexException = new ServiceRequestFailedException(exceptionMsg);
							beldabexException.setErrorCode(error.getErrorCode());
						}
						// Each path other than 497 ends here with exactly one onFailed call and a
						// non-null exception.
						callback.onFailed(beldabexException);
					}

				}
			});
		}
	}

	/**
	 * authenticates user to have access to API
	 * @param k_activity activity used for stored login data and result codes
	 * @param applicationUserId userId existing in your application
	 *                          which will be used for authentication
	 * @param callback after successful authentication success callback is called
	 * @throws BeldabexException
	 */
	public void authenticate(final Activity k_activity,
							 String applicationUserId,
							 final Callback<Boolean> callback)
			throws BeldabexException {
		Log.i(TAG, "authenticate(through code): authenticating using userId, appKey and apkSecret...  userId: " + applicationUserId);
		// Same validation ladder as the OTP login, without a credential-object check. Only the
		// user id, app key and app secret are checked, in that order.
		if (callback == null) {
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		}
		else if (CommonUtils.checkIsEmpty(applicationUserId)) {
			nullDataFoundException = new NullDataFoundException("userId is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_USER_ID_EMPTY);
			callback.onFailed(nullDataFoundException);
		}
		else if (CommonUtils.checkIsEmpty(BeldabexCore.getAppKey())) {
			nullDataFoundException = new NullDataFoundException("Missing beldabex property value 'appKey', make sure to add a string resource(APP_KEY) in strings.xml");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_APP_KEY_EMPTY);
			callback.onFailed(nullDataFoundException);
		} else if (CommonUtils.checkIsEmpty(BeldabexCore.getAppSecret())) {
			nullDataFoundException = new NullDataFoundException("Missing beldabex property value 'appSecret', make sure to add a string resource(APP_SECRET) in strings.xml");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_APP_SECRET_EMPTY);
			callback.onFailed(nullDataFoundException);
		} else {

			// In this login the app key and secret travel inside the JSON body, keyed appKey and
			// appSecret next to userName. Because the argument is a Map, the call goes to the Map
			// overload and the oauthApps userToken endpoint.
			Map<String, Object> user = new HashMap<>();

			user.put("userName", applicationUserId);
			user.put("appKey", BeldabexCore.getAppKey());
			user.put("appSecret", BeldabexCore.getAppSecret());


			// Read without an emptiness check, so BeldabexCore must already hold a tenant URL when
			// this overload is called. The domain is derived as in the OTP login.
			String tenantUrl = BeldabexCore.getTenantUrl();

			if (tenantUrl.startsWith(HTTP) || tenantUrl.startsWith(HTTPS)) {
				tenantUrl = tenantUrl.substring((tenantUrl.lastIndexOf('/') + 1), tenantUrl.length());
			}

			authenticateMobile(tenantUrl, user, new  Callback<AuthToken>() {
				@Override
				public void onSuccess(Result<AuthToken> response) {
					// The order on success differs from the other logins. The tokens are stored,
					// then the caller is told of success, and only then are the detail fetches and
					// tenant updates started.
					if (response != null) {
						BeldabexCore.setUserProfile(null);
						BeldabexCore.setFeaturesDetails(null);
						BeldabexCore.setAuthToken(response.data);
						CommonUtils.setFieldTicketValues(k_activity, null, null,"");

						SharedPreferences SharedPrefLoginCredentials = PreferenceManager.getDefaultSharedPreferences(k_activity);
						SharedPreferences.Editor editorSP = SharedPrefLoginCredentials.edit();
						editorSP.putString("refresh_token", BeldabexCore.getRefreshToken());
						editorSP.putString("access_token", BeldabexCore.getAccessToken());
						editorSP.putString("token_type", BeldabexCore.getTokenType());
						editorSP.putBoolean("password_reset", false);
						// Stores a single space under the user id itself as the key. No '
						// userPassword' entry is removed in this login.
						editorSP.putString(applicationUserId, " ");
						editorSP.apply();

						// Called before the fetch calls below, so the caller's onSuccess runs
						// before BeldabexCore is asked to fill the profile and features cleared
						// above.
						callback.onSuccess(new Result<>(true));

						// STEP 3: FETCH USER PROFILE
						BeldabexCore.fetchUserProfile(k_activity);

						// STEP 4 : FETCH PLANDETAILS AND FEATURE DETAILS
						BeldabexCore.fetchFeatureDetails(k_activity);
						BeldabexCore.fetchAttachmentProperties(k_activity);
						BeldabexCore.fetchThemeDetails(k_activity);
						BeldabexCore.fetchPlanDetails(k_activity);

						// Same tenant bookkeeping as the other logins, run after the caller's
						// onSuccess has returned.
						TenantDbHelper tenantDbHelper = new TenantDbHelper(k_activity);
						tenantDbHelper.updateTenantAuthenticate(BeldabexCore.getTenantUrl(), true);
						tenantDbHelper.updateTenantActive(BeldabexCore.getTenantUrl(), true);
						AccountSwitchHelper accountSwitchHelper = new AccountSwitchHelper(k_activity);
						accountSwitchHelper.tenantUrlHandler(k_activity, BeldabexCore.getTenantUrl());

					} else {
						nullResponseException = new NullResponseException("received null response for user authentication request(using userId, apkKey and apkSecret)");
						nullResponseException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL);
						callback.onFailed(nullResponseException);
					}
				}

				@Override
				public void onFailed(BeldabexException error) {

					// As in the other logins, 497 only sets the activity result, and no callback
					// is made.
					if(error.getErrorCode()==497)
					{
						k_activity.setResult(497);
					}
					else
					{
						Log.i(TAG, "onFailed:auth response msg: "+error.getMessage()+", errorCode: "+ error.getErrorCode());

						// The default text names the userId, the only credential this login sends.
						String exceptionMsg="Unauthorized Access! Please check userId and try again!";
						BeldabexException beldabexException=null;

						if (error.getErrorCode()==CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS)
						{
							Log.e(TAG,"onResponse: invalid login credentials");

							if(!CommonUtils.checkIsEmpty(error.getMessage()))
							{

								String jsonMessage = error.getMessage();

								if(error.getMessage().contains("loginAttemptsLeft"))
								{
									Integer loginAttemptsLeft=null;

									try
									{
										loginAttemptsLeft = new JSONObject(jsonMessage).getInt("loginAttemptsLeft");
										// Example: with 3 attempts left the text becomes "Wrong
										// Username or Password !!!\n remaining login attempts: 3".
										exceptionMsg = "Wrong Username or Password !!!\n remaining login attempts: " + loginAttemptsLeft;
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains login attempts left , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(loginAttemptsLeft!=null ? String.valueOf(loginAttemptsLeft) : null);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
								}
								else if (error.getMessage().contains("response")){
									try {
										exceptionMsg = new JSONObject(jsonMessage).getString("response");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
								}
								else
								{
									try {
										exceptionMsg = new JSONObject(jsonMessage).getString(CommonUtils.getKeyFromJSONObjectString(jsonMessage));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
								}
							}
							else
							{
								beldabexException = new InvalidAuthCredentialsException("Unauthorized Access! Please check userId and try again!");
								beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
								((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
							}

						}
						else if (error.getErrorCode()==CommonCodes.ERRORCODE_AUTH_MANDATORY_PASSWORD_RESET)
						{
							// Mandatory reset in this overload reads the tokens with get(...) +
							// "", so a JSON null value becomes the text 'null', while a missing
							// key throws. The token goes only to BeldabexCore; nothing is written
							// to SharedPreferences here.
							Log.e(TAG,"onResponse: mandatory password reset");

							JSONObject returnResponse;

							try {

								returnResponse = new JSONObject(error.getMessage());
								AuthToken authToken = new AuthToken();

								// All three tokens are set on the local AuthToken first, so
								// BeldabexCore is updated only when every key was found.
								authToken.setAccessToken(returnResponse.get("access_token") + "");
								authToken.setRefreshToken(returnResponse.get("refresh_token") + "");
								authToken.setTokenType(returnResponse.get("token_type") + "");
								BeldabexCore.setAuthToken(authToken);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Sent even when parsing failed, with the server's error code.
							beldabexException = new MandatoryPasswordResetException("Mandatory password reset is required");
							beldabexException.setErrorCode(error.getErrorCode());
						}
						else if (error.getErrorCode() == CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED)
						{
							// Same verifyType, then response, then derived-key order as in the OTP
							// login.
							Log.i(TAG, "onFailed: account not verified..");
							exceptionMsg = "Email not verified! Resend Email";
							if(!CommonUtils.checkIsEmpty(error.getMessage())) {
								Log.i(TAG, "onFailed: exception msg is not empty..");
								if(error.getMessage().contains("verifyType")){
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString("verifyType");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG, "onFailed: exception contains response , : msg >> " + exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
								else if (error.getMessage().contains("response")){
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString("response");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
								else{
									Log.i(TAG, "onFailed: exception msg is not contains verifyType..");
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString(CommonUtils.getKeyFromJSONObjectString(error.getMessage()));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
							}
							else {
								Log.i(TAG, "onFailed: exception msg is empty..");
								beldabexException = new InvalidAuthCredentialsException("Email not verified! Resend Email");
							}
							beldabexException.setErrorCode(error.getErrorCode());
							((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
						}
						else
						{
							// the error body is not read here, so the error code selects the message
							String jsonMessage = "";

							if (!CommonUtils.checkIsEmpty(jsonMessage))
							{
								try {
									exceptionMsg = new JSONObject(jsonMessage).getString(CommonUtils.getKeyFromJSONObjectString(jsonMessage));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							else
							{
								// Besides the shared code table, ERRORCODE_SERVICE_REQUEST_FAILED
								// passes the server's message through unchanged. Unknown codes get
								// a text that names emailId.
								switch (error.getErrorCode()) {

									case CommonCodes.ERRORCODE_AUTH_INVALID_DATA:
										exceptionMsg = "Data entered is invalid!";
										break;
									case CommonCodes.ERRORCODE_AUTH_USER_NOT_REGISTERED:
										exceptionMsg = "Account not registered!";
										break;
									case CommonCodes.ERRORCODE_AUTH_ACCOUNT_SUSPENDED:
										exceptionMsg = "Sorry! Your account has been suspended. Please contact administrator";
										break;
									case 453:
										exceptionMsg = "License not accepted!";
										break;
									case 454:
										exceptionMsg = "Your administrator has not accepted our terms of use!";
										break;
									case CommonCodes.ERRORCODE_AUTH_USER_NOT_EXISTS:
										exceptionMsg = "User does not exist!";
										break;
									case CommonCodes.ERRORCODE_AUTH_MOBILE_AGENT:
										exceptionMsg = "You are a mobile agent only";
										break;
									case CommonCodes.ERRORCODE_AUTH_SERVICE_UNAPPROVED:
										exceptionMsg = "Service unapproved";
										break;
									case CommonCodes.ERRORCODE_AUTH_ACCOUNT_BLOCKED:
										exceptionMsg = "Sorry! Your account is blocked. Please reset your password";
										break;
									case CommonCodes.ERRORCODE_SERVICE_REQUEST_FAILED:
										exceptionMsg = error.getMessage();
										break;
									default:
										exceptionMsg = "Unauthorized Access! Please check emailId and try again!";
										break;
								}
							}

							// The exception keeps the server's code, so callers can branch on it
							// as in the other logins.
							beldabexException = new ServiceRequestFailedException(exceptionMsg);
							beldabexException.setErrorCode(error.getErrorCode());
						}
						callback.onFailed(beldabexException);
					}
				}
			});
		}
	}

	/**
	 * authenticates user to have access to API
	 * @param k_activity activity used for stored login data and result codes
	 * @param applicationUserId userId existing in your application
	 *                          which will be used for authentication
	 * @param applicationPassword password for the corresponding applicationUserId
	 * @param callback after successful authentication success callback is called
	 * @throws BeldabexException
	 */

	public void authenticate(final Activity k_activity,
							 String applicationUserId,
							 String applicationPassword,
							 final Callback<Boolean> callback)
			throws BeldabexException {
		Log.i(TAG, "authenticate(through code): authenticating using userId, appKey and apkSecret...  userId: " + applicationUserId);
		// The checks run in order: callback (thrown), user id, app key, app secret, then password.
		// An empty password is reported only when the app key and secret are both present.
		if (callback == null) {
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		}
		else if (CommonUtils.checkIsEmpty(applicationUserId)) {
			nullDataFoundException = new NullDataFoundException("userId is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_USER_ID_EMPTY);
			callback.onFailed(nullDataFoundException);
		}
		else if (CommonUtils.checkIsEmpty(BeldabexCore.getAppKey())) {
			nullDataFoundException = new NullDataFoundException("Missing beldabex property value 'appKey', make sure to add a string resource(APP_KEY) in strings.xml");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_APP_KEY_EMPTY);
			callback.onFailed(nullDataFoundException);
		} else if (CommonUtils.checkIsEmpty(BeldabexCore.getAppSecret())) {
			nullDataFoundException = new NullDataFoundException("Missing beldabex property value 'appSecret', make sure to add a string resource(APP_SECRET) in strings.xml");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_APP_SECRET_EMPTY);
			callback.onFailed(nullDataFoundException);
		} else if (CommonUtils.checkIsEmpty(applicationPassword)) {
			// The password is checked only for emptiness here; no policy regex is applied at
			// login.
			nullDataFoundException = new NullDataFoundException("password is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_PASSWORD_EMPTY);
			callback.onFailed(nullDataFoundException);
		} else {

			// The credential object carries type 'password', the user name and password, and the
			// app key and secret as appId and clientSecret. It is not a Map, so it is posted to
			// the client auth endpoint.
			final UserCredentialDetails userCredentialDetails = new UserCredentialDetails();
			userCredentialDetails.setType("password");
			userCredentialDetails.setUsername(applicationUserId);
			userCredentialDetails.setPassword(applicationPassword);
			userCredentialDetails.setAppId(BeldabexCore.getAppKey());
			userCredentialDetails.setClientSecret(BeldabexCore.getAppSecret());

			Log.d(TAG,"authenticate: User Credential Details : >>\n userName >> "+userCredentialDetails.getUsername()+" ," +
					"\n appId >> "+userCredentialDetails.getAppId());

			// Same domain derivation as the OTP login. An empty tenant URL is logged and passed on
			// unchanged.
			String tenantUrl = BeldabexCore.getTenantUrl();
			if (!CommonUtils.checkIsEmpty(tenantUrl)) {
				Log.i(TAG, "doLogin: URL is Not Null" + tenantUrl + "    " + userCredentialDetails);
				if (tenantUrl.startsWith(HTTP) || tenantUrl.startsWith(HTTPS)) {
					tenantUrl = tenantUrl.substring((tenantUrl.lastIndexOf('/') + 1), tenantUrl.length());
				}
			} else {
				Log.i(TAG, "doLogin: Url Is Empty");
			}

			authenticateMobile(tenantUrl, userCredentialDetails, new Callback<AuthToken>() {
				@Override
				public void onSuccess(Result<AuthToken> response) {
					if (response != null) {
						BeldabexCore.setUserProfile(null);
						CommonUtils.setFieldTicketValues(k_activity, null, null,"");
						BeldabexCore.setFeaturesDetails(null);
						Log.i(TAG, "onSuccess: Data Is Not Null..Login Successfully");
						Log.i(TAG, "onSuccess: Data are-->>" + String.valueOf(response.data));
						BeldabexCore.setAuthToken(response.data);

						SharedPreferences SharedPrefLoginCredentials = PreferenceManager.getDefaultSharedPreferences(k_activity);
						SharedPreferences.Editor editorSP = SharedPrefLoginCredentials.edit();
						editorSP.putString("refresh_token", BeldabexCore.getRefreshToken());
						editorSP.putString("access_token", BeldabexCore.getAccessToken());
						editorSP.putString("token_type", BeldabexCore.getTokenType());
						editorSP.putBoolean("password_reset", false);
						// Clears a stored entry keyed by the user name followed by '
						// userPassword'; for the user name 'u1' the key is 'u1 userPassword'.
						editorSP.remove(String.valueOf(userCredentialDetails.getUsername()+" userPassword"));
						editorSP.apply();

						Log.i(TAG, "onSuccess: stored login data");
						// STEP 3: FETCH USER PROFILE
						BeldabexCore.fetchUserProfile(k_activity);

						// STEP 4 : FETCH PLANDETAILS AND FEATURE DETAILS
						BeldabexCore.fetchFeatureDetails(k_activity);
						BeldabexCore.fetchAttachmentProperties(k_activity);
						BeldabexCore.fetchThemeDetails(k_activity);
						BeldabexCore.fetchPlanDetails(k_activity);

						TenantDbHelper tenantDbHelper = new TenantDbHelper(k_activity);
						tenantDbHelper.updateTenantAuthenticate(BeldabexCore.getTenantUrl(), true);
						tenantDbHelper.updateTenantActive(BeldabexCore.getTenantUrl(), true);
						AccountSwitchHelper accountSwitchHelper = new AccountSwitchHelper(k_activity);
						accountSwitchHelper.tenantUrlHandler(k_activity, BeldabexCore.getTenantUrl());

						// Callback runs last here, after the fetches and tenant updates have been
						// started.
						callback.onSuccess(new Result<>(true));
					} else {
						Log.i(TAG, "onSuccess: Data Is Null");
						nullResponseException = new NullResponseException("received null response for user authentication request(using userName , password , apkKey and apkSecret)");
						nullResponseException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL);
						callback.onFailed(nullResponseException);
					}
				}

				@Override
				public void onFailed(BeldabexException error) {

					// 497 only sets the activity result; onFailed is not called.
					if(error.getErrorCode()==497)
					{
						k_activity.setResult(497);
					}
					else
					{
						Log.i(TAG, "onFailed:auth response msg: "+error.getMessage()+", errorCode: "+ error.getErrorCode());

						String exceptionMsg="Unauthorized Access! Please check login credentials and try again!";
						BeldabexException beldabexException=null;

						if (error.getErrorCode()==CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS) {

							Log.e(TAG,"onResponse: invalid login credentials");

							if(!CommonUtils.checkIsEmpty(error.getMessage()))
							{
								String jsonMessage = error.getMessage();

								if(error.getMessage().contains("loginAttemptsLeft"))
								{
									Integer loginAttemptsLeft=null;

									try
									{
										// If 'loginAttemptsLeft' is present but not a number,
										// getInt throws, the generic text stays and login attempts
										// left is set to null.
										loginAttemptsLeft = new JSONObject(jsonMessage).getInt("loginAttemptsLeft");
										exceptionMsg = "Wrong Username or Password !!!\n remaining login attempts: " + loginAttemptsLeft;
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains login attempts left , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(loginAttemptsLeft!=null ? String.valueOf(loginAttemptsLeft) : null);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
								}
								else if (error.getMessage().contains("response")){
									try {
										exceptionMsg = new JSONObject(jsonMessage).getString("response");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
								}
								else
								{
									try {
										exceptionMsg = new JSONObject(jsonMessage).getString(CommonUtils.getKeyFromJSONObjectString(jsonMessage));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
								}
							}
							else
							{
								beldabexException = new InvalidAuthCredentialsException("Unauthorized Access! Please check login credentials and try again!");
								beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
								((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
							}

						}
						else if (error.getErrorCode()==CommonCodes.ERRORCODE_AUTH_MANDATORY_PASSWORD_RESET)
						{
							Log.e(TAG,"onResponse: mandatory password reset");

							// Tokens in the error message are installed and persisted as in the
							// OTP login. The caller still receives
							// MandatoryPasswordResetException, not success.
							exceptionMsg = error.getMessage();

							try {

								Log.i(TAG, "onFailed: reset response received");
								AuthToken authToken = new AuthToken();

								authToken.setAccessToken(new JSONObject(exceptionMsg).getString("access_token"));
								authToken.setRefreshToken(new JSONObject(exceptionMsg).getString("refresh_token"));
								authToken.setTokenType(new JSONObject(exceptionMsg).getString("token_type"));

								BeldabexCore.setAuthToken(authToken);

								SharedPreferences SharedPrefLoginCredentials = PreferenceManager.getDefaultSharedPreferences(k_activity);
								SharedPreferences.Editor editorSP = SharedPrefLoginCredentials.edit();
								editorSP.putString("refresh_token", BeldabexCore.getRefreshToken());
								editorSP.putString("access_token", BeldabexCore.getAccessToken());
								editorSP.putString("token_type", BeldabexCore.getTokenType());
								editorSP.putBoolean("password_reset", false);
								editorSP.apply();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// The exception keeps the reset error code, so callers can tell it
							// apart from wrong credentials.
							beldabexException = new MandatoryPasswordResetException("Mandatory password reset is required");
							beldabexException.setErrorCode(error.getErrorCode());
						}
						else if (error.getErrorCode() == CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED)
						{
							Log.i(TAG, "onFailed: account not verified..");
							exceptionMsg = "Email not verified! Resend Email";
							if(!CommonUtils.checkIsEmpty(error.getMessage())) {
								Log.i(TAG, "onFailed: exception msg is not empty..");
								if(error.getMessage().contains("verifyType")) {
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString("verifyType");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG, "onFailed: exception contains response , : msg >> " + exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
								else if (error.getMessage().contains("response")){
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString("response");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
								else{
									Log.i(TAG, "onFailed: exception msg is not contains verifyType..");
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString(CommonUtils.getKeyFromJSONObjectString(error.getMessage()));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
							}
							else {
								Log.i(TAG, "onFailed: exception msg is empty..");
								beldabexException = new InvalidAuthCredentialsException("Email not verified! Resend Email");
							}
							// Every branch above creates an InvalidAuthCredentialsException, so
							// the cast that follows holds.
							beldabexException.setErrorCode(error.getErrorCode());
							((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
						}
						else
						{
							// A non-empty message is parsed only through the derived key here.
							// There is no separate 'response' branch as there is in the OTP login.
							String jsonMessage = error.getMessage();

							if (!CommonUtils.checkIsEmpty(jsonMessage))
							{
								try {
									exceptionMsg = new JSONObject(jsonMessage).getString(CommonUtils.getKeyFromJSONObjectString(jsonMessage));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							else
							{
								// Fixed texts apply only when the server message is empty.
								switch (error.getErrorCode()) {

									case CommonCodes.ERRORCODE_AUTH_INVALID_DATA:
										exceptionMsg = "Data entered is invalid!";
										break;
									case CommonCodes.ERRORCODE_AUTH_USER_NOT_REGISTERED:
										exceptionMsg = "Account not registered!";
										break;
									case CommonCodes.ERRORCODE_AUTH_ACCOUNT_SUSPENDED:
										exceptionMsg = "Sorry! Your account has been suspended. Please contact administrator";
										break;
									case 453:
										exceptionMsg = "License not accepted!";
										break;
									case 454:
										exceptionMsg = "Your administrator has not accepted our terms of use!";
										break;
									case CommonCodes.ERRORCODE_AUTH_USER_NOT_EXISTS:
										exceptionMsg = "User does not exist!";
										break;
									case CommonCodes.ERRORCODE_AUTH_MOBILE_AGENT:
										exceptionMsg = "You are a mobile agent only";
										break;
									case CommonCodes.ERRORCODE_AUTH_SERVICE_UNAPPROVED:
										exceptionMsg = "Service unapproved";
										break;
									case CommonCodes.ERRORCODE_AUTH_ACCOUNT_BLOCKED:
										exceptionMsg = "Sorry! Your account is blocked. Please reset your password";
										break;
									default:
										exceptionMsg = "Unauthorized Access! Please check login credentials and try again!";
										break;
								}
							}
							beldabexException = new ServiceRequestFailedException(exceptionMsg);
							beldabexException.setErrorCode(error.getErrorCode());
						}
						callback.onFailed(beldabexException);
					}
				}
			});
		}
	}

    /**
     * authenticates user to have access to API
     * after SAML authentication
     * @param k_activity any activity , which will be used by this API operation
     * @param authLoginIdentifier auth Login Identifier value, which is returned
     *                              from ADFS authentication Service
     * @param authLoginReferenceId auth Login Reference Id value
     * @param callback after successful authentication success callback is called
     * @throws BeldabexException
     */
    public void authenticateViaSAML(final Activity k_activity,
                                    String authLoginIdentifier,
                                    String authLoginReferenceId,
                                    final Callback<Boolean> callback)
            throws BeldabexException {
        Log.i(TAG, "authenticateViaIdentifier: refId >> "+authLoginReferenceId);
        // Unlike the OTP and password logins, every check here throws: a null callback, empty
        // identifiers and a missing tenant URL. Nothing reaches onFailed before a request is made.
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        else if (CommonUtils.checkIsEmpty(authLoginIdentifier)) {
            nullDataFoundException = new NullDataFoundException("auth login identifier value is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_IDENTIFIER_NULL);
            throw nullDataFoundException;
        }
        else if (CommonUtils.checkIsEmpty(authLoginReferenceId)) {
            nullDataFoundException = new NullDataFoundException("auth login referenceId value is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_REFERENCE_ID_NULL);
            throw nullDataFoundException;
        }

        // Among the login methods only this one throws on an empty tenant URL. The others log it
        // or read it unchecked.
        if(CommonUtils.checkIsEmpty(BeldabexCore.getTenantUrl()))
        {
            nullDataFoundException = new NullDataFoundException("tenantUrl is not set, make sure to call #BeldabexCore.init() to initialize tenantUrl");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_TENANT_URL_NULL);
            throw nullDataFoundException;
        } else {

            String tenantUrl = BeldabexCore.getTenantUrl();

            if (tenantUrl.startsWith(HTTP) || tenantUrl.startsWith(HTTPS)) {
                tenantUrl = tenantUrl.substring((tenantUrl.lastIndexOf('/') + 1), tenantUrl.length());
            }
            Log.i(TAG, "doLogin: URL is Not Null : url >> " + BeldabexCore.getTenantUrl() + " , domain url >> " + tenantUrl);

            //STEP 2 : AUTHENTICATE
            authenticateViaSAML(tenantUrl,authLoginIdentifier,authLoginReferenceId, new Callback<AuthToken>() {
                @Override
                public void onSuccess(Result<AuthToken> response) {

                    if (response != null) {

                        BeldabexCore.setUserProfile(null);
                        CommonUtils.setFieldTicketValues(k_activity, null, null,"");
                        BeldabexCore.setFeaturesDetails(null);
                        Log.i(TAG, "onSuccess: Data Is Not Null..Login Successfully" + " , responseData >> " + String.valueOf(response.data));
                        BeldabexCore.setAuthToken(response.data);

                        SharedPreferences SharedPrefLoginCredentials = PreferenceManager.getDefaultSharedPreferences(k_activity);
                        SharedPreferences.Editor editorSP = SharedPrefLoginCredentials.edit();
                        editorSP.putString("refresh_token", BeldabexCore.getRefreshToken());
                        editorSP.putString("access_token", BeldabexCore.getAccessToken());
                        editorSP.putString("token_type", BeldabexCore.getTokenType());
                        editorSP.putBoolean("password_reset", false);
                        // The stored ADFS_Authentication_Code entry is removed in the same apply
                        // as the new tokens.
                        editorSP.remove("ADFS_Authentication_Code");
                        editorSP.apply();

                        Log.i(TAG, "onSuccess: stored login data");
                        // STEP 3: FETCH USER PROFILE
                        BeldabexCore.fetchUserProfile(k_activity);

                        // STEP 4 : FETCH PLANDETAILS AND FEATURE DETAILS
                        BeldabexCore.fetchFeatureDetails(k_activity);
                        BeldabexCore.fetchAttachmentProperties(k_activity);
                        BeldabexCore.fetchThemeDetails(k_activity);
                        BeldabexCore.fetchPlanDetails(k_activity);

                        TenantDbHelper tenantDbHelper = new TenantDbHelper(k_activity);
                        tenantDbHelper.updateTenantAuthenticate(BeldabexCore.getTenantUrl(), true);
                        tenantDbHelper.updateTenantActive(BeldabexCore.getTenantUrl(), true);
                        AccountSwitchHelper accountSwitchHelper = new AccountSwitchHelper(k_activity);
                        accountSwitchHelper.tenantUrlHandler(k_activity, BeldabexCore.getTenantUrl());

                        // Callback runs after the fetches and tenant updates have been started, as
                        // in the password login.
                        callback.onSuccess(new Result<>(true));
                    } else {
                        Log.i(TAG, "onSuccess: Data Is Null");
                        nullResponseException = new NullResponseException("received null response for user authentication request(using userName, password, apkKey and apkSecret)");
                        nullResponseException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL);
                        callback.onFailed(nullResponseException);
                    }
                }

                @Override
                public void onFailed(BeldabexException error) {

                    if(error.getErrorCode()==497)
                    {
                        k_activity.setResult(497);
                    }
                    else
                    {
                        Log.i(TAG, "onFailed:auth response msg: "+error.getMessage()+", errorCode: "+ error.getErrorCode());

                        // The default text for this flow names username and password.
                        String exceptionMsg="Unauthorized Access! Please check username and password and try again!";
                        BeldabexException beldabexException=null;

                        if (error.getErrorCode()==CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS)
                        {
                            Log.e(TAG,"onResponse: invalid login credentials");

                            if(!CommonUtils.checkIsEmpty(error.getMessage()))
                            {
                                String jsonMessage = error.getMessage();

                                if(error.getMessage().contains("loginAttemptsLeft"))
                                {
                                    Integer loginAttemptsLeft=null;

                                    try
                                    {
                                        loginAttemptsLeft = new JSONObject(jsonMessage).getInt("loginAttemptsLeft");
                                        exceptionMsg = "Wrong Username or Password !!!\n remaining login attempts: " + loginAttemptsLeft;
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    Log.i(TAG,"onFailed: exception contains login attempts left , : msg >> "+ exceptionMsg);
                                    beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
                                    ((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(loginAttemptsLeft!=null ? String.valueOf(loginAttemptsLeft) : null);
                                    beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
                                }
                                else if (error.getMessage().contains("response")){
                                    try {
                                        exceptionMsg = new JSONObject(jsonMessage).getString("response");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
                                    beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
                                    beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
                                    ((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
                                }
                                else
                                {
                                    try {
                                        exceptionMsg = new JSONObject(jsonMessage).getString(CommonUtils.getKeyFromJSONObjectString(jsonMessage));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
                                    beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
                                    beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
                                    ((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
                                }
                            }
                            else
                            {
                                beldabexException = new InvalidAuthCredentialsException("Unauthorized Access! Please check username and password and try again!");
                                beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
                                ((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
                            }

                        }
                        else if (error.getErrorCode()==CommonCodes.ERRORCODE_AUTH_MANDATORY_PASSWORD_RESET)
                        {
                            Log.e(TAG,"onResponse: mandatory password reset");

                            exceptionMsg = error.getMessage();

                            try {

                                Log.i(TAG, "onFailed: reset response received");
                                AuthToken authToken = new AuthToken();

                                // Each token comes from a newly parsed copy of the message. A
                                // missing key throws before setAuthToken, leaving the earlier
                                // token in place.
                                authToken.setAccessToken(new JSONObject(exceptionMsg).getString("access_token"));
                                authToken.setRefreshToken(new JSONObject(exceptionMsg).getString("refresh_token"));
                                authToken.setTokenType(new JSONObject(exceptionMsg).getString("token_type"));

                                BeldabexCore.setAuthToken(authToken);

                                SharedPreferences SharedPrefLoginCredentials = PreferenceManager.getDefaultSharedPreferences(k_activity);
                                SharedPreferences.Editor editorSP = SharedPrefLoginCredentials.edit();
                                editorSP.putString("refresh_token", BeldabexCore.getRefreshToken());
                                editorSP.putString("access_token", BeldabexCore.getAccessToken());
                                editorSP.putString("token_type", BeldabexCore.getTokenType());
                                editorSP.putBoolean("password_reset", false);
                                editorSP.apply();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Sent whether or not the tokens could be read.
                            beldabexException = new MandatoryPasswordResetException("Mandatory password reset is required");
                            beldabexException.setErrorCode(error.getErrorCode());
                        }
                        else if (error.getErrorCode() == CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED)
                        {
                            Log.i(TAG, "onFailed: account not verified..");
                            exceptionMsg = "Email not verified! Resend Email";
                            if(!CommonUtils.checkIsEmpty(error.getMessage())) {
                                Log.i(TAG, "onFailed: exception msg is not empty..");
                                if(error.getMessage().contains("verifyType")) {
                                    try {
                                        exceptionMsg = new JSONObject(error.getMessage()).getString("verifyType");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.i(TAG, "onFailed: exception contains response , : msg >> " + exceptionMsg);
                                    beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
                                }
                                else if (error.getMessage().contains("response")){
                                    try {
                                        exceptionMsg = new JSONObject(error.getMessage()).getString("response");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
                                    beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
                                }
                                else{
                                    Log.i(TAG, "onFailed: exception msg is not contains verifyType..");
                                    try {
                                        exceptionMsg = new JSONObject(error.getMessage()).getString(CommonUtils.getKeyFromJSONObjectString(error.getMessage()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
                                    beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
                                }
                            }
                            else {
                                Log.i(TAG, "onFailed: exception msg is empty..");
                                beldabexException = new InvalidAuthCredentialsException("Email not verified! Resend Email");
                            }
                            beldabexException.setErrorCode(error.getErrorCode());
                            ((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
                        }
                        else
                        {
                            // As in the password login, a non-empty message goes straight to the
                            // derived key, and the code table is used only for an empty message.
                            String jsonMessage = error.getMessage();

                            if (!CommonUtils.checkIsEmpty(jsonMessage))
                            {
                                try {
                                    exceptionMsg = new JSONObject(jsonMessage).getString(CommonUtils.getKeyFromJSONObjectString(jsonMessage));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                switch (error.getErrorCode()) {

                                    case CommonCodes.ERRORCODE_AUTH_INVALID_DATA:
                                        exceptionMsg = "Data entered is invalid!";
                                        break;
                                    case CommonCodes.ERRORCODE_AUTH_USER_NOT_REGISTERED:
                                        exceptionMsg = "Account not registered!";
                                        break;
                                    case CommonCodes.ERRORCODE_AUTH_ACCOUNT_SUSPENDED:
                                        exceptionMsg = "Sorry! Your account has been suspended. Please contact administrator";
                                        break;
                                    case 453:
                                        exceptionMsg = "License not accepted!";
                                        break;
                                    case 454:
                                        exceptionMsg = "Your administrator has not accepted our terms of use!";
                                        break;
                                    case CommonCodes.ERRORCODE_AUTH_USER_NOT_EXISTS:
                                        exceptionMsg = "User does not exist!";
                                        break;
                                    case CommonCodes.ERRORCODE_AUTH_MOBILE_AGENT:
                                        exceptionMsg = "You are a mobile agent only";
                                        break;
                                    case CommonCodes.ERRORCODE_AUTH_SERVICE_UNAPPROVED:
                                        exceptionMsg = "Service unapproved";
                                        break;
                                    case CommonCodes.ERRORCODE_AUTH_ACCOUNT_BLOCKED:
                                        exceptionMsg = "Sorry! Your account is blocked. Please reset your password";
                                        break;
                                    default:
                                        exceptionMsg = "Unauthorized Access! Please check username and password and try again!";
                                        break;
                                }
                            }
                            beldabexException = new ServiceRequestFailedException(exceptionMsg);
                            beldabexException.setErrorCode(error.getErrorCode());
                        }
                        callback.onFailed(beldabexException);
                    }
                }
            });
        }
    }

	/**
	 * GET for the list of login configurations of a domain. Retrofit converts the body into a List
	 * of LoginConfigDetails.
	 */
	private interface LoginConfigEndpoints
	{
		@GET("Oauth/rest/client/v1/config")
		Call<List<LoginConfigDetails>> fetchLoginConfigList(@Query("domain") String tenantUrl);
	}

	/**
	 * fetch login config details list
	 * on successful request we will get a list of loginConfigDetails
	 * @param k_activity : the which will be used by this API method
	 * @param callback : call back is called after successful request of login config details
	 * @throws BeldabexException
	 */
	public void fetchLoginConfigList (final Activity k_activity,
									 final Callback<List<LoginConfigDetails>> callback)
			throws BeldabexException {

		// Both failures throw. A request is made only with a callback and a non-empty tenant URL.
		if (callback == null) {
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		} else if (CommonUtils.checkIsEmpty(BeldabexCore.getTenantUrl())) {
			nullDataFoundException = new NullDataFoundException("tenantUrl is not set, make sure to call #BeldabexCore.init() to initialize tenantUrl");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_TENANT_URL_NULL);
			throw nullDataFoundException;
		} else {
			String tenantUrl = BeldabexCore.getTenantUrl();
			String domainName = null;

			Log.i(TAG, "fetchLoginConfigDetailsList: tenant url is not empty..");

			if (tenantUrl.startsWith(HTTP) || tenantUrl.startsWith(HTTPS)) {
				domainName = tenantUrl.substring((tenantUrl.lastIndexOf('/') + 1), tenantUrl.length());
			} else {
				domainName = tenantUrl;
			}

			Call<List<LoginConfigDetails>> call;
			call = createEndpoint(LoginConfigEndpoints.class).fetchLoginConfigList(domainName);
			// Uses the executeWebservice overload that also takes the activity.
			executeWebservice(k_activity,call, callback);
		}
	}

	private interface getProfileImagepoints
	{
		@GET Call<Bitmap> downloadFileWithDynamicUrlSync(@Url String fileUrl);
	}

	/**
	 * fetch tentat logo image , tenant image url is
	 * present in the login config details
	 * @param k_activity : the activity from which this API method will be called
	 * @param tenantLogoUrl : tenant logo url
	 * @param callback : call back is called , after successful fetch of tenant logo
	 * @throws BeldabexException
	 */
	public void fetchTenantLogo (final Activity k_activity,
								 final String tenantLogoUrl,
								 final Callback<Bitmap> callback)
			throws BeldabexException {

		Log.i(TAG,"fetchTenantLogo: fetching tenant logo...  tenantLogoUrl: "+tenantLogoUrl);
		// A null callback throws. An empty logo URL goes to onFailed with
		// ERRORCODE_AUTH_TENANT_LOGO_URL_NULL, and no request is made.
		if (callback == null) {
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		}
		else if (CommonUtils.checkIsEmpty(tenantLogoUrl)) {
			nullDataFoundException = new NullDataFoundException("tenant image url is empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_TENANT_LOGO_URL_NULL);
			callback.onFailed(nullDataFoundException);
		} else {
			// The tenant URL is passed to createEndPointWithHeader along with the interface. Under
			// Retrofit's @Url rules, an absolute tenantLogoUrl replaces the base URL entirely.
			final Call<Bitmap> bitmapCall = createEndPointWithHeader(BeldabexCore.getTenantUrl(), getProfileImagepoints.class).downloadFileWithDynamicUrlSync(tenantLogoUrl);
			executeWebservice(k_activity,bitmapCall, callback);
		}
	}

	/**
	 *
	 * @param passwordChangeDetails - contains tempId, keyValue, newPassword
	 * @param callback
	 * @throws BeldabexException
	 */
	public void forgetPassword(
            PasswordChangeDetails passwordChangeDetails, final Callback<PasswordChangeResponse> callback)
			throws BeldabexException {
		// passwordChangeDetails is dereferenced in this log call before any check, so it must not
		// be null.
		Log.i(TAG,
                "resetPassword: resetting password...  tempId: "+ passwordChangeDetails.getTempId());
		if (callback == null) {
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		}
		else if (CommonUtils.checkIsEmpty(passwordChangeDetails.getTempId())) {
			// The checks run in order: temp id, key (reported as the reset OTP), new password,
			// then the policy check. The first failure goes to onFailed and no request is made.
			nullDataFoundException = new NullDataFoundException("reset password tempId is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_RESET_TEMP_ID_EMPTY);
			callback.onFailed(nullDataFoundException);
		} else if (CommonUtils.checkIsEmpty(passwordChangeDetails.getKey())) {
			nullDataFoundException = new NullDataFoundException("reset password otp is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_RESET_OTP_EMPTY);
			callback.onFailed(nullDataFoundException);
		} else if (CommonUtils.checkIsEmpty(passwordChangeDetails.getNewPassword())) {
			nullDataFoundException = new NullDataFoundException("New Password is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_RESET_NEW_PASSWORD_EMPTY);
			callback.onFailed(nullDataFoundException);
		}
		else if(!CommonUtils.isPasswordValid(passwordChangeDetails.getNewPassword(), BeldabexCore.getThemeDetails().getPasswordRegex()))
		{
			// The policy regex comes from BeldabexCore.getThemeDetails(), which the login success
			// paths request through fetchThemeDetails.
			invalidDataException = new InvalidDataException(
					"New Password does not comply with the password policy ");
			invalidDataException.setErrorCode(CommonCodes.ERRORCODE_AUTH_RESET_NEW_PASSWORD_INVALID);
			callback.onFailed(invalidDataException);

		}else {

			// The whole PasswordChangeDetails object is serialized as the body.
			Gson gson = new GsonBuilder().create();
			String requestJson = gson.toJson(passwordChangeDetails);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);

			// Built with createEndPointWithHeader and the interface alone, while fetchTenantLogo
			// also passes the tenant URL.
			final Call<PasswordChangeResponse> passwordChangeResponseCall = createEndPointWithHeader(PasswordUpdateEndpoints.class).PasswordUpdate(requestBody);

			executeWebservice(passwordChangeResponseCall, callback);
		}
	}

	/**
	 * POST of a JSON body to the forgot-password reset path. The response is converted to
	 * PasswordChangeResponse.
	 */
	private interface PasswordUpdateEndpoints {
		@POST("servicedesk/api/v1/forgotPassword/reset")
		Call<PasswordChangeResponse> PasswordUpdate(
				@Body RequestBody passwordUpdate);
	}

	/**
	 * GET with no parameters or body. Any credentials for the refresh must come from the endpoint
	 * factory, since the method itself carries none.
	 */
	private interface RefreshEndpoints {
		@Headers({
				"Content-Type:application/json",
				"Accept:application/json"
		})
		@GET("Oauth/rest/client/refresh")
		Call<AuthToken> refresh();
	}


	/**
	 * Requests a new AuthToken and passes it to callback. There is no null-callback check, and the
	 * returned token is not stored in BeldabexCore or the preferences here.
	 */
	public void refreshToken(final Callback<AuthToken> callback)
			throws BeldabexException {

		final Call<AuthToken> authTokenCall = createEndPointWithRefreshHeader(RefreshEndpoints.class).refresh();

		executeWebservice(authTokenCall, callback);
	}

	/**
	 * POST of the user details JSON to the registration path. The result is converted to
	 * ResponseMessage.
	 */
	private interface RegisterEndpoints {
		@POST(
				"servicedesk/api/v1/registration/userdetails")
		Call<ResponseMessage> register(
				@Body RequestBody registerDetails);
	}


	/**
	 *
	 * @param registerProperties including first Name, last Name, phone number, emailId and userId
	 * @param callback success callback will be called after successful registeration
	 * @throws BeldabexException
	 */
	public void register(RegisterProperties registerProperties,
									final Callback<ResponseMessage> callback)
			throws BeldabexException {

		Log.i(TAG, "register: registering user...");
		// Checks stop at the first failure: callback (thrown), the properties object, app key, app
		// secret, then first name, user id and phone. Last name and email are not checked.
		if (callback == null) {
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		}
		else if(registerProperties == null)
		{
			nullDataFoundException = new NullDataFoundException("register properties object is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_USER_PROPERTIES_NULL);
			callback.onFailed(nullDataFoundException);
		}
		else if (CommonUtils.checkIsEmpty(BeldabexCore.getAppKey())) {
			nullDataFoundException = new NullDataFoundException("Missing beldabex property value 'appKey', make sure to add a string resource(APP_KEY) in strings.xml");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_APP_KEY_EMPTY);
			callback.onFailed(nullDataFoundException);
		} else if (CommonUtils.checkIsEmpty(BeldabexCore.getAppSecret())) {
			nullDataFoundException = new NullDataFoundException("Missing beldabex property value 'appSecret', make sure to add a string resource(APP_SECRET) in strings.xml");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_APP_SECRET_EMPTY);
			callback.onFailed(nullDataFoundException);
		} else if (CommonUtils.checkIsEmpty(registerProperties.getFirstName())) {
			nullDataFoundException = new NullDataFoundException("firstName is null/empty in the passed register properties object");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_REGISTER_FIRSTNAME_NULL);
			callback.onFailed(nullDataFoundException);
		} else if (CommonUtils.checkIsEmpty(registerProperties.getUserId())) {
			nullDataFoundException = new NullDataFoundException("userId is null/empty in the passed register properties object");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_REGISTER_USER_ID_NULL);
			callback.onFailed(nullDataFoundException);
		} else if (CommonUtils.checkIsEmpty(registerProperties.getPhone())) {
			nullDataFoundException = new NullDataFoundException("phone number is null/empty in the passed register properties object");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_REGISTER_PHONE_NULL);
			callback.onFailed(nullDataFoundException);
		} else {


			// Body fields are firstName, lastName, email, userName (taken from getUserId) and
			// phone, with password fixed to an empty string.
			Map<String, Object> userProfileHashMap=new HashMap<>();

			userProfileHashMap.put("firstName",registerProperties.getFirstName());
			userProfileHashMap.put("lastName",registerProperties.getLastName());
			userProfileHashMap.put("email",registerProperties.getEmail());
			userProfileHashMap.put("userName",registerProperties.getUserId());
			userProfileHashMap.put("phone",registerProperties.getPhone());
			userProfileHashMap.put("password","");

			// This map only carries the app key and secret to the casts below and is never
			// serialized. Those values reach the server through createEndPointforRegn, not through
			// the body.
			Map<String, Object> data = new HashMap<>();
			data.put("appKey", BeldabexCore.getAppKey());
			data.put("appSecret", BeldabexCore.getAppSecret());

			Gson gson = new GsonBuilder().create();
			String requestJson = gson.toJson(userProfileHashMap);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);

			final Call<ResponseMessage> call = createEndPointforRegn(RegisterEndpoints.class, (String) data.get("appKey"), (String) data.get("appSecret")).register(requestBody);
			executeWebservice(call, callback);
		}
	}


	/**
	 * request for otp
	 * @param k_activity any activity which will be used by this API at runtime
	 * @param otpRequestDetails OTPRequestDetails object contains appId and {@link #LOGIN_OTP_EMAIL} , {@link #LOGIN_OTP_SMS}
	 * @param callback after successful request the server will send otpResponseDetails object containing otpId
	 * @throws BeldabexException
	 */
	public void requestAuthOTPDetails (final Activity k_activity,
										OTPRequestDetails otpRequestDetails,
										final Callback<OTPResponseDetails> callback)
            throws BeldabexException{

		// All three precondition failures throw, including a null otpRequestDetails. No onFailed
		// call is made before the request.
		if (callback == null) {
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		} else if (CommonUtils.checkIsEmpty(BeldabexCore.getTenantUrl())) {

			nullDataFoundException = new NullDataFoundException("tenantUrl is not set, make sure to call #BeldabexCore.init() to initialize tenantUrl");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_TENANT_URL_NULL);
			throw nullDataFoundException;

		} else if(otpRequestDetails == null) {
			nullDataFoundException = new NullDataFoundException("Login via OTP credential details is empty..");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_OTP_LOGIN_CREDENTIAL_NULL);
			throw nullDataFoundException;
		} else {

			String tenantUrl = BeldabexCore.getTenantUrl();
			String domainName = null;

			if (tenantUrl.startsWith(HTTP) || tenantUrl.startsWith(HTTPS)) {
				domainName = tenantUrl.substring((tenantUrl.lastIndexOf('/') + 1), tenantUrl.length());
			} else {
				domainName = tenantUrl;
			}

			final Gson gson = new Gson();
			final String requestJson = gson.toJson(otpRequestDetails);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
			final Call<OTPResponseDetails> otpResponseCall = createEndpoint(AuthOTPRequestEndpoint.class).requestAuthOTPDetails(domainName,requestBody);

			executeWebservice(otpResponseCall, new Callback<OTPResponseDetails>() {
				@Override
				public void onSuccess(Result<OTPResponseDetails> response) {
					// Unlike the login methods, a Result whose data is null is also rejected, with
					// ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL.
					if (response != null && response.data != null) {
						Log.i(TAG,"onSuccess: request OTP response is not null");
						callback.onSuccess(response);
					} else {
						Log.i(TAG,"onSuccess: request OTP response is null");
						nullResponseException = new NullResponseException("received null response on request otp credentials");
						nullResponseException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL);
						callback.onFailed(nullResponseException);
					}
				}
				@Override
				public void onFailed(BeldabexException error) {

					// Here 497 sets the activity result and also finishes the activity. The
					// callback is not called.
					if(error.getErrorCode()==497)
					{
						k_activity.setResult(error.getErrorCode());
						k_activity.finish();
					}
					else
					{
						Log.e(TAG,"onFailed: otpResponseDetails fetch failed : errorMsg >> " + error.getMessage() + " , errorCode >> " + error.getErrorCode());
						String exceptionMsg = "Unauthorized Access! Please check login credentials and try again!";
						BeldabexException beldabexException = null;

						// Branching starts on whether the message is empty. A non-empty message is
						// parsed as JSON according to the error code; an empty one selects a fixed
						// text by code.
						if (!CommonUtils.checkIsEmpty(error.getMessage())) {

							if (error.getErrorCode() == CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS) {

								String jsonMessage = error.getMessage();

								// For wrong-credential errors, 'response' is tested before
								// 'loginAttemptsLeft' here, the reverse of the login methods. A
								// message with both keys therefore uses the 'response' text and
								// leaves login attempts left null.
								if (error.getMessage().contains("response")){
									Log.i(TAG, "onFailed: requestOTP exception message is not empty and contains 'response' key: errorCode >> 400");
									try {
										exceptionMsg = new JSONObject(jsonMessage).getString("response");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
								}
								else if(error.getMessage().contains("loginAttemptsLeft"))
								{
									Integer loginAttemptsLeft=null;

									try
									{
										loginAttemptsLeft = new JSONObject(jsonMessage).getInt("loginAttemptsLeft");
										// Example: {"loginAttemptsLeft":1} gives "Incorrect OTP!\n
										// you have 1 login attempts left." and stores "1" as login
										// attempts left.
										exceptionMsg = "Incorrect OTP!\n you have " + loginAttemptsLeft + " login attempts left.";
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains login attempts left , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(loginAttemptsLeft!=null ? String.valueOf(loginAttemptsLeft) : null);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
								}
								else
								{
									Log.i(TAG, "onFailed: requestOTP exception message is not empty and not contains 'response' key: errorCode >> 400");

									try {
										exceptionMsg = new JSONObject(jsonMessage).getString(CommonUtils.getKeyFromJSONObjectString(jsonMessage));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
								}

							} else if (error.getErrorCode() == CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED) {
								Log.i(TAG, "onFailed: account not verified..");
								exceptionMsg = "Email not verified! Resend Email";
								// The message is already known to be non-empty in this branch, so
								// the key tests run directly.
								if(error.getMessage().contains("verifyType")) {
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString("verifyType");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG, "onFailed: exception contains response , : msg >> " + exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
								else if (error.getMessage().contains("response")){
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString("response");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
								else{
									Log.i(TAG, "onFailed: exception msg is not contains verifyType..");
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString(CommonUtils.getKeyFromJSONObjectString(error.getMessage()));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
								beldabexException.setErrorCode(error.getErrorCode());
								((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);

							}else {

								// Any other code with a message uses the 'response' text or the
								// derived key's value, wrapped in InvalidAuthCredentialsException
								// with the server's code.
								String jsonMessage = error.getMessage();

								if (error.getMessage().contains("response")){
									Log.i(TAG, "onFailed: requestOTP exception message is not empty and contains 'response' key: errorCode >> "+error.getErrorCode());
									try {
										exceptionMsg = new JSONObject(jsonMessage).getString("response");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								} else {
									Log.i(TAG, "onFailed: requestOTP exception message is not empty and not contains 'response' key: errorCode >> "+error.getErrorCode());

									try
									{exceptionMsg = new JSONObject(jsonMessage).getString(CommonUtils.getKeyFromJSONObjectString(jsonMessage));}
									catch (JSONException e)
									{e.printStackTrace();}
									Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}

								beldabexException.setErrorCode(error.getErrorCode());
								((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
							}

							// Single exit for the non-empty-message case; each branch above has
							// assigned beldabexException.
							callback.onFailed(beldabexException);
						} else {

							Log.i(TAG, "onFailed: requestOTP exception message is empty..");

							// For an empty message this table also covers the not-approved,
							// deleted and OTP-disabled codes, which the login tables do not.
							// Unknown codes get 'Something went wrong , try again..'.
							switch (error.getErrorCode()) {

								case CommonCodes.ERRORCODE_AUTH_INVALID_DATA:
									exceptionMsg = "Data entered is invalid!";
									break;
								case CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_APPROVED:
									exceptionMsg = "Your account is pending for approval.you will be able to sign-in once your account is approved.Please try again after some time";
									break;
								case CommonCodes.ERRORCODE_AUTH_USER_NOT_REGISTERED:
									exceptionMsg = "Account not registered!";
									break;
								case CommonCodes.ERRORCODE_AUTH_ACCOUNT_DELETED:
									exceptionMsg = "Sorry! Your account has been deleted. Please contact administrator";
									break;
								case 453:
									exceptionMsg = "License not accepted!";
									break;
								case 454:
									exceptionMsg = "Your administrator has not accepted our terms of use!";
									break;
								case CommonCodes.ERRORCODE_AUTH_USER_NOT_EXISTS:
									exceptionMsg = "User does not exist!";
									break;
								case CommonCodes.ERRORCODE_AUTH_OTP_DISABLED:
									exceptionMsg = "Login via OTP is disabled in plan details , please contact administrator";
									break;
								case CommonCodes.ERRORCODE_AUTH_ACCOUNT_BLOCKED:
									exceptionMsg = "Sorry! Your account is blocked. Please reset your password";
									break;
								default:
									exceptionMsg = "Something went wrong , try again..";
									break;
							}

							// Failures chosen by the code table use ServiceRequestFailedException
							// rather than InvalidAuthCredentialsException.
							beldabexException = new ServiceRequestFailedException(exceptionMsg);
							beldabexException.setErrorCode(error.getErrorCode());

							callback.onFailed(beldabexException);
						}
					}
				}
			});
		}
	}

	/**
	 * POST of the OTP request JSON with the domain as a query parameter. The response is converted
	 * to OTPResponseDetails.
	 */
	private interface AuthOTPRequestEndpoint {
		@POST("Oauth/rest/client/v1/otp")
		Call<OTPResponseDetails> requestAuthOTPDetails(@Query("domain") String domainUrl, @Body RequestBody requestOTP);
	}


	/**
	 * GET that resends the OTP identified by otpId for the domain, with no body.
	 */
	private interface AuthOTPResendEndpoint {
		@GET("Oauth/rest/client/v1/otp/resend")
		Call<OTPResponseDetails> resendAuthOTPDetails(@Query("domain") String domainUrl,@Query("otpId") String otpId);
	}

	/**
	 * resend otp
	 * @param k_activity any activity which will be used by this API at runtime
	 * @param otpId on request auth otp response details successful request we will get a otpId , pass that as the parameter here
	 * @param tenantUrl not used, the tenant url set in BeldabexCore is used
	 * @param callback after successful request , on success response callback is called the server will send otpResponseDetails object containing otpId
	 * @throws BeldabexException
	 */
	public void resendAuthOTPDetails (final Activity k_activity,
							   String otpId,
							   String tenantUrl,
							   final Callback<OTPResponseDetails> callback)
			throws BeldabexException{

		// Every failure before the request throws, including an empty otpId, so nothing reaches
		// onFailed until the server answers.
		if (callback == null) {
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		} else if (CommonUtils.checkIsEmpty(BeldabexCore.getTenantUrl())) {

			nullDataFoundException = new NullDataFoundException("tenantUrl is not set, make sure to call #BeldabexCore.init() to initialize tenantUrl");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_TENANT_URL_NULL);
			throw nullDataFoundException;

		} else if(CommonUtils.checkIsEmpty(otpId)) {
			nullDataFoundException = new NullDataFoundException("otpId is empty/null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_OTP_ID_EMPTY);
			throw nullDataFoundException;
		} else {

			String tenantUrlString = BeldabexCore.getTenantUrl();
			String domainName = null;

			// The domain is derived from BeldabexCore's tenant URL in the same way as in
			// requestAuthOTPDetails.
			if (tenantUrlString.startsWith(HTTP) || tenantUrlString.startsWith(HTTPS)) {
				domainName = tenantUrlString.substring((tenantUrlString.lastIndexOf('/') + 1), tenantUrlString.length());
			} else {
				domainName = tenantUrlString;
			}

			Log.i(TAG,"resendAuthOTPDetails: tenantUlr >> "+BeldabexCore.getTenantUrl()+" , domainName >> "+domainName+" , otpId >> "+otpId);

			final Call<OTPResponseDetails> otpResponseCall = createEndpoint(AuthOTPResendEndpoint.class).resendAuthOTPDetails(domainName, otpId);

			executeWebservice(otpResponseCall, new Callback<OTPResponseDetails>() {
				@Override
				public void onSuccess(Result<OTPResponseDetails> response) {

					Log.i(TAG,"onSuccess: otpResponseDetails called..");

					// A null Result or null data is rejected, as in requestAuthOTPDetails.
					if (response != null && response.data != null) {
						Log.i(TAG,"onSuccess: resend OTP response is not null");
						callback.onSuccess(response);
					} else {
						Log.i(TAG,"onSuccess: resend OTP response is null");
						nullResponseException = new NullResponseException("received null response on request otp credentials");
						nullResponseException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL);
						callback.onFailed(nullResponseException);
					}
				}
				@Override
				public void onFailed(BeldabexException error) {

					// 497 sets the activity result and finishes the activity without calling the
					// callback.
					if(error.getErrorCode()==497)
					{
						k_activity.setResult(error.getErrorCode());
						k_activity.finish();
					}
					else
					{
						Log.e(TAG,"onFailed: otpResponseDetails fetch failed : errorMsg >> " + error.getMessage() + " , errorCode >> " + error.getErrorCode());
						String exceptionMsg = "Unauthorized Access! Please check login credentials and try again!";
						BeldabexException beldabexException = null;

						// Error mapping matches requestAuthOTPDetails case for case, including
						// testing 'response' before 'loginAttemptsLeft'.
						if (!CommonUtils.checkIsEmpty(error.getMessage())) {

							if (error.getErrorCode() == CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS) {

								String jsonMessage = error.getMessage();

								if (error.getMessage().contains("response")){
									Log.i(TAG, "onFailed: requestOTP exception message is not empty and contains 'response' key: errorCode >> 400");
									try {
										exceptionMsg = new JSONObject(jsonMessage).getString("response");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
								}
								else if(error.getMessage().contains("loginAttemptsLeft"))
								{
									Integer loginAttemptsLeft=null;

									try
									{
										loginAttemptsLeft = new JSONObject(jsonMessage).getInt("loginAttemptsLeft");
										exceptionMsg = "Incorrect OTP!\n you have " + loginAttemptsLeft + " login attempts left.";
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains login attempts left , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(loginAttemptsLeft!=null ? String.valueOf(loginAttemptsLeft) : null);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
								}
								else
								{
									Log.i(TAG, "onFailed: requestOTP exception message is not empty and not contains 'response' key: errorCode >> 400");

									try {
										exceptionMsg = new JSONObject(jsonMessage).getString(CommonUtils.getKeyFromJSONObjectString(jsonMessage));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
									beldabexException.setErrorCode(CommonCodes.ERRORCODE_AUTH_WRONG_LOGIN_CREDENTIALS);
									((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
								}

							} else if (error.getErrorCode() == CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_VERIFIED) {
								Log.i(TAG, "onFailed: account not verified..");
								exceptionMsg = "Email not verified! Resend Email";
								if(error.getMessage().contains("verifyType")) {
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString("verifyType");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG, "onFailed: exception contains response , : msg >> " + exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
								else if (error.getMessage().contains("response")){
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString("response");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
								else{
									Log.i(TAG, "onFailed: exception msg is not contains verifyType..");
									try {
										exceptionMsg = new JSONObject(error.getMessage()).getString(CommonUtils.getKeyFromJSONObjectString(error.getMessage()));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}
								beldabexException.setErrorCode(error.getErrorCode());
								((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);

							}else {

								String jsonMessage = error.getMessage();

								if (error.getMessage().contains("response")){
									Log.i(TAG, "onFailed: requestOTP exception message is not empty and contains 'response' key: errorCode >> "+error.getErrorCode());
									try {
										exceptionMsg = new JSONObject(jsonMessage).getString("response");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Log.i(TAG,"onFailed: exception contains response , : msg >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								} else {
									Log.i(TAG, "onFailed: requestOTP exception message is not empty and not contains 'response' key: errorCode >> "+error.getErrorCode());

									try
									{exceptionMsg = new JSONObject(jsonMessage).getString(CommonUtils.getKeyFromJSONObjectString(jsonMessage));}
									catch (JSONException e)
									{e.printStackTrace();}
									Log.i(TAG,"onFailed: its not contains any key and values : response >> "+ exceptionMsg);
									beldabexException = new InvalidAuthCredentialsException(exceptionMsg);
								}

								beldabexException.setErrorCode(error.getErrorCode());
								((InvalidAuthCredentialsException)beldabexException).setLoginAttemptsLeft(null);
							}

							callback.onFailed(beldabexException);
						} else {

							Log.i(TAG, "onFailed: requestOTP exception message is empty..");

							// Same fixed-text table as the OTP request, used only when the message
							// is empty.
							switch (error.getErrorCode()) {

								case CommonCodes.ERRORCODE_AUTH_INVALID_DATA:
									exceptionMsg = "Data entered is invalid!";
									break;
								case CommonCodes.ERRORCODE_AUTH_ACCOUNT_NOT_APPROVED:
									exceptionMsg = "Your account is pending for approval.you will be able to sign-in once your account is approved.Please try again after some time";
									break;
								case CommonCodes.ERRORCODE_AUTH_USER_NOT_REGISTERED:
									exceptionMsg = "Account not registered!";
									break;
								case CommonCodes.ERRORCODE_AUTH_ACCOUNT_DELETED:
									exceptionMsg = "Sorry! Your account has been deleted. Please contact administrator";
									break;
								case 453:
									exceptionMsg = "License not accepted!";
									break;
								case 454:
									exceptionMsg = "Your administrator has not accepted our terms of use!";
									break;
								case CommonCodes.ERRORCODE_AUTH_USER_NOT_EXISTS:
									exceptionMsg = "User does not exist!";
									break;
								case CommonCodes.ERRORCODE_AUTH_OTP_DISABLED:
									exceptionMsg = "Login via OTP is disabled in plan details , please contact administrator";
									break;
								case CommonCodes.ERRORCODE_AUTH_ACCOUNT_BLOCKED:
									exceptionMsg = "Sorry! Your account is blocked. Please reset your password";
									break;
								default:
									exceptionMsg = "Something went wrong , try again..";
									break;
							}

							beldabexException = new ServiceRequestFailedException(exceptionMsg);
							beldabexException.setErrorCode(error.getErrorCode());

							callback.onFailed(beldabexException);
						}
					}
				}
			});
		}
	}

	/**
	 * verifies the otp sent to the mobile number for a registration
	 * @param k_activity any activity
	 * @param otpRefId otp referenceId , which will be got during user registration
	 * @param otpValue otp value , which will be got to the registered mobile number
	 * @param callback called after the verification request completes
	 * @throws BeldabexException
	 */
	public void verifyMobileOTPCredentials(final Activity k_activity,
										   String otpRefId,
										   String otpValue,
									final Callback<Void> callback)
			throws BeldabexException {

		Log.i(TAG,"verifyMobileOTPCredentials: otpRefId >> "+otpRefId);

		// Only a null callback throws. An empty reference id or OTP value goes to onFailed,
		// reusing the OTP id and OTP error codes.
		if(callback == null)
		{
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		}
		else if(CommonUtils.checkIsEmpty(otpRefId)) {

			nullDataFoundException = new NullDataFoundException("OTP referenceId is empty/null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_OTP_ID_EMPTY);
			callback.onFailed(nullDataFoundException);

		} else if(CommonUtils.checkIsEmpty(otpValue)) {

			nullDataFoundException = new NullDataFoundException("OTP value is empty/null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_OTP_EMPTY);
			callback.onFailed(nullDataFoundException);

		} else {
			// The reference id becomes the last path segment, and type and otp are added as query
			// parameters. Example: reference id 'r1' and OTP '123456' request
			// servicedesk/api/v1/registration/verify/r1?type=MOBILE&otp=123456.
			String url = "servicedesk/api/v1/registration/verify/"+otpRefId;
			final Call<Void> call = createEndpoint(VerifyMobileOTPEndpoint.class).verifyMobileOTPCredentials(url,"MOBILE",otpValue);
			// With Call<Void>, only success or failure reaches the callback; there is no body.
			executeWebservice(k_activity,call, callback);
		}
	}

	private interface VerifyMobileOTPEndpoint {
		@GET
		Call<Void> verifyMobileOTPCredentials(@Url String url, @Query("type")String type, @Query("otp")String otp);
	}

	/**
	 * Asks the server to resend account verification to an email address or a mobile number. The
	 * type must be exactly 'email' or 'mobile' (case-sensitive) and becomes the name of the query
	 * parameter.
	 */
	public void verifyUserAccount(final Activity k_activity,
								  final String applicationUserInboxType,
							   final String applicationUserInboxValue,
							   final Callback<ResendOTPResponse> callback)
			throws BeldabexException {

		Log.i(TAG,"verifyUserAccount: resending id: "+ applicationUserInboxValue);

		if (callback == null) {
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		}
		else if(CommonUtils.checkIsEmpty(applicationUserInboxType))
		{
			nullDataFoundException = new NullDataFoundException("resend key type is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_RESEND_TYPE_EMPTY);
			callback.onFailed(nullDataFoundException);
		}
		else if(! (applicationUserInboxType.equals("email") || applicationUserInboxType.equals("mobile") ))
		{
			// Any other type, such as 'Email' or 'sms', is rejected with
			// ERRORCODE_AUTH_INVALID_DATA, wrapped in a NullDataFoundException.
			nullDataFoundException = new NullDataFoundException("Invalid resend key type");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_INVALID_DATA);
			callback.onFailed(nullDataFoundException);
		}
		else if(CommonUtils.checkIsEmpty(applicationUserInboxValue) && applicationUserInboxType.equals("mobile"))
		{
			// At this point the type is one of the two allowed values, so exactly one of these two
			// checks can match an empty value.
			nullDataFoundException = new NullDataFoundException("resend mobile number is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_RESEND_MOBILE_EMPTY);
			callback.onFailed(nullDataFoundException);
		}
		else if(CommonUtils.checkIsEmpty(applicationUserInboxValue) && applicationUserInboxType.equals("email"))
		{
			nullDataFoundException = new NullDataFoundException("resend email id is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_RESEND_EMAIL_EMPTY);
			callback.onFailed(nullDataFoundException);
		}
		else {
			Log.i(TAG,"resendEmail: email: "+applicationUserInboxValue +" , type >> "+applicationUserInboxType);
			// the value is encoded so that characters like '+' or '&' reach the server unchanged
			String url = "servicedesk/api/v1/registration/resent?"+applicationUserInboxType+"="+Uri.encode(applicationUserInboxValue);
			// For type 'mobile' and value '+1 555', the path becomes
			// servicedesk/api/v1/registration/resent?mobile=%2B1%20555 and is passed whole through
			// @Url.
			final Call<ResendOTPResponse> resendCall = createEndpoint(VerifyUserAccountEntpoint.class).verifyUserAccount(url);
			executeWebservice(k_activity,resendCall, callback);
		}
	}

	/**
	 * request for password reset
	 * @param requestOtpData contains request key type and value ,
	 *                       basically email address or mobile number
	 * @param tenant_url value sent as the 'type' query parameter of the request
	 * @param callback after successful request of password api will return
	 *                 password response object which has temp_id
	 *                 which has to be used in update password api
	 * @throws BeldabexException
	 */
	public void requestPasswordReset (Object requestOtpData,
									 String tenant_url,
									  final Callback<PasswordResponse> callback)
			throws BeldabexException {

		Log.i(TAG, "forgotPassword: requesting otp... type >> "+tenant_url);
		// Only the callback is checked. requestOtpData is serialized whatever it holds, and Gson
		// writes a null object as the JSON text null.
		if (callback == null) {
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		} else {

			Gson gson = new GsonBuilder().create();
			String requestJson = gson.toJson(requestOtpData);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);

			// The PasswordResponse from this call carries the temp id. forgetPassword rejects a
			// missing temp id with ERRORCODE_AUTH_RESET_TEMP_ID_EMPTY, so that value must be
			// copied into its PasswordChangeDetails.
			final Call<PasswordResponse> call = createEndPointWithHeader(PasswordRequestEndpoints.class).PasswordRequest(requestBody,tenant_url);
			executeWebservice(call, callback);
		}
	}

	/**
	 * POST of the request data as JSON to the forgot-password request path.
	 */
	private interface PasswordRequestEndpoints {
		@POST("servicedesk/api/v1/forgotPassword/request")
		Call<PasswordResponse> PasswordRequest(
				@Body RequestBody requestOtpData, @Query("type") String tenant_url);
	}

	/**
	 * POST of the sign-out JSON to the logoff path. The reply is converted to ResponseMessage.
	 */
	private interface LogoutEndpoints
	{
		@POST("Oauth/rest/client/logoff")
		Call<ResponseMessage> logoff(@Body RequestBody requestBody);
	}

	/**
	 *
	 * @param k_activity activity which will be used by this API at runtime
	 * @param userSignOutDetails sign out details sent to the server
	 * @param callback after successful sign out callback is called
	 * @throws BeldabexException
	 */
	public void signOutUser(final Activity k_activity ,UserSignOutDetails userSignOutDetails, final Callback<ResponseMessage> callback)
			throws BeldabexException {

		Log.i(TAG,"signOutUser: logging out user...");

		// Only the callback is checked. The sign-out details are serialized as given and logged in
		// full.
		if (callback == null) {
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		}
		else {
			Gson gson = new Gson();
			String signOutJson = gson.toJson(userSignOutDetails);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), signOutJson);
			Log.i(TAG,"signOutUser: signOut details >> "+signOutJson);

			// Uses createEndPointWithAuthTokenHeader, the same factory as updatePassword, while
			// the login and OTP calls use createEndpoint.
			final Call<ResponseMessage> call = createEndPointWithAuthTokenHeader(LogoutEndpoints.class).logoff(requestBody);
			executeWebservice(k_activity,call, callback);
		}
	}

	/**
	 * POST of the password change JSON to the profile password path.
	 */
	private interface PasswordProfileEndpoints {
		@POST("servicedesk/api/v1/profile/password")
		Call<ResponseMessage> updateProfilePassword(
				@Body RequestBody passwordChange);
	}

	/**
	 * Changes the password through the profile endpoint. It checks that the old and new passwords
	 * are non-empty and that the new one matches the theme's password regex, then posts the whole
	 * PasswordUpdate as JSON. passwordUpdateData is dereferenced without a null check, so it must
	 * not be null.
	 */
	public void updatePassword(PasswordUpdate passwordUpdateData, final Callback<ResponseMessage> callback)
			throws BeldabexException {
		Log.i(TAG,"updatePassword: updating password...");
		if (callback == null) {
			nullDataFoundException = new NullDataFoundException("callback listener is null");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
			throw nullDataFoundException;
		}
		else if (CommonUtils.checkIsEmpty(passwordUpdateData.getOldPassword())) {
			// Checks stop at the first failure: old password, new password, then policy. Each one
			// goes to onFailed, and no request is made.
			nullDataFoundException = new NullDataFoundException("current password is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_UPDATE_CURRENT_PASSWORD_EMPTY);
			callback.onFailed(nullDataFoundException);
		} else if (CommonUtils.checkIsEmpty(passwordUpdateData.getNewPassword())) {
			nullDataFoundException = new NullDataFoundException("new password is null/empty");
			nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_AUTH_UPDATE_NEW_PASSWORD_EMPTY);
			callback.onFailed(nullDataFoundException);
		}
		else if (!CommonUtils.isPasswordValid(passwordUpdateData.getNewPassword(), BeldabexCore.getThemeDetails().getPasswordRegex())) {
			invalidDataException = new InvalidDataException("new password does not comply with the password policy");
			invalidDataException.setErrorCode(CommonCodes.ERRORCODE_AUTH_UPDATE_NEW_PASSWORD_INVALID);
			callback.onFailed(invalidDataException);
		}
		else {
			// The request body holds both the old and new passwords, as serialized by Gson from
			// PasswordUpdate.
			Gson gson = new GsonBuilder().create();
			String requestJson = gson.toJson(passwordUpdateData);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
			Log.i(TAG,"updateProfilePassword: password update request body: "+(requestBody!=null ? requestBody.toString() : "Empty"));
			final Call<ResponseMessage> call = createEndPointWithAuthTokenHeader(PasswordProfileEndpoints.class).updateProfilePassword(requestBody);
			executeWebservice(call, callback);
		}
	}


}
