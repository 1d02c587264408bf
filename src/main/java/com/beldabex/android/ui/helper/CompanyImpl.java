/*
 * Fetches companies matching a company query and a location query from the user profile service
 * and passes them to a LoadCreateTicketData as FieldOption entries. fetchDataList starts the
 * request, and the callback maps the reply with getOptionsList before calling setDataList. The
 * first argument is 149 for a child ticket and 73 otherwise. The third argument is 9 after a reply
 * and 10 after any failure other than 497. Error 497 sets that result code on the activity and
 * finishes it.
 */
package com.beldabex.android.ui.helper;

import android.app.Activity;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CompanyDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;

import java.util.ArrayList;
import java.util.List;

public class CompanyImpl implements FetchData {
    private final String TAG = CompanyImpl.class.getSimpleName();
    private final String compQuery;
    private final Activity context;
    private final String locationQuery;
    private boolean isChildTkt;

    public CompanyImpl(Activity context, String companyQuery, String locQuery, boolean isChildTkt) {
        Log.i(TAG, "CompanyImpl: companyQuery >> " + companyQuery + " , locQuery >> " + locQuery + " , isChildTkt >> " + isChildTkt);
        this.context = context;
        this.compQuery = companyQuery;
        this.locationQuery = locQuery;
        this.isChildTkt = isChildTkt;
    }

    /**
     * Each CompanyDetails becomes one FieldOption whose id is the company id and whose title is
     * the bare name, in input order. Unlike client titles, nothing is appended. A null list cannot
     * be passed here.
     */
    private List<FieldOption> getOptionsList(List<CompanyDetails> companyDetailsList) {
        List<FieldOption> optionList = new ArrayList<>();
        for (CompanyDetails companyDetails : companyDetailsList) {
            FieldOption fieldOption = new FieldOption();
            fieldOption.setOptionId(companyDetails.getId());
            fieldOption.setOptionTitle(companyDetails.getName());
            optionList.add(fieldOption);
        }
        Log.i(TAG ,"company: getOptionsList:optionList = " + optionList.toString());
        return optionList;
    }


    @Override
    public void fetchDataList(LoadCreateTicketData loadCreateTicketData) throws BeldabexException {
        // Here the queries come first and the activity third, unlike the client fetch, which takes
        // the activity first. The reply arrives later through the callback.
        BeldabexCore.getInstance().getUserProfileService().fetchUserCompanyList(compQuery, locationQuery, context, new Callback<List<CompanyDetails>>() {
            @Override
            public void onFailed(BeldabexException exception) {
                // With 497 the loader is never called, so the field gets no data and the activity
                // closes with that result code.
                if (exception.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "fetchDataList : onFailed fetch User Company Details : " + exception.getMessage());
                    // Other failures give a null list with 10, so the receiver can still end its
                    // wait for this field.
                    if (isChildTkt)
                        loadCreateTicketData.setDataList(149, null, 10);
                    else
                        loadCreateTicketData.setDataList(73, null, 10);
                }
            }
            @Override
            public void onSuccess(Result<List<CompanyDetails>> result) {
                // A reply with null data, or a null reply, is passed on as a null list with 9. A
                // non-null but empty list is passed as an empty option list.
                if (result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: Company List is not null : size >> " + result.data.size());
                    if (isChildTkt)
                        loadCreateTicketData.setDataList(149, getOptionsList(result.data), 9);
                    else
                        loadCreateTicketData.setDataList(73, getOptionsList(result.data), 9);
                } else {
                    Log.i(TAG, "onSuccess: Company List is null");
                    if (isChildTkt)
                        loadCreateTicketData.setDataList(149, null, 9);
                    else
                        loadCreateTicketData.setDataList(73, null, 9);
                }
            }
        });
    }
}
