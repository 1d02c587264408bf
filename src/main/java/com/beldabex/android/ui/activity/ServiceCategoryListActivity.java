/*
 * Shows a paged, searchable and sortable list of the service categories in one catalog, and passes
 * the chosen category on to the service item list screen. The launching bundle names the catalog
 * and a requested view mode, and that mode decides which list call is used and what the next
 * screen is told. The first load and every reload through initialiseValues pass through
 * fetchFeaturesDetails, which checks that service requests are enabled before
 * fetchServiceCategoryList requests a page of 10. Scrolling to the last row requests the next page
 * directly, and responses from a superseded load are dropped by comparing loadGeneration. Pages
 * are merged into categoryDetailsList, which the inner adapter holds by reference, sorts by name
 * and, in category management mode, offers edit, clone, more and delete options for.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.ServiceCategoryList;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.CustomActivityResultListener;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.SCMOptionsDialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Service category list activity
 *
 */
public class ServiceCategoryListActivity extends AppCompatActivity implements CustomActivityResultListener, SearchView.OnQueryTextListener {

    private static final String TAG = "ServceCategoryListActvt";
    /**
     * Holds the outer instance so anonymous callbacks and the inner adapter can pass it where a
     * Context or activity is needed.
     */
    private ServiceCategoryListActivity activity = this;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private ImageView createCategoryImgView;
    private TextView emptyTxtView;
    private View retryView;
    private ProgressBar progressBar;
    /**
     * Collects every loaded page; after the first successful load the adapter holds this same list
     * object, so clearing or sorting it changes what the adapter shows.
     */
    private List<ServiceCategoryList.ServiceCategoryDetails> categoryDetailsList = new ArrayList<>();
    /**
     * page is the next page index to request and is passed to the service before it is
     * incremented, so the first request asks for page 0; totalCount is the server's total element
     * count, and pageCount is page times 10, the number of rows already requested.
     */
    private int page = 0, totalCount = 0, pageCount = 0;
    /**
     * Read from the bundle with a default of -1, which the catalogId > 0 checks in
     * isBundleValueNull reject.
     */
    private Integer catalogId = null;
    private String ticketId = "";
    private String subject = "";
    private String catalogName = "";
    private String searchQuery = null;
    /**
     * Sent to the server and also used by the adapter for its local name sort, so both use the
     * same direction.
     */
    private String sort = "ASC";
    private ImageView sortImgView;
    /**
     * True until a list response succeeds; initialiseViews starts the first fetch only while it is
     * true.
     */
    private boolean isInitialLoad = true;
    /**
     * Records that a search query is applied, so emptying the search box reloads the unfiltered
     * list only when something was filtered.
     */
    private boolean isSubmitCalled = false;
    /**
     * Taken from the bundle's requested_service_request_view key; it picks the list service call,
     * whether the create and more buttons show, and the view type handed to the next screen.
     */
    private String requestedView = "create_service_request";
    private boolean isAnonymsReqst = false;
    /**
     * Set while a list request is in flight and cleared only by a successful response, so the
     * scroll listener does not start another page request while one is pending.
     */
    private boolean isLoadingData = true;
    private FeaturesDetails featuresDetails;
    private View footerView;
    private Toolbar toolbar;
    private ServiceCategoryListAdapter serviceCategoryListAdapter;
    // Incremented on every reload; list responses from an earlier load are ignored.
    private int loadGeneration = 0;
    /**
     * Built while the activity is constructed on the main thread, so the delayed search runnables
     * run there and may touch views.
     */
    private final Handler searchHandler = new Handler();

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult: service category list activity : resultCode >> " + resultCode + " , requestCode >> " + requestCode);

