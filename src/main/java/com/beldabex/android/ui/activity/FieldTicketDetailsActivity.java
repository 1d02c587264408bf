/*
 * Shows one offline field ticket, read from the local database through FieldTicketsDbHelper and
 * chosen by the request, user and tenant ids in the intent's "bundle" extra. initialiseViews binds
 * the views and checks the bundle with isBundleNull, which also fills the id fields. It then loads
 * the ticket, its attachments, the list of states and the comments. The user can compose a comment
 * with picked files (onAttachmentSelected fills attachmentDetailsList, and onPostCommentClicked
 * writes it and reloads the list after 50 ms), change the state through an options dialog that
 * calls back setSelectedItemsValue, and open any attachment through openFile. On leaving, result
 * 5001 tells the caller that the state was changed away from the stored one.
 */
package com.beldabex.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.dbController.FieldTicketsDbHelper;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.FieldTicketDetails;
import com.beldabex.android.core.model.StateDashBoardDetails;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.IntentPickFragment;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.SelectedItemsListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.AttachmentLayout;
import com.beldabex.android.ui.views.dialogviews.CustomOptionsDialogView;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as AttachmentPickListener so the picker fragment can hand back file paths, and as
 * SelectedItemsListener so the state options dialog can report the chosen state back to this
 * screen.
 */
public class FieldTicketDetailsActivity extends AppCompatActivity implements AttachmentPickListener, SelectedItemsListener {

