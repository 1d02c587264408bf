/*
 * Fetches priorities from the priority service and delivers them to a LoadCreateTicketData as
 * FieldOption entries. fetchDataList runs only when both the activity and the loader are non-null;
 * otherwise it just logs. isAnonymousRqst is sent to the service and also picks the first
 * setDataList argument: 219 for an anonymous request whatever isChildTkt says, otherwise 144 for a
 * child ticket and 5 for the rest. Unlike the other loaders here, the third argument is 9 in every
 * outcome, failure included. Error 497 finishes the activity with that result instead.
 */
package com.beldabex.android.ui.helper;

import android.app.Activity;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.PriorityDetails;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;

import java.util.ArrayList;
import java.util.List;

public class PriorityImpl implements FetchData {

    private final String TAG = PriorityImpl.class.getSimpleName();
    private final Activity context;
    /**
     * Final and fixed at construction. It affects both the service request and which first
     * argument the loader receives.
     */
    private final boolean isAnonymousRqst;
    private final boolean isChildTkt;

    public PriorityImpl(Activity activity, boolean isChildTkt, boolean isAnonymousRqst) {
        Log.i(TAG, "PriorityImpl: isChildTkt >> " + isChildTkt + " , isAnonymousRqst >> " + isAnonymousRqst);
        this.context = activity;
        this.isChildTkt = isChildTkt;
        this.isAnonymousRqst = isAnonymousRqst;
    }


    /**
     * One option per priority in input order, with the priority id as id and the priority state as
     * title. An empty input gives an empty list.
     */
    private List<FieldOption> getOptionsList(List<PriorityDetails> priorityDetailsList) {
        List<FieldOption> optionList = new ArrayList<>();
        for (PriorityDetails priorityDetails : priorityDetailsList) {
            FieldOption fieldOption = new FieldOption();
            fieldOption.setOptionId(priorityDetails.getPriorityId());
            fieldOption.setOptionTitle(priorityDetails.getPriorityState());
            optionList.add(fieldOption);
        }
        Log.i(TAG ,"priority: getOptionsList:optionList = " + optionList.toString());
        return optionList;
    }

    @Override
    public void fetchDataList(LoadCreateTicketData loadCreateTicketData) throws BeldabexException {
        // Without this check a null loader would only fail later inside the callback. With it,
        // nothing is requested and the loader is never told.
        if (context != null && loadCreateTicketData != null) {
            BeldabexCore.getInstance().getPriorityService().fetchPriorityList(context,isAnonymousRqst, new Callback<List<PriorityDetails>>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    if (exception.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        Log.e(TAG, "onFailed: Error Occured: " + exception.getMessage());
                        // The anonymous check comes before the child check, so isChildTkt has no
                        // effect on anonymous requests. Failure reports a null list with 9, not
                        // 10.
                        if(!isAnonymousRqst){
                            if (isChildTkt)
                                loadCreateTicketData.setDataList(144, null, 9);
                            else
                                loadCreateTicketData.setDataList(5, null, 9);
                        }else
                            loadCreateTicketData.setDataList(219, null, 9);
                    }
                }

                @Override
                public void onSuccess(Result<List<PriorityDetails>> result) {
                    Log.i(TAG, "fetchPriorityList :onSuccess: " + result);
                    // Missing data is reported with a null list rather than an empty one, using
                    // the same three-way choice of first argument.
                    if (result.data == null) {
                        if(!isAnonymousRqst){
                            if (isChildTkt)
                                loadCreateTicketData.setDataList(144, null, 9);
                            else
                                loadCreateTicketData.setDataList(5, null, 9);
                        }

                        else
                            loadCreateTicketData.setDataList(219, null, 9);
                    } else {
                        // With data present, getOptionsList runs once in whichever branch applies.
                        // An anonymous request always gets 219.
                        if(!isAnonymousRqst){
                            if (isChildTkt)
                                loadCreateTicketData.setDataList(144, getOptionsList(result.data), 9);
                            else
                                loadCreateTicketData.setDataList(5, getOptionsList(result.data), 9);
                        }
                        else{
                            loadCreateTicketData.setDataList(219, getOptionsList(result.data), 9);
                        }

                    }
                }
            });
        } else {
            Log.e(TAG, "fetchDataList:null value found: " + loadCreateTicketData + ", " + context);
        }
    }
}
