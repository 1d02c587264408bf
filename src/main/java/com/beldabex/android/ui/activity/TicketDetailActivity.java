package com.beldabex.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.dbController.FieldTicketsDbHelper;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.Attachment;
import com.beldabex.android.core.model.CategoryDetails;
import com.beldabex.android.core.model.ChildTicketDetails;
import com.beldabex.android.core.model.CommentAttachment;
import com.beldabex.android.core.model.CommentDetail;
import com.beldabex.android.core.model.FeaturesDetails;
import com.beldabex.android.core.model.FieldLevelsDetails;
import com.beldabex.android.core.model.FieldOption;
import com.beldabex.android.core.model.FieldTicketDetails;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.PriorityDetails;
import com.beldabex.android.core.model.ReOpenTicketDetails;
import com.beldabex.android.core.model.ReadData;
import com.beldabex.android.core.model.RequestDetails;
import com.beldabex.android.core.model.ResponseMessage;
import com.beldabex.android.core.model.SLADetails;
import com.beldabex.android.core.model.SlaScheduleDetails;
import com.beldabex.android.core.model.SubmitTicketConfig;
import com.beldabex.android.core.model.TeamDetails;
import com.beldabex.android.core.model.ThemeDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.model.WorkflowState;
import com.beldabex.android.core.webservice.RetrofitHelper;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.coachHelpers.customViews.BeldabexCoachMark;
import com.beldabex.android.ui.coachHelpers.model.Target;
import com.beldabex.android.ui.coachHelpers.shapes.Circle;
import com.beldabex.android.ui.coachHelpers.shapes.Rectangle;
import com.beldabex.android.ui.fragment.AttachmentsFileOpenFragment;
import com.beldabex.android.ui.fragment.BaseFragment;
import com.beldabex.android.ui.fragment.CategoryFragment;
import com.beldabex.android.ui.fragment.ForwardTicketFragment;
import com.beldabex.android.ui.fragment.IntentPickFragment;
import com.beldabex.android.ui.fragment.SLAFragment;
import com.beldabex.android.ui.fragment.TicketInfoFragment;
import com.beldabex.android.ui.fragment.UpdatePriorityFragment;
import com.beldabex.android.ui.fragment.UpdateStateFragment;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.CustomOnActivityListener;
import com.beldabex.android.ui.interfaces.TicketUpdateListener;
import com.beldabex.android.ui.interfaces.UpdateCustomFieldListener;
import com.beldabex.android.ui.model.KeyValue;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.AttachmentLayout;
import com.beldabex.android.ui.views.dialogviews.TicketMenuOptnDialogView;
import com.google.android.material.snackbar.Snackbar;

