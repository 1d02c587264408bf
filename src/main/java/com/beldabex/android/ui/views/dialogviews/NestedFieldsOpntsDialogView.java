/*
 * Shows a dialog for picking one option of a nested field, loaded from the ticket service page by
 * page and filtered by a search text. fetchOptionList is the single loading path: a retry, a
 * search-key press, a debounced text change or a scroll to the last row resets or advances the
 * paging fields and calls it. Its callback appends rows to the list that the adapter also holds.
 * Tapping a row reports the option's value and id to the SelectedItemsListener and closes the
 * dialog.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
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
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.NestedFieldOptionsList;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.RecyclerviewScrollListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging, search and loading state sit in plain fields that the view listeners and the service
 * callback share; all of them are read and written on the main thread through view callbacks,
 * Handler runnables and the service callback.
 */
public class NestedFieldsOpntsDialogView extends DialogFragment {

    private static final String TAG = "NestedFieldsOpntsDialog";

    private View rootView, retryView;
    private ProgressBar progressBar;
    private Button retryButton;
    private TextInputEditText searchView;
    private ImageView searchCloseImgView;
    private RelativeLayout searchViewLayout, recylrViewLayout;
    private RecyclerView recyclerView;
    private TextView emptyTxtView, closeTxtView, titleTxtView;

    /**
     * page is 1-based and grows by one per scroll load; optionsCount holds the total the server
     * reports, and stays 0 until a non-empty page arrives, which keeps scroll paging off.
     */
    private Integer parentId = -1, fieldId = -1, nestedGroupId = -1, page = 1, optionsCount = 0;

    private NestedFieldAdapter nestedFieldAdapter;
    /**
     * The adapter is handed this same list object, so clearing or appending here changes what the
     * RecyclerView shows once notifyDataSetChanged is called.
     */
    private List<NestedFieldOptionsList.NestedFieldOptionDetails> optionDetailsList = new ArrayList<>();

    private String searchQuery = "", fieldName = "";
    private SelectedItemsListener listener;
    /**
     * isInitialLoad marks that the next non-empty result starts a fresh list and needs the
     * placeholder row; isLoadingData blocks scroll paging while a request runs; isActionDone
     * records that a search has filtered the list, so clearing the text reloads it unfiltered.
     */
    private boolean isActionDone = false, isInitialLoad = true, isLoadingData = true;
    /**
     * Counts fetchOptionList calls, so the success callback can tell that a newer search has
     * started and drop its out-of-date rows.
     */
    private int fetchGeneration = 0;

    /**
     * Used by the fragment manager when it re-creates the dialog; the ids stay -1, which match no
     * options, so the dialog shows its empty text.
     */
    public NestedFieldsOpntsDialogView() {
    }

    /**
     * Only stores the values; the request starts once onCreateView builds the views, since
     * fetchOptionList touches the progress bar and other views.
     */
    public NestedFieldsOpntsDialogView(Integer parentId, Integer fieldId, Integer nestedGroupId, String fieldName, SelectedItemsListener listener) {
        Log.i(TAG, "NestedFieldsOpntsDialogView #1: constructor method called.. ");
        this.parentId = parentId;
        this.fieldId = fieldId;
        this.fieldName = fieldName;
        this.nestedGroupId = nestedGroupId;
        this.listener = listener;

    }

    private void onCloseClicked(View view) {
        CommonUtils.hideKeyboard(rootView, getActivity());
        dismiss();
    }

    /**
     * Puts the dialog back into its first-load state, so the next result is again led by the
     * placeholder row, then asks for page 1 with the current searchQuery.
     */
    private void onRetryClicked(View view) {
        isInitialLoad = true;
        isLoadingData = true;
        page = 1;
        optionsCount = 0;
        if (optionDetailsList != null && optionDetailsList.size() > 0) {
            optionDetailsList.clear();
        }
        fetchOptionList();
    }

