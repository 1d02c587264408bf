/*
 * Wraps the service desk's collaboration API, where each request carries a CC list and a followers
 * list, behind four kinds of call: client search, paged client search, listing a request's current
 * entries, and adding or removing entries. Each public method checks its string arguments, raising
 * NullDataFoundException for blank values and InvalidDataException for values outside a fixed set.
 * It then builds a relative URL, turns a private Retrofit interface into a call through the
 * inherited auth-token helper, and hands that call and the caller's callback to executeWebservice.
 * The type argument must be "ccs" or "followers"; it is sent as a query parameter in searches and
 * as a path segment otherwise.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.util.Log;

import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.InvalidDataException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CcFollowersDetails;
import com.beldabex.android.core.model.CollabrationActionDetails;
import com.beldabex.android.core.model.CollabrationUserActionDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.TicketsCcFollowersDetails;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.core.webservice.WebserviceHelper;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Handles all collaboration (CC / followers) related API requests.
 */
public class CollabrationService extends WebserviceHelper {

    /**
     * Holder for the latest null-callback exception; each method reassigns it just before throwing
     * it, and no method reads it afterwards.
     */
    private NullDataFoundException nullDataFoundException;
    private String TAG = CollabrationService.class.getSimpleName();

    /**
     * Fetch CcFollowers List [CC & FOLLOWERS SEARCH]
     * @param activity
     * @param requestId
     * @param type : CC/FOLLOWERS
     * @param query : search Query
     * @throws NullDataFoundException
     * @throws InvalidDataException
     */
    public void fetchCcClientList(Activity activity, String requestId, String type, String query,
                                  Callback<CcFollowersDetails> callback)
            throws BeldabexException {
        // The request id is checked first, so a call with both a blank id and a bad type reports
        // the id.
        if (CommonUtils.checkIsEmpty(requestId)) {
            throw new NullDataFoundException("RequestId Is Null/Empty");
        }
        if (CommonUtils.checkIsEmpty(type)) {
            throw new NullDataFoundException("This collabration type is null");
        }
        // The comparison is exact and case sensitive: "ccs" and "followers" pass, while "CCS" or
        // "cc" raise InvalidDataException. It follows the blank test so that a missing type is
        // reported as NullDataFoundException rather than as invalid.
        if (!type.equals("ccs") && !type.equals("followers")) {
            throw new InvalidDataException("Given collabration type is inValid");
        }

        // This is a fixed search path; the request id, type and query travel as query parameters,
        // not in the path.
        String url = "servicedesk/api/v1/clients/search";
        Log.i(TAG, "fetchRequestCcFollowers: method called : requestId >> " + requestId + " , type >> " + type + " , ulr >> " + url + " , query >> " + query);
        // The callback is checked after argument validation, so a bad id or type is still reported
        // when no callback is given. The error code lets callers tell this case apart from the
        // other NullDataFoundException throws.
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // Retrofit appends the parameters in declaration order, so id 42, type ccs and query "jo"
        // give servicedesk/api/v1/clients/search?id=42&for=ccs&q=jo. Retrofit leaves a null query
        // out of the URL.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(RequestCcFollowersEndpoint.class).getRequestCcFollowers
                (url, requestId, type, query), callback);
    }

    /**
     * Fetch CcFollowers List [CC & FOLLOWERS SEARCH] with paging
     * @param activity
     * @param requestId
     * @param type : CC/FOLLOWERS
     * @param query : search Query
     * @throws NullDataFoundException
     * @throws InvalidDataException
     */
    public void fetchCcClientList(Activity activity, String requestId, String type, String query, Integer limit, Integer page,
                                  Callback<CcFollowersDetails> callback)
            throws BeldabexException {
        // These are the same checks as in the unpaged search, in the same order, with the same
        // exceptions.
        if (CommonUtils.checkIsEmpty(requestId)) {
            throw new NullDataFoundException("RequestId Is Null/Empty");
        }
        if (CommonUtils.checkIsEmpty(type)) {
            throw new NullDataFoundException("This collabration type is null");
        }
        if (!type.equals("ccs") && !type.equals("followers")) {
            throw new InvalidDataException("Given collabration type is inValid");
        }

        String url = "servicedesk/api/v1/clients/search";
        Log.i(TAG, "fetchRequestCcFollowers: method called : requestId >> " + requestId + " , type >> " + type + " , limit limit >> " + limit + " , page >> " + page + " , ulr >> " + url);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // This uses the paging interface. Page 2 and limit 20 give
        // ...clients/search?id=42&for=followers&page=2&limit=20&q=jo, and Retrofit drops page,
        // limit or query when any of them is null.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(RequstCcFollowersEndpoint.class).getRequestCcFollowers
                (url, requestId, type, page, limit, query), callback);
    }

    /**
     * Fetch Cc/Followers list of associated request
     *
     * @param activity
     * @param requestId
     * @param type      : CC or FOLLOWERS
     * @throws BeldabexException
     */
    public void fetchTicketsCcFollowers(Activity activity, String requestId,
                                        String type, Callback<List<TicketsCcFollowersDetails>> callback)
            throws BeldabexException {


        if (CommonUtils.checkIsEmpty(requestId)) {
            throw new NullDataFoundException("RequestId Is Null/Empty");
        }
        if (CommonUtils.checkIsEmpty(type)) {
            throw new NullDataFoundException("This collabration type is null");
        }
        if (!type.equals("ccs") && !type.equals("followers")) {
            throw new InvalidDataException("Given collabration type is inValid");
        }

        // The type doubles as a path segment, which is why it must be one of the two values;
        // request 42 with ccs gives servicedesk/api/v1/requests/42/collaboration/ccs.
        String url = "servicedesk/api/v1/requests/" + requestId + "/collaboration/" + type;
        Log.i(TAG, "fetchCcFollowers: method called : requestId >> " + requestId + " , type >> " + type + " , url >> " + url);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // The response is decoded as a list of TicketsCcFollowersDetails, unlike the searches,
        // which return one CcFollowersDetails object.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(CcFollowersDetailsEndpoint.class).getCcFollowers(url), callback);
    }

    /**
     * Update CC or FOLLOWERS
     *
     * @param activity
     * @param requestId
     * @param type
     * @param action       : ADD/REMOVE
     * @param collabrationActionDetails : CollabrationActionDetails
     * @throws NullDataFoundException
     * @throws InvalidDataException
     */
    public void updateCcFollowers(Activity activity, String requestId, String type, String action, CollabrationActionDetails collabrationActionDetails,
                                  Callback<ResponseMessage> callback) throws BeldabexException {

        // The URL is assembled before the checks below; if a check throws, the string is discarded
        // after only the log line has used it.
        String url = "servicedesk/api/v1/requests/" + requestId + "/collaboration/" + type;
        Log.i(TAG, "updateCcFollowers: method called : url >> " + url);
        if (CommonUtils.checkIsEmpty(requestId)) {
            throw new NullDataFoundException("RequestId Is Null/Empty");
        }
        if (CommonUtils.checkIsEmpty(type)) {
            throw new NullDataFoundException("This collabration type is null");
        }
        if (CommonUtils.checkIsEmpty(action)) {
            throw new NullDataFoundException("This collabration action is null");
        }
        if (!type.equals("ccs") && !type.equals("followers")) {
            throw new InvalidDataException("Given collabration type is inValid");
        }
        // The action must be exactly "ADD" or "REMOVE" in upper case. It is sent as the action
        // query parameter, while the path names the list to change.
        if (!action.equals("ADD") && !action.equals("REMOVE")) {
            throw new InvalidDataException("Given collabration action is inValid");
        }
        Log.i(TAG, "updateCcFollowers: method called >> " + url + " , requestId >> " + requestId + " , type >> " + type + " , action >> " + action + " , details >> " + collabrationActionDetails.toString() + " url >> " + url);
        // Default Gson serialisation of the details object becomes the JSON body, and
        // RequestBody.create with this media type encodes it as UTF-8.
        String json = new Gson().toJson(collabrationActionDetails);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // With requestId 42, type followers and action REMOVE, this posts to
        // servicedesk/api/v1/requests/42/collaboration/followers?action=REMOVE.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(UpdateCcFollowersEndpoint.class).updateCcFollowers(url, action, requestBody), callback);
    }

    /**
     * Update CC or FOLLOWERS
     *
     * @param activity
     * @param requestId
     * @param type
     * @param action       : ADD/REMOVE
     * @param details      : CollabrationUserActionDetails
     * @throws NullDataFoundException
     * @throws InvalidDataException
     */
    public void updateCcFollowersWithDetails(Activity activity, String requestId, String type, String action,
                                             CollabrationUserActionDetails details, Callback<ResponseMessage> callback) throws BeldabexException {

        // This is the updateCcFollowers path with "/user" appended, for example
        // servicedesk/api/v1/requests/42/collaboration/ccs/user, and it takes a
        // CollabrationUserActionDetails body instead.
        String url = "servicedesk/api/v1/requests/" + requestId + "/collaboration/" + type + "/user";
        Log.i(TAG, "updateCcFollowersWithUser: method called : url >> " + url);
        if (CommonUtils.checkIsEmpty(requestId)) {
            throw new NullDataFoundException("RequestId Is Null/Empty");
        }
        if (CommonUtils.checkIsEmpty(type)) {
            throw new NullDataFoundException("This collabration type is null");
        }
        if (CommonUtils.checkIsEmpty(action)) {
            throw new NullDataFoundException("This collabration action is null");
        }
        if (!type.equals("ccs") && !type.equals("followers")) {
            throw new InvalidDataException("Given collabration type is inValid");
        }
        if (!action.equals("ADD") && !action.equals("REMOVE")) {
            throw new InvalidDataException("Given collabration action is inValid");
        }
        Log.i(TAG, "updateCcFollowers: method called >> " + url + " , requestId >> " + requestId + " , type >> " + type + " , action >> " + action + " , details >> " + details.toString() + " url >> " + url);
        String json = new Gson().toJson(details);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // It reuses UpdateCcFollowersEndpoint; only the URL and the serialised body differ from
        // updateCcFollowers.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(UpdateCcFollowersEndpoint.class).updateCcFollowers(url, action, requestBody), callback);
    }


    private interface RequestCcFollowersEndpoint {
        //      Fetch Cc/Followers List
        @GET
        Call<CcFollowersDetails> getRequestCcFollowers(@Url String url, @Query("id") String requestId, @Query("for") String type,
                                                       @Query("q") String query);
    }

    //      Search Cc/Followers List with paging
    private interface RequstCcFollowersEndpoint {
        /**
         * This is the same route as the unpaged search, with page and limit inserted between type
         * and query.
         */
        @GET
        Call<CcFollowersDetails> getRequestCcFollowers(@Url String url, @Query("id") String requestId, @Query("for") String type,
                                                       @Query("page") Integer page, @Query("limit") Integer limit, @Query("q") String query);
    }

    /**
     * The whole path, including request id and type, is its only argument.
     */
    private interface CcFollowersDetailsEndpoint {
        @GET
        Call<List<TicketsCcFollowersDetails>> getCcFollowers(@Url String url);
    }

    /**
     * The body is a prebuilt RequestBody rather than a model, so JSON conversion happens in the
     * service methods, not in a Retrofit converter.
     */
    private interface UpdateCcFollowersEndpoint {
        @POST
        Call<ResponseMessage> updateCcFollowers(@Url String url, @Query("action") String action,
                                                @Body RequestBody collabrationActionDetails);
    }
}