    private final static String TAG = "FieldTicketDetailsActvt";
    /**
     * Self reference used both as the Context for views and helpers and as the listener instance
     * handed to the picker fragment and the state dialog.
     */
    private FieldTicketDetailsActivity activity = this;
    private RelativeLayout overAllLayout;
    private TextView emptyTxtView;
    private ProgressBar progressBar;
    private View retryView;
    private Toolbar toolbar;
    private ImageView syncImgView, postCommentImgView, attachmentImgView, tktAttachmentImgView,
            hideTktAttachmentImgView, showDescImgView;
    private TextView subjectTxtView, createdTxtView, createdAtTxtView, priorityTxtView, stateTxtView, tktAttachmentCountTxtView;
    private LinearLayout descLayout, attachmentsLayout, tktAttachmentLayout, tktAttachmentContainerLayout,
            showDescLayout, hideTktAttachmentLayout;
    private WebView descWebView;
    /**
     * The ids start at -1 and are overwritten by isBundleNull, where any negative id marks the
     * bundle as invalid. currentStateId is seeded from the loaded ticket and then follows each
     * state picked on this screen.
     */
    private Integer currentStateId = -1, requestId = -1, userId = -1, tenantId = -1;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    private FieldTicketDetailsActivity.CommentsListAdapter adapter;
    private ImageView stateArrowImgView;
    private FieldTicketDetails fieldTicketDetails;
    private RecyclerView commentsRecyclerView;
    /**
     * Attachments for the comment being composed. onAttachmentSelected adds to it, each preview's
     * close button removes its own entry, and onPostCommentClicked attaches it to the new comment
     * and then clears it.
     */
    private List<FieldTicketDetails.CommentDetails.AttachmentDetails> attachmentDetailsList = new ArrayList<>();
    private List<StateDashBoardDetails> dashBoardDetailsList = new ArrayList<>();
    private FieldTicketsDbHelper fieldTicketsDbHelper;
    private EditText commentEditText;
    private ScrollView commentScrollView;
    private SwitchCompat privateCheckBox;
    /**
     * Filled once in initialiseViews from fetchTicketStates. Each option carries the state id, and
     * the state type serves as both title and value, so the dialog reports that type string back
     * as the selected value.
     */
    private List<FieldOption> stateOptionsList = new ArrayList<>();
    private RelativeLayout showTktAttachmentLayout;
    /**
     * isDescVisible follows the description toggle; isRefreshNeeded decides whether onBackPressed
     * sets result 5001.
     */
    private boolean isDescVisible = false, isRefreshNeeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_ticket_details);
        // All view binding and every database read for this screen happen synchronously inside
        // this call.
        initialiseViews();
    }

    /**
     * The order matters here: the adapter is attached before data is loaded so
     * setCommentDetailsList has a target, and isBundleNull must run before any fetch because it is
     * what assigns requestId, userId and tenantId.
     */
    private void initialiseViews() {
        Log.i(TAG, "initialiseViews: method called..");
        retryView = findViewById(R.id.field_ticket_details_activity_retry_view);
        emptyTxtView = findViewById(R.id.field_ticket_details_activity_empty_txt_view);
        progressBar = findViewById(R.id.field_ticket_details_activity_progress_bar);
        toolbar = findViewById(R.id.field_ticket_details_activity_toolbar);
        syncImgView = findViewById(R.id.field_ticket_details_activity_sync_img_view);
        overAllLayout = findViewById(R.id.field_ticket_details_activity_overall_layout);
        subjectTxtView = findViewById(R.id.field_ticket_details_activity_subject_txt_view);
        createdAtTxtView = findViewById(R.id.field_ticket_details_activity_created_at_txt_view);
        createdTxtView = findViewById(R.id.field_ticket_details_activity_created_txt_view);
        priorityTxtView = findViewById(R.id.field_ticket_details_activity_priority_txt_view);
        stateTxtView = findViewById(R.id.field_ticket_details_activity_state_data_txt_view);
        stateArrowImgView = findViewById(R.id.field_ticket_details_activity_state_arrow_img_view);
        descLayout = findViewById(R.id.field_ticket_details_activity_desc_layout);
        descWebView = findViewById(R.id.field_ticket_details_activity_desc_webview);
        showDescImgView = findViewById(R.id.field_ticket_details_activity_show_desc_img_view);
        showDescLayout= findViewById(R.id.field_ticket_details_activity_show_desc_layout);
        postCommentImgView = findViewById(R.id.field_ticket_details_activity_post_comment_img_view);
        attachmentImgView = findViewById(R.id.field_ticket_details_activity_add_attachment_img_view);
        commentEditText = findViewById(R.id.field_ticket_details_activity_comment_edittext);
        commentScrollView = findViewById(R.id.field_ticket_details_activity_comments_list_layout);
        commentsRecyclerView = findViewById(R.id.field_ticket_details_activity_comments_recycler_view);
        privateCheckBox = findViewById(R.id.field_ticket_details_activity_private_comment_check_box);
        attachmentsLayout = findViewById(R.id.field_ticket_details_activity_attachment_layout);
        showTktAttachmentLayout = findViewById(R.id.field_ticket_details_activity_attachment_optn_layout);
        tktAttachmentImgView = findViewById(R.id.field_ticket_details_activity_tkt_attachment_img_view);
        tktAttachmentCountTxtView = findViewById(R.id.field_ticket_details_activity_tkt_attachment_count_txt_view);
        hideTktAttachmentLayout = findViewById(R.id.field_ticket_details_activity_hide_ticket_attachment_layout);
        hideTktAttachmentImgView = findViewById(R.id.field_ticket_details_activity_hide_tkt_attachment_img_view);
        tktAttachmentLayout = findViewById(R.id.field_ticket_details_activity_ticket_attachment_layout);
        tktAttachmentContainerLayout = findViewById(R.id.field_ticket_details_activity_ticket_attachments_container_layout);
        // Network availability is checked once at creation, so the sync icon keeps this visibility
        // for the life of the screen.
        syncImgView.setVisibility(CommonUtils.isNetworkAvailable(activity) ? View.VISIBLE : View.GONE);
        fieldTicketsDbHelper = new FieldTicketsDbHelper(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        commentsRecyclerView.setLayoutManager(layoutManager);
        commentsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CommentsListAdapter();
        commentsRecyclerView.setAdapter(adapter);
        // The launcher is registered during onCreate because androidx requires registration before
        // the activity reaches STARTED. If an activity started through it returns 497, that code
        // is passed up to this screen's caller and this screen closes.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Log.i(TAG, "onActivityResult: field ticket details result code >> " + result.getResultCode());
                        if (result.getResultCode() == 497) {
                            FieldTicketDetailsActivity.this.setResult(result.getResultCode());
                            FieldTicketDetailsActivity.this.finish();
                        }
                    }
                });
        stateTxtView.setOnClickListener(v -> onStateTextClicked(v));
        stateArrowImgView.setOnClickListener(v -> onStateArrowClicked(v));
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged: .... .");
                // Scrolls the enclosing ScrollView to the bottom on each keystroke so the growing
                // input stays visible; requestFocus takes focus back in case the scroll moved it
                // away from the field.
                commentScrollView.fullScroll(View.FOCUS_DOWN);
                commentEditText.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        postCommentImgView.setOnClickListener(v -> onPostCommentClicked(v));
        attachmentImgView.setOnClickListener(v -> onAddAttachmentClicked(v));
        tktAttachmentCountTxtView.setOnClickListener(v -> onAttachmentCountClicked(v));
        tktAttachmentImgView.setOnClickListener(v -> onAttachmentImageClicked(v));
        hideTktAttachmentImgView.setOnClickListener(v -> onHideAttachmentImageClicked(v));
        hideTktAttachmentLayout.setOnClickListener(v -> onHideAttachmentLayoutClicked(v));


        // On an invalid bundle only the error text is shown; fieldTicketDetails stays null and
        // stateOptionsList stays empty, so the state dialog can never open.
        if (isBundleNull()) {
            Log.i(TAG, "initialiseViews: field ticket details bundle value is not valid..");
            overAllLayout.setVisibility(View.GONE);
            emptyTxtView.setVisibility(View.VISIBLE);
            emptyTxtView.setText(getString(R.string.error_msg));
        } else {
            Log.i(TAG, "initialiseViews: field ticket details bundle value is valid..");
            overAllLayout.setVisibility(View.VISIBLE);
            // Expects at least one row for these ids; only the first row is used as the ticket.
            List<FieldTicketDetails> fieldTicketDetailsList = fieldTicketsDbHelper.fetchTicketDetails(requestId, userId, tenantId);
            fieldTicketDetails = fieldTicketDetailsList.get(0);
            if (fieldTicketDetails.getAttachmentDetailsList() != null && fieldTicketDetails.getAttachmentDetailsList().size() > 0) {
                Log.i(TAG, "initialiseViews: ticket attachment list is not null : size >> " + fieldTicketDetails.getAttachmentDetailsList().size());
                // Appending "" turns the count into a String, so setText takes the text overload
                // and not the resource-id overload.
                tktAttachmentCountTxtView.setText(fieldTicketDetails.getAttachmentDetailsList().size() + "");
                showTktAttachmentLayout.setVisibility(View.VISIBLE);
                // Thumbnails go into tktAttachmentLayout, whose container stays collapsed until
                // the count or the attachment icon is tapped.
                for (FieldTicketDetails.AttachmentDetails attachmentDetails : fieldTicketDetails.getAttachmentDetailsList()) {
                    addTicketFile(attachmentDetails);
                }
            } else {
                showTktAttachmentLayout.setVisibility(View.GONE);
                Log.i(TAG, "initialiseViews: ticket attachment list is null");
            }
            // Seeding currentStateId with the stored state lets setSelectedItemsValue tell a
            // repeated pick apart from a real change.
            currentStateId = fieldTicketDetails.getStateId();
            Log.i(TAG, "initialiseViews: field ticket details >> " + fieldTicketDetails.toString());
            subjectTxtView.setText(fieldTicketDetails.getSubject());
            createdTxtView.setText(fieldTicketDetails.getCreatedBy());
            // The modified time is stored as epoch milliseconds in a String; a value that is not
            // numeric makes parseLong throw NumberFormatException.
            createdAtTxtView.setText(CommonUtils.getOfflineDateAndTimeAgo(Long.parseLong(fieldTicketDetails.getModifiedTime()), activity));
            priorityTxtView.setText(fieldTicketDetails.getPriority());
            stateTxtView.setText(fieldTicketDetails.getState());
            // The arrow is hidden first and shown again only if at least one state exists to
            // choose from.
            stateArrowImgView.setVisibility(View.GONE);
            dashBoardDetailsList = fieldTicketsDbHelper.fetchTicketStates();
            if (dashBoardDetailsList != null && dashBoardDetailsList.size() > 0) {
                Log.i(TAG, "initialiseViews: state dashboard list is not null : size >> " + dashBoardDetailsList.size());
                stateArrowImgView.setVisibility(View.VISIBLE);
                // Each state row becomes one dialog option, and nothing clears stateOptionsList
                // beforehand, which relies on this block running once per screen.
                for (StateDashBoardDetails stateDashBoardDetails : dashBoardDetailsList) {
                    FieldOption fieldOption = new FieldOption();
                    fieldOption.setOptionId(stateDashBoardDetails.getId());
                    fieldOption.setOptionTitle(stateDashBoardDetails.getType());
                    fieldOption.setOptionValue(stateDashBoardDetails.getType());
                    stateOptionsList.add(fieldOption);
                }
            } else {
                Log.i(TAG, "initialiseViews: state dashboard list is null..");
            }
            List<FieldTicketDetails.CommentDetails> commentDetailsList = new ArrayList<>();
            // The list created on the line above is replaced by the fetch result; the null check
            // below covers a fetch that returns null.
            commentDetailsList = fieldTicketsDbHelper.fetchTicketComments(requestId, userId, tenantId);
            if (commentDetailsList != null && commentDetailsList.size() > 0) {
                Log.i(TAG, "initialiseViews: ticket comment list is not null : size >> " + commentDetailsList.size());
                commentsRecyclerView.setVisibility(View.VISIBLE);
                adapter.setCommentDetailsList(commentDetailsList);
            } else {
                Log.i(TAG, "initialiseViews: ticket comment list is null");
                commentsRecyclerView.setVisibility(View.GONE);
            }
            // This listener is attached only after a successful load, so the toggle cannot act on
            // a screen in the error state.
            showDescLayout.setOnClickListener(v -> onToggleDescClicked(v));
            // The description is loaded into the WebView right away, even though descLayout stays
            // hidden until the first toggle.
            if (!CommonUtils.checkIsEmpty(fieldTicketDetails.getDescription())) {
                showDescLayout.setVisibility(View.VISIBLE);
                loadWebViewData(descWebView, fieldTicketDetails.getDescription());
            } else {
                showDescLayout.setVisibility(View.GONE);
            }
        }
        // For requestId 42 the title reads "#42"; the fallback title appears when the id is still
        // -1 after a bad bundle, or is 0.
        toolbar.setTitle(requestId > 0 ? "#" + requestId : "Field Ticket Details");
        toolbar.setNavigationIcon(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_back_grey, R.color.toolbar_nvctn_icon_color));
        toolbar.setNavigationOnClickListener(v -> onNavigateBackClicked(v));
    }

    /**
     * Returns true when the bundle is missing or any of the three ids is negative, and fills the
     * id fields as a side effect. For example, Request_Id 42 with no User_Id gives userId -1, so
     * the result is true.
     */
    private boolean isBundleNull() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            Log.i(TAG, "isBundleNull: field ticket details bundle details is null");
            return true;
        } else {
            Log.i(TAG, "isBundleNull: field ticket details bundle details is not null");
            requestId = bundle.getInt("Request_Id", -1);
            userId = bundle.getInt("User_Id", -1);
            tenantId = bundle.getInt("Tenant_Id", -1);
            Log.i(TAG, "isBundleNull: userId >> " + userId + " , tenantId >> " + tenantId + " , requestId >> " + requestId);
            return requestId < 0 || userId < 0 || tenantId < 0;
        }
    }

    private void onNavigateBackClicked(View view) {
        // Goes through the overridden onBackPressed, so the toolbar arrow also sets result 5001
        // when the state changed.
        onBackPressed();
    }

    /**
     * Renders the stored HTML description with JavaScript turned off and loads it without using
     * the cache. Mixed content mode is set only on API 21 and above because that setting does not
     * exist earlier.
     */
    private void loadWebViewData(WebView webView, String description) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // With a null base URL, relative links and resources in the description do not resolve
        // against any site; the markup is read as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, description, "text/html; charset=UTF-8", "UTF-8", null);
    }

    /**
     * Each tap flips isDescVisible, shows or hides descLayout, and swaps the arrow between up and
     * down to match.
     */
    private void onToggleDescClicked(View v) {
        if (isDescVisible) {
            isDescVisible = false;
            descLayout.setVisibility(View.GONE);
            showDescImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_keyboard_arrow_down,
                    R.color.grey_darker));
        } else {
            isDescVisible = true;
            descLayout.setVisibility(View.VISIBLE);
            showDescImgView.setImageDrawable(CommonUtils.getDrawableWithColor(activity, R.drawable.ic_keyboard_arrow_up,
                    R.color.grey_darker));
        }
    }

    /**
     * Tapping either the attachment icon or the count expands the ticket attachment container;
     * either hide control collapses it again.
     */
    private void onAttachmentImageClicked(View view) {
        tktAttachmentContainerLayout.setVisibility(View.VISIBLE);
    }

    private void onHideAttachmentLayoutClicked(View view) {
        tktAttachmentContainerLayout.setVisibility(View.GONE);
    }

    private void onHideAttachmentImageClicked(View view) {
        tktAttachmentContainerLayout.setVisibility(View.GONE);
    }

    private void onAttachmentCountClicked(View view) {
        tktAttachmentContainerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The picker fragment receives this activity as its listener, and the chosen file paths return
     * through onAttachmentSelected.
     */
    private void onAddAttachmentClicked(View view) {
        IntentPickFragment intentPickFragment = new IntentPickFragment();
        intentPickFragment.setInstance(activity);
        intentPickFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * A comment is stored only when it has text or at least one pending attachment. For example,
     * blank text with two picked files still posts, with an empty description.
     */
    private void onPostCommentClicked(View view) {
        String comment = "";
        if (commentEditText.getText() != null && !CommonUtils.checkIsEmpty(commentEditText.getText().toString())) {
            comment = commentEditText.getText().toString();
        }
        if ((attachmentDetailsList != null && attachmentDetailsList.size() > 0) ||
                !CommonUtils.checkIsEmpty(comment)) {
            FieldTicketDetails.CommentDetails commentDetails = new FieldTicketDetails.CommentDetails();
            // addTicketComments runs while this list still holds the picked attachments; the list
            // is cleared only further down.
            commentDetails.setAttachmentDetailsList(attachmentDetailsList);
            // The creation time is stored as epoch milliseconds in a String, the same form
            // onBindViewHolder parses back with Long.parseLong.
            commentDetails.setCreatedTime(new Date().getTime() + "");
            commentDetails.setDescription(comment);
            // Subject and description both get the text, and the comment rows display the subject.
            commentDetails.setSubject(comment);
            commentDetails.setPrivate(privateCheckBox.isChecked());
            commentDetails.setRequestId(requestId);
            commentDetails.setUserId(userId);
            commentDetails.setTenantId(tenantId);
            fieldTicketsDbHelper.addTicketComments(commentDetails);
            commentEditText.setText("");
            commentEditText.clearFocus();
            // Resets the composer to its defaults so the next comment starts public and empty.
            privateCheckBox.setChecked(false);
            CommonUtils.hideKeyboard(commentEditText, activity);
            if (attachmentDetailsList != null && attachmentDetailsList.size() > 0) {
                attachmentDetailsList.clear();
            }
            // Previews are removed and the strip hidden to match the cleared
            // attachmentDetailsList.
            attachmentsLayout.removeAllViews();
            attachmentsLayout.setVisibility(View.GONE);
            commentScrollView.fullScroll(ScrollView.FOCUS_UP);
            // The no-argument Handler posts to the current thread's looper, here the main thread,
            // so the reload runs on the UI thread 50 ms after the write. It repeats the same fetch
            // and visibility steps that initialiseViews uses.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<FieldTicketDetails.CommentDetails> commentDetailsList = new ArrayList<>();
                    commentDetailsList = fieldTicketsDbHelper.fetchTicketComments(requestId, userId, tenantId);
                    if (commentDetailsList != null && commentDetailsList.size() > 0) {
                        Log.i(TAG, "initialiseViews: ticket comment list is not null : size >> " + commentDetailsList.size());
                        commentsRecyclerView.setVisibility(View.VISIBLE);
                        adapter.setCommentDetailsList(commentDetailsList);
                    } else {
                        Log.i(TAG, "initialiseViews: ticket comment list is null");
                        commentsRecyclerView.setVisibility(View.GONE);
                    }
                }
            }, 50);

        } else {
            // Reached when the text is empty and no attachment is pending.
            CommonUtils.displayDialog("Please enter a comment", activity);
        }
    }

    @Override
    public void onAttachmentSelected(List<String> filesUri) {
        Log.i(TAG, "onAttachmentSelected: field ticket comments attachments : " + filesUri.size());
        if (filesUri.size() > 0) {
            for (String filePath : filesUri) {
                FieldTicketDetails.CommentDetails.AttachmentDetails attachmentDetails = new FieldTicketDetails.CommentDetails.AttachmentDetails();
                attachmentDetails.setAttachmentUrl(filePath);
                attachmentDetails.setCommentId(null);
                attachmentDetails.setTenantId(tenantId);
                attachmentDetails.setUserId(userId);
                attachmentDetailsList.add(attachmentDetails);
                addFile(attachmentDetails);
            }
        }
    }

    /**
     * Shows the comments. The whole list is replaced by setCommentDetailsList, and
     * notifyDataSetChanged rebinds every row.
     */
    private class CommentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<FieldTicketDetails.CommentDetails> commentDetailsList = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentsListViewHolder(parent);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setCommentDetailsList(List<FieldTicketDetails.CommentDetails> commentDetailsList) {
            this.commentDetailsList = commentDetailsList;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        @SuppressLint("RecyclerView") FieldTicketDetails.CommentDetails commentDetails = commentDetailsList.get(position);
        // The cast holds because onCreateViewHolder only ever creates CommentsListViewHolder.
        CommentsListViewHolder mholder = (CommentsListViewHolder) holder;
        mholder.privateImgView.setVisibility(commentDetails.isPrivate() ? View.VISIBLE : View.GONE);
        if (!CommonUtils.checkIsEmpty(commentDetails.getSubject())) {
            mholder.commentTxtView.setText(commentDetails.getSubject());
            mholder.commentTxtView.setVisibility(View.VISIBLE);
        } else {
            mholder.commentTxtView.setVisibility(View.GONE);
        }
        Date date = new Date();
        // createdTime is parsed as epoch milliseconds, matching what onPostCommentClicked stores.
        date.setTime(Long.parseLong(commentDetails.getCreatedTime()));
        // The pattern gives day, short month name, year, then 12-hour time with an AM/PM marker,
        // in the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy , hh:mm a", Locale.getDefault());
        if (commentDetails.getAttachmentDetailsList() != null && commentDetails.getAttachmentDetailsList().size() > 0) {
            Log.i(TAG, "onBindViewHolder: comments attachments list is not null : size >> " + commentDetails.getAttachmentDetailsList().size());
            // Clearing first stops a recycled row from piling thumbnails on top of the ones from
            // its previous binding.
            mholder.attachmentLayout.removeAllViews();
            mholder.attachmentLayout.setVisibility(View.VISIBLE);
            for (FieldTicketDetails.CommentDetails.AttachmentDetails attachmentDetails : commentDetails.getAttachmentDetailsList()) {
                addCommentFile(attachmentDetails, mholder.attachmentLayout);
            }
        } else {
            Log.i(TAG, "onBindViewHolder: comments attachments list is null");
            // a recycled holder may still show another comment's attachments
            mholder.attachmentLayout.removeAllViews();
        }
        mholder.createdAtTxtView.setText(dateFormat.format(date.getTime()));
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so a null passed to setCommentDetailsList shows no
            // rows.
            if (commentDetailsList != null && commentDetailsList.size() > 0) {
                return commentDetailsList.size();
            } else {
                return 0;
            }
        }

        private class CommentsListViewHolder extends RecyclerView.ViewHolder {
            private TextView createdAtTxtView;
            private TextView commentTxtView;
            private LinearLayout attachmentLayout;
            private ImageView privateImgView;

            public CommentsListViewHolder(ViewGroup parent) {
                // Inflated with attachToRoot false because RecyclerView attaches item views
                // itself.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_ticket_comments_layout, parent, false));
                createdAtTxtView = itemView.findViewById(R.id.field_ticket_comment_item_created_at_txt_view);
                commentTxtView = itemView.findViewById(R.id.field_ticket_comment_item_comment_txt_view);
                attachmentLayout = itemView.findViewById(R.id.field_ticket_comment_item_attachment_layout);
                privateImgView = itemView.findViewById(R.id.field_ticket_comment_item_private_img_view);
            }
        }

    }

    private void addCommentFile(FieldTicketDetails.CommentDetails.AttachmentDetails attachmentDetails,
                                LinearLayout layout) {
        if (attachmentDetails.getAttachmentUrl() != null) {
            Uri uri = Uri.fromFile(new File(attachmentDetails.getAttachmentUrl()));
            String fileType = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            try {
                Log.i(TAG, "addCommentFile: fileType==>  " + fileType + ", filepath= " + attachmentDetails.getAttachmentUrl());
                Bitmap originalBitmap = BitmapFactory.decodeFile(attachmentDetails.getAttachmentUrl());
                AttachmentLayout attachmentLayout = new AttachmentLayout(activity, fileType, "");
                attachmentLayout.setThumbnail(originalBitmap);
                // The lambda captures this attachment, so each thumbnail opens its own file.
                attachmentLayout.setOnClickListener(v -> onCommentAttachmentClicked(attachmentDetails, v));
                layout.addView(attachmentLayout);
            } catch (Exception e) {
                Log.i(TAG, "addCommentFile: error while loading uploaded file: ");
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "addCommentFile: null values found: " + attachmentDetails.getAttachmentUrl());
        }

    }


    /**
     * Same steps as addCommentFile, but for attachments on the ticket itself: the thumbnail goes
     * into tktAttachmentLayout and opens through onTicketAttachmentClicked.
     */
    private void addTicketFile(FieldTicketDetails.AttachmentDetails attachmentDetails) {
        if (attachmentDetails.getAttachmentUrl() != null) {
            Uri uri = Uri.fromFile(new File(attachmentDetails.getAttachmentUrl()));
            String fileType = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            try {
                Log.i(TAG, "addTicketFile: fileType==>  " + fileType + ", filepath= " + attachmentDetails.getAttachmentUrl());
                Bitmap originalBitmap = BitmapFactory.decodeFile(attachmentDetails.getAttachmentUrl());
                AttachmentLayout attachmentLayout = new AttachmentLayout(activity, fileType, "");
                attachmentLayout.setThumbnail(originalBitmap);
                attachmentLayout.setOnClickListener(v -> onTicketAttachmentClicked(attachmentDetails, v));
                tktAttachmentLayout.addView(attachmentLayout);
            } catch (Exception e) {
                Log.e(TAG, "addTicketFile: error while loading uploaded file: ");
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "addTicketFile: null values found: " + attachmentDetails.getAttachmentUrl());
        }

    }


    /**
     * Builds the preview for a pending comment attachment. Images are shown scaled; other files
     * get a background picked by extension through CommonUtils.getImageviewBackground. Any
     * exception while building it is logged and the preview is skipped.
     */
    private void addFile(FieldTicketDetails.CommentDetails.AttachmentDetails attachmentDetails) {
        Bitmap proposedBitmap = null;
        int proposedWidth = 120;
        int proposedHeight = 120;
        if (attachmentDetails.getAttachmentUrl() != null) {
            Uri uri = Uri.fromFile(new File(attachmentDetails.getAttachmentUrl()));
            String fileType = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            try {
                Log.i(TAG, "addFile:fileType==>  " + fileType + ", filepath= " + attachmentDetails.getAttachmentUrl());
                Bitmap originalBitmap = BitmapFactory.decodeFile(attachmentDetails.getAttachmentUrl());
                attachmentsLayout.setVisibility(View.VISIBLE);
                View attachmentView = LayoutInflater.from(activity).inflate(R.layout.attachment_image, null, false);
                // The view is added before its children are wired, so the close handler below can
                // remove it by reference.
                attachmentsLayout.addView(attachmentView);
                ImageView stateImageView = (ImageView) attachmentView.findViewById(R.id.stateImage1);
                ImageView closeImageView = (ImageView) attachmentView.findViewById(R.id.close);
                closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachmentView.setVisibility(View.GONE);
                        // The entry removed is the one captured for this preview, which keeps
                        // attachmentDetailsList in step with the previews that are still visible.
                        attachmentDetailsList.remove(attachmentDetails);
                        Log.i(TAG, "onClick:after: " + attachmentDetailsList.size());
                        attachmentsLayout.removeView(attachmentView);
                    }
                });
                // for show image
                if (originalBitmap != null) {
                    proposedBitmap = originalBitmap;
                    // The target size is 120 + 30 = 150 px wide by 120 + 80 = 200 px tall, with
                    // filtering; the source aspect ratio is not kept.
                    proposedBitmap = Bitmap.createScaledBitmap(proposedBitmap, proposedWidth + 30, proposedHeight + 80, true);
                    stateImageView.setImageBitmap(proposedBitmap);
                } else { // display in background image
                    Log.i(TAG, "addFile: filetype:  " + fileType);
                    stateImageView.setBackgroundResource(CommonUtils.getImageviewBackground(fileType));
                }
            } catch (Exception e) {
                Log.e(TAG, "addFile: error while loading uploaded file: ");
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "addFile:null values found: " + attachmentDetails.getAttachmentUrl());
        }

    }


    private void onTicketAttachmentClicked(FieldTicketDetails.AttachmentDetails attachmentDetails, View v) {
        openFile(attachmentDetails.getAttachmentUrl());
    }

    private void onCommentAttachmentClicked(FieldTicketDetails.CommentDetails.AttachmentDetails attachmentDetails, View v) {
        openFile(attachmentDetails.getAttachmentUrl());
    }

    /**
     * Both the arrow and the state text open the same dialog, and only when at least one state
     * option exists.
     */
    private void onStateArrowClicked(View v) {
        if (stateOptionsList != null && stateOptionsList.size() > 0) {
            CustomOptionsDialogView customOptionsDialogView = new CustomOptionsDialogView("Choose State",
                    activity, stateOptionsList);
            customOptionsDialogView.show(getSupportFragmentManager(), TAG);
        }
    }

    private void onStateTextClicked(View v) {
        if (stateOptionsList != null && stateOptionsList.size() > 0) {
            CustomOptionsDialogView customOptionsDialogView = new CustomOptionsDialogView("Choose State",
                    activity, stateOptionsList);
            customOptionsDialogView.show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * filePath must be non-null, since replace runs before the try. "%20" is turned back into a
     * space so the path matches the file on disk.
     */
    private void openFile(String filePath) {
        filePath = filePath.replace("%20", " ");
        Log.i(TAG, "openFile: file path >> " + filePath);
        try {
            String fileExtension;
            File file = new File(filePath);
            Intent intent = new Intent();
            // The MIME type is guessed from the file name and can be null for unknown extensions;
            // the intent is still built with it.
            String type = URLConnection.guessContentTypeFromName(filePath);
            intent.setAction(Intent.ACTION_VIEW);
            // setFlags replaces any existing flags, so it must come before the addFlags call below
            // or the read grant would be lost.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            final Uri uri;
            Log.i(TAG, "openFile: sdk provider :  " + getPackageName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Log.i(TAG, "openFile:if => sdk ver =>" + Build.VERSION.SDK_INT);
                uri = FileProvider.getUriForFile(activity, getPackageName() + ".fileProvider", file);
            } else {
                Log.i(TAG, "openFile:else => sdk ver =>" + Build.VERSION.SDK_INT);
                uri = Uri.fromFile(file);
            }
            Log.i(TAG, "openFile: uri=> " + uri + ", type=> " + type);
            intent.setDataAndType(uri, type);
            fileExtension = CommonUtils.fileFormat(Uri.fromFile(new File(filePath)).toString());
            // The viewer is launched only when CommonUtils.fileFormat recognises the extension;
            // otherwise the invalid-format toast is shown.
            if (fileExtension != null) {
                startActivity(intent);
            } else {
                runOnUiThread(() -> showInvalidFormatToast());
            }
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            runOnUiThread(() -> showNoAppFoundToast());
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> showOpenFileFailedToast());
        }

    }

    private void showNoAppFoundToast() {
        Toast.makeText(activity, "No application found to open the file...", Toast.LENGTH_SHORT).show();
    }

    private void showOpenFileFailedToast() {
        Toast.makeText(activity, "No application found to open the file...", Toast.LENGTH_SHORT).show();
    }

    private void showInvalidFormatToast() {
        Toast.makeText(activity, "Invalid file format...", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void setSelectedItemsValue(String selectedItemValue, Integer selectedItemsId) {
        Log.i(TAG, "setSelectedItemsValue: field ticket details : selectedItemsId >> " + selectedItemsId + " , selectedItemValue >> " + selectedItemValue + " , stateId >> " + fieldTicketDetails.getStateId());
        stateTxtView.setText(selectedItemValue);
        // fieldTicketDetails is set whenever this can run, since the dialog only opens when
        // stateOptionsList is non-empty, and that list is only filled after a successful load.
        if (fieldTicketDetails.getStateId() != null) {
            // getStateId still returns the state loaded at start, because updateTicketState does
            // not change this in-memory object, so this compares against the original state.
            if (fieldTicketDetails.getStateId().equals(selectedItemsId)) {
                Log.i(TAG, "setSelectedItemsValue: previous and current stateId is equal..");
                isRefreshNeeded = false;
                currentStateId = selectedItemsId;
                fieldTicketsDbHelper.updateTicketState(requestId, userId, tenantId, selectedItemsId, selectedItemValue);
                fieldTicketsDbHelper.updateTicketUpdated(requestId, userId, tenantId, false);
            } else {
                // Picking the state already chosen on this screen is a no-op apart from the label
                // update above.
                if (currentStateId.equals(selectedItemsId))
                    return;
                Log.i(TAG, "setSelectedItemsValue: previous and current state id is not equal..");
                isRefreshNeeded = true;
                currentStateId = selectedItemsId;
                fieldTicketsDbHelper.updateTicketState(requestId, userId, tenantId, selectedItemsId, selectedItemValue);
            }
        } else {
            Log.i(TAG, "setSelectedItemsValue: previous state id is null..");
            currentStateId = selectedItemsId;
            isRefreshNeeded = true;
            fieldTicketsDbHelper.updateTicketState(requestId, userId, tenantId, selectedItemsId, selectedItemValue);
        }
        CommonUtils.displayDialog("State updated successfully..", activity);
    }

    @Override
    public void onBackPressed() {
        if (isRefreshNeeded) {
            setResult(5001);
        }
        finish();
    }
}
