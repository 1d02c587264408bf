/*
 * Issues the app's ticket-related service desk requests. Most public methods check their inputs,
 * build a relative url and, for posts, a JSON body serialized with Gson, then get a Retrofit proxy
 * for one of the private endpoint interfaces from the inherited factory methods and pass the Call
 * to executeWebservice, whose result reaches the supplied Callback. Invalid roles, null callbacks
 * and missing profile or theme data mostly throw at once, but some empty ids are reported through
 * callback.onFailed instead, so callers must handle both. The single shared instance caches a
 * ticket count per request state, and the paged ticket list runs the count first, then the page,
 * reusing that count for later pages of the same state. The RCA, activity and pick-ticket calls
 * read the role, and some read feature flags, from BeldabexCore, so its user profile and theme
 * details must be loaded before those calls.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.NullResponseException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ActivityDetails;
import com.beldabex.android.core.model.AgentAssignDetails;
import com.beldabex.android.core.model.AgentDetails;
import com.beldabex.android.core.model.AnonymousTktSubmitDetails;
import com.beldabex.android.core.model.ApprovalRequestData;
import com.beldabex.android.core.model.ApprovalRequestDetails;
import com.beldabex.android.core.model.ApproverTypes;
import com.beldabex.android.core.model.BucketCount;
import com.beldabex.android.core.model.BucketTicketDetails;
import com.beldabex.android.core.model.CaptchaDetails;
import com.beldabex.android.core.model.ChildTicketDetails;
import com.beldabex.android.core.model.ClientDetails;
import com.beldabex.android.core.model.CommentDetail;
import com.beldabex.android.core.model.CountryDataList;
import com.beldabex.android.core.model.CreateApprovalDetails;
import com.beldabex.android.core.model.CreateChildTicket;
import com.beldabex.android.core.model.CreateRca;
import com.beldabex.android.core.model.CreateRequestDetails;
import com.beldabex.android.core.model.CreateResponseDetails;
import com.beldabex.android.core.model.DistrictDataList;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FilterDetails;
import com.beldabex.android.core.model.FormFieldsList;
import com.beldabex.android.core.model.FormsDataList;
import com.beldabex.android.core.model.ForwardTicketDetail;
import com.beldabex.android.core.model.NestedFieldOptionsList;
import com.beldabex.android.core.model.PickTickets;
import com.beldabex.android.core.model.PincodeLocationList;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.RcaDetails;
import com.beldabex.android.core.model.ReOpenTicketDetails;
import com.beldabex.android.core.model.ReadData;
import com.beldabex.android.core.model.ReadRequestInput;
import com.beldabex.android.core.model.RequestCount;
import com.beldabex.android.core.model.RequestDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.SourceDetails;
import com.beldabex.android.core.model.StateDataList;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TalukDataList;
import com.beldabex.android.core.model.TeamDetails;
import com.beldabex.android.core.model.TeamMembers;
import com.beldabex.android.core.model.TicketArticleDetails;
import com.beldabex.android.core.model.TicketData;
import com.beldabex.android.core.model.TicketResponse;
import com.beldabex.android.core.model.TicketTagsDetails;
import com.beldabex.android.core.model.UpdateApprovalDetails;
import com.beldabex.android.core.model.UpdateCustomField;
import com.beldabex.android.core.model.VillageDataList;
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

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Every method here builds endpoint proxies through createEndPointWithAuthTokenHeader,
 * createEndPointWithHeader or createEndPointWithImageHeader, and runs calls through
 * executeWebservice. All of these come from WebserviceHelper. Calls that take an Activity use the
 * overload that accepts one. The anonymous or image paths use the overload without it.
 */
public class TicketService extends WebserviceHelper {
    private static final String TAG = TicketService.class.getSimpleName();

    /**
     * Page size for the ticket list. After a fresh count the first page requested always spans 0
     * to this value, so with the value 20 the first request asks for tickets 0 to 20.
     */
    public static final int PAGINATION_COUNT = 20;


    /**
     * The value -1 means no count is cached. Any other value is the total that the count request
     * returned for requestStateId. A cached value below 1 lets later page requests for the same
     * state answer with an empty result without calling the list endpoint.
     */
    private Integer ticketCount = -1;
    /**
     * True when the latest list fetch followed a fresh count, and false when it reused the cached
     * count. Each TicketResponse copies it when its list arrives, so it carries the field's value
     * at that moment, not at the moment of the call.
     */
    private boolean isInitialLoad;
    /**
     * State that the cached ticketCount belongs to. It is compared with Integer.equals against the
     * incoming int, so the check is by value and not by boxed identity. It starts at -1, the same
     * value the no-state overload sends.
     */
    private Integer requestStateId = -1;
    /**
     * Created on the first getInstance call and then reused, so the count cache above is shared by
     * every caller of the service.
     */
    private static TicketService instance;
    /**
     * Holds the most recently built exception of this kind. Every failure path assigns a new
     * instance here before throwing it or passing it to a callback, so the field is only
     * meaningful right after that assignment. nullResponseException below follows the same pattern
     * for empty server responses.
     */
    private NullDataFoundException nullDataFoundException;
    private NullResponseException nullResponseException;



    /**
     * Returns the one shared instance, creating it on the first call. Reusing it keeps
     * ticketCount, requestStateId and isInitialLoad alive between the count request and the page
     * requests that follow it.
     */
    public static TicketService getInstance() {
        if (instance == null) {
            instance = new TicketService();
        }
        return instance;
    }


    /**
     * Count request for the ticket list. The caller's url already holds a query string, and
     * Retrofit appends state, originated and type after it. A null requestType leaves type out of
     * the URL.
     */
    private interface getMyReqCountPoints {
        @GET
        Call<RequestCount> getReqCount(@Url String url, @Query("state") int type, @Query("originated") boolean originated, @Query("type") Integer requestType);

    }


    /**
     * Posts a JSON array of custom field updates to a path built by the caller, which carries the
     * request id.
     */
    private interface UpdateCustomFieldEndpoint {
        @POST
        Call<ResponseMessage> updateCustomfield(@Url String url , @Body RequestBody body);
    }

    /**
     * Page request for the ticket list. The parameter named role fills the originated query, and
     * from and to bound the page. A null requestType is dropped from the URL by Retrofit.
     */
    private interface MyDashboardpoints {
        @GET
        Call<TicketData> getReqList(@Url String url, @Query("sla-group-id") int slaId, @Query("from") int from, @Query("to") int to, @Query("originated") boolean role,@Query("type") Integer requestType);
    }

    /**
     * Uses a fixed path, so the ticket the comment belongs to travels only inside the JSON body.
     */
    private interface PostCommentPoints {
        @POST("servicedesk/api/v1/note")
        Call<Void> postComment(@Body RequestBody body);
    }


    /**
     * Takes the body before the url, the reverse order of the other POST endpoints that have a
     * dynamic url. The caller picks one of two paths depending on its flag.
     */
    private interface CreateAnonymousTicketEndpoint {
        @POST
        Call<ResponseMessage> createAnonymousTicket(@Body RequestBody body, @Url String url);
    }


    /**
     * Shared by the all-tags fetch and the per-ticket tags fetch; only the url differs, and both
     * decode a list of TicketTagsDetails.
     */
    private interface TicketTagsListEndpoint {
        @GET
        Call<List<TicketTagsDetails>> fetchTicketTagsList(@Url String url);
    }

    /**
     * Decodes the full ticket detail response for a url that carries the role and the ticket id.
     */
    private interface RequestDetailsPoints {
        @GET
        Call<RequestDetails> getRequestDetailsList(@Url String url);
    }

    /**
     * Serves both article lookups: the related articles of one ticket, and the free-text knowledge
     * search.
     */
    private interface TicketArticlesListEndpoint {
        @GET
        Call<List<TicketArticleDetails>> fetchTicketArticlesList(@Url String url);
    }

    /**
     * A GET that returns the list of SubmitTicketConfig entries describing the ticket form. The
     * anonymous and the authenticated form fetches both use it, each with its own url and query.
     */
    private interface createTicketPoints {
        @GET
        Call<List<SubmitTicketConfig>> createTicket(@Url String url);
    }




    /**
     * Lists child tickets for a url that holds the role and the parent request id.
     */
    private interface ChildTicketListEndpoint {
        @GET
        Call<List<ChildTicketDetails>> fetchChildTicketList(@Url String url);
    }


    /**
     * Shared by createTicket and createChildTicket. Both post to the same fixed path, and only the
     * serialized body and the role checks before the call differ.
     */
    private interface createNewTicketPoints {
        @POST("servicedesk/api/v1/requests/")
        Call<ResponseMessage> createTicket(@Body RequestBody loginRequestBody);
    }

    /**
     * Fixed forward path; the target of the forward is described entirely by the JSON body.
     */
    private interface TicketForwardEndpoint {
        @POST("servicedesk/api/v1/requests/forward")
        Call<ResponseMessage> getForwardTicketDetail(@Body RequestBody loginRequestBody);

    }

    /**
     * Plan details for a caller-supplied url. The only caller passes a fixed path.
     */
    private interface PlanDetailsEndpoint {
        @GET
        Call<PlanDetails> getPlanDetails(@Url String url);
    }

    /**
     * Feature list. The caller chooses a proxy with or without the auth-token variant depending on
     * its anonymous flag.
     */
    private interface FeaturesDetailsEndpoint {
        @GET
        Call<FeaturesDetails> fetchFeaturesDetails(@Url String url);
    }

    /**
     * Re-open request; the ticket id is part of the url and the re-open details are the body.
     */
    private interface ReOpenTicketStateEndPoint {
        @POST
        Call<ResponseMessage> reOpenTicketState(@Url String url,@Body RequestBody body);
    }

    /**
     * Posts a PickTickets body and decodes the reply into the same PickTickets type.
     */
    private interface PickTicketEndpoint{
        @POST("servicedesk/api/v1/bucket/pick")
        Call<PickTickets> getPickTickets(@Body RequestBody loginRequestBody);
    }

    /**
     * Bucket ticket page; from and to are already written into the caller's url rather than passed
     * as query parameters.
     */
    private interface BucketTicketEndpoint {
        @GET
        Call<List<BucketTicketDetails>> getBucketTicketDetails(@Url String url);
    }

