/*
 * Shows knowledge base topics in a list and lets the user search articles from the toolbar. After
 * the views are built, loadKBData asks the core KB service for topics; success fills a
 * RecyclerView whose rows open KbArticlesActivity, and failure shows a reload view. Submitting a
 * query of two or more characters calls searchArticles, which fills kbArticleList with subjects
 * and kbSearchResponseList with responses in the same order. The suggestion dropdown reads the
 * subjects, and a clicked suggestion is mapped back to its response to open
 * KbArticleContentActivity. Error code 497 from a service call or a child activity becomes this
 * activity's result and closes it.
 */
package com.beldabex.android.ui.activity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ArticleSearchResponse;
import com.beldabex.android.core.model.KBArticles;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Knowledge Base Module Activity.
 * <p>
 * This activity load knowledge base topics, its articles.
 *
 */
public class KbActivity extends AppCompatActivity
        implements SearchView.OnQueryTextListener {
    private static final String TAG = KbActivity.class.getSimpleName();
    /**
     * Bundle key under which fetchTopic stores the topic id as a String inside the "bundle" extra,
     * so readers must use getString, not getInt.
     */
    public static final String ID = "topic_id";
    /**
     * Bundle key for the selected article id, stored with putInt inside the "bundle" extra by the
     * suggestion click handler.
     */
    public static final String ARTICLE_ID = "article_id";
    /**
     * Activity reference used where inner listener classes need the activity as a Context or must
     * call setResult and finish on it.
     */
    private KbActivity context = KbActivity.this;
    private RecyclerView kbRecyclerView;
    private KBAdapter kbAdapter;
    private ProgressBar progressBar;
    /**
     * Topic list shown by kbAdapter; after a fetch it is the same list object as the adapter's
     * KBList, so setFilteredList changes what the RecyclerView shows.
     */
    private List<KBArticles> kbList = new ArrayList<>();
    /**
     * Article subjects from the last search, in the order of kbSearchResponseList, and also the
     * backing list of each SuggestionAdapter; it is cleared and refilled in place and locked on
     * itself because the suggestion filter copies it on a worker thread.
     */
    private List<String> kbArticleList = new ArrayList<>();
    /**
     * Responses from the last search; index i here belongs to subject i in kbArticleList.
     */
    private List<ArticleSearchResponse> kbSearchResponseList = new ArrayList<>();
    private SearchView kbSearchview;
    private SuggestionAdapter suggestionAdapter;
    /**
     * Text field inside the SearchView, used as an auto-complete view so the suggestion dropdown
     * can be filled and shown.
     */
    private SearchView.SearchAutoComplete searchResultSpinner;
    private TextView emptyText;
    private View reloadLayout;
    /**
     * Last submitted query. onQueryTextChange keeps filtering suggestions only while the typed
     * text still starts with it; being empty at first, it matches any text before the first
     * submit.
     */
    private String prevQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kb);

        Log.i(TAG, "onCreate: KbActivity is Running");
        initViews();
    }

    /**
     * This method initialize the kb module page.
     *
     * @throws BeldabexException
     */
    private void initViews() throws BeldabexException {
        // The footer is only shown, with its configured label, when the KB footer is enabled.
        if (BeldabexUi.getPageFooterConfig().isKbFooterEnabled()) {
            findViewById(R.id.kb_footer).setVisibility(View.VISIBLE);
            ((TextView) (findViewById(R.id.kb_footer).findViewById(R.id.footer_tv))).setText(BeldabexUi.getPageFooterConfig().getKbFooterLabel());
        }
        progressBar = findViewById(R.id.kb_prgsbar);
        kbRecyclerView = findViewById(R.id.kb_list);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        kbRecyclerView.setLayoutManager(llm);
        kbRecyclerView.setItemAnimator(new DefaultItemAnimator());
        reloadLayout = findViewById(R.id.kb_emptyview);
        emptyText = findViewById(R.id.no_result_tv);
        // Attaches to kbRecyclerView, so it must run after that view is found above.
        setUpItemTouchHelper();
        setToolBar();
        loadKBData();
    }

    /**
     * this method fetch knowledgebase topics and set the data in recycler view.
     *
     * @throws BeldabexException
     */
    private void loadKBData() throws BeldabexException {
        // Shows only the progress bar while the fetch runs; the callback then shows the list, the
        // empty text or the reload view.
        progressBar.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        BeldabexCore.getInstance().getKbService().fetchKbTopics(context, new Callback<List<KBArticles>>() {
            @Override
            public void onSuccess(Result<List<KBArticles>> result) {
                Log.i(TAG, "onSuccess: KB Topics fetch successful");
                progressBar.setVisibility(View.GONE);
                // A null result counts as no data and shows the empty text rather than the reload
                // view.
                if (result != null) {
                    kbRecyclerView.setVisibility(View.VISIBLE);
                    kbList = result.data;
                    // The adapter keeps this list as its shown list and copies it into
                    // nonFilteredKBList, so an empty filter query can bring back all topics.
                    kbAdapter = new KBAdapter(context, kbList);
                    kbRecyclerView.setAdapter(kbAdapter);
                    kbAdapter.notifyDataSetChanged();
                } else {
                    Log.i(TAG, "onSuccess: kb details is null");
                    kbRecyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                // Error code 497 is not shown to the user; it becomes this activity's result code
                // and the activity closes, the same handling as in searchArticles and
                // onActivityResult.
                if (exception.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "onFailed: Error occured : " + exception.getMessage());
                    progressBar.setVisibility(View.GONE);
                    // Other failures offer the reload button, which calls loadKBData again.
                    showEmptyView();
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * this method search the kb articles based on search query , show the suggestions based on search result.
     *
     * @throws BeldabexException
     */
    private void searchArticles(String query) throws BeldabexException {
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        BeldabexCore.getInstance().getKbService().searchKbArticles(context, query, new Callback<List<ArticleSearchResponse>>() {
            @Override
            public void onSuccess(Result<List<ArticleSearchResponse>> result) {
                Log.i(TAG, "onSuccess: articles seach successful");
                progressBar.setVisibility(View.GONE);
                // On a null result the current suggestions are left as they are and only the empty
                // text is shown.
                if (result != null) {
                    kbSearchResponseList = result.data;
                    // Locked because ArrayFilter copies this same list on the filter thread;
                    // clearing and refilling inside one block keeps it from seeing a half-built
                    // list. Subjects are added in response order so positions line up with
                    // kbSearchResponseList.
                    synchronized (kbArticleList) {
                        kbArticleList.clear();
                        for (ArticleSearchResponse resData : kbSearchResponseList
                        ) {
                            Log.i(TAG, "onSuccess: resdata: " + resData.getSubject());
                            kbArticleList.add(resData.getSubject());
                        }
                    }
                    // A new adapter over the refilled list drops any earlier filtered view, so the
                    // dropdown shows every subject of this search.
                    suggestionAdapter = new SuggestionAdapter(context, R.layout.single_searchitem, kbArticleList);
                    searchResultSpinner.setAdapter(suggestionAdapter);
                    searchResultSpinner.showDropDown();
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    Log.i(TAG, "onSuccess: Data Is Null , Server Not Responce");
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                progressBar.setVisibility(View.GONE);
                // As in loadKBData, code 497 closes the activity with that result; other errors
                // show a toast and then the reload view.
                if (exception.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "onFailed: Error Occured : " + exception.getMessage());
                    CommonUtils.showToast(getResources().getString(R.string.loading_error), context);
                    exception.printStackTrace();
                    showEmptyView();
                }
            }
        });
    }

    /**
     * set the toolbar for kb activity with title and back arrow
     */
    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.kb_toolbar);
        toolbar.setTitle(getResources().getString(R.string.kb_title));
        // The back icon is tinted with SRC_IN so it takes the configured navigation icon color
        // while keeping its shape.
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, R.mipmap.back_white);
        drawable.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(drawable);
        // The toolbar must be set as the support action bar before getSupportActionBar can return
        // it for the home-as-up settings.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            Log.e(TAG, "setToolBar: getSupportActionBar() is null");
        }
    }

    /**
     * Set up touch helper for kb recyclerview .
     */
    private void setUpItemTouchHelper() {
        // Movement flags of 0 turn off both drag and swipe, so onMove and onSwiped are not reached
        // and rows stay fixed.
        ItemTouchHelper.Callback simpleItemTouchCallback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                return 0;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(kbRecyclerView);
    }

    /**
     * show the reload screen in case of loading fails for error or unavailability of data.
     */
    private void showEmptyView() {
        // Hides the empty text so only the reload layout is visible.
        emptyText.setVisibility(View.GONE);
        kbRecyclerView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        // Setting the listener on each call replaces the previous one, so one tap starts one
        // reload.
        reloadLayout.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadLayout.setVisibility(View.GONE);
                loadKBData();
            }
        });
    }

    /**
     * Method to handle activity result from child activities.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Child activities are started with request code 4002; a 497 result from any of them
        // closes this activity too, passing the same code on to its caller.
        if (resultCode == 497) {
            context.setResult(497);
            context.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * standard method to inflate the menu defined in xml.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_item, menu);
        MenuItem searchItem = menu.findItem(R.id.search_item);
        kbSearchview = (SearchView) searchItem.getActionView();
        // Maximum width lets the search field fill the toolbar, and with iconification turned off
        // it shows expanded at once.
        kbSearchview.setMaxWidth(Integer.MAX_VALUE);
        kbSearchview.setQueryHint(getResources().getString(R.string.search_articles));
        kbSearchview.setIconifiedByDefault(false);
        kbSearchview.setIconified(false);
        // The SearchView's own text field is fetched by its appcompat id so the suggestion adapter
        // can be attached and the dropdown controlled.
        searchResultSpinner = kbSearchview.findViewById(androidx.appcompat.R.id.search_src_text);
        searchResultSpinner.dismissDropDown();

        // This adapter is backed by kbArticleList, which stays empty until the first search
        // succeeds.
        suggestionAdapter = new SuggestionAdapter(context, R.layout.single_searchitem, kbArticleList);
        searchResultSpinner.setAdapter(suggestionAdapter);
        // Query submits and text changes go to onQueryTextSubmit and onQueryTextChange of this
        // activity.
        kbSearchview.setOnQueryTextListener(this);
        kbSearchview.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning true marks the highlight as handled, so the SearchView does not
                // rewrite the query text.
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                Log.i(TAG, "onSuggestionClick: position: " + position + ", articleList :" + kbArticleList.size() + ", " + kbSearchResponseList.size());
                // The position indexes the suggestion adapter's shown list, so it is mapped back
                // through the subject to kbSearchResponseList, which searchArticles fills in the
                // same order as kbArticleList. Positions past its end are ignored, and an article
                // id of 0 counts as no article.
                if (position < suggestionAdapter.getCount()) {
                    // Example: with kbArticleList ["Login help", "Reset password"] and the filter
                    // showing only "Reset password" at position 0, indexOf gives 1. indexOf
                    // returns the first equal subject, or -1 if there is none, which the next
                    // check skips.
                    position = kbArticleList.indexOf(suggestionAdapter.getItem(position));
                }
                if (position >= 0 && position < kbSearchResponseList.size()) {
                    if (kbSearchResponseList.get(position).getArticleId() != 0) {
                        Log.i(TAG, "onItemClick: selected Article: " + kbArticleList.get(position) + ", id: " + kbSearchResponseList.get(position).getArticleId());
                        Intent intent = new Intent(context, KbArticleContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt(ARTICLE_ID, kbSearchResponseList.get(position).getArticleId());
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 4002);
                    } else {
                        Log.d(TAG, "onSuggestionClick: in kbsearch clicked suggection details is null");
                        CommonUtils.showToast(Constants.getErrorMsg(context), context);
                    }
                }
                // Returning true stops the SearchView from running its default suggestion
                // handling.
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves the same as the back button.
        onBackPressed();
        return true;
    }

    /**
     * this method search articles from server using search string when we submit click on search button
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Queries shorter than two characters only show a hint toast; a one-letter query such as
        // "a" does not reach the server.
        if (query.length() > 1) {
            prevQuery = query;
            searchArticles(query);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.min_search_query_msg), context);
        }
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    /**
     * this method filter the search result based on search string
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Example: after submitting "wifi", typing "wifi set" keeps prevQuery as a prefix and
        // filters the current subjects by "wifi set"; editing back to "wi" clears kbArticleList,
        // so later filtering finds no subjects until the next search fills it.
        if (suggestionAdapter != null && kbArticleList != null) {
            if (searchResultSpinner.getText().toString().startsWith(prevQuery)) {
                suggestionAdapter.getFilter().filter(newText);
            } else {
                synchronized (kbArticleList) {
                    kbArticleList.clear();
                }
            }
        }
        return false;
    }

    /**
     * Array adapter for the search dropdown that keeps the caller's list as its source and shows a
     * separate filtered list; both start as the same object, and getCount and getItem read the
     * filtered one.
     */
    public class SuggestionAdapter
            extends ArrayAdapter {
        public List<String> originalArticleList;
        public List<String> filteredArticleList;
        private ArrayFilter mFilter;

        public SuggestionAdapter(Context context, int resource, List<String> list) {
            super(context, resource, list);
            originalArticleList = list;
            filteredArticleList = list;
        }

        @Override
        public int getCount() {
            // A null filtered list counts as empty.
            if (filteredArticleList != null) {
                return filteredArticleList.size();
            } else {
                return 0;
            }
        }

        @Override
        public String getItem(int position) {
            return filteredArticleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public Filter getFilter() {
            // Built on the first call and reused afterwards, so every filter request goes through
            // the same ArrayFilter.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        private class ArrayFilter
                extends Filter {
            /**
             * Runs on the Filter worker thread. Matching is case-insensitive containment, not
             * prefix: "set" keeps "Reset password". A null query becomes empty, which every
             * subject contains, so all are kept.
             */
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                String prefixString;
                if (prefix == null) {
                    prefixString = "";
                } else {
                    prefixString = prefix.toString().toLowerCase();
                }
                // filterDataset list
                final List<String> list;
                // Copied under the list's lock so searchArticles cannot clear or refill it during
                // the scan.
                synchronized (originalArticleList) {
                    list = new ArrayList<>(originalArticleList);
                }
                int count = list.size();
                final ArrayList<String> newValues = new ArrayList<>(count);
                String filterableString;
                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);
                    if (filterableString.toLowerCase().contains(prefixString)) {
                        newValues.add(filterableString);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence prefix, FilterResults results) {
                // Runs on the UI thread; from here getCount and getItem use the new list, while
                // originalArticleList is left unchanged.
                filteredArticleList = (List<String>) results.values;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * This class sets the topic ans thier details in Recyclerview , which is the Home page of the Kb module.
     */
    private class KBAdapter
            extends RecyclerView.Adapter
            implements Filterable {
        Activity context;
        /**
         * Shown topics; this is the activity's kbList object passed in, so the activity and
         * adapter see the same changes.
         */
        private List<KBArticles> KBList;
        /**
         * Separate copy taken at construction, used to refill the shown list when the filter query
         * is empty.
         */
        private List<KBArticles> nonFilteredKBList = new ArrayList<>();
        private TopicFilter topicFilter;

        public KBAdapter(Activity context, List<KBArticles> topicList) {
            this.KBList = topicList;
            this.nonFilteredKBList.clear();
            this.nonFilteredKBList.addAll(topicList);
            this.context = context;
            // Builds the topic filter up front; getFilter creates it only once.
            getFilter();

        }

        @Override
        public Filter getFilter() {
            if (topicFilter == null) {
                topicFilter = new TopicFilter();
            }
            return topicFilter;
        }

        @Override
        public int getItemCount() {
            if (KBList != null) {
                return KBList.size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final KBViewHolder kbHolder = (KBViewHolder) holder;
            // Each row shows the topic name and, when tapped, opens that topic's articles through
            // fetchTopic.
            final KBArticles topic = KBList.get(position);
            kbHolder.topic.setText(topic.getTopic());
            kbHolder.topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchTopic(topic.getId(), topic.getTopic());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new KBViewHolder(parent);
        }

        /**
         * Writes into kbList, the same object as KBList, so getItemCount and onBindViewHolder then
         * reflect the filtered topics.
         */
        public void setFilteredList(List<KBArticles> filteredKBListList) {
            kbList.clear();
            kbList.addAll(filteredKBListList);
        }

        private class TopicFilter
                extends Filter {
            private List<KBArticles> filteredKBList;

            @Override
            protected FilterResults performFiltering(CharSequence searchString) {
                FilterResults results = new FilterResults();
                if (searchString != null && searchString.length() > 0) {
                    ArrayList<KBArticles> filterList = new ArrayList<>();
                    for (KBArticles topic : kbList
                    ) {
                        if (topic.getTopic().toLowerCase().contains(searchString.toString().toLowerCase())) {
                            filterList.add(topic);
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;

                } else {
                    kbList.clear();
                    kbList.addAll(nonFilteredKBList);
                    results.count = kbList.size();
                    results.values = kbList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence searchString, FilterResults results) {
                // Applied on the UI thread, after which the whole list is redrawn.
                filteredKBList = (ArrayList<KBArticles>) results.values;

                setFilteredList(filteredKBList);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * When Click on KB module topic , this method is used to retrieve all the articles belong to a topic.
     *
     * @param kbID
     * @param topic
     */
    private void fetchTopic(int kbID, String topic) {
        // An id of 0 counts as no topic, so a generic error toast appears instead of navigation.
        if (kbID != 0) {
            Log.i(TAG, "fetchTopic: id: " + kbID + ", topic: " + topic);
            Bundle bundle = new Bundle();
            // The id goes in as a String, for example 12 becomes "12", wrapped in the "bundle"
            // extra; request code 4002 lets onActivityResult catch a 497 result.
            bundle.putString(ID, kbID + "");
            startActivityForResult(new Intent(context, KbArticlesActivity.class).putExtra("bundle", bundle), 4002);
        } else {
            CommonUtils.showToast(Constants.getErrorMsg(context), context);
            Log.d(TAG, "fetchTopic: kbArticle id is null");
        }
    }

    /**
     * Inflates one topic row without attaching it to the parent, since the RecyclerView adds it
     * itself.
     */
    private class KBViewHolder
            extends RecyclerView.ViewHolder {
        private TextView topic;

        public KBViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.topic_detail, parent, false));
            topic = (TextView) itemView.findViewById(R.id.topic);

        }
    }
}
