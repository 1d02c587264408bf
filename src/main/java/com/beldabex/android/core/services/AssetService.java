/*
 * Fetches service-desk assets, their counts, categories, types and single-asset details through
 * Retrofit GET calls, running each request through the WebserviceHelper executor and reporting
 * results to a Callback. Paged listing has two phases. When the cached total is -1, or when the
 * category or model filter changed, the code first requests the count and stores it, then loads
 * the first page of PAGINATION_COUNT items into an AssetsFetchResponse that carries the total, the
 * bounds and the initial-load flag. A single shared instance holds that cached total and filter.
 * Callers therefore use the overloads that start from page zero, which reset it, before they ask
 * for later pages. Most calls first require loaded plan details with assets enabled; the
 * isAnymsRequest list, type and category branches skip those checks and use the endpoint factory
 * that takes no activity.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.NullResponseException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.AssetCategory;
import com.beldabex.android.core.model.AssetCount;
import com.beldabex.android.core.model.AssetDetails;
import com.beldabex.android.core.model.AssetEachDetail;
import com.beldabex.android.core.model.AssetType;
import com.beldabex.android.core.model.AssetsFetchResponse;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.core.util.Constants;
import com.beldabex.android.core.webservice.WebserviceHelper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.List;

/**
 * Extends WebserviceHelper for executeWebservice and its two endpoint factories.
 * createEndPointWithAuthTokenHeader is used together with the activity; createEndPointWithHeader
 * is used on the isAnymsRequest branches.
 */
public class AssetService extends WebserviceHelper {
    /**
     * Page size for the advanced-filter path. The overloads that start from page zero use it as
     * well.
     */
    public static final int PAGINATION_COUNT = 20;
    private static final String TAG = "AssetService";
    /**
     * Created lazily by getInstance; every caller shares the paging state below through this one
     * object.
     */
    private static AssetService instance;
    /**
     * Reused holders for null-data and null-response errors; each check overwrites them before
     * throwing them or passing them to onFailed.
     */
    private NullDataFoundException nullDataFoundException;
    private NullResponseException nullResponseException;
    /**
     * True when the delivered page follows a fresh count request. Only the main fetchAssets sets
     * it, so the advanced-filter path and fetchAllAssets report whatever value it last held.
     */
    private boolean isInitialLoad;
    /**
     * Cached server total for the current search; -1 means unknown and forces a count request
     * before the next page. It is copied into every AssetsFetchResponse.
     */
    private Integer totalAssetCount = -1;
    /**
     * Client id sent for user and manager roles in place of the caller's value. It holds -1 here,
     * so those roles reach the URLs that have no client segment.
     */
    private long clientid=-1;
    /**
     * Filter from the last main fetchAssets call; a different category or model id on the next
     * call triggers a new count. -1 means no filter, because the URL builders add a filter only
     * for ids above -1.
     */
    private long assetCategoryId = -1;
    private long assetModelId = -1;

    private interface AssetCountEndpoints {
        @GET
        Call<AssetCount> getAssetCount(@Url String url);
    }

    /**
     * Same count call, except that Retrofit adds the search text as an encoded query parameter
     * instead of it being built into the URL.
     */
    private interface AssetCountEndpoint2 {
        @GET
        Call<AssetCount> getAssetCount(@Url String url, @Query("query") String query);
    }

    private interface AssetListEndpoints {
        @GET
        Call<AssetDetails> getAssetList(@Url String url);
    }

    /**
     * Advanced-filter list call; from, to and query become request parameters, unlike
     * AssetListEndpoints, which takes a prebuilt URL.
     */
    private interface AssetListEndpoint2 {
        @GET
        Call<AssetDetails> getAssetList(@Url String url, @Query("from") int from, @Query("to") int to, @Query("query") String query);
    }

    private interface AssetDetailEndpoints {
        @GET
        Call<AssetEachDetail> getAssetDetails(@Url String url);
    }