    /**
     * Reads page, parentId, fieldId and searchQuery at call time, so callers must set them first;
     * views must already exist because it changes their visibility at once.
     */
    private void fetchOptionList() {

        Log.i(TAG, "fetchOptionList: page >> " + page + " , count >> " + optionsCount + " , fieldId >> " + fieldId + " , parentId >> " + parentId);
        // Each call takes a new number; the success callback compares it with the field and
        // ignores its result if another call started after it.
        final int generation = ++fetchGeneration;
        progressBar.setVisibility(View.VISIBLE);
        emptyTxtView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        // The page size sent is 10, and the scroll listener's page * 10 check relies on that same
        // size.
        BeldabexCore.getInstance().getTicketService()
                .fetchNestedFieldOptionsList(getActivity(), page, parentId, fieldId, 10, searchQuery,
                        new Callback<NestedFieldOptionsList>() {
                            @Override
                            public void onFailed(BeldabexException exception) {

                                // Failure hides the list and clears isLoadingData, so scroll
                                // paging can run again later.
                                recylrViewLayout.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                isLoadingData = false;

                                // 497: the session can no longer be used, so the hosting activity is closed
                                if (exception.getErrorCode() == 497) {
                                    getActivity().setResult(exception.getErrorCode());
                                    getActivity().finish();

                                } else {
                                    Log.e(TAG, "onFailed: fetch nested fields option failed : errorMessage >> " + exception.getMessage() + " , errorCode >> " + exception.getErrorCode());
                                    retryView.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            public void onSuccess(Result<NestedFieldOptionsList> result) {
                                if (generation != fetchGeneration) return;

                                progressBar.setVisibility(View.GONE);

                                // A page counts as data only if the result, its data and its
                                // option list are all present and the list holds at least one row;
                                // anything else shows the empty text.
                                if (result != null && result.data != null && result.data.getNestedFieldOptionDetailsList() != null && result.data.getNestedFieldOptionDetailsList().size() > 0) {
                                    // getCount is taken as the total across all pages, not the
                                    // size of this page; the scroll listener compares it with page
                                    // * 10.
                                    optionsCount = result.data.getCount();
                                    recylrViewLayout.setVisibility(View.VISIBLE);
                                    Log.i(TAG, "onSuccess: server response data not null : size >> " + result.data.getNestedFieldOptionDetailsList().size());
                                    isLoadingData = false;
                                    // Only the first non-empty page after a reset gets the
                                    // placeholder, so later pages append below the rows already
                                    // shown.
                                    if (isInitialLoad) {
                                        isInitialLoad = false;
                                        // The placeholder uses the select_option text as both
                                        // label and value with id -1; tapping it reports that pair
                                        // to the listener like any other row.
                                        optionDetailsList.add(new NestedFieldOptionsList.NestedFieldOptionDetails(getResources().getString(R.string.select_option), getResources().getString(R.string.select_option), -1));
                                    }

                                    optionDetailsList.addAll(result.data.getNestedFieldOptionDetailsList());
                                    nestedFieldAdapter.notifyDataSetChanged();

                                } else {
                                    // Reached for a null result or an empty page; the list is
                                    // hidden even when earlier pages are still held in
                                    // optionDetailsList.
                                    recylrViewLayout.setVisibility(View.GONE);
                                    emptyTxtView.setText("No Options available");
                                    emptyTxtView.setVisibility(View.VISIBLE);
                                }

                            }
                        });

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The Dialog's onBackPressed is overridden to dismiss directly, so Back still closes it
        // after onStart sets setCancelable(false), while touches outside do not.
        return new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // initViews needs rootView, so it must be assigned before that call.
        rootView = inflater.inflate(R.layout.nested_field_dialog_view, container, false);
        Log.i(TAG, "onCreateView: Nested Field Option Dialog View Called..");
        initViews();

        return rootView;
    }

    /*start initalising all the view of the dailog views and it's all  user interaction*/
    private void initViews() {

        Log.i(TAG, "initViews: method called..");

        progressBar = (ProgressBar) rootView.findViewById(R.id.nested_field_dialog_progressbar);

        /*init all that are coming for retry button*/
        retryView = rootView.findViewById(R.id.nested_field_dialog_reload_views);
        retryButton = (Button) retryView.findViewById(R.id.reload_button);

        /*init all the view  that are coming for search view*/
        searchView = (TextInputEditText) rootView.findViewById(R.id.nested_field_dialog_search_edti_txt_view);
        searchCloseImgView = (ImageView) rootView.findViewById(R.id.nested_field_dialog_search_close_btn);
        searchViewLayout = (RelativeLayout) rootView.findViewById(R.id.nested_field_dialog_search_view_layout);

        /*init all the view which are coming for recycler view*/
        recyclerView = (RecyclerView) rootView.findViewById(R.id.nested_field_dialog_recyler_view);
        recylrViewLayout = (RelativeLayout) rootView.findViewById(R.id.nested_field_dialog_recyler_layout);

        /*init all the view which are coming for empty text and close text*/
        emptyTxtView = (TextView) rootView.findViewById(R.id.nested_field_dialog_empty_txt_view);
        closeTxtView = (TextView) rootView.findViewById(R.id.nested_field_dialog_close_txt_view);

        titleTxtView = (TextView) rootView.findViewById(R.id.nested_field_dialog_view_title_txt_view);

        // Keeps the keyboard closed when the dialog opens; the search field gets it only when the
        // user taps it.
        CommonUtils.hideKeyboard(searchView, getContext());

        // The title row is hidden for an empty field name instead of showing a blank title.
        if (CommonUtils.checkIsEmpty(fieldName)) {
            titleTxtView.setVisibility(View.GONE);
        } else {
            titleTxtView.setVisibility(View.VISIBLE);
            titleTxtView.setText(fieldName);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter must exist before any fetch, because onSuccess calls
        // nestedFieldAdapter.notifyDataSetChanged.
        nestedFieldAdapter = new NestedFieldAdapter(optionDetailsList);
        recyclerView.setAdapter(nestedFieldAdapter);

        closeTxtView.setOnClickListener(this::onCloseClicked);

        // The keyboard's search key runs a search at once, without the text watcher's delay and
        // without its length limit, so even one character is searched.
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    Log.i(TAG, "onEditorAction: action done is called : entered text >>" + searchView.getText().toString());

                    // An empty field only resets searchQuery; no request is sent and the rows
                    // shown stay.
                    if (CommonUtils.checkIsEmpty(searchView.getText().toString())) {
                        searchQuery = "";
                        Log.i(TAG, "onEditorAction: search view text is empty");
                    } else {
                        page = 1;
                        optionsCount = 0;
                        searchQuery = searchView.getText().toString();
                        isActionDone = true;
                        isInitialLoad = true;
                        isLoadingData = true;
                        emptyTxtView.setVisibility(View.GONE);
                        if (optionDetailsList != null && optionDetailsList.size() > 0) {
                            optionDetailsList.clear();
                            nestedFieldAdapter.notifyDataSetChanged();
                        }
                        fetchOptionList();
                    }

                    // Returning true consumes the search action; any other action returns false so
                    // the editor handles it itself.
                    return true;
                } else {
                    Log.i(TAG, "onEditorAction: another action performed : event >> " + event + " . actionId >> " + actionId);
                    isActionDone = false;
                }

                return false;
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.i(TAG, "onTextChanged: enter text changed >> " + s.toString() + " , legth >> " + s.toString().length());

                // Each change posts its own runnable 500 ms later, so fast typing queues several;
                // the fetchGeneration check lets only the newest request's rows show.
                new Handler().postDelayed(new Runnable() {

                    public void run() {

                        //do something after 500ms
                        //show the progress bar and hit the api
                        if (s.toString().trim().length() > 3) {
                            // Trim is applied only to the length test; searchQuery keeps the text
                            // as typed, spaces included.
                            Log.i(TAG, "onTextChanged: entered text is greater then 3 : string >> " + s.toString() + " , length >> " + s.toString().trim().length());
                            page = 1;
                            optionsCount = 0;
                            isInitialLoad = true;
                            isActionDone = true;
                            isLoadingData = true;
                            searchQuery = searchView.getText().toString();
                            if (optionDetailsList != null && optionDetailsList.size() > 0) {
                                optionDetailsList.clear();
                                nestedFieldAdapter.notifyDataSetChanged();
                            }
                            emptyTxtView.setVisibility(View.GONE);
                            searchCloseImgView.setVisibility(View.VISIBLE);
                            fetchOptionList();

                        } else if (CommonUtils.checkIsEmpty(s.toString())) {

                            Log.i(TAG, "onTextChanged: enter text in empty");

                            // An empty field reloads the unfiltered list only after a search was
                            // made; if the user empties a field that never filtered anything, no
                            // request is sent.
                            if (isActionDone) {
                                Log.i(TAG, "onTextChanged: actionDone is clicked empty time");
                                page = 1;
                                optionsCount = 0;
                                searchQuery = searchView.getText().toString();
                                isInitialLoad = true;
                                isActionDone = false;
                                isLoadingData = false;
                                if (optionDetailsList != null && optionDetailsList.size() > 0) {
                                    optionDetailsList.clear();
                                    nestedFieldAdapter.notifyDataSetChanged();
                                }
                                emptyTxtView.setVisibility(View.GONE);

                                fetchOptionList();
                            }

                            // The clear icon hides whenever the text becomes empty, whether or not
                            // a reload happened.
                            searchCloseImgView.setVisibility(View.GONE);
                        } else {

                            Log.i(TAG, "onTextChanged: enter text is not empty");

                            // One to three characters send no request and keep the query of the
                            // rows shown, so the list and its next pages stay as they were.
                            searchCloseImgView.setVisibility(View.VISIBLE);
                        }

                    }
                }, 500L);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // setText(null) fires the text watcher with empty text, so after a search its delayed
        // runnable reloads the full list; this handler does not fetch by itself.
        searchCloseImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideKeyboard(rootView, getActivity());
                searchView.setText(null);
                searchView.clearFocus();
                searchQuery = "";
                searchCloseImgView.setVisibility(View.GONE);
            }
        });