        // Codes come from child screens started with request codes 1112 and 1113, and from
        // deleteServiceCategory, which calls this method directly with 5024; the request code is
        // not inspected and unlisted codes are ignored.
        switch (resultCode) {
            // Each onFailed handler in this class forwards 497 in the same way, so the caller
            // receives the same code from either source.
            case 497:
                // passing the error code back to the caller..
                setResult(resultCode);
                finish();
                break;

            case 5025:
            case 5024:
                // list changed , reloading..
                Log.i(TAG, "onActivityResult: service category list activity , refresh needed..");
                initialiseValues();
                break;

            case 5001:
                // reload in category view , otherwise pass the result back..
                if (requestedView.equals("create_service_category")) {
                    initialiseValues();
                } else {
                    setResult(resultCode);
                    finish();
                }
                break;
        }
    }

    /**
     * Result 4411 tells the caller the list was left through the toolbar back arrow rather than by
     * a selection or an error.
     */
    private void closeActivity(final View view) {
        setResult(4411);
        finish();
    }

    /**
     * The sort field is flipped before initialiseValues runs, so the discarded pages are fetched
     * again from page 0 in the new order.
     */
    private void toggleSortOrder(final View view) {
        if (sort.equals("ASC")) {
            sort = "DESC";
            sortImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_sort_ascending, R.color.toolbar_nvctn_icon_color));
        } else {
            sort = "ASC";
            sortImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_sort_descending, R.color.toolbar_nvctn_icon_color));
        }
        initialiseValues();
    }

    /**
     * The category creation screen gets the current catalog id; its result returns through
     * onActivityResult under request code 1113.
     */
    private void openCreateCategory(final View view) {
        Intent intent = new Intent(activity, CreateServiceCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SRCatalogId", catalogId);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 1113);
    }

    /**
     * Bound to the retry view's reload button; a retry restarts from page 0 instead of repeating
     * only the failed page.
     */
    private void reloadData(final View view) {
        initialiseValues();
    }

    /**
     * Hides every content view first, so only the progress bar or a status view shows while
     * loading. When BeldabexCore holds no feature details they are fetched and stored with
     * setFeaturesDetails; otherwise the stored details are used directly.
     */
    private void fetchFeaturesDetails() {
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        createCategoryImgView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        if (BeldabexCore.isFeatureDetailsNull()) {

            // features details is null , so we need to fetch the features details and initialize beldabex features details with it..
            Log.i(TAG, "fetchFeaturesDetails: method called..");

            progressBar.setVisibility(View.VISIBLE);

            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, activity, new Callback<FeaturesDetails>() {
                @Override
                public void onSuccess(final Result<FeaturesDetails> featuresDetailsResult) {
                    progressBar.setVisibility(View.GONE);

                    // A success callback without data is treated like a failed fetch and offers
                    // retry rather than an empty list.
                    if (featuresDetailsResult != null && featuresDetailsResult.data != null) {
                        //  features details not null
                        Log.i(TAG, "onSuccess: service category list features details not null..");
                        BeldabexCore.setFeaturesDetails(featuresDetailsResult.data);
                        featuresDetails = featuresDetailsResult.data;

                        // checking service request feature is enabled or not , and also validating service request details is null or not..
                        if (featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {

                            // enabled and not null , so fetching service category list..
                            fetchServiceCategoryList();

                            // Incremented after the call because the service already received the
                            // current page number; the next scroll request then asks for page 1.
                            page = page + 1;

                        } else {
                            Log.i(TAG, "fetchFeaturesDetails: service category list >> scm is not enabled..");
                            emptyTxtView.setVisibility(View.VISIBLE);
                            // With the feature absent or disabled no list request is made and
                            // totalCount stays 0, so the scroll listener, which needs totalCount
                            // above 0, stays idle.
                            emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                        }
                    } else {
                        Log.i(TAG, "onSuccess: service category list features details fetch failed , connection timeout");
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(final BeldabexException e) {
                    progressBar.setVisibility(View.GONE);

                    // 497 ends this screen and hands the code to the caller instead of offering a
                    // retry.
                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();

                    } else {
                        Log.e(TAG, "onFailed: service category list feature details fetch failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            Log.i(TAG, "fetchFeaturesDetails: service category list : beldabex features details is not null..");
            featuresDetails = BeldabexCore.getFeaturesDetails();

            // Same gate as the fetched branch, applied to the stored details.
            if (featuresDetails.getServiceRequestFeatures() != null && featuresDetails.getServiceRequestFeatures().isEnabled()) {
                // enabled and not null , so fetching service category list..
                fetchServiceCategoryList();

                page = page + 1;

            } else {
                Log.i(TAG, "fetchFeaturesDetails: service category list >> scm is not enabled..");
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
            }
        }
    }

    /**
     * Requests the current page with a page size of 10 for the current sort and search query. The
     * category management mode uses fetchSCMCategoryList and shows the create button on success;
     * every other mode uses fetchServiceCategoryList with the anonymous flag and keeps the create
     * button hidden.
     */
    private void fetchServiceCategoryList() {
        Log.i(TAG, "fetchServiceCategoryList: method called..");
        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        // Captured before the asynchronous call; if initialiseValues runs before the response
        // arrives, loadGeneration has moved on and the callback returns without touching views or
        // the list. Example: a load at generation 3 sends its request, the user toggles the sort,
        // generation becomes 4, and the late generation 3 response is discarded.
        final int requestGeneration = loadGeneration;
        if (requestedView.equals("create_service_category")) {
            BeldabexCore.getInstance().getSCMService().fetchSCMCategoryList(activity, catalogId, page, 10, sort, searchQuery, new Callback<ServiceCategoryList>() {
                @Override
                public void onSuccess(final Result<ServiceCategoryList> serviceCategoryListResult) {
                    if (requestGeneration != loadGeneration) return;
                    progressBar.setVisibility(View.GONE);
                    createCategoryImgView.setVisibility(View.VISIBLE);

                    // This mode decides emptiness by the server's totalElements, not by the size
                    // of the returned list.
                    if (serviceCategoryListResult != null && serviceCategoryListResult.data != null && serviceCategoryListResult.data.getPageProperties() != null &&
                            serviceCategoryListResult.data.getPageProperties().getTotalElements() > 0) {

                        totalCount = serviceCategoryListResult.data.getPageProperties().getTotalElements();
                        Log.i(TAG, "onSuccess: category list not null : size >> " + totalCount);

                        recyclerView.setVisibility(View.VISIBLE);
                        isInitialLoad = false;
                        isLoadingData = false;

                        // Later pages are merged by id: an item whose id is already present,
                        // including one added earlier from the same page, is skipped. The first
                        // page is added whole without that check.
                        if (categoryDetailsList != null && categoryDetailsList.size() > 0) {
                            Log.i(TAG, "onSuccess: scm category list is not null , by default : size >> " + categoryDetailsList.size());
                            for (final ServiceCategoryList.ServiceCategoryDetails categoryDetails : serviceCategoryListResult.data.getServiceCategoryDetailsList()) {
                                if (isValueAvailable(categoryDetails.getId())) {
                                    categoryDetailsList.add(categoryDetails);
                                }
                            }

                        } else {
                            Log.i(TAG, "onSuccess: scm category list is null , by default..");
                            categoryDetailsList.addAll(serviceCategoryListResult.data.getServiceCategoryDetailsList());
                        }
                        // Re-sorts the whole merged list by name and redraws it, so rows from
                        // different pages end up in one ordered list.
                        serviceCategoryListAdapter.setAdapterResultData(categoryDetailsList);
                    } else {
                        // service category list is null..
                        recyclerView.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.VISIBLE);
                        emptyTxtView.setText("There are no category available..");
                    }
                }

                @Override
                public void onFailed(final BeldabexException e) {
                    if (requestGeneration != loadGeneration) return;
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();

                    } else {
                        Log.e(TAG, "onFailed: fetch category list failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());

                        // isLoadingData stays true after this failure, so scrolling requests
                        // nothing more until a reload resets it.
                        createCategoryImgView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            createCategoryImgView.setVisibility(View.GONE);
            BeldabexCore.getInstance().getSCMService().fetchServiceCategoryList(activity, isAnonymsReqst, catalogId, page, 10, sort, searchQuery, new Callback<ServiceCategoryList>() {

                @Override
                public void onSuccess(final Result<ServiceCategoryList> serviceCategoryListResult) {
                    if (requestGeneration != loadGeneration) return;
                    progressBar.setVisibility(View.GONE);
                    isInitialLoad = false;
                    isLoadingData = false;

                    // This mode decides emptiness by the size of the returned list, so items
                    // arriving without page properties are still shown.
                    if (serviceCategoryListResult != null && serviceCategoryListResult.data != null && serviceCategoryListResult.data.getServiceCategoryDetailsList() != null && serviceCategoryListResult.data.getServiceCategoryDetailsList().size() > 0) {

                        // Without page properties totalCount keeps its previous value, which is 0
                        // after a reset, so the scroll listener then requests no further pages.
                        if (serviceCategoryListResult.data.getPageProperties() != null) {
                            totalCount = serviceCategoryListResult.data.getPageProperties().getTotalElements();
                        }
                        Log.i(TAG, "onSuccess: category details is not null : size >> " + totalCount);

                        recyclerView.setVisibility(View.VISIBLE);

                        // Same id-based merge as in the category management branch.
                        if (categoryDetailsList != null && categoryDetailsList.size() > 0) {
                            Log.i(TAG, "onSuccess: scm category list is not null , by default : size >> " + categoryDetailsList.size());
                            for (final ServiceCategoryList.ServiceCategoryDetails categoryDetails : serviceCategoryListResult.data.getServiceCategoryDetailsList()) {
                                if (isValueAvailable(categoryDetails.getId())) {
                                    categoryDetailsList.add(categoryDetails);
                                }
                            }

                        } else {
                            Log.i(TAG, "onSuccess: scm category list is null , by default..");
                            categoryDetailsList.addAll(serviceCategoryListResult.data.getServiceCategoryDetailsList());
                        }
                        serviceCategoryListAdapter.setAdapterResultData(categoryDetailsList);
                    } else {
                        // service category list is null..
                        Log.i(TAG, "onSuccess: service category details fetch failed , server not response");
                        recyclerView.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.VISIBLE);
                        emptyTxtView.setText("There are no category available");
                    }
                }

                @Override
                public void onFailed(final BeldabexException e) {
                    if (requestGeneration != loadGeneration) return;
                    progressBar.setVisibility(View.GONE);

                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();

                    } else {
                        Log.e(TAG, "onFailed: fetch service category details failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                        // As in the other branch, isLoadingData is left true, so paging waits for
                        // a reload.
                        recyclerView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    // returns true when no loaded category has the given id
    private boolean isValueAvailable(final Integer id) {
        boolean isAvailable = false;
        // Linear scan over the loaded rows using Integer.equals, so boxed ids match by value
        // rather than by reference.
        for (final ServiceCategoryList.ServiceCategoryDetails item : categoryDetailsList) {
            if (item.getId().equals(id)) {
                isAvailable = true;
                break;
            }
        }
        return !isAvailable;
    }

    /**
     * The full reset: clears the loaded rows, resets paging and flags, and bumps loadGeneration so
     * responses from the previous load are ignored, then starts again through
     * fetchFeaturesDetails. The create button stays hidden until a category management response
     * succeeds.
     */
    private void initialiseValues() {
        if (categoryDetailsList != null && categoryDetailsList.size() > 0) {
            categoryDetailsList.clear();
        }
        createCategoryImgView.setVisibility(View.GONE);
        isInitialLoad = true;
        isLoadingData = true;
        page = 0;
        totalCount = 0;
        pageCount = 0;
        loadGeneration++;
        // reloading from the first page..
        fetchFeaturesDetails();
    }

    /**
     * isBundleValueNull, called below, also copies catalogId, catalogName, ticketId, requestedView
     * and related fields out of the bundle, so the fetch calls and the adapter rely on it having
     * run.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        recyclerView = findViewById(R.id.service_category_list_activity_recycler_view);
        searchView = findViewById(R.id.service_category_list_activity_search_view);

        sortImgView = findViewById(R.id.service_category_list_activity_sort_img_view);
        progressBar = findViewById(R.id.service_category_list_activity_progress_bar);
        emptyTxtView = findViewById(R.id.service_category_list_activity_empty_txt_view);
        retryView = findViewById(R.id.service_category_list_activity_retry_view);
        toolbar = findViewById(R.id.service_category_list_activity_tool_bar);
        createCategoryImgView = findViewById(R.id.service_category_list_activity_create_category_img_view);

        footerView = findViewById(R.id.service_category_list_footer_container_layout);
        // The footer keeps its layout visibility unless the page footer config enables it for this
        // screen.
        if (BeldabexUi.getPageFooterConfig().isScmFooterEnabled()) {
            footerView.setVisibility(View.VISIBLE);
            final TextView footerText = footerView.findViewById(R.id.footer_tv);
            footerText.setText(BeldabexUi.getPageFooterConfig().getScmFooterLabel());
        }

        // This activity handles both submitted queries and text changes for the search view.
        searchView.setOnQueryTextListener(this);

        toolbar.setTitle(getResources().getString(R.string.service_category_list_activity_title));
        final Drawable navigationIcon = ContextCompat.getDrawable(this.activity, R.drawable.ic_back_grey);
        // SRC_IN keeps the icon's shape and replaces its colour with the primary colour.
        navigationIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this.activity, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN));
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationOnClickListener(view -> closeActivity(view));
        sortImgView.setOnClickListener(view -> toggleSortOrder(view));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts with an empty list and shows rows only after setAdapterResultData
        // receives a loaded page.
        serviceCategoryListAdapter = new ServiceCategoryListAdapter();
        recyclerView.setAdapter(serviceCategoryListAdapter);

        // With an invalid bundle nothing is fetched and only an error message shows; search and
        // sort are hidden, so neither can start a reload.
        if (isBundleValueNull()) {
            // invalid value..
            sortImgView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.loading_error));
            createCategoryImgView.setVisibility(View.GONE);

        } else {
            Log.i(TAG, "initialiseViews: bundle value is not null..");

            sortImgView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            emptyTxtView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            // isInitialLoad is still true here during onCreate, so the first load starts without
            // going through initialiseValues.
            if (isInitialLoad) {
                // fetching the service category list..
                fetchFeaturesDetails();
            }
        }

        createCategoryImgView.setOnClickListener(view -> openCreateCategory(view));

        // Paging example: with totalCount 25, page is 1 after the first load, so pageCount is 10
        // and page 1 is requested; next 20 and page 2 is requested; then 30 is not below 25 and
        // paging stops.
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                // Needs a finished successful load and a known total; isLoadingData is set before
                // the call, so repeated last-item events produce one request.
                if (!isLoadingData && totalCount > 0) {
                    pageCount = page * 10;
                    if (pageCount < totalCount) {
                        isLoadingData = true;
                        isInitialLoad = false;
                        fetchServiceCategoryList();
                        // Incremented after the call, as in fetchFeaturesDetails, because the call
                        // already received the current page number.
                        page = page + 1;
                    }
                }
            }
        });

        retryView.findViewById(R.id.reload_button).setOnClickListener(view -> reloadData(view));
    }

    /**
     * Returns false when the bundle is valid, and true when it is missing, names an unknown
     * requested view, or lacks a field that view needs.
     */
    private boolean isBundleValueNull() {
        final Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // A missing SRCatalogId yields -1, which fails every catalogId > 0 check below.
            catalogId = bundle.getInt("SRCatalogId", -1);
            catalogName = bundle.getString("SRCatalogName", "");
            ticketId = bundle.getString("ticket_id", "");
            requestedView = bundle.getString("requested_service_request_view", "create_service_request");

            Log.i(TAG, "isIntentDataNull: bundle value is not null : catalogId >> " + catalogId + " , catalogName >> " + catalogName + " , requestView >> " + requestedView);

            // Every mode needs catalogId above 0 and a non-empty catalogName;
            // add_service_request_item also needs ticketId, and create_child_service_request needs
            // ticketId and subject. Any other view string leaves the switch and counts as invalid.
            switch (requestedView) {
                case "create_service_request":
                case "create_anonymous_service_request":
                case "create_service_category":
                    // Only the anonymous mode sets isAnonymsReqst, which is later passed to
                    // fetchServiceCategoryList.
                    if (requestedView.equals("create_anonymous_service_request")) {
                        isAnonymsReqst = true;
                    }

                    Log.i(TAG, "isBundleValueNull: isAnonymous Request >> " + isAnonymsReqst);

                    if (catalogId > 0 && !CommonUtils.checkIsEmpty(catalogName)) {
                        // values are valid..
                        return false;
                    }
                    break;
                case "add_service_request_item":
                    Log.i(TAG, "isBundleValueNull: this is add service request : ticketId >> " + ticketId);

                    if (!CommonUtils.checkIsEmpty(ticketId) && catalogId > 0 && !CommonUtils.checkIsEmpty(catalogName)) {
                        // values are valid..
                        return false;
                    }
                    break;
                case "create_child_service_request":
                    Log.i(TAG, "isBundleValueNull: this is create child service request : ticketId >> " + ticketId + " , subject >> " + subject);
                    // subject is read only for this mode; in the other modes it keeps its empty
                    // default.
                    subject = bundle.getString("subject", "");

                    if (!CommonUtils.checkIsEmpty(ticketId) && !CommonUtils.checkIsEmpty(subject) && catalogId > 0 && !CommonUtils.checkIsEmpty(catalogName)) {
                        // values are valid..
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // A submitted query needs at least 2 characters after trimming; example: " a " trims to
        // length 1 and only shows the toast. Returning false leaves the SearchView's default
        // submit handling in place.
        if (!CommonUtils.checkIsEmpty(query) && query.trim().length() > 1) {
            Log.i(TAG, "onQueryTextSubmit: query value is not null : query >> " + query);
            isSubmitCalled = true;
            searchQuery = query;
            // The query is stored as typed, untrimmed, and the list restarts from page 0 with it.
            initialiseValues();

        } else {
            Log.i(TAG, "onQueryTextSubmit: query value is null or less then 1");
            CommonUtils.showToast("please enter at least 2 characters", activity);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Each keystroke cancels the pending runnable and posts its own, which applies the text
        // as it was at that keystroke, 200 ms later.
        searchHandler.removeCallbacksAndMessages(null);
        searchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // searchQuery is updated only where the list is reloaded with it, so after short
                // text a reload from scroll, sort or retry keeps the search on screen.
                if (CommonUtils.checkIsEmpty(newText) || newText.trim().length() <= 0) {
                    Log.i(TAG, "onQueryTextChange: query value is empty/null..");
                    // Emptying the box reloads only when a search was applied, and the empty text
                    // becomes the new searchQuery, which lifts the filter.
                    if (isSubmitCalled) {
                        searchQuery = newText;
                        isSubmitCalled = false;
                        initialiseValues();
                    }
                } else {
                    // Typing applies a search from 3 trimmed characters while submit accepts 2;
                    // example: "ab" is ignored here but accepted by onQueryTextSubmit.
                    if (newText.trim().length() > 2) {
                        searchQuery = newText;
                        Log.i(TAG, "onQueryTextChange: query value is greater then 2 : query >> " + searchQuery);
                        isSubmitCalled = true;
                        initialiseValues();
                    } else {
                        Log.i(TAG, "onQueryTextChange: query value is less then 2 : query >> " + newText);
                    }
                }
            }
        }, 200); // short delay before the query is applied
        return false;
    }

    /**
     * Only logs the result code; the list is not changed.
     */
    @Override
    public void setActivityResult(final int resultCode, final Bundle bundle) {
        Log.i(TAG, "setActivityResult: service category list activity : resultCode >> " + resultCode);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_category_list);
        Log.i(TAG, "onCreate: service category list activity called..");
        // Runs after setContentView because initialiseViews finds every view by id.
        initialiseViews();
    }

    /**
     * Holds the rows and, in category management mode, handles the per-row options: onMoreClick
     * stores the row's id in categoryId and opens the options dialog with this adapter as its
     * listener, and setSelectedItemsValue later acts on that stored id.
     */
    private class ServiceCategoryListAdapter extends RecyclerView.Adapter implements SelectedItemsListener {
        private List<ServiceCategoryList.ServiceCategoryDetails> serviceCategoryDetailsList = new ArrayList<>();
        /**
         * Id of the row whose options dialog was opened last; written by onMoreClick and read by
         * setSelectedItemsValue.
         */
        private Integer categoryId = null;

        /**
         * Subject, description and icon clicks all call loadActivity with the same row.
         */
        private void onSubjectClick(final ServiceCategoryList.ServiceCategoryDetails serviceCategoryDetails, final View v) {
            loadActivity(serviceCategoryDetails);
        }

        private void onDescriptionClick(final ServiceCategoryList.ServiceCategoryDetails serviceCategoryDetails, final View v) {
            loadActivity(serviceCategoryDetails);
        }

        private void onContentClick(final ServiceCategoryList.ServiceCategoryDetails serviceCategoryDetails, final View v) {
            loadActivity(serviceCategoryDetails);
        }

        private void onMoreClick(final ServiceCategoryList.ServiceCategoryDetails serviceCategoryDetails, final View v) {
            categoryId = serviceCategoryDetails.getId();
            SCMOptionsDialogView dialogView = new SCMOptionsDialogView(this, "SERVICE_CATEGORY_VIEW");
            dialogView.show(getSupportFragmentManager(), TAG);
        }

        /**
         * Touch is disabled before the request and re-enabled in both callbacks.
         */
        private void deleteServiceCategory(final Integer categoryId) {
            progressBar.setVisibility(View.VISIBLE);
            CommonUtils.disableTouch(activity);
            BeldabexCore.getInstance().getSCMService().deleteSCMCategory(activity, categoryId, new Callback<Void>() {
                @Override
                public void onSuccess(final Result<Void> result) {
                    progressBar.setVisibility(View.GONE);
                    CommonUtils.enableTouch(activity);
                    Log.i(TAG, "onSuccess: service category deleted successfully..");
                    CommonUtils.showToast("Service Category Deleted Successfully", activity);
                    // Reuses onActivityResult's 5024 branch to reload the list from page 0 after a
                    // delete.
                    onActivityResult(1113, 5024, null);
                }

                @Override
                public void onFailed(final BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    CommonUtils.enableTouch(activity);

                    if (e.getErrorCode() == 497) {
                        setResult(e.getErrorCode());
                        finish();

                    } else {
                        Log.e(TAG, "onFailed: category delete failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                        CommonUtils.displayDialog("Delete category failed " + e.getMessage(), activity);
                    }
                }
            });
        }

        /**
         * Deletion starts only from the Yes button; No, and dismissing the dialog since it is
         * cancelable, just close it.
         */
        private void displayDialog(final Integer categoryId) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Are you sure you want delete this category ?");
            builder.setCancelable(true);

            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            //delete service category..
                            deleteServiceCategory(categoryId);
                        }
                    });

            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            builder.create().show();
        }


        /**
         * Passes the category and catalog to the item list screen. In category management mode the
         * next screen is told create_service_item; every other mode forwards requestedView and
         * adds ticket_id, plus subject for child requests. The catalog id comes from the row,
         * while the catalog name comes from this activity's bundle.
         */
        private void loadActivity(final ServiceCategoryList.ServiceCategoryDetails serviceCategoryDetails) {
            Log.i(TAG, "loadActivity: service items list activity called : categoryId >> " + serviceCategoryDetails.getId());
            Intent intent = new Intent(activity, ServiceItemsListActivity.class);

            Bundle bundle = new Bundle();
            bundle.putInt("SRCategoryId", serviceCategoryDetails.getId());
            bundle.putString("SRCategoryName", serviceCategoryDetails.getName());
            bundle.putInt("SRCatalogId", serviceCategoryDetails.getCatalogId());
            bundle.putString("SRCatalogName", catalogName);

            String requestedViewType;
            if (requestedView.equals("create_service_category")) {
                requestedViewType = "create_service_item";

            } else {
                if (requestedView.equals("create_child_service_request")) {
                    bundle.putString("subject", subject);
                    bundle.putString("ticket_id", ticketId);
                } else if (requestedView.equals("add_service_request_item")) {
                    bundle.putString("ticket_id", ticketId);
                }
                requestedViewType = requestedView;
            }
            bundle.putString("requested_service_request_view", requestedViewType);
            intent.putExtra("bundle", bundle);
            // Request code 1113 is also used for the create screen; onActivityResult handles both
            // alike because it reads only the result code.
            startActivityForResult(intent, 1113);
        }


        /**
         * The field initializers can read itemView because they run after the super constructor
         * has set it.
         */
        private class ServiceCategoryListViewHolder extends RecyclerView.ViewHolder {
            private TextView subjectTxtView = itemView.findViewById(R.id.service_category_list_item_subject_txt_view);
            private TextView descTxtView = itemView.findViewById(R.id.service_category_list_item_desc_txt_view);
            private ImageView contentImgView = itemView.findViewById(R.id.service_category_list_item_content_img_view);
            private ImageView moreImgView = itemView.findViewById(R.id.service_category_list_item_more_img_view);

            public ServiceCategoryListViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.service_category_list_items_layout, parent, false));
            }
        }

        @Override
        public int getItemCount() {
            if (serviceCategoryDetailsList != null && serviceCategoryDetailsList.size() > 0) {
                return serviceCategoryDetailsList.size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ServiceCategoryListViewHolder viewHolder = (ServiceCategoryListViewHolder) holder;
            final ServiceCategoryList.ServiceCategoryDetails model = serviceCategoryDetailsList.get(position);

            viewHolder.subjectTxtView.setText(model.getName());
            viewHolder.descTxtView.setText(model.getShortDescription());
            if (!CommonUtils.checkIsEmpty(model.getIcon())) {
                CommonUtils.fetchAvatarIcon(activity, viewHolder.contentImgView, model.getIcon());
            } else {
                viewHolder.contentImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_image_outline, R.color.grey));
            }

            // Holders bound here are not reused for other positions, so a row's image view and
            // listeners stay with its own category.
            viewHolder.setIsRecyclable(false);

            // item on click..
            viewHolder.subjectTxtView.setOnClickListener(view -> onSubjectClick(model, view));
            viewHolder.descTxtView.setOnClickListener(view -> onDescriptionClick(model, view));
            viewHolder.contentImgView.setOnClickListener(view -> onContentClick(model, view));

            // list type..
            if (requestedView.equals("create_service_category")) {
                viewHolder.moreImgView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.moreImgView.setVisibility(View.GONE);
            }
            // The listener is set in every mode, but the button is visible only in category
            // management mode, so only there can it be tapped.
            viewHolder.moreImgView.setOnClickListener(view -> onMoreClick(model, view));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new ServiceCategoryListViewHolder(parent);
        }

        /**
         * Keeps the given list itself rather than a copy; the activity passes categoryDetailsList,
         * so the sort below also reorders the activity's list and later merges append to the same
         * object. Names compare case-insensitively; example: ASC orders "beta", "Alpha" as
         * "Alpha", "beta", and DESC swaps the comparator arguments to give "beta", "Alpha".
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setAdapterResultData(final List<ServiceCategoryList.ServiceCategoryDetails> serviceCategoryDetailsList) {
            this.serviceCategoryDetailsList = serviceCategoryDetailsList;
            // sorting the list..
            if (sort.equals("ASC")) {
                // ascending..
                Collections.sort(this.serviceCategoryDetailsList, new Comparator<ServiceCategoryList.ServiceCategoryDetails>() {
                    @Override
                    public int compare(final ServiceCategoryList.ServiceCategoryDetails serviceCategoryDetails, final ServiceCategoryList.ServiceCategoryDetails t1) {
                        return serviceCategoryDetails.getName().compareToIgnoreCase(t1.getName());
                    }
                });
            } else {
                // descending..
                Collections.sort(this.serviceCategoryDetailsList, new Comparator<ServiceCategoryList.ServiceCategoryDetails>() {
                    @Override
                    public int compare(final ServiceCategoryList.ServiceCategoryDetails serviceCategoryDetails, final ServiceCategoryList.ServiceCategoryDetails t1) {
                        return t1.getName().compareToIgnoreCase(serviceCategoryDetails.getName());
                    }
                });
            }
            // A full refresh is used because the sort can move any row.
            notifyDataSetChanged();
        }

        /**
         * Callback - handles the option selected for the current category.
         *
         * @param optionName - selected option
         * @param typeId     - id passed by the options dialog
         */
        @Override
        public void setSelectedItemsValue(final String optionName, final Integer typeId) {
            Log.i(TAG, "setSelectedItemsValue: category selected scm option >> " + optionName);
            // Delete asks for confirmation first, and the id it uses is the one stored by
            // onMoreClick, not typeId.
            if (optionName.equals("DELETE_SCM_OPTION")) {
                // delete category..
                displayDialog(categoryId);

            } else {
                // edit , more or clone
                Intent intent = new Intent(activity, EditServiceDetailsActivity.class);
                // Every other option opens the edit screen for the stored categoryId with request
                // code 1112, and the option name maps to REQUESTED_VIEW_TYPE; any name other than
                // EDIT_SCM_OPTION or MORE_SCM_OPTION is sent as CLONE_SCM_OPTION.
                Bundle bundle = new Bundle();
                bundle.putInt("EditServiceId", categoryId);
                bundle.putString("REQUESTED_SCM_TYPE", "SERVICE_CATEGORY_VIEW");
                if (optionName.equals("EDIT_SCM_OPTION")) {
                    bundle.putString("REQUESTED_VIEW_TYPE", "EDIT_SCM_OPTION");

                } else if (optionName.equals("MORE_SCM_OPTION")) {
                    bundle.putString("REQUESTED_VIEW_TYPE", "MORE_SCM_OPTION");

                } else {
                    bundle.putString("REQUESTED_VIEW_TYPE", "CLONE_SCM_OPTION");

                }
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 1112);
            }
        }
    }
}
