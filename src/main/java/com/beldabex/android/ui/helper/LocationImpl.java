/*
 * Fetches locations matching a location query from the user profile service and hands them to a
 * LoadCreateTicketData as FieldOption entries. fetchDataList sends the request, and the callback
 * converts each LocationDetails with getOptionsList before calling setDataList. The first argument
 * is 148 for a child ticket and 72 otherwise. The third is 9 when the service replies and 10 on
 * failure. Error 497 bypasses the loader, setting 497 as the activity result and finishing it.
 */
package com.beldabex.android.ui.helper;

import android.app.Activity;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.LocationDetailsList;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;

import java.util.ArrayList;
import java.util.List;

public class LocationImpl implements FetchData {
    private final String TAG = LocationImpl.class.getSimpleName();
    private final String locQuery;
    private boolean isChildTkt;
    /**
     * Used both to call the service and to close the screen on error 497, so it must be a live
     * activity when the callback runs.
     */
    private final Activity context;

    public LocationImpl(Activity context, String locQuery, boolean isChildTkt) {
        Log.i(TAG, "addDynamicViews: method called for location  >> locQuery >> " + locQuery + " , isChildTicket >> " + isChildTkt);
        this.context = context;
        this.locQuery = locQuery;
        this.isChildTkt = isChildTkt;
    }

    /**
     * Builds options in input order, using the location id as id and the location text as title.
     * Each entry is a fresh FieldOption, so the result shares no objects with the service's list.
     */
    private List<FieldOption> getOptionsList(List<LocationDetailsList.LocationDetails> locationDetailsList) {
        List<FieldOption> optionList = new ArrayList<>();
        for (LocationDetailsList.LocationDetails locationDetails : locationDetailsList) {
            FieldOption fieldOption = new FieldOption();
            fieldOption.setOptionId(locationDetails.getId());
            fieldOption.setOptionTitle(locationDetails.getLocation());
            optionList.add(fieldOption);
        }
        Log.i(TAG ,"location: getOptionsList:optionList = " + optionList.toString());
        return optionList;
    }

    @Override
    public void fetchDataList(LoadCreateTicketData loadCreateTicketData) throws BeldabexException {
        Log.i(TAG, "fetchDataList: location query : " + locQuery);
        // The two int arguments are fixed at 0 on every call from here. The query is logged just
        // before it is sent.
        BeldabexCore.getInstance().getUserProfileService().fetchUserLocationList(locQuery, context, 0, 0, new Callback<List<LocationDetailsList.LocationDetails>>() {
            @Override
            public void onFailed(BeldabexException exception) {
                // The result code is set before finish so it is delivered with the closing
                // activity. The loader receives nothing in this case.
                if (exception.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "onFailed: User Location Fetch Failed : " + exception.getMessage());
                    // A failure other than 497 yields a null list with 10 rather than no call at
                    // all.
                    if (isChildTkt)
                        loadCreateTicketData.setDataList(148, null, 10);
                    else
                        loadCreateTicketData.setDataList(72, null, 10);
                }
            }

            @Override
            public void onSuccess(Result<List<LocationDetailsList.LocationDetails>> result) {
                // Null result and null data both give a null list with 9, the same third argument
                // as a successful list.
                if (result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: location list is not null : size >> " + result.data.size());
                    if (isChildTkt)
                        loadCreateTicketData.setDataList(148, getOptionsList(result.data), 9);
                    else
                        loadCreateTicketData.setDataList(72, getOptionsList(result.data), 9);
                } else {
                    Log.i(TAG, "onSuccess: location List is null");
                    if (isChildTkt)
                        loadCreateTicketData.setDataList(148, null, 9);
                    else
                        loadCreateTicketData.setDataList(72, null, 9);
                }
            }
        });
    }
}