        // Loads the next page when the last row shows, only if no request runs and a total is
        // known.
        recyclerView.addOnScrollListener(new RecyclerviewScrollListener() {
            @Override
            public void onLastItemVisible() throws NullDataFoundException {

                if (!isLoadingData) {

                    Log.i(TAG, "onLastItemVisible: is not loading data call..");

                    if (optionsCount > 0) {

                        isLoadingData = true;

                        // Rows loaded so far are taken as page * 10; with optionsCount 35, page 3
                        // gives 30 < 35, so page 4 is fetched, and then 40 is not below 35, so
                        // paging stops.
                        int pageCount = (page * 10);
                        Log.i(TAG, "onLastItemVisible: pageCount >> " + pageCount + " , count >> " + String.valueOf(optionsCount));
                        if (pageCount < optionsCount) {
                            Log.i(TAG, "onLastItemVisible: page count less then count");
                            page = page + 1;
                            isLoadingData = true;
                            fetchOptionList();

                        } else {
                            Log.i(TAG, "onLastItemVisible: page count greated then count..");
                        }
                    } else {
                        Log.i(TAG, "onLastItemVisible: count is less then '0'");
                    }
                } else {
                    Log.i(TAG, "onLastItemVisible: is loading data call..");
                }

            }
        });

        // Runs the first load once the views exist.
        if (isInitialLoad) {
            fetchOptionList();
        }

