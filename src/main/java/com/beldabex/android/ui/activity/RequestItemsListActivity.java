/*
 * Shows the service request items of one ticket and opens a details dialog for any item tapped.
 * Creation reads the ticket id and role from the launching bundle, then loads three things in a
 * fixed order: feature flags, item stages and finally the items, with each step started only by
 * the previous one's success. The adapter renders each item as a row, and any tap on a row builds
 * a dialog from the activity's shared ticket id, role, stage list and feature details. Results
 * that come back through onActivityResult or setActivityResult either reload the items alone,
 * reusing the features and stages already held, or finish the screen with the 497 code.
 */
package com.beldabex.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.RequestItemsDetails;
import com.beldabex.android.core.model.RequestItemsStagesDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.dialogviews.RequestItemDetailsDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CustomActivityResultListener so that setActivityResult can be called directly with a
 * result code, as well as results arriving through onActivityResult.
 */
public class RequestItemsListActivity extends AppCompatActivity implements CustomActivityResultListener {

    private static final String TAG = "RequestItemsListActivty";

    private RecyclerView recyclerView;
    private View retryView;
    private TextView emptyTxtView;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private ImageView addItemsImgView;
    /**
     * Replaced with a new list on each successful items load and handed to the adapter, so the
     * adapter and this field share one list object until the next load.
     */
    private List<RequestItemsDetails> requestItemsDetailsList = new ArrayList<>();
    /**
     * Filled by the stages step before any items are fetched, and passed to every details dialog.
     */
    private List<RequestItemsStagesDetails> itemsStagesDetailsList = new ArrayList<>();

    private RequestItemsListAdapter requestItemsListAdapter;
    /**
     * Lets the anonymous callbacks and lambdas below refer to the activity, because inside a
     * callback "this" is the callback object.
     */
    private RequestItemsListActivity activity = this;
    /**
     * Overwritten from the bundle in isIntentDataNull; if the value is empty there, no loading
     * starts.
     */
    private String ticketId = "";
    /**
     * Overwritten from the bundle's "roleId" entry, which also defaults to 1 when absent.
     */
    private Integer roleId = 1;
    /**
     * Stays null until the features step succeeds; a null value keeps the add button hidden.
     */
    private FeaturesDetails featuresDetails;


    /**
     * Finishes without calling setResult, so the caller gets the platform's default cancelled
     * result.
     */
    private void onNavigationClicked(View view){
        finish();
    }

