/*
 * Wraps the service catalog REST routes and the service-request item routes behind callback-style
 * methods, reached through one shared instance from getInstance. Each public method first throws
 * if the callback is null, and a few then report bad arguments through callback.onFailed and stop.
 * The others build a relative path, serialize any body to JSON with Gson, get a Retrofit proxy for
 * one of the private endpoint interfaces from an inherited factory, and pass the resulting Call
 * with the callback to the inherited executeWebservice. Methods with an anonymous flag use the
 * plain-header factory and the executeWebservice overload without an Activity for anonymous
 * callers, and the auth-token factory otherwise.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.AddRequestItemDetails;
import com.beldabex.android.core.model.CreateServiceCatalogDetails;
import com.beldabex.android.core.model.CreateServiceCategoryDetails;
import com.beldabex.android.core.model.CreateServiceItemDetails;
import com.beldabex.android.core.model.DeleteRequestItemDetails;
import com.beldabex.android.core.model.ItemsVisibleToDetails;
import com.beldabex.android.core.model.RequestItemResponseDetails;
import com.beldabex.android.core.model.RequestItemsDetails;
import com.beldabex.android.core.model.RequestItemsStagesDetails;
import com.beldabex.android.core.model.RequestSlaDetailsList;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.ServiceCatalogList;
import com.beldabex.android.core.model.ServiceCategoryList;
import com.beldabex.android.core.model.ServiceItemsDetails;
import com.beldabex.android.core.model.ServiceItemsList;
import com.beldabex.android.core.model.UpdateRequestItemDetails;
import com.beldabex.android.core.model.UploadImageResponse;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.core.webservice.WebserviceHelper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Service Catalog Management(SCM) general module services
 * Helps to call web service endpoints
 *
 */
public class SCMService extends WebserviceHelper {

    /**
     * Log tag for every trace in this class; the traces include ids, query values and the full
     * serialized request bodies.
     */
    private static final String TAG = "SCMService";
    /**
     * Holds the most recently built validation error. Each method overwrites it just before
     * throwing it or passing it to onFailed, so its value says nothing once that call returns.
     */
    private NullDataFoundException nullDataFoundException;
    /**
     * Lazily created shared instance handed out by getInstance; it is built with the default
     * constructor, so it has no per-caller state apart from the error field above.
     */
    private static SCMService instance;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static SCMService getInstance() {
        if (instance == null) {
            instance = new SCMService();
        }
        return instance;
    }

    /* ==============================================================================
    *                                   SCM Avatar icons services
    * ============================================================================== */

