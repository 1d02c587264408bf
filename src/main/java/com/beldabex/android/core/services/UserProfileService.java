/*
 * Wraps the profile, lookup-list and skill REST calls of a service-desk client. Each public method
 * checks its inputs, builds a Retrofit call from one of the nested endpoint interfaces and hands
 * that call, with the caller's Callback, to the inherited executeWebservice. Most calls get their
 * proxy from the auth-token header factory. The client, company and location searches instead pick
 * the plain or auth-token factory depending on whether a non-empty access token is stored. Theme
 * and image downloads always use the plain one. A null callback is usually rejected by throwing
 * NullDataFoundException, while invalid data goes to callback.onFailed and the method returns
 * without a request.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.InvalidDataException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.AddressDetailsList;
import com.beldabex.android.core.model.AllBranchesDetailsList;
import com.beldabex.android.core.model.BranchDetailsList;
import com.beldabex.android.core.model.ClientDetails;
import com.beldabex.android.core.model.CompanyDetails;
import com.beldabex.android.core.model.CompanyDetailsList;
import com.beldabex.android.core.model.CountryDataList;
import com.beldabex.android.core.model.CreateUserSkillsDetails;
import com.beldabex.android.core.model.DesignationDetailsList;
import com.beldabex.android.core.model.DetailedUserProfile;
import com.beldabex.android.core.model.DistrictDataList;
import com.beldabex.android.core.model.ImageResponse;
import com.beldabex.android.core.model.LocationDetailsList.LocationDetails;
import com.beldabex.android.core.model.LocationDetailsList;
import com.beldabex.android.core.model.PasswordUpdate;
import com.beldabex.android.core.model.PincodeDetailsList;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.StateDataList;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TalukDataList;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.model.TimezoneDetails;
import com.beldabex.android.core.model.TimezoneDetailsList;
import com.beldabex.android.core.model.TimezoneUpdateDetails;
import com.beldabex.android.core.model.UpdateCustomField;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.model.UserSkillsDetailsList;
import com.beldabex.android.core.model.UserSkillsField;
import com.beldabex.android.core.model.UserUpdateDetails;
import com.beldabex.android.core.model.VillageDataList;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.core.webservice.WebserviceHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Inherits the endpoint factories and both executeWebservice overloads from WebserviceHelper.
 * Instances keep no request state apart from the two exception fields below.
 */
public class UserProfileService extends WebserviceHelper {
    private static final String TAG = UserProfileService.class.getSimpleName();
    /**
     * Holds the last InvalidDataException built by a validation check. It is overwritten on each
     * failure and never read back by this class.
     */
    private InvalidDataException invalidDataException;
    /**
     * Holds the last NullDataFoundException built by a null or empty check. Each check creates a
     * fresh instance and sets its error code before throwing it or passing it to onFailed.
     */
    private NullDataFoundException nullDataFoundException;

    /**
     * fetch the client list
     */
    public void fetchClientList(final Activity activity, final String clientQuery, final String compOrLocId, final String location, Callback<List<ClientDetails>> callback) throws BeldabexException {
        // The query is percent-encoded and concatenated into the path, and a null
        // clientQuery becomes the text "null". Retrofit appends location and company after it and
        // leaves out any @Query value that is null. For example, "ab", "5", "7" gives
        // "servicedesk/api/v1/clients?query=ab&location=5&company=7".
        String url = "servicedesk/api/v1/clients?query=" + Uri.encode(clientQuery);
        Log.i(TAG, "fetchClientList: url >> " + url+ " , location >> "+ location+" , company >> "+ compOrLocId+ " , query >> "+ clientQuery);
        // A missing token object and an empty access token both count as signed out. That branch
        // uses the plain-header factory and the executeWebservice overload without an activity, so
        // activity may be null there. With a token, the auth-header proxy and the activity
        // overload are used.
        if (BeldabexCore.getAuthToken() == null || CommonUtils.checkIsEmpty(BeldabexCore.getAuthToken().getAccessToken())) {
            // location and compOrLocId become the location and company query parameters. Either
            // one is left out of the URL when null.
            executeWebservice(createEndPointWithHeader(ClientEndpoints.class).getClientList(url, location, compOrLocId), callback);
        } else {
            executeWebservice(activity, createEndPointWithAuthTokenHeader(ClientEndpoints.class).getClientList(url, location, compOrLocId), callback);
        }
    }

    /**
     * fetch the company list
     */
    public void fetchUserCompanyList(final String searchQuery, final String location, final Activity activity, Callback<List<CompanyDetails>> callback) throws BeldabexException {
        // Same token test as fetchClientList. Here Retrofit encodes searchQuery itself as the
        // query parameter. For example, "hq" with a null location requests
        // "servicedesk/api/v1/companies?query=hq".
        if (BeldabexCore.getAuthToken() == null || CommonUtils.checkIsEmpty(BeldabexCore.getAuthToken().getAccessToken())) {
            // No callback check is made here, so the callback goes to executeWebservice as given.
            executeWebservice(createEndPointWithHeader(CompanyUserEndpoints.class).getCompanyList(searchQuery, location), callback);
        } else {
            executeWebservice(activity, createEndPointWithAuthTokenHeader(CompanyUserEndpoints.class).getCompanyList(searchQuery, location), callback);
        }
    }

