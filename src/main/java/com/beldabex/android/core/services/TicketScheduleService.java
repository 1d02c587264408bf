package com.beldabex.android.core.services;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;

import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateTicketSchedule;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.ScheduleDatesDetails;
import com.beldabex.android.core.model.TeamDetails;
import com.beldabex.android.core.model.TicketScheduleDetails;
import com.beldabex.android.core.model.TicketScheduleList;
import com.beldabex.android.core.model.TicketScheduleResponse;
import com.beldabex.android.core.model.UpdateScheduleDetails;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.webservice.WebserviceHelper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Create, list, update and delete calls for ticket schedules. Only the listener is validated, and
 * no role check is made. Request bodies are the Gson JSON of the given model object.
 */
public class TicketScheduleService extends WebserviceHelper {

    private static final String TAG = "TicketScheduleService";

    private NullDataFoundException nullDataFoundException;

    /**
     * method to create the ticket schedule details
     * @param activity activity on which method will be invoked
     * @param createDetails create ticket schedule details
     * @param listener call back listener
     * @throws BeldabexException common exception
     */
    public void createTicketSchedule(Activity activity, CreateTicketSchedule createDetails, Callback<TicketScheduleResponse> listener) throws BeldabexException {
        // A missing listener throws code 3004 before anything is serialised or sent.
        if (listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // A null createDetails is serialised by Gson as the JSON literal null and sent as the
            // body. Nothing here rejects it.
            String scheduleDetails = new Gson().toJson(createDetails);

            Log.i(TAG, "createTicketSchedule: listener is not null : create details >> " + scheduleDetails);
            // OkHttp encodes the body with the charset named in the media type, here utf-8.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), scheduleDetails);
            CreateTicketScheduleEndPoint createTicketScheduleEndPoint = createEndPointWithAuthTokenHeader(CreateTicketScheduleEndPoint.class);
            Call<TicketScheduleResponse> call = createTicketScheduleEndPoint.createTicketSchedule(requestBody);
            executeWebservice(activity, call, listener);
        }
    }

