/*
 * Lists service catalog items in a two-column grid, loading them ten per page from BeldabexCore's
 * SCM service and opening a follow-up screen when an item is tapped. The launching bundle picks
 * the mode, catalog, category and ticket, and isIntentDataNull checks it once. After that, every
 * reload goes through initialiseValues, which resets paging, bumps loadGeneration and restarts the
 * chain fetchFeaturesDetails, fetchUserProfileDetails (non-anonymous only), fetchServiceItemsList.
 * Sort, search, global search, filter, retry and child-screen results all change shared fields
 * before calling initialiseValues. The inner adapter shares the activity's item list and sorts it
 * by name.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.ServiceItemsList;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.interfaces.ServiceItemsFilterListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.dialogviews.SCMOptionsDialogView;
import com.beldabex.android.ui.views.dialogviews.ServiceItemsFilterDialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as its own search listener and as the ServiceItemsFilterListener handed to the filter
 * dialog, so search and filter input both end in initialiseValues.
 */
public class ServiceItemsListActivity extends AppCompatActivity implements ServiceItemsFilterListener, SearchView.OnQueryTextListener{

    /**
     * Held so anonymous callbacks and the inner adapter can pass the activity as a Context; inside
     * those classes `this` refers to the anonymous or inner object instead.
     */
    private ServiceItemsListActivity activity = this;
    private static final String TAG = "ServiceItemsListActvt";
    /**
     * Accumulates every page loaded since the last reset. After the first setAdapterResultData
     * call the adapter holds this same list object, so clearing or adding here changes what the
     * adapter reads.
     */
    private List<ServiceItemsList.ServiceItemsDetails> serviceItemsDetailsList = new ArrayList<>();
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private View retryView;
    private TextView emptyTxtView;
    private TextView clearTxtView;
    private ImageView sortImgView;
    private ImageView globalSearchImgView;
    private ImageView filterImgView;
    private RecyclerView recyclerView;
    private View footerView;
    private ServiceItemsListAdapter serviceItemsListAdapter;
    /**
     * Zero-based page index sent with the next request. fetchServiceItemsList reads it and then
     * increments it, so after a load it already points at the page to fetch next.
     */
    private Integer page = 0;
    /**
     * Items covered by the pages requested so far, recomputed as page times 10 in the scroll
     * listener; it is used only for the more-pages check.
     */
    private Integer pageCount = 0;
    // category id will be initialized to -1 if served from
    // -1,    -> entire service items list
    // others -> specific category items list
    private Integer categoryId = -1;
    // original category id is used when user choose over all service for global search..
    // set it back to it when it fails
    private Integer originalCategoryId = -1;
    private String ticketId = "";
    private String categoryName = "";
    private Integer catalogId = -1;
    private String catalogName = "";
    private String searchQuery = "";
    private ImageView createItemImgView;
    /**
     * Mode string from the launching bundle. It decides which SCM call is made, whether the create
     * button and per-item options icon show, and which screen a tapped item opens.
     */
    private String requestedItemView = "create_service_request";
    private UserProfile userProfile;
    /**
     * Either ASC or DESC. It is sent with every page request and is also read by the adapter to
     * re-sort the merged list by name.
     */
    private String sort = "ASC";
    private SearchView searchView;
    private boolean isInitialLoad = true;
    /**
     * Set when a search actually triggered a reload, so clearing the box afterwards reloads once
     * with the empty query; clearing a box that never searched does nothing.
     */
    private boolean isSubmitCalled = false;
    /**
     * Set only in the create_anonymous_service_request mode. Anonymous loads skip the profile
     * fetch and pass this flag to the features and items requests.
     */
    private boolean isAnonymsReqst = false;
    /**
     * While true, categoryId is held at -1 to search all categories, and originalCategoryId keeps
     * the value to restore.
     */
    private boolean isGlobalSearch = false;
    private RelativeLayout filterLayout;
    private FeaturesDetails featuresDetails;
    /**
     * Total element count from the latest successful page; while it is zero, scroll paging is
     * blocked.
     */
    private Integer count = 0;
    /**
     * Guards scroll paging. It is true from a reset or a scroll-triggered request until a
     * successful page with a positive total arrives, so a failed or empty response keeps paging
     * blocked until the next reset.
     */
    private boolean isLoadingData = true;
    // Incremented on every reload, so responses to requests sent before it are ignored.
    private int loadGeneration = 0;
    /**
     * Read from the bundle only in the create_child_service_request mode; the adapter forwards it
     * into the next screen's bundle.
     */
    private String subject = "";

    /**
     * Shows the service items filter dialog..
     */
    private void showFilterDialog (View view) {
        // Passes the current catalog and category to the dialog along with the activity. The
        // activity implements ServiceItemsFilterListener, and setItemsFilterValues below is its
        // handler for a chosen filter.
        ServiceItemsFilterDialogView serviceItemsFilterDialogView = new ServiceItemsFilterDialogView(activity, catalogName, catalogId, categoryName, categoryId, isAnonymsReqst);
        serviceItemsFilterDialogView.show(getSupportFragmentManager(), "serviceItemsFilterDialogView");
    }

