/*
 * Shows the activity history of one ticket as a list, using the core ticket service and a ticket
 * id passed in the intent's "bundle" extra. onCreate checks the bundle and role, then sets up the
 * toolbar and calls initView, which wires the views and starts loadActivities. The load callback
 * switches between progress, list, empty-text and reload views; on success it sorts the entries
 * and gives them to an inner adapter, which turns each entry's type into a sentence and fetches
 * its avatar per row. A 497 error code from any service call, or a 497 result from a child screen,
 * is passed to the caller with setResult before this activity finishes.
 */
package com.beldabex.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ActivityDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

public class ActivitiesActivity extends AppCompatActivity {

    private String TAG=ActivitiesActivity.class.getSimpleName();
    private RecyclerView newRecyclerView;
    private TicketAdapter newticketAdapter;
    /**
     * Held so that the anonymous callbacks and listeners below can reach the activity to set a
     * result, finish it or pass it to the service.
     */
    private ActivitiesActivity context=this;
    /**
     * Replaced by the service's list on each successful load; the adapter is built on that same
     * list object.
     */
    private List<ActivityDetails> ticketList=new ArrayList<>();
    private ProgressBar progressBar;
    private int role;
    private View reloadLayout;
    private RelativeLayout recyclerLayout;
    private TextView emptyText;
    private ArrayList<ActivityDetails> copyList=new ArrayList<>();
    private Bundle bundle=new Bundle();
    /**
     * Empty until onCreate copies "ticket_id" from the bundle, which must happen before initView
     * triggers the first load.
     */
    private String ticketId="";