    /**
     * method to delete the ticket schedule for the selected details
     * @param activity activity on which method is invoked
     * @param deleteTicketScheduleDetails delete ticket schedule details
     * @param listener call back listener
     * @throws BeldabexException common exception
     */
    public void deleteTicketSchedule(Activity activity, TicketScheduleDetails deleteTicketScheduleDetails,
                                     Callback<ResponseMessage> listener) throws BeldabexException {
        if (listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // Deletion is a POST of the whole details object to the delete path, not an HTTP
            // DELETE. The server receives every serialised field, not just an id.
            String deleteDetails = new Gson().toJson(deleteTicketScheduleDetails);

            Log.i(TAG, "deleteTicketSchedule: listener is not null : delete details >> " + deleteDetails);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), deleteDetails);
            DeleteTicketScheduleEndPoint deleteTicketScheduleEndPoint = createEndPointWithAuthTokenHeader(DeleteTicketScheduleEndPoint.class);
            Call<ResponseMessage> call = deleteTicketScheduleEndPoint.deleteTicketSchedule(requestBody);
            executeWebservice(activity, call, listener);
        }
    }

    /**
     * method to fetch the list of ticket schedule dates from the server
     * @param activity activity on which method will be invoked
     * @param listener call back listener
     * @throws BeldabexException common exception
     */
    public void fetchScheduleDatesList(Activity activity, Callback<List<ScheduleDatesDetails>> listener) throws BeldabexException {
        // This call takes no parameters. The endpoint has a fixed path with no query.
        if (listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            Log.i(TAG, "fetchScheduleDatesList: fetch schedule dates list called..");
            ScheduleDatesListEndPoint scheduleDatesListEndPoint = createEndPointWithAuthTokenHeader(ScheduleDatesListEndPoint.class);
            Call<List<ScheduleDatesDetails>> call = scheduleDatesListEndPoint.fetchScheduleDatesList();
            executeWebservice(activity, call, listener);
        }
    }

    /**
     * method to fetch the list of ticket schedule teams from the server
     * @param activity activity on which method is invoked
     * @param listener call back listener
     * @throws BeldabexException common exception
     */
    public void fetchScheduleTeamsList(Activity activity, Callback<List<TeamDetails>> listener) throws BeldabexException {
        if (listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            Log.i(TAG, "fetchScheduleTeamsList: fetch schedule teams list called..");
            ScheduleTeamsListEndpoint scheduleTeamsListEndpoint = createEndPointWithAuthTokenHeader(ScheduleTeamsListEndpoint.class);
            Call<List<TeamDetails>> call = scheduleTeamsListEndpoint.fetchScheduleTeamsList();
            executeWebservice(activity, call, listener);
        }
    }

    /**
     * method to fetch the details of ticket schedule for the selected scheduleId
     * @param activity activity on which method will be invoked
     * @param scheduleId schedule id for which schedule details needs to be fetched
     * @param listener call back listener
     * @throws BeldabexException common exception
     */
    public void fetchTicketScheduleDetails(Activity activity, Integer scheduleId, Callback<TicketScheduleDetails> listener) throws BeldabexException {
        if (listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            Log.i(TAG, "fetchTicketScheduleDetails: scheduleId >> " + scheduleId);
            // scheduleId is not checked. A null becomes the path segment "null", for example
            // ticket-schedule/null.
            String fetchDetailsURL = "servicedesk/api/v1/ticket-schedule/" + scheduleId;
            TicketScheduleDetailsEndPoint ticketScheduleDetailsEndPoint = createEndPointWithAuthTokenHeader(TicketScheduleDetailsEndPoint.class);
            Call<TicketScheduleDetails> call = ticketScheduleDetailsEndPoint.fetchTicketScheduleDetails(fetchDetailsURL);
            executeWebservice(activity, call, listener);
        }
    }

    /**
     * method to fetch the list of ticket schedules from the server for the selected filter
     * @param activity activity on which method will be invoked
     * @param pageValue page value for the list
     * @param sizeValue size value for the list
     * @param sortValue sort value for the list
     * @param listener call back listener
     * @throws BeldabexException common exception
     */
    public void fetchTicketScheduleList(Activity activity, Integer pageValue, Integer sizeValue, String sortValue, Callback<TicketScheduleList> listener) throws BeldabexException {
        // Only the listener is checked. The paging values are passed through unvalidated.
        if (listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            Log.i(TAG, "fetchTicketScheduleList: page >> " + pageValue + " , size >> " + sizeValue + " , sort >> " + sortValue);
            TicketScheduleListEndPoint ticketScheduleListEndPoint = createEndPointWithAuthTokenHeader(TicketScheduleListEndPoint.class);
            // page and size are unboxed to int by the endpoint signature, so a null pageValue or
            // sizeValue throws NullPointerException here. A null sortValue is dropped from the
            // query by Retrofit.
            Call<TicketScheduleList> call = ticketScheduleListEndPoint.fetchTicketScheduleList(pageValue, sizeValue, sortValue);
            executeWebservice( activity, call,listener);
        }
    }

    /**
     * method to update the ticket schedule details to the server
     * @param activity activity on which method is invoked
     * @param updateScheduleDetails update ticket schedule details
     * @param listener call back listener
     * @throws BeldabexException common exception
     */
    public void updateTicketSchedule(Activity activity, UpdateScheduleDetails updateScheduleDetails, Callback<ResponseMessage> listener) throws BeldabexException {
        if (listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // The update is serialised the same way as create and delete: one JSON object posted
            // as the body.
            String updateDetails = new Gson().toJson(updateScheduleDetails);

            Log.i(TAG, "updateTicketSchedule: listener is not null : update details >> " + updateDetails);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), updateDetails);
            UpdateTicketScheduleEndPoint updateTicketScheduleEndPoint = createEndPointWithAuthTokenHeader(UpdateTicketScheduleEndPoint.class);
            Call<ResponseMessage> call = updateTicketScheduleEndPoint.updateTicketSchedule(requestBody);
            executeWebservice(activity, call,listener);
        }
    }

    /**
     * Create, update and delete all use POST, each on its own sub-path under ticket-schedule.
     */
    private interface CreateTicketScheduleEndPoint {
        @POST("servicedesk/api/v1/ticket-schedule")
        Call<TicketScheduleResponse> createTicketSchedule(@Body RequestBody requestBody);
    }

    private interface UpdateTicketScheduleEndPoint {
        @POST("servicedesk/api/v1/ticket-schedule/update")
        Call<ResponseMessage> updateTicketSchedule(@Body RequestBody requestBody);
    }

    private interface DeleteTicketScheduleEndPoint {
        @POST("servicedesk/api/v1/ticket-schedule/delete")
        Call<ResponseMessage> deleteTicketSchedule(@Body RequestBody requestBody);
    }

    /**
     * The path is schedule-types, although the method and type names speak of dates.
     */
    private interface ScheduleDatesListEndPoint {
        @GET("servicedesk/api/v1/ticket-schedule/schedule-types")
        Call<List<ScheduleDatesDetails>> fetchScheduleDatesList();
    }

    private interface ScheduleTeamsListEndpoint {
        @GET("servicedesk/api/v1/ticket-schedule/teams")
        Call<List<TeamDetails>> fetchScheduleTeamsList();
    }

    private interface TicketScheduleDetailsEndPoint {
        @GET
        Call<TicketScheduleDetails> fetchTicketScheduleDetails(@Url String url);
    }

    private interface TicketScheduleListEndPoint {
        /**
         * Example: page 0, size 20, sort "name" gives ticket-schedule?page=0&size=20&sort=name.
         */
        @GET("servicedesk/api/v1/ticket-schedule")
        Call<TicketScheduleList> fetchTicketScheduleList(@Query("page") int page,
                                                         @Query("size") int size,
                                                         @Query("sort") String sort);

    }
}
