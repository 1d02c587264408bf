/*
 * Wraps the service desk calendar endpoints: creating, listing and deleting ticket events, listing
 * calendars and their login status, fetching calendar login details, and sending the code and
 * state from a login. Each public method follows the same order. It throws NullDataFoundException
 * with the callback-null error code when the callback is null, builds the request, creates the
 * endpoint with the auth token header, and hands the call and Activity to the inherited
 * executeWebservice, which reports through the callback. Event create and delete send Gson JSON
 * bodies; the other calls send only query parameters or a built URL.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;

import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CalendarDetails;
import com.beldabex.android.core.model.CalendarLoginResponse;
import com.beldabex.android.core.model.CalendarStatusDetails;
import com.beldabex.android.core.model.CreateCalendarDetails;
import com.beldabex.android.core.model.DeleteTicketCalendar;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.TicketCalendarList;
import com.beldabex.android.core.model.TicketCalendarResponse;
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

public class CalendarService extends WebserviceHelper {
    private static final String TAG = CalendarService.class.getSimpleName();
    /**
     * Created by getInstance on its first call; later calls return that same object.
     */
    private static CalendarService instance;
    private NullDataFoundException nullDataFoundException;

    public static CalendarService getInstance() {
        if (instance == null) {
            instance = new CalendarService();
        }
        return instance;
    }

    /**
     * calendarDetails is serialized by Gson with its default settings, so JSON names follow the
     * CreateCalendarDetails fields or their Gson annotations, and null fields are left out of the
     * body.
     */
    public void createCalendar(Activity activity, CreateCalendarDetails calendarDetails, Callback<TicketCalendarResponse> callback) throws BeldabexException {
        Log.i(TAG, "createCalendar: calendar creating..");

        if (callback == null) {
            this.nullDataFoundException = new NullDataFoundException("callback listener is null");
            this.nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw this.nullDataFoundException;
        } else {
            Gson gson = new Gson();
            String data = gson.toJson(calendarDetails);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

            CreateCalendarEndPoint endPoint = createEndPointWithAuthTokenHeader(CreateCalendarEndPoint.class);
            Call<TicketCalendarResponse> call = endPoint.createCalendar(body);
            executeWebservice(activity, call, callback);

        }
    }

    /**
     * Every argument but the callback may be null, and Retrofit leaves a null query parameter out
     * of the URL. For example type 1, ticketId 42, page 0, size 20 and a null sort request
     * calendar/events?type=1&ticketId=42&page=0&size=20.
     */
    public void fetchTicketCalendarList(Activity activity, Integer type, Integer ticketId,
                                        Integer page, Integer size, String sort, Callback<TicketCalendarList> callback) throws BeldabexException {

        Log.i(TAG, "fetchTicketCalendarList: ticket calendar details fetching.. : type >> " + type + " , ticketId >> " + ticketId + " , page >> " + page + " , size >> " + size + " , sort >> " + sort);

        if (callback == null) {
            this.nullDataFoundException = new NullDataFoundException("callback listener is null");
            this.nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw this.nullDataFoundException;
        } else {
            TicketCalendarListEndPoint endPoint = createEndPointWithAuthTokenHeader(TicketCalendarListEndPoint.class);
            Call<TicketCalendarList> call = endPoint.fetchTicketCalendarList(type, ticketId, page, size, sort);
            executeWebservice(activity, call, callback);
     }

    }

    /**
     * The delete is a POST of the whole DeleteTicketCalendar as JSON to the events/delete path,
     * not an HTTP DELETE request.
     */
    public void deleteTicketEvent(Activity activity, DeleteTicketCalendar deleteTicketCalendar, Callback<ResponseMessage> callback) throws BeldabexException {

        Log.i(TAG, "deleteTicketEvent: delete ticket event : id >> "+deleteTicketCalendar.getId());

        if (callback == null) {
            this.nullDataFoundException = new NullDataFoundException("callback listener is null");
            this.nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw this.nullDataFoundException;
        } else {
            Gson gson = new Gson();
            String data = gson.toJson(deleteTicketCalendar);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

            DeleteTicketEventEndPoint endPoint = createEndPointWithAuthTokenHeader(DeleteTicketEventEndPoint.class);
            Call<ResponseMessage> call = endPoint.deleteTicketEvent(body);
            executeWebservice(activity, call, callback);
        }
    }

    public void fetchCalendarList(Activity activity, Callback<List<CalendarDetails>> callback) throws BeldabexException {

        Log.i(TAG, "fetchCalendarList: calendars list fetching..");

        if (callback == null) {
            this.nullDataFoundException = new NullDataFoundException("callback listener is null");
            this.nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw this.nullDataFoundException;
        } else {
            CalendarsListEndPoint endPoint = createEndPointWithAuthTokenHeader(CalendarsListEndPoint.class);
            Call<List<CalendarDetails>> call = endPoint.fetchCalendarsList();
            executeWebservice(activity, call, callback);
        }
    }

    /**
     * Here the log line comes after the callback check, so a rejected call logs nothing.
     */
    public void fetchCalendarStatusList(Activity activity, Callback<List<CalendarStatusDetails>> callback) throws BeldabexException {

        if (callback == null) {
            this.nullDataFoundException = new NullDataFoundException("callback listener is null");
            this.nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw this.nullDataFoundException;

        } else {

            Log.i(TAG, "fetchCalendarStatusList: calendar status list fetching..");

            CalendarStatusListEndPoint endPoint = createEndPointWithAuthTokenHeader(CalendarStatusListEndPoint.class);
            Call<List<CalendarStatusDetails>> call = endPoint.fetchCalendarStatusList();
            executeWebservice(activity, call, callback);
        }
    }

    /**
     * id is sent as the type query parameter and redirectUri as redirect_url. For example id 2
     * requests calendar-login?type=2&redirect_url=..., with Retrofit encoding the URI value.
     */
    public void calendarLogin(Activity activity, Integer id, String redirectUri, Callback<CalendarLoginResponse> callback) throws BeldabexException {

        Log.i(TAG, "calendarLogin: calendar login details fetching : type >> " + id + " , redirectUrl >> " + redirectUri);

        if (callback == null) {
            this.nullDataFoundException = new NullDataFoundException("callback listener is null");
            this.nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw this.nullDataFoundException;
        } else {

            CalendarsLoginEndPoint endPoint = createEndPointWithAuthTokenHeader(CalendarsLoginEndPoint.class);
            Call<CalendarLoginResponse> call = endPoint.calendarLogin(id, redirectUri);
            executeWebservice(activity, call, callback);
        }
    }

    /**
     * Callback<Void> means only success or failure is reported; no response body is read into a
     * model.
     */
    public void configLoginCredentials(Activity activity, Integer pathParam, String code, String state,Callback<Void> callback) throws BeldabexException {

        Log.i(TAG, "configLoginCredentials: calendar login details configuration : type >> " + pathParam);

        if (callback == null) {
            this.nullDataFoundException = new NullDataFoundException("callback listener is null");
            this.nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw this.nullDataFoundException;
        } else {
            // pathParam is joined into the path here because the endpoint takes the whole URL
            // through @Url. For example pathParam 3 gives calendar-login/token/3, to which
            // Retrofit appends code and state as query parameters.
            String url = "servicedesk/api/v1/calendar-login/token/" + pathParam;
            ConfigLoginCredentialsEndPoint endPoint = createEndPointWithAuthTokenHeader(ConfigLoginCredentialsEndPoint.class);
            Call<Void> call = endPoint.configLoginCredentials(url,code,state);
            executeWebservice(activity, call, callback);
        }
    }

    private interface CalendarsListEndPoint {
        @GET("servicedesk/api/v1/calendar")
        Call<List<CalendarDetails>> fetchCalendarsList();
    }

    /**
     * The Java parameter name url does not matter; the query keys come from the annotations.
     */
    private interface CalendarsLoginEndPoint {
        @GET("servicedesk/api/v1/calendar-login")
        Call<CalendarLoginResponse> calendarLogin(@Query("type") Integer type,@Query("redirect_url") String url);
    }

    private interface ConfigLoginCredentialsEndPoint {
        @GET
        Call<Void> configLoginCredentials(@Url String url,@Query("code") String code,@Query("state") String state);
    }

    private interface CalendarStatusListEndPoint {
        @GET("servicedesk/api/v1/calendar-login/status")
        Call<List<CalendarStatusDetails>> fetchCalendarStatusList();
    }

    private interface CreateCalendarEndPoint {
        @POST("servicedesk/api/v1/calendar/events")
        Call<TicketCalendarResponse> createCalendar(@Body RequestBody body);
    }

    /**
     * The five query values go out unchanged; any paging or sorting rules belong to the server.
     */
    private interface TicketCalendarListEndPoint {
        @GET("servicedesk/api/v1/calendar/events")
        Call<TicketCalendarList> fetchTicketCalendarList(@Query("type") Integer type,
                                                         @Query("ticketId") Integer ticketId,
                                                         @Query("page") Integer page,
                                                         @Query("size") Integer size,
                                                         @Query("sort") String sort);
    }

    private interface DeleteTicketEventEndPoint {
        @POST("servicedesk/api/v1/calendar/events/delete")
        Call<ResponseMessage> deleteTicketEvent(@Body RequestBody body);
    }
}
