/*
 * Lists the KB articles of one topic and lets the user filter and open them. initView reads
 * "topic_id" from the "bundle" extra, sets up the RecyclerView and starts loadKBArticles.
 * articleList keeps the full fetched set. filteredArticleList, the list the adapter reads, holds
 * what the search box matches. Tapping an article starts KbArticleContentActivity for a result
 * with the article's id. Error code 497 from the fetch, or result 497 from a started activity, is
 * passed to this activity's caller before finishing; other fetch failures show an empty view with
 * a reload button.
 */
package com.beldabex.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.KBArticles;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class KbArticlesActivity extends AppCompatActivity {

    private static final String TAG = KbArticlesActivity.class.getSimpleName();
    /**
     * Bundle key for the article id. KbArticleContentActivity reads the id with this same
     * constant.
     */
    public static final String ARTICLE_ID = "article_id";
    private Toolbar toolbar;
    private RecyclerView kbRecyclerView;
    private ProgressBar progressBar;
    private KbArticlesActivity context = this;
    /**
     * Every article from the last successful fetch. Filtering reads from it but never changes it.
     */
    private List<KBArticles.KbArticle> articleList = new ArrayList<>();
    /**
     * The adapter holds this same list object. It must therefore be changed in place with
     * clear/addAll and followed by notifyDataSetChanged; assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<KBArticles.KbArticle> filteredArticleList = new ArrayList<>();
    private KBAdapter kbAdapter;
    private View emptyView;
    private String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kb);
        Log.i(TAG, "onCreate: KbArticleActivity is Running...");
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_item, menu);
        MenuItem searchItem = menu.findItem(R.id.search_item);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getResources().getString(R.string.search_articles));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query restores the full list; any other text goes through
                // filterArticleList. Returning false leaves the SearchView's default handling in
                // place.
                if (CommonUtils.checkIsEmpty(newText)) {
                    Log.i(TAG, "onQueryTextChange: searchtextnull");
                    filteredArticleList.clear();
                    filteredArticleList.addAll(articleList);
                } else {
                    filterArticleList(newText);
                }
                kbAdapter.notifyDataSetChanged();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private void finishActivity(View view) {
        finish();
    }

    /**
     * Matches the query as a case-insensitive substring of the subject. With query "Pass", the
     * subject "Reset password" matches because "reset password" contains "pass". Any exception,
     * such as one from a null subject, is caught and logged before the clear, so
     * filteredArticleList stays as it was.
     */
    private void filterArticleList(String text) {
        try {
            Log.i(TAG, "filterAssetList: query= " + text + ", mainListSize= "
                    + articleList.size());
            List<KBArticles.KbArticle> filteredTopicList = new ArrayList<>();

            for (KBArticles.KbArticle data : articleList) {

                final String subject = data.getSubject().toLowerCase();

                if (subject.contains(text.toLowerCase())) {
                    filteredTopicList.add(data);
                }
            }
            // Filtered in place so the adapter, which holds this list, sees the new contents.
            filteredArticleList.clear();
            filteredArticleList.addAll(filteredTopicList);
            kbAdapter.notifyDataSetChanged();
            Log.i(TAG, "filterAssetList: assetlist= " + filteredArticleList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        kbRecyclerView = findViewById(R.id.kb_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        kbRecyclerView.setLayoutManager(linearLayoutManager);
        kbRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // The adapter is bound to filteredArticleList, not articleList, so search results are what
        // the rows show.
        kbAdapter = new KBAdapter(context, filteredArticleList);
        kbRecyclerView.setAdapter(kbAdapter);
        emptyView = findViewById(R.id.kb_emptyview);
        progressBar = findViewById(R.id.kb_prgsbar);

        if (BeldabexUi.getPageFooterConfig().isKbFooterEnabled()) {
            findViewById(R.id.kb_footer).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.kb_footer).findViewById(R.id.footer_tv))
                    .setText(BeldabexUi.getPageFooterConfig().getKbFooterLabel());
        }
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // finish() only schedules closing, so the throw is what stops initView before the toolbar
        // and the fetch are set up.
        if (bundle == null) {
            finish();
            throw new NullDataFoundException("bundle value is null");
        }
        // The value is cast, so a topic_id that is not a String throws ClassCastException here.
        topicId = (String) bundle.get("topic_id");
        if (topicId == null) {
            finish();
            throw new NullDataFoundException("value 'KbArticleId' is missing in the bundle");
        }

        setUpItemTouchHelper();
        setToolBar();
        loadKBArticles();
    }

    /**
     * Shows only the progress bar while the fetch runs. On success with data, the toolbar title
     * becomes the topic and both lists are replaced by the fetched articles. An empty list shows
     * the no_articles_found message, and null data shows loading_error.
     */
    private void loadKBArticles() throws BeldabexException {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        kbRecyclerView.setVisibility(View.GONE);
        findViewById(R.id.no_result_tv).setVisibility(View.GONE);
        BeldabexCore.getInstance().getKbService().fetchKbArticles(context, topicId, new Callback<KBArticles>() {
            @Override
            public void onFailed(BeldabexException assistoException) {
                // Error code 497 returns result 497 to the caller and closes this screen; other
                // errors switch to the empty view with its reload button.
                if (assistoException.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    progressBar.setVisibility(View.GONE);
                    showEmptyView();
                    Log.e(TAG, "onFailed: Error Occured : " + assistoException.getMessage());
                    assistoException.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Result<KBArticles> fetchResult) {
                Log.i(TAG, "onSuccess: KB Articles fetch successful");
                progressBar.setVisibility(View.GONE);
                if (fetchResult.data != null) {
                    kbRecyclerView.setVisibility(View.VISIBLE);
                    toolbar.setTitle(fetchResult.data.getTopic());
                    articleList.clear();
                    articleList.addAll(fetchResult.data.getKbArticles());
                    filteredArticleList.clear();
                    filteredArticleList.addAll(articleList);
                    kbAdapter.notifyDataSetChanged();
                    if (CommonUtils.checkIsEmpty(filteredArticleList)) {
                        findViewById(R.id.no_result_tv).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.no_result_tv)).setText(R.string.no_articles_found);
                    }
                } else {
                    findViewById(R.id.no_result_tv).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.no_result_tv)).setText(R.string.loading_error);
                }
            }
        });
    }

    private void setToolBar() {

        toolbar = findViewById(R.id.kb_toolbar);
        toolbar.setTitle(getResources().getString(R.string.kb_article_title));
        Drawable mDrawable = getResources().getDrawable(R.mipmap.back_white);
        mDrawable.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(mDrawable);
        toolbar.setNavigationOnClickListener(view -> {
            finishActivity(view);
        });
        // Registering the toolbar as the action bar is what lets onCreateOptionsMenu place the
        // search item on it.
        setSupportActionBar(toolbar);
    }

    /**
     * Attaches an ItemTouchHelper whose callback returns 0 movement flags, so no drag or swipe is
     * enabled on the list rows.
     */
    private void setUpItemTouchHelper() {
        ItemTouchHelper touchHlpr = new ItemTouchHelper(
                new ItemTouchHelper.Callback() {
                    @Override
                    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                        return 0;
                    }

                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction){

                    }
                });

        touchHlpr.attachToRecyclerView(kbRecyclerView);
    }

    /**
     * Binds each article's subject to a row, reading the list it was built with, which is
     * filteredArticleList.
     */
    private class KBAdapter extends RecyclerView.Adapter<KbArticlesActivity.KBAdapter.KBViewHolder> {

        private List<KBArticles.KbArticle> articleList;
        Activity context;

        public KBAdapter(Activity context, List<KBArticles.KbArticle> articleList) {
            this.articleList = articleList;
            this.context = context;
        }

        @NonNull
        @Override
        public KBViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new KBViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull KBViewHolder holder, int position) {
            KBArticles.KbArticle data = articleList.get(position);
            holder.topic.setText(data.getSubject());
            // The listener is set on each bind, which replaces the one left from the row's earlier
            // article when a holder is recycled.
            holder.topic.setOnClickListener(view -> {
                onArticleClick(data, view);
            });
        }

        private void onArticleClick(KBArticles.KbArticle data, View view) {
            fetchArticleContent(data.getId());
        }

        /**
         * An id of 0 counts as missing and shows the generic error toast instead. Any other id
         * goes under ARTICLE_ID in a "bundle" extra, the key KbArticleContentActivity reads, and
         * the activity is started with request code 4014.
         */
        private void fetchArticleContent(int articleId) {
            if (articleId != 0) {
                Intent intent = new Intent(context, KbArticleContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(ARTICLE_ID, articleId);
                intent.putExtra("bundle", bundle);
                KbArticlesActivity.this.startActivityForResult(intent, 4014);
            } else {
                CommonUtils.showToast(Constants.getErrorMsg(context), context);
                Log.d(TAG, "fetchArticleContent: KbArticleContentId is null");
            }
        }

        @Override
        public int getItemCount() {
            return articleList.size();
        }

        private class KBViewHolder extends RecyclerView.ViewHolder {
            private TextView topic;

            public KBViewHolder(ViewGroup parent) {
                // Inflating with attachToRoot false uses the parent's layout params while leaving
                // the RecyclerView to add the row itself.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_detail, parent, false));
                topic = itemView.findViewById(R.id.topic);
            }
        }

    }

    /**
     * Hides the empty view and fetches the same topicId again.
     */
    private void reloadKbArticles(View view) {
        emptyView.setVisibility(View.GONE);
        loadKBArticles();
    }

    /**
     * Shows the failure state. The reload listener is set on each call, replacing the previous
     * one.
     */
    private void showEmptyView() {
        kbRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        findViewById(R.id.no_result_tv).setVisibility(View.GONE);
        emptyView.findViewById(R.id.reload_button).setOnClickListener(view -> {
            reloadKbArticles(view);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);
        // The request code is not checked, so a 497 result from any started activity passes up and
        // closes this screen.
        if (resultCode == 497) {
            context.setResult(497);
            context.finish();
        }
    }
}
