/*
 * Shows a tall dialog that searches knowledge-base articles by text, lists their subjects and
 * opens the chosen one in another activity. Text from the constructor or the search field goes
 * into articleName, which fetchAllTicketTagsList sends to the core ticket service. Its callback
 * hides the progress bar and shows the list, an empty message or a retry view. While isDataLoading
 * is true, search input only updates articleName, and the success callback starts a new fetch if
 * that text changed. The inner adapter shows the fetched list, and initialiseViews runs only after
 * onCreateView has inflated rootView.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.TicketArticleDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.activity.KbArticleContentActivity;
import com.beldabex.android.ui.util.CommonUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * * @Script: Responsible for displaying list of kb articles tickets
 */
public class KBArticleListDialogView extends DialogFragment {

    private static final String TAG = "KBArticleListDialogView";
    private RecyclerView recyclerView;
    private RelativeLayout recyclerViewLayout;

    private TextView emptyTxtView, closeTxtView;
    private TextInputEditText searchView;
    private ImageView searchCloseBtn;

    private View retryView;
    private ProgressBar progressBar;
    private View rootView;

    /**
     * Holds the last fetched articles. Each success replaces it with a new list and hands that
     * list to the adapter, so both refer to the same list until the next fetch.
     */
    private List<TicketArticleDetails> articleDetailsList = new ArrayList<>();

    private TicketArticlesAdapter ticketArticlesAdapter;

    /**
     * Search text sent to the service. It starts empty and is set by the constructor and by both
     * search listeners.
     */
    private String articleName = "";
    /**
     * True from the start of a fetch until its callback runs. Both search listeners check it so
     * they do not start a second fetch while one is running.
     */
    private boolean isDataLoading = false;
    private boolean isActionDone = false;

    /**
     * Given non-empty text, initialiseViews puts it in the search field and fetches at once.
     */
    public KBArticleListDialogView(String articleName){
        Log.i(TAG, "KBArticleListDialogView: #1 constructor method called : articleName >> " + articleName);
        this.articleName = articleName;
    }

    /**
     * Lets the fragment framework re-create the dialog without arguments. articleName then stays
     * empty, so the typing hint is shown instead of a fetch.
     */
    public KBArticleListDialogView(){
    }



    /**
     * Empties the current list and repeats the fetch with whatever articleName holds now.
     */
    private void onRetryClicked(View view) {
        if (articleDetailsList != null && articleDetailsList.size() > 0)
            articleDetailsList.clear();

        fetchAllTicketTagsList();
    }

