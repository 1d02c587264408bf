/*
 * Fetches the categories under a category id, either publicly or with the auth token, and posts a
 * category update for a permitted role. Both requests go through the inherited executeWebservice.
 * The fetch throws on a null callback, and the update checks the role id before it builds a
 * request.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;

import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CategoryDetails;
import com.beldabex.android.core.model.UpdateCategoryDetail;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.core.util.Constants;
import com.beldabex.android.core.webservice.WebserviceHelper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Service class for category details.
 */
public class CategoryService extends WebserviceHelper {
    private NullDataFoundException nullDataFoundException;
    private String TAG = CategoryService.class.getSimpleName();

    /**
     * isPublic picks the endpoint. true uses the plain header and the executeWebservice overload
     * without an Activity, and false uses the auth token header and passes the Activity.
     * categoryId goes into the path, so 5 requests servicedesk/api/v1/category/5.
     */
    public void fetchCategoryList(Activity activity, boolean isPublic, int categoryId,
                                  Callback<List<CategoryDetails>> callback) throws BeldabexException {
        Log.i(TAG, "fetchCategoryList: fetching category list... ");

        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        String path = "servicedesk/api/v1/category/" + categoryId;
        if (!isPublic) {
            CategoryEndpoints endPoint = createEndPointWithAuthTokenHeader(CategoryEndpoints.class);
            Call<List<CategoryDetails>> call = endPoint.getCategoryList(path);
            executeWebservice(activity, call, callback);
        } else {
            CategoryEndpoints endPoint = createEndPointWithHeader(CategoryEndpoints.class);
            Call<List<CategoryDetails>> call = endPoint.getCategoryList(path);
            executeWebservice(call, callback);
        }
    }

    /**
     * Both role checks throw before any request is built. The first throws UnauthorisedException
     * and the second a plain BeldabexException.
     */
    public void updateCategoryDetail(Activity activity, int roleId, UpdateCategoryDetail updateCategoryDetail, Callback<Void> callback) throws BeldabexException {
        if (!CommonUtils.isAuthorisedRoleId(roleId)) {
            throw new UnauthorisedException("RoleId is invalid");
        }
        // these roles may not update categories
        if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER) {
            throw new BeldabexException("This operation cannot be performed by this role");
        }

        // The same roleId that passed both checks also fills the {role} path segment, so the JSON
        // body is posted to servicedesk/api/v1/category/ followed by that id.
        Gson gson = new Gson();
        String data = gson.toJson(updateCategoryDetail);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Log.i(TAG, "updateCategoryDetail: Data" + data);

        UpdateCategoryEndpoint endPoint = createEndPointWithAuthTokenHeader(UpdateCategoryEndpoint.class);
        Call<Void> call = endPoint.getUpdateCategoryDetail(body, roleId);
        executeWebservice(activity, call, callback);
    }

    private interface CategoryEndpoints {
        @GET
        Call<List<CategoryDetails>> getCategoryList(@Url() String url);
    }

    private interface UpdateCategoryEndpoint {
        @POST("servicedesk/api/v1/category/{role}")
        Call<Void> getUpdateCategoryDetail(@Body RequestBody updateCategoryDetail, @Path("role") int role);
    }
}