import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TicketDetailActivity extends AppCompatActivity implements TicketUpdateListener, UpdateCustomFieldListener, AttachmentPickListener, View.OnTouchListener, CustomOnActivityListener {

    /**
     * Status codes a dialog fragment passes to updateStatus. Every code except TKT_FWD_SUCCESS
     * triggers a fresh ticket fetch; TKT_FWD_SUCCESS leaves the screen instead, and
     * TKT_SLA_UPDATED also drops the cached workflow states.
     */
    public static final int TKT_FWD_SUCCESS = 100;
    public static final int TKT_STATE_UPDATED = 101;
    public static final int TKT_PRI_UPDATED = 102;
    public static final int TKT_CATGRY_UPDATED = 103;
    public static final int TKT_SLA_UPDATED = 104;
    public static final int CHILD_TKT_DETAILS_UPDATED = 105;
    public static final int TKT_FIELD_UPDATED = 106;
    /**
     * SLA and CATEGORY are the keys of two detail cells built in populateDetailsSpinnerList;
     * DetailsListAdapter.showDialog compares a tapped cell's key with them to pick the fragment,
     * so the text here is both the cell title and the match key.
     */
    private static final String SLA = "SLA";
    private static final String ATTACHMENTS = "Attachments";
    private static final String CATEGORY = "Category";
    private static final String TITLE = "title";
    /**
     * Shown as a cell's value when the ticket field is empty, so each detail cell has visible
     * text.
     */
    private static final String EMPTY_DATA = "--";
    // Indicates the scheduled sla
    private static final String RUNNING = "RUNNING";
    public static final String PAUSED = "PAUSED";
    /**
     * setSlaDetails matches EXECUTED, BREACHED and BREACHED_EXECUTED to take the resolution time
     * from getGivenAt, and RUNNING to take it from getScheduleTime. Any other status, PAUSED and
     * DEVIATED included, leaves slaResolutionTime at the null that populateViews set before the
     * SLA fetch.
     */
    private static final String EXECUTED = "EXECUTED";
    private static final String BREACHED = "BREACHED";
    private static final String BREACHED_EXECUTED = "BREACHED_EXECUTED";
    private static final String DEVIATED = "DEVIATED";
    private static final String RESPONSE = "Response ";
    private static final String RESOLUTION = "Resolution ";
    private static final String TEXT_HTML = "text/html";
    private static final String TAG = TicketDetailActivity.class.getSimpleName();
    /**
     * Fallback label for the child-ticket option, used by setToolBar when the theme has no child
     * tab name; the value is handed to the ticket menu dialog.
     */
    private static String CREATE_CHILD_TICKET = "Create Child Ticket";
    /**
     * Same object as this; kept as a field so anonymous callbacks and listeners can pass the
     * activity as a Context or as the listener the fragments report back to.
     */
    private TicketDetailActivity context = TicketDetailActivity.this;
    private ScrollView scrollView;
    private RecyclerView detailsRecyclerView;
    /**
     * Pixel width of one detail cell, computed in populateDetailsSpinnerList before the adapter is
     * attached and applied to every cell in onBindViewHolder.
     */
    private int detailSpinnerWidth;
    /**
     * Last ticket returned by fetchTicketDetails, replaced on each successful load.
     * downloadTicketDetails, addTicketAttachment, the menu dialog and the download task read its
     * payload directly, so they need a loaded ticket.
     */
    private RequestDetails ticketDetails;
    /**
     * Child tickets from fetchChildTickets, passed to TicketInfoFragment. For user and manager
     * roles the child fetch is skipped and this keeps its previous value, null on a first load.
     */
    private List<ChildTicketDetails> childTickets;
    private FeaturesDetails featuresDetails;
    private PlanDetails planDetails;
    private ThemeDetails themeDetails;
    private UserProfile userProfile;
    private Toolbar toolbar;
    private TextView emptyView;
    private TextView cmntEmptyView;
    private ProgressBar progressBar;
    private View reloadLayout;
    private RelativeLayout ticketDetailsLayout;
    private RelativeLayout recyclerViewLayout;
    private RelativeLayout ticketInfoLayout;
    private RecyclerView cmtsRecyclerView;
    private CommentsAdapter commentsAdapter;
    private ProgressBar cmtAtchmntProgresbar;
    private LinearLayout attachmentLyout;
    private EditText commentEdittext;
    private LinearLayout addCommentLayout;
    private SwitchCompat isPrivateCmt;
    private ImageView refreshImgView;
    private ImageView menuImgView;
    private TextView avatarTxtView;
    private ImageView addAttachment;
    private ImageView postComment;
    private View footerLayout;
    private String ticketId;
    /**
     * Reset to false in postComment and otherwise only read for logging.
     */
    private boolean isItemScrolled = false;
    /**
     * The watcher installed by populateViews is kept so the next populateViews can remove it
     * before adding a new one; without the removal each refetch would add another watcher to the
     * same field.
     */
    private TextWatcher commentTextWatcher;
    /**
     * Role from the launch bundle. It selects which detail cells appear, whether the menu is
     * shown, whether SLA, read marking and child tickets are fetched, and whether the comment type
     * switch is offered.
     */
    private int roleId;
    /**
     * Maps the local path of each uploaded image to the URL the server returned for it. After a
     * comment is posted, each picked file is moved into the Attachments folder under the name
     * taken from that URL. Only paths whose guessed content type starts with image are added.
     */
    private Map<String, String> filenames = new HashMap<>();
    /**
     * Maps a picked path to the CommentAttachment created when its upload succeeded. A second
     * upload of the same path replaces the earlier value; the map is cleared together with
     * attachmentList after a post succeeds.
     */
    private HashMap<String, CommentAttachment> UploadedAttachmentMap = new HashMap<>();
    /**
     * Notes of the current ticket; fetchTicketDetails empties and refills this same list on each
     * load, and populateViews hands it, or a trimmed copy when it has more than 50 notes, to
     * commentsAdapter.
     */
    private List<RequestDetails.Note> commentList = new ArrayList<>();
    /**
     * Attachments already uploaded for the comment being written; they are sent with the next
     * postComment. uploadFile appends, a preview's close button removes, and a successful post
     * clears the list.
     */
    private List<CommentAttachment> attachmentList = new ArrayList<>();
    /**
     * Custom-field configuration rebuilt from the ticket payload on each load and handed to
     * UpdateStateFragment, so a state change sees the ticket's current field values.
     */
    private List<SubmitTicketConfig> ticketConfigList = new ArrayList<>();
    /**
     * Replaced in initializeViews by the intent's bundle extra. Besides the launch keys roleId,
     * ticket_id, originated, isRead and mytickets, it is reused as the arguments of every update
     * fragment, so keys put there for one dialog, such as current_priority_id, stay present for
     * later ones.
     */
    private Bundle bundle = new Bundle();

    // SLA
    private Handler handler = new Handler();
    /**
     * SLA views are shown only for roles other than user and manager, when the ticket has a
     * non-zero SLA tag and the plan enables SLA; setSlaDetails fills the response and resolution
     * rows separately.
     */
    private LinearLayout slaDetailsLayout;
    private ProgressBar slaProgressBar;
    private ImageView slaResolutionImgView;
    private ImageView slaResponseImgView;
    private TextView slaResolutionTxtView;
    private TextView slaResponseTxtView;
    private ImageView slaResolutionInfoImgView;
    private ImageView slaResponseInfoImgView;
    private LinearLayout slaRslnLayout;
    private LinearLayout slaRspnLayout;
    /**
     * Cells of the horizontal detail row as title and value pairs; cleared and refilled by
     * populateDetailsSpinnerList and read by DetailsListAdapter by position.
     */
    private List<KeyValue> spinnerMenu = new ArrayList<>();

    /**
     * Both tab names are set in setToolBar from the theme and passed unchanged to the ticket menu
     * dialog; rcaTabName stays empty when the theme has no rc flag set.
     */
    private String childTabName = "";
    private String rcaTabName = "";

    private ImageView reOpenTktImgView;
    private LinearLayout reOpenTktLayout;
    /**
     * Set once anything about the ticket changes or the ticket is marked read. onBackPressed turns
     * it into result 5001 instead of 5009 for the caller.
     */
    private boolean isRefreshNeeded = false;
    /**
     * Launch flag read from the bundle key originated and passed only to the ticket menu dialog.
     */
    private boolean isOriginated = false;
    /**
     * Set from background download tasks, read on the main thread in OnActivityListener and by
     * each task before it downloads.
     */
    private volatile boolean isErrorOccurred = false;

    /**
     * Lists used by the update fragments. showDialog hands them out and the fragments store them
     * back through the TicketUpdateListener setters; fetchTicketDetails empties them in place on
     * every load, which also empties the list object a fragment received.
     */
    private List<TeamDetails> agentTeams;
    private List<PriorityDetails> priorityList;
    private List<SLADetails> slaList;
    private List<WorkflowState> workflowStates;
    private List<CategoryDetails> categoryList;
    /**
     * Used only as the target of the update-ticket coach mark.
     */
    private RelativeLayout updateReclrVLayout;

    /**
     * Resolution time in milliseconds from setSlaDetails and the raw resolution status; both are
     * reset in populateViews before each SLA fetch and passed to SLAFragment when the SLA cell is
     * tapped.
     */
    private Long slaResolutionTime = null;
    private String slaStatus = "";

    private void showStorageUnavailableToast() {
        Toast.makeText(context, "unable to detect storage...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for confirmation before re-opening. When the re-open configuration requires a note,
     * TicketReOpenActivity collects it and its result comes back through onActivityResult;
     * otherwise reOpenTicketDetails sends the request at once without a note.
     */
    private void onReopenClick(View v) {

        // The feature flag is checked again at click time rather than relying on the icon being
        // visible.
        if (featuresDetails != null && featuresDetails.getTicketReopenDetails() != null && featuresDetails.getTicketReopenDetails().isEnabled()) {
            Log.i(TAG, "populateViews: re-open ticket option clicked and feature enabled..");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Are you sure you want re-Open this ticket ?");
            builder.setCancelable(true);

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if (featuresDetails.getTicketReopenDetails().getConfigDetails() != null && featuresDetails.getTicketReopenDetails().getConfigDetails().isNoteMandatory()) {
                        Intent intent = new Intent(context, TicketReOpenActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ticket_id", ticketId);
                        intent.putExtra("bundle", bundle);
                        // Request code 4018 is not examined in onActivityResult; only the child's
                        // result code matters there, and 5001 triggers a reload.
                        startActivityForResult(intent, 4018);
                    } else {
                        reOpenTicketDetails();
                    }
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.create().show();
        } else {
            Log.i(TAG, "populateViews: re-open ticket option clicked and feature disabled..");
            CommonUtils.displayDialog("This feature is not enabled", context);
        }
    }

    /**
     * Wired only in setSlaDetails when getOnResponseTime is non-null, so the message lookup has a
     * schedule to read. The action text Dismiss makes the snackbar only close; Undo would delete
     * the saved ticket instead.
     */
    private void onSlaResponseInfoClick(SlaScheduleDetails details, View v) {
        showSnackBarMessage("Dismiss", details.getOnResponseTime().getMessage(), v);
    }

    /**
     * Adds a preview for a file whose upload has succeeded; uploadFile calls it after recording
     * the attachment, so the close button has an entry to remove. Decodable images show a scaled
     * bitmap, other files an icon chosen by extension.
     */
    private void addFile(String path) {
        if (path != null) {
            //using url to get file extension
            String fileType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
            try {
                Log.i(TAG, "addFile:fileType==>  " + fileType + ", filepath= " + path);
                // decodeFile returns null for files that are not decodable images, which selects
                // the icon branch below; decoding happens on the main thread at full size before
                // scaling.
                Bitmap myBitmap = BitmapFactory.decodeFile(path);
                attachmentLyout.setVisibility(View.VISIBLE);
                final View attachment = LayoutInflater.from(context).inflate(R.layout.attachment_image, null, false);
                attachmentLyout.addView(attachment);
                final ImageView stateImageView = attachment.findViewById(R.id.stateImage1);
                final ImageView close = attachment.findViewById(R.id.close);
                // The path tag is what the close handler checks before removing anything.
                close.setTag(path);
                // The attachment uploaded for this preview is taken now, so each preview removes
                // its own entry even when the same file was picked twice.
                final CommentAttachment uploadedAttachment = UploadedAttachmentMap.get(path);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            attachment.setVisibility(View.GONE);
                            Log.i(TAG, "onClick:before: " + attachmentList.size() + ", remove: " + attachmentList.indexOf(UploadedAttachmentMap.get(v.getTag())));

                            // Removes by equality with the captured CommentAttachment, so only
                            // this preview's upload leaves the list that postComment sends.
                            attachmentList.remove(uploadedAttachment);
                            Log.i(TAG, "onClick:after: " + attachmentList.size());

                            // The close button's parent is removed from its own parent, taking the
                            // preview out of the layout instead of only hiding it as the line
                            // above does.
                            ViewGroup vg = (ViewGroup) v.getParent().getParent();
                            vg.removeView((ViewGroup) v.getParent());
                        } else {
                            Log.i(TAG, "onClick: tag associated with the comment attachment(imageview) is null.");
                        }

                    }
                });

                if (myBitmap != null) {
                    // Scaled to exactly 150 by 200 pixels with filtering; the source aspect ratio
                    // is not kept.
                    Bitmap resized = Bitmap.createScaledBitmap(myBitmap, 150, 200, true);
                    stateImageView.setImageBitmap(resized);
                } else {
                    Log.i(TAG, "addFile: filetype:  " + fileType);
                    stateImageView.setBackgroundResource(getImageviewBackground(fileType));
                }
            } catch (Exception ex) {
                Log.e(TAG, "addFile: error while loading uploaded file: ");
                ex.printStackTrace();
            }
        } else {
            Log.e(TAG, "addFile:null values found: " + path);
        }
    }

    /**
     * Touch stays disabled until a later step of the load re-enables it, such as the comments
     * adapter, reloadView or the empty-notes branch of populateViews.
     */
    private void onRefreshClick(View v) {
        CommonUtils.disableTouch(context);
        fetchTicketDetails();
    }

    /**
     * Wired only in setSlaDetails when getOnResolutionTime is non-null; shows that schedule's
     * message in a snackbar that the Dismiss action only closes.
     */
    private void onSlaResolutionInfoClick(SlaScheduleDetails details, View v) {
        showSnackBarMessage("Dismiss", details.getOnResolutionTime().getMessage(), v);
    }

    /**
     * Opens the ticket options dialog with the current ticket, role, tab names and feature and
     * plan details. userProfile and themeDetails are dereferenced here, so the menu needs the
     * startup chain to have stored both; the icon is hidden at the start of every fetch and shown
     * again only after a successful one.
     */
    private void onMenuClick(View v) {

        new TicketMenuOptnDialogView(context, ticketDetails, childTabName, rcaTabName, roleId, isOriginated, featuresDetails, planDetails, userProfile.getUserId(), themeDetails.getTenantId())
                .show(getSupportFragmentManager(), "ticket_menu_optn_dialog_view");
    }

    /**
     * Method to load the feature, plan and theme details that are not available yet...
     */
    private void checkDetails() throws BeldabexException {
        // Chooses where the startup chain enters; every branch ends in userProfile and then
        // setToolBar, which loads the ticket. Example: features cached but plan missing stores the
        // features and calls planDetails, which continues to theme and profile.
        if (BeldabexCore.isFeatureDetailsNull()) {
            Log.i(TAG, "checkDetails: feature details is null..");
            fetchFeaturesList();
        } else if (BeldabexCore.isPlanDetailsNull()) {
            Log.i(TAG, "checkDetails: plan details is null..");
            featuresDetails = BeldabexCore.getFeaturesDetails();
            planDetails();
        } else {
            Log.i(TAG, "checkDetails: checking theme details..");
            featuresDetails = BeldabexCore.getFeaturesDetails();
            planDetails = BeldabexCore.getPlanDetails();
            getThemeDetails();
        }
    }

    /**
     * Writable only when the state is MEDIA_MOUNTED; a read-only mount or absent storage returns
     * false, and OnActivityListener then shows the storage toast instead of downloading.
     */
    private boolean checkStorage() {
        boolean isWriteable;
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
            Log.i(TAG, "checkStorage: inside else...");
            isWriteable = false;
        } else {
            Log.i(TAG, "checkStorage: inside if...");
            isWriteable = true;
        }

        return isWriteable;

    }

    /**
     * Saves a local copy of the ticket's main fields through FieldTicketsDbHelper, tagged with
     * role, user and tenant. OnActivityListener calls it before starting the attachment downloads,
     * and a failed download deletes this same row again.
     */
    private void downloadTicketDetails() {
        Log.i(TAG, "downloadTicketDetails: method called..");
        FieldTicketDetails details = new FieldTicketDetails();
        details.setRequestId(ticketDetails.getPayload().getRequestId());
        details.setRequestNo(ticketDetails.getPayload().getRequestNo());
        details.setRoleId(roleId);
        details.setUserId(userProfile.getUserId());
        details.setTenantId(themeDetails.getTenantId());
        details.setSubject(ticketDetails.getPayload().getSubject());
        details.setDescription(ticketDetails.getPayload().getDescription());
        details.setPriority(ticketDetails.getPayload().getPriority());
        details.setPriorityId(ticketDetails.getPayload().getPriorityId());
        details.setState(ticketDetails.getPayload().getState());
        details.setStateId(ticketDetails.getPayload().getStateId());
        details.setTicketType(ticketDetails.getPayload().getTicketType());
        details.setCreatedBy(ticketDetails.getPayload().getCreated());
        // Times are stored as strings; modified and create times keep whatever unit the payload
        // uses, while the update time is the current time in whole seconds, so 1700000000123 ms
        // becomes 1700000000.
        details.setModifiedTime(ticketDetails.getPayload().getModifiedTime() + "");
        details.setCreatedTime(ticketDetails.getPayload().getCreateTime() + "");
        details.setUpdatedTime((new Date().getTime() / 1000) + "");
        details.setUpdated(false);

        FieldTicketsDbHelper fieldTicketsDbHelper = new FieldTicketsDbHelper(context);
        fieldTicketsDbHelper.addTicketDetails(details);

        // The snackbar's Undo action deletes this row again through showSnackBarMessage, which
        // matches on the action text.
        showSnackBarMessage("Undo", "Ticket Downloaded Successfully", commentEdittext);
    }

    /**
     * Loads the SLA schedule for ticketId; populateViews calls it only when SLA applies. The empty
     * and reload views are hidden first so a previous failure does not stay on screen.
     */
    private void fetchSLASchedules() {
        Log.i(TAG, "fetchSLASchedules: setting sla details... " + ticketDetails.getPayload().getRequestSlaTagId());
        emptyView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        slaProgressBar.setVisibility(View.VISIBLE);
        Log.i(TAG, "fetchSLASchedules: RoleId ->" + roleId + "TicketId" + ticketId);
        BeldabexCore.getInstance().getSlaService().getSlaSchedule(context, ticketId, new Callback<SlaScheduleDetails>() {
            @Override
            public void onFailed(BeldabexException e) {
                slaProgressBar.setVisibility(View.GONE);
                slaDetailsLayout.setVisibility(View.GONE);
                // Any other failure hides the SLA block and shows the reload view, which also
                // hides the already filled ticket details until the user reloads.
                if (e.getErrorCode() == 497) {
                    context.setResult(497);
                    Log.i(TAG, "onFailed: errorCode :" + e.getErrorCode());
                    context.finish();
                } else {
                    reloadView();
                    Log.e(TAG, "onFailed: sla schedules fetch failed, : " + e.getMessage());
                }
            }

            @Override
            public void onSuccess(Result<SlaScheduleDetails> data) {
                slaProgressBar.setVisibility(View.GONE);
                // Both the Result and its data must be present; an empty response is handled like
                // a failure.
                if (data != null && data.data != null) {
                    Log.i(TAG, "onSuccess: Sla is Not Null");
                    setSlaDetails(data.data);
                } else {
                    slaDetailsLayout.setVisibility(View.GONE);
                    reloadView();
                    Log.e(TAG, "onSuccess:slaSchedules response is null");
                }
            }
        });
    }

    /**
     * Central reload. It hides the menu, comment box and SLA block, then fetches the ticket; on
     * success it rebuilds the field configs and comment list and continues to populateViews,
     * directly or through fetchChildTickets. Startup, the refresh icon, the reload button, a
     * posted comment, a 5001 result and updateStatus all come here.
     */
    private void fetchTicketDetails() {

        menuImgView.setVisibility(View.GONE);
        addCommentLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        // Scrolled to the top before the scroll view is hidden, so the reloaded ticket appears
        // from its beginning.
        scrollView.fullScroll(View.FOCUS_UP);
        emptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        slaDetailsLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getTicketService().fetchTicketDetails(context, roleId, ticketId, new Callback<RequestDetails>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                // Touch is re-enabled before finishing because callers such as onRefreshClick and
                // initializeViews disable it before a fetch.
                if (e.getErrorCode() == 497) {
                    CommonUtils.enableTouch(context);
                    Log.i(TAG, "onFailed: errorCode :" + e.getErrorCode());
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "onFailed: ticket details fetch failed. : " + e.getMessage());
                    reloadView();
                }
            }

            @Override
            public void onSuccess(Result<RequestDetails> data) {
                Log.i(TAG, "onSuccess: TicketId : " + ticketId + " , roleId : " + roleId);
                progressBar.setVisibility(View.GONE);

                // Only the Result wrapper is checked here; a null Result shows the empty view.
                if (data != null) {
                    Log.i(TAG, "onSuccess: current state is >> " + data.data.getPayload().getState());
                    ticketDetails = new RequestDetails();
                    ticketDetails = data.data;
                    Log.i(TAG, "onSuccess: current state is >> " + ticketDetails.getPayload().getState());

                    addCommentLayout.setVisibility(View.VISIBLE);

                    // The old list is emptied before being replaced, which also empties the
                    // instance an earlier UpdateStateFragment was given.
                    if (ticketConfigList != null && ticketConfigList.size() > 0) {
                        ticketConfigList.clear();
                    }

                    ticketConfigList = new ArrayList<>();
                    if (data.data.getPayload().getCustomFields() != null && data.data.getPayload().getCustomFields().size() > 0) {
                        Log.i(TAG, "onSuccess: ticket details custom fields list is not null : size >> " + data.data.getPayload().getCustomFields().size());
                        // Each custom field becomes one SubmitTicketConfig. Title and name both
                        // come from getName, field id and type id both from getColumnId, value and
                        // data both from getData, and disabled is the inverse of isEditable.
                        for (RequestDetails.CustomField customValues : data.data.getPayload().getCustomFields()) {
                            SubmitTicketConfig ticketConfig = new SubmitTicketConfig();
                            ticketConfig.setFieldLabel(customValues.getLabel());
                            ticketConfig.setFieldTitle(customValues.getName());
                            ticketConfig.setFieldName(customValues.getName());
                            ticketConfig.setFieldRequired(customValues.isFieldRequired());
                            ticketConfig.setFieldValue(customValues.getData());
                            Log.i(TAG, "showEditCustomInfo: problem caused in levels options list..");
                            // Nested levels are converted recursively by
                            // getNestedLevelDetailsList; fields without levels keep whatever
                            // default the config has.
                            if (customValues.getLevelsDetailsList() != null && customValues.getLevelsDetailsList().size() > 0) {
                                ticketConfig.setLevelDetailsList(getNestedLevelDetailsList(customValues.getLevelsDetailsList()));
                            }
                            ticketConfig.setFieldType(customValues.getType());
                            ticketConfig.setParentId(customValues.getParentDataId());
                            ticketConfig.setFieldData(customValues.getData());
                            ticketConfig.setFieldDataId(customValues.getDataId());
                            ticketConfig.setNestedGroupId(customValues.getNestedGroupId());
                            ticketConfig.setFieldDisabled(!customValues.isEditable());
                            ticketConfig.setFieldTypeId(customValues.getColumnId());
                            ticketConfig.setFieldId(customValues.getColumnId());
                            Log.i(TAG, "onSuccess: problem caused in custom options list..");
                            // A field without options gets an empty list rather than null, so the
                            // options of every field can be iterated.
                            List<FieldOption> list = new ArrayList<>();

                            if (customValues.getCustomOptions() != null && customValues.getCustomOptions().size() > 0) {
                                Log.i(TAG, "onSuccess: custom options list is not null : size >> " + customValues.getCustomOptions().size());
                                for (int i = 0; i < customValues.getCustomOptions().size(); i++) {

                                    Log.i(TAG, "onSuccess: customValues : i value >> " + i + " , optionTitle >> " + customValues.getCustomOptions().get(i).getOptionTitle());
                                    FieldOption values = new FieldOption();
                                    values.setOptionId(customValues.getCustomOptions().get(i).getOptionId());
                                    values.setOptionTitle(customValues.getCustomOptions().get(i).getOptionTitle());
                                    values.setOptionValue(customValues.getCustomOptions().get(i).getOptionValue());
                                    list.add(values);
                                }
                            }

                            ticketConfig.setFieldOptions(list);
                            ticketConfigList.add(ticketConfig);
                        }
                    }
                    // For user and manager roles the menu shows when featuresDetails exists and
                    // either timesheets are enabled or the ticket is a service request, or else
                    // when the ticket has cc set. Example: featuresDetails null and cc false hide
                    // it even for a service request. For other roles it is shown unconditionally.
                    if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER) {
                        menuImgView.setVisibility(featuresDetails != null && (featuresDetails.getTimesheetFeatures() != null && featuresDetails.getTimesheetFeatures().isEnabled()
                        || ticketDetails.getPayload().getTicketType() != null && ticketDetails.getPayload().getTicketType().equals(Constants.TICKET_TYPE_SERVICE_REQUEST))
                        || data.data.getPayload().getCc() ? View.VISIBLE : View.GONE);
                    } else {
                        menuImgView.setVisibility(View.VISIBLE);
                    }


                    // Cached option lists and child tickets are emptied so the dialogs and info
                    // fragment start from this load's data, not the previous one.
                    if (workflowStates != null && workflowStates.size() > 0) {
                        workflowStates.clear();
                    }
                    if (categoryList != null && categoryList.size() > 0) {
                        categoryList.clear();
                    }
                    if (priorityList != null && priorityList.size() > 0) {
                        priorityList.clear();
                    }
                    if (agentTeams != null && agentTeams.size() > 0) {
                        agentTeams.clear();
                    }
                    if (slaList != null && slaList.size() > 0) {
                        slaList.clear();
                    }
                    if (childTickets != null && childTickets.size() > 0) {
                        childTickets.clear();
                    }
                    if (commentList != null && commentList.size() > 0) {
                        commentList.clear();
                    }

                    scrollView.setVisibility(View.VISIBLE);

                    // Re-open controls are hidden first and shown again only for a closed ticket
                    // with the re-open feature enabled, so a ticket re-opened since the last load
                    // loses them.
                    reOpenTktImgView.setVisibility(View.GONE);
                    reOpenTktLayout.setVisibility(View.GONE);

                    if (data.data.getPayload() != null && data.data.getPayload().isClosed()) {
                        Log.i(TAG, "onSuccess: in ticket details , ticket is closed..");
                        if (featuresDetails != null && featuresDetails.getTicketReopenDetails() != null && featuresDetails.getTicketReopenDetails().isEnabled()) {
                            Log.i(TAG, "onSuccess: ticket reopen feature is enabled..");
                            reOpenTktImgView.setVisibility(View.VISIBLE);
                            reOpenTktLayout.setVisibility(View.VISIBLE);
                            reOpenTktImgView.setImageDrawable(CommonUtils.getDrawableWithColor(context, R.drawable.ic_open_lock, R.color.beldabex_colorPrimary));
                        } else {
                            Log.i(TAG, "onSuccess: ticket reopen feature is disabled / null..");
                        }
                    } else {
                        Log.i(TAG, "onSuccess: in ticket details , ticket is closed details null..");
                    }

                    // commentList was emptied above, so after this it holds exactly the notes of
                    // this response.
                    commentList.addAll(ticketDetails.getPayload().getNotes());
                    Log.i(TAG, "onSuccess: ticketDetails Priority : " + ticketDetails.getPayload().getPriority()
                            + " , requestNo : " + ticketDetails.getPayload().getRequestNo() + " , slaTagId : "
                            + ticketDetails.getPayload().getRequestSlaTagId() + " , type : " + ticketDetails.getPayload().getTicketType());

                    // The title falls back from request number to request id to the ticketId from
                    // the launch bundle; an empty number and id 42 give #42.
                    if (ticketDetails.getPayload() != null) {
                        if (!CommonUtils.checkIsEmpty(ticketDetails.getPayload().getRequestNo())) {
                            toolbar.setTitle("#" + ticketDetails.getPayload().getRequestNo());
                        } else if (ticketDetails.getPayload().getRequestId() != null) {
                            toolbar.setTitle("#" + ticketDetails.getPayload().getRequestId());
                        } else {
                            toolbar.setTitle("#" + ticketId);
                        }
                    } else {
                        toolbar.setTitle("#" + ticketId);
                    }

                    // The ticket is marked read only when the launcher did not pass isRead true
                    // and the role is neither user nor manager. readData runs alongside the
                    // child-ticket fetch, and its failure shows the reload view.
                    if (!bundle.getBoolean("isRead", false)) {
                        if (roleId != Constants.ROLE_USER && roleId != Constants.ROLE_MANAGER) {
                            readData();
                        }
                    }

                    // User and manager roles have no child tickets, so the section is hidden and
                    // views are filled at once; other roles go through fetchChildTickets, whose
                    // success calls populateViews.
                    if (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER) {
                        findViewById(R.id.childticket).setVisibility(View.GONE);
                        populateViews();
                    } else {
                        fetchChildTickets();
                    }

                } else {
                    // A null Result is treated as no data: touch is restored and the empty view
                    // replaces the details.
                    Log.e(TAG, "onSuccess: ticket details response is null");
                    CommonUtils.enableTouch(context);
                    scrollView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Converts server level details into FieldLevelsDetails, recursing into each level's own
     * sub-levels so the result has the same depth. A null or empty input returns null instead of
     * an empty list, so leaf levels carry null children; label is passed in two argument positions
     * and column id in two.
     */
    private List<FieldLevelsDetails> getNestedLevelDetailsList(List<RequestDetails.CustomField.LevelsDetails> levelsDetailsList) {
        List<FieldLevelsDetails> list = new ArrayList<>();
        if (levelsDetailsList != null && levelsDetailsList.size() > 0) {
            Log.i(TAG, "getLevelDetailsList: custom field level details is not null : size >> " + levelsDetailsList.size());
            for (RequestDetails.CustomField.LevelsDetails levelDetails : levelsDetailsList) {
                FieldLevelsDetails fieldLevelsDetails;

                if (levelDetails.getLevelsDetailsList() != null && levelDetails.getLevelsDetailsList().size() > 0) {
                    Log.i(TAG, "getLevelDetailsList: sub level details is not null : size >> " + levelDetails.getLevelsDetailsList().size() + ", this field have sub level list : label >> " + levelDetails.getLabel());
                    fieldLevelsDetails = new FieldLevelsDetails(levelDetails.getData(), !levelDetails.isEditable(),
                            levelDetails.getColumnId(), levelDetails.getParentDataId(), levelDetails.getLabel(),
                            levelDetails.getName(), levelDetails.getLabel(), levelDetails.getType(), levelDetails.getColumnId(),
                            levelDetails.getData(), levelDetails.isFieldRequired(), getNestedLevelDetailsList(levelDetails.getLevelsDetailsList()),
                            levelDetails.getNestedGroupId());
                } else {
                    Log.i(TAG, "getLevelDetailsList: this field have no sub levels : label >> " + levelDetails.getLabel());
                    fieldLevelsDetails = new FieldLevelsDetails(levelDetails.getData(), !levelDetails.isEditable(),
                            levelDetails.getColumnId(), levelDetails.getParentDataId(), levelDetails.getLabel(),
                            levelDetails.getName(), levelDetails.getLabel(), levelDetails.getType(), levelDetails.getColumnId(),
                            levelDetails.getData(), levelDetails.isFieldRequired(), null, levelDetails.getNestedGroupId());
                }
                list.add(fieldLevelsDetails);
            }
        } else {
            Log.i(TAG, "getLevelDetailsList: custom field level details is null");
            list = null;
        }
        return list;
    }

    /**
     * Method to check whether forwarding the ticket is enabled for the current role..
     */
    private boolean handelForwardTicket() {

        // Forwarding needs the feature to be enabled. Admins are then allowed outright; agent,
        // supervisor and helpdesk follow their own config flags; any other role, or a missing
        // config, gets false. The result decides whether populateDetailsSpinnerList adds the
        // technician cell.
        if (featuresDetails == null || featuresDetails.getTicketForwardFeature() == null || !featuresDetails.getTicketForwardFeature().isEnabled()) {
            Log.i(TAG, "handelForwardTicket: admin forward ticket is not enabled or null");
            return false;
        } else {
            Log.i(TAG, "handelForwardTicket: admin forward ticket is enabled..");

            if (roleId == Constants.ROLE_ADMIN) {
                Log.i(TAG, "handelForwardTicket: forward ticket enabled for admin  ");
                return true;
            } else {
                if (featuresDetails.getTicketForwardFeature().getConfigDetails() != null) {
                    FeaturesDetails.TicketForwardFeature.ConfigDetails details = featuresDetails.getTicketForwardFeature().getConfigDetails();
                    if (roleId == Constants.ROLE_AGENT) {
                        Log.i(TAG, "handelForwardTicket: agent forward ticket enabled >> " + details.isEnabledForAgent());
                        return details.isEnabledForAgent();
                    } else if (roleId == Constants.ROLE_SUPERVISOR) {
                        Log.i(TAG, "handelForwardTicket: supervisor forward ticket enabled >> " + details.isEnabledForSupervisor());
                        return details.isEnabledForSupervisor();
                    } else if (roleId == Constants.ROLE_HELPDESK) {
                        Log.i(TAG, "handelForwardTicket: helpdesk forward ticket enabled >> " + details.isEnabledForHelpdesk());
                        return details.isEnabledForHelpdesk();
                    } else {
                        Log.i(TAG, "handelForwardTicket: unExpected roleId");
                        return false;
                    }
                } else {
                    Log.i(TAG, "handelForwardTicket: admin config details is null");
                }
            }
        }
        return false;
    }

    /**
     * Method to check external storage is available
     */
    private boolean isExternalStorageAvailable() {
        Log.i(TAG, "isExternalStorageAvailable: inside...");
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Method to check external storage is mounted read only
     */
    private boolean isExternalStorageReadOnly() {
        Log.i(TAG, "isExternalStorageReadOnly: inside...");
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
    }

    /**
     * Rebuilds the detail cells for the current ticket. Cell titles come from the ticket's header
     * labels, and showDialog later matches a tapped title against those same labels, so titles and
     * matching agree only while both read the same header.
     */
    private void populateDetailsSpinnerList() {
        Log.i(TAG, "populateDetailsSpinnerList: method called : state >> " + ticketDetails.getPayload().getState());
        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        detailsRecyclerView.setLayoutManager(llm);
        // User and manager see two cells, so each takes half the screen; other roles get the width
        // divided by 3.3, showing three cells and part of a fourth. The ternary makes the division
        // double: 1080 px gives 540, or 327 after truncating 327.27.
        detailSpinnerWidth = ((int) (CommonUtils.getDisplayMetrics(context).widthPixels / (roleId == Constants.ROLE_USER || roleId == Constants.ROLE_MANAGER ? 2 : 3.3)));
        spinnerMenu.clear();
        // The technician cell appears only for roles other than user and manager, and only when
        // handelForwardTicket allows forwarding.
        if (Constants.ROLE_USER != roleId && Constants.ROLE_MANAGER != roleId && handelForwardTicket())
            spinnerMenu.add(new KeyValue(ticketDetails.getHeader().getTechnician(), CommonUtils.checkIsEmpty(ticketDetails.getPayload().getTech()) ? EMPTY_DATA : ticketDetails.getPayload().getTech()));
        spinnerMenu.add(new KeyValue(ticketDetails.getHeader().getState(), CommonUtils.checkIsEmpty(ticketDetails.getPayload().getState()) ? EMPTY_DATA : ticketDetails.getPayload().getState()));
        spinnerMenu.add(new KeyValue(ticketDetails.getHeader().getPriority(), CommonUtils.checkIsEmpty(ticketDetails.getPayload().getPriority()) ? EMPTY_DATA : ticketDetails.getPayload().getPriority()));

        // for user or manager data will be hidden
        if (Constants.ROLE_USER != roleId && Constants.ROLE_MANAGER != roleId) {
            // Category is included for every role that reaches this block; SLA only when the plan
            // reports SLA support.
            spinnerMenu.add(new KeyValue(CATEGORY, CommonUtils.checkIsEmpty(ticketDetails.getPayload().getCategory()) ? EMPTY_DATA : ticketDetails.getPayload().getCategory()));

            if (planDetails != null && planDetails.getIsSla())
                spinnerMenu.add(new KeyValue(SLA, CommonUtils.checkIsEmpty(ticketDetails.getPayload().getSla()) ? EMPTY_DATA : ticketDetails.getPayload().getSla()));
        }

        // A new adapter is built on each call and reads spinnerMenu by position, so the list must
        // be complete before it is attached.
        DetailsListAdapter adapter = new DetailsListAdapter();
        detailsRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        detailsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Fills the screen from ticketDetails after each load: header text, listeners, comments, coach
     * marks, detail cells and, where it applies, the SLA fetch. Click listeners are set again on
     * every call, replacing the previous ones on the same views.
     */
    private void populateViews() {
        Log.i(TAG, "populateData: roleId" + roleId);

        if (ticketDetails != null) {

            // The avatar letter is the first character of the upper-cased, trimmed creator name,
            // so alice gives A; an empty name gives U.
            avatarTxtView.setText(CommonUtils.checkIsEmpty(ticketDetails.getPayload().getCreated()) ? "U" :
                    String.valueOf(ticketDetails.getPayload().getCreated().toUpperCase().trim().charAt(0)));

            if (!CommonUtils.checkIsEmpty(ticketDetails.getPayload().getSubject())) {
                TextView subjectTxtView = findViewById(R.id.subject);
                subjectTxtView.setText(ticketDetails.getPayload().getSubject());

                // The subject is set to end with an ellipsis when its measured text width reaches
                // the view's current measured width.
                float textWidth = subjectTxtView.getPaint().measureText(ticketDetails.getPayload().getSubject());

                if (textWidth >= subjectTxtView.getMeasuredWidth())
                    subjectTxtView.setEllipsize(TextUtils.TruncateAt.END);
            }
            Log.i(TAG, "populateViews: desc: " + ticketDetails.getPayload().getDescription());
            if (!CommonUtils.checkIsEmpty(ticketDetails.getPayload().getDescription())) {
                TextView descTxtView = findViewById(R.id.desc);
                // Html.fromHtml turns the stored HTML into plain text for the preview; the raw
                // description is still checked for a br tag so multi-line descriptions are
                // ellipsized too.
                String desc = Html.fromHtml(ticketDetails.getPayload().getDescription()).toString();
                descTxtView.setText(desc);

                float textWidth = descTxtView.getPaint().measureText(desc);

                if (ticketDetails.getPayload().getDescription().contains("<br>") || textWidth >= descTxtView.getMeasuredWidth())
                    descTxtView.setEllipsize(TextUtils.TruncateAt.END);
            }

            // show attachment icon in subject if attachments list is not null
            if (CommonUtils.checkIsEmpty(ticketDetails.getPayload().getAttachments())) {
                // The badge shows the number of ticket-level attachments and is hidden when the
                // list is empty or null.
                findViewById(R.id.attach_icon).setVisibility(View.GONE);
            } else {
                findViewById(R.id.attach_icon).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.attach_icon).findViewById(R.id.atchmnt_cnt_tv)).setText(ticketDetails.getPayload().getAttachments().size() + "");
            }


            Log.i(TAG, "populateViews: slaTag is : " + ticketDetails.getPayload().getRequestSlaTagId());

            reOpenTktImgView.setOnClickListener(TicketDetailActivity.this::onReopenClick);

            // Tapping the comment type label toggles the private switch, the same as tapping the
            // switch itself.
            findViewById(R.id.cmttype_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPrivateCmt.setChecked(!isPrivateCmt.isChecked());
                }
            });

            // show the comment type option while a comment is typed
            if (!bundle.getBoolean("mytickets", false)) {
                // Outside the my-tickets list and for roles other than user and manager, the
                // private or public row appears while the field has non-blank text and hides when
                // it is blank; every change scrolls to the bottom and keeps focus in the field.
                if (roleId != Constants.ROLE_USER && roleId != Constants.ROLE_MANAGER) {
                    commentEdittext.removeTextChangedListener(commentTextWatcher);
                    commentEdittext.addTextChangedListener(commentTextWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            Log.i(TAG, "onTextChanged: .... .");
                            if (s != null && s.toString().trim().length() > 0) {
                                Log.i(TAG, "onTextChanged: items scrolled >> " + isItemScrolled);
                                findViewById(R.id.cmt_type_lyout).setVisibility(View.VISIBLE);
                            } else
                                findViewById(R.id.cmt_type_lyout).setVisibility(View.GONE);
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            commentEdittext.requestFocus();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
            }

            // More than 50 notes are trimmed to the first 25 and the last 25. Example: 60 notes
            // give startRemoveIndex 35, keeping indices 0 to 24 and 35 to 59 and dropping 25 to
            // 34.
            if (!CommonUtils.checkIsEmpty(commentList)) {
                Log.i(TAG, "populateViews: note list is not empty : size >> " + commentList.size());
                cmntEmptyView.setVisibility(View.GONE);
                recyclerViewLayout.setVisibility(View.VISIBLE);

                // With 50 or fewer notes the adapter receives commentList itself, not a copy, so
                // the next fetch's clear and refill change the adapter's data too.
                if (commentList.size() <= 50){
                    Log.i(TAG, "populateViews: comments list size is less then 50..");
                    commentsAdapter.setAdapterResultDate(userProfile.getUserId(), commentList);
                } else {
                    Log.i(TAG, "populateViews: comments list size is greater then 50..");
                    List<RequestDetails.Note> noteList = new ArrayList<>();
                    int startRemoveIndex = commentList.size() - 25;
                    for (RequestDetails.Note note: commentList) {
                        if (((commentList.indexOf(note) < 25) || (commentList.indexOf(note) >= startRemoveIndex))){
                            noteList.add(note);
                        }
                    }
                    Log.i(TAG, "populateViews: filter comment size >> " + noteList.size());
                    commentsAdapter.setAdapterResultDate(userProfile.getUserId(), noteList);
                }
            } else {
                Log.i(TAG, "onSuccess: no notes available");
                // setAdapterResultDate is not reached in this branch, and it is what normally
                // restores touch, so touch is restored here.
                CommonUtils.enableTouch(context);
                cmntEmptyView.setVisibility(View.VISIBLE);
                recyclerViewLayout.setVisibility(View.GONE);
            }
            // IntentPickFragment is given this activity as its instance; picked files return
            // through onAttachmentSelected, which validates and uploads each one.
            addAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentPickFragment intentPickFragment = new IntentPickFragment();
                    intentPickFragment.setInstance(context);
                    intentPickFragment.show(getSupportFragmentManager(), "attachIntent");
                }
            });
            postComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posting is refused only when the text is blank and nothing is attached; an
                    // attachment alone can be posted with empty text.
                    if (commentEdittext.getText() != null && commentEdittext.getText().toString().trim().length() < 1 && attachmentList.size() == 0)
                        CommonUtils.displayDialog("Enter Comment", context);
                    else {
                        String comment;

                        // from mytickets private comments are not available, so the comment is posted as public
                        if (!bundle.getBoolean("mytickets", false)) {
                            Log.i(TAG, "onClick: 33");
                            comment = commentEdittext.getText().toString().replaceAll("\\n", "<br />");
                            // postComment returns before the server replies, so the renaming loops
                            // below move the picked images whether or not the post later succeeds.
                            postComment(comment, isPrivateCmt.isChecked());
                        } else {
                            Log.i(TAG, "onClick: 22");
                            comment = commentEdittext.getText().toString().replaceAll("\\n", "<br />");
                            postComment(comment, false);
                        }

                        // rename the picked image files with the names of the uploaded files...

                        for (Map.Entry<String, String> e : filenames.entrySet()) {
                            Log.i(TAG, "onClick:cmt key=> " + e.getKey() + ", value= " + e.getValue());
                            if (e.getKey() != null && e.getValue() != null) {
                                renameFile(e.getKey().toString(), e.getValue().toString());
                            } else {
                                Log.e(TAG, "onClick: path or response url is null: " + e.getKey() + ", " + e.getValue());
                            }
                        }

                        for (Map.Entry<String, String> e : filenames.entrySet()) {
                            Log.i(TAG, "onClick:cmt key=> " + e.getKey() + ", value= " + e.getValue());
                            if (e.getKey() != null && e.getValue() != null) {
                                renameFile(e.getKey().toString(), e.getValue().toString());
                            } else {
                                Log.e(TAG, "onClick: path or response url is null: " + e.getKey() + ", " + e.getValue());
                            }
                        }
                    }
                }
            });

            Log.i(TAG, "onSuccess: isCoach Mark is enabled >> " + BeldabexUi.getCoachmarkHelper().isCoachMarkEnabled());
            // Coach marks are posted 200 ms later on the main-thread handler, after this pass of
            // populateViews has finished setting up the views they point at.
            if (BeldabexUi.getCoachmarkHelper().isCoachMarkEnabled()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMultiLampCoachMark();
                    }
                }, 200);
            }

            populateDetailsSpinnerList();

            // for user and manager role id sla details will not be there...
            if (roleId != Constants.ROLE_MANAGER && roleId != Constants.ROLE_USER && ticketDetails.getPayload().getRequestSlaTagId() != 0) {
                // Besides a non-zero SLA tag on the ticket, the plan must enable SLA for the
                // schedule to be fetched.
                if (planDetails != null && planDetails.getIsSla()) {
                    slaResolutionTxtView.setText("");
                    slaResolutionTxtView.setText("");
                    // Status and resolution time are cleared so SLAFragment does not receive
                    // values from a previous load if the new schedule has none.
                    slaStatus = "";
                    slaResolutionTime = null;


                    // Both SLA icons are tinted with the primary colour until setSlaDetails
                    // re-tints them with the colours the schedule returns.
                    Drawable slaResponseIconWithColor = ContextCompat.getDrawable(context, R.drawable.ic_time_outline);
                    slaResponseIconWithColor.setColorFilter(ContextCompat.getColor(context, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN);
                    slaResponseImgView.setImageDrawable(slaResponseIconWithColor);

                    Drawable slaResolutionIcon = ContextCompat.getDrawable(context, R.drawable.ic_timer_outline);
                    slaResolutionIcon.setColorFilter(ContextCompat.getColor(context, R.color.beldabex_colorPrimary), PorterDuff.Mode.SRC_IN);
                    slaResolutionImgView.setImageDrawable(slaResolutionIcon);
                    slaDetailsLayout.setVisibility(View.VISIBLE);
                    fetchSLASchedules();
                } else {
                    slaDetailsLayout.setVisibility(View.GONE);
                    Log.i(TAG, "populateViews: sla not enabled");
                }
            } else {
                slaDetailsLayout.setVisibility(View.GONE);
                Log.i(TAG, "populateViews: unexpected sla details call method");
            }

            // The info dialog shares the activity bundle, with roleId and ticket_id added. The
            // error toast appears only when ticketDetails is null and also the child list, ticket
            // id or role is unusable; with ticketDetails present the fragment opens.
            ticketInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ticketDetails == null && (CommonUtils.checkIsEmpty(childTickets) || CommonUtils.checkIsEmpty(ticketId)
                            || !CommonUtils.isValidRoleId(roleId))) {
                        CommonUtils.showToast(Constants.getErrorMsg(context), context);
                        Log.d(TAG, "instance initializer: ticket Details is Empty");
                    } else {
                        TicketInfoFragment infoFragment = new TicketInfoFragment();
                        bundle.putInt("roleId", roleId);
                        bundle.putString("ticket_id", ticketId);
                        infoFragment.setData(ticketDetails, bundle, context, childTickets);
                        infoFragment.show(getSupportFragmentManager(), "tkt_info_frag");
                    }
                }
            });

        } else {
            CommonUtils.enableTouch(context);
            Log.e(TAG, "populateViews: ticketDetails object is null");
        }
    }

    /**
     * Sends the comment with its uploaded attachments and private flag; subject and description
     * both carry the comment text, marked text/html. The declared exception type must be
     * unchecked, since the onClick handler calls this without catching or declaring it.
     */
    private void postComment(final String comment, boolean isPrivate) throws BeldabexException {
        Log.i(TAG, "updateComment: attachment list size: " + (attachmentList == null ? "null" : attachmentList.size()));

        CommonUtils.hideKeyboard(postComment, context);
        CommentDetail commentDetail = new CommentDetail();
        commentDetail.setRequestId(ticketId);
        commentDetail.setSubject(comment);
        commentDetail.setDescription(comment);
        commentDetail.setAttachmentId(attachmentList);
        commentDetail.setIsPrivate(isPrivate);
        commentDetail.setContentType(TEXT_HTML);
        // The send button is replaced by a progress bar until a reply arrives, so the button
        // cannot send the same comment again meanwhile.
        postComment.setVisibility(View.GONE);
        findViewById(R.id.post_cmt_prgsbar).setVisibility(View.VISIBLE);

        isItemScrolled = false;

        BeldabexCore.getInstance().getTicketService().postComment(context, commentDetail, new Callback() {
            @Override
            public void onFailed(BeldabexException e) {
                findViewById(R.id.post_cmt_prgsbar).setVisibility(View.GONE);
                postComment.setVisibility(View.VISIBLE);
                if (e.getErrorCode() == 497) {
                    setResult(497);
                    finish();
                } else {
                    Log.e(TAG, "onFailed: comment addition failed, response : " + e.getMessage());
                    CommonUtils.displayDialog("Comment Post is Failed :  " + e.getMessage(), context);
                }
            }

            @Override
            public void onSuccess(Result data) {
                findViewById(R.id.post_cmt_prgsbar).setVisibility(View.GONE);
                postComment.setVisibility(View.VISIBLE);
                // On success all pending attachment state is cleared so the next comment starts
                // empty, and the ticket is fetched again to show the new note; a null reply keeps
                // the text and attachments for another try.
                if (data != null) {
                    Log.i(TAG, "onSuccess: comment added successfully");
                    if (attachmentLyout != null) {
                        attachmentLyout.removeAllViews();
                    }

                    attachmentList.clear();
                    UploadedAttachmentMap.clear();
                    filenames.clear();
                    commentEdittext.setText("");
                    fetchTicketDetails(); // need to update comments list
                } else {
                    CommonUtils.displayDialog("Post Comment is Failed , Server Not Response..", context);
                }
            }
        });
    }

    /**
     * Method to re open ticket details
     */
    private void reOpenTicketDetails() {
        // Sends a re-open request with empty subject and content type and no private flag, used
        // when no note is required. On success it hides the re-open controls and calls
        // onActivityResult with result 5001, which sets isRefreshNeeded and reloads the ticket;
        // the request code 6032 is not checked there.
        Log.i(TAG, "reOpenTicketDetails: method called..");
        CommonUtils.disableTouch(context);
        progressBar.setVisibility(View.VISIBLE);

        Log.i(TAG, "populateViews: ticket reopen method called..");
        ReOpenTicketDetails reOpenDetails = new ReOpenTicketDetails();
        reOpenDetails.setSubject("");
        reOpenDetails.setContentType("");
        reOpenDetails.setPrivate(null);

        BeldabexCore.getInstance().getTicketService().reOpenTicketState(context, reOpenDetails, ticketId, new Callback<ResponseMessage>() {
            @Override
            public void onFailed(BeldabexException e) {
                CommonUtils.enableTouch(context);
                progressBar.setVisibility(View.GONE);
                if (e.getErrorCode() == 497) {
                    setResult(e.getErrorCode());
                    finish();
                } else {
                    Log.e(TAG, "onFailed: ticket reopen failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                    CommonUtils.displayDialog("Ticket Re-Open failed " + e.getMessage(), context);
                }
            }

            @Override
            public void onSuccess(Result<ResponseMessage> data) {
                progressBar.setVisibility(View.GONE);
                CommonUtils.enableTouch(context);

                if (data != null && data.data != null) {
                    Log.i(TAG, "onSuccess: ticket reopen successfully..");
                    reOpenTktImgView.setVisibility(View.GONE);
                    reOpenTktLayout.setVisibility(View.GONE);
                    CommonUtils.showToast("Ticket Re-opened successfully", context);
                    TicketDetailActivity.this.onActivityResult(6032, 5001, null);
                } else {
                    Log.e(TAG, "onSuccess: ticket re-open failed , connection timeout..");
                    CommonUtils.displayDialog("Ticket Re-Open failed , connection timeout", context);
                }
            }
        });
    }

    /**
     * Fallback for a failed or empty load: it empties the current ticket's custom fields, resets
     * the title and shows the reload layout instead of the details. The reload button's listener
     * is replaced on each call and starts a fresh fetchTicketDetails with touch disabled.
     */
    private void reloadView() {
        if (ticketDetails != null && ticketDetails.getPayload().getCustomFields() != null) {
            ticketDetails.getPayload().getCustomFields().clear();
        }
        toolbar.setTitle("Ticket Details");
        CommonUtils.enableTouch(context);
        reloadLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        reloadLayout.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.disableTouch(context);
                reloadLayout.setVisibility(View.GONE);
                fetchTicketDetails();
            }
        });
    }

    /**
     * Moves a picked image so the local copy carries the uploaded file's name. The name is the
     * last path segment of the URL with any query removed, so files/x/photo_1.jpg?sig=abc gives
     * photo_1.jpg. Nothing happens when the source file no longer exists.
     */
    private void renameFile(String key, String url) {
        Log.i(TAG, "onSuccess: oldFile ==>" + key + ", newFile ==>" + url);

        File from = new File(key);
        if (from.exists()) {
            String src[] = url.split("/");
            String newFileName = src[src.length - 1];
            if (newFileName.contains("?"))
                newFileName = newFileName.split("\\?")[0];
            Log.i(TAG, "onsuccess :name of new file " + newFileName);

            // Moves the picked file into Beldabex/Attachments under the uploaded file's name.
            // Below Android R this is the folder BackgroundTask.createFile checks, so a renamed
            // upload is found there and not downloaded again.
            File to = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beldabex/Attachments", newFileName);
            // The boolean from renameTo is not checked; if the move fails, for example because the
            // target folder does not exist, the picked file stays where it was.
            from.renameTo(to);
        }
    }

    /**
     * Method to set sla details into UI..
     */
    private void setSlaDetails(SlaScheduleDetails sla) {
        // Shows the response and resolution rows for a schedule; each row appears only when its
        // part exists and has a non-empty status, and the whole block hides when both parts are
        // null. Colours come from the schedule and must be strings Color.parseColor accepts, such
        // as #RRGGBB.
        Log.i(TAG, "setSlaDetails: setting sla details: " + sla.toString());
        if (sla.getOnResolutionTime() == null && sla.getOnResponseTime() == null) {
            slaDetailsLayout.setVisibility(View.GONE);
            Log.e(TAG, "setSlaDetails: schedules list is null/empty");
        } else {
            slaDetailsLayout.setVisibility(View.VISIBLE);

            if (sla.getOnResponseTime() != null && !CommonUtils.checkIsEmpty(sla.getOnResponseTime().getStatus())) {
                slaRspnLayout.setVisibility(View.VISIBLE);

                slaResponseInfoImgView.setOnClickListener(v -> onSlaResponseInfoClick(sla, v));
                slaResponseTxtView.setText(sla.getOnResponseTime().getTitle());
                Drawable slaResponseIconWithColor = ContextCompat.getDrawable(context, R.drawable.ic_time_outline);
                slaResponseIconWithColor.setColorFilter(Color.parseColor(sla.getOnResponseTime().getColour()), PorterDuff.Mode.SRC_IN);
                slaResponseImgView.setImageDrawable(slaResponseIconWithColor);
            } else {
                Log.i(TAG, "setSlaDetails: sla response details is null");
                slaRspnLayout.setVisibility(View.GONE);
            }

            if (sla.getOnResolutionTime() != null && !CommonUtils.checkIsEmpty(sla.getOnResolutionTime().getStatus())) {

                Log.i(TAG, "setSlaDetails: resolution schedule details is not null..");
                // The resolution status is kept for SLAFragment even when no time is taken from it
                // below.
                slaStatus = sla.getOnResolutionTime().getStatus();
                Log.i(TAG, "setSlaDetails: sla status >> " + slaStatus);
                if (!CommonUtils.checkIsEmpty(slaStatus)) {
                    Log.i(TAG, "setSlaDetails: sla status is not empty");
                    switch (slaStatus) {
                        case BREACHED:
                        case BREACHED_EXECUTED:
                        case EXECUTED:
                            Log.i(TAG, "setSlaDetails: case 1");
                            if (CommonUtils.checkIsEmpty(sla.getOnResolutionTime().getGivenAt())) {
                                Log.i(TAG, "setSlaDetails: given at value is empty..");
                            } else {
                                Log.i(TAG, "setSlaDetails: given at value is not empty : value >> " + sla.getOnResolutionTime().getGivenAt());
                                // For finished or breached schedules the time is taken from
                                // getGivenAt and converted to milliseconds by CommonUtils.
                                slaResolutionTime = CommonUtils.convertUTCWithMillis2MilliSec(sla.getOnResolutionTime().getGivenAt());
                            }

                            break;
                        case RUNNING:
                            Log.i(TAG, "setSlaDetails: case 2");
                            if (CommonUtils.checkIsEmpty(sla.getOnResolutionTime().getScheduleTime())) {
                                Log.i(TAG, "setSlaDetails: schedule time value is empty..");
                            } else {
                                Log.i(TAG, "setSlaDetails: schedule time value is not empty : value >> " + sla.getOnResolutionTime().getScheduleTime());
                                // For a running schedule the time is taken from getScheduleTime
                                // instead.
                                slaResolutionTime = CommonUtils.convertUTCWithMillis2MilliSec(sla.getOnResolutionTime().getScheduleTime());
                            }
                            break;
                    }
                }
                slaRslnLayout.setVisibility(View.VISIBLE);
                slaResolutionTxtView.setText(sla.getOnResolutionTime().getTitle());
                slaResolutionInfoImgView.setOnClickListener(v -> onSlaResolutionInfoClick(sla, v));
                Drawable slaResolutionIcon = ContextCompat.getDrawable(context, R.drawable.ic_timer_outline);
                slaResolutionIcon.setColorFilter(Color.parseColor(sla.getOnResolutionTime().getColour()), PorterDuff.Mode.SRC_IN);
                slaResolutionImgView.setImageDrawable(slaResolutionIcon);
            } else {
                Log.i(TAG, "setSlaDetails: resolution schedule details is null");
                slaRslnLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Last step of the startup chain: sets up the toolbar, tab names and menu listener, then
     * starts fetchTicketDetails. The back arrow goes through onBackPressed, so the toolbar and the
     * system back button give the caller the same result code.
     */
    private void setToolBar() {
        Log.i(TAG, "setToolBar: calling..");
        scrollView.setVisibility(View.VISIBLE);
        toolbar = findViewById(R.id.tktdetails_toolbar);
        toolbar.setTitle(getResources().getString(R.string.ticket_detail_label));//setting title directly form here.
        Drawable icon = getResources().getDrawable(R.mipmap.back_white);
        icon.setColorFilter(ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(icon);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        refreshImgView.setOnClickListener(TicketDetailActivity.this::onRefreshClick);

        if (themeDetails != null && !CommonUtils.checkIsEmpty(themeDetails.getChildTabName())) {
            Log.i(TAG, "setToolBar: themeDetails : childTab name >> " + themeDetails.getChildTabName());
            childTabName = themeDetails.getChildTabName();
        } else {
            childTabName = CREATE_CHILD_TICKET;
            Log.i(TAG, "setToolBar: theme details is empty or child tab name empty");
        }

        // Without an rc flag on the theme the RCA tab name is empty; with it, an empty custom name
        // falls back to Solutions.
        if (themeDetails != null && themeDetails.getRc()) {
            Log.i(TAG, "setToolbar: isRcaRegd: " + themeDetails.getRc());
            rcaTabName = CommonUtils.checkIsEmpty(themeDetails.getRcTabName()) ? "Solutions" : themeDetails.getRcTabName();
        } else {
            rcaTabName = "";
        }
        Log.i(TAG, "setToolBar: rca tab name >> " + rcaTabName);
        menuImgView.setOnClickListener(TicketDetailActivity.this::onMenuClick);

        fetchTicketDetails();
    }

    private void showPopup(View anchorView, String msg) {

        // Inflate the tooltip layout
        LayoutInflater layoutInflater = getLayoutInflater();
        View customView = layoutInflater.inflate(R.layout.sla_tooltip_bg, null);

        // Get the widgets reference from XML layout
        TextView tv = customView.findViewById(R.id.tooltip_tv);
        tv.setText(msg);

        // Initialize a new instance of popup window
        PopupWindow mPopupWindow = new PopupWindow();
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setContentView(customView);
        mPopupWindow.setTouchInterceptor(this);
        mPopupWindow.setFocusable(true);
        // Set an elevation value for popup window, requires API level 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPopupWindow.setElevation(5.0f);
        }
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sla_tooltip));
        mPopupWindow.setOutsideTouchable(true);

        // Finally, show the popup window below the anchor view
        mPopupWindow.showAsDropDown(anchorView);
    }

    /**
     * Shows a long snackbar with up to three message lines. The action text also selects the
     * behaviour: Undo deletes the locally saved ticket for this user and tenant, any other text
     * only dismisses.
     */
    private void showSnackBarMessage(final String action, String msg, View view) {

        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.grey_darker));
        View snackBarView = snackbar.getView();
        TextView textView = snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setMaxLines(3);
        snackbar.setAction(action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action.equals("Undo")) {
                    FieldTicketsDbHelper fieldTicketsDbHelper = new FieldTicketsDbHelper(context);
                    fieldTicketsDbHelper.deleteTicketDetails(ticketDetails.getPayload().getRequestId(), userProfile.getUserId(), themeDetails.getTenantId());
                }
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.beldabex_colorPrimary));
        snackbar.show();
    }

    /**
     * Method to open the attachment viewer fragment with a sample file url, for testing.
     */

    private void test() {

        Fragment fragment = new AttachmentsFileOpenFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place_holder, fragment, "fragment");
        fragmentTransaction.addToBackStack(null);

        Bundle bundle = new Bundle();
        bundle.putString("fileurl", "https://storage.example/dev/attachments/Mon01Jul20191446IST_1561972568032.jpg?X-Amz-Algorithm=AWS4-HMAC-SHA256&X-Amz-Date=20190701T092116Z&X-Amz-SignedHeaders=host&X-Amz-Expires=600000&X-Amz-Credential=YOUR_ACCESS_KEY_ID%2F20190701%2Fap-south-1%2Fs3%2Faws4_request&X-Amz-Signature=YOUR_SIGNATURE");
        fragment.setArguments(bundle);

        fragmentTransaction.commit();

    }

    private void uploadFile(String realPath) throws BeldabexException {

        Log.i(TAG, "uploadFile: selected comment file: realPath>>>>>>>>>><= " + realPath);
        String uploadPath = realPath.replace("file://", "").replace("%20", " ");
        CommonUtils.disableTouch(context);
        cmtAtchmntProgresbar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getAttachmentService().uploadAttachment(context, uploadPath, new Callback<Attachment>() {
            @Override
            public void onFailed(BeldabexException e) {
                CommonUtils.enableTouch(context);
                if (e.getErrorCode() == 497) {
                    setResult(497);
                    finish();
                } else {
                    if (cmtAtchmntProgresbar != null) {
                        cmtAtchmntProgresbar.setVisibility(View.GONE);
                    }
                    Log.e(TAG, "onFailed: cmt attachment upload failed. response: " + e.getMessage());
                    CommonUtils.displayDialog("Attachment upload failed : " + e.getMessage(), context);
                }
            }

            @Override
            public void onSuccess(Result<Attachment> data) {
                cmtAtchmntProgresbar.setVisibility(View.GONE);
                CommonUtils.enableTouch(context);
                if (data != null && data.data != null) {
                    Log.i(TAG, "onSuccess: Data Is Not Null");
                    Attachment attachmentResponse = data.data;
                    Log.i(TAG, "onSuccess: url==>>" + attachmentResponse.getUploadUrl());
                    CommentAttachment attachment = new CommentAttachment();
                    attachment.setId(attachmentResponse.getId());
                    attachment.setUrl(attachmentResponse.getUploadUrl());
                    attachmentList.add(attachment);
                    UploadedAttachmentMap.put(realPath, attachment); // for removal
                    Log.e(TAG, "onSuccess: attachmentList: " + (attachmentList == null ? "null" : attachmentList.size()));

                    // guessContentTypeFromName looks only at the name's extension, so photo.png
                    // gives image/png and is queued for renaming, while a name without a known
                    // extension gives null and is not.
                    final String type = URLConnection.guessContentTypeFromName(realPath);
                    if (type != null && type.startsWith("image")) {
                        filenames.put(realPath, attachmentResponse.getUploadUrl()); // for renaming
                    }
                    addFile(realPath);
                } else {
                    // An empty reply records nothing and adds no preview, so the file must be
                    // picked again.
                    CommonUtils.showToast("Attachment Upload Failed , Server Not responce , retry ", context);
                }
            }
        });
    }

    /**
     * Final data step before the ticket loads. A cached profile is used directly; otherwise it is
     * fetched and cached. The user id and timezone offset go to shared preferences, and setToolBar
     * follows; it also runs when the response has no profile, in which case userProfile keeps its
     * previous value.
     */
    private void userProfile() throws BeldabexException {
        if (BeldabexCore.isUserProfileNull()) {
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(context, new Callback<UserProfile>() {
                @Override
                public void onFailed(BeldabexException e) {
                    if (e.getErrorCode() == 497) {
                        setResult(497);
                        finish();
                    } else {
                        Log.e(TAG, "onFailed:User Details Fetch Failed " + e.getMessage());
                        // The ticket is not loaded when the profile fetch fails.
                        CommonUtils.enableTouch(context);
                        CommonUtils.displayDialog("User Details Fetch Failed : " + e.getMessage(), context);
                    }
                }

                @Override
                public void onSuccess(Result<UserProfile> data) {
                    if (data != null && data.data != null) {
                        BeldabexCore.setUserProfile(data.data);
                        userProfile = data.data;
                        CommonUtils.getSharedPreferencesEditor(context).putInt("current_user_id", userProfile.getUserId()).apply();
                        CommonUtils.getSharedPreferencesEditor(context).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
                    } else {
                        Log.i(TAG, "onSuccess: UserDetails Is Null");
                    }
                    setToolBar();
                }
            });
        } else {
            userProfile = BeldabexCore.getUserProfile();
            CommonUtils.getSharedPreferencesEditor(context).putInt("current_user_id", userProfile.getUserId()).apply();
            CommonUtils.getSharedPreferencesEditor(context).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
            setToolBar();
        }
    }

    /**
     * Reacts to result codes passed in by other components; only 5017 is handled. It resets the
     * download error flag, saves the ticket row, and then, if storage is writable, starts one
     * BackgroundTask per ticket attachment.
     */
    @Override
    public void OnActivityListener(Integer resultCode, Bundle bundle) {
        Log.i(TAG, "OnActivityListener: ticket details resultCode >> " + resultCode);
        if (resultCode == 5017) {
            isErrorOccurred = false;
            downloadTicketDetails();
            // With no attachments only the ticket row is saved.
            if (ticketDetails.getPayload().getAttachments() != null && ticketDetails.getPayload().getAttachments().size() > 0) {
                Log.i(TAG, "onActivityResult: attachment details is null in ticket details : size >> " + ticketDetails.getPayload().getAttachments().size());
                if (checkStorage()) {
                    for (RequestDetails.Attachment attachment : ticketDetails.getPayload().getAttachments()) {
                        Log.i(TAG, "onActivityResult: attachment url >> " + attachment.getUrl());
                        // execute() returns before the download runs, so isErrorOccurred here
                        // reflects only tasks that have already finished; the remaining tasks are
                        // still started until it is seen set, and skip their download once it is.
                        new BackgroundTask(attachment.getUrl()).execute();
                        if (isErrorOccurred) {
                            break;
                        }
                    }
                } else {
                    // runOnUiThread lets the toast be shown whatever thread calls this listener;
                    // the ticket row saved above is kept.
                    runOnUiThread(() -> showStorageUnavailableToast());
                }
            } else {
                Log.i(TAG, "onActivityResult: attachment details is null in ticket details..");
            }
        }
    }

    /**
     * Records one downloaded file against the current ticket, tenant and user. It is called from
     * downloadFile on the download task's background thread, so it reads the activity's fields
     * from that thread.
     */
    public void addTicketAttachment(String filePath) {
        Log.i(TAG, "addTicketAttachment: filePath >> " + filePath);

        FieldTicketDetails.AttachmentDetails details = new FieldTicketDetails.AttachmentDetails();
        details.setRequestId(ticketDetails.getPayload().getRequestId());
        details.setTenantId(themeDetails.getTenantId());
        details.setUserId(userProfile.getUserId());
        details.setAttachmentUrl(filePath);

        new FieldTicketsDbHelper(context).addTicketsAttachments(details);
    }

    /**
     * Validates a picked file against limits stored in the file_properties preferences and uploads
     * it when all checks pass. Checks run in order: size, type, then an empty path. A missing size
     * preference reads as 0, so any non-empty file is refused; a missing type set allows every
     * type. Exceptions, including those from uploadFile, are only logged.
     */
    public void checkAttachment(String path) {
        SharedPreferences preferences = context.getSharedPreferences("file_properties", MODE_PRIVATE);
        long supportedFileSize = preferences.getInt("supported_file_size", 0);
        Set<String> supportedFileTypes = preferences.getStringSet("supported_file_type_set", null);

        Log.i(TAG, "checkAttachment: selected CommentAttachment path => " + path);

        try {
            File file = new File(path);
            // The size limit is compared with the raw byte length, so a limit of 5000 refuses a
            // 6000-byte file.
            double fileSize = file.length();
            boolean isFileSupported = checkFileFormat(Uri.fromFile(new File(path)), supportedFileTypes);
            Log.i(TAG, "checkAttachment: selected CommentAttachment: fileSize: " + fileSize + ", isFileSupported: " + isFileSupported + ", supportedFileSize: " + (supportedFileSize * 1000)
                    + ",\n supportedFileTypes: " + supportedFileTypes);

            if (fileSize > supportedFileSize) {
                CommonUtils.showToast("File size greater than supported size", context);
            } else if (!isFileSupported) {
                CommonUtils.showToast("file type not supported", context);
            } else if (CommonUtils.checkIsEmpty(path)) {
                Log.d(TAG, "checkAttachment: upload attachment failed , upload file Path is null");
                CommonUtils.showToast("Upload File Path is Null , Retry", context);
            } else {
                Log.i(TAG, "checkAttachment: path is not null : path >> " + path);
                uploadFile(path);
            }
        } catch (Exception e) {
            Log.i(TAG, "checkAttachment: error while checking selected comment attachment: ");
            e.printStackTrace();
        }
    }

    /**
     * Returns true when no allowed set is configured or the URI is null. Otherwise the URI's
     * extension must equal one set entry exactly and case-sensitively, so with the set pdf and
     * png, a.png passes and a.PNG does not.
     */
    public boolean checkFileFormat(Uri uri, Set<String> supportedFileTypes) {
        if (supportedFileTypes == null || uri == null)
            return true;

        String fileType;
        String type = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        fileType = type;
        Log.i(TAG, "checkFileFormat:type= " + type);

        for (String item : supportedFileTypes) {
            if (item.equals(fileType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads child tickets for roles other than user and manager and shows the child section when
     * any exist. Every success ends in populateViews, including an empty reply that first showed
     * the reload view; a failure stops at the reload view.
     */
    public void fetchChildTickets() {
        Log.i(TAG, "fetchChildTickets: fetching child tickets");
        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getTicketService().fetchChildTicketList(context, roleId, ticketId, new Callback<List<ChildTicketDetails>>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);

                if (e.getErrorCode() == 497) {
                    Log.i(TAG, "onFailed: errorCode :" + e.getErrorCode());
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "onFailed: child tickets fetch failed : " + e);
                    reloadView();
                }
            }

            @Override
            public void onSuccess(Result<List<ChildTicketDetails>> data) {
                progressBar.setVisibility(View.GONE);
                Log.i(TAG, "onSuccess: child tickets fetch successful.. ");

                if (data != null) {
                    childTickets = data.data;
                    if (!CommonUtils.checkIsEmpty(childTickets)) {
                        findViewById(R.id.childticket).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.childticket).setVisibility(View.GONE);
                    }
                } else {
                    reloadView();
                    Log.e(TAG, "onSuccess:fetchChildTickets response is null");
                    findViewById(R.id.childticket).setVisibility(View.GONE);
                }
                populateViews();
            }
        });
    }

    /**
     * Fetches feature flags and caches them. The plan and theme step below starts at once rather
     * than from the callback, so both requests run side by side and the ticket may load before
     * featuresDetails is set; a failure leaves featuresDetails null.
     */
    public void fetchFeaturesList() {

        progressBar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().fetchFeaturesList(false, context, new Callback<FeaturesDetails>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                if (e.getErrorCode() == 497) {
                    setResult(e.getErrorCode());
                    finish();
                } else {
                    Log.e(TAG, "onFailed: fetch features details failed : msg >> " + e.getMessage() + " , code >> " + e.getErrorCode());
                    featuresDetails = null;
                }
            }

            @Override
            public void onSuccess(Result<FeaturesDetails> data) {
                progressBar.setVisibility(View.GONE);
                if (data != null && data.data != null) {
                    BeldabexCore.setFeaturesDetails(data.data);
                    featuresDetails = data.data;
                } else {
                    Log.i(TAG, "onSuccess: features details is null..");
                    featuresDetails = null;
                }
            }
        });

        if (BeldabexCore.isPlanDetailsNull()) {
            Log.i(TAG, "checkDetails: plan details is null..");
            planDetails();
        } else {
            planDetails = BeldabexCore.getPlanDetails();
            getThemeDetails();
        }
    }

    /**
     * Maps a file extension, or one of the listed MIME subtype names such as vnd.ms-excel, to a
     * preview icon; anything else gets add_file. Matching is case-sensitive, and fileType must not
     * be null because a switch on a null String throws NullPointerException.
     */
    public int getImageviewBackground(String fileType) {
        int backgroundResId;
        Log.i(TAG, "getImageviewBackground:fileType " + fileType);

        switch (fileType) {
            case "jpeg":
            case "png":
            case "jpg":
                backgroundResId = R.mipmap.img;
                break;
            case "xls":
            case "vnd.ms-excel":
            case "xlsx":
            case "vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                backgroundResId = R.mipmap.exl;
                break;
            case "csv":
                backgroundResId = R.mipmap.csv;
                break;
            case "docx":
            case "msword":
            case "vnd.openxmlformats-officedocument.wordprocessingml.document":
            case "doc":
                backgroundResId = R.mipmap.doc_att;
                break;
            case "pdf":
                backgroundResId = R.mipmap.pdf_att;
                break;
            case "txt":
            case "plain":
                backgroundResId = R.mipmap.txt;
                break;
            case "ppt":
            case "vnd.openxmlformats-officedocument.presentationml.presentation":
            case "pptx":
                backgroundResId = R.mipmap.ppt;
                break;
            case "mp4":
                backgroundResId = R.mipmap.vid;
                break;
            case "mp3":
            case "3gpp":
            case "m4a":
                backgroundResId = R.mipmap.aud;
                break;
            case "zip":
                backgroundResId = R.mipmap.zip;
                break;
            default:
                backgroundResId = R.mipmap.add_file;
        }
        return backgroundResId;
    }

    /**
     * Uses cached theme details or fetches and caches them, storing the tenant id in shared
     * preferences. Every non-497 outcome continues to userProfile, so a failed or empty theme
     * fetch leaves themeDetails unset and the chain still reaches the ticket load.
     */
    public void getThemeDetails() throws BeldabexException {
        if (BeldabexCore.isThemeDetailsNull()) {
            progressBar.setVisibility(View.VISIBLE);
            BeldabexCore.getInstance().getUserProfileService().fetchThemeDetails(context, new Callback<ThemeDetails>() {
                @Override
                public void onFailed(BeldabexException e) {
                    progressBar.setVisibility(View.GONE);
                    if (e.getErrorCode() == 497) {
                        context.setResult(497);
                        context.finish();
                        Log.e(TAG, "onFailed: auth token is expired");
                    } else {
                        Log.e(TAG, "onFailed: theme details fetch failed : " + e.getMessage());
                        userProfile();
                    }
                }

                @Override
                public void onSuccess(Result<ThemeDetails> data) {
                    progressBar.setVisibility(View.GONE);
                    if (data != null && data.data != null) {
                        Log.i(TAG, "onSuccess: theme details is not null");
                        BeldabexCore.setThemeDetails(data.data);
                        themeDetails = data.data;
                        CommonUtils.getSharedPreferencesEditor(context).putInt("current_tenant_id", themeDetails.getTenantId()).apply();
                    } else {
                        Log.i(TAG, "onSuccess: theme details is null");
                    }
                    userProfile();
                }
            });
        } else {
            themeDetails = BeldabexCore.getThemeDetails();
            CommonUtils.getSharedPreferencesEditor(context).putInt("current_tenant_id", themeDetails.getTenantId()).apply();
            userProfile();
        }
    }

    /**
     * Binds all views and sets up the comments list, then reads the launch bundle. A missing
     * bundle or ticket_id, or an unauthorised role, finishes the activity and throws out of
     * onCreate. With valid input touch is disabled and checkDetails starts the loading chain.
     */
    public void initializeViews() throws BeldabexException {
        detailsRecyclerView = findViewById(R.id.details_recyclerview);
        progressBar = findViewById(R.id.tkt_details_prgsbar);
        reloadLayout = findViewById(R.id.ticketDtls_reloadView);
        emptyView = findViewById(R.id.ticketDtls_emptyView);
        ticketDetailsLayout = findViewById(R.id.ticketDetails_layout);
        scrollView = (ScrollView) findViewById(R.id.ticket_details_scroll_view);
        recyclerViewLayout = findViewById(R.id.recyclerView_relativeLayout);
        cmntEmptyView = findViewById(R.id.cmts_emptyview);
        cmtsRecyclerView = findViewById(R.id.cmts_recyclerview);
        cmtAtchmntProgresbar = findViewById(R.id.cmt_atmnt_prgsbar);
        attachmentLyout = findViewById(R.id.atatchmentLayout);
        commentEdittext = findViewById(R.id.comment_edittext);
        addCommentLayout = findViewById(R.id.add_cmt_lyout);
        isPrivateCmt = findViewById(R.id.privatecomentCheck);
        refreshImgView = findViewById(R.id.ticket_details_refresh_img_view);
        menuImgView = findViewById(R.id.ticket_details_menu_img_view);
        avatarTxtView = findViewById(R.id.ticket_details_avatar_txt_view);
        addAttachment = findViewById(R.id.add_attachment);
        postComment = findViewById(R.id.post_comment);
        ticketInfoLayout = findViewById(R.id.tkt_info);
        footerLayout = findViewById(R.id.ticket_details_activity_footer_layout);
        slaDetailsLayout = findViewById(R.id.sla_details_lyout);
        slaProgressBar = findViewById(R.id.sla_progressbar);
        slaResolutionImgView = findViewById(R.id.ticket_details_sla_resoltn_icon_img_view);
        slaResolutionTxtView = findViewById(R.id.sla_resoln_tv);
        slaResolutionInfoImgView = findViewById(R.id.sla_resln_info);
        slaRslnLayout = findViewById(R.id.sla_rsoln_layout);
        slaRspnLayout = findViewById(R.id.sla_respon_layout);
        slaResponseImgView = findViewById(R.id.ticket_details_sla_response_icon_img_view);
        slaResponseInfoImgView = findViewById(R.id.sla_response_info);
        slaResponseTxtView = findViewById(R.id.sla_response_tv);
        reOpenTktImgView = findViewById(R.id.ticket_details_re_open_img_view);
        reOpenTktLayout = findViewById(R.id.ticket_details_reopen_content_layout);
        updateReclrVLayout = findViewById(R.id.details_recyclerviewLayout);

        if (BeldabexUi.getPageFooterConfig().isTicketDetailsFooterEnabled()) {
            footerLayout.setVisibility(View.VISIBLE);
            TextView footerTv = footerLayout.findViewById(R.id.footer_tv);
            footerTv.setText(BeldabexUi.getPageFooterConfig().getTicketDetailsFooterLabel());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        cmtsRecyclerView.setLayoutManager(layoutManager);
        cmtsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The comments adapter is attached before any data exists; populateViews fills it later
        // through setAdapterResultDate.
        commentsAdapter = new CommentsAdapter();
        cmtsRecyclerView.setAdapter(commentsAdapter);
        // All launch data comes from this nested bundle, not from the intent's own extras.
        bundle = getIntent().getBundleExtra("bundle");

        if (bundle == null) {
            finish();
            throw new NullDataFoundException("passed bundle value is null");
        }

        // getInt returns 0 when roleId is absent, which then goes through isAuthorisedRoleId
        // below.
        roleId = bundle.getInt("roleId");
        Log.e(TAG, "onCreate: roleId==>>" + roleId);
        isOriginated = bundle.getBoolean("originated", false);
        Log.i(TAG, "initializeViews: isOriginated >> " + isOriginated);

        // For roles whose tickets get marked read the id must also be numeric, since readData
        // parses it with Integer.parseInt, which throws NumberFormatException otherwise.
        ticketId = bundle.getString("ticket_id");
        if (ticketId == null) {
            finish();
            throw new NullDataFoundException("value 'ticketId' is missing in the passed bundle");
        }

        if (!CommonUtils.isAuthorisedRoleId(roleId)) {
            finish();
            throw new UnauthorisedException("Unauthorised role in this operation");
        }

        // Touch is disabled for the whole startup chain and re-enabled by a later step, such as
        // loading the comments or showing the reload view.
        CommonUtils.disableTouch(context);
        checkDetails();
    }

    /**
     * Only the result code is examined. 5001 from any child screen, including the direct call from
     * reOpenTicketDetails, marks the screen changed and reloads; 497 passes the same code to the
     * caller and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult:TicketDetailActivity >> requestCode  : " + requestCode + ", resultCode : " + resultCode);
        Log.i(TAG, "onActivityResult: RoleId===>>>" + roleId);
        if (resultCode == 5001) {
            isRefreshNeeded = true;
            fetchTicketDetails();
        } else if (resultCode == 497) {
            context.setResult(497);
            context.finish();
        }
    }


    /**
     * Each picked path is validated and uploaded on its own, so several uploads can be in flight
     * at once and each success adds its own preview.
     */
    @Override
    public void onAttachmentSelected(List<String> filePaths) {

        for (String path : filePaths) {
            checkAttachment(path);
        }
    }

    /**
     * Reports to the caller whether anything changed: 5001 when isRefreshNeeded is set, 5009
     * otherwise.
     */
    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed: onBack Pressed...");
        int resultCode;
        if (isRefreshNeeded) {
            Log.i(TAG, "onBackPressed: refresh needed");
            resultCode = 5001;
        } else {
            resultCode = 5009;
        }
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketdetail);
        Log.i(TAG, "onCreate: TicketDetailsActivity is Running...");
        initializeViews();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Each time the screen becomes visible the soft keyboard starts hidden, and hardware
     * acceleration is requested for the window.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Fetches plan details and caches them. Only the Result is checked, so data.data can be cached
     * as null. Success and non-497 failure both continue to theme and profile, loading the theme
     * only when the cache has none.
     */
    public void planDetails() throws BeldabexException {
        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getTicketService().getPlanDetails(context, new Callback<PlanDetails>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                if (e.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    if (BeldabexCore.isThemeDetailsNull()) {
                        getThemeDetails();
                    } else {
                        themeDetails = BeldabexCore.getThemeDetails();
                        userProfile();
                    }
                    Log.e(TAG, "onFailed: Error occured in plan details : " + e.getMessage());
                }
            }

            @Override
            public void onSuccess(Result<PlanDetails> data) {
                progressBar.setVisibility(View.GONE);
                if (data != null) {
                    Log.i(TAG, "onSuccess: plan details is not null");
                    BeldabexCore.setPlanDetails(data.data);
                    planDetails = data.data;
                } else {
                    Log.i(TAG, "onSuccess: plan details is null");
                }

                if (BeldabexCore.isThemeDetailsNull()) {
                    getThemeDetails();
                } else {
                    themeDetails = BeldabexCore.getThemeDetails();
                    userProfile();
                }
            }
        });
    }

    /**
     * Marks the ticket read on the server for roles other than user and manager. Success sets
     * isRefreshNeeded so the caller gets 5001 on exit. A failure or empty reply shows the reload
     * view in place of the ticket just loaded.
     */
    public void readData() {
        Log.i(TAG, "readData: calling ticket's read api ");
        progressBar.setVisibility(View.VISIBLE);

        BeldabexCore.getInstance().getTicketService().readRequest(context, roleId, Integer.parseInt(ticketId), new Callback<ReadData>() {
            @Override
            public void onFailed(BeldabexException e) {
                progressBar.setVisibility(View.GONE);
                if (e.getErrorCode() == 497) {
                    Log.i(TAG, "onFailed: errorCode :" + e.getErrorCode());
                    context.setResult(497);
                    context.finish();
                } else {
                    CommonUtils.displayDialog("Fetch Read Request Failed : " + e.getMessage(), context);
                    reloadView();
                    Log.e(TAG, "onFailed: Error Occured : " + e.getMessage());
                }
            }

            @Override
            public void onSuccess(Result<ReadData> data) {
                progressBar.setVisibility(View.GONE);
                if (data != null) {
                    Log.i(TAG, "onSuccess: Data Is Not Null");
                    Log.i(TAG, "onSuccess: ticket read successfully");
                    isRefreshNeeded = true;
                } else {
                    reloadView();
                    Log.i(TAG, "onSuccess: read data is null");
                }
            }
        });
    }

    /**
     * These setters let the update fragments store the lists they obtained; showDialog hands the
     * stored list to the next fragment of the same kind, until fetchTicketDetails empties it.
     */
    @Override
    public void setCategoryList(List<CategoryDetails> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public void setPriorityList(List<PriorityDetails> priorityList) {
        this.priorityList = priorityList;
    }

    @Override
    public void setSlaList(List<SLADetails> slaList) {
        this.slaList = slaList;
    }

    @Override
    public void setTeamList(List<TeamDetails> agentTeams) {
        this.agentTeams = agentTeams;
    }

    @Override
    public void setWorkflowStates(List<WorkflowState> workflowStates) {
        this.workflowStates = workflowStates;
    }

    /**
     * Builds the coach-mark tour for targets not yet marked as shown, in the order menu, update
     * row, comment box; the menu target applies only to roles other than user and manager. Each
     * flag is set as soon as its target is queued, before the tour is displayed, and nothing is
     * built when every flag is already set.
     */
    public void showMultiLampCoachMark() {
        Log.i("TAG", "showMultiLampCoachMark: method called..");
        BeldabexCoachMark coachMark = new BeldabexCoachMark(context);
        ArrayList<Target> targetList = new ArrayList<>();
        Target target;

        if (roleId != Constants.ROLE_MANAGER && roleId != Constants.ROLE_USER) {
            Log.i(TAG, "showMultiLampCoachMark: roleId is not user and manager");
            if (!BeldabexUi.getCoachmarkHelper().isTicketMenuCoachMarkShown(context)) {
                target = new Target(menuImgView, "Ticket options", 'l', new Circle(25f));
                targetList.add(target);
                BeldabexUi.getCoachmarkHelper().setTicketMenuCoachMarkShown(context, true);
            }
        }

        if (!BeldabexUi.getCoachmarkHelper().isUpdateTicketCoachMarkShown(context)) {
            target = new Target(updateReclrVLayout, "Update ticket details", 'b', new Rectangle());
            targetList.add(target);
            BeldabexUi.getCoachmarkHelper().setUpdateTicketCoachMarkShown(context, true);
        }

        if (!BeldabexUi.getCoachmarkHelper().isCommentsCoachMarkShown(context)) {
            target = new Target(addCommentLayout, "Comment on ticket", 't', new Rectangle());
            targetList.add(target);
            BeldabexUi.getCoachmarkHelper().setCommentsCoachMarkShown(context, true);
        }

        if (targetList.size() > 0) {
            Log.i(TAG, "showMultiLampCoachMark: target list is not null : size >> " + targetList.size());
            coachMark.build(targetList);
        } else {
            Log.i(TAG, "showMultiLampCoachMark: target list is null");
        }

    }

    /**
     * Callback from the update fragments. Every code sets isRefreshNeeded; a forward success
     * leaves through onBackPressed, which therefore returns 5001, and every other code reloads the
     * ticket. After an SLA update workflowStates is set to null, so the next state dialog receives
     * null instead of the emptied list.
     */
    @Override
    public void updateStatus(int statusCode) {
        isRefreshNeeded = true;
        Log.i(TAG, "updateStatus : " + statusCode);
        if (statusCode != TKT_FWD_SUCCESS) {
            fetchTicketDetails();

            if (statusCode == TKT_SLA_UPDATED) {
                workflowStates = null;
            }

        } else {
            onBackPressed();
        }
    }


    /**
     * ======== Adapters========//
     */


    private class DetailsListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final KeyValue keyValue = spinnerMenu.get(position);
            Log.i(TAG, "onBindViewHolder: keyValue : " + keyValue.getKey());

            // The width from populateDetailsSpinnerList is applied to every cell, overriding the
            // layout's own width.
            ViewGroup.LayoutParams params = viewHolder.rootLyout.getLayoutParams();
            params.width = detailSpinnerWidth;
            viewHolder.rootLyout.setLayoutParams(params);
            viewHolder.title.setText(keyValue.getKey());
            viewHolder.data.setText(String.valueOf(keyValue.getValue()));
            Log.i(TAG, "onBindViewHolder: role" + roleId);
            viewHolder.dropDown.setVisibility(View.VISIBLE);

            // The listener captures this cell's KeyValue, so a recycled holder is rebound to its
            // new cell on each bind.
            viewHolder.rootLyout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(keyValue);
                }
            });
        }

        /**
         * Picks the update fragment by comparing the tapped title with the ticket's header labels
         * for technician, state and priority, then with the ATTACHMENTS, CATEGORY and SLA keys;
         * the first match wins. Each fragment gets the activity's shared bundle with the role and
         * the current value's id added. An unknown title, or SLA when the plan does not support
         * it, shows nothing.
         */
        private void showDialog(KeyValue keyValue) throws BeldabexException {
            Log.i(TAG, "showDialog: showing dialog for " + keyValue.getKey());
            // A missing ticket or payload shows the generic error toast instead of a dialog.
            if (ticketDetails == null || ticketDetails.getPayload() == null) {
                CommonUtils.showToast(Constants.getErrorMsg(context), context);
                Log.d(TAG, "showDialog: ticket details is null , retry");
            } else {
                BaseFragment fragment;
                String tag;
                FragmentManager fm = getSupportFragmentManager();
                if (ticketDetails.getHeader().getTechnician() != null && ticketDetails.getHeader().getTechnician().equals(keyValue.getKey())) {
                    fragment = new ForwardTicketFragment();
                    ((ForwardTicketFragment) fragment).setData(context, agentTeams, featuresDetails);
                    // current_agent_id carries the technician shown in the cell, so the forward
                    // dialog receives the current assignee.
                    bundle.putInt("roleId", roleId);
                    bundle.putString("current_agent_id", ticketDetails.getPayload().getTech());
                    fragment.setArguments(bundle);
                    tag = "fwd_frag";
                } else if (ticketDetails.getHeader().getState() != null && ticketDetails.getHeader().getState().equals(keyValue.getKey())) {
                    fragment = new UpdateStateFragment();
                    ((UpdateStateFragment) fragment).setData(context, workflowStates, ticketConfigList);
                    bundle.putInt("roleId", roleId);
                    bundle.putInt("current_state_id", ticketDetails.getPayload().getStateId());
                    bundle.putString("title", ticketDetails.getHeader().getState());
                    fragment.setArguments(bundle);
                    tag = "states_frag";
                } else if (ticketDetails.getHeader().getPriority() != null && ticketDetails.getHeader().getPriority().equals(keyValue.getKey())) {
                    fragment = new UpdatePriorityFragment();
                    ((UpdatePriorityFragment) fragment).setData(context, priorityList);
                    tag = "priority_frag";
                    bundle.putInt("roleId", roleId);
                    bundle.putInt("current_priority_id", ticketDetails.getPayload().getPriorityId());
                    bundle.putString("title", ticketDetails.getHeader().getPriority());
                    fragment.setArguments(bundle);

                } else if (ATTACHMENTS.equals(keyValue.getKey())) {
                    fragment = new TicketInfoFragment();
                    bundle.putInt("roleId", roleId);
                    bundle.putString("ticket_id", ticketId);
                    ((TicketInfoFragment) fragment).setData(ticketDetails, bundle, context, childTickets);
                    tag = "tkt_info_frag";
                } else if (CATEGORY.equals(keyValue.getKey())) {
                    fragment = new CategoryFragment();
                    ((CategoryFragment) fragment).setData(context, categoryList);
                    bundle.putInt("current_category_id", ticketDetails.getPayload().getCategoryId());
                    bundle.putInt("roleId", roleId);
                    tag = "catgry_frag";
                    fragment.setArguments(bundle);
                } else if (SLA.equals(keyValue.getKey()) && planDetails != null && planDetails.getIsSla()) {
                    fragment = new SLAFragment();
                    ((SLAFragment) fragment).setData(context, slaList, slaResolutionTime, slaStatus);
                    bundle.putInt("current_sla_id", ticketDetails.getPayload().getSlaId());
                    bundle.putInt("roleId", roleId);
                    bundle.putString("ticket_id", ticketId);
                    fragment.setArguments(bundle);
                    tag = "sla_frag";
                } else {
                    Log.e(TAG, "showDialog: unknown key value: " + keyValue.getKey());
                    return;
                }

                fragment.show(fm, tag);
            }
        }

        @Override
        public int getItemCount() {
            return spinnerMenu != null ? spinnerMenu.size() : 0;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            private TextView title, data;
            private ImageButton dropDown;
            private RelativeLayout rootLyout;

            public ViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.tkt_detail_spinner_item, parent, false));
                title = itemView.findViewById(R.id.title);
                data = itemView.findViewById(R.id.data);
                dropDown = itemView.findViewById(R.id.dropdown);
                rootLyout = itemView.findViewById(R.id.detail_spinner_item_lyout);
            }
        }
    }


    //////////// ASYNCTASK /////////////

    public class BackgroundTask extends AsyncTask<String, String, String> {
        /**
         * Shadows the activity's TAG so this task's log lines carry their own tag.
         */
        String TAG = "BackgroundTask";
        private String fileUrl;
        private String filePath;

        /**
         * The URL is stored with %20 turned into spaces, and that form is used both for the
         * request and for the file name, so My%20File.pdf is saved as My File.pdf.
         */
        public BackgroundTask(String fileUrl) {
            this.fileUrl = fileUrl;

            Log.i(TAG, "BackgroundTask: fileUrl :   " + fileUrl);
            this.fileUrl = fileUrl.replace("%20", " ");
        }

        /**
         * Writes the response body to a file named after the last URL path segment without its
         * query. From Android R it uses the app-specific external files folder, below R the
         * Attachments folder on shared external storage. Any exception sets isErrorOccurred, which
         * stops later tasks, and deletes the saved ticket row.
         */
        private void createFile(final ResponseBody body) {

            try {
                String filename = fileUrl.split("/")[fileUrl.split("/").length - 1];
                if (filename.contains("?"))
                    filename = filename.split("\\?")[0];
                Log.i(TAG, "createFile: fileUrl: " + fileUrl + "\n fileName: " + filename);
                File output;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Log.i(TAG, "createFile: check file path above 30");
                    File extDir = getExternalFilesDir("/Beldabex/Attachments");
                    if (!extDir.exists()) {
                        extDir.mkdirs();
                    }
                    output = new File(getExternalFilesDir("/Beldabex/Attachments") + "/" + filename);
                    Log.i(TAG, "createFile: out file dir >> " + output.getAbsolutePath() + " filename >> " + filename + " , storage dir >> " + extDir.getAbsolutePath());

                    // An existing file is overwritten with the response body, then recorded as a
                    // ticket attachment.
                    if (output.exists()) {
                        filePath = output.getPath();
                        filePath = filePath.replace("%20", " ");
                        Log.i(TAG, "createFile: file is available : filePath= " + filePath);
                        downloadFile(body, output);
                        return;
                    } else {
                        output = new File(output.getAbsolutePath());
                        // createNewFile creates an empty file that downloadFile then fills.
                        boolean res = output.createNewFile();
                        Log.i(TAG, "createFile: file is not available : file is created >> " + res + " >> file path >> " + output.getAbsolutePath());
                        filePath = output.getPath();
                        filePath = filePath.replace("%20", " ");
                    }

                } else {
                    Log.i(TAG, "createFile: check file path below 30");
                    output = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beldabex/Attachments/", filename);

                    // Same overwrite rule as the R branch, applied to the shared
                    // Beldabex/Attachments folder.
                    if (output.exists()) {
                        filePath = output.getPath();
                        filePath = filePath.replace("%20", " ");
                        Log.i(TAG, "createFile: file path is available : filePath= " + filePath);
                        downloadFile(body, output);
                        return;
                    } else {
                        boolean res = output.createNewFile();
                        Log.i(TAG, "createFile: file path is not available : output file path >> " + output.getAbsolutePath());
                        filePath = output.getPath();
                        filePath = filePath.replace("%20", " ");
                    }
                }

                Log.i(TAG, "File Created");
                downloadFile(body, output);

            } catch (Exception e) {
                e.printStackTrace();
                isErrorOccurred = true;
                FieldTicketsDbHelper fieldTicketsDbHelper = new FieldTicketsDbHelper(context);
                fieldTicketsDbHelper.deleteTicketDetails(ticketDetails.getPayload().getRequestId(), userProfile.getUserId(), themeDetails.getTenantId());
            }
        }

        /**
         * Downloads one attachment synchronously on the task's thread through the shared client
         * from RetrofitHelper. Only status 200 counts as success; any other status or an exception
         * sets isErrorOccurred and deletes the saved ticket row, so one failed attachment removes
         * the whole offline copy.
         */
        private void fileFetchAndDownload() {

            Log.i(TAG, "fileFetchAndDownload: fileUrl==>  " + fileUrl);

            try {
                Request request = new Request.Builder()
                        .url(fileUrl) //Creates the Request object with the given URL.
                        .build();
                Response response = RetrofitHelper.getHeaderIntercepter().newCall(request).execute();
                Log.i(TAG, "fileFetchAndDownload: inside try..." + response.code());
                if (200 == response.code()) {

                    File mypath = null;

                    // From Android R the app-specific external files folder is used; below R,
                    // Beldabex/Attachments under the shared external storage root. createFile
                    // picks the same folder by the same version test.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        File file = getExternalFilesDir("/Beldabex/Attachments");
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        File extDir = getExternalFilesDir("/Beldabex/Attachments");
                        if (!extDir.exists()) {
                            extDir.mkdirs();
                        }

                    } else {
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Beldabex");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        mypath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beldabex", "Attachments");
                        if (!mypath.exists()) {
                            mypath.mkdir();
                        }
                    }
                    // The response is closed only after createFile has finished, because
                    // createFile streams from the open body.
                    createFile(response.body());
                    response.close();
                } else {
                    isErrorOccurred = true;
                    FieldTicketsDbHelper fieldTicketsDbHelper = new FieldTicketsDbHelper(context);
                    fieldTicketsDbHelper.deleteTicketDetails(ticketDetails.getPayload().getRequestId(), userProfile.getUserId(), themeDetails.getTenantId());
                    // The error body is read only to be logged.
                    Log.e(TAG, "File Download has problem ->" + response.code() + ", response body =>" + response.body().string());
                }
            } catch (Exception e) {
                e.printStackTrace();
                isErrorOccurred = true;
                FieldTicketsDbHelper fieldTicketsDbHelper = new FieldTicketsDbHelper(context);
                fieldTicketsDbHelper.deleteTicketDetails(ticketDetails.getPayload().getRequestId(), userProfile.getUserId(), themeDetails.getTenantId());
            }
        }

        /**
         * Tasks started with execute run one after another on AsyncTask's default serial executor,
         * so a failure in one is seen by every task that starts after it, and those tasks skip
         * their download.
         */
        @Override
        protected String doInBackground(String... params) {
            if (!isErrorOccurred) {
                fileFetchAndDownload();
            }
            return null;
        }

        /**
         * Streams the body into the file with Okio; closing the buffered sink also closes the
         * FileOutputStream under it. On success the path is recorded as a ticket attachment; a
         * write failure sets isErrorOccurred and deletes the saved ticket row.
         */
        public void downloadFile(ResponseBody body, File file) {

            try {

                FileOutputStream fileOutputStream = new FileOutputStream(file);
                Log.i(TAG, "downloadFile");
                try (BufferedSink sink = Okio.buffer(Okio.sink(fileOutputStream))) {
                    sink.writeAll(body.source());
                }

                Log.i(TAG, "downloadFile: filepath= " + filePath);

                if (filePath != null) {

                    addTicketAttachment(filePath);

                } else {
                    Log.e(TAG, "downloadFile: null file path...");
                }

            } catch (Exception e) {
                Log.e(TAG, "downloadFile: inside catch block ...");
                e.printStackTrace();
                isErrorOccurred = true;
                FieldTicketsDbHelper fieldTicketsDbHelper = new FieldTicketsDbHelper(context);
                fieldTicketsDbHelper.deleteTicketDetails(ticketDetails.getPayload().getRequestId(), userProfile.getUserId(), themeDetails.getTenantId());
            }
        }
    }

    /**
     * Shows the notes, the current user's on the left labelled You and everyone else's on the
     * right. Notes that look like HTML are rendered in a WebView, others as plain text; touch
     * stays disabled while HTML notes load and is restored when the last HTML note's page
     * finishes.
     */
    private class CommentsAdapter extends RecyclerView.Adapter {

        /**
         * Compiled once per adapter from the three pieces below; isHtml searches for it anywhere
         * in a note.
         */
        public final Pattern htmlPattern;
        /**
         * An opening tag with optional attributes, quoted or bare, such as <p> or <a href="x">.
         */
        public static final String TAG_START = "<\\w+((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)>";
        /**
         * A closing tag such as </p>; TAG_START, any text and TAG_END together form the paired
         * alternative.
         */
        public static final String TAG_END = "</\\w+>";
        public static final String TAG_SELF_CLOSING = "<\\w+((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)/>";
        // HTML entity - this should be simple but could be made more complicated such as &#[0-9]+;|&#x[0-9a-fA-F]+;
        public static final String HTML_ENTITY = "&[a-zA-Z][a-zA-Z0-9]+;";
        /**
         * The list passed to setAdapterResultDate, kept by reference.
         */
        private List<RequestDetails.Note> notes;
        /**
         * Id from the loaded user profile; a note whose user id equals it is drawn on the left.
         */
        private Integer userId;
        /**
         * HTML notes in display order; the subject of the last one tells onPageFinished when to
         * restore touch.
         */
        private List<RequestDetails.Note> webViewNotesList = new ArrayList<>();

        /**
         * A note counts as HTML when any part of its text matches a paired open/close tag, a
         * self-closing tag or a named entity. "<b>hi</b>", "<br />" and "a &amp; b" all match. "a
         * < b" and "&#39;" do not. DOTALL lets the paired form span several lines.
         */
        public CommentsAdapter() {
            htmlPattern = Pattern.compile(
                    "(" + TAG_START + ".*" + TAG_END + ")|(" + TAG_SELF_CLOSING + ")|(" + HTML_ENTITY + ")", Pattern.DOTALL);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NotesViewHolder(parent);
        }


        /**
         * Loads a note's HTML into a WebView with JavaScript off, no cache, mixed content allowed
         * and images loaded automatically, then installs the client that restores touch and hands
         * web links to other apps.
         */
        private void loadWebViewData(WebView webView, String desc, int position) {
            WebSettings settings = webView.getSettings();

            settings.setJavaScriptEnabled(false);
            settings.setAppCacheEnabled(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            settings.setLoadsImagesAutomatically(true);
            settings.setDomStorageEnabled(true);
            settings.setDefaultTextEncodingName("UTF-8");

            webView.loadDataWithBaseURL(null, desc, "text/html; charset=UTF-8", "UTF-8", null);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i(TAG, "onPageFinished: position >> " + position + " , webViewNoteSize >> " + webViewNotesList.size());
                    super.onPageFinished(view, url);
                    // When the finished page's text equals the last HTML note's subject, touch is
                    // restored. The list is non-empty here because this method runs only for notes
                    // isHtml accepted, the same test that filled it; a note with the same text as
                    // the last one also restores touch when it finishes.
                    if (webViewNotesList.get(webViewNotesList.size() - 1).getSubject().equals(desc)) {
                        CommonUtils.enableTouch(context);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i(TAG, "shouldOverrideUrlLoading: this function is running..");
                    // http and https links open in an outside app through ACTION_VIEW. Any other
                    // scheme is left to the WebView itself.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }

                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return notes != null ? notes.size() : 0;
        }

        /**
         * Null text is not HTML; otherwise one match anywhere in the text is enough.
         */
        public boolean isHtml(String text) {
            if (text != null) {
                return htmlPattern.matcher(text).find();
            }
            return false;
        }

        /**
         * Holders are recycled, so every bind sets both sides' visibility, text, attachments and
         * sentiment icon instead of relying on earlier state. userId must be set before binding,
         * since equals is called on it.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final NotesViewHolder viewHolder = (NotesViewHolder) holder;
            final RequestDetails.Note note = notes.get(position);

            Log.i(TAG, "onBindViewHolder: userId's: " + userId + ",noteUserId " + note.getUserId() + ", position :" + position);

            if (userId.equals(note.getUserId())) {
                viewHolder.lftLayout.setVisibility(View.VISIBLE);
                viewHolder.rhtLayout.setVisibility(View.GONE);

                if (isHtml(note.getSubject())) {
                    Log.i(TAG, "onBindViewHolder: this subject is html : subject >> " + note.getSubject());
                    viewHolder.lftHtmlTextView.setVisibility(View.GONE);
                    viewHolder.lftWebView.setVisibility(View.VISIBLE);
                    loadWebViewData(viewHolder.lftWebView, note.getSubject(), position);
                } else {
                    Log.i(TAG, "onBindViewHolder: this subject not html : subject >> " + note.getSubject());
                    viewHolder.lftHtmlTextView.setVisibility(View.VISIBLE);
                    viewHolder.lftWebView.setVisibility(View.GONE);
                    viewHolder.lftHtmlTextView.setText(note.getSubject());
                }

                viewHolder.lftNote_userName.setText("You");

                viewHolder.lftWebView.setBackgroundColor(ContextCompat.getColor(context, R.color.my_chat_bg));
                if (note.getIsPrivate()) {
                    viewHolder.lftPrivate_icon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lftPrivate_icon.setVisibility(View.GONE);
                }
                // createTime must be a numeric string; Long.parseLong throws NumberFormatException
                // for anything else.
                viewHolder.lftNote_dateAndtime.setText(CommonUtils.getDayDateAndTime(Long.parseLong(note.getCreateTime())));

                Log.i(TAG, "onBindViewHolder: note.getAttachments().size()= " + (note.getAttachments() == null ? 0 : note.getAttachments().size()));
                if (!CommonUtils.checkIsEmpty(note.getAttachments()) && note.getAttachments().size() > 0) {
                    viewHolder.lftNotesAttachmentLayout.removeAllViews();
                    viewHolder.lftNotesAttachmentLayout.setVisibility(View.VISIBLE);
                    Log.i(TAG, "onBindViewHolder: note.getAttachments().size()= " + note.getAttachments().size());
                    // A new AttachementLayout is made for each bind, so its URL cache starts empty
                    // every time.
                    new AttachementLayout().attachmentViewLoader(note.getAttachments(), viewHolder.lftNotesAttachmentLayout);

                } else {
                    Log.i(TAG, "onBindViewHolder:note attachment list is empty for comment: " + note.getSubject());
                    viewHolder.lftNotesAttachmentLayout.removeAllViews();
                    viewHolder.lftNotesAttachmentLayout.setVisibility(View.GONE);
                }

                // The sentiment icon needs plan details with sentiment enabled and a tag on the
                // note.
                if (planDetails == null || !planDetails.isSentiment() || note.getSentimentTag() == null) {
                    Log.i(TAG, "populateData: plan details is null or sentiment tag null");
                    viewHolder.lftSentimentTag.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "populateData: plan not null and sentiment tag not null : sentimentTag >> " + note.getSentimentTag());
                    viewHolder.lftSentimentTag.setVisibility(View.VISIBLE);
                    viewHolder.lftSentimentTag.setImageResource(CommonUtils.getCommentSentimentTagIcon(note.getSentimentTag()));
                }

            } else {
                viewHolder.lftLayout.setVisibility(View.GONE);
                viewHolder.rhtLayout.setVisibility(View.VISIBLE);
                if (isHtml(note.getSubject())) {
                    viewHolder.rhtHtmlTextView.setVisibility(View.GONE);
                    viewHolder.rhtWebView.setVisibility(View.VISIBLE);
                    loadWebViewData(viewHolder.rhtWebView, note.getSubject(), position);
                } else {
                    viewHolder.rhtHtmlTextView.setVisibility(View.VISIBLE);
                    viewHolder.rhtWebView.setVisibility(View.GONE);
                    viewHolder.rhtHtmlTextView.setText(note.getSubject());
                }

                // Other people's notes show the technician id as the name.
                viewHolder.rhtNote_userName.setText(note.getTechnicianId());
                viewHolder.rhtWebView.setBackgroundColor(ContextCompat.getColor(context, R.color.agnt_chat_bg));
                if (note.getIsPrivate()) {
                    viewHolder.rhtPrivate_icon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rhtPrivate_icon.setVisibility(View.GONE);
                }
                viewHolder.rhtNote_dateAndtime.setText(CommonUtils.getDayDateAndTime(Long.parseLong(note.getCreateTime())));

                Log.i(TAG, "onBindViewHolder: note.getAttachments().size()= " + (note.getAttachments() == null ? 0 : note.getAttachments().size()));
                if (!CommonUtils.checkIsEmpty(note.getAttachments()) && note.getAttachments().size() > 0) {
                    viewHolder.rhtNotesAttachmentLayout.removeAllViews();
                    viewHolder.rhtNotesAttachmentLayout.setVisibility(View.VISIBLE);
                    Log.i(TAG, "onBindViewHolder: note.getAttachments().size()= " + note.getAttachments().size());
                    new AttachementLayout().attachmentViewLoader(note.getAttachments(), viewHolder.rhtNotesAttachmentLayout);
                } else {
                    Log.i(TAG, "onBindViewHolder:note attachment list is empty for comment: " + note.getSubject());
                    viewHolder.rhtNotesAttachmentLayout.removeAllViews();
                    viewHolder.rhtNotesAttachmentLayout.setVisibility(View.GONE);
                }

                if (planDetails == null || !planDetails.isSentiment() || note.getSentimentTag() == null) {
                    Log.i(TAG, "populateData: plan details is null or sentiment tag null");
                    viewHolder.rhtSentimentTag.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "populateData: plan not null and sentiment tag not null : sentimentTag >> " + note.getSentimentTag());
                    viewHolder.rhtSentimentTag.setVisibility(View.VISIBLE);
                    viewHolder.rhtSentimentTag.setImageResource(CommonUtils.getCommentSentimentTagIcon(note.getSentimentTag()));
                }

            }

            // Both sentiment icons get a listener on every bind; only the visible one can receive
            // taps, and it shows this note's sentiment type in a popup.
            viewHolder.rhtSentimentTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.showStatePopup(context, viewHolder.rhtSentimentTag, CommonUtils.getSentimentType(note.getSentimentTag()), ContextCompat.getColor(context, R.color.black_overlay));
                }
            });

            viewHolder.lftSentimentTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.showStatePopup(context, viewHolder.lftSentimentTag, CommonUtils.getSentimentType(note.getSentimentTag()), ContextCompat.getColor(context, R.color.black_overlay));
                }
            });
        }

        /**
         * Replaces the shown notes with resultDate by reference and records the user id, then
         * collects the HTML notes. Touch is disabled while any HTML note will load and enabled at
         * once when there are none; a full redraw follows.
         */
        public void setAdapterResultDate(final Integer userId, List<RequestDetails.Note> resultDate) {

            notes = new ArrayList<>();
            notes = resultDate;
            this.userId = userId;

            webViewNotesList = new ArrayList<>();

            for (RequestDetails.Note note : resultDate) {
                if (isHtml(note.getSubject()))
                    webViewNotesList.add(note);
            }

            if (webViewNotesList != null && webViewNotesList.size() > 0) {
                CommonUtils.disableTouch(context);
            } else {
                CommonUtils.enableTouch(context);
            }


            notifyDataSetChanged();
        }

        /**
         * Each item inflates both the right and left layouts; onBindViewHolder shows one and hides
         * the other.
         */
        private class NotesViewHolder extends RecyclerView.ViewHolder {
            // Comment view in Right
            private RelativeLayout rhtLayout;
            private TextView rhtNote_userName, rhtNote_dateAndtime;
            private ImageView rhtPrivate_icon, rhtSentimentTag;
            private LinearLayout rhtNotesAttachmentLayout;
            private WebView rhtWebView;
            private TextView rhtHtmlTextView;

            // comments view in left
            private RelativeLayout lftLayout;
            private TextView lftNote_userName, lftNote_dateAndtime;
            private ImageView lftPrivate_icon, lftSentimentTag;
            private LinearLayout lftNotesAttachmentLayout;
            private WebView lftWebView;
            private TextView lftHtmlTextView;


            private NotesViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false));

                // comment in right
                rhtLayout = itemView.findViewById(R.id.comment_align_rht_layout);
                rhtNote_userName = itemView.findViewById(R.id.comment_rht_layout_note_username);
                rhtNote_dateAndtime = itemView.findViewById(R.id.comment_rht_layout_note_crt_time);
                rhtPrivate_icon = itemView.findViewById(R.id.comment_rht_layout_private_cmt);
                rhtSentimentTag = itemView.findViewById(R.id.comment_rht_layout_sentiment_tag);
                rhtNotesAttachmentLayout = itemView.findViewById(R.id.comment_rht_layout_notes_attachment_layout);
                rhtWebView = itemView.findViewById(R.id.comment_rht_layout_webView_content);
                rhtHtmlTextView = itemView.findViewById(R.id.comment_rht_layout_desc_html_txt_view);

                // comment in left
                lftLayout = itemView.findViewById(R.id.comment_align_lft_layout);
                lftNote_userName = itemView.findViewById(R.id.comment_lft_layout_note_username);
                lftNote_dateAndtime = itemView.findViewById(R.id.comment_lft_layout_note_crt_time);
                lftPrivate_icon = itemView.findViewById(R.id.comment_lft_layout_private_cmt);
                lftSentimentTag = itemView.findViewById(R.id.comment_lft_layout_sentiment_tag);
                lftNotesAttachmentLayout = itemView.findViewById(R.id.comment_lft_layout_notes_attachment_layout);
                lftWebView = itemView.findViewById(R.id.comment_lft_layout_webView_content);
                lftHtmlTextView = itemView.findViewById(R.id.comment_lft_layout_desc_html_txt_view);

            }
        }
    }

    /**
     * Helper that builds attachment chips for one note. It extends BaseFragment but is used here
     * only as a plain object. Its cache maps URL to a built chip and lasts as long as the
     * instance.
     */
    private class AttachementLayout extends BaseFragment {

        private Map<String, AttachmentLayout> attachmentLyouts = new HashMap<>();

        /**
         * Clears the target container and adds one chip per attachment with a URL; a URL already
         * cached in this instance reuses its chip instead of building another.
         */
        private void attachmentViewLoader(final List<RequestDetails.Attachment> attachmentsList, LinearLayout attachmentLyout) {
            AttachmentLayout attachment;
            Log.i(TAG, "addCommentAttachment: adding attachments... ");
            if (attachmentLyout != null)
                attachmentLyout.removeAllViews();

            for (final RequestDetails.Attachment attchmnt : attachmentsList) {

                Log.i(TAG, "addCommentAttachments: attchmt url= " + attchmnt.getUrl());
                if (attchmnt.getUrl() != null) {

                    if (attachmentLyouts.get(attchmnt.getUrl()) == null) {
                        // The chip's type comes from the URL path and its label from the file
                        // name.
                        String mimeType = CommonUtils.getFileTypeFromPath(attchmnt.getUrl());
                        Log.i(TAG, "loadAttachmentURL:fileMimeType...  " + mimeType + " url= " + attchmnt.getUrl());
                        attachment = new AttachmentLayout(TicketDetailActivity.this.context, mimeType, attchmnt.getFileName());
                        attachmentLyout.addView(attachment);
                        Log.i(TAG, "attachmentViewLoader: attachemnt size" + attachmentLyouts.size());
                        // open the attachment viewer on click
                        final AttachmentLayout finalAttachment = attachment;
                        attachment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i(TAG, "onClick: lyout clicked... ");
                                // Spaces replace %20 before opening. Absolute http or https URLs
                                // open as they are; any other value is prefixed with the tenant
                                // URL, so files/a.pdf becomes the tenant URL followed by
                                // files/a.pdf. The viewer replaces fragment_place_holder and is
                                // added to the back stack, so back returns to the ticket.
                                String finalUrl = attchmnt.getUrl().replace("%20", " ");
                                if (finalUrl != null && !finalUrl.isEmpty()) {
                                    Log.i(TAG, "onClick: finalUrl" + finalUrl);
                                    Fragment fragment = new AttachmentsFileOpenFragment();
                                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.fragment_place_holder, fragment, "fragment");
                                    fragmentTransaction.addToBackStack(null);

                                    Bundle bundle = new Bundle();
                                    Log.i(TAG, "onClick: passed url= " + BeldabexCore.getTenantUrl() + finalUrl);
                                    bundle.putString("fileurl", finalUrl.startsWith("https://") || finalUrl.startsWith("http://") ? finalUrl : BeldabexCore.getTenantUrl() + finalUrl);
                                    fragment.setArguments(bundle);

                                    fragmentTransaction.commit();
                                } else {
                                    Log.e(TAG, "onClick: download failed...");
                                }
                            }
                        });

                        // With a thumbnail URL the chip is cached only after its bitmap loads in
                        // LoadThumbnailsTask; without one it is cached at once.
                        if (!CommonUtils.checkIsEmpty(attchmnt.getThumbnailUrl())) {
                            Log.i(TAG, "addCommentAttachments: attachment thumbnail: " + attchmnt.getThumbnailUrl() + ", " + (attchmnt.getThumbnailUrl() == null));
                            new LoadThumbnailsTask(attchmnt, attachment, TicketDetailActivity.this.context).execute();
                        } else {
                            Log.i(TAG, "addCommentAttachments: thumbnail unavailable for attachment");
                            attachmentLyouts.put(attchmnt.getUrl(), finalAttachment);
                        }
                    } else {
                        Log.i(TAG, "addCommentAttachments: adding existing attachment layout");
                        AttachmentLayout notesAttachmentLayout = attachmentLyouts.get(attchmnt.getUrl());
                        if (notesAttachmentLayout != null) {
                            // A view can have only one parent and addView throws
                            // IllegalStateException otherwise, so the cached chip is detached
                            // before it is added here.
                            if (notesAttachmentLayout.getParent() != null)
                                ((ViewGroup) notesAttachmentLayout.getParent()).removeView(notesAttachmentLayout);
                            attachmentLyout.addView(notesAttachmentLayout);
                        } else {
                            Log.i(TAG, "addCommentAttachments: notesAttachmentLayout is null");
                        }
                    }

                } else {
                    Log.e(TAG, "addCommentAttachments: attachment url is null");
                }
            }

        }

        /**
         * Fetches one attachment thumbnail off the main thread through the shared client, decodes
         * it, and on the UI thread sets it on the chip and caches the chip. A failed request or an
         * undecodable body leaves the chip as it was and uncached.
         */
        class LoadThumbnailsTask extends AsyncTask<Void, Void, Void> {
            private final AttachmentLayout attachmentLayout;
            private final RequestDetails.Attachment attachment;
            private final Activity context;

            LoadThumbnailsTask(RequestDetails.Attachment attachment, AttachmentLayout attachmentLayout, Activity context) {
                this.attachment = attachment;
                this.attachmentLayout = attachmentLayout;
                this.context = context;
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Log.i(TAG, "doInBackground: loading thumbnail: " + attachment.getThumbnailUrl());
                    Response response = RetrofitHelper.getHeaderIntercepter().newCall(new Request.Builder().url(attachment.getThumbnailUrl()).build()).execute();
                    Log.i(TAG, "fileFetchAndDownload: inside try..." + response.code());

                    if (response.isSuccessful()) {
                        Log.i(TAG, "doInBackground: success response: " + response.body());
                        // decodeStream returns null for bytes that are not an image, which the UI
                        // step checks before setting the thumbnail.
                        Bitmap bm = BitmapFactory.decodeStream(response.body().byteStream());
                        // The response is closed right after decoding, once its stream has been
                        // read.
                        response.close();
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bm == null) {
                                    Log.e(TAG, "run: thumbnail bitmap is null");
                                } else {
                                    attachmentLayout.setThumbnail(bm);
                                    attachmentLyouts.put(attachment.getUrl(), attachmentLayout);
                                    Log.i(TAG, "run: attachmentLyouts: " + attachmentLyouts);
                                }
                            }
                        });
                    } else {
                        Log.d(TAG, "File Download failed->" + response.code() + "\nresponse body =>" + response.body().string() +
                                "\nresponse message:" + response.message());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "doInBackground: error fetching thumbnail...");
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Log.i(TAG, "onPostExecute: thumbnails loaded");
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Log.i(TAG, "onPreExecute: loading thumbnails... ");
            }
        }
    }
}
