/*
 * Shows a dialog where the user picks one location value, either from a paged, searchable list
 * that the server returns for a given request type (country, state, district, taluk or village) or
 * from a pincode location list handed in by the caller. onCreateView inflates the layout, and
 * initialiseViews wires the views, adapters and listeners, then chooses the mode from requestType
 * and starts the first fetch. fetchLocationDataList picks the service call for the request type,
 * and its success callbacks append names not yet shown to the shared locationDetailsList before
 * passing that list to the custom adapter. The search box, the scroll listener and the retry
 * button all reset or advance the same page, query, totalCount and flag fields before fetching
 * again. Tapping a row sends the chosen item to the listener given in the constructor and
 * dismisses the dialog.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CountryDataList;
import com.beldabex.android.core.model.DistrictDataList;
import com.beldabex.android.core.model.PincodeLocationList;
import com.beldabex.android.core.model.StateDataList;
import com.beldabex.android.core.model.TalukDataList;
import com.beldabex.android.core.model.VillageDataList;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.model.CustomLocationDetails;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.interfaces.CustomLocationListener;
import com.beldabex.android.ui.views.interfaces.PostalCodeLocationListener;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The two inner adapters, every service callback and every listener below read and write the same
 * fields of this fragment. The constructor with arguments is the only place those fields get their
 * inputs.
 */
public class LocationDataDialogView extends DialogFragment {

    private static final String TAG = "LocationDataDialogView";
    private TextInputEditText searchEditText ;
    /**
     * Only one of customDataLayout and pincodeDataLayout is made visible, depending on whether
     * requestType is the pincode type.
     */
    private RelativeLayout searchViewLayout , customDataLayout , pincodeDataLayout , customRecylrViewLayout , pincodeRecylrViewLayout ;
    private View rootView , retryView ;
    private ImageView searchCloseImgView ;
    private RecyclerView customRecyclerView , pincodeRecyclerView ;
    private ProgressBar progressBar ;
    private TextView closeTxtView , titleTxtView , retryTxtView , customEmptyTxtView , pincodeEmptyTxtView ;
    private CustomLocationDataAdapter customLocationDataAdapter;
    private PincodeLocationDataAdapter pincodeLocationDataAdapter ;
    private CustomLocationListener customLocationListener ;
    /**
     * Supplied by the caller and shown as it is in pincode mode. No fetch ever fills or changes
     * it.
     */
    private PincodeLocationList pincodeLocationList ;
    private PostalCodeLocationListener postalCodeLocationListener ;
    /**
     * Collects rows across pages and searches. After setAdapterData the custom adapter holds this
     * same list object, so clearing it here also empties what the adapter reports. That is why
     * each clear below is followed by notifyDataSetChanged.
     */
    private List<CustomLocationDetails> locationDetailsList = new ArrayList<>() ;
    private Button retryButton ;
    /**
     * query is the search text sent with every fetch. filterValue is the parent selection sent
     * with every fetch except the country fetch. titleValue feeds the "Choose ..." heading.
     */
    private String  requestType = "" , query = "" , filterValue = "" , titleValue = "";
    /**
     * page is 1-based and advances one step per scroll fetch. totalCount holds the server's total
     * size from the last success, and limit is the page size passed to each service call.
     */
    private int page = 1 , totalCount = 0 , limit = 10 ;
    /**
     * Counts fetchLocationDataList calls, so a success callback can tell that a newer search has
     * started and drop its out-of-date rows.
     */
    private int fetchGeneration = 0 ;
    /**
     * isAnonymousRqst is passed to every service call. isInitialLoad makes the next success add
     * the select-option row first. isActionDone records that a search ran, so that emptying the
     * box reloads the full list. isLoadingData blocks scroll paging while a fetch is pending. It
     * starts true, so scrolling before the first result loads nothing.
     */
    private boolean isAnonymousRqst = false , isInitialLoad = true , isActionDone = false , isLoadingData = true ;

    /**
     * Used by the fragment manager when it re-creates the dialog; requestType stays empty, so the
     * dialog shows its error message and loads nothing.
     */
    public LocationDataDialogView(){
    }

