/*
 * A near full-screen dialog that loads every ticket tag from the ticket service and lists them.
 * The user can pick an existing tag or offer the typed search text as a new one. initialiseViews
 * wires the views and starts the fetch, and the success callback stores the tags in
 * ticketTagsDetailsList. The search box filters that list into the adapter and puts it back once
 * the query becomes short or empty. Picking a row passes the tag name and id to
 * selectedItemsListener, while tapping the hint passes the typed text with a null id; both then
 * dismiss. A failed fetch shows a reload view, except code 497, which goes to onActivityListener
 * and closes the dialog.
 */
package com.beldabex.android.ui.views.dialogviews;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.beldabex.android.core.model.TicketTagsDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.CustomOnActivityListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class AddTicketTagsDialogView extends DialogFragment {
    private final static String TAG = "AddTicketTagsDialogView";

    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Holds the full list from the last fetch and is replaced with a new list after each response.
     * The adapter points either at this list or at a filtered copy built by isOptionAvailable.
     */
    private List<TicketTagsDetails> ticketTagsDetailsList = new ArrayList<>();
    private TicketTagsAdapter ticketTagsAdapter;
    private TextView emptyView;
    private ProgressBar progressBar;
    private View reloadView;

    private TextView closeView;
    private TextView titleTxtView;
    private TextInputEditText searchView;
    private SelectedItemsListener selectedItemsListener;
    private RelativeLayout recyclerViewLayout;
    private RelativeLayout hintLayout;
    private TextView suggestionView;
    /**
     * Set once a query longer than three characters has been handled. A later short or empty query
     * uses it to undo the filter state and restore the full list, then clears it so that happens
     * only once.
     */
    private boolean isActionDone = false;
    private ImageView searchCloseBtn;
    private CustomOnActivityListener onActivityListener;

    /**
     * Used by the system to recreate the dialog. The listeners stay null, so a pick only closes it.
     */
    public AddTicketTagsDialogView() {
    }

    /**
     * Both listeners are given here. They are null only when the system recreated the dialog.
     */
    public AddTicketTagsDialogView(SelectedItemsListener selectedItemsListener, CustomOnActivityListener onActivityListener) {
        Log.i(TAG, "AddTicketTagsDialogView: #1 constructor method called..");
        this.selectedItemsListener = selectedItemsListener;
        this.onActivityListener = onActivityListener;
    }

    /**
     * method for reload click
     */
    private void onReloadClick(View v) {
        // reloadViews shows the reload view and replaces this click handler with its own, so later
        // reload taps go through that handler. The fetch below then hides the reload view again at
        // once.
        reloadViews();
        if (ticketTagsDetailsList != null && ticketTagsDetailsList.size() > 0) {
            // Clearing empties the same list object the adapter may be showing, until the fetch
            // supplies a new one.
            ticketTagsDetailsList.clear();
        }
        fetchAllTicketTagsList();
    }

    /**
     * method for fetch all ticket tags list
     */
    private void fetchAllTicketTagsList() {
        // enable or disable the view which has to show during the api calling
        recyclerViewLayout.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // calling fetch all tickets tags list method in ticket service
        BeldabexCore.getInstance().getTicketService().fetchAllTicketTagsList(getActivity(), new Callback<List<TicketTagsDetails>>() {
            @Override
            public void onFailed(BeldabexException exp) {
                progressBar.setVisibility(View.GONE);

                // error code 497 is handed back to the listener and the dialog is closed
                if (exp.getErrorCode() == 497) {
                    // onActivityListener is null when the no-argument constructor was used, so the
                    // code is passed on only when a listener exists.
                    if (onActivityListener != null)
                        onActivityListener.OnActivityListener(exp.getErrorCode(), null);
                    dismiss();
                } else {
                    Log.e(TAG, "onFailed: fetch all tickets tags details failed : msg >> " + exp.getMessage() + " , code >> " + exp.getErrorCode());
                    reloadView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Result<List<TicketTagsDetails>> listResult) {
                progressBar.setVisibility(View.GONE);
                // since tags list is not empty
                if (listResult != null && listResult.data != null && listResult.data.size() > 0) {
                    Log.i(TAG, "onSuccess: all ticket tags list is not null : size >> " + listResult.data.size());
                    recyclerViewLayout.setVisibility(View.VISIBLE);
                    // The tags are copied into a fresh list, so a later clear on reload leaves
                    // listResult.data untouched.
                    ticketTagsDetailsList = new ArrayList<>();
                    ticketTagsDetailsList.addAll(listResult.data);
                    ticketTagsAdapter.setTicketTagsDetailsList(ticketTagsDetailsList);
                } else {
                    Log.w(TAG, "onSuccess: all ticket tags list is null , connection timeout..");
                    ticketTagsDetailsList = new ArrayList<>();
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("There are no tags available..");
                }
            }
        });
    }

    /**
     * method for  initialise views method
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: add ticket tags dialog view , method called..");
        recyclerView = rootView.findViewById(R.id.add_ticket_tag_dialog_view_tags_recycler_view);
        emptyView = rootView.findViewById(R.id.add_ticket_tag_dialog_view_empty_view);
        progressBar = rootView.findViewById(R.id.add_ticket_tag_dialog_view_progressbar);
        reloadView = rootView.findViewById(R.id.add_ticket_tag_dialog_view_reload_views);
        closeView = rootView.findViewById(R.id.add_ticket_tag_dialog_view_close_txt_view);
        titleTxtView = rootView.findViewById(R.id.add_ticket_tag_dialog_view_title_txt_view);
        searchView = rootView.findViewById(R.id.add_ticket_tag_dialog_view_custom_search_view);
        hintLayout = rootView.findViewById(R.id.add_ticket_tag_dialog_view_hint_view_layout);
        suggestionView = rootView.findViewById(R.id.add_ticket_tag_dialog_view_suggestion_view);
        searchCloseBtn = rootView.findViewById(R.id.add_ticket_tag_dialog_view_search_close_btn);
        recyclerViewLayout = rootView.findViewById(R.id.add_ticket_tag_dialog_view_recycler_layout);
        // The keyboard shows a search key, but no editor action listener is set, so filtering
        // comes only from the text watcher below.
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged: enter text changed >> " + s.toString() + " , legth >> " + s.toString().length());
                // Each text change posts its own check, which runs 500 ms later on the main
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only trimmed text longer than three characters filters the list. For
                        // example, "bill" (4) filters, while "tag" (3) falls to the else branch.
                        if (s.toString().trim().length() > 3) {
                            Log.i(TAG, "onTextChanged: entered text is greater then 3 : string >> " + s.toString() + " , length >> " + s.toString().trim().length());
                            isActionDone = true;
                            searchCloseBtn.setVisibility(View.VISIBLE);
                            // When isOptionAvailable returns true, it has already put the matches
                            // into the adapter. When it returns false, the list is hidden and the
                            // typed text is offered in the hint view as a new tag.
                            if (!isOptionAvailable(s.toString())) {
                                Log.i(TAG, "onTextChanged: this email not exits : email >> " + s.toString());
                                hintLayout.setVisibility(View.VISIBLE);
                                suggestionView.setText(s.toString().trim());
                                recyclerViewLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                Log.i(TAG, "onTextChanged: dismiss called..");
                                suggestionView.setText("");
                                hintLayout.setVisibility(View.GONE);
                                recyclerViewLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            // For empty text, the full list is restored only if a filter was
                            // applied earlier. The clear button is hidden either way.
                            if (CommonUtils.checkIsEmpty(s.toString())) {
                                Log.i(TAG, "onTextChanged: enter text in empty");
                                if (isActionDone) {
                                    Log.i(TAG, "onTextChanged: actionDone is clicked empty time");
                                    isActionDone = false;
                                    emptyView.setVisibility(View.GONE);
                                    recyclerViewLayout.setVisibility(View.VISIBLE);
                                    ticketTagsAdapter.setTicketTagsDetailsList(ticketTagsDetailsList);
                                }
                                searchCloseBtn.setVisibility(View.GONE);
                            } else {
                                Log.i(TAG, "onTextChanged: enter text is not empty");
                                // Text of one to three characters keeps the clear button visible.
                                // If a filter was active, the hint is removed as well and the full
                                // list returns.
                                searchCloseBtn.setVisibility(View.VISIBLE);
                                if (isActionDone) {
                                    Log.i(TAG, "onTextChanged: actionDone is clicked empty time");
                                    isActionDone = false;
                                    suggestionView.setText("");
                                    hintLayout.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.GONE);
                                    recyclerViewLayout.setVisibility(View.VISIBLE);
                                    ticketTagsAdapter.setTicketTagsDetailsList(ticketTagsDetailsList);
                                }
                            }
                        }
                    }
                }, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null empties the field, which fires the watcher with empty text. If a
                // filter was active, the full list returns after the delay.
                searchView.setText(null);
                searchCloseBtn.setVisibility(View.GONE);
            }
        });
        reloadView.findViewById(R.id.reload_button).setOnClickListener(v -> {
            onReloadClick(v);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ticketTagsAdapter = new TicketTagsAdapter();
        recyclerView.setAdapter(ticketTagsAdapter);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        hintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: hint layout clicked..");
                // The hint passes the untrimmed search text with a null id, unlike a row pick,
                // which passes the tag's id.
                String tagName = searchView.getText().toString();
                if (selectedItemsListener != null)
                    selectedItemsListener.setSelectedItemsValue(tagName, null);
                dismiss();
            }
        });
        // The fetch starts each time the view is created, right after the views are wired.
        fetchAllTicketTagsList();
    }

    /**
     * method to check the tag is already available or not
     */
    private boolean isOptionAvailable(String tagName) {
        Log.i(TAG, "isOptionAvailable: tagName >> " + tagName);
        List<TicketTagsDetails> filteredOptionsList = new ArrayList<>();
        // Matching is a case-sensitive substring test on each tag. For example, "bill" matches
        // "billing" but not "Billing".
        if (ticketTagsDetailsList != null && ticketTagsDetailsList.size() > 0) {
            Log.i(TAG, "isOptionAvailable: ticket tags list is not null : size >> " + ticketTagsDetailsList.size());
            for (TicketTagsDetails option : ticketTagsDetailsList) {
                if (option.getTag().contains(tagName)) {
                    filteredOptionsList.add(option);
                }
            }
            // if filtered list is not null
            if (filteredOptionsList.size() > 0) {
                Log.i(TAG, "isOptionAvailable: filtered options list is not null : size >> " + filteredOptionsList.size());
                // The adapter now shows only the matches; the full list stays in
                // ticketTagsDetailsList for later restoring.
                ticketTagsAdapter.setTicketTagsDetailsList(filteredOptionsList);
                return true;
            } else {
                Log.i(TAG, "isOptionAvailable: filtered options list is null..");
            }
        }
        // Returns false when nothing is loaded or nothing matched. In that case the adapter is
        // left showing whatever it had before.
        return false;
    }

    /**
     * method for reload views method
     */
    private void reloadViews() {
        recyclerViewLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
        // This handler replaces the one set in initialiseViews. It clears the list and refetches
        // without calling reloadViews again.
        reloadView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ticketTagsDetailsList != null && ticketTagsDetailsList.size() > 0) {
                    ticketTagsDetailsList.clear();
                }
                reloadView.setVisibility(View.GONE);
                fetchAllTicketTagsList();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog: re instance called..");
        // The dialog overrides back press to dismiss, so back still closes it even though onStart
        // marks the dialog not cancelable.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // handle back press
                dismiss();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_view_add_ticket_tags, container, false);
        initialiseViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Outside touches do not close the dialog. Back press is handled by the override in
            // onCreateDialog.
            dialog.setCancelable(false);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The dialog spans the full width and takes the screen height divided by 1.05. For
            // example, a 2400 pixel tall screen gives 2285 pixels.
            int height = (int) (CommonUtils.getDisplayMetrics(getActivity()).heightPixels / 1.05);
            dialog.getWindow().setLayout(width, height);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Asks for the soft keyboard to stay hidden when the dialog opens, even though a
            // search field is present.
            windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            windowParams.gravity = Gravity.CENTER;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(windowParams);
        }
    }

    /**
     * custom adapter class for ticket tags list
     */
    private class TicketTagsAdapter extends RecyclerView.Adapter {
        /**
         * Holds a reference to whichever list setTicketTagsDetailsList was given, either the full
         * list or a filtered one, rather than its own copy.
         */
        private List<TicketTagsDetails> ticketTagsDetailsList = new ArrayList<>();

        /**
         * method for view holder
         */
        private class TicketTagsViewHolder extends RecyclerView.ViewHolder {
            private TextView nameTxtView;
            private ImageView removeImgView;

            public TicketTagsViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_tags_list_items_layout, parent, false));
                nameTxtView = itemView.findViewById(R.id.ticket_tags_list_items_name_txt_view);
                removeImgView = itemView.findViewById(R.id.ticket_tags_list_items_remove_img_view);
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows.
            if (ticketTagsDetailsList != null && ticketTagsDetailsList.size() > 0) {
                return ticketTagsDetailsList.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TicketTagsViewHolder ticketTagsViewHolder = (TicketTagsViewHolder) holder;
            TicketTagsDetails ticketTags = ticketTagsDetailsList.get(position);
            ticketTagsViewHolder.nameTxtView.setText(ticketTags.getTag());
            // The remove icon from the shared row layout is hidden, since rows here are only for
            // picking.
            ticketTagsViewHolder.removeImgView.setVisibility(View.GONE);

            // Only the name text reacts to taps, not the whole row.
            ticketTagsViewHolder.nameTxtView.setOnClickListener(v -> {
                onItemClick(ticketTags, v);
            });
        }

        /**
         * method for on item click method
         */
        private void onItemClick(TicketTagsDetails tags, View v) {
            CommonUtils.hideKeyboard(searchView, getContext());
            if (selectedItemsListener != null)
                selectedItemsListener.setSelectedItemsValue(tags.getTag(), tags.getId());
            dismiss();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TicketTagsViewHolder(parent);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setTicketTagsDetailsList(List<TicketTagsDetails> ticketTagsDetailsList) {
            this.ticketTagsDetailsList = ticketTagsDetailsList;
            // Any list change rebinds every row, because no finer change notice is given.
            notifyDataSetChanged();
        }
    }
}