    private interface AssetCategoryListEndpoints {
        @GET
        Call<List<AssetCategory>> getAssetCategoryList(@Url String url);
    }

    private interface AssetTypeListEndpoints {
        @GET
        Call<List<AssetType>> getAssetTypeList(@Url String url);
    }

    /**
     * Lazy creation without synchronization; all paging state lives on the returned instance, so
     * every caller shares it.
     */
    public static AssetService getInstance() {
        if (instance == null) {
            instance = new AssetService();
        }
        return instance;
    }

    /**
     * Next-page entry point: it does not reset totalAssetCount, so once a count is cached it
     * fetches exactly assetsFrom..assetsTo with no category or model filter. Roles other than user
     * and manager send the given clientId; user and manager send the clientid field. Because the
     * filter here is -1/-1, calling this after a filtered load counts as a filter change and
     * restarts from page zero.
     */
    public void fetchAssets(Activity act, boolean isAnymsRequest, int clientId, boolean isPrivateOnly, String query, int assetsFrom,
                            int assetsTo, Callback<AssetsFetchResponse> callback) throws BeldabexException {
        if(BeldabexCore.getUserProfile().getRoleId()!=Constants.ROLE_USER && BeldabexCore.getUserProfile().getRoleId()!=Constants.ROLE_MANAGER){
            fetchAssets(act,isAnymsRequest,clientId,isPrivateOnly, query, assetsFrom, assetsTo, -1, -1, callback);
            Log.i(TAG,"fetchAssets: ClientId For AssetActivity"+clientId);
        }else {
            fetchAssets(act,isAnymsRequest,  clientid,isPrivateOnly, query, assetsFrom, assetsTo, -1, -1, callback);
        }
    }