    /**
     * Used to toggle the whole list of service items in descending and ascending order..
     */
    private void toggleSortOrder (View view) {
        // Switching to DESC shows the ascending icon, and switching to ASC shows the descending
        // one. The loaded pages are dropped by the reset because sort is sent with each page
        // request.
        if (sort.equals("ASC")) {
            sort = "DESC";
            sortImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_sort_ascending, R.color.toolbar_nvctn_icon_color));
        } else {
            sort = "ASC";
            sortImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_sort_descending, R.color.toolbar_nvctn_icon_color));
        }
        // Initialize all values to their default states.
        initialiseValues();
    }

    /**
     * used to close the current activity along with resultant code..
     */
    private void closeWithResult (View view) {
        // Uses the same result code as onBackPressed, so the caller sees toolbar back and system
        // back alike.
        setResult(4412);
        finish();
    }

    /**
     * used to toggle service category for global search and specific service category search..
     */
    private void toggleGlobalSearch (View view) {
        // Turning global search on sets categoryId to -1, which means all items. Turning it off
        // restores originalCategoryId, the category from the launching bundle, not any filter
        // picked later.
        if (isGlobalSearch) {
            categoryId = originalCategoryId;
            isGlobalSearch = false;
            globalSearchImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.expand_icon, R.color.toolbar_nvctn_icon_color));
        } else {
            isGlobalSearch = true;
            categoryId = -1;
            globalSearchImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.compress_icon, R.color.toolbar_nvctn_icon_color));
        }
        // Initialize all values to their default states..
        initialiseValues();
    }

    /**
     * Opens the create service item view..
     */
    private void openCreateServiceItem (View view) {
        // Reachable only while createItemImgView is visible, which fetchServiceItemsList allows
        // only in the create_service_item mode. The result is routed by result code in
        // onActivityResult.
        Intent createServiceItemsActivityIntent = new Intent(activity, CreateServiceItemsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SRCategoryId", categoryId);
        createServiceItemsActivityIntent.putExtra("bundle", bundle);
        startActivityForResult(createServiceItemsActivityIntent, 1114);
    }

    /**
     * Clears the applied catalog and category filters..
     */
    private void clearFilters (View view) {
        // Uses -1 rather than the bundle's category, so after clearing, the list shows items of
        // all categories; originalCategoryId is left unchanged.
        filterLayout.setVisibility(View.GONE);
        categoryName = "";
        categoryId = -1;
        catalogName = "";
        catalogId = -1;

        // Initialize all values to their default states..
        initialiseValues();
    }

    /**
     * Sends request to fetch features details from #BeldabexCore..
     */
    private void fetchFeaturesDetails () {
        // Every outcome view is hidden first, so only the result of this load decides which of
        // progress, retry, empty text or list appears.
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        createItemImgView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // checks if features details not fetched from #BeldabexCore...
        if (BeldabexCore.isFeatureDetailsNull()) {
            Log.i(TAG, "fetchFeaturesDetails: method called..");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(isAnonymsReqst, activity, new Callback<FeaturesDetails>() {
                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    // A success without data is handled like a timeout and offers retry instead of
                    // an empty list.
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: service items list features details not null..");
                        // Initializes features details into BeldabexCore..
                        BeldabexCore.setFeaturesDetails(result.data);
                        featuresDetails = result.data;

                        // The first page is requested here or in fetchUserProfileDetails once the
                        // profile is resolved; fetchServiceItemsList then moves page from 0 to 1.
                        if (featuresDetails.getServiceRequestFeatures() != null &&
                                    featuresDetails.getServiceRequestFeatures().isEnabled()) {
                            // Fetches user profile details from #BeldabexCore and add them accordingly..
                            if (isAnonymsReqst) {
                                // fetches service items list..
                                fetchServiceItemsList();
                            } else {
                                // fetches user profile details..
                                fetchUserProfileDetails();
                            }
                        } else {
                            // Disabled or absent service request features end the chain here, and
                            // no profile or items request is sent.
                            Log.i(TAG, "fetchFeaturesDetails: service items list >> scm is not enabled..");
                            // shows no options provided view..
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
                        }

                    } else {
                        Log.i(TAG, "onSuccess: service items list features details fetch failed , connection timeout");
                        // shows connection timeout view..
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(BeldabexException beldabexException) {
                    progressBar.setVisibility(View.GONE);
                    // For code 497 the code is set as this activity's result and the screen
                    // closes; any other failure shows the retry view.
                    if (beldabexException.getErrorCode() == 497) {
                        setResult(beldabexException.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: service items list feature details fetch failed : msg >> " + beldabexException.getMessage() + " , code >> " + beldabexException.getErrorCode());
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            Log.i(TAG, "fetchFeaturesDetails: service items list : beldabex features details is not null..");
            // Uses the features BeldabexCore already holds, so no features request is sent on this
            // path.
            featuresDetails = BeldabexCore.getFeaturesDetails();
            // Same flow as the fetched branch above, using the features already held by
            // BeldabexCore.
            if (featuresDetails.getServiceRequestFeatures() != null &&
                        featuresDetails.getServiceRequestFeatures().isEnabled()) {
                // Fetches user profile details from #BeldabexCore and add them accordingly..
                if (isAnonymsReqst) {
                    // fetches service items list..
                    fetchServiceItemsList();
                } else {
                    // fetches user profile details..
                    fetchUserProfileDetails();
                }
            } else {
                Log.i(TAG, "fetchFeaturesDetails: service items list >> scm is not enabled..");
                // shows no options provided view..
                emptyTxtView.setVisibility(View.VISIBLE);
                emptyTxtView.setText("Service Request is Disabled (or) Service Request Details null. call #BeldabexCore.getInstance().getTicketService().fetchFeaturesList() to fetch and initialize #BeldabexCore.setFeaturesDetails()");
            }
        }
    }

    /**
     * Sends request to fetch service items from #BeldabexCore. by passing the
     * service category id and page details..
     */
    private void fetchServiceItemsList () {
        Log.i(TAG, "fetchServiceItemsList: method called..");
        // Captures the generation current when the request is sent. initialiseValues increments
        // loadGeneration, so a response that arrives after a sort, search, filter or retry reset
        // is dropped by the success callbacks below.
        final int generation = loadGeneration;
        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The create_service_item mode uses fetchSCMItemsList, which takes no anonymous flag, and
        // keeps the create button visible. Every other mode uses fetchServiceItemsList and hides
        // it. Both ask for 10 items per page.
        if (requestedItemView.equals("create_service_item")) {

            BeldabexCore.getInstance().getSCMService().fetchSCMItemsList(activity, categoryId, page, 10, sort, searchQuery, new Callback<ServiceItemsList>() {
                @Override
                public void onSuccess(Result<ServiceItemsList> result) {
                    // A stale response returns early, leaving progress, list and counters to the
                    // newer request.
                    if (generation != loadGeneration) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    createItemImgView.setVisibility(View.VISIBLE);
                    // Success is decided by the total element count, not the page contents. For
                    // example, a total of 0 shows the no-items text even when a page object came
                    // back.
                    if (result != null && result.data != null && result.data.getPageProperties() != null
                                && result.data.getPageProperties().getTotalElements() > 0) {
                        // scm items is not null with details
                        recyclerView.setVisibility(View.VISIBLE);
                        // Stored for the scroll listener, which compares it with page times 10.
                        count = result.data.getPageProperties().getTotalElements();
                        Log.i(TAG, "onSuccess: service items total count >> " + String.valueOf(count));
                        // resets variables values..
                        isInitialLoad = false;
                        // Scroll paging is re-enabled only here, once a page with items has
                        // arrived.
                        isLoadingData = false;

                        // checks list and whether to add or set value..
                        if (serviceItemsDetailsList != null && serviceItemsDetailsList.size() > 0) {
                            Log.i(TAG, "onSuccess: scm items list is not null , by default : size >> " + serviceItemsDetailsList.size());
                            // scm items is not null
                            for (ServiceItemsList.ServiceItemsDetails itemDetails : result.data.getServiceItemsDetailsList()) {
                                // isValueAvailable returns true when the id is not yet in the
                                // list, so only new ids are appended. For example, an item with id
                                // 7 already loaded from an earlier page is skipped when it comes
                                // back again.
                                if (isValueAvailable(itemDetails.getId())) {
                                    serviceItemsDetailsList.add(itemDetails);
                                }
                            }
                        } else {
                            Log.i(TAG, "onSuccess: scm items list is null , by default..");
                            // scm items is null..
                            serviceItemsDetailsList.addAll(result.data.getServiceItemsDetailsList());
                        }

                        // sets adapter result data..
                        serviceItemsListAdapter.setAdapterResultData(serviceItemsDetailsList, requestedItemView, ticketId, subject);
                    } else {
                        Log.i(TAG, "onSuccess: fetch service items failed , remote config timeout..");
                        recyclerView.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.VISIBLE);
                        emptyTxtView.setText("There are no items available..");
                    }
                }

                @Override
                public void onFailed(BeldabexException beldabexException) {
                    progressBar.setVisibility(View.GONE);
                    createItemImgView.setVisibility(View.GONE);
                    // A failure on any page hides the whole list, including pages already shown,
                    // and offers retry.
                    if (beldabexException.getErrorCode() == 497) {
                        setResult(beldabexException.getErrorCode());
                        finish();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                        Log.e(TAG, "onFailed: fetch service items failed : msg >> " + beldabexException.getMessage() + " , code >> " + beldabexException.getErrorCode());
                    }
                }
            });
        } else {

            // Fetches request items list from #BeldabexCore..
            BeldabexCore.getInstance().getSCMService().fetchServiceItemsList(activity, isAnonymsReqst, categoryId, page, 10, sort, searchQuery, new Callback<ServiceItemsList>() {
                @Override
                public void onSuccess(Result<ServiceItemsList> result) {
                    // Same stale-response check, count update and merge as the SCM branch above;
                    // here the create button stays hidden.
                    if (generation != loadGeneration) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    createItemImgView.setVisibility(View.GONE);
                    if (result != null && result.data != null && result.data.getPageProperties() != null && result.data.getPageProperties().getTotalElements() > 0) {
                        // scm items is not null with details
                        recyclerView.setVisibility(View.VISIBLE);
                        count = result.data.getPageProperties().getTotalElements();
                        Log.i(TAG, "onSuccess: service items total count >> " + String.valueOf(count));
                        // resets variables values..
                        isInitialLoad = false;
                        isLoadingData = false;

                        // checks list and whether to add or set value..
                        if (serviceItemsDetailsList != null && serviceItemsDetailsList.size() > 0) {
                            Log.i(TAG, "onSuccess: items list is not null , by default : size >> " + serviceItemsDetailsList.size());
                            // scm items is not null
                            for (ServiceItemsList.ServiceItemsDetails itemDetails : result.data.getServiceItemsDetailsList()) {
                                if (isValueAvailable(itemDetails.getId())) {
                                    serviceItemsDetailsList.add(itemDetails);
                                }
                            }
                        } else {
                            Log.i(TAG, "onSuccess: items list is null , by default..");
                            // scm items is null..
                            serviceItemsDetailsList.addAll(result.data.getServiceItemsDetailsList());
                        }

                        // sets adapter result data..
                        serviceItemsListAdapter.setAdapterResultData(serviceItemsDetailsList, requestedItemView, ticketId, subject);
                    } else {
                        Log.i(TAG, "onSuccess: fetch service items failed , remote config timeout..");
                        recyclerView.setVisibility(View.GONE);
                        emptyTxtView.setVisibility(View.VISIBLE);
                        emptyTxtView.setText("There are no items available..");
                    }
                }

                @Override
                public void onFailed(BeldabexException beldabexException) {
                    progressBar.setVisibility(View.GONE);
                    createItemImgView.setVisibility(View.GONE);
                    if (beldabexException.getErrorCode() == 497) {
                        setResult(beldabexException.getErrorCode());
                        finish();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                        Log.e(TAG, "onFailed: fetch service items failed : msg >> " + beldabexException.getMessage() + " , code >> " + beldabexException.getErrorCode());
                    }
                }
            });
        }
        // The request above has read page, so the next call asks for the following page.
        page = page + 1;
    }

    /**
     * Fetches the user profile details from #BeldabexCore..
     */
    private void fetchUserProfileDetails () {
        // Check is user profile details is not null in #BeldabexCore.
        if (BeldabexCore.isUserProfileNull()) {
            // With no profile in BeldabexCore, one is fetched and stored there, so later loads
            // take the cached branch below without a request.
            Log.i(TAG, "fetchUserProfileDetails: user profile details is null in #BeldabexCore");
            retryView.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(activity, new Callback<UserProfile>() {
                @Override
                public void onSuccess(Result<UserProfile> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null && result.data != null) {
                        // The user id and timezone offset are written to shared preferences before
                        // items load, on both the fetched and cached paths.
                        userProfile = result.data;

                        // initializes current user id in shared preferences
                        CommonUtils.getSharedPreferencesEditor(activity).putInt("current_user_id", userProfile.getUserId()).apply();

                        // initializes current user time zone id in shared preferences
                        CommonUtils.getSharedPreferencesEditor(activity).putLong("currentTimezoneOffset",
                                userProfile.getTimezoneOfset()).apply();

                        // Global search is hidden in the schedule mode and for
                        // Constants.ROLE_USER, and shown for every other role. Anonymous loads
                        // never reach this method, so they never change the icon's visibility.
                        if (requestedItemView.equals("create_ticket_schedule")
                                    || userProfile.getRoleId() == Constants.ROLE_USER) {
                            // hides global search based on user role..
                            globalSearchImgView.setVisibility(View.GONE);
                        } else {
                            // shows global search based on user role..
                            globalSearchImgView.setVisibility(View.VISIBLE);
                        }

                        // initializes user profile details in #BeldabexCore..
                        BeldabexCore.setUserProfile(result.data);

                        // fetches service items list from #BeldabexCore..
                        fetchServiceItemsList();
                    } else {
                        Log.i(TAG, "onSuccess: user profile details null , connection timeout..");
                        recyclerView.setVisibility(View.GONE);
                        // shows connection times out view..
                        retryView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(BeldabexException beldabexException) {
                    progressBar.setVisibility(View.GONE);
                    if (beldabexException.getErrorCode() == 497) {
                        setResult(beldabexException.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: fetch profile details failed : msg >> " + beldabexException.getMessage()
                                    + " , code >> " + beldabexException.getErrorCode());
                        recyclerView.setVisibility(View.GONE);
                        // shows connection times out view..
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Same preference writes and global-search rule as the fetched branch, then items load
            // straight away.
            Log.i(TAG, "fetchUserProfileDetails: user profile details is not null in #BeldabexCore");

            // fetches user profile details from #BeldabexCore..
            userProfile = BeldabexCore.getUserProfile();

            // initializes current user id in shared preferences
            CommonUtils.getSharedPreferencesEditor(activity).putInt("current_user_id", userProfile.getUserId()).apply();

            // initializes current user time zone id in shared preferences
            CommonUtils.getSharedPreferencesEditor(activity).putLong("currentTimezoneOffset",
                    userProfile.getTimezoneOfset()).apply();

            if (requestedItemView.equals("create_ticket_schedule")
                        || userProfile.getRoleId() == Constants.ROLE_USER) {
                // hides global search based on user role..
                globalSearchImgView.setVisibility(View.GONE);
            } else {
                // shows global search based on user role..
                globalSearchImgView.setVisibility(View.VISIBLE);
            }

            // fetches service items list from #BeldabexCore..
            fetchServiceItemsList();
        }
    }

    /**
     * Reloads the service items list on user retry button click..
     */
    private void onRetryClick (View view) {
        // Retry restarts from page 0 instead of repeating only the failed page, because
        // initialiseValues clears the list and the counters.
        retryView.setVisibility(View.GONE);
        // Initialize all values to their default states..
        initialiseValues();
    }

    /**
     * Method used to initialize all values to their default states...
     */
    private void initialiseValues () {
        // clears the loaded items list
        if (serviceItemsDetailsList != null && serviceItemsDetailsList.size() > 0) {
            // The list is cleared in place and the adapter is not notified here; the grid is
            // rebound when the next successful page calls setAdapterResultData.
            serviceItemsDetailsList.clear();
        }
        // Incremented before the new request is sent, so success callbacks of requests already in
        // flight see a mismatch and return.
        loadGeneration = loadGeneration + 1;
        // Page 0 is requested next. Count and the paging flag go back to their starting values, so
        // scrolling cannot fetch until the first page succeeds.
        page = 0;
        pageCount = 0;
        count = 0;
        isInitialLoad = true;
        isLoadingData = true;

        // Fetches features details to check whether service requests are enabled
        // before loading the items..
        fetchFeaturesDetails();
    }

    /**
     * initializes views in layout..
     */
    private void initializeViews () {
        progressBar = findViewById(R.id.service_items_list_activity_progress_bar);
        emptyTxtView = findViewById(R.id.service_items_list_activity_empty_txt_view);
        recyclerView = findViewById(R.id.service_items_list_activity_recyler_view);
        retryView = findViewById(R.id.service_items_list_activity_retry_view);
        toolbar = findViewById(R.id.service_items_list_activity_tool_bar);
        sortImgView = findViewById(R.id.service_items_list_activity_sort_img_view);
        globalSearchImgView = findViewById(R.id.service_items_list_activity_global_search_img_view);
        filterImgView = findViewById(R.id.service_items_list_activity_filter_img_view);
        searchView = findViewById(R.id.service_items_list_activity_search_view);
        clearTxtView = findViewById(R.id.service_items_list_activity_filter_clear_txt_view);
        createItemImgView = findViewById(R.id.service_items_list_activity_create_items_img_view);
        footerView = findViewById(R.id.service_items_list_footer_container_layout);
        // The footer stays in its layout state unless the SCM footer is enabled in BeldabexUi's page
        // footer config.
        if (BeldabexUi.getPageFooterConfig().isScmFooterEnabled()) {
            footerView.setVisibility(View.VISIBLE);
            TextView footerTxtView = footerView.findViewById(R.id.footer_tv);
            footerTxtView.setText(BeldabexUi.getPageFooterConfig().getScmFooterLabel());
        }
        filterLayout = findViewById(R.id.service_items_list_activity_filter_layout);
        // The activity handles both text change and submit for this search view.
        searchView.setOnQueryTextListener(this);
        filterImgView.setOnClickListener(this::showFilterDialog);
        sortImgView.setOnClickListener(this::toggleSortOrder);

        // Initializes toolbar and its related UI changes
        toolbar.setTitle(getResources().getString(R.string.service_items_list_activity_title));
        // The back icon is tinted with the primary colour using SRC_IN, which keeps the icon's
        // shape and replaces its colour.
        Drawable back_drawable = ContextCompat.getDrawable(activity, R.drawable.ic_back_grey);
        back_drawable.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(activity, R.color.beldabex_colorPrimary),
                PorterDuff.Mode.SRC_IN));
        toolbar.setNavigationIcon(back_drawable);
        toolbar.setNavigationOnClickListener(this::closeWithResult);
        globalSearchImgView.setOnClickListener(this::toggleGlobalSearch);

        // isIntentDataNull both validates the bundle and copies it into fields, so it must run
        // before originalCategoryId is taken and before any fetch.
        if (!isIntentDataNull()) {
            emptyTxtView.setVisibility(View.GONE);
            Log.i(TAG, "initializeViews: is intent data is not null : categoryId >> "
                    + categoryId);
            createItemImgView.setVisibility(View.GONE);
            // The schedule mode has no sort or search controls; every other valid mode shows them.
            if (!requestedItemView.equals("create_ticket_schedule")) {
                sortImgView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
            } else {
                sortImgView.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
            }
            // Remembers the bundle's category so toggleGlobalSearch can return to it.
            originalCategoryId = categoryId;
            // Fetches features details to check whether service requests are enabled
            // before loading the items..
            fetchFeaturesDetails();
        } else {
            // Missing or invalid bundle data hides every control and shows only the loading error
            // text; no request is sent.
            Log.i(TAG, "initializeViews: intent data is null");
            recyclerView.setVisibility(View.GONE);
            sortImgView.setVisibility(View.GONE);
            globalSearchImgView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.loading_error));
            createItemImgView.setVisibility(View.GONE);
        }
        createItemImgView.setOnClickListener(this::openCreateServiceItem);
        clearTxtView.setOnClickListener(this::clearFilters);

        // initializes grid layout manager to the recycler view..
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
        // Two columns with vertical scrolling, not reversed.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        serviceItemsListAdapter = new ServiceItemsListAdapter();
        recyclerView.setAdapter(serviceItemsListAdapter);
        retryView.setOnClickListener(this::onRetryClick);

        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible () throws NullDataFoundException {
                // Fetches more only after a successful page with items; the count check also
                // blocks paging after an empty result.
                if (!isLoadingData
                        && count > 0) {
                    // page already points past the last requested page, so page times 10 is the
                    // number of items requested. For example, with count 25: after page 0 loads,
                    // page is 1 and 10 < 25 fetches page 1; then 20 < 25 fetches page 2; then 30
                    // is not below 25, so paging stops.
                    pageCount = (page * 10);
                    if (pageCount < count) {
                        // Set before the request, so repeated last-item events while it is in
                        // flight do not send the same page twice.
                        isLoadingData = true;
                        isInitialLoad = false;
                        // loads the next page of items..
                        fetchServiceItemsList();
                    }
                }
            }
        });
    }

    /**
     * checks is passed intent data is null or not, if data is null then
     * disable the current view components
     * else call fetch features details for further actions..
     */
    private boolean isIntentDataNull () {
        // Returns true when the bundle is missing or fails its mode's checks, and false when
        // loading may start. Fields read from the bundle stay set either way.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // initializes the view to show..
            requestedItemView = bundle.getString("requested_service_request_view", "create_service_request");
            Log.i(TAG, "isIntentDataNull: requested items view >> " + requestedItemView);

            // Ids default to 0 here, which the checks below reject with <= 0, so a missing id
            // counts as invalid in every mode that checks ids.
            categoryId = bundle.getInt("SRCategoryId", 0);
            categoryName = bundle.getString("SRCategoryName", "");
            catalogId = bundle.getInt("SRCatalogId", 0);
            catalogName = bundle.getString("SRCatalogName", "");
            ticketId = bundle.getString("ticket_id", "");
            Log.i(TAG, "isIntentDataNull: catalogId >> " + catalogId + " , catalogName >> " + catalogName
                    + " , categoryId >> " + categoryId + " , categoryName >> " + categoryName);
            switch (requestedItemView) {
                case "create_service_item":
                case "create_service_request":
                case "create_anonymous_service_request":
                    Log.i(TAG, "isIntentDataNull: its create service item / create service request / create anonymous service request..");
                    // Only this mode sets the anonymous flag; nothing here sets it back to false.
                    if (requestedItemView.equals("create_anonymous_service_request")) {
                        isAnonymsReqst = true;
                    }
                    // Valid only with positive catalog and category ids and non-empty names. For
                    // example, SRCatalogId 3 with an empty SRCatalogName returns true.
                    if (catalogId <= 0 || categoryId <= 0
                                || CommonUtils.checkIsEmpty(catalogName) || CommonUtils.checkIsEmpty(categoryName)) {
                        return true;
                    }
                    return false;
                case "create_child_service_request":
                    // Child requests also need a non-empty ticket id and subject, which the
                    // adapter later forwards to the next screen.
                    subject = bundle.getString("subject", "");
                    Log.i(TAG, "isIntentDataNull: is create child service request : ticketId >> " + ticketId);
                    if (CommonUtils.checkIsEmpty(ticketId) || CommonUtils.checkIsEmpty(subject)
                                || CommonUtils.checkIsEmpty(catalogName) || CommonUtils.checkIsEmpty(categoryName)
                                || catalogId <= 0 || categoryId <= 0) {
                        return true;
                    }
                    return false;
                case "create_ticket_schedule":
                    Log.i(TAG, "isIntentDataNull: create service catalog request..");
                    // The schedule mode overrides any ids from the bundle with -1 and lists items
                    // of all categories, so it needs no checks.
                    categoryId = -1;
                    catalogId = -1;
                    return false;
                case "add_service_request_item":
                    // Same checks as the child mode, except that no subject is required.
                    Log.i(TAG, "isIntentDataNull: is create child service request : ticketId >> " + ticketId);
                    if (CommonUtils.checkIsEmpty(ticketId) || CommonUtils.checkIsEmpty(catalogName)
                                || CommonUtils.checkIsEmpty(categoryName) || catalogId <= 0 || categoryId <= 0) {
                        return true;
                    }
                    return false;
            }
        } else {
            Log.i(TAG, "isIntentDataNull: passed bundle is null..");
            return true;
        }
        // Any other mode string is accepted without checks.
        return false;
    }

    /**
     * Checks and ensures that, list doesn't contain duplicate values..
     */
    private boolean isValueAvailable (Integer id) {
        // A linear scan per incoming item, so merging a page costs page size times the number of
        // loaded items.
        boolean isAvailable = false;
        for (ServiceItemsList.ServiceItemsDetails itemDetails : serviceItemsDetailsList) {
            if (itemDetails.getId().equals(id)) {
                isAvailable = true;
                break;
            }
        }
        // Returns true when the id is absent and false when it is already present.
        return !isAvailable;
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: service items list activity : requestCode >> " + requestCode +
                    " , resultCode >> " + resultCode);
        // Only the result code is examined, so results from both the 1114 and 1112 requests, and
        // the call from deleteServiceItem, land in the same cases; any other code is ignored.
        switch (resultCode) {
            // 5024 and 5025 reload the list from page 0 in every mode.
            case 5025:
            case 5024:
                Log.i(TAG, "onActivityResult: updated service items refresh needed..");
                // Initialize all values to their default states..
                initialiseValues();
                break;
            // 5001 reloads only in the create_service_item mode. In the other modes the code is
            // passed to this screen's caller and the screen closes.
            case 5001:
                if (requestedItemView.equals("create_service_item")) {
                    Log.i(TAG, "onActivityResult: created service items refresh needed..");
                    // Initialize all values to their default states..
                    initialiseValues();
                } else {
                    Log.i(TAG, "onActivityResult: its not create service item refresh needed..");
                    // emits result code containing refresh call happened..
                    setResult(resultCode);
                    finish();
                }
                break;
            // 497 from a child screen is forwarded to the caller, just as this screen does with
            // 497 from its own requests.
            case 497:
                Log.i(TAG, "onActivityResult: auth token expired..");
                // emits result code to the calling view..
                setResult(resultCode);
                finish();
                break;
        }
    }

    /**
     * Returns 4412 instead of the default cancelled result, matching closeWithResult.
     */
    @Override
    public void onBackPressed () {
        setResult(4412);
        finish();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeViews, which looks up every view and may start
        // loading straight away.
        setContentView(R.layout.activity_service_items_list);
        Log.i(TAG, "onCreate: Service Request Items List Activity called..");
        initializeViews();
    }

    /**
     * Called when query text changes..
     */
    @Override
    public boolean onQueryTextChange (String newText) {

        // Each change posts its own runnable, delayed 200 ms, which reads the text captured for
        // that change.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run () {
                // Typing triggers a reload only once the trimmed query is longer than 2
                // characters. A 1 or 2 character query leaves searchQuery as it was, so a later
                // sort, filter, page or retry reload keeps the search on screen.
                if (!CommonUtils.checkIsEmpty(newText) && newText.trim().length() > 0) {
                    // For example, "abc" reloads with searchQuery "abc", while "ab" returns
                    // without changing anything.
                    if (newText.trim().length() > 2) {
                        Log.i(TAG, "onQueryTextChange: query value is greater then 2 : query >> " + newText);
                        isSubmitCalled = true;
                    } else {
                        Log.i(TAG, "onQueryTextChange: query value is less then 2 : query >> " + newText);
                        return;
                    }
                } else {
                    Log.i(TAG, "onQueryTextChange: query value is empty/null..");
                    // An empty box reloads only after a search has run, so the full list returns
                    // once; resetting the flag makes a second empty event do nothing.
                    if (!isSubmitCalled) {
                        return;
                    }
                    isSubmitCalled = false;
                }
                // searchQuery keeps the raw text, not the trimmed text, so leading or trailing
                // spaces go into the request.
                searchQuery = newText;
                // Initialize all values to their default states..
                initialiseValues();
            }
        }, 200);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    /**
     * called when user enter a value in search..
     */
    @Override
    public boolean onQueryTextSubmit (String query) {
        // checks query value is not null..
        if (CommonUtils.checkIsEmpty(query) || query.trim().length() <= 1) {
            // query value is null..
            Log.i(TAG, "onQueryTextSubmit: query value is null or less then 1");
            // shows error toast message..
            CommonUtils.showToast("please enter at least 2 characters", activity);
        } else {
            // query value is not null..
            Log.i(TAG, "onQueryTextSubmit: query value is not null : query >> " + query);
            // Submit accepts two trimmed characters, one fewer than typing needs. For example,
            // "ab" reloads here but not in onQueryTextChange.
            isSubmitCalled = true;
            searchQuery = query;
            // Initialize all values to their default states..
            initialiseValues();
        }
        // Returning false leaves the default submit handling to the SearchView.
        return false;
    }

    @Override
    public void setItemsFilterValues (Bundle bundle) {
        Log.i(TAG, "setItemsFilterValues: method called..");
        // A null bundle changes nothing and keeps the current list.
        if (bundle != null) {
            Log.i(TAG, "onActivityResult: bundle value is not null..");
            // Missing keys fall back to -1, so a filter without a category lists items of all
            // categories.
            categoryId = bundle.getInt("SRCategoryId", -1);
            categoryName = bundle.getString("SRCategoryName", "");
            catalogId = bundle.getInt("SRCatalogId", -1);
            catalogName = bundle.getString("SRCatalogName", "");
            // The filter bar with its clear action is shown whenever a filter is applied;
            // clearFilters hides it again.
            filterLayout.setVisibility(View.VISIBLE);
            // Initialize all values to their default states..
            initialiseValues();
        } else {
            Log.i(TAG, "onActivityResult: bundle value is null");
        }
    }



    /**
     * Renders each item with name, short description and icon, and routes taps to a follow-up
     * screen or, in the create_service_item mode, to an options menu. It keeps its own copies of
     * requestedView, ticketId and subject, which change only through setAdapterResultData.
     */
    public class ServiceItemsListAdapter extends RecyclerView.Adapter implements SelectedItemsListener {

        private static final String TAG = "ServiceItemsListAdapter";
        /**
         * Replaced by the activity's list object on the first setAdapterResultData call.
         */
        private List<ServiceItemsList.ServiceItemsDetails> serviceItemsDetailsList = new ArrayList<>();
        private String ticketId = "";
        /**
         * Id of the item whose options icon was tapped last. setSelectedItemsValue acts on it, so
         * onMoreOptionsClick must set it first.
         */
        private Integer itemId = null;
        /**
         * Empty until the first setAdapterResultData call, so taps before any page loads open the
         * default CreateServiceRequestActivity path.
         */
        private String requestedView = "";
        private String subject = "";

        private class ServiceItemsListViewHolder extends RecyclerView.ViewHolder {

            private TextView subjectTxtView;
            private TextView descTxtView;
            private RelativeLayout overAllLayout;
            private ImageView contentImgView;
            private ImageView moreImgView;

            /**
             * Inflated with attachToRoot false, so RecyclerView attaches the item view itself.
             */
            public ServiceItemsListViewHolder (ViewGroup viewGroup) {
                // inflating recycler view item layout
                super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.service_items_list_items_layout, viewGroup, false));
                subjectTxtView = itemView.findViewById(R.id.service_items_list_item_subject_txt_view);
                overAllLayout = itemView.findViewById(R.id.service_items_list_item_overall_layout);
                descTxtView = itemView.findViewById(R.id.service_items_list_item_desc_txt_view);
                contentImgView = itemView.findViewById(R.id.service_items_list_item_content_img_view);
                moreImgView = itemView.findViewById(R.id.service_items_list_item_more_img_view);
            }
        }

        /**
         * Called when subject text view clicked..
         */
        private void onSubjectClick (ServiceItemsList.ServiceItemsDetails itemDetails, View view) {
            // The subject, description, image and whole-card taps all lead to loadActivity; only
            // the options icon has a different action.
            loadActivity(itemDetails);
        }

        /**
         * Called when description text view clicked..
         */
        private void onDescriptionClick (ServiceItemsList.ServiceItemsDetails itemDetails, View view) {
            loadActivity(itemDetails);
        }

        /**
         * Called when content image view clicked..
         */
        private void onContentImageClick (ServiceItemsList.ServiceItemsDetails itemDetails, View view) {
            loadActivity(itemDetails);
        }

        /**
         * Called when whole list item layout is clicked..
         */
        private void onItemLayoutClick (ServiceItemsList.ServiceItemsDetails itemDetails, View view) {
            loadActivity(itemDetails);
        }

        /**
         * sends delete service item request to #BeldabexCore..
         */
        private void deleteServiceItem (Integer itemId) {
            // Touch is blocked for the whole request so no other action can start, and both
            // callbacks re-enable it.
            progressBar.setVisibility(View.VISIBLE);
            CommonUtils.disableTouch(activity);
            BeldabexCore.getInstance().getSCMService().deleteSCMItems(activity, itemId, new Callback<Void>() {
                @Override
                public void onSuccess(Result<Void> result) {
                    progressBar.setVisibility(View.GONE);
                    CommonUtils.enableTouch(activity);
                    Log.i(TAG, "onSuccess: service item deleted successfully..");
                    // Success then calls onActivityResult with result code 5024, which reloads the
                    // list from page 0.
                    CommonUtils.showToast("Service Item Deleted Successfully", activity);
                    // navigates back to activity result method..
                    onActivityResult(1114, 5024, null);
                }

                @Override
                public void onFailed(BeldabexException beldabexException) {
                    progressBar.setVisibility(View.GONE);
                    CommonUtils.enableTouch(activity);
                    // 497 closes the screen with that code as its result; other failures show a
                    // dialog with the message.
                    if (beldabexException.getErrorCode() == 497) {
                        setResult(beldabexException.getErrorCode());
                        finish();
                    } else {
                        Log.e(TAG, "onFailed: item delete failed : msg >> " + beldabexException.getMessage() + " , code >> " + beldabexException.getErrorCode());
                        CommonUtils.displayDialog("Delete item failed " + beldabexException.getMessage(), activity);
                    }
                }
            });
        }

        /**
         * displays alert dialog with options..
         */
        private void displayDialog (Integer itemId) {
            // Confirmation before delete. It is cancelable, so back or an outside tap dismisses it
            // without deleting.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setMessage("Are you sure you want delete this item ?");
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick (DialogInterface dialog, int which) {
                    // Uses the itemId argument captured when the dialog was built.
                    dialog.cancel();
                    // Send delete request to #BeldabexCore
                    deleteServiceItem(itemId);
                }
            });
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick (DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialogBuilder.create().show();

        }

        /**
         * Called when more img view clicked..
         */
        private void onMoreOptionsClick (ServiceItemsList.ServiceItemsDetails itemDetails, View view) {
            // Stored before the dialog opens because setSelectedItemsValue uses this field rather
            // than its own scmCatalogId argument.
            itemId = itemDetails.getId();
            // The adapter, which implements SelectedItemsListener, is passed to the options dialog
            // together with the SERVICE_ITEM_VIEW type.
            SCMOptionsDialogView scmOptionsDialogView = new SCMOptionsDialogView(this, "SERVICE_ITEM_VIEW");
            scmOptionsDialogView.show(getSupportFragmentManager(), "ServiceItemsListAdapter");
        }

        /**
         * Called when a service item is clicked..
         */
        private void loadActivity (ServiceItemsList.ServiceItemsDetails itemDetails) {
            // In the create_service_item mode a tap opens nothing; items there are handled through
            // the options menu.
            if (!requestedView.equals("create_service_item")) {
                Bundle bundle = new Bundle();
                bundle.putInt("SRItemId", itemDetails.getId());
                // Ticket id and subject are added only for the two modes that attach to an
                // existing ticket; other modes send just the item id and the mode.
                if (requestedView.equals("create_child_service_request")
                            || requestedView.equals("add_service_request_item")) {
                    bundle.putString("ticket_id", ticketId);
                    bundle.putString("subject", subject);
                }
                bundle.putString("requested_service_request_view", requestedView);
                Intent intent;
                // The schedule mode opens the schedule screen with the service request ticket
                // type; every other mode opens CreateServiceRequestActivity.
                if (requestedView.equals("create_ticket_schedule")) {
                    intent = new Intent(activity, CreateTicketScheduleActivity.class);
                    bundle.putInt("ticketType", Constants.TICKET_TYPE_SERVICE_REQUEST);
                } else {
                    intent = new Intent(activity, CreateServiceRequestActivity.class);
                }
                intent.putExtra("bundle", bundle);
                // Started from the activity, so the result returns to the activity's
                // onActivityResult.
                startActivityForResult(intent, 1114);
            }
        }

        @Override
        public int getItemCount () {
            // Returns zero for both a null list and an empty list.
            if (serviceItemsDetailsList != null && serviceItemsDetailsList.size() > 0) {
                return serviceItemsDetailsList.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder recyclerViewHolder, int position) {
            ServiceItemsListViewHolder serviceItemsListViewHolder = (ServiceItemsListViewHolder) recyclerViewHolder;
            // get list item..
            ServiceItemsList.ServiceItemsDetails itemDetails = serviceItemsDetailsList.get(position);

            serviceItemsListViewHolder.subjectTxtView.setText(itemDetails.getName());
            serviceItemsListViewHolder.descTxtView.setText(itemDetails.getShortDescription());
            // The icon size follows the screen, not the cell: a fifth of the width by a ninth of
            // the height. For example, a 1080 by 1920 pixel display gives 216 wide and 213 high
            // after integer division.
            int imageviewWidth = ((CommonUtils.getDisplayMetrics(activity).widthPixels) / 5);
            int imageviewHeight = ((CommonUtils.getDisplayMetrics(activity).heightPixels) / 9);
            Log.i(TAG, "onBindViewHolder: height >> " + imageviewHeight + " , width >> " + imageviewWidth);
            serviceItemsListViewHolder.contentImgView.requestLayout();
            serviceItemsListViewHolder.contentImgView.getLayoutParams().height = imageviewHeight;
            serviceItemsListViewHolder.contentImgView.getLayoutParams().width = imageviewWidth;
            // FIT_XY stretches the image to fill that box, ignoring its aspect ratio.
            serviceItemsListViewHolder.contentImgView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Items without an icon get a grey outline placeholder.
            if (!CommonUtils.checkIsEmpty(itemDetails.getIcon())) {
                CommonUtils.fetchAvatarIcon(activity, serviceItemsListViewHolder.contentImgView, itemDetails.getIcon());
            } else {
                serviceItemsListViewHolder.contentImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_image_outline, R.color.grey));
            }

            // Holders are never recycled, so each bind works on a fresh view, and no earlier image
            // or listener carries over to another item.
            serviceItemsListViewHolder.setIsRecyclable(false);
            serviceItemsListViewHolder.subjectTxtView.setOnClickListener(view -> onSubjectClick(itemDetails, view));
            serviceItemsListViewHolder.descTxtView.setOnClickListener(view -> onDescriptionClick(itemDetails, view));
            serviceItemsListViewHolder.contentImgView.setOnClickListener(view -> onContentImageClick(itemDetails, view));
            serviceItemsListViewHolder.overAllLayout.setOnClickListener(view -> onItemLayoutClick(itemDetails, view));
            // The options icon shows only in the create_service_item mode, though its listener is
            // set in every mode.
            serviceItemsListViewHolder.moreImgView.setVisibility(requestedView.equals("create_service_item") ?
                    View.VISIBLE : View.GONE);
            serviceItemsListViewHolder.moreImgView.setOnClickListener(view -> onMoreOptionsClick(itemDetails, view));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup viewGroup, int i) {
            return new ServiceItemsListViewHolder(viewGroup);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setAdapterResultData (List<ServiceItemsList.ServiceItemsDetails> scmResultList, String requestedView,
                                          String ticketId, String subject) {
            // Keeps the caller's list object rather than a copy, so the sort below also reorders
            // the activity's serviceItemsDetailsList.
            this.serviceItemsDetailsList = scmResultList;
            // Sorting runs over the whole merged list on every page using the activity's current
            // sort, so new items are placed among earlier ones by name. Case is ignored, so ASC
            // puts "apple" before "Banana".
            if (sort.equals("ASC")) {
                Collections.sort(this.serviceItemsDetailsList, new Comparator<ServiceItemsList.ServiceItemsDetails>() {
                    @Override
                    public int compare (ServiceItemsList.ServiceItemsDetails itemDetails, ServiceItemsList.ServiceItemsDetails t1) {
                        return (itemDetails.getName().compareToIgnoreCase(t1.getName()));
                    }
                });
            } else {
                Collections.sort(this.serviceItemsDetailsList, new Comparator<ServiceItemsList.ServiceItemsDetails>() {
                    @Override
                    public int compare (ServiceItemsList.ServiceItemsDetails itemDetails, ServiceItemsList.ServiceItemsDetails t1) {
                        // Arguments are swapped to reverse the ascending order.
                        return ((t1.getName()).compareToIgnoreCase(itemDetails.getName()));
                    }
                });
            }
            this.ticketId = ticketId;
            this.requestedView = requestedView;
            this.subject = subject;
            // The whole grid is rebound after each page.
            notifyDataSetChanged();
        }

        @Override
        public void setSelectedItemsValue (String scmOption, Integer scmCatalogId) {
            Log.i(TAG, "setSelectedItemsValue: category selected scm option >> " + scmOption);
            // DELETE asks for confirmation first; every other option opens the edit screen with
            // request code 1112.
            if (scmOption.equals("DELETE_SCM_OPTION")) {
                displayDialog(itemId);
            } else {
                Intent editServiceDetailsActivityIntent = new Intent(activity, EditServiceDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("EditServiceId", itemId);
                bundle.putString("REQUESTED_SCM_TYPE", "SERVICE_ITEM_VIEW");
                // EDIT and MORE are passed through as they are; any other option string is sent as
                // CLONE_SCM_OPTION.
                if (scmOption.equals("EDIT_SCM_OPTION")) {
                    bundle.putString("REQUESTED_VIEW_TYPE", "EDIT_SCM_OPTION");
                } else if (scmOption.equals("MORE_SCM_OPTION")) {
                    bundle.putString("REQUESTED_VIEW_TYPE", "MORE_SCM_OPTION");
                } else {
                    bundle.putString("REQUESTED_VIEW_TYPE", "CLONE_SCM_OPTION");
                }
                editServiceDetailsActivityIntent.putExtra("bundle", bundle);
                startActivityForResult(editServiceDetailsActivityIntent, 1112);
            }
        }
    }
}