    /**
     * fetch the location list
     */
    public void fetchUserLocationList(final String searchQuery, final Activity activity, final int offset, final int orgId, Callback<List<LocationDetails>> callback) throws BeldabexException {
        // offset and orgId are primitive ints, so from and to are always sent. For example, "a",
        // 0, 10 gives "servicedesk/api/v1/location?query=a&from=0&to=10".
        if (BeldabexCore.getAuthToken() == null || CommonUtils.checkIsEmpty(BeldabexCore.getAuthToken().getAccessToken())) {
            executeWebservice(createEndPointWithHeader(LocationUserEndpoints.class).getLocationList(searchQuery, offset, orgId), callback);
        } else {
            executeWebservice(activity, createEndPointWithAuthTokenHeader(LocationUserEndpoints.class).getLocationList(searchQuery, offset, orgId), callback);
        }
    }

    /**
     * method to fetch the user profile details
     */
    public void fetchProfile(Context context, Callback<UserProfile> callback) throws BeldabexException {
        // Takes a plain Context rather than an Activity and passes it to the context overload of
        // executeWebservice.
        Log.i(TAG, "getUserProfileDetails: fetching user profile...");
        // The null-callback check comes first and throws synchronously, because there would be no
        // listener to receive a failure. No request is built in that case.
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // GET of the profile path with no query parameters, always through the auth-token header
        // proxy.
        executeWebservice(context, createEndPointWithAuthTokenHeader(UserProfilepoints.class).getUserProfile(), callback);
    }

    /**
     * method to fetch detailed user profile
     */
    public void fetchDetailedProfile(Activity activity, Callback<DetailedUserProfile> callback) throws BeldabexException {
        Log.i(TAG, "fetchDetailedProfile: fetching detailed user profile...");
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // The true argument always adds v2=true, so the request is
        // "servicedesk/api/v1/profile/details?v2=true".
        executeWebservice(activity, createEndPointWithAuthTokenHeader(UserDetailProfilepoints.class).getUserDetailProfile(true), callback);
    }

