/*
 * Fetches assets, or only their count, for ticket creation and reports them to a
 * LoadCreateTicketData listener. Unlike the other helpers, fetchDataList only stores the listener;
 * the requests start in getAssets and getAssetsCount, whose callbacks read that field, so
 * fetchDataList must be called before either of them. getAssets turns each asset payload entry
 * into a FieldOption and chooses key 123 for anonymous requests, 145 for child tickets and 4
 * otherwise. getAssetsCount always reports under key 44, with the count as the data. Both pass
 * status 10 on failure and 9 on success, and error code 497 finishes the activity with that result
 * code.
 */
package com.beldabex.android.ui.helper;

import android.app.Activity;
import android.util.Log;

import com.beldabex.android.core.BeldabexApiClient;
import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.AssetDetails;
import com.beldabex.android.core.model.AssetsFetchResponse;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;

import java.util.ArrayList;
import java.util.List;

public class AssetImpl implements FetchData {
    private final String TAG = AssetImpl.class.getSimpleName();
    private final Activity context;
    private boolean isAnymsReqst = false;
    private boolean isChildTkt;
    /**
     * Set only by fetchDataList; the callbacks of both request methods read it when a response
     * arrives.
     */
    private LoadCreateTicketData listener;

    public AssetImpl(Activity activity, boolean isChildTkt, boolean isAnymsReqst) {
        Log.i(TAG, "AssetImpl: isChildTkt >> " + isChildTkt + " , isAnonymous Request >> " + isAnymsReqst);
        this.context = activity;
        this.isAnymsReqst = isAnymsReqst;
        this.isChildTkt = isChildTkt;
    }

    /**
     * Uses each payload entry's id as the option id and its item text as the title, keeping input
     * order.
     */
    private List<FieldOption> getOptionsList(List<AssetDetails.Payload> payload) {
        List<FieldOption> optionList = new ArrayList<>();
        for (AssetDetails.Payload assetDetails : payload) {
            FieldOption asstDetls = new FieldOption();
            asstDetls.setOptionId(assetDetails.getId());
            asstDetls.setOptionTitle(assetDetails.getItem());
            optionList.add(asstDetls);
        }
        Log.i(TAG, "assets: getOptionsList: optionList = " + optionList.toString());
        return optionList;
    }

    @Override
    public void fetchDataList(final LoadCreateTicketData listener) {
        // No request is made here; callers then invoke getAssets or getAssetsCount, which report
        // through this stored listener.
        this.listener = listener;
    }