    /**
     * Fixed path with no parameters; the server decides which bucket to count.
     */
    private interface BucketCountEndpoint{
        @GET("servicedesk/api/v1/bucket/count")
        Call<BucketCount> getBucketCount();
    }


    /**
     * Marks a request as read, using a body built from a role string and a request id.
     */
    private interface ReadDetailspoints {
        @POST("servicedesk/api/v1/requests/read")
        Call<ReadData> readRequest(@Body RequestBody loginRequestBody);

    }

    /**
     * Creates an RCA entry. The response has no body, so callers receive a Callback of Void.
     */
    public interface UpdateRcaPoints{
        @POST
        Call<Void> updateRca(@Url String url , @Body RequestBody body);
    }

    /**
     * Fixed path listing the teams, with no filter parameters.
     */
    private interface TeamDetailsEndpoint {
        @GET("servicedesk/api/v1/team")
        Call<List<TeamDetails>> getTeamList();
    }

    /**
     * Members of one team; the team id is written into the url by the caller.
     */
    private interface TeamMembersEndpoint {
        @GET
        Call<List<TeamMembers>> getTeamMembersList(@Url String url);
    }



    /**
     * Fixed path; the body is whatever object the caller hands to AddRcaToKb, serialized as JSON.
     */
    private interface RcaToKbpoint{
        @POST("servicedesk/api/v1/rca/")
        Call<ResponseMessage> AddRcaToKb(@Body RequestBody rcaDetail);
    }

    /**
     * RCA entries of one request, decoded as a list.
     */
    private interface RcaDetailsEndpoint {
        @GET
        Call<List<RcaDetails>> getRcaDetails(@Url String url);
    }


    /**
     * Activity history of one request, decoded as a list of ActivityDetails.
     */
    private interface TicketActivityEndpoint {
        @GET
        Call<List<ActivityDetails>> getActivityDetails(@Url String url);
    }

    /**
     * Advanced search. from and to are sent as strings, and for the user role the caller sends -1
     * for both sla and source instead of the given values.
     */
    private interface MyTicketsFilterReqpoints {
        @GET
        Call<FilterDetails> getReqList(@Url String url, @Query("r") int role, @Query("pri") int priority, @Query("sta") int state, @Query("sla") int sla, @Query("source") int source, @Query("from") String from, @Query("to") String to, @Query("originated") boolean originated);
    }

    /**
     * Free-text search on a fixed path. Retrofit URL-encodes the q value, and originated tells the
     * server whether to limit results to tickets the caller raised.
     */
    private interface SearchMyticketsReqpoints {
        @GET("servicedesk/api/v1/search")
        Call<List<TicketData.Payload>> getReqList(@Query("r") int role, @Query("q") String query, @Query("originated") boolean dashboard);
    }

    /**
     * Fixed path listing ticket sources; there are no parameters.
     */
    private interface SourceDetailsListEndpoint {
        @GET("servicedesk/api/v1/sources")
        Call<List<SourceDetails>> fetchSourceDetailsList();
    }

    /**
     * Form list for a caller-built url; the only caller asks for a fixed form type.
     */
    private interface FormsDataListEndpoint {
        @GET
        Call<FormsDataList> fetchFormsDataList(@Url String url);
    }

    /**
     * Field list of one form; the form id is part of the url.
     */
    private interface FormFieldsListEndpoint {
        @GET
        Call<FormFieldsList> fetchFormFieldsList(@Url String url);
    }

    /**
     * Creates an approval request and returns CreateResponseDetails. The cancel endpoint below
     * shares that response type.
     */
    private interface CreateApprovalEndpoint {
        @POST
        Call<CreateResponseDetails> createApprovalRequest(@Url String url, @Body RequestBody body);
    }

    /**
     * Cancel call; the caller chooses between two url shapes and always sends an empty JSON object
     * as the body.
     */
    private interface CancelApprovalRequestEndpoint {
        @POST
        Call<CreateResponseDetails> cancelApprovalRequest(@Url String url, @Body RequestBody body);
    }

    /**
     * Updates the status of an approval request and decodes a single ApprovalData, not the whole
     * list wrapper.
     */
    private interface UpdateApprovalEndpoint {
        @POST
        Call<ApprovalRequestData.ApprovalData> updateApprovalRequest(@Url String url, @Body RequestBody body);
    }

    /**
     * Details of one approval status entry, addressed by approval request id and status id in the
     * url.
     */
    private interface ApprovalRequestDetailsEndpoint {
        @GET
        Call<ApprovalRequestDetails> fetchApprovalRequestLDetails(@Url String url);
    }

    /**
     * Paged approval list; paging and filter values are already in the caller's url.
     */
    private interface ApprovalRequestListEndpoint {
        @GET
        Call<ApprovalRequestData> fetchApprovalRequestList(@Url String url);
    }

    /**
     * Approver type list for a fixed caller-supplied url.
     */
    private interface ApproverTypesEndpoint {
        @GET
        Call<List<ApproverTypes>> fetchApproverTypes(@Url String url);
    }

    /**
     * Approvers of one type for one ticket, decoded as ClientDetails entries.
     */
    private interface ApproversListEndpoint {
        @GET
        Call<List<ClientDetails>> fetchApproverList(@Url String url);
    }

    /**
     * Agent list for a url under a different path root than the servicedesk/api/v1 calls.
     */
    private interface AgentListEndpoint {
        @GET
        Call<List<AgentDetails>> fetchAgentList(@Url String url);
    }

    /**
     * Reads the current agent assignment rule from a fixed profile path.
     */
    private interface AgentAssignDetailsEndpoint {
        @GET("servicedesk/api/v1/profile/get-assign-rule")
        Call<AgentAssignDetails> checkAgentAssignRule();
    }

    /**
     * Posts the changed assignment rule; as with the anonymous ticket endpoint, the body comes
     * before the url.
     */
    private interface UpdateAgentAssignEndpoint {
        @POST
        Call<ResponseMessage> updateAgentAssignRule(@Body RequestBody body, @Url String url);
    }

    /**
     * Used for both adding and removing tags; the url suffix decides which one happens, and the
     * body is a JSON array of tag names.
     */
    private interface HandleTicketTagsEndpoint {
        @POST
        Call<ResponseMessage> handleTicketTags(@Url String url, @Body RequestBody body);
    }

    /**
     * Fetches captcha details from a caller-supplied url.
     */
    private interface CaptchaDetailsEndpoint{
        @GET
        Call<CaptchaDetails> fetchCaptchaDetails(@Url String url);
    }

    /**
     * Returns the raw ResponseBody rather than a decoded model, with the id sent as the capchaId
     * query parameter.
     */
    private interface CaptchaImageEndpoint{
        @GET
        Call<ResponseBody> fetchCaptchaImage(@Url String url, @Query("capchaId") String captchaId);
    }

    /**
     * Nested option lookup. field_id and parent_id take -1 when the caller had no value, and page,
     * limit and q page and filter the options.
     */
    private interface NestedFieldOptionListEndpoint{
        @GET
        Call<NestedFieldOptionsList> fetchNestedFieldOptionsList(@Url String url, @Query("field_id") int fieldId, @Query("parent_id") int parentId, @Query("page") int page, @Query("limit") int limit, @Query("q") String q);
    }

    /**
     * The only location endpoint with a fixed path. The state, district, taluk, village and
     * pincode endpoints take a url that already carries the filter query.
     */
    private interface CountryDataListEndpoint{
        @GET("servicedesk/api/v1/location/data")
        Call<CountryDataList> fetchCountryDataList(@Query("d") String d, @Query("page") int page, @Query("limit") int limit, @Query("sort") String sort, @Query("q") String q);
    }

    /**
     * The url holds the filter query, and Retrofit appends d, page, limit, sort and q after it,
     * leaving out any null String values.
     */
    private interface StateDataListEndpoint{
        @GET
        Call<StateDataList> fetchStateDataList(@Url String url, @Query("d") String d, @Query("page") int page, @Query("limit") int limit, @Query("sort") String sort, @Query("q") String q);
    }

    /**
     * Same shape as the state endpoint; only the decoded model differs.
     */
    private interface DistrictDataListEndpoint{
        @GET
        Call<DistrictDataList> fetchDistrictDataList(@Url String url, @Query("d") String d, @Query("page") int page, @Query("limit") int limit, @Query("sort") String sort, @Query("q") String q);
    }

    /**
     * Same shape as the state endpoint, decoding TalukDataList.
     */
    private interface TalukDataListEndpoint{
        @GET
        Call<TalukDataList> fetchTalukDataList(@Url String url, @Query("d") String d, @Query("page") int page, @Query("limit") int limit, @Query("sort") String sort, @Query("q") String q);
    }

    /**
     * Same shape as the state endpoint, decoding VillageDataList.
     */
    private interface VillageDataListEndpoint{
        @GET
        Call<VillageDataList> fetchVillageDataList(@Url String url, @Query("d") String d, @Query("page") int page, @Query("limit") int limit, @Query("sort") String sort, @Query("q") String q);
    }

    /**
     * Has no limit query parameter. The caller writes limit into the url itself, and only when it
     * is above zero.
     */
    private interface PincodeLocationListEndpoint{
        @GET
        Call<PincodeLocationList> fetchPincodeLocationList(@Url String url, @Query("d") String d, @Query("page") int page, @Query("sort") String sort, @Query("q") String q);
    }


    /**
     * Starts a fresh listing with no state or SLA filter: both are sent as -1 and the range is 0
     * to PAGINATION_COUNT.
     */
    public void fetchTickets(Activity context, Integer ticketType, int role,
                            Boolean originated,String Location,
                            String Company, String Item, final Callback<TicketResponse> listener) throws BeldabexException {
        // Clearing the cache forces a new count even when the last listing used the same state, so
        // the total is never stale after this call.
        ticketCount = -1;
        fetchRequstTicketsList(context, ticketType, role, 0, PAGINATION_COUNT, -1, -1, originated,Location,Company,Item, listener);
    }




    /**
     * Starts a fresh listing for one state and SLA group. Like the overload above it resets the
     * count, so a recount always happens before the first page.
     */
    public void fetchTickets(Activity context, Integer ticketType, int role, int requestStateId, int slaId,
                             Boolean originated,String Location,
                             String Company, String Item, final Callback<TicketResponse> listener) throws BeldabexException {
        // Reset here for the same reason as the overload above: a new listing must not reuse a
        // total counted under other filters such as the SLA group, which the cache does not key
        // on.
        ticketCount = -1;
        fetchRequstTicketsList(context, ticketType, role, 0, PAGINATION_COUNT, requestStateId, slaId, originated,Location,Company,Item, listener);
    }