        retryButton.setOnClickListener(this::onRetryClicked);

    }


    @Override
    public void onStart() {
        super.onStart();

        //make dialog cover most of the screen
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back and outside taps no longer cancel; Back still closes through the overridden
            // onBackPressed.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();

            // Each side is the display size divided by 1.05 and truncated, so a 1080-pixel width
            // gives a 1028-pixel dialog.
            window.setLayout((int) ((double) CommonUtils.getDisplayMetrics(getActivity()).widthPixels / 1.05),
                    (int) ((double) CommonUtils.getDisplayMetrics(getActivity()).heightPixels / 1.05));

            WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            windowParams.gravity = Gravity.CENTER;
            windowParams.flags = windowParams.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialog.getWindow().setAttributes(windowParams);
        }
    }

    private class NestedFieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<NestedFieldOptionsList.NestedFieldOptionDetails> fieldOptionDetailsList = new ArrayList<>();

        /**
         * Keeps the caller's list object, not a copy, so changes made by the dialog appear after
         * notifyDataSetChanged.
         */
        public NestedFieldAdapter(List<NestedFieldOptionsList.NestedFieldOptionDetails> fieldOptionDetailsList) {
            this.fieldOptionDetailsList = fieldOptionDetailsList;
        }

        /**
         * With a listener the chosen value and id go out before dismiss; without one the dialog is
         * dismissed and a NullPointerException is thrown.
         */
        private void onItemClicked(NestedFieldOptionsList.NestedFieldOptionDetails data, View view) {
            if (listener != null) {

                Log.i(TAG, "onBindViewHolder: listener is not null");
                CommonUtils.hideKeyboard(rootView, getActivity());
                listener.setSelectedItemsValue(data.getOptionValue(), data.getOptionId());
                dismiss();
            } else {
                dismiss();
                throw new NullPointerException("passed listener is null");
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty and yields 0 rows.
            if (this.fieldOptionDetailsList != null && this.fieldOptionDetailsList.size() > 0) {
                return this.fieldOptionDetailsList.size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            NestedFieldViewHolder nestedFieldViewHolder = (NestedFieldViewHolder) holder;
            NestedFieldOptionsList.NestedFieldOptionDetails data = fieldOptionDetailsList.get(position);

            nestedFieldViewHolder.dataTextView.setText(data.getOptionValue());
            // The click listener is set anew on each bind, so a recycled holder reports the option
            // it now shows.
            nestedFieldViewHolder.parentLayout.setOnClickListener(view -> {
                onItemClicked(data, view);

            });

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NestedFieldViewHolder(parent);
        }

        private class NestedFieldViewHolder extends RecyclerView.ViewHolder {

            private TextView dataTextView;
            private RelativeLayout parentLayout;

            public NestedFieldViewHolder(@NonNull ViewGroup parent) {
                // Inflates a new row layout for each holder the RecyclerView asks for, using the
                // fragment's context.
                super(LayoutInflater.from(getContext()).inflate(R.layout.nested_field_dialog_items_layout, parent, false));

                dataTextView = (TextView) itemView.findViewById(R.id.nested_field_dialog_items_data_txt_view);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.nested_field_dialog_items_parent_layout);
            }
        }
    }


}
