/*
 * Shows the CC and follower lists of one ticket and lets the user add or remove entries. The
 * intent bundle supplies the ticket id, role and two flags, and the role and flags decide which
 * tabs appear and which collaboration type ("ccs" or "followers") is loaded. Every load goes
 * through fetchCcFollowersList, which asks the core collaboration service for the list and fills
 * one shared list that the inner adapter renders. Removing a row calls the same service with a
 * "REMOVE" action and then reloads. The add fragments, an activity result or the
 * CcFollowersListener callback trigger a reload on code 3309, and code 497 from any source ends
 * the activity with result 497.
 */
package com.beldabex.android.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.model.CollabrationActionDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.TicketsCcFollowersDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.AddCCUserFragment;
import com.beldabex.android.ui.fragment.AddCcFollowersFragment;
import com.beldabex.android.ui.interfaces.CcFollowersListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements CcFollowersListener so an add fragment that holds this activity can report back
 * through onUpdateStatusCode; all other state lives in the fields below and is read by the
 * anonymous listeners and the inner adapter.
 */
public class CcFollowersListActivity extends AppCompatActivity implements CcFollowersListener {

    private String TAG = CcFollowersListActivity.class.getSimpleName() ;
    /**
     * Alias for this activity, used inside anonymous classes where a bare this would refer to the
     * listener object instead.
     */
    private CcFollowersListActivity context = this ;
    /**
     * Replaced in inflateViews by the intent's "bundle" extra, so the empty Bundle created here is
     * never read.
     */
    private Bundle bundle = new Bundle() ;
    private String requestId ;
    private CollabrationAdapter collabrationAdapter ;
    /**
     * The adapter and AddCCUserFragment receive this same list instance, so it is only changed in
     * place with clear and addAll; assigning a new list here would leave the adapter drawing the
     * old one.
     */
    private List<TicketsCcFollowersDetails> ticketsCcFollowersDetails = new ArrayList<>() ;
    /**
     * Compared with Constants.ROLE_USER and Constants.ROLE_MANAGER; those two roles get a CC-only
     * screen and the AddCCUserFragment, and every other authorised role gets the CC/followers
     * tabs.
     */
    private int roleId ;
    private RecyclerView recyclerView ;
    private RelativeLayout ccLayout , followersLayout , rycylrRltivLayout ;
    private TextView ccTextView , folwerTextView , emptyView ;
    private View ccBarView , followersBarView ;
    private ProgressBar progressBar ;
    private Toolbar toolbar ;
    private View reloadView ;
    /**
     * Collaboration type sent to the service on fetch and remove, and used to pick the empty-list
     * and toast texts; it stays null when neither tab is enabled, and no fetch is started from
     * initViews in that case.
     */
    private String type ;
    private boolean isCc = false ;
    private boolean isFollowers = false ;
    /**
     * Only read by the log line in onBackPressed.
     */
    private boolean isCCShown = false ;
    private ImageView addView ;
    private LinearLayout overAllLayout ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_followers_list);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // All setup, checks included, runs from here, so any exception thrown in inflateViews
        // propagates out of onCreate.
        inflateViews();


    }

    /**
     * Checks the extras in a fixed order (bundle present, ticket id non-empty, role authorised)
     * and only then builds the views; each failed check calls finish and then throws, so initViews
     * never runs with missing data.
     */
    private void inflateViews() {

        bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            throw new NullDataFoundException("passed bundle value is null/empty");
        }
            // Missing keys fall back to Bundle defaults: roleId becomes 0 and both flags become
            // false, which leads to a "not enabled" message rather than a fetch.
            requestId = bundle.getString("ticket_id");
            roleId = bundle.getInt("roleId");
            isCc = bundle.getBoolean("isCc") ;
            isFollowers = bundle.getBoolean("isFollowers") ;

            if (CommonUtils.checkIsEmpty(requestId)) {
                finish();
                throw new NullDataFoundException("value 'ticket_Id' is null in this passed bundle ");
            }

            Log.i(TAG, "inflaViews: requestId is not null");
            // The role test is delegated to CommonUtils.isAuthorisedRoleId and produces
            // UnauthorisedException instead of NullDataFoundException.
            if (!CommonUtils.isAuthorisedRoleId(roleId)){
                finish();
                throw new UnauthorisedException("Unauthorised role in this operation");
            }

            Log.i(TAG, "inflaViews: roleId is valid : roleId >> " + roleId);
            initViews();

    }

    /**
     * Binds views, connects the adapter to the shared list and sets the close icon. It then picks
     * the tab layout and the initial type from the role and the two flags, starts the first fetch
     * when a tab is shown, and last installs the tab and add click listeners.
     */
    private void initViews() {

        Log.i(TAG, "initViews: method called..") ;
        recyclerView = findViewById(R.id.recycler_view) ;
        overAllLayout = findViewById(R.id.collabration_divider_layout) ;
        ccLayout = findViewById(R.id.cc_layout) ;
        followersLayout = findViewById(R.id.followers_layout) ;
        ccBarView = findViewById(R.id.cc_bar_view) ;
        followersBarView = findViewById(R.id.followers_bar_view) ;
        progressBar = findViewById(R.id.cc_progressbar) ;
        ccTextView = findViewById(R.id.cc_info_tab) ;
        folwerTextView = findViewById(R.id.followers_info_tab) ;
        toolbar = findViewById(R.id.collabration_toolbar) ;
        emptyView = findViewById(R.id.collabration_emptyv) ;
        addView = findViewById(R.id.add_cc_followers_view) ;
        reloadView = findViewById(R.id.cc_reload_view) ;
        rycylrRltivLayout = findViewById(R.id.collobration_recylr_layout) ;

        // Vertical list with default add/remove animations; the adapter is given the shared list
        // so later clear, addAll and notify calls show up here.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) ;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        collabrationAdapter = new CollabrationAdapter(ticketsCcFollowersDetails) ;
        recyclerView.setAdapter(collabrationAdapter);

        // The close icon is tinted with SRC_IN so its shape keeps its form but takes the toolbar
        // icon colour; the navigation click only finishes the activity.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_close);
        drawable.setColorFilter(ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(this::onCloseClicked);

        // User and manager roles see at most the CC tab, and isFollowers is ignored for them: for
        // example roleId USER with isCc true and isFollowers true shows only CC, with type "ccs".
        if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER){

            if (isCc){

                Log.i(TAG, "initViews: Cc is enabled and its user or manager request");
                type = "ccs" ;
                overAllLayout.setVisibility(View.VISIBLE);
                ccLayout.setVisibility(View.VISIBLE);
                ccTextView.setTextColor(ContextCompat.getColor(context, R.color.beldabex_colorPrimary));
                ccBarView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                followersLayout.setVisibility(View.GONE);
                fetchCcFollowersList(); // fetch cc and followers lists
            }else {

                overAllLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

                if (roleId == Constants.ROLE_USER || roleId ==Constants.ROLE_MANAGER ){
                    emptyView.setText("CC not Enabled ");
                }else {
                    emptyView.setText("CC and Followers not Enabled ");
                }
            }

        }else {

            // Other roles have four layouts: both flags true shows both tabs with CC selected;
            // isCc only shows the CC tab alone; isFollowers only shows the followers tab with type
            // "followers"; neither shows the empty message.
            if (isCc){

                Log.i(TAG, "initViews: if CC is enabled") ;
                type = "ccs" ;
                overAllLayout.setVisibility(View.VISIBLE);
                ccLayout.setVisibility(View.VISIBLE);

                if (!isFollowers){

                    ccTextView.setTextColor(ContextCompat.getColor(context, R.color.beldabex_colorPrimary)) ;
                    ccBarView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                    followersLayout.setVisibility(View.GONE) ;
                }else {

                    ccBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.beldabex_colorPrimary));
                    ccTextView.setTextColor(ContextCompat.getColor(context, R.color.beldabex_colorPrimary));
                    followersLayout.setVisibility(View.VISIBLE) ;
                    followersBarView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                }
                fetchCcFollowersList() ;
            }else {

                // Reached only when CC is off for a non-user, non-manager role, so followers is
                // the only possible tab here.
                if (isFollowers){

                    type = "followers" ;
                    Log.i(TAG, "initViews: if Followers is enabled") ;
                    overAllLayout.setVisibility(View.VISIBLE);
                    folwerTextView.setTextColor(ContextCompat.getColor(context, R.color.beldabex_colorPrimary));
                    followersBarView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                    followersLayout.setVisibility(View.VISIBLE) ;
                    ccLayout.setVisibility(View.GONE);
                    ccBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    fetchCcFollowersList() ;
                }else {

                    overAllLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("CC and Followers not Enabled ");
                }
            }
        }


        // CC tab click always resets type to "ccs" and reloads. In the two-tab case it also greys
        // the followers label and draws the CC bar in the primary colour, returning early so the
        // single-tab styling at the end does not overwrite that bar.
        ccTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                type = "ccs" ;
                if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER){
                    ccBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    ccTextView.setTextColor(ContextCompat.getColor(context, R.color.beldabex_colorPrimary));
                    fetchCcFollowersList();
                }else{

                    // Without followers the CC tab stands alone, so the followers layout is hidden
                    // and the CC bar is kept white.
                    if (!isFollowers){
                        followersLayout.setVisibility(View.GONE);
                    }else {

                        followersBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        folwerTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_dark));
                        ccBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.beldabex_colorPrimary));
                        ccTextView.setTextColor(ContextCompat.getColor(context, R.color.beldabex_colorPrimary));
                        fetchCcFollowersList();
                        return;
                    }

                    ccBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    ccTextView.setTextColor(ContextCompat.getColor(context, R.color.beldabex_colorPrimary));
                    fetchCcFollowersList();
                }
            }
        });

        // Followers tab click switches type to "followers" and always reloads; isCc tells whether
        // the CC tab is also on screen, which decides whether CC is greyed with a primary
        // followers bar or hidden with a white followers bar.
        folwerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                type = "followers" ;
               if (isCc){

                   ccTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_darker));
                   ccBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                   folwerTextView.setTextColor(ContextCompat.getColor(context, R.color.beldabex_colorPrimary));
                   followersBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.beldabex_colorPrimary));
               }else {

                   ccLayout.setVisibility(View.GONE);
                   folwerTextView.setTextColor(ContextCompat.getColor(context, R.color.beldabex_colorPrimary));
                   followersBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
               }
                fetchCcFollowersList();
            }
        });

        // User and manager roles get AddCCUserFragment with the live list; other roles get
        // AddCcFollowersFragment with a bundle and this activity as listener, so a 3309 status
        // from it reaches onUpdateStatusCode and reloads.
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER){

                    // this is user and manager request .. so need to show add user fragment
                    Log.i(TAG, "onClick: this is user or manager add cc request");
                    AddCCUserFragment addCcFragment = new AddCCUserFragment() ;
                    addCcFragment.setData(context, requestId, ticketsCcFollowersDetails);
                    addCcFragment.show(getSupportFragmentManager(), "add_cc_user_fragment");
                    return;
                }

                Log.i(TAG, "onClick: this is not user and manager add cc request");
                Bundle fragmentBundle = new Bundle() ;
                fragmentBundle.putString("ticket_id", requestId);
                fragmentBundle.putInt("roleId", roleId);
                // The type of the tab open at click time tells the fragment whether entries are
                // added as CCs or as followers.
                fragmentBundle.putString("collabration_type", type);
                AddCcFollowersFragment addCcFollowersFragment = new AddCcFollowersFragment() ;
                addCcFollowersFragment.setData(fragmentBundle, CcFollowersListActivity.this);
                addCcFollowersFragment.show(getSupportFragmentManager(), "add_cc_followers_fragment");

                Log.i(TAG, "onClick: add cc followers is clicked..");
            }
        });
    }

    /**
     * Shared load path for first display, tab switches, retries and post-add or post-remove
     * refresh. Touch is disabled and the list, empty and reload views are hidden until a callback
     * runs; both callbacks re-enable touch and hide the progress bar first.
     */
    private void fetchCcFollowersList() {

        CommonUtils.disableTouch(context);
        emptyView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE) ;
        // Clearing before the request makes a reload replace the rows instead of appending to
        // them; the recycler is hidden while the list is empty and the adapter has not yet been
        // told.
        if (ticketsCcFollowersDetails != null && ticketsCcFollowersDetails.size() > 0){
            ticketsCcFollowersDetails.clear() ;
        }

        Log.i(TAG, "fetchCcFollowersList: method called : requestId >> " + requestId + " , type >> " + type);
        progressBar.setVisibility(View.VISIBLE);
        // The request uses the current requestId and type, so the type must be set before this
        // call; each tab listener does that before calling here.
        BeldabexCore.getInstance().getCollabrationService().fetchTicketsCcFollowers(context, requestId, type, new com.beldabex.android.core.interfaces.Callback<List<TicketsCcFollowersDetails>>() {
            @Override
            public void onFailed(BeldabexException e) {
                CommonUtils.enableTouch(context);
                progressBar.setVisibility(View.GONE);
                // Error code 497 closes the screen and hands 497 back to the caller as the
                // activity result; any other error shows the reload panel.
                if (e.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                }else {
                    Log.i(TAG, "onFailed: fetch CcFollowers list failed : errorMsg >> " + e.getMessage() + " , errorCode >> " + e.getErrorCode());
                    reloadViews();
                }
            }

            @Override
            public void onSuccess(Result<List<TicketsCcFollowersDetails>> result) {
                CommonUtils.enableTouch(context);
                progressBar.setVisibility(View.GONE);
                // Rows appear only for a non-null result with at least one item; a null or empty
                // result shows a message chosen by type, and any type other than "ccs" or
                // "followers" falls through to "No Clients".
                if (result != null && result.data.size() > 0){
                    recyclerView.setVisibility(View.VISIBLE);
                    Log.i(TAG, "onSuccess: Cc followers list is not null : size >> " + result.data.size());
                    ticketsCcFollowersDetails.addAll(result.data);
                    // A full data-set notify is used because the list was cleared and refilled,
                    // not changed item by item.
                    collabrationAdapter.notifyDataSetChanged();
                    return;
                }

                Log.i(TAG, "onSuccess: cc followers list empty");
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                if (type.equals("ccs")){
                    emptyView.setText("No CCs");
                }else if (type.equals("followers")){
                    emptyView.setText("No Followers");
                }else {

                    emptyView.setText("No Clients");
                }

            }
        });

    }

    /**
     * Shows the retry panel in place of the list and empty text. The button listener is set again
     * on each failure, replacing the previous one, and a tap hides the panel and repeats the fetch
     * with the current type.
     */
    private void reloadViews() {

        Log.i(TAG, "reloadViews: method called..");
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);

        reloadView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reloadView.setVisibility(View.GONE);
                fetchCcFollowersList();
            }
        });
    }

    /**
     * Raw adapter with a single view type, so onBindViewHolder can cast every holder to
     * CollabrationViewHolder; it reads the list it was given at construction, which is the
     * activity's shared list.
     */
    private class CollabrationAdapter extends RecyclerView.Adapter{

        private List<TicketsCcFollowersDetails> ccFollowersDetailsList ;

        private CollabrationAdapter(List<TicketsCcFollowersDetails> ccFollowersDetailsList){
            this.ccFollowersDetailsList = ccFollowersDetailsList ;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CollabrationViewHolder(parent);
        }

        @Override
        public int getItemCount() {

            // Returns 0 when no list was given, so a null list gives an empty RecyclerView instead
            // of a crash.
            if (ccFollowersDetailsList != null){
                return ccFollowersDetailsList.size();
            }

            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            CollabrationViewHolder collabrationViewHolder = (CollabrationViewHolder)holder ;
            // This local hides the activity field with the same name, so within this method, and
            // in the remove listener below, it means the single row at this position.
            TicketsCcFollowersDetails ticketsCcFollowersDetails = ccFollowersDetailsList.get(position) ;

            // A new random colour on every bind means a row's badge colour changes whenever it is
            // rebound, for example after scrolling or a reload.
            Random rnd = new Random();
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(50);
            shape.setSize(30,30);
            // Alpha 99 of 255 makes the badge fill roughly 39% opaque over the random RGB colour.
            shape.setColor(androidx.core.graphics.ColorUtils.setAlphaComponent(color, 99));

            // A field is shown only if checkIsEmpty rejects it and it is not the literal text
            // "null". This outer branch covers rows with at least one of first name, last name or
            // email empty; the else branch at the end covers rows where all three are non-empty.
            if (CommonUtils.checkIsEmpty(ticketsCcFollowersDetails.getFirstName()) || CommonUtils.checkIsEmpty(ticketsCcFollowersDetails.getLastName()) || CommonUtils.checkIsEmpty(ticketsCcFollowersDetails.getEmail()) ){

                // Only the first name empty: the last name supplies both the display name and the
                // badge letter, with an email-only row when the last name is "null"; for example
                // last "Lee" and email "lee@x" gives badge "L" and name "Lee".
                if (CommonUtils.checkIsEmpty(ticketsCcFollowersDetails.getFirstName()) && !CommonUtils.checkIsEmpty(ticketsCcFollowersDetails.getLastName()) && !CommonUtils.checkIsEmpty(ticketsCcFollowersDetails.getEmail())){

                    Log.i(TAG, "onBindViewHolder: lastName and email not empty");
                    if (!ticketsCcFollowersDetails.getLastName().equals("null") && !ticketsCcFollowersDetails.getEmail().equals("null")){

                        Log.i(TAG, "onBindViewHolder: lastName and email not null") ;
                        collabrationViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                        collabrationViewHolder.removeView.setVisibility(View.VISIBLE);
                        collabrationViewHolder.userContent.setBackground(shape);
                        collabrationViewHolder.userContent.setText(String.valueOf(ticketsCcFollowersDetails.getLastName().trim().charAt(0)));
                        collabrationViewHolder.userEmail.setText(ticketsCcFollowersDetails.getEmail().trim());
                        collabrationViewHolder.userName.setText(ticketsCcFollowersDetails.getLastName().trim());
                    }else if (ticketsCcFollowersDetails.getLastName().equals("null") && !ticketsCcFollowersDetails.getEmail().equals("null")){
                        Log.i(TAG, "onBindViewHolder: lastName null , email not null");
                        collabrationViewHolder.removeView.setVisibility(View.VISIBLE);
                        collabrationViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                        collabrationViewHolder.userContent.setBackground(shape);
                        collabrationViewHolder.userContent.setText(String.valueOf(ticketsCcFollowersDetails.getEmail().trim().charAt(0)));
                        collabrationViewHolder.userEmail.setText(ticketsCcFollowersDetails.getEmail().trim());
                        collabrationViewHolder.userName.setText(" ");
                    }else {
                        collabrationViewHolder.removeView.setVisibility(View.GONE);
                        Log.i(TAG, "onBindViewHolder: lastName and email null");
                        // With no usable name or email, the row is hidden, including its remove
                        // button.
                        collabrationViewHolder.ccClientLayout.setVisibility(View.GONE);
                    }

                }else if (!CommonUtils.checkIsEmpty(ticketsCcFollowersDetails.getFirstName()) && CommonUtils.checkIsEmpty(ticketsCcFollowersDetails.getLastName()) && !CommonUtils.checkIsEmpty(ticketsCcFollowersDetails.getEmail())){

                    Log.i(TAG, "onBindViewHolder: firstName and email not empty");
                    if (!ticketsCcFollowersDetails.getFirstName().equals("null") && !ticketsCcFollowersDetails.getEmail().equals("null")){
                        Log.i(TAG, "onBindViewHolder: firstName and email not null") ;
                        collabrationViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                        collabrationViewHolder.removeView.setVisibility(View.VISIBLE);
                        collabrationViewHolder.userContent.setBackground(shape);
                        collabrationViewHolder.userContent.setText(String.valueOf(ticketsCcFollowersDetails.getFirstName().trim().charAt(0)));
                        collabrationViewHolder.userEmail.setText(ticketsCcFollowersDetails.getEmail().trim());
                        collabrationViewHolder.userName.setText(ticketsCcFollowersDetails.getFirstName().trim());
                    }else if (ticketsCcFollowersDetails.getFirstName().equals("null") && !ticketsCcFollowersDetails.getEmail().equals("null")){
                        Log.i(TAG, "onBindViewHolder: firstName null , email not null ");
                        collabrationViewHolder.removeView.setVisibility(View.VISIBLE);
                        collabrationViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                        collabrationViewHolder.userContent.setBackground(shape);
                        collabrationViewHolder.userContent.setText(String.valueOf(ticketsCcFollowersDetails.getEmail().trim().charAt(0)));
                        collabrationViewHolder.userEmail.setText(ticketsCcFollowersDetails.getEmail().trim());
                        collabrationViewHolder.userName.setText(" ");
                    }else {
                        collabrationViewHolder.removeView.setVisibility(View.GONE);
                        Log.i(TAG, "onBindViewHolder: firstName and email is null");
                        collabrationViewHolder.ccClientLayout.setVisibility(View.GONE);
                    }

                }else if (CommonUtils.checkIsEmpty(ticketsCcFollowersDetails.getFirstName()) && CommonUtils.checkIsEmpty(ticketsCcFollowersDetails.getLastName()) && CommonUtils.checkIsEmpty(ticketsCcFollowersDetails.getEmail())){
                    Log.i(TAG, "onBindViewHolder: firstName, lastName , email is null");
                    collabrationViewHolder.ccClientLayout.setVisibility(View.GONE);
                    collabrationViewHolder.removeView.setVisibility(View.GONE);
                }else if (!CommonUtils.checkIsEmpty(ticketsCcFollowersDetails.getEmail()) && !ticketsCcFollowersDetails.getEmail().equals("null")){
                    collabrationViewHolder.removeView.setVisibility(View.VISIBLE);
                    collabrationViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    collabrationViewHolder.userContent.setBackground(shape);
                    collabrationViewHolder.userContent.setText(String.valueOf(ticketsCcFollowersDetails.getEmail().trim().charAt(0)));
                    collabrationViewHolder.userEmail.setText(ticketsCcFollowersDetails.getEmail().trim());
                    collabrationViewHolder.userName.setText(" ");
                }else {
                    collabrationViewHolder.ccClientLayout.setVisibility(View.GONE);
                    collabrationViewHolder.removeView.setVisibility(View.GONE);
                }

            }else {

               // All three fields are non-empty here, so only the literal "null" decides what
               // shows: first "Ann", last "null" and email "ann@x" skips the full-name case and
               // lands on the first-name case with badge "A" and name "Ann".
               Log.i(TAG, "onBindViewHolder: firstName , lastName , email not empty");
               if (!ticketsCcFollowersDetails.getFirstName().equals("null") && !ticketsCcFollowersDetails.getLastName().equals("null") && !ticketsCcFollowersDetails.getEmail().equals("null")){

                    Log.i(TAG, "onBindViewHolder: firstName ,lastName , email not null") ;
                    collabrationViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    collabrationViewHolder.removeView.setVisibility(View.VISIBLE);
                    collabrationViewHolder.userContent.setBackground(shape);
                    collabrationViewHolder.userContent.setText(String.valueOf(ticketsCcFollowersDetails.getFirstName().trim().charAt(0)));
                    collabrationViewHolder.userName.setText(ticketsCcFollowersDetails.getFirstName().trim() + " " + ticketsCcFollowersDetails.getLastName().trim());
                    collabrationViewHolder.userEmail.setText(ticketsCcFollowersDetails.getEmail().trim());

                }else if (!ticketsCcFollowersDetails.getFirstName().equals("null") && !ticketsCcFollowersDetails.getEmail().equals("null")){
                    Log.i(TAG, "onBindViewHolder: firstName and email not null");
                    collabrationViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    collabrationViewHolder.removeView.setVisibility(View.VISIBLE);
                    collabrationViewHolder.userContent.setBackground(shape);
                    collabrationViewHolder.userContent.setText(String.valueOf(ticketsCcFollowersDetails.getFirstName().trim().charAt(0)));
                    collabrationViewHolder.userEmail.setText(ticketsCcFollowersDetails.getEmail().trim());
                    collabrationViewHolder.userName.setText(ticketsCcFollowersDetails.getFirstName().trim());
                }else if (!ticketsCcFollowersDetails.getLastName().equals("null") && !ticketsCcFollowersDetails.getEmail().equals("null")){
                    Log.i(TAG, "onBindViewHolder: lastName , email not null");
                    collabrationViewHolder.removeView.setVisibility(View.VISIBLE);
                    collabrationViewHolder.ccClientLayout.setVisibility(View.VISIBLE);
                    collabrationViewHolder.userContent.setBackground(shape);
                    collabrationViewHolder.userContent.setText(String.valueOf(ticketsCcFollowersDetails.getLastName().trim().charAt(0)));
                    collabrationViewHolder.userEmail.setText(ticketsCcFollowersDetails.getEmail().trim());
                    collabrationViewHolder.userName.setText(ticketsCcFollowersDetails.getLastName().trim());
                }else {
                    Log.i(TAG, "onBindViewHolder: firstName , lastName , email is null");
                    collabrationViewHolder.ccClientLayout.setVisibility(View.GONE);
                    collabrationViewHolder.removeView.setVisibility(View.GONE);
                }
            }

            // The listener is set on every bind, so a recycled holder always removes the item now
            // at its position and not an earlier one.
            collabrationViewHolder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i(TAG, "onClick: method called : remove this user >> clientId >> " + ticketsCcFollowersDetails.getClientId());
                    // The confirmation dialog is not closed by an outside touch; only "Yes" sends
                    // a request, and it sends just the clientId of this row.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Do you want to remove this user");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            CollabrationActionDetails collabrationActionDetails = new CollabrationActionDetails() ;
                            collabrationActionDetails.setClientId(ticketsCcFollowersDetails.getClientId());
                            removeCcFollowers(collabrationActionDetails);

                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    Dialog alertDialog = builder.create() ;
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            });

        }

        /**
         * Sends a "REMOVE" update for one client under the current requestId and type, blocking
         * touch while it runs. A success triggers a full reload from the server instead of
         * deleting the row locally; a failure other than 497 only shows a toast and leaves the
         * list as it was.
         */
        private void removeCcFollowers(CollabrationActionDetails collabrationActionDetails) {

            Log.i(TAG, "removeCcFollowers: collabration action details >> " + collabrationActionDetails.toString());
            progressBar.setVisibility(View.VISIBLE);
            CommonUtils.disableTouch(context);

            BeldabexCore.getInstance().getCollabrationService().updateCcFollowers(context, requestId, type, "REMOVE", collabrationActionDetails, new com.beldabex.android.core.interfaces.Callback<ResponseMessage>() {
                @Override
                public void onFailed(BeldabexException e) {
                    CommonUtils.enableTouch(context);
                    progressBar.setVisibility(View.GONE);
                    // Handles 497 the same way as the fetch path: the screen closes and returns
                    // 497 to its caller.
                    if (e.getErrorCode() == 497){
                        context.setResult(497);
                        context.finish();
                    }else {
                        Log.i(TAG, "onFailed: fetch CcFollowers list failed : errorMsg >> " + e.getMessage() + " , errorCode >> " + e.getErrorCode());
                        if (type.equals("ccs")) {
                            CommonUtils.showToast("Remove CC failed , " + e.getMessage() , context);
                        }else if (type.equals("followers")) {
                            CommonUtils.showToast("Remove Followers failed , " + e.getMessage() , context);
                        }else {
                            CommonUtils.showToast("Remove Clients failed , " + e.getMessage() , context);
                        }
                    }
                }

                @Override
                public void onSuccess(Result<ResponseMessage> result) {
                    CommonUtils.enableTouch(context);
                    progressBar.setVisibility(View.GONE);
                    String removeMsg ;
                    // A null result still counts as a success callback, so it reloads the list but
                    // shows a "server not response" toast; the toast text follows the current
                    // type, falling back to "Clients".
                    if (result != null){

                        Log.i(TAG, "onSuccess: remove " + type + " successfully");
                        if (type.equals("ccs")) {
                            removeMsg = "CC removed successfully";
                        }else if (type.equals("followers")) {
                            removeMsg = "Followers removed successfully";
                        }else {
                            removeMsg = "Clients removed successfully";
                        }
                    }else {
                        if (type.equals("ccs")) {
                            removeMsg = "CC remove failed , server not response";
                        }else if (type.equals("followers")) {
                            removeMsg = "Followers remove failed , server not response";
                        }else {
                            removeMsg = "Clients remove failed , server not response";
                        }
                    }

                    CommonUtils.showToast(removeMsg, context);
                    fetchCcFollowersList();
                }
            });

        }

        /**
         * Looks up each child view once when the holder is created, so binding only sets content
         * and visibility.
         */
        private class CollabrationViewHolder extends RecyclerView.ViewHolder{

            private TextView userEmail , userName , userContent ;
            private ImageView removeView ;
            private RelativeLayout ccClientLayout ;

            private CollabrationViewHolder(ViewGroup viewGroup){
                // Inflated with attachToRoot false because the RecyclerView attaches item views
                // itself.
                super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collabration_item_view , viewGroup , false));
                userEmail = itemView.findViewById(R.id.user_email) ;
                removeView = itemView.findViewById(R.id.user_remove_view) ;
                userName = itemView.findViewById(R.id.user_name) ;
                ccClientLayout = itemView.findViewById(R.id.cc_client_layout) ;
                userContent = itemView.findViewById(R.id.user_content) ;
            }
        }
    }


    /**
     * Only logs isCCShown; back navigation itself is left to the default handling.
     */
    @Override
    public void onBackPressed() {

        Log.i(TAG, "onBackPressed: isCCShown >> " + isCCShown);
        super.onBackPressed();
    }

    /**
     * Bound to the toolbar navigation icon; it finishes without setting a result, unlike the 497
     * paths.
     */
    private void onCloseClicked(View view) {

        finish() ;
    }

    /**
     * Result code 497 is passed on to this activity's own caller and closes the screen; 3309
     * reloads the list with the current type, and any other code is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult: CcFollowers list fragment resultCode >> " + resultCode + " , requesteCode >> " + requestCode);
        if (resultCode == 497){

            context.setResult(497);
            context.finish();
        }else if (resultCode == 3309){

            Log.i(TAG, "onActivityResult: add client successfully");
            fetchCcFollowersList() ;
        }
    }

    /**
     * Entry point for CcFollowersListener: an add fragment holding this activity reports a status
     * here, and only 3309 triggers a reload; other codes are only logged.
     */
    @Override
    public void onUpdateStatusCode(int status_code) {

        Log.i(TAG, "onUpdateStatusCode: status code >> " + status_code);
        if (status_code == 3309){

            fetchCcFollowersList() ;
        }
    }
}
