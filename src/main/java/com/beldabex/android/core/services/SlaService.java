/*
 * Reads and updates service-level agreement data: a role-based dashboard list, the SLA list, one
 * request's SLA schedule, and an SLA update. Every method needs BeldabexCore plan details to be
 * loaded and the plan's SLA flag to be set. Three of the four methods also refuse the manager and
 * user roles. Only after these checks does a method build a URL or JSON body and pass the Retrofit
 * call, with the auth-token header, to executeWebservice.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.SLADetails;
import com.beldabex.android.core.model.SlaDashBoardDetails;
import com.beldabex.android.core.model.SlaScheduleDetails;
import com.beldabex.android.core.model.UpdateSlaDetails;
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
import retrofit2.http.Url;

public class SlaService extends WebserviceHelper{
    private static final String TAG = SlaService.class.getSimpleName();



    public void fetchSlaDashBoardDetails(Activity activity, Integer limit, int roleId, String query,
                                         String filter, String staffId, Callback<List<SlaDashBoardDetails>> callback)
            throws BeldabexException {
        Log.i(TAG, "fetchSlaDashBoardDetails: roleId >> " + roleId);
        // This check runs before getPlanDetails() is read below, so the SLA flag is only read from
        // loaded plan details.
        if (BeldabexCore.isPlanDetailsNull()) {
            throw new NullDataFoundException("plan details is null ,call #BeldabexCore.getInstance().getTicketService().getPlanDetails() to fetch and initialize plan details ");
        }
        // A disabled SLA throws a plain BeldabexException, not one of its subtypes.
        if (!BeldabexCore.getPlanDetails().getIsSla()) {
            throw new BeldabexException("SLA is Disabled");
        }
        // Only roles other than manager and user get past here; getSlaSchedule and
        // updateSlaDetails reject the same pair.
        if (CommonUtils.isRoleManager() || CommonUtils.isRoleUser()) {
            throw new UnauthorisedException("This operation cannot be performed by this role");
        }
        String url = "servicedesk/api/v1/sla-tag-groups";
        String limits = "?role=" + roleId;
        String sort = "&type=" + limit;
        String order = filter;
        String offset = query;
        // filter, query and staffId are appended with no separator, so each must bring its own
        // "&name=" prefix or be empty. For example, roleId 2, limit 10, filter "&f=1", query ""
        // and staffId "&s=5" give servicedesk/api/v1/sla-tag-groups?role=2&type=10&f=1&s=5. A null
        // argument is written as the text null.
        url = url+limits+sort+order+offset+staffId;
        Log.i(TAG, "fetchSlaDashBoardDetails: url >> "+url);
        executeWebservice(activity, createEndPointWithAuthTokenHeader(SlaDashBoardListEndPoint.class).getSlaList(url), callback);
    }


    /**
     * API call to get the  Sla list
     * @param activity
     * @throws BeldabexException
     */
    public void getSlaList(Activity activity, Callback<List<SLADetails>> callback) throws BeldabexException {

        // getSlaList applies the plan and SLA checks but no role check, so any role reaches the
        // request.
        if (BeldabexCore.isPlanDetailsNull()) {
            throw new NullDataFoundException("plan details is null ,call #BeldabexCore.getInstance().getTicketService().getPlanDetails() to fetch and initialize plan details ");
        }

        if (!BeldabexCore.getPlanDetails().getIsSla()) {
            throw new BeldabexException("SLA is Disabled");
        }

        Log.i(TAG, "getSlaList: Authorized Role");
        executeWebservice(activity, createEndPointWithAuthTokenHeader(SlaListEndpoint.class).getSlaList(), callback);
    }

    /**
     * sla schedule details of a request
     * @param activity
     * @param requestId:RequestId of Ticket
     * @throws BeldabexException
     */
    public void getSlaSchedule(Activity activity, String requestId, Callback<SlaScheduleDetails> callback)
            throws BeldabexException {

        // The request id is validated before the plan checks, so a blank id is reported even when
        // plan details are missing.
        if (CommonUtils.checkIsEmpty(requestId)) {
            throw new NullDataFoundException("RequestId Is Null/Empty");
        }
        if (BeldabexCore.isPlanDetailsNull()) {
            throw new NullDataFoundException("plan details is null ,call #BeldabexCore.getInstance().getTicketService().getPlanDetails() to fetch and initialize plan details ");
        }

        if (!BeldabexCore.getPlanDetails().getIsSla()) {
            throw new BeldabexException("SLA is Disabled");
        }

        if (CommonUtils.isRoleUser() || CommonUtils.isRoleManager()) {
            throw new UnauthorisedException("This operation cannot be performed by this role");
        }

        // Status and source are fixed values; for request 77 the URL is
        // servicedesk/api/v1/sla/schedules/77?status=ALL&source=USER&v2=true.
        String statusValue = "ALL";
        String source  = "USER";
        String url = "servicedesk/api/v1/" + "sla/"+"schedules"+"/"+requestId+"?"+"status="+statusValue+"&"+"source="+source+"&"+"v2=true";
        executeWebservice(activity, createEndPointWithAuthTokenHeader(SlaScheduleEndpoint.class).getSlaScheduleDetails(url), callback);
    }

    /**
     * SLA details Update
     * @param activity
     * @param updateSlaDetails:Details of the ticket SLA update
     * @throws BeldabexException
     */
    public void updateSlaDetails(Activity activity, UpdateSlaDetails updateSlaDetails, Callback<Void> callback)
            throws BeldabexException {

        if (BeldabexCore.isPlanDetailsNull()) {
            throw new NullDataFoundException("plan details is null ,call #BeldabexCore.getInstance().getTicketService().getPlanDetails() to fetch and initialize plan details ");
        }
        if (!BeldabexCore.getPlanDetails().getIsSla()) {
            throw new BeldabexException("SLA is Disabled");
        }
        if (CommonUtils.isRoleUser() || CommonUtils.isRoleManager()) {
            throw new UnauthorisedException("This operation cannot be performed by this role");
        }

        // Default Gson turns the update model into the JSON body; the POST path is fixed, so
        // everything that identifies the update is in this body.
        String slaDetails = new Gson().toJson(updateSlaDetails);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),slaDetails);
        Log.i(TAG, "updateSlaDetail: Sla Update"+slaDetails);

        // With Callback<Void>, only success or failure is reported; no response body is decoded.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(UpdateSlaEndpoint.class).getSlaUpdate(requestBody), callback);
    }

    /**
     * It takes the assembled dashboard URL whole, including its query string.
     */
    private interface SlaDashBoardListEndPoint {
        @GET
        Call<List<SlaDashBoardDetails>> getSlaList(@Url String url);
    }
    //  API calls for getting Sla details
    private interface SlaListEndpoint {
        @GET("servicedesk/api/v1/sla/")
        Call<List<SLADetails>> getSlaList();
    }
    //  API calls for getting Sla schedule details
    private interface SlaScheduleEndpoint {
        @GET
        Call<SlaScheduleDetails> getSlaScheduleDetails(@Url String url);
    }
    //  API calls for updating ticket sla details
    private interface UpdateSlaEndpoint {
        /**
         * This shares its fixed path with the GET in SlaListEndpoint; only the HTTP method
         * differs.
         */
        @POST("servicedesk/api/v1/sla/")
        Call<Void> getSlaUpdate(@Body RequestBody requestBody);

    }
}