    /**
     * Opens the catalog in add-item mode for this ticket. The result comes back through
     * onActivityResult, which does not check the request code and handles every result code the
     * same way.
     */
    private void onAddItemClicked(View view){
        Bundle bundle = new Bundle();
        bundle.putString("ticket_id", this.ticketId);
        bundle.putString("requested_service_request_view"
                , "add_service_request_item");
        Intent intent = new Intent(this.activity, ServiceCatalogListActivity.class);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 1116);
    }

    /**
     * A full reload restarts from the features step. The features request is skipped when
     * BeldabexCore already has them cached.
     */
    private void onReloadClicked(View view){
        // This is the same list object the adapter holds, so clearing it also empties the
        // adapter's data; fetchFeaturesDetails then hides the recycler view, so the emptied list
        // is not shown while loading.
        if(this.requestItemsDetailsList != null && this.requestItemsDetailsList.size() > 0){
            this.requestItemsDetailsList.clear();
        }
        if(this.itemsStagesDetailsList != null && this.itemsStagesDetailsList.size() > 0){
            this.itemsStagesDetailsList.clear();
        }
        fetchFeaturesDetails();
    }

    /**
     * Entry point of the load chain: features, then stages, then items. Each step starts the next
     * only on success, so the add button's feature check and the item dialogs never see a
     * half-loaded screen. The features fetch goes to the network only when BeldabexCore holds no
     * cached details.
     */
    private void fetchFeaturesDetails(){
        // Every status view is hidden first, so that each later step only has to show its own
        // outcome view.
        this.retryView.setVisibility(View.GONE);
        this.emptyTxtView.setVisibility(View.GONE);
        this.addItemsImgView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // When the details are already cached, the else branch skips the progress bar and goes
        // straight to the stages step.
        if(BeldabexCore.isFeatureDetailsNull()){
            Log.i(TAG, "fetchFeaturesDetails: method called..");
            this.progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance()
                    .getTicketService()
                    .fetchFeaturesList(false, this.activity, new Callback<FeaturesDetails>() {
                        @Override
                        public void onFailed(BeldabexException exception) {
                            // Both callbacks hide the progress bar first, because every path out
                            // of this request ends the loading state.
                            progressBar.setVisibility(View.GONE);
                            // 497: token expired, hand the code back to the caller
                            if(exception.getErrorCode() == 497){
                                setResult(exception.getErrorCode());
                                finish();
                            }
                            else{
                                Log.e(TAG, "onFailed: child ticket list feature details fetch failed : msg >> "+exception.getMessage()
                                            +" , code >> "+exception.getErrorCode());
                                retryView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onSuccess(Result<FeaturesDetails> result) {
                            progressBar.setVisibility(View.GONE);
                            // A successful call without data is handled like a failure: the retry
                            // view is shown and the chain stops here.
                            if (result == null || result.data == null) {
                                Log.i(TAG, "onSuccess: child ticket list features details fetch failed , connection timeout");
                                retryView.setVisibility(View.VISIBLE);
                            }
                            else{
                                Log.i(TAG, "onSuccess: child ticket list features details not null..");
                                // Caching the details in BeldabexCore lets the next reload, on
                                // this or any other screen, skip this network call.
                                BeldabexCore.setFeaturesDetails(result.data);
                                featuresDetails = result.data;
                                fetchRequestItemsStagesList();
                            }
                        }
                    });
        }
        else{
            Log.i(TAG, "fetchFeaturesDetails: beldabex features details is not null..");
            this.featuresDetails = BeldabexCore.getFeaturesDetails();
            fetchRequestItemsStagesList();
        }
    }

    /**
     * Last step of the chain. It is also called on its own after a refresh result, and then it
     * relies on the features and stages already held from the first load.
     */
    private void fetchRequestItemsList(){
        Log.i(TAG, "fetchRequestItemsList: method called..");
        this.emptyTxtView.setVisibility(View.GONE);
        this.retryView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance()
                .getSCMService()
                .fetchRequestItemsList(this.activity, this.ticketId, new Callback<List<RequestItemsDetails>>() {
                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        // The token-expired code is passed up to the launching screen instead of
                        // offering a retry.
                        if(exception.getErrorCode() == 497){
                            setResult(exception.getErrorCode());
                            finish();
                        }
                        else{
                            Log.e(TAG, "onFailed: fetch request items list failed : msg >> "+exception.getMessage()
                                    +" , code >> "+exception.getErrorCode());
                            // The retry button restarts from the features step, not from this
                            // step.
                            retryView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            addItemsImgView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(Result<List<RequestItemsDetails>> result) {
                        progressBar.setVisibility(View.GONE);
                        // the add button is hidden for roles 1 and 4 and when service requests are disabled
                        if(roleId != Constants.ROLE_USER
                                && roleId != Constants.ROLE_MANAGER
                                && featuresDetails != null
                                && featuresDetails.getServiceRequestFeatures() != null
                                && featuresDetails.getServiceRequestFeatures().isEnabled()){
                            addItemsImgView.setVisibility(View.VISIBLE);
                        }
                        else{
                            addItemsImgView.setVisibility(View.GONE);
                        }
                        // A null or empty result shows the empty message and hides the list, and
                        // the adapter keeps the data it already had.
                        if(result != null && result.data != null && result.data.size() > 0){
                            Log.i(TAG, "onSuccess: request items list is not null : size >> "+result.data.size());
                            recyclerView.setVisibility(View.VISIBLE);
                            // A fresh list is built each time, and the adapter then holds this new
                            // object.
                            requestItemsDetailsList = new ArrayList<>();
                            requestItemsDetailsList.addAll(result.data);
                            requestItemsListAdapter.setAdapterResultData(requestItemsDetailsList);
                        }
                        else{
                            Log.i(TAG, "onSuccess: fetch request items list null , server not response..");
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("There are no \nrequest items available");
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Middle step of the chain: it runs only after features are available and starts the items
     * fetch only when at least one stage comes back.
     */
    private void fetchRequestItemsStagesList(){
        Log.i(TAG, "fetchRequestItemsStagesList: method called..");
        this.emptyTxtView.setVisibility(View.GONE);
        this.retryView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance()
                .getSCMService()
                .fetchRequestItemsStagesList(this.activity, new Callback<List<RequestItemsStagesDetails>>() {
                    @Override
                    public void onFailed(BeldabexException exception) {
                        progressBar.setVisibility(View.GONE);
                        if(exception.getErrorCode() == 497){
                            setResult(exception.getErrorCode());
                            finish();
                        }
                        else{
                            Log.e(TAG, "onFailed: fetch request items stages list failed : msg >> "+exception.getMessage()
                                    +" , code >> "+exception.getErrorCode());
                            retryView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            addItemsImgView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(Result<List<RequestItemsStagesDetails>> result) {
                        progressBar.setVisibility(View.GONE);
                        // An empty stage list counts as a failure here, so the items are never
                        // requested and the retry view is shown instead.
                        if(result != null && result.data != null && result.data.size() > 0){
                            Log.i(TAG, "onSuccess: request items stage list is not null : size >> "+result.data.size());
                            if(itemsStagesDetailsList != null && itemsStagesDetailsList.size() > 0){
                                itemsStagesDetailsList.clear();
                            }
                            // The field is pointed at a new list, so any dialog still holding the
                            // old list object keeps it, and that old list has just been cleared.
                            itemsStagesDetailsList = new ArrayList<>();
                            itemsStagesDetailsList.addAll(result.data);
                            fetchRequestItemsList();
                        }
                        else{
                            Log.i(TAG, "onSuccess: request items stages list is null, connection timeout");
                            retryView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            addItemsImgView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Called once from onCreate after setContentView, because the findViewById lookups below need
     * the layout to be inflated.
     */
    private void initialiseViews(){
        Log.i(TAG, "initialiseViews: method called..");
        this.recyclerView = (RecyclerView)findViewById(R.id.request_items_list_activity_recycler_view);
        this.retryView = findViewById(R.id.request_items_list_activity_retry_view);
        this.emptyTxtView = (TextView)findViewById(R.id.request_items_list_activity_empty_txt_view);
        this.progressBar = (ProgressBar)findViewById(R.id.request_items_list_activity_progress_bar);
        this.toolbar = (Toolbar)findViewById(R.id.request_items_list_activity_toolbar);
        this.addItemsImgView = (ImageView)findViewById(R.id.request_items_list_activity_add_items_img_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.requestItemsListAdapter = new RequestItemsListAdapter();
        this.recyclerView.setAdapter(requestItemsListAdapter);
        this.toolbar.setTitle("Request Items");
        Drawable imgDrawable = ContextCompat.getDrawable(this.activity, R.drawable.ic_back_grey);
        // SRC_IN keeps the icon's shape and replaces its color with the primary color.
        imgDrawable.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(this.activity,R.color.beldabex_colorPrimary)
                ,PorterDuff.Mode.SRC_IN));
        this.toolbar.setNavigationIcon(imgDrawable);
        this.toolbar.setNavigationOnClickListener((this::onNavigationClicked));
        this.addItemsImgView.setOnClickListener(this::onAddItemClicked);
        // The reload button is found inside the retry view's own layout, not in the activity's
        // root layout.
        retryView.findViewById(R.id.reload_button).setOnClickListener((this::onReloadClicked));
        // Besides its check, isIntentDataNull stores ticketId and roleId, so it must run before
        // fetchFeaturesDetails, which the items request and the dialogs rely on.
        if(isIntentDataNull()) {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyTxtView.setVisibility(View.VISIBLE);
            this.addItemsImgView.setVisibility(View.GONE);
            this.emptyTxtView.setText(getString(R.string.loading_error));
        }
        else{
            Log.i(TAG, "initialiseViews: intent data value is not null..");
            this.emptyTxtView.setVisibility(View.GONE);
            this.addItemsImgView.setVisibility(View.GONE);
            fetchFeaturesDetails();
        }
    }

    /**
     * Returns true when no bundle was passed; otherwise it returns CommonUtils.checkIsEmpty
     * applied to the ticket id read from the bundle.
     */
    private boolean isIntentDataNull(){
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle == null){
            Log.i(TAG, "isIntentDataNull: passed bundle is null");
            return true;
        }
        else{
            Log.i(TAG, "isIntentDataNull: passed bundle is not null..");
            this.ticketId = bundle.getString("ticket_id","");
            this.roleId = bundle.getInt("roleId", 1);
            Log.i(TAG, "isIntentDataNull: ticket id >> "+ticketId);
            return CommonUtils.checkIsEmpty(this.ticketId);
        }
    }

    /**
     * Results from every launched screen arrive here, whatever their request code. A refresh
     * reloads only the items list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5001 / 5024: the list needs a refresh, 497: token expired
        if(resultCode == 5001
                || resultCode == 5024){
            Log.i(TAG, "setActivityResult: action refresh needed..");
            // Passing the emptied shared list to the adapter removes the old rows while the reload
            // is in progress. This step is skipped when the list is already empty.
            if(requestItemsDetailsList != null && requestItemsDetailsList.size() > 0){
                requestItemsDetailsList.clear();
                requestItemsListAdapter.setAdapterResultData(requestItemsDetailsList);
            }
            fetchRequestItemsList();
        }
        else if(resultCode == 497){
            Log.i(TAG, "setActivityResult: request items list activity , token expired..");
            // Passing 497 on means every screen in the chain closes until one handles the expired
            // token.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_items_list);
        Log.i(TAG, "onCreate: request items list activity called..");
        initialiseViews();
    }

    /**
     * Same handling as onActivityResult, for callers that report results directly through
     * CustomActivityResultListener; the bundle argument is not read.
     */
    @Override
    public void setActivityResult(int resultCode, Bundle bundle) {
        Log.i(TAG, "setActivityResult: request items list activity : resultCode >> "+resultCode);
        if(resultCode == 5001
                || resultCode == 5024){
            Log.i(TAG, "setActivityResult: action refresh needed..");
            if(requestItemsDetailsList != null && requestItemsDetailsList.size() > 0){
                requestItemsDetailsList.clear();
                requestItemsListAdapter.setAdapterResultData(requestItemsDetailsList);
            }
            fetchRequestItemsList();
        }
        else if(resultCode == 497){
            Log.i(TAG, "setActivityResult: request items list activity , token expired..");
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Inner adapter that reads the activity's ticketId, roleId, stage list and feature details
     * when a row is tapped, and keeps whatever list setAdapterResultData last gave it.
     */
    private class RequestItemsListAdapter extends RecyclerView.Adapter{
        private List<RequestItemsDetails> requestItemsDetailsList = new ArrayList<>();

        /**
         * All seven row click handlers below call loadActivity in the same way, so a tap anywhere
         * in a row opens the same dialog.
         */
        private void onSubjectClicked(RequestItemsDetails requestItemsDetails, View view){
            loadActivity(requestItemsDetails);
        }

        private void onDescriptionClicked(RequestItemsDetails requestItemsDetails, View view){
            loadActivity(requestItemsDetails);
        }

        private void onIconClicked(RequestItemsDetails requestItemsDetails, View view){
            loadActivity(requestItemsDetails);
        }

        private void onParentLayoutClicked(RequestItemsDetails requestItemsDetails, View view){
            loadActivity(requestItemsDetails);
        }

        private void onOverallLayoutClicked(RequestItemsDetails requestItemsDetails, View view){
            loadActivity(requestItemsDetails);
        }

        private void onContentLayoutClicked(RequestItemsDetails requestItemsDetails, View view){
            loadActivity(requestItemsDetails);
        }

        private void onArrowClicked(RequestItemsDetails requestItemsDetails, View view){
            loadActivity(requestItemsDetails);
        }

        /**
         * Builds a new dialog on every tap from the state held at that moment, so a reload that
         * has replaced the stage list or features affects only dialogs opened afterwards. The
         * activity is passed twice, once as the first argument and once as the last.
         */
        private void loadActivity(RequestItemsDetails requestItemsDetails){
            RequestItemDetailsDialogView requestItemDetailsDialogView = new RequestItemDetailsDialogView(
                    activity,
                    ticketId,
                    roleId,
                    itemsStagesDetailsList,
                    featuresDetails,
                    requestItemsDetails,
                    activity
            );
            requestItemDetailsDialogView.show(getSupportFragmentManager(), "request_items_details_dialog_view");
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows.
            if(this.requestItemsDetailsList != null && this.requestItemsDetailsList.size() > 0){
                return this.requestItemsDetailsList.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RequestItemsViewHolder requestItemsViewHolder = (RequestItemsViewHolder)holder;

            // Each item's getItemsDetails() is dereferenced here without a check, so it must be
            // non-null for every row.
            RequestItemsDetails requestItemsDetails = this.requestItemsDetailsList.get(position);
            requestItemsViewHolder.subjectTxtView.setText(requestItemsDetails.getItemsDetails().getName());

            requestItemsViewHolder.descTxtView.setText(requestItemsDetails.getItemsDetails().getShortDescription());

            // The else branch sets the grey placeholder explicitly because row views are reused,
            // and without it a reused row would keep the previous item's icon.
            if(!CommonUtils.checkIsEmpty(requestItemsDetails.getItemsDetails().getIcon())){
                CommonUtils.fetchAvatarIcon(activity
                        , requestItemsViewHolder.contentImgView
                        , requestItemsDetails.getItemsDetails().getIcon()
                );
            }
            else{
                requestItemsViewHolder.contentImgView.setImageDrawable(
                        CommonUtils.getDrawableWithColor(activity, R.drawable.ic_image_outline, R.color.grey)
                );
            }

            // Listeners are set again on every bind so that a reused holder captures the item now
            // at this position, not the one it showed before.
            requestItemsViewHolder.subjectTxtView.setOnClickListener((v) -> onSubjectClicked(requestItemsDetails, v));
            requestItemsViewHolder.descTxtView.setOnClickListener((v) -> onDescriptionClicked(requestItemsDetails, v));
            requestItemsViewHolder.contentImgView.setOnClickListener((v) -> onIconClicked(requestItemsDetails, v));
            requestItemsViewHolder.parentLayout.setOnClickListener((v) -> onParentLayoutClicked(requestItemsDetails, v));
            requestItemsViewHolder.overAllLayout.setOnClickListener((v) -> onOverallLayoutClicked(requestItemsDetails, v));
            requestItemsViewHolder.contentLayout.setOnClickListener((v) -> onContentLayoutClicked(requestItemsDetails, v));
            requestItemsViewHolder.arrowImgView.setOnClickListener((v) -> onArrowClicked(requestItemsDetails, v));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored because every row uses the same layout.
            return new RequestItemsViewHolder(parent);
        }

        /**
         * Keeps a reference to the given list rather than a copy, and redraws every row because
         * the whole list may have changed.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setAdapterResultData(List<RequestItemsDetails> requestItemsDetailsList){
            this.requestItemsDetailsList = requestItemsDetailsList;
            notifyDataSetChanged();
        }

        private class RequestItemsViewHolder extends RecyclerView.ViewHolder{

            private TextView subjectTxtView;
            private TextView descTxtView;
            private ImageView contentImgView;
            private RelativeLayout contentLayout;
            private RelativeLayout parentLayout;
            private RelativeLayout overAllLayout;
            private ImageView arrowImgView;

            public RequestItemsViewHolder(ViewGroup parent) {
                // attachToRoot is false because RecyclerView adds the row view to the parent
                // itself.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.request_items_list_item_layout, parent, false));
                this.subjectTxtView = (TextView)itemView.findViewById(R.id.request_items_list_item_subject_txt_view);
                this.descTxtView = (TextView)itemView.findViewById(R.id.request_items_list_item_desc_txt_view);
                this.contentImgView = (ImageView)itemView.findViewById(R.id.request_items_list_item_content_img_view);
                this.contentLayout = (RelativeLayout)itemView.findViewById(R.id.request_items_list_item_content_layout);
                this.parentLayout = (RelativeLayout)itemView.findViewById(R.id.request_items_list_item_parent_layout);
                this.overAllLayout = (RelativeLayout)itemView.findViewById(R.id.request_items_list_item_overall_layout);
                this.arrowImgView = (ImageView)itemView.findViewById(R.id.request_items_list_item_arrow_img_view);
            }
        }
    }
}