    /**
     * Paging overload. It keeps the cached count, so a call with the same requestStateId as the
     * previous one skips the count request and fetches only the given range. For example, after a
     * count of 45 for state 2, a call with 20 and 40 fetches just that page.
     */
    public void fetchTickets(final Activity context, Integer ticketType, int role, final int ticketsFrom, final int ticketsTo,
                             final int requestStateId, final int slaId,
                             final Boolean originate,String Location,
                             String Company, String Item, final Callback<TicketResponse> listener) throws BeldabexException {
        fetchRequstTicketsList(context, ticketType, role, ticketsFrom, ticketsTo, requestStateId, slaId, originate,Location,Company,Item, listener);
    }

   /**
    * Decides between using the cached count and counting again, then forwards to the list or count
    * request. An invalid role or a null listener throws here. Every network outcome reaches the
    * listener asynchronously, wrapped in a TicketResponse.
    */
   private void fetchRequstTicketsList(final Activity context, final Integer ticketType, int role, final int ticketsFrom, final int ticketsTo, final int requestStateId, final int slaId,
                                       final Boolean originated,String Location,String Company, String Item, final Callback<TicketResponse> listener) throws BeldabexException {
       Log.i(TAG, "fetchRequstTicketsList: Data's Are : Role : "+role + " , Originated "+originated+ " , slaId >> "+slaId+" , RequestId "+requestStateId+" , From "+ticketsFrom+" , To "+ticketsTo+" , location >> "+Location+" , company >> "+Company+" , item >> "+Item);
       if (CommonUtils.isAuthorisedRoleId(role)) {
           // The conditional below mixes boolean and Boolean, so it unboxes originated. With the
           // user role a null originated throws NullPointerException there.
           Boolean originateStatus;
           // the originated flag is only passed on for role 1, every other role sends false
           originateStatus = role != Constants.ROLE_USER ? false : originated;
           Log.i(TAG, "fetchTickets: ticketsFrom: " + ticketsFrom + ", ticketsTo: " + ticketsTo + ", requestStateId: " + requestStateId + " , slaId >> "+ slaId);
           if (listener != null) {
               // the count is cached per state; it is only fetched again when the state changes or was reset
               if (ticketCount != -1 && this.requestStateId.equals(requestStateId)) {
                   // The count came from cache, so responses from this branch report isInitialLoad
                   // false.
                   isInitialLoad = false;
                   // A cached count of 0 or less answers at once with count 0 and an empty
                   // TicketData, without touching the network.
                   if (ticketCount < 1) {
                       TicketResponse response = new TicketResponse();
                       response.setTicketsCount(0);
                       response.setTicketData(new TicketData());
                       listener.onSuccess(new Result<TicketResponse>(response));
                   } else
                       fetchTicketsList(context, ticketType, role, ticketsFrom, ticketsTo, originateStatus, requestStateId, slaId,Location,Company,Item, listener);
               } else {
                   // The new state is stored before the count is requested. ticketCount stays -1
                   // until the count returns, so a repeated call in the meantime sees no cache and
                   // counts again.
                   this.requestStateId = requestStateId;
                   ticketCount = -1;
                   isInitialLoad = true;
                   // The requested ticketsFrom and ticketsTo are not passed on. After the count,
                   // the first page 0 to PAGINATION_COUNT is fetched whatever range was asked for.
                   getTicketsCount(context, ticketType, role, requestStateId, slaId, originateStatus,Location,Company,Item, listener);
               }
           } else {
               // A null listener is thrown rather than reported, since there is nothing to report
               // to.
               nullDataFoundException = new NullDataFoundException("callback listener is null");
               nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
               throw nullDataFoundException;
           }
       } else {
           // Role validity is checked before the listener, so an invalid role throws even when the
           // listener is null.
           throw new UnauthorisedException("RoleId is invalid");
       }
   }