    public void fetchAvatarIcons(Activity activity,
                                 String iconName,
                                 Callback<ResponseBody> callback) throws BeldabexException {
        // A null callback is the only case reported by throwing, since there is no listener to
        // send it to. Every other argument problem in this class goes to callback.onFailed and the
        // method returns without making a request, so callers need both a catch block and an
        // onFailed handler.
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else if (CommonUtils.checkIsEmpty(iconName)) {
            nullDataFoundException = new NullDataFoundException("icon name is null/empty");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_SCM_ICON_NAME_NULL);
            // The empty-name error is passed to onFailed on the calling thread, before any network
            // work, with ERRORCODE_SCM_ICON_NAME_NULL, and no request is built.
            callback.onFailed(nullDataFoundException);
        } else {
            // The icon name is joined directly onto the path, under a service prefix that differs
            // from the scm/api routes used elsewhere here. For the name "star" the request path
            // ends in scm/icon/star.
            String url = "AsistaObjectStorage/api/v1/scm/icon/" + iconName;
            Log.i(TAG, "fetchAvatarIcons: url >> " + url);
            // Unlike the other catalog calls, this one uses createEndPointWithHeader, not the
            // auth-token factory. The result type is the raw ResponseBody, so the caller receives
            // the icon content unparsed.
            executeWebservice(activity, createEndPointWithHeader(SCMAvatarIconsEndpoint.class)
                    .fetchSCMAvatarIcons(url), callback);
        }
    }

    private interface SCMAvatarIconsEndpoint {
        @GET
        Call<ResponseBody> fetchSCMAvatarIcons(@Url String url);
    }


    /* ==============================================================================
    *                                   Service Catalog Management (SCM) API Services
    * ============================================================================== */

    public void createSCMCatalog(Activity activity,
                                 CreateServiceCatalogDetails details,
                                 Callback<ServiceCatalogList.ServiceCatalogDetails> callback) throws BeldabexException {
        // Creates a catalog. A default Gson omits null fields, so unset properties of details are
        // absent from the JSON rather than sent as null. The callback receives the server's
        // catalog details for the new entry.
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            Gson gson = new Gson();
            String requestData = gson.toJson(details);
            // RequestBody.create(MediaType, String) encodes the string in the charset named by the
            // media type, UTF-8 here. Every JSON body in this class is built the same way.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestData);
            Log.i(TAG, "createSCMCatalog: create catalog details >> " + requestData);
            // No URL is passed because CreateServiceCatalogEndpoint fixes the path in its @POST
            // annotation.
            executeWebservice(activity, createEndPointWithAuthTokenHeader(CreateServiceCatalogEndpoint.class)
                    .createServiceCatalog(body), callback);
        }
    }

    public void fetchSCMCatalogList(Activity activity, int page, int size,
                                           String sort, String query,
                                           Callback<ServiceCatalogList> callback) throws BeldabexException {
        // Logging runs before the callback check, so a call that then throws still leaves a trace
        // with its paging values.
        Log.i(TAG, "fetchSCMCatalogList: page >> " + page + " , size >> " + size + " , sort >> " + sort + " , query >> " + query);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            executeWebservice(activity, createEndPointWithAuthTokenHeader(ServiceCatalogListEndpoint.class)
                    .fetchServiceCatalogList("scm/api/v1/manage/catalogs", page, size, sort, query), callback);
        }
    }

    /**
     * Fetches one catalog from the manage route. The id is concatenated into the path unchecked,
     * so a null catalogId yields the segment "null" instead of being rejected here.
     */
    public void fetchSCMCatalogDetails(Activity activity, Integer catalogId,
                                       Callback<ServiceCatalogList.ServiceCatalogDetails> callback) throws BeldabexException {
        Log.i(TAG, "fetchSCMCatalogList: catalogId >> " + catalogId);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // catalogId 12 gives scm/api/v1/manage/catalogs/12; the update and delete methods
            // below build this same path.
            String url = "scm/api/v1/manage/catalogs/" + catalogId;
            Log.i(TAG, "fetchSCMCatalogDetails: url >> " + url);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(ServiceCatalogDetailsEndpoint.class)
                    .fetchServiceCatalogDetails(url), callback);
        }
    }

    /**
     * Updates a catalog with a PUT that carries the whole details object. The body type is the
     * same CreateServiceCatalogDetails used for creation, and null fields are left out by the
     * default Gson.
     */
    public void updateSCMCatalog(Activity activity, Integer catalogId,
                                 CreateServiceCatalogDetails details,
                                 Callback<ServiceCatalogList.ServiceCatalogDetails> callback) throws BeldabexException {
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/manage/catalogs/" + catalogId;
            Gson gson = new Gson();
            String requestData = gson.toJson(details);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestData);
            Log.i(TAG, "updateSCMCatalog: update catalog details >> " + requestData +" , url >> "+ url +" , catalogId >> "+ catalogId);
            // The URL goes in as the first argument because UpdateServiceCatalogEndpoint takes its
            // path from @Url and its JSON from @Body.
            executeWebservice(activity, createEndPointWithAuthTokenHeader(UpdateServiceCatalogEndpoint.class)
                    .updateServiceCatalog(url,body), callback);
        }
    }

    /**
     * Deletes a catalog with a DELETE on its id path. The endpoint is declared Call<Void>, so a
     * success carries no body to the callback.
     */
    public void deleteSCMCatalog(Activity activity,
                                 Integer catalogId,
                                 Callback<Void> callback) throws BeldabexException {
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/manage/catalogs/" + catalogId;
            Log.i(TAG, "deleteSCMCatalog: delete service catalog : url >> " + url);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(DeleteServiceCatalogEndpoint.class)
                    .deleteServiceCatalog(url), callback);
        }
    }


    /**
     * Lists catalogs from the non-manage route scm/api/v1/catalogs, using the same endpoint
     * interface and the same paging parameters as fetchSCMCatalogList.
     */
    public void fetchServiceCatalogList(Activity activity, boolean isAnonymousUser, int page, int size,
                                           String sort, String query,
                                           Callback<ServiceCatalogList> callback) throws BeldabexException {
        Log.i(TAG, "fetchServiceCatalogList: page >> " + page + " , size >> " + size + " , sort >> " + sort + " , query >> " + query);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // The anonymous flag selects both the endpoint factory and the executeWebservice
            // overload: plain headers and no Activity when true, the auth-token factory with the
            // activity when false.
            if (isAnonymousUser) {
                executeWebservice(createEndPointWithHeader(ServiceCatalogListEndpoint.class)
                        .fetchServiceCatalogList("scm/api/v1/catalogs", page, size, sort, query), callback);
            } else {
                executeWebservice(activity, createEndPointWithAuthTokenHeader(ServiceCatalogListEndpoint.class)
                        .fetchServiceCatalogList("scm/api/v1/catalogs", page, size, sort, query), callback);
            }
        }
    }

    /**
     * Fetches one catalog from the non-manage route. This method has no anonymous flag, so it
     * always uses the auth-token factory.
     */
    public void fetchServiceCatalogDetails(Activity activity, Integer catalogId,
                                       Callback<ServiceCatalogList.ServiceCatalogDetails> callback) throws BeldabexException {
        Log.i(TAG, "fetchServiceCatalogList: catalogId >> " + catalogId);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // catalogId 12 gives scm/api/v1/catalogs/12; a null id becomes the segment "null".
            String url = "scm/api/v1/catalogs/" + catalogId;
            Log.i(TAG, "fetchServiceCatalogDetails: url >> " + url);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(ServiceCatalogDetailsEndpoint.class)
                    .fetchServiceCatalogDetails(url), callback);
        }
    }


    /* ============================
    *               SCM Category Services
    * ============================ */

    public void createSCMCategory(Activity activity,
                                  CreateServiceCategoryDetails details,
                                  Callback<ServiceCategoryList.ServiceCategoryDetails> callback) throws BeldabexException {
        // Creates a category by POSTing the default-Gson JSON of details to the fixed path in
        // CreateServiceCategoryEndpoint, so null fields are omitted.
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            Gson gson = new Gson();
            String requestData = gson.toJson(details);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestData);
            Log.i(TAG, "createSCMCategory: create category details >> " + requestData);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(CreateServiceCategoryEndpoint.class)
                    .createServiceCategory(body), callback);
        }
    }

    public void fetchSCMCategoryList(Activity activity, Integer catalogId,
                                           int page, int size,
                                           String sort, String query,
                                           Callback<ServiceCategoryList> callback) throws BeldabexException {
        Log.i(TAG, "fetchSCMCategoryList: page >> " + page + " , size >> " + size + " , sort >> " + sort + " , catalogId >> " + catalogId+ " , query >> " + query);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/manage/categories";
            // Zero counts as a valid catalog id here; only null or a negative value drops the
            // filter. Example: catalogId 3, page 0, size 10 gives
            // categories?catalog-id=3&page=0&size=10, because Retrofit adds its parameters to the
            // query string already in the URL. With catalogId -1, the first parameter becomes
            // ?page=0.
            if (catalogId != null && catalogId >= 0) {
                url += "?catalog-id=" + catalogId;
            }

            Log.i(TAG, "fetchSCMCategoryList: url >> " + url);
            // Both category list methods share ServiceCategoryListEndpoint and differ only in the
            // path and the factory chosen.
            executeWebservice(activity, createEndPointWithAuthTokenHeader(ServiceCategoryListEndpoint.class)
                    .fetchServiceCategoryList(url, page, size, sort, query), callback);
        }
    }

    /**
     * Fetches one category on the manage route; categoryId 5 gives scm/api/v1/manage/categories/5.
     */
    public void fetchSCMCategoryDetails(Activity activity, Integer categoryId,
                                       Callback<ServiceCategoryList.ServiceCategoryDetails> callback) throws BeldabexException {
        Log.i(TAG, "fetchSCMCategoryDetails: categoryId >> " + categoryId);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/manage/categories/" + categoryId;
            Log.i(TAG, "fetchSCMCategoryDetails: url >> " + url);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(ServiceCategoryDetailsEndpoint.class)
                    .fetchServiceCategoryDetails(url), callback);
        }
    }

    /**
     * Updates a category with a PUT of the full default-Gson JSON to its id path; the body type is
     * shared with creation.
     */
    public void updateSCMCategory(Activity activity, Integer categoryId,
                                 CreateServiceCategoryDetails details,
                                 Callback<ServiceCategoryList.ServiceCategoryDetails> callback) throws BeldabexException {
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/manage/categories/" + categoryId;
            Gson gson = new Gson();
            String requestData = gson.toJson(details);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestData);
            Log.i(TAG, "updateSCMCategory: update category details >> " + requestData +" , url >> "+ url +" , categoryId >> "+ categoryId);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(UpdateServiceCategoryEndpoint.class)
                    .updateServiceCategory(url,body), callback);
        }
    }

    /**
     * Deletes a category with a DELETE on its id path; the Void callback receives no body on
     * success.
     */
    public void deleteSCMCategory(Activity activity,
                                 Integer categoryId,
                                 Callback<Void> callback) throws BeldabexException {
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/manage/categories/" + categoryId;
            Log.i(TAG, "deleteSCMCategory: delete service category : url >> " + url);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(DeleteServiceCategoryEndpoint.class)
                    .deleteServiceCategory(url), callback);
        }
    }

    /**
     * Lists categories on the non-manage route, with the same catalog filter as the manage variant
     * plus an anonymous branch.
     */
    public void fetchServiceCategoryList(Activity activity, boolean isAnonymousUser, Integer catalogId,
                                         int page, int size,
                                         String sort, String query,
                                         Callback<ServiceCategoryList> callback) throws BeldabexException {
        Log.i(TAG, "fetchServiceCategoryList: page >> " + page + " , size >> " + size + " , sort >> " + sort + " , catalogId >> " + catalogId+ " , query >> " + query);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/categories";
            // Same rule as the manage list: 0 and above add catalog-id, while null or a negative
            // value leaves the URL bare.
            if (catalogId != null && catalogId >= 0) {
                url += "?catalog-id=" + catalogId;
            }

            Log.i(TAG, "fetchServiceCategoryList: url >> " + url);
            // Anonymous callers get the plain-header endpoint and no Activity; signed-in callers
            // get the auth-token endpoint with the activity.
            if (isAnonymousUser) {
                executeWebservice(createEndPointWithHeader(ServiceCategoryListEndpoint.class)
                        .fetchServiceCategoryList(url, page, size, sort, query), callback);
            } else {
                executeWebservice(activity, createEndPointWithAuthTokenHeader(ServiceCategoryListEndpoint.class)
                        .fetchServiceCategoryList(url, page, size, sort, query), callback);
            }
        }
    }

    /**
     * Fetches one category on the non-manage route, always through the auth-token factory.
     */
    public void fetchServiceCategoryDetails(Activity activity, Integer categoryId,
                                        Callback<ServiceCategoryList.ServiceCategoryDetails> callback) throws BeldabexException {
        Log.i(TAG, "fetchServiceCategoryDetails: categoryId >> " + categoryId);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/categories/" + categoryId;
            Log.i(TAG, "fetchServiceCategoryDetails: url >> " + url);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(ServiceCategoryDetailsEndpoint.class)
                    .fetchServiceCategoryDetails(url), callback);
        }
    }


    /* ============================
    *               SCM Items Services
    * ============================ */

    public void createSCMItems(Activity activity,
                                CreateServiceItemDetails details,
                                Callback<ServiceItemsDetails> callback) throws BeldabexException {
        // Creates a service item. Unlike catalog and category creation, the path is passed through
        // @Url rather than fixed in the annotation, and the response type is ServiceItemsDetails.
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/manage/items";
            Gson gson = new Gson();
            String requestData = gson.toJson(details);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestData);
            Log.i(TAG, "createSCMItems: create service item : url >> "+ url +" , details >> " + requestData);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(CreateServiceItemEndpoint.class)
                    .createServiceItem(url, body), callback);
        }
    }

    /**
     * Lists service items on the manage route, optionally filtered by category. Paging, sort and
     * query are appended by Retrofit after any filter already in the URL.
     */
    public void fetchSCMItemsList(Activity activity, Integer categoryId,
                                        int page, int size,
                                        String sort, String query,
                                           Callback<ServiceItemsList> callback) throws BeldabexException {
        Log.i(TAG, "fetchSCMItemsList: page >> " + page + " , size >> " + size + " , sort >> " + sort + " , categoryId >> " + categoryId+ " , query >> " + query);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/manage/items";
            // category-id is added only for a non-null id of 0 or above, so 0 is sent here as
            // category-id=0. The non-manage list below treats 0 as no category.
            if (categoryId != null && categoryId >= 0) {
                url += "?category-id=" + categoryId;
            }

            Log.i(TAG, "fetchSCMItemsList: url >> " + url);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(ServiceItemsListEndpoint.class)
                    .fetchServiceItemsList(url, page, size, sort, query), callback);
        }
    }

    /**
     * Fetches one service item on the manage route; itemId 9 gives scm/api/v1/manage/items/9.
     */
    public void fetchSCMItemsDetails(Activity activity,
                                     Integer itemId,
                                 Callback<ServiceItemsDetails> callback) throws BeldabexException {
        Log.i(TAG, "fetchSCMItemsDetails: itemId >> " + itemId);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/manage/items/" + itemId;
            Log.i(TAG, "fetchSCMItemsDetails: url >> " + url);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(ServiceItemsDetailsEndpoint.class)
                    .fetchServiceItemsDetails(url), callback);
        }
    }

    /**
     * Updates a service item with a PUT of the default-Gson JSON to its id path; the body type is
     * shared with creation.
     */
    public void updateSCMItems(Activity activity, Integer itemId,
                                  CreateServiceItemDetails details,
                                  Callback<ServiceItemsDetails> callback) throws BeldabexException {
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/manage/items/" + itemId;
            Gson gson = new Gson();
            String requestData = gson.toJson(details);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestData);
            Log.i(TAG, "updateSCMItems: create service item : url >> "+ url +" , details >> " + requestData);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(UpdateServiceItemEndpoint.class)
                    .updateServiceItem(url, body), callback);
        }
    }

    /**
     * Deletes a service item with a DELETE on its id path; the Void callback receives no body.
     */
    public void deleteSCMItems(Activity activity,
                                  Integer itemId,
                                  Callback<Void> callback) throws BeldabexException {
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/manage/items/" + itemId;
            Log.i(TAG, "deleteSCMItems: delete service items : url >> " + url);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(DeleteServiceItemsEndpoint.class)
                    .deleteServiceItems(url), callback);
        }
    }

    /**
     * Lists service items on the non-manage route. The category-id parameter is always present,
     * and the anonymous flag chooses the endpoint factory.
     */
    public void fetchServiceItemsList(Activity activity,
                                      boolean isAnonymousUser,
                                      Integer categoryId,
                                        int page, int size,
                                        String sort, String query,
                                           Callback<ServiceItemsList> callback) throws BeldabexException {
        Log.i(TAG, "fetchServiceItemsList: page >> " + page + " , size >> " + size + " , sort >> " + sort + " , categoryId >> " + categoryId+ " , query >> " + query);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // Here 0 counts as no category, unlike the manage list. categoryId 0 or null gives
            // items?category-id= with an empty value, while 7 gives items?category-id=7. Retrofit
            // then appends page, size, and any non-null sort and query with &.
            String url = "scm/api/v1/items";
            // the category-id parameter is always sent, left empty when no valid category is given
            url += "?category-id=" + ((categoryId == null || categoryId <= 0) ? "":categoryId);

            Log.i(TAG, "fetchServiceItemsList: url >> " + url);
            // The anonymous branch uses the plain-header factory and the executeWebservice
            // overload without an Activity; the other branch uses the auth-token factory with the
            // activity.
            if (isAnonymousUser) {
                executeWebservice(createEndPointWithHeader(ServiceItemsListEndpoint.class)
                        .fetchServiceItemsList(url, page, size, sort, query), callback);
            } else {
                executeWebservice(activity, createEndPointWithAuthTokenHeader(ServiceItemsListEndpoint.class)
                        .fetchServiceItemsList(url, page, size, sort, query), callback);
            }
        }
    }

    /**
     * Fetches one service item on the non-manage route. It is the only detail fetch in this class
     * that takes an anonymous flag.
     */
    public void fetchServiceItemsDetails(Activity activity,
                                         boolean isAnonymousUser,
                                     Integer itemId,
                                 Callback<ServiceItemsDetails> callback) throws BeldabexException {
        Log.i(TAG, "fetchServiceItemsDetails: itemId >> " + itemId);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "scm/api/v1/items/" + itemId;
            Log.i(TAG, "fetchServiceItemsDetails: url >> " + url);
            // The item path is the same for both branches; only the endpoint factory and the
            // executeWebservice overload differ.
            if (isAnonymousUser) {
                executeWebservice(createEndPointWithHeader(ServiceItemsDetailsEndpoint.class)
                        .fetchServiceItemsDetails(url), callback);
            } else {
                executeWebservice(activity, createEndPointWithAuthTokenHeader(ServiceItemsDetailsEndpoint.class)
                        .fetchServiceItemsDetails(url), callback);
            }
        }
    }

    private interface ServiceCatalogListEndpoint {
        @GET
        Call<ServiceCatalogList> fetchServiceCatalogList(@Url String url,
                                                        @Query("page") int page, @Query("size") int size,
                                                        @Query("sort") String sort, @Query("query") String query);
    }

    /**
     * Shared by both catalog detail fetches, whose paths differ only by the manage segment.
     */
    private interface ServiceCatalogDetailsEndpoint {
        @GET
        Call<ServiceCatalogList.ServiceCatalogDetails> fetchServiceCatalogDetails(@Url String url);
    }

    /**
     * The only catalog endpoint whose path is fixed in the annotation; the caller supplies only
     * the JSON body.
     */
    private interface CreateServiceCatalogEndpoint {
        @POST("scm/api/v1/manage/catalogs")
        Call<ServiceCatalogList.ServiceCatalogDetails> createServiceCatalog(@Body RequestBody data);
    }

    /**
     * PUT whose path is supplied per call, so the catalog id can be part of it.
     */
    private interface UpdateServiceCatalogEndpoint {
        @PUT
        Call<ServiceCatalogList.ServiceCatalogDetails> updateServiceCatalog(@Url String url,@Body RequestBody data);
    }

    /**
     * DELETE with no body; Void tells Retrofit to discard any response content.
     */
    private interface DeleteServiceCatalogEndpoint {
        @DELETE
        Call<Void> deleteServiceCatalog(@Url String url);
    }

    /**
     * Fixed POST path for category creation; the body is the prepared JSON RequestBody.
     */
    private interface CreateServiceCategoryEndpoint {
        @POST("scm/api/v1/manage/categories")
        Call<ServiceCategoryList.ServiceCategoryDetails> createServiceCategory(@Body RequestBody data);
    }

    /**
     * PUT with a per-call path that carries the category id.
     */
    private interface UpdateServiceCategoryEndpoint {
        @PUT
        Call<ServiceCategoryList.ServiceCategoryDetails> updateServiceCategory(@Url String url, @Body RequestBody body);
    }

    /**
     * DELETE with a per-call path and no response body.
     */
    private interface DeleteServiceCategoryEndpoint {
        @DELETE
        Call<Void> deleteServiceCategory(@Url String url);
    }

    private interface ServiceCategoryListEndpoint {
        @GET
        Call<ServiceCategoryList> fetchServiceCategoryList(@Url String url,
                                                        @Query("page") int page, @Query("size") int size,
                                                        @Query("sort") String sort, @Query("query") String query);
    }

    /**
     * Shared by the manage and non-manage category detail fetches.
     */
    private interface ServiceCategoryDetailsEndpoint {
        @GET
        Call<ServiceCategoryList.ServiceCategoryDetails> fetchServiceCategoryDetails(@Url String url);
    }

    /**
     * POST with a per-call path; createSCMItems passes the manage items route.
     */
    private interface CreateServiceItemEndpoint {
        @POST
        Call<ServiceItemsDetails> createServiceItem(@Url String url, @Body RequestBody body);
    }

    /**
     * PUT with a per-call path that carries the item id.
     */
    private interface UpdateServiceItemEndpoint {
        @PUT
        Call<ServiceItemsDetails> updateServiceItem(@Url String url, @Body RequestBody body);
    }

    /**
     * DELETE with a per-call path and no response body.
     */
    private interface DeleteServiceItemsEndpoint {
        @DELETE
        Call<Void> deleteServiceItems(@Url String url);
    }

    private interface ServiceItemsListEndpoint {
        @GET
        Call<ServiceItemsList> fetchServiceItemsList(@Url String url,
                                                        @Query("page") int page, @Query("size") int size,
                                                        @Query("sort") String sort, @Query("query") String query);
    }

    /**
     * Shared by the manage and non-manage item detail fetches, and by both branches of
     * fetchServiceItemsDetails.
     */
    private interface ServiceItemsDetailsEndpoint {
        @GET
        Call<ServiceItemsDetails> fetchServiceItemsDetails(@Url String url);
    }


    /* ############################################ Request Items Services ######################################### */

    private interface RequestItemsListEndpoint {
        /**
         * The response is a bare JSON array, which Gson decodes into a List with no paging
         * wrapper.
         */
        @GET
        Call<List<RequestItemsDetails>> fetchRequestItemsList(@Url String url);
    }

    /**
     * Shared by createRequestItem and addRequestItem; both decode the reply as
     * RequestItemResponseDetails.
     */
    private interface CreateRequestItemEndpoint {
        @POST
        Call<RequestItemResponseDetails> createRequestItem(@Url String url, @Body RequestBody body);
    }

    /**
     * Updates travel as a POST to an items/update path, not as a PUT, and the reply is decoded as
     * a ResponseMessage.
     */
    private interface UpdateRequestItemEndpoint {
        @POST
        Call<ResponseMessage> updateRequestItemDetails(@Url String url, @Body RequestBody body);
    }

    /**
     * Deletion also uses a POST, with a body that describes the items, rather than a DELETE, and
     * expects no response content.
     */
    private interface DeleteRequestItemEndpoint {
        @POST
        Call<Void> deleteRequestItemDetails(@Url String url, @Body RequestBody body);
    }


    /**
     * Lists the items on one service request. The id is a String here and is joined into the path
     * unchecked: "42" gives servicedesk/api/v1/service-requests/42/items.
     */
    public void fetchRequestItemsList(Activity activity, String serviceRequestId,
                                 Callback<List<RequestItemsDetails>> callback) throws BeldabexException {
        Log.i(TAG, "fetchRequestItemsList: requestId >> " + serviceRequestId);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "servicedesk/api/v1/service-requests/" + serviceRequestId + "/items";
            Log.i(TAG, "fetchRequestItemsList: url >> " + url);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(RequestItemsListEndpoint.class)
                    .fetchRequestItemsList(url), callback);
        }
    }

    /**
     * Creates a service request with its items. details is typed Object, so the Gson reflection on
     * its runtime class decides the JSON shape. The anonymous flag switches both the route and the
     * endpoint factory.
     */
    public void createRequestItem(Activity activity, boolean isAnonymous,
                                  Object details,
                                  Callback<RequestItemResponseDetails> callback) throws BeldabexException {

        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // The path and the endpoint factory below depend on the same flag, so an anonymous
            // call always pairs the anonymous route with plain headers.
            String url = isAnonymous ? "servicedesk/api/v1/anonymous/service-requests" :
                    "servicedesk/api/v1/service-requests";
            Gson gson = new Gson();
            String requestData = gson.toJson(details);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestData);
            // details must not be null: this log statement calls toString on it, which would throw
            // a NullPointerException before any request is sent.
            Log.i(TAG, "createServiceItem: create request item details >> " + requestData + " , url >> " +
                    url + " , create request items details >> " + details.toString());
            if (isAnonymous) {
                executeWebservice(createEndPointWithHeader(CreateRequestItemEndpoint.class)
                        .createRequestItem(url, body), callback);
            } else {
                executeWebservice(activity, createEndPointWithAuthTokenHeader(CreateRequestItemEndpoint.class)
                        .createRequestItem(url, body), callback);
            }
        }
    }

    /**
     * Adds items to an existing service request by POSTing default-Gson JSON to its /add path. It
     * reuses CreateRequestItemEndpoint and always uses the auth-token factory.
     */
    public void addRequestItem(Activity activity,
                                  Integer serviceRequestId,
                                  AddRequestItemDetails details,
                                  Callback<RequestItemResponseDetails> callback) throws BeldabexException {
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // serviceRequestId 42 gives servicedesk/api/v1/service-requests/42/add; a null id
            // becomes the segment "null".
            String url = "servicedesk/api/v1/service-requests/" + serviceRequestId + "/add";
            Gson gson = new Gson();
            String requestData = gson.toJson(details);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestData);
            Log.i(TAG, "addRequestItem: add request item details >> " + requestData + " , url >> "+ url);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(CreateRequestItemEndpoint.class)
                    .createRequestItem(url, body), callback);
        }
    }

    /**
     * Updates items on a service request. This is the only body in this class built with a Gson
     * that writes nulls, so every null field of details appears in the JSON as null.
     */
    public void updateRequestItemDetails(Activity activity,
                               String serviceRequestId,
                               UpdateRequestItemDetails details,
                               Callback<ResponseMessage> callback) throws BeldabexException {
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // serviceRequestId "42" gives servicedesk/api/v1/service-requests/42/items/update; the
            // id is a String, as in fetchRequestItemsList.
            String url = "servicedesk/api/v1/service-requests/" + serviceRequestId + "/items/update";
            // nulls are written: a custom field sent as null is one the user cleared
            Gson gson = new GsonBuilder().serializeNulls().create();
            String requestData = gson.toJson(details);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestData);
            Log.i(TAG, "updateRequestItemDetails: update request item details >> " + requestData + " , url >> "+ url);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(UpdateRequestItemEndpoint.class)
                    .updateRequestItemDetails(url, body), callback);
        }
    }

    /**
     * Deletes items from a service request by POSTing the default-Gson JSON of details, which
     * omits null fields, to its items/delete path; success reaches the callback with no body.
     */
    public void deleteRequestItemDetails(Activity activity, Integer serviceRequestId,
                                         DeleteRequestItemDetails details,
                                            Callback<Void> callback) throws BeldabexException {
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            String url = "servicedesk/api/v1/service-requests/" + serviceRequestId + "/items/delete";
            Gson gson = new Gson();
            String requestData = gson.toJson(details);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestData);
            Log.i(TAG, "deleteRequestItemDetails: delete request items details : url >> "+ url +" , details >> " + requestData);
            executeWebservice(activity, createEndPointWithAuthTokenHeader(DeleteRequestItemEndpoint.class)
                    .deleteRequestItemDetails(url, body), callback);
        }
    }


    /* ############################################ Items Visible To and Stages Services ######################################### */

    private interface ItemsVisibleToListEndpoint {
        /**
         * Fixed path with no parameters; the reply is a bare JSON array of visibility options.
         */
        @GET("scm/api/v1/visible-to")
        Call<List<ItemsVisibleToDetails>> fetchItemsVisibleToList();
    }

    private interface RequestItemsStagesListEndpoint {
        /**
         * Fixed path with no parameters; the reply is a bare JSON array of stage options.
         */
        @GET("scm/api/v1/stages")
        Call<List<RequestItemsStagesDetails>> fetchRequestItemsStagesList();
    }

    /**
     * Fetches the visibility options with no arguments other than the callback, through the
     * auth-token factory.
     */
    public void fetchItemsVisibleToList(Activity activity,
                                       Callback<List<ItemsVisibleToDetails>> callback) throws BeldabexException {
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            Log.i(TAG, "fetchItemsVisibleToList: fetching items visible to options list..");
            executeWebservice(activity, createEndPointWithAuthTokenHeader(ItemsVisibleToListEndpoint.class)
                    .fetchItemsVisibleToList(), callback);
        }
    }


    /**
     * Fetches the stage options with no arguments other than the callback, through the auth-token
     * factory.
     */
    public void fetchRequestItemsStagesList(Activity activity,
                                            Callback<List<RequestItemsStagesDetails>> callback) throws BeldabexException {
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            Log.i(TAG, "fetchRequestItemsStagesList: fetching request items stages options list..");
            executeWebservice(activity, createEndPointWithAuthTokenHeader(RequestItemsStagesListEndpoint.class)
                    .fetchRequestItemsStagesList(), callback);
        }
    }




    /* =============================================== Request SLA Details List Services  =================================================== */

    public void fetchRequestSlaDetailsList(Activity activity,
                                 Integer page,
                                 Integer size,
                                 String sort,
                                 String searchField,
                                 Callback<RequestSlaDetailsList> callback) throws BeldabexException {
        // Pages through request SLAs. page and size are Integer here, so unlike the list methods
        // above they can be null, and Retrofit then omits them as it does a null sort or
        // searchField. Example: searchField "x", page 1, size and sort null gives
        // requestSlas?searchField=x&page=1.
        Log.i(TAG, "fetchRequestSlaDetailsList: data requesting : page >> " + page + " , sort >> " + sort
                + " , size >> " + size + " , searchField >> " + searchField);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            // searchField comes first in the endpoint call, matching the interface's parameter
            // order rather than this method's.
            executeWebservice(activity, createEndPointWithAuthTokenHeader(RequestSLADetailsListEndpoint.class)
                    .fetchRequestSlaList(searchField, page, size, sort), callback);
        }
    }


    /**
     * Fixed route for the paged SLA list; the four values are sent as query parameters in
     * declaration order.
     */
    private interface RequestSLADetailsListEndpoint {
        @GET("admin-sparrowdesk/api/v1/requestSlas")
        Call<RequestSlaDetailsList> fetchRequestSlaList(@Query("searchField") String searchField,
                                    @Query("page") Integer page,
                                    @Query("size") Integer size,
                                    @Query("sort") String sort);
    }

    /**
     * Fetches every request SLA unpaged. The result is a list of RequestSlaDetails itself, not the
     * paged RequestSlaDetailsList wrapper.
     */
    public void fetchAllRequestSlaDetailsList(Activity activity,
                                           Callback<List<RequestSlaDetailsList.RequestSlaDetails>> callback) throws BeldabexException {
        Log.i(TAG, "fetchAllRequestSlaDetailsList: data requesting..");
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else {
            executeWebservice(activity, createEndPointWithAuthTokenHeader(AllRequestSLADetailsListEndpoint.class)
                    .fetchAllRequestSlaDetailsList(), callback);
        }
    }


    /**
     * Fixed route for the unpaged SLA list; the reply is a bare JSON array.
     */
    private interface AllRequestSLADetailsListEndpoint {
        @GET("admin-sparrowdesk/api/v1/requestSlas/all")
        Call<List<RequestSlaDetailsList.RequestSlaDetails>> fetchAllRequestSlaDetailsList();
    }

    /**
     * Uploads an icon file as multipart form data. The checks run in order: null callback, empty
     * path, empty type, then file existence. Only the first throws; each of the others goes to
     * onFailed with its own error code and stops before any request.
     */
    public void uploadSCMIcon(Activity activity,
                       String iconType,
                       String iconPath,
                       Callback<UploadImageResponse> callback) throws BeldabexException {
        Log.i(TAG, "uploadSCMIcon: icon uploading : path >> " + iconPath + " , type >> " + iconType);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        } else if (CommonUtils.checkIsEmpty(iconPath)) {
            // getting the upload file path error
            nullDataFoundException = new NullDataFoundException("attachment file path is null/empty");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_ATTACHMENT_UPLOAD_FILEPATH_EMPTY);
            callback.onFailed(nullDataFoundException);
        } else if (CommonUtils.checkIsEmpty(iconType)) {
            // getting the icon type error
            nullDataFoundException = new NullDataFoundException("icon type is null/empty");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_ATTACHMENT_UPLOAD_ICON_TYPE_EMPTY);
            callback.onFailed(nullDataFoundException);
        } else {
            // The type is joined raw into the query string, so "avatar" gives
            // scm/api/v1/icon?type=avatar.
            String url = "scm/api/v1/icon?type=" + iconType;
            File file = new File(iconPath);
            // Existence is checked now because the file body is read later, when the request is
            // written; without this check a missing file would fail inside the network call.
            if (file.exists()) {
                Log.i(TAG, "uploadSCMIcon: uploadFile: path >> " + iconPath + ", file >> " + file
                        + ", file.getPath() >> " + file.getPath() + " , fileName >> " + file.getName());
                // The part's media type comes from CommonUtils.getMimeType for this file and
                // activity, and is parsed by MediaType.parse.
                RequestBody requestFile = RequestBody.create(MediaType.parse(CommonUtils.getMimeType(file, activity)),
                        file);
                // The form field is named "file", and its filename is the last path element, so a
                // path ending in icon.png is sent with filename icon.png.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(),
                        requestFile);
                // This call uses the image-header endpoint factory, unlike the factory used for
                // the JSON calls, because its body is multipart.
                executeWebservice(activity, createEndPointWithAuthTokenImageHeader(UploadFileEndpoints.class)
                        .updateSCMIcon(url, body), callback);
            } else {
                // A missing file is logged and then passed to onFailed with
                // ERRORCODE_SCM_ICON_UPLOAD_FILE_PATH_NOT_EXIST, so the caller sees it like the
                // other argument errors.
                Log.e(TAG, "uploadSCMIcon: upload file path doesn't exists..");
                nullDataFoundException = new NullDataFoundException("Upload file path doesn't exists");
                nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_SCM_ICON_UPLOAD_FILE_PATH_NOT_EXIST);
                callback.onFailed(nullDataFoundException);
            }
        }
    }

    private interface UploadFileEndpoints {
        @Multipart
        @POST
        Call<UploadImageResponse> updateSCMIcon(@Url String url, @Part MultipartBody.Part file);
    }
}
