/*
 * Reads the list of request priorities and posts a priority change for one request.
 * fetchPriorityList picks the auth-token endpoint or the header-only one from its boolean flag.
 * updateTicketPriority checks the update's ids, then the callback, then the role id, in that
 * order. It then serialises the details to JSON and posts them to a path ending in the role id.
 * Both methods hand the Retrofit call and the callback to the inherited executeWebservice.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.util.Log;

import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.PriorityDetails;
import com.beldabex.android.core.model.PriorityUpdateDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.core.webservice.WebserviceHelper;
import com.google.gson.GsonBuilder;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class PriorityService extends WebserviceHelper {

    private static final String TAG = PriorityService.class.getSimpleName();

    /**
     * Reassigned before each null-callback throw and not read afterwards.
     */
    private NullDataFoundException nullDataFoundException;

    /**
     * Fetch Request Priority Types Details
     *
     * @param activity
     * @param callback
     * @throws BeldabexException
     */
    public void fetchPriorityList(Activity activity, boolean isAnymsRequest, Callback<List<PriorityDetails>> callback)
            throws BeldabexException {
        Log.i(TAG, "fetchPriorityList: fetching priority list : isAnymsReqst >> " + isAnymsRequest);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // When isAnymsRequest is false, the call carries the auth token and the Activity; when it
        // is true, the call goes through the header-only builder with no Activity.
        if(!isAnymsRequest) {
            executeWebservice(activity, createEndPointWithAuthTokenHeader(PriorityEndpoints.class).getPriorityList(), callback);
        } else {
            executeWebservice(createEndPointWithHeader(PriorityEndpoints.class).getPriorityList(), callback);
        }
    }

    /**
     * Request Priority Update
     *
     * @param activity
     * @param callback
     * @throws BeldabexException
     */
    public void updateTicketPriority(Activity activity, int roleId,
                                     PriorityUpdateDetails priorityUpdateDetails,
                                     Callback<ResponseMessage> callback) throws BeldabexException {
        // The priority and request ids are checked before the callback, so missing ids are
        // reported even when the callback is also null.
        if (CommonUtils.checkIsEmpty(priorityUpdateDetails.getPriorityId()) || CommonUtils.checkIsEmpty(priorityUpdateDetails.getRequestId())) {
            throw new NullDataFoundException("Details/Values Is Null, Please Check it.!");
        }
        Log.i(TAG, "updateTicketPriority: updating ticket priority...  RequestId" +
                priorityUpdateDetails.getRequestId() + "PriorityId" +  priorityUpdateDetails.getPriorityId());

        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // CommonUtils vets the role id before it reaches the URL; a rejected role raises
        // UnauthorisedException and no request is sent.
        if (!CommonUtils.isAuthorisedRoleId(roleId)) {
            throw new UnauthorisedException("RoleId is invalid");
        }
        // The role id becomes the last path segment, so role 3 posts to
        // servicedesk/api/v1/priority/3.
        String url = "servicedesk/api/v1/priority/" + roleId;

        // A default GsonBuilder gives the same output as new Gson(); the fields of the details
        // object become the JSON body.
        String json = new GsonBuilder().create().toJson(priorityUpdateDetails);
        Log.i(TAG, "updatePri: json: " + json + ", role: " + roleId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Log.i(TAG, "updateTicketPriority: JSON"+json);
        executeWebservice(activity, createEndPointWithAuthTokenHeader(UpdatePriPoints.class).updatePri(url, requestBody), callback);
    }

    /**
     * This fixed path serves both branches of fetchPriorityList.
     */
    private interface PriorityEndpoints {

        //        fetch Request Priority list
        @GET("servicedesk/api/v1/priority")
        Call<List<PriorityDetails>> getPriorityList();
    }

    private interface UpdatePriPoints {
        //        update Request Priority
        @POST
        Call<ResponseMessage> updatePri(@Url String url, @Body RequestBody body);
    }
}