    /**
     * The layout manager and item animator must be in place before loadActivities sets an adapter.
     * The touch helper is attached first, so the list is guarded before any rows appear.
     */
    private void initView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        newRecyclerView = findViewById(R.id.activities_recycler_view);
        recyclerLayout=findViewById(R.id.recyclerviewLayout);
        reloadLayout=findViewById(R.id.activity_reloadView);
        emptyText=findViewById(R.id.activity_emptyView);
        newRecyclerView .setLayoutManager(layoutManager);
        newRecyclerView .setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        progressBar=findViewById(R.id.activities_prgsbar);
        setUpItemTouchHelper();
        loadActivities();
    }

    /**
     * Every call first hides the list, empty text and reload views and shows only the progress
     * bar. Exactly one of them is shown again when the callback runs.
     */
    private void loadActivities() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        BeldabexCore.getInstance().getTicketService().getTicketActivity(context, ticketId, new com.beldabex.android.core.interfaces.Callback<List<ActivityDetails>>() {
            @Override
            public void onFailed(BeldabexException exp) {
                progressBar.setVisibility(View.GONE);
                // 497 is not handled locally; it is returned as this activity's result code so the
                // caller can react, and the screen closes.
                if(exp.getErrorCode()==497) {
                    context.setResult(497);
                    context.finish();
                }
                else{
                    reloadView();
                    Log.e(TAG, "onFailed: Error Occured in ActivityLoad : "+exp.getMessage() );
                }
            }
            @Override
            public void onSuccess(Result<List<ActivityDetails>> ticketDetailsResponse) {
                progressBar.setVisibility(View.GONE);
                // A null result or an empty list both lead to the empty-text view rather than an
                // empty RecyclerView.
                if (ticketDetailsResponse != null && ticketDetailsResponse.data.size() > 0) {
                    recyclerLayout.setVisibility(View.VISIBLE);
                    ticketList= ticketDetailsResponse.data;
                    // newest first
                    Collections.sort(ticketList, new Comparator<ActivityDetails>() {
                        @Override
                        public int compare(ActivityDetails o1, ActivityDetails o2) {
                            // Comparing o2 against o1 reverses the natural order: dates 100 and
                            // 200 sort as 200, then 100.
                            return o2.getDate().compareTo(o1.getDate());
                        }
                    });
                    copyList.addAll(ticketList);
                    // A new adapter is created on every successful load, including loads started
                    // from the reload button, so rows always come from the latest list.
                    newticketAdapter = new TicketAdapter(ticketList);
                    newRecyclerView.setAdapter(newticketAdapter);
                    newticketAdapter.notifyDataSetChanged();
                }
                else {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerLayout.setVisibility(View.GONE);
                    Log.i(TAG, "onSuccess: Activies Details is null" );
                }
            }
        });
    }

    /**
     * Shown after a failed load, or when an avatar fetch returns a null result. Each call sets a
     * new click listener, which replaces the previous one, and a click hides the reload view and
     * starts a fresh load.
     */
    private void reloadView() {
        reloadLayout.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        recyclerLayout.setVisibility(View.GONE);
        reloadLayout.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadLayout.setVisibility(View.GONE);
                loadActivities();
            }
        });
    }

    /**
     * Uses the raw Adapter type, so onBindViewHolder must cast each holder back to
     * TicketViewHolder.
     */
    private class TicketAdapter extends RecyclerView.Adapter {

        private List<ActivityDetails> ticketPayloadList;
        public TicketAdapter(List<ActivityDetails> titlePayloadList) {
            this.ticketPayloadList=titlePayloadList;
        }
        private class TicketViewHolder extends RecyclerView.ViewHolder {

            /**
             * These initialisers run after the super constructor has inflated the item layout, so
             * itemView is already set when findViewById is called.
             */
            private TextView username = itemView.findViewById(R.id.username);
            private TextView date = itemView.findViewById(R.id.date);
            private TextView desc = itemView.findViewById(R.id.desc);
            private TextView updated = itemView.findViewById(R.id.updated);
            private CircleImageView userImage = itemView.findViewById(R.id.userImage);
            /**
             * Captures the layout's placeholder image once per holder, so a recycled row can be
             * reset before its own avatar loads.
             */
            private Drawable defaultImage = userImage.getDrawable();
            public TicketViewHolder(ViewGroup parent) {
                // attachToRoot is false because RecyclerView adds the item view to the parent
                // itself.
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_detail_item, parent, false));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TicketViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TicketViewHolder ticketHolder = (TicketViewHolder) holder;
            final ActivityDetails ticketPayload = ticketPayloadList.get(position);
            ticketHolder.username.setText(ticketPayload.getName());
            // These prefixes are matched case-sensitively, unlike the "creat" and "forward" checks
            // below. Example: type "state", from "Open", to "Pending" gives "Changed the state
            // from Open to Pending". A from-state of "Closed" always gives "Ticket Re-Opened",
            // whatever the to-state is.
            if(ticketPayload.getType().startsWith("priority")||ticketPayload.getType().startsWith("state")||ticketPayload.getType().startsWith("sla")||ticketPayload.getType().startsWith("categor")){
                if(!CommonUtils.checkIsEmpty(ticketPayload.getFromState())) {
                    if (ticketPayload.getFromState().equals("Closed")) {
                        ticketHolder.desc.setText("Ticket Re-Opened");
                    } else if (!CommonUtils.checkIsEmpty(ticketPayload.getToState()))
                        ticketHolder.desc.setText("Changed the " + ticketPayload.getType() + " from " + ticketPayload.getFromState() + " to " + ticketPayload.getToState());
                    else
                        ticketHolder.desc.setText("Changed the " + ticketPayload.getType() + " from " + ticketPayload.getFromState());
                }
                else {
                    // If the from-state is empty, the text names only the type, plus the to-state
                    // when one is present.
                    if (CommonUtils.checkIsEmpty(ticketPayload.getToState()))
                        ticketHolder.desc.setText("Changed the " + ticketPayload.getType());
                    else
                        ticketHolder.desc.setText("Changed the " + ticketPayload.getType() + " to " + ticketPayload.getToState());
                }
                ticketHolder.updated.setText("Updated");
            }
            else if(ticketPayload.getType().toLowerCase().startsWith("creat")) {
                ticketHolder.desc.setText("Created the ticket");
                ticketHolder.updated.setText("Created");
            }
            else if(ticketPayload.getType().toLowerCase().startsWith("forward")) {
                // Both teams present gives the full from-agent/team to new-agent/team sentence.
                // Only a new team gives the "to" form. Any other combination gives the bare
                // "Forwarded the ticket".
                if(ticketPayload.getOldTeam()!=null&&ticketPayload.getNewTeam()!=null) {
                    ticketHolder.desc.setText("Forwarded the ticket from " + ticketPayload.getOldAgent() + " - "+ ticketPayload.getOldTeam() + " to " + ticketPayload.getNewAgent() + " - " + ticketPayload.getNewTeam());
                }
                else if(ticketPayload.getNewTeam()!=null&&ticketPayload.getOldTeam()==null){
                    ticketHolder.desc.setText("Forwarded the ticket  to " + ticketPayload.getNewAgent() + " - " + ticketPayload.getNewTeam());
                }
                else
                    ticketHolder.desc.setText("Forwarded the ticket");
                ticketHolder.updated.setText("Forwarded");

            }
            ticketHolder.userImage.setImageDrawable(ticketHolder.defaultImage);
            ticketHolder.userImage.setTag(ticketPayload.getProfilePic());
            if(ticketPayload.getProfilePic()!=null)
                getUserImage(ticketPayload.getProfilePic(),ticketHolder.userImage);
            // The date is treated as seconds and converted with intValue before it is formatted.
            ticketHolder.date.setText(CommonUtils.getTimeAndDateFromSeconds(ticketPayload.getDate().intValue()));
        }

        @Override
        public int getItemCount() {
            return ticketPayloadList.size();
        }

        /**
         * The first parameter is the profile picture key, not an activity entry. Each fetch shows
         * the activity-wide progress bar, and any callback for any row hides it.
         */
        private void getUserImage(String ticketPayload,CircleImageView userImage) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchProfileImage(context, ticketPayload, new Callback<ResponseBody>() {
                @Override
                public void onFailed(BeldabexException exp) {
                    progressBar.setVisibility(View.GONE);
                    if(exp.getErrorCode()==497) {
                        context.setResult(497);
                        context.finish();
                    }
                    else {
                        // A failed avatar fetch for one row leaves that row's current image.
                        Log.e(TAG, "onFailed: Error Profile Fetching" + exp.getMessage());
                    }
                }
                @Override
                public void onSuccess(Result<ResponseBody> result) {
                    progressBar.setVisibility(View.GONE);
                    if (result != null) {
                        Log.i(TAG, "onSuccess: user image is not null");
                        // The stream is decoded fully before the body is closed on the next line;
                        // if decoding fails, bitmap is null and the row keeps its default image.
                        Bitmap bitmap = BitmapFactory.decodeStream(result.data.byteStream());
                        result.data.close();
                        // If the row has since been rebound to another entry, its tag no longer
                        // equals this key and the image is dropped, so the row cannot show the
                        // wrong avatar.
                        if (bitmap != null && ticketPayload.equals(userImage.getTag())) {
                            // The image is scaled to a fixed 50 by 50 pixels before it is shown in
                            // the circular view.
                            Bitmap circleBitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
                            userImage.setImageBitmap(circleBitmap);
                        }
                    } else {
                        // A null result for one avatar still swaps the whole screen to the reload
                        // view.
                        reloadView();
                        Log.i(TAG, "onSuccess: user image is null");
                    }
                }
            });
        }
    }

    /**
     * Tapping the navigation icon finishes the activity without setting a result.
     */
    private void setToolBar() {
        Toolbar toolbar=findViewById(R.id.activity_toolbar);
        toolbar.setTitle("Activity");
        Drawable d = getResources().getDrawable(R.drawable.ic_close);
        // SRC_IN replaces the icon's colour with the toolbar colour while keeping the icon's
        // shape.
        d.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(d);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setUpItemTouchHelper() {
        // Because getMovementFlags returns 0, ItemTouchHelper never starts a drag or swipe, so
        // onMove and onSwiped are never reached.
        ItemTouchHelper.Callback simpleItemTouchCallback =
                new ItemTouchHelper.Callback() {
                    // No drag or swipe movement is allowed
                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        return 0;
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                          RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

                    }
                };
        // Attach the item touch helper to the recycler view
        new ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView(newRecyclerView);
    }


    /**
     * Passes a 497 result from a child screen up to this activity's caller, the same way failed
     * service calls are handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: ActivitiesActivity , resultCode :"+ resultCode +" , requestCode :"+requestCode);
        if(resultCode==497) {
            context.setResult(497);
            context.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities);
        Log.i(TAG, "onCreate: ActivitiesActivity is Running... ");
        // Without a bundle, or without "ticket_id" in it, the activity is marked to finish and
        // then throws, so nothing after these checks runs.
        bundle=getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            context.finish();
            throw new NullDataFoundException("passed bundle value is null/empty");
        }
        if (bundle.getString("ticket_id")==null){
            context.finish();
            throw new NullDataFoundException("value 'ticket_Id' is null in this passed bundle ");
        }
        ticketId=bundle.getString("ticket_id");
        // getInt returns 0 when "roleId" is missing, so the authorisation check below decides what
        // a missing role means.
        role=bundle.getInt("roleId");
        // A role is rejected if CommonUtils does not accept it, and the user and manager roles are
        // rejected even when they are otherwise authorised.
        if(!CommonUtils.isAuthorisedRoleId(role)||role==Constants.ROLE_USER||role==Constants.ROLE_MANAGER){
            context.finish();
            throw new UnauthorisedException("Unauthorised role in this operation");
        }
        else {
            Log.i(TAG, "onCreate: Activities Activity roleId : " + role + " , ticketId : " + ticketId);
        }
        // The toolbar is set before initView, which starts the network load at once.
        setToolBar();
        initView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until the first load succeeds. After that, the rows are rebound on
        // each return to this screen.
        if(newticketAdapter!=null) {
            newticketAdapter.notifyDataSetChanged();
        }
    }
}
