/*
 * Loads asset models (AssetType entries) for one asset category and client, and reports them to a
 * LoadCreateTicketData listener as FieldOption entries. fetchDataList calls fetchAssetTypes with
 * the stored ids and anonymous flag. The callback picks key 122 for anonymous requests, 147 for
 * child tickets and 107 otherwise, passing status 10 with null on failure and status 9 on success.
 * Error code 497 finishes the activity with that result code and skips the listener.
 */
package com.beldabex.android.ui.helper;

import android.app.Activity;
import android.util.Log;

import com.beldabex.android.core.BeldabexApiClient;
import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.AssetType;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;

import java.util.ArrayList;
import java.util.List;

public class AssetModelImpl implements FetchData {
    private final String TAG = AssetModelImpl.class.getSimpleName();
    private final Activity context;
    private boolean isAnymsReqst = false;
    private boolean isChildTkt;
    private final long clientId;
    /**
     * Fixed at construction, so models for another category need a new instance.
     */
    private final long assetCategoryId;

    public AssetModelImpl(Activity activity, long assetCateId, long clientId, boolean isChildTkt, boolean isAnymsReqst) {
        Log.i(TAG, "AssetModelImpl: assetCategoryId: " + assetCateId + ", clientId: " + clientId + " , isChildTkt >> " + isChildTkt + " , isAnymsReqst >> " + isAnymsReqst);
        this.context = activity;
        this.isAnymsReqst = isAnymsReqst;
        this.assetCategoryId = assetCateId;
        this.clientId = clientId;
        this.isChildTkt = isChildTkt;
    }

    /**
     * Uses each type's id as the option id and its model name as the title, in input order; an
     * empty input gives an empty list.
     */
    private List<FieldOption> getOptionsList(List<AssetType> assetTypeList) {
        List<FieldOption> optionList = new ArrayList<>();
        for (AssetType assetType : assetTypeList) {
            FieldOption asstCtg = new FieldOption();
            asstCtg.setOptionId(assetType.getId());
            asstCtg.setOptionTitle(assetType.getModel());
            optionList.add(asstCtg);
        }
        Log.i(TAG, "asset model: getOptionsList:optionList = " + optionList.toString());
        return optionList;
    }

    @Override
    public void fetchDataList(final LoadCreateTicketData listener) throws BeldabexException {
        BeldabexApiClient apiClient = BeldabexCore.getInstance();
        apiClient.getAssetService().fetchAssetTypes(context, isAnymsReqst, clientId, assetCategoryId, new Callback<List<AssetType>>() {
            @Override
            public void onFailed(BeldabexException e) {
                // The listener is not called here; the caller sees only the activity result 497.
                if (e.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "AssetModelImpl :fetchDataList Failed : " + e.getMessage());
                    if (!isAnymsReqst) {
                        if (isChildTkt) {
                            listener.setDataList(147, null, 10);
                        } else {
                            listener.setDataList(107, null, 10);
                        }
                    } else {
                        listener.setDataList(122, null, 10);
                    }
                }
            }

            @Override
            public void onSuccess(Result<List<AssetType>> result) {
                Log.i(TAG, "AssetModelImpl :fetchDataList :onSuccess: " + result);
                // A null Result and null data are treated alike and reported as status 9 with a
                // null list.
                if (result == null || result.data == null) {
                    if (!isAnymsReqst) {
                        if (isChildTkt) {
                            listener.setDataList(147, null, 9);
                        } else {
                            listener.setDataList(107, null, 9);
                        }
                    } else {
                        listener.setDataList(122, null, 9);
                    }
                } else {
                    if (!isAnymsReqst) {
                        if (isChildTkt) {
                            // The data is cast to a raw ArrayList before mapping, so the service
                            // must supply an ArrayList at runtime or the cast throws
                            // ClassCastException.
                            listener.setDataList(147, getOptionsList((ArrayList) result.data), 9);
                        } else {
                            listener.setDataList(107, getOptionsList((ArrayList) result.data), 9);
                        }
                    } else {
                        // Anonymous requests report under 122 regardless of the child-ticket flag,
                        // because that flag is only checked inside the non-anonymous branch.
                        listener.setDataList(122, getOptionsList((ArrayList) result.data), 9);
                    }
                }
            }
        });
    }
}