    /**
     * * Fetches the kb articles matching the current article name
     **/
    private void fetchAllTicketTagsList() {

        isDataLoading = true;
        // Captures the text this request sends, so onSuccess can tell whether a newer search
        // arrived while it ran.
        final String query = articleName;
        // Only the progress bar stays visible while the request runs; the callback decides which
        // view comes back.
        recyclerViewLayout.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        emptyTxtView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getTicketService().fetchTicketArticlesList(getActivity(), articleName, new Callback<List<TicketArticleDetails>>() {
            @Override
            public void onFailed(BeldabexException e) {
                isDataLoading = false;
                progressBar.setVisibility(View.GONE);

                // Error code 497 sets the hosting activity's result to that code and closes the
                // dialog. Any other failure is logged and shows the retry view.
                if (e.getErrorCode() == 497) {
                    getActivity().setResult(e.getErrorCode());
                    dismiss();
                } else {
                    Log.e(TAG, "onFailed: fetch tickets articles details failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                    retryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Result<List<TicketArticleDetails>> result) {
                progressBar.setVisibility(View.GONE);
                isDataLoading = false;

                // Text searched while this fetch ran was not fetched; it is fetched now instead
                // of showing the older query's articles.
                if (!query.equals(articleName)) {
                    fetchAllTicketTagsList();
                    return;
                }

                // A null result, null data and an empty list all lead to the same empty message.
                if (result != null && result.data != null && result.data.size() > 0) {
                    Log.i(TAG, "onSuccess: ticket articles list is not null : size >> " + result.data.size());
                    recyclerViewLayout.setVisibility(View.VISIBLE);

                    // Builds a fresh list rather than refilling the old one, and passes that
                    // reference to the adapter.
                    articleDetailsList = new ArrayList<>();
                    articleDetailsList.addAll(result.data);
                    ticketArticlesAdapter.setTicketArticleList(articleDetailsList);
                } else {
                    Log.w(TAG, "onSuccess: ticket articles list is null , connection timeout..");
                    articleDetailsList = new ArrayList<>();
                    emptyTxtView.setVisibility(View.VISIBLE);
                    emptyTxtView.setText("There are no articles available..");
                }
            }
        });

    }

    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");

        recyclerView = rootView.findViewById(R.id.kb_article_list_dialog_view_tags_recycler_view);
        emptyTxtView = rootView.findViewById(R.id.kb_article_list_dialog_view_empty_view);
        progressBar = rootView.findViewById(R.id.kb_article_list_dialog_view_progressbar);
        retryView = rootView.findViewById(R.id.kb_article_list_dialog_view_reload_views);
        closeTxtView = rootView.findViewById(R.id.kb_article_list_dialog_view_close_txt_view);
        searchView = rootView.findViewById(R.id.kb_article_list_dialog_view_custom_search_view);
        searchCloseBtn = rootView.findViewById(R.id.kb_article_list_dialog_view_search_close_btn);
        recyclerViewLayout = rootView.findViewById(R.id.kb_article_list_dialog_view_recycler_layout);

        // Makes the keyboard's action key a search key, which the listener below handles.
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.i(TAG, "onEditorAction: action done is called : entered text >>" + searchView.getText().toString());

                    // Blank text on the search key changes nothing, yet the action is still
                    // reported as handled.
                    if (CommonUtils.checkIsEmpty(searchView.getText().toString())) {
                        Log.i(TAG, "onEditorAction: search view text is empty");
                    } else {
                        searchCloseBtn.setVisibility(View.VISIBLE);
                        articleName = searchView.getText().toString();

                        // Drops the earlier results before the new search starts.
                        if (articleDetailsList != null && articleDetailsList.size() > 0)
                            articleDetailsList.clear();

                        // A search made while a fetch is running is not sent now. articleName
                        // holds the newer text, which the running fetch fetches when it ends.
                        if (!isDataLoading) {
                            fetchAllTicketTagsList();
                        }
                    }

                    return true;
                } else {
                    Log.i(TAG, "onEditorAction: another action performed : event >> " + event + " . actionId >> " + actionId);
                    isActionDone = false;
                    return false;
                }
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                Log.i(TAG, "onTextChanged: enter text changed >> " + s.toString() + " , legth >> " + s.toString().length());

                // search only after a short delay following the last text change
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Reads the text when the delayed task runs, not when it is posted. The
                        // trimmed length must be more than 3: "abc" shows the hint, while "abcd"
                        // fetches.
                        if (s.toString().trim().length() > 3) {
                            Log.i(TAG, "onTextChanged: entered text is greater then 3 : string >> " + s.toString() + " , length >> " + s.toString().trim().length());
                            searchCloseBtn.setVisibility(View.VISIBLE);
                            articleName = s.toString();

                            if (articleDetailsList != null && articleDetailsList.size() > 0)
                                articleDetailsList.clear();

                            if (!isDataLoading) {
                                fetchAllTicketTagsList();
                            }

                        } else {
                            Log.i(TAG, "onTextChanged: enter text in empty");
                            emptyTxtView.setVisibility(View.VISIBLE);
                            emptyTxtView.setText("Type something at least 3 \n letters to find articles..");
                            recyclerViewLayout.setVisibility(View.GONE);
                            // The close button is hidden only for an empty field. "ab", for
                            // example, keeps it visible next to the hint.
                            if(CommonUtils.checkIsEmpty((Object) s) || CommonUtils.checkIsEmpty(s.toString())){
                                searchCloseBtn.setVisibility(View.GONE);
                            }else{
                                searchCloseBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 500);

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field triggers onTextChanged, whose delayed task shows the hint
                // again.
                searchView.setText(null);
                searchCloseBtn.setVisibility(View.GONE);
            }
        });

        // The reload button lives inside the retry view and repeats the last search.
        retryView.findViewById(R.id.reload_button).setOnClickListener(this::onRetryClicked);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ticketArticlesAdapter = new TicketArticlesAdapter();
        recyclerView.setAdapter(ticketArticlesAdapter);

        closeTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Opening with text fetches right away. Opening without text shows the hint and waits for
        // typing.
        if (!CommonUtils.checkIsEmpty(articleName)) {
            searchView.setText(articleName);
            fetchAllTicketTagsList();
        } else {
            recyclerViewLayout.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText("Type something at least 3 \n letters to find articles..");
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog: re instance called..");
        // Back must dismiss here because onStart makes the dialog non-cancelable, and a plain
        // Dialog ignores back in that state.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_view_kb_article_list, container, false);
        Log.i(TAG, "onCreateView: kb article list dialog view called..");
        initialiseViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            // Width fills the screen and height is the display height divided by 1.05; a 2100 px
            // display gives a 2000 px dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (CommonUtils.getDisplayMetrics(getActivity()).heightPixels / 1.05));
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Keeps the keyboard hidden when the dialog appears and dims the screen behind it.
            attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            attributes.gravity = Gravity.CENTER;
            attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialog.getWindow().setAttributes(attributes);
        }
    }


    /**
     * Lists article subjects. Tapping a row's icon or name opens that article.
     */
    private class TicketArticlesAdapter extends RecyclerView.Adapter<TicketArticlesAdapter.TicketArticlesViewHolder> {

        /**
         * Shadows the outer field of the same name. setTicketArticleList replaces it, and
         * getItemCount reports 0 when it is null or empty.
         */
        private List<TicketArticleDetails> articleDetailsList = new ArrayList<>();

        /**
         * The icon and name taps lead to the same launch.
         */
        private void onIconClicked(TicketArticleDetails details, View view) {
            launchActivity(details.getArticleId());
        }

        private void onNameClicked(TicketArticleDetails details, View view) {
            launchActivity(details.getArticleId());
        }

        /**
         * Hides the keyboard before leaving. The id goes under "article_id" in a bundle stored as
         * the extra "bundle", and the activity starts with request code 4015. articleId must not
         * be null, since putInt unboxes it.
         */
        private void launchActivity(Integer articleId) {
            Log.i(TAG, "launchActivity: articleId >> " + articleId);
            CommonUtils.hideKeyboard(searchView,getContext());
            Intent intent = new Intent(getActivity(), KbArticleContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("article_id", articleId);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 4015);
        }

        @Override
        public int getItemCount() {
            if (articleDetailsList != null && articleDetailsList.size() > 0)
                return articleDetailsList.size();
            else
                return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull TicketArticlesViewHolder viewHolder, int i) {
            // Listeners are set again on every bind, so a recycled holder opens its current row's
            // article and not the earlier one.
            TicketArticleDetails details = articleDetailsList.get(i);
            viewHolder.nameTxtView.setText(details.getSubject());

            viewHolder.iconImgView.setOnClickListener(view -> onIconClicked(details, view));
            viewHolder.nameTxtView.setOnClickListener(view -> onNameClicked(details, view));
        }

        @NonNull
        @Override
        public TicketArticlesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TicketArticlesViewHolder(parent);
        }

        /**
         * Redraws every row after the whole list is swapped; no per-item change is tracked.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setTicketArticleList(List<TicketArticleDetails> articleDetailsList) {
            this.articleDetailsList = articleDetailsList;
            notifyDataSetChanged();
        }

        private class TicketArticlesViewHolder extends RecyclerView.ViewHolder {

            private TextView nameTxtView;
            private ImageView iconImgView;

            /**
             * Takes the parent and inflates the row layout itself, without attaching it, because
             * RecyclerView adds the row.
             */
            public TicketArticlesViewHolder(@NonNull ViewGroup itemView) {
                super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.ticket_article_list_items_layout, itemView, false));

                nameTxtView = this.itemView.findViewById(R.id.ticket_article_list_item_name_txt_view);
                iconImgView = this.itemView.findViewById(R.id.ticket_article_list_item_icon_img_view);
            }
        }
    }
}
