/*
 * Shows the field tickets stored on the device for the signed-in user and tenant, and opens a
 * detail screen when a row is tapped. initialiseViews reads the user and tenant ids from shared
 * preferences and loads rows through FieldTicketsDbHelper. It hands those rows to the inner
 * adapter, or shows an error or empty message instead. The detail screen is started through
 * activityResultLauncher, whose callback passes result 497 up and finishes, or reloads the rows
 * from the database on 5001. onResume toggles an offline banner from the current network state,
 * and back navigation returns 4418.
 */
package com.beldabex.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.dbController.FieldTicketsDbHelper;
import com.beldabex.android.core.model.FieldTicketDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class FieldTicketListActivity extends AppCompatActivity {
    private static final String TAG = "FieldTicketListActivity";
    private FieldTicketListActivity activity = this;
    private Toolbar toolbar;
    private View retryView;
    private TextView emptyTxtView;
    private ImageView syncImgView;
    private RelativeLayout offlineLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private FieldTicketListAdapter adapter;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * After setFieldTicketDetailsList this is the same list object the adapter reads, so clearing
     * it also empties the adapter's rows until a new list is set.
     */
    private List<FieldTicketDetails> fieldTicketDetailsList = new ArrayList<>();
    /**
     * Read once in initialiseViews, with -1 as the missing-value default, and reused by the
     * refresh in the result callback.
     */
    private Integer userId = null;
    private Integer tenantId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_ticket_list);
        initialiseViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: field ticket list activity..");
        boolean isNetworkAvailable = CommonUtils.isNetworkAvailable(activity);
        // Rechecked on every resume, so coming back from the detail screen updates the banner; the
        // sync icon, by contrast, is set only once, when rows are first loaded.
        offlineLayout.setVisibility(isNetworkAvailable ? View.GONE : View.VISIBLE);
    }

    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        retryView = findViewById(R.id.field_ticket_list_activity_retry_view);
        emptyTxtView = (TextView) findViewById(R.id.field_ticket_list_activity_empty_txt_view);
        progressBar = (ProgressBar) findViewById(R.id.field_ticket_list_activity_progress_bar);
        recyclerView = (RecyclerView) findViewById(R.id.field_ticket_list_activity_recycler_view);
        toolbar = (Toolbar) findViewById(R.id.field_ticket_list_activity_toolbar);
        syncImgView = (ImageView) findViewById(R.id.field_ticket_list_activity_sync_img_view);
        offlineLayout = (RelativeLayout) findViewById(R.id.field_ticket_list_activity_offline_layout);

        toolbar.setTitle("Field Tickets");
        toolbar.setNavigationIcon(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_back_grey, R.color.toolbar_nvctn_icon_color));
        toolbar.setNavigationOnClickListener(this::onBackNavigation);


        //Recycler View Initialisation
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new FieldTicketListAdapter();
        recyclerView.setAdapter(adapter);


        // Both ids must be positive. The -1 defaults send a missing preference to the error branch
        // below: userId 7 with no stored tenant gives tenantId -1 and shows R.string.error_msg.
        userId = CommonUtils.getSharedPreferences(activity).getInt("current_user_id", -1);
        tenantId = CommonUtils.getSharedPreferences(activity).getInt("current_tenant_id", -1);
        Log.i(TAG, "initialiseViews: userId >> " + userId + " , tenantId >> " + tenantId);
        if (userId > 0 && tenantId > 0) {
            Log.i(TAG, "initialiseViews: userId and tenantId values is valid..");
            FieldTicketsDbHelper fieldTicketsDbHelper = new FieldTicketsDbHelper(activity);
            // The 5001 refresh below repeats this call with the same arguments, so the first load
            // and a reload query the same user and tenant.
            fieldTicketDetailsList = fieldTicketsDbHelper.fetchTicketDetails(null, userId, tenantId);
            if (fieldTicketDetailsList.size() > 0) {
                Log.i(TAG, "initialiseViews: field ticket details list is not null : size >> " + fieldTicketDetailsList.size());
                boolean isNetworkAvailable = CommonUtils.isNetworkAvailable(activity);
                // The sync icon appears only when there are rows and the network is up at creation
                // time.
                syncImgView.setVisibility(isNetworkAvailable ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setFieldTicketDetailsList(fieldTicketDetailsList);
            } else {
                Log.i(TAG, "initialiseViews: field ticket details list is null");
                recyclerView.setVisibility(View.GONE);
                emptyTxtView.setText("Field Tickets Empty");
                emptyTxtView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.i(TAG, "initialiseViews: userId and tenantId values not is valid..");
            recyclerView.setVisibility(View.GONE);
            emptyTxtView.setText(getString(R.string.error_msg));
            emptyTxtView.setVisibility(View.VISIBLE);
        }
        // Registered during onCreate because the activity result API requires registration before
        // the activity is started; registering later, such as in a click handler, throws.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Log.i(TAG, "onActivityResult: field ticket list result code >> " + result.getResultCode());
                // 497 is forwarded unchanged to this activity's own caller and the screen closes,
                // so the code keeps travelling up the stack.
                if (result.getResultCode() == 497) {
                    setResult(result.getResultCode());
                    finish();
                } else if (result.getResultCode() == 5001) {
                    Log.i(TAG, "onActivityResult: field ticket list refresh needed..");
                    // Clearing first drops the old rows from the list the adapter still
                    // references; the fresh list from the database then replaces it.
                    if (fieldTicketDetailsList != null && fieldTicketDetailsList.size() > 0)
                        fieldTicketDetailsList.clear();
                    FieldTicketsDbHelper fieldTicketsDbHelper = new FieldTicketsDbHelper(activity);
                    fieldTicketDetailsList = fieldTicketsDbHelper.fetchTicketDetails(null, userId, tenantId);
                    if (fieldTicketDetailsList.size() > 0) {
                        Log.i(TAG, "onActivityResult: field ticket details list is not null : size >> " + fieldTicketDetailsList.size());
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.setFieldTicketDetailsList(fieldTicketDetailsList);
                    } else {
                        Log.i(TAG, "onActivityResult: field ticket details list is null");
                        recyclerView.setVisibility(View.GONE);
                        emptyTxtView.setText("Field Tickets Empty");
                        emptyTxtView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void onBackNavigation(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Both the system back action and the toolbar arrow end here, so leaving this way reports
        // 4418 instead of the 497 that the result callback forwards.
        setResult(4418);
        finish();
    }

    /**
     * Raw adapter type, so each bound holder is cast to FieldTicketListViewHolder;
     * onCreateViewHolder only ever creates that holder type, which keeps the cast valid.
     */
    private class FieldTicketListAdapter extends RecyclerView.Adapter {
        private List<FieldTicketDetails> fieldTicketDetailsList = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FieldTicketListViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            FieldTicketListViewHolder viewHolder = (FieldTicketListViewHolder) holder;

            FieldTicketDetails fieldTicketDetails = fieldTicketDetailsList.get(position);
            viewHolder.subject.setText(fieldTicketDetails.getSubject());
            viewHolder.state.setText(fieldTicketDetails.getState());
            viewHolder.priority.setText(fieldTicketDetails.getPriority());

            // A null modifiedTime hides the field. Otherwise the string is parsed as a long and
            // turned into relative "time ago" text.
            if (fieldTicketDetails.getModifiedTime() != null) {
                viewHolder.updatedTv.setVisibility(View.VISIBLE);
                viewHolder.updatedTv.setText(CommonUtils.getOfflineDateAndTimeAgo(Long.parseLong(fieldTicketDetails.getModifiedTime()), activity));
            } else {
                viewHolder.updatedTv.setVisibility(View.GONE);
            }

            // The avatar shows the upper-cased first character of createdBy, so "support" gives
            // "S"; an empty creator shows "U".
            if (!CommonUtils.checkIsEmpty(fieldTicketDetails.getCreatedBy())) {
                viewHolder.sourceIcon.setText(String.valueOf(fieldTicketDetails.getCreatedBy().toUpperCase().trim().charAt(0)));
            } else {
                viewHolder.sourceIcon.setText("U");
            }

            // With request id 42 the label is "#INC-42" for incidents, "#SR-42" for service
            // requests and "#42" for any other or missing type. With no request id the request
            // number is used, and when that is also empty the text is "#null".
            if (fieldTicketDetails.getRequestId() != null) {
                if (fieldTicketDetails.getTicketType() != null) {
                    if (fieldTicketDetails.getTicketType().equals(Constants.TICKET_TYPE_INCIDENT)) {
                        viewHolder.ticketId.setText("#INC-" + fieldTicketDetails.getRequestId());
                    } else if (fieldTicketDetails.getTicketType().equals(Constants.TICKET_TYPE_SERVICE_REQUEST)) {
                        viewHolder.ticketId.setText("#SR-" + fieldTicketDetails.getRequestId());
                    }else {
                        viewHolder.ticketId.setText("#" + fieldTicketDetails.getRequestId());
                    }
                } else {
                    viewHolder.ticketId.setText("#" + fieldTicketDetails.getRequestId());
                }
            } else {
                if (CommonUtils.checkIsEmpty(fieldTicketDetails.getRequestNo())) {
                    viewHolder.ticketId.setText("#null");
                } else {
                    viewHolder.ticketId.setText("#" + fieldTicketDetails.getRequestNo());
                }
            }

            // A new listener is set on every bind, so a recycled holder opens the row it shows now
            // and not the one it was first bound to.
            viewHolder.ticketLayout.setOnClickListener(v -> openTicketDetails(fieldTicketDetails, v));

        }

        private void openTicketDetails(FieldTicketDetails fieldTicketDetails, View v) {

            Intent intent = new Intent(activity, FieldTicketDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("Tenant_Id", fieldTicketDetails.getTenantId());
            bundle.putInt("User_Id", fieldTicketDetails.getUserId());
            bundle.putInt("Request_Id", fieldTicketDetails.getRequestId());
            bundle.putInt("Role_Id", fieldTicketDetails.getRoleId());
            intent.putExtra("bundle", bundle);
            // Launching through activityResultLauncher routes the detail screen's result code back
            // to the callback registered in initialiseViews.
            activityResultLauncher.launch(intent);
        }

        @Override
        public int getItemCount() {
            // Guards against a null list being passed to setFieldTicketDetailsList by reporting
            // zero rows instead of throwing.
            if (fieldTicketDetailsList != null && fieldTicketDetailsList.size() > 0)
                return fieldTicketDetailsList.size();
            return 0;
        }
        /**
         * Stores the given reference without copying it, then redraws every row because the whole
         * list may have changed.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setFieldTicketDetailsList(List<FieldTicketDetails> fieldTicketDetailsList) {
            this.fieldTicketDetailsList = fieldTicketDetailsList;
            notifyDataSetChanged();
        }

        private class FieldTicketListViewHolder extends RecyclerView.ViewHolder {

            TextView ticketId, subject, updatedTv, sourceIcon;

            RelativeLayout ticketLayout;

            TextView priority, state;

            public FieldTicketListViewHolder(ViewGroup parent) {
                // attachToRoot is false because RecyclerView adds the item view itself; parent is
                // still passed so the layout params from the item layout apply.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.field_ticket_list_items_layout, parent, false));

                ticketId = (TextView) itemView.findViewById(R.id.field_ticket_items_ticket_id_txt_view);
                subject = (TextView) itemView.findViewById(R.id.field_ticket_items_subject_txt_view);
                priority = (TextView) itemView.findViewById(R.id.field_ticket_items_priority_tv);
                state = (TextView) itemView.findViewById(R.id.field_ticket_items_state_tv);
                updatedTv = (TextView) itemView.findViewById(R.id.field_ticket_items_updated_at_txt_view);
                sourceIcon = (TextView) itemView.findViewById(R.id.field_ticket_items_avatar_txt_view);
                ticketLayout = (RelativeLayout) itemView.findViewById(R.id.field_ticket_items_info_layout);
            }
        }
    }

}