    /**
     * selectedItem becomes filterValue. If it equals the select-option text, initialiseViews later
     * turns it into an empty filter.
     */
    public LocationDataDialogView(boolean isAnonymousRqst, String title , String selectedItem , String requestType , PincodeLocationList pincodeLocationList ,
                                  CustomLocationListener customLocationListener , PostalCodeLocationListener postalCodeLocationListener){
        Log.i(TAG, "LocationDataDialogView: filterValue >> " + selectedItem + " , requestType >> " + requestType + " , isAnoymousRqst >> " + isAnonymousRqst + " , title >> " + title);
        this.requestType = requestType ;
        this.filterValue = selectedItem ;
        this.titleValue = title ;
        this.isAnonymousRqst = isAnonymousRqst ;
        this.customLocationListener = customLocationListener ;
        this.pincodeLocationList = pincodeLocationList ;
        this.postalCodeLocationListener = postalCodeLocationListener ;
    }

    /**
     * Hides the keyboard before dismissing, while the search field still belongs to a live window.
     */
    private void onCloseClick(View view){
        CommonUtils.hideKeyboard(searchEditText , getContext());
        dismiss();
    }

    /**
     * retryViews has already reset page, totalCount and the flags, so the fetch starts again from
     * page 1 with the current query.
     */
    private void onRetryClick(View view){
        retryView.setVisibility(View.GONE);
      fetchLocationDataList();
    }