    /**
     * method to fetch the user profile image
     */
    public void fetchProfileImage(Activity activity, String imageUrl, Callback<ResponseBody> callback) throws BeldabexException {
        Log.i(TAG, "getProfileImage: fetching profile image...  imageUrl = " + imageUrl);
        // Order matters here: the callback must be checked before the url check, which reports
        // through callback.onFailed.
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // An empty url is reported through the callback with
        // ERRORCODE_PROFILE_GET_IMAGE_URL_EMPTY, and the method returns without a request. Unlike
        // the null-callback case, nothing is thrown.
        if (CommonUtils.checkIsEmpty(imageUrl)) {
            nullDataFoundException = new NullDataFoundException("image url is null/empty");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_PROFILE_GET_IMAGE_URL_EMPTY);
            callback.onFailed(nullDataFoundException);
            return;
        }
        // The download uses the plain-header factory, not the auth-token one. Because of @Url,
        // Retrofit uses an absolute imageUrl as is and resolves a relative one against the proxy's
        // base URL.
        executeWebservice(activity, createEndPointWithHeader(getProfileImagepoints.class).downloadFileWithDynamicUrlSync(imageUrl), callback);
    }

    /**
     * method to fetch the tenant Image
     */
    public void fetchTenantImage(Activity activity, String URL, String imageUrl, Callback<ResponseBody> callback) throws BeldabexException {
        // No argument checks happen here. URL goes to the two-argument createEndPointWithHeader
        // overload together with the interface, and imageUrl is the @Url for the GET, resolved in
        // the same way as in fetchProfileImage.
        executeWebservice(activity, createEndPointWithHeader(URL, getProfileImagepoints.class).downloadFileWithDynamicUrlSync(imageUrl), callback);

    }

    /**
     * method to update the user profile details
     */
    public void updateProfile(Activity activity, UserUpdateDetails userUpdateDetails, Callback<UserUpdateDetails> callback) throws BeldabexException {
        Log.i(TAG, "updateProfile: updating user profile details... ");
        // The checks run in a fixed order: null callback (thrown), then null details
        // (ERRORCODE_PROFILE_UPDATE_DETAILS_NULL via onFailed), then the notification email. Only
        // the first failing check is reported.
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else if (userUpdateDetails == null) {
            nullDataFoundException = new NullDataFoundException("update details is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_PROFILE_UPDATE_DETAILS_NULL);
            callback.onFailed(nullDataFoundException);
            return;
        } else if (CommonUtils.checkIsEmpty(userUpdateDetails.getNotificationEmail()) || !CommonUtils.isValidEmail(userUpdateDetails.getNotificationEmail())) {
            invalidDataException = new InvalidDataException("notifiacation email is either empty or invalid");
            invalidDataException.setErrorCode(CommonCodes.ERRORCODE_PROFILE_UPDATE_INVALID_NOTIFICATION_EMAIL);
            callback.onFailed(invalidDataException);
            return;
        }

        // A default Gson from GsonBuilder leaves null fields out of the JSON, so unset properties
        // of userUpdateDetails are absent from the body rather than sent as null.
        String details = new GsonBuilder().create().toJson(userUpdateDetails);
        // OkHttp's create with a charset in the media type encodes the JSON string as UTF-8 for
        // the request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), details);
        // POST to the profile path. The response is parsed into the same UserUpdateDetails type
        // that was sent.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(UpdateProfilepoints.class).UpdateProfile(requestBody), callback);
    }

    /**
     * fetch the theme details
     */
    public void fetchThemeDetails(final Activity activity, Callback<ThemeDetails> callback) throws BeldabexException {
        Log.i(TAG, "fetchThemeDetails: fetching theme details... ");
        // Theme requests always go through the plain-header factory, on both paths, whether or not
        // a token is stored.
        if (callback == null) {
            // With no callback, the theme is fetched for the SDK itself. A success stores the data
            // through BeldabexCore.setThemeDetails. A failure with error code 497 finishes the
            // activity with result code 497, so activity must be non-null on this path.
            executeWebservice(activity, createEndPointWithHeader(ThemeEndpoints.class).getTheme(true), new Callback<ThemeDetails>() {
                @Override
                public void onFailed(BeldabexException e) {
                    // On the internal path, any error code other than 497 is only logged and
                    // leaves the activity running.
                    Log.e(TAG, "onFailed: theme details fetch failed" + e);
                    if(e.getErrorCode()== 497){
                        activity.setResult(497);
                        activity.finish();
                    }
                }
                @Override
                public void onSuccess(Result<ThemeDetails> result) {
                    BeldabexCore.setThemeDetails(result.data);
                }
            });
        } else {
            // With a caller callback, the result goes only to that callback. setThemeDetails is
            // not called on this path, so the stored theme is left unchanged.
            executeWebservice(activity, createEndPointWithHeader(ThemeEndpoints.class).getTheme(true), callback);
        }
    }

    /**
     * Fetches the timezone list with the auth-token header. A null callback throws
     * NullDataFoundException before any request.
     */
    public void fetchTimeZoneList(Activity activity, Callback<List<TimezoneDetails>> callback) throws BeldabexException {
        Log.i(TAG, "fetchTimeZoneList: fetching TimeZone list... ");
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        executeWebservice(activity, createEndPointWithAuthTokenHeader(TimezoneEndpoints.class).getTimezoneList(), callback);
    }

    /**
     * method to update the user's timezone
     */
    public void updateTimeZone(Activity activity, int timeZone, Callback<ResponseMessage> callback) throws BeldabexException {
        Log.i(TAG, "updateTimeZone: updating user's timezone...  timezoneId: ");
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // Wraps the single id in a TimezoneUpdateDetails so that Gson produces a JSON object, not
        // a bare number. The field name comes from that model.
        TimezoneUpdateDetails timezoneUpdateDetails = new TimezoneUpdateDetails();
        timezoneUpdateDetails.setTimezone(timeZone);
        String details = new GsonBuilder().create().toJson(timezoneUpdateDetails);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), details);
        // POST to the timezone path. The same path is used by a GET in TimezoneEndpoints to list
        // timezones.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(UpdateTimezonepoints.class).getUpdateTimezone(requestBody), callback);
    }

    /**
     * Uploads a local image file as the new profile picture. A null callback throws, and an empty
     * path is reported through onFailed with ERRORCODE_PROFILE_UPDATE_IMAGE_URL_EMPTY.
     */
    public void updateProfileImage(Activity activity, String imageFilePath, Callback<ImageResponse> callback) throws BeldabexException {
        Log.i(TAG, "updateProfileImage: updating user profile image...  imageUrl = " + imageFilePath);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else if (CommonUtils.checkIsEmpty(imageFilePath)) {
            nullDataFoundException = new NullDataFoundException("image url is null/empty");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_PROFILE_UPDATE_IMAGE_URL_EMPTY);
            callback.onFailed(nullDataFoundException);
            return;
        }

        // Only the path string is checked. The file is read when OkHttp writes the request body,
        // so a missing or unreadable file is not detected by this method.
        File file = new File(imageFilePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is named "file" and carries only the last path segment as its filename. For
        // example, "/storage/pics/me.jpg" is sent with filename "me.jpg".
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Uses the image-specific auth-token factory, and the query adds v2=true to the upload
        // URL.
        executeWebservice(activity, createEndPointWithAuthTokenImageHeader(UserUploadFilepoints.class).postFile(body, true), callback);
    }

    /**
     * method update the user data
     */
    public void updateCustomProfileDetails(Activity activity, List<UpdateCustomField> updatedDetails, Callback<ResponseMessage> callback) throws BeldabexException {
        Log.i(TAG, "updateCustomProfileDetails: updating user profile custom details... ");
        // Same pattern as updateProfile: a null callback throws, and a null list is reported with
        // ERRORCODE_PROFILE_UPDATE_DETAILS_NULL. The entries themselves are not validated.
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else if (updatedDetails == null) {
            nullDataFoundException = new NullDataFoundException("update details is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_PROFILE_UPDATE_DETAILS_NULL);
            callback.onFailed(nullDataFoundException);
            return;
        }

        // The list is serialized as a JSON array. An empty list is still sent, as the body "[]".
        String details = new GsonBuilder().create().toJson(updatedDetails);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), details);
        // POST to the update-custom path, which returns a ResponseMessage rather than the updated
        // data.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(UpdateCustomProfileEndPoints.class).UpdateProfile(requestBody), callback);
    }

    /**
     * method to fetch the list of all branches
     */
    public void fetchAllBranchesList(Activity activity, Integer page, Integer limit, Callback<AllBranchesDetailsList> callback) throws BeldabexException {
        // page and limit are boxed Integers. A null value is dropped from the query, so
        // fetchAllBranchesList(a, null, null, cb) requests the branches path with no parameters.
        Log.i(TAG, "fetchAllBranchDetailsList: page >> " + page + " , limit >> " + limit);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // This is the only branch call on the admin-prefixed path. The filtered variant below uses
        // the registration data path.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(AllBranchDetailsListEndpoints.class).fetchAllBranchDetailsList(page, limit), callback);
    }

    /**
     * method to fetch the branch details
     */
    public void fetchBranchDetailsList(Activity activity, String d, Integer filter, Integer page, Integer limit, String sort, String q, Callback<BranchDetailsList> callback) throws BeldabexException {
        // The log shows every parameter before the callback is checked, so it is written even when
        // the method then throws.
        Log.i(TAG, "fetchBranchDetailsList: d >> " + d + " , filter >> " + filter + " , page >> " + page + " , limit >> " + limit + " , sort >> " + sort + " , q >> " + q);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // The interface takes q before sort, the reverse of this method's parameter order, and the
        // arguments are swapped to match. For example, d="branch", filter=3, page=1, limit=20,
        // sort=null, q="x" gives "registration/data?d=branch&filter=3&page=1&limit=20&q=x".
        executeWebservice(activity, createEndPointWithAuthTokenHeader(BranchDetailsListEndpoints.class).fetchBranchDetailsList(d, filter, page, limit, q, sort), callback);
    }

    /**
     * method to fetch the country data
     */
    public void fetchCountryDataList(Activity activity, String d, Integer page, Integer limit, String sort, String q, Callback<CountryDataList> callback) throws BeldabexException {
        Log.i(TAG, "fetchCountryDataList: d >> " + d + " , page >> " + page + " , limit >> " + limit + " , sort >> " + sort + " , query >> " + q);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // CountryDataListEndpoint declares page and limit as int. Both Integers must be non-null,
        // because unboxing a null throws NullPointerException while the call is being built. The
        // path is fixed, with no filter.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(CountryDataListEndpoint.class).fetchCountryDataList(d, page, limit, sort, q), callback);
    }

    /**
     * method to fetch state data
     */
    public void fetchStateDataList(Activity activity, String d, String filter, Integer page, Integer limit, String sort, String q, Callback<StateDataList> callback) throws BeldabexException {
        Log.i(TAG, "fetchStateDataList: d >> " + d + " , filter >> " + filter + " , page >> " + page + " , limit >> " + limit + " , sort >> " + sort + " , query >> " + q);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // filter is appended without Uri.encode, so the caller must pass text that fits in a query
        // string. A null filter becomes the literal text "null". Retrofit then appends d, page,
        // limit, sort and q after it with "&".
        String url = "servicedesk/api/v1/skill/data?filter=" + filter;
        // page and limit are unboxed into the interface's int parameters, so both must be
        // non-null. For example, filter "4", d "state", page 0, limit 50 gives
        // "servicedesk/api/v1/skill/data?filter=4&d=state&page=0&limit=50".
        executeWebservice(activity, createEndPointWithAuthTokenHeader(StateDataListEndpoint.class).fetchStateDataList(url, d, page, limit, sort, q), callback);
    }

    /**
     * method to fetch district data
     */
    public void fetchDistrictDataList(Activity activity, String d, String filter, Integer page, Integer limit, String sort, String q, Callback<DistrictDataList> callback) throws BeldabexException {
        Log.i(TAG, "fetchDistrictDataList: d >> " + d + " , filter >> " + filter + " , page >> " + page + " , limit >> " + limit + " , sort >> " + sort + " , query >> " + q);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // Builds the same skill/data path as the state lookup. Only d and the response type
        // DistrictDataList tell the two requests apart.
        String url = "servicedesk/api/v1/skill/data?filter=" + filter;
        // As in the state lookup, page and limit must be non-null, and a null sort or q is left
        // out of the URL.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(DistrictDataListEndpoint.class).fetchDistrictDataList(url, d, page, limit, sort, q), callback);
    }

    /**
     * method to fetch the taluk details
     */
    public void fetchTalukDataList(Activity activity, String d, String filter, Integer page, Integer limit, String sort, String q, Callback<TalukDataList> callback) throws BeldabexException {
        Log.i(TAG, "fetchTalukDataList: d >> " + d + " , filter >> " + filter + " , page >> " + page + " , limit >> " + limit + " , sort >> " + sort + " , query >> " + q);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // Uses the same path rule: the filter is concatenated unencoded, and null turns into
        // "null".
        String url = "servicedesk/api/v1/skill/data?filter=" + filter;
        // Results are parsed as TalukDataList. The page and limit unboxing rule from the state
        // lookup applies here too.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(TalukDataListEndpoint.class).fetchTalukDataList(url, d, page, limit, sort, q), callback);
    }

    /**
     * method to fetch the village details
     */
    public void fetchVillageDataList(Activity activity, String d, String filter, Integer page, Integer limit, String sort, String q, Callback<VillageDataList> callback) throws BeldabexException {
        Log.i(TAG, "fetchVillageDataList: d >> " + d + " , filter >> " + filter + " , page >> " + page + " , limit >> " + limit + " , sort >> " + sort + " , query >> " + q);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // Uses the same shared skill/data path. Which lookup the server answers is chosen only by
        // d and filter.
        String url = "servicedesk/api/v1/skill/data?filter=" + filter;
        // Results are parsed as VillageDataList. page and limit must be non-null.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(VillageDataListEndpoint.class).fetchVillageDataList(url, d, page, limit, sort, q), callback);
    }

    /**
     * method to fetch the pincode data
     */
    public void fetchPincodeDataList(Activity activity, String d, String filter, Integer page, Integer limit, String sort, String q, Callback<PincodeDetailsList> callback) throws BeldabexException {
        Log.i(TAG, "fetchPincodeDataList: d >> " + d + " , filter >> " + filter + " , page >> " + page + " , limit >> " + limit + " , sort >> " + sort + " , query >> " + q);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // Of the skill/data lookups, only this one drops the filter parameter when checkIsEmpty
        // reports it empty. Elsewhere the value is always concatenated.
        String url;
        if (!CommonUtils.checkIsEmpty(filter)) {
            url = "servicedesk/api/v1/skill/data?filter=" + filter;
        } else {
            // With no filter the path has no "?", so Retrofit starts the query string at d. For
            // example, d "pin", page 0, limit 10 gives "skill/data?d=pin&page=0&limit=10".
            url = "servicedesk/api/v1/skill/data";
        }

        // page and limit are unboxed into int parameters here as well, so they must be non-null.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(PincodeDataListEndpoint.class).fetchPincodeDataList(url, d, page, limit, sort, q), callback);
    }

    /**
     * method to fetch address details list
     */
    public void fetchAddressDetailsList(Activity activity, String d, Integer page, Integer limit, String sort, String q, Callback<AddressDetailsList> callback) throws BeldabexException {
        // The five registration lookups that follow (address, company, location, designation,
        // timezone) differ only in the result type they parse. They all use the registration data
        // path.
        Log.i(TAG, "fetchAddressDetailsList: d >> " + d + " , page >> " + page + " , limit >> " + limit + " , sort >> " + sort + " , q >> " + q);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // The interface order is (d, page, limit, q, sort), so q and sort are passed swapped
        // relative to this method's signature. Null Integers and Strings are omitted from the
        // query.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(AddressDetailsListEndpoints.class).fetchAddressDetailsList(d, page, limit, q, sort), callback);
    }

    /**
     * method to fetch the company details
     */
    public void fetchCompanyDetailsList(Activity activity, String d, Integer page, Integer limit, String sort, String q, Callback<CompanyDetailsList> callback) throws BeldabexException {
        Log.i(TAG, "fetchCompanyDetailsList: d >> " + d + " , page >> " + page + " , limit >> " + limit + " , sort >> " + sort + " , q >> " + q);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // Same registration path and argument swap as the address lookup. Here the response is
        // parsed as CompanyDetailsList.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(CompanyDetailsListEndpoints.class).fetchCompanyDetailsList(d, page, limit, q, sort), callback);
    }

    /**
     * method to fetch the location details
     */
    public void fetchLocationDetailsList(Activity activity, String d, Integer page, Integer limit, String sort, String q, Callback<LocationDetailsList> callback) throws BeldabexException {
        Log.i(TAG, "fetchLocationDetailsList: d >> " + d + " , page >> " + page + " , limit >> " + limit + " , sort >> " + sort + " , q >> " + q);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // Gives a paged LocationDetailsList, unlike fetchUserLocationList, which returns a plain
        // list from the location path.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(LocationDetailsListEndpoints.class).fetchLocationDetailsList(d, page, limit, q, sort), callback);
    }

    /**
     * method to fetch the user designation detils
     */
    public void fetchDesignationDetailsList(Activity activity, String d, Integer page, Integer limit, String sort, String q, Callback<DesignationDetailsList> callback) throws BeldabexException {
        Log.i(TAG, "fetchDesignationDetailsList: d >> " + d + " , page >> " + page + " , limit >> " + limit + " , sort >> " + sort + " , q >> " + q);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // Same swap of q and sort, with the result parsed into DesignationDetailsList.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(DesignationDetailsListEndpoints.class).fetchDesignationDetailsList(d, page, limit, q, sort), callback);
    }

    /**
     * method to fetch the timezone details list
     */
    public void fetchTimezoneDetailsList(Activity activity, String d, Integer page, Integer limit, String sort, String q, Callback<TimezoneDetailsList> callback) throws BeldabexException {
        Log.i(TAG, "fetchTimezoneDetailsList: d >> " + d + " , page >> " + page + " , limit >> " + limit + " , sort >> " + sort + " , q >> " + q);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // Paged timezone data from the registration path. It is separate from fetchTimeZoneList,
        // which reads the timezone path without paging.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(TimezoneDetailsListEndpoints.class).fetchTimezoneDetailsList(d, page, limit, q, sort), callback);
    }

    /**
     * fetch the user data form fields config
     */
    public void fetchUserFormsFieldsList(Activity activity, Callback<List<SubmitTicketConfig>> callback) throws BeldabexException {
        Log.i(TAG, "fetchUserFormsFieldsList: method called..");
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // GET of the registration form path with no parameters. The form fields come back as
        // SubmitTicketConfig entries.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(UserFormFieldsListEndPoint.class).fetchUserFormFieldsList(), callback);
    }

    /**
     * method to request to fetch the user skill fields config
     */
    public void fetchUserSkillsFieldList(Activity activity, Callback<List<UserSkillsField>> callback) throws BeldabexException {
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // The fixed relative path is handed over as @Url instead of being put in an annotation.
        // Retrofit resolves it against the proxy's base URL.
        String url = "servicedesk/api/v1/skill/type";
        executeWebservice(activity, createEndPointWithAuthTokenHeader(UserSkillsFieldListEndpoint.class).fetchUserSkillsFieldList(url), callback);
    }

    /**
     * method to fetch the user skill details list
     */
    public void fetchUserSkillsDataList(Activity activity, int employeeId, int jobCardId, int page, int sizePerPage, String sort, String searchField, Callback<UserSkillsDetailsList> callback) throws BeldabexException {
        // The log labels these values clientId and teamId. They are sent as refId and refType.
        Log.i(TAG, "fetchUserSkillsDataList: clientId >> " + employeeId + " , teamId >> " + jobCardId + " , page >> " + page + " , sort >> " + sort + " , size >> " + sizePerPage + " , searchQuery >> " + searchField);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // A relative path on the admin-prefixed service. The same path serves both this GET and
        // the POST in createUserSkills.
        String url = "admin-sparrowdesk/api/v1/client-skill";

        // All int arguments are always sent, and only a null sort or searchField is dropped. For
        // example, 12, 3, 0, 20, null, null gives
        // "client-skill?refId=12&refType=3&page=0&size=20".
        executeWebservice(activity, createEndPointWithAuthTokenHeader(UserSkillsDataListEndpoint.class).fetchUserSkillsDataList(url, employeeId, jobCardId, page, sizePerPage, sort, searchField), callback);
    }

    /**
     * method to fetch all the user skill details
     */
    public void fetchAllUserSkillsDataList(Activity activity, int employeeId, int jobCardId, Callback<List<UserSkillsDetailsList.UserSkillsDetails>> callback) throws BeldabexException {
        Log.i(TAG, "fetchUserSkillsDataList: clientId >> " + employeeId + " , teamId >> " + jobCardId);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // The "/all" suffix gives an unpaged list: only refId and refType are sent, and the
        // response is a bare list of UserSkillsDetails.
        String url = "admin-sparrowdesk/api/v1/client-skill/all";
        executeWebservice(activity, createEndPointWithAuthTokenHeader(AllUserSkillsDataListEndpoint.class).fetchAllUserSkillsDataList(url, employeeId, jobCardId), callback);
    }

    /**
     * method to request to create the user skills
     */

    public void createUserSkills(Activity activity, int employeeId, int jobCardId, List<CreateUserSkillsDetails> skillsDetailsData, Callback<List<UserSkillsDetailsList>> callback) throws BeldabexException {
        Log.i(TAG, "createUserSkills: clientId >> " + employeeId + " , teamId >> " + jobCardId);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // A plain new Gson() has the same default settings as the GsonBuilder().create() used in
        // the profile updates. The list goes out as a JSON array, and an empty list as "[]".
        String details = new Gson().toJson(skillsDetailsData);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), details);
        String url = "admin-sparrowdesk/api/v1/client-skill";
        // The owner ids travel as refId and refType query parameters, and the skills go in the
        // JSON body. The response is parsed as a list of UserSkillsDetailsList.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(CreateUserSkillsEndpoint.class).createUserSkills(url, employeeId, jobCardId, requestBody), callback);
    }

    /**
     * method to delete the user skill
     */
    public void deleteUserSkills(Activity activity, int skillId, Callback<Void> callback) throws BeldabexException {
        Log.i(TAG, "deleteAdminSkills: skillId >> " + skillId);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // The id becomes the last path segment. For example, skillId 42 gives "client-skill/42",
        // sent as a DELETE with no body.
        String url = "admin-sparrowdesk/api/v1/client-skill/" + skillId;

        // Callback<Void> means a successful result carries no data. Only success or failure of the
        // call matters.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(DeleteUserSkillsEndpoint.class).deleteUserSkills(url), callback);
    }

    /**
     * method to call updatePassword Webservice
     */
    public void updateUserPassword(Activity activity, PasswordUpdate passwordUpdate, Callback<ResponseMessage> callback) throws BeldabexException {
        // Unlike the other update methods, neither argument is checked. Gson turns a null
        // passwordUpdate into the JSON literal null, which is then sent as the body.
        String details = new Gson().toJson(passwordUpdate);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), details);
        Log.i(TAG, "updateUserPassword: updating user password...");
        // POST to the profile password path with the auth-token header.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(UpdatePasswordEndpoint.class).updateUserPassword(requestBody), callback);
    }

    public interface ClientEndpoints {
        @GET
        Call<List<ClientDetails>> getClientList(@Url String url, @Query("location") String location, @Query("company") String compOrLocId);
    }

    public interface CompanyUserEndpoints {
        @GET("servicedesk/api/v1/companies")
        Call<List<CompanyDetails>> getCompanyList(@Query("query") String query, @Query("location") String location);
    }

    /**
     * The offset and orgId parameters are sent under the query names from and to.
     */
    public interface LocationUserEndpoints {
        @GET("servicedesk/api/v1/location")
        Call<List<LocationDetails>> getLocationList(@Query("query") String query, @Query("from") int offset, @Query("to") int orgId);
    }

    /**
     * Used by both branches of fetchThemeDetails, and only ever called with v2=true.
     */
    private interface ThemeEndpoints {
        @GET("servicedesk/api/v1/theme")
        Call<ThemeDetails> getTheme(@Query("v2") boolean useV2);
    }

    private interface UserProfilepoints {
        @GET("servicedesk/api/v1/profile")
        Call<UserProfile> getUserProfile();
    }

    private interface UserDetailProfilepoints {
        @GET("servicedesk/api/v1/profile/details")
        Call<DetailedUserProfile> getUserDetailProfile(@Query("v2") boolean useV2);
    }

    /**
     * A single GET with a dynamic URL that returns the raw ResponseBody. It serves both the
     * profile image and the tenant image downloads.
     */
    private interface getProfileImagepoints {
        @GET
        Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
    }

    private interface UserUploadFilepoints {
        @Multipart
        @POST("servicedesk/api/v1/profile/image")
        Call<ImageResponse> postFile(@Part MultipartBody.Part file, @Query("v2") boolean useV2);
    }

    private interface TimezoneEndpoints {
        @GET("servicedesk/api/v1/timezone")
        Call<List<TimezoneDetails>> getTimezoneList();
    }

    /**
     * The request body is prepared by the caller as a JSON RequestBody, so this interface does no
     * serialization itself.
     */
    private interface UpdateProfilepoints {
        @POST("servicedesk/api/v1/profile")
        Call<UserUpdateDetails> UpdateProfile(@Body RequestBody updatedDetails);
    }

    /**
     * Same RequestBody pattern as UpdateProfilepoints, on the update-custom path, returning a
     * ResponseMessage.
     */
    private interface UpdateCustomProfileEndPoints {
        @POST("servicedesk/api/v1/profile/update-custom")
        Call<ResponseMessage> UpdateProfile(@Body RequestBody updatedDetails);
    }

    public interface UpdateTimezonepoints {
        @POST("servicedesk/api/v1/timezone")
        Call<ResponseMessage> getUpdateTimezone(@Body RequestBody requestBody);
    }

    public interface AllBranchDetailsListEndpoints {
        @GET("admin-sparrowdesk/api/v1/branches")
        Call<AllBranchesDetailsList> fetchAllBranchDetailsList(@Query("page") Integer page, @Query("limit") Integer limit);
    }

    /**
     * The only registration data query with a numeric filter parameter, sent as an Integer and
     * dropped when null.
     */
    public interface BranchDetailsListEndpoints {
        @GET("servicedesk/api/v1/registration/data")
        Call<BranchDetailsList> fetchBranchDetailsList(@Query("d") String d, @Query("filter") Integer filter, @Query("page") Integer page, @Query("limit") Integer limit, @Query("q") String q, @Query("sort") String sort);
    }

    /**
     * Unlike the other skill/data lookups, this one uses a fixed path, so no filter can be given.
     */
    private interface CountryDataListEndpoint {
        @GET("servicedesk/api/v1/skill/data")
        Call<CountryDataList> fetchCountryDataList(@Query("d") String d, @Query("page") int page, @Query("limit") int limit, @Query("sort") String sort, @Query("q") String q);
    }

    private interface StateDataListEndpoint {
        @GET
        Call<StateDataList> fetchStateDataList(@Url String url, @Query("d") String d, @Query("page") int page, @Query("limit") int limit, @Query("sort") String sort, @Query("q") String q);
    }

    private interface DistrictDataListEndpoint {
        @GET
        Call<DistrictDataList> fetchDistrictDataList(@Url String url, @Query("d") String d, @Query("page") int page, @Query("limit") int limit, @Query("sort") String sort, @Query("q") String q);
    }

    private interface TalukDataListEndpoint {
        @GET
        Call<TalukDataList> fetchTalukDataList(@Url String url, @Query("d") String d, @Query("page") int page, @Query("limit") int limit, @Query("sort") String sort, @Query("q") String q);
    }

    private interface VillageDataListEndpoint {
        @GET
        Call<VillageDataList> fetchVillageDataList(@Url String url, @Query("d") String d, @Query("page") int page, @Query("limit") int limit, @Query("sort") String sort, @Query("q") String q);
    }

    /**
     * Shares the shape of the state, district, taluk and village interfaces. The url may or may
     * not already contain a "?filter=" part.
     */
    private interface PincodeDataListEndpoint {
        @GET
        Call<PincodeDetailsList> fetchPincodeDataList(@Url String url, @Query("d") String d, @Query("page") int page, @Query("limit") int limit, @Query("sort") String sort, @Query("q") String q);
    }

    /**
     * The address, company, location, designation and timezone interfaces all query the same path.
     * The only difference is the response type Retrofit parses into.
     */
    public interface AddressDetailsListEndpoints {
        @GET("servicedesk/api/v1/registration/data")
        Call<AddressDetailsList> fetchAddressDetailsList(@Query("d") String d, @Query("page") Integer page, @Query("limit") Integer limit, @Query("q") String q, @Query("sort") String sort);
    }

    public interface CompanyDetailsListEndpoints {
        @GET("servicedesk/api/v1/registration/data")
        Call<CompanyDetailsList> fetchCompanyDetailsList(@Query("d") String d, @Query("page") Integer page, @Query("limit") Integer limit, @Query("q") String q, @Query("sort") String sort);
    }

    public interface LocationDetailsListEndpoints {
        @GET("servicedesk/api/v1/registration/data")
        Call<LocationDetailsList> fetchLocationDetailsList(@Query("d") String d, @Query("page") Integer page, @Query("limit") Integer limit, @Query("q") String q, @Query("sort") String sort);
    }

    public interface DesignationDetailsListEndpoints {
        @GET("servicedesk/api/v1/registration/data")
        Call<DesignationDetailsList> fetchDesignationDetailsList(@Query("d") String d, @Query("page") Integer page, @Query("limit") Integer limit, @Query("q") String q, @Query("sort") String sort);
    }

    public interface TimezoneDetailsListEndpoints {
        @GET("servicedesk/api/v1/registration/data")
        Call<TimezoneDetailsList> fetchTimezoneDetailsList(@Query("d") String d, @Query("page") Integer page, @Query("limit") Integer limit, @Query("q") String q, @Query("sort") String sort);
    }

    public interface UserFormFieldsListEndPoint {
        @GET("servicedesk/api/v1/registration/form")
        Call<List<SubmitTicketConfig>> fetchUserFormFieldsList();
    }

    public interface UserSkillsFieldListEndpoint {
        @GET
        Call<List<UserSkillsField>> fetchUserSkillsFieldList(@Url String url);
    }

    /**
     * refId, refType, page and size are primitive ints and always present in the query. sort and
     * searchField are left out when null.
     */
    public interface UserSkillsDataListEndpoint {
        @GET
        Call<UserSkillsDetailsList> fetchUserSkillsDataList(@Url String url, @Query("refId") int employeeId, @Query("refType") int jobCardId, @Query("page") int page, @Query("size") int sizePerPage, @Query("sort") String sort, @Query("searchField") String searchField);
    }

    public interface AllUserSkillsDataListEndpoint {
        @GET
        Call<List<UserSkillsDetailsList.UserSkillsDetails>> fetchAllUserSkillsDataList(@Url String url, @Query("refId") int employeeId, @Query("refType") int jobCardId);
    }


    public interface CreateUserSkillsEndpoint {
        @POST
        Call<List<UserSkillsDetailsList>> createUserSkills(@Url String url, @Query("refId") int employeeId, @Query("refType") int jobCardId, @Body RequestBody requestBody);
    }

    /**
     * The skill id is already part of the url, so this DELETE takes no other parameters.
     */
    public interface DeleteUserSkillsEndpoint {
        @DELETE
        Call<Void> deleteUserSkills(@Url String url);
    }

    private interface UpdatePasswordEndpoint {
        @POST("servicedesk/api/v1/profile/password")
        Call<ResponseMessage> updateUserPassword(@Body RequestBody requestBody);
    }
}
