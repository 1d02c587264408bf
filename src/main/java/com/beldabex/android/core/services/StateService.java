/*
 * Wraps the service desk's workflow-state REST calls. Each public method checks the role and/or
 * the callback, builds a relative URL or a JSON body, gets a Retrofit proxy for one of the private
 * endpoint interfaces from the inherited createEndPointWithAuthTokenHeader, and passes the Call
 * and callback to executeWebservice. Failed checks are thrown before any request is built, except
 * an empty ticket id in fetchWorkflowStates, which is reported through listener.onFailed.
 * updateState and updateStateWithComment both go through updateTicketState, which serializes the
 * given object with Gson and posts it.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.StateDashBoardDetails;
import com.beldabex.android.core.model.UpdateStateChanges;
import com.beldabex.android.core.model.UpdateStateDetail;
import com.beldabex.android.core.model.UpdateStateResponse;
import com.beldabex.android.core.model.WorkflowState;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.core.util.Constants;
import com.beldabex.android.core.webservice.WebserviceHelper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StateService extends WebserviceHelper {

    private static final String TAG = "StateService";

    /**
     * The one piece of instance state: each null-listener or empty-id check overwrites it with a
     * new exception before throwing or reporting it, so it only ever holds the latest failure.
     */
    private NullDataFoundException nullDataFoundException;

    /**
     * Fetches the dashboard rows for a role, filtered by SLA group, origin type and the
     * caller-built query fragments. The role is checked before the listener, so an unauthorised
     * role throws UnauthorisedException even when the listener is null.
     */
    public void fetchStateDashboardDetails(Activity activity, Integer originType, boolean includeUnassigned, int slaGroupId, int roleId,
                                           String priorities, String regionIds, String teamIds,
                                           Callback<List<StateDashBoardDetails>> listener) throws BeldabexException {

        Log.i(TAG, "fetchDashboardCountDetails: originated >> " + includeUnassigned + " , slaId >> " + slaGroupId
                + " , roleId >> " + roleId + " , ticketType >> " + originType + " , company >> " + priorities
                + " , location >> " + regionIds + " , item >> " + teamIds);

        if (!CommonUtils.isAuthorisedRoleId(roleId))
            throw new UnauthorisedException("RoleId is invalid");
        Log.i(TAG, "fetchDashboardCountDetails: fetching dashboard count details... ");

        // A null listener throws with ERRORCODE_CALLBACK_LISTENER_NULL, because there is no
        // callback to report the failure to.
        if (listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // regionIds, priorities and teamIds are appended raw in that order, so each must carry
            // its own "&key=value" prefix or be empty. A null one is appended as the text "null".
            // Example: roleId 2, true, 5, 1, "&region-ids=3", "", "" gives
            // dashboard/2?originated=true&sla-group-id=5&type=1&region-ids=3.
            String url = "servicedesk/api/v1/dashboard/" + roleId + "?originated=" + includeUnassigned
                    + "&sla-group-id=" + slaGroupId + "&type=" + originType + regionIds + priorities + teamIds;
            Log.i(TAG, "fetchStateDashboardDetails: url >> " + url);
            // The proxy's @GET with @Url takes the whole relative path built above, query string
            // included.
            StateService.StateCountEndpoints stateCountEndpoints = createEndPointWithAuthTokenHeader(StateService.StateCountEndpoints.class);
            Call<List<StateDashBoardDetails>> call = stateCountEndpoints.getStateDashboard(url);
            executeWebservice(activity, call, listener);
        }
    }

    /**
     * Lists all request states; unlike the other fetches it takes no role and makes no role check,
     * so only the listener is validated.
     */
    public void fetchStateList(Activity activity, Callback<List<WorkflowState>> listener) throws BeldabexException {
        Log.i(TAG, "fetchStateList: fetching request states... ");
        if (listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "servicedesk/api/v1/states/";
            Log.i(TAG, "getStates: url: " + url);
            StatesListEndpoints statesListEndpoints = createEndPointWithAuthTokenHeader(StatesListEndpoints.class);
            Call<List<WorkflowState>> callWorkflowStates = statesListEndpoints.getRequestStates(url);
            executeWebservice(activity, callWorkflowStates, listener);
        }
    }

    /**
     * @param activity   activity for context
     * @param roleId     role id of user roleId.
     * @param requestId  ticket id whose workflow states are fetched
     * @param listener   call back listener
     * @throws BeldabexException commonException
     */
    public void fetchWorkflowStates(Activity activity, int roleId, String requestId, Callback<List<WorkflowState>> listener) throws BeldabexException {
        // Role is validated first; an invalid role throws even if the listener or requestId is
        // also bad.
        if (!CommonUtils.isAuthorisedRoleId(roleId))
            throw new UnauthorisedException("RoleId is invalid");

        Log.i(TAG, "fetchWorkflowStates: getting workFlowStates... ticketId: " + requestId);
        if (listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // With the listener known to be non-null, an empty ticket id is reported through
            // onFailed with its own error code instead of being thrown, so the caller gets it
            // asynchronously like a server error.
            if (CommonUtils.checkIsEmpty(requestId)) {
                nullDataFoundException = new NullDataFoundException("ticket id is null/empty");
                nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_GET_REQUEST_STATES_TICKET_ID_EMPTY);
                listener.onFailed(nullDataFoundException);
            } else {
                // Role and ticket id become path segments, e.g. roleId 3 and requestId "45" give
                // servicedesk/api/v1/states/3/45.
                String url = "servicedesk/api/v1/states/" + roleId + "/" + requestId;
                Log.d(TAG, "fetchWorkflowStates: userRole: " + roleId + ", requestId: " + requestId + ", url: " + url);
                WorkflowStatesEndpoints workflowStatesEndpoints = createEndPointWithAuthTokenHeader(WorkflowStatesEndpoints.class);
                Call<List<WorkflowState>> call = workflowStatesEndpoints.getWorkflowStates(url);
                executeWebservice(activity, call, listener);
            }
        }
    }

    /**
     * @param activity     activity for context
     * @param roleId       role id of the user; roles 1 and 4 are not allowed
     * @param stateUrl     request id for which the happy code is resent
     * @param listener     callback listener
     * @throws BeldabexException commonException
     */
    public void resendHappyCode(Activity activity, int roleId, String stateUrl, Callback<ResponseMessage> listener) throws BeldabexException {
        // Stricter than the other role checks: besides the general authorisation check, ROLE_USER
        // and ROLE_MANAGER are rejected, so only the remaining authorised roles may resend the
        // code.
        if (!CommonUtils.isAuthorisedRoleId(roleId) || roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER)
            throw new UnauthorisedException("Unauthorised role in this operation");
        else if (listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // stateUrl is inserted as a path segment without an emptiness check, e.g. "45" gives
            // servicedesk/api/v1/requests/45/request-happy-code; the request is a GET with no
            // body.
            String url = "servicedesk/api/v1/requests/" + stateUrl + "/request-happy-code";
            ResendHappyCodeEndpoint resendHappyCodeEndpoint = createEndPointWithAuthTokenHeader(ResendHappyCodeEndpoint.class);
            Call<ResponseMessage> call = resendHappyCodeEndpoint.resendHappyCode(url);
            executeWebservice(activity, call, listener);
        }
    }

    /**
     *
     * @param activity activity for context
     * @param roleId roleId of the user.
     * @param stateChanges input values for update state
     * @param listener call back listener for getting the update state response
     * @throws BeldabexException commonException
     */
    public void updateState(Activity activity, int roleId, UpdateStateChanges stateChanges, Callback<UpdateStateResponse> listener) throws BeldabexException {
        // Passes straight through; the role check happens inside updateTicketState.
        updateTicketState(activity, roleId, stateChanges, listener);
    }

    /**
     * Updates the state with a comment after checking that request id, role and subject are set.
     */
    public void updateStateWithComment(Activity activity, int roleId, UpdateStateDetail stateDetail, Callback<UpdateStateResponse> listener) throws BeldabexException {
        // The role is checked here and again in updateTicketState. Request id, role and subject
        // must all be non-empty, otherwise NullDataFoundException is thrown before any JSON is
        // built.
        if (!CommonUtils.isAuthorisedRoleId(roleId))
            throw new UnauthorisedException("RoleId is invalid");
        else if (CommonUtils.checkIsEmpty(stateDetail.getRequestId()) || CommonUtils.checkIsEmpty(stateDetail.getRole()) || CommonUtils.checkIsEmpty(stateDetail.getSubject()))
            throw new NullDataFoundException("Details/Values Is Null, Please Check it.!");

        // UpdateStateDetail is posted through the same path as UpdateStateChanges; the server sees
        // whatever fields Gson serializes from it.
        updateTicketState(activity, roleId, stateDetail, listener);
    }

    /**
     * Posts the given state change details as JSON.
     */
    public void updateTicketState(Activity activity, int roleId, Object stateChangesDetails, Callback<UpdateStateResponse> listener) throws BeldabexException {
        // Takes Object so that both update models can share this path; the body shape depends
        // entirely on the runtime type passed in.
        if (!CommonUtils.isAuthorisedRoleId(roleId))
            throw new UnauthorisedException("RoleId is invalid");

        // A default Gson from the builder: null fields are left out of the JSON and no custom
        // naming is applied.
        Gson gson = new GsonBuilder().create();
        String sendStateChanges = gson.toJson(stateChangesDetails);
        Log.d(TAG, "updateState: json: " + sendStateChanges);
        // The body is sent as JSON in UTF-8; the endpoint's @Body takes this RequestBody as-is,
        // with no further conversion.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), sendStateChanges);
        UpdateStatePoints updateStatePoints = createEndPointWithAuthTokenHeader(UpdateStatePoints.class);
        // Unlike the GET endpoints, the POST path is fixed in the annotation, so no URL is built
        // here.
        Call<UpdateStateResponse> call = updateStatePoints.updateState(body);
        executeWebservice(activity, call, listener);
    }

    private interface StateCountEndpoints {
        @GET
        Call<List<StateDashBoardDetails>> getStateDashboard(@Url String url);
    }

    private interface StatesListEndpoints {
        @GET
        Call<List<WorkflowState>> getRequestStates(@Url String url);
    }

    private interface WorkflowStatesEndpoints {
        @GET
        Call<List<WorkflowState>> getWorkflowStates(@Url String url);
    }

    /**
     * Declared as GET even though the call triggers an action on the server.
     */
    private interface ResendHappyCodeEndpoint {
        @GET
        Call<ResponseMessage> resendHappyCode(@Url String url);
    }

    /**
     * Shared by every update method; the path is fixed and only the JSON body varies.
     */
    private interface UpdateStatePoints {
        @POST("servicedesk/api/v1/states")
        Call<UpdateStateResponse> updateState(@Body RequestBody body);
    }

}
