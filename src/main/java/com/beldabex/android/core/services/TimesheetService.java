/*
 * Sends timesheet requests to a service desk backend through Retrofit. Each request method first
 * checks that BeldabexCore feature details are loaded and the timesheet feature is enabled. It
 * then checks the callback and its own inputs and builds a relative URL; create, delete and the
 * global list also serialize a JSON body with Gson. Finally it passes a Call from a private
 * endpoint interface to the inherited executeWebservice, which takes the callback. One lazily
 * created instance is shared. Feature details must be set in BeldabexCore before any request
 * method runs, or it throws before touching the network.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CreateResponseDetails;
import com.beldabex.android.core.model.CreateTimesheetDetails;
import com.beldabex.android.core.model.DeleteTimesheetRecord;
import com.beldabex.android.core.model.FormFieldsList;
import com.beldabex.android.core.model.FormsDataList;
import com.beldabex.android.core.model.GlobalTimesheetDetails;
import com.beldabex.android.core.model.TimesheetCountDetails;
import com.beldabex.android.core.model.TimesheetDateDetails;
import com.beldabex.android.core.model.TimesheetRecordList;
import com.beldabex.android.core.model.TimesheetRequestBody;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.core.util.Constants;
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
 * Extends WebserviceHelper for createEndPointWithAuthTokenHeader, which builds an endpoint proxy
 * carrying the auth token header, and executeWebservice, which runs the call against the activity
 * and callback.
 */
public class TimesheetService extends WebserviceHelper {
    /**
     * Stays null until the first getInstance call and is then reused by every later caller.
     */
    private static TimesheetService instance = null;
    private static final String TAG = "TimesheetService";
    /**
     * Shared by all methods: each null check that sets an error code builds a fresh exception
     * here, sets its code, then throws it.
     */
    private NullDataFoundException nullDataFoundException;

    /**
     * Lazy singleton: the first call constructs the service and every later call returns that same
     * object.
     */
    public static TimesheetService getInstance() {
        if (instance == null) {
            instance = new TimesheetService();
        }
        return instance;
    }

