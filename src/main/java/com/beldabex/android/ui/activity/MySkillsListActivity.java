/*
 * Shows a paged, searchable list of a user's skills for the client and team passed in the
 * launching Intent, and lets each row delete its skill. initialiseViews checks the bundle, wires
 * the toolbar, search and add buttons, and starts the first fetch. A scroll listener then asks for
 * later pages while totalCount says more remain. fetchUserSkillsList is the single path to the
 * server: search submit, search close, retry, a skill added in CreateSkillActivity and a
 * successful delete all reset page, totalCount and the loading flags, clear the shared list and
 * call it again. An error code of 497 from either service call or from the child activity is
 * passed back as this screen's result and finishes it.
 */
package com.beldabex.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.beldabex.android.core.model.UserSkillsDetailsList;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class MySkillsListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener{

    private static final String TAG = "MySkillsListActivity";
    /**
     * Lets lambdas and anonymous callbacks pass this activity as a Context without writing
     * MySkillsListActivity.this.
     */
    private MySkillsListActivity activity = this;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private DeleteUserSkillsAdapter deleteUserSkillsAdapter;
    /**
     * Holds every page loaded so far, with no repeated ids; after the first non-empty page,
     * setAdapterData hands this same list object to the adapter, so changes here appear on the
     * next notify.
     */
    private List<UserSkillsDetailsList.UserSkillsDetails> userSkillsDetailsList = new ArrayList<>();
    private SearchView searchView;
    private ImageView searchImgView;
    /**
     * Search text sent with every fetch; it is reset to an empty string when search is opened or
     * closed.
     */
    private String query = "";
    private View retryView;
    private ProgressBar progressBar;
    /**
     * clientId and teamId start at 1 but are overwritten from the bundle by isIntentDataNull; if
     * the bundle is missing, nothing is fetched.
     */
    private int clientId = 1;
    private int teamId = 1;
    private TextView emptyTxtView;
    private ImageView createSkillsImgView;
    /**
     * One-based page counter; the fetch sends page - 1, so the first request asks the server for
     * page 0.
     */
    private int page = 1;
    /**
     * Total element count reported by the server; while it is 0 the scroll listener does not
     * request more pages.
     */
    private int totalCount = 0;
    private boolean isActionDone = false;
    private boolean isInitialLoad = true;
    /**
     * Starts true so that scroll events before the first response cannot start a second request;
     * only a non-empty successful fetch sets it back to false.
     */
    private boolean isLoadingData = true;
    /**
     * Incremented on each fetch and captured by its callbacks, so only the latest request updates
     * the screen; if a search is submitted while page 2 (id 2) is loading, the search becomes id 3
     * and the page 2 reply is ignored.
     */
    private int fetchRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.beldabex.android.ui.R.layout.activity_my_skills_list);

        Log.i(TAG, "onCreate: my skills list activity..");
        initialiseViews();
    }

    private void initialiseViews(){
        Log.i(TAG, "initialiseViews: method called..");
        recyclerView = findViewById(com.beldabex.android.ui.R.id.my_skills_list_activity_recycler_view);
        toolbar = findViewById(com.beldabex.android.ui.R.id.my_skills_list_activity_toolbar);
        searchImgView = findViewById(com.beldabex.android.ui.R.id.my_skills_list_activity_search_img_view);
        searchView = findViewById(com.beldabex.android.ui.R.id.my_skills_list_activity_searchView);
        retryView = findViewById(com.beldabex.android.ui.R.id.my_skills_list_activity_reload_views);
        progressBar = findViewById(com.beldabex.android.ui.R.id.my_skills_list_activity_progressbar);
        emptyTxtView = findViewById(com.beldabex.android.ui.R.id.my_skills_list_activity_empty_txt_view);
        createSkillsImgView = findViewById(com.beldabex.android.ui.R.id.my_skills_list_activity_add_skill_img_view);

        // Looks up the SearchView's own close button by its id and tints it gray.
        ImageView searchCloseIcon = searchView.findViewById(R.id.search_close_btn);
        searchCloseIcon.setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.SRC_ATOP);

        // The back arrow is tinted with the primary color before it becomes the toolbar navigation
        // icon, which simply finishes the activity.
        Drawable upArrow = ContextCompat.getDrawable(activity,com.beldabex.android.ui.R.drawable.ic_back_grey);
        upArrow.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity,com.beldabex.android.ui.R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN));
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(view -> onNavigateBackClicked(view));
        // Without valid ids nothing else is wired: the add and search icons are hidden, an error
        // text is shown, no adapter is attached and no fetch is made.
        if(isIntentDataNull()){
            createSkillsImgView.setVisibility(View.GONE);
            searchImgView.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getResources().getString(com.beldabex.android.ui.R.string.loading_error));
        }else{
            Log.i(TAG, "initialiseViews: bundle value is not null..");

            createSkillsImgView.setVisibility(View.VISIBLE);
            searchImgView.setVisibility(View.VISIBLE);
            emptyTxtView.setVisibility(View.GONE);
            createSkillsImgView.setOnClickListener(view -> onAddSkillClicked(view));
            searchImgView.setOnClickListener(view -> onSearchIconClicked(view));
            searchView.setOnCloseListener(() -> onSearchViewClosed());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            deleteUserSkillsAdapter = new DeleteUserSkillsAdapter(progressBar,activity);
            recyclerView.setAdapter(deleteUserSkillsAdapter);

            // Paging rule, for example with PAGINATION_COUNT 10 and totalCount 25: after page 1,
            // 10 < 25 loads page 2; after page 2, 20 < 25 loads page 3; after page 3, 30 is not
            // below 25, so paging stops. isLoadingData is set true before that check, so once the
            // last page is reached later scroll events do nothing until a reset and a fetch clear
            // it.
            recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
                @Override
                public void onLastItemVisible() throws NullDataFoundException {
                    if(!isLoadingData){
                        Log.i(TAG, "onLastItemVisible: is not loading data call..");
                        if(totalCount > 0){
                            isLoadingData = true;
                            isInitialLoad = false;

                            int pageCount = page * Constants.PAGINATION_COUNT;
                            Log.i(TAG, "onLastItemVisible: pageCount >> "+pageCount+" , count >> "+totalCount);
                            if(pageCount < totalCount){
                                Log.i(TAG, "onLastItemVisible: page count less then count");
                                page = page + 1;
                                isLoadingData = true;
                                fetchUserSkillsList();
                            }else{
                                Log.i(TAG, "onLastItemVisible: page count greated then count..");
                            }
                        }else{
                            Log.i(TAG, "onLastItemVisible: count is less then '0'");
                        }
                    }else{
                        Log.i(TAG, "onLastItemVisible: is loading data call..");
                    }
                }
            });

            // isInitialLoad is still true during onCreate, so the first page is always requested
            // here.
            if(isInitialLoad)
            fetchUserSkillsList();
        }

    }

    /**
     * Returns true when the "bundle" extra is missing or when either id is negative (-1 is the
     * default for an absent key). As a side effect it stores both ids in the fields used by every
     * fetch.
     */
    private boolean isIntentDataNull(){
        Log.i(TAG, "isIntentDataNull: method called..");
        Intent intent = getIntent();
        boolean isNullValue = true;
        Bundle bundle = intent.getBundleExtra("bundle");
        if(bundle != null){
            clientId = bundle.getInt("clientId",-1);
            teamId = bundle.getInt("teamId",-1);
            Log.i(TAG, "isIntentDataNull: bundle value is not null : clientId >> "+clientId+" , teamId >> "+teamId);
            if(clientId < 0 || teamId < 0){
                isNullValue = true;
            }else{
                isNullValue = false;
            }
        }
        return isNullValue;
    }

    /**
     * Opening search only clears the query and shows the field; the current results stay on screen
     * until a query is submitted.
     */
    private void onSearchIconClicked(View view){
        query = "";
        searchView.setVisibility(View.VISIBLE);
        searchImgView.setVisibility(View.GONE);
        init();
    }

    /**
     * setIconified(false) expands the field so it is open and focused at once; registering this
     * activity as the listener routes submits to onQueryTextSubmit.
     */
    private void init(){
        searchView.setQueryHint(getResources().getString(com.beldabex.android.ui.R.string.search));
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocus();
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(this);
    }

    private void onAddSkillClicked(View view){
        callAddUserSkillsActivity();
    }

    /**
     * The current client and team ids are forwarded under the same bundle keys this screen reads.
     * onActivityResult looks only at the result code, not at request code 4036.
     */
    private void callAddUserSkillsActivity(){
        Log.i(TAG, "callAddUserSkillsActivity: method called..");
        Bundle bundle = new Bundle();
        bundle.putInt("clientId",clientId);
        bundle.putInt("teamId",teamId);

        Intent intent = new Intent(activity,CreateSkillActivity.class);
        intent.putExtra("bundle",bundle);
        startActivityForResult(intent, 4036);
    }

    private void onNavigateBackClicked(View view){
        finish();
    }

    /**
     * Closing search restarts from page 1 with no query. The cleared list is not notified here;
     * the adapter is refreshed when setAdapterData runs on a successful reply. Returning false
     * lets the SearchView also run its default close handling.
     */
    private boolean onSearchViewClosed(){
        searchView.setVisibility(View.GONE);
        searchImgView.setVisibility(View.VISIBLE);

        page = 1;
        totalCount = 0;
        isInitialLoad = true;
        isLoadingData = true;
        if(userSkillsDetailsList != null && userSkillsDetailsList.size() > 0){
            userSkillsDetailsList.clear();
        }
        query = "";
        fetchUserSkillsList();
        return false;

    }

    /**
     * A submitted query starts a new result set from page 1. The list is cleared and the adapter
     * notified first, because the adapter may hold this same list and must not bind rows that no
     * longer exist.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        query = s;
        isLoadingData = true;
        isInitialLoad = true;
        page = 1;
        totalCount = 0;
        if(userSkillsDetailsList != null && userSkillsDetailsList.size() > 0){
            userSkillsDetailsList.clear();
            deleteUserSkillsAdapter.notifyDataSetChanged();
        }
        fetchUserSkillsList();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    /**
     * Shows the progress bar, hides the retry and empty views, then requests one page in ascending
     * order, using the zero-based page index and the current query.
     */
    private void fetchUserSkillsList() {
        Log.i(TAG, "fetchUserSkillsList: method called..");
        progressBar.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        final int requestId = ++fetchRequestId;
        BeldabexCore.getInstance().getUserProfileService().fetchUserSkillsDataList(activity, clientId, teamId, page - 1, Constants.PAGINATION_COUNT, "ASC", query, new Callback<UserSkillsDetailsList>() {
            @Override
            public void onFailed( BeldabexException e) {
                // A reply to an older request is dropped; see fetchRequestId.
                if(requestId != fetchRequestId) return;
                progressBar.setVisibility(View.GONE);
                // 497 ends this screen and passes the code to the caller; any other error resets
                // paging and shows the retry view.
                if(e.getErrorCode() == 497){
                    setResult(e.getErrorCode());
                    finish();
                }else{
                    Log.e(TAG, "onFailed: user skills list fetch failed : errorMsg >> "+e.getMessage()+" , errorCode >> "+e.getErrorCode());
                    retryViews();
                }
            }

            @Override
            public void onSuccess(Result<UserSkillsDetailsList> result) {
                if(requestId != fetchRequestId) return;
                progressBar.setVisibility(View.GONE);
                // Any null step or an empty list goes to the else branch, which hides the list and
                // leaves the paging flags as they were. A non-empty page clears isLoadingData so
                // scrolling can load more, and refreshes totalCount from the page properties.
                if(result != null && result.data != null && result.data.getUserSkillsDetailsList() != null && result.data.getUserSkillsDetailsList().size() > 0){
                    Log.i(TAG, "onSuccess: user skill details list is not null : size >> "+result.data.getUserSkillsDetailsList().size());
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyTxtView.setVisibility(View.GONE);

                    isInitialLoad = false;
                    isLoadingData = false;
                    totalCount = result.data.getPageProperties().getTotalElements();

                    for(UserSkillsDetailsList.UserSkillsDetails userSkillsDetails: result.data.getUserSkillsDetailsList()){
                        // isSkillValueContains returns true when the id is not yet in the list, so
                        // only new skills are appended; if page 2 repeats id 7 from page 1, that
                        // entry is skipped.
                        if(isSkillValueContains(userSkillsDetails.getId())){
                            userSkillsDetailsList.add(userSkillsDetails);
                        }
                    }

                    deleteUserSkillsAdapter.setAdapterData(userSkillsDetailsList);
                }else{
                    Log.i(TAG, "onSuccess: user skill details list is null");
                    recyclerView.setVisibility(View.GONE);
                    emptyTxtView.setText("There are no skills available");
                    emptyTxtView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Scans the accumulated list and returns true when no entry has an equal id, including when
     * the list is empty.
     */
    private boolean isSkillValueContains(Integer id){
        boolean isContainAlready = false;
        if(userSkillsDetailsList != null && userSkillsDetailsList.size() > 0){
            for(UserSkillsDetailsList.UserSkillsDetails  userSkillsDetails: userSkillsDetailsList){
                if(userSkillsDetails.getId().equals(id)){
                    isContainAlready = true;
                    break;
                }
            }
        }
        return !isContainAlready;
    }

    /**
     * After a failed fetch the paging state is reset and the list cleared, but the list view stays
     * hidden behind the retry view. The reload button's listener is set again on each failure,
     * replacing the earlier one.
     */
    private void retryViews(){
        Log.i(TAG, "retryViews: method called..");

        page = 1;
        totalCount = 0;
        isInitialLoad = true;
        isLoadingData = true;

        if(userSkillsDetailsList != null && userSkillsDetailsList.size() > 0){
            userSkillsDetailsList.clear();
        }

        recyclerView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);

        retryView.findViewById(R.id.reload_button).setOnClickListener(view -> onRetryClicked(view));
    }

    /**
     * Retries from page 1 with the current query, since retryViews already reset the paging
     * fields.
     */
    private void onRetryClicked(View view){
        retryView.setVisibility(View.GONE);
        fetchUserSkillsList();
    }

    /**
     * Result 5015 from the child activity reloads the list from page 1; 497 is passed on and ends
     * this screen; other codes leave the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: my skills list acitvity : resultCode >> "+resultCode+" , requestCode >> "+requestCode);

        if(resultCode == 5015){
            Log.i(TAG, "onActivityResult: user skills added..");
            if(userSkillsDetailsList != null && userSkillsDetailsList.size() > 0){
                userSkillsDetailsList.clear();
            }
            isInitialLoad = true;
            isLoadingData = true;
            page = 1;
            totalCount = 0;
            fetchUserSkillsList();
        }else if(resultCode == 497){
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Each row shows "skillData (skillType)"; tapping either the text or the icon deletes that
     * skill at once, with no confirmation step.
     */
    private class DeleteUserSkillsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The activity's progress bar, shown while a delete request is running.
         */
        private ProgressBar progressBar;
        private Activity activity;
        /**
         * Starts as the adapter's own empty list until setAdapterData replaces it with the
         * activity's list.
         */
        private List<UserSkillsDetailsList.UserSkillsDetails> userSkillsList = new ArrayList<>();

        public DeleteUserSkillsAdapter(ProgressBar progressBar, Activity activity) {
            this.progressBar = progressBar;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DeleteUserSkillsViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DeleteUserSkillsViewHolder deleteUserSkillsViewHolder = (DeleteUserSkillsViewHolder) holder;
            UserSkillsDetailsList.UserSkillsDetails userSkillsDetails = userSkillsList.get(position);

            deleteUserSkillsViewHolder.deleteDataTxtView.setText(userSkillsDetails.getSkillData()+" ("+userSkillsDetails.getSkillType()+")");
            deleteUserSkillsViewHolder.deleteDataTxtView.setOnClickListener(view -> onDeleteTextClicked(userSkillsDetails,view));
            deleteUserSkillsViewHolder.deleteDataImgView.setOnClickListener(view -> onDeleteImageClicked(userSkillsDetails,view));
        }

        private void onDeleteTextClicked(UserSkillsDetailsList.UserSkillsDetails userSkillsDetails , View view){
            deleteUserSkills(userSkillsDetails,progressBar);
        }

        private void onDeleteImageClicked(UserSkillsDetailsList.UserSkillsDetails userSkillsDetails , View view){
            deleteUserSkills(userSkillsDetails,progressBar);
        }

        /**
         * Touch is disabled while the delete runs and is re-enabled first in both callbacks. On
         * success the paging state is reset, the shared list cleared and notified, and the list
         * reloaded from page 1. Unlike the fetch, this callback has no request-id check.
         */
        private void deleteUserSkills(UserSkillsDetailsList.UserSkillsDetails userSkillsDetails , ProgressBar progressBar){
            Log.i(TAG, "deleteUserSkills: skill type >> "+userSkillsDetails.getSkillType()+" , skillId >> "+userSkillsDetails.getId()+" , skill data >> "+userSkillsDetails.getSkillData());

            CommonUtils.disableTouch(activity);
            progressBar.setVisibility(View.VISIBLE);

            BeldabexCore.getInstance().getUserProfileService().deleteUserSkills(activity,userSkillsDetails.getId(), new Callback<Void>() {
                @Override
                public void onFailed(BeldabexException e) {
                    CommonUtils.enableTouch(activity);
                    progressBar.setVisibility(View.GONE);
                    if(e.getErrorCode() == 497){
                        setResult(e.getErrorCode());
                        finish();
                    }else{
                        Log.e(TAG, "onFailed: skill delete failed : msg >> "+e.getMessage()+" , errorCode >> "+e.getErrorCode());
                        CommonUtils.displayDialog("Delete Skill failed " + e.getMessage(), activity);
                    }
                }

                @Override
                public void onSuccess(Result<Void> result) {
                    Log.i(TAG, "onSuccess: skill deleted successfully..");

                    CommonUtils.enableTouch(activity);
                    progressBar.setVisibility(View.GONE);
                    CommonUtils.showToast("Skill Deleted Successfully", activity);

                    page = 1;
                    totalCount = 0;
                    isInitialLoad = true;
                    isLoadingData = true;
                    if(userSkillsDetailsList != null && userSkillsDetailsList.size() > 0){
                        userSkillsDetailsList.clear();
                        // Called on this adapter, which is still bound to the cleared activity
                        // list, so no row is bound to a removed entry while the reload runs.
                        notifyDataSetChanged();
                    }
                    fetchUserSkillsList();
                }
            });
        }

        /**
         * A null or empty list counts as zero rows.
         */
        @Override
        public int getItemCount() {
            if(userSkillsList != null && userSkillsList.size() > 0){
                return userSkillsList.size();
            }
            return 0;
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setAdapterData(List<UserSkillsDetailsList.UserSkillsDetails> userSkillsList) {
            this.userSkillsList = userSkillsList;
            notifyDataSetChanged();
        }

        private class DeleteUserSkillsViewHolder extends RecyclerView.ViewHolder{

            private ImageView deleteDataImgView;
            private TextView deleteDataTxtView;

            /**
             * Inflates the row without attaching it to the parent; the RecyclerView attaches it
             * itself.
             */
            public DeleteUserSkillsViewHolder( ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_user_skill_items_layout,parent,false));

                deleteDataImgView = this.itemView.findViewById(R.id.delete_user_skills_delete_data_img_view);
                deleteDataTxtView = this.itemView.findViewById(R.id.delete_user_skills_delete_data_txt_view);
            }
        }
    }
}