    /**
     * Each branch shows the progress bar and then calls the matching ticket-service method of the
     * shared core instance, with "ASC" order, the current page, limit and query. Every callback
     * hides the progress bar again. Any requestType without a branch shows an error text and
     * fetches nothing.
     */
    private void fetchLocationDataList(){
        // Example: typing sends fetch 3 and then fetch 4. If the success of fetch 3 arrives after
        // fetch 4 started, 3 != 4 and that success returns before touching any view.
        final int generation = ++fetchGeneration;
        switch (requestType){
            case "request_country_data_list" :
                progressBar.setVisibility(View.VISIBLE);
                BeldabexCore.getInstance().getTicketService().fetchCountryDataList(getActivity(), isAnonymousRqst, "country", page, limit, "ASC", query, new Callback<CountryDataList>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        // For error code 497 the hosting activity gets that code as its result and
                        // finishes, which closes the whole screen instead of showing the retry
                        // view.
                        if(e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            getActivity().finish();
                        } else {
                            Log.e(TAG, "onFailed: country list fetch failed : errorMsg >> " + e.getMessage() + " , errorCode >> " + e.getErrorCode());
                            // For any other failure the retry view is shown, and the list and
                            // paging state are reset.
                            retryViews();
                        }
                    }

                    @Override
                    public void onSuccess(Result<CountryDataList> result) {
                        if (generation != fetchGeneration) return;
                        progressBar.setVisibility(View.GONE);
                        // A missing or empty page, whether it is the first page or a later one,
                        // hides the list and shows the empty text instead.
                        if(result != null && result.data != null && result.data.getCounterDetailsList() != null && result.data.getCounterDetailsList().size() > 0){
                            customRecylrViewLayout.setVisibility(View.VISIBLE);
                            customEmptyTxtView.setVisibility(View.GONE);
                            // The first page after a reset starts with the select-option row,
                            // whose pincode is "", so the user can pick the placeholder itself.
                            if(isInitialLoad){
                                locationDetailsList.add(new CustomLocationDetails(getResources().getString(R.string.select_option) , ""));
                            }
                            for(CountryDataList.CountryDetails district : result.data.getCounterDetailsList()){
                                // Names are compared against every row already held, so a name
                                // repeated on page 2, or twice within one page, is added once.
                                if(!isValueContains(district.getName())){
                                    locationDetailsList.add(new CustomLocationDetails(district.getName() , null));
                                }
                            }
                            // isLoadingData is cleared so the scroll listener may ask for the next
                            // page. isInitialLoad is cleared so later pages do not add a second
                            // placeholder row.
                            isLoadingData = false ;
                            isInitialLoad = false ;
                            Log.i(TAG, "onSuccess: totalSize >> " + result.data.getTotalSize() + " , totalPages >> " + result.data.getTotalPage() + " , currentPage >> " + result.data.getCurrentPage());
                            // The scroll listener uses this server total to decide whether another
                            // page exists.
                            totalCount = result.data.getTotalSize() ;
                            customLocationDataAdapter.setAdapterData(locationDetailsList);
                        } else {
                            customRecylrViewLayout.setVisibility(View.GONE);
                            customEmptyTxtView.setText("There are no countries available..");
                            customEmptyTxtView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break ;
            // Works like the country branch, except that filterValue (the parent selection) is
            // sent so only districts under it come back.
            case "request_district_data_list" :
                progressBar.setVisibility(View.VISIBLE);
                BeldabexCore.getInstance().getTicketService().fetchDistrictDataList(getActivity(), isAnonymousRqst, "district", filterValue, page, limit, "ASC", query, new Callback<DistrictDataList>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        if(e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            getActivity().finish();
                        } else {
                            Log.e(TAG, "onFailed: district list fetch failed : errorMsg >> " + e.getMessage() + " , errorCode >> " + e.getErrorCode());
                            retryViews();
                        }
                    }

                    @Override
                    public void onSuccess(Result<DistrictDataList> result) {
                        if (generation != fetchGeneration) return;
                        progressBar.setVisibility(View.GONE);
                        if(result != null && result.data != null && result.data.getDistrictDetailsList() != null && result.data.getDistrictDetailsList().size() > 0){
                            customRecylrViewLayout.setVisibility(View.VISIBLE);
                            customEmptyTxtView.setVisibility(View.GONE);
                            if(isInitialLoad){
                                locationDetailsList.add(new CustomLocationDetails(getResources().getString(R.string.select_option) , ""));
                            }
                            for(DistrictDataList.DistrictDetails district : result.data.getDistrictDetailsList()){
                                if(!isValueContains(district.getName())){
                                    locationDetailsList.add(new CustomLocationDetails(district.getName() , null));
                                }
                            }
                            isLoadingData = false ;
                            isInitialLoad = false ;
                            Log.i(TAG, "onSuccess: totalSize >> " + result.data.getTotalSize() + " , totalPages >> " + result.data.getTotalPage() + " , currentPage >> " + result.data.getCurrentPage());
                            totalCount = result.data.getTotalSize() ;
                            customLocationDataAdapter.setAdapterData(locationDetailsList);
                        } else {
                            customRecylrViewLayout.setVisibility(View.GONE);
                            customEmptyTxtView.setText("There are no district available..");
                            customEmptyTxtView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break ;
            // Works like the country branch, with filterValue narrowing the states returned.
            case "request_state_data_list" :
                progressBar.setVisibility(View.VISIBLE);
                BeldabexCore.getInstance().getTicketService().fetchStateDataList(getActivity(), isAnonymousRqst, "state", filterValue, page, limit, "ASC", query, new Callback<StateDataList>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        if(e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            getActivity().finish();
                        } else {
                            Log.e(TAG, "onFailed: state list fetch failed : errorMsg >> " + e.getMessage() + " , errorCode >> " + e.getErrorCode());
                            retryViews();
                        }
                    }

                    @Override
                    public void onSuccess(Result<StateDataList> result) {
                        if (generation != fetchGeneration) return;
                        progressBar.setVisibility(View.GONE);
                        if(result != null && result.data != null && result.data.getStateDetailsList() != null && result.data.getStateDetailsList().size() > 0){
                            customRecylrViewLayout.setVisibility(View.VISIBLE);
                            customEmptyTxtView.setVisibility(View.GONE);
                            if(isInitialLoad){
                                locationDetailsList.add(new CustomLocationDetails(getResources().getString(R.string.select_option) , ""));
                            }
                            for(StateDataList.StateDetails district : result.data.getStateDetailsList()){
                                if(!isValueContains(district.getName())){
                                    locationDetailsList.add(new CustomLocationDetails(district.getName() , null));
                                }
                            }
                            isLoadingData = false ;
                            isInitialLoad = false ;
                            Log.i(TAG, "onSuccess: totalSize >> " + result.data.getTotalSize() + " , totalPages >> " + result.data.getTotalPage() + " , currentPage >> " + result.data.getCurrentPage());
                            totalCount = result.data.getTotalSize() ;
                            customLocationDataAdapter.setAdapterData(locationDetailsList);
                        } else {
                            customRecylrViewLayout.setVisibility(View.GONE);
                            customEmptyTxtView.setText("There are no states available..");
                            customEmptyTxtView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break ;
            // Works like the country branch, with filterValue narrowing the taluks returned.
            case "request_taluk_data_list":
                progressBar.setVisibility(View.VISIBLE);
                BeldabexCore.getInstance().getTicketService().fetchTalukDataList(getActivity(), isAnonymousRqst, "taluk", filterValue, page, limit, "ASC", query, new Callback<TalukDataList>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        if(e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            getActivity().finish();
                        } else {
                            Log.e(TAG, "onFailed: taluk list fetch failed : errorMsg >> " + e.getMessage() + " , errorCode >> " + e.getErrorCode());
                            retryViews();
                        }
                    }

                    @Override
                    public void onSuccess(Result<TalukDataList> result) {
                        if (generation != fetchGeneration) return;
                        progressBar.setVisibility(View.GONE);
                        if(result != null && result.data != null && result.data.getTalukDetailsList() != null && result.data.getTalukDetailsList().size() > 0){
                            customRecylrViewLayout.setVisibility(View.VISIBLE);
                            customEmptyTxtView.setVisibility(View.GONE);
                            if(isInitialLoad){
                                locationDetailsList.add(new CustomLocationDetails(getResources().getString(R.string.select_option) , ""));
                            }
                            for(TalukDataList.TalukDetails district : result.data.getTalukDetailsList()){
                                if(!isValueContains(district.getName())){
                                    locationDetailsList.add(new CustomLocationDetails(district.getName() , null));
                                }
                            }
                            isLoadingData = false ;
                            isInitialLoad = false ;
                            Log.i(TAG, "onSuccess: totalSize >> " + result.data.getTotalSize() + " , totalPages >> " + result.data.getTotalPage() + " , currentPage >> " + result.data.getCurrentPage());
                            totalCount = result.data.getTotalSize() ;
                            customLocationDataAdapter.setAdapterData(locationDetailsList);
                        } else {
                            customRecylrViewLayout.setVisibility(View.GONE);
                            customEmptyTxtView.setText("There are no taluk available..");
                            customEmptyTxtView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break ;
            // Works like the country branch, with filterValue narrowing the villages returned.
            case "request_village_data_list":
                progressBar.setVisibility(View.VISIBLE);
                BeldabexCore.getInstance().getTicketService().fetchVillageDataList(getActivity(), isAnonymousRqst, "village", filterValue, page, limit, "ASC", query, new Callback<VillageDataList>() {
                    @Override
                    public void onFailed(BeldabexException e) {
                        progressBar.setVisibility(View.GONE);
                        if(e.getErrorCode() == 497) {
                            getActivity().setResult(e.getErrorCode());
                            getActivity().finish();
                        } else {
                            Log.e(TAG, "onFailed: villages list fetch failed : errorMsg >> " + e.getMessage() + " , errorCode >> " + e.getErrorCode());
                            retryViews();
                        }
                    }

                    @Override
                    public void onSuccess(Result<VillageDataList> result) {
                        if (generation != fetchGeneration) return;
                        progressBar.setVisibility(View.GONE);
                        if(result != null && result.data != null && result.data.getVillageDetailsList() != null && result.data.getVillageDetailsList().size() > 0){
                            customRecylrViewLayout.setVisibility(View.VISIBLE);
                            customEmptyTxtView.setVisibility(View.GONE);
                            if(isInitialLoad){
                                locationDetailsList.add(new CustomLocationDetails(getResources().getString(R.string.select_option) , ""));
                            }
                            for(VillageDataList.VillageDetails district : result.data.getVillageDetailsList()){
                                if(!isValueContains(district.getName())){
                                    // Only village rows keep the server's pincode. The other types
                                    // store null.
                                    locationDetailsList.add(new CustomLocationDetails(district.getName() , district.getPincode()));
                                }
                            }
                            isLoadingData = false ;
                            isInitialLoad = false ;
                            Log.i(TAG, "onSuccess: totalSize >> " + result.data.getTotalSize() + " , totalPages >> " + result.data.getTotalPage() + " , currentPage >> " + result.data.getCurrentPage());
                            totalCount = result.data.getTotalSize() ;
                            customLocationDataAdapter.setAdapterData(locationDetailsList);
                        } else {
                            customRecylrViewLayout.setVisibility(View.GONE);
                            customEmptyTxtView.setText("There are no villages available..");
                            customEmptyTxtView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break ;
            // Reached for any unknown request type. The retry view is hidden because retrying
            // would land here again. The progress bar is not touched, since it was never shown.
            default:
                customRecylrViewLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                customEmptyTxtView.setVisibility(View.VISIBLE);
                customEmptyTxtView.setText("Something went wrong , try again..");
        }
    }

    /**
     * Must run after rootView is inflated, because every lookup goes through it. It wires all the
     * listeners before choosing the mode, and the fetch started at the end relies on the adapters
     * built here.
     */
    private void initialiseViews(){
        Log.i(TAG, "initialiseViews: method called..");
        titleTxtView = rootView.findViewById(R.id.location_data_dialog_view_title_txt_view);
        searchEditText = rootView.findViewById(R.id.location_data_dialog_search_edit_txt_view);
        searchViewLayout = rootView.findViewById(R.id.location_data_dialog_search_view_layout);
        searchCloseImgView = rootView.findViewById(R.id.location_data_dialog_search_close_btn);
        customDataLayout = rootView.findViewById(R.id.location_data_dialog_custom_data_layout);
        pincodeDataLayout = rootView.findViewById(R.id.location_data_dialog_pincode_data_layout);
        customRecylrViewLayout = rootView.findViewById(R.id.location_data_dialog_custom_recyler_layout);
        customRecyclerView = rootView.findViewById(R.id.location_data_dialog_custom_recyler_view);
        pincodeRecylrViewLayout = rootView.findViewById(R.id.location_data_dialog_pincode_recyler_layout);
        pincodeRecyclerView = rootView.findViewById(R.id.location_data_dialog_pincode_recyler_view);
        closeTxtView = rootView.findViewById(R.id.location_data_dialog_close_txt_view);
        progressBar = rootView.findViewById(R.id.location_data_dialog_progressbar);
        customEmptyTxtView = rootView.findViewById(R.id.location_data_dialog_custom_empty_txt_view);
        pincodeEmptyTxtView = rootView.findViewById(R.id.location_data_dialog_pincode_empty_txt_view);
        retryView = rootView.findViewById(R.id.location_data_dialog_reload_views);
        // The retry button and its message live inside the included retryView, so they are looked
        // up there rather than on rootView.
        retryButton = retryView.findViewById(R.id.reload_button);
        retryTxtView = retryView.findViewById(R.id.reload_msg_tv);
        CommonUtils.hideKeyboard(searchEditText , getContext());
        retryTxtView.setText("Something went wrong, try again..");
        // A parent field still showing the placeholder yields an empty filter. Example:
        // selectedItem equal to the select-option string becomes "", while "Some State" passes
        // through unchanged.
        filterValue = !CommonUtils.checkIsEmpty(filterValue) && filterValue.equals(getResources().getString(R.string.select_option)) ? "" : filterValue ;
        Log.i(TAG, "initialiseViews: filter value >> " + filterValue);
        if(!CommonUtils.checkIsEmpty(titleValue)){
            titleTxtView.setVisibility(View.VISIBLE);
            // Every "*" is removed, so a title of "State*" becomes "Choose State".
            titleTxtView.setText("Choose " + titleValue.replace("*" , ""));
        } else {
            titleTxtView.setVisibility(View.GONE);
        }

        closeTxtView.setOnClickListener(clickedView -> onCloseClick(clickedView));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        customRecyclerView.setLayoutManager(linearLayoutManager);
        customRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives requestType so that it keeps the pincode only for village
        // selections.
        customLocationDataAdapter = new CustomLocationDataAdapter(requestType , customLocationListener);
        customRecyclerView.setAdapter(customLocationDataAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        pincodeRecyclerView.setLayoutManager(linearLayoutManager2);
        pincodeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        pincodeLocationDataAdapter = new PincodeLocationDataAdapter(postalCodeLocationListener);
        pincodeRecyclerView.setAdapter(pincodeLocationDataAdapter);

        // Only IME_ACTION_SEARCH is handled and consumed. For any other action isActionDone is
        // cleared and false is returned, so the default handling still runs.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.i(TAG, "onEditorAction: action done is called : entered text >>" + searchEditText.getText().toString());
                    // An empty search only clears query. The rows already shown stay, and nothing
                    // is fetched.
                    if(CommonUtils.checkIsEmpty(searchEditText.getText().toString())){
                        query = "";
                        Log.i(TAG, "onEditorAction: search view text is empty");
                    } else {
                        page = 1 ;
                        totalCount = 0 ;
                        query = searchEditText.getText().toString();
                        // Marks that a search ran, so that emptying the box later reloads the
                        // unfiltered list.
                        isActionDone = true ;
                        isInitialLoad = true;
                        isLoadingData = true ;
                        customEmptyTxtView.setVisibility(View.GONE);
                        // The adapter shares this list, so it must be told about the clear before
                        // the new fetch appends rows.
                        if(locationDetailsList != null && locationDetailsList.size() > 0){
                            locationDetailsList.clear();
                            customLocationDataAdapter.notifyDataSetChanged();
                        }
                        fetchLocationDataList();
                    }
                    return true;
                } else {
                    Log.i(TAG, "onEditorAction: another action performed : event >> " + String.valueOf(event) + " . actionId >> " + actionId);
                    isActionDone = false ;
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged: enter text changed >> " + s.toString() + " , legth >> " + s.toString().length());
                // evaluate the entered text after a 500 ms delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The trimmed text must exceed 3 characters. "abcd" (4) starts a search,
                        // while "abc" or " abc " does not.
                        if(s.toString().trim().length() > 3){
                            Log.i(TAG, "onTextChanged: entered text is greater then 3 : string >> " + s.toString() + " , length >> " + s.toString().trim().length());
                            page = 1 ;
                            totalCount = 0 ;
                            isInitialLoad = true ;
                            isActionDone = true ;
                            isLoadingData = true ;
                            query = searchEditText.getText().toString();
                            if(locationDetailsList != null && locationDetailsList.size() > 0){
                                locationDetailsList.clear();
                                customLocationDataAdapter.notifyDataSetChanged();
                            }
                            customEmptyTxtView.setVisibility(View.GONE);
                            searchCloseImgView.setVisibility(View.VISIBLE);
                            fetchLocationDataList();
                        } else if(CommonUtils.checkIsEmpty(s.toString())){
                            Log.i(TAG, "onTextChanged: enter text in empty");
                            if(isActionDone) {
                                Log.i(TAG, "onTextChanged: actionDone is clicked empty time");
                                page = 1;
                                totalCount = 0;
                                query = searchEditText.getText().toString();
                                isInitialLoad = true;
                                isActionDone = false;
                                isLoadingData = true;
                                if (locationDetailsList != null && locationDetailsList.size() > 0) {
                                    locationDetailsList.clear();
                                    customLocationDataAdapter.notifyDataSetChanged();
                                }
                                customEmptyTxtView.setVisibility(View.GONE);
                                fetchLocationDataList();
                            }
                            searchCloseImgView.setVisibility(View.GONE);
                        } else {
                            Log.i(TAG, "onTextChanged: enter text is not empty");
                            // Nothing is fetched; the query of the rows shown stays for their next pages.
                            searchCloseImgView.setVisibility(View.VISIBLE);
                        }
                    }
                } , 500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setText(null) also fires the text watcher, which 500 ms later sees empty text and
        // reloads the full list if a search had run. query is cleared here right away.
        searchCloseImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideKeyboard(rootView , getActivity());
                searchEditText.setText(null);
                searchEditText.clearFocus();
                query = "";
                searchCloseImgView.setVisibility(View.GONE);
            }
        });
        // Paging needs three things: no fetch in flight, a known server total, and fewer rows
        // requested than that total.
        customRecyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                String log = "";
                if(!isLoadingData) {
                    Log.i(TAG, "onLastItemVisible: is not loading data call..");
                    if (totalCount > 0) {
                        // Set before fetching, so repeated callbacks do nothing until a success
                        // clears it. After a failure retryViews keeps it set, so paging stays
                        // blocked until a retry succeeds.
                        isLoadingData = true;
                        isInitialLoad = false;
                        // Rows requested so far, using the same 10 as limit. Example: page 2 with
                        // totalCount 25 gives 20 < 25, so page 3 is fetched. At page 3, 30 >= 25
                        // stops paging.
                        int pageCount = page * 10;
                        Log.i(TAG, "onLastItemVisible: pageCount >> " + pageCount + " , count >> " + totalCount);
                        // load the next page while more items remain on the server
                        if (pageCount < totalCount) {
                            Log.i(TAG, "onLastItemVisible: page count less then count");
                            page = page + 1;
                            isLoadingData = true;
                            fetchLocationDataList();
                            return;
                        } else {
                            log = "onLastItemVisible: page count greated then count..";
                        }
                    } else {
                        log = "onLastItemVisible: count is less then '0'";
                    }
                } else {
                    log = "onLastItemVisible: is loading data call..";
                }
                Log.i(TAG, log);
            }
        });
        // Pincode mode shows only the supplied list and makes no server call. Any other non-empty
        // type switches to the server list and fetches.
        if(!CommonUtils.checkIsEmpty(requestType)){
            if(requestType.equals("request_pincode_data_list")){
                customDataLayout.setVisibility(View.GONE);
                pincodeDataLayout.setVisibility(View.VISIBLE);
                // Missing or empty pincode data shows the empty message instead of the list.
                if(pincodeLocationList != null && pincodeLocationList.getPincodeLocationDetailsList() != null && pincodeLocationList.getPincodeLocationDetailsList().size() > 0){
                    Log.i(TAG, "fetchLocationDataList: pincode location details list is not null : size >> " + pincodeLocationList.getPincodeLocationDetailsList().size());
                    pincodeRecylrViewLayout.setVisibility(View.VISIBLE);
                    pincodeEmptyTxtView.setVisibility(View.GONE);
                    pincodeLocationDataAdapter.setAdapterData(pincodeLocationList.getPincodeLocationDetailsList());
                } else {
                    Log.i(TAG, "fetchLocationDataList: pincode location details list is null");
                    pincodeRecylrViewLayout.setVisibility(View.GONE);
                    pincodeEmptyTxtView.setText("There are no pincode details available..");
                    pincodeEmptyTxtView.setVisibility(View.VISIBLE);
                }
            } else {
                customDataLayout.setVisibility(View.VISIBLE);
                pincodeDataLayout.setVisibility(View.GONE);
                // The list and empty text stay hidden until the first callback decides which one
                // to show.
                customRecylrViewLayout.setVisibility(View.GONE);
                customEmptyTxtView.setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                fetchLocationDataList();
            }
        } else {
            Log.i(TAG, "initialiseViews: request dialog view type is null");
            customDataLayout.setVisibility(View.VISIBLE);
            pincodeDataLayout.setVisibility(View.GONE);
            searchViewLayout.setVisibility(View.GONE);
            customRecylrViewLayout.setVisibility(View.GONE);
            customEmptyTxtView.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            customEmptyTxtView.setText("Something went wrong , try again");
        }
    }

    /**
     * Does a linear, case-sensitive exact match on names. A null value never matches, because
     * equals(null) is false. It returns false for an empty list.
     */
    private boolean isValueContains(String value){
        if(locationDetailsList != null && locationDetailsList.size() > 0){
            for(CustomLocationDetails locationDetails : locationDetailsList){
                if(locationDetails.getName().equals(value)){
                    return true ;
                 }
            }
            return false ;
        } else {
            return false ;
        }
    }

    /**
     * Leaves isLoadingData set, so scrolling cannot page while the error is shown. The click
     * listener is attached again each time, replacing the earlier one.
     */
    private void retryViews(){
        page = 1 ;
        totalCount = 0 ;
        isInitialLoad = true ;
        isLoadingData = true ;
        locationDetailsList.clear();
        customRecylrViewLayout.setVisibility(View.GONE);
        customEmptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(clickedView -> onRetryClick(clickedView));
    }

    /**
     * rootView must be assigned before initialiseViews runs, because it finds every view through
     * that field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_view_location_data, container, false);
        Log.i(TAG, "onCreateView: location data dialog view method called..");
        initialiseViews();
        return rootView ;
    }

    /**
     * Hides the keyboard before the base class tears the dialog down.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        CommonUtils.hideKeyboard(searchEditText , getContext());
        super.onDismiss(dialog);
    }

    /**
     * The dialog is made non-cancelable, so it closes through the close text or a row selection.
     * The window is sized to the screen divided by 1.05. Example: 1080 x 2340 pixels gives 1028 x
     * 2228, since the casts truncate.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            int width = (int)((double)CommonUtils.getDisplayMetrics(getActivity()).widthPixels);
            width = (int)((double)width / 1.05D);
            int height = (int)((double)CommonUtils.getDisplayMetrics(getActivity()).heightPixels);
            height = (int)((double)height / 1.05D);
            window.setLayout(width, height);
            window = dialog.getWindow();
            android.view.WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            // Keeps the keyboard hidden when the dialog window first appears.
            windowLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            windowLayoutParams.gravity = Gravity.CENTER;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowLayoutParams);
        }
    }

    /**
     * Shows one text row per location name. After setAdapterData it works on the fragment's own
     * list rather than a copy.
     */
    private class CustomLocationDataAdapter extends RecyclerView.Adapter<LocationDataDialogView.CustomLocationDataAdapter.CustomLocationDataViewHolder>{

        private List<CustomLocationDetails> locationDetailsList ;
        private CustomLocationListener customLocationListener ;
        private String rqstType = "";

        public CustomLocationDataAdapter(String rqstType , CustomLocationListener customLocationListener){
            this.locationDetailsList = new ArrayList<>();
            this.rqstType = rqstType ;
            this.customLocationListener = customLocationListener ;
        }

        @NonNull
        @Override
        public CustomLocationDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CustomLocationDataViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull LocationDataDialogView.CustomLocationDataAdapter.CustomLocationDataViewHolder holder, int position) {
            CustomLocationDetails locationDetails = locationDetailsList.get(position);
            holder.dataTxtView.setText(locationDetails.getName());
            // The listener is set again on each bind, so a recycled holder always reports the item
            // it currently shows.
            holder.dataTxtView.setOnClickListener(clickedView -> onLocationSelected(locationDetails , clickedView));
        }

        /**
         * Sends a one-element list holding a new details object, then dismisses. Only village
         * selections keep the pincode. Example: the placeholder row, whose pincode is "", is sent
         * with a null pincode for state but with "" for village.
         */
        private void onLocationSelected(CustomLocationDetails locationDetails , View clickedView){
            List<CustomLocationDetails> customLocationDetailsList = new ArrayList<>();
            customLocationDetailsList.add(rqstType.equals("request_village_data_list") ? new CustomLocationDetails(locationDetails.getName() , locationDetails.getPincode()) : new CustomLocationDetails(locationDetails.getName() , null));
            customLocationListener.setCustomLocationDetailsList(customLocationDetailsList);
            dismiss();
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so a null list passed to setAdapterData does not
            // break counting.
            if(locationDetailsList != null && locationDetailsList.size() > 0){
                return locationDetailsList.size();
            } else {
                return 0 ;
            }
        }

        /**
         * Stores the given reference as it is, so later changes to that list show up after the
         * next notify.
         */
        public void setAdapterData(List<CustomLocationDetails> locationDetailsList){
            this.locationDetailsList = locationDetailsList ;
            notifyDataSetChanged();
        }

        private class CustomLocationDataViewHolder extends RecyclerView.ViewHolder{

            private TextView dataTxtView = null ;

            public CustomLocationDataViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.location_data_items_layout , parent , false));
                this.dataTxtView = itemView.findViewById(R.id.location_data_dialog_items_data_txt_view);
            }
        }
    }

    /**
     * Lists the village of each supplied pincode entry. Its data comes only from the caller's
     * list, never from the server.
     */
    private class PincodeLocationDataAdapter extends RecyclerView.Adapter<LocationDataDialogView.PincodeLocationDataAdapter.CustomLocationDataViewHolder>{

        private List<PincodeLocationList.PincodeLocationDetails> pincodeLocationDetailsList ;
        private PostalCodeLocationListener postalCodeLocationListener ;

        public PincodeLocationDataAdapter(PostalCodeLocationListener postalCodeLocationListener){
            this.pincodeLocationDetailsList = new ArrayList<>();
            this.postalCodeLocationListener = postalCodeLocationListener ;
        }

        @NonNull
        @Override
        public PincodeLocationDataAdapter.CustomLocationDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PincodeLocationDataAdapter.CustomLocationDataViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull PincodeLocationDataAdapter.CustomLocationDataViewHolder holder, int position) {
            PincodeLocationList.PincodeLocationDetails locationDetails = pincodeLocationDetailsList.get(position);
            holder.dataTxtView.setText(locationDetails.getVillage());
            holder.dataTxtView.setOnClickListener(clickedView -> onPincodeSelected(locationDetails , clickedView));
        }

        /**
         * Sets the type on the entry object itself, so the caller's list item changes too. Then it
         * hands that entry to the listener and dismisses.
         */
        private void onPincodeSelected(PincodeLocationList.PincodeLocationDetails locationDetails , View clickedView){
            locationDetails.setType("pincode");
            postalCodeLocationListener.setSelectedPostalCodeLocation(locationDetails);
            dismiss();
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, the same as for an empty one.
            if(pincodeLocationDetailsList != null && pincodeLocationDetailsList.size() > 0){
                return pincodeLocationDetailsList.size();
            } else {
                return 0 ;
            }
        }

        /**
         * Keeps the caller's list reference rather than copying it.
         */
        public void setAdapterData(List<PincodeLocationList.PincodeLocationDetails> pincodeLocationDetailsList){
            this.pincodeLocationDetailsList = pincodeLocationDetailsList ;
            notifyDataSetChanged();
        }

        private class CustomLocationDataViewHolder extends RecyclerView.ViewHolder{

            private TextView dataTxtView = null ;

            public CustomLocationDataViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.location_data_items_layout , parent , false));
                this.dataTxtView = itemView.findViewById(R.id.location_data_dialog_items_data_txt_view);
            }
        }
    }
}