    public void fetchAssets(Activity act,boolean isAnymsRequest, long clientId, boolean isPrivateOnly, String query, int assetsFrom,
                            int assetsTo, long assetCategoryId , long assetModelId, Callback<AssetsFetchResponse> callback) throws BeldabexException {
        Log.i(TAG, "fetchAssetsList: fetching assets... " +
                " assetsFrom: " + assetsFrom
                + ", assetsTo: " + assetsTo
                + ", query: " + query
                + ", assetCategoryId: " + assetCategoryId
                + ", assetModelId: " + assetModelId +" , isAnymsReqst >> "+isAnymsRequest);

        // Checked before any field changes, so a missing listener never leaves a new filter
        // recorded.
        if(callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // a new filter or an unknown total needs the count to be fetched first
        if(totalAssetCount == -1 || this.assetCategoryId != assetCategoryId || this.assetModelId != assetModelId) {
            this.assetCategoryId = assetCategoryId;
            this.assetModelId = assetModelId;
            isInitialLoad = true;
            // The requested bounds are not passed on; after the count arrives, page
            // 0..PAGINATION_COUNT is loaded. For example, a first call asking for 40..60 still
            // delivers items 0..20 with isInitialLoad true.
            fetchAssetCount(act,isAnymsRequest,clientId, isPrivateOnly ,query, assetCategoryId, assetModelId, callback);

        } else {
            // A changed query alone lands here with the cached total, so a new search text needs
            // an overload that resets totalAssetCount first.
            isInitialLoad = false;
            fetchAssetList(act,isAnymsRequest,clientId,isPrivateOnly, assetsFrom, assetsTo, query, assetCategoryId, assetModelId, callback);
        }
    }

    /**
     * Fresh search: clears the cached total so the main fetchAssets counts again, then asks for
     * page 0..PAGINATION_COUNT with no category or model filter. For user and manager roles,
     * clientId is replaced by the clientid field.
     */
    public void fetchAssets(Activity act,boolean isAnymsRequest, long clientId, boolean isPrivateOnly, String query,
                            Callback<AssetsFetchResponse> callback) throws BeldabexException {
        totalAssetCount = -1;
        if(BeldabexCore.getUserProfile().getRoleId()!=Constants.ROLE_USER && BeldabexCore.getUserProfile().getRoleId()!=Constants.ROLE_MANAGER){
            Log.i(TAG,"fetchAssets: ClientId For AssetActivity"+clientId);
        }else {
            clientId=clientid;
        }
        fetchAssets(act,isAnymsRequest,clientId,isPrivateOnly, query, 0, PAGINATION_COUNT, -1, -1, callback);
    }

    /**
     * Fresh filtered search. Passing -1 for categoryId or modelId leaves that filter out of the
     * count and list URLs; the same role rule for clientId applies.
     */
    public void fetchAssets(Activity act,boolean isAnymsRequest, String query, long clientId, boolean isPrivateOnly, long categoryId,
                            long modelId, Callback<AssetsFetchResponse> callback) throws BeldabexException {
        totalAssetCount = -1;
        if(BeldabexCore.getUserProfile().getRoleId()!=Constants.ROLE_USER && BeldabexCore.getUserProfile().getRoleId()!=Constants.ROLE_MANAGER){
            Log.i(TAG,"fetchAssets: ClientId For AssetActivity"+clientId);
        }else {
            clientId=clientid;
        }
        fetchAssets(act,isAnymsRequest,clientId,isPrivateOnly, query, 0, PAGINATION_COUNT, categoryId, modelId, callback);
    }

    /**
     * Unfiltered first page with an empty query and clientId -1, which the URL builders treat as
     * no client; no role check happens here.
     */
    public void fetchAssets(Activity act,boolean isAnymsRequest, boolean isPrivateOnly,  Callback<AssetsFetchResponse> callback) throws BeldabexException {
        totalAssetCount = -1;
        fetchAssets(act,isAnymsRequest,-1,isPrivateOnly, "", 0, PAGINATION_COUNT, -1, -1, callback);
    }

    /**
     * Applies categoryId and takes the model id from the last recorded assetModelId, so a model
     * chosen by an earlier call stays applied. The client id comes from the clientid field for
     * every role.
     */
    public void fetchAssets(Activity act,boolean isAnymsRequest, boolean isPrivateOnly, int categoryId, Callback<AssetsFetchResponse> callback) throws BeldabexException {
        totalAssetCount = -1;
        fetchAssets(act, isAnymsRequest,clientid,isPrivateOnly, "", 0, PAGINATION_COUNT, categoryId, assetModelId, callback);
    }

    /**
     * First phase of the main flow: requests the count with the same client, privacy, query and
     * filter, stores it in totalAssetCount, then loads page 0..PAGINATION_COUNT through the
     * filtered fetchAssetList. A null Result or null count data reaches the listener as a
     * NullResponseException; request failures pass through unchanged.
     */
    private void fetchAssetCount(Activity act,boolean isAnymsRequest, long clientId, boolean isPrivateOnly , String query, final long assetCategoryId, long assetModelId,
                                 final Callback<AssetsFetchResponse> listener) throws BeldabexException {

        Log.i(TAG, "getAssetsCount: getting assets count... "
                + " query: " + query
                + ", isPrivateOnly=" + isPrivateOnly
                + ", catgryId: " + assetCategoryId
                +",clientId:"+clientId
                + ", modelId: " + assetModelId);

        final String query2 = query;
        Callback<AssetCount> callback = new Callback<AssetCount>() {
            @Override
            public void onSuccess(Result<AssetCount> result) {
                if(result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: Not Null");
                    AssetCount count = result.data;
                    Log.i(TAG, "onSuccess: Count AssetsServise" + count.getCount());
                    totalAssetCount = count.getCount();
                    fetchAssetList(act, isAnymsRequest, clientId, isPrivateOnly,
                            0,
                            PAGINATION_COUNT,
                            query2, assetCategoryId, assetModelId, listener);
                } else {
                    nullResponseException = new NullResponseException("received null response for getAssetsCount request");
                    nullResponseException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL);
                    listener.onFailed(nullResponseException);
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                listener.onFailed(exception);
            }
        };

        // This count request checks plan details and uses the auth-token endpoint even when
        // isAnymsRequest is true, since getAssetCount takes no such flag.
        getAssetCount(act,clientId, isPrivateOnly, query, assetCategoryId,assetModelId, callback);
    }

    /**
     * Advanced-filter paging: validates the listener and the asset feature. It then either fetches
     * the count through the query-parameter endpoint and recurses for page 0..PAGINATION_COUNT,
     * or, with a total cached, requests from..to directly. It leaves isInitialLoad untouched.
     */
    private void fetchAssetList(final Activity act, final int from, final int to, final String query,
                                final Callback<AssetsFetchResponse> listener) throws BeldabexException {
        Log.i(TAG, "fetchAssetList: from >> "+from+" , to >> "+to+" , query >> "+query);

        if(listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        if (BeldabexCore.isPlanDetailsNull()) {
            throw new NullDataFoundException("plan details is null "
                    + ",call #BeldabexCore.getInstance().getTicketService().getPlanDetails() "
                    + "to fetch and initialize plan details ");
        }

        if(BeldabexCore.getPlanDetails().getAssets() == false){
            BeldabexException exception = new BeldabexException("Asset is Disabled");
            throw exception;
        }

        if(totalAssetCount == -1) {
            // total is unknown, fetch the count and then load the first page
            getAssetCount(act, query, new Callback<AssetCount>() {
                @Override
                public void onSuccess(Result<AssetCount> result) {
                    if(result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: Not Null");
                        AssetCount count = result.data;
                        Log.i(TAG, "onSuccess: Count Asset service" + count.getCount());
                        totalAssetCount = count.getCount();
                        // With the total now set, the recursive call takes the list branch; the
                        // caller's original from and to are replaced by the first page.
                        fetchAssetList(act, 0, PAGINATION_COUNT, query, listener);
                    } else {
                        nullResponseException = new NullResponseException("received null response for getAssetsCount request");
                        nullResponseException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL);
                        listener.onFailed(nullResponseException);
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    listener.onFailed(exception);
                }
            });
        } else {
            getAssetList(act, from, to, query, new Callback<AssetDetails>() {
                @Override
                public void onSuccess(Result<AssetDetails> result) {
                    // Only a null Result counts as failure; a Result with null data still produces
                    // a response whose asset details are null.
                    if(result != null) {
                        AssetDetails assetDetails = result.data;

                        AssetsFetchResponse response = new AssetsFetchResponse();
                        // The total comes from the cached count, which may stem from an earlier
                        // call if this page was requested without a reset.
                        response.setAssetCount(totalAssetCount);
                        response.setFrom(from);
                        response.setTo(to);
                        response.setInitialLoad(isInitialLoad);
                        response.setAssetDetails(assetDetails);

                        listener.onSuccess(new Result<AssetsFetchResponse>(response));
                    } else {
                        nullResponseException = new NullResponseException("received null response for fetch assets list request");
                        nullResponseException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL);
                        listener.onFailed(nullResponseException);
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    listener.onFailed(exception);
                }
            });
        }
    }

    /**
     * Second phase of the main flow, also called directly by fetchAllAssets. It runs no checks
     * itself, leaves validation to getAssetList, and wraps the page with the cached total and the
     * requested bounds.
     */
    private void fetchAssetList(Activity act,boolean isAnymsRequest, long clientId, boolean isPrivateOnly, final int assetsFrom, final int assetsTo, String query,
                                long assetCategoryId, long assetModelId , final Callback<AssetsFetchResponse> listener) throws BeldabexException {

        Log.i(TAG, "fetchUserAccounts: fetching asset list... "
                + " assetsFrom: " + assetsFrom
                + ", isPrivateOnly=" + isPrivateOnly
                +",clientId="+clientId
                + ", assetsTo: " + assetsTo
                + ", query: " + query
                + ", assetCatgoryId: " + assetCategoryId
                + ", assetModelId: " + assetModelId);

        getAssetList(act,isAnymsRequest,clientId, isPrivateOnly, assetsFrom, assetsTo, query, assetCategoryId,assetModelId, new Callback<AssetDetails>() {
            @Override
            public void onSuccess(Result<AssetDetails> result) {
                // As on the advanced-filter path, a Result with null data is delivered as a
                // response with null asset details.
                if(result != null) {
                    AssetDetails assetDetails = result.data;

                    AssetsFetchResponse response = new AssetsFetchResponse();
                    response.setAssetCount(totalAssetCount);
                    response.setFrom(assetsFrom);
                    response.setTo(assetsTo);
                    response.setInitialLoad(isInitialLoad);
                    response.setAssetDetails(assetDetails);

                    listener.onSuccess(new Result<AssetsFetchResponse>(response));
                } else {
                    nullResponseException = new NullResponseException("received null response for fetch assets list request");
                    nullResponseException.setErrorCode(CommonCodes.ERRORCODE_SERVICE_REQUEST_RESPONSE_NULL);
                    listener.onFailed(nullResponseException);
                }
            }
            @Override
            public void onFailed(BeldabexException exception) {
                listener.onFailed(exception);
            }
        });
    }


    /**
     * Builds the count URL by hand. Ids above -1 add filters: category 5 with model -1 gives
     * "&categoryId=5". A clientId above 0 selects the client path, so clientId 12, query "abc" and
     * isPrivateOnly false give
     * servicedesk/api/v1/assets/client/12/count?query=abc&categoryId=5&isPrivateOnly=false. A
     * clientId of 0 or -1 uses the path without a client segment.
     */
    private void getAssetCount(Activity act,long clientId, boolean isPrivateOnly, String query, long assetCatgoryId, long assetModelId, Callback callback) throws BeldabexException {
        if (BeldabexCore.isPlanDetailsNull()) {
            throw new NullDataFoundException("plan details is null "
                    + ",call #BeldabexCore.getInstance().getTicketService().getPlanDetails() "
                    + "to fetch and initialize plan details ");
        }

        if(BeldabexCore.getPlanDetails().getAssets() == false){
            BeldabexException exception = new BeldabexException("Asset is Disabled");
            throw exception;
        }
        String filterParams = "";
        if(assetCatgoryId > -1) {
            filterParams = filterParams + "&categoryId=" + assetCatgoryId;
        }
        if(assetModelId > -1) {
            filterParams = filterParams + "&modelId=" + assetModelId;
        }
        String url = "";
        // Uri.encode percent-encodes the search text because it is concatenated straight into the
        // URL; the ids and the boolean need no encoding.
        if (clientId>0){
            url = "servicedesk/api/v1/assets/client/"+clientId+"/count?query=" + Uri.encode(query) + filterParams +"&isPrivateOnly=" + isPrivateOnly;
        }else {
            url = "servicedesk/api/v1/assets/count?query=" + Uri.encode(query) + filterParams + "&isPrivateOnly=" + isPrivateOnly;
        }
        Log.i(TAG, "getAssetCount:url: "+url);
        executeWebservice(act,createEndPointWithAuthTokenHeader(AssetCountEndpoints.class).getAssetCount(url), callback);
    }

    /**
     * Count for the advanced-filter path: a fixed URL with the query handed to Retrofit as a
     * parameter, and no client, privacy or filter arguments.
     */
    private void getAssetCount(Activity act,String query, Callback<AssetCount> callback) throws BeldabexException {
        if (BeldabexCore.isPlanDetailsNull()) {
            throw new NullDataFoundException("plan details is null "
                    + ",call #BeldabexCore.getInstance().getTicketService().getPlanDetails() "
                    + "to fetch and initialize plan details ");
        }

        if(BeldabexCore.getPlanDetails().getAssets() == false){
            BeldabexException exception = new BeldabexException("Asset is Disabled");
            throw exception;
        }

        String url = "servicedesk/api/v1/assets/advanced-filter/count";
        Log.i(TAG, "getAssetCount:url: "+url);

        executeWebservice(act,createEndPointWithAuthTokenHeader(AssetCountEndpoint2.class).getAssetCount(url, query), callback);
    }

    /**
     * Checks the callback before plan details, the reverse of fetchAssetDetails. All three checks
     * throw synchronously before any request is sent.
     */
    private void getAssetList(Activity act,int from , int to , String query, Callback<AssetDetails> callback) throws BeldabexException {
        if(callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        if (BeldabexCore.isPlanDetailsNull()) {
            throw new NullDataFoundException("plan details is null "
                    + ",call #BeldabexCore.getInstance().getTicketService().getPlanDetails() "
                    + "to fetch and initialize plan details ");
        }

        if(BeldabexCore.getPlanDetails().getAssets() == false){
            BeldabexException exception = new BeldabexException("Asset is Disabled");
            throw exception;
        }

        String url = "servicedesk/api/v1/assets/advanced-filter";

        Log.i(TAG, "getAssetList: url >> "+url+" , from >> "+from +" , to >> "+to +" , query >> "+query);

        executeWebservice(act,createEndPointWithAuthTokenHeader(AssetListEndpoint2.class).getAssetList(url, from, to, query), callback);
    }

    /**
     * Builds the list URL before validating anything; the bounds come before the filters. For
     * example, clientId -1, query "", isPrivateOnly true, bounds 0..20 and category 3 give
     * servicedesk/api/v1/assets?query=&isPrivateOnly=true&from=0&to=20&categoryId=3, while a
     * clientId above 0 inserts /client/<id>.
     */
    private void getAssetList(Activity act,boolean isAnymsRequest, long clientId, boolean isPrivateOnly, int assetsFrom, int assetsTo,
                              String query, long assetCatgoryId, long assetModelId, Callback<AssetDetails> callback) throws BeldabexException {

        String filterParams = "";
        if(assetCatgoryId > -1) {
            filterParams = filterParams + "&categoryId=" + assetCatgoryId;
        }
        if(assetModelId > -1) {
            filterParams = filterParams + "&modelId=" + assetModelId;
        }
        String url = null;
        if(clientId>0){
            url = "servicedesk/api/v1/assets/client/"+clientId+"?query="+Uri.encode(query)+"&isPrivateOnly=" + isPrivateOnly+"&from=" + assetsFrom + "&to=" + assetsTo + filterParams;
        }else {
            url = "servicedesk/api/v1/assets?query="+Uri.encode(query)+"&isPrivateOnly=" + isPrivateOnly+"&from=" + assetsFrom + "&to=" + assetsTo + filterParams;
        }

        if(callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        // The isAnymsRequest branch skips the plan checks and calls the endpoint factory without
        // the activity. The other branch requires plan details with assets enabled and uses the
        // auth-token endpoint.
        if (isAnymsRequest==false){

            if (BeldabexCore.isPlanDetailsNull()) {
                throw new NullDataFoundException("plan details is null "
                        + ",call #BeldabexCore.getInstance().getTicketService().getPlanDetails() "
                        + "to fetch and initialize plan details ");
            }

            if(BeldabexCore.getPlanDetails().getAssets() == false){
                BeldabexException exception = new BeldabexException("Asset is Disabled");
                throw exception;
            }

            Log.i("TAG", "getAssetList:from >> "+assetsFrom+" , clientId >> "+clientId+ ", to >> "+assetsTo+", query >> "+query  +
                    ", categoryId >> "+assetCatgoryId+ ", modelId= "+assetModelId+" , url >> "+url);
            executeWebservice(act,createEndPointWithAuthTokenHeader(AssetListEndpoints.class).getAssetList(url), callback);

        }else {

            Log.i("TAG", "getAssetList:from= "+assetsFrom+", clientId="+clientId+",to= "+assetsTo+", query= "+query  +
                    ", catgryId= "+assetCatgoryId+ ", modelId= "+assetModelId+" , url >> "+url);
            executeWebservice(createEndPointWithHeader(AssetListEndpoints.class).getAssetList(url), callback);
        }
    }


    /**
     * Single-asset lookup with the id appended to the path. Plan checks run before the callback
     * check, so a null callback with missing plan details surfaces the plan error; this lookup
     * uses the auth-token endpoint.
     */
    public void fetchAssetDetails(Activity act,int assetId, Callback<AssetEachDetail> callback) throws BeldabexException {
        if (BeldabexCore.isPlanDetailsNull()) {
            throw new NullDataFoundException("plan details is null "
                    + ",call #BeldabexCore.getInstance().getTicketService().getPlanDetails() "
                    + "to fetch and initialize plan details ");
        }

        if(BeldabexCore.getPlanDetails().getAssets() == false){
            BeldabexException exception = new BeldabexException("Asset is Disabled");
            throw exception;
        }

        if(callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        Log.i(TAG, "fetchAssetDetails: fetching asset details... " + " assetId: " + assetId);

        String url = "servicedesk/api/v1/assets/" + assetId;
        executeWebservice(act,createEndPointWithAuthTokenHeader(AssetDetailEndpoints.class).getAssetDetails(url), callback);
    }

    /**
     * Adds a client segment for any clientId above -1, so 0 is included here, whereas the list and
     * count URLs need a clientId above 0. An optional assetCategoryId parameter follows. For
     * example, clientId 3 with category 7 gives
     * servicedesk/api/v1/assetTypes/client/3?assetCategoryId=7, and clientId -1 with category 7
     * gives servicedesk/api/v1/assetTypes?assetCategoryId=7.
     */
    public void fetchAssetTypes(Activity act,boolean isAnymsRequest,long clientId, long assetCategoryId, Callback<List<AssetType>> callback) throws BeldabexException {
        if(callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        String param="";
        if (clientId>-1){
            param="/client/"+clientId;
        }
        if (assetCategoryId>-1){
            param=(CommonUtils.checkIsEmpty(param)?"":param)+"?assetCategoryId="+assetCategoryId;
        }
        String url = "servicedesk/api/v1/assetTypes"+param;

        // Same split as the asset list: the isAnymsRequest branch skips plan checks and the
        // activity.
        if (isAnymsRequest==false){
            if (BeldabexCore.isPlanDetailsNull()) {
                throw new NullDataFoundException("plan details is null "
                        + ",call #BeldabexCore.getInstance().getTicketService().getPlanDetails() "
                        + "to fetch and initialize plan details ");
            }

            if(BeldabexCore.getPlanDetails().getAssets() == false){
                BeldabexException exception = new BeldabexException("Asset is Disabled");
                throw exception;
            }

            Log.i(TAG, "fetchUserCompanyList: fetching asset models : categoryId >> "+assetCategoryId + " clientId >> "+clientId +
                    " , url >> "+url);
            executeWebservice(act,createEndPointWithAuthTokenHeader(AssetTypeListEndpoints.class).getAssetTypeList(url), callback);
        }else {
            Log.i(TAG, "fetchUserCompanyList: fetching asset models : categoryId >> "+assetCategoryId + " clientId >> "+clientId +
                    " , url >> "+url);
            executeWebservice(createEndPointWithHeader(AssetTypeListEndpoints.class).getAssetTypeList(url), callback);
        }
    }

    /**
     * Adds the client segment for any clientId other than -1, a different test from
     * fetchAssetTypes; for example, clientId 8 gives servicedesk/api/v1/assetCategories/client/8,
     * and -1 gives the bare assetCategories path.
     */
    public void fetchAssetCategories(Activity act,boolean isAnymsRequest,long clientId, Callback<List<AssetCategory>> callback) throws BeldabexException {
        String param="";
        if (clientId!=-1){
            param="/client/"+clientId;
        }
        String url = "servicedesk/api/v1/assetCategories"+param;
        if(callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        if (isAnymsRequest==false){
            if (BeldabexCore.isPlanDetailsNull()) {
                throw new NullDataFoundException("plan details is null "
                        + ",call #BeldabexCore.getInstance().getTicketService().getPlanDetails() "
                        + "to fetch and initialize plan details ");
            }

            if(BeldabexCore.getPlanDetails().getAssets() == false){
                BeldabexException exception = new BeldabexException("Asset is Disabled");
                throw exception;
            }



            Log.i(TAG, "fetchAssetCategories: fetching asset categories : clientId >> "+clientId +" url : "+url);
            executeWebservice(act,createEndPointWithAuthTokenHeader(AssetCategoryListEndpoints.class).getAssetCategoryList(url), callback);
        }else {
            // The isAnymsRequest branch neither checks plan details nor logs the URL.
            executeWebservice(createEndPointWithHeader(AssetCategoryListEndpoints.class).getAssetCategoryList(url), callback);
        }
    }

    /**
     * Resets the cached total so the advanced-filter fetchAssetList counts first; the
     * 0..PAGINATION_COUNT bounds passed here match the first page it loads after the count.
     */
    public void fetchAssetList(Activity act,String query, Callback<AssetsFetchResponse> listener) throws BeldabexException {
        Log.i(TAG, "fetchAssetList: #1 constructor method called..");
        totalAssetCount = -1;
        fetchAssetList(act,0, PAGINATION_COUNT, query, listener);
    }

    /**
     * Keeps the cached total. If none is cached yet, the given from and to are ignored and page
     * 0..PAGINATION_COUNT is loaded after the count arrives.
     */
    public void fetchAssetList(Activity act,String query, int from, int to, Callback<AssetsFetchResponse> listener) throws BeldabexException {
        fetchAssetList(act,from, to, query, listener);
    }

    /**
     * Calls the filtered list path directly with 0 for both bounds, skipping the count phase. The
     * response therefore carries whatever totalAssetCount is cached (-1 if none) and the
     * isInitialLoad value from the last main fetchAssets call.
     */
    public void fetchAllAssets(Activity act,boolean isAnymsRequest,long clientId, boolean isPrivateOnly, String query, long assetCategoryId, long assetModelId,  Callback<AssetsFetchResponse> listener) throws BeldabexException {
        Log.i(TAG, "fetchAllAssets: fetching total assets with params >> "
                +" query: " + query
                +", assetCategoryId: " + assetCategoryId
                + ", assetModelId: " + assetModelId+" , isAnymsReqst >> "+isAnymsRequest);
        // The filtered list path only checks its own wrapping callback, which is never null, so a
        // null listener is rejected here before any request.
        if(listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        fetchAssetList(act,isAnymsRequest,clientId, isPrivateOnly, 0, 0, query, assetCategoryId, assetModelId, listener);
    }

    /**
     * Unfiltered form: empty query, clientId -1, no category or model, and the same 0 bounds with
     * no count request.
     */
    public void fetchAllAssets(Activity act,boolean isAnymsRequest,boolean isPrivateOnly, Callback<AssetsFetchResponse> listener) throws BeldabexException {
        Log.i(TAG, "fetchAllAssets: fetching total assets");
        if(listener == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        fetchAssetList(act,isAnymsRequest,-1,isPrivateOnly, 0, 0, "", -1, -1, listener);
    }
}
