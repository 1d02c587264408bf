/*
 * Shows one ticket's suggested knowledge-base articles and its tags in two tabs, lets the user add
 * and remove tags, and opens a chosen article in KbArticleContentActivity. onCreate lays out the
 * screen and calls initialiseViews, which wires views, both adapters and the result launcher, then
 * reads the ticket id from the intent. With a valid id, fetchFeaturesDetails uses cached or
 * fetched feature flags to decide which tabs appear and which list loads first. The shared
 * isTagsListRequest field records which request is current, so retry repeats it and late tag
 * results are dropped. Error code 497 from any request, the article screen or the dialog is passed
 * back as this activity's result and closes it.
 */
package com.beldabex.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.TicketArticleDetails;
import com.beldabex.android.core.model.TicketTagsDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.CustomOnActivityListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.dialogviews.AddTicketTagsDialogView;

import java.util.ArrayList;
import java.util.List;

public class TicketTagsListActivity extends AppCompatActivity implements CustomOnActivityListener, SelectedItemsListener {
    private static final String TAG = "TicketTagsListActivity";
    /**
     * Holds the activity as a Context for the anonymous callbacks and lambdas below, where a plain
     * this would refer to the callback object instead.
     */
    private TicketTagsListActivity activity=this;
    private Toolbar toolbar;
    private View retryView;
    private TextView emptyTxtView;
    private ProgressBar progressBar;
    private RecyclerView articlesRecyclrView;
    private RecyclerView tagsRecyclrView;
    private Button addTagsButton;
    /**
     * Has three states: true while the tags list is the current request, false for the articles
     * list, and null after the feature-flag request fails, which makes retry fetch the flags
     * again.
     */
    private Boolean isTagsListRequest = false;
    /**
     * Stays null until isBundleValueNull reads it from the intent; it is then passed unchanged to
     * every ticket-service call.
     */
    private Integer ticketId=null;
    private TicketTagsAdapter ticketTagsAdapter;
    private TicketArticlesAdapter ticketArticlesAdapter;
    private TextView articleTabTxtView;
    private View articlesTabView;
    private TextView tagsTabTxtView;
    private View tagsTabView;
    private LinearLayout articleTagsLayout;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    // *********************************** onClick Methods ***************************************************************//
    private void onNavigationClick(View view){finish();}
    /**
     * Passes this activity for both dialog arguments, so a chosen tag comes back through
     * setSelectedItemsValue and error codes through OnActivityListener.
     */
    private void onAddTagsClick(View view){new AddTicketTagsDialogView(activity,activity).show(getSupportFragmentManager(), TAG);}
    /**
     * Styles the articles tab as selected and the tags tab as not, then reloads the articles list
     * on every tap, even if the tab is already selected.
     */
    private void showArticlesTab(View view){
        isTagsListRequest = false;
        articleTabTxtView.setTextColor(ContextCompat.getColor(activity, R.color.beldabex_colorPrimary));
        articlesTabView.setBackgroundColor(ContextCompat.getColor(activity, R.color.beldabex_colorPrimary));
        articleTabTxtView.setTypeface(null, Typeface.BOLD);
        tagsTabTxtView.setTextColor(ContextCompat.getColor(activity, R.color.grey_darker));
        tagsTabView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        tagsTabTxtView.setTypeface(null, Typeface.NORMAL);
        fetchKBArticlesList();
    }
    /**
     * Mirror of showArticlesTab: highlights the tags tab and reloads the tags list.
     */
    private void showTagsTab(View view){
        isTagsListRequest = true;
        articleTabTxtView.setTextColor(ContextCompat.getColor(activity, R.color.grey_darker));
        articlesTabView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        articleTabTxtView.setTypeface(null, Typeface.NORMAL);
        tagsTabTxtView.setTextColor(ContextCompat.getColor(activity, R.color.beldabex_colorPrimary));
        tagsTabView.setBackgroundColor(ContextCompat.getColor(activity, R.color.beldabex_colorPrimary));
        tagsTabTxtView.setTypeface(null, Typeface.BOLD);
        fetchTicketTagsList();
    }
    /**
     * Repeats whichever request last set isTagsListRequest; the null check must come first,
     * because unboxing a null Boolean in the next test would throw.
     */
    private void onRetryClick(View view){Log.i(TAG, "initialiseViews: isTagsList Request >> "+isTagsListRequest);if (isTagsListRequest==null){fetchFeaturesDetails();}else if (isTagsListRequest){fetchTicketTagsList();}else {fetchKBArticlesList();}}
    //**************************************** Beldabex Core Methods *************************************************************//
    private void fetchFeaturesDetails(){
        // Flags cached by an earlier call are reused, so the network is only used the first time
        // in the process.
        if (BeldabexCore.isFeatureDetailsNull()){
            Log.i(TAG, "fetchFeaturesDetails: beldabex core feature details is null");
            emptyTxtView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, activity, new Callback<FeaturesDetails>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    progressBar.setVisibility(View.GONE);
                    // Code 497 is returned to the caller as this activity's result and the screen
                    // closes; any other code shows the retry view and sets the null state so retry
                    // repeats this request.
                    if (exception.getErrorCode()==497){setResult(exception.getErrorCode());finish();}
                    else {Log.e(TAG, "onFailed: fetch tickets tags features details failed : msg >> "+exception.getMessage()+" , code >> "+exception.getErrorCode());
                        retryView.setVisibility(View.VISIBLE);
                        isTagsListRequest=null;}
                }
                @Override
                public void onSuccess(Result<FeaturesDetails> result) {
                    progressBar.setVisibility(View.GONE);
                    // A null result or null data is handled like a failure, with the retry view
                    // shown.
                    if (result==null || result.data==null){Log.w(TAG, "onSuccess: fetch tickets tags features details failed , connection timeout..");retryView.setVisibility(View.VISIBLE);isTagsListRequest=null;}
                    else {Log.i(TAG, "onSuccess: fetch tickets tags features details not null..");
                        // Cached in BeldabexCore so later openings take the else branch below
                        // without a network call.
                        BeldabexCore.setFeaturesDetails(result.data);
                        // Decision table: both features on shows the tabs and falls through to
                        // load articles; articles only hides the tabs and also loads articles;
                        // tags only hides the tabs and loads tags; neither returns with no list
                        // loaded.
                        if (result.data.getArticleRelatedSearch()!=null && result.data.getArticleRelatedSearch().isEnabled()
                                && result.data.getTicketTagsFeature()!=null && result.data.getTicketTagsFeature().isEnabled()) {Log.i(TAG, "onSuccess: ticket tags and search article features enabled..");
                            articleTagsLayout.setVisibility(View.VISIBLE);
                        }else if (result.data.getArticleRelatedSearch()!=null && result.data.getArticleRelatedSearch().isEnabled()) {Log.i(TAG, "onSuccess: search article features enabled..");
                            articleTagsLayout.setVisibility(View.GONE);
                        }else if (result.data.getTicketTagsFeature()!=null && result.data.getTicketTagsFeature().isEnabled()) {Log.i(TAG, "onSuccess: ticket tags features enabled..");
                            articleTagsLayout.setVisibility(View.GONE);
                            isTagsListRequest = true;
                            fetchTicketTagsList();
                            // Returns so the article load after the if chain is skipped.
                            return;
                        }else {Log.i(TAG, "onSuccess: ticket tags and search articles feature is not enabled or null..");return;}
                        isTagsListRequest = false;
                        fetchKBArticlesList();
                    }
                }
            });
        } else {Log.i(TAG, "fetchFeaturesDetails: beldabex core feature details is not null..");
            // Same decision table as in the network callback above, applied to the cached flags
            // without showing the progress bar.
            FeaturesDetails featuresDetails=BeldabexCore.getFeaturesDetails();
            if (featuresDetails.getArticleRelatedSearch()!=null && featuresDetails.getArticleRelatedSearch().isEnabled()
                    && featuresDetails.getTicketTagsFeature()!=null && featuresDetails.getTicketTagsFeature().isEnabled()) {Log.i(TAG, "onSuccess: ticket tags and search article features enabled..");
                articleTagsLayout.setVisibility(View.VISIBLE);
            }else if (featuresDetails.getArticleRelatedSearch()!=null && featuresDetails.getArticleRelatedSearch().isEnabled()) {Log.i(TAG, "onSuccess: search article features enabled..");
                articleTagsLayout.setVisibility(View.GONE);
            }else if (featuresDetails.getTicketTagsFeature()!=null && featuresDetails.getTicketTagsFeature().isEnabled()) {Log.i(TAG, "onSuccess: ticket tags features enabled..");
                articleTagsLayout.setVisibility(View.GONE);
                isTagsListRequest = true;
                fetchTicketTagsList();
                return;
            }else {Log.i(TAG, "onSuccess: ticket tags and search articles feature is not enabled or null..");return;}
            isTagsListRequest = false;
            fetchKBArticlesList();
        }
    }
    /**
     * Hides every content view and the messages so only the progress bar shows while articles
     * load; the callback then shows the list, the empty message or the retry view.
     */
    private void fetchKBArticlesList(){
        articlesRecyclrView.setVisibility(View.GONE);
        tagsRecyclrView.setVisibility(View.GONE);
        addTagsButton.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Setting false here makes any tags response still in flight be ignored by the guards in
        // fetchTicketTagsList.
        isTagsListRequest = false;
        BeldabexCore.getInstance().getTicketService().fetchTicketArticlesList(activity, ticketId, new Callback<List<TicketArticleDetails>>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                if (exception.getErrorCode()==497){setResult(exception.getErrorCode());finish();}
                else {Log.e(TAG, "onFailed: fetch tickets articles details failed : msg >> "+exception.getMessage()+" , code >> "+exception.getErrorCode());
                    retryView.setVisibility(View.VISIBLE);}
            }
            @Override
            public void onSuccess(Result<List<TicketArticleDetails>> result) {
                progressBar.setVisibility(View.GONE);
                // A null result, null data or an empty list all show the same empty-articles
                // message.
                if (result==null || result.data==null || result.data.size()<=0){Log.w(TAG, "onSuccess: ticket articles list is null , something went wrong..");emptyTxtView.setVisibility(View.VISIBLE);emptyTxtView.setText("No Suggested KB Articles");}
                else {Log.i(TAG, "onSuccess: ticket articles list is not null : size >> "+result.data.size());
                    articlesRecyclrView.setVisibility(View.VISIBLE);
                    // The adapter keeps the returned list itself and redraws all rows.
                    ticketArticlesAdapter.setArticleDetailsList(result.data);
                }
            }
        });
    }
    /**
     * Loads the tags for ticketId and marks tags as the current request so retry and the guards
     * below refer to it.
     */
    private void fetchTicketTagsList(){
        progressBar.setVisibility(View.VISIBLE);
        tagsRecyclrView.setVisibility(View.GONE);
        articlesRecyclrView.setVisibility(View.GONE);
        addTagsButton.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        this.isTagsListRequest = true;
        BeldabexCore.getInstance().getTicketService().fetchTicketTagsList(activity, ticketId, new Callback<List<TicketTagsDetails>>() {
            @Override
            public void onFailed(BeldabexException exception) {
                // If the user switched to articles while this request ran, a failure is dropped,
                // except code 497, which still closes the screen.
                if (!Boolean.TRUE.equals(isTagsListRequest) && exception.getErrorCode()!=497){return;}
                progressBar.setVisibility(View.GONE);
                if (exception.getErrorCode()==497){setResult(exception.getErrorCode());finish();}
                else {Log.e(TAG, "onFailed: fetch tickets tags details failed : msg >> "+exception.getMessage()+" , code >> "+exception.getErrorCode());
                    retryView.setVisibility(View.VISIBLE);}
            }
            @Override
            public void onSuccess(Result<List<TicketTagsDetails>> result) {
                // Drops the result if articles became the current request, so a late tags reply
                // cannot cover the articles list.
                if (!Boolean.TRUE.equals(isTagsListRequest)){return;}
                progressBar.setVisibility(View.GONE);
                // The add button is shown even when the list is empty, so a ticket with no tags
                // can still get one.
                addTagsButton.setVisibility(View.VISIBLE);
                // Null data or zero tags show the empty-tags message instead of the list.
                if (result==null || result.data==null || result.data.size()<=0){Log.w(TAG, "onSuccess: ticket tags list is null , connection timeout..");emptyTxtView.setVisibility(View.VISIBLE);emptyTxtView.setText("No Tags available..");}
                else {Log.i(TAG, "onSuccess: ticket tags list is not null : size >> "+result.data.size());
                    tagsRecyclrView.setVisibility(View.VISIBLE);
                    ticketTagsAdapter.setTicketTagsDetailsList(result.data);
                }
            }
        });
    }
    /**
     * Must run after setContentView, because every findViewById lookup below needs the inflated
     * layout; it ends by starting the first data load.
     */
    private void initialiseViews(){
        Log.i(TAG, "initialiseViews: method called..");
        toolbar=(Toolbar)findViewById(R.id.ticket_tags_list_activity_toolbar);
        retryView=findViewById(R.id.ticket_tags_list_activity_retry_view);
        emptyTxtView=(TextView)findViewById(R.id.ticket_tags_list_activity_empty_txt_view);
        progressBar=(ProgressBar)findViewById(R.id.ticket_tags_list_activity_progress_bar);
        articlesRecyclrView=(RecyclerView)findViewById(R.id.ticket_tags_list_activity_article_recycler_view);
        articleTabTxtView=(TextView)findViewById(R.id.ticket_tags_list_activity_article_tab_txt_view);
        articlesTabView=findViewById(R.id.ticket_tags_list_activity_article_tab_view);
        tagsRecyclrView=(RecyclerView)findViewById(R.id.ticket_tags_list_activity_tags_recycler_view);
        tagsTabTxtView=(TextView)findViewById(R.id.ticket_tags_list_activity_tags_tab_txt_view);
        tagsTabView=findViewById(R.id.ticket_tags_list_activity_tags_tab_view);
        articleTagsLayout=(LinearLayout)findViewById(R.id.ticket_tags_list_activity_tabs_layout);
        addTagsButton=(Button)findViewById(R.id.ticket_tags_list_activity_add_tags_button);
        // The back icon is tinted with the primary color; tapping it just finishes the activity.
        toolbar.setNavigationIcon(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_back_grey, R.color.beldabex_colorPrimary));
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        addTagsButton.setOnClickListener(view -> onAddTagsClick(view));
        // ********************************** Ticket Articles Recycler View *********************************************************//
        ticketArticlesAdapter = new TicketArticlesAdapter();
        // Each list gets its own layout manager, because a layout manager can be attached to only
        // one RecyclerView.
        RecyclerView.LayoutManager articlesLayoutManager = new LinearLayoutManager(activity);
        articlesRecyclrView.setLayoutManager(articlesLayoutManager);
        articlesRecyclrView.setItemAnimator(new DefaultItemAnimator());
        articlesRecyclrView.setAdapter(ticketArticlesAdapter);
        // ********************************** Ticket Tags Recycler View *********************************************************//
        RecyclerView.LayoutManager tagsLayoutManager = new LinearLayoutManager(activity);
        ticketTagsAdapter = new TicketTagsAdapter();
        tagsRecyclrView.setLayoutManager(tagsLayoutManager);
        tagsRecyclrView.setItemAnimator(new DefaultItemAnimator());
        tagsRecyclrView.setAdapter(ticketTagsAdapter);
        articleTabTxtView.setOnClickListener(view -> showArticlesTab(view));
        tagsTabTxtView.setOnClickListener(view -> showTagsTab(view));
        // The reload button lives inside the retry view, so it is looked up through that view.
        retryView.findViewById(R.id.reload_button).setOnClickListener(view -> onRetryClick(view));
        // Registered during onCreate, which the Activity Result API requires before the activity
        // is started; results from the article screen arrive here.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Log.i(TAG, "onActivityResult: ticket tags list activity : resultCode >> "+result.getResultCode());
                // Code 497 from the article screen is passed back up and this screen closes too;
                // other codes are only logged.
                if (result.getResultCode()==497){setResult(result.getResultCode());finish();}
            }
        });
        // Without a usable ticket id no request is made and only the generic error text shows.
        if (isBundleValueNull()){emptyTxtView.setVisibility(View.VISIBLE);emptyTxtView.setText(getString(R.string.error_msg));}
        else {fetchFeaturesDetails();}
    }
    /**
     * Reads ticket_id from the nested bundle extra named bundle, defaulting to -1. A missing
     * bundle, or a missing key giving -1, returns true; an id of 0 or more is stored in ticketId
     * and returns false, so 0 counts as valid.
     */
    private boolean isBundleValueNull(){boolean defaultValue=true;Bundle getBundleValue=getIntent().getBundleExtra("bundle");if (getBundleValue==null){Log.e(TAG, "isBundleValueNull: ticket tags activity bundle value is null..");defaultValue=true;}else {ticketId=getBundleValue.getInt("ticket_id",-1);defaultValue=ticketId < 0;}Log.i(TAG, "isBundleValueNull: ticket tags activity bundle value is null ? >> "+defaultValue);return defaultValue;}
    @Override
    public void OnActivityListener(Integer resultCode, Bundle bundle) {
        Log.i(TAG, "OnActivityListener: ticket tags list activity : resultCode >> "+resultCode);
        if (resultCode==497){setResult(resultCode);finish();}
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initialiseViews so its view lookups succeed.
        setContentView(R.layout.activity_ticket_tags_list);Log.i(TAG, "onCreate: ticket tags list activity called..");
        initialiseViews();
    }
    @Override
    public void setSelectedItemsValue(String selectedItemValue, Integer selectedItemId) {
        Log.i(TAG, "setSelectedItemsValue: ticket tags list activity : selectedItemValue >> "+selectedItemValue+" , selectedItemId >> "+selectedItemId);
        progressBar.setVisibility(View.VISIBLE);
        // The service takes a list of tag strings, so the single chosen tag is wrapped in a
        // one-element list.
        List<String> list=new ArrayList<>();
        list.add(selectedItemValue);
        // Touch stays disabled until one of the two callbacks re-enables it, blocking other taps
        // while the tag is added.
        CommonUtils.disableTouch(activity);
        BeldabexCore.getInstance().getTicketService().addTicketTags(activity, ticketId, list, new Callback<ResponseMessage>() {
            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                if (exception.getErrorCode()==497){setResult(exception.getErrorCode());finish();}
                else {Log.e(TAG, "onFailed: fetch tickets tags details failed : msg >> "+exception.getMessage()+" , code >> "+exception.getErrorCode());
                    CommonUtils.displayDialog("Add Tags Failed "+exception.getMessage(),activity);}
            }
            @Override
            public void onSuccess(Result<ResponseMessage> result) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(activity);
                CommonUtils.displayDialog("Tags Added Successfully",activity);
                // Reloads the tags so the new tag appears; this also makes tags the current
                // request again.
                fetchTicketTagsList();
            }
        });
    }

    // ********************************** Ticket Articles Recycler View Class *********************************************************//
    private class TicketArticlesAdapter extends  RecyclerView.Adapter
    {
        /**
         * Starts as an empty list so the adapter can be attached before any data arrives.
         */
        private List<TicketArticleDetails> articleDetailsList = new ArrayList<>();
        @Override
        public int getItemCount() {if (articleDetailsList!=null && articleDetailsList.size()>0){return articleDetailsList.size();}else {return 0;}}
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast always succeeds because onCreateViewHolder only creates
            // TicketArticlesViewHolder.
            TicketArticlesViewHolder mHolder=(TicketArticlesViewHolder) holder;
            final TicketArticleDetails articleDetails = articleDetailsList.get(position);
            mHolder.nameTxtView.setText(articleDetails.getSubject());
            // Listeners are set on every bind because recycled holders show different articles
            // over time.
            mHolder.nameTxtView.setOnClickListener(view -> openArticle(articleDetails, view));
            mHolder.iconImgView.setOnClickListener(view -> openArticleFromIcon(articleDetails, view));
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TicketArticlesViewHolder(parent);
        }
        @SuppressLint("NotifyDataSetChanged")
        public void setArticleDetailsList(List<TicketArticleDetails> articleDetailsList){this.articleDetailsList =articleDetailsList;notifyDataSetChanged();}
        /**
         * Tapping the title or the icon does the same thing: both open the article by id.
         */
        private void openArticle(TicketArticleDetails articleDetails, View view){launchActivity(articleDetails.getArticleId());}
        private void openArticleFromIcon(TicketArticleDetails articleDetails, View view){launchActivity(articleDetails.getArticleId());}
        /**
         * Sends the id in a nested bundle named bundle under article_id; putInt unboxes the
         * Integer, so articleId must not be null here.
         */
        private void launchActivity(Integer articleId){
            Log.i(TAG, "launchActivity: articleId >> "+articleId);
            Intent intent=new Intent(activity, KbArticleContentActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("article_id",articleId);
            intent.putExtra("bundle",bundle);
            // Launched through the registered launcher so the result reaches the callback set up
            // in initialiseViews.
            activityResultLauncher.launch(intent);
        }
        private class TicketArticlesViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * These field initializers run after the super constructor, so itemView is already the
             * inflated row when they look up its children.
             */
            private TextView nameTxtView = (TextView) itemView.findViewById(R.id.ticket_article_list_item_name_txt_view);
            private ImageView iconImgView=(ImageView) itemView.findViewById(R.id.ticket_article_list_item_icon_img_view);

            /**
             * Inflates the row with attachToRoot false, since the RecyclerView attaches rows
             * itself.
             */
            public TicketArticlesViewHolder(ViewGroup parent) {super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_article_list_items_layout, parent, false));}
        }
    }
    // ********************************** Ticket Tags Recycler View Class *********************************************************//
    private class TicketTagsAdapter extends RecyclerView.Adapter
    {
        /**
         * Empty at first, like the articles adapter, until fetchTicketTagsList supplies data.
         */
        private List<TicketTagsDetails> ticketTagsDetailsList = new ArrayList<>();
        @Override
        public int getItemCount() {if (ticketTagsDetailsList!=null && ticketTagsDetailsList.size()>0){return ticketTagsDetailsList.size();}else {return 0;}}
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Safe cast, since onCreateViewHolder below only builds TicketTagsViewHolder.
            TicketTagsViewHolder mHolder=(TicketTagsViewHolder) holder;
            final TicketTagsDetails ticketTagsDetails = ticketTagsDetailsList.get(position);
            mHolder.nameTxtView.setText(ticketTagsDetails.getTag());
            // The remove listener is rebound per bind so a recycled row removes the tag it now
            // shows.
            mHolder.removeImgView.setOnClickListener(view -> removeTag(ticketTagsDetails, view));
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TicketTagsViewHolder(parent);
        }
        @SuppressLint("NotifyDataSetChanged")
        public void setTicketTagsDetailsList(List<TicketTagsDetails> ticketTagsDetailsList){this.ticketTagsDetailsList =ticketTagsDetailsList;notifyDataSetChanged();}
        /**
         * Removes a tag by its text, not by an id: the tag string is wrapped in a one-element list
         * for the service. Touch is disabled until the reply arrives, and on success the tags list
         * reloads.
         */
        private void removeTag(TicketTagsDetails ticketTagsDetails, View view){
            CommonUtils.disableTouch(activity);
            Log.i(TAG, "onBindViewHolder: remove ticket tags : ticketId >> "+ticketId+" , tagId >> "+ticketTagsDetails.getTag()+" , tagName >> "+ticketTagsDetails.getTag());
            progressBar.setVisibility(View.VISIBLE);
            List<String> list=new ArrayList<>();
            list.add(ticketTagsDetails.getTag());
            BeldabexCore.getInstance().getTicketService().removeTicketTags(activity, ticketId, list, new Callback<ResponseMessage>() {
                @Override
                public void onFailed(BeldabexException exception) {
                    CommonUtils.enableTouch(activity);
                    progressBar.setVisibility(View.GONE);
                    // As elsewhere, code 497 ends the activity with that code; other failures show
                    // the error in a dialog.
                    if (exception.getErrorCode()==497){setResult(exception.getErrorCode());finish();}
                    else {Log.e(TAG, "onFailed: remove tickets tags failed : msg >> "+exception.getMessage()+" , code >> "+exception.getErrorCode());
                        CommonUtils.displayDialog("Delete Fags Failed "+exception.getMessage(),activity);}
                }
                @Override
                public void onSuccess(Result<ResponseMessage> result) {
                    CommonUtils.enableTouch(activity);
                    progressBar.setVisibility(View.GONE);
                    // Success shows a toast here, while adding a tag uses a dialog; the list then
                    // reloads.
                    CommonUtils.showToast("Tags Deleted Successfully",activity);
                    fetchTicketTagsList();
                }
            });
        }
        private class TicketTagsViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * Resolved once per holder when it is created, not on each bind.
             */
            private TextView nameTxtView = (TextView) itemView.findViewById(R.id.ticket_tags_list_items_name_txt_view);
            private ImageView removeImgView=(ImageView) itemView.findViewById(R.id.ticket_tags_list_items_remove_img_view);

            /**
             * Inflates the tag row layout without attaching it, leaving that to the RecyclerView.
             */
            public TicketTagsViewHolder(ViewGroup parent) {super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_tags_list_items_layout, parent, false));}
        }
    }
}