    /*
    * get Timesheet list
    */
    public void fetchTimesheetRecordList(Activity activity, String requestId, Integer filter, Integer roleId, Integer limit, Integer page, Callback<TimesheetRecordList> callback) throws BeldabexException {

        // Builds the URL by hand with the role and lets Retrofit append limit, page and filter;
        // Retrofit drops null @Query values. For requestId "42", roleId 3, limit 10, page 1 and
        // null filter, the request is
        // servicedesk/api/v1/requests/42/time-records?role=3&limit=10&page=1.
        Log.i(TAG, "fetchTimesheetRecordList: requestId >> " + requestId + " , roleId >> " + roleId + " , limit >> " + limit + " , page >> " + page + " , filter >> " + filter);

        // Must run before the next check, since that one dereferences getFeaturesDetails() and
        // would fail with a NullPointerException if the details were missing.
        if (BeldabexCore.isFeatureDetailsNull()) {
            throw new NullDataFoundException("feature details is null ,call #BeldabexCore.getInstance().getTimesheetService().fetchFeaturesList() to fetch and initialize feature details ");
        }

        // A missing timesheet feature block and a disabled one both end here with a plain
        // BeldabexException. No error code is set.
        if (BeldabexCore.getFeaturesDetails().getTimesheetFeatures() == null || !BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled()) {
            throw new BeldabexException("Timesheet is Disabled (or) Timesheet Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
        }

        // The callback is checked before the request inputs, so a call missing both reports the
        // callback error code.
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // Only null or empty, as CommonUtils.checkIsEmpty decides, is rejected; the id is then
        // concatenated into the path without encoding.
        if (CommonUtils.checkIsEmpty(requestId)) {
            throw new NullDataFoundException("RequestId Is Null/Empty");
        }

        // A null roleId is concatenated as the literal text "null", not left out.
        String url = "servicedesk/api/v1/requests/" + requestId + "/time-records?role=" + roleId;

        // The Call is only built here; executeWebservice runs it and reports to the callback.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(TimesheetRecordEndpoint.class).fetchTimesheetRecordList(url, limit, page, filter), callback);
    }


    /*
    * get Timesheet count
    */
    public void fetchTimesheetCount(Activity activity, Integer filter, String requestId, Integer roleId, Callback<TimesheetCountDetails> callback) throws BeldabexException {

        // Unlike the record list, filter goes into the URL text and roleId becomes a Retrofit
        // query parameter.
        Log.i(TAG, "fetchTimesheetCount: requestId >> " + requestId + " , filter >> " + filter + " , roleId >> " + roleId);

        if (BeldabexCore.isFeatureDetailsNull()) {
            throw new NullDataFoundException("feature details is null ,call #BeldabexCore.getInstance().getTimesheetService().fetchFeaturesList() to fetch and initialize feature details ");
        }

        if (BeldabexCore.getFeaturesDetails().getTimesheetFeatures() == null || !BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled()) {
            throw new BeldabexException("Timesheet is Disabled (or) Timesheet Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
        }

        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        if (CommonUtils.checkIsEmpty(requestId)) {
            throw new NullDataFoundException("RequestId Is Null/Empty");
        }

        // A null filter is sent as -1. So requestId "42", filter null and roleId 3 give
        // servicedesk/api/v1/requests/42/timesheet-count?filter=-1&role=3, while filter 2 gives
        // ...?filter=2&role=3.
        String url = "servicedesk/api/v1/requests/" + requestId + "/timesheet-count?filter=";
        if (filter == null)
            url += "-1";
        else
            url += filter;

        // If roleId is null, Retrofit omits the role parameter and the URL keeps only the filter.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(TimesheetCountEndpoint.class).fetchTimesheetCount(url, roleId), callback);
    }


    /*
    * get Timesheet form fields (Table) List
    */
    public void fetchTimesheetFieldsList(Activity activity, Integer formId, Callback<FormFieldsList> callback) throws BeldabexException {

        // Fetches the field definitions of one form; the form id is usually taken from a
        // fetchTimesheetFormsList result, though the method does not check that.
        Log.i(TAG, "fetchTimesheetFieldsList: formId >> " + formId);

        if (BeldabexCore.isFeatureDetailsNull()) {
            throw new NullDataFoundException("feature details is null ,call #BeldabexCore.getInstance().getTimesheetService().fetchFeaturesList() to fetch and initialize feature details ");
        }

        if (BeldabexCore.getFeaturesDetails().getTimesheetFeatures() == null || !BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled()) {
            throw new BeldabexException("Timesheet is Disabled (or) Timesheet Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
        }

        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // Uses the Integer overload of CommonUtils.checkIsEmpty, so what counts as empty for an id
        // is decided there.
        if (CommonUtils.checkIsEmpty(formId)) {
            throw new NullDataFoundException("Timesheet fields formId is null");
        }

        // For formId 7 the request path is servicedesk/api/v1/forms/7/fields with no query
        // parameters.
        String url = "servicedesk/api/v1/forms/" + formId + "/fields";

        executeWebservice(activity, createEndPointWithAuthTokenHeader(TimesheetFieldListEndpoint.class).fetchTimesheetFieldsList(url), callback);
    }


    /*
    * get Timesheet forms List
    */
    public void fetchTimesheetFormsList(Activity activity, Integer type, Callback<FormsDataList> callback) throws BeldabexException {

        Log.i(TAG, "fetchTimesheetFormsList: type >> " + type);

        if (BeldabexCore.isFeatureDetailsNull()) {
            throw new NullDataFoundException("feature details is null ,call #BeldabexCore.getInstance().getTimesheetService().fetchFeaturesList() to fetch and initialize feature details ");
        }

        if (BeldabexCore.getFeaturesDetails().getTimesheetFeatures() == null || !BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled()) {
            throw new BeldabexException("Timesheet is Disabled (or) Timesheet Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
        }

        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // The form type goes straight into the query, so it must pass CommonUtils.checkIsEmpty
        // first.
        if (CommonUtils.checkIsEmpty(type)) {
            throw new NullDataFoundException("Timesheet form typeId is null");
        }

        // For type 5 the request is servicedesk/api/v1/forms?type=5.
        String url = "servicedesk/api/v1/forms?type=" + type;

        executeWebservice(activity, createEndPointWithAuthTokenHeader(TimesheetFormsListEndpoint.class).fetchTimesheetFormsList(url), callback);
    }


    /*
    * create Timesheet Record
    */
    public void createTimesheetRecord(Activity activity, CreateTimesheetDetails createTimesheetDetails, Callback<CreateResponseDetails> callback) throws BeldabexException {

        // No log comes before the guards here; the log at the end of the method shows the
        // serialized JSON only after every check has passed.
        if (BeldabexCore.isFeatureDetailsNull()) {
            throw new NullDataFoundException("feature details is null ,call #BeldabexCore.getInstance().getTimesheetService().fetchFeaturesList() to fetch and initialize feature details ");
        }

        if (BeldabexCore.getFeaturesDetails().getTimesheetFeatures() == null || !BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled()) {
            throw new BeldabexException("Timesheet is Disabled (or) Timesheet Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
        }

        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // This has its own error code, separate from the callback one, so callers can tell which
        // input was missing.
        if (createTimesheetDetails == null) {
            nullDataFoundException = new NullDataFoundException("create timesheet details is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CREATE_TIMESHEET_DETAILS_NULL);
            throw nullDataFoundException;
        }

        // Gson turns the model's fields into JSON keys, so renaming a field in
        // CreateTimesheetDetails changes what the server receives.
        String timesheetObjectJsonStringCreate = new Gson().toJson(createTimesheetDetails);

        // The JSON string is sent as UTF-8 with this content type; the endpoint takes a raw
        // RequestBody, so Retrofit adds no converter of its own.
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        RequestBody timesheetObjectCreateBody = RequestBody.create(json, timesheetObjectJsonStringCreate);

        // A fixed path; the POST body alone tells the server what to create.
        String url = "servicedesk/api/v1/timesheets";

        Log.i(TAG, "createTimesheetRecord: url >> " + url + " , details >> " + timesheetObjectJsonStringCreate);

        // The response is parsed into CreateResponseDetails and handed to the callback by
        // executeWebservice.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(CreateTimesheetRecordEndpoint.class).createTimesheetRecord(url, timesheetObjectCreateBody), callback);
    }


    /*
    * delete Timesheet Record
    */
    public void deleteTimesheetRecord(Activity activity, DeleteTimesheetRecord deleteTimesheetRecord, Callback<Void> callback) throws BeldabexException {

        if (BeldabexCore.isFeatureDetailsNull()) {
            throw new NullDataFoundException("feature details is null ,call #BeldabexCore.getInstance().getTimesheetService().fetchFeaturesList() to fetch and initialize feature details ");
        }

        if (BeldabexCore.getFeaturesDetails().getTimesheetFeatures() == null || !BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled()) {
            throw new BeldabexException("Timesheet is Disabled (or) Timesheet Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
        }

        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // Null delete details get their own error code, matching the create check.
        if (deleteTimesheetRecord == null) {
            nullDataFoundException = new NullDataFoundException("delete timesheet details is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_DELETE_TIMESHEET_DETAILS_NULL);
            throw nullDataFoundException;
        }

        // The records to delete travel in the JSON body of a POST to a /delete path, not as an
        // HTTP DELETE.
        String timesheetObjectJsonString = new Gson().toJson(deleteTimesheetRecord);

        MediaType json = MediaType.parse("application/json; charset=utf-8");
        RequestBody timesheetObjectBody = RequestBody.create(json, timesheetObjectJsonString);

        String url = "servicedesk/api/v1/timesheets/delete";

        Log.i(TAG, "deleteTimesheetRecord: url >> " + url + " , details >> " + timesheetObjectJsonString);

        // Uses Callback<Void> because the Call is typed Void and no response model is parsed.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(DeleteTimesheetRecordEndpoint.class).deleteTimesheetRecord(url, timesheetObjectBody), callback);

    }


    /*
     * Filter Date List
     */
    public void fetchFilterDateList(Activity activity, Callback<List<TimesheetDateDetails>> callback) throws BeldabexException {

        // Takes no inputs beyond the callback; the path is fixed in the FilterDateListEndpoint
        // annotation.
        Log.i(TAG, "fetchFilterDateList: method called..");

        if (BeldabexCore.isFeatureDetailsNull()) {
            throw new NullDataFoundException("feature details is null ,call #BeldabexCore.getInstance().getTimesheetService().fetchFeaturesList() to fetch and initialize feature details ");
        }

        if (BeldabexCore.getFeaturesDetails().getTimesheetFeatures() == null || !BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled()) {
            throw new BeldabexException("Timesheet is Disabled (or) Timesheet Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
        }

        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // Goes through the same auth header path as the other calls, even though the URL comes
        // from the annotation rather than @Url.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(FilterDateListEndpoint.class).fetchFilterDateList(), callback);
    }


    /*
     * Global Timesheet list
     */
    public void fetchGlobalTimesheetList(Activity activity, int roleId, boolean isCreated, Boolean isCreatedTime, boolean isSortedByCreatedTime, Boolean isSortedByUpdatedTime, Boolean isBillable, int from, int to, Integer trDateType, int priority, int sla, int source, int category, String item, String itemCategory, String itemModel, String company, String branch, String location, String startDate, String endDate, TimesheetRequestBody body, Callback<GlobalTimesheetDetails> callback) throws BeldabexException {

        // Builds a report URL from the arguments. from, to and isCreated go as Retrofit query
        // parameters, and body as JSON. startDate, endDate and body are not in this log but appear
        // in the one before the call.
        Log.i(TAG, "fetchGlobalTimesheetList: roleId >> " + roleId + " , isCreated >> " + isCreated + " , sortByCreatedTime >> " + isSortedByCreatedTime + " , trByUpdatedTime >> " + isSortedByUpdatedTime + " , isBillable >> " + isBillable + " , from >> " + from + " , to >> " + to + " , trDateType >> " + trDateType + " , priority >> " + priority + " , sla >> " + sla + " , source >> " + source + " , category >> " + category + " , item >> " + item + " , itemCategory >> " + itemCategory + " , itemModel >> " + itemModel + " , company >> " + company + " , branch >> " + branch + " , location >> " + location);

        // The same feature and callback checks as the other methods. No other argument is checked,
        // and null strings or a null body are allowed.
        if (BeldabexCore.isFeatureDetailsNull()) {
            throw new NullDataFoundException("feature details is null ,call #BeldabexCore.getInstance().getTimesheetService().fetchFeaturesList() to fetch and initialize feature details ");
        }

        if (BeldabexCore.getFeaturesDetails().getTimesheetFeatures() == null || !BeldabexCore.getFeaturesDetails().getTimesheetFeatures().isEnabled()) {
            throw new BeldabexException("Timesheet is Disabled (or) Timesheet Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
        }

        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // Constants.ROLE_USER gets the summary report; any other role gets the detail report and
        // the extra filters further down.
        String url;
        if (roleId != Constants.ROLE_USER) {
            url = "SparrowdeskReports/api/report/timesheet-detail?role=" + roleId;
        } else
            url = "SparrowdeskReports/api/report/timesheet-summary?role=" + roleId;

        // A non-null Boolean is appended as true or false, and null leaves isBillable out. For
        // isBillable false the URL gains &isBillable=false.
        if (isBillable != null && isBillable)
            url += "&isBillable=" + isBillable;
        else if (isBillable != null && !isBillable)
            url += "&isBillable=" + isBillable;

        // A null isSortedByUpdatedTime picks the names dateType, startDate and endDate; otherwise
        // trDateType, trSince and trUntil. With trDateType 1, startDate "s", endDate empty and
        // isSortedByUpdatedTime false, the URL gains
        // &trDateType=1&trSince=s&trByUpdatedTime=false.
        if (isSortedByUpdatedTime == null) {

            if (trDateType != null)
                url += "&dateType=" + trDateType;
            // Dates pass only the CommonUtils.checkIsEmpty check. Unlike the location and item
            // filters below, they are appended without Uri.encode.
            if (!CommonUtils.checkIsEmpty(startDate))
                url += "&startDate=" + startDate;
            if (!CommonUtils.checkIsEmpty(endDate))
                url += "&endDate=" + endDate;

        } else {

            if (trDateType != null)
                url += "&trDateType=" + trDateType;
            if (!CommonUtils.checkIsEmpty(startDate))
                url += "&trSince=" + startDate;
            if (!CommonUtils.checkIsEmpty(endDate))
                url += "&trUntil=" + endDate;
        }

        // Sent only when non-null, so the server's default applies when it is absent.
        if (isCreatedTime != null)
            url += "&isCreatedTime=" + isCreatedTime;

        // The same value that picked the date parameter names above is also sent, so it appears
        // only with the tr-prefixed names.
        if (isSortedByUpdatedTime != null)
            url += "&trByUpdatedTime=" + isSortedByUpdatedTime;

        // The summary report for Constants.ROLE_USER gets none of these filters, even if the
        // caller passes them.
        if (roleId != Constants.ROLE_USER) {

            // A primitive boolean, so for non-user roles this parameter is always present, as true
            // or false.
            url += "&sortByCreatedTime=" + isSortedByCreatedTime;

            // Zero or a negative value means no filter, so priority, sla, source and category are
            // only sent when positive.
            if (priority > 0)
                url += "&priority=" + priority;

            if (sla > 0)
                url += "&sla=" + sla;

            if (source > 0)
                url += "&source=" + source;

            if (category > 0)
                url += "&category=" + category;

            // Null or empty strings are left out, and set values are appended URL-encoded.
            if (!CommonUtils.checkIsEmpty(location))
                url += "&location=" + Uri.encode(location);
            if (!CommonUtils.checkIsEmpty(branch))
                url += "&branch=" + Uri.encode(branch);
            if (!CommonUtils.checkIsEmpty(company))
                url += "&company=" + Uri.encode(company);
            if (!CommonUtils.checkIsEmpty(item))
                url += "&item=" + Uri.encode(item);
            if (!CommonUtils.checkIsEmpty(itemCategory))
                url += "&itemCategory=" + Uri.encode(itemCategory);
            if (!CommonUtils.checkIsEmpty(itemModel))
                url += "&itemModel=" + Uri.encode(itemModel);

        }

        // Gson turns a null body into the text "null", so the POST is still sent with that JSON
        // literal as its body.
        String globalTimesheetJsonString = new Gson().toJson(body);

        MediaType json = MediaType.parse("application/json; charset=utf-8");
        RequestBody globalRequestBody = RequestBody.create(json, globalTimesheetJsonString);

        // The log shows the URL built so far; isCreated, from and to are added afterwards by
        // Retrofit and do not appear in it.
        Log.i(TAG, "fetchGlobalTimesheetList: url >> " + url + " , requestBody >> " + globalTimesheetJsonString);

        // from and to are primitive ints, so they are always sent, even as 0, along with
        // isCreated.
        executeWebservice(activity, createEndPointWithAuthTokenHeader(GlobalTimesheetDetailsEndpoint.class).fetchGlobalTimesheetDetailsList(url, isCreated, from, to, globalRequestBody), callback);
    }


    private interface TimesheetRecordEndpoint {
        @GET
        Call<TimesheetRecordList> fetchTimesheetRecordList(@Url String url, @Query("limit") Integer limit, @Query("page") Integer page, @Query("filter") Integer filter);
    }

    /**
     * role is added as a query parameter after the filter already written into the URL.
     */
    private interface TimesheetCountEndpoint {
        @GET
        Call<TimesheetCountDetails> fetchTimesheetCount(@Url String url, @Query("role") Integer roleId);
    }

    /**
     * Takes only the URL, because the form id is already in the path.
     */
    private interface TimesheetFieldListEndpoint {
        @GET
        Call<FormFieldsList> fetchTimesheetFieldsList(@Url String url);
    }

    /**
     * Takes only the URL, because the type is already in its query string.
     */
    private interface TimesheetFormsListEndpoint {
        @GET
        Call<FormsDataList> fetchTimesheetFormsList(@Url String url);
    }

    /**
     * POST whose body is the JSON made from CreateTimesheetDetails.
     */
    private interface CreateTimesheetRecordEndpoint {
        @POST
        Call<CreateResponseDetails> createTimesheetRecord(@Url String url, @Body RequestBody timesheetCreateBody);
    }

    /**
     * Call<Void> discards any response body, so only success or failure reaches the callback.
     */
    private interface DeleteTimesheetRecordEndpoint {
        @POST
        Call<Void> deleteTimesheetRecord(@Url String url, @Body RequestBody deleteTimesheetBody);
    }

    /**
     * POST that mixes query parameters from the built URL with those Retrofit adds from the
     * arguments, plus a JSON body.
     */
    private interface GlobalTimesheetDetailsEndpoint {
        @POST
        Call<GlobalTimesheetDetails> fetchGlobalTimesheetDetailsList(@Url String url, @Query("isCreated") boolean isCreated, @Query("from") int from, @Query("to") int to, @Body RequestBody body);
    }

    /**
     * The path is fixed in the annotation, and the call sends no parameters or body.
     */
    private interface FilterDateListEndpoint {
        @GET("SparrowdeskReports/api/dateList")
        Call<List<TimesheetDateDetails>> fetchFilterDateList();
    }
}
