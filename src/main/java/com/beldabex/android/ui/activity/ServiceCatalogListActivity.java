/*
 * Shows a paged, searchable, sortable list of service catalogs and sends a tapped catalog on to
 * the category list screen. On create, the launching bundle picks the mode (requestedView) and can
 * block loading. Otherwise feature details are read from the BeldabexCore cache or fetched, and
 * then the first page of catalogs is requested. Later pages load as the last row comes into view,
 * while search, sort, retry and refresh results all go through initialiseValues, which resets
 * paging and starts again from the features step. Each page is merged into catalogDetailsList
 * without duplicate ids, and the inner adapter shares that list, sorts it by name and binds it; in
 * catalog mode rows also offer an options dialog, and a successful delete reuses the refresh path
 * of onActivityResult.
 */
package com.beldabex.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.ServiceCatalogList;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.SCMOptionsDialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own SearchView query listener, so both a submitted query and typing in the box
 * restart the list through initialiseValues.
 */
public class ServiceCatalogListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private static final String TAG = "ServiceCatalogListActvt";

    /**
     * Self reference used as the Context inside anonymous callbacks and the inner adapter, where a
     * plain this would refer to the inner object instead.
     */
    private ServiceCatalogListActivity activity = this;

    private RecyclerView recyclerView;
    private SearchView searchView;
    private ImageView sortImgView;
    private TextView emptyTxtView;
    private View retryView;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private ImageView createCatalogImgView;
    private View footerView;

    private ServiceCatalogListAdapter serviceCatalogListAdapter;

    /**
     * Rows gathered across all loaded pages. Only initialiseValues clears it, and the adapter
     * holds this same list object, so sorting in the adapter reorders it here too.
     */
    private List<ServiceCatalogList.ServiceCatalogDetails> catalogDetailsList = new ArrayList<>();

    /**
     * Set from the BeldabexCore cache or from a fresh fetch before any catalog page is requested.
     */
    private FeaturesDetails featuresDetails;

    /**
     * Index of the next page to request. It is incremented right after each fetch call, so the
     * call in flight uses the old value: the first load asks for page 0 and leaves page at 1.
     */
    private int page = 0;
    /**
     * Total rows the server reports for the current query; a value of zero blocks paging in the
     * scroll listener.
     */
    private int totalCount = 0;
    private String ticketId = "";
    private String subject = "";
    private String searchQuery = "";
    /**
     * Either ASC or DESC. It is sent to the server with every page and also used by the adapter to
     * order rows by name.
     */
    private String sort = "ASC";
    /**
     * Rows already requested, page * 10, compared against totalCount before more are asked for.
     */
    private int pageCount = 0;

    /**
     * Marks that a search has been applied, so clearing the search box reloads the unfiltered list
     * once and not on every later empty change.
     */
    private boolean isSubmitCalled = false;
    /**
     * Checked in initialiseViews before the first features fetch. initialiseValues sets it back to
     * true, and it is set false once a page arrives or a later page is requested.
     */
    private boolean isInitialLoad = true;
    /**
     * Mode read from the bundle by isBundleValueNull. It selects the server call, whether rows
     * show the more icon, and the extras passed on when a row is tapped.
     */
    private String requestedView = "create_service_request";

    /**
     * True only for create_anonymous_service_request, and then passed to fetchServiceCatalogList.
     */
    private boolean isAnonymsReqst = false;

    /**
     * Starts true so scrolling cannot request a page before the first one arrives. It is set true
     * again for each later page and false when a page succeeds.
     */
    private boolean isLoadingData = true;
    /**
     * Counts fetchServiceCatalogList calls, so a list callback can tell that a newer call has
     * started and drop its out-of-date rows.
     */
    private int fetchGeneration = 0;

    /**
     * All view setup and the first load happen in initialiseViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_catalog_list);

        Log.i(TAG, "onCreate: service catalog list activity called..");

        initialiseViews();
    }

    /**
     * Acts on resultCode only; requestCode is logged but not checked. 5024 and 5025 reload the
     * list, 497 is passed to the caller before finishing, and 5001 reloads in catalog mode but is
     * passed back in every other mode. Any other code changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult: service catalog list activity : resultCode >> "+resultCode+
                " , requestCode >> "+requestCode);

        switch (resultCode){

            // Both codes fall through to the same reload.
            case 5025:
            case 5024:

                Log.i(TAG, "onActivityResult: service catalog list activity , refresh needed..");

                initialiseValues();

                break;

            case 5001:

                // In catalog mode the screen stays open and reloads; in the other modes 5001 ends
                // this screen as well.
                if(requestedView.equals("create_service_catalog")){

                    initialiseValues();

                    break;
                }

                setResult(resultCode);

                finish();

                break;

            case 497:

                setResult(resultCode);

                finish();

                break;

            default:

                break;
        }
    }

    /**
     * Binds views and listeners, checks the launching bundle, and starts the first load only when
     * the bundle names a usable mode.
     */
    private void initialiseViews(){

        Log.i(TAG, "initialiseViews: method called..");

        recyclerView = findViewById(R.id.service_catalog_list_activity_recycler_view);
        searchView = findViewById(R.id.service_catalog_list_activity_search_view);
        sortImgView = findViewById(R.id.service_catalog_list_activity_sort_img_view);
        progressBar = findViewById(R.id.service_catalog_list_activity_progress_bar);
        emptyTxtView = findViewById(R.id.service_catalog_list_activity_empty_txt_view);
        retryView = findViewById(R.id.service_catalog_list_activity_retry_view);
        toolbar = findViewById(R.id.service_catalog_list_activity_tool_bar);
        createCatalogImgView = findViewById(R.id.service_catalog_list_activity_create_catalog_img_view);
        footerView = findViewById(R.id.service_catalog_list_footer_container_layout);

        // The footer is made visible and given its label only when the SCM footer is enabled in
        // the UI config.
        if(BeldabexUi.getPageFooterConfig().isScmFooterEnabled()) {

            footerView.setVisibility(View.VISIBLE);
            ((TextView)footerView.findViewById(R.id.footer_tv)).setText(BeldabexUi.getPageFooterConfig().getScmFooterLabel());
        }

        searchView.setOnQueryTextListener(this);

        toolbar.setTitle(getResources().getString(R.string.service_catalog_list_activity_title));

        // Tints the back arrow with the primary color; SRC_IN keeps the icon's shape and replaces
        // the color of its pixels.
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_back_grey);
        drawable.setColorFilter(new PorterDuffColorFilter
                (androidx.core.content.ContextCompat.getColor(activity, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN));
        toolbar.setNavigationIcon(drawable);

        // The toolbar back icon leaves through finishWithResult, which reports result 4410.
        toolbar.setNavigationOnClickListener(this::finishWithResult);

        sortImgView.setOnClickListener(this::toggleSortOrder);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        serviceCatalogListAdapter = new ServiceCatalogListAdapter();
        recyclerView.setAdapter(serviceCatalogListAdapter);

        createCatalogImgView.setOnClickListener(this::openCreateCatalog);

        // isBundleValueNull has to run before any fetch, since it also sets requestedView,
        // ticketId, subject and isAnonymsReqst, which the fetches and row taps read.
        if(isBundleValueNull()){

            Log.i(TAG, "initialiseViews: bundle value is null..");

            recyclerView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            createCatalogImgView.setVisibility(View.GONE);

            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.loading_error));

        } else {

            Log.i(TAG, "initialiseViews: bundle value is not null : requestView >> "+requestedView);

            sortImgView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);

            // isInitialLoad is true on a fresh start, so the feature check and the first page run
            // from here.
            if(isInitialLoad){

                fetchFeaturesDetails();
            }
        }

        // Loads the next page when the last row becomes visible. With totalCount 25, after page 0
        // the page value is 1 and pageCount 10, so page 1 is fetched; then pageCount 20 fetches
        // page 2; then pageCount 30 is not below 25 and loading stops.
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {

                // isLoadingData stops repeat triggers while a page is in flight, and a totalCount
                // of 0 means nothing has loaded yet or the query had no results.
                if(!isLoadingData && totalCount > 0){

                    pageCount = page * 10;

                    if(pageCount < totalCount) {

                        // Set before the call so further scroll events wait for this page.
                        isLoadingData = true;
                        isInitialLoad = false;

                        fetchServiceCatalogList();

                        // Advanced after the call because fetchServiceCatalogList reads page when
                        // it builds the request.
                        page += 1;
                    }
                }
            }
        });

        // The retry button starts over from the feature check through initialiseValues.
        retryView.findViewById(R.id.reload_button).setOnClickListener(this::onRetryClicked);
    }

    /**
     * Returns true when the screen cannot load: no bundle, an unknown requested view, or a view
     * whose needed ids are empty. Values read from the bundle are kept in fields as it goes. For
     * example, add_service_request_item with an empty ticket_id returns true, and initialiseViews
     * then shows the loading error.
     */
    private boolean isBundleValueNull(){

        boolean isNull = false;

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");

        if(bundle != null){

            // A missing key falls back to create_service_request.
            requestedView = bundle.getString("requested_service_request_view",
                    "create_service_request");

            ticketId = bundle.getString("ticket_id","");

            switch (requestedView){

                // Any value not listed below is treated as invalid.
                default:
                    isNull = true;
                    break;

                // these views share the same handling
                case "create_service_request":

                case "create_service_catalog":

                case "create_anonymous_service_request":

                    if(requestedView.equals("create_anonymous_service_request")){

                        isAnonymsReqst = true;
                    }

                    Log.i(TAG, "isBundleValueNull: isAnonymous Request >> "+isAnonymsReqst);

                    break;

                case "add_service_request_item":

                    Log.i(TAG, "isBundleValueNull: this is add service request : " +
                            "ticketId >> "+ticketId);

                    if(CommonUtils.checkIsEmpty(ticketId)){

                        isNull =  true;
                    }

                    break;

                case "create_child_service_request":

                    Log.i(TAG, "isBundleValueNull: this is create child service request : " +
                            "ticketId >> "+ticketId+" , subject >> "+subject);

                    // Only this mode reads subject, and both subject and ticketId must be
                    // non-empty.
                    subject = bundle.getString("subject","");

                    if(CommonUtils.checkIsEmpty(ticketId) || CommonUtils.checkIsEmpty(subject)){

                        isNull =  true;
                    }

                    break;
            }

        } else {

            isNull =  true;
        }

        return isNull;
    }

    /**
     * Reports 4410 as the result when the toolbar back icon is used.
     */
    private void finishWithResult(View view){

        setResult(4410);

        finish();
    }

    /**
     * Flips the order and reloads from page 0, so the server returns rows in the new order. The
     * icon set is the opposite of the new order: switching to DESC shows the ascending icon, and
     * switching to ASC shows the descending one.
     */
    private void toggleSortOrder(View view){

        if(sort.equals("ASC")){

            sort = "DESC";

            sortImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity,
                    R.drawable.ic_sort_ascending,R.color.toolbar_nvctn_icon_color));

        } else {

            sort = "ASC";

            sortImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity,
                    R.drawable.ic_sort_descending,R.color.toolbar_nvctn_icon_color));
        }

        initialiseValues();
    }

    /**
     * Uses request code 1112, the same code used for row taps and edits; onActivityResult acts
     * only on the result code.
     */
    private void openCreateCatalog(View view){

        Intent intent = new Intent(activity, CreateServiceCatalogActivity.class);
        startActivityForResult(intent,1112);
    }

    /**
     * A retry clears the rows and paging and loads from scratch.
     */
    private void onRetryClicked(View view){

        initialiseValues();
    }

    /**
     * Hides every content view, then either fetches feature details or reads the cached ones, and
     * requests the first page when service requests are enabled. A failure shows the retry view,
     * except error 497, which is passed to the caller and closes the screen.
     */
    private void fetchFeaturesDetails(){

        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        createCatalogImgView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        // Feature details come from the shared BeldabexCore cache when they are present. Otherwise
        // they are fetched once and stored there. The catalog list is loaded only when service
        // request features are non-null and enabled.
        if(BeldabexCore.isFeatureDetailsNull()){

            Log.i(TAG, "fetchFeaturesDetails: method called..");

            progressBar.setVisibility(View.VISIBLE);

            BeldabexCore.getInstance().getTicketService()
                    .fetchFeaturesList(false, activity, new Callback<FeaturesDetails>() {
                        @Override
                        public void onFailed(BeldabexException e) {

                            progressBar.setVisibility(View.GONE);

                            if(e.getErrorCode() == 497){

                                setResult(e.getErrorCode());

                                finish();

                            } else {

                                Log.e(TAG, "onFailed: service catalog list feature details fetch failed : " +
                                        "msg >> "+e.getMessage()+" , code >> "+e.getErrorCode());

                                retryView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onSuccess(Result<FeaturesDetails> result) {

                            progressBar.setVisibility(View.GONE);

                            if(result != null && result.data != null){

                                Log.i(TAG, "onSuccess: service catalog list features details not null..");

                                // Once stored here, later reloads in this screen take the cached
                                // branch below instead of fetching again.
                                BeldabexCore.setFeaturesDetails(result.data);

                                featuresDetails = result.data;

                                if(featuresDetails.getServiceRequestFeatures() != null &&
                                featuresDetails.getServiceRequestFeatures().isEnabled()){

                                    fetchServiceCatalogList();

                                    // page moves from 0 to 1 after the first request is built, so
                                    // the scroll listener asks for page 1 next.
                                    page += 1;

                                } else {

                                    Log.i(TAG, "fetchFeaturesDetails: service catalog list >> scm is not enabled..");

                                    emptyTxtView.setVisibility(View.VISIBLE);
                                    emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                                }

                            } else {

                                // A success with no data is handled like a failure and offers
                                // retry.
                                Log.i(TAG, "onSuccess: service catalog list features details fetch failed , connection timeout");

                                retryView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

        } else {

            Log.i(TAG, "fetchFeaturesDetails: service catalog list : beldabex features details is not null..");

            featuresDetails = BeldabexCore.getFeaturesDetails();

            if(featuresDetails.getServiceRequestFeatures() != null &&
                    featuresDetails.getServiceRequestFeatures().isEnabled()){

                fetchServiceCatalogList();

                page += 1;

            } else {

                Log.i(TAG, "fetchFeaturesDetails: service catalog list >> scm is not enabled..");

                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
            }
        }
    }

    /**
     * Requests the current page with page size 10, the sort order and searchQuery. Catalog mode
     * calls fetchSCMCatalogList and shows the create button; the other modes call
     * fetchServiceCatalogList with the anonymous flag and hide that button. New rows are merged
     * into catalogDetailsList, and the whole list goes to the adapter.
     */
    private void fetchServiceCatalogList(){

        Log.i(TAG, "fetchServiceCatalogList: method called..");
        // Captured for each call so each success callback can compare it with the latest count.
        final int generation = ++fetchGeneration;

        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);

        if(requestedView.equals("create_service_catalog")){

            BeldabexCore.getInstance().getSCMService()
                    .fetchSCMCatalogList(activity, page, 10, sort,
                            searchQuery, new Callback<ServiceCatalogList>() {
                                @Override
                                public void onFailed(BeldabexException e) {

                                    progressBar.setVisibility(View.GONE);

                                    // Error 497 is passed to the caller and this screen closes;
                                    // any other error hides the list and shows retry.
                                    if(e.getErrorCode() == 497){

                                        setResult(e.getErrorCode());

                                        finish();

                                    } else {

                                        Log.e(TAG, "onFailed: fetch catalog list failed : " +
                                                "msg >> "+e.getMessage()+" , code >> "+e.getErrorCode());

                                        recyclerView.setVisibility(View.GONE);
                                        createCatalogImgView.setVisibility(View.GONE);
                                        retryView.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onSuccess(Result<ServiceCatalogList> result) {
                                    if (generation != fetchGeneration) return;

                                    progressBar.setVisibility(View.GONE);
                                    createCatalogImgView.setVisibility(View.VISIBLE);

                                    // In catalog mode, emptiness is judged by the reported total,
                                    // not by the size of the returned list.
                                    if(result != null && result.data != null && result.data.getPageProperties() != null &&
                                            result.data.getPageProperties().getTotalElements() > 0){

                                        totalCount = result.data.getPageProperties().getTotalElements();

                                        Log.i(TAG, "onSuccess: catalog list not null : size >> "+totalCount);

                                        recyclerView.setVisibility(View.VISIBLE);

                                        // Clearing isLoadingData here lets the scroll listener
                                        // fetch the next page.
                                        isInitialLoad = false;
                                        isLoadingData = false;

                                        // When rows already exist, each new row is added only if
                                        // its id is not yet present, so a page returned twice, or
                                        // rows shifted between pages, add no duplicates. When the
                                        // list is empty, the page is added whole without that
                                        // check.
                                        if(catalogDetailsList != null && catalogDetailsList.size() > 0){

                                            Log.i(TAG, "onSuccess: scm catalog list is not null , by default : " +
                                                    "size >> "+catalogDetailsList.size());

                                            for(ServiceCatalogList.ServiceCatalogDetails serviceCatalogDetails :
                                                    result.data.getServiceCatalogDetailsList()){

                                                if(isValueAvailable(serviceCatalogDetails.getId())){

                                                    catalogDetailsList.add(serviceCatalogDetails);
                                                }
                                            }

                                        } else {

                                            Log.i(TAG, "onSuccess: scm catalog list is null , by default..");

                                            catalogDetailsList.addAll(result.data.getServiceCatalogDetailsList());
                                        }

                                        // Passes the same list object; the adapter sorts it by
                                        // name again and redraws every row.
                                        serviceCatalogListAdapter.setAdapterResultData(catalogDetailsList);

                                    } else {

                                        // A zero total, missing page properties or no data all
                                        // lead to the empty message.
                                        recyclerView.setVisibility(View.GONE);

                                        emptyTxtView.setVisibility(View.VISIBLE);
                                        emptyTxtView.setText("There are no catalog available..");
                                    }
                                }
                            });

        } else {

            // The create button belongs to catalog mode only.
            createCatalogImgView.setVisibility(View.GONE);

            BeldabexCore.getInstance().getSCMService()
                    .fetchServiceCatalogList(activity, isAnonymsReqst, page, 10,
                            sort, searchQuery, new Callback<ServiceCatalogList>() {
                                @Override
                                public void onFailed(BeldabexException e) {

                                    progressBar.setVisibility(View.GONE);

                                    if(e.getErrorCode() == 497){

                                        setResult(e.getErrorCode());

                                        finish();

                                    } else {

                                        Log.e(TAG, "onFailed: fetch service catalog details failed : " +
                                                "msg >> "+e.getMessage()+" , code >> "+e.getErrorCode());

                                        recyclerView.setVisibility(View.GONE);
                                        retryView.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onSuccess(Result<ServiceCatalogList> result) {
                                    if (generation != fetchGeneration) return;

                                    progressBar.setVisibility(View.GONE);

                                    // Unlike catalog mode, the paging flags clear on every success
                                    // that passes the generation check, even when the page holds
                                    // no rows.
                                    isInitialLoad = false;
                                    isLoadingData = false;

                                    if(result != null && result.data != null &&
                                            result.data.getServiceCatalogDetailsList() != null &&
                                            result.data.getServiceCatalogDetailsList().size() > 0){

                                        // When page properties are missing, totalCount keeps its
                                        // previous value, and the scroll listener keeps comparing
                                        // against that value.
                                        if(result.data.getPageProperties() != null){

                                            totalCount =
                                                    result.data.getPageProperties().getTotalElements();
                                        }

                                        Log.i(TAG, "onSuccess: catalog details is not null : size >> "+totalCount);

                                        recyclerView.setVisibility(View.VISIBLE);

                                        // Same id-based merge as in catalog mode above.
                                        if(catalogDetailsList != null && catalogDetailsList.size() > 0){

                                            Log.i(TAG, "onSuccess: scm catalog list is not null , by default : " +
                                                    "size >> "+catalogDetailsList.size());

                                            for(ServiceCatalogList.ServiceCatalogDetails serviceCatalogDetails :
                                                    result.data.getServiceCatalogDetailsList()){

                                                if(isValueAvailable(serviceCatalogDetails.getId())){

                                                    catalogDetailsList.add(serviceCatalogDetails);
                                                }
                                            }

                                        } else {

                                            Log.i(TAG, "onSuccess: scm catalog list is null , by default..");

                                            catalogDetailsList.addAll(result.data.getServiceCatalogDetailsList());
                                        }

                                        serviceCatalogListAdapter.setAdapterResultData(catalogDetailsList);

                                    } else {

                                        // Any success without rows hides the list and shows the
                                        // empty message.
                                        Log.i(TAG, "onSuccess: service catalog details fetch failed , server not response");

                                        recyclerView.setVisibility(View.GONE);

                                        emptyTxtView.setVisibility(View.VISIBLE);
                                        emptyTxtView.setText("There are no catalog available");
                                    }
                                }
                            });
        }
    }

    // returns true when no catalog with this id is in the list yet
    private boolean isValueAvailable(Integer catalogId){

        // Scans the whole list and compares with equals, so Integer ids match by value; each new
        // row costs one pass over the current rows.
        boolean isAvailable = false;

        for(ServiceCatalogList.ServiceCatalogDetails serviceCatalogDetails : catalogDetailsList){

            if(serviceCatalogDetails.getId().equals(catalogId)){

                isAvailable = true;
            }
        }

        return !isAvailable;
    }

    /**
     * Resets to a fresh first load: clears the rows, sets page, totalCount and pageCount to 0,
     * blocks the scroll listener, then starts again at the features step. Search, sort, retry and
     * refresh results all come through here, so each begins at page 0 with the current sort and
     * searchQuery.
     */
    private void initialiseValues(){

        if(catalogDetailsList != null  && catalogDetailsList.size() > 0){

            catalogDetailsList.clear();
        }

        isInitialLoad = true;
        isLoadingData = true;
        page = 0;
        totalCount = 0;
        pageCount = 0;

        // Stays hidden until a page loads in catalog mode.
        createCatalogImgView.setVisibility(View.GONE);

        fetchFeaturesDetails();
    }

    /**
     * Needs at least 2 characters after trimming: "ab" reloads the list filtered by the untrimmed
     * query, while "a" or only spaces show a toast instead. Returning false leaves the
     * SearchView's default submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        if(!CommonUtils.checkIsEmpty(query) && query.trim().length() > 1){

            Log.i(TAG, "onQueryTextSubmit: query value is not null : query >> "+query);

            isSubmitCalled = true;
            searchQuery = query;

            initialiseValues();

        } else {

            Log.i(TAG, "onQueryTextSubmit: query value is null or less then 1");

            CommonUtils.showToast("please enter at least 2 characters",activity);
        }

        return false;
    }

    /**
     * Each change posts its own check 200 ms later, using the text as it was at that change. Three
     * or more trimmed characters reload with that text; empty text reloads the unfiltered list
     * only if a search had been applied, and then clears that mark.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        // new Handler() binds to the calling thread's Looper, here the main thread, so the
        // runnable can update views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The query is stored only where the list is reloaded with it. A one- or
                // two-character query leaves the shown search in place, so later sorts, retries
                // and page loads stay with the rows on screen.
                if(!CommonUtils.checkIsEmpty(newText) && newText.trim().length() > 0){

                    if(newText.trim().length() > 2){

                        searchQuery = newText;

                        Log.i(TAG, "onQueryTextChange: query value is greater then 2 : query >> "+searchQuery);

                        isSubmitCalled = true;

                        initialiseValues();

                    } else {

                        Log.i(TAG, "onQueryTextChange: query value is less then 2 : query >> "+newText);
                    }

                } else {

                    Log.i(TAG, "onQueryTextChange: query value is empty/null..");

                    // After one reload isSubmitCalled is false, so later empty changes do nothing.
                    if(isSubmitCalled){

                        searchQuery = newText;

                        isSubmitCalled = false;

                        initialiseValues();
                    }
                }
            }
        }, 200);

        return false;
    }

    /**
     * Binds catalog rows and handles taps. The name, icon and description open the category list
     * for that catalog, and the more icon opens an options dialog whose choice arrives in
     * setSelectedItemsValue.
     */
    private class ServiceCatalogListAdapter extends RecyclerView.Adapter implements SelectedItemsListener {

        /**
         * Replaced by setAdapterResultData with the activity's own list object.
         */
        private List<ServiceCatalogList.ServiceCatalogDetails> serviceCatalogDetailsList = new ArrayList<>();

        /**
         * Id of the row whose more icon was tapped last; setSelectedItemsValue and the delete path
         * read it.
         */
        private Integer catalogId = null;

        /**
         * Returns 0 for a null or empty list.
         */
        @Override
        public int getItemCount() {

            if (serviceCatalogDetailsList != null && serviceCatalogDetailsList.size() > 0) {

                return serviceCatalogDetailsList.size();
            }

            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every row uses the same view type and layout.
            return new ServiceCatalogListViewHolder(parent);
        }

        /**
         * Sets text, icon and listeners again on each call; when the icon is empty, a grey
         * placeholder image is shown.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ServiceCatalogListViewHolder viewHolder = (ServiceCatalogListViewHolder) holder;

            ServiceCatalogList.ServiceCatalogDetails serviceCatalogDetails = serviceCatalogDetailsList.get(position);

            viewHolder.subjectTxtView.setText(serviceCatalogDetails.getName());
            viewHolder.descTxtView.setText(serviceCatalogDetails.getShortDescription());

            if(!CommonUtils.checkIsEmpty(serviceCatalogDetails.getIcon())){

                CommonUtils.fetchAvatarIcon(activity, viewHolder.contentImgView,
                        serviceCatalogDetails.getIcon());

            } else {

                viewHolder.contentImgView.setImageDrawable(CommonUtils.getDrawableWithColor(
                        activity, R.drawable.ic_image_outline,R.color.grey));
            }

            // The name, icon and description all lead to the same loadActivity call.
            viewHolder.subjectTxtView.setOnClickListener((View view) -> onSubjectClicked(serviceCatalogDetails,view));
            viewHolder.contentImgView.setOnClickListener((View view) -> onIconClicked(serviceCatalogDetails,view));
            viewHolder.descTxtView.setOnClickListener((View view) -> onDescriptionClicked(serviceCatalogDetails,view));

            viewHolder.contentImgView.setLongClickable(true);
            viewHolder.subjectTxtView.setLongClickable(true);
            viewHolder.descTxtView.setLongClickable(true);

            // The more icon is visible only in catalog mode, though its click listener is set in
            // every mode.
            if(requestedView.equals("create_service_catalog")){

                viewHolder.moreOpntImgView.setVisibility(View.VISIBLE);

            } else {

                viewHolder.moreOpntImgView.setVisibility(View.GONE);
            }

            viewHolder.moreOpntImgView.setOnClickListener((View view) -> onMoreOptionsClicked(serviceCatalogDetails,view));

            // Marks the holder as not recyclable, so RecyclerView does not reuse this row's view
            // for another position.
            viewHolder.setIsRecyclable(false);
        }

        /**
         * Sorts the given list in place by name, ignoring case, ascending for ASC and descending
         * otherwise, then redraws every row. Example: Printer, email, Access becomes Access,
         * email, Printer under ASC and Printer, email, Access under DESC.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setAdapterResultData(List<ServiceCatalogList.ServiceCatalogDetails> catalogList){

            serviceCatalogDetailsList = catalogList;

            if(sort.equals("ASC")){

                Collections.sort(serviceCatalogDetailsList, new Comparator<ServiceCatalogList.ServiceCatalogDetails>() {
                    @Override
                    public int compare(ServiceCatalogList.ServiceCatalogDetails o1, ServiceCatalogList.ServiceCatalogDetails o2) {

                        return (o1.getName().compareToIgnoreCase(o2.getName()));
                    }
                });

            } else {

                Collections.sort(serviceCatalogDetailsList, new Comparator<ServiceCatalogList.ServiceCatalogDetails>() {
                    @Override
                    public int compare(ServiceCatalogList.ServiceCatalogDetails o1, ServiceCatalogList.ServiceCatalogDetails o2) {

                        return (o2.getName().compareToIgnoreCase(o1.getName()));
                    }
                });
            }

            notifyDataSetChanged();
        }

        /**
         * Inflates one row from service_catalog_list_items_layout without attaching it, because
         * RecyclerView attaches the view itself.
         */
        private class ServiceCatalogListViewHolder extends RecyclerView.ViewHolder{

            private TextView subjectTxtView,descTxtView;
            private ImageView contentImgView,moreOpntImgView;

            public ServiceCatalogListViewHolder(ViewGroup parent) {

                super(LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.service_catalog_list_items_layout,
                        parent,
                        false));

                subjectTxtView = itemView.findViewById(R.id.service_catalog_list_item_subject_txt_view);
                descTxtView = itemView.findViewById(R.id.service_catalog_list_item_desc_txt_view);
                contentImgView = itemView.findViewById(R.id.service_catalog_list_item_content_img_view);
                moreOpntImgView = itemView.findViewById(R.id.service_catalog_list_item_more_img_view);
            }
        }

        private void onSubjectClicked(ServiceCatalogList.ServiceCatalogDetails serviceCatalogDetails,View view){

            loadActivity(serviceCatalogDetails);
        }

        private void onIconClicked(ServiceCatalogList.ServiceCatalogDetails serviceCatalogDetails,View view){

            loadActivity(serviceCatalogDetails);
        }

        private void onDescriptionClicked(ServiceCatalogList.ServiceCatalogDetails serviceCatalogDetails,View view){

            loadActivity(serviceCatalogDetails);
        }

        /**
         * Stores the row id first, since setSelectedItemsValue reads the stored id. The adapter
         * itself, which implements SelectedItemsListener, is passed to the dialog.
         */
        private void onMoreOptionsClicked(ServiceCatalogList.ServiceCatalogDetails serviceCatalogDetails,View view){

            catalogId = serviceCatalogDetails.getId();

            SCMOptionsDialogView scmOptionsDialogView =
                    new SCMOptionsDialogView( this, "SERVICE_CATALOG_VIEW");

            scmOptionsDialogView.show(getSupportFragmentManager(), TAG);
        }

        /**
         * Blocks touch while the delete runs and restores it on both success and failure. On
         * success the list reloads through onActivityResult with result 5024, the same path a
         * child screen's refresh result takes.
         */
        private void deleteServiceCatalog(Integer catalogId){

            progressBar.setVisibility(View.VISIBLE);

            CommonUtils.disableTouch(activity);

            BeldabexCore.getInstance().getSCMService()
                    .deleteSCMCatalog(activity,catalogId, new Callback<Void>() {
                        @Override
                        public void onFailed(BeldabexException e) {

                            progressBar.setVisibility(View.GONE);

                            CommonUtils.enableTouch(activity);

                            if(e.getErrorCode() == 497){

                                setResult(e.getErrorCode());

                                finish();

                            } else {

                                Log.e(TAG, "onFailed: catalog delete failed : " +
                                        "msg >> "+e.getMessage()+" , code >> "+e.getErrorCode());

                                CommonUtils.displayDialog("Delete catalog failed "+e.getMessage(), activity);
                            }
                        }

                        @Override
                        public void onSuccess(Result<Void> result) {

                            progressBar.setVisibility(View.GONE);

                            CommonUtils.enableTouch(activity);

                            Log.i(TAG, "onSuccess: service catalog deleted successfully..");

                            CommonUtils.showToast("Service Catalog Deleted Successfully", activity);

                            onActivityResult(1112, 5024, null);
                        }
                    });
        }

        /**
         * Asks for confirmation. Only Yes sends the delete; No or cancelling closes the dialog
         * without a request.
         */
        private void displayDialog(Integer catalogId) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Are you sure you want delete this catalog ?")
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();

                            deleteServiceCatalog(catalogId);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    });

            builder.create().show();
        }

        /**
         * Opens the category list for the tapped catalog with its id and name. Catalog mode asks
         * that screen for create_service_category; child requests also pass subject and ticket_id,
         * item adds pass ticket_id, and the other modes pass their own mode on unchanged.
         */
        private void loadActivity(ServiceCatalogList.ServiceCatalogDetails serviceCatalogDetails){

            Log.i(TAG, "loadActivity: call service category activity : catalogId >> "+serviceCatalogDetails.getId());

            Intent intent = new Intent(activity, ServiceCategoryListActivity.class);
            android.os.Bundle bundle = new Bundle();

            bundle.putInt("SRCatalogId",serviceCatalogDetails.getId());
            bundle.putString("SRCatalogName", serviceCatalogDetails.getName());

            if(requestedView.equals("create_service_catalog")){

                bundle.putString("requested_service_request_view", "create_service_category");

            } else if(requestedView.equals("create_child_service_request")) {

                bundle.putString("subject",subject);
                bundle.putString("ticket_id",ticketId);
                bundle.putString("requested_service_request_view",requestedView);

            }  else if(requestedView.equals("add_service_request_item")){

                bundle.putString("ticket_id",ticketId);
                bundle.putString("requested_service_request_view",requestedView);

            } else {

                bundle.putString("requested_service_request_view",requestedView);
            }

            intent.putExtra("bundle",bundle);
            startActivityForResult(intent,1112);
        }

        /**
         * DELETE_SCM_OPTION asks for confirmation. Any other option opens
         * EditServiceDetailsActivity for catalogId, with EDIT and MORE passed as given and every
         * other value sent as CLONE_SCM_OPTION.
         */
        @Override
        public void setSelectedItemsValue(String selectedOption, Integer selectedOptionId) {

            Log.i(TAG, "setSelectedItemsValue: catalog selected scm option >> "+selectedOption);

            if(selectedOption.equals("DELETE_SCM_OPTION")){

                displayDialog(catalogId);

            } else {

                Intent intent = new Intent(activity, EditServiceDetailsActivity.class);
                android.os.Bundle bundle = new Bundle();

                // putInt unboxes catalogId, so onMoreOptionsClicked must have set it before an
                // option arrives.
                bundle.putInt("EditServiceId", catalogId);
                bundle.putString("REQUESTED_SCM_TYPE", "SERVICE_CATALOG_VIEW");

                if(selectedOption.equals("EDIT_SCM_OPTION")){

                    bundle.putString("REQUESTED_VIEW_TYPE","EDIT_SCM_OPTION");

                } else if(selectedOption.equals("MORE_SCM_OPTION")){

                    bundle.putString("REQUESTED_VIEW_TYPE","MORE_SCM_OPTION");

                } else {

                    bundle.putString("REQUESTED_VIEW_TYPE","CLONE_SCM_OPTION");
                }

                intent.putExtra("bundle",bundle);
                startActivityForResult(intent,1112);
            }
        }
    }
}
