/*
 * Loads asset categories for one client from the asset service and hands them to a
 * LoadCreateTicketData listener as FieldOption entries. fetchDataList starts the asynchronous
 * request, and its callback converts each category through getOptionsList. The callback picks the
 * listener key from the two request flags: anonymous requests use 121, otherwise child tickets use
 * 146 and other tickets 101. Failures pass status 10 and a null list, and successes pass status 9;
 * error code 497 instead finishes the hosting activity with that result code and the listener is
 * not called.
 */
package com.beldabex.android.ui.helper;

import android.app.Activity;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.AssetCategory;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;

import java.util.ArrayList;
import java.util.List;

public class AssetCategoryImpl implements FetchData {
    private final String TAG = AssetCategoryImpl.class.getSimpleName();
    private final Activity context;
    /**
     * Checked before isChildTkt in every callback branch, so when this is true the child-ticket
     * flag has no effect on the listener key.
     */
    private boolean isAnymsReqst = false;
    private boolean isChildTkt;
    /**
     * Fixed at construction and sent with every request, so a different client needs a new
     * instance.
     */
    private final long clientId;

    public AssetCategoryImpl(Activity activity, long clientId, boolean isChildTkt, boolean isAnymsReqst) {
        Log.i(TAG, "AssetCategoryImpl: clientId >> " + clientId + " , isChildTkt >> " + isChildTkt + " , isAnymsReqst >> " + isAnymsReqst);
        this.context = activity;
        this.isAnymsReqst = isAnymsReqst;
        this.clientId = clientId;
        this.isChildTkt = isChildTkt;
    }

    /**
     * Maps each category one to one in input order, using the id as option id and the category
     * name as title; an empty input yields an empty list rather than null.
     */
    private List<FieldOption> getOptionsList(List<AssetCategory> assetCategoryList) {
        List<FieldOption> optionList = new ArrayList<>();
        for (AssetCategory assetCategory : assetCategoryList) {
            FieldOption asstCtg = new FieldOption();
            asstCtg.setOptionId(assetCategory.getId());
            asstCtg.setOptionTitle(assetCategory.getCategoryName());
            optionList.add(asstCtg);
        }
        Log.i(TAG, "asset category: getOptionsList:optionList = " + optionList.toString());
        return optionList;
    }

    @Override
    public void fetchDataList(final LoadCreateTicketData listener) throws BeldabexException {
        Log.i(TAG, "fetchDataList: CliendId" + clientId);
        BeldabexCore.getInstance().getAssetService().fetchAssetCategories(context, isAnymsReqst, clientId, new Callback<List<AssetCategory>>() {
            @Override
            public void onFailed(BeldabexException e) {
                // This path returns without notifying the listener, so the screen learns of it
                // only through the activity result.
                if (e.getErrorCode() == 497) {
                    Log.i(TAG, "onFailed: AuthToken Time Expired" + e.getErrorCode());
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "loadAssetCategories: onFailed: " + e.getMessage());
                    if (!isAnymsReqst) {
                        if (isChildTkt) {
                            listener.setDataList(146, null, 10);
                        } else {
                            listener.setDataList(101, null, 10);
                        }
                    } else {
                        listener.setDataList(121, null, 10);
                    }
                }
            }

            @Override
            public void onSuccess(Result<List<AssetCategory>> result) {
                Log.i(TAG, "loadAssetCategories: onSuccess");
                // A null Result and a Result with null data are both reported as status 9 with a
                // null list, so the listener must accept null even on the loaded status.
                if (result == null || result.data == null) {
                    Log.e(TAG, "onSuccess: Data is null");
                    if (!isAnymsReqst) {
                        if (isChildTkt) {
                            listener.setDataList(146, null, 9);
                        } else {
                            listener.setDataList(101, null, 9);
                        }
                    } else {
                        listener.setDataList(121, null, 9);
                    }
                } else {
                    Log.i(TAG, "onSuccess: Data is Not Null");
                    if (!isAnymsReqst) {
                        if (isChildTkt) {
                            // For example, a logged-in child-ticket request that returns three
                            // categories calls setDataList(146, a list of three options, 9).
                            listener.setDataList(146, getOptionsList(result.data), 9);
                        } else {
                            listener.setDataList(101, getOptionsList(result.data), 9);
                        }
                    } else {
                        listener.setDataList(121, getOptionsList(result.data), 9);
                    }
                }
            }
        });
    }
}
