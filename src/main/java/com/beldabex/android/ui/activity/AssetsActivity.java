/*
 * Shows a paged, searchable list of assets in a RecyclerView, after first checking whether the
 * plan enables assets. Plan details come either from BeldabexCore's cache or from the ticket
 * service. When assets are enabled, the access spinner is set up. After that, a spinner selection,
 * a search submit, the search field losing focus, or reaching the last visible row calls
 * fetchAssets. fetchAssets reads shared fields (query, private flag, from/to range, isInitialLoad,
 * isLoadingAssets) to choose between a fresh first page and the next page, and merges results into
 * assetList, which the inner adapter renders. A service failure with error code 497, or a child
 * activity returning 497, makes this activity set 497 as its result and finish.
 */
package com.beldabex.android.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.AssetDetails;
import com.beldabex.android.core.model.AssetsFetchResponse;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds list and paging state in fields shared by UI listeners and asynchronous service callbacks,
 * so each entry point sets isInitialLoad, assetQuery or isPrivateAssets before calling
 * fetchAssets.
 */
public class AssetsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private static final String TAG = AssetsActivity.class.getSimpleName();
    /**
     * Intent extra key under which a tapped asset's id is passed to AssetDetailsActivity.
     */
    public static final String ASSET_ID = "assetId";
    /**
     * Page size: each next-page request covers at most this many assets, from assetsFrom up to
     * assetsTo.
     */
    public static final int PAGINATION_COUNT = 20;
    private Toolbar toolbar;
    private MenuItem assetSearch;
    private RecyclerView assetsRecyclerView;
    /**
     * Backing list that AssetAdapter holds as the same object; it is cleared on a fresh load and
     * appended to on each page.
     */
    private List<AssetDetails.Payload> assetList = new ArrayList<>();
    /**
     * Labels for the access spinner; position 0 selects private assets only, position 1 private
     * and public.
     */
    private List<String> assetReqList = new ArrayList<>();
    private TextView emptyView;
    private ProgressBar progressBar;
    private SearchView assetsSearchView;
    /**
     * Search text sent with every fetch; it is reset to empty whenever the search field closes or
     * loses focus.
     */
    private String assetQuery = "";
    private AssetAdapter assetAdapter;
    /**
     * True while a fetch is in flight; the scroll listener skips paging while it is set.
     */
    private boolean isLoadingAssets = false;
    /**
     * When true, the next fetchAssets call resets the range and list and requests the first page;
     * a successful first page sets it back to false.
     */
    private boolean isInitialLoad = true;
    /**
     * Sent to the asset service on every fetch; set from the spinner selection.
     */
    private boolean isPrivateAssets = true;
    /**
     * Whether the plan allows assets; read from plan details and checked before every fetch
     * trigger.
     */
    private boolean isAssetEnabled = false;
    /**
     * Total reported by the last successful first-page response; paging stops once assetsTo
     * reaches it.
     */
    private int assetCount;
    /**
     * Start and end of the current page range; the scroll listener advances both and fetchAssets
     * resets them on a fresh load.
     */
    private int assetsFrom = 0;
    private int assetsTo = PAGINATION_COUNT;
    /**
     * Passed as the client id on every fetch; no code here changes it from -1.
     */
    private int clientId = -1;
    /**
     * Incremented by each fetchAssets call; a next-page response whose captured id no longer
     * matches is ignored.
     */
    private int assetsRequestId = 0;

    private View reloadLyout;
    private Spinner spinner;
    /**
     * Row id of the spinner's current selection, used to choose private or private-and-public
     * assets.
     */
    private Long Id;
    /**
     * Set to this activity in onCreate and used as the Context and for setResult and finish inside
     * callbacks.
     */
    private AssetsActivity context;

    /**
     * Reload button handler: hides the empty, reload and list views and restarts from the
     * plan-details step, so a failed plan or asset fetch is retried from the beginning.
     */
    private void onReloadClicked(View view) {
        emptyView.setVisibility(View.GONE);
        reloadLyout.setVisibility(View.GONE);
        assetsRecyclerView.setVisibility(View.GONE);
        getPlanDetails();
    }

    /**
     * When the search field loses focus, the search is cleared: the query is emptied and the
     * action view collapsed. If assets are enabled, a fresh first page is then fetched without a
     * query; otherwise the disabled message is shown.
     */
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        Log.i(TAG, "onFocusChange: " + hasFocus);
        if (!hasFocus) {
            Log.i(TAG, "onFocusChange: inside:");
            assetQuery = "";
            // Forces fetchAssets to reset the range and list instead of appending a page.
            isInitialLoad = true;
            assetSearch.collapseActionView();
            if (isAssetEnabled) {
                findViewById(R.id.label_lyout).setVisibility(View.VISIBLE);
                // The string passed to fetchAssets is only written to the log.
                fetchAssets("308");
            } else {
                findViewById(R.id.label_lyout).setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("Asset is Disabled");
                assetsRecyclerView.setVisibility(View.GONE);
                reloadLyout.setVisibility(View.GONE);
            }
        }
    }

    private static void onSearchClicked(View v) {
        Log.i(TAG, "onClick: onclick listener");
    }

    /**
     * Decides whether assets may be shown and, if so, sets up the spinner whose selection starts
     * the first fetch. All result views are hidden first, so only one of the progress bar, list,
     * empty message or reload layout ends up visible.
     */
    private void getPlanDetails() {
        reloadLyout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        assetsRecyclerView.setVisibility(View.GONE);
        findViewById(R.id.label_lyout).setVisibility(View.GONE);
        // Plan details are fetched over the network only when BeldabexCore has none cached;
        // otherwise the cached value decides whether assets are shown.
        if (BeldabexCore.isPlanDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(context, new Callback<PlanDetails>() {
                @Override
                public void onSuccess(final Result<PlanDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    // A missing result or missing data is treated like a failure and offers the
                    // reload button.
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: plan details is not null");
                        // Stored so later fetch triggers can check it without requesting plan
                        // details again.
                        isAssetEnabled = result.data.getAssets();
                        if (isAssetEnabled) {
                            findViewById(R.id.label_lyout).setVisibility(View.VISIBLE);
                            Log.i(TAG, "onSuccess: Asset is Enabled");
                            initialiseSpinnerData();
                        } else {
                            findViewById(R.id.label_lyout).setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("Asset is Disabled");
                            Log.i(TAG, "onSuccess: Asset is Disabled");
                        }
                    } else {
                        reloadLyout.setVisibility(View.VISIBLE);
                        Log.e(TAG, "onSuccess: plan details is null");
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    // Error code 497 is passed up as this activity's result and the screen closes;
                    // any other failure offers a reload.
                    if (exception.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        Log.e(TAG, "onFailed: plan details fetch Failed : " + exception.getMessage());
                        reloadLyout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Cached path: same outcome as a successful fetch, but synchronous and without showing
            // the progress bar.
            isAssetEnabled = BeldabexCore.getPlanDetails().getAssets();
            if (isAssetEnabled) {
                findViewById(R.id.label_lyout).setVisibility(View.VISIBLE);
                Log.i(TAG, "onSuccess: Asset is Enabled");
                initialiseSpinnerData();
            } else {
                findViewById(R.id.label_lyout).setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("Asset is Disabled");
                Log.i(TAG, "onSuccess: Asset is Disabled");
            }
        }
    }

    /**
     * context is assigned before setToolBar and initViews because both use it, for the icon tint,
     * the layout manager and the service calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets);
        context = this;
        Log.i(TAG, "onCreate: AssetsActivity is Running...");
        setToolBar();
        initViews();
    }

    /**
     * Binds views, attaches the adapter to assetList and adds the paging scroll listener before
     * getPlanDetails starts loading, so the first results already have a list to land in.
     */
    private void initViews() {
        // The footer is shown only when the UI config enables it, and then carries the configured
        // label.
        if (BeldabexUi.getPageFooterConfig().isAssetsFooterEnabled()) {
            findViewById(R.id.asset_footer).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.asset_footer).findViewById(R.id.footer_tv)).setText(BeldabexUi.getPageFooterConfig().getAssetsFooterLabel());
        }

        progressBar = findViewById(R.id.assets_prgsbar);
        assetsRecyclerView = findViewById(R.id.assets_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        assetsRecyclerView.setLayoutManager(layoutManager);
        assetsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        assetAdapter = new AssetAdapter(assetList);
        assetsRecyclerView.setAdapter(assetAdapter);
        emptyView = findViewById(R.id.empty_assetsview);
        reloadLyout = findViewById(R.id.reload_lyout);
        reloadLyout.findViewById(R.id.reload_button).setOnClickListener(this::onReloadClicked);

        // Pages forward when the last row becomes visible. Example with assetCount 45: range 0-20
        // becomes 20-40, then 40-60, capped to 45. After that, 45 > 45 is false and no further
        // pages are requested.
        assetsRecyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {
                if (!isLoadingAssets) {
                    if (assetCount > assetsTo) {
                        // advance to the next page, capped at the total asset count
                        assetsFrom = assetsTo;
                        assetsTo = assetsFrom + PAGINATION_COUNT;
                        if (assetsTo > assetCount) {
                            assetsTo = assetCount ;
                        }
                        // isInitialLoad is false here after a successful first page, so
                        // fetchAssets requests the explicit range.
                        if (isAssetEnabled) {
                            findViewById(R.id.label_lyout).setVisibility(View.VISIBLE);
                            fetchAssets("162");
                        } else {
                            findViewById(R.id.label_lyout).setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("Asset is Disabled");
                            assetsRecyclerView.setVisibility(View.GONE);
                            reloadLyout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Log.i(TAG, "onLastItemVisible: Assets are being loaded" + assetsFrom + ", " + assetsTo + ",AssetCount " + assetCount);
                }
            }
        });

        getPlanDetails();
    }

    /**
     * Fills the access spinner with its two fixed labels and installs the selection listener. The
     * label list is cleared first, so calling this again after a reload or back press does not
     * duplicate labels.
     */
    private void initialiseSpinnerData() {
        Log.i(TAG, "initialiseSpinnerData: method called..");

        spinner = findViewById(R.id.asset_access);

        assetReqList.clear();
        assetReqList.add("Private");
        assetReqList.add("Private & Public");

        // Standard platform layouts are used for the closed spinner and its dropdown.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, assetReqList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Selecting an entry, including the initial selection Spinner reports once an adapter is
        // set, starts a fresh first-page fetch for that access mode.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.i(TAG, "onItemSelected: Position " + position + " Id " + id + " Selected Item " + spinner.getSelectedItemId());
                Id = spinner.getSelectedItemId();
                // The spinner is disabled until a fetch callback re-enables it, so the mode cannot
                // change again mid-request.
                spinner.setEnabled(false);
                // With ArrayAdapter the item id equals the position: 0 for Private, 1 for Private
                // & Public.
                switch (Id.intValue()) {
                    case 0:
                        isPrivateAssets = true;
                        isInitialLoad = true;
                        if (isAssetEnabled) {
                            findViewById(R.id.label_lyout).setVisibility(View.VISIBLE);
                            fetchAssets("200");
                        } else {
                            findViewById(R.id.label_lyout).setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("Asset is Disabled");
                            assetsRecyclerView.setVisibility(View.GONE);
                            reloadLyout.setVisibility(View.GONE);
                        }

                        break;

                    case 1:
                        isPrivateAssets = false;
                        isInitialLoad = true;
                        if (isAssetEnabled) {
                            findViewById(R.id.label_lyout).setVisibility(View.VISIBLE);
                            fetchAssets("213");
                        } else {
                            findViewById(R.id.label_lyout).setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("Asset is Disabled");
                            assetsRecyclerView.setVisibility(View.GONE);
                            reloadLyout.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Tints the back icon with the configured toolbar colour, sets the title, and installs the
     * toolbar as the action bar so the up button routes to onSupportNavigateUp.
     */
    private void setToolBar() {
        toolbar = findViewById(R.id.assets_toolbar);

        Drawable drawable = getResources().getDrawable(R.mipmap.back_white);
        // SRC_IN keeps the icon's alpha shape and paints it entirely in the given colour.
        drawable.setColorFilter(androidx.core.content.ContextCompat.getColor(context,R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);

        toolbar.setNavigationIcon(drawable);
        toolbar.setTitle(getResources().getString(R.string.assets_title));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            Log.e(TAG, "setToolBar: getSupportActionBar() is null");
        }
    }

    /**
     * Loads assets in one of two modes, chosen by isInitialLoad. A fresh load resets the range to
     * 0..PAGINATION_COUNT, empties the list and requests without an explicit range. A next-page
     * load requests assetsFrom..assetsTo and appends. The argument only labels the call in the
     * log.
     */
    public void fetchAssets(String assetCalled) {
        Log.i(TAG, "fetchAssets: assetCalled >> " + assetCalled);
        // Captures this call's sequence number; the next-page success callback compares it with
        // assetsRequestId to drop responses superseded by a later call.
        final int requestId = ++assetsRequestId;
        emptyView.setVisibility(View.GONE);
        reloadLyout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        Log.i(TAG, "fetchAssets: isInitialLoad >> " + isInitialLoad);

        if (isInitialLoad) {
            assetsFrom = 0;
            assetsTo = PAGINATION_COUNT;
            assetList.clear();
            // The adapter is notified right after clearing so it stops showing rows for removed
            // items.
            assetAdapter.notifyDataSetChanged();
            // Set before the request so the scroll listener cannot start a page fetch while the
            // first page is pending.
            isLoadingAssets = true;
            Log.i(TAG, "fetchAssets initialLoad true: AssetDetails ClientId" + clientId + ",isPrivate " + isPrivateAssets + ", AssetQuery " + assetQuery + ", fromAsset" + assetsFrom + ", toAssets " + assetsTo);

            BeldabexCore.getInstance().getAssetService().fetchAssets(context, false, clientId, isPrivateAssets, assetQuery
                    , new Callback<AssetsFetchResponse>() {
                        @Override
                        public void onSuccess(Result<AssetsFetchResponse> result) {
                            spinner.setEnabled(true);
                            progressBar.setVisibility(View.GONE);

                            // A response counts as results only when it reports a positive total;
                            // otherwise the empty view is shown.
                            if (result != null && result.data.getAssetCount() > 0) {
                                Log.e(TAG, "fetchAssets initialLoad true: onSuccess: result is null");
                                assetsRecyclerView.setVisibility(View.VISIBLE);
                                // This total drives the scroll listener's stop condition.
                                assetCount = result.data.getAssetCount();

                                // Merge step: each payload is appended only if assetList.contains,
                                // and so Payload equality, finds no match, so overlapping
                                // responses add no duplicates. An empty list takes the whole
                                // payload at once.
                                if (assetList != null && assetList.size() > 0) {
                                    Log.i(TAG, "onSuccess initialLoad true: asset list is greater then 0 : size >> " + assetList.size());

                                    for (AssetDetails.Payload payload : result.data.getAssetDetails().getPayload()) {

                                        if (!assetList.contains(payload)) {
                                            Log.i(TAG, "onSuccess initialLoad true: this asset details not available in previous list : name >> " + payload.getItem());
                                            assetList.add(payload);
                                        }
                                    }

                                } else {
                                    Log.i(TAG, "onSuccess initialLoad true: asset list is null..");
                                    assetList.addAll(result.data.getAssetDetails().getPayload());
                                }

                                Log.i(TAG, "onSuccess initialLoad true: asset list size >> " + assetList.size());
                                assetAdapter.notifyDataSetChanged();
                                // From here on, scroll-triggered fetches use the next-page branch
                                // with the explicit range.
                                isInitialLoad = false;
                                isLoadingAssets = false;
                                Log.i(TAG, "fetchAssets initialLoad true: onSuccess: result data: " + result.data.getAssetCount() + ", from: " + result.data.getFrom() + ", to: " + result.data.getTo());
                            } else {
                                Log.i(TAG, "onSuccess initialLoad true: assetList is empty/null");
                                assetsRecyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailed(BeldabexException exception) {
                            spinner.setEnabled(true);
                            // As in getPlanDetails, code 497 ends the activity with that result;
                            // other failures hide the list and offer reload.
                            if (exception.getErrorCode() == 497) {
                                context.setResult(497);
                                context.finish();
                            } else {
                                progressBar.setVisibility(View.GONE);
                                isLoadingAssets = false;
                                assetsRecyclerView.setVisibility(View.GONE);
                                reloadLyout.setVisibility(View.VISIBLE);
                                Log.e(TAG, "fetchAssets initialLoad true: onFailed: Error Occurred : " + exception.getMessage());

                            }
                        }
                    });

        } else {
            isLoadingAssets = true;
            Log.i(TAG, "fetchAssets initialLoad false: AssetDetails ClientId" + clientId + ",isPrivate " + isPrivateAssets + ", AssetQuery " + assetQuery + ", fromAsset" + assetsFrom + ", toAssets " + assetsTo);

            BeldabexCore.getInstance().getAssetService().fetchAssets(context, false, clientId, isPrivateAssets, assetQuery, assetsFrom, assetsTo
            , new Callback<AssetsFetchResponse>() {
                        @Override
                        public void onSuccess(Result<AssetsFetchResponse> result) {
                            // A response from an earlier call is discarded without touching views
                            // or state.
                            if (requestId != assetsRequestId) {
                                return;
                            }
                            spinner.setEnabled(true);
                            progressBar.setVisibility(View.GONE);

                            if (result != null && result.data.getAssetCount() > 0) {
                                Log.i(TAG, "fetchAssets initialLoad false: onSuccess: result data: " + result.data.getAssetCount() + ", from: " + result.data.getFrom() + ", to: " + result.data.getTo());

                                // Same merge as for the first page, so rows already present are
                                // not added again.
                                if (assetList != null && assetList.size() > 0) {
                                    Log.i(TAG, "onSuccess initialLoad false: asset list is greater then 0 : size >> " + assetList.size());

                                    for (AssetDetails.Payload payload : result.data.getAssetDetails().getPayload()) {

                                        if (!assetList.contains(payload)) {
                                            Log.i(TAG, "onSuccess initialLoad false: this asset details not available in previous list : name >> " + payload.getItem());
                                            assetList.add(payload);
                                        }
                                    }

                                } else {
                                    Log.i(TAG, "onSuccess initialLoad false: asset list is null..");
                                    assetList.addAll(result.data.getAssetDetails().getPayload());
                                }

                                Log.i(TAG, "onSuccess initialLoad false: asset list size >> " + assetList.size());
                                assetsRecyclerView.setVisibility(View.VISIBLE);
                                assetAdapter.notifyDataSetChanged();
                                isInitialLoad = false;
                                isLoadingAssets = false;
                                Log.i(TAG, "fetchAssets initialLoad false: onSuccess: result data: " + result.data.getAssetCount() + ", from: " + result.data.getFrom() + ", to: " + result.data.getTo());
                            } else {
                                // An empty page keeps the rows already loaded; the empty view
                                // appears only when nothing has loaded at all.
                                Log.i(TAG, "fetchAssets initialLoad false: onSuccess: AssetList is Empty");
                                isLoadingAssets = false;
                                if (assetList.isEmpty()) {
                                    assetsRecyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFailed(BeldabexException exception) {
                            spinner.setEnabled(true);
                            if (exception.getErrorCode() == 497) {
                                context.setResult(497);
                                context.finish();
                            } else {
                                // A failed next page hides the whole list, including loaded rows,
                                // and shows reload, which restarts from plan details and a first
                                // page.
                                progressBar.setVisibility(View.GONE);
                                isLoadingAssets = false;
                                assetsRecyclerView.setVisibility(View.GONE);
                                Log.e(TAG, "fetchAssets initialLoad false: onFailed: Error Occurred : " + exception.getMessage());
                                reloadLyout.setVisibility(View.VISIBLE);

                            }
                        }
                    });
        }
    }

    /**
     * Inflates the search menu item and wires its SearchView: full width, right-aligned, with a
     * hint, a focus listener that clears the search on focus loss, and a submit listener that
     * starts a fresh query.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_item, menu);
        assetSearch = menu.findItem(R.id.search_item);
        assetsSearchView = (SearchView) MenuItemCompat.getActionView(assetSearch);

        // Integer.MAX_VALUE removes the default width cap so the expanded field can fill the
        // toolbar.
        assetsSearchView.setMaxWidth(Integer.MAX_VALUE);
        assetsSearchView.setLayoutParams(new ActionBar.LayoutParams(Gravity.RIGHT));

        assetsSearchView.setQueryHint(getResources().getString(R.string.search_assets));
        assetsSearchView.setOnSearchClickListener(AssetsActivity::onSearchClicked);
        assetsSearchView.setOnQueryTextFocusChangeListener(this::onSearchFocusChanged);

        assetsSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query replaces the current list: isInitialLoad makes fetchAssets
                // reset the range and request the first page for the new text.
                if (query != null) {
                    isInitialLoad = true;
                    assetQuery = query;
                    assetList.clear();
                    if (isAssetEnabled) {
                        findViewById(R.id.label_lyout).setVisibility(View.VISIBLE);
                        fetchAssets("328");
                    } else {
                        findViewById(R.id.label_lyout).setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("Asset is Disabled");
                        assetsRecyclerView.setVisibility(View.GONE);
                        reloadLyout.setVisibility(View.GONE);
                    }
                }
                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not fetch; only submitting a query does.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A child activity returning 497 (AssetDetailsActivity is started with request code 4007) is
     * passed up the same way as a 497 service error.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (resultCode == 497) {
            context.setResult(497);
            context.finish();
        }
    }

    /**
     * Back first closes an open search, resetting the query and reloading from plan details. Only
     * when the search view is already iconified does back leave the activity. assetsSearchView is
     * assigned in onCreateOptionsMenu, so the menu must have been created.
     */
    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed:isIconified: " + assetsSearchView.isIconified());
        if (assetsSearchView.isIconified()) {
            super.onBackPressed();
        } else {
            assetsSearchView.setIconified(true);
            assetSearch.collapseActionView();
            assetQuery = "";
            isInitialLoad = true;
            getPlanDetails();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * The toolbar's up arrow behaves exactly like back, including closing an open search first.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Renders assetList rows; payloads is the same list object passed in by initViews, so changes
     * made by fetchAssets appear after notifyDataSetChanged.
     */
    private class AssetAdapter extends RecyclerView.Adapter implements Filterable {

        List<AssetDetails.Payload> payloads;

        public AssetAdapter(List<AssetDetails.Payload> list) {
            payloads = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AssetViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AssetViewHolder AssetViewHolder = (AssetViewHolder) holder;

            // Skips binding when the list is empty or shorter than the position, leaving the
            // recycled row's previous text.
            if (CommonUtils.checkIsEmpty(payloads) || position >= payloads.size()) {
                Log.e(TAG, "onBindViewHolder: payload empty or invalid position. position: " + position);
                return;
            }

            // Any exception while binding is logged and caught, so binding continues for the other
            // rows.
            try {
                AssetDetails.Payload payload = payloads.get(position);

                AssetViewHolder.assetName.setText(payload.getItem() != null ? payload.getItem().trim() : "");

                // A date range is shown only when both start and end are non-zero; formatting is
                // delegated to CommonUtils.
                if (payload.getStartDate() != 0 && payload.getEndDate() != 0) {
                    String assetDate = CommonUtils.getDateYrInSpecificDateFormat(payload.getStartDate()) + " - " + CommonUtils.getDateYrInSpecificDateFormat(payload.getEndDate());
                    AssetViewHolder.assetDate.setText(assetDate.trim());
                } else {
                    AssetViewHolder.assetDate.setText("");
                }

                AssetViewHolder.assetStat.setText(payload.getState() != null ? payload.getState().trim() : "");

                // The listener captures this row's payload; a tap opens AssetDetailsActivity with
                // its id, or shows an error toast when the id is null.
                AssetViewHolder.assetItemLayout.setOnClickListener(view -> {

                    if (payload.getId() != null) {
                        Log.i(TAG, "onClick: asset: " + payload.getItem() + ", " + payload.getId() + ", " + payload.getStartDate() + ", " + payload.getEndDate());

                        Intent intent = new Intent(context, AssetDetailsActivity.class);
                        intent.putExtra(ASSET_ID, payload.getId());
                        // Request code 4007 pairs with onActivityResult, which acts only on a 497
                        // result code.
                        startActivityForResult(intent, 4007);
                    } else {
                        Log.e(TAG, "onBindViewHolder: assetdetails is is missing , retry");
                        CommonUtils.showToast(getResources().getString(R.string.error_msg), context);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "onBindViewHolder: error while binding views with asset data ");
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Counts assetList directly, which is the same list as payloads.
            if (assetList != null) {
                return assetList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Filter getFilter() {
            return null;
        }

        /**
         * Holds the row views, looked up once when the holder is created from asset_item.
         */
        private class AssetViewHolder extends RecyclerView.ViewHolder {

            TextView assetName = itemView.findViewById(R.id.assetname_tv);
            TextView assetDate = itemView.findViewById(R.id.assetdate_tv);
            private TextView assetStat = itemView.findViewById(R.id.assetstat_tv);
            private RelativeLayout assetItemLayout = itemView.findViewById(R.id.asset_item_lyout);

            public AssetViewHolder(ViewGroup parent) {
                // Inflated with attachToRoot false because RecyclerView attaches rows itself.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_item, parent, false));

            }

        }
    }
}