    /**
     * Passes the query, status switch, category id, model id and client id straight to
     * fetchAllAssets, together with the stored anonymous flag; note that getAssetsCount takes the
     * same values in a different parameter order.
     */
    public void getAssets(String query, boolean isAllStatus, long catgryId, long modelId, long cliendId) throws BeldabexException {
        Log.i(TAG, "getAssetsCount: query: " + query + ", catgryId: " + catgryId + ", modelId: " + modelId + ", clientId: " + cliendId);
        BeldabexApiClient beldabexApiClient = BeldabexCore.getInstance();
        // Both branches issue the same fetchAllAssets call with the same callback handling, so -1
        // and a specific client id reach the listener in the same way.
        if (cliendId == -1) {
            beldabexApiClient.getAssetService().fetchAllAssets(context, isAnymsReqst, cliendId, isAllStatus, query, catgryId, modelId, new Callback<AssetsFetchResponse>() {
                @Override
                public void onFailed(BeldabexException e) {
                    // Error code 497 skips the listener entirely and ends the activity with that
                    // result code.
                    if (e.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        Log.e(TAG, "getAssets :onFailed:-1 > failed => response : " + e.getMessage());
                        if (!isAnymsReqst) {
                            if (isChildTkt) {
                                listener.setDataList(145, null, 10);
                            } else {
                                listener.setDataList(4, null, 10);
                            }
                        } else {
                            listener.setDataList(123, null, 10);
                        }
                    }
                }

                @Override
                public void onSuccess(Result<AssetsFetchResponse> result) {
                    Log.i(TAG, "getAssets :onSuccess:-1 > response => " + result);
                    // A null Result is only logged and the listener is not called, whereas a null
                    // payload list is reported as status 9 with null data.
                    if (result != null) {
                        // The payload is read through data, then getAssetDetails, then getPayload,
                        // and that list is what gets mapped.
                        List<AssetDetails.Payload> payload = result.data.getAssetDetails().getPayload();
                        if (payload != null) {
                            if (!isAnymsReqst) {
                                if (isChildTkt) {
                                    // For example, two payload entries on a logged-in child-ticket
                                    // request produce setDataList(145, two options, 9).
                                    listener.setDataList(145, getOptionsList(payload), 9);
                                } else {
                                    listener.setDataList(4, getOptionsList(payload), 9);
                                }
                            } else {
                                listener.setDataList(123, getOptionsList(payload), 9);
                            }
                        } else {
                            if (!isAnymsReqst) {
                                if (isChildTkt) {
                                    listener.setDataList(145, null, 9);
                                } else {
                                    listener.setDataList(4, null, 9);
                                }
                            } else {
                                listener.setDataList(123, null, 9);
                            }
                        }
                    } else {
                        Log.e(TAG, "getAssets: onSuccess: response is null");
                    }
                }
            });
        } else {
            // Uses the same key choice as the -1 branch: 123 for anonymous requests, 145 for child
            // tickets, 4 otherwise.
            beldabexApiClient.getAssetService().fetchAllAssets(context, isAnymsReqst, cliendId, isAllStatus, query, catgryId, modelId, new Callback<AssetsFetchResponse>() {
                @Override
                public void onFailed(BeldabexException e) {
                    if (e.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        Log.e(TAG, "getAssets :onFailed:-1 > failed => response : " + e.getMessage());
                        if (!isAnymsReqst) {
                            if (isChildTkt) {
                                listener.setDataList(145, null, 10);
                            } else {
                                listener.setDataList(4, null, 10);
                            }
                        } else {
                            listener.setDataList(123, null, 10);
                        }
                    }
                }

                @Override
                public void onSuccess(Result<AssetsFetchResponse> result) {
                    Log.i(TAG, "getAssets :onSuccess:-1 > response => " + result);
                    if (result != null) {
                        List<AssetDetails.Payload> payload = result.data.getAssetDetails().getPayload();
                        if (payload != null) {
                            if (!isAnymsReqst) {
                                if (isChildTkt) {
                                    listener.setDataList(145, getOptionsList(payload), 9);
                                } else {
                                    listener.setDataList(4, getOptionsList(payload), 9);
                                }
                            } else {
                                listener.setDataList(123, getOptionsList(payload), 9);
                            }
                        } else {
                            if (!isAnymsReqst) {
                                if (isChildTkt) {
                                    listener.setDataList(145, null, 9);
                                } else {
                                    listener.setDataList(4, null, 9);
                                }
                            } else {
                                listener.setDataList(123, null, 9);
                            }
                        }
                    } else {
                        Log.e(TAG, "getAssets: onSuccess: response is null");
                    }
                }
            });
        }
    }

    /**
     * The count comes from the same fetchAllAssets endpoint as the asset list, read with
     * getAssetCount instead of the payload. cliendId is final because the callback reads it.
     */
    public void getAssetsCount(final long cliendId, boolean isAllStatus, String query, long catgryId, long modelId) throws BeldabexException {
        Log.i(TAG, "getAssetsCount: query: " + query + ", catgryId: " + catgryId + ", modelId: " + modelId + ", clientId: " + cliendId);
        BeldabexCore.getInstance().getAssetService().fetchAllAssets(context, isAnymsReqst, cliendId, isAllStatus, query, catgryId, modelId, new Callback<AssetsFetchResponse>() {
            @Override
            public void onFailed(BeldabexException e) {
                if (e.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "getAssetsCount:-1 > onFailed: failed >>> response : " + e.getMessage());
                    // Failure reports under key 44 whatever the anonymous and child-ticket flags
                    // are.
                    listener.setDataList(44, null, 10);
                }
            }

            @Override
            public void onSuccess(Result<AssetsFetchResponse> result) {
                Log.i(TAG, "getAssetsCount:-1 > onSuccess: ");
                // Only sent after it is replaced by the response's count; the missing-response
                // branch sends null rather than 0.
                int assetCount = 0;
                AssetsFetchResponse response = result.data;
                // When the response is null and a specific client id was given, neither branch
                // runs, so the listener receives nothing.
                if (response != null) {
                    assetCount = result.data.getAssetCount();
                    // For example, a response counting 12 assets produces setDataList(44, 12, 9).
                    listener.setDataList(44, assetCount, 9);
                } else if (cliendId == -1) {
                    // Only the request without a specific client reports missing details
                    Log.e(TAG, "onSuccess: Details is null");
                    listener.setDataList(44, null, 9);
                }
            }
        });
    }
}