    /**
     * Wraps the list callback. When data arrives it builds a TicketResponse from the cached count,
     * the requested range and isInitialLoad. A null payload becomes a NullResponseException with
     * the response-null error code.
     */
    private void fetchTicketsList(final Activity context, Integer ticketType, int role, final int ticketsFrom, final int ticketsTo,
                                  final boolean originated, final int requestStateId, int slaId,String Location,
                                  String Company, String Item, final Callback<TicketResponse> listener) throws BeldabexException {
        Log.i(TAG, "fetchTickets: fetching ticket list...  ticketsFrom: " + ticketsFrom + ", ticketsTo: " + ticketsTo + ", originated: " + originated + ", requestStateId: " + requestStateId + ", ticketCount: " + ticketCount + ", isInitialLoad: " + isInitialLoad + " , slaId : "+slaId+" , location >> "+Location+" , company >> "+Company+" , item >> "+Item);
        getRequestList(context, ticketType, role, requestStateId, slaId, ticketsFrom, ticketsTo, originated,Location,Company,Item, new Callback<TicketData>() {
            @Override
            public void onSuccess(Result<TicketData> result) {
                TicketData data = result.data;
                if (data != null) {
                    TicketResponse response = new TicketResponse();
                    // Read when the response arrives, so it is whatever count is cached at that
                    // moment, usually the one set by the count request that led here.
                    response.setTicketsCount(ticketCount);
                    response.setTicketsFrom(ticketsFrom);
                    response.setTicketsTo(ticketsTo);
                    response.setInitialLoad(isInitialLoad);
                    response.setTicketData(data);
                    listener.onSuccess(new Result<TicketResponse>(response));
                } else {
                    nullResponseException = new NullResponseException("received null response for fetchTicketsList request");
                    nullResponseException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL);
                    listener.onFailed(nullResponseException);
                }
            }

            @Override
            public void onFailed(BeldabexException e) {
                // Failures from the list request pass through unchanged; nothing in the cache is
                // cleared, so the next call with the same state reuses the count.
                listener.onFailed(e);
            }
        });
    }

    /**
     * Chains the count request into the first-page request. The count reaches the caller only
     * through the TicketResponse built after that page arrives.
     */
    private void getTicketsCount(final Activity context, final Integer ticketType, int role, final int requestStateId, final int slaId, final Boolean originated,String Location,
                                 String Company, String Item, final Callback<TicketResponse> listener) throws BeldabexException {
        Log.i(TAG, "getTicketsCount: getting tickets count... BeldabexCore.userRole: requestStateId: " + requestStateId+ " , slaId >> "+slaId+" , location >> "+Location+" , company >> "+Company+" , item >> "+Item);

        getRequestCount(context, ticketType, role, requestStateId, slaId, originated,Location,Company,Item, new Callback<RequestCount>() {
            @Override
            public void onSuccess(Result<RequestCount> result) {
                // A missing result or payload fails the listener and leaves ticketCount at -1, so
                // the next call for this state counts again.
                if (result != null && result.data != null) {
                    RequestCount count = result.data;
                    // Example: a count of 45 is cached here and reported with every page for this
                    // state until the state changes or one of the first two fetchTickets overloads
                    // resets it.
                    ticketCount = count.getRequestCount();
                    // Always the first page. A zero count still makes this request, because the
                    // shortcut that skips the network only applies on later calls.
                    fetchTicketsList(context, ticketType, role, 0, PAGINATION_COUNT, originated, requestStateId, slaId,Location,Company,Item, listener);
                } else {
                    nullResponseException = new NullResponseException("received null response for getTicketCount request");
                    nullResponseException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL);
                    listener.onFailed(nullResponseException);
                }

            }

            @Override
            public void onFailed(BeldabexException e) {
                listener.onFailed(e);
            }
        });

    }

    /**
     * Builds the count url and hands the Call to executeWebservice. Example: role 2, slaId 3 and
     * empty location, company and item give servicedesk/api/v1/requests/2/count/?sla-group-id=3,
     * and Retrofit then appends state, originated and, when not null, type.
     */
    private void getRequestCount(final Activity context, Integer ticketType, int role, int state, int slaId, boolean originated,String location,
                                 String company, String item, final Callback<RequestCount> listener) throws BeldabexException {
        // location, company and item are concatenated verbatim, with no separator or encoding,
        // directly after the SLA number. A null one adds the text null to the url.
        String url = "servicedesk/api/v1/requests/" + role + "/count/?sla-group-id="+slaId+location+company+item;
        Log.d(TAG, "getRequestCount: state: " + state + ", originated: " + originated+" url: "+url+" , slaId : "+slaId+" , location >> "+location+" , company >> "+company+" , item >> "+item);
        Log.i(TAG, "getRequestCount: url >> "+url);
        getMyReqCountPoints request = createEndPointWithAuthTokenHeader(getMyReqCountPoints.class);
        Call<RequestCount> call = request.getReqCount(url, state, originated, ticketType);
        executeWebservice(context, call, listener);
    }

    /**
     * Builds the page url with the state inside it and passes SLA, range, originated and type as
     * query parameters. Example: role 2, state 5 and empty extras give
     * servicedesk/api/v1/requests/2?state=5, followed by &sla-group-id=...&from=0&to=20 and the
     * rest.
     */
    private void getRequestList(final Activity context, Integer ticketType, int role, int state, int slaId, int pageFrom, int pageTo, boolean originated,String location,
                                String company, String item, final Callback<TicketData> listener) throws BeldabexException {
        String url = "servicedesk/api/v1/requests/" + role + "?state=" + state+location+company+item;
        Log.d(TAG, "getRequestList: stateId: " + state + ", from: " + pageFrom + ", to: " + pageTo + ", originated: " + originated + ", url: " + url+" , slaId : "+slaId+" , location >> "+location+" , company >> "+company+" , item >> "+item);
        Log.i(TAG, "getRequestList: url >> "+url);
        MyDashboardpoints request = createEndPointWithAuthTokenHeader(MyDashboardpoints.class);
        // Unlike the count request, slaId goes as a query parameter here while the state sits in
        // the url.
        Call<TicketData> call = request.getReqList(url, slaId, pageFrom, pageTo, originated, ticketType);
        executeWebservice(context, call, listener);
    }

    /**
     * Fetches the full details of one ticket for a role. An invalid role or a null callback
     * throws, while an empty ticket id is reported through the callback.
     */
    public void fetchTicketDetails(Activity context, int role, String ticketId, Callback<RequestDetails> callback) throws BeldabexException{
        if(CommonUtils.isAuthorisedRoleId(role)) {
            Log.i(TAG, "fetchTicketDetails: fetching ticket details...  ticketId: " + ticketId);
            if (callback != null) {
                // An empty id is delivered to callback.onFailed with its own error code and no
                // request is made, so the caller sees it on the failure path rather than as a
                // thrown exception.
                if (CommonUtils.checkIsEmpty(ticketId)) {
                    nullDataFoundException = new NullDataFoundException("value of ticket id is null/empty");
                    nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_TKT_DETAIL_FETCH_TICKET_ID_EMPTY);
                    callback.onFailed(nullDataFoundException);
                } else {
                    // Example: role 3 and ticket id 105 give
                    // servicedesk/api/v1/requests/3/105?v2=true.
                    String url = "servicedesk/api/v1/requests/" + role + "/" + ticketId + "?v2=true";
                    Log.d(TAG, "getRequestDetails: role: " + role + ", requestId: " + ticketId + ", url: " + url);
                    RequestDetailsPoints request = createEndPointWithAuthTokenHeader(RequestDetailsPoints.class);
                    Call<RequestDetails> call = request.getRequestDetailsList(url);
                    executeWebservice(context, call, callback);
                }
            } else {
                nullDataFoundException = new NullDataFoundException("callback listener is null");
                nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
                throw nullDataFoundException;
            }
        }else {
            throw new UnauthorisedException("RoleId is invalid");
        }
    }

    /**
     * Related articles of one ticket. The id is concatenated into the path, so a null id produces
     * the segment null.
     */
    public void fetchTicketArticlesList(Activity context, Integer ticketId, final Callback<List<TicketArticleDetails>> callback) throws BeldabexException {
        Log.i(TAG, "fetchTicketArticlesList: method called..");
        if (callback != null) {
            String url = "servicedesk/api/v1/tags/request/" + ticketId + "/related-article";
            TicketArticlesListEndpoint request = createEndPointWithAuthTokenHeader(TicketArticlesListEndpoint.class);
            Call<List<TicketArticleDetails>> call = request.fetchTicketArticlesList(url);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Article search that sends the token only when a user is authenticated, so it also runs
     * without one. The query text is URL-encoded before it is put into the url.
     */
    public void fetchTicketArticlesList(Activity context, String query, final Callback<List<TicketArticleDetails>> callback) throws BeldabexException {
        Log.i(TAG, "fetchTicketArticlesList: method called..");
        if (callback != null) {
            String url = "servicedesk/api/v1/search/kb?q=" + Uri.encode(query);
            TicketArticlesListEndpoint request = BeldabexCore.isUserAuthenticated() ? createEndPointWithAuthTokenHeader(TicketArticlesListEndpoint.class) : createEndPointWithHeader(TicketArticlesListEndpoint.class);
            Call<List<TicketArticleDetails>> call = request.fetchTicketArticlesList(url);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Advanced ticket search with priority, state, SLA and source filters and a string page range.
     * Only the role is checked, and the callback is passed straight to executeWebservice.
     */
    public void fetchFilteredTickets(final Activity context, int role, final Boolean originated, final int priorityId, final int stateId, final int sourceId, final int slaId, final int pageFrom, final int pageTo, final Callback<FilterDetails> callback) throws BeldabexException {
        if (CommonUtils.isAuthorisedRoleId(role)) {
            String url = "servicedesk/api/v1/search/advanced/";
            String from = String.valueOf(pageFrom);
            String to = String.valueOf(pageTo);

            Log.i(TAG, "getFilteredList: role: " + role + ", priorityId: " + priorityId + ", stateId: " + stateId +
                    ", sourceId: " + sourceId + ", slaId: " + slaId + ", from: " + from + ", to: " + to + ", originated: " + originated+", url: " + url);

            // Taken from the global profile role through CommonUtils, not from the role argument,
            // so the two can disagree.
            boolean isRoleUser = CommonUtils.isRoleUser();
            MyTicketsFilterReqpoints filterRequest = createEndPointWithAuthTokenHeader(MyTicketsFilterReqpoints.class);
            // For the user role sla and source are sent as -1 whatever was passed. originated is
            // unboxed into a boolean parameter, so it must not be null.
            Call<FilterDetails> call = isRoleUser ? filterRequest.getReqList(url, role, priorityId, stateId, -1, -1, from, to, originated) :
                    filterRequest.getReqList(url, role, priorityId, stateId, slaId, sourceId, from, to, originated);
            executeWebservice(context, call, callback);
        } else {
            throw new UnauthorisedException("RoleId is invalid");
        }
    }


    /**
     * Posts the custom field changes of one request as a JSON array. Only a null requestId is
     * refused; an empty one yields a path with an empty segment.
     */
    public void updateCustomField(Activity context, String requestId, List<UpdateCustomField> listOfKeys, Callback<ResponseMessage> callback) throws BeldabexException {
        if (requestId != null) {
            // The leading slash makes the path resolve from the host root, unlike the relative
            // paths elsewhere. This only matters when the base URL itself has a path.
            String url = "/servicedesk/api/v1/requests/" + requestId + "/update-custom";
            String value = new Gson().toJson(listOfKeys);
            // listOfKeys must not be null, since toString is called on it for this log line.
            Log.i(TAG, "UpdateCustomField: requestId >> "+requestId+" , value >> "+listOfKeys.toString()+" , url >> "+url);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), value);
            UpdateCustomFieldEndpoint updateCustomfield = createEndPointWithAuthTokenHeader(UpdateCustomFieldEndpoint.class);
            Call<ResponseMessage> call = updateCustomfield.updateCustomfield(url, body);
            executeWebservice(context, call, callback);
        } else {
            throw new NullDataFoundException("RequestId Is Null/Empty");
        }
    }

    /**
     * All tags defined in the system, fetched under a different path root than the per-ticket
     * calls. The only check is for a null callback.
     */
    public void fetchAllTicketTagsList(Activity context, Callback<List<TicketTagsDetails>> callback) throws BeldabexException {
        Log.i(TAG, "fetchAllTicketTagsList: method called..");
        if (callback != null) {
            String url = "admin-sparrowdesk/api/v1/tags/all";
            TicketTagsListEndpoint request = createEndPointWithAuthTokenHeader(TicketTagsListEndpoint.class);
            Call<List<TicketTagsDetails>> call = request.fetchTicketTagsList(url);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Tags attached to one request; the request id is concatenated into the path, so null gives
     * the segment null.
     */
    public void fetchTicketTagsList(Activity context, Integer requestId, Callback<List<TicketTagsDetails>> callback) throws BeldabexException {
        Log.i(TAG, "fetchTicketTagsList: method called..");
        if (callback != null) {
            String url = "servicedesk/api/v1/tags/request/" + requestId;
            TicketTagsListEndpoint request = createEndPointWithAuthTokenHeader(TicketTagsListEndpoint.class);
            Call<List<TicketTagsDetails>> call = request.fetchTicketTagsList(url);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Adds tags to a request. The list is serialized as a JSON array, so the tags a and b go as
     * ["a","b"].
     */
    public void addTicketTags(Activity context, Integer requestId, List<String> tags, Callback<ResponseMessage> callback) throws BeldabexException {
        Log.i(TAG, "addTicketTags: method called..");
        if (callback != null) {
            String url = "servicedesk/api/v1/tags/request/" + requestId;
            String json = new Gson().toJson(tags);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
            HandleTicketTagsEndpoint request = createEndPointWithAuthTokenHeader(HandleTicketTagsEndpoint.class);
            Call<ResponseMessage> call = request.handleTicketTags(url, body);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Removes tags through the same endpoint interface as addTicketTags; only the /remove suffix
     * on the url differs.
     */
    public void removeTicketTags(Activity context, Integer requestId, List<String> tags, Callback<ResponseMessage> callback) throws BeldabexException {
        Log.i(TAG, "removeTicketTags: method called..");
        if (callback != null) {
            String url = "servicedesk/api/v1/tags/request/" + requestId + "/remove";
            String json = new Gson().toJson(tags);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
            HandleTicketTagsEndpoint request = createEndPointWithAuthTokenHeader(HandleTicketTagsEndpoint.class);
            Call<ResponseMessage> call = request.handleTicketTags(url, body);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Submits a new ticket. The whole details object is serialized with Gson's defaults, which
     * leave out null fields, and posted to the fixed create path.
     */
    public void createTicket(Activity context, CreateRequestDetails details, Callback<ResponseMessage> callback) throws BeldabexException {
        Log.i(TAG, "create_tkts: submitting request...");
        if (callback != null) {
            String json = new GsonBuilder().create().toJson(details);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            // Logs the full JSON body at debug level, so any field values in details end up in the
            // log.
            Log.d(TAG, "createNewTicket: json: " + json);
            createNewTicketPoints request = createEndPointWithAuthTokenHeader(createNewTicketPoints.class);
            Call<ResponseMessage> call = request.createTicket(body);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Creates a child ticket through the same create endpoint as createTicket. An invalid role
     * throws UnauthorisedException, and the user and manager roles are refused with a separate
     * message.
     */
    public void createChildTicket(Activity context, int role, CreateChildTicket details, Callback<ResponseMessage> callback) throws BeldabexException {
        if(CommonUtils.isAuthorisedRoleId(role)) {
            if (role != Constants.ROLE_USER && role != Constants.ROLE_MANAGER) {
                String json = new GsonBuilder().create().toJson(details);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                Log.i(TicketService.class.getSimpleName(), "createchildTicket: requestbody: " + json);
                createNewTicketPoints request = createEndPointWithAuthTokenHeader(createNewTicketPoints.class);
                Call<ResponseMessage> call = request.createTicket(body);
                executeWebservice(context, call, callback);
            } else {
                throw new UnauthorisedException("This operation cannot be performed by this role");
            }
        }else {
            throw new UnauthorisedException("RoleId is invalid");
        }
    }

    /**
     * Submits a ticket with or without the auth-token variant. A true flag uses the token endpoint
     * and the url with the form query, and a false flag uses the plain header and the
     * trailing-slash url.
     */
    public void createAnonymsTicket(boolean anonymousstatus,AnonymousTktSubmitDetails details, Callback<ResponseMessage> callback) throws BeldabexException {
        Log.i(TAG, "createAnonymousTicket: method called..");
        if (callback != null) {
            String url;
            String json = new GsonBuilder().create().toJson(details);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Log.i(TAG, "createAnonymousTicket: json data >> " + json);
            // The proxy and the url below are both chosen by the same flag, so they always change
            // together.
            CreateAnonymousTicketEndpoint request = anonymousstatus ? createEndPointWithAuthTokenHeader(CreateAnonymousTicketEndpoint.class):createEndPointWithHeader(CreateAnonymousTicketEndpoint.class);
            if(anonymousstatus){
                url = "servicedesk/api/v1/anonymous/requests?form=7";
            }
            else{
                url = "servicedesk/api/v1/anonymous/requests/";
            }
            Call<ResponseMessage> call = request.createAnonymousTicket(body,url);
            // Uses the executeWebservice overload without an Activity, as this method takes none.
            executeWebservice(call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Posts a comment or attachment note on a ticket. A null callback or null details throw, while
     * an empty ticket id or empty content go to callback.onFailed.
     */
    public void postComment(Activity context, CommentDetail details, final Callback<Void> callback) throws BeldabexException {
        Log.i(TAG, "addComment: posting comment...  ");

        if (callback != null) {
            if (details != null) {
                // The ticket id is checked first, so a comment that is both id-less and empty
                // reports only the ticket id error code.
                if (CommonUtils.checkIsEmpty(details.getRequestId())) {
                    nullDataFoundException = new NullDataFoundException("ticket id is null/empty");
                    nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_TKT_DETAIL_COMMENT_TICKET_ID_EMPTY);
                    callback.onFailed(nullDataFoundException);
                } else if (CommonUtils.checkIsEmpty(details.getSubject()) &&
                        CommonUtils.checkIsEmpty(details.getAttachmentId())) {
                    // Refused only when both subject and attachment id are empty; either one alone
                    // is enough for the comment to be posted.
                    nullDataFoundException = new NullDataFoundException("comment is null/empty");
                    nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_TKT_DETAIL_COMMENT_EMPTY);
                    callback.onFailed(nullDataFoundException);
                } else {

                    String json = new GsonBuilder().create().toJson(details);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    // Logs the RequestBody object's toString, not the JSON text.
                    Log.d(TAG, "updateComment: " + (body != null ? body.toString() : "requestBody is null"));
                    PostCommentPoints request = createEndPointWithAuthTokenHeader(PostCommentPoints.class);
                    Call<Void> call = request.postComment(body);
                    executeWebservice(context, call, callback);
                }
            } else {
                // Null details are thrown even though empty fields inside them go to the callback.
                nullDataFoundException = new NullDataFoundException("Comment details is empty");
                nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_TKT_DETAIL_COMMENT_DETAILS_NULL);
                throw nullDataFoundException;
            }
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }



    /**
     * Lists the child tickets of one request. Checks run in order: empty request id, invalid role,
     * then the user role. Each throws, and the callback itself is not checked.
     */
    public void fetchChildTicketList(Activity context, int role, String requestId, final Callback<List<ChildTicketDetails>> callback) throws BeldabexException {
        if(CommonUtils.checkIsEmpty(requestId)){
            throw new NullDataFoundException("RequestId Is Null/Empty");
        }
        else if(!CommonUtils.isAuthorisedRoleId(role)){
            throw new UnauthorisedException("RoleId is invalid");
        }
        else if(role != Constants.ROLE_USER) {
            String url = "servicedesk/api/v1/requests/" +role+"/child/"+requestId;
            Log.i(TAG, "fetchChildTicketList: url >> "+url);
            ChildTicketListEndpoint request = createEndPointWithAuthTokenHeader(ChildTicketListEndpoint.class);
            Call<List<ChildTicketDetails>> call = request.fetchChildTicketList(url);
            executeWebservice(context, call, callback);
        }
        else{
            throw new UnauthorisedException("This operation cannot be performed by this role");
        }
    }

    /**
     * Ticket form fields for callers without a session: it uses the plain header proxy and the
     * overload without an Activity.
     */
    public void fetchAnonymsTicketFields(final Callback<List<SubmitTicketConfig>> callback) throws BeldabexException {
        Log.i(TAG, "fetchTicketFields: fetching ticket fields... ");
        if (callback != null) {
            // The role query is fixed in the url rather than taken from the caller.
            String url = "servicedesk/api/v1/requests/createForm?role=0";
            createTicketPoints request = createEndPointWithHeader(createTicketPoints.class);
            Call<List<SubmitTicketConfig>> call = request.createTicket(url);
            executeWebservice(call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Ticket form fields for a signed-in caller. The flag only changes the url by adding a fixed
     * form query, while the token proxy is used in both cases.
     */
    public void fetchTicketFields(Activity context, boolean anonymousstatus ,final Callback<List<SubmitTicketConfig>> callback) throws BeldabexException {
        Log.i(TAG, "fetchTicketFields: fetching ticket fields... ");
        if (callback != null) {
            String url;
            if(anonymousstatus){
                url = "servicedesk/api/v1/requests/createForm?form=8";
            }
            else{
                url = "servicedesk/api/v1/requests/createForm";
            }
            createTicketPoints request = createEndPointWithAuthTokenHeader(createTicketPoints.class);
            Call<List<SubmitTicketConfig>> call = request.createTicket(url);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * An invalid role throws a plain BeldabexException here, not UnauthorisedException. Roles 1 and
     * 4 are refused.
     */
    public void forwardTicket(Activity context, int role, ForwardTicketDetail details, Callback<ResponseMessage> callback) throws BeldabexException {
        if(CommonUtils.isAuthorisedRoleId(role)){
            if(role != Constants.ROLE_USER && role != Constants.ROLE_MANAGER){
                // Plain Gson leaves null fields of details out of the forwarded JSON.
                String json = new Gson().toJson(details);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                Log.i(TAG, "forwardTicket: Data" + json);
                TicketForwardEndpoint request = createEndPointWithAuthTokenHeader(TicketForwardEndpoint.class);
                Call<ResponseMessage> call = request.getForwardTicketDetail(body);
                executeWebservice(context, call, callback);
            }
            else{
                throw new UnauthorisedException("This operation cannot be performed by this role");
            }
        }else{
            throw new BeldabexException("RoleId is invalid");
        }
    }


    /**
     * Fetches plan details with no role or callback checks; a null callback goes straight to
     * executeWebservice.
     */
    public void getPlanDetails(Activity context,Callback<PlanDetails> callback) throws BeldabexException {
        String url = "servicedesk/api/v1/plans";
        Log.i(TAG, "getPlanDetails: Url" + url);
        PlanDetailsEndpoint request = createEndPointWithAuthTokenHeader(PlanDetailsEndpoint.class);
        Call<PlanDetails> call = request.getPlanDetails(url);
        executeWebservice(context, call, callback);
    }

    /**
     * Feature list. A true anonymous flag uses the plain header proxy and the overload without an
     * Activity, and a false flag uses the token proxy with the Activity.
     */
    public void fetchFeaturesList(boolean anonymousstatus, Activity context,Callback<FeaturesDetails> callback) throws BeldabexException {
        if(callback != null) {
            String url = "servicedesk/api/v1/features";
            if(anonymousstatus) {
                FeaturesDetailsEndpoint request = createEndPointWithHeader(FeaturesDetailsEndpoint.class);
                Call<FeaturesDetails> call = request.fetchFeaturesDetails(url);
                executeWebservice(call, callback);
            }
            else{
                FeaturesDetailsEndpoint request = createEndPointWithAuthTokenHeader(FeaturesDetailsEndpoint.class);
                Call<FeaturesDetails> call = request.fetchFeaturesDetails(url);
                executeWebservice(context, call, callback);
            }

        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

    }


    /**
     * Lists ticket sources from a fixed path. Only the callback is checked.
     */
    public void fetchSourceDetailsList(Activity context, Callback<List<SourceDetails>> callback) throws BeldabexException {
        Log.i(TAG, "fetchTicketsSourceList: method called..");
        if (callback != null) {
            SourceDetailsListEndpoint request = createEndPointWithAuthTokenHeader(SourceDetailsListEndpoint.class);
            Call<List<SourceDetails>> call = request.fetchSourceDetailsList();
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Approval forms are requested with a fixed type query in the url, so the caller cannot choose
     * another form type here.
     */
    public void fetchApprovalFormsList(Activity context, Callback<FormsDataList> callback) throws BeldabexException {
        Log.i(TAG, "fetchApprovalFormsList: method called..");
        if (callback != null) {
            String url = "servicedesk/api/v1/forms?type=3";
            FormsDataListEndpoint request = createEndPointWithAuthTokenHeader(FormsDataListEndpoint.class);
            Call<FormsDataList> call = request.fetchFormsDataList(url);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Fields of one form; a null formId is concatenated as the segment null.
     */
    public void fetchFormFieldsList(Activity context, Integer formId, Callback<FormFieldsList> callback) throws BeldabexException {
        Log.i(TAG, "fetchFormFieldsList: method called..");
        if (callback != null) {
            String url = "servicedesk/api/v1/forms/"+formId + "/fields";
            FormFieldsListEndpoint request = createEndPointWithAuthTokenHeader(FormFieldsListEndpoint.class);
            Call<FormFieldsList> call = request.fetchFormFieldsList(url);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Creates an approval request from details serialized with Gson and logs both the JSON and the
     * url.
     */
    public void createApprovalRequest(Activity context, CreateApprovalDetails details, Callback<CreateResponseDetails> callback) throws BeldabexException {
        Log.i(TAG, "createApprovalRequest: method called..");
        if (callback != null) {
            String url = "servicedesk/api/v1/approval-request";
            String json = new Gson().toJson(details);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
            Log.i(TAG, "createApprovalRequest: json data >> " + json+" , \n url >> "+url);
            CreateApprovalEndpoint request = createEndPointWithAuthTokenHeader(CreateApprovalEndpoint.class);
            Call<CreateResponseDetails> call = request.createApprovalRequest(url, body);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Cancels an approval request either as a whole or for one status entry, depending on whether
     * requestId is null.
     */
    public void cancelApprovalRequest(Activity context, Integer approvalRequestId, Integer requestId, Callback<CreateResponseDetails> callback) throws BeldabexException {
        Log.i(TAG, "cancelApprovalRequest: method called..");
        if (callback != null) {
            // Example: ids 12 and 5 give servicedesk/api/v1/approval-request/12/status/5/cancel,
            // while 12 with a null requestId gives servicedesk/api/v1/approval-request/12/cancel.
            String url = "servicedesk/api/v1/approval-request/" + approvalRequestId + "/" + (requestId != null ? "status/" + requestId + "/cancel" : "cancel");
            // An empty map serializes to {}, so the post always carries an empty JSON object as
            // its body.
            String json = new Gson().toJson(new HashMap<>());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
            CancelApprovalRequestEndpoint request = createEndPointWithAuthTokenHeader(CancelApprovalRequestEndpoint.class);
            Log.i(TAG, "cancelApprovalRequest: url >> "+url);
            Call<CreateResponseDetails> call = request.cancelApprovalRequest(url, body);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Details of one status entry of an approval request; both ids are concatenated into the path
     * without null checks.
     */
    public void fetchApprovalRequestDetails(Activity context, Integer approvalRequestId, Integer statusId, Callback<ApprovalRequestDetails> callback) throws BeldabexException {
        if (callback != null) {
            String url = "servicedesk/api/v1/approval-request/" + approvalRequestId + "/status/" + statusId;
            Log.i(TAG, "fetchApprovalRequestList: url >> "+url);
            ApprovalRequestDetailsEndpoint request = createEndPointWithAuthTokenHeader(ApprovalRequestDetailsEndpoint.class);
            Call<ApprovalRequestDetails> call = request.fetchApprovalRequestLDetails(url);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Paged approval list, either for one ticket or across tickets. All paging values are written
     * into the url text.
     */
    public void fetchApprovalRequestList(Activity context, Integer ticketId,Integer role, Integer pageIndex, Integer pageLimit, Integer filter, Callback<ApprovalRequestData> callback) throws BeldabexException {
        if (callback != null) {
            // Example: ticket 30, role 2, limit 10 and page 1 give
            // servicedesk/api/v1/requests/30/approval-request?role=2&limit=10&page=1. A null
            // ticket with filter 3 gives
            // servicedesk/api/v1/approval-request?role=2&limit=10&page=1&filter=3.
            String baseUrl = ticketId != null ? "servicedesk/api/v1/requests/" + ticketId : "servicedesk/api/v1";
            String url = baseUrl + "/approval-request?role=" + role + "&limit=" + pageLimit +"&page=" + pageIndex;
            // the filter only applies to the list that is not bound to a ticket
            if(ticketId == null)
                url = url + "&filter=" + filter;
            Log.i(TAG, "fetchApprovalRequestList: url >> "+url);
            ApprovalRequestListEndpoint request = createEndPointWithAuthTokenHeader(ApprovalRequestListEndpoint.class);
            Call<ApprovalRequestData> call = request.fetchApprovalRequestList(url);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Lists the approver types from a fixed path; only the callback is checked.
     */
    public void fetchApproverTypes(Activity context, Callback<List<ApproverTypes>> callback) throws BeldabexException {
        Log.i(TAG, "fetchApproverTypes: method called..");
        if (callback != null) {
            String url = "servicedesk/api/v1/approval-request/approver-types";
            ApproverTypesEndpoint request = createEndPointWithAuthTokenHeader(ApproverTypesEndpoint.class);
            Call<List<ApproverTypes>> call = request.fetchApproverTypes(url);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Approvers of one type for a ticket. A null ticketId is written as ticketId=null in the
     * query.
     */
    public void fetchApproversList(Activity context, Integer approverTypeId, Integer ticketId, Callback<List<ClientDetails>> callback) throws BeldabexException {
        Log.i(TAG, "fetchApproversList: method called..");
        if (callback != null) {
            String url = "servicedesk/api/v1/approval-request/approver-types/" + approverTypeId + "/values?ticketId="+ticketId;
            Log.i(TAG, "fetchApproversList: url >> "+url);
            ApproversListEndpoint request = createEndPointWithAuthTokenHeader(ApproversListEndpoint.class);
            Call<List<ClientDetails>> call = request.fetchApproverList(url);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * All agents, fetched under the same other path root as the all-tags list.
     */
    public void fetchAllAgentsList(Activity context, Callback<List<AgentDetails>> callback) throws BeldabexException {
        Log.i(TAG, "fetchAllAgentsList: method called..");
        if (callback != null) {
            String url = "admin-sparrowdesk/api/v1/users/agents";
            AgentListEndpoint request = createEndPointWithAuthTokenHeader(AgentListEndpoint.class);
            Call<List<AgentDetails>> call = request.fetchAgentList(url);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Reads the caller's current assignment rule; it takes no parameters beyond the callback.
     */
    public void checkAgentAssignRule(Activity context, Callback<AgentAssignDetails> callback) throws BeldabexException {
        Log.i(TAG, "checkAgentAssignRule: method called..");
        if (callback != null) {
            AgentAssignDetailsEndpoint request = createEndPointWithAuthTokenHeader(AgentAssignDetailsEndpoint.class);
            Call<AgentAssignDetails> call = request.checkAgentAssignRule();
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Saves a changed assignment rule. It is usually paired with checkAgentAssignRule, whose
     * AgentAssignDetails type it posts back.
     */
    public void updateAgentAssignRule(Activity context, AgentAssignDetails details, Callback<ResponseMessage> callback) throws BeldabexException {
        Log.i(TAG, "updateAgentAssignRule: method called..");
        if (callback != null) {
            String json = new Gson().toJson(details);
            String url = "servicedesk/api/v1/profile/update-assign-rule";
            Log.i(TAG, "updateAgentAssignRule: url >> "+url+" , details >> "+json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
            UpdateAgentAssignEndpoint request = createEndPointWithAuthTokenHeader(UpdateAgentAssignEndpoint.class);
            Call<ResponseMessage> call = request.updateAgentAssignRule(body,url);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Updates the status of an approval request; requestId goes into the path and the new status
     * details into the JSON body.
     */
    public void updateApprovalRequest(Activity context, Integer requestId, UpdateApprovalDetails details, Callback<ApprovalRequestData.ApprovalData> callback) throws BeldabexException {
        Log.i(TAG, "updateApprovalRequest: method called..");
        if (callback != null) {
            String url = "servicedesk/api/v1/approval-request/" + requestId + "/status";
            String json = new Gson().toJson(details);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
            Log.i(TAG, "updateApprovalRequest: json data >> " + json+" , \n url >> "+url);
            UpdateApprovalEndpoint request = createEndPointWithAuthTokenHeader(UpdateApprovalEndpoint.class);
            Call<ApprovalRequestData.ApprovalData> call = request.updateApprovalRequest(url, body);
            executeWebservice(context, call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Creates an RCA entry for a request. It needs a non-empty request id, loaded profile and
     * theme data, the RCA theme flag set, and a role other than user or manager; each failure
     * throws.
     */
    public void createRca(final Activity context, String requestId, CreateRca createRcaDetail, final Callback<Void> callback) throws BeldabexException {

        // The id is checked before the profile, and the profile before the theme, so with several
        // problems only the first one is reported.
        if (CommonUtils.checkIsEmpty(requestId)) {
            throw new NullDataFoundException("RequestId Is Null/Empty");
        } else if (BeldabexCore.isUserProfileNull()) {
            throw new NullDataFoundException("User profile details is null, make sure to call #BeldabexCore.fetchUserProfile() to fetch and initialize user profile details");
        } else if (BeldabexCore.isThemeDetailsNull()) {
            throw new NullDataFoundException("theme details is null, call #BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails() to fetch and initialize theme details");
        }
        Log.i(TAG, "createRca: Data Is Not Null");
        // The theme flag is read only after both null checks, since getThemeDetails would
        // otherwise have nothing to read.
        if (!BeldabexCore.getThemeDetails().getRc()) {
            throw new BeldabexException("RCA is Disabled");
        }
        // The role comes from the stored profile, not from an argument, so the caller cannot
        // override it.
        if (BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_USER || BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_MANAGER) {
            throw new UnauthorisedException("This operation cannot be performed by this role");
        } else {
            String url = "servicedesk/api/v1/rca/" + requestId;
            String data = new GsonBuilder().create().toJson(createRcaDetail);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
            UpdateRcaPoints request = createEndPointWithAuthTokenHeader(UpdateRcaPoints.class);
            Call<Void> call = request.updateRca(url, body);
            executeWebservice(context,call,callback);
        }
    }

    /**
     * Reads the RCA entries of a request under the same rules as createRca, but checks theme
     * details before the profile, so with both missing the theme message is thrown.
     */
    public void getRcaDetails(Activity context,String requestId, final Callback<List<RcaDetails>> callback) throws BeldabexException {
        if(CommonUtils.checkIsEmpty(requestId)){
            throw new NullDataFoundException("RequestId Is Null/Empty");
        }
        else if(BeldabexCore.isThemeDetailsNull()){
            throw new NullDataFoundException("theme details is null, call #BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails() to fetch and initialize theme details");
        }
        else if(BeldabexCore.isUserProfileNull()){
            throw new NullDataFoundException("User profile details is null, make sure to call #BeldabexCore.fetchUserProfile() to fetch and initialize user profile details");
        }
        else if(!BeldabexCore.getThemeDetails().getRc()) {
            throw new BeldabexException("RCA is Disabled");
        }
        else if (BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_USER || BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_MANAGER) {
            throw new UnauthorisedException("This operation cannot be performed by this role");
        }
        else {
            // As in updateCustomField, the leading slash resolves from the host root rather than
            // the base URL's path.
            String url = "/servicedesk/api/v1/rca/" + requestId;
            RcaDetailsEndpoint request = createEndPointWithAuthTokenHeader(RcaDetailsEndpoint.class);
            Call<List<RcaDetails>> call = request.getRcaDetails(url);
            executeWebservice(context, call, callback);
        }
    }

    /**
     * Publishes an RCA to the knowledge base. Unlike the other RCA calls it allows only the admin
     * and supervisor roles, instead of refusing the user and manager roles.
     */
    public void AddRcaToKb(Activity context,Object rcaDetails, final Callback<ResponseMessage> callback) throws BeldabexException{
        if(BeldabexCore.isThemeDetailsNull()){
            throw new NullDataFoundException("theme details is null, call #BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails() to fetch and initialize theme details");
        }
        else if(BeldabexCore.isUserProfileNull()){
            throw new NullDataFoundException("User profile details is null, make sure to call #BeldabexCore.fetchUserProfile() to fetch and initialize user profile details");
        }
        else if(!BeldabexCore.getThemeDetails().getRc()) {
            throw new BeldabexException("RCA is Disabled");
        }
        else {
            Integer roleId = BeldabexCore.getUserProfile().getRoleId();
            // An allow list: any role other than these two is refused, including roles that the
            // other RCA calls accept.
            if (roleId == Constants.ROLE_ADMIN || roleId == Constants.ROLE_SUPERVISOR) {
                // rcaDetails is typed Object, so Gson serializes it by its runtime class; any
                // serializable model works.
                String data = new Gson().toJson(rcaDetails);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
                Log.i(TAG, "createNewRca: Json" + data);
                RcaToKbpoint request = createEndPointWithAuthTokenHeader(RcaToKbpoint.class);
                Call<ResponseMessage> call = request.AddRcaToKb(body);
                executeWebservice(context, call, callback);
            } else {
                throw new UnauthorisedException("This operation cannot be performed by this role");
            }
        }
    }

    /**
     * Members of one team. No role or callback checks are made, and the team id is written into
     * the path.
     */
    public void getTeamMembers(Activity context,int teamId, final Callback<List<TeamMembers>> callback) throws BeldabexException {
        String url = "servicedesk/api/v1/team/" +teamId+"/members";
        Log.i(TAG, "getTeamMembers: URL" + url);
        TeamMembersEndpoint request = createEndPointWithAuthTokenHeader(TeamMembersEndpoint.class);
        Call<List<TeamMembers>> call = request.getTeamMembersList(url);
        executeWebservice(context, call, callback);
    }

    /**
     * Lists all teams from a fixed path with no checks before the call.
     */
    public void getTeamDetails(Activity context,final Callback<List<TeamDetails>> callback) throws BeldabexException {

        TeamDetailsEndpoint request = createEndPointWithAuthTokenHeader(TeamDetailsEndpoint.class);
        Call<List<TeamDetails>> call = request.getTeamList();
        executeWebservice(context, call, callback);

    }

    /**
     * Activity history of a request. It requires a non-empty id and a loaded profile with a role
     * other than user or manager, but unlike the RCA calls it reads no theme flag.
     */
    public void getTicketActivity(Activity context,String requestId, final Callback<List<ActivityDetails>> callback) throws BeldabexException{
        if (CommonUtils.checkIsEmpty(requestId)) {
            throw new NullDataFoundException("RequestId Is Null/Empty");
        } else if (BeldabexCore.isUserProfileNull()) {
            throw new NullDataFoundException("User profile details is null, make sure to call #BeldabexCore.fetchUserProfile() to fetch and initialize user profile details");
        } else if (BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_USER || BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_MANAGER) {
            throw new UnauthorisedException("This operation cannot be performed by this role");
        }
        else {
            String url = "servicedesk/api/v1/requests/activity/" + requestId;
            TicketActivityEndpoint request = createEndPointWithAuthTokenHeader(TicketActivityEndpoint.class);
            Call<List<ActivityDetails>> call = request.getActivityDetails(url);
            executeWebservice(context, call, callback);
        }
    }


    /**
     * Re-opens a closed ticket. A null callback throws, while an empty ticket id is reported
     * through the callback and makes no request.
     */
    public void reOpenTicketState(Activity context, ReOpenTicketDetails reOpenTicketDetails, String ticketId, final Callback<ResponseMessage> callback) throws BeldabexException {
        Log.i(TAG, "reOpenTicketDetails: ticketId >> "+ticketId);
        if (callback != null) {
            if (CommonUtils.checkIsEmpty(ticketId)) {
                nullDataFoundException = new NullDataFoundException("value of ticket id is null/empty");
                // A fixed numeric error code is used here instead of a CommonCodes constant.
                nullDataFoundException.setErrorCode(3022);
                callback.onFailed(nullDataFoundException);
            } else {
                String url = "servicedesk/api/v1/requests/" + ticketId+"/re-open";
                String data = new Gson().toJson(reOpenTicketDetails);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
                ReOpenTicketStateEndPoint request = createEndPointWithAuthTokenHeader(ReOpenTicketStateEndPoint.class);
                Call<ResponseMessage> call = request.reOpenTicketState(url,body);
                executeWebservice(context, call, callback);
            }
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Picks tickets from the bucket. It needs a loaded profile and theme, the pick-ticket flag,
     * and a role other than user or manager, and it posts the given PickTickets object back as
     * JSON.
     */
    public void PickTickets(Activity context, PickTickets pickTickets, final Callback<PickTickets> callback) throws BeldabexException{
        if(BeldabexCore.isUserProfileNull()){
            throw new NullDataFoundException("User profile details is null, make sure to call #BeldabexCore.fetchUserProfile() to fetch and initialize user profile details");
        }
        else if(BeldabexCore.isThemeDetailsNull()){
            throw new NullDataFoundException("theme details is null, call #BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails() to fetch and initialize theme details");
        }
        else if(!BeldabexCore.getThemeDetails().getIsPickTicket()) {
            throw new BeldabexException("Pick Ticket is Disabled");
        }
        Log.i(TAG, "PickTickets: Data is Not Null");
        // As in createRca, the role comes from the stored profile and not from an argument.
        if((BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_USER || BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_MANAGER)){
            throw new UnauthorisedException("This operation cannot be performed by this role");

        }
        else {

            String Data = new Gson().toJson(pickTickets);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Data);
            // The body is logged at error level, not as an actual error.
            Log.e(TAG, "PickTickets: " +Data);
            PickTicketEndpoint request = createEndPointWithAuthTokenHeader(PickTicketEndpoint.class);
            Call<PickTickets> call = request.getPickTickets(body);
            executeWebservice(context, call, callback);
        }

    }

    /**
     * One page of bucket tickets. It uses the same checks as PickTickets, with from and to written
     * into the url.
     */
    public void fetchBucketTickets(Activity context,int from, int to, final Callback<List<BucketTicketDetails>> callback) throws BeldabexException{
        if(BeldabexCore.isUserProfileNull()){
            throw new NullDataFoundException("User profile details is null, make sure to call #BeldabexCore.fetchUserProfile() to fetch and initialize user profile details");
        }
        else if(BeldabexCore.isThemeDetailsNull()){
            throw new NullDataFoundException("theme details is null, call #BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails() to fetch and initialize theme details");
        }
        else if(!BeldabexCore.getThemeDetails().getIsPickTicket()){
            throw new BeldabexException("Pick Ticket is Disabled");
        }
        Log.i(TAG, "getBucketCount: Data Is not Null");
        if((BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_USER || BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_MANAGER)){
            throw new UnauthorisedException("This operation cannot be performed by this role");
        }
        // Example: from 0 and to 20 give servicedesk/api/v1/bucket?from=0&to=20.
        String url = "servicedesk/api/v1/bucket?from="+from+"&to="+to;
        Log.e(TAG, "fetchBucketTickets: URL BucketTickets-->>"+url );
        BucketTicketEndpoint request = createEndPointWithAuthTokenHeader(BucketTicketEndpoint.class);
        Call<List<BucketTicketDetails>> call = request.getBucketTicketDetails(url);
        executeWebservice(context, call, callback);

    }

    /**
     * Counts the bucket tickets under the same profile, theme, pick-ticket flag and role checks as
     * the other bucket calls.
     */
    public void getBucketCount(Activity context,final Callback<BucketCount> callback) throws BeldabexException{
        if(BeldabexCore.isUserProfileNull()){
            throw new NullDataFoundException("User profile details is null, make sure to call #BeldabexCore.fetchUserProfile() to fetch and initialize user profile details");
        }
        else if(BeldabexCore.isThemeDetailsNull()){
            throw new NullDataFoundException("theme details is null, call #BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails() to fetch and initialize theme details");
        }
        else if(!BeldabexCore.getThemeDetails().getIsPickTicket()){
            throw new BeldabexException("Pick Ticket is Disabled");
        }
        Log.i(TAG, "getBucketCount: Data Is not Null");
        if((BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_USER || BeldabexCore.getUserProfile().getRoleId() == Constants.ROLE_MANAGER)){
            throw new UnauthorisedException("This operation cannot be performed by this role");
        }
        BucketCountEndpoint request  = createEndPointWithAuthTokenHeader(BucketCountEndpoint.class);
        Call<BucketCount> call = request.getBucketCount();
        executeWebservice(context,call,callback);
    }

    /**
     * Marks one request as read for a role. Invalid or refused roles and an empty id throw; the
     * callback is not checked.
     */
    public void readRequest(Activity context, int role, int requestId, final Callback<ReadData> callback) throws BeldabexException{
        // The int is boxed so that CommonUtils.checkIsEmpty can take it.
        if(CommonUtils.checkIsEmpty(Integer.valueOf(requestId))){
            throw new NullDataFoundException("RequestId Is Null/Empty");
        }
        else if (!CommonUtils.isAuthorisedRoleId(role)){
            throw new UnauthorisedException("RoleId is invalid");
        }
        else if (CommonUtils.isRoleUser()){
            throw new UnauthorisedException("This operation cannot be performed by this role");
        }

        // The role goes into the body as a string and the id as a number.
        ReadRequestInput readDetail =new ReadRequestInput();
        readDetail.setRole(String.valueOf(role));
        readDetail.setRequestId(requestId);

        String data = new GsonBuilder().create().toJson(readDetail);
        Log.d("READ REQUEST",data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        ReadDetailspoints request = createEndPointWithAuthTokenHeader(ReadDetailspoints.class);
        Call<ReadData> call = request.readRequest(body);
        executeWebservice(context,call,callback);

    }

    /**
     * Free-text ticket search for a role. An invalid role or a null callback throws; q is sent as
     * a query parameter.
     */
    public void searchTickets(Activity context, Boolean originated, int role, String q, final Callback<List<TicketData.Payload>> callback) throws BeldabexException {
        if(CommonUtils.isAuthorisedRoleId(role)) {
            Boolean originateStatus;
            Log.i(TAG, "searchTickets: searching tickets...  search query: " + q);
            if (callback != null) {
                // As in the ticket list, the conditional unboxes originated, so with the user role
                // a null value throws NullPointerException. Every other role sends false.
                originateStatus = role != Constants.ROLE_USER ? false : originated;
                SearchMyticketsReqpoints request = createEndPointWithAuthTokenHeader(SearchMyticketsReqpoints.class);
                Call<List<TicketData.Payload>> call = request.getReqList(role, q, originateStatus);

                executeWebservice(context,call,callback);
            } else {
                nullDataFoundException = new NullDataFoundException("callback listener is null");
                nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
                throw nullDataFoundException;
            }
        }else {
            throw new UnauthorisedException("RoleId is invalid");
        }
    }

    /**
     * First level of the location chain. The flag picks the plain header proxy when true and the
     * token proxy when false, but both paths pass the Activity.
     */
    public void fetchCountryDataList(Activity context,boolean anonymousstatus,String d, Integer page, Integer limit, String sort, String q, final Callback<CountryDataList> callback) throws BeldabexException {
        Log.i(TAG, "fetchCountryDataList: d >> "+d+" , page >> "+page+" , limit >> "+limit+" , sort >> "+sort+" , query >> "+q+" , isAnonymousRqst >> "+anonymousstatus);
        if (callback != null) {

            CountryDataListEndpoint request = anonymousstatus ? createEndPointWithHeader(CountryDataListEndpoint.class) : createEndPointWithAuthTokenHeader(CountryDataListEndpoint.class);
            // page and limit are Integer here but int in the endpoint, so both must be non-null or
            // unboxing throws.
            Call<CountryDataList> call = request.fetchCountryDataList(d, page, limit, sort, q);

            executeWebservice(context, call, callback);

        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * States under a parent location given by filter. The filter is written into the url text, and
     * Retrofit appends the remaining values as query parameters.
     */
    public void fetchStateDataList(Activity context,boolean anonymousstatus,String d, String filter, Integer page, Integer limit, String sort, String q, final Callback<StateDataList> callback) throws BeldabexException {
        Log.i(TAG, "fetchStateDataList: d >> "+d+" , filter >> "+filter+" , page >> "+page+" , limit >> "+limit+" , sort >> "+sort+" , query >> "+q+" , isAnonymousRqst >> "+anonymousstatus);
        if (callback != null) {
            // Example: filter 5, d state, page 1 and limit 50 give
            // servicedesk/api/v1/location/data?filter=5&d=state&page=1&limit=50, plus sort and q
            // when they are not null.
            String url = "servicedesk/api/v1/location/data?filter="+filter;
            StateDataListEndpoint request = anonymousstatus ? createEndPointWithHeader(StateDataListEndpoint.class) : createEndPointWithAuthTokenHeader(StateDataListEndpoint.class);
            Call<StateDataList> call = request.fetchStateDataList(url, d, page, limit, sort, q);
            executeWebservice(context, call, callback);

        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

    }

    /**
     * Districts under the parent in filter. The url, the anonymous switch and the unboxing of page
     * and limit work as in fetchStateDataList.
     */
    public void fetchDistrictDataList(Activity context,boolean anonymousstatus,String d, String filter, Integer page, Integer limit, String sort, String q, final Callback<DistrictDataList> callback) throws BeldabexException {
        Log.i(TAG, "fetchDistrictDataList: d >> "+d+" , filter >> "+filter+" , page >> "+page+" , limit >> "+limit+" , sort >> "+sort+" , query >> "+q+" , isAnonymousRqst >> "+anonymousstatus);
        if (callback != null) {
            String url = "servicedesk/api/v1/location/data?filter="+filter;
            DistrictDataListEndpoint request = anonymousstatus ? createEndPointWithHeader(DistrictDataListEndpoint.class) : createEndPointWithAuthTokenHeader(DistrictDataListEndpoint.class);
            Call<DistrictDataList> call = request.fetchDistrictDataList(url, d, page, limit, sort, q);
            executeWebservice(context, call, callback);

        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Taluks under the parent in filter, built exactly like the district request apart from the
     * decoded model.
     */
    public void fetchTalukDataList(Activity context,boolean anonymousstatus,String d, String filter, Integer page, Integer limit, String sort, String q, final Callback<TalukDataList> callback) throws BeldabexException {
        Log.i(TAG, "fetchTalukDataList: d >> "+d+" , filter >> "+filter+" , page >> "+page+" , limit >> "+limit+" , sort >> "+sort+" , query >> "+q+" , isAnonymousRqst >> "+anonymousstatus);
        if (callback != null) {
            String url = "servicedesk/api/v1/location/data?filter="+filter;
            TalukDataListEndpoint request = anonymousstatus ? createEndPointWithHeader(TalukDataListEndpoint.class) : createEndPointWithAuthTokenHeader(TalukDataListEndpoint.class);
            Call<TalukDataList> call = request.fetchTalukDataList(url, d, page, limit, sort, q);
            executeWebservice(context, call, callback);

        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

    }

    /**
     * Villages under the parent in filter. The same url and proxy rules apply as for the other
     * levels.
     */
    public void fetchVillageDataList(Activity context,boolean anonymousstatus,String d, String filter, Integer page, Integer limit, String sort, String q, final Callback<VillageDataList> callback) throws BeldabexException {
        Log.i(TAG, "fetchVillageDataList: d >> "+d+" , filter >> "+filter+" , page >> "+page+" , limit >> "+limit+" , sort >> "+sort+" , query >> "+q+" , isAnonymousRqst >> "+anonymousstatus);
        if (callback != null) {
            String url = "servicedesk/api/v1/location/data?filter="+filter;
            VillageDataListEndpoint request = anonymousstatus ? createEndPointWithHeader(VillageDataListEndpoint.class) : createEndPointWithAuthTokenHeader(VillageDataListEndpoint.class);
            Call<VillageDataList> call = request.fetchVillageDataList(url, d, page, limit, sort, q);
            executeWebservice(context, call, callback);

        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

    }

    /**
     * Pincode lookup. Unlike the other levels, limit is written into the url by this method,
     * because the endpoint has no limit parameter.
     */
    public void fetchPincodeLocationList(Activity context,boolean anonymousstatus,String d, String filter, Integer page, Integer limit, String sort, String q, final Callback<PincodeLocationList> callback) throws BeldabexException {
        Log.i(TAG, "fetchPincodeLocationList: d >> "+d+" , filter >> "+filter+" , page >> "+page+" , limit >> "+limit+" , sort >> "+sort+" , query >> "+q+" , isAnonymousRqst >> "+anonymousstatus);
        if (callback != null) {
            String url = "servicedesk/api/v1/location/data?filter="+filter;
            // A limit of zero or less is left out entirely. limit must not be null, since the
            // comparison unboxes it.
            if(limit>0)
                url += "&limit="+limit;
            PincodeLocationListEndpoint request = anonymousstatus ? createEndPointWithHeader(PincodeLocationListEndpoint.class) : createEndPointWithAuthTokenHeader(PincodeLocationListEndpoint.class);
            Call<PincodeLocationList> call = request.fetchPincodeLocationList(url, d, page, sort, q);
            executeWebservice(context, call, callback);

        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

    }


    /**
     * Options of a nested field, optionally under a parent option, paged with page and limit and
     * filtered by query.
     */
    public void fetchNestedFieldOptionsList(Activity context,Integer page, Integer parentId, Integer fieldId, Integer limit, String query, final Callback<NestedFieldOptionsList> callback) throws BeldabexException {
        Log.i(TAG, "fetchNestedFieldOptionsList: page >> "+page+" , parentId >> "+parentId+" , fieldId >> "+fieldId+" , limit >> "+limit+" , serachQuery >> "+query);
        // Empty ids are replaced with -1, so a null fieldId is sent as field_id=-1. page and limit
        // must be non-null, because the endpoint takes them as int.
        int fetchFieldId = !CommonUtils.checkIsEmpty(fieldId) ? fieldId : -1;
        int fetchParentId = !CommonUtils.checkIsEmpty(parentId) ? parentId : -1;
        String url = "servicedesk/api/v1/requests/nested-values";
        Log.i(TAG, "fetchNestedFieldOptionsList: url >> "+url);
        // anonymous users have no access token, so the request goes without it
        if(BeldabexCore.getAuthToken() != null && !CommonUtils.checkIsEmpty(BeldabexCore.getAuthToken().getAccessToken())){
            NestedFieldOptionListEndpoint request = createEndPointWithAuthTokenHeader(NestedFieldOptionListEndpoint.class);
            Call<NestedFieldOptionsList> call = request.fetchNestedFieldOptionsList(url, fetchFieldId, fetchParentId, page, limit, query);
            executeWebservice(context, call, callback);
        }
        else{
            // The proxy without the token is paired with the executeWebservice overload that takes
            // no Activity.
            NestedFieldOptionListEndpoint request = createEndPointWithHeader(NestedFieldOptionListEndpoint.class);
            Call<NestedFieldOptionsList> call = request.fetchNestedFieldOptionsList(url, fetchFieldId, fetchParentId, page, limit, query);
            executeWebservice(call, callback);
        }
    }

    /**
     * Fetches the captcha image as a raw ResponseBody for the id in q, sent as capchaId, through
     * the image header proxy and without an Activity.
     */
    public void fetchCaptchaImage(String q, Callback<ResponseBody> callback) throws BeldabexException {
        Log.i(TAG, "fetchCaptchaImage: method called : captchaValue >> "+q);
        if (callback != null) {
            String url = "servicedesk/CaptchaServlet";
            CaptchaImageEndpoint request = createEndPointWithImageHeader(CaptchaImageEndpoint.class);
            Call<ResponseBody> call = request.fetchCaptchaImage(url,q);
            executeWebservice(call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }

    /**
     * Fetches captcha details through the plain header proxy. It needs no session or Activity, so
     * it can run before sign-in.
     */
    public void fetchCaptchaId(Callback<CaptchaDetails> callback) throws BeldabexException {
        Log.i(TAG, "fetchCaptchaId: method called..");
        if (callback != null) {
            String url = "servicedesk/api/v1/captcha/id";
            CaptchaDetailsEndpoint request = createEndPointWithHeader(CaptchaDetailsEndpoint.class);
            Call<CaptchaDetails> call = request.fetchCaptchaDetails(url);
            executeWebservice(call, callback);
        } else {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
    }
}
