/*
 * Shows the root-cause entries recorded against one ticket and lets supervisors and admins send an
 * entry to the knowledge base or create a new one. onCreate reads roleId and ticket_id from the
 * "bundle" extra and rejects missing data and disallowed roles. It then calls inflatViews, which
 * wires the list and calls fetchThemeDetails. That method takes the tab title and the enable flag
 * from cached or freshly fetched theme details, and only when the flag is on does it call
 * featchRcaList, which loads, sorts and binds the entries through RcaAdapter. A service failure
 * with code 497 ends the activity with result 497; other failures show the reload panel, whose
 * button starts again at fetchThemeDetails.
 */
package com.beldabex.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.RcaDetails;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

public class RCAListActivity extends AppCompatActivity {

    private final String TAG = RCAListActivity.class.getSimpleName();
    /**
     * Alias for the activity, used inside anonymous callbacks where this would refer to the
     * callback object.
     */
    private RCAListActivity context=this;
    private RecyclerView newRecyclerView;
    /**
     * Receives the sorted entries through addAll after each non-empty load.
     */
    private ArrayList<RcaDetails> copyList=new ArrayList<>();
    /**
     * Replaced by the service's list on each non-empty load and sorted in place; the adapter holds
     * this same list object.
     */
    private List<RcaDetails> rcaDetailsList=new ArrayList<>();
    private RcaAdapter rcaAdapter;
    private ProgressBar progressBar;
    private View reloadView;
    private TextView emptyView;
    /**
     * Set from the theme details' getRc flag. It decides whether the list is loaded, and both add
     * actions show a disabled toast instead of opening a screen when it is false.
     */
    private boolean isRcaEnable=false;
    private ImageView addRca;
    /**
     * Replaced in onCreate by the incoming extra, so the add button later writes rca, roleId and
     * ticket_id into the same Bundle this activity received.
     */
    private Bundle bundle=new Bundle();
    /**
     * Used for the toolbar and the messages; it is overwritten by getRcTabName from the theme
     * details before setToolBar runs.
     */
    private String title="RCA Details";
    /**
     * Role id from the bundle; for entries not yet in the knowledge base, only supervisor and
     * admin get the expand arrow and the add icon.
     */
    private int role;
    private String ticketId="";
// bundle values-> ticketId and roleId
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_rca_list);
        Log.i(TAG, "onCreate: RcaActivity is Running");
        bundle=getIntent().getBundleExtra("bundle");
        // Each check calls finish() and then throws, so a missing bundle, a disallowed role or a
        // missing ticket_id stops onCreate before any view is wired.
        if(bundle==null){
            finish();
            throw new NullDataFoundException("bundle value is null");
        }
        // Bundle.getInt returns 0 when roleId is absent, so a missing role reaches the role check
        // as 0 rather than failing a null test.
        role=bundle.getInt("roleId");
        ticketId=bundle.getString("ticket_id");
        // A role passes only if CommonUtils accepts it and it is neither manager nor user.
        if(!CommonUtils.isAuthorisedRoleId(role)
                || role==Constants.ROLE_MANAGER
                || role==Constants.ROLE_USER
        ) {
            finish();
            throw new UnauthorisedException("Unauthorised role of this operation");
        }
        if(ticketId==null){
            finish();
            throw new NullDataFoundException("value 'ticketId' is missing in the passed bundle");
        }
        Log.i(TAG, "onCreate:bundle is Not Null >>>"+
                "ROLE : "+role+" , TicketId : "+ticketId);
        inflatViews();
    }

    /**
     * Both branches apply the same theme values: title from getRcTabName, the tenant id stored
     * under current_tenant_id, and isRcaEnable, which chooses between the disabled message and
     * featchRcaList.
     */
    private void fetchThemeDetails()throws BeldabexException{
        if (BeldabexCore.isThemeDetailsNull()) {
            // The spinner covers the network fetch, and each callback branch hides it first.
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails(context, new Callback<ThemeDetails>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    // Code 497 ends this activity and passes 497 to its caller; every service
                    // callback in this class handles that code the same way.
                    if (e.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                        Log.e(TAG, "onFailed: auth token is expired");
                    } else {
                        reloadViews();
                        Log.e(TAG, "onFailed: theme details fetch failed : " + e.getMessage());
                    }
                }

                @Override
                public void onSuccess(Result<ThemeDetails> data) {
                    progressBar.setVisibility(View.GONE);
                    if (data != null && data.data != null) {
                        Log.i(TAG, "onSuccess: theme details is not null");

                        // Caching the result means a later call, such as a reload or a 5001
                        // result, takes the else branch without a network request.
                        BeldabexCore.setThemeDetails(data.data);

                        CommonUtils.getSharedPreferencesEditor(context)
                                .putInt("current_tenant_id", data.data.getTenantId())
                                .apply();


                        isRcaEnable = data.data.getRc();
                        title=data.data.getRcTabName();

                        if (isRcaEnable == false) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("SLA is Disabled");
                            newRecyclerView.setVisibility(View.GONE);
                            addRca.setVisibility(View.GONE);
                        } else {
                            Log.i(TAG, "details.getRcTabName() :" + data.data.getRcTabName());
                            addRca.setVisibility(View.VISIBLE);
                            featchRcaList();
                        }

                    } else {
                        Log.i(TAG, "onSuccess: theme details is null");
                        reloadViews();
                    }
                    // Runs after both success branches, so the toolbar shows the fetched tab name;
                    // on failure the toolbar is left untouched.
                    setToolBar();
                }
            });
        }else {
                Log.i(TAG, "themeDetails: theme details is not null");

                // Cached path: the same values are applied synchronously, with no spinner.
                title=BeldabexCore.getThemeDetails().getRcTabName();

                CommonUtils.getSharedPreferencesEditor(context)
                        .putInt("current_tenant_id", BeldabexCore.getThemeDetails().getTenantId())
                        .apply();


                isRcaEnable = BeldabexCore.getThemeDetails().getRc();
                if (isRcaEnable == false) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("SLA is Disabled");
                    newRecyclerView.setVisibility(View.GONE);
                    addRca.setVisibility(View.GONE);
                } else {
                    addRca.setVisibility(View.VISIBLE);
                    featchRcaList();
                }
            setToolBar();
        }
    }
    /**
     * Every view field must be assigned before fetchThemeDetails, because its cached branch uses
     * emptyView, newRecyclerView and addRca right away.
     */
    private void inflatViews() {
        addRca= findViewById(R.id.add_rca);
        newRecyclerView=findViewById(R.id.activities_recycler_view);
        reloadView=findViewById(R.id.rca_reloadView);
        emptyView=findViewById(R.id.rca_emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        newRecyclerView.setLayoutManager(layoutManager);
        newRecyclerView.setItemAnimator(new DefaultItemAnimator());
        progressBar=(ProgressBar)findViewById(R.id.rca_prgsbar);
        setUpItemTouchHelper();
        fetchThemeDetails();
    }

    /**
     * Shows the retry panel in place of the list and the empty message. The button listener is set
     * again on each call, replacing the previous one, and it retries from fetchThemeDetails, so
     * missing theme details are fetched before the list.
     */
    private void reloadViews() {
        reloadView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        newRecyclerView.setVisibility(View.GONE);
        reloadView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadView.setVisibility(View.GONE);
                fetchThemeDetails();
            }
        });
    }

    /**
     * getMovementFlags returns 0, so the attached helper enables no drag or swipe direction on the
     * list.
     */
    private void setUpItemTouchHelper() {
        ItemTouchHelper.Callback callback=new ItemTouchHelper.Callback() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return 0;
            }
        };
        ItemTouchHelper itemTouchHelper=new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(newRecyclerView);
    }

    /**
     * Binds each entry to one row. For rows not yet in the knowledge base, when the role allows
     * it, it attaches a per-row expand toggle that shows the add-to-knowledge-base icon.
     */
    private class RcaAdapter extends RecyclerView.Adapter<RcaAdapter.RCAViewHolder> {

        private boolean isDataVisible = false;
        private RcaDetails rcaDetails = null;
        /**
         * The same list object as rcaDetailsList at creation, so it reflects the in-place sort.
         */
        private List<RcaDetails> ticketPayloadList;

        public RcaAdapter(List<RcaDetails> rcaList) {
            this.ticketPayloadList = rcaList;
        }

        @NonNull
        @Override
        public RcaAdapter.RCAViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new RCAViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull final RCAViewHolder rcaViewHolder, final int i) {
            final RcaDetails ticketPayload=ticketPayloadList.get(i);
          rcaViewHolder.username.setText(ticketPayload.getCreaterName());
            // FROM_HTML_MODE_COMPACT needs API 24 (N); older versions use the single-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rcaViewHolder.descTxtView.setText(Html.fromHtml(ticketPayload.getRootCause(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                rcaViewHolder.descTxtView.setText(Html.fromHtml(ticketPayload.getRootCause()));
            }
            rcaViewHolder.date.setText(CommonUtils.getDateAndTimeFromSeconds(ticketPayload.getModifiedTime()));
            Log.i(TAG,"onBindViewHolder:iskbAdded "+ticketPayload.getKbAdded()+", role: "+role);

            // A new flag is created on each bind, so a row's expansion is not kept once it is
            // rebound, for example after scrolling or after onResume's notifyDataSetChanged.
            final AtomicBoolean isExpanded = new AtomicBoolean(false);
            // Rows are recycled, so each bind first resets the arrow, hides the add icon and
            // clears the listeners. Without this, a recycled row would keep the previous entry's
            // listeners.
            rcaViewHolder.arrowImgView.setImageResource(R.drawable.ic_keyboard_arrow_down);
            rcaViewHolder.addRcaImgView.setVisibility(View.GONE);
            rcaViewHolder.addRcaImgView.setOnClickListener(null);
            rcaViewHolder.arrowImgView.setOnClickListener(null);
            rcaViewHolder.username.setOnClickListener(null);
            rcaViewHolder.descTxtView.setOnClickListener(null);
            rcaViewHolder.date.setOnClickListener(null);

            // Three cases. An entry already in the knowledge base shows the filled icon and no
            // arrow. Otherwise supervisors and admins get the outline icon and the toggles. Other
            // roles get neither change.
            if(ticketPayload.getKbAdded()){
                rcaViewHolder.arrowImgView.setVisibility(View.GONE);
                rcaViewHolder.rcaAddedImgView.setImageResource(R.drawable.verified_icon_filled);
            }else if(role==Constants.ROLE_SUPERVISOR || role==Constants.ROLE_ADMIN){
                rcaViewHolder.arrowImgView.setVisibility(View.VISIBLE);
                rcaViewHolder.rcaAddedImgView.setImageResource(R.drawable.verified_icon_outline);
                // Opens AddRCAToKbActivity with the entry's id and root cause, but only for a
                // non-zero id; a 5001 result from it triggers a reload in onActivityResult.
                rcaViewHolder.addRcaImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "onClick: rca value: " + ticketPayload.getRootCause() + ", rca: " + ticketPayload.getRequestId());
                        if (isRcaEnable) {
                            if (ticketPayload != null && ticketPayload.getId() != 0) {
                                Intent intent = new Intent(context, AddRCAToKbActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("roleId",role);
                                bundle.putInt("rcaId",ticketPayload.getId());
                                bundle.putString("rca",ticketPayload.getRootCause());
                                intent.putExtra("bundle",bundle);
                                startActivityForResult(intent,4034);
                            } else {
                                Log.d(TAG, "onClick: ticket details is null val");
                                CommonUtils.showToast(Constants.getErrorMsg(context),context);
                            }
                        } else {
                            CommonUtils.showToast(title + " is Disabled",context);
                            Log.d(TAG, "onClick: " + title + " is Disabled");
                        }
                    }
                });
                //toggle add rca view
                rcaViewHolder.arrowImgView.setOnClickListener(view -> {
                    if (isExpanded.get()) {
                        isExpanded.set(false);
                        rcaViewHolder.arrowImgView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                        rcaViewHolder.addRcaImgView.setVisibility(View.GONE);
                    } else {
                        isExpanded.set(true);
                        rcaViewHolder.arrowImgView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                        rcaViewHolder.addRcaImgView.setVisibility(View.VISIBLE);
                    }
                });
                // The name, description and date repeat the arrow's toggle on the same isExpanded
                // flag, so tapping any of them flips the row between a down arrow with the add
                // icon hidden and an up arrow with it shown.
                rcaViewHolder.username.setOnClickListener(view -> {
                    if (isExpanded.get()) {
                        isExpanded.set(false);
                        rcaViewHolder.arrowImgView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                        rcaViewHolder.addRcaImgView.setVisibility(View.GONE);
                    } else {
                        isExpanded.set(true);
                        rcaViewHolder.arrowImgView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                        rcaViewHolder.addRcaImgView.setVisibility(View.VISIBLE);
                    }
                });

                rcaViewHolder.descTxtView.setOnClickListener(view -> {
                    if (isExpanded.get()) {
                        isExpanded.set(false);
                        rcaViewHolder.arrowImgView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                        rcaViewHolder.addRcaImgView.setVisibility(View.GONE);
                    } else {
                        isExpanded.set(true);
                        rcaViewHolder.arrowImgView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                        rcaViewHolder.addRcaImgView.setVisibility(View.VISIBLE);
                    }
                });
                rcaViewHolder.date.setOnClickListener(view -> {
                    if (isExpanded.get()) {
                        isExpanded.set(false);
                        rcaViewHolder.arrowImgView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                        rcaViewHolder.addRcaImgView.setVisibility(View.GONE);
                    } else {
                        isExpanded.set(true);
                        rcaViewHolder.arrowImgView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                        rcaViewHolder.addRcaImgView.setVisibility(View.VISIBLE);
                    }
                });

            }else {
                Log.i(TAG, "onBindViewHolder: --else--");
            }
        }

        /**
         * Downloads a profile image, decodes the body stream, closes the body and sets a bitmap
         * scaled to 50 by 50 pixels with filtering. A stream that fails to decode leaves the image
         * unchanged; failures get the same 497 and reload handling as the other fetches.
         */
        private void getUserImage(String id, Activity activity, final CircleImageView imageView) throws BeldabexException {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchProfileImage(activity, id, new Callback<ResponseBody>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                    } else {
                        reloadViews();
                        Log.e(TAG, "onFailed: Error Occured" + e.getMessage());
                    }
                }

                @Override
                public void onSuccess(Result<ResponseBody> data) {
                    progressBar.setVisibility(View.GONE);
                    if (data != null) {
                        Log.i(TAG, "onSuccess: Data Is Not Null");
                        Bitmap bitmap = BitmapFactory.decodeStream(data.data.byteStream());
                        data.data.close();
                        if (bitmap != null) {
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
                            imageView.setImageBitmap(scaledBitmap);
                        }
                    } else {
                        reloadViews();
                        Log.e(TAG, "onSuccess: user image is null/empty");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return ticketPayloadList.size();
        }

        /**
         * Inflates rca_detail_item against the parent without attaching it, as RecyclerView
         * requires, and keeps its child views so that binding needs no lookups.
         */
        private class RCAViewHolder extends RecyclerView.ViewHolder {
            private TextView username, date;
            private ImageView addRcaImgView,rcaAddedImgView,arrowImgView;
            private TextView descTxtView;
            public RCAViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rca_detail_item, parent, false));
                username = (TextView) itemView.findViewById(R.id.username);
                date = (TextView) itemView.findViewById(R.id.date);
                addRcaImgView =(ImageView)itemView.findViewById(R.id.rca_items_add_rca_img_view);
                rcaAddedImgView=(ImageView)itemView.findViewById(R.id.rca_items_rca_verified_img_view);
                arrowImgView=(ImageView)itemView.findViewById(R.id.rca_items_arrow_img_view);
                descTxtView=(TextView)itemView.findViewById(R.id.rca_items_desc_txt_view);

            }
        }

    }

    /**
     * Hides the list, the empty message and the reload panel while the spinner shows, so only the
     * state the callback chooses is visible afterwards.
     */
    public void featchRcaList()throws BeldabexException{
        progressBar.setVisibility(View.VISIBLE);
        newRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        // Loads the entries for ticketId; the callback then shows the list, the empty message or
        // the reload panel.
        BeldabexCore.getInstance().getTicketService().getRcaDetails(context, ticketId, new Callback<List<RcaDetails>>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                if (e.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "onFailed: Error Occured Get "+title+" Details : " + e.getMessage());
                    reloadViews();
                }
            }

            @Override
            public void onSuccess(Result<List<RcaDetails>> data) {
                progressBar.setVisibility(View.GONE);
                if (data != null) {
                    // Non-empty results are sorted by created time, newest first: compare puts o2
                    // before o1, so times 5 and 9 come out as 9 then 5.
                    if(data.data.size()>0){
                        newRecyclerView.setVisibility(View.VISIBLE);
                        rcaDetailsList=data.data;

                        // newest first
                        Collections.sort(rcaDetailsList, new Comparator<RcaDetails>() {
                            @Override
                            public int compare(RcaDetails o1, RcaDetails o2) {
                                return o2.getCreatedTime().compareTo(o1.getCreatedTime());
                            }
                        });

                        if (rcaDetailsList != null && rcaDetailsList.size() > 0) {
                            copyList.addAll(rcaDetailsList);
                        }
                        // A new adapter is built and attached on every load rather than updating
                        // the old one.
                        rcaAdapter = new RcaAdapter(rcaDetailsList);
                        newRecyclerView.setAdapter(rcaAdapter);
                        rcaAdapter.notifyDataSetChanged();
                    }else {
                        newRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        // The same "No <title>'s Available" message is used for an empty list and
                        // for a null result.
                        emptyView.setText("No "+title+"'s Available");
                        Log.e(TAG, "onCreate: response is null");
                    }

                } else {
                    newRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("No "+title+"'s Available");
                    Log.e(TAG, "onCreate: response is null");
                }
                // The add listener is set only when a load succeeds, including an empty result, so
                // a failed first load leaves the add icon without a click handler.
                addRca.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isRcaEnable) {
                            if (title != null) {
                                Intent intent = new Intent(context, CreateSolutionActivity.class);

                                // Writes into the Bundle received in onCreate, so
                                // CreateSolutionActivity also receives any other keys that came
                                // with it.
                                bundle.putString("rca",title);
                                bundle.putInt("roleId",role);
                                bundle.putString("ticket_id",ticketId);

                                intent.putExtra("bundle",bundle);
                                startActivityForResult(intent, 4034);
                            } else {
                                CommonUtils.showToast(Constants.getErrorMsg(context),context);
                                Log.d(TAG, "onClick: title is null value");
                            }
                        } else {
                            Log.d(TAG, "onClick: " + title + " is Disabled");
                            CommonUtils.showToast(title+" is Disbled",context);
                        }

                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: RcaActivity , resultCode : " + resultCode + " ,requestCode :" + requestCode);
        // A 497 result from either child activity is passed up and ends this activity. A 5001
        // result reruns fetchThemeDetails, which with cached theme details goes straight to
        // featchRcaList when the feature is enabled.
        if (resultCode == 497) {
            context.setResult(497);
            context.finish();
        }else if(resultCode==5001){
            Log.i(TAG, "onActivityResult: action refresh needed rca activity..");

            fetchThemeDetails();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter is null until the first non-empty load; rebinding also collapses every
        // expanded row.
        if(rcaAdapter!=null) {
            rcaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the toolbar title and uses a tinted close icon as the navigation button, which finishes
     * the activity. Each theme load calls this again and sets the same values.
     */
    public void setToolBar(){
        final Toolbar toolbar=(Toolbar)findViewById(R.id.rca_toolbar);
        toolbar.setTitle(title);

        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_close);
        // SRC_IN paints the icon's shape in the toolbar icon colour, keeping only its alpha.
        upArrow.setColorFilter(ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(upArrow);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
