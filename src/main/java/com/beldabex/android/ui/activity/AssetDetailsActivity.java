/*
 * Shows the details of one asset, chosen by an integer "assetId" intent extra, as a list of
 * label/value rows. onCreate checks the extra, then initViews binds the views and setToolbar sets
 * up the close icon; each of them ends by calling getPlanDetails. getPlanDetails uses cached plan
 * details or fetches them, and loadAssetDetails fetches the asset only when the plan has assets
 * enabled. setAssetDetails turns header labels and payload values into the shared assetDetails
 * list, which the inner adapter reads. Error code 497 from either fetch or from a child activity
 * is passed back as this activity's result code before it finishes; other failures show a retry
 * layout.
 */
package com.beldabex.android.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.AssetEachDetail;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.model.KeyValue;
import com.beldabex.android.ui.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AssetDetailsActivity extends AppCompatActivity {

    private static final String TAG = AssetDetailsActivity.class.getSimpleName();
    /**
     * Kept so the anonymous callbacks can use the activity as a Context and call setResult and
     * finish on it.
     */
    private AssetDetailsActivity context = this;
    private TextView emptyAsset;
    private ProgressBar progressBar;
    private RecyclerView assetDetailRecyclerVw;
    private AssetDetailsAdapter detailsAdapter;
    /**
     * Rows shown by AssetDetailsAdapter, which reads this list directly; setAssetDetails fills it.
     */
    private List<KeyValue> assetDetails = new ArrayList<>();
    private View reloadLyout;
    /**
     * Read from the "assetId" intent extra in onCreate; -1 means the extra is absent, and onCreate
     * stops before any fetch uses it.
     */
    private int assetId;
    /**
     * Holds the plan's assets flag from the latest getPlanDetails run; only a true value leads to
     * loadAssetDetails.
     */
    private boolean isAssetEnabled = false;

    /**
     * Handles the retry button in the reload layout. It starts again from the plan check, so the
     * asset fetch repeats only if the plan still allows assets.
     */
    private void onRetryClicked(View view) {
        reloadLyout.setVisibility(View.GONE);
        getPlanDetails();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Hides every content view first, so only one state shows afterwards: progress, the disabled
     * message, the asset list or the retry layout. It uses BeldabexCore's cached plan details when
     * present and otherwise fetches them asynchronously. initViews must already have bound
     * reloadLyout, emptyAsset and progressBar.
     */
    private void getPlanDetails() {
        reloadLyout.setVisibility(View.GONE);
        findViewById(R.id.header_lyout).setVisibility(View.GONE);
        findViewById(R.id.details_lyout).setVisibility(View.GONE);
        emptyAsset.setVisibility(View.GONE);
        if (BeldabexCore.isPlanDetailsNull()) {
            Log.e(TAG, "getPlanDetails: plan details is null");
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().getPlanDetails(context, new Callback<PlanDetails>() {
                @Override
                public void onSuccess(Result<PlanDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    // A missing result or missing data is handled like a failure and offers retry,
                    // rather than being read as assets being off.
                    if (result != null && result.data != null) {
                        Log.i(TAG, "onSuccess: plan details is not null");
                        isAssetEnabled = result.data.getAssets();
                        if (isAssetEnabled) {
                            loadAssetDetails();
                            Log.i(TAG, "onSuccess: Asset is Enabled");
                        } else {
                            emptyAsset.setText("Asset is Disabled");
                            emptyAsset.setVisibility(View.VISIBLE);
                            Log.i(TAG, "onSuccess: Asset is Disabled");
                        }
                    } else {
                        Log.e(TAG, "onSuccess: requested plan details is null");
                        reloadLyout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    // Code 497 is not retried here; it becomes this activity's result code, and
                    // the caller that receives it decides what to do.
                    if (e.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        Log.e(TAG, "onFailed: plan detaills fetch failed : " + e.getMessage());
                        reloadLyout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // The cached path runs synchronously and never shows the progress bar.
            isAssetEnabled = BeldabexCore.getPlanDetails().getAssets();
            if (isAssetEnabled) {
                loadAssetDetails();
                Log.i(TAG, "getPlanDetails: Asset is Enabled");
            } else {
                Log.i(TAG, "getPlanDetails: Asset is Disabled");
                emptyAsset.setText("Asset is Disabled");
                emptyAsset.setVisibility(View.VISIBLE);
            }
            Log.i(TAG, "getPlanDetails: plan details is not null");
        }
    }

    private void initViews() {
        // The footer is shown and labelled only when the page footer config enables it for assets;
        // otherwise its visibility stays as inflated.
        if(BeldabexUi.getPageFooterConfig().isAssetsFooterEnabled()) {
            View main = findViewById(R.id.asset_detail_footer);
            main.setVisibility(View.VISIBLE);
            TextView footertextView = main.findViewById(R.id.footer_tv);
            footertextView.setText(BeldabexUi.getPageFooterConfig().getAssetsFooterLabel());
        }
        this.emptyAsset = this.findViewById(R.id.empty_assetdetails);
        this.assetDetailRecyclerVw = this.findViewById(R.id.asset_details_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        this.assetDetailRecyclerVw.setLayoutManager(linearLayoutManager);
        this.assetDetailRecyclerVw.setItemAnimator(new DefaultItemAnimator());
        this.progressBar = findViewById(R.id.assetdetails_progressbar);
        reloadLyout = findViewById(R.id.reload_lyout);
        // The lambda sends retry taps through onRetryClicked, which hides this layout before
        // loading again.
        reloadLyout.findViewById(R.id.reload_button).setOnClickListener(view -> onRetryClicked(view));
        getPlanDetails();
    }

    /**
     * Resets the same views as getPlanDetails, shows progress, then fetches the single asset for
     * assetId. A non-null result reveals the header and details layouts before setAssetDetails
     * fills the list; a null result shows the empty message instead.
     */
    private void loadAssetDetails() {
        reloadLyout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        findViewById(R.id.header_lyout).setVisibility(View.GONE);
        findViewById(R.id.details_lyout).setVisibility(View.GONE);
        emptyAsset.setVisibility(View.GONE);

        BeldabexCore.getInstance().getAssetService().fetchAssetDetails(context, assetId, new Callback<AssetEachDetail>() {
            @Override
            public void onSuccess(Result<AssetEachDetail> result) {
                progressBar.setVisibility(View.GONE);
                if (result != null) {
                    Log.i(TAG, "onSuccess: asset details fetch success is not null");
                    findViewById(R.id.header_lyout).setVisibility(View.VISIBLE);
                    findViewById(R.id.details_lyout).setVisibility(View.VISIBLE);
                    // result.data can still be null here; setAssetDetails then only logs and
                    // attaches no adapter.
                    setAssetDetails(result.data);
                } else {
                    emptyAsset.setVisibility(View.VISIBLE);
                    Log.i(TAG, "onSuccess: asset details is null");
                }
            }

            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                if (e.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "onFailed: asset details fetch failed : " + e.getMessage());
                    reloadLyout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Pairs each header label with its payload value in a fixed order: item, item description,
     * model, state, team, start date, end date and category, then every custom field in payload
     * order. For example, two custom fields give ten rows. If the detail, its header or its
     * payload is null, nothing changes except a log line.
     */
    private void setAssetDetails(AssetEachDetail detail) {
        if (detail != null && detail.getHeader() != null && detail.getPayload() != null) {
            // details may be loaded more than once (reload, repeated fetch)
            assetDetails.clear();
            assetDetails.add(new KeyValue(detail.getHeader().getItem(), detail.getPayload().getItem()));
            assetDetails.add(new KeyValue(detail.getHeader().getItemDec(), detail.getPayload().getItemDec()));
            assetDetails.add(new KeyValue(detail.getHeader().getModel(), detail.getPayload().getModel()));
            assetDetails.add(new KeyValue(detail.getHeader().getState(), detail.getPayload().getState()));
            assetDetails.add(new KeyValue(detail.getHeader().getTeam(), detail.getPayload().getTeam()));
            // Start and end dates go through CommonUtils formatting; the other fixed values are
            // stored as returned.
            assetDetails.add(new KeyValue(detail.getHeader().getStartDate(), CommonUtils.getCurrentDateInSpecificFormat(detail.getPayload().getStartDate())));
            assetDetails.add(new KeyValue(detail.getHeader().getEndDate(), CommonUtils.getCurrentDateInSpecificFormat(detail.getPayload().getEndDate())));
            assetDetails.add(new KeyValue(detail.getHeader().getCategory(), detail.getPayload().getCategory()));
            for (AssetEachDetail.CustomField field : detail.getPayload().getCustomFields()) {
                // A date-typed custom field holds a number as text, which is parsed to a long and
                // formatted. Text that does not parse drops only that row, and later fields are
                // still added.
                if (field.getType().equals("date")) {
                    try {
                        assetDetails.add(new KeyValue(field.getName(), CommonUtils.getDateInSpecificDateFormat(Long.valueOf(field.getData()).longValue())));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    assetDetails.add(new KeyValue(field.getName(), field.getData()));
                }
            }
            // A new adapter is attached after the list is complete, so the view binds the new rows
            // without a notify call.
            detailsAdapter = new AssetDetailsAdapter();
            assetDetailRecyclerVw.setAdapter(detailsAdapter);
        } else
            Log.e(TAG, "setAssetDetails:null values found: " + (detail != null ? detail.getHeader() + ", " + detail.getPayload() : "assetDetail is null"));
    }

    /**
     * Sets the title and tints the close icon with the toolbar navigation colour using SRC_IN, so
     * the icon keeps its shape but takes that colour; tapping it finishes the activity.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.assetdetails_toolbar);
        toolbar.setTitle(getResources().getString(R.string.asset_details_title));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_close);
        drawable.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(view -> onBackClicked(view));
        getPlanDetails();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (resultCode == 497) {
            context.setResult(497);
            context.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_assetdetails);
        Log.i(TAG, "onCreate: AssetDetailsActivity is Running...");

        // A missing intent or assetId finishes the activity and then throws, so no fetch starts
        // with an unknown asset.
        if (getIntent() == null) {
            finish();
            throw new NullDataFoundException("bundle in value null");
        }

        // -1 is the default when the extra is absent, so an asset id that really is -1 is rejected
        // too.
        assetId = getIntent().getIntExtra("assetId", -1);
        if (assetId == -1) {
            finish();
            throw new NullDataFoundException("value 'assetId' is missing in the passed bundle");
        }

        // initViews must run first, because it binds the views that getPlanDetails and the toolbar
        // flow use.
        this.initViews();
        this.setToolbar();
    }

    /**
     * Reads the enclosing activity's assetDetails list, so that list must not change unless the
     * adapter is attached again or notified.
     */
    private class AssetDetailsAdapter extends RecyclerView.Adapter {
        private AssetDetailsAdapter() {
        }

        @Override
        public int getItemCount() {
            // Reports zero rows if the list reference is null; otherwise one row per list entry.
            return assetDetails != null ? assetDetails.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder detailsViewHolder, int position) {
            AssetDetailsViewHolder assetDetailsViewHolder = (AssetDetailsViewHolder) detailsViewHolder;
            KeyValue value = assetDetails.get(position);
            assetDetailsViewHolder.detailType.setText(value.getKey());
            // A null value shows as empty text; any other value is shown through its toString.
            assetDetailsViewHolder.detailDesc.setText(value.getValue() != null ? (value.getValue()).toString() : "");
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Every row uses the same item layout, so viewType is ignored and each holder inflates
            // its own asset_details_item view.
            return new AssetDetailsViewHolder(viewGroup);
        }


        private class AssetDetailsViewHolder extends RecyclerView.ViewHolder {
            TextView detailType;
            TextView detailDesc;
            private LinearLayout assetDetailsLyout;

            AssetDetailsViewHolder(ViewGroup viewGroup) {
                // Inflates with attachToRoot false because RecyclerView attaches item views
                // itself.
                super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.asset_details_item, viewGroup, false));
                this.detailType = (TextView) this.itemView.findViewById(R.id.assetdetail_type);
                this.detailDesc = (TextView) this.itemView.findViewById(R.id.assetdetail_desc);
                this.assetDetailsLyout = (LinearLayout) this.itemView.findViewById(R.id.assets_details_lyout);
            }
        }
    }
}
