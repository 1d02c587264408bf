/*
 * Fetches client accounts from the user profile service and hands them to a LoadCreateTicketData
 * as FieldOption entries; the results are narrowed by a client query, a company query and a
 * location query. fetchDataList starts the asynchronous request. The callback converts each
 * ClientDetails with getOptionsList and reports the result through setDataList. The first
 * setDataList argument is 150 when isChildTkt is set and 108 otherwise, and the third is 9 after a
 * reply and 10 after a failure. Error code 497 skips the loader entirely and instead ends the
 * activity with result 497.
 */
package com.beldabex.android.ui.helper;

import android.app.Activity;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ClientDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.ui.interfaces.FetchData;
import com.beldabex.android.ui.interfaces.LoadCreateTicketData;

import java.util.ArrayList;
import java.util.List;

public class ClientAccountsImpl implements FetchData {
    private final String TAG = ClientAccountsImpl.class.getSimpleName();
    private final Activity context;
    private final String query;
    private final String locationQuery;
    private final String compQuery;
    /**
     * Set only in the constructor and read inside the callbacks. It selects which of the two
     * first-argument values every setDataList call uses.
     */
    private boolean isChildTkt;

    public ClientAccountsImpl(Activity context, String query, String locationQuery, String compQuery, boolean isChildTkt) {
        Log.i(TAG, "ClientAccountsImpl: query >> " + query + " , locationQuery >> " + locationQuery + " , companyQuery >> " + compQuery + " , isChildTkt >> " + isChildTkt);
        this.context = context;
        this.query = query;
        this.locationQuery = locationQuery;
        this.compQuery = compQuery;
        this.isChildTkt = isChildTkt;
    }

    /**
     * Builds one FieldOption per client, in input order, with the client id as option id and the
     * title made of the name, " - ", then the email. A null email appends the fallback, which
     * starts with its own space. For example, name Ann with no email gives "Ann -  empty", with
     * two spaces. The list must not be null; an empty list gives an empty result.
     */
    private List<FieldOption> getOptionsList(List<ClientDetails> clientDetailsList) {
        List<FieldOption> optionList = new ArrayList<>();
        for (ClientDetails clientDetails : clientDetailsList) {
            FieldOption fieldOption = new FieldOption();
            fieldOption.setOptionId(clientDetails.getClientId());
            fieldOption.setOptionTitle(clientDetails.getName() + " - " +(clientDetails.getEmail() != null ? clientDetails.getEmail():" empty"));
            optionList.add(fieldOption);
        }
        Log.i(TAG ,"client account: getOptionsList:optionList = " + optionList.toString());
        return optionList;
    }

    @Override
    public void fetchDataList(LoadCreateTicketData loadCreateTicketData) throws BeldabexException {

        // The callback runs after this call returns, so fetchDataList never delivers data itself.
        // The service takes the queries in the order client, company, location, not in field
        // order.
        BeldabexCore.getInstance().getUserProfileService().fetchClientList(context, query, compQuery, locationQuery, new Callback<List<ClientDetails>>() {
            @Override
            public void onFailed(BeldabexException exception) {
                // On 497 the activity's result is set before finish, so whoever started it
                // receives 497. The loader gets no call in this branch.
                if (exception.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "ClientAccountsImpl :getUserDetails Failed : " + exception.getMessage());
                    // Any other failure still reaches the loader, with a null list and 10, so the
                    // waiting field is told the request ended.
                    if (isChildTkt)
                        loadCreateTicketData.setDataList(150, null, 10);
                    else
                        loadCreateTicketData.setDataList(108, null, 10);
                }
            }

            @Override
            public void onSuccess(Result<List<ClientDetails>> result) {
                // A null result and null data are treated alike and both give a null list with 9.
                // Only the null list, not the third argument, separates this case from a reply
                // with data.
                if (result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: account list is not null : size >> " + result.data.size());
                    if (isChildTkt)
                        loadCreateTicketData.setDataList(150, getOptionsList(result.data), 9);
                    else
                        loadCreateTicketData.setDataList(108, getOptionsList(result.data), 9);
                } else {
                    Log.i(TAG, "onSuccess: account list is null");
                    if (isChildTkt)
                        loadCreateTicketData.setDataList(150, null, 9);
                    else
                        loadCreateTicketData.setDataList(108, null, 9);
                }
            }
        });
    }
}
